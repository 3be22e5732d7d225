/*
 * A VeniceBridgeException subtype that adds no fields or logic; each constructor hands its message
 * or ResourceEntry, with optional params and cause, straight to the matching superclass
 * constructor, which builds the message.
 */
package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

//*****************************************************
public class CheckinException extends VeniceBridgeException {

	/**
	 * Explicit serialization ID so that serialized instances stay compatible across compatible
	 * edits to this class.
	 */
	static final long serialVersionUID = -4386389342922169448L;

	//-----------------------------------------------
	public CheckinException() {
	}

	//-----------------------------------------------
	public CheckinException( String msg ) {
		
		super(msg);
	}

	//-----------------------------------------------
	public CheckinException( String msg, Throwable thrown ) {
		
		super(msg, thrown);
	}

	public CheckinException(ResourceEntry entry)
	{
		super(entry);
	}

	public CheckinException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public CheckinException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public CheckinException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
