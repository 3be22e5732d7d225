// Stand-in for the FileNet P8 Content Engine Java API (3.x): implementation of the interfaces of
// this package used by the P8 bridge, kept by the in-memory object stores of P8Server.
package com.filenet.wcm.api;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs {@code <request><objectstores><objectstore id=".."/></objectstores><querystatement>SQL
 * </querystatement><options maxrecords="n"/></request>} over the object store: the SQL is parsed
 * and evaluated against the stored objects the session user may view. Statements:
 * {@code SELECT [DISTINCT] [TOP n] * | col, ... FROM Document|Folder [alias]
 * [INNER JOIN ContentSearch [alias] ON a = b] [WHERE cond] [ORDER BY col [ASC|DESC], ...]}, a column
 * being {@code [alias.]name} or {@code [name]}. Conditions: AND, OR, NOT and parentheses over
 * {@code col (=|<>|!=|<|>|<=|>=) literal}, {@code col [NOT] LIKE 'pattern'} (% and _),
 * {@code col IS [NOT] NULL}, {@code col [NOT] IN (literal, ...)}, {@code alias.This INFOLDER|INSUBFOLDER
 * 'path or id'}, {@code IsClass(alias, "class")}, {@code IsOfClass(alias, "class")} and
 * {@code CONTAINS(Content, 'word' [AND|OR|NOT] ...)} (words of the text content). Literals: 'strings',
 * numbers, TRUE/FALSE, {guids}, Object('{guid}') and ISO dates (20260101T000000Z,
 * 2026-01-01T00:00:00.000Z). A multi-valued property meets a comparison when one of its values
 * does. Anything else fails with a RemoteServerException naming it. Rows come back as an XML rowset
 * whose s:Schema types each selected property and whose z:row elements hold the values.
 */
class SearchImpl implements Search {
    private static final Pattern TOKEN = Pattern.compile(
        "\\s*(?:(\\[[^\\]]*\\])|('(?:[^']|'')*')|(\"(?:[^\"]|\"\")*\")|(\\{[0-9A-Fa-f-]+\\})"
        + "|(\\d{8}T\\d{6}(?:\\.\\d+)?Z?|\\d{4}-\\d{2}-\\d{2}(?:T\\d{2}:\\d{2}:\\d{2}(?:\\.\\d+)?)?Z?)"
        + "|(-?\\d+(?:\\.\\d+)?)|([A-Za-z_#][A-Za-z0-9_]*)|(<>|!=|<=|>=|[=<>(),.*;]))");

    private final SessionImpl _session;

    SearchImpl(SessionImpl session) { _session = session; _session.check(); }

    public String executeXML(String requestXML) {
        String storeId, sql;
        int max = 0;
        try {
            javax.xml.parsers.DocumentBuilder b = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder();
            org.w3c.dom.Document req = b.parse(new org.xml.sax.InputSource(new java.io.StringReader(requestXML)));
            // Only the first objectstore element is read in this stub, while a P8 search request
            // can list several object stores and merge their results.
            storeId = ((org.w3c.dom.Element) req.getElementsByTagName("objectstore").item(0)).getAttribute("id");
            sql = req.getElementsByTagName("querystatement").item(0).getTextContent();
            org.w3c.dom.NodeList options = req.getElementsByTagName("options");
            if (options.getLength() > 0) max = Integer.parseInt(((org.w3c.dom.Element) options.item(0)).getAttribute("maxrecords"));
        } catch (Exception e) {
            throw new RemoteServerException("Malformed search request: " + e);
        }
        P8Server.Store store = null;
        for (Iterator it = P8Server.STORES.values().iterator(); it.hasNext();) {
            P8Server.Store s = (P8Server.Store) it.next();
            if (s._id.equals(storeId) || s._name.equals(storeId)) store = s;
        }
        if (store == null) throw new RemoteServerException("No object store " + storeId);
        return new Statement(store, sql).run(max);
    }

    /** Kinds of tokens. */
    private static final int NAME = 1, STRING = 2, QUOTED = 3, GUID = 4, DATE = 5, NUMBER = 6, WORD = 7, SYMBOL = 8;

    /** One SQL statement: its tokens, parsed and evaluated against a store. */
    private class Statement {
        private final P8Server.Store _store;
        private final String _sql;
        private final List _tokens = new ArrayList();
        private int _pos;

        Statement(P8Server.Store store, String sql) {
            _store = store;
            _sql = sql;
            Matcher m = TOKEN.matcher(sql);
            int at = 0;
            while (at < sql.length() && sql.substring(at).trim().length() > 0) {
                if (!m.find(at) || m.start() != at) throw fail("cannot read at " + sql.substring(at).trim());
                for (int g = 1; g <= 8; g++) if (m.group(g) != null) _tokens.add(new Object[] { Integer.valueOf(g), m.group(g) });
                at = m.end();
            }
        }

        RemoteServerException fail(String why) { return new RemoteServerException("SQL not supported (" + why + "): " + _sql); }

        int kind() { return _pos < _tokens.size() ? ((Integer) ((Object[]) _tokens.get(_pos))[0]).intValue() : 0; }
        String text() { return _pos < _tokens.size() ? (String) ((Object[]) _tokens.get(_pos))[1] : ""; }
        boolean at(String word) { return (kind() == WORD || kind() == SYMBOL) && text().equalsIgnoreCase(word); }
        boolean accept(String word) { if (!at(word)) return false; _pos++; return true; }
        void expect(String word) { if (!accept(word)) throw fail("expected " + word + " at " + (_pos < _tokens.size() ? text() : "the end")); }

        /** A property name: name, [name], alias.name or alias.[name]; the alias is dropped. */
        String name() {
            String n;
            if (kind() == NAME) n = text().substring(1, text().length() - 1);
            else if (kind() == WORD) n = text();
            else throw fail("expected a property at " + text());
            _pos++;
            if (accept(".")) return name();
            return n;
        }

        String run(int max) {
            expect("SELECT");
            // DISTINCT is accepted but never applied here, so duplicate rows are kept, unlike P8,
            // which removes them.
            accept("DISTINCT");
            if (accept("TOP")) { max = Integer.parseInt(text()); _pos++; }
            List cols = new ArrayList();
            if (!accept("*")) {
                do cols.add(name()); while (accept(","));
            }
            expect("FROM");
            String from = name();
            // Only Document or Folder can follow FROM in this stub, and each matches every stored
            // object of that base type; P8 accepts any searchable class.
            int type = from.equalsIgnoreCase("Folder") ? BaseObject.TYPE_FOLDER : from.equalsIgnoreCase("Document") ? BaseObject.TYPE_DOCUMENT : 0;
            if (type == 0) throw new RemoteServerException("No class " + from + ": " + _sql);
            if (kind() == WORD && !at("WHERE") && !at("ORDER") && !at("INNER") && !at("OPTIONS")) _pos++;
            if (accept("INNER")) {
                // the full-text join: each object with its own searchable content
                expect("JOIN");
                name();
                if (kind() == WORD && !at("ON")) _pos++;
                expect("ON");
                name();
                expect("=");
                name();
            }
            int where = -1;
            if (accept("WHERE")) {
                where = _pos;
                skipCondition();
            }
            List order = new ArrayList();
            if (accept("ORDER")) {
                expect("BY");
                do {
                    String col = name();
                    boolean desc = accept("DESC");
                    if (!desc) accept("ASC");
                    order.add(new Object[] { col, Boolean.valueOf(desc) });
                } while (accept(","));
            }
            accept(";");
            if (_pos < _tokens.size()) throw fail("unexpected " + text());

            List rows = new ArrayList();
            synchronized (_store) {
                for (Iterator it = _store._objects.values().iterator(); it.hasNext();) {
                    P8Server.Data d = (P8Server.Data) it.next();
                    if (d._type != type) continue;
                    MetadataObjectImpl o = MetadataObjectImpl.of(_session, _store, d);
                    if ((o.getAccessMask() & Permission.RIGHT_VIEW) == 0) continue;
                    if (where >= 0) {
                        _pos = where;
                        if (!or(d)) continue;
                    }
                    rows.add(d);
                }
            }
            final List by = order;
            Collections.sort(rows, new Comparator() {
                public int compare(Object a, Object b) {
                    for (Iterator it = by.iterator(); it.hasNext();) {
                        Object[] o = (Object[]) it.next();
                        int r = compareValues(((P8Server.Data) a)._props.get(o[0]), ((P8Server.Data) b)._props.get(o[0]));
                        if (r != 0) return ((Boolean) o[1]).booleanValue() ? -r : r;
                    }
                    return 0;
                }
            });
            if (max > 0 && rows.size() > max) rows = rows.subList(0, max);
            if (cols.isEmpty()) {
                Set all = new LinkedHashSet();
                for (Iterator it = rows.iterator(); it.hasNext();) all.addAll(((P8Server.Data) it.next())._props.keySet());
                cols.addAll(all);
            }
            return rowset(cols, rows);
        }

        /** Passes over a condition without evaluating it, up to ORDER BY or the end. */
        void skipCondition() {
            int depth = 0;
            while (_pos < _tokens.size() && (depth > 0 || !at("ORDER") && !at(";"))) {
                if (at("(")) depth++;
                if (at(")")) depth--;
                _pos++;
            }
        }

        boolean or(P8Server.Data d) {
            boolean r = and(d);
            while (accept("OR")) r = and(d) | r;
            return r;
        }

        boolean and(P8Server.Data d) {
            boolean r = not(d);
            while (accept("AND")) r = not(d) & r;
            return r;
        }

        boolean not(P8Server.Data d) {
            if (accept("NOT")) return !not(d);
            if (accept("(")) {
                boolean r = or(d);
                expect(")");
                return r;
            }
            return predicate(d);
        }

        boolean predicate(P8Server.Data d) {
            if (at("IsClass") || at("IsOfClass")) {
                _pos++;
                expect("(");
                name();
                expect(",");
                String cls = literalText();
                expect(")");
                P8Server.Data c = (P8Server.Data) _store._objects.get(d._classId);
                return c != null && cls.equalsIgnoreCase((String) c._props.get("SymbolicName"));
            }
            if (accept("CONTAINS")) {
                expect("(");
                name();
                expect(",");
                String text = text(d).toLowerCase();
                boolean r = fullText(text);
                expect(")");
                return r;
            }
            String prop = name();
            Object v = prop.equalsIgnoreCase("This") ? d._id : d._props.get(prop);
            List values = v instanceof List ? (List) v : v == null ? Collections.EMPTY_LIST : Collections.singletonList(v);
            if (accept("INFOLDER") || at("INSUBFOLDER")) {
                boolean deep = accept("INSUBFOLDER");
                P8Server.Data folder = folder(literalText());
                if (folder == null) return false;
                List parents = new ArrayList(d._type == BaseObject.TYPE_FOLDER ? Collections.singletonList(d._props.get("Parent")) : d._folderIds);
                for (int i = 0; i < parents.size(); i++) {
                    if (folder._id.equals(parents.get(i))) return true;
                    P8Server.Data p = (P8Server.Data) _store._objects.get(parents.get(i));
                    if (deep && p != null && p._props.get("Parent") != null) parents.add(p._props.get("Parent"));
                }
                return false;
            }
            if (accept("IS")) {
                boolean negate = accept("NOT");
                expect("NULL");
                return values.isEmpty() != negate;
            }
            boolean negate = accept("NOT");
            if (accept("LIKE")) {
                String pattern = literalText();
                StringBuffer re = new StringBuffer("(?is)");
                for (int i = 0; i < pattern.length(); i++) {
                    char c = pattern.charAt(i);
                    re.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
                }
                for (Iterator it = values.iterator(); it.hasNext();) if (String.valueOf(it.next()).matches(re.toString())) return !negate;
                return negate;
            }
            if (accept("IN")) {
                expect("(");
                List list = new ArrayList();
                do list.add(literal()); while (accept(","));
                expect(")");
                for (Iterator it = values.iterator(); it.hasNext();) {
                    Object x = it.next();
                    for (Iterator l = list.iterator(); l.hasNext();) if (compareValues(x, l.next()) == 0) return !negate;
                }
                return negate;
            }
            if (negate) throw fail("NOT before " + text());
            String op = text();
            if (kind() != SYMBOL || !Arrays.asList(new String[] { "=", "<>", "!=", "<", ">", "<=", ">=" }).contains(op)) throw fail("operator " + op);
            _pos++;
            Object lit = literal();
            for (Iterator it = values.iterator(); it.hasNext();) {
                Object x = it.next();
                int r = compareValues(x, lit);
                boolean hit = op.equals("=") ? r == 0 : op.equals("<>") || op.equals("!=") ? r != 0
                    : op.equals("<") ? r < 0 : op.equals(">") ? r > 0 : op.equals("<=") ? r <= 0 : r >= 0;
                if (hit) return true;
            }
            return false;
        }

        /** A full-text condition over the words of CONTAINS: 'word', AND (or nothing), OR, NOT, parentheses. */
        boolean fullText(String text) {
            boolean r = fullTextAnd(text);
            while (accept("OR")) r = fullTextAnd(text) | r;
            return r;
        }

        boolean fullTextAnd(String text) {
            boolean r = fullTextNot(text);
            while (accept("AND") || kind() == STRING || at("NOT") || at("(")) r = fullTextNot(text) & r;
            return r;
        }

        boolean fullTextNot(String text) {
            if (accept("NOT")) return !fullTextNot(text);
            if (accept("(")) {
                boolean r = fullText(text);
                expect(")");
                return r;
            }
            String word = literalText().toLowerCase().replace("*", "").replace("?", "").trim();
            // Here a word matches any substring of the content, with * and ? simply removed,
            // whereas the P8 full-text index matches indexed words and treats those characters as
            // wildcards.
            return text.indexOf(word) >= 0;
        }

        /** The text of a document's content elements. */
        String text(P8Server.Data d) {
            StringBuffer sb = new StringBuffer();
            for (Iterator it = d._content.iterator(); it.hasNext();) {
                Object c = ((Object[]) it.next())[0];
                if (c instanceof byte[]) sb.append(new String((byte[]) c, java.nio.charset.StandardCharsets.UTF_8)).append('\n');
            }
            return sb.toString();
        }

        P8Server.Data folder(String pathOrId) {
            P8Server.Data f = pathOrId.startsWith("/") ? _store.folderByPath(pathOrId) : (P8Server.Data) _store._objects.get(pathOrId);
            return f != null && f._type == BaseObject.TYPE_FOLDER ? f : null;
        }

        String literalText() {
            Object v = literal();
            return v instanceof Date ? String.valueOf(((Date) v).getTime()) : String.valueOf(v);
        }

        /** A literal as the store keeps such values: String, Long, Double, Boolean or Date. */
        Object literal() {
            String t = text();
            int k = kind();
            if (k == STRING || k == QUOTED) { _pos++; return t.substring(1, t.length() - 1).replace(t.substring(0, 1) + t.substring(0, 1), t.substring(0, 1)); }
            if (k == GUID) { _pos++; return t; }
            if (k == NUMBER) { _pos++; return t.indexOf('.') >= 0 ? (Object) Double.valueOf(t) : Long.valueOf(t); }
            if (k == DATE) { _pos++; return date(t); }
            if (accept("TRUE")) return Boolean.TRUE;
            if (accept("FALSE")) return Boolean.FALSE;
            if (accept("Object")) {
                expect("(");
                Object id = literal();
                expect(")");
                return id;
            }
            throw fail("expected a value at " + (_pos < _tokens.size() ? t : "the end"));
        }

        Date date(String t) {
            String[] formats = { "yyyyMMdd'T'HHmmss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd" };
            String s = t.replaceAll("Z$", "").replaceAll("\\.\\d+$", "");
            for (int i = 0; i < formats.length; i++) {
                SimpleDateFormat f = new SimpleDateFormat(formats[i]);
                f.setTimeZone(TimeZone.getTimeZone("GMT"));
                f.setLenient(false);
                try {
                    Date d = f.parse(s);
                    Matcher ms = Pattern.compile("\\.(\\d{1,3})\\d*Z?$").matcher(t);
                    return ms.find() ? new Date(d.getTime() + Long.parseLong((ms.group(1) + "00").substring(0, 3))) : d;
                } catch (ParseException e) {
                    // the next format
                }
            }
            throw fail("date " + t);
        }
    }

    /** Compares a stored value with another stored value or literal; null sorts first. */
    static int compareValues(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Date && b instanceof Date) return ((Date) a).compareTo((Date) b);
        if (a instanceof Boolean || b instanceof Boolean) return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }

    private static String xmlType(Object v) {
        if (v instanceof Boolean) return "boolean";
        if (v instanceof Date) return "dateTime";
        if (v instanceof Double) return "float";
        if (v instanceof Long) return "int";
        if (v instanceof String && ((String) v).startsWith("{") && ((String) v).endsWith("}")) return "uuid";
        return "string";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String rowset(List cols, List rows) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        iso.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringBuffer sb = new StringBuffer("<xml xmlns:s=\"uuid:BDC6E3F0-6DA3-11d1-A2A3-00AA00C14882\""
            + " xmlns:dt=\"uuid:C2F41010-65B3-11d1-A29F-00AA00C14882\" xmlns:rs=\"urn:schemas-microsoft-com:rowset\""
            + " xmlns:z=\"#RowsetSchema\">\n<s:Schema id=\"RowsetSchema\">\n<s:ElementType name=\"row\" content=\"eltOnly\">\n");
        for (Iterator it = cols.iterator(); it.hasNext();) {
            String c = (String) it.next();
            Object sample = null;
            for (Iterator r = rows.iterator(); r.hasNext() && sample == null;) sample = ((P8Server.Data) r.next())._props.get(c);
            sb.append("<s:AttributeType name=\"").append(esc(c)).append("\">\n<s:datatype dt:type=\"").append(xmlType(sample)).append("\"/></s:AttributeType>\n");
        }
        sb.append("</s:ElementType>\n</s:Schema>\n<rs:data>\n");
        for (Iterator r = rows.iterator(); r.hasNext();) {
            P8Server.Data d = (P8Server.Data) r.next();
            sb.append("<z:row");
            for (Iterator it = cols.iterator(); it.hasNext();) {
                String c = (String) it.next();
                Object v = d._props.get(c);
                if (v == null || v instanceof List) continue;
                sb.append(' ').append(esc(c)).append("=\"").append(esc(v instanceof Date ? iso.format((Date) v) : v.toString())).append('"');
            }
            sb.append("/>\n");
        }
        return sb.append("</rs:data>\n</xml>\n").toString();
    }
}
