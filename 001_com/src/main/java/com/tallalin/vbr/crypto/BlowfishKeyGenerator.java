/*
 * Creates a Blowfish key and saves it as a serialized SimpleKey object that KeyLoader can read
 * back. main parses the command line, and generateKey runs the same flow with explicit arguments.
 * Both refuse to overwrite an existing output file. They then either generate fresh key bytes from
 * a KeyGenerator seeded with SecureRandom or, in update mode, read bytes from an existing key
 * class by reflection, and pass the bytes to writeKeyObject. writeKeySource emits a Java class
 * that implements IKey with the bytes written in as an array initializer, and loadOldKey reads a
 * class of that shape: a no-arg constructor and a declared getKey.
 */
package com.tallalin.vbr.crypto;

import com.tallalin.vbr.util.Options;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Command-line tool to generate Blowfish secret key instances.
 */
public class BlowfishKeyGenerator
{
   /**
    * All members are static, so instances are never created.
    */
   private BlowfishKeyGenerator()
   {
   }


   // -----------------------------------------------------------------
   // Key-generation related methods
   // -----------------------------------------------------------------


   /**
    * Write out a key file for use by an application.
    *
    * @param   args   the command-line args
    */
   public static void main(String[] args) throws Exception
   {
      // -update <outputfile> [keySizeInBits]
      Options options = new Options(args, "-update");
      // Once -update is removed, args[0] is the output file and args[1] is the optional key size
      // in bits.
      args = options.getResidualArgs();

      // With no output file given, the usage text is printed and the run stops without creating
      // anything.
      if (0 == args.length)
      {
        System.out.println("");
        System.out.println("Usage: java BlowfishKeyGenerator [-update] <outputfile> [<keysize>]");
        return;
      }

      System.out.println(" ");
      System.out.println("VeniceBridge Blowfish Key Generator");
      System.out.println("-----------------------------------");

      // The usage check above has already returned on zero args, so the branch below always
      // replaces this default.
      String outputFile = "BlowfishKey.ser";
      byte[] key = null;

      if (args.length > 0)
      {
         // Save the output file.
         outputFile = args[0];
      }

      System.out.println("Verifying the file " + outputFile + "...");
      File file = new File(outputFile);
      // Existing files are never overwritten, even in -update mode; the run prints a message and
      // stops instead.
      if (file.exists())
      {
         System.out.println("The file " + outputFile + " already exists in the " +
            "current working directory. Please move or delete this file.");
         return;
      }

      // Generate the key.
      if (null != options.get("-update"))
      {
         // Load the old key..
         String keyClassName = outputFile.substring(0, outputFile.lastIndexOf("."));
         System.out.println("Loading old key " + keyClassName);

         // The class name is the output file name with its last extension removed, so MyKey.ser
         // gives MyKey. A file name with no dot has already thrown StringIndexOutOfBoundsException
         // on the line above.
         key = loadOldKey(keyClassName);
         System.out.println("Loaded old key.");
      }
      else
      {
         // Start with the default keysize...
         int keySize = 128;

         // args[1], when present, overrides the 128-bit default; a value that is not a number
         // throws NumberFormatException out of main.
         if (args.length > 1)
         {
            // User specified a key size.  Obey, with some
            // error trapping.
            keySize = Integer.parseInt(args[1]);
            // The range check in bits is inclusive at both ends: 32 and 448 pass, while 31 or 449
            // stop the run before any key is made.
            if ((keySize < 32) || (keySize > 448))
            {
              System.out.println("Error! The key size must be between 32 and 448.");
              return;
            }

            System.out.println("Generating with user-defined key size of " +
               keySize + "...");
         }
         else
         {
            System.out.println("Using the default blowfish key size of 128, to use an " +
               "alternative key size specify it on the commandline...");
         }

         System.out.println("Initializing the key generator...");

         KeyGenerator keyGen;
         try
         {
            // Make the key generator.
            keyGen = KeyGenerator.getInstance("Blowfish");
            keyGen.init(keySize, new SecureRandom());
         }
         catch (NoSuchAlgorithmException e)
         {
            // Only a missing Blowfish algorithm is converted here; main declares throws Exception,
            // so this ends the program with a stack trace.
            throw new EncryptionException("Exception initializing the Blowfish cipher: " + e, e);
         }

         System.out.println("Generating the key...");
         SecretKey secretKey = keyGen.generateKey();
         // getEncoded gives the raw key bytes, for example 16 bytes for the default 128 bits.
         key = secretKey.getEncoded();
      }

      // Write out the key file.
      System.out.println("Writing the key object as " + outputFile + "...");
      // Both branches meet here, and the file receives a serialized SimpleKey that wraps these
      // bytes.
      writeKeyObject(outputFile, key);
      System.out.println(outputFile + " created...");
   }


   /**
    * Generate and write out a serialized cipher key object.
    *
    * @param   outputFile     output file name
    * @param   keySize        keysize to generate
    * @param   wantOldKey     true if were supposed to update and old key
    */
   public static void generateKey(String outputFile, int keySize,
      boolean wantOldKey) throws Exception
   {
      System.out.println(" ");
      System.out.println("VeniceBridge Blowfish Key Generator");
      System.out.println("-----------------------------------");

      byte[] key = null;

      System.out.println("Verifying the file " + outputFile + "...");
      File file = new File(outputFile);
      // The same no-overwrite rule as main applies: an existing file stops the call before any key
      // work.
      if (file.exists())
      {
         System.out.println("The file " + outputFile + " already exists in the " +
            "current working directory. Please move or delete this file.");
         return;
      }

      // Generate the key.
      if (wantOldKey)
      {
         // Load the old key..
         String keyClassName = outputFile.substring(0, outputFile.lastIndexOf("."));
         System.out.println("Loading old key " + keyClassName);

         // Update mode needs outputFile to contain a dot, because the class name is the text
         // before the last one; keySize is ignored on this path.
         key = loadOldKey(keyClassName);
         System.out.println("Loaded old key.");
      }
      else
      {
         // This entry point accepts only 32 to 128 bits inclusive, a narrower range than main's 32
         // to 448; a size outside it prints an error and returns without writing.
         if ((keySize < 32) || (keySize > 128))
         {
            System.out.println("Error! The key size must be between 32 and 128.");
            return;
         }
         System.out.println("Generating with user-defined key size of " +
            keySize + "...");
         System.out.println("Initializing the key generator...");

         KeyGenerator keyGen;
         try
         {
            // Make the key generator.
            keyGen = KeyGenerator.getInstance("Blowfish");
            keyGen.init(keySize, new SecureRandom());

            System.out.println("we're talking new and improved!");
         }
         catch (NoSuchAlgorithmException e)
         {
            throw new EncryptionException("Exception initializing the Blowfish cipher: " + e, e);
         }

         System.out.println("Generating the key...");
         SecretKey secretKey = keyGen.generateKey();
         key = secretKey.getEncoded();
      }

      // Write out the key file.
      System.out.println("Writing the key object as " + outputFile + "...");
      writeKeyObject(outputFile, key);
      System.out.println(outputFile + " created...");
   }


   // -----------------------------------------------------------------
   // Utility methods
   // -----------------------------------------------------------------


   /**
    * Write out the specified output file.  This outputFile
    * is written out as an ObjectOutputStream.
    *
    * @param   keyFile      name of the file to write the key object into
    * @param   keyBytes     the key bytes
    */
   public static void writeKeyObject(String keyFile, byte[] keyBytes)
      throws Exception
   {
      // Create the key class.
      SimpleKey key = new SimpleKey(keyBytes);

      // Write out the file.
      ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(keyFile));
      // KeyLoader.load(InputStream) reads this object back and casts it to IKey, so the round trip
      // depends on SimpleKey being serializable and an IKey.
      oos.writeObject(key);
      oos.close();
   }


   /**
    * Write out the specified java source file.
    *
    * @param   outputFile      name of the file to write the source into
    * @param   keyArray        string representation of the key initializer
    */
   public static void writeKeySource(String outputFile, String keyArray) throws Exception
   {
      // Create the key class.
      FileOutputStream fos = new FileOutputStream(outputFile);
      // The generated class name is the file name up to its last dot, so AppKey.java gives class
      // AppKey, matching Java's rule that a public class be declared in a file of the same name.
      String keyClass = outputFile.substring(0, outputFile.lastIndexOf("."));
      PrintWriter pw = new PrintWriter(fos);

      pw.println("import com.tallalin.vbr.crypto.IKey;");
      pw.println("");
      pw.println("/**");
      pw.println(" * Blowfish encryption key generated on " + new Date());
      pw.println(" */");
      pw.println("public class " + keyClass + " implements IKey {");
      // keyArray is inserted exactly as given, so it must be a valid Java array initializer, such
      // as the output of CryptoUtils.generateArrayInitializer.
      pw.println("   public static byte[] _key = " + keyArray + ";");
      pw.println("");
      pw.println("   public byte[] getKey() {");
      pw.println("      return _key;");
      pw.println("   }");
      pw.println("}");

      // Closing the PrintWriter flushes the buffered source text into the file.
      pw.close();
      fos.close();
   }


   /**
    * Load the specified class using reflection, and retrieve the
    * key bytes using the getKey method on the IKey interface.
    */
   protected static byte[] loadOldKey(String className) throws KeyNotFoundException,
      InvalidKeyClassException
   {
      Class keyClass = null;
      byte[] retVal = null;

      try
      {
        // Class.forName uses this class's own loader, unlike CipherFactory.findClass, which tries
        // the thread context loader first.
        keyClass = Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
         throw new KeyNotFoundException("Unable to load class " + className);
      }

      // Load the getKey method.
      Method getKey;
      try
      {
         // getDeclaredMethod finds only a no-parameter getKey declared on the class itself; an
         // inherited getKey is not found.
         getKey    = keyClass.getDeclaredMethod("getKey", null);
      }
      catch (Exception e)
      {
         throw new InvalidKeyClassException("Unable to access the getKey method.", e);
      }

      // Invoke it.
      try
      {
         // newInstance needs a no-arg constructor that can be reached. Any failure while
         // constructing or calling getKey, including a return value that is not a byte[], becomes
         // InvalidKeyClassException.
         retVal = (byte[])getKey.invoke(keyClass.newInstance(), null);
      }
      catch (Exception e)
      {
         throw new InvalidKeyClassException("Unable to invoke the getKey method.", e);
      }

      return retVal;
   }
}
