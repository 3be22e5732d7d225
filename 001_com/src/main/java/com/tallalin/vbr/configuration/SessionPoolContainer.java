package com.tallalin.vbr.configuration;

/**
 * The container that holds session pools.
 */
public class SessionPoolContainer extends GenericContainer {

    public SessionPoolContainer() {
        // Both superclass arguments use the same label, "Session Pools".
        super("Session Pools", "Session Pools");
    }
}
