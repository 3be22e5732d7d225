/*
 * Preset image processor configuration. The constructor sets its display name, its description and
 * the factory class that builds it, and caps images at 700 by 700 through the maxImageHeight and
 * maxImageWidth properties.
 */
package com.tallalin.vbr.configuration;

/**
 * Wraps a Standard image processor
 */
public class StandardImageProcessor extends ImageProcessor
{
  static final long serialVersionUID = 5950443023999315390L;
  protected static final String COMPONENT_ID = "com.tallalin.vbr.ejb.view.StandardImageProcessor";
  public static final String DISPLAY_NAME = "Standard Image Processor";
  
  public StandardImageProcessor()
  {
    setName(DISPLAY_NAME);
    setDescription("Standard image processor");
    setFactoryClassName("com.tallalin.vbr.ejb.view.StandardImageFactory");
    setProperty("maxImageHeight", "700");
    setProperty("maxImageWidth", "700");
  }
  
  public final String getComponentID()
  {
    return COMPONENT_ID;
  }
}
