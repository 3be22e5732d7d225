// Stand-in for com.ibm.mm.sdk.common.dkResource (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * Marks a data object whose item holds content bytes (a resource item).
 */
public interface dkResource {
    byte[] getContent() throws DKException;
    String getMimeType();
}
