// Stand-in for the FileNet P8 Content Engine Java API (3.x) type of this name: only the members the
// P8 bridge calls, kept by the in-memory object stores of this stand-in (P8Server).
package com.filenet.wcm.api;

public interface Value {
    int TYPE_BOOLEAN = 2;
    int TYPE_DATE = 3;
    int TYPE_DOUBLE = 4;
    int TYPE_LONG = 6;
    int TYPE_OBJECT = 7;
    int TYPE_STRING = 8;

    int getType();
    Object getValue();
    String getStringValue();
    java.util.Date getDateValue();
    void setValue(String value);
    void setValue(Boolean value);
    void setValue(Double value);
    void setValue(java.util.Date value);
    void setValue(long value);
}
