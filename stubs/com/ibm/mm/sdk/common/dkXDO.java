// Stand-in for com.ibm.mm.sdk.common.dkXDO (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * An extended data object: a part holding bytes.
 */
public interface dkXDO extends dkDataObjectBase {
    byte[] getContent() throws DKException, Exception;
    void getContentToClientFile(String fileName, int option) throws DKException, Exception;
    String getMimeType();
    DKPid getPidObject();
    void retrieve() throws DKException, Exception;
}
