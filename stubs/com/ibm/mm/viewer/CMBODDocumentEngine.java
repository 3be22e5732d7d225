// Stand-in for com.ibm.mm.viewer.CMBODDocumentEngine (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.viewer;

/**
 * The document engine for OnDemand documents; creating it registers it with the document services.
 */
public class CMBODDocumentEngine {
    private static volatile boolean registered = false;

    public CMBODDocumentEngine() { registered = true; }

    public static boolean isRegistered() { return registered; }
}
