/*
 * Reads the listening URL from configuration, then builds and runs an embedded Jetty web
 * application from the descriptor found on the classpath. doInit, doStart and doStop are hooks of
 * AbstractLauncher. doStart uses the host and port that doInit parsed, so doInit must succeed
 * first. The single instance keeps the Server so that main can join it and doStop can stop it.
 */
package com.tallalin.vbr.web;

import com.tallalin.vbr.service.AbstractLauncher;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Runs the web side in an embedded Jetty: the web application of WEB-INF/web.xml beside this
 * class (the Axis servlet with the SOAP services under /vbr_axis/services, HTTP access under
 * /vbr_httpaccess and the viewer servlets under /vbr_viewer), on the classes of this JVM.
 * <p>
 * Properties (vbr_services.properties or system properties):
 * <ul>
 * <li>vbr.web.server.url (required): http://host:port the server listens on.
 * </ul>
 * The EJB server the servlets reach is the JVM's JNDI setting (java.naming.factory.initial and
 * java.naming.provider.url, or a SOAP service's own, see soap.providers.AttachmentEJBProvider).
 */
public class WebServerLauncher extends AbstractLauncher
{
    public static final String WEB_SERVER_URL = "vbr.web.server.url";

    protected String _serverURL;
    protected String _host;
    protected int _port;
    protected Server _server;

    /**
     * Eagerly created singleton; with the private constructor, every caller shares this launcher
     * and its server.
     */
    private static final WebServerLauncher _instance = new WebServerLauncher();

    public static WebServerLauncher instance()
    {
        return _instance;
    }

    private WebServerLauncher()
    {
        super("Web Server");
    }

    public static void main(String args[]) throws Exception
    {
        // After run returns, join blocks main until the server stops, which keeps the JVM alive;
        // nothing is joined if the launcher did not start.
        AbstractLauncher.run(args, instance());
        if (instance().isStarted())
            instance()._server.join();
    }

    protected boolean doInit()
    {
        // A null result means the property gave no URL, and initialisation fails without parsing.
        _serverURL = getProperty(WEB_SERVER_URL, true);
        if (_serverURL == null)
            return false;
        try
        {
            URI uri = new URI(_serverURL.trim());
            _host = uri.getHost();
            _port = uri.getPort();
        }
        catch (Exception e)
        {
            _log.error(_serverURL + " specified by property " + WEB_SERVER_URL + " is not a valid URL", e);
            return false;
        }
        // Example: a URL without an explicit port gives -1 from getPort and fails here, and so
        // does one whose host part is missing.
        return _host != null && _port > 0;
    }

    protected void doStart() throws Exception
    {
        _log.info("Starting " + getName() + ".");
        // The descriptor is found as a class resource beside this class, so it must be packaged
        // with the class under WEB-INF.
        URL webapp = WebServerLauncher.class.getResource("WEB-INF/web.xml");
        WebAppContext context = new WebAppContext();
        context.setContextPath("/");
        context.setDescriptor(webapp.toExternalForm());
        // Resolving ".." against the descriptor's URL gives the directory that holds WEB-INF, so
        // files beside WEB-INF are served as the application's static content.
        context.setResourceBase(new URL(webapp, "..").toExternalForm());
        // the servlets are the classes of this JVM
        context.setClassLoader(WebServerLauncher.class.getClassLoader());
        // Parent-first loading, together with the class loader above, makes the servlets use the
        // very classes this JVM already loaded instead of separate copies.
        context.setParentLoaderPriority(true);
        // Binding to the parsed host limits listening to that host's interface and port.
        _server = new Server(new InetSocketAddress(_host, _port));
        _server.setHandler(context);
        _server.start();
        // Axis keeps large attachments in files: in the temporary directory, not among the classes
        // (set before the servlet's first request initializes it)
        context.getServletHandler().getServlet("AxisServlet").setInitParameter("axis.attachments.Directory",
            System.getProperty("java.io.tmpdir"));
        _log.info(getName() + " started at URL " + _serverURL);
    }

    protected void doStop() throws Exception
    {
        // join after stop makes doStop return only once the server's threads have finished.
        _server.stop();
        _server.join();
    }
}
