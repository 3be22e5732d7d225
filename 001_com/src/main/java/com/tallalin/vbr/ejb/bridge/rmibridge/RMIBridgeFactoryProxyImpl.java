/*
 * Server-side remote object that loads the bridge factory class named in a BridgeConfig, creates a
 * bridge through it and wraps the result in an RMIBridgeProxyImpl for the caller. The factory and
 * proxy from the latest call are kept in fields, so getRepositoryProfile answers for the most
 * recently loaded factory; both methods are synchronized because they share those fields.
 */
package com.tallalin.vbr.ejb.bridge.rmibridge;

import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.client.RepositoryProfile;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.spi.BridgeFactory;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.util.BaseRemoteObject;

import java.io.Serializable;
import java.rmi.RemoteException;

public class RMIBridgeFactoryProxyImpl	// proxy for bridge factory
	extends BaseRemoteObject
	implements IRMIBridgeFactoryProxy, Serializable
{
	static final long serialVersionUID = -775285035055128312L;

	BridgeFactory			_factory		=null;
	IRMIBridgeProxy			_bridgeProxy	=null;

	public RMIBridgeFactoryProxyImpl()
		throws RemoteException
	{
	}

	//***********************************************************************************
	//************* Creates bridges as requested
	//***********************************************************************************
	public synchronized IRMIBridgeProxy createBridgeProxy(long bridgeID, String remoteSystemID,
											 BridgeConfig con) throws BridgeCreationException
	{
		try
		{
			// Loading with initialize false and checking the type first means a class that is not
			// a BridgeFactory is rejected before any instance is made.
			Class factClass = Class.forName(con.getDefaultFactoryClass(), false,
											RMIBridgeFactoryProxyImpl.class.getClassLoader());
			if(!BridgeFactory.class.isAssignableFrom(factClass))
				throw new IllegalArgumentException(factClass.getName()+" is not a "+BridgeFactory.class.getName());

			//**** Initialize the debug log
			DebugLog.initialize(bridgeID, con.getLoggingInfo());
			DebugLog.log(bridgeID, getClass(), 0, "Instantiating bridge using: "+factClass.getName());

			//**** Get the factory
			_factory = (BridgeFactory) factClass.newInstance();

			//**** Create the bridge proxy
			_bridgeProxy = new RMIBridgeProxyImpl(_factory.createBridge(bridgeID, remoteSystemID, con));

			return _bridgeProxy;
		}
		catch(Exception e)
		{
			// Every failure, including a BridgeCreationException from createBridge itself, is
			// rewrapped here with only its string form; _factory may already hold the new factory
			// when createBridge fails.
			BridgeCreationException be = new BridgeCreationException(e.toString());
			throw be;
		}
	}

	public synchronized RepositoryProfile getRepositoryProfile()
	{
		// Throws NullPointerException until a createBridgeProxy call has set _factory.
		return _factory.getRepositoryProfile();
	}
}
