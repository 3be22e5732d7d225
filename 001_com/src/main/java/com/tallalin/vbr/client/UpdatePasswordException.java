/*
 * Adds no fields or logic to VeniceBridgeException: all seven constructors forward their arguments
 * as given to the superclass constructor of the same shape, built from a message or a
 * ResourceEntry, with optional params and cause.
 */
package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * The UpdatePasswordException exception is thrown when a problem during password
 * update prevents password update.
 *
 */
public class UpdatePasswordException extends VeniceBridgeException {
  /**
   * Serialization compares this fixed value when reading an instance back, so changing it rejects
   * earlier streams.
   */
  static final long serialVersionUID = 1057910461214777291L;
  public UpdatePasswordException() {
    super();
  }

  public UpdatePasswordException(String msg) {
    super(msg);
  }
  
  public UpdatePasswordException(String msg, Throwable cause) {
      super(msg, cause);
  }

	public UpdatePasswordException(ResourceEntry entry)
	{
		super(entry);
	}

	public UpdatePasswordException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public UpdatePasswordException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public UpdatePasswordException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
