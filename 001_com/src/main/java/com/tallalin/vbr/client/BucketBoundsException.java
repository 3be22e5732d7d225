/*
 * A VeniceBridgeException subtype with only a no-argument and a message constructor, both
 * delegating to the superclass.
 */
package com.tallalin.vbr.client;

//*****************************************************
public class BucketBoundsException extends VeniceBridgeException {

	//-----------------------------------------------
	public BucketBoundsException() {
	}

	//-----------------------------------------------
	public BucketBoundsException( String msg ) {
		super(msg);
	}

}
