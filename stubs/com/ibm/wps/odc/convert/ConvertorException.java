// Stand-in for com.ibm.wps.odc.convert.ConvertorException (WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.odc.convert;

public class ConvertorException extends Exception {
}
