package com.tallalin.vbr.tools.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Contains utilities for loading and saving application properties.
 */
public class AppProperties {
    /**
     * Back end property instance
     */
    private static Properties _properties = null;

    /**
     * Will try to load the file from resource, then from real file
     */
    public static void loadProperties (String fileName) {
        // A fresh instance replaces any earlier one. If both loads below fail, getProperties
        // returns an empty set, not null.
        _properties = new Properties();
        try {
            // The leading slash resolves the name against the classpath root.
            // A missing resource makes load throw, which leads to the file fallback.
            _properties.load(AppProperties.class
                    .getResourceAsStream("/"+fileName));
        } catch (Exception e) {
        	// try to load from real file
        	try {
        		// A relative name resolves against the working directory.
        		_properties.load(new FileInputStream(fileName));
        	}
        	catch (Exception e2) {
        		// no need to display anything, it's fine..
        	}
        }
    }
    //--------------------------------------------------------
    /**
     * Saves a properties file, only if it already exists.
     * 
     * The comments to be written to the file to indicate the purpose
     *           of the property file.
     */
    public static void saveProperties (String fileName, String comments ) {
        // Nothing is saved before loadProperties has run.
        if (_properties == null) {
            return;
        }

        File file = new File(fileName);
        // An existing file is never created here; a missing one is skipped silently.
        if (!file.exists()) {
            return;
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            _properties.store(out, comments);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //--------------------------------------------------------
    /**
     * Returns the global properties instance, in the case users need to access properties directly
     * @return Properties the global properties instance
     */
    public static Properties getProperties () {
        return _properties;
    }
}
