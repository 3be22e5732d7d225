/*
 * Models one interface pointer to an object, whether exported here or elsewhere. It is read either
 * as a full OBJREF or as the bare STDOBJREF found in query results, and written the same two ways.
 * It also drives the remote calls for a reference: the exporter is reached through its bindings,
 * and the IRemUnknown IPID is resolved once through the exporter's OXID resolver and reused for
 * RemQueryInterface and RemRelease. Two references are equal when they have the same OXID, OID and
 * IPID.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
 * A standard object reference (MS-DCOM OBJREF with flags OBJREF_STANDARD): the signature "MEOW",
 * the interface id, the STDOBJREF (flags, public reference count, OXID, OID, IPID) and the
 * bindings (DUALSTRINGARRAY) of the exporter. Read from and written in NDR.
 */
class StdObjRef
{
	/** "MEOW", the OBJREF signature. */
	static final long OBJREF_SIGNATURE = 0x574f454dL;
	static final int OBJREF_STANDARD = 1;
	static final int OBJREF_CUSTOM = 4;
	/** STDOBJREF flag: no pinging required. */
	static final int SORF_NOPING = 0x1000;
	/** Public references handed out with each reference this runtime exports. */
	static final int DEFAULT_PUBLIC_REFS = 5;

	Uuid iid;
	int flags;
	int cPublicRefs;
	long oxid;
	long oid;
	Uuid ipid;
	ObjrefBindings bindings;
	/** IPID of the exporter's IRemUnknown (from the activation, else resolved from the OXID). */
	Uuid remUnknownIpid;

	/** A reference to an object exported by this JVM. */
	StdObjRef(long oid, long oxid, ObjrefBindings bindings, Uuid ipid)
	{
		// iid and flags keep their defaults (null and 0) until the caller sets them.
		this.oid = oid;
		this.oxid = oxid;
		this.bindings = bindings;
		this.ipid = ipid;
		this.cPublicRefs = DEFAULT_PUBLIC_REFS;
	}

	/** Reads a bare STDOBJREF (as in a REMQIRESULT). */
	StdObjRef(NdrInputStream in) throws IOException
	{
		this(false, false, in);
	}

	/** Reads an OBJREF; with pointer, the MInterfacePointer around it (referent id, byte count,
	 *  conformance) comes first. */
	StdObjRef(boolean pointer, NdrInputStream in) throws IOException
	{
		this(pointer, true, in);
	}

	/** Reads an OBJREF (full) or a bare STDOBJREF (not full). */
	StdObjRef(boolean pointer, boolean full, NdrInputStream in) throws IOException
	{
		in.begin("OBJREF");
		if (pointer) {
			// The MInterfacePointer prefix is only skipped; none of its values are checked.
			in.readLong("long", "referentId");
			in.readLong("long", "ulCntData");
			in.readLong("long", "maxCount");
		}
		if (full) {
			// The signature is masked because readLong may sign-extend it.
			long signature = in.readLong("long", "signature") & 0xFFFFFFFFL;
			if (signature != OBJREF_SIGNATURE)
				throw new IOException(ErrorMessages.CANNOT_READ_OBJREFS + " " + Long.toHexString(signature));
			int objrefFlags = in.readInt("long", "flags");
			// Only standard references are accepted; custom or other OBJREF kinds make the read
			// fail.
			if (objrefFlags != OBJREF_STANDARD)
				throw new IOException(ErrorMessages.CANNOT_READ_OBJREFS + " " + objrefFlags);
			iid = new Uuid(in);
		}
		flags = in.readInt("long", "flags");
		cPublicRefs = in.readInt("long", "cPublicRefs");
		oxid = in.readHyper("hyper", "oxid");
		oid = in.readHyper("hyper", "oid");
		ipid = new Uuid(in);
		// A bare STDOBJREF has no bindings, so bindings stays null until the caller fills it in,
		// as queryInterface does.
		if (full)
			bindings = new ObjrefBindings(in);
		in.end();
	}

	Uuid getIpid()
	{
		return ipid;
	}

	/** The Java object this reference stands for when it was exported by this JVM, else null. */
	Object getLocalObject()
	{
		// The Java object is found by IPID in ExportTable, so a reference this JVM handed out
		// comes back as the object itself.
		ComObjectProxy p = ipid == null ? null : ExportTable.findByUuid(ipid);
		return p == null ? null : p.target;
	}

	/** Writes the OBJREF of the error object (IErrorInfo) for exception: an OBJREF_CUSTOM of the
	 *  error object class whose data carries the HRESULT, source and description. */
	static void writeErrorCustomObjRef(NdrWriter out, AutomationException exception) throws IOException
	{
		out.begin("OBJREF_CUSTOM");
		out.writeLongLogged(OBJREF_SIGNATURE, "long", "signature");
		out.writeLongLogged(OBJREF_CUSTOM, "long", "flags");
		out.writeUuid(InterfaceIds.IID_IUNKNOWN, "iid");
		out.writeUuid(InterfaceIds.ERROR_HANDLER_CLSID, "clsid");
		// The data goes into a separate writer first so that its length is known before the size
		// field is written.
		NdrWriter data = out.newWriter();
		data.writeLongLogged(exception.getCode(), "long", "hresult");
		// A null source or description is sent as an empty string.
		data.writeBstr(exception.getSource() == null ? "" : exception.getSource(), "source");
		data.writeBstr(exception.getDescription() == null ? "" : exception.getDescription(), "description");
		byte[] b = data.toByteArray();
		out.writeLongLogged(0, "long", "cbExtension");
		out.writeLongLogged(b.length, "long", "size");
		out.writeBytes(b, 0, b.length, "pObjectData");
		out.end();
	}

	int getCPublicRefs()
	{
		return cPublicRefs;
	}

	/** Writes the OBJREF of this reference as interface iid. */
	void writeTo(NdrWriter out) throws IOException
	{
		writeObjRef(out, iid, flags, cPublicRefs, oxid, oid, ipid, bindings);
	}

	/** Writes this reference as interface iid, as an OBJREF (full) or a bare STDOBJREF. */
	void write(NdrWriter out, Uuid iid, boolean full) throws IOException
	{
		if (full)
			writeObjRef(out, iid, flags, cPublicRefs, oxid, oid, ipid, bindings);
		else
			writeStdObjRef(out, flags, cPublicRefs, oxid, oid, ipid);
	}

	/** Writes an OBJREF_STANDARD OBJREF. */
	static void writeObjRef(NdrWriter out, Uuid iid, int flags, int cPublicRefs, long oxid,
		long oid, Uuid ipid, ObjrefBindings bindings) throws IOException
	{
		out.begin("OBJREF");
		out.writeLongLogged(OBJREF_SIGNATURE, "long", "signature");
		out.writeLongLogged(OBJREF_STANDARD, "long", "flags");
		iid.writeTo(out);
		writeStdObjRef(out, flags, cPublicRefs, oxid, oid, ipid);
		bindings.write(out);
		out.end();
	}

	static void writeStdObjRef(NdrWriter out, int flags, int cPublicRefs, long oxid, long oid,
		Uuid ipid) throws IOException
	{
		out.begin("STDOBJREF");
		out.writeLongLogged(flags, "long", "flags");
		out.writeLongLogged(cPublicRefs, "long", "cPublicRefs");
		out.writeHyper(oxid, "hyper", "oxid");
		out.writeHyper(oid, "hyper", "oid");
		ipid.writeTo(out);
		out.end();
	}

	/** The same object as interface iid (the IPID stays: the caller knows it serves iid). */
	StdObjRef forInterface(Uuid iid, AuthInfo authInfo)
	{
		// The constructor sets DEFAULT_PUBLIC_REFS, so the copied count has to overwrite it
		// afterwards.
		StdObjRef r = new StdObjRef(oid, oxid, bindings, ipid);
		r.iid = iid;
		r.flags = flags;
		r.cPublicRefs = cPublicRefs;
		r.remUnknownIpid = remUnknownIpid;
		return r;
	}

	/** Writes this reference, as write does. */
	void marshal(NdrWriter out, Uuid iid, boolean full) throws IOException
	{
		write(out, iid, full);
	}

	/** The error an error-info OBJREF stands for (its details stay with the remote object). */
	AutomationException getAutomationException()
	{
		return new AutomationException(AutomationException.CODE_0X80020009, toString(), ErrorMessages.INVOKE);
	}

	/** Opens a connection to the exporter of this reference. */
	private ConnectionHandle connect(AuthInfo authInfo) throws IOException
	{
		if (bindings == null)
			throw new IOException(ErrorMessages.CANNOT_READ_OBJREFS);
		return ConnectionHandle.get(bindings.getHost(), bindings.getPort(),
			Base642.getAuth(authInfo != null ? authInfo : AuthInfo.getDefault()));
	}

	/** Calls rpc on this object as interface iid. */
	void invoke(Rpc rpc, Uuid iid, AuthInfo authInfo) throws IOException
	{
		invoke(rpc, ipid, iid, authInfo);
	}

	/** Calls rpc on the object target (an IPID of this reference's exporter) as interface iid. */
	private void invoke(Rpc rpc, Uuid target, Uuid iid, AuthInfo authInfo) throws IOException
	{
		rpc.setVersion(5, 7);
		// The call goes to the exporter named in the bindings, using authInfo or the default
		// account.
		rpc.invoke(connect(authInfo), target, 0, iid);
		if (rpc.getException() != null)
			throw rpc.getException();
	}

	/** The IPID of the exporter's IRemUnknown: IOXIDResolver::ResolveOxid2 at the exporter when not known. */
	private Uuid remUnknown(AuthInfo authInfo) throws IOException
	{
		// The exporter is asked only once; later calls reuse the stored IPID.
		if (remUnknownIpid == null) {
			ResolveOxid resolve = new ResolveOxid(oxid);
			resolve.setVersion(5, 7);
			resolve.invoke(connect(authInfo), null, 0, InterfaceIds.IID_IOXID_RESOLVER);
			remUnknownIpid = resolve.getOxid();
		}
		return remUnknownIpid;
	}

	/** IRemUnknown::RemQueryInterface: the reference of this object's interface iid. */
	StdObjRef queryInterface(Uuid iid, AuthInfo authInfo) throws IOException
	{
		RemQueryInterface qi = new RemQueryInterface(ipid, iid);
		invoke(qi, remUnknown(authInfo), InterfaceIds.IID_IREM_UNKNOWN, authInfo);
		StdObjRef r = qi.getObjRef();
		if (r == null)
			throw new AutomationException(AutomationException.CODE_0X80004002, toString(), ErrorMessages.COM_INTERFACE_NOT_SUPPORTED);
		// The result was read as a bare STDOBJREF, so its iid, bindings and IRemUnknown IPID are
		// filled in from this reference.
		r.iid = iid;
		r.bindings = bindings;
		r.remUnknownIpid = remUnknownIpid;
		return r;
	}

	/** IRemUnknown::RemRelease of the public references this reference holds. */
	void release(AuthInfo authInfo)
	{
		try {
			invoke(new ReleaseRefs(ipid, cPublicRefs), remUnknown(authInfo), InterfaceIds.IID_IREM_UNKNOWN, authInfo);
		} catch (IOException e) {
			// A failed release is only logged; the caller goes on either way.
			Log.logNotice(ErrorMessages.translate(ErrorMessages.FAILED_TO_RELEASE, e));
		}
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof StdObjRef))
			return false;
		StdObjRef r = (StdObjRef) o;
		// iid, flags and cPublicRefs are ignored, so the same interface pointer read twice
		// compares equal; hashCode uses the same three fields.
		return oxid == r.oxid && oid == r.oid && ipid.equals(r.ipid);
	}

	public int hashCode()
	{
		return (int) (oid ^ oxid) ^ ipid.hashCode();
	}

	public String toString()
	{
		return "OBJREF[oxid=" + Long.toHexString(oxid) + ", oid=" + Long.toHexString(oid) + ", ipid=" + ipid + "]";
	}
}
