package com.tallalin.vbr.ejb.bridge.contentmgr.config;

import com.tallalin.vbr.configuration.ConfigurationResources;

import java.beans.PropertyEditorSupport;

/**
 *
 *  This class was created to provide the Folder browsing option hierarchy.
 */
 public class BrowseOptionEditor extends PropertyEditorSupport {

     /**
      * This returns the list of available browse options.
      *
      * @see getAsText()
    */
    public String[] getTags() {
        return new String[] {
        ConfigurationResources.COEF_UI_PROP_BROWSE_OPT_FOLDER_HIERARCHY.toString(),
        ConfigurationResources.COEF_UI_PROP_BROWSE_OPT_NO_HIERARCHY.toString()
        };
    }

    /**
     * Sets the Browse Option based on a human-readable string.
     *
     */
    public void setAsText(String text) throws IllegalArgumentException {
        // Labels are matched exactly and case-sensitively, and the stored values are the internal
        // keys "noHierarchy" and "folderHierarchy". A null text throws NullPointerException, and
        // any other text leaves the current value unchanged.
        if (text.equals(ConfigurationResources.COEF_UI_PROP_BROWSE_OPT_NO_HIERARCHY.toString()))
             setValue("noHierarchy");
        else if (text.equals(ConfigurationResources.COEF_UI_PROP_BROWSE_OPT_FOLDER_HIERARCHY.toString()))
             setValue("folderHierarchy");
    }

    /**
     * This translates the internal representation of the browse option to a
     * human-readable string.
     *
     * @return a string representing the Browse Option
     *
     * @see setAsText(String)
     */
    public String getAsText() {
        String browseOptionAsText = (String)getValue();
        // An unset value is shown as the folder-hierarchy label, so that is the option the editor
        // displays by default.
        if (browseOptionAsText == null)
        {
            browseOptionAsText = ConfigurationResources.COEF_UI_PROP_BROWSE_OPT_FOLDER_HIERARCHY.toString();
        }
        else
        {
        	if ( browseOptionAsText.equals("noHierarchy") )
        	{
               browseOptionAsText = ConfigurationResources.COEF_UI_PROP_BROWSE_OPT_NO_HIERARCHY.toString();
        	}
        	else if ( browseOptionAsText.equals("folderHierarchy") )
        	{
               browseOptionAsText = ConfigurationResources.COEF_UI_PROP_BROWSE_OPT_FOLDER_HIERARCHY.toString();
        	}
        }

        // A value other than the two internal keys is returned as it stands.
        return browseOptionAsText;
    }
}
