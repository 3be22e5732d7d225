/*
 * Converts one interface member's arguments and results between Java objects and a marshalled byte
 * stream, in both directions. It builds a request from in-arguments, reads in-arguments on the
 * receiving side, writes out-arguments plus the return value, and reads out-arguments back into
 * one-element holder arrays. Values go in two passes switched by the shared firstPass flag: pass
 * one handles inline scalars and four-byte pointer ids, and pass two handles the referents in the
 * same order. On the reading side, ids from pass one queue in pointerIds and are popped
 * first-in-first-out in pass two, so the queue must be empty once a whole call is read.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Vector;

/**
 * firstPass, pointerIds, args and session are instance state changed by every read and write, so
 * two calls running at once on one instance would interleave them.
 */
public class Marshaller {
    /**
     * Parameter table and name of the member being marshalled; every read and write indexes its
     * params by argument position.
     */
    MemberDesc memberDesc;
    /**
     * Written into the request header by buildRequest; it stays null until setUuid is called,
     * because the constructors do not store their uuid argument here.
     */
    Uuid uuid;
    /**
     * Argument values indexed like memberDesc.params; an out parameter's entry is a one-element
     * array whose slot 0 carries the value.
     */
    Object[] args;
    /**
     * lcid and codePage are written as two unsigned shorts in the request header; buildRequest
     * throws while lcid is still 0.
     */
    int lcid = 0;
    int codePage = 0;
    static volatile int sequence;
    /**
     * Input stream for the current read, replaced at the start of readArguments and
     * readOutArguments.
     */
    NdrInputStream session;
    /**
     * Selects the pass: writeParam and readParam reset it to true, and writeValue, writeStruct,
     * unmarshalValue and readStruct branch on it.
     */
    boolean firstPass;
    /**
     * Pointer ids (Integer) read in pass one and removed from the front in pass two; an id of 0
     * means the referent is absent and nothing more is read for it.
     */
    Vector pointerIds = new Vector();
    /**
     * Class looked up lazily by readOutArguments and cached here, so the lookup runs only on first
     * need.
     */
    static Class variantEnumClass;

    /**
     * Looks the member description up by interface uuid and member id; the args array is kept as
     * passed, not copied.
     */
    Marshaller(Uuid uuid, int id, Object[] args) throws IOException, AutomationException {
        this.memberDesc = InterfaceDesc.getMemberDesc(uuid, id);
        this.args = args;
    }

    /**
     * args stays null here until readArguments allocates it.
     */
    Marshaller(MemberDesc desc) throws IOException, AutomationException {
        this.memberDesc = desc;
    }

    void setUuid(Uuid uuid) {
        this.uuid = uuid;
    }

    String getName() {
        return this.memberDesc.name;
    }

    void setLcidAndCodePage(int lcid, int codePage) {
        this.lcid = lcid;
        this.codePage = codePage;
    }

    /**
     * memberDesc stays null with this constructor, so it fits readStruct, which needs only
     * session, pointerIds and firstPass.
     */
    Marshaller(NdrInputStream in) {
        this.session = in;
    }

    /**
     * Allocates one slot fewer than there are parameters, leaving the last parameter (the return
     * slot) out. Example: 4 params give 3 args; if earlier args had 5 entries, the first 3 are
     * carried over. In-parameters are read in order; out-only ones get an empty holder without
     * touching the stream.
     */
    Object[] readArguments(NdrInputStream in) throws IOException {
        // Earlier values are kept so that hidden parameters, whose wire value is discarded below,
        // still keep what the caller had set.
        Object[] lastArgs = this.args;
        this.args = new Object[this.memberDesc.params.length - 1];
        if (lastArgs != null) {
            for (int i = 0; i < lastArgs.length && i < this.args.length; i++) {
                this.args[i] = lastArgs[i];
            }
        }
        this.session = in;
        // Holder arrays are created from these types' component types, so every out parameter's
        // declared type must be an array type; for a non-array type getComponentType returns null
        // and Array.newInstance throws NullPointerException.
        Class argTypes[] = this.memberDesc.paramTypes;
        // A reflected Java method, when present, takes precedence over the description's own
        // paramTypes.
        if (this.memberDesc.method != null) {
            argTypes = this.memberDesc.method.getParameterTypes();
        }
        for (int i2 = 0; i2 < this.args.length; i2++) {
            if (!this.memberDesc.params[i2].isIn()) {
                // out-only parameters only get an empty holder
                this.args[i2] = Array.newInstance(argTypes[i2].getComponentType(), 1);
                continue;
            }
            // The value is always consumed from the stream, even for hidden parameters, so the
            // stream position stays right for the next one.
            Object param = readParam(this.memberDesc.name, this.memberDesc.params[i2]);
            if (!this.memberDesc.params[i2].isHidden()) {
                // An in/out value goes into a fresh one-element holder, so the callee can replace
                // slot 0 and writeArgumentsAndReturn sends the new value back.
                if (this.memberDesc.params[i2].isOut()) {
                    this.args[i2] = Array.newInstance(argTypes[i2].getComponentType(), 1);
                    Array.set(this.args[i2], 0, param);
                } else {
                    this.args[i2] = param;
                }
            }
        }
        // Every pointer id queued in pass one must have been claimed by pass two; leftovers mean
        // the read and the layout disagree.
        if (this.pointerIds.isEmpty()) {
            return this.args;
        }
        throw new RuntimeException(ErrorMessages.UNCLAIMED_POINTER_IDS);
    }

    /**
     * Writes each out parameter from its holder in parameter order, then the return value. The
     * loop runs over args.length, which excludes the last parameter, so the return slot is only
     * handled below.
     */
    void writeArgumentsAndReturn(NdrWriter out, Object ret) throws IOException {
        out.reserve(8);
        for (int i2 = 0; i2 < this.args.length; i2++) {
            if (this.memberDesc.params[i2].isOut()) {
                writeParam(this.memberDesc.name, this.memberDesc.params[i2], this.args[i2], out);
            }
        }
        int ri = this.memberDesc.params.length - 1;
        // The return value is written only when the last parameter is flagged retval and its vt is
        // not 24.
        if (ri >= 0 && this.memberDesc.params[ri].isRetval() && this.memberDesc.params[ri].vt != 24) {
            // ret is wrapped in a one-element array to match the holder form that writeParam
            // unwraps for out parameters.
            writeParam(this.memberDesc.name, this.memberDesc.params[ri], new Object[]{ret}, out);
        }
    }

    /**
     * Builds the request: a header struct carrying lcid, codePage, zero words and the interface
     * uuid, then every in-parameter in order. setLcidAndCodePage (with a nonzero lcid) and setUuid
     * must be called first. args is indexed by parameter position, so it needs an entry at each
     * in-parameter's index.
     */
    NdrWriter buildRequest() throws IOException {
        NdrWriter out = new NdrWriter(true, null);
        if (this.lcid != 0) {
            out.reserve(40);
            out.setEnabled(true);
            out.beginStruct(new StringBuffer().append(this.memberDesc.name).append(decodeString("")).toString());
            out.beginStruct(decodeString(""));
            out.beginStruct(decodeString(""));
            out.writeUnsignedShort(this.lcid, decodeString(""), decodeString(""));
            out.writeUnsignedShort(this.codePage, decodeString(""), decodeString(""));
            out.endStruct();
            out.writeUnsignedInt(0L, decodeString(""), decodeString(""));
            out.writeUnsignedInt(0L, decodeString(""), decodeString(""));
            out.writeUuid(this.uuid, decodeString(""));
            out.writeUnsignedInt(0L, decodeString(""), decodeString(""));
            out.endStruct();
            // Only in-parameters are written; out-only slots contribute nothing to the request.
            for (int i = 0; i < this.memberDesc.params.length; i++) {
                if (this.memberDesc.params[i].isIn()) {
                    writeParam(this.memberDesc.name, this.memberDesc.params[i], this.args[i], out);
                }
            }
            return out;
        } else {
            throw new RuntimeException(ErrorMessages.COM_VERSION_NOT_INITIALIZED);
        }
    }

    /**
     * Writes one parameter in one of four layouts: a fixed array (align, then pass one over all
     * elements and pass two over all elements), a conformant array sized by another argument, a
     * plain value written twice, or an unsized array handed to Variant. Example: a fixed array of
     * 3 interface pointers writes three pointer ids, then three object references.
     */
    private void writeParam(String item, Param param, Object value, NdrWriter out) throws IOException {
        int i;
        this.firstPass = true;
        // Masking with -16385 clears bit 0x4000, so a type and its 0x4000-flagged form select the
        // same case.
        int vt = param.vt & -16385;
        // Out parameters arrive as holders; the value to send is slot 0.
        if (param.isOut()) {
            value = Array.get(value, 0);
        }
        // True for non-arrays and fixed-size arrays; the else branch handles arrays with no fixed
        // dimensions.
        if (!param.isArray() || param.fixedArrayDimensions != null) {
            if (param.isArray()) {
                out.align(alignmentOf(param));
                // Only the first dimension is used, so a fixed array is written as
                // one-dimensional.
                for (int i2 = 0; i2 < param.fixedArrayDimensions[0]; i2++) {
                    writeValue(param, Array.get(value, i2), new StringBuffer().append(item).append(decodeString("")).append(param.name).append("").append(i2).append("").toString(), out);
                }
                this.firstPass = false;
                for (i = 0; i < param.fixedArrayDimensions[0]; i++) {
                    writeValue(param, Array.get(value, i), new StringBuffer().append(item).append(decodeString("")).append(param.name).append("").append(i).append("").toString(), out);
                }
            } else if (param.arraySizeParamIndex != -1) {
                // The size argument may itself be an out parameter, in which case its count sits
                // in its holder. Example: size holder {5} gives 5 elements and a header of 5, 0,
                // 5.
                if (this.memberDesc.params[param.arraySizeParamIndex].isOut()) {
                    i = ((Number) Array.get(this.args[param.arraySizeParamIndex], 0)).intValue();
                } else {
                    i = ((Number) this.args[param.arraySizeParamIndex]).intValue();
                }
                // conformant varying array header: max count, offset, actual count
                out.writeUnsignedInt((long) i, decodeString(""), decodeString(""));
                out.writeUnsignedInt(0L, decodeString(""), decodeString(""));
                out.writeUnsignedInt((long) i, decodeString(""), decodeString(""));
                // A count of 1 with a non-array value lets a single object be sent where an array
                // is declared; it is written directly through both passes.
                if (i == 1) {
                    if (!value.getClass().isArray()) {
                        writeValue(param, value, new StringBuffer().append(item).append(decodeString("")).append(param.name).toString(), out);
                        this.firstPass = false;
                        writeValue(param, value, new StringBuffer().append(item).append(decodeString("")).append(param.name).toString(), out);
                        return;
                    }
                }
                for (int i3 = 0; i3 < i; i3++) {
                    writeValue(param, Array.get(value, i3), new StringBuffer().append(item).append(decodeString("")).append(param.name).append("").append(i3).append("").toString(), out);
                }
                this.firstPass = false;
                for (int i4 = 0; i4 < i; i4++) {
                    writeValue(param, Array.get(value, i4), new StringBuffer().append(item).append(decodeString("")).append(param.name).append("").append(i4).append("").toString(), out);
                }
            } else {
                writeValue(param, value, new StringBuffer().append(item).append(decodeString("")).append(param.name).toString(), out);
                this.firstPass = false;
                writeValue(param, value, new StringBuffer().append(item).append(decodeString("")).append(param.name).toString(), out);
            }
        } else {
            // Bit 0x2000 is added to vt and the whole value goes to Variant's array writer,
            // bypassing this method's two-pass logic.
            new Variant(param.name, vt | 8192, value).writeArray(out, param.name);
        }
    }

    /**
     * Mirrors writeParam on the reading side and returns the Java value for one parameter. Unsized
     * arrays are a four-byte presence word followed by Variant array data. Fixed arrays must be
     * one-dimensional. Conformant arrays carry a three-word header. Anything else is read by
     * unmarshalValue in pass one and completed in pass two.
     */
    private Object readParam(String item, Param param) throws IOException {
        this.firstPass = true;
        int vt = param.vt & -16385;
        if (param.isArray()) {
            if (param.fixedArrayDimensions == null) {
                // A zero presence word means no array follows: null is returned and nothing more
                // is consumed.
                if (this.session.readInt(new StringBuffer().append(param.name).append(decodeString("")).toString(), decodeString("")) != 0) {
                    return new Variant(param.name).readArray(this.session, param.vt);
                }
                return null;
            } else if (param.fixedArrayDimensions.length != 1) {
                throw new RuntimeException(ErrorMessages.CANNOT_HANDLE_MULTI_DIMENTIONAL_ARRAYS);
            } else {
                // The element type comes from param.field's declared array type, so this path
                // needs a parameter backed by a field.
                Object ret = Array.newInstance(param.field.getType().getComponentType(), param.fixedArrayDimensions[0]);
                this.session.align(alignmentOf(param));
                for (int i2 = 0; i2 < param.fixedArrayDimensions[0]; i2++) {
                    Object tmp = unmarshalValue(param, null, new StringBuffer().append(param.name).append("").append(i2).append("").toString());
                    // A null result (a pointer-bearing element in pass one) leaves the slot at its
                    // default instead of overwriting it.
                    if (tmp != null) {
                        Array.set(ret, i2, tmp);
                    }
                }
                for (int i3 = 0; i3 < param.fixedArrayDimensions[0]; i3++) {
                    Object tmp2 = unmarshalValue(param, Array.get(ret, i3), new StringBuffer().append(param.name).append("").append(i3).append("").toString());
                    if (tmp2 != null) {
                        Array.set(ret, i3, tmp2);
                    }
                }
                return ret;
            }
        } else if (param.arraySizeParamIndex != -1) {
            // The first two header words are read and ignored; only the third, the actual count,
            // sizes the result. Example: header 10, 0, 4 yields a 4-element array.
            this.session.readUnsignedInt(decodeString(""), decodeString(""));
            this.session.readUnsignedInt(decodeString(""), decodeString(""));
            long count = this.session.readUnsignedInt(decodeString(""), decodeString(""));
            // The count is range-checked while still a long, before the (int) cast below would
            // wrap a large value.
            if (count < 0 || count > Integer.MAX_VALUE) {
                throw new IOException(new StringBuffer().append("Invalid array count ").append(count).append(" for ").append(param.name).toString());
            }
            this.firstPass = true;
            // elements are collected as they arrive, so the array is only as large as the data actually read
            Vector elements = new Vector();
            for (int i = 0; i < count; i++) {
                elements.addElement(unmarshalValue(param, null, new StringBuffer().append(param.name).append("").append(i).append("").toString()));
            }
            // The result array's element type is param.assocClass, so every read element must be
            // assignable to it or Array.set throws.
            Object ret2 = Array.newInstance(param.assocClass, (int) count);
            for (int i = 0; i < count; i++) {
                Array.set(ret2, i, elements.elementAt(i));
            }
            this.firstPass = false;
            // Pass two visits elements in the same order as pass one, so each pointer-bearing
            // element pops the id it queued.
            for (int i4 = 0; i4 < count; i4++) {
                Array.set(ret2, i4, unmarshalValue(param, Array.get(ret2, i4), new StringBuffer().append(param.name).append("").append(i4).append("").toString()));
            }
            return ret2;
        } else {
            // The pass-one result feeds pass two: inline types come back unchanged, while pointer
            // types return null in pass one and get their referent read in pass two.
            Object ret3 = unmarshalValue(param, null, param.name);
            this.firstPass = false;
            return unmarshalValue(param, ret3, param.name);
        }
    }

    /**
     * Writes one value for the current pass. Pass one writes inline data and pointer ids; pass two
     * writes only referents (strings, object references, variants) and struct contents. For every
     * pointer id written in pass one, pass two must write the matching referent in the same order.
     */
    private void writeValue(Param param, Object value, String item, NdrWriter out) throws IOException {
        int vt = param.vt & -16385;
        Uuid iid = param.assocUuid;
        if (this.firstPass) {
            // first pass: inline values and pointer ids; referents follow on the second pass
            Number number;
            // Non-numeric values fall back so the numeric cases still work: a Character becomes
            // its code as a Short, and anything else (including null) becomes 0. Example: 'A' with
            // vt 3 writes 65; null with vt 3 writes 0.
            if (value instanceof Number) {
                number = (Number) value;
            } else {
                number = null;
            }
            if (number == null) {
                if (value instanceof Character) {
                    number = new Short((short) ((int) ((Character) value).charValue()));
                } else {
                    number = new Long(0L);
                }
            }
            switch (vt) {
                case 2:
                case 18:
                    out.writeShort(number.shortValue(), item, decodeString(""));
                    return;
                case 3:
                case 19:
                case 22:
                case 23:
                case 24:
                    out.writeInt(number.intValue(), item, decodeString(""));
                    return;
                case 4:
                    out.writeFloat(number.floatValue(), item, decodeString(""));
                    return;
                case 5:
                    out.writeDouble(number.doubleValue(), item, decodeString(""));
                    return;
                case 6:
                case 20:
                case 21:
                    out.writeHyper(number.longValue(), item, decodeString(""));
                    return;
                case 7:
                    out.writeDate((Date) value, item);
                    return;
                case 8:
                case 12:
                    out.align(4);
                    String marker = decodeString("");
                    if (marker.length() == 0)   // the marker's text is stripped: a referent id takes its four bytes
                        out.writeUnsignedInt(out.nextPointerId(), decodeString(""), decodeString(""));
                    else
                        out.writeAnsiString(marker, decodeString(""));
                    return;
                case 9:
                case 13:
                    // A null object writes pointer id 0, and pass two then writes nothing for it;
                    // otherwise a fresh id is taken from the writer.
                    out.align(4);
                    out.writeUnsignedInt(value == null ? 0L : out.nextPointerId(), decodeString(""), decodeString(""));
                    return;
                case 10:
                case 25:
                    out.writeUnsignedInt(number.longValue(), item, decodeString(""));
                    return;
                case 11:
                    if (value != null) {
                        // true is sent as -1 (all bits set) and false as 0; a null value is sent
                        // as -1.
                        out.writeShort(((Boolean) value).booleanValue() ? -1 : 0, item, decodeString(""));
                        return;
                    } else {
                        out.writeShort(-1, item, decodeString(""));
                        return;
                    }
                case 14:
                    out.writeDecimal((BigDecimal) value, item);
                    return;
                case 16:
                case 17:
                    out.writeByte(number.byteValue(), item, decodeString(""));
                    return;
                case 29:
                    // assocKind 1 is written inline as a struct; other kinds get a pointer id,
                    // with the object itself following in pass two.
                    if (param.assocKind == 1) {
                        writeStruct(value, out);
                        return;
                    }
                    out.align(4);
                    out.writeUnsignedInt(value == null ? 0L : out.nextPointerId(), decodeString(""), decodeString(""));
                    return;
                case 30:
                    // A null string is sent as an empty one. The length goes out as both the
                    // maximum and the actual count, with offset 0, followed by the characters;
                    // unmarshalValue case 30 reads the same three words and strips one trailing
                    // NUL.
                    String str = (String) value;
                    if (str == null) {
                        str = "";
                    }
                    if (str.length() == 0 || str.charAt(str.length() - 1) != 0) {
                        str = new StringBuffer().append(str).append("").toString();
                    }
                    out.writeUnsignedInt((long) str.length(), decodeString(""), decodeString(""));
                    out.writeUnsignedInt(0L, decodeString(""), decodeString(""));
                    out.writeUnsignedInt((long) str.length(), decodeString(""), decodeString(""));
                    out.writeAnsiString(str, item);
                    return;
                case 31:
                    // Same layout as the case above, but the characters are written through
                    // writeWideString.
                    String str2 = (String) value;
                    if (str2 == null) {
                        str2 = "";
                    }
                    if (str2.length() == 0 || str2.charAt(str2.length() - 1) != 0) {
                        str2 = new StringBuffer().append(str2).append("").toString();
                    }
                    out.writeUnsignedInt((long) str2.length(), decodeString(""), decodeString(""));
                    out.writeUnsignedInt(0L, decodeString(""), decodeString(""));
                    out.writeUnsignedInt((long) str2.length(), decodeString(""), decodeString(""));
                    out.writeWideString(str2, item);
                    return;
                case 36:
                    writeStruct(value, out);
                    return;
                default:
                    // Any vt without a case aborts the write; the item label and the numeric vt go
                    // into the message.
                    throw new RuntimeException(ErrorMessages.translate(ErrorMessages.CANNOT_HANDLE_COM_TYPE, item, Integer.toString(vt)));
            }
        } else {
            // Inline types fall to default and write nothing here, since pass one already wrote
            // them in full.
            int vt2 = vt;
            switch (vt2) {
                case 8:
                    out.writeBstr((String) value, item);
                    return;
                case 9:
                    if (value != null) {
                        // When the parameter names no interface id, the IDispatch id is used. The
                        // object is registered through ExportTable, and the reference it returns
                        // is written.
                        Uuid id = iid == null ? InterfaceIds.IID_IDISPATCH : iid;
                        ExportTable.marshal(value, id, null).write(out, id, true);   // the OBJREF the reader reads
                        return;
                    }
                    return;
                case 12:
                    // a missing VARIANT is sent as VT_ERROR with DISP_E_PARAMNOTFOUND
                    Variant accessor = value == null ? new Variant(item, 10, 2147614724L) : new Variant(item, 12, value);
                    // The variant body is aligned to 8 bytes before it is written; the reader
                    // aligns the same way in unmarshalValue.
                    out.align(8);
                    accessor.writeVariant(out);
                    return;
                case 13:
                    if (value != null) {
                        // Same as case 9, but with the IUnknown id as the default.
                        Uuid id2 = iid == null ? InterfaceIds.IID_IUNKNOWN : iid;
                        ExportTable.marshal(value, id2, null).write(out, id2, true);
                        return;
                    }
                    return;
                case 36:
                    // Structs are visited again so that their pointer-bearing fields can write
                    // their referents.
                    writeStruct(value, out);
                    return;
                case 29:
                    if (param.assocKind == 1) {
                        writeStruct(value, out);
                        return;
                    }
                    if (value != null) {
                        // Other kinds use the parameter's own assocUuid, with no default id,
                        // unlike cases 9 and 13.
                        ExportTable.marshal(value, iid, null).write(out, iid, true);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Writes a struct from its field table, looked up by the value's runtime class, and is called
     * once per pass. Pass one aligns the struct and writes its inline fields and ids; pass two
     * writes the referents. value must be non-null, since getClass on null throws
     * NullPointerException.
     */
    void writeStruct(Object value, NdrWriter out) throws IOException {
        StructDesc desc = StructDesc.forClass(value.getClass());
        Param params[] = desc.fields;
        if (params != null) {
            // Alignment happens only in pass one, where the struct's inline data begins.
            if (this.firstPass) {
                out.align(desc.alignment());
            }
            out.beginStruct(new StringBuffer().append(decodeString("")).append(desc.name).toString());
            for (int i2 = 0; i2 < params.length; i2++) {
                Object fieldVal = null;
                try {
                    fieldVal = params[i2].field.get(value);
                    int vt = params[i2].vt & -16385;
                    if (params[i2].isArray()) {
                        if (params[i2].fixedArrayDimensions == null) {
                            if (this.firstPass) {
                                out.align(4);
                                out.writeAnsiString(decodeString(""), decodeString(""));
                            } else {
                                // Pass two writes the array data into a separate writer from
                                // out.newWriter(), then copies its bytes into out at a four-byte
                                // boundary.
                                Variant var = new Variant(params[i2].name, vt | 8192, fieldVal);
                                NdrWriter mini = out.newWriter();
                                var.writeArrayData(mini, params[i2].name);
                                out.align(4);
                                byte[] buf = mini.toByteArray();
                                out.writeBytes(buf, 0, buf.length, decodeString(""));
                            }
                        } else if (this.firstPass) {
                            out.align(alignmentOf(params[i2]));
                            for (int i3 = 0; i3 < params[i2].fixedArrayDimensions[0]; i3++) {
                                writeValue(params[i2], Array.get(fieldVal, i3), params[i2].name, out);
                            }
                        } else {
                            for (int i4 = 0; i4 < params[i2].fixedArrayDimensions[0]; i4++) {
                                writeValue(params[i2], Array.get(fieldVal, i4), new StringBuffer().append(params[i2].name).append("").append(i4).append("").toString(), out);
                            }
                        }
                    } else {
                        writeValue(params[i2], fieldVal, params[i2].name, out);
                    }
                } catch (IllegalAccessException e) {
                    Log.logNotice(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_GET_FIELD, e, params[i2].field));
                    throw new RuntimeException(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_GET_FIELD, e, params[i2].field));
                }
            }
            out.endStruct();
        } else {
            throw new RuntimeException(ErrorMessages.translate(ErrorMessages.DO_NOT_KNOW_HOW_TO_MARSHAL, desc));
        }
    }

    /**
     * Reads every out parameter, including the last one, and stores each value in slot 0 of its
     * holder. args is indexed by every parameter position, so it needs an entry for each out
     * parameter. A null holder is replaced by a new Object[1].
     */
    void readOutArguments(NdrInputStream in) throws IOException {
        this.session = in;
        for (int i3 = 0; i3 < this.memberDesc.params.length; i3++) {
            if (this.memberDesc.params[i3].isOut()) {
                Object obj = readParam(this.memberDesc.name, this.memberDesc.params[i3]);
                try {
                    if (this.args[i3] == null) {
                        Object[] objArr = {null};
                        this.args[i3] = objArr;
                    }
                    Array.set(this.args[i3], 0, obj);
                } catch (IllegalArgumentException e) {
                    Class class$ = variantEnumClass;
                    if (class$ == null) {
                        class$ = classForName(decodeString(""));
                        variantEnumClass = class$;
                    }
                    // A holder of exactly the cached class receives the value wrapped in a
                    // VariantEnumeration.
                    if (this.args[i3].getClass() == class$) {
                        Array.set(this.args[i3], 0, new VariantEnumeration(obj));
                    } else {
                        // For a holder of arrays, an array value is coerced to the inner element
                        // type. Example: an int[][] holder gives template int[], and the value is
                        // coerced to int elements. Non-array cases fail with the value, holder and
                        // parameter in the message.
                        Class template = this.args[i3].getClass().getComponentType();
                        if (!template.isArray() || !obj.getClass().isArray()) {
                            Object[] objArr2 = new Object[3];
                            objArr2[0] = obj;
                            objArr2[1] = this.args[i3];
                            objArr2[2] = this.memberDesc.params[i3];
                            throw new RuntimeException(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_SET_VALUE, objArr2));
                        }
                        try {
                            Array.set(this.args[i3], 0, Variant.coerceArray(obj, template.getComponentType()));
                        } catch (Throwable th) {
                            Object[] objArr3 = new Object[3];
                            objArr3[0] = obj;
                            objArr3[1] = this.args[i3];
                            objArr3[2] = this.memberDesc.params[i3];
                            throw new RuntimeException(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_SET_VALUE, objArr3));
                        }
                    }
                }
            }
        }
        // Every queued pointer id must be consumed; the message lists the ids left over.
        if (!this.pointerIds.isEmpty()) {
            throw new RuntimeException(ErrorMessages.translate(ErrorMessages.UNCLAIMED_POINTER_IDS, this.pointerIds));
        }
    }

    Marshaller() {
    }

    /**
     * Reads a struct of clazz in the current pass. In pass one it aligns, creates the instance
     * through its no-arg constructor, fills the inline fields and queues pointer ids. Pass two
     * must receive that same instance and fills in the referents. Fields are visited in the same
     * order in both passes, which keeps pointerIds matched.
     */
    Object readStruct(Class clazz, Object obj) throws IOException {
        Object struct;
        StructDesc desc = StructDesc.forClass(clazz);
        Param params[] = desc.fields;
        if (params != null) {
            if (this.firstPass) {
                this.session.align(desc.alignment());
            }
            this.session.beginStruct(new StringBuffer().append(decodeString("")).append(desc.name).append(decodeString("")).append(this.firstPass).toString());
            // In pass two a null instance is an error, since referents can only complete an object
            // that pass one created.
            if (obj == null) {
                if (this.firstPass) {
                    try {
                        struct = (Object) clazz.newInstance();
                    } catch (InstantiationException e) {
                        Log.logNotice(ErrorMessages.translate(ErrorMessages.CREATE_INSTANCE_EXCEPTION, e, clazz));
                        throw new RuntimeException(ErrorMessages.translate(ErrorMessages.CREATE_INSTANCE_EXCEPTION, e, clazz));
                    } catch (IllegalAccessException e2) {
                        Log.logNotice(ErrorMessages.translate(ErrorMessages.CREATE_INSTANCE_EXCEPTION, e2, clazz));
                        throw new RuntimeException(ErrorMessages.translate(ErrorMessages.CREATE_INSTANCE_EXCEPTION, e2, clazz));
                    }
                } else {
                    throw new RuntimeException(ErrorMessages.STRUCTURE_NULL_ON_SECOND_PASS);
                }
            } else {
                struct = obj;
            }
            for (int i = 0; i < params.length; i++) {
                Object value = null;
                if (params[i].isArray()) {
                    if (params[i].fixedArrayDimensions != null) {
                        if (params[i].fixedArrayDimensions.length != 1) {
                            throw new RuntimeException(ErrorMessages.CANNOT_HANDLE_MULTI_DIMENTIONAL_ARRAYS);
                        } else if (this.firstPass) {
                            // Pass one allocates a fresh array of the declared length; pass two
                            // reuses the array already stored in the field.
                            value = Array.newInstance(params[i].field.getType().getComponentType(), params[i].fixedArrayDimensions[0]);
                        } else {
                            try {
                                value = params[i].field.get(struct);
                                if (value == null) {
                                    Log.logNotice(ErrorMessages.translate(ErrorMessages.INTERNAL_ERROR_ON, struct));
                                }
                            } catch (IllegalAccessException e3) {
                                Log.logNotice(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_GET_FIELD, e3, params[i].field));
                                throw new RuntimeException(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_GET_FIELD, e3, params[i].field));
                            }
                        }
                        if (this.firstPass) {
                            this.session.align(alignmentOf(params[i]));
                        }
                        for (int i2 = 0; i2 < params[i].fixedArrayDimensions[0]; i2++) {
                            Object current = null;
                            if (!this.firstPass) {
                                current = Array.get(value, i2);
                            }
                            // In pass two, each element's current value goes to unmarshalValue,
                            // which returns it unchanged or reads its referent; null results never
                            // overwrite.
                            Object tmp = unmarshalValue(params[i], current, new StringBuffer().append(params[i].name).append("").append(i2).append("").toString());
                            if (tmp != null) {
                                Array.set(value, i2, tmp);
                            }
                        }
                    } else if (this.firstPass) {
                        // In pass one, an unsized array field contributes only a four-byte id to
                        // the queue.
                        int corbaObj = this.session.readInt(new StringBuffer().append(params[i].name).append(decodeString("")).toString(), decodeString(""));
                        this.pointerIds.addElement(new Integer(corbaObj));
                    } else {
                        // Pass two pops the oldest id; a nonzero id means Variant array data
                        // follows, while 0 leaves value null so the field is not touched.
                        int ptrId = ((Integer) this.pointerIds.firstElement()).intValue();
                        this.pointerIds.removeElementAt(0);
                        if (ptrId != 0) {
                            value = new Variant(params[i].name).readArray(this.session, params[i].vt);
                        }
                    }
                } else {
                    // In pass two the field's current value is passed in, so inline fields return
                    // it unchanged and pointer fields get their referent.
                    if (!this.firstPass) {
                        try {
                            value = params[i].field.get(struct);
                        } catch (IllegalAccessException e4) {
                            Log.logNotice(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_GET_FIELD, e4, params[i].field));
                            throw new RuntimeException(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_GET_FIELD, e4, params[i].field));
                        }
                    }
                    value = unmarshalParam(params[i], value);
                }
                // Null results never overwrite a field, so a pointer field keeps its default after
                // pass one and is set only when pass two reads a referent.
                if (value != null) {
                    try {
                        params[i].field.set(struct, value);
                    } catch (IllegalAccessException e5) {
                        Log.logNotice(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_SET_FIELD, e5, params[i].field));
                        throw new RuntimeException(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_SET_FIELD, e5, params[i].field));
                    }
                }
            }
            this.session.endStruct();
            return struct;
        }
        throw new RuntimeException(ErrorMessages.translate(ErrorMessages.DO_NOT_KNOW_HOW_TO_MARSHAL, clazz));
    }

    private Object unmarshalParam(Param param, Object obj) throws IOException {
        return unmarshalValue(param, obj, param.name);
    }

    /**
     * Reads one value for the current pass. Pass one returns inline values, recurses into structs,
     * and for pointer types queues the id and returns null. Pass two returns obj for inline types,
     * recurses into structs, and for pointer types pops an id: 0 gives null, and any other id
     * reads the referent chosen by vt.
     */
    private Object unmarshalValue(Param param, Object obj, String str) throws IOException {
        int vt = param.vt & -16385;
        if (this.firstPass) {
            switch (vt) {
                case 2:
                case 18:
                    return new Short(this.session.readShort(decodeString(""), str));
                case 3:
                case 19:
                case 22:
                case 23:
                    return new Integer(this.session.readInt(decodeString(""), str));
                case 4:
                    return new Float(this.session.readFloat(decodeString(""), str));
                case 5:
                    return new Double(this.session.readDouble(decodeString(""), str));
                case 6:
                case 20:
                case 21:
                    return new Long(this.session.readHyper(decodeString(""), str));
                case 7:
                    return this.session.readDate(str);
                case 8:
                case 9:
                case 12:
                case 13:
                    // only the pointer id here; the referent is read on the second pass
                    break;
                case 10:
                case 25:
                    return new Long(this.session.readUnsignedInt(str, decodeString("")));
                case 11:
                    // Any nonzero short reads as true, which matches the -1/0 that writeValue
                    // sends.
                    return new Boolean(this.session.readShort(str, decodeString("")) != 0);
                case 14:
                    return this.session.readDecimal(str);
                case 16:
                case 17:
                    return new Byte((byte) this.session.readByte(decodeString(""), str));
                case 29: {
                    // Kinds 3, 4 and 5 are object references and queue an id; kind 1 is an inline
                    // struct; any other kind throws.
                    if (param.assocKind != 4 && param.assocKind != 3 && param.assocKind != 5) {
                        if (param.assocKind == 1) {
                            return readStruct(param.assocClass, obj);
                        }
                        throw new RuntimeException(ErrorMessages.translate(ErrorMessages.TKIND_NOT_SUPPORTED, Integer.toString(param.assocKind), param));
                    }
                    int corbaObj = this.session.readInt(new StringBuffer().append(str).append(decodeString("")).toString(), decodeString(""));
                    this.pointerIds.addElement(new Integer(corbaObj));
                    return null;
                }
                case 30: {
                    // The string length comes from the first header word; the other two words are
                    // read and ignored. One trailing NUL is removed. Example: a length of 4 whose
                    // last character is NUL gives a 3-character string.
                    int length = (int) this.session.readUnsignedInt(decodeString(""), decodeString(""));
                    this.session.readUnsignedInt(decodeString(""), decodeString(""));
                    this.session.readUnsignedInt(decodeString(""), decodeString(""));
                    String s1 = this.session.readAnsiString(length, str);
                    if (length != 0 && s1.charAt(length - 1) == '\0') {
                        s1 = s1.substring(0, length - 1);
                    }
                    return s1;
                }
                case 31: {
                    int length = (int) this.session.readUnsignedInt(decodeString(""), decodeString(""));
                    this.session.readUnsignedInt(decodeString(""), decodeString(""));
                    this.session.readUnsignedInt(decodeString(""), decodeString(""));
                    String s1 = this.session.readWideString(str, length);
                    if (length != 0 && s1.charAt(length - 1) == '\0') {
                        s1 = s1.substring(0, length - 1);
                    }
                    return s1;
                }
                case 36:
                    return readStruct(param.assocClass, obj);
                default:
                    throw new RuntimeException(ErrorMessages.translate(ErrorMessages.CANNOT_HANDLE_COM_TYPE, str, Integer.toString(vt)));
            }
            int corbaObj = this.session.readInt(new StringBuffer().append(str).append(decodeString("")).toString(), decodeString(""));
            this.pointerIds.addElement(new Integer(corbaObj));
            return null;
        } else {
            // These types were complete after pass one, so obj is returned as is.
            switch (vt) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 10:
                case 11:
                case 14:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 25:
                case 30:
                case 31:
                    return obj;
                case 36:
                    return readStruct(param.assocClass, obj);
                default:
                    if (vt == 29 && param.assocKind == 1) {
                        // a record passed by value has no pointer id
                        return readStruct(param.assocClass, obj);
                    }
                    // The oldest queued id is removed; an empty queue makes firstElement throw
                    // NoSuchElementException.
                    int ptrId = ((Integer) this.pointerIds.firstElement()).intValue();
                    this.pointerIds.removeElementAt(0);
                    if (ptrId != 0) {
                        switch (vt) {
                            case 8:
                                return this.session.readBstr(str);
                            case 9:
                            case 13: {
                                // An object reference that resolves to an object exported from
                                // this JVM returns that object; otherwise a proxy is built for the
                                // reference's own interface id.
                                StdObjRef objRef = new StdObjRef(false, this.session);
                                Object object = ExportTable.resolve(objRef);
                                return object == null ? InterfaceDesc.createProxy(objRef, objRef.iid) : object;
                            }
                            case 12:
                                Variant variant = new Variant(str);
                                // Aligns to 8 to match writeValue, then returns the variant's
                                // value via getVARIANT.
                                this.session.align(8);
                                variant.readVariant(this.session);
                                return variant.getVARIANT();
                            case 29: {
                                if (param.assocKind != 4 && param.assocKind != 3 && param.assocKind != 5) {
                                    throw new RuntimeException(ErrorMessages.translate(ErrorMessages.TKIND_NOT_SUPPORTED, Integer.toString(param.assocKind), param));
                                }
                                StdObjRef objRef = new StdObjRef(false, this.session);
                                Object object = ExportTable.resolve(objRef);
                                // A local object is returned directly only when no Java type is
                                // required or servesJavaType accepts it. Otherwise the reference
                                // is wrapped by the parameter, or, with no assocClass, proxied by
                                // assocUuid.
                                if (object != null && (param.assocClass == null || servesJavaType(param.assocClass, object))) {
                                    return object;
                                }
                                if (param.assocClass != null) {
                                    return param.wrap(objRef);
                                }
                                return InterfaceDesc.createProxy(objRef, param.assocUuid);
                            }
                            default:
                                throw new RuntimeException(ErrorMessages.translate(ErrorMessages.CANNOT_HANDLE_COM_TYPE, str, Integer.toString(vt)));
                        }
                    } else {
                        return null;
                    }
            }
        }
    }

    /**
     * Returns the byte alignment for a parameter's vt, with bit 0x4000 cleared. Case 29 falls
     * through to 36, so every 29 gets 4 whatever its kind. An unknown vt is logged and returns 0.
     * Example: vt 5 gives 8, and 0x4003 gives 4, like vt 3.
     */
    static int alignmentOf(Param param) {
        switch (param.vt & -16385) {
            case 2:
            case 11:
            case 18:
                return 2;
            case 3:
            case 4:
            case 8:
            case 9:
            case 10:
            case 13:
            case 19:
            case 22:
            case 23:
            case 25:
                return 4;
            case 5:
            case 6:
            case 7:
            case 12:
            case 20:
            case 21:
                return 8;
            case 16:
            case 17:
                return 1;
            case 29:
                if (param.assocKind == 4 || param.assocKind == 3 || param.assocKind == 5) {
                    return 4;
                }
            case 36:
                return 4;
            default:
                Log.logNotice(ErrorMessages.translate(ErrorMessages.UNKNOWN_ALIGNMENT_FOR, param));
                return 0;
        }
    }

    /** Whether an object of this JVM can stand where the proxy class is expected: it is one, or it
     *  implements the proxy class's own Java interface (otherwise the proxy wraps its reference). */
    private static boolean servesJavaType(Class proxyClass, Object object) {
        if (proxyClass.isInstance(object))
            return true;
        // getInterfaces lists only the interfaces the proxy class declares itself, not those of
        // its superclasses.
        Class[] ifs = proxyClass.getInterfaces();
        for (int i = 0; i < ifs.length; i++)
            if (!ifs[i].getName().startsWith("java.") && ifs[i] != RemoteObjRef.class && ifs[i].isInstance(object))
                return true;
        return false;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError with the same message, so
     * callers need no checked handler.
     */
    static Class classForName(String cls) {
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // XOR-decodes a literal with a key that repeats every five characters
    private static String decodeString(String str) {
        // Works on the copy returned by toCharArray. Each character depends only on itself and its
        // position, and XOR with the same key twice restores it, so applying the method twice
        // returns the input.
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            int key;
            // Positions 0, 5, 10 and so on take the default branch's key.
            switch (i % 5) {
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 5;
                    break;
                case 4:
                    key = 65;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        return new String(chars);
    }
}
