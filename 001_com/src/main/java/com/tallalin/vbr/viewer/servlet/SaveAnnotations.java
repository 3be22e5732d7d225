/*
 * Replaces the annotations of a document cached in the session with those sent by the viewer, then
 * returns the annotations re-read from the repository. The request body holds one serialized
 * ViewerImage, and its content ID selects the Content that GetNativeContent stored under that ID.
 * Deserialization is limited to the class names accepted by isAcceptedClassName. Existing
 * annotations are removed and the new ones added, then update and refreshAnnotations run before
 * the list is read back.
 */
package com.tallalin.vbr.viewer.servlet;

import com.tallalin.vbr.client.Annotation;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.viewer.ViewerImage;
import com.tallalin.vbr.viewer.ViewerMessage;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SaveAnnotations extends HttpServlet {

	/**
	 * @see javax.servlet.http.HttpServlet#service(HttpServletRequest, HttpServletResponse)
	 */
	public void service(HttpServletRequest request, HttpServletResponse response) {

		try {

			final HttpSession session = request.getSession(true);

			// resolveClass is called for every class in the stream, including field and array
			// element types. A rejected name throws InvalidClassException, which is caught below
			// and returned as an error.
			final ObjectInputStream ois = new ObjectInputStream(request.getInputStream()) {
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!isAcceptedClassName(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class in annotation data");
					}
					return super.resolveClass(desc);
				}
			};

			ViewerImage img = null;
			Content content = null;

			Annotation[] annotArray = null;
			int annotationCount = 0;

			ViewerMessage returnMessage = null;

			// The loop runs once, so exactly one object is read and any further bytes in the body
			// are ignored.
			final int viewerImageCount = 1;
			//Read the viewer image off the wire.
			for (int i=0; i<viewerImageCount; i++) {
				img = (ViewerImage)ois.readObject();
			}

			ois.close();

			// A content ID that GetNativeContent never stored in this session finds nothing, which
			// leads to the error response below.
			content = (Content)session.getAttribute(img.getContentID());

			if (content == null) {
				final ViewerMessage msg = new ViewerMessage(false);
				msg.setErrorMessage("Content not found in session with content ID: "+img.getContentID());
				sendResponse(response, msg);
				return;
			}

			// A content without a repository is reported to the client as not logged on.
			if (content.getRepository() != null) {
				annotationCount = content.getAnnotationCount();

				//REMOVE EXISTING ANNOTATIONS FIRST
				for (int i=(annotationCount-1); i>=0; i--) {
					// Indexes run from last to first, so if removal shifts later entries down, the
					// earlier indexes still to be visited stay valid. For example, with 3
					// annotations it removes 2, 1, then 0.
					content.removeAnnotation(content.getAnnotation(i));
				}

				annotArray = img.getAnnotations();
				int annotCount = 0;

				// A null array from the client adds nothing, so all existing annotations are
				// simply cleared.
				if (annotArray != null) {
					annotCount = annotArray.length;
				}

				for (int j=0; j<annotCount; j++) {
					content.addAnnotation(annotArray[j]);
				}

				// update saves the changes first and refreshAnnotations reloads after, so the
				// response reflects the repository's stored state rather than the array the client
				// sent.
				content.update();
				content.refreshAnnotations();

				final Vector bufferedAnnotations_Vector = new Vector();
				annotationCount = content.getAnnotationCount();

				//RELOAD ALL ANNOTATIONS FROM REPOSITORY AFTER UPDATE
				for (int k=0; k<annotationCount; k++) {
					bufferedAnnotations_Vector.addElement(content.getAnnotation(k));
				}

				annotArray = new Annotation[bufferedAnnotations_Vector.size()];
				bufferedAnnotations_Vector.copyInto(annotArray);

				returnMessage = new ViewerMessage(annotArray, true);

				sendResponse(response, returnMessage);
			}
			else {
				final ViewerMessage msg = new ViewerMessage(false);
				msg.setErrorMessage("Not logged on.");
				sendResponse(response, msg);
			}
		} catch (Throwable throwable) {
			// Throwable is caught, so Errors are reported too, with the full stack trace sent as
			// the message text.
			if (response.isCommitted() == false) {
				try {
					final ViewerMessage msg = new ViewerMessage(false);
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					throwable.printStackTrace(pw);
					msg.setErrorMessage(sw.toString());
					pw.flush();
					pw.close();
					sw.flush();
					sw.close();
					sendResponse(response, msg);
				} catch (Exception e) {
					System.out.println(e);
				}
			}
		}
	}

	/**
	 * Classes of the viewer data model, the java.* platform classes and arrays of these are accepted.
	 */
	private static boolean isAcceptedClassName(String name) {
		// Array descriptors are unwrapped before the check. For example, "[[Ljava.lang.String;"
		// loses both "[" to give "Ljava.lang.String;", then the "L" and ";" to give
		// "java.lang.String", which is accepted. A primitive array such as "[I" leaves "I" and is
		// accepted directly. A plain name is accepted only with a java. or com.tallalin.vbr.
		// prefix.
		String className = name;
		while (className.startsWith("[")) {
			className = className.substring(1);
		}
		if (className.length() != name.length()) {
			if (className.startsWith("L") && className.endsWith(";")) {
				className = className.substring(1, className.length() - 1);
			}
			else {
				return true;
			}
		}
		return className.startsWith("java.") || className.startsWith("com.tallalin.vbr.");
	}

	/**
	 * Closing the ObjectOutputStream also closes the servlet output stream, which ends the
	 * response.
	 */
	private void sendResponse(HttpServletResponse response, ViewerMessage returnMessage) throws IOException {

		response.setContentType("application/octet-stream");

		final ServletOutputStream os = response.getOutputStream();

		final ObjectOutputStream oos = new ObjectOutputStream(os);
		oos.writeObject(returnMessage);
		oos.flush();
		oos.close();

	}
}
