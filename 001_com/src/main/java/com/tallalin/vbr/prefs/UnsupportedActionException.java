package com.tallalin.vbr.prefs;

/**
 * UnsupportedActionException is thrown to indicate that an operation
 * is not supported by an object. For example, if an ICategory object
 * permits only read access to user data, then put and delete operations
 * are not supported.
 */
public class UnsupportedActionException extends PreferencesException {
	
	/**
	 * Constructor that makes the excpetion generic.
	 */
	public UnsupportedActionException(){
		// As a PreferencesException subtype, handlers for that base type also catch this
		// exception.
		super();	
	}
	
	/**
	 * Constructor that creates the excpetion with a message
	 * text.
	 * @param message the message to be associated with the closing invalid operation.
	 */
	public UnsupportedActionException( String message ){	
		super( message );
	}
    
    /**
     * Constructor that creates the excpetion with a message
     * text and a cause.
     * @param message - the message to be associated with the exception.
     * @param cause - the exception that caused this exception to be thrown.
     */
	public UnsupportedActionException( String message, Throwable cause ){	
        // Keeps the cause so the original failure stays in the stack trace.
        super( message, cause );
    }

}
