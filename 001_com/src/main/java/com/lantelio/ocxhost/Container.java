package com.lantelio.ocxhost;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.Cleaner;
import com.lantelio.jintegra.Dispatch;
import com.lantelio.jintegra.RemoteObjRef;

import java.io.IOException;
import java.net.UnknownHostException;

public class Container implements RemoteObjRef,com.lantelio.ocxhost.IContainer {
    private static final String emptyString = "";
	private IContainerProxy proxy = null;

	protected String getJintegraVersion() {
		return decodeString(emptyString);
	}

	public IContainer getAsIContainer() {
		return proxy;
	}

	public boolean equals(Object other) {
		return (proxy == null) ? false : proxy.equals(other);
	}

	public static Container getActiveObject()
		throws AutomationException, IOException
	{
		return new Container(Dispatch.getActiveObject(decodeString(emptyString)));
	}

	public static Container bindUsingMoniker(String monikerDisplayName)
		throws AutomationException, IOException
	{
		return new Container(Dispatch.bindUsingMoniker(monikerDisplayName));
	}

	public Dispatch getJintegraDispatch()
	{
		return proxy;
	}

	public Container()
		throws IOException, UnknownHostException
	{
		this(decodeString(emptyString), null);
	}

    /**
	 * Create an object on the given network.
	 *
	 * @param  network the network name
	 * @exception  IOException if there is an I/O problem
	 * @exception  UnknownHostException if the server host
	 * (specified as part of the "network" parameter) cannot be found
	 */
	public Container(String network)
		throws IOException, UnknownHostException
	{
		this(network, null);
	}

    /**
	 * Create an object with the given authentication info.
 	 *
	 * @param  authInfo the authentication information
	 * @exception  IOException if there is an I/O problem
	 * @exception  UnknownHostException if the server host
	 * (specified as part of the "network" parameter) cannot be found
	 */
	public Container(AuthInfo authInfo)
		throws IOException, UnknownHostException
	{
		this(decodeString(emptyString), authInfo);
	}

    /**
	 * Create an object on the given network with the given authentication info.
     *
	 * @param  network the network name
	 * @param  authInfo the authentication information
	 * @exception  IOException if there is an I/O problem
	 * @exception  UnknownHostException if the server host
	 * (specified as part of the "network" parameter) cannot be found
	 */
	public Container(String network, AuthInfo authInfo)
		throws IOException, UnknownHostException
	{
	    proxy = new IContainerProxy(
			decodeString(emptyString), network, authInfo);
	}

	public Container(Object other) throws IOException
	{
		proxy = new IContainerProxy(other);
	}

	public void release()
	{
		Cleaner.release(proxy);
	}

	public Object getPropertyByName(String name)
		throws NoSuchFieldException, IOException, AutomationException
	{
		try
		{
			return proxy.getPropertyByName(name);
		}
		catch(AutomationException e)
		{
			e.fillInStackTrace();
			throw e;
		}
		catch(NoSuchFieldException e)
		{
			e.fillInStackTrace();
			throw e;
		}

	}

	public Object getPropertyByName(String name,Object locale)
		throws NoSuchFieldException, IOException, AutomationException
	{
		try
		{
			return proxy.getPropertyByName(name,locale);
		}
		catch(AutomationException e)
		{
			e.fillInStackTrace();
			throw e;
		}
		catch(NoSuchFieldException e)
		{
			e.fillInStackTrace();
			throw e;
		}

	}

	public Object invokeMethodByName(String name,Object[] args)
		throws NoSuchMethodException, IOException, AutomationException
	{
		return proxy.invokeMethodByName(name,args);
	}

	/**
	 * Creates an embedded component in the container and returns it.
	 */
	public Object create(String progId)
		throws IOException, AutomationException
	{
		try
		{
			return proxy.create(progId);
		}
		catch(AutomationException e)
		{
			e.fillInStackTrace();
			throw e;
		}
	}

	/**
	 * Set the container to visible or invisible.
	 *
	 * @param visible true, if this object is to be made visible, or false, if it is to be made invisible
	 *
	 * @exception IOException if there is an I/O problem
	 *
	 * @exception AutomationException if Automation error is reported
	 */
	public void setVisible(boolean visible)
		throws IOException, AutomationException
	{
		try
		{
			proxy.setVisible(visible);
		}
		catch(AutomationException e)
		{
			e.fillInStackTrace();
			throw e;
		}
	}

	public void move(int x,int y,int w, int h)
		throws IOException, AutomationException
	{
		try
		{
			proxy.move(x,y,w,h);
		}
		catch(AutomationException e)
		{
			e.fillInStackTrace();
			throw e;
		}
	}

	public IContainer newContainer()
		throws IOException, AutomationException
	{
		try
		{
			return proxy.newContainer();
		}
		catch(AutomationException e)
		{
			e.fillInStackTrace();
			throw e;
		}
	}

	/* XORs each character with a repeating five-character key */
	private static String decodeString(String s) {
		char[] c = s.toCharArray();
		int len = c.length;
		for (int i = 0; i < len; ++i) {
			c[i] ^= (i % 5 == 0 ? '6' : i % 5 == 1 ? '/' : i % 5 == 2 ? '?' : i % 5 == 3 ? 'A' : 's');
		}
		return new String(c);
	}

}
