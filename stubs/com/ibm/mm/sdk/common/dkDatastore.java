// Stand-in for com.ibm.mm.sdk.common.dkDatastore (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * What a data object needs from the datastore it belongs to.
 */
public interface dkDatastore {
    String datastoreName();
    Object datastoreDef() throws DKException, Exception;
    void addObject(DKDDO ddo) throws DKException, Exception;
    void updateObject(DKDDO ddo, int options) throws DKException, Exception;
    void retrieveObject(DKDDO ddo, int options) throws DKException, Exception;
    void deleteObject(DKDDO ddo, int options) throws DKException, Exception;
}
