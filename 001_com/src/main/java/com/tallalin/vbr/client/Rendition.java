package com.tallalin.vbr.client;

import com.tallalin.vbr.httpaccess.HelperInputStream;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

/**
 * 
 * Represents a document which is a Rendition of another document. The Rendition can be modified
 * by calls that act upon it.
 */
public class Rendition implements Serializable{
   final static long serialVersionUID= 855431550309805200L;
   
   private String _renditionID = null;
   private String _sourceContentID = null;
   private String _sourceVersionID = null;
   private String _renditionType = null;
   private String _logonID = null;
   private String _name = null;
   private boolean _canDelete = false;

   /**
    * Transient, so it is not serialized. A deserialized Rendition returns null from getRepository
    * until a repository is set again.
    */
   private transient Repository _repository = null;
   
   private Date _creationDate = null;
   
   private Vector _nativeContentUploadBuffers = new Vector();

   /**
    * Both vectors hold one entry per page, with page 1 at index 0. setPageCount keeps each of them
    * exactly _pageCount long.
    */
   private Vector _defaultFileNames = new Vector();
   private Vector _mimeTypes = new Vector();
   /**
    * Pages are numbered from 1 for MIME types and file names. In the content methods, page 0
    * stands for the rendition as a whole.
    */
   private int _pageCount = 0;

   /**
    * Starts with one page, so the first-page setters work without a prior call to setPageCount.
    */
   public Rendition()
   {
   		setPageCount( 1 );
   }
   
   public Rendition( String sourceContentID, String sourceVersionID, String renditionID )
   {
      _sourceContentID = sourceContentID;
      _sourceVersionID = sourceVersionID;
      _renditionID = renditionID;
      setPageCount( 1 );
   }
   
   /**
    * Returns the repository for this Rendition
    * 
    * @return The repository for this Rendition object, or null if none was already set explicitly.
    */
   public Repository
   getRepository()
   {
      return _repository;
   }
   
   /**
    * Sets the {@link com.tallalin.vbr.client.Repository Repository} for this Rendition
    * 
    * @param repository The {@link com.tallalin.vbr.client.Repository Repository} object
    */
   public void
   setRepository( Repository repository )
   {
      _repository = repository;
   }
   
   /**
    * Returns the creation date for this Rendition.
    * 
    * @return The creation date, or null if none was set
    */
   public Date
   getCreationDate()
   {
      return _creationDate;
   }
   
   /**
    * Sets the creation date of this Rendition
    * 
    * @param creationDate The creation date
    */
   public void
   setCreationDate( Date creationDate )
   {
      _creationDate = creationDate;
   }
   
   /**
    * Deletes a rendition from the server.
    * 
    * @throws java.rmi.RemoteException
    * @throws com.tallalin.vbr.client.ItemDeletionException
    * @throws com.tallalin.vbr.client.VeniceBridgeException
    */
   public void
   delete()
   throws RemoteException, ItemDeletionException, VeniceBridgeException
   {
      // The server call is made while holding the lock on the object getAccessServices returns for
      // _logonID.
      synchronized ( SessionManager.getInstance().getAccessServices( _logonID ) )
      {
         SessionManager.getInstance().getAccessServices( _logonID ).deleteRendition( _logonID, _sourceContentID, _sourceVersionID, _renditionID );
      }
   }
   
   /**
    * Returns the session identifier for the communications session with the server.
    * 
    * @return The session identifier string
    */
   public String getLogonID()
   {
      return _logonID;
   }

   /**
    * Set the session identifier for the communications session with the server as described
    * in {@link #getLogonID()}
    * Note: This method is intended for packages developers only.  Normal application programs should not
    * call this method
    * 
    * @param logonID
    */ 
   public void setLogonID(String logonID)
   {
      _logonID = logonID;
   }

   /**
    * Returns the ID of this Rendition
    * 
    * @return The Rendition ID
    */
   public String getRenditionID()
   {
      return _renditionID;
   }

   /**
    * Set the Rendition ID as described in {@link #getRenditionID()}.
    * Note: This method is intended for packages developers only.  Normal application programs should not
    * call this method
    * 
    * @param renditionID The Rendition ID
    */
   public void setRenditionID(String renditionID)
   {
      _renditionID = renditionID;
   }

   /**
    * Returns the ID of the source Content item for this Rendition
    * 
    * @return The source Content ID
    */
   public String getSourceContentID()
   {
      return _sourceContentID;
   }

   /**
    * Sets the ID for the source Content item for this Rendition, as described in {@link #getSourceContentID()}.
    * Note: This method is intended for packages developers only.  Normal application program developers 
    * should not call this method.
    * 
    * @param sourceContentID The source Content ID
    */
   public void setSourceContentID(String sourceContentID)
   {
      _sourceContentID = sourceContentID;
   }

   /**
    * Returns the ID of the source Version of this Rendition
    * 
    * @return The source Version ID
    */
   public String getSourceVersionID()
   {
      return _sourceVersionID;
   }

   /**
    * Sets the ID for the source Version for this Rendition, as described in {@link #getSourceVersionID()}.
    * Note: This method is intended for packages developers only.  Normal application program developers 
    * should not call this method.
    * 
    * @param sourceVersionID The source Version ID
    */ 
   public void setSourceVersionID(String sourceVersionID)
   {
      _sourceVersionID = sourceVersionID;
   }

   /**
    * Returns the name of the Rendition.
    * 
    * @return The Rendition name, or null if none was set
    */
   public String getName()
   {
      return _name;
   }

   /**
    * Sets the name of the rendition.  See {@link #getName()} for details
    * Note: This method is intended for packages developers only.  Normal application program developers 
    * should not call this method.
    * 
    * @param name The rendition name
    */
   public void setName(String name)
   {
      _name = name;
   }

   /**
    * Returns the type of this Rendition
    * 
    * @return The type of this Rendition
    */
   public String getRenditionType()
   {
      return _renditionType;
   }

   /**
    * Sets the type of the Rendition
    * Note: This method is intended for packages developers only.  Normal application program developers 
    * should not call this method.
    * 
    * @param renditionType The Rendition type
    */
   public void setRenditionType(String renditionType)
   {
      _renditionType = renditionType;
   }

   /**
    * Returns if the <code>Rendition</code> can be deleted.
    *
    * @return True if the <code>Rendition</code> can be deleted.
    */
   public boolean getCanDelete()
   {
      return _canDelete;
   }

   /**
    * Sets whether the <code>Rendition</code> can be deleted from the repository.
    * Should be called by framework.
    */
   public void setCanDelete(boolean canDelete)
   {
      _canDelete = canDelete;
   }

   /**
    * Returns the native content bytes for the Rendition.  
    * 
    * @return The native content bytes of the Rendition, or null if the page count is zero
    * 
    * @see com.tallalin.vbr.client.Rendition#getNativeContentOfPage(int)
    */
   public byte[] getNativeContent()
   throws java.rmi.RemoteException, com.tallalin.vbr.client.VeniceBridgeException
   {
      // With no pages nothing is fetched and null is returned. Otherwise page 0 requests the whole
      // rendition.
      if ( _pageCount == 0 )
         return null;
      else
         return getNativeContentOfPage( 0 );
   }
   
   /**
    * Retrieves the native content bytes for the Rendition as a whole, or for a specific 
    * page of properly paged Renditions, from the server.
    * 
    * @param pageNum The page or 0 if the page number is not relevant
    * 
    * @return The native content bytes
    * 
    * @throws java.rmi.RemoteException
    * @throws com.tallalin.vbr.client.VeniceBridgeException
    * 
    * @see com.tallalin.vbr.client.Rendition#getNativeContent()
    */
   public byte[] getNativeContentOfPage( int pageNum )
   throws java.rmi.RemoteException, com.tallalin.vbr.client.VeniceBridgeException
   {
   	  // Page 0 skips the range check and is sent to the server unchanged. Any other value must lie
   	  // in 1.._pageCount, or an IndexOutOfBoundsException is thrown before the server is
   	  // contacted.
   	  if ( pageNum != 0 )
   	  	 validatePageNum( pageNum );
   	  
   	  byte[] nc= null;
   	  synchronized ( SessionManager.getInstance().getAccessServices( getLogonID() ) )
   	  {
         nc= SessionManager.getInstance().getAccessServices( getLogonID() )
                           .getRenditionNativeContent( getLogonID(), _sourceContentID, _sourceVersionID, _renditionID, pageNum );
   	  }
      return nc;
   }
   
   /**
    * Returns the URL to retrieve the native content bytes of the Rendition as a whole from the server, or as described in
    * {@link #getNativeContentURLOfPage(int)} for filtered contents.
    * 
    * @return The URL to the native content of this Rendition, or null if the page count is zero
    * 
    * @throws java.rmi.RemoteException
    * @throws com.tallalin.vbr.client.VeniceBridgeException
    * 
    * @see com.tallalin.vbr.client.Rendition#getNativeContentURLOfPage(int)
    */
   public String getNativeContentURL() 
   throws java.rmi.RemoteException, com.tallalin.vbr.client.VeniceBridgeException
   {
   	  // With no pages the server is not contacted and null is returned.
   	  if ( _pageCount == 0 )
         return null;
      else
         return getNativeContentURLOfPage( 0 );   	  
   }
   
   /**
    * Returns the URL to retrieve the native content bytes for a specific page of
    * the Rendition from the server.
    * 
    * @param pageNum The page or 0 if the page number is not relevant
    * 
    * @return The URL to the native content of this Rendition
    * 
    * @throws java.rmi.RemoteException
    * @throws com.tallalin.vbr.client.VeniceBridgeException
    */ 
   public String getNativeContentURLOfPage( int pageNum )
   throws java.rmi.RemoteException, com.tallalin.vbr.client.VeniceBridgeException
   {
   	  // Same page rule as getNativeContentOfPage: 0 passes through unchecked, and other values
   	  // must lie in 1.._pageCount.
   	  if ( pageNum != 0 )
         validatePageNum( pageNum );

      String contentURL= null;
      
      synchronized ( SessionManager.getInstance().getAccessServices( getLogonID() ) )
      {
   	     contentURL= SessionManager.getInstance().getAccessServices( getLogonID() )
   	                         .getRenditionNativeContentURL( getLogonID(), _sourceContentID, _sourceVersionID, _renditionID, pageNum );
      }
      
      return contentURL;
   }

   /**
    * Returns an InputStream whose data is read from the URL for the native
    * content bytes of the Rendition as a whole, or as described in
    * {@link #getNativeContentURLOfPageAsStream(int)} for filtered contents.
    * 
    * @return The InputStream from which the native content of this Rendition
    * can be read
    * 
    * @throws java.rmi.RemoteException
    * @throws com.tallalin.vbr.client.VeniceBridgeException
    * 
    * @see com.tallalin.vbr.client.Rendition#getNativeContentURLOfPage(int)
    */
   public InputStream getNativeContentURLAsStream()
   throws java.rmi.RemoteException, com.tallalin.vbr.client.VeniceBridgeException
   {
   	  // Always asks for page 0. Unlike getNativeContentURL, it does not return null when the page
   	  // count is zero.
   	  return getNativeContentURLOfPageAsStream( 0 );   	  
   }
   
   /**
    * Returns an InputStream from which can be read the native content bytes for 
    * a specific page of the Content item.
    * 
    * @param pageNum The page or 0 if the page number is not relevant
    * 
    * @return The InputStream from which the native content of this Rendition
    * can be read
    * 
    * @throws java.rmi.RemoteException
    * @throws com.tallalin.vbr.client.VeniceBridgeException
    */
   public InputStream getNativeContentURLOfPageAsStream( int pageNum )
   throws java.rmi.RemoteException, com.tallalin.vbr.client.VeniceBridgeException
   {
   	  // The URL comes from the server, and the stream below opens a connection to it immediately.
   	  String url= getNativeContentURLOfPage( pageNum );
   	  
   	  try
   	  {
         URL contentURL= new URL( url );
      
         // The returned stream is already open, so closing it is up to the caller.
         return new HelperInputStream( contentURL.openStream(), contentURL );
   	  }
   	  catch ( MalformedURLException murlex )
   	  {
   	  	 // Both failures are rethrown with the offending URL in the message and the original
   	  	 // exception as the cause.
   	  	 throw new VeniceBridgeException( "Error in Rendition URL '" + url + "'. ", murlex );
   	  }
   	  catch ( IOException ioex )
   	  {
   	  	 throw new VeniceBridgeException( "Error reading from Rendition URL '" + url + "'. ", ioex );
   	  }
   }
   
   /**
    * Retrieves the native content bytes of the Rendition immediately and saves it into a file, using
    * {@link #getNativeContentOfPageAsFile(String, int) Rendition.getNativeContentOfPageAsFile()} with page 0
    * 
    * @param fileName The file to be saved
    * 
    * @throws java.rmi.RemoteException
    * @throws java.io.IOException
    * @throws com.tallalin.vbr.client.VeniceBridgeException
    * 
    * @see com.tallalin.vbr.client.Rendition#getNativeContent()
    */
   public void getNativeContentAsFile( String fileName )
   throws java.rmi.RemoteException, java.io.IOException, com.tallalin.vbr.client.VeniceBridgeException
   {
   	 getNativeContentOfPageAsFile( fileName, 0 );
   }
   
   /**
    * Retrieves the native content bytes for the a specific page from the server and saves it into
    * a file, using {@link #getNativeContentOfPage(int) Rendition.getNativeContentOfPage()}.
    * 
    * @param fileName The file to be saved
    * @param pageNum The page or 0 if the page number is not relevant
    * 
    * @throws java.rmi.RemoteException
    * @throws java.io.IOException
    * @throws com.tallalin.vbr.client.VeniceBridgeException
    * 
    * @see com.tallalin.vbr.client.Rendition#getNativeContentAsFile(String)
    */
   public void getNativeContentOfPageAsFile( String fileName, int pageNum ) 
   throws java.rmi.RemoteException, java.io.IOException, com.tallalin.vbr.client.VeniceBridgeException
   {
      // Page 0 fetches the whole rendition, as in getNativeContentOfPage.
      byte[] content= getNativeContentOfPage( pageNum );
      
      // Creates fileName or truncates an existing file, then writes the whole content in a single
      // call.
      FileOutputStream fos= new FileOutputStream( fileName );
      fos.write( content );
      fos.close();
   }

   /**
    * Assigns the specified MIME type to the first page of the Rendition. 
    * 
    * @param mimeType The MIME type
    * 
    * @see com.tallalin.vbr.client.Rendition#setMimeTypeOfPage(String, int)
    * @see com.tallalin.vbr.client.Rendition#setPageCount(int)
    */
   public void
   setMimeType( String mimeType )
   {
      // The single-page accessors target page 1. With zero pages this setter throws, while
      // getMimeType returns null.
      if ( _pageCount > 0 ) 
         setMimeTypeOfPage( mimeType, 1 );
      else
         throw new IllegalArgumentException( "The MIME type cannot be set on a content item whose page count is zero." );
   }
   
   /**
    * Assigns the specified MIME type to the given page
    * 
    * @param mimeType The MIME type
    * @param pageNum The page number, starting at 1
    * 
    * @see com.tallalin.vbr.client.Rendition#setPageCount(int)
    */
   public void
   setMimeTypeOfPage( String mimeType, int pageNum )
   {
      validatePageNum( pageNum );
      // The Vector index is the page number minus one; for example, page 3 of 3 is slot 2.
      _mimeTypes.setElementAt( mimeType, pageNum - 1 );
   }
   
   /**
    * Assigns the specified page count to the Rendition, resizing the per-page MIME types
    * and default file names accordingly.
    * 
    * @param pageCount The number of pages associated to this Rendition object
    */
   public void
   setPageCount( int pageCount )
   {
      // setSize pads with null or truncates. For example, MIME types [a, b, c] become [a, b] after
      // setPageCount(2), and [a, b, null, null] after setPageCount(4). Values for dropped pages
      // are lost.
      _pageCount= pageCount;
      _mimeTypes.setSize( pageCount );
      _defaultFileNames.setSize( pageCount );
   }
	
   /**
    * Sets the default filename associated with the Rendition. 
    * 
    * @param fileName The filename of the Rendition
    * 
    * @see com.tallalin.vbr.client.Rendition#setDefaultFileNameOfPage(String, int)
    * @see com.tallalin.vbr.client.Rendition#setPageCount(int)
    */
   public void
   setDefaultFileName( String fileName )
   {
      // Same zero-page rule as setMimeType: with no pages an IllegalArgumentException is thrown.
      if ( _pageCount > 0 )
         setDefaultFileNameOfPage( fileName, 1 );
      else
         throw new IllegalArgumentException( "The default filename cannot be set on a content item whose page count is zero." );
   }
   
   /**
    * Sets the default filename associated with the Rendition page.
    * 
    * @param fileName The filename of the Rendition page
    * @param pageNum The page number, starting at 1
    * 
    * @see com.tallalin.vbr.client.Rendition#setPageCount(int)
    */
   public void
   setDefaultFileNameOfPage( String fileName, int pageNum )
   {
      validatePageNum( pageNum );
      _defaultFileNames.setElementAt( fileName, pageNum - 1 );
   }
	
   /**
    * Retrieves the MIME type assigned to the Rendition.  
    * <br>
    * Note that the MIME type may be null even in valid cases when the metadata is unknown or not
    * available to the system at the time of checking it.
    * 
    * @return The MIME type of the Rendition if known, or null if none was previously specified
    * 
    * @see com.tallalin.vbr.client.Rendition#getMimeTypeOfPage(int)
    */
   public String
   getMimeType()
   {
      // Returns null for zero pages instead of throwing, unlike getMimeTypeOfPage.
      if ( _pageCount > 0 )
         return getMimeTypeOfPage( 1 );
      else
         return null;
   }
   
   /**
    * Retrieves the MIME type assigned to the given Rendition page, as described in
    * the Rendition class comments for getMimeType()
    * 
    * @param pageNum The page number, starting at 1
    * 
    * @return The MIME type of the Rendition page if exists or null
    * 
    * @see com.tallalin.vbr.client.Rendition#getMimeType()
    * @see com.tallalin.vbr.client.Rendition#getPageCount()
    */
   public String
   getMimeTypeOfPage( int pageNum )
   {
      validatePageNum( pageNum );
      // May be null when no type was set for that page, including slots added by setPageCount.
      return (String) _mimeTypes.elementAt( pageNum - 1  );
   }

   /**
    * Retrieves the page count associated with the Rendition.
    * 
    * @return The page count
    * 
    * @see com.tallalin.vbr.client.Rendition#setPageCount(int)
    */
   public int
   getPageCount()
   {
   	  return _pageCount;
   }
   
   /**
    * Retrieves the default filename of the Rendition.  
    * <br>
    * Note that the file name may be null even in valid cases when the metadata is unknown or not
    * available to the system at the time of checking it.
    * 
    * @return The default filename of the Rendition if known, or null if none was previously specified
    * 
    * @see com.tallalin.vbr.client.Rendition#getDefaultFileNameOfPage(int)
    */
   public String
   getDefaultFileName()
   {
      // Returns null for zero pages instead of throwing, unlike getDefaultFileNameOfPage.
      if ( _pageCount > 0 )
         return getDefaultFileNameOfPage( 1 );
      else
         return null;
   }
   
   /**
    * Retrieves the default filename assigned to the given Rendition page, as described in
    * the Rendition class comments for getDefaultFileName()
    * 
    * @param pageNum The page number, starting at 1
    * 
    * @return The filename of the rendition page if exists or null
    * 
    * @see com.tallalin.vbr.client.Rendition#getDefaultFileName()
    * @see com.tallalin.vbr.client.Rendition#getPageCount()
    */
   public String
   getDefaultFileNameOfPage( int pageNum )
   {
      validatePageNum( pageNum );
      return (String) _defaultFileNames.elementAt( pageNum - 1  );
   }
   
   /**
    * Returns a string representing this rendition
    * 
    * @return A string representing this rendition
    */
   public String toString()
   {
      StringBuffer buffer= new StringBuffer();
      
      // The per-page vectors print whole, for example "[text/plain, null]", and the text ends with
      // a newline.
      buffer.append( "sourceID=" + getSourceContentID() + 
                     ", sourceVers=" + getSourceVersionID() +
                     ", renditionID=" + getRenditionID() +
                     ", name=" + getName() +
                     ", renditionType=" + getRenditionType() +
                     ", mimeType=" + _mimeTypes +
                     ", pages=" + _pageCount +
                     ", fileNames=" + _defaultFileNames +
                     ", logonID=" + getLogonID() +
                     ", creationDate=" + getCreationDate() +
                     ", canDelete=" + getCanDelete() + 
                     "\n");
      
      return buffer.toString();
   }
   
   /**
    * Accepts only 1.._pageCount, so with a page count of zero every number fails. Callers that
    * allow page 0 must test for it before calling this.
    */
   protected void
   validatePageNum( int pageNum )
   {
   	  if ( pageNum < 1 || pageNum > _pageCount )
   	  	 throw new IndexOutOfBoundsException( "Invalid page number: " + pageNum + "(min page: 1, max page: " + _pageCount + ")" );
   }
}
