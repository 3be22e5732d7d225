package com.lantelio.java2com;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The MD5 message digest, as the licence editor uses it: init, update, then digest (16 bytes). */
class Digest
{
	private MessageDigest md5;

	void init()
	{
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	/** Adds the first length bytes of data. */
	void update(byte[] data, int length)
	{
		md5.update(data, 0, length);
	}

	byte[] digest()
	{
		return md5.digest();
	}
}
