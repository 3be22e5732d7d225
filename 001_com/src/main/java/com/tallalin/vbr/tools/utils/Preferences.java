package com.tallalin.vbr.tools.utils;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Stores preferences in a Hashtable, so keys and values must not be null, or put throws.
 * Serializing this object requires every stored value to be serializable.
 */
public class Preferences implements Serializable
{
	/**
	 * Generated serialVersionUID
	 */
	static final long serialVersionUID = -3660861123319357271L;
	
	private Hashtable _preferences;
	
	public Preferences()
	{            
        _preferences = new Hashtable();
	}
    
    /**
     * Returns the preference named <code>key</code> from this class.
     * Returns the value found for this
     * preference name or an empty string if not found.
     * 
     * @param   key
     *      Name of the preference being retrieved.  Cannot be null.
     *
     * @return  The preference or an empty string if not found.
     */
    public Object getPreference (String key)
    {
        // A missing preference yields "", never null.
        return (getPreference (key, ""));
    } // End getPreference.
    
    /**
     * Gets the specified preference from this preference object.
     * 
     * @param   key
     *      Name of the preference being retrieved.  Cannot be null.
     * @param   defaultValue
     *      The default value if the preference is not found or have
     *      a non-null value set.
     * 
     * @return  The value found for this preference name or
     * <code>defaultValue</code> if not found.
     */
    public Object getPreference (String key, Object defaultValue)
    {
        Object preference;
        
        preference = _preferences.get (key);
        
        // The Hashtable cannot hold null values, so null here always means the key is absent.
        if (preference == null)
            preference = defaultValue;
        
        return (preference);
        
    } // End getPreference.
    
    /**
     * Sets the specified preference in this preference object.
     * 
     * @param   key
     *      Name of the preference being added.
     * @param   value
     *      Object value for the preference.
     */
    public void setPreference (String key, Object value)
    {
        // A previous value under the same key is replaced.
        _preferences.put (key, value);        
    } // End setPreference.
    
    /**
     * Provides a string representation of the preference.
     * 
     */
    public String toString()
    {
    	StringBuffer b = new StringBuffer("Preference object with ");
    	b.append(Integer.toString(_preferences.size()) + " preferences.");
    	return(b.toString());
    } // End toString.
    
}
