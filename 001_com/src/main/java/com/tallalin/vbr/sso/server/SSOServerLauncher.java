/*
 * Runs the SSO server as a standalone process. main hands the single launcher instance to the
 * inherited run. doInit reads the RMI URL and the authenticator name, doStart builds an SSOServer
 * from the properties assembled by getProperties and binds it at that URL, and doStop unbinds it.
 * doStart rejects null or blank values for both fields, so doInit must have filled them first.
 */
package com.tallalin.vbr.sso.server;

import com.tallalin.vbr.service.AbstractLauncher;
import com.tallalin.vbr.util.PrefixedProperties;

import java.rmi.Naming;
import java.util.Properties;

/**
 * A stand-alone launcher for the SSO server
 *
 */
public class SSOServerLauncher extends AbstractLauncher
{
    /**
     * Both keys are read in doInit; the authenticator name is also copied into the server's
     * properties under its full key.
     */
    public static final String SSO_SERVER_URL     = "vbr.sso.server.rmiurl";
    public static final String SSO_AUTHENTICATOR  = "vbr.sso.authenticator";

    /**
     * Prefix passed to stripPrefix when building the server's properties.
     */
    public static final String SSO_PREFIX = "vbr.sso.server";

    public static final String NAME = "SSO Server";

    protected String _ssoServerURL;
    protected String _ssoAuthenticator;
    /**
     * Holds the server created by doStart; doStop unbinds the URL but does not clear this field.
     */
    protected SSOServer _server;

    /**
     * Obtain the "prime" (singleton) instance of this class.
     *
     * @return The single instance of SSOServerLauncher.
     */
    public static SSOServerLauncher instance()
    {
        // _instance is set during class initialization, so this returns the same object on every
        // call.
        return _instance;
    }

    /**
     * Constructor
     */
    private SSOServerLauncher() {
        super("Single sign-on (SSO) server");
    }

    /**
     * Create the single instance of this class
     */
    private static final SSOServerLauncher _instance =
            new SSOServerLauncher();

    /**
     * Main
     */
    public static void main(String[] args) throws Exception
    {
        run(args, instance());
    }

    /**
     * Initialization
     */
    protected boolean doInit()
    {
        // Get the URL on which we're running and the authenticator name
        _ssoServerURL = getProperty(SSO_SERVER_URL, true);

        _ssoAuthenticator = getProperty(SSO_AUTHENTICATOR, true);

        // Returns false if either property is missing. Empty strings still pass here and are
        // rejected later in doStart.
        return _ssoServerURL != null && _ssoAuthenticator != null;
    }

    /**
     * Start the server
     */
    protected void doStart() throws Exception
    {
        if (_ssoServerURL == null || _ssoServerURL.trim().equals(""))
        {
            throw new IllegalStateException("No SSO server URL specified");
        }

        if (_ssoAuthenticator == null || _ssoAuthenticator.trim().equals(""))
        {
            throw new IllegalStateException("No SSO Authenticator specified");
        }

        _log.info("Starting " + getName() + ".");

        // The server is built before binding, so a ConfigurationException from SSOServer leaves
        // nothing bound.
        _server = new SSOServer(getProperties());

        _log.info("Binding " + getName() + " to URL " + _ssoServerURL);

        // rebind replaces any object already bound at the URL instead of failing.
        Naming.rebind(_ssoServerURL, _server);

        _log.info(getName() + " started at URL " + _ssoServerURL);
    }

    /**
     * Stop the server
     */
    protected void doStop() throws Exception
    {
        Naming.unbind(_ssoServerURL);
    }

    /**
     * Get the properties to pass to the server itself.  This is to allow different launchers
     * to adjust the properties to their own needs.
     *
     * @return the properties for the SSO server
     */
    protected Properties getProperties()
    {
        Properties props = stripPrefix(SSO_PREFIX);

        // Added under the full key, which SSOServer passes unchanged to AuthenticatorFactory.
        props.put(SSO_AUTHENTICATOR, _ssoAuthenticator);

        // include the configuration URL
        String configServer = getProperty(SSOServer.CONFIG_SERVER_LOOKUP_URLS);
        // Copied only when set; otherwise SSOServer gets no URLs and its ID map stays empty.
        if (configServer != null) {
            props.put(SSOServer.CONFIG_SERVER_LOOKUP_URLS, configServer);
        }

        setJNDIProperties(props);

        return props;
    }

    public static final String AS_EXTERNAL = "as.external";
    public static final String JNDI_NAMING_PREFIX = "jndi";

    /**
     * Copy the jndi.* properties into the properties without the jndi prefix.
     * @param props
     */
    private void setJNDIProperties(Properties props)
    {
        String as = props.getProperty(AS_EXTERNAL);
        // Only the string true, in any letter case, enables copying. The stripped jndi entries are
        // added alongside the originals and overwrite keys of the same name.
        if(as != null && "true".equalsIgnoreCase(as)) {
            props.putAll(PrefixedProperties.stripPrefix(props, JNDI_NAMING_PREFIX));
        }
    }

}
