/*
 * Used by the runtime to obtain each service provider implementation, with one system property per
 * interface able to replace the default.
 */
package com.lantelio.spi;

/**
 * Finds the implementation of a service provider interface. The class named by the system
 * property of the interface's name is used when set; otherwise the default implementation.
 * Without either (or when the class cannot be made) there is none and null is returned.
 */
public class Manager
{
	public static Object get(Class spiInterface, Class defaultImplementation)
	{
		Class impl = defaultImplementation;
		// With a null interface no property is consulted and the default is used.
		if (spiInterface != null) {
			// The property key is the interface's full name, e.g. com.lantelio.spi.Logger.
			String name = System.getProperty(spiInterface.getName());
			if (name != null) {
				try {
					impl = Class.forName(name);
				} catch (ClassNotFoundException e) {
					// A named class that cannot be found yields null; the default is not used in
					// its place.
					return null;
				}
			}
		}
		if (impl == null)
			return null;
		try {
			// Needs an accessible no-argument constructor; any failure gives null.
			return impl.newInstance();
		} catch (Exception e) {
			return null;
		}
	}
}
