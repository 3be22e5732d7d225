// Stand-in for the FileNet P8 Content Engine server behind the Java API (not an API type): it keeps
// the realm's users and groups (read from the directory given by system properties, see
// readDirectory) and every object store in memory, shared by all sessions.
package com.filenet.wcm.api;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class P8Server {
    /** user name -> password */
    static final Map USERS = new LinkedHashMap();
    /** user or group name -> List of the names of the groups it belongs to */
    static final Map MEMBERSHIP = new HashMap();
    static final List GROUPS = new ArrayList();
    /** object store name -> Store */
    static final Map STORES = new LinkedHashMap();

    static {
        // The object stores of this server: named by the system property
        // com.filenet.wcm.api.objectstores (comma-separated), by default one store "ObjectStore".
        String[] names = System.getProperty("com.filenet.wcm.api.objectstores", "ObjectStore").split(",");
        for (int i = 0; i < names.length; i++) if (names[i].trim().length() > 0) STORES.put(names[i].trim(), new Store(names[i].trim()));
    }

    /** The ids every object store gives its Document and Folder classes. */
    static final String DOCUMENT_CLASS_ID = "{01A3A8C2-7AEC-11D1-A31B-0020AF9FBB1C}";
    static final String FOLDER_CLASS_ID = "{01A3A8CA-7AEC-11D1-A31B-0020AF9FBB1C}";

    static String newId() { return "{" + java.util.UUID.randomUUID().toString().toUpperCase() + "}"; }

    /**
     * Checks user and password. The first user to log on to a server without users becomes its
     * administrator; later users must be known with that password.
     */
    static synchronized void authenticate(String user, String password) {
        if (user == null || user.length() == 0) throw new RemoteServerException("No user name given");
        readDirectory();
        if (USERS.isEmpty()) USERS.put(user, password);
        if (!USERS.containsKey(user) || !String.valueOf(USERS.get(user)).equals(String.valueOf(password)))
            throw new RemoteServerException("Authentication failed for user " + user);
    }

    /**
     * Adds the users and groups of the directory the realm reads: the system properties
     * com.filenet.wcm.api.users ("name:password,...") and com.filenet.wcm.api.groups
     * ("group:member member,..."; a member may be a user or another group).
     */
    static synchronized void readDirectory() {
        // Every call reads the directory again but only adds to it. A user or group removed from
        // the properties stays known until the JVM exits, unlike a real directory.
        String[] users = System.getProperty("com.filenet.wcm.api.users", "").split(",");
        for (int i = 0; i < users.length; i++) {
            int colon = users[i].indexOf(':');
            if (colon > 0) USERS.put(users[i].substring(0, colon).trim(), users[i].substring(colon + 1));
        }
        String[] groups = System.getProperty("com.filenet.wcm.api.groups", "").split(",");
        for (int i = 0; i < groups.length; i++) {
            String[] g = groups[i].split(":");
            if (g[0].trim().length() == 0) continue;
            String group = g[0].trim();
            if (!GROUPS.contains(group)) GROUPS.add(group);
            String[] members = g.length > 1 ? g[1].trim().split("\\s+") : new String[0];
            for (int j = 0; j < members.length; j++) {
                if (members[j].length() == 0) continue;
                List of = (List) MEMBERSHIP.get(members[j]);
                if (of == null) MEMBERSHIP.put(members[j], of = new ArrayList());
                if (!of.contains(group)) of.add(group);
            }
        }
    }

    /** user, its groups, and their groups, transitively. */
    static synchronized List principals(String user) {
        readDirectory();
        List l = new ArrayList();
        l.add(user);
        for (int i = 0; i < l.size(); i++) {
            List groups = (List) MEMBERSHIP.get(l.get(i));
            for (Iterator it = groups == null ? new ArrayList().iterator() : groups.iterator(); it.hasNext();) {
                Object g = it.next();
                if (!l.contains(g)) l.add(g);
            }
        }
        return l;
    }

    /** One stored object: its class, property values (a List for a multi-valued one) and parts. */
    static class Data {
        final String _id;
        final int _type;
        String _classId;
        final Map _props = new LinkedHashMap();
        final List _permissions = new ArrayList();
        /** content elements: Object[] { byte[] or reference String, file name, MIME type } */
        final List _content = new ArrayList();
        final List _folderIds = new ArrayList();

        Data(String id, int type, String classId) { _id = id; _type = type; _classId = classId; _props.put("Id", id); }

        Data copy(String id) {
            Data d = new Data(id, _type, _classId);
            d._props.putAll(_props);
            d._props.put("Id", id);
            d._permissions.addAll(_permissions);
            d._content.addAll(_content);
            d._folderIds.addAll(_folderIds);
            return d;
        }
    }

    /** An object store: its objects by id, and the descriptions of the Document and Folder classes. */
    static class Store {
        final String _id = newId();
        final String _name;
        final Map _objects = new LinkedHashMap();
        final Data _root;
        final Data _documentClass;
        final Data _folderClass;

        Store(String name) {
            _name = name;
            _documentClass = describe(DOCUMENT_CLASS_ID, "Document", BaseObject.TYPE_DOCUMENT, "DocumentTitle:8 MimeType:8 MajorVersionNumber:6"
                + " MinorVersionNumber:6 VersionStatus:6 IsCurrentVersion:2 IsReserved:2 ContentSize:4");
            _folderClass = describe(FOLDER_CLASS_ID, "Folder", BaseObject.TYPE_FOLDER, "FolderName:8 PathName:8");
            _root = new Data(newId(), BaseObject.TYPE_FOLDER, (String) _folderClass._props.get("Id"));
            _root._props.put("FolderName", "");
            _root._props.put("PathName", "/");
            stamp(_root, "system", true);
            _objects.put(_root._id, _root);
        }

        /** A class description with the common properties and those given as name:dataType. */
        private Data describe(String classId, String className, int objectType, String props) {
            Data c = new Data(classId, BaseObject.TYPE_CLASSDESCRIPTION, null);
            c._props.put("SymbolicName", className);
            c._props.put("DisplayName", className);
            c._props.put("ObjectType", Long.valueOf(objectType));
            List descriptions = new ArrayList();
            String[] all = ("Id:5 Creator:8 DateCreated:3 LastModifier:8 DateLastModified:3 " + props).split(" ");
            for (int i = 0; i < all.length; i++) {
                String[] p = all[i].split(":");
                Data d = new Data(newId(), BaseObject.TYPE_PROPERTYDESCRIPTION, null);
                boolean system = i < 5 || p[0].startsWith("Is") || p[0].startsWith("M") && p[0].endsWith("Number")
                    || p[0].equals("VersionStatus") || p[0].equals("PathName") || p[0].equals("ContentSize");
                d._props.put("SymbolicName", p[0]);
                d._props.put("DisplayName", p[0]);
                d._props.put("DataType", Long.valueOf(Integer.parseInt(p[1])));
                d._props.put("Cardinality", Long.valueOf(0));
                d._props.put("IsSystemOwned", Boolean.valueOf(system));
                d._props.put("IsSystemGenerated", Boolean.valueOf(system));
                d._props.put("IsReadOnly", Boolean.valueOf(system && !p[0].equals("MimeType")));
                d._props.put("IsValueRequired", Boolean.valueOf(p[0].equals("DocumentTitle") || p[0].equals("FolderName")));
                d._props.put("IsSelectable", Boolean.TRUE);
                d._props.put("IsSearchable", Boolean.TRUE);
                d._props.put("IsHidden", Boolean.FALSE);
                d._props.put("IsOrderable", Boolean.valueOf(!p[1].equals("5")));
                d._props.put("MaximumLengthString", Long.valueOf(p[1].equals("8") ? 255 : 0));
                _objects.put(d._id, d);
                descriptions.add(d._id);
            }
            c._props.put("PropertyDescriptions", descriptions);
            _objects.put(c._id, c);
            return c;
        }

        /** The folder with the path ("/a/b"), or null. */
        Data folderByPath(String path) {
            for (Iterator it = _objects.values().iterator(); it.hasNext();) {
                Data d = (Data) it.next();
                if (d._type == BaseObject.TYPE_FOLDER && path.equals(d._props.get("PathName"))) return d;
            }
            return null;
        }
    }

    /** Sets the creation (when new) and modification stamps of an object. */
    static void stamp(Data d, String user, boolean created) {
        Date now = new Date();
        if (created) { d._props.put("Creator", user); d._props.put("DateCreated", now); }
        d._props.put("LastModifier", user);
        d._props.put("DateLastModified", now);
    }
}
