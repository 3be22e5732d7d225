package com.tallalin.vbr.sso;

/**
 * SSOCredential holds a username and an associated resource.
 * 
 */

public final class SSOCredential 
implements java.io.Serializable
{

	/**
	 * @param username
	 * @param resource
	 */
	public SSOCredential(String username,  java.io.Serializable resource) 
	{
		_username = username;
		// resource is typed Serializable so the whole credential stays serializable.
		_resource = resource;
	}
	
	public String getUsername()
	{
		return(_username);
	}
	
	/**
	 * Get the resource associated with this SSO credential.
	 * 
	 */
	public java.io.Serializable getResource()
	{
		return(_resource);
	}
	
//	-------------------------------------------------------------------------------------------

	final static long serialVersionUID = -775285035055128312L;

	/**
	 * Represents the username
	 */
	private final String _username;
	
	private final java.io.Serializable   _resource;   // provides access to the underlying resource 

}
