package com.tallalin.vbr.client;

import java.util.StringTokenizer;

/**
 * The IItemType interface identifies the four different types of items that can be part of
 * the VBR architecture.
 */
public interface IItemType {
	
	/**
	 * An undefined or invalid data type.
	 */
	public static final int UNDEFINED 	= 0;

	/**
	 * A piece of content.
	 */
	public static final int CONTENT 	= 1;

	/**
	 * A folder.
	 */
	public static final int FOLDER 		= 2;

	/**
	 * A work queue item.
	 */
	public static final int WORK_ITEM 	= 4;

	/**
	 * A work queue.
	 */
	public static final int WORK_QUEUE 	= 8;

	/**
	 * All four types of items.
	 */
	public static final int ANY_TYPE =
		CONTENT | FOLDER | WORK_ITEM | WORK_QUEUE;


	/**
	 * The String returned for CONTENT.
	 */
	public static final String CONTENT_STRING = "CONTENT";

	/**
	 * The String returned for FOLDER.
	 */
	public static final String FOLDER_STRING = "FOLDER";

	/**
	 * The String returned for WORK_ITEM.
	 */
	public static final String WORK_ITEM_STRING = "WORK_ITEM";

	/**
	 * The String returned for WORK_QUEUE.
	 */
	public static final String WORK_QUEUE_STRING = "WORK_QUEUE";

	/**
	 * The String returned for UNDEFINED.
	 */
	public static final String UNDEFINED_STRING = "UNDEFINED";
	/**
	 * Not in Util's name table, so fromString("ANY_TYPE") returns -1. Util.toString(ANY_TYPE)
	 * spells the bits out instead: "CONTENT|FOLDER|WORK_ITEM|WORK_QUEUE".
	 */
	public static final String ANY_STRING = "ANY_TYPE";

	/**
	 * Static helper methods for converting between ints and Strings.
	 */
	public static class Util
	{
		/**
		 * Entry i (1 to 4) stands for bit 2^(i-1), so the order must match the constant values:
		 * CONTENT 1, FOLDER 2, WORK_ITEM 4, WORK_QUEUE 8.
		 */
		protected static final String[] DATA_TYPE_STRINGS =
			new String[]{"UNDEFINED", "CONTENT", "FOLDER", "WORK_ITEM", "WORK_QUEUE"};

		/**
		 * Convert an int representing legal values to a String
		 *@param  types  the int
		 *@return        the String, or null if no known type bit is set
		 */
		public static String toString(int types)
		{
			
			if(types == UNDEFINED)
				return DATA_TYPE_STRINGS[0];
						
			StringBuffer buff = new StringBuffer();
			
			for (int i=1; i < DATA_TYPE_STRINGS.length; i++)
			{
				// Example: 5 gives "CONTENT|WORK_ITEM". Bits above WORK_QUEUE are ignored, so 16
				// alone gives null.
				if ((types & (int)Math.pow(2,i-1)) != 0)
				{
					if(buff.length() > 0)
						buff.append("|");

					buff.append(DATA_TYPE_STRINGS[i]);
				}
			}

			return buff.length() > 0 ? buff.toString() : null;
		}

		/**
		 * Convert a String back to an int
		 *@param  typesStr  a String representing supported item types
		 *@return           int the int, or -1 if no known type was found
		 */
		public static int fromString(String typesStr)
		{
			// "UNDEFINED" is recognised only as the whole string. A null argument throws
			// NullPointerException here.
			if(typesStr.equals(DATA_TYPE_STRINGS[0]))
				return UNDEFINED;
			
			StringTokenizer strTok =
				new StringTokenizer(typesStr,"|");
			
			int type = 0;			
				
				
			while(strTok.hasMoreTokens())
			{
				String t = strTok.nextToken();
				// Spaces around separators are allowed, so "CONTENT | FOLDER" gives 3. Unknown
				// tokens are skipped and repeated ones change nothing.
				t = t.trim();

				for (int i=1; i < DATA_TYPE_STRINGS.length; i++)
				{
					if(DATA_TYPE_STRINGS[i].equals(t))
					{
						type |= (int)Math.pow(2,i-1);					
						break;
					}
				}
			}
			
			// Returns -1 when no token matched, including for an empty string.
			return type != 0 ? type : -1;
		}
	}
}
