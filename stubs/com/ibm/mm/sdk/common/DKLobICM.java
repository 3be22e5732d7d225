// Stand-in for com.ibm.mm.sdk.common.DKLobICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A resource item: a DDO that also holds content bytes, a MIME type and the original file name.
 */
public class DKLobICM extends DKDDO implements dkResource {
    protected byte[] _content = new byte[0];
    protected String _mimeType = "application/octet-stream";
    protected String _orgFileName = "";
    protected String _resourceName = "";
    protected int _partNumber = 1;

    public DKLobICM() {}

    public DKLobICM(dkDatastore datastore, DKPid pid) throws DKUsageError { super(datastore, pid); }

    public byte[] getContent() throws DKException { return _content; }
    public void setContent(byte[] content) { _content = content == null ? new byte[0] : content; }

    public void setContentFromClientFile(String fileName) throws DKException {
        try (InputStream in = new FileInputStream(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            setContent(out.toByteArray());
        } catch (IOException e) {
            throw new DKException(e.getMessage(), e);
        }
    }

    public int getSize() { return _content.length; }
    public String getMimeType() { return _mimeType; }
    public void setMimeType(String mimeType) { _mimeType = mimeType; }
    public String getOrgFileName() { return _orgFileName; }
    public void setOrgFileName(String name) { _orgFileName = name; }
    public String getResourceName() { return _resourceName.length() > 0 ? _resourceName : _orgFileName; }
    public void setResourceName(String name) { _resourceName = name; }
    public int getPartNumber() { return _partNumber; }
    public void setPartNumber(int n) { _partNumber = n; }

    /**
     * URLs the content can be fetched from: one per requested part, built from the datastore name
     * and the item's pid (the in-memory datastore serves no HTTP itself).
     */
    public String[] getContentURLs(int operation, int maxURLs, int offset, int length, int urlType) {
        String pid = getPidObject() == null ? "" : getPidObject().pidString();
        String ds = getDatastore() == null ? "" : getDatastore().datastoreName();
        return new String[] { "icm://" + ds + "/" + java.net.URLEncoder.encode(pid, java.nio.charset.StandardCharsets.UTF_8)
                + "?part=" + _partNumber };
    }

    public void copyFrom(DKDDO other) {
        super.copyFrom(other);
        if (other instanceof DKLobICM) {
            DKLobICM o = (DKLobICM) other;
            _content = o._content;
            _mimeType = o._mimeType;
            _orgFileName = o._orgFileName;
            _resourceName = o._resourceName;
            _partNumber = o._partNumber;
        }
    }
}
