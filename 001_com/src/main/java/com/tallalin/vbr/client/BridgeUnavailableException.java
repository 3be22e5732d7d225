package com.tallalin.vbr.client;

/**
 * Thrown when the VeniceBridgeService is unavailable.
 */
public class BridgeUnavailableException extends LogonException {

    //-----------------------------------------------
    /**
     * Default constructor.
     */
    public BridgeUnavailableException() {
    }
    
    //-----------------------------------------------
    /**
     * Constructor.
     * 
     * @param msg The message for the exception.
     * @param cd The code in the exception.
     * @param thrown The cause of the exception.
     */
    public BridgeUnavailableException(String msg, String cd, Throwable thrown) {
    	// The message, code and cause are passed unchanged to LogonException.
    	super(msg, cd, thrown);
    }    

    //-----------------------------------------------
    /**
     * Constructor.
     * 
     * @param msg The message for the exception.
     */
    public BridgeUnavailableException(String msg) {
    	super(msg);
    }
    
    //-----------------------------------------------
    /**
     * Constructor.
     * 
     * @param msg The message for the exception.
     * @param thrown The cause of the exception.
     */
    public BridgeUnavailableException(String msg, Throwable thrown) {
    	// No code is given, so only the message and cause reach LogonException.
    	super(msg, thrown);
    }
}
