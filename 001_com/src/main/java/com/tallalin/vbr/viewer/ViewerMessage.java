/*
 * Serializable result wrapper that pairs an optional serializable payload with a success flag,
 * plus optional custom text and an error message. The payload and the success flag are fixed at
 * construction; only the error message and the custom text can change afterwards.
 */
package com.tallalin.vbr.viewer;

import java.io.Serializable;

public class ViewerMessage implements Serializable
{
	static final long serialVersionUID = -775285035055128312L;

	private Serializable _message = null;
	private boolean _success = true;
	private String _errorMessage = null;
	private String _customText = null;
	private long _retrievalTime = 0;

	public ViewerMessage(Serializable message, String customText, boolean success)
	{
		this._message = message;
		this._customText = customText;
		this._success = success;
	}


    public ViewerMessage(Serializable message, boolean success)
	{
		this._message = message;
		this._success = success;
	}

	/**
	 * Leaves the payload and the custom text null, so getMessage returns null; an error message
	 * can be added later through setErrorMessage.
	 */
	public ViewerMessage(boolean success)
	{
		this._success = success;
	}

	public void setErrorMessage(String errorMessage)
	{
		this._errorMessage = errorMessage;
	}

	public String getErrorMessage()
	{
		return _errorMessage;
	}

	public Serializable getMessage()
	{
		return this._message;
	}

	public boolean getSuccess()
	{
		return this._success;
	}

	public void setCustomText(String customText)
	{
		this._customText = customText;
	}

	public String getCustomText()
	{
		return this._customText;
	}

}
