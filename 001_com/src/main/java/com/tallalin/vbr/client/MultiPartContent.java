package com.tallalin.vbr.client;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A MultiPartContent is a VB object which represents the structure
 *  of a multipart-content item. It includes the list of the items in the multipart item. 
 *  If you are creating a new multipart 
 *  content, you propulate the content  list using the addContentLink method.
 *  
 */
public class MultiPartContent implements Serializable
{
	
	/**
	 * Kept fixed so serialized instances match across the RMI connection.
	 */
	static final long serialVersionUID = -635923522169968973L;

	String _contentID;
	/**
	 * Links are kept in insertion order; getContentLink and removeContentLink index into this
	 * list.
	 */
	Vector _links = new Vector();
	
    public MultiPartContent()
    {
    }
    
    public MultiPartContent( String contentID)
    {
    	_contentID = contentID;
    }

	/**
	 * Get the unique identifier of the item.
	 * @return contentID
	 */
	public String getContentID() 
	{
		return _contentID;
	}

	/**
	 * Set the unique identifier of the item.
	 */
	public void setContentID( String contentID ) 
	{
		_contentID = contentID;
	}
	
	/**
	 * Returns the size of the content link vector
	 * @return int size
	 */
	public int getContentLinkCount()
	{
		return _links.size();
	}	
	
	/**
	 * Returns the content link at a given index
	 * @return ContentLink
	 * @exception IndexOutOfBoundsException
	 */	
	public ContentLink getContentLink(int index) throws IndexOutOfBoundsException
	{
		
		// With two links only 0 and 1 pass; the message carries just the index.
		if(index < 0  || index > getContentLinkCount()-1)
			throw new IndexOutOfBoundsException(Integer.valueOf(index).toString());
		
		return (ContentLink) _links.elementAt(index);
	}

   /**
	* Add a content link to a vector that will populate the multiPart content
	* @param link the link
	* @exception IllegalArgumentException
	*/
   public void addContentLink( ContentLink link ) 
   {
        if(link == null)
          throw new IllegalArgumentException("Cannot add null ContentLink");
	
	   // Only null is rejected here; unlike the handle-based overload, the link's contents are not
	   // checked.
	   _links.addElement(link);
   }

	/**
	* Add a string representation of the link to a vector that will populate the multiPart content
	* @param contentID the id of the item to add
	* @param versionID the version id of the item to add
	*/
	public void addContentLink(String contentID, String versionID)
	{
      // Do a preliminary check of the content link; 
      //if the object is being serialized over the RMI connection,
      // then the server-side code will do further checking.
      //
      if (contentID == null || contentID.trim().length() == 0)
         throw new IllegalArgumentException("Invalid content ID specified: " + contentID);

      // item type 1: content item
      addContentLink(new RepoItemHandle( null, contentID, versionID, 1));
	}

   /**
	* Add a RepoItemHandle to the content link vector
	* @param handle the handle that identifies this item
	* @exception IllegalArgumentException
	*/
	public void addContentLink( RepoItemHandle handle ) 
	{
      if(handle == null)
      {
         throw new IllegalArgumentException( "Invalid item handle specified: " + handle);
      }

      // A blank ID (such as "  ") is rejected the same way as null.
      if ( handle.getItemID() == null || handle.getItemID().trim().length() == 0)
	      throw new IllegalArgumentException( "Invalid content ID specified: " + handle.getItemID() );
	
      // A null version is replaced by the handle returned from getCopyWithNewVersionID(""), so the
      // stored link always has a non-null version.
      if( (handle.getVersionID() == null) )
	      handle  = handle.getCopyWithNewVersionID("");
	  
      // Links built from a handle or an ID all get "-1" as their first argument.
      _links.addElement( new ContentLink( "-1", handle ) );
   }

  /**
	* Remove a content link from the vector.
	* @param noLinkElement the position of the link in the vector.
	* @exception IndexOutOfBoundsException
	*/
	public void removeContentLink( int noLinkElement ) throws IndexOutOfBoundsException
	{
		// Range check as in getContentLink; removing shifts later links down by one index.
		if(noLinkElement < 0  || noLinkElement > getContentLinkCount()-1)
			throw new IndexOutOfBoundsException(Integer.valueOf(noLinkElement).toString());
		_links.removeElementAt(noLinkElement);
	}
	
	/**
	 * Return the ContentZip file that contains all of the native content from 
	 * the multi-part content item.  You can use the ContentZip object to unzip it
	 * to a specific location.  You do not have to use the same directory as the
	 * default directory for non-multi-part content cache.
	 * 
	 * @param content the multi-part content item that you want to get all of its 
	 * 			native content items.
	 * @return the native content items that are contained in the
	 * 			multi-part container content item.
	 * @exception ItemNotFoundException the given content is not a multi-part content item.
	 * @exception RemoteException an error occurred on the server.
	 * @exception VeniceBridgeException an error occurred while extracting the
	 * 			content items and putting them in a zip format to send back to you.
	 * @see ContentZip
	 */
	public static ContentZip getNativeContent( Content content ) throws ItemNotFoundException, RemoteException, VeniceBridgeException
	{
		// This is checked before any server call, so non-multipart content throws without
		// contacting the server; a null content throws a NullPointerException.
		if( content.getIsMultiPart() == false)
			throw new ItemNotFoundException("The given content is not a multi-part content item.");
	
		// Same lock as ItemFinder.execute for this logon's access services, so the two calls
		// cannot overlap on it.
		synchronized(SessionManager.getInstance().getAccessServices(content.getLogonID()))
		{
			return SessionManager.getInstance().getAccessServices(content.getLogonID()).getMultiPartNativeContent(content.getLogonID(), 
					content.getContentID(), content.getVersionID()); 
		}
	}	
	
	/**
	* Returns the list of ContentLinks objects.
	* @return ContentLinks array
	*/
	public ContentLink[] getContentLinks()
	{
		// A new array on each call, sized to the current count; changing it does not alter the
		// stored links.
		ContentLink links[] = new ContentLink[_links.size()];
		Enumeration e = _links.elements();
		ContentLink link;
		int x = 0;
		while(e.hasMoreElements())
		{
			link = (ContentLink)e.nextElement();
			links[x++] = link;
		}
		return links;
	}
	
	/**
	 * Accepts ContentLink array  and translates content link array entries into 
	 * elements that can be added to a vector containing links to items in this multiPart
	 * content item.
	 * @param links
	 */
	public void setContentLinks(ContentLink[] links)
	{
		int x;
		// Replaces the list; a null array leaves it empty, and null entries are stored as given,
		// unlike addContentLink.
		_links = new Vector();
		if (links != null)
		{
			for (x = 0; x < links.length; x++) 
			{
               _links.addElement(links[x]);
			}
		}
	}
	
	/**
	 * @return String representation of this class
	 */
	public String toString()
	{
		
		String sbr =  "";
		Enumeration e = _links.elements();
		ContentLink link;
		while(e.hasMoreElements())
		{
			link = (ContentLink)e.nextElement();
			// One tab-indented line per link; with no links the result is the empty string.
			sbr = sbr + "\t" + link + "\n";
		}
		return sbr;

	}
}
