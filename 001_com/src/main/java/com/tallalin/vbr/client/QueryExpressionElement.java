package com.tallalin.vbr.client;

import java.io.Serializable;

/**
 * Represents an element of an expression or SQL-where clause string. An
 * element may be one of the expression types defined as constants in this class.
 */
public class QueryExpressionElement implements Serializable {

    /**
     * Fixed so that serialized instances stay compatible across builds.
     */
    static final long serialVersionUID = -1660338267342997657L;

    /**
     * Enumerated type. The element is a simple condition of property,
     * operator and optional value.
     */
    public static final int EXPRESSION = 0;
    
    /**
     * Enumerated type. The element is a begin parentheses
     */
    public static final int BEGIN_PAREN = 1;

    /**
     * Enumerated type. The element is an end parentheses
     */
    public static final int END_PAREN = 2;

    /**
     * Enumerated type. The element is an 'AND'
     */
    public static final int AND = 3;

    /**
     * Enumerated type. The element is an 'OR'
     */
    public static final int OR = 4;
    
    /**
     * Enumerated type. The element is an 'AND NOT'
     */
    public static final int AND_NOT = 5;

    /**
     * Enumerated type. The element is an 'OR NOT'
     */
    public static final int OR_NOT = 6;
    
    /**
     * The property name of this expression element
     */
    private String _propName = null;
    
    /**
     * The operator of this expression element
     */
    private final String _op;
    
    /**
     * The value specified in this expression element
     */
    private final String _value;
    
    /**
     * EXPRESSION, BEGIN_PAREN, END_PAREN, AND, AND_NOT, OR or OR_NOT
     */
    private final int _type;

    /**
     * Creates an element of the appropriate type. See the comment next to the
     * types above.
     * 
     * @param type
     *            EXPRESSION, BEGIN_PAREN, END_PAREN, AND, AND_NOT, OR or
     *            OR_NOT
     */
    public QueryExpressionElement(int type) {
        // The type is not checked, and property, operator and value stay null. Passing EXPRESSION
        // here gives an element whose toString() is "null null".
        _type = type;
        _value = null;
        _op = null;
    }
    
    /**
     * Creates a condition of the form <code>[property] [operator] ['value']
     * </code>, or <code>[property] [standalone op.]</code>(which does not require a value)
     * 
     * @param propName -the property on which to perform a query
     * @param op - one of the supported operators (see {@link IQuery#SUPPORTED_OPERATORS}
     * @param value - optional; should be a valid value for 'propName'
     */
    public QueryExpressionElement(String propName, String op, String value) {
        // The value is null for standalone operators such as IsNull.
        _propName = propName;
        _op = op;
        _value = value;
        _type = EXPRESSION;
    }

    /**
     * @return the propertyName, or null if this QueryExpressionElement is not an EXPRESSION
     */
    public String getPropertyName() {
    	return _propName;
    }
    
    /**
     * Sets this query element's property name
     */
    public void setPropertyName(String propName) {
        // The property name is the only mutable field. Operator, value and type are fixed at
        // construction.
        _propName = propName;
    }


    /**
     * @return This query element's operator
     */
    public String getOperator() {
        return _op;
    }
    
    /**
     * @return This query element's value
     */
    public String getValue() {
        return _value;
    }
    
    /**
     * @return EXPRESSION, BEGIN_PAREN, END_PAREN, AND, AND_NOT, OR or OR_NOT
     */
    public int getType() {
        return _type;
    }

    /**
     * Converts this query expression element to its string form.
     */
    public String toString() {
        // Types outside 0 to 6 give an empty string. Conjunctions carry leading and trailing
        // spaces so elements can be joined directly.
        String result = "";
        switch (_type) {
            case BEGIN_PAREN :
                result = "(";
                break;
            case END_PAREN :
                result = ")";
                break;
            case AND :
                result = " AND ";
                break;
            case OR :
                result = " OR ";
                break;
            case AND_NOT :
                result = " AND NOT ";
                break;
            case OR_NOT :
                result = " OR NOT ";
                break;
            case EXPRESSION :
            	// The value is printed as stored, so a parsed value keeps its quotes and escape
            	// characters.
            	if (_value != null) {
            		result = new StringBuffer().append(_propName).append(" ").append(_op).append(" ").append(_value).toString();
            	}
            	else {
            		result = new StringBuffer().append(_propName).append(" ").append(_op).toString();
            	}
            	break;
        }
        return result;
    }
}
