// Stand-in for the query engine of the docbase behind the Documentum Foundation Classes: not a DFC
// type. It parses the DQL SELECT statements the Documentum bridge sends and evaluates them over the
// in-memory docbase (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * {@code SELECT [DISTINCT] *|item[, item]... FROM type [(ALL)] [alias][, type [alias]]...
 * [SEARCH DOCUMENT CONTAINS|TOPIC 'text'] [WHERE cond] [ORDER BY item [ASC|DESC][, ...]] [;]}.
 * An item is an attribute, alias.attribute or SCORE, optionally AS name. A cond combines with
 * AND, OR, NOT and parentheses: comparisons (=, <>, !=, <, >, <=, >=), [NOT] LIKE, IS [NOT] NULL,
 * [NOT] IN (list), ANY attr ..., FOLDER(ID('id')|'path'[, DESCEND]); operands are attributes,
 * 'text', numbers, TRUE/FALSE, DATE('text'[, 'format']), DATE(TODAY|NOW), ID('id'), NULLDATE,
 * NULLSTRING, USER, UPPER(x), LOWER(x). An attribute with no value compares as its type's empty
 * value (0, false, '' or nulldate), as the docbase stores no NULLs. Without (ALL) only the current
 * versions of sysobjects are seen.
 */
final class DfDql {
    private final List _tokens = new ArrayList();
    private int _pos;
    private final DfSession _session;
    private final String _dql;

    private DfDql(DfSession session, String dql) throws DfException {
        _session = session;
        _dql = dql;
        tokenize(dql);
    }

    /** The rows of the SELECT statement dql, each holding the selected attributes. */
    static List select(DfSession session, String dql) throws DfException {
        // Only SELECT is parsed in this stub. UPDATE, CREATE, DELETE and the other statements a
        // server runs, as well as subqueries, end in a DfException.
        return new DfDql(session, dql).select();
    }

    // ---------------------------------------------------------------- tokens

    private void tokenize(String s) throws DfException {
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) { i++; continue; }
            if (c == '\'') {
                StringBuilder b = new StringBuilder();
                i++;
                while (true) {
                    if (i >= s.length()) throw error("unterminated literal");
                    if (s.charAt(i) == '\'') {
                        if (i + 1 < s.length() && s.charAt(i + 1) == '\'') { b.append('\''); i += 2; continue; }
                        i++;
                        break;
                    }
                    b.append(s.charAt(i++));
                }
                _tokens.add(new Lit(b.toString()));
            } else if (Character.isDigit(c) || (c == '-' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1)))) {
                int j = i + 1;
                while (j < s.length() && (Character.isDigit(s.charAt(j)) || s.charAt(j) == '.')) j++;
                _tokens.add(new Lit(Double.valueOf(s.substring(i, j))));
                i = j;
            } else if (Character.isLetter(c) || c == '_') {
                int j = i + 1;
                while (j < s.length() && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '_' || s.charAt(j) == '.')) j++;
                _tokens.add(s.substring(i, j));
                i = j;
            } else {
                String two = i + 1 < s.length() ? s.substring(i, i + 2) : "";
                if (two.equals("<>") || two.equals("!=") || two.equals("<=") || two.equals(">=")) { _tokens.add(two); i += 2; }
                else if ("(),=<>*;".indexOf(c) >= 0) { _tokens.add(String.valueOf(c)); i++; }
                else throw error("unexpected character " + c);
            }
        }
    }

    /** A literal: String, Double, Boolean, IDfTime or IDfId. */
    private static final class Lit {
        final Object value;
        Lit(Object value) { this.value = value; }
    }

    private DfException error(String what) {
        return new DfException("DQL not supported by the stand-in (" + what + "): " + _dql);
    }

    private Object peek() { return _pos < _tokens.size() ? _tokens.get(_pos) : null; }

    private boolean at(String word) {
        Object t = peek();
        return t instanceof String && ((String) t).equalsIgnoreCase(word);
    }

    private boolean accept(String word) {
        if (!at(word)) return false;
        _pos++;
        return true;
    }

    private void expect(String word) throws DfException {
        if (!accept(word)) throw error("expected " + word + " at " + peek());
    }

    private String ident() throws DfException {
        Object t = peek();
        if (!(t instanceof String) || !Character.isLetter(((String) t).charAt(0)) && ((String) t).charAt(0) != '_') throw error("expected a name at " + t);
        _pos++;
        return (String) t;
    }

    private Object literal() throws DfException {
        Object t = peek();
        if (!(t instanceof Lit)) throw error("expected a literal at " + t);
        _pos++;
        return ((Lit) t).value;
    }

    // ---------------------------------------------------------------- statement

    private static final String[] KEYWORDS = { "from", "where", "order", "search", "enable", "as", "and", "or", "not" };

    private static boolean keyword(Object t) {
        if (!(t instanceof String)) return false;
        for (int i = 0; i < KEYWORDS.length; i++) if (KEYWORDS[i].equalsIgnoreCase((String) t)) return true;
        return false;
    }

    private List select() throws DfException {
        expect("select");
        boolean distinct = accept("distinct");
        List items = new ArrayList(); // String[] {ref, name}
        if (accept("*")) items = null;
        else {
            do {
                String ref = ident();
                String name = ref.indexOf('.') >= 0 ? ref.substring(ref.indexOf('.') + 1) : ref;
                if (accept("as")) name = ident();
                else if (peek() instanceof String && !keyword(peek()) && !",".equals(peek())) name = ident();
                items.add(new String[] { ref.toLowerCase(), name.toLowerCase() });
            } while (accept(","));
        }
        expect("from");
        List from = new ArrayList(); // String[] {type, alias, all}
        do {
            String type = ident();
            boolean all = false;
            if (accept("(")) {
                all = accept("all");
                if (!all) accept("deleted");
                expect(")");
            }
            String alias = type;
            if (accept("as")) alias = ident();
            else if (peek() instanceof String && !keyword(peek()) && !",".equals(peek()) && !";".equals(peek())) alias = ident();
            from.add(new String[] { type, alias.toLowerCase(), all ? "all" : "" });
        } while (accept(","));
        String contains = null;
        if (accept("search")) {
            // TOPIC text is read here as plain words, like CONTAINS, without the topic query
            // language a server's full-text engine takes.
            if (!accept("topic")) { expect("document"); expect("contains"); }
            contains = String.valueOf(literal());
        }
        Node where = null;
        if (accept("where")) where = or();
        List order = new ArrayList(); // String[] {ref, desc}
        if (accept("order")) {
            expect("by");
            do {
                Object t = peek();
                String ref;
                if (t instanceof Lit) {
                    _pos++;
                    int col = ((Double) ((Lit) t).value).intValue();
                    if (items == null || col < 1 || col > items.size()) throw error("order by column " + col);
                    ref = ((String[]) items.get(col - 1))[0];
                } else ref = ident().toLowerCase();
                boolean desc = accept("desc");
                if (!desc) accept("asc");
                order.add(new String[] { ref, desc ? "desc" : "" });
            } while (accept(","));
        }
        if (accept("enable")) {
            expect("(");
            while (peek() != null && !accept(")")) _pos++;
        }
        accept(";");
        if (peek() != null) throw error("unexpected " + peek());

        // every combination of one object per FROM type that meets the condition
        List bindings = new ArrayList();
        bindings.add(new HashMap());
        for (Iterator f = from.iterator(); f.hasNext();) {
            String[] fi = (String[]) f.next();
            if (_session._docbase.type(fi[0]) == null && !fi[0].equalsIgnoreCase("dm_type")) throw new DfException("Type does not exist: " + fi[0]);
            List objects = visible(_session._docbase.all(fi[0], _session), fi[0], fi[2].length() > 0);
            List next = new ArrayList();
            for (Iterator b = bindings.iterator(); b.hasNext();) {
                Map binding = (Map) b.next();
                for (Iterator o = objects.iterator(); o.hasNext();) {
                    Map m = new HashMap(binding);
                    m.put(fi[1], o.next());
                    next.add(m);
                }
            }
            bindings = next;
        }
        String first = ((String[]) from.get(0))[1];
        List matching = new ArrayList();
        for (Iterator b = bindings.iterator(); b.hasNext();) {
            Map binding = (Map) b.next();
            if (contains != null && !contains(((DfTypedObject) binding.get(first)), contains)) continue;
            if (where == null || where.test(binding)) matching.add(binding);
        }
        if (!order.isEmpty()) {
            final List orderBy = order;
            final String firstAlias = first;
            Collections.sort(matching, new Comparator() {
                public int compare(Object a, Object b) {
                    for (Iterator it = orderBy.iterator(); it.hasNext();) {
                        String[] o = (String[]) it.next();
                        int r = compareValues(one(attr((Map) a, o[0], firstAlias)), one(attr((Map) b, o[0], firstAlias)));
                        if (r != 0) return o[1].length() > 0 ? -r : r;
                    }
                    return 0;
                }
            });
        }
        List rows = new ArrayList();
        LinkedHashSet seen = new LinkedHashSet();
        for (Iterator b = matching.iterator(); b.hasNext();) {
            Map binding = (Map) b.next();
            DfTypedObject row;
            if (items == null) row = ((DfTypedObject) binding.get(first)).project("*");
            else {
                row = new DfTypedObject(_session);
                for (Iterator it = items.iterator(); it.hasNext();) {
                    String[] item = (String[]) it.next();
                    // SCORE is always 1 in this stub, whereas a server reports each row's
                    // full-text relevance.
                    if (item[0].equals("score")) { row.put(item[1], Double.valueOf(1)); continue; }
                    row.put(item[1], new ArrayList(attr(binding, item[0], first)));
                    DfTypedObject owner = owner(binding, item[0], first);
                    if (owner != null && owner._repeating.contains(attrName(item[0]))) row._repeating.add(item[1]);
                }
            }
            if (distinct && !seen.add(row._attrs.toString())) continue;
            rows.add(row);
        }
        return rows;
    }

    /** Without (ALL), a sysobject is seen only in its current version. */
    private List visible(List objects, String type, boolean all) {
        if (all || !_session._docbase.isA(type, "dm_sysobject")) return objects;
        List l = new ArrayList();
        for (Iterator it = objects.iterator(); it.hasNext();) {
            DfTypedObject o = (DfTypedObject) it.next();
            List labels = o.values("r_version_label");
            if (labels.isEmpty() || labels.contains("CURRENT")) l.add(o);
        }
        return l;
    }

    /**
     * A server answers CONTAINS from its full-text index. Here every word must occur as a
     * substring, case ignored, in the object name, the title or the content bytes decoded with the
     * platform charset, so 'port' matches 'report'.
     */
    private boolean contains(DfTypedObject o, String words) {
        List pages = (List) _session._docbase._content.get(String.valueOf(o.first("r_object_id")));
        StringBuilder text = new StringBuilder(String.valueOf(o.first("object_name"))).append(' ').append(String.valueOf(o.first("title")));
        if (pages != null) for (Iterator it = pages.iterator(); it.hasNext();) text.append(' ').append(new String((byte[]) it.next()));
        String t = text.toString().toLowerCase();
        String[] w = words.trim().toLowerCase().split("\\s+");
        for (int i = 0; i < w.length; i++) if (t.indexOf(w[i]) < 0) return false;
        return true;
    }

    private static String attrName(String ref) {
        return ref.indexOf('.') >= 0 ? ref.substring(ref.indexOf('.') + 1) : ref;
    }

    private static DfTypedObject owner(Map binding, String ref, String first) {
        int dot = ref.indexOf('.');
        return (DfTypedObject) binding.get(dot >= 0 ? ref.substring(0, dot) : first);
    }

    /** The values of attribute ref (attr or alias.attr) in the binding. */
    private static List attr(Map binding, String ref, String first) {
        DfTypedObject o = owner(binding, ref, first);
        if (o == null) {
            // an attribute of another FROM type, named without its alias
            for (Iterator it = binding.values().iterator(); it.hasNext();) {
                DfTypedObject c = (DfTypedObject) it.next();
                if (c._attrs.containsKey(ref)) return c.values(ref);
            }
            return new ArrayList();
        }
        if (!o._attrs.containsKey(attrName(ref)) && ref.indexOf('.') < 0) {
            for (Iterator it = binding.values().iterator(); it.hasNext();) {
                DfTypedObject c = (DfTypedObject) it.next();
                if (c._attrs.containsKey(ref)) return c.values(ref);
            }
        }
        return o.values(attrName(ref));
    }

    private static Object one(List values) { return values.isEmpty() ? null : values.get(0); }

    // ---------------------------------------------------------------- conditions

    private interface Node { boolean test(Map binding); }

    private interface Operand { List values(Map binding); }

    private Node or() throws DfException {
        Node left = and();
        while (accept("or")) {
            final Node l = left, r = and();
            left = new Node() { public boolean test(Map b) { return l.test(b) || r.test(b); } };
        }
        return left;
    }

    private Node and() throws DfException {
        Node left = not();
        while (accept("and")) {
            final Node l = left, r = not();
            left = new Node() { public boolean test(Map b) { return l.test(b) && r.test(b); } };
        }
        return left;
    }

    private Node not() throws DfException {
        if (accept("not")) {
            final Node n = not();
            return new Node() { public boolean test(Map b) { return !n.test(b); } };
        }
        return primary();
    }

    private Node primary() throws DfException {
        if ("(".equals(peek())) {
            // a parenthesized condition, unless it is an operand list (not used here)
            _pos++;
            Node n = or();
            expect(")");
            return n;
        }
        if (at("folder") || at("cabinet")) return folder();
        // A server rejects a repeating attribute in a comparison without ANY. Here every
        // comparison already holds when any one value does, so ANY changes nothing outside
        // parentheses.
        boolean any = accept("any");
        // A server requires all predicates inside ANY (...) to hold at one and the same index of
        // the repeating values. Here each predicate may match at a different index.
        if (any && "(".equals(peek())) {
            _pos++;
            Node n = or();
            expect(")");
            return n;
        }
        final Operand left = operand();
        final boolean negate = accept("not");
        if (accept("like")) {
            final Operand right = operand();
            // The ESCAPE character is read and dropped in this stub, so a % or _ after it still
            // acts as a wildcard, unlike in DQL.
            if (accept("escape")) literal();
            return new Node() {
                public boolean test(Map b) {
                    List r = right.values(b);
                    String pattern = r.isEmpty() ? "" : DfDql.text(r.get(0));
                    String regex = java.util.regex.Pattern.quote(pattern).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
                    boolean hit = false;
                    for (Iterator it = orEmpty(left.values(b), "").iterator(); it.hasNext() && !hit;) hit = text(it.next()).matches(regex);
                    return hit != negate;
                }
            };
        }
        if (accept("in")) {
            expect("(");
            final List list = new ArrayList();
            do list.add(operand()); while (accept(","));
            expect(")");
            return new Node() {
                public boolean test(Map b) {
                    boolean hit = false;
                    for (Iterator l = list.iterator(); l.hasNext() && !hit;) hit = anyCompare(left.values(b), ((Operand) l.next()).values(b), "=");
                    return hit != negate;
                }
            };
        }
        if (negate) throw error("NOT before " + peek());
        if (accept("is")) {
            final boolean not = accept("not");
            expect("null");
            return new Node() {
                public boolean test(Map b) {
                    boolean isNull = true;
                    for (Iterator it = left.values(b).iterator(); it.hasNext();) if (!isEmpty(it.next())) isNull = false;
                    return isNull != not;
                }
            };
        }
        Object t = peek();
        if (!(t instanceof String) || "=<><=>=!=<>".indexOf((String) t) < 0) throw error("expected an operator at " + t);
        _pos++;
        final String op = "!=".equals(t) ? "<>" : (String) t;
        final Operand right = operand();
        return new Node() { public boolean test(Map b) { return anyCompare(left.values(b), right.values(b), op); } };
    }

    private Node folder() throws DfException {
        final boolean cabinet = at("cabinet");
        _pos++;
        expect("(");
        String idOrPath;
        boolean byId = accept("id");
        if (byId) { expect("("); idOrPath = String.valueOf(literal()); expect(")"); }
        else idOrPath = String.valueOf(literal());
        final boolean descend = accept(",") && accept("descend");
        expect(")");
        final String folderId = byId ? idOrPath : folderIdOfPath(idOrPath);
        return new Node() {
            public boolean test(Map b) {
                DfTypedObject o = (DfTypedObject) b.values().iterator().next();
                if (b.size() > 1) return false;
                for (Iterator it = o.values("i_folder_id").iterator(); it.hasNext();) {
                    String parent = String.valueOf(it.next());
                    if (parent.equals(folderId)) return true;
                    if (descend || cabinet) {
                        DfPersistentObject f = _session._docbase.fetch(parent, _session);
                        if (f != null && containsId(f.values("i_ancestor_id"), folderId)) return true;
                    }
                }
                return false;
            }
        };
    }

    private static boolean containsId(List ids, String id) {
        for (Iterator it = ids.iterator(); it.hasNext();) if (String.valueOf(it.next()).equals(id)) return true;
        return false;
    }

    private String folderIdOfPath(String path) {
        for (Iterator it = _session._docbase.all("dm_folder", _session).iterator(); it.hasNext();) {
            DfTypedObject f = (DfTypedObject) it.next();
            if (f.values("r_folder_path").contains(path)) return String.valueOf(f.first("r_object_id"));
        }
        return "";
    }

    private Operand operand() throws DfException {
        Object t = peek();
        if (t instanceof Lit) {
            _pos++;
            return constant(((Lit) t).value);
        }
        String word = ident();
        String w = word.toLowerCase();
        if (w.equals("true") || w.equals("false")) return constant(Boolean.valueOf(w));
        if (w.equals("nulldate")) return constant(DfTime.DF_NULLDATE);
        if (w.equals("nullstring")) return constant("");
        if (w.equals("nullint")) return constant(Double.valueOf(0));
        if (w.equals("user")) return constant(_session.getLoginUserName());
        if ((w.equals("date") || w.equals("id") || w.equals("upper") || w.equals("lower")) && "(".equals(peek())) {
            _pos++;
            if (w.equals("id")) { Object id = literal(); expect(")"); return constant(new DfId(String.valueOf(id))); }
            if (w.equals("date")) {
                Object v;
                if (at("today") || at("now") || at("yesterday") || at("tomorrow")) v = ident();
                else v = literal();
                String format = null;
                if (accept(",")) format = String.valueOf(literal());
                expect(")");
                return constant(date(String.valueOf(v), format));
            }
            final Operand inner = operand();
            expect(")");
            final boolean upper = w.equals("upper");
            return new Operand() {
                public List values(Map b) {
                    List l = new ArrayList();
                    for (Iterator it = inner.values(b).iterator(); it.hasNext();) {
                        String s = text(it.next());
                        l.add(upper ? s.toUpperCase() : s.toLowerCase());
                    }
                    return l;
                }
            };
        }
        final String ref = w;
        return new Operand() {
            public List values(Map b) {
                String firstAlias = (String) b.keySet().iterator().next();
                if (b.size() > 1) firstAlias = null;
                return attr(b, ref, firstAlias);
            }
        };
    }

    private static Operand constant(Object value) {
        final List l = Collections.singletonList(value);
        return new Operand() { public List values(Map b) { return l; } };
    }

    private IDfTime date(String text, String format) throws DfException {
        String t = text.trim().toLowerCase();
        Date now = new Date();
        if (t.equals("now")) return new DfTime(now);
        if (t.equals("today") || t.equals("yesterday") || t.equals("tomorrow")) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(now);
            c.set(java.util.Calendar.HOUR_OF_DAY, 0); c.set(java.util.Calendar.MINUTE, 0);
            c.set(java.util.Calendar.SECOND, 0); c.set(java.util.Calendar.MILLISECOND, 0);
            c.add(java.util.Calendar.DATE, t.equals("yesterday") ? -1 : t.equals("tomorrow") ? 1 : 0);
            return new DfTime(c.getTime());
        }
        String[] patterns = format == null
            ? new String[] { "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy", "MM-dd-yyyy HH.mm.ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" }
            : new String[] { format.toLowerCase().replace("mm/dd", "MM/dd").replace("yyyy", "yyyy").replace("hh", "HH")
                .replace("mi", "mm").replace("mon", "MMM").replace("dd", "dd") };
        for (int i = 0; i < patterns.length; i++) {
            try {
                java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(patterns[i]);
                f.setLenient(false);
                return new DfTime(f.parse(text.trim()));
            } catch (java.text.ParseException e) {
                // next pattern
            }
        }
        // the bridge's own form, mm-dd-yyyy hh.mi.ss, whatever format it names
        try {
            return new DfTime(new java.text.SimpleDateFormat("MM-dd-yyyy HH.mm.ss").parse(text.trim()));
        } catch (java.text.ParseException e) {
            throw error("date " + text);
        }
    }

    // ---------------------------------------------------------------- values

    private static List orEmpty(List values, Object empty) {
        return values.isEmpty() ? Collections.singletonList(empty) : values;
    }

    /** true when some value on the left meets op with some value on the right. */
    private static boolean anyCompare(List left, List right, String op) {
        for (Iterator l = orEmpty(left, null).iterator(); l.hasNext();) {
            Object a = l.next();
            for (Iterator r = orEmpty(right, null).iterator(); r.hasNext();) {
                int c = compareValues(a, r.next());
                boolean hit = op.equals("=") ? c == 0 : op.equals("<>") ? c != 0 : op.equals("<") ? c < 0
                    : op.equals(">") ? c > 0 : op.equals("<=") ? c <= 0 : c >= 0;
                if (hit) return true;
            }
        }
        return false;
    }

    private static boolean isEmpty(Object v) {
        return v == null || (v instanceof IDfTime && ((IDfTime) v).isNullDate()) || (v instanceof String && ((String) v).trim().length() == 0)
            || (v instanceof IDfId && ((IDfId) v).getId().replace("0", "").length() == 0);
    }

    static String text(Object v) {
        if (v == null) return "";
        if (v instanceof IDfId) return ((IDfId) v).getId();
        if (v instanceof Double && ((Double) v).doubleValue() == Math.rint(((Double) v).doubleValue())) return String.valueOf(((Double) v).longValue());
        return new DfValue(v).asString();
    }

    private static Double number(Object v) {
        if (v instanceof Boolean) return Double.valueOf(((Boolean) v).booleanValue() ? 1 : 0);
        if (v instanceof Number) return Double.valueOf(((Number) v).doubleValue());
        if (v instanceof String) {
            String s = ((String) v).trim();
            if (s.equalsIgnoreCase("t") || s.equalsIgnoreCase("true")) return Double.valueOf(1);
            if (s.equalsIgnoreCase("f") || s.equalsIgnoreCase("false")) return Double.valueOf(0);
            try { return Double.valueOf(s); } catch (NumberFormatException e) { return null; }
        }
        return null;
    }

    /** Compares as dates, numbers or text, by what either side is; an empty side takes the other's empty value. */
    static int compareValues(Object a, Object b) {
        if (a instanceof IDfTime || b instanceof IDfTime) {
            long x = millis(a), y = millis(b);
            return x < y ? -1 : x > y ? 1 : 0;
        }
        boolean numeric = a instanceof Number || a instanceof Boolean || b instanceof Number || b instanceof Boolean;
        if (numeric) {
            Double x = a == null ? Double.valueOf(0) : number(a), y = b == null ? Double.valueOf(0) : number(b);
            if (x != null && y != null) return x.compareTo(y);
        }
        return text(a).compareTo(text(b));
    }

    private static long millis(Object v) {
        if (v instanceof IDfTime && ((IDfTime) v).getDate() != null) return ((IDfTime) v).getDate().getTime();
        return Long.MIN_VALUE;
    }
}
