/*
 * Abstract parent of KeyNotFoundException and InvalidKeyClassException, so callers can catch any
 * key problem in one clause, apart from EncryptionException.
 */
package com.tallalin.vbr.crypto;

/**
 * Base class for all exceptions thrown regarding key loading and
 * key/cipher compatibility.
 */
public abstract class KeyException extends CryptoException
{
   /** For serialization compatibility. */
   static final long serialVersionUID = 1464100142174767874L;

   protected KeyException()
   {
   }


   /**
    * @param   msg     See java.lang.Exception(java.lang.String)
    */
   protected KeyException(String msg)
   {
      super(msg);
   }


   /**
    * @param   msg     See java.lang.Exception(java.lang.String, java.lang.Throwable)
    * @param   cause   See java.lang.Exception(java.lang.String, java.lang.Throwable)
    */
   protected KeyException(String msg, Throwable cause)
   {
      super(msg, cause);
   }
}
