/*
 * Handles a logon request by copying the servlet init parameters and JNDI settings into the JVM
 * system properties, then creating and initializing a User. It then looks up the repository named
 * by the "repository" parameter and logs on with the request's username and password. On success
 * the user and repository are stored in the session, and a serialized success ViewerMessage is
 * written back. Any failure is sent instead as a ViewerMessage holding the exception text,
 * provided the response is not yet committed.
 */
package com.tallalin.vbr.viewer.servlet;

import com.tallalin.vbr.client.Repository;
import com.tallalin.vbr.client.User;
import com.tallalin.vbr.util.JNDIPropertyLoader;
import com.tallalin.vbr.viewer.ViewerMessage;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Logon extends HttpServlet {

	/**
	 * @see javax.servlet.http.HttpServlet#service(HttpServletRequest, HttpServletResponse)
	 */
	public void service(HttpServletRequest request, HttpServletResponse response) {

		try {
			final HttpSession session = request.getSession(true);
			ViewerMessage returnMessage = null;

			// Serializes logons that hold the same session object, so creating the user and
			// storing it are not interleaved.
			synchronized (session) {
				final User user = new User();
				Repository repository = null;
				try {
					loadInitialParameters();
					user.initialize();

					String repositoryID = request.getParameter("repository");

					// A whitespace-only ID such as "  " trims to length 0 and is rejected like a
					// missing one.
					if ( (repositoryID == null) || (repositoryID.trim().length() == 0) ) {
						throw new Exception("Parameter 'repository' required for logon.");
					}

					repository = user.getRepositoryByID(repositoryID);
					repository.logon(request.getParameter("username"), request.getParameter("password"), "");
				} catch (Exception exc) {
					// not kept in the session, so Logoff cannot free it: free it here
					user.freeInstance();
					// Rethrown so the outer handler reports it, and the session attributes below
					// are never set.
					throw exc;
				}

				session.setAttribute("user", user);
				session.setAttribute(GetNativeContent.REPOSITORY_KEY, repository);
			}

			returnMessage = new ViewerMessage("Logon Successful", true);

			sendResponse(response, returnMessage);

		} catch (Exception exc) {

			// Once the response is committed a second message cannot be written, so the error is
			// dropped.
			if (response.isCommitted() == false) {
				try {
					final ViewerMessage msg = new ViewerMessage(false);
					msg.setErrorMessage(exc.toString());
					sendResponse(response, msg);
				} catch (Exception e) {
					System.out.println(e);
				}
			}
		}
	}

	/**
	 * Load user parameters from the servlet configuration files.
	 */
	private void loadInitialParameters() {

		final Enumeration paramEnum = getServletConfig().getInitParameterNames();
		String param = null;

		// These are JVM-wide properties, and an init parameter overwrites any existing property of
		// the same name.
		final Hashtable props = System.getProperties();

		while (paramEnum.hasMoreElements()) {
			param = (String)paramEnum.nextElement();
			props.put(param, getServletConfig().getInitParameter(param));
		}
		// the JNDI settings among them (vbr.jndi.*) also under their JNDI names
		props.putAll(JNDIPropertyLoader.loadProperties(getServletConfig()));

	}

	private void sendResponse(HttpServletResponse response, ViewerMessage returnMessage) throws IOException {

		response.setContentType("application/octet-stream");

		ServletOutputStream os = response.getOutputStream();

		// The client must read the body with ObjectInputStream, and close() also closes the
		// servlet output stream.
		ObjectOutputStream oos = new ObjectOutputStream(os);
		oos.writeObject(returnMessage);
		oos.flush();
		oos.close();
	}
}
