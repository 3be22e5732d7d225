/*
 * Finds or builds one access-services object per locator and keeps it for later calls. The choice
 * follows the copied properties in order: a named class is instantiated by reflection, else a
 * server URL selects a SOAP proxy with a timeout, else a JNDI lookup yields a home whose create
 * method is called, with the configuration tree when one was given. Callers go through
 * getAccessServices, which creates the object on first use under the locator's lock. Serialization
 * keeps a remote reference by saving an EJB handle, because the object field itself is transient.
 */
package com.tallalin.vbr.client;

import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.ejb.access.AccessServices;
import com.tallalin.vbr.ejb.access.AccessServicesHome;
import com.tallalin.vbr.ejb.access.IAccessServices;
import com.tallalin.vbr.ejb.spi.IBeanCaster;
import com.tallalin.vbr.ejb.util.BeanCasterFactory;
import com.tallalin.vbr.soap.client.AccessServicesWebServicesProxy;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class ASLocator implements Serializable {

    static final long serialVersionUID = 504L;

	/** Default name of the JNDI lookup to find the AccessServices EJBHome */
	public static final String ACCESS_SERVICES_NAME = "VeniceBridgeAccessServices";
    /** Name of the JNDI binding to lookup the Home interface */
	public static final String AS_JNDI_PROPERTY = "vbr.as.jndi.name";
	/** Name of the property which can be used to override the default AccessServices impl
	 	Supersedes AXIS settings */
    public static final String AS_CLASSNAME_PROPERTY = "vbr.as.classname";
	/** Optional property. Provides the webServices access services service URI passed
	 	to the SOAP proxy; defaults to an empty string */
    public static final String WS_SERVICE_URI_PROPERTY = "vbr.as.axis.service.uri";
	/** Optional property. If non-null the ASLocator will attempt to use the access services
	 	via a SOAP interface. */
    public static final String WS_SERVER_URL_PROPERTY = "vbr.as.axis.server.url";
    public static final String WS_HTTP_TIMEOUT_PROPERTY = "vbr.as.axis.http.timeout";

	/**
	 * Cloned at construction so later changes to the caller's Properties do not change which
	 * implementation is chosen.
	 */
	protected final Properties _props;
	protected final ConfigurationTree _config;

	/**
	 * Transient, so after deserialization it is set again only when a handle was saved.
	 */
	private transient IAccessServices _accessServices = null;
	/**
	 * Filled just before writing, and only when the cached object is an EJBObject; otherwise it
	 * stays null.
	 */
	private Handle _asHandle = null;

    public ASLocator(final Properties jndiEnv) {
		_props = (Properties) jndiEnv.clone();
		_config = null;
	}

	public ASLocator(final Properties env, final ConfigurationTree creationHints) {
		_props = (Properties) env.clone();
		_config = creationHints;
	}

	/**
	 * Obtain the AccessServices object, creating it if necessary.
	 */
	public IAccessServices getAccessServices()
		throws ConfigurationException, NamingException, CreateException, RemoteException
	{
		// Locking on this makes concurrent first calls build at most one object; if creation
		// throws, the field stays null and the next call tries again.
		synchronized (this) {
			if (_accessServices == null)
			{
				_accessServices = createAccessServices();
			}
			return _accessServices;
		}
	}

	protected IAccessServices createAccessServices()
		throws ConfigurationException, NamingException, CreateException, RemoteException {

		/* Check for custom AS implementation first */
		if (_props.containsKey(AS_CLASSNAME_PROPERTY)) {
			// The custom class property wins over all others; the class needs an accessible
			// no-argument constructor, and any failure, including a failed cast, becomes a
			// ConfigurationException.
			try {
				return (IAccessServices) Class.forName(
					_props.getProperty(AS_CLASSNAME_PROPERTY)).newInstance();
			} catch(Exception ex) {
				throw new ConfigurationException("Unable to create custom AccessServices implementation. Exception: " + ex, ex);
			}
		}

        // The mere presence of the key selects SOAP, even with an empty value, which then fails
        // URL parsing.
        if (_props.containsKey(WS_SERVER_URL_PROPERTY))
        {
            URL wsServer;
            try 
            {
                wsServer = new URL(_props.getProperty(WS_SERVER_URL_PROPERTY));
            }
            catch (MalformedURLException mux)
            {
                throw new ConfigurationException("ConfigurationException: Invalid Server URL.", 
                    mux);
            }
            String wsService = _props.getProperty(WS_SERVICE_URI_PROPERTY);
            if (wsService == null) wsService = "";
            
            // Used when the timeout property is absent; a present value must parse as an int above
            // zero, so "30" gives 30 while "0" or "abc" throws.
            int timeout = 60; // default
            String timeoutProp = _props.getProperty(WS_HTTP_TIMEOUT_PROPERTY);
            if (timeoutProp != null)
            {
                try {
                    timeout = Integer.parseInt(timeoutProp);
                } catch (NumberFormatException ex) {
                    throw new ConfigurationException("Invalid timeout value. "
                        + "Expected int greater than zero. ", ex);
                }
                if (timeout <= 0) 
                {
                    throw new ConfigurationException("Invalid timeout value. "
                        + "Expected int greater than zero.");
                }
            }
            
		    return AccessServicesWebServicesProxy.getProxy(wsService,wsServer,timeout,_props);
        } 
        else 
        {
			// JNDI path: the copied properties serve as the naming environment.
			final InitialContext jndiCtx = new InitialContext(_props);
			IBeanCaster theCaster = BeanCasterFactory.getInstance();

			String jndiName = _props.getProperty(AS_JNDI_PROPERTY);
			if (jndiName == null)
				jndiName = ACCESS_SERVICES_NAME;

			// Looks up the name from AS_JNDI_PROPERTY, or ACCESS_SERVICES_NAME when unset; the raw
			// result goes through the bean caster before it is used as a home.
			final Object raw = jndiCtx.lookup(jndiName);
		    final AccessServicesHome home = (AccessServicesHome)
				theCaster.castHomeInterface(raw, AccessServicesHome.class);

	        if (_config != null) {
				return home.create(_config);
			} else {
				return home.create();
			}
		}
	}

	/**
	 * Removes the AccessServices bean, if one was created.
	 */
	public void remove()
		throws RemoteException, RemoveException
	{
		// Does nothing when no object was created, or when the cached object does not implement
		// AccessServices, as with a custom class or proxy that lacks it.
		if (_accessServices instanceof AccessServices)
			((AccessServices) _accessServices).remove();
	}

	/* Overridden serialization since we can have a handle to serialize */
	private void writeObject(ObjectOutputStream stream)
		throws IOException
	{
		// The handle is taken at write time so it reflects the object currently cached.
		if (_accessServices instanceof EJBObject)
			_asHandle = ((EJBObject) _accessServices).getHandle();
        stream.defaultWriteObject();
    }

	private void readObject(ObjectInputStream stream)
		throws IOException, ClassNotFoundException
	{
		stream.defaultReadObject();
		// A RemoteException from getEJBObject is an IOException, so a failed reconnection makes
		// deserialization itself fail.
		if (_accessServices == null && _asHandle != null)
			_accessServices = (IAccessServices) _asHandle.getEJBObject();
    }
}
