/*
 * Builds the capability description of a repository bridge and creates the bridge instances
 * themselves. Concrete subclasses answer capability questions through getter methods, and
 * getRepositoryProfile copies those answers into a new RepositoryProfile identified by
 * getSystemID. Core getters are abstract, so each subclass must answer them. Optional ones, such
 * as wildcard querying, renditions, workflow and work items, default to false, and the three
 * invalid-literal getters default to empty arrays. Because the class is Serializable, its
 * subclasses can be serialized along with it.
 */
package com.tallalin.vbr.ejb.spi;

import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.client.RepositoryProfile;
import com.tallalin.vbr.configuration.BridgeConfig;

import java.io.Serializable;

/**
 * BridgeFactory is the abstract class which must be extended by any concrete repository
 * bridge.  IBridges are created via the createBridge() method.  This abstract class
 * also has a set of get methods that should return the abilities of the IBridge that
 * the BridgeFactory will construct.  For example, if the bridge to a particular
 * repository has the ability to query on full text, then getCanQueryFullText()
 * should return true.
 * <p>
 */
public abstract class BridgeFactory implements Serializable
{
	/**
	 * Fixed so that serialized factories still deserialize after the class is recompiled; changing
	 * it makes previously serialized instances fail to load.
	 */
	static final long serialVersionUID = -775285035055128312L;

    /**
     * The three literal arrays start at length zero and this class never reassigns them. A
     * subclass that does not override a getter therefore reports an empty array, not null.
     */
    private String [] _queryFullTextInvalidLiterals          = new String[0];
    private String [] _queryPropsInvalidLiterals             = new String[0];
    private String [] _propValueInvalidLiterals              = new String[0];

    /**
     * Create a new IBridge instance.  The IBridge instance should represent a instance of a
     * repository.
     */
    public abstract IBridge createBridge(long connectionseq, String encryptedCred, BridgeConfig config) throws BridgeCreationException;

    /**
     * Final, so subclasses shape the profile only through the answers their getters give, never
     * through how it is assembled. Each call builds a fresh profile and calls the getters again,
     * so a subclass whose answers depend on its own state is read at call time.
     */
    public final RepositoryProfile getRepositoryProfile()
    {
        // The system id must be known before anything else, because it is the profile's
        // constructor argument, and getSystemID is called first.
        RepositoryProfile profile = new RepositoryProfile(getSystemID());
        
        profile.setCanQuery(getCanQuery());
        profile.setCanQueryProperties(getCanQueryProperties());
        profile.setCanQueryFullText(getCanQueryFullText());
        profile.setCanQueryPropertiesAndFullText(getCanQueryPropertiesAndFullText());
        profile.setCanQueryPropertiesAnd(getCanQueryPropertiesAnd());
        profile.setCanQueryPropertiesOr(getCanQueryPropertiesOr());
        profile.setCanQueryPropertiesLike(getCanQueryPropertiesLike());
        profile.setCanQueryPropertiesNot(getCanQueryPropertiesNot());
        profile.setCanQueryPropertiesGrouping(getCanQueryPropertiesGrouping());
        profile.setCanQueryPropertiesNestedGrouping(getCanQueryPropertiesNestedGrouping());
        profile.setCanQueryFullTextWord(getCanQueryFullTextWord());
        profile.setCanQueryFullTextPhrase(getCanQueryFullTextPhrase());
        profile.setCanQueryFullTextAnd(getCanQueryFullTextAnd());
        profile.setCanQueryFullTextOr(getCanQueryFullTextOr());
        profile.setCanQueryFullTextNot(getCanQueryFullTextNot());
        profile.setCanQueryFullTextGrouping(getCanQueryFullTextGrouping());
        profile.setCanQueryFullTextNestedGrouping(getCanQueryFullTextNestedGrouping());
        profile.setCanQueryContentClass(getCanQueryContentClass());
        profile.setCanQueryContainingFolder(getCanQueryContainingFolder());
        // The flag and the limit are copied independently. The int from getQueryMaxRecords is set
        // even when getCanQueryMaxRecords returns false, so a reader of the profile should check
        // the flag first.
        profile.setCanQueryMaxRecords(getCanQueryMaxRecords());
        profile.setQueryMaxRecords(getQueryMaxRecords());
        profile.setCanQueryFullTextSingleWildcard(getCanQueryFullTextSingleWildcard());
        profile.setCanQueryFullTextMultiWildcard(getCanQueryFullTextMultiWildcard());
        profile.setCanQueryPropertiesSingleWildcard(getCanQueryPropertiesSingleWildcard());
        profile.setCanQueryPropertiesMultiWildcard(getCanQueryPropertiesMultiWildcard());
        // Whatever the three literal getters return is passed on unchanged. For the defaults, that
        // is the array held in this factory's private field.
        profile.setQueryPropertiesInvalidLiterals(getQueryPropertiesInvalidLiterals());
        profile.setQueryFullTextInvalidLiterals(getQueryFullTextInvalidLiterals());
        profile.setPropertyValueInvalidLiterals(getPropertyValueInvalidLiterals());
        profile.setCanUpdatePasswords(getCanUpdatePasswords());
        profile.setCanListUsers(getCanListUsers());
        profile.setCanListGroups(getCanListGroups());
        profile.setUsesContentClasses(getUsesContentClasses());
        profile.setCanListContentClasses(getCanListContentClasses());
        profile.setUsesFolders(getUsesFolders());
        profile.setUsesFolderProperties(getUsesFolderProperties());
        profile.setFoldersUseContentClasses(getFoldersUseContentClasses());
        profile.setContentOnlyInFolder(getContentOnlyInFolder());
        profile.setSupportsSubFolders(getSupportsSubFolders());
        profile.setCanMultiFileContent(getCanMultiFileContent());
        profile.setCanMultiFileFolders(getCanMultiFileFolders());
        profile.setUsesVersions(getUsesVersions());
        profile.setUsesPages(getUsesPages());
        profile.setCanCreateContent(getCanCreateContent());
        profile.setCanCreateMultiFileContent(getCanCreateMultiFileContent());
        profile.setFolderRequiredToCreateContent(getFolderRequiredToCreateContent());
        profile.setCanUpdateContent(getCanUpdateContent());
        profile.setCanUpdateNativeContent(getCanUpdateNativeContent());
        profile.setCanDeleteContent(getCanDeleteContent());
        profile.setCanFileContent(getCanFileContent());
        profile.setCanUnfileContent(getCanUnfileContent());
        profile.setCanCreateFolders(getCanCreateFolders());
        profile.setCanUpdateFolders(getCanUpdateFolders());
        profile.setCanDeleteFolders(getCanDeleteFolders());
        profile.setCanFileFolders(getCanFileFolders());
        profile.setCanUnfileFolders(getCanUnfileFolders());
        profile.setCanListFoldersFiledInForContent(getCanListFoldersFiledInForContent());
        profile.setCanListFoldersFiledInForFolders(getCanListFoldersFiledInForFolders());
        profile.setCanListPathsForFolders(getCanListPathsForFolders());
        profile.setUsesSecurityForContent(getUsesSecurityForContent());
        profile.setCanUpdateContentSecurity(getCanUpdateContentSecurity());
        profile.setUsesAdvancedSecurityForContent(getUsesAdvancedSecurityForContent());
        profile.setUsesSimpleSecurityForContent(getUsesSimpleSecurityForContent());
        profile.setUsesSecurityForFolders(getUsesSecurityForFolders());
        profile.setCanUpdateFolderSecurity(getCanUpdateFolderSecurity());
        profile.setUsesAdvancedSecurityForFolders(getUsesAdvancedSecurityForFolders());
        profile.setUsesSimpleSecurityForFolders(getUsesSimpleSecurityForFolders());
        profile.setCanCheckinAndCheckout(getCanCheckinAndCheckout());
        profile.setCheckinRequiredToUpdate(getCheckinRequiredToUpdate());
        profile.setCheckinRequiredToUpdateNativeContent(getCheckinRequiredToUpdateNativeContent());
        profile.setCanCancelCheckout(getCanCancelCheckout());
        profile.setUsesMultipartContent(getUsesMultipartContent());
        profile.setCanSetMultiPart(getCanSetMultiPart());
        profile.setCanAddMultiPart(getCanAddMultiPart());
        profile.setCanRemoveMultiPart(getCanRemoveMultiPart());
        profile.setSupportsAnnotations(getSupportsAnnotations());
        // The annotation type array comes from the subclass as is and is not checked here. A null
        // or empty result reaches the profile as returned, regardless of getSupportsAnnotations.
        profile.setSupportedAnnotationTypes(getSupportedAnnotationTypes());
        profile.setCanCreateRenditionRequests(getCanCreateRenditionRequests());
        profile.setSupportsRenditions(getSupportsRenditions());
        profile.setSupportsAdvancedCheckinTypes(getSupportsAdvancedCheckinTypes());
        profile.setCanUpdateName(getCanUpdateName());
        profile.setAllowsNullContentClass(getAllowsNullContentClass());
        profile.setAllowsNullContentClass(getAllowsNullContentClass());
        profile.setSupportsWorkflow(getSupportsWorkflow());
        profile.setCanListWorkQueueUsers(getCanListWorkQueueUsers());
        profile.setCanListWorkQueueUsers(getCanListWorkQueueUsers());
        profile.setCanListWorkQueueGroups(getCanListWorkQueueGroups());
        profile.setCanIdentifyQueueFromWorkItem(getCanIdentifyQueueFromWorkItem());
        profile.setSupportsWorkQueueContainablePropertyDescriptions(getSupportsWorkQueueContainablePropertyDescriptions());
        profile.setCanQueryUsingWorkItemClass(getCanQueryUsingWorkItemClass());
        profile.setCanQueryUsingContainingWorkQueue(getCanQueryUsingContainingWorkQueue());
        profile.setDoesWorkQueryRequireQueue(getDoesWorkQueryRequireQueue());
        profile.setDoesContentQueryRequireFolder(getDoesContentQueryRequireFolder());
        profile.setDoesWorkQueryRequireItemClass(getDoesWorkQueryRequireItemClass());
        profile.setDoesContentQueryRequireItemClass(getDoesContentQueryRequireItemClass());
        profile.setUsesWorkItemClasses(getUsesWorkItemClasses());
        profile.setCanListWorkItemClasses(getCanListWorkItemClasses());
        profile.setUsesWorkQueueProperties(getUsesWorkQueueProperties());
        profile.setSupportsSubQueues(getSupportsSubQueues());
        profile.setCanCreateWorkItems(getCanCreateWorkItems());
        profile.setCanUpdateWorkItems(getCanUpdateWorkItems());
        profile.setCanCompleteWorkItems(getCanCompleteWorkItems());
        profile.setLockRequiredForWorkItemUpdates(getLockRequiredForWorkItemUpdates());
        profile.setCanUnlockWorkItems(getCanUnlockWorkItems());
        profile.setSupportsCustomWorkItemProperties(getSupportsCustomWorkItemProperties());
        profile.setCreatesNewWorkItemOnCompletion(getCreatesNewWorkItemOnCompletion());
        profile.setCanDetermineNewWorkItemsOnCreate(getCanDetermineNewWorkItemsOnCreate());
        profile.setCanUpdateWorkItemName(getCanUpdateWorkItemName());
        profile.setUsesMimeTypes(getUsesMimeTypes());
        profile.setUsesRelevancyScores(getUsesRelevancyScores());
        profile.setCanDeleteOnlyEmptyFolders(getCanDeleteOnlyEmptyFolders());
        // Unlike most entries, which are booleans, this one is a String supplied by the subclass
        // and passed on without any check.
        profile.setRepositoryType(getRepositoryType());
        profile.setCanModifyContentClassOnContent(getCanModifyContentClassOnContent());
        
        // The caller owns the returned profile. Nothing in this class keeps a reference to it, so
        // later changes to the profile do not affect the factory.
        return profile;
    }
    
	/**
	 * Query capability flags that every concrete subclass must answer, because they are abstract.
	 * Each one maps one-to-one onto a setter of the same name in getRepositoryProfile.
	 */
	public abstract boolean getCanQuery();
	public abstract boolean getCanQueryProperties();
	public abstract boolean getCanQueryFullText();
	public abstract boolean getCanQueryPropertiesAndFullText();
	public abstract boolean getCanQueryPropertiesAnd();
	public abstract boolean getCanQueryPropertiesOr();
	public abstract boolean getCanQueryPropertiesLike();
	public abstract boolean getCanQueryPropertiesNot();
	public abstract boolean getCanQueryPropertiesGrouping();
	public abstract boolean getCanQueryPropertiesNestedGrouping();
	public abstract boolean getCanQueryFullTextWord();
	public abstract boolean getCanQueryFullTextPhrase();
	public abstract boolean getCanQueryFullTextAnd();
	public abstract boolean getCanQueryFullTextOr();
	public abstract boolean getCanQueryFullTextNot();
	public abstract boolean getCanQueryFullTextGrouping();
	public abstract boolean getCanQueryFullTextNestedGrouping();
	public abstract boolean getCanQueryContentClass();
	public abstract boolean getCanQueryContainingFolder();
	/**
	 * Only says whether a record limit applies. The limit itself comes from getQueryMaxRecords.
	 */
	public abstract boolean getCanQueryMaxRecords();
    /**
     * The four wildcard getters default to false, so a subclass advertises wildcard support only
     * by overriding them.
     */
    public boolean getCanQueryFullTextSingleWildcard()
    {
        return false;
    }
    public boolean getCanQueryFullTextMultiWildcard()
    {
        return false;
    }
    public boolean getCanQueryPropertiesSingleWildcard()
    {
        return false;
    }
    public boolean getCanQueryPropertiesMultiWildcard()
    {
        return false;
    }
    /**
     * Returns the field itself rather than a copy. A caller that writes into the array changes
     * what later calls and later profiles receive. A subclass with real restrictions overrides
     * this, because it cannot assign the private field.
     */
    public String [] getPropertyValueInvalidLiterals()
    {
        return _propValueInvalidLiterals;
    }
    public String [] getQueryPropertiesInvalidLiterals()
    {
        return _queryPropsInvalidLiterals;
    }
    public String [] getQueryFullTextInvalidLiterals()
    {
        return _queryFullTextInvalidLiterals;
    }
	/**
	 * Abstract capability flags for users, groups, content classes, folders, versions, pages,
	 * content and folder updates, security, check-in and multipart content. Each subclass must
	 * answer every one of them.
	 */
	public abstract boolean getCanUpdatePasswords();
	public abstract boolean getCanListUsers();
	public abstract boolean getCanListGroups();
	public abstract boolean getUsesContentClasses();
	public abstract boolean getCanListContentClasses();
	public abstract boolean getUsesFolders();
	public abstract boolean getUsesFolderProperties();
	public abstract boolean getFoldersUseContentClasses();
	public abstract boolean getContentOnlyInFolder();
	public abstract boolean getSupportsSubFolders();
	public abstract boolean getCanMultiFileContent();
	public abstract boolean getCanMultiFileFolders();
	public abstract boolean getUsesVersions();
	public abstract boolean getUsesPages();
	public abstract boolean getCanCreateContent();
	public abstract boolean getCanCreateMultiFileContent();
    public abstract boolean getFolderRequiredToCreateContent();
	public abstract boolean getCanUpdateContent();
	public abstract boolean getCanUpdateNativeContent();
	public abstract boolean getCanDeleteContent();
	public abstract boolean getCanFileContent();
	public abstract boolean getCanUnfileContent();
	public abstract boolean getCanCreateFolders();
	public abstract boolean getCanUpdateFolders();
	public abstract boolean getCanDeleteFolders();
	public abstract boolean getCanFileFolders();
	public abstract boolean getCanUnfileFolders();
	public abstract boolean getCanListFoldersFiledInForContent();
	public abstract boolean getCanListFoldersFiledInForFolders();
	public abstract boolean getCanListPathsForFolders();
	public abstract boolean getUsesSecurityForContent();
	public abstract boolean getCanUpdateContentSecurity();
	public abstract boolean getUsesAdvancedSecurityForContent();
	public abstract boolean getUsesSimpleSecurityForContent();
	public abstract boolean getUsesSecurityForFolders();
	public abstract boolean getCanUpdateFolderSecurity();
	public abstract boolean getUsesAdvancedSecurityForFolders();
	public abstract boolean getUsesSimpleSecurityForFolders();
	public abstract boolean getCanCheckinAndCheckout();
	public abstract boolean getCheckinRequiredToUpdate();
	public abstract boolean getCheckinRequiredToUpdateNativeContent();
	public abstract boolean getCanCancelCheckout();
    public abstract boolean getUsesMultipartContent();
	public abstract boolean getCanSetMultiPart();
	public abstract boolean getCanAddMultiPart();
	public abstract boolean getCanRemoveMultiPart();
	public abstract boolean getSupportsAnnotations();
	/**
	 * Returned as an int array of type codes rather than a boolean, and copied unchanged into the
	 * profile.
	 */
	public abstract int[]   getSupportedAnnotationTypes();
	/**
	 * The numeric record limit. It matters only when getCanQueryMaxRecords is true.
	 */
	public abstract int     getQueryMaxRecords();
	/**
	 * Supplies the identifier that every profile from this factory is constructed with.
	 */
	public abstract String  getSystemID();
	/**
	 * The repository type string, copied unchanged into the profile by getRepositoryProfile.
	 */
	public abstract String  getRepositoryType();
	public abstract boolean getUsesMimeTypes();
	public abstract boolean getUsesRelevancyScores();
    public abstract boolean getCanDeleteOnlyEmptyFolders();
    public abstract boolean getCanModifyContentClassOnContent();

    /**
     * From here on, every getter is concrete and returns false. This lets a subclass ignore
     * renditions, advanced check-in, renaming and work items unless it supports them.
     */
    public boolean getSupportsRenditions()
    {
        return false;
    }
    public boolean getCanCreateRenditionRequests()
    {
        return false;
    }
	public boolean getSupportsAdvancedCheckinTypes()
	{
	    return false;
	}
    public boolean getCanUpdateName()
    {
        return false;
    }
    /**
     * Defaults to false, so a subclass that accepts a null content class must say so by overriding
     * this.
     */
    public boolean getAllowsNullContentClass()
    {
        return false;
    }
	/**
	 * Returning true here does not change any of the work queue and work item getters that follow.
	 * Each of them still returns false until it is overridden on its own.
	 */
	public boolean getSupportsWorkflow()
	{
	    return false;
	}
    public boolean getCanListWorkQueueUsers()
    {
        return false;
    }
    public boolean getCanListWorkQueueGroups()
    {
        return false;
    }
    public boolean getCanIdentifyQueueFromWorkItem()
    {
        return false;
    }
    public boolean getSupportsWorkQueueContainablePropertyDescriptions()
    {
        return false;
    }
	public boolean getCanQueryUsingWorkItemClass()
	{
	    return false;
	}
    public boolean getCanQueryUsingContainingWorkQueue()
    {
        return false;
    }
    /**
     * The four query-requirement getters default to false, so by default a work or content query
     * is not reported as needing a queue, folder or item class.
     */
    public boolean getDoesWorkQueryRequireQueue()
    {
        return false;
    }
    public boolean getDoesContentQueryRequireFolder()
    {
        return false;
    }
    public boolean getDoesWorkQueryRequireItemClass()
    {
        return false;
    }
    public boolean getDoesContentQueryRequireItemClass()
    {
        return false;
    }
    public boolean getUsesWorkItemClasses()
    {
        return false;
    }
    public boolean getCanListWorkItemClasses()
    {
        return false;
    }
    public boolean getUsesWorkQueueProperties()
    {
        return false;
    }
	public boolean getSupportsSubQueues()
	{
	    return false;
	}
    /**
     * Work item operation flags. For example, a subclass that overrides only getCanCreateWorkItems
     * reports creation as true and update, complete and unlock as false.
     */
    public boolean getCanCreateWorkItems()
    {
        return false;
    }
    public boolean getCanUpdateWorkItems()
    {
        return false;
    }
    public boolean getCanCompleteWorkItems()
    {
        return false;
    }
    /**
     * Defaults to false, so by default the profile reports no lock requirement before updating a
     * work item.
     */
    public boolean getLockRequiredForWorkItemUpdates()
    {
        return false;
    }
    public boolean getCanUnlockWorkItems()
    {
        return false;
    }
    public boolean getSupportsCustomWorkItemProperties()
    {
        return false;
    }
    /**
     * Both work item creation outcomes default to false until a subclass overrides them.
     */
    public boolean getCreatesNewWorkItemOnCompletion()
    {
        return false;
    }
    public boolean getCanDetermineNewWorkItemsOnCreate()
    {
        return false;
    }
    /**
     * The last optional capability. Like the others, it reaches the profile only through the
     * matching setter call in getRepositoryProfile.
     */
    public boolean getCanUpdateWorkItemName()
    {
        return false;
    }
}
