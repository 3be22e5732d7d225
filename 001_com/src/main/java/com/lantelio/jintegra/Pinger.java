/*
 * Keeps one ping set per exporter, stored under a key of the form host[port]. add and remove count
 * references per OID and queue only the changes, so a reference added and released before the next
 * ping never reaches the wire. The first add starts a repeating task that pings every set, sending
 * a ComplexPing with the queued changes when there are some and a SimplePing otherwise. Each set
 * is locked only while its lists are swapped, never during the network call.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.Executable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps the remote objects this JVM holds references to alive at their exporters (the pong
 * thread): one ping set per exporter, IOXIDResolver::ComplexPing when OIDs were added or released
 * since the last ping, else IOXIDResolver::SimplePing, every PONG_SLEEP_INTERVAL_MILLIS (an exporter
 * drops objects not pinged within ORPHAN_TIMEOUT_MILLIS).
 */
final class Pinger implements Executable
{
	/** The ping sets, by exporter (host[port]). */
	private static final Hashtable sets = new Hashtable();
	private static boolean started;

	/** One exporter's set: its id (0 until the exporter gave one), the OIDs held, the changes to send. */
	private static final class PingSet
	{
		String host;
		int port;
		long setId;
		Hashtable counts = new Hashtable();
		Vector added = new Vector();
		Vector removed = new Vector();
	}

	/** Adds the object of ref to its exporter's ping set. */
	static void add(StdObjRef ref)
	{
		PingSet set = setOf(ref);
		if (set == null)
			return;
		synchronized (set) {
			// Counting per OID means several references to one object need one ping entry: add,
			// add, remove leaves the count at 1 and the OID still pinged.
			Long oid = new Long(ref.oid);
			Integer n = (Integer) set.counts.get(oid);
			set.counts.put(oid, new Integer(n == null ? 1 : n.intValue() + 1));
			// A first reference whose removal is still queued cancels that removal instead of
			// queuing an add.
			if (n == null && !set.removed.removeElement(oid))
				set.added.addElement(oid);
		}
		start();
	}

	/** Takes a released reference's object out of the ping set once no reference holds it. */
	static void remove(StdObjRef ref)
	{
		PingSet set = setOf(ref);
		if (set == null)
			return;
		synchronized (set) {
			Long oid = new Long(ref.oid);
			Integer n = (Integer) set.counts.get(oid);
			if (n == null)
				return;
			if (n.intValue() > 1) {
				set.counts.put(oid, new Integer(n.intValue() - 1));
			} else {
				set.counts.remove(oid);
				// An OID whose add is still queued was never sent, so cancelling the add is
				// enough.
				if (!set.added.removeElement(oid))
					set.removed.addElement(oid);
			}
		}
	}

	private static PingSet setOf(StdObjRef ref)
	{
		// References without bindings, or marked SORF_NOPING, are never tracked.
		if (ref == null || ref.bindings == null || (ref.flags & StdObjRef.SORF_NOPING) != 0)
			return null;
		String host = ref.bindings.getHost();
		int port = ref.bindings.getPort();
		String key = host + "[" + port + "]";
		synchronized (sets) {
			PingSet set = (PingSet) sets.get(key);
			if (set == null) {
				set = new PingSet();
				set.host = host;
				set.port = port;
				sets.put(key, set);
			}
			return set;
		}
	}

	private static synchronized void start()
	{
		if (started)
			return;
		// Only the first call schedules the task; it repeats every PONG_SLEEP_INTERVAL_MILLIS.
		started = true;
		Dispatch.getExecutor().executeRepeatedly(new Pinger(), InterfaceIds.PONG_SLEEP_INTERVAL_MILLIS);
	}

	public void execute()
	{
		pingAll();
	}

	/** Pings every exporter's set now. */
	static void pingAll()
	{
		Vector all;
		synchronized (sets) {
			// The sets are copied so that pinging, which goes over the network, happens without
			// holding the sets lock.
			all = new Vector(sets.values());
		}
		for (Enumeration e = all.elements(); e.hasMoreElements();) {
			PingSet set = (PingSet) e.nextElement();
			try {
				ping(set);
			} catch (Exception x) {
				// A failing exporter is logged and the others are still pinged.
				Log.logNotice(ErrorMessages.PONG_THREAD_DESC + " " + set.host + "[" + set.port + "]: " + x);
			}
		}
	}

	private static void ping(PingSet set) throws java.io.IOException
	{
		Vector added, removed;
		long setId;
		synchronized (set) {
			if (set.setId != 0 && set.added.isEmpty() && set.removed.isEmpty()) {
				added = null;
				removed = null;
			} else {
				// The pending lists are taken and replaced, so changes made during the call wait
				// for the next ping.
				added = set.added;
				removed = set.removed;
				set.added = new Vector();
				set.removed = new Vector();
			}
			setId = set.setId;
		}
		// With no set id yet and nothing to add, the exporter has nothing to ping.
		if (setId == 0 && (added == null || added.isEmpty()))
			return;   // nothing held there yet
		ConnectionHandle connection = ConnectionHandle.get(set.host, set.port, Base642.getAuth(AuthInfo.getDefault()));
		if (added == null) {
			SimplePing ping = new SimplePing(setId);
			ping.setVersion(5, 7);
			ping.invoke(connection, null, 0, InterfaceIds.IID_IOXID_RESOLVER);
			return;
		}
		ReferenceChangeRequest change = new ReferenceChangeRequest(added, removed, setId, 0);
		change.setVersion(5, 7);
		try {
			change.invoke(connection, null, 0, InterfaceIds.IID_IOXID_RESOLVER);
		} catch (java.io.IOException x) {
			// On failure the taken changes are put back, so the next ping sends them again.
			synchronized (set) {   // sent again with the next ping
				set.added.addAll(added);
				set.removed.addAll(removed);
			}
			throw x;
		}
		synchronized (set) {
			// Later pings of this set use the value getSeqNum returns, which stops this set from
			// being skipped as new.
			set.setId = change.getSeqNum();
		}
	}
}
