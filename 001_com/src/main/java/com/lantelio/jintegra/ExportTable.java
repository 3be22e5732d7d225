/*
 * Keeps process-wide tables of exported COM object proxies and answers the remote
 * reference-management requests made on them. Two static tables hold ComObjectProxy instances, one
 * keyed by OID and one by UUID. handleQueryInterface, handleAddRef and handleRelease read a
 * request struct from an NdrInputStream, look the proxy up by UUID and write a reply struct to an
 * NdrWriter. marshal turns a Java object into a StdObjRef, creating at most one ComObjectProxy per
 * object in the shared proxies table, which expireIdle and releaseZeroCounted later sweep. The
 * constructor overwrites a static log binding, so getLog returns the one from the most recently
 * built table.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.CallerCredentials;
import com.lantelio.spi.Executor;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

class ExportTable {

	/**
	 * Keys are boxed Long OIDs, so findByOid must be given a Long equal in value to the one passed
	 * to putByOid.
	 */
	private static Hashtable exports = new Hashtable();
								/** maps OIDs to ComObjectProxy instances */
	private static Hashtable uuidExports = new Hashtable();
								/** maps UUIDs to ComObjectProxy instances */
	private static Uuid baseUuid = new Uuid();
	/**
	 * Fixed once, when the class is initialised, and shared by every table.
	 */
	private static long startTime = System.currentTimeMillis();
	private int sequence;
	private static volatile int version = 0;
	/**
	 * Fetched once at class load; marshal asks it for the current thread context to tag a new
	 * proxy's apartment.
	 */
	private static Executor executor = Dispatch.getExecutor();
                                        /** the executor for marshalled objects */

	private static ObjectExportChecker exportChecker = null;
								/** object export checker */

	private static ObjrefBindings log;

	/**
	 * Keyed by the exported Java object itself; putExport, unexport and marshal write it, while
	 * proxyOf and both sweeps read it.
	 */
	static JHashtable proxies = new JHashtable();// in-process proxies are global

	static String describe() {
		return decode("") + exports.size() + decode("") + uuidExports.size();
	}

	static void dump(PrintStream out) {
	}

	/**
	 * Once a non-null checker is set, every later call throws; passing null leaves the slot open
	 * for a later call.
	 */
	static synchronized void setExportChecker(ObjectExportChecker checker) 
		throws SecurityException {
		if(exportChecker != null) {
			throw new SecurityException(ErrorMessages.OBJECT_EXPORT_CHECKER_ALREADY_INSTALLED);
		} else {
			exportChecker = checker;
		}
	}

	static void reset() {
	}

	static Object resolve(StdObjRef oref) {
		// A null reference gives null rather than a NullPointerException.
		return oref == null ? null : oref.getLocalObject();
	}

	static long getStartTime() {
		return startTime;
	}

	static void putByUuid(Uuid uuid, ComObjectProxy proxy) {
		uuidExports.put(uuid, proxy);
	}

	static void putByOid(long oid, ComObjectProxy proxy) {
		exports.put(new Long(oid), proxy);
	}

	static void removeByUuid(Uuid uuid) {
		uuidExports.remove(uuid);
	}

	static void removeByOid(long oid) {
		exports.remove(new Long(oid));
	}

	static Uuid getUuid() {
		return baseUuid;
	}

	static ComObjectProxy findByUuid(Uuid uuid) {
		return (ComObjectProxy)uuidExports.get(uuid);
	}

	static ComObjectProxy findByOid(Long oid) {
		return (ComObjectProxy)exports.get(oid);
	}

	static ObjrefBindings getLog() {
		return log;
	}

	ExportTable(ObjrefBindings log) {
		ExportTable.log = log;
	}

	/**
	 * Packs the connection, input stream, a new reply writer marked local and all request fields
	 * into an IncomingCall, with this table as its handler, and hands it to
	 * IncomingCall.scheduleCall.
	 */
	void dispatchCall(PduConnection pduConnection, NdrInputStream stream, int objectType, long oid, int secChecksum, Uuid iid, Uuid cid, int securityRequestLevel, CallerCredentials credentials, PrintStream traceOut) {
		NdrWriter reply = new NdrWriter(true, traceOut);
		reply.setLocal(true);
		IncomingCall.scheduleCall(new IncomingCall(this, pduConnection, stream, reply, objectType, oid, secChecksum, iid, cid, securityRequestLevel, credentials));

	}

	/**
	 * Reads the target UUID and a count of interface ids, then writes one result entry per
	 * requested id, in request order.
	 */
	void handleQueryInterface(NdrInputStream stream, NdrWriter reply) throws IOException {
		stream.beginStruct(decode(""));
		Uuid oidValue = stream.readUuid(decode(""), decode(""));
		stream.readLong(decode(""), decode(""));
		int numIids = stream.readUnsignedShort(decode(""), decode(""));
		stream.readLong(decode(""), decode(""));
		// numIids comes from an unsigned short, so it ranges from 0 to 65535; with zero ids and a
		// known object, allInterfaces stays true and the result is 0.
		Uuid iids[] = new Uuid[numIids];
		for(int i = 0; i<numIids; ++i) {
			iids[i] = stream.readUuid(decode(""), decode("")+i+"");
		}
		stream.endStruct();

		reply.startStruct(decode(""));
		reply.startStruct(decode(""));
		ComObjectProxy p = ExportTable.findByUuid(oidValue);
		if(p != null) {
			reply.writeLongLogged(reply.nextCallId(), decode(""), decode(""));
			reply.writeLongLogged(numIids, decode(""), decode(""));
			boolean allInterfaces = true;
			boolean noInterfaces = true;
			// Each found interface is written as status 0 followed by its 8-byte-aligned
			// StdObjRef; a missing one gets a failure status and a zero-filled reference with the
			// null UUID, so every entry keeps the same layout.
			for(int i = 0; i<numIids; ++i) {
				StdObjRef interfaceRef = p.getInterfaceRef(iids[i]);
				if(interfaceRef == null) {
					Log.log(1, ErrorMessages.translate(ErrorMessages.IREM_UNKNOWN_IID_NOT_SUPPORTED, new Object[] {oidValue, p, iids[i]}));
					reply.writeLongLogged(2147500034L, decode(""), decode(""));
					reply.align(8);
					reply.writeLongLogged(0L, decode(""), decode(""));
					reply.writeLongLogged(0L, decode(""), decode(""));
					reply.writeLongValue(0L, decode(""), decode(""));
					reply.writeLongValue(0L, decode(""), decode(""));
					reply.writeUuid(InterfaceIds.NULL_UUID, decode(""));
					allInterfaces = false;
				} else {
					reply.writeLongLogged(0L, decode(""), decode(""));
					reply.align(8);
					interfaceRef.write(reply, iids[i], false);   // REMQIRESULT: the bare STDOBJREF
					noInterfaces = false;
				}
			}
			// 0 if every interface was found, 2147500034 if none was, 1 otherwise
			long result = 1L;
			// Example: with three ids of which one is found, both flags end false, so result stays
			// 1.
			if(allInterfaces) {
				result = 0L;
			} else if(noInterfaces) {
				result = 2147500034L;
			}
			reply.writeLongLogged(result, decode(""), decode(""));				// data (result of call)
			reply.finishStruct();
			reply.finishStruct();
			return;
		}
		// For an unknown object the reply holds a zero and a failure code in place of any
		// per-interface entries.
		Log.log(1, ErrorMessages.translate(ErrorMessages.IREM_UNKNOWN_RECEIVED_ON_UNKNOWN_IPID, decode(""), oidValue));
		reply.writeLongLogged(0L, decode(""), decode(""));
		reply.writeLongLogged(2147549460L, decode(""), decode(""));
		reply.finishStruct();
		reply.finishStruct();
	}

	/**
	 * For each entry, adds refsToAdd to the matching proxy and records error 0; an unknown UUID is
	 * logged and records 1. The reply lists the entry count, each error in entry order, then a
	 * trailing zero.
	 */
	void handleAddRef(NdrInputStream stream, NdrWriter reply) throws IOException {
		stream.beginStruct(decode(""));
		int numEntries = stream.readUnsignedShort(decode(""), decode(""));
		stream.readLong(decode(""), decode(""));
		long errors[] = new long[numEntries];
		for(int i = 0; i<numEntries; ++i) {			      // read entries
			stream.beginStruct(decode("")+i+"");
			Uuid uuid = stream.readUuid(decode(""), decode(""));
			long refsToAdd = stream.readLong(decode(""), decode(""));
			stream.readLong(decode(""), decode(""));
			ComObjectProxy proxy = ExportTable.findByUuid(uuid);
			if(proxy != null) {
				errors[i] = 0;
				// The count is read as a long and narrowed to int, so values outside the int range
				// wrap.
				proxy.addReferences((int)refsToAdd);
			} else {
				Log.log(1, ErrorMessages.translate(ErrorMessages.IREM_UNKNOWN_REQUEST_RECEIVED_ON_UNKNOWN_IPID, decode(""), uuid));
				errors[i] = 1;
			}
			stream.endStruct();
		}
		stream.endStruct();

		reply.startStruct(decode(""));
		reply.writeLongLogged(errors.length, decode(""), decode(""));		// error entry count
		for(int i = 0; i<errors.length; ++i)
			reply.writeLongLogged(errors[i], decode(""), decode("")+i+"");	// error values
		reply.writeLongLogged(0L, decode(""), decode(""));
		reply.finishStruct();
	}

	/**
	 * Mirrors handleAddRef, releasing instead of adding, but the reply carries no leading count
	 * before the error values.
	 */
	void handleRelease(NdrInputStream stream, NdrWriter reply) throws IOException {
		stream.beginStruct(decode(""));
		int numEntries = stream.readUnsignedShort(decode(""), decode(""));
		stream.readLong(decode(""), decode(""));
		long errors[] = new long[numEntries];
		for(int i = 0; i<numEntries; ++i) {		      // read entries
			stream.beginStruct(decode("")+i+"");
			Uuid uuid = stream.readUuid(decode(""), decode(""));
			long refsToRelease = stream.readLong(decode(""), decode(""));
			stream.readLong(decode(""), decode(""));
			ComObjectProxy proxy = ExportTable.findByUuid(uuid);
			if(proxy !=null) {
				errors[i] = 0;
				proxy.releaseReferences((int)refsToRelease);
			} else {
				Log.log(1, ErrorMessages.translate(ErrorMessages.IREM_UNKNOWN_REQUEST_RECEIVED_ON_UNKNOWN_IPID, decode(""), uuid));
				errors[i] = 1;
			}
			stream.endStruct();
		}
		stream.endStruct();

		reply.startStruct(decode(""));
		for(int i = 0; i<errors.length; ++i)
			reply.writeLongLogged(errors[i], decode(""), decode("")+i+"");	// error entry values
		reply.writeLongLogged(0L, decode(""), decode(""));
		reply.finishStruct();
	}


	static void unexport(Object o) {
		proxies.remove(o);
	}

	static com.lantelio.jintegra.ObjectProxy proxyOf(Object o) {
		// In native mode the lookup goes through NativeObjectProxy and the proxies table is not
		// consulted.
		if(Dispatch.isNativeMode()) return NativeObjectProxy.proxyFor(o);

		return (com.lantelio.jintegra.ObjectProxy)proxies.get(o);
	}

	static void putExport(Object o, ComObjectProxy proxy) {
		proxies.put(o, proxy);
	}

	/**
	 * An object that already carries a reference (RemoteObjRef, Dispatch or StdObjRef) is narrowed
	 * through forInterface. Otherwise, native mode returns a NativeObjRef built from a thunk, or
	 * null when the thunk is 0, and non-native mode finds or creates the object's ComObjectProxy.
	 */
	static StdObjRef marshal(Object anObject, Uuid generatedClass, AuthInfo authInfo) throws IOException {
		StdObjRef objRef = null;
		if(anObject instanceof RemoteObjRef) {
			objRef = ((RemoteObjRef)anObject).getJintegraDispatch().getObjRef();
		} else if(anObject instanceof Dispatch) {
			objRef = ((Dispatch)anObject).getObjRef();
		} else if(anObject instanceof StdObjRef) {
			objRef = (StdObjRef)anObject;
		}

		if(objRef != null) return objRef.forInterface(generatedClass, authInfo);

		if(Dispatch.isNativeMode()) {
			// Native mode defaults to IDispatch when no interface is given.
			if(generatedClass == null) generatedClass = InterfaceIds.IID_IDISPATCH;
			long thunk = NativeObjectProxy.thunkFor(anObject, generatedClass.toString());
			return thunk == 0 ? null : new NativeObjRef(generatedClass.toString(), 0, thunk);
		}

		// lock on the proxies table so that an object is given a single proxy
		ComObjectProxy t;
		synchronized(proxies) {
			t = (ComObjectProxy)proxies.get(anObject);
			if(t == null) {
				// The checker is asked only when a new proxy would be created; an object that
				// already has a proxy is never rechecked. A refusal throws WireFormatException.
				if(exportChecker != null && !exportChecker.exportAllowed(anObject)) {
					throw new WireFormatException(2147549467L);
				}
				Object apartment = executor.getCurrentThreadContext();
				// With no executor thread context, the current causality UUID serves as the
				// apartment.
				if (apartment == null) {
					apartment = CausalityIds.currentUuid();
				}
				t = new ComObjectProxy(anObject, apartment);
				proxies.put(anObject, t);
			}
		}

		// A null generatedClass yields the proxy's default reference, otherwise the reference for
		// that interface.
		return generatedClass == null ? t.createObjRef() : t.getInterfaceRef(generatedClass);
	}

	/**
	 * Walks every proxy with one shared timestamp, skipping those whose apartment is a Jvm.
	 */
	static void expireIdle( ) {
		long now = System.currentTimeMillis();

		for(Enumeration e = proxies.elements(); e.hasMoreElements();) {
			ComObjectProxy proxy = (ComObjectProxy) e.nextElement();
			Object object = proxy.getApartment();
			if(!(object instanceof Jvm)) {
				proxy.getRemainingLifetime(now);
			}
		}
	}

	/**
	 * A countZeroTime of -1 or 0 means no release is pending; a positive time already past
	 * triggers release. Setting it to -1 under the proxy's lock before release means a concurrent
	 * sweep on the same proxy sees -1 and skips it.
	 */
	static void releaseZeroCounted() {
		long now = System.currentTimeMillis();

		for(Enumeration keys = proxies.elements(); keys.hasMoreElements();) {
			ObjectProxy proxy = (ObjectProxy) keys.nextElement();
			synchronized (proxy) {
				if (proxy.countZeroTime != -1L &&
						proxy.countZeroTime != 0L &&
								proxy.countZeroTime < now) {
					proxy.countZeroTime = -1L;
					proxy.release();
				}
			}// synchronized
		}
	}

	/**
	 * XORs each character with one of five keys chosen by index mod 5, e.g. index 7 uses KEY3
	 * since 7 % 5 is 2. XOR is self-inverse, so decoding twice restores the input.
	 */
	private static String decode(String s) {
		final int KEY1 = 0x18;
		final int KEY2 = 0x11;
		final int KEY3 = 0x19;
		final int KEY4 = 0x55;
		final int KEY5 = 0x16;

        char c[] = s.toCharArray();
        int sz = c.length;
        for(int i = 0; i < sz; ++i) {
        	int key = KEY1;
        	switch(i%5) {
        		case 1: key = KEY2; break;
        		case 2: key = KEY3; break;
        		case 3: key = KEY4; break;
        		case 4: key = KEY5; break;
        	}
            c[i] = (char)(c[i]^key);
        }
        return new String(c);
	}
}
