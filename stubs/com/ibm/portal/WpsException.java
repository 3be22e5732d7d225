// Stand-in for com.ibm.portal.WpsException (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.portal;

/**
 * Base of the portal's checked exceptions.
 */
public class WpsException extends Exception {
    public WpsException(String message) { super(message); }
}
