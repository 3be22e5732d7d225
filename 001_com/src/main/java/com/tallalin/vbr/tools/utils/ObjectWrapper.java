/*
 * Pairs a display string with any object and an optional icon; the string is what toString returns
 * and what ordering compares.
 */
package com.tallalin.vbr.tools.utils;

import javax.swing.Icon;

public class ObjectWrapper implements IComparable
{
    String stringValue;
    Object object;
    /**
     * Stays null unless the three-argument constructor or setIcon sets it.
     */
    Icon icon;
    
    public ObjectWrapper(String stringValue, Object object)
    {
        this.stringValue = stringValue;
        this.object = object;
    }
    
    public ObjectWrapper(String stringValue, Object object, Icon icon)
    {
        this(stringValue, object);
        this.icon = icon;
    }
    
    public Icon getIcon()
    {
        return icon;
    }
    
    public String toString()
    {
        return stringValue;
    }    
    
    public void setString(String stringValue)
    {
        this.stringValue = stringValue;
    }
    
    public void setObject(Object object)
    {
        this.object = object;
    }    
    
    public void setIcon(Icon icon)
    {
        this.icon = icon;
    }    
    
    public Object getObject()
    {
        return object;
    }   
    
    /**
	 * @see com.tallalin.vbr.tools.utils.IComparable#compareTo(com.tallalin.vbr.tools.utils.IComparable)
	 */
	public int compareTo(IComparable value)
	{
		// Compares this label with the other value's toString by case-sensitive character-code
		// order, so "B" sorts before "a"; a null label here throws NullPointerException.
		return this.stringValue.compareTo((String) value.toString());
	}    
}
