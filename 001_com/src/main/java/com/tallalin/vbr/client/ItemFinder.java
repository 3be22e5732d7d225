package com.tallalin.vbr.client;

import java.io.Serializable;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An ItemFinder is a Venice Bridge search definition used for searching
 * for Content or Folder items that exist in the repository.  The ItemFinder can
 * be run against the entire repository system to which it is bound 
 * or it can be limited to a specific collection.  Using an ItemFinder
 * assumes that you are extremely familiar with the system to which you are 
 * connected.  In general, you can use the less complex ContentFinder or FolderFinder
 * classes to find specific Content and Folder items.  However, the ItemFinder
 * object can search for any item. 
 * <p class="XMLHeading">
 * Repository XML File Schema 
 * </p>
 * <p class="spacer">
 * </p>
 * <p class="important">
 * <b>Important (please read):</b>
 * </p>
 * <p class="spacer">
 * </p>
 * <p>
 * The current structure of the schema makes it difficult to extend without breaking
 * the current format for extending an existing repository configuration that
 * defines only a file system.  Since the file system implementation is 
 * assumed as the default and is part of the core repository interface definition,
 * the schema must be slightly different for the file system configuration than
 * for the new types of configurations (e.g., documentum, filenet, etc.).  However,
 * both schemas will be given below -- the original schema that supports the
 * original format expected by clients using previous versions of Venice Bridge
 * and the newer schema.
 * </p>
 * <p class="spacer">
 * <p>
 * <b>Original Schema -- Used for File System Configuration Demos</b>
 * </p>
 * <p class="spacer">
 * </p>
 * <pre class="sampleCode">
 *     &lt;?xml version="1.0" encoding="UTF-8"?&gt;
 *     &lt;xs:schema targetNamespace="http://www.tallalin.com/vbrItemFinder"
 *                elementFormDefault="qualified"
 *                attributeFormDefault="qualified"
 *                xmlns:xs="http://www.w3.org/2001/XMLSchema"
 *                xmlns:if="http://www.tallalin.com/vbrItemFinder"&gt;
 *     
 *     <xs:element name="itemFinder">
 *           <xs:complexType >
 *              <xs:sequence>
 *                 <xs:element ref="if:repository"/>
 *                 <xs:element ref="if:selection"/>
 *                 <xs:element ref="if:criteria"/>
 *           
 *              </xs:sequence>
 *          </xs:complexType>
 *       </xs:element>
 *       
 *       <xs:element name="repository">
 *         <xs:complexType>
 *          <xs:attribute name="filesystemRootPath" type="xs:string" use="required"/>
 *         </xs:complexType>
 *        </xs:element>
 *       
 *        <xs:element name="selection">
 *           <xs:complexType>
 *           <xs:sequence>
 *              <xs:element maxOccurs="unbounded" ref="if:property"/>
 *           </xs:sequence>
 *           <xs:attribute name="dataMap" type="xs:string" use="required"/>
 *           <xs:attribute name="maxResults" type="xs:int" use="required"/>
 *           <xs:attribute name="includeMimeType" type="xs:boolean" use="optional"/>
 *           <xs:attribute name="includeName" type="xs:boolean" use="optional"/>
 *           </xs:complexType>
 *        </xs:element>
 *       
 *        <xs:element name="property">
 *           <xs:complexType>
 *           <xs:attribute name="name" type="xs:string" use="required"/>
 *           </xs:complexType>
 *        </xs:element>
 *       
 *        <xs:element name="criteria">
 *          <xs:complexType>
 *           <xs:sequence>
 *              <xs:element maxOccurs="1" minOccurs="0" ref="if:container"/>
 *              <xs:element maxOccurs="unbounded" minOccurs="0" ref="if:handle"/>
 *           </xs:sequence>
 *          </xs:complexType>
 *        </xs:element>
 *       
 *        <xs:element name="container">
 *           <xs:complexType>
 *           <xs:attribute name="urn" type="xs:string" use="required"/>
 *           </xs:complexType>
 *        </xs:element>
 *       
 *        <xs:element name="handle">
 *           <xs:complexType>
 *           <xs:attribute name="urn" type="xs:string" use="required"/>
 *           </xs:complexType>
 *        </xs:element>
 *     
 *    </xs:schema>
 * </pre> 
 * <p class="spacer">
 * </p>
 * <p><b>Newer Schema -- Used by new repositories like Documentum/FileNet connectors</b>
 * </p>
 * <p class="spacer">
 * </p>
 * <pre class="sampleCode">
 &lt;?xml version="1.0" encoding="UTF-8"?&gt;
 &lt;xs:schema targetNamespace="http://www.tallalin.com/vbrItemFinder"
            elementFormDefault="qualified"
            attributeFormDefault="qualified"
            xmlns:xs="http://www.w3.org/2001/XMLSchema"
            xmlns:if="http://www.tallalin.com/vbrItemFinder"&gt;
  &lt;xs:element name="itemFinder"&gt;
  	&lt;xs:complexType &gt;
      &lt;xs:sequence&gt;
        &lt;xs:element ref="if:repositories"/&gt;
        &lt;xs:element ref="if:selection"/&gt;
        &lt;xs:element ref="if:criteria"/&gt;
      &lt;/xs:sequence&gt;
    &lt;/xs:complexType&gt;
  &lt;/xs:element&gt;
  
  &lt;xs:element name="repositories"&gt;
  	&lt;xs:complexType&gt;
  	  &lt;xs:sequence&gt;
      	&lt;xs:element maxOccurs="unbounded" ref="if:repository"/&gt;
      &lt;/xs:sequence&gt;
  	&lt;/xs:complexType&gt;
  &lt;/xs:element&gt;
  
  &lt;xs:element name="repository"&gt;
  	&lt;xs:complexType&gt;
  	  &lt;xs:attribute name="name" type="xs:string" use="required"/&gt;
  	  &lt;xs:attribute name="filesystemRootPath" type="xs:string" use="optional"/&gt;
  	&lt;/xs:complexType&gt;
  &lt;/xs:element&gt;
  
  &lt;xs:element name="selection"&gt;
  	&lt;xs:complexType&gt;
      &lt;xs:sequence&gt;
        &lt;xs:element maxOccurs="unbounded" ref="if:property"/&gt;
      &lt;/xs:sequence&gt;
      &lt;xs:attribute name="dataMap" type="xs:string" use="required"/&gt;
      &lt;xs:attribute name="maxResults" type="xs:int" use="required"/&gt;
      &lt;xs:attribute name="includeMimeType" type="xs:boolean" use="optional"/&gt;
      &lt;xs:attribute name="includeName" type="xs:boolean" use="optional"/&gt;
    &lt;/xs:complexType&gt;
  &lt;/xs:element&gt;
  
  &lt;xs:element name="property"&gt;
  	&lt;xs:complexType&gt;
  	  &lt;xs:attribute name="name" type="xs:string" use="required"/&gt;
  	&lt;/xs:complexType&gt;
  &lt;/xs:element&gt;
  
  &lt;xs:element name="criteria"&gt;
  	&lt;xs:complexType&gt;
      &lt;xs:sequence&gt;
        &lt;xs:element minOccurs="0" maxOccurs="1" ref="if:container"/&gt;
        &lt;xs:element minOccurs="0" maxOccurs="unbounded" ref="if:handle"/&gt;
      &lt;/xs:sequence&gt;
    &lt;/xs:complexType&gt;
  &lt;/xs:element&gt;
  
  &lt;xs:element name="container"&gt;
  	&lt;xs:complexType&gt;
  	  &lt;xs:attribute name="urn" type="xs:string" use="required"/&gt;
  	  &lt;xs:attribute name="repositoryName" type="xs:string" use="required"/&gt;
  	&lt;/xs:complexType&gt;
  &lt;/xs:element&gt;
  
  &lt;xs:element name="handle"&gt;
  	&lt;xs:complexType&gt;
  	  &lt;xs:attribute name="urn" type="xs:string" use="required"/&gt;
  	&lt;/xs:complexType&gt;
  &lt;/xs:element&gt;
&lt;/xs:schema&gt;
 * </pre>
 * <p class="spacer">
 * </p>
 * <p class="XMLHeading">
 * Sample XML for File System Connector
 * </p>
 * <p><b>Here is a sample XML ItemFinder file (original schema):</b></p>
 * <p class="spacer">
 * </p>
 * <p class="sampleCode">
 * &lt;?xml version="1.0" encoding="UTF-8"?><br>
 * &lt;if:itemFinder xmlns:if="http://www.tallalin.com/vbrItemFinder"&gt;<br>
 * &nbsp;   &lt;if:repository filesystemRootPath="/temp/ItemStore_vbr_v3_5_sql Server 2000_fileRepo"/&gt;<br>
 * &nbsp;   &lt;if:selection dataMap="Default" maxResults="50"&gt;<br>
 * &nbsp;      &lt;if:property name="Creator"/&gt;<br>
 * &nbsp;      &lt;if:property name="ClassID"/&gt;<br>
 * &nbsp;      &lt;if:property name="Created"/&gt;<br>
 * &nbsp;      &lt;if:property name="ModifyUser"/&gt;<br>
 * &nbsp;      &lt;if:property name="MimeType"/&gt;<br>
 * &nbsp;   &lt;/if:selection&gt;<br>
 * &nbsp;   &lt;if:criteria&gt;<br>
 * &nbsp;      &lt;if:container urn="urn:oid:3900001.1.1=host=1013545452:1"/&gt;<br>
 * &nbsp;      &lt;if:handle urn="urn:oid:3900001.1.0=host=1013545455:1"/><br>
 * &nbsp;      &lt;if:handle urn="urn:oid:3900001.1.0=host=1013545455:4"/><br>
 * &nbsp;      &lt;if:handle urn="urn:oid:3900001.1.0=host=1013545455:5"/><br>
 * &nbsp;      &lt;if:handle urn="urn:oid:3900001.1.0=host=1013545455:6"/><br>
 * &nbsp;      &lt;if:handle urn="urn:oid:3900001.1.0=host=1013545455:7"/><br>
 * &nbsp;      &lt;if:handle urn="urn:oid:3900001.1.0=host=1013545455:8"/><br>
 * &nbsp;   &lt;/if:criteria&gt;<br>
 * &lt;/if:itemFinder&gt;<br>
 * </p>
 * <p class="spacer">
 * </p>
 * <p class="XMLHeading">
 * Sample XML for Documentum Connector
 * </p>
 * <p><b>Here is a sample XML ItemFinder file (newer schema):</b></p>
 * <p class="spacer">
 * </p>
 * <p class="sampleCode">
 * &lt;?xml version="1.0" encoding="UTF-8"?><br>
 * &lt;vbr_if:itemFinder xmlns:vbr_if="http://www.tallalin.com/vbrItemFinder"><br>
 * &nbsp;&nbsp;&lt;vbr_if:repositories><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;vbr_if:repository name="ISDMN5" /><br>
 * &nbsp;&nbsp;&lt;/vbr_if:repositories><br>
 * &nbsp;&nbsp;&lt;vbr_if:selection dataMap="Default" maxResults="100" includeMimeType="true" includeName="true"><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;vbr_if:property name="Creator" /><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;vbr_if:property name="ClassID" /><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;vbr_if:property name="Created" /><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;vbr_if:property name="ModifyUser" /><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;vbr_if:property name="MimeType" /><br>
 * &nbsp;&nbsp;&lt;/vbr_if:selection><br>
 * &nbsp;&nbsp;&lt;vbr_if:criteria><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;vbr_if:container urn="urn:oid:3900001.1.4=isdmn5=f6015807-62ecc6d5-800a50rty-2d730104-f6015807:4dcc41e448a229a-contents" repositoryName="ISDMN5" /><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;vbr_if:handle urn="urn:oid:3900001.1.0=isdmn5=f6015807-62ecc6d5-800a50rty-261301041:fb4015807-1c376f1c-b5eb0c98b-0b10010a:1" /><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;vbr_if:handle urn="urn:oid:3900001.1.0=isdmn5=f6015807-62ecc6d5-800a50rty-261301041:fb4015807-2f26a398-b7b3fd0e-bd4b0f10:2" /><br>
 * &nbsp;&nbsp;&lt;/vbr_if:criteria><br>
 * &lt;/vbr_if:itemFinder><br>
 * </p>
 * 
 * @see ContentDescriptor
 * @see Content
 * @see Folder
 * @see ContentFinder
 * @see FolderFinder
 * @see SimpleResultSet
 * @see VBRUtil
 * 
 */
public class ItemFinder
    implements Serializable
{

	/**
	 * Kept fixed so finders serialized across the RMI connection still deserialize on the other
	 * side; change it only together with every peer.
	 */
	static final long serialVersionUID = -1184689757284828791L;
	
    // DOM generation and parsing constants.
    //
    protected static final String TO_XML_COMMENT = "XML generated by IBM DB2 Information Integrator Content Edition";
    protected static final String NAMESPACE_PREFIX = "xmlns";

    protected static final String SCHEMA_INSTANCE_PREFIX = "xsi";
    protected static final String SCHEMA_INSTANCE_NAMESPACE = NAMESPACE_PREFIX + ":" + SCHEMA_INSTANCE_PREFIX;
    protected static final String SCHEMA_INSTANCE_URI = "http://www.w3.org/2000/10/XMLSchema-instance";
    /**
     * Resolves to "xsi:schemaLocation", so it needs the "xsi" declaration added next to it to stay
     * well-formed under a namespace-aware parser.
     */
    protected static final String SCHEMA_INSTANCE_LOCATION = SCHEMA_INSTANCE_PREFIX + ":" + "schemaLocation";
	
	protected static final String TO_XML_NAMESPACE_PREFIX = "vbr_if";
	/**
	 * Resolves to "xmlns:vbr_if"; every element name below uses the same "vbr_if" prefix, so
	 * changing the prefix here changes all of them.
	 */
	protected static final String TO_XML_NAMESPACE = NAMESPACE_PREFIX + ":" + TO_XML_NAMESPACE_PREFIX;
	/**
	 * Written unchanged as the xsi:schemaLocation value on the root element.
	 */
	protected static final String TO_XML_NAMESPACE_SCHEMA = "http://www.tallalin.com/xml/vbrItemFinder.xsd file:vbrItemFinder.xsd";
	protected static final String TO_XML_NAMESPACE_URI = "http://www.tallalin.com/vbrItemFinder";
	
	// item finder 
	protected static final String TO_XML_ITEM_FINDER = TO_XML_NAMESPACE_PREFIX + ":" + "itemFinder";
	
	// repository 
    protected static final String TO_XML_REPOSITORIES = TO_XML_NAMESPACE_PREFIX + ":" + "repositories";
    /**
     * Qualified names such as "vbr_if:repository"; they are passed to createElementNS together
     * with TO_XML_NAMESPACE_URI.
     */
    protected static final String TO_XML_REPOSITORY = TO_XML_NAMESPACE_PREFIX + ":" + "repository";
    
	// selection
	protected static final String TO_XML_SELECTION = TO_XML_NAMESPACE_PREFIX + ":" + "selection";
	
	// criteria
	protected static final String TO_XML_CRITERIA = TO_XML_NAMESPACE_PREFIX + ":" + "criteria";
	
	// property
	protected static final String TO_XML_PROPERTY = TO_XML_NAMESPACE_PREFIX + ":" + "property";
	
	// container
	protected static final String TO_XML_CONTAINER = TO_XML_NAMESPACE_PREFIX + ":" + "container";

	// handle
	protected static final String TO_XML_HANDLE = TO_XML_NAMESPACE_PREFIX + ":" + "handle";

	// ID
	protected static final String TO_XML_URN = "urn";
	
	// selection
	protected static final String TO_XML_DATA_MAP = "dataMap";
	/**
	 * This is the include-item-names flag attribute, not the "name" attribute of repository or
	 * property elements.
	 */
	protected static final String TO_XML_NAME = "includeName";
	protected static final String TO_XML_MIME_TYPE = "includeMimeType";
	protected static final String TO_XML_MAX_RESULTS = "maxResults";
	
	// property
    protected static final String TO_XML_PROP_NAME = "name";
	
	// repositories
	protected static final String TO_XML_REPO_NAME = "name";
	
	// container
	protected static final String TO_XML_REPOSITORY_NAME = "repositoryName";

	/**
	 * Defaults: no logon ID, maxResults 0 (no limit), and both include flags on until a setter
	 * changes them.
	 */
	private String _logonID = null;
	private int _maxResults = 0;
	private boolean _includeMimeTypes = true;
	private boolean _includeItemNames = true;
	/** Whether the bridges check the user's access to each found item's native content. */
	private boolean _checkNativeContentAccess = false;

	/**
	 * addSelectionProperty and setSelectionProperties append to both lists at the same index, so
	 * entry i here is the mapped form of entry i in _originalPropertyList.
	 */
	private Vector _propertyList = new Vector(); // Resolved (physical) property list
	/**
	 * Logical names exactly as the caller gave them; setDataMapInUse rebuilds _propertyList from
	 * this list.
	 */
	private Vector _originalPropertyList = new Vector(); // Original (logical) property list

	// The item list is the list of items from which the
	// ItemFinder uses to search for other items. An example
	// of a list of items would be like saying search across
	// all items in the repository for a particular set of
	// content items that have a particular set of properties.
	// The resulting items to be searched across along with
	// their particular properties that we are searching on
	// are stored in the item list.
	private Vector _itemList = new Vector();

	// The search container handle is a single repository
	// handle that points to a specific collection of items
	// in a particular repository.  Think of this parameter
	// as being analogous to a SQL SELECT statement.
	private RepoItemHandle _searchContainerHandle = null;

	// The data map is the name of the property mapping to
	// use when interpreting property names.  If the data map
	// is not specified by the application that created the
	// item finder, then it is set by the system to be the 
	// data map that is currently being used by the repository.
	// The presence of a populated data map object indicates
	// that the corresponding data map name is not null.
	private transient DataMap _dataMap = null;
	/**
	 * _dataMap is transient, so this name is what crosses serialization; refresh() uses it to
	 * fetch the map again.
	 */
	private String _dataMapName = null;
    
	// The repository must contain the name of the repository that
	// the item finder is bound to.
	private transient Repository _repository = null;
	/**
	 * _repository is transient; this ID is what identifies the repository after deserialization
	 * and what setDataMapInUse checks maps against.
	 */
	private String _repositoryName = null;

	/**
	 * Nothing is bound here; execute() needs a logon ID, so call setRepository or setLogonID
	 * first.
	 */
	public ItemFinder()
	{
	}

	/**
	 * Copies settings from another finder. The lists and the search container are not shared, but
	 * the handle objects inside them are the same instances.
	 */
	public ItemFinder(ItemFinder finder)
	{
		// The repository ID must be set before setDataMapInUse, which rejects any map whose system
		// ID differs from getRepositoryID().
		setLogonID(finder.getLogonID());
		_repository = finder.getRepository();
		_repositoryName = finder.getRepositoryID();
		try
		{
		    // A null result (no map and no repository on the source) simply clears the data map
		    // here.
		    setDataMapInUse(finder.getDataMapInUse());
		}
		catch (Exception e) {
			// The data map comes from a finder bound to the same
			// repository, so this is not expected to fail.  But we'll
			// wrap it up and send it to them -- just in case.
	    	throw new VeniceBridgeRuntimeException(
				"Unable to set data from previous ItemFinder. " + e);
	    }
		setMaxResults( finder.getMaxResults() );

		// getSelectionCriteriaHandles returns a fresh array or null, and null yields an empty
		// list.
		setSelectionCriteriaHandles( finder.getSelectionCriteriaHandles() );
		setSearchContainer( finder.getSearchContainer() );
		// getResultColumnNames returns the source's logical names, so they become this copy's
		// original list. The resolved names are copied as they are, since a deserialized source
		// has no data map to map them with again.
		setSelectionProperties(finder.getResultColumnNames());
		_propertyList = new Vector(finder._propertyList);
		setIncludeMimeTypes(finder.getIncludeMimeTypes());
		setCheckNativeContentAccess(finder.getCheckNativeContentAccess());
		setIncludeItemNames(finder.getIncludeItemNames());
	}
	
	/** 
	 * This is a package level constructor that a Repository must use to
	 * bind an ItemFinder to itself. 
	 */
	ItemFinder(Repository nrepo)
	{
		// The field is assigned before the check, so a null argument leaves _repository null while
		// _repositoryName and _logonID keep their previous values.
		_repository = nrepo;

		if (_repository == null)
		{
			throw new VeniceBridgeRuntimeException("Attempt to create a ContentFinder with a null Repository");
		}
		else
		{
			// The repository's system ID, not its local one; DataMap.getSystemID() is compared
			// against this value.
			_repositoryName = _repository.getSystemID(); // not local system ID
			_logonID = _repository.getLogonID();
		}
	}

	/**
	 * Set a new repository to be used by the ContentFinder.
	 * 
	 */
	public void setRepository( Repository nrepo )
	{
		// Same rule as the package constructor: a null argument clears _repository and then
		// throws, leaving the name and logon ID unchanged.
		_repository = nrepo;

	    if (_repository == null)
	    {
	    	throw new VeniceBridgeRuntimeException("Attempt to create a ContentFinder with a null Repository");
	    }
	    else
	    {
	    	_repositoryName = _repository.getSystemID(); // not local system id
	    	_logonID = _repository.getLogonID();
	    }
	}

	/**
	 * Add a name of a property to be filtered by the search engine.
	 * 
	 * @param propertyName name of a property to be filtered by the search engine.
	 */
	public void addSelectionProperty(String propertyName)
	{
		// Do a preliminary check of the selection property list;
		// if the object is being serialized over the RMI connection,
		// then the server-side code will do further checking.
		//
		if (propertyName == null || propertyName.trim().length() == 0)
			throw new IllegalArgumentException("Invalid property name specified: " + propertyName);
		
		// The logical name is recorded even when no data map exists, so a later setDataMapInUse
		// can remap it.
		_originalPropertyList.addElement(propertyName);
		// Mapped with the data map in use at the time of the call; names with no map element pass
		// through unchanged.
		_propertyList.addElement(getMappedName(propertyName));
	}

	/**
	 * Add a list of properties to filter for from the search engine.
	 * The string can be a comma-delimited list of property names.
	 * 
	 * @param propertyNames comma-delimited list of properties to filter from search engine.
	 */
	public void addSelectionProperties(String propertyNames)
	{
		StringTokenizer stk;
		String token;

		if (propertyNames == null)
		{
			return;
		}
		
		// Consecutive commas produce no empty tokens, and whitespace-only tokens are skipped. For
		// example, " Creator , ,ClassID" adds "Creator" and "ClassID".
		stk = new StringTokenizer(propertyNames, ",");
		while(stk.hasMoreTokens() == true)
		{
			token = stk.nextToken().trim();
			if (token.length() > 0)
			{
				addSelectionProperty(token);
			}
		}
	}
	
	/**
	 * Clear the list of selection properties.  If the search engine
	 * is executed without first setting the selection properties, 
	 * the engine does not return any values to the search results.
	 */
	public void clearSelectionProperties()
	{
		_propertyList = new Vector();
		_originalPropertyList = new Vector();
	}

	/**
	 * Execute the item finder and returns the set of items found.
	 * 
	 * @return the items that satisfy the item finder's search criteria.
	 * @exception java.rmi.RemoteException
	 * 			an error occurred while executing the item finder.
	 * @exception VeniceBridgeException
	 * 			another error occurred; most likely an internal error.
	 */
	public SimpleResultSet execute() throws RemoteException, VeniceBridgeException
	{
		// Calls on the same access-services object are serialized. The lock covers the call only
		// if getAccessServices returns the same object for the same logon ID on both calls.
		synchronized(SessionManager.getInstance().getAccessServices(getLogonID()))
		{
			return SessionManager.getInstance().getAccessServices(getLogonID()).executeFinder(this);
		}
	}

	/**
	 * Returns the data map object that will be used by the item finder when
	 * it is searching for items.
	 */
	public DataMap getDataMapInUse() {
		// An explicitly set map wins; otherwise the repository's current map; null only when
		// neither exists, in which case property names are sent unmapped.
		if (_dataMap != null) {
		    return _dataMap;
		}
		else if (_repository != null) {
			// This is the current data map the repository is using --
			// the only one the finder can use -- so just return it.
			return _repository.getDataMapInUse();
		}
		else {
			return null;
		}
	}

	/**
	 * Sets the data map to use when interpreting property names -- if any are set.
	 * 
	 * @param dataMap
	 *            the data map to use when interpreting property names.
	 */
	public void setDataMapInUse(DataMap dataMap) throws InvalidDataMapException 
	{
	    // If the user wants to clear the data map then just do it.
	    //
		if (dataMap == null) {
		    _dataMap = null;
		    _dataMapName = null;
	    }
	    else 
	    {
			// The only data map we can use is the same data map
			// the repository is currently using.  So do a quick
			// check to make sure that the repository IDs match --
			// this works since the DataMap retains the SystemID
			// field of the repository from which it was retrieved.
			if (dataMap.getSystemID().trim().equals(getRepositoryID()) == false) {
				throw new InvalidDataMapException("The data map " + dataMap.getName().trim() +
					" was retrieved from repository " + dataMap.getSystemID().trim() +
					" and attempted to be used with " +
					"a finder of repository " + this.getRepositoryID());				  
			}
			else {
				// The data map is valid, set it in use.
				_dataMap = dataMap;
				_dataMapName = dataMap.getName();
				
				// After setting the data map, we need to update the resolved property
				// list from the original selection property list values set by the user.
				// The resolved property list is the list sent to the server-side code
				// to perform its search.
				if (_originalPropertyList.size() > 0) {
				    _propertyList = new Vector();
				    
					for (int i = 0; i < _originalPropertyList.size(); i++) {
					    String oldName = (String) _originalPropertyList.elementAt(i);
					    
					    // Get the logical name to the physical name...
					    _propertyList.addElement( getMappedName(oldName) );
				    }
				}
		    }
	    }
	}
	
	/**
	 * Returns the logon ID for the user.  This is used to determine which
	 * repository and session to run the finder on in the System that
	 * the user was originally connected to.
	 * 
	 * @return the unique logon ID that identifies the Repository and System
	 * 				to which the finder belongs.
	 */
	public String getLogonID()
	{
		return _logonID;
	}

	/**
	 * Sets the logon ID for the user.  This is used to determine which
	 * repository and session to run the finder on in the System that
	 * the user was originally connected to.
	 * 
	 * @param logonID
	 *            the unique logon ID that identifies the Repository and System
	 * 				to which the finder belongs.
	 */
	public void setLogonID(String logonID)
	{
		_logonID = logonID;
	}

	// The point of this method is to allow the finders to work with different
	// data maps -- so handle it in one place.
	private String getMappedName(String origName)
	{
		// Goes through getDataMapInUse, so the repository's current map is used when none was set
		// explicitly.
		DataMap dataMap = getDataMapInUse();
		if (dataMap == null)
			return origName;

		// Locate the associated physical name based on the logical name
		DataMapElement dmElement = dataMap.getDataMapElementByName(origName);
				
		// Get the physical name from the data map element if found; otherwise,
		// use the logical name as a last resort.
		return (dmElement != null) ? dmElement.getMappedName() : origName;
	}

	/**
	 * Get the maximum number of results that the item finder 
	 * will return if the 'execute' method is called. The default
	 * is zero, which means no limit.
	 * 
	 * @return the maximum number of results that the item finder 
	 * 			will return if the 'execute' method is called.
	 */
	public int getMaxResults()
	{
		return _maxResults;
	}

	/**
	 * Set the maximum number of results that the item finder 
	 * will return if the 'execute' method is called. The default
	 * is zero, which means no limit.
	 * 
	 * @param max		the max number of results returned from calling the 'execute' method.
	 */
	public void setMaxResults( int max )
	{
		// Zero is accepted and means no limit; only negative values are rejected.
		if (max < 0) 
			{
			throw new IllegalArgumentException("MaxResults cannot be set to a negative value.");
			}

		_maxResults = max;
	}
	
	/**
	 * Returns the repository to which the item finder is
	 * bound.
	 * 
	 * @return the repository to which the item finder is
	 * 		bound.
	 */
	public Repository getRepository()
	{
		return _repository;
	}
	

	/**
	 * Get the ID that identifies this repository to which this
	 * item finder is searching.  Do not confuse this 
	 * ID with the repository ID; on some systems the two IDs
	 * could be the same while on others they would be different.
	 * 
	 * @return the ID that identifies the repository to which this
	 * 			item finder is searching.
	 */
	public String getRepositoryID() 
	{
		return _repositoryName;
	}

	/*
	 * Set the ID that identifies this repository to which this
	 * item finder is searching only if the repository is not 
	 * one associated with a Repository object.
	 * 
	 * @param repositoryID		the ID of this repository to
	 * 			which this item finder is searching.
	 */
	public void setRepositoryID( String repositoryID ) 
	{
		_repositoryName = repositoryID;
	}

	/**
	 * Add an item handle to the list of selection criteria that the 
	 * item finder uses.  The criteria becomes the items from which 
	 * the item finder will base its search.  There can be more than
	 * one selection criteria at a time.  For example:
	 * <p><b>
	 * &nbsp;&nbsp;- item_list = { A.status, B.status, C.status, D.status } </b>
	 * </p>
	 * <p class="spacer">
	 * </p>
	 * <p>
	 * Empty content items can be added to entice the item 
	 * finder to add child content (nested content items) to the search results.
	 * Here is an example of why one would want to do something like this.
	 * Say for example a query was executed against the default data 
	 * mapping interface to get a set of items -- only one of the items was 
	 * expected to be found and also there is a parent/child relationship between 
	 * it and some child items.  To ensure that the child items get added to the 
	 * folder tree, an empty item handle could be added to the item list to force
	 * a retrieval of the child items also.
	 * </p>
	 * <p class="spacer">
	 * </p>
	 * <p><b>
	 * &nbsp;&nbsp;- user can add empty content to item list to force a search </b>
	 * </p>
	 * <p class="spacer">
	 * </p>
	 * 
	 * @param handle a repository handle whose properties and nested content children 
	 * 			(if any) are useful for searching for new items to add to the search results.
	 * 
	 */
	public void addSelectionCriteria(RepoItemHandle handle)
	{
		// Handles are stored as given, without checks for duplicates or null.
		_itemList.add(handle);
	}

	/**
	 * Clear all items in the selection criteria list.
	 */
	public void clearSelectionCriteria()
	{
		// The search container counts as selection criteria, so clearing also drops it.
		_itemList.removeAllElements();
		_searchContainerHandle = null;
	}

	/**
	 * Get the array of item handles that belong to the selection criteria.
	 * 
	 * @return a set of repository item handle object that contain specific properties
	 * 			of a folder or content object, or null if there are none. 
	 * 
	 */
	public RepoItemHandle[] getSelectionCriteriaHandles()
	{
		if (_itemList.size() == 0) return null;

		RepoItemHandle[] handles = new RepoItemHandle[_itemList.size()];
		// A fresh array on each call, so changing it does not alter the finder's list.
		_itemList.copyInto(handles);

		return handles;
	}

	/**
	 * Set the selection criteria (the list of handles to use to search on).
	 */
	public void setSelectionCriteriaHandles(RepoItemHandle[] handles)
	{
		// Replaces the list instead of appending; a null argument leaves it empty.
		_itemList = new Vector();
		if (handles != null)
		{
			for (int i = 0; i < handles.length; i++)
			{
				_itemList.addElement(handles[i]);
			}
		}
	}

	/**
	 * Get the search container handle.  This handle is a single repository
	 * handle that points to a specific collection of items
	 * in a particular repository.  Think of this parameter
	 * as being analogous to a SQL SELECT statement.
	 * <p class="spacer">
	 * </p>
	 * <p>
	 * In normal situations the system does not need to the return
	 * the search container for the data, but there may be some
	 * instances when the repository knows about the collection that was 
	 * searched across.  This particular object is populated
	 * if the actual object still exists (has not been deleted) and
	 * if the repository was able to return a locator that the 
	 * system can use as a reference to the object.   
	 * </p>
	 * 
	 * @return the handle to the search container if the search 
	 * 			container still exists and if the repository returned
	 * 			a locator that can be used to reference the object;
	 * 			otherwise null.
	 * 
	 */
	public RepoItemHandle getSearchContainer()
	{
		return _searchContainerHandle;
	}

	/**
	 * Set the search container for the item finder.  This handle is a single repository
	 * handle that points to a specific collection of items
	 * in a particular repository.  Think of this parameter
	 * as being analogous to a SQL SELECT statement.
	 * <p class="spacer">
	 * </p>
	 * <p>
	 * In normal situations the system does not need to the return
	 * the search container for the data, but there may be some
	 * instances when the repository knows about the collection that was 
	 * searched across.  This particular object is populated
	 * if the actual object still exists (has not been deleted) and
	 * if the repository was able to return a locator that the 
	 * system can use as a reference to the object.   
	 * </p>
	 * 
	 * @param nhandle the handle to the search container 
	 * 
	 */
	public void setSearchContainer(RepoItemHandle nhandle)
	{
		_searchContainerHandle = nhandle;
	}

	/**
	 * Get the names of the underlying results columns that the query will return.
	 * IMPORTANT -- the column names returned by this method are the physical
	 * column names.  The application needs to reference the system-independent
	 * logical names -- which are stored in the original property list -- so 
	 * the property list is what is returned.
	 * 
	 * @return the names of the columns that the query will return.
	 */
	public String[] getResultColumnNames()
	{
		// Returns the logical names, not the mapped ones that the other selection getters return.
		String[] propertyArray = new String[_originalPropertyList.size()];
		_originalPropertyList.copyInto(propertyArray);
		return propertyArray;
	}
	
	/**
	 * Get the number of selection properties set for the query.  In general, if this number is 0,
	 * the the query does not return any rows when it is executed.
	 * 
	 * @return the number of selection properties set for the query.
	 */
	public int getSelectionPropertyCount()
	{
		return _propertyList.size();
	}

	/**
	 * Get the selection property at the given index.
	 * 
	 * @param index		the index into the selection properties list.
	 * 
	 * @return the selection property at a given index.
	 */
	public String getSelectionProperty( int index ) throws IndexOutOfBoundsException
	{
		// With three properties, only 0 to 2 pass; the exception message is just the index.
		if ( index < 0 || index > getSelectionPropertyCount() - 1 )
		{
			throw new IndexOutOfBoundsException(new Integer( index ).toString());
		}

		// This is the resolved (mapped) name, not the one the caller added.
		return (String)_propertyList.elementAt( index );
	}

	/**
	 * Get the list of properties to filter.
	 * 
	 * @return an array of properties to filter.
	 */
	public String[] getSelectionProperties()
	{
		if ( _propertyList != null )
		{
			String[] ppropsArray = new String[ _propertyList.size() ];
			_propertyList.copyInto( ppropsArray );
			return ppropsArray;
		}
		else
		{
			return null;
		}
	}

	/**
	 * ----- SUMMARY -----
	 * Sets the list of properties to filter.  Since this is used by Venice Bridge to 
	 * remap the selection property list through its data map input object, this
	 * method should only be used by administrators and server-side code.
	 * 
	 * @param pprops	an array of properties to filter.
	 */
	public void setSelectionProperties( String[] pprops )
	{
		// A null argument leaves both lists unchanged, while an empty array clears both.
		if (pprops != null) 
		{
		    // The selection properties list must be updated
		    // with every property set because the find engine
		    // only wants the physical column names.
		    //
			_originalPropertyList = new Vector();
			_propertyList = new Vector();
			for (int i=0; i<pprops.length; i++)
			{
				_originalPropertyList.addElement(pprops[i]);
				// Mapped with the data map in use now; setDataMapInUse remaps from the logical
				// list if the map changes later.
				_propertyList.addElement(getMappedName(pprops[i]));
			}
		}
	}
	
	public String toString() {
	    String container = (_searchContainerHandle == null) ? null : _searchContainerHandle.toString();
	    RepoItemHandle[] items = getSelectionCriteriaHandles();
		Vector urnList = new Vector();
		int i;
		if (items != null)
		{
			for (i = 0; i < items.length; i++)
			{
				urnList.add(items[i].getURN());
			}
		}

		String retval = new String();
		// Handles take precedence; the container is shown only when there are no handles. For
		// example: "item_list=[urnA, urnB], propertyList=[Creator]\n".
		if (urnList.size() > 0) {
			retval += "item_list=" + urnList;
		}
		else if ((container != null) && (container.trim().length() > 0)) {
			retval += "container_items";
			retval += ", selectionContainer=" + _searchContainerHandle;
		}
		else {
			retval += "none";	
		}

		// The resolved names are printed, and the result always ends in a newline.
		retval += ", propertyList=" + _propertyList + "\n";
		return retval;
	}

	/**
	 * Returns whether the mime-type is set to be included in the
	 * output set. Default is true.
	 * 
	 * @return	whether the mime-type will be populated if requested by the item finder
	 */
	public boolean getCheckNativeContentAccess() { return _checkNativeContentAccess; }
	public void setCheckNativeContentAccess(boolean check) { _checkNativeContentAccess = check; }

	public boolean getIncludeMimeTypes()
	{
		return _includeMimeTypes;
	}

	/**
	 * Sets whether the mime-type should be included in the
	 * output set. Default is true.
	 * 
	 * @param nincludeMimeTypes flag that determines whether the mime-type is set to be included in the
	 * output set. Default is true.
	 */
	public void setIncludeMimeTypes(
		boolean nincludeMimeTypes)
	{
		_includeMimeTypes = nincludeMimeTypes;
	}

	/**
	 * Returns whether the names of the items are set to be included in the
	 * output set. Default is true.
	 * 
	 * @return whether the names of the items will be populated if requested by the item finder
	 */
	public boolean getIncludeItemNames()
	{
		return _includeItemNames;
	}

	/**
	 * Sets whether the names of the items are set to be included in the
	 * output set. Default is true.
	 * 
	 * @param nincludeItemNames flag that determines whether the names of the items are set 
	 * 			to be included in the output set.  Default is true.
	 */
	public void setIncludeItemNames(boolean nincludeItemNames)
	{
		_includeItemNames = nincludeItemNames;
	}
	
	/**
	 * ----- SUMMARY -----
	 * This API method is used to update the state of the client-side classes after
	 * they have been deserialized from a server environment.  It is typically called 
	 * when the object is re-bound to a different session or user. 
	 * 
	 * @param apiRepository the newly re-associated Repository object for the client-side object
	 * @param apiUser the newly re-associated User object for the client-side object
	 * 
	 * @throws RemoteException the re-binding of the client-side object to the server-side 
	 * 		object, the server-side object may not be able to be located or connected
	 */
	public void refresh(User apiUser, Repository apiRepository) throws InvalidRepositoryException, InvalidDataMapException, RemoteException 
	{
		// A null repository fails here with a NullPointerException before any field other than
		// _repository changes. _repositoryName is not updated.
		_repository = apiRepository;
		_logonID = _repository.getLogonID();
        
		// Update all fields that are already set along with updating the parameters
		// that were initialized from the parameter object.  These parameters match the
		// system ID of the Repository from which this finder is bound to, so we can
		// just restore the data map to the same one that the repository is using since
		// this is the only possible data map that can be set as the finder's data map.
		if (_dataMapName != null) {
		
			// Rebuilt from the serialized name because _dataMap is transient. The resolved
			// property list is not re-mapped here.
			_dataMap = apiRepository.getDataMapByName(_dataMapName);
		}
	}

	/**
	 * ----- SUMMARY -----
	 * This API method will generate an XML document from
	 * the current object and all of its settings.  The format of the 
	 * XML document should be in a format that can be successfully parsed
	 * to re-generate the item finder object.
	 * 
	 * @return an XML document representing the repository object.
	 * @throws XMLOutputException an error occurred while generating the XML document.
	 * @see ItemFinder#toXML()
	 * 
	 */
	public Document toDOM() throws XMLOutputException {

		Document document;
		
		try {
			// Create instance of DOM Document
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed because every element is built with createElementNS.
			documentBuilderFactory.setNamespaceAware( true );
			documentBuilderFactory.setValidating( false );

			document = ( documentBuilderFactory.newDocumentBuilder() ).newDocument();

			// Delegate work of populating the document to the overloaded version of toDOM 
			toDOM( document );
			
			// attach the schema file -- so that it's automatically picked up by the parser
			Element root = document.getDocumentElement();
			root.setAttribute( SCHEMA_INSTANCE_LOCATION, TO_XML_NAMESPACE_SCHEMA );
			// Set as a plain attribute so the "xsi" prefix used by schemaLocation is declared on
			// the same element.
			root.setAttribute( SCHEMA_INSTANCE_NAMESPACE, SCHEMA_INSTANCE_URI );
		}
		catch ( ParserConfigurationException e ) {
			throw new XMLOutputException( e.getClass().getName() + " " + e.getMessage(), e );
		}

		return document;
	}

	/**
	 * ----- SUMMARY -----
	 * This API method will populate a document or element node with the XML 
	 * representation of the current object.  Similar to the toDOM method that creates
	 * a complete document, the format must be in a format that can be 
	 * successfully parsed to re-generate the item finder.
	 * 
	 * @param node the XML document or element node to append generated XML document information to.
	 * @return the XML element that represents this object.
	 * @throws XMLOutputException the node is null or has no owner document, or
	 * 			an error occurred while generating the XML document.
	 */
	public Node toDOM(Node node) throws XMLOutputException {

		Document document = null;

		// Validate the passed-in arguments.  If they are not valid,
		// then we won't be able to generate the XML document.
		if (node == null) {
			// Neither case returns normally: both a null node and an orphan non-document node
			// throw.
			throw new XMLOutputException("ItemFinder.toDOM(node) - assertion failed, the specified node is null");
		}
		else if (node instanceof Document) {
			// A Document is appended to directly, and DOM allows it only one element child, so a
			// second call on the same document fails when the root is appended.
			document = (Document)node;
		}
		else {
			// Try to save them by using the node's owner document,
			// but if the node truly doesn't have one, then they'll
			// get what they deserve.
			document = node.getOwnerDocument();

			if (document == null) {
				throw new XMLOutputException("ItemFinder.toDOM(node) - assertion failed, " +
				"the owner document could not be retrieved from the node");
			}
		}
	
		// Add a comment to the node that is passed in -- it
		// tells the end-user that this type of document was generated
		// by Venice Bridge, so they don't get too confused when
		// they read the XML over.
		node.appendChild( document.createComment( TO_XML_COMMENT ) );

		// Create the element and make it the new root of the document.
		Element newRoot;
		
		// The qualified name is "vbr_if:itemFinder"; the next line declares that prefix on it so
		// the children inherit it.
		newRoot = (Element) document.createElementNS( TO_XML_NAMESPACE_URI, TO_XML_ITEM_FINDER );
		newRoot.setAttribute( TO_XML_NAMESPACE, TO_XML_NAMESPACE_URI );

        // ----------------------------
        // Populate the repositories section
        // ----------------------------
        Node repositoriesNode;
        // The output always uses the repositories wrapper from the newer schema, with a single
        // repository carrying only its name; no filesystemRootPath is written.
        repositoriesNode = (Node) document.createElementNS( TO_XML_NAMESPACE_URI, TO_XML_REPOSITORIES );
        
		// Populate the repository node with its attributes
        Element repositoryElement;
        repositoryElement = document.createElementNS( TO_XML_NAMESPACE_URI, TO_XML_REPOSITORY );
        
        repositoryElement.setAttributeNS( TO_XML_NAMESPACE_URI, TO_XML_REPO_NAME, getRepositoryID() );
		
		// Append the repository node to the repositories node
        repositoriesNode.appendChild( repositoryElement );

		// Append the repositories node to the root element
        newRoot.appendChild( repositoriesNode );
		
		// ----------------------------
		// Populate the selection section
		// ----------------------------
		Node selectionNode;
		selectionNode = (Node)document.createElementNS( TO_XML_NAMESPACE_URI, TO_XML_SELECTION );
	
		// When no map is in use, the dataMap attribute is left out rather than written empty.
		DataMap dm = getDataMapInUse();
		if (dm != null) {
			((Element)selectionNode).setAttributeNS( TO_XML_NAMESPACE_URI, TO_XML_DATA_MAP, dm.getName() );
		}
		( (Element)selectionNode ).setAttributeNS( TO_XML_NAMESPACE_URI, TO_XML_MAX_RESULTS, new Integer( getMaxResults() ).toString() );
		( (Element)selectionNode ).setAttributeNS( TO_XML_NAMESPACE_URI, TO_XML_MIME_TYPE, getIncludeMimeTypes() ? "true" : "false"  );
		( (Element)selectionNode ).setAttributeNS( TO_XML_NAMESPACE_URI, TO_XML_NAME, getIncludeItemNames() ? "true" : "false" );
	
		// for every selection element in finder add an element to selection node
		String[] selectionProperties = getSelectionProperties();
		Element propertyElement;
		// The property names written here are the resolved (mapped) names, not the logical ones.
		for (int i = 0; i < selectionProperties.length; i++) {
			propertyElement = (Element)document.createElementNS( TO_XML_NAMESPACE_URI, TO_XML_PROPERTY );
			propertyElement.setAttributeNS( TO_XML_NAMESPACE_URI, TO_XML_PROP_NAME, selectionProperties[ i ] );
			
			// add property element as a child of the selection node
			selectionNode.appendChild( propertyElement );
		}
	
		//	let root element add the selection as a child
		newRoot.appendChild( selectionNode );
	
		// ----------------------------
		// Populate the criteria section
		// ----------------------------
		Node criteriaNode;
		criteriaNode = (Node)document.createElementNS( TO_XML_NAMESPACE_URI, TO_XML_CRITERIA );
	
		// check to see if search container is specified
		RepoItemHandle searchContainer;
		searchContainer = getSearchContainer();
		// The container is written before any handle, matching the order in the schema's criteria
		// sequence.
		if ( searchContainer != null ) {
			// if it is, create a container element
			Element containerElement;
			containerElement = (Element)document.createElementNS( TO_XML_NAMESPACE_URI, TO_XML_CONTAINER );
	
			// and set it's uri attribute 
			containerElement.setAttributeNS( TO_XML_NAMESPACE_URI, TO_XML_URN, searchContainer.getURN() );
	
            // and set the repositoryName attribute
            containerElement.setAttributeNS( TO_XML_NAMESPACE_URI, TO_XML_REPOSITORY_NAME, getRepositoryID() );
			
			// and add container element as a child to criteria node
			criteriaNode.appendChild( containerElement );
		}
	
		// get an array of handle objects
		Element handleElement;
		RepoItemHandle[] handles = getSelectionCriteriaHandles();
		// With no handles, the criteria element is still written, possibly empty.
		if ( handles != null ) {
			// for every repository handle object add a element to the criteria node
			for ( int i = 0; i < handles.length; i++ ) {
				handleElement = (Element)document.createElementNS( TO_XML_NAMESPACE_URI, TO_XML_HANDLE );
				handleElement.setAttributeNS( TO_XML_NAMESPACE_URI, TO_XML_URN, handles[ i ].getURN() );
				
				// add element as a child to the criteria node
				criteriaNode.appendChild( handleElement );
			}
		}
	
		//	let root element add the criteria as a child
		newRoot.appendChild( criteriaNode );

		// Finally append the XML document.
		node.appendChild (newRoot);
		
		// Return the document root element
		return newRoot;
	}

	/**
	 * Method used to transform this object into its XML representation.
	 * @return the XML string that represents the current object.
	 */
	public String toXML() throws XMLOutputException 
	{
		String          xmlString = "";
		StringWriter    stringWriter;
		StreamResult    outputTarget;
		DOMSource       docSource;
		Transformer     docTransformer;
		
		try 
		{            
			// Get our document.
			docSource = new DOMSource( this.toDOM() );
			// Turn it into a string.
			stringWriter = new StringWriter(); 
			outputTarget = new StreamResult( stringWriter );
			// Prepare the transformer.
			docTransformer = TransformerFactory.newInstance().newTransformer();
			// Set output properties for indenting.
			docTransformer.setOutputProperty( OutputKeys.INDENT, "yes" );
			// Write the XML to the stringWriter.
			docTransformer.transform( docSource, outputTarget );
			xmlString = stringWriter.toString();  
		}
		catch ( TransformerConfigurationException e ) 
		{
			// Both transformer failures are rethrown with the class name and message, and the
			// original kept as the cause.
			throw new XMLOutputException( e.getClass().getName() + " " + e.getMessage(), e );
		}
		catch ( TransformerException e ) 
		{
			throw new XMLOutputException( e.getClass().getName() + " " + e.getMessage(), e );
		}
	
		// Return the string representation of the object.
		return xmlString;
	}

}
