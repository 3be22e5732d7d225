package com.tallalin.vbr.client;

	/**
	 * Exception class to describe the cases where either the user object is not initialized or unavailable
	 * @see com.tallalin.vbr.client.User
	 */
	 public class UserNotInitializedException extends VeniceBridgeException
	 {
	 
	 	/**
	 	 * Thrown by User methods called before initialize() or after freeInstance().
	 	 */
	 	public UserNotInitializedException()
	    {
	    } //end constructor
	    
	 	public UserNotInitializedException(String message)
	    {
	    	super(message);
	    } //end constructor 
	    
      public UserNotInitializedException(String message, Throwable t)
      {
         super(message, t);
      } //end constructor 
	 
   }
