// Stand-in for com.ibm.websphere.security.WSSecurityException (WebSphere Application Server security API); own code written from its callers in this project.
package com.ibm.websphere.security;

public class WSSecurityException extends Exception {
}
