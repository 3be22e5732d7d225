/*
 * Builds a request that creates an object of class clsid on the server and asks for interface iid.
 * It then parses the reply into a scope id, optional bindings, an OXID, two indexes and a
 * StdObjRef. writeBody picks one of two request layouts through the static useAltWriter flag,
 * which is read from Config once when the class loads. Both layouts take the authentication level
 * from Base642.getAuth(). The getters return null or zero until readBody has run, and a nonzero
 * result code makes readBody throw AutomationException before objRef is set.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
 *  Represents IDL of RemoteActivation method, a DCOM protocol message
 */

class RemoteActivation extends Rpc
{
	private long scopeId;
	private Uuid oxid;
	private StdObjRef objRef;
	private ObjrefBindings info;
	int indexLocalObjs;
	int indexRemoteObjs;

	long getScopeId()
	{
		return scopeId;
	}

	Uuid getOxid()
	{
		return oxid;
	}

	StdObjRef getObjRef()
	{
		return objRef;
	}

	ObjrefBindings getInfo()
	{
		return info;
	}

	private Uuid clsid, iid;

	RemoteActivation(Uuid clsid, Uuid iid)
	{
		this.clsid = clsid;
		this.iid   = iid;
	}

	String getOperationName()
	{
		return decrypt("");
	}

	/**
	 * Alternative layout: two structs of two zero longs, the auth level, -1, 1, the iid, a short 1
	 * and a final struct holding 1 and the short 7; no call id is written.
	 */
	void writeFull(NdrWriter stream) throws IOException
	{
		stream.beginStruct(decrypt(""));
		writeHeader(stream);
		stream.writeUuid(this.clsid, decrypt(""));
		stream.beginStruct(decrypt(""));
		stream.writeLongLogged(0L, decrypt(""), decrypt(""));
		stream.writeLongLogged(0L, decrypt(""), decrypt(""));
		stream.endStruct();
		stream.beginStruct(decrypt(""));
		stream.writeLongLogged(0L, decrypt(""), decrypt(""));
		stream.writeLongLogged(0L, decrypt(""), decrypt(""));
		stream.endStruct();
		Auth authenticationParams = Base642.getAuth();
		// When getAuth returns null the level sent is 1; otherwise it is the Auth's own level.
		stream.writeLongLogged(authenticationParams == null ? 1 : authenticationParams.getAuthLevel(), decrypt(""), decrypt(""));
		stream.writeLongLogged(-1L, decrypt(""), decrypt(""));
		stream.writeLongLogged(1L, decrypt(""), decrypt(""));
		stream.writeUuid(iid, decrypt(""));
		stream.writeShortValue(1, decrypt(""), decrypt(""));
		stream.beginStruct(decrypt(""));
		stream.writeLongLogged(1L, decrypt(""), decrypt(""));
		stream.writeShortValue(7, decrypt(""), decrypt(""));
		stream.endStruct();
	}

	// Selects the request layout written by writeFull
	private static boolean useAltWriter = Config.useFullRemoteActivation();

	void writeBody(NdrWriter stream) throws IOException
	{
		if (useAltWriter)
		{
			writeFull(stream);
			return;
		}
		stream.beginStruct(decrypt(""));
		writeHeader(stream);

		stream.writeUuid(this.clsid, decrypt(""));
		stream.writeLongLogged(0L, decrypt(""), decrypt(""));
		stream.writeLongLogged(0L, decrypt(""), decrypt(""));
		Auth authenticationParams = Base642.getAuth();
		// In this layout a NullAuth instance, rather than null, selects level 1.
		stream.writeLongLogged((authenticationParams instanceof NullAuth) ? 1 : authenticationParams.getAuthLevel(), decrypt(""), decrypt(""));
		stream.writeLongLogged(0L, decrypt(""), decrypt(""));
		stream.writeLongLogged(1L, decrypt(""), decrypt(""));
		// The value in this slot comes from the writer's nextCallId, not from a clock.
		long timeVal = stream.nextCallId() ;
		stream.writeLongLogged(timeVal, decrypt(""), decrypt(""));
		stream.writeLongLogged(1L, decrypt(""), decrypt(""));
		stream.writeUuid(iid, decrypt(""));
		stream.writeShortValue(0x0001, decrypt(""), decrypt(""));
		stream.writeLongLogged(1L, decrypt(""), decrypt(""));
		stream.writeLongLogged(7L, decrypt(""), decrypt(""));
		stream.endStruct();
	}

	void readBody(NdrInputStream stream) throws IOException, AutomationException
	{
		stream.beginStruct(decrypt(""));
		readResponse(stream);
		scopeId = stream.readHyperAligned(decrypt(""), decrypt(""));
		// A nonzero long signals that a bindings block follows; one more long is skipped before
		// ObjrefBindings parses it, and when the long is zero info stays null.
		if (stream.readLong(decrypt(""), decrypt("")) != 0)
		{
			stream.readLong(decrypt(""), decrypt(""));
			info = new ObjrefBindings(stream);
		}
		oxid = stream.readUuid(decrypt(""), decrypt(""));
		stream.readLong(decrypt(""), decrypt(""));
		stream.beginStruct(decrypt(""));
		// Two unsigned shorts inside a nested struct are kept in indexLocalObjs and
		// indexRemoteObjs.
		indexLocalObjs = stream.readUnsignedShort(decrypt(""), decrypt(""));
		indexRemoteObjs = stream.readUnsignedShort(decrypt(""), decrypt(""));
		stream.endStruct();
		long hr = stream.readLong(decrypt(""), decrypt(""));

		// A nonzero result aborts with AutomationException, so objRef and the trailing longs are
		// never read.
		if (hr != 0)
		{
			throw new AutomationException(hr);
		}
		stream.readLong(decrypt(""), decrypt(""));
		stream.readLong(decrypt(""), decrypt(""));
		// Two longs before the object reference and two after it are read and dropped before the
		// outer struct closes.
		objRef=new StdObjRef(false,stream);
		stream.readLong(decrypt(""), decrypt(""));
		stream.readLong(decrypt(""), decrypt(""));
		stream.endStruct();
	}

	int getOpnum()
	{
		return 0;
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
					key = 74;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 30;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 118;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
