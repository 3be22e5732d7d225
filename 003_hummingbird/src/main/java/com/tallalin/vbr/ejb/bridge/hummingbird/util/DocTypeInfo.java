package com.tallalin.vbr.ejb.bridge.hummingbird.util;

/**
 * The meta information for Supported hummungbird documents type.
 */
public class DocTypeInfo
{
	/**
	 * Initializes a new instance of the <code>DocTypeInfo</code> class.
	 * 
	 * @param typeName a type name.
	 * @param fullText a searchable sign.
	 * @param description a type's textual description.
	 */
	public DocTypeInfo(String typeName, boolean fullText, String description)
	{
		// Arguments are stored without checks, so the type name and description may be null.
		_typeName = typeName;
        _description = description;
        _fullText = fullText;
	}

	/**
	 * Returns a document type name.
	 * 
	 * @return a document type name.
	 */
	public String getTypeName()
	{
		return _typeName;
	}
	
	/**
	 * Returns documnet type description.
	 * 
	 * @return documnet type description.
	 */
	public String getDescription()
	{
		return _description;
	}
	
	/**
	 * Indicates whether this document is fulText searchanble or not.
	 * 
	 * @return <code>true</code> if document is fulText searchanble; otherwise, returns <code>false</code>.
	 */
	public boolean isFullText()
	{
		return _fullText;
	}
	
	/**
	 * Sets a type name.
	 * 
	 * @param name a type name.
	 */
	public void setTypeName(String name)
	{
		// Instances are mutable through these setters. A shared instance changed here changes for
		// every holder.
		_typeName = name;
	}
	
	/**
	 * Sets textual description.
	 * 
	 * @param descr a textual description.
	 */
	public void setDescription(String descr)
	{
		_description = descr;
	}

	/**
	 * Sets fullText flag.
	 * 
	 * @param fullText fulltext flag.
	 */
	public void setFullText(boolean fullText)
	{
		_fullText = fullText;
	}
	
	
	// protected fields 	
	protected String _typeName;
    /**
     * Only the type name, description and fullText flag are kept.
     */
    protected String _description;
    protected boolean _fullText;
}
