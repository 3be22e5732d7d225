package com.tallalin.vbr.tools.admin;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * <p>
 * Title: ComponentJar
 * </p>
 * <p>
 * Description: Defines a jar file that contains classes that extends an
 * ObjectFactory from the VAF architecture. These are the components that will
 * be installed into the administration tool for use with creating services
 * </p>
 */
public class ComponentJar implements java.io.Serializable
{
	/**
	 * The fixed serialVersionUID keeps serialized instances readable after the class is
	 * recompiled.
	 */
	static final long serialVersionUID = -1571297716434455605L;
	private File _jarFile;
	private Vector _objectFactories = new Vector();

	public File getJarFile()
	{
		return _jarFile;
	}

	/**
	 * Get the display name of the jar file.
	 */
	public String getName()
	{
		// Returns the literal text "null" for display, where getPath returns a real null.
		return _jarFile == null ? "null" : _jarFile.getName();
	}

	/**
	 * Get the current file path of the component jar
	 */
	public String getPath()
	{
		return _jarFile == null ? null : _jarFile.getPath();
	}

	/**
	 * Returns true it has object factories
	 */
	public boolean hasObjectFactories()
	{
		return (_objectFactories.size() > 0);
	}

	/**
	 * Returns the object factories
	 */
	public String[] getObjectFactories()
	{
		String[] entries = new String[_objectFactories.size()];

		if (_objectFactories.size() > 0)
		{
			_objectFactories.copyInto(entries);
		}
		return entries;
	}

	/**
	 * This loads the jar file specified and preprocesses its contents for
	 * determining which classes are actually ObjectFactory classes.
	 */
	public void initialize(File file) throws Exception
	{
		// The factory list is reset on each call, so reinitializing replaces earlier results. A
		// jar with no manifest keeps the file but lists no factories.
		_jarFile = file;
		_objectFactories = new Vector();
		JarFile jfile = new JarFile(file);
		Manifest mfile = jfile.getManifest();

		if (mfile == null) {
			return;
		}
		// Only per-entry manifest sections are scanned. An entry counts when its ObjectFactory
		// attribute equals "true" in any case. The entry name is stored as written.
		Map entries = mfile.getEntries();
		Iterator it = entries.keySet().iterator();
		while (it.hasNext())
		{
			Object key = it.next();
			Attributes attr = (Attributes)entries.get(key);
			String macro = attr.getValue("ObjectFactory");
			if (macro != null)
			{
				if (macro.equalsIgnoreCase("true"))
				{
					// TBD: check to make sure its extends an ObjectFactory!
					_objectFactories.addElement(key.toString());
				}
			}
		}
	}
}
