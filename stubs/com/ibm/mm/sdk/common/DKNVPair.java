// Stand-in for com.ibm.mm.sdk.common.DKNVPair (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;

/**
 * A name/value pair, used for query and retrieve options.
 */
public class DKNVPair implements Serializable {
    private String _name;
    private Object _value;

    public DKNVPair(String name, Object value) {
        _name = name;
        _value = value;
    }

    public String getName() { return _name; }
    public Object getValue() { return _value; }

    /** The value of the named option in an options array, or null. */
    public static Object valueOf(DKNVPair[] options, String name) {
        if (options != null)
            for (int i = 0; i < options.length; i++)
                if (options[i] != null && name.equals(options[i].getName()))
                    return options[i].getValue();
        return null;
    }
}
