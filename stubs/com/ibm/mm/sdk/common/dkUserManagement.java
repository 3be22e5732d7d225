// Stand-in for com.ibm.mm.sdk.common.dkUserManagement (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * User and group listing of a datastore.
 */
public interface dkUserManagement {
    String[] listUsers() throws DKException;
}
