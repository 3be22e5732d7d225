/*
 * Java view of the COM interface identified by IID, extending IPCDError. It exposes onStartPage,
 * onEndPage and execute, which receives an IPCDPutStream, and each of them may throw IOException
 * or AutomationException. The DISPID_*_NAME constants pair each dispatch ID with its method name.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AutomationException;

import java.io.Serializable;

public interface IPCDASPFileUpload extends IPCDError, Serializable {

	static final int IID88c55673_08e9_11d1_9ba7_00a024ff623d = 1;
	static final int xxDummy = 0;
	static final String IID = "88c55673-08e9-11d1-9ba7-00a024ff623d";

	static final String DISPID_1610809344_NAME = "onStartPage";
	static final String DISPID_1610809345_NAME = "onEndPage";

	static final String DISPID_1_NAME = "execute";

	public void onStartPage(Object piUnk) throws java.io.IOException,
			AutomationException;

	public void onEndPage() throws java.io.IOException, AutomationException;

	public void execute(IPCDPutStream pIPCDPutStream) throws java.io.IOException,
			AutomationException;

}
