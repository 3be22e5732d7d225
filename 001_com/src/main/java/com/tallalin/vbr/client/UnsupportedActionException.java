/*
 * Adds nothing beyond VeniceBridgeException: each of the seven constructors hands its arguments
 * straight to the superclass constructor of the same shape, whether it takes a message string or a
 * ResourceEntry, with or without params and a cause.
 */
package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * UnsupportedActionException indicates that a caller attempted to 
 * perform an operation that is unsupported by the target repository.
 *
 */
public class UnsupportedActionException extends VeniceBridgeException {
  /**
   * Serialization matches this fixed value rather than a computed one, so it must stay the same
   * for stored instances to load.
   */
  static final long serialVersionUID = 8285675371959636564L;
  public UnsupportedActionException() {
    super();
  }

  public UnsupportedActionException(String msg) {
    super(msg);
  }
  
  public UnsupportedActionException(String msg, Throwable cause) {
      super(msg, cause);
  }

	public UnsupportedActionException(ResourceEntry entry)
	{
		super(entry);
	}

	public UnsupportedActionException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public UnsupportedActionException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public UnsupportedActionException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
