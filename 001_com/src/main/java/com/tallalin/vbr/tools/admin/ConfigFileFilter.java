package com.tallalin.vbr.tools.admin;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter for selecting Configuration xml files that can be opened in
 * the administrator.
 *
 */
class ConfigFileFilter extends javax.swing.filechooser.FileFilter {

	private final Administrator administrator;

	ConfigFileFilter(Administrator a) {
		administrator = a;
	}

	/**
	 * Accept any File with xml extension.
	 */
	public boolean accept(File f) {
		// Directories are accepted so the file chooser can still navigate into them.
		if (f.isDirectory()) {
			return true;
		}

		String extension = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		// A leading or trailing dot gives no extension, so ".xml" and "a." are rejected while
		// "Config.XML" is accepted.
		if (i > 0 &&  i < s.length() - 1) {
			extension = s.substring(i+1).toLowerCase();
		};
		if (extension != null) {
			if ("xml".equals(extension)) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * So GUI can query the type of files handled.
	 */
	public String getDescription() {
		return "Configuration files";
	}
}
