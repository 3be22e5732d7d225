package com.tallalin.vbr.configuration;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * AccessServicesConfig is a java bean that represents the configuration info for
 * the Access Services EJB Container. 
 */

public class AccessServicesConfig extends EJBComponentConfig 
									implements Serializable, 
										IContainable, 
										IContainer,
										ISingleton {

	/**
	 * Fixed stream version for serialised configurations.
	 */
	static final long serialVersionUID = -9179004900487197246L;

	/**
	 * Also the default of _name and the object name of AccessServicesFactory, so the tree item and
	 * the factory show the same label.
	 */
	public static final String DISPLAY_NAME = "Access Services";
	
	// Properties ....................................................
	
	protected String _name = DISPLAY_NAME;
	protected String _iconName = "EJB16.gif";

	// External Query Agent configuration properties
	protected boolean _useExternalMultiQueryAgent = false;
	protected String _externalMultiQueryAgentRmiUrl = "rmi://";
	
	// The name of the federated query transformer class
	protected String _federatedQueryTransformerClassName = "";
	
	// Other runtime configuration properites.
	protected String _licenseRmiUrl = "rmi://localhost:1250/LicenseServer";
	
	// Containment .................................................
	
	// List of ObjectFactory 
	protected Vector _containableItems = new Vector();

	// List of IContainable
	protected Vector _containedItems = new Vector();

	protected static String JNDI_NAME = "VeniceBridgeAccessServices";

	// Constructors ..........................................................
	
	public AccessServicesConfig() {
        // Initialize JNDI info
        this.getJNDIInfo().setJNDIName(JNDI_NAME);	     
        
        // Read the 'logging.properties' resource and append its contents
        // to the additional logging properties. Failures are ignored.
        try {
	        // A relative resource name resolves against the package of the runtime class. A
	        // missing resource gives a null stream, building the reader then throws, and the catch
	        // leaves the logging text unchanged.
	        String LOGGING_PROPERTIES_FILE = "logging.properties";
	        InputStream logPropsStream = this.getClass().getResourceAsStream(LOGGING_PROPERTIES_FILE);
	        // Bytes are decoded with the platform default charset.
	        BufferedReader reader = new BufferedReader(new InputStreamReader(logPropsStream));
	        StringBuffer readText = new StringBuffer();
	        String line;
	        // Every line gets a trailing newline, including the last one.
	        while ((line = reader.readLine()) != null) {
	          readText.append(line + "\n");
	        }
	        
	        // Existing text stays ahead of the file contents, separated by a newline. For example,
	        // existing "a=1" plus a one-line file "b=2" gives "a=1\nb=2\n". With no existing text,
	        // only the file contents remain.
	        String text = this.getLoggingInfo().getAdditionalPropertiesAsText();
	        if (text==null)
	        	text = "";
	        else
	        	text = text + '\n';
	        
	        // Written only after the whole file has been read, so a failure while reading changes
	        // nothing.
	        this.getLoggingInfo().setAdditionalPropertiesAsText(text + readText.toString());
        } catch (Exception e) {
        }
	}

	// IContainable Implementation ................................

    /**
	 * Get the name of the object
	 */
	public String getName() {
		return _name;
	}
	
	/**
	 * Set the name of the object
	 */
	public void setName(String newName) {
		_name = newName;
	}
	
	 /**
	 * Get the iconName of the object
	 */
	public String getIconName() {
		return _iconName;
	}
	
	/**
	 * Set the iconName of the object
	 */
	public void setIconName(String newIconName) {
		_iconName = newIconName;
	}

	// Component Specific .............................................
	
	public String getComponentID() {
		// Fixed value that no setter in this class alters.
		return "com.tallalin.vbr.ejb.access.AccessServices";
	}
	
	public boolean getUseExternalMultiQueryAgent() {
		return _useExternalMultiQueryAgent;
	}
	
	public void setUseExternalMultiQueryAgent(boolean useExternalMultiQueryAgent) {
		_useExternalMultiQueryAgent = useExternalMultiQueryAgent;
	}
	
	public String getExternalMultiQueryAgentURLs() {
		return _externalMultiQueryAgentRmiUrl;
	}
	
	public void setExternalMultiQueryAgentURLs(String queryAgentRmiUrls) {
		_externalMultiQueryAgentRmiUrl = queryAgentRmiUrls;
	}

	/**
	 * Returns the name of the federated query transformer class.
	 */
	public String getFederatedQueryTransformerClassName() {
		return _federatedQueryTransformerClassName;
	}
	
	/**
	 * Sets the name of the federated query transformer class.
	 * @param className
	 */
	public void setFederatedQueryTransformerClassName(String className) {
		_federatedQueryTransformerClassName = className;
	}
	
	public String getLicenseServerURLs() {
		return _licenseRmiUrl;
	}
	
	public void setLicenseServerURLs(String licenseRmiUrls) {
		_licenseRmiUrl = licenseRmiUrls;
	}
	
	// IContainer Implementation ..........................................
	
	public Enumeration getContainableItems() {
		return _containableItems.elements();
	}
	
	public ObjectFactory getContainableItemAt(int index) {
		// The cast holds as long as entries only come through addContainableItem. An index outside
		// 0 to count-1 throws from Vector.
		return (ObjectFactory)_containableItems.elementAt(index);
	}
	
	public int getContainableItemCount() {
		return _containableItems.size();
	}
	
	/**
	 * Returns an enumeration of all children.
	 */
	public  Enumeration getContainedItems() {
		return _containedItems.elements();
	}
	
	/**
	 * Returns the object at the specified index
	 * 
	 * @param index
	 */
	public  IContainable getContainedItemAt(int index) {
		return (IContainable)_containedItems.elementAt(index);
	}

	/**
	 * Sets the object at the specified index
	 * 
	 * @param item
	 * @param index
	 */
	public void setContainedItemAt( IContainable item, int index) {
		// Replaces an existing slot only. The index must be below getContainedItemCount, and the
		// list never grows here.
		_containedItems.setElementAt(item,index);
	}
	
	/**
	 * Returns the number of contained items.
	 */
	public int getContainedItemCount() {
		return _containedItems.size();
	}
	
	/**
	 * Adds a child to the list of child IContainable items
	 * 
	 * @param child - the child to add to the list.
	 */
	public void addContainedItem( IContainable child) {
		_containedItems.addElement(child);
	}
	
	/**
	 * Removes a child IContainable from this object.
	 * 
	 * @param item IContainable - the item to remove from this object
	 */
	public void removeContainedItem( IContainable item) {
		// Removes only the first equal element, and does nothing if the item is absent.
		_containedItems.removeElement(item);
	}

	/**
	 * Adds a factory object to the list of containable objects
	 * 
	 * @param factory - the factory object to add to the list.
	 */
	public void addContainableItem( ObjectFactory factory) {
		_containableItems.addElement(factory);
	}

}
