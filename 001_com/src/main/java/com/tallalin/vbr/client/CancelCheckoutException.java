package com.tallalin.vbr.client;

//*****************************************************
public class CancelCheckoutException extends VeniceBridgeException { 

	/**
	 * Fixed serialVersionUID keeps serialized instances compatible across builds.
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
	
		// Keeps the underlying failure as the cause.
		super(msg, thrown);
	}
}
