// Stand-in for com.ibm.portal.puma.PumaException (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.portal.puma;

import com.ibm.portal.WpsException;

/**
 * The user registry could not answer.
 */
public class PumaException extends WpsException {
    public PumaException(String message) { super(message); }
}
