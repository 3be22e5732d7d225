// Stand-in for com.ibm.mm.beans.CMBDocumentServices (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.beans;

import com.ibm.mm.sdk.common.DKBlobOD;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKParts;
import com.ibm.mm.viewer.CMBDocument;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Loads items as viewable documents through a data management bean, and keeps them until dropped.
 */
public class CMBDocumentServices {
    private CMBDataManagement _dataManagement;
    private final List<CMBDocument> _loaded = new ArrayList<CMBDocument>();
    private final Properties _conversionProperties = new Properties();

    public void setDataManagement(CMBDataManagement dm) { _dataManagement = dm; }
    public Properties getConversionProperties() { return _conversionProperties; }

    public CMBDocument loadDocument(CMBItem item) throws Exception {
        if (_dataManagement == null)
            throw new IllegalStateException("no data management bean set");
        CMBItem previous = _dataManagement.getDataObject();
        _dataManagement.setDataObject(item);
        try {
            byte[] bytes = _dataManagement.getContent();
            DKDDO ddo = item.getDDO();
            DKParts parts = (DKParts) ddo.getData(ddo.dataId("DKParts"));
            String mime = ((DKBlobOD) parts.createIterator().next()).getMimeType();
            CMBDocument doc = new CMBDocument(bytes, mime, mime);
            _loaded.add(doc);
            return doc;
        } finally {
            _dataManagement.setDataObject(previous);
        }
    }

    public void dropDocument(CMBDocument doc) { _loaded.remove(doc); }
    public void dropAllDocuments() { _loaded.clear(); }
    public void terminate() { _loaded.clear(); }
}
