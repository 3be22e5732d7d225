/*
 * Builds a dynamic proxy for IAccessServices that turns every interface method call into a SOAP
 * RPC call through Apache Axis, sent to the server URL joined with the target service name. The
 * constructor first fills in the VBR-side JNDI keys from the standard ones. It then creates a
 * single Axis Call with a timeout and session upkeep, and maps each VBR type to the attachment
 * serializer factories. Every invoke reuses that one Call: it clears and rebuilds the parameter
 * list, names the operation after the Java method, and sends the JNDI properties as an attachment
 * on the first call. Each reply arrives as a ResultWrapper that either carries an error, which is
 * thrown, or the result, which is returned.
 */
package com.tallalin.vbr.soap.client;

import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.ejb.access.IAccessServices;
import com.tallalin.vbr.soap.encoding.Wrapper;
import com.tallalin.vbr.soap.providers.ResultWrapper;
import com.tallalin.vbr.soap.util.AttachmentUtils;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.client.AdminClient;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.components.logger.LogFactory;
import org.apache.axis.utils.Options;
import org.apache.commons.logging.Log;

public class AccessServicesWebServicesProxy  implements InvocationHandler
{
    static final long serialVersionUID = -775285035055128312L;

    protected static Log log = 
        LogFactory.getLog(AccessServicesWebServicesProxy.class.getName());

    public static final String DEFAULT_TARGET_URI = "vbr_wsp";
    public static final String DEFAULT_AXIS_SERVER_URL = 
	"http://localhost:8080/vbr_axis/services";
    public static final String DEFAULT_ADMIN_URI = "AdminService";
    
    private static final String VBR_NAMESPACE = 
	"http://tallalin.com/VeniceBridgeWSAPI";
    
    public static final int DEFAULT_HTTP_TIMEOUT = 60;

    /**
     * Stays true until the JNDI properties attachment has been added to the Call in invoke.
     */
    private boolean _firstInvoke = true;
    
    /**
     * The caller's own Properties object, extended in the constructor with VBR key names and later
     * serialized as an attachment.
     */
    private java.util.Properties _jndiProps        = null;
    private Service _service                       = null;
    /**
     * The single Axis Call shared by every proxied method call; invoke rebuilds its operation and
     * parameters each time.
     */
    private Call _call                             = null;
    private String _targetObjectURI                = null;
    private java.net.URL _axisServerURL            = null;
    private java.net.URL _accessServicesURL        = null;
    private java.net.URL _adminServiceURL       = null;
    private String stateKey          = null;
    
    /**
    * Creates a proxy for client calls
    * @param jndiProps         Properties for JNDI lookup.
    */
    public static IAccessServices getProxy(String targetObjectUri, java.net.URL axisServerUrl, Properties jndiProps) {
	// The returned proxy implements only IAccessServices and sends every one of its methods to
	// this handler's invoke.
	Class[] interfaces = new Class[] {com.tallalin.vbr.ejb.access.IAccessServices.class    };
	// Uses the default timeout of 60 seconds, which the constructor turns into 60000 ms.
	AccessServicesWebServicesProxy proxy = new AccessServicesWebServicesProxy(targetObjectUri, axisServerUrl, DEFAULT_HTTP_TIMEOUT, jndiProps);
    return (IAccessServices)Proxy.newProxyInstance(
        com.tallalin.vbr.ejb.access.IAccessServices.class.getClassLoader(), interfaces, proxy);
    }
    
    /**
     * Same as the other overload, but the caller picks the HTTP timeout in seconds.
     */
    public static IAccessServices getProxy(String targetObjectUri, java.net.URL axisServerUrl, int timeoutSec, Properties jndiProps) {
	Class[] interfaces = new Class[] {com.tallalin.vbr.ejb.access.IAccessServices.class    };
	AccessServicesWebServicesProxy proxy = new AccessServicesWebServicesProxy(targetObjectUri, axisServerUrl, timeoutSec, jndiProps);
    return (IAccessServices)Proxy.newProxyInstance(
        com.tallalin.vbr.ejb.access.IAccessServices.class.getClassLoader(), interfaces, proxy);
    }

private java.net.URL appendURL(URL url, String addString){
    try{
        String s = url.toString();
        if(!s.endsWith("/"))
        {
            s = s + "/";
        }
        s = s + addString;
        return new URL(s);
    } catch (IOException ioe) {
        // A malformed result is rethrown unchecked, carrying only the message and not the cause.
        throw new RuntimeException(ioe.getMessage());
    }
}

/**
    * Protected CTOR
    * @param jndiProps: VBR Standard JNDI Props Key/Value Pairs
    */
    protected AccessServicesWebServicesProxy(String targetObjectUri, java.net.URL axisServerUrl, int timeoutSec, Properties jndiProps) 
	{
	_targetObjectURI = targetObjectUri;
        _axisServerURL   = axisServerUrl;
        _accessServicesURL    = appendURL(_axisServerURL, targetObjectUri);
        log.debug("_accessServicesURL='"+_accessServicesURL.toString()+"'");
	_adminServiceURL = appendURL(_axisServerURL, DEFAULT_ADMIN_URI);
	log.debug("_axisServerURL='"+_axisServerURL.toString()+"'");

	_jndiProps = jndiProps;
        
        // convert jndi props from standard java props to vbr props
        String keyNm = "jndi.name";
        String keyUrl = "java.naming.provider.url";
        String keyCls = "java.naming.factory.initial";
        // Standard JNDI keys are copied to the names the VBR side reads, only when the VBR key is
        // absent, so explicit VBR keys win. This writes into the caller's Properties object, which
        // must not be null.
        // client.ASLocator names the bean by vbr.as.jndi.name
        if ( !_jndiProps.containsKey(keyNm) && _jndiProps.containsKey("vbr.as.jndi.name")) {
            _jndiProps.setProperty(keyNm, _jndiProps.getProperty("vbr.as.jndi.name"));
        }
        // Runs after the step above, so a name given only as vbr.as.jndi.name goes through
        // jndi.name and ends up in beanJndiName too.
        if ( !_jndiProps.containsKey("beanJndiName") && _jndiProps.containsKey(keyNm)) {
            String value = _jndiProps.getProperty("jndi.name");
            _jndiProps.setProperty("beanJndiName", value);
        }
        if ( !_jndiProps.containsKey("jndiURL") && _jndiProps.containsKey(keyUrl)) {
            String value = _jndiProps.getProperty(keyUrl);
            _jndiProps.setProperty("jndiURL", value);
        }
        if ( !_jndiProps.containsKey("jndiContextClass") && _jndiProps.containsKey(keyCls)) {
            String value = _jndiProps.getProperty(keyCls);
            _jndiProps.setProperty("jndiContextClass", value);
        }
        
	
	try {
	    // Options is built with no command-line arguments; it is used only to turn the default URL
	    // into the endpoint address.
	    Options options = new Options(new String[0]);
	    _service  = new Service();
	    _call     = (Call)_service.createCall();

	    options.setDefaultURL(_accessServicesURL);
	    _call.setTargetEndpointAddress(options.getURL());
	    
	    // Sends a SOAPAction header and uses SOAP section 5 encoding for the RPC body.
	    _call.setProperty("javax.xml.rpc.soap.http.soapaction.use", Boolean.TRUE);
	    _call.setProperty("javax.xml.rpc.encodingstyle.namespace.uri", "http://schemas.xmlsoap.org/soap/encoding/");

		// Axis takes the timeout in milliseconds, so 60 seconds becomes 60000.
		int timeoutMS = timeoutSec * 1000;
		_call.setTimeout(new Integer(timeoutMS));
		log.debug("Setting HTTP Socket Timeout: "+timeoutMS);
	    // Keeps the HTTP session across calls made on this Call, which every proxied method
	    // reuses.
	    _call.setMaintainSession(true);
	    
	} catch (Exception e) {
	    throw new RuntimeException("Unable to create AXIS Call Object. "+e.getMessage());
	}
    
        // Each VBR type is mapped under VBR_NAMESPACE with a local name equal to its simple class
        // name. invoke depends on this, because it builds each argument's XML type from the
        // argument's simple class name. Every type uses the same pair of attachment serializer and
        // deserializer factories.
        Class localClass = null;
        // register the attachment serializer/deserializer for the VBR types
	Class serClass = com.tallalin.vbr.soap.encoding.AttachmentSerializerFactory.class;
	Class deserClass = com.tallalin.vbr.soap.encoding.AttachmentDeserializerFactory.class;
        
	localClass = com.tallalin.vbr.configuration.ConfigurationTree.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "ConfigurationTree"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.auth.AuthBundle.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "AuthBundle"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.log.AuditInfo.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "AuditInfo"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.RepositoryProfile.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "RepositoryProfile"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.ContentClass.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "ContentClass"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.ItemClass.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "ItemClass"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.RepoItem.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "RepoItem"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.RepoItemHandle.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "RepoItemHandle"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.Content.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "Content"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.ContentFinder.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "ContentFinder"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.ItemFinder.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "ItemFinder"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.SimpleResultSet.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "SimpleResultSet"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.ResultSet.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "ResultSet"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.Query.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "Query"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.MultiQuery.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "MultiQuery"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.Folder.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "Folder"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.IContent.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "IContent"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.ContentZip.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "ContentZip"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.PropertyDescription.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "PropertyDescription"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.Annotation.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "Annotation"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.AnnoPair.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "AnnoPair"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.anno.DefaultConverter.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "DefaultConverter"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.anno.InchConverter.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "InchConverter"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.anno.Arrow.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "Arrow"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.anno.Ellipse.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "Ellipse"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.anno.Freehand.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "Freehand"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.anno.Highlight.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "Highlight"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.anno.Line.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "Line"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.anno.Note.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "Note"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.anno.Rectangle.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "Rectangle"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.anno.Text.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "Text"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.DataMap.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "DataMap"),
            serClass, deserClass);
        // Wrapper carries the argument and result of customAction, and ResultWrapper is the return
        // type invoke expects for every call.
        localClass = Wrapper.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "Wrapper"),
            serClass, deserClass);
        localClass = ResultWrapper.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "ResultWrapper"),
            serClass, deserClass);
            
        localClass = com.tallalin.vbr.client.Rendition.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "Rendition"),
            serClass, deserClass);

        localClass = com.tallalin.vbr.client.wf.WorkQueue.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "WorkQueue"),
            serClass, deserClass);
        localClass = com.tallalin.vbr.client.wf.WorkItem.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "WorkItem"),
            serClass, deserClass);
        
        localClass = com.tallalin.vbr.configuration.LoggingInfo.class;
        _call.registerTypeMapping(localClass,new QName(VBR_NAMESPACE, "LoggingInfo"),
            serClass, deserClass);
	}    
    
    /**
     * Asks the Axis AdminService at the given URL to list its services and looks for serviceName
     * in the returned text. The check is a substring search, so a service whose name merely
     * contains serviceName also counts as found.
     */
    private boolean validateAXISService(URL aURL, String serviceName) throws Exception{
        log.debug("Attempting to Validate AXIS Service at: '"+aURL.toString()+"'");
        AdminClient ac = new AdminClient();
        String result = ac.process(new String[] {"-l" + aURL.toString(), "list"});
        if (result.indexOf(serviceName) == -1) {
            log.debug("Service Not Found: "+serviceName);
            return false;
        }
        log.debug("Service Found: "+serviceName);
        return true;
    }
    
    /**
     * Invocation handler implementation.
     */
    public Object invoke(Object proxy, Method method, Object[] parms) throws Throwable
    {
        // Stops with a VeniceBridgeException before anything is sent if there is no Call.
        if (_call == null) {
            String msg = "AXIS Call Object was not initialized.";
            log.error(msg);
            throw new VeniceBridgeException(msg);
        }
        
        // _firstInvoke becomes false only after the attachment is added, so if creating it fails,
        // the next call tries again.
        if (_firstInvoke) {
	        try {
		    // Add Attachement containing jndiProps
		    AttachmentPart jndiAttch = AttachmentUtils.createAttachment(_jndiProps, "VBR JNDI PROPS");
		    _call.addAttachmentPart(jndiAttch);
		    _firstInvoke = false;
	    } catch (Exception e) {
                String msg = "Error creating jndiProps Attachement for WSP";
		log.error(msg, e);
		throw new VeniceBridgeException(msg, e);
	    }
        }
        
        
        String methodName  = method.getName();
        // The SOAP operation is named after the Java method alone, so overloads sharing a name map
        // to the same operation.
        _call.setOperationName( new QName(VBR_NAMESPACE, methodName) );
	// Clears the parameters left from the previous call on the shared Call; without this, old
	// parameters would be sent along with the new ones.
	_call.removeAllParameters();
		// set a default "expected" return type for all calls
		_call.setReturnType( new QName(VBR_NAMESPACE), 
			ResultWrapper.class );

        Object[] autoconvertParms = null;
        
        // Methods with no arguments reach invoke with a null array; an empty one lets the branches
        // below check its length.
        if (parms == null) parms = new Object[0];

            log.debug("invoke called for method '"+methodName+"' with " + parms.length + " parameters.");
        
        // For customAction, only the first argument is sent, wrapped in a Wrapper so that it goes
        // out under the registered "Wrapper" type whatever its class.
        if (methodName.equals("customAction")) {
            _call.addParameter("param",new QName(VBR_NAMESPACE,"Wrapper"),
                Wrapper.class , ParameterMode.IN);
            
            autoconvertParms = new Object[1];
            autoconvertParms[0] = new Wrapper(parms[0]);
        } else if ( methodName.equals("cleanup") ) {
		// cleanup takes no parameters; 'autoconvertParms' stays null
        } else {
            // Arguments are sent by position as param0, param1 and so on, and the Vector keeps
            // them in call order. A null argument has no class to read, so it is declared with no
            // XML type and as Object.
            Vector test = new Vector();
            for (int i =0; i < parms.length; i++) {
                log.debug("adding parameter "+i+" value='"+parms[i]+"'");
                String realParmName = null;
                if (parms[i] != null) {            
    		        // The parameter's XML type is the simple class name, for example
    		        // com.tallalin.vbr.client.RepoItem becomes "RepoItem". This must match a QName
    		        // registered in the constructor. A class with no package has lastIndexOf -1,
    		        // so the whole name is kept.
    		        String parmName = parms[i].getClass().getName();
                    realParmName = parmName.substring(parmName.lastIndexOf('.') + 1);
                    _call.addParameter("param" + i, 
                        new QName(VBR_NAMESPACE, realParmName), parms[i].getClass(), ParameterMode.IN);      
                } else {
                    // use Object
                    _call.addParameter("param" + i, 
                        null, 
                        Object.class, ParameterMode.IN);
                }
                
                test.addElement(parms[i]);
                log.debug("Parameter: name='param" + i + "' baseName='"+realParmName+"'\n");
            }
            // For a two-argument call, for example, autoconvertParms ends up holding those two
            // values in order.
            autoconvertParms = new Object[test.size()];
            test.copyInto(autoconvertParms);
        } 

        log.debug("Calling invoke on the call object.");
        // The reply is expected to be a ResultWrapper, matching the return type set above.
        ResultWrapper rw = (ResultWrapper)_call.invoke(autoconvertParms);
        // An error from the server side is thrown to the caller as it is, so the caller sees the
        // remote exception rather than an Axis one.
        if (rw.hasError()) {
	    // The result wrapped in a "wrapper" is an exception, throw it.
	    throw rw.getError();
	}
        // unwrap the result from the object wrapper
        Object rObj = rw.getResult();
        // customAction's result comes back inside a Wrapper as well, so it is unwrapped here;
        // every other method's result is returned as sent.
        if (methodName.equals("customAction")) {
            rObj = ((Wrapper)rObj).get();
        }
        
        return rObj;
    }
}
