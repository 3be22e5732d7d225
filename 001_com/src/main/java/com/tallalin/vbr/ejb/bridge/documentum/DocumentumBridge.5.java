package com.tallalin.vbr.ejb.bridge.documentum;

import com.documentum.fc.client.IDfActivity;
import com.documentum.fc.client.IDfAliasSet;
import com.documentum.fc.client.IDfCollection;
import com.documentum.fc.client.IDfPackage;
import com.documentum.fc.client.IDfProcess;
import com.documentum.fc.client.IDfSession;
import com.documentum.fc.client.IDfUser;
import com.documentum.fc.client.IDfWorkflow;
import com.documentum.fc.client.IDfWorkitem;
import com.documentum.fc.common.DfException;
import com.documentum.fc.common.IDfId;
import com.documentum.fc.common.IDfList;
import com.documentum.fc.common.IDfTime;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.Property;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.RepoItemHandleException;
import com.tallalin.vbr.client.wf.WorkItem;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * VBR adapter for Documentum
 */


public class DocumentumBridge extends BaseBridge implements
                                                java.io.Serializable {

    protected String _systemID = null;
  
    /**
     * Builds a WorkItem from the Documentum work item, its workflow and its process. The
     * activity's property descriptions declare the properties, and every initItemProp call throws
     * if its name is not among them. Any failure is rethrown as ItemNotFoundException carrying the
     * handle text.
     */
    private WorkItem getWorkItem(RepoItemHandle inHandle)
    throws NotLoggedOnException, ItemNotFoundException, RepoItemHandleException {
    	WorkItem	wi			= null;
    try {  
        
		IDfSession		ids			= getSession();

			IDfWorkitem	diw			= getDocumentumWorkItemByHandle (inHandle);
			IDfWorkflow	dwf			= (IDfWorkflow) ids.getObject (diw.getWorkflowId());
			IDfProcess	dp			= (IDfProcess) ids.getObject (dwf.getProcessId());
			
			//get class + props
			wi = new WorkItem();
            wi.setItemClassName ("wi::" +
                                        dp.getObjectName());
			
        	PropertyDescription pdef[] = null;
			
			IDfActivity		dia			= diw.getActivity();
			// The properties must be added before any initItemProp call, because those calls only
			// fill existing properties and fail on missing ones.
			pdef	= getActivityPropertyDescriptions (dia);
			for (int ii = 0; ii < pdef.length; ii++) {
                wi.addProperty (new Property(pdef[ii]));
			}
			
			//set props
			wi.setHandle (inHandle);
            wi.setName (dwf.getObjectName());
            wi.setStartDate (diw.getCreationDate().getDate());
            wi.setCreationDate (wi.getStartDate());
			wi.setOriginatorName (dwf.getCreatorName());
			wi.setParticipantName (diw.getPerformerName());
            
			//security
			int runtimeState	= diw.getRuntimeState();
			IDfUser user		= ids.getUser("");
			boolean	isSuperUser				= user.isSuperUser();
			boolean	isSysAdmin				= user.isSystemAdmin();
			boolean	isWorkflowSupervisor	= dwf.getSupervisorName().equals (user.getUserName());
			String	performerName			= diw.getPerformerName();
			boolean	isPerformer				= performerName.equals (user.getUserName());
			boolean isPerformerGroupMember	= isGroupMember (user.getUserName(), performerName);
			
			logDebug ("isSuperUser=" + isSuperUser);
			logDebug ("isSysAdmin=" + isSysAdmin);
			logDebug ("isWorkflowSupervisor=" + isWorkflowSupervisor);
			logDebug ("isPerformer=" + isPerformer);
			logDebug ("isPerformerGroupMember=" + isPerformerGroupMember);
			
			boolean canRead		= false;
			boolean canWrite	= false;
			boolean canDelete	= false;
			boolean	canRelate	= false;
			
			// Read access is always granted, whoever the user is.
			canRead	= true;

            // Write, relate and delete share one rule: superuser, system admin, workflow
            // supervisor, the performer, or a member of the performer group.
            if (isSuperUser || isSysAdmin || isWorkflowSupervisor ||
                (isPerformer || isPerformerGroupMember)) {
				canWrite	= true;
				canRelate	= true;
				canDelete	= true;
            }
			
			boolean	canLock		= false;
            // Locking requires runtime state 0 and, unlike write access, is not granted to the
            // workflow supervisor.
            if ((isSuperUser || isSysAdmin || isPerformer ||
                 isPerformerGroupMember) &&
                (runtimeState == 0)) {
				canLock = true;
            }
			wi.setCanLock (canLock);
			
			
			logDebug ("Permissions read=" + canRead + " write=" + canWrite +
                        " delete=" + canDelete + " relate=" + canRelate + " lock=" +
                        canLock);
			
            //set other specific properties
			wi.setIsSuspended (runtimeState == 3);
			wi.setIsLocked (runtimeState == 1);
            
			//map the runtime state to the can[DoSomething] operations
			switch (runtimeState) {
				case 0:
					wi.setCanSuspend (true);
					wi.setCanComplete (false);
					wi.setCanReassign (false);
					wi.setCanResume (false);
					wi.setCanUpdate (false);
					break;
				case 1:
					// In state 1 the locking user is reported as the current performer.
					wi.setLockedUserName (wi.getParticipantName());
					
					wi.setCanSuspend (false);
					wi.setCanComplete (canWrite);
					// Reassigning also needs a nonzero performer flag on the activity.
					wi.setCanReassign (canWrite &&
										(dia.getPerformerFlag() != 0));
					wi.setCanResume (false);
					wi.setCanUpdate (canWrite);
					break;
				case 2:
					wi.setCanSuspend (false);
					wi.setCanComplete (false);
					wi.setCanReassign (false);
					wi.setCanResume (false);
					wi.setCanUpdate (false);
					break;
				case 3:
					wi.setCanSuspend (false);
					wi.setCanComplete (false);
					wi.setCanReassign (canWrite);
					wi.setCanResume (canWrite);
					wi.setCanUpdate (false);
					break;
			}
			
			//implement general features permission
			wi.setCanDelete (canDelete);
            wi.setCanRead (canRead);
			
            //unlock not supported
			wi.setCanUnlock (false);
            
            //remove ad-hoc routing
            wi.setCanAdhocRoute (false);
            
            //remove change security
            wi.setCanChangeSecurity (false);
            
            // The queue id joins the process id and the activity definition id with a dot, for
            // example "P.A".
            String	objID		= dwf.getProcessId().toString() + "." + diw.getActDefId().toString();
            wi.setQueueHandle (new RepoItemHandle (_systemID,
                                                   objID,
                                                    8));
            
			wi.setCreationDate (wi.getStartDate());
			//string properties
			initItemProp (wi, "wf.object_name", dwf.getObjectName());

			//time properties
			initItemProp (wi, "wi.r_creation_date", diw.getCreationDate());
			
			//id properties
			initItemProp (wi, "wi.r_act_def_id", diw.getActDefId());
			initItemProp (wi, "wi.r_act_seqno", diw.getActSeqno());
			initItemProp (wi, "wi.r_auto_method_id", diw.getAutoMethodId());
			initItemProp (wi, "wi.r_due_date", diw.getDueDate());
			initItemProp (wi, "wi.r_exec_os_error", diw.getExecOsError());
			initItemProp (wi, "wi.r_exec_result_id", diw.getExecResultId());
			initItemProp (wi, "wi.r_priority", diw.getPriority());
			initItemProp (wi, "wi.r_queue_item_id", diw.getQueueItemId());
			initItemProp (wi, "wi.return_value", diw.getReturnValue());
			initItemProp (wi, "wi.r_runtime_state", diw.getRuntimeState());
			initItemProp (wi, "wi.r_workflow_id", diw.getWorkflowId());
			initItemProp (wi, "act.performer_type", dia.getPerformerType());
			// The delete flag is 1 only in runtime state 2 and 0 otherwise.
			initItemProp (wi, "qi.delete_flag", (diw.getRuntimeState() == 2) ?
                            1 : 0);
			
			//boolean properties
			initItemProp (wi, "is_delegatable", diw.isDelegatable());
			initItemProp (wi, "wi.r_exec_launch", diw.isExecLaunch());
			initItemProp (wi, "wi.r_exec_time_out", diw.isExecTimeOut());
			initItemProp (wi, "is_manual_transition", diw.isManualTransition());
			initItemProp (wi, "act.repeatable_invoke", diw.isRepeatable());
			initItemProp (wi, "wi.r_sign_off_req", diw.isSignOffRequired());
			
			//string repeating properties
			int cnt		= diw.getExtendedPerformerCount();
			// This repeating property is only written when there is at least one value, so an
			// undeclared name fails only in that case.
			if (cnt > 0) {
				String svals[] = new String[cnt];
				for (int ii = 0; ii < cnt; ii++) {
					svals[ii] = diw.getExtendedPerformer (ii);
				}
				initItemProp (wi, "wi.r_ext_performer", svals);
			}
			
			// Failing to read forward activities is logged and skipped; the work item is still
			// built. The next, previous and reject activity lookups below behave the same way.
			try {
				IDfList ial = diw.getForwardActivities();
				if (ial != null && ial.getCount() > 0) {
					String	svals[] = new String[ial.getCount()];
					for (int ii = 0; ii < ial.getCount(); ii++) {
						svals[ii] = ((IDfActivity) ial.get(ii)).getObjectName();
					}
					initItemProp (wi, "ForwardActivities", svals);
				}
			} catch (Exception ex) {
                logError (DocumentumConnectorResources.COEN_MSG_ERR_GETTING_FWD_ACTVTY);
				logDebug (ex);
			} 
			
			//set missing package names
			IDfCollection idc = diw.getMissingOutputPackages();
			Vector vv	= new Vector();
            try {
				while (idc.next()) {
					vv.addElement (idc.getString ("r_package_name"));
				}
				if (vv.size() > 0) {
					initItemProp (wi, "MissingOutputPackages", vv);
				}
            } finally {
                // The collection is closed even if reading a row throws.
                if (idc != null)    idc.close();
            }
			
			//set package objects
			dia.getObjectName();
			
			IDfCollection idc2 = diw.getPackages("r_port_name, r_package_label, r_note_flag");
			
			Vector		v1	= new Vector();
			try {
            while (idc2.next()) {
				IDfId		dbi			= idc2.getId ("r_object_id");
				IDfPackage	idp			= (IDfPackage) diw.getPackage (dbi);
                
                //package content class is the package type
                String pntName      = idc2.getString ("r_package_name");
                String pntType      = idc2.getString ("r_package_type");
                
                // Unlike Package.<name>, PackageContentClass.<name> is not created here, so the
                // activity must declare it or the whole call fails.
                initItemProp (wi, "PackageContentClass." + pntName,
                                pntType);
								
				v1.addElement (pntName);

				idc2.getString ("r_port_name");
                // The package property is keyed by package name; the port name is read but not
                // used for the key.
                String	pkgPort     = pntName;
				
				//one property per package instance, holding the handles of its components
				String	attrName	= "Package."+pkgPort;
				logDebug ("Package attrName=" + attrName);
				
                PropertyDescription pdef1 = null;

                //add the package property if the activity does not define it
                if (wi.getPropertyByName (attrName) == null) {
                    pdef1 = new PropertyDescription (attrName, 22);
                    pdef1.setAllowsMultipleValues (true);
                    pdef1.setIsQueryable (false);
                    pdef1.setIsSelectable (false);
                    wi.addProperty (new Property (pdef1));
				}

				//the documents
				Vector vv1	= new java.util.Vector();
				
				for (int ii1 = 0; ii1 < idc2.getValueCount("r_component_id"); ii1++) {
					IDfId od	= idc2.getRepeatingId ("r_component_id", ii1);
					
					String otype= null;
					
					if (idc2.getValueCount("r_package_label") > ii1) {
						otype = idc2.getRepeatingString ("r_package_label", ii1);
					}
					
					IDfId dbi2		= od;
					
                    RepoItemHandle rhh = createHandleFromDocumentumId (dbi2);
                    vv1.addElement (rhh.toString());
				}
                
				if (vv1.size() > 0) {
					initItemProp (wi, attrName, vv1);
				}

				//the notes and their persistence flags
				Vector vv2		= new java.util.Vector();
				Vector vv3		= new java.util.Vector();
				// Note texts and persistence flags are kept in parallel lists with the same index,
				// and each flag is stored as "true" or "false".
				for (int ii1 = 0; ii1 < idp.getNoteCount(); ii1++) {
					vv2.addElement (idp.getNoteText(ii1));
                    vv3.addElement (new Boolean(idp.getNotePersistance(ii1)).toString());
				}
				if (vv2.size() > 0) {
					// Both note properties must be declared by the activity; they are only touched
					// when the package has at least one note.
					initItemProp (wi, "PackageNote."+pntName, vv2);
                    initItemProp (wi, "PackageNotePersistent."+pntName, vv3);
                }
			}			
			
			//package names
			if (v1.size() > 0) {
				initItemProp (wi, "Packages", v1);
            }
        } catch (Exception ex) {
            logDebug (ex);
            throw ex;
            } finally {
            if (idc2 != null)	idc2.close();
            }
			
			//next activity names
			try {
				IDfList vdl	= (IDfList) diw.getNextActivityNames();
				if (vdl != null && vdl.getCount() > 0) {
					String	svals[] = new String[vdl.getCount()];
					for (int ii = 0; ii < vdl.getCount(); ii++) {
						Object	str	= vdl.get(ii);
						// Entries that are not Strings leave a null slot in the array.
						if (str instanceof String) {
							svals[ii] = (String) str;
						}
					}
					initItemProp (wi, "NextActivities", svals);
				}
			} catch (Exception ex) {
                logError(DocumentumConnectorResources.COEN_MSG_ERR_GETTING_NEXT_ACTVTY);
				logDebug (ex);
			} 
			
			//output ports
			cnt			= diw.getOutputPortCount();
			if (cnt > 0) {
				String svals[] = new String[cnt];
				for (int ii = 0; ii < cnt; ii++) {
					svals[ii] = diw.getOutputPort (ii);
				}
				initItemProp (wi, "wi.r_output_port", svals);
			}
			
			try {
				IDfList ial = diw.getPreviousActivityNames();
				if (ial != null && ial.getCount() > 0) {
					String	svals[] = new String[ial.getCount()];
					for (int ii = 0; ii < ial.getCount(); ii++) {
						// Any entry that is not a String throws ClassCastException, which is
						// logged by the catch below.
						svals[ii] = (String) ial.get(ii);
					}
					initItemProp (wi, "PreviousActivities", svals);
				}
			} catch (Exception ex) {
                logError(DocumentumConnectorResources.COEN_MSG_ERR_GETTING_PREV_ACTVTY);
				logDebug (ex);
			} 

			try {
				IDfList ial = diw.getRejectActivities();
				if (ial != null && ial.getCount() > 0) {
					String	svals[] = new String[ial.getCount()];
					for (int ii = 0; ii < ial.getCount(); ii++) {
						svals[ii] = ((IDfActivity) ial.get(ii)).getObjectName();
					}
					initItemProp (wi, "RejectActivities", svals);
				}
			} catch (Exception ex) {
                logError(DocumentumConnectorResources.COEN_MSG_ERR_GETTING_RJCT_ACTVTY);
				logDebug (ex);
			} 

			cnt			= dwf.getInstructionsCount();
			if (cnt > 0) {
				String svals[] = new String[cnt];
				for (int ii = 0; ii < cnt; ii++) {
					svals[ii] = dwf.getInstructions (ii);
				}
				initItemProp (wi, "wf.instructions", svals);
			}

			// The alias set is only written to the debug log and never copied into properties.
			IDfId aliasId = dwf.getAliasSetId();
			if (!aliasId.isNull()) {
				IDfAliasSet alset = (IDfAliasSet) ids.getObject (aliasId);
				for (int aliasx = 0; aliasx < alset.getAliasCount(); aliasx++) {
					logDebug ("Alias Name=" + alset.getAliasName (aliasx));
					logDebug ("Alias Desc=" + alset.getAliasDescription (aliasx));
					logDebug ("Alias Value=" + alset.getAliasValue (aliasx));
				}
			}
	
			//get external attachment properties
			try {
				// External attachment properties (extended data type 6) are named
				// Package.<instance>.<class>.<property>. For example, "Package.Review.doc.title"
				// reads the first component handle of "Package.Review", loads that item's content
				// and copies the values of its "doc.title" property. Fewer than four dot-separated
				// tokens throws NoSuchElementException, which is wrapped below; tokens after the
				// fourth are ignored.
				for (int ii = 0; ii < pdef.length; ii++) {
					if (pdef[ii].getExtendedDataType() == 6) {
												
						//the property names of external attachments are expected to 
						//follow the convention of first token = Package, second token = 
						//package instance name, third token = class and last = property
						String pname= pdef[ii].getName();
						String tok	= null;
						
						logDebug ("Handling external attachments in property=" + pname);
						StringTokenizer st = new StringTokenizer (pname, ".");
						tok			= st.nextToken();
						String pack	= st.nextToken();
						String clss	= st.nextToken();
						String prop	= st.nextToken();
						
						logDebug ("External property package=" + pack + " class=" + clss +
                                " property=" + prop);
						
						String attn		= "Package.".concat (pack);
						Property	tpr	= wi.getPropertyByName (attn);
						
						if (tpr == null) {
							ItemNotFoundException t1 =
                                    new ItemNotFoundException(DocumentumConnectorResources.COEN_MSG_CANT_SET_EXTRNL_ATTACHMNT2,
                                                new Object[]{pname, attn});
							logError (t1);
							throw t1;
						}
						
						String vals[] = tpr.getValues();
						// A package with no components leaves the attachment property untouched.
						if (vals != null && vals.length > 0) {
							RepoItemHandle rih = new RepoItemHandle (vals[0]);
							
							Property	tpx	= getContent (rih.getItemID(), rih.getVersionID()).getPropertyByName (
                                clss.concat(".").concat(prop));
							
							if (tpx == null) {
								ItemNotFoundException t1 =
                                    new ItemNotFoundException(DocumentumConnectorResources.COEN_MSG_CANT_SET_EXTRNL_ATTACHMNT1,
                                                new Object[]{pname, clss.concat(".").concat(prop)});
								logError (t1);
								throw t1;
							}
							wi.getPropertyByName (pname).setValues(tpx.getValues());
						}
					}
				} 
			} catch (Exception ex) {
				if (!(ex instanceof ItemNotFoundException)) {
					ItemNotFoundException t1 =
                        new ItemNotFoundException(DocumentumConnectorResources.COEN_MSG_CANT_SAVE_EXTRNL_ATTACHMNT, ex);
					logError (t1);
					throw t1;
				}
			}
        } catch (DfException ex) {
			if (wi != null)     logDebug (wi.toString());
            ItemNotFoundException t1 =
                    new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_WRK_ITEM,
                                new Object[]{inHandle.toString()}, ex);
            logError(t1);
            throw t1;
        } catch (Exception ex) {
            ItemNotFoundException t1 =
                    new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_WRK_ITEM,
                                new Object[]{inHandle.toString()}, ex);
            logError(t1);
            throw t1;
        }
		return (wi);	
    }
    
    /**
     * Given a non-specific Documentum repository ID, this method creates and
     * returns a more specific <code>RepoItemHandle</code>.
     * <p>
     * @param inDocumentumRepoId    A <code>IDfId</code>.
     * <p>
     * @return A <code>RepoItemHandle</code> instance.
     */
    private RepoItemHandle createHandleFromDocumentumId (IDfId inDocumentumRepoId) {
        // A type part not listed below produces class type 0.
        int classType = 0;
        switch(inDocumentumRepoId.getTypePart())  {
            
            case 74 : {
                classType = 4;
                break;
            }
            case 9 : {
                classType = 1;
                break;
            }
            case 11 :
            case 12: {
                classType = 2;
                break;
            }
        }
                
        return new RepoItemHandle(_systemID, inDocumentumRepoId.toString(), classType);
        
    }
	
    private void initItemProp (RepoItem item, String inAttributeName, IDfTime time)
                throws ItemNotFoundException {
		Property	prop	= item.getPropertyByName (inAttributeName);
		if (prop == null) {
			ItemNotFoundException t1 = new ItemNotFoundException (
                DocumentumConnectorResources.COEN_MSG_MISSING_PROP, new Object[]{inAttributeName});
			logError (t1);
			throw t1;
		}
		// A null date leaves the property unset. Otherwise the value is stored as epoch
		// milliseconds in decimal, for example "1000" for one second after the epoch.
		if (time.isNullDate()) return;
		String sv = time.getDate().getTime() + "";
		prop.setValue (sv);
	}
	
	private void initItemProp (RepoItem item, String inAttributeName, IDfId id)
        throws ItemNotFoundException {
		Property	prop	= item.getPropertyByName (inAttributeName);
		if (prop == null) {
			ItemNotFoundException t1 = new ItemNotFoundException (
                DocumentumConnectorResources.COEN_MSG_MISSING_PROP, new Object[]{inAttributeName});
			logError (t1);
			throw t1;
		}
		
		// A null id leaves the property unset.
		if (id.isNull()) return;
		
		//if the property expects an object handle, build it
		if (prop.getType() == 22 ||
			prop.getType() == 23) {
			RepoItemHandle rihh = createHandleFromDocumentumId (id);
			prop.setValue (rihh.toString());
		} else {
			prop.setValue (id.toString());
		}
	}
	
		private void initItemProp (RepoItem item, String inAttributeName, int value)
        throws ItemNotFoundException {
		Property	prop	= item.getPropertyByName (inAttributeName);
		if (prop == null) {
			ItemNotFoundException t1 = new ItemNotFoundException (
                DocumentumConnectorResources.COEN_MSG_MISSING_PROP, new Object[]{inAttributeName});
			logError (t1);
			throw t1;
		}
	
		// The int is stored as decimal text, for example 5 becomes "5".
		prop.setValue ("" + value);
	}

		private void initItemProp (RepoItem item, String inAttributeName, boolean value)
        throws ItemNotFoundException {
		Property	prop	= item.getPropertyByName (inAttributeName);
		if (prop == null) {
			ItemNotFoundException t1 = new ItemNotFoundException (
                DocumentumConnectorResources.COEN_MSG_MISSING_PROP, new Object[]{inAttributeName});
			logError (t1);
			throw t1;
		}
		
		// The boolean is stored as "true" or "false".
		prop.setValue ("" + value);
	}

	private void initItemProp (RepoItem item, String inAttributeName, String value)
        throws ItemNotFoundException {
		Property	prop	= item.getPropertyByName (inAttributeName);
		if (prop == null) {
			ItemNotFoundException t1 = new ItemNotFoundException (
                DocumentumConnectorResources.COEN_MSG_MISSING_PROP, new Object[]{inAttributeName});
			logError (t1);
			throw t1;
		}
		
		// The value is stored as is, so null is passed through.
		prop.setValue (value);
	}
	
	private void initItemProp (RepoItem item, String inAttributeName, String values[])
        throws ItemNotFoundException {
		Property	prop	= item.getPropertyByName (inAttributeName);
		if (prop == null) {
			ItemNotFoundException t1 = new ItemNotFoundException (
                DocumentumConnectorResources.COEN_MSG_MISSING_PROP, new Object[]{inAttributeName});
			logError (t1);
			throw t1;
		}
		
		// An empty array keeps the property's existing values.
		if (values.length > 0) {
			prop.setValues (values);
		}
	}
	
	private void initItemProp (RepoItem item, String inAttributeName, Vector values)
        throws ItemNotFoundException {
		Property	prop	= item.getPropertyByName (inAttributeName);
		if (prop == null) {
			ItemNotFoundException t1 = new ItemNotFoundException (
                DocumentumConnectorResources.COEN_MSG_MISSING_PROP, new Object[]{inAttributeName});
			logError (t1);
			throw t1;
		}
		
		if (values.size() > 0) {
			String vv[] = new String[values.size()];
			// copyInto throws ArrayStoreException if any element is not a String.
			values.copyInto (vv);
			prop.setValues (vv);
		}
	}
}
