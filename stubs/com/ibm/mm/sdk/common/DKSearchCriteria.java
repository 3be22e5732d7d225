// Stand-in for com.ibm.mm.sdk.common.DKSearchCriteria (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;

/**
 * A search criterion of a folder: the field it searches, the operator and value(s) set for the next
 * search (values in the field's display format; the server evaluates them), and which operators it
 * allows. Operator codes: 1 =, 2 <>, 3 >, 4 <, 5 like, 10 between,
 * 13 >=, 14 <=.
 */
public class DKSearchCriteria implements Serializable, Cloneable {
    private String _name;
    private String _displayName;
    private short _dataType;
    private short _operator = 1;
    private String[] _values = new String[0];
    private short[] _validOperators = { 1, 2, 3, 4, 5, 10, 13, 14 };
    private String[] _defaultValues = new String[0];
    private boolean _queryable = true;
    private boolean _displayable = true;
    private final DKSequentialCollection _predefined = new DKSequentialCollection();

    public DKSearchCriteria() { this("", "", (short) 1); }

    public DKSearchCriteria(String name, String displayName, short dataType) {
        _name = name;
        _displayName = displayName;
        _dataType = dataType;
    }

    public String getName() { return _name; }
    public String getDisplayName() { return _displayName; }
    public short getDataType() { return _dataType; }
    public short getOperator() { return _operator; }
    public void setOperator(short op) { _operator = op; }
    public String[] getValues() { return _values; }
    public void setValues(String[] values) { _values = values == null ? new String[0] : values; }
    public void setValue(String value) { _values = new String[] { value }; }
    public short[] getValidOperators() { return _validOperators; }
    public void setValidOperators(short[] ops) { _validOperators = ops; }
    public String[] getDefaultValues() { return _defaultValues; }
    public void setDefaultValues(String[] v) { _defaultValues = v; }
    public boolean isQueryable() { return _queryable; }
    public boolean isDisplayable() { return _displayable; }
    public dkCollection getPredefinedValues() throws DKException { return _predefined; }

    public DKSearchCriteria copy() {
        try {
            DKSearchCriteria c = (DKSearchCriteria) clone();
            c._values = _values.clone();
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
