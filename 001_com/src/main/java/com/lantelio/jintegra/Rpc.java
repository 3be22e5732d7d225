/*
 * Sends one remote call over a ConnectionHandle and parses the reply, with each subclass supplying
 * the operation name, opnum, request body and reply parsing. invoke marshals the body through
 * writeBody, splits it into fragments, and writes each one with a PduHeader, an optional class id
 * and an auth trailer. Unless isOneWay is true, it then joins the stub data of all response
 * fragments and hands it to readBody. setVersion must be called before invoke, and the causality
 * id is taken from the cookie that invoke sets. readResponse and readException help subclasses
 * parse a shared reply layout and record an AutomationException for getException.
 */
package com.lantelio.jintegra;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An base class for objects which each carry out one type of RPC request/
 * response.
 *
 * @exclude
 */
abstract class Rpc
	implements D5F73474_B4DE_4f02_BDEB_ADAB1ABB5A7D
{

	void setObjectId(Uuid id)
	{
		objectId = id;
	}

	void setVersion(int comVersionMajor, int comVersionMinor)
	{
		majorVersion = comVersionMajor;
		minorVersion = comVersionMinor;
	}

	/**
	 * Writes the common header that opens each request body.
	 */
	final void writeHeader(NdrWriter po) throws IOException
	{
		// A zero major version means setVersion was never called, since the field starts at 0.
		if (majorVersion == 0)
			throw new RuntimeException(
					ErrorMessages.COM_VERSION_NOT_INITIALIZED_IN_RPC);
		po.begin(decode(""));
		po.begin(decode(""));
		po.writeShort(majorVersion, decode(""), decode(""));
		po.writeShort(minorVersion, decode(""), decode(""));
		po.end();
		po.writeInt(0L, decode(""), decode(""));
		po.writeInt(0L, decode(""), decode(""));
		// This uses the cookie that invoke sets, so writeHeader only works when writeBody is
		// called from invoke. The id acquired here is released in invoke's finally block.
		objectId = CausalityIds.acquireCausalityId(cookie, getOperationName());
		po.writeUuid(objectId, decode(""));
		po.writeInt(0L, decode(""), decode(""));
		po.end();
	}

	/**
	 * Sends the request in fragments and, unless the call is one-way,
	 * reads and reassembles the response.
	 *
	 *@param	connection	a connection to the remote Server.
	 *
	 *@exception	IOException if an error occurs.
	 */
	void invoke(ConnectionHandle connection, Uuid clsId, long causalityId,
			Uuid orpcthis) throws IOException
	{
		// Precondition: the handle must already be marked in use.
		if (!connection.inUse)
			throw new RuntimeException(
					ErrorMessages.ATTEMPT_TO_USE_CONNECTION_HANDLER_NOT_IN_USE);
		try
		{
			this.connection = connection;
			cookie = causalityId;
			connection.bindInterface(orpcthis);

			NdrWriter po = connection.createWriter();
			boolean firstRequest = true;

			po.setLittleEndian(true);
			int offset = 0;

			// The body is later placed after the fixed call header, and 16 more bytes come first
			// when clsId is written. The offset makes alignment inside the body match its final
			// position in the fragment.
			po.setAlignmentOffset(clsId == null ? 24 : 40);
			writeBody(po);
			request = po.toByteArray();

			Vector ds = new Vector();
			byte[] fragment;

			int maxFragment = connection.getMaxFragmentSize();
			int headerLength = headerSize + (clsId == null ? 0 : 16);
			// The 24 bytes are the trailer that writeAuth writes: 4 single bytes and an int (8
			// bytes), plus a 16-byte verifier.
			int securityTrailer = connection.getAuthentication() instanceof NullAuth ? 0 : 24;
			
			maxFragment = maxFragment - headerLength - securityTrailer;

			// If we have an auth verifier, ensure that the frag length is a multiple
			// of 16 bytes
			if(securityTrailer != 0){
				// This shrinks the body limit so that header plus body is a multiple of 16. For
				// example, a sum of 5000 gives 5000 % 16 = 8, so padBytes = 8 and the limit drops
				// by 8, making the sum 4992. A sum that is already a multiple gives padBytes = 16,
				// and nothing is removed.
				int padBytes = blockSize -((maxFragment + headerLength) % blockSize);
				maxFragment -= padBytes==blockSize?0:padBytes;
			}

			long callId = connection.nextCallId();

			// Each pass sends at most maxFragment bytes of the request. Only the final pass, where
			// remaining <= maxFragment, is marked as the last fragment.
			while (offset < request.length)
			{
				int remaining = request.length - offset;

				boolean lastFragment; // found in flags
				int bodyLength; // in bytes

				// remaining = our true body length
				if (remaining > maxFragment)
				{
					lastFragment = false;
					bodyLength = maxFragment;
				} else
				{
					lastFragment = true;
					bodyLength = remaining;
				}

				// Accounts for padding bytes, if any
				int fragmentLength = bodyLength + headerLength + securityTrailer;
				// This adds the pad bytes that writeAuth's align inserts before the trailer. For
				// example, bodyLength + headerLength = 100 gives 12 pad bytes, so fragmentLength =
				// 100 + 12 + 24 = 136.
				if(securityTrailer != 0){
					int padBytes = blockSize -((bodyLength + headerLength) % blockSize);
					fragmentLength += padBytes==blockSize?0:padBytes;
				}

				int flags = 0;
				// The flags combine header values chosen for the first fragment, the last
				// fragment, and whether a class id follows.
				IRpcCommonHeader header = (IRpcCommonHeader) InternalInstanciator
						.getObj(this);
				if (firstRequest)
					flags |= header.getValue(24);
				if (lastFragment)
					flags |= header.getValue(25);
				if (clsId != null)
					flags |= header.getValue(27);

				// Allset, create and send a PDU
				final PduHeader comHeader = new PduHeader(header.getValue(0),
						flags, callId, fragmentLength,
						connection.getAuthentication() instanceof NullAuth ? 0 : 16);

				po = connection.createWriter();
				comHeader.write(po);

				// Each fragment carries the length of the whole request, not of its own slice.
				po.writeInt((long) request.length, decode(""), decode(""));
				po.writeShort(connection.getContextId(orpcthis), decode(""), decode(""));
				po.writeShort(getOpnum(), decode(""), decode(""));
				if (clsId != null) po.writeUuid(clsId, decode(""));
				po.writeBytes(request, offset, bodyLength, null);
				
				offset += bodyLength;

				// The byte order is forced back to little-endian before the trailer is written.
				po.setLittleEndian(true);

				// Do we have work to do for Authentication?
				writeAuth(connection, po);

				// Complete packet ready for sending (finally!)
				connection.send(po.toByteArray());
				po.trace(po.toByteArray());

				if (lastFragment)
				{
					break;
				}

				firstRequest = false;
			}

			// One-way calls tell the connection to discard any reply for this call id. The finally
			// block still releases the causality id and the handle.
			if (isOneWay())
			{
				connection.ignoreResponse(new Long(callId));
				return;
			}

			//
			// Response parsing and packet reassembly
			//
			final Vector packets = connection.getResponseFragments(new Long(callId));

			// The first fragment's header decides whether the reply is a response, a fault or a
			// protocol error.
			fragment = (byte[]) packets.firstElement();
			NdrInputStream is = connection.createReader(fragment);
			PduHeader pduHeader = new PduHeader(is);

			IRpcCommonHeader rpcCommonHeader = (IRpcCommonHeader) InternalInstanciator
					.getObj(this);

			if (pduHeader.getPacketType() != rpcCommonHeader.getValue(1))
			{
				// Parse the fault message
				if (pduHeader.getPacketType() == rpcCommonHeader.getValue(2))
				{
					// For a fault, the code is logged and rethrown as an AutomationException. Any
					// other unexpected type becomes a RuntimeException.
					final WireFormatException flt = new WireFormatException(is);
					po.trace(fragment);
					Object[] val = { Long.toString(flt.getCode()), getOperationName(),
							Long.toString(callId) };
					Log.logNotice(ErrorMessages.translate(
							ErrorMessages.RPC_FAULT_RECEIVED, val));
					throw new AutomationException(flt.getCode(), ErrorMessages.INVOKE);
				}

				// Just throw an error instead...
				Object[] val = { getOperationName(), Long.toString(callId),
						Integer.toString(pduHeader.getPacketType()) };
				Log.logNotice(ErrorMessages.translate(
						ErrorMessages.RPC_PROTOCOL_ERROR, val));

				throw new RuntimeException(ErrorMessages.translate(
						ErrorMessages.EXPECTED_RESPONSE_BUT_GOT, Integer
								.toString(pduHeader.getPacketType())));
			}

			// This value is used only to size the reassembly buffer below.
			int packetLength = (int) is.readInt(decode(""),
					decode(""));

			is.readShort(decode(""), decode(""));

			is.readByte(decode(""), decode(""));
			is.readByte(decode(""), decode(""));

			// Bytes of each fragment that are not stub data: the 24 byte
			// header plus the auth trailer, if any
			int length = pduHeader.getAuthLength();
			// length counts the bytes of each fragment that are not stub data: 24 header bytes,
			// plus 8 + auth length when an auth trailer is present. For example, an auth length of
			// 16 strips 48 bytes from each fragment.
			if (length != 0)
			{
				length += 8;
			}
			length += 24;
			long receivedLength = (long) fragment.length * packets.size();
			// The initial capacity is the smaller of the declared length and the received byte
			// estimate, and never negative. The stream grows if more bytes are written.
			ByteArrayOutputStream baos = new ByteArrayOutputStream(
					(int) Math.max(0L, Math.min((long) packetLength, receivedLength)));

			Enumeration iter = packets.elements();

			while (iter.hasMoreElements())
			{
				fragment = (byte[]) iter.nextElement();

				// The copy skips the 24-byte header and drops the trailing auth bytes.
				baos.write(fragment, 24, fragment.length - length);
			}

			// put the solitary response into the buffer;
			response = baos.toByteArray();
			po.trace(response);

			// parse it
			is = connection.createReader(response);
			is.setLittleEndian(true);

			// Gives subclasses a chance to extract the return values
			readBody(is);
		} finally
		{
			// The id is released only when invoke set a cookie and an id was acquired. Release
			// happens on success and on any exception.
			if (cookie != 0 && objectId != null)
			{
				CausalityIds.releaseCausalityId(cookie, getOperationName(),
						objectId);
			}

			// The handle is always released, including after faults and one-way calls.
			ConnectionHandle.release(connection);
		}
	}

	/**
	 * Without authentication nothing is written. Otherwise it pads to a 16-byte boundary, then
	 * writes the trailer fields, the auth context id and a 16-byte verifier whose first byte is 1.
	 */
	private final void writeAuth(ConnectionHandle transport,
			NdrWriter po) throws IOException
	{
		if (transport.getAuthentication() instanceof NullAuth)
		{
			return;
		}

		po.setLittleEndian(true);
		po.begin(decode(""));
		long contextId = transport.getAuthContextId();
		int stubPadAnchor = po.getPosition();
		po.align(blockSize);
		// stubLength is the pad count produced by align. For example, position 100 aligns to 112,
		// giving 12.
		int stubLength = po.getPosition() - stubPadAnchor;
		
		po.writeByte(10, decode(""), decode(""));
		po.writeByte(2, decode(""), decode(""));
		po.writeByte(stubLength, decode(""), decode(""));
		po.writeByte(0, decode(""), decode(""));
		po.writeInt(contextId, decode(""), decode(""));
		final byte[] challenge = new byte[16];
		challenge[0] = 1;
		po.writeBytes(challenge, 0, challenge.length, decode(""));
		po.end();
	}

	/**
	 * Parses a reply with a pointer to an optional array of entries. Entries whose ids match the
	 * error UUIDs are parsed as an exception; the bytes of other entries are read and discarded.
	 */
	void readResponse(NdrInputStream resp) throws IOException
	{
		resp.begin(decode(""));
		resp.readInt(decode(""), decode(""));

		long refid = resp.readInt(decode(""), decode(""));

		if (refid != 0)
		{
			resp.begin(decode(""));
			long size = resp.readInt(decode(""), decode(""));

			resp.readInt(decode(""), decode(""));

			for (int i = 0; (i < size); i++)
			{
				resp.begin(decode(""));

				resp.align(8);

				Uuid iid;

				// Only the first entry carries an interface id. Later ones count as NULL_UUID, so
				// they match the error test whenever their object id is ERR_UUID3.
				if (i == 0)
				{
					iid = resp.readUuid(decode(""),decode(""));
				} else
					iid = InterfaceIds.NULL_UUID;

				long code = resp.readInt(decode(""), decode(""));

				Uuid objectId = resp.readUuid(decode(""), decode(""));

				if ((iid.equals(InterfaceIds.ERR_UUID1)
						|| iid.equals(InterfaceIds.ERR_UUID2) || iid
						.equals(InterfaceIds.NULL_UUID))
						&& objectId.equals(InterfaceIds.ERR_UUID3))
				{

					long resultSize = code;
					byte[] result = allocateResult(resultSize);

					resp.readBytes(result, null);

					readException(resp, result);
				} else
				{
					resp.readInt(decode(""), decode(""));

					byte[] result = allocateResult(code);

					resp.readBytes(result, decode(""));
				}

				resp.end();
			}

			resp.align(8);
			resp.end();
		}

		resp.end();
	}

	private byte[] allocateResult(long size) throws IOException
	{
		// Rejects counts read from the wire that are negative, exceed the int range, or are larger
		// than the whole response. For example, a size of -1 throws instead of allocating.
		if (size < 0 || size > Integer.MAX_VALUE
				|| (response != null && size > response.length))
			throw new IOException("Invalid result size: " + size);
		return new byte[(int) size];
	}

	/**
	 * Read the exception out from the buff.
	 */
	void readException(NdrInputStream rs, byte[] rawbuf)
      throws IOException
  {
    // Parses a StdObjRef from the raw bytes and reads the remaining bytes after it. The resulting
    // AutomationException is kept for getException.
    final NdrInputStream buf = rs.createReader(rawbuf);
    buf.setLittleEndian(true);
    StdObjRef objRef = new StdObjRef(false, false, buf);
    final byte[] b = new byte[rawbuf.length - buf.getPosition()];
    buf.readBytes(b, decode(""));

    exception = objRef.getAutomationException();
  }

	AutomationException getException()
	{
		return exception;
	}

	/**
	 * Subclasses return true to skip waiting for a reply.
	 */
	boolean isOneWay()
	{
		return false;
	}

	abstract String getOperationName();

	abstract void writeBody(NdrWriter po) throws IOException;

	abstract void readBody(NdrInputStream resp) throws IOException;

	abstract int getOpnum();

	ConnectionHandle connection;

	long cookie;

	Uuid objectId = null;

	AutomationException exception;

	byte[] getRequest()
	{
		return request;
	}

	byte[] getResponse()
	{
		return response;
	}

	/**
	 * Each char is XORed with a key that cycles through five values by position, so applying it
	 * twice returns the input.
	 */
	private static String decode(String s)
    {
      final char[] c = s.toCharArray();
      final int n = c.length;
      for (int i = 0; (i < n); i++)
      {
        int key;
        switch (i % 5)
        {
          case 0:
            key = 28;
            break;
          case 1:
            key = 63;
            break;
          case 2:
            key = 71;
            break;
          case 3:
            key = 113;
            break;
          default:
            key = 85;
            break;
        }
        c[i] = ((char) (c[i] ^ key));
      }
      return new String(c);
    }

	static
	{
		// headerSize is computed once per class load.
		headerSize = ((IRpcCommonHeader) InternalInstanciator
				.getObj(new HeaderFactory())).getValue(21) + 8;
	}

	static private int headerSize;
	static private int blockSize = 16; // padding block size for authenticated fragments
	/**
	 * request and response are kept after invoke for getRequest and getResponse. response also
	 * bounds allocateResult.
	 */
	private byte[] request;
	private byte[] response;
	int majorVersion=0;
	int minorVersion=0;
}
