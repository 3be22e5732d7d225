// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

/** A type: its attributes are listed in attr_name, attr_type (IDfAttr.DM_*), attr_repeating, attr_length. */
public class DfType extends DfPersistentObject implements IDfType {
    DfType(DfSession session) { super(session); }

    public String getName() throws DfException { return getString("name"); }
    public boolean isSubTypeOf(String typeName) throws DfException {
        return !getName().equalsIgnoreCase(typeName) && _session._docbase.isA(getName(), typeName);
    }

    public IDfType getSuperType() throws DfException {
        String s = getString("super_name");
        return s.length() == 0 ? null : _session.getType(s);
    }

    /** The attributes of this type and its super types, super types first, as rows of this type's lists. */
    private java.util.List attrs(String list) throws DfException {
        java.util.List l = new java.util.ArrayList();
        IDfType s = getSuperType();
        if (s != null) l.addAll(((DfType) s).attrs(list));
        l.addAll(values(list));
        return l;
    }

    public int getTypeAttrCount() throws DfException { return attrs("attr_name").size(); }
    public String getTypeAttrNameAt(int index) throws DfException { return String.valueOf(attrs("attr_name").get(index)); }
    public int getTypeAttrDataTypeAt(int index) throws DfException { return ((Integer) attrs("attr_type").get(index)).intValue(); }
    public boolean isTypeAttrRepeatingAt(int index) throws DfException { return ((Boolean) attrs("attr_repeating").get(index)).booleanValue(); }
    public int getTypeAttrLengthAt(int index) throws DfException { return ((Integer) attrs("attr_length").get(index)).intValue(); }

    public IDfValueAssistance getTypeAttrAssistanceWithValues(String attrName, IDfList depAttrNames, IDfList depAttrValues,
        String policyId, String policyState) throws DfException {
        // This stub always gives empty value assistance and ignores every argument, whereas DFC
        // builds it from the data dictionary and the dependent attribute values.
        return new DfValueAssistance(new DfList());
    }

    public String getTypeWidgetType(int environment, String attrName, String policyId, String policyState) throws DfException {
        // environment, policyId and policyState are ignored in this stub.
        return widget(attrName);
    }

    /** The default editor of an attribute, by its data type and repeating flag. */
    String widget(String attrName) throws DfException {
        int i = attrs("attr_name").indexOf(attrName.toLowerCase());
        String w = "DfwTextField";
        if (i >= 0 && isTypeAttrRepeatingAt(i)) w = "DfwRepeating";
        else if (i >= 0 && getTypeAttrDataTypeAt(i) == IDfAttr.DM_TIME) w = "DfwDateTime";
        else if (i >= 0 && getTypeAttrDataTypeAt(i) == IDfAttr.DM_BOOLEAN) w = "DfwCheckBox";
        return "com.documentum.widgets.validation." + w;
    }
}
