package com.tallalin.vbr.ejb.bridge.hummingbird.util;

/**
 * Holds an application id, default extension and mime type. There are no setters, so values are
 * fixed at construction.
 */
public class ApplicationInfo
{
	/**
	 * Initializes a new instance of the <code>ApplicationInfo</code> class.
	 * 
	 * @param appID an application id.
	 * @param defExt a default file extension.
	 * @param mimeType a document mime type.
	 */
	public ApplicationInfo(String appID, String defExt, String mimeType)
	{
		_appId = appID;
		_defaultExt = defExt;
		_mimeType = mimeType;
	}

	/**
	 * Returns an application identifier string.
	 * 
	 * @return the application id.
	 */
	public String getAppId()
	{
		return _appId;
	}

	/**
	 * Gets a default extension for files with this application id.
	 * 
	 * @return the default extension.
	 */
	public String getDefaultExt()
	{
		return _defaultExt;
	}

	/**
	 * Returns the document mime type, or "application/octet-stream" if none is set.
	 * 
	 * @return the document mime type.
	 */
	public String getMimeType()
	{
		// A null or empty mime type falls back to "application/octet-stream". The stored field
		// itself may still be null or empty.
		return (_mimeType == null || _mimeType.length() == 0) ?
			   "application/octet-stream" : _mimeType;
	}

	// protected fields
	protected String _appId;
	protected String _defaultExt;
	protected String _mimeType;
}
