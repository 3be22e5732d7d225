package com.tallalin.vbr.crypto;

import java.io.Serializable;

/**
 * A simple implementation of IKey based simply on an in memory byte array.
 */
public class SimpleKey implements IKey, Serializable {
    static final long serialVersionUID = -4078923419849404285L;
    
    private final byte[] _key;
    
    public SimpleKey (byte[] key) {
       // Keeps the caller's array itself, so later changes to it show through getKey().
       _key = key;
    }

    public byte[] getKey() {
        return _key;
    }

}
