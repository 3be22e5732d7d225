/*
 * Ends a viewer session by logging off one repository and freeing the session's "user", and builds
 * a text report of each step. The report is returned as a serialized ViewerMessage. The repository
 * is found by the repositoryID parameter through the user, or, when that parameter is blank, taken
 * from the one Logon cached under GetNativeContent.REPOSITORY_KEY. All session reads and removals
 * happen while holding the session's lock.
 */
package com.tallalin.vbr.viewer.servlet;

import com.tallalin.vbr.client.Repository;
import com.tallalin.vbr.client.User;
import com.tallalin.vbr.viewer.ViewerMessage;

import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Logoff extends HttpServlet {

	/**
	 * Default Constructor
	 */
	public Logoff() {
		super();
	}

	/**
	 * @see javax.servlet.http.HttpServlet#service(HttpServletRequest, HttpServletResponse)
	 */
	public void service(HttpServletRequest request, HttpServletResponse response) {

		try {
			final HttpSession session = request.getSession(true);

			String repositoryID = null;
			String logoffMessage = new String();

			synchronized (session) {
				repositoryID = request.getParameter("repositoryID");
				Repository repository = null;

				final User user = (User)session.getAttribute("user");

				// A blank ID uses the cached repository. A given ID with no user in the session
				// leaves repository null, and that is reported in the message.
				if ( (repositoryID == null) || (repositoryID.trim().length() == 0) ) {
					//Uses latest cached repository, not looked up by specific ID.
					repository = (Repository)session.getAttribute(GetNativeContent.REPOSITORY_KEY);
				}
				else {
					if (user != null) {
						repository = user.getRepositoryByID(repositoryID);
					}
				}

				if (repository != null) {
					repository.logoff();
					logoffMessage += "Logoff successful.\n";
					// REPOSITORY_KEY is removed however the repository was found, including when
					// it was looked up by ID.
					session.removeAttribute(GetNativeContent.REPOSITORY_KEY);
				}
				else {
					logoffMessage += "Cannot find repository object.\n";
				}

				// The user is handled independently of the repository outcome. For example, no
				// repository but a present user yields "Cannot find repository object.\nSession
				// closed.\n".
				if (user != null) {
					user.freeInstance();
					logoffMessage += "Session closed.\n";
					session.removeAttribute("user");
				}
				else {
					logoffMessage += "Cannot find user object.\n";
				}

			}

			// The success flag is true even when neither object was found; only the text says what
			// happened.
			final ViewerMessage returnMessage = new ViewerMessage(logoffMessage, true);

			sendResponse(response, returnMessage);

		} catch (Exception exc) {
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
	 * Closing the ObjectOutputStream also closes the servlet output stream beneath it, which ends
	 * the response.
	 */
	private void sendResponse(HttpServletResponse response, ViewerMessage returnMessage) throws IOException {

		response.setContentType("application/octet-stream");

		ServletOutputStream os = response.getOutputStream();

		ObjectOutputStream oos = new ObjectOutputStream(os);
		oos.writeObject(returnMessage);
		oos.flush();
		oos.close();
	}
}
