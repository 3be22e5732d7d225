/*
 * Computes the 16-byte MD4 digest of a whole byte array in one call. It pads the message with a
 * 0x80 marker and zeros, puts the bit length in the last 8 bytes, and then runs each 64-byte block
 * through three rounds of sixteen steps. The four-word state rotates after every step and is added
 * back after each block. The result is written as the words a, b, c, d in little-endian order. It
 * keeps no state between calls.
 */
package com.lantelio.jintegra;

/** The MD4 message digest (RFC 1320), for the NT password hash. */
final class Md4
{
	private static int rotl(int x, int n)
	{
		return (x << n) | (x >>> (32 - n));
	}

	static byte[] digest(byte[] msg)
	{
		// Rounds msg.length + 9 up to a multiple of 64: length 0 gives 64, 55 gives 64, and 56
		// gives 128, because the marker and the 8-byte length no longer fit in one block.
		int n = ((msg.length + 8) / 64 + 1) * 64;
		byte[] m = new byte[n];
		System.arraycopy(msg, 0, m, 0, msg.length);
		// The marker byte goes right after the message; the new array already holds the zero bytes
		// that follow it.
		m[msg.length] = (byte) 0x80;
		long bits = (long) msg.length * 8;
		// Puts the message length in bits into the last 8 bytes, low byte first.
		for (int i = 0; i < 8; i++)
			m[n - 8 + i] = (byte) (bits >>> (8 * i));
		int a = 0x67452301, b = 0xefcdab89, c = 0x98badcfe, d = 0x10325476;
		int[] x = new int[16];
		for (int blk = 0; blk < n; blk += 64) {
			// Reads the block as sixteen little-endian 32-bit words.
			for (int i = 0; i < 16; i++)
				x[i] = (m[blk + 4 * i] & 0xFF) | (m[blk + 4 * i + 1] & 0xFF) << 8
					| (m[blk + 4 * i + 2] & 0xFF) << 16 | (m[blk + 4 * i + 3] & 0xFF) << 24;
			// Saves the state so it can be added back once the block's three rounds are done.
			int aa = a, bb = b, cc = c, dd = d;
			int[] s1 = { 3, 7, 11, 19 };
			for (int i = 0; i < 16; i++) {
				int f = (b & c) | (~b & d);
				int t = rotl(a + f + x[i], s1[i % 4]);
				// Moves the variables along so each step updates a different one of a, d, c, b in
				// turn, which gives the usual MD4 step order without indexing them.
				a = d; d = c; c = b; b = t;
			}
			int[] s2 = { 3, 5, 9, 13 };
			// Round 2 takes the words column by column, treating the block as a 4x4 grid.
			int[] o2 = { 0, 4, 8, 12, 1, 5, 9, 13, 2, 6, 10, 14, 3, 7, 11, 15 };
			for (int i = 0; i < 16; i++) {
				int g = (b & c) | (b & d) | (c & d);
				int t = rotl(a + g + x[o2[i]] + 0x5a827999, s2[i % 4]);
				a = d; d = c; c = b; b = t;
			}
			int[] s3 = { 3, 9, 11, 15 };
			// Round 3 takes the words in bit-reversed index order.
			int[] o3 = { 0, 8, 4, 12, 2, 10, 6, 14, 1, 9, 5, 13, 3, 11, 7, 15 };
			for (int i = 0; i < 16; i++) {
				int h = b ^ c ^ d;
				int t = rotl(a + h + x[o3[i]] + 0x6ed9eba1, s3[i % 4]);
				a = d; d = c; c = b; b = t;
			}
			a += aa; b += bb; c += cc; d += dd;
		}
		byte[] out = new byte[16];
		int[] r = { a, b, c, d };
		// Writes each state word low byte first.
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				out[4 * i + j] = (byte) (r[i] >>> (8 * j));
		return out;
	}
}
