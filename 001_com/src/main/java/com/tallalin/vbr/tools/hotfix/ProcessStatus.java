/*
 * Carries two flags, success and changed, that are false unless a constructor or setter sets them;
 * succeeded and changed just read them, and failed is the negation of success.
 */
package com.tallalin.vbr.tools.hotfix;

public class ProcessStatus
{
	private boolean _success = false;
	private boolean _changed = false;

	public ProcessStatus()
	{
	}

	public ProcessStatus( boolean success )
	{
		_success = success;
	}

	public ProcessStatus( boolean success, boolean changed )
	{
		_success = success;
		_changed = changed;
	}

	public void setSuccess( boolean success )
	{
		_success = success;
	}

	public boolean getSuccess()
	{
		return _success;
	}

	public boolean succeeded()
	{
		return getSuccess();
	}

	public boolean failed()
	{
		return !getSuccess();
	}

	public void setChanged( boolean changed )
	{
		_changed = changed;
	}

	public boolean getChanged()
	{
		return _changed;
	}

	public boolean changed()
	{
		return getChanged();
	}
}
