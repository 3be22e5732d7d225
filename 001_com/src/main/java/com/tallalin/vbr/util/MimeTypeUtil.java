package com.tallalin.vbr.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * This class translates between mime-types and file extensions.
 * By default, it loads a properties file stored with this class that contains the list
 * of mime type mappings.  It also has methods to allow the mappings to be retrieved and modified,
 * or replaced completely.
 */
public class MimeTypeUtil implements Serializable
{
    static final long serialVersionUID = -775285035055128312L;
    private static final String MIMETYPE_MAPPING_RESOURCE = "mimetype_mapping.properties";
    private static final String DEFAULT_MIMETYPE = "application/octet-stream";
    private static final String DEFAULT_EXTENSION = "data";

    private Properties _mappings = null;

    public MimeTypeUtil()
    {
        // Load the static mapping file.
        loadDefaultMappings();
    }


    public void loadDefaultMappings()
    {
        // A new object replaces any mappings set earlier.
        _mappings = new Properties();

        try
        {
            // Read in the properties file stored with this class
            ClassLoader.getSystemClassLoader();
            // The resource is resolved relative to this class's package. If it is missing or
            // unreadable, the mappings stay empty and every lookup returns the defaults.
            _mappings.load(MimeTypeUtil.class.getResourceAsStream(MIMETYPE_MAPPING_RESOURCE));
        }
        catch (Exception e)
        {
            // The mappings stay empty if the resource cannot be read
        }
    }
    

    /**
     * Retrieve the mime type within the corresponding mimetype mapping file.
     * @param fileNameOrExtension The file's name or extension.  The last extension is used.
     * @return The mime type for the extension.
     */
    public String getMimeType(String fileNameOrExtension)
    {
        // Lookup the extension within the mapping file and return the
        // corresponding mime type
        // NOTE: Need to cover the case where the user passes a file name like "file.bmp"
        StringTokenizer st = new StringTokenizer(fileNameOrExtension, ".");
        String fileType = new String();

        while (st.hasMoreTokens())
        {
            // Only the last dot-separated part is kept: 'Report.Final.PDF' gives 'pdf', 'pdf'
            // stays 'pdf', and '' or '...' give an empty key.
            fileType = st.nextToken();
        }
        
        String extension = fileType.toLowerCase();
        // Only the lookup key is lowercased, so keys in the mapping file must be lowercase to be
        // found.
        String mimeType = _mappings.getProperty(extension);

        // Give a generic "unknown type" if this isn't defined.
        if (null == mimeType || mimeType.trim().length() == 0)
        {
            mimeType = DEFAULT_MIMETYPE;
        }
        
        return mimeType;
    }
    
    /**
     * Retrieve the extension within the corresponding mimetype mapping file.
     * @param mimeType The mime type to use when finding the corresponsing extension.
     * @return The first extension that maps to the given mimeType.
     */
    public String getExtension(String mimeType)
    {
        // Lookup the mime type
        if (_mappings.containsValue(mimeType))
        {
            // containsValue needs an exact-case match before the loop runs, and the loop then
            // compares ignoring case. When several extensions share a type, the one returned
            // depends on Properties enumeration order.
            Enumeration e = _mappings.propertyNames();

            while (e.hasMoreElements())
            {
                String propertyName = (String) e.nextElement();

                if (mimeType.equalsIgnoreCase(_mappings.getProperty(propertyName)))
                {
                    return propertyName;
                }
            }
        }

        return DEFAULT_EXTENSION;
    }

    
    /**
     * @return The mappings as a Properties object.
     */
    public Properties getMappings()
    {
        if (_mappings == null)
        {
            //  Load the static mapping file.
            loadDefaultMappings();
        }
        // This returns the live object, so changes to it affect this instance.
        return _mappings;
    }


    /**
     * Change the mappings to the new mappings.
     * @param mappings The new mappings.
     */
    public void setMappings(Properties mappings)
    {
        // The given object is stored as is, so later changes to it show here. Passing null makes
        // the next getMappings reload the defaults.
        _mappings = mappings;
    }
    
    
    public static void main(String[] args)
    {
        // Create the mapper utility
        MimeTypeUtil mimeTypeUtil = new MimeTypeUtil();

        // Display the initialize mappings
        Properties mappings = mimeTypeUtil.getMappings();
        System.out.println("Mappings: count="+mappings.size());
        Enumeration e = mappings.keys();
        while (e.hasMoreElements())
        {
            String key = (String)e.nextElement();
            String value = mappings.getProperty(key);
            System.out.println("\t'"+key+"' = '"+value+"'");
        }
        System.out.println("");

        // Display file type for supplied files
        if (args.length > 0)
        {
            System.out.println("getMimeType output:");
            for (int i=0; i<args.length; i++)
            {
                String filename = args[i];
                String mimetype = mimeTypeUtil.getMimeType(filename);
                System.out.println("\t'"+filename+"' -> '"+mimetype+"'");
            }
            System.out.println("");
        }

        // Add a new mapping to the mime-type
        System.out.println("Adding a new mapping 'test/test'");
        // mappings is this instance's own object, so the new entry is active already. setMappings
        // stores the same object again.
        mappings.setProperty("atest", "test/test");
        mimeTypeUtil.setMappings(mappings);

        System.out.println("Mappings: count="+mappings.size());
        e = mappings.keys();
        while (e.hasMoreElements())
        {
            String key = (String)e.nextElement();
            String value = mappings.getProperty(key);
            System.out.println("\t'"+key+"' = '"+value+"'");
        }
        System.out.println("");

        // Try out the new mime-type
        System.out.println("Test the new mapping:");
        String filename = "test.atest";
        String mimetype = mimeTypeUtil.getMimeType(filename);
        System.out.println("\t'"+filename+"' => '"+mimetype+"'");
        System.out.println("");

        System.out.println("Do an extension lookup:");
        String extension = "xml";
        mimetype = mimeTypeUtil.getMimeType(extension);
        // The round trip succeeds only if 'xml' is the first extension found for its type.
        String lookupExtension = mimeTypeUtil.getExtension(mimetype);
        System.out.println("\t'"+extension+"' => '"+mimetype+"' = '"+lookupExtension+"'");
        if (extension.equals(lookupExtension))
        {
            System.out.println("Extension lookup worked like a charm...");
        }
        else
        {
            System.out.println("Extension lookup failed...");
        }

    }
    
}
