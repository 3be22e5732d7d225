/*
 * Reads key bytes from a serialized IKey object, given either a file path or an open stream. The
 * path form finds the file, opens it and passes the stream to the stream form. That form reads one
 * object, casts it to IKey and returns the result of getKey.
 */
package com.tallalin.vbr.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Static utility methods used to retrieve keys from various
 * sources.
 */
public class KeyLoader
{
   /**
    * Constructor made private to prevent instantiation.
    */
   private KeyLoader()
   {
   }


   // -----------------------------------------------------------------
   // Static methods
   // -----------------------------------------------------------------


   /**
    * Loads a key using the specified <code>keyPath</code>.
    * Resolution on the <code>keyPath<code> is performed
    * in the following order:
    * <ol>
    *    <li>The keyPath is tried as given.</li>
    *    <li>The <code>vbr.home</code> system property is checked and the
    *        keyPath is tried relative to this path.</li>
    * </ol>
    *
    * @param   keyPath     relative or absolute path to the key file
    *
    * @return  the key bytes
    *
    * @throws  com.tallalin.vbr.crypto.KeyNotFoundException
    *             if we can't find the key file
    * @throws  com.tallalin.vbr.crypto.InvalidKeyClassException
    *             if the keyFile refers to a class that can't be
    *             cast to the IKey interface.
    */
   public static byte[] load(String keyPath)
      throws KeyNotFoundException, InvalidKeyClassException
   {
      File file = new File(keyPath);
      // A path that exists as given is used directly; otherwise it is tried under vbr.home, so
      // keys/app.ser with vbr.home set to /opt/vbr becomes /opt/vbr/keys/app.ser.
      if (!file.exists())
      {
         // Try home dir.
         String home = System.getProperty("vbr.home");
         if (null != home)
         {
            file = new File(home + File.separator + keyPath);
            // keyPath is rewritten so that the not-found message below names the resolved location
            // that was actually checked.
            keyPath = file.getPath();
         }
      }

      if (!file.exists())
      {
         throw new KeyNotFoundException("The specified key file " + keyPath + " does not exist.");
      }

      // Open the key file.
      FileInputStream fis = null;
      try
      {
         fis = new FileInputStream(file);
      }
      catch (IOException e)
      {
         // Opening can still fail after exists() succeeds, for example on a directory or an
         // unreadable file; the IOException is not attached as cause.
         throw new InvalidKeyClassException("Unable to open specfied key " +
            "file " + keyPath);
      }

      byte[] result = load(fis);

      // Close failures are ignored, because the key bytes are already in hand.
      try { fis.close(); } catch (IOException e) { /* ignored */ }

      return result;
   }


   /**
    * Loads the key from the supplied input stream.
    *
    * @param   is     stream referring to the key source
    *
    * @return  the key bytes of the supplied key
    */
   public static byte[] load(InputStream is)
      throws InvalidKeyClassException
   {
      if (null == is)
      {
         throw new NullPointerException("Null input stream passed to KeyLoader.load(..)");
      }

      byte[] result = null;

      try
      {
         ObjectInputStream ois = new ObjectInputStream(is);
         // Any failure here, such as an IO error, an unknown class, or an object that is not an
         // IKey, becomes InvalidKeyClassException. The ObjectInputStream is left open, and the
         // caller owns the underlying stream.
         IKey theKey = (IKey)ois.readObject();
         result = theKey.getKey();
      }
      catch (Exception e)
      {
         throw new InvalidKeyClassException("Exception reading key: " + e, e);
      }

      return result;
   }
}
