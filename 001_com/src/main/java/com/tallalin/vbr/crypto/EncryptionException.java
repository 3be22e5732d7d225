/*
 * Checked exception for failures while building ciphers or while running encryption, decryption or
 * digest creation. JCE, reflection and class-loading exceptions are wrapped in it, with the
 * original kept as the cause.
 */
package com.tallalin.vbr.crypto;

/**
 * Thrown when encryption, decryption or cipher setup fails.
 */
public class EncryptionException extends CryptoException
{
   /** For serialization compatibility. */
   static final long serialVersionUID = 7264324039028101839L;

   /**
    * Constructor provided for subclasses.
    */
   public EncryptionException()
   {
   }


   /**
    * @param   msg     See java.lang.Exception(java.lang.String)
    */
   public EncryptionException(String msg)
   {
      super(msg);
   }


   /**
    * @param   msg     See java.lang.Exception(java.lang.String, java.lang.Throwable)
    * @param   cause   See java.lang.Exception(java.lang.String, java.lang.Throwable)
    */
   public EncryptionException(String msg, Throwable cause)
   {
      super(msg, cause);
   }
}
