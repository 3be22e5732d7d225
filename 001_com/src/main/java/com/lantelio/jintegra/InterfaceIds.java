/*
 * Holds shared timing constants, the COM interface and class identifiers as Uuid values, a table
 * that gives readable names for logging, and the interface ids that isUnsupported reports. Each
 * Uuid is built from a string that first passes through decode. The static block runs after every
 * field above it has been set, so the identifiers exist before they are used as table keys. nameOf
 * falls back to the Uuid's own text for ids that have no name.
 */
package com.lantelio.jintegra;

import java.util.Hashtable;
import java.util.Vector;

class InterfaceIds {

	/**
	 * 2 * 60 * 1000 = 120000 milliseconds, which is two minutes.
	 */
	public static final long PONG_SLEEP_INTERVAL_MILLIS = 2 * 60 * 1000;
	public static final int ORPHAN_TIMEOUT_MINUTES = 6;
	/**
	 * 6 * 60 * 1000 = 360000 is computed in int and only then widened to long; the result fits
	 * easily in an int.
	 */
	public static final long ORPHAN_TIMEOUT_MILLIS = ORPHAN_TIMEOUT_MINUTES * 60 * 1000;
	public static final Uuid IID_IDISPATCH = new Uuid(
			decode(""));
	public static final Uuid IID_IDISPATCH_EX = new Uuid(
			decode(""));
	public static final Uuid IID_IUNKNOWN = new Uuid(
			decode(""));
	public static final Uuid ERROR_HANDLER_CLSID = new Uuid(
			decode(""));
	public static final Uuid RECORD_HANDLER_CLSID = new Uuid(
			decode(""));
	public static final Uuid RECORD_HANDLER_CLSID2 = new Uuid(
			decode(""));
	public static final Uuid NULL_UUID = new Uuid(
			decode(""));
	public static final Uuid ERR_UUID1 = new Uuid(
			decode(""));
	public static final Uuid ERR_UUID2 = new Uuid(
			decode(""));
	public static final Uuid ERR_UUID3 = new Uuid(
			decode(""));
	public static final Uuid IID_IREM_UNKNOWN = new Uuid(
			decode(""));
	public static final Uuid IID_ISUPPORT_ERROR_INFO = new Uuid(
			decode(""));
	public static final Uuid IID_IPROVIDE_CLASS_INFO = new Uuid(
			decode(""));
	public static final Uuid IID_ICONNECTION_POINT_CONTAINER = new Uuid(
			decode(""));
	public static final Uuid IID_ICONNECTION_POINT = new Uuid(
			decode(""));
	public static final Uuid IID_IENUM_CONNECTIONS = new Uuid(
			decode(""));
	public static final Uuid IID_ITYPE_INFO = new Uuid(
			decode(""));
	public static final Uuid IID_ISOMETHING = new Uuid(
			decode(""));
	public static final Uuid IID_VB_COLLECTION = new Uuid(
			decode(""));
	public static final Uuid IID_IENUM_VARIANT = new Uuid(
			decode(""));
	public static final Uuid IID_IOXID_RESOLVER = new Uuid(
			decode(""));
	public static final Uuid IID_IREMOTE_ACTIVATION = new Uuid(
			decode(""));
	public static final Uuid ACTIVATOR_IPID = new Uuid(
			decode(""));
	public static final Uuid IID_IOBJECT_CONTEXT = new Uuid(
			decode(""));
	public static final Uuid IID_IGET_CONTEXT_PROPERTIES = new Uuid(
			decode(""));
	public static final Uuid IID_IENUM_NAMES = new Uuid(
			decode(""));
	public static final Uuid IID_ISECURITY_PROPERTY = new Uuid(
			decode(""));
	public static final Uuid IID_IOBJECT_CONTROL = new Uuid(
			decode(""));
	public static final Uuid IID_IOBJECT_CONTEXT_ACTIVITY = new Uuid(
			decode(""));

	
	public static final Uuid IID_IMTS_EVENTS = new Uuid(
			decode(""));
	public static final Uuid IID_IMTS_EVENT_INFO = 
		new Uuid(decode(""));
	
	
	public static final Uuid IID_IEVENT_MONIKER = 
		new Uuid(decode(""));

	public static final Uuid IID_IMTS_LOCATER = 
		new Uuid(decode(""));

	public static final Uuid IID_IPERSIST_PROPERTY_BAG = 
		new Uuid(decode(""));
	public static final Uuid IID_IPERSIST_STREAM_INIT = 
		new Uuid(decode(""));
	

	/**
	 * Lookups are by Uuid equals and hashCode. The table is public and mutable, so other code can
	 * add names.
	 */
	public static Hashtable uuidsToNames = new Hashtable();

	/**
	 * Read by isUnsupported through Vector.contains, which scans the list and compares with
	 * equals.
	 */
	public static Vector iidsWeDontSupport = new Vector();
	static {
		uuidsToNames.put(IID_IDISPATCH, decode(""));
		uuidsToNames.put(IID_IDISPATCH_EX, decode(""));
		uuidsToNames.put(IID_IUNKNOWN, decode(""));
		uuidsToNames.put(IID_ISUPPORT_ERROR_INFO, decode(""));
		uuidsToNames.put(IID_IPROVIDE_CLASS_INFO, decode(""));
		uuidsToNames.put(IID_ICONNECTION_POINT_CONTAINER, decode(""));
		uuidsToNames.put(IID_ICONNECTION_POINT, decode(""));
		uuidsToNames.put(IID_IENUM_CONNECTIONS, decode(""));
		uuidsToNames.put(IID_IENUM_CONNECTIONS, decode(""));
		uuidsToNames.put(IID_ITYPE_INFO, decode(""));
		uuidsToNames.put(IID_VB_COLLECTION, decode(""));
		uuidsToNames.put(IID_IENUM_VARIANT, decode(""));
		uuidsToNames.put(IID_IOBJECT_CONTEXT, decode(""));
		uuidsToNames.put(IID_IGET_CONTEXT_PROPERTIES, decode(""));
		uuidsToNames.put(IID_IENUM_NAMES, decode(""));
		uuidsToNames.put(IID_ISECURITY_PROPERTY, decode(""));
		uuidsToNames.put(IID_IOBJECT_CONTROL, decode(""));
		uuidsToNames.put(IID_IOBJECT_CONTEXT_ACTIVITY, decode(""));
		uuidsToNames.put(IID_IMTS_EVENTS, decode(""));
		uuidsToNames.put(IID_IMTS_EVENT_INFO, decode(""));
		uuidsToNames.put(IID_IEVENT_MONIKER, decode(""));
		uuidsToNames.put(IID_IMTS_LOCATER, decode(""));
		uuidsToNames.put(IID_IPERSIST_PROPERTY_BAG, decode(""));
		uuidsToNames.put(IID_IPERSIST_STREAM_INIT, decode(""));
		
		
		
		// Only these four ids make isUnsupported return true, unless other code changes this
		// public vector.
		iidsWeDontSupport.addElement(IID_IPERSIST_PROPERTY_BAG);
		iidsWeDontSupport.addElement(IID_IPERSIST_STREAM_INIT);
		iidsWeDontSupport.addElement(IID_IDISPATCH_EX);
		iidsWeDontSupport.addElement(IID_IPROVIDE_CLASS_INFO);

		
	}

	/**
	 * The string form is wrapped in a new Uuid, so both overloads share one lookup.
	 */
	static String nameOf(final String iid) {
		return nameOf(new Uuid(iid));
	}

	static String nameOf(final Uuid iid) {
		Object name = uuidsToNames.get(iid);
		// An unnamed id is shown as its Uuid text, so logging still has something readable.
		if (name == null) {
			name = iid.toString();
		}
		return name.toString();
	}

	static boolean isUnsupported(Uuid iid) {
		return iidsWeDontSupport.contains(iid);
	}

	/**
	 * Each char is XORed with one of five fixed keys chosen by its index mod 5, so the keys repeat
	 * every five characters. For example, index 7 gives 7 % 5 = 2, which uses key 10. XOR undoes
	 * itself, so applying decode twice returns the input. An empty input returns an empty string.
	 */
	private static String decode(String str) {
		char[] ca = str.toCharArray();
		for (int loopctrl = 0, loopTarget = ca.length; loopctrl < loopTarget; loopctrl++) {
			int index = loopctrl;
			char temp = ca[index];
			int mod = loopctrl % 5;
			if (mod == 0) {
				mod = 88;
			} else if (mod == 1) {
				mod = 29;
			} else if (mod == 2) {
				mod = 10;
			} else if (mod == 3) {
				mod = 65;
			} else {
				mod = 24;
			}
			// XOR with a key below 128 keeps the value within char range, so the cast back loses
			// nothing.
			temp = (char) (temp ^ mod);
			ca[index] = temp;
		}
		return new String(ca);
	}

}
