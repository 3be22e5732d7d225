package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * Class which describes a situation where the system fails to create view services.
 */
 public class ViewServicesCreationException extends VeniceBridgeException
 {
    /**
     * Fixed so serialized instances stay readable after compatible changes to the class.
     */
    final static long serialVersionUID = -8932559192231450326L;

	 /**
	  * Constructs a ViewServicesCreationException
	  */
	 public ViewServicesCreationException()
	 {
	 } //end constructor
	  
 /**
  * Constructs a ViewServicesCreationException
  * @param message String which contains the exception message
  */
	 public ViewServicesCreationException(String message)
	 {
		super(message);
	 } //end constructor

 /**
	  * Constructs a ViewServicesCreationException with a nested exception
	  * @param message String which contains the exception message
	  * @param e nested exception
	  */
	 public ViewServicesCreationException(String message, Throwable e)
	 {
		// Only the cause's string form and stack trace are kept, through VeniceBridgeException.
		super(message, e);
	 } //end constructor
 

	public ViewServicesCreationException(ResourceEntry entry)
	{
		super(entry);
	}

	public ViewServicesCreationException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public ViewServicesCreationException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public ViewServicesCreationException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
