// Stand-in for com.ibm.mm.sdk.common.dkAdminDomainDef (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * An administrative domain and the names it holds.
 */
public interface dkAdminDomainDef {
    String getName();
    String getDescription();
    int getID();
    String getNLSLanguage();
    String[] getResourceMgrNames();
    String[] getSMSCollectionNames();
    String[] getACLNames();
    String[] getUserNames();
    String[] getUserGroupNames();
    String[] getPrivSetNames();
}
