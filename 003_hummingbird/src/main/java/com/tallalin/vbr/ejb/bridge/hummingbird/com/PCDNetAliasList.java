package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.Cleaner;
import com.lantelio.jintegra.Dispatch;
import com.lantelio.jintegra.RemoteObjRef;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * This class allows to iterate through resource entries defined in the trusted
 * targets.
 * 
 * The following code snippet iterates though all resources:
 * 
 * <code>
  PCDNetAliasList netAliasList = new PCDNetAliasList();
  
  int numRows = netAliasList.getSize();
  
  for( int i = 0; i < numRows; i++ )
  {
      String aliasName = netAliasList.unitName( i );
      int aliasType = netAliasList.unitType( i );
      String userName = netAliasList.userName( i );
  }
 * </code>
 */

public class PCDNetAliasList implements RemoteObjRef, IPCDNetAliasList {

	/**
	 * Used both to create a new native instance and to find a running one in getActiveObject.
	 */
	private static final String CLSID = "bae80c12-d2ac-11d0-8384-00a0c92018f4";
							// CLSID for this class.

	private IPCDNetAliasListProxy d_IPCDNetAliasListProxy = null;

	protected String getJintegraVersion() {
		return "1.5.5";
	}

	// start IPCDNetAliasList implementation
	public IPCDNetAliasList getAsIPCDNetAliasList() {
		return d_IPCDNetAliasListProxy;
	}

	// end IPCDNetAliasList implementation

	// start Object implementation
	public boolean equals(Object obj) {
		// Equality and hashing both defer to the single proxy. While it is null, nothing is equal
		// and the hash is 0.
		if (getJintegraDispatch() == null) {
			return false;
		}
		return getJintegraDispatch().equals(obj);
	}

	public int hashCode() {
		if (getJintegraDispatch() == null) {
			return 0;
		}
		return getJintegraDispatch().hashCode();

	}

	// end Object implementation

	public static PCDNetAliasList getActiveObject()
			throws AutomationException, IOException {
		// Attaches to an instance already running under CLSID instead of creating one.
		return new PCDNetAliasList(Dispatch.getActiveObject(CLSID));
	}

	public static PCDNetAliasList bindUsingMoniker(String monikerName)
			throws AutomationException, IOException {
		return new PCDNetAliasList(Dispatch
				.bindUsingMoniker(monikerName));
	}

	/**
	 * The single proxy is the identity of this wrapper and is also what equals and hashCode use.
	 */
	public com.lantelio.jintegra.Dispatch getJintegraDispatch() {
		return d_IPCDNetAliasListProxy;
	}

	/**
	 * Creates a new instance of this Object
	 */

	public PCDNetAliasList() throws IOException, UnknownHostException {
		// Uses the local machine and a null AuthInfo, so no explicit credentials are supplied.
		this("localhost", null);
	}

	/**
	 * Creates a new instance of this Object
	 */

	public PCDNetAliasList(String machineName) throws IOException,
			UnknownHostException {
		this(machineName, null);
	}

	/**
	 * Creates a new instance of this Object
	 */

	public PCDNetAliasList(AuthInfo authInfo) throws IOException,
			UnknownHostException {
		this("localhost", authInfo);
	}

	/**
	 * Creates a new instance of this Object
	 */

	public PCDNetAliasList(String machineName, AuthInfo authInfo)
			throws IOException, UnknownHostException {
		// This single proxy creates the native instance, and every call below goes through it.
		d_IPCDNetAliasListProxy = new IPCDNetAliasListProxy(machineName, CLSID,
				authInfo);
	}

	/**
	 * Used internally by Jintegra.
	 */

	public PCDNetAliasList(java.lang.Object comObject)
			throws IOException {
		// Wraps an existing object and does not create a new instance.
		d_IPCDNetAliasListProxy = new IPCDNetAliasListProxy(comObject);
	}

	/**
	 * Call this method if you wish to explicitly release the native COM object.
	 */
	public void release() {
		// Only one proxy exists, so releasing it frees the whole native reference held here.
		Cleaner.release(d_IPCDNetAliasListProxy);
	}

	public java.lang.Object getPropertyByName(String name)
			throws NoSuchFieldException, java.io.IOException, AutomationException {
		try {

			java.lang.Object returnValue = d_IPCDNetAliasListProxy
					.getPropertyByName(name);

			return returnValue;
		} catch (AutomationException ex) {
			// fillInStackTrace makes the rethrown exception show this method as its origin.
			// IOException passes through uncaught with its original trace.
			ex.fillInStackTrace();
			throw ex;
		} catch (NoSuchFieldException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	public java.lang.Object getPropertyByName(String name,
			java.lang.Object args0) throws NoSuchFieldException,
			java.io.IOException, AutomationException {
		try {

			java.lang.Object returnValue = d_IPCDNetAliasListProxy
					.getPropertyByName(name, args0);

			return returnValue;
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		} catch (NoSuchFieldException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	public java.lang.Object invokeMethodByName(String name,
			java.lang.Object[] args1) throws NoSuchMethodException,
			java.io.IOException, AutomationException {
		// Exceptions from this call are not caught and keep the proxy's stack trace.
		return d_IPCDNetAliasListProxy.invokeMethodByName(name,
				args1);
	}

	/**
	 * Get number of available resources.
	 */

	public int getSize() throws java.io.IOException, AutomationException {
		try {

			// This size bounds the index for unitName, unitType and userName. For example, a size
			// of 3 allows indexes 0, 1 and 2, and a size of 0 allows none.
			int returnValue = d_IPCDNetAliasListProxy.getSize();

			return returnValue;
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	/**
	 * Get a resource name at an index position.
	 * 
	 * <code>index</code> parameter must be within the range 0<=index<=size-1,
	 *          where size is the value returned in the <code>getSize()</code>
	 *          method.
	 * 
	 * @param index
	 *          Index position at which the resource name is retrieved.
	 * 
	 * @return Resource name at the <code>index</code> postion.
	 */

	public java.lang.String unitName(int index) throws java.io.IOException,
			AutomationException {
		try {

			// The index is not checked here and goes to the proxy unchanged.
			java.lang.String returnValue = d_IPCDNetAliasListProxy
					.unitName(index);

			return returnValue;
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	/**
	 * Get a resource type at an index position.
	 * 
	 * <code>index</code> parameter must be within the range 0<=index<=size-1,
	 *          where size is the value returned in the <code>getSize()</code>
	 *          method.
	 * 
	 * @param index
	 *          Index position at which the resource type is retrieved.
	 * 
	 * @return Resource type at the <code>index</code> postion.
	 */

	public int unitType(int index) throws java.io.IOException,
			AutomationException {
		try {

			int returnValue = d_IPCDNetAliasListProxy.unitType(index);

			return returnValue;
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	/**
	 * Get a user name of a resource at an index position.
	 * 
	 * <code>index</code> parameter must be within the range 0<=index<=size-1,
	 *          where size is the value returned in the <code>getSize()</code>
	 *          method.
	 * 
	 * @param index
	 *          Index position at which the user name of the resource is
	 *          retrieved.
	 * 
	 * @return User name at the <code>index</code> postion.
	 */

	public java.lang.String userName(int index) throws java.io.IOException,
			AutomationException {
		try {

			java.lang.String returnValue = d_IPCDNetAliasListProxy
					.userName(index);

			return returnValue;
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	public String getErrDescription() throws java.io.IOException,
			AutomationException {
		try {

			String returnValue = d_IPCDNetAliasListProxy.getErrDescription();

			return returnValue;
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	public int getErrNumber() throws java.io.IOException,
			AutomationException {
		try {

			int returnValue = d_IPCDNetAliasListProxy.getErrNumber();

			return returnValue;
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}

	}
}
