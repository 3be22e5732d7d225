package com.tallalin.vbr.tools.admin;

import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.IContainer;
import com.tallalin.vbr.configuration.ObjectFactory;
import com.tallalin.vbr.tools.admin.beans.BeanInfoManager;
import com.tallalin.vbr.tools.admin.loader.JarClassLoader;
import com.tallalin.vbr.tools.utils.ErrorMsg;
import com.tallalin.vbr.tools.utils.Utilities;

import java.io.File;
import java.io.FileFilter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This contains a collection of jar files that contain VAF based classes that
 * extend the ObjectFactory class.
 */
class ComponentManager
{
	Vector _factories = new Vector();
	Hashtable _containerMap = new Hashtable();

	/**
	 * Constructor
	 */
	public ComponentManager()
	{
		// Locations are searched in order: vbr.home/ejb, then vbr.home, then user.dir. The search
		// stops at the first one that yields any factory. vbr.home defaults to ".".
		String home = System.getProperty("vbr.home");
		if (home == null)
			home = ".";

		setInstalledComponents(new File(home + File.separator + "ejb"));

		// Try once more if the home failed to find anything
		if (_factories.size() == 0)
			setInstalledComponents(new File(home));

		// Try one more time. Now, change over to
		// checking the user's current working directory.
		if (_factories.size() == 0)
		{
			File job = new File(System.getProperty("user.dir"));
			if (job.exists())
				setInstalledComponents(job);
		}
	}

	/**
	 * Returns the number of installed component factories
	 */
	public int getFactoryCount()
	{
		return _factories.size();
	}

	/**
	 * Set the available installed components given the specified path.
	 * 
	 * @param ejb
	 *            The path to the component jar files.
	 */
	public void setInstalledComponents(File ejb)
	{
		Vector compjars = new Vector();

		// listFiles returns null when the path is not a directory or cannot be read, so this is
		// treated as zero jars.
		File[] list = ejb.listFiles(JarFilter.INSTANCE);
		int len = list != null ? list.length : 0;

		for (int i = 0; i < len; ++i)
		{
			// A jar that fails to open is logged and skipped. The remaining jars still load.
			try
			{
				ComponentJar jar = new ComponentJar();
				jar.initialize(list[i]);
				compjars.add(jar);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// Each call replaces the factory list, so a later search location discards the results of
		// an earlier, empty one.
		_factories = new Vector();

		Vector factories = new Vector();
		// One class loader is shared by every jar. It is handed to BeanInfoManager before any
		// factory class is loaded, even when no jar was added.
		JarClassLoader classLoader = new JarClassLoader();

		Enumeration jars = compjars.elements();

		while (jars.hasMoreElements())
		{
			ComponentJar next = (ComponentJar)jars.nextElement();
			try
			{
				if (next.getJarFile().exists() == false)
					throw new Exception("Unable to locate installable component jar file: " + next.getPath());

				if (next.hasObjectFactories())
				{
					classLoader.addJarResource(next.getJarFile().getPath());

					String[] classes = next.getObjectFactories();
					for (int i = 0; i < classes.length; i++)
					{
						factories.addElement(classes[i]);
					}
				}
			}
			catch (Exception e)
			{
				new ErrorMsg(Utilities.getFrame(Administrator.getInstance()), "Error", "Unable to load resources from component jar file: " + next.getPath() + ".", e);
			}
		}
		BeanInfoManager.setClassLoader(classLoader);

		// Iterate over all the object factories and instantiate
		// them so that they can be added to the collection.
		Enumeration enum2 = factories.elements();
		while (enum2.hasMoreElements())
		{
			String cname = (String)enum2.nextElement();
			ObjectFactory fact = null;
			try
			{
				Class clazz = classLoader.loadClass(cname);

				// Each factory class needs a public no-argument constructor. A class that fails is
				// reported on its own and left out.
				fact = (ObjectFactory)clazz.newInstance();

				_factories.addElement(fact);
			}
			catch (Exception e)
			{
				new ErrorMsg(Utilities.getFrame(Administrator.getInstance()), "Error", "Unable to load class " + cname + " from jar file.", e);
			}
		}
	}

	/**
	 * Given the specific configuration tree, compute all the servers that can
	 * be created.
	 * 
	 * @param config
	 *            The configuration tree ( can be null ).
	 */
	public void setConfigurationTree(ConfigurationTree config)
	{
		// The map is rebuilt on every call. A null config leaves it empty, so getObjectFactories
		// then returns empty arrays.
		_containerMap = new Hashtable();

		if (config == null)
			return;

		// Iterate over all the known factories.
		Enumeration enum3 = _factories.elements();
		while (enum3.hasMoreElements())
		{
			// Grab the next 'known' factory.
			ObjectFactory fact = (ObjectFactory)enum3.nextElement();

			try
			{
				// Find the container for the factory.
				IContainer name = fact.getDefaultContainer(config);

				// If nothing was found, then just ignore it.
				if (name != null)
				{
					// Check to see if we have the default container listed in
					// the
					// hashtable already.
					Vector vect = (Vector)_containerMap.get(name);
					// Found the container, then add the factory to it.
					if (vect != null)
					{
						vect.addElement(fact);
					}
					else
					{
						// Otherwise, add a new vector and place the factory in
						// it.
						vect = new Vector();
						vect.addElement(fact);
						_containerMap.put(name, vect);
					}
				}
			}
			catch (Exception e)
			{
				// Ignore the exception here. The objects can't be added to
				// any available containers if the query fails.
			}
		}
	}

	/**
	 * Obtain a list of the available object factories for the given container.
	 * 
	 * @param target
	 *            The VAF container to look up factories for.
	 */
	public ObjectFactory[] getObjectFactories(IContainer target)
	{
		// Find the container in the hashtable.
		Vector vals = (Vector)_containerMap.get(target);
		// Create the array of objects factories.
		if (vals != null)
		{
			// A copied array is returned, so callers cannot change the stored vector.
			ObjectFactory[] entries = new ObjectFactory[vals.size()];

			if (vals.size() > 0)
			{
				vals.copyInto(entries);
			}
			return entries;
		}
		else
		{
			return new ObjectFactory[0];
		}
	}

	/**
	 * This class is designed to filter out component binary jar files.
	 */
	protected static final class JarFilter implements FileFilter
	{
		/** Singleton instance. */
		protected static final JarFilter INSTANCE = new JarFilter();

		// [From: FileFilter]
		public boolean accept(File file)
		{
			// Matches the .jar extension in any case, and never matches a directory.
			return !file.isDirectory() && file.getName().toLowerCase().endsWith(".jar");
		}
	}
}
