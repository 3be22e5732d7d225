package com.tallalin.vbr.ejb.bridge.contentmgr;

import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import com.tallalin.vbr.ejb.spi.BridgeFactory;
import com.tallalin.vbr.ejb.spi.IBridge;
import com.tallalin.vbr.ejb.util.DebugLog;

/**
 * ContentManger bridge factory.
 */
public class ContentMgrBridgeFactory extends BridgeFactory {
    /** Bridge type. */
    private final static String BRIDGE_TYPE = "ContentMgr";

    /** System ID. */
    private String _systemID = null;

    /** Repository description. */
    private String _description = null;

    /** Bridge configuration. */
    private BridgeConfig _config = null;

    /** Constructor. */
    public ContentMgrBridgeFactory() {
    }

    /**
     * Create the bridge.
     * @param sessionID 	Session id.
     * @param systemID		System id.
     * @param config 		The bridge configuration.
     */
    @Override
    public IBridge createBridge(long sessionID, String systemID, BridgeConfig config)
			   throws BridgeCreationException {
	    // Stored on the factory, not on the bridge, so each call replaces the system ID left by
	    // the previous call. getSystemID() therefore reports whichever call most recently created
	    // a bridge. This assignment must stay ahead of the constructor call below, which reads the
	    // value back through getSystemID() rather than using the argument directly.
	    _systemID = systemID;
	    IBridge bridge = null;

	    // Read before the component ID check, so a config that is rejected below still replaces
	    // the description later returned by getRepositoryDescription(). A null config fails here
	    // with a NullPointerException rather than a BridgeCreationException.
	    _description = config.getDescription();

	    // if the Component Id of the bridge config object is not right, then throw exception.
        if (!config.getComponentID().equals("com.tallalin.vbr.ejb.bridge.contentmgr.ContentMgrBridge")) {
		    // The component ID must equal the fully qualified name of ContentMgrBridge exactly,
		    // including case and package. Moving or renaming that class means changing this
		    // literal as well. Because equals is called on the config's value, a null component ID
		    // raises a NullPointerException instead of this exception.
		    BridgeCreationException e =
            	    new BridgeCreationException(ConnectorResources.COEN_MSG_CONNECTOR_CONFIG_OBJ_NOT_RIGHT.toString());
		    // Logs under the caller's session ID with the same resource entry that supplies the
		    // exception text, so the log line and the client's message carry the same wording. The
		    // log call has to come before the throw, since nothing after the throw runs.
		    DebugLog.log(sessionID, this.getClass(), 1,
                    	    ConnectorResources.COEN_MSG_CONNECTOR_CONFIG_OBJ_NOT_RIGHT);
        	throw e;
    	    }

	    // getSystemID() returns the value assigned at the top of this method, so the bridge
	    // receives the systemID argument of this call. The config is passed on as received, after
	    // it has passed the component ID check.
	    bridge = new ContentMgrBridge(getSystemID(), sessionID, config,
        		getRepositoryProfile());

	    // A new bridge is built on every call. The factory keeps no reference to it, so nothing is
	    // shared between bridges except the factory fields above.
	    return bridge;
    }

    /**
         * Gets whether or not the repository supports query.
         * @return	the whether or not the repository supports query.
         */
    @Override
    public boolean getCanQuery()
    {
        // Every capability getter in this class returns a constant. None depends on the config,
        // system ID or session given to createBridge(), so every bridge from this factory reports
        // the same capabilities.
        return true;
    }

    /**
         * Gets whether or not the repository supports queryProperties.
         * @return	the whether or not the repository supports queryProperties.
         */
    @Override
    public boolean getCanQueryProperties()
    {
        // While this is true, getCanQueryPropertiesSingleWildcard() and
        // getCanQueryPropertiesMultiWildcard() must also return true, as their contracts require.
        return true;
    }

    /**
         * Gets whether or not the repository supports queryFullText.
         * @return	the whether or not the repository supports queryFullText.
         */
    @Override
    public boolean getCanQueryFullText()
    {
        // While this is true, getCanQueryFullTextSingleWildcard() and
        // getCanQueryFullTextMultiWildcard() must also return true, as their contracts require.
        return true;
    }

    /**
	 * Gets whether or not the repository supports queryPropertiesAndFullText
	 * @return	the whether or not the repository supports queryPropertiesAndFullText
	 */
    @Override
    public boolean getCanQueryPropertiesAndFullText( )
        {
        return true;
    }

    /**
         * Whether or not the repository supports the use of the VbrAndOperatorExpression class
         * within query expression objects.
         * @return	the whether or not the repository supports the use of the VbrAndOperatorExpression class.
         * @see com.tallalin.vbr.datatypes.VbrAndOperatorExpression
         */
    @Override
    public boolean getCanQueryPropertiesAnd()
    {
        return true;
    }

    /**
         * Whether or not the repository supports the use of the VbrOrOperatorExpression class
         * within query expression objects.
         * @return	the whether or not the repository supports the use of the VbrOrOperatorExpression class.
         * @see com.tallalin.vbr.datatypes.VbrOrOperatorExpression
         */
    @Override
    public boolean getCanQueryPropertiesOr()
    {
        return true;
    }

    /**
         * Whether or not the repository supports the use of wildcard characters via the
         * VbrLikeOperatorExpression class within query expression objects.
         * @return	the whether or not the repository supports the use of wildcard characters via the
         * 			VbrLikeOperatorExpression class.
         * @see com.tallalin.vbr.datatypes.VbrLikeOperatorExpression
         */
    @Override
    public boolean getCanQueryPropertiesLike()
    {
        return true;
    }

    /**
         * Whether or not the repository can use the VbrNotOperatorExpression class within queries.
         * @return	the whether or not the repository can use the VbrNotOperatorExpression class.
         * @see com.tallalin.vbr.datatypes.VbrNotOperatorExpression
         */
    @Override
    public boolean getCanQueryPropertiesNot()
    {
        // Also relied on by getCanQueryPropertiesNestedGrouping(), whose contract requires NOT
        // support whenever nested grouping is reported.
        return true;
    }

    /**
         * Whether or not the repository can use the VbrGroupingOperatorExpression class within queries.
         * @return	the whether or not the repository can use the VbrGroupingOperatorExpression class.
         * @see com.tallalin.vbr.datatypes.VbrGroupingOperatorExpression
         */
    @Override
    public boolean getCanQueryPropertiesGrouping()
    {
        // getCanQueryPropertiesNestedGrouping() returns true, and its contract depends on this
        // flag staying true.
        return true;
    }

    /**
        * Whether or not the repository can use the VbrGroupingOperatorExpression class within queries,
        * and can use multiple nested VbrGroupingOperatorExpression objects in a
        * queryProperties call.  This is a nested
        * parenthetical expression such as ( (expression 1) OR (expression 2) ) AND (expression 3).
        * If this value is true, then getCanQueryPropertiesGrouping() must return true.
        * <p>
        * If the ContentMgr repository supports nested grouping, then it must also support
        * the logical NOT operation (non-negated).
        * @return	the whether or not the repository can use the VbrGroupingOperatorExpression
        *		class within queries and can use multiple nested VbrGroupingOperatorExpression objects in a
        *		queryProperties call
        * @see com.tallalin.vbr.datatypes.VbrGroupingOperatorExpression
        */
    @Override
    public boolean getCanQueryPropertiesNestedGrouping()
    {
        // This may stay true only while getCanQueryPropertiesGrouping() and
        // getCanQueryPropertiesNot() also return true, as the contract above requires. Both
        // currently do, so turning either of them off means turning this off too.
        return true;
    }

    /**
        * Whether or not the repository can perform a queryFullText() operation using a single word
        * search (no boolean operators).
        * @return	the whether or not the repository can perform a queryFullText() operation using a single word
        *		search.
        */
    @Override
    public boolean getCanQueryFullTextWord()
    {
        return true;
    }

    /**
        * Whether or not the repository can perform a queryFullText() operation using a String
        * bounded by straight double quotes.  If so, the ContentMgr full-text
        * index must also be able to return full-text contents that fulfill a phrase query so that the
        * phrase returned follows all the phrase query rules of position and matching the phrase
        * submitted.
        * <p>
        * @return	the whether or not the repository can perform a queryFullText() operation that
        *		is a String bounded by double quotes.
        */
    @Override
    public boolean getCanQueryFullTextPhrase()
    {
        return true;
    }

    /**
        * Whether or not the repository can perform a queryFullText() operation using the VbrAndOperatorExpression class,
        * representing a logical AND of its two operands.
        * @return	the whether or not the repository can perform a queryFullText() operation using the
        *		VbrAndOperatorExpression class.
        * @see com.tallalin.vbr.datatypes.VbrAndOperatorExpression
        */
    @Override
    public boolean getCanQueryFullTextAnd()
    {
        return true;
    }

    /**
        * Whether or not the repository can perform a queryFullText() operation using the VbrOrOperatorExpression class,
        * representing a logical OR of its two operands.
        * @return	the whether or not the repository can perform a queryFullText() operation using the
        *		VbrOrOperatorExpression class.
        * @see com.tallalin.vbr.datatypes.VbrOrOperatorExpression
        */
    @Override
    public boolean getCanQueryFullTextOr()
    {
        return true;
    }

    /**
        * Whether or not the repository can perform a queryFullText() operation using the VbrNotOperatorExpression class,
        * representing a logical NOT (negated) of its single operand.
        * @return	the whether or not the repository can perform a queryFullText() operation using the
        *		VbrNotOperatorExpression class.
        * @see com.tallalin.vbr.datatypes.VbrNotOperatorExpression
        */
    @Override
    public boolean getCanQueryFullTextNot()
    {
        return true;
    }

    /**
        * Whether or not the repository can perform a queryFullText() operation using the
        * VbrGroupingOperatorExpression class, representing a single logical grouping expression of a query.
        * @return	the whether or not the repository can perform a queryFullText() operation using the
        *		VbrGroupingOperatorExpression class.
        * @see com.tallalin.vbr.datatypes.VbrGroupingOperatorExpression
        */
    @Override
    public boolean getCanQueryFullTextGrouping()
    {
        // Kept false together with getCanQueryFullTextNestedGrouping(). Full-text grouping is
        // reported as unsupported even though full-text AND, OR and NOT are supported.
        return false;
    }

    /**
        * Whether or not the repository supports multiple nested grouping of sub-expressions within a
        * queryFullText() expression. This is using the VbrGroupingOpearatorExpression class nested in OR and
        * AND expressions and joined with other queried properties values (NOT, AND, c ).
        * <P>
        * If the repository can support queryFullText() operations with multiple/nested grouping expressions,
        * then it also must support grouping via the logical NOT operator.
        * <P>
        * @return	the whether or not the repository supports multiple nested grouping of
        *		sub-expressions within a queryFullText() expression.
        * @see com.tallalin.vbr.datatypes.VbrGroupingOperatorExpression
        */
    @Override
    public boolean getCanQueryFullTextNestedGrouping()
    {
        // If this becomes true, getCanQueryFullTextGrouping() must also return true, and
        // getCanQueryFullTextNot() must keep returning true. Today both grouping flags for full
        // text are false together.
        return false;
    }

    /**
        * Boolean indicating whether or not the repository support using the VbrContentOperatorExpression
        * class in the query parameter of queryProperties().
        * @return	the whether or not the repository support using the VbrContentOperatorExpression
        *		class in the query parameter of queryProperties().
        * @see com.tallalin.vbr.datatypes.VbrContentOperatorExpression
        */
    @Override
    public boolean getCanQueryContentClass()
    {
        return true;
    }

    /**
        * Boolean indicating whether or not the repository supports using the VbrContainingFolderOperatorExpression
        * class in the query parameter of queryProperties()
        * <P>
        * @return	the whether or not the repository supports using the VbrContainingFolderOperatorExpression
        *		class in the query parameter of queryProperties().
        */
    @Override
    public boolean getCanQueryContainingFolder()
    {
        return false;
    }

    /**
        * Boolean indicating if the repository supports limiting the number of returned results on
        * a query that passes a positive value to the VbrContentOperatorExpression class' setMaxRecords().
        * <P>
        * @return	the whether or not the repository supports limiting the number of returned results on
        * a query that passes a positive value to the VbrContentOperatorExpression class' setMaxRecords()
        */
    @Override
    public boolean getCanQueryMaxRecords()
    {
        // Reports that a positive value passed to setMaxRecords() is honoured. This is a separate
        // setting from the fixed value returned by getQueryMaxRecords().
        return true;
    }

    /**
        * 	Boolean indicating if the repository supports the single-character wildcard on full text searches.
        * NOTE: All content management systems that report getCanQueryFullText()
        *	as true must support the single-character wildcard.
        * @return	the whether or not the repository supports the single-character wildcard on
        *		full text searches
        */
    @Override
    public boolean getCanQueryFullTextSingleWildcard()
    {
        // Must stay true as long as getCanQueryFullText() returns true.
        return true;
    }

    /**
        * 	Boolean indicating if the repository supports the multi-character wildcard on full text searches.
        * NOTE: All content management systems that report getCanQueryFullText()
        *	as true must support the multi-character wildcard.
        * @return	the whether or not the repository supports the multi-character wildcard on
        *		full text searches
        */
    @Override
    public boolean getCanQueryFullTextMultiWildcard()
    {
        // Must stay true as long as getCanQueryFullText() returns true.
        return true;
    }

    /**
        * 	Boolean indicating if the repository supports the single-character wildcard on property searches.
        * NOTE: All content management systems that report getCanQueryProperties()
        *	as true must support the single-character wildcard.
        * @return	the whether or not the repository supports the single-character wildcard on
        *		property searches.
        */
    @Override
    public boolean getCanQueryPropertiesSingleWildcard()
    {
        // Must stay true as long as getCanQueryProperties() returns true.
        return true;
    }

    /**
        * 	Boolean indicating if the repository supports the multi-character wildcard on property searches.
        * NOTE: All content management systems that report getCanQueryProperties()
        *	as true must support the multi-character wildcard.
        * @return	the whether or not the repository supports the multi-character wildcard on
        *		property searches.
        */
    @Override
    public boolean getCanQueryPropertiesMultiWildcard()
    {
        // Must stay true as long as getCanQueryProperties() returns true.
        return true;
    }

    /**
        * Whether or not the repository supports changing passwords for non-administrators.
        * <P>
        * @return	the whether or not the repository supports changing passwords
        */
    @Override
    public boolean getCanUpdatePasswords()
    {
        return true;
    }

    /**
        * Whether or not the repository supports listing the users.
        * <P>
        * @return	the whether or not the repository supports listing the users
        */
    @Override
    public boolean getCanListUsers()
    {
        return true;
    }

    /**
        * Whether or not the repository supports listing the user groups.
        * <P>
        * @return	the whether or not the repository supports listing the user groups
        */
    @Override
    public boolean getCanListGroups()
    {
        return true;
    }

    /**
        * Whether or not the repository supports content classing itself.
        * <P>
        * @return	the whether or not the repository supports content classing itself.
        */
    @Override
    public boolean getUsesContentClasses()
    {
        return true;
    }

    /**
        * Whether or not the repository supports listing content classes.
        * <P>
        * @return	the whether or not the repository supports listing content classes
        */
    @Override
    public boolean getCanListContentClasses()
    {
        return true;
    }

    /**
        * Whether or not the repository supports folders.
        * <P>
        * @return	the whether or not the repository supports folders.
        */
    @Override
    public boolean getUsesFolders()
    {
        return true;
    }

    /**
        * Whether or not the repository supports content folders having properties themselves.
        * <P>
        * @return	the whether or not the repository supports content folders having properties themselves.
        */
    @Override
    public boolean getUsesFolderProperties()
    {
        return true;
    }

    /**
        * Whether or not the repository supports content folders having a content class.
        * <P>
        * @return	the whether or not the repository supports content folders having a content class.
        */
    @Override
    public boolean getFoldersUseContentClasses()
    {
        return true;
    }

    /**
        * Whether or not the repository allows content to be added to a folder that is not currently
        * filed in any other folder.
        * <P>
        * @return	the whether or not the repository allows content to be added to a folder that is not
        *		currently filed in any other folder.
        */
    @Override
    public boolean getContentOnlyInFolder()
    {
        return true;
    }

    /**
        * Whether or not the repository supports sub-folders.
        * <P>
        * @return	the whether or not the repository supports sub-folders
        */
    @Override
    public boolean getSupportsSubFolders()
    {
        return true;
    }

    /**
        * Whether or not the repository supports content items having multiple content files.
        * <P>
        * @return	the whether or not the repository supports content items having multiple content files
        */
    @Override
    public boolean getCanMultiFileContent()
    {
        return true;
    }

    /**
        * Whether or not the repository supports folders having multiple content files.
        * <P>
        * @return	the whether or not the repository supports folders having multiple content files
        */
    @Override
    public boolean getCanMultiFileFolders()
    {
        return true;
    }

    /**
        * Whether or not the repository supports content versioning.
        * <P>
        * @return	the whether or not the repository supports content versioning.
        */
    @Override
    public boolean getUsesVersions()
    {
        return true;
    }	// getUsesVersions()

    /**
        * Whether or not the repository has page-level support for multi-page content.
        * Examples include content that has table-of-contents type nodes and nodes with multiple pages.
        * <P>
        * @return	the whether or not the repository has page-level support for multi-page content.
        */
    @Override
    public boolean getUsesPages()
    {
        return true;
    }	// getUsesPages()

    /**
        * Whether or not the repository supports creating content items in the repository.
        * <P>
        * @return	the whether or not the repository supports creating content items in the repository.
        */
    @Override
    public boolean getCanCreateContent()
    {
        return true;
    }	// getCanCreateContent()

    /**
        * Whether or not the repository supports creating content items in the repository with multiple content files.
        * Multi-part content is an example of content having multiple files.
        * <P>
        * @return	the whether or not the repository supports creating content items in the repository with
        *		multiple content files
        */
    @Override
    public boolean getCanCreateMultiFileContent()
    {
        return true;
    }	// getCanCreateMultiFileContent()

    /**
        * Whether or not the repository requires a folder object when creating
        * a content  object.
        * <P>
        * @return	the whether or not the repository requires a folder object when creating
        * a content  object.
        */
    @Override
    public boolean getFolderRequiredToCreateContent()
    {
        // Content can be created without a folder. getDoesContentQueryRequireFolder() likewise
        // returns false, so folders are optional for both creating and querying content.
        return false;
    }	// getFolderRequiredToCreateContent()

    /**
        * Whether or not the repository supports updating the metadata of a content item in the repository.
        * <P>
        * @return	the whether or not the repository supports updating the metadata of a content item in the repository.
        */
    @Override
    public boolean getCanUpdateContent()
    {
        return true;
    }	// getCanUpdateContent()

    /**
        * Whether or not the repository supports deleting a content item residing in the repository.
        * <P>
        * @return	the whether or not the repository supports deleting a content item residing in the repository.
        */
    @Override
    public boolean getCanDeleteContent()
    {
        return true;
    }	// getCanDeleteContent()

    /**
        * Whether or not the repository supports updating the native content of a content item in the repository.
        * Examples include MOD (Add Content to an existing document in ContentMgr, Documentum),
        * checkin(), CIN (ContentMgr), and FIN (CMS).
        * <P>
        * @return	the whether or not the repository supports updating the native content of a content item
        *		in the repository.
        */
    @Override
    public boolean getCanUpdateNativeContent()
    {
        return true;
    }	// getCanUpdateNativeContent()

    /**
        * Whether or not the repository supports filing content into folders that already exist in the
        * repository.
        * <P>
        * @return	the whether or not the repository supports filing content into folders that already exist
        *		in the repository.
        */
    @Override
    public boolean getCanFileContent()
    {
        return true;
    }

    /**
        * Whether or not the repository supports unfilling content from folders that already exist in the
        * repository.
        * <P>
        * @return	the whether or not the repository supports unfilling content from folders that already
        *		exist in the repository.
        */
    @Override
    public boolean getCanUnfileContent()
    {
        return true;
    }


    /**
        * Whether or not the repository supports creating new folders in the repository.
        * <P>
        * @return	the whether or not the repository supports creating new folders in the repository.
        */
    @Override
    public boolean getCanCreateFolders()
    {
        return true;
    }	// getCanCreateFolders()

    /**
        * Whether or not the repository supports updating/modifying the properties of a folder residing in the repository.
        * <P>
        * @return	the whether or not the repository supports updating/modifying the properties of a folder
        *		residing in the repository.
        */
    @Override
    public boolean getCanUpdateFolders()
    {
        return true;
    }	// getCanUpdateFolders()

    /**
        * Whether or not the repository supports deleting a folder residing in the repository.
        * <P>
        * @return	the whether or not the repository supports deleting a folder residing in the repository.
        */
    @Override
    public boolean getCanDeleteFolders()
    {
        return true;
    }	// getCanDeleteFolders()

    /**
        * Whether or not the repository supports filing folders into other folders in the repository.
        * <P>
        * @return	the whether or not the repository supports filing folders into other folders in the repository.
        */
    @Override
    public boolean getCanFileFolders()
    {
        return true;
    }	// getCanFileFolders()

    /**
        * Whether or not the repository supports unfilling folders from other folders in the repository.
        * <P>
        * @return	the whether or not the repository supports unfilling folders from other folders in the repository.
        */
    @Override
    public boolean getCanUnfileFolders()
    {
        return true;
    }	// getCanUnfileFolders()

    /**
        * Whether or not the repository supports listing folders in which a content item is filed.
        * <P>
        * @return	the whether or not the repository supports listing folders in which a content item is filed.
        */
    @Override
    public boolean getCanListFoldersFiledInForContent()
    {
        return true;
    }	// getCanListFoldersFiledInForContent()

    /**
        * Whether or not the repository supports listing folders in which a folder is filed.
        * <P>
        * @return	the whether or not the repository supports listing folders in which a folder is filed
        */
    @Override
    public boolean getCanListFoldersFiledInForFolders()
    {
        return true;
    }	// getCanListFoldersFiledInForFolders()

    /**
        * Whether or not the repository supports listing the full path from the top of the
        * respository's system folder structure (most optimal is an absolute path from root)
        * to folders themselves.
        * <P>
        * @return	the whether or not the repository supports listing the full path from the top of the
        *		respository's system folder structure (most optimal is an absolute path from root)
        *		to folders themselves.
        */
    @Override
    public boolean getCanListPathsForFolders()
    {
        // Folder paths are not listed even though folders, sub-folders and folder filing are all
        // reported as supported.
        return false;
    }	// getCanListPathsForFolders()

    /**
        * Whether or not the repository uses any type of security layer for restricting access to content.
        * Either basic or advanced.
        * <P>
        * @return	the whether or not the repository uses any type of security layer for restricting access to content.
        */
    @Override
    public boolean getUsesSecurityForContent()
    {
        return true;
    }

    /**
        * Whether or not the repository supports updating the security for content items from the client API.
        * Updating security through special content classes is not supported by this bridge API.
        * <P>
        * @return	the whether or not the repository supports updating the security for content items.
        */
    @Override
    public boolean getCanUpdateContentSecurity( )
        {
        // False even though getUsesSecurityForContent() returns true. Content security is reported
        // as present but cannot be updated through the client API.
        return false;
    }

    /**
        * Whether or not the repository has advanced security that specifies complex access permissions
        * beyond read and write on the content level.
        * <P>
        * @return	the whether or not the repository uses security supporting complex access permissions.
        */
    @Override
    public boolean getUsesAdvancedSecurityForContent()
    {
        // Advanced and simple content security are reported as exclusive of each other: this flag
        // is true and getUsesSimpleSecurityForContent() is false.
        return true;
    }
        /**
        * Whether or not the repository has simple security that specifies simple access permissions
        * on the content level. Examples are read, write, delete.
        * <P>
        * @return	the whether or not the repository uses security supporting simple access permissions.
        */
    @Override
    public boolean getUsesSimpleSecurityForContent()
    {
        return false;
    }
    /**
        * Whether or not the repository uses any type of security layer for restricting access to folders.
        * Either basic or advanced.
        * <P>
        * @return	the whether or not the repository uses any type of security layer for restricting access to folders.
        */
    @Override
    public boolean getUsesSecurityForFolders()
    {
        return true;
    }	// getUsesSecurityForFolders()

    /**
        * Whether or not the repository supports updating security for folders.
        * <P>
        * @return	if the repository supports updating folder security.
        */
    @Override
    public boolean getCanUpdateFolderSecurity( )
        {
        // False even though getUsesSecurityForFolders() returns true. Folder security is reported
        // as present but cannot be updated.
        return false;
    }

    /**
        * Whether or not the repository uses advanced security for restricting access to folders.
        * <P>
        * @return	if the repository uses advanced security for folders.
        */
    @Override
    public boolean getUsesAdvancedSecurityForFolders()
    {
        // Mirrors the content settings: advanced folder security is true and simple folder
        // security is false.
        return true;
    }
        /**
        * Whether or not the repository uses simple security for restricting access to folders.
        * <P>
        * @return	if the repository uses simple security for folders.
        */
    @Override
    public boolean getUsesSimpleSecurityForFolders()
    {
        return false;
    }
    /**
        * Whether or not the repository supports checkin operations on the content level.
        * <P>
        * @return	if the repository supports checkin/checkout operations.
        */
    @Override
    public boolean getCanCheckinAndCheckout( )
        {
        // Checkout is reported as supported while cancelling one is not; see
        // getCanCancelCheckout().
        return true;
    }

    /**
        * Boolean indicating whether or not the repository required checked-out objects to be checked in before
        * its metadata can be updated.
        * @return	if checkin is required to update metadata
        */
    @Override
    public boolean getCheckinRequiredToUpdate( )
        {
        // Together with getCheckinRequiredToUpdateNativeContent(), this reports that neither
        // metadata nor native content updates need a prior checkin.
        return false;
    }

    /**
        * Boolean indicating whether or not the repository required checked-out objects to be checked in before
        * its native content can be updated.
        * @return	if checkin is required to update native content
        */
    @Override
    public boolean getCheckinRequiredToUpdateNativeContent( )
        {
        return false;
    }

    /**
        * Boolean indicating whether or not the repository supports undoing a checkout.
        * @return	if the repository supports undoing a checkout.
        */
    @Override
    public boolean getCanCancelCheckout( )
        {
        return false;
    }

    /**
        * Boolean indicating whether or not the repository supports multipart content.
        * @return	if the repository uses multipart content.
        */
    @Override
    public boolean getUsesMultipartContent( )
        {
        // The set, add and remove multipart flags that follow are all false, consistent with this
        // flag.
        return false;
    }

    /**
        * Boolean indicating whether or not the repository supports setting a multipart component on a content item.
        * @return	if the repository supports setting a multipart component on an item.
        */
    @Override
    public boolean getCanSetMultiPart( )
        {
        return false;
    }

    /**
        * Boolean indicating whether or not the repository supports adding a multipart component to content.
        * @return	if the repository supports adding a multipart component to an item.
        */
    @Override
    public boolean getCanAddMultiPart( )
        {
        return false;
    }

    /**
        * Boolean indicating whether or not the repository supports removing a multipart component from content.
        * @return	if the repository supports removing a multipart component from an item.
        */
    @Override
    public boolean getCanRemoveMultiPart( )
        {
        return false;
    }

    /**
        * Gets the maximum number of records to return from a query.
        * @return	the maximum number of returned records.
        */
    @Override
    public int getQueryMaxRecords()
    {
        // A fixed value, not read from the bridge configuration. It is the same for every config
        // passed to createBridge().
        return -1;
    }

    /**
        * Indicates if the repository supports annotations.
        * @return	true if the repository supports annotations
        */
    @Override
    public boolean getSupportsAnnotations()
    {
        return true;
    }

    /**
        * Indicates if the repository supports mime types.
        * @return	true if the repository supports mime type.
        */
    @Override
    public boolean getUsesMimeTypes()
    {
        return true;
    }

    /**
         * Returns the annotation types supported by the repository.
         * @return annotation types
         */
    @Override
    public int[] getSupportedAnnotationTypes()
    {
        // A new array is built on each call, so a caller that modifies the returned array does not
        // change what later callers receive.
        return (new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 });
    }

    /**
        * Returns the description of the repository.
        * @return the repository description, or an empty String if none is set.
        */
    public String getRepositoryDescription()
    {
        // The field is null until createBridge() has run, and a null description from the config
        // also leaves it null. Either way, callers of this method always get a non-null String.
        if (_description == null)
            return "";
        else
            return _description;
    }

    /**
         * Returns the system ID of the repository.
        * @return	The String representation of the repository's system ID.
         */
    @Override
    public String getSystemID()
    {
        // Null until createBridge() has run. After that it holds the systemID from the most recent
        // call on this factory instance, not necessarily the one used by a particular bridge.
        return _systemID;
    }

    /**
         * Returns the type of the repository.
        * @return	The String representation of the repository type.
         */
    @Override
    public String getRepositoryType()
    {
        // Constant for every instance and independent of the config, unlike the system ID and
        // description.
        return( BRIDGE_TYPE );
    }

    /**
         * Whether the repository returns relevancy scores for query-result
         * records returned from a fulltext search.
         *
         * @return	   	boolean	True if the repository returns relevancy scores
         */
    @Override
    public boolean getUsesRelevancyScores()
    {
        return false;
    }

    /**
     * Returns true if a ContentMgr repository will allow the deleteFolder()
     * operation on only empty folders.  Returns false if a repository will
     * allow MOST folders to be deleted, even if they aren't empty.
     * <P>
     * @return	   	boolean	true if a repository will allow empty folders to be deleted.
     */
    @Override
    public boolean getCanDeleteOnlyEmptyFolders()
    {
        // Returning false reports that deleteFolder() is not limited to empty folders.
        return false;
    }

    /**
     * Whether or not the repository can have it's VbrContent object's content class changed.  This is
     * the ability to change, add or remove the content class associated with a VbrContent object.
     * <p>
     * @return	   	boolean	True if content class can be changed.
     */
    @Override
    public boolean getCanModifyContentClassOnContent()
    {
        // The content class of an existing VbrContent object cannot be changed, added or removed,
        // even though content classes are used and listed.
        return false;
    }

    /**
     * Indicates whether a repository's queryContent functions require the specification of a VbrFolder object.
     * <p>
     * @return	   	whether the queryContent functions require specification of a VbrFolder object.
     */
    @Override
    public boolean getDoesContentQueryRequireFolder()
    {
            return false;
    }

    /**
     * Indicates whether a repository's queryContent functions require the specification of a VbrContentClass object.
     * <p>
     * @return	whether the queryContent functions require specification of a VbrContentClass object.
     */
    @Override
    public boolean getDoesContentQueryRequireItemClass()
    {
            return false;
    }

    /**
        * Tells whether or not this repository supports workflow.
        * @return	The whether or not this repository supports workflow.
        */
    @Override
    public boolean getSupportsWorkflow()
    {
            return true;
    }

    /**
        * Tells whether or not this repository supports listing the users within a work queue.
        * @return	The whether or not this repository supports listing the users within a work queue.
        */
    @Override
    public boolean getCanListWorkQueueUsers()
    {
            return true;
    }

    /**
        * Tells whether or not this repository supports listing the groups within a work queue.
        * @return	The whether or not this repository supports listing the groups within a work queue.
        */
    @Override
    public boolean getCanListWorkQueueGroups()
    {
            return true;
    }

    /**
        * Tells whether or not this repository supports getContainingWorkQueue() for identifying
        * the queue in which a work item resides, or if the value will need to be specified by other means.
        * @return	The whether or not this repository supports getContainingWorkQueue()
        */
    @Override
    public boolean getCanIdentifyQueueFromWorkItem()
    {
            // False means the containing work queue has to be supplied by other means rather than
            // obtained through getContainingWorkQueue().
            return false;
    }

    /**
        * Tells whether or not this repository supports work queue containable property
        * descriptions that need to be loaded.
        * @return	The whether or not this repository supports describing work queue
        *		containable properties.
        */
    @Override
    public boolean getSupportsWorkQueueContainablePropertyDescriptions()
    {
            return false;
    }

    /**
        * Whether or not the repository supports querying using a work item class.
        * @return	the whether or not the repository supports querying using a work item class
        */
    @Override
    public boolean getCanQueryUsingWorkItemClass()
    {
        return true;
    }

    /**
        * Whether or not the repository supports querying using a containing work queue.
        * @return	the whether or not the repository supports querying using a containing work queue
        */
    @Override
    public boolean getCanQueryUsingContainingWorkQueue()
    {
        return true;
    }

    /**
     * Indicates whether a repository's queryWork functions require the specification of a work queue.
     * <p>
     * @return	   	whether the queryWork functions require specification of a work queue.
        */
    @Override
    public boolean getDoesWorkQueryRequireQueue()
    {
            return false;
    }

    /**
     * Indicates whether a repository's queryWork functions require the specification of a work item class.
     * <p>
     * @return	whether the queryWork functions require specification of a work item class.
     */
    @Override
    public boolean getDoesWorkQueryRequireItemClass()
    {
            return false;
    }

    /**
     * Indicates whether a repository uses VbrWorkItemClass objects.
     * <p>
     * @return	whether the repository uses VbrWorkItemClass objects.
     */
    @Override
    public boolean getUsesWorkItemClasses()
    {
            return true;
    }

    /**
     * Indicates whether a repository can list the available VbrWorkItemClass objects.
     * <p>
     * @return	whether the repository can list the available VbrWorkItemClass objects.
     */
    @Override
    public boolean getCanListWorkItemClasses()
    {
            return true;
    }

    /**
     * Indicates whether a repository uses VbrWorkQueueProperties objects.
     * <p>
     * @return	whether the repository uses VbrWorkQueueProperties objects.
     */
    @Override
    public boolean getUsesWorkQueueProperties()
    {
            return false;
    }

    /**
     * Indicates whether a repository supports sub-work queues.  A sub-work queue is one that has
     * a parent work queue.
     * <p>
     * @return	whether the repository supports sub-work queues.
     */
    @Override
    public boolean getSupportsSubQueues()
    {
            return false;
    }

    /**
     * Indicates whether a repository supports creating work items.
     * <p>
     * @return	whether the repository supports creating work items.
     */
    @Override
    public boolean getCanCreateWorkItems()
    {
            return true;
    }

    /**
     * Indicates whether a repository supports updating work item properties.
     * <p>
     * @return	whether the repository supports updating work item properties.
     */
    @Override
    public boolean getCanUpdateWorkItems()
    {
            return true;
    }

    /**
     * Indicates whether a repository requires locking a work item for updates.
     * <p>
     * @return	whether the repository requires locking a work item for updates.
     */
    @Override
    public boolean getLockRequiredForWorkItemUpdates()
    {
            // No lock is needed to update a work item. This matches getCanUnlockWorkItems()
            // returning false.
            return false;
    }

    /**
     * Indicates whether a repository supports unlocking work items.
     * <p>
     * @return	whether the repository supports unlocking work items.
     */
    @Override
    public boolean getCanUnlockWorkItems()
    {
            return false;
    }

    /**
     * Indicates whether a repository supports setting custom work item properties
     * on a new work item.
     * <p>
     * @return	whether the repository supports setting custom work item properties.
     */
    @Override
    public boolean getSupportsCustomWorkItemProperties()
    {
            // New work items accept only the standard properties, even though creating and
            // updating work items are both supported.
            return false;
    }

    /**
     * Indicates whether a repository allows completing a work item.
     * @return	whether the repository allows completing work.
     */
    @Override
    public boolean getCanCompleteWorkItems()
    {
            return true;
    }

    /**
     * Indicates whether a repository, when a work item is successfully completed, creates a new work
     * item in the appropriate work queue.
     * @return	whether the repository creates a new work item when work is completed.
     */
    @Override
    public boolean getCreatesNewWorkItemOnCompletion()
    {
            return true;
    }

    /**
     * Indicates whether a repository allows the determination of new work items
     * on work item creation.
     * @return	whether the repository allows the determination of new work items on create.
     */
    @Override
    public boolean getCanDetermineNewWorkItemsOnCreate()
    {
            return true;
    }

    /**
     * Indicates whether a repository will allow changing the name of work items created.
     * @return	whether the repository can rename a WorkItem via updateWorkItem.
     */
    @Override
    public boolean getCanUpdateWorkItemName()
    {
            // Work item names are fixed once created; updateWorkItem is reported as unable to
            // rename them.
            return false;
    }

}
