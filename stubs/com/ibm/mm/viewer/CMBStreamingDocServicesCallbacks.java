// Stand-in for com.ibm.mm.viewer.CMBStreamingDocServicesCallbacks (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.viewer;

import java.io.InputStream;

/**
 * What the document engine asks of the repository while it renders a document.
 */
public abstract class CMBStreamingDocServicesCallbacks {
    public abstract InputStream getForm(CMBDocument parent, String formName);
    public abstract InputStream getPart(CMBDocument parent, int partNumber, StringBuffer mimeType);
    public abstract boolean getPrintPrivilege(CMBDocument document);
    public abstract InputStream getAnnotation(CMBDocument parent, int index);
    public abstract InputStream getResources(CMBDocument parent);
    public boolean traceEnabled() { return false; }
    public void trace(String message) {}
}
