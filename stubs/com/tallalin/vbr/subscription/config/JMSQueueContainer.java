/*
 * Stand-in for the subscription services product's container of the same name, which is not part
 * of this tree. See PluginContainer.
 */
package com.tallalin.vbr.subscription.config;

import com.tallalin.vbr.subscription.SubscriptionUser;

public class JMSQueueContainer extends PluginContainer
{
	public JMSQueueContainer(SubscriptionUser user)
	{
		super("JMSQueues", user);
	}
}
