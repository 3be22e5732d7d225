/*
 * Adds no state or behaviour to VeniceBridgeException: all seven constructors pass their arguments
 * unchanged to the matching superclass constructor, built from a plain message or a ResourceEntry,
 * with optional params and cause.
 */
package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * The SecurityUpdateException exception is thrown when data security conditions
 * are not met.
 *
 */
public class SecurityUpdateException extends VeniceBridgeException {
  /**
   * Serialization checks this fixed value when reading an instance back, so changing it makes
   * earlier streams unreadable.
   */
  static final long serialVersionUID = -3214765508698850642L;
  public SecurityUpdateException() {
    super();
  }

  public SecurityUpdateException(String msg) {
    super(msg);
  }
  
  public SecurityUpdateException(String msg, Throwable cause) {
      super(msg, cause);
  }

	public SecurityUpdateException(ResourceEntry entry)
	{
		super(entry);
	}

	public SecurityUpdateException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public SecurityUpdateException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public SecurityUpdateException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
