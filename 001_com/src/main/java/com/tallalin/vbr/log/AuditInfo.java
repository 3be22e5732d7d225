/*
 * Bundles the two audit values that go with a request, a client purpose ID and an audit user, and
 * keeps both non-empty at all times. Every write goes through the two setters, which replace null
 * or zero-length input with ANONYMOUS or the VeniceBridge API purpose, so the constructors and
 * later callers share one defaulting rule. The object is Serializable and renders itself as a
 * single line.
 */
package com.tallalin.vbr.log;

import java.io.Serializable;

/**
 * <p>Represents auditing information related to an operation.</p>
 *
 * <p>This class is used to bundle the information required for each request into one
 * object.</p>
 *
 * <p>When a VeniceBridge operation is carried out, a Client Purpose ID and AuditUser can
 * optionally be specified.</p>
 *
 * <p>The Client Purpose ID is a way of specifying what the purpose of the client
 * submitting requests to VeniceBridge is.</p>
 *
 */
public class AuditInfo implements Serializable {
	/**
	 * Kept fixed so serialized instances stay readable by a peer whose class has the same field
	 * layout.
	 */
	static final long serialVersionUID = -5662862148414591394L;

	/**
	 * The user associated with the current operation.
	 */
	private String _auditUser = null;
	/**
	 * The purpose of the client sending requests to VeniceBridge.
	 */
	private String _clientPurposeID = null;

	/**
	 * Inform VeniceBridge that the current operation is being performed by
	 * an anonymous user.
	 */
	public static final String AUDIT_USER_ANONYMOUS = "ANONYMOUS";

	/**
	 * Inform that the current operation is being performed by the VeniceBridge
	 * API.
	 */	
	public static final String CLIENT_PURPOSE_VENICEBRIDGE_API = "VeniceBridge API";

	/**
	 * Creates a new AuditInfo with AUDIT_USER_ANONYMOUS and CLIENT_PURPOSE_VENICEBRIDGE_API set.
	 */
	public AuditInfo() {
		// Goes through the setters rather than plain field assignment so that the defaulting rule
		// lives in one place.
		setAuditUser(AUDIT_USER_ANONYMOUS);
		setClientPurposeID(CLIENT_PURPOSE_VENICEBRIDGE_API);
	}

	/**
	 * Create a new AuditInfo object.
	 * @param clientPurposeID The purpose the client is sending requests to VeniceBridge
	 * @param auditUser  The user associated with the current operation
	 */
	public AuditInfo(String clientPurposeID, String auditUser) {
		// These empty checks repeat the ones inside the setters, so null or "" for either argument
		// yields its default; e.g. new AuditInfo("", "clerk") gives purpose "VeniceBridge API" and
		// user "clerk".
		if(clientPurposeID != null && clientPurposeID.length() != 0)
			setClientPurposeID(clientPurposeID);
		else
			setClientPurposeID(CLIENT_PURPOSE_VENICEBRIDGE_API);
		
		if(auditUser != null && auditUser.length() != 0)
			setAuditUser(auditUser);
		else
			setAuditUser(AUDIT_USER_ANONYMOUS);
	}

	/**
	 * The User associated with the current operation.
	 * @return  String containing associated User
	 */
	public String getAuditUser() {
		return _auditUser;
	}

	/**
	 * <p>Set the user associated with the current operation. SetAuditUser to null
	 * or a zero length string to have the audit user set to AUDIT_USER_ANONYMOUS.</p>
	 * @param auditUser	User associated with the current operation.
	 */
	public void setAuditUser(String auditUser) {
		// A single space is not zero length, so " " is stored as given rather than replaced by
		// ANONYMOUS.
		if (auditUser == null || auditUser.length() == 0)
			_auditUser = AUDIT_USER_ANONYMOUS;
		else
			_auditUser = auditUser;
	}

	/**
	 * <p>Returns the purpose of the client sending requests to VeniceBridge.</p> 
	 * @return  a string indicating the purpose.
	 */
	public String getClientPurposeID() {
		return _clientPurposeID;
	}

	/**
	 * <p>SetClientPurposeID to null or a zero length string to have the Client Purpose Id set
	 * to CLIENT_PURPOSE_VENICEBRIDGE_API</p>
	 * @param clientPurposeID ID indicating the purpose of the client sending requests.
	 */
	public void setClientPurposeID(String clientPurposeID) {
		if (clientPurposeID == null || clientPurposeID.length() == 0)
			_clientPurposeID = CLIENT_PURPOSE_VENICEBRIDGE_API;
		else
			_clientPurposeID = clientPurposeID;
	}

	/**
	 * toString shows information about the audit information.
	 * @return String containing information on the audit properties.
	 */
	public String toString() {
		// For example, a default object prints "ClientPurposeID: VeniceBridge API; AuditUser:
		// ANONYMOUS".
		return new StringBuffer().append("ClientPurposeID: ").append(_clientPurposeID).
			append("; AuditUser: ").append(_auditUser).toString();
	}
}
