package com.tallalin.vbr.client;

/**
 * Exception thrown to describe problems creating the XMLWriter
 */
 public class XMLWriterCreationException extends VeniceBridgeException
 {
    
	/**
	 * Fixed so serialized instances stay readable after compatible changes to the class.
	 */
	static final long serialVersionUID = 935363725882591109L;

	/**
	  * Constructs an XMLWriterCreationException
	  */
	 public XMLWriterCreationException()
	 {
	 } //end constructor
	  
	 /**
	  * Constructs an XMLWriterCreationException
	  * @param message String which contains the exception message
	  */
	     public XMLWriterCreationException(String message)
	     {
		   super(message);
	     } //end constructor 

	 /**
	  * Constructs an XMLWriterCreationException with a nested exception
	  * @param message String which contains the exception message
	  * @param initCause nested exception
	  */
	     public XMLWriterCreationException(String message, Throwable initCause)
	     {
	     	// Only the cause's string form and stack trace are kept, through
	     	// VeniceBridgeException.
	     	super(message, initCause);
	     } //end constructor

 	 
 } //end class
