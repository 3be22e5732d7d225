// Stand-in for com.ibm.wps.util.DataBackendException (WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.util;

public class DataBackendException extends Exception {
}
