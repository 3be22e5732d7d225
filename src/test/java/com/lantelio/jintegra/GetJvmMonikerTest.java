/*
 * Binds the moniker GetJvmMoniker makes for a loopback host and port, then checks the reference it
 * yields: its bindings carry that host and port, and its object ID is Jvm.oid.
 */
package com.lantelio.jintegra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The JVM moniker names this JVM's activator object at host[port]. */
public class GetJvmMonikerTest
{
	@Test
	public void monikerBindsToTheJvmsActivatorAtHostAndPort() throws Exception
	{
		Dispatch jvm = Dispatch.bindUsingMoniker(GetJvmMoniker.get("127.0.0.1", 4100));
		StdObjRef ref = jvm.getObjRef();
		assertEquals("127.0.0.1", ref.bindings.getHost());
		assertEquals(4100, ref.bindings.getPort());
		assertEquals(Jvm.oid, ref.oid);
	}
}
