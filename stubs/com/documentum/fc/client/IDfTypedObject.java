// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public interface IDfTypedObject {
    IDfId getObjectId() throws DfException;
    IDfSession getSession();
    String getString(String attrName) throws DfException;
    int getInt(String attrName) throws DfException;
    boolean getBoolean(String attrName) throws DfException;
    double getDouble(String attrName) throws DfException;
    IDfTime getTime(String attrName) throws DfException;
    IDfId getId(String attrName) throws DfException;
    IDfValue getValue(String attrName) throws DfException;
    int getValueCount(String attrName) throws DfException;
    String getRepeatingString(String attrName, int index) throws DfException;
    int getRepeatingInt(String attrName, int index) throws DfException;
    boolean getRepeatingBoolean(String attrName, int index) throws DfException;
    double getRepeatingDouble(String attrName, int index) throws DfException;
    IDfTime getRepeatingTime(String attrName, int index) throws DfException;
    IDfId getRepeatingId(String attrName, int index) throws DfException;
    IDfValue getRepeatingValue(String attrName, int index) throws DfException;
    int getAttrCount() throws DfException;
    IDfAttr getAttr(int index) throws DfException;
    IDfValue getValueAt(int index) throws DfException;
    boolean hasAttr(String attrName) throws DfException;
    int findAttrIndex(String attrName) throws DfException;
    boolean isAttrRepeating(String attrName) throws DfException;
    java.util.Enumeration enumAttrs() throws DfException;
    void setString(String attrName, String value) throws DfException;
    void setInt(String attrName, int value) throws DfException;
    void setBoolean(String attrName, boolean value) throws DfException;
    void setDouble(String attrName, double value) throws DfException;
    void setTime(String attrName, IDfTime value) throws DfException;
    void setValue(String attrName, IDfValue value) throws DfException;
    void setRepeatingString(String attrName, int index, String value) throws DfException;
    void setRepeatingInt(String attrName, int index, int value) throws DfException;
    void setRepeatingBoolean(String attrName, int index, boolean value) throws DfException;
    void setRepeatingDouble(String attrName, int index, double value) throws DfException;
    void setRepeatingTime(String attrName, int index, IDfTime value) throws DfException;
    void setRepeatingValue(String attrName, int index, IDfValue value) throws DfException;
    void insertString(String attrName, int index, String value) throws DfException;
    void insertInt(String attrName, int index, int value) throws DfException;
    void insertBoolean(String attrName, int index, boolean value) throws DfException;
    void insertDouble(String attrName, int index, double value) throws DfException;
    void insertTime(String attrName, int index, IDfTime value) throws DfException;
    void insertValue(String attrName, int index, IDfValue value) throws DfException;
}
