package com.tallalin.vbr.client;

//*****************************************************
public class CheckoutException extends VeniceBridgeException {

	/**
	 * Fixed serialVersionUID keeps serialized instances compatible across builds.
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
		
		// Keeps the underlying failure as the cause.
		super(msg, thrown);
	}

}
