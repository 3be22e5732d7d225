/*
 * Proxies createMultiQueryAgent from a client to a remote factory and returns the agent the server
 * sends back. A static initializer checks once whether RemoteRef offers invoke(Remote, Method,
 * Object[], long). If it does, calls pass the reflected interface method and its per-method hash.
 * Otherwise the stub opens a RemoteCall by operation index and interface hash, writes the
 * arguments in the skeleton's read order, and reads the result. Both paths rethrow runtime, remote
 * and VeniceBridgeException failures unchanged and wrap any other checked exception.
 */
package com.tallalin.vbr.ejb.access.mqa;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class BasicMultiQueryAgentFactory_Stub extends RemoteStub implements com.tallalin.vbr.ejb.access.mqa.IMultiQueryAgentFactory, java.rmi.Remote {
    /**
     * Index 0 of this table is the operation number the older call path sends, so it must match
     * the skeleton's table.
     */
    private static final Operation[] operations = {
	new Operation("com.tallalin.vbr.ejb.access.mqa.IMultiQueryAgent createMultiQueryAgent(com.tallalin.vbr.client.MultiQuery, com.tallalin.vbr.ejb.access.RepositoryProxy[], javax.ejb.Handle, com.tallalin.vbr.configuration.LoggingInfo, java.lang.String)")
    };
    
    private static final long interfaceHash = -7031169790136076786L;
    
    /**
     * A fixed value keeps the serialized form of this stub compatible across builds.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Set only by the static initializer, and chooses the call path for every invocation.
     */
    private static boolean useNewInvoke;
    private static java.lang.reflect.Method createMultiQueryAgentMethod;
    /**
     * These fields cache Class objects; each is loaded on first use by the ternary pattern in the
     * static initializer.
     */
    static java.lang.Class remoteRefClass;
    static java.lang.Class remoteClass;
    static java.lang.Class methodClass;
    static java.lang.Class objectArrayClass;
    static java.lang.Class agentFactoryClass;
    static java.lang.Class multiQueryClass;
    static java.lang.Class repositoryProxyArrayClass;
    static java.lang.Class handleClass;
    static java.lang.Class loggingInfoClass;
    static java.lang.Class stringClass;
    static {
	try {
	    // Probe for the newer RemoteRef.invoke(Remote, Method, Object[], long)
	    ((remoteRefClass != null) ? remoteRefClass : (remoteRefClass = loadClass("java.rmi.server.RemoteRef"))).getMethod("invoke", new Class[] {((remoteClass != null) ? remoteClass : (remoteClass = loadClass("java.rmi.Remote"))), ((methodClass != null) ? methodClass : (methodClass = loadClass("java.lang.reflect.Method"))), ((objectArrayClass != null) ? objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;"))), java.lang.Long.TYPE});
	    // This is set to true before the interface method is looked up. If that lookup throws
	    // NoSuchMethodException, the catch sets it back to false, so the newer path is never used
	    // without a Method to pass.
	    useNewInvoke = true;
	    createMultiQueryAgentMethod = ((agentFactoryClass != null) ? agentFactoryClass : (agentFactoryClass = loadClass("com.tallalin.vbr.ejb.access.mqa.IMultiQueryAgentFactory"))).getMethod("createMultiQueryAgent", new Class[] {((multiQueryClass != null) ? multiQueryClass : (multiQueryClass = loadClass("com.tallalin.vbr.client.MultiQuery"))), ((repositoryProxyArrayClass != null) ? repositoryProxyArrayClass : (repositoryProxyArrayClass = loadClass("[Lcom.tallalin.vbr.ejb.access.RepositoryProxy;"))), ((handleClass != null) ? handleClass : (handleClass = loadClass("javax.ejb.Handle"))), ((loggingInfoClass != null) ? loggingInfoClass : (loggingInfoClass = loadClass("com.tallalin.vbr.configuration.LoggingInfo"))), ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	} catch (java.lang.NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }
    
    /**
     * Turns ClassNotFoundException into an Error so it can escape the static initializer. A
     * missing class then makes this stub class fail to initialize.
     */
    static java.lang.Class loadClass(java.lang.String name) {
	try {
	    return java.lang.Class.forName(name);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }
    
    public BasicMultiQueryAgentFactory_Stub() {
	super();
    }
    
    public BasicMultiQueryAgentFactory_Stub(RemoteRef ref) {
	super(ref);
    }
    
    public com.tallalin.vbr.ejb.access.mqa.IMultiQueryAgent createMultiQueryAgent(com.tallalin.vbr.client.MultiQuery multiQuery, com.tallalin.vbr.ejb.access.RepositoryProxy[] proxies, javax.ejb.Handle handle, com.tallalin.vbr.configuration.LoggingInfo loggingInfo, java.lang.String owner)
	throws com.tallalin.vbr.client.VeniceBridgeException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		// This per-method hash is the same value the skeleton maps to operation 0.
		Object result = ref.invoke(this, createMultiQueryAgentMethod, new Object[] {multiQuery, proxies, handle, loggingInfo, owner}, -175658855027203408L);
		return ((com.tallalin.vbr.ejb.access.mqa.IMultiQueryAgent) result);
	    } else {
		// On the older path, index 0 plus the interface hash identify the operation.
		RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(multiQuery);
		    out.writeObject(proxies);
		    out.writeObject(handle);
		    out.writeObject(loggingInfo);
		    out.writeObject(owner);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		// Sends the call and waits for the reply; an exception raised on the server is thrown from
		// here.
		ref.invoke(call);
		com.tallalin.vbr.ejb.access.mqa.IMultiQueryAgent result;
		try {
		    ObjectInput in = call.getInputStream();
		    result = ((com.tallalin.vbr.ejb.access.mqa.IMultiQueryAgent) in.readObject());
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    // Releases the call whether the result reads successfully or not.
		    ref.done(call);
		}
		return result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.tallalin.vbr.client.VeniceBridgeException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
}
