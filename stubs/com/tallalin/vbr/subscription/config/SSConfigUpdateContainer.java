/*
 * Stand-in for the subscription services product's configuration update, which is not part of
 * this tree: it gathers what each container of SubscriptionServicesConfig saves.
 */
package com.tallalin.vbr.subscription.config;

import java.util.Vector;

public class SSConfigUpdateContainer
{
	private final Vector _items = new Vector();

	public void add(Object item)
	{
		_items.addElement(item);
	}

	public Vector getItems()
	{
		return _items;
	}
}
