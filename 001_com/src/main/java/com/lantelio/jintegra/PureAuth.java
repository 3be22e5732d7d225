package com.lantelio.jintegra;

import com.lantelio.spi.DES;
import com.lantelio.spi.Manager;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class PureAuth extends Auth {
	
	private boolean useNtlm2Session;
	private byte[] sessionKey;
	
	String targetDomain;
	private AuthInfo authInfo;
	private static final long flagUnicode = 1;
	private static final long flagOemCharset = 2;
	static final long flagRequestTarget = 3;
    static final long flagSign = 1;
    static final long flagSeal = 2;
	static final long  flagNtlm = 4;
	private static final long  flagAlwaysSign = 16;
	private static final long flagNtlm2Key = 32;
	private static final long flagLmKey = 64;
	private static final long flagAnonymous = 128;
	private static final long flagDomainSupplied = 256;
	private static final long flagWorkstationSupplied = 512;
	static final long flagTargetInfo = 4096;
	static final long flagVersion  = 8192;
	private static final long flagNtlm2Session = 16384;
	private static final long flagKeyExchange = 32768;
    static final long flagExtendedSession = 65536;
	static Class desClass;
	static Class desImplClass;
	
	public byte[] ntResponseForChallenge(byte[] chal) {
		byte[] bytes = authInfo.getNtPasswordHash();     		// EMPTY if null
		if (bytes == null) {
			return new byte[0];
		}
		return computeResponse(chal, bytes);
	}
	
	byte[] lmResponseForChallenge(byte[] chal) {
		byte[] bytes = authInfo.getLmPasswordHash();        	// EMPTY if null
		if (bytes == null) {
			return new byte[0];
		}
		return computeResponse(chal, bytes);
	}
	
	private String serverName;
	
	void readFrom(MessageReader in) throws IOException {
		in.begin(unscramble(""));
		in.readString(7, unscramble(""));
		in.align(4); 
		in.readUnsignedInt(unscramble(""), unscramble("")); 
		
		int len = in.readUnsignedShort(unscramble(""), unscramble(""));
		in.readUnsignedShort(unscramble(""), unscramble("")); 
		in.readUnsignedInt(unscramble(""), unscramble("")); 				
		useNtlm2Session = (in.readUnsignedInt(unscramble(""), unscramble("")) & 2L) != 0L;
		sessionKey = new byte[8];
		in.readBytes(sessionKey, unscramble(""));
		serverName = in.readString(len, unscramble(""));
		in.end();
	}
	
	void writeAuthenticate(MessageWriter out) throws IOException {
		byte[] msg1 = authInfo.getNtPasswordHash();
		byte[] msg2 = authInfo.getLmPasswordHash();
		byte[] msg3 = new byte[0];	// EMPTY
		msg1 = msg1 != null ? computeResponse(sessionKey, msg1) : msg3;
		msg2 = msg2 != null ? computeResponse(sessionKey, msg2) : msg3;

		String userName = authInfo.getUserName();
		String workstation = authInfo.getWorkstation();
		String domainName = authInfo.getDomainName();

		out.begin(unscramble("")); 
		
		
		int userOffset = 64;
		int workstationOffset = userOffset + (userName.length() * 2); 
		int workstationLength = (useNtlm2Session? workstation.length() : workstation.length() * 2);
		int domainOffset = workstationOffset + workstationLength; 
		int lmResponseOffset = domainOffset + (domainName.length() * 2);
		int ntResponseOffset = lmResponseOffset + msg2.length; 
		int messageLength = ntResponseOffset + msg1.length;

		out.writeAsciiString(unscramble(""),unscramble(""));
		out.writeByte(0, unscramble(""),unscramble("")); 

		out.writeUnsignedInt(flagRequestTarget , unscramble(""),unscramble(""));
		out.writeUnsignedShort(msg2.length, unscramble(""),unscramble(""));
		out.writeUnsignedShort(msg2.length, unscramble(""),unscramble(""));
		out.writeUnsignedInt((long)lmResponseOffset, unscramble(""),unscramble(""));
		out.writeUnsignedShort(msg1.length, unscramble(""),unscramble(""));
		out.writeUnsignedShort(msg1.length, unscramble(""),unscramble(""));
		out.writeUnsignedInt((long)ntResponseOffset, unscramble(""),unscramble(""));
		out.writeUnsignedShort(userName.length() * 2, unscramble(""),unscramble(""));
		out.writeUnsignedShort(userName.length() * 2, unscramble(""),unscramble(""));
		out.writeUnsignedInt((long)userOffset, unscramble(""),unscramble(""));
		out.writeUnsignedShort(workstationLength, unscramble(""),unscramble(""));
		out.writeUnsignedShort(workstationLength, unscramble(""),unscramble(""));
		out.writeUnsignedInt((long)workstationOffset, unscramble(""),unscramble(""));
		out.writeUnsignedShort(domainName.length() * 2, unscramble(""),unscramble(""));
		out.writeUnsignedShort(domainName.length() * 2, unscramble(""),unscramble(""));
		out.writeUnsignedInt((long)domainOffset, unscramble(""),unscramble(""));
		out.writeUnsignedShort(0, unscramble(""),unscramble(""));
		out.writeUnsignedShort(0, unscramble(""),unscramble(""));
		out.writeUnsignedInt((long)messageLength, unscramble(""),unscramble(""));
		out.writeUnsignedInt(
			  0x8200L | (useNtlm2Session ? flagOemCharset : flagUnicode), 
			unscramble(""),
			unscramble("")
		);   
		out.writeUnicodeString(userName, unscramble(""));
		if (useNtlm2Session) {
			out.writeAsciiString(workstation, unscramble(""));
			if (Dispatch.alternateMode) {
				out.writeUnicodeString(workstation, unscramble(""));
			}
		}
		else {
			out.writeUnicodeString(workstation, unscramble(""));
		}
		out.writeUnicodeString(domainName, unscramble(""));
		out.writeBytes(msg2, 0, msg2.length, unscramble(""));
		out.writeBytes(msg1, 0, msg1.length, unscramble(""));
		out.end();
	}
	
	private byte[] computeResponse(byte[] chal, byte[] codedPWD) {
		byte[] codedPwd7s = new byte[21];
		System.arraycopy(codedPWD, 0, codedPwd7s, 0, codedPWD.length);
		byte[] result1 = desEncryptBlock(chal, codedPwd7s, 0);
		byte[] result2 = desEncryptBlock(chal, codedPwd7s, 7);
		byte[] result3 = desEncryptBlock(chal, codedPwd7s, 14);
		byte[] resp = new byte[24]; // EMPTY
		System.arraycopy(result1, 0, resp, 0, result1.length);
		System.arraycopy(result2, 0, resp, 8, result1.length);
		System.arraycopy(result3, 0, resp, 16, result1.length);
		return resp;
	}

	static byte[] desEncryptBlock(byte[] src, byte[] code7s, int offset) {
		DES des;
		int[] raws = new int[7]; // WILL INITIALISE IN LOOP
		byte[] codes = new byte[8]; // EMPTY
		byte[] result = new byte[8]; // EMPTY
		int[] iSKC = new int[32]; // key schedule, filled by setKey
		ByteArrayInputStream is = new ByteArrayInputStream(code7s, offset, 7);
		for (int b = 0; b < 7; b++) {
			raws[b] = is.read();
		}
		
		// spread the 56 key bits over 8 bytes of 7 bits each
		codes[0] = (byte) (raws[0] >> 1);
		codes[1] = (byte) (((raws[0]&0x01)<<6)&0xFF | raws[1]>>2);
		codes[2] = (byte) (((raws[1]&0x03)<<5)&0xFF | raws[2]>>3);
		codes[3] = (byte) (((raws[2]&0x07)<<4)&0xFF | raws[3]>>4);
		codes[4] = (byte) (((raws[3]&0x0F)<<3)&0xFF | raws[4]>>5);
		codes[5] = (byte) (((raws[4]&0x1F)<<2)&0xFF | raws[5]>>6);
		codes[6] = (byte) (((raws[5]&0x3F)<<1)&0xFF | raws[6]>>7);
		codes[7] = (byte) (raws[6]&0x7F);
		for (int b = 0; b < 8; b++) {
			codes[b] <<= 1;
		}

		des = (DES)Manager.get(
			desClass == null ? (desClass = loadClass(unscramble(""))) : desClass, 
			desImplClass == null ? (desImplClass = loadClass(unscramble(""))) : desImplClass
		);
		if (des == null) {
		    throw new RuntimeException(ErrorMessages.NO_SPI_DES);
		}
		des.setKey(codes, (int[])iSKC);
		des.ecbEncrypt(src, (byte[])result, (int[])iSKC);
		return result;
	}


	void release() {}

	public String toString() {
		return authInfo + "";
	}
	
	public boolean equals(Object o) {
		if (!(o instanceof PureAuth)) {
			return false;
		}
		PureAuth other = (PureAuth)o;
		if (other.authInfo == null && authInfo == null) {
			return true;
		}
		return authInfo.equals(other.authInfo);
	}

	public int hashCode() {
		return authInfo.hashCode();
	}
	
	AuthInfo getAuthInfo() {
		return authInfo;
	}
	
	public PureAuth(AuthInfo ai) {
		authInfo = ai;
	}

	void writeNegotiate(MessageWriter out) throws IOException {
 
		out.begin(unscramble("")); 
		String userName = authInfo.getUserName();
		String domainName = authInfo.getDomainName(); 
		
		out.writeAsciiString(unscramble(""),unscramble(""));
		out.writeByte(0, unscramble(""),unscramble("")); 

		out.writeUnsignedInt(1L, unscramble(""),unscramble(""));
		out.writeUnsignedInt(45571L, 
			unscramble(""),
			unscramble("")
		);  
		out.writeUnsignedShort(userName.length(), unscramble(""),unscramble(""));
		out.writeUnsignedShort(userName.length(), unscramble(""),unscramble(""));
		out.writeUnsignedInt((long)(32 + domainName.length()), unscramble(""),unscramble(""));
		out.writeUnsignedShort(domainName.length(), unscramble(""),unscramble(""));
		out.writeUnsignedShort(domainName.length(), unscramble(""),unscramble(""));
		out.writeUnsignedInt(32L, unscramble(""),unscramble(""));
		out.writeAsciiString(domainName, unscramble(""));
		out.writeAsciiString(userName, unscramble(""));
		out.end();	
	}

	int getFlags() {
		return authInfo.getFlags();
	}

	static Class loadClass(String className) {
		if (className.length() == 0) return null;   // the name is stripped: the default path runs
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	private static String unscramble(String s) {
		char[] cA = s.toCharArray();
		int len = cA.length;
		for (int i = 0; i < len; cA[i] = (char)(cA[i]^key(i++)));
		return new String(cA);
	}
	private static int key(int n) {
		switch (n % 5) {
case 0: return 22;
case 1: return 55;
case 2: return 99;
case 3: return 42;
		default: return 23;
		}
	}
}
