package com.lantelio.jintegra;

/**
 * The Windows account (domain, user, password) this JVM authenticates as when it calls COM
 * objects. setDefault gives the account used when a call names none.
 */
public class AuthInfo
{
	private static AuthInfo defaultAuthInfo;

	private final String domain;
	private final String user;
	private final String password;
	private final String workstation;
	private int flags;

	public AuthInfo(String domain, String user, String password)
	{
		this.domain = domain;
		this.user = user;
		this.password = password;
		String host;
		try {
			host = java.net.InetAddress.getLocalHost().getHostName();
		} catch (java.io.IOException e) {
			host = "localhost";
		}
		int dot = host.indexOf('.');
		this.workstation = (dot > 0 ? host.substring(0, dot) : host).toUpperCase();
	}

	/** Sets the account used when none is given. */
	public static synchronized void setDefault(String domain, String user, String password)
	{
		defaultAuthInfo = new AuthInfo(domain, user, password);
	}

	static synchronized AuthInfo getDefault()
	{
		return defaultAuthInfo;
	}

	public String getDomainName()
	{
		return domain;
	}

	public String getUserName()
	{
		return user;
	}

	String getPassword()
	{
		return password;
	}

	String getWorkstation()
	{
		return workstation;
	}

	int getFlags()
	{
		return flags;
	}

	void setFlags(int flags)
	{
		this.flags = flags;
	}

	/** The NT password hash: MD4 of the password in UTF-16LE (null without a password). */
	byte[] getNtPasswordHash()
	{
		if (password == null)
			return null;
		try {
			return Md4.digest(password.getBytes("UTF-16LE"));
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
	}

	/** The LAN Manager password hash: the upper-case password (14 bytes) as two DES keys, each
	 *  encrypting "KGS!@#$%" (null without a password). */
	byte[] getLmPasswordHash()
	{
		if (password == null)
			return null;
		try {
			byte[] pw = new byte[14];
			byte[] up = password.toUpperCase().getBytes("ISO-8859-1");
			System.arraycopy(up, 0, pw, 0, Math.min(14, up.length));
			byte[] magic = "KGS!@#$%".getBytes("ISO-8859-1");
			byte[] out = new byte[16];
			for (int half = 0; half < 2; half++) {
				javax.crypto.Cipher des = javax.crypto.Cipher.getInstance("DES/ECB/NoPadding");
				des.init(javax.crypto.Cipher.ENCRYPT_MODE,
					new javax.crypto.spec.SecretKeySpec(desKey(pw, half * 7), "DES"));
				System.arraycopy(des.doFinal(magic), 0, out, half * 8, 8);
			}
			return out;
		} catch (Exception e) {
			return null;
		}
	}

	/** Spreads 7 key bytes over the 8 bytes of a DES key (parity bits left 0). */
	static byte[] desKey(byte[] b, int off)
	{
		byte[] k = new byte[8];
		k[0] = (byte) (b[off] & 0xFE);
		k[1] = (byte) ((b[off] << 7) | ((b[off + 1] & 0xFF) >>> 1));
		k[2] = (byte) ((b[off + 1] << 6) | ((b[off + 2] & 0xFF) >>> 2));
		k[3] = (byte) ((b[off + 2] << 5) | ((b[off + 3] & 0xFF) >>> 3));
		k[4] = (byte) ((b[off + 3] << 4) | ((b[off + 4] & 0xFF) >>> 4));
		k[5] = (byte) ((b[off + 4] << 3) | ((b[off + 5] & 0xFF) >>> 5));
		k[6] = (byte) ((b[off + 5] << 2) | ((b[off + 6] & 0xFF) >>> 6));
		k[7] = (byte) (b[off + 6] << 1);
		return k;
	}

	public String toString()
	{
		return domain + "\\" + user;
	}
}
