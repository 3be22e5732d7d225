package com.tallalin.vbr.util;

import java.util.Properties;

/**
 * specialized Properties class that handles parameters embedded in properties
 * by doing a replacement of ${propname} from system properties.
 * If any parameter is not found, the replacement token is left in place,
 * for further interrogation. i.e. this class only replaces once.
 */
public class ParamProperties extends Properties {
    protected static final String PARAM_PREFIX = "${";
    protected static final String PARAM_POSTFIX = "}";

    /**
     * Only system properties are looked up, never the entries of this table.
     */
    protected String findReplacement( String paramName ){
        if( System.getProperties().containsKey( paramName ) )
            return System.getProperties().getProperty( paramName );
        else
            return null;
    }

    /**
     * evaluates the supplied string from a property, turning all parameter
     * or variable values into actual values. Proceeds from first to last param
     * value on the first read
     */
    protected String processParameters( String origin ){
        if( null == origin )
            return null;

        // With user.home=/home/x, "a${user.home}/b${nope}" becomes "a/home/x/b${nope}".
        int startIndex = origin.indexOf( PARAM_PREFIX );
        if( startIndex >= 0 ){
            int endIndex = origin.indexOf( PARAM_POSTFIX, startIndex + PARAM_PREFIX.length() );
            if( endIndex > 0 ){
                String prefix = "";
                if( startIndex > 0 )
                    prefix = origin.substring( 0, startIndex );
                String paramName = origin.substring( startIndex + PARAM_PREFIX.length(), endIndex );
                String paramValue = findReplacement( paramName );
                String replString;
                if( paramValue != null )
                    replString = prefix + paramValue;
                else
                    replString = prefix + PARAM_PREFIX + paramName + PARAM_POSTFIX;

                // eval the rest of the string...
                return replString + processParameters( origin.substring( endIndex + PARAM_POSTFIX.length() ) );
            }

            // We have a start param pending, with no more PARAM_POSTFIXes.
            // return the original whole string.
            return origin;
        }
        // Have not seen a PARAM_PREFIX, quit.  All our work is done!
        return origin;
    }

    /**
     * modified to evaluate parameters.
     */
    public String getProperty( String key ){
        // Expansion happens on every read. The stored value keeps its ${...} tokens.
        return processParameters( super.getProperty( key ) );
    }

}
