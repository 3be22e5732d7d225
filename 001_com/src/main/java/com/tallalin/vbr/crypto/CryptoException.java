/*
 * Root of this package's checked exceptions, built on VeniceBridgeException. Its protected
 * constructors limit direct use to subclasses and to classes in this package, such as
 * DefaultCipherSuite.
 */
package com.tallalin.vbr.crypto;

import com.tallalin.vbr.client.VeniceBridgeException;

/**
 * Base class for all exceptions thrown by the
 * com.tallalin.vbr.crypto package.
 */
public class CryptoException extends VeniceBridgeException
{
   /** For serialization compatibility. */
   static final long serialVersionUID = -7039529223290117991L;

   protected CryptoException()
   {
   }


   /**
    * @param   msg     See java.lang.Exception(java.lang.String)
    */
   protected CryptoException(String msg)
   {
      super(msg);
   }


   /**
    * @param   msg     See java.lang.Exception(java.lang.String, java.lang.Throwable)
    * @param   cause   See java.lang.Exception(java.lang.String, java.lang.Throwable)
    */
   protected CryptoException(String msg, Throwable cause)
   {
      // Passing the cause through keeps JCE and reflection exceptions attached for callers in this
      // package.
      super(msg, cause);
   }
}
