// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

/**
 * A DQL query. The stand-in runs the read form
 * {@code select <attrs|*> from <type> [where <cond> [and <cond>]...] [order by <attr> [asc|desc]]}
 * where each cond is {@code [any] <attr> (=|<>|like) <'text'|number>}; any other statement fails
 * with a DfException naming it.
 */
public class DfQuery implements IDfQuery {
    private static final java.util.regex.Pattern SELECT = java.util.regex.Pattern.compile(
        "(?is)\\s*select\\s+(?:distinct\\s+)?(.+?)\\s+from\\s+(\\w+)(?:\\s*\\(\\s*all\\s*\\))?"
        + "(?:\\s+where\\s+(.+?))?(?:\\s+order\\s+by\\s+(\\w+)(?:\\s+(asc|desc))?)?\\s*");
    private static final java.util.regex.Pattern COND = java.util.regex.Pattern.compile(
        "(?is)\\s*(any\\s+)?(\\w+)\\s*(=|<>|like)\\s*('(?:[^']|'')*'|-?[0-9.]+)\\s*");

    private String _dql;

    public String getDQL() { return _dql; }
    public void setDQL(String dql) { _dql = dql; }
    public void setBatchSize(int batchSize) { }

    public IDfCollection execute(IDfSession session, int queryType) throws DfException {
        java.util.regex.Matcher m = SELECT.matcher(_dql == null ? "" : _dql);
        if (!m.matches()) throw new DfException("DQL not supported by the stand-in: " + _dql);
        DfSession s = (DfSession) session;
        if (!s.isConnected()) throw new DfException("Session is disconnected");
        java.util.List conds = new java.util.ArrayList();
        if (m.group(3) != null) {
            String[] parts = m.group(3).split("(?i)\\s+and\\s+");
            for (int i = 0; i < parts.length; i++) {
                java.util.regex.Matcher c = COND.matcher(parts[i]);
                if (!c.matches()) throw new DfException("DQL condition not supported by the stand-in: " + parts[i]);
                conds.add(new String[] { c.group(1) == null ? "" : "any", c.group(2).toLowerCase(), c.group(3).toLowerCase(),
                    c.group(4).startsWith("'") ? c.group(4).substring(1, c.group(4).length() - 1).replace("''", "'") : c.group(4) });
            }
        }
        java.util.List rows = new java.util.ArrayList();
        for (java.util.Iterator it = s._docbase.all(m.group(2), s).iterator(); it.hasNext();) {
            DfTypedObject o = (DfTypedObject) it.next();
            boolean ok = true;
            for (java.util.Iterator ci = conds.iterator(); ci.hasNext() && ok;) ok = matches(o, (String[]) ci.next());
            if (ok) rows.add(o);
        }
        if (m.group(4) != null) {
            final String key = m.group(4).toLowerCase();
            final boolean desc = "desc".equalsIgnoreCase(m.group(5));
            java.util.Collections.sort(rows, new java.util.Comparator() {
                public int compare(Object a, Object b) {
                    int r = String.valueOf(((DfTypedObject) a).first(key)).compareTo(String.valueOf(((DfTypedObject) b).first(key)));
                    return desc ? -r : r;
                }
            });
        }
        return new DfCollection(s, rows, m.group(1));
    }

    /** cond: any-flag, attribute, operator, literal. */
    private static boolean matches(DfTypedObject o, String[] cond) {
        java.util.List vals = o.values(cond[1]);
        if (vals.isEmpty() && cond[0].length() == 0) vals = java.util.Collections.singletonList("");
        for (java.util.Iterator it = vals.iterator(); it.hasNext();) {
            String v = new DfValue(it.next()).asString();
            boolean hit;
            if (cond[2].equals("like")) hit = v.matches(java.util.regex.Pattern.quote(cond[3]).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q"));
            else hit = v.equals(cond[3]) == cond[2].equals("=");
            if (hit) return true;
            if (cond[0].length() == 0) return false;
        }
        return false;
    }
}
