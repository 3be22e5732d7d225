// Stand-in for com.ibm.wps.util.DataBackendException (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.util;

/**
 * The portal's data store could not be read.
 */
public class DataBackendException extends Exception {
    public DataBackendException(String message) { super(message); }
}
