/*
 * Builds a property-sheet component from a Properties object, turning each name into a sheet entry
 * and adding the entries in ascending order, with credential names handled by PasswordProp.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.tools.propsheet.PSComponent;
import com.tallalin.vbr.tools.propsheet.PSDefaultProp;
import com.tallalin.vbr.tools.utils.ObjectWrapper;
import com.tallalin.vbr.tools.utils.QuickSort;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

class PropertiesComponent extends PSComponent
{
	public PropertiesComponent(Properties properties)
	{
		// A null argument leaves the component with no entries.
		if (properties == null)
			return;

		PSDefaultProp 		prop;
		ObjectWrapper 		wrap;
		Vector 				props = new Vector();

		for (Enumeration e = properties.propertyNames(); e.hasMoreElements();)
		{
			String pname = (String) e.nextElement();

			// The match ignores case, so PASSWORD and Password also get the masked editor.
			if (pname.equalsIgnoreCase("password") || pname.equalsIgnoreCase("java.naming.security.credentials"))
				prop = new PasswordProp(pname, properties.getProperty(pname));
			else
				prop = new PSDefaultProp(pname, properties.getProperty(pname));

			wrap = new ObjectWrapper(pname, prop);
			props.addElement(wrap);
		}
		QuickSort.quicksort(props, true);	// ascending order
		//pass the properties to the sheet
		for (Enumeration e = props.elements(); e.hasMoreElements();)
			addProp((PSDefaultProp) ((ObjectWrapper) e.nextElement()).getObject());
	}



	public void addProperty(String name, String value)
	{
		addProp(new PSDefaultProp(name,value));
	}


	/**
	 * ndx must be a valid position in getProps(); the entry is read before removal so it can be
	 * returned to the caller.
	 */
	public PSDefaultProp removeProperty(int ndx)
	{
		PSDefaultProp returnProp = (PSDefaultProp) getProps().elementAt(ndx);
		getProps().removeElementAt(ndx);
		return returnProp;
	}
}
