/*
 * Turns Axis RPC calls into calls on an EJB session bean. makeNewServiceObject runs when Axis
 * needs a new service object. It looks up the home through JNDI, calls a create method that fits
 * the arguments read from numbered attachments, and returns the bean's Handle. Axis then hands
 * that Handle to processMessage as the service object on each call. processMessage gets the
 * EJBObject back from it, unwraps the RPC parameters, invokes the method named by the operation
 * and wraps the result or exception. findMethod is the reflective lookup both paths share: it
 * matches by name, arity and the runtime types of the arguments.
 */
package com.tallalin.vbr.soap.providers;

import com.tallalin.vbr.ejb.util.BeanCasterFactory;
import com.tallalin.vbr.soap.encoding.Wrapper;
import com.tallalin.vbr.soap.util.AttachmentUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.Vector;

import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.message.RPCElement;
import org.apache.axis.message.RPCParam;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.providers.java.JavaProvider;
import org.apache.axis.utils.ClassUtils;
import org.apache.axis.utils.JavaUtils;

/**
 * Axis provider of the services that soap.client.AccessServicesWebServicesProxy (vbr_wsp) and
 * ejb.bridge.soapbridge.SOAPBridge (vbr_wsb) call: an EJB session bean per HTTP session (scope
 * "session"), created on the first call from the "VBR JNDI PROPS" attachment (beanJndiName, the
 * service's parameter of that name its default; jndiURL, jndiContextClass: the service's) and the
 * "VBR CREATE PARAM0..n" attachments (the arguments of the home's create method). Each call
 * invokes the bean's method of the operation's name with the call's arguments and answers with a
 * ResultWrapper holding the result or the exception thrown.
 * <p>
 * Service parameters: beanJndiName, homeInterfaceName, jndiURL, jndiContextClass (optional).
 */
public class AttachmentEJBProvider extends JavaProvider
{
    public static final String OPTION_BEANNAME = "beanJndiName";
    public static final String OPTION_HOMEINTERFACENAME = "homeInterfaceName";
    public static final String OPTION_JNDIURL = "jndiURL";
    public static final String OPTION_JNDICONTEXTCLASS = "jndiContextClass";

    /**
     * Axis reads the service's class-name option under this key, so the bean's JNDI name set there
     * reaches makeNewServiceObject as its second argument.
     */
    protected String getServiceClassNameOptionName()
    {
        return OPTION_BEANNAME;
    }

    /** The bean's interface is known only once the JNDI attachment names the bean. */
    public void initServiceDesc(SOAPService service, MessageContext msgContext)
    {
    }

    protected Object makeNewServiceObject(MessageContext msgContext, String beanJndiName) throws Exception
    {
        Message request = msgContext.getRequestMessage();
        Properties jndiProps = (Properties) AttachmentUtils.getObjectByIDFromMessage(request, AttachmentUtils.JNDI_CONTENT_ID);
        // A request without the JNDI attachment gets an empty set, so the bean name falls back to
        // the service option.
        if (jndiProps == null)
            jndiProps = new Properties();
        SOAPService service = msgContext.getService();

        // Only the options the service sets go into the environment; with neither set,
        // InitialContext uses its usual defaults.
        Properties env = new Properties();
        String url = (String) service.getOption(OPTION_JNDIURL);
        String contextClass = (String) service.getOption(OPTION_JNDICONTEXTCLASS);
        if (url != null)
            env.setProperty(Context.PROVIDER_URL, url);
        if (contextClass != null)
            env.setProperty(Context.INITIAL_CONTEXT_FACTORY, contextClass);

        // homeInterfaceName must be set: the looked-up home is cast to this class, and create is
        // searched on it.
        Class homeClass = ClassUtils.forName((String) service.getOption(OPTION_HOMEINTERFACENAME));
        // the client names its bean in the server's own naming context, not by a URL of another
        String beanName = jndiProps.getProperty(OPTION_BEANNAME, beanJndiName);
        // A client name is looked up as given unless it contains ':'. For example, "ejb/Acct" is
        // used directly, while "corbaname:x" is replaced by the service's beanJndiName.
        Object home = BeanCasterFactory.getInstance().castHomeInterface(
            new InitialContext(env).lookup(beanName.indexOf(':') < 0 ? beanName : beanJndiName), homeClass);

        // Create arguments come from content IDs prefix+0, prefix+1, and so on. The first missing
        // index ends the list, so a gap drops every later argument, and no attachments at all
        // selects a no-argument create.
        Vector createParams = new Vector();
        Object param;
        while ((param = AttachmentUtils.getObjectByIDFromMessage(request,
            AttachmentUtils.EJB_CREATE_PARAM_PREFIX_CONTENT_ID + createParams.size())) != null)
        {
            createParams.addElement(param);
        }
        Object[] args = createParams.toArray();
        try
        {
            // the session keeps the bean's handle
            return ((EJBObject) findMethod(homeClass, "create", args).invoke(home, args)).getHandle();
        }
        catch (InvocationTargetException e)
        {
            // Rethrows what create itself threw, not the reflection wrapper around it.
            throw (Exception) e.getTargetException();
        }
    }

    public void processMessage(MessageContext msgContext, SOAPEnvelope reqEnv, SOAPEnvelope resEnv, Object handle)
        throws Exception
    {
        // The service object is the Handle returned by makeNewServiceObject; each call reaches the
        // bean again through it.
        Object bean = ((Handle) handle).getEJBObject();
        RPCElement body = (RPCElement) reqEnv.getFirstBody();
        Vector params = body.getParams();
        Object[] args = new Object[params.size()];
        for (int i = 0; i < args.length; i++)
        {
            // Arguments keep the body's parameter order, which findMethod matches position by
            // position.
            args[i] = ((RPCParam) params.elementAt(i)).getObjectValue();
            // customAction's argument comes in a Wrapper
            if (args[i] instanceof Wrapper)
                args[i] = ((Wrapper) args[i]).get();
        }

        // Success and failure both go back as a normal response, with any exception held in the
        // ResultWrapper instead of a SOAP fault.
        ResultWrapper result = new ResultWrapper();
        try
        {
            Object value = findMethod(bean.getClass(), body.getMethodName(), args).invoke(bean, args);
            result.setResult(body.getMethodName().equals("customAction") ? new Wrapper(value) : value);
        }
        catch (InvocationTargetException e)
        {
            // Records the bean method's own exception rather than InvocationTargetException.
            result.setError(e.getTargetException());
        }
        catch (Exception e)
        {
            // Also catches lookup and access failures, such as the NoSuchMethodException from
            // findMethod.
            result.setError(e);
        }
        // The response element is named after the operation plus "Response", in the request's
        // namespace, with one part named "return"; for example, getName is answered by
        // getNameResponse.
        resEnv.addBodyElement(new RPCElement(body.getNamespaceURI(), body.getMethodName() + "Response",
            new Object[] { new RPCParam("return", result) }));
    }

    /** The public method of that name whose parameters take the given arguments. */
    protected static Method findMethod(Class cls, String name, Object[] args) throws NoSuchMethodException
    {
        // getMethods includes inherited public methods. The first one whose name, arity and
        // argument types fit is returned, so among overloads the pick follows the order getMethods
        // gives.
        Method[] methods = cls.getMethods();
        for (int m = 0; m < methods.length; m++)
        {
            Class[] types = methods[m].getParameterTypes();
            if (!methods[m].getName().equals(name) || types.length != args.length)
                continue;
            boolean matches = true;
            for (int i = 0; i < types.length && matches; i++)
            {
                // A null argument fits any reference parameter but no primitive one.
                if (args[i] == null)
                    matches = !types[i].isPrimitive();
                else
                    matches = JavaUtils.getWrapperClass(types[i]) != null
                        ? JavaUtils.getWrapperClass(types[i]).isInstance(args[i]) : types[i].isInstance(args[i]);
            }
            if (matches)
                return methods[m];
        }
        // The message names the class, the method and the argument count, for example "Foo.create
        // with 2 arguments".
        throw new NoSuchMethodException(cls.getName() + "." + name + " with " + args.length + " arguments");
    }
}
