package com.tallalin.vbr.client.session;

/**
 * A listener for a session pool server that gets notified when major lifecycle updates are
 * triggered to allow listeners to perform supplemental actions.
 */
public interface ISessionPoolListener
{
	/**
	 * Called by a session pool server when it is being shutdown.
	 * @param force <code>true</code> if the server is forced to shutdown instantly without waiting
	 * for requests in progress to complete
	 */
	public void shutdown(boolean force);
	
	/**
	 * Notifies the listener that a new call has been received.
	 * @param request the current request, containing the current request ID
	 */
	public void requestReceived(UserRequest request);
	
	/**
	 * Notifies the listener that the current request failed.
	 * @param request the current request, containing the current request ID
	 */
	public void requestFailed(UserRequest request);
	
	/**
	 * Notifies the listener that the current request has finished successfully.
	 * @param request the current request, containing the current request ID
	 */
	public void requestCompleted(UserRequest request);
	
	/**
	 * Notifies the listener that the current request timed out.
	 * @param request the current request, containing the current request ID.
	 */
	public void requestTimedOut(UserRequest request);
}
