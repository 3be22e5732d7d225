/*
 * Wraps one COM interface pointer, calling either a local Java object by reflection or a remote
 * object through DCOM requests. Every public call first passes checkUsable, then branches on
 * target: a null target sends a vtable request, GetIDsOfNames or IDispatch::Invoke through objRef,
 * while a set target is searched for a public method whose name matches, ignoring case. Remote
 * references are registered with Pinger when the proxy is made and removed on release.
 * RemoteInvoke builds and parses the IDispatch::Invoke packet, including the by-reference
 * arguments the server writes back.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.lantelio.spi.Executor;
import com.lantelio.spi.Manager;

/**
 * Base class of the generated COM proxies: one reference to one interface (IID) of a COM
 * object. Calls go by vtable slot (vtblInvoke) or through IDispatch (getDispatchIdOfName,
 * invoke), described by the InterfaceDesc registered for the IID.
 *
 * A proxy made from a Java object calls that object directly, by the member names of the
 * interface description. A proxy made from another proxy shares its object. Activating an object
 * on a host (and the DCOM call path behind it) needs the remote activation and RPC classes of
 * the runtime.
 */
public class Dispatch
{
	/** Build identification, traced at start-up. */
	static final String buildInfo = "build " + Config.versionInfo;
	/** Integers on the wire in the reverse of the negotiated order (kept off). */
	static boolean swapOrder;
	/** Collections take before/after positions as in Visual Basic (kept off). */
	static boolean extendedMode;
	/** Alternative NTLM negotiation (kept off). */
	static boolean alternateMode;
	/** Control-flow flag of the listener and the OXID resolver (kept off: on, they skip their work). */
	static boolean flowFlag;
	/** Control-flow flag of the OXID resolver (kept off: on, it lists no string bindings and loops on its sets). */
	static boolean G;

	/**
	 * Created on first use by getExecutor and shared by all proxies.
	 */
	private static Executor executor;

	/** IID of the interface this proxy is for. */
	Uuid iid;
	/** The Java object called, for a proxy of a Java object. */
	Object target;
	/** The reference to the remote object, for a proxy of a COM object. */
	StdObjRef objRef;
	AuthInfo authInfo;
	/**
	 * Set by release; checkUsable then rejects every later call.
	 */
	private boolean released;

	public Dispatch()
	{
	}

	/** A proxy for interface iid of obj: another proxy (the same object), a wrapper of one, or a Java object. */
	public Dispatch(Object obj, String iid) throws IOException
	{
		this.iid = new Uuid(iid);
		// A wrapper is first unwrapped to the proxy it holds.
		if (obj instanceof RemoteObjRef)
			obj = ((RemoteObjRef) obj).getJintegraDispatch();
		// Copying another proxy shares its target or remote reference and its credentials; a new
		// remote reference is taken only by queryInterface below, and only when the IID differs.
		if (obj instanceof Dispatch) {
			Dispatch d = (Dispatch) obj;
			this.target = d.target;
			this.objRef = d.objRef;
			this.authInfo = d.authInfo;
		} else if (obj instanceof StdObjRef) {
			this.objRef = (StdObjRef) obj;
		} else if (obj == null) {
			throw new AutomationException(AutomationException.CODE_0X80004002, "", ErrorMessages.ARGUMENT_NOT_COM_OBJECT);
		} else {
			this.target = obj;
		}
		queryInterface();   // a remote object's reference to this proxy's interface
		if (objRef != null)
			Pinger.add(objRef);
	}

	/** Creates an object of class clsid on host (IRemoteActivation::RemoteActivation through the
	 *  host's activation endpoint, port 135 by default) and gets its interface iid. */
	public Dispatch(String clsid, String iid, String host, AuthInfo authInfo) throws IOException
	{
		this.iid = new Uuid(iid);
		// Null credentials fall back to AuthInfo.getDefault(), and a null host below to
		// "localhost".
		this.authInfo = authInfo != null ? authInfo : AuthInfo.getDefault();
		RemoteActivation activation = new RemoteActivation(new Uuid(clsid), this.iid);
		activation.setVersion(5, 7);
		activation.invoke(ConnectionHandle.get(host == null ? "localhost" : host, Config.getActivationPort(), Base642.getAuth(this.authInfo)),
			null, 0, InterfaceIds.IID_IREMOTE_ACTIVATION);
		objRef = activation.getObjRef();
		// Without a reference in the reply the constructor fails rather than leave a proxy with
		// nothing to call.
		if (objRef == null)
			throw new AutomationException(AutomationException.CODE_0X80004002, host, ErrorMessages.CREATE_INSTANCE_FAILED);
		// Bindings inside the returned reference win; the activation's own bindings are used only
		// when it carries none.
		if (objRef.bindings == null)
			objRef.bindings = activation.getInfo();
		objRef.remUnknownIpid = activation.getOxid();   // the activation's IRemUnknown IPID
		Pinger.add(objRef);
		objRef.iid = this.iid;
	}

	/** The running object registered under clsid: that needs the running object table of a
	 *  Windows COM runtime, which this pure Java runtime does not have. */
	public static Dispatch getActiveObject(String clsid) throws AutomationException, IOException
	{
		throw new AutomationException(AutomationException.CODE_0X80004001, clsid, ErrorMessages.CANNOT_USE_COM_OBJS);
	}

	/** The object an OBJREF moniker ("objref:" Base64 of the OBJREF ":") names. */
	public static Dispatch bindUsingMoniker(String moniker) throws AutomationException, IOException
	{
		// For example "objref:XYZ:" becomes "XYZ": a leading objref: prefix in any case and one
		// trailing colon are removed; text whose first colon follows anything else keeps its
		// prefix.
		String text = moniker.trim();
		int colon = text.indexOf(':');
		if (colon >= 0 && text.substring(0, colon).equalsIgnoreCase("objref"))
			text = text.substring(colon + 1);
		if (text.endsWith(":"))
			text = text.substring(0, text.length() - 1);
		byte[] bytes;
		try {
			bytes = Base642.decode(text);
		} catch (IllegalArgumentException e) {
			// Text the decoder rejects is reported as an invalid name, quoting the original
			// moniker.
			throw new AutomationException(AutomationException.CODE_0X80020005, moniker, ErrorMessages.INVALID_NAME);
		}
		// The decoded bytes are parsed as an OBJREF, and the proxy is built for the IID that
		// OBJREF names.
		StdObjRef ref = new StdObjRef(false, new NdrInputStream(true, new java.io.ByteArrayInputStream(bytes), null));
		return new Dispatch(ref, ref.iid.toString());
	}

	protected String getJintegraVersion()
	{
		return Config.versionInfo;
	}

	static synchronized Executor getExecutor()
	{
		// The executor comes from Manager with ExecutorImpl as the default class; if that class is
		// absent, null is passed as the default.
		if (executor == null)
			executor = (Executor) Manager.get(Executor.class, defaultExecutor());
		return executor;
	}

	private static Class defaultExecutor()
	{
		try {
			return Class.forName("com.lantelio.jintegra.ExecutorImpl");
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	static Executor getScheduler()
	{
		return getExecutor();
	}

	/** Whether calls go through native Windows COM (never here: the runtime is pure Java). */
	static boolean isNativeMode()
	{
		return false;
	}

	static boolean isEnabled(boolean nativeNeeded)
	{
		// True when native COM is not needed; since isNativeMode is always false, any request that
		// needs it gets false.
		return !nativeNeeded || isNativeMode();
	}

	StdObjRef getObjRef()
	{
		return objRef;
	}

	private InterfaceDesc desc() throws AutomationException
	{
		InterfaceDesc desc = InterfaceDesc.lookup(iid);
		// Local calls need the registered InterfaceDesc; an unregistered IID fails with the IID in
		// the message.
		if (desc == null)
			throw new AutomationException(AutomationException.CODE_0X80004002, "", ErrorMessages.CANNOT_FIND_CONTEXT_FOR_IID + iid);
		return desc;
	}

	private void checkUsable() throws AutomationException
	{
		// A released proxy reports that first, although release also clears both references.
		if (released)
			throw new AutomationException(AutomationException.CODE_0X80010105, "", ErrorMessages.ATTEMPT_TO_INVOKE_METHOD_AFTER_RELEASED);
		if (target == null && objRef == null)
			throw new AutomationException(AutomationException.CODE_0X80004001, "", ErrorMessages.CANNOT_USE_COM_OBJS);
	}

	/** Replaces the reference by the one of this proxy's interface (IRemUnknown::RemQueryInterface). */
	void queryInterface() throws IOException
	{
		// Only a remote reference for a different IID is replaced; local targets and matching
		// references stay as they are.
		if (objRef != null && !iid.equals(objRef.iid))
			objRef = objRef.queryInterface(iid, authInfo);
	}

	/** A vtable call on the remote object: the arguments marshalled as the member describes, the
	 *  out parameters and result read back into their holders. */
	private void remoteVtblInvoke(String name, int slot, Object[] args) throws IOException
	{
		// Marshaller builds the request body from the slot and arguments, and afterwards reads the
		// out values from the response.
		Marshaller m = new Marshaller(iid, slot, args);
		m.setLcidAndCodePage(5, 7);
		m.setUuid(CausalityIds.acquireCausalityId(0, name));
		byte[] body = m.buildRequest().toByteArray();
		Request request = new Request(slot, body, name, objRef.ipid);
		objRef.invoke(request, iid, authInfo);
		NdrInputStream response = request.getStream();
		m.readOutArguments(response);
		// The HRESULT follows the out arguments; any nonzero value is thrown.
		long hr = response.readUnsignedInt("long", "HRESULT");
		if (hr != 0)
			throw new AutomationException(hr);
	}

	/**
	 * Calls the member in vtable slot; args holds the arguments, and last a one-element array
	 * that receives the result.
	 */
	protected void vtblInvoke(String name, int slot, Object[] args) throws IOException, AutomationException
	{
		checkUsable();
		if (target == null) {
			remoteVtblInvoke(name, slot, args);
			return;
		}
		// For a local target the slot only finds the member's name; the call itself goes by
		// reflection with that name.
		MemberDesc member = desc().getMember(slot);
		if (member == null)
			throw new AutomationException(AutomationException.CODE_0X80020006, "", ErrorMessages.CANNOT_MAP_MEMID_TO_MEMBER + slot);
		// Example: args {a, b, holder} calls the member with {a, b}, and a non-null result is
		// stored in holder[0].
		Object[] in = new Object[args.length - 1];
		System.arraycopy(args, 0, in, 0, in.length);
		Object result = call(member.name, in);
		Object holder = args[args.length - 1];
		// The result is dropped when the holder is not a non-empty array or the member returned
		// null, leaving the holder's earlier value.
		if (holder != null && holder.getClass().isArray() && java.lang.reflect.Array.getLength(holder) > 0
			&& result != null)
			java.lang.reflect.Array.set(holder, 0, result);
	}

	/** The dispatch id of the member called name. */
	public int getDispatchIdOfName(String name) throws NoSuchFieldException, IOException, AutomationException
	{
		checkUsable();
		if (target == null) {
			// Remote: IDispatch::GetIDsOfNames for the single name; a failed lookup becomes
			// NoSuchFieldException.
			GetIdsOfNames ids = new GetIdsOfNames(name);
			objRef.invoke(ids, InterfaceIds.IID_IDISPATCH, authInfo);
			if (ids.isFailed())
				throw new NoSuchFieldException(name);
			return ids.getId();
		}
		InterfaceDesc desc = desc();
		// Local: the slot in the interface description serves as the dispatch id, trying name and
		// then get+name, e.g. "Count" then "getCount".
		int slot = desc.slotOf(name);
		if (slot < 0)
			slot = desc.slotOf("get" + name);   // a property is read through its get method
		// A member found only by reflection passes this check but returns the negative slot.
		if (slot < 0 && findMethod(name, -1) == null && findMethod("get" + name, -1) == null)
			throw new NoSuchFieldException(name);
		return slot;
	}

	/** IDispatch::Invoke: flags 1 calls a method, 2 gets a property, 4 puts one. */
	public Variant invoke(String name, int dispId, long flags, Variant[] args) throws IOException, AutomationException
	{
		checkUsable();
		if (target == null) {
			RemoteInvoke call = new RemoteInvoke(name, dispId, flags, args);
			objRef.invoke(call, InterfaceIds.IID_IDISPATCH, authInfo);
			return call.result;
		}
		Object[] in = new Object[args.length];
		// A VT_ERROR argument reaches the Java method as null; the others are unwrapped to their
		// values.
		for (int i = 0; i < args.length; i++)
			in[i] = args[i].getVT() == Variant.VT_ERROR ? null : args[i].getVARIANT();
		String member = name;
		// Example: flags 2 with name "Count" and no Count method of that argument count calls
		// getCount; flags 4 with one argument and no such Count calls setCount. Flags 6 take the
		// set path, since only an exact 2 picks get.
		if (flags == 2 && findMethod(name, in.length) == null)
			member = "get" + name;
		else if ((flags & 4) != 0 && findMethod(name, in.length) == null)
			member = "set" + name;
		// The result is wrapped as a VT_VARIANT under the requested name, even for a put.
		return new Variant(name, Variant.VT_VARIANT, call(member, in));
	}

	private Method findMethod(String name, int argCount)
	{
		// The first public method whose name matches ignoring case wins, and argCount -1 accepts
		// any parameter count; among overloads of equal arity, getMethods order decides.
		Method[] methods = target.getClass().getMethods();
		for (int i = 0; i < methods.length; i++)
			if (methods[i].getName().equalsIgnoreCase(name)
				&& (argCount < 0 || methods[i].getParameterTypes().length == argCount))
				return methods[i];
		return null;
	}

	private Object call(String name, Object[] args) throws AutomationException
	{
		Method m = findMethod(name, args.length);
		if (m == null)
			throw new AutomationException(AutomationException.CODE_0X80020006, "", ErrorMessages.CANNOT_MAP_MEMID_TO_MEMBER + name);
		try {
			// Both an exception thrown by the method and a reflection failure go through
			// AutomationException.fromThrowable.
			return ObjectProxy.accessible(m, target.getClass()).invoke(target, args);
		} catch (InvocationTargetException e) {
			throw AutomationException.fromThrowable(e);
		} catch (Exception e) {
			throw AutomationException.fromThrowable(e);
		}
	}

	/** Subscribes sink to the events of interface eventIID of the object. */
	public void addListener(String eventIID, Object sink, Object delegate) throws IOException
	{
		checkUsable();
		// Events work only on local Java objects; the object's own addListener method receives the
		// subscription.
		if (target == null)
			throw new AutomationException(AutomationException.CODE_0X80004001, eventIID, ErrorMessages.CANNOT_USE_COM_OBJS);
		call("addListener", new Object[] { eventIID, sink, delegate });
	}

	public void removeListener(String eventIID, Object delegate) throws IOException
	{
		checkUsable();
		if (target == null)
			throw new AutomationException(AutomationException.CODE_0X80004001, eventIID, ErrorMessages.CANNOT_USE_COM_OBJS);
		call("removeListener", new Object[] { eventIID, delegate });
	}

	/** Drops this proxy's reference (a remote object's through IRemUnknown::RemRelease); later calls fail. */
	public void release()
	{
		// Only a live remote reference is released on the server and dropped from Pinger; a local
		// target is simply forgotten, and repeated calls do nothing more.
		if (!released && target == null && objRef != null) {
			objRef.release(authInfo);
			Pinger.remove(objRef);
		}
		released = true;
		target = null;
		objRef = null;
	}

	public boolean equals(Object o)
	{
		if (o instanceof RemoteObjRef)
			o = ((RemoteObjRef) o).getJintegraDispatch();
		if (!(o instanceof Dispatch))
			return false;
		Dispatch d = (Dispatch) o;
		// Two proxies are equal when they wrap the same Java object by identity or equal remote
		// references; for a Java object the IID is not compared.
		return target != null ? target == d.target : objRef != null && objRef.equals(d.objRef);
	}

	public int hashCode()
	{
		// Matches equals: the target's identity hash, else the reference's hash, else 0 once
		// released.
		return target != null ? System.identityHashCode(target) : objRef != null ? objRef.hashCode() : 0;
	}

	/** IDispatch::Invoke (MS-OAUT 3.1.4.4, opnum 6) with positional arguments. */
	private static final class RemoteInvoke extends Rpc
	{
		private final String name;
		private final int dispId;
		private final long flags;
		private final Variant[] args;
		/**
		 * Set by readBody; an empty Variant named after the member when the server returned no
		 * value.
		 */
		Variant result;

		RemoteInvoke(String name, int dispId, long flags, Variant[] args)
		{
			this.name = name;
			this.dispId = dispId;
			this.flags = flags;
			this.args = args;
		}

		String getOperationName()
		{
			return name;
		}

		int getOpnum()
		{
			return 6;
		}

		void writeBody(NdrWriter out) throws IOException
		{
			writeHeader(out);
			// lcid 0 and the null UUID as riid; named arguments are never sent, so
			// rgdispidNamedArgs is a null pointer and cNamedArgs 0.
			out.writeLongLogged(dispId, "long", "dispIdMember");
			out.writeUuid(InterfaceIds.NULL_UUID, "riid");
			out.writeLongLogged(0, "long", "lcid");
			out.writeLongLogged(flags, "long", "dwFlags");
			// rgvarg is a null pointer when there are no arguments; otherwise a conformant array
			// of pointer ids follows.
			out.writeLongLogged(args.length == 0 ? 0 : out.nextPointerId(), null, "rgvarg");
			out.writeLongLogged(0, null, "rgdispidNamedArgs");
			out.writeLongLogged(args.length, "long", "cArgs");
			out.writeLongLogged(0, "long", "cNamedArgs");
			if (args.length != 0) {
				out.writeLongLogged(args.length, "long", "conformance");
				for (int i = 0; i < args.length; i++)
					out.writeLongLogged(out.nextPointerId(), null, null);
				// Arguments are written last to first, so args[0] ends up at the end of rgvarg.
				for (int i = args.length - 1; i >= 0; i--) {
					if (isByRef(args[i]))
						Variant.writeEmpty(out);   // sent in rgVarRef instead
					else
						args[i].writeTo(out);
				}
			}
			// [in, out] arguments: rgVarRefIdx (their positions in rgvarg) and rgVarRef
			int refs = 0;
			for (int i = 0; i < args.length; i++)
				if (isByRef(args[i]))
					refs++;
			out.writeLongLogged(refs, "long", "cVarRef");
			out.writeLongLogged(refs, "long", "rgVarRefIdx.conformance");
			// Each by-reference argument's index in the reversed rgvarg: with three arguments and
			// args[0] and args[2] by reference, the indexes written are 0 (for args[2]) then 2
			// (for args[0]).
			for (int i = args.length - 1; i >= 0; i--)
				if (isByRef(args[i]))
					out.writeLongLogged(args.length - 1 - i, "long", "rgVarRefIdx");
			out.writeLongLogged(refs, "long", "rgVarRef.conformance");
			for (int i = 0; i < refs; i++)
				out.writeLongLogged(out.nextPointerId(), null, null);
			// By-reference values follow in the same last-to-first order as their indexes.
			for (int i = args.length - 1; i >= 0; i--)
				if (isByRef(args[i]))
					args[i].writeTo(out);
		}

		private static boolean isByRef(Variant v)
		{
			return (v.getVT() & Variant.VT_BYREF) != 0;
		}

		void readBody(NdrInputStream in) throws IOException
		{
			readResponse(in);
			result = new Variant(name);
			// A null pVarResult leaves result as the empty Variant.
			if (in.readLong(null, "pVarResult") != 0)
				result.readFrom(in);
			in.readUnsignedShort("short", "wCode");
			in.readUnsignedShort(null, null);
			long source = in.readLong(null, "bstrSource");
			long description = in.readLong(null, "bstrDescription");
			long helpFile = in.readLong(null, "bstrHelpFile");
			in.readLong("long", "dwHelpContext");
			in.readLong(null, "pvReserved");
			in.readLong(null, "pfnDeferredFillIn");
			long scode = in.readUnsignedInt("long", "scode");
			// The source and description strings are present only when their pointers were
			// nonzero, and are read in that order after scode.
			String src = source == 0 ? "" : in.readBstr("source");
			String desc = description == 0 ? "" : in.readBstr("description");
			if (helpFile != 0)
				in.readBstr("helpFile");
			in.readLong("long", "puArgErr");
			int refs = (int) in.readLong("long", "rgVarRef.conformance");
			if (refs > 0) {   // the [in, out] arguments' values, in the order they were sent
				long[] present = new long[refs];
				for (int i = 0; i < refs; i++)
					present[i] = in.readLong(null, null);
				in.alignTo(8);
				// Walks args last to first as they were sent, taking the next presence flag for
				// each by-reference argument; an absent value leaves that argument unchanged.
				for (int i = args.length - 1, r = 0; i >= 0 && r < refs; i--) {
					if (!isByRef(args[i]))
						continue;
					if (present[r++] != 0) {
						args[i].readFrom(in);
						in.alignTo(8);
					}
				}
			}
			long hr = in.readUnsignedInt("long", "HRESULT");
			// A failure reports the EXCEPINFO scode when set, else the HRESULT, with the source
			// and description read above.
			if (hr != 0)
				throw new AutomationException(scode != 0 ? scode : hr, src, desc);
		}
	}
}
