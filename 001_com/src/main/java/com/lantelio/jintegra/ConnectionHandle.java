/*
 * Opens TCP connections to COM endpoints, pools them by host, port and authentication, negotiates
 * a presentation context for each interface before it is called, and sorts incoming response
 * fragments by call id so several calls can share one socket. A caller takes a handle with get,
 * binds the interface with bindInterface, sends with send and collects the answer with
 * getResponseFragments, then gives the handle back with release. The call id counter is shared by
 * all connections and also supplies each connection's authentication context id. Writes are
 * serialized by send's lock, reads by the lock of bindInterface and getResponseFragments.
 */
package com.lantelio.jintegra;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A DCE-RPC connection (ncacn_ip_tcp) to one COM server endpoint, as the client side uses it:
 * one presentation context per interface, negotiated with bind / alter_context (transfer syntax
 * NDR 2.0), requests sent as fragments, response fragments gathered by call id. Connections are
 * pooled per endpoint and authentication; get takes one, release gives it back.
 */
final class ConnectionHandle
{
	/** The NDR transfer syntax, version 2.0. */
	private static final Uuid NDR_SYNTAX = new Uuid("8a885d04-1ceb-11c9-9fe8-08002b104860");
	/**
	 * Largest fragment offered in both directions in bind and alter_context; maxFragment starts
	 * here and can only shrink to what the server accepts.
	 */
	private static final int MAX_FRAGMENT = 5840;
	private static final int AUTHN_WINNT = 10;

	/**
	 * Free connections keyed by the host:port/authentication string built in get, each key mapping
	 * to a Vector used as a stack.
	 */
	private static final Hashtable pool = new Hashtable();
	/**
	 * Counter behind nextCallId, shared by every connection; the first id handed out is 1.
	 */
	private static int callIds;

	/** Taken by a caller (between get and release). */
	boolean inUse;

	private final String key;
	private final Auth authentication;
	private final Socket socket;
	private final OutputStream out;
	private final InputStream in;
	/**
	 * Interface id to presentation context id, filled by bindInterface only after the server
	 * accepted the context.
	 */
	private final Hashtable contexts = new Hashtable();
	/**
	 * Response fragments read while waiting for another call, kept by call id until their own
	 * caller asks for them.
	 */
	private final Hashtable pending = new Hashtable();
	/**
	 * Call ids whose response fragments are thrown away as they arrive.
	 */
	private final Vector ignored = new Vector();
	private int maxFragment = MAX_FRAGMENT;
	/**
	 * Association group from the server's bind ack, sent back in every later alter_context so all
	 * contexts join the same group; 0 on the first bind.
	 */
	private long assocGroup;
	private int nextContextId;
	/**
	 * Drawn from the shared call id counter at construction and written in every sec_trailer of
	 * this connection.
	 */
	private final long authContextId;

	private ConnectionHandle(String key, String host, int port, Auth authentication) throws IOException
	{
		this.key = key;
		this.authentication = authentication;
		this.socket = new Socket(host, port);
		this.out = socket.getOutputStream();
		this.in = socket.getInputStream();
		this.authContextId = nextCallId();
	}

	/** A free connection to host:port with the given authentication, opened when none is free. */
	static ConnectionHandle get(String host, int port, Auth authentication) throws IOException
	{
		// Two handles share a pool entry only if host, port and the Auth's string form all match,
		// for example "srv:135/" followed by the auth text.
		String key = host + ":" + port + "/" + authentication;
		synchronized (pool) {
			Vector free = (Vector) pool.get(key);
			if (free != null && !free.isEmpty()) {
				// The most recently returned connection is reused first.
				ConnectionHandle c = (ConnectionHandle) free.remove(free.size() - 1);
				c.inUse = true;
				return c;
			}
		}
		// The socket is opened outside the pool lock, so a slow connect does not block other
		// callers; the new handle joins the pool only when released.
		ConnectionHandle c = new ConnectionHandle(key, host, port, authentication);
		c.inUse = true;
		return c;
	}

	/** Gives a connection back to the pool. */
	static void release(ConnectionHandle c)
	{
		// A handle not marked in use is ignored, so releasing it twice never puts it in the free
		// list twice.
		if (c == null || !c.inUse)
			return;
		c.inUse = false;
		synchronized (pool) {
			Vector free = (Vector) pool.get(c.key);
			if (free == null)
				pool.put(c.key, free = new Vector());
			free.addElement(c);
		}
	}

	static synchronized int nextCallId()
	{
		return ++callIds;
	}

	Auth getAuthentication()
	{
		return authentication;
	}

	long getAuthContextId()
	{
		return authContextId;
	}

	int getMaxFragmentSize()
	{
		return maxFragment;
	}

	NdrWriter createWriter()
	{
		return new NdrWriter(true, null);
	}

	NdrInputStream createReader(byte[] bytes)
	{
		return new NdrInputStream(true, new ByteArrayInputStream(bytes), null);
	}

	/** The presentation context id of interface iid (bound first with bindInterface). */
	int getContextId(Uuid iid)
	{
		Integer id = (Integer) contexts.get(iid);
		return id == null ? 0 : id.intValue();
	}

	/** Makes interface iid usable on this connection: bind for the first interface,
	 *  alter_context for the others. */
	synchronized void bindInterface(Uuid iid) throws IOException
	{
		if (contexts.containsKey(iid))
			return;
		IRpcCommonHeader h = (IRpcCommonHeader) InternalInstanciator.getObj(this);
		// Whether any context exists yet decides both the packet type (bind or alter_context) and
		// whether the NTLM negotiate token is attached.
		boolean first = contexts.isEmpty();
		// Context ids are numbered 0, 1, 2 and so on per connection, in binding order.
		int contextId = nextContextId++;
		long callId = nextCallId();
		NdrWriter w = createWriter();
		new PduHeader(h.getValue(first ? 3 : 6), h.getValue(26), callId).write(w);
		w.writeShortValue(MAX_FRAGMENT, "short", "max_xmit_frag");
		w.writeShortValue(MAX_FRAGMENT, "short", "max_recv_frag");
		w.writeLongLogged(assocGroup, "long", "assoc_group_id");
		w.writeByteValue(1, "byte", "n_context_elem");
		w.writeByteValue(0, null, null);
		w.writeShortValue(0, null, null);
		w.writeShortValue(contextId, "short", "p_cont_id");
		w.writeByteValue(1, "byte", "n_transfer_syn");
		w.writeByteValue(0, null, null);
		w.writeUuid(iid, "abstract_syntax");
		w.writeLongLogged(0, "long", "if_version");
		w.writeUuid(NDR_SYNTAX, "transfer_syntax");
		w.writeLongLogged(2, "long", "if_version");
		int authLength = 0;
		if (!(authentication instanceof NullAuth) && first) {
			MessageWriter negotiate = new MessageWriter();
			((PureAuth) authentication).writeNegotiate(negotiate);
			authLength = writeSecTrailer(w, negotiate.toByteArray());
		}
		byte[] pdu = w.toByteArray();
		// Sizes are patched into the finished buffer, since the fragment and token lengths are
		// known only after everything is written.
		PduHeader.writeSizes(pdu, pdu.length, authLength, true);
		send(pdu);

		byte[] ack = readPdu();
		NdrInputStream r = createReader(ack);
		PduHeader header = new PduHeader(r);
		// The reply must be the acknowledgement that matches the request type; anything else fails
		// with the packet type received in the message.
		if (header.getPacketType() != h.getValue(first ? 4 : 7))
			throw new IOException(ErrorMessages.translate(ErrorMessages.RPC_EXPECTED_BIND_BUT_GOT, header.getPacketType()));
		// Later fragments must fit both sides: with a server max_xmit_frag of 4280, maxFragment
		// becomes min(5840, 4280) = 4280.
		maxFragment = Math.min(maxFragment, r.readUnsignedShort("short", "max_xmit_frag"));
		r.readUnsignedShort("short", "max_recv_frag");
		assocGroup = r.readUnsignedInt("long", "assoc_group_id");
		// The secondary address is skipped, then the reader realigns to 4 before the result list.
		int addrLength = r.readUnsignedShort("short", "sec_addr.length");
		r.readBytes(new byte[addrLength], "sec_addr");
		r.alignTo(4);
		r.readUnsignedByte("byte", "n_results");
		r.readBytes(new byte[3], null);
		int result = r.readUnsignedShort("short", "result");
		// A nonzero result for the single context rejects it; the iid stays unbound, so a later
		// call binds again.
		if (result != 0)
			throw new IOException(ErrorMessages.RPC_BIND_ERROR + result);
		// The server's NTLM challenge is the last auth_length bytes of the ack; the authenticate
		// answer goes out in an auth3 PDU with the same call id, and no reply is read for it.
		if (header.getAuthLength() != 0 && !(authentication instanceof NullAuth)) {
			byte[] challenge = new byte[header.getAuthLength()];
			System.arraycopy(ack, ack.length - challenge.length, challenge, 0, challenge.length);
			PureAuth ntlm = (PureAuth) authentication;
			ntlm.readFrom(new MessageReader(challenge));
			MessageWriter answer = new MessageWriter();
			ntlm.writeAuthenticate(answer);
			NdrWriter a = createWriter();
			new PduHeader(h.getValue(8), h.getValue(26), callId).write(a);
			a.writeLongLogged(0, null, null);
			int len = writeSecTrailer(a, answer.toByteArray());
			byte[] auth3 = a.toByteArray();
			PduHeader.writeSizes(auth3, auth3.length, len, true);
			send(auth3);
		}
		// Recorded last, so an exception anywhere above leaves no half-bound context.
		contexts.put(iid, Integer.valueOf(contextId));
	}

	/** Writes the sec_trailer (NTLM, connect level) and the token; returns the token length. */
	private int writeSecTrailer(NdrWriter w, byte[] token)
	{
		// The trailer starts on a 4-byte boundary after the body.
		w.alignTo(4);
		w.writeByteValue(AUTHN_WINNT, "byte", "auth_type");
		w.writeByteValue(Auth.AUTHN_LEVEL_CONNECT, "byte", "auth_level");
		w.writeByteValue(0, "byte", "auth_pad_length");
		w.writeByteValue(0, null, null);
		w.writeLongLogged(authContextId, "long", "auth_context_id");
		w.writeBytes(token, 0, token.length, "auth_value");
		return token.length;
	}

	synchronized void send(byte[] pdu) throws IOException
	{
		// Synchronized so that whole PDUs sent from different threads on one connection never
		// interleave.
		out.write(pdu);
		out.flush();
	}

	/** Reads one whole PDU from the connection. */
	private byte[] readPdu() throws IOException
	{
		DataInputStream din = new DataInputStream(in);
		byte[] head = new byte[PduHeader.SIZE];
		din.readFully(head);
		// Bit 0x10 of the data representation byte gives the sender's byte order, which readSize
		// needs to decode the fragment length.
		int length = PduHeader.readSize(head, (head[4] & 0x10) != 0);
		// A declared length shorter than the header itself is rejected before any array is sized
		// from it.
		if (length < PduHeader.SIZE)
			throw new IOException(ErrorMessages.NOT_ENOUGH_DATA_IN_PDU);
		byte[] pdu = new byte[length];
		System.arraycopy(head, 0, pdu, 0, head.length);
		din.readFully(pdu, head.length, length - head.length);
		return pdu;
	}

	/** The response to a one-way call is not waited for; it is dropped when it comes. */
	void ignoreResponse(Long callId)
	{
		ignored.addElement(callId);
	}

	/** The fragments of the response to call callId, in order, up to the last one. */
	synchronized Vector getResponseFragments(Long callId) throws IOException
	{
		// Fragments another caller already read for this call are taken over first.
		Vector fragments = (Vector) pending.remove(callId);
		if (fragments == null)
			fragments = new Vector();
		while (true) {
			// Gathering stops once the last fragment collected carries the flag hasOtherFlag
			// tests.
			if (!fragments.isEmpty() && PduHeader.hasOtherFlag((byte[]) fragments.lastElement()))
				return fragments;
			byte[] pdu = readPdu();
			// readTimestamp yields the fragment's call id, read with that fragment's own byte
			// order.
			Long id = Long.valueOf(PduHeader.readTimestamp(pdu, (pdu[4] & 0x10) != 0));
			if (id.equals(callId)) {
				fragments.addElement(pdu);
				// a fault ends the call whatever its flags
				if (PduHeader.readType(pdu) != ((IRpcCommonHeader) InternalInstanciator.getObj(this)).getValue(1))
					return fragments;
			} else if (!ignored.contains(id)) {
				// A fragment of another live call is stored under its id: while call 7 waits, a
				// fragment of call 9 goes to pending until call 9's caller collects it at the top
				// of this method.
				Vector other = (Vector) pending.get(id);
				if (other == null)
					pending.put(id, other = new Vector());
				other.addElement(pdu);
			} else if (PduHeader.hasOtherFlag(pdu)) {
				// The final fragment of an ignored call removes its id, so the list does not grow
				// with every one-way call.
				ignored.removeElement(id);
			}
		}
	}

	/** Closes the connection (it leaves the pool). */
	void close()
	{
		try {
			// An IOException on close is swallowed.
			socket.close();
		} catch (IOException e) {
		}
	}
}
