package com.lantelio.spi;

/** The DES cipher, as used by NTLM authentication. */
public interface DES
{
	/** Sets the 8-byte key; schedule receives the key schedule. */
	void setKey(byte[] key, int[] schedule);

	/** Encrypts one 8-byte block of src into dst (electronic code book) with the key schedule. */
	void ecbEncrypt(byte[] src, byte[] dst, int[] schedule);
}
