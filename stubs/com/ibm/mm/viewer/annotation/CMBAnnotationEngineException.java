// Stand-in for com.ibm.mm.viewer.annotation.CMBAnnotationEngineException (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.viewer.annotation;

/**
 * Failure inside the annotation engine or one of its callbacks.
 */
public class CMBAnnotationEngineException extends Exception {
    public CMBAnnotationEngineException(String message) { super(message); }
    public CMBAnnotationEngineException(String message, Throwable cause) { super(message, cause); }
}
