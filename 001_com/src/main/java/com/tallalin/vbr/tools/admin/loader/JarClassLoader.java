/*
 * Loads classes from jar files that are added one at a time while it is in use, starting with an
 * empty search path. Each class is first looked up through the parent loader, which is the loader
 * that loaded this class, and only then in the added jars.
 */
package com.tallalin.vbr.tools.admin.loader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URLClassLoader;
import java.net.URL;

/**
 * Class loader for the installed component jars: ComponentManager adds each jar that holds
 * object factories, then loads the factories (and BeanInfoManager their BeanInfos) through it.
 * Classes found on the parent loader come from there first.
 */
public class JarClassLoader extends URLClassLoader
{
	public JarClassLoader()
	{
		// The search path starts empty; jars join it only through addJarResource.
		super(new URL[0], JarClassLoader.class.getClassLoader());
	}

	/**
	 * Adds the jar at the given file path to the search path of this loader.
	 */
	public void addJarResource(String path) throws MalformedURLException
	{
		// Going through toURI escapes characters such as spaces, which a hand-built file URL would
		// leave raw.
		addURL(new File(path).toURI().toURL());
	}
}
