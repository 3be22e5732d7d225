package com.tallalin.vbr.ejb.bridge.soapbridge;

import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.client.RepositoryProfile;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.spi.BridgeFactory;
import com.tallalin.vbr.ejb.spi.IBridge;
import com.tallalin.vbr.ejb.spi.ISPIBridge;
import com.tallalin.vbr.ejb.util.DebugLog;

/**
 * Creates SOAP bridge proxies and answers capability questions from the repository profile fetched
 * by the most recent createBridge call. The instance is stateful: each call to createBridge
 * overwrites the system ID and the profile. Nothing here synchronizes those two fields, so threads
 * sharing one instance can read values that come from different calls.
 */
public class SOAPBridgeFactory extends BridgeFactory
{
	//the remote system's ID
	protected String _systemID = null;
	//the remote repository profile object
	protected RepositoryProfile _profile = null;

	public SOAPBridgeFactory ()
	{
		super();
	}

	/* NOTE: the returned object is a proxy to the remote bridge.
	 */
	public IBridge createBridge (long objectId, String systemID ,
											BridgeConfig bridgeConfig)
			throws BridgeCreationException
	{
		DebugLog.log(objectId, getClass(), 0,
						"WSBridgeFactory createBridge called...");
        //store the system ID
        _systemID = systemID;
		//create the remote bridge proxy
		ISPIBridge bridge = SOAPBridge.getProxy(objectId, systemID, bridgeConfig);
		//get the remote repository profile to pass back to usage components
		try
		{
			// The profile is fetched once, here, and kept. Every capability getter below reuses
			// this object instead of asking the bridge again.
			_profile = bridge.getRepositoryProfile();
		}
		catch (Exception e)
		{
			// Any exception from the remote call, including runtime ones, is wrapped, and the
			// proxy just created is not returned.
			throw new BridgeCreationException("The following exception occurred while calling getRepositoryProfile ",e);
		 }

		return bridge;
	}

	/**
	 * Get the remote repository's profile
	 */
	public final RepositoryProfile getRemoteRepositoryProfile ()
	{
		// Every capability getter goes through this final method. It returns null until
		// createBridge has fetched a profile.
		return _profile;
	}

	/**
	 * Indicate whether this repository supports queries
	 */
	public boolean getCanQuery	()
	{
		// Like every profile getter below, this throws NullPointerException when called before
		// createBridge has fetched a profile.
		return getRemoteRepositoryProfile().getCanQuery();
	}

	/**
	 * Indicate whether this repository supports property queries
	 */
	public boolean getCanQueryProperties	()
	{
		return getRemoteRepositoryProfile().getCanQueryProperties();
	}

	/**
	 * Indicate whether this repository supports full-text queries
	 */
	public boolean getCanQueryFullText	()
	{
		return getRemoteRepositoryProfile().getCanQueryFullText();
	}

	/**
	 * Indicate whether this repository supports queries with a combination of
	 * properties and full-text
	 */
	public boolean getCanQueryPropertiesAndFullText	()
	{
		return getRemoteRepositoryProfile().getCanQueryPropertiesAndFullText();
	}

	/**
	 * Indicate whether this repository supports a property query with an
	 * AND clause
	 */
	public boolean getCanQueryPropertiesAnd	()
	{
		return getRemoteRepositoryProfile().getCanQueryPropertiesAnd();
	}

	/**
	 * Indicate whether this repository supports a property query with an
	 * OR clause
	 */
	public boolean getCanQueryPropertiesOr	()
	{
		return getRemoteRepositoryProfile().getCanQueryPropertiesOr();
	}

	/**
	 * Indicate whether this repository supports the LIKE clause in property
	 * queries
	 */
	public boolean getCanQueryPropertiesLike	()
	{
		return getRemoteRepositoryProfile().getCanQueryPropertiesLike();
	}

	/**
	 * Indicate whether this repository supports the NOT clause in property
	 * queries
	 */
	public boolean getCanQueryPropertiesNot	()
	{
		return getRemoteRepositoryProfile().getCanQueryPropertiesNot();
	}

	/**
	 * Indicate whether this repository supports grouping of clauses in
	 * property queries
	 */
	public boolean getCanQueryPropertiesGrouping	()
	{
		return getRemoteRepositoryProfile().getCanQueryPropertiesGrouping();
	}

	/**
	 * Indicate whether this repository supports nested grouping of clauses
	 * in property queries
	 */
	public boolean getCanQueryPropertiesNestedGrouping	()
	{
		return getRemoteRepositoryProfile().getCanQueryPropertiesNestedGrouping();
	}

	/**
	 * Indicate whether this repository supports full-text queries with a single
	 * word
	 */
	public boolean getCanQueryFullTextWord	()
	{
		return getRemoteRepositoryProfile().getCanQueryFullTextWord();
	}

	/**
	 * Indicate whether this repository supports full-text queries with a phrase
	 */
	public boolean getCanQueryFullTextPhrase	()
	{
		return getRemoteRepositoryProfile().getCanQueryFullTextPhrase();
	}

	/**
	 * Indicate whether this repository supports full-text queries with an AND
	 * clause
	 */
	public boolean getCanQueryFullTextAnd	()
	{
		return getRemoteRepositoryProfile().getCanQueryFullTextAnd();
	}

	/**
	 * Indicate whether this repository supports full-text queries with an OR
	 * clause
	 */
	public boolean getCanQueryFullTextOr	()
	{
		return getRemoteRepositoryProfile().getCanQueryFullTextOr();
	}

	/**
	 * Indicate whether this repository supports full-text queries with a NOT
	 * clause
	 */
	public boolean getCanQueryFullTextNot	()
	{
		return getRemoteRepositoryProfile().getCanQueryFullTextNot();
	}

	/**
	 * Indicate whether this repository supports grouping of clauses in
	 * full-text queries
	 */
	public boolean getCanQueryFullTextGrouping	()
	{
		return getRemoteRepositoryProfile().getCanQueryFullTextGrouping();
	}

	/**
	 * Indicate whether this repository supports nested grouping of clauses in
	 * full-text queries
	 */
	public boolean getCanQueryFullTextNestedGrouping	()
	{
		return getRemoteRepositoryProfile().getCanQueryFullTextNestedGrouping();
	}

	/**
	 * Indicate whether current repository uses content classes and supports
	 * querying by the class
	 */
	public boolean getCanQueryContentClass	()
	{
		return getRemoteRepositoryProfile().getCanQueryContentClass();
	}

	/**
	 * Indicate whether current repository can query using a containing folder
	 */
	public boolean getCanQueryContainingFolder	()
	{
		return getRemoteRepositoryProfile().getCanQueryContainingFolder();
	}

	/**
	 * Indicate whether current repository supports limiting the number of
	 * returned query results
	 */
	public boolean getCanQueryMaxRecords	()
	{
		return getRemoteRepositoryProfile().getCanQueryMaxRecords();
	}

	/**
	 * Indicates whether current repository supports a single wildcard
	 * in full-text queries
	 */
	public boolean getCanQueryFullTextSingleWildcard	()
	{
		return getRemoteRepositoryProfile().getCanQueryFullTextSingleWildcard();
	}

	/**
	 * Indicates whether current repository supports a multi wildcard
	 * in full-text queries
	 */
	public boolean getCanQueryFullTextMultiWildcard	()
	{
		return getRemoteRepositoryProfile().getCanQueryFullTextMultiWildcard();
	}

	/**
	 * Indicates whether current repository supports a single wildcard
	 * in property queries
	 */
	public boolean getCanQueryPropertiesSingleWildcard	()
	{
		return getRemoteRepositoryProfile().getCanQueryPropertiesSingleWildcard();
	}

	/**
	 * Indicates whether current repository supports a multi wildcard
	 * in property queries
	 */
	public boolean getCanQueryPropertiesMultiWildcard	()
	{
		return getRemoteRepositoryProfile().getCanQueryPropertiesMultiWildcard();
	}

	/**
	 * Indicates a list of literals that aren't allowed in property values
	 */
	public String[] getPropertyValueInvalidLiterals	()
	{
		// The array comes straight from the profile. This method makes no copy of its own.
		return getRemoteRepositoryProfile().getPropertyValueInvalidLiterals();
	}

	/**
	 * Indicates a list of literals that aren't allowed in query properties
	 * queries
	 */
	public String[] getQueryPropertiesInvalidLiterals	()
	{
		return getRemoteRepositoryProfile().getQueryPropertiesInvalidLiterals();
	}

	/**
	 * Indicates a list of literals that aren't allowed in query full-text
	 * queries
	 */
	public String[] getQueryFullTextInvalidLiterals	()
	{
		return getRemoteRepositoryProfile().getQueryFullTextInvalidLiterals();
	}

	/**
	 * Indicates whether the user's password can be updated
	 */
	public boolean getCanUpdatePasswords ()
	{
		// The user, group and password capabilities are read from the same cached profile as the
		// query capabilities above.
		return getRemoteRepositoryProfile().getCanUpdatePasswords();
	}

	/**
	 * Indicates whether the system will return a list of all available users
	 */
	public boolean getCanListUsers ()
	{
		return getRemoteRepositoryProfile().getCanListUsers();
	}

	/**
	 * Indicates whether the system will return a list of all available groups
	 */
	 public boolean getCanListGroups  ()
	{
		return getRemoteRepositoryProfile().getCanListGroups();
	}

	/**
	 * Indicates whether the repository uses content classes at all
	 */
	public boolean getUsesContentClasses	()
	{
		// The capabilities for content classes, folders and versions follow. Each is answered by
		// the profile fetched in createBridge.
		return getRemoteRepositoryProfile().getUsesContentClasses();
	}

	/**
	 * Indicates whether it's possible to create content with no content class
	 */
	public boolean getAllowsNullContentClass	()
	{
		return getRemoteRepositoryProfile().getAllowsNullContentClass();
	}

	/**
	 * Indicates whether the content classes can be listed from the underlying
	 * repository
	 */
	public boolean getCanListContentClasses	()
	{
		return getRemoteRepositoryProfile().getCanListContentClasses();
	}

	/**
	 * Indicates whether the repository uses folders at all
	 */
	public boolean getUsesFolders	()
	{
		return getRemoteRepositoryProfile().getUsesFolders();
	}

	/**
	 * Indicates whether folders have properties
	 */
	public boolean getUsesFolderProperties	()
	{
		return getRemoteRepositoryProfile().getUsesFolderProperties();
	}

	/**
	 * Indicates whether folders use content classes
	 */
	public boolean getFoldersUseContentClasses	()
	{
		return getRemoteRepositoryProfile().getFoldersUseContentClasses();
	}

	/**
	 * Indicates whether content can only be contained in folders
	 */
	public boolean getContentOnlyInFolder	()
	{
		return getRemoteRepositoryProfile().getContentOnlyInFolder();
	}

	/**
	 * Indicates whether this repository supports sub folders
	 */
	public boolean getSupportsSubFolders	()
	{
		return getRemoteRepositoryProfile().getSupportsSubFolders();
	}

	/**
	 * Indicates whether this repository can use multi-file content
	 */
	public boolean getCanMultiFileContent	()
	{
		return getRemoteRepositoryProfile().getCanMultiFileContent();
	}

	/**
	 * Indicates whether this repository can use multi-file folders
	 */
	public boolean getCanMultiFileFolders	()
	{
		return getRemoteRepositoryProfile().getCanMultiFileFolders();
	}

	/**
	 * Indicates whether this repository uses versions for content
	 */
	public boolean getUsesVersions	()
	{
		return getRemoteRepositoryProfile().getUsesVersions();
	}

	/**
	 * Indicates whether pages are used to determine the paging of
	 * multi-file content
	 */
	public boolean getUsesPages	()
	{
		return getRemoteRepositoryProfile().getUsesPages();
	}

	/**
	 * Indicates whether it's possible to create content using this profile
	 */
	public boolean getCanCreateContent	()
	{
		return getRemoteRepositoryProfile().getCanCreateContent();
	}

	/**
	 * Indicates whether it's possible to create multi-file content
	 */
	public boolean getCanCreateMultiFileContent	()
	{
		return getRemoteRepositoryProfile().getCanCreateMultiFileContent();
	}

	/**
	 * Indicates if a folder must be supplied when creating content
	 */
	public boolean getFolderRequiredToCreateContent	()
	{
		return getRemoteRepositoryProfile().getFolderRequiredToCreateContent();
	}

	/**
	 * Indicates if updating content is possible
	 */
	public boolean getCanUpdateContent	()
	{
		return getRemoteRepositoryProfile().getCanUpdateContent();
	}

    /**
     * Indicates whether the name of content can be updated, as reported by the cached profile.
     */
    public boolean getCanUpdateName   ()    {
    	return getRemoteRepositoryProfile().getCanUpdateName();
    }

	/**
	 * Indicates if updating content's native content (if any) is possible,
	 */
	public boolean getCanUpdateNativeContent	()
	{
		return getRemoteRepositoryProfile().getCanUpdateNativeContent();
	}

	/**
	 * Indicates if deleting content is possible
	 */
	public boolean getCanDeleteContent	()
	{
		return getRemoteRepositoryProfile().getCanDeleteContent();
	}

	/**
	 * Indicates whether filing content is possible
	 */
	public boolean getCanFileContent	()
	{
		return getRemoteRepositoryProfile().getCanFileContent();
	}

	/**
	 * Indicates whether unfiling content is possible
	 */
	public boolean getCanUnfileContent	()
	{
		return getRemoteRepositoryProfile().getCanUnfileContent();
	}


	/**
	 * Indicates if creating of folders is possible
	 */
	public boolean getCanCreateFolders	()
	{
		return getRemoteRepositoryProfile().getCanCreateFolders();
	}

	/**
	 * Indicates if updating of folders is possible
	 */
	public boolean getCanUpdateFolders	()
	{
		return getRemoteRepositoryProfile().getCanUpdateFolders();
	}

	/**
	 * Indicates if deleting folders is possible
	 */
	public boolean getCanDeleteFolders	()
	{
		return getRemoteRepositoryProfile().getCanDeleteFolders();
	}

	/**
	 * Indicates whether filing of folders is possible
	 */
	public boolean getCanFileFolders	()
	{
		return getRemoteRepositoryProfile().getCanFileFolders();
	}

	/**
	 * Indicates whether unfiling of folders is possible
	 */
	public boolean getCanUnfileFolders	()
	{
		return getRemoteRepositoryProfile().getCanUnfileFolders();
	}

	/**
	 * Indicates whether this repository can list the folders a particular
	 * item of content is filed in
	 */
	public boolean getCanListFoldersFiledInForContent	()
	{
		return getRemoteRepositoryProfile().getCanListFoldersFiledInForContent();
	}

	/**
	 * Indicates whether this repository can list the folders a particular
	 * folder is filed in
	 */
	public boolean getCanListFoldersFiledInForFolders	()
	{
		return getRemoteRepositoryProfile().getCanListFoldersFiledInForFolders();
	}

	/**
	 * Indicates if listing of folder paths is possible
	 */
	public boolean getCanListPathsForFolders	()
	{
		return getRemoteRepositoryProfile().getCanListPathsForFolders();
	}

	/**
	 * Indicates if this repository uses security (also called ACL's or
	 * permissions) for content
	 */
	public boolean getUsesSecurityForContent	()
	{
		// The security capabilities for content and for folders come in parallel sets of four
		// getters each.
		return getRemoteRepositoryProfile().getUsesSecurityForContent();
	}

	/**
	 * Indicates if this repository can update content's security
	 */
	public boolean getCanUpdateContentSecurity	()
	{
		return getRemoteRepositoryProfile().getCanUpdateContentSecurity();
	}

	/**
	 * Indicates if this repository's security for content includes advanced
	 * features that can be queried
	 */
	public boolean getUsesAdvancedSecurityForContent	()
	{
		return getRemoteRepositoryProfile().getUsesAdvancedSecurityForContent();
	}

	/**
	 * Indicates if this repository's security for content includes the simple
	 * read/deny list
	 */
	public boolean getUsesSimpleSecurityForContent	()
	{
		return getRemoteRepositoryProfile().getUsesSimpleSecurityForContent();
	}

	/**
	 * Indicates if this repository uses security (also called ACL's or
	 * permissions) for folders
	 */
	public boolean getUsesSecurityForFolders	()
	{
		return getRemoteRepositoryProfile().getUsesSecurityForFolders();
	}

	/**
	 * Indicates if this repository can update folders' security
	 */
	public boolean getCanUpdateFolderSecurity	()
	{
		return getRemoteRepositoryProfile().getCanUpdateFolderSecurity();
	}

	/**
	 * Indicates if this repository's security for folders includes advanced
	 * features that can be queried
	 */
	public boolean getUsesAdvancedSecurityForFolders	()
	{
		return getRemoteRepositoryProfile().getUsesAdvancedSecurityForFolders();
	}

	/**
	 * Indicates if this repository's security for folders includes the simple
	 * read/deny list
	 */
	public boolean getUsesSimpleSecurityForFolders	()
	{
		return getRemoteRepositoryProfile().getUsesSimpleSecurityForFolders();
	}

	/**
	 * Indicates whether this repository allows checkin and checkout operations
	 */
	public boolean getCanCheckinAndCheckout	()
	{
		// The checkin and checkout capabilities all come from the cached profile. None of them
		// checks the state of any content.
		return getRemoteRepositoryProfile().getCanCheckinAndCheckout();
	}

	/**
	 * Indicates whether this repository requires content to be checked out
	 * before property or multi-file updates
	 */
	public boolean getCheckinRequiredToUpdate	()
	{
		return getRemoteRepositoryProfile().getCheckinRequiredToUpdate();
	}

	/**
	 * Indicates whether this repository requires content to be checked out
	 * before native content updates
	 */
	public boolean getCheckinRequiredToUpdateNativeContent	()
	{
		return getRemoteRepositoryProfile().getCheckinRequiredToUpdateNativeContent();
	}

	/**
	 * Indicates whether this repository supports cancellation of checkouts
	 */
	public boolean getCanCancelCheckout	()
	{
		return getRemoteRepositoryProfile().getCanCancelCheckout();
	}


	/**
	 * Indicates whether this repository supports multipart content
	 */
	public boolean getUsesMultipartContent	()
	{
		return getRemoteRepositoryProfile().getUsesMultipartContent();
	}

	/**
	 * Indicates whether this repository allows set operations on multipart content
	 */
	public boolean getCanSetMultiPart	()
	{
		return getRemoteRepositoryProfile().getCanSetMultiPart();
	}

	/**
	 * Indicates whether this repository allows insert operations on multipart content
	 */
	public boolean getCanAddMultiPart	()
	{
		return getRemoteRepositoryProfile().getCanAddMultiPart();
	}

	/**
	 * Indicates whether this repository allows remove operations on multipart content
	 */
	public boolean getCanRemoveMultiPart	()
	{
		return getRemoteRepositoryProfile().getCanRemoveMultiPart();
	}

	/**
	 * Indicates whether this repository supports annotations
	 */
	public boolean getSupportsAnnotations ()
	{
		return getRemoteRepositoryProfile().getSupportsAnnotations();
	}

	/**
	 * Indicates the types of annotations the repository supports
	 */
	public int[] getSupportedAnnotationTypes ()
	{
		// The annotation type codes are passed through from the profile unchanged, with no copy
		// made here.
		return getRemoteRepositoryProfile().getSupportedAnnotationTypes();
	}

	/**
	 * Indicates the maximum number of records that can be requested
	 * for query results
	 */
	public int getQueryMaxRecords	()
	{
		// This limit is returned exactly as the profile reports it. No range check or default is
		// applied here.
		return getRemoteRepositoryProfile().getQueryMaxRecords();
	}

	/**
	 * Get the system ID this bridge was created for
	 */
	public String getSystemID ()
	{
		// Unlike the profile getters, this does not throw before createBridge. It returns null
		// until createBridge has been called.
		return _systemID;
	}

	/**
	 * Get the remote repository's type
	 */
	public String getRepositoryType ()
	{
		// The repository type comes from the remote profile, not from the bridge configuration.
		return getRemoteRepositoryProfile().getRepositoryType();
	}

	/**
	 * Does this repository define mime types for its managed documents
	 */
	 public boolean getUsesMimeTypes	()
	 {
		return getRemoteRepositoryProfile().getUsesMimeTypes();
	 }

	/**
	 * Do the document query result use relevancy scores
	 */
	 public boolean getUsesRelevancyScores	()
	 {
		return getRemoteRepositoryProfile().getUsesRelevancyScores();
	 }

	/**
	 * Can delete only empty folders, or can they be deleted with content and subfolders in them
	 * if not empty
	 */
	public boolean getCanDeleteOnlyEmptyFolders	()
	{
		return getRemoteRepositoryProfile().getCanDeleteOnlyEmptyFolders();
	}

	/**
	 * Is it possible to break the association between a piece of content and
	 * its containing content class?
	 */
	public boolean getCanModifyContentClassOnContent	()
	{
		return getRemoteRepositoryProfile().getCanModifyContentClassOnContent();
	}

	/**
	 * can this repository return renditions
	 */
	public boolean getSupportsRenditions	()
	{
		return getRemoteRepositoryProfile().getSupportsRenditions();
	}

	/**
	 * Can this repository create/update rendition requests
	 */
	public boolean getCanCreateRenditionRequests	()
	{
		return getRemoteRepositoryProfile().getCanCreateRenditionRequests();
	}

	/**
	 * Does this repository support asyncronous checkins and advanced checkin
	 * type determinations
	 */
	public boolean getSupportsAdvancedCheckinTypes	()
	{
		return getRemoteRepositoryProfile().getSupportsAdvancedCheckinTypes();
	}

	/**
	 * Does this repository support work items and work item queues.
	 */
	public boolean getSupportsWorkflow	()
	{
		// The workflow capabilities below all depend on the profile fetched in createBridge. Each
		// throws NullPointerException when called before that.
		return getRemoteRepositoryProfile().getSupportsWorkflow();
	}

	/**
	 * Indicates if the repository can determine a list of all users in
	 * work item queues.
	 */
	public boolean getCanListWorkQueueUsers	()
	{
		return getRemoteRepositoryProfile().getCanListWorkQueueUsers();
	}

	/**
	 * Indicates if the repository can determine a list of all groups in
	 * work item queues.
	 */
	public boolean getCanListWorkQueueGroups	()
	{
		return getRemoteRepositoryProfile().getCanListWorkQueueGroups();
	}

	/**
	 * Indicates if the repository can identify a work item's prent queue
	 * based on that work item object.
	 */
	public boolean getCanIdentifyQueueFromWorkItem	()
	{
		return getRemoteRepositoryProfile().getCanIdentifyQueueFromWorkItem();
	}

	/**
	 * Indicates if the repository provides information on descriptions
	 * that work items define as containable
	 */
	public boolean getSupportsWorkQueueContainablePropertyDescriptions	()
	{
		return getRemoteRepositoryProfile().getSupportsWorkQueueContainablePropertyDescriptions();
	}

	/**
	 * Indicates if the repository can query work items by the work
	 * item class of the items being queried for.
	 */
	public boolean getCanQueryUsingWorkItemClass	()
	{
		return getRemoteRepositoryProfile().getCanQueryUsingWorkItemClass();
	}

	/**
	 * Indicates if the repository supports querying work items by the
	 * queue that contains the queried for work items
	 */
	public boolean getCanQueryUsingContainingWorkQueue	()
	{
		return getRemoteRepositoryProfile().getCanQueryUsingContainingWorkQueue();
	}

	/**
	 * Indicates if the repository requires that a specific queue specify
	 * the queue to query in, or if work items can be searched against the
	 * entire repository.
	 */
	public boolean getDoesWorkQueryRequireQueue	()
	{
		return getRemoteRepositoryProfile().getDoesWorkQueryRequireQueue();
	}

	/**
	 * Indicates if the repository requires that a specific content query
	 * specify a folder to query in, or if all repository content can be
	 * queried
	 */
	public boolean getDoesContentQueryRequireFolder	()
	{
		return getRemoteRepositoryProfile().getDoesContentQueryRequireFolder();
	}

	/**
	 * Indicates if the repository requires that work queues specify the
	 * work item class they're searching when querying for work items.
	 */
	public boolean getDoesWorkQueryRequireItemClass	()
	{
		return getRemoteRepositoryProfile().getDoesWorkQueryRequireItemClass();
	}

	/**
	 * Indicates if the repository requires that content queries specify
	 * the content class for multi-class content queries.
	 */
	public boolean getDoesContentQueryRequireItemClass	()
	{
		return getRemoteRepositoryProfile().getDoesContentQueryRequireItemClass();
	}

	/**
	 * Indicates if the repository uses Work Item Classes.
	 */
	public boolean getUsesWorkItemClasses	()
	{
		return getRemoteRepositoryProfile().getUsesWorkItemClasses();
	}

	/**
	 * Indicates if the repository allows listing all Work Item Classes
	 */
	public boolean getCanListWorkItemClasses	()
	{
		return getRemoteRepositoryProfile().getCanListWorkItemClasses();
	}

	/**
	 * Indicates if the repository uses properties on its work item
	 * queues
	 */
	public boolean getUsesWorkQueueProperties	()
	{
		return getRemoteRepositoryProfile().getUsesWorkQueueProperties();
	}

	/**
	 * Indicates if the repository supports sub queues
	 */
	public boolean getSupportsSubQueues	()
	{
		return getRemoteRepositoryProfile().getSupportsSubQueues();
	}

	/**
	 * Indicates if the repository allows creating work items
	 */
	public boolean getCanCreateWorkItems	()
	{
		return getRemoteRepositoryProfile().getCanCreateWorkItems();
	}

	/**
	 * Indicates if the repository allows updating the content portion
	 * of work items
	 */
	public boolean getCanUpdateWorkItems	()
	{
		return getRemoteRepositoryProfile().getCanUpdateWorkItems();
	}

	/**
	 * Indicates if the repository allows completing work items, or only
	 * routing them.
	 */
	public boolean getCanCompleteWorkItems	()
	{
		return getRemoteRepositoryProfile().getCanCompleteWorkItems();
	}

	/**
	 * Indicates if the repository requires locking work items before
	 * updating them
	 */
	public boolean getLockRequiredForWorkItemUpdates	()
	{
		return getRemoteRepositoryProfile().getLockRequiredForWorkItemUpdates();
	}

	/**
	 * Indicates if the repository allows unlocking work items, so that
	 * other users can work on them
	 */
	public boolean getCanUnlockWorkItems	()
	{
		return getRemoteRepositoryProfile().getCanUnlockWorkItems();
	}

	/**
	 * Indicates if the repository allows updating work item properties
	 */
	public boolean getSupportsCustomWorkItemProperties	()
	{
		return getRemoteRepositoryProfile().getSupportsCustomWorkItemProperties();
	}

	/**
	 * Indicates if the repository returns new work items when a completion
	 * operation is performed
	 */
	public boolean getCreatesNewWorkItemOnCompletion	()
	{
		return getRemoteRepositoryProfile().getCreatesNewWorkItemOnCompletion();
	}

	/**
	 * Indicates if the repository specifies what new items would be created, for
	 * a completion operation to a work item currently in the repository
	 */
	public boolean getCanDetermineNewWorkItemsOnCreate	()
	{
		return getRemoteRepositoryProfile().getCanDetermineNewWorkItemsOnCreate();
	}

	/**
	 * Indicates if the repository allows for updating the name of work items
	 */
	public boolean getCanUpdateWorkItemName	()
	{
		return getRemoteRepositoryProfile().getCanUpdateWorkItemName();
	}
}
