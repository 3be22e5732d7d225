package com.tallalin.vbr.ejb.bridge.documentum;
import com.documentum.fc.client.DfQuery;
import com.documentum.fc.client.IDfActivity;
import com.documentum.fc.client.IDfAliasSet;
import com.documentum.fc.client.IDfCollection;
import com.documentum.fc.client.IDfPersistentObject;
import com.documentum.fc.client.IDfQuery;
import com.documentum.fc.client.IDfSession;
import com.documentum.fc.client.IDfWorkflow;
import com.documentum.fc.client.IDfWorkflowBuilder;
import com.documentum.fc.client.IDfWorkitem;
import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfId;
import com.documentum.fc.common.DfList;
import com.documentum.fc.common.IDfId;
import com.documentum.fc.common.IDfList;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ItemCreationException;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.Property;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.RepoItemHandleException;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.client.wf.WorkItem;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import com.tallalin.vbr.util.ResourceLoader;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Implements the bridge to Documentum repositories
 */
public class DocumentumBridge extends BaseBridge implements Serializable
{
  /**
   * System id stamped on the handles that createWorkItem returns.
   */
  protected String _systemID = null;

  /**
   * Credentials used for work item signoff. They are passed to unsealAuthBundle before the
   * username and password are read.
   */
  protected AuthBundle _originalAuthBundle = null;

  /**
   * Given a RepoItemHandle, return the corresponding Documentum WorkItem.
   * Throw exceptions if no such WorkItem exists, or if the given RepoItemHandle
   * is malformed.
   * @param handle
   * @return the corresponding workitem
   * @throws ItemNotFoundException
   * @throws NotLoggedOnException
   * @throws RepoItemHandleException
   */
  private IDfWorkitem
    getDocumentumWorkItemByHandle(RepoItemHandle handle)
    throws
    ItemNotFoundException,
    NotLoggedOnException,
    RepoItemHandleException
  {
    // item type 4 is a work item
    if (handle == null ||
        handle.getItemType() != 4)
      throw RepoItemHandleException.createRepoItemHandleException
        (handle, 4);

    // type part 74 identifies a Documentum work item id
    IDfId id = new DfId(handle.getItemID());
    // The handle must also carry a Documentum id of the work item type. A matching item type
    // number with another kind of id is rejected the same way.
    if (id.getTypePart() != 74)
      throw RepoItemHandleException.createRepoItemHandleException
        (handle, 4);

    try
    {
      return (IDfWorkitem)getSession().getObject(id);
    }
    catch (DfException e)
    {
      // Any DFC failure while fetching the object is reported as not found, whatever the actual
      // cause.
      ItemNotFoundException ex = new ItemNotFoundException
        (ConnectorResources.COEN_MSG_ERR_GETTING_WRK_ITEM_BY_HNDL, new Object[] { handle.toString() }, e);
      logError(ex);
      throw ex;
    }
  }
  ////////////////////////////////////////////////////////////////////////////
  // WORKFLOW RUNTIME METHODS

  /**
   * Delete the WorkItem represented by <code>handle</code> by aborting
   * and destroying its workflow.
   *
   * @param handle a reference to an existing WorkItem
   *
   * @exception ItemNotFoundException if the item referenced does not exist
   */
  public void
    deleteWorkItem(RepoItemHandle handle)
    throws
    NotLoggedOnException,
    PermissionDeniedException,
    UnsupportedActionException,
    ItemNotFoundException,
    VeniceBridgeException,
    RemoteException
  {
    try
    {
      IDfWorkitem dfwi = getDocumentumWorkItemByHandle(handle);
      IDfWorkflow dfwf = (IDfWorkflow)getSession().getObject(dfwi.getWorkflowId());

      logDebug("deleteWorkItem:aborting workflow");
      // The workflow is aborted before it is destroyed, so it is no longer running when it is
      // removed. This deletes the whole workflow, including any other work items in it.
      dfwf.abort();
      logDebug("deleteWorkItem:destroying workflow");
      dfwf.destroy();

      logDebug(handle.toString() + " deleted");
    }
    catch (DfException e)
    {
      // Every DFC failure during delete is reported as a permission problem.
      PermissionDeniedException ex = new PermissionDeniedException
        (ConnectorResources.COEN_MSG_ERR_DELETING_WRK_ITEM,
         new Object[] { handle.toString() }, e);
      logError(ex);
      throw ex;
    }
  }

  /**
   * Complete the WorkItem represented by the <code>workItem</code>
   * object, signing it off first if its "Signoff" property is "true".
   *
   * @param workItem the WorkItem to be completed in the repository
   *
   * @exception ItemNotFoundException if the item referenced does not exist
   */
  public void
    completeWorkItem(WorkItem workItem)
    throws
    NotLoggedOnException,
    PermissionDeniedException,
    UnsupportedActionException,
    ItemNotFoundException,
    VeniceBridgeException,
    RemoteException
  {
    try
    {
      IDfWorkitem dfwi = getDocumentumWorkItemByHandle(workItem.getHandle());

      // perform signoff if necessary
      Property signoffProp = workItem.getPropertyByName("Signoff");
      // Signoff happens only when the value is exactly "true", which is case sensitive, and always
      // before complete.
      if (signoffProp != null &&
          signoffProp.getValue() != null &&
          signoffProp.getValue().equals("true"))
      {
        String signoffReason = null;

        if (workItem.getPropertyByName("SignoffReason") != null)
          signoffReason = workItem.getPropertyByName("SignoffReason").getValue();

        // A missing reason property, or one with no value, is sent as an empty reason.
        if (signoffReason == null)
          signoffReason = "";

        IDfPersistentObject dfpo = dfwi;
        // Signoff uses the credentials of the bundle kept in _originalAuthBundle, unsealed first.
        // It does not use any per-call user.
        AuthBundle auth = _originalAuthBundle;
        unsealAuthBundle(auth);

        dfpo.signoff(auth.getUsername(), auth.getPassword(), signoffReason);
      }

      dfwi.complete();
      logDebug(workItem.getHandle().toString() + " completed");
    }
    catch (DfException e)
    {
      PermissionDeniedException ex = new PermissionDeniedException
        (ConnectorResources.COEN_MSG_ERR_COMPLETING_WRK_ITEM,
         new Object[] { workItem.getHandle().toString() }, e);
      logError(ex);
      throw ex;
    }
  }

  /**
   * Suspend (pause) the WorkItem represented by <code>handle</code>.
   *
   * @param handle a reference to an existing WorkItem
   *
   * @exception ItemNotFoundException if the item referenced does not exist
   */
  public void
    suspendWorkItem(RepoItemHandle handle)
    throws
    NotLoggedOnException,
    PermissionDeniedException,
    UnsupportedActionException,
    ItemNotFoundException,
    VeniceBridgeException,
    RemoteException
  {
    try
    {
      getDocumentumWorkItemByHandle(handle).pause();
      logDebug(handle.toString() + " paused");
    }
    catch (DfException e)
    {
      PermissionDeniedException ex = new PermissionDeniedException
        (ConnectorResources.COEN_MSG_ERR_SUSPENDING_WRK_ITEM,
         new Object[] { handle.toString() }, e);
      logError(ex);
      throw ex;    }
  }

  /**
   * Resume the WorkItem represented by <code>handle</code>.
   *
   * @param handle a reference to an existing WorkItem
   *
   * @exception ItemNotFoundException if the item referenced does not exist
   */
  public void
    resumeWorkItem(RepoItemHandle handle)
    throws
    NotLoggedOnException,
    PermissionDeniedException,
    UnsupportedActionException,
    ItemNotFoundException,
    VeniceBridgeException,
    RemoteException
  {
    try
    {
      getDocumentumWorkItemByHandle(handle).resume();
      logDebug(handle.toString() + " resumed");
    }
    catch (DfException e)
    {
      PermissionDeniedException ex = new PermissionDeniedException
        (ConnectorResources.COEN_MSG_ERR_RESUMING_WRK_ITEM,
        new Object[] { handle.toString() }, e);
      logError(ex);
      throw ex;
    }
  }

  /**
   * Reassign the WorkItem represented by <code>handle</code> to the
   * user identified by <code>username</code>.
   *
   * @param handle a reference to an existing WorkItem
   * @param username the username to which the item should be reassigned
   *
   * @exception ItemNotFoundException if the item referenced does not exist
   */
  public void
    reassignWorkItem(RepoItemHandle handle, String username)
    throws
    NotLoggedOnException,
    PermissionDeniedException,
    UnsupportedActionException,
    ItemNotFoundException,
    VeniceBridgeException,
    RemoteException
  {
    try
    {
      IDfWorkitem wi = getDocumentumWorkItemByHandle(handle);
      IDfActivity activity = wi.getActivity();

      // fails if the user does not exist
      lookupUserIdForUserName(username);

      IDfList list = new DfList();
      list.appendString(username);
      // The performers of this item's activity are replaced by a list holding only the given user.
      wi.setPerformers(activity.getObjectName(), list);

      logDebug(handle.toString() + " reassigned");
    }
    catch (DfException e)
    {
      PermissionDeniedException ex = new PermissionDeniedException
        (ConnectorResources.COEN_MSG_ERR_REASSIGNING_WRK_ITEM,
        new Object[] { handle.toString() }, e);
      logError(ex);
      throw ex;
    }
  }

  /**
   * Lock the WorkItem represented by <code>handle</code> by acquiring it.
   *
   * @param handle a reference to an existing WorkItem
   *
   * @exception ItemNotFoundException if the item referenced does not exist
   */
  public void
    lockWorkItem(RepoItemHandle handle)
    throws
    NotLoggedOnException,
    PermissionDeniedException,
    UnsupportedActionException,
    ItemNotFoundException,
    VeniceBridgeException,
    RemoteException
  {
    try
    {
      getDocumentumWorkItemByHandle(handle).acquire();
      logDebug(handle.toString() + " locked");
    }
    catch (DfException e)
    {
      PermissionDeniedException ex = new PermissionDeniedException
        (ConnectorResources.COEN_MSG_ERR_LOCKING_WRK_ITEM,
        new Object[] { handle.toString() }, e);
      logError(ex);
      throw ex;
    }
  }
  /**
   * Unlocking a WorkItem is not supported by this bridge.
   *
   * @param handle a reference to an existing WorkItem
   *
   * @exception UnsupportedActionException always
   */
  public void
    unlockWorkItem(RepoItemHandle handle)
    throws
    NotLoggedOnException,
    PermissionDeniedException,
    UnsupportedActionException,
    ItemNotFoundException,
    VeniceBridgeException,
    RemoteException
  {
    // not supported
    UnsupportedActionException ex = new UnsupportedActionException(ConnectorResources.COEN_MSG_ACTION_NOT_SUPP);
    // This is logged as an error on every call.
    logError(ex);
    throw ex;
  }
  /**
   * Get the History of the workitem identified by <code>handle</code>.
   *
   * @param handle a reference to an existing WorkItem
   *
   */
  public String[]
    getWorkItemHistory(RepoItemHandle handle)
    throws
    NotLoggedOnException,
    PermissionDeniedException,
    UnsupportedActionException,
    ItemNotFoundException,
    VeniceBridgeException,
    RemoteException
  {
    IDfCollection    col   = null;
    try
    {
      IDfWorkitem wi = getDocumentumWorkItemByHandle(handle);

      // build query to find all the workitems that are a part of this workflow
      StringBuffer sb = new StringBuffer();

      sb.append("SELECT ");
      sb.append("qi.r_object_id, ");
      sb.append("qi.task_name, ");
      sb.append("qi.actual_start_date");
      sb.append(", qi.dequeued_date, qi.name, ");
      sb.append("qi.sign_off_user");

      sb.append(" FROM dmi_workitem wi, dmi_queue_item qi");
      sb.append(" WHERE wi.r_queue_item_id = qi.r_object_id");
      // The query is keyed on the workflow id, so the history covers every work item of the same
      // workflow, not only this one.
      sb.append("  AND wi.r_workflow_id = '");
      sb.append(wi.getWorkflowId().toString());
      sb.append("'");
      DfQuery q = new DfQuery();
      q.setDQL(sb.toString());
      col = q.execute(getSession(), 0);

      Vector resultVector = new Vector();

      // pull processed queue items from collection and add to list
      StringBuffer resultSB = null;

      while (col.next())
      {
        // one "name=value" pair per attribute, separated by spaces
        resultSB = new StringBuffer();
        // One string per queue item, such as "r_object_id=... task_name=... participantName=...".
        // The name and actual_start_date columns are renamed in the output.
        for (int i = 0; i < col.getAttrCount(); i++)
        {
          if (i > 0)
            resultSB.append(" ");

          String nm   = col.getAttr(i).getName();
          if (nm.equalsIgnoreCase("name"))
            nm = "participantName";
          if (nm.equalsIgnoreCase("actual_start_date"))
            nm = "Lock\\Acquired Date";
          resultSB.append(nm + "=" + col.getValueAt(i).asString());
        }
        resultVector.addElement(resultSB.toString());
      }

      String result[] = new String[resultVector.size()];
      resultVector.copyInto(result);
      return result;

    }
    catch (DfException e)
    {
      VeniceBridgeException ex = new VeniceBridgeException
        (ConnectorResources.COEN_MSG_ERR_GETTING_WRK_ITEM_HSTRY, new Object[] { handle.toString() }, e);
      logError(ex);
      throw ex;
    }
    finally
    {
      // close collection
      try
      {
        // Close failures are ignored so they cannot hide the result or the original exception.
        if (col != null)
          col.close();
      }
      catch (DfException e) {}
    }
  }
  ////////////////////////////////////////////////////////////////////////////
  // WORKFLOW DESIGN TIME METHODS

  /**
   * Escapes the specified string, considering it as a literal string that will
   * be appended into a query.
   */
  private static String
    makeSafeQueryLiteral(String sWord)
  {
    StringBuffer  sBuffer = new StringBuffer(sWord);
    int       i;

    // Each quote is doubled, and i is advanced past the inserted copy so the same quote is not
    // seen again. For example O'Brien becomes 'O''Brien', and an empty string becomes ''.
    for (i = 0; i < sBuffer.length(); i++)
    {
      if (sBuffer.charAt(i) == '\'')
      {
        sBuffer.insert(i, '\'');
        i++;
      }
    }
    sBuffer.insert(0, '\'');
    sBuffer.append('\'');
    return sBuffer.toString();
  }

  /**
   * Determine that the workflow identified by <code>workflowName</code> exists
   * in the repository.
   *
   * @param workflowName the name of the workflow to look up
   *
   * @return the IDfId of the matched workflow
   *
   * @exception ItemNotFoundException if the workflow is not found
   */
  private IDfId lookupWorkflowIdForWorkflowName(String workflowName)
    throws
    NotLoggedOnException,
    ItemNotFoundException,
    DfException
  {
    IDfSession session = getSession();

    // set up a query
    IDfQuery q = new DfQuery();
    StringBuffer sb = new StringBuffer();
    sb.append("select r_object_id, object_name from dm_process where object_name =");
    sb.append(makeSafeQueryLiteral(workflowName));
    q.setDQL(sb.toString());

    // execute query
    IDfCollection col = q.execute(session, 2);

    // get attributes from collection
    IDfId id = null;
    try
    {
      // If several processes share the name, the id from the last row read is used.
      while (col.next())
      {
        id = col.getId("r_object_id");
      }
    }
    finally
    {
      // close collection
      if (col != null)
        col.close();
    }

    // No matching row leaves id null. DfExceptions from the query are not caught here and reach
    // the caller.
    if (id == null)
    {
      ItemNotFoundException ex = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_FIND_WRKFLW,
        new Object[] { workflowName });
      logError(ex);
      throw ex;
    }

    return id;
  }
  /**
   * Look up the id of the dm_user named <code>theUserName</code>.
   *
   * @param theUserName the user name to look up
   * @return the id of the user object found
   * @exception ItemNotFoundException if the user is not found
   */
  private IDfId lookupUserIdForUserName(String theUserName)
    throws
    NotLoggedOnException,
    ItemNotFoundException,
    DfException
  {
    IDfSession session = getSession();

    // set up a query
    IDfQuery q = new DfQuery();
    StringBuffer sb = new StringBuffer();
    sb.append("select r_object_id, user_name from dm_user where user_name =");
    sb.append(makeSafeQueryLiteral(theUserName));
    q.setDQL(sb.toString());

    // execute query
    IDfCollection col = q.execute(session, 2);

    // get attributes from collection
    String idString = null;
    try
    {
      // If several users share the name, the id from the last row read is used.
      while (col.next())
      {
        idString = col.getString("r_object_id");
      }
    }
    finally
    {
      // close collection
      if (col != null)
        col.close();
    }

    if (idString == null)
    {
      ItemNotFoundException ex = new ItemNotFoundException(ConnectorResources.COEN_MSG_USR_NOT_FOUND,
        new Object[] { theUserName });
      logError(ex);
      throw ex;
    }

    IDfId id = new DfId(idString);

    return id;
  }
  /**
   * Create a WorkItem referencing the item class identified by
   * <code>WorkItem.getItemClassName()</code>.  Properties of the
   * WorkItem that are valued (and should thus be set) have their
   * <code>Property.getIsValueChanged</code> set to true. Returns
   * the handles of the work items created by the new workflow.
   * Package properties are keyed as &lt;activity&gt;.&lt;input port&gt;.&lt;package name&gt;.
   *
   * @param workItem the in-memory workitem from which to create a new workitem
   *
   * @exception ItemCreationException if the action failed
   */
  public RepoItemHandle[]
    createWorkItem(WorkItem workItem)
    throws
    NotLoggedOnException,
    PermissionDeniedException,
    UnsupportedActionException,
    ItemCreationException,
    VeniceBridgeException,
    RemoteException
  {
    logDebug("createWorkItem:begin");

    IDfWorkflowBuilder builder = null;

    try
    {
      // look up the workflow by it's name
      String workflowName = workItem.getItemClassName();
      if (workflowName == null || workflowName.length() == 0)
      {
        throw new ItemCreationException(ConnectorResources.COEN_MSG_ITEM_CLASS_NOT_FOUND, 
          new String[] { workflowName });
      }

      // Drops the first four characters, which are taken to be the "wi::" prefix of the item class
      // name; "wi::Review" becomes "Review". The prefix is not checked, and a name shorter than
      // four characters throws here, which the outer catch wraps as an ItemCreationException.
      workflowName = workflowName.substring("wi::".length());

      IDfSession session = getSession();
      builder = session.newWorkflowBuilder(lookupWorkflowIdForWorkflowName(workflowName));

      // name the workflow after the work item
      IDfWorkflow wf = builder.getWorkflow();
      wf.setObjectName(workItem.getName());

      // set workflow instructions
      if (workItem.getPropertyByName("wf.instructions") != null)
      {
        String instructions[] = workItem.getPropertyByName("wf.instructions").getValues();

        if (instructions != null && instructions.length > 0)
        {
          for (int i = 0; i < instructions.length; i++)
          {
            // Instruction lines are stored by position, in the order the property gives them.
            wf.setInstructions(i, instructions[i]);
          }
        }
      }

      builder.initWorkflow();
      logDebug("Workflow " + workflowName + " is " + (builder.isRunnable() ? "runnable" : "not-runnable"));
      // The workflow is running from this point on, so every failure after this line relies on the
      // cleanup in the outer catch.
      IDfId wfid = builder.runWorkflow();

      // set up workflow aliases
      IDfId aliasSetId = builder.getWorkflow().getAliasSetId();

      // A null id means the process defines no alias set, so the alias step is skipped.
      if (!aliasSetId.isNull())
      {
        IDfAliasSet aliasSet = (IDfAliasSet)session.getObject(aliasSetId);

        boolean isAliasUpdateNeeded = false;
        for (int i = 0; i < aliasSet.getAliasCount(); i++)
        {
          String aliasName = aliasSet.getAliasName(i);
          Property aliasProperty = workItem.getPropertyByName("Alias." + aliasName);

          // Only aliases whose "Alias.<name>" property exists and is marked as changed are
          // overwritten. All other aliases keep their defaults.
          if (aliasProperty != null && aliasProperty.getIsValueChanged())
          {
            // the alias value must name a valid user
            if (!isValidUser(aliasProperty.getValue()))
            {
              // This IllegalArgumentException is not an ItemCreationException, so the outer catch
              // wraps it and also destroys the workflow.
              IllegalArgumentException ex = new IllegalArgumentException
                (ResourceLoader.getResource
                 (DocumentumConnectorResources.COEN_MSG_CANT_SET_ALIAS,
                  new Object[] { aliasName, aliasProperty.getValue() }));
              logError(ResourceLoader.getLoggingResource
                       (DocumentumConnectorResources.COEN_MSG_CANT_SET_ALIAS,
                        new Object[] { aliasName, aliasProperty.getValue() }));
              throw ex;

            }
            else
            {
              // the alias value is sent by the client as a username
              logDebug("setting alias " + aliasName + " to " + aliasProperty.getValue());
              aliasSet.setAliasValue(i, aliasProperty.getValue());
              isAliasUpdateNeeded = true;
            }
          }
        }
        // The alias set is saved once, and only when at least one value was set.
        if (isAliasUpdateNeeded)
        {
          aliasSet.save();
        }
      }

      // add packages to workflow activities
      IDfList activityIds = builder.getStartActivityIds();
      for (int i = 0; i < activityIds.getCount(); i++)
      {
        IDfActivity activity = (IDfActivity)session.getObject(activityIds.getId(i));
        String activityName = activity.getObjectName();

        logDebug("activity=" + activityName);

        // Now loop over all input packages and add them
        for (int j = 0; j < activity.getPackageCount(); j++)
        {
          String pkgName = activity.getPackageName(j);
          activity.getPackageType(j);
          activity.getPackageOperation(j);
          String portName = activity.getPortName(j);

          // Packages are added only for INPUT ports. Output ports need no package property.
          if (!activity.getPortType(j).equals("INPUT"))
            continue;

          // package properties are keyed as activity.port.package
          String itemPkgName = activityName + "." + portName + "." + pkgName;

          // Get properties associated with this package: the package
          // content and, optionally, its note and note persistence.
          Property pkgProp       = workItem.getPropertyByName("Package." + itemPkgName);
          Property pkgNoteProp   = workItem.getPropertyByName("PackageNote." + itemPkgName);
          Property pkgPersProp   = workItem.getPropertyByName("PackageNotePersistent." + itemPkgName);

          // Every input package of every start activity must have a property, otherwise creation
          // fails and the workflow is torn down.
          if (pkgProp == null)
          {
            ItemCreationException ex = new ItemCreationException(DocumentumConnectorResources.COEN_MSG_REQRD_PROP_MISSING,
              new Object[] { "Package." + itemPkgName });
            logError(ex);
            throw ex;
          }

          // load the package property with the content
          PackageInfo pkg = getPackageInfo(pkgName, pkgProp);

          if (pkgNoteProp != null)
            pkg.setNote(pkgNoteProp.getValue());

          // new Boolean(String) is true only for "true" in any letter case. Every other value
          // gives false.
          if (pkgPersProp != null && pkgPersProp.getValue() != null)
            pkg.setNotePersistent(new Boolean(pkgPersProp.getValue()));

          logDebug("createWorkItem:addingPackage=" + pkg.toString());
          builder.addPackage(activity.getObjectName(), portName, pkg.getName(),
            pkg.getType(), pkg.getNote(), pkg.getNotePersistent(), pkg.getAttachments());
        }
      }
      // An ItemCreationException raised in this block ends the loop over the remaining properties,
      // but the inner catch does not rethrow it, so creation still continues. Any other exception
      // here is wrapped and goes to the outer catch, which tears down the workflow.
      try
      {
        // now set any external attachment properties that were set during the creation
        Property[] prop = workItem.getProperties();
        for (int i = 0; i < prop.length; i++)
        {
          String propName = prop[i].getName();
          // Matches only when the text up to and including the first dot is exactly
          // "ExternalAttachment.". The name must have six dot-separated parts, for example
          // ExternalAttachment.act.port.pkg.cls.prop. With fewer parts nextToken throws, and that
          // failure is wrapped below.
          if (propName.indexOf('.') > 0 && propName.substring(0, propName.indexOf('.') + 1).equals("ExternalAttachment."))
          {
            logDebug("Handling external attachments in property=" + propName);
            StringTokenizer st = new StringTokenizer(propName, ".");
            st.nextToken(); // skip the "ExternalAttachment."
            String internalActName = st.nextToken();
            String internalPortName = st.nextToken();
            String internalPkgName = st.nextToken();
            String itemClassName = st.nextToken();
            String propertyName = st.nextToken();
            logDebug("External property activity=" + internalActName +
                     " port=" + internalPortName +
                     " package=" + internalPkgName +
                     " class=" + itemClassName +
                     " property=" + propertyName);

            // Now get the property of the package item that is the actual attachment.
            String itemPkgName = "Package." + internalActName + "." + internalPortName + "." + internalPkgName;
            Property internalPkgProp = workItem.getPropertyByName(itemPkgName);
            if (internalPkgProp == null)
            {
              ItemCreationException ex = new ItemCreationException(DocumentumConnectorResources.COEN_MSG_CANT_SET_EXTRNL_ATTACHMNT2,
                new Object[] { propName, itemPkgName });
              logError(ex);
              throw ex;
            }

            String packageValues[] = internalPkgProp.getValues();
            if (packageValues != null && packageValues.length > 0)
            {
              // Only the first value of the package property is used, as the handle of the
              // document that receives the attachment values.
              RepoItemHandle internalItemHndl = new RepoItemHandle(packageValues[0]);
              logDebug("retrieving internal document " + internalItemHndl.toString());
              Content internalDoc = getContent(internalItemHndl.getItemID(), internalItemHndl.getVersionID());
              Property docProp = internalDoc.getPropertyByName(itemClassName + "." + propertyName);
              if (docProp == null)
              {
                ItemCreationException ex = new ItemCreationException(DocumentumConnectorResources.COEN_MSG_CANT_SET_EXTRNL_ATTACHMNT3,
                  new Object[] { propName, itemPkgName });
                logError(ex);
                throw ex;
              }
              logDebug("saving external attachments on internal document");
              docProp.setValues(prop[i].getValues());
              update(internalDoc);
              logDebug("save completed");
            }
            else
            {
              // no handle was found on the package
              ItemCreationException ex = new ItemCreationException(DocumentumConnectorResources.COEN_MSG_CANT_SET_EXTRNL_ATTACHMNT4,
                new Object[] { propName, itemClassName + "." + propertyName });
              logError(ex);
              throw ex;
            }
          }
        }
      }
      catch (Exception ex2)
      {
        // ItemCreationExceptions were already logged and are not rethrown;
        // any other failure is wrapped and rethrown.
        if (!(ex2 instanceof ItemCreationException))
        {
          ItemCreationException ex3 = new ItemCreationException(DocumentumConnectorResources.COEN_MSG_CANT_SAVE_EXTRNL_ATTACHMNT, ex2);
          logError(ex3);
          throw ex3;
        }
      }
      
      //
      // get resultant workitems after builder.runWorkflow is complete
      //

      // build query to locate workitems related to the new workflow id
      StringBuffer sb = new StringBuffer();
      // Selects the live queue items (delete_flag = 0) routed by the new workflow. Each id is
      // returned as a type-4 handle, so getDocumentumWorkItemByHandle accepts it. If no rows are
      // found, an empty array is returned.
      sb.append("SELECT wi.r_object_id FROM dmi_workitem wi, dmi_queue_item qi ");
      sb.append("WHERE wi.r_queue_item_id = qi.r_object_id");
      sb.append(" and qi.delete_flag = 0");
      sb.append(" and qi.router_id = '");
      sb.append(wfid.getId().toString());
      sb.append("'");

      IDfQuery q = new DfQuery();
      IDfCollection col = null;

      Vector resultVector = new Vector();

      try
      {
        // execute query
        q.setDQL(sb.toString());
        col = q.execute(session, 0);

        // pull value from collection
        String id = null;
        while (col.next())
        {
          id = col.getString("r_object_id");

          RepoItemHandle newHandle = new RepoItemHandle(_systemID, id, 4);
          resultVector.addElement(newHandle);

          logDebug("createWorkItem:created=" + id);
        }

      }
      finally
      {
        // close collection
        if (col != null)
          col.close();
      }

      logDebug("createWorkItem:end");

      RepoItemHandle result[] = new RepoItemHandle[resultVector.size()];
      resultVector.copyInto(result);

      return result;
    }
    catch (Exception e)
    {
      // The workflow has already been run by the time most failures can occur (aliases, packages,
      // attachments), so it is aborted and destroyed to avoid leaving a partly set up workflow
      // behind. A cleanup failure is only logged, and the original exception is still the one
      // thrown.
      if (builder != null)
      {
        try
        {
          IDfWorkflow dwf = builder.getWorkflow();
          logDebug("createWorkItem:aborting workflow");
          dwf.abort();
          logDebug("createWorkItem:destroying workflow");
          dwf.destroy();
        }
        catch (DfException ex)
        {
          logError(ConnectorResources.COEN_MSG_ERR_CLEANING_UP_WRKFLW);
          logDebug(ex);
        }
      }

      // Creation errors are rethrown unchanged. Any other exception is wrapped as an
      // ItemCreationException.
      if (e instanceof ItemCreationException)
      {
        logError((ItemCreationException)e);
        throw (ItemCreationException)e;
      }

      ItemCreationException ex = new ItemCreationException
        (ConnectorResources.COEN_MSG_ERR_CREATING_WRK_ITEM, e);
      logError(ex);
      throw ex;
    }
  }
}
