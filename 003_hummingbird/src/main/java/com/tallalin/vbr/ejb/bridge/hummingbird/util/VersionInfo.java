package com.tallalin.vbr.ejb.bridge.hummingbird.util;

import java.util.Date;

/**
 * Holds one version's attributes; setters do no validation, and every field stays null until set.
 */
public class VersionInfo
{
	protected String _versionID;
	protected String _version;
	protected String _subversion;
	protected String _comments;
	protected String _author;
	protected String _label;
	protected String _status;
	protected Date _lastEditDate;
	
	/**
	 * Returns the versionID.
	 * @return String
	 */
	public String getVersionID()
	{
		return _versionID;
	}

	/**
	 * Sets the versionID.
	 * @param versionID The versionID to set
	 */
	public void setVersionID(String versionID)
	{
		_versionID = versionID;
	}

	/**
	 * Returns the version.
	 * @return String
	 */
	public String getVersion()
	{
		return _version;
	}

	/**
	 * Returns the subversion.
	 * @return String
	 */
	public String getSubversion()
	{
		return _subversion;
	}

	/**
	 * Sets the version.
	 * @param version The version to set
	 */
	public void setVersion(String version)
	{
		_version = version;
	}

	/**
	 * Sets the subversion.
	 * @param subversion The subversion to set
	 */
	public void setSubversion(String subversion)
	{
		_subversion = subversion;
	}

	/**
	 * Returns the comments.
	 * @return String
	 */
	public String getComments()
	{
		return _comments;
	}

	/**
	 * Sets the comments.
	 * @param comments The comments to set
	 */
	public void setComments(String comments)
	{
		_comments = comments;
	}

	/**
	 * Returns the author.
	 * @return String
	 */
	public String getAuthor()
	{
		return _author;
	}

	/**
	 * Sets the author.
	 * @param author The author to set
	 */
	public void setAuthor(String author)
	{
		_author = author;
	}

	/**
	 * Returns the label.
	 * @return String
	 */
	public String getLabel()
	{
		return _label;
	}

	/**
	 * Sets the label.
	 * @param label The label to set
	 */
	public void setLabel(String label)
	{
		_label = label;
	}

	/**
	 * Returns the status.
	 * @return String
	 */
	public String getStatus()
	{
		return _status;
	}

	/**
	 * Sets the status.
	 * @param status The status to set
	 */
	public void setStatus(String status)
	{
		_status = status;
	}

	/**
	 * Returns the lastEditDate.
	 * @return Date
	 */
	public Date getLastEditDate()
	{
		return _lastEditDate;
	}

	/**
	 * Sets the lastEditDate.
	 * @param lastEditDate The lastEditDate to set
	 */
	public void setLastEditDate(Date lastEditDate)
	{
		// The Date is kept by reference, so later changes the caller makes to it show through
		// getLastEditDate.
		_lastEditDate = lastEditDate;
	}

}
