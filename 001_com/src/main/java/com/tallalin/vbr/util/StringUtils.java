package com.tallalin.vbr.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Set of generic string utilities
 */
public class StringUtils {

	/**
	 * Falls back to "\n" when the line.separator property is absent.
	 */
	public static final String NEWLINE = System.getProperty("line.separator")!=null?System.getProperty("line.separator"):"\n";

	public static final String EMPTY_STRING = "";

    /**
     * Properties rejects null, so a null name or value throws NullPointerException. Pass "" as the
     * value to remove the name.
     */
    public static String replaceParameter( final String original, final String name, final String value ) {
        if( StringUtils.empty( original ) ) {
            return original;
        }

        final Properties paramProps = new Properties();
        paramProps.setProperty( name, value );

        return replaceParameters( original, paramProps );
    }

	/**
	 * Takes the original source string and replaces each occurence of the specified
     * target name with the corresponding value.  If the replacement is null or the empty string,
     * the occurences of the target are removed entirely from the source.
	 *
	 * @param original the string to be transformed
	 * @param paramProps the substitution target names and corresponding values (properties)
	 * @return the final string with each target's occurrences replaced if necessary
	 *
	 * @throws IllegalArgumentException if any target key is empty or null
	 */
	public static String replaceParameters(
	    final String original,
	    final Properties paramProps
	) {
	    // exclude the obvious trivial cases...
        if( StringUtils.empty( original ) || null == paramProps ||
            paramProps.isEmpty() ) {
            return original;
        }

        // two buffers are swapped between passes: the result of one
        // replacement pass becomes the source of the next one
        StringBuffer source = new StringBuffer( original );
        StringBuffer placement = new StringBuffer();

        Map.Entry paramEntry;
		String tgtName, tgtValue;
		int tgtLen, startInd, matchInd;
        boolean applyReplacement;
        // Targets are applied one after another in the table's hash order, and each pass scans the
        // output of the previous one. With a->b and b->c, "a" becomes either "b" or "c" depending
        // on that order.
        for( Iterator pitr = paramProps.entrySet().iterator(); pitr.hasNext(); ) {
            // Taken once per pass, because the source buffer changes only between passes.
            int len = source.length(); // retrieve the current source length
            paramEntry = (Map.Entry) pitr.next();
            tgtName = (String) paramEntry.getKey();
			if( StringUtils.empty( tgtName ) ) {
				throw new IllegalArgumentException( "Empty replacement target" );
			}

			tgtLen = tgtName.length();

            tgtValue = (String) paramEntry.getValue();
            applyReplacement = !StringUtils.empty( tgtValue );
            // The scan runs left to right without overlapping matches: replacing "aa" with "x" in
            // "aaa" gives "xa".
            for( startInd = 0; startInd < len; startInd = matchInd + tgtLen ) {
				matchInd = source.indexOf( tgtName, startInd );
				if( matchInd < 0 ) {
					placement.append( source.substring( startInd ) );
					break;
				}

                placement.append( source.substring( startInd, matchInd ) );
                if( applyReplacement ) {
                	placement.append( tgtValue );
                }
            }

			// No swap after the last pass, so the final result is left in placement.
			if( pitr.hasNext() ) {
				// recycle the old source buffer as the next placement buffer
                final StringBuffer tmp = source;
                source = placement;
                placement = tmp;
                len = placement.length();
                if( len > 0 ) {
                    placement.delete( 0, len );
                }
            }
		}

		return placement.toString();
	}

	public static Properties getProperties( final Map map ) {
		if( null == map ) {
			return null;
		}

        final Properties props = new Properties();
		Map.Entry entry;
		Object key, value;
		for( final Iterator itr = map.entrySet().iterator(); itr.hasNext(); ) {
			entry = (Map.Entry) itr.next();
			key = entry.getKey();
			value = entry.getValue();
			// Entries whose key or value is not a String are dropped without notice.
			if( key instanceof String && value instanceof String ) {
				props.setProperty( (String) key, (String) value );
			}
		}

		return props;
	}

	/**
	 * The result is trimmed, and ch counts from the start of the trimmed text: (" ab ", 0) gives
	 * "Ab". The length check uses the untrimmed string.
	 */
	public static String toUpperCase( final String s, final int ch )
			throws IllegalArgumentException {
		if ( null == s ) {
			throw new IllegalArgumentException( "source string may not be null" );
		} else if ( s.length() <= ch ) {
			throw new IllegalArgumentException( "source length must be longer than specified index" );
		} else {
            final StringBuffer sb = new StringBuffer( s.trim() );
            sb.setCharAt( ch, Character.toUpperCase( sb.charAt( ch ) ) );
            return sb.toString();
		}
	}

	public static String toLowerCase( final String s, final int ch )
			throws IllegalArgumentException {
		if ( null == s ) {
			throw new IllegalArgumentException( "source string may not be null" );
		} else if ( s.length() <= ch ) {
			throw new IllegalArgumentException( "source length must be longer than specified index" );
		} else {
            final StringBuffer sb = new StringBuffer( s.trim() );
            sb.setCharAt( ch, Character.toLowerCase( sb.charAt( ch ) ) );
            return sb.toString();
		}
	}
	
	/**
	 * Splits the string into a list of tokens at the given delimiters
	 */
	public static List toList( String list, String delim ){
	    // Each character of delim is a separator of its own. Empty tokens are skipped, so "a,,b"
	    // gives [a, b].
	    StringTokenizer st = new StringTokenizer(list, delim );
	    List tokens = new ArrayList();
	    while( st.hasMoreTokens() )
	        tokens.add( st.nextToken() );
	    
	    return tokens;
	}

	/**
     * Determines whether or not a string is empty, which means it's null
     * or 0 length.
     */
    public static boolean empty(final String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Determines whether or not a string is empty once its surrounding
     * whitespace is trimmed.
     */
    public static boolean emptyWithTrim(final String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Returns the stack trace of a throwable as a string.
     */
    public static String getStackTrace(final Throwable t) {
        java.io.StringWriter sw = new java.io.StringWriter();
        t.printStackTrace(new java.io.PrintWriter(sw));
        return sw.toString();
    }

    /**
     * Null-safe equivalent of String.equals(Object)
     */
    public static boolean equals(final String s1, final String s2) {
        return (s1 == null)?(s2 == null):s1.equals(s2);
    }

	/**
     * Returns the default encoding type as given by
     * <code>System.getProperty("file.encoding")</code>.
     */
    public static String getDefaultEncoding() {
        return System.getProperty("file.encoding");
    }

    /**
     * given the specified token separator and escape character, the given
     * String is parsed into a list of tokens, including empty tokens.
     * <p/>
     * escape characters are removed from the result; the character following
     * an escape character is taken literally.
     * <p/>
     * The result will be at least one token big (the whole String)
     *
     * @param str      the String to be parsed
     * @param sep      token separator
     * @param escape   escape character
     * @return a list of empty or non-empty tokens
     */
    public static List getTokens(final String str, final char sep, final char escape) {
        // With sep '/' and escape '\', "a/b\/c//" gives [a, b/c, "", ""]. An escape as the last
        // character is dropped.
        List tokens = new ArrayList();
        StringBuffer token = new StringBuffer();
        boolean escaping = false;
        char cur;
        for (int idx = 0, count = str.length(); idx < count; idx++) {
            cur = str.charAt(idx);
            if (escaping) {
                token.append(cur);
                escaping = false;
            } else if (cur == escape) {
                escaping = true;
            } else if (cur == sep) {
                tokens.add(token.toString());
                token.setLength(0);
            } else {
                token.append(cur);
            }
        }
        // The last token is always added, so "" gives [""] and a trailing separator adds an empty
        // token.
        tokens.add(token.toString());
        return tokens;
    }

    /**
	 * Command line tool to assist in testing of String Utils methods...
	 */
	public static void main( String[] args ) {
        System.out.println( "Default encoding is " + getDefaultEncoding() );
        System.out.println( "Default date format is " +
                (new SimpleDateFormat()).toPattern() );
        long now = System.currentTimeMillis();
        System.out.println( "Current time in ms since epoch is " + now );
        System.out.println( "Corresponding date is " + new Date( now ) );
        if( args.length < 2 ) {
            displayUsage();
            return;
        }

        // relax the args processing -- no code-driven validation (or assistance)
        if( "getTokens".equals( args[ 0 ] ) ) {
            for( int i = 1; i < args.length; i++ ) {
                System.out.println( "args[" + i + "] tokens: " + getTokens( args[ i ], '/', '\\' ) );
            }
        } else if( "replaceParameters".equals( args[ 0 ] ) ) {
            final String source = args[ 1 ];
            final Properties props = new Properties();
            // Pairs start at args[2]/args[3]. A trailing key with no value is ignored.
            for( int i = 3; i < args.length; i+=2 ) {
                props.setProperty( args[i - 1], args[ i ] );
            }

            System.out.println( replaceParameters( source, props ) );
        }
    }

    protected static void displayUsage() {
        System.out.println();
        System.out.println( "Usage : java " +
        	(StringUtils.class).getName() + " command" );
        System.out.println();
        System.out.println( "Commands:" );
        System.out.println( "\tgetTokens arg1 arg2..." );
        System.out.println( "\treplaceParameters original key1 val1 key2 val2..." );
    }
}
