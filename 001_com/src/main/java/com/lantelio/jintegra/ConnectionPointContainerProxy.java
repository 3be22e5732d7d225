/*
 * Holds a remote container's connection-point interface and hands out one ConnectionPointAdvisor
 * per connection point Uuid. The constructor obtains the interface through queryInterface, and
 * findConnectionPoint caches each advisor it builds. release frees the container reference and
 * every cached advisor, then nulls both fields, so it must be the last call on the object.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

class ConnectionPointContainerProxy {

	private StdObjRef objRef;
	/**
	 * Advisors keyed by connection point Uuid; filled by findConnectionPoint and emptied by
	 * release.
	 */
	private Hashtable connectionPoints = new Hashtable();

	protected void finalize() throws Throwable {
	
		super.finalize();
		objRef = null;
		// The null check covers release having already cleared and dropped the table.
		if (connectionPoints != null) {
			connectionPoints.clear();
			connectionPoints = null;
		}
	}

	public void release(AuthInfo authInfo) {
		objRef.release(authInfo);
		objRef = null;
		// Each cached advisor frees its own remote reference with the same auth info.
		for (final Enumeration enumeration = connectionPoints.elements(); enumeration.hasMoreElements();) {
			ConnectionPointAdvisor connectionPointAdvisor = (ConnectionPointAdvisor) enumeration
					.nextElement();
			connectionPointAdvisor.release(authInfo);
		}
		connectionPoints.clear();
		connectionPoints = null;
	}

	ConnectionPointContainerProxy(StdObjRef ref, AuthInfo oxidInfo)
			throws IOException {

		objRef = ref.queryInterface(InterfaceIds.IID_ICONNECTION_POINT_CONTAINER, oxidInfo);
		// A missing interface is reported as a ClassCastException, the same as a failed cast.
		if (objRef == null) {
			throw new ClassCastException(
					ErrorMessages.REMOTE_COM_OBJECT_NOT_SUPPORT_ICONNECTION_POINT_CONTAINER);
		}
	}

	ConnectionPointAdvisor findConnectionPoint(Uuid uuid,
			AuthInfo oxidInfo) throws IOException {
		ConnectionPointAdvisor connectionPointAdvisor = (ConnectionPointAdvisor) connectionPoints
				.get(uuid);
		// A cache hit needs no remote call, so repeated lookups of one Uuid share a single
		// advisor.
		if (connectionPointAdvisor != null) {
			return connectionPointAdvisor;
		}
		FindConnectionPoint fcp = new FindConnectionPoint(uuid);
		objRef.invoke(fcp, InterfaceIds.IID_ICONNECTION_POINT_CONTAINER,
				oxidInfo);

		StdObjRef ref = fcp.getConnectionPoint();
		connectionPointAdvisor = new ConnectionPointAdvisor(ref);
		// Only a successful invoke gets this far, so a failed lookup leaves no cache entry.
		connectionPoints.put(uuid, connectionPointAdvisor);
		return connectionPointAdvisor;
	}
}
