/*
 * Builds P8CMBridge instances for a bridge configuration and answers the framework's capability
 * questions for this repository type with fixed values. createBridge first stores the system ID,
 * the description and the major and minor numbers parsed from the serverVersion property. It then
 * checks that the configuration names the P8CMBridge component, and only after that constructs the
 * bridge with the stored system ID and the repository profile. Apart from getRepositoryDescription
 * and getSystemID, which read those stored fields, every method returns a constant.
 */
package com.tallalin.vbr.ejb.bridge.p8cm;

import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import com.tallalin.vbr.ejb.spi.BridgeFactory;
import com.tallalin.vbr.ejb.spi.IBridge;
import com.tallalin.vbr.ejb.util.DebugLog;

import java.util.StringTokenizer;

public class P8CMBridgeFactory extends BridgeFactory {
	
	private static final String BRIDGE_TYPE = "P8CM";
	
	/**
	 * These fields are filled by createBridge and are not reset between calls, so a call without
	 * serverVersion keeps the version numbers from an earlier call. Both version numbers stay 0
	 * until then.
	 */
	private String _systemID = null;
    private String _description = null;
    private String _serverVersion = null;
    private int _majorVersion = 0;
    private int _minorVersion = 0;
    
    public P8CMBridgeFactory() {
	}
	
	public IBridge createBridge(long bridgeInstanceID, String systemID,
			BridgeConfig config) throws BridgeCreationException {
		
		_systemID = systemID;
		
        _description = config.getDescription();
        
        // Parses a dotted version string. "8.5.1" gives major 8 and minor 5, and later parts are
        // ignored; "4" gives major 4 and leaves minor as it was. A non-numeric part makes
        // Integer.parseInt throw NumberFormatException, which escapes createBridge.
        _serverVersion = config.getPropertyString("serverVersion");
        if(_serverVersion != null && _serverVersion.trim().length() > 0)
        {
            StringTokenizer st = new StringTokenizer(_serverVersion, ".");
            if(st.hasMoreTokens())
                _majorVersion = Integer.parseInt(st.nextToken());
            if(st.hasMoreTokens())
                _minorVersion = Integer.parseInt(st.nextToken());
        }
        
        // Rejects a configuration meant for another component before any bridge is built, logging
        // the message and throwing it as a BridgeCreationException. The description and version
        // fields are already updated at this point.
        if(!config.getComponentID().equals("com.tallalin.vbr.ejb.bridge.p8cm.P8CMBridge"))
        {
			final BridgeCreationException bce = new BridgeCreationException(
					ConnectorResources.COEN_MSG_CONNECTOR_CONFIG_OBJ_NOT_RIGHT);
			DebugLog.log(bridgeInstanceID, getClass(), 1,
					ConnectorResources.COEN_MSG_CONNECTOR_CONFIG_OBJ_NOT_RIGHT);
			throw bce;
        }
        
        IBridge theBridge = null;
        try 
        {
			// getSystemID returns the ID stored above. A NoClassDefFoundError raised here, when a
			// class the bridge needs cannot be loaded, becomes a BridgeCreationException with the
			// classpath message, while other errors pass through unchanged.
			theBridge = new P8CMBridge( getSystemID(), bridgeInstanceID, config,getRepositoryProfile());
		} 
        catch (NoClassDefFoundError ex) 
        {
			final BridgeCreationException bce = new BridgeCreationException(
					P8CMConnectorResources.COEN_MSG_ERR_P8CM_CLASSPATH, ex);
			DebugLog.log(bridgeInstanceID, getClass(), 1,
					P8CMConnectorResources.COEN_MSG_ERR_P8CM_CLASSPATH);
			throw bce;
		}
		return theBridge;
	}

	//Returns the list of property query literals that are not supported by FileNet
	public String[] getQueryPropertiesInvalidLiterals() {
        // Each call builds a new array, so a caller's changes do not affect later calls.
        return new String[]
        {
            "%", "_"
        };
	}

	//Returns the list of fulltext literals that are not supported by FileNet
	public String[] getQueryFullTextInvalidLiterals() {
		// The ? and * entries are two-character strings, a backslash followed by the symbol,
		// unlike the plain %, _ and = entries.
		return new String[] {"%","_","\\?","\\*","="};
	}

	public boolean getCanQuery() 
	{ return true; }

	public boolean getCanQueryProperties() 
	{ return true; }
	
	public boolean getCanQueryFullText() 
	{ return true; }

	public boolean getCanQueryPropertiesAndFullText() 
	{ return true; }

	public boolean getCanQueryPropertiesAnd() 
	{ return true; }

	public boolean getCanQueryPropertiesOr() 
	{ return true; }

	public boolean getCanQueryPropertiesLike() 
	{ return true; }

	public boolean getCanQueryPropertiesNot() 
	{ return true; }

	public boolean getCanQueryPropertiesGrouping() 
	{ return true; }

	public boolean getCanQueryPropertiesNestedGrouping() 
	{ return true; }

	public boolean getCanQueryFullTextWord() 
	{ return true; }

	/**
	 * Phrase search is the only full-text query feature reported as unsupported.
	 */
	public boolean getCanQueryFullTextPhrase()
	{ return false; }

	public boolean getCanQueryFullTextAnd() 
	{ return true; }

	public boolean getCanQueryFullTextOr() 
	{ return true; }

	public boolean getCanQueryFullTextNot() 
	{ return true; }

	public boolean getCanQueryFullTextGrouping() 
	{ return true; }

	public boolean getCanQueryFullTextNestedGrouping() 
	{ return true; }

	public boolean getCanQueryContentClass() 
	{ return true; }

	public boolean getCanQueryContainingFolder() 
	{ return true; }

	public boolean getCanQueryMaxRecords() 
	{ return true; }

	public boolean getCanQueryFullTextSingleWildcard() { return true; }

	public boolean getCanQueryFullTextMultiWildcard() { return true; }

	public boolean getCanQueryPropertiesSingleWildcard() { return true; }

	public boolean getCanQueryPropertiesMultiWildcard() { return true; }

	public boolean getCanUpdatePasswords() 
	{ return false; }

	public boolean getCanListUsers() 
	{ return true; }

	public boolean getCanListGroups() 
	{ return true; }

	public boolean getUsesContentClasses() 
	{ return true; }

	public boolean getCanListContentClasses() 
	{ return true; }

	public boolean getUsesFolders() 
	{ return true; }

	/**
	 * Filing content in several folders is reported as unsupported, and so is filing folders in
	 * several folders, while creating multi-file content is reported as supported.
	 */
	public boolean getCanMultiFileContent() 
	{ return false; }
	
	public boolean getCanCreateMultiFileContent()
	{return true;}

	public boolean getCanMultiFileFolders() 
	{ return false; }

	public boolean getUsesVersions() 
	{ return true; }

	public boolean getUsesPages() 
	{ return true; }
	
	public boolean getUsesMultipartContent()
	{ return false; }

	public boolean getCanCreateContent() 
	{ return true; }

	public boolean getCanUpdateContent() 
	{ return true; }

	public boolean getCanUpdateNativeContent() 
	{ return true; }

	public boolean getCanDeleteContent() 
	{ return true; }

	public boolean getCanFileContent() 
	{ return false; }

	public boolean getCanUnfileContent() 
	{ return false; }
	
	

	public boolean getCanCreateFolders() 
	{ return true; }


	public boolean getCanUpdateFolders() 
	{ return true; }

	public boolean getCanDeleteFolders() 
	{ return true; }

	public boolean getCanFileFolders() 
	{ return false; }

	public boolean getCanUnfileFolders() 
	{ return false; }
	
	public boolean getCanListFoldersFiledInForContent() 
	{ return true; }

	public boolean getCanListFoldersFiledInForFolders() 
	{ return true; }
	
	public boolean getCanListPathsForFolders() 
	{ return true; }
	
	public boolean getUsesSecurityForContent() 
	{ return true; }

	public boolean getCanUpdateContentSecurity() 
	{ return true; }

	public boolean getUsesAdvancedSecurityForContent() 
	{ return true; }

	public boolean getUsesSimpleSecurityForContent() 
	{ return false; }

	public boolean getUsesSecurityForFolders() 
	{ return true; }

	public boolean getCanUpdateFolderSecurity() 
	{ return true; }

	public boolean getUsesAdvancedSecurityForFolders() 
	{ return true; }

	public boolean getUsesSimpleSecurityForFolders() 
	{ return false; }

	public boolean getCanCheckinAndCheckout() 
	{ return true; }

	public boolean getCheckinRequiredToUpdate() 
	{ return false; }

	public boolean getCheckinRequiredToUpdateNativeContent() 
	{ return true; }

	public boolean getCanCancelCheckout() 
	{ return true; }

	public boolean getCanSetMultiPart() 
	{ return false; }

	public boolean getCanAddMultiPart() 
	{ return false; }

	public boolean getCanRemoveMultiPart() 
	{ return false; }

	public boolean getSupportsAnnotations() 
	{ return false; }

	/**
	 * Returns null rather than an empty array, matching getSupportsAnnotations returning false;
	 * callers must check for null.
	 */
	public int[] getSupportedAnnotationTypes() 
	{ return null; }

	/**
	 * Fixed at 2000 regardless of the configuration.
	 */
	public int getQueryMaxRecords() 
	{ return 2000; }

	/**
	 * Never returns null: a missing description becomes an empty string.
	 */
	public String getRepositoryDescription() 
	{
		if(_description == null) return "";
		else return _description;
	}

	/**
	 * Null until createBridge has run on this factory.
	 */
	public String getSystemID() 
	{ return _systemID; }

	public String getRepositoryType() 
	{ return BRIDGE_TYPE; }

	public boolean getUsesMimeTypes() 
	{ return true; }

	
	public boolean getUsesRelevancyScores() 
	{ return true; }
	
	public boolean getCanDeleteOnlyEmptyFolders() 
	{ return true; }	

	public boolean getCanModifyContentClassOnContent() 
	{ return false; }

	public boolean getSupportsRenditions() 
	{ return false; }
	
	public boolean getCanCreateRenditionRequests() 
	{ return false;}

	public boolean getSupportsAdvancedCheckinTypes() 
	{ return true; }
	
	/**
	 * Folders, like content, are reported to carry content classes, while getUsesFolderProperties
	 * reports false.
	 */
	public boolean getFoldersUseContentClasses()
	{ return true; }
	
	public boolean getUsesFolderProperties()
	{ return false; }
	
	public boolean getContentOnlyInFolder()
	{ return true;}
	
	public boolean getFolderRequiredToCreateContent()
	{return false;}
	
	public boolean getCanUpdateName()
	{return true;}
	
	public boolean getUsesSecurityTokens()
	{return true;}
	
	public boolean getSupportsSubFolders()
	{return true;}

}
