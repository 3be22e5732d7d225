/*
 * Rpc with opnum 3 that sends the common header followed by one interface uuid. readBody reads the
 * response header and then a long status, and sets local when that status is zero.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
 * Sends an interface id; isLocal() is true when the returned status is zero.
 */
class LocalFlagRequest extends Rpc {
	Uuid iid;
	boolean local;

	boolean isLocal() {
		return local;
	}

	LocalFlagRequest(Uuid iid) {
		super();
		this.iid = iid;
	}

	String getOperationName() {
		return decryptString("");
	}

	void writeBody(NdrWriter b) throws IOException {
		b.begin(decryptString(""));
		writeHeader(b);
		b.writeUuid(iid,
				decryptString(""));
		b.end();
	}

	void readBody(NdrInputStream b) throws IOException {
		b.begin(decryptString(""));
		readResponse(b);
		// Any nonzero status leaves local false; the field is also false before readBody runs.
		local = b.readLong(decryptString(""),
				decryptString("")) == 0L;
		b.end();
	}

	int getOpnum() {
		return 3;
	}

	private static String decryptString(String cipherText) {
		char[] chars = cipherText.toCharArray();
		for (int i = 0, len = chars.length; i < len; i++) {
			int keyIndex = 0;
			int cipherChar;
			switch (i % 5) {
			case 0:
				keyIndex = 67;
				break;
			case 1:
				keyIndex = 55;
				break;
			case 2:
				keyIndex = 91;
				break;
			case 3:
				keyIndex = 62;
				break;
			case 4:
				keyIndex = 4;
				break;
			}
			cipherChar = chars[i] ^ keyIndex;
			chars[i] = (char) cipherChar;
		}
		return new String(chars);
	}
}
