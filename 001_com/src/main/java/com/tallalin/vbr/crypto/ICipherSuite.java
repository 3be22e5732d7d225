package com.tallalin.vbr.crypto;

import java.util.Map;

/**
 * Suite contains implementations of both a symmetric and an
 * asymmetric cipher.
 */
public interface ICipherSuite
{
   /**
    * This method is called by CipherFactory to initialize the
    * cipher suite.
    *
    * @param   properties     configuration properties for the cipher
    */
   void init(Map properties) throws CryptoException;

   /**
    * Obtain a symmetric cipher instance, typically for communication
    * with a client.
    *
    * @param   keySource         source of the key used to create the cipher
    *
    * @return  the symmetric cipher instance
    */
   ICipher getSymmetricCipher(Object keySource) throws CryptoException;

   /**
    * Return the asymmetric cipher instance, typically used for
    * initial communication with a client.
    *
    * @param   keySource         source of the key used to create the cipher
    *
    * @return  the asymmetric cipher instance
    */
   ICipher getAsymmetricCipher(Object keySource) throws CryptoException;
}
