package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.Cleaner;
import com.lantelio.jintegra.Dispatch;
import com.lantelio.jintegra.RemoteObjRef;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Wraps one native lookup object behind two interfaces, IPCDLookup2 and IPCDLookup. Every
 * operation below goes through the IPCDLookup2 proxy. The IPCDLookup proxy is only handed out by
 * getAsIPCDLookup and released in release().
 */
public class PCDLookup implements RemoteObjRef, IPCDLookup2, IPCDLookup {

	/**
	 * Class id of the native object. It is used to create a new instance in the machine-name
	 * constructor and to find a running one in getActiveObject.
	 */
	private static final String CLSID = "cbe81652-eb21-11d0-839f-00a0c92018f4";

	private IPCDLookup2Proxy d_IPCDLookup2Proxy = null;
	private IPCDLookupProxy d_IPCDLookupProxy = null;

	protected String getJintegraVersion() {
		return "1.5.5";
	}

	// start IPCDLookup2 implementation
	public IPCDLookup2 getAsIPCDLookup2() {
		return d_IPCDLookup2Proxy;
	}

	// end IPCDLookup2 implementation

	// start IPCDLookup implementation
	public IPCDLookup getAsIPCDLookup() {
		return d_IPCDLookupProxy;
	}

	// end IPCDLookup implementation

	// start Object implementation
	public boolean equals(Object obj) {
		// Equality and hashing both defer to the IPCDLookup2 proxy, so they stay consistent with
		// each other. While that proxy is null, nothing is equal and the hash is 0.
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

	public static PCDLookup getActiveObject() throws AutomationException,
			IOException {
		// Attaches to an instance already running under CLSID. The result goes through the Object
		// constructor, so no new native instance is created.
		return new PCDLookup(Dispatch.getActiveObject(CLSID));
	}

	/**
	 * The moniker name is passed on unchanged, and the bound object is wrapped the same way as in
	 * getActiveObject.
	 */
	public static PCDLookup bindUsingMoniker(String monikerName)
			throws AutomationException, IOException {
		return new PCDLookup(Dispatch.bindUsingMoniker(monikerName));
	}

	/**
	 * The IPCDLookup2 proxy is the identity of this wrapper and is also what equals and hashCode
	 * use.
	 */
	public com.lantelio.jintegra.Dispatch getJintegraDispatch() {
		return d_IPCDLookup2Proxy;
	}

	/**
	 * Creates a new instance of this Object 
	 */
	
	public PCDLookup() throws IOException, UnknownHostException {
		// Uses the local machine and a null AuthInfo, so no explicit credentials are supplied.
		this("localhost", null);
	}

	/**
	 * Creates a new instance of this Object 
	 */
	
	public PCDLookup(String machineName) throws IOException,
			UnknownHostException {
		this(machineName, null);
	}

	/**
	 * Creates a new instance of this Object 
	 */
	
	public PCDLookup(AuthInfo authInfo) throws IOException,
			UnknownHostException {
		this("localhost", authInfo);
	}

	/**
	 * Creates a new instance of this Object 
	 */
	
	public PCDLookup(String machineName, AuthInfo authInfo) throws IOException,
			UnknownHostException {
		// Only this proxy creates the native instance.
		d_IPCDLookup2Proxy = new IPCDLookup2Proxy(machineName, CLSID, authInfo);
		// Built on the proxy from the line above, so it must come second. Both then address the
		// same native instance.
		d_IPCDLookupProxy = new IPCDLookupProxy(d_IPCDLookup2Proxy);
	}

	/**
	 * Used internally by Jintegra.
	 */
	
	public PCDLookup(java.lang.Object comObject) throws IOException {
		// Both proxies wrap the same existing object, and neither creates a new one.
		d_IPCDLookup2Proxy = new IPCDLookup2Proxy(comObject);
		d_IPCDLookupProxy = new IPCDLookupProxy(comObject);
	}

	/**
	 * Call this method if you wish to explicitly release the native COM object.
	 */
	public void release() {
		// Both proxies are released in turn, since every constructor sets both.
		Cleaner.release(d_IPCDLookup2Proxy);
		Cleaner.release(d_IPCDLookupProxy);
	}

	public java.lang.Object getPropertyByName(String name)
		throws NoSuchFieldException, java.io.IOException, AutomationException {
		try {
		
			java.lang.Object returnValue = d_IPCDLookup2Proxy.getPropertyByName(
			    name);
			
			return returnValue;
		}
		catch (AutomationException ex) {
			// fillInStackTrace replaces the recorded stack with the current one, so the rethrown
			// exception shows this wrapper method as its origin. IOException is not caught and
			// keeps its original trace. Every method below follows the same pattern.
			ex.fillInStackTrace();
			throw ex;
		}
		catch (NoSuchFieldException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}


	public java.lang.Object getPropertyByName(String name, 
	    java.lang.Object args0)
		throws NoSuchFieldException, java.io.IOException, AutomationException {
		try {
		
			java.lang.Object returnValue = d_IPCDLookup2Proxy.getPropertyByName(
			    name, 
			    args0);
			
			return returnValue;
		}
		catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
		catch (NoSuchFieldException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}


	public java.lang.Object invokeMethodByName(String name, 
	    java.lang.Object[] args1)
		throws NoSuchMethodException, java.io.IOException, AutomationException {
			// Exceptions from this call are not caught, so they keep the stack trace recorded
			// inside the proxy.
			return d_IPCDLookup2Proxy.invokeMethodByName(name, args1);
	}


	public void addSearchCriteria(String propName, 
	    String propValue) throws java.io.IOException, AutomationException {
		try {
		
			// Both values are passed to the proxy as given. No null or empty check is made here.
			d_IPCDLookup2Proxy.addSearchCriteria(
				propName, 
				propValue);
		}
		catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}


	public void addSearchLib(String libName) throws java.io.IOException, 
	    AutomationException {
		try {
		
			d_IPCDLookup2Proxy.addSearchLib(
				libName);
		}
		catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}


	public void execute() throws java.io.IOException, AutomationException {
		try {
		
			d_IPCDLookup2Proxy.execute();
		}
		catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}


	public java.lang.Object getMetaPropertyValue(String propName)
		throws java.io.IOException, AutomationException {
		try {
		
			java.lang.Object returnValue =
				d_IPCDLookup2Proxy.getMetaPropertyValue(
				propName
			);
			
			return returnValue;
		}
		catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}


	public int getRowsFound() throws java.io.IOException, AutomationException {
		try {
		
			int returnValue =
				d_IPCDLookup2Proxy.getRowsFound();
			
			return returnValue;
		}
		catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}


	public int getMetaRowsFound() throws java.io.IOException, 
	    AutomationException {
		try {
		
			int returnValue =
				d_IPCDLookup2Proxy.getMetaRowsFound();
			
			return returnValue;
		}
		catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}


	public int nextRow() throws java.io.IOException, AutomationException {
		try {
		
			int returnValue =
				d_IPCDLookup2Proxy.nextRow();
			
			return returnValue;
		}
		catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}


	public int nextMetaRow() throws java.io.IOException, AutomationException {
		try {
		
			int returnValue =
				d_IPCDLookup2Proxy.nextMetaRow();
			
			return returnValue;
		}
		catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}


	/**
	 * The row count is passed on unchanged. This wrapper does no range check on it, nor on the
	 * values given to setRow, setMetaRow or setMaxRows.
	 */
	public void setChunkFactor(int rows) throws java.io.IOException, 
	    AutomationException {
		try {
		
			d_IPCDLookup2Proxy.setChunkFactor(
				rows);
		}
		catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}


	public void setDST(String username) throws java.io.IOException, 
	    AutomationException {
		try {
		
			d_IPCDLookup2Proxy.setDST(
				username);
		}
		catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}


	public void setRow(int row) throws java.io.IOException, AutomationException {
		try {
		
			d_IPCDLookup2Proxy.setRow(
				row);
		}
		catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}


	public void setMetaRow(int row) throws java.io.IOException, 
	    AutomationException {
		try {
		
			d_IPCDLookup2Proxy.setMetaRow(
				row);
		}
		catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}


	public void setSearchObject(String objDefName) throws java.io.IOException, 
	    AutomationException {
		try {
		
			d_IPCDLookup2Proxy.setSearchObject(
				objDefName);
		}
		catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}


	public void setLookupId(String lookupId) throws java.io.IOException, 
	    AutomationException {
		try {
		
			d_IPCDLookup2Proxy.setLookupId(
				lookupId);
		}
		catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}


	public void setSearchCriteria(java.lang.Object val) throws java.io.IOException, 
	    AutomationException {
		try {
		
			d_IPCDLookup2Proxy.setSearchCriteria(
				val);
		}
		catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	public IPCDPropertyList getSearchCriteria() throws java.io.IOException, 
	    AutomationException {
		try {
		
			IPCDPropertyList retVal = d_IPCDLookup2Proxy.getSearchCriteria();
			
			return retVal;
		}
		catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}


	public void setTargetProperty(String propName)
			throws java.io.IOException, AutomationException {
		try {

			d_IPCDLookup2Proxy.setTargetProperty(propName);
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	public void releaseResults() throws java.io.IOException,
			AutomationException {
		try {

			d_IPCDLookup2Proxy.releaseResults();
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	public void setMaxRows(int maxRows) throws java.io.IOException,
			AutomationException {
		try {

			d_IPCDLookup2Proxy.setMaxRows(maxRows);
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	public void addUserFilterCriteria(String propName,
			String criteria) throws java.io.IOException,
			AutomationException {
		try {

			d_IPCDLookup2Proxy.addUserFilterCriteria(propName, criteria);
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	public void addOrderByProperty(String propName,
			int order) throws java.io.IOException,
			AutomationException {
		try {

			d_IPCDLookup2Proxy.addOrderByProperty(propName, order);
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	public void clearOrderByProperties() throws java.io.IOException,
			AutomationException {
		try {

			d_IPCDLookup2Proxy.clearOrderByProperties();
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	public void clearUserFilterCriteria() throws java.io.IOException,
			AutomationException {
		try {

			d_IPCDLookup2Proxy.clearUserFilterCriteria();
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	public int columnCount() throws java.io.IOException,
			AutomationException {
		try {

			int returnValue = d_IPCDLookup2Proxy.columnCount();

			return returnValue;
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	/**
	 * The index goes to the proxy unchanged. Any range rule is left to the native object.
	 */
	public java.lang.Object getPropertyValueByIndex(int index)
			throws java.io.IOException, AutomationException {
		try {

			java.lang.Object returnValue = d_IPCDLookup2Proxy
					.getPropertyValueByIndex(index);

			return returnValue;
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	/**
	 * The error accessors are plain reads from the proxy. The catch only refreshes the stack
	 * trace.
	 */
	public String getErrDescription() throws java.io.IOException,
			AutomationException {
		try {

			String returnValue = d_IPCDLookup2Proxy.getErrDescription();

			return returnValue;
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	public int getErrNumber() throws java.io.IOException,
			AutomationException {
		try {

			int returnValue = d_IPCDLookup2Proxy.getErrNumber();

			return returnValue;
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}
}
