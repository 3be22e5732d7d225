package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * Class which identifies a situation where a requested version is not found
 */
  public class VersionNotFoundException extends VeniceBridgeException
 {
    /**
     * Fixed so serialized instances stay readable after compatible changes to the class.
     */
    final static long serialVersionUID = 579662076112035114L;

	 /**
	  * Constructs a VersionNotFoundException
	  */
	 public VersionNotFoundException()
	 {
	 } //end constructor

 /**
  * Constructs a VersionNotFoundException
  * @param message String which contains the exception message
  */
	 public VersionNotFoundException(String message)
	 {
		super(message);
	 } //end constructor

 /**
	  * Constructs a VersionNotFoundException with a nested exception
	  * @param message String which contains the exception message
	  * @param e nested exception
	  */
	 public VersionNotFoundException(String message, Throwable e)
	 {
		// Only the cause's string form and stack trace are kept, through VeniceBridgeException.
		super(message, e);
	 } //end constructor
 

	public VersionNotFoundException(ResourceEntry entry)
	{
		super(entry);
	}

	public VersionNotFoundException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public VersionNotFoundException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public VersionNotFoundException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
