/*
 * A VeniceBridgeException subtype that adds no state; every constructor relays its message or
 * ResourceEntry, plus optional params and cause, to the superclass constructor of the same shape,
 * which builds the message.
 */
package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

//*****************************************************
public class CheckoutException extends VeniceBridgeException {

	/**
	 * Explicit serialization ID keeps serialized instances readable across compatible changes to
	 * this class.
	 */
	static final long serialVersionUID = -990753221260530204L;

	//-----------------------------------------------
	public CheckoutException() { }

	//-----------------------------------------------
	public CheckoutException(String msg) {
		
		super(msg);
	}

	//-----------------------------------------------
	public CheckoutException(String msg, Throwable thrown) {
		
		super(msg, thrown);
	}

	public CheckoutException(ResourceEntry entry)
	{
		super(entry);
	}

	public CheckoutException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public CheckoutException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public CheckoutException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
