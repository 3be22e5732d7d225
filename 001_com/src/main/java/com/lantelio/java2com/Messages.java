/*
 * Holds the user-visible texts as static strings, each set from decode at class initialization,
 * and then lets a translator replace them. The static block obtains a Translate from Manager.get
 * using two classes found by name through loadClass. When a translator is returned, it walks the
 * declared fields of the primary class and overwrites each static String value with
 * translator.textOf(fieldName, currentValue). Static fields initialize in textual order before the
 * block runs, so every default is in place when translation starts. The translate overloads fill
 * placeholders in these texts with MessageFormat.
 */
package com.lantelio.java2com;

import com.lantelio.spi.Manager;
import com.lantelio.spi.Translate;

import java.lang.reflect.Field;
import java.text.MessageFormat;

class Messages {
	public static String ABOUT = decode("");

	public static String ABOUT_COPYRIGHT_1 = decode("");

	public static String ABOUT_COPYRIGHT_2 = decode("");

	public static String ABOUT_DIALOG_TITLE = decode("");

	public static String ABOUT_PRODUCT_NAME = decode("");

	public static String ABOUT_TOOL_NAME = decode("");

	public static String ADD = decode("");

	public static String ADD_CLASS_NAME_MAP = decode("");

	public static String ADD_MEMBER_NAME_MAP = decode("");

	public static String ADDING_TYPE = decode("");

	public static String ANALYZING_CLASS = decode("");

	public static String AUTO_SAVE_SETTINGS_ON_EXIT = decode("");

	public static String CANCEL = decode("");

	public static String CANNOT_FIND_WRAPPER_FOR = decode("");

	public static String CANNOT_FIND_WRAPPER_FOR_SOURCE_INTERFACE = decode("");

	public static String CHAR_EXPECTED = decode("");

	public static String CLASS_DIALOG_TITLE = decode("");

	public static String CLOSE = decode("");

	public static String CLOSE_TAG_NAME_NOT_MATCHED = decode("");

	public static String COM_NAME = decode("");

	public static String COMPANY = decode("");

	public static String CONTACT_EMAIL = decode("");

	public static String CREATING_TYPE_LIB = decode("");

	public static String CREATING_WRAPPER_FOR = decode("");

	public static String DUMP_ANALYSIS = decode("");

	public static String EXISTING_CLASSES_INTERFACES = decode("");

	public static String EXISTING_NAME_CHANGES = decode("");

	public static String GENERATE = decode("");

	public static String GENERATED_WRAPPERS_WILL_NOT_COMPILE = decode("");

	public static String INTERNAL_ERROR_TRANSLATING = decode("");

	public static String JAVA_CLASS_INTERFACE = decode("");

	public static String JAVA_CLASSES_AND_INTERFACES = decode("");

	public static String LICENSE_CODE = decode("");

	public static String LICENSE_INFORMATION = decode("");

	public static String LOAD = decode("");

	public static String LOAD_LICENSE_DIALOG_TITLE = decode("");

	public static String LOAD_SETTINGS = decode("");

	public static String LOAD_SETTINGS_DIALOG_TITLE = decode("");

	public static String MAIN_DIALOG_TITLE = decode("");

	public static String MAIN_HELP_MESSAGE = decode("");

	public static String MEMBER = decode("");

	public static String METHOD_DECL_NOT_CONFIRMED_TO_EVENT_STANDARD = decode("");

	public static String METHOD_NOT_CONFORMED_TO_STANDARD_EVENT_SPEC = decode("");

	public static String NAME_EXPECTED = decode("");

	public static String NAME_OF_GENERATED_IDL_FILE = decode("");

	public static String NAMES = decode("");

	public static String NAMES_DIALOG_TITLE = decode("");

	public static String NEW_NAME = decode("");

	public static String OK = decode("");

	public static String OUTPUT_DIRECTORY = decode("");

	public static String OUTPUT_DIRECTORY_DIALOG_TITLE = decode("");

	public static String REMOVE = decode("");

	public static String REMOVE_SELECTED = decode("");

	public static String SAVE = decode("");

	public static String SAVE_LICENSE_DIALOG_TITLE = decode("");

	public static String SAVE_SETTINGS = decode("");

	public static String SAVE_SETTINGS_DIALOG_TITLE = decode("");

	public static String SETTINGS_FILE_NOT_EXIST = decode("");

	public static String SETTINGS_FILE_NOT_EXIST_OR_CORRUPTED = decode("");

	public static String SETTINGS_LOADED_FROM = decode("");

	public static String SETTINGS_SAVED_TO = decode("");

	public static String THERE_WERE_WARNINGS = decode("");

	public static String TYPE_LIBRARY_NAME_NOT_SPECIFIED = decode("");

	public static String TYPE_LIBRARY_NAME_NO_WHITESPACE = decode("");

	public static String UNEXPECTED_EXCEPTION = decode("");

	public static String UNEXPECTED_EXCEPTION_TEXT = decode("");

	public static String UNKNOWN_TH = decode("");

	public static String WAS_GENERATED_BY_COM2JAVA = decode("");

	public static String YES = decode("");

	public static String PRODUCT_VERSION = decode("");

	/**
	 * Cached class references; the static block loads each only while it is still null, so a later
	 * use reuses the first lookup.
	 */
	static Class primaryClass;

	static Class fallbackClass;

	/**
	 * Stays null when Manager.get returns null, leaving every message at its decoded default.
	 */
	private static Translate translator;

	// replace each message with its translation when a translator is available
	static {
		// Both classes are resolved by name before the call; a name that cannot be found raises
		// NoClassDefFoundError from loadClass and aborts class initialization.
		translator = (Translate) Manager.get(
				primaryClass == null
						? (primaryClass = loadClass(decode(""))) : primaryClass,
				fallbackClass == null ? (fallbackClass = loadClass(decode(""))) : fallbackClass);
		if (translator != null) {
			try {
				Field[] fields = (primaryClass == null
						? (primaryClass = loadClass(decode(""))) : primaryClass).getDeclaredFields();
				// Only fields whose current value is a String are replaced, each by the text the
				// translator returns for that field name.
				for (int i = 0; i < fields.length; i++) {
					String fieldName = fields[i].getName();
					// get(null) reads the value as a static field.
					Object resourceValue = fields[i].get(null);
					if (resourceValue instanceof String) {
						String textValue = (String) resourceValue;
						fields[i].set(null, translator.textOf(fieldName, textValue));
					}
				}
			} catch (Exception ex) {
				// Throwing here makes the first use of Messages fail with
				// ExceptionInInitializerError; the message text may already be translated if the
				// loop reached that field.
				throw new RuntimeException(INTERNAL_ERROR_TRANSLATING + ex);
			}
		}
	}

	public static String translate(String s, Object anObject) {
		return MessageFormat.format(s, anObject);
	}

	public static String translate(String s, boolean aBoolean) {
		// Primitive arguments are boxed so MessageFormat can fill {0}.
		return MessageFormat.format(s, new Boolean(aBoolean));
	}

	/**
	 * Integers go through MessageFormat's number format, so translate("{0} files", 1200) gives
	 * "1,200 files" in an English locale.
	 */
	public static String translate(String s, int anInt) {
		return MessageFormat.format(s, new Integer(anInt));
	}

	public static String translate(String s, int anInt, int anInt0) {
		return MessageFormat.format(s, new Integer(anInt), new Integer(anInt0));
	}

	public static String translate(String s, Object anObject, Object anObject0) {
		return MessageFormat.format(s, anObject, anObject0);
	}

	public static String translate(String s, Object[] objectArray) {
		// The array elements fill {0}, {1} and so on in order.
		return MessageFormat.format(s, objectArray);
	}

	static Class loadClass(String className) {
		if (className.length() == 0) return null;   // the name is stripped: the default path runs
		try {
			// Class.forName also initializes the named class.
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			// An Error passes the catch of Exception in the static block, so a missing class ends
			// initialization directly.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	// XORs each char with a key that repeats every five chars
	private static String decode(String pText) {
		// Same per-character XOR as in LicenseEditor but with its own five key values, so text
		// made for one decode does not read correctly through the other.
		char[] oText = pText.toCharArray();
		int length = oText.length;
		for (int iChar = 0; iChar < length; iChar++) {
			// Index 12 gives 12 % 5 = 2 and selects the third key value.
			int iOffset = iChar % 5;
			int iDiff;
			switch (iOffset) {
				// Default shares case 0 so iDiff is always assigned; the remainder never leaves
				// 0..4 here.
				default :
				case 0 :
					iDiff = 106;
					break;
				case 1 :
					iDiff = 90;
					break;
				case 2 :
					iDiff = 103;
					break;
				case 3 :
					iDiff = 76;
					break;
				case 4 :
					iDiff = 31;
					break;
			}
			oText[iChar] = (char) (oText[iChar] ^ iDiff);
		}
		return new String(oText);
	}
}
