package com.tallalin.vbr.ejb.bridge.documentum;
import com.documentum.fc.client.DfQuery;
import com.documentum.fc.client.IDfActivity;
import com.documentum.fc.client.IDfCollection;
import com.documentum.fc.client.IDfPackage;
import com.documentum.fc.client.IDfPersistentObject;
import com.documentum.fc.client.IDfProcess;
import com.documentum.fc.client.IDfSession;
import com.documentum.fc.client.IDfSysObject;
import com.documentum.fc.client.IDfUser;
import com.documentum.fc.client.IDfVirtualDocument;
import com.documentum.fc.client.IDfWorkflow;
import com.documentum.fc.client.IDfWorkitem;
import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfId;
import com.documentum.fc.common.DfList;
import com.documentum.fc.common.IDfId;
import com.documentum.fc.common.IDfList;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ContentBase;
import com.tallalin.vbr.client.ContentZip;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.ItemUpdateException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.Permissions;
import com.tallalin.vbr.client.PermissionsException;
import com.tallalin.vbr.client.Property;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.client.wf.WorkItem;
import com.tallalin.vbr.client.wf.WorkQueue;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import com.tallalin.vbr.util.SecurityTokenSet;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

public class DocumentumBridge extends BaseBridge implements Serializable {
	protected String _systemID 	= null;
	
	/**
	 * When true, an object whose a_controlling_app is non-blank gets no accessor read tokens.
	 */
	protected boolean _checkAppLevelSecurity = false;

	/**
	 * Builds the package from a list or array property of item handles. It throws on a null
	 * property, another type, or an empty list. Null handles are skipped. The package type ends up
	 * as the type of the last non-null handle's object.
	 */
	private PackageInfo getPackageInfo(String packageName, Property packageProperty)
			throws DfException, VeniceBridgeException {
		if (packageProperty == null) {
			VeniceBridgeException wi = new VeniceBridgeException(
					DocumentumConnectorResources.COEN_MSG_NULL_PROP);
			logError(wi);
			throw wi;
		}

		// only handle list and array properties are accepted
		if (packageProperty.getType() != 22
				&& packageProperty.getType() != 23) {
			VeniceBridgeException wi = new VeniceBridgeException(
					DocumentumConnectorResources.COEN_MSG_UNEXPCTED_PROP);
			logError(wi);
			throw wi;
		}

		PackageInfo pi = new PackageInfo();
		pi.setName(packageName);
		String[] handles = packageProperty.getValues();

		if (handles == null || handles.length <= 0) {
			VeniceBridgeException wi = new VeniceBridgeException(
					DocumentumConnectorResources.COEN_MSG_ATTACHMNT_LST_EMPTY,
					new Object[] { packageName });
			logError(wi);
			throw wi;
		}

		for (int X = 0; handles != null && X < handles.length; X++) {
			if (handles[X] != null) {
				RepoItemHandle rih = new RepoItemHandle(handles[X]);
				DfId id = new DfId(rih.getItemID());
				IDfSysObject so = (IDfSysObject) getSession().getObject(id);
				pi.setType(so.getTypeName());
				pi.addAttachment(id);
			} // inner if

		} // End For

		return pi;
	}

	public WorkQueue getRootWorkQueue() throws NotLoggedOnException,
			PermissionDeniedException, UnsupportedActionException,
			ItemNotFoundException, ItemNotFoundException, VeniceBridgeException,
			RemoteException {
		// The root queue is addressed by item ID "-1" within this bridge's system ID.
		RepoItemHandle rih = new RepoItemHandle(_systemID, "-1", 8);
		WorkQueue wq = this.getWorkQueue(rih);
		return wq;
	}

	/**
	 * Steps run in a fixed order: rename the workflow, set the manual next activities, replace the
	 * changed packages, rewrite the notes, then update the external attachments. A DfException
	 * outside the external-attachment pass is reported as a work item update error.
	 */
	public void updateWorkItem(WorkItem workItem)
			throws NotLoggedOnException, PermissionDeniedException,
			UnsupportedActionException, ItemNotFoundException,
			VeniceBridgeException, RemoteException {
		try {
			IDfWorkitem dctmWorkitem = this
					.getDocumentumWorkItemByHandle(workItem.getHandle());
			IDfWorkflow workflow = (IDfWorkflow) this.getSession().getObject(
					dctmWorkitem.getWorkflowId());

			workflow.setObjectName(workItem.getName());

			// A manual transition needs every name in NextActivities to match an activity of the
			// process. The first match is used. An unknown name aborts before
			// setOutputByActivities, so the output list is never set partly.
			if (dctmWorkitem.isManualTransition()) {
				Property nextActivityProp = workItem
						.getPropertyByName("NextActivities");

				if (nextActivityProp == null
						|| nextActivityProp.getValues() == null) {
					ItemNotFoundException wi = new ItemNotFoundException(
							DocumentumConnectorResources.COEN_MSG_NEXT_ACTVTY_NAME_REQRD);
					logError(wi);
					throw wi;
				}
				String[] nextActivityNames = nextActivityProp.getValues();
				IDfList naList = new DfList();
				IDfProcess process = (IDfProcess) this.getSession().getObject(
						workflow.getProcessId());

				for (int X = 0; X < nextActivityNames.length; X++) {
					boolean foundActivity = false;
					String nextActivityName = nextActivityNames[X];
					for (int y = 0; y < process.getActivityCount(); y++) {
						String pan = process.getActivityName(y);
						if (nextActivityName.equals(pan)) {
							String de = "NextActivityName: " + nextActivityName
									+ " == " + pan;
							logDebug(de);
							naList
									.append((IDfActivity) this
											.getSession()
											.getObject(
													process
															.getActivityDefId(y)));
							foundActivity = true;
							break;
						}
					}

					if (!foundActivity) {
						ItemNotFoundException wi = new ItemNotFoundException(
								DocumentumConnectorResources.COEN_MSG_BAD_ACTVTY_NAME,
								new Object[] { nextActivityName });
						logError(wi);
						throw wi;
					}
				}
				dctmWorkitem.setOutputByActivities(naList);
			}

			dctmWorkitem.getActivity().getObjectName();

			Property[] workItemProperties = workItem.getProperties();

			for (int X = 0; X < workItemProperties.length; X++) {
				// The dot must follow "Package" directly, so "PackageNote." and
				// "PackageContentClass." properties are not taken here. substring(8) drops the
				// 8-character prefix, so "Package.Review" gives "Review". A changed package
				// expects a matching PackageContentClass.<name> property.
				if (workItemProperties[X].getName().startsWith("Package.")
						&& workItemProperties[X].getIsValueChanged()) {
					String packageName = workItemProperties[X].getName()
							.substring(8);
					String packageType = workItem.getPropertyByName(
							"PackageContentClass." + packageName).getValue();
					logDebug("Changed Attachments for "
							+ workItemProperties[X].getName());
					PackageInfo pi = this.getPackageInfo(packageName,
							workItemProperties[X]);

					// The package is replaced as a whole with the new attachment list, not merged.
					// The old package is removed first so the add does not meet an existing name.
					if (this.getWorkItemPackageByName(dctmWorkitem,
							packageName) != null) {
						logDebug("updateWorkItem:Removing package="
								+ packageName);
						dctmWorkitem.removePackage(packageName);
					}

					logDebug("updateWorkItem:addPackage=" + pi.toString());
					dctmWorkitem.addPackage(pi.getName(), packageType, pi
							.getAttachments());
				}
			}

			for (int X = 0; X < workItemProperties.length; X++) {
				if (workItemProperties[X].getName().startsWith("PackageNote.")) {
					// substring(12) drops "PackageNote.". The notes are rewritten when either the
					// notes or their PackageNotePersistent flags changed.
					String packageName = workItemProperties[X].getName()
							.substring(12);

					if ((workItemProperties[X].getIsValueChanged())
							|| (workItem
									.getPropertyByName(
											"PackageNotePersistent."
													+ packageName)
									.getIsValueChanged())) {
						IDfPackage dctmPackage = this
								.getWorkItemPackageByName(dctmWorkitem,
										packageName);

						// remove old Notes, last first so the indices stay valid
						for (int y = dctmPackage.getNoteCount() - 1; y >= 0; y--) {
							dctmPackage.removeNote(y);
						}

						String[] newNotes = workItemProperties[X].getValues();
						String[] isPersistentBoolean = workItem
								.getPropertyByName(
										"PackageNotePersistent." + packageName)
								.getValues();

						// Flags pair with notes by index. A note without a flag is not persistent,
						// and only a case-insensitive "true" sets it. A null note is skipped but
						// still uses up its flag position.
						for (int y = 0; y < newNotes.length; y++) {
							boolean ip = false;

							if (isPersistentBoolean.length > y) {
								ip = new Boolean(isPersistentBoolean[y])
										.booleanValue();
							}

							if (newNotes[y] != null) {
								dctmPackage.appendNote(newNotes[y], ip);
							}
						}
					}
				}
			}

			try {
				// For External attachment properties
				Property[] properties = workItem.getProperties();
				for (int X = 0; X < properties.length; X++) {
					String propertyName = properties[X].getName();

					// indexOf('.') > 0 makes the substring safe. The compared prefix includes the
					// dot, so "ExternalAttachmentX.a" does not match.
					if (properties[X].getIsValueChanged()
							&& propertyName.indexOf('.') > 0
							&& propertyName.substring(0, propertyName
									.indexOf('.') + 1).equals(
											"ExternalAttachment.")) {

						logDebug("Handling external attachments in property="
								+ propertyName);

						// The property name must have four dot-separated parts:
						// ExternalAttachment.<package>.<class>.<property>. For example,
						// "ExternalAttachment.Review.doc.title" sets property "doc.title" on the
						// first attachment of Package.Review. With fewer parts nextToken throws,
						// and the catch below reports that as an update failure.
						StringTokenizer tokenizer = new StringTokenizer(
								propertyName, ".");
						tokenizer.nextToken();
						String extAttchPackageName = tokenizer.nextToken();
						String extAttchType = tokenizer.nextToken();
						String extAttchPropertyName = tokenizer.nextToken();

						logDebug("External property package="
								+ extAttchPackageName + " class="
								+ extAttchType + " property="
								+ extAttchPropertyName);

						String packagePropertyName = "Package."
								+ extAttchPackageName;
						Property attachmentProperty = workItem
								.getPropertyByName(packagePropertyName);

						if (attachmentProperty == null) {
							ItemUpdateException iue = new ItemUpdateException(
									DocumentumConnectorResources.COEN_MSG_CANT_SET_EXTRNL_ATTACHMNT2,
									new Object[] { propertyName,
											packagePropertyName });

							logError(iue);
							throw iue;
						}

						String[] attachmentHandles = attachmentProperty
								.getValues();

						if (attachmentHandles != null
								&& attachmentHandles.length > 0) {

							RepoItemHandle externalAttachmentHandle = new RepoItemHandle(
									attachmentHandles[0]);

							logDebug("retrieving internal document "
											+ externalAttachmentHandle
													.toString());
							Content doc = this.getContent(
									externalAttachmentHandle.getItemID(),
									externalAttachmentHandle.getVersionID());

							Property updateProperty = doc
									.getPropertyByName(extAttchType + "."
											+ extAttchPropertyName);

							if (updateProperty == null) {
								ItemUpdateException iue = new ItemUpdateException(
										DocumentumConnectorResources.COEN_MSG_CANT_SET_EXTRNL_ATTACHMNT3,
										new Object[] { propertyName,
												packagePropertyName });

								logError(iue);
								throw iue;
							} // if null

							logDebug("updating external attachments on internal document");
							updateProperty.setValues(properties[X]
									.getValues());
							update(doc);
							logDebug("save completed");

						} else {
							// attachment handles are missing
							ItemUpdateException iue = new ItemUpdateException(
									DocumentumConnectorResources.COEN_MSG_CANT_SET_EXTRNL_ATTACHMNT4,
									new Object[] {
											propertyName,
											extAttchType + "."
													+ extAttchPropertyName });

							logError(iue);
							throw iue;
						} // outer if
					} // if
				} // for
			}// try
			catch (Exception e) {
				if (!(e instanceof ItemUpdateException)) {
					ItemUpdateException iue = new ItemUpdateException(
							DocumentumConnectorResources.COEN_MSG_CANT_SAVE_EXTRNL_ATTACHMNT,
							e);
					logError(iue);
					throw iue;
				}
				throw (ItemUpdateException) e;
			}
		} catch (DfException de) {
			VeniceBridgeException vbe = new VeniceBridgeException(
					ConnectorResources.COEN_MSG_ERR_UPDATING_WRK_ITEM, de);
			logError(vbe);
			throw vbe;
		}
	}

	/**
	 * This method never returns null: a missing package ends in ItemNotFoundException. The
	 * collection is closed in the finally block, even on the early return.
	 */
	private IDfPackage getWorkItemPackageByName(IDfWorkitem dws,
			String packageName) throws DfException, ItemNotFoundException {
		IDfCollection packages = dws.getPackages("");
		try {
			while (packages.next()) {
				String name = packages.getString("r_package_name");

				if (packageName.equals(name)) {
					return dws
							.getPackage(packages.getId("r_object_id"));
				}
			}
		} finally {
			if (packages != null) {
				packages.close();
			}
		}

		ItemNotFoundException iue = new ItemNotFoundException(
				DocumentumConnectorResources.COEN_MSG_PKG_NOT_FOUND_FOR_WRK_ITEM,
				new Object[] { packageName,
						dws.getObjectId().toString() });

		logError(iue);
		throw iue;
	}

	/**
	 * Builds the permissions and read tokens for one object. An accessor gets a token only if it
	 * is active and can read, and only when no controlling application is set. Super users are
	 * added in every case.
	 */
	protected DocumentumItemSecurityInformation getSecurityInformation(
			IDfSysObject sysObject) throws PermissionsException,
			NotLoggedOnException {
		// returns the security information for the specified content item. 
		// throws Exception if security information cannot be retrieved

		DocumentumItemSecurityInformation ipi = new DocumentumItemSecurityInformation();

		try {
			// get a reference to the current repository.
			IDfSession session = this.getSession();

			SecurityTokenSet tokenSet = new SecurityTokenSet();

			// get the security information on the current item
			boolean controlledByApp = false;

			if (_checkAppLevelSecurity) {
				// If the item is controlled by an external app then the
				// security information should come from that external app

				int controllingAppAttributeIndex = sysObject.findAttrIndex("a_controlling_app");

				if (controllingAppAttributeIndex >= 0) {
					String controllingApp = sysObject
							.getValueAt(controllingAppAttributeIndex)
							.asString();

					if (controllingApp != null) {
						if (controllingApp.trim().length() > 0) {
							controlledByApp = true;
						}
					}
				}
			} // end if

			// Now get the security permission and accessor information

			// get the number of accessors that have some type of
			// permission on this object.
			int accessorCount = sysObject.getAccessorCount();
			Permissions[] permissions = new Permissions[accessorCount];

			// determine the permission setting for the current index
			for (int X = 0; X < accessorCount; X++) {
				boolean isGroup = false;

				// get the name of the accessor
				String accessorName = sysObject.getAccessorName(X);
				boolean isActive = true;
				IDfUser user = null;
				String tokenName = accessorName;

				// accessorName could be dm_world, dm_owner or
				// user.  
				if (accessorName.equals("dm_world")) {
					// dm_world is not listed as a group
					isGroup = true;
				} else if (accessorName.equals("dm_owner")) {
					// The token carries the real owner name, while the Permissions entry keeps
					// "dm_owner".
					tokenName = sysObject.getOwnerName();
					user = session.getUser(tokenName);
				} else {
					user = session.getUser(accessorName);

					if (user != null) {
						isGroup = user.isGroup();
					}
				}
				if (user != null) {
					// user state 0 means an active user
					isActive = (user.getUserState() == 0);
				}

				// The permit is parsed as a number and compared against rising thresholds. A
				// permit that passes the write check also passes the read check.
				int permission = Integer.parseInt(sysObject
						.getAccessorPermit(X));
				String b = "user=" + accessorName + " permission="
						+ permissionToString(permission);
				logDebug(b);

				// determine read permissions for this user or role
				boolean canRead = (permission >= 3);

				// determine write permissions for this user or role
				boolean canWrite = (permission >= 6);

				// determine delete permissions for this user or role
				boolean canDelete = (permission >= 7);

				// determine if this user or role has change security permission
				boolean canChangeSecurity = getHasAccessorChangeSecurityPermission(
						sysObject, X);

				// add this permission information to the set
				permissions[X] = new Permissions(accessorName, isGroup,
						canRead, canWrite, canDelete, canChangeSecurity);

				// add the accessor to a group of security tokens for a quick
				// way to filter active (not de-activated) accessors.
				// do not include this user in the security set if he does not
				// have the right to browse the item.
				// also if the item is controlled by an app, then the security
				// is determined by the app rather than the repository.
				if (isActive && canRead && (!controlledByApp)) {
					// Token type 1 marks a group and 0 marks a user.
					tokenSet.add(tokenName, (isGroup) ? (short) 1 : (short) 0);
				}
			} //for

			// the super users never show up as accessors so we need to explicitly throw them in as valid accessors.
			tokenSet.addAll(getAllActiveSuperUsers(session), (short) 0);

			// update the item with the security information
			ipi.setPermissions(permissions);
			ipi.setTokens(tokenSet);
		} catch (DfException ex) {
			PermissionsException pe = new PermissionsException(
					ConnectorResources.COEN_MSG_ERR_POPULATING_USRS_AND_GRPS, ex);
			logError(pe);
			throw pe;
		}

		return ipi;
	} // end getSecurityInformation


	/**
	 * Every failure is reported as a PermissionsException. Not being logged on gets its own
	 * message.
	 */
	protected void populateSecurityInformation(IDfSysObject sysObj, ContentBase contentBase) throws PermissionsException {
		try {
			DocumentumItemSecurityInformation ipi = this.getSecurityInformation(sysObj);
			Permissions[] permissions = ipi.getPermissions();
			SecurityTokenSet tokenSet = ipi.getTokens();

			// get a reference to the current repository.
			this.getSession();

			// update the item with the permissions
			contentBase.setPermissionsArray(permissions);

			// set the access tokens for the item.  so we can
			// filter users an groups that are not included in this array
			contentBase.setReadAccessTokens(tokenSet.toStringArray());

		}
		catch (NotLoggedOnException ne) {
			PermissionsException pe = new PermissionsException(
					ConnectorResources.COEN_MSG_USR_NOT_LOGGED_ON, ne);
			logError(pe);
			throw pe;
		} catch (Exception ex) {
			PermissionsException pe = new PermissionsException(
					ConnectorResources.COEN_MSG_ERR_POPULATING_USRS_AND_GRPS, ex);
			logError(pe);
			throw pe;
		}
	}

	/**
	 * This method returns a collection of all the active super users in this repository. 
	 */
	protected Collection getAllActiveSuperUsers(IDfSession session) throws DfException, RuntimeException {
		// Each matching row is looked up again as a user so its state can be checked. Only active
		// users are returned, and the collection is closed in finally.
		Collection results = new ArrayList();
		DfQuery query = new DfQuery();
		final String ALL_SUPER_USERS_QUERY = "SELECT user_name, user_privileges FROM dm_user where user_privileges >= 16";

		query.setDQL(ALL_SUPER_USERS_QUERY);

		IDfCollection users = query.execute(session, 2);

		try {
			while (users.next()) {
				String userName = users.getString("user_name");
				IDfUser user = session.getUser(userName);
				// user state 0 means an active user
				if (user.getUserState() == 0) {
					results.add(user.getUserName());
				}
			}
		} finally {
			if (users != null) {
				users.close();
			}
		}

		return results;
	}


	// Checks default_app_permit to see if items are secured by the application rather than by the repository
	protected boolean checkAppLevelSecurity(IDfSession session) {
		boolean result = false;
		try {
			// get the default application permission
			int attrIndex = session.getDocbaseConfig().findAttrIndex(
				"default_app_permit");

			if (attrIndex >= 0) {
				int defaultAppPermitValue = session.getDocbaseConfig().getValueAt(
						attrIndex).asInteger();

				if (defaultAppPermitValue < 3) {
					result = true;
				}
			} // end if att index >=0
			else {
				result = false;
			}
		} catch (DfException ex) {
			logWarning(DocumentumConnectorResources.COEN_MSG_ERR_GETTING_APP_LEVEL_SECURITY_INFO);
			result = false;
		}

		return result;
	}

	/**
	 * Returns one page of the object's primary format. The page number is resolved as follows: a
	 * single-page object always serves page 0, -1 means page 0, and anything else must lie in [0,
	 * pageCount). For example, with 3 pages a request for page 3 is rejected, while with 1 page a
	 * request for page 5 serves page 0.
	 */
	public byte[] getNativeContent(String contentID, String versionID,
			int pageNumber) throws NotLoggedOnException,
			PermissionDeniedException, ItemNotFoundException,
			VersionNotFoundException {
		byte[] buffer = null;

		try {
			String dleu = "getNativeContent: contentID=" + contentID
					+ " versionId= " + versionID + " page# " + pageNumber;
			logDebug(dleu);

			IDfSession session = this.getSession();

			IDfSysObject sysObject = getVersion(session, contentID, versionID);
			int pc = sysObject.getPageCount();

			// An object with no content pages is refused rather than returning an empty array.
			if (pc == 0) {
				// TODO: need to add better message 
				PermissionDeniedException pie = new PermissionDeniedException(ConnectorResources.COEN_MSG_NO_NATIVE_CONTENT,
						new Object[]{contentID});
				logError(pie);
				throw pie;
			} else if (pc == 1) {
				pageNumber = 0;
			}

			String de = "pagecount=" + pc;
			logDebug(de);

			// NOTE: since we are returning a single page of native content
			// then the big picture view is that the additional pages of native
			// content should be provided as thumbnails or small 
			// versions of each page.
			// Here we have set the default behavior to return the full native content
			// if the page number is missing.  this behavior can be modified later on

			// here we set the actual page number to be accessed.
			if (pageNumber == -1) {
				pageNumber = 0;
				logDebug("pageNum forced to first page");
			}

			// reject a page number that is out of range rather than
			// letting the content lookup fail
			if (pageNumber < 0 || pageNumber >= pc) {
				Object[] ect = {new Integer(pageNumber), new Integer(pc)};
				PermissionDeniedException pie = new PermissionDeniedException(ConnectorResources.COEN_MSG_PAGE_OUT_OF_RANGE,
						ect);
				logError(pie);
				throw pie;
			}

			// get the page content
			ByteArrayInputStream bais = sysObject.getContentEx(sysObject
					.getFormat().getName(), pageNumber);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int currentRead = 0;

			// The loop reads until read returns -1. A read of 0 bytes writes nothing and
			// continues.
			while (currentRead >= 0) {
				currentRead = bais.read(b);

				if (currentRead > 0) {
					baos.write(b, 0, currentRead);
				}

			}

			buffer = baos.toByteArray();
			String dlftc = "bytes read=" + buffer.length;
			logDebug(dlftc);
			bais.close();
			baos.close();

			// return results
			return buffer;
		} catch (DfException de) {
			ItemNotFoundException fnfe = new ItemNotFoundException(
					ConnectorResources.COEN_MSG_ERR_GETTING_NATIVE_CONTENT,
					new Object[] { contentID }, de);
			logError(fnfe);
			throw fnfe;
		} catch (IOException ioe) {
			ItemNotFoundException fnfe = new ItemNotFoundException(
					ConnectorResources.COEN_MSG_ERR_GETTING_NATIVE_CONTENT,
					new Object[] { contentID }, ioe);
			logError(fnfe);
			throw fnfe;
		} catch (RuntimeException run) {
			ItemNotFoundException fnfe = new ItemNotFoundException(
					ConnectorResources.COEN_MSG_ERR_GETTING_NATIVE_CONTENT,
					new Object[] { contentID }, run);
			logError(fnfe);
			throw fnfe;
		}
	}

	/**
	 * Only virtual documents are accepted. Each unique component that is a sysobject with at least
	 * one content page becomes one zip entry. Other components are skipped.
	 */
	public ContentZip getMultiPartNativeContent(String contentID, String versionID)
			throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException,
			UnsupportedActionException, VersionNotFoundException {
		byte[] buffer = null;

		try {

			IDfSession session = this.getSession();
			IDfSysObject sysObj = getVersion(session, contentID, versionID);

			if (!sysObj.isVirtualDocument()) {
				ItemNotFoundException fnfe = new ItemNotFoundException(
						ConnectorResources.COEN_MSG_CONTENT_NOT_MULTI_PART,
						new Object[] {contentID});
				logError(fnfe);
				throw fnfe;
			}

			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ZipOutputStream zo = new ZipOutputStream(bo);
			IDfVirtualDocument vd = sysObj.asVirtualDocument(versionID,
					true);
			int cc = vd.getUniqueObjectIdCount();

			for (int idPos = 0; idPos < cc; idPos++) {
				IDfId id = vd.getUniqueObjectId(idPos);
				IDfPersistentObject efo = session.getObject(id);

				if (efo instanceof IDfSysObject) {
					IDfSysObject innerDoc = (IDfSysObject) efo;

					if (innerDoc.getPageCount() > 0) {
						ByteArrayInputStream docBytes = innerDoc
								.getContent();
						byte[] buf = new byte[getContentSize(innerDoc)];
						docBytes.read(buf);
						docBytes.close();

						// write the object content into the ZIP output stream
						try { // use the default file name for the zip entry
							ZipEntry ze = new ZipEntry(getDefaultFileName(innerDoc));
							zo.putNextEntry(ze);
						} catch (ZipException zipEx) {
							// A duplicate entry throws a zip exception.
							// In that case we use the id along 
							// with the file name.  

							String objName = id.toString() + "_" + getDefaultFileName(innerDoc);
							ZipEntry ze = new ZipEntry(objName);
							zo.putNextEntry(ze);
						}

						// write to the stream
						zo.write(buf);
						zo.closeEntry();
					}// inner if

				} // end if
			}// end for

			// The archive must be closed before toByteArray, because closing writes the zip's
			// central directory; bytes taken earlier would not form a readable archive.
			zo.close();
			buffer = bo.toByteArray();
			ContentZip retZip;

			// The archive takes its name and MIME type from the root's own content when it has
			// one. Otherwise it uses the object name and a generic type.
			if (sysObj.getPageCount() > 0) {
				retZip = new ContentZip(buffer, getDefaultFileName(sysObj), sysObj
						.getFormat().getMIMEType());
			} else {
				// an empty virtual doc
				retZip = new ContentZip(buffer, sysObj.getObjectName(),
							"application/x-unknown");
			}
			bo.close();

			// return results
			return retZip;
		} catch (DfException de) {
			ItemNotFoundException fnfe = new ItemNotFoundException(
					ConnectorResources.COEN_MSG_ERR_GETTING_MULTI_PART_CONTENT,
					new Object[] { contentID }, de);
			logError(fnfe);
			throw fnfe;
		} catch (IOException ioe) {
			ItemNotFoundException fnfe = new ItemNotFoundException(
					ConnectorResources.COEN_MSG_ERR_GETTING_MULTI_PART_CONTENT,
					new Object[] { contentID }, ioe);
			logError(fnfe);
			throw fnfe;
		} catch (RuntimeException run) {
			ItemNotFoundException fnfe = new ItemNotFoundException(
					ConnectorResources.COEN_MSG_ERR_GETTING_MULTI_PART_CONTENT,
					new Object[] { contentID }, run);
			logError(fnfe);
			throw fnfe;
		}
	}
}
