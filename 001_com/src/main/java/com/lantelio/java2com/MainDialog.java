package com.lantelio.java2com;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.PushbackReader;
import java.util.Hashtable;

/**
 * The window the tool opens when started without a settings file: the classes to wrap, the
 * type library name and the output directory, the COM names to use instead of the generated
 * ones, the licence, loading and saving the settings, and generating the type library.
 */
class MainDialog extends Frame implements ActionListener
{
	private final TextField classesField = new TextField(40);
	private final TextField libraryField = new TextField(40);
	private final TextField directoryField = new TextField(40);
	private final TextField statusField = new TextField(60);
	private final Button classesButton = new Button(Messages.JAVA_CLASSES_AND_INTERFACES);
	private final Button directoryButton = new Button(Messages.OUTPUT_DIRECTORY);
	private final Button namesButton = new Button(Messages.NAMES);
	private final Button licenseButton = new Button(Messages.LICENSE_INFORMATION);
	private final Button loadButton = new Button(Messages.LOAD_SETTINGS);
	private final Button saveButton = new Button(Messages.SAVE_SETTINGS);
	private final Button generateButton = new Button(Messages.GENERATE);
	private final Button closeButton = new Button(Messages.CLOSE);
	/** Java name to COM name, edited in the names dialog. */
	private Hashtable overrides = new Hashtable();

	MainDialog()
	{
		super(Messages.MAIN_DIALOG_TITLE);
		Panel fields = new Panel(new GridLayout(0, 2));
		fields.add(classesButton);
		fields.add(classesField);
		fields.add(new Label(Messages.NAME_OF_GENERATED_IDL_FILE));
		fields.add(libraryField);
		fields.add(directoryButton);
		fields.add(directoryField);
		Panel buttons = new Panel();
		Button[] all = { namesButton, licenseButton, loadButton, saveButton, generateButton, closeButton };
		for (int i = 0; i < all.length; i++) {
			buttons.add(all[i]);
			all[i].addActionListener(this);
		}
		classesButton.addActionListener(this);
		directoryButton.addActionListener(this);
		statusField.setEditable(false);
		setLayout(new BorderLayout());
		add(fields, BorderLayout.NORTH);
		add(buttons, BorderLayout.CENTER);
		add(statusField, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
		});
		pack();
	}

	static void main(String[] args)
	{
		new MainDialog().setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		try {
			Object source = e.getSource();
			if (source == classesButton) {
				StringBuffer classes = new StringBuffer(classesField.getText());
				new ClassSelectDialog(this, classes).setVisible(true);
				classesField.setText(classes.toString().trim());
			} else if (source == directoryButton) {
				String dir = chooseFile(Messages.OUTPUT_DIRECTORY_DIALOG_TITLE, FileDialog.SAVE);
				if (dir != null)
					directoryField.setText(new File(dir).getParent());
			} else if (source == namesButton) {
				Hashtable classInfo = Main.analyzeClasses(classesField.getText(), statusField,
					libraryField.getText(), overrides);
				new NameMapDialog(this, classInfo, overrides).setVisible(true);
			} else if (source == licenseButton) {
				new LicenseEditor().showDialog();
			} else if (source == loadButton) {
				String file = chooseFile(Messages.LOAD_SETTINGS_DIALOG_TITLE, FileDialog.LOAD);
				if (file != null)
					load(file);
			} else if (source == saveButton) {
				String file = chooseFile(Messages.SAVE_SETTINGS_DIALOG_TITLE, FileDialog.SAVE);
				if (file != null)
					save(file);
			} else if (source == generateButton) {
				if (libraryField.getText().trim().length() == 0) {
					statusField.setText(Messages.TYPE_LIBRARY_NAME_NOT_SPECIFIED);
					return;
				}
				if (libraryField.getText().trim().indexOf(' ') >= 0) {
					statusField.setText(Messages.TYPE_LIBRARY_NAME_NO_WHITESPACE);
					return;
				}
				Main.writeTypeLibrary(directoryField.getText(), classesField.getText(),
					libraryField.getText().trim(), statusField, overrides);
			} else if (source == closeButton) {
				dispose();
			}
		} catch (Exception x) {
			statusField.setText(Messages.translate(Messages.UNEXPECTED_EXCEPTION, x));
		}
	}

	private String chooseFile(String title, int mode)
	{
		FileDialog d = new FileDialog(this, title, mode);
		d.setVisible(true);
		return d.getFile() == null ? null : new File(d.getDirectory(), d.getFile()).getPath();
	}

	private void load(String file) throws Exception
	{
		PushbackReader reader = new PushbackReader(new InputStreamReader(new FileInputStream(file)), 2);
		SettingsDocument sd;
		try {
			sd = new SettingsDocument(new SettingsReader(reader));
		} finally {
			reader.close();
		}
		classesField.setText(sd.info.name);
		libraryField.setText(value(sd, SettingsDocument.TYPE_LIBRARY_NAME));
		directoryField.setText(value(sd, SettingsDocument.OUTPUT_DIRECTORY));
		overrides = sd.overrides;
		statusField.setText(Messages.translate(Messages.SETTINGS_LOADED_FROM, file));
	}

	private static String value(SettingsDocument sd, String key)
	{
		Object v = sd.props.values.get(key);
		return v == null ? "" : v.toString();
	}

	private void save(String file) throws Exception
	{
		SettingsDocument sd = new SettingsDocument();
		sd.info.name = classesField.getText();
		sd.props.values.put(SettingsDocument.TYPE_LIBRARY_NAME, libraryField.getText());
		sd.props.values.put(SettingsDocument.OUTPUT_DIRECTORY, directoryField.getText());
		sd.props.values.put(SettingsDocument.TYPE_LIBRARY_UUID, Main.typelibUuid);
		sd.overrides = overrides;
		PrintWriter out = new PrintWriter(new FileWriter(file));
		try {
			sd.write(out);
		} finally {
			out.close();
		}
		statusField.setText(Messages.translate(Messages.SETTINGS_SAVED_TO, file));
	}
}
