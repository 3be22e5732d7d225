/*
 * Static accessors for runtime settings, each looking up one key in a PropertySource that the
 * static initializer obtains from Manager. A flag getter is true whenever its key is present,
 * whatever the value. Numeric getters parse the stored string and fall back to their default when
 * the key is absent or will not parse. String getters return the value or null. Every key passes
 * through decodeString, so lookups go through the same source.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.Manager;
import com.lantelio.spi.PropertySource;

/*  
 *  Execution settings read from the configured property source.
 */
class Settings {                                

    private static PropertySource properties;
    static {
        // Each class is loaded by name on first use and cached in a static field. Because those
        // fields are declared later without initializers, the values set here survive; adding
        // initializers would reset them after this block runs.
        properties = (PropertySource) Manager.get(
            (Settings.sourceType == null ? 
                (Settings.sourceType = loadClass(decodeString(""))) :
                Settings.sourceType),             
            (Settings.defaultSourceType == null ? 
                (Settings.defaultSourceType = loadClass(decodeString(""))) :
                Settings.defaultSourceType));
    }
    static Class sourceType;
    static Class defaultSourceType;

    static String getLogFile() {
        return getStringProperty(decodeString(""));
    }
    
    static boolean isKeyedThreadsEnabled() {
        return hasProperty(decodeString(""));
    }
    
    static boolean useObjectThreadContext() {
        return hasProperty(decodeString(""));
    }

    static boolean isTimestampLogFile() {
        return hasProperty(decodeString(""));
    }
    
    static boolean isLogMemory() {
        return hasProperty(decodeString(""));
    }
            
    static int getSoTimeoutSetting() {
        // Unset or unparsable values give -1.
        return getIntProperty(decodeString(""), -1);
    }
    
    static int getSecondOptionalInt() {
        return getIntProperty(decodeString(""), -1);
    }
    
    static long getFlushInterval() {
        // Parsed as an int and widened, so a value beyond the int range falls back to 0.
        return getIntProperty(decodeString(""), 0);
    }

    static int getLongTimeoutMillis() {
        // Defaults to 1800000 ms, which is 30 minutes; getShortTimeoutMillis below defaults to
        // 300000 ms, 5 minutes.
        return getIntProperty(decodeString(""), 1800000);
    }

    static long getShortTimeoutMillis() {
        return getIntProperty(decodeString(""), 300000);
    }

    static String getLocalHostOverride() {
        return getStringProperty(decodeString(""));
    }
    
    static boolean defaultTcpNoDelay() {
        return hasProperty(decodeString(""));
    }
    
    static int getMaxThreads() {
        // Defaults to 20 when unset or unparsable.
        return getIntProperty(decodeString(""), 20);
    }

    static boolean isOldUuidFormat() {
        return hasProperty(decodeString(""));
    }
    
    static boolean prefetchEnumeration() {
        return hasProperty(decodeString(""));
    }

    static boolean isEighthFlagSet() {
        return hasProperty(decodeString(""));
    }

    static boolean isNinthFlagSet() {
        return hasProperty(decodeString(""));
    }

    static boolean isTenthFlagSet() {
        return hasProperty(decodeString(""));
    }

    /**
     * A port of -1 picks a random default between 1025 and 4024.
     */
    static int getDefaultPort(int port) {
        // A configured value overrides both the random choice and the argument; with the key
        // unset, 8080 stays 8080.
        int defl = (port == -1 ? 1025+(int)(Math.random()*3000) : port);
        return getIntProperty(decodeString(""), defl);
    }
    
    static boolean isEleventhFlagSet() {
        return hasProperty(decodeString(""));
    }
    
    static String getThirdString() {
        return getStringProperty(decodeString(""));
    }
    
    static int getLogLevel() {
        return getIntProperty(decodeString(""), 0);
    }

    static boolean isTwelfthFlagSet() {
        return hasProperty(decodeString(""));
    }

    static boolean isThirteenthFlagSet() {
        return hasProperty(decodeString(""));
    }
    
    static boolean isFourteenthFlagSet() {
        return hasProperty(decodeString(""));
    }

    static String getFourthString() {
        return getStringProperty(decodeString(""));
    }

    static int getSecondInt() {
        return getIntProperty(decodeString(""), 0);
    }

    static boolean isFifteenthFlagSet() {
        return hasProperty(decodeString(""));
    }

    // Falls back to a second property when the first is not set
    static String getStringOrFallback() {
        String value = getStringProperty(decodeString(""));
        return value != null ? value : getStringProperty(decodeString(""));
    }

    static int getThirdInt() {
        return getIntProperty(decodeString(""), 0);
    }

    static boolean isSixteenthFlagSet() {
        return hasProperty(decodeString(""));
    }

    static long getSecondLong() {
        // The only getter parsed as a long, so values above the int range are kept.
        return getLongProperty(decodeString(""), 0L);
    }
    
    private static String getStringProperty(String key) {        
        return properties == null ? null : properties.getStringProperty(key);   // no property source: every setting takes its default
    }
    
    /**
     * Catching Throwable means both a parse failure such as "abc" and any error from the source
     * return dflt.
     */
    private static long getLongProperty(String key, long dflt) {
        long dlong;
        try {
            String val = getStringProperty(key);
            dlong = (val == null ? dflt : Long.parseLong(val));
        } catch(Throwable t) {
            dlong = dflt;
        }
        
        return dlong;
    }
              
    /**
     * Values outside the int range, such as 3000000000, fail to parse and return dflt.
     */
    private static int getIntProperty(String key, int dflt) {
        int dint;
        try {
            String val = getStringProperty(key);
            dint = (val == null ? dflt : Integer.parseInt(val));
        } catch(Throwable t) {
            dint = dflt;
        }
        
        return dint;
    }
    
    /**
     * Presence alone counts, so even an empty value makes the flag true.
     */
    private static boolean hasProperty(String key) {        
        return getStringProperty(key) != null;
    }
           
    /**
     * A missing class becomes NoClassDefFoundError, an Error, which escapes the static initializer
     * instead of being a checked exception.
     */
    static Class loadClass(String name) {        
        if (name.length() == 0) return null;   // the name is stripped: the default path runs
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Same XOR scheme as in PduConnection, with its own five keys chosen by index modulo 5.
     */
    private static String decodeString(String s) {
        char[] a = s.toCharArray();
        for (int i = 0, l = a.length; i < l; i++) {
            char in = a[i];
            int key;
            switch (i%5) {
            case 0: key = 14; break;
            case 1: key = 18; break;
            case 2: key = 49; break;
            case 3: key = 49; break;
            default: key = 43; break;
            }
            a[i] = (char) (in ^ key);
        }    
        return new String(a);
    }
    
}
