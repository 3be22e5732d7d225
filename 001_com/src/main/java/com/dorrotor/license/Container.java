package com.dorrotor.license;

import java.util.Hashtable;

/**
 * Holds what was read from the licence: the licence information, the product licences and the
 * payload object, each under its name. Nothing is in it until a licence has been read.
 */
final class Container
{
    private static final Hashtable values = new Hashtable();

    private Container()
    {
    }

    /** Stores value under name, replacing what was there. */
    static void store(String name, Object value)
    {
        values.put(name, value);
    }

    /** Registers an object under the name of its class. */
    static void register(String className, Object value)
    {
        values.put(className, value);
    }

    /** The value stored under name, or null. */
    static Object getValue(String name)
    {
        return values.get(name);
    }
}
