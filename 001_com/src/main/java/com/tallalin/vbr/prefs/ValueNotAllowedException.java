package com.tallalin.vbr.prefs;

/**
 * This exception states that a value was not allower for a preference. A value
 * might not be allowed for a number of reasons,--- data type is not correct,
 * conflictung with another value, out of range, etc.
 */
public class ValueNotAllowedException extends PreferencesException {
	
  /**
   * Constructor that makes the exception generic.
   */
  public ValueNotAllowedException(){
    // As a PreferencesException subtype, handlers for that base type also catch this exception.
    super();	
  }
  
  /**
   * Constructor that creates the exception with a message
   * text.
   * @param message the message to be associated with the closing invalid operation.
   */
  public ValueNotAllowedException( String message ){	
    super( message );
  }
  
    /**
     * Constructor that creates the excpetion with a message
     * text and a cause.
     * @param message - the message to be associated with the exception.
     * @param cause - the exception that caused this exception to be thrown.
     */
	public ValueNotAllowedException( String message, Throwable cause ){	
        // Keeps the cause so the original failure stays in the stack trace.
        super( message, cause );
    }

}
