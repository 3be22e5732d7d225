/*
 * Declares the calls available on a put-stream object: writing data with a byte count, reading the
 * bytes-written count and a named property value, and setComplete.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AutomationException;

import java.io.IOException;
import java.io.Serializable;

public interface IPCDPutStream extends IPCDError, Serializable {
	int IID0e17b941_ef1b_11d0_83ac_00a0c92018f4 = 1;
	int xxDummy = 0;
	String IID = "0e17b941-ef1b-11d0-83ac-00a0c92018f4";
	String DISPID_1_GET_NAME = "getBytesWritten";
	String DISPID_2_NAME = "getPropertyValue";
	String DISPID_3_NAME = "write";
	String DISPID_4_NAME = "setComplete";

	int getBytesWritten() throws IOException, AutomationException;

	Object getPropertyValue(String propName) throws IOException,
			AutomationException;

	/**
	 * The caller supplies bytesWritten as an array, and the proxy passes it through in the
	 * plBytesWritten position so a count can be handed back.
	 */
	void write(Object data, int bytes, int[] bytesWritten) throws IOException,
			AutomationException;

	void setComplete() throws IOException, AutomationException;
}
