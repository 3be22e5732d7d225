// Stand-in for com.ibm.mm.sdk.common.DKMimeTypeMgmtICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * Lists the MIME types of the library server.
 */
public class DKMimeTypeMgmtICM {
    private final DKLibraryServerICM _server;

    public DKMimeTypeMgmtICM(dkDatastore datastore) { _server = DKLibraryServerICM.of(datastore); }

    public dkCollection listMimeTypes() {
        DKSequentialCollection c = new DKSequentialCollection();
        for (DKMimeTypeDefICM m : _server.mimeTypes) c.addElement(m);
        return c;
    }
}
