package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.Cleaner;
import com.lantelio.jintegra.Dispatch;
import com.lantelio.jintegra.RemoteObjRef;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * This class allows to access the different
 * parts of the user info tree.
 * 
 * Examples:
 * 
 * <code>
  // get user id for 'userA' in domain 'domainA'
  PCDNetworkInfo netInfo = new PCDNetworkInfo();
  netInfo.getUserList( "domainA", "*" );
  netInfo.nextRow();
  String userId = netInfo.getValue();
  
  
  // get group ids for 'userA' in domain 'domainA'
  netInfo.getUserGroups( "domainA", "userA", "*" );
  
  while( netInfo.nextRow() !=0 )
  {
      String groupId = netInfo.getValue();
  }
  
  // check if 'userA' is a member of 'Users' group in 'domainA' domain
  netInfo.isMemberOf( "domainA", "userA", "Users", "*" );
  netInfo.nextRow();
  
  String valueOfIsMemberOf = netInfo.getValue();
  
 * </code>
 */

public class PCDNetworkInfo implements RemoteObjRef, IPCDNetworkInfo {

	/**
	 * Used both to create a new native instance and to find a running one in getActiveObject.
	 */
	private static final String CLSID = "eb289a6b-2721-468d-b079-ebfc1a95e822";
									// CLSID for this class.

	private IPCDNetworkInfoProxy d_IPCDNetworkInfoProxy = null;

	protected String getJintegraVersion() {
		return "1.5.5";
	}

	// start IPCDNetworkInfo implementation
	public IPCDNetworkInfo getAsIPCDNetworkInfo() {
		return d_IPCDNetworkInfoProxy;
	}

	// end IPCDNetworkInfo implementation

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

	public static PCDNetworkInfo getActiveObject()
			throws AutomationException, IOException {
		// Attaches to an instance already running under CLSID, so no new native instance is
		// created.
		return new PCDNetworkInfo(Dispatch.getActiveObject(CLSID));
	}

	public static PCDNetworkInfo bindUsingMoniker(String monikerName)
			throws AutomationException, IOException {
		return new PCDNetworkInfo(Dispatch
				.bindUsingMoniker(monikerName));
	}

	/**
	 * The single proxy is the identity of this wrapper and is also what equals and hashCode use.
	 */
	public com.lantelio.jintegra.Dispatch getJintegraDispatch() {
		return d_IPCDNetworkInfoProxy;
	}

	/**
	 * Creates a new instance of this Object
	 */

	public PCDNetworkInfo() throws IOException, UnknownHostException {
		// Uses the local machine and a null AuthInfo, so no explicit credentials are supplied.
		this("localhost", null);
	}

	/**
	 * Creates a new instance of this Object
	 */

	public PCDNetworkInfo(String machineName) throws IOException,
			UnknownHostException {
		this(machineName, null);
	}

	/**
	 * Creates a new instance of this Object
	 */

	public PCDNetworkInfo(AuthInfo authInfo) throws IOException,
			UnknownHostException {
		this("localhost", authInfo);
	}

	/**
	 * Creates a new instance of this Object
	 */

	public PCDNetworkInfo(String machineName, AuthInfo authInfo)
			throws IOException, UnknownHostException {
		// This single proxy creates the native instance. All queries and row reads below go
		// through it, so they share one row set.
		d_IPCDNetworkInfoProxy = new IPCDNetworkInfoProxy(machineName, CLSID,
				authInfo);
	}

	/**
	 * Used internally by Jintegra.
	 */

	public PCDNetworkInfo(java.lang.Object comObject)
			throws IOException {
		// Wraps an existing object and does not create a new instance.
		d_IPCDNetworkInfoProxy = new IPCDNetworkInfoProxy(comObject);
	}

	/**
	 * Call this method if you wish to explicitly release the native COM object.
	 */
	public void release() {
		// Only one proxy exists, so this releases the whole native reference held here.
		Cleaner.release(d_IPCDNetworkInfoProxy);
	}

	public java.lang.Object getPropertyByName(String name)
			throws NoSuchFieldException, java.io.IOException, AutomationException {
		try {

			java.lang.Object returnValue = d_IPCDNetworkInfoProxy
					.getPropertyByName(name);

			return returnValue;
		} catch (AutomationException ex) {
			// fillInStackTrace makes the rethrown exception show this method as its origin.
			// IOException passes through uncaught with its original trace. Every method below
			// repeats this pattern.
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

			java.lang.Object returnValue = d_IPCDNetworkInfoProxy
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
		return d_IPCDNetworkInfoProxy.invokeMethodByName(name,
				args1);
	}

	public void setDST(String userProfileName) throws java.io.IOException,
			AutomationException {
		try {

			// The profile name is passed on unchanged, with no null or empty check here.
			d_IPCDNetworkInfoProxy.setDST(userProfileName);
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	/**
	 * Get list of available domains on primary domain controller (PDC) and
	 * backup domain controllers (BDC).
	 * 
	 * After this method is executed the <code>nextRow()</code> method should be
	 * called to move to the first row. After the first <code>nextRow()</code>
	 * method was called then getValue() will return the value for the first
	 * row.
	 * 
	 * The <code>nextRow()</code> should be called for each subsequent row until
	 * it returns a value of 0. This is the indication that no more data is
	 * available and the end of the row set is reached.
	 * 
	 * @param selection
	 *          Selection expression (wildcard is accepted)
	 * @param computer
	 *          Computer name
	 */

	public void getDomainList(java.lang.String selection,
			java.lang.String computer) throws java.io.IOException,
			AutomationException {
		try {

			// The query methods return nothing themselves. Their results can only be read
			// afterwards through nextRow and getValue on this same object.
			d_IPCDNetworkInfoProxy.getDomainList(selection,
					computer);
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	/**
	 * Get list of available users on primary domain controller (PDC) and backup
	 * domain controllers (BDC).
	 * 
	 * After this method is executed the <code>nextRow()</code> method should be
	 * called to move to the first row. After the first <code>nextRow()</code>
	 * method was called then getValue() will return the value for the first
	 * row.
	 * 
	 * The <code>nextRow()</code> should be called for each subsequent row until
	 * it returns a value of 0. This is the indication that no more data is
	 * available and the end of the row set is reached.
	 * 
	 * @param domain
	 *          Domain name
	 * @param selection
	 *          Selection expression (wildcard is accepted)
	 */

	public void getUserList(java.lang.String domain, java.lang.String selection)
			throws java.io.IOException, AutomationException {
		try {

			// Both arguments are passed as given. Wildcards are interpreted by the native object,
			// not here; the class example uses "*".
			d_IPCDNetworkInfoProxy.getUserList(domain, selection);
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	/**
	 * Get list of available groups on primary domain controller (PDC) and backup
	 * domain controllers (BDC).
	 * 
	 * After this method is executed the <code>nextRow()</code> method should be
	 * called to move to the first row. After the first <code>nextRow()</code>
	 * method was called then getValue() will return the value for the first
	 * row.
	 * 
	 * The <code>nextRow()</code> should be called for each subsequent row until
	 * it returns a value of 0. This is the indication that no more data is
	 * available and the end of the row set is reached.
	 * 
	 * @param domain
	 *          Domain name
	 * @param selection
	 *          Selection expression (wildcard is accepted)
	 */

	public void getGroupList(java.lang.String domain, java.lang.String selection)
			throws java.io.IOException, AutomationException {
		try {

			d_IPCDNetworkInfoProxy.getGroupList(domain, selection);
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	/**
	 * Get all group members of specified in the parameter group defined in
	 * primary domain controller (PDC) and backup domain controllers (BDC).
	 * 
	 * After this method is executed the <code>nextRow()</code> method should be
	 * called to move to the first row. After the first <code>nextRow()</code>
	 * method was called then getValue() will return the value for the first
	 * row.
	 * 
	 * The <code>nextRow()</code> should be called for each subsequent row until
	 * it returns a value of 0. This is the indication that no more data is
	 * available and the end of the row set is reached.
	 * 
	 * @param domain
	 *          Domain name
	 * @param group
	 *          Group name
	 * @param computer
	 *          Computer name
	 */

	public void getGroupMembers(java.lang.String domain, java.lang.String group,
			java.lang.String computer) throws java.io.IOException,
			AutomationException {
		try {

			// Domain, group and computer go to the proxy unchanged. No argument is validated in
			// this wrapper.
			d_IPCDNetworkInfoProxy.getGroupMembers(domain, group,
					computer);
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	/**
	 * Get all groups that the specified by the parameter user is a member of.
	 * 
	 * After this method is executed the <code>nextRow()</code> method should be
	 * called to move to the first row. After the first <code>nextRow()</code>
	 * method was called then getValue() will return the value for the first
	 * row.
	 * 
	 * The <code>nextRow()</code> should be called for each subsequent row until
	 * it returns a value of 0. This is the indication that no more data is
	 * available and the end of the row set is reached.
	 * 
	 * @param domain
	 *          Domain name
	 * @param user
	 *          User name
	 * @param computer
	 *          Computer name
	 */

	public void getUserGroups(java.lang.String domain, java.lang.String user,
			java.lang.String computer) throws java.io.IOException,
			AutomationException {
		try {

			d_IPCDNetworkInfoProxy.getUserGroups(domain, user,
					computer);
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	/**
	 * Get full (long) user name.
	 * 
	 * After this method is executed the <code>nextRow()</code> method should be
	 * called to move to the first row. After the first <code>nextRow()</code>
	 * method was called then getValue() will return the value for the first
	 * row.
	 * 
	 * The <code>nextRow()</code> should be called for each subsequent row until
	 * it returns a value of 0. This is the indication that no more data is
	 * available and the end of the row set is reached.
	 * 
	 * @param domain
	 *          Domain name
	 * @param user
	 *          User name
	 * @param computer
	 *          Computer name
	 */

	public void getUserFullName(java.lang.String domain, java.lang.String user,
			java.lang.String computer) throws java.io.IOException,
			AutomationException {
		try {

			d_IPCDNetworkInfoProxy.getUserFullName(domain, user,
					computer);
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	/**
	 * Check if the specified by the parameter user is a member of specified group
	 * in the specified domain.
	 * 
	 * After this method is executed the <code>nextRow()</code> method should be
	 * called to move to the first row. After the first <code>nextRow()</code>
	 * method was called then getValue() will return the value for the first
	 * row.
	 * 
	 * The <code>nextRow()</code> should be called for each subsequent row until
	 * it returns a value of 0. This is the indication that no more data is
	 * available and the end of the row set is reached.
	 * 
	 * @param domain
	 *          Domain name
	 * @param user
	 *          User ID
	 * @param group
	 *          Group name
	 * @param computer
	 *          Computer name
	 */

	public void isMemberOf(java.lang.String domain, java.lang.String user,
			java.lang.String group, java.lang.String computer)
			throws java.io.IOException, AutomationException {
		try {

			// The answer is not a boolean. It arrives as one row, read with nextRow and then
			// getValue, so the caller gets it as a String, as in the class example.
			d_IPCDNetworkInfoProxy.isMemberOf(domain, user, group,
					computer);
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	/**
	 * Move to the next row in the row set. This should be used after the
	 * methods that return multiple rows of information.
	 */

	public int nextRow() throws java.io.IOException, AutomationException {
		try {

			// Only 0 marks the end of data. The class example loops while the result is != 0, so
			// any nonzero value counts as a row being available.
			int returnValue = d_IPCDNetworkInfoProxy.nextRow();

			return returnValue;
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	/**
	 * Get column value of the row selected in the previous <code>nextRow()</code>
	 * method call.
	 * 
	 * @see #nextRow()
	 */

	public java.lang.String getValue() throws java.io.IOException,
			AutomationException {
		try {

			// Reads the row chosen by the most recent nextRow. Calling it before the first nextRow
			// falls outside the documented call order.
			java.lang.String returnValue = d_IPCDNetworkInfoProxy
					.getValue();

			return returnValue;
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}
	}

	/**
	 * Get number of rows of information.
	 */

	public int getRowCount() throws java.io.IOException, AutomationException {
		try {

			// Read straight from the proxy on each call. Nothing is cached in this wrapper.
			int returnValue = d_IPCDNetworkInfoProxy.getRowCount();

			return returnValue;
		} catch (AutomationException ex) {
			ex.fillInStackTrace();
			throw ex;
		}

	}

}
