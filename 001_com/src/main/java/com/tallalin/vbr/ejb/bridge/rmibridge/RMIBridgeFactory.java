/*
 * Client-side bridge factory that builds an RMIBridge for a given bridge ID, system ID and
 * configuration, then asks that bridge's remote factory proxy for its RepositoryProfile and keeps
 * it. Nearly every other method is a one-line delegator that answers a capability question from
 * the stored profile, so createBridge must get through its remote fetch before any of them is
 * called; until then _profile is null and each delegator throws NullPointerException. getSystemID
 * is the one reader that uses the ID given to createBridge rather than the profile. All state
 * lives in three instance fields, and each createBridge call overwrites them.
 */
package com.tallalin.vbr.ejb.bridge.rmibridge;

import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.client.RepositoryProfile;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.spi.BridgeFactory;
import com.tallalin.vbr.ejb.spi.IBridge;

/**
 * An RMI wrapper around a bridge factory for a specific repository type.
 */
public class RMIBridgeFactory extends BridgeFactory
{
	/**
	 * Bridge built by the latest createBridge call; it is also the object returned to the caller,
	 * so this factory and its caller hold the same instance.
	 */
	RMIBridge			_rmiBridge		= null;
	/**
	 * ID passed to the latest createBridge; it is set before the remote call, so it keeps the new
	 * value even when fetching the profile fails.
	 */
	protected String	_systemID		= null;
	/**
	 * Profile fetched through the bridge's remote factory proxy; it stays null until a
	 * createBridge call gets through its fetch, and a later failed call leaves the previous
	 * profile in place.
	 */
	protected RepositoryProfile _profile= null;

	/**
	 * Steps run in a fixed order: record the ID, build the bridge, then fetch the profile. Any
	 * exception from the fetch, checked or runtime, becomes a BridgeCreationException whose
	 * message holds only that exception's string form; the bridge from that call is then not
	 * returned, though it stays in _rmiBridge.
	 */
	public IBridge createBridge(long bridgeID, String id, BridgeConfig config)
		throws BridgeCreationException
	{
		_systemID = id;
		_rmiBridge = new RMIBridge(bridgeID, id, config);
		try
		{
			// The proxy is asked for the profile only here; the delegators below call methods on
			// the object stored now rather than asking the proxy again.
			_profile = _rmiBridge.getRemoteFactoryProxy().getRepositoryProfile();
		}
		catch(Exception e)
		{
			throw new BridgeCreationException("The following exception occurred "+e);
		}
		return _rmiBridge;
	}

	//**************************************************************************************************
	//************* Proxy profile methods
	//**************************************************************************************************
	final public RepositoryProfile getRemoteRepositoryProfile()
	{
		// Final so subclasses cannot redirect the delegators below, which all read through this
		// method; it returns null until a createBridge call has fetched a profile.
		return _profile;
	}

	/**
	 * Each query flag is the profile's own answer with nothing combined here; for example
	 * getCanQueryPropertiesAndFullText is not computed as getCanQueryProperties &&
	 * getCanQueryFullText.
	 */
	public boolean getCanQuery()
	{
		return getRemoteRepositoryProfile().getCanQuery();
	}
	public boolean getCanQueryProperties()
	{
		return getRemoteRepositoryProfile().getCanQueryProperties();
	}
	public boolean getCanQueryFullText()
	{
		return getRemoteRepositoryProfile().getCanQueryFullText();
	}
	public boolean getCanQueryPropertiesAndFullText()
	{
		return getRemoteRepositoryProfile().getCanQueryPropertiesAndFullText();
	}
	/**
	 * The property-query operator flags (AND, OR, LIKE, NOT, grouping, nested grouping) are
	 * separate profile answers; no relation between them, such as nested grouping implying
	 * grouping, is enforced here.
	 */
	public boolean getCanQueryPropertiesAnd()
	{
		return getRemoteRepositoryProfile().getCanQueryPropertiesAnd();
	}
	public boolean getCanQueryPropertiesOr()
	{
		return getRemoteRepositoryProfile().getCanQueryPropertiesOr();
	}
	public boolean getCanQueryPropertiesLike()
	{
		return getRemoteRepositoryProfile().getCanQueryPropertiesLike();
	}
	public boolean getCanQueryPropertiesNot()
	{
		return getRemoteRepositoryProfile().getCanQueryPropertiesNot();
	}
	public boolean getCanQueryPropertiesGrouping()
	{
		return getRemoteRepositoryProfile().getCanQueryPropertiesGrouping();
	}
	public boolean getCanQueryPropertiesNestedGrouping()
	{
		return getRemoteRepositoryProfile().getCanQueryPropertiesNestedGrouping();
	}
	/**
	 * Full-text operator flags follow the same pattern as the property ones: one profile call
	 * each, nothing derived.
	 */
	public boolean getCanQueryFullTextWord()
	{
		return getRemoteRepositoryProfile().getCanQueryFullTextWord();
	}
	public boolean getCanQueryFullTextPhrase()
	{
		return getRemoteRepositoryProfile().getCanQueryFullTextPhrase();
	}
	public boolean getCanQueryFullTextAnd()
	{
		return getRemoteRepositoryProfile().getCanQueryFullTextAnd();
	}
	public boolean getCanQueryFullTextOr()
	{
		return getRemoteRepositoryProfile().getCanQueryFullTextOr();
	}
	public boolean getCanQueryFullTextNot()
	{
		return getRemoteRepositoryProfile().getCanQueryFullTextNot();
	}
	public boolean getCanQueryFullTextGrouping()
	{
		return getRemoteRepositoryProfile().getCanQueryFullTextGrouping();
	}
	public boolean getCanQueryFullTextNestedGrouping()
	{
		return getRemoteRepositoryProfile().getCanQueryFullTextNestedGrouping();
	}
	public boolean getCanQueryContentClass()
	{
		return getRemoteRepositoryProfile().getCanQueryContentClass();
	}
	public boolean getCanQueryContainingFolder()
	{
		return getRemoteRepositoryProfile().getCanQueryContainingFolder();
	}
	/**
	 * getCanQueryMaxRecords is only a flag, while getQueryMaxRecords further down returns the
	 * profile's number; both come from the same stored profile.
	 */
	public boolean getCanQueryMaxRecords()
	{
		return getRemoteRepositoryProfile().getCanQueryMaxRecords();
	}
	/**
	 * Wildcard support is reported per query kind (full text or properties) and per form (single
	 * or multi), giving four independent profile answers.
	 */
	public boolean getCanQueryFullTextSingleWildcard()
	{
		return getRemoteRepositoryProfile().getCanQueryFullTextSingleWildcard();
	}
	public boolean getCanQueryFullTextMultiWildcard()
	{
		return getRemoteRepositoryProfile().getCanQueryFullTextMultiWildcard();
	}
	public boolean getCanQueryPropertiesSingleWildcard()
	{
		return getRemoteRepositoryProfile().getCanQueryPropertiesSingleWildcard();
	}
	public boolean getCanQueryPropertiesMultiWildcard()
	{
		return getRemoteRepositoryProfile().getCanQueryPropertiesMultiWildcard();
	}
	/**
	 * The invalid-literal getters hand back the array the profile returns; whether it is shared,
	 * empty or null depends on RepositoryProfile, not on this class.
	 */
	public String[] getPropertyValueInvalidLiterals()
	{
		return getRemoteRepositoryProfile().getPropertyValueInvalidLiterals();
	}
	public String[] getQueryPropertiesInvalidLiterals()
	{
		return getRemoteRepositoryProfile().getQueryPropertiesInvalidLiterals();
	}
	public String[] getQueryFullTextInvalidLiterals()
	{
		return getRemoteRepositoryProfile().getQueryFullTextInvalidLiterals();
	}

	/**
	 * User, group and password flags come from the same profile object as the query flags, fetched
	 * in the one call made by createBridge.
	 */
	public boolean getCanUpdatePasswords()
	{
		return getRemoteRepositoryProfile().getCanUpdatePasswords();
	}
	public boolean getCanListUsers()
	{
		return getRemoteRepositoryProfile().getCanListUsers();
	}
	public boolean getCanListGroups()
	{
		return getRemoteRepositoryProfile().getCanListGroups();
	}
	/**
	 * getUsesContentClasses and getAllowsNullContentClass are separate answers, so a caller that
	 * needs both conditions must check both.
	 */
	public boolean getUsesContentClasses()
	{
		return getRemoteRepositoryProfile().getUsesContentClasses();
	}
	public boolean getAllowsNullContentClass()
	{
		return getRemoteRepositoryProfile().getAllowsNullContentClass();
	}
	public boolean getCanListContentClasses()
	{
		return getRemoteRepositoryProfile().getCanListContentClasses();
	}
	public boolean getUsesFolders()
	{
		return getRemoteRepositoryProfile().getUsesFolders();
	}
	public boolean getUsesFolderProperties()
	{
		return getRemoteRepositoryProfile().getUsesFolderProperties();
	}
	public boolean getFoldersUseContentClasses()
	{
		return getRemoteRepositoryProfile().getFoldersUseContentClasses();
	}
	public boolean getContentOnlyInFolder()
	{
		return getRemoteRepositoryProfile().getContentOnlyInFolder();
	}
	public boolean getSupportsSubFolders()
	{
		return getRemoteRepositoryProfile().getSupportsSubFolders();
	}
	public boolean getCanMultiFileContent()
	{
		return getRemoteRepositoryProfile().getCanMultiFileContent();
	}
	public boolean getCanMultiFileFolders()
	{
		return getRemoteRepositoryProfile().getCanMultiFileFolders();
	}
	public boolean getUsesVersions()
	{
		return getRemoteRepositoryProfile().getUsesVersions();
	}
	public boolean getUsesPages()
	{
		return getRemoteRepositoryProfile().getUsesPages();
	}
	/**
	 * Content lifecycle flags (create, update, delete, file, unfile) each map one-to-one onto the
	 * profile method of the same name.
	 */
	public boolean getCanCreateContent()
	{
		return getRemoteRepositoryProfile().getCanCreateContent();
	}
	public boolean getCanCreateMultiFileContent()
	{
		return getRemoteRepositoryProfile().getCanCreateMultiFileContent();
	}
	public boolean getFolderRequiredToCreateContent()
	{
		return getRemoteRepositoryProfile().getFolderRequiredToCreateContent();
	}
	public boolean getCanUpdateContent()
	{
		return getRemoteRepositoryProfile().getCanUpdateContent();
	}
	public boolean getCanUpdateName()
	{
		return getRemoteRepositoryProfile().getCanUpdateName();
	}
	public boolean getCanUpdateNativeContent()
	{
		return getRemoteRepositoryProfile().getCanUpdateNativeContent();
	}
	public boolean getCanDeleteContent()
	{
		return getRemoteRepositoryProfile().getCanDeleteContent();
	}
	public boolean getCanFileContent()
	{
		return getRemoteRepositoryProfile().getCanFileContent();
	}
	public boolean getCanUnfileContent()
	{
		return getRemoteRepositoryProfile().getCanUnfileContent();
	}
	/**
	 * Folder lifecycle flags mirror the content ones; getCanDeleteOnlyEmptyFolders further down
	 * qualifies getCanDeleteFolders but is read separately.
	 */
	public boolean getCanCreateFolders()
	{
		return getRemoteRepositoryProfile().getCanCreateFolders();
	}
	public boolean getCanUpdateFolders()
	{
		return getRemoteRepositoryProfile().getCanUpdateFolders();
	}
	public boolean getCanDeleteFolders()
	{
		return getRemoteRepositoryProfile().getCanDeleteFolders();
	}
	public boolean getCanFileFolders()
	{
		return getRemoteRepositoryProfile().getCanFileFolders();
	}
	public boolean getCanUnfileFolders()
	{
		return getRemoteRepositoryProfile().getCanUnfileFolders();
	}
	public boolean getCanListFoldersFiledInForContent()
	{
		return getRemoteRepositoryProfile().getCanListFoldersFiledInForContent();
	}
	public boolean getCanListFoldersFiledInForFolders()
	{
		return getRemoteRepositoryProfile().getCanListFoldersFiledInForFolders();
	}
	public boolean getCanListPathsForFolders()
	{
		return getRemoteRepositoryProfile().getCanListPathsForFolders();
	}
	/**
	 * Security flags are split by target (content or folders) and by model (advanced or simple);
	 * each is reported as the profile gives it, with no consistency check between them.
	 */
	public boolean getUsesSecurityForContent()
	{
		return getRemoteRepositoryProfile().getUsesSecurityForContent();
	}
	public boolean getCanUpdateContentSecurity()
	{
		return getRemoteRepositoryProfile().getCanUpdateContentSecurity();
	}
	public boolean getUsesAdvancedSecurityForContent()
	{
		return getRemoteRepositoryProfile().getUsesAdvancedSecurityForContent();
	}
	public boolean getUsesSimpleSecurityForContent()
	{
		return getRemoteRepositoryProfile().getUsesSimpleSecurityForContent();
	}
	public boolean getUsesSecurityForFolders()
	{
		return getRemoteRepositoryProfile().getUsesSecurityForFolders();
	}
	public boolean getCanUpdateFolderSecurity()
	{
		return getRemoteRepositoryProfile().getCanUpdateFolderSecurity();
	}
	public boolean getUsesAdvancedSecurityForFolders()
	{
		return getRemoteRepositoryProfile().getUsesAdvancedSecurityForFolders();
	}
	public boolean getUsesSimpleSecurityForFolders()
	{
		return getRemoteRepositoryProfile().getUsesSimpleSecurityForFolders();
	}
	/**
	 * Check-in and checkout flags, including whether check-in is required before an update, are
	 * only reported; this class keeps no state about checked-out items.
	 */
	public boolean getCanCheckinAndCheckout()
	{
		return getRemoteRepositoryProfile().getCanCheckinAndCheckout();
	}
	public boolean getCheckinRequiredToUpdate()
	{
		return getRemoteRepositoryProfile().getCheckinRequiredToUpdate();
	}
	public boolean getCheckinRequiredToUpdateNativeContent()
	{
		return getRemoteRepositoryProfile().getCheckinRequiredToUpdateNativeContent();
	}
	public boolean getCanCancelCheckout()
	{
		return getRemoteRepositoryProfile().getCanCancelCheckout();
	}
	/**
	 * Multipart flags are independent answers; getCanSetMultiPart, getCanAddMultiPart and
	 * getCanRemoveMultiPart may differ even when getUsesMultipartContent is true.
	 */
	public boolean getUsesMultipartContent()
	{
		return getRemoteRepositoryProfile().getUsesMultipartContent();
	}
	public boolean getCanSetMultiPart()
	{
		return getRemoteRepositoryProfile().getCanSetMultiPart();
	}
	public boolean getCanAddMultiPart()
	{
		return getRemoteRepositoryProfile().getCanAddMultiPart();
	}
	public boolean getCanRemoveMultiPart()
	{
		return getRemoteRepositoryProfile().getCanRemoveMultiPart();
	}
	public boolean getSupportsAnnotations()
	{
		return getRemoteRepositoryProfile().getSupportsAnnotations();
	}
	/**
	 * The annotation type codes are passed through as the profile gives them; their meaning is
	 * defined outside this class.
	 */
	public int[] getSupportedAnnotationTypes()
	{
		return getRemoteRepositoryProfile().getSupportedAnnotationTypes();
	}
	/**
	 * An int limit rather than a flag; any value, zero included, is passed through unchanged.
	 */
	public int getQueryMaxRecords()
	{
		return getRemoteRepositoryProfile().getQueryMaxRecords();
	}	
	public String getSystemID()
	{
		// Not backed by the profile: it returns the id argument of the latest createBridge, so it
		// has a value even when the remote fetch failed, and is null before any call.
		return _systemID;
	}
	public String getRepositoryType()
	{
		// The repository type comes from the remote profile, not from the local BridgeConfig given
		// to createBridge.
		return getRemoteRepositoryProfile().getRepositoryType();
	}

	public boolean getUsesMimeTypes()
	{
		return getRemoteRepositoryProfile().getUsesMimeTypes();
	}	
	
	public boolean getUsesRelevancyScores()
	{
		return getRemoteRepositoryProfile().getUsesRelevancyScores();
	}
	
	public boolean getCanDeleteOnlyEmptyFolders()
	{
		return getRemoteRepositoryProfile().getCanDeleteOnlyEmptyFolders();
	}

	public boolean getCanModifyContentClassOnContent()
	{
		return getRemoteRepositoryProfile().getCanModifyContentClassOnContent();
	}
	
	public boolean getSupportsRenditions()
	{
		return getRemoteRepositoryProfile().getSupportsRenditions();
	}

	public boolean getCanCreateRenditionRequests()
	{
		return getRemoteRepositoryProfile().getCanCreateRenditionRequests();
	}	

    public boolean getSupportsAdvancedCheckinTypes()
    {
        return getRemoteRepositoryProfile().getSupportsAdvancedCheckinTypes();
    }	
        
    /**
     * Workflow and work-queue flags follow; like the rest, each is one call on the stored profile
     * and throws NullPointerException if no profile has been fetched.
     */
    public boolean getSupportsWorkflow()
    {
        return getRemoteRepositoryProfile().getSupportsWorkflow();
    }

    public boolean getCanListWorkQueueUsers()
    {
        return getRemoteRepositoryProfile().getCanListWorkQueueUsers();
    }
    
	public boolean getCanListWorkQueueGroups()
    {
        return getRemoteRepositoryProfile().getCanListWorkQueueGroups();
    }

    public boolean getCanIdentifyQueueFromWorkItem()
    {
        return getRemoteRepositoryProfile().getCanIdentifyQueueFromWorkItem();
    }

    public boolean getSupportsWorkQueueContainablePropertyDescriptions()
    {
        return getRemoteRepositoryProfile().getSupportsWorkQueueContainablePropertyDescriptions();
    }

    public boolean getCanQueryUsingWorkItemClass()
    {
        return getRemoteRepositoryProfile().getCanQueryUsingWorkItemClass();
    }

    public boolean getCanQueryUsingContainingWorkQueue()
    {
        return getRemoteRepositoryProfile().getCanQueryUsingContainingWorkQueue();
    }
    
    /**
     * These requirement flags and their item-class variants below tell callers what a query must
     * include; this class only reports them and checks no queries.
     */
    public boolean getDoesWorkQueryRequireQueue()
    {
        return getRemoteRepositoryProfile().getDoesWorkQueryRequireQueue();
    }

    public boolean getDoesContentQueryRequireFolder()
    {
        return getRemoteRepositoryProfile().getDoesContentQueryRequireFolder();
    }

    public boolean getDoesWorkQueryRequireItemClass()
    {
        return getRemoteRepositoryProfile().getDoesWorkQueryRequireItemClass();
    }

    public boolean getDoesContentQueryRequireItemClass()
    {
        return getRemoteRepositoryProfile().getDoesContentQueryRequireItemClass();
    }

    public boolean getUsesWorkItemClasses()
    {
        return getRemoteRepositoryProfile().getUsesWorkItemClasses();
    }

    public boolean getCanListWorkItemClasses()
    {
        return getRemoteRepositoryProfile().getCanListWorkItemClasses();
    }

    public boolean getUsesWorkQueueProperties()
    {
        return getRemoteRepositoryProfile().getUsesWorkQueueProperties();
    }
    
    public boolean getSupportsSubQueues()
    {
        return getRemoteRepositoryProfile().getSupportsSubQueues();
    }

    /**
     * Work item create, update and complete flags are independent answers read one at a time from
     * the profile.
     */
    public boolean getCanCreateWorkItems()
    {
        return getRemoteRepositoryProfile().getCanCreateWorkItems();
    }

    public boolean getCanUpdateWorkItems()
    {
        return getRemoteRepositoryProfile().getCanUpdateWorkItems();
    }

    public boolean getCanCompleteWorkItems()
    {
        return getRemoteRepositoryProfile().getCanCompleteWorkItems();
    }

    /**
     * Whether a lock is needed to update a work item is only reported; this factory neither takes
     * nor releases locks.
     */
    public boolean getLockRequiredForWorkItemUpdates()
    {
        return getRemoteRepositoryProfile().getLockRequiredForWorkItemUpdates();
    }
    
	public boolean getCanUnlockWorkItems()
    {
        return getRemoteRepositoryProfile().getCanUnlockWorkItems();
    }

    public boolean getSupportsCustomWorkItemProperties()
    {
        return getRemoteRepositoryProfile().getSupportsCustomWorkItemProperties();
    }

    public boolean getCreatesNewWorkItemOnCompletion()
    {
        return getRemoteRepositoryProfile().getCreatesNewWorkItemOnCompletion();
    }

    public boolean getCanDetermineNewWorkItemsOnCreate()
    {
        return getRemoteRepositoryProfile().getCanDetermineNewWorkItemsOnCreate();
    }

    public boolean getCanUpdateWorkItemName()
    {
        return getRemoteRepositoryProfile().getCanUpdateWorkItemName();
    }

}
