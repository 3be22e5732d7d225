/*
 * Runs the agent factory as a standalone service. doInit reads the registry URL from a property,
 * doStart creates the factory and binds it at that URL, and doStop unbinds it. doInit must succeed
 * before doStart, which refuses to run without a URL.
 */
package com.tallalin.vbr.ejb.access.mqa;

import com.tallalin.vbr.service.AbstractLauncher;

import java.rmi.Naming;

public class MultiQueryAgentFactoryLauncher extends AbstractLauncher {
	
	/**
	 * Name of the property that holds the RMI URL where the factory is bound.
	 */
	public static final String MQA_FACTORY_URL = "vbr.access.mqa.factory.rmiurl";
	
	protected String _factoryUrl;
	/**
	 * A single eagerly created instance, returned by instance() and passed to run by main.
	 */
	protected static final MultiQueryAgentFactoryLauncher _instance = new MultiQueryAgentFactoryLauncher();
	protected IMultiQueryAgentFactory _factory;
	
	public static MultiQueryAgentFactoryLauncher instance() { return _instance; }
	
	protected MultiQueryAgentFactoryLauncher() {
		super("Multi-query agent server");
	}
	
	/**
	 * Main method.  Run this to start the multi-query agent server.
	 *  
	 * @param args command-line arguments
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		run(args, instance());
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.tallalin.vbr.service.AbstractLauncher#doInit()
	 */
	protected boolean doInit() {
		_factoryUrl = getProperty(MQA_FACTORY_URL, true);
		if (_factoryUrl == null) {
			// Returning false reports that initialization did not succeed when the property yields
			// null.
			return false;
		}
		return true;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.tallalin.vbr.service.AbstractLauncher#doStart()
	 */
	protected void doStart() throws Exception {
		_log.info("Starting " + getName() + ".");
		
		// Guards against doStart being called when doInit did not set a URL.
		if (_factoryUrl == null) {
			throw new IllegalStateException("No multi-query agent server URL specified.");
		}
		// The new factory is then bound with Naming.rebind, which replaces any object already
		// bound at the URL instead of failing.
		_factory = new BasicMultiQueryAgentFactory();
		
		// Bind the agent factory into the RMI registry
		Naming.rebind(_factoryUrl, _factory);
		_log.info(getName() + " started at URL " + _factoryUrl);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.tallalin.vbr.service.AbstractLauncher#doStop()
	 */
	protected void doStop() throws Exception {
		// Removes the binding made in doStart; Naming.unbind throws NotBoundException if nothing
		// is bound at the URL.
		Naming.unbind(_factoryUrl);
	}
}
