package com.tallalin.vbr.client;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * Provides methods for encoding/decoding to/from base64.
 *
 */
public class Base64 {

	/**
	 * Decodes data out of a given array.
	 * 
	 * @param data the encoded data
	 * @param off the offset within the array to start at
	 * @param len the length to read from the array
	 * @return the decoded data
	 */
	public static byte[] decode(char[] data, int off, int len) {

		// Only null is checked here. A bad off or len fails in the String constructor with
		// IndexOutOfBoundsException.
		validate(data, "data");
		// getBytes uses the platform charset. Base64 text is plain ASCII, so valid input decodes
		// the same under any ASCII-compatible charset.
		return org.apache.commons.httpclient.util.Base64.decode(new String(data, off, len).getBytes());
	}	

	/**
	 * Decodes data out of a given string.
	 * 
	 * @param data the encoded data
	 * @return the decode data
	 */	
	public static byte[] decode(String data) {

		validate(data, "data");
		return org.apache.commons.httpclient.util.Base64.decode(data.getBytes());
	}

	/**
	 * Decodes data out of a given array. Writes to a stream rather than returning
	 * an array.
	 * 
	 * @param data  the encoded data.
	 * @param off the offset within the array to start at.
	 * @param len the length to read from the array.
	 * @param os the stream to write to.
	 * @exception IOException If an error occurs during reading or writing to/from 
	 * 			  the stream.
	 */
	public static void decode(char[] data, int off, int len, OutputStream os) 
		throws IOException {

		validate(data, "data");
		// A zero length is rejected here, although the array-returning decode accepts it.
		if (len == 0)
			throw new IllegalArgumentException(
				"'len' argument must be greater than zero");
			
		os.write(decode(data, off, len));
		os.flush();
		// The caller's stream is closed after writing, so nothing more can be written to it.
		os.close();
	}
	
	/**
	 * Decodes data out of a given string. Writes to a stream rather than returning
	 * an array
	 * 
	 * @param data the encoded data
	 * @param os the stream to write to
	 * @exception IOException If an error occurs during reading or writing to/from 
	 *            the stream.
	 */
	public static void decode(String data, OutputStream os) throws IOException {
	
		validate(data, "data");
		validate(os, "ostream");
		os.write(org.apache.commons.httpclient.util.Base64.decode(data.getBytes()));
		os.flush();
		os.close();
	}
	
	/**
	 * Encodes all the given data.
	 * 
	 * @param data the data to encode
	 * @return the base64 encoded stream
	 */
	public static String encode(byte[] data) {

		validate(data, "data");
		return new String(org.apache.commons.httpclient.util.Base64.encode(data));
	}
	
	/**
	 * Encodes the specified data within the specified offset and length.
	 * 
	 * @param data the array of data to encode
	 * @param off the offset to start in the array at
	 * @param len the length to read from the array
	 * @return the base64 encoded stream
	 */
	public static String encode(byte[] data, int off, int len) {

		validate(data, "data");
		if (len == 0)
			throw new IllegalArgumentException(
					            "'len' argument must be greater than zero");
		// Copy the raw bytes so binary data is not altered by a charset round trip
		byte[] slice = new byte[len];
		// A negative len fails at the array allocation, and an off/len past the end fails in
		// arraycopy.
		System.arraycopy(data, off, slice, 0, len);
		return new String(
		         org.apache.commons.httpclient.util.Base64.encode(slice));
	}
	
	/**
	 * Encodes the specified data within the specified offset and length to the
	 * specified stream.
	 * 
	 * @param data the array of data to encode
	 * @param off the offset to start in the array at
	 * @param len the length to read from the array
	 * @param os the stream to write to
	 * @exception IOException If an error occurs reading/writing to/from the 
	 *            streams.
	 */
	public static void encode(byte[] data, int off, int len, OutputStream os) 
		throws IOException {
		
		// data is not checked here because encode(data, off, len) checks it.
		validate(os, "ostream");
		os.write(encode(data, off, len).getBytes());
		os.flush();
		// Closes the caller's stream once the encoded text is written.
		os.close();
	}
	
	/**
	 * Encodes the specified data within the specified offset and length to the
	 * specified writer.
	 * 
	 * @param data the array of data to encode
	 * @param off the offset to start in the array at
	 * @param len the length to read from the array
	 * @param writer the stream to write to
	 * @exception IOException If an error occurs reading/writing to/from the 
	 *            streams
	 */
	public static void encode(byte[] data, int off, int len, Writer writer) 
		throws IOException {

		validate(writer, "writer");
		writer.write(encode(data, off, len));
		writer.flush();
		// Closes the caller's writer once the encoded text is written.
		writer.close();
	}

	/**
	 * Throws NullPointerException with a message naming the argument, for example "'data' argument
	 * may not be null".
	 */
	protected static void validate(Object obj, String name) {
		if (obj == null)
			throw new NullPointerException(
                new StringBuffer()
                .append("'").append(name).append("' argument may not ")
                .append("be null")
                .toString());
	}
}
