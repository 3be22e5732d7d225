/*
 * Builds PDM bridge instances and reports, through fixed getters, which query, write, security,
 * versioning and content features those bridges offer. createBridge both returns a new PdmBridge
 * and records the system ID and description on the factory itself, so each call overwrites the
 * values left by the one before. Except getSystemID, the getters return constants and do not
 * depend on whether createBridge has run; getSystemID returns "" until a non-null system ID has
 * been passed in.
 */
package com.tallalin.vbr.ejb.bridge.pdm;

import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.spi.BridgeFactory;
import com.tallalin.vbr.ejb.spi.IBridge;

/**
 * This class creates the IBridge object which is the bridge class to the PDM repository
 */

public class PdmBridgeFactory extends BridgeFactory {
    /**
     * Returned unchanged by getRepositoryType.
     */
    public static final String BRIDGE_TYPE = "PDM";

    //
    //Generic properties about the bridge that change depending on the underlying repository
    //
    private String _systemID;
    private String _description;

    /**
     * Creates an instance of IBridge, the implementation of the connector for PDM systems
     * @param bridgeInstanceID the id of the bridge instance
     * @param systemID the system to which the connector is connected
     * @param config the configuration
     * @return IBridge
     */
    public IBridge createBridge(long bridgeInstanceID, String systemID, BridgeConfig config)
            throws BridgeCreationException {
        // Shared factory state: the most recent call wins, and getSystemID reads this field.
        _systemID = systemID;
        // config must be non-null, since getDescription is called on it before the bridge is
        // constructed.
        _description = config.getDescription();
        // A fresh bridge is built on each call; nothing here caches or reuses earlier instances.
        return new PdmBridge(bridgeInstanceID, systemID, config);
    }

    public boolean getCanQuery() {
        return true;
    }

    public boolean getCanQueryProperties() {
        return true;
    }

    public boolean getCanQueryFullText() {
        return true;
    }

    public boolean getCanQueryPropertiesAndFullText() {
        return true;
    }

    public boolean getCanQueryPropertiesAnd() {
        return true;
    }

    public boolean getCanQueryPropertiesOr() {
        return true;
    }

    public boolean getCanQueryPropertiesLike() {
        return true;
    }

    /**
     * Property queries accept AND, OR, LIKE and grouping (including nested), but NOT is reported
     * as unsupported.
     */
    public boolean getCanQueryPropertiesNot() {
        return false;
    }

    public boolean getCanQueryPropertiesGrouping() {
        return true;
    }

    public boolean getCanQueryPropertiesNestedGrouping() {
        return true;
    }

    public boolean getCanQueryPropertiesMultiWildcard() {
        return true;
    }

    public boolean getCanQueryPropertiesSingleWildcard() {
        return true;
    }

    public boolean getCanQueryFullTextMultiWildcard() {
        return true;  
    }

    /**
     * Full-text queries accept the multi-character wildcard but not the single-character one.
     */
    public boolean getCanQueryFullTextSingleWildcard() {
        return false;
    }

    public boolean getCanQueryFullTextWord() {
        return true;
    }

    public boolean getCanQueryFullTextPhrase() {
        return true;
    }

    public boolean getCanQueryFullTextAnd() {
        return true; 
    }

    public boolean getCanQueryFullTextOr() {
        return true;
    }

    public boolean getCanQueryFullTextNot() {
        return true;
    }

    /**
     * Unlike property queries, full-text queries report no grouping support, nested or otherwise.
     */
    public boolean getCanQueryFullTextGrouping() {
        return false;
    }

    public boolean getCanQueryFullTextNestedGrouping() {
        return false;
    }

    public boolean getCanQueryContentClass() {
        return true;
    }

    public boolean getCanQueryContainingFolder() {
        return true;
    }

    public boolean getCanQueryMaxRecords() {
        return true;
    }

    /**
     * Users and groups can be listed, but passwords cannot be updated.
     */
    public boolean getCanUpdatePasswords() {
        return false;
    }

    public boolean getCanListUsers() {
        return true;
    }

    public boolean getCanListGroups() {
        return true;
    }

    public boolean getUsesContentClasses() {
        return true;
    }

    public boolean getCanListContentClasses() {
        return true;
    }

    public boolean getUsesFolders() {
        return true;
    }

    public boolean getUsesFolderProperties() {
        return true;
    }

    public boolean getFoldersUseContentClasses() {
        return true;
    }

    public boolean getContentOnlyInFolder() {
        return true;
    }

    public boolean getSupportsSubFolders() {
        return true;
    }

    /**
     * Content and folders are each limited to single-file items.
     */
    public boolean getCanMultiFileContent() {
        return false;
    }

    public boolean getCanMultiFileFolders() {
        return false;
    }

    public boolean getUsesVersions() {
        return true;
    }

    public boolean getUsesPages() {
        return false;
    }

    /**
     * From here through getCanUnfileFolders every getter returns false, so the bridge offers no
     * creation, update, deletion, filing or unfiling of content or folders.
     */
    public boolean getCanCreateContent() {
        return false;
    }

    public boolean getCanCreateMultiFileContent() {
        return false;
    }

    public boolean getFolderRequiredToCreateContent() {
        return false;
    }

    public boolean getCanUpdateContent() {
        return false;
    }

    public boolean getCanUpdateNativeContent() {
        return false;
    }

    public boolean getCanDeleteContent() {
        return false;
    }

    public boolean getCanFileContent() {
        return false;
    }

    public boolean getCanUnfileContent() {
        return false;
    }

    public boolean getCanCreateFolders() {
        return false;
    }

    public boolean getCanUpdateFolders() {
        return false;
    }

    public boolean getCanDeleteFolders() {
        return false;
    }

    public boolean getCanFileFolders() {
        return false;
    }

    public boolean getCanUnfileFolders() {
        return false;
    }

    /**
     * Folder membership and folder paths can still be read even though they cannot be changed.
     */
    public boolean getCanListFoldersFiledInForContent() {
        return true;
    }

    public boolean getCanListFoldersFiledInForFolders() {
        return true;
    }

    public boolean getCanListPathsForFolders() {
        return true;
    }

    /**
     * For both content and folders, security is reported as used and advanced rather than simple,
     * yet never updatable.
     */
    public boolean getUsesSecurityForContent() {
        return true;
    }

    public boolean getCanUpdateContentSecurity() {
        return false;
    }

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

    public boolean getUsesAdvancedSecurityForFolders() {
        return true;
    }

    public boolean getUsesSimpleSecurityForFolders() {
        return false;
    }

    /**
     * Check-in and checkout are off, so neither kind of update requires a check-in first.
     */
    public boolean getCanCheckinAndCheckout() {
        return false;
    }

    public boolean getCheckinRequiredToUpdate() {
        return false;
    }    

    public boolean getCheckinRequiredToUpdateNativeContent() {
        return false;
    }

    public boolean getCanCancelCheckout() {
        return false;
    }

    /**
     * Multipart content is unused, and every setter, adder and remover for it is reported
     * unavailable.
     */
    public boolean getUsesMultipartContent() {
        return false;
    }

    public boolean getCanSetMultiPart() {
        return false;
    } 

    public boolean getCanAddMultiPart() {
        return false;
    } 

    public boolean getCanRemoveMultiPart() {
        return false;
    } 

    /**
     * Renditions are supported, annotations are not.
     */
    public boolean getSupportsAnnotations() {
        return false;
    }

    public boolean getSupportsRenditions() {
        return true;
    }

    /**
     * Returns null rather than an empty array, so callers must check for null before iterating.
     */
    public int[] getSupportedAnnotationTypes() {
        return null;
    }

    public int getQueryMaxRecords() {
        return -1;
    }

    /**
     * Maps a null or never-set system ID to "" so callers never receive null.
     */
    public String getSystemID() {
        return _systemID == null? "" : _systemID;
    }

    public String getRepositoryType() {
        return BRIDGE_TYPE;
    }
    
    /**
     * Mime types, relevancy scores and security tokens are all reported as used.
     */
    public boolean getUsesMimeTypes() {
        return true;
    }
    
    public boolean getUsesRelevancyScores() {
        return true;
    }

    public boolean getUsesSecurityTokens() {
        return true;
    }

    /**
     * Folder deletion is off as a whole, so this restriction is also reported false.
     */
    public boolean getCanDeleteOnlyEmptyFolders() {
        return false;
    }
    
    /**
     * The content class of existing content cannot be changed.
     */
    public boolean getCanModifyContentClassOnContent() {
        return false;
    }  
}
//end of PdmBridgeFactory class
