package com.tallalin.vbr.client;

import java.io.Serializable;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * <p/>
 * This class represents a simple property class that provides an in-memory
 * cache for a property value. It holds simple textual values. If the
 * value is an array, the value will hold unsorted values is a sequential
 * manner..
 * </p>
 */

public class Property implements IProperty, Serializable {

    /**
     * the version of this class on disk
     */
    static final long serialVersionUID = 2215010829076204045L;

    /**
     * stores the name of this property.
     */
    String _name = null;

    /**
     * Store the value(s) for this property.
     */
    String[] _value = null;

    /**
     * stores the label for this property.
     */
    String _label = null;

    /**
     * stores whether the value of this property has changed since it was
     * fetched.
     */
    boolean _valueChanged = false;

    /**
     * stores the type of this property.
     */
    int _type = 0;

    /**
     * default properties editor type.
     */
    int _editorType = 0;

    /**
     * This default constructor does nothing
     */
    public Property() {
        // nothing special to do...
    }


    /**
     * This constructor is simple in the fact that it sets the internal values
     * with the <code>PropertyDescription</code> values. All
     * <code>PropertyDescription</code> values correspond directly to
     * <code>Property</code> values.
     *
     * @param description the property description with the initialized values.
     */
    public Property(PropertyDescription description) {

        // store this description in the property.
        _name = description.getName();
        // Only the description fields are copied. The value stays null and the property starts
        // unchanged.
        _label = description.getLabel();
        _type = description.getDataType();
        _editorType = description.getDefaultEditorType();
        _valueChanged = false;
    }


    /**
     * Return the name for this property.
     *
     * @return the name for this property.
     */
    public String getName() {
        return _name;
    }


    /**
     * Return the value for this property.
     * <p/>
     * If this value is an array, this method will return the first
     * element of the array. This is how the method differs from
     * getValues().
     *
     * @return the first property value, or null if there is none.
     * @see Property#getValues()
     */
    public String getValue() {

        // Initialization.
        String value = null;

        // If the internal value has been set, get the first element of
        // the array.
        if (_value != null) {
            // An empty array and a null array both yield null here.
            if (_value.length == 0) {
                value = null;
            } else {
                value = _value[0];
            }
        }

        // Return the value.
        return value;
    }


    /**
     * Return all the values for this property.
     *
     * @return the property values, or an empty array if none are set.
     * @see Property#getValue()
     */
    public String[] getValues() {
        // This returns the internal array itself. Writing into it changes the property without
        // setting the changed flag.
        return (_value == null) ? new String[0] : _value;
    }


    /**
     * Return the label of this property.
     *
     * @return the property's label.
     */
    public String getLabel() {
        return _label;
    }


    /**
     * @see com.tallalin.vbr.client.IProperty#getType()
     */
    public int getType() {
        return _type;
    }


    public int getDefaultEditorType() {
        return _editorType;
    }


    /**
     * Return whether or not this property value has been changed since the
     * last save operation.
     *
     * @see Property#setIsValueChanged(boolean)
     */
    public boolean getIsValueChanged() {
        return _valueChanged;
    }


    /**
     * Set the name for this property.
     *
     * @param name the property's name.
     */
    public void setName(String name) {
        _name = name;
    }


    /**
     * Set the label for this property.
     *
     * @param lable the property's label.
     */
    public void setLabel(String lable) {
        _label = lable;
    }


    /**
     * Set the values for this multi-value property and mark the value
     * as changed.
     *
     * @param value the property's new value.
     * @see com.tallalin.vbr.client.IProperty#setValues(String[])
     */
    public void setValues(String[] value) {
        // The caller's array is kept as is, so later edits to it show through. Null is allowed,
        // and getValues then returns an empty array.
        _value = value;
        _valueChanged = true;
    }


    /**
     * Set the value for this property and mark the value as changed.
     * <p/>
     * This method will replace the existing values with this value.
     *
     * @param value the property's new value.
     */
    public void setValue(String value) {
        // setValue(null) stores a one-element array holding null. getValue then gives null, but
        // getValues has length 1.
        _value = new String[1];
        _value[0] = value;
        _valueChanged = true;
    }


    /**
     * Set the type for this property.
     *
     * @param type the value type.
     */
    public void setType(int type) {
        _type = type;
    }


    public void setDefaultEditorType(int editorType) {
        _editorType = editorType;
    }


    /**
     * Set whether or not this property has changed from its last-fetched or
     * last-saved value.
     *
     * @param changed if the value needs to be adjusted on the server.
     * @see com.tallalin.vbr.client.Property#setValue(String)
     */
    public void setIsValueChanged(boolean changed) {
        // The flag is only set by the value setters. Callers clear it here after a fetch or save.
        _valueChanged = changed;
    }


    /**
     * Helper method
     *
     * @param v milliseconds since the epoch
     * @return the date for the given milliseconds
     */
    public static Date convertLongToDate(long v) {
        return new Date(v);
    }


    /**
     * Helper method
     *
     * @param v the date to convert
     * @return the milliseconds since the epoch
     */
    public static long convertDateToLong(Date v) {
        // A null date throws NullPointerException.
        return v.getTime();
    }


    /**
     * Return the string representation of this object.
     *
     * @return the string form of this property
     */
    public String toString() {

        // Initialization.
        String value = _name;

        // Part of the value may involve its label if the label
        // is different from the name.
        if ((_label != null) && (!_label.equals(_name))) {
            // The label is shown only when it is set and differs from the name.
            value += " (" + _label + ") ";
        }

        // Add the value string.
        if (_value == null) {
            value += "=null";
        } else {
            value += "=";
        }

        // Display all the possible values for this property.
        if (_value != null) {

            // Loop over each value to add it to the string.
            for (int valCt = 0; valCt < _value.length; valCt++) {

                // Initialization.
                String tmp;

                // Types 6, 18 and 19 are date, date-time and time-of-day.
                if (_type == 6 && _value[valCt] != null) {
                    try {
                        // The value is read as epoch milliseconds in decimal. Text that does not
                        // parse throws NumberFormatException, a RuntimeException, and is shown as
                        // INVALID_DATE.
                        Date dt = new java.sql.Date(new Long(_value[valCt]));
                        tmp = dt.toString() + " (" + _value[valCt] + ")";
                    } catch (RuntimeException e) {
                        tmp = "INVALID_DATE(" + _value[valCt] + ")";
                    }
                } else if (_type == 18 && _value[valCt] != null) {
                    try {
                        // This uses the same parsing as the date case. An unparseable value is
                        // shown as INVALID_DATETIME.
                        Timestamp dtm = new Timestamp(new Long(_value[valCt]));
                        tmp = dtm.toString() + "(" + _value[valCt] + ")";
                    } catch (RuntimeException e) {
                        tmp = "INVALID_DATETIME(" + _value[valCt] + ")";
                    }
                } else if (_type == 19
                        && _value[valCt] != null) {
                    try {
                        // Shift the value by the local zone offset before
                        // formatting it as a time of day.
                        Calendar cal = new GregorianCalendar();
                        // With a zone offset of 3600000, a stored 0 becomes -3600000. Time then
                        // formats it in local time as 00:00:00, so 0 displays as midnight.
                        long adjustedValue = Long.parseLong(_value[valCt])
                                - cal.get(Calendar.ZONE_OFFSET);
                        Time tm = new Time(adjustedValue);
                        tmp = tm.toString() + "(" + _value[valCt] + ")";
                    } catch (RuntimeException e) {
                        tmp = "INVALID_TIME(" + _value[valCt] + ")";
                    }
                } else {
                    // A null element has no type-specific formatting and concatenates as the text
                    // "null".
                    tmp = _value[valCt];
                }

                // Add the temporary value to the overall value.
                if (valCt == 0) {
                    // Values are joined with ", " in stored order, with no separator before the
                    // first.
                    value += tmp;
                } else {
                    value += ", " + tmp;
                }
            }
        }

        // Now, just show its type and if its changed.
        value += " type=" + PropertyDescription.getDataTypeName(_type);
        value += " editor type=" + _editorType;
        if (_valueChanged) {
            value += " (changed)";
        }

        // Return the string value.
        return value;
    }
}
