/*
 * Signals that no key source could be found. Examples are a key file missing both as given and
 * under vbr.home, a key class that cannot be loaded, and init properties that name neither key
 * bytes nor a key file.
 */
package com.tallalin.vbr.crypto;

/**
 * Thrown when a key cannot be located.
 */
public class KeyNotFoundException extends KeyException
{
   /** For serialization compatibility. */
   static final long serialVersionUID = 4744935077059453132L;

   /**
    * Constructor provided for subclasses.
    */
   public KeyNotFoundException()
   {
   }


   /**
    * @param   msg     See java.lang.Exception(java.lang.String)
    */
   public KeyNotFoundException(String msg)
   {
      super(msg);
   }


   /**
    * @param   msg     See java.lang.Exception(java.lang.String, java.lang.Throwable)
    * @param   cause   See java.lang.Exception(java.lang.String, java.lang.Throwable)
    */
   public KeyNotFoundException(String msg, Throwable cause)
   {
      super(msg, cause);
   }
}
