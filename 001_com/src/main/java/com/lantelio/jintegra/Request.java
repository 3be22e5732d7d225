package com.lantelio.jintegra;

import java.io.IOException;

class Request extends Rpc {

	byte[] payload;

	public String methodName;

	public Param[] paramTypes;

	public Object[] paramValues;

	public int opNum;
	
	public NdrInputStream nis;

	String getOperationName() {
		return methodName;
	}
	
	NdrInputStream getStream() {
		return nis;
	}

	Request(int opNum, byte[] payload, String methodName, Uuid uuid) {
		super.setObjectId(uuid);
		this.opNum = opNum;
		this.payload = payload;
		this.methodName = methodName;
	}

	Request(String methodName, int opNum, Param[] paramTypes,Object[] paramValues) {
		this.opNum = opNum;
		this.methodName = methodName;
		this.paramTypes = paramTypes;
		this.paramValues = paramValues;
		if (paramTypes != null && paramTypes.length > 0
				&& paramValues != null && paramValues.length == paramTypes.length) {
			for (int i = 0; i < paramTypes.length; i++) {
				if (
					(paramTypes[i].isOut() || paramTypes[i].isInOut()) && 
					paramValues[i] == null
				) {
					// such parameters need a holder array for the returned value
					paramValues[i] = (Object[])new Object[]{null};
				}
			}
		}
	}

	void writeBody(NdrWriter stream) throws IOException {
		stream.writeBytes(payload, 0, payload.length, null);
	}

	void readBody(NdrInputStream stream) throws IOException {
		stream.begin(methodName + unscramble(""));
		readResponse(stream);
		this.nis = stream;
	}
	int getOpnum() {
		return opNum;
	}
	private static String unscramble(String s) {
		char[] cA = s.toCharArray();
		int len = cA.length;
		for (int i = 0; i < len; cA[i] = (char)(cA[i]^key(i++)));
		return new String(cA);
	}
	private static int key(int n) {
		switch (n % 5) {
case 0: return 70;
case 1: return 101;
case 2: return 27;
case 3: return 14;
		default: return 92;
		}
	}
}
