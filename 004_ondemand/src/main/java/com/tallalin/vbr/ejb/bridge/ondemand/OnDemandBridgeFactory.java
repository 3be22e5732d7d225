package com.tallalin.vbr.ejb.bridge.ondemand;

import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.spi.BridgeFactory;
import com.tallalin.vbr.ejb.spi.IBridge;
import com.tallalin.vbr.ejb.util.DebugLog;

/**
 * Creates OnDemandBridge instances and reports the capabilities
 * of the OnDemand repository.
 */
public class OnDemandBridgeFactory extends BridgeFactory
{
////////////////////////////////////////////////////////////////////////////////
//  Static Constants
////////////////////////////////////////////////////////////////////////////////    

	/** A constant that identifies this bridge type as an OnDemand Bridge to 
     *  the rest of the bridge architecture.
     */
    private final static String BRIDGE_TYPE = "OnDemand";

////////////////////////////////////////////////////////////////////////////////
// Member Variables
//////////////////////////////////////////////////////////////////////////////// 
	
    /** The system id for the bridge architecture instance this object is
     *  associated with.
     */
    private String _systemID = null;
    private String _description = null;
    private BridgeConfig _config = null;
    
////////////////////////////////////////////////////////////////////////////////
//  Public Methods
////////////////////////////////////////////////////////////////////////////////        

	/**
	 * The well known method that IBridgeFactories offer to the
	 * bridge architecture instance when creating new Bridges.
	 */
    public IBridge createBridge(long bridgeID, 
                                String systemID,
                                BridgeConfig config)
    throws BridgeCreationException
    {
        // These fields hold the values from the most recent call. getSystemID and
        // getRepositoryDescription report those, even when this factory has made several bridges.
        _systemID = systemID;
        _description = config.getDescription();
        
        String bridgeComponentID = OnDemandBridge.class.getName();
        // config and its component ID must be non-null, because equals is called on the ID.
        String configComponentID = config.getComponentID();
    
        // A configuration is accepted only when its component ID equals the fully qualified class
        // name of OnDemandBridge.
        if (!configComponentID.equals(bridgeComponentID))
        {
            String temp = "The bridge configuration object passed to the OnDemand Bridge Bridge Factory was not a EIP configuration object. Component IDs do not match.";
        
            DebugLog.log(bridgeID,
                         this.getClass(),
                         1,
                         "OnDemandBridge.createBridge - " + temp);
    
            // The check runs before construction, so no bridge is ever built from another bridge
            // type's configuration.
            throw new BridgeCreationException(temp);
        }
        
        // if we got here then the configuration object is for us
        // so create it using information from the configuration blob
        // that is typed as a BridgeConfig.
        return new OnDemandBridge(getSystemID(),
                              bridgeID,
                              config,
                              getRepositoryProfile());
    }
////////////////////////////////////////////////////////////////////////////////
//  Capability Methods
////////////////////////////////////////////////////////////////////////////////

   /**
    * Return true if this repository can support Query based filtering.
    */
    public boolean getCanQuery()
    {
    	// Every capability getter returns a fixed answer; none consults the repository. Property
    	// queries are reported as supported and full-text queries as unsupported.
    	return true;
    }

    /**
     * Return <code>true</code> if the repository is capable of executing
     * queries against it for its PropertyDefinitions.
     */
	public boolean getCanQueryProperties()
	{
		return true;
	}
	
    /**
     * Return true if the repository is capable of executing queries
     * against its ContentBlob.
     */
	public boolean getCanQueryFullText()
	{
		// Keep this consistent with the full-text variants below (word, phrase, and/or/not,
		// grouping, wildcards), which all return false as well.
		return false;
	}
		
    /**
     * Return true if the repository is capable of executing queries
     * that mix PropertyDefinition and ContentBlob data in their query
     * expressions.
     */
    public boolean getCanQueryPropertiesAndFullText()
    {
        return false;
    }
    
    /* Property queries -
     * - many string based indexing and retrieval engines only
     *   support the conditions below applied to string data types.
     */

    /* (non Javadoc)
     *
     *  Return true if the repository is capable of executing queries
     * using <code>"propName1 = 'string' and/or propName2 = 'string'"</code>
     */
    public boolean getCanQueryPropertiesAnd()
    {
        return true;
    }

    /* (non Javadoc)
     *
     *  Return true if the repository is capable of executing queries
     * using <code>"propName1 = 'string' and/or propName2 = 'string'"</code>
     */
    public boolean getCanQueryPropertiesOr()
    {
        return true;
    }

    /* (non Javadoc)
     *
     *  Return true if the repository is capable of executing queries
     *  using <code>propName = 'string'</code> or <code>"propName like 'string'"</code>
     */
    public boolean getCanQueryPropertiesLike()
    {
        return true;
    }

    /* (non Javadoc)
     *
     *  Return true if the repository is capable of executing queries
     *  using <code>"propName NOT = 'string'"</code>/
     */
    public boolean getCanQueryPropertiesNot()
    {
        return true;
    }

    /* (non Javadoc)
     *
     *  Return true if the repository is capable of executing queries
     *  using <code>"(propName1 = 'string') and/or (propName2 = 'string')"</code>/
     */
    public boolean getCanQueryPropertiesGrouping()
    {
        return true;
    }

    /* (non Javadoc)
     *
     *  Return true if the repository is capable of executing queries
     *  using <code>"NOT ((propName1 = 'string') and (propName2 = 'string'))"</code>/
     */
    public boolean getCanQueryPropertiesNestedGrouping()
    {
        return true;
    }

    /*
     * ContentBlob Queries
     */

    /* (non Javadoc)
     *
     *  Return true if the repository is capable of executing queries
     *  using <code>"word1 and/or word2"</code>
     */
    public boolean getCanQueryFullTextWord()
    {
        return false;
    }

    /* (non Javadoc)
     *
     *  Return true if the repository is capable of executing queries
     *  using <code>"phrase one phrase and/or phrase two"</code>.
     *  Example: "show me all Content with the terms 'money managers' and 'quarterly report'."
     */
    public boolean getCanQueryFullTextPhrase()
    {
        return false;
    }

    /* (non Javadoc)
     *
     *  Return true if the repository is capable of executing queries
     *  using <code>"word1 and phrase two"</code>.
     *  Example: "show me all Content with the terms 'money managers' and 'quarterly report'."
     */
    public boolean getCanQueryFullTextAnd()
    {
        return false;
    }

    /* (non Javadoc)
     *
     * Return true if the repository is capable of executing queries
     * using <code>"ContentBlob like 'definition1 or definition2'"</code>
     */
    public boolean getCanQueryFullTextOr()
    {
        return false;
    }

    /* (non Javadoc)
     *
     * Return true if the repository is capable of executing queries
     * using <code>"ContentBlob not like 'definition'"</code>
     */
    public boolean getCanQueryFullTextNot()
    {
        return false;
    }

    public boolean getCanQueryFullTextGrouping()
    {
        return false;
    }

    public boolean getCanQueryFullTextNestedGrouping()
    {
        return false;
    }

    /* (non Javadoc)
     * Return true if queries can be restricted to a content class.
     */
    public boolean getCanQueryContentClass()
    {
        // This goes together with getUsesContentClasses, getCanListContentClasses and
        // getDoesContentQueryRequireItemClass, which all return true.
        return true;
    }

    /**
     * False, as with every folder capability here, matching getUsesFolders returning false.
     */
    public boolean getCanQueryContainingFolder()
    {
      return false;
    }

    /* (non Javadoc)
     * Return true if the repository can limit the number of objects retrieved during
     * IRepository query(...) api call. This is used to limit unintential query results
     * requests that might overwhelm the system.
     */
    public boolean getCanQueryMaxRecords()
    {
      // Restricting record counts is reported as supported, but getQueryMaxRecords returns -1
      // rather than a positive count.
      return true;
    }
      /**
         Does the repository support single character (?) wildcard matching using
         ContentBlob.  E.g. f?? would return "foo", "far", and
         "fat".
     */
    public boolean getCanQueryFullTextSingleWildcard(){
      return false;
    }

   /**
       Does the repository support multiple character (*) wildcard matching using
       ContentBlob.  E.g. f* would return "f", "fo", "far", "foo",
       "fat".
    */
    public boolean getCanQueryFullTextMultiWildcard(){
      return false;
    }

       /**
         Does the repository support single character (?) wildcard matching using
         properties.  E.g. f?? would return "foo", "far", and
         "fat".
     */
    public boolean getCanQueryPropertiesSingleWildcard(){
      // Wildcards are reported for properties only; the ContentBlob wildcard getters above return
      // false.
      return true;
    }

   /**
       Does the repository support multiple character (*) wildcard matching using
       properties.  E.g. f* would return "f", "fo", "far", "foo",
       "fat".
    */
    public boolean getCanQueryPropertiesMultiWildcard(){
      return true;
    }


    /*
     * Security Capabilities
     */

    /* (non Javadoc)
     * Does this repository support the ability to modify user passwords?
     */
    public boolean getCanUpdatePasswords()
    {
          return false;
    }

    /* (non Javadoc)
     * Does this repository support the ability to list its users?
     */
	public boolean getCanListUsers()
	{
		return false;
	}
    /* (non Javadoc)
     * Does this repository support the ability to list its groups?
     */
    public boolean getCanListGroups()
    {
       return false;
    }

    /*
     * ContentFactories Capabilities
     */

    /**
     * Does this repository require that content objects be
     * associated with a content class?
     */
    public boolean getUsesContentClasses()
    {
    	return true;
    }

   /**
    * Can the content classes of this repository be listed?
    */
    public boolean getCanListContentClasses()
	{
		return true;
	}

    /**
    * Does this repository require content objects be associated
    * with a folder?  
    */
    public boolean getUsesFolders()
    {
       return false;
    }

    /**
     * Do folders in this repository carry properties?
     */
    public boolean getUsesFolderProperties(){
      return false;
    }

    /**
     * Do folders map to content classes in this repository?
     */
    public boolean getFoldersUseContentClasses() {
      return false;
    }

    /**
     * Can content exist only inside a folder in this repository?
     */
    public boolean getContentOnlyInFolder() {
      return false;
    }

    /**
    * Does this repository support the concept of a subfolder under
    * another folder?
    */
    public boolean getSupportsSubFolders()
    {
       return false;
    }

    /**
     * Does this repository support a "multi-part blob" for maintaining 
     * the actual content of the repository?
     */
    public boolean getUsesMultipartContent()
    {
        return false;
    }

    
    /* (non Javadoc)
     * Can a content object be filed in more than one folder?
     */
    public boolean getCanMultiFileContent()
    {
        return false;
    }
    
    /* (non Javadoc)
     * Can a folder be filed in more than one folder?
     */
    public boolean getCanMultiFileFolders()
    {
        return false;
    }

    /* (non Javadoc)
     * Does this repository's objects support versioned objects?
     */
    public boolean getUsesVersions()
    {
       return false;
    }

    /* (non Javadoc)
     * Does this repository store pageable documents?
     */
    public boolean getUsesPages()
    {
       return false;
    }

    /*
     * ContentFactory CRUD Capabilities
     */

    /**
     * This method signals whether Content objects can be created in this repository.
     */
    public boolean getCanCreateContent()
    {
		// Every create, update, delete, file and unfile capability below returns false, so callers
		// are told not to attempt writes through this bridge.
		return false;
    }

    public boolean getCanCreateMultiFileContent()
    {
		return false;
    }
    
    /* (non Javadoc)
     * Are Folders required to perform a createContentObject(..) operation?
     */
    public boolean getFolderRequiredToCreateContent()
    {
       return false;
    }

    /**
     * Can updates be made to the content of an object?
     */
    public boolean getCanUpdateContent()
    {
        return false;
    }

    /**
     * Can a Content object be deleted in this repository.
     */
    public boolean getCanDeleteContent()
    {
		return false;
    }
    
    /**
     * Can the native content, i.e. EXE, Text, PDF file, etc, of a document be updated
     * in this repository.
     */
    public boolean getCanUpdateNativeContent()
    {
		return false;
    }

    /* (non Javadoc)
     * Can a Content object be directly associated with folder
     */
    public boolean getCanFileContent()
    {
        return false;
    }

    /* (non Javadoc)
     * Can a Content object be removed from a folder
     */
    public boolean getCanUnfileContent()
    {
        return false;
    }

    /* (non Javadoc)
     * Can folders be created in this repository.
     */
    public boolean getCanCreateFolders()
    {
       return false;
    }

    /* (non Javadoc)
     * Can folders be updated in this repository.
     */
    public boolean getCanUpdateFolders()
    {
        return false;
    }

    /* (non Javadoc)
     * Can folders be deleted in this repository
     */
    public boolean getCanDeleteFolders()
    {
       return false;
    }

    /* (non Javadoc)
     * Can folders be filed in folders in this repository?
     */
    public boolean getCanFileFolders()
    {
        return false;
    }

    /* (non Javadoc)
     * Can folders be removed from folders in this repository?
     */
    public boolean getCanUnfileFolders()
    {
        return false;
    }

    /* (non Javadoc)
     * Can folders be listed that a content is filed in?
     */
    public boolean getCanListFoldersFiledInForContent()
    {
        return false;
    }

    /* (non Javadoc)
     * When a folder is filed into multiple folders in a repository,
     * is it possible to get a list of those folders?
     */
    public boolean getCanListFoldersFiledInForFolders()
    {
        return false;
    }

    /**
     * Can paths be listed to this folder object.
     */
    public boolean getCanListPathsForFolders()
    {
         return false;
    }

  /* (non Javadoc)
   * Content security related capabilities
   */

  public boolean getUsesSecurityForContent(){
    // Content is reported as secured, yet the advanced and simple security models and security
    // updates all return false.
    return true;
  }
	
    /* (non Javadoc)
     * Can security declarations, ACLs, be applied to the content objects in 
     * a repository?
     */
    public boolean getCanUpdateContentSecurity()
    {
        return false;
    }
	
     /**
     * This method signals whether Content objects contained in this repository
     * use an advanced security model, e.g. ACL-like behaviors.
     */
    public boolean getUsesAdvancedSecurityForContent()
	{
		return false;
	}
    /**
     * This method signals whether Content objects contained in this repository
     * use a simple security model.
     */
    public boolean getUsesSimpleSecurityForContent()
	{
		return false;
	}

    /* (non Javadoc)
     * Does the repository use a security model for folders?
     */
    public boolean getUsesSecurityForFolders()
    {
        return false;
    }

    /* (non Javadoc)
     * Can security declarations, ACLs, be applied to the folder objects in 
     * a repository?
     */
    public boolean getCanUpdateFolderSecurity()
    {
        return false;
    }

  /* (non Javadoc)
   * Does the repository use a complex security model for folders?
   */
  public boolean getUsesAdvancedSecurityForFolders(){
    return false;
  }

  /* (non Javadoc)
   * Does the repository use a simple security model for folders?
   */
  public boolean getUsesSimpleSecurityForFolders(){
    return false;
  }
    /*                             
     * CheckIn/CheckOut capabilities                                  
     */

    /* (non Javadoc)
     * Can content objects be checked in and out of this repository
     */
    public boolean getCanCheckinAndCheckout()
    {
		return false;
    }

    /* (non Javadoc)
     * Must content objects be checked in before updateContentObject(...) operations
     * can be performed upon the objects?
     */
    public boolean getCheckinRequiredToUpdate()
    {
		return false;
    }

    /* (non Javadoc)
     * Must content objects be checked in before the native content, i.e. EXE,
     * Text, PDF file, can be performed upon the objects?
     */
    public boolean getCheckinRequiredToUpdateNativeContent()
    {
		return false;
    }
    
    /* (non Javadoc)
     * Can the checkout of a particular content item be canceled in this repository?  
     */
    public boolean getCanCancelCheckout()
    {
		return false;
    }    
    
    public boolean getCanSetMultiPart()
	{
		return false;
	}
    
    public boolean getCanAddMultiPart()
	{
		return false;
	}
    
    public boolean getCanRemoveMultiPart()
	{
		return false;
	}
    
    /**
	 * Returns the maximum number of records that can be retrieved in a single query
	 */
	public int getQueryMaxRecords()
	{
		// -1 is not a usable positive limit, so callers cannot pass it straight through as a
		// record cap.
		return -1;
	}
	
	public boolean getSupportsAnnotations()
    {
        return false;
    }

	public boolean getUsesMimeTypes()
	{
		// MIME types are reported as used even though native content can never be updated.
		return true;
	}
    
	public int[] getSupportedAnnotationTypes()
	{
		// Returns null rather than an empty array, consistent with getSupportsAnnotations
		// returning false; callers must handle null.
		return null;
	}
    
    /**
     * Gets a description of this bridge.
     * 
     * @return The description.
     */
    public String getRepositoryDescription()
    {
        // Callers never receive null here; a missing description becomes an empty string.
        if (_description == null)
            return "";
        
        return _description;
    }
    
    /**
     * Gets the system id passed to createBridge.
     */
    public String getSystemID()
    {
        // Null until createBridge has been called on this instance.
        return _systemID;
    }
    
    /**
     * Gets the repository specific type identifier for this
     * type of repository. The returned String
     * is just a short label describing the type of repository
     * to which this bridge communicates.
     * 
     * @return The type identifying String.
     */
    public String getRepositoryType()
    {
        // Always the constant "OnDemand", whatever configuration was passed.
        return BRIDGE_TYPE;
    }

    public boolean getUsesRelevancyScores()
    {
        return false;
    }
    
	public boolean getCanDeleteOnlyEmptyFolders()
	{
		return false;
	}

    /**
     * Can the content class of an existing content object be changed?
	 */
	public boolean getCanModifyContentClassOnContent()
	{
		return false;
	}
	
	/**
     * Does a Query by the user require an content item class name?
	 */
	public boolean getDoesContentQueryRequireItemClass()
	{
		// Queries are expected to name a content class; compare getCanQueryContentClass.
		return true;
	}
}
