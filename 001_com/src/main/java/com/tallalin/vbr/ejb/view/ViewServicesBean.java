/*
 * Converts or image-processes content passed in by a client, working inside a scratch directory
 * that is created for each call and removed afterwards. Both conversion paths validate a temp
 * directory and create a subdirectory inside it. They then write the native bytes into that
 * subdirectory, or unzip them there. Next they map the mime type through the configuration to a
 * named converter or image processor and create it by reflection from its factory class. The
 * output file it returns is packed with its directory into a ContentZip. Each public method first
 * sets the caller's locale and starts a per-instance DebugLog, which is keyed by getInstanceID()
 * and later released with DebugLog.cleanup.
 */
package com.tallalin.vbr.ejb.view;

import com.ibm.icu.lang.UCharacter;
import com.tallalin.vbr.client.ClientLocale;
import com.tallalin.vbr.client.ConfigurationException;
import com.tallalin.vbr.client.ContentZip;
import com.tallalin.vbr.client.ConversionException;
import com.tallalin.vbr.client.FactoryClassNotFactoryException;
import com.tallalin.vbr.client.FactoryClassNotFoundException;
import com.tallalin.vbr.client.MimeFile;
import com.tallalin.vbr.client.ProcessImageException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.ViewServicesCreationException;
import com.tallalin.vbr.configuration.ContentConverter;
import com.tallalin.vbr.configuration.EJBComponentConfig;
import com.tallalin.vbr.configuration.ImageProcessor;
import com.tallalin.vbr.configuration.ViewServicesConfig;
import com.tallalin.vbr.ejb.BaseSessionBean;
import com.tallalin.vbr.ejb.EJBSupport;
import com.tallalin.vbr.ejb.spi.IConverter;
import com.tallalin.vbr.ejb.spi.IConverterFactory;
import com.tallalin.vbr.ejb.spi.IImageProcessor;
import com.tallalin.vbr.ejb.spi.IImageProcessorFactory;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.util.ICU4JUtils;
import com.tallalin.vbr.util.IDGenerator;
import com.tallalin.vbr.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class ViewServicesBean extends BaseSessionBean implements SessionBean {
	/**
	 * Holds the session context that the container passes in through setSessionContext.
	 */
	private final EJBSupport _ejbSupport = new EJBSupport();
	
	/**
	 * Mapping value meaning that a mime type has no converter or processor; it is compared after
	 * trimming.
	 */
	protected static final String NONE = "(none)";
	/**
	 * Mapping value meaning that the configuration's default converter or processor should be
	 * used; it is resolved to that component's name before lookup.
	 */
	protected static final String DEFAULT = "(default)";

	/**
	 * The base class does the creation work; a ConfigurationException from it fails bean creation.
	 */
	public void ejbCreate() throws ConfigurationException {
		super.baseEjbCreate();
		return;
	}

	/**
	 * Returns the converted output together with its temp directory as a ContentZip, or returns
	 * the original bytes wrapped unchanged when skipConversion says the mime type needs no
	 * conversion.
	 */
	public ContentZip convertContent(
		String mimeType,
		String fileName,
		String contentName, 
		byte[] content,
		ViewServicesConfig config,
		boolean zipped,
		Locale locale)
		throws
			VeniceBridgeException,
			FactoryClassNotFoundException,
			FactoryClassNotFactoryException,
			ViewServicesCreationException,
			ConversionException {
		// Set before anything else so every later step of this call runs with the caller's locale
		// active.
		ClientLocale.setActiveLocale(locale);
		// Declared outside the try so the finally block can delete whatever was created; null
		// means that step was never reached.
		File tempDir = null;
		MimeFile nativeFile = null;
		// A null mime type is treated as the empty mime type
		if (mimeType == null) {
			mimeType = "";
		}
		try {
			// The config is cast to EJBComponentConfig, so a config of another type raises
			// ClassCastException, which the Throwable handler below turns into the generic
			// unexpected-error exception.
			DebugLog.initialize(getInstanceID(),
				((EJBComponentConfig)config).getLoggingInfo());
			logDebug("convertContent: begin");
				// This return happens before any directory is made, so the finally block finds
				// both file references null and only closes the log.
				if (skipConversion(mimeType, config)) {
					logDebug("convertContent: conversion skipped");
					return new ContentZip(content, fileName, mimeType);
				}
			logDebug("convertContent: validating temporary directory");
			// getTempDirName supplies a fallback when none is configured; validateTempDir throws
			// if the result is blank, missing, not a directory or not writable.
			File tmpDir = validateTempDir(getTempDirName(config));
			logDebug(("convertContent: temporary directory " + tmpDir.getPath() + " validated"));
			logDebug("convertContent: creating a directory in the temporary directory");
			// The scratch directory is named by IDGenerator.randomID() directly under tmpDir, and
			// the finally block removes it with everything in it.
			tempDir = createDir(tmpDir, "x");		
			logDebug(("convertContent: directory " + tempDir.getPath() + " created"));
			// The native content is always written to a file named convertedFile.<extension>
			nativeFile = new MimeFile(
								new File(
									tempDir, new StringBuffer().append("convertedFile")
															   .append(".")
															   .append(getExtension(fileName)).toString()
									      ).getPath(),
								mimeType
								     );
			// The extension comes from getExtension, so "scan.v2.tif" gives convertedFile.tif,
			// while "readme" or ".profile" gives "convertedFile." with an empty extension.
			logDebug("convertContent: writing native content to the temporary directory as "
				+ nativeFile.getName());
			// For zipped input the archive is unpacked into tempDir, and the entry named fileName
			// must exist there; isInsideDir rejects a fileName such as "../x" that resolves
			// outside tempDir.
			if (zipped) {
				extractZip(content, tempDir);
				File extractedFile = new File(tempDir, fileName);
				if (!isInsideDir(extractedFile, tempDir) || !extractedFile.exists()) {
					ViewServicesCreationException vsce =
						new ViewServicesCreationException(
							ViewServicesResources.COEV_MSG_COMPRESSED_NATIVE_CONTENT_DID_NOT_CONTAIN_FILE_ERR,
							new Object[] { contentName, fileName });
					logError(vsce);
					throw vsce;
				}
				// The extracted entry takes the convertedFile name; any other extracted entries
				// stay next to it in tempDir.
				extractedFile.renameTo(nativeFile);
			}
			else { // not zipped
				writeBytesToFile(content, nativeFile, contentName);
			}
			logDebug("convertContent: creating the content converter for mime type " 
				+ mimeType);
			// The converter receives tempDir from its factory, and the output file it returns is
			// expected to be in that same directory.
			IConverter converter = createContentConverter(tempDir, mimeType, config);
			logDebug(
				"convertContent: created the content converter for mime type "
					+ mimeType
					+ ", "
					+ "an instance of "
					+ converter.getClass().getName());
			logDebug("convertContent: converting native content to browser ready format");
			MimeFile outFile = converter.convertContent(nativeFile);
			// A null or missing output is reported with the name of the native file that was
			// converted.
			if (outFile == null || !outFile.exists()) {
				ConversionException cve =
					new ConversionException(
						ViewServicesResources.COEV_MSG_CONTENT_CONVERTER_RETURNED_A_NULL_FILE_ERR,
						new Object[] { nativeFile.getName()});
				logError(cve);
				throw cve;
			}
			try {
				logDebug("convertContent: zipping HTML content");
				// The zip must be built here, inside the try, because the finally block deletes
				// tempDir as soon as this method returns.
				return new ContentZip(tempDir, outFile.getName(), outFile.getMimeType());
			} catch (Exception e) {
				throw new ConversionException(
					ViewServicesResources.COEV_MSG_ZIPPING_CONTENT_IN_DIRECTORY_ERR,
					new Object[] { tempDir.getPath(), e });
			}
		} catch (VeniceBridgeException e) {
			// Exceptions of type VeniceBridgeException pass through unchanged; the next handler
			// replaces any other throwable, including runtime errors, with a generic
			// unexpected-error exception.
			throw e;
		} catch (Throwable t) {
			VeniceBridgeException vbe =
				new VeniceBridgeException(ViewServicesResources.COEV_MSG_UNEXPECTED_ERR);
			logError(vbe);
			throw vbe;
		} finally {
			// The native file is deleted first and then the whole scratch directory; failures are
			// only logged, so cleanup never replaces the result or exception already on its way
			// out.
			if (nativeFile != null && nativeFile.exists()) {
				logDebug("convertContent: removing file to convert "
					+ nativeFile.getPath());
				try {
					nativeFile.delete();
				} catch (Exception ee) {
					logDebug("convertContent: Unable to delete " + nativeFile.getPath());
				}
			}
			if (tempDir != null && tempDir.exists()) {
				logDebug(
					"convertContent: removing temp directory "
						+ tempDir.getPath()
						+ " and it's contents");
				try {
					removeDir(tempDir);
				} catch (Exception ee) {
					logDebug("convertContent: Unable to remove " + tempDir.getPath());
				}
			}
			logDebug("convertContent: end");
			// Runs last so that the end message is written before the per-instance log is
			// released.
			DebugLog.cleanup(getInstanceID());
		}
	}

	/**
	 * Unlike convertContent, there is no skip path: an image processor must resolve for the mime
	 * type, or createImageProcessor throws.
	 */
	public ContentZip processContent(
		String mimeType,
		String fileName,
		String contentName,
		float scale,
		int rotation,
		int filter,
		byte[] content,
		ViewServicesConfig config,
		boolean zipped,
		Locale locale)
		throws
			VeniceBridgeException,
			FactoryClassNotFoundException,
			FactoryClassNotFactoryException,
			ViewServicesCreationException,
			ProcessImageException {
		ClientLocale.setActiveLocale(locale);
		// Only filters 0 through 5 pass; for example, filter 6 throws at once, with 6 formatted
		// for the active locale that was just set. This check runs before DebugLog.initialize and
		// before any directory exists.
		boolean isValidFilter = false;
		// Filters 0 through 5 are the valid ones
		switch (filter) {
			case 0 :
			case 1 :
			case 2 :
			case 3 :
			case 4 :
			case 5 :
				isValidFilter = true;
				break;
			default :
				isValidFilter = false;
		}
		if (!isValidFilter) {
			ProcessImageException pie =
				new ProcessImageException(
					ViewServicesResources.COEV_MSG_GIVEN_FILTER_IS_NOT_A_VALID_FILTER_ERR,
					new Object[] { ICU4JUtils.formatNumberForActiveLocale(filter)});
			logError(pie);
			throw pie;
		}
		File tempDir = null;
		MimeFile nativeFile = null;
		// A null mime type is treated as the empty mime type
		if (mimeType == null) {
			mimeType = "";
		}
		try {
			DebugLog.initialize(getInstanceID(),
				((EJBComponentConfig) config).getLoggingInfo());
			logDebug("processContent: begin");
			logDebug("processContent: validating temporary directory");
			File tmpDir = validateTempDir(getTempDirName(config));
			logDebug(
				("processContent: temporary directory "
					+ tmpDir.getPath()
					+ " validated"));
			logDebug("processContent: creating a directory in the temporary directory");
			// The scratch directory is named by IDGenerator.randomID() under the validated temp
			// directory.
			tempDir = createDir(tmpDir, "x");
			logDebug(("processContent: directory " + tempDir.getPath() + " created"));
			// The native content is written under the scrubbed file name, or the scrubbed
			// content name if no file name is given
			String scrubName = null;
			// The name is scrubbed by scrubFileName; for example, "my file(1).tif" becomes
			// "my_file_1_.tif". The content name is used instead when StringUtils.empty reports
			// the file name empty.
			if (StringUtils.empty(fileName)) {
				scrubName = scrubFileName(contentName);
			} else {
				scrubName = scrubFileName(fileName);
			}
			nativeFile = new MimeFile(new File(tempDir, scrubName).getPath(), mimeType);
			logDebug(
				"processContent: writing native content to the temporary directory as "
					+ scrubName);
			// The archive entry is looked up under the raw fileName and must resolve inside
			// tempDir.
			if (zipped) {
				extractZip(content, tempDir);
				File extractedFile = new File(tempDir, fileName);
				if (!isInsideDir(extractedFile, tempDir) || !extractedFile.exists()) {
					ViewServicesCreationException vsce =
						new ViewServicesCreationException(
							ViewServicesResources.COEV_MSG_COMPRESSED_NATIVE_CONTENT_DID_NOT_CONTAIN_FILE_ERR,
							new Object[] { contentName, fileName });
					logError(vsce);
					throw vsce;
				}
				// When scrubbing changed nothing, File(tempDir, fileName) already is nativeFile,
				// so no rename is needed.
				if (!scrubName.equals(fileName)) {
					extractedFile.renameTo(nativeFile);
				}
			} else { // not zipped
				writeBytesToFile(content, nativeFile, contentName);
			}
			logDebug("procesContent: creating the processor for mime type " + mimeType);

			// The processor is chosen by mime type through the mapping, default and licensing
			// rules in createImageProcessor.
			IImageProcessor imageProcessor =
				createImageProcessor(tempDir, mimeType, config);
			logDebug(
				"processContent: created the processor for mime type "
					+ mimeType
					+ ", "
					+ "an instance of "
					+ imageProcessor.getClass().getName());
			logDebug(
				"processContent: processing native content, scale "
					+ scale
					+ ", "
					+ "rotation "
					+ rotation
					+ ", "
					+ "filter "
					+ filter);
			// The scale, rotation and filter values are passed through unchanged; only the filter
			// was range-checked above.
			MimeFile outFile =
				imageProcessor.processContent(nativeFile, scale, rotation, filter);
			if (outFile == null || !outFile.exists()) {
				throw new ProcessImageException(
					ViewServicesResources.COEV_MSG_CONTENT_CONVERTER_RETURNED_A_NULL_FILE_ERR,
					new Object[] { nativeFile.getName()});
			}
			logDebug("processContent: zipping processed content");
			// The zip is built before the finally block deletes tempDir, and it is returned only
			// after logging is closed on this success path.
			ContentZip zip;
			try {
				zip = new ContentZip(tempDir, outFile.getName(), outFile.getMimeType());
			} catch (Exception e) {
				ProcessImageException pie =
					new ProcessImageException(
						ViewServicesResources.COEV_MSG_ZIPPING_CONTENT_IN_DIRECTORY_ERR,
						new Object[] { tempDir.getPath(), e });
				logError(pie);
				throw pie;
			}
			logDebug("processContent: end");
			DebugLog.cleanup(getInstanceID());
			return zip;
		} catch (VeniceBridgeException e) {
			throw e;
		} catch (Throwable t) {
			// Unlike convertContent, the original throwable is kept as the cause of the wrapping
			// exception.
			VeniceBridgeException vbe =
				new VeniceBridgeException(
					ViewServicesResources.COEV_MSG_UNEXPECTED_ERR,
					t);
			logError(vbe);
			throw vbe;
		} finally {
			if (nativeFile != null && nativeFile.exists()) {
				logDebug(
					"processContent: removing file to process "
						+ nativeFile.getPath());
				try {
					nativeFile.delete();
				} catch (Exception ee) {
					logDebug("processContent: Unable to delete " + nativeFile.getPath());
				}
			}
			if (tempDir != null && tempDir.exists()) {
				logDebug(
					"processContent: removing temp directory "
						+ tempDir.getPath()
						+ " and it's contents");
				try {
					removeDir(tempDir);
				} catch (Exception ee) {
					logDebug("processContent: Unable to remove " + tempDir.getPath());
				}
			}
		}
	}

	/**
	 * Answers true only when the mime type maps, directly or through "(default)", to a processor
	 * name that is neither null nor "(none)". For example, "(default)" with no default processor
	 * configured gives false. The processor is never created or checked for a license here.
	 */
	public boolean getCanProcessContent(
		String mimeType,
		String fileName,
		ViewServicesConfig config,
		Locale locale)
		throws VeniceBridgeException {
		ClientLocale.setActiveLocale(locale);
		try {
			DebugLog.initialize(getInstanceID(),
				((EJBComponentConfig)config).getLoggingInfo());
			logDebug("getCanProcessContent: begin");
			// Validate temp dir is usable.
			validateTempDir(getTempDirName(config));

			if (mimeType == null) {
				mimeType = new String("");
			}

			logDebug("getCanProcesContent: checking for an image processor for mime type " 
				+ mimeType);			 
			String imageProcessName = config.getMimeTypes().getImageProcessor(mimeType);
			// This mirrors the "(default)" resolution in createImageProcessor, so both agree on
			// which name is used.
			if (imageProcessName != null
				&& imageProcessName.trim().equals(DEFAULT)) {
					ImageProcessor defaultProcessor = config.getDefaultImageProcessor();
					if (defaultProcessor == null) {
						imageProcessName = null;
					} else { 
						imageProcessName = defaultProcessor.getName();  
					} 
			}		
			if (imageProcessName == null || imageProcessName.trim().equals(NONE)) { 
				logDebug("getCanProcessContent: an image processor for mime type " + mimeType + " was not found");
				DebugLog.cleanup(getInstanceID());
				return false;
			} else { 
				logDebug("getCanProcessContent: found the image processor for mime type "
					+ mimeType 
					+ " named "
					+ imageProcessName);
				DebugLog.cleanup(getInstanceID());
				return true;
			}
		} catch (VeniceBridgeException e) {
			throw e;
		} catch (Throwable t) {
			VeniceBridgeException vbe =
				new VeniceBridgeException(ViewServicesResources.COEV_MSG_UNEXPECTED_ERR, t);
			logError(vbe);
			throw vbe;
		}
	}	

	/**
	 * Returns the configured temp directory. If none is configured, uses
	 * "vbr.home"/temp when it is a writable directory, otherwise the directory
	 * in which the system creates temporary files.
	 */
	protected String getTempDirName(ViewServicesConfig config) {
		// A configured value is returned exactly as given, untrimmed. For example, with
		// vbr.home=/opt/vbr and no configured value, /opt/vbr/temp is used if it is a writable
		// directory.
		String tmpDirName = config.getTempDir();
		if (tmpDirName == null || tmpDirName.trim().length() == 0) {
			String homeDir = System.getProperty("vbr.home");
			File tmpFile = null;
			if (homeDir != null) {
				tmpDirName = new StringBuffer().append(homeDir)
											   .append(File.separator)
											   .append("temp").toString();
				tmpFile = new File(tmpDirName);
				if (tmpFile.isDirectory() && tmpFile.canWrite()) {
					return tmpFile.getAbsolutePath();
				}
			}
			// No home directory or the home directory/temp directory doesn't exist. Try something else
			try {
				// A throwaway temp file is created only to learn which directory the system uses
				// for temporary files; it is deleted right away.
				tmpFile = File.createTempFile("vbr", null);
				File parentFile = tmpFile.getParentFile();
				try {
					tmpFile.delete();
				} catch (Exception ee) {
					// No op
				}
				if (parentFile != null && parentFile.isDirectory() && parentFile.canWrite()) {
					return parentFile.getAbsolutePath();
				}
			} catch (Exception e) {
				// No op.
			}
			// At this point the value is either the home/temp path that failed the check or the
			// original blank or null configured value, and validateTempDir rejects both.
			return tmpDirName;
		} else {
			return tmpDirName;
		}
	}

	/**
	 * Overwrites any existing file at toFile; an IOException is reported with the content name and
	 * the target file name.
	 */
	private void writeBytesToFile(byte[] contentBytes, File toFile, String contentName)
		throws ViewServicesCreationException {
		try {
			FileOutputStream fos = new FileOutputStream(toFile);
			fos.write(contentBytes);
			fos.flush();
			fos.close();
		} catch (IOException ioe) {
			ViewServicesCreationException vsce =
				new ViewServicesCreationException(
					ViewServicesResources.COEV_MSG_IO_EXCEPTION_WHILE_WRITING_CONTENT_TO_FILE_ERR,
					new Object[] { contentName, toFile.getName(), ioe });
			logError(vsce);
			throw vsce;
		}
	}

	/**
	 * The new directory is created directly under parentDir, with the name from
	 * IDGenerator.randomID().
	 */
	protected File createDir(File parentDir, String prefix) {
		File tempDir = new File(parentDir.getPath(), IDGenerator.randomID());
		tempDir.mkdir();
		return tempDir;
	}

	/**
	 * Deletes depth-first, emptying subdirectories before deleting them. Entries that are not
	 * writable, or fail to delete, are left in place, and then the final delete of dir cannot
	 * succeed because dir is not empty.
	 */
	protected void removeDir(File dir) {
		if (dir != null 
			&& dir.exists() 
			&& dir.isDirectory() 
			&& dir.canWrite()) {
				// delete all the files in the directory
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++) {
					try {
						// Each child path is built from the listed names, so nested directories
						// are handled by recursion.
						File child = new File(dir.getPath() + File.separator + children[i]);
						if (child != null 
							&& child.exists() 
							&& child.canWrite()) {
							if (child.isDirectory()) {
								removeDir(child);
							} else {
								child.delete();
							}
						} 	
					} catch (Exception e) {
						// We just leave the file there. Can't delete it.
					}
				}
				try {
					dir.delete();
				} catch (Exception ee) {
					// We just leave the file there. Can't delete it.
				}
		}
	}

	/**
	 * Checks in order, each with its own error: no path given, the path is missing or not a
	 * directory, the directory is not writable.
	 */
	protected File validateTempDir(String tempDir) throws ViewServicesCreationException {
		if (tempDir == null || tempDir.trim().equals("")) {
			ViewServicesCreationException vsce =
				new ViewServicesCreationException(
					ViewServicesResources.COEV_MSG_NO_TEMP_DIRECTORY_SPECIFIED_IN_CONFIGURATION_ERR);
			logError(vsce);
			throw vsce;
		} else {
			File tempDirFile = new File(tempDir);
			if (!tempDirFile.exists() || !tempDirFile.isDirectory()) {
				ViewServicesCreationException vsce =
					new ViewServicesCreationException(
						ViewServicesResources.COEV_MSG_TEMP_DIRECTORY_IS_INVALID_ERR,
						new Object[] { tempDirFile.getPath()});
				logError(vsce);
				throw vsce;
			}
			if (!tempDirFile.canWrite()) {
				ViewServicesCreationException vsce =
					new ViewServicesCreationException(
						ViewServicesResources.COEV_MSG_TEMP_DIRECTORY_IS_NOT_WRITABLE_ERR,
						new Object[] { tempDirFile.getPath()});
				logError(vsce);
				throw vsce;
			}
			return tempDirFile;
		}
	}

	/**
	 * Resolves the converter configuration in three ways. A "(default)" mapping becomes the
	 * default converter's name and is looked up by that name. A null mapping uses the default
	 * converter object directly. Any other name is looked up as given. convertContent calls this
	 * only after skipConversion, so a "(none)" mapping does not reach it from there.
	 */
	protected IConverter createContentConverter(
		File tempDir,
		String mimeType,
		ViewServicesConfig config)
		
		throws
			FactoryClassNotFoundException,
			FactoryClassNotFactoryException,
			ViewServicesCreationException {
		String contentConverterName =
			config.getMimeTypes().getContentConverter(mimeType);
		ContentConverter c = null;
		if (contentConverterName != null  
			&& contentConverterName.trim().equals(DEFAULT)) {
				c = config.getDefaultContentConverter();
				if (c == null) {
					contentConverterName = null; 
				} else {
					contentConverterName = c.getName(); 
				}
		}
		if (contentConverterName == null) {
			c = config.getDefaultContentConverter();
			if (c == null) {
				ViewServicesCreationException vsce =
					new ViewServicesCreationException(
						ViewServicesResources.COEV_MSG_NO_DEFAULT_CONTENT_CONVERTER_PROVIDED_ERR);
				logError(vsce);
				throw vsce;
			}
		} else {
			c = config.getContentConverterByName(contentConverterName);
			if (c == null) {
				ViewServicesCreationException vsce =
					new ViewServicesCreationException(
						ViewServicesResources.COEV_MSG_CONTENT_CONVERTER_CONFIG_NOT_FOUND_ERR,
						new Object[] { contentConverterName });
				logError(vsce);
				throw vsce;
			}
		}
		// Licensing is checked only after the configuration is resolved, so an unlicensed
		// converter fails even when it was the default.
		if (!((EJBComponentConfig)c).getIsLicensed()) { // not licensed
			ViewServicesCreationException vsce =
				new ViewServicesCreationException(
					ViewServicesResources.COEV_MSG_CONTENT_CONVERTER_NOT_LICENSED_ERR,
					new Object[] { c.getName()});
			logError(vsce);
			throw vsce;
		}
		String factoryClassName = null;
		try {
			factoryClassName = c.getFactoryClassName();
			if (factoryClassName == null || factoryClassName.trim().equals("")) {
				FactoryClassNotFoundException fcnfe =
					new FactoryClassNotFoundException(
						ViewServicesResources.COEV_MSG_NO_CONTENT_CONVERTER_FACTORY_CLASS_SPECIFIED_ERR,
						new Object[] { c.getName()});
				logError(fcnfe);
				throw fcnfe;
			}
			// The factory class is loaded and instantiated by name; a class that is not an
			// IConverterFactory fails the cast and is reported as FactoryClassNotFactoryException.
			IConverterFactory factory = (IConverterFactory)Class.forName(factoryClassName).newInstance();
			// The factory receives the scratch directory, this bean's instance ID and the
			// configured properties.
			return factory.createConverter(
				tempDir,
				getInstanceID(),
				c.getProperties());    
		} catch (ClassCastException cce) {
			FactoryClassNotFactoryException fcnfe =
				new FactoryClassNotFactoryException(
					ViewServicesResources.COEV_MSG_CONTENT_CONVERTER_DOES_NOT_IMPLEMENT_ICONVERTER_FACTORY_ERR, 
				   new Object[] {factoryClassName}, 
				   cce);
			logError(fcnfe);
			throw fcnfe;
		} catch (IllegalAccessException iae) {
			ViewServicesCreationException vsce =
				new ViewServicesCreationException(
					ViewServicesResources.COEV_MSG_COULD_NOT_CREATE_CONTENT_CONVERTER_FACTORY_INSTANCE_ERR,
					new Object[] { factoryClassName }, 
					iae);
			logError(vsce);
			throw vsce;
		} catch (InstantiationException ie) {
			ViewServicesCreationException vsce =
				new ViewServicesCreationException(
					ViewServicesResources.COEV_MSG_COULD_NOT_CREATE_CONTENT_CONVERTER_FACTORY_INSTANCE_ERR,
					new Object[] { factoryClassName }, 
					ie);
			logError(vsce);
			throw vsce;
		} catch (ClassNotFoundException cnfe) {
			FactoryClassNotFoundException fcnfe =
				new FactoryClassNotFoundException(
					ViewServicesResources.COEV_MSG_CONTENT_CONVERTER_FACTORY_INSTANCE_CLASS_NOT_FOUND_ERR,
					new Object[] {factoryClassName});
			logError(fcnfe);
			throw fcnfe;
		}
	}

	protected IImageProcessor createImageProcessor(
		File tempDir,
		String mimeType,
		ViewServicesConfig config)
		throws
			FactoryClassNotFoundException,
			FactoryClassNotFactoryException,
			ViewServicesCreationException {
		
		// Initializes the per-instance log itself, so logging also works when this method is
		// called outside processContent.
		DebugLog.initialize(getInstanceID(), ((EJBComponentConfig)config).getLoggingInfo());
		String imageProcessorName = config.getMimeTypes().getImageProcessor(mimeType);
		ImageProcessor c = null;
		// c is set here only when "(default)" is mapped, so the branch below lets a null or
		// "(none)" name continue only when a default processor object was found.
		if (imageProcessorName != null && imageProcessorName.trim().equals(DEFAULT)) {
			c = config.getDefaultImageProcessor();
			if (c == null) {
				imageProcessorName = null; 
			} else {
				imageProcessorName = c.getName(); 
			}
		}

		if (imageProcessorName == null || imageProcessorName.trim().equals(NONE)) {
			if (c == null) {
				ViewServicesCreationException vsce =
					new ViewServicesCreationException(ViewServicesResources.COEV_MSG_NO_IMAGE_PROCESSOR_PROVIDED_FOR_MIME_TYPE_ERR,
						new Object[] {mimeType});
				logError(vsce);
				throw vsce;
			}
		} else {
			// Any other name must match a configured image processor, or a config-not-found error
			// is thrown.
			c = config.getImageProcessorByName(imageProcessorName);
			if (c == null) {
				ViewServicesCreationException vsce =
					new ViewServicesCreationException(ViewServicesResources.COEV_MSG_IMAGE_PROCESSOR_CONFIG_NOT_FOUND_ERR,
					new Object[] { imageProcessorName });
				logError(vsce);
				throw vsce;
			}
		} 
		// The license is checked on whichever configuration was resolved, the default one
		// included.
		if (!((EJBComponentConfig)c).getIsLicensed()) {
			ViewServicesCreationException vsce =
				new ViewServicesCreationException(
					ViewServicesResources.COEV_MSG_IMAGE_PROCESSOR_NOT_LICENSED_ERR,
					new Object[] { c.getName()});
			logError(vsce);
			throw vsce;
		}  
		String factoryClassName = null;
		try {
			factoryClassName = c.getFactoryClassName();
			if (factoryClassName == null || factoryClassName.trim().equals("")) {
				FactoryClassNotFoundException fcnfe =
					new FactoryClassNotFoundException(
						ViewServicesResources.COEV_MSG_NO_IMAGE_PROCESSOR_FACTORY_CLASS_SPECIFIED_ERR,
						new Object[] { c.getName()});
				logError(fcnfe);
				throw fcnfe;
			}
			// As with converters, a class that is not an IImageProcessorFactory fails the cast and
			// becomes FactoryClassNotFactoryException.
			IImageProcessorFactory factory = (IImageProcessorFactory)Class.forName(factoryClassName).newInstance();
			return factory.createImageProcessor(
				tempDir,
				getInstanceID(),
				c.getProperties());
		} catch (ClassCastException cce) {
			FactoryClassNotFactoryException fcnfe =
				new FactoryClassNotFactoryException(
					ViewServicesResources.COEV_MSG_IMAGE_PROCESSOR_DOES_NOT_IMPLEMENT_IIMAGEPROCESSOR_FACTORY_ERR, 
					new Object[]{factoryClassName},
					cce);
			logError(fcnfe);
			throw fcnfe;
		} catch (IllegalAccessException iae) {
			DebugLog.cleanup(getInstanceID());
			ViewServicesCreationException vsce =
				new ViewServicesCreationException(
					ViewServicesResources.COEV_MSG_COULD_NOT_CREATE_IMAGE_PROCESSOR_FACTORY_INSTANCE_ERR,
					new Object[] { factoryClassName },
					iae);
			logError(vsce);
			throw vsce;
		} catch (InstantiationException ie) {
			ViewServicesCreationException vsce =
				new ViewServicesCreationException(
					ViewServicesResources.COEV_MSG_IMAGE_PROCESSOR_FACTORY_INSTANCE_CLASS_NOT_FOUND_ERR,
					new Object[] { factoryClassName },
					ie);
			logError(vsce);
			throw vsce;
		} catch (ClassNotFoundException cnfe) {
			FactoryClassNotFoundException fcnfe =
				new FactoryClassNotFoundException(
					ViewServicesResources.COEV_MSG_IMAGE_PROCESSOR_FACTORY_INSTANCE_CLASS_NOT_FOUND_ERR,
					new Object[] { factoryClassName },
					cnfe);
			logError(fcnfe);
			throw fcnfe;
		}
	}

	/**
	 * Answers true only for an explicit "(none)" mapping, or for no mapping when the default
	 * converter's name is null or "(none)". With no mapping and no default it answers false, so
	 * createContentConverter then reports that no default converter was provided. A "(default)"
	 * mapping is not resolved here and never counts as a skip.
	 */
	protected boolean skipConversion(String mimeType, ViewServicesConfig config) {
		String contentConverterName =
			config.getMimeTypes().getContentConverter(mimeType);

		if (contentConverterName == null) {
			if (config.getDefaultContentConverter() == null) {
				return false;
			}
			contentConverterName = config.getDefaultContentConverter().getName();
		}
		if (contentConverterName == null || contentConverterName.trim().equals(NONE)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The container passes the context in here, and it is handed on to _ejbSupport.
	 */
	public void setSessionContext(SessionContext context)
		throws EJBException {
			_ejbSupport.setSessionContext(context);
	}
	
	// utility methods for zip'ing and unzip'ing
	private static void transferStream(InputStream input, OutputStream output) throws IOException {
		byte[] buf = new byte[1024];
		for ( int len = 0; (len = input.read(buf, 0, 1024)) > 0; ) {
			output.write(buf, 0, len);
		}
	}

	/**
	 * Returns the text after the last dot, but only when that dot is not the first character. For
	 * example, "a.b.pdf" gives "pdf", while "notes" and ".hidden" give "".
	 */
	private static String getExtension(String s) {
		String ext = "";  // default to no extension
		int i;
		if ( (i=s.lastIndexOf('.')) > 0 ) 
			ext = s.substring( i + 1 );
		return ext;
	}

	/**
	 * Unpacks every file and directory entry into dir, creating parent directories as needed and
	 * overwriting existing files.
	 */
	private static void extractZip(byte[] b, File dir) throws IOException {
		if(!dir.isDirectory()) {
			throw new IllegalArgumentException(dir.toString());
		}

		// The trailing separator stops a sibling such as "/tmp/abcd" from matching a prefix of
		// "/tmp/abc".
		String dirPath = dir.getCanonicalPath() + File.separator;
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(b));
		ZipEntry ze;

		while( (ze = zis.getNextEntry()) != null ) {
			File target = new File(dir, ze.getName());
			// Skip entries that would be written outside the target directory
			if (!target.getCanonicalPath().startsWith(dirPath)) {
				continue;
			}
			if (ze.isDirectory()) {
				target.mkdirs();
				continue;
			}
			target.getParentFile().mkdirs();
			OutputStream os = new FileOutputStream(target);
			transferStream(zis, os);
			os.close();
		}
		zis.close();
	}

	/**
	 * Compares canonical paths with a trailing separator, so dir itself and sibling directories
	 * that share its prefix both count as outside.
	 */
	private static boolean isInsideDir(File file, File dir) throws IOException {
		return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
	}
	
	/**
	 * Checks one char at a time with ICU's Unicode rules, so letters such as "é" are kept and only
	 * the "." is kept among other characters. The buffer is created lazily, so an unchanged name
	 * is returned as the same String.
	 */
	protected String scrubFileName(String fileName) {
		// Replace anything which is not a letter, a digit or "." with an underscore "_".
		StringBuffer buf = null;
		int nameLen = fileName.length();
		for (int i = 0; i < nameLen; i++) {
			char c = fileName.charAt(i);
			if (!UCharacter.isLetterOrDigit(c)) {
				if (c != '.') {
					if (buf == null) {
						buf = new StringBuffer(fileName);
					}
					buf.setCharAt(i, '_');
				} 
			}
		}
		if (buf == null) {
			return fileName;
		}
		return buf.toString();
	}
}
