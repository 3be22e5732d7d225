package com.tallalin.vbr.prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * PropsRootCategory provides read-only access to a set of Java properties.
 * 
 * The properties can be specified in one of two ways:
 * 
 * vbr.prefs.properties.filepath=c:/vbr/configuration/mytask.properties
 * or
 * vbr.prefs.properties=an instance of java.util.Properties
 * 
 */
public class PropsRootCategory implements IRootCategory {

    protected static final Logger _log = Logger.getLogger( PropsRootCategory.class );
    private Properties _prefsProperties = null;
  
    /**
     * propsFilePath is the path to the Java properties file to be loaded.  The init() 
     * method will load the file defined by propsFilePath into memory.
     */
    public final static String PREFERENCES_PROPERTIES_FILEPATH = "vbr.prefs.properties.filepath";
    
    /**
     * props is an instance of java.util.Properties.
     */
    public final static String PREFERENCES_PROPERTIES = "vbr.prefs.properties";
        
    /**
     * Creates a category with no properties.
     */
    public PropsRootCategory(){
        // Starts empty so lookups before init() return null or false rather than failing.
        this._prefsProperties = new Properties();
    }
    
    /**
     * @see com.tallalin.vbr.prefs.IRootCategory#init(Map)
     * @param args
     * @throws PreferencesException
     */
    public void init(Map args) throws PreferencesException{
        // args must not be null. When both keys are present, the Properties instance wins and the
        // file path is ignored.
        Object pPropsPath = args.get(PREFERENCES_PROPERTIES_FILEPATH);
        Object pProps = args.get(PREFERENCES_PROPERTIES);
        String message;
        
        // At least one of the two keys is required. Otherwise init fails and nothing is changed.
        if (pProps == null && pPropsPath == null) {
            message = "The " + PREFERENCES_PROPERTIES + " or the " + PREFERENCES_PROPERTIES_FILEPATH 
                + " property must be provided.";
            _log.error(message);
            throw new PreferencesException(message);
            
        } else if (pProps != null) {
            if (pProps instanceof Properties) {
                // The caller's object is held as is, not copied, so later changes by the caller
                // show through getEntry().
                this._prefsProperties = (Properties) pProps;
            } else {
                message = "The " + PREFERENCES_PROPERTIES + " property value is not an instance of java.util.Properties.";
                _log.error(message);
                throw new PreferencesException(message);
            }
        } else if (pPropsPath != null) {
            if (pPropsPath instanceof String) {
                loadProperties((String) pPropsPath);
            } else {
                message = "The " + PREFERENCES_PROPERTIES_FILEPATH + " property value is not an instance of a string.";
                _log.error(message);
                throw new PreferencesException(message);
            }
        }
        
    }
    
    // whatever you name this instance is irrelevent.
    public ICategory getChild(String name, String factoryName) throws PreferencesException {
        // Every name and factory name gives back this same instance.
        return this;
    }
    
    // no resources to be released.
    public void destroy() {
    }

    // the root has no parent.
    public ICategory getParent() {
        return null;
    }

    // The only "category" is the root.
    public String getName() {
        return "/";
    }

    /**
     * Not supported.
     * @see com.tallalin.vbr.prefs.ICategory#createChild(String)
     */    
    public ICategory createChild( String categoryName ) throws UnsupportedActionException, PreferencesException{
        // Thrown as the base PreferencesException, not as UnsupportedActionException.
        throw new PreferencesException( "This operation is not supported." );
    }

    /**
     * @see com.tallalin.vbr.prefs.ICategory#getChild(String)
     */    
    public ICategory getChild( String categoryName ) throws PreferencesRuntimeException{
        // Unlike getChild(name, factoryName), this form always returns null.
        return null;
    }

    /**
     * @see com.tallalin.vbr.prefs.ICategory#getChildrenNames()
     */    
    public List getChildrenNames() throws PreferencesRuntimeException{
        // A new empty list on each call.
        return new ArrayList( 0 );
    }
    
    /**
     * @see com.tallalin.vbr.prefs.ICategory#getEntryNames()
     */    
    public List getEntryNames() throws PreferencesRuntimeException{
        Set keys = this._prefsProperties.keySet();
        // A fresh list of the keys, so callers can change it without touching the properties.
        return new ArrayList( keys );
    }

    //----------------------------------------------
    // checkers
    
    /**
     * @see com.tallalin.vbr.prefs.ICategory#childExists(String)
     */    
    public boolean childExists( String categoryName ) throws PreferencesRuntimeException{
        return false;
    }
    
    /**
     * @see com.tallalin.vbr.prefs.ICategory#entryExists(String)
     */    
    public boolean entryExists( String entryName ) throws PreferencesRuntimeException{
        // Hashtable.containsKey, so keys held only in a Properties defaults table are not found.
        return this._prefsProperties.containsKey( entryName );
    }
    
    /**
     * Restricted access to nodes is not supported. All information
     * in the properties file is read-only.
     * @see com.tallalin.vbr.prefs.ICategory#isReadOnly(String)
     */    
    public boolean isReadOnly( String name )  throws PreferencesRuntimeException{
        // True for every name, whether or not the entry exists.
        return true;
    }
    
    //----------------------------------------------
    // settters
    
    /**
     * @see com.tallalin.vbr.prefs.ICategory#remove()
     */    
    public void remove() throws UnsupportedActionException, PreferencesException{
        // not supported.
        throw new PreferencesException( "This operation is not supported." );
    }
    
    /**
     * @see com.tallalin.vbr.prefs.ICategory#save()
     */    
    public void save() throws UnsupportedActionException, PreferencesException{
        // not supported.
        throw new PreferencesException( "This operation is not supported." );
    }

    /**
     * @see com.tallalin.vbr.prefs.ICategory#removeEntry(String)
     */    
    public void removeEntry( String entryName ) throws UnsupportedActionException, PreferencesException{
        // not supported.
        throw new PreferencesException( "This operation is not supported." );
    }
     
    /**
     * @see com.tallalin.vbr.prefs.ICategory#putEntry(String, Serializable)
     */    
    public void putEntry( String entryName, Serializable entryValue ) throws ValueNotAllowedException, UnsupportedActionException, PreferencesException{
        // not supported.
        throw new PreferencesException( "This operation is not supported." );
    }  
    
    //----------------------------------------------
    // getters
    
    /**
     * @see com.tallalin.vbr.prefs.ICategory#getEntry(String)
     */    
    public Serializable getEntry( String entryName ) throws PreferencesRuntimeException{
        // Hashtable.get, not getProperty, so defaults are skipped and a missing key gives null. A
        // non-Serializable value would fail the cast.
        return (Serializable) this._prefsProperties.get( entryName );
    }
    
    /**
     * @see com.tallalin.vbr.prefs.ICategory#getDescription(String)
     */    
    public PreferenceDescription getDescription( String name ){
        // descriptions are not provided.
        return null;
    }

    /**
     * Loads all properties from the file the file referenced by "filePath"
     * into a java.util.Properties object.
     * @param filePath - absolute path to a Java properties file.
     * @exception PreferencesException
     */
    private void loadProperties(String filePath) throws PreferencesException {
        FileInputStream in;
        
        File propsFile = new File(filePath);
        // A missing file gets its own message. Other open or read failures arrive as IOException.
        if (propsFile.exists()) {
            try {
                in = new FileInputStream(propsFile);
                // Loads into a separate object first, so a read error partway through leaves the
                // current entries unchanged.
                Properties props = new Properties();
                props.load(in);
                // Merges into the current set: keys from the file overwrite matching keys and all
                // others stay.
                this._prefsProperties.putAll(props);
            } catch (IOException e) {
                String message = "IOException loading properties from file " + filePath;
                _log.error(message, e);
                throw new PreferencesException(message, e);
            }          
        } else {
            String message = "The properties file " + filePath + " does not exist.";
            _log.error(message);
            throw new PreferencesException(message);
        }
        
    }
    
}
