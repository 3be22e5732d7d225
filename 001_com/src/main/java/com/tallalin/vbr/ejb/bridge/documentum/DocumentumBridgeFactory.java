package com.tallalin.vbr.ejb.bridge.documentum;

import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import com.tallalin.vbr.ejb.spi.BridgeFactory;
import com.tallalin.vbr.ejb.spi.IBridge;
import com.tallalin.vbr.ejb.util.DebugLog;

import java.util.StringTokenizer;

/**
 * Documentum Bridge Factory class (connector proxy)  which contains Documentum capabilities and
 * characteristics
 */
public class DocumentumBridgeFactory extends BridgeFactory
{
  /**
   * Value returned by getRepositoryType. It is fixed and does not come from the bridge
   * configuration.
   */
  private static final String BRIDGE_TYPE = "DOCUMENTUM";
  /**
   * These fields hold whatever the most recent createBridge call stored. getSystemID and
   * getRepositoryDescription therefore describe the last configuration passed in, even one that
   * the component check then rejects.
   */
  private String _systemID = null;
  private String _description = null;

  /**
   * Version parts stay 0 until a configuration supplies a parsable serverVersion. A later
   * configuration without one leaves the values from an earlier call in place.
   */
  private String _serverVersion = null;
  private int _majorVersion = 0;
  private int _minorVersion = 0;


  /**
   * Creates a Bridge object for a particular docbase
   *
   * @param logId log identifier
   * @param systemID system identifier
   * @param bridgeConfig bridge configuration object
   * @return a bridge object
   * @throws BridgeCreationException if could not create bridge
   */
  public IBridge createBridge(long logId, String systemID, BridgeConfig bridgeConfig) throws BridgeCreationException
  {
    //save stuff
    _systemID = systemID;
    // Saved before the component ID is checked, so a rejected configuration still replaces the
    // stored system ID and description.
    _description = bridgeConfig.getDescription();

    // serverVersion is split on dots into major and minor parts. "5.3" gives 5 and 3, "6" gives 6
    // and leaves the minor part unchanged, and "5.3.2" ignores the third part.
    _serverVersion = bridgeConfig.getPropertyString("serverVersion");
    // A null or blank serverVersion skips parsing entirely.
    if ((_serverVersion != null) && (_serverVersion.trim().length() > 0))
    {
      // StringTokenizer skips empty tokens, so ".5" yields major 5 and "5..3" yields 5 and 3.
      // Spaces are not removed, so " 5.3" passes the blank check but its first token " 5" fails to
      // parse.
      StringTokenizer st = new StringTokenizer(_serverVersion, ".");
      if (st.hasMoreTokens())
      {
        _majorVersion = Integer.parseInt(st.nextToken());
      }
      if (st.hasMoreTokens())
      {
        // Integer.parseInt throws the unchecked NumberFormatException for non-digit text, and it
        // leaves createBridge as that exception rather than a BridgeCreationException. For "5.x"
        // the major part 5 is already stored when "x" fails.
        _minorVersion = Integer.parseInt(st.nextToken());
      }
    }

    //make sure its the desired bridge object
    if (!(bridgeConfig.getComponentID().equals("com.tallalin.vbr.ejb.bridge.documentum.DocumentumBridge") ||
          bridgeConfig.getComponentID().equals("com.tallalin.vbr.ejb.bridge.documentum.DocumentumWFBridge")))
    {
      // Only the two component IDs above pass, and both, including the workflow one, get a
      // DocumentumBridge from this factory. The check calls equals on the returned ID, so a null
      // component ID throws NullPointerException instead of this exception.
      BridgeCreationException bceResult =
        new BridgeCreationException(ConnectorResources.COEN_MSG_CONNECTOR_CONFIG_OBJ_NOT_RIGHT);
      // Logged at level 1 with the same resource as the exception, then thrown.
      DebugLog.log(logId, getClass(), 1, ConnectorResources.COEN_MSG_CONNECTOR_CONFIG_OBJ_NOT_RIGHT);
      throw bceResult;
    }

    // Version parsing and the component check have already run, so they apply even when the
    // Documentum libraries are absent. getSystemID() passed to the constructor returns the
    // systemID argument stored above.
    DocumentumBridge bridge = null;

    //catch NoClassDefFoundError if any of the Documentum API dll's are missing, then
    //create a BridgeCreationException
    try
    {
      //now create a new bridge for this particular connection
      bridge = new DocumentumBridge(getSystemID(), logId, bridgeConfig);
    }
    catch (NoClassDefFoundError error)
    {
      // Only NoClassDefFoundError is converted here; other errors and runtime exceptions from the
      // constructor propagate unchanged. The original error is not attached, so only the resource
      // message reaches the caller and the debug log.
      BridgeCreationException bceResult =
        new BridgeCreationException(DocumentumConnectorResources.COEN_MSG_CANT_LOAD_LIB);
      DebugLog.log(logId, getClass(), 1, DocumentumConnectorResources.COEN_MSG_CANT_LOAD_LIB);

      throw bceResult;
    }

    // Never null here, because construction either assigns the bridge or throws.
    return bridge;
  }

  /**
   * Can the server query
   *
   * @return true, this bridge can do a query
   */
  public boolean getCanQuery()
  {
    return true;
  }

  /**
   * Can the server query properties Documentum can
   *
   * @return true, this bridge can do properties
   */
  public boolean getCanQueryProperties()
  {
    return true;
  }

  /**
   * Can the server query fulltext Documentum can
   *
   * @return true, this bridge can do fulltext
   */
  public boolean getCanQueryFullText()
  {
    return true;
  }

  /**
   * Property and fulltext conditions combined in one query are reported as supported, alongside
   * each kind alone.
   */
  public boolean getCanQueryPropertiesAndFullText()
  {
    return true;
  }

  /**
   * Can the server properties query with "and" equations Documentum can
   *
   * @return true, this bridge can do "and" properties
   */
  public boolean getCanQueryPropertiesAnd()
  {
    return true;
  }

  /**
   * Can the server query properties with "or" equations Documentum can
   *
   * @return true, this bridge can do "or" properties
   */
  public boolean getCanQueryPropertiesOr()
  {
    return true;
  }

  /**
   * Property LIKE comparisons are reported as supported, as are the single and multi wildcard
   * property queries below.
   */
  public boolean getCanQueryPropertiesLike()
  {
    return true;
  }

  /**
   * Can the server query properties with "not" equations Documentum can
   *
   * @return true, this bridge can do "not" properties
   */
  public boolean getCanQueryPropertiesNot()
  {
    return true;
  }

  /**
   * Can the server queries properties with "grouping" - () ala "(" and ")" style
   *
   * @return true, this bridge can do grouping properties
   */
  public boolean getCanQueryPropertiesGrouping()
  {
    return true;
  }

  /**
   * Parentheses may nest in property queries, not just one level of grouping.
   */
  public boolean getCanQueryPropertiesNestedGrouping()
  {
    return true;
  }

  /**
   * Can the server query fulltext single words.
   *
   * @return true, this bridge can do single word fulltext
   */
  public boolean getCanQueryFullTextWord()
  {
    return true;
  }

  /**
   * Can the server query fulltext "phrases"
   *
   * @return false, this bridge cannot do phrase fulltext
   */
  public boolean getCanQueryFullTextPhrase()
  {
    // Phrases are the only fulltext query feature reported as unsupported. Words, and, or, not,
    // grouping and both wildcard forms all report true.
    return false;
  }

  /**
   * Can the server query fulltext "anded" words.  This means "white" and "house"
   *
   * @return true, this bridge can do "and" words fulltext
   */
  public boolean getCanQueryFullTextAnd()
  {
    return true;
  }

  /**
   * Can the server query fulltext "ored" words.
   *
   * @return true, this bridge can do "or" words fulltext
   */
  public boolean getCanQueryFullTextOr()
  {
    return true;
  }

  /**
   * Can the server query fulltext "not'ed" words.
   *
   * @return true, this bridge can do "not" words fulltext
   */
  public boolean getCanQueryFullTextNot()
  {
    return true;
  }

  /**
   * Can the server query fulltext group words - (&quot;(&quot; and &quot;)&quot;).
   *
   * @return true, this bridge can do grouped fulltext
   */
  public boolean getCanQueryFullTextGrouping()
  {
    return true;
  }

  public boolean getCanQueryFullTextNestedGrouping()
  {
    return true;
  }

  /**
   * Can the server query for content with a particular content type
   *
   * @return true, this server can query by content type
   */
  public boolean getCanQueryContentClass()
  {
    return true;
  }

  /**
   * Can the server query for content in a particular folder
   *
   * @return true, CAN be contained in a particular folder
   */
  public boolean getCanQueryContainingFolder()
  {
    return true;
  }

  /**
   * Can the server limit number of query results
   * @return true - Documentum allows changing the number of records returned
   */
  public boolean getCanQueryMaxRecords()
  {
    return true;
  }

  /**
   * Can the server do single-wildcard fulltext
   * @return true - Documentum has no restrictions
   */
  public boolean getCanQueryFullTextSingleWildcard()
  {
    return true;
  }

  /**
   * Can the server do multi-wildcard fulltext
   * @return true - Documentum has no restrictions
   */
  public boolean getCanQueryFullTextMultiWildcard()
  {
    return true;
  }

  /**
   * Can the server do single-wildcard properties queries
   * @return true - Documentum has no restrictions
   */
  public boolean getCanQueryPropertiesSingleWildcard()
  {
    return true;
  }

  /**
   * Can the server do multi-wildcard properties queries
   * @return true - Documentum has no restrictions
   */
  public boolean getCanQueryPropertiesMultiWildcard()
  {
    return true;
  }

  /**
   * Password updates are not offered, although users and groups can be listed.
   */
  public boolean getCanUpdatePasswords()
  {
    return false;
  }

  public boolean getCanListUsers()
  {
    return true;
  }

  public boolean getCanListGroups()
  {
    return true;
  }

  /**
   * Does the server allow null content class
   *
   * @return true - allows null content class
   */
  public boolean getAllowsNullContentClass()
  {
    return true;
  }

  /**
   * Does the server use content classes
   *
   * @return true - Documentum uses content classes
   */
  public boolean getUsesContentClasses()
  {
    return true;
  }

  /**
   * Can we list content classes
   *
   * @return true because we can
   */
  public boolean getCanListContentClasses()
  {
    return true;
  }

  /**
   * Does the server use folders?
   *
   * @return true since folders ARE used
   */
  public boolean getUsesFolders()
  {
    return true;
  }

  public boolean getUsesFolderProperties()
  {
    return true;
  }

  public boolean getFoldersUseContentClasses()
  {
    return true;
  }

  /**
   * If the server uses folders are all content items contained in folders
   *
   * @return true, all content items are contained in folders for Documentum
   */
  public boolean getContentOnlyInFolder()
  {
    return true;
  }

  /**
   * Does the server add support SUB folders
   *
   * @return true, server does support SUB folders
   */
  public boolean getSupportsSubFolders()
  {
    return true;
  }

  public boolean getCanMultiFileContent()
  {
    return true;
  }

  public boolean getCanMultiFileFolders()
  {
    return true;
  }

  /**
   * Does the server use versions
   *
   * @return true, server does use versions
   */
  public boolean getUsesVersions()
  {
    return true;
  }


  /**
   * Does the server use pages on content
   *
   * @return true, pages are used
   */
  public boolean getUsesPages()
  {
    return true;
  }

  /**
   * Can the server create content items
   *
   * @return true, content items can be created
   */
  public boolean getCanCreateContent()
  {
    return true;
  }

  /**
   * Can the server create content items using file replaceParts ala MultiFileDocument
   *
   * @return true, the server can do this
   */
  public boolean getCanCreateMultiFileContent()
  {
    return true;
  }

  /**
   * Does the server require a folder be provided to create content
   *
   * @return false, folder is NOT required in order to create content
   */
  public boolean getFolderRequiredToCreateContent()
  {
    return false;
  }

  /**
   * Can the server Update content properties
   *
   * @return true
   */
  public boolean getCanUpdateContent()
  {
    return true;
  }

  /**
   * This means the update will also upload content (more than one replaceParts)
   *
   * @return true - Documentum allows file content updates
   */
  public boolean getCanUpdateNativeContent()
  {
    return true;
  }

  /**
   * Can the server delete content items
   *
   * @return true, content items can be deleted
   */
  public boolean getCanDeleteContent()
  {
    return true;
  }

  /**
   * Can the server file content into folders
   *
   * @return true, content can be filed into folders
   */
  public boolean getCanFileContent()
  {
    return true;
  }

  /**
   * Can the server remove content from a folder
   *
   * @return true, content can be removed from folders
   */
  public boolean getCanUnfileContent()
  {
    return true;
  }

  /**
   * Can the server create folders
   *
   * @return true, folders can be created
   */
  public boolean getCanCreateFolders()
  {
    return true;
  }

  /**
   * Can the server update folders
   *
   * @return true, folders can be updated
   */
  public boolean getCanUpdateFolders()
  {
    return true;
  }

  /**
   * Can the server delete folders
   *
   * @return true, folders can be deleted
   */
  public boolean getCanDeleteFolders()
  {
    return true;
  }

  public boolean getCanFileFolders()
  {
    return true;
  }

  public boolean getCanUnfileFolders()
  {
    return true;
  }

  /**
   * Can the server list all folders a content item is in
   *
   * @return true, content items can be in multiple folders
   */
  public boolean getCanListFoldersFiledInForContent()
  {
    return true;
  }

  /**
   * Can the server list all folders a folder is in
   *
   * @return true, folders can be in multiple folders
   */
  public boolean getCanListFoldersFiledInForFolders()
  {
    return true;
  }

  /**
   * Can the server list paths for folders
   *
   * @return true, it can
   */
  public boolean getCanListPathsForFolders()
  {
    return true;
  }

  /**
   * Does the server use security on content items
   *
   * @return true, security is used for content
   */
  public boolean getUsesSecurityForContent()
  {
    return true;
  }

  /**
   * Can the server update the actual security on content
   *
   * @return true, the server can do this
   */
  public boolean getCanUpdateContentSecurity()
  {
    return true;
  }

  public boolean getUsesAdvancedSecurityForContent()
  {
    return true;
  }

  /**
   * Content security is reported as advanced only. Simple security is false for both content and
   * folders.
   */
  public boolean getUsesSimpleSecurityForContent()
  {
    return false;
  }

  /**
   * Does the server use security on folders
   *
   * @return true, security is used for folders
   */
  public boolean getUsesSecurityForFolders()
  {
    return true;
  }

  /**
   * Can the server update the actual security on folders
   *
   * @return true, the server can do this
   */
  public boolean getCanUpdateFolderSecurity()
  {
    return true;
  }

  public boolean getUsesAdvancedSecurityForFolders()
  {
    return true;
  }

  public boolean getUsesSimpleSecurityForFolders()
  {
    return false;
  }

  /**
   * Does the server use checkin and checkout
   *
   * @return true the server does do this
   */
  public boolean getCanCheckinAndCheckout()
  {
    return true;
  }

  /**
   * Does the server require checkin to update
   *
   * @return true, we check in to update
   */
  public boolean getCheckinRequiredToUpdate()
  {
    return true;
  }

  /**
   * Does the server require checkin to update native content
   *
   * @return true, the server does
   */
  public boolean getCheckinRequiredToUpdateNativeContent()
  {
    return true;
  }

  /**
   * Does the server support cancel checkout
   *
   * @return true, we can cancelcheckout
   */
  public boolean getCanCancelCheckout()
  {
    return true;
  }

  /**
   * Does the server have multiparts on content
   *
   * @return true, content has multiparts
   */
  public boolean getUsesMultipartContent()
  {
    return true;
  }

  /**
   * Does the server give the ability to set the multipart property
   *
   * @return true, we can set the multipart property
   */
  public boolean getCanSetMultiPart()
  {
    return true;
  }

  /**
   * Does the server give the ability to add multiparts to content
   *
   * @return true, we can add multiparts
   */
  public boolean getCanAddMultiPart()
  {
    return true;
  }

  /**
   * Does the server give the ability to remove multiparts
   *
   * @return true, we can remove our multipart
   */
  public boolean getCanRemoveMultiPart()
  {
    return true;
  }

  /**
   * Does the server support annotations on content?
   *
   * @return false, annotations are not supported
   */
  public boolean getSupportsAnnotations()
  {
    return false;
  }

  /**
   * Which annotation types are supported by the server
   *
   * @return null, since we support no annotation types
   */
  public int[] getSupportedAnnotationTypes()
  {
    // Returns null rather than an empty array, matching getSupportsAnnotations returning false, so
    // callers must check for null.
    return null;
  }

  /**
   * Gets the number of max records this connectors wants to return when querying
   *
   * @return the number of results limit
   */
  public int getQueryMaxRecords()
  {
    // Fixed limit of 2000 results. It is not read from the bridge configuration, while
    // getCanQueryMaxRecords reports that the number of records returned can be changed.
    return 2000;

  }

  /**
   * Get the description of this repository
   *
   * @return the description of this repository, or an empty string if none is set
   */
  public String getRepositoryDescription()
  {
    // A missing description becomes "", so callers never receive null here.
    if (_description == null)
    {
      return ("");
    }
    return _description;
  }

  /**
   * Get the system id of this repository
   *
   * @return the system id of this repository
   */
  public String getSystemID()
  {
    // Null until createBridge has been called.
    return _systemID;
  }

  /**
   * Get the object type of this repository
   *
   * @return the object type of this repository
   */
  public String getRepositoryType()
  {
    return BRIDGE_TYPE;
  }

  /**
   * Docbase uses mime types
   * @return true
   */
  public boolean getUsesMimeTypes()
  {
    return true;
  }

  /**
   * We have relevancy scores
   * @return true
   */
  public boolean getUsesRelevancyScores()
  {
    return true;
  }

  /**
   * We can delete empty folders only
   * @return true
   */
  public boolean getCanDeleteOnlyEmptyFolders()
  {
    return true;
  }

  /**
   * Can we modify a content class on content?
   *
   * @return false
   */
  public boolean getCanModifyContentClassOnContent()
  {
    return false;
  }

  /**
   * Do we support renditions?
   *
   * @return true
   */
  public boolean getSupportsRenditions()
  {
    return true;
  }

  /**
   * Do we support rendition requests?
   *
   * @return true
   */
  public boolean getCanCreateRenditionRequests()
  {
    return true;
  }

  /**
   * Do we support advanced checkin types?
   *
   * @return true
   */
  public boolean getSupportsAdvancedCheckinTypes()
  {
    return true;
  }

  /**
   * Can a content name be modified
   *
   * @return true
   */
  public boolean getCanUpdateName()
  {
    return true;
  }

  /**
   * Do you support the creation of workflows?
   */
  public boolean getSupportsWorkflow()
  {
    return true;
  }

  /**
   * Can you get a list of work queue users?
   */
  public boolean getCanListWorkQueueUsers()
  {
    return true;
  }

  /**
   * Can you get a list of work queue groups?
   */
  public boolean getCanListWorkQueueGroups()
  {
    return true;
  }

  /**
   * Can the work queue be determined from a work item?
   */
  public boolean getCanIdentifyQueueFromWorkItem()
  {
    return true;
  }


  public boolean getSupportsWorkQueueContainablePropertyDescriptions()
  {
    return true;
  }


  public boolean getCanQueryUsingWorkItemClass()
  {
    return true;
  }


  public boolean getCanQueryUsingContainingWorkQueue()
  {
    return true;
  }


  public boolean getDoesWorkQueryRequireQueue()
  {
    // None of the four query prerequisites applies: work queries need no queue or item class, and
    // content queries need no folder or item class.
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


  /**
   * Indicate if this system uses work item classes (types).
   */
  public boolean getUsesWorkItemClasses()
  {
    return true;
  }

  /**
   * Indicate if this system can list out work item classes (types).
   */
  public boolean getCanListWorkItemClasses()
  {
    return true;
  }

  /**
   * Indicate if this system uses work queue properties.
   */
  public boolean getUsesWorkQueueProperties()
  {
    return false;
  }

  /**
   * Indicate if this system supports sub-queues.
   */
  public boolean getSupportsSubQueues()
  {
    return true;
  }

  /**
   * Indicate if wqi's can be created.
   */
  public boolean getCanCreateWorkItems()
  {
    return true;
  }

  /**
   * Indicate if wqi's can be updated.
   */
  public boolean getCanUpdateWorkItems()
  {
    return true;
  }

  /**
   * Indicate if wqi's can be completed.
   */
  public boolean getCanCompleteWorkItems()
  {
    return true;
  }

  /**
   * Indicate if wqi's must be locked for update.
   */
  public boolean getLockRequiredForWorkItemUpdates()
  {
    return true;
  }

  /**
   * Indicate if wqi's can be unlocked.
   */
  public boolean getCanUnlockWorkItems()
  {
    // Work items must be locked before an update, yet explicit unlocking is reported as
    // unsupported.
    return false;
  }

  /**
   * Indicate if there are custom properties for wqi's.
   */
  public boolean getSupportsCustomWorkItemProperties()
  {
    return false;
  }

  /**
  * Indicates if completing a work item creates a new work item.
  * @return true
  */
  public boolean getCreatesNewWorkItemOnCompletion()
  {
    // Completing a work item produces a new one, and getCanDetermineNewWorkItemsOnCreate reports
    // that it can be found from the create or complete result.
    return true;
  }


  /**
   * Can new work items be determined by using the resulting work items from
   * the create or complete of a work item.
   *
   * @return Returns true.
   */
  public boolean getCanDetermineNewWorkItemsOnCreate()
  {
    return true;
  }

  /**
   * This system cannot update the name of the work queue item.
   */
  public boolean getCanUpdateWorkItemName()
  {
    return false;
  }

  public boolean getUsesSecurityTokens()
  {
    return true;
  }

}
