// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.common;

public class DfException extends Exception {
    public DfException() { }
    public DfException(String message) { super(message); }
}
