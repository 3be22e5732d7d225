// Stand-in for the FileNet P8 Content Engine Java API (3.x) type of this name: only the members the
// P8 bridge calls, kept by the in-memory object stores of this stand-in (P8Server).
package com.filenet.wcm.api;

public class BadReferenceException extends RuntimeException {
    public BadReferenceException(String message) { super(message); }
}
