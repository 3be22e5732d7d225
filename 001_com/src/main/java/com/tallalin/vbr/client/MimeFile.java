package com.tallalin.vbr.client;

import java.io.File;

/**
 * The MimeFile is a wrapper around the File class that allows 
 * one to attach a mime type to a file prior to importing it into
 * a repository.  Normally the filename's extension used to set the
 * mime-type when importing a file; but with this class, you can
 * specify the mime-type of the file explicitly. 
 */
public class MimeFile extends File
{
	
	/**
	 * File is Serializable, so this value is kept fixed for serialized MimeFile instances.
	 */
	static final long serialVersionUID = -7154042152971543171L;
	
	/**
	 * An empty type means the type is taken from the file's extension; each constructor overwrites
	 * it with the caller's value, including null.
	 */
	private String _mimeType = new String("");
	
	/**
	 * Create a MimeFile associated with the specified path name.
	 * 
	 * @param pathname		the pathname of the file to associate with a mime type.
	 * @param mimeType		the mime type to associated with the file.
	 */
	public MimeFile(String pathname, String mimeType)
	{
		super(pathname);
		// The mime type is stored as given, with no check for null or for its format.
		_mimeType = mimeType;
	}
	
	/**
	 * Create a mimeFile of the specified parent pathname and child pathname strings.
	 * 
	 * @param parent		the parent directory of where the file resides.
	 * @param child			the name of this file of the specified directory.
	 * @param mimeType		the mime type to associated with the file.
	 */
	public MimeFile(String parent, String child, String mimeType)
	{
		super(parent, child);
		_mimeType = mimeType;
	}
	
	/**
	 * Create a mime file of the specified parent File and child pathname strings.
	 * 
	 * @param parent		the parent directory of where the file resides.
	 * @param child		the name of this file of the specified directory.
	 * @param mimeType		the mime type to associated with the file.
	 */
	public MimeFile(File parent, String child, String mimeType)
	{
		super(parent, child);
		_mimeType = mimeType;
	}
	
	/**
	 * Set the mime type to associated with the file.  By default,
	 * the mime type is initialized to the empty string ("").  When
	 * the mime type is the empty string, then the underlying
	 * system should pull the mime type from the file's extension.
	 * 
	 * @param mimeType	the mime type to associated with the file.
	 */
	public void setMimeType(String mimeType)
	{
		_mimeType = mimeType;
	}
	
	/**
	 * Get the mime type associated with the file.  By default,
	 * the mime type is initialized to the empty string ("").  When
	 * the mime type is the empty string, then the underlying
	 * system should pull the mime type from the file's extension.
	 * 
	 * @return	the mime type associated with the file.
	 */
	public String getMimeType()
	{
		return _mimeType;
	}
}
