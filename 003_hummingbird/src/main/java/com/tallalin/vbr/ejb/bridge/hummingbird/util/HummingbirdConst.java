/*
 * Collects the string and numeric constants the bridge uses, grouped into nested interfaces whose
 * fields are implicitly public, static and final. Property holds keys starting with % in its
 * CM-specific groups and plain upper-case names in its DM-specific groups. The other groups hold
 * ids, form names, codes and labels. Rights and TrusteeFlag are int bit masks that can be combined
 * with | and tested with &, while Status, CmsType and FolderID values are strings, so they must be
 * compared with equals rather than ==.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.util;

public interface HummingbirdConst
{
	//
	// Properties
	//
	public interface Property
	{
		//
		// CM-specific folder properties (String)
		//
		public static final String $_TARGET_LIBRARY = "%TARGET_LIBRARY";
		public static final String $_HAS_SUBFOLDERS = "%HAS_SUBFOLDERS";
		public static final String $_DOCS_LIBRARY_NAME = "%DOCS_LIBRARY_NAME";
		public static final String $_FORM_LIST_TYPE = "%FORM_LIST_TYPE";
		public static final String $_OBJECT_IDENTIFIER = "%OBJECT_IDENTIFIER";
		public static final String $_OBJECT_TYPE_ID = "%OBJECT_TYPE_ID";
		public static final String $_FORM_NAME = "%FORM_NAME";              // an internal form name
		public static final String $_FORM_TITLE = "%FORM_TITLE";
		public static final String $_FORM_DEFAULT_PRIMARY = "%FORM_DEFAULT_PRIMARY";
		public static final String $_FORM_DEFINITION = "%FORM_DEFINITION";

		//
		// CM-specific document properties (String)
		//
		public static final String $_DOCUMENT_NUMBER = "%DOCUMENT_NUMBER";
		/**
		 * The key "%VERSION_ID" is a different string from the plain VERSION_ID key below, so the
		 * two never name the same entry in one property map.
		 */
		public static final String $_VERSION_ID = "%VERSION_ID";
		public static final String $_CONTENT = "%CONTENT";
		public static final String $_STATUS = "%STATUS";
		public static final String $_UNLOCK = "%UNLOCK";                    // force document unlock
		public static final String $_EFFECTIVE_RIGHTS = "%EFFECTIVE_RIGHTS";
		public static final String $_FT_SCORE = "%FT_SCORE";                 // returns the score value of a fulltext callback
		public static final String $_CONTENTS_DIRECTIVE = "%CONTENTS_DIRECTIVE";
		public static final String $_CONTENTS_WHERE_USED = "%CONTENTS_WHERE_USED";
		public static final String $_LOCK_FOR_CHECKOUT = "%LOCK_FOR_CHECKOUT"; // simulates document check-out
		public static final String $_LOCK = "%LOCK";                            // simulates document lock

		//
		// DM-specific folder and document properties (String)
		//
		public static final String APP_ID = "APP_ID";
		/**
		 * DOCNUMBER and DOCNUM are two separate keys; ExtendedProperty.UNIQUE_ID reuses the DOCNUM
		 * string.
		 */
		public static final String DOCNUMBER = "DOCNUMBER";
		public static final String DOCNUM = "DOCNUM";
		public static final String DOCNAME = "DOCNAME";
		public static final String DISPLAYNAME = "DISPLAYNAME";
		public static final String NODE_TYPE = "NODE_TYPE";
		public static final String VERSION_TYPE = "VERSION_TYPE";
		public static final String VERSION_ID = "VERSION_ID";
		public static final String VERSION = "VERSION";                     // real version ID
		public static final String STATUS = "STATUS";                       // document status
		public static final String SUBVERSION = "SUBVERSION";
		public static final String VERSION_LABEL = "VERSION_LABEL";
		public static final String PARENT = "PARENT";
		public static final String PARENT_VERSION = "PARENT_VERSION";
		public static final String CREATION_DATE = "CREATION_DATE";
		public static final String AUTHOR_ID = "AUTHOR_ID";
		public static final String LASTEDITDATE = "LASTEDITDATE";
		public static final String LASTEDITTIME = "LASTEDITTIME";
		public static final String SYSTEM_ID = "SYSTEM_ID";
		public static final String TYPE_ID = "TYPE_ID";
		public static final String GROUP_ID = "GROUP_ID";
		public static final String USER_ID = "USER_ID";
		public static final String FULLTEXT_CONTENT = "FULLTEXT_CONTENT";   // full text document id
		public static final String FULLTEXT = "FULLTEXT";
		public static final String ABSTRACT = "ABSTRACT";

		// Document Security properties
		public static final String RETENTION = "RETENTION";
		public static final String DESCRIPTION = "DESCRIPTION";
		public static final String SECURITY = "SECURITY";
		public static final String STORAGE = "STORAGE";
	}

	//
	// Extended properties
	//
	public interface ExtendedProperty
	{
		/**
		 * This holds the same string as Property.DOCNUM, so a lookup by either constant reads the
		 * same entry.
		 */
		public static final String UNIQUE_ID = "DOCNUM";
		public static final String REVISION_DATETIME = "REVISION_DATETIME";
		public static final String CREATION_DATETIME = "CREATION_DATETIME";
	}

	//
	// Folders
	//
	public interface FolderID
	{
		/**
		 * The root id is a string, not a number; "-1".equals(id) identifies the root folder.
		 */
		public static final String ROOT = "-1";
	}

	//
	// Hummingbird forms
	//
	public interface Form
	{
		public static final String CYD_CMNGROUPS = "cyd_cmngroups";
		public static final String CYD_CMNPEOPLE = "cyd_cmnpeople";
	}

	//
	// Other
	//
	public interface FormListType
	{
		public static final String PROFILE = "%PROFILE";
		public static final String SEARCH = "%SEARCH";
		public static final String HITLIST = "%HITLIST";
	}

	//
	// Hummingbird Network Types
	//
	public interface NetworkType
	{
		/**
		 * These values are declared short, and 0, 1, 2 and 8 leave gaps, so they cannot serve as
		 * dense array indexes.
		 */
		public static final short LIBRARY = 0;
		public static final short NETWARE_BINDERY = 1;
		public static final short NETWARE_NDS = 2;
		public static final short MICROSOFT_NETWORK = 8;
	}

	//
	// Object Types
	//
	public interface ObjectType
	{
		public static final String ROOT_OBJECTS = "RootObjects";
		public static final String ROOT_OBJECTS_COLLECTION = "RootObjectsCollection";
		public static final String CONTENTS_COLLECTION = "ContentsCollection";
		public static final String DOCS_FORMS_LIST = "DocsFormsList";
		public static final String DOCS_FORM = "DocsForm";
		public static final String PROFILE = "Profile";
		public static final String CONTENT_ITEM = "ContentItem";
	}

	//
	// System Application ID
	//
	public interface SystemAppID
	{
		public static final String FOLDER = "FOLDER";
	}

	//
	// System Type ID
	//
	public interface SystemTypeID
	{
		public static final String FOLDER = "FOLDER";
	}

	//
	// CMS Data Types
	//
	public interface CmsType
	{
		/**
		 * The codes are strings, and the set skips 3 and jumps to 99 for DATETIME, so a numeric
		 * range check over 0 to 4 would miss DATETIME.
		 */
		public static final String VARCHAR = "0";
		public static final String DATE = "1";
		public static final String TIME = "2";
		public static final String INTEGER = "4";
		public static final String DATETIME = "99";
	}

	//
	// Search Ids
	//
	public interface Search
	{
		public static final String VERSIONS_SEARCH = "VersionsSearch";      // pseudo search id
	}

	//
	// Trustee Flags
	//
	public interface TrusteeFlag
	{
		/**
		 * UNKNOWN is zero, so (flags & UNKNOWN) is always 0 and a bit test cannot detect it; only
		 * flags == UNKNOWN does.
		 */
		public static final int UNKNOWN = 0x0000;
		public static final int GROUP   = 0x0001;
		public static final int PERSON  = 0x0002;
	}

	//
	// Access Rights
	//
	public interface Rights
	{
		// Profile Rights
		public static final int PROFILE_VIEW = 0x0001;
		/**
		 * Each right is a distinct single bit from 0x0001 to 0x0200. For example, PROFILE_VIEW |
		 * DOCUMENT_VIEW | DOCUMENT_RETRIEVE is 0x000D, and all ten rights together make 0x03FF.
		 */
		public static final int PROFILE_EDIT = 0x0002;

		// Document Rights
		public static final int DOCUMENT_VIEW = 0x0004;
		public static final int DOCUMENT_RETRIEVE = 0x0008;
		public static final int DOCUMENT_EDIT = 0x0010;
		public static final int DOCUMENT_COPY = 0x0020;
		public static final int DOCUMENT_DELETE = 0x0040;

		// Access Control Rights
		public static final int ACCESS_CONTROL = 0x0080;

		// Brochure Rights
		public static final int ASSIGN_TO_FILE = 0x0100;

		// View Published Rights
		public static final int VIEW_PUBLISHED = 0x0200;
	}

	//
	// Document Status
	//
	public interface Status
	{
		/**
		 * The codes are strings, so a test reads Status.DELETED.equals(value), which is true only
		 * for "18".
		 */
		public static final String CHECKED_OUT = "3";                     // document is checked-out
		public static final String DELETED = "18";                        // document is deleted
		public static final String READ_ONLY = "19";                      // document is read only
	}

	//
	// Supported Databases
	//
	public interface DatabaseType
	{
		/**
		 * These three strings are the choices the bean info class hands to the tag editor for the
		 * DatabaseType property, so changing one changes the value offered there.
		 */
		public static final String MSSQL  = "MSSQL";
		public static final String ORACLE = "Oracle";
		public static final String SYBASE = "Sybase";
	}
}
