/*
 * Describes one parameter of a COM member. The direction bits in flags decide how the value moves
 * in the call, and vt together with fixedArrayDimensions decides whether it is treated as an
 * array. For interface-pointer parameters, wrap turns a received reference into a Java proxy,
 * preferring assocClass and falling back to a proxy made from assocUuid.
 */
package com.lantelio.jintegra;

import java.lang.reflect.Field;

/**
 * Describes one parameter (or the return value) of a COM interface member: its name, its
 * VARTYPE, its direction flags, and for interface pointers the IID and the Java proxy class.
 */
public final class Param
{
	/**
	 * Bit flags that can be combined: an [in, out] parameter has both IN and OUT, 6 in total, and
	 * is the only case isInOut accepts.
	 */
	static final int IN = 2;
	static final int OUT = 4;
	static final int OPTIONAL = 8;
	static final int RETVAL = 16;

	/** VT_ARRAY bit of a VARTYPE. */
	static final int VT_ARRAY = 0x2000;

	String name;
	int vt;
	int flags;
	/** What the associated type is (4 an interface pointer, 1 a structure, otherwise a plain value). */
	int assocKind;
	Uuid assocUuid;
	Class assocClass;
	/** For a structure member: the Java field it maps to. */
	Field field;
	/** Index of the parameter giving this array's size, or -1. */
	int arraySizeParamIndex = -1;
	int[] fixedArrayDimensions;

	public Param(String name, int vt, int flags, int assocKind, String assocUuid, Class assocClass)
	{
		this.name = name;
		this.vt = vt;
		this.flags = flags;
		this.assocKind = assocKind;
		this.assocUuid = assocUuid == null ? null : new Uuid(assocUuid);
		this.assocClass = assocClass;
	}

	boolean isOut()
	{
		return (flags & OUT) != 0;
	}

	boolean isInOut()
	{
		return (flags & OUT) != 0 && (flags & IN) != 0;
	}

	boolean isIn()
	{
		return (flags & IN) != 0;
	}

	boolean isRetval()
	{
		return (flags & RETVAL) != 0;
	}

	/** The HRESULT / void result slot, which carries no Java value. */
	boolean isHidden()
	{
		return vt == 24 || vt == 25;
	}

	/** The proxy (of assocClass) for a reference received for this parameter. */
	Object wrap(StdObjRef ref) throws java.io.IOException
	{
		try {
			// assocClass must have a public constructor taking Object. An exception thrown by that
			// constructor becomes an AutomationException; any other failure, including a null
			// assocClass, falls back to InterfaceDesc.createProxy.
			return assocClass.getConstructor(new Class[] { Object.class }).newInstance(new Object[] { ref });
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw AutomationException.fromThrowable(e);
		} catch (Exception e) {
			return InterfaceDesc.createProxy(ref, assocUuid);
		}
	}

	boolean isArray()
	{
		// For example, vt 0x2003 has the VT_ARRAY bit and counts as an array, as does any
		// parameter with fixed dimensions.
		return (vt & VT_ARRAY) != 0 || fixedArrayDimensions != null;
	}

	public String toString()
	{
		return name + ":" + vt;
	}
}
