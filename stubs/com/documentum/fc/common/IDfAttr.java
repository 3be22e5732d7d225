// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.common;

public interface IDfAttr {
    int DM_BOOLEAN = 0;
    int DM_INTEGER = 1;
    int DM_STRING = 2;
    int DM_ID = 3;
    int DM_TIME = 4;
    int DM_DOUBLE = 5;
    int DM_UNDEFINED = 6;
    int DF_BOOLEAN = DM_BOOLEAN;
    int DF_INTEGER = DM_INTEGER;
    int DF_STRING = DM_STRING;
    int DF_TIME = DM_TIME;
    int DF_DOUBLE = DM_DOUBLE;

    String getName();
    int getDataType();
    boolean isRepeating();
    int getLength();
}
