/*
 * Names one localized message by bundle base name and key, together with the class loader that can
 * find the bundle. The text itself is not stored: toString and toLoggingString look it up each
 * time through ResourceLoader, so it follows the active locale.
 */
package com.tallalin.vbr.util;

import java.io.Serializable;

/**
 * One message of a resource bundle: the bundle's base name, the message key, and the class
 * loader that finds the bundle. The text is looked up through ResourceLoader when needed.
 */
public class ResourceEntry implements Serializable
{
	static final long serialVersionUID = 1L;

	private final String _bundleName;
	private final String _key;
	/**
	 * Class loaders cannot be serialized, so the loader is transient; after deserialization it is
	 * null and getClassLoader falls back.
	 */
	private transient ClassLoader _loader;

	public ResourceEntry(String bundleName, String key, ClassLoader loader)
	{
		_bundleName = bundleName;
		_key = key;
		_loader = loader;
	}

	public ResourceEntry(String bundleName, String key)
	{
		this(bundleName, key, null);
	}

	public String getBundleName()
	{
		return _bundleName;
	}

	public String getKey()
	{
		return _key;
	}

	public ClassLoader getClassLoader()
	{
		// Without a loader of its own, the entry uses the loader of this class, which finds
		// bundles on the same class path as this class.
		return _loader != null ? _loader : ResourceEntry.class.getClassLoader();
	}

	/**
	 * @return the message text, without its key
	 */
	public String toString()
	{
		return ResourceLoader.getResource(this);
	}

	/**
	 * @return the message text prefixed with its key, the form written to the logs
	 */
	public String toLoggingString()
	{
		return ResourceLoader.getLoggingResource(this);
	}
}
