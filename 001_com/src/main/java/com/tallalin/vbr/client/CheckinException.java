package com.tallalin.vbr.client;

//*****************************************************
public class CheckinException extends VeniceBridgeException {

	/**
	 * Fixed serialVersionUID keeps serialized instances compatible across builds.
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
		
		// Keeps the underlying failure as the cause.
		super(msg, thrown);
	}

}
