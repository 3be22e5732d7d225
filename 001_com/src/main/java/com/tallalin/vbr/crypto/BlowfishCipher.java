/*
 * Wraps a pair of javax.crypto Blowfish ciphers built from the same key bytes, one set to encrypt
 * and one to decrypt. Every constructor and init(Map) leads into initBlowfish, which stores the
 * key and replaces both ciphers. The instance can be used only after one of those paths succeeds;
 * the no-arg constructor leaves both ciphers null until init is called. The string methods turn
 * text into UTF-8 bytes and pass them through encryptBytes or decryptBytes, with Base64 as the
 * text form of ciphertext. Both byte methods share processBytes, which runs one update/doFinal
 * cycle on the chosen cipher and trims the output to the bytes actually produced.
 */
package com.tallalin.vbr.crypto;

import com.tallalin.vbr.client.Base64;
import com.tallalin.vbr.util.Options;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Simple cipher that uses Blowfish for encryption.
 */
public class BlowfishCipher implements ICipher
{
   // Ciphers used for encryption and decryption.
   private Cipher _encrypt;
   private Cipher _decrypt;

   // Bytes containing our key.
   private byte[] _keyBytes;


   /**
    * No-arg constructor for convenience in initialization.
    */
   public BlowfishCipher() {}


   /**
    * Constructor that initialized the cipher using the supplied
    * IKey implementation.
    *
    * @param   key        the key object
    *
    * @throws  com.tallalin.vbr.crypto.KeyNotFoundException
    *             if the key file cannot be found
    * @throws  com.tallalin.vbr.crypto.InvalidKeyClassException
    *             if an expcetion occurs in loading the key
    * @throws  com.tallalin.vbr.crypto.EncryptionException
    *             if we're unable to create the ciphers
    */
   public BlowfishCipher(IKey key) throws KeyNotFoundException,
      InvalidKeyClassException, EncryptionException
   {
      // key.getKey() supplies the raw bytes; a null key object fails here with a
      // NullPointerException before any cipher is built.
      initBlowfish(key.getKey());
   }


   /**
    * Constructor that initializes the cipher using the key file
    * specifed by <code>keyFile</code>.  See KeyLoader.load(String)
    * for specifics on key file resolution.
    *
    * @param   keyFile    path to a serialized IKey object
    *
    * @throws  com.tallalin.vbr.crypto.KeyNotFoundException
    *             if the key file cannot be found.
    * @throws  com.tallalin.vbr.crypto.InvalidKeyClassException
    *             if an expcetion occurs in loading the key
    * @throws  com.tallalin.vbr.crypto.EncryptionException
    *             if we're unable to create the ciphers
    */
   public BlowfishCipher(String keyFile) throws KeyNotFoundException,
      InvalidKeyClassException, EncryptionException
   {
      // KeyLoader.load first tries the path as given and then under the vbr.home system property,
      // and deserializes an IKey from the file; its KeyNotFoundException or
      // InvalidKeyClassException reach the caller unchanged.
      byte[] keyBytes = KeyLoader.load(keyFile);
      initBlowfish(keyBytes);
   }


   /**
    * Initializes the cipher using a key generated using the specified
    * key data size.
    *
    * @param   keySize    the key size
    *
    * @throws  com.tallalin.vbr.crypto.EncryptionException
    */
   public BlowfishCipher(int keySize) throws EncryptionException
   {
      try
      {
         // Make the secret key.
         KeyGenerator keyGen = KeyGenerator.getInstance("Blowfish");
         // The key size is in bits, and each key is drawn from a fresh SecureRandom; main passes
         // 64 here.
         keyGen.init(keySize, new SecureRandom());

         SecretKey key = keyGen.generateKey();
         // getEncoded returns the raw key bytes, which from then on are also what getKeyBytes
         // returns.
         initBlowfish(key.getEncoded());
      }
      catch (NoSuchAlgorithmException e)
      {
         // Only a missing Blowfish algorithm is wrapped here; the original exception is kept as
         // the cause.
         throw new EncryptionException("Exception initializing the Blowfish cipher: " + e, e);
      }
   }


   /**
    * Initializes the cipher using the supplied key bytes.
    *
    * @param   keyBytes      the bytes in the secret key
    *
    * @throws  com.tallalin.vbr.crypto.EncryptionException
    */
   public BlowfishCipher(byte[] keyBytes) throws EncryptionException
   {
      initBlowfish(keyBytes);
   }


   /**
    * @see com.tallalin.vbr.crypto.ICipher#init(java.util.Map)
    */
   public void init(Map properties) throws CryptoException
   {
      // First look for user-supplied key bytes.
      byte [] keyBytes = (byte[])properties.get(KEY_BYTES);

      // Explicit key bytes take priority: KEY_FILE is read only when KEY_BYTES is absent, so a map
      // with both uses the bytes. A KEY_BYTES value that is not a byte[] throws ClassCastException
      // on the cast above.
      if (null == keyBytes)
      {
         String keyFile = (String)properties.get(KEY_FILE);
         if (null == keyFile)
         {
            // With neither property present this throws KeyNotFoundException, a CryptoException
            // subtype, so it matches init's declared throws.
            throw new KeyNotFoundException("The Blowfish initialization properties " +
               "must include either " + KEY_BYTES + " (key bytes) or " +
               KEY_FILE + " (relative or absolute key file path).");
         }

         keyBytes = KeyLoader.load(keyFile);
      }

      // Initialize the Blowfish cipher.
      initBlowfish(keyBytes);
   }


   /**
    * Returns the key bytes the ciphers were initialized with.
    */
   public byte[] getKeyBytes()
   {
      // Returns the stored array itself, not a copy, so the caller shares it with this instance.
      return _keyBytes;
   }


   // -----------------------------------------------------------------
   // Protected methods
   // -----------------------------------------------------------------


   /**
    * Initialize the Blowfish cipher using the specified key bytes.
    *
    * @param   keyBytes      the key bytes
    */
   protected synchronized void initBlowfish(byte[] keyBytes) throws EncryptionException
   {
      // Any failure, such as a null or empty key array, a key length the provider rejects, or a
      // missing algorithm, falls into the single catch below and is rethrown as
      // EncryptionException.
      try
      {
         // Save the key bytes.
         _keyBytes = keyBytes;

         // Initialize the Ciphers.
         Key key = new SecretKeySpec(keyBytes, "Blowfish");

         // The transformation names only the algorithm, so mode and padding are the provider
         // defaults; encryption and decryption match because both ciphers are built from the same
         // string and the same key.
         _encrypt = Cipher.getInstance("Blowfish");
         _encrypt.init(Cipher.ENCRYPT_MODE, key);

         // A separate Cipher is needed because one instance holds a single mode, and setting it to
         // decrypt would drop its encrypt setup.
         _decrypt = Cipher.getInstance("Blowfish");
         _decrypt.init(Cipher.DECRYPT_MODE, key);
      }
      catch (Exception e)
      {
         // Problems creating our ciphers...
         throw new EncryptionException("Exception initializing the Blowfish cipher: " + e, e);
      }
   }


   // -----------------------------------------------------------------
   // Implementation of ICipher
   // -----------------------------------------------------------------


   /**
    * @see com.tallalin.vbr.crypto.ICipher#decryptString(java.lang.String)
    */
   public String decryptString(String encrypted) throws EncryptionException
   {
      // Base64 is decoded before decryption, so the input must be in the form encryptString
      // produces; a wrong key or damaged data surfaces as EncryptionException from processBytes.
      byte[] decryptedBytes = decryptBytes(Base64.decode(encrypted));
      String result;

      // Try to form a string using the utf-8 encoding.  If that blows
      // write it out using the platform default.
      try
      {
        // UTF-8 matches the encoding that encryptString prefers, so non-ASCII text round-trips;
        // the platform default is used only if this throws.
        result = new String(decryptedBytes, "utf-8");
      }
      catch (Exception e)
      {
         result = new String(decryptedBytes);
      }

      return result;
   }


   /**
    * @see com.tallalin.vbr.crypto.ICipher#encryptString(java.lang.String)
    */
   public String encryptString(String plainText) throws EncryptionException
   {
      // Prefer utf-8, falling back to the platform's default encoding.
      byte[] plainTextBytes = null;
      try
      {
         // This must match the decoding in decryptString. An empty string gives zero bytes, which
         // processBytes still completes through doFinal.
         plainTextBytes = plainText.getBytes("utf-8");
      }
      catch (Exception e)
      {
         plainTextBytes = plainText.getBytes();
      }

      // Ciphertext is arbitrary binary, so it is wrapped in Base64 to be carried as a String.
      return Base64.encode(encryptBytes(plainTextBytes));
   }


   /**
    * @see com.tallalin.vbr.crypto.ICipher#decryptBytes(byte[])
    */
   public byte[] decryptBytes(byte[] encryptedBytes) throws EncryptionException
   {
      // A null array throws NullPointerException on .length before the cipher is touched.
      return this.processBytes(_decrypt, encryptedBytes, 0, encryptedBytes.length);
   }


   /**
    * @see com.tallalin.vbr.crypto.ICipher#encryptBytes(byte[])
    */
   public byte[] encryptBytes(byte[] plainTextBytes) throws EncryptionException
   {
      return this.processBytes(_encrypt, plainTextBytes, 0, plainTextBytes.length);
   }


   /**
    * This method delegates bulk encryption or decryption to the
    * correct cipher as determined by <code>theCipher</code>.
    */
   protected byte[] processBytes(Cipher theCipher, byte[] others, int offset, int length)
      throws EncryptionException
   {
      // Allocate a buffer that is sufficient given the current state of the cipher.
      int outCount = 0;
      // getOutputSize gives an upper bound for this input plus any buffered state, so update and
      // doFinal together cannot overrun out. For example, with a padded 8-byte block, 5 input
      // bytes need 8 and 8 input bytes need 16.
      byte[] out = new byte[theCipher.getOutputSize(length)];

      try
      {
         // update is skipped for empty input, and doFinal alone then emits whatever the cipher
         // gives for zero bytes, such as one padding block when padding is on.
         if (0 != length)
         {
            outCount = theCipher.update(others, offset, length, out, outCount);
         }

         // doFinal writes after the bytes that update produced and resets the cipher, which lets
         // the shared _encrypt and _decrypt be reused on the next call.
         outCount += theCipher.doFinal(out, outCount);
      }
      catch (IllegalStateException e)
      {
         throw new EncryptionException(e.getMessage(), e);
      }
      catch (IllegalBlockSizeException e)
      {
         throw new EncryptionException(e.getMessage(), e);
      }
      catch (BadPaddingException e)
      {
         // When decrypting padded data, this usually means a wrong key or damaged ciphertext.
         throw new EncryptionException(e.getMessage(), e);
      }
      catch (ShortBufferException e)
      {
         throw new EncryptionException(e.getMessage(), e);
      }

      // Allocate the appropriately-sized return array and copy over.
      byte[] result = new byte[outCount];
      // outCount can be smaller than the allocated bound, for example when decryption strips
      // padding, so only the bytes produced are copied out.
      System.arraycopy(out, 0, result, 0, outCount);
      out = result;

      return out;
   }


   // -----------------------------------------------------------------
   // Unit test
   // -----------------------------------------------------------------


   /**
    * Simple Test.
    *
    * @param   argv    Command-line arguments
    */
   public static void main(String argv[])  throws Exception
   {
      // Options declares a -key flag that is read later with getString; the residual args hold the
      // text to encrypt.
      Options options = new Options(argv, "-key s");
      argv = options.getResidualArgs();

      if (argv.length < 1)
      {
         System.out.println("Usage: BlowfishCipher string");
         System.exit(0);
      }

      System.out.println("Instatiating Crypto Tool...");

      // Instantiate the cipher...
      BlowfishCipher encrypter = null;
      if (options.isPresent("-key"))
      {
         String keyFile = options.getString("-key");
         // The IKey is read directly rather than through KeyLoader, so this path has no vbr.home
         // fallback.
         ObjectInputStream ois = new ObjectInputStream( new FileInputStream(keyFile) );
         IKey keyObject = (IKey)ois.readObject();
         ois.close();
         System.out.println("Loaded key from " + keyFile);

         encrypter = new BlowfishCipher(keyObject);
      }
      else
      {
         // Without -key, a fresh random 64-bit key is made, so the output differs on every run and
         // only this process can decrypt it.
         encrypter = new BlowfishCipher(64);
      }

      // Encrypt the string...
      String theString = argv[0];
      System.out.println("Encrypting String : " + theString);

      // Despite its name, this variable holds the Base64 text returned by encryptString.
      String encryptedHex = encrypter.encryptString(theString);
      System.out.println("Encrypted Result : " + encryptedHex);

      // Decrypt the bytes...
      String decrypted = encrypter.decryptString(encryptedHex);
      System.out.println("Decrypted Result : " + decrypted);
   }
}
