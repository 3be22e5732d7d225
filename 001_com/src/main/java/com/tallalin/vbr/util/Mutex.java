package com.tallalin.vbr.util;

import java.io.Serializable;

/**
 * A simple object used as a lock for synchronization.
 */
public class Mutex implements Serializable
{
    /**
     * Instances carry no state and serve only as monitors. Serializable lets a class holding one
     * as its lock stay serializable.
     */
    static final long serialVersionUID = -775285035055128312L;
}
