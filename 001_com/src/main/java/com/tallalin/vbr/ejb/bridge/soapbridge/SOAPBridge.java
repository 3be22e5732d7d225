/*
 * Implements ISPIBridge through a JDK dynamic proxy whose handler turns each interface call into a
 * SOAP RPC call to a remote bridge service using Apache Axis. The constructor copies the caller's
 * BridgeConfig, flattens its JNDI settings into a Properties object and builds the service
 * endpoint URL; initialize then creates one Axis Call with its timeout, session handling and type
 * mappings. getProxy wraps a new handler in the proxy, and each later invoke reuses that single
 * Call, resetting its operation name and parameters. The first invoke that reaches the network
 * also carries the JNDI properties, factory class name, system ID and config as attachments. Every
 * reply comes back as a ResultWrapper, which is either unwrapped or rethrown.
 */
package com.tallalin.vbr.ejb.bridge.soapbridge;

import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.JNDIInfo;
import com.tallalin.vbr.ejb.spi.ISPIBridge;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.soap.encoding.Wrapper;
import com.tallalin.vbr.soap.providers.ResultWrapper;
import com.tallalin.vbr.soap.util.AttachmentUtils;
import com.tallalin.vbr.tools.utils.Utilities;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.utils.Options;

// Dynamic proxy handler that forwards bridge calls to the WSB service over SOAP.
public class SOAPBridge implements Serializable, InvocationHandler {
    /**
     * Fixed serial version ID for the Serializable contract, although writeObject below rejects
     * every attempt to serialize an instance.
     */
    static final long serialVersionUID = 523400482444676585L;

    // Namespace for type mapping
    private static final String VBR_NAMESPACE = "http://tallalin.com/VeniceBridgeWSAPI";
    /**
     * Cleared only after all four first-call attachments are added in invoke. If creating any
     * attachment fails, it stays true and the next call tries to attach them again.
     */
    private boolean _firstInvoke = true;
    /**
     * Flattened JNDI settings filled in once by the constructor and sent as the "VBR JNDI PROPS"
     * attachment. It stays empty when the config has no JNDIInfo.
     */
    private Properties _jndiProps = new Properties();

    /**
     * Identifier passed to every DebugLog call so that log lines from one bridge instance can be
     * grouped.
     */
    private long _instanceID = 0L;
    private String _systemID = null;
    /**
     * Private copy of the caller's config. The constructor turns useWSB off on this copy, and
     * invoke later sends this same object as an attachment.
     */
    private BridgeConfig _config = null;
    
    /**
     * Transient, so neither the Axis Service nor the Call is part of the serialized form. invoke
     * throws if _call is null.
     */
    private transient Service _service = null;
    private transient Call _call = null;
    /**
     * Service path segment read from the config and appended to the server URL to form
     * _wsbServiceURL.
     */
    private String _targetObjectURI = null;

    private static final String DEFAULT_ADMIN_URI = "AdminService";

    /**
     * Base server URL parsed from the config. The service URL and admin URL are both derived from
     * it by appendURL.
     */
    private URL _wsbServerURL = null;
    private URL _adminServiceURL = null;
    private URL _wsbServiceURL = null;
    
    // ========= CONSTRUCTOR ============

    public SOAPBridge(long id, String systemID, BridgeConfig config) throws BridgeCreationException {
        // The id and systemID are stored before anything can fail, so the log line below and the
        // error log in the catch both have an instance ID.
        _instanceID = id;
        _systemID = systemID;
        DebugLog.log(_instanceID, this.getClass(), 0, "Initializing WSBridge");

        // Clone here so that we don't change the config that was passed in.
        _config = (BridgeConfig) Utilities.deepCopy(config);

        // Here we produce a version of the JNDI props that we can send as an
        // attachment.
        final String SVR_URL_KEY = "java.naming.provider.url";
        // Both keys keep their original entries in _jndiProps; the lines below only add copies of
        // their values under the names jndiURL and jndiContextClass.
        final String CTX_ID_KEY = "java.naming.factory.initial";
        JNDIInfo info = _config.getJNDIInfo();
        if (info != null) {
            
            // Copy the actual props.
            if (info.getJNDIProperties() != null) {
                // Copying comes first so that the renamed keys below can find the provider URL and
                // factory class among the copied entries.
                _jndiProps.putAll(info.getJNDIProperties());
            }
            
            // Add the bean name.
            _jndiProps.setProperty("beanJndiName", info.getJNDIName());

            // There are two keys that need to be transfered under their own names.
            if (_jndiProps.containsKey(SVR_URL_KEY)) {
                // For example, a provider URL stored under java.naming.provider.url is also stored
                // as jndiURL, and the original entry is left in place.
                _jndiProps.setProperty("jndiURL", _jndiProps.getProperty(SVR_URL_KEY));
            }
            if (_jndiProps.containsKey(CTX_ID_KEY)) {
                _jndiProps.setProperty("jndiContextClass", _jndiProps.getProperty(CTX_ID_KEY));
            }

        }

        // Instance specific initialization.
        try {
                // A config without useWSB is rejected here, before any URL is parsed or Call
                // built. The catch below rewraps this exception with its toString text.
                if (_config.getUseWSB() == false) {
                    throw new BridgeCreationException("useWSB not set!");
                }

                // Put the first part of the URI together.
                _targetObjectURI = _config.getWsbServiceURI();
                // This log line runs before the URL is parsed, so a malformed value can still be
                // seen in the log.
                DebugLog.log(_instanceID, this.getClass(), 0,
                    "_targetObjectURI = '" + _targetObjectURI + "'");

                // Create the wsbridge URLs.
                try {
                    // A malformed server URL, or a service path that makes a malformed URL,
                    // becomes a BridgeCreationException. The outer catch then wraps that exception
                    // again.
                    _wsbServerURL = new URL(_config.getWsbServerURL());
                    _wsbServiceURL = appendURL(_wsbServerURL, _targetObjectURI);
                    _adminServiceURL = appendURL(_wsbServerURL, DEFAULT_ADMIN_URI);
                } catch (MalformedURLException me) {
                    throw new BridgeCreationException(me.getMessage());
                }
                DebugLog.log(_instanceID, this.getClass(), 0,
                    "_wsbServerURL = '" + _wsbServerURL + "'");

                // This must run after _wsbServiceURL is set, because initialize points the Call at
                // that URL.
                initialize();
                
                // Turn off the useWSB config option.  This bridge is going to
                // actually call the service.
                DebugLog.log(_instanceID, this.getClass(), 0,
                    "Setting useWSB to false, to avoid recursion.");
                // The flag is cleared only after initialize succeeds. Because invoke attaches this
                // same _config object as VBR CREATE PARAM2, the receiving side gets it with useWSB
                // off.
                _config.setUseWSB(false);

        } catch (Exception e) {
            // This logs with the raw id argument and wraps the cause's toString, so the cause's
            // class name survives in the message. It catches only Exception; a
            // NoClassDefFoundError from loadClass inside initialize passes through unchanged.
            DebugLog.log(id, this.getClass(), 1, 
                "Error creating call object: " + e.getMessage());
            throw (new BridgeCreationException(e.toString()));
        }

    }
    
    /**
     * Joins a base URL and a path segment with exactly one slash at the join. A base ending in
     * "/services/" gets the segment appended directly, while "/services" gets a slash inserted
     * first, so both give ".../services/segment". A segment that itself starts with a slash is not
     * trimmed.
     */
    private URL appendURL(URL body, String segment) throws MalformedURLException {
        
        String urlString = body.toString();
        String fullURLString;
        if (urlString.endsWith("/")) {
            fullURLString = urlString + segment;
        } else {
            fullURLString = urlString + "/" + segment;
        }

        return (new URL(fullURLString));
    }


    /**
     * Builds the single Axis Call that invoke reuses for every method. It sets the endpoint, SOAP
     * settings and timeout, then registers the serializer mapping for each bridge type sent over
     * the wire. Any failure while building the Call is reported as a BridgeCreationException that
     * keeps only the message text.
     */
    private void initialize() throws BridgeCreationException {
        DebugLog.log(_instanceID, this.getClass(), 0, 
                "Initializing the AXIS call object");
        
        try {
            // Options is given an empty argument array and is used here only to turn the service
            // URL into the endpoint address.
            Options _options = new Options(new String[0]);
            
            // A Service is created only when none exists, but a new Call is made from it on every
            // run.
            if (_service == null) {
                _service = new Service();
            }
            _call = (Call) _service.createCall();

            _options.setDefaultURL(_wsbServiceURL);
            _call.setTargetEndpointAddress(_options.getURL());

            Boolean bool = (Boolean) Boolean.TRUE;
            // Turns on use of the SOAPAction HTTP header for this Call.
            _call.setProperty("javax.xml.rpc.soap.http.soapaction.use", bool);

            // Requests standard SOAP section 5 encoding, the style the registered serializer
            // factories are attached to.
            _call.setProperty("javax.xml.rpc.encodingstyle.namespace.uri",
                "http://schemas.xmlsoap.org/soap/encoding/");

            // The configured value is in seconds. Zero or a negative value is rejected rather than
            // passed to Axis, and the throw is caught just below and rewrapped with the same
            // message.
            int wsbHttpTimeout = _config.getWsbHttpTimeout();
            if (wsbHttpTimeout <= 0) {
                throw new BridgeCreationException(
                    "Invalid timeout value. Expected int greater than zero.");
            }
            // Converts seconds to the milliseconds Axis expects; for example, a setting of 30
            // gives 30000.
            int timeout = wsbHttpTimeout*1000;
            _call.setTimeout(new Integer(timeout));
            DebugLog.log(_instanceID, this.getClass(), 0,
                 "Setting HTTP Socket Timeout: " + timeout);
            // Session maintenance makes later calls on this Call reuse the HTTP session set up by
            // earlier calls.
            _call.setMaintainSession(true);
        } catch (Exception e) {
            throw (new BridgeCreationException(e.getMessage()));
        }

        // Time to do the type mappings! This is putting our classes into AXIS
        // and alows them to operate properly across the serialization boundary
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.configuration.ConfigurationTree"),
            new QName(VBR_NAMESPACE, "ConfigurationTree"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        // Every mapping below follows the same pattern: a class, a QName in VBR_NAMESPACE whose
        // local part is that class's simple name, and the shared attachment serializer and
        // deserializer factories. invoke builds each argument's QName from its simple class name,
        // so a new argument type needs a mapping of this form with a matching local part.
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.configuration.BridgeConfig"),
            new QName(VBR_NAMESPACE, "BridgeConfig"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.auth.AuthBundle"),
            new QName(VBR_NAMESPACE, "AuthBundle"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.RepositoryProfile"),
            new QName(VBR_NAMESPACE, "RepositoryProfile"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.ContentClass"),
            new QName(VBR_NAMESPACE, "ContentClass"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.ItemClass"),
            new QName(VBR_NAMESPACE, "ItemClass"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.RepoItem"),
            new QName(VBR_NAMESPACE, "RepoItem"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.RepoItemHandle"),
            new QName(VBR_NAMESPACE, "RepoItemHandle"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.Content"),
            new QName(VBR_NAMESPACE, "Content"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.ContentFinder"),
            new QName(VBR_NAMESPACE, "ContentFinder"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.ItemFinder"),
            new QName(VBR_NAMESPACE, "ItemFinder"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.SimpleResultSet"),
            new QName(VBR_NAMESPACE, "SimpleResultSet"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.ResultSet"),
            new QName(VBR_NAMESPACE, "ResultSet"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.Query"),
            new QName(VBR_NAMESPACE, "Query"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.QueryResults"),
            new QName(VBR_NAMESPACE, "QueryResults"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
            // loadClass turns a missing class into a NoClassDefFoundError, so one absent type
            // stops the rest of the registrations and escapes the constructor's catch of
            // Exception.
            _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.MultiQuery"),
            new QName(VBR_NAMESPACE, "MultiQuery"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
            _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.Folder"),
            new QName(VBR_NAMESPACE, "Folder"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
            _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.IContent"),
            new QName(VBR_NAMESPACE, "IContent"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.ContentZip"),
            new QName(VBR_NAMESPACE, "ContentZip"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.PropertyDescription"),
            new QName(VBR_NAMESPACE, "PropertyDescription"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.Annotation"),
            new QName(VBR_NAMESPACE, "Annotation"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.AnnoPair"),
            new QName(VBR_NAMESPACE, "AnnoPair"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.anno.DefaultConverter"),
            new QName(VBR_NAMESPACE, "DefaultConverter"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.anno.InchConverter"),
            new QName(VBR_NAMESPACE, "InchConverter"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.anno.Arrow"),
            new QName(VBR_NAMESPACE, "Arrow"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.anno.Ellipse"),
            new QName(VBR_NAMESPACE, "Ellipse"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.anno.Freehand"),
            new QName(VBR_NAMESPACE, "Freehand"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.anno.Highlight"),
            new QName(VBR_NAMESPACE, "Highlight"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.anno.Line"),
            new QName(VBR_NAMESPACE, "Line"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.anno.Note"),
            new QName(VBR_NAMESPACE, "Note"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.anno.Rectangle"),
            new QName(VBR_NAMESPACE, "Rectangle"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.anno.Text"),
            new QName(VBR_NAMESPACE, "Text"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass("com.tallalin.vbr.client.DataMap"),
            new QName(VBR_NAMESPACE, "DataMap"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
            // Wrapper is registered because invoke sends the customAction argument inside one and
            // reads the customAction result out of one.
            _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.soap.encoding.Wrapper"),
            new QName(VBR_NAMESPACE, "Wrapper"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
            // ResultWrapper must be mapped because invoke sets it as the return class of every
            // call and casts each reply to it.
            _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.soap.providers.ResultWrapper"),
            new QName(VBR_NAMESPACE, "ResultWrapper"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass(
                    "com.tallalin.vbr.client.Rendition"),
            new QName(VBR_NAMESPACE, "Rendition"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
        _call.registerTypeMapping(
            loadClass("com.tallalin.vbr.client.wf.WorkQueue"),
            new QName(VBR_NAMESPACE, "WorkQueue"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));

        _call.registerTypeMapping(
            loadClass("com.tallalin.vbr.client.wf.WorkItem"),
            new QName(VBR_NAMESPACE, "WorkItem"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));

        // This is the last registration; after it, invoke can send and receive every class mapped
        // above.
        _call.registerTypeMapping(
            loadClass("com.tallalin.vbr.configuration.LoggingInfo"),
            new QName(VBR_NAMESPACE, "LoggingInfo"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory"),
            loadClass(
                    "com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory"));
    }
    
    /**
     * Static factory that builds the handler, and with it the Axis Call, then exposes it as an
     * ISPIBridge. Every method call on the returned object is routed to invoke. A bad config makes
     * the constructor throw before any proxy is created.
     */
    public static ISPIBridge getProxy(long instanceId, String systemId, BridgeConfig config) throws BridgeCreationException {
        // The proxy implements only ISPIBridge, so only that interface's methods reach invoke.
        Class[] intfs = new Class[] { loadClass("com.tallalin.vbr.ejb.spi.ISPIBridge") };
        SOAPBridge handler = new SOAPBridge(instanceId, systemId, config);
        // The class loader of the ISPIBridge interface defines the proxy class, so callers that
        // can see the interface can cast the result.
        return (ISPIBridge)Proxy.newProxyInstance(loadClass("com.tallalin.vbr.ejb.spi.ISPIBridge").getClassLoader(), intfs, handler);
    }
    
    /**
     * Forwards one proxy method call as a SOAP operation named after the Java method. Arguments
     * become typed parameters, and the reply's ResultWrapper either supplies the return value or
     * has its error rethrown to the proxy's caller.
     */
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // _call is null only if initialize never ran on this instance.
        if (_call == null) {
            throw new BridgeCreationException(
                "Exception: AXIS Call Object Was Not Initialized.");
        }
        
        String methodName = method.getName();
        // The Call is shared across invocations, so the operation name and the previous call's
        // parameter list must be reset before new ones are added.
        _call.setOperationName(new QName(VBR_NAMESPACE, methodName));
        _call.removeAllParameters();
        
        DebugLog.log(_instanceID, this.getClass(), 0,
            "WSBridge.invoke called for method '" + methodName + "'");

        // getHandle is answered locally with the proxy itself.
        if (methodName.equals("getHandle")) {
            // Returned before the first-call attachments are added, so a getHandle call neither
            // sends attachments nor clears _firstInvoke.
            return proxy;
        }

        // Send the jndi props and the creation parameters as attachments
        // on the first call.
        if (_firstInvoke) {
            DebugLog.log(_instanceID, this.getClass(), 0,
                "Attaching jndiProps to call.");
            try {
                // Attachment labels distinguish the parts: the JNDI properties, then the factory
                // class name, system ID and config as PARAM0 to PARAM2.
                AttachmentPart a = AttachmentUtils.createAttachment(_jndiProps,
                    "VBR JNDI PROPS");
                _call.addAttachmentPart(a);

                a = AttachmentUtils.createAttachment(_config.getFactoryClassName(),
                    "VBR CREATE PARAM0");
                _call.addAttachmentPart(a);
                a = AttachmentUtils.createAttachment(_systemID, "VBR CREATE PARAM1");
                _call.addAttachmentPart(a);
                a = AttachmentUtils.createAttachment(_config, "VBR CREATE PARAM2");
                _call.addAttachmentPart(a);

                // Set only after all four parts are attached. An exception partway through leaves
                // it true and is rethrown with its cause kept.
                _firstInvoke = false;
            } catch (Exception e) {
                throw (new BridgeCreationException(
                    "Error creating jndiProps Attachement for WSB.", e));
            }
        }
        
        // Every operation is declared to return a ResultWrapper, whatever the Java method's own
        // return type.
        _call.setReturnType(new QName(VBR_NAMESPACE), 
                loadClass("com.tallalin.vbr.soap.providers.ResultWrapper"));
        Object ret = null;
        // A method with no parameters gets a null args array from the proxy machinery; an empty
        // array lets the loop below run zero times.
        if (args == null) {
            args = new Object[0];
        }

        Object[] obs;
        
        // customAction sends exactly one parameter named "param", taken from args[0], so a call
        // with no arguments fails with an index error here.
        if (methodName.equals("customAction")) {
            // The custom action argument may not be deserializable from XML,
            // so it is sent inside a Wrapper.
            _call.addParameter("param",
                new QName(VBR_NAMESPACE, "Wrapper"),
                loadClass("com.tallalin.vbr.soap.encoding.Wrapper"),
                ParameterMode.IN);
 
            // Only the first argument is wrapped; any further customAction arguments are not sent.
            obs = new Object[] { new Wrapper(args[0]) };

        } else {
            // Each parameter is typed by its simple class name; null
            // parameters are typed as Object.
            Vector list = new Vector();
            // Each parameter is named param0, param1, and so on in argument order, and the values
            // are collected in the same order so names and values line up.
            for (int i = 0; i < args.length; i++) {

                Object virtParam = null;

                if (args[i] != null) {
                    String typeClassName = args[i].getClass().getName();
                    // The simple class name is used, e.g. com.tallalin.vbr.client.Query becomes
                    // Query, which matches the QName registered for that class in initialize. A
                    // class with no package has lastIndexOf -1, so the whole name is kept.
                    typeClassName = typeClassName.substring(typeClassName.lastIndexOf(".") + 1);
                    _call.addParameter("param" + i,
                        new QName(VBR_NAMESPACE, typeClassName),
                        args[i].getClass(), ParameterMode.IN);
                } else {
                    // A null argument gets no XML type, and Object as its Java class, because its
                    // runtime class cannot be read.
                    _call.addParameter("param" + i, null,
                        loadClass("java.lang.Object"), ParameterMode.IN);
                
                }

                // Nulls are kept in the list so that each later argument stays in the position
                // matching its parameter name.
                list.addElement(args[i]);
                
            }
            obs = new Object[list.size()];

            // copyInto fills obs in list order, so obs[i] is the value for parameter param i.
            list.copyInto(obs);
            
        }
        
        // One blocking SOAP call, bounded by the HTTP timeout set in initialize.
        ResultWrapper rw = (ResultWrapper) _call.invoke(obs);

        if (rw != null) {
            // A remote failure is carried inside the wrapper and rethrown here as the Throwable
            // the caller of the proxy sees.
            if (rw.hasError()) {
                throw rw.getError();
            }
            // A null wrapper leaves ret as null.
            ret = rw.getResult();
        }

        if (methodName.equals("customAction")) {
             // The customAction result arrives inside a Wrapper, so the actual value is taken out
             // of it before returning.
             ret = ((Wrapper)ret).get();
        }

        return ret;
  
    }

    /**
     * Java serialization calls this hook instead of the default field writer, so serializing a
     * handler always fails with this IOException even though the class is Serializable.
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {

        //Operation Not supported.
        throw new IOException(
            "WSB layer does not support serialization.  This method "
            + "should not be reached. It is likely that you are trying to use the WSB layer in the"
            + " default installation. Passivation does not work correctly in"
            + " this senario.");
    }

    /**
     * Resolves a class by name with Class.forName. A missing class becomes a NoClassDefFoundError,
     * so callers need no checked exception handling and the failure travels as an Error.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
             throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
