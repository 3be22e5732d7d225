/*
 * Makes a random eight-byte challenge per instance, sends it to the client inside an NTLM type 2
 * message, and later works out the expected response from the default account's NT password hash
 * to compare with the client's. challengeMessage and authenticate must run on the same instance
 * because both use its challenge field; dispose clears that field when the connection is done.
 */
package com.lantelio.jintegra;

/**
 * The server side of NTLM on one connection: the challenge sent in the bind_ack, and the check
 * of the client's response. A response can only be checked for the account this JVM knows the
 * password of (AuthInfo.setDefault); any other caller stays unauthenticated.
 */
final class NtlmAuthenticate
{
	final byte[] challenge = new byte[8];

	NtlmAuthenticate()
	{
		new java.security.SecureRandom().nextBytes(challenge);
	}

	/** The NTLM CHALLENGE message (type 2) carrying the challenge. */
	byte[] challengeMessage() throws java.io.IOException
	{
		MessageWriter w = new MessageWriter();
		w.writeAsciiString("NTLMSSP", "signature");
		w.writeByte(0, null, null);
		w.writeUnsignedInt(2, "long", "type");
		w.writeUnsignedShort(0, "short", "targetNameLen");
		w.writeUnsignedShort(0, "short", "targetNameMax");
		// Every variable part is empty, so both offsets are 48, the end of the fixed part: 8
		// signature bytes, 4 type, 8 target name, 4 flags, 8 challenge, 8 reserved and 8 target
		// info.
		w.writeUnsignedInt(48, "long", "targetNameOffset");
		w.writeUnsignedInt(0x00008201L, "long", "flags");
		w.writeBytes(challenge, 0, 8, "challenge");
		w.writeBytes(new byte[8], 0, 8, "reserved");
		w.writeUnsignedShort(0, "short", "targetInfoLen");
		w.writeUnsignedShort(0, "short", "targetInfoMax");
		w.writeUnsignedInt(48, "long", "targetInfoOffset");
		return w.toByteArray();
	}

	/** Whether ntResponse is the right NTLM response of user for the challenge. */
	boolean authenticate(String user, String domain, byte[] ntResponse, byte[] sessionKey)
	{
		AuthInfo known = AuthInfo.getDefault();
		if (known == null || user == null || ntResponse == null || ntResponse.length != 24
			|| !user.equalsIgnoreCase(known.getUserName()))
			return false;
		byte[] hash = known.getNtPasswordHash();
		if (hash == null)
			return false;
		// The hash goes at the front of a 21-byte key. Each loop pass takes the DES key
		// AuthInfo.desKey makes at offset 0, 7 or 14 and encrypts the challenge with it, and the
		// result must equal bytes 0-7, 8-15 or 16-23 of the response.
		byte[] key = new byte[21];
		System.arraycopy(hash, 0, key, 0, hash.length);
		try {
			for (int i = 0; i < 3; i++) {
				javax.crypto.Cipher des = javax.crypto.Cipher.getInstance("DES/ECB/NoPadding");
				des.init(javax.crypto.Cipher.ENCRYPT_MODE,
					new javax.crypto.spec.SecretKeySpec(AuthInfo.desKey(key, i * 7), "DES"));
				byte[] part = des.doFinal(challenge);
				for (int j = 0; j < 8; j++)
					if (part[j] != ntResponse[i * 8 + j])
						return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	void dispose()
	{
		java.util.Arrays.fill(challenge, (byte) 0);
	}
}
