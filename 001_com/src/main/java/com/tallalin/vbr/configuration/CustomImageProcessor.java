/*
 * Concrete ImageProcessor whose fixed, final component ID is the fully qualified ImageProcessorSPI
 * interface name.
 */
package com.tallalin.vbr.configuration;

// Image processor for custom implementer's ImageProcessorSPI class
public class CustomImageProcessor extends ImageProcessor {

  static final long serialVersionUID = 4047677044188709728L;

  private static final String COMPONENT_ID = 
        "com.tallalin.vbr.ejb.view.ImageProcessorSPI";
  
  public final String getComponentID() {
    return COMPONENT_ID;
  }
}
