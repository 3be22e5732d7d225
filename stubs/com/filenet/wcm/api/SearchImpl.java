// Stand-in for the FileNet P8 Content Engine Java API (3.x): implementation of the interfaces of
// this package used by the P8 bridge, kept by the in-memory object stores of P8Server.
package com.filenet.wcm.api;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs {@code <request><objectstores><objectstore id=".."/></objectstores><querystatement>SQL
 * </querystatement><options maxrecords="n"/></request>}. The SQL the stand-in runs is
 * {@code SELECT cols FROM class [alias] [WHERE cond [AND cond]...] [ORDER BY prop [ASC|DESC]]}, each
 * cond being {@code prop (=|<>|LIKE) literal} or {@code alias.This INFOLDER 'path or id'}; any other
 * statement fails with a RemoteServerException naming it. Rows come back as an XML rowset whose
 * s:Schema types each selected property and whose z:row elements hold the values.
 */
class SearchImpl implements Search {
    private static final Pattern SELECT = Pattern.compile(
        "(?is)\\s*SELECT\\s+(.+?)\\s+FROM\\s+(\\w+)(?:\\s+(?!WHERE\\b|ORDER\\b)(\\w+))?(?:\\s+WHERE\\s+(.+?))?"
        + "(?:\\s+ORDER\\s+BY\\s+\\[?(?:\\w+\\.)?(\\w+)\\]?(?:\\s+(ASC|DESC))?)?\\s*");
    private static final Pattern COND = Pattern.compile(
        "(?is)\\s*\\[?(?:\\w+\\.)?(\\w+)\\]?\\s*(=|<>|LIKE|INFOLDER)\\s*('(?:[^']|'')*'|-?[0-9.]+|TRUE|FALSE)\\s*");

    private final SessionImpl _session;

    SearchImpl(SessionImpl session) { _session = session; _session.check(); }

    public String executeXML(String requestXML) {
        String storeId, sql;
        int max = 0;
        try {
            javax.xml.parsers.DocumentBuilder b = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder();
            org.w3c.dom.Document req = b.parse(new org.xml.sax.InputSource(new java.io.StringReader(requestXML)));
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
        return run(store, sql, max);
    }

    private String run(P8Server.Store store, String sql, int max) {
        Matcher m = SELECT.matcher(sql);
        if (!m.matches()) throw new RemoteServerException("SQL not supported by the stand-in: " + sql);
        int type = m.group(2).equalsIgnoreCase("Folder") ? BaseObject.TYPE_FOLDER
            : m.group(2).equalsIgnoreCase("Document") ? BaseObject.TYPE_DOCUMENT : 0;
        if (type == 0) throw new RemoteServerException("No class " + m.group(2));
        List conds = new ArrayList();
        if (m.group(4) != null) {
            String[] parts = m.group(4).split("(?i)\\s+AND\\s+");
            for (int i = 0; i < parts.length; i++) {
                Matcher c = COND.matcher(parts[i]);
                if (!c.matches()) throw new RemoteServerException("SQL condition not supported by the stand-in: " + parts[i]);
                String lit = c.group(3);
                conds.add(new String[] { c.group(1), c.group(2).toUpperCase(),
                    lit.startsWith("'") ? lit.substring(1, lit.length() - 1).replace("''", "'") : lit });
            }
        }
        List rows = new ArrayList();
        synchronized (store) {
            for (Iterator it = store._objects.values().iterator(); it.hasNext();) {
                P8Server.Data d = (P8Server.Data) it.next();
                if (d._type != type) continue;
                MetadataObjectImpl o = MetadataObjectImpl.of(_session, store, d);
                boolean ok = (o.getAccessMask() & Permission.RIGHT_VIEW) != 0;
                for (Iterator ci = conds.iterator(); ci.hasNext() && ok;) ok = matches(store, d, (String[]) ci.next());
                if (ok) rows.add(d);
            }
        }
        if (m.group(5) != null) {
            final String key = m.group(5);
            final boolean desc = "DESC".equalsIgnoreCase(m.group(6));
            Collections.sort(rows, new Comparator() {
                public int compare(Object a, Object b) {
                    int r = String.valueOf(((P8Server.Data) a)._props.get(key)).compareTo(String.valueOf(((P8Server.Data) b)._props.get(key)));
                    return desc ? -r : r;
                }
            });
        }
        if (max > 0 && rows.size() > max) rows = rows.subList(0, max);
        List cols = new ArrayList();
        String[] sel = m.group(1).split(",");
        for (int i = 0; i < sel.length; i++) cols.add(sel[i].trim().replaceAll("^\\[|\\]$", "").replaceAll("^\\w+\\.", "").replaceAll("^\\[|\\]$", ""));
        if (!cols.contains("Id")) cols.add(0, "Id");
        return rowset(cols, rows);
    }

    private boolean matches(P8Server.Store store, P8Server.Data d, String[] cond) {
        if (cond[1].equals("INFOLDER")) {
            P8Server.Data folder = cond[2].startsWith("/") ? store.folderByPath(cond[2]) : (P8Server.Data) store._objects.get(cond[2]);
            if (folder == null) return false;
            return d._type == BaseObject.TYPE_FOLDER ? folder._id.equals(d._props.get("Parent")) : d._folderIds.contains(folder._id);
        }
        Object v = d._props.get(cond[0]);
        List values = v instanceof List ? (List) v : Collections.singletonList(v);
        for (Iterator it = values.iterator(); it.hasNext();) {
            Object x = it.next();
            String s = x instanceof Long ? x.toString() : x instanceof Boolean ? x.toString() : String.valueOf(x);
            boolean hit;
            if (cond[1].equals("LIKE")) hit = s.matches(Pattern.quote(cond[2]).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q"));
            else hit = s.equalsIgnoreCase(cond[2]) == cond[1].equals("=");
            if (hit) return true;
        }
        return false;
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
