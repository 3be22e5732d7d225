package com.tallalin.vbr.client.session;

import java.io.Serializable;

/**
 * Immutable class used to return login pool status as a snapshot.
 */

public class LoginPoolStatus
	implements Serializable
{
	/**
	 * A fixed UID keeps serialized snapshots compatible across builds of this class.
	 */
	static final long serialVersionUID = 0x00000037L;

	/** ID of the Repository for which this status applies */
	public final String repoID;

	/** Count of locked/active logins */
	public final int activeLogins;

	/** Count of unlocked/free logins */
	public final int freeLogins;

	/** Count of logins performed by the pool */
	public final int logins;

	/** Count of logoffs performed by the pool */
	public final int logoffs;

	/**
	 * Constructs the status object.
	 *
	 * @param	repoID	the ID of the repository
	 */

	public LoginPoolStatus(String repoID, int activeLogins, int freeLogins, int logins, int logoffs)
	{
		this.repoID = repoID;
		this.activeLogins = activeLogins;
		this.freeLogins = freeLogins;
		this.logins = logins;
		this.logoffs = logoffs;
	}

	/**
	 * Gets the total logins open in the pool, including currently checked out logins and logins
	 * ready to be checked out.
	 *
	 * @return	open logins
	 */

	public int getOpenLogins()
	{
		// Checked-out plus free logins. For example, 3 active and 2 free give 5 open.
		return activeLogins + freeLogins;
	}

	/**
	 * Gets the outstanding logins, or logins - logoffs.
	 *
	 * @return	outstanding logins
	 */

	public int getOutstandingLogins()
	{
		// Both counters run for the pool's lifetime. A keep-alive adds one of each, so it leaves
		// this difference unchanged; 10 logins and 7 logoffs give 3.
		return logins - logoffs;
	}
}
