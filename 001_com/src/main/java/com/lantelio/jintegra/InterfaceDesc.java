/*
 * Keeps a static registry of interface descriptions keyed by IID. Member lookups by vtable slot or
 * by name go through the parent chain, so a derived interface inherits its parent's members.
 * createProxy uses the registry to pick the Java class that wraps a remote reference. add must run
 * before any lookup that is meant to find an interface.
 */
package com.lantelio.jintegra;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Describes a COM interface for the runtime: its IID, the Java class that stands for it (the
 * proxy class, or the Java interface), the IID of the interface it derives from, the vtable slot
 * of its first member, and the members in vtable order. Generated proxies register theirs with
 * add when loaded; lookup finds them by IID.
 */
public final class InterfaceDesc
{
	/** Kind of a dispatch interface (called through IDispatch::Invoke). */
	static final int DISPATCH = 1;
	/** Kind of a vtable interface (called by vtable slot). */
	static final int VTABLE = 2;

	/**
	 * Uses Hashtable's equals/hashCode, so lookup finds a description only when the Uuid given
	 * compares equal to the registered one. A later add for the same IID replaces the earlier
	 * entry.
	 */
	static Hashtable byIid = new Hashtable();
	/**
	 * Set of IIDs kept as a Vector; registerIid skips duplicates and contains scans it linearly.
	 */
	private static Vector registeredIids = new Vector();

	Uuid iid;
	Class javaClass;
	Uuid parent;
	int kind;
	/** vtable slot of memberDescs[0]. */
	int firstSlot;
	MemberDesc[] memberDescs;

	InterfaceDesc(Uuid iid, Class javaClass, Uuid parent, int firstSlot, MemberDesc[] memberDescs)
	{
		this.iid = iid;
		this.javaClass = javaClass;
		this.parent = parent;
		this.firstSlot = firstSlot;
		this.memberDescs = memberDescs;
		this.kind = firstSlot;
	}

	/** Registers the description of interface iid. */
	public static void add(String iid, Class javaClass, String parentIid, int firstSlot, MemberDesc[] memberDescs)
	{
		InterfaceDesc desc = new InterfaceDesc(new Uuid(iid), javaClass,
			parentIid == null ? null : new Uuid(parentIid), firstSlot, memberDescs);
		byIid.put(desc.iid, desc);
		registerIid(desc.iid);
	}

	static void registerIid(Uuid iid)
	{
		if (!registeredIids.contains(iid))
			registeredIids.addElement(iid);
	}

	static boolean isRegistered(Uuid iid)
	{
		return registeredIids.contains(iid);
	}

	static InterfaceDesc lookup(Uuid iid)
	{
		return (InterfaceDesc) byIid.get(iid);
	}

	/** The member in vtable slot, looking through the interfaces this one derives from. */
	MemberDesc getMember(int slot)
	{
		// Works out the offset into this interface's own members; for example, with firstSlot 7
		// and three members, slot 8 gives index 1 and slot 5 falls through to the parent.
		int i = slot - firstSlot;
		if (i >= 0 && i < memberDescs.length)
			return memberDescs[i];
		// Gives null when there is no parent or the parent IID was never added. The parent chain
		// must not lead back to this interface, or the recursion never ends.
		InterfaceDesc p = parent == null ? null : lookup(parent);
		return p == null ? null : p.getMember(slot);
	}

	/** The member in vtable slot of interface iid, or null. */
	static MemberDesc getMemberDesc(Uuid iid, int slot)
	{
		InterfaceDesc desc = lookup(iid);
		return desc == null ? null : desc.getMember(slot);
	}

	/** A proxy for the remote object ref as interface iid: the registered proxy class when
	 *  there is one, else a plain Dispatch. */
	static Object createProxy(StdObjRef ref, Uuid iid) throws java.io.IOException
	{
		InterfaceDesc desc = iid == null ? null : lookup(iid);
		// A class is built reflectively only if it is assignable to Dispatch; any other registered
		// class, or a null iid, gets a plain Dispatch instead.
		if (desc != null && desc.javaClass != null && Dispatch.class.isAssignableFrom(desc.javaClass)) {
			try {
				// getConstructor finds only a public constructor that takes exactly one Object
				// parameter.
				return desc.javaClass.getConstructor(new Class[] { Object.class }).newInstance(new Object[] { ref });
			} catch (java.lang.reflect.InvocationTargetException e) {
				// An exception thrown inside the proxy constructor is passed on as an
				// AutomationException; other reflection failures drop through to the fallback.
				throw AutomationException.fromThrowable(e);
			} catch (Exception e) {
				// no such constructor: a plain Dispatch below
			}
		}
		// When iid is null, the Dispatch is made for IDispatch.
		return new Dispatch(ref, (iid != null ? iid : InterfaceIds.IID_IDISPATCH).toString());
	}

	static Object createProxy(StdObjRef ref, String iid) throws java.io.IOException
	{
		return createProxy(ref, iid == null ? null : new Uuid(iid));
	}

	/** The vtable slot of the member called name, or -1. */
	int slotOf(String name)
	{
		// Matches names case-insensitively and the first match wins; the slot is firstSlot plus
		// the index, so firstSlot 7 and index 2 give slot 9.
		for (int i = 0; i < memberDescs.length; i++)
			if (memberDescs[i].name.equalsIgnoreCase(name))
				return firstSlot + i;
		// Parent members are searched only when none of this interface's own members match, so a
		// same-named member here hides the parent's.
		InterfaceDesc p = parent == null ? null : lookup(parent);
		return p == null ? -1 : p.slotOf(name);
	}
}
