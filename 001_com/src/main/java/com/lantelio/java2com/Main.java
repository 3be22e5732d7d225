package com.lantelio.java2com;

import com.lantelio.jintegra.Uuid;
import com.lantelio.jintegra.Version;

import java.awt.TextField;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PushbackReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Handles command line tasks.  The {@link #main main} method is a command
 * line utility for generating a type library from the command line.
 * <p>
 * When the main method receives no parameters, it opens the dialog.
 * When it receives a single parameter, it uses that parameter to open a
 * settings file.
 * When the main method receives more parameters, a message is displayed
 * to the user which describes the appropriate command line syntax.
 */
public class Main {

	private static final String EMPTY_STRING = "";
	private static final String USAGE_MESSAGE = Messages.translate(Messages.MAIN_HELP_MESSAGE, Version.getVersion());

	public static Vector classesToAnalyze;
	public static Hashtable classesAnalyzed;

	public static String typelibUuid = new Uuid() + EMPTY_STRING;

	/**
	 * Classes named in a system property (separated by ';') that are written
	 * out as structures
	 */
	public static Vector structClasses = new Vector();

	public static int skipFlag;

	static {
		try {
			String property = System.getProperty(Main.decodeString(""));
			if (property != null)
				try {
					// found property, so parse it
					String propertyStr = new String(property);
					int endPos = propertyStr.indexOf(";");
					boolean checkEnd = (skipFlag == 0);
					while (true) {
						if (checkEnd && endPos == -1) {
							// at the end, just get the rest of the string
							try {
								structClasses.addElement(Class.forName(propertyStr));
							} catch (ClassNotFoundException x) {
							}

							break;
						}
						checkEnd = true;

						String className = propertyStr.substring(0, endPos);
						try {
							structClasses.addElement(Class.forName(className));
						} catch (ClassNotFoundException x) {
						}

						propertyStr = propertyStr.substring(endPos + 1);
						endPos = propertyStr.indexOf(";");
					}
				} catch (Exception x) {
				}
		} catch (Exception x) {
		}
	}

	public static void main(String[] args) throws ClassNotFoundException, IOException {
		if (args.length == 0) {
			MainDialog.main(args);
			return;
		}

		if (args.length != 1) {
			// usage error
			System.out.println(USAGE_MESSAGE);
			return;
		}

		try {
			File fp = new File(args[0]);
			// find settings file and read it
			if (!fp.exists()) {
				System.err.println(Messages.SETTINGS_FILE_NOT_EXIST);
				System.exit(0);
			}
			String name = fp.getPath();
			FileInputStream f_in = new FileInputStream(fp);

			if (!name.toLowerCase().endsWith(Main.decodeString(""))) {
				return; // not a user settings file
			}
			PushbackReader reader = new PushbackReader(new InputStreamReader(f_in), 2);
			SettingsReader preader = new SettingsReader(reader);
			reader.close();
			SettingsDocument sd = new SettingsDocument(preader);

			if (sd.info.name.length() == 0) {
				System.err.println(Messages.SETTINGS_FILE_NOT_EXIST_OR_CORRUPTED);
				System.exit(0);
			}

			// Write the TLB
			typelibUuid = sd.props.values.get(Main.decodeString("")) + EMPTY_STRING;
			writeTypeLibrary(sd.props.values.get(Main.decodeString("")) + EMPTY_STRING, sd.info.name,
					sd.props.values.get(Main.decodeString("")) + EMPTY_STRING, null, sd.overrides);

		} catch (Exception exc) {
			System.out.println(exc);
			exc.printStackTrace();
		}

		System.exit(0);
	}

	/**
	 * Will analyze all classes needed to produce a type library with the given properties
	 * @param classnames classes to wrap: empty for the current directory, an archive, or a list of class names
	 * @param statusField field that shows the progress, or null to print it
	 * @param typeLibName name of the type library
	 * @param nameOverrides names to use instead of the generated ones
	 * @return the analyzed classes, keyed by class
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	static Hashtable analyzeClasses(String classnames, TextField statusField,
			String typeLibName, Hashtable nameOverrides) throws ClassNotFoundException, IOException {
		AnalyzedClass.setNameOverrides(nameOverrides);

		boolean finished = false;
		Enumeration e;
		int i;

		classesToAnalyze = new Vector();
		classesAnalyzed = new Hashtable();

		// wrap one class or all the types in a package
		if (classnames.trim().equals("")) {
			// add all classes in the current directory to the type library
			File fp = new File("");
			String[] list = fp.list();

			i = 0;
			while (!finished) {
				if (list != null && i < list.length) {
					if (list[i].endsWith(Main.decodeString(""))) {
						// Make sure name is appropriate class path
						AnalyzedClass.queueTypeForAnalysis(Class.forName(list[i].substring(0,
								list[i].length() - (Main.decodeString("")).length())));
					}
					i++;
				} else
					finished = true;
			}
		} else if (classnames.trim().endsWith(Main.decodeString(""))) {
			// add all classes in the archive to the type library
			ZipFile fp = new ZipFile(classnames);
			e = fp.entries();
			finished = false;

			while (!finished) {
				if (e.hasMoreElements()) {
					ZipEntry ze = (ZipEntry) e.nextElement();
					if (!ze.isDirectory()) {
						String classname = ze.getName();
						classname = classname.replace('/', '.');

						// Make sure name is appropriate class path
						if (classname.endsWith(Main.decodeString(""))) {
							Class cls = Class.forName(classname.substring(0,
									classname.length() - (Main.decodeString("")).length()));
							AnalyzedClass.queueTypeForAnalysis(cls);
						}
					}
				} else
					finished = true;
			}
		} else {
			// add the specified classes to the type library

			StringTokenizer st = new StringTokenizer(classnames, Main.decodeString(""));
			finished = false;
			while (!finished) {
				if (st.hasMoreTokens()) {
					AnalyzedClass.queueTypeForAnalysis(Class.forName(st.nextToken()));
				} else
					finished = true;
			}
		}

		Class classToAnalyze;

		while (true) {
			i = classesToAnalyze.size();
			if (i == 0)
				return classesAnalyzed;

			classToAnalyze = (Class) classesToAnalyze.firstElement();
			classesToAnalyze.removeElementAt(0);

			if (statusField != null) {
				statusField.setText(Messages.translate(Messages.ANALYZING_CLASS, classToAnalyze));
				if (skipFlag != 0)
					System.out.println(Messages.translate(Messages.ANALYZING_CLASS, classToAnalyze));
			} else
				System.out.println(Messages.translate(Messages.ANALYZING_CLASS, classToAnalyze));
			try {
				classesAnalyzed.put(classToAnalyze, new AnalyzedClass(classToAnalyze, typeLibName));
			} catch (ExceptionInInitializerError exc) { // show the exception before passing it on
				if (statusField != null) {
					statusField.setText(Messages.translate(Messages.UNEXPECTED_EXCEPTION, exc.getException()));
					if (skipFlag != 0)
						System.out.println(Messages.translate(Messages.UNEXPECTED_EXCEPTION, exc.getException()));
				} else
					System.out.println(Messages.translate(Messages.UNEXPECTED_EXCEPTION, exc.getException()));

				throw exc;
			}
		}
	}

	/**
	 * Will generate a type library with the given properties
	 * @param directory directory the files are written to
	 * @param classname classes to wrap, as passed to analyzeClasses
	 * @param libname name of the type library
	 * @param statusField field that shows the progress, or null to print it
	 * @param nameOverrides names to use instead of the generated ones
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	static void writeTypeLibrary(String directory, String classname, String libname, TextField statusField, Hashtable nameOverrides)
			throws ClassNotFoundException, IOException {
		boolean finished = false;
		Enumeration eAnalyzed;
		Enumeration eSorted;
		int i;

		// analyze all classes in the library
		AnalyzedClass.wrappersNotCompilable = false;
		classesAnalyzed = analyzeClasses(classname, statusField, libname, nameOverrides);

		// now generate the type library
		Vector sorted = new Vector();
		eAnalyzed = classesAnalyzed.elements();

		while (eAnalyzed.hasMoreElements()) {
			AnalyzedClass analysisObj = (AnalyzedClass) eAnalyzed.nextElement();
			String myName = analysisObj.wrappedClass.getName();
			boolean inserted = false;

			// Insert this component in to the sorted vector
			i = 0;
			finished = false;
			int len = sorted.size();
			while (!finished) {
				if (i < len) {
					if (myName.compareTo(((AnalyzedClass) sorted.elementAt(i)).wrappedClass.getName()) < 0) {
						sorted.insertElementAt(analysisObj, i);
						inserted = true;
						finished = inserted;
					}

					i++;
				} else
					finished = true;
			}

			// if it wasn't inserted somewhere into the middle put it at the end
			if (!inserted) {
				sorted.addElement(analysisObj);
			}
		}

		// produce output
		if (statusField != null) {
			statusField.setText(Messages.translate(Messages.CREATING_TYPE_LIB, libname));
			if (skipFlag != 0)
				System.out.println(Messages.translate(Messages.CREATING_TYPE_LIB, libname));
		} else
			System.out.println(Messages.translate(Messages.CREATING_TYPE_LIB, libname));
		File fp;
		PrintStream out;

		// First the idl file
		String fileName = libname;
		if (!libname.endsWith(Main.decodeString("")))
			fileName += Main.decodeString("");

		fp = new File(directory, fileName);
		out = new PrintStream(new FileOutputStream(fp));
		out.println("");
		out.println(Main.decodeString("") + typelibUuid
				+ Main.decodeString(""));

		out.println(Main.decodeString(""));
		String hlpFile = libname + Main.decodeString("");
		hlpFile += classname + Main.decodeString("");
		if (hlpFile.length() >= 255) {
			int difference = hlpFile.length() - (255 - 15); // account for extra chars added
			String modified = classname.substring(0, classname.length() - difference);
			modified += Main.decodeString("");
			if (classname.length() - difference > 0)
				hlpFile = libname + Main.decodeString("") + modified + Main.decodeString("");
		}
		out.println(Main.decodeString("") + hlpFile + Main.decodeString(""));
		out.println("");
		out.println(Main.decodeString("") + libname + Main.decodeString(""));
		out.println(Main.decodeString(""));
		out.println("");
		out.println(Main.decodeString(""));

		eSorted = sorted.elements();
		while (eSorted.hasMoreElements()) {
			AnalyzedClass analysisObj = (AnalyzedClass) eSorted.nextElement();
			analysisObj.writeHeader(out);
		}

		out.println("");

		eSorted = sorted.elements();
		while (eSorted.hasMoreElements()) { // Must first define all interfaces
			AnalyzedClass analysisObj = (AnalyzedClass) eSorted.nextElement();
			analysisObj.writeDefinitions(out);
		}

		eSorted = sorted.elements();
		while (eSorted.hasMoreElements()) {
			AnalyzedClass analysisObj = (AnalyzedClass) eSorted.nextElement();
			analysisObj.writeInterface(out);
		}

		fp = new File(directory, Main.decodeString(""));
		PrintStream interfacesOut = new PrintStream(new FileOutputStream(fp));

		if (AnalyzedClass.headerPrefix != "")
			interfacesOut.println(Main.decodeString("") + AnalyzedClass.headerPrefix + EMPTY_STRING);
		interfacesOut.println(Main.decodeString(""));
		interfacesOut.println(Main.decodeString(""));
		interfacesOut.println("");
		interfacesOut.println(Main.decodeString(""));
		interfacesOut.println(Main.decodeString(""));
		interfacesOut.println(Main.decodeString(""));

		// list every class that is not written as a structure
		eSorted = sorted.elements();
		while (eSorted.hasMoreElements()) {
			AnalyzedClass analysisObj = (AnalyzedClass) eSorted.nextElement();
			if (structClasses.contains(analysisObj.wrappedClass))
				continue;

			interfacesOut.println(Main.decodeString("") + analysisObj.wrappedClass.getName() + Main.decodeString("")
					+ AnalyzedClass.formatUuid(analysisObj.getIid())
					+ Main.decodeString(""));
		}

		if (structClasses.size() > 0) {
			eSorted = sorted.elements();
			while (eSorted.hasMoreElements()) {
				AnalyzedClass analysisObj = (AnalyzedClass) eSorted.nextElement();
				if (!structClasses.contains(analysisObj.wrappedClass))
					continue;

				analysisObj.writeCoclassFiles(interfacesOut, out, typelibUuid);
			}
		}

		interfacesOut.println(Main.decodeString(""));
		interfacesOut.println(Main.decodeString(""));
		interfacesOut.println(Main.decodeString(""));
		interfacesOut.println(Main.decodeString(""));
		interfacesOut.println("");
		interfacesOut.println(Main.decodeString(""));
		interfacesOut.println(Main.decodeString(""));
		interfacesOut.println(Main.decodeString(""));
		interfacesOut.println("");
		interfacesOut.println(Main.decodeString(""));
		interfacesOut.println(Main.decodeString(""));
		interfacesOut.println(Main.decodeString(""));
		interfacesOut.println(Main.decodeString(""));
		interfacesOut.println(Main.decodeString(""));
		interfacesOut.println("");
		interfacesOut.println(Main.decodeString(""));
		interfacesOut.println(Main.decodeString(""));
		interfacesOut.println(Main.decodeString(""));
		interfacesOut.println(Main.decodeString(""));
		interfacesOut.println(Main.decodeString(""));
		interfacesOut.println("");
		out.println("");

		// generate the files for each class
		eSorted = sorted.elements();
		while (eSorted.hasMoreElements()) {
			AnalyzedClass analysisObj = (AnalyzedClass) eSorted.nextElement();
			analysisObj.generateWrapper(statusField, directory);
		}

		String idlFile = libname + Main.decodeString("");
		if (AnalyzedClass.wrappersNotCompilable) {
			idlFile += Main.decodeString("");
			idlFile += Messages.THERE_WERE_WARNINGS;
		}

		if (statusField != null) {
			statusField.setText(idlFile);
			if (skipFlag != 0)
				System.out.println(idlFile);
		} else
			System.out.println(idlFile);
	}

	private static String decodeString(String string) {
		char[] c = string.toCharArray();
		int cl = c.length;
		for (int i = 0; i < cl; i++) {
			int key;

			switch (i % 5) {
				default:
					key = 24;
					break;
				case 4:
					key = 24;
					break;
				case 3:
					key = 86;
					break;
				case 2:
					key = 107;
					break;
				case 0:
					key = 5;
					break;
				case 1:
					key = 8;
					break;
			}

			c[i] = (char) (c[i] ^ key);
		}

		return new String(c);
	}
}
