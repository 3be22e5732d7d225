// Stand-in for com.ibm.icm.jcr.MemValue (the Portal Document Manager JCR implementation); own code written from its callers in this project.
package com.ibm.icm.jcr;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Calendar;
import javax.jcr.PropertyType;
import javax.jcr.RepositoryException;
import javax.jcr.Value;
import javax.jcr.ValueFormatException;

/**
 * A value held in memory: a String, Long, Double, Boolean, Calendar or byte[] for its type.
 */
public class MemValue implements Value, java.io.Serializable {
    private final int _type;
    private final Object _value;

    public MemValue(int type, Object value) {
        _type = type;
        _value = value;
    }

    public static MemValue of(Object v) {
        if (v instanceof Long || v instanceof Integer) return new MemValue(PropertyType.LONG, Long.valueOf(((Number) v).longValue()));
        if (v instanceof Double) return new MemValue(PropertyType.DOUBLE, v);
        if (v instanceof Boolean) return new MemValue(PropertyType.BOOLEAN, v);
        if (v instanceof Calendar) return new MemValue(PropertyType.DATE, v);
        if (v instanceof byte[]) return new MemValue(PropertyType.BINARY, v);
        return new MemValue(PropertyType.STRING, String.valueOf(v));
    }

    public int getType() { return _type; }
    public Object raw() { return _value; }

    public String getString() {
        // A DATE value gives its epoch milliseconds here, while javax.jcr.Value under the JCR
        // specification gives an ISO 8601 string; getDate likewise reads a string as milliseconds,
        // not ISO 8601.
        if (_value instanceof Calendar) return String.valueOf(((Calendar) _value).getTimeInMillis());
        if (_value instanceof byte[]) return new String((byte[]) _value, java.nio.charset.StandardCharsets.UTF_8);
        return String.valueOf(_value);
    }

    public long getLong() throws ValueFormatException {
        if (_value instanceof Number) return ((Number) _value).longValue();
        if (_value instanceof Calendar) return ((Calendar) _value).getTimeInMillis();
        try {
            return Long.parseLong(getString().trim());
        } catch (NumberFormatException e) {
            throw new ValueFormatException("not a long: " + _value);
        }
    }

    public double getDouble() throws ValueFormatException {
        if (_value instanceof Number) return ((Number) _value).doubleValue();
        try {
            return Double.parseDouble(getString().trim());
        } catch (NumberFormatException e) {
            throw new ValueFormatException("not a double: " + _value);
        }
    }

    public boolean getBoolean() { return _value instanceof Boolean ? (Boolean) _value : Boolean.parseBoolean(getString()); }

    public Calendar getDate() throws ValueFormatException {
        if (_value instanceof Calendar) return (Calendar) _value;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getLong());
        return c;
    }

    /**
     * No stream state is kept here, so other getters still work after this call; under the JCR 1.0
     * specification they throw IllegalStateException.
     */
    public InputStream getStream() {
        return new ByteArrayInputStream(_value instanceof byte[] ? (byte[]) _value : getString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
