/*
 * Command-line entry point that reads the RMI URL property, creates a factory proxy and binds it
 * in the RMI registry under that URL, then unbinds that URL on stop; main hands the arguments and
 * the one shared instance to AbstractLauncher.run.
 */
package com.tallalin.vbr.ejb.bridge.rmibridge;

import com.tallalin.vbr.service.AbstractLauncher;

import java.rmi.Naming;

public class RMIBridgeFactoryLauncher
	extends AbstractLauncher
{
	/**
	 * Property key for RMI bridge server URL.
	 */
	public static final String RMI_URL = "vbr.ejb.bridge.rmibridge.rmiurl";

	protected String _rmiUrl;
	protected IRMIBridgeFactoryProxy	_factory;

    protected static final RMIBridgeFactoryLauncher _instance =
    	new RMIBridgeFactoryLauncher();

    public static RMIBridgeFactoryLauncher instance()
	{
		return _instance;
	}

	private RMIBridgeFactoryLauncher()
	{
		super("RMI connector server");
	}


   /**
	* Main function from command line.
	*/
	public static void main(String[] args)
		throws Exception
	{
		AbstractLauncher.run(args, instance());
	}


	protected boolean doInit()
	{
		_rmiUrl = getProperty(RMI_URL, true);

		if(_rmiUrl==null) return false;

		return true;
	}


	protected void doStart()
		throws Exception
	{
	   _log.info("Starting "+getName()+".");

		if(_rmiUrl==null) throw new IllegalStateException("No RMI bridge server URL specified.");

		_factory = new RMIBridgeFactoryProxyImpl();

		// rebind replaces whatever is already bound at this URL instead of failing, so a restart
		// can reuse the same name.
		Naming.rebind(_rmiUrl, _factory);

		_log.info(getName()+" started at URL "+_rmiUrl);
	}

	protected void doStop()
		throws Exception
	{
		Naming.unbind(_rmiUrl);
	}
}
