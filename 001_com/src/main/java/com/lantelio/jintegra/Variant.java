/*
 * Holds a VARTYPE and value pair and converts it to and from the NDR wireVARIANT encoding. writeTo
 * builds the body in a separate writer, pads it and copies it out, and writeArm picks the encoding
 * from vt, checking the VT_ARRAY and VT_BYREF flags before the base type. readFrom and readArm
 * mirror this step for step. SAFEARRAYs have one dimension only: pointer-like elements (BSTRs,
 * interfaces) get their referent ids first and their bodies after, in the same order. Interface
 * pointers go out through ExportTable.marshal and come back either as the local object or as a
 * proxy from InterfaceDesc.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
 * A COM VARIANT: a VARTYPE and the Java value that stands for it (Integer for VT_I4, String for
 * VT_BSTR, a proxy for VT_DISPATCH, and so on). VT_ERROR values (for example
 * DISP_E_PARAMNOTFOUND, sent for a missing optional argument) are held as their code.
 */
public final class Variant
{
	/** Referent id written for non-null embedded pointers. */
	private static final long REFERENT = 0x00020000L;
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
	/**
	 * VT_ARRAY and VT_BYREF are flag bits combined with a base type, e.g. VT_ARRAY | VT_I4 is
	 * 0x2003.
	 */
	public static final int VT_ARRAY = 0x2000;
	public static final int VT_BYREF = 0x4000;
	/** Primitive array component types and the VARTYPEs of their SAFEARRAYs, pairwise. */
	private static final Class[] PRIMITIVES = { byte.class, short.class, int.class, long.class, float.class, double.class, boolean.class, char.class };
	/**
	 * Matched to PRIMITIVES by index; vtOf and readSafeArray both rely on this pairing, so a new
	 * type must go into both arrays at the same position.
	 */
	private static final int[] PRIMITIVE_VTS = { VT_UI1, VT_I2, VT_I4, VT_I8, VT_R4, VT_R8, VT_BOOL, VT_UI2 };

	private final String name;
	/**
	 * Not final, because readFrom replaces it with the VARTYPE read from the wire.
	 */
	private int vt;
	private Object value;

	/** An empty Variant, to be filled by readFrom / readVariant. */
	public Variant(String name)
	{
		this.name = name;
		this.vt = VT_EMPTY;
	}

	public Variant(String name, int vt, Object value)
	{
		this.name = name;
		this.vt = vt;
		this.value = value;
		// VT_VARIANT means "choose from the value", so the stored vt is never VT_VARIANT: new
		// Variant("x", VT_VARIANT, "a") gets VT_BSTR, and a null value gets VT_EMPTY.
		if (vt == VT_VARIANT)
			this.vt = vtOf(value);
	}

	/** A VT_ERROR (or other integer) Variant, e.g. DISP_E_PARAMNOTFOUND for a missing argument. */
	public Variant(String name, int vt, long value)
	{
		this.name = name;
		this.vt = vt;
		// VT_ERROR and VT_I8 keep the full long; any other vt truncates to int, e.g. 0x80020004L
		// as VT_I4 becomes -2147352572.
		this.value = vt == VT_ERROR || vt == VT_I8 ? (Object) new Long(value) : new Integer((int) value);
	}

	/** The VARTYPE best standing for a Java value. */
	static int vtOf(Object v)
	{
		// Each boxed type maps to its own VARTYPE; any object not matched below, and not an array,
		// is treated as a dispatch interface.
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
		// An int[] gives VT_ARRAY | VT_I4, while any array of objects, a String[] included, gives
		// VT_ARRAY | VT_VARIANT.
		if (v.getClass().isArray()) {
			for (int i = 0; i < PRIMITIVES.length; i++)
				if (v.getClass().getComponentType() == PRIMITIVES[i])
					return VT_ARRAY | PRIMITIVE_VTS[i];
			return VT_ARRAY | VT_VARIANT;
		}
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
		// Returns the input unchanged when it is null, not an array, or already of the component
		// type; otherwise it copies element by element, and Array.set unboxes or widens each one
		// or throws IllegalArgumentException.
		if (array == null || !array.getClass().isArray() || array.getClass().getComponentType() == componentType)
			return array;
		int n = java.lang.reflect.Array.getLength(array);
		Object out = java.lang.reflect.Array.newInstance(componentType, n);
		for (int i = 0; i < n; i++)
			java.lang.reflect.Array.set(out, i, java.lang.reflect.Array.get(array, i));
		return out;
	}

	// ------------------------------------------------------------------ NDR (MS-OAUT wireVARIANT)

	/** Writes a VT_EMPTY VARIANT. */
	static void writeEmpty(NdrWriter out) throws IOException
	{
		// The (Object) cast selects the Object constructor rather than the long one.
		new Variant("", VT_EMPTY, (Object) null).writeTo(out);
	}

	void writeVariant(NdrWriter out) throws IOException
	{
		writeTo(out);
	}

	void readVariant(NdrInputStream in) throws IOException
	{
		readFrom(in);
	}

	/** Writes this as a wireVARIANT: clSize, rpcReserved, vt, three reserved shorts, the union
	 *  switch and its arm (embedded pointers' referents follow at once). */
	void writeTo(NdrWriter out) throws IOException
	{
		// The body goes into its own writer with the same byte order so it can be padded before it
		// is copied out; the outer stream is first aligned to 8.
		out.align(8);
		NdrWriter body = out.newWriter();
		body.setLittleEndian(out.littleEndian);
		// clSize, written as 0.
		body.writeLongLogged(0, null, null);
		body.writeLongLogged(0, "long", "rpcReserved");
		body.writeShortValue(vt, "short", "vt");
		body.writeShortValue(0, null, null);
		body.writeShortValue(0, null, null);
		body.writeShortValue(0, null, null);
		// The union switch repeats vt as a 4-byte value.
		body.writeLongLogged(vt, "long", "switch");
		writeArm(body, vt, value);
		byte[] b = body.toByteArray();
		// Passes the body length in 8-byte units, rounded up, e.g. 20 bytes gives 3; b is then
		// fetched again so it includes whatever fill added.
		body.fill(0, (b.length + 7) / 8);
		b = body.toByteArray();
		out.begin("VARIANT " + name);
		out.writeBytes(b, 0, b.length, null);
		out.end();
	}

	private static void writeArm(NdrWriter out, int vt, Object value) throws IOException
	{
		// VT_ARRAY is tested before VT_BYREF, so VT_ARRAY | VT_BYREF is written as a plain array
		// pointer with both flags stripped from the element type.
		if ((vt & VT_ARRAY) != 0) {
			if (value == null) {
				out.writeLongLogged(0, null, null);
				return;
			}
			// Non-null pointers always carry the fixed id REFERENT; a null pointer is written as
			// 0.
			out.writeLongLogged(REFERENT, null, null);
			writeSafeArray(out, vt & ~(VT_ARRAY | VT_BYREF), value);
			return;
		}
		if ((vt & VT_BYREF) != 0) {
			out.writeLongLogged(REFERENT, null, null);
			int base = vt & ~VT_BYREF;
			// A by-reference VARIANT is followed by a whole nested wireVARIANT; other by-reference
			// types are followed by their base type's arm.
			if (base == VT_VARIANT) {
				new Variant("", VT_VARIANT, value).writeTo(out);
				return;
			}
			writeArm(out, base, value);
			return;
		}
		switch (vt) {
		case VT_EMPTY:
		case VT_NULL:
			return;
		case VT_I1:
		case VT_UI1:
			out.writeByteValue(((Number) value).intValue(), "byte", "value");
			return;
		case VT_I2:
		case VT_UI2:
			// Also accepts a Character, the Java form StructDesc maps to VT_UI2.
			out.writeShortValue(value instanceof Character ? ((Character) value).charValue() : ((Number) value).intValue(), "short", "value");
			return;
		case VT_BOOL:
			// Only Boolean.TRUE is written as 0xFFFF; false, null or any other value is written as
			// 0.
			out.writeShortValue(Boolean.TRUE.equals(value) ? 0xFFFF : 0, "short", "value");
			return;
		case VT_I4:
		case VT_UI4:
		case VT_INT:
		case 23:
		case VT_ERROR:
			// longValue keeps VT_ERROR codes above the int range, such as 0x80020004L, intact in
			// the 4 bytes.
			out.writeLongLogged(((Number) value).longValue(), "long", "value");
			return;
		case VT_R4:
			out.writeFloat(((Number) value).floatValue(), "float", "value");
			return;
		case VT_R8:
			out.writeDouble(((Number) value).doubleValue(), "double", "value");
			return;
		case VT_DATE:
			out.writeDate((java.util.Date) value, "value");
			return;
		case VT_I8:
		case 21:
			out.writeAlignedLongValue(((Number) value).longValue(), "hyper", "value");
			return;
		case VT_CY:
			// Currency is sent as an integer scaled by 10^4, e.g. 12.3456 becomes 123456;
			// longValue drops any digits beyond the fourth decimal.
			out.writeAlignedLongValue(((java.math.BigDecimal) value).movePointRight(4).longValue(), "hyper", "value");
			return;
		case VT_DECIMAL:
			out.writeDecimal((java.math.BigDecimal) value, "value");
			return;
		case VT_BSTR:
			if (value == null) {
				out.writeLongLogged(0, null, null);
				return;
			}
			out.writeLongLogged(REFERENT, null, null);
			out.writeBstr(value.toString(), "value");
			return;
		case VT_DISPATCH:
		case VT_UNKNOWN:
			if (value == null) {
				out.writeLongLogged(0, null, null);
				return;
			}
			// writeInterface writes the referent id itself, so none is written here.
			writeInterface(out, vt == VT_DISPATCH ? InterfaceIds.IID_IDISPATCH : InterfaceIds.IID_IUNKNOWN, value);
			return;
		case VT_VARIANT:
			// The nested Variant's constructor chooses the concrete vt from the value.
			new Variant("", VT_VARIANT, value).writeTo(out);
			return;
		default:
			throw new IOException(ErrorMessages.translate(ErrorMessages.VARIANT_NOT_SUPPORTED, Integer.toString(vt)));
		}
	}

	/** An interface pointer: referent id, then the MInterfacePointer (byte count, conformance, OBJREF). */
	private static void writeInterface(NdrWriter out, Uuid iid, Object value) throws IOException
	{
		// The OBJREF is written to a scratch writer first, so its byte count is known; the count
		// is written twice, as ulCntData and as the conformance, before the bytes.
		StdObjRef ref = ExportTable.marshal(value, iid, null);
		NdrWriter objref = out.newWriter();
		ref.write(objref, iid, true);
		byte[] b = objref.toByteArray();
		out.writeLongLogged(REFERENT, null, null);
		out.writeLongLogged(b.length, "long", "ulCntData");
		out.writeLongLogged(b.length, "long", "maxCount");
		out.writeBytes(b, 0, b.length, "abData");
	}

	/** Reads a wireVARIANT into this Variant. */
	void readFrom(NdrInputStream in) throws IOException
	{
		// Discards clSize and the reserved fields, keeping only vt and the arm.
		in.align(8);
		in.begin("VARIANT " + name);
		in.readLong("long", "clSize");
		in.readLong("long", "rpcReserved");
		vt = in.readUnsignedShort("short", "vt");
		in.readUnsignedShort(null, null);
		in.readUnsignedShort(null, null);
		in.readUnsignedShort(null, null);
		in.readLong("long", "switch");
		// vt may still carry the VT_ARRAY or VT_BYREF flags, which readArm tests first.
		value = readArm(in, vt);
		in.end();
	}

	private Object readArm(NdrInputStream in, int vt) throws IOException
	{
		if ((vt & VT_ARRAY) != 0)
			return in.readLong(null, null) == 0 ? null : readSafeArray(in, vt & ~(VT_ARRAY | VT_BYREF));
		if ((vt & VT_BYREF) != 0) {
			if (in.readLong(null, null) == 0)
				return null;
			int base = vt & ~VT_BYREF;
			if (base == VT_VARIANT) {
				// Only the inner value is returned, so the inner VARTYPE is lost and this Variant
				// keeps VT_BYREF | VT_VARIANT as its vt.
				Variant v = new Variant(name);
				v.readFrom(in);
				return v.getVARIANT();
			}
			return readArm(in, base);
		}
		switch (vt) {
		case VT_EMPTY:
		case VT_NULL:
			return null;
		case VT_I1:
			// VT_I1 is cast back to a signed byte, so 0xFF becomes -1; VT_UI1 is widened to Short
			// so 200 stays 200.
			return new Byte((byte) in.readUnsignedByte("byte", "value"));
		case VT_UI1:
			return new Short((short) in.readUnsignedByte("byte", "value"));
		case VT_I2:
			return new Short(in.readShort("short", "value"));
		case VT_UI2:
			return new Integer(in.readUnsignedShort("short", "value"));
		case VT_BOOL:
			// Any non-zero short counts as true, not only 0xFFFF.
			return Boolean.valueOf(in.readShort("short", "value") != 0);
		case VT_I4:
		case VT_INT:
			return new Integer(in.readInt("long", "value"));
		case VT_UI4:
		case 23:
			// Unsigned 4-byte values become Long so they stay positive, e.g. 0x80020004 reads as
			// 2147614724.
			return new Long(in.readUnsignedInt("long", "value"));
		case VT_ERROR:
			return new Long(in.readUnsignedInt("long", "value"));
		case VT_R4:
			return new Float(in.readFloat("float", "value"));
		case VT_R8:
			return new Double(in.readDouble("double", "value"));
		case VT_DATE:
			return in.readDate("value");
		case VT_I8:
		case 21:
			return new Long(in.readHyperAligned("hyper", "value"));
		case VT_CY:
			// Reverses the currency scaling: a raw 123456 reads as 12.3456.
			return java.math.BigDecimal.valueOf(in.readHyperAligned("hyper", "value"), 4);
		case VT_DECIMAL:
			return in.readDecimal("value");
		case VT_BSTR:
			return in.readLong(null, null) == 0 ? null : in.readBstr("value");
		case VT_DISPATCH:
		case VT_UNKNOWN: {
			if (in.readLong(null, null) == 0)
				return null;
			in.readLong("long", "ulCntData");   // the MInterfacePointer around the OBJREF, as writeInterface writes it
			in.readLong("long", "maxCount");
			StdObjRef ref = new StdObjRef(false, in);
			// A reference to an object exported from here resolves to that local object; any other
			// gets a proxy for the interface named in the OBJREF.
			Object local = ExportTable.resolve(ref);
			return local != null ? local : InterfaceDesc.createProxy(ref, ref.iid);
		}
		case VT_VARIANT: {
			Variant v = new Variant(name);
			v.readFrom(in);
			return v.getVARIANT();
		}
		default:
			throw new IOException(ErrorMessages.translate(ErrorMessages.VARIANT_NOT_SUPPORTED, Integer.toString(vt)));
		}
	}

	// ------------------------------------------------------------------ SAFEARRAY (one dimension)

	/** Writes this Variant's array as a SAFEARRAY (the pointer's referent). */
	void writeArray(NdrWriter out, String name) throws IOException
	{
		// Writes the same pointer and SAFEARRAY as the VT_ARRAY arm, taking the element type and
		// data from this Variant.
		if (value == null) {
			out.writeLongLogged(0, null, null);
			return;
		}
		out.writeLongLogged(REFERENT, null, null);
		writeSafeArray(out, vt & ~(VT_ARRAY | VT_BYREF), value);
	}

	/** Writes only the SAFEARRAY itself, without the pointer in front. */
	void writeArrayData(NdrWriter out, String name) throws IOException
	{
		// For callers that wrote the pointer themselves; value must be a non-null array, since
		// writeSafeArray calls getClass on it.
		writeSafeArray(out, vt & ~(VT_ARRAY | VT_BYREF), value);
	}

	/** Reads a SAFEARRAY of the given VARTYPE (the pointer already read). */
	Object readArray(NdrInputStream in, int vt) throws IOException
	{
		// Besides returning the array, readSafeArray also stores it in this Variant's value.
		return readSafeArray(in, vt & ~(VT_ARRAY | VT_BYREF));
	}

	private static int elementSize(int vt)
	{
		// Gives the cbElements value; every type not listed, BSTRs and interfaces included, counts
		// as 4 bytes.
		switch (vt) {
		case VT_I1: case VT_UI1: return 1;
		case VT_I2: case VT_UI2: case VT_BOOL: return 2;
		case VT_R8: case VT_DATE: case VT_I8: case VT_CY: case 21: return 8;
		case VT_VARIANT: return 16;
		case VT_DECIMAL: return 16;
		default: return 4;
		}
	}

	/** The SAFEARR union arm for elements of vt (SF_TYPE of MS-OAUT 2.2.30.10). */
	private static int sfType(int vt)
	{
		// Groups element types by wire size: VT_BOOL travels under VT_I2 and VT_DATE under VT_I8,
		// while pointer-like types keep their own arm.
		switch (vt) {
		case VT_BSTR: case VT_UNKNOWN: case VT_DISPATCH: case VT_VARIANT: return vt;
		case VT_I1: case VT_UI1: return VT_I1;
		case VT_I2: case VT_UI2: case VT_BOOL: return VT_I2;
		case VT_R8: case VT_DATE: case VT_I8: case VT_CY: case 21: return VT_I8;
		default: return VT_I4;
		}
	}

	private static void writeSafeArray(NdrWriter out, int vt, Object array) throws IOException
	{
		if (!array.getClass().isArray())
			throw new IOException(ErrorMessages.ATTEMPT_TO_CONSTRUCT_ARRAY_FROM_NON_ARRAY);
		int n = java.lang.reflect.Array.getLength(array);
		// Only the first element is checked for a nested array.
		if (vt == VT_VARIANT && n > 0 && java.lang.reflect.Array.get(array, 0) != null
			&& java.lang.reflect.Array.get(array, 0).getClass().isArray())
			throw new IOException(ErrorMessages.CANNOT_HANDLE_MULTI_DIMENTIONAL_ARRAYS);
		out.begin("SAFEARRAY");
		// Writes the conformance 1 (the dimension count), cDims 1, fFeatures 0, cbElements, cLocks
		// 0, sfType twice, Size and a data pointer. The bounds follow (n elements, lower bound 0),
		// then the conformance n and the elements; the data pointer is non-null even when n is 0.
		out.writeLongLogged(1, "long", "conformance");
		out.writeShortValue(1, "short", "cDims");
		out.writeShortValue(0, "short", "fFeatures");
		out.writeLongLogged(elementSize(vt), "long", "cbElements");
		out.writeLongLogged(0, "long", "cLocks");
		int sf = sfType(vt);
		out.writeLongLogged(sf, "long", "sfType");
		out.writeLongLogged(sf, "long", "switch");
		out.writeLongLogged(n, "long", "Size");
		out.writeLongLogged(REFERENT, null, null);
		out.writeLongLogged(n, "long", "cElements");
		out.writeLongLogged(0, "long", "lLbound");
		out.writeLongLogged(n, "long", "conformance");
		// The first pass writes fixed-size elements and nested VARIANTs inline, but only the
		// referent id of each BSTR or interface element.
		for (int i = 0; i < n; i++) {
			Object e = java.lang.reflect.Array.get(array, i);
			if (sf == VT_VARIANT)
				new Variant("", VT_VARIANT, e).writeTo(out);
			else if (sf == VT_BSTR || sf == VT_DISPATCH || sf == VT_UNKNOWN)
				out.writeLongLogged(e == null ? 0 : REFERENT, null, null);
			else
				writeArm(out, vt, e);
		}
		// The second pass writes the bodies of the non-null pointer elements in index order, which
		// is how the reader matches them to the ids.
		if (sf == VT_BSTR || sf == VT_DISPATCH || sf == VT_UNKNOWN)
			for (int i = 0; i < n; i++) {
				Object e = java.lang.reflect.Array.get(array, i);
				if (e == null)
					continue;
				if (sf == VT_BSTR)
					out.writeBstr(e.toString(), null);
				else {
					Uuid iid = sf == VT_DISPATCH ? InterfaceIds.IID_IDISPATCH : InterfaceIds.IID_IUNKNOWN;
					NdrWriter objref = out.newWriter();
					// Same MInterfacePointer as writeInterface but without a leading referent id,
					// since the first pass wrote it.
					ExportTable.marshal(e, iid, null).write(objref, iid, true);
					byte[] b = objref.toByteArray();
					out.writeLongLogged(b.length, "long", "ulCntData");
					out.writeLongLogged(b.length, "long", "maxCount");
					out.writeBytes(b, 0, b.length, "abData");
				}
			}
		out.end();
	}

	private Object readSafeArray(NdrInputStream in, int vt) throws IOException
	{
		in.begin("SAFEARRAY");
		in.readLong("long", "conformance");
		int dims = in.readUnsignedShort("short", "cDims");
		if (dims != 1)
			throw new IOException(ErrorMessages.CANNOT_HANDLE_MULTI_DIMENTIONAL_ARRAYS);
		in.readUnsignedShort("short", "fFeatures");
		in.readLong("long", "cbElements");
		in.readLong("long", "cLocks");
		// Only sf and Size drive the read; cbElements, cElements and lLbound are discarded, so
		// elements always land from index 0.
		int sf = in.readInt("long", "sfType");
		in.readLong("long", "switch");
		int n = in.readInt("long", "Size");
		long ptr = in.readLong(null, null);
		in.readLong("long", "cElements");
		in.readLong("long", "lLbound");
		Object[] out = new Object[n];
		// When the data pointer is 0, no element data is read.
		if (ptr != 0) {
			in.readLong("long", "conformance");
			// Records which pointer elements had a non-zero id, so the second loop reads bodies
			// for those alone, as the writer deferred them.
			boolean[] present = new boolean[n];
			for (int i = 0; i < n; i++) {
				if (sf == VT_VARIANT) {
					Variant v = new Variant(name);
					v.readFrom(in);
					out[i] = v.getVARIANT();
				} else if (sf == VT_BSTR || sf == VT_DISPATCH || sf == VT_UNKNOWN)
					present[i] = in.readLong(null, null) != 0;
				else
					out[i] = readArm(in, vt);
			}
			for (int i = 0; i < n; i++) {
				if (!present[i])
					continue;
				if (sf == VT_BSTR)
					out[i] = in.readBstr(null);
				else {
					// Skips the two lengths in front of the OBJREF.
					in.readLong(null, null);
					in.readLong(null, null);
					StdObjRef ref = new StdObjRef(false, in);
					Object local = ExportTable.resolve(ref);
					out[i] = local != null ? local : InterfaceDesc.createProxy(ref, ref.iid);
				}
			}
		}
		in.end();
		// Setting value here means readArray, and the VT_ARRAY path of readArm, also update this
		// Variant as a side effect.
		value = out;
		// Primitive element types come back as the matching Java array, e.g. VT_I4 gives int[].
		// VT_UI1 Shorts are narrowed to byte, so 200 becomes -56, and VT_UI2 Integers are narrowed
		// to char; all other types stay Object[].
		for (int i = 0; i < PRIMITIVES.length; i++)
			if (vt == PRIMITIVE_VTS[i]) {   // an array of a primitive type comes back as that Java array
				value = java.lang.reflect.Array.newInstance(PRIMITIVES[i], n);
				for (int j = 0; j < n; j++)
					java.lang.reflect.Array.set(value, j, vt == VT_UI1 ? new Byte(((Number) out[j]).byteValue())
						: vt == VT_UI2 ? new Character((char) ((Number) out[j]).intValue()) : out[j]);
			}
		return value;
	}

	public String toString()
	{
		return name + "(" + vt + ")=" + value;
	}
}
