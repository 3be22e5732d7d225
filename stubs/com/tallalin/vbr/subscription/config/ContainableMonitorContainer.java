/*
 * Stand-in for the subscription services product's container of the same name, which is not part
 * of this tree. See PluginContainer.
 */
package com.tallalin.vbr.subscription.config;

import com.tallalin.vbr.subscription.SubscriptionUser;

public class ContainableMonitorContainer extends PluginContainer
{
	public ContainableMonitorContainer(SubscriptionUser user)
	{
		super("Containable Monitors", user);
	}
}
