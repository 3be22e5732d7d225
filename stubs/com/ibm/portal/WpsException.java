// Stand-in for com.ibm.portal.WpsException (WebSphere Portal API); own code written from its callers in this project.
package com.ibm.portal;

public class WpsException extends Exception {
}
