/*
 * A VeniceBridgeException subtype that callers can catch on its own; every constructor only passes
 * its arguments on to the matching superclass constructor, so message text, ResourceEntry lookup
 * with params, and cause chaining are all handled by VeniceBridgeException.
 */
package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

//*****************************************************
public class BridgeCreationException extends VeniceBridgeException {

	/**
	 * Fixed serialization ID so that serialized instances still deserialize after compatible
	 * changes to this class.
	 */
	static final long serialVersionUID = -1862309491234979102L;

	//-----------------------------------------------
	public BridgeCreationException() {
	}

	//-----------------------------------------------
	public BridgeCreationException( String msg ) {
		
		super(msg);
	}

	//-----------------------------------------------
	public BridgeCreationException(String msg, Throwable thrown) {
		super(msg, thrown);
	}

	public BridgeCreationException(ResourceEntry entry)
	{
		super(entry);
	}

	public BridgeCreationException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public BridgeCreationException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public BridgeCreationException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
