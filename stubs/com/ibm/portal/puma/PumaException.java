// Stand-in for com.ibm.portal.puma.PumaException (WebSphere Portal API); own code written from its callers in this project.
package com.ibm.portal.puma;

public class PumaException extends Exception {
}
