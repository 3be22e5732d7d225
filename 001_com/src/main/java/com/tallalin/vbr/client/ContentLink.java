package com.tallalin.vbr.client;

import java.io.Serializable;

/**
 * <p>Title: ContentLink</p>
 *
 * <p>Description: Represents a link to a content item.</p>
 */

public class ContentLink implements Serializable
{
    /**
     * Kept fixed so serialized links stay compatible.
     */
    static final long serialVersionUID = 6505916870407355766L;

    public final static String NEW_LINK_ID = "-1";
    /**
     * Link name
     */
    private String _linkID;

    /**
     * Handle of the linked item.
     */
    private RepoItemHandle _itemHandle = new RepoItemHandle();

    /**
     * Nonarg constructor
     */
    public ContentLink()
    {
    }

    /**
     * Builds a handle with a null repository ID from the given content and version IDs.
     */
    public ContentLink(String linkID, String contentID, String versionID)
    {
        _linkID = linkID;
        setItemHandle(new RepoItemHandle(null, contentID, versionID, 1));
    }

    /**
     * The getters below read through the handle, so it must not be null.
     */
    public ContentLink(String linkID, RepoItemHandle itemHandle)
    {
        _linkID = linkID;
        setItemHandle(itemHandle);
    }

    /**
     * Gets the item handle associated with this link.
     *
     * @return The requested item handle
     */
    public RepoItemHandle getItemHandle()
    {
        return _itemHandle;
    }

    /**
     * Sets the item handle for this link.
     *
     * @param ih The new handle for this link.
     */
    public void setItemHandle(RepoItemHandle ih)
    {
        _itemHandle = ih;
    }

    /**
     * Gets the content ID of the linked item.
     *
     * @return The content ID.
     */
    public String getContentID()
    {
        // The link keeps no separate content ID; it is always read from the handle.
        return getItemHandle().getItemID();
    }

    /**
     * Sets the content ID of the linked item.
     *
     * @param contentID The new content ID.
     */
    public void setContentID(String contentID)
    {
        // Stores the handle returned by getCopyWithNewItemID in place of the current one.
        setItemHandle(getItemHandle().getCopyWithNewItemID(contentID));
    }

    /**
     * Gets the version ID of the linked item.
     *
     * @return The version ID.
     */
    public String getVersionID()
    {
        return getItemHandle().getVersionID();
    }

    /**
     * Sets the version ID of the linked item.
     *
     * @param versionID The new version ID.
     */
    public void setVersionID(String versionID)
    {
        // Stores the handle returned by getCopyWithNewVersionID in place of the current one.
        setItemHandle(getItemHandle().getCopyWithNewVersionID(versionID));
    }

    /**
     * Gets the link ID.
     *
     * @return The link ID.
     */
    public java.lang.String getLinkID()
    {
        return _linkID;
    }

    /**
     * Sets the link ID.
     *
     * @param linkID The new link ID.
     */
    public void setLinkID(java.lang.String linkID)
    {
        _linkID = linkID;
    }

    /**
     * Provide a displayable version of this instance.
     *
     * @return A description of this link.
     */
    public String toString()
    {
        // The handle is printed through its own toString.
        return "contentLink: " + "linkID=" + _linkID + ", linkURN=" + getItemHandle();
    }
}
