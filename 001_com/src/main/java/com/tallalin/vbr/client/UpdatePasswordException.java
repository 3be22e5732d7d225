package com.tallalin.vbr.client;

/**
 * The UpdatePasswordException exception is thrown when a problem during password
 * update prevents password update.
 *
 */
public class UpdatePasswordException extends VeniceBridgeException {
  /**
   * Pinned so serialized instances of this exception stay readable across recompiles.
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
}
