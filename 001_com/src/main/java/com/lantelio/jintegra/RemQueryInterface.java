/*
 * Builds a request for interface iid on the object named by clsid, and parses the reply into a
 * StdObjRef that getObjRef returns. writeBody sends the header, the clsid, a fixed 30, and a count
 * of 1 followed by an array holding iid. readBody checks the response and expects one result.
 * objRef stays null until readBody succeeds, and also stays null when the server reports a nonzero
 * result code.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
 *  Represents result of RemQueryInterface method, a DCOM protocol message
 */

class RemQueryInterface extends Rpc
{
	StdObjRef objRef;

	StdObjRef getObjRef()
	{
		return objRef;
	}

	Uuid clsid, iid;

	RemQueryInterface(Uuid clsid, Uuid iid)
	{
		this.clsid = clsid;
		this.iid   = iid;
	}

	String getOperationName()
	{
		return decrypt("");
	}

	void writeBody(NdrWriter stream) throws IOException
	{
		stream.beginStruct(decrypt(""));
		writeHeader(stream);
		stream.writeUuid(this.clsid, decrypt(""));
		// The 30 and the short 1 are fixed; the 1 written inside the nested struct repeats the
		// single-element length of the array that holds iid.
		stream.writeLongLogged(30L, decrypt(""), decrypt(""));
		stream.writeShortValue(1, decrypt(""), decrypt(""));
		stream.beginStruct(decrypt(""));
		stream.writeLongLogged(1L, decrypt(""), decrypt(""));
		stream.writeUuid(this.iid, decrypt(""));
		stream.endStruct();
	}

	void readBody(NdrInputStream source) throws IOException
	{
		source.beginStruct(decrypt(""));
		readResponse(source);
		source.beginStruct(decrypt(""));
		// A zero conformance means the reply holds no result array; the rest of the stream is
		// dumped as hex to the notice log and the call fails with a RuntimeException rather than
		// an IOException.
		long conformance = source.readLong(decrypt(""), decrypt(""));
		if (conformance == 0)
		{
			// No results: log the remaining bytes as hex before failing
			StringBuffer buf = new StringBuffer();
			int len = source.available();
			for (int i = 0; i < len; i++)
			{
				int b = source.readByte(null, null);
				buf.append(Integer.toHexString(b) + " ");
			}
			Log.logNotice(ErrorMessages.translate(ErrorMessages.NO_QI_RESULT, buf));
			throw new RuntimeException(ErrorMessages.NO_QI_RESULTS_IN_RESPONSE);
		}

		// Only a count of exactly 1 yields an object reference; any other count goes straight to
		// closing the inner struct.
		conformance = source.readLong(decrypt(""), decrypt(""));
		if (conformance == 1)
		{
			long res = source.readLong(decrypt(""), decrypt(""));
			// A nonzero result code is logged and the method returns early, leaving objRef null.
			if (res != 0)
			{
				Log.logNotice(decrypt("") + res);
				return;
			}
			// The StdObjRef is parsed from an 8-byte boundary.
			source.alignTo(8);
			objRef = new StdObjRef(source);
		}

		source.endStruct();
		// One trailing long after the array is read and discarded.
		source.readLong(decrypt(""), decrypt(""));

		source.endStruct();
	}

	int getOpnum()
	{
		return 3;
	}

	// Reverses the XOR scrambling of the string constants
	private static String decrypt(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 122;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 83;
					break;
				default:
					key = 127;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
