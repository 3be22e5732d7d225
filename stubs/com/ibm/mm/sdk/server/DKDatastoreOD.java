// Stand-in for com.ibm.mm.sdk.server.DKDatastoreOD (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.server;

import com.ibm.mm.sdk.common.*;
import com.ibm.mm.sdk.internal.PFieldStructOD;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Connection to an OnDemand server, kept in memory by this stand-in (DKODServer, one per server
 * name). The connect string option ENTITY_TYPE=TEMPLATES makes the entities the folders (otherwise
 * the application groups). Documents come back as DDOs whose pid id is the document id and whose
 * object type is its application group (a folder search with ENTITY_TYPE=TEMPLATES: the folder),
 * with one data item per field (property "type"), the object property "document mimetype", and,
 * with content, "DKParts" (the document data, part type 1), "DKAnnotations" (notes, type 8) and,
 * for a document loaded with resources, "DKResource".
 * <p>
 * Application group queries are SQL conditions over the group's fields: WHERE with AND, OR, NOT,
 * parentheses, = &lt;&gt; != &lt; &gt; &lt;= &gt;=, [NOT] LIKE (ESCAPE), IS [NOT] NULL, [NOT]
 * BETWEEN, [NOT] IN, then SORTBY field [DESC]; literals in the internal form (see DKODServer).
 */
public class DKDatastoreOD implements dkDatastore, Serializable {
    private String _serverName;
    private String _userId;
    private boolean _connected = false;
    private boolean _templates = false;

    public DKDatastoreOD() {}

    public void connect(String serverName, String userId, String password, String connectString) throws DKException {
        DKODServer s = DKODServer.get(serverName);
        String pw = userId == null ? null : s.passwords.get(userId.toUpperCase());
        if (pw == null || !pw.equals(password))
            throw new DKException("logon to " + serverName + " failed for user " + userId);
        _serverName = serverName;
        _userId = userId.toUpperCase();
        _templates = false;
        for (String option : (connectString == null ? "" : connectString).split(";")) {
            String[] nv = option.split("=", 2);
            if (nv.length == 2 && nv[0].trim().equalsIgnoreCase("ENTITY_TYPE"))
                _templates = nv[1].trim().equalsIgnoreCase("TEMPLATES");
        }
        _connected = true;
    }

    /**
     * disconnect and destroy only clear the connected flag; there is no session to end and no
     * resources to free.
     */
    public void disconnect() { _connected = false; }
    public void destroy() { _connected = false; }
    public boolean isConnected() { return _connected; }
    public String userName() { return _userId; }
    public String datastoreName() { return _serverName == null ? "" : _serverName.toUpperCase(); }
    public String datastoreType() { return "OD"; }

    DKODServer server() {
        // A call on a disconnected datastore fails here with the unchecked IllegalStateException,
        // while the connector's own methods report their failures as DKException.
        if (!_connected)
            throw new IllegalStateException("datastore is not connected");
        return DKODServer.get(_serverName);
    }

    public DKDatastoreDefOD datastoreDef() { return new DKDatastoreDefOD(new DKDatastoreAdminOD(server())); }

    public Object getExtension(String name) throws DKException, Exception {
        if ("DATASTORE_EXTENSION".equals(name)) return new DKDatastoreExtOD(this);
        throw new DKUsageError("no extension " + name);
    }

    public String[] listEntityNames() throws DKException, Exception {
        DKODServer s = server();
        return (_templates ? s.folders.keySet() : s.appGroups.keySet()).toArray(new String[0]);
    }

    public dkCollection listEntities() throws DKException, Exception {
        DKSequentialCollection c = new DKSequentialCollection();
        if (_templates) {
            for (DKFolderOD f : server().folders.values()) c.addElement(f.copy());
        } else {
            for (DKAppGrpDefOD g : server().appGroups.values()) c.addElement(g);
        }
        return c;
    }

    public dkCollection listEntityAttrs(String entity) throws DKException, Exception {
        return _templates ? folder(entity).listAttrs() : appGroup(entity).listAttrs();
    }

    /** The folders, each a copy whose criteria may be set for a search. */
    public dkCollection listSearchableEntities() throws DKException, Exception {
        DKSequentialCollection c = new DKSequentialCollection();
        for (DKFolderOD f : server().folders.values()) c.addElement(f.copy());
        return c;
    }

    private DKAppGrpDefOD appGroup(String name) throws DKException {
        DKAppGrpDefOD g = server().appGroups.get(name);
        if (g == null)
            throw new DKUsageError("no application group " + name);
        return g;
    }

    private DKFolderOD folder(String name) throws DKException {
        DKFolderOD f = server().folders.get(name);
        if (f == null)
            throw new DKUsageError("no folder " + name);
        return f;
    }

    private static short type(DKFolderOD folder, String field) throws DKException {
        return folder.getAttr(field).getType();
    }

    /** The application group field a folder field stands for in the given group, or null. */
    private static String agField(DKFolderOD folder, PFieldStructOD field, String appGroup) {
        int j = folder.getAppGroups().indexOf(appGroup);
        return field == null || j < 0 || j >= field._numAGs ? null : field._agFields[j];
    }

    // ---- searching

    /**
     * Runs the folder's criteria (those with values set) over the documents of its application
     * groups, AND-ed or OR-ed as its parametric operator says.
     */
    public dkResultSetCursor execute(DKFolderOD folder, DKNVPair[] options, Object callback) throws DKException, Exception {
        DKODServer s = server();
        DKFolderOD def = folder(folder.getName());
        int limit = limit(options);
        boolean withContent = withContent(options);
        List<DKSearchCriteria> criteria = new ArrayList<DKSearchCriteria>();
        for (Object o : ((DKSequentialCollection) folder.listCriteria()).toList())
            if (((DKSearchCriteria) o).getValues().length > 0) criteria.add((DKSearchCriteria) o);
        boolean and = folder.getParametricOp() != 2;
        List<DKDDO> rows = new ArrayList<DKDDO>();
        synchronized (s) {
            for (DKODServer.Document d : s.documents) {
                if (!def.getAppGroups().contains(d.appGroup)) continue;
                boolean ok = and;
                for (DKSearchCriteria c : criteria) {
                    boolean m = matches(def, c, d);
                    ok = and ? ok && m : ok || m;
                }
                if (criteria.isEmpty() || ok) rows.add(toDDO(d, _templates ? def : null, withContent));
                if (limit > 0 && rows.size() >= limit) break;
            }
        }
        return new DKResultSetCursor(rows);
    }

    private static boolean matches(DKFolderOD folder, DKSearchCriteria c, DKODServer.Document d) throws DKException {
        PFieldStructOD field = folder.getFieldInfo(c.getName());
        String name = agField(folder, field, d.appGroup);
        if (name == null) return false;
        String value = d.fields.get(name);
        if (value == null) return false;
        short type = type(folder, c.getName());
        String format = field.defaultFormat;
        String[] v = c.getValues();
        if (c.getOperator() == 5 || c.getOperator() == 9) {
            String pattern = v[0];
            Character escape = null;
            int e = pattern.toUpperCase().lastIndexOf(" ESCAPE '");
            if (e >= 0 && pattern.endsWith("'") && pattern.length() == e + 11) {
                escape = pattern.charAt(e + 9);
                pattern = pattern.substring(0, e);
            }
            boolean like = DKODServer.like(DKODServer.toDisplay(type, value, format), pattern, escape);
            return c.getOperator() == 5 ? like : !like;
        }
        int cmp = DKODServer.compare(type, value, DKODServer.toInternal(type, v[0], format));
        switch (c.getOperator()) {
            case 1: return cmp == 0;
            case 2: case 8: return cmp != 0;
            case 3: return cmp > 0;
            case 4: return cmp < 0;
            case 13: return cmp >= 0;
            case 14: return cmp <= 0;
            case 10: case 15:
                if (v.length < 2)
                    throw new DKUsageError("criteria " + c.getName() + ": BETWEEN needs two values");
                boolean in = cmp >= 0 && DKODServer.compare(type, value, DKODServer.toInternal(type, v[1], format)) <= 0;
                return c.getOperator() == 10 ? in : !in;
            default:
                throw new DKUsageError("criteria " + c.getName() + ": operator " + c.getOperator() + " is not supported");
        }
    }

    /** Runs an application group query (see the class comment) over the group named by APPL_GROUP. */
    public dkResultSetCursor execute(String query, short queryType, DKNVPair[] options) throws DKException, Exception {
        DKODServer s = server();
        Object group = DKNVPair.valueOf(options, "APPL_GROUP");
        if (group == null)
            throw new DKUsageError("no application group given (APPL_GROUP)");
        DKAppGrpDefOD g = appGroup(group.toString());
        Sql sql = new Sql(query == null ? "" : query, g);
        int limit = limit(options);
        boolean withContent = withContent(options);
        List<DKODServer.Document> found = new ArrayList<DKODServer.Document>();
        synchronized (s) {
            for (DKODServer.Document d : s.documents)
                if (d.appGroup.equals(g.getName()) && sql.matches(d)) found.add(d);
        }
        if (sql.sortBy != null) {
            final short type = g.getAttr(sql.sortBy).getType();
            final String by = sql.sortBy;
            Collections.sort(found, (a, b) -> {
                String x = a.fields.get(by), y = b.fields.get(by);
                int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : DKODServer.compare(type, x, y);
                return sql.descending ? -c : c;
            });
        }
        List<DKDDO> rows = new ArrayList<DKDDO>();
        for (DKODServer.Document d : found) {
            if (limit > 0 && rows.size() >= limit) break;
            rows.add(toDDO(d, null, withContent));
        }
        return new DKResultSetCursor(rows);
    }

    private static int limit(DKNVPair[] options) {
        Object max = DKNVPair.valueOf(options, "MAX_RESULTS");
        return max == null ? 0 : Integer.parseInt(max.toString().trim());
    }

    private static boolean withContent(DKNVPair[] options) {
        Object content = DKNVPair.valueOf(options, "CONTENT");
        return content != null && "YES".equalsIgnoreCase(content.toString());
    }

    /** An application group query's condition, parsed once and evaluated per document. */
    private static final class Sql {
        private final List<String> t = new ArrayList<String>();
        private final DKAppGrpDefOD group;
        private int p = 0;
        private Object tree;
        String sortBy;
        boolean descending;

        Sql(String text, DKAppGrpDefOD group) throws DKException {
            this.group = group;
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("'(?:[^']|'')*'|<>|!=|<=|>=|[=<>(),]|[^\\s=<>!(),']+").matcher(text);
            int at = 0;
            while (true) {
                while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++;
                if (at >= text.length()) break;
                m.region(at, text.length());
                if (!m.lookingAt())
                    throw new DKUsageError("query not understood at: " + text.substring(at));
                t.add(m.group());
                at = m.end();
            }
            if (p < t.size() && t.get(p).equalsIgnoreCase("WHERE")) p++;
            if (p < t.size() && !t.get(p).equalsIgnoreCase("SORTBY")) tree = or();
            if (p < t.size() && t.get(p).equalsIgnoreCase("SORTBY")) {
                p++;
                sortBy = field(next());
                if (p < t.size() && (t.get(p).equalsIgnoreCase("DESC") || t.get(p).equalsIgnoreCase("ASC")))
                    descending = next().equalsIgnoreCase("DESC");
            }
            if (p < t.size())
                throw new DKUsageError("query not understood at: " + t.get(p));
        }

        private String next() throws DKUsageError {
            if (p >= t.size()) throw new DKUsageError("query ends too early");
            return t.get(p++);
        }

        private boolean accept(String word) {
            if (p < t.size() && t.get(p).equalsIgnoreCase(word)) { p++; return true; }
            return false;
        }

        private void expect(String word) throws DKUsageError {
            if (!accept(word)) throw new DKUsageError("query: " + word + " expected" + (p < t.size() ? " at " + t.get(p) : ""));
        }

        private String field(String name) throws DKException {
            group.getAttr(name);
            return name;
        }

        // tree nodes: Object[] { "OR"|"AND", left, right } | { "NOT", x } | { op, field, values... }
        private Object or() throws DKException {
            Object l = and();
            while (accept("OR")) l = new Object[] { "OR", l, and() };
            return l;
        }

        private Object and() throws DKException {
            Object l = not();
            while (accept("AND")) l = new Object[] { "AND", l, not() };
            return l;
        }

        private Object not() throws DKException {
            if (accept("NOT")) return new Object[] { "NOT", not() };
            if (accept("(")) {
                Object x = or();
                expect(")");
                return x;
            }
            String f = field(next());
            if (accept("IS")) {
                boolean neg = accept("NOT");
                expect("NULL");
                Object c = new Object[] { "NULL", f };
                return neg ? new Object[] { "NOT", c } : c;
            }
            boolean neg = accept("NOT");
            String op = next().toUpperCase();
            Object c;
            if (op.equals("LIKE")) {
                String pattern = literal(next(), (short) 1);
                String escape = accept("ESCAPE") ? literal(next(), (short) 1) : null;
                c = new Object[] { "LIKE", f, pattern, escape };
            } else if (op.equals("BETWEEN")) {
                String lo = value(f);
                expect("AND");
                c = new Object[] { "BETWEEN", f, lo, value(f) };
            } else if (op.equals("IN")) {
                expect("(");
                List<Object> in = new ArrayList<Object>();
                in.add("IN");
                in.add(f);
                do in.add(value(f)); while (accept(","));
                expect(")");
                c = in.toArray();
            } else if (!neg && op.matches("=|<>|!=|<|>|<=|>=")) {
                return new Object[] { op, f, value(f) };
            } else {
                throw new DKUsageError("query: operator " + op + " not understood");
            }
            return neg ? new Object[] { "NOT", c } : c;
        }

        private String value(String f) throws DKException {
            return literal(next(), group.getAttr(f).getType());
        }

        /** A literal in the internal form; a quoted date is taken in the load form. */
        private static String literal(String token, short type) throws DKException {
            if (token.length() >= 2 && token.startsWith("'") && token.endsWith("'")) {
                String s = token.substring(1, token.length() - 1).replace("''", "'");
                return type == 7 || type == 9 ? DKODServer.toInternal(type, s, null) : s;
            }
            return token;
        }

        boolean matches(DKODServer.Document d) throws DKException {
            return tree == null || Boolean.TRUE.equals(eval(tree, d));
        }

        /** SQL's three values: a comparison with a missing (null) field value is unknown (null). */
        private Boolean eval(Object node, DKODServer.Document d) throws DKException {
            Object[] n = (Object[]) node;
            String op = (String) n[0];
            if (op.equals("OR") || op.equals("AND")) {
                Boolean l = eval(n[1], d), r = eval(n[2], d);
                Boolean decisive = Boolean.valueOf(op.equals("OR"));
                if (decisive.equals(l) || decisive.equals(r)) return decisive;
                return l == null || r == null ? null : Boolean.valueOf(!decisive.booleanValue());
            }
            if (op.equals("NOT")) {
                Boolean x = eval(n[1], d);
                return x == null ? null : Boolean.valueOf(!x.booleanValue());
            }
            String value = d.fields.get(n[1]);
            if (op.equals("NULL")) return Boolean.valueOf(value == null);
            if (value == null) return null;
            short type = group.getAttr((String) n[1]).getType();
            if (op.equals("LIKE"))
                return DKODServer.like(DKODServer.toDisplay(type, value, null), (String) n[2],
                        n[3] == null ? null : Character.valueOf(((String) n[3]).charAt(0)));
            if (op.equals("BETWEEN"))
                return DKODServer.compare(type, value, (String) n[2]) >= 0 && DKODServer.compare(type, value, (String) n[3]) <= 0;
            if (op.equals("IN")) {
                for (int i = 2; i < n.length; i++)
                    if (DKODServer.compare(type, value, (String) n[i]) == 0) return true;
                return false;
            }
            int c = DKODServer.compare(type, value, (String) n[2]);
            switch (op) {
                case "=": return c == 0;
                case "<>": case "!=": return c != 0;
                case "<": return c < 0;
                case ">": return c > 0;
                case "<=": return c <= 0;
                default: return c >= 0;
            }
        }
    }

    // ---- DDOs

    private DKPid pid(DKODServer.Document d, DKFolderOD folder) {
        DKPid pid = new DKPid();
        pid.setDatastoreType("OD");
        pid.setDatastoreName(datastoreName());
        pid.setObjectType(folder == null ? d.appGroup : folder.getName());
        pid.setId(d.id);
        return pid;
    }

    private DKDDO toDDO(DKODServer.Document d, DKFolderOD folder, boolean withContent) throws DKException {
        DKDDO ddo = new DKDDO(this, pid(d, folder));
        fill(ddo, d, folder, withContent);
        return ddo;
    }

    /** The document's fields as its application group (folder == null) or the folder shows them. */
    private void fill(DKDDO ddo, DKODServer.Document d, DKFolderOD folder, boolean withContent) throws DKException {
        ddo.addProperty("document mimetype", d.mimeType);
        if (folder == null) {
            for (String name : appGroup(d.appGroup).listAttrNames()) {
                short type = appGroup(d.appGroup).getAttr(name).getType();
                addField(ddo, name, type, DKODServer.toDisplay(type, d.fields.get(name), null));
            }
        } else {
            for (PFieldStructOD f : folder.getFieldInfo()) {
                String name = agField(folder, f, d.appGroup);
                short type = type(folder, f.szName);
                addField(ddo, f.szName, type, name == null ? null : DKODServer.toDisplay(type, d.fields.get(name), f.defaultFormat));
            }
        }
        if (withContent) {
            long entity = folder == null ? new ArrayList<String>(server().appGroups.keySet()).indexOf(d.appGroup) + 1 : folder.getId();
            DKParts parts = new DKParts();
            parts.addElement(new DKBlobOD(new DKPidXDOOD(d.id, 1, 0), d.content, d.mimeType, entity));
            ddo.setData(ddo.addData("DKPARTS", "DKParts"), parts);
            DKParts notes = new DKParts();
            int n = 1;
            for (DKAnnotationOD a : d.notes) {
                DKBlobOD note = new DKBlobOD(new DKPidXDOOD(d.id, 8, n++), a.getText().getBytes(), "text/plain", entity);
                note.addExtension("dkAnnotationExt", a);
                notes.addElement(note);
            }
            ddo.setData(ddo.addData("DKANNOTATIONS", "DKAnnotations"), notes);
            ddo.addDataProperty(ddo.dataId("DKParts"), "type", Short.valueOf((short) 1073));
            ddo.addDataProperty(ddo.dataId("DKAnnotations"), "type", Short.valueOf((short) 1073));
            if (d.resources != null) {
                short id = ddo.addData("DKRESOURCE", "DKResource");
                ddo.setData(id, new DKBlobOD(new DKPidXDOOD(d.id, 2, 0), d.resources, d.mimeType, entity));
                ddo.addDataProperty(id, "type", Short.valueOf((short) 49));
            }
        }
    }

    private static void addField(DKDDO ddo, String name, short type, String value) throws DKUsageError {
        short id = ddo.addData("ATTR", name);
        ddo.setData(id, value);
        ddo.addDataProperty(id, "type", Short.valueOf(type));
    }

    /** Loads the document's fields, data and notes into a DDO made from its pid. */
    public void retrieveObject(DKDDO ddo) throws DKException, Exception {
        retrieveObject(ddo, 0);
    }

    /** A pid whose object type names a folder (with ENTITY_TYPE=TEMPLATES) gets the folder's fields. */
    public void retrieveObject(DKDDO ddo, int options) throws DKException {
        DKODServer s = server();
        DKODServer.Document d = s.find(ddo.getPidObject().getId());
        DKFolderOD folder = _templates ? s.folders.get(ddo.getPidObject().getObjectType()) : null;
        if (d == null || (folder == null ? !d.appGroup.equals(ddo.getPidObject().getObjectType()) : !folder.getAppGroups().contains(d.appGroup)))
            throw new DKException("document " + ddo.getPidObject().pidString() + " not found");
        DKDDO fresh = new DKDDO(this, pid(d, folder));
        fill(fresh, d, folder, true);
        ddo.copyFrom(fresh);
    }

    public void addObject(DKDDO ddo) throws DKException { throw new DKUsageError("documents are loaded into OnDemand, not added"); }
    public void updateObject(DKDDO ddo, int options) throws DKException { throw new DKUsageError("OnDemand documents are read-only"); }
    public void deleteObject(DKDDO ddo, int options) throws DKException { throw new DKUsageError("OnDemand documents are read-only"); }
}
