// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.common;

/** Trace settings; the stand-in keeps them and writes nothing. */
public class DfTrace {
    private static int _level;
    private static String _fileName;

    public static void setTraceLevel(int level) { _level = level; }
    public static void setTraceFileName(String fileName) { _fileName = fileName; }
    public static void flushTrace() { }
    public static void closeTrace() { _level = 0; }
}
