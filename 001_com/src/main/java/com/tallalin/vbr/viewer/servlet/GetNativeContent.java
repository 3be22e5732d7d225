/*
 * Serves one page of a repository document to a viewer client as a serialized ViewerMessage
 * wrapping a ViewerImage. When a contentID parameter is given, the content is fetched through the
 * repository that getCachedRepository finds via the session's "user". Otherwise the repository and
 * content already held in the session under REPOSITORY_KEY and CONTENT_KEY are reused. Each
 * successful call stores the content back in the session under its own ID, where SaveAnnotations
 * looks it up, and under CONTENT_KEY, so a later request without contentID keeps paging the same
 * document. Any failure is returned as a failed ViewerMessage in the same serialized form.
 */
package com.tallalin.vbr.viewer.servlet;

import com.tallalin.vbr.client.Annotation;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.Repository;
import com.tallalin.vbr.client.User;
import com.tallalin.vbr.viewer.ViewerImage;
import com.tallalin.vbr.viewer.ViewerMessage;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Vector;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class GetNativeContent extends HttpServlet {

	/**
	 * Logon writes REPOSITORY_KEY and Logoff removes it; CONTENT_KEY is only written and read by
	 * this servlet.
	 */
	public static final String REPOSITORY_KEY = "vbr-repository";
	public static final String CONTENT_KEY = "vbr-content";

	/**
	 * Default Constructor
	 */
	public GetNativeContent() {
		super();
	}

	/**
	 * @see javax.servlet.http.HttpServlet#service(HttpServletRequest, HttpServletResponse)
	 */
	public void service(HttpServletRequest request, HttpServletResponse response) {

		try {

			final HttpSession session = request.getSession(true);

			int pageNumber;
			Repository repository = null;
			Content content = null;
			ViewerMessage returnMessage = null;

			final boolean useImageUrls;

			final String useImageURLsStr = request.getParameter("useImageURLs");

			// Only "true" in any letter case selects URL mode, so "True" sends a URL while "yes"
			// or a missing parameter sends the page bytes.
			if ( (useImageURLsStr != null) && (useImageURLsStr.toUpperCase().equals("TRUE")) ) {
				useImageUrls = true;
			}
			else {
				useImageUrls = false;
			}

			final String imgID = request.getParameter("contentID");

			//IMAGE ID is sent in as parameter
			if ( (imgID != null) && (imgID.trim().length() != 0) ) {
				// getCachedRepository throws rather than return null, and the session branch below
				// throws on either missing attribute, so past this point only content can be null.
				repository = getCachedRepository(request);
				//Find the Image for this page
				content = repository.getContent(imgID.trim(), "");
			}
			//NULL IMAGE ID sent, use values stored in session.
			else {
				repository = (Repository)session.getAttribute(REPOSITORY_KEY);
				if (repository == null) {
					throw new Exception("Unable to locate cached Repository object in session with key: "+REPOSITORY_KEY);
				}

				content = (Content)session.getAttribute(CONTENT_KEY);
				if (content == null) {
					throw new Exception("Unable to locate cached Content object in session with key: "+CONTENT_KEY);
				}
			}

			String partNumStr = null;

			// Reachable only when getContent yields null for the given ID, since every other path
			// either sets both values or throws.
			if ( (repository == null) || (content == null) ) {
				final ViewerMessage msg = new ViewerMessage(false);
				msg.setErrorMessage("Not logged on.");
				sendResponse(response, msg);
			}
			else {

				// The content is stored twice: under its own ID for SaveAnnotations, and under
				// CONTENT_KEY as the default for the next request that sends no contentID.
				session.setAttribute(content.getContentID(), content);
				session.setAttribute(CONTENT_KEY, content);

				//Parameters to obtain the page number.
				pageNumber = 0;

				partNumStr = request.getParameter("page");

				if ( (partNumStr != null) && (partNumStr.trim().length() > 0) ) {
					// A missing page means page 0, and there is no range check here. Text such as
					// "2a" throws NumberFormatException, which the catch below returns to the
					// client as an error message.
					pageNumber = new Integer(partNumStr.trim());
				}

				final ViewerImage img = new ViewerImage();

				if (useImageUrls) {
					final String url = content.getNativeContentURLOfPage(pageNumber);
					// A malformed URL string throws MalformedURLException, which is reported like
					// any other failure.
					img.setImageURL(new java.net.URL(url));
				}
				else {
					final byte[] imgPage = content.getNativeContentOfPage(pageNumber);
					img.setImageData(imgPage);
				}

				img.setPartNumber(pageNumber);
				img.setPartCount(content.getPageCount());
				img.setContentID(content.getContentID());
				img.setSupportedAnnotationTypes(repository.getRepositoryProfile().getSupportedAnnotationTypes());
				img.setIsCompressed(content.getIsNativeContentCompressed());
				img.setPrimaryFileName(content.getDefaultFileName());
				img.setMimeType(content.getMimeType());

				//Add all the annotations from Doc to the response
				if (content.getHasAnnotations() == true) {
					// The annotations are read by index into an array. When getHasAnnotations is
					// false, setAnnotations is never called on the image.
					final Vector annotation_Vector = new Vector();
					final int annotationCount = content.getAnnotationCount();
					for (int i=0;i<annotationCount;i++) {
						annotation_Vector.addElement(content.getAnnotation(i));
					}
					final Annotation[] annotationArray = new Annotation[annotation_Vector.size()];
					annotation_Vector.copyInto(annotationArray);
					img.setAnnotations(annotationArray);
				}

				returnMessage = new ViewerMessage(img, true);

				sendResponse(response, returnMessage);
			}

		} catch (Exception exc) {

			// Once the response is committed, an error message can no longer be sent in its place,
			// so the error is dropped. A failure while sending the error is only printed to
			// standard output.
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
	 * Retrieve a cached reference to the Repository object by reading the specified id from the servlet parameters
	 */
	public Repository getCachedRepository(HttpServletRequest request) throws Exception {

		// Resolves the repository from the session's "user" by the repositoryID parameter and
		// never returns null. A missing parameter, a missing user or an unknown ID all end in an
		// exception.
		Repository repository = null;

		final HttpSession session = request.getSession(true);

		final String repositoryID = request.getParameter("repositoryID");

		if (repositoryID != null) {
			final User user = (User)session.getAttribute("user");
			if (user == null) {
				throw new Exception("GetNativeContent: Unable to find cached user");
			}
			//Lookup repository from user.
			repository = user.getRepositoryByID(repositoryID);
		}

		if (repository == null) {
			throw new Exception("GetNativeContent: Unable to retrieve repository "+repositoryID+" from cached user object.");
		}

		return repository;
	}


	/**
	 * Writes exactly one Java-serialized object, so the client must read the body with an
	 * ObjectInputStream; closing the streams ends the response.
	 */
	private void sendResponse(HttpServletResponse response, ViewerMessage returnMessage) throws IOException {

		response.setContentType("application/octet-stream");

		OutputStream os = response.getOutputStream();

		ObjectOutputStream oos = new ObjectOutputStream(os);
		oos.writeObject(returnMessage);
		oos.flush();
		oos.close();

		os.flush();
		os.close();
	}
}
