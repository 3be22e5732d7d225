package com.tallalin.vbr.client;

/**
 * 
 * Represents any type of failure to transform a {@link com.tallalin.vbr.client.IQuery IQuery}
 * instance into another format.
 */
public class QueryTransformationException extends VeniceBridgeException {
  /**
   * Fixed so that serialized instances stay compatible when the class is recompiled.
   */
  static final long serialVersionUID= -6549166249276767284L;
  
  public QueryTransformationException() {
    super();
  }

  public QueryTransformationException(String message) {
    super(message);
  }

  public QueryTransformationException(String message, Throwable cause) {
    super(message, cause);
  }
}
