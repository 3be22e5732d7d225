package com.tallalin.vbr.client;

import java.io.Serializable;

/**
 * The ContentClass class is a special instance of an ItemClass that
 * describes Content objects, Folder objects, or both.
 * @see com.tallalin.vbr.client.Content
 * @see com.tallalin.vbr.client.Folder
 * @see com.tallalin.vbr.client.ItemClass
 */
public class ContentClass extends ItemClass implements Serializable
{
    /**
     * Fixed serialVersionUID keeps serialized classes compatible across builds.
     */
    static final long serialVersionUID = -7426508450345989103L;
    
	/** Designates a content object (document). */
    public static final int CONTENT = 1;
    
    /** Designates a folder object. */
    public static final int FOLDER  = 2;
    
    /** Designates both a content object (document) and a folder object. */
    public static final int BOTH    = 3; 

    //-----------------------------------------------
    public ContentClass() {

    	super();
    	// New classes describe content only until setContentType is called.
    	setContentType(CONTENT);
    }

    //-----------------------------------------------
    public ContentClass(String name) {

    	super(name);
    	setContentType(CONTENT);
    }
    
    //-----------------------------------------------
    public ContentClass(ItemClass ic) {
    	// setContentType is not called, so the supported types are whatever ItemClass(ic) leaves.
    	super(ic);
    }

	//-----------------------------------------------
    /**
     * Creates a new Folder object based on this ContentClass.
     * @param folderID The ID for the new folder.
     * @return A new Folder object.
     * @see com.tallalin.vbr.client.Folder
     */
    public Folder createFolder(String folderID) {
    	
    	return new Folder( folderID, this );
    }

    /**
     * Creates a new Content object based on this ContentClass.
     * @return A new Content object.
     * @see com.tallalin.vbr.client.Content
     */
    public Content createContent() {
    
    	Content c = new Content(this);
    	// Marks the Content as new, as opposed to one already in the repository.
    	c.setNew();
    	return c;
    }

    /**
     * Gets the content type of the ContentClass.
     * @return The content type of the ContentClass.
     */
    public int getContentType() {
    
        // BOTH is tested first because a class supporting both would also pass the FOLDER test
        // alone.
        if (getIsSupportedItemType(FOLDER) && getIsSupportedItemType(CONTENT))
            return BOTH;
        if (getIsSupportedItemType(FOLDER))
            return FOLDER;
        // Any class without FOLDER support reports CONTENT, even if CONTENT is not marked as
        // supported.
        return CONTENT;
    }
    
    /**
     * Sets the content type of the ContentClass.
     * @param type The content type of the ContentClass.
     */
    public void setContentType(int type) {
        if (type == FOLDER) {
        	setSupportedItemTypes(FOLDER);
        } else if (type == CONTENT) {
            setSupportedItemTypes(CONTENT);
        } else {
        	// Any value other than FOLDER or CONTENT, including 0 or negative values, is stored as
        	// BOTH.
        	setSupportedItemTypes(BOTH);
        }
    }
}
