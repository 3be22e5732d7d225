/*
 * Client-side proxy for ISSOServer: retrieveCredentials sends the AuthBundle to the remote server
 * and returns the subject it sends back. A static initializer checks whether RemoteRef has the
 * reflective invoke(Remote, Method, Object[], long). If it does, the ISSOServer method is cached
 * and calls go through that path with a method hash. Otherwise calls use the operation table and
 * interface hash and marshal the argument and result by hand. Declared exceptions are rethrown
 * unchanged, and any other checked exception is wrapped in UnexpectedException.
 */
package com.tallalin.vbr.sso.server;

import com.tallalin.vbr.client.ConfigurationException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.sso.FailedLoginException;
import com.tallalin.vbr.sso.ISSOSubject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class SSOServer_Stub extends RemoteStub implements ISSOServer, Remote
{
    private static final Operation[] operations =
    {
            new Operation("com.tallalin.vbr.sso.ISSOSubject retrieveCredentials(com.tallalin.vbr.client.auth.AuthBundle)")
    };

    /**
     * Must equal the skeleton's interfaceHash, which the skeleton checks on index-based calls.
     */
    private static final long interfaceHash = -3620127692794950895L;

    private static final long serialVersionUID = 2;

    /**
     * Set once in the static initializer; false selects the index-based path in
     * retrieveCredentials.
     */
    private static boolean useNewInvoke;

    public SSOServer_Stub()
    {
        super();
    }

    public SSOServer_Stub(RemoteRef remoteRef)
    {
        super(remoteRef);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so the lookups in the
     * static block need no extra handling.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException classNotFoundException)
        {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }

    /** The reflected retrieveCredentials method of ISSOServer. */
    private static Method retrieveCredentialsMethod;
    /**
     * Cached Class objects; each conditional expression in the static block fills one on first
     * use.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class issoServerClass;
    static Class authBundleClass;

    static
    {
        try
        {
            // We check for compatibility with Java 2 v1.2 RMI if we can find
            // a method named "invoke" in the RemoteRef class.
            (remoteRefClass != null ? remoteRefClass
                : (remoteRefClass = classForName("java.rmi.server.RemoteRef")))
                .getMethod("invoke",
                    new Class[] {
                       (remoteClass != null ? remoteClass
                          : (remoteClass = classForName("java.rmi.Remote"))),
                       (methodClass != null ? methodClass
                          : (methodClass = classForName("java.lang.reflect.Method"))),
                       (objectArrayClass != null ? objectArrayClass
                          : (objectArrayClass = classForName("[Ljava.lang.Object;"))),
                       long.class
                    });

            useNewInvoke = true;

            // Looked up only after invoke was found, since only the reflective path uses this
            // Method.
            retrieveCredentialsMethod =
                (issoServerClass != null ? issoServerClass
                    : (issoServerClass = classForName("com.tallalin.vbr.sso.server.ISSOServer")))
                .getMethod("retrieveCredentials",
                           new Class[]
                               {
                                   (authBundleClass != null ? authBundleClass 
                                    : (authBundleClass = 
                                        classForName("com.tallalin.vbr.client.auth.AuthBundle")))
                                });

        }
        catch (NoSuchMethodException e)
        {
            // Reached when RemoteRef has no invoke with that signature, or when the ISSOServer
            // method lookup fails.
            useNewInvoke = false;
        }
    }

    public ISSOSubject retrieveCredentials(AuthBundle authBundle) throws ConfigurationException, FailedLoginException, IllegalArgumentException, RemoteException
    {

        try
        {
            // The long passed with the method is the same method hash the skeleton accepts for
            // negative operation numbers.
            if (useNewInvoke)
            {
                Object object =
                    ref.invoke(this, retrieveCredentialsMethod,
                        new Object[] { authBundle }, -6204744755708548650L);
                
                return (ISSOSubject) object;
            }
            else
            {
                // Operation index 0 and the interface hash are what the skeleton checks on this
                // path.
                RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
                try
                {
                    ObjectOutput objectOutput = call.getOutputStream();
                    
                    objectOutput.writeObject(authBundle);
                }
                catch (IOException iOException)
                {
                    throw new MarshalException("error marshalling arguments", iOException);
                }
    
                // Sends the call and waits for the reply; an exception thrown by the server is
                // raised here, before the result is read.
                ref.invoke(call);
    
                ISSOSubject resultObject = null;

                try
                {
                    ObjectInput objectInput = call.getInputStream();

                    resultObject = (ISSOSubject) objectInput.readObject();
                }
                catch (IOException iOException)
                {
                    throw new UnmarshalException("error unmarshalling return", iOException);
                }
                catch (ClassNotFoundException classNotFoundException)
                {
                    throw new UnmarshalException("error unmarshalling return", classNotFoundException);
                }
                finally
                {
                    // done releases the call in every case, including a failed read of the result.
                    ref.done(call);
                }
    
                return resultObject;
            }
        }
        catch (RuntimeException runtimeException)
        {
            // Runtime exceptions, including IllegalArgumentException raised by the server, pass
            // through unchanged.
            throw runtimeException;
        }
        catch (RemoteException remoteException)
        {
            throw remoteException;
        }
        catch (ConfigurationException configurationException)
        {
            throw configurationException;
        }
        catch (FailedLoginException failedLoginException)
        {
           throw failedLoginException;
        }
        catch (Exception exception)
        {
            // Any other checked exception is not declared by the interface, so it is wrapped.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
}
