package com.tallalin.vbr.ejb.bridge.contentmgr;

import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.spi.BridgeFactory;
import com.tallalin.vbr.ejb.spi.IBridge;
import com.tallalin.vbr.ejb.util.DebugLog;

/**
 *  This is the factory for creating ContentMgr bridge objects
 * 
 */
public class ContentMgrBridgeFactory extends BridgeFactory
{
    /**
     * Returned unchanged by getRepositoryType.
     */
    private static final String BRIDGE_TYPE = "ContentMgr";

    /**
     * These three fields hold the values from the most recent createBridge call, so one factory
     * instance reports the profile of the last bridge it was asked for.
     */
    private String _systemID = null;
    private String _description = null;
    private BridgeConfig _config = null;

    /* (non-Javadoc)
     * @see com.tallalin.vbr.ejb.spi.BridgeFactory#createBridge(long, java.lang.String, com.tallalin.vbr.configuration.BridgeConfig)
     */
    public IBridge createBridge(
        long aInstanceID,
        String aSystemID,
        BridgeConfig aBridgeConfig)
        throws BridgeCreationException {
            // Stored before the component ID check, so even a rejected configuration overwrites
            // the system ID and description.
            _systemID = aSystemID;
            // A null configuration fails here with a NullPointerException, before any check.
            _description = aBridgeConfig.getDescription();

         // Check to make sure correct config object...
        String strComponentID = aBridgeConfig.getComponentID();
        // Must match COMPONENT_ID in ContentMgrConfigFactory exactly; a null component ID throws
        // NullPointerException instead of BridgeCreationException.
        if (!strComponentID.equals( "com.tallalin.vbr.ejb.bridge.contentmgr.ContentMgrBridge") ) {
            String strMessage = "The bridge configuration object passed to the EIP Bridge Bridge Factory " +
                "was not a EIP configuration object. Component IDs do not match.";
            DebugLog.log(aInstanceID, this.getClass(), 1, "EIPFactory.createBridge - " + strMessage);
            throw new BridgeCreationException(strMessage);
        }
        // getSystemID returns the value stored at the start of this call.
        return new ContentMgrBridge( getSystemID(), 
            aInstanceID,
            aBridgeConfig,
            getRepositoryProfile()
            );
    }

    /* Repository Profile Settings
     ===================================================================================*/
    /**
     * This repository implements the postQuery method
     */
    public boolean getCanQuery() { return true; }

    /**
     * This repository implements query for Properties postQuery method
     */
    public boolean getCanQueryProperties() { return true; }

    /**
     *This repository implements query for FullText postQuery method and getContent(Document)
     */
    public boolean getCanQueryFullText() { return true; }

    /**
     * This repository implements FullText queries of PropertyCriteria (e.g. FullTextCriteria in doc criteria group of a mix criteria expression).
     */
    public boolean getCanQueryPropertiesAndFullText() { return true; }

    /**
     * This repository properties queries handles the AND boolean criteria operator. 
     * (FullText queries always support the AND boolean criteria operator).
     */
    public boolean getCanQueryPropertiesAnd() { return true; }

    /**
     * This repository properties queries handles the "OR" boolean criteria operator
     */
    public boolean getCanQueryPropertiesOr() {
        return true;
    }

    /**
     * This repository properties queries handles the "LIKE" boolean criteria operator
     */
    public boolean getCanQueryPropertiesLike() {
        return true;
    }

    /**
     *  This repository properties queries handles the "NOT" boolean criteria operator
     * (FullText queries always support the NOT boolean criteria operator).
     */
    public boolean getCanQueryPropertiesNot() {
        return true;
    }

    /**
     * This repository properties queries handles nested criteria statements inside "Grouping"
     * sub-criteria objects (when expressing complex searches). Note that FullText queries 
     * always support nested criteria.
     */
    public boolean getCanQueryPropertiesGrouping() {
        return true;
    }

    /**
     * This repository properties queries handles nested grouping
     */
    public boolean getCanQueryPropertiesNestedGrouping() {
        return true;
    }


    /**
     * This repository FullText queries handles FullText query keywords/words
     */
    public boolean getCanQueryFullTextWord() {
        return true;
    }

    /**
     * This repository FullText queries handles the "phrase" criteria operator 
     * (phrase criteria is the ability to put words inside quotes to express an exact phrase search).
     * Note that some repositories automatically support "phrase" criteria inherently by how the
     * queries are constructed. If this repository does not automatically support phrase criteria 
     * and the repository supports adding in quotes to FullText queries, then it might be 
     * appropriate wrap all double quote ('"') characters with extra double quotes to "escape" them.
     */
    public boolean getCanQueryFullTextPhrase() {
        return true;
    }

    /**
     * This repository FullText queries handles the AND boolean criteria operator
     */
    public boolean getCanQueryFullTextAnd() {
        return true;
    }

    /**
     * This repository FullText queries handles OR''d FullText queries
     */
    public boolean getCanQueryFullTextOr() {
        return true;
    }

    /**
     *  This repository FullText queries handles NOT''d FullText queries
     */
    public boolean getCanQueryFullTextNot() {
        return true;
    }

    /**
     * This repository FullText queries handles nested criteria statements inside "Grouping" 
     * sub-criteria objects (when expressing complex searches).
     */
    public boolean getCanQueryFullTextGrouping() {
        // FullText grouping is off even though property queries allow grouping and nested
        // grouping.
        return false;
    }

    /**
     * This repository FullText queries handles nested grouping
     */
    public boolean getCanQueryFullTextNestedGrouping() {
        // Stays false together with getCanQueryFullTextGrouping; nested grouping without grouping
        // would contradict the profile.
        return false;
    }

    /**
     * This repository queries handles DocClassCriteria sub-criteria. 
     * DocClassCriteria is where a "content class" is the criteria for searching the repository.
     */
    public boolean getCanQueryContentClass() {
        return true;
    }

    /**
     * @See RepositoryProfile
     */
    public boolean getCanQueryContainingFolder() {
        return false;
    }

    /**
     * @See RepositoryProfile
     */
    public boolean getCanQueryMaxRecords() {
        return true;
    }

    /**
     * This repository FullText queries handles single character wildcard for fullTextCriteria
     */
    public boolean getCanQueryFullTextSingleWildcard() {
        return true;
    }

    /**
     * This repository FullText queries handles multiple character wildcard for fullTextCriteria
     */
    public boolean getCanQueryFullTextMultiWildcard() {
        return true;
    }

    /**
     * This repository properties queries handles single character wildcard for DocPropertyCriteria
     */
    public boolean getCanQueryPropertiesSingleWildcard() {
        return true;
    }

    /**
     * This repository properties queries handles multiple character wildcard for DocPropertyCriteria
     */
    public boolean getCanQueryPropertiesMultiWildcard() {
        return true;
    }

    /**
     * @See RepositoryProfile
     */
    public boolean getCanUpdatePasswords() 
    {
        return true;
    }

    /**
     * @See RepositoryProfile
     */
    public boolean getCanListUsers() 
    {
        return true;
    }

    /**
     * @See RepositoryProfile.
     */
    public boolean getCanListGroups() 
    {
        return true;
    }

    /**
     * @See RepositoryProfile 
     */
    public boolean getUsesContentClasses() {
        return true;
    }

    /**
     * @See RepositoryProfile 
     */
    public boolean getCanListContentClasses() {
        return true;
    }

    /**
     * @See RepositoryProfile
     */
    public boolean getUsesFolders() {
        return true;
    }

    /**
     * @See RepositoryProfile
     */
    public boolean getUsesFolderProperties() {
        return true;
    }

    /**
     * Repository supports the ability to have Content Classes applied to folders
     */
    public boolean getFoldersUseContentClasses() {
        return true;
    }

    /**
     * @See RepositoryProfile.
     * VeniceBridge supports the ability to only have Content in folders.
     */
    public boolean getContentOnlyInFolder() {
        // Content lives only in folders, yet getFolderRequiredToCreateContent reports false.
        return true;
    }

    /**
     * See RepositoryProfile.
     * Repository will maintain hierarchical information about folders
     */
    public boolean getSupportsSubFolders() {
        return true;
    }

    /**
     * VeniceBridge profile option that indicates whether the repository implements IMultiFileable interface in its content objects
     */
    public boolean getCanMultiFileContent() {
        // Multi-filing is off for content, matching getCanFileContent and getCanUnfileContent
        // returning false.
        return false;
    }

    /**    
     * VeniceBridge profile option that indicates whether the repository implements IMultiFileable interface in its folder objects
     */
    public boolean getCanMultiFileFolders() {
        // Multi-filing is off for folders, matching getCanFileFolders and getCanUnfileFolders
        // returning false.
        return false;
    }

    /**
     * @See RepositoryProfile
     */
    public boolean getUsesVersions() {
        return true;
    }

    /**
     * @See RepositoryProfile
     */
    public boolean getUsesPages() {
        return true;
    }

    /**
     * VeniceBridge profile option that indicates whether the repository supports content creation and deletion
     */
    public boolean getCanCreateContent() {
        return true;
    }

    /**
    * VeniceBridge profile option that indicates whether the repository supports multifile content creation
    */ 
    public boolean getCanCreateMultiFileContent() {
        return true;
    }

    /**
    * VeniceBridge profile option that indicates whether a folder is required to be known 
    * to in order to be able to create content. This is especially true in repositories
    * that may implement multi-filing. In such repositories a multi-filing chain must be
    * established and more folder would have to be passed in.
    */   
    public boolean getFolderRequiredToCreateContent() {
        return false; 
    }

    /**
     * @See RepositoryProfile
     */
    public boolean getCanUpdateContent() {
        return true;
    }

    /**
     * @See RepositoryProfile
     */
    public boolean getCanDeleteContent() {
        return true;
    }

    /**
     * @See RepositoryProfile
     */
    public boolean getCanUpdateNativeContent() {
        return true;
    }

    /**
     * @See RepositoryProfile.
     * Applying already existing content to another folder
     */
    public boolean getCanFileContent() {
        return false;
    }

    /**
     * @See RepositoryProfile.
     * Removing already existing content from an already existing folder 
     */
    public boolean getCanUnfileContent() {
        return false;
    }

    /**
     * @See RepositoryProfile
     */
    public boolean getCanCreateFolders() {
        return true;
    }

    /**
     * @See RepositoryProfile
     */
    public boolean getCanUpdateFolders() {
        return true;
    }

    /**
     * @See RepositoryProfile
     */
    public boolean getCanDeleteFolders() {
        return true;
    }

    /**
     * Applying already existing folder to another folder
     */
    public boolean getCanFileFolders() {
        return false;
    }

    /**
     * VeniceBridge profile option that indicates whether the repository supports removing already existing 
     * folder from an already existing folder (instead of just deleting the folder). 
     */
    public boolean getCanUnfileFolders() {
        return false;
    }

    /**
     * Querying for folders where content in a content object is filed
     */
    public boolean getCanListFoldersFiledInForContent() {
        return true;
    }

    /**
     * Querying for a folders parent folders
     */
    public boolean getCanListFoldersFiledInForFolders() {
        return true;
    }

    /**
     * @See RepositoryProfile
     */
    public boolean getCanListPathsForFolders() {
        return false;
    }

    /**
     * Security is reported as used for content but not updatable; see getCanUpdateContentSecurity.
     */
    public boolean getUsesSecurityForContent() {
        return true;
    }

    public boolean getCanUpdateContentSecurity() {
        return false;
    }

    /**
     * Exactly one of the advanced and simple content security flags is true.
     */
    public boolean getUsesAdvancedSecurityForContent() {
        return true;
    }

    public boolean getUsesSimpleSecurityForContent() {
        return false;
    }

    public boolean getUsesSecurityForFolders() {
        return true;
    }

    public boolean getCanUpdateFolderSecurity() {
        return false;
    }

    /**
     * Folders follow the same pattern as content: advanced security true, simple false.
     */
    public boolean getUsesAdvancedSecurityForFolders() {
        return true;
    }

    public boolean getUsesSimpleSecurityForFolders() {
        return false;
    }


    /**
     * VeniceBridge profile option that indicates whether the repository supports checking out and checking in 
     * of content objects
     */
    public boolean getCanCheckinAndCheckout() {
        return true;
    }

    /**
     * VeniceBridge profile option that indicates whether modifications to a content object require an actual 
     * check-in for update to become effective
     */
    public boolean getCheckinRequiredToUpdate() {
        // Together with the next flag, changes to content and to native content take effect only
        // after a check-in.
        return true;
    }

    /**
     * VeniceBridge profile option that indicates whether modifications to a content object require a 
     * check-in effect an actual modification of native content
     */
    public boolean getCheckinRequiredToUpdateNativeContent() {
        return true;
    }

    /**
     * Check-in and check-out are supported, but an open checkout cannot be cancelled.
     */
    public boolean getCanCancelCheckout() {
        return false;
    }    

    /**
     * VeniceBridge profile option that indicates whether the repository supports multi-part content objects
     */
    public boolean getUsesMultipartContent() {
        // The four multi-part flags are all false, so no part can be set, added or removed.
        return false;
    }

    /**
     * VeniceBridge profile option that indicates whether the repository supports setting of the 
     * currently active part on a multi-part content object.   
     */
    public boolean getCanSetMultiPart() {
        return false;
    }

    /**
     * VeniceBridge profile option that indicates whether the repository supports adding of parts to existing content
     */
    public boolean getCanAddMultiPart() {
        return false;
    }

    /**
     * VeniceBridge profile option that indicates whether the repository supports removal of parts from existing content
     */
    public boolean getCanRemoveMultiPart() {
        return false;
    }


    /* VeniceBridge Repository Profile methods
     * =========================================================================*/
    public int getQueryMaxRecords() {
        // A negative value, not a record count, while getCanQueryMaxRecords still reports true.
        return -1;
    }

    public boolean getSupportsAnnotations()
    {
        return false;   
    }

    public boolean getUsesMimeTypes() {
        return true;
    }

    public int[] getSupportedAnnotationTypes() {
        // Null rather than an empty array, consistent with getSupportsAnnotations returning false;
        // callers must handle null.
        return null;
    }

    public String getRepositoryDescription() {
        // An empty string when createBridge has not run yet or the configuration had no
        // description.
        if( _description == null ) return "";
        return _description;
    }
    public String getSystemID() {
        // Null until the first createBridge call.
        return _systemID;
    }

    public String getRepositoryType() {
        return BRIDGE_TYPE;
    }

    public boolean getUsesRelevancyScores() {
        return false;
    }

    public boolean getCanDeleteOnlyEmptyFolders()
    {
        return false;
    }

    public boolean getCanModifyContentClassOnContent()
    {
        return false;
    }

}
