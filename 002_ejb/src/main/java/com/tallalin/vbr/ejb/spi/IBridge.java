package com.tallalin.vbr.ejb.spi;

import com.tallalin.vbr.client.Annotation;
import com.tallalin.vbr.client.CancelCheckoutException;
import com.tallalin.vbr.client.CheckinException;
import com.tallalin.vbr.client.CheckoutException;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ContentZip;
import com.tallalin.vbr.client.FileItemException;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.InvalidFinderException;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemCreationException;
import com.tallalin.vbr.client.ItemDeletionException;
import com.tallalin.vbr.client.ItemFinder;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.ItemUpdateException;
import com.tallalin.vbr.client.LogonException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.Rendition;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.SecurityUpdateException;
import com.tallalin.vbr.client.UnfileItemException;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.UpdatePasswordException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.client.wf.WorkItem;
import com.tallalin.vbr.client.wf.WorkQueue;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.LoggingInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Bridge interface definition.
 */
public interface IBridge extends Remote {
	/**
	 * Returns the configuration of this bridge.
	 * 
	 * @exception VeniceBridgeException  indicates a problem was encountered while obtaining the configuration
	 * @return The bridge configuration.
	 * @throws RemoteException
	 */
	public BridgeConfig getConfig() throws VeniceBridgeException, RemoteException ;
	
	/**
	 * Authenticates and logs a user onto the bridge.
	 * 
	 * @param authBundle		An instance of AuthBundle that contains the username and password for logging on.
	 * @throws LogonException		An exception that is thrown when there is no logon impl or the logon fails.
	 * @throws VeniceBridgeException 	Indicates a General Bridge Exception.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.auth.AuthBundle
	 */
	public void logon(AuthBundle authBundle) throws  LogonException, VeniceBridgeException, RemoteException;

	
	/**
	 * Determines whether the client is logged onto the Document provider (AFP Guide server or RDM server). The client is authenticated if the logon is completed successfully. 
	 * 
	 * @return 											True if the client is logged on. Otherwise, False. 
	 * @throws VeniceBridgeException 		An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 */
	public boolean isLoggedOn() throws VeniceBridgeException, RemoteException;	
				
	/**
	 * Logs a user off. This method clears the authenticated context.
	 * 
	 * @throws NotLoggedOnException 	An exception thrown when there is no logon.
	 * @throws VeniceBridgeException 	An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 */
	public void logoff() throws NotLoggedOnException, VeniceBridgeException, RemoteException;
	
	
	/**
	 * Frees the resources. This method closes any open connections and releases any other global resources.
	 * 
	 * @throws VeniceBridgeException		An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 */				
	public void freeResources() throws VeniceBridgeException, RemoteException;	
	
	
	/**
	 * Update password. This method updates system-level (i.e. global) passwords.
	 * 
	 * @param authBundle			An instance of AuthBundle that contains the username and the old and new passwords to be updated
	 * @return								Indicates whether the authentication source supports updating passwords.
	 * @throws NotLoggedOnException						An exception thrown when there is no logon.
	 * @throws PermissionDeniedException		An exception thrown when the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException 	An exception thrown when the user is not defined in the authentication source.  
	 * @throws UpdatePasswordException 		An exception thrown when there is a problem updating the global password.
	 * @throws VeniceBridgeException 		An exception thrown when there is a problem in the server middle tier of this Bridge.  
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.auth.AuthBundle
	 */
	
	public boolean updatePassword(AuthBundle authBundle) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, UpdatePasswordException, VeniceBridgeException, RemoteException;
	
	
	/**
	 * Gets User List. The return value is a list of User IDs accessible to the current repository or service.
	 * For RDM server, the list of users is returned where the User IDs are prefixed with 'R'. Similarly, 
	 * users for AFP Guide server are prefixed with 'S'. Thus, a sample return value could be 
	 * <code>{'SSYSADM','SFlowUser','SUSER01','SUSER02'}</code>. This method returns a list of all 
	 * users known to the repository or service.
	 * 
	 * @return An array of User IDs. Each ID can be used for subsequent calls to getUserInfo, getWorkItemsForUser, 
	 * 			 getAssignedWorkItemsForUser, etc. methods.
	 * @throws NotLoggedOnException
	 * @throws PermissionDeniedException		An exception thrown when the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException		Indicates either AFP user prefix is not available or this method is not supported.
	 * @throws VeniceBridgeException
	 * @throws RemoteException			 
	 */
	
	public String[] getUserList() throws NotLoggedOnException, PermissionDeniedException, VeniceBridgeException, UnsupportedActionException, RemoteException;
	
	
	/**
	 * <p>Gets Group List. The return value is a list of Group IDs accessible to the current repository or service.
	 * For RDM,the list of groups is returned where the Group IDs are prefixed with 'R'. Similarly, groups for AFP 
	 * Guide are prefixed with 'S'. Thus, a sample return value could be 
	 * <code>{'SAFPAdministrator', 'SAssistant', 'SEmpowerment', 'ScoGroup1', 'ScoGroup2'}</code>.
	 * 
	 * This method returns a list of all groups known to the repository or service.</p>
	 * 
	 * @return An array of Group IDs. The ID can be used for subsequent calls to getGroupInfo(), getItemsForGroup(), etc. methods.
	 * @throws NotLoggedOnException
	 * @throws PermissionDeniedException		An exception thrown when the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException		Indicates either AFP group prefix is not available or this method is not supported.
	 * @throws VeniceBridgeException
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.IRepoWorkItem
	 * @see com.tallalin.vbr.client.IWorkQueue
	 */
	public String[] getGroupList() throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException;	
	

	/**
	 * Gets the available item class list (e.g. Image Notes, Documents, etc). The returned array contains different types of MIME 
	 * types). Returns an empty list, if there is no item class of filterClassType in repository
	 * 
	 * @param classType			The type of classes to return. Returns an empty list if no such classes exist in the repository. 
	 * 											If an invalid classtype is specified, an exception is thrown.
	 * @return  										An array of possible item classes for the repository 
	 * @throws NotLoggedOnException  		An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException		An exception thrown when the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException		Indicates either AFP group prefix is not available or this method is not supported.	 
	 * @throws VeniceBridgeException
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.IItemClass
	 */
	public String[] getItemClassList(int classType) 
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException; 

	
	/**
	 * Gets an ItemClass object given an item class name. Returns null if the class does not exist.
	 * 
	 * @param className  <code>String</code> - The ID of the requested item class 
	 * 									 (e.g. "SSPDMonthlyRpt").
	 * @return An instance of an ItemClass. The ItemClass instance is used for metadata
	 * @throws NotLoggedOnException  						An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException		An exception thrown when the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException		Indicates either AFP group prefix is not available or this method is not supported.	
	 * @throws ItemNotFoundException				Returns an exception if no items were found for the specified item class.
	 * @throws VeniceBridgeException
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.ItemClass
	 */
	public ItemClass getItemClass(String className) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException;


	/**
	 * <p>Gets an ItemClass object given a global document type (e.g. AF_PRINT_TYPE_USAGE_ANNO). 
	 * Returns null if the class does not exist.</p>
	 * 
	 * <p>This method is useful for browsing existing global document types and retrieving system (i.e. global) defaults to 
	 * instantiate a new document. For Formview and image note deployment, use this method to for checking the status of
	 * print usage or annotation document types.
	 * </p>
	 * 
	 * <p><b>Tip:</b>The code below illustrates how to retrieve the print usage document..
	 * <pre><code>
     *     // Retrieve the Print Usage document property descriptions
     *     ItemClass icPrintUsage = bridge.getGlobalItemClass( RepoAttribute.kColl_PrintUsage );
     *     PropertyDescription[] pdsPrintUsage = icPrintUsage.getProperties();
     *     for ( int iProp=0; iProp&lt;pdsPrintUsage.length; iProp++ ) {
     *        Object objValue = pdsPrintUsage[iProp].getValue();
     *        // Do something
     *     }</code></pre></p>
	 * 
	 * @param globalType 							<code>int</code> - The Global Document Type. Possible values for globalType are 
	 * 													RepoAttribute.kColl_PrintUsage and RepoAttribute.kColl_Annotation.
	 * @return 												<code>ItemClass</code> - An instance of an ItemClass. The ItemClass instance is used for metadata.
	 * @throws NotLoggedOnException  		An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException		An exception thrown when the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException		Indicates either AFP group prefix is not available or this method is not supported.	
	 * @throws ItemNotFoundException				Returns an exception if no items were found for the specified item class.
	 * @throws VeniceBridgeException 			An exception thrown when there is a problem in the server middle tier of the bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.ItemClass
	 * @see com.tallalin.vbr.client.RepoAttribute
	 * @see com.tallalin.vbr.client.PropertyDescription
	 */	
	public ItemClass getGlobalItemClass(int globalType) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException;
	
	
	/**
	 * Returns an IRepoItem object given a RePO handle.
	 * 
	 * @param item													An instance of a RepoItemHandle.
	 * @return  														An instance of IRepoItem.																						
	 * @throws NotLoggedOnException  						An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException			An exception thrown when the client does not have permission to perform the requested operaton.
	 * @throws ItemNotFoundException				 	Returns an exception if no items were found for the specified item class.
	 * @throws VersionNotFoundException			An exception thrown when there is no version property logon specified.
	 * @throws VeniceBridgeException 				An exception thrown when there is a problem in the server middle tier of the bridge.
	 * @throws RemoteException
	 */
	public RepoItem getRepoItem(RepoItemHandle item) throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException;


	/**
	 * Gets the native content of a repository item in a byte array given a RePO Item, version and page number. The native data formats can be AFP, TIFF, PDF, Office documents, etc. Page Number is specified 
	 * as a version property when you specify a single TIFF instead of a multi-TIFF document.
	 * 
	 * <p><i>
	 * <b>Warning:</b>This method returns a copy of the content data for general use. Only downloaded separately or accessed explicitly in the applet using pure Java. 
	 * For viewing, the applet has optimized paths for streaming content that eliminate additional copies when possible. getContentURL has streaming options for the applet. 
	 * These should only be used from the server if an explicit copy is needed.
	 * </i></p>
	 * 
	 * @param versionNumber  							The version number. Note: Only use this parameter if versions are supported and were enabled at deployment; otherwise, it throws a VersionNotFoundException exception.
	 * @param versionProp  								Either AFPGuide version label, version number, or null for latest version if multiple versions are available; otherwise, null for RDM. 
	 * @param pageNumber 									The document page number. Note: Page Number is specified as a version property when you specify a single TIFF instead of a multi-TIFF document.
	 * @return 														An array of bytes to contain the native content.
	 * @throws NotLoggedOnException 				An exception is thrown when there is no logon.
 	 * @throws PermissionDeniedException		An exception thrown when the client does not have permission to perform the requested operaton.
	 * @throws ItemNotFoundException 				Returns an exception if no items were found for the specified item class.
	 * @throws VersionNotFoundException 		An exception is thrown when the version information is not specified.
	 * @throws VeniceBridgeException 	 		An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 */	
	public byte[] getNativeContent(String versionNumber, String versionProp, int pageNumber) throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException;
	
	
	/**
	 * Gets a URL reference to the native content. The URL is returned as a String object so that it can
	 * be used without having access to venbridge.jar. This returns a reference to the native content in the repository given a RePO Item. URL is returned instead of a byte array.
	 * 
	 * @param item   													An instance of a RepoItemHandle
	 * @param regionId 												The region ID for RDM (only, if going against a RePO database).
	 * @param serviceId 											The service ID for AFP Guide (only, if going against a FedServer database)
	 * @param versionProp  										The text / string to be used as a suffix to the URL. Note: If a parameter already exists on the URL 
	 *                  											(e.g. '?' followed by one or more parameters), then a separator e.g. "&" or "," can be used to add more values.
	 *                    										It can be null.
	 * @return   															The URL reference to the native content.
	 * @throws NotLoggedOnException  					An exception is thrown when there is no logon.
 	 * @throws PermissionDeniedException		An exception thrown when the client does not have permission to perform the requested operaton.
	 * @throws ItemNotFoundException 					An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws VersionNotFoundException 			An exception is thrown when the version information is not specified.
	 * @throws VeniceBridgeException 				An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 */
	public String getNativeContentURL(RepoItemHandle item, int regionId, String serviceId, String versionProp) throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException;
		
	
	/**
	 * Gets multipart native content in ZIP compressed form, which can be used to reduce download time. The byte array of the content is wrapped in a ContentZip object. Refer to ContentZip 
	 * class in Client API for more information.
	 * 
	 * @param versionNumber		The version number of the document. This parameter is null if not specified.
	 * @param versionProp			The version properties needed by RDM and AFP documents. This parameter is null if not specified.
	 * @return       							An instance of a ContentZip object.
	 * @throws NotLoggedOnException  						An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException		An exception thrown when the client does not have permission to perform the requested operaton.
	 * @throws ItemNotFoundException 					Returns an exception if no items were found for the specified item class.
	 * @throws UnsupportedActionException			Returns an exception when an invalid int value of item class type is passed into the method.
	 * @throws VersionNotFoundException 			An exception is thrown when the version information is not specified.
	 * @throws VeniceBridgeException 				An exception thrown when there is a problem in the server middle tier of the bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.ContentZip
	 */
	public ContentZip getMultiPartNativeContent(String versionNumber, String versionProp ) 
		throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, UnsupportedActionException, VersionNotFoundException, VeniceBridgeException, RemoteException;
	
	
	/**
	 * <p>Obtains a collection of the PropertyDescriptions for the content and optionally some value, depending on the content type. 
	 * For example, if letsqlviz.pdf, a PDF document  was deployed, then its document properties would be retrieved.
	 * This method returns VeniceBookmark if they exist. If bookmarks are stored as XML in the repository, the XML bookmark stack is available as a property named "ive_bookmarks"
	 * This method returns null if no properties exist for the Note or Document or if the Note or Document does not exist.</p>
	 * 
	 * <p>The VeniceBookmark.getAsXML method can be used to convert this to an XML String.</p>
	 * 
	 * 
	 * @param versionNumber  					The version number. Note: 1.0 for RDM refers to the first version.
	 * @param versionProp   					Version property for a document, e.g, version label for AFP, region ID for RDM.
	 * @param pageNumber    					The document page number. Note: Only use this parameter if multi-page TIFF document was deployed; otherwise, passing this parameter causes a VersionNotFoundException exception. 
	 * @return   											An array containing the property descriptions associated with the content.
	 * @throws NotLoggedOnException  						An exception is thrown when there is no logon.
 	 * @throws PermissionDeniedException		An exception thrown when the client does not have permission to perform the requested operaton.
	 * @throws ItemNotFoundException 					An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws VersionNotFoundException 			An exception is thrown when the version information is not specified.
	 * @throws VeniceBridgeException 				An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.PropertyDescription
	 * @see com.tallalin.vbr.client.VeniceBookmark
	 */	
	public PropertyDescription[] getPropertyDescriptions(String versionNumber, String versionProp, int pageNumber) throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException;

	
	/**
	 * Gets an collection of the Annotation objects for this content.  
	 * 
	 * @param versionNumber  						The version number. Note: 1.0 for RDM refers to the first version.
	 * @param versionProp    						Version property for a document, e.g, version label for AFP, region ID for RDM.
	 * @return  												An array of Annotations. The array is null if none are found. This can occur if the document is not an image type or if no annotations are found.
	 * @throws NotLoggedOnException  						An exception is thrown when there is no logon.
 	 * @throws PermissionDeniedException		An exception thrown when the client does not have permission to perform the requested operaton.
	 * @throws ItemNotFoundException 					An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws VersionNotFoundException 			An exception is thrown when the version information is not specified.
	 * @throws UnsupportedActionException 	Returns an exception when an invalid int value of item class type is passed into the method.
	 * @throws VeniceBridgeException 				An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.Annotation
	 */	
	public Annotation[] getAnnotations(String versionNumber, String versionProp) throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, UnsupportedActionException, VeniceBridgeException, RemoteException;	


	/**
	 * Returns the top-most Root folder. For RDM, this returns the top-level directory. For AFP Guide, the directory is created 
	 * under the Core Distribution service (arbitrarily named CoreDist). No children are returned for this request.
	 * 
	 * @return													The root folder
	 * @throws NotLoggedOnException  			An exception is thrown when there is no logon.
 	 * @throws PermissionDeniedException		An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException   An exception is thrown if folders are unsupported.
	 * @throws ItemNotFoundException
	 * @throws VeniceBridgeException 		 	An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see  com.tallalin.vbr.client.Folder
	 */
	public Folder getRootFolder() throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException;
	
	
	/**
	 * Returns the top-most Root WorkQueue. For RDM, this returns the top-level queue directory. For AFP Guide, the queues are directly under 
	 * the Core Distribution service (arbitrarily named CoreDist). 
	 * 
	 * @return 													Returns the Root WorkQueue.
	 * @throws NotLoggedOnException 		An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException		An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException   An exception is thrown if this type of queues are unsupported.
	 * @throws ItemNotFoundException 			An exception thrown if no queues exist in the repository
	 * @throws VeniceBridgeException				An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.WorkQueue
	 * @see com.tallalin.vbr.client.wf.WorkItem
	 */	
	public WorkQueue getRootWorkQueue() throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException;


	/**
	 * Returns a list of objects for the contents of the specified folder. The array may be empty but is never null.
	 * 
	 * @param folderId										<code>String</code> A unique identifer (e.g. region ID in RDM) of the folder from which to query the contents. 
	 * @param recursive 									If true, then returns all leaves and sub-folders (including documents within those sub-folders) for the specified folder. 
	 * @return 														Returns a list of objects for the contents of the specified folder. Note, if an empty folder matches the folderId, then an empty array is returned but not null.
	 * @throws NotLoggedOnException 			Returns an exception when the user is not logged on.
	 * @throws PermissionDeniedException		An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException 	Returns an exception if a new IRepoItem cannot be instantiated, or if the specified folderId is an item not supported. 
	 * @throws ItemNotFoundException
	 * @throws VeniceBridgeException			An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.IRepoItem
	 */
	public IContent[] getFolderContents(String folderId, boolean recursive) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException;
	
	
	/**
	 * Executes an IQuery and returns the results.
	 * <p>Example for Formview: Given a request for an invoice with a invoiceID=1000123, return the item with RePO ID =30035705. 
	 * Call getFoldersFiledIn to retrieve all the folders that contain that invoice. </p>
	 * 
	 * @param query							An instance of a Query (IAndQuery, ISimpleQuery or IOrQuery). A query is a mixed bag of search parameters that give you an AND or OR type of sorting mechanism. 
	 * @return													An instance of a QueryResults.
	 * @throws NotLoggedOnException 				An exception thrown when the user is not logged on.
	 * @throws PermissionDeniedException		An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException 	An exception is thrown if the passed query argument is not supported. 
	 * @throws InvalidQueryException				Invalid use of query syntax is detected.
	 * @throws VeniceBridgeException 				An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.Query
	 */
	public QueryResults executeQuery(Query query) 
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, InvalidQueryException, VeniceBridgeException, RemoteException;
	
		
	/**
	 * Executes an ItemFinder.  A finder can be an instance of a DBFinderItemExpression or a FolderFinderItemExpression. The two classes cannot be mixed in
	 * the same ItemFinder. The results are returned in a QueryResults object.
	 * 
 	 * @param itemFinder			An instance of an ItemFinder.
	 * @return									QueryResults on success, and null if no items are found that match the optional conditions.
	 * @throws NotLoggedOnException   				An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException			An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws VeniceBridgeException				An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @throws InvalidFinderException				The query used is invalid and cannot be used. 
	 * @see com.tallalin.vbr.client.ItemFinder
	 * @see com.tallalin.vbr.client.QueryResults
	 * @see com.tallalin.vbr.client.DBFinderItemExpression
	 * @see com.tallalin.vbr.client.FolderFinderItemExpression
	 */
	public QueryResults executeFinder(ItemFinder itemFinder) 
		throws NotLoggedOnException, PermissionDeniedException, VeniceBridgeException, RemoteException,  InvalidFinderException;

	
	/**
	 * <p>Creates a new item in the repository and returns the document ID.
	 * The database ID is particularly useful when deploying content (such as DTA for example). The CreateItem method returns a documentID.</p>
	 * 
	 * <p>For example, if "grapes.html" is deployed successfully, the the following Document ID is displayed: 
	 * <code>30036910VBR_ID_VERSION0VBR_ID_VERSION0ROOT</code></p>
 	 * <p>For AFP deployment, the versionProp should include  the version label, e.g versionProp="VBR_ID_VERSION0V+.2"</p>
	 * <p>From the sample code <b>PutFileInFolderUsingBridge</b>:
	 * <pre><code>
     *     String newDocId = bridge.createItem( iContent, folderID );
     *     System.err.println("New Document Id: " + newDocId );</code></pre></p>
	 * 
	 * @param item												An instance of an IContent.
	 * @param folderID  									A string that identifies the folder in which to file the new item. If null or an empty string, the item is not filed in any folder.
	 * @return  													A string that identifies the new item in the repository upon its creation. This ID can be used to obtain an instance of the newly created item from IBridge.
	 * @throws NotLoggedOnException  			An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException		An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException 	An exception is thrown if a new RepoItem cannot be instantiated from the item data type. 
	 * @throws ItemCreationException				An exception is thrown when creating the repository item in a repository or service. 
	 * @throws VeniceBridgeException				An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.IContent
	 * @see com.tallalin.vbr.client.Annotation
	 * @see com.tallalin.vbr.client.Rendition
	 */
	public String createItem(IContent item, String folderID) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemCreationException, VeniceBridgeException, RemoteException;
	
	

	/**
	 * <p>Creates an item from URLs. The requirements are that the FedServer should not be on the same machine (otherwise, use createItem), and that the content should only be single file, and no annotations 
	 * when using a web-enabled repository such as RDM (otherwise, use createItemFromURLS). It is more efficient to use the 
	 * download/upload mechanism when the above constraints are not met.</p>
	 * <p>The information needed to deploy the Note or Document that is retrieved, is a data type Array of Strings. It is the user's 
	 * responsibility to have the pages in the correct order.</p><p> 
	 * <b>Tip:</b> In the corresponding code in Client.java, afterwards, println is used to provide status:
	 * <pre><code>
     *     String newDocId = bridge.createItemURL(iContent, urls, folderID);
     *     System.err.println("New Document Id: " + newDocId );</code></pre></p>
	 * 
	 * @param item  											An instance of an IContent object.
	 * @param urls   											URL source of file(s) to be deployed.
	 * @param folderID   									Specifies the folder ID to which the document will be filed to.
	 * @return  															The item ID.
	 * @throws NotLoggedOnException  					An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException		An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException 	An exception is thrown if a new RepoItem cannot be instantiated from the item data type. 
	 * @throws ItemCreationException
	 * @throws VeniceBridgeException			An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.IContent
	 * @see com.tallalin.vbr.client.Annotation
	 * @see com.tallalin.vbr.client.Rendition
	 * @see #getURLForUpload
	 */
	public String createItemFromURLS(IContent item, String[] urls, String folderID) 
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemCreationException, VeniceBridgeException, RemoteException;

	
	/**
	 * <p>Gets a URL which will be used for writing native content associated with this item. The URL is valid until keepAliveSecs elapses without any read/write activity to the content. The pageNumber parameter is used on RDM if the document has more than one page.</p>
	 * 
	 * <p>For example, the method can be used to retrieve a URL and write content from it in a subsequent step (using pure Java URL methods) for when the content is deployed to the server. 
	 * This method should be used instead of createItemFromURLs when the constraints cannot be met (
	 * when the FedServer is on the same machine) or when using a web-enabled repository such as RDM (otherwise, use createItemFromURLS).</p>
	 * 
	 * @param item						An instance of an IContent.
	 * @param keepAliveSecs		The time in seconds that the client will keep this URL alive before closing it. If a URL is not accessed at least once every keepAliveSecs seconds, then it is closed on the server side.
	 * @param pageNumber		The page number of the multi-page item for which to obtain a URL.
	 * @return 							The URL to be accessed for the upload of native content.
	 * @throws NotLoggedOnException		An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException		An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException 	An exception is thrown if a new URL cannot be obtained or if the necessary dll or .so is not deployed. The ConvertedItemClass or Metadata cannot be instantiated from the item data type. 
	 * @throws ItemCreationException Thrown if an error occurs while the repository is processing the input operation.	 
	 * @throws VeniceBridgeException 	An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.IContent
	 * @see com.tallalin.vbr.client.Annotation
	 * @see #createItemFromURLS
	 */
	public String getURLForUpload(String item, int keepAliveSecs, String pageNumber) 
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemCreationException, VeniceBridgeException, RemoteException;
	
		
	
	/**
	 * The Delete the item(s) from the repository or service using this content.
	 * 
	 * @param item         										  The Note or Document to be deleted from the folder.
	 * @throws NotLoggedOnException  					 An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException		 An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException  	 An exception is thrown if this method is not supported in the current implementation.
	 * @throws ItemNotFoundException				 If the item cannot be found in the specified repository.
	 * @throws ItemDeletionException 			 Specifies item with 'locked' status, checked out, or binder that is not empty.
	 * @throws VeniceBridgeException 			 An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.IContent
	 */	
	public void deleteItem(IContent item) 
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, ItemDeletionException, VeniceBridgeException, RemoteException;

	
	/**
	 * Files the passed-in item to be added to the specified folder. 
	 * 
	 * @param folderId  									The unique identifier of the folder in which to file this item. In RDM for example, the 'unique identifier' is known as Region ID.
	 * @param item               							An instance of an IContent.   	
	 * @throws NotLoggedOnException  					An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException		 An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException  	 An exception is thrown if this method is not supported in the current implementation.
	 * @throws ItemNotFoundException 				 Returns an exception if no items were found for the specified item class.
	 * @throws FileItemException 						 Returns an exception when a file cannot be retrieved.
	 * @throws VeniceBridgeException 		 	 An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.IContent
	 */	
	public void fileItem(String folderId, IContent item) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, FileItemException, VeniceBridgeException, RemoteException;	
		
	
	/**
	 * Remove the passed-in parent from the list of folders that this item is filed in.
	 * 
	 * @param folderId  									The unique identifier of the folder in which to file in this item. In RDM for example, the 'unique identifier' is known as Region ID.
	 * @param item               							An instance of an IContent.   	
	 * @throws NotLoggedOnException  					An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException		 An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException  	 An exception is thrown if this method is not supported in the current implementation.
	 * @throws ItemNotFoundException 				 Returns an exception if no items were found for the specified item class.
	 * @throws UnfileItemException 					 Returns an exception when an item cannot be deleted from the folder.
	 * @throws VeniceBridgeException 		 	 An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.IContent
	 */	
	public void unfileItem(String folderId, IContent item) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, UnfileItemException, VeniceBridgeException, RemoteException;
	

	/**
	 * Retrieves a list of folders that the specified item is filed in.
	 * 
	 * @param item  										An instance of an IContent.
	 * @return  												The list of folders and sub-folders the item was filed.
	 * @throws NotLoggedOnException  				An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException		An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException 	An exception is thrown if folders are unsupported.
	 * @throws ItemNotFoundException 				Returns an exception if no items were found for the specified item class.
	 * @throws VeniceBridgeException 				An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 */
	public String[] getFoldersFiledIn(IContent item) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException;
	
	
	/**
	 * Explicitly updates the ACL of the repository items specified by the argument. This method  is used in conjunction with IContent.setItemACL. 
	 * 
	 * @param item  										The item whose ACL is to be updated.  
	 * @throws NotLoggedOnException  				An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException		An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException  	An exception is thrown if this method is not supported in the current implementation.
	 * @throws ItemNotFoundException 				If the item cannot be found in the specified repository.
	 * @throws SecurityUpdateException 			Returns an exception when the ACL settings cannot be updated.
	 * @throws VeniceBridgeException 				An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.IContent#setItemACL
	 */
	public void updateSecurity(IContent item) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, SecurityUpdateException, VeniceBridgeException, RemoteException;
	
	
	/**
	 * Updates the specified item(s) in the repository without content. If a specified Note or Document is already deployed, 
	 * then update() gets rid of whatever data was there before and replaces the entire item (i.e. File cabinet values 
	 * are updated with the exception of "Document Type", "Document ID" and possibly other values). Therefore, it is 
	 * <b>not</b> similar to Modifying Property Values in the Document Properties view in that it does not act on a single
	 * property. If content is necessary, then use the checkin() method. If any of the fields in the Note value 
	 * object are not provided, then the update fails.
	 * 
	 * @param item										An instance of an IContent.
	 * @return  											A unique string repository specific item ID.
	 * @throws NotLoggedOnException 	 		 An exception is thrown when there is no logon.  
	 * @throws PermissionDeniedException	 An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException  An exception is thrown if this method is not supported in the current implementation.
	 * @throws ItemNotFoundException 			 Specified item was not found in RePO.
	 * @throws ItemUpdateException 				 Specified item could not be updated in RePO.
	 * @throws VeniceBridgeException 		 	 An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.IContent
	 */
	public String update(IContent item) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, ItemUpdateException, VeniceBridgeException, RemoteException;
	

	/**
	 * Implements update mechanism to be able to download native content from remote servers and deploy.
	 * if the FedServer does not on the same machine (otherwise, use update), and only a single file
	 * and no annotation (e.g annotation, imagenote, rendition or bookmarks).
	 * 
	 * @param item  										An instance of an IContent  
	 * @param urls   										The URL source string location. If the deployment info requires multi-page content, then you must pass in the files in the order they appear in the URL array.
	 * @return   												A String reflecting the Item ID
	 * @throws NotLoggedOnException  				An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException		An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException An exception is thrown if this method is not supported in the current implementation.
	 * @throws ItemNotFoundException 				Returns an exception if no items were found for the specified item class.
	 * @throws ItemUpdateException 					Specified item could not be updated in RePO.
	 * @throws VeniceBridgeException 				An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.IContent
	 */	
	public String updateFromURLS(IContent item, String[] urls) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, ItemUpdateException, VeniceBridgeException, RemoteException;

					
	/**
	 * Checks the document into the repository or service. The content is included in the Document object. Putting a document back into RePO with this method makes it appear in the appropriate file folder and its status changes to "I" (in).
	 * 
	 * @param item  										An instance of an IContent.
	 * @return  												A string that identifies the new item in the repository upon its creation. This ID can be used to obtain an instance of the newly created item from IBridge.
	 * @throws NotLoggedOnException  				An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException		An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException An exception is thrown if this method is not supported in the current implementation.
	 * @throws ItemNotFoundException  				If the item cannot be found in RePO (RDM) or in Guide (AFP).
	 * @throws CheckinException 						An exception is thrown when checking in content into RePO or Guide.
	 * @throws VeniceBridgeException 				An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.Content
	 */
	public String checkin(Content item) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, CheckinException, VeniceBridgeException, RemoteException;

	
	/**
	 * Downloads content from remote servers and performs a checkin. The difference from other API methods is that instead of passing an IContent or Content object, the info needed to deploy the document from a URL is passed in a userdata an IContent.  The content info can then be set as the document file in order to get both the metadata and the content as one single object. 
	 * 
	 * @param item  										checkinInfo Userdata Info from which to create the IContent obje.
	 * @param urls   										The URL source string location. If the deployment info requires multi-page content, then you must pass in the files in the order they appear in the URL array.
 	 * @return   												A String reflecting the Item ID
	 * @throws NotLoggedOnException  				An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException		An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException An exception is thrown if this method is not supported in the current implementation.
	 * @throws ItemNotFoundException 				Returns an exception if no items were found for the specified item class.
	 * @throws CheckinException 						An exception is thrown when checking in content into RePO or Guide.
	 * @throws VeniceBridgeException 				An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.IContent
	 */	
	public String checkinFromURLS(Content item, String[] urls) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, CheckinException, VeniceBridgeException, RemoteException;
	

	/**
	 * Logically restricts a user from making any deleted or updated changes to the item (Note or Document).  On AFP and RDM, checkout "locks" the item for exclusive use by one editor during authoring. 
	 * 
	 * @param item	   									Item unique ID (e.g. RePO ID in RDM). Specifies the item unique ID specific to the repository or service.  
	 * @throws NotLoggedOnException  				An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException		An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException  	An exception is thrown if this method is not supported in the current implementation.
	 * @throws ItemNotFoundException 				If the item cannot be found in the specified repository.
	 * @throws CheckoutException 						Returns an exception when content cannot be checked out correctly.
	 * @throws VeniceBridgeException 		 	 	An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.IContent
	 */	
	public void checkout(String item) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, CheckoutException, VeniceBridgeException, RemoteException;
	
	
	/**
	 * Logically cancels the restriction on a user making any deleted or updated changes to the item (Note or Document). 
	 * 
	 * @param item	   									Item unique ID (e.g. RePO ID in RDM). Specifies the item unique ID specific to the repository or service.  
	 * @throws NotLoggedOnException  				An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException		An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException  	An exception is thrown if this method is not supported in the current implementation.
	 * @throws ItemNotFoundException 				If the item cannot be found in the specified repository.
	 * @throws CancelCheckoutException			Returns an exception when checkout cannot be cancelled.
	 * @throws VeniceBridgeException 		 	 	An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.IContent
	 */	
	public void cancelCheckout(String item) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, CancelCheckoutException, VeniceBridgeException, RemoteException;
	

	/**
	 * Returns the rendition types that are available for the logged on user. The type of rendition specified in ServerConstants is permission-based.
	 * 
	 * <br><b>Permission Administration</b>
	 * <p>Administrators can add permissions to a specific user to have ACCESS to specific rendition types using the following steps: </p>
	 * <p>1) Login as administrator</p>
	 * <p>2) Administrator > Configuration Info > Group Configuration Info > User Configuration Info. </p>
	 * 
	 * <br><b>Repository Administration - Permissions</b>
	 * <p>In AFPGuide, retrieve ACLEntry and save ACL. In RDM, it is done with the ACL section in members.dfq</p>
	 * 
	 * <p>In AFP Guide, using the below code segment, a user (<b>SSAMPLEUSER</b>), retrieves the list of rendition types and the default print profile (i.e. surrogate type) permissions assigned to that user:</p>
	 * <pre><code>
     *     // Retrieves the Rendition Types from the Repository including Surrogate Types
     *     String[] mtypes = bridge.getRenditionTypes();
     *     System.err.println( "\nRenditiontypes: " + mtypes.length );
     *     for( int i = 0; i &lt; mtypes.length; ++i )
     *        System.err.println(" Type: " + mtypes[i] );
     * 
     *     // Query the Arbitration Control Lists for all item classes.
     *     ItemClass template = bridge.getItemClass( "AllItemTypes" );
     *     ArbitrationControlListEntryMap map = template.getACLEntries();
     *     if( map != null )    {
     *        Iterator itor = (map.getMapKeys()).iterator();
     *        while( itor.hasNext())    {
     *            MapKey mapKey = (MapKey)itor.next();
     *            ArbitrationControlListEntry acl = (ArbitrationControlListEntry)map.get( mapKey );
     *            System.err.println( "\nACL key: " + mapKey.getKeyAsString() );
     *            System.err.println( "Group: " + acl.getGroupAccess() );
     *            System.err.println( "Public: " + acl.getPublicAccess() );
     *            System.err.println( "Members: " + acl.getMemberAccess() );
     * 
     *            Authorizations auths = acl.getUserList();
     *            if( auths != null )
     *            {
     *                for( int i = 0; i &lt; auths.length(); ++i )
     *                    System.err.println("Auth Id: " + auths.getAuthID( i ));
     *            }
     *            else
     *                System.err.println("No users." );
     *        }
     *     }
     *     else
     *        System.err.println("No ACL map." );</code></pre>
	 * 
	 * @return   							String values that represent the rendition or surrogate types.
	 * @throws NotLoggedOnException  				An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException			An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException   	An exception is thrown if this method is not supported.
	 * @throws VeniceBridgeException			An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 */
	public String[] getRenditionTypes() throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException;
	
	
	/**
	 * Creates an asynchronous page rendition request. This works only for AFP Guide server. The operation is one-way only, and there is no callback support.
	 * 
	 * @param itemId		 			The itemId (e.g. object ID in Guide).
	 * @param versionNumber   The documents's version to be rendered. If not specified, the latest version is rendered.
	 * @param renditionType   The renditionType specified in ServerConstants
	 * @throws NotLoggedOnException  				 An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException			 An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException   	 An exception is thrown if this method is not supported in the current implementation.
	 * @throws VeniceBridgeException 				 An exception thrown when there is a problem in the server middle tier of this Bridge. 
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.ServerConstants#kRendition_Search, com.tallalin.vbr.client.ServerConstants#kRendition_Annex,
     * com.tallalin.vbr.client.ServerConstants#kRendition_Reppr, com.tallalin.vbr.client.ServerConstants#kRendition_Ret,
     * com.tallalin.vbr.client.ServerConstants#kRendition_Purge, com.tallalin.vbr.client.ServerConstants#kRendition_Prep,
     * and com.tallalin.vbr.client.ServerConstants#kRendition_SP
	 */
	public void createRenditionRequest(String itemId, String versionNumber, String renditionType) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException;
	
	
	/**
	 * Obtains an array of the IRendition objects for the given item. The specified download URL corresponds to the specific service ID
	 * i.e., Temp Directory, Web Server or Core Distribution Service.
	 * 
	 * @param itemId		 						The itemId (e.g. object ID in AFP Guide or RePO ID in RDM).
	 * @param versionNumber   			The version string to be rendered. This parameter is null by default, thus returning the latest version. If specified, then the content for that specific version is returned.  Otherwise, it returns the appropriate content.
	 * @return   										An array of Rendition objects. The array could be null if there are no renditions available.
	 * @throws NotLoggedOnException  				An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException			An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws ItemNotFoundException 				An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws UnsupportedActionException   	An exception is thrown if this method is not supported.
	 * @throws VersionNotFoundException 			An exception can be thrown if the specified version number cannot be found. 
	 * @throws VeniceBridgeException				An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * 
	 * @see com.tallalin.vbr.client.Rendition
	 */		
	public Rendition[] getRenditions(String itemId, String versionNumber) 
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException;	
	
	
	/**
	 * Obtains the specified rendition or surrogate type as a byte array. Retrieves a MIME type of the specified Guide Document.
	 * MIME types include AIF (plain ASCII text), AFP (document revision), and TIF (document image).
	 * 
	 * @param item		 								The itemID.
	 * @param versionNumber   					The version string to be rendered. dentifies which version of document to return. If no parameter is specified, then the latest version of the document is returned.
	 * @param renditionType   					The renditionType specified in ServerConstants (currently ignored on AFP).
	 * @param pageNumber 							The document page number (currently ignored on AFP).
	 * @return  											An array of bytes to contain the rendition data
	 * @throws NotLoggedOnException  				An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException			An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws ItemNotFoundException 				An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws UnsupportedActionException   	An exception is thrown if this method is not supported.
	 * @throws VersionNotFoundException 			An exception can be thrown if the specified version number cannot be found. 
	 * @throws VeniceBridgeException				An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.ServerConstants#kRendition_Search, com.tallalin.vbr.client.ServerConstants#kRendition_Annex,
     * com.tallalin.vbr.client.ServerConstants#kRendition_Reppr, com.tallalin.vbr.client.ServerConstants#kRendition_Ret,
     * com.tallalin.vbr.client.ServerConstants#kRendition_Purge, com.tallalin.vbr.client.ServerConstants#kRendition_Prep,
     * and com.tallalin.vbr.client.ServerConstants#kRendition_SP
	 */		
	public byte[] getRenditionNativeContent(String item, String versionNumber, String renditionType, int pageNumber) 
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException;	
	
	
	/**
	 * Retrieves a URLized version of the Rendition or Surrogate (i.e. print profile).
	 * 
	 * @param itemId		 								The itemID.
	 * @param versionNumber   					The version string to be rendered. dentifies which version of document to return. If no parameter is specified, latest version of the document is returned.
	 * @param renditionType   					The renditionType specified in ServerConstants (currently ignored on AFP).
	 * @param pageNumber 									The document page number (currently ignored on AFP).
	 * @return  													String values that represent the URLized version of an AFP surrogate.
	 * @throws NotLoggedOnException  					An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException			An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws ItemNotFoundException 					An exception thrown when the item cannot be found.
	 * @throws UnsupportedActionException  		An exception is thrown if this method is not supported.
	 * @throws VersionNotFoundException 			An exception can be thrown if the specified version number cannot be found. 
	 * @throws VeniceBridgeException					An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * 
	 * @see com.tallalin.vbr.client.Rendition
	 */		
	public String getRenditionNativeContentURL(String itemId, String versionNumber, String renditionType, int pageNumber) 
		throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException;		


	/**
	 * Deletes the specified rendition or surrogate object from the Object Store.
	 * 
	 * @param itemId		 							The itemID.
	 * @param versionNumber						The version string to be rendered. Identifies which version of document to return. If no parameter is specified, latest version of the document is returned.
	 * @param renditionType   				The renditionType specified in ServerConstants (currently ignored on AFP).
	 * @throws NotLoggedOnException				An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException		An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws ItemNotFoundException 			The specified item's binder cannot be found.
	 * @throws UnsupportedActionException   An exception is thrown if this method is not supported.
	 * @throws VersionNotFoundException 		An exception can be thrown if the specified version number cannot be found. 
	 * @throws ItemDeletionException 				An exception can be thrown if the specified item cannot be deleted because of lock or the absence or existence of a particular property.
	 * @throws VeniceBridgeException				An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * 
	 * @see com.tallalin.vbr.client.ServerConstants#kRendition_Search, com.tallalin.vbr.client.ServerConstants#kRendition_Annex,
     * com.tallalin.vbr.client.ServerConstants#kRendition_Reppr, com.tallalin.vbr.client.ServerConstants#kRendition_Ret,
     * com.tallalin.vbr.client.ServerConstants#kRendition_Purge, com.tallalin.vbr.client.ServerConstants#kRendition_Prep,
     * and com.tallalin.vbr.client.ServerConstants#kRendition_SP
	 * @see com.tallalin.vbr.client.Rendition
	 */
	public void deleteRendition(String itemId, String versionNumber, String renditionType)
	throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, ItemDeletionException, VeniceBridgeException, RemoteException;		
	
	
	/**
	 * Gets the group IDs of the specified queue. The return value is a RePO handle, where the User IDs are prefixed with 'R'.
	 * Similarly, groups for AFP Guide are prefixed with 'S'. Thus, a sample return value could be {'RUSER01'}. 
	 * For example, to get the ration of users vs. groups, first use getGroupList to get a list of groups. 
	 * Then, loop through each one of these groups, and use getGroupInfo to get the number of users. 
	 * 
	 * @param workItem		 					 IRepoItems to get Groups from (currently only for RDM)
	 * @return  										 An array of group IDs (Handles).
	 * @throws NotLoggedOnException  An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException	 An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException  An exception is thrown if this method is not supported in the current implementation.
	 * @throws ItemNotFoundException 		 Specified item was not found in RePO.
	 * @throws VeniceBridgeException 		 An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 */		
	public String[] getQueueGroupList(RepoItemHandle workItem) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException;	
		
	
	/**
	 * Gets an array of user IDs assigned to the specified queue given the RePO ID of the reference item. 
	 * The user IDs are prefixed with 'R', so a sample return value could be {'RUSER01'}.
	 * 
	 * @param workItem		 					 The RePO handle referencing item to get list of groups for.
	 * @return  										 An array of IDs that identifies the context in which this work item is to be performed. This can be an explicit or implicit user list.
	 * @throws NotLoggedOnException  An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException	 An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws ItemNotFoundException 		 Specified item was not found in RePO.
	 * @throws UnsupportedActionException An exception is thrown if this method is not supported in the current implementation.
	 * @throws VeniceBridgeException 		 An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 */
	public String[] getQueueUserList(RepoItemHandle workItem) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException;	

	
	/**
	 * Gets the history entries of a work item. 
	 * 
	 * @param workItem		An RePO ID referencing the Item ID to get the history Info for.
	 * @return   					An array of history entries, null if no history exists.
	 * @throws NotLoggedOnException  An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException	 An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException  An exception is thrown if this method is not supported in the current implementation.
	 * @throws ItemNotFoundException 		 If the item cannot be found in the specified repository.
	 * @throws VeniceBridgeException 		 An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 */
	public String[] getWorkItemHistory(RepoItemHandle workItem) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException;

	
	/**
	 * Gets the contents of a WorkQueue. Returns an array of IRepoItems whose type is IAWorkItem,Queue or null if 
	 * an empty queue matches the Item ID of the RePO Item. In RDM, if the parameter value is 'true', then the list
	 * of work items in the queue are returned. Otherwise, the actual subqueues are returned. AFP does not
	 * support queues that are directly under another queue, so the parameter is ignored for AFP.
	 * 
	 * @param queue		The work queue for which to get information.
	 * @param fetchdocument  If true, then returns the underlying work item instead of the actual queue.
	 * @return       				An array of work items or subqueues in the specified queue.
	 * @throws NotLoggedOnException  An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException	 An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException  An exception is thrown if this method is not supported.
	 * @throws ItemNotFoundException 		 If the item cannot be found in the specified repository.
	 * @throws VeniceBridgeException 		 An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 */
	public RepoItem[] getQueueContents(RepoItemHandle queue, boolean fetchdocument) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException;
		
	
	/**
	 * Cancels a WorkItem or Workflow.
	 * 
	 * @param workItem 									An instance of a RepoItemHandle.
	 * @throws NotLoggedOnException  			An exception is thrown when there is no logon.
 	 * @throws PermissionDeniedException 	An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws ItemNotFoundException  			If the item cannot be found in the specified repository.
	 * @throws UnsupportedActionException An exception is thrown if this method is not supported in the current implementation.
	 * @throws VeniceBridgeException  		An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 */
	public void deleteWorkItem(RepoItemHandle workItem) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException;

	
	/**
	 * Completes a WorkItem arbitrarily.
	 * 
	 * @param workItem															An instance of a WorkItem
	 * @throws NotLoggedOnException  								An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException					An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws ItemNotFoundException 											Returns an exception if no items were found for the specified item class.
	 * @throws UnsupportedActionException   					An exception is thrown if this method is not supported.
	 * @throws VeniceBridgeException 											An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.wf.WorkItem
	 */	
	public void completeWorkItem(WorkItem workItem) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException;
		
	
	/**
	 * Locks the specified IRepoWorkItem. On AFP and RDM, "lock" puts a work item logically in a read-only state, which allows a user to temporarily prevent 
	 * other users from modifying IRepoWorkItem. For example, consider a bill auditor who reviews an invoice before forwarding it to a supervisor. 
	 * This can be achieved by checking out the work item.
	 * 
	 * @param workItem 							Instance of a RepoItemHandle.
	 * @throws NotLoggedOnException  An exception is thrown when there is no logon.
 	 * @throws PermissionDeniedException	 An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws ItemNotFoundException  			If the item cannot be found in the specified repository.
	 * @throws UnsupportedActionException An exception is thrown if this method is not supported in the current implementation.
	 * @throws VeniceBridgeException  		An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 */
	public void lockWorkItem(RepoItemHandle workItem) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException;

	
	/**
	 * Unlocks the specified IRepoWorkItem.
	 * 
	 * @param workItem 							An instance of a RepoItemHandle.
	 * @throws NotLoggedOnException  An exception is thrown when there is no logon.
 	 * @throws PermissionDeniedException	 An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws ItemNotFoundException  			If the item cannot be found in the specified repository.
	 * @throws UnsupportedActionException An exception is thrown if this method is not supported in the current implementation.
	 * @throws VeniceBridgeException  		An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 */
	public void unlockWorkItem(RepoItemHandle workItem) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException;

		
	/**
	 * Suspends a WorkItem or workflow from processing. Once a work item is suspended, it will not progress and the SLA 
	 * states are suspended also. 
	 * 
	 * @param workItem   An instance of a WorkItem.
	 * @throws NotLoggedOnException  An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException	 An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws ItemNotFoundException 			Returns an exception if no items were found for the specified item class.
	 * @throws UnsupportedActionException  An exception is thrown if this method is not supported.
	 * @throws VeniceBridgeException	 		An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.wf.WorkItem
	 */	
	public void suspendWorkItem(RepoItemHandle workItem) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException;
	
	
	/**
	 * Resumes a WorkItem or workflow that was previously suspended from processing.
	 * 
	 * @param workItem   	An instance of a WorkItem.
	 * @throws NotLoggedOnException  		An exception is thrown when there is no logon.
	 * @throws PermissionDeniedException	 An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws ItemNotFoundException 			Returns an exception if no items were found for the specified item class.
	 * @throws UnsupportedActionException   An exception is thrown if this method is not supported.
	 * @throws VeniceBridgeException	 		An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.wf.WorkItem
	 */	
	public void resumeWorkItem(RepoItemHandle workItem) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException;


	/**
	 * Reassigns a work item to a new user.
	 * 
	 * @param workItem   			An instance of a WorkItem.
	 * @param userId   				User the task should be reassigned to.
	 * @throws NotLoggedOnException  An exception is thrown when there is no logon.
 	 * @throws PermissionDeniedException	 An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException	An exception is thrown if this method is not supported.
	 * @throws ItemNotFoundException 			Returns an exception if no items were found for the specified item class.
	 * @throws VeniceBridgeException	 		An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.wf.WorkItem
	 */	
	public void reassignWorkItem(RepoItemHandle workItem, String userId) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException;
	
	
	/**
	 * Initiates an adhoc workflow. This method is only supported by AFP Guide server.
	 * 
	 * @param workItem   			An instance of a WorkItem.
	 * @param queue   				In AFP Guide, this is a string representation of the Queue ID, which is specified in the MappedVBRWorkItemClass as the ADHOC_WORK_ITEM_QUEUE_NAME.
	 * @param comment   			An optional comment to include with this work item.
	 * @throws NotLoggedOnException  An exception is thrown when there is no logon.
 	 * @throws PermissionDeniedException	 An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws ItemNotFoundException 			Returns an exception if no items were found for the specified item class.
	 * @throws UnsupportedActionException   An exception is thrown if this method is not supported.
	 * @throws VeniceBridgeException			An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 */
	public void adhocRouteWorkItem(RepoItemHandle workItem, RepoItemHandle queue, String comment) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException;
	
	
	/**
	 * Updates the items or binder specified by the argument. Leaves the underlying document intact. 
	 * RDM only supports updating the description attribute name and item class name.
	 * 
	 * @param workItem							RepoItemHandle workItem to update.
	 * @throws NotLoggedOnException  		An exception is thrown when there is no logon.
 	 * @throws PermissionDeniedException	 An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws UnsupportedActionException	An exception is thrown if this method is not supported.
	 * @throws VeniceBridgeException	 		An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws ItemNotFoundException Thrown if the work item cannot be found. 
	 * @throws RemoteException 
	 * @see com.tallalin.vbr.client.wf.WorkItem
	 */	
	public void updateWorkItem(WorkItem workItem) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException ;
		

	/**
	 * Creates the specified WorkItem(s) and returns an array of Workfolder IDs. 
	 * 
	 * @param workItem							IRepoItem to add (can be either) a work item or sub folder
	 * @return 									Array of work items 
	 * @throws NotLoggedOnException  		An exception is thrown when there is no logon.
 	 * @throws PermissionDeniedException	 An exception is thrown if the client does not have permission to perform the requested operaton.
	 * @throws ItemCreationException		Thrown if an error occurs while the repository is processing the input operation.	
	 * @throws UnsupportedActionException	An exception is thrown if this method is not supported.
	 * @throws VeniceBridgeException	 		An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 * @see com.tallalin.vbr.client.wf.WorkItem
	 */	
	public RepoItemHandle[] createWorkItem(WorkItem workItem) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemCreationException, VeniceBridgeException, RemoteException;
		
	
	/**
	 * Updates the logging file properties, which typically include properties of the log4j framework usually defined inside a log4j.properties file. 
	 * This method is needed at times for run-time monitoring or debugging.
	 * 
	 * @param loggingInfo   			The logging config bundle.
	 * @throws UnsupportedActionException   An exception is thrown if Writing to the appender is unsupported.
	 * @throws VeniceBridgeException	 		An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 */	
	public void updateLoggingInfo(LoggingInfo loggingInfo) throws UnsupportedActionException, VeniceBridgeException, RemoteException ;

	
	/**
	 * Reset to original log4j configurations before any client changes.
	 * 
	 * @throws UnsupportedActionException   An exception is thrown if Writing to the appender is unsupported.
	 * @throws VeniceBridgeException	 		An exception thrown when there is a problem in the server middle tier of this Bridge.
	 * @throws RemoteException
	 */
	public void resetLoggingInfo() throws UnsupportedActionException, VeniceBridgeException, RemoteException;
}
