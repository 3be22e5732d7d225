/*
 * Owns a private temporary directory for one viewer session. Zip archives from the server are
 * unpacked into it, and the bytes of their main file are returned for display. delete removes the
 * directory tree, and it has to be called explicitly.
 */
package com.tallalin.vbr.viewer.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A temporary directory on the viewer's machine. Compressed images from the server are unpacked
 * into it, and the image panel keeps its overlay files there. delete removes it.
 */
public class ImageCache
{
	private final File _cacheDirectory;

	public ImageCache() throws IOException
	{
		// createTempFile gives a new, unique name as a file; deleting it and making a directory
		// with the same name turns it into the cache directory.
		File dir = File.createTempFile("vbrviewer", "");
		if (!dir.delete() || !dir.mkdir())
			throw new IOException("Unable to create the image cache directory " + dir);
		_cacheDirectory = dir;
	}

	public File getCacheDirectory()
	{
		return _cacheDirectory;
	}

	/**
	 * Unpacks the zip into the cache directory and returns the bytes of its entry primaryFileName.
	 * Entries that would land outside the directory are skipped.
	 * @throws IOException if the zip cannot be read or holds no such entry
	 */
	public byte[] extractImageArchive(byte[] zip, String primaryFileName) throws IOException
	{
		// The trailing separator keeps a sibling such as "/tmp/vbrviewer123x" from passing as
		// inside "/tmp/vbrviewer123".
		String dirPath = _cacheDirectory.getCanonicalPath() + File.separator;
		File primary = new File(_cacheDirectory, primaryFileName);
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zip));
		try {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				// Canonical paths resolve ".." and links, so an entry named "../x" is compared by
				// where it would really land.
				File target = new File(_cacheDirectory, entry.getName());
				if (entry.isDirectory() || !target.getCanonicalPath().startsWith(dirPath))
					continue;
				// Zip files need not list parent directories as their own entries, so they are
				// made before each file is written.
				target.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(target);
				try {
					copy(zis, os);
				} finally {
					os.close();
				}
			}
		} finally {
			zis.close();
		}
		// The main file is checked only after the whole archive is unpacked, so the files around
		// it are already in place.
		if (!primary.isFile())
			throw new IOException("The image archive does not contain " + primaryFileName);
		InputStream in = new java.io.FileInputStream(primary);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Removes the cache directory and everything in it.
	 */
	public void delete() throws IOException
	{
		delete(_cacheDirectory);
	}

	private static void delete(File file) throws IOException
	{
		// listFiles returns null for a plain file, so files skip straight to the delete below.
		File[] children = file.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++)
				delete(children[i]);
		}
		// Children go first because a directory can only be deleted once it is empty; a path that
		// is already gone is not an error.
		if (file.exists() && !file.delete())
			throw new IOException("Unable to delete " + file);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException
	{
		byte[] buf = new byte[4096];
		for (int len; (len = in.read(buf)) > 0; )
			out.write(buf, 0, len);
	}
}
