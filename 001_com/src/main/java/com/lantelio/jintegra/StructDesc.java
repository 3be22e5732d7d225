/*
 * Builds and caches a description of a Java class's public instance fields so it can be marshalled
 * as a structure. forClass builds each class's descriptor once and keeps it in a Hashtable shared
 * by all callers. The constructor turns each field into a Param whose VARTYPE comes from vtOf,
 * flagged as an array when the field holds one. alignment() then folds those Params into the
 * structure's alignment.
 */
package com.lantelio.jintegra;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Describes a Java class passed to COM as a structure (a user-defined type): its public
 * instance fields in declaration order, each as a Param with the VARTYPE of its Java type.
 */
final class StructDesc
{
	/**
	 * Keyed by Class and filled lazily by forClass; entries are never removed.
	 */
	private static final Hashtable byClass = new Hashtable();

	String name;
	Param[] fields;

	private StructDesc(Class c)
	{
		name = c.getName();
		Vector v = new Vector();
		Field[] all = c.getFields();
		// getFields yields only public fields, inherited ones included; static fields are skipped,
		// so only per-instance data is described.
		for (int i = 0; i < all.length; i++) {
			if (Modifier.isStatic(all[i].getModifiers()))
				continue;
			Class t = all[i].getType();
			// For an array field the VARTYPE is that of the component type with Param.VT_ARRAY
			// added, e.g. an int[] field gets VT_I4 plus the array flag.
			boolean array = t.isArray();
			if (array)
				t = t.getComponentType();
			int vt = vtOf(t);
			// Only for the fallback type 29 is the component or field class passed on, together
			// with 1; every other type passes null and 0.
			Param p = new Param(all[i].getName(), array ? vt | Param.VT_ARRAY : vt, Param.IN, vt == 29 ? 1 : 0,
				null, vt == 29 ? t : null);
			// The reflected Field stays on the Param, so code holding the Param can reach the
			// field itself.
			p.field = all[i];
			v.addElement(p);
		}
		fields = new Param[v.size()];
		v.copyInto(fields);
	}

	/**
	 * Synchronized so two threads asking for the same class cannot both build and store a
	 * descriptor; later calls get the cached one.
	 */
	static synchronized StructDesc forClass(Class c)
	{
		StructDesc d = (StructDesc) byClass.get(c);
		if (d == null)
			byClass.put(c, d = new StructDesc(c));
		return d;
	}

	/** The VARTYPE of a field of Java type t (29, a user-defined type, for other classes). */
	static int vtOf(Class t)
	{
		// Primitive and boxed forms map alike, and char maps to the unsigned 2-byte VT_UI2.
		if (t == int.class || t == Integer.class) return Variant.VT_I4;
		if (t == short.class || t == Short.class) return Variant.VT_I2;
		if (t == byte.class || t == Byte.class) return Variant.VT_UI1;
		if (t == long.class || t == Long.class) return Variant.VT_I8;
		if (t == float.class || t == Float.class) return Variant.VT_R4;
		if (t == double.class || t == Double.class) return Variant.VT_R8;
		if (t == boolean.class || t == Boolean.class) return Variant.VT_BOOL;
		if (t == char.class || t == Character.class) return Variant.VT_UI2;
		if (t == String.class) return Variant.VT_BSTR;
		if (t == java.util.Date.class) return Variant.VT_DATE;
		if (t == java.math.BigDecimal.class) return Variant.VT_DECIMAL;
		if (t == Object.class) return Variant.VT_VARIANT;
		return 29;
	}

	/** The alignment of the structure: that of its most aligned field. */
	int alignment()
	{
		// Starts at 1, so a structure with no fields has alignment 1; array fields count as 4 and
		// all others ask Marshaller.
		int a = 1;
		for (int i = 0; i < fields.length; i++)
			a = Math.max(a, fields[i].isArray() ? 4 : Marshaller.alignmentOf(fields[i]));
		return a;
	}
}
