package com.tallalin.vbr.client;

	/**
	 * Exception thrown to describe problems with generating XML input
	 */
	 public class XMLInputException extends VeniceBridgeException
	 {
     
		/**
		 * Fixed so serialized instances stay readable after compatible changes to the class.
		 */
		static final long serialVersionUID = -3363042900946140659L;
	  /**
	  * Constructs an XMLInputException
	  */
	    public XMLInputException()
	    {
	    } //end constructor
	    
       /**
        * Constructs an XMLInputException
        * @param message String which contains the exception message
        */
	    public XMLInputException(String message)
	    {
	    	super(message);
	    } //end constructor 
	    
       /**
	    * Constructs an XMLInputException with a nested exception
	    * @param message String which contains the exception message
	    * @param tr nested exception
	    */
	    public XMLInputException(String message, Throwable tr)
	    {
	    	// Only the cause's string form and stack trace are kept, through
	    	// VeniceBridgeException.
	    	super(message,tr);
	    } //end constructor
	    
	 }
