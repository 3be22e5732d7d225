// Stand-in for com.ibm.icm.jcr.MemQueryManager (the Portal Document Manager JCR implementation); own code written from its callers in this project.
package com.ibm.icm.jcr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import javax.jcr.query.InvalidQueryException;
import javax.jcr.query.Query;
import javax.jcr.query.QueryManager;
import javax.jcr.query.QueryResult;
import javax.jcr.query.QueryResultIterator;
import javax.jcr.query.UnsupportedQueryLanguageException;

/**
 * Runs XPath queries (language 1) over a workspace. Supported: absolute location paths with child
 * (/) and descendant (//) steps; name tests, * and element(*|name, type); predicates made of
 * comparisons (@p = != < > <= >= literal), @p alone (exists), jcr:like(@p, 'pattern'),
 * jcr:contains(.|@p, 'words') (each word stands in the text; "." is the node's text and its children's, text content
 * included), not(...), and, or and parentheses; and a trailing
 * "order by @p [ascending|descending], ...". Nodes the ticket may not read are skipped.
 */
public class MemQueryManager implements QueryManager {
    private final MemRepository.MemWorkspace _workspace;

    MemQueryManager(MemRepository.MemWorkspace workspace) { _workspace = workspace; }

    public Query createQuery(String statement, int language) throws InvalidQueryException, UnsupportedQueryLanguageException {
        if (language != Query.XPATH_DOCUMENT_VIEW)
            throw new UnsupportedQueryLanguageException("query language " + language + " is not supported");
        final Parsed parsed = new Parser(statement).parse();
        final String stmt = statement;
        return new Query() {
            public String getStatement() { return stmt; }
            public int getLanguage() { return XPATH_DOCUMENT_VIEW; }
            public QueryResultIterator execute() { return new MemIterator(run(parsed)); }
        };
    }

    // ---- evaluation

    private List<QueryResult> run(Parsed q) {
        List<MemRepository.NodeData> current = new ArrayList<MemRepository.NodeData>();
        current.add(_workspace.ticket.repository.root(_workspace.name));
        for (Step s : q.steps) {
            List<MemRepository.NodeData> next = new ArrayList<MemRepository.NodeData>();
            for (MemRepository.NodeData n : current) collect(n, s, s.descendant, next);
            current = next;
        }
        final List<Order> order = q.order;
        if (!order.isEmpty()) {
            Collections.sort(current, new Comparator<MemRepository.NodeData>() {
                public int compare(MemRepository.NodeData a, MemRepository.NodeData b) {
                    for (Order o : order) {
                        int c = compareValues(value(a, o.attr), value(b, o.attr));
                        if (c != 0) return o.descending ? -c : c;
                    }
                    return 0;
                }
            });
        }
        List<QueryResult> out = new ArrayList<QueryResult>();
        for (final MemRepository.NodeData n : current) {
            if (!_workspace.ticket.isGranted(n, javax.jcr.Item.READ)) continue;
            out.add(new QueryResult() {
                public String getUUID() { return n.uuid; }
                public javax.jcr.Node getNode() { return new MemNode(n, _workspace); }
                public int getScore() { return n.score; }
            });
        }
        return out;
    }

    private void collect(MemRepository.NodeData parent, Step s, boolean descendant, List<MemRepository.NodeData> out) {
        for (MemRepository.NodeData c : parent.children) {
            if (s.matches(c) && !out.contains(c)) out.add(c);
            if (descendant) collect(c, s, true, out);
        }
    }

    static String value(MemRepository.NodeData n, String attr) {
        MemRepository.NodeData d = n;
        String name = attr;
        int slash = attr.lastIndexOf('/');
        if (slash > 0) {
            d = null;
            String child = attr.substring(0, slash);
            name = attr.substring(slash + 1);
            String prop = name.startsWith("@") ? name.substring(1) : name;
            for (MemRepository.NodeData c : n.children)
                if ((child.equals("*") && c.properties.containsKey(prop)) || c.name.equals(child)) { d = c; break; }
            if (d == null) return null;
        }
        MemRepository.PropData p = d.properties.get(name.startsWith("@") ? name.substring(1) : name);
        if (p == null || p.values.isEmpty()) return null;
        return p.values.get(0).getString();
    }

    /**
     * The text a node gives to the full-text index: its text values, and its binary values where
     * the node's MIME type (ibmcm:mimeType or jcr:mimeType) is a text type.
     */
    static void fullText(MemRepository.NodeData n, StringBuilder text) {
        String mimeType = value(n, "ibmcm:mimeType");
        if (mimeType == null) mimeType = value(n, "jcr:mimeType");
        boolean textContent = mimeType != null && mimeType.startsWith("text/");
        for (MemRepository.PropData p : n.properties.values())
            for (MemValue v : p.values)
                if (v.getType() != javax.jcr.PropertyType.BINARY || textContent) text.append(' ').append(v.getString());
    }

    static int compareValues(String a, String b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    // ---- parsed form

    static class Parsed {
        final List<Step> steps = new ArrayList<Step>();
        final List<Order> order = new ArrayList<Order>();
    }

    static class Order {
        String attr;
        boolean descending;
    }

    static class Step {
        boolean descendant;
        String name;       // null for *
        String type;       // from element(..., type)
        Expr predicate;

        boolean matches(MemRepository.NodeData n) {
            if (name != null && !name.equals(n.name)) return false;
            if (type != null && !n.type.isNodeType(type)) return false;
            return predicate == null || predicate.test(n);
        }
    }

    interface Expr {
        boolean test(MemRepository.NodeData n);
    }

    /** Recursive-descent parser of the supported XPath subset. */
    static class Parser {
        private final String s;
        private int i = 0;

        Parser(String s) { this.s = s == null ? "" : s.trim(); }

        Parsed parse() throws InvalidQueryException {
            Parsed p = new Parsed();
            if (!s.startsWith("/"))
                throw new InvalidQueryException("only absolute paths are supported: " + s);
            while (i < s.length() && s.charAt(i) == '/') {
                Step st = new Step();
                i++;
                if (i < s.length() && s.charAt(i) == '/') {
                    st.descendant = true;
                    i++;
                }
                skip();
                if (s.startsWith("element(", i)) {
                    i += "element(".length();
                    String n = token();
                    st.name = n.equals("*") ? null : n;
                    expect(',');
                    st.type = token();
                    expect(')');
                } else {
                    String n = token();
                    if (n.length() == 0)
                        throw new InvalidQueryException("missing step at " + i + " in " + s);
                    st.name = n.equals("*") ? null : n;
                }
                skip();
                if (i < s.length() && s.charAt(i) == '[') {
                    i++;
                    st.predicate = or();
                    expect(']');
                }
                p.steps.add(st);
                skip();
            }
            if (s.regionMatches(true, i, "order by", 0, 8)) {
                i += 8;
                do {
                    skip();
                    Order o = new Order();
                    o.attr = attr();
                    skip();
                    if (s.regionMatches(true, i, "descending", 0, 10)) { o.descending = true; i += 10; }
                    else if (s.regionMatches(true, i, "ascending", 0, 9)) i += 9;
                    p.order.add(o);
                    skip();
                } while (i < s.length() && s.charAt(i) == ',' && ++i > 0);
            }
            skip();
            if (i < s.length())
                throw new InvalidQueryException("unexpected text at " + i + " in " + s);
            return p;
        }

        private Expr or() throws InvalidQueryException {
            Expr left = and();
            while (word("or")) {
                final Expr a = left, b = and();
                left = n -> a.test(n) || b.test(n);
            }
            return left;
        }

        private Expr and() throws InvalidQueryException {
            Expr left = unary();
            while (word("and")) {
                final Expr a = left, b = unary();
                left = n -> a.test(n) && b.test(n);
            }
            return left;
        }

        private Expr unary() throws InvalidQueryException {
            skip();
            if (s.startsWith("not(", i)) {
                i += 4;
                final Expr e = or();
                expect(')');
                return n -> !e.test(n);
            }
            if (s.startsWith("(", i)) {
                i++;
                Expr e = or();
                expect(')');
                return e;
            }
            if (s.startsWith("jcr:like(", i)) {
                i += 9;
                final String a = attr();
                expect(',');
                final String pattern = literal();
                expect(')');
                final String regex = toRegex(pattern);
                return n -> {
                    String v = value(n, a);
                    return v != null && v.matches(regex);
                };
            }
            if (s.startsWith("jcr:contains(", i)) {
                i += 13;
                skip();
                final String a;
                if (s.startsWith(".", i)) { i++; a = null; } else a = attr();
                expect(',');
                final String words = literal().toLowerCase();
                expect(')');
                return n -> {
                    StringBuilder text = new StringBuilder();
                    if (a != null) text.append(value(n, a));
                    else {
                        fullText(n, text);
                        for (MemRepository.NodeData c : n.children) fullText(c, text);
                    }
                    java.util.Set<String> t = new java.util.HashSet<String>(java.util.Arrays.asList(text.toString().toLowerCase().split("[^\\p{L}\\p{N}]+")));
                    for (String w : words.split("[^\\p{L}\\p{N}]+")) if (w.length() > 0 && !t.contains(w)) return false;
                    return true;
                };
            }
            final String a = attr();
            skip();
            String op = null;
            for (String o : new String[] { "!=", "<=", ">=", "=", "<", ">" })
                if (s.startsWith(o, i)) { op = o; i += o.length(); break; }
            if (op == null) return n -> value(n, a) != null;
            final String lit = literal();
            final String fop = op;
            return n -> {
                String v = value(n, a);
                if (v == null) return false;
                int c = compareValues(v, lit);
                switch (fop) {
                    case "=": return c == 0;
                    case "!=": return c != 0;
                    case "<": return c < 0;
                    case ">": return c > 0;
                    case "<=": return c <= 0;
                    default: return c >= 0;
                }
            };
        }

        private static String toRegex(String like) {
            StringBuilder r = new StringBuilder();
            for (char c : like.toCharArray()) {
                if (c == '%') r.append(".*");
                else if (c == '_') r.append('.');
                else r.append(java.util.regex.Pattern.quote(String.valueOf(c)));
            }
            return r.toString();
        }

        private String attr() throws InvalidQueryException {
            skip();
            int start = i;
            while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "@:_-./".indexOf(s.charAt(i)) >= 0)) i++;
            String a = s.substring(start, i);
            if (a.indexOf('@') < 0)
                throw new InvalidQueryException("expected @property at " + start + " in " + s);
            return a.replace("/@", "/").replace("@", "");
        }

        private String literal() throws InvalidQueryException {
            skip();
            if (i < s.length() && (s.charAt(i) == '\'' || s.charAt(i) == '"')) {
                char q = s.charAt(i++);
                StringBuilder b = new StringBuilder();
                while (i < s.length()) {
                    char c = s.charAt(i++);
                    if (c == q) {
                        if (i < s.length() && s.charAt(i) == q) { b.append(q); i++; }
                        else return b.toString();
                    } else b.append(c);
                }
                throw new InvalidQueryException("unterminated literal in " + s);
            }
            int start = i;
            while (i < s.length() && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.' || s.charAt(i) == '-')) i++;
            if (start == i)
                throw new InvalidQueryException("expected a literal at " + i + " in " + s);
            return s.substring(start, i);
        }

        private String token() {
            skip();
            int start = i;
            while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "*:_-.".indexOf(s.charAt(i)) >= 0)) i++;
            return s.substring(start, i);
        }

        private boolean word(String w) {
            skip();
            if (s.regionMatches(true, i, w, 0, w.length()) && i + w.length() < s.length() && !Character.isLetterOrDigit(s.charAt(i + w.length()))) {
                i += w.length();
                return true;
            }
            return false;
        }

        private void expect(char c) throws InvalidQueryException {
            skip();
            if (i >= s.length() || s.charAt(i) != c)
                throw new InvalidQueryException("expected '" + c + "' at " + i + " in " + s);
            i++;
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }
}
