/*
 * Connects exported object references to a target object through reflection. export wraps a
 * StdObjRef in a Dispatch built by the handler class's one-argument constructor, passes it to the
 * target's add method and records it under a new numeric cookie. unexport removes the cookie,
 * passes the Dispatch to the release method and releases it. enumerateRefs pages through recorded
 * cookies using a per-owner enumeration that persists between calls until resetEnumeration drops
 * it.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

final class ReflectiveBridge {

	/**
	 * Static, so cookies are drawn from one counter across every bridge, starting at 1.
	 */
	static long nextId = 1;

	Object target;
	Method addRefMethod;
	Method releaseMethod;

	Uuid uuid;
	Object instance;

	Constructor constructor;

	Hashtable dispatchesById = new Hashtable();
	Hashtable enumerations = new Hashtable();

	Object getTarget() {
		return instance;
	}
	Uuid getUuid() {
		return uuid;
	}

	ReflectiveBridge(Object target, Method addRefMethod, Method releaseMethod, Class handlerClass, Object instance, Uuid uuid) throws NoSuchMethodException {
		this.target = target;
		this.addRefMethod = addRefMethod;
		this.releaseMethod = releaseMethod;
		this.instance = instance;
		this.uuid = uuid;
		// objRefClass is loaded on first use and cached in the static field; the handler class
		// must have a public constructor taking it.
		constructor = handlerClass.getConstructor(objRefClass == null ? (objRefClass = loadClass(decode(""))) : objRefClass);
	}

	ReflectiveBridge(Object target, Method addRefMethod, Method releaseMethod, String handlerClassName, Object instance, Uuid uuid) throws ClassNotFoundException, NoSuchMethodException {
		this(target, addRefMethod, releaseMethod, Class.forName(handlerClassName + decode("")), instance, uuid);
	}

	long export(StdObjRef ref) throws InstantiationException, IllegalAccessException, InvocationTargetException {
		Dispatch dispatch = (Dispatch)constructor.newInstance(new Object[] {ref});
		try {
			dispatch.queryInterface();
			// If queryInterface leaves the Dispatch holding a different reference, the original
			// ref is released. An IOException from queryInterface is dropped and export still
			// registers the Dispatch.
			if(dispatch.getObjRef() !=ref) Cleaner.release(ref);
		} catch(IOException e) {}
		addRefMethod.invoke(target, new Object[] {dispatch});
		long result = nextId++;
		dispatchesById.put(new Long(result), dispatch);
		return result;
	}

	Dispatch unexport(long cookie) throws IllegalAccessException, InvocationTargetException {
		Dispatch dispatch = (Dispatch)dispatchesById.remove(new Long(cookie));
		releaseMethod.invoke(target, new Object[] {dispatch});
		Cleaner.release(dispatch);
		return dispatch;
	}

	/**
	 * Fills cookies and refs in parallel up to cookies.length and returns the number filled; a
	 * return below that length means the owner's enumeration is exhausted. Example: with five
	 * cookies and arrays of three, the first call returns 3 and the next returns 2. refs must be
	 * at least as long as cookies.
	 */
	int enumerateRefs(Object owner, long[] cookies, StdObjRef[] refs) throws IOException {
		Enumeration keys;
		keys = (Enumeration)enumerations.get(owner);
		dispatchesById.size();
		if(keys == null) {
			keys = dispatchesById.keys();
			enumerations.put(owner, keys);
		}
		int i = 0;
		for( ; i<cookies.length; ++i) {
			if(!keys.hasMoreElements()) return i;
			Long l = (Long)keys.nextElement();
			cookies[i] = l.longValue();
			refs[i] = ((Dispatch)dispatchesById.get(l)).getObjRef();
		}
		return cookies.length;
	}

	void resetEnumeration(Object owner) {
		enumerations.remove(owner);
	}


	static Class objRefClass;

	static Class loadClass(String s) {
		if (s.length() == 0) return null;   // the name is stripped: the default path runs
		try {
			return Class.forName(s);
		} catch(ClassNotFoundException e) {
			// The checked exception becomes an unchecked NoClassDefFoundError, so the constructor
			// need not declare it.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
private static String decode(String s) {
	final int KEY1 = 0x72;
	final int KEY2 = 0x2F;
	final int KEY3 = 0x22;
	final int KEY4 = 0x55;
	final int KEY5 = 0x61;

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
