// Part of the stand-in for com.ibm.mm.sdk.server.DKDatastoreICM (the IBM Content Manager connector SDK): its query engine; own code written from the queries the bridge in this project builds.
package com.ibm.mm.sdk.server;

import com.ibm.mm.sdk.common.*;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Evaluates the library server's XPath-like queries over the stored items:
 * <pre>
 *   query     := union [ SORTBY ( @attr [ASCENDING|DESCENDING] {, ...} ) ]
 *   union     := step { | step }           step := ( union ) | /TYPE | //TYPE | /*   {[ predicate ]}
 *                [ /REFERENCEDBY/@REFERENCER =&gt; TYPE {[ predicate ]} ]   (items referring to the ones found)
 *   predicate := or;  or := and { OR and };  and := unary { AND unary };  unary := NOT unary | ( or ) | test
 *   test      := operand op operand [ESCAPE "c"] | operand IS [NOT] NULL | ./INBOUNDLINK[@LINKTYPE="DKFolder"]
 *                | ./OUTBOUNDLINK[...] | contains-text(path, "terms") = 1
 *   operand   := @ATTR | .//COMP/@ATTR | ../@ATTR | "string" | number | path/@ATTR
 *   op        := = | != | &lt;&gt; | &lt; | &gt; | &lt;= | &gt;= | LIKE | NOT LIKE
 * </pre>
 * Attributes are the item's data items (or its child components' for .//COMP/@ATTR, its parent's,
 * kept as the item's property of that name, for ../@ATTR); ITEMID,
 * VERSIONID and COMPONENTID come from the pid, SEMANTICTYPE from the item's semantic type, the
 * system attributes (CREATETS, LASTCHANGEDUSERID, ...) from its SYSROOTATTRS properties.
 * LIKE takes % and _ as wildcards. contains-text tests the words of the text content of the
 * item's parts (or its own content): 'word' terms joined by &amp; and |.
 */
class DKQueryICM {
    private final DKLibraryServerICM _server;
    private final String _text;
    private final List<String> _tokens = new ArrayList<String>();
    private int _pos;

    DKQueryICM(DKLibraryServerICM server, String query) throws DKException {
        _server = server;
        _text = query;
        tokenize(query);
    }

    /** The stored items the query selects, in the SORTBY order (else in storing order). */
    List<DKDDO> run() throws DKException {
        Set<DKDDO> found = union();
        List<DKDDO> rows = new ArrayList<DKDDO>(found);
        if (peekIs("SORTBY")) {
            next();
            expect("(");
            final List<String> keys = new ArrayList<String>();
            final List<Boolean> descending = new ArrayList<Boolean>();
            do {
                if (peekIs(",")) next();
                expect("@");
                keys.add(next());
                boolean desc = false;
                if (peekIs("DESCENDING")) { next(); desc = true; } else if (peekIs("ASCENDING")) next();
                descending.add(Boolean.valueOf(desc));
            } while (peekIs(","));
            expect(")");
            rows.sort(new Comparator<DKDDO>() {
                public int compare(DKDDO a, DKDDO b) {
                    for (int i = 0; i < keys.size(); i++) {
                        int c = compareValues(value(a, keys.get(i)), value(b, keys.get(i)));
                        if (c != 0) return descending.get(i).booleanValue() ? -c : c;
                    }
                    return 0;
                }
            });
        }
        if (_pos < _tokens.size())
            throw syntax("unexpected " + _tokens.get(_pos));
        return rows;
    }

    // ---- paths

    private Set<DKDDO> union() throws DKException {
        Set<DKDDO> result = new LinkedHashSet<DKDDO>(step());
        while (peekIs("|")) {
            next();
            result.addAll(step());
        }
        return result;
    }

    private Collection<DKDDO> step() throws DKException {
        Collection<DKDDO> items;
        if (peekIs("(")) {
            next();
            items = union();
            expect(")");
        } else {
            String slash = next();
            if (!slash.equals("/") && !slash.equals("//"))
                throw syntax("a path must start with / or //");
            items = ofType(next());
        }
        items = predicates(items);
        if (peekIs("/") && "REFERENCEDBY".equals(peek(1))) {
            next(); next();
            expect("/"); expect("@"); expect("REFERENCER"); expect("=>");
            Collection<DKDDO> referrers = predicates(ofType(next()));
            List<DKDDO> result = new ArrayList<DKDDO>();
            for (DKDDO r : referrers)
                for (DKDDO i : items)
                    if (itemId(i).equals(referencedItemId(r))) result.add(r);
            items = result;
        }
        return items;
    }

    /** Keeps the items every [predicate] holds for; each predicate is read once per item. */
    private Collection<DKDDO> predicates(Collection<DKDDO> items) throws DKException {
        while (peekIs("[")) {
            int open = _pos;
            if (items.isEmpty()) {
                skipBalanced("[", "]");
                continue;
            }
            List<DKDDO> kept = new ArrayList<DKDDO>();
            for (DKDDO d : items) {
                _pos = open + 1;
                if (or(d)) kept.add(d);
            }
            expect("]");
            items = kept;
        }
        return items;
    }

    private List<DKDDO> ofType(String type) {
        List<DKDDO> out = new ArrayList<DKDDO>();
        for (DKDDO d : _server.items.values())
            if ("*".equals(type) || type.equals(d.getObjectType())) out.add(d);
        return out;
    }

    // ---- predicates

    private boolean or(DKDDO d) throws DKException {
        boolean v = and(d);
        while (peekIs("OR")) {
            next();
            v = and(d) | v;
        }
        return v;
    }

    private boolean and(DKDDO d) throws DKException {
        boolean v = unary(d);
        while (peekIs("AND")) {
            next();
            v = unary(d) & v;
        }
        return v;
    }

    private boolean unary(DKDDO d) throws DKException {
        if (peekIs("NOT")) {
            next();
            return !unary(d);
        }
        if (peekIs("(")) {
            next();
            boolean v = or(d);
            expect(")");
            return v;
        }
        if (peekIs(".") && "/".equals(peek(1)) && ("INBOUNDLINK".equals(peek(2)) || "OUTBOUNDLINK".equals(peek(2)))) {
            next(); next();
            boolean inbound = next().equals("INBOUNDLINK");
            int start = _pos;
            skipBalanced("[", "]");
            // The bracketed condition after INBOUNDLINK or OUTBOUNDLINK is skipped, not evaluated,
            // in this stub. An inbound test is true for any item held in some item's DKFolder,
            // whatever link type or other condition the query names, whereas Content Manager
            // matches only links that meet the bracketed condition.
            return inbound ? isFiled(d) : hasMembers(d, linkType(start));
        }
        if (peekIs("contains-text")) {
            next();
            expect("(");
            List<String> path = new ArrayList<String>();
            while (!peekIs(",")) path.add(next());
            expect(",");
            String terms = literal(next());
            expect(")");
            expect("=");
            boolean wanted = !next().equals("0");
            return textMatches(d, path.contains("ICMPARTS"), terms) == wanted;
        }
        List<Object> left = operand(d);
        if (peekIs("IS")) {
            next();
            boolean not = false;
            if (peekIs("NOT")) { next(); not = true; }
            expect("NULL");
            boolean isNull = left.isEmpty() || left.get(0) == null;
            return not ? !isNull : isNull;
        }
        boolean notLike = false;
        if (peekIs("NOT")) { next(); notLike = true; }
        String op = next().toUpperCase(Locale.ROOT);
        if (notLike && !op.equals("LIKE")) throw syntax("NOT " + op);
        List<Object> right = operand(d);
        char escape = 0;
        if (peekIs("ESCAPE")) {
            next();
            escape = literal(next()).charAt(0);
        }
        for (Object l : left)
            for (Object r : right) {
                boolean v = test(l, op, r, escape);
                if (notLike ? !v : v) return true;
            }
        return false;
    }

    private String linkType(int start) {
        for (int i = start; i < _pos - 2; i++)
            if (_tokens.get(i).equals("LINKTYPE") && _tokens.get(i + 1).equals("=")) return literal(_tokens.get(i + 2));
        return null;
    }

    /** The values an operand stands for: an attribute's value(s) or a literal. */
    private List<Object> operand(DKDDO d) throws DKException {
        List<Object> out = new ArrayList<Object>();
        String t = next();
        if (t.equals("@")) {
            out.add(value(d, next()));
        } else if (t.equals(".") && peekIs("//")) {
            next();
            List<String> comps = new ArrayList<String>();
            while (!peekIs("@")) {
                String c = next();
                if (!c.equals("/")) comps.add(c);
            }
            next();
            String attr = next();
            collectChildValues(d, comps, 0, attr, out);
        } else if (t.equals("..")) {
            // the item's parent: for a work package, the work node holding it
            expect("/"); expect("@");
            out.add(d.getPropertyByName(next()));
        } else if (t.equals("/") || t.equals("//")) {
            // a path in the value: the attribute of the items it selects
            Collection<DKDDO> items = predicates(ofType(next()));
            expect("/"); expect("@");
            String attr = next();
            for (DKDDO i : items) out.add(value(i, attr));
        } else if (t.startsWith("\"")) {
            out.add(literal(t));
        } else if (t.matches("-?[0-9]+(\\.[0-9]+)?")) {
            out.add(Double.valueOf(t));
        } else {
            throw syntax("unexpected " + t);
        }
        return out;
    }

    private void collectChildValues(DKDDO d, List<String> comps, int level, String attr, List<Object> out) throws DKUsageError {
        for (short i = 1; i <= d.dataCount(); i++) {
            Object v = d.getData(i);
            if (!(v instanceof DKChildCollection)) continue;
            boolean named = d.getDataName(i).equals(comps.get(level));
            for (Object o : ((DKChildCollection) v).toList()) {
                if (!(o instanceof DKDDO)) continue;
                DKDDO child = (DKDDO) o;
                if (named && level == comps.size() - 1) out.add(child.dataId(attr) == 0 ? null : child.getDataByName(attr));
                else collectChildValues(child, comps, named ? level + 1 : level, attr, out);
            }
        }
    }

    // ---- values

    static Object value(DKDDO d, String attr) {
        try {
            DKPidICM pid = (DKPidICM) d.getPidObject();
            if (attr.equals("ITEMID")) return pid.getItemId();
            if (attr.equals("VERSIONID")) return pid.getVersionNumber();
            if (attr.equals("COMPONENTID")) return pid.getComponentId();
            if (attr.equals("SEMANTICTYPE")) return d.getPropertyByName("item-type");
            if (d.dataId(attr) != 0) return d.getDataByName(attr);
            return d.getPropertyByName("SYSROOTATTRS." + attr);
        } catch (DKUsageError e) {
            return null;
        }
    }

    private static final String[] DATE_FORMATS = { "yyyy-MM-dd-HH.mm.ss.SSS", "yyyy-MM-dd-HH.mm.ss", "MM/dd/yyyy", "yyyy-MM-dd", "HH.mm.ss" };

    private static Long millis(Object v) {
        if (v instanceof java.util.Date) return Long.valueOf(((java.util.Date) v).getTime());
        if (v instanceof String)
            for (String f : DATE_FORMATS) {
                SimpleDateFormat df = new SimpleDateFormat(f);
                df.setLenient(false);
                try {
                    java.util.Date date = df.parse((String) v);
                    if (df.format(date).length() == ((String) v).length()) return Long.valueOf(date.getTime());
                } catch (ParseException e) {
                    // not this form
                }
            }
        return null;
    }

    private static Double number(Object v) {
        if (v instanceof Number) return Double.valueOf(((Number) v).doubleValue());
        if (v instanceof String) {
            try {
                return Double.valueOf(((String) v).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /** Numbers by value, dates and times by instant, the rest as text; null sorts first. */
    static int compareValues(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number || b instanceof Number) {
            Double x = number(a), y = number(b);
            if (x != null && y != null) return x.compareTo(y);
        }
        if (a instanceof java.util.Date || b instanceof java.util.Date) {
            Long x = millis(a), y = millis(b);
            if (x != null && y != null) return x.compareTo(y);
        }
        return a.toString().compareTo(b.toString());
    }

    private static boolean test(Object l, String op, Object r, char escape) throws DKException {
        if (l == null || r == null) return false;
        if (op.equals("LIKE")) return like(l.toString(), r.toString(), escape);
        int c = compareValues(l, r);
        if (op.equals("=")) return c == 0;
        if (op.equals("!=") || op.equals("<>")) return c != 0;
        if (op.equals("<")) return c < 0;
        if (op.equals(">")) return c > 0;
        if (op.equals("<=")) return c <= 0;
        if (op.equals(">=")) return c >= 0;
        throw new DKUsageError("unknown operator " + op);
    }

    /** SQL LIKE: % any run, _ one character, the escape character takes the next one literally. */
    static boolean like(String value, String pattern, char escape) {
        StringBuilder re = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (escape != 0 && c == escape && i + 1 < pattern.length()) re.append(java.util.regex.Pattern.quote(String.valueOf(pattern.charAt(++i))));
            else if (c == '%') re.append(".*");
            else if (c == '_') re.append('.');
            else re.append(java.util.regex.Pattern.quote(String.valueOf(c)));
        }
        return value.matches("(?s)" + re);
    }

    // ---- links and text

    private static String itemId(DKDDO d) { return ((DKPidICM) d.getPidObject()).getItemId(); }

    /** The item a referring item (a work package) refers to. */
    private String referencedItemId(DKDDO r) {
        for (DKWorkPackageICM wp : _server.workPackages.values())
            if (new DKPidICM(wp.getPidString()).getItemId().equals(itemId(r))) return new DKPidICM(wp.getItemPidString()).getItemId();
        return "";
    }

    private boolean isFiled(DKDDO item) throws DKUsageError {
        String id = itemId(item);
        for (DKDDO f : _server.items.values()) {
            short fid = f.dataId("DKFolder");
            if (fid == 0 || !(f.getData(fid) instanceof DKFolder)) continue;
            for (Object o : ((DKFolder) f.getData(fid)).toList())
                if (o instanceof DKDDO && itemId((DKDDO) o).equals(id)) return true;
        }
        return false;
    }

    private static boolean hasMembers(DKDDO d, String linkType) throws DKUsageError {
        short fid = d.dataId("DKFolder");
        // The linkType argument is ignored in this stub: any item whose DKFolder holds at least
        // one member passes. In Content Manager, an OUTBOUNDLINK test matches only outbound links
        // of the named link type.
        return fid != 0 && d.getData(fid) instanceof DKFolder && ((DKFolder) d.getData(fid)).cardinality() > 0;
    }

    private boolean textMatches(DKDDO d, boolean parts, String terms) throws DKException {
        StringBuilder text = new StringBuilder();
        if (d instanceof DKLobICM) text.append(new String(((DKLobICM) d).getContent(), StandardCharsets.UTF_8)).append(' ');
        short pid = d.dataId("DKParts");
        if (parts && pid != 0 && d.getData(pid) instanceof DKParts)
            for (Object o : ((DKParts) d.getData(pid)).toList()) {
                DKDDO part = (DKDDO) o;
                DKDDO stored = _server.items.get(itemId(part) + "/" + ((DKPidICM) part.getPidObject()).getVersionNumber());
                if (stored instanceof DKLobICM) part = stored;
                if (part instanceof DKLobICM) text.append(new String(((DKLobICM) part).getContent(), StandardCharsets.UTF_8)).append(' ');
            }
        List<String> words = new ArrayList<String>();
        for (String w : text.toString().toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"))
            if (w.length() > 0) words.add(w);
        // 'a' & 'b' | 'c': & binds before |
        for (String alternative : terms.split("\\|")) {
            boolean all = true;
            for (String term : alternative.split("&")) {
                String t = term.trim();
                if (t.startsWith("'") && t.endsWith("'") && t.length() >= 2) t = t.substring(1, t.length() - 1).replace("''", "'");
                boolean any = false;
                for (String w : words)
                    if (like(w, t.toLowerCase(Locale.ROOT), '\\')) any = true;
                all &= any;
            }
            if (all) return true;
        }
        return false;
    }

    // ---- tokens

    private void tokenize(String q) throws DKException {
        int i = 0;
        while (i < q.length()) {
            char c = q.charAt(i);
            if (Character.isWhitespace(c)) { i++; continue; }
            if (c == '"') {
                int j = i + 1;
                while (true) {
                    if (j >= q.length()) throw syntax("unterminated string");
                    if (q.charAt(j) == '"') {
                        if (j + 1 < q.length() && q.charAt(j + 1) == '"') { j += 2; continue; }
                        break;
                    }
                    j++;
                }
                _tokens.add(q.substring(i, j + 1));
                i = j + 1;
                continue;
            }
            String two = i + 1 < q.length() ? q.substring(i, i + 2) : "";
            if (two.equals("//") || two.equals("!=") || two.equals("<>") || two.equals("<=") || two.equals(">=") || two.equals("=>") || two.equals("..")) {
                _tokens.add(two);
                i += 2;
                continue;
            }
            if ("/()[]@|=<>,.*".indexOf(c) >= 0) {
                _tokens.add(String.valueOf(c));
                i++;
                continue;
            }
            if (Character.isDigit(c) || (c == '-' && i + 1 < q.length() && Character.isDigit(q.charAt(i + 1)))) {
                int j = i + 1;
                while (j < q.length() && (Character.isDigit(q.charAt(j)) || q.charAt(j) == '.')) j++;
                _tokens.add(q.substring(i, j));
                i = j;
                continue;
            }
            if (Character.isLetter(c) || c == '_') {
                int j = i + 1;
                while (j < q.length() && (Character.isLetterOrDigit(q.charAt(j)) || q.charAt(j) == '_' || q.charAt(j) == '-')) j++;
                _tokens.add(q.substring(i, j));
                i = j;
                continue;
            }
            throw syntax("unexpected character " + c);
        }
    }

    private static String literal(String token) {
        if (token.length() >= 2 && token.startsWith("\"") && token.endsWith("\""))
            return token.substring(1, token.length() - 1).replace("\"\"", "\"");
        return token;
    }

    private String peek(int ahead) { return _pos + ahead < _tokens.size() ? _tokens.get(_pos + ahead) : null; }

    private boolean peekIs(String t) {
        String p = peek(0);
        return p != null && (p.equals(t) || (Character.isLetter(t.charAt(0)) && p.equalsIgnoreCase(t) && !p.startsWith("\"")));
    }

    private String next() throws DKException {
        if (_pos >= _tokens.size()) throw syntax("unexpected end");
        return _tokens.get(_pos++);
    }

    private void expect(String t) throws DKException {
        if (!peekIs(t)) throw syntax("expected " + t + " but found " + peek(0));
        _pos++;
    }

    private void skipBalanced(String open, String close) throws DKException {
        expect(open);
        int depth = 1;
        while (depth > 0) {
            String t = next();
            if (t.equals(open)) depth++;
            else if (t.equals(close)) depth--;
        }
    }

    private DKException syntax(String what) {
        return new DKUsageError("query syntax error (" + what + "): " + _text);
    }
}
