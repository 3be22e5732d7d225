package com.tallalin.vbr.util;

import java.util.Enumeration;
import java.util.Properties;

public class PrefixedProperties extends Properties
{
    /**
     * Constructor.
     * @param prop core properties set to base all prefixed properties on
     */
    public PrefixedProperties( Properties prop )
    {
        // Copies only the entries held directly in prop. Its defaults table is not copied.
        putAll( prop );
    }

    public boolean hasPrefix( String className )
    {
        Enumeration enumeration = propertyNames();
	while ( enumeration.hasMoreElements() ) {
	    String key = (String) enumeration.nextElement();
	    // A plain string-prefix test: "foo" also matches the key "foobar.x".
	    if ( key.startsWith( className ) )
	        return true;
	   }
           return false;
    }
    
    /**
     * collect the properties whose key starts with the prefix
     * @param prefix String to match at the front of key
     * @param stripPrefix whether to cut the prefix off the returned keys
     * @return Properties instance containing the matching properties
     */
    public Properties getPrefixedProperties( String prefix, boolean stripPrefix )
    {
        Properties props = new Properties( );

        Enumeration enumeration = propertyNames( );

        while ( enumeration.hasMoreElements( ) )
        {
            String key = (String) enumeration.nextElement( );

            // The match is not tied to a '.' boundary, so prefix "db" also selects "dburl".
            if ( key.startsWith( prefix ) )
            {
                if ( props == null )
                    props = new Properties();
                String newKey = key;
                if (stripPrefix) {
                    //remove specified prefix
                    newKey = newKey.substring( prefix.length() );

                    //remove separator
                    if ( newKey.startsWith( "." ) )
                        newKey = newKey.substring( 1 );
                }

                // Stripped keys can collide, for example "db.url" and "dburl" both become "url".
                // The last one enumerated wins.
                props.setProperty( newKey, getProperty( key ) );
            }
        }

        return props;
    }

    /**
     * Works on a copy, so the caller's Properties are left unchanged.
     */
    public static Properties stripPrefix( Properties prop, String prefix ){
        PrefixedProperties pprop = new PrefixedProperties( prop );
        return pprop.getPrefixedProperties( prefix, true );
    }
}
