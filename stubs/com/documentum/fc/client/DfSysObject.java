// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DfSysObject extends DfPersistentObject implements IDfSysObject {
    /** content of this copy (format -> List of byte[] pages), stored with the object by save() */
    private Map _formats;

    DfSysObject(DfSession session) { super(session); }

    public String getObjectName() throws DfException { return getString("object_name"); }
    public void setObjectName(String name) throws DfException { put("object_name", name); }
    public String getTypeName() throws DfException { return getString("r_object_type"); }
    public String getOwnerName() throws DfException { return getString("owner_name"); }
    public IDfTime getCreationDate() throws DfException { return getTime("r_creation_date"); }
    public String getModifier() throws DfException { return getString("r_modifier"); }
    public IDfTime getModifyDate() throws DfException { return getTime("r_modify_date"); }
    public String getImplicitVersionLabel() throws DfException { return getRepeatingString("r_version_label", 0); }
    public int getVersionLabelCount() throws DfException { return getValueCount("r_version_label"); }
    public String getVersionLabel(int index) throws DfException { return getRepeatingString("r_version_label", index); }
    public boolean getLatestFlag() throws DfException { return getBoolean("i_latest_flag"); }
    public boolean isCheckedOut() throws DfException { return getString("r_lock_owner").length() > 0; }
    public String getLockOwner() throws DfException { return getString("r_lock_owner"); }
    public IDfTime getLockDate() throws DfException { return getTime("r_lock_date"); }

    void beforeSave(DfDocbase docbase) throws DfException {
        Date now = new Date();
        if (_new) {
            put("r_creation_date", new DfTime(now));
            if (getString("owner_name").length() == 0) put("owner_name", _session.getLoginUserName());
            if (values("r_version_label").isEmpty()) { values("r_version_label").add("1.0"); values("r_version_label").add("CURRENT"); }
            if (first("i_chronicle_id") == null) put("i_chronicle_id", first("r_object_id"));
            put("i_latest_flag", Boolean.TRUE);
            if (values("r_accessor_name").isEmpty()) {
                grant("dm_world", IDfACL.DF_PERMIT_READ, null);
                grant("dm_owner", IDfACL.DF_PERMIT_DELETE, null);
            }
        }
        put("r_modify_date", new DfTime(now));
        put("r_modifier", _session.getLoginUserName());
        if (_formats != null) {
            docbase._content.put(id(), _formats);
            storeContentObjects(docbase);
        }
    }

    /** One dmr_content object per format of this object's content: new formats get one, dropped ones lose theirs. */
    private void storeContentObjects(DfDocbase docbase) throws DfException {
        List have = docbase.contents(id(), getContentType(), _session);
        java.util.Map byFormat = new java.util.HashMap();
        for (Iterator it = have.iterator(); it.hasNext();) {
            DfPersistentObject c = (DfPersistentObject) it.next();
            if (!_formats.containsKey(c.getString("full_format"))) docbase.remove(c.id());
            else byFormat.put(c.getString("full_format"), c);
        }
        for (Iterator it = _formats.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            String format = (String) e.getKey();
            List pages = (List) e.getValue();
            DfPersistentObject c = (DfPersistentObject) byFormat.get(format);
            if (c == null) {
                c = docbase.create("dmr_content", _session);
                c.values("parent_id").add(first("r_object_id"));
                c.put("full_format", format);
                DfPersistentObject f = docbase.find("dm_format", "name", format, _session);
                String ext = f == null ? format : f.getString("dos_extension");
                c.put("set_file", getObjectName() + (getObjectName().endsWith("." + ext) ? "" : "." + ext));
                c.put("set_time", new DfTime(new Date()));
            }
            c.put("page_count", Integer.valueOf(pages.size()));
            c.put("content_size", Integer.valueOf(pages.isEmpty() ? 0 : ((byte[]) pages.get(0)).length));
            c.put("rendition", Integer.valueOf(format.equals(getContentType()) ? 0 : 2));
            docbase.store(c);
        }
    }

    /** Adds (or replaces) the rendition of this object's content in format, as a rendition server does. */
    void addRendition(byte[] content, String format) throws DfException {
        if (format.equals(getContentType())) throw new DfException("Format " + format + " is the primary format of " + id());
        List pages = new ArrayList();
        pages.add(content);
        formats().put(format, pages);
    }

    // ---- security: accessors with permits 1 (none) .. 7 (delete); dm_world and dm_owner are special

    public int getPermit() throws DfException { return permitOf(_session.getLoginUserName()); }

    int permitOf(String user) throws DfException {
        IDfUser u = _session.getUser(user);
        if (u != null && u.isSuperUser()) return IDfACL.DF_PERMIT_DELETE;
        int permit = IDfACL.DF_PERMIT_NONE;
        for (int i = 0; i < getAccessorCount(); i++) {
            String name = getAccessorName(i);
            boolean applies = name.equals(user) || name.equals("dm_world")
                || (name.equals("dm_owner") && user.equals(getOwnerName()));
            IDfGroup g = applies ? null : _session.getGroup(name);
            if (g != null) {
                for (int j = 0; j < g.getAllUsersNamesCount() && !applies; j++) applies = user.equals(g.getAllUsersNames(j));
            }
            if (applies) permit = Math.max(permit, getRepeatingInt("r_accessor_permit", i));
        }
        return permit;
    }

    /**
     * The extended permit is always 0 in this stub, because grant ignores extendedPermission and
     * stores 0; DFC reports the extended permits actually granted.
     */
    public int getXPermit(String accessorName) throws DfException {
        int i = strings("r_accessor_name").indexOf(accessorName == null ? _session.getLoginUserName() : accessorName);
        return i < 0 ? 0 : getRepeatingInt("r_accessor_xpermit", i);
    }

    public boolean hasPermission(String permitName, String accessorName) throws DfException {
        String[] permits = { "", "NONE", "BROWSE", "READ", "RELATE", "VERSION", "WRITE", "DELETE" };
        int wanted = java.util.Arrays.asList(permits).indexOf(permitName.toUpperCase());
        return wanted > 0 && permitOf(accessorName) >= wanted;
    }

    public int getAccessorCount() throws DfException { return getValueCount("r_accessor_name"); }
    public String getAccessorName(int index) throws DfException { return getRepeatingString("r_accessor_name", index); }
    public String getAccessorPermit(int index) throws DfException { return getRepeatingString("r_accessor_permit", index); }
    public int getAccessorXPermit(int index) throws DfException { return getRepeatingInt("r_accessor_xpermit", index); }

    /**
     * extendedPermission is ignored in this stub, whereas DFC also grants the named extended
     * permits to the accessor.
     */
    public void grant(String accessorName, int permit, String extendedPermission) throws DfException {
        int i = strings("r_accessor_name").indexOf(accessorName);
        if (i < 0) {
            values("r_accessor_name").add(accessorName);
            values("r_accessor_permit").add(Integer.valueOf(permit));
            values("r_accessor_xpermit").add(Integer.valueOf(0));
        } else {
            values("r_accessor_permit").set(i, Integer.valueOf(permit));
        }
    }

    /**
     * extendedPermission is ignored here, so the whole accessor entry is removed, whereas DFC can
     * revoke just the named extended permits.
     */
    public void revoke(String accessorName, String extendedPermission) throws DfException {
        int i = strings("r_accessor_name").indexOf(accessorName);
        if (i >= 0) {
            values("r_accessor_name").remove(i);
            values("r_accessor_permit").remove(i);
            values("r_accessor_xpermit").remove(i);
        }
    }

    // ---- folders

    public int getFolderIdCount() throws DfException { return getValueCount("i_folder_id"); }
    public IDfId getFolderId(int index) throws DfException { return getRepeatingId("i_folder_id", index); }

    /** The folder named by a path ("/Cabinet/Folder") or an object id. */
    IDfFolder folder(String folderSpec) throws DfException {
        DfPersistentObject f = folderSpec.startsWith("/")
            ? docbase().find("dm_folder", "r_folder_path", folderSpec, _session)
            : docbase().fetch(folderSpec, _session);
        if (f == null || !(f instanceof IDfFolder)) throw new DfException("Folder not found: " + folderSpec);
        return (IDfFolder) f;
    }

    public void link(String folderSpec) throws DfException {
        IDfId folderId = folder(folderSpec).getObjectId();
        if (!values("i_folder_id").contains(folderId)) values("i_folder_id").add(folderId);
    }

    public void unlink(String folderSpec) throws DfException {
        values("i_folder_id").remove(folder(folderSpec).getObjectId());
    }

    // ---- content: the pages of each format; the primary format is a_content_type, others are renditions

    Map formats() throws DfException {
        if (_formats == null) {
            Map stored = (Map) docbase()._content.get(id());
            _formats = new LinkedHashMap();
            if (stored != null) {
                for (Iterator it = stored.entrySet().iterator(); it.hasNext();) {
                    Map.Entry e = (Map.Entry) it.next();
                    _formats.put(e.getKey(), new ArrayList((List) e.getValue()));
                }
            }
        }
        return _formats;
    }

    List pages(String format) throws DfException {
        List l = (List) formats().get(format);
        return l == null ? new ArrayList() : l;
    }

    public int getPageCount() throws DfException { return getInt("r_page_cnt"); }
    public String getContentType() throws DfException { return getString("a_content_type"); }

    public IDfFormat getFormat() throws DfException {
        DfPersistentObject f = docbase().find("dm_format", "name", getContentType(), _session);
        if (f == null) {
            // a format the docbase does not list yet: registered with an unknown MIME type
            f = docbase().create("dm_format", _session);
            f.put("name", getContentType());
            f.put("mime_type", "application/octet-stream");
            f.put("dos_extension", getContentType());
            docbase().store(f);
        }
        return (IDfFormat) f;
    }

    public int getContentSize() throws DfException { return getContentEx(getContentType(), 0).available(); }

    public ByteArrayInputStream getContent() throws DfException { return getContentEx(getContentType(), 0); }

    public ByteArrayInputStream getContentEx(String format, int pageNumber) throws DfException {
        List pages = pages(format);
        if (pageNumber < 0 || pageNumber >= pages.size()) throw new DfException("Object " + id() + " has no page " + pageNumber + " in format " + format);
        return new ByteArrayInputStream((byte[]) pages.get(pageNumber));
    }

    public boolean setContentEx(ByteArrayOutputStream content, String format, int pageNumber) throws DfException {
        String old = getContentType();
        if (old.length() > 0 && !old.equals(format)) formats().put(format, formats().remove(old));
        List pages = pages(format);
        formats().put(format, pages);
        if (pageNumber > pages.size()) throw new DfException("Page " + pageNumber + " follows no page " + (pageNumber - 1));
        if (pageNumber == pages.size()) pages.add(content.toByteArray());
        else pages.set(pageNumber, content.toByteArray());
        put("a_content_type", format);
        put("r_page_cnt", Integer.valueOf(pages.size()));
        return true;
    }

    /** The content objects (dmr_content) of this object: the primary content first, then its renditions. */
    public IDfCollection getRenditions(String attrNames) throws DfException {
        return new DfCollection(_session, docbase().contents(id(), getContentType(), _session), attrNames);
    }

    public void removeRenditionEx(String format, int pageNumber, boolean atomic) throws DfException {
        // pageNumber is ignored in this stub: every page of the format is dropped at once.
        if (format.equals(getContentType()) || formats().remove(format) == null) throw new DfException("No rendition in format " + format);
        if (atomic) save();
    }

    // ---- versions

    /** Every stored version of this object (same chronicle id). */
    List versions() throws DfException {
        List l = new ArrayList();
        Object chronicle = first("i_chronicle_id");
        for (Iterator it = docbase().all("dm_sysobject", _session).iterator(); it.hasNext();) {
            DfPersistentObject o = (DfPersistentObject) it.next();
            if (chronicle != null && chronicle.equals(o.first("i_chronicle_id"))) l.add(o);
        }
        return l;
    }

    public IDfCollection getVersions(String attrNames) throws DfException { return new DfCollection(_session, versions(), attrNames); }

    public void checkout() throws DfException {
        if (isCheckedOut()) throw new DfException("Object " + id() + " is already checked out by " + getLockOwner());
        put("r_lock_owner", _session.getLoginUserName());
        put("r_lock_date", new DfTime(new Date()));
        save();
    }

    public void cancelCheckout() throws DfException {
        put("r_lock_owner", "");
        put("r_lock_date", DfTime.DF_NULLDATE);
        save();
    }

    /** Stores this copy as a new version; the numeric label goes up by one minor step. */
    public IDfId checkin(boolean keepLock, String versionLabels) throws DfException {
        DfDocbase d = docbase();
        String oldLabel = getImplicitVersionLabel();
        DfSysObject old = (DfSysObject) d.fetch(id(), _session);
        if (old != null) {
            old.values("r_version_label").remove("CURRENT");
            old.put("i_latest_flag", Boolean.FALSE);
            d.store(old);
        }
        Map formats = formats();
        DfSysObject next = (DfSysObject) copy(_session);
        next.put("i_antecedent_id", first("r_object_id"));
        next.put("r_object_id", d.newId(getObjectId().getTypePart()));
        List labels = next.values("r_version_label");
        labels.clear();
        int dot = oldLabel.lastIndexOf('.');
        try {
            labels.add(oldLabel.substring(0, dot + 1) + (Integer.parseInt(oldLabel.substring(dot + 1)) + 1));
        } catch (RuntimeException e) {
            labels.add(oldLabel + ".1");
        }
        if (versionLabels != null) {
            String[] extra = versionLabels.split(",");
            for (int i = 0; i < extra.length; i++) if (extra[i].trim().length() > 0) labels.add(extra[i].trim());
        }
        if (!labels.contains("CURRENT")) labels.add("CURRENT");
        if (!keepLock) { next.put("r_lock_owner", ""); next.put("r_lock_date", DfTime.DF_NULLDATE); }
        next._formats = formats;
        next.save();
        return next.getObjectId();
    }

    public void destroyAllVersions() throws DfException {
        for (Iterator it = versions().iterator(); it.hasNext();) docbase().remove(((DfPersistentObject) it.next()).id());
    }

    // ---- virtual documents: the children are kept as relationship ids "<parent>.<child>.<binding>"

    public boolean isVirtualDocument() throws DfException { return getInt("r_is_virtual_doc") != 0; }
    public void setIsVirtualDocument(boolean virtual) throws DfException { put("r_is_virtual_doc", Integer.valueOf(virtual ? 1 : 0)); }

    /**
     * versionLabel and followRootAssembly are ignored in this stub, unlike DFC, which uses them to
     * choose which versions the virtual document assembles.
     */
    public IDfVirtualDocument asVirtualDocument(String versionLabel, boolean followRootAssembly) throws DfException {
        return new DfVirtualDocument(this);
    }

    public IDfId appendPart(IDfId componentId, String versionLabel, boolean useNodeVerLabel, boolean followAssembly, int copyChild)
        throws DfException {
        // useNodeVerLabel, followAssembly and copyChild are ignored in this stub. The part is kept
        // as a string in i_vd_part, and that string is returned as the id, whereas DFC creates a
        // dmr_containment object and returns that object's id.
        if (docbase().fetch(componentId.getId(), _session) == null) throw new DfException("Component not found: " + componentId);
        if (!_repeating.contains("i_vd_part")) repeating("i_vd_part");
        String relation = id() + "." + componentId.getId() + "." + (versionLabel == null ? "" : versionLabel);
        values("i_vd_part").add(relation);
        return new DfId(relation);
    }

    public void removePart(IDfId relationshipId, double orderNo, boolean orderNoFlag) throws DfException {
        // orderNo and orderNoFlag are ignored in this stub; the part is found only by the
        // relationship string.
        if (!values("i_vd_part").remove(relationshipId.getId())) throw new DfException("No part " + relationshipId);
    }

    // ---- data dictionary

    public String getWidgetType(int environment, String attrName) throws DfException {
        // environment is ignored in this stub; the widget depends only on the attribute's data
        // type and repeating flag.
        return ((DfType) getType()).widget(attrName);
    }

    /**
     * This is always an empty list in this stub, whereas DFC returns the data dictionary's value
     * assistance for the attribute.
     */
    public IDfList getAttrAssistance(String attrName) throws DfException { return new DfList(); }
}
