/*
 * Exposes a JCR workspace through the bridge's client model: configured node types become folder
 * and content item classes, nodes become Folder and Content items with converted properties, and
 * finders and queries become result rows. logon parses the type configuration, opens a ticket,
 * then resolves roots and fills per-class caches of property descriptions that later lookups
 * reuse. Lookups by client ID go through getNodeFromID, which reads slash-prefixed IDs as paths
 * and others as UUIDs and limits nodes to the configured roots or base path, while "-1" stands for
 * a synthetic top folder above all roots. Subclasses supply the metadata and security helpers, and
 * a row counter forces a fresh login after a configured number of query or finder rows.
 */
package com.tallalin.vbr.ejb.bridge.jcr;

import com.tallalin.vbr.client.Base64;
import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.client.ConfigurationException;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.InvalidFinderException;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemCreationException;
import com.tallalin.vbr.client.ItemFinder;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.LogonException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.ResultRow;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import com.tallalin.vbr.ejb.bridge.pdm.PdmConnectorResources;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.sso.UserNotFoundException;
import com.tallalin.vbr.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.jcr.Item;
import javax.jcr.LoginException;
import javax.jcr.Node;
import javax.jcr.NodeIterator;
import javax.jcr.PathNotFoundException;
import javax.jcr.Property;
import javax.jcr.PropertyIterator;
import javax.jcr.RepositoryException;
import javax.jcr.Ticket;
import javax.jcr.Value;
import javax.jcr.ValueFormatException;
import javax.jcr.Workspace;
import javax.jcr.access.AccessDeniedException;
import javax.jcr.nodetype.NoSuchNodeTypeException;
import javax.jcr.nodetype.NodeDef;
import javax.jcr.nodetype.NodeType;
import javax.jcr.nodetype.NodeTypeManager;
import javax.jcr.nodetype.PropertyDef;
import javax.jcr.query.QueryResult;
import javax.jcr.query.QueryResultIterator;

/**
 *
 * Abstract base class for JCR based repositories.
 *
 *
 */
public abstract class JcrBridge extends BaseBridge {
	/**
	 * Single-element version list that getContent reports for nodes the metadata says are not
	 * versioned; the array is static and shared, so callers must not write into it.
	 */
	protected static final String[] LATEST_VERSION_ARRAY = {""};
	
	/**
	 * Client-side path given to the synthetic top folder built by getRootFolder.
	 */
	protected static final String ROOT_FOLDER_PATH = "/";
	
	/**
	 * Size in bytes of each read request made by inputStreamToByteArray.
	 */
	protected static final int BINARY_PROPERTY_BUFFER_SIZE = 4096;

	/**
	 * Repository session; null means logged off, and verifyLoggedOn, isLoggedOn and getWorkspace
	 * all test it.
	 */
	protected Ticket _ticket = null;

	/**
	 * Soft reference to the workspace obtained from _ticket, so the garbage collector may drop it;
	 * getWorkspace reopens it on demand and logoff clears it.
	 */
	protected SoftReference _workspace = null;

	protected BridgeConfig _bridgeConfig = null;

	/**
	 * Repository ID placed in the handles this bridge builds for nodes that arrive without one.
	 */
	protected String _systemID = null;

	/**
	 * Parsed content type entries in configured order; the first entry whose base type a node
	 * matches decides where that node's native content is found.
	 */
	protected ContentNodeType[] _contentNodeTypes = null;

	protected String[] _folderNodeTypes = null;

	/**
	 * Folder type names followed by content base type names, parallel to _itemClassListTypes,
	 * which holds 2 for each folder entry and 1 for each content entry at the same index.
	 */
	protected String[] _itemClassList = null;

	protected int[] _itemClassListTypes = null;

	/**
	 * Created in postLoginInitialization; getPropertyDescription asks it for supported operators,
	 * so no description can be built before that point of login.
	 */
	protected IJcrRepositoryQuery _jcrRepositoryQuery = null;

	/**
	 * Configured root node IDs as strings, not nodes; getRootNodes resolves them again on every
	 * call.
	 */
	protected java.util.Collection _rootNodes = null;

	/**
	 * Item classes by name, filled lazily by getItemClass; the next two maps use the same keys and
	 * are filled at the same moment.
	 */
	protected Map _itemClassMap = null;

	/**
	 * Boolean per class name: FALSE lets the description builders return the cached list, while
	 * TRUE or a missing entry makes them build descriptions from a node's actual properties.
	 */
	protected Map _itemClassContainsUnknownType = null;

	protected Map _itemClassPropertyDescriptions = null;

    /**
     * Kept so checkMaxNodesRetrieved can log on again with the same credentials; logoff sets it
     * back to null.
     */
    protected AuthBundle _cachedAuthBundle = null;
    
	/**
	 * Number of result rows allowed between forced re-logons, read from the NodesToCache custom
	 * property.
	 */
	protected int _maxNodesRetrieved = 2000;
	/**
	 * Rows added by buildResults since the last login; postLoginInitialization resets it to zero.
	 */
	protected int _nodesRetrieved = 0;

	public JcrBridge(long bridgeInstanceID, String systemID, BridgeConfig config) throws BridgeCreationException {
		super();

		_bridgeInstanceID = bridgeInstanceID;

		_systemID = systemID;

		_bridgeConfig = config;
		
		// An unparsable value falls back to 2000, e.g. "abc" gives 2000. A parsable value is kept
		// as is, so "0" makes every query and finder log on again first, because a count of 0
		// already reaches the limit.
		String maxNodesConfig = _bridgeConfig.getCustomProperties().getProperty("NodesToCache", "2000");
		try 
		{
			_maxNodesRetrieved = Integer.parseInt(maxNodesConfig);
		}
		catch(NumberFormatException ex)
		{
			_maxNodesRetrieved = 2000;
		}
	}

	/**
	 * Returns the workspace while the soft reference still holds it; otherwise asks _ticket for
	 * the workspace named by the metadata and caches it again. Before login, with no ticket and
	 * nothing cached, it returns null.
	 */
	protected Workspace getWorkspace() throws RepositoryException {
		Workspace workspace = null;

		if (null != _workspace)
			workspace = (Workspace)_workspace.get();

		if ((null == workspace) && (null != _ticket)) {
			workspace = _ticket.getWorkspace(getJcrContentMetaData().getWorkspaceName());
			_workspace = new SoftReference(workspace);
		}

		return workspace;
	}

	/**
	 * @return BridgeConfig
	 */
	public BridgeConfig getConfig() {
		return _bridgeConfig;
	}

	/**
	 * The bundle is stored before anything else so a later relogon can reuse it. Type lists are
	 * built before the repository login and the caches after it, because getItemClass, called from
	 * postLoginInitialization, requires _ticket. A null ticket and a LoginException both become
	 * LogonException, and then postLoginInitialization does not run.
	 */
	public void logon(AuthBundle authBundle) throws LogonException, VeniceBridgeException {
		_cachedAuthBundle = authBundle;
		unsealAuthBundle(authBundle);

		logonInitialization();
		
		IJcrRepositorySecurity jcrRepositorySecurity = getJcrRepositorySecurity();
		
		try {
			_ticket = jcrRepositorySecurity.getRepository().login(jcrRepositorySecurity.getCredentials(authBundle));
			
			if (_ticket == null) {
				LogonException ex = new LogonException(ConnectorResources.COEN_MSG_LOGON_ERR);
				
				logError(ex);
				
				throw ex;
			}
		} catch (LoginException ex) {
			LogonException ex2 = new LogonException(ConnectorResources.COEN_MSG_LOGON_ERR, ex);
			
			logError(ex2);
			
			throw ex2;
		}
			
		postLoginInitialization();
	}

	protected void postLoginInitialization() throws ConfigurationException, NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VeniceBridgeException {
		initializeRootNodes();

		// getRootNodes returns only the configured IDs that resolve, so this fails when roots are
		// configured but none can be read; with no roots configured the check passes and base-path
		// mode applies.
		if ((getRootNodes().size() == 0) && (_rootNodes.size() > 0)) {
			ConfigurationException ex = new ConfigurationException(ConnectorResources.COEN_MSG_CONFIG_PROP_NOT_SET, new String[]{PdmConnectorResources.COEN_UI_CONTENT_LIBRARIES.toString()});
			
			logError(ex);
			
			throw ex;
		}
		
		_jcrRepositoryQuery = new JcrRepositoryQueryXPathImpl(this);

		// Mask 15 contains both the folder bit 2 and the content bit 1, so every configured class
		// is loaded here and all three caches are filled before the first request.
		String[] itemClassList = getItemClassList(15);

		for (int i = 0; i < itemClassList.length; i++)
			getItemClass(itemClassList[i]);
		
		// Reset so that a relogon triggered by checkMaxNodesRetrieved starts counting from zero;
		// otherwise every later query or finder would log on again.
		_nodesRetrieved = 0;
	}

	/**
	 * Builds _itemClassList and _itemClassListTypes as parallel arrays, folder types first and
	 * content base types after. Example: folder types {F} and content entries {C/p} give names {F,
	 * C} and types {2, 1}. The three class caches are replaced with empty maps, so anything cached
	 * by an earlier session is dropped.
	 */
	protected void logonInitialization() throws ConfigurationException {
		IJcrContentMetaData jcrContentMetaData = getJcrContentMetaData();

		_contentNodeTypes = buildContentNodeTypes(jcrContentMetaData.getContentNodeTypes());
		_folderNodeTypes = jcrContentMetaData.getFolderNodeTypes();

		List itemClassList = new java.util.ArrayList();
		List itemClassListItemTypes = new java.util.LinkedList();

		Integer folderItemType = new Integer(2);
		Integer contentItemType = new Integer(1);

		for (int i = 0, l = _folderNodeTypes.length; i < l; i++) {
			itemClassList.add(_folderNodeTypes[i]);
			itemClassListItemTypes.add(folderItemType);
		}

		for (int i = 0, l = _contentNodeTypes.length; i < l; i++) {
			itemClassList.add(_contentNodeTypes[i].getBaseType());
			itemClassListItemTypes.add(contentItemType);
		}

		int len = itemClassList.size();

		_itemClassList = (String[])itemClassList.toArray(new String[len]);

		_itemClassListTypes = new int[len];

		// The linked list holds exactly len entries, one added beside each name above, so the
		// iterator never runs out before the loop ends.
		Iterator iter = itemClassListItemTypes.iterator();
		
		for (int i = 0; i < len; i++)
			_itemClassListTypes[i] = ((Integer)iter.next()).intValue();

		_itemClassMap = new HashMap();
		_itemClassContainsUnknownType = new HashMap();
		_itemClassPropertyDescriptions = new HashMap();
	}

	/**
	 * Item type 1 (content) and 2 (folder) share one path; any other value, including a combined
	 * mask such as 3, is rejected as unsupported.
	 */
	public PropertyDescription[] getPropertyDescriptions(String itemID, String versionID, int itemType) throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		verifyLoggedOn();

		switch (itemType) {
			case 1:
			case 2:
				return getContentPropertyDescriptions(itemID, versionID, itemType);

			default:
				UnsupportedActionException ex = new UnsupportedActionException(ConnectorResources.COEN_MSG_ITEM_UNSUPP_TYP);
				
				logError(ex);
				
				throw ex;
		}
	}

	protected PropertyDescription[] getContentPropertyDescriptions(String itemID, String versionID, int itemType) throws PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException {
		try {
			Node node = null;
			List descriptions = null;

			if (2 == itemType) {
				// The synthetic top folder has no node behind it, so it has no properties.
				if (itemID.equals("-1"))
					return new PropertyDescription[0];
				
				node = getNodeFromID(itemID);
					
				if (!isFolderNode(node)) {
					ItemNotFoundException ex1 = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_FLDR1, new Object[]{itemID});
					
					logError(ex1);
					
					throw ex1;
				}

				// The class is looked up by the node's exact type name, so a folder whose type is
				// only a subtype of a configured folder type makes getItemClass throw
				// ItemNotFoundException.
				descriptions = getContentPropertyDescriptionsForFolder(node, getItemClass(node.getNodeType().getName()));
			} else {
				// Content nodes are resolved at the requested version, and the class comes from
				// the matching configured base type, so subtypes of a configured content type are
				// accepted here.
				node = getNodeFromIDAndVersion(itemID, versionID);

				ContentNodeType contentNodeType = getContentNodeType(node);

				if ((null == contentNodeType) || (!isContentNode(node))) {
					ItemNotFoundException ex1 = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_CONTENT1, new Object[]{itemID});
					
					logError(ex1);
					
					throw ex1;
				}

				descriptions = getContentPropertyDescriptionsForContent(node, contentNodeType, getItemClass(contentNodeType.getBaseType()), versionID);
			}

			int len = descriptions.size();

			PropertyDescription[] pdArray = new PropertyDescription[len];

			// Copying is skipped when the list is empty, and the zero-length array is returned as
			// is.
			if (len > 0)
				descriptions.toArray(pdArray);

			return pdArray;
		} catch (RepositoryException ex1) {
			VeniceBridgeException ex2 = new VeniceBridgeException(ConnectorResources.COEN_MSG_ERR_GETTING_PROP_DESC_FOR_CONTENT, new Object[]{itemID}, ex1);
			
			logError(ex2);
			
			throw ex2;
		}
	}

	/**
	 * Scans configured entries in order and returns the first whose base type the node is or
	 * extends; null when none matches.
	 */
	protected ContentNodeType getContentNodeType(Node node) throws RepositoryException {
		for (int i = 0, l = _contentNodeTypes.length; i < l; i++)
			if (node.isNodeType(_contentNodeTypes[i].getBaseType()))
				return _contentNodeTypes[i];

		return null;
	}

	/**
	 * A cache hit returns the list stored by getItemClass itself, so callers must not modify it.
	 * Otherwise descriptions come from the node's actual properties and their runtime types, each
	 * named typeName.propertyName, e.g. property p on type T gives T.p, and all are marked
	 * queryable.
	 */
	protected java.util.List getContentPropertyDescriptionsForFolder(Node node, ItemClass itemClass) throws RepositoryException {
		// Item classes without properties of unknown type reuse the cached descriptions.
		if (Boolean.FALSE.equals(_itemClassContainsUnknownType.get(itemClass.getName())))
			return (java.util.List)_itemClassPropertyDescriptions.get(itemClass.getName());
		
		java.util.List results = new java.util.ArrayList();

		NodeType nodeType = node.getNodeType();
		String nodeTypeName = nodeType.getName();

		PropertyIterator iter = node.getProperties();

		while (iter.hasNext()) {
			Property property = iter.nextProperty();
			String propertyName = property.getName();
			String qualifiedPropertyName = nodeTypeName + "." + propertyName;	
			String label = null;
			int jcrType = property.getType();
			int ceDataType = jcrToContentEditionDataType(jcrType);
			int ceEditorType = getContentEditionEditorType(jcrType);

			results.add(getPropertyDescription(nodeType, property.getDefinition(), qualifiedPropertyName, label, ceEditorType, ceDataType, true));
		}

		return results;
	}

	/**
	 * Each description name must be this node's type name, a dot and the property name: for type
	 * T, size is 2 and T.p becomes p. When no descriptions are passed in, the class or per-node
	 * list is used.
	 */
	protected java.util.List getContentPropertiesForFolder(Node node, java.util.List propertyDescriptions) throws RepositoryException, VeniceBridgeException {
		ItemClass itemClass = getItemClass(node.getNodeType().getName());

		if (null == propertyDescriptions)
			propertyDescriptions = getContentPropertyDescriptionsForFolder(node, itemClass);

		int size = node.getNodeType().getName().length() + 1;

		java.util.List cePropertyList = new java.util.ArrayList(propertyDescriptions.size());

		Iterator iter = propertyDescriptions.iterator();

		while (iter.hasNext()) {
			PropertyDescription pd = (PropertyDescription)iter.next();

			// Strip the 'type.' prefix from the description name.
			cePropertyList.add(getCEProperty(pd, node.getProperty(pd.getName().substring(size))));
		}

		return cePropertyList;
	}

	/**
	 * A null property or one without a value gives a null value. Multi-valued descriptions convert
	 * every value, single-valued ones one value. The changed flag is cleared last, so the returned
	 * property starts out unchanged even though setValue or setValues was just called.
	 */
	protected com.tallalin.vbr.client.Property getCEProperty(PropertyDescription propertyDescription, Property property) throws RepositoryException, ValueFormatException, VeniceBridgeException {
		com.tallalin.vbr.client.Property ceProperty = new com.tallalin.vbr.client.Property(propertyDescription); 

		if ((null != property) && (property.hasValue())) {
			if (propertyDescription.getAllowsMultipleValues()) {
				Value jcrValues[] = property.getValues();
				
				String values[] = new String[jcrValues.length];

				for (int i = 0, l = jcrValues.length; i < l; i++)
					values[i] = convertValue(jcrValues[i], propertyDescription.getDataType());						

				ceProperty.setValues(values);
			} else
				ceProperty.setValue(convertValue(property.getValue(), propertyDescription.getDataType()));						
		} else
			ceProperty.setValue(null);

		ceProperty.setIsValueChanged(false);

		return ceProperty;
	}

	/**
	 * Dispatches on the value's own type code rather than ceDataType: codes 1 and 7 are read as
	 * strings, 3 as long, 4 as double, 5 as date, 6 as boolean, 8 as an item reference, and every
	 * other code is returned as Base64 of its stream.
	 */
	protected String convertValue(Value value, int ceDataType) throws ValueFormatException, IllegalStateException, RepositoryException, VeniceBridgeException {
		switch (value.getType()) {
			case 1:
			case 7:
				return convertToString(value);

			case 3:
				return convertToLong(value);

			case 4:
				return convertToDouble(value);

			case 5:
				return convertToDateTime(value);

			case 6:
				return convertToBoolean(value);

			case 8:
				return convertToItemHandle(value);

			default:
				return convertToBinary(value);
		}
	}

	protected String convertToString(Value jcrValue) throws ValueFormatException, IllegalStateException, RepositoryException {
		return jcrValue.getString();
	}

	/**
	 * The value string is used as an item ID, so it follows getNodeFromID's path-or-UUID rule and
	 * root check. The item type is built bit by bit: a content match gives 1, a folder match 2,
	 * and a node matching both 3. The result is the handle's URN string, not the raw ID.
	 */
	protected String convertToItemHandle(Value jcrValue) throws ValueFormatException, IllegalStateException, RepositoryException, ItemNotFoundException, PermissionDeniedException {
		String itemID = jcrValue.getString();
		Node node = getNodeFromID(itemID);

		int itemType = 0;

		if (isContentNode(node))
			itemType |= 1;

		if (isFolderNode(node))
			itemType |= 2;

		RepoItemHandle ceHandle = new RepoItemHandle(_systemID, itemID, itemType);

		return ceHandle.getURN();
	}

	protected String convertToLong(Value jcrValue) throws ValueFormatException, IllegalStateException, RepositoryException {
		return Long.toString(jcrValue.getLong());
	}

	protected String convertToDouble(Value jcrValue) throws ValueFormatException, IllegalStateException, RepositoryException {
		return Double.toString(jcrValue.getDouble());
	}

	/**
	 * Dates become the epoch millisecond count in decimal, e.g. one second after the epoch gives
	 * "1000".
	 */
	protected String convertToDateTime(Value jcrValue) throws ValueFormatException, IllegalStateException, RepositoryException {
		return Long.toString(jcrValue.getDate().getTimeInMillis());
	}

	protected String convertToBoolean(Value jcrValue) throws ValueFormatException, IllegalStateException, RepositoryException {
		return Boolean.toString(jcrValue.getBoolean());
	}

	/**
	 * The whole stream is read into memory and closed before encoding; an I/O failure is reported
	 * as ItemNotFoundException.
	 */
	protected String convertToBinary(Value jcrValue) throws ValueFormatException, IllegalStateException, RepositoryException, ItemNotFoundException {
		InputStream in = jcrValue.getStream();
		
		try {
			return Base64.encode(readAndClose(in));
		} catch (IOException ex) {
			ItemNotFoundException ex2 = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_GET_PROP_VALUE);
			
			logError(ex2);
			
			throw ex2;
		}
	}

	/**
	 * Required and nullable are derived so that multi-valued properties are never required and
	 * always nullable: mandatory single-valued gives required true and nullable false, mandatory
	 * multi-valued gives false and true, and optional gives false and true. Extended type, system
	 * flag and operators come from the metadata and query helpers, so _jcrRepositoryQuery must
	 * already exist.
	 */
	protected PropertyDescription getPropertyDescription(NodeType definingNodeType, PropertyDef propertyDef, String qualifiedPropertyName, String label, int ceEditorType, int ceDataType, boolean isQueryable) {
		PropertyDescription pd = new PropertyDescription(qualifiedPropertyName, ceDataType, ceEditorType);

		pd.setAllowsMultipleValues(propertyDef.isMultiple());
		pd.setExtendedDataType(getJcrContentMetaData().getExtendedDataType(propertyDef, definingNodeType));
		pd.setIsInputRequired(propertyDef.isMandatory() && (!propertyDef.isMultiple())); 
		pd.setIsNullable((!propertyDef.isMandatory()) || propertyDef.isMultiple());
		pd.setIsQueryable(isQueryable);
		pd.setIsSelectable(true);
		pd.setIsReadOnly(propertyDef.isReadOnly());
		pd.setIsSystemProperty(getJcrContentMetaData().isSystemProperty(propertyDef, definingNodeType));
		pd.setLabel(label);
		pd.setSize(0);
		pd.setSupportedOperators(getJcrRepositoryQuery().getSupportedOperators(propertyDef, definingNodeType));

		return pd;
	}

	/**
	 * Same cache rule as the folder variant. Without a native content child type, the configured
	 * native content property is left out of the base node's list; with one, every base property
	 * is kept and the first child's properties are added as base.child.property, not queryable,
	 * minus the native content property.
	 */
	protected java.util.List getContentPropertyDescriptionsForContent(Node node, ContentNodeType cnt, ItemClass itemClass, String versionID) throws ItemNotFoundException, RepositoryException {
		// Item classes without properties of unknown type reuse the cached descriptions.
		if (Boolean.FALSE.equals(_itemClassContainsUnknownType.get(itemClass.getName())))
			return (java.util.List)_itemClassPropertyDescriptions.get(itemClass.getName());

		java.util.List results = new java.util.ArrayList();

		NodeType nodeType = node.getNodeType();
		String nodeTypeName = nodeType.getName();

		// Also throws ItemNotFoundException when the node matches no configured content type.
		boolean contentNodeHasChildNCNode = contentNodeHasChildNCNode(node);

		PropertyIterator iter = node.getProperties();

		while (iter.hasNext()) {
			Property property = iter.nextProperty();
			String propertyName = property.getName();
			String qualifiedPropertyName = nodeTypeName + "." + propertyName;	
			String label = null;
			int jcrType = property.getType();
			int ceDataType = jcrToContentEditionDataType(jcrType);
			int ceEditorType = getContentEditionEditorType(jcrType);

			if (contentNodeHasChildNCNode || (!cnt.getNativeContentProperty().equals(propertyName)))
				results.add(getPropertyDescription(nodeType, property.getDefinition(), qualifiedPropertyName, label, ceEditorType, ceDataType, true));
		}

		if (contentNodeHasChildNCNode) {
			Node ncNode = null;

			// Children are taken at versionID; with no children the result holds only the base
			// node's properties.
			java.util.List childNCNodeVersions = getChildNodes(node, versionID);

			// Only the first child native content node is used.
			if (childNCNodeVersions.size() > 0) 
				ncNode = (Node)childNCNodeVersions.get(0);

			if (null != ncNode) {
				NodeType contentNodeNodeType = ncNode.getNodeType();
				// The middle name part is the configured child type name, not the child node's
				// actual type name, so it matches the prefix getContentPropertiesForContent
				// strips.
				String contentNodeNodeTypeName = cnt.getNativeContentType();

				PropertyIterator contentNodeIter = ncNode.getProperties();

				while (contentNodeIter.hasNext()) {
					Property property = contentNodeIter.nextProperty();
					String propertyName = property.getName();
					String qualifiedPropertyName = nodeTypeName + "." + contentNodeNodeTypeName + "." + propertyName;	
					String label = null;
					int jcrType = property.getType();
					int ceDataType = jcrToContentEditionDataType(jcrType);
					int ceEditorType = getContentEditionEditorType(jcrType);

					// Skip duplicate property.
					if (!cnt.getNativeContentProperty().equals(propertyName))
						results.add(getPropertyDescription(contentNodeNodeType, property.getDefinition(), qualifiedPropertyName, label, ceEditorType, ceDataType, false));
				}
			}
		}

		return results;
	}

	/**
	 * The first configured entry the node matches decides, even when a later entry also matches; a
	 * node matching none raises ItemNotFoundException.
	 */
	protected boolean contentNodeHasChildNCNode(Node node) throws RepositoryException, ItemNotFoundException {
		// Is Content node type or a subtype thereof. 
		for (int i = 0, l = _contentNodeTypes.length; i < l; i++) {
			ContentNodeType contentNodeType = _contentNodeTypes[i];

			if (node.isNodeType(contentNodeType.getBaseType()))
				// Has Native Content Type?
				return (null != contentNodeType.getNativeContentType());
		}

		ItemNotFoundException ex = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_CONTENT);
		logError(ex);

		throw ex;
	}

	/**
	 * Groups type codes along the same lines as convertValue: the codes read as string, long and
	 * double share editor type 2, the date code gives 6, the boolean code 7, the item reference
	 * code 0, and every other code, including those returned as Base64, gives 1.
	 */
	protected int getContentEditionEditorType(int jcrType) {
		switch (jcrType) {
			case 1:
			case 3:
			case 4:
			case 7:
				return 2;

			case 5:
				return 6;

			case 6:
				return 7;

			case 8:
				return 0;

			default:
				return 1;
		}
	}

	/**
	 * Codes 1 and 7 map alike, as in convertValue. Unlisted codes give 0, which
	 * containsUnknownType treats as unknown, so a class with such a property has its descriptions
	 * rebuilt per node instead of reused.
	 */
	protected int jcrToContentEditionDataType(int jcrType) {
		switch (jcrType) {
			case 1:
			case 7:
				return 7;

			case 2:
				return 25;

			case 3:
				return 3;

			case 4:
				return 4;

			case 5:
				return 18;

			case 6:
				return 8;

			case 8:
				return 22;

			default:
				return 0;
		}
	}

	/**
	 * Uses isNodeType, so nodes of subtypes of a configured base type count as content. A node can
	 * pass both this test and isFolderNode; each caller decides which one wins.
	 */
	protected boolean isContentNode(Node node) throws RepositoryException {
		for (int i = 0, l = _contentNodeTypes.length; i < l; i++)
			if (node.isNodeType(_contentNodeTypes[i].getBaseType()))
				return true;

		return false;
	}

	protected boolean isFolderNode(Node node) throws RepositoryException {
		for (int i = 0, l = _folderNodeTypes.length; i < l; i++)
			if (node.isNodeType(_folderNodeTypes[i]))
				return true;

		return false;
	}

	/**
	 * Resolves the configured folder type names to NodeType objects in configured order; a name
	 * the manager does not know makes it throw.
	 */
	protected NodeType[] getFolderNodeTypes() throws RepositoryException {
		java.util.List nodeTypes = new java.util.ArrayList(_folderNodeTypes.length);

		NodeTypeManager manager = getWorkspace().getNodeTypeManager();

		for (int i = 0, l = _folderNodeTypes.length; i < l; i++)
			nodeTypes.add(manager.getNodeType(_folderNodeTypes[i]));

		return (NodeType[])nodeTypes.toArray(new NodeType[nodeTypes.size()]);
	}

	/**
	 * Same as getFolderNodeTypes, using each content entry's base type.
	 */
	protected NodeType[] getContentNodeTypes() throws RepositoryException {
		java.util.List nodeTypes = new java.util.ArrayList(_contentNodeTypes.length);

		NodeTypeManager manager = getWorkspace().getNodeTypeManager();

		for (int i = 0, l = _contentNodeTypes.length; i < l; i++)
			nodeTypes.add(manager.getNodeType(_contentNodeTypes[i].getBaseType()));

		return (NodeType[])nodeTypes.toArray(new NodeType[nodeTypes.size()]);
	}

	/**
	 * Only stores the configured IDs; nothing is resolved yet, and the list from Arrays.asList is
	 * fixed-size.
	 */
	protected void initializeRootNodes() {
		String rootNodeIDs[] = getJcrContentMetaData().getConfiguredRootNodes();

		_rootNodes = Arrays.asList(rootNodeIDs);
	}

	/**
	 * Passes false, so unreadable roots are left out and the result holds only Node objects. Each
	 * call reads the workspace again.
	 */
	protected java.util.Collection getRootNodes() {
		return getRootNodesHelper(_rootNodes, false);
	}

	/**
	 * Uses the metadata's list of roots present in the workspace rather than the configured list;
	 * with returnExceptions true the result mixes Node objects and exceptions.
	 */
	protected java.util.Collection getExistingRootNodes(boolean returnExceptions) throws RepositoryException {
		return getRootNodesHelper(getJcrContentMetaData().getExistingRootNodes(getWorkspace()), returnExceptions);
	}

	/**
	 * Each ID is resolved without the root-containment check, because that check calls
	 * getRootNodes and would recurse back here. A missing or forbidden ID is logged as a warning
	 * and either dropped or, with returnExceptions true, stored as its exception in place of the
	 * node, so then every input ID yields exactly one entry in input order.
	 */
	protected java.util.Collection getRootNodesHelper(java.util.Collection rootNodeIDs, boolean returnExceptions) {
		java.util.Collection rootNodes = new java.util.LinkedList();
		
		Iterator iter = rootNodeIDs.iterator();

		while (iter.hasNext()) {
			String id = (String)iter.next();
			Object result = null;

			try {
				result = getNodeFromID(id, false);
			} catch (ItemNotFoundException ex) {
				logWarning(PdmConnectorResources.COEN_MSG_CNT_GET_CONTENT_LIBRARY, new Object[]{id});
				logWarning(ex);

				if (returnExceptions)
					result = ex;
			} catch (PermissionDeniedException ex) {
				logWarning(PdmConnectorResources.COEN_MSG_CNT_GET_CONTENT_LIBRARY, new Object[]{id});
				logWarning(ex);

				if (returnExceptions)
					result = ex;
			}

			if (result != null)
				rootNodes.add(result);
		}

		return rootNodes;
	}

	/**
	 * IDs starting with a slash are absolute paths and all others UUIDs, e.g. "/a/b" is looked up
	 * by path. With verifyAgainstRoot the node must also lie within a root per nodeIsInValidRoot.
	 * Repository failures, access denial included, surface as ItemNotFoundException, so callers
	 * see a forbidden node the same way as a missing one.
	 */
	protected Node getNodeFromID(String itemID, boolean verifyAgainstRoot) throws ItemNotFoundException, PermissionDeniedException {
		Node node = null;

		try {
			if (isIdUUID(itemID))
				node = getWorkspace().getNodeByUuid(itemID);
			else
				node = getWorkspace().getNodeByAbsPath(itemID);

			if (verifyAgainstRoot && !nodeIsInValidRoot(node)) {
				ItemNotFoundException ex = new ItemNotFoundException(PdmConnectorResources.COEN_MSG_NOT_IN_CONTENT_LIBRARY, new Object[]{itemID});
				
				logError(ex);
				
				throw ex;
			}
		} catch (AccessDeniedException ex) {
			ItemNotFoundException ex2 = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_GET_ITEM, new Object[]{itemID});
			
			logError(ex2);
			
			throw ex2;
		} catch (RepositoryException ex1) {
			ItemNotFoundException ex2 = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_GET_ITEM, new Object[]{itemID}, ex1);
			
			logError(ex2);
			
			throw ex2;
		}

		return node;
	}

	/**
	 * Default lookup used by most callers: nodes outside the configured roots or base path are
	 * reported as not found.
	 */
	protected Node getNodeFromID(String itemID) throws ItemNotFoundException, PermissionDeniedException {
		return getNodeFromID(itemID, true);
	}

	protected boolean isIdUUID(String id) {
		return (!id.startsWith("/")); //$NON-NLS-1$
	}

	/**
	 * Only tests that a ticket exists, not that the session behind it still works.
	 */
	protected void verifyLoggedOn() throws NotLoggedOnException {
		if (null == _ticket) {
			NotLoggedOnException ex = new NotLoggedOnException(ConnectorResources.COEN_MSG_USR_NOT_LOGGED_ON);
			
			logError(ex);
			
			throw ex;
		}
	}

	public boolean isLoggedOn() throws VeniceBridgeException, java.rmi.RemoteException {
		return (null != _ticket);
	}

	/**
	 * The finally block clears the ticket, workspace and cached bundle even when logout fails or
	 * nobody was logged on, so the bridge ends logged off in every case. A RepositoryException
	 * from logout is reported as NotLoggedOnException.
	 */
	public void logoff() throws NotLoggedOnException, VeniceBridgeException, java.rmi.RemoteException {
		try {
			verifyLoggedOn();

			_ticket.logout();
		} catch (RepositoryException ex1) {
			NotLoggedOnException ex2 = new NotLoggedOnException(ConnectorResources.COEN_MSG_LOGOFF_ERR, ex1);
			
			logError(ex2);
			
			throw ex2;
		} finally {
			_ticket = null;
			
			if (_workspace != null)
				_workspace.clear();

			_workspace = null;
			_cachedAuthBundle = null;
		}
	}

	/**
	 * Returns the cached class when present; otherwise takes the first matching name in
	 * _itemClassList, so a name configured as both folder and content type is built as a folder
	 * class. The class gets descriptions from its node type definition and is then cached with its
	 * unknown-type flag and a list of its descriptions. Caching happens only after a successful
	 * build, so a failure is retried on the next call.
	 */
	public ItemClass getItemClass(String itemClassName) throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VeniceBridgeException {
		verifyLoggedOn();

		ItemClass itemClass = (ItemClass)_itemClassMap.get(itemClassName);

		if (null != itemClass)
			return itemClass;

		boolean itemClassNotFound = true;
		int foundIndex = -1;
		for (int i = 0, l = _itemClassList.length; i < l && itemClassNotFound; i++)
			if (_itemClassList[i].equals(itemClassName)) {
				itemClassNotFound = false;
				foundIndex = i;
			}

		if (itemClassNotFound) {
			ItemNotFoundException ex = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_CLASS_NOT_FOUND, new Object[]{itemClassName});
			
			logError(ex);
			
			throw ex;
		}

		itemClass = new ItemClass();
		itemClass.setName(_itemClassList[foundIndex]);
		itemClass.setSupportedItemTypes(_itemClassListTypes[foundIndex]);
		
		try {
			addPropertyDescriptionsToItemClass(itemClass);
		} catch (NoSuchNodeTypeException ex1) {
			ItemNotFoundException ex2 = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_CLASS_NOT_FOUND, new Object[]{itemClassName}, ex1);
			
			logError(ex2);
			
			throw ex2;
		} catch (AccessDeniedException ex1) {
			PermissionDeniedException ex2 = new PermissionDeniedException(ConnectorResources.COEN_MSG_ERR_GETTING_ITEM_CLASS, new Object[]{itemClassName}, ex1);
			
			logError(ex2);
			
			throw ex2;
		} catch (RepositoryException ex1) {
			VeniceBridgeException ex2 = new VeniceBridgeException(ConnectorResources.COEN_MSG_ERR_GETTING_ITEM_CLASS, new Object[]{itemClassName}, ex1);
			
			logError(ex2);
			
			throw ex2;
		}
		
		_itemClassMap.put(itemClassName, itemClass);
		
		_itemClassContainsUnknownType.put(itemClassName, containsUnknownType(itemClass));
		
		_itemClassPropertyDescriptions.put(itemClassName, itemClassPropertyDescriptionList(itemClass));
		
		return itemClass;
	}

	/**
	 * Copies descriptions in index order into a new list, which the description builders later
	 * return directly.
	 */
	protected java.util.List itemClassPropertyDescriptionList(ItemClass itemClass) {
		int count = itemClass.getPropertyDescriptionCount();
		java.util.List propertyDescriptionList = new java.util.ArrayList(count);
		
		for (int i=0; i < count; i++)
			propertyDescriptionList.add(itemClass.getPropertyDescription(i));
				
		return propertyDescriptionList;
	}

	/**
	 * TRUE as soon as one description has data type 0; FALSE otherwise, including for a class with
	 * no descriptions.
	 */
	protected Boolean containsUnknownType(ItemClass itemClass) {
		int count = itemClass.getPropertyDescriptionCount();

		for (int i = 0; i < count; i++) {
			PropertyDescription pd = itemClass.getPropertyDescription(i);
			
			if (pd.getDataType() == 0)
				return Boolean.TRUE;
		}
				
		return Boolean.FALSE;
	}

	/**
	 * Works from the node type's declared definitions and their required types rather than from
	 * any node, and skips definitions without a name. Folder classes keep every named definition;
	 * content classes drop the native content property unless it lives on a child type, whose
	 * definitions are then added as base.child.property and marked not queryable.
	 */
	protected void addPropertyDescriptionsToItemClass(ItemClass itemClass) throws NoSuchNodeTypeException, RepositoryException {
		NodeType baseNodeType = getWorkspace().getNodeTypeManager().getNodeType(itemClass.getName());

		PropertyDef[] propertyDefinitions = baseNodeType.getPropertyDefs();
		
		ContentNodeType contentNodeType = null;

		boolean isContentType = (itemClass.getSupportedItemTypes() & 1) == 1;
		boolean isFolderType = (itemClass.getSupportedItemTypes() & 2) == 2;

		// Only content classes search for their entry; for a folder class contentNodeType stays
		// null, and each check below tests isContentType before using it.
		if (isContentType) {
			for (int i = 0, l = _contentNodeTypes.length; i < l; i++)
				if (_contentNodeTypes[i].getBaseType().equals(itemClass.getName())) {
					contentNodeType = _contentNodeTypes[i];
					break;
				}
		}

		boolean hasNativeContentType = (isContentType) ? (contentNodeType.getNativeContentType() != null) : false;

		for (int i = 0, l = propertyDefinitions.length; i < l; i++) {
			PropertyDef propertyDefinition = propertyDefinitions[i];

			String propertyName = propertyDefinition.getName();
			if (propertyName != null) { 
				String qualifiedPropertyName = itemClass.getName() + "." + propertyName;	
				String label = null;
				// A required type outside the mapped codes yields data type 0, which marks the
				// class as containing an unknown type so later descriptions are built from each
				// node's real properties.
				int jcrType = propertyDefinition.getRequiredType();
				int ceDataType = jcrToContentEditionDataType(jcrType);
				int ceEditorType = getContentEditionEditorType(jcrType);

				if (isFolderType || (isContentType && (hasNativeContentType || (!contentNodeType.getNativeContentProperty().equals(propertyName)))))
					itemClass.addPropertyDescription(getPropertyDescription(baseNodeType, propertyDefinition, qualifiedPropertyName, label, ceEditorType, ceDataType, true));
			}
		}

		if (isContentType && hasNativeContentType) {
			NodeType nativeContentNodeType = contentNodeType.getNativeContentNodeType();

			propertyDefinitions = nativeContentNodeType.getPropertyDefs();

			for (int i = 0, l = propertyDefinitions.length; i < l; i++) {
				PropertyDef propertyDefinition = propertyDefinitions[i];

				String propertyName = propertyDefinition.getName();
				if (propertyName != null) { 
					String qualifiedPropertyName = contentNodeType.getBaseType() + "." + contentNodeType.getNativeContentType() + "." + propertyName;	
					String label = null;
					int jcrType = propertyDefinition.getRequiredType();
					int ceDataType = jcrToContentEditionDataType(jcrType);
					int ceEditorType = getContentEditionEditorType(jcrType);

					if (!contentNodeType.getNativeContentProperty().equals(propertyName))	// No duplicates
						itemClass.addPropertyDescription(getPropertyDescription(nativeContentNodeType, propertyDefinition, qualifiedPropertyName, label, ceEditorType, ceDataType, false));
				}
			}
		}
	}

	/**
	 * Filters by bitwise AND with the mask: 1 returns content classes, 2 folder classes, and 3 or
	 * 15 both, in _itemClassList order.
	 */
	public String[] getItemClassList(int itemTypeMask) throws NotLoggedOnException {
		verifyLoggedOn();

		List list = new ArrayList();
		
		for (int i = 0, l = _itemClassList.length; i < l; i++)
			if ((_itemClassListTypes[i] & itemTypeMask) != 0)
				list.add(_itemClassList[i]);

		String[] array = new String[list.size()];
		return (String[])list.toArray(array);
	}

	protected abstract IJcrContentMetaData getJcrContentMetaData();

	protected abstract IJcrRepositorySecurity getJcrRepositorySecurity();

	protected IJcrRepositoryQuery getJcrRepositoryQuery() {
		return _jcrRepositoryQuery;
	}

	/**
	 * Each entry is split on slashes: two parts give base/property, with the property on the node
	 * itself, and three give base/childType/property, with the property on children of childType;
	 * "A/B/c" yields base A, child type B and property c. Any other count fails the whole
	 * configuration with ConfigurationException. StringTokenizer skips empty tokens, so a leading
	 * or doubled slash adds no part.
	 */
	protected ContentNodeType[] buildContentNodeTypes(String[] strArray) throws ConfigurationException {
		java.util.ArrayList contentNodeTypes = new java.util.ArrayList();

		for (int i = 0, l = strArray.length; i < l; i++) {
			String element = strArray[i];
			java.util.ArrayList tokenList = new java.util.ArrayList(3);

			for (StringTokenizer tokenizer = new StringTokenizer(element, "/"); tokenizer.hasMoreTokens(); )
				tokenList.add(tokenizer.nextToken()); 

			switch (tokenList.size()) {
				case 2:
					contentNodeTypes.add(new ContentNodeType((String)tokenList.get(0), (String)tokenList.get(1)));
					break;

				case 3:
					contentNodeTypes.add(new ContentNodeType((String)tokenList.get(0), (String)tokenList.get(1), (String)tokenList.get(2)));
					break;

				default:
					ConfigurationException ex = new ConfigurationException(ConnectorResources.COEN_MSG_ERR_CREATING_CONNECTOR);
					logError(ex);
					throw ex;
			}
		}

		return (ContentNodeType[])contentNodeTypes.toArray(new ContentNodeType[contentNodeTypes.size()]);
	}

	/**
	 * Builds the synthetic top folder with ID "-1" and an empty name that stands above all roots;
	 * it has no node behind it, is readable, and every update, delete, security and create flag is
	 * false.
	 */
	public Folder getRootFolder() throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException {
		verifyLoggedOn();

		Folder folder = new Folder();

		folder.setContentID("-1");
		folder.setName("");

		// Change Security on the Root Folder always equals false. i.e. you can't change the Bridge's Root Folder security!
  		folder.setCanRead(true);
		folder.setCanUpdate(false);
		folder.setCanDelete(false);
		folder.setCanChangeSecurity(false);
		folder.setCanCreateFolder(false);
		folder.setCanCreateContent(false);

		folder.addPath(ROOT_FOLDER_PATH);

		return folder;
	}

	/**
	 * The synthetic top folder is filed nowhere. Content is resolved at its version, other items
	 * at the current node. A root node is reported as filed in "-1" and any other node in its
	 * direct parent's UUID, so the result holds one entry.
	 */
	public String[] getFoldersFiledIn(IContent iContent) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		verifyLoggedOn();

		Node node = null;

		if (iContent.getContentID().equals("-1"))
			return new String[0];

		if (iContent instanceof Content) {
			Content content = (Content)iContent;

			node = getNodeFromIDAndVersion(content.getContentID(), content.getVersionID());
		} else 
			node = getNodeFromID(iContent.getContentID());

		try {
			if (isNodeRootNode(node)) {
				return new String[]{"-1"};

			} else {
				Node parent = node.getParent();

				return new String[]{parent.getUUID()};
			}
		} catch (RepositoryException ex) {
			// The message carries the session's user ID and the requested item ID.
			PermissionDeniedException ex2 = new PermissionDeniedException(ConnectorResources.COEN_MSG_NO_PRIV_TO_LIST_FLDRS_FILED_IN, new Object[]{_ticket.getCredentials().getUserId(), iContent.getContentID()}, ex);
			logError(ex2);

			throw ex2;
		}
	}

	// Configured roots take precedence over using path setting.
	protected boolean isNodeRootNode(Node node) {
		// When roots resolve, a node is a root only if its UUID equals one of theirs. Otherwise
		// only direct children of the base path count: with base "/b", "/b/x" has no slash after
		// "/b/", so slashCount stays 0 and it is a root, while "/b/x/y" counts one and is not. The
		// loop stops at two since only zero matters.
		boolean isRootNode = false;

		String nodeUUID = node.getUUID();

		java.util.Collection rootNodes = getRootNodes();

		if (rootNodes.size() > 0) {
			Iterator iter = rootNodes.iterator();

			while (iter.hasNext()) {
				Node rootNode = (Node)iter.next();

				if (nodeUUID.equals(rootNode.getUUID()))
					return true;
			}

		} else {
			String basePath = getJcrContentMetaData().getBasePath() + "/";

			String nodePath = node.getPath();
			if (nodePath.startsWith(basePath)) {
				int slashCount = 0;
				
				for (int i = nodePath.indexOf('/', basePath.length()); i != -1 && slashCount < 2; i = nodePath.indexOf('/', i + 1))
					slashCount++;

				isRootNode = (0 == slashCount);
			}
		}

		return isRootNode;
	}

	/**
	 * Dispatches on the handle's item type: content is resolved at its version and must match a
	 * content type; folder ID "-1" returns the synthetic top folder, and other folders must match
	 * a folder type. Combined or unknown types are unsupported, and repository failures become
	 * ItemNotFoundException.
	 */
	public RepoItem getRepoItem(RepoItemHandle itemHandle) throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		verifyLoggedOn();

		try {
			switch (itemHandle.getItemType()) {
				case 1: {
					Node node = getNodeFromIDAndVersion(itemHandle.getItemID(), itemHandle.getVersionID());

					if (isContentNode(node))
						return getContent(itemHandle, node);

					ItemNotFoundException ex = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_CONTENT1, new Object[]{itemHandle.getItemID()});
					logError(ex);
					throw ex;
				}

				case 2: {
					String folderID = itemHandle.getItemID();

					if ("-1".equals(folderID))
						return getRootFolder();

					Node node = getNodeFromID(folderID);

					if (isFolderNode(node))
						return getFolder(itemHandle, node);

					ItemNotFoundException ex = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_FLDR1, new Object[]{itemHandle.getItemID()});
					logError(ex);
					throw ex;
				}

				default:
					UnsupportedActionException ex = new UnsupportedActionException(ConnectorResources.COEN_MSG_ITEM_UNSUPP_TYP);
					logError(ex);
					throw ex;
			}
		} catch (RepositoryException ex1) {
			ItemNotFoundException ex2 = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_GET_ITEM, new Object[]{itemHandle}, ex1);
			logError(ex2);
			throw ex2;
		}
	}

	/**
	 * The handle is rebuilt from the node's UUID with type 2, so a folder requested by path still
	 * comes back with a UUID handle; only the repository ID comes from the given handle. Every
	 * update, delete, security and create flag is false.
	 */
	protected Folder getFolder(RepoItemHandle itemHandle, Node node) throws VeniceBridgeException {
		Folder folder = new Folder();

		try {	
			folder.setHandle(new RepoItemHandle(itemHandle.getRepositoryID(), node.getUUID(), 2));

			folder.setName(node.getName());
			folder.setItemClassName(node.getNodeType().getName());

			folder.setCanChangeSecurity(false);
			folder.setCanRead(node.isGranted(8L));
			folder.setCanUpdate(false);
			folder.setCanDelete(false);
	
			folder.setReadAccessTokens(getJcrRepositorySecurity().getReadAccessTokens(node, _ticket));

			folder.setPermissionsArray(getJcrRepositorySecurity().getPermissionsArray(node, _ticket));
			
			folder.setCreationDate(getJcrContentMetaData().getCreationDate(node));
			folder.setRevisionDate(getJcrContentMetaData().getRevisionDate(node));
			folder.setRevisionUser(getJcrContentMetaData().getRevisionUser(node));
	
			folder.setCanCreateContent(false);
			folder.setCanCreateFolder(false);
	
			// Properties are read through the folder's class or per-node description list;
			// getCEPath then throws if the node lies outside every root.
			for (Iterator iter = getContentPropertiesForFolder(node, null).iterator(); iter.hasNext();)
				folder.addProperty((com.tallalin.vbr.client.Property)iter.next());

			folder.addPath(getCEPath(node));

			return folder;
		} catch (RepositoryException ex) {
			ItemCreationException ex2 = new ItemCreationException(ConnectorResources.COEN_MSG_ERR_POPULATING_PROP, ex);
			
			logError(ex2);
			
			throw ex2;
		}
	}

	/**
	 * With roots, the first root whose path prefixes the node's path has that prefix replaced by
	 * "/" and the root's name: root "/a/r" named r and node "/a/r/d" give "/r/d". In base-path
	 * mode, base "/b" and node "/b/x/y" give "/x/y". A node matching neither raises
	 * ItemNotFoundException.
	 */
	protected String getCEPath(Node node) throws ConfigurationException, ItemNotFoundException {
		String path = node.getPath();
		
		java.util.Collection rootNodes = getRootNodes();

		if (rootNodes.size() > 0) {
			Iterator iter = rootNodes.iterator();
	
			while (iter.hasNext()) {
				Node rootNode = (Node)iter.next();
	
				String relativeRoot = rootNode.getPath();				
				
				if (path.startsWith(relativeRoot)) {
					String tailPath = path.substring(relativeRoot.length());					
	
					return "/" + rootNode.getName() + tailPath; //$NON-NLS-1$
				}
			}
		} else {
			String basePath = getJcrContentMetaData().getBasePath() + "/";
		
			if (path.startsWith(basePath))
				return "/" + path.substring(basePath.length());
		}

		ItemNotFoundException ex = new ItemNotFoundException(PdmConnectorResources.COEN_MSG_NOT_IN_CONTENT_LIBRARY, new Object[]{node.getUUID()});
		logError(ex);
		throw ex;
	}

	/**
	 * True when some child definition of the folder's type accepts one of the given types, meaning
	 * every required type of that definition equals the candidate or one of its supertypes. A
	 * definition with no required types accepts any candidate, and an empty nodeTypes array gives
	 * false.
	 */
	protected boolean folderCanContainChildren(Node folderNode, NodeType[] nodeTypes) {
  		for (int i = 0, l = folderNode.getNodeType().getChildNodeDefs().length; i < l; i++) {
 			NodeDef childNodeDef = folderNode.getNodeType().getChildNodeDefs()[i];

			NodeType[] requiredNodeTypes = childNodeDef.getRequiredNodeTypes();

			for (int j = 0, k = nodeTypes.length; j < k; j++) {
				NodeType nodeType = (NodeType)nodeTypes[j];

				boolean allNodeTypesAreRelated = true;
				for (int h = 0, m = requiredNodeTypes.length; h < m && allNodeTypesAreRelated; h++)
					if (!nodeTypesAreRelated(requiredNodeTypes[h], nodeType))
						allNodeTypesAreRelated = false;

				if (allNodeTypesAreRelated)
					return true;
			}
		}

		return false;
	}

	/**
	 * Compares by name only and in one direction: true when nodeType is requiredNodeType or lists
	 * it among getSupertypes, so a required type that is a subtype of nodeType gives false.
	 */
	protected boolean nodeTypesAreRelated(NodeType requiredNodeType, NodeType nodeType) {
		// This test returns true if the 2 types are the same.
		if (requiredNodeType.getName().equals(nodeType.getName()))
			return true;

		// And test returns true if any of the supertypes of nodeType is the same as requiredNodeType.
		NodeType[] supertypes = nodeType.getSupertypes();
		
		for (int i = 0, l = supertypes.length; i < l; i++)
			if (requiredNodeType.getName().equals(supertypes[i].getName()))
				return true;
		
		// Else, they are unrelated.
		return false;
	}

	/**
	 * The handle gets the node's UUID and the version reported by the metadata. With a native
	 * content child type, read tokens come from the first child at that version, or are empty when
	 * there is no child; otherwise from the node itself. Check-out, annotation and multi-part
	 * fields are fixed, page count is 1, and file name and MIME type are taken for page 0.
	 */
	protected Content getContent(RepoItemHandle itemHandle, Node node) throws VeniceBridgeException {
		Content content = new Content();

		try {
			content.setHandle(new RepoItemHandle(itemHandle.getRepositoryID(), node.getUUID(), getJcrContentMetaData().getNodesVersion(node), 1));

			content.setName(node.getName());
			content.setItemClassName(node.getNodeType().getName());

			content.setCanChangeSecurity(false);
			content.setCanRead(node.isGranted(8L));
			content.setCanUpdate(false);
			content.setCanDelete(false);

			if (null != getContentNodeType(node).getNativeContentType()) {
				// Read access tokens come from the first child native content node.
				List childNCNodeVersions = getChildNodes(node, content.getHandle().getVersionID());

				if ((null != childNCNodeVersions) && (childNCNodeVersions.size() > 0)) {
					Node childNCNode = (Node)childNCNodeVersions.get(0);

					content.setReadAccessTokens(getJcrRepositorySecurity().getReadAccessTokens(childNCNode, _ticket));

				} else
					content.setReadAccessTokens(new String[0]);

			} else
				content.setReadAccessTokens(getJcrRepositorySecurity().getReadAccessTokens(node, _ticket));

			content.setPermissionsArray(getJcrRepositorySecurity().getPermissionsArray(node, _ticket));

			content.setCreationDate(getJcrContentMetaData().getCreationDate(node));
			content.setRevisionDate(getJcrContentMetaData().getRevisionDate(node));
			content.setRevisionUser(getJcrContentMetaData().getRevisionUser(node));

			content.setCanCheckout(false);
			content.setCanCancelCheckout(false);
			content.setCanUpdateAnnotations(false);
			content.setCheckoutDate(null);
			content.setCheckoutUser(null);
			content.setDefaultFileName(getJcrContentMetaData().getNativeContentDefaultFileName(node, 0));
			content.setHasAnnotations(false);
			content.setIsCheckedOut(false);
			content.setIsFullTextSearchable(getJcrContentMetaData().isFulltextSearchable(node));
			content.setIsMultiPart(false);
			content.setIsNativeContentCompressed(false);
			content.setMimeType(getJcrContentMetaData().getNativeContentMimeType(node, 0));
			content.setMultiPartContent(null);
			content.setPageCount(1);

			// Unversioned nodes report the single shared version entry.
			if (getJcrContentMetaData().isVersioned(node))
				content.setVersionIDs(getJcrContentMetaData().getAllVersions(node));
			else
				content.setVersionIDs(LATEST_VERSION_ARRAY);

			for (Iterator iter = getContentPropertiesForContent(node, content.getHandle().getVersionID(), null).iterator(); iter.hasNext();)
				content.addProperty((com.tallalin.vbr.client.Property)iter.next());

			return content;

		} catch (RepositoryException ex) {
			ItemCreationException ex2 = new ItemCreationException(ConnectorResources.COEN_MSG_ERR_POPULATING_PROP, ex);
			logError(ex2);
			throw ex2;
		}
	}

	/**
	 * Descriptions named base.child.property are read from the child native content node and all
	 * others, named base.property, from the node itself. With base A and child type B the prefixes
	 * are "A." (2 chars) and "A.B." (4 chars), so "A.B.c" reads c on the child and "A.d" reads d
	 * on the node. Without a child type the second prefix holds the text null, but
	 * hasNativeContentType keeps it from being tested.
	 */
	protected java.util.List getContentPropertiesForContent(Node node, String versionID, java.util.List propertyDescriptions) throws RepositoryException, VeniceBridgeException {
		ContentNodeType cnt = getContentNodeType(node);
		boolean hasNativeContentType = (null != cnt.getNativeContentType());

		// Only needed to feed the description builder when no descriptions were passed in.
		ItemClass itemClass = getItemClass(cnt.getBaseType());			// super type 

		if (null == propertyDescriptions)
			propertyDescriptions = getContentPropertyDescriptionsForContent(node, cnt, itemClass, versionID);

		String cntTypeName = cnt.getBaseType();
		String cntTypePrefix = cnt.getNativeContentType();

		String pdNamePrefix = cntTypeName + ".";
		String pdNamePrefix2 = cntTypeName + "." + cntTypePrefix + ".";

		int pdNamePrefixLength = pdNamePrefix.length();
		int pdNamePrefix2Length = pdNamePrefix2.length();

		java.util.List cePropertyList = new java.util.ArrayList(propertyDescriptions.size());

		Node ncNode = null;

		Iterator iter = propertyDescriptions.iterator();

		while (iter.hasNext()) {
			PropertyDescription pd = (PropertyDescription)iter.next();
			String pdName = pd.getName();

			if (hasNativeContentType && pdName.startsWith(pdNamePrefix2)) {
				// The child is looked up once, on the first child description, and reused for the
				// rest; only the first child counts, and a missing or extra child is just logged.
				if (null == ncNode) {
					NodeIterator childNodeIter = node.getNodes();
					
					if (!childNodeIter.hasNext()) {
						String uuid = null;

						try {
							uuid = node.getUUID();
						} catch (Exception ex) {
							logDebug("Could not retreive UUID.");
							logDebug(ex);
						}

						logDebug("No native content node found under the node with UUID: " + uuid);
					}
					
					if (childNodeIter.hasNext()) {
						Node childNode = childNodeIter.nextNode();
						
						childNode = getJcrContentMetaData().getNodeVersion(childNode, versionID);
						ncNode = childNode;
						
                        if (childNodeIter.hasNext()) {
							String uuid = null;

							try {
								uuid = node.getUUID();
							} catch (Exception ex) {
								logDebug("Could not retreive UUID.");
								logDebug(ex);
							}

    					    logDebug("More than one native content node found under the node with UUID: " + uuid);
						}
                    }
                }

				// Strip the pdName of 'type.contentNodeType.' from front.
				pdName = pd.getName().substring(pdNamePrefix2Length);
				// With no child node, each child description gets a null value instead of failing.
				cePropertyList.add(getCEProperty(pd, ncNode == null ? null: ncNode.getProperty(pdName)));

			} else {
				// Strip the pdName of 'type.' from front.
				pdName = pd.getName().substring(pdNamePrefixLength);
				cePropertyList.add(getCEProperty(pd, node.getProperty(pdName)));
			}
		}

		return cePropertyList;
	}

	/**
	 * Page -1 is treated as page 0. The whole stream is read into memory and closed; an I/O
	 * failure becomes ItemNotFoundException.
	 */
	public byte[] getNativeContent(String itemID, String versionID, int pageNumber) throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException {
		verifyLoggedOn();

		if (-1 == pageNumber)
			pageNumber = 0;

		InputStream in = getNativeContentStream(itemID, versionID, pageNumber);

		try {
			return readAndClose(in);
		} catch (IOException ex) {
			ItemNotFoundException ex2 = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_NATIVE_CONTENT, new Object[]{itemID}, ex);
			logError(ex2);
			
			throw ex2;
		}
	}

	/**
	 * Null input gives an empty array. Reads at most 4096 bytes at a time until read returns -1; a
	 * 10000-byte stream that fills each request takes reads of 4096, 4096 and 1808 bytes, then one
	 * more returning -1. The stream is not closed here.
	 */
	protected byte[] inputStreamToByteArray(InputStream in) throws IOException {
		if (null == in)
			return new byte[0];

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		int count = 0;
		byte[] buf = new byte[BINARY_PROPERTY_BUFFER_SIZE];

		while (count != -1) {
			count = in.read(buf, 0, BINARY_PROPERTY_BUFFER_SIZE);

			if (count != -1)
				out.write(buf, 0, count);
		}

		return out.toByteArray();
	}

	/**
	 * Closing follows the read even when reading throws; a failing close is only logged, so bytes
	 * already read are still returned.
	 */
	protected byte[] readAndClose(InputStream in) throws IOException {
		try {
			return inputStreamToByteArray(in);
		} finally {
			if (null != in)
				try {
					in.close();
				} catch (IOException ex) {
					logDebug(ex);
				}
		}
	}

	/**
	 * Checks login and that the node is content, then delegates; the caller receives an open
	 * stream and must close it. Repository failures become ItemNotFoundException.
	 */
	public InputStream getNativeContentStream(String itemID, String versionID, int pageNumber) throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException {
		verifyLoggedOn();

		if (-1 == pageNumber)
			pageNumber = 0;

		try {
			Node node = getNodeFromIDAndVersion(itemID, versionID);
	
			if (!isContentNode(node)) {
				ItemNotFoundException ex = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_CONTENT1, new Object[]{itemID});
				logError(ex);
				throw ex;
			}

			return getNativeContentStream(versionID, pageNumber, node);

		} catch (RepositoryException ex1) {
			ItemNotFoundException ex2 = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_NATIVE_CONTENT, new Object[]{itemID}, ex1);
			logError(ex2);
			throw ex2;
		}
	}

	/**
	 * With a native content child type each child is a page: page n is the nth child at versionID,
	 * and an index past the end raises a page-out-of-range error naming the page and the child
	 * count, e.g. page 2 with 2 children. Without a child type the property is read from the node
	 * itself and the page number is ignored.
	 */
	protected InputStream getNativeContentStream(String versionID, int pageNumber, Node node) throws RepositoryException, NoSuchNodeTypeException, VeniceBridgeException, PathNotFoundException {
		ContentNodeType contentNodeType = getContentNodeType(node);

		Node ncNode = node;

		if (null != contentNodeType.getNativeContentNodeType()) {
			int pageCount = 0;

			try {
				List ncNodes = getChildNodes(node, versionID);

				if (null != ncNodes)
					pageCount = ncNodes.size();

				ncNode = (Node)ncNodes.get(pageNumber);
			} catch (IndexOutOfBoundsException ex) {
				ItemNotFoundException ex2 = new ItemNotFoundException(ConnectorResources.COEN_MSG_PAGE_OUT_OF_RANGE, new Object[]{new Integer(pageNumber), new Integer(pageCount)}, ex);
				logError(ex2);
				throw ex2;
			}
		}

		return ncNode.getProperty(contentNodeType.getNativeContentProperty()).getStream();
	}

	/**
	 * Returns direct children in iteration order; with a non-null versionID each child is replaced
	 * by the version the metadata returns for it, and with null the current children are returned
	 * as they are.
	 */
	protected java.util.List getChildNodes(Node node, String versionID) throws RepositoryException {

		java.util.List nodeVersions = new java.util.ArrayList();

		NodeIterator nodeIter = node.getNodes();

		while (nodeIter.hasNext()) {
			Node childNode = nodeIter.nextNode();

			if (null != versionID)
				childNode = getJcrContentMetaData().getNodeVersion(childNode, versionID);

			nodeVersions.add(childNode);
		}

		return nodeVersions;
	}

	/**
	 * Resolves the ID with the root check first, then asks the metadata for the version; any
	 * repository failure at the version step, access denial included, becomes
	 * VersionNotFoundException naming both version and item.
	 */
	protected Node getNodeFromIDAndVersion(String itemID, String versionID) throws ItemNotFoundException, PermissionDeniedException, VersionNotFoundException {
		Node node = null;

		node = getNodeFromID(itemID);

		try {
			node = getJcrContentMetaData().getNodeVersion(node, versionID);

			return node;
		} catch (AccessDeniedException ex) {
			VersionNotFoundException ex2 = new VersionNotFoundException(ConnectorResources.COEN_MSG_CANT_FIND_VER, new Object[]{versionID, itemID});
			logError(ex2);
			throw ex2;
		} catch (RepositoryException ex1) {
			VersionNotFoundException ex2 = new VersionNotFoundException(ConnectorResources.COEN_MSG_CANT_FIND_VER, new Object[]{versionID, itemID}, ex1);
			logError(ex2);
			throw ex2;
		}	       
	}

	/**
	 * For "-1" the children are the roots present in the workspace, with unreadable ones dropped;
	 * otherwise the folder's current children. Hidden nodes are skipped, a node matching a folder
	 * type is returned as a folder even when it is also content, and content nodes are added only
	 * when contentOnly is false.
	 */
	public IContent[] getFolderContents(String folderID, boolean contentOnly) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, java.rmi.RemoteException {
		verifyLoggedOn();

		try {
			java.util.Collection childNodes = null;

			if ("-1".equals(folderID))
				childNodes = getExistingRootNodes(false);
			else
				childNodes = getChildNodes(getNodeFromID(folderID), null);

			java.util.List contents = new java.util.ArrayList(childNodes.size());

			for (Iterator iter = childNodes.iterator(); iter.hasNext();) {
				Node node = (Node)iter.next();

				if (!getJcrContentMetaData().isHidden(node)) {
					if (isFolderNode(node))
						contents.add(getFolder(new RepoItemHandle(_systemID, node.getUUID(), 2), node));

					else if ((!contentOnly) && isContentNode(node))
						contents.add(getContent(new RepoItemHandle(_systemID, node.getUUID(), 1), node));
				}
			}

			return (IContent[])contents.toArray(new IContent[contents.size()]);

		} catch (AccessDeniedException ex) {
			PermissionDeniedException ex2 = new PermissionDeniedException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR_CONTENTS, new Object[]{folderID}, ex);
			logError(ex2);
			throw ex2;
		} catch (RepositoryException ex1) {
			VeniceBridgeException ex2 = new VeniceBridgeException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR_CONTENTS, new Object[]{folderID}, ex1);
			logError(ex2);
			throw ex2;
		}
	}

	/**
	 * Once buildResults has added the configured number of rows, the session is replaced by
	 * logging off and on again. The bundle is copied first because logoff sets _cachedAuthBundle
	 * to null; the fresh login resets the count and rebuilds the caches. Any failure is reported
	 * as NotLoggedOnException, and the bridge is then logged off, since logoff clears the ticket
	 * in every case.
	 */
	protected void checkMaxNodesRetrieved() throws NotLoggedOnException {
		if (_nodesRetrieved >= _maxNodesRetrieved) {
			try {
				AuthBundle tempBundle = _cachedAuthBundle; 
				logoff();
				logon(tempBundle);
			} catch (Exception ex) {
				NotLoggedOnException ex2 = new NotLoggedOnException(ConnectorResources.COEN_MSG_USR_NOT_LOGGED_ON, ex);
				logError(ex2);
				throw ex2;
			}
		}
	}

	/**
	 * Items come from the search container's children and from explicit handles, gathered into two
	 * parallel lists: nodes holds Node, Folder or exception entries, and nodeRepoHandles the
	 * matching handle or null. A finder with neither source is invalid. A maximum of 0 means all
	 * gathered entries.
	 */
	public QueryResults executeFinder(ItemFinder itemFinder) throws NotLoggedOnException, PermissionDeniedException, VeniceBridgeException, InvalidFinderException {
		verifyLoggedOn();
		
		checkMaxNodesRetrieved();

		if (itemFinder == null) {
			InvalidFinderException ex = new InvalidFinderException(ConnectorResources.COEN_MSG_ITEM_FINDER_IS_NULL);

			logError(ex);
			throw ex;
		}

		try {
			RepoItemHandle itemHandle = itemFinder.getSearchContainer();
			RepoItemHandle[] criteriaHandles = itemFinder.getSelectionCriteriaHandles();

			if ((itemHandle != null) || (criteriaHandles != null)) {
				java.util.List nodes = new ArrayList();
				java.util.List nodeRepoHandles = new ArrayList();

				addToFinderNodesFromContainer(itemHandle, nodes, nodeRepoHandles);
				addToFinderNodesFromHandles(criteriaHandles, nodes, nodeRepoHandles);

				int nodeCount = (itemFinder.getMaxResults() != 0) ? itemFinder.getMaxResults() : nodes.size();

				return buildResults(nodes, nodeRepoHandles, nodeCount, itemFinder.getSelectionProperties(), itemFinder.getSelectionPropertyCount(), itemFinder.getIncludeItemNames(), itemFinder.getIncludeMimeTypes(), itemFinder.getCheckNativeContentAccess(), null, false, false);

			} else {
				InvalidFinderException ex1 = new InvalidFinderException(ConnectorResources.COEN_MSG_NO_SELECTION_CRITERIA_IN_CONTENT_FINDER);
				logError(ex1);
				throw ex1;
			}
		} catch (RepositoryException ex1) {
			VeniceBridgeException ex = new VeniceBridgeException(ConnectorResources.COEN_MSG_ERR_PROCESSING_FINDER, ex1);
			logError(ex);
			throw ex;
		}
	}

	protected void addToFinderNodesFromContainer(RepoItemHandle searchContainer, java.util.List nodes, java.util.List nodeRepoHandles) throws ConfigurationException, ItemNotFoundException, PermissionDeniedException, VeniceBridgeException, RepositoryException {
		// Only containers whose type has the folder bit are expanded; a null or content-only
		// container adds nothing.
		if ((searchContainer != null) && ((searchContainer.getItemType() & 2) == 2)) {
			String folderID = searchContainer.getItemID();
			String versionID = searchContainer.getVersionID();

			// For the synthetic top folder, unreadable roots stay in the list as exceptions, and
			// one null handle is added per entry to keep both lists aligned.
			if ("-1".equals(folderID)) {
				java.util.Collection rootNodes = getExistingRootNodes(true);

				for (int i = 0, l = rootNodes.size(); i < l; i++) 
					nodeRepoHandles.add(null);

				nodes.addAll(rootNodes);

			} else {
				Node folderNode = getNodeFromIDAndVersion(folderID, versionID);

				if (!isFolderNode(folderNode)) {
					ItemNotFoundException ex = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_FLDR1, new Object[]{searchContainer.getItemID()});
					logError(ex);
					throw ex;
				}

				// Children go through the version lookup because a non-null version ID is passed,
				// then are filtered to visible content and folder nodes.
				java.util.List childNodes = getChildNodes(folderNode, "");

				for (int i = 0, l = childNodes.size(); i < l; i++) {
					Node childNode = (Node)childNodes.get(i);

					if ((isContentNode(childNode) || isFolderNode(childNode)) && (!getJcrContentMetaData().isHidden(childNode))) {
						nodes.add(childNode);
						nodeRepoHandles.add(null);
					}
				}
			}
		}
	}

	/**
	 * Each handle adds exactly one entry to each list, so one bad handle does not stop the finder:
	 * the root ID adds the synthetic top folder, a content or folder node adds the node with its
	 * handle, and anything else adds an exception with a null handle.
	 */
	protected void addToFinderNodesFromHandles(RepoItemHandle[] criteriaHandles, java.util.List nodes, java.util.List nodeRepoHandles) {
		if (criteriaHandles != null)
			for (int i = 0, l = criteriaHandles.length; i < l; i++) {
				RepoItemHandle criteriaHandle = criteriaHandles[i];
				String itemID = criteriaHandle.getItemID();
				String versionID = criteriaHandle.getVersionID();

				try {
					if ("-1".equals(itemID)) {
						nodes.add(getRootFolder());
						nodeRepoHandles.add(criteriaHandle);

					} else {
						Node node = getNodeFromIDAndVersion(itemID, versionID);
		
						if (isContentNode(node) || isFolderNode(node)) {
							nodes.add(node);
							nodeRepoHandles.add(criteriaHandle);

						} else {
							nodes.add(new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_IS_INVLD, new Object[]{itemID}));
							nodeRepoHandles.add(null);
						}
					}
				} catch (RepositoryException ex) {
					nodes.add(new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_GET_ITEM, new Object[]{itemID}, ex));
					nodeRepoHandles.add(null);
				} catch (VeniceBridgeException t) {
					nodes.add(t);
					nodeRepoHandles.add(null);
				}
			}
	}

	/**
	 * Query type 1 is rejected. A search limited to the synthetic top folder returns empty results
	 * without running anything. Otherwise the query helper supplies language, query string and
	 * options, each hit is collected with its score when scores are requested, and buildResults
	 * applies the maximum, where 0 means all hits. Access denial becomes PermissionDeniedException
	 * and other repository errors InvalidQueryException.
	 */
	public QueryResults executeQuery(Query query) throws NotLoggedOnException, PermissionDeniedException, InvalidQueryException, VeniceBridgeException {
		verifyLoggedOn();
		
		checkMaxNodesRetrieved();

		if (query.getQueryType() == 1) {
			InvalidQueryException ex = new InvalidQueryException(ConnectorResources.COEN_MSG_UNSUPP_QRY_TYP);
			logError(ex);
			throw ex;
		}

		try {
			RepoItemHandle searchContainer = query.getSearchContainer();

			if ((searchContainer != null) && "-1".equals(searchContainer.getItemID()))
				return new QueryResults();

			IJcrRepositoryQuery jcrRepositoryQuery = getJcrRepositoryQuery();
			int language = jcrRepositoryQuery.getQueryLanguage(query);
			String testString = jcrRepositoryQuery.getQueryString(query);
			boolean usesNativeSort = jcrRepositoryQuery.getPerformsNativeSort(query);

			logDebug("executeQuery - getting JCR Query.");
			javax.jcr.query.Query jcrQuery = getWorkspace().getQueryManager().createQuery(testString, language);
			logDebug("executeQuery - got JCR Query.");

			jcrRepositoryQuery.setQueryOptions(query, jcrQuery);

			List nodes = new ArrayList();

			java.util.List relevancyScores = null;

			if (query.getIncludeRelevancyScores())
				relevancyScores = new ArrayList();

			logDebug("executeQuery - executing JCR Query.");

			QueryResultIterator iter = jcrQuery.execute();

			logDebug("executeQuery - executed JCR Query.");

			while (iter.hasNext()) {
				QueryResult qr = iter.nextQueryResult();
				
				// All hits are read into memory before buildResults applies the maximum.
				nodes.add(qr.getNode());

				if (relevancyScores != null)
					relevancyScores.add(new Integer(qr.getScore()));
			}

			logDebug("executeQuery - Retrieved result nodes.");

			QueryResults results = buildResults(nodes, null, (query.getMaxResults() != 0) ? query.getMaxResults() : nodes.size(), query.getSelectionProperties(), query.getSelectionPropertyCount(), query.getIncludeItemNames(), query.getIncludeMimeTypes(), false, relevancyScores, usesNativeSort, true);

			logDebug("executeQuery - Built result set.");

			return results;

   	    } catch (AccessDeniedException e) {
			PermissionDeniedException e2 = new PermissionDeniedException(ConnectorResources.COEN_MSG_ERR_EXEC_QUERY, e);
			logError(e2);
			throw e2;
		} catch (RepositoryException e1) {
			InvalidQueryException e2 = new InvalidQueryException(ConnectorResources.COEN_MSG_ERR_EXEC_QUERY, e1);
			logError(e2);
			throw e2;
		}
	}	

	/**
	 * Walks nodes with the optional handle and score lists in step: exceptions pass through as
	 * error entries, the synthetic top folder becomes a row with no values, and Node entries
	 * become rows of selected property values. Only node rows count toward maxResults and toward
	 * _nodesRetrieved, which drives checkMaxNodesRetrieved.
	 */
	protected QueryResults buildResults(java.util.List nodes, java.util.List nodeRepoHandles, int maxResults, String[] selectionPropertyNames, int selectionPropertyCount, boolean includeItemNames, boolean includeMimeTypes, boolean checkNativeContentAccess, List relevancyScores, boolean usesNativeSort, boolean isQuery) throws RepositoryException, VeniceBridgeException, ItemNotFoundException {
		QueryResults queryResults = new QueryResults();

		queryResults.setUseNativeSort(usesNativeSort);

		// Selection names are validated once for the whole result, so a bad name fails the call
		// before any row is built.
		java.util.List selectionPropertyDescriptions = getSelectionPropertyDescriptions(selectionPropertyNames, getSelectionPropertysItemClass(selectionPropertyNames, isQuery), isQuery);

		queryResults.setColumnDataTypes(getSelectionPropertyDataTypes(selectionPropertyDescriptions));

		int matches = 0;

		Iterator iter = null;
		
		if (relevancyScores != null)
			iter = relevancyScores.iterator();

		Iterator iter2 = null;
		
		if (nodeRepoHandles != null)
			iter2 = nodeRepoHandles.iterator();

		for (int i = 0, s = nodes.size(); i < s; i++) {
			Object nodeOrOther = nodes.get(i);

			// Handle and score are taken before any continue below, so a skipped entry still
			// consumes its handle and score and later entries stay aligned.
			RepoItemHandle repoHandle = null;
			
			if (iter2 != null)
				repoHandle = (RepoItemHandle)iter2.next();

			Integer score = null;

			if (iter != null)
				score = (Integer)iter.next();

			if (nodeOrOther instanceof Exception) {
				queryResults.addException((Exception)nodeOrOther);

			} else if (nodeOrOther instanceof Folder) {
				if ("-1".equals(((Folder)nodeOrOther).getContentID()))
					queryResults.addResultRow(new ResultRow(repoHandle, null));

			} else {
				Node node = (Node)nodeOrOther;

				int itemType = 0;

				// Folder is tested first, so a node matching both kinds is reported as a folder.
				if (isFolderNode(node))
					itemType = 2;

				else if (isContentNode(node))
					itemType = 1;

				if (itemType == 0) {
					InvalidFinderException ex2 = new InvalidFinderException(ConnectorResources.COEN_MSG_ITEM_IS_INVLD, new Object[]{node.getUUID()});

					logError(ex2);
					queryResults.addException(ex2);					

				} else {
					// With native content checking, a content node becomes an error entry when its
					// native content property, on the first child if the type has one, fails
					// isGranted or cannot be read; such nodes do not count toward the maximum.
					if (checkNativeContentAccess && (itemType == 1)) {
						try {
							ContentNodeType contentNodeType = getContentNodeType(node);
		
							Node testNode = node;

							if (null != contentNodeType.getNativeContentNodeType()) {
								try {
									testNode = (Node)getChildNodes(node, "").get(0);
								} catch (IndexOutOfBoundsException ex) {
									ItemNotFoundException ex2 = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_GET_ITEM, new Object[]{node.getUUID()}, ex);

									logError(ex2);
									queryResults.addException(ex2);

									continue;	// By-pass processing of this node.
								}
							}
		
							if (!testNode.getProperty(contentNodeType.getNativeContentProperty()).isGranted(8L)) {
								ItemNotFoundException ex2 = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_GET_ITEM, new Object[]{node.getUUID()});

								logError(ex2);
								queryResults.addException(ex2);

								continue;	// By-pass processing of this node.
							}

						} catch (RepositoryException ex) {
							ItemNotFoundException ex2 = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_GET_ITEM, new Object[]{node.getUUID()}, ex);

							logError(ex2);
							queryResults.addException(ex2);

							continue;	// By-pass processing of this node.
			   			}
					}

					// Query hits and container children arrive without a handle, so one is built
					// from the node's UUID and detected type; explicit finder handles are kept as
					// given.
					if (repoHandle == null)
						repoHandle = new RepoItemHandle(_systemID, node.getUUID(), itemType);

					String[] resultRow = getResultRowValues(node, itemType, selectionPropertyNames, selectionPropertyCount, selectionPropertyDescriptions);

					ResultRow row = new ResultRow(repoHandle, resultRow);

					if (includeItemNames)
						row.setItemName(node.getName());

					if (includeMimeTypes && (itemType == 1))
						row.setMimeType(getJcrContentMetaData().getNativeContentMimeType(node, 0));

					if (score != null)
						row.setRelevancyScore(score.intValue());

					queryResults.addResultRow(row);

					matches++;

					// matches starts at 1 here, so a negative limit is never reached and every
					// entry is processed.
					if (matches == maxResults)
						break;
				}
			}
		}

		_nodesRetrieved += matches;

		return queryResults;
	}

	/**
	 * The class name is the part of the first selection name before its first dot, e.g. "A.B.c"
	 * selects class A. Null or empty names give null, and a name without a dot fails with a query
	 * or finder exception according to isQuery.
	 */
	protected ItemClass getSelectionPropertysItemClass(String[] selectionPropertyNames, boolean isQuery) throws VeniceBridgeException {
		if (selectionPropertyNames==null)
			return null;

		if (selectionPropertyNames.length==0)
			return null;

		String propName = selectionPropertyNames[0];
		int dotIdx = propName.indexOf('.');

		if (dotIdx == -1) {
			VeniceBridgeException ex = null;

			if (isQuery)
				ex = new InvalidQueryException(ConnectorResources.COEN_MSG_PROP_DESC_NOT_FOUND_FOR_PROP, new Object[]{selectionPropertyNames[0]});
			else
				ex = new InvalidFinderException(ConnectorResources.COEN_MSG_PROP_DESC_NOT_FOUND_FOR_PROP, new Object[]{selectionPropertyNames[0]});

			logError(ex);
			throw ex;
		}

		return getItemClass(propName.substring(0, dotIdx));
	}

	/**
	 * Every name must start with the class name and a dot and be a known description of that
	 * class, so one result can only select properties of a single class; the result follows the
	 * order of the names. itemClass is read only after the empty checks, matching the null the
	 * previous method returns for no names.
	 */
	protected java.util.List getSelectionPropertyDescriptions(String[] selectionPropertyNames, ItemClass itemClass, boolean isQuery) throws VeniceBridgeException {
		java.util.List pds = new java.util.LinkedList();

		if (selectionPropertyNames==null)
			return pds;

		if (selectionPropertyNames.length==0)
			return pds;

		String testStr = itemClass.getName() + ".";

		for (int i = 0; i < selectionPropertyNames.length; i++) {
			String name = selectionPropertyNames[i];

			if (!name.startsWith(testStr)) {
				VeniceBridgeException ex = null;

				if (isQuery)
					ex = new InvalidQueryException(ConnectorResources.COEN_MSG_PROP_DESC_NOT_FOUND_FOR_PROP, new Object[]{name});
				else
					ex = new InvalidFinderException(ConnectorResources.COEN_MSG_PROP_DESC_NOT_FOUND_FOR_PROP, new Object[]{name});

				logError(ex);
				throw ex;
			}

			PropertyDescription pd = itemClass.getPropertyDescriptionByName(name);

			if (pd==null) {
				VeniceBridgeException ex = null;

				if (isQuery)
					ex = new InvalidQueryException(ConnectorResources.COEN_MSG_PROP_DESC_NOT_FOUND_FOR_PROP, new Object[]{name});
				else
					ex = new InvalidFinderException(ConnectorResources.COEN_MSG_PROP_DESC_NOT_FOUND_FOR_PROP, new Object[]{name});

				logError(ex);
				throw ex;
			}

			pds.add(pd);
		}

		return pds;
	}

	/**
	 * Data types in the same order as the descriptions, giving the result's column types.
	 */
	protected int[] getSelectionPropertyDataTypes(java.util.List propertyDescriptions) {
		int[] propertyDataTypes = new int[propertyDescriptions.size()];

		int i = 0;
		
		for (Iterator iter = propertyDescriptions.iterator(); iter.hasNext(); i++)
			propertyDataTypes[i] = ((PropertyDescription)iter.next()).getDataType();

		return propertyDataTypes;
	}

	/**
	 * Reads only the selected descriptions from the node, then for each of the first
	 * selectionPropertyCount names finds the property with that name; the names array must hold at
	 * least that many entries. Multiple values are joined with ", " and a null value adds nothing
	 * but keeps its separator: a, null, c gives "a, , c". A name without a property gives an empty
	 * string, and a count of 0 gives a null row.
	 */
	protected String[] getResultRowValues(Node node, int itemType, String[] selectionPropertyNames, int selectionPropertyCount, java.util.List selectionPropertyDescriptions) throws RepositoryException, VeniceBridgeException {
		String[] resultRow = null;

		if (selectionPropertyCount > 0) {
			resultRow = new String[selectionPropertyCount];

			java.util.List properties = null;

			if (itemType == 2)
				properties = getContentPropertiesForFolder(node, selectionPropertyDescriptions);
			else
				properties = getContentPropertiesForContent(node, "", selectionPropertyDescriptions);

			for (int i = 0; i < selectionPropertyCount; i++) {
				String selectionPropertyName = selectionPropertyNames[i];

				boolean valueFound = false;

				for (Iterator iter = properties.iterator(); iter.hasNext();) {
					com.tallalin.vbr.client.Property property = (com.tallalin.vbr.client.Property)iter.next();

					if (property.getName().equals(selectionPropertyName)) {
						valueFound = true;

						StringBuffer value = new StringBuffer();

						String[] values = property.getValues();

						for (int k = 0, l2 = values.length; k < l2; k++) {
							String vv = values[k];

							if (vv != null)
								value.append(vv);

							if (k + 1 < l2)
								value.append(", ");
						}

						resultRow[i] = value.toString();

						break;
					}
				}

				if (!valueFound)
					resultRow[i] = "";
			}
		}

		return resultRow;
	}

	/**
	 * With resolved roots, the node must be a root or lie under one, judged by RootNode ancestry
	 * rather than by path. Otherwise its path must start with the base path, which here has no
	 * trailing slash added, unlike in isNodeRootNode and getCEPath; a null path or base path gives
	 * false.
	 */
	protected boolean nodeIsInValidRoot(Node node) throws RepositoryException {
		java.util.Collection rootNodes = getRootNodes();

		if (rootNodes.size() > 0) {
			Iterator iter = rootNodes.iterator();
			
			while (iter.hasNext()) {
				Node rootNode = (Node)iter.next();
				
				if (new RootNode(rootNode).contains(node))
					return true;
			}
		} else {
			String nodePath = node.getPath();
			String basePath = getJcrContentMetaData().getBasePath();
	
			if ((null != nodePath) && (null != basePath))
				if (nodePath.startsWith(basePath))
					return true;
		}

		return false;
	}

	/**
	 * @return the bridge instance id
	 */
	protected long getBridgeInstanceID() {
		return _bridgeInstanceID;
	}

	/**
	 * Group, user and token lookups are passed to the security helper after the login check.
	 */
	public String[] getGroupList() throws NotLoggedOnException, PermissionDeniedException, VeniceBridgeException {
		verifyLoggedOn();

		return getJcrRepositorySecurity().getGroupList();
	}

	public String[] getUserList() throws NotLoggedOnException, PermissionDeniedException, VeniceBridgeException {
		verifyLoggedOn();

		return getJcrRepositorySecurity().getUserList();
	}

	public String[] getReadAccessTokensForUser(String userName) throws VeniceBridgeException, NotLoggedOnException, PermissionDeniedException, UserNotFoundException {
		verifyLoggedOn();

		return getJcrRepositorySecurity().getReadAccessTokensForUser(userName);
	}

	/**
	 * Logs the full stack trace through DebugLog at level 2 under this bridge's instance ID.
	 */
	protected void logWarning(Throwable throwable) {
		String message = "Exception Details : " + StringUtils.getStackTrace(throwable); //$NON-NLS-1$

		DebugLog.log(_bridgeInstanceID, getClass(), 2, message);
	}


	/**
	 * Configured content node type: a base type, an optional native content
	 * child node type and the property holding the native content.
	 */
	
	class ContentNodeType 
	{
		/**
		 * Configured base node type name; nodes of this type or its subtypes are treated as this
		 * content kind.
		 */
		protected String _baseType = null;

		// Only set when the native content is stored in child nodes of this type.
		protected String _nativeContentType = null;

		/**
		 * Name of the property holding native content, read from the base node or from its child
		 * nodes depending on _nativeContentType.
		 */
		protected String _nativeContentProperty = null;

		/**
		 * Creates a type whose native content property is on the base node.
		 */
		public ContentNodeType(String contentNodeBaseType, String contentNodeContentProperty) {
			this(contentNodeBaseType, null, contentNodeContentProperty);
		}

		/**
		 * Creates a type whose native content property is on child nodes of the given type.
		 */
		public ContentNodeType(String contentNodeBaseType, String contentNodeContentType, String contentNodeContentProperty) {
			_baseType = contentNodeBaseType;
			_nativeContentType = contentNodeContentType;
			_nativeContentProperty = contentNodeContentProperty;
		}

		/**
		 * @return Returns the baseType.
		 */
		public String getBaseType() {
			return _baseType;
		}

		/**
		 * @param baseType The baseType to set.
		 */
		public void setBaseType(String baseType) {
			_baseType = baseType;
		}
		
		/**
		 * @return Returns the contentProperty.
		 */
		public String getNativeContentProperty() {
			return _nativeContentProperty;
		}

		/**
		 * @param contentProperty The contentProperty to set.
		 */
		public void setNativeContentProperty(String contentProperty) {
			_nativeContentProperty = contentProperty;
		}
		
		/**
		 * @return Returns the contentType.
		 */
		public String getNativeContentType() {
			return _nativeContentType;
		}

		/**
		 * @param contentType The contentType to set.
		 */
		public void setNativeContentType(String contentType) {
			_nativeContentType = contentType;
		}

		/**
		 * As an inner class it resolves names through the enclosing bridge's workspace, so it
		 * needs a logged-on session; a null name gives null.
		 */
		public NodeType getBaseNodeType() throws NoSuchNodeTypeException, RepositoryException {
			if (_baseType == null) 
				return null;

			return getWorkspace().getNodeTypeManager().getNodeType(_baseType);
		}

		/**
		 * Null when native content lives on the base node; getNativeContentStream and buildResults
		 * test this to decide whether to read the first child.
		 */
		public NodeType getNativeContentNodeType() throws NoSuchNodeTypeException, RepositoryException {
			if (_nativeContentType == null)
				return null;

			return getWorkspace().getNodeTypeManager().getNodeType(_nativeContentType);
		}

		/**
		 * Formats as base.child.property, or base.property without a child type.
		 */
		public String toString() {
			StringBuffer buffer = new StringBuffer();

			buffer.append(_baseType);
			buffer.append('.');

			if (_nativeContentType != null) {
				buffer.append(_nativeContentType);
				buffer.append('.');
			}

			buffer.append(_nativeContentProperty);

			return buffer.toString();
		}
	}

	/**
	 * Snapshot of a root node's depth and UUID, used by nodeIsInValidRoot to test containment by
	 * ancestry instead of by path.
	 */
	public class RootNode {
		private int _depth;
		private String _uuid;

		public RootNode(Node node) {
			_depth = node.getDepth();
			_uuid = node.getUUID();
		}

		/**
		 * Looks the root up again by UUID in the current workspace.
		 */
		public Node getNode() throws RepositoryException {
			return getWorkspace().getNodeByUuid(_uuid);
		}

		public String toString() {
			return _uuid;
		}

		/**
		 * True when the node is the root itself, or is deeper and its ancestor at the root's depth
		 * has the root's UUID; a root at depth 2 and a node at depth 4 compare the node's depth-2
		 * ancestor. A node shallower than the root is never contained.
		 */
		public boolean contains(Node node) throws RepositoryException {
			int targetNodeDepth = node.getDepth();
			String targetNodeUUID = node.getUUID();
			
			if ((_depth == targetNodeDepth) && _uuid.equals(targetNodeUUID))
				return true;

			if (_depth < targetNodeDepth) {
				Item item = node.getAncestor(_depth);
				
				if (item.isNode() && _uuid.equals(((Node)item).getUUID()))
					return true;
			}

			return false;
		}
	}
}
