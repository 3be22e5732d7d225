// Stand-in for com.ibm.mm.sdk.common.DKException (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * Error raised by the datastore classes.
 */
public class DKException extends Exception {
    private String _errorId = "";

    public DKException() { super(); }
    public DKException(String message) { super(message); }
    public DKException(String message, String errorId) { super(message); _errorId = errorId; }
    public DKException(String message, Throwable cause) { super(message, cause); }

    public String getErrorId() { return _errorId; }
    public String name() { return getClass().getName(); }
}
