package com.lantelio.java2com;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The settings of one type library, as read from a settings file:
 * <pre>
 * &lt;settings&gt;
 *   &lt;info name="classes to wrap (class names, an archive, or empty for the current directory)"/&gt;
 *   &lt;property name="..." value="..."/&gt;        (type library name, output directory, ...)
 *   &lt;override class="java.name" name="ComName"/&gt;
 * &lt;/settings&gt;
 * </pre>
 */
class SettingsDocument
{
	static final String OUTPUT_DIRECTORY = "outputDirectory";
	static final String TYPE_LIBRARY_NAME = "typeLibraryName";
	static final String TYPE_LIBRARY_UUID = "typeLibraryUuid";

	/** What the type library wraps. */
	static class Info
	{
		String name = "";
	}

	/** Named settings. */
	static class Props
	{
		Hashtable values = new Hashtable();
	}

	Info info = new Info();
	Props props = new Props();
	/** Java name to COM name. */
	Hashtable overrides = new Hashtable();

	SettingsDocument()
	{
	}

	SettingsDocument(SettingsReader reader)
	{
		for (Enumeration e = reader.root().children.elements(); e.hasMoreElements();) {
			SettingsReader.Element child = (SettingsReader.Element) e.nextElement();
			if (child.name.equals("info"))
				info.name = child.attribute("name", "");
			else if (child.name.equals("property"))
				props.values.put(child.attribute("name", ""), child.attribute("value", ""));
			else if (child.name.equals("override"))
				overrides.put(child.attribute("class", ""), child.attribute("name", ""));
		}
	}

	void write(PrintWriter out)
	{
		out.println("<?xml version=\"1.0\"?>");
		out.println("<settings>");
		out.println("  <info name=\"" + SettingsReader.escape(info.name) + "\"/>");
		for (Enumeration e = props.values.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			out.println("  <property name=\"" + SettingsReader.escape(key) + "\" value=\""
				+ SettingsReader.escape(String.valueOf(props.values.get(key))) + "\"/>");
		}
		for (Enumeration e = overrides.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			out.println("  <override class=\"" + SettingsReader.escape(key) + "\" name=\""
				+ SettingsReader.escape(String.valueOf(overrides.get(key))) + "\"/>");
		}
		out.println("</settings>");
		out.flush();
	}
}
