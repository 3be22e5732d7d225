package com.tallalin.vbr.client;

import java.io.Serializable;
import java.util.Vector;

/**
 * Parses a selection-criteria (<code>where</code> clause) string and provides
 * iteration of the criteria sub-expressions. When constructed, this class
 * internally converts the supplied search string to sub-expressions, each of
 * which is either a condition of the form:<br>
 * <code>[prop] [op] [value]</code> -- OR --<br>
 * <code>[prop] [standalone op] (e.g. IsNull)</code><br>
 * or one of:
 * <ul>
 * <li><code>BEGIN_PAREN</code></li>
 * <li><code>END_PAREN</code></li>
 * <li><code>AND</code></li>
 * <li><code>OR</code></li>
 * <li><code>AND NOT</code></li>
 * <li><code>OR NOT</code></li>
 * </ul>
 * <p>
 * Each sub-expression is represented by a QueryExpressionElement, accessed by
 * using the <code>getExpressionElement</code> method.
 * </p>
 * <p>
 * Values must be wrapped in single quotes. Within a value the characters
 * <code>\ * ? '</code> may be escaped with <code>\</code>.
 * </p>
 * <br>
 * Below is a simple iteration example against an expression string
 * <code>expr</code>:
 * 
 * <pre>
 * QueryExpression query = new QueryExpression(expr);
 * if (query.isValidExpression() == false) {
 *     System.out.println(query.getErrorMsg());
 * } else {
 *     for (int i = 0; i &lt; query.getExpressionElementCount(); i++) {
 *         QueryExpressionElement queryEl = query.getExpressionElement(i);
 *         int elType = queryEl.getType();
 *         switch (elType) {
 *             case QueryExpressionElement.BEGIN_PAREN :
 *                 System.out.print(&quot;(&quot;);
 *                 break;
 *             case QueryExpressionElement.END_PAREN :
 *                 System.out.print(&quot;)&quot;);
 *                 break;
 *             case QueryExpressionElement.OR :
 *                 System.out.print(&quot; OR &quot;);
 *                 break;
 *             case QueryExpressionElement.OR_NOT :
 *                 System.out.print(&quot; OR NOT &quot;);
 *                 break;
 *             case QueryExpressionElement.AND :
 *                 System.out.print(&quot; AND &quot;);
 *                 break;
 *             case QueryExpressionElement.AND_NOT :
 *                 System.out.print(&quot; AND NOT &quot;);
 *                 break;
 *             case QueryExpressionElement.EXPRESSION :
 *                 propName = queryEl.getPropertyName();
 *                 op = queryEl.getOperator();
 *                 value = queryEl.getValue();
 *                 System.out.print(propName + &quot; &quot; + op + (value != null ? &quot; &quot; + value : &quot;&quot;));
 *                 break;
 *             default :
 *                 break;
 *         }
 *     }
 * }
 * </pre>
 */
public class QueryExpression implements Serializable {

    /**
     * Fixed so that serialized instances stay compatible across builds.
     */
    static final long serialVersionUID = 6108100426088346749L;

    private static final String[] _ops = IQuery.SUPPORTED_OPERATORS;
    /**
     * Operators that take no value. Matching is case-insensitive, as it is for _ops.
     */
    protected static final String[] _standaloneOps = new String[] {
        "IsNull", "IsNotNull"
    };
    
    protected static final String[] _conjunctions = IQuery.SUPPORTED_CONJUNCTIONS;

    // constants for wildcard operators
    private static final char _escapeChar = '\\';
    private static final char _multiWildcard = '*';
    private static final char _singleWildcard = '?';
    private static final char _vbrSingleQuote = '\'';
    private static final char[] _reservedChars = new char[] {
        _escapeChar, _multiWildcard, _singleWildcard, _vbrSingleQuote
    };
    private static final String reservedCharsString = String.valueOf(_reservedChars);

    private boolean _isError = false;
    /**
     * Count of opening minus closing parentheses seen so far. It must be 0 at the end.
     */
    private int _parenDepth = 0;
    /**
     * Holds the message of the last error found. Later errors overwrite earlier ones.
     */
    private String _errorMsg = "";
    /**
     * QueryExpressionElement objects in input order. Elements are added even after an error, so
     * check isValidExpression before using them.
     */
    Vector _subExpressions = new Vector();

    /**
     * Parses the supplied expression string. Once instantiated the
     * <code>isValidExpression</code> method should be called to ensure that
     * no error occurred in parsing the expression string.
     * 
     * @param expression
     *            The <code>where</code> clause string you want to parse and
     *            iterate.
     */
    public QueryExpression(String expression) {

        // state machine flags
        boolean parsingProp = false;
        boolean conjunctionComplete = false;
        boolean parsingOp = false;
        boolean parsingStandAloneOp = false;
        boolean parsingValue = false;
        boolean escapeEncountered = false;

        StringBuffer propName = new StringBuffer();
        StringBuffer op = new StringBuffer();
        StringBuffer value = new StringBuffer();

        char c = ' ';
        // A null expression throws NullPointerException here.
        for (int i = 0; i < expression.length(); ++i) {
            c = expression.charAt(i);

            if (parsingProp) {
                if (c == '=' || c == '<' || c == '>') {
                    parsingProp = false;
                    parsingOp = true;
                    op.append(c);
                } else if (c == ' ') {
                    parsingProp = false;
                    parsingStandAloneOp = true;
                } else {
                    propName.append(c);
                }
            } else if (parsingStandAloneOp) {
                // Spaces before the operator word are skipped. A word that is not a standalone
                // operator, e.g. LIKE, stays in op and moves to the value state, where it is later
                // checked against the supported operators.
                if (c != ' ' || op.length() != 0) {
                    if (c == ' ' || (c == ')' && isSupportedStandaloneOperator(op.toString()))) {
                        parsingStandAloneOp = false;

                        if (isSupportedStandaloneOperator(op.toString())) {
                            conjunctionComplete = true;
                            // A standalone operator carries no value, so the value is null.
                            _subExpressions.add(new QueryExpressionElement(propName.toString(), op.toString(), null));
                            propName = new StringBuffer();
                            op = new StringBuffer();
                            if (c == ')') {
                                // Read the closing parenthesis again in the next pass.
                                --i;
                            }
                        } else {
                            parsingValue = true;
                        }

                    } else if (c == '=' || c == '<' || c == '>') {
                        parsingStandAloneOp = false;
                        parsingOp = true;
                        op.append(c);
                    } else {
                        op.append(c);
                    }
                }
            } else if (parsingOp) {
                // Only '=' and '>' extend an operator, giving "<=", ">=" and "<>". Any other
                // character ends the operator and starts the value, so "a='x'" needs no spaces.
                if (c == '=' || c == '>') {
                    op.append(c);
                } else if (c == ' ') {
                    parsingOp = false;
                    parsingValue = true;
                } else {
                    value.append(c);
                    parsingOp = false;
                    parsingValue = true;
                }

            } else if (parsingValue) {
                // Spaces before the value are skipped. Once the value has started, spaces are
                // kept.
                if (c != ' ' || value.length() != 0) {
                    // The opening quote arrives while value is empty and is stored by the last
                    // branch, so value keeps both quotes, e.g. "'abc'". A quote right after an
                    // escape does not close the value.
                    if (c == _vbrSingleQuote && value.length() > 0 && escapeEncountered == false) {
                        parsingValue = false;
                        conjunctionComplete = true;
                        value.append(c);

                        // An unknown operator only flags the error. The condition is still added
                        // and parsing continues.
                        if (isOperator(op.toString()) == false) {
                            _isError = true;
                            _errorMsg = "Invalid operator encountered.";
                        }

                        _subExpressions.add(new QueryExpressionElement(propName.toString(), op.toString(), value
                                .toString()));
                        propName = new StringBuffer();
                        op = new StringBuffer();
                        value = new StringBuffer();
                    } else if (c == _escapeChar && escapeEncountered == false) {
                        // need to keep the escape character in the property
                        // value so that it can be rendered in calls to
                        // toString() or when getValue() is called.
                        if (i == expression.length()) {
                            _isError = true;
                            _errorMsg = "Last character in selection criteria string was an unescaped escape character.";
                        }
                        // The escape character stays in the value so that toString() and
                        // getValue() render the text as written.
                        escapeEncountered = true;
                        value.append(c);
                    } else {
                        if (escapeEncountered) {
                            if (c == _vbrSingleQuote || c == _escapeChar || c == _multiWildcard || c == _singleWildcard) {
                                // the escape character itself was already
                                // appended above; now append the escaped one.
                                value.append(c);
                                escapeEncountered = false;
                            } else {
                                _isError = true;
                                _errorMsg = new StringBuffer()
                                        .append("Invalid escaped character found at position ").append(i).append(
                                                " of the selection criteria string.").toString();
                            }
                        } else {
                            value.append(c);
                        }
                    }
                }

            } else if (conjunctionComplete && i < expression.length() && c != '(' && c != ')') {
                if (c != ' ') {
                    if (c == 'A' || c == 'a') {
                        // "AND NOT " must be tested before "AND ", which is its prefix. The strict
                        // bound requires at least one character after the keyword. i += 7 plus the
                        // loop's ++i skips all eight characters.
                        if (i + 8 < expression.length() && expression.substring(i, i + 8).equalsIgnoreCase("AND NOT ")) {
                            _subExpressions.add(new QueryExpressionElement(QueryExpressionElement.AND_NOT));
                            i += 7;
                        } else if (i + 4 < expression.length()
                                && expression.substring(i, i + 4).equalsIgnoreCase("AND ")) {
                            _subExpressions.add(new QueryExpressionElement(QueryExpressionElement.AND));
                            i += 3;
                        } else {
                            _isError = true;
                            _errorMsg = "Invalid conjunction encountered.";
                        }
                        conjunctionComplete = false;
                    } else if (c == 'O' || c == 'o') {
                        // Same scheme for "OR NOT " (7 chars, i += 6) and "OR " (3 chars, i += 2).
                        // A conjunction at the very end of the string fails the bound and is
                        // reported as invalid.
                        if (i + 7 < expression.length() && expression.substring(i, i + 7).equalsIgnoreCase("OR NOT ")) {
                            _subExpressions.add(new QueryExpressionElement(QueryExpressionElement.OR_NOT));
                            i += 6;
                        } else if (i + 3 < expression.length()
                                && expression.substring(i, i + 3).equalsIgnoreCase("OR ")) {
                            _subExpressions.add(new QueryExpressionElement(QueryExpressionElement.OR));
                            i += 2;
                        } else {
                            _isError = true;
                            _errorMsg = "Invalid conjunction encountered.";
                        }
                        conjunctionComplete = false;
                    } else {
                        // conjunctionComplete stays set, so each further non-space character is
                        // tried again as a conjunction.
                        _isError = true;
                        _errorMsg = "Invalid conjunction encountered.";
                    }
                }

            } else if (c == '(') {
                _subExpressions.addElement(new QueryExpressionElement(QueryExpressionElement.BEGIN_PAREN));
                ++_parenDepth;
            } else if (c == ')') {
                _subExpressions.addElement(new QueryExpressionElement(QueryExpressionElement.END_PAREN));
                --_parenDepth;
                if (_parenDepth < 0) {
                    _isError = true;
                    _errorMsg = "Unbalanced parentheses.";
                    // Parsing stops at the first ')' without a matching '('. The depth stays
                    // negative, so the check after the loop replaces this message with its own.
                    break;
                }
            } else if (c != ' ') {
                // Any other non-space character outside a condition starts a property name.
                parsingProp = true;
                propName.append(c);
            }
        }

        // Inside the loop only a space or ')' ends a standalone operator, so one at the very end, as in
        // "a IsNull", is emitted here. An empty or all-space expression reaches the error branch.
        if (conjunctionComplete == false && isSupportedStandaloneOperator(op.toString())) {
            _subExpressions.add(new QueryExpressionElement(propName.toString(), op.toString(), null));
        } else if (conjunctionComplete == false) {
            _isError = true;
            _errorMsg = "Incomplete expression. Ensure that each value is wrapped in single quotes, and that a single quote is not accidentally escaped with '\\'.";
        }

        if (_parenDepth != 0) {
            _isError = true;
            _errorMsg = "Unbalanced parentheses. Ensure that all values are wrapped in single quotes.";
        }
    }

    /**
     * 
     * @return true if this query expression is valid.
     */
    public boolean isValidExpression() {
        return !_isError;
    }

    /**
     * If isValidExpression returns false, the errorMsg will contain the error
     * message.
     */
    public String getErrorMsg() {
        return _errorMsg;
    }

    /**
     * Returns the query expression string which this instance represents. It
     * may be different than the supplied expression in that whitespace and
     * other formatting may differ.
     */
    public String getExpressionString() {
        // Conjunctions carry their own surrounding spaces and parentheses carry none, so "( a='x'
        // )" comes back as "(a = 'x')".
        String tmp = "";
        for (int i = 0; i < _subExpressions.size(); i++) {
            tmp += _subExpressions.elementAt(i).toString();
        }
        return tmp;
    }

    /**
     * Returns the count of Elements that this QueryExpression represents.
     */
    public int getExpressionElementCount() {
        return _subExpressions.size();
    }

    /**
     * Returns the <code>QueryExpressionElement</code> at
     * <code>position</code> in this QueryExpression.
     * 
     * @param position
     *            The position of the object to return.
     * @return A QueryExpressionElement object from the _subExpressions collection.
     * @exception java.lang.IndexOutOfBoundsException
     *                if <code>position</code> is less than zero or greater
     *                than the index of the last member of _subExpressions.
     */
    public QueryExpressionElement getExpressionElement(int position) throws IndexOutOfBoundsException {
        // Same bounds as the Vector itself. The message is the offending position.
        if ((position < 0) || (position > getExpressionElementCount() - 1)) { throw (new IndexOutOfBoundsException(new Integer(
                position).toString())); }

        return (QueryExpressionElement) _subExpressions.elementAt(position);
    }

    /*
     * Returns <code>getExpressionString</code>
     */
    public String toString() {
        return getExpressionString();
    }

    /**
     * Prints the parsed form of one expression and, if parsing failed, the error message.
     */
    public static void main(String[] args) {
        if (args.length != 1) {
            System.out.println("Usage: com.tallalin.vbr.client.QueryExpression [expression]");
            return;
        }

        QueryExpression qExp = new QueryExpression(args[0]);
        System.out.println(qExp);
        if (qExp.isValidExpression() == false) {
            System.out.println(qExp.getErrorMsg());
        }
    }

    private boolean isOperator(String op) {
        for (int i = 0; i < _ops.length; ++i) {
            if (_ops[i].equalsIgnoreCase(op)) { return true; }
        }

        return false;
    }

    private boolean isConjunction(String conj) {
        for (int i = 0; i < _conjunctions.length; ++i) {
            if (_conjunctions[i].equalsIgnoreCase(conj)) { return true; }

        }

        return false;
    }

    private boolean isQuote(String value) {
        return "'".equals(value) || "\"".equals(value);
    }

    private boolean isQuote(char c) {
        return (c == '\'' || c == '\"');
    }

    protected boolean isSupportedStandaloneOperator(String op) {
        for (int i = 0; i < _standaloneOps.length; ++i) {
            if (_standaloneOps[i].equalsIgnoreCase(op)) { return true; }
        }
        return false;
    }

    /**
     * Removes one pair of matching enclosing quotes, single or double: "\"abc\"" gives "abc".
     * Null, strings shorter than 2 and mismatched pairs such as "'abc\"" are returned unchanged.
     */
    public static String unquote(String str) {
        if (str == null)
            return str;
        int len = str.length();
        if (len < 2)
            return str;

        char cStart = str.charAt(0);
        char cEnd = str.charAt(len - 1);

        if ((cStart == '\'' || cStart == '"') && (cEnd == cStart))
            return str.substring(1, len - 1);

        return str;
    }

    /**
     * Wraps a value in quotes for use in an expression: "abc" gives "'abc'", "it's" gives
     * "\"it's\"", and "" gives "''". A string containing both quote kinds is returned unchanged.
     */
    public static String quote(String str) {
        if (str == null)
            return null;
        int len = str.length();
        if (len == 0)
            return "''";
        if (len == 1)
            return new StringBuffer().append('\'').append(str).append('\'').toString();

        char cStart = str.charAt(0);
        char cEnd = str.charAt(str.length() - 1);
        int idxSingleQ = str.indexOf("'");
        int idxDoubleQ = str.indexOf("\"");

        // if single and double quotes are found -- we can't handle this
        if ((idxSingleQ >= 0) && (idxDoubleQ >= 0))
            return str;

        // if both quotes are single quotes -- that's good
        if ((cStart == '\'') && (cEnd == '\''))
            return str;

        // if both quotes are double quotes -- that could be good
        if ((cStart == '"') && (cEnd == '"')) {
            // there must be no single quotes and only the enclosing double
            // quotes for this to work
            int idxDoubleQ2 = str.indexOf("\"", 1);
            // Converted only when the enclosing pair are the only double quotes and there is no
            // single quote: "\"a b\"" gives "'a b'", while "\"a\"b\"" stays as is.
            if ((idxSingleQ < 0) && (idxDoubleQ2 == str.length() - 1)) {
                StringBuffer s = new StringBuffer();
                s.append('\'').append(str.substring(1, str.length() - 1)).append('\'');
                return s.toString();
            } else {
                return str;
            }
        }

        // single quotes are not found
        if (idxSingleQ == -1) {
            StringBuffer s = new StringBuffer();
            s.append('\'').append(str).append('\'');
            return s.toString();
        }

        // double quotes are not found
        if (idxDoubleQ == -1) {
            StringBuffer s = new StringBuffer();
            s.append('\"').append(str).append('\"');
            return s.toString();
        }

        return str;
    }

}
