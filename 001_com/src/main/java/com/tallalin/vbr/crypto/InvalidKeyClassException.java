/*
 * Signals that a key source was found but could not be turned into key bytes. Examples are a key
 * file that cannot be opened or read back as an IKey, and a key class whose getKey cannot be found
 * or called.
 */
package com.tallalin.vbr.crypto;

/**
 * Thrown when a key is located but cannot be read or is
 * not of an appropriate type.
 */
public class InvalidKeyClassException extends KeyException
{
   /** For serialization compatibility. */
   static final long serialVersionUID = -4669054172663701168L;

   /**
    * Constructor provided for subclasses.
    */
   public InvalidKeyClassException()
   {
   }


   /**
    * @param   msg     See java.lang.Exception(java.lang.String)
    */
   public InvalidKeyClassException(String msg)
   {
      super(msg);
   }


   /**
    * @param   msg     See java.lang.Exception(java.lang.String, java.lang.Throwable)
    * @param   cause   See java.lang.Exception(java.lang.String, java.lang.Throwable)
    */
   public InvalidKeyClassException(String msg, Throwable cause)
   {
      super(msg, cause);
   }
}
