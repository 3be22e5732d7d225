// Stand-in for com.ibm.websphere.security.WSSecurityException (the WebSphere Application Server security API); own code written from its callers in this project.
package com.ibm.websphere.security;

/**
 * A security call of the application server failed.
 */
public class WSSecurityException extends Exception {
    public WSSecurityException(String message) { super(message); }
}
