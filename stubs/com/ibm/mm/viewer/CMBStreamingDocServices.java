// Stand-in for com.ibm.mm.viewer.CMBStreamingDocServices (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.viewer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads documents from streams for viewing.
 */
public class CMBStreamingDocServices {
    private final CMBStreamingDocServicesCallbacks _callbacks;
    private final Object _properties;

    public CMBStreamingDocServices(CMBStreamingDocServicesCallbacks callbacks, Object properties) {
        _callbacks = callbacks;
        _properties = properties;
    }

    public CMBDocument loadDocument(InputStream in, int partCount, String mimeType, String writeMimeType, Object annotations, Object options)
            throws IOException {
        byte[] bytes = in == null ? new byte[0] : in.readAllBytes();
        if (_callbacks != null && _callbacks.traceEnabled()) _callbacks.trace("loading " + bytes.length + " bytes of " + mimeType);
        return new CMBDocument(bytes, mimeType, writeMimeType == null ? mimeType : writeMimeType);
    }
}
