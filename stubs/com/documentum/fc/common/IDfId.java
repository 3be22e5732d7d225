// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.common;

public interface IDfId {
    String getId();
    boolean isNull();
    /** The type tag: the first two hex digits of the id (09 document, 0b folder, 0c cabinet, 4a work item...). */
    int getTypePart();
}
