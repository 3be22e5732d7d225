package com.tallalin.vbr.client;

import com.tallalin.vbr.client.anno.DefaultConverter;
import com.tallalin.vbr.client.anno.IUnitConverter;

import java.awt.Color;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The Annotation class is a simple implementation of an annotation for use 
 * in conjunction with Content objects.  This implementation provides 
 * primitive drawing capabilities as well as properties that can be used 
 * to annotate a point on a Content object.
 */
public class Annotation implements Serializable {

	/**
	 * Fixed serialVersionUID so serialized annotations stay readable; changing it makes existing
	 * serialized instances fail to deserialize.
	 */
	static final long serialVersionUID = 5408863579360629531L;

	/** Represents an unknown type. */
    public static final int UNKNOWN = 0;
    
    /** Represents an arrow. */
    public static final int ARROW = 1;
    
    /** Represents an ellipse. */
    public static final int ELLIPSE = 2;
    
    /** Represents a rectangle. */
    public static final int RECTANGLE = 3;
    
    /** Represents a highlight. */
    public static final int HIGHLIGHT = 4;
    
    /** Represents a line. */
    public static final int LINE = 5;
    
    /** Represents freehand drawing. */
    public static final int FREEHAND = 6;
    
    /** Represents a text overlay. */
    public static final int TEXT = 7;
    
    /** Represents a note. */
    public static final int NOTE = 8;
    
    /** Represents an image overlay. */
    public static final int IMAGE_OVERLAY = 9;
    
    /** Represents the pixels measurement unit type. */
    public static final int PIXEL = 0;

    /** Represents a custom measurement unit type. */
    public static final int CUSTOM = 1;
     
    protected String _name;
    protected String _id;
    protected int _type = UNKNOWN;
    protected int _page = 1;
    protected boolean _canDelete = true;
    protected boolean _canModify = true;
    protected boolean _isModified = false;
    protected Color _color = Color.red;
    
    protected AnnoPair _position;
    protected AnnoPair _size;
    protected AnnoPair[] _points = null;
    protected int _lineWidth = 1;
    /**
     * Holds PIXEL or CUSTOM. These are a separate numbering from the shape type constants, so 0
     * and 1 here are not UNKNOWN and ARROW.
     */
    protected int _unitType = PIXEL;
    /**
     * The per-unit factors are kept as ints, so setPPU drops any fraction given to it.
     */
    protected int _xPPU = 0;
    protected int _yPPU = 0;
    /**
     * This field is not transient, so whatever converter is set here must be serializable for the
     * Annotation itself to serialize.
     */
    protected IUnitConverter _converter = new DefaultConverter();
    
    protected Vector _properties = new Vector();
    
    /**
     * Name index over _properties, built lazily. It is transient, so it is null after
     * deserialization until the first lookup rebuilds it.
     */
    private transient Hashtable _propertiesByName = null;
    
    /* Default constructor. */
    public Annotation() {
    }
    
    /**
     * Gets a value that indicates whether the current user can delete the 
     * Annotation.
     * @return A value that indicates whether the current user can delete the 
     * Annotation.
     */
    public boolean getCanDelete() {
        return _canDelete;
    }
    
    /**
     * Sets a value that indicates whether the current user can delete the 
     * Annotation.
     * @param can Indicates whether the current user can delete the Annotation.
     */
    public void setCanDelete(boolean can) {
        _canDelete = can;
    }
    
    /**
     * Gets a value that indicates whether the current user can modify the
     * Annotation.
     * @return A value that indicates whether the current user can modify the
     * Annotation.
     */
    public boolean getCanModify() {
        return _canModify;
    }
    
    /**
     * Sets a value that indicates whether the current user can edit the 
     * Annotation.
     * @param can Indicates whether the current user can edit the Annotation.
     */
    public void setCanModify(boolean can) {
        _canModify = can;
    }
    
    /**
     * Sets a value that indicates whether the annotation has been modified.
     * @param val Indicates whether the annotation has been modified.
     */
    public void setIsModified( boolean val ) {
    	_isModified = val;
    }
    
    /**
     * Gets a value that indicates whether the annotation is modified.
     * @return A value that indicates whether the annotation is modified.
     */
    public boolean getIsModified() {
    	return _isModified;
    }
    
    public void setPPU(AnnoPair pair) {
        // The int cast drops any fractional part, so an x of 2.9 is stored as 2.
        _xPPU = (int)pair.getX();
        _yPPU = (int)pair.getY();
    }
    
    public AnnoPair getPPU() {
        // A new pair is built on every call, so changing the returned pair does not change this
        // Annotation.
        return new AnnoPair(_xPPU,_yPPU);
    }
    
    /**
     * Gets the name of the Annotation.
     * @return The name of the Annotation.
     */
    public String getName() {
        return _name;
    }
    
    /**
     * Sets the name of the Annotation.
     * @param val The name of the Annotation.
     */
    public void setName(String val) {
        _name = val;
    }

    /**
     * Gets the ID of the Annotation.
     * @return The ID of the Annotation.
     */
    public String getID() {
        return _id;
    }
    
    /**
     * Sets the ID of the Annotation
     * @param val The ID of the Annotation.
     */
    public void setID(String val) {
        _id = val;
    }
    
    /**
     * Gets the type of the Annotation.
     * @return The type of the Annotation.
     */
    public int getType() {
        return _type;
    }
    
    /**
     * Sets the type of the Annotation.
     * @param val The type of the Annotation.
     */
    public void setType(int val) {
        _type = val;
    }
    
    /**
     * Sets the color of the Annotation as RGB values.
     * @param red The red value of the Annotation color.
     * @param green The green value of the Annotation color.
     * @param blue The blue value of the Annotation color.
     */
    public void setColorAsRGB(int red, int green, int blue) {
        _color = new Color(red,green,blue);
    }
    
    /**
     * Sets the color of the Annotation.
     * @param val The color of the Annotation.
     */
    public void setColor(Color val) {
        _color = val;
    }
    
    /**
     * Gets the color of the Annotation.
     * @return The color of the Annotation.
     */
    public Color getColor() {
        return _color;
    } 
    
    /**
     * Gets the unit converter for this Annotation.
     * @return The unit converter for this Annotation.
     * @see com.tallalin.vbr.client.anno.IUnitConverter
     */
    public IUnitConverter getUnitConverter() {
        return _converter;
    }
    
    /**
     * Sets the unit converter for this Annotation.
     * @param val The unit converter.
     * @see com.tallalin.vbr.client.anno.IUnitConverter
     */
    public void setUnitConverter(IUnitConverter val) {
        _converter = val;
    }
    
    /**
     * Sets the unit type of the Annotation.
     * @param unitType The unit type of the Annotation.
     */
    public void setUnitType(int unitType) {
        _unitType = unitType;
    }
    
    /**
     * Gets the unit type of the Annotation.
     * @return The unit type of the Annotation.
     */
    public int getUnitType() {
        return _unitType;
    }
    
    /**
     * Converts the measurement units for this Annotation from the current type 
     * to pixels.  This instructs the unit converter to convert.
     * @param x The amount of x to convert with.
     * @param y The amount of y to convert with.
     */
    public void convertUnitsToPixels(int x, int y) {
        // The factors are stored before converting so that getPPU reports the ones used by the
        // last conversion.
        _xPPU = x;
        _yPPU = y;
        
        // Null position, size or points are skipped; each converted pair is assigned back in place
        // of the old one.
        if (_position != null) 
            _position = _converter.getPixelPair(_xPPU, _yPPU, _position);
        if (_size != null) 
            _size = _converter.getPixelPair(_xPPU, _yPPU, _size);
        if (_points != null) {
            for (int i = 0; i < _points.length; i++) {
                // The points array is changed in place, so anyone holding the array from getPoints
                // or passed to setPoints sees the converted values.
                _points[i] = _converter.getPixelPair(_xPPU, _yPPU, _points[i]);
            }
        }
        // The current unit type is not checked, so a second call converts the already converted
        // values again.
        setUnitType(PIXEL);
    }

    /**
     * Converts the measurement units for this Annotation from the current type 
     * to the custom type.  This instructs the unit converter to convert.
     * @param x The amount of x to convert with.
     * @param y The amount of y to convert with.
     */
    public void convertPixelsToUnits(int x, int y) {
        _xPPU = x;
        _yPPU = y;
        
        if (_position != null) 
            _position = _converter.getUnitPair(_xPPU, _yPPU, _position);
        if (_size != null) 
            _size = _converter.getUnitPair(_xPPU, _yPPU, _size);
        if (_points != null) {
            for (int i = 0; i < _points.length; i++) {
                _points[i] = _converter.getUnitPair(_xPPU, _yPPU, _points[i]);
            }
        }
        // As with convertUnitsToPixels, calling this twice applies the conversion twice.
        setUnitType(CUSTOM);
    }

    /**
     * Gets the points of the Annotation.
     * @return The points of the Annotation.
     */
    public AnnoPair[] getPoints() {
        // Returns the stored array itself, not a copy.
        return _points;
    }
    
    /**
     * Sets the points of the Annotation.
     * @param val The points of the Annotation.
     */
    public void setPoints(AnnoPair[] val) {
        _points = val;
    }
 
    /**
     * Gets the position of the Annotation.
     * @return The position of the Annotation.
     */
    public AnnoPair getPosition() {
        return _position;
    }
    
    /**
     * Sets the position of the Annotation.
     * @param val The position of the Annotation.
     */
    public void setPosition(AnnoPair val) {
        _position = val;
    }
    
    /**
     * Gets the size of the Annotation.
     * @return The size of the Annotation.
     */
    public AnnoPair getSize() {
        return _size;
    }
    
    /**
     * Sets the size of the Annotation.
     * @param val The size of the Annotation.
     */
    public void setSize(AnnoPair val) {
        _size = val;
    }

    /**
     * Gets the line width of the Annotation.
     * @return The line width of the Annotation.
     */
    public int getLineWidth() {
        return _lineWidth;
    }
 
    /**
     * Sets the line width of the Annotation.
     * @param val The line width of the Annotation.
     */
    public void setLineWidth(int val) {
        _lineWidth = val;
    }

    /**
     * Gets the page number of the Annotation.
     * @return The page number of the Annotation.
     */
    public int getPageNumber() {
        return _page;
    } 

    /**
     * Sets the page number of the Annotation.
     * @param val The page number of the Annotation.
     */
    public void setPageNumber(int val) {
        _page = val;
    }

    /**
     * Gets the number of properties in the Annotation.
     * @return The number of properties in the Annotation.
     */
    public int getPropertyCount() {
        return _properties.size();
    }
    
    /**
     * Gets a property of the Annotation by its zero-based position.
     * @param index The zero-based position of the property.
     * @return The Property at the specified index.
     * @exception IndexOutOfBoundsException If the index is out of bounds.
     * @see com.tallalin.vbr.client.Property
     */
    public Property getProperty(int index) throws IndexOutOfBoundsException {
        // Valid indexes run from 0 to getPropertyCount() - 1. With no properties, every index
        // throws.
        if (index < 0 || index > getPropertyCount() - 1) {
            throw new IndexOutOfBoundsException(new Integer(index).toString());
        }
        return (Property)_properties.elementAt(index);
    }
    
    /**
     * Gets a property of the Annotation by its name.
     * @param name The name of the property.
     * @return The Property with the specified name.
     * @see com.tallalin.vbr.client.Property
     */
    public Property getPropertyByName(String name) { 
        // The index is built once from the list. A later name holds the last property with that
        // name, and Hashtable accepts neither a null key nor a null lookup name.
        if (_propertiesByName == null) {
            _propertiesByName = new Hashtable();
            Enumeration e = _properties.elements();
            while (e.hasMoreElements()) {
                Property p = (Property)e.nextElement();
                if (p.getName() != null)
                    _propertiesByName.put(p.getName(),p);
            }
        }
        return (Property)_propertiesByName.get(name);
    }
   
    /**
     * Adds a property to the Annotation.
     * @param prop The property to add.
     * @see com.tallalin.vbr.client.Property
     */
    public void addProperty(Property prop) {
        // The property is always appended to the list. It is indexed by name only when it has one,
        // because Hashtable rejects null keys.
        _properties.addElement(prop);
        if (_propertiesByName == null)
            _propertiesByName = new Hashtable();
        if (prop.getName() != null)
            _propertiesByName.put(prop.getName(),prop);
    }
    
    /**
     * Removes a property from the Annotation.
     * @param prop The property to remove.
     * @return Whether the property was removed.
     * @see com.tallalin.vbr.client.Property
     */
    public boolean removeProperty(Property prop) {
        // The list removal matches by equals, while the index entry is removed by the property's
        // name.
        boolean result = _properties.removeElement(prop);
        if (_propertiesByName != null && prop.getName() != null)
            _propertiesByName.remove(prop.getName());
        return result;
    }
    
    /**
     * Overrides Object.toString().
     * @return A string representation of the Annotation.
     */
    public String toString() { 
        String result = "anno name=" + _name;
        result += ", canModify=" + getCanModify() + ", canDelete=" + getCanDelete() + "\n";
        Enumeration e = _properties.elements();
        while (e.hasMoreElements()) {
            Property p = (Property)e.nextElement();
            result += "\t" + p + "\n";
        }
        return result;  
    }
}
