package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * Indicates that the a user logon exception occurred during a logon
 * attempt to a Repository.  Instances of this exception type result
 * at unsuccessful logons due to protected repository connections.
 */
public class LogonException extends VeniceBridgeException
{
	static final long serialVersionUID = 7157414475554496236L;
	
	/**
	 * Null unless supplied through the three-argument constructor or the setter.
	 */
	protected String _repoID = null;

	public LogonException() 
	{
		super();
	}
	
	/**
	 * The repository ID comes first, unlike the other two-argument constructors, so it is not
	 * mixed up with (message, cause).
	 */
	public LogonException(String repoID, String message, Throwable e) 
	{
		super(message, e);
		_repoID = repoID;
	}

	public LogonException(String message) 
	{
		super(message);
	}
	
	public LogonException(String message, Throwable e) 
	{

		super(message, e);
		// Explicitly records that the repository is unknown; getRepositoryID then returns null.
		_repoID = null;
	}
	
	/**
	 * Get the ID of the repository to which the logon was attempted.
	 * 
	 * @return the ID of the repository to which the logon was attempted,
	 * 			or null if it is not known.
	 */
	public String getRepositoryID() 
	{
		return _repoID;
	}
	
	/*
	 * Set the ID of the repository to which the logon was attempted.
	 * 
	 * @param repositoryID		the ID of the repository to which
	 * 			the logon was attempted.
	 */
	public void setRepositoryID( String repositoryID ) 
	{
		_repoID = repositoryID;
	}

	public LogonException(ResourceEntry entry)
	{
		super(entry);
	}

	public LogonException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public LogonException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public LogonException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
