package com.dorrotor.license;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.StringTokenizer;

class JintegraHelpers
{
  protected static final String defaultHostLabel =  "";
  protected static final String defaultPathLabel =  "";
  protected static final String defaultFileLabel =  "";

  // set from system properties in the static initializer
  protected static String pathDelimiter           =  "";
  protected static String fileSeparator           =  "";

  // serialized object data read by loadContainer
  protected static byte[] payloadBytes            =  null;

  private static boolean payloadPending           =  true;
  private static boolean debugEnabled             =  false;

  private static final String suffixMarker        =  "";

  // the class whose name is passed to the container
  static Class containerClass;

  // the class used to look up resources
  static Class helperClass;

  static
  {
    try
    {
      // check for debugging
      String debugSetting = System.getProperty(decode(""));
      if (null != debugSetting && debugSetting.equals(decode("")))
        debugEnabled = true;

      // setup class helper values
      pathDelimiter = System.getProperty(decode(""));
      fileSeparator = System.getProperty(decode(""));
    }
    catch (Throwable tr) {}
  }

  protected static void doCheck(boolean condValue)
  {
    if (!condValue)
      throw new RuntimeException(decode(""));
  }

  protected static void doCheck(boolean condValue, String context)
  {
    if (!condValue)
      throw new RuntimeException(decode("") + context);
  }

  protected static String findLicensePath()
  {
    try
    {
      String foundPath = System.getProperty(decode(""));
      if (null != foundPath && !foundPath.equals(""))
      {
        // search each element of the path
        return findInSearchPath(foundPath);
      }
    }
    catch (Exception ex) {}

    return null;
  }

  protected static String getResourceUrl()
  {
    // helper class provides location
    if (null == helperClass)
      helperClass = loadClass(decode(""));

    return helperClass.getResource(decode("")).toString();
  }

  protected static InputStream openResourceStream()
  {
    try
    {
      // helper class provides location
      if (null == helperClass)
        helperClass = loadClass(decode(""));

      return helperClass.getResource(decode("")).openStream();
    }
    catch (Exception ex) {}

    return null;
  }

  protected static String findInSearchPath(String searchPath)
  {
    StringTokenizer searchTokens = new StringTokenizer(searchPath, pathDelimiter);

    // loop through the path to look for the file
    while (searchTokens.hasMoreTokens())
    {
      // get next element of the path
      String pathElement = stripSuffix(searchTokens.nextToken());

      // concatenate file separator and file name to path
      String tmpPath = pathElement + fileSeparator + decode("");

      // check if this file exists in the directory
      try
      {
        InputStream stream = new FileInputStream(tmpPath);
        stream.close();
        return new String("" + tmpPath);
      }
      catch (Exception ex0) {}
    }

    return null;
  }

  protected static String locateDirectory(String dirName)
  {
    // first check the base directory
    String basePath = System.getProperty(decode(""));
    File checkFile = new File(basePath + fileSeparator + dirName);
    if (checkFile.exists())
      return basePath;

    // check if a directory is in the path
    String searchPath = System.getProperty(decode(""));
    StringTokenizer searchTokens = new StringTokenizer(searchPath, pathDelimiter);

    // loop through the path to look for the specified directory
    while (searchTokens.hasMoreTokens())
    {
      // get next element of the path
      String pathElement = stripSuffix(searchTokens.nextToken());

      // concatenate file separator and directory name to path
      String tmpPath = pathElement + fileSeparator + dirName;

      // check if this file exists in the directory
      try
      {
        InputStream stream = new FileInputStream(tmpPath);
        stream.close();
        return pathElement;
      }
      catch (Exception ex) {}
    }

    return null;
  }

  protected static String locateFile(String fileName)
  {
    // first check the base directory
    String basePath = System.getProperty(decode("")) + fileSeparator + fileName;
    File checkFile = new File(basePath);
    if (checkFile.exists())
      return basePath;

    // check if file is in the path
    String searchPath = System.getProperty(decode(""));
    StringTokenizer searchTokens = new StringTokenizer(null == searchPath ? "" : searchPath, pathDelimiter);

    // loop through the path to look for the specified file
    while (searchTokens.hasMoreTokens())
    {
      // get next element of the path
      String pathElement = stripSuffix(searchTokens.nextToken());

      // concatenate file separator and file name to path
      String tmpPath = pathElement + fileSeparator + fileName;

      // check if this file exists in the directory
      try
      {
        InputStream stream = new FileInputStream(tmpPath);
        stream.close();
        return tmpPath;
      }
      catch (Exception ex) {}
    }

    return null;
  }

  protected static String hashString(String toHash)
  {
    com.dorrotor.license.Acme.Crypto.e digest = new com.dorrotor.license.Acme.Crypto.f();

    // provide the data to be processed
    digest.d(toHash);

    // return the result in string form
    return digest.toString();
  }

  protected static void loadContainer(Object container)
  {
    if (!(container instanceof LicenseItem))
      throw new LicenseException(decode(""));

    try
    {
      if (payloadPending)
      {
        // read from the embedded bytes
        ByteArrayInputStream istream = new ByteArrayInputStream(payloadBytes);
        ObjectInputStream ois = new ObjectInputStream(istream);

        // read the serialized object
        Object payloadObj = ois.readObject();

        // hand the object to the container under the class name
        Container.register(((null == containerClass) ? (containerClass = loadClass(decode(""))) : containerClass).getName(), payloadObj);
        payloadPending = false;

        ois.close();
      }
    }
    catch (Throwable tr)
    {
      if (tr instanceof NoClassDefFoundError)
        throw new LicenseException();
    }
  }

  protected static void logError(Throwable error)
  {
    // check if debugging is enabled
    if (!debugEnabled)
      return;

    // report the error information
    System.err.println(decode(""));
    System.err.println(error.getMessage());
    error.printStackTrace();
    System.err.println(decode(""));
  }

  private static String stripSuffix(String path)
  {
    if (path.length() > 4)
    {
      String pathSuffix = path.substring(path.length()-4, path.length());
      if (pathSuffix.equals(decode("")))
      {
        String pathPrefix = path.substring(0, path.length() - 4);
        for (int i = pathPrefix.length()-1; i > 1; i--)
        {
          if ((""+pathPrefix.charAt(i)).equals(fileSeparator))
          {
            return pathPrefix.substring(0, i);
          }
        }
        return pathPrefix;
      }
    }

    return path;
  }

  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex)
    {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  private static String decode(String s)
  {
    char [] chars = s.toCharArray();
    for (int i = 0, max = chars.length; i < max; i++)
    {
      chars[i] ^= ((i % 5) == 0) ? 53:((i % 5) == 1) ? 35:
          ((i % 5) == 2) ? 47:((i % 5) == 3) ? 19:9;
    }
    return new String(chars);
  }
}
