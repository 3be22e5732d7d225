/*
 * Receives remote calls for the agent factory on the server side and dispatches them. dispatch
 * identifies the operation from either a per-method hash or an operation index, reads the five
 * arguments in the order the stub writes them, and calls createMultiQueryAgent on the target. It
 * then writes the returned agent back as the call's result. The operations table and hashes must
 * stay identical to the stub's, or clients are rejected.
 */
package com.tallalin.vbr.ejb.access.mqa;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class BasicMultiQueryAgentFactory_Skel implements Skeleton {
    private static final Operation[] operations = new Operation[] {
        new Operation("com.tallalin.vbr.ejb.access.mqa.IMultiQueryAgent createMultiQueryAgent(com.tallalin.vbr.client.MultiQuery, com.tallalin.vbr.ejb.access.RepositoryProxy[], javax.ejb.Handle, com.tallalin.vbr.configuration.LoggingInfo, java.lang.String)")
    };
    
    /**
     * Clients that send a non-negative operation index must also send this value; any other value
     * raises SkeletonMismatchException.
     */
    private static final long interfaceHash = -7031169790136076786L;
    
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller sent a per-method hash. The only accepted hash is the one
	// the stub passes for createMultiQueryAgent, and it maps to index 0.
	if (opnum < 0) {
	    if (hash == -175658855027203408L) {
		opnum = 0;
	    } else {
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}
	
	// Throws ClassCastException if the dispatched object is not a BasicMultiQueryAgentFactory.
	BasicMultiQueryAgentFactory server = (BasicMultiQueryAgentFactory) obj;
	switch (opnum) {
	case 0:
	    {
		com.tallalin.vbr.client.MultiQuery multiQuery;
		com.tallalin.vbr.ejb.access.RepositoryProxy[] proxies;
		javax.ejb.Handle handle;
		com.tallalin.vbr.configuration.LoggingInfo loggingInfo;
		java.lang.String owner;
		try {
		    ObjectInput in = call.getInputStream();
		    // The read order of multiQuery, proxies, handle, loggingInfo and owner must match the
		    // stub's write order exactly.
		    multiQuery = (com.tallalin.vbr.client.MultiQuery) in.readObject();
		    proxies = (com.tallalin.vbr.ejb.access.RepositoryProxy[]) in.readObject();
		    handle = (javax.ejb.Handle) in.readObject();
		    loggingInfo = (com.tallalin.vbr.configuration.LoggingInfo) in.readObject();
		    owner = (java.lang.String) in.readObject();
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		}
		finally {
		    // The input stream is released in every case, including a failed read, before the
		    // server method runs.
		    call.releaseInputStream();
		}
		// Exceptions from the server method are not caught here and leave dispatch unchanged.
		com.tallalin.vbr.ejb.access.mqa.IMultiQueryAgent result = server.createMultiQueryAgent(multiQuery, proxies, handle, loggingInfo, owner);
		try {
		    // Passing true marks the reply as a normal return before the agent is written.
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	default:
	    throw new UnmarshalException("invalid method number");
	    
	}
    }
    
    public Operation[] getOperations() {
	// Returns a copy, so callers cannot alter the shared table.
	return (Operation[]) operations.clone();
    }
    
}
