package com.tallalin.vbr.crypto;

import java.util.Map;

/**
 * This is the base cipher interface used for both encryption and decryption.
 * Implementations of this interface should be thread safe for repeated use.
 * All methods are only valid following the successful call to
 * <code>init(java.util.Map)</code>.
 */
public interface ICipher
{
   /** Property for cipher byte array for symmetric ciphers. */
   public static final String KEY_BYTES = "vbr.crypto.cipher.key.bytes";

   /** Property for cipher file for symmetric ciphers. */
   public static final String KEY_FILE = "vbr.crypto.cipher.key.file";


   /**
    * Initialize the cipher with the supplied properties.
    *
    * @param   properties     map which contains key=>value pairs for init
    */
   void init(Map properties) throws CryptoException;

   /**
    * Decrypt the string specified by <code>cipherText</code>.  It is assumed
    * that the encrypted string has been Base64 encoded.
    *
    * @param   cipherText     The Base64 encoded encrypted string
    *
    * @return  The unencrypted string
    */
   String decryptString(String cipherText) throws EncryptionException;

   /**
    * Encrypt the string specified by <code>plainText</code>.  The resulting
    * string will be Base64 encoded.
    *
    * @param   plainText      String to be encrypted
    *
    * @return  The encrypted string
    */
   String encryptString(String plainText) throws EncryptionException;

   /**
    * Decrypt the bytes specified by <code>cipherBytes</code>.
    *
    * @param   cipherBytes    the buffer of bytes decrypt
    *
    * @return  the unencrypted bytes
    */
   byte[] decryptBytes(byte[] cipherBytes) throws EncryptionException;

   /**
    * Encrypt the bytes specified by <code>plainBytes</code>.
    *
    * @param   plainBytes     the buffer of bytes to encrypt
    *
    * @return  the encrypted bytes
    */
   byte[] encryptBytes(byte[] plainBytes) throws EncryptionException;
}
