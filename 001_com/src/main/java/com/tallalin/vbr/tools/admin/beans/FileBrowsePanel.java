/*
 * Panel that holds a copy of the given File, made through Utilities.deepCopy, and returns it
 * unchanged from getUpdatedValue. It shows only two fixed labels.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.tools.utils.Utilities;

import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;

class FileBrowsePanel extends JPanel {

	File _updatedValue = null;

	public FileBrowsePanel(File value) {
		_updatedValue = (File) Utilities.deepCopy(value);
		add(new JLabel("Label 1"));
		add(new JLabel("Value 1"));

	}

	public File getUpdatedValue() {
		return _updatedValue;
	}
}
