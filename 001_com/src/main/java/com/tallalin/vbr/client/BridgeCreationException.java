package com.tallalin.vbr.client;

//*****************************************************
public class BridgeCreationException extends VeniceBridgeException {

	/**
	 * Fixed serialVersionUID keeps serialized instances compatible across builds.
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
}
