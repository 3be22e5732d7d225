/*
 * Lets COM callers reach any Java object by reflection. Vtable calls reach invokeMethod with an
 * InterfaceDesc whose member slot names the Java method; they go to an intermediary registered for
 * that IID when there is one. IDispatch callers first turn a name into an id with getIdOfName and
 * then call performIDispatchInvoke, and both use the same sorted name table, built once. Interface
 * descriptions are loaded on demand by loading the matching ...Proxy class. release clears target,
 * after which the lookups that check target find nothing.
 */
package com.lantelio.jintegra;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Java object seen from COM: calls on its interfaces (by vtable slot, described by an
 * InterfaceDesc) and through IDispatch (by dispatch id, the index of a public method name)
 * become reflective calls on the target; event sinks are found from add...Listener /
 * remove...Listener method pairs.
 */
abstract class ObjectProxy extends ExportedObject
{
	/** Milliseconds an object with only the initial reference stays exported (0: no timeout). */
	static long releaseTimeout = 600000L;

	/** The exported Java object. */
	Object target;
	/** The event sink advised on this object, if any. */
	Object peer;
	/** The thread context (apartment) the object's calls run in. */
	private final Object apartment;
	/** Connection point bridges, by source interface IID. */
	Hashtable connectionBridges = new Hashtable();
	/** When the reference count fell to its last reference (0: not, -1: released). */
	long countZeroTime;
	/** Objects standing in for the target on some interfaces (e.g. a collection), by IID. */
	private final Hashtable intermediaries = new Hashtable();
	/**
	 * Built on first use by dispatchNames() and kept after that, so the ids handed out stay stable
	 * for this proxy.
	 */
	private String[] dispatchNames;

	ObjectProxy(Object target, Object apartment)
	{
		this.target = target;
		this.apartment = apartment;
	}

	Object getThreadContext()
	{
		return apartment;
	}

	Object getApartment()
	{
		return apartment;
	}

	void setSink(Object sink)
	{
		this.peer = sink;
	}

	/** Unexports the object. */
	void release()
	{
		// The object is unexported before its unreferenced notification. Clearing target
		// afterwards makes getIdOfName, loadInterfaceDesc and findAddListenerMethod report
		// nothing.
		ExportTable.unexport(target);
		UnreferencedNotifier.notifyUnreferenced(target);
		target = null;
		peer = null;
	}

	void addIntermediary(Uuid iid, Object intermediary)
	{
		intermediaries.put(iid, intermediary);
	}

	/** Makes sure the description of interface iid is registered: the proxy class of a Java
	 *  interface of the target whose IID field matches registers it when loaded. */
	void loadInterfaceDesc(Uuid iid)
	{
		if (InterfaceDesc.lookup(iid) != null || target == null)
			return;
		// Only the interfaces each class in the superclass chain declares directly are checked;
		// the super-interfaces of those interfaces are not.
		for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
			Class[] ifs = c.getInterfaces();
			for (int i = 0; i < ifs.length; i++) {
				try {
					Object id = ifs[i].getField("IID").get(null);
					if (id != null && iid.equals(new Uuid(id.toString()))) {
						// Loading the class is all that is needed, because its static
						// initialization is what registers the description.
						Class.forName(ifs[i].getName() + "Proxy");
						return;
					}
				} catch (Exception e) {
					// no IID field, or no proxy class: not this interface
				}
			}
		}
	}

	/** The name of the Java interface registered for iid, or null. */
	String interfaceNameForIid(Uuid iid)
	{
		loadInterfaceDesc(iid);
		InterfaceDesc desc = InterfaceDesc.lookup(iid);
		return desc == null || desc.javaClass == null ? null : desc.javaClass.getName();
	}

	Class findInterfaceClass(String name)
	{
		if (name == null)
			return null;
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** What identifies a sink interface when its add...Listener method is looked for. */
	Object getSinkLookupKey(Class sinkInterface)
	{
		return sinkInterface == null ? null : sinkInterface.getName();
	}

	/** The target's public add...Listener(sink) method taking the sink interface named
	 *  sinkInterfaceName (or, by key, a type of that name). */
	Method findAddListenerMethod(String sinkInterfaceName, Object key)
	{
		if (target == null || sinkInterfaceName == null)
			return null;
		Method[] methods = target.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			Method m = methods[i];
			Class[] p = m.getParameterTypes();
			// The first match in getMethods order wins. key is compared with equals against the
			// parameter's class name, so it only matches when it is a String, as getSinkLookupKey
			// returns.
			if (m.getName().startsWith("add") && m.getName().endsWith("Listener") && p.length == 1
				&& (p[0].getName().equals(sinkInterfaceName) || p[0].getName().equals(key)))
				return m;
		}
		return null;
	}

	/** The remove...Listener method matching an add...Listener method. */
	Method findRemoveListenerMethod(Method add)
	{
		if (add == null)
			return null;
		try {
			// For example, addFooListener gives removeFooListener with the same parameter types.
			return target.getClass().getMethod("remove" + add.getName().substring(3), add.getParameterTypes());
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/** Calls member slot of interface desc on the target (or on the interface's intermediary). */
	Object invokeMethod(InterfaceDesc desc, int slot, Object[] args) throws AutomationException
	{
		MemberDesc member = desc.getMember(slot);
		// An intermediary registered for the interface's IID takes the call instead of the target.
		Object on = intermediaries.get(desc.iid);
		if (on == null)
			on = target;
		try {
			Method m = member.method;
			// The method stored on the member is reused only if the object receiving the call is
			// an instance of its declaring class; otherwise it is looked up again on this object's
			// class and stored on the member for later calls.
			if (m == null || !m.getDeclaringClass().isInstance(on)) {
				m = accessible(findMethod(on.getClass(), member.name, member.paramTypes), on.getClass());
				member.method = m;
			}
			return m.invoke(on, args);
		} catch (InvocationTargetException e) {
			// Exceptions thrown by the Java method itself are unwrapped first, so COM sees the
			// method's own exception and not the reflection wrapper.
			throw AutomationException.fromThrowable(e.getTargetException());
		} catch (Exception e) {
			throw AutomationException.fromThrowable(e);
		}
	}

	private static Method findMethod(Class c, String name, Class[] types) throws NoSuchMethodException
	{
		try {
			return c.getMethod(name, types);
		} catch (NoSuchMethodException e) {
			// As a fallback the name is compared ignoring case and only the parameter count must
			// match. The first such method in getMethods order is taken, and if none exists the
			// original lookup exception is thrown.
			Method[] all = c.getMethods();
			for (int i = 0; i < all.length; i++)
				if (all[i].getName().equalsIgnoreCase(name) && all[i].getParameterTypes().length == types.length)
					return all[i];
			throw e;
		}
	}

	/** The public member names of the target, sorted: a dispatch id is an index into them. */
	private synchronized String[] dispatchNames()
	{
		if (dispatchNames == null) {
			Vector v = new Vector();
			Method[] all = target.getClass().getMethods();
			for (int i = 0; i < all.length; i++) {
				// Static methods and those of Object get no id. Overloads and names that differ
				// only in case share one upper-cased entry.
				if (Modifier.isStatic(all[i].getModifiers()) || all[i].getDeclaringClass() == Object.class)
					continue;
				String n = all[i].getName().toUpperCase();
				if (!v.contains(n))
					v.addElement(n);
			}
			dispatchNames = new String[v.size()];
			v.copyInto(dispatchNames);
			// For example, getName, setName and run give GETNAME, RUN and SETNAME, with dispatch
			// ids 1, 2 and 3.
			Arrays.sort(dispatchNames);
		}
		return dispatchNames;
	}

	/** The dispatch id of member name (upper case), or -1. */
	int getIdOfName(String name)
	{
		if (target == null)
			return -1;
		String[] names = dispatchNames();
		String n = name.toUpperCase();
		int i = Arrays.binarySearch(names, n);
		// A property name falls back to its getter: "Name" is not in the table, but GETNAME is at
		// index 0, which gives id 1.
		if (i < 0)
			i = Arrays.binarySearch(names, "GET" + n);
		// Ids are the index plus one, so no member ever gets 0.
		return i < 0 ? -1 : i + 1;
	}

	/** IDispatch::Invoke on the target: flags 1 calls the method, 2 reads a property (get...),
	 *  4 or 8 sets one (set...). args come in COM order (last argument first). */
	Variant performIDispatchInvoke(int dispId, long flags, Variant[] args) throws AutomationException
	{
		String[] names = dispatchNames();
		if (dispId < 1 || dispId > names.length)
			throw new AutomationException(AutomationException.CODE_0X80020006, "", ErrorMessages.CANNOT_MAP_MEMID_TO_MEMBER);
		String name = names[dispId - 1];
		Object[] in = new Object[args.length];
		// Java order is the reverse of COM order: args [b, a] become in [a, b].
		for (int i = 0; i < args.length; i++)
			in[i] = args[args.length - 1 - i] == null ? null : args[args.length - 1 - i].getVARIANT();
		Method m = null;
		Method[] all = target.getClass().getMethods();
		for (int i = 0; i < all.length && m == null; i++) {
			String n = all[i].getName().toUpperCase();
			// The name must match exactly, or as GET+name for a property read, or as SET+name for
			// a write; a write on a GET name also matches its SET method. For example, with flags
			// 4 the id of GETNAME finds setName taking one argument. The parameter count must
			// equal the argument count.
			boolean nameFits = n.equals(name) || ((flags & 2) != 0 && n.equals("GET" + name))
				|| ((flags & 12) != 0 && (n.equals("SET" + name)
					|| (name.startsWith("GET") && n.equals("SET" + name.substring(3)))));
			if (nameFits && all[i].getParameterTypes().length == in.length)
				m = all[i];
		}
		if (m == null)
			throw new AutomationException(AutomationException.CODE_0X80020006, name, ErrorMessages.CANNOT_MAP_MEMID_TO_MEMBER);
		try {
			Class[] types = m.getParameterTypes();
			for (int i = 0; i < in.length; i++) {
				// Reflection widens boxed numbers but never narrows them, so each number is
				// converted to the exact primitive type first; an Integer passed to a short
				// parameter would otherwise be rejected.
				if (in[i] instanceof Number && types[i].isPrimitive())
					in[i] = toPrimitive((Number) in[i], types[i]);
				Variant a = args[args.length - 1 - i];
				if (a != null && (a.getVT() & Variant.VT_BYREF) != 0 && types[i].isArray()
					&& (in[i] == null || !in[i].getClass().isArray())) {
					// an [in, out] argument: the method gets a one-element holder
					Object holder = java.lang.reflect.Array.newInstance(types[i].getComponentType(), 1);
					if (in[i] != null)
						java.lang.reflect.Array.set(holder, 0, in[i] instanceof Number && types[i].getComponentType().isPrimitive()
							? toPrimitive((Number) in[i], types[i].getComponentType()) : in[i]);
					in[i] = holder;
				}
			}
			Object result = accessible(m, target.getClass()).invoke(target, in);
			// Every by-reference argument whose Java value is a one-element array gets a new
			// Variant at its COM position, with the same VARTYPE and the element as its value.
			for (int i = 0; i < in.length; i++) {   // the holders' values go back in the arguments
				Variant a = args[args.length - 1 - i];
				if (a != null && (a.getVT() & Variant.VT_BYREF) != 0 && in[i] != null && in[i].getClass().isArray()
					&& java.lang.reflect.Array.getLength(in[i]) == 1)
					args[args.length - 1 - i] = new Variant("", a.getVT(), java.lang.reflect.Array.get(in[i], 0));
			}
			// The result is returned as a VT_VARIANT named after the member.
			return new Variant(name, Variant.VT_VARIANT, result);
		} catch (InvocationTargetException e) {
			throw AutomationException.fromThrowable(e.getTargetException());
		} catch (Exception e) {
			throw AutomationException.fromThrowable(e);
		}
	}

	/** m itself when its class is public, else the same method of a public interface or
	 *  superclass of c (so that it may be called from here). */
	static Method accessible(Method m, Class c)
	{
		// Reflection cannot call a public method through a non-public class, so an equivalent
		// method is searched for. Each class from c upward is tried, first its public interfaces
		// and then the class itself if it is public. When nothing matches, m is returned
		// unchanged.
		if (m == null || Modifier.isPublic(m.getDeclaringClass().getModifiers()))
			return m;
		for (Class k = c; k != null; k = k.getSuperclass()) {
			Class[] all = k.getInterfaces();
			Class[] withSelf = new Class[all.length + 1];
			System.arraycopy(all, 0, withSelf, 0, all.length);
			withSelf[all.length] = k;
			for (int i = 0; i < withSelf.length; i++) {
				if (!Modifier.isPublic(withSelf[i].getModifiers()))
					continue;
				try {
					return withSelf[i].getMethod(m.getName(), m.getParameterTypes());
				} catch (NoSuchMethodException e) {
					// not declared there
				}
			}
		}
		return m;
	}

	private static Object toPrimitive(Number n, Class t)
	{
		// Conversions use Number's own narrowing: Integer 300 for a byte gives 44. Any other type,
		// such as boolean or char, keeps the value unchanged.
		if (t == int.class) return Integer.valueOf(n.intValue());
		if (t == short.class) return Short.valueOf(n.shortValue());
		if (t == byte.class) return Byte.valueOf(n.byteValue());
		if (t == long.class) return Long.valueOf(n.longValue());
		if (t == float.class) return Float.valueOf(n.floatValue());
		if (t == double.class) return Double.valueOf(n.doubleValue());
		return n;
	}
}
