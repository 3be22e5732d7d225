package com.lantelio.jintegra;

/**
 * A COM VARIANT: a VARTYPE and the Java value that stands for it (Integer for VT_I4, String for
 * VT_BSTR, a proxy for VT_DISPATCH, and so on). VT_ERROR values (for example
 * DISP_E_PARAMNOTFOUND, sent for a missing optional argument) are held as their code.
 */
public final class Variant
{
	public static final int VT_EMPTY = 0;
	public static final int VT_NULL = 1;
	public static final int VT_I2 = 2;
	public static final int VT_I4 = 3;
	public static final int VT_R4 = 4;
	public static final int VT_R8 = 5;
	public static final int VT_CY = 6;
	public static final int VT_DATE = 7;
	public static final int VT_BSTR = 8;
	public static final int VT_DISPATCH = 9;
	public static final int VT_ERROR = 10;
	public static final int VT_BOOL = 11;
	public static final int VT_VARIANT = 12;
	public static final int VT_UNKNOWN = 13;
	public static final int VT_DECIMAL = 14;
	public static final int VT_I1 = 16;
	public static final int VT_UI1 = 17;
	public static final int VT_UI2 = 18;
	public static final int VT_UI4 = 19;
	public static final int VT_I8 = 20;
	public static final int VT_INT = 22;
	public static final int VT_ARRAY = 0x2000;
	public static final int VT_BYREF = 0x4000;

	private final String name;
	private int vt;
	private Object value;

	public Variant(String name, int vt, Object value)
	{
		this.name = name;
		this.vt = vt;
		this.value = value;
		if (vt == VT_VARIANT)
			this.vt = vtOf(value);
	}

	/** A VT_ERROR (or other integer) Variant, e.g. DISP_E_PARAMNOTFOUND for a missing argument. */
	public Variant(String name, int vt, long value)
	{
		this.name = name;
		this.vt = vt;
		this.value = vt == VT_ERROR || vt == VT_I8 ? (Object) new Long(value) : new Integer((int) value);
	}

	/** The VARTYPE best standing for a Java value. */
	static int vtOf(Object v)
	{
		if (v == null)
			return VT_EMPTY;
		if (v instanceof String)
			return VT_BSTR;
		if (v instanceof Integer)
			return VT_I4;
		if (v instanceof Short)
			return VT_I2;
		if (v instanceof Byte)
			return VT_UI1;
		if (v instanceof Long)
			return VT_I8;
		if (v instanceof Float)
			return VT_R4;
		if (v instanceof Double)
			return VT_R8;
		if (v instanceof Boolean)
			return VT_BOOL;
		if (v instanceof java.util.Date)
			return VT_DATE;
		if (v instanceof java.math.BigDecimal)
			return VT_DECIMAL;
		if (v.getClass().isArray())
			return VT_ARRAY | VT_VARIANT;
		return VT_DISPATCH;
	}

	public String getName()
	{
		return name;
	}

	public int getVT()
	{
		return vt;
	}

	/** The value as a Java object. */
	public Object getVARIANT()
	{
		return value;
	}

	/** An array value as an array of the given component type. */
	static Object coerceArray(Object array, Class componentType)
	{
		if (array == null || !array.getClass().isArray() || array.getClass().getComponentType() == componentType)
			return array;
		int n = java.lang.reflect.Array.getLength(array);
		Object out = java.lang.reflect.Array.newInstance(componentType, n);
		for (int i = 0; i < n; i++)
			java.lang.reflect.Array.set(out, i, java.lang.reflect.Array.get(array, i));
		return out;
	}

	public String toString()
	{
		return name + "(" + vt + ")=" + value;
	}
}
