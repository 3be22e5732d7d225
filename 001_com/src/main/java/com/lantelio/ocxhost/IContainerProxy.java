/*
 * Implements IContainer through late-bound IDispatch calls inherited from Dispatch. Each call
 * looks up the member's dispatch id with getDispatchIdOfName, wraps the arguments as Variants and
 * passes a flag choosing a method call, a property get or a property put. A null argument is sent
 * as VT_ERROR 0x80020004L instead of an empty value. A failed name lookup becomes
 * AutomationException 0x80020006L in call, and invokeMethodByName turns that code back into
 * NoSuchMethodException.
 */
package com.lantelio.ocxhost;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.Dispatch;
import com.lantelio.jintegra.Variant;

import java.io.IOException;

/**
 * Proxy of the OCX host's container, called late bound through IDispatch (by member name), so
 * it needs no vtable layout of the interface.
 */
public class IContainerProxy extends Dispatch implements IContainer
{
	/** IID of IDispatch. */
	static final String IID = "00020400-0000-0000-c000-000000000046";

	/**
	 * Invoke kind bits for a method call, a property get and a property put.
	 */
	private static final long METHOD = 1;
	private static final long PROPERTYGET = 2;
	private static final long PROPERTYPUT = 4;

	/**
	 * Connects to clsid on host, using IDispatch as the interface.
	 */
	public IContainerProxy(String clsid, String host, AuthInfo authInfo) throws IOException
	{
		super(clsid, IID, host, authInfo);
	}

	/**
	 * Wraps an object already obtained, as newContainer does with a result that is not yet an
	 * IContainer.
	 */
	public IContainerProxy(Object other) throws IOException
	{
		super(other, IID);
	}

	private Object call(String name, long flags, Object[] args) throws IOException, AutomationException
	{
		// Arguments are named p0, p1 and so on; non-null ones use VT_VARIANT so the Variant
		// constructor picks the concrete type, e.g. Boolean gives VT_BOOL.
		Variant[] v = new Variant[args.length];
		for (int i = 0; i < args.length; i++)
			v[i] = args[i] == null ? new Variant("p" + i, Variant.VT_ERROR, 0x80020004L)
				: new Variant("p" + i, Variant.VT_VARIANT, args[i]);
		try {
			// The dispatch id is looked up again on every call, nothing is cached.
			return invoke(name, getDispatchIdOfName(name), flags, v).getVARIANT();
		} catch (NoSuchFieldException e) {
			throw new AutomationException(0x80020006L, name, e.toString());
		}
	}

	public Object getPropertyByName(String name) throws NoSuchFieldException, IOException, AutomationException
	{
		// Unlike call, this lets NoSuchFieldException from the name lookup pass through unchanged.
		return invoke(name, getDispatchIdOfName(name), PROPERTYGET, new Variant[0]).getVARIANT();
	}

	public Object getPropertyByName(String name, Object rhs) throws NoSuchFieldException, IOException, AutomationException
	{
		Variant[] v = { rhs == null ? new Variant("rhs", Variant.VT_ERROR, 0x80020004L) : new Variant("rhs", Variant.VT_VARIANT, rhs) };
		return invoke(name, getDispatchIdOfName(name), PROPERTYPUT, v).getVARIANT();
	}

	public Object invokeMethodByName(String name, Object[] args) throws NoSuchMethodException, IOException, AutomationException
	{
		try {
			return call(name, METHOD, args);
		} catch (AutomationException e) {
			// Any failure carrying 0x80020006L, whether from the name lookup or from the server,
			// becomes NoSuchMethodException; other codes are rethrown.
			if (e.getCode() == 0x80020006L)
				throw new NoSuchMethodException(name);
			throw e;
		}
	}

	public Object create(String progId) throws IOException, AutomationException
	{
		return call("create", METHOD, new Object[] { progId });
	}

	public void setVisible(boolean visible) throws IOException, AutomationException
	{
		call("setVisible", METHOD, new Object[] { Boolean.valueOf(visible) });
	}

	public void move(int x, int y, int width, int height) throws IOException, AutomationException
	{
		// The ints are boxed as Integer and so go out as VT_I4.
		call("move", METHOD, new Object[] { Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width), Integer.valueOf(height) });
	}

	public IContainer newContainer() throws IOException, AutomationException
	{
		Object c = call("newContainer", METHOD, new Object[0]);
		// The result may already be a local IContainer when ExportTable resolves it; otherwise it
		// is wrapped in a new proxy.
		return c instanceof IContainer ? (IContainer) c : new IContainerProxy(c);
	}
}
