/*
 * Command-line tool that reads a configuration written in the older KOML format and writes it out
 * again with Utilities.serializeAsXML under a new file name. main requires exactly two arguments
 * and loads the KOMLDeserializer by reflection, so a missing library gets its own message. It then
 * reads one object, closes the reader, and refuses to write if the target file already exists.
 * Every failure path ends in error(), either directly or through fileError() or
 * checkForAlreadyUpgraded(), and these print guidance and call System.exit(1), so no later step
 * runs after a failure. Success ends with exit status 0.
 */
package com.tallalin.vbr.configuration;

import com.tallalin.vbr.tools.utils.Utilities;

import java.beans.XMLEncoder;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;

// Translates old-style config file to new-style config file
public class ConfigurationUpgrade {
public static void main(String[] args) {
    System.out.println("");
    System.out.println("**********************************************");
    System.out.println("* VeniceBridge 6.0 Configuration Update Tool *");
    System.out.println("**********************************************");
    System.out.println("");

    // Both the old and the new file names are required; any other argument count prints usage and
    // exits with status 1.
    if (args.length != 2) {
      displayUsageStatement();
      System.exit(1); 
    }
    String oldConfigFileName = args[0];
    String newConfigFileName = args[1];
    Class readerClass = null;
    Object reader = null;
    Serializable serializableConfig = null;

    // deserialize the old configuration file
    // Give a nice error about missing serialization.zip if we can't find the class.
    try {
      System.out.println("Reading the old configuration file " + 
        oldConfigFileName + "...");
      // Loaded by name rather than referenced directly, so a missing library surfaces here as
      // ClassNotFoundException and gets the specific message below.
      readerClass = Class.forName("fr.dyade.koala.xml.koml.KOMLDeserializer");
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      System.out.println("");
      System.out.println("Could not find the Koala Object Markup Language " +
        "koml.zip (a.k.a. serialization.zip) package in your classpath. " +
        "Please follow the instructions in the upgrade section of the " +
        "Installation Guide to correct this issue.");
      // error() exits, so readerClass is never null once control reaches the next block.
      error();
    }

    try {
      // Boolean.TYPE selects a constructor whose second parameter is a primitive boolean.
      // readObject then returns the whole old configuration as one object, which must be
      // Serializable for the cast to succeed.
      reader = readerClass.getConstructor(
        Object.class,
        Boolean.TYPE
      ).newInstance(oldConfigFileName, new Boolean(false));
      serializableConfig = (Serializable) readerClass.getMethod("readObject").invoke(reader);
      System.out.println(oldConfigFileName + " read successfully.");
    } catch (Throwable e) {
      if (e instanceof IOException) {
        fileError(e, oldConfigFileName);
      }
      // A read failure may mean the file is already in the new format. If the new-format reader
      // accepts it, the tool says so and exits before printing the stack trace.
      checkForAlreadyUpgraded(oldConfigFileName);
      e.printStackTrace();
      System.out.println("");
      System.out.println("The above error occurred trying to read " +
              "the configuration file: " + oldConfigFileName + ".");
      error();
    } finally {
      // Closes the deserializer after the read attempt; a failure while closing is swallowed so it
      // cannot replace the read outcome.
      try {
        if (reader != null && readerClass != null) {
          readerClass.getMethod("close").invoke(reader);
        }
      } catch (Exception e) {}
    }

    // serialize the new configuration file
    XMLEncoder encoder = null;
    try {
      System.out.println("Checking the new configuration file name " + 
            newConfigFileName + "...");
      // check for file name conflict
      if (new File(newConfigFileName).exists()) {
        System.out.println("Can't use file name " + newConfigFileName +
                " as a file by that name already exists.");
        error();
      }

      System.out.println("Writing the new configuration file " + 
                newConfigFileName + "...");
          Utilities.serializeAsXML(serializableConfig, newConfigFileName);
      System.out.println(newConfigFileName + " was written successfully.");
    } catch (IOException e) {
      fileError(e, newConfigFileName);
    } catch (Throwable e) {
      e.printStackTrace();
      System.out.println("");
      System.out.println("The above error occurred trying to write " +
            "the configuration file: " + newConfigFileName + ".");
      System.out.println("Please correct the error or contact Examplesoft " +
            "for support.");
      error();
    } finally {
      if (encoder != null) encoder.close();
    }

    System.out.println("");
    System.out.println("The VeniceBridge configuration file upgrade " +
            "is complete");
    System.out.println("Please use " + newConfigFileName + " as " +
            "your new VeniceBridge configuration file or import file.");
    System.out.println("");
    System.exit(0);
  }

    private static void displayUsageStatement() {
        System.out.println("Usage: <old configuration file> <new configuration file>");
        System.out.println("");
        System.out.println("Example: upgradeConfig config.xml newConfig.xml");
        System.out.println("");
    }

    /**
     * Reports the exception's class name and message for the file, then exits through error().
     */
    private static void fileError(Throwable e, String fileName) {
        System.out.println("");
        System.out.println(fileName + " does not appear to be a valid file name " +
                "or does not appear to have valid permissions. A \"" +
               e.getClass().getName() + " " + e.getMessage() + " \" " +
                " exception occurred trying to use the file.");
        error();
    }

    private static void error() {
        System.out.println("");
        System.out.println("Please correct the error or contact Examplesoft " +
                "for support.");
        System.out.println("");
        System.exit(1);
    }

    /**
     * Returns normally only when the file cannot be read as new-format XML; any Exception from
     * that attempt counts as not yet upgraded.
     */
    private static void checkForAlreadyUpgraded(String oldConfigFileName) {
        boolean foundObj = false;
        try {
          Utilities.deserializeFromXML(oldConfigFileName);
          foundObj = true;
        } catch (Exception ex) {
            foundObj = false;
        }
        if (foundObj) {
            System.out.println("");
            System.out.println("It appears that this configuration file was already upgraded!");
            System.out.println("");
            System.exit(1);
        }
    }
}
