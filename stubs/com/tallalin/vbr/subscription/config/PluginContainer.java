/*
 * Stand-in for the subscription services product's plug-in containers (monitors, filters,
 * handlers), which are not part of this tree. It holds the items added to it and saves them into
 * a configuration update.
 */
package com.tallalin.vbr.subscription.config;

import com.tallalin.vbr.configuration.GenericContainer;
import com.tallalin.vbr.subscription.SubscriptionUser;

import java.util.Enumeration;

public class PluginContainer extends GenericContainer
{
	protected final SubscriptionUser _user;

	public PluginContainer(String name, SubscriptionUser user)
	{
		super(name, name);
		_user = user;
	}

	public void save(SSConfigUpdateContainer update)
	{
		for (Enumeration e = getContainedItems(); e.hasMoreElements();)
		{
			update.add(e.nextElement());
		}
	}
}
