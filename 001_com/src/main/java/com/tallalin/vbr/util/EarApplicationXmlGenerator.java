/*
 * Scans a directory for .jar and .war archives, sorts them by extension into EJB-module and
 * web-module lists, and writes a J2EE application.xml descriptor naming them. setDirectory clears
 * both lists before scanning and rejects a directory holding neither kind; addArchives can append
 * more afterwards but throws on any other extension. generate() writes application.xml into the
 * scanned directory, so setDirectory or the two-argument constructor must run first, while
 * generate(OutputStream) writes the same text to any stream.
 */
package com.tallalin.vbr.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.Vector;

/**
 * Given a directory containing "loose" jar and war files intended to be
 * bundled into a J2EE EAR file, automatically generate an
 * application.xml descriptor for the J2EE application.
 */
public class EarApplicationXmlGenerator
{
  protected String _appName;
  protected File _dir;
  protected Vector _warFiles = new Vector();
  /**
   * Both lists keep the order in which files were added, which becomes module order in the output;
   * matching is case-insensitive, so "App.JAR" counts as a jar.
   */
  protected Vector _ejbJarFiles = new Vector();

  public EarApplicationXmlGenerator()
  {
    super();
  }
  
  public EarApplicationXmlGenerator(String appName, String directory)
  {
    _appName = appName;
    setDirectory(directory);
  }

  public void setAppName(String name)
    { _appName = name; }
  
  public void setDirectory(String directory)
  {
    // Cleared first so that pointing at a new directory replaces, rather than adds to, earlier
    // archives.
    _warFiles.clear();
    _ejbJarFiles.clear();
    
    _dir = new File(directory);
    if (!_dir.exists() || !_dir.isDirectory())
    {
      throw new IllegalArgumentException 
                   (directory + " is not a valid directory.");
    }
    addArchivesFromDir(_dir);
    if ((_warFiles.size() == 0) && (_ejbJarFiles.size() == 0))
      throw new IllegalArgumentException 
          (directory + " contained no JAR or WAR files.");
  }
  
  public void addArchivesFromDir(File dir)
  {
    // Only direct children are examined, and files with other extensions are silently skipped,
    // unlike in addArchives.
    File[] files = dir.listFiles();
    for (int ii=0; ii<files.length; ii++)
    {
      String name = files[ii].getName().toLowerCase();
      if (name.endsWith(".jar"))
        _ejbJarFiles.add(files[ii]);
      else if (name.endsWith(".war"))
        _warFiles.add(files[ii]);
    }
  }

  public void addArchives(File[] files)
  {
    for (int ii=0; ii<files.length; ii++)
    {
      String name = files[ii].getName().toLowerCase();
      if (name.endsWith(".jar"))
        _ejbJarFiles.add(files[ii]);
      else if (name.endsWith(".war"))
        _warFiles.add(files[ii]);
      else
      {
        // Thrown mid-loop, so files earlier in the array stay added.
        throw new IllegalArgumentException 
                     (name + " is not a JAR or WAR file.");
      }
    }
  }
  
  public static void printUsage()
  {
    PrintStream ps = System.out;
    ps.println ("");
    ps.println ("J2EE EAR file application.xml Generator");
    ps.println ("");
    ps.println ("Usage: ");
    ps.println ("\tjava " + EarApplicationXmlGenerator.class.getName() + " " +
                          "<appName> " +
                          "<appDir>");
  }

  public static void main(String[] args) throws IOException
  {
    // The only method expected here is one where the directory is specified.
    if (args.length != 2)
    {
      printUsage();
      return;
    }
    new EarApplicationXmlGenerator(args[0], args[1]).generate();
  }
  
  public void generate() throws IOException
  {
    // Set by setDirectory; the no-argument constructor leaves it null.
    if (_dir == null)
      throw new IllegalStateException 
                          ("No directory has been specified");
    
    // The file containing the application context mappings.
    // normally named "application.xml".
    File contextFile = new File (_dir, "application.xml");
    // Overwrites any existing application.xml in that directory.
    FileOutputStream ostream = new FileOutputStream(contextFile);
    generate (ostream);
    ostream.close();
  }
  
  public void generate (OutputStream os)  
  {
    // Closing the stream is left to the caller, as generate() does.
    PrintStream ps = new PrintStream(os);

    ps.println ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    ps.println ("");
    ps.println ("<!DOCTYPE application PUBLIC '-//Sun Microsystems, Inc.//DTD J2EE Application 1.2//EN' 'http://java.sun.com/j2ee/dtds/application_1_2.dtd'>");
    ps.println ("");
    ps.println ("<application>");
    // The name appears in both display-name and description; a null name prints as "null".
    ps.println ("  <display-name>" + _appName + "</display-name>");
    ps.println ("  <description>" + _appName + "</description>");
    
    Iterator it = _ejbJarFiles.iterator();
    while (it.hasNext())
    {
      File jar = (File) it.next();
      ps.println ("  <module>");
      ps.println ("    <ejb>" + jar.getName() + "</ejb>");
      ps.println ("  </module>");
    }
    
    it = _warFiles.iterator();
    while (it.hasNext())
    {
      File war = (File) it.next();

      // The default context path is the war file name with the '.war' extension
      // removed, with a leading '/'.
      String warName = war.getName();
      // Drops the last four characters, the ".war" suffix: "shop.war" gives context root "/shop".
      // The extension test is case-insensitive, so "Shop.WAR" gives "/Shop".
      String contextName = "/" + warName.substring(0, warName.length() - 4);
    
      ps.println ("  <module>");
      ps.println ("    <web>");
      ps.println ("      <web-uri>" + war.getName() + "</web-uri>");
      ps.println ("      <context-root>" + contextName + "</context-root>");
      ps.println ("    </web>");
      ps.println ("  </module>");
    }
    
    ps.println ("</application>");
  }
}
