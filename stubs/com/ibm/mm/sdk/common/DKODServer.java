// Stand-in for com.ibm.mm.sdk.common.DKODServer (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory OnDemand server this stand-in keeps, one per server name in the VM: users,
 * application groups, folders and the stored documents.
 */
public class DKODServer implements Serializable {
    private static final Map<String, DKODServer> SERVERS = new HashMap<String, DKODServer>();

    public final String name;
    public final Map<String, String> passwords = new LinkedHashMap<String, String>();
    /** user -> rights (see DKCommonPrivilege) */
    public final Map<String, Integer> rights = new HashMap<String, Integer>();
    public final Map<String, Boolean> admins = new HashMap<String, Boolean>();
    public final Map<String, DKAppGrpDefOD> appGroups = new LinkedHashMap<String, DKAppGrpDefOD>();
    public final Map<String, DKFolderOD> folders = new LinkedHashMap<String, DKFolderOD>();
    public final List<Document> documents = new ArrayList<Document>();
    private long _nextId = 1;

    /** One stored document: its application group, field values, data and notes. */
    public static class Document implements Serializable {
        public String id;
        public String appGroup;
        public Map<String, String> fields = new LinkedHashMap<String, String>();
        public byte[] content = new byte[0];
        public String mimeType = "application/octet-stream";
        public byte[] resources;
        public List<DKAnnotationOD> notes = new ArrayList<DKAnnotationOD>();
    }

    private DKODServer(String name) { this.name = name; }

    public static synchronized DKODServer get(String serverName) {
        String key = serverName == null ? "" : serverName.toUpperCase();
        DKODServer s = SERVERS.get(key);
        if (s == null) {
            s = new DKODServer(key);
            SERVERS.put(key, s);
        }
        return s;
    }

    public synchronized void addUser(String user, String password, int userRights, boolean admin) {
        passwords.put(user.toUpperCase(), password);
        rights.put(user.toUpperCase(), userRights);
        admins.put(user.toUpperCase(), admin);
    }

    public synchronized Document store(String appGroup, Map<String, String> fieldValues, byte[] content, String mimeType) {
        Document d = new Document();
        d.id = String.valueOf(_nextId++);
        d.appGroup = appGroup;
        d.fields.putAll(fieldValues);
        d.content = content;
        d.mimeType = mimeType;
        documents.add(d);
        return d;
    }

    public synchronized Document find(String id) {
        for (Document d : documents)
            if (d.id.equals(id)) return d;
        return null;
    }
}
