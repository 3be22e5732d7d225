/*
 * Restricts the inherited ContainableEditor to ContentConverter instances by setting its class
 * filter in the constructor; the class is loaded by name once and cached statically.
 */
package com.tallalin.vbr.tools.admin.beans;

public class ContentConverterEditor extends ContainableEditor {
	
	public ContentConverterEditor() {
		setClassFilter(contentConverterClass == null
										 ? (contentConverterClass = classForName("com.tallalin.vbr.configuration.ContentConverter")) : contentConverterClass);
	}
	
	private static Class contentConverterClass;
	static Class classForName (String s) {
		try {
			return Class.forName(s);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
