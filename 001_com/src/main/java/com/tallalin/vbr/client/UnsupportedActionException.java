package com.tallalin.vbr.client;

/**
 * UnsupportedActionException indicates that a caller attempted to 
 * perform an operation that is unsupported by the target repository.
 *
 */
public class UnsupportedActionException extends VeniceBridgeException {
  /**
   * Pinned so serialized instances of this exception stay compatible when the class is recompiled.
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
}
