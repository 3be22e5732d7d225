package com.tallalin.vbr.client;

/**
 * Exception thrown to describe problems creating the XMLReader
 */
 public class XMLReaderCreationException extends VeniceBridgeException
 {
    /**
     * Fixed so serialized instances stay readable after compatible changes to the class.
     */
    final static long serialVersionUID = -935363125882591109L;

	 /**
	  * Constructs an XMLReaderCreationException
	  */
	    public XMLReaderCreationException()
	    {
	    } //end constructor

	/**
	 * Constructs an XMLReaderCreationException
	 * @param message String which contains the exception message
	 */
	    public XMLReaderCreationException(String message)
	    {
	     super(message);
	    } //end constructor

	   /**
		* Constructs an XMLReaderCreationException with a nested exception
		* @param message String which contains the exception message
		* @param initCause nested exception
		*/
	    public XMLReaderCreationException(String message, Throwable initCause)
	    {
	       // Only the cause's string form and stack trace are kept, through VeniceBridgeException.
	       super(message, initCause);
	    } //end constructor

	 }
