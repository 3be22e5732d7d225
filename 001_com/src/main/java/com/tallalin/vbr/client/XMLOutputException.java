package com.tallalin.vbr.client;

	/**
	 * Exception thrown to describe problems with generating XML for write operations
	 */
	 public class XMLOutputException extends VeniceBridgeException
	 {
     
		/**
		 * Fixed so serialized instances stay readable after compatible changes to the class.
		 */
		static final long serialVersionUID = -3363042900946140659L;
	  /**
	  * Constructs an XMLOutputException
	  */
	    public XMLOutputException()
	    {
	    } //end constructor
	    
       /**
        * Constructs an XMLOutputException
        * @param message String which contains the exception message
        */
	    public XMLOutputException(String message)
	    {
	    	super(message);
	    } //end constructor 
	    
       /**
	    * Constructs an XMLOutputException with a nested exception
	    * @param message String which contains the exception message
	    * @param tr nested exception
	    */
	    public XMLOutputException(String message, Throwable tr)
	    {
	    	// Only the cause's string form and stack trace are kept, through
	    	// VeniceBridgeException.
	    	super(message,tr);
	    } //end constructor
	    
	 }
