/*
 * Holds the settings of one bridge as a serializable bean: its name, description, component ID,
 * JNDI name (through the inherited JNDI info), default factory class, a Properties bag with typed
 * readers, and web service gateway and HTTP access settings. getFactoryClassName picks the factory
 * actually used from the flags, and the gateway flag takes precedence over the external VM flag. A
 * bridge gets a four-character persistent ID at construction or, when it has none, on
 * deserialization; data map dictionaries use this ID to refer to the bridge. Several getters
 * replace empty or invalid stored values with defaults and write them back.
 */
package com.tallalin.vbr.configuration;

import com.tallalin.vbr.util.IDGenerator;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * BridgeConfig is a java bean that holds the configuration of a single bridge.
 */
public final class BridgeConfig extends EJBComponentConfig implements IContainable {
  static final long serialVersionUID = 2739592078094239406L;
  
  // CONSTANTS ................................................
  
  protected static final String BRIDGE_ICON = "Bridge16.gif";
  /**
   * Returned by getIconName whenever the bridge is disabled, whatever _iconName holds.
   */
  protected static final String BRIDGE_DISABELED_ICON = "BridgeDisabled16.gif";
  
  private static final String RMI_BRIDGE_FACTORY_CLASS = "com.tallalin.vbr.ejb.bridge.rmibridge.RMIBridgeFactory";
  private static final String WSB_BRIDGE_FACTORY_CLASS = "com.tallalin.vbr.ejb.bridge.soapbridge.SOAPBridgeFactory";
  private static final String WSB_SERVICE_URI_DEFAULT = "vbr_wsb";
  private static final String WSB_SERVER_URL_DEFAULT = "http://localhost:8080/vbr_axis/services";
  private static final int WSB_HTTP_TIMEOUT_DEFAULT = 60;
  
  // Properties ....................................................
  
  protected String _name = "Bridge";
  protected String _iconName = BRIDGE_ICON;
  protected String _desc = "";
  protected Properties _properties = new Properties();

  /**
   * Stays null until setCustomProperties is called; no default is created.
   */
  protected Properties _customProperties = null;

  protected boolean _externalVM            = false;
  protected String _externalURL = "";
  protected String _componentID;

  /**
   * The last four characters of IDGenerator.randomID(), so a random ID ending in c3d4 gives c3d4;
   * the four-argument constructor and readObject set it, but the no-argument constructor leaves it
   * null until deserialization or setPersistentID.
   */
  protected String _persistentID;
  
  // Fully qualified class name of the default bridge factory
  protected String _bridgeFactory;      
  
	protected String _jndiName;
  protected String _beanInfoName;
  
  // Web Service Gateway storage properties
  protected boolean _useWSB = false;
  protected String _wsbServiceURI = WSB_SERVICE_URI_DEFAULT;
  protected String _wsbServerURL = WSB_SERVER_URL_DEFAULT;
  protected int _wsbHttpTimeout = WSB_HTTP_TIMEOUT_DEFAULT;
  
  protected boolean _logoffOnPassivate = false;
  protected HTTPAccessInfo _httpAccessInfo = new HTTPAccessInfo();
  
  protected boolean _disabled = false;

	// Constructors .........................................................
  
  public BridgeConfig(String componentID, String jndiName, String bridgeFactory, Properties props) {
    
    // Create a persistent ID for the bridge. This is used to track data map references to this bridge.
		String tmpID = IDGenerator.randomID();
    // Use just the last four characters of the random ID.
    _persistentID = tmpID.substring(tmpID.length() - 4); 

    _componentID = componentID;

		getJNDIInfo().setJNDIName(jndiName);

		_bridgeFactory = bridgeFactory;
    // Derived by appending BeanInfo to the factory name, so com.x.FooFactory gives
    // com.x.FooFactoryBeanInfo; a later setDefaultFactoryClass does not change it.
    _beanInfoName = _bridgeFactory + "BeanInfo";
    
    // A null props keeps the empty Properties created at the field.
    if (props!= null)
    	setProperties(props);
	}
	
	public BridgeConfig() {
	}
	
	// Acessors .........................
  
  public String getName() { return _name; }
  public void setName(String name) { _name = name; }

  public String getPersistentID() { return _persistentID; }
  public void setPersistentID(String id) { _persistentID=id; }

  public String getDescription() { return _desc; }
  public void setDescription(String desc) { _desc = desc; }

  public Properties getCustomProperties() { return _customProperties; }
  public void setCustomProperties(Properties props) { _customProperties = props; }
  
  public void setProperties(Properties properties) { _properties = properties; }
  
  public Enumeration getPropertyKeys() { return _properties.keys(); }
  /**
   * Values may be any object; the typed getters below read them through toString.
   */
  public void setProperty(String name, Object value) {
		_properties.put(name,value);
	}
  public Object getProperty(String name) {
		return _properties.get(name);
	}
  /**
   * A missing key yields an empty string, not null.
   */
  public String getPropertyString(String name) {
		String result = "";
    Object obj = _properties.get(name);
    if (obj != null)
      result = obj.toString();
		return result;
	}
  /**
   * An Integer 42 or the text 42 both give 42, while 4.5, or 42 padded with spaces, fails
   * Integer.parseInt and gives 0.
   */
  public int getPropertyInt(String name) {
		int result = 0;
    Object obj = _properties.get(name);
    // Missing or non-numeric values yield 0
    try {
      if (obj != null)
        result = Integer.parseInt(obj.toString());
    } catch (Exception e) {
    }
		return result;
	}
  /**
   * Only the text true, in any letter case, gives true; values such as yes or 1 give false.
   */
  public boolean getPropertyBoolean(String name) {
		boolean result = false;
    Object obj = _properties.get(name);
    if (obj != null)
      result = obj.toString().equalsIgnoreCase("true");
		return result;
	}
	public Properties getProperties( ) { return _properties; }
	
  public String getExternalURL() { return _externalURL; }
  public void setExternalURL(String url) { _externalURL = url; }
	public boolean getUseExternalVM() { return _externalVM; }
	public void setUseExternalVM(boolean tf) { _externalVM = tf; }

  public boolean getDisabled() { return _disabled; }
  public void setDisabled(boolean tf) {
    _disabled = tf;
  }
	    
	public String getIconName() { 
    if (_disabled)
      return BRIDGE_DISABELED_ICON;
    else
      return _iconName; 
  }
	public void setIconName(String iconName) { _iconName = iconName; }
	  
  /**
   * For example, with useWSB and useExternalVM both set, the SOAP factory is returned; with only
   * useExternalVM set, the RMI factory; with neither, the default factory given at construction.
   */
  public String getFactoryClassName() { 
      if (getUseWSB())
        return getWSBridgeFactoryClass();
      else {
        if (getUseExternalVM())
          return getRMIBridgeFactoryClass();
    		else
          return _bridgeFactory;         
      }
  }
  public String getDefaultFactoryClass() { return _bridgeFactory; }
  public void setDefaultFactoryClass(String factoryClass) { _bridgeFactory= factoryClass; }
  protected String getRMIBridgeFactoryClass() { return RMI_BRIDGE_FACTORY_CLASS; }
  protected String getWSBridgeFactoryClass() { return WSB_BRIDGE_FACTORY_CLASS; }
  
	public String getComponentID() { return _componentID; }
  public void setComponentID(String id) { _componentID =id; }
    
  public String getBeanInfoName() { return _beanInfoName; }
  public void setBeanInfoName( String beanInfoName ) { _beanInfoName = beanInfoName; }  
    
  public boolean getUseWSB() { return _useWSB; }
  public void setUseWSB(boolean tf) { _useWSB = tf; }

  /**
   * Reading also stores the default back into the field, so a call changes the state that is later
   * serialized.
   */
  public String getWsbServiceURI() { 
    // Set to default if null or empty
    if (_wsbServiceURI==null || _wsbServiceURI.equals(""))
      _wsbServiceURI = WSB_SERVICE_URI_DEFAULT;
    return _wsbServiceURI; 
  }
  public void setWsbServiceURI(String serviceURI) { _wsbServiceURI=serviceURI; }

  public String getWsbServerURL() { 
    // Set to default if null or empty
    if (_wsbServerURL==null || _wsbServerURL.equals(""))
      _wsbServerURL = WSB_SERVER_URL_DEFAULT;
    return _wsbServerURL; 
  }
  public void setWsbServerURL(String serverURL) { _wsbServerURL=serverURL; }

  public int getWsbHttpTimeout() { 
    // Set to default if not positive
    if (_wsbHttpTimeout<=0)
      _wsbHttpTimeout = WSB_HTTP_TIMEOUT_DEFAULT;
    return _wsbHttpTimeout; 
  }
  /**
   * Non-positive timeouts are ignored and the previous value is kept; the getter separately
   * repairs a non-positive value read in by deserialization.
   */
  public void setWsbHttpTimeout(int timeout) { if (timeout>0) _wsbHttpTimeout = timeout; }
  
  /**
   * Also recreates the object after setHttpAccessInfo(null), so callers always get a non-null
   * instance.
   */
  public HTTPAccessInfo getHttpAccessInfo() {
    // Create a new HTTPAccessInfo if not currently assigned
    if (_httpAccessInfo==null)
      _httpAccessInfo = new HTTPAccessInfo();
    
    return _httpAccessInfo;
  }
  public void setHttpAccessInfo(HTTPAccessInfo accessInfo) { _httpAccessInfo = accessInfo; }

  public boolean getLogoffOnPassivate() { return _logoffOnPassivate;  }
  public void setLogoffOnPassivate(boolean tf) { _logoffOnPassivate=tf; }

  /**
   * Called by Java serialization in place of the default read; defaultReadObject restores the
   * fields, then a bridge stored without a persistent ID gets a new one of the same four-character
   * form as the constructor makes.
   */
  private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException 
  {
    // Read in and set defaultly inializable items
    stream.defaultReadObject();
    
    // Assign a persistent ID to a bridge saved without one.
    if (_persistentID == null) {
			String tmpID = IDGenerator.randomID();
      _persistentID = tmpID.substring(tmpID.length() - 4); 
    }
  }
}
