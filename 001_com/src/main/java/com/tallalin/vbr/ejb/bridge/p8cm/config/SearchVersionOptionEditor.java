/*
 * Property editor that shows the search version option as one of two localized tags while storing
 * the fixed values Current or Released. Matching is case-insensitive, and any text or value it
 * does not recognize falls back to Current.
 */
package com.tallalin.vbr.ejb.bridge.p8cm.config;

import com.tallalin.vbr.ejb.bridge.p8cm.P8CMConnectorResources;
import com.tallalin.vbr.util.ResourceEntry;

import java.beans.PropertyEditorSupport;

public class SearchVersionOptionEditor extends PropertyEditorSupport {
  public static String CURRENT_VALUE = "Current";
  public static String RELEASED_VALUE = "Released";
  public static ResourceEntry CURRENT_TAG = P8CMConnectorResources.COEN_UI_P8CM_CURRENT_VERSION;
  public static ResourceEntry RELEASED_TAG = P8CMConnectorResources.COEN_UI_P8CM_RELEASED_VERSION;
  
  public String[] getTags() {
    return new String[] {CURRENT_TAG.toString(), RELEASED_TAG.toString()};
  }
  
  public void setAsText(String val) throws IllegalArgumentException {
    if ( val.equalsIgnoreCase(CURRENT_TAG.toString()) ) {
      setValue(CURRENT_VALUE);
    } else if (val.equalsIgnoreCase(RELEASED_TAG.toString()) || val.equals("")) {
      setValue(RELEASED_VALUE);
    } else {
      setValue(CURRENT_VALUE);  //Current is default
 
    }
  }
  
  public String getAsText() {
    // Calls toString on the stored value, so a value must be set before this is used.
    if (getValue().toString().equalsIgnoreCase(CURRENT_VALUE.toString()))
      return CURRENT_TAG.toString();
    else if (getValue().toString().equalsIgnoreCase(RELEASED_VALUE.toString()))
      return RELEASED_TAG.toString();
    else
      return CURRENT_TAG.toString();  //Current is default
  }
}
