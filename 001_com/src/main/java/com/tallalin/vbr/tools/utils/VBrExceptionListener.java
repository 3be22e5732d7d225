/*
 * Records the last exception reported by an XML encoder or decoder, so that Utilities can rethrow
 * it once encoding or decoding has finished.
 */
package com.tallalin.vbr.tools.utils;

import java.beans.ExceptionListener;

public class VBrExceptionListener implements ExceptionListener {
  Exception exception = null;
  
  public void exceptionThrown(Exception e) { 
    this.exception = e;
  }

  /** Gets the exception thrown (if any)
   *  @return The exception that occured during the xml encoding/decoding. If no
   *          exception occured it returns null.  */  
  protected Exception getException() {
    return(exception);
  }  
}
