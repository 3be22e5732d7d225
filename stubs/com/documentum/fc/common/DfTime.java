// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.common;

public class DfTime implements IDfTime, java.io.Serializable {
    public static final DfTime DF_NULLDATE = new DfTime((java.util.Date) null);
    private final java.util.Date _date;

    public DfTime(java.util.Date date) { _date = date; }

    public java.util.Date getDate() { return _date; }
    public boolean isNullDate() { return _date == null; }
    /**
     * Always true in this stub; DFC's DfTime gives false for a date string it could not parse.
     */
    public boolean isValid() { return true; }
    public String toString() { return _date == null ? "nulldate" : _date.toString(); }
}
