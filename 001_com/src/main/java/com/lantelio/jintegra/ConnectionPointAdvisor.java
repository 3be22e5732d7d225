/*
 * Subscribes and unsubscribes local event sinks on one remote connection point. advise sends an
 * Advise call, finds the local ObjectProxy for the exported object the call returns, attaches the
 * sink to it and returns the cookie. unadvise finds the proxy for the same dispatch wrapper, sends
 * UnAdvise with that cookie and detaches the sink. The proxy lookup runs through NativeObjRef in
 * native mode and through ExportTable otherwise.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class ConnectionPointAdvisor {

	private StdObjRef objRef;

	void release(AuthInfo authInfo) {
		objRef.release(authInfo);
	}

	ConnectionPointAdvisor(final StdObjRef objRef) throws IOException {
		this.objRef = objRef;
	}

	Long advise(Object dispatchWrapper, final Object sink,
			AuthInfo oxidInfo) throws IOException {
		// The Advise request carries the dispatch wrapper; its object reference and cookie are
		// read back after the remote call.
		Advise advise = new Advise(dispatchWrapper);
		objRef.invoke(advise, InterfaceIds.IID_ICONNECTION_POINT,
				oxidInfo);

		ObjectProxy proxy = null;
		if (Dispatch.isNativeMode()) {
			proxy = ((NativeObjRef) advise.getObjRef()).getObjectProxy();
		} else {
			proxy = ExportTable.findByUuid(advise.getObjRef()
					.getIpid());
		}
		// The remote advise has already completed here, but without a proxy the sink is never
		// attached and no cookie is returned.
		if (proxy == null) {
			String message = ErrorMessages.translate(
					ErrorMessages.CANNOT_FIND_OBJECT_PROXY, advise
							.getObjRef());
			Log.logNotice(message);
			throw new RuntimeException(message);
		}
		proxy.setSink(sink);
		// The cookie is boxed as a Long, and callers hand that same Long back to unadvise.
		return new Long(advise.getCookie());
	}

	void unadvise(Long cookie, Object dispatchWrapper,
			AuthInfo oxidInfo) throws IOException {
		ObjectProxy proxy = null;
		if (Dispatch.isNativeMode()) {
			proxy = NativeObjectProxy.proxyFor(dispatchWrapper);
		} else {
			proxy = ExportTable
					.proxyOf(dispatchWrapper);
		}
		if (proxy == null) {
			// An unknown listener is only logged, not treated as an error.
			Log.logNotice(ErrorMessages.translate(
					ErrorMessages.ATTEMPT_TO_UNSUBSCRIBE_FROM_UNKNOWN_LISTENER,
					dispatchWrapper));
			return;
		}
		// UnAdvise is sent before the sink is cleared, so an IOException from invoke leaves the
		// proxy still holding its sink.
		UnAdvise unadvise = new UnAdvise(cookie);
		objRef.invoke(unadvise, InterfaceIds.IID_ICONNECTION_POINT,
				oxidInfo);
		proxy.setSink((Object) null);
	}

	ConnectionEnumerator enumConnections(AuthInfo oxidInfo)
			throws IOException {
		// invoke fills the response with the enumerator's reference, and the same auth info is
		// passed on to the enumerator.
		StdObjRefResponse response = new StdObjRefResponse();
		objRef.invoke(response, InterfaceIds.IID_ICONNECTION_POINT,
				oxidInfo);
		return new ConnectionEnumerator(response.getRef(), oxidInfo);
	}
}
