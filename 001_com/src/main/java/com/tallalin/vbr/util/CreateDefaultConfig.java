/*
 * Command-line tool that creates a default configuration tree and saves it as XML: it reads the
 * required -filename and optional -configname options, builds a tree stamped with the current
 * time, lets the file-system config factory fill in the tree's bridges, then serializes the whole
 * tree to the named file.
 */
package com.tallalin.vbr.util;

import com.tallalin.vbr.configuration.BridgeFactory;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.ejb.bridge.filesystem.config.FileSystemConfigFactory;
import com.tallalin.vbr.tools.utils.Utilities;

public class CreateDefaultConfig 
{
  public static final String OPT_FILENAME = "-filename";
  public static final String OPT_CONFIGNAME = "-configname";
  
  public static void main(String[] args) 
  {
    String options = "-filename s, -configname s";

    Options o = new Options(args, options);

    if (!o.isPresent(OPT_FILENAME))
    {
      System.out.println("Usage: com.tallalin.vbr.util.CreateDefaultConfig -filename <config filename> [-configname <configname>]");
      return;
    }
    
    String filename = o.getString(OPT_FILENAME);
    // Used as the tree name when -configname is absent.
    String configName = "Configuration Data";
    if (o.isPresent(OPT_CONFIGNAME))
      configName = o.getString(OPT_CONFIGNAME);
    
    System.out.println("Creating config..");
    System.out.println("\tFilename     = '" + filename + "'");
    System.out.println("\tConfig Name  = '" + configName + "'");
  
		ConfigurationTree nct = new ConfigurationTree(configName, true);
    nct.setLastModifiedTime(System.currentTimeMillis());

    FileSystemConfigFactory fscf = new FileSystemConfigFactory();
    ((BridgeFactory) fscf).createObject(nct.getBridges(), nct);

    // A failure to write is printed to standard error instead of being thrown, so main still
    // returns normally.
    try 
    {
      Utilities.serializeAsXML(nct, filename);
      System.out.println("Config saved...");
    }
    catch(Exception e) 
    {
      System.err.println("Error saving default config to file '" + filename + "'.");
      e.printStackTrace();
    }
  }
}
