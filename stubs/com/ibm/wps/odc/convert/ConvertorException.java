// Stand-in for com.ibm.wps.odc.convert.ConvertorException (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.odc.convert;

/**
 * A document could not be converted.
 */
public class ConvertorException extends Exception {
    public ConvertorException(String message) { super(message); }
    public ConvertorException(String message, Throwable cause) { super(message, cause); }
}
