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
     * URLs the content can be fetched from, one per requested part. This stand-in's resource
     * manager hands the content out as a file under java.io.tmpdir/icm-rm/DATASTORE (named by item
     * id, part number and original file name) and answers its file: URL.
     */
    public String[] getContentURLs(int operation, int maxURLs, int offset, int length, int urlType) throws DKException {
        // All five arguments are ignored in this stub, which always returns one URL for the whole
        // content, whereas the real resource manager answers URLs for the requested operation,
        // count, byte range and URL type.
        String ds = getDatastore() == null ? "" : getDatastore().datastoreName();
        String itemId = getPidObject() instanceof DKPidICM ? ((DKPidICM) getPidObject()).getItemId() : "";
        java.io.File dir = new java.io.File(System.getProperty("java.io.tmpdir"), "icm-rm/" + ds);
        java.io.File file = new java.io.File(dir, itemId + "_" + _partNumber + "_" + new java.io.File(getResourceName()).getName());
        try {
            dir.mkdirs();
            java.nio.file.Files.write(file.toPath(), _content);
        } catch (IOException e) {
            throw new DKException(e.getMessage(), e);
        }
        return new String[] { file.toURI().toString() };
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
