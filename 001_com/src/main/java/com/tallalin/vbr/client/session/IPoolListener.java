package com.tallalin.vbr.client.session;

/**
 * An event listener that is notified when resources are created or become
 * expired in a resource pool.
 * This interface is implemented by objects that need to cleanup their
 * associated data when their resource no longer exists in a pool.
 * For example, a listener may be notified when a VB project is no longer
 * valid in a session pool, allowing it to cleanup a map of VB project
 * references to other data.
 */
public interface IPoolListener
{
	/**
	 * Notifies the listener that a new resource has been created.
	 * @param key the hash key to store the resource
	 * @param resource the newly created resource
	 */
	void resourceCreated(Object key, Object resource);
	
	/**
	 * Notifies the listener that a resource has expired.
	 * This method also allows the listener to request that the caller
	 * not invalidate the resource.
	 * @param key the hash key where the resource was stored
	 * @param resource the expired resource
	 * @return <code>true</code> to force resource invalidation; otherwise,
	 * <code>false</code>
	 */
	boolean resourceExpired(Object key, Object resource);
}
