/*
 * Reads NDR-encoded integers, floating-point values, decimals, dates and several string layouts
 * from a wrapped InputStream, counting consumed bytes in the inherited position field. When
 * alignEnabled is set, each fixed-size read first calls alignTo, which skips padding until
 * position is a multiple of the value's size. Values must therefore be read in exact wire order,
 * and every byte taken from input must be counted. Multi-byte integers are assembled according to
 * littleEndian, and Dispatch.swapOrder reverses the little-endian assembly. Composite reads such
 * as readHyper, readDecimal, readText and readBstr are built from the primitive reads and share
 * their alignment, position and tracing.
 */
package com.lantelio.jintegra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UTFDataFormatException;
import java.math.BigDecimal;
import java.util.Date;

final class NdrInputStream extends NDRStream {
    /**
     * Set only by the four-argument constructor and returned by getName; otherwise null.
     */
    String name;
    /**
     * Supplies the bytes for every read except readUTF, which uses its own DataInput; each byte
     * taken here must be added to position so alignment stays correct.
     */
    private InputStream input;

    String getName() {
        return name;
    }

    /**
     * Builds a second reader over an in-memory buffer with the same byte order, trace stream and
     * context reference, so a nested block of bytes decodes with the same settings.
     */
    NdrInputStream createReader(byte[] buf) {
        ByteArrayInputStream stream = new ByteArrayInputStream(buf);
        NdrInputStream ret = new NdrInputStream(littleEndian, stream, traceStream);
        ret.context = context;
        return ret;
    }

    NdrInputStream(boolean littleEndian, InputStream in, PrintStream printer) {
        super(littleEndian, printer);

        this.input = in;
        this.littleEndian = littleEndian;
    }

    NdrInputStream(boolean littleEndian, InputStream in, PrintStream printer, String name) {
        super(littleEndian, printer);

        this.input = in;
        this.littleEndian = littleEndian;
        this.name = name;
    }

    // pass thru methods
    final int available() throws IOException {
        return this.input.available();
    }

    // helper methods
    final void alignTo(int base) throws IOException {
        // Padding is computed from the bytes consumed so far. With position 5 and base 4,
        // misaligned is 1, so 3 bytes are read and discarded and position becomes 8. An already
        // aligned position skips nothing. The skipped bytes go through readBytes so they are
        // counted.
        int misaligned = position % base;
        int skip;

        if (misaligned != 0)
            if ((skip = base - misaligned) != 0)
                readBytes(new byte[skip], xorDecode(""));
    }

    final void align(int base) throws IOException {
        alignTo(base);
    }

    /**
     * Aligns to 4 when enabled, then the Uuid constructor pulls its fields from this stream, so
     * those reads also advance position.
     */
    Uuid readUuid(String x, String y) throws IOException {
        if (alignEnabled)
            alignTo(4);

        Uuid uuid = new Uuid(this);

        if (tracing) {
            trace(x, y, uuid.toString());
        }

        return uuid;
    }

    /**
     * Aligns to 8 when enabled, then reads 16 bytes: a 2-byte reserved field, a scale byte, a sign
     * byte, a 4-byte high part and an 8-byte low part. Starting at position 0, the first four
     * reads end at 8, so the alignTo(8) inside readHyperAligned skips nothing. toBigDecimal
     * combines the parts.
     */
    BigDecimal readDecimal(String variable) throws IOException {
        traceBegin(xorDecode("") + variable);

        // Align
        if (alignEnabled)
            alignTo(8);

        // Parse
        short wReserved = readShort(xorDecode(""), xorDecode(""));
        // readByte sign-extends, so a byte of 0x80 or above arrives here negative.
        int scale = readByte(xorDecode(""), xorDecode(""));
        int sign = readByte(xorDecode(""), xorDecode(""));
        long Hi32 = readLong(xorDecode(""), xorDecode(""));
        long Lo64 = readHyperAligned(xorDecode(""), xorDecode(""));

        traceEnd(); // end

        return toBigDecimal(scale, sign, Hi32, Lo64);
    }

    /**
     * Reads exactly len bytes through a buffer of at most 8192 bytes, so len 20000 is read as
     * 8192, 8192 and 3616. The bytes are decoded with the platform default charset, and len 0
     * returns an empty string.
     */
    String readBytesAsString(int len, String display) throws IOException {
        byte[] chunk = new byte[Math.min(len, 8192)];
        ByteArrayOutputStream collected = new ByteArrayOutputStream(chunk.length);
        int remaining = len;

        while (remaining > 0) {
            int n = Math.min(remaining, chunk.length);
            // A null display suppresses the per-chunk byte trace, so only the decoded string is
            // traced below.
            readBytesRange(chunk, 0, n, null);
            collected.write(chunk, 0, n);
            remaining -= n;
        }

        String s = new String(collected.toByteArray());

        if (tracing) {
            trace(xorDecode(""), display, s);
        }

        return s;
    }

    final void readBytes(byte[] b, String display) throws IOException {
        readBytesRange(b, 0, b.length, display);
    }

    /**
     * Loops because InputStream.read may return fewer bytes than requested. A -1 before len bytes
     * arrive raises EOFException, and position grows by len only after all the bytes are in.
     */
    final void readBytesRange(byte[] b, int off, int len, String display) throws IOException {
        int n = 0;

        do {
            int count = input.read(b, off + n, len - n);
            if (count < 0)
                throw new EOFException();
            n += count;
        } while (n < len);

        position += len;

        if (tracing) {
            if (display != null) {
                byte[] b2 = new byte[len];

                System.arraycopy(b, off, b2, 0, len);

                trace(xorDecode(""), display, b2);
            }
        }
    }

    /**
     * Aligns to 2 when enabled, consumes one byte and treats any nonzero value as true.
     */
    final boolean readBoolean() throws IOException {
        if (alignEnabled)
            alignTo(2);

        int ch = input.read();
        if (ch < 0)
            throw new EOFException();
        position++;
        return (ch != 0);
    }

    /**
     * The shifted bytes occupy separate bits, so joining them with addition equals OR, and a top
     * byte of 0x80 or more yields a negative int. Little-endian bytes 01 02 03 04 give 0x04030201,
     * or 0x01020304 when Dispatch.swapOrder is set.
     */
    final int readInt(String x, String y) throws IOException {
        if (alignEnabled)
            alignTo(4);

        int ch1 = input.read();
        int ch2 = input.read();
        int ch3 = input.read();
        int ch4 = input.read();
        if ((ch1 | ch2 | ch3 | ch4) < 0)
            throw new EOFException();
        int value = 0;

        if (littleEndian) {
            value = ((ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0));
            if (Dispatch.swapOrder)
                value = ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0));
        } else
            value = ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0));

        position += 4;

        trace(x, y, value);

        return value;
    }

    /**
     * The (short) cast keeps the sign, so bytes FF FF give -1, whereas readUnsignedShort returns
     * 65535 for the same bytes.
     */
    final short readShort(String x, String y) throws IOException {
        if (alignEnabled)
            alignTo(2);

        int ch1 = input.read();
        int ch2 = input.read();
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        short value = 0;

        if (littleEndian) {
            value = (short) ((ch2 << 8) + (ch1 << 0));
            if (Dispatch.swapOrder)
                value = (short) ((ch1 << 8) + (ch2 << 0));
        } else
            value = (short) ((ch1 << 8) + (ch2 << 0));

        position += 2;

        trace(x, y, value);

        return value;
    }

    final float readFloat() throws IOException {
        int i = readInt(null, null);
        return Float.intBitsToFloat(i);
    }

    /**
     * Reads one byte with no alignment. The (byte) cast returns 128 to 255 as -128 to -1, while
     * readUnsignedByte returns them unchanged.
     */
    final int readByte(String x, String y) throws IOException {
        int ch = input.read();
        if (ch < 0)
            throw new EOFException();
        position++;

        trace(x, y, ch);

        return (byte) ch;
    }

    /**
     * Reads two bytes with no alignment and no trace, and the byte order depends only on
     * littleEndian.
     */
    final char readChar() throws IOException {
        int ch1 = input.read();
        int ch2 = input.read();
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        position += 2;
        if (littleEndian) {
            return (char) ((ch2 << 8) + (ch1 << 0));
        } else
            return (char) ((ch1 << 8) + (ch2 << 0));
    }

    /**
     * Each byte is held as a non-negative long before shifting, so the result is never
     * sign-extended and lies between 0 and 4294967295; bytes FF FF FF FF give 4294967295.
     */
    final long readLong(String x, String y) throws IOException {
        if (alignEnabled)
            alignTo(4);

        long ch1 = input.read();
        long ch2 = input.read();
        long ch3 = input.read();
        long ch4 = input.read();
        if ((ch1 | ch2 | ch3 | ch4) < 0)
            throw new EOFException();
        long value = 0;

        if (littleEndian) {
            value = ((ch4 << 24) | (ch3 << 16) | (ch2 << 8) | (ch1 << 0));
            if (Dispatch.swapOrder)
                value = ((ch1 << 24) | (ch2 << 16) | (ch3 << 8) | (ch4 << 0));
        } else
            value = ((ch1 << 24) | (ch2 << 16) | (ch3 << 8) | (ch4 << 0));

        position += 4;

        trace(x, y, value);

        return value;
    }

    /**
     * Uses the same assembly as readShort without the cast, so the result is 0 to 65535.
     */
    final int readUnsignedShort(String x, String y) throws IOException {
        if (alignEnabled)
            alignTo(2);

        int ch1 = input.read();
        int ch2 = input.read();
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        int value = 0;

        if (littleEndian) {
            value = ((ch2 << 8) + (ch1 << 0));
            if (Dispatch.swapOrder)
                value = ((ch1 << 8) + (ch2 << 0));
        } else
            value = ((ch1 << 8) + (ch2 << 0));

        position += 2;

        trace(x, y, value);

        return value;
    }

    final int readUnsignedByte(String x, String y) throws IOException {
        int ch = input.read();
        if (ch < 0)
            throw new EOFException();
        position++;

        trace(x, y, ch);

        return ch;
    }

    // Reads a length-prefixed modified UTF-8 string
    final String readUTF(DataInput dataIn) throws IOException {
        // Reads from the DataInput argument rather than from input, so position does not move and
        // no alignment applies. The leading length counts bytes, which bounds the char array
        // because every character takes at least one byte.
        int utfLen = dataIn.readUnsignedShort();
        char[] chars = new char[utfLen];
        int count = 0;
        int charCount = 0;

        while (count < utfLen) {
            int c = dataIn.readUnsignedByte();
            int c2;
            int c3;

            // The top four bits select the form: 0 to 7 is a single byte, 12 and 13 start a
            // two-byte form, and 14 starts a three-byte form. Any other lead byte is rejected.
            switch (c >> 4) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    count++;
                    chars[charCount++] = (char) c;
                    break;
                case 12:
                case 13:
                    count += 2;
                    // count tracks bytes consumed, so a form running past utfLen is rejected
                    // before its continuation bytes are read.
                    if (count > utfLen)
                        throw new UTFDataFormatException();
                    c2 = dataIn.readUnsignedByte();
                    if ((c2 & 0xC0) != 0x80)
                        throw new UTFDataFormatException();
                    // For example, C3 A9 gives (0x03 << 6) | 0x29 = 0xE9.
                    chars[charCount++] = (char) (((c & 0x1F) << 6) | (c2 & 0x3F));
                    break;
                case 14:
                    count += 3;
                    if (count > utfLen)
                        throw new UTFDataFormatException();
                    c2 = dataIn.readUnsignedByte();
                    c3 = dataIn.readUnsignedByte();
                    if (((c2 & 0xC0) != 0x80) || ((c3 & 0xC0) != 0x80))
                        throw new UTFDataFormatException();
                    chars[charCount++] = (char) (((c & 0x0F) << 12) | ((c2 & 0x3F) << 6) | ((c3 & 0x3F) << 0));
                    break;
                default:
                    throw new UTFDataFormatException();
            }
        }

        return new String(chars, 0, charCount);
    }

    /**
     * input.skip may return 0 before end of stream, so one byte is then read to tell a stall from
     * EOF. The loop ends only after len bytes are consumed.
     */
    final int skipBytes(int len) throws IOException {
        int n = 0;

        while (n < len) {
            int skipped = (int) input.skip(len - n);
            if (skipped <= 0) {
                if (input.read() < 0)
                    throw new EOFException();
                skipped = 1;
            }
            n += skipped;
        }
        position += len;

        return len;
    }

    /**
     * Decodes four bytes at idx of an array without touching the stream or position. Masking with
     * 0xFF stops negative bytes from sign-extending. When bi is true the little-endian assembly is
     * used unless Dispatch.swapOrder is set; otherwise the big-endian one is used.
     */
    static long readIntAt(boolean bi, byte[] b, int idx) {
        long ch1 = b[idx + 0] & 0xFF;
        long ch2 = b[idx + 1] & 0xFF;
        long ch3 = b[idx + 2] & 0xFF;
        long ch4 = b[idx + 3] & 0xFF;
        long value = 0;

        if (bi) {
            value = ((ch4 << 24) | (ch3 << 16) | (ch2 << 8) | (ch1 << 0));
            if (Dispatch.swapOrder)
                value = ((ch1 << 24) | (ch2 << 16) | (ch3 << 8) | (ch4 << 0));
        } else
            value = ((ch1 << 24) | (ch2 << 16) | (ch3 << 8) | (ch4 << 0));

        return value;
    }

    String readCountedString(String display) throws IOException {
        traceBegin(xorDecode(""));

        StringBuffer buf = new StringBuffer();

        // character count
        long cnt = readLong(xorDecode(""), xorDecode(""));

        // two further counts, not used
        readLong(xorDecode(""), xorDecode(""));
        readLong(xorDecode(""), xorDecode(""));

        // Each unit goes through readUnsignedShort and is aligned to 2 when enabled. A count of 0
        // yields an empty string after only the 12 count bytes.
        for (int i = 0; i < cnt; i++)
            buf.append((char) readUnsignedShort(null, null));

        trace(xorDecode(""), display, buf.toString());

        traceEnd();

        return buf.toString();
    }

    /**
     * Reads raw bytes straight from input up to a 0 byte, without alignment, and maps each byte to
     * the char of the same value. position is advanced once for the characters plus the
     * terminator, so "ab" followed by 0 adds 3.
     */
    String readNullTerminatedString(String display) throws IOException {
        traceBegin(xorDecode(""));

        StringBuffer buf = new StringBuffer();

        int ch = input.read();

        while (ch != 0) {
            if (ch < 0)
                throw new EOFException();
            buf.append((char) ch);
            ch = input.read();
        }
        position += buf.length() + 1;

        trace(xorDecode(""), display, buf.toString());

        traceEnd();

        return buf.toString();
    }

    /**
     * Reads 16-bit units until a 0 unit, which is consumed but not returned.
     */
    String readWideString(String x) throws IOException {
        StringBuffer buf = new StringBuffer();

        int ch = readUnsignedShort(null, null);

        while (ch != 0) {
            buf.append((char) ch);
            ch = readUnsignedShort(null, null);
        }

        trace(xorDecode(""), x, buf.toString());

        return buf.toString();
    }

    /**
     * Reads exactly len units and consumes no terminator.
     */
    String readWideString(String x, int len) throws IOException {
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < len; i++)
            buf.append((char) readUnsignedShort(null, null));

        trace(xorDecode(""), x, buf.toString());

        return buf.toString();
    }

    /** An NDR unsigned long. */
    final long readUnsignedInt(String x, String y) throws IOException {
        return readLong(x, y) & 0xFFFFFFFFL;
    }

    /** A conformant varying string of 16-bit characters ending in 0, as NdrWriter.writeText writes. */
    String readText(String x) throws IOException {
        // Two 32-bit values are skipped (in NDR, the maximum count and the offset). The third is
        // the actual count, which includes the terminating 0, so n = 6 reads five characters and
        // then consumes the terminator separately.
        readLong(null, null);
        readLong(null, null);
        int n = readInt(null, null);
        String s = readWideString(x, n - 1);
        readUnsignedShort(null, null);
        return s;
    }

    /** A [string] wchar_t* behind a unique pointer: referent id (0 for null), then the text. */
    String readString(String x) throws IOException {
        return readLong(null, null) == 0 ? null : readText(x);
    }

    /** A BSTR as NdrWriter.writeBstr writes it (byte length -1 for a null string). */
    String readBstr(String x) throws IOException {
        // The first value is discarded, the second is the byte length and the third the character
        // count. All three are consumed before the null check; otherwise n units are read with no
        // terminator.
        readLong(null, null);
        long bytes = readLong(null, null) & 0xFFFFFFFFL;
        int n = readInt(null, null);
        if (bytes == 0xFFFFFFFFL)
            return null;
        return readWideString(x, n);
    }

    /** A conformant varying string of 8-bit characters of at most len characters, ending in 0. */
    String readAnsiString(int len, String x) throws IOException {
        // Reads the whole n-byte body so the stream stays in step, then keeps only the bytes
        // before the first 0, at most len of them. A body of "abc" plus three 0 bytes with len 10
        // gives "abc". ISO-8859-1 maps each byte to the char of the same value.
        readLong(null, null);
        readLong(null, null);
        int n = readInt(null, null);
        byte[] b = new byte[n];
        readBytes(b, null);
        int end = 0;
        while (end < b.length && end < len && b[end] != 0)
            end++;
        String s = new String(b, 0, end, "ISO-8859-1");
        trace("char[]", x, s);
        return s;
    }

    /**
     * Reads two 32-bit halves, each aligned to 4 when enabled. In little-endian order the first
     * half is the low word, so halves 1 then 2 give 0x0000000200000001. The value is traced only
     * when both labels are non-null, so callers passing nulls suppress it.
     */
    long readHyper(String x, String y) throws IOException {
        long a = readLong(null, null);
        long b = readLong(null, null);

        long value = 0;

        if (littleEndian) {
            value = ((b << 32) + (a & 4294967295L));
            if (Dispatch.swapOrder)
                value = ((a << 32) + (b & 4294967295L));
        } else
            value = ((a << 32) + (b & 4294967295L));

        if (y != null)
            if (x != null)
                trace(x, y, value);

        return value;
    }

    /**
     * Aligns to 8 whether or not alignEnabled is set.
     */
    long readHyperAligned(String x, String y) throws IOException {
        alignTo(8);

        return readHyper(x, y);
    }

    /**
     * Reinterprets the 32-bit pattern from readInt as IEEE 754 bits and traces the value as text.
     */
    final float readFloat(String x, String y) throws IOException {
        float f = Float.intBitsToFloat(readInt(null, null));

        trace(x, y, f + "");

        return f;
    }

    final double readDouble(String x, String y) throws IOException {
        // Always aligned to 8 via readHyperAligned, then reinterpreted as IEEE 754 double bits.
        double d = Double.longBitsToDouble(readHyperAligned(null, null));

        trace(x, y, d + "");

        return d;
    }

    final Date readDate(String display) throws IOException {
        // The double is passed to comDateToJavaDate, and the resulting Date's toString text is
        // traced.
        Date date = comDateToJavaDate(readDouble(null, null));

        trace(xorDecode(""), display, date.toString());

        return date;
    }

    /**
     * XORs each character with a repeating five-value key.
     *
     * @param in
     * @return String
     */
    private static String xorDecode(String in) {
        char[] buf = in.toCharArray();
        // The key index is i % 5, so the sixth character reuses the first key value. XOR is its
        // own inverse, so applying this twice returns the input.
        int[] cb = {0x5B, 0x4B, 0x3C, 0x0C, 0x55};

        for (int i = 0, length = buf.length; i < length; i++)
            buf[i] = (char) (buf[i] ^ cb[i % 5]);

        return new String(buf);
    }
}
