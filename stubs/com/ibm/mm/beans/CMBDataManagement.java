// Stand-in for com.ibm.mm.beans.CMBDataManagement (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.beans;

import com.ibm.mm.sdk.common.DKBlobOD;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKParts;

/**
 * Reads the content of the current item of a connection.
 */
public class CMBDataManagement {
    private final CMBConnection _connection;
    private CMBItem _item;

    CMBDataManagement(CMBConnection connection) { _connection = connection; }

    public void setDataObject(CMBItem item) { _item = item; }
    public CMBItem getDataObject() { return _item; }

    /** The bytes of the item's first part (the document data). */
    public byte[] getContent() throws DKException, Exception {
        if (_item == null || _item.getDDO() == null)
            throw new DKException("no data object set");
        DKDDO ddo = _item.getDDO();
        short id = ddo.dataId("DKParts");
        if (id == 0) {
            ddo.retrieve();
            id = ddo.dataId("DKParts");
        }
        DKParts parts = (DKParts) ddo.getData(id);
        Object first = parts.cardinality() == 0 ? null : parts.createIterator().next();
        if (!(first instanceof DKBlobOD))
            throw new DKException("item " + _item.getId() + " has no content");
        return ((DKBlobOD) first).getContent();
    }
}
