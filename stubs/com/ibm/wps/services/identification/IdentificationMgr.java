// Stand-in for com.ibm.wps.services.identification.IdentificationMgr (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.services.identification;

/**
 * Entry point to the identification service.
 */
public final class IdentificationMgr {
    private static final Identification IDENTIFICATION = new Identification();

    private IdentificationMgr() {}

    public static Identification getIdentification() { return IDENTIFICATION; }
}
