/*
 * Runs the session beans in an embedded OpenEJB container, as an AbstractLauncher singleton.
 * doInit parses the ejbd URL into a host and port. doStart saves the JVM's naming system
 * properties, boots the container through a local InitialContext listening on that host and port,
 * and deploys the module that holds this class, rewriting the beans' configuration server env
 * entries first if URLs are given. doStop undeploys, closes the context, shuts OpenEJB down and
 * restores the saved properties. main polls isStarted so that the JVM stays up while the container
 * runs.
 */
package com.tallalin.vbr.ejb.server;

import com.tallalin.vbr.service.AbstractLauncher;

import java.io.File;
import java.net.URI;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.openejb.OpenEJB;
import org.apache.openejb.assembler.classic.AppInfo;
import org.apache.openejb.assembler.classic.Assembler;
import org.apache.openejb.config.AppModule;
import org.apache.openejb.config.ConfigurationFactory;
import org.apache.openejb.config.DeploymentLoader;
import org.apache.openejb.config.EjbModule;
import org.apache.openejb.jee.EnterpriseBean;
import org.apache.openejb.jee.EnvEntry;
import org.apache.openejb.loader.SystemInstance;

/**
 * Runs the VeniceBridge session beans (AccessServices, ServerResultSet, ViewServices and one
 * SPIServer per bridge JNDI name) in an embedded OpenEJB container, deployed from the
 * META-INF/ejb-jar.xml and META-INF/openejb-jar.xml beside this class. Other JVMs reach the beans
 * through the container's JNDI at vbr.ejb.server.url with
 * java.naming.factory.initial=org.apache.openejb.client.RemoteInitialContextFactory and
 * java.naming.provider.url set to that URL.
 * <p>
 * Properties (vbr_services.properties or system properties):
 * <ul>
 * <li>vbr.ejb.server.url (required): ejbd://host:port the container listens on.
 * <li>vbr.configuration.server.lookup.urls (optional): comma-separated configuration server
 * URLs; they replace the env entries url/ConfigurationServer1.. of the beans.
 * </ul>
 */
public class EJBServerLauncher extends AbstractLauncher
{
    public static final String EJB_SERVER_URL = "vbr.ejb.server.url";
    public static final String CONFIG_SERVER_URLS = "vbr.configuration.server.lookup.urls";
    public static final String CONFIG_SERVER_ENV_NAME = "url/ConfigurationServer";

    protected String _serverURL;
    /**
     * The host and port come from _serverURL in doInit and are what the ejbd service binds to.
     */
    protected String _host;
    protected int _port;
    protected String _configServerURLs;
    /**
     * Kept from doStart so that doStop undeploys the same application.
     */
    protected AppInfo _appInfo;
    /**
     * Booted the container; doStart sets openejb.embedded.initialcontext.close to DESTROY for it.
     */
    protected Context _containerContext;
    /** the JVM's naming properties before the container set its own; doStop puts them back */
    protected Properties _namingProperties;
    /**
     * Only these two system properties are saved and restored around the container's lifetime.
     */
    protected static final String[] NAMING_PROPERTIES = { Context.INITIAL_CONTEXT_FACTORY, Context.URL_PKG_PREFIXES };

    private static final EJBServerLauncher _instance = new EJBServerLauncher();

    public static EJBServerLauncher instance()
    {
        return _instance;
    }

    private EJBServerLauncher()
    {
        super("EJB Server");
    }

    public static void main(String args[]) throws Exception
    {
        AbstractLauncher.run(args, instance());
        // the container's threads are daemons: keep the JVM up while it runs
        while (instance().isStarted())
        {
            // Polls once a second; the loop ends, and main returns, once isStarted turns false.
            Thread.sleep(1000);
        }
    }

    protected boolean doInit()
    {
        _serverURL = getProperty(EJB_SERVER_URL, true);
        _configServerURLs = getProperty(CONFIG_SERVER_URLS);
        // Returning false ends the launch when the required URL is missing.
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
            _log.error(_serverURL + " specified by property " + EJB_SERVER_URL + " is not a valid URL", e);
            return false;
        }
        return _host != null && _port > 0;
    }

    protected void doStart() throws Exception
    {
        _log.info("Starting " + getName() + ".");
        Properties props = new Properties();
        // With the local factory, the container starts inside this JVM when the context is created
        // below.
        props.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
        // Remotable mode starts the ejbd service on ejbd.bind and ejbd.port so that other JVMs can
        // reach the beans. The ejbds and admin services are turned off.
        props.setProperty("openejb.embedded.remotable", "true");
        props.setProperty("openejb.embedded.initialcontext.close", "DESTROY");
        // Classpath scanning is off, so only the module loaded below is deployed.
        props.setProperty("openejb.deployments.classpath", "false");
        props.setProperty("ejbd.bind", _host);
        props.setProperty("ejbd.port", String.valueOf(_port));
        props.setProperty("ejbds.disabled", "true");
        props.setProperty("admin.disabled", "true");
        _namingProperties = new Properties();
        for (int i = 0; i < NAMING_PROPERTIES.length; i++)
        {
            // A property that was unset is left out, so that doStop clears it instead of keeping
            // the value the container set.
            if (System.getProperty(NAMING_PROPERTIES[i]) != null)
                _namingProperties.setProperty(NAMING_PROPERTIES[i], System.getProperty(NAMING_PROPERTIES[i]));
        }
        _containerContext = new InitialContext(props);

        // the module is the class folder or jar that holds this class and META-INF/ejb-jar.xml
        File module = new File(EJBServerLauncher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // Reads the module's deployment descriptors into an in-memory application.
        AppModule app = new DeploymentLoader().load(module);
        // The env entries are rewritten before configureApplication so that the deployed beans see
        // the new URLs.
        if (_configServerURLs != null && _configServerURLs.trim().length() > 0)
            setConfigServerURLs(app.getEjbModules(), _configServerURLs);

        _appInfo = new ConfigurationFactory().configureApplication(app);
        // Deployment happens here. The same _appInfo is what doStop hands to destroyApplication.
        SystemInstance.get().getComponent(Assembler.class).createApplication(_appInfo);
        _log.info(getName() + " started at URL " + _serverURL + " with the beans of " + module);
    }

    /** Replaces the values of url/ConfigurationServer1.. by the given URLs, in their order. */
    protected void setConfigServerURLs(List ejbModules, String urls)
    {
        for (Iterator m = ejbModules.iterator(); m.hasNext();)
        {
            EnterpriseBean[] beans = ((EjbModule) m.next()).getEjbJar().getEnterpriseBeans();
            for (int b = 0; b < beans.length; b++)
            {
                // Only beans that already had a url/ConfigurationServer entry get the new list;
                // all other beans are left unchanged.
                boolean named = false;
                for (Iterator e = beans[b].getEnvEntry().iterator(); e.hasNext();)
                {
                    // Every entry whose name starts with the prefix is removed, numbered or not.
                    // Removal goes through the iterator, so the list can change while it is being
                    // walked.
                    if (((EnvEntry) e.next()).getName().startsWith(CONFIG_SERVER_ENV_NAME))
                    {
                        e.remove();
                        named = true;
                    }
                }
                if (!named)
                    continue;
                StringTokenizer tokens = new StringTokenizer(urls, ",");
                // Numbering starts at 1, so "a, b" gives url/ConfigurationServer1=a and
                // url/ConfigurationServer2=b. StringTokenizer skips empty tokens between adjacent
                // commas.
                for (int i = 1; tokens.hasMoreTokens(); i++)
                {
                    beans[b].getEnvEntry().add(new EnvEntry(CONFIG_SERVER_ENV_NAME + i, String.class.getName(), tokens.nextToken().trim()));
                }
            }
        }
    }

    protected void doStop() throws Exception
    {
        try
        {
            SystemInstance.get().getComponent(Assembler.class).destroyApplication(_appInfo);
        }
        finally
        {
            // Runs even if undeploying fails, so the container always shuts down and the naming
            // properties always come back.
            _containerContext.close();
            OpenEJB.destroy();
            for (int i = 0; i < NAMING_PROPERTIES.length; i++)
            {
                // A property that was unset before start is cleared; otherwise its saved value is
                // put back.
                if (_namingProperties.getProperty(NAMING_PROPERTIES[i]) == null)
                    System.clearProperty(NAMING_PROPERTIES[i]);
                else
                    System.setProperty(NAMING_PROPERTIES[i], _namingProperties.getProperty(NAMING_PROPERTIES[i]));
            }
        }
    }
}
