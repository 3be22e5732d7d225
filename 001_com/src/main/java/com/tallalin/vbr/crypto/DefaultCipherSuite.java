/*
 * The ICipherSuite that CipherFactory.createSuite falls back to when no suite class is configured.
 * It is created once when the class loads and holds no state, so init does nothing.
 * getSymmetricCipher picks a BlowfishCipher constructor from the runtime type of the key source,
 * and asymmetric ciphers are refused.
 */
package com.tallalin.vbr.crypto;

import java.util.Map;

/**
 * Default cipher suite providing Blowfish symmetric ciphers.
 */
public class DefaultCipherSuite implements ICipherSuite
{
   public static DefaultCipherSuite _instance;


   static
   {
      _instance = new DefaultCipherSuite();
   }


   /**
    * Retrieve the default cipher suite instance.
    *
    * @return  the default cipher suite instance
    */
   public static DefaultCipherSuite instance()
   {
      return _instance;
   }


   // -----------------------------------------------------------------
   // Implementation
   // -----------------------------------------------------------------


   /**
    * Construcotr made private for singleton.
    */
   private DefaultCipherSuite()
   {
   }


   /**
    * @see com.tallalin.vbr.crypto.ICipherSuite#init(java.util.Map)
    */
   public void init(Map properties) throws CryptoException
   {
   }


   /**
    * @see com.tallalin.vbr.crypto.ICipherSuite#getSymmetricCipher(java.lang.Object)
    */
   public ICipher getSymmetricCipher(Object keySource) throws CryptoException
   {
      // A String is taken as a key file path for KeyLoader and a byte[] as raw key bytes; anything
      // else fails, and a null keySource throws NullPointerException while building the message
      // below.
      if (keySource instanceof String)
      {
         return new BlowfishCipher((String)keySource);
      }
      else if (keySource instanceof byte[])
      {
         return new BlowfishCipher((byte[])keySource);
      }

      throw new CryptoException("Unable to initialize a Blowfish cipher " +
         " using an instance of " + keySource.getClass().getName());
   }


   /**
    * @see com.tallalin.vbr.crypto.ICipherSuite#getAsymmetricCipher(java.lang.Object)
    */
   public ICipher getAsymmetricCipher(Object keySource) throws CryptoException
   {
      // This is an unchecked exception, so it is not covered by the declared CryptoException.
      throw new UnsupportedOperationException("Asymmetric ciphers not supported");
   }
}
