package com.tallalin.vbr.client;

/**
 * This interface defines the possible extended data types.
 */
public interface IExtendedDataType {

	public static final int NONE = 0;
	public static final int USER = 1;
	public static final int GROUP = 2;
	public static final int USER_OR_GROUP = 3;
	public static final int WORKITEM_RESPONSE = 4;
	public static final int INTERNAL_ATTACHMENT = 5;
	public static final int EXTERNAL_ATTACHMENT = 6;
	public static final int NATIVE_ID = 7;
	public static final int REVISION_DATE = 8;
	public static final int CREATION_DATE = 9;
    public static final int UNIQUE_ID = 10;
    public static final int CONTENT_SIZE = 11;

    /**
     * Position i holds the name for value i. A new type must be appended at the index equal to its
     * constant.
     */
    public static final String[] EXTENDED_TYPE_STRINGS = {
        "NONE", 			// NONE
        "USER", 			// USER
        "GROUP",		    // GROUP
        "USER_OR_GROUP",	// USER_OR_GROUP
        "WORKITEM_RESPONSE",// WORKITEM_RESPONSE
        "INTERNAL_ATTACHMENT",// INTERNAL_ATTACHMENT
        "EXTERNAL_ATTACHMENT",// EXTERNAL_ATTACHMENT
        "NATIVE_ID",		// NATIVE_ID
        "REVISION_DATE",	// REVISION_DATE
        "CREATION_DATE",	// CREATION_DATE
        "UNIQUE_ID",        // UNIQUE_ID
        "CONTENT_SIZE",     // CONTENT_SIZE
      };
	/**
	 * This class provides convenience methods for converting between extended 
	 * data types and their textual representations. 
	 */
	public class Util {
	    
	    /**
	     * Converts an int extended data type to a String representation.
	     * @param dataType the int extended data type to convert
	     * @return the String representation of the DataType
	     */  
	    public static String toString(int dataType) {
	        String result = null;
	        
	        // Values outside 0 to 11 return null rather than throwing.
	        if (dataType >= 0 && dataType < EXTENDED_TYPE_STRINGS.length) {
	            result = EXTENDED_TYPE_STRINGS[dataType];
	        }
	        return result;
	    }
	
	    /**
	     * Converts a String extended data type to an int representation.
	     * @param dataType the String extended data type to convert
	     * @return the int representation of the DataType or -1 if no type was matched
	     */  
	    public static int fromString(String dataType) {
	        int result = -1;
	
	        // short cut out...
	        if (dataType == null) {
	            return result;
	        }
	
	        // The match is exact and case-sensitive. Null or unknown names return -1, e.g. "GROUP"
	        // gives 2.
	        for (int i = 0; i < EXTENDED_TYPE_STRINGS.length; i++) {
	            if (EXTENDED_TYPE_STRINGS[i].equals(dataType)) {
	                result = i;
	                break;
	            }
	        }
	        return result;
	    }
	}
}
