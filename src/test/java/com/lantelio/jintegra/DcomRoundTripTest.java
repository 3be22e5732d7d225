package com.lantelio.jintegra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;

/** A Java object served by this JVM (Jvm.register) and called over DCOM on 127.0.0.1. */
public class DcomRoundTripTest
{
	/**
	 * The three identifiers differ only in their eighth hex digit; the one tried in
	 * activatingAClassNotRegisteredFails differs the same way but is never registered.
	 */
	static final String IID_GREETER = "5d0c7a31-8e2b-4c61-9f3a-2b7e91c04d10";
	static final String IID_COUNTER = "5d0c7a32-8e2b-4c61-9f3a-2b7e91c04d10";
	static final String CLSID_GREETER = "5d0c7a33-8e2b-4c61-9f3a-2b7e91c04d10";

	/** The Java interfaces name their IID, as the generated ones do (the server finds the proxy class by it). */
	public interface IGreeter
	{
		String IID = IID_GREETER;

		String greet(String name, int times, Object tag, int[] length) throws IOException;

		Object echo(Object data, Object[] copy) throws IOException;
	}

	public interface ICounter
	{
		String IID = IID_COUNTER;

		int count() throws IOException;
	}

	/** Proxies as the generated ones are: a Dispatch implementing the Java interface, registered for the IID. */
	public static class IGreeterProxy extends Dispatch implements IGreeter
	{
		static {
			// Runs when the class is initialized, so the descriptor is in place no later than the
			// first constructor call. The Class arrays follow the Java signatures, and each Param
			// list names the arguments in call order, then the result.
			InterfaceDesc.add(IID_GREETER, IGreeterProxy.class, null, 7, new MemberDesc[] {
				new MemberDesc("greet", new Class[] { String.class, int.class, Object.class, int[].class }, new Param[] {
					new Param("name", 8, 2, 8, null, null),
					new Param("times", 3, 2, 8, null, null),
					new Param("tag", 12, 2, 8, null, null),
					new Param("length", 16387, 12, 8, null, null),
					new Param("result", 8, 20, 8, null, null) }),
				new MemberDesc("echo", new Class[] { Object.class, Object[].class }, new Param[] {
					new Param("data", 12, 2, 8, null, null),
					new Param("copy", 16396, 12, 8, null, null),
					new Param("result", 12, 20, 8, null, null) }) });
		}

		public IGreeterProxy(String host) throws IOException
		{
			super(CLSID_GREETER, IID_GREETER, host, null);
		}

		public String greet(String name, int times, Object tag, int[] length) throws IOException
		{
			// One-element holder that vtblInvoke fills from the reply; it is passed last, matching
			// the result Param.
			String[] result = { null };
			// Arguments go in the descriptor's order; greet uses 7 and echo 8, following their
			// order in the member list.
			vtblInvoke("greet", 7, new Object[] { name, Integer.valueOf(times), tag, length, result });
			return result[0];
		}

		public Object echo(Object data, Object[] copy) throws IOException
		{
			Object[] result = { null };
			vtblInvoke("echo", 8, new Object[] { data, copy, result });
			return result[0];
		}
	}

	public static class ICounterProxy extends Dispatch implements ICounter
	{
		static {
			InterfaceDesc.add(IID_COUNTER, ICounterProxy.class, null, 7, new MemberDesc[] {
				new MemberDesc("count", new Class[0], new Param[] { new Param("result", 3, 20, 8, null, null) }) });
		}

		/**
		 * Takes an existing proxy's object for this interface rather than activating a new one.
		 */
		public ICounterProxy(Object obj) throws IOException
		{
			super(obj, IID_COUNTER);
		}

		public int count() throws IOException
		{
			int[] result = { 0 };
			vtblInvoke("count", 7, new Object[] { result });
			return result[0];
		}
	}

	public static class Greeter implements IGreeter, ICounter
	{
		/**
		 * Counts only greet calls that get past the times check. In
		 * activatesCallsAndReleasesOverTcp the vtable call makes it 1 and the IDispatch call makes
		 * it 2. Both calls with times -1 throw before the increment, so the count stays 2.
		 */
		int calls;

		public String greet(String name, int times, Object tag, int[] length)
		{
			if (times < 0)
				throw new IllegalArgumentException("times");
			calls++;
			// With name "ab", times 2 and tag 7 this builds "abab7" and stores 5 in length[0]; a
			// null tag is appended as "null".
			StringBuffer b = new StringBuffer();
			for (int i = 0; i < times; i++)
				b.append(name);
			b.append(tag);
			length[0] = b.length();
			return b.toString();
		}

		public int count()
		{
			return calls;
		}

		public Object echo(Object data, Object[] copy)
		{
			copy[0] = data;
			return data;
		}

		/**
		 * Declared in neither interface, so the test reaches it only by name through IDispatch;
		 * the throwaway array takes greet's out length.
		 */
		public String repeat(String name, int times, Object tag)
		{
			return greet(name, times, tag, new int[1]);
		}

		/**
		 * With getTag and setTag this forms the Tag property that
		 * propertyPutThroughIDispatchCallsTheSetter sets and reads back.
		 */
		String tag;

		public String getTag()
		{
			return tag;
		}

		public void setTag(String tag)
		{
			this.tag = tag;
		}
	}

	@BeforeClass
	public static void serve() throws Exception
	{
		// Picks a free port only when none is configured, by opening a server socket on port 0 and
		// closing it.
		if (System.getProperty(Jvm.ACTIVATION_PORT_PROPERTY) == null) {
			ServerSocket s = new ServerSocket(0);
			System.setProperty(Jvm.ACTIVATION_PORT_PROPERTY, Integer.toString(s.getLocalPort()));
			s.close();
		}
		// Maps CLSID_GREETER to Greeter, so activation requests for that CLSID create a Greeter.
		Jvm.registerClass(CLSID_GREETER, Greeter.class);
		Jvm.register("DcomRoundTripTest");
		// clients of this JVM's objects activate where it listens (another test may have opened it first)
		System.setProperty(Jvm.ACTIVATION_PORT_PROPERTY, Integer.toString(OxidResolver.activatorPort));
	}

	@Test
	public void activatesCallsAndReleasesOverTcp() throws Exception
	{
		IGreeterProxy greeter = new IGreeterProxy("127.0.0.1");
		assertTrue(greeter.getObjRef() != null);

		int[] length = { 0 };
		assertEquals("abab7", greeter.greet("ab", 2, Integer.valueOf(7), length));
		assertEquals(5, length[0]);

		ICounterProxy counter = new ICounterProxy(greeter);   // QueryInterface
		assertEquals(1, counter.count());

		NdrWriter objref = new NdrWriter(true, null);   // the object's reference as another client receives it
		greeter.getObjRef().writeTo(objref);
		// The reference travels as Base642 text of its padded NDR bytes, the form bindUsingMoniker
		// takes here.
		Dispatch received = Dispatch.bindUsingMoniker(Base642.encode(objref.toPaddedByteArray()));
		assertEquals(1, new ICounterProxy(received).count());   // QueryInterface after ResolveOxid2

		// The pause puts beforePings after the times of the earlier calls, so the assertion below
		// passes only if a ping updated the access time.
		Thread.sleep(5);
		long beforePings = System.currentTimeMillis();
		Pinger.pingAll();   // ComplexPing: the exporter's ping set takes the object
		Pinger.pingAll();   // SimplePing of that set
		assertTrue(ExportTable.findByOid(new Long(greeter.getObjRef().oid)).getLastAccessTime() >= beforePings);

		int id = greeter.getDispatchIdOfName("greet");   // IDispatch: arguments last first, [out] by reference
		Variant outLength = new Variant("length", Variant.VT_BYREF | 3, 0);
		Variant r = greeter.invoke("greet", id, 1, new Variant[] {
			outLength, new Variant("tag", 12, "!"), new Variant("times", 3, 3), new Variant("name", 8, "x") });
		assertEquals("xxx!", r.getVARIANT());
		assertEquals(4, ((Number) outLength.getVARIANT()).intValue());
		id = greeter.getDispatchIdOfName("repeat");
		try {
			greeter.invoke("repeat", id, 1, new Variant[] { new Variant("tag", 12, "!"), new Variant("times", 3, -1), new Variant("name", 8, "x") });
			fail();
		} catch (AutomationException e) {
			// the server's exception, reported in EXCEPINFO
		}
		// The failed repeat did not count, so greet has run twice: once by vtable and once through
		// IDispatch.
		assertEquals(2, counter.count());

		try {
			greeter.greet("a", -1, "", length);   // the server's exception comes back as the call's error
			fail();
		} catch (AutomationException e) {
			assertEquals(AutomationException.CODE_0X80020009, e.getCode());   // DISP_E_EXCEPTION
		}

		// After release the proxy no longer reaches the object, and the next call fails with
		// AutomationException.
		greeter.release();
		try {
			greeter.greet("a", 1, "", length);
			fail();
		} catch (AutomationException e) {
			// released
		}
	}

	@Test
	public void byteArrayCrossesAsByteArrayBothWays() throws Exception
	{
		byte[] bytes = { 1, 2, -1 };
		Object[] copy = { null };
		// A byte[] goes in as data, and both the result and the [out] copy come back as byte[].
		assertArrayEquals(bytes, (byte[]) new IGreeterProxy("127.0.0.1").echo(bytes, copy));   // in and result
		assertArrayEquals(bytes, (byte[]) copy[0]);   // [out]
	}

	@Test
	public void propertyPutThroughIDispatchCallsTheSetter() throws Exception
	{
		IGreeterProxy greeter = new IGreeterProxy("127.0.0.1");
		int id = greeter.getDispatchIdOfName("Tag");   // a property's id is its get method's
		// The 4 with one argument sets the property, which reaches setTag; the exported target is
		// then checked directly.
		greeter.invoke("Tag", id, 4, new Variant[] { new Variant("tag", 8, "x") });
		assertEquals("x", ((Greeter) ExportTable.findByOid(new Long(greeter.getObjRef().oid)).target).tag);
		assertEquals("x", greeter.invoke("Tag", id, 2, new Variant[0]).getVARIANT());   // a get sends no arguments
	}

	@Test
	public void vectorRemoveOfANumberInExtendedModeRemovesThatElement() throws Exception
	{
		java.util.Vector vector = new java.util.Vector(java.util.Arrays.asList(new Object[] { "a", Integer.valueOf(5), "b" }));
		JavaUtilVectorCollector collector = new JavaUtilVectorCollector();
		assertTrue(collector.canHandle(vector));
		// extendedMode is a static flag, so it is reset in finally to keep it from other tests.
		Dispatch.extendedMode = true;   // numbers are elements, as add takes them there
		try {
			collector.remove(Integer.valueOf(5));
		} finally {
			Dispatch.extendedMode = false;
		}
		assertEquals(java.util.Arrays.asList(new Object[] { "a", "b" }), vector);
	}

	@Test
	public void activatingAClassNotRegisteredFails() throws Exception
	{
		try {
			new Dispatch("5d0c7a34-8e2b-4c61-9f3a-2b7e91c04d10", IID_GREETER, "127.0.0.1", null);
			fail();
		} catch (AutomationException e) {
			assertEquals(Jvm.CLASS_NOT_REGISTERED, e.getCode());
		}
	}
}
