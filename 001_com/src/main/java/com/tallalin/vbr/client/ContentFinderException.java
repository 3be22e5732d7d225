package com.tallalin.vbr.client;

/**
 * <p>Title: ContentFinderException</p>
 *
 * <p>Description: Exception thrown for errors relating to a ContentFinder
 * object or value.</p>
 */
public class ContentFinderException extends com.tallalin.vbr.client.VeniceBridgeException
{
	static final long serialVersionUID = -4164202912311805788L;

	/**
	 * Either ID may be null when the error concerns no particular item.
	 */
	protected String _contentID = null;
	protected String _versionID = null;

	public ContentFinderException(String contentID, String versionID, String details)
	{
		// The details become the exception message; the IDs are kept apart for callers to read.
		super(details);
		_contentID = contentID;
		_versionID = versionID;
	}

	public ContentFinderException(String contentID, String versionID, String details, Throwable cause)
	{
		super(details, cause);
		_contentID = contentID;
		_versionID = versionID;
	}

	/** Get the content ID for the exception (if any) */
	public String getContentID() { return _contentID;}
	/** Get the version ID for the  exception (if any) */
	public String getVersionID() { return _versionID;}

}
