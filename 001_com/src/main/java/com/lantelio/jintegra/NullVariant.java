/*
 * Marker type whose TYPE constant stands in for a null VARIANT value; TYPE holds the class named
 * by xorDecode's result, or null when that name is empty.
 */
package com.lantelio.jintegra;

/**
 * <p>Used as null for VARIANT.</p>
 */
public class NullVariant {
    public static final Object TYPE = (NullVariant.cachedClass == null ? (NullVariant.cachedClass = loadClass(xorDecode(""))) : NullVariant.cachedClass);

    /**
     * Private so no instances exist; only TYPE is meant to be used.
     */
    private NullVariant() {
    }

    /**
     * Has no initializer, so it is still null when TYPE's initializer runs, and loadClass's result
     * is stored here.
     */
    static Class cachedClass;

    static Class loadClass(String name) {
        if (name.length() == 0) return null;   // the name is stripped: the default path runs
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            // A missing class surfaces as an Error, which fails the static initialization of
            // NullVariant.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static String xorDecode(String str) {
        char[] chars = str.toCharArray();
        int loop = chars.length;
        for (int i=0;i<loop;i++) {
            chars[i] = (char) (chars[i] ^ (((i % 5) == 0) ? 85 : ((i % 5) == 1) ? 94 : ((i % 5) == 2) ? 126 : ((i % 5) == 3) ? 66 : 126));
        }
        return new String(chars);
    }
}
