/*
 * Stand-in for the subscription services product's user session, which is not part of this tree.
 * configuration.SubscriptionServicesConfig opens one to show that product's configuration in the
 * admin tool. It keeps the settings it is given and holds no subscriptions.
 */
package com.tallalin.vbr.subscription;

import java.util.Hashtable;

public class SubscriptionUser
{
	private Hashtable _configProperties = new Hashtable();
	private boolean _initialized;

	public void setConfigProperties(Hashtable props)
	{
		_configProperties = props;
	}

	public Hashtable getConfigProperties()
	{
		return _configProperties;
	}

	public void namedInitialize(String name)
	{
		_initialized = true;
	}

	public boolean isInitialized()
	{
		return _initialized;
	}

	public void freeInstance()
	{
		_initialized = false;
	}
}
