package com.tallalin.vbr.crypto;

import java.io.InputStream;
import java.util.Map;

/**
 * This class defines the interface used for creating digests
 * and signatures.  Be sure to verify that implementations of
 * this interface are thread safe for repeated use.
 */
public interface IDigest
{
   /**
    * Initialize the digest with the supplied properties.
    *
    * @param   properties     map which contains key=>value pairs for init
    */
   public void init(Map properties) throws CryptoException;

   /**
    * Create a digest from the supplied string.
    */
   public byte[] createDigest(String theString) throws EncryptionException;

   /**
    * Create a digest from the inputstream.
    */
   public byte[] createDigest(InputStream in) throws EncryptionException;

   /**
    * Create the digest using the supplied bytes.
    *
    * @param   stuff          raw bytes used to create the digest
    *
    * @return  the digest
    */
   public byte[] createDigest(byte[] stuff) throws EncryptionException;
}
