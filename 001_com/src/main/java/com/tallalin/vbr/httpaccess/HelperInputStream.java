/*
 * Wraps an input stream so that an IOException from a read is rethrown with the URL in its message
 * and the original as its cause. FilterInputStream routes read(byte[]) through read(byte[], int,
 * int), so every read method is covered.
 */
package com.tallalin.vbr.httpaccess;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The stream of a native-content URL served by HTTP access. It keeps the URL it reads, so that
 * a read that fails names it.
 */
public class HelperInputStream extends FilterInputStream
{
	private final URL _url;

	public HelperInputStream(InputStream in, URL url)
	{
		super(in);
		_url = url;
	}

	public URL getURL()
	{
		return _url;
	}

	public int read() throws IOException
	{
		try
		{
			return super.read();
		}
		catch (IOException e)
		{
			throw failed(e);
		}
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		try
		{
			return super.read(b, off, len);
		}
		catch (IOException e)
		{
			throw failed(e);
		}
	}

	private IOException failed(IOException e)
	{
		IOException ioe = new IOException("Error reading from '" + _url + "': " + e.getMessage());
		ioe.initCause(e);
		return ioe;
	}
}
