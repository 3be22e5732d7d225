package com.tallalin.vbr.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * <p>Title: Content Zip</p>
 *
 * <p>Description: This object represents a zip file that contains a folder structure.
 * The purpose of this class is to hold to the information needed
 * to represent a folder with files as a single virtual file, and unencapsulate these values
 * to be a valid folder structure later on.</p>
 */
public class ContentZip implements Serializable
{
	static final long serialVersionUID = 8075803826647900886L;
	/**
	 * Held by reference; getZipData and setZipData neither copy nor check it.
	 */
	private byte[] _zip;
	private String _mimeType;
	private String _primaryFileName;

	/**
	 * Default constructor.
	 */
	public ContentZip()
	{
	}

	/**
	 * Creates a zip file based on the contents of directory. Files
	 * from the directory reference are only one-level deep.
	 * @param directory The directory that contains the files to zip up.
	 * @param primaryFileName The name used as the "primary" file... or the
	 *        filename that should be used in opening up the content zip later on.
	 * @param mimeType The mime type of the content.
	 * @throws IOException If unable to read the directory or the files under the directory.
	 */
	public ContentZip(File directory, String primaryFileName, String mimeType)
		throws IOException
	{
		_mimeType = mimeType;
		_primaryFileName = primaryFileName;

		// Must name an existing directory, because list() returns null otherwise. Only the top
		// level is read.
		String[] files = directory.list();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(baos);
		FileInputStream fis = null;
		int len = 0;
		for(int i = 0; i < files.length; i++)
		{
			File f = new File(directory.getPath() + File.separator + files[i]);
			// Subdirectories are skipped, so only files directly inside the directory are zipped,
			// each stored under its bare name.
			if(!f.isDirectory())
			{
				fis = new FileInputStream(f);
				zos.putNextEntry(new ZipEntry(f.getName()));
				byte[] buf = new byte[1024];
				// Copies in 1024-byte chunks until read reports end of file.
				while((len = fis.read(buf)) > 0)
					zos.write(buf, 0, len);

				zos.closeEntry();
				fis.close();
			}
		}

		// Closing finishes the archive, including its central directory, so it must come before
		// toByteArray or the bytes would not form a complete zip.
		zos.close();
		_zip = baos.toByteArray();
	}

	/**
	 * Constructor that allows setting of the primary file name. Used for creating an
	 * object used for a content update.
	 * @param zip The zipped data of the content.
	 * @param primaryFileName The name used as the "primary" file... or the
	 *        filename that should be used in opening up the content zip later on.
	 * @param mimeType The mime type of the content.
	 */
	public ContentZip(byte[] zip, String primaryFileName, String mimeType)
	{
		_mimeType = mimeType;
		_primaryFileName = primaryFileName;
		_zip = zip;
	}

	/**
	 * Gets the zipped data.
	 * @return The zipped data.
	 */
	public byte[] getZipData()
	{
		return _zip;
	}

	/**
	 * Sets the zipped data.
	 * @param zip The zipped data.
	 */
	public void setZipData(byte[] zip)
	{
		_zip = zip;
	}

	/**
	 * Unzips the zipped data into the given directory.
	 * @param directoryPath The path to the directory to unzip to.
	 * @throws FileNotFoundException If directoryPath does not exist.
	 * @throws IOException If any error occurs while reading the contents,
	 *         or if an entry would be written outside the directory.
	 */
	public void unzip(String directoryPath)
		throws IOException
	{
		File dir = new File(directoryPath);
		// The directory must already exist; it is never created here.
		if(!dir.exists())
			throw new FileNotFoundException(directoryPath + " does not exist.");

		ByteArrayInputStream bais = new ByteArrayInputStream(_zip);
		ZipInputStream zis = new ZipInputStream(bais);
		ZipEntry entry = null;
		OutputStream fos = null;
		byte[] buf = new byte[1024];
		int bytes = 0;
		// The trailing separator stops a sibling that shares the prefix from passing the check:
		// for /data/out, /data/outside/x does not start with /data/out/.
		String dirPath = dir.getCanonicalPath() + File.separator;

		//read the contents of the existing zip
		while((entry = zis.getNextEntry()) != null)
		{
			// Canonical paths resolve "..", so an entry named ../x under /data/out becomes /data/x
			// and is rejected before anything is written. Existing files inside the directory are
			// overwritten.
			File target = new File(dir.getPath() +
								   File.separator +
								   entry.getName());
			//reject entries whose names lead outside the target directory
			if(!target.getCanonicalPath().startsWith(dirPath))
			{
				zis.close();
				throw new IOException(entry.getName() + " is outside the target directory.");
			}

			//write the contents of the entry to a new file
			fos = new FileOutputStream(target);
			// Reads to the end of the current entry only; the next getNextEntry moves on.
			while((bytes = zis.read(buf, 0, 1024)) > 0)
				fos.write(buf, 0, bytes);

			fos.close();
		}

		zis.close();
	}

	/**
	 * Gets the mime type of the content.
	 * @return The mime type of the content.
	 */
	public String getMimeType()
	{
		return _mimeType;
	}

	/**
	 * Sets the mime type of the content.
	 * @param mimeType The mime type of the content.
	 */
	public void setMimeType(String mimeType)
	{
		_mimeType = mimeType;
	}

	/**
	 * Gets the primary file name.
	 * @return The primary file name.
	 */
	public String getPrimaryFileName()
	{
		return _primaryFileName;
	}

	/**
	 * Sets the primary file name.
	 * @param primaryFileName The primary file name.
	 */
	public void setPrimaryFileName(String primaryFileName)
	{
		_primaryFileName = primaryFileName;
	}
}
