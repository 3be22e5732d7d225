package com.tallalin.vbr.client;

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
}
