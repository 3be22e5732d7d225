/*
 * Static helpers that combine an ICipher and an IDigest. They make a signature by encrypting text
 * and then digesting the ciphertext, and derive a key by digesting password bytes together with a
 * seed. They also produce a lowercase hex MD5 of a string and render bytes as a Java array
 * initializer for generated key source. No state is kept; each result depends only on the
 * arguments and on the cipher or digest supplied.
 */
package com.tallalin.vbr.crypto;

import com.tallalin.vbr.client.Base64;

/**
 * Contains static utility methods for use with our encryption classes.
 */
public class CryptoUtils
{
   /**
    * Create a base64-encoded signature for the supplied string.  The
    * string and the random string are concatenated, encrypted with the
    * cipher, and the digest of the encrypted bytes is Base64 encoded.
    *
    * @param   cipher     the cipher used for encryption
    * @param   digest     the digest used to create the digest
    * @param   string     the string we wish to create a signature for
    * @param   randomString     the random string we wish to append
    */
   public static String createSignature(ICipher cipher, IDigest digest, String string, String randomString)
      throws EncryptionException
   {
      // Append both strings, this is potentially troublesome if we already
      // have the string and random number appended...
      String temp = string + randomString;

      // Create the temporary buffer...
      byte[] tempBuf = null;
      // This is the same UTF-8-first encoding that BlowfishCipher.encryptString uses; whoever
      // signs and whoever checks must encode the same way for the digests to match.
      try
      {
         tempBuf = temp.getBytes("utf-8");
      }
      catch (Exception e)
      {
         tempBuf = temp.getBytes();
      }

      // Create the digest...and convert it to BASE64.
      tempBuf = digest.createDigest(cipher.encryptBytes(tempBuf));
      // The result depends on the cipher key as well as the text, because the digest is taken over
      // ciphertext rather than over the plain bytes.
      return Base64.encode(tempBuf);
   }


   /**
    * Create a password-based key using the supplied digest.  The
    * bytes returned from this routine may be used as the key bytes
    * for a cipher.  The additional bytes, which are the binary
    * (non-String-based) password and the specified seed bytes are
    * comsumed by this method.  The calling method should do whatever
    * is necessary to remove these values from memory once this method
    * completes.
    *
    * @param   digest      the digest implementation to use
    * @param   seed        bytes used as additional key seeds
    * @param   password    user password used to create the key
    *
    * @returns a byte array which may be used as the key bytes of a cipher
    */
   public static byte[] createPasswordBasedKey(IDigest digest, byte[] seed, String password)
      throws EncryptionException
   {
      // getBytes() uses the platform default charset, so the same non-ASCII password can give
      // different key bytes on machines whose defaults differ.
      byte[] passwordBytes = password.getBytes();
      // The password bytes come first and then the seed; for example, a 3-byte password and an
      // 8-byte seed give an 11-byte input with the seed at offsets 3 to 10.
      byte[] toDigest = new byte[passwordBytes.length + seed.length];

      System.arraycopy(passwordBytes, 0, toDigest, 0, passwordBytes.length);
      System.arraycopy(seed, 0, toDigest, passwordBytes.length, seed.length);

      // Create the digest.
      return digest.createDigest(toDigest);
   }


   /**
    * Convenience method to generate an MD5 Hash
    */
   public static String generateMD5(String key)
   {
      byte[] b = null;
      try
      {
         // A checked EncryptionException here is turned into an Error, so callers need not declare
         // it.
         b = new MD5Digest().createDigest(key);
      }
      catch (EncryptionException e)
      {
         // Shouldn't happen...
         throw new Error("Problems creating MD5 digest", e);
      }

      // Write it out as a hex string.
      StringBuffer result = new StringBuffer();
      for (int i = 0; i < b.length; i++)
      {
         // Each byte becomes exactly two lowercase hex digits, with a leading zero below 0x10.
         // Byte 0x0A becomes "0a" and byte -1 becomes "ff", so a 16-byte digest yields 32
         // characters.
         if ((b[i] & 0xff) < 0x10)
         {
            result.append('0');
         }

         result.append(Long.toString((long)(b[i] & 0xff), 16));
      }

      return result.toString();
   }


   /**
    * Create an array initializer-from the bytes in the array.
    */
   public static String generateArrayInitializer(byte[] keyBytes)
   {
      String result = "{ ";

      // Now write out the raw bytes.
      boolean foundOne = false;
      for (int i = 0; i < keyBytes.length; i++)
      {
         byte b = keyBytes[i];
         if (foundOne)
         {
            // toHexString widens the signed byte to int, so byte -1 prints as 0xffffffff, whose
            // int value -1 still fits a byte element, while 0x10 stays 0x10.
            result += ", 0x" + Integer.toHexString(b);
         }
         else
         {
            result += "0x" + Integer.toHexString(b);
            foundOne = true;
         }
      }

      // Finish it off...
      result += " }";

      // An empty array gives "{  }" with two spaces between the braces.
      return result;
   }
}
