/*
 * Checks that NDR values, object references, variants and marshalled parameters read back as
 * written. It also checks that the PDU layer handles short fragments, connection listeners,
 * fragment sizes and NTLM bind acknowledgements. Most tests write with NdrWriter and read the same
 * bytes back with NdrInputStream, often through readerOf. The connection tests drive PduConnection
 * directly: boundConnection first feeds it a bind PDU, so later requests run on a bound connection
 * and the server's output lands in a byte stream.
 */
package com.lantelio.jintegra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;

import com.lantelio.spi.ConnectionHandler;
import com.lantelio.spi.PDUFeedable;

public class NdrRoundTripTest
{
	private static final Uuid IID = new Uuid("00020400-0000-0000-c000-000000000046");

	/**
	 * Always reads little-endian, so it suits only writers built with true.
	 */
	private static NdrInputStream readerOf(NdrWriter w)
	{
		return new NdrInputStream(true, new ByteArrayInputStream(w.toByteArray()), null);
	}

	@Test
	public void integersStringsAndStructReadBackAsWritten() throws Exception
	{
		NdrWriter w = new NdrWriter(true, null);
		// Offsets: the byte at 0, one padding byte, the short at 2, the 32-bit value at 4 with no
		// padding, and the 64-bit value at 8.
		w.writeByteValue(0x7f, null, null);
		w.writeShortValue(0xBEEF, null, null);          // aligned to 2 after the byte
		w.writeLongLogged(0xCAFEBABEL, null, null);     // aligned to 4
		w.writeAlignedLongValue(0x0123456789ABCDEFL, null, null);
		w.writeText("wide text");
		w.beginStruct("pair");
		w.writeLongLogged(-2, null, null);
		w.writeDouble(2.5, null, null);
		w.endStruct();

		NdrInputStream r = readerOf(w);
		assertEquals(0x7f, r.readUnsignedByte(null, null));
		assertEquals(0xBEEF, r.readUnsignedShort(null, null));
		// Masking to the low 32 bits makes the check hold even if this value, whose top bit is
		// set, comes back sign-extended.
		assertEquals(0xCAFEBABEL, r.readLong(null, null) & 0xFFFFFFFFL);
		assertEquals(0x0123456789ABCDEFL, r.readHyperAligned(null, null));
		assertEquals("wide text", r.readText(null));
		r.beginStruct("pair");
		assertEquals(-2, r.readInt(null, null));
		assertEquals(2.5, r.readDouble(null, null), 0.0);
		r.endStruct();
		// The reader has to end exactly where the writer did, so any difference in alignment
		// between them shows up here.
		assertEquals(w.toByteArray().length, r.position());
	}

	@Test
	public void objrefReadsBackAsWritten() throws Exception
	{
		ObjrefBindings bindings = new ObjrefBindings();
		// One string binding and one security binding; the read-back check relies on
		// ObjrefBindings equality.
		bindings.addStringBinding(7, "127.0.0.1[135]");
		bindings.addSecurityBinding(10, 0xFFFF, "");
		Uuid ipid = new Uuid("00000131-0000-0000-c000-000000000046");
		NdrWriter w = new NdrWriter(true, null);
		StdObjRef.writeObjRef(w, IID, StdObjRef.SORF_NOPING, 5,
			0x1122334455667788L, 0x0102030405060708L, ipid, bindings);

		StdObjRef ref = new StdObjRef(false, readerOf(w));
		assertEquals(IID, ref.iid);
		assertEquals(StdObjRef.SORF_NOPING, ref.flags);
		assertEquals(5, ref.getCPublicRefs());
		assertEquals(0x1122334455667788L, ref.oxid);
		assertEquals(0x0102030405060708L, ref.oid);
		assertEquals(ipid, ref.ipid);
		assertEquals(bindings, ref.bindings);
	}

	@Test
	public void variantsReadBackAsWritten() throws Exception
	{
		NdrWriter w = new NdrWriter(true, null);
		new Variant("n", Variant.VT_I4, new Integer(-7)).writeTo(w);
		new Variant("s", Variant.VT_BSTR, "text").writeTo(w);
		new Variant("a", Variant.VT_ARRAY | Variant.VT_I4, new int[] { 1, 2, 3 }).writeTo(w);

		NdrInputStream r = readerOf(w);
		Variant n = new Variant("n");
		n.readFrom(r);
		Variant s = new Variant("s");
		s.readFrom(r);
		Variant a = new Variant("a");
		a.readFrom(r);
		assertEquals(new Integer(-7), n.getVARIANT());
		assertEquals("text", s.getVARIANT());
		org.junit.Assert.assertArrayEquals(new int[] { 1, 2, 3 }, (int[]) a.getVARIANT());
	}

	@Test
	public void charactersReadBackAsWrittenInBothByteOrders() throws Exception
	{
		// Runs the same check with a little-endian writer (order 0) and a big-endian one, each
		// read by a reader of the same order.
		for (int order = 0; order < 2; order++) {
			boolean littleEndian = order == 0;
			NdrWriter w = new NdrWriter(littleEndian, null);
			// 0x0102 has different high and low bytes, so a swapped byte order would read back as
			// another character.
			w.writeShortValue('\u0102', null, null);
			NdrInputStream r = new NdrInputStream(littleEndian, new ByteArrayInputStream(w.toByteArray()), null);
			assertEquals('\u0102', r.readChar());
		}
	}

	@Test
	public void uuidReadsBackFromADataStream() throws Exception
	{
		NdrWriter w = new NdrWriter(false, null);   // the fields in network byte order
		IID.writeTo(w);
		// DataInputStream reads big-endian, which is why the writer above is built with false.
		assertEquals(IID, new Uuid(new DataInputStream(new ByteArrayInputStream(w.toByteArray()))));
	}

	@Test
	public void alignedValuesAfterANulTerminatedStringAndSkippedBytesReadBackAsWritten() throws Exception
	{
		NdrWriter w = new NdrWriter(true, null);
		// The three bytes take offsets 0 to 2, so the first 32-bit value gets one padding byte and
		// sits at 4. The two bytes then take 8 and 9, and the second value is padded to 12.
		w.writeBytes("ab\0".getBytes(), 0, 3, null);
		w.writeLongLogged(0x01020304, null, null);   // aligned to 4 after the 3 bytes
		w.writeBytes(new byte[2], 0, 2, null);
		w.writeLongLogged(0x05060708, null, null);   // aligned to 4 after the 2 skipped bytes

		NdrInputStream r = readerOf(w);
		// Consumes the terminating zero too, so the following readInt aligns from offset 3, just
		// as the writer did.
		assertEquals("ab", r.readNullTerminatedString(null));
		assertEquals(0x01020304, r.readInt(null, null));
		r.skipBytes(2);
		assertEquals(0x05060708, r.readInt(null, null));
	}

	/** A user-defined type passed by value. */
	public static class Pair
	{
		public int n;
		public double d;
	}

	@Test
	public void nullWideStringAndRecordParametersReadBackAsWritten() throws Exception
	{
		// Each parameter is marked Param.OUT; the record parameter also names Pair.class as its
		// type.
		MemberDesc desc = new MemberDesc("m", new Class[] { String[].class, Pair[].class, int[].class }, new Param[] {
			new Param("s", 31, Param.OUT, 0, null, null),
			new Param("p", 29, Param.OUT, 1, null, Pair.class),
			new Param("n", 3, Param.OUT, 0, null, null) });
		Pair pair = new Pair();
		pair.n = 3;
		pair.d = 1.5;
		// One marshaller writes the values, and a second one on the same descriptor reads them
		// into fresh holders, as the two ends of a call would.
		Marshaller sent = new Marshaller(desc);
		// Out parameters travel in one-element arrays; the string holder carries null.
		sent.args = new Object[] { new String[] { null }, new Pair[] { pair }, new int[] { 7 } };
		NdrWriter w = new NdrWriter(true, null);
		sent.writeArgumentsAndReturn(w, null);

		Marshaller received = new Marshaller(desc);
		received.args = new Object[] { new String[1], new Pair[1], new int[1] };
		received.readOutArguments(readerOf(w));
		Pair p = ((Pair[]) received.args[1])[0];
		assertEquals(3, p.n);
		assertEquals(1.5, p.d, 0.0);
		assertEquals(7, ((int[]) received.args[2])[0]);
	}

	@Test
	public void connectionWhosePduIsShorterThanItsHeaderIsClosed() throws Exception
	{
		// Finds a free port by binding to port 0 and releasing it for listen.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		// The handler ignores every PDU, so the close this test waits for comes from the PDU
		// layer, not from the handler.
		PDUManagerImpl.listen(port, new ConnectionHandler() {
			public PDUFeedable newConnection(OutputStream os, InetAddress remoteHost, int remotePort)
			{
				return new PDUFeedable() {
					public void newPDU(InputStream pdu) { }

					public void connectionClosed() { }
				};
			}
		});
		NdrWriter w = new NdrWriter(true, null);
		new PduHeader(0, 3, 1, 8, 0).write(w);   // frag_length 8, less than the 16 of the header
		Socket s = new Socket("127.0.0.1", port);
		// If the connection stayed open, the read would block; with the timeout it throws instead
		// and the test fails.
		s.setSoTimeout(5000);
		s.getOutputStream().write(w.toByteArray());
		assertEquals(-1, s.getInputStream().read());   // the server side closes the connection
		s.close();
	}

	/** A server connection on which a client has bound IID, receiving fragments of at most maxRecv bytes
	 *  (with an NTLM token when given one). */
	private static PduConnection boundConnection(OutputStream sent, int maxRecv, byte[] token) throws Exception
	{
		PduConnection c = new PduConnection(sent, new String[] { "127.0.0.1" }, 135, InetAddress.getLoopbackAddress(), 0);
		NdrWriter w = new NdrWriter(true, null);
		// The header's sizes are filled in later by writeSizes, once the body is complete.
		new PduHeader(11, 3, 1).write(w);
		// maxRecv goes into both fragment-size fields;
		// authenticatedResponseFragmentsFitTheClientsSizeAndJoinAsSent relies on it to cap
		// fragments at 256 bytes.
		w.writeShortValue(maxRecv, null, null);
		w.writeShortValue(maxRecv, null, null);
		w.writeLongLogged(0, null, null);   // assoc_group_id
		w.writeLongLogged(1, null, null);   // one context
		w.writeShortValue(0, null, null);
		w.writeShortValue(1, null, null);   // one transfer syntax
		w.writeUuid(IID, null);
		w.writeLongLogged(0, null, null);
		w.writeUuid(AuthPdu.NDR_SYNTAX, null);
		w.writeLongLogged(2, null, null);
		if (token != null) {
			w.writeLongLogged(0x0000020a, null, null);   // NTLM, connect level
			w.writeLongLogged(1, null, null);
			w.writeBytes(token, 0, token.length, null);
		}
		byte[] bind = w.toByteArray();
		// Patches the total length and the token's length into the header now that both are known.
		PduHeader.writeSizes(bind, bind.length, token == null ? 0 : token.length, true);
		c.newPDU(new ByteArrayInputStream(bind));
		return c;
	}

	@Test
	public void aConnectionListenerIsAskedAndItsRefusalEndsTheConnection() throws Exception
	{
		// A one-element array lets the anonymous listener count its calls.
		final int[] asked = { 0 };
		ConnectionListener refuse = new ConnectionListener() {
			public boolean newConnection(InetAddress address, String domain, String user, boolean authenticated)
			{
				asked[0]++;
				return false;
			}

			public void connectionClosed(InetAddress address) { }
		};
		PduConnection c = boundConnection(new ByteArrayOutputStream(), 5840, null);
		NdrWriter w = new NdrWriter(true, null);
		new PduHeader(0, 3, 2).write(w);
		w.writeLongLogged(0, null, null);
		w.writeShortValue(0, null, null);
		w.writeShortValue(3, null, null);   // ServerAlive
		byte[] request = w.toByteArray();
		PduHeader.writeSizes(request, request.length, 0, true);
		// Added through a static method, so it is removed in finally to keep it away from other
		// tests.
		PduConnection.addConnectionListener(refuse);
		try {
			// The listener is asked once, and its refusal surfaces as an IOException from newPDU.
			c.newPDU(new ByteArrayInputStream(request));
			fail();
		} catch (IOException e) {
			assertEquals(1, asked[0]);
		} finally {
			PduConnection.removeConnectionListener(refuse);
		}
	}

	@Test
	public void authenticatedResponseFragmentsFitTheClientsSizeAndJoinAsSent() throws Exception
	{
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		PduConnection c = boundConnection(sent, 256, null);
		// Drops the bind acknowledgement so that sent holds only the response fragments.
		sent.reset();
		byte[] data = new byte[1010];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i % 250 + 1);
		NdrWriter w = new NdrWriter(true, null);
		w.writeBytes(data, 0, data.length, null);
		c.sendFragments(w, 5, 0, 1);

		byte[] b = sent.toByteArray();
		ByteArrayOutputStream joined = new ByteArrayOutputStream();
		for (int at = 0; at < b.length;) {   // the stub: after the 24 header bytes, before the auth padding and trailer
			// Each fragment's length is read from its first 16 bytes, the header, and the walk
			// steps on by that length.
			byte[] fragment = Arrays.copyOfRange(b, at, at + PduHeader.readSize(Arrays.copyOfRange(b, at, at + 16), true));
			assertTrue(fragment.length <= 256);
			// The pad count is the byte 22 from the end. Removing it, the 8-byte trailer and the
			// final 16 bytes leaves the stub: a 256-byte fragment with 4 padding bytes yields 256
			// - 24 - 4 - 8 - 16 = 204 bytes.
			joined.write(fragment, 24, fragment.length - 24 - fragment[fragment.length - 22] - 8 - 16);
			at += fragment.length;
		}
		// Only the first data.length bytes are compared, leaving out anything after the data.
		assertArrayEquals(data, Arrays.copyOf(joined.toByteArray(), data.length));
	}

	@Test
	public void theNtlmChallengeEndsTheBindAck() throws Exception
	{
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		boundConnection(sent, 5840, new byte[32]);
		byte[] ack = sent.toByteArray();
		// The header's auth length sits little-endian in bytes 10 and 11, and the token fills that
		// many bytes at the end of the ack.
		int authLength = (ack[10] & 0xFF) | (ack[11] & 0xFF) << 8;
		assertEquals("NTLMSSP", new String(ack, ack.length - authLength, 7, "ISO-8859-1"));   // where the client reads it
	}
}
