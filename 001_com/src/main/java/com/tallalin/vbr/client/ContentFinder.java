package com.tallalin.vbr.client;

import java.io.Serializable;

/**
 * <p>Title: ContentFinder</p>
 *
 * <p>Description: An <code>ItemFinder</code> to use to for finding physical content.</p>
 */
public class ContentFinder extends ItemFinder implements Serializable
{
	/**
	 * Kept fixed so serialized finders stay compatible.
	 */
	static final long serialVersionUID = 7271992890366847265L;

	/** Default constructor. */
	public ContentFinder() { super(); }

	/** Copy constructor. Copies searchCriteria structure and other information from the input constructor.*/
	public ContentFinder(ItemFinder sc) { super(sc); }

	/** Constructor for use by repository. */
	ContentFinder(com.tallalin.vbr.client.Repository repository)
	{
		// Package-private, so only code in this package can bind a finder to a repository.
		super(repository);
	}

	/** Gets the ID of the folder to search in, or null if none is set. */
	public String getSearchFolderID()
	{
		// Null when no search container has been set.
		RepoItemHandle rih = getSearchContainer();
		return rih == null ? null : rih.getItemID();
	}

	/**
	  * Sets the folder ID to search in. Results of this query will only include objects with the specified
	  * folder ID as their container.
	  */
	public void setSearchFolderID(String folderID)
	{
		// Uses this finder's current repository ID; the version ID is left null.
		setSearchContainer(new RepoItemHandle(getRepositoryID(),
											  folderID,
											  null,
											  2));
	}

	/**
	  * Adds the given content ID and version ID to the selection criteria.
	  */
	public void addSelectionCriteria(String contentID, String versionID)
	{
		// Uses this finder's current repository ID at the time of the call.
		RepoItemHandle rih = new RepoItemHandle(getRepositoryID(),
											    contentID,
											    versionID,
											    1);

		addSelectionCriteria(rih);
	}

	/** Gets the ID of the search container folder. */
	public String getSelectionCriteriaFolderID()
	{
		RepoItemHandle rih = getSearchContainer();
		return rih == null ? null : rih.getItemID();
	}

	/** Gets the content IDs. Null if all content should be searched. */
	public String[] getSelectionCriteriaContentIDs()
	{
		RepoItemHandle[] h = getSelectionCriteriaHandles();
		// No criteria and an empty list both give null, meaning all content is searched.
		if(h == null || h.length == 0) return null;
		String[] contentIDs = new String[h.length];
		// IDs come back in handle order, matching getSelectionCriteriaVersionIDs index by index.
		for(int i=0; i< h.length; i++)
			contentIDs[i] = h[i].getItemID();
		return contentIDs;
	}

	/**
	  * Sets the content IDs of the selection criteria, with an empty version ID for each.
	  * <p>A <code>null</code> value clears the selection criteria.</p>
	  */
	public void setSelectionCriteriaContentIDs(String[] contentIDs)
	{
		//null wipes everything out.
		if(contentIDs == null)
		{
			setSelectionCriteriaHandles(null);
		}
		else
		{
			//version unknown
			RepoItemHandle[] repoItemHandles = new RepoItemHandle[contentIDs.length];
			// Each version ID is the empty string, not null; setSelectionCriteriaVersionIDs can
			// fill them in afterwards.
			for(int i=0; i<repoItemHandles.length; i++)
				repoItemHandles[i] = new RepoItemHandle(getRepositoryID(),
													    contentIDs[i],
														"",
														1);
			setSelectionCriteriaHandles(repoItemHandles);
		}
	}

	/**
	  * Gets the version IDs that go with the IDs specified by getSelectionCriteriaContentIDs().
	  * Null if all content should be searched.
	  */
	public String[] getSelectionCriteriaVersionIDs()
	{
		RepoItemHandle[] h = getSelectionCriteriaHandles();
		if(h == null || h.length == 0) return null;
		String[] contentVersionIDs = new String[h.length];
		for(int i = 0; i < h.length; i++)
			contentVersionIDs[i] = h[i].getVersionID();

		return contentVersionIDs;
	}
	/**
	  * Sets version IDs to add to the selection criteria.
	  * A finder object must have a content ID for each version ID set.
	  * <P>A <code>null</code> value is not allowed.</P>
	  */
	public void setSelectionCriteriaVersionIDs(String[] contentVersionIDs)
	{

		RepoItemHandle[] repoItemHandles = getSelectionCriteriaHandles();
		if(contentVersionIDs == null)
		{
			throw new java.lang.IllegalArgumentException("A null version ID list is not allowed.");
		}
		// Content IDs must be set first, and version IDs pair with handles by index. For example,
		// three content IDs need exactly three version IDs.
		if(contentVersionIDs.length != repoItemHandles.length)
		{
			//selection criteria content IDs must first be set.
			throw new java.lang.IllegalArgumentException("The number of version IDs (" +
								  contentVersionIDs.length + ") must match the number of content IDs (" +
								  repoItemHandles.length + ")");
		}

		for(int i=0; i<repoItemHandles.length; i++)
		{
			// Each handle is replaced by the one returned for the new version, keeping its content
			// ID.
			repoItemHandles[i] = repoItemHandles[i].getCopyWithNewVersionID(contentVersionIDs[i]);
		}

		setSelectionCriteriaHandles(repoItemHandles);
	}

	/**
	  * Determines whether the output should include the content names.
	  */
	public boolean getIncludeContentNames()
	{
		return getIncludeItemNames();
	}


	/**
	  * Determines whether the output should include the content names.
	  */
	public void setIncludeContentNames(boolean includeContentNames)
	{
		setIncludeItemNames(includeContentNames);
	}
}
