/*
 * Forwards the three agent operations from a client to a remote agent and returns what the server
 * sends back. At class load, a static initializer checks for the newer RemoteRef.invoke form and
 * resolves the interface methods. If that form is present, calls pass a Method and its per-method
 * hash. Otherwise each call opens a RemoteCall by table index with the interface hash, writes its
 * arguments in skeleton order, invokes it, reads any result and releases the call. Each method
 * rethrows its own declared exceptions and wraps any other checked exception in
 * UnexpectedException.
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

public final class BasicMultiQueryAgent_Stub extends RemoteStub implements com.tallalin.vbr.ejb.access.mqa.IMultiQueryAgent, java.rmi.Remote {
    /**
     * The position of each entry is the operation number the older path sends: execute is 0,
     * postProcessResults is 1 and preProcessQuery is 2. This order must match the skeleton's.
     */
    private static final Operation[] operations = {
	new Operation("void execute()"),
	new Operation("com.tallalin.vbr.client.QueryResults postProcessResults(com.tallalin.vbr.client.Query, com.tallalin.vbr.client.QueryResults)"),
	new Operation("com.tallalin.vbr.client.Query preProcessQuery(com.tallalin.vbr.client.Query)")
    };
    
    private static final long interfaceHash = -3943919987121109572L;
    
    /**
     * A fixed value keeps the serialized stub compatible.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Written only by the static initializer; true means calls go through the Method-based invoke.
     */
    private static boolean useNewInvoke;
    private static java.lang.reflect.Method executeMethod;
    private static java.lang.reflect.Method postProcessResultsMethod;
    private static java.lang.reflect.Method preProcessQueryMethod;
    static java.lang.Class remoteRefClass;
    static java.lang.Class remoteClass;
    static java.lang.Class methodClass;
    static java.lang.Class objectArrayClass;
    /**
     * Cached Class objects, each loaded on first use inside the static initializer.
     */
    static java.lang.Class agentClass;
    static java.lang.Class queryClass;
    static java.lang.Class queryResultsClass;
    static {
	try {
	    // Probe for the newer RemoteRef.invoke(Remote, Method, Object[], long)
	    ((remoteRefClass != null) ? remoteRefClass : (remoteRefClass = loadClass("java.rmi.server.RemoteRef"))).getMethod("invoke", new Class[] {((remoteClass != null) ? remoteClass : (remoteClass = loadClass("java.rmi.Remote"))), ((methodClass != null) ? methodClass : (methodClass = loadClass("java.lang.reflect.Method"))), ((objectArrayClass != null) ? objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;"))), java.lang.Long.TYPE});
	    // If any of the three lookups that follow throws NoSuchMethodException, the catch resets
	    // this flag to false. That makes every call use the older path together.
	    useNewInvoke = true;
	    executeMethod = ((agentClass != null) ? agentClass : (agentClass = loadClass("com.tallalin.vbr.ejb.access.mqa.IMultiQueryAgent"))).getMethod("execute", new Class[] {});
	    // postProcessResults is looked up with parameters (Query, QueryResults), the same order in
	    // which arguments are sent.
	    postProcessResultsMethod = ((agentClass != null) ? agentClass : (agentClass = loadClass("com.tallalin.vbr.ejb.access.mqa.IMultiQueryAgent"))).getMethod("postProcessResults", new Class[] {((queryClass != null) ? queryClass : (queryClass = loadClass("com.tallalin.vbr.client.Query"))), ((queryResultsClass != null) ? queryResultsClass : (queryResultsClass = loadClass("com.tallalin.vbr.client.QueryResults")))});
	    preProcessQueryMethod = ((agentClass != null) ? agentClass : (agentClass = loadClass("com.tallalin.vbr.ejb.access.mqa.IMultiQueryAgent"))).getMethod("preProcessQuery", new Class[] {((queryClass != null) ? queryClass : (queryClass = loadClass("com.tallalin.vbr.client.Query")))});
	} catch (java.lang.NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }
    
    /**
     * Wraps ClassNotFoundException in an Error, so a missing class fails initialization of this
     * stub class.
     */
    static java.lang.Class loadClass(java.lang.String name) {
	try {
	    return java.lang.Class.forName(name);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }
    
    public BasicMultiQueryAgent_Stub() {
	super();
    }
    
    public BasicMultiQueryAgent_Stub(RemoteRef ref) {
	super(ref);
    }
    
    public void execute()
	throws com.tallalin.vbr.client.VeniceBridgeException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		// A null argument array is passed because execute takes no parameters. Nothing is
		// returned.
		ref.invoke(this, executeMethod, null, -8626869959499102794L);
	    } else {
		// On the older path execute has no arguments to write and no result to read. The call is
		// opened with index 0, invoked, then released.
		RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		ref.invoke(call);
		ref.done(call);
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
    
    public com.tallalin.vbr.client.QueryResults postProcessResults(com.tallalin.vbr.client.Query query, com.tallalin.vbr.client.QueryResults results)
	throws com.tallalin.vbr.client.QueryTransformationException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		// This hash is the value the skeleton maps to index 1.
		Object result = ref.invoke(this, postProcessResultsMethod, new Object[] {query, results}, 3022141377857512085L);
		return ((com.tallalin.vbr.client.QueryResults) result);
	    } else {
		// Index 1 selects postProcessResults; query is written before results, matching the
		// skeleton's reads.
		RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(query);
		    out.writeObject(results);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		com.tallalin.vbr.client.QueryResults result;
		try {
		    ObjectInput in = call.getInputStream();
		    result = ((com.tallalin.vbr.client.QueryResults) in.readObject());
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    // Releases the call whether or not the result could be read.
		    ref.done(call);
		}
		return result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.tallalin.vbr.client.QueryTransformationException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public com.tallalin.vbr.client.Query preProcessQuery(com.tallalin.vbr.client.Query query)
	throws com.tallalin.vbr.client.QueryTransformationException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		// This hash is the value the skeleton maps to index 2.
		Object result = ref.invoke(this, preProcessQueryMethod, new Object[] {query}, -3983282398100929200L);
		return ((com.tallalin.vbr.client.Query) result);
	    } else {
		// Index 2 selects preProcessQuery, which writes a single argument.
		RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(query);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		com.tallalin.vbr.client.Query result;
		try {
		    ObjectInput in = call.getInputStream();
		    result = ((com.tallalin.vbr.client.Query) in.readObject());
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done(call);
		}
		return result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.tallalin.vbr.client.QueryTransformationException e) {
	    throw e;
	} catch (Exception e) {
	    // Any checked exception not declared by preProcessQuery arrives here wrapped.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
}
