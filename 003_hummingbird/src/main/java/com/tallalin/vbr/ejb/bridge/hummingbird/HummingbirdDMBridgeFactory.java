/*
 * Describes the capabilities of the HUMMINGBIRD_DM repository type to the bridge framework and
 * builds bridge instances for it. createBridge is the only method with side effects: it stores the
 * system ID and the configuration's description on the factory, then constructs a
 * HummingbirdDMBridge from the stored ID and the inherited repository profile. Every other method
 * returns a constant, so the capability answers do not depend on configuration or on whether a
 * bridge has been created. getSystemID reads the field that createBridge sets, so it returns null
 * until the first bridge is built and afterwards reflects the most recent call.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird;

import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.spi.BridgeFactory;
import com.tallalin.vbr.ejb.spi.IBridge;

public class HummingbirdDMBridgeFactory extends BridgeFactory {

    /**
     * Returned by getRepositoryType to identify this repository kind to the framework.
     */
    private static final String BRIDGE_TYPE = "HUMMINGBIRD_DM";

    /**
     * Written only by createBridge. It is null before the first call and overwritten by each later
     * call, so a factory shared across bridges reports the system ID of the last one built.
     */
    private String _systemID = null;
    /**
     * Holds the description from the last configuration passed to createBridge; nothing shown here
     * reads it back.
     */
    private String _description = new String("");

    /**
     * The fields are stored before the bridge is constructed because the bridge receives
     * getSystemID(), which reads the field just written. Swapping the two steps would hand the
     * bridge the previous system ID, or null on the first call. A null config throws
     * NullPointerException at getDescription, after _systemID has already been updated and before
     * any bridge exists.
     */
    @Override
    public IBridge createBridge(long bridgeId, String systemID, BridgeConfig config)
            throws BridgeCreationException {
        _systemID = systemID;
        _description = config.getDescription();

        return new HummingbirdDMBridge(getSystemID(), bridgeId, config, getRepositoryProfile());
    }

    @Override
    public boolean getAllowsNullContentClass() {

        return false;
    }

    @Override
    public boolean getCanQuery() {

        return true;
    }

    @Override
    public boolean getCanQueryProperties() {
        return true;
    }

    @Override
    public boolean getCanQueryFullText() {

        return true;
    }

    /**
     * Property queries and full-text queries are each supported, but not both together in one
     * query.
     */
    @Override
    public boolean getCanQueryPropertiesAndFullText() {

        return false;
    }

    /**
     * Of the property-query operators only AND is offered. OR, LIKE, NOT and grouping all report
     * false, while property wildcards are reported as supported further down.
     */
    @Override
    public boolean getCanQueryPropertiesAnd() {

        return true;
    }

    @Override
    public boolean getCanQueryPropertiesOr() {
        return false;
    }

    @Override
    public boolean getCanQueryPropertiesLike() {
        return false;
    }

    @Override
    public boolean getCanQueryPropertiesNot() {
        return false;
    }

    @Override
    public boolean getCanQueryPropertiesGrouping() {
        return false;

    }

    @Override
    public boolean getCanQueryPropertiesNestedGrouping() {
        return false;

    }

    /**
     * Unlike property queries, full-text queries support words, phrases, all three boolean
     * operators and nested grouping.
     */
    @Override
    public boolean getCanQueryFullTextWord() {
        return true;
    }

    @Override
    public boolean getCanQueryFullTextPhrase() {
        return true;

    }

    @Override
    public boolean getCanQueryFullTextAnd() {
        return true;

    }

    @Override
    public boolean getCanQueryFullTextOr() {
        return true;

    }

    @Override
    public boolean getCanQueryFullTextNot() {
        return true;
    }

    @Override
    public boolean getCanQueryFullTextGrouping() {
        return true;

    }

    @Override
    public boolean getCanQueryFullTextNestedGrouping() {
        return true;

    }

    @Override
    public boolean getCanQueryContentClass() {
        return true;
    }

    @Override
    public boolean getCanQueryContainingFolder() {
        return true;
    }

    /**
     * Paired with getQueryMaxRecords, which gives the cap of 2000.
     */
    @Override
    public boolean getCanQueryMaxRecords() {
        return true;
    }

    @Override
    public boolean getCanUpdatePasswords() {
        return false;
    }

    @Override
    public boolean getCanListUsers() {
        return true;
    }

    @Override
    public boolean getCanListGroups() {
        return true;
    }

    @Override
    public boolean getUsesContentClasses() {
        return true;
    }

    @Override
    public boolean getCanListContentClasses() {
        return true;
    }

    @Override
    public boolean getUsesFolders() {
        return true;
    }

    @Override
    public boolean getUsesFolderProperties() {
        return true;
    }

    @Override
    public boolean getFoldersUseContentClasses() {
        return true;
    }

    @Override
    public boolean getContentOnlyInFolder() {
        return false;
    }

    @Override
    public boolean getSupportsSubFolders() {
        return true;
    }

    @Override
    public boolean getCanMultiFileContent() {
        return true;

    }

    @Override
    public boolean getCanMultiFileFolders() {
        return true;

    }

    @Override
    public boolean getUsesVersions() {
        return true;
    }

    @Override
    public boolean getUsesPages() {
        return false;
    }

    @Override
    public boolean getCanCreateContent() {
        return true;

    }

    @Override
    public boolean getSupportsRenditions() {
        return false;
    }

    /**
     * Content reports multi-file support through getCanMultiFileContent, yet creating content with
     * multiple files at once is reported as unsupported.
     */
    @Override
    public boolean getCanCreateMultiFileContent() {
        return false;
    }

    @Override
    public boolean getFolderRequiredToCreateContent() {
        return false;

    }

    @Override
    public boolean getCanUpdateContent() {

        return true;
    }

    @Override
    public boolean getCanUpdateNativeContent() {
        return true;
    }

    @Override
    public boolean getCanDeleteContent() {

        return true;
    }

    @Override
    public boolean getCanFileContent() {
        return true;

    }

    @Override
    public boolean getCanUnfileContent() {
        return true;

    }

    @Override
    public boolean getCanCreateFolders() {
        return true;

    }

    @Override
    public boolean getCanUpdateFolders() {
        return true;
    }

    @Override
    public boolean getCanDeleteFolders() {
        return true;

    }

    @Override
    public boolean getCanFileFolders() {
        return true;

    }

    @Override
    public boolean getCanUnfileFolders() {
        return true;

    }

    @Override
    public boolean getCanListFoldersFiledInForContent() {
        return true;

    }

    @Override
    public boolean getCanListFoldersFiledInForFolders() {
        return true;
    }

    @Override
    public boolean getCanListPathsForFolders() {
        return true;

    }

    @Override
    public boolean getUsesSecurityForContent() {
        return true;

    }

    @Override
    public boolean getCanUpdateContentSecurity() {

        return true;

    }

    @Override
    public boolean getUsesAdvancedSecurityForContent() {

        return true;

    }

    @Override
    public boolean getUsesSimpleSecurityForContent() {
        return true;
    }

    @Override
    public boolean getUsesSecurityForFolders() {
        return true;

    }

    @Override
    public boolean getCanUpdateFolderSecurity() {

        return true;

    }

    @Override
    public boolean getUsesAdvancedSecurityForFolders() {

        return true;

    }

    @Override
    public boolean getUsesSimpleSecurityForFolders() {
        return true;

    }

    @Override
    public boolean getCanCheckinAndCheckout() {

        return true;
    }

    /**
     * Ordinary updates need no check-in, but native-content updates do, as
     * getCheckinRequiredToUpdateNativeContent below reports.
     */
    @Override
    public boolean getCheckinRequiredToUpdate() {
        return false;

    }

    @Override
    public boolean getCheckinRequiredToUpdateNativeContent() {
        return true;

    }

    @Override
    public boolean getCanCancelCheckout() {
        return true;

    }

    /**
     * All four multipart answers are false, so the set, add and remove capabilities agree with
     * getUsesMultipartContent.
     */
    @Override
    public boolean getUsesMultipartContent() {
        return false;

    }

    @Override
    public boolean getCanSetMultiPart() {
        return false;

    }

    @Override
    public boolean getCanAddMultiPart() {
        return false;

    }

    @Override
    public boolean getCanRemoveMultiPart() {
        return false;

    }

    /**
     * Because annotations are unsupported, getSupportedAnnotationTypes returns null rather than an
     * empty array, so callers must check for null before iterating.
     */
    @Override
    public boolean getSupportsAnnotations() {
        return false;

    }
    
    @Override
	public int[] getSupportedAnnotationTypes() {
   
		return null;
	}

    /**
     * A fixed ceiling; it does not read the configuration passed to createBridge.
     */
    @Override
    public int getQueryMaxRecords() {
        return 2000;
    }

    @Override
    public String getSystemID() {
        return _systemID;
    }

    @Override
    public String getRepositoryType() {
        return BRIDGE_TYPE;
    }

    @Override
    public boolean getUsesMimeTypes() {
        return true;
    }

    @Override
    public boolean getUsesRelevancyScores() {
        return true;

    }

    /**
     * A folder must be empty before deleting it is reported as possible.
     */
    @Override
    public boolean getCanDeleteOnlyEmptyFolders() {
        return true;
    }
    
    @Override
	public boolean getCanModifyContentClassOnContent() {
			
		return false;
	}

	/**
	 * Single-character and multi-character wildcards are both reported as supported, for full-text
	 * and property queries alike.
	 */
	@Override
	public boolean getCanQueryFullTextSingleWildcard() {
		
		return true;
	}

	@Override
	public boolean getCanQueryFullTextMultiWildcard() {
		
		return true;
	}

	@Override
	public boolean getCanQueryPropertiesSingleWildcard() {
		
		return true;
	}

	@Override
	public boolean getCanQueryPropertiesMultiWildcard() {
		
		return true;
	}
}
