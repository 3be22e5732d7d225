/*
 * Builds crypto components from class names held in a properties map: a cipher, a digest or a
 * cipher suite. Each create method reads its class-name property and resolves the class through
 * findClass, which tries the context class loader first and then Class.forName. It creates an
 * instance through the no-arg constructor and passes the whole map to the new object's init before
 * returning it. Missing names and failures to load or instantiate become EncryptionException,
 * while exceptions thrown by init pass through unchanged. Only createSuite accepts a null map or a
 * missing name, and in those cases it returns the shared DefaultCipherSuite.
 */
package com.tallalin.vbr.crypto;

import java.util.Map;

/**
 * Factory class used to create ICipher instances.
 */
public class CipherFactory
{
   /** Property naming the ICipher implementation class. */
   public static final String CIPHER_CLASS =
      "vbr.crypto.cipher.class";

   /** Property naming the IDigest implementation class. */
   public static final String DIGEST_CLASS =
      "vbr.crypto.digest.class";

   /** Property naming the ICipherSuite implementation class. */
   public static final String CIPHER_SUITE_CLASS =
      "vbr.crypto.cipher.suite.class";


   /**
    * Create an instance of an ICipher implementation given the supplied properties.
    * At least the <code>vbr.crypto.cipher.class</code> property must be defined.
    *
    * @param   properties     the cipher properties (see ICipher for list)
    *
    * @return  a ready-to-go ICipher instance
    *
    * @throws  com.tallalin.vbr.crypto.CryptoException
    *             if there are problems creating the ICipher
    */
   public static ICipher create(Map properties) throws CryptoException
   {
      ICipher result = null;

      // Load the cipher properties.
      String theClass = (String)properties.get(CIPHER_CLASS);
      // A null map has already thrown NullPointerException on the get above; a missing class name
      // is an error here rather than falling back to a default.
      if (null == theClass)
      {
         throw new EncryptionException("No property " + CIPHER_CLASS + " defined");
      }

      // Load the class.
      Class cipherClass = findClass(theClass);

      // Instantiate the class.
      try
      {
         // Catching Throwable also turns failures in the constructor or static initializer, and a
         // ClassCastException when the class is not an ICipher, into EncryptionException.
         result = (ICipher)cipherClass.newInstance();
      }
      catch (Throwable t)
      {
         throw new EncryptionException("Error initializing cipher class " +
            theClass + ". Nested exception: " + t, t);
      }

      // Initialize the class.
      result.init(properties);

      // init received the same map, so a BlowfishCipher, for example, read its key properties from
      // it; a CryptoException from init passes through unwrapped.
      return result;
   }


   /**
    * Create an instance of an ICipherSuite implementation given the supplied
    * properties. If the <code>vbr.crypto.cipher.suite.class</code> property
    * is not supplied, the default suite instance is returned.  If supplied,
    * a new instance of the ICipherSuite class is created.
    *
    * @param   properties     the cipher properties (see ICipher for list)
    *
    * @return  a ready-to-go ICipherSuite instance
    *
    * @throws  com.tallalin.vbr.crypto.CryptoException
    *             if there are problems creating the ICipherSuite
    */
   public static ICipherSuite createSuite(Map properties) throws CryptoException
   {
      // If we don't have a properties map, return the default suite.
      if (null == properties)
      {
         // The default suite is a shared singleton, so it is returned without an init call.
         return DefaultCipherSuite.instance();
      }

      ICipherSuite result = null;

      // Load the cipher properties.
      String theClass = (String)properties.get(CIPHER_SUITE_CLASS);
      if (null == theClass)
      {
         // No class specified, return the default...
         return DefaultCipherSuite.instance();
      }

      // A class is specified, so try and load it.
      Class cipherClass = findClass(theClass);

      // Instantiate the class.
      try
      {
         result = (ICipherSuite)cipherClass.newInstance();
      }
      catch (Throwable t)
      {
         throw new EncryptionException("Error initializing class " +
            theClass + ". Nested exception: " + t, t);
      }

      // Initialize the class.
      result.init(properties);

      return result;
   }


   /**
    * Create an instance of an IDigest implementation given the supplied properties.
    * At least the <code>vbr.crypto.digest.class</code> property must be defined.
    *
    * @param   properties     the cipher properties (see IDigest for list)
    *
    * @return  a ready-to-go IDigest instance
    *
    * @throws  com.tallalin.vbr.crypto.CryptoException
    *             if there are problems creating the IDigest instance.
    */
   public static IDigest createDigest(Map properties) throws CryptoException
   {
      IDigest result = null;

      // Load the cipher properties.
      String theClass = (String)properties.get(DIGEST_CLASS);
      if (null == theClass)
      {
         throw new EncryptionException("No property " + DIGEST_CLASS + " defined");
      }

      // Load the class.
      Class digestClass = findClass(theClass);

      // Instantiate the class.
      try
      {
         // The digest path follows the same rules as create: the cast and construction failures
         // are both caught below, and init then receives the full map.
         result = (IDigest)digestClass.newInstance();
      }
      catch (Throwable t)
      {
         throw new EncryptionException("Error initializing digest class " +
            theClass + ". Nested exception: " + t, t);
      }

      // Initialize the class.
      result.init(properties);

      return result;
   }


   // -----------------------------------------------------------------
   // Utility methods
   // -----------------------------------------------------------------


   /**
    * Attempts to find the Class specified by <code>theName</code> using an appropriate
    * class loader.  If the current thread has a context class loader, it is preferred.
    * If no class loader exists, or the context class loader cannot load the class, it
    * defaults to the default <code>Class.forName(..)</code> method.  An exception is
    * thrown if the class cannot be found.
    *
    * @param   theName     name of the class to load
    *
    * @return  the Class instance referred to by <code>theName</code>
    *
    * @throws  com.tallalin.vbr.crypto.EncryptionException
    *             if we're unable to load the Cipher class
    */
   protected static Class findClass(String theName) throws EncryptionException
   {
      // Get the context class loader...
      Class theClass = null;
      // The context loader can see classes that this class's own loader cannot; it may be null on
      // some threads.
      ClassLoader theLoader = Thread.currentThread().getContextClassLoader();

      if (null != theLoader)
      {
         // Any Throwable from the context loader is swallowed so that the Class.forName fallback
         // still runs; that first cause is lost if the fallback also fails.
         try
         {
            // Try to load it using the context class loader.
            theClass = theLoader.loadClass(theName);
         }
         catch (Throwable t) { /* fall back to Class.forName below */ }
      }

      // Did we get a class...
      if (null == theClass)
      {
         // No...use the default Class.forName(..) method...
         try
         {
            // Class.forName uses CipherFactory's own loader and also initializes the class, which
            // loadClass above does not.
            theClass = Class.forName(theName);
         }
         catch (Throwable t)
         {
            // The message wording depends on whether a context loader existed, and only the
            // fallback's Throwable is kept as the cause.
            throw new EncryptionException("Unable to find cipher class " + theName + " " +
               "using current " + ((null != theLoader) ? "and context " : "") + "class " +
               "loader. Nested exception: " + t, t);
         }
      }

      return theClass;
   }
}
