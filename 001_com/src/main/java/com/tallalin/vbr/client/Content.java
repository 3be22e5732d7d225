package com.tallalin.vbr.client;

import com.tallalin.vbr.ejb.spi.IXMLReader;
import com.tallalin.vbr.ejb.spi.IXMLWriter;
import com.tallalin.vbr.httpaccess.HelperInputStream;
import com.tallalin.vbr.httpaccess.HttpAccessUtil;
import com.tallalin.vbr.util.MimeTypeUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class Content extends ContentBase{

	/**
	 * Fixed so that serialized instances stay compatible as long as this value is unchanged.
	 */
	static final long serialVersionUID = -9101958472447210858L;
	protected static final String TO_XML_PAGES     	  				= "vbr_ri:pages";
	protected static final String TO_XML_PAGE 			  			= "vbr_ri:page";
	protected static final String TO_XML_VERSION 	  				= "vbr_ri:version";
	protected static final String TO_XML_PAGES_COUNT  				= "vbr_ri:count";
	protected static final String TO_XML_PAGES_HAS_ANNOTATIONS 		= "vbr_ri:hasAnnotations";
	protected static final String TO_XML_PAGE_NUMBER		  		= "number";
	protected static final String TO_XML_PAGE_FILE_NAME		 		= "vbr_ri:fileName";
	protected static final String TO_XML_PAGE_MIME_TYPE				= "vbr_ri:mimetype";
	protected static final String TO_XML_SECURITY_CHECKOUT			= "vbr_ri:checkout";
	protected static final String TO_XML_SECURITY_CANCEL_CHECKOUT 	= "vbr_ri:cancelCheckout";
	protected static final String TO_XML_SECURITY_UPDATE_ANNOTATIONS= "vbr_ri:updateAnnotations" ;
	protected static final String TO_XML_VERSION_ID					= "vbr_ri:id";
	protected static final String TO_XML_VERSION_IS_CHECKED_OUT		= "vbr_ri:isCheckedOut";
	protected static final String TO_XML_VERSION_CHECKOUT_DATE		= "vbr_ri:checkoutDate";
	protected static final String TO_XML_VERSION_CHECKOUT_USER		= "vbr_ri:checkoutUser";
	
	private String      _checkoutUser         		= null;
	private boolean     _isCheckedOut               = false;
	private boolean     _isFullTextSearchable		= false;
	private Date        _checkoutDate               = null;
	private int         _pageCount					= 0;
	private String[]	_versionIDs					= null;
	private boolean 	_isMultiPartContent			= false;
	private MultiPartContent _multiPartContent		= null;
	private boolean     _newFromXML                 = false;
	private boolean     _new                        = false;
	private boolean     _canUpdateAnnotations       = false;
	private boolean     _hasAnnotations				= false;
	private Vector      _annotations                = null;
	private Vector      _renditions					= null;
	private boolean     _canCheckout                = true;
	private boolean     _canCancelCheckout          = false;
	private int			_checkinType				= 0;
	private boolean _isNativeContentCompressed 		= false;
	
	/*
	 * _nativeContentUploadBuffers is a Vector of byte[].  
	 * index 0 = native content for page 1, index 1 = native content for page 2 etc
	 * The array should be parallel with _defaultFileNames and _mimeTypes 
	 * (meaning those vectors have to have the same number of elements ..
	 */
	private Vector _nativeContentUploadBuffers = new Vector();
	/**
	 * setPageCount resizes these two lists to the page count, and index i holds the value for page
	 * i + 1. The upload buffers follow the same indexing but are filled separately.
	 */
	private Vector _defaultFileNames 		   = new Vector();
	private Vector _mimeTypes 				   = new Vector();
	
	 //Version ID constants
	public static final String  LATEST_VERSION                     = "";
    /*
     * The following define the various
     * levels which may be used for
     * image processing.
     */ 
	public static final int		IMAGE_NORMAL 				= 0;
	public static final int 	IMAGE_VERY_LIGHT			= 1;
	public static final int		IMAGE_LIGHT 			    = 2;
	public static final int 	IMAGE_DARK					= 3;
	public static final int 	IMAGE_VERY_DARK				= 4;
	public static final int     IMAGE_ENHANCE               = 5;
	/*
	 * Parameters for different XML generation.
	 */
	public static final int NO_NATIVE_CONTENT				= 0;
	public static final int INCLUDE_NATIVE_CONTENT			= 1;
	public static final int INCLUDE_CONVERTED_NATIVE_CONTENT= 2;
	
	/*
	 * Parameters for checkin type.
	 */
	public static final int CHECKIN_DEFAULT					= 0;
	public static final int CHECKIN_MINOR_VERSION			= 1;
	public static final int CHECKIN_MAJOR_VERSION			= 2;
	
	public static final String UNKNOWN_MIMETYPE 			= "unknown/x-venicebridge-unknown";
	
	// XML constants
	private static final String ENCODING = "UTF-8";
	private static final String XML_DECLARATION_NO_DTD = "<?xml version=\"1.0\" encoding=\"" + ENCODING + "\"?>\n";
	private static final String XML_COMMENT = "<!-- XML generated by Document Gateway Server -->\n";
	
	private static final String VALIDATION_URL_PROPERTY = "vbr.xml.validation.url";
	private static final String DEFAULT_VALIDATION_URL = "DB2IIContentEditionContent.xsd";
	/**
	 * A missing, empty or all-whitespace property falls back to DEFAULT_VALIDATION_URL.
	 */
	private static String getValidationProperty(){
		String validationUrl = System.getProperty( VALIDATION_URL_PROPERTY );
		if( (validationUrl != null) && (!validationUrl.trim().equals(""))){
			return validationUrl;
		}
		
		return DEFAULT_VALIDATION_URL;
	} 

	/**
	 * Built once when the class is loaded, so the schema location reads vbr.xml.validation.url
	 * only at that moment. Setting the system property later changes nothing in the output.
	 */
	private static final String XML_ROOT_NAMESPACES = new StringBuffer()
			.append( "<VeniceBridgeContent:contentCollection collectionType=\"single\" ")
			.append( "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " )
			.append( "xmlns:VeniceBridgeContent=\"urn:ibm-com:DB2IIContentEditionContent\" " )
			.append( "xsi:schemaLocation=\"urn:ibm-com:DB2IIContentEditionContent " )
			.append( getValidationProperty())
			.append( "\">").toString();
	private static final String XML_ROOT_NO_NAMESPACES = "<VeniceBridgeContent:contentCollection collectionType=\"single\">\n" ;
	private static final String XML_ROOT_CLOSE = "</VeniceBridgeContent:contentCollection>";
	private static final String XML_GENERATION_TIME = "VeniceBridgeContent:generationTime";
	private static final String XML_CONTENT = "VeniceBridgeContent:content";
	private static final String XML_CONTENT_ID = "VeniceBridgeContent:id";
	private static final String XML_CONTENT_NAME = "VeniceBridgeContent:name";
	private static final String XML_REPOSITORY = "VeniceBridgeContent:repository";
	private static final String XML_CONTENT_CLASS = "VeniceBridgeContent:contentClass";
	private static final String XML_AUTHOR = "VeniceBridgeContent:author";
	private static final String XML_CREATION_TIME = "VeniceBridgeContent:creationTime";
	private static final String XML_VERSION = "VeniceBridgeContent:version";
	private static final String XML_LAST_REVISED_TIME = "VeniceBridgeContent:revisionTime";
	private static final String XML_FILE_NAME = "VeniceBridgeContent:fileName";
	private static final String XML_FOLDER = "VeniceBridgeContent:folder";
	private static final String XML_STATUS = "VeniceBridgeContent:status";
	private static final String XML_CHECKOUT_STATUS = "checkoutStatus";
	private static final String XML_CHECK_OUT_USER = "VeniceBridgeContent:checkoutUser";
	private static final String XML_CHECK_OUT_TIME = "VeniceBridgeContent:checkoutTime";
	private static final String XML_PROPERTIES = "VeniceBridgeContent:properties";
	private static final String XML_PROPERTY = "VeniceBridgeContent:property";
	private static final String XML_PROPERTY_NAME = "propertyName";
	private static final String XML_PROPERTY_DESCRIPTION = "propertyDescription";
	private static final String XML_PROPERTY_TYPE = "propertyType";
	private static final String XML_PROPERTY_VALUE = "VeniceBridgeContent:propertyValue";
	private static final String XML_PAGE = "VeniceBridgeContent:page";
	private static final String XML_MIME_TYPE = "VeniceBridgeContent:mimeType";
	private static final String XML_NATIVE_CONTENT = "VeniceBridgeContent:nativeContent";
	private static final String XML_COMPRESSED = "compressed";
	private static final String XML_PARTS = "VeniceBridgeContent:parts";
	private static final String XML_PERMISSIONS = "VeniceBridgeContent:permissions";
	private static final String XML_USER = "VeniceBridgeContent:user";
	private static final String XML_USER_NAME = "username";
	private static final String XML_USER_TYPE = "userType";
	private static final String XML_CAN_READ = "VeniceBridgeContent:canRead";
	private static final String XML_CAN_UPDATE = "VeniceBridgeContent:canUpdate";
	private static final String XML_CAN_DELETE = "VeniceBridgeContent:canDelete";
	private static final String XML_CAN_CHANGE_SECURITY = "VeniceBridgeContent:canChangeSecurity";
	
	/**
	 * Creates a new empty (untyped) content item.
	 */
	public Content(){
		super();
		// Every constructor starts with one empty page slot, so page-1 setters such as
		// setDefaultFileName work before any content is attached.
		setPageCount( 1 );
		setHandle(getHandle().getCopyWithNewItemType( 1 ));
	}
	
	/**
	 * Creates a new empty (but typed) content item.
	 * @param itemClassName
	 */
	public Content( String itemClassName ){
		super( itemClassName );
		setPageCount( 1 );
		setHandle(getHandle().getCopyWithNewItemType( 1 ));
	}
	
	public Content( ItemClass itemClass ){
		super();
		setPageCount( 1 );
		setHandle(getHandle().getCopyWithNewItemType( 1 ));
		initializeFromClass( itemClass );
	}
	
	/**
	 * Gets the current number of versions on this content object.
	 * @return Version count, or 0 if the version IDs have not been set. 
	 */
	public int getVersionCount(){
		return _versionIDs == null ? 0 : _versionIDs.length;
	}
	
	/**
	 * Returns the version ID at a given index.
	 * @param idx Index of the version.
	 * @return The version ID.
	 * @throws IndexOutOfBoundsException
	 */
	public String getVersionIDAtIndex( int idx ) throws IndexOutOfBoundsException{
		// Valid indexes run from 0 to count - 1; with no version IDs loaded, every index is
		// rejected.
		if( idx < 0 || idx > getVersionCount() -1 ){
			throw new IndexOutOfBoundsException( new Integer( idx ).toString() );
		}
		return _versionIDs[idx];
	}
	
	/**
	 * Returns a Content object representation of the version at the specified
	 * index of the list.
	 * @param idx The version index.
	 * @return A content object representing the speicified version.
	 * @throws RemoteException
	 * @throws VeniceBridgeException
	 * @throws ItemNotFoundException
	 * @throws VersionNotFoundException
	 * @throws IndexOutOfBoundsException
	 */
	public Content getVersion( int idx ) throws RemoteException, VeniceBridgeException, ItemNotFoundException, VersionNotFoundException,
		IndexOutOfBoundsException{
		if( idx < 0 || idx > getVersionCount() -1 ){
			throw new IndexOutOfBoundsException( new Integer( idx ).toString() );
		}
		Content content = null;
		// The server call runs while holding the lock of the access-services object looked up for
		// this logon, so other threads using that object wait. Every server call in this class
		// follows the same pattern.
		synchronized( SessionManager.getInstance().getAccessServices( getLogonID()) ){
			// The version is requested through a handle copy carrying the chosen version ID; this
			// item's own handle is not replaced.
			RepoItemHandle toGet = getHandle().getCopyWithNewVersionID( _versionIDs[idx] );
			content = (Content)SessionManager.getInstance().getAccessServices( getLogonID()).getRepoItem( getLogonID(), toGet );
			return content;
		}
	}
	
	/**
	 * Returns a Content object representation of the version specified by the
	 * given version ID.
	 * @param versionID The version ID.
	 * @return A Content object represention of the spcified version.
	 * @throws RemoteException
	 * @throws VeniceBridgeException
	 * @throws ItemNotFoundException
	 * @throws VersionNotFoundException
	 */
	public Content getVersionByID( String versionID ) throws RemoteException, VeniceBridgeException, ItemNotFoundException, VersionNotFoundException{
		// Only checks that version IDs are loaded. The given ID is not matched against them and
		// goes to the server as it is.
		if( _versionIDs == null ){
			throw new VersionNotFoundException();
		}
		Content content = null;
		synchronized( SessionManager.getInstance().getAccessServices( getLogonID()) ){
			RepoItemHandle toGet = getHandle().getCopyWithNewVersionID( versionID );
			content = (Content)SessionManager.getInstance().getAccessServices( getLogonID()).getRepoItem( getLogonID(), toGet );
			return content;
		}
	}
	
	/**
	 * Set the array of version IDs.
	 * @param versionIDs An array of version IDs.
	 */
	public void setVersionIDs( String[] versionIDs ){
		_versionIDs = versionIDs;
	}
	
	/**
	 * Gets the annotations currently loaded for this content item.
	 * @return An array of Annotation Objects, or null if the annotations have not been loaded.
	 */
	public Annotation[] getAnnotationList() {
		if( _annotations == null ){
			return null;
		}
		// Copies into a new array, so changing the returned array does not change the loaded list.
		Annotation[] ret = new Annotation[_annotations.size() ];
		_annotations.copyInto( ret );
		return ret;
	}

	
	public void refreshAnnotations() throws RemoteException, VeniceBridgeException{
		_annotations = getAnnotations();
	}
	
	
	/**
	 * Returns wether or not this item has annotations.  Until the annotations
	 * have been loaded, it returns the value set with setHasAnnotations; once
	 * they are loaded, the value is recalculated from them.
	 * @return True if this item has annotations.
	 */
	public boolean getHasAnnotations(){
		// Once annotations are loaded, their count overrides any value given to setHasAnnotations,
		// and the result is stored.
		if( _annotations != null ){
			_hasAnnotations = _annotations.size() > 0 ? true : false;
		}
		return _hasAnnotations;
	}
	
	/**
	 * Sets whether or not this item has annotations. 
	 */
	public void setHasAnnotations( boolean status ){
		_hasAnnotations = status;
	}

	/**
	 * Add an annotation to this content object.
	 * @param annot Annotation to add.
	 * @throws RemoteException
	 * @throws VeniceBridgeException
	 */
	public void addAnnotation( Annotation annot ) throws RemoteException, VeniceBridgeException{
		 // Loads the server list first, so the new annotation is added to it rather than starting
		 // a new list.
		 if( _annotations == null ){
		 	_annotations = getAnnotations();
		 }
		 _annotations.addElement( annot );
		 // Until the annotations are reloaded, act like we do have annotations,
		 // since we do.
		 _hasAnnotations = true;
	}

	/**
	 * Remove an annotation from this content object.
	 * @param annot Annotation to remove.
	 * @throws RemoteException
	 * @throws VeniceBridgeException
	 */
	public boolean removeAnnotation( Annotation annot ) throws RemoteException, VeniceBridgeException{
		 if( _annotations == null ){
		 	_annotations = getAnnotations();
		 }
		 return _annotations.removeElement( annot );
	}
	/**
	 * Returns an annotation by index, loading the annotations if needed.
	 * @param idx Index of the annotation.
	 * @return An annotation object.
	 * @throws IndexOutOfBoundsException
	 * @throws VeniceBridgeException
	 * @throws RemoteException
	 */
	public Annotation getAnnotation( int idx ) throws RemoteException, VeniceBridgeException, IndexOutOfBoundsException{
		// getAnnotationCount loads the list, so elementAt always reads a loaded list.
		if( idx < 0 || idx > getAnnotationCount() -1 ){
			throw new IndexOutOfBoundsException( new Integer( idx ).toString() );
		}
		return (Annotation) _annotations.elementAt( idx ); 
	}
	
	/**
	 * Returns the number of annotations for this item, loading the annotations
	 * if needed.
	 * @return The annotation count for this item.
	 * @throws VeniceBridgeException
	 * @throws RemoteException
	 */
	public int getAnnotationCount() throws RemoteException, VeniceBridgeException{
		if( _annotations == null ){
		 	_annotations = getAnnotations();
		}
		return _annotations.size();
	}
	
	
	/**
	 * Determine whether or not the current user has permissions to update
	 * annotations for this item.
	 * @return True if the user has permission to update annotations.
	 */
	public boolean getCanUpdateAnnotations(){
		return _canUpdateAnnotations;
	}
	
	/**
	 * Sets whether or not the current user has permissions to update
	 * annotations for this item (see getCanUpdateAnnotations).
	 * @param value True if the user may update anntoations for this
	 * item.
	 */
	public void setCanUpdateAnnotations( boolean value ){
		_canUpdateAnnotations = value;
	}

	private boolean _canUpdateNativeContent = false;

	public void setCanUpdateNativeContent( boolean value ){
		_canUpdateNativeContent = value;
	}

	/**
	 * Whether or not this is multi-part content.
	 * @return True if the item is multi-part.
	 */
	public boolean getIsMultiPart(){
		return _isMultiPartContent;
	}
	
	/**
	 * Sets whether or not this is multi-part content.
	 * Setting this to true initializes the multi-part information if there
	 * is none; setting it to false clears it.
	 * @param value True if the item is multi-part.
	 */
	public void setIsMultiPart( boolean value ){
		// A new MultiPartContent takes the current content ID, so set the ID first. Turning
		// multi-part off discards the existing part list.
		_isMultiPartContent = value;
		if( _isMultiPartContent ){
			if( _multiPartContent == null ){
				_multiPartContent = new MultiPartContent( getContentID() );
			}
		} else {
			_multiPartContent = null;
		}
	}	
	
	/**
	 * Sets the MultiPartContent object associated with this
	 * content item.  
	 * @param multi Contents of the multi part content.
	 */
	public void setMultiPartContent( MultiPartContent multi ){
		this._multiPartContent = multi;
	}
	
	/**
	 * Gets the multi-part content item.
	 * @return The contents of the multi-part.
	 */
	public MultiPartContent getMultiPartContent(){
		return _multiPartContent;
	}
	
	/**
	 * Gets the native content of the content item, requested as page 0.
	 * @return Native content, or null if the content has no pages.
	 */
	public byte[] getNativeContent() throws RemoteException, VeniceBridgeException{
		// Zero pages return null without asking the server; otherwise page 0 is requested.
		if (_pageCount == 0) {
			return null;
		}
		return getNativeContentOfPage( 0 );
	}

	
	public byte[] getNativeContentOfPage( int page ) throws RemoteException, VeniceBridgeException{
		// Page 0 is passed on without validation.
		if( page != 0 ){
			validatePageNum( page );
		}
		byte[] ret = null;
		synchronized( SessionManager.getInstance().getAccessServices( getLogonID()) ){
			ret = SessionManager.getInstance().getAccessServices( getLogonID()).getNativeContent( getLogonID(), getContentID(),
				getVersionID(), page );	
		}
		return ret;
	}
	
	public void getNativeContentAsFile( String targetName ) throws RemoteException, IOException, VeniceBridgeException{
		getNativeContentOfPageAsFile( targetName, 0 );
	}
	
	public void getNativeContentOfPageAsFile( String targetName, int page ) throws RemoteException, IOException, VeniceBridgeException{
		
		byte[] buffer = getNativeContentOfPage( page );
		
		// Checked before the file is opened, so no empty file is created. An existing target file
		// is overwritten.
		if( buffer == null ){
			throw new VeniceBridgeException( new StringBuffer()
				.append( "No native content returned for page: " + page )
				.toString() );
		}
		
		OutputStream out = null;
		
		try{
			out = new FileOutputStream( targetName );
			out.write( buffer );
		}catch( IOException ioError ){
			throw ioError;
		}finally{
			try{
				if( out != null ) out.close();
			}catch( IOException ignore ){}
		}
	
	}
	
	/**
	 * Gets the native content of this item (requested as page 0), converted
	 * by the server.
	 * This will return null if the Content has no pages.
	 * @return converted native content.
	 * @throws RemoteException
	 * @throws VeniceBridgeException
	 * @throws ConversionException
	 */
	public ContentZip convertNativeContent() throws RemoteException, VeniceBridgeException, ConversionException{
		if (_pageCount == 0) {
			return null;
		}
		return convertNativeContentOfPage( 0 );
	}
	
	/**
	 * Gets the URL from which the native content (requested as page 0) may
	 * be retrieved.
	 * This will return null if the Content has no pages.
	 * @return The url where the native content may be retrieved.
	 * @throws RemoteException
	 * @throws VeniceBridgeException
	 */
	public String getNativeContentURL() throws RemoteException, VeniceBridgeException{
		if (_pageCount == 0) {
			return null;
		}
		return getNativeContentURLOfPage( 0 );
	}
	
	/**
	 * Returns the URL of the content page requested.
	 * @param page The page to get.  A value of 0 is passed on without validation
	 * and uses the default filename and MIME type of page 1.
	 * @return A URL referring to the native content of the given page.
	 * @throws RemoteException
	 * @throws VeniceBridgeException
	 */
	public String getNativeContentURLOfPage( int page ) throws RemoteException, VeniceBridgeException{
		// Page 0 is passed on without validation.
		if( page != 0 ){
			validatePageNum( page );
		}
		String url = null;
		synchronized( SessionManager.getInstance().getAccessServices( getLogonID()) ){
			// Page 0 takes its filename and MIME type from page 1, which must exist.
			// getNativeContentURL checks for zero pages before calling this.
			url = SessionManager.getInstance().getAccessServices( getLogonID()).getNativeContentURL( getLogonID(),
				this.getHandle(), page, getDefaultFileNameOfPage( page >0 ? page : 1 ), getMimeTypeOfPage( page > 0 ? page : 1 ) );
		}
		return url;
	}
	
	public InputStream getNativeContentURLAsStream() throws RemoteException, IOException, VeniceBridgeException{
		return getNativeContentURLOfPageAsStream( 0 );
	}
	
	public InputStream getNativeContentURLOfPageAsStream( int page ) throws RemoteException, IOException, VeniceBridgeException{
		String url = getNativeContentURLOfPage( page );
		InputStream stream = null;
		
		try{
			URL nativeURL = new URL( url );
			stream = new HelperInputStream( nativeURL.openStream(), nativeURL );
		}catch( MalformedURLException mue ){
			// A malformed URL and a failed open are both reported as VeniceBridgeException with
			// the URL in the message.
			throw new VeniceBridgeException( new StringBuffer()
				.append( "Error in Content URL '" )
				.append( url )
				.append( "'." )
				.toString(), mue );
		}catch( IOException ioe ){
			throw new VeniceBridgeException( new StringBuffer()
				.append( "Error reading from Content URL '" )
				.append( url )
				.append( "'." )
				.toString(), ioe );
		}
		return stream;
	}
	
	
	/**
	 * Gets the native content page for the given page number, converted by the server.
	 * Page 0 uses the default filename and MIME type of page 1.
	 * @param pageNo The page to retrieve and convert.
	 * @return A zip containing the converted native content.
	 * @throws RemoteException
	 * @throws VeniceBridgeException
	 * @throws ConversionException
	 */
	public ContentZip convertNativeContentOfPage( int pageNo ) throws RemoteException, VeniceBridgeException, ConversionException{
		// Page 0 uses index 0, the page-1 slots, so at least one slot must exist; the server still
		// receives page number 0. convertNativeContent returns null for zero pages before reaching
		// here.
		int idx = 0;
		if( pageNo == 0 ){
			idx = 0;
		} else {
			validatePageNum( pageNo );
			idx = pageNo -1;
		}
		ContentZip converted = null;
		synchronized( SessionManager.getInstance().getAccessServices( getLogonID()) ){
			converted = SessionManager.getInstance().getAccessServices( getLogonID()).convertContent( getLogonID(),
				getContentID(), getVersionID(), pageNo, 
				(String)_defaultFileNames.elementAt( idx ),
				(String)_mimeTypes.elementAt( idx ), _isNativeContentCompressed);	
		}
		return converted;
	}
	
	/**
	 * Determines whether or not the first page of this Content object
	 * can be processed by the image processing system.
	 * @return True if this content can be processed, false if it has no pages.
	 * @throws RemoteException
	 */
	public boolean getCanProcessNativeContent() throws RemoteException, VeniceBridgeException{
		if( _pageCount == 0 ){
			return false;
		}

		// Image checks start at page 1, whereas native content retrieval uses page 0.
		return getCanProcessNativeContentOfPage( 1 );
	}
	
	public boolean getCanProcessNativeContentOfPage( int pageNo ) throws RemoteException, VeniceBridgeException{
		validatePageNum( pageNo );
		String defaultFilename = (String)_defaultFileNames.elementAt( pageNo -1 );
		String mimeType = (String)_mimeTypes.elementAt( pageNo -1 );
		// A blank filename or MIME type on the requested page falls back to page 1's value.
		if( defaultFilename == null || defaultFilename.trim().length() == 0 ){
			defaultFilename = (String)_defaultFileNames.elementAt( 0 );
		}
		if( mimeType == null || mimeType.trim().length() == 0 ){
			mimeType = (String)_mimeTypes.elementAt( 0 );
		}
		boolean ret = false;
		synchronized( SessionManager.getInstance().getAccessServices( getLogonID()) ){
			ret = SessionManager.getInstance().getAccessServices( getLogonID()).getCanProcessContent( defaultFilename,
				mimeType );
		}
		return ret;
	}
	
	/**
	 * Applies image processing operations, such as rotation and exposure
	 * adjustment, to the first page of the native content.
	 * @param rotation Degrees, if any, to rotate.
	 * @param exposureLevel Exposure level to apply (see the IMAGE_ constants).
	 * @param rotationLevel Rotation level to apply.
	 * @return A ContentZip object holding the processed content.
	 * @throws RemoteException
	 * @throws VeniceBridgeException
	 * @throws ProcessImageException
	 */
	public ContentZip processNativeContent( float rotation, int exposureLevel, int rotationLevel ) throws RemoteException,
		VeniceBridgeException, ProcessImageException{
		return processNativeContentOfPage( rotation, exposureLevel, rotationLevel, 1 );
	}

	
	public ContentZip processNativeContentOfPage( float rotation, int exposureLevel, int rotationLevel, int pageNo ) throws RemoteException,
		VeniceBridgeException, ProcessImageException{
		validatePageNum( pageNo );
		String defaultFilename = (String)_defaultFileNames.elementAt( pageNo -1 );
		String mimeType = (String)_mimeTypes.elementAt( pageNo -1 );
		// A blank filename or MIME type on the requested page falls back to page 1's value.
		if( defaultFilename == null || defaultFilename.trim().length() == 0 ){
			defaultFilename = (String)_defaultFileNames.elementAt( 0 );
		}
		if( mimeType == null || mimeType.trim().length() == 0 ){
			mimeType = (String)_mimeTypes.elementAt( 0 );
		}
		ContentZip converted = null;
		synchronized( SessionManager.getInstance().getAccessServices( getLogonID()) ){
			converted = SessionManager.getInstance().getAccessServices( getLogonID()).processContent( getLogonID(),
				getContentID(), getVersionID(), pageNo,
				defaultFilename, mimeType, rotation, exposureLevel, rotationLevel, _isNativeContentCompressed);	
		}
		return converted;
	}
	
	
	/**
	 * Checks in an edited file as the content item's native content.
	 *
 	 * @param targetFile The file to checkin as page 1.
	 * @return The value returned by the checkin.
	 * @throws CheckinException
	 */
	public String checkin( String targetFile ) throws CheckinException{
		return checkinFiles( new String[]{targetFile} );
	}
	
	/**
	 * Property change flags are cleared only after a successful check-in, so a failed one resends
	 * them next time. Annotation flags are not touched on this path.
	 */
	public String checkinFiles( String[] targetFiles ) throws CheckinException{
		String ret = null;
		try{
			setNativeContentUpload( targetFiles );
			synchronized( SessionManager.getInstance().getAccessServices( getLogonID()) ){
				ret = SessionManager.getInstance().getAccessServices( getLogonID()).checkin( getLogonID(), this );
			}
		}catch( Exception fnf ){
			throw new CheckinException( fnf.getMessage() );
		}
		// Any updates are no lonver dirty - don't wan't to resend them
		Enumeration elements = _properties.elements();
		while( elements.hasMoreElements() ){
			((Property)elements.nextElement()).setIsValueChanged( false );
		}
		return ret;
	}
	
	/**
	 * Checks in the submitted native content as a single page.
	 * @param defaultFilename The default filename to associate with the native content.
	 * @param nativeContent The new native content for this item.
	 * @return The value returned by the checkin.
	 * @throws CheckinException
	 */
	public String checkinBytes( String defaultFilename, byte[] nativeContent ) throws CheckinException {
		// Resets to a single page: filename and buffer are set, and setPageCount pads the MIME
		// type list with one null.
		_nativeContentUploadBuffers.clear();
		_defaultFileNames.clear();
		_mimeTypes.clear();
		_defaultFileNames.addElement( defaultFilename );
		_nativeContentUploadBuffers.addElement( nativeContent );
		setPageCount( 1 );
		
		String ret = null;
		try{
			synchronized( SessionManager.getInstance().getAccessServices( getLogonID()) ){
				ret = SessionManager.getInstance().getAccessServices( getLogonID()).checkin( getLogonID(), this );
			}
		}catch( Exception fnf ){
			throw new CheckinException( fnf.getMessage() );
		}
		return ret;
	}
	
	/**
	 * Checks in a new version of this content.
	 * @param urls Array of URLs from which to get content.  The 
	 * content is stored in sequence - meaning the first element (index zero)
	 * is the native content for page one.
	 * @throws CheckinException
	 */
	public String checkinFromURLS( String[] urls ) throws CheckinException {
		if( urls == null || urls.length ==0 ){
			throw new CheckinException( "Cannot use null or empty url list." );
		}
		
		// The lists are cleared and the page count set from the URL count before the logon check.
		// The server reads the content from the URLs.
		this._nativeContentUploadBuffers.clear();
		_defaultFileNames.clear();
		_mimeTypes.removeAllElements();
		setPageCount( urls.length );
		
		if (getLogonID() == null) {
			throw new CheckinException( "Must be logged in to checkin Content." );
		}
		String ret = null;
		try {
			synchronized( SessionManager.getInstance().getAccessServices( getLogonID()) ){
				ret = SessionManager.getInstance().getAccessServices( getLogonID()).checkinFromURLS( getLogonID(), this, urls );
			}
		} catch (Exception e) {
			throw new CheckinException( e.getMessage() );
		}
		// Any updates are no lonver dirty - don't wan't to resend them
		Enumeration elements = _properties.elements();
		while( elements.hasMoreElements() ){
			((Property)elements.nextElement()).setIsValueChanged( false );
		}
		if( _annotations != null ){
			elements = _annotations.elements();
			while( elements.hasMoreElements() ){
				((Annotation)elements.nextElement()).setIsModified( false );
			}
		}
		return ret;

	}
	
	/**
	 * Checks in a new version of this content.
	 * @param defaultFileNames Array of filenames from which to get content.  The 
	 * content is stored in sequence - meaning the first element (index zero)
	 * is the native content for page one.
	 * @param streams The corresponding InputStreams (files) to be uploaded.
	 * @throws CheckinException
	 */
	public String checkinFromStreams( String[] defaultFileNames, InputStream[] streams ) throws CheckinException, VeniceBridgeException {
		// Both arrays must be non-empty and of equal length. Stream i pairs with filename i and
		// becomes page i + 1.
		if( streams == null || streams.length ==0 ){
			throw new CheckinException( "Cannot use null or empty stream list." );
		}
		if( defaultFileNames == null || streams.length != defaultFileNames.length ){
			throw new CheckinException( "defaultFileName Array must match streams Array." );
		}
		this._nativeContentUploadBuffers.clear();
		_defaultFileNames.clear();
		_mimeTypes.removeAllElements();
		setPageCount( streams.length );
		
		if (getLogonID() == null) {
			throw new CheckinException( "Must be logged in to Checkin content." );
		}
		String[] urlArray = new String[streams.length];		
		for( int i = 0; i < streams.length; i++ ) {
			MimeTypeUtil util = new MimeTypeUtil();
			String mimeType = util.getMimeType(defaultFileNames[i]);
			// The page index sent for the upload URL is zero-based, so the first stream asks for
			// page 0. The MIME type is guessed from the filename.
			urlArray[i] = getURLForUpload( defaultFileNames[i], i , mimeType);

			// uploadToURL returns true or throws VeniceBridgeException, which leaves this method
			// unwrapped. Uploads already done stay on the server when a later one fails.
			if (!uploadToURL( urlArray[i], streams[i] )) {
				throw new CheckinException( "An error occurred uploading to the url " + urlArray[i] );
			}
		}

		String ret = null;
		try {
			synchronized( SessionManager.getInstance().getAccessServices( getLogonID())){
				ret = SessionManager.getInstance().getAccessServices( getLogonID()).checkinFromURLS( getLogonID(), this, urlArray );
			}
		} catch (Exception e) {
			throw new CheckinException( e.getMessage() );
		}
		// Any updates are no lonver dirty - don't wan't to resend them
		Enumeration elements = _properties.elements();
		while( elements.hasMoreElements() ){
			((Property)elements.nextElement()).setIsValueChanged( false );
		}
		if( _annotations != null ){
			elements = _annotations.elements();
			while( elements.hasMoreElements() ){
				((Annotation)elements.nextElement()).setIsModified( false );
			}
		}
		return ret;
	}
	
	/**
	 * Updates the content item with a file as its native content.
	 * @param targetFile File which to check in.
	 * @return The value returned by the update.
	 * @throws RemoteException
	 * @throws ItemUpdateException
	 * @throws VeniceBridgeException
	 */
	public String updateWithNewNativeContent( String targetFile ) throws
		RemoteException, ItemUpdateException, VeniceBridgeException{
		return updateWithNewNativeContentFiles( new String[]{targetFile} );
	}
	

	/**
	 * Updates the content item with files as its native content, one per page.
	 * @param targetFiles Array of files which to check in.
	 * @return The value returned by the update.
	 * @throws RemoteException
	 * @throws ItemUpdateException
	 * @throws VeniceBridgeException
	 */
	public String updateWithNewNativeContentFiles( String[] targetFiles ) throws
		RemoteException, ItemUpdateException, VeniceBridgeException{
		try{
			// Property flags are cleared before update() runs, so they stay cleared even when the
			// update throws.
			setNativeContentUpload( targetFiles );
			// Any updates are no lonver dirty - don't wan't to resend them
			Enumeration elements = _properties.elements();
			while( elements.hasMoreElements() ){
				((Property)elements.nextElement()).setIsValueChanged( false );
			}
			return update();
		}catch( Exception e ){
			throw new ItemUpdateException( e.getMessage() );
		}
	}
	
	/**
	 * Updates the content item with the submitted native content as a single page.
	 * @param defaultFilename The default filename to associate with the native content.
	 * @param nativeContent The new native content.
	 * @throws RemoteException
	 * @throws ItemUpdateException
	 * @throws VeniceBridgeException
	 */
	public String updateWithNewNativeContentBytes( String defaultFilename, byte[] nativeContent ) throws
		RemoteException, ItemUpdateException, VeniceBridgeException{
		// Same single-page reset as checkinBytes, but here the property flags are cleared only
		// after update() returns.
		_nativeContentUploadBuffers.clear();
		_defaultFileNames.clear();
		_mimeTypes.clear();
		_defaultFileNames.addElement( defaultFilename );
		_nativeContentUploadBuffers.addElement( nativeContent );
		setPageCount( 1 );
		// Any updates are no lonver dirty - don't want to resend them
		String ret = update();
		Enumeration elements = _properties.elements();
		while( elements.hasMoreElements() ){
			((Property)elements.nextElement()).setIsValueChanged( false );
		}
		return ret;
	}
	
	/**
	 * Updates this content with native content taken from URLs.
	 * @param defaultFilename Not used.
	 * @param urls Array of URLs from which to get content.  The 
	 * content is stored in sequence - meaning the first element (index zero)
	 * is the native content for page one.
	 * @throws RemoteException
	 * @throws ItemUpdateException
	 * @throws VeniceBridgeException
	 */
	public String updateWithNewNativeContentURLS( String defaultFilename, String[] urls ) throws
		RemoteException, ItemUpdateException, VeniceBridgeException {
		// defaultFilename is ignored; the native content comes from the URLs.
		if( urls == null || urls.length == 0 ){
			throw new ItemUpdateException( "Cannot use null or empty url list." );
		}
		this._nativeContentUploadBuffers.clear();
		_defaultFileNames.clear();
		_mimeTypes.removeAllElements();
		setPageCount( urls.length );
		
		if (getLogonID() == null) {
			throw new ItemUpdateException( "Must be logged in to update content." );
		}
		String ret = null;
		try {
			synchronized( SessionManager.getInstance().getAccessServices( getLogonID())){
				ret = SessionManager.getInstance().getAccessServices( getLogonID()).updateFromURLS( getLogonID(), this, urls );
			}
		} catch (Exception e) {
			throw new ItemUpdateException( e.getMessage() );
		}
		// Any updates are no lonver dirty - don't wan't to resend them
		Enumeration elements = _properties.elements();
		while( elements.hasMoreElements() ){
			((Property)elements.nextElement()).setIsValueChanged( false );
		}
		if( _annotations != null ){
			elements = _annotations.elements();
			while( elements.hasMoreElements() ){
				((Annotation)elements.nextElement()).setIsModified( false );
			}
		}
		return ret;
	}
	
	/**
	 * Updates this content with native content uploaded from streams.
	 * @param defaultFileNames Array of filenames from which to get content.  The 
	 * content is stored in sequence - meaning the first element (index zero)
	 * is the native content for page one. 
	 * @param streams The corresponding InputStreams (files) to be uploaded.
	 * @throws RemoteException
	 * @throws ItemUpdateException
	 * @throws VeniceBridgeException
	 * @return The value returned by the update.
	 */
	public String updateWithNewNativeContentStreams( String[] defaultFileNames, InputStream[] streams ) throws
		RemoteException, ItemUpdateException, VeniceBridgeException {
		if( streams == null || streams.length == 0 ){
			throw new ItemUpdateException( "Cannot use null or empty stream list." );
		}
		if( defaultFileNames == null || streams.length != defaultFileNames.length ){
			throw new ItemUpdateException( "defaultFileName Array must match streams Array." );
		}
		this._nativeContentUploadBuffers.clear();
		_defaultFileNames.clear();
		_mimeTypes.removeAllElements();
		setPageCount( streams.length );
		
		if (getLogonID() == null) {
			throw new ItemUpdateException( "Must be logged in to update content." );
		}
		String[] urlArray = new String[streams.length];		
		for( int i = 0; i < streams.length; i++ ) {
			MimeTypeUtil util = new MimeTypeUtil();
			String mimeType = util.getMimeType(defaultFileNames[i]);
			// Zero-based page index, as in checkinFromStreams: stream i asks for page i.
			urlArray[i] = getURLForUpload( defaultFileNames[i], i, mimeType );

			if (!uploadToURL( urlArray[i], streams[i] )) {
				throw new ItemUpdateException( "An error occurred uploading to the url " + urlArray[i] );
			}
		}

		String ret = null;
		try {
			synchronized( SessionManager.getInstance().getAccessServices( getLogonID())){
				ret = SessionManager.getInstance().getAccessServices( getLogonID()).updateFromURLS( getLogonID(), this, urlArray );
			}
		} catch (Exception e) {
			throw new ItemUpdateException( e.getMessage() );
		}
		// Any updates are no lonver dirty - don't wan't to resend them
		Enumeration elements = _properties.elements();
		while( elements.hasMoreElements() ){
			((Property)elements.nextElement()).setIsValueChanged( false );
		}
		if( _annotations != null ){
			elements = _annotations.elements();
			while( elements.hasMoreElements() ){
				((Annotation)elements.nextElement()).setIsModified( false );
			}
		}
		return ret;
	}
	
	/**
	 * Updates this item and clears the modified flag of its loaded annotations.
	 * @return The value returned by the update.
	 * @throws RemoteException
	 * @throws ItemUpdateException
	 * @throws VeniceBridgeException
	 */
	public String update() throws RemoteException, ItemUpdateException, VeniceBridgeException{
		// Any updates are no lonver dirty - don't wan't to resend them
		if( _annotations != null ){
			Enumeration elements = _annotations.elements();
			while( elements.hasMoreElements() ){
				((Annotation)elements.nextElement()).setIsModified( false );
			}
		}
		return super.update();
	}
	
	public void checkout() throws CheckoutException{
		// A null target means check out without writing any file.
		checkoutToFile( null );
	}
	
	public void checkoutToFile( String targetFile ) throws CheckoutException{
		checkoutFiles( targetFile == null ? null : new String[]{targetFile} );
	}
	
	/**
	 * Checks out this content item and, if target files are given, writes the
	 * native content of each page to the corresponding file.
	 * @param targetFiles Files for pages 1, 2, ..., or null.
	 * @throws CheckoutException
	 */
	public void checkoutFiles( String[] targetFiles ) throws CheckoutException{
		// The server checkout happens before any file is written. If writing a file then fails,
		// the item stays checked out.
		try{
			synchronized( SessionManager.getInstance().getAccessServices( getLogonID()) ){
				SessionManager.getInstance().getAccessServices( getLogonID()).checkout( getLogonID(), getContentID() );
			}
		}catch( Exception e ){
			throw new CheckoutException( e.getMessage() );
		}
		if( targetFiles != null ){
			// File i receives page i + 1, so the page count must cover every file. A page out of
			// range fails the checkout with CheckoutException.
			for( int i = 0; i < targetFiles.length; i++ ){
				try{
					getNativeContentOfPageAsFile( targetFiles[i], i + 1 );
				}catch( Exception e ){
					throw new CheckoutException( e.getMessage() );
				}
			}
		}
	}
	
	public void cancelCheckout() throws CancelCheckoutException{
		try{
			synchronized( SessionManager.getInstance().getAccessServices( getLogonID()) ){
				SessionManager.getInstance().getAccessServices( getLogonID()).cancelCheckout( getLogonID(), getContentID() );
			}
		}catch( Exception e ){
			throw new CancelCheckoutException( e.getMessage() );
		}
	}
	
	public void saveNew( String targetFile, String destination ) throws ItemCreationException{
		saveNewFromFiles( new String[]{targetFile}, destination );
	}
	
	public void saveNewFromFiles( String[] targetFiles, String destination ) throws ItemCreationException{
		try{
			setNativeContentUpload( targetFiles );
		}catch( Exception e ){
			throw new ItemCreationException( e.getMessage() );
		}
		saveNewImpl( destination );
	}
	
	public void saveNewFromByteArray( String defaultFilename, byte[] nativeContent, String destination ) throws ItemCreationException{
		_nativeContentUploadBuffers.clear();
		_nativeContentUploadBuffers.addElement( nativeContent );
		_defaultFileNames.clear();
		_defaultFileNames.addElement( defaultFilename );
		// On this single-page path the filename always becomes the item name, replacing any
		// existing one.
		setName( defaultFilename );
		_mimeTypes.removeAllElements();
		setPageCount( 1 );
		saveNewImpl( destination );
	}
	
	public void saveNewFromByteArrays( String[] defaultFileNames, byte[][] nativeContents, String destination ) throws ItemCreationException{
		// Lengths are compared only when both arrays are given. nativeContents must not be null,
		// because its length sets the page count.
		if( defaultFileNames != null && nativeContents != null && defaultFileNames.length != nativeContents.length ){
			throw new ItemCreationException( "The number of filenames and byte arrays do not match." );
		}
		_nativeContentUploadBuffers.clear();
		_defaultFileNames.clear();
		_mimeTypes.removeAllElements();
		setPageCount( nativeContents.length );
		for( int i = 0; i < nativeContents.length; i++ ){
			// setPageCount above created the slots, so setElementAt is in range.
			_defaultFileNames.setElementAt( defaultFileNames[i], i );
			if( getName() == null ){
				setName( defaultFileNames[i] );
			}
			_nativeContentUploadBuffers.addElement( nativeContents[i] );
		}
		saveNewImpl( destination );
	}
	
	/**
	 * Gets a URL to which native content for the given page may be uploaded.
	 * @param defaultFilename The filename of the content to upload.
	 * @param page The page index passed to the server.
	 * @param mimeType The MIME type of the content to upload.
	 * @return The upload URL.
	 * @throws ItemCreationException
	 */
	public String getURLForUpload( String defaultFilename, int page, String mimeType ) throws ItemCreationException{
		if( defaultFilename == null ){
			throw new ItemCreationException( "Cannot use null defaultFileName." );
		}
		if( getLogonID() == null ){
			throw new ItemCreationException( "Must be logged in to get an upload URL." );
		}
		try{
			String url = null;
			synchronized( SessionManager.getInstance().getAccessServices( getLogonID()) ){
				url = SessionManager.getInstance().getAccessServices( getLogonID()).getURLForUpload( getLogonID(),
					defaultFilename, page, mimeType );
			}
			return url;
		}catch( Exception e ){
			throw new ItemCreationException( e.getMessage() );
		}
	}
	
	public void saveNewFromURL( String url, String destination ) throws ItemCreationException{
		saveNewFromURLS( new String[]{url}, destination );
	}
	
	public void saveNewFromURLS( String[] urls, String destination ) throws ItemCreationException{
		if( urls == null || urls.length == 0 ){
			throw new ItemCreationException( "Cannot use null or empty url list." );
		}
		_nativeContentUploadBuffers.clear();
		_defaultFileNames.clear();
		_mimeTypes.removeAllElements();
		// The page count is set from the URL count before the checks, so even a rejected call
		// changes it.
		setPageCount( urls.length );
		
		if( getLogonID() == null ){
			throw new ItemCreationException( "Must be logged in to create content." );
		}
		// Only items flagged as new may be created here; items built from XML must go through
		// saveNewFromXML.
		if( !_new ){
			if( _newFromXML ){
				throw new ItemCreationException( "This content was created from XML, use Content.saveNewFromXML()" );
			}
			throw new ItemCreationException( "This is not new content, use Repository.createContent() to create new content" );
		}
		try{
			synchronized( SessionManager.getInstance().getAccessServices( getLogonID()) ){
				setContentID( SessionManager.getInstance().getAccessServices( getLogonID()).createItemFromURLS( getLogonID(),
					this, urls, destination ) );
			}
		}catch( Exception e ){
			throw new ItemCreationException( e.getMessage() );
		}
	}
	
	public void saveNewFromStreams( InputStream[] streams, String[] defaultFileNames, String destination ) throws ItemCreationException,
		VeniceBridgeException{
		if( streams == null || streams.length == 0 ){
			throw new ItemCreationException( "Cannot use null or empty stream list." );
		}
		if( defaultFileNames == null || streams.length != defaultFileNames.length ){
			throw new ItemCreationException( "defaultFileName Array must match streams Array." );
		}
		_nativeContentUploadBuffers.clear();
		_defaultFileNames.clear();
		_mimeTypes.removeAllElements();
		setPageCount( streams.length );
		
		if( getLogonID() == null ){
			throw new ItemCreationException( "Must be logged in to create content." );
		}
		if( !_new ){
			if( _newFromXML ){
				throw new ItemCreationException( "This content was created from XML, use Content.saveNewFromXML()" );
			}
			throw new ItemCreationException( "This is not new content, use Repository.createContent() to create new content" );
		}
		// Stream i is uploaded with page index i (zero-based), and the item is created from those
		// URLs only after every upload has finished.
		String[] urlArray = new String[streams.length];
		for( int i = 0; i < streams.length; i++ ) {
			MimeTypeUtil util = new MimeTypeUtil();
			String mimeType = util.getMimeType(defaultFileNames[i]);
			urlArray[i] = getURLForUpload( defaultFileNames[i], i, mimeType );

			if (!uploadToURL( urlArray[i], streams[i] )) {
				throw new ItemCreationException( "An error occurred uploading to the url " + urlArray[i] );
			}
		}
		try{
			synchronized( SessionManager.getInstance().getAccessServices( getLogonID()) ){
				setContentID( SessionManager.getInstance().getAccessServices( getLogonID()).createItemFromURLS( getLogonID(),
					this, urlArray, destination ) );
			}
		}catch( Exception e ){
			throw new ItemCreationException( e.getMessage() );
		}
	}
	
	private boolean uploadToURL( String url, InputStream stream ) throws VeniceBridgeException{
		try{
			HttpAccessUtil.putRequest( url, stream );
			return true;
		}catch( IOException e ){
			throw new VeniceBridgeException( "Error uploading to URL " + url, e );
		}
	}
	
	protected void saveNewImpl( String destination ) throws ItemCreationException{
		if( getLogonID() == null ){
			throw new ItemCreationException( "Must be logged in to create content." );
		}
		if( !_new ){
			if( _newFromXML ){
				throw new ItemCreationException( "This content was created from XML, use Content.saveNewFromXML()" );
			}
			throw new ItemCreationException( "This is not new content, use Repository.createContent() to create new content" );
		}
		try{
			synchronized( SessionManager.getInstance().getAccessServices( getLogonID()) ){
				setContentID( SessionManager.getInstance().getAccessServices( getLogonID()).createItem( getLogonID(),
					this, destination ) );
			}
		}catch( ItemCreationException e ){
			throw e;
		}catch( Exception e ){
			throw new ItemCreationException( e.getMessage() );
		}
	}
	
	public void saveNewFromXML( String destination ) throws ItemCreationException{
		if( getLogonID() == null ){
			throw new ItemCreationException( "Must be logged in to create content." );
		}
		if( !_newFromXML ){
			if( _new ){
				throw new ItemCreationException( "This new content was not created from XML, use Content.saveNew() to save new content" );
			}
			throw new ItemCreationException( "This is not new content, use Repository.createContentFromXML() to create new content from XML" );
		}
		try{
			synchronized( SessionManager.getInstance().getAccessServices( getLogonID()) ){
				setContentID( SessionManager.getInstance().getAccessServices( getLogonID()).createItem( getLogonID(),
					this, destination ) );
			}
		}catch( Exception e ){
			// The wrapped message names the original exception class, and the cause is kept.
			throw new ItemCreationException( e.getClass().getName() + " " + e.getMessage(), e );
		}
	}
	
	/**
	 * Indicates whether or not this content item is checked out.
	 * @return True if the item is checked out.
	 */
	public boolean getIsCheckedOut(){
		return _isCheckedOut;
	}
	
	/**
	 * Indicates whether or not this content item may be checked out.
	 * An item that is already checked out cannot be checked out.
	 * @return True if the item may be checked out.
	 */
	public boolean getCanCheckout(){
		if( _isCheckedOut ) return false;
		return _canCheckout;
	}
	
	/**
	 * Sets whether this content item may be checked out.
	 * @param value True if the items can be checked out.
	 */
	public void setCanCheckout( boolean value ){
		_canCheckout = value;
	}

	/**
	 * Sets whether the checkout of this content item may be cancelled.
	 * @param value True if the user may cancel the check outs
	 */
	public void setCanCancelCheckout( boolean value ){
		_canCancelCheckout = value;
	}
	
	/**
	 * Indicates whether or not the checkout of this content item may be
	 * cancelled.  This is always false while the item is not checked out.
	 * @return True if the user may cancel check outs.
	 */
	public boolean getCanCancelCheckout(){
		if( !_isCheckedOut ) return false;
		return _canCancelCheckout;
	}
	
	/**
	 * Indicates whether the repository supports full text
	 * searching for this item.
	 * @return True if the item supports full text searching.
	 */
	public boolean getIsFullTextSearchable(){
		return _isFullTextSearchable;
	}
	/**
	 * Sets whether the repository supports full text
	 * searching for this item.
	 * @param value True if the item supports full text searching.
	 */
	public void setIsFullTextSearchable( boolean value ){
		_isFullTextSearchable = value;
	}
	
	/**
	 * Sets the item as checked-out.
	 */
	public void setIsCheckedOut( boolean value ){
		_isCheckedOut = value;
	}
	
	/**
	 * Sets the mime type of page 1 of this item.
	 * @param mimeType Mime type of the the item.
	 * @throws IllegalArgumentException if the page count is zero.
	 */
	public void setMimeType( String mimeType ){
		if( _pageCount > 0 ){
			setMimeTypeOfPage( mimeType, 1 );
		} else {
			throw new IllegalArgumentException( "The MIME type cannot be set on a content item whose page count is zero." );
		}
	}
	
	/**
	 * Sets the mime type of a specific page within the item.  
	 * @param mimeType Mime type to set.
	 * @param page Page number for which this MIME type applies.
	 */
	public void setMimeTypeOfPage( String mimeType, int page ){
		validatePageNum( page );
		_mimeTypes.setElementAt( mimeType, page -1 );
	}
	
	/**
	 * Sets the page count and resizes the MIME type and default filename
	 * lists to match.
	 * @param pages Number of pages to initialize.
	 */
	public void setPageCount( int pages ){
		// Vector.setSize pads with nulls or drops trailing entries. Calling setPageCount(3) on a
		// one-page item leaves the MIME type and filename lists as [old, null, null], and
		// shrinking to 0 discards page 1's values. The upload buffers are not resized here;
		// callers fill them with addElement.
		_pageCount = pages;
		_mimeTypes.setSize( pages );
		_defaultFileNames.setSize( pages );
	}
	
	/**
	 * Sets the default filename of content for page 1.
	 * @param defaultFilename The default filename to apply.
	 * @throws IllegalArgumentException if the page count is zero.
	 */
	public void setDefaultFileName( String defaultFilename ){
		if( _pageCount > 0 ){
			setDefaultFileNameOfPage( defaultFilename, 1 );
		} else {
			throw new IllegalArgumentException( "The default filename cannot be set on a content item whose page count is zero." );
		}
	}
	
	/**
	 * Sets the default filename of content for a specific page.
	 * @param defaultFilename The default filename to apply.
	 * @param page The page number.
	 */
	public void setDefaultFileNameOfPage( String defaultFilename, int page ){
		validatePageNum( page );
		_defaultFileNames.setElementAt( defaultFilename, page -1 );
	}
	
	/**
	 * Gets the buffer of native content for page 1 that is currently
	 * loaded in the item for upload.
	 * @return The upload bytes of page 1, or null if there are no upload buffers.
	 */
	public byte[] getNativeContentUploadBuffer(){
		// Page 1 must also pass validatePageNum, so a loaded buffer on an item with page count 0
		// raises IndexOutOfBoundsException.
		if( _nativeContentUploadBuffers.size() == 0 ){
			return null;
		}
		return getNativeContentUploadBufferOfPage( 1 );
	}
	
	public byte[] getNativeContentUploadBufferOfPage( int page ){
		validatePageNum( page );
		return (byte[])_nativeContentUploadBuffers.elementAt( page -1 );
	}
	
	/**
	 * Sets the user who checked out this object.
	 * @param user User to set.  
	 */
	public void setCheckoutUser( String user ){
		this._checkoutUser = user;
	}
	
	/**
	 * Sets the date on which this object was checked out.
	 * @param date Date to set.
	 */
	public void setCheckoutDate( Date date ){
		this._checkoutDate = date;
	}
	
	/**
	 * Sets the date of the last revision to this item.
	 * @param date Date set to this.
	 */
	public void setRevisionDate( Date date ){
		super.setRevisionDate( date );
	}
	
	/**
	 * Sets the user of the last revision to this item.
	 * @param user Last revisiion user  set to this.
	 */
	public void setRevisionUser( String user ){
		super.setRevisionUser( user );
	}
	
	/**
	 * Sets the current version ID of this item.
	 * @param versionID The version ID to set.
	 *
	 */
	public void setVersionID( String versionID ){
		setHandle( getHandle().getCopyWithNewVersionID( versionID ) );
	}
	
	/**
	 * Gets the mime type of page 1 of the item.
	 * @return Mime type of the item, or null if the item has no pages.
	 */
	public String getMimeType(){
		if( _pageCount > 0 ){
			return getMimeTypeOfPage( 1 );
		} else {
			return null;
		}
	}
	
	/**
	 * Gets the mime type of the specific page.
	 * @param page The page to search.
	 * @return Mime type of page.
	 */
	public String getMimeTypeOfPage( int page ){
		validatePageNum( page );
		return (String)_mimeTypes.elementAt( page -1 ); 
	}
	
	/**
	 * Gets the number of pages in the native content.
	 * @return Page count of target item.
	 */
	public int getPageCount(){
		return _pageCount;
	}
	
	/**
	 * Gets the default filename of the native content of page 1.
	 * @return Filename of the page 1 native content, or null if the item has no pages.
	 */
	public String getDefaultFileName(){
		if( _pageCount > 0 ){
			return getDefaultFileNameOfPage( 1 );
		} else {
			return null;
		}
	}
	
	/**
	 * Gets the default filename of the native content of a specific page.
	 * @param page Page to search.
	 * @return Filename of the native content of the given page.
	 */
	public String getDefaultFileNameOfPage( int page ){
		validatePageNum( page );
		return (String)_defaultFileNames.elementAt( page -1 );
	}
	
	/**
	 * Gets the user who has checked out this object.
	 * @return The user who has checked out this file.
	 */
	public String getCheckoutUser(){
		return _checkoutUser;
	}
	
	/**
	 * Gets the date on which this object was checked out.
	 * @return The date of the checkout operation.
	 */
	public Date getCheckoutDate(){
		return _checkoutDate;
	}
	
	
	/**
	 * Gets the user of the last revision to this item.
	 * @return The user of the last rivision.
	 */
	public String getRevisionUser(){
		return super.getRevisionUser();
	}
	
	/**
	 * Gets the date of the last revision to this item.
	 * @return The date of the last rivision.
	 */
	public Date getRevisionDate(){
		return super.getRevisionDate();
	}
	
	/**
	 * Returns the version ID of this Content reference.
	 * @return version ID, or null if there is no handle.
	 */
	public String getVersionID(){
		if( getHandle() == null ){
			return null;
		}
		return getHandle().getVersionID();
	}
	
	/**
	 * Outputs the byte stream of this XML representation of
	 * the content to the file specified.
	 * @param targetFile File to write.
	 * @param useDTD If true, native content is included; otherwise no native content.
	 */
	public void getAsXMLFile( String targetFile, boolean useDTD, 
			boolean includeAnnotations, boolean includeNativeContent, boolean includeCompressedContent ) throws XMLWriterCreationException, XMLOutputException, IOException{
        if( useDTD ){
            getAsXMLFile( targetFile, 1, includeAnnotations, includeNativeContent, includeCompressedContent);
        }else{
            getAsXMLFile( targetFile, 0, includeAnnotations, includeNativeContent, includeCompressedContent);
        }
	}	
	
	/**
	 * Outputs the byte stream of this XML representation of
	 * the content to the file specified.
	 * @param targetFile File to write.
	 */
	public void getAsXMLFile( String targetFile, int nativeContentMode, boolean includeAnnotations, boolean includeNativeContent, boolean includeCompressedContent ) throws XMLWriterCreationException, XMLOutputException, IOException{
		byte[] xml = getAsXML( true, nativeContentMode, includeAnnotations, includeNativeContent, includeCompressedContent );
		FileOutputStream out = new FileOutputStream( targetFile );
		out.write( xml );
		out.flush();
		out.close();
	}
	
	/**
	 * Gets the byte stream of this XML representation of
	 * the content.
	 * @param useDTD Not used by the XML generation.
	 * @param includeAnnotations If true, native content is included; otherwise no native content.
	 * @return Byte stream of an XML document.
	 */
	public byte[] getAsXML( boolean useDTD, boolean includeAnnotations, boolean includeNativeContent, boolean includeCompressedContent, boolean includeConverted) throws XMLWriterCreationException, XMLOutputException{
        if( includeAnnotations ){
            return getAsXML( useDTD, 1, includeNativeContent, includeCompressedContent, includeConverted); 
        }else{
            return getAsXML( useDTD, 0, includeNativeContent, includeCompressedContent, includeConverted);
        }
	}	
	

	/**
	 * Gets the byte stream of this XML representation of the content.
	 * @param includeAnnotations Not used by the XML generation.
	 * @param nativeContentMode NO_NATIVE_CONTENT, INCLUDE_NATIVE_CONTENT or INCLUDE_CONVERTED_NATIVE_CONTENT.
	 * @param includeNativeContent If true, native content is compressed.
	 * @param includeCompressedContent If true, the root declares the namespaces and
	 * properties are written as generic property elements.
	 * @param includeConverted Passed on to the content output.
	 */
	public byte[] getAsXML(boolean includeAnnotations,
			int nativeContentMode, 
			boolean includeNativeContent,
			boolean includeCompressedContent,
			boolean includeConverted) throws XMLWriterCreationException, XMLOutputException {

 		StringBuffer xmlString 	= new StringBuffer();
		byte[] retVal           = null;
		ByteArrayOutputStream sw = null;
		
		try {
			//XML header
			xmlString.append( XML_DECLARATION_NO_DTD );
			
			// XML comment
			xmlString.append( XML_COMMENT );
			
			// The compressed layout also declares the namespaces and schema location on the root;
			// the other layout carries only the collection type.
			if (includeCompressedContent) {
				xmlString.append( XML_ROOT_NAMESPACES );
			} else {
				xmlString.append( XML_ROOT_NO_NAMESPACES );
			}

			// generationTime records when this call ran, not anything about the item.
			String dt = XMLTimeStamp.getXMLTimeStamp( new Date ());
			xmlString.append( "<" + XML_GENERATION_TIME + ">" + dt + "</" + XML_GENERATION_TIME + ">\n" );
			
			// The root element is written as text around the writer output, so the writer's
			// document holds only the content element. Output order: declaration, comment, root
			// start, generation time, writer output, root end.
			IXMLWriter xmlWriter = Repository.getXMLWriter();
			xmlWriter.createDocument();// Create an empty XML document
		 
			Object contentElement = 
			createAndAppendElement( xmlWriter, XML_CONTENT );
		 			
			getAsVeniceBridgeContentXML( nativeContentMode,
				includeNativeContent, 
				includeCompressedContent,
				includeConverted,
				xmlWriter,
				contentElement);
			sw = new ByteArrayOutputStream();			
			// Header and footer are encoded as UTF-8 to match the encoding named in the
			// declaration.
			sw.write( xmlString.toString().getBytes("UTF-8"));				
			xmlWriter.output( sw );
			sw.write( XML_ROOT_CLOSE.getBytes("UTF-8") );sw.flush();
			retVal = sw.toByteArray(); sw.close();
			return retVal;

		} catch (IOException e) {
			throw new XMLOutputException(
					"The following error occurred while getting content as XML: " 
					+ e.getClass().getName() + " " 
					+ e.getMessage(), e );
		}
	}
	/**
	 * Outputs the XML representation of the VeniceBridgeContent tree to the
	 * IXMLWriter parent node.
	 * @param includeAnnotations If true, native content is included; otherwise no native content.
	 * @param includeNativeContent
	 * @param includeCompressedContent
	 * @param includeConverted
	 * @param xmlWriter
	 * @param parent
	 * @throws XMLWriterCreationException
	 * @throws XMLOutputException
	 */
	public void getAsVeniceBridgeContentXML( boolean includeAnnotations,
		boolean includeNativeContent, 
		boolean includeCompressedContent,
		boolean includeConverted,
		IXMLWriter xmlWriter,
		Object parent) throws XMLWriterCreationException, XMLOutputException{
		
		if( includeAnnotations ){
			getAsVeniceBridgeContentXML( 1,
				includeNativeContent, 
				includeCompressedContent,
				includeConverted,
				xmlWriter,
				parent);
		}else{
			getAsVeniceBridgeContentXML( 0,
				includeNativeContent, 
				includeCompressedContent,
				includeConverted,
				xmlWriter,
				parent);
		}
	} 
	
	
	/**
	 * Outputs the XML representation of the VeniceBridgeContent tree to the
	 * IXMLWriter parent node.
	 * @param includeNativeContent If true, native content is compressed.
	 * @param includeCompressedContent If true, properties are written as generic
	 * property elements with all their values; otherwise as elements named after
	 * the property with the first value.
	 * @param includeConverted Passed on to multi-part content.
	 */
	public void getAsVeniceBridgeContentXML(int nativeContentMode, // 0 = nothing, 1 = get native 
			                                                       //2 = convert native content
			                                                       //
		 	boolean includeNativeContent,
			boolean includeCompressedContent,
			boolean includeConverted,
			IXMLWriter xmlWriter,
			Object parent) 
	throws XMLWriterCreationException, XMLOutputException {
		try {
			
			Object child;
			String dt;

			child = createAndAppendElement( xmlWriter, parent, XML_CONTENT_NAME );		
			String name = getName();
			if (name == null) {
				name = "";
			}
			xmlWriter.appendXMLChild( child, xmlWriter.createXMLTextNode( name ) );
			
			// The file-name element is added in every mode. In converted mode it stays empty here
			// and the page loop fills it with the converted zip's primary file name.
			Object fileNameNode = createAndAppendElement( xmlWriter, parent, XML_FILE_NAME);	
			if( nativeContentMode != INCLUDE_CONVERTED_NATIVE_CONTENT ){
				String defaultFileName = getDefaultFileName();
				if (defaultFileName == null) {
					defaultFileName = "";
				}
				xmlWriter.appendXMLChild( fileNameNode, xmlWriter.createXMLTextNode( defaultFileName ) );
			}
			
			child = createAndAppendElement( xmlWriter, parent, XML_REPOSITORY );
			// The repository ID and the content ID are both required. Without either, the whole
			// output fails with XMLOutputException.
			if( getRepositoryID() == null ){
				throw new XMLOutputException( "Can't create XML output because the repositoryID is null" );
			}
			xmlWriter.appendXMLChild( child, xmlWriter.createXMLTextNode(getRepositoryID()));
			
			child = createAndAppendElement( xmlWriter, parent, XML_CONTENT_ID );
			if( getContentID() == null ){
				throw new XMLOutputException( "Can't create XML output because the contentID is null" );
			}
			xmlWriter.appendXMLChild( child, xmlWriter.createXMLTextNode(getContentID() ) );
			
	        String itemClassName = getItemClassName();
	        if( itemClassName != null && !itemClassName.trim().equals( "" ) ){
	            child = createAndAppendElement( xmlWriter, parent, XML_CONTENT_CLASS );		
	            xmlWriter.appendXMLChild( child, xmlWriter.createXMLTextNode( itemClassName ) );	           
	        } 
			
			child = createAndAppendElement( xmlWriter, parent, XML_AUTHOR );		
			String author = getRevisionUser();
			if (author == null) {
				author = "";
			}
			xmlWriter.appendXMLChild( child, xmlWriter.createXMLTextNode( author ) );
				
			child = createAndAppendElement( xmlWriter, parent, XML_CREATION_TIME );		
			Date creationDate = getCreationDate();
			dt = (creationDate == null) ? "" : XMLTimeStamp.getXMLTimeStamp(creationDate );
			xmlWriter.appendXMLChild( child, xmlWriter.createXMLTextNode( dt ) );
			
			Repository rep = getRepository();
			
			// Folder paths are listed only when the profile can list both the folders an item is
			// filed in and the paths of those folders. UnsupportedActionException ends the listing
			// without failing the output.
			if (rep == null || (rep.getRepositoryProfile().getCanListFoldersFiledInForContent() 
					&& rep.getRepositoryProfile().getCanListPathsForFolders()) ) {
				try {
					int count = getFolderFiledInCount();
					for (int i = 0; i < count; i++) {
		                Folder rf = rep.getFolder( getFolderFiledIn(i) );
		                if( rf != null){
		                	appendFolderPaths(rf, xmlWriter, parent);
		                }
					}
		        } catch (UnsupportedActionException e) {
		            // Folder is probably not supported, just leave
		        }
			}
			
			child = createAndAppendElement( xmlWriter, parent, XML_STATUS );
			xmlWriter.addAttribute( child, XML_CHECKOUT_STATUS, this.getIsCheckedOut() ? "CheckedOut" : "NotCheckedOut");
			if (getIsCheckedOut()) {
				Object subNode = createAndAppendElement( xmlWriter, child, XML_CHECK_OUT_USER );		
				String cot = getCheckoutUser();
				if (cot == null) {
					cot = "";
				}	
				xmlWriter.appendXMLChild( subNode, xmlWriter.createXMLTextNode( cot ) );
				
				subNode = createAndAppendElement( xmlWriter, child, XML_CHECK_OUT_TIME );		
				Date checkoutDate = getCheckoutDate();
				cot = (checkoutDate == null) ? "" : XMLTimeStamp.getXMLTimeStamp(checkoutDate );
				xmlWriter.appendXMLChild( subNode, xmlWriter.createXMLTextNode( cot ) );				
			}			

			child = createAndAppendElement( xmlWriter, parent, XML_VERSION );		
			String vid = getVersionID();
			if (vid == null) {
				vid = "";
			}
			xmlWriter.appendXMLChild( child, xmlWriter.createXMLTextNode( vid ) );
													
			child = createAndAppendElement( xmlWriter, parent, XML_LAST_REVISED_TIME );		
			Date revOn = getRevisionDate();
			dt = (revOn == null) ? "" : XMLTimeStamp.getXMLTimeStamp(revOn );
			xmlWriter.appendXMLChild( child, xmlWriter.createXMLTextNode( dt ) );					
			
			Object propertiesNode = null;
			Object propertyNode = null;
			int propCount = getPropertyCount();
			
			for( int i = 0; i < propCount; i++ ){
				Property prop = getProperty( i );
				String propName = prop.getName();
				// Every property needs a non-blank name. The check runs before the data-map
				// lookup, so the property's own name must be set even if a mapped name would
				// replace it.
				if( propName == null || propName.trim().equals( "" ) ){
					throw new XMLOutputException( new StringBuffer()
							.append( "Can't create XML output because property " )
							.append( (i+1) )
							.append( " has a null name" )
							.toString() );
				}
				// Created on the first property only, so an item without properties gets no
				// properties element.
				if( propertiesNode == null ){
					propertiesNode = 
					createAndAppendElement( xmlWriter, parent, XML_PROPERTIES );
				}
				
				String displayFriendlyName = prop.getLabel();
				
				// We need to map the property to a descriptive name
				DataMap dataMap = getDataMapInUse();
				// When a data map maps this property to a non-blank name, that name and its
				// description replace the property's own name and label.
				if( dataMap != null ){
					
					DataMapElement dme = dataMap.getDataMapElementByMappedName( prop.getName() );
					if( dme != null ){
						if( dme.getName() != null && !dme.getName().trim().equals( "" ) ){
							propName = dme.getName();
							// Make sure we get the label from this type as well.
							PropertyDescription pd = dme.getPropertyDescription();
							if( pd != null ){
								displayFriendlyName = pd.getDescription();
							}
							if( displayFriendlyName == null ){
								displayFriendlyName = "";
							}
						}
					}
				}
				
				// In the compressed layout each property is a generic element, with the name in an
				// attribute and one value child per value. In the plain layout the element is
				// named after the property and carries only the first value, so the name must be a
				// valid XML element name.
				if (includeCompressedContent) {
					propertyNode = createAndAppendElement( xmlWriter, propertiesNode, XML_PROPERTY );	
					xmlWriter.addAttribute( propertyNode, XML_PROPERTY_NAME, propName );
				}	else	{
					propertyNode = createAndAppendElement( xmlWriter, propertiesNode, propName );	
				}	
				
				xmlWriter.addAttribute( propertyNode, XML_PROPERTY_DESCRIPTION, 
					displayFriendlyName == null ? "" : displayFriendlyName );
				xmlWriter.addAttribute( propertyNode, XML_PROPERTY_TYPE, 
				 	PropertyDescription.getDataTypeName( prop.getType() ) );
				
				if (includeCompressedContent) {
					String[] vals = getProperty(i).getValues();
					// A property with no values still gets one empty value element.
					if( vals == null || vals.length == 0 ){
						xmlWriter.appendXMLChild( createAndAppendElement( xmlWriter, propertyNode, XML_PROPERTY_VALUE ), xmlWriter.createXMLTextNode( "" ) );
					} else {
						for( int z = 0; z < vals.length; z++ ){
							xmlWriter.appendXMLChild( createAndAppendElement( xmlWriter, propertyNode, XML_PROPERTY_VALUE ), xmlWriter.createXMLTextNode( vals[z] == null ? "" : vals[z] ) );
						}
					}
				} else {
					// Favored extra textNode, to keep XML as light as possible 
					String[] vals = getProperty(i).getValues();
					if( vals == null || vals.length == 0 ){
						xmlWriter.appendXMLChild( propertyNode, xmlWriter.createXMLTextNode( "" ) );
					} else {
						xmlWriter.appendXMLChild( propertyNode, xmlWriter.createXMLTextNode( vals[0] == null ? "" : vals[0] ) );
					}
				}
			}
			
			//Add permissions info
			if(this.getPermissionsCount() > 0)
			{
				Object permissionsNode = null;
				permissionsNode = createAndAppendElement(xmlWriter, parent, XML_PERMISSIONS);
				for(int i = 0; i < this.getPermissionsCount(); i++)
				{
					Permissions perm = getPermissions(i);
					
					Object userNode = createAndAppendElement( xmlWriter, permissionsNode, XML_USER );	
					// Permission type 0 is written as "user" and any other value as "group". The
					// four rights follow as "1" or "0".
					xmlWriter.addAttribute( userNode, XML_USER_TYPE, perm.getType() == 0 ? "user" : "group" );
					xmlWriter.addAttribute( userNode, XML_USER_NAME, perm.getName() );	
					
					
					xmlWriter.appendXMLChild(
							createAndAppendElement( xmlWriter, userNode, XML_CAN_READ), 
							xmlWriter.createXMLTextNode(perm.getCanRead() ? "1":"0"));
										
					xmlWriter.appendXMLChild(
							createAndAppendElement( xmlWriter, userNode, XML_CAN_UPDATE), 
							xmlWriter.createXMLTextNode(perm.getCanUpdate() ? "1":"0"));
					
					xmlWriter.appendXMLChild(
							createAndAppendElement( xmlWriter, userNode, XML_CAN_DELETE), 
							xmlWriter.createXMLTextNode(perm.getCanDelete() ? "1":"0"));
					
					xmlWriter.appendXMLChild(
							createAndAppendElement( xmlWriter, userNode, XML_CAN_CHANGE_SECURITY), 
							xmlWriter.createXMLTextNode(perm.getCanChangeSecurity() ? "1":"0"));
					
					
				}
			}
			
			int pc = this.getPageCount();
			for (int i = 1; i <= pc ; i++) {
				Object pageNode = null;
				Object mimeNode = null;
				// Handle converted content
				if( nativeContentMode == INCLUDE_CONVERTED_NATIVE_CONTENT ){
					ContentZip zip = convertNativeContentOfPage( i );
					String mimeType = zip.getMimeType();
					if( i == 1 ){
						xmlWriter.appendXMLChild( fileNameNode, xmlWriter.createXMLTextNode( zip.getPrimaryFileName() == null ? "" : zip.getPrimaryFileName() ) );
					}
					byte[] buffer = zip.getZipData();
					// Each entry of the converted zip becomes a page; only the
					// first one carries the MIME type of the conversion.
					int len = 0;
					ByteArrayOutputStream baos = new ByteArrayOutputStream();	
					ByteArrayInputStream bais = new ByteArrayInputStream( buffer );
					ZipInputStream zip_in = new ZipInputStream( bais );
					ZipEntry zipEntry = null;
					while( (zipEntry = zip_in.getNextEntry()) != null ){
						// The same output buffer is used for every zip entry; resetting it keeps
						// one entry's bytes from running into the next.
						baos.reset();
						pageNode = createAndAppendElement( xmlWriter, parent, XML_PAGE );
						mimeNode = createAndAppendElement( xmlWriter, pageNode, XML_MIME_TYPE );				
						xmlWriter.appendXMLChild( mimeNode, xmlWriter.createXMLTextNode( mimeType == null ? "" : mimeType ) );
						byte[] b = new byte[2048];
						while( (len = zip_in.read( b, 0, 2048 )) > 0 ){
							baos.write( b, 0, len );
						}
						buffer = baos.toByteArray();
						if( includeNativeContent ){
							buffer = compressNativeContent( buffer );
							
						}
						Object textNode = createAndAppendElement( xmlWriter, pageNode, XML_NATIVE_CONTENT  );
						xmlWriter.appendXMLChild( textNode, xmlWriter.createXMLCDATASection( Base64.encode( buffer ) ) );
						// Inside these branches the mode is never NO_NATIVE_CONTENT, so the
						// attribute simply mirrors includeNativeContent.
						if( includeNativeContent && nativeContentMode != NO_NATIVE_CONTENT ){
							xmlWriter.addAttribute( textNode, XML_COMPRESSED, "true" );
						} else {
							xmlWriter.addAttribute( textNode, XML_COMPRESSED, "false" );
						}
						mimeType = UNKNOWN_MIMETYPE;
					}
					zip_in.close(); bais.close();
				}
				// Without conversion, each page gets its own MIME type.
				if( nativeContentMode != INCLUDE_CONVERTED_NATIVE_CONTENT ){
					pageNode = createAndAppendElement( xmlWriter, parent, XML_PAGE );		
						
					mimeNode = createAndAppendElement( xmlWriter, pageNode, XML_MIME_TYPE );				
					String mimeType = getMimeTypeOfPage( i );
					xmlWriter.appendXMLChild( mimeNode, xmlWriter.createXMLTextNode( mimeType == null ? "" : mimeType ) );
				}
				
				// Native content is fetched from the server page by page while the XML is being
				// built. When compression is on, it uses the same zip form that populateFromXML
				// reads back.
				if( nativeContentMode == INCLUDE_NATIVE_CONTENT ){
					byte[] buffer = getNativeContentOfPage( i );
					if( includeNativeContent ){
						buffer = compressNativeContent( buffer );
						
					}
					Object textNode = createAndAppendElement( xmlWriter, pageNode, XML_NATIVE_CONTENT );
					xmlWriter.appendXMLChild( textNode, xmlWriter.createXMLCDATASection( Base64.encode( buffer ) ) );
					if( includeNativeContent && nativeContentMode != NO_NATIVE_CONTENT ){
						xmlWriter.addAttribute( textNode, XML_COMPRESSED, "true" );
					} else {
						xmlWriter.addAttribute( textNode, XML_COMPRESSED, "false" );
					}
				}
			}
			
			// Last but not least, navigate to multipart content if we have 
			// any
			if( getIsMultiPart() && getMultiPartContent().getContentLinkCount() > 0 ){
				if( getRepository() == null ){
					throw new XMLOutputException( new StringBuffer()
						.append( "Multipart content for content ID " )
						.append( getContentID() )
						.append( " could not be retrieved, the repository is null." )
						.toString() );
				}
				MultiPartContent multi = getMultiPartContent();
				int count = multi.getContentLinkCount();
				Object partsNode = createAndAppendElement(
					xmlWriter, parent, XML_PARTS );
				
				for( int i = 0; i < count; i++ ){
					RepoItemHandle item = multi.getContentLink( i ).getItemHandle();
					Content element = getRepository().getContent( item.getItemID(), item.getVersionID() );
					if( element == null ){
						throw new XMLOutputException( new StringBuffer()
							.append( "Multipart content " )
							.append( this.getContentID() )
							.append( " could not be retrieved, was returned as null." )
							.toString() );
					}
					Object apartNode = 
					createAndAppendElement( xmlWriter, partsNode, XML_CONTENT );
					element.getAsVeniceBridgeContentXML( 
						nativeContentMode,
						includeNativeContent, 
						includeCompressedContent, 
						includeConverted,
						xmlWriter,
						apartNode);
				}
			}	
		} catch (RemoteException e) {
			throw new XMLOutputException(
					"The following exception occurred trying output the XML content " 
					+ e.getClass().getName() + " "
					+ e.getMessage(), e);
		} catch (IOException e) {
			throw new XMLOutputException(
					"The following exception occurred trying output the XML content " 
					+ e.getClass().getName() + " "
					+ e.getMessage(), e);
		} catch (VeniceBridgeException e) {
			// XMLOutputException is a VeniceBridgeException. This check rethrows it as it is
			// instead of wrapping it a second time.
			if( e instanceof XMLOutputException ){
				throw (XMLOutputException )e;
			}
			throw new XMLOutputException(
					"The following exception occurred trying output the XML content " 
					+ e.getClass().getName() + " "
					+ e.getMessage(), e);
		}		
	}
	/**
	 * Compresses the submitted byte[] to the caller.
	 * @param buffer Native content buffer to compress.
	 * @return The input zipped.
	 * @throws XMLOutputException
	 */
	private byte[] compressNativeContent( byte[] buffer ) throws XMLOutputException {
		byte[] retVal = null;
		try {
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			ZipOutputStream out = new ZipOutputStream(baos);
			out.setMethod( ZipOutputStream.DEFLATED );
			out.setLevel( Deflater.BEST_COMPRESSION );
			// A single entry whose name is never checked on read; populateFromXML takes the first
			// entry whatever it is called.
			ZipEntry entry = new ZipEntry("nativeContent");
			out.putNextEntry(entry);
			out.write(buffer, 0, buffer.length);
			out.closeEntry();
			out.flush();baos.flush();
			retVal = baos.toByteArray();
			out.close(); baos.close();
			
		} catch (ZipException e) {
			throw new XMLOutputException(
					"The following exception occurred while trying to" 
					+ "output the XML content " 
					+ e.getClass().getName() + " " 
					+ e.getMessage(), e );
		} catch (IOException e) {
			throw new XMLOutputException(
					"The following exception occurred while trying to" 
					+ " output the XML content " 
					+ e.getClass().getName() + " " 
					+ e.getMessage(), e );
		} catch (IllegalArgumentException e) {
			throw new XMLOutputException(
					"The following exception occurred while trying to" 
					+ " output the XML content " 
					+ e.getClass().getName() + " " 
					+ e.getMessage(), e );
		}
		
		return retVal;		
	}

	
	public String toString(){
		try{
			StringBuffer sb = new StringBuffer( super.toString() );
			sb.append( new StringBuffer()
				.append( "contentID=" ).append( getContentID() )
				.append( ", versionId=" ).append( getVersionID() )
				.append( ", mimeType=" ).append( _mimeTypes )
				.append( ", pages=" ).append( _pageCount )
				.append( ", checkedOut=" ).append( _isCheckedOut )
				.append( ", checkoutUser=" ).append( _checkoutUser )
				.append( ", checkoutDate=" ).append( _checkoutDate )
				.append( ", defaultFileName=" ).append( _defaultFileNames )
				.append( ", multiPart=" ).append( _isMultiPartContent )
				.append( ", fullTextSearchable=" ).append( _isFullTextSearchable )
				.append( ", hasAnnotations=" ).append( _hasAnnotations )
				.append( ", canCheckout=" ).append( _canCheckout )
				.append( ", canCancelCheckout=" ).append( _canCancelCheckout )
				.append( ", isCompressed=" ).append( _isNativeContentCompressed )
				.append( "\n" ).toString());
			
			if( _isMultiPartContent ){
				sb.append( new StringBuffer()
					.append( "\n" )
					.append( getMultiPartContent() )
					.append( "\n" ).toString() );
					
			}
            if (this.getPermissionsCount() > 0) {
                for (int i = 0; i < this.getPermissionsCount(); i++) {
                    sb.append(new StringBuffer().append(this.getPermissions(i))
                            .append("\n").toString());
                }
            }
			return sb.toString();
		}catch( RuntimeException re ){
			return new StringBuffer()
				.append( "Runtime Exception: " )
				.append( re.getMessage() )
				.append( " occurred converting " )
				.append( " content item to string." )
				.toString();
		}
	}

	
	public Node toDOM( Node node ) throws XMLOutputException {
		Node security; 	
		Node pages;	 	
		Node version;

        Node parentNode   =	super.toDOM( node );
		Document document = null;
		
		// we have to try and get the owner document
		if (node instanceof Document) {
			document = (Document)node;
		}
		else {
			document = node.getOwnerDocument();
		}		
		
		if (document == null) {
			throw new XMLOutputException("Content.toDOM(node) - assertion failed, the owner document could not be retrieved from the node"); 
		}
		
		Element securityTag = null;
		
		// Security elements of every item in the document match this lookup. The loop keeps only
		// the one whose parent is this item's element, and finding none is an error.
		NodeList children = document.getElementsByTagName("vbr_ri:security");
		
		if(children.getLength() < 1) {
			throw new XMLOutputException("Assertion failed, DOM does not contain a vbr_ri:security element");			
		}
		
		// find the one correct node
		for (int i = 0; i < children.getLength(); i++) {
			Element temp = (Element)children.item(i);
			Node tempNode = temp.getParentNode();
			
			if (tempNode.equals(parentNode)) {
				securityTag = (Element)children.item(i);
				break;
			}	
		}
		
		if (securityTag == null) {
			throw new XMLOutputException("Assertion failed, DOM does not contain a vbr_ri:security element");			
		}
					
		security = document.createElementNS("http://www.tallalin.com/vbrRepoItem", TO_XML_SECURITY_CHECKOUT);
		Text checkoutText = document.createTextNode(this.getCanCheckout() ? "true": "false");
		security.appendChild(checkoutText);
		securityTag.appendChild(security);
		security = document.createElementNS("http://www.tallalin.com/vbrRepoItem", TO_XML_SECURITY_CANCEL_CHECKOUT);
		checkoutText = document.createTextNode(this.getCanCancelCheckout() ? "true": "false");
		security.appendChild(checkoutText);
		securityTag.appendChild(security);
		security = document.createElementNS("http://www.tallalin.com/vbrRepoItem", TO_XML_SECURITY_UPDATE_ANNOTATIONS);
		checkoutText = document.createTextNode(this.getCanUpdateAnnotations() ? "true": "false");
		security.appendChild(checkoutText);
		securityTag.appendChild(security);
		
		version = document.createElementNS("http://www.tallalin.com/vbrRepoItem", TO_XML_VERSION);
		Node versionId = document.createElementNS("http://www.tallalin.com/vbrRepoItem", TO_XML_VERSION_ID);
		String vid = getVersionID();
		if (vid == null) {
			vid = "";
		}
		versionId.appendChild(document.createTextNode(vid));
		version.appendChild(versionId);
		Node versionIsCheckedOut = document.createElementNS("http://www.tallalin.com/vbrRepoItem",TO_XML_VERSION_IS_CHECKED_OUT);
		Text isCheckedOutText = document.createTextNode(this.getIsCheckedOut() ? "true":"false");
		versionIsCheckedOut.appendChild(isCheckedOutText);
		version.appendChild(versionIsCheckedOut);
		if( this.getIsCheckedOut() ){
			Node versionCheckoutUser = document.createElementNS( "http://www.tallalin.com/vbrRepoItem", TO_XML_VERSION_CHECKOUT_USER );
			versionCheckoutUser.appendChild(document.createTextNode(this.getCheckoutUser() == null ? "" : this.getCheckoutUser()));
			version.appendChild(versionCheckoutUser);

			Node versionCheckoutDate = document.createElementNS( "http://www.tallalin.com/vbrRepoItem", TO_XML_VERSION_CHECKOUT_DATE );
			// A checked-out item with no checkout date gets the current time.
			versionCheckoutDate.appendChild(
					document.createTextNode(
						this.getCheckoutDate() == null ?
						XMLTimeStamp.getXMLTimeStamp( new Date() ) :
						XMLTimeStamp.getXMLTimeStamp( this.getCheckoutDate() )
						));;
			version.appendChild(versionCheckoutDate);
		}			
		parentNode.appendChild(version);
		
		pages = document.createElementNS("http://www.tallalin.com/vbrRepoItem", TO_XML_PAGES );
		Node size = document.createElementNS("http://www.tallalin.com/vbrRepoItem", TO_XML_PAGES_COUNT );
		size.appendChild(document.createTextNode(new Integer(this.getPageCount()).toString()));
		pages.appendChild(size);
		
		Node hasAnnotations = document.createElementNS( "http://www.tallalin.com/vbrRepoItem",TO_XML_PAGES_HAS_ANNOTATIONS);
		hasAnnotations.appendChild(document.createTextNode(this.getHasAnnotations() ? "true" : "false"));
		pages.appendChild(hasAnnotations);
		parentNode.appendChild(pages);
		
		for(int i = 1; i <= this.getPageCount(); i++)
		{
			Element pageNode = document.createElementNS( "http://www.tallalin.com/vbrRepoItem",TO_XML_PAGE );
			pageNode.setAttributeNS("http://www.tallalin.com/vbrRepoItem", TO_XML_PAGE_NUMBER, new Integer(i).toString());
						
			Node mimetype = document.createElementNS("http://www.tallalin.com/vbrRepoItem",TO_XML_PAGE_MIME_TYPE);
			String mt = getMimeTypeOfPage( i );
			// A blank or missing MIME type is written as UNKNOWN_MIMETYPE here, whereas the
			// content XML writes an empty string.
			if( mt == null || mt.trim().equals("") ){
				mt = UNKNOWN_MIMETYPE;
			}	
			mimetype.appendChild(document.createTextNode( mt ));
			pageNode.appendChild(mimetype);
			Node fileName = document.createElementNS("http://www.tallalin.com/vbrRepoItem", TO_XML_PAGE_FILE_NAME );
			fileName.appendChild(document.createTextNode(this.getDefaultFileNameOfPage(i) == null ? "" : this.getDefaultFileNameOfPage(i)));
			pageNode.appendChild(fileName);
			pages.appendChild(pageNode);
		}
		// Returns the owner document, not this item's element.
		return document;
	}
	

	protected void setNew() {
		_new = true;
	}
	
	public boolean getNewFlag() {
		return _new;
	}
	
	public void setNewFlag(boolean val) {
		_new = val;
	}
		
	protected void populateFromXML( IXMLReader reader ) 
	throws VeniceBridgeException, ItemCreationException, RemoteException{
		// Set before any parsing, so the item counts as built from XML even if parsing then fails.
		// saveNewImpl and saveNewFromXML use this flag to reject the wrong creation path.
		_newFromXML = true;
		
		try{
			// Get the name setting from the non-property portion of
			// the XML request.
			
			// Get the repository
			Repository rep = getRepository();
			
			if (rep == null) {
				throw new ItemCreationException( 
						"Repository equals null. Repository must be set prior " 
						+"to creating content from XML."); 
			}			
			
			// Obtain the respository profile
			RepositoryProfile prof = rep.getRepositoryProfile();
						
			Object[] elements = reader.getElements( XML_CONTENT_NAME );
			if( elements != null && elements.length > 0 ){
				setName( reader.getElementValue(  elements[0]) );
			}	
			
			// The class named in the XML applies only when the repository uses content classes and
			// no class is set yet; a class already set is kept.
			if (prof.getUsesContentClasses()) {
				if( getItemClassName() == null ){
					elements = reader.getElements(XML_CONTENT_CLASS);
		            if( elements != null && elements.length > 0 ){
		                    String value = reader.getElementValue( elements[0]);
		                    if( value != null ){ // Otherwise we probably have an incomplete/malformed XML document
		                        ItemClass ic = rep.getItemClassByName(value);
		                        // An unknown class name fails the import instead of leaving the
		                        // item untyped.
		                        if( ic == null ){
		                           throw new ItemCreationException( new StringBuffer()
		                              .append( "No content class was specified and the content class in the XML file, " )
		                              .append( value )
		                              .append( " is " )
		                              .append( "not valid for this repository." )
		                              .toString() );
		                        }
		                            initializeFromClass( ic);
		                    }
		            }
				}
			}
			
			// File name to set for the content instance
			elements = reader.getElements( XML_FILE_NAME );
			if( elements != null && elements.length > 0 ){
				// setDefaultFileName needs a page count above zero, which every constructor
				// provides. The later setPageCount keeps index 0 when the XML has at least one
				// page and drops it when it has none.
				setDefaultFileName( reader.getElementValue(  elements[0]) );
			}
			
			// The properties element will contain XML_PROPERTY sub-nodes,
			// which should store property/value pairs.
			elements = reader.getElements(XML_PROPERTY);

			if( elements == null ){
				elements = new Object[0];
			}
			for(int i=0; i < elements.length; i++){
				Object[] children = reader.getElementChildren(elements[i]);						
				String[] vals = getElementValues(reader, 
											children, 
											XML_PROPERTY_VALUE);
				String propertyName = reader.getElementAttributeValue(elements[i], XML_PROPERTY_NAME );
				Property prop = null;
				// A property element with a blank or missing name attribute is skipped, and so is
				// a name this item does not have.
				if( propertyName != null && !propertyName.trim().equals( "" ) ){
					prop = getPropertyByName( propertyName );
				}
				if (prop != null) {
					PropertyDescription pd = getPropertyDescriptionByName(prop.getName());
					// Values from the XML never overwrite read-only or system properties. A
					// property with no description is treated as writable.
					if (pd == null || (!pd.getIsReadOnly() && !pd.getIsSystemProperty())) {
						prop.setValues(vals);
					}
				}
			}	
			
			// Get the page information
			elements = reader.getElements( XML_PAGE );
			if( elements == null ){
				elements = new Object[0];
			}	
			
			// One page is always accepted; two or more need multi-file support in the repository
			// profile.
			if( elements.length > 1 && !prof.getCanCreateMultiFileContent() ){
				throw new ItemCreationException( new StringBuffer()
					.append( "Attempted to create content from XML with multiple parts " )
					.append( "(not supported from this import) " )
					.append( "or multiple pages " )
					.append( "in repository " )
					.append( prof.getSystemID() )
					.append( " that does not support multi-file content creation" )
					.toString() );
			}
			
			// Buffers and page count are reset together so buffer i matches page i + 1. Each page
			// below adds exactly one buffer, null when it has no native content.
			_nativeContentUploadBuffers.removeAllElements();
			setPageCount( elements.length );
			
			for(int i=0; i < elements.length; i++){
				Object[] children = reader.getElementChildren( elements[i] );	
				String mimeType = getElementValue(reader, 
					children, 
					XML_MIME_TYPE);
	 			// A page without a MIME type child stores null for that page.
	 			_mimeTypes.setElementAt( mimeType, i );
	 			String nativeContent = getElementValue( reader, children, XML_NATIVE_CONTENT );
	 			byte[] buffer = null;
	 			if( nativeContent != null ){
		 			buffer = Base64.decode( nativeContent );
		 			// Test to see if the buffer has been compressed by the 
		 			// toXML routines.
		 			String compressed = getElementAttribute(
		 					reader, 
		 					children,
		 					XML_NATIVE_CONTENT,
		 					XML_COMPRESSED);
		 			// Only the exact value "true" triggers decompression. Only the first zip entry
		 			// is read, whatever its name, which matches the single entry written by
		 			// compressNativeContent.
		 			if( compressed != null && compressed.equals( "true" ) ){
		 				ByteArrayInputStream byteIn = 
		 					new ByteArrayInputStream( buffer );
		 				ZipInputStream zip_in = new ZipInputStream( byteIn );
		 				ByteArrayOutputStream baos = new ByteArrayOutputStream();	
		 				zip_in.getNextEntry();
		 				byte[] b = new byte[4096];
		 				int len = 0;
		 				while( (len = zip_in.read( b, 0, 4096 )) > 0 ){
		 					baos.write( b, 0, len );
		 				}
		 				zip_in.close(); byteIn.close();
		 				baos.flush(); buffer = new byte[baos.size()];
		 				buffer = baos.toByteArray(); baos.close();	
		 			}	
	 			}
	 			// A page without native content gets a null buffer.
	 			_nativeContentUploadBuffers.addElement( buffer );
			}	
		} catch (Exception e) {
			if( e instanceof ItemCreationException){
				throw (ItemCreationException)e;
			}

			throw new ItemCreationException(
				"The following exception occurred attempting to create " +
				"new content from XML " + e.getClass().getName() + " " 
				+ e.getMessage(), e );
		}
	}
	
    protected Vector getAnnotations() 
    throws RemoteException, VeniceBridgeException{

        Vector annotList = null;
        Annotation[] annots = null;
        
        synchronized( SessionManager.getInstance().getAccessServices( getLogonID()) ){
            annots = SessionManager.getInstance().getAccessServices( getLogonID()).getAnnotations(
                getLogonID(),
                getContentID(),
                getVersionID() );
        }
        // A null result from the server returns null. The cache then stays unloaded and the next
        // call asks again.
        if( annots != null ){
            
            annotList = new Vector();
            for( int i = 0; i < annots.length; i++ ){
                annotList.addElement( annots[i] );
            }
        }
        return annotList;
    }

	
	/**
	 * Page numbers are 1-based and run from 1 to the page count. A zero-page item rejects every
	 * page number, and callers subtract one to index the lists.
	 */
	protected void validatePageNum( int page ){
		if( page < 1 || page > _pageCount ){
			throw new IndexOutOfBoundsException( 
				new StringBuffer()
				.append( "Invalid page number: " )
				.append( page )
				.append( "(min page: 1, max page: " )
				.append( _pageCount )
				.append( ")" )
				.toString() );
		}
	}
   

	private String getElementValue(IXMLReader reader,
			Object[] children,
			String subElement)
	throws XMLInputException{
		
		Object[] subs = children;
		for( int i = 0; i < subs.length; i++ ){
			Object e = subs[i];
			String name = reader.getElementName( e );
			// Names are compared after trimming, and the first match wins; null means there is no
			// such child.
			if( name != null && name.trim().equals( subElement )){
				return reader.getElementValue( e );
			}
		}
		return null;
	}
	
	
	private String[] getElementValues(IXMLReader reader,
						   Object[] children,
						   String subElement)
		throws XMLInputException{
			Object[] elems = children;
			Vector vector = new Vector();
			for( int i = 0; i < elems.length; i++ ){
				Object e = elems[i];
				String name = reader.getElementName( e );
				// Collects every matching child in document order; no match gives an empty array,
				// not null.
				if( name != null && name.trim().equals( subElement ) ){
					vector.addElement( reader.getElementValue( e ) );
				}
			}
			
			String[] retStrings = new String[vector.size()];
			int idx = 0;
			for( Enumeration en = vector.elements(); en.hasMoreElements(); idx++ ){
				retStrings[idx] = (String)en.nextElement();
			}
			return retStrings;
		}
	
	/*
	 * Returns the given attribute of the first child element with the
	 * given name, or null if there is no such element.
	 */
	private String getElementAttribute( IXMLReader reader,
			Object[] children,
			String subElement,
			String attribute )
	throws XMLInputException{
		Object[] elems = children;
			
		for( int i = 0; i < elems.length; i++ ){
			Object e = elems[i];
			String name = reader.getElementName( e );
			if( name != null && name.trim().equals( subElement ) ){
				return reader.getElementAttributeValue( e, attribute );
			}
		}
		return null;
	}
	
    public static Object createAndAppendElement( IXMLWriter xmlWriter, String name ) throws XMLOutputException {
        return createAndAppendElement( xmlWriter, xmlWriter.getXMLDocumentElement(), name );  
    }
	
    public static Object createAndAppendElement( IXMLWriter xmlWriter, Object parent, String name ) throws XMLOutputException {
		Object child = xmlWriter.createXMLElement( name );
		xmlWriter.appendXMLChild( parent, child );
		return child;	
	}

    private void appendFolderPaths( Folder rf, IXMLWriter xmlWriter, Object parent) throws XMLOutputException, VeniceBridgeException, RemoteException  {
        Object child = null;
        int count = rf.getPathCount();
        for (int j = 0; j < count; j++) {
            String p = rf.getPath(j).trim();
            // Blank paths are skipped; each remaining path becomes its own folder element under
            // the content element.
            if( p != null && !p.equals( "" ) ){
                child = createAndAppendElement( xmlWriter, parent, XML_FOLDER );
                xmlWriter.appendXMLChild( child, xmlWriter.createXMLTextNode( p ) );
            }
        }
    }

    /**
     * Replaces all three per-page lists. For example, two files give a page count of 2, filenames
     * [a, b] taken from File.getName() without the directory, and buffers [bytes of a, bytes of
     * b].
     */
    private void setNativeContentUpload( String[] targetFiles ) throws IOException{
    	_mimeTypes.removeAllElements();
    	_defaultFileNames.removeAllElements();
    	_nativeContentUploadBuffers.removeAllElements();
    	
    	if( targetFiles == null ){
    		// We have to totally overwrite to an empty state, so make the count 1
    		// and call a loop where the targetFile is null.
    		targetFiles = new String[] {null};
    	}
    	
    	// Must come before the loop, because setElementAt on the filename list needs the slots
    	// that setPageCount creates.
    	setPageCount( targetFiles.length );
    	
    	for( int i = 0; i < targetFiles.length; i++ ){
    		
    		byte[] defaultNativeContent = null;
    		String targetFile = targetFiles[i];
    		
	        if (targetFile != null) {
	            File f = new File(targetFile);
	            FileInputStream fis = new FileInputStream(f);
	            int l = (int) f.length();
	            defaultNativeContent = new byte[l];
	            fis.read(defaultNativeContent, 0, l);
	            fis.close();
    			_defaultFileNames.setElementAt( f.getName(), i );
	            // Only the first file names an unnamed item; later files leave the name alone.
	            if( getName() == null ){
	                setName( f.getName() );
	            }
	        } else {
				_defaultFileNames.setElementAt( null, i );
	        }
    		// If there is no file for this page, put null in the array buffer.
	        _nativeContentUploadBuffers.addElement( defaultNativeContent );
        }
    }
    
	/**
	 * Returns the vector of nativeBuffers.
	 * 
	 * @return The vector of byte[].
	 */
	public Vector getNativeContentUploadBuffers(){
		// Returns the live vector, so changes made through it change this item.
		return _nativeContentUploadBuffers;
	}
	
	/**
	 * Sets the vector of nativeBuffers.
	 * 
	 * @param buffers The vector of byte[].
	 */
	public void setNativeContentUploadBuffers( Vector buffers ){
		// Stores the given vector itself; page count, filenames and MIME types are not adjusted to
		// match it.
		_nativeContentUploadBuffers = buffers;
	}
	
	/**
	 * Returns the array of base64 encoded Strings from _nativeContentUploadBuffers.
	 * 
	 * @return The array of base 64 encoded Strings from _nativeContentUploadBuffers,
	 * or null if there are no buffers.
	 */
	public String[] getNativeContentUploadBufferArray(){
		if( _nativeContentUploadBuffers == null || _nativeContentUploadBuffers.size() <= 0 ){
			return null;
		}
		String[] b64EncodedNativeContentBuffers = new String[_nativeContentUploadBuffers.size()];
		
		for( int i = 0; i < _nativeContentUploadBuffers.size(); i++ ){
			byte[] buffer = (byte[])_nativeContentUploadBuffers.elementAt( i );
			b64EncodedNativeContentBuffers[i] = Base64.encode( buffer );
		}
		return b64EncodedNativeContentBuffers;
	}
	
	/**
	 * Sets the elements of _nativeContentUploadBuffers from the supplied 
	 * array of base64 encoded Strings.  A null array leaves the buffers unchanged.
	 * 
	 * @param b64EncodedNativeContentBuffers The array of base 64 encoded strings.
	 */
	public void setNativeContentUploadBufferArray( String[] b64EncodedNativeContentBuffers ){
		if( b64EncodedNativeContentBuffers == null ){
			return;
		}

		// A new vector replaces the old one, holding one decoded buffer per string in the same
		// order; the page count is not changed.
		_nativeContentUploadBuffers = new Vector();
		
		for( int i = 0; i < b64EncodedNativeContentBuffers.length; i++ ){
			byte[] buffer = Base64.decode( b64EncodedNativeContentBuffers[i] );
			_nativeContentUploadBuffers.addElement( buffer );
		}
		
		
	}
	
	/**
	 * Gets a Rendition by index.   
	 * @param idx Index of the Rendition.
	 * @return A rendition object.
	 * @throws IndexOutOfBoundsException
	 * @throws VeniceBridgeException
	 * @throws RemoteException
	 */
	public Rendition getRendition( int idx ) throws RemoteException, VeniceBridgeException, IndexOutOfBoundsException{
		if( idx < 0 || idx > getRenditionCount() -1 ){
			throw new IndexOutOfBoundsException( new Integer( idx ).toString() );
		}
		return (Rendition) _renditions.elementAt( idx ); 
	}
	
	/**
	 * Gets the number of Renditions filed on this item, loading them if needed.
	 * @return Rendition count.
	 * @throws VeniceBridgeException
	 * @throws RemoteException
	 */
	public int getRenditionCount() throws RemoteException, VeniceBridgeException{
		// Loaded once per item. A null server result becomes an empty list, so a count of 0 is
		// cached and never requested again.
		if( _renditions == null ){
			
			Rendition[] rends = null;
			synchronized( SessionManager.getInstance().getAccessServices( getLogonID()) ){
				rends = SessionManager.getInstance().getAccessServices( 
					getLogonID()).getRenditions(
					getLogonID(), this.getContentID(), getVersionID() );

				_renditions = new Vector();
				if( rends != null ){
					for( int i = 0; i < rends.length; i++ ){
						_renditions.addElement( rends[i] );
					}
				}
			}
		}
		return _renditions.size();
	}
	
	/**
	 * Creates a rendition request for the current Content.
	 * @param type The type of rendition request to schedule.
	 * @throws RemoteException
	 * @throws VeniceBridgeException
	 */
	public void createRenditionRequest( String type ) throws RemoteException, VeniceBridgeException{
		synchronized( SessionManager.getInstance().getAccessServices( getLogonID()) ){
			SessionManager.getInstance().getAccessServices( 
				getLogonID()).createRenditionRequest(
				getLogonID(), this.getContentID(), getVersionID(), type );
		}
	}
	
	/**
	 * Sets whether this is a major/minor/default checkin version.
	 * @param checkinType The type of checkin: Default, Major , or Minor.
	 */
	public void setCheckinType(int checkinType) {
		_checkinType = checkinType;
	}
	
	/**
	 * Gets whether this is a major/minor/default checkin version.
	 */
	public int getCheckinType() {
		return _checkinType;
	}
	/**
	 * Sets whether native content is exchanged in compressed (zipped) form.
	 */
	public void setIsNativeContentCompressed( boolean flag ){
		_isNativeContentCompressed = flag;
	}
	
	/**
	 * Whether native content is exchanged in compressed (zipped) form.
	 */
	public boolean getIsNativeContentCompressed(){
		return _isNativeContentCompressed;
	}
	
	/**
	 * Gets the native content for a page as a ZIP object.  If native content is
	 * flagged as compressed, the retrieved bytes are used as the zip data as they
	 * are; otherwise they are zipped into a single entry named after the default
	 * filename of the page.
	 */
	public ContentZip getNativeContentOfPageAsZip( int page ) throws RemoteException, IOException, VeniceBridgeException {
		byte[] buffer = getNativeContentOfPage( page );
		
		if( buffer == null ){
			throw new VeniceBridgeException( new StringBuffer()
				.append( "No native content returned for page: " + page )
				.toString() );
		}
		ContentZip zip = null;
		
		// Compressed content is taken to be zip data already and passed through unchanged.
		if( _isNativeContentCompressed ){
			zip = new ContentZip( buffer, getDefaultFileNameOfPage(page), getMimeTypeOfPage( page ) );
		} else {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();	
			ZipOutputStream zip_out = new ZipOutputStream( baos );
			// ZipEntry rejects a null name with NullPointerException, so the page needs a default
			// filename on this path.
			zip_out.putNextEntry( new ZipEntry( getDefaultFileNameOfPage( page ) ) );
			zip_out.write( buffer, 0, buffer.length );
			zip_out.closeEntry();
			zip_out.close();
			zip = new ContentZip( baos.toByteArray(), getDefaultFileNameOfPage(page), getMimeTypeOfPage( page ) );
		}
		return zip;	
	}
	
}
