// Stand-in for the docbase (repository) behind the Documentum Foundation Classes: not a DFC type.
// It keeps every object of one docbase in memory, shared by the sessions opened on it.
package com.documentum.fc.client;

import com.documentum.fc.common.*;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DfDocbase {
    private static final Map DOCBASES = new HashMap();

    final String _name;
    final int _docbaseId;
    /** r_object_id -> stored object (sessions work on copies and save them back) */
    private final Map _objects = new LinkedHashMap();
    /** content pages of each object: r_object_id -> List of byte[] */
    final Map _content = new HashMap();
    private long _nextId = 1;
    /** Session IDs are numbered across the JVM: the client keeps every docbase's sessions in one table. */
    private static int _nextSession = 1;

    static synchronized DfDocbase get(String name) {
        DfDocbase d = (DfDocbase) DOCBASES.get(name);
        // The docbase ID here is only the order in which the name was first opened in this JVM,
        // whereas a real docbase has an ID fixed when it is installed. The same name can therefore
        // get another ID, and so other object IDs, in another run.
        if (d == null) { d = new DfDocbase(name, DOCBASES.size() + 1); DOCBASES.put(name, d); }
        return d;
    }

    private DfDocbase(String name, int docbaseId) {
        _name = name;
        _docbaseId = docbaseId;
        // the built-in types: name, super type, id tag, attributes (name:type[:r] with type S,I,B,D,T,X=id)
        defineType("dm_sysobject", "", 0x08, "object_name:S title:S subject:S authors:S:r keywords:S:r r_object_type:S"
            + " r_creation_date:T r_modify_date:T r_modifier:S owner_name:S a_content_type:S r_page_cnt:I"
            + " r_version_label:S:r i_chronicle_id:X i_antecedent_id:X i_latest_flag:B r_lock_owner:S r_lock_date:T"
            + " i_folder_id:X:r r_is_virtual_doc:I r_accessor_name:S:r r_accessor_permit:I:r r_accessor_xpermit:I:r"
            + " a_controlling_app:S r_object_id:X");
        defineType("dm_document", "dm_sysobject", 0x09, "");
        defineType("dm_folder", "dm_sysobject", 0x0b, "r_folder_path:S:r i_ancestor_id:X:r");
        defineType("dm_cabinet", "dm_folder", 0x0c, "is_private:B");
        defineType("dm_process", "dm_sysobject", 0x4b, "r_act_def_id:X:r r_act_name:S:r r_act_type:I:r"
            + " r_link_src_act:S:r r_link_dest_act:S:r r_definition_state:I");
        defineType("dm_activity", "dm_sysobject", 0x4c, "r_package_name:S:r r_package_type:S:r r_package_oprtn:S:r"
            + " r_port_name:S:r r_port_type:S:r signoff_required:B exec_type:I performer_flag:I performer_type:I performer_name:S");
        defineType("dm_router", "dm_sysobject", 0x0d, "");
        defineType("dm_workflow", "", 0x4d, "object_name:S process_id:X r_creator_name:S supervisor_name:S"
            + " r_runtime_state:I instructions:S:r r_alias_set_id:X r_object_id:X");
        defineType("dmi_workitem", "", 0x4a, "r_workflow_id:X r_act_def_id:X r_act_seqno:I r_performer_name:S"
            + " r_creation_date:T r_due_date:T r_runtime_state:I r_priority:I r_auto_method_id:X r_exec_os_error:S"
            + " r_exec_result_id:X r_queue_item_id:X return_value:I r_exec_launch:B r_exec_time_out:B"
            + " r_sign_off_req:B is_delegatable:B is_manual_transition:B repeatable_invoke:B r_ext_performer:S:r"
            + " r_output_port:S:r r_next_activity:S:r r_previous_activity:S:r r_object_id:X");
        defineType("dmi_queue_item", "", 0x1b, "name:S item_id:X item_name:S router_id:X due_date:T task_state:S"
            + " task_name:S date_sent:T actual_start_date:T dequeued_date:T sign_off_user:S"
            + " delete_flag:B event:S message:S r_object_id:X");
        defineType("dmi_package", "", 0x49, "r_workflow_id:X r_act_seqno:I r_package_name:S r_package_type:S"
            + " r_component_id:X:r r_note_text:S:r r_note_persistent:B:r r_port_name:S r_package_label:S"
            + " r_note_flag:I start_activity:S r_object_id:X");
        defineType("dm_user", "", 0x11, "user_name:S user_os_name:S user_password:S user_state:I user_privileges:I"
            + " r_is_group:B r_object_id:X");
        defineType("dm_group", "", 0x12, "group_name:S users_names:S:r groups_names:S:r i_all_users_names:S:r r_object_id:X");
        defineType("dm_acl", "", 0x45, "object_name:S owner_name:S r_accessor_name:S:r r_accessor_permit:I:r r_object_id:X");
        defineType("dm_format", "", 0x27, "name:S mime_type:S dos_extension:S description:S com_class_id:S can_index:B r_object_id:X");
        defineType("dmr_content", "", 0x06, "parent_id:X:r full_format:S set_file:S set_time:T page_count:I content_size:I rendition:I"
            + " r_object_id:X");
        defineType("dm_alias_set", "", 0x66, "object_name:S alias_name:S:r alias_value:S:r alias_description:S:r r_object_id:X");
        defineType("dm_docbase_config", "", 0x3c, "object_name:S default_app_permit:I r_server_version:S r_object_id:X");
        // A real docbase is installed with cabinets, groups, ACLs and many more types. This one
        // starts with only the types above, this config object and the formats below.
        DfPersistentObject config = create("dm_docbase_config", null);
        config.put("object_name", name);
        config.put("default_app_permit", Integer.valueOf(3));
        config.put("r_server_version", "5.3.0.000 in-memory stand-in");
        store(config);
        // the formats a docbase is installed with: name, mime type, extension, description
        String[] formats = { "text text/plain txt Text", "crtext text/plain txt Text_(Windows)", "html text/html htm HTML",
            "xml text/xml xml XML", "pdf application/pdf pdf PDF", "msw8 application/msword doc Word",
            "gif image/gif gif GIF", "jpeg image/jpeg jpg JPEG", "tiff image/tiff tif TIFF", "png image/png png PNG",
            "zip application/zip zip ZIP", "zip_html application/zip zip Zipped_HTML" };
        // Only these twelve formats exist in this stub, far fewer than a real docbase is installed
        // with.
        for (int i = 0; i < formats.length; i++) {
            String[] f = formats[i].split(" ");
            DfPersistentObject format = create("dm_format", null);
            format.put("name", f[0]);
            format.put("mime_type", f[1]);
            format.put("dos_extension", f[2]);
            format.put("description", f[3].replace('_', ' '));
            format.put("com_class_id", f[0].equals("crtext") ? " " : "{" + f[0] + "}");
            format.put("can_index", Boolean.valueOf(f[1].startsWith("text/") || f[0].equals("pdf") || f[0].equals("msw8")));
            store(format);
        }
    }

    /**
     * Each type here carries only the attributes listed for it, a small part of the real type.
     * Every string attribute also gets attr_length 255, whatever length the real type defines.
     */
    private void defineType(String name, String superName, int tag, String attrs) {
        DfType t = new DfType(null);
        t.put("r_object_id", newId(0x03));
        t.put("name", name);
        t.put("super_name", superName);
        t.put("r_object_type", "dm_type");
        t.put("id_tag", Integer.valueOf(tag));
        String[] names = { "attr_name", "attr_type", "attr_repeating", "attr_length" };
        for (int i = 0; i < names.length; i++) t.repeating(names[i]);
        String[] defs = attrs.trim().length() == 0 ? new String[0] : attrs.trim().split("\\s+");
        for (int i = 0; i < defs.length; i++) {
            String[] p = defs[i].split(":");
            t.values("attr_name").add(p[0]);
            t.values("attr_type").add(Integer.valueOf("BISXTD".indexOf(p[1])));
            t.values("attr_repeating").add(Boolean.valueOf(p.length > 2));
            t.values("attr_length").add(Integer.valueOf("S".equals(p[1]) ? 255 : 0));
        }
        _objects.put(t.first("r_object_id").toString(), t);
    }

    static synchronized String newSessionId() { return "s" + (_nextSession++); }

    synchronized IDfId newId(int tag) {
        String hex = Long.toHexString(_nextId++);
        return new DfId(String.format("%02x%06x", Integer.valueOf(tag), Integer.valueOf(_docbaseId)) + "00000000".substring(hex.length()) + hex);
    }

    /** The dm_type object of name, or null. */
    synchronized DfType type(String name) {
        for (Iterator it = _objects.values().iterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof DfType && name.equalsIgnoreCase(String.valueOf(((DfType) o).first("name")))) return (DfType) o;
        }
        return null;
    }

    /** true when type is typeName or one of its subtypes. */
    boolean isA(String type, String typeName) {
        for (DfType t = type(type); t != null; t = type(String.valueOf(t.first("super_name")))) {
            if (typeName.equalsIgnoreCase(String.valueOf(t.first("name")))) return true;
        }
        return false;
    }

    /** A new object of typeName, with every attribute of its type (and super types) present. */
    synchronized DfPersistentObject create(String typeName, DfSession session) {
        DfType type = type(typeName);
        if (type == null) return null;
        DfPersistentObject o;
        if (isA(typeName, "dm_document")) o = new DfDocument(session);
        else if (isA(typeName, "dm_folder")) o = new DfFolder(session);
        else if (isA(typeName, "dm_process")) o = new DfProcess(session);
        else if (isA(typeName, "dm_activity")) o = new DfActivity(session);
        else if (isA(typeName, "dm_router")) o = new DfRouter(session);
        else if (isA(typeName, "dm_sysobject")) o = new DfSysObject(session);
        else if (isA(typeName, "dm_workflow")) o = new DfWorkflow(session);
        else if (isA(typeName, "dmi_workitem")) o = new DfWorkitem(session);
        else if (isA(typeName, "dmi_package")) o = new DfPackage(session);
        else if (isA(typeName, "dm_user")) o = new DfUser(session);
        else if (isA(typeName, "dm_group")) o = new DfGroup(session);
        else if (isA(typeName, "dm_acl")) o = new DfACL(session);
        else if (isA(typeName, "dm_format")) o = new DfFormat(session);
        else if (isA(typeName, "dm_alias_set")) o = new DfAliasSet(session);
        else o = new DfPersistentObject(session);
        int tag = 0;
        for (DfType t = type; t != null; t = type(String.valueOf(t.first("super_name")))) {
            if (tag == 0) tag = ((Integer) t.first("id_tag")).intValue();
            for (int i = 0; i < t.values("attr_name").size(); i++) {
                String a = (String) t.values("attr_name").get(i);
                if (((Boolean) t.values("attr_repeating").get(i)).booleanValue()) o.repeating(a);
                else if (!o._attrs.containsKey(a)) o.valuesForUpdate(a);
            }
        }
        o.put("r_object_id", newId(tag));
        o.put("r_object_type", type.first("name"));
        o._new = true;
        return o;
    }

    /** Saves a copy of o as the stored version of its r_object_id. */
    synchronized void store(DfPersistentObject o) {
        // A server refuses to save an object that has changed since it was fetched. This stub
        // keeps no version stamp, so the last save wins.
        DfPersistentObject copy = o.copy(null);
        copy._new = false;
        _objects.put(o.first("r_object_id").toString(), copy);
    }

    synchronized void remove(String id) {
        _objects.remove(id);
        _content.remove(id);
        // the content objects of a removed sysobject go with it
        for (Iterator it = _objects.values().iterator(); it.hasNext();) {
            DfPersistentObject o = (DfPersistentObject) it.next();
            if ("dmr_content".equals(String.valueOf(o.first("r_object_type"))) && String.valueOf(o.first("parent_id")).equals(id)) it.remove();
        }
    }

    /** The dmr_content objects of sysobject id, as copies for session: the primary format first. */
    synchronized List contents(String id, String primaryFormat, DfSession session) {
        List l = new ArrayList();
        for (Iterator it = all("dmr_content", session).iterator(); it.hasNext();) {
            DfPersistentObject c = (DfPersistentObject) it.next();
            if (!String.valueOf(c.first("parent_id")).equals(id)) continue;
            if (String.valueOf(c.first("full_format")).equals(primaryFormat)) l.add(0, c);
            else l.add(c);
        }
        return l;
    }

    /** A copy of the stored object of id for session, or null. */
    synchronized DfPersistentObject fetch(String id, DfSession session) {
        DfPersistentObject o = (DfPersistentObject) _objects.get(id);
        return o == null ? null : o.copy(session);
    }

    /** Copies (for session) of every stored object of typeName or its subtypes. */
    synchronized List all(String typeName, DfSession session) {
        List result = new ArrayList();
        for (Iterator it = _objects.values().iterator(); it.hasNext();) {
            DfPersistentObject o = (DfPersistentObject) it.next();
            String t = o instanceof DfType ? "dm_type" : String.valueOf(o.first("r_object_type"));
            if (t.equalsIgnoreCase(typeName) || (!(o instanceof DfType) && isA(t, typeName))) result.add(o.copy(session));
        }
        return result;
    }

    /** The first stored object of typeName whose attribute attr equals value, as a copy for session. */
    DfPersistentObject find(String typeName, String attr, String value, DfSession session) {
        for (Iterator it = all(typeName, session).iterator(); it.hasNext();) {
            DfPersistentObject o = (DfPersistentObject) it.next();
            if (value != null && value.equals(String.valueOf(o.first(attr)))) return o;
        }
        return null;
    }

    synchronized boolean hasUsers() { return !all("dm_user", null).isEmpty(); }

    static Collection names(List objects, String attr) {
        List l = new ArrayList();
        for (Iterator it = objects.iterator(); it.hasNext();) l.add(String.valueOf(((DfTypedObject) it.next()).first(attr)));
        return l;
    }
}
