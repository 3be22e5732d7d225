package com.tallalin.vbr.client.session;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * <p>Configuration for a login pool.</p>
 *
 * <p>All configuration values are optional, except for the <code>RepositoryID</code>. </p>
 */

public class LoginPoolConfig
	implements Serializable
{
	/**
	 * For the maxima, validation accepts -1 as the only negative value. LoginPool treats any
	 * negative maximum as no limit.
	 */
	public static final int NO_LIMIT = -1;

	/**
	 * A fixed UID lets configurations serialized by earlier builds of this class still
	 * deserialize.
	 */
	static final long serialVersionUID = 0x0000001f8L;

	/** Id of the repository */
	protected String _repoId;

	/** Max connections per user */
	protected int _maxUserLogins = NO_LIMIT;

	/** Max open connections held at any time */
	protected int _maxLogins = NO_LIMIT;

	/** Max number of open connections, not counting logged-out connections */
	protected int _maxInactiveLogins = -1;

	/** Minimum login count requested */
	protected int _minLogins = 0;

	/** Inactive connection timeout in milliseconds */
	protected long _inactiveLoginTimeoutMs = 30 * 60 * 1000;

	/** Relative cost of logging on, in milliseconds */
	protected int _loginCost = 1000;

	/** Relative cost of logging off, in milliseconds */
	protected int _logoutCost = 10;

	/**
	 * Default constructor.
	 */

	public LoginPoolConfig()
	{
	}

	/**
	 * <p>Constructs the configuration.</p>
	 *
	 * @param repoId	ID of the repository
	 */

	public LoginPoolConfig (String repoId)
	{
		// Assigned before the check. The no-arg constructor leaves the ID null, and equals and
		// hashCode then dereference null until setRepositoryID is called.
		_repoId = repoId;
		if (_repoId == null)
		{
			throw new IllegalArgumentException ("Null repository ID");
		}
	}

	/**
	 * Compares equality of all configuration properties.
	 *
	 * @param obj	object to compare
	 *
	 * @return	if the object is equal
	 */

	public boolean equals (Object obj)
	{
		// Also false for null.
		if (!(obj instanceof LoginPoolConfig))
		{
			return false;
		}

		LoginPoolConfig that = (LoginPoolConfig) obj;
		// All eight fields must match. _repoId must be non-null on this side.
		return	this._repoId.equals(that._repoId)
			&&	this._maxUserLogins	== that._maxUserLogins
			&&	this._maxLogins 	== that._maxLogins
			&&	this._maxInactiveLogins	== that._maxInactiveLogins
			&&	this._minLogins		== that._minLogins
			&&	this._inactiveLoginTimeoutMs	== that._inactiveLoginTimeoutMs
			&&	this._loginCost		== that._loginCost
			&&	this._logoutCost	== that._logoutCost;
	}

	/**
	 * <p>Provides a hash code for the copmonent properties of the object.</p>
	 */

	public int hashCode()
	{
		// Standard 17/37 accumulation over the same fields that equals compares. The timeout is
		// truncated to its low 32 bits; the default 1,800,000 ms fits unchanged.
		return 37 * 	( 37 * 	( 37 *	( 37 * ( 37 * ( 37 *( 37 * ( 37 * 17
									+ _repoId.hashCode() )
									+ _maxUserLogins )
									+ _maxLogins )
									+ _maxInactiveLogins )
									+ _minLogins )
									+ (int)_inactiveLoginTimeoutMs )
									+ _loginCost )
									+ _logoutCost;
	}

	/**
	 * Determines whether the configuration is in a valid state.
	 *
	 * @return	<code>true</code> if the configuration is valid
	 */

	public boolean isValid()
	{
		return getValidationMessage() == null;
	}

	/**
	 * Gets a message indicating why this <code>LoginPoolConfig</code> is invalid.
	 * <code>null</code> is returned for valid <code>LoginPoolConfig</code>s.
	 *
	 * @return The message explaing why this configuration is invalid.  <code>null</code>
	 * indicates a valid configuration.
	 */

	public String getValidationMessage()
	{
	    String message = null;

	    // The rules are checked in order, and only the first failure is reported. For example, min
	    // 5 with max 10 passes the first checks, but max-inactive 3 then fails as below the
	    // minimum.
	    if ( _minLogins < 0 )
	    {
	        message = "Minimum login value must be greater than or equal to zero";
	    }
	    else if ( _maxLogins < 1 && _maxLogins != -1 )
       {
            message = "Maximum logins must be greater than zero, or else '-1' to indicate no maximum.";
        }
	    else if ( _maxUserLogins < 1 && _maxUserLogins != -1 )
        {
            message = "Maximum logins per user must be greater than zero, or else '-1' to indicate no maximum.";
        }
	    else if ( (_maxUserLogins > _maxLogins) && (_maxLogins != -1) )
	    {
	        message = "Maximum logins per user must be less than or equal to maximum logins";
	    }
	    else if ( _maxInactiveLogins != -1 )
	    {
	        if ( _maxInactiveLogins < _minLogins )
		    {
		        message = "Maximum maintained logins must be greater than or equal to minimum logins";
		    }
		    else if ( (_maxInactiveLogins > _maxLogins) && _maxLogins != -1 )
		    {
		        message = "Maximum maintained logins must be less than or equal to maximum logins";
		    }
	    }

	    // Costs are checked only when all limit rules passed, so at most one message is ever
	    // returned.
	    if ( message == null && _loginCost <= 0 )
	    {
	        message = "Relative login cost must be greater than zero";
	    }
	    else if ( message == null && _logoutCost <= 0 )
        {
            message = "Relative logout cost must be greater than zero";
        }

	    return message;
	}

	/**
	 * <p>Gets the ID of the repository to which this pool controls logins.</p>
	 *
	 * @return	repository ID
	 */

	public String getRepositoryID()
	{
		return _repoId;
	}

	/**
	 * <p>Sets the ID of the repository to which this pool controls logins.</p>
	 *
	 * @param repoId	repository ID
	 */

	public void setRepositoryID (String repoId)
	{
		_repoId = repoId;
	}

	/**
	 * <p>Gets the maximum connections allowed per user.</p>
	 *
	 * <p><code>{@link #NO_LIMIT}</code> will be returned if there is no:maximum.</p>
	 *
	 * @return	maximum connections per user
	 */

	public int getMaximumLoginsPerUser()
	{
		return _maxUserLogins;
	}

	/**
	 * <p>Sets the maximum connections allowed per user.</p>
	 *
	 * <p><code>{@link #NO_LIMIT}</code> may be provided indicate no maximum.</p>
	 *
	 * @param max	maximum connections per user
	 */

	public void setMaximumLoginsPerUser (int max)
	{
		_maxUserLogins = max;
	}

	/**
	 * <p>Gets the maximum number of locked (checked-out) and unlocked (checked-in) open logins.</p>
	 *
	 * <p><code>{@link #NO_LIMIT}</code> will be returned if there is no maximum.</p>
	 *
	 * @return	maximum open logins
	 */

	public int getMaximumLogins()
	{
		return _maxLogins;
	}

	/**
	 * <p>Sets the maximum number of locked (checked-out) and unlocked (checked-in) open logins.</p>
	 *
	 * <p><code>{@link #NO_LIMIT}</code> may be provided indicate no maximum.</p>
	 *
	 * @param max	maximum open logins
	 */

	public void setMaximumLogins (int max)
	{
		_maxLogins = max;
	}

	/**
	 * <p>Gets the maximum number of logins held open without being checked out.</p>
	 *
	 * <p><code>{@link #NO_LIMIT}</code> will be returned if there is no maximum.</p>
	 *
	 * @return	maximum logins
	 */

	public int getMaximumInactiveLogins()
	{
		return _maxInactiveLogins;
	}

	/**
	 * <p>Sets the maximum number of logins held open without being checked out.</p>
	 *
	 * <p><code>{@link #NO_LIMIT}</code> may be provided indicate no maximum.</p>
	 *
	 * @param max	maximum logins
	 */

	public void setMaximumInactiveLogins (int max)
	{
		_maxInactiveLogins = max;
	}

	/**
	 * <p>Gets the minimum number of open logins to maintain.</p>
	 *
	 * @return	minimum logins to maintain
	 */

	public int getMinimumLogins()
	{
		return _minLogins;
	}

	/**
	 * <p>Sets the minimum number of open logins to maintain.</p>
	 *
	 * @param min	minimum logins to maintain
	 */

	public void setMinimumLogins (int min)
	{
		_minLogins = min;
	}

	/**
	 * <p>Gets the time in milliseconds a login can be inactive before it
	 * expires.</p>
	 *
	 * @return	inactve timeout in milliseconds
	 */

	public long getInactiveLoginTimoutMs()
	{
		// The default is 30 * 60 * 1000 = 1,800,000 ms, i.e. 30 minutes.
		return _inactiveLoginTimeoutMs;
	}

	/**
	 * <p>Sets the time in milliseconds a login can be inactive before it
	 * expires.</p>
	 *
	 * @param timeout	inactve timeout in milliseconds
	 */

	public void setInactiveLoginTimoutMs (long timeout)
	{
		_inactiveLoginTimeoutMs = timeout;
	}

	/**
	 * <p>Gets the relative cost of logging in, in milliseconds.</p>
	 *
	 * <p>This value should be greater than zero; on deserialization a setting of
	 * zero (0) or less will be set to the default (1000).</p>
	 *
	 * @return	relative estimated cost of logging in
	 */

	public int getRelativeLoginCost()
	{
		return _loginCost;
	}

	/**
	 * <p>Sets the relative cost of logging in, in milliseconds.</p>
	 *
	 * <p>This value should be greater than zero. Its default is 1000.</p>
	 *
	 * @param cost	relative estimated cost of logging in
	 */

	public void setRelativeLoginCost (int cost)
	{
		_loginCost = cost;
	}

	/**
	 * <p>Gets the relative cost of logging out, in milliseconds.</p>
	 *
	 * <p>This value should be greater than zero; on deserialization a setting of
	 * zero (0) or less will be set to the default (10).</p>
	 *
	 * @return	relative estimated cost of logging out
	 */

	public int getRelativeLogoutCost()
	{
		return _logoutCost;
	}

	/**
	 * <p>Sets the relative cost of logging out, in milliseconds.</p>
	 *
	 * <p>This value should be greater than zero. Its default is 10.</p>
	 *
	 * @param cost	relative estimated cost of logging out
	 */

	public void setRelativeLogoutCost (int cost)
	{
		_logoutCost = cost;
	}

	/**
	 * <p>Ensures that the login and logout costs are both greater than
	 * zero.</p>
	 *
	 * <p>If any of the costs are zero or less, they will be set to the
	 * default (1000 for log on, 10 for log off).</p>
	 */

	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
	{
		// Field initializers do not run on deserialization, so costs missing from or non-positive
		// in the stream are reset to the same defaults of 1000 and 10.
		s.defaultReadObject();

		if (_loginCost <= 0)
		{
			_loginCost = 1000;
		}

		if (_logoutCost <= 0)
		{
			_logoutCost = 10;
		}
	}
}
