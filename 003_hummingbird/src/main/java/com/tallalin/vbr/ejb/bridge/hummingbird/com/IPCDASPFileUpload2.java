/*
 * Same shape as IPCDASPFileUpload but under a separate IID, with an added isEmpty. Each
 * DISPID_*_NAME constant maps a dispatch ID to its method name, and isEmpty sits at dispatch ID 2.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AutomationException;

import java.io.Serializable;

public interface IPCDASPFileUpload2 extends IPCDError, Serializable {

	static final int IID458897f2_ef26_11d1_a8ae_00a0c9328239 = 1;
	static final int xxDummy = 0;
	static final String IID = "458897f2-ef26-11d1-a8ae-00a0c9328239";

	static final String DISPID_1610809344_NAME = "onStartPage";
	static final String DISPID_1610809345_NAME = "onEndPage";

	static final String DISPID_1_NAME = "execute";
	static final String DISPID_2_NAME = "isEmpty";

	public void onStartPage(Object piUnk) throws java.io.IOException,
			AutomationException;

	public void onEndPage() throws java.io.IOException, AutomationException;

	public void execute(IPCDPutStream pIPCDPutStream) throws java.io.IOException,
			AutomationException;

	/**
	 * Returns an int, not a boolean; the proxy reads the value from an out-parameter named
	 * pbSuccess.
	 */
	public int isEmpty() throws java.io.IOException, AutomationException;

}
