// Stand-in for com.ibm.mm.sdk.common.DKBlobOD (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A part of an OnDemand document: its data, resources or a note. Parts are XDOs (protocol 12); the
 * pid's type tells which kind (8: note, whose text is also the "dkAnnotationExt" extension).
 */
public class DKBlobOD implements dkXDO, Serializable {
    private DKPidXDOOD _pid;
    private byte[] _content;
    private String _mimeType;
    private long _entityId;
    private String _affiliatedType = "";
    private byte[] _affiliatedData;
    private final Map<String, Object> _extensions = new HashMap<String, Object>();
    private boolean _changed = false;

    public DKBlobOD(DKPidXDOOD pid, byte[] content, String mimeType, long entityId) {
        _pid = pid;
        _content = content;
        _mimeType = mimeType;
        _entityId = entityId;
    }

    public short protocol() { return 12; }
    public DKPid getPidObject() { return _pid; }
    /** The content is held with the part, so there is nothing further to fetch. */
    public void retrieve() {}
    public byte[] getContent() throws DKException, Exception { return _content; }
    public void setContent(byte[] content) { _content = content; _changed = true; }

    public void getContentToClientFile(String fileName, int option) throws DKException {
        try (FileOutputStream out = new FileOutputStream(fileName, option == 2)) {
            out.write(_content);
        } catch (IOException e) {
            throw new DKException(e.getMessage(), e);
        }
    }

    public String getMimeType() { return _mimeType; }
    public String getContentType() { return _mimeType; }
    public String getObjectType() { return _pid.getObjectType(); }
    public long getEntityId() { return _entityId; }
    public int getSize() { return _content == null ? 0 : _content.length; }
    public boolean isSet() { return _content != null; }
    public boolean isContentChanged() { return _changed; }
    public boolean isOpenSynchronous() { return true; }
    public String getOpenHandler() { return ""; }
    public int getRank() { return 0; }
    public String getAffiliatedType() { return _affiliatedType; }
    public byte[] getAffiliatedData() { return _affiliatedData; }

    public void setAffiliatedData(String type, byte[] data) {
        _affiliatedType = type;
        _affiliatedData = data;
    }

    public Object getExtension(String name) throws DKException { return _extensions.get(name); }
    public void addExtension(String name, Object extension) { _extensions.put(name, extension); }
}
