package com.tallalin.vbr.ejb.bridge.documentum;

import com.documentum.fc.client.IDfActivity;
import com.documentum.fc.client.IDfAliasSet;
import com.documentum.fc.client.IDfSession;
import com.documentum.fc.client.IDfWorkflowBuilder;
import com.documentum.fc.client.IDfWorkitem;
import com.documentum.fc.common.IDfId;
import com.documentum.fc.common.IDfList;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Set;

public class DocumentumBridge extends BaseBridge implements Serializable {

	/**
	 * This is the system part of the RepoItemHandle built in getWorkItemPropertyDescriptions.
	 */
	protected String _systemID = null;
	/**
	 * Keys have the form "<pkg type>.<prop name>". Both property builders compare the text before
	 * the first '.' with the package type.
	 */
	protected Hashtable _externalAttachmentProps = null; //key is <pkg type>.<ext attachment property name>
	protected Hashtable _externalAttachmentClasses = null; //key is <pkg type>

	
	/**
	 * A new ItemClass is built on every call, so callers may add or change property descriptions
	 * without affecting other callers.
	 */
	private ItemClass getGlobalWorkItemClass() {
		logDebug("getGlobalWorkItemClass:begin");
		// "wi::" is the prefix that getWorkItemClassHelper replaces through setName and then
		// strips to find the workflow name.
		ItemClass result = new ItemClass("wi::");
		result.setSupportedItemTypes(4);

		PropertyDescription pd = null;
		pd = new PropertyDescription("wf.object_name", 7);
		pd.setLabel("Workflow Name");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("qi.delete_flag", 2);
		pd.setLabel("Queue Item Deleted");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_act_def_id", 7);
		pd.setLabel("Activity Definition Id");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_act_seqno", 2);
		pd.setLabel("Activity Sequence Number");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_auto_method_id", 7);
		pd.setLabel("Method Id");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_creation_date", 6);
		pd.setLabel("Creation Date");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_due_date", 6);
		pd.setLabel("Due Date");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_exec_os_error", 7);
		pd.setLabel("Error String");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_exec_result_id", 22);
		pd.setLabel("Result Document Id");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_ext_performer", 7);
		pd.setAllowsMultipleValues(true);
		pd.setLabel("Extended Performer Names");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(false);
		result.addPropertyDescription(pd);

		// Entries without a "wi.", "wf.", "qi." or "act." prefix are marked neither queryable nor
		// selectable. Only the prefixed entries are queryable.
		pd = new PropertyDescription("ForwardActivities", 7);
		pd.setAllowsMultipleValues(true);
		pd.setLabel("Forward Activities");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(false);
		pd.setIsSelectable(false);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("MissingOutputPackages", 7);
		pd.setAllowsMultipleValues(true);
		pd.setLabel("Missing Output Packages");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(false);
		pd.setIsSelectable(false);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("NextActivities", 7);
		pd.setAllowsMultipleValues(true);
		pd.setLabel("Next Activities");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(false);
		pd.setIsSelectable(false);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_output_port", 7);
		pd.setAllowsMultipleValues(true);
		pd.setLabel("Output Ports");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("Packages", 7);
		pd.setAllowsMultipleValues(true);
		pd.setLabel("Package Names");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(false);
		pd.setIsSelectable(false);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("PreviousActivities", 7);
		pd.setAllowsMultipleValues(true);
		pd.setLabel("Previous Activities");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(false);
		pd.setIsSelectable(false);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_priority", 2);
		pd.setLabel("Priority");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_queue_item_id", 7);
		pd.setLabel("Queue Item Id");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("RejectActivities", 7);
		pd.setAllowsMultipleValues(true);
		pd.setLabel("Reject Activities");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(false);
		pd.setIsSelectable(false);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.return_value", 2);
		pd.setLabel("Return Value");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_runtime_state", 2);
		pd.setLabel("Runtime State");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_workflow_id", 7);
		pd.setLabel("Workflow Id");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("is_delegatable", 8);
		pd.setLabel("Is Delegatable");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(false);
		pd.setIsSelectable(false);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_exec_launch", 8);
		pd.setLabel("Is Application Launched");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_exec_time_out", 8);
		pd.setLabel("Is Application Timed Out");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("act.performer_type", 2);
		pd.setLabel("Activity Performer Type");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("is_manual_execution", 8);
        pd.setLabel("Manual Activity Execution");
        pd.setIsReadOnly(true);
        pd.setIsSystemProperty(true);
        pd.setIsQueryable(false);
        pd.setIsSelectable(false);
        result.addPropertyDescription(pd);

        pd = new PropertyDescription("is_manual_transition", 8);
		pd.setLabel("Is Manual Transition");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
        pd.setIsQueryable(false);
        pd.setIsSelectable(false);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("act.repeatable_invoke", 8);
		pd.setLabel("Repeatable Activity");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wi.r_sign_off_req", 8);
		pd.setLabel("Sign Off Required");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(true);
		pd.setIsQueryable(true);
		pd.setIsSelectable(true);
		result.addPropertyDescription(pd);

		pd = new PropertyDescription("wf.instructions", 7);
        pd.setAllowsMultipleValues(true);
        pd.setLabel("Instructions");
		pd.setIsReadOnly(true);
		pd.setIsSystemProperty(false);
		pd.setIsQueryable(true);
		pd.setIsSelectable(false);
		result.addPropertyDescription(pd);


		logDebug("getGlobalWorkItemClass:end");
		return result;
	}

	private ItemClass getWorkItemClassHelper(String workItemName) throws ItemNotFoundException {
		ItemClass temp = getGlobalWorkItemClass();
		temp.setName(workItemName);

		// reset this pd have the readonly as false
		PropertyDescription pd = temp.getPropertyDescriptionByName("wf.instructions");
		if(pd != null)
			pd.setIsReadOnly(false);

		try {
			IDfSession sess = getSession();
			// This strips the first four characters without checking that they are "wi::". For
			// example, "wi::Review" gives "Review". A name shorter than four characters throws
			// here and is reported as ItemNotFoundException.
			String id = workItemName.substring("wi::".length());
			IDfWorkflowBuilder wb = sess.newWorkflowBuilder(lookupWorkflowIdForWorkflowName(id));
			IDfList actList = wb.getStartActivityIds();

			// One set of package properties is added for each start activity of the workflow.
			for (int i = 0 ; i < actList.getCount(); i++) {
				IDfId actId = actList.getId(i);
				IDfActivity idfact = (IDfActivity) sess.getObject(actId);
				String actname = idfact.getObjectName();
				for (int j = 0; j < idfact.getPackageCount(); j++) {
					String pkgName = idfact.getPackageName(j);
					String pkgType = idfact.getPackageType(j);
					String pkgOprn = idfact.getPackageOperation(j);
					String portName = idfact.getPortName(j);
					String portType = idfact.getPortType(j);
					// Only INPUT ports get attachment and note properties when starting a
					// workflow. Output ports are ignored.
					if (!portType.equals("INPUT"))
						continue;
					//
					String finalname = actname + "." + portName + "." + pkgName;
					// The PropertyDescription that will be used for assigning attachments
					String pdName = "Package." + finalname;
					// Multi-valued attachment property. Its name is "Package." followed by
					// activity, port and package name.
					PropertyDescription tempPD = new PropertyDescription(pdName, 22);
					tempPD.setAllowsMultipleValues(true);
					tempPD.setLabel("Attachments for " + finalname);
					// Attachments are required when starting a workflow, but optional in
					// getActivityPropertyDescriptions.
					tempPD.setIsInputRequired(true);
					tempPD.setIsQueryable(false);
					tempPD.setIsSelectable(false);
					tempPD.setExtendedDataType(5);
					temp.addPropertyDescription(tempPD);
					// Now we add the PropertyDescription for internal notes
					pdName = "PackageNote." + finalname;
					tempPD = new PropertyDescription(pdName, 7);
					tempPD.setLabel("Package Note for " + finalname);
					tempPD.setIsInputRequired(false);
					tempPD.setIsQueryable(false);
					tempPD.setIsSelectable(false);
					temp.addPropertyDescription(tempPD);
					// Now we create the PropertyDescription for persistent notes
					pdName = "PackageNotePersistent." + finalname;
					tempPD = new PropertyDescription(pdName, 8);
					tempPD.setLabel("Package Note Persistent for " + finalname);
					tempPD.setIsInputRequired(false);
					tempPD.setIsQueryable(false);
					tempPD.setIsSelectable(false);
					temp.addPropertyDescription(tempPD);
					// create property that external attachments can use to add their attachments
					if (_externalAttachmentClasses.containsKey(pkgType)) {
						//add all external attachment prop descriptions
						for (String key : (Set<String>) _externalAttachmentProps.keySet()) {
							// Only keys whose text before the first '.' equals the package type
							// match. A key with no '.' makes substring throw, and the catch below
							// turns that into ItemNotFoundException.
							if ((key.substring(0,key.indexOf('.'))).equals(pkgType)) {
								//add external attachment prop description
								pdName = "ExternalAttachment." + finalname + "." + key;
								tempPD = new PropertyDescription(pdName, 22);
								tempPD.setLabel("External Attachments for" + finalname);
								tempPD.setExtendedDataType(6);
								tempPD.setIsInputRequired(false);
								tempPD.setIsQueryable(false);
								tempPD.setIsSelectable(false);
								temp.addPropertyDescription(tempPD);
							}
						}
					}
				}
			}

			IDfId aliasSetId = wb.getWorkflow().getAliasSetId();
			logDebug("AliasSetId=" + aliasSetId.toString());
			// A null id means the workflow has no alias set, and then no "Alias." properties are
			// added.
			if (!aliasSetId.isNull()) {
				logDebug("Checking aliases");
				IDfAliasSet set = (IDfAliasSet) sess.getObject(aliasSetId);
				PropertyDescription alias;
				logDebug(set.getAliasCount() + " aliases found");
				for (int i = 0; i < set.getAliasCount(); i++) {
					// Each alias becomes a writable "Alias.<name>" property, labelled with the
					// alias description.
					String aliasName = "Alias." + set.getAliasName(i);
					alias = new PropertyDescription(aliasName, 7);
					alias.setLabel(set.getAliasDescription(i));
					alias.setExtendedDataType(1);
					alias.setIsInputRequired(false);
					alias.setIsReadOnly(false);
					alias.setIsSystemProperty(true);
					alias.setIsQueryable(false);
					alias.setIsSelectable(false);
					temp.addPropertyDescription(alias);
				}
			} else {
				logDebug("No aliases defined");
			}
		} catch (Exception e) {
			ItemNotFoundException f = new ItemNotFoundException(DocumentumConnectorResources.COEN_MSG_ERR_GETTING_STRT_ACTVTY_INFO, e);
			logError(f);
			throw f;
		}

		return temp;
	}

	/**
	 * Constructs all the property descriptions required for the given activity object.
	 *
	 * @param act Idf activity object for which the property descriptions are constructed.
	 *
	 * @return array of property descriptions constructed from the activity's packages.
	 *
	 * @throws ItemNotFoundException In case the packages cannot be retreived from the activity or there is an error while constructing
	 *                one of the property descriptions for the packages
	 */
	private PropertyDescription[] getActivityPropertyDescriptions(IDfActivity act) throws ItemNotFoundException {
		// Starting from the global class means the returned array holds all global work item
		// properties, followed by the activity-specific ones.
		ItemClass ic = getGlobalWorkItemClass();

		try {

			String activityName = act.getObjectName();
			logDebug("getActivityPropertyDescriptions: activity=" + activityName);
			PropertyDescription pd;

			//
			// Add "Signoff" property.
			boolean blnRequireSignoff = act.getSignoffRequired();
			// Signoff properties exist only for activities that require signoff. Otherwise callers
			// will not find "Signoff" or "SignoffReason".
			if (blnRequireSignoff) {
				pd = new PropertyDescription("Signoff", 8);
				pd.setLabel("Signoff on workitem");
				pd.setIsInputRequired(true);
				pd.setIsQueryable(false);
				pd.setIsSelectable(false);
				ic.addPropertyDescription(pd);

				pd = new PropertyDescription("SignoffReason", 7);
				pd.setLabel("Signoff Reason");
				pd.setIsInputRequired(false);
				pd.setIsQueryable(false);
				pd.setIsSelectable(false);
				ic.addPropertyDescription(pd);
			}

			//
			String pkgName, pkgType, pkgOprn, portName, portType;
			for (int i = 0; i < act.getPackageCount(); i++) {
				pkgName = act.getPackageName(i);
				pkgType = act.getPackageType(i);
				pkgOprn = act.getPackageOperation(i);
				portName = act.getPortName(i);
				portType = act.getPortType(i);

				logDebug("getWorkItemPropertyDescriptions: pkgName=" + pkgName + " pkgType=" + pkgType + " pkgOprn=" + pkgOprn + " portName="
						+ portName + " portType=" + portType);

				// Properties here are keyed by package name alone and cover every port, not only
				// INPUT. If a later package has the same name, all four properties and its
				// external attachment properties are skipped, because only "Package.<name>" is
				// checked.
				String pdName = "Package." + pkgName;
				if (ic.getPropertyDescriptionByName(pdName) == null) {
					pd = new PropertyDescription(pdName, 22);
					pd.setAllowsMultipleValues(true);
					pd.setLabel("Attachments for " + pdName);
					pd.setIsInputRequired(false);
					pd.setExtendedDataType(5);
					pd.setIsQueryable(false);
					pd.setIsSelectable(false);
					ic.addPropertyDescription(pd);

					pdName = "PackageNote." + pkgName;
					pd = new PropertyDescription(pdName, 7);
					pd.setLabel("Package Notes for " + pdName);
					pd.setIsInputRequired(false);
					pd.setIsQueryable(false);
					pd.setIsSelectable(false);
					ic.addPropertyDescription(pd);

					pdName = "PackageNotePersistent." + pkgName;
					pd = new PropertyDescription(pdName, 8);
					pd.setLabel("Is note visible for workflow for " + pkgName);
					pd.setIsInputRequired(false);
					pd.setIsQueryable(false);
					pd.setIsSelectable(false);
					ic.addPropertyDescription(pd);

					// The content class property is read-only, unlike the other package
					// properties.
					pdName = "PackageContentClass." + pkgName;
					pd = new PropertyDescription(pdName, 7);
					pd.setLabel("ContentClass for " + pkgName);
					pd.setIsInputRequired(false);
					pd.setIsReadOnly(true);
					pd.setIsQueryable(false);
					pd.setIsSelectable(false);
					ic.addPropertyDescription(pd);

					// create property that external attachments can use to add their attachments

					if (_externalAttachmentClasses.containsKey(pkgType)) {
						//add all external attachment prop descriptions
						for (String key : (Set<String>) _externalAttachmentProps.keySet()) {
							if ((key.substring(0,key.indexOf('.'))).equals(pkgType)) {
								//add external attachment prop description
								pdName = "ExternalAttachment." + pkgName + "." + key;
								pd = new PropertyDescription(pdName, 22);
								pd.setLabel("External Attachments for" + key);
								pd.setExtendedDataType(6);
								pd.setIsInputRequired(false);
								pd.setIsQueryable(false);
								pd.setIsSelectable(false);
								ic.addPropertyDescription(pd);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			ItemNotFoundException f = new ItemNotFoundException(DocumentumConnectorResources.COEN_MSG_ERR_GETTING_ACTVTY_PROP_DESC, e);
			logError(f);
			throw f;
		}

		return(ic.getPropertyDescriptions());
	}

	/**
	 * Constructs all the property descriptions required for the given workItem object.
	 *
	 * @param id String representation of the workItem Id for which the property descriptions are to be retreived.
	 *
	 * @return array of property descriptions constructed from the packages of the workitem's activity.
	 *
	 * @throws ItemNotFoundException In case the work item or its activity cannot be retreived or there is an error while constructing
	 *                one of the property descriptions for the packages
	 */
	private PropertyDescription[] getWorkItemPropertyDescriptions(String id) throws ItemNotFoundException {
		try {
			// Item type 4 here is the same value the work item and work queue classes declare
			// through setSupportedItemTypes.
			IDfWorkitem workItem = getDocumentumWorkItemByHandle(new RepoItemHandle(_systemID, id, 4));
			IDfActivity act = workItem.getActivity();
			return getActivityPropertyDescriptions(act);
		} catch (Exception e) {
			ItemNotFoundException f = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_WRK_ITEM_PROP_DESC, e);
			logError(f);
			throw f;
		}
	}

	/**
	 * Work queue classes carry only a name and item type, with no property descriptions.
	 */
	private ItemClass getWorkQueueClassHelper(String workQueueName) {
		ItemClass temp = new ItemClass(workQueueName);
		temp.setSupportedItemTypes(4);
		return temp;
	}
}
