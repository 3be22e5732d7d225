package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * The UnfileItemException exception is thrown when a problem during item
 * unfiling prevents an item from being unfiled.
 *
 */
public class UnfileItemException extends VeniceBridgeException {
  /**
   * Pinned so serialized instances of this exception stay readable across recompiles.
   */
  static final long serialVersionUID = 2287069292827536416L;
  public UnfileItemException() {
    super();
  }

  public UnfileItemException(String msg) {
    super(msg);
  }
  
  public UnfileItemException(String msg, Throwable cause) {
      super(msg, cause);
  }

	public UnfileItemException(ResourceEntry entry)
	{
		super(entry);
	}

	public UnfileItemException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public UnfileItemException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public UnfileItemException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
