/*
 * Base factory for bridge configuration objects: it accepts only BridgeConfig instances, places
 * new ones in the tree's bridge container, and leaves creation to subclasses.
 */
package com.tallalin.vbr.configuration;

/**
 * BridgeFactory is used to create, delete and manipulate
 * bridge configure objects in the Configuration tree.
 */

abstract public class BridgeFactory extends ObjectFactory {

	static final long serialVersionUID = -4436451254165400222L;
	protected String _bridgeType;
	private String[] _bridgeTypes;

	// constructors ............................................
    
	public BridgeFactory(String bridgeType) {
		_bridgeType = bridgeType;
		_bridgeTypes = new String[] { bridgeType };
		_objectName = bridgeType;
	}
	public BridgeFactory(String[] bridgeTypes) {
		// The first type name becomes the primary type and the object name; an empty array throws
		// ArrayIndexOutOfBoundsException.
		_bridgeType = bridgeTypes[0];
		_bridgeTypes = bridgeTypes;
		_objectName = bridgeTypes[0];
	}

  // ObjectFactory Impl ................................
  
  public String[] getObjectNames() {
		// Returns the stored array itself, not a copy.
		return _bridgeTypes;
	}
	
	public boolean isValidObject(IContainer parent, Object obj) {
		
		if (obj instanceof BridgeConfig) {
			return true;
		}

		return false;
	}
	public IContainer getDefaultContainer(ConfigurationTree tree) { return tree.getBridges(); }
  public abstract IContainable createObject(IContainer parent, ConfigurationTree tree);
   
}
