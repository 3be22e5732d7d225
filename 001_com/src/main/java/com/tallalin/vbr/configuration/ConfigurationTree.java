package com.tallalin.vbr.configuration;

import com.tallalin.vbr.client.VeniceBridgeRuntimeException;
import com.tallalin.vbr.configuration.server.ConfigurationServerException;
import com.tallalin.vbr.configuration.server.IConfigurationServer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

/**
 * ConfigurationTree is used as the top-level parent object in a configuration. 
 * Note: The contained items of this tree is a composite type consisting of
 * the next-level containers for the base connectors, data maps, etc., and the access
 * object configuration objects.
 */

public class ConfigurationTree extends GenericContainer {

	static final long serialVersionUID = 3767076207064280905L;
	
	/**
	 * 0 means unset; getLastModifiedTime replaces it with the current time on the first call.
	 */
	protected long _timeStamp = 0;

	public byte _sig[] = null;

	/**
	 * Lookup the configurationserver
	 */
	public static ConfigurationTree lookup(String url) throws RemoteException, NotBoundException {
		Remote m;
		try {
			m = Naming.lookup(url);
		}
		catch (MalformedURLException e) {
  		// Turned into an unchecked exception; RemoteException and NotBoundException still pass to
  		// the caller.
  		throw new IllegalArgumentException("Malformed RMI URL: " + url);
  	}
		// An object bound under the URL that is not an IConfigurationServer throws
		// ClassCastException here.
		IConfigurationServer server = (IConfigurationServer)m;
		ConfigurationTree configTree;
		try {
			configTree = server.getConfiguration();
		}
		catch (ConfigurationServerException e) {
			// Server-side configuration errors are wrapped unchecked, with the cause kept.
			throw new VeniceBridgeRuntimeException("ConfigurationServerException obtaining configuraiton: " + e, e);
		}
		return configTree;
	}

	public ConfigurationTree() {
		// Creates no children; the two-argument form with true adds the standard set.
		this("Configuration", false);
	}
	
	public ConfigurationTree(String name, boolean initializeChildren) {
		super(name, "Configuration");
		if (initializeChildren)
			initContainedVector();
	}
	
	/**
	 * Returns the bridges container
	 * 
	 * @return BridgeContainer 
	 */
	public BridgeContainer getBridges() {
		// Returns the first match by type; the other lookups below behave the same way.
		Enumeration enumer = getContainedItems();
		while(enumer.hasMoreElements()) {
			Object obj = enumer.nextElement();
			if (obj instanceof BridgeContainer)
				return (BridgeContainer)obj;
		}
		return null;
	}
	

	/**
	 * Adds the bridge container to this tree
	 */
	public void setBridges(BridgeContainer bridges) {
		// Appends without removing an existing container, so after a second call getBridges still
		// returns the earlier one. The other setters follow the same rule.
		_containedItems.addElement(bridges);
	}
	
	/**
	 * Returns the data map container
	 * 
	 * @return DataMapContainer 
	 */
	public DataMapContainer getDataMaps() {
		Enumeration enumer = getContainedItems();
		while(enumer.hasMoreElements()) {
			Object obj = enumer.nextElement();
			if (obj instanceof DataMapContainer)
				return (DataMapContainer)obj;
		}
		return null;
	}

	/**
	 * Adds the data map container to this tree
	 */
	public void setDataMaps(DataMapContainer datamaps) {
		_containedItems.addElement(datamaps);
	}

    
	/**
	 * Returns the session pool container
	 * 
	 * @return SessionPoolContainer 
	 */
	public SessionPoolContainer getSessionPools() {
		Enumeration enumer = getContainedItems();
		while(enumer.hasMoreElements()) {
			Object obj = enumer.nextElement();
			if (obj instanceof SessionPoolContainer)
				return (SessionPoolContainer)obj;
		}
		return null;
	}

	/**
	 * Adds the session pool container to this tree
	 */
	public void setSessionPools(SessionPoolContainer pools) {
		_containedItems.addElement(pools);
	}

	/**
	 * Returns the container for access services
	 * 
	 * @return AccessServicesConfig 
	 */
	public AccessServicesConfig getAccessServicesConfig() {
		Enumeration enumer = getContainedItems();
		while(enumer.hasMoreElements()) {
			Object obj = enumer.nextElement();
			if (obj instanceof AccessServicesConfig)
				return (AccessServicesConfig)obj;
		}
		return null;
	}

	/**
	 * Sets the top level access services configuration
	 */
	public void setAccessServicesConfig(AccessServicesConfig aservConfig) {
		_containedItems.addElement(aservConfig);
	}
	
	/**
	 * Returns the container for server result set services
	 * 
	 * @return ServerResultSetConfig 
	 */
	public ServerResultSetConfig getServerResultSetConfig() {
		Enumeration enumer = getContainedItems();
		while(enumer.hasMoreElements()) {
			Object obj = enumer.nextElement();
			if (obj instanceof ServerResultSetConfig)
				return (ServerResultSetConfig)obj;
		}
		return null;
	}

	/**
	 * Sets the top level server result set configuration
	 */
	public void setServerResultSetConfig(ServerResultSetConfig rsetConfig) {
		_containedItems.addElement(rsetConfig);
	}

	/**
	 * Returns the container for view services
	 * 
	 * @return ViewServicesConfig 
	 */
	public ViewServicesConfig getViewServicesConfig() {
		Enumeration enumer = getContainedItems();
		while(enumer.hasMoreElements()) {
			Object obj = enumer.nextElement();
			if (obj instanceof ViewServicesConfig)
				return (ViewServicesConfig)obj;
		}
		return null;
	}

	/**
	 * Returns the container for subscription services
	 * 
	 * @return SubscriptionServicesConfig 
	 */
	public SubscriptionServicesConfig getSubscriptionServicesConfig() {
		Enumeration enumer = getContainedItems();
		while(enumer.hasMoreElements()) {
			Object obj = enumer.nextElement();
			if (obj instanceof SubscriptionServicesConfig)
				return (SubscriptionServicesConfig)obj;
		}
		return null;
	}

	/**
	 * Updates the bridge persistent IDs and names referenced by the
	 * datamap dictionaries.
	 */
	public void updateDataMapIDs() {

		// Both containers must exist, or this throws before any dictionary is touched. It also
		// runs during deserialisation.
		Enumeration datamapReps = getDataMaps().getContainedItems();
		Enumeration bridgeReps = getBridges().getContainedItems();

		// Index the bridges by persistent ID and by name in a Hashtable
		Hashtable nicknames = new Hashtable();
		// IDs and names share one key space, so a name equal to another bridge's ID overwrites
		// that entry. A null ID or name makes Hashtable.put throw outside the try.
		while(bridgeReps.hasMoreElements()) {
			BridgeConfig brepresentation = (BridgeConfig)bridgeReps.nextElement();
			nicknames.put(brepresentation.getPersistentID(), brepresentation);
			nicknames.put(brepresentation.getName(), brepresentation);
		}

		while(datamapReps.hasMoreElements()) {
			DataMapConfig config = (DataMapConfig)datamapReps.nextElement();

			for (int i=0;i<config.getDictionaryCount(); i++) {
				DataMapDictionary desc = config.getDictionaryAt(i);
				try {
					// A dictionary without an ID is first linked to a bridge by name.
					if (desc.getPersistentID() == null) {
						BridgeConfig brep = (BridgeConfig)nicknames.get(desc.getName());
						if (brep != null) {
							desc.setPersistentID(brep.getPersistentID());
						}
					}

					// Looked up by ID, so a bridge renamed after the link was made still matches.
					if (desc.getPersistentID() != null) {
						BridgeConfig brep = (BridgeConfig)nicknames.get(desc.getPersistentID());
						if (brep != null)
							desc.setName(brep.getName()); // keep the dictionary's bridge name in step with the bridge
					}
				}
				catch (Exception e) {
					// An error skips only the current dictionary; the loop goes on with the next
					// one.
					System.out.println("Unexpected error updating datamap definitions.");
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Returns the current logging properties from the AccessServicesConfig
	 * Note: if there is no AccessServicesConfig this returns an empty java.util.Properties.
	 * 
	 * @return Properties 
	 */
	public Properties getLoggingProperties() {
		Properties props = new Properties();
        
		EJBComponentConfig obj = getAccessServicesConfig();
		if (obj!=null)
			props = obj.getLoggingInfo().getAdditionalProperties();
        
		return props;
	}

	/**
	 * Returns the timestamp for this configuration tree.
	 * 
	 * @return long - epoch millisecond time.
	 */
	public long getLastModifiedTime() {

		// set the timestamp to the current time if none has been set
		if (_timeStamp == 0)
			_timeStamp = System.currentTimeMillis();

		return _timeStamp;
	}

	/**
	 * Sets the timestamp for this configuration tree.
	 * 
	 * @param stamp - epoch millisecond time.
	 */
	public void setLastModifiedTime(long stamp) {
		// Setting 0 makes the next getLastModifiedTime call stamp the current time.
		_timeStamp = stamp;
	}

	protected void initContainedVector() {
		// This order is the order toString and the type lookups walk.
		_containedItems.addElement(new AccessServicesConfig());
		_containedItems.addElement(new ServerResultSetConfig());
		_containedItems.addElement(new ViewServicesConfig());
		_containedItems.addElement(new BridgeContainer());
		_containedItems.addElement(new DataMapContainer());
		_containedItems.addElement(new SessionPoolContainer());
	}

	/**
	 * Returns a String representation of the object
	 * 
	 * @return String 
	 */
	public String toString() {
		String str = new String();
		// Lines end with \r\n.
		str = "Configuration: " + this.getName() + "\r\n";

		Enumeration enumer = getContainedItems();
		while(enumer.hasMoreElements()) {
			// Every contained item must implement IContainable, or the cast throws.
			IContainable obj = (IContainable)enumer.nextElement();
			str = str + obj.toString() + "\r\n";
		}

		return str;
	}
	
	  private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException 
	  {
	    // Read in and set defaultly inializable items
	    stream.defaultReadObject();
	    // Update datamappings
	    updateDataMapIDs();
	    
	    // Add a session pool container if the configuration has none.
	    if (getSessionPools()==null) {
	    	// Runs after updateDataMapIDs, so a stream without bridges or data maps containers has
	    	// already failed by this point.
	    	SessionPoolContainer sessionPools = new SessionPoolContainer();
	    	// Insert it at the position of the data maps container
	    	int datamapsIdx = _containedItems.indexOf(getDataMaps());
	    	// The new container takes the data maps' index and pushes them one place later. Index
	    	// 0, or no data maps (-1), appends at the end instead.
	    	if (datamapsIdx>0)
	    		_containedItems.add(datamapsIdx, sessionPools);
	    	else
	    		// Append to end of contained items list 
	    		_containedItems.add(sessionPools);
	    }
	  }
	  
    /** 
     * Returns a map from each bridge's name and persistent ID to its persistent ID
     * @return Map
     */
    public Map getPersistentIDMap () {
    	// Lets callers resolve either a bridge name or an ID to the ID. A name equal to another
    	// bridge's ID overwrites that entry, with later bridges winning.
    	Map persitentIDMap = new HashMap();
    	
    	// Throws if the tree has no bridges container.
    	Enumeration bridgeEnum = getBridges().getContainedItems();
		while(bridgeEnum.hasMoreElements()) {
			BridgeConfig brep = (BridgeConfig)bridgeEnum.nextElement();
			String persistentID = brep.getPersistentID();
			String  businessName = brep.getName();
			
			persitentIDMap.put(persistentID, persistentID);
			persitentIDMap.put(businessName, persistentID);
		}
    	
    	return persitentIDMap;
    }
	 
}
