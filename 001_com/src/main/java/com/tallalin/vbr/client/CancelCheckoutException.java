/*
 * A VeniceBridgeException subtype for catching this failure apart from others; each constructor
 * forwards its message, ResourceEntry, params array or cause unchanged to the same-shaped
 * superclass constructor, and adds no state or behaviour of its own.
 */
package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

//*****************************************************
public class CancelCheckoutException extends VeniceBridgeException { 

	/**
	 * Explicit serialization ID keeps the serialized form stable, so instances sent between client
	 * and service still match.
	 */
	static final long serialVersionUID = -810376120645715944L;

	//-----------------------------------------------
	public CancelCheckoutException() {
	}

	//-----------------------------------------------
	public CancelCheckoutException( String msg ) {
	
		super(msg);
	}
	
	//-----------------------------------------------
	public CancelCheckoutException( String msg, Throwable thrown ) {
	
		super(msg, thrown);
	}

	public CancelCheckoutException(ResourceEntry entry)
	{
		super(entry);
	}

	public CancelCheckoutException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public CancelCheckoutException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public CancelCheckoutException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
