// Stand-in for com.ibm.mm.sdk.server.DKDatastoreOD (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.server;

import com.ibm.mm.sdk.common.*;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Connection to an OnDemand server, kept in memory by this stand-in (DKODServer, one per server
 * name). Documents come back as DDOs whose pid id is the document id, with one data item per field
 * (property "type"), "DKParts" (the document data) and "DKAnnotations" (its notes). Application
 * group queries take the form WHERE field op 'value' [AND ...].
 */
public class DKDatastoreOD implements dkDatastore, Serializable {
    private String _serverName;
    private String _userId;
    private boolean _connected = false;
    /** ENTITY_TYPE=TEMPLATES in the connect string makes the folders (search templates) the entities. */
    private boolean _folderEntities = false;

    public DKDatastoreOD() {}

    public void connect(String serverName, String userId, String password, String connectString) throws DKException {
        DKODServer s = DKODServer.get(serverName);
        String pw = userId == null ? null : s.passwords.get(userId.toUpperCase());
        if (pw == null || !pw.equals(password))
            throw new DKException("logon to " + serverName + " failed for user " + userId);
        _serverName = serverName;
        _userId = userId.toUpperCase();
        _folderEntities = connectString != null && connectString.toUpperCase().replace(" ", "").contains("ENTITY_TYPE=TEMPLATES");
        _connected = true;
    }

    public void disconnect() { _connected = false; }
    public void destroy() { _connected = false; }
    public boolean isConnected() { return _connected; }
    public String userName() { return _userId; }
    public String datastoreName() { return _serverName == null ? "" : _serverName.toUpperCase(); }
    public String datastoreType() { return "OD"; }

    DKODServer server() {
        if (!_connected)
            throw new IllegalStateException("datastore is not connected");
        return DKODServer.get(_serverName);
    }

    public DKDatastoreDefOD datastoreDef() { return new DKDatastoreDefOD(new DKDatastoreAdminOD(server())); }

    public Object getExtension(String name) throws DKException, Exception {
        if ("DATASTORE_EXTENSION".equals(name)) return new DKDatastoreExtOD(this);
        throw new DKUsageError("no extension " + name);
    }

    /** Application group names, or folder names when connected for templates. */
    public String[] listEntityNames() throws DKException, Exception {
        return (_folderEntities ? server().folders.keySet() : server().appGroups.keySet()).toArray(new String[0]);
    }

    public dkCollection listEntities() throws DKException, Exception {
        DKSequentialCollection c = new DKSequentialCollection();
        for (DKAppGrpDefOD g : server().appGroups.values()) c.addElement(g);
        return c;
    }

    public dkCollection listEntityAttrs(String appGroup) throws DKException, Exception {
        DKAppGrpDefOD g = server().appGroups.get(appGroup);
        if (g != null)
            return g.listAttrs();
        DKFolderOD f = _folderEntities ? server().folders.get(appGroup) : null;
        if (f == null)
            throw new DKUsageError("no application group " + appGroup);
        return f.listAttrs();
    }

    /** The folders, each a copy whose criteria may be set for a search. */
    public dkCollection listSearchableEntities() throws DKException, Exception {
        DKSequentialCollection c = new DKSequentialCollection();
        for (DKFolderOD f : server().folders.values()) c.addElement(f.copy());
        return c;
    }

    // ---- searching

    /** Runs the folder's criteria over the documents of its application groups. */
    public dkResultSetCursor execute(DKFolderOD folder, DKNVPair[] options, Object callback) throws DKException, Exception {
        DKODServer s = server();
        int limit = limit(options);
        List<DKDDO> rows = new ArrayList<DKDDO>();
        synchronized (s) {
            for (DKODServer.Document d : s.documents) {
                if (!folder.getAppGroups().contains(d.appGroup)) continue;
                boolean and = folder.getParametricOp() != 2;
                boolean ok = and;
                for (Object o : ((DKSequentialCollection) folder.listCriteria()).toList()) {
                    DKSearchCriteria c = (DKSearchCriteria) o;
                    if (c.getValues().length == 0) continue;
                    boolean m = c.matches(d.fields.get(c.getName()));
                    ok = and ? ok && m : ok || m;
                }
                if (ok) rows.add(toDDO(d, false));
                if (limit > 0 && rows.size() >= limit) break;
            }
        }
        return new DKResultSetCursor(rows);
    }

    private static final Pattern COND = Pattern.compile("(\\w+)\\s*(<>|>=|<=|=|<|>|(?i:LIKE))\\s*'((?:[^']|'')*)'");

    /** Runs WHERE field op 'value' [AND ...] over the application group named by APPL_GROUP. */
    public dkResultSetCursor execute(String query, short queryType, DKNVPair[] options) throws DKException, Exception {
        DKODServer s = server();
        Object group = DKNVPair.valueOf(options, "APPL_GROUP");
        if (group == null || !s.appGroups.containsKey(group.toString()))
            throw new DKUsageError("no application group " + group);
        Object content = DKNVPair.valueOf(options, "CONTENT");
        boolean withContent = content != null && "YES".equalsIgnoreCase(content.toString());
        String where = query == null ? "" : query.replaceFirst("(?i)^\\s*WHERE", "").replaceFirst("(?i)\\s+SORTBY.*$", "");
        List<DKSearchCriteria> conds = new ArrayList<DKSearchCriteria>();
        Matcher m = COND.matcher(where);
        while (m.find()) {
            DKSearchCriteria c = new DKSearchCriteria(m.group(1), m.group(1), (short) 1);
            String op = m.group(2).toUpperCase();
            c.setOperator((short) (op.equals("=") ? 1 : op.equals("<>") ? 2 : op.equals(">") ? 3 : op.equals("<") ? 4
                    : op.equals("LIKE") ? 5 : op.equals(">=") ? 13 : 14));
            c.setValue(m.group(3).replace("''", "'"));
            conds.add(c);
        }
        int limit = limit(options);
        List<DKDDO> rows = new ArrayList<DKDDO>();
        synchronized (s) {
            for (DKODServer.Document d : s.documents) {
                if (!d.appGroup.equals(group.toString())) continue;
                boolean ok = true;
                for (DKSearchCriteria c : conds) ok = ok && c.matches(d.fields.get(c.getName()));
                if (ok) rows.add(toDDO(d, withContent));
                if (limit > 0 && rows.size() >= limit) break;
            }
        }
        return new DKResultSetCursor(rows);
    }

    private static int limit(DKNVPair[] options) {
        Object max = DKNVPair.valueOf(options, "MAX_RESULTS");
        return max == null ? 0 : Integer.parseInt(max.toString().trim());
    }

    // ---- DDOs

    private DKPid pid(DKODServer.Document d) {
        DKPid pid = new DKPid();
        pid.setDatastoreType("OD");
        pid.setDatastoreName(datastoreName());
        pid.setObjectType(d.appGroup);
        pid.setId(d.id);
        return pid;
    }

    private DKDDO toDDO(DKODServer.Document d, boolean withContent) throws DKUsageError {
        DKDDO ddo = new DKDDO(this, pid(d));
        fill(ddo, d, withContent);
        return ddo;
    }

    private void fill(DKDDO ddo, DKODServer.Document d, boolean withContent) throws DKUsageError {
        DKAppGrpDefOD g = server().appGroups.get(d.appGroup);
        ddo.addProperty("document mimetype", d.mimeType);
        for (Map.Entry<String, String> e : d.fields.entrySet()) {
            short id = ddo.addData("ATTR", e.getKey());
            ddo.setData(id, e.getValue());
            short type = 1;
            try {
                type = g == null ? 1 : g.getAttr(e.getKey()).getType();
            } catch (DKException x) {
                // a field the group no longer defines is reported as a string
            }
            ddo.addDataProperty(id, "type", Short.valueOf(type));
        }
        if (withContent) {
            DKParts parts = new DKParts();
            DKBlobOD data = new DKBlobOD(new DKPidXDOOD(d.id, 1, 1), d.content, d.mimeType, Long.parseLong(d.id));
            if (d.resources != null) data.setAffiliatedData("resources", d.resources);
            parts.addElement(data);
            ddo.setData(ddo.addData("DKPARTS", "DKParts"), parts);
            DKParts notes = new DKParts();
            int n = 1;
            for (DKAnnotationOD a : d.notes) {
                DKBlobOD note = new DKBlobOD(new DKPidXDOOD(d.id, 8, n++), a.getText().getBytes(), "text/plain", Long.parseLong(d.id));
                note.addExtension("dkAnnotationExt", a);
                notes.addElement(note);
            }
            ddo.setData(ddo.addData("DKANNOTATIONS", "DKAnnotations"), notes);
            ddo.addDataProperty(ddo.dataId("DKParts"), "type", Short.valueOf((short) 1073));
            ddo.addDataProperty(ddo.dataId("DKAnnotations"), "type", Short.valueOf((short) 1073));
        }
    }

    /** Loads the document's fields, data and notes into a DDO made from its pid. */
    public void retrieveObject(DKDDO ddo) throws DKException, Exception {
        retrieveObject(ddo, 0);
    }

    public void retrieveObject(DKDDO ddo, int options) throws DKException {
        DKODServer.Document d = server().find(ddo.getPidObject().getId());
        if (d == null)
            throw new DKException("document " + ddo.getPidObject().getId() + " not found");
        DKDDO fresh = new DKDDO(this, pid(d));
        fill(fresh, d, true);
        ddo.copyFrom(fresh);
    }

    public void addObject(DKDDO ddo) throws DKException { throw new DKUsageError("documents are loaded into OnDemand, not added"); }
    public void updateObject(DKDDO ddo, int options) throws DKException { throw new DKUsageError("OnDemand documents are read-only"); }
    public void deleteObject(DKDDO ddo, int options) throws DKException { throw new DKUsageError("OnDemand documents are read-only"); }
}
