// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.common;

public interface IDfList {
    int getCount();
    Object get(int index);
    IDfId getId(int index) throws DfException;
    String getString(int index);
    int getInt(int index);
    boolean getBoolean(int index);
    double getDouble(int index);
    IDfTime getTime(int index);
    /** IDfAttr.DM_* type of the element at index. */
    int getElementTypeAt(int index);
    void append(Object value);
    void appendString(String value);
    void appendId(IDfId value);
}
