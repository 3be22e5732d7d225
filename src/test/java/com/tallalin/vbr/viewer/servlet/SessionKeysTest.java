/*
 * Runs the GetNativeContent and Logoff servlets against request, response and session objects
 * built with dynamic proxies; the session is a HashMap of attributes shared by all calls of one
 * test. The test seeds the session as a logon would, fetches content once by ID and again with no
 * parameters, then logs off. Each reply is deserialized from the response body as a ViewerMessage
 * and checked.
 */
package com.tallalin.vbr.viewer.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.Repository;
import com.tallalin.vbr.client.RepositoryProfile;
import com.tallalin.vbr.client.User;
import com.tallalin.vbr.viewer.ViewerImage;
import com.tallalin.vbr.viewer.ViewerMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;

/**
 * The viewer servlets share one session: the repository Logon keeps, and the content
 * GetNativeContent last served, are found again by a request that names neither, and by Logoff.
 */
public class SessionKeysTest
{
	/**
	 * Returned for any page, and compared with the image data served from the session.
	 */
	static final byte[] PAGE = { 1, 2, 3 };

	static class TestContent extends Content
	{
		TestContent()
		{
			// Matches the contentID that the first request sends.
			setContentID("doc-1");
		}

		public byte[] getNativeContentOfPage(int page)
		{
			return PAGE;
		}
	}

	static class TestRepository extends Repository
	{
		boolean loggedOff = false;

		TestRepository()
		{
			super(null);
		}

		/**
		 * Ignores both arguments and returns a fresh content on each call.
		 */
		public Content getContent(String id, String version)
		{
			return new TestContent();
		}

		public RepositoryProfile getRepositoryProfile()
		{
			return new RepositoryProfile();
		}

		/**
		 * Records the call so the test can see that Logoff reached this repository.
		 */
		public void logoff()
		{
			loggedOff = true;
		}
	}

	private final Map<String, Object> attributes = new HashMap<>();

	/**
	 * Only the three attribute methods are backed by the map. Every other method returns null, so
	 * a servlet calling one with a primitive result type would get a NullPointerException from the
	 * proxy.
	 */
	private final HttpSession session = (HttpSession)Proxy.newProxyInstance(getClass().getClassLoader(),
		new Class[] { HttpSession.class }, (proxy, method, args) -> {
			switch (method.getName()) {
				case "getAttribute": return attributes.get(args[0]);
				case "setAttribute": attributes.put((String)args[0], args[1]); return null;
				case "removeAttribute": attributes.remove(args[0]); return null;
				default: return null;
			}
		});

	/** Runs the servlet for one request with the given parameters and returns its message. */
	private ViewerMessage call(javax.servlet.http.HttpServlet servlet, Map<String, String> params) throws Exception
	{
		HttpServletRequest request = (HttpServletRequest)Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
				switch (method.getName()) {
					// getSession returns the same session whatever its argument, which lets
					// separate servlet instances share state.
					case "getSession": return session;
					case "getParameter": return params.get(args[0]);
					default: return null;
				}
			});
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ServletOutputStream out = new ServletOutputStream() {
			public void write(int b) { body.write(b); }
		};
		HttpServletResponse response = (HttpServletResponse)Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] { HttpServletResponse.class }, (proxy, method, args) -> {
				switch (method.getName()) {
					case "getOutputStream": return out;
					// isCommitted has a primitive boolean result, so it needs a real value; null
					// would throw from the proxy.
					case "isCommitted": return Boolean.FALSE;
					default: return null;
				}
			});
		servlet.service(request, response);
		// The whole body must be one serialized ViewerMessage.
		return (ViewerMessage)new ObjectInputStream(new ByteArrayInputStream(body.toByteArray())).readObject();
	}

	@Test
	public void cachedRequestsAndLogoffFindWhatEarlierRequestsStored() throws Exception
	{
		TestRepository repository = new TestRepository();
		// Returns the test repository for any repository ID.
		User user = new User() {
			public Repository getRepositoryByID(String id) { return repository; }
		};
		// What Logon keeps after a successful logon
		attributes.put("user", user);
		attributes.put(GetNativeContent.REPOSITORY_KEY, repository);

		Map<String, String> byId = new HashMap<>();
		byId.put("repositoryID", "repo");
		byId.put("contentID", "doc-1");
		// The first request names both IDs and must succeed, leaving the content in the session
		// for the next request.
		ViewerMessage first = call(new GetNativeContent(), byId);
		assertTrue(first.getErrorMessage(), first.getSuccess());

		// No IDs: the servlet serves the content it cached in the session.
		ViewerMessage cached = call(new GetNativeContent(), new HashMap<>());
		assertTrue(cached.getErrorMessage(), cached.getSuccess());
		assertArrayEquals(PAGE, ((ViewerImage)cached.getMessage()).getImageData());

		ViewerMessage logoff = call(new Logoff(), new HashMap<>());
		assertTrue(logoff.getSuccess());
		assertTrue(repository.loggedOff);
		// Logoff must also remove the repository from the session.
		assertNull(attributes.get(GetNativeContent.REPOSITORY_KEY));
	}
}
