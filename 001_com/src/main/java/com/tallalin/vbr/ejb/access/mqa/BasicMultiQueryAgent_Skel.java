/*
 * Dispatches remote calls to a multi-query agent on the server side, covering three operations:
 * execute, postProcessResults and preProcessQuery. Each call is identified by a per-method hash or
 * an operation index checked against the interface hash. The skeleton reads that operation's
 * arguments, releases the input stream, invokes the target, and writes any return value. Indexes
 * and hashes must match the agent stub's.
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

public final class BasicMultiQueryAgent_Skel implements Skeleton {
    private static final Operation[] operations = new Operation[] {
        new Operation("void execute()"),
	new Operation("com.tallalin.vbr.client.QueryResults postProcessResults(com.tallalin.vbr.client.Query, com.tallalin.vbr.client.QueryResults)"),
	new Operation("com.tallalin.vbr.client.Query preProcessQuery(com.tallalin.vbr.client.Query)")
    };
    
    private static final long interfaceHash = -3943919987121109572L;
    
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// Each known hash maps to the operation's position in the table: execute to 0,
	// postProcessResults to 1 and preProcessQuery to 2. An unknown hash is rejected.
	if (opnum < 0) {
	    if (hash == -8626869959499102794L) {
		opnum = 0;
	    } else if (hash == 3022141377857512085L) {
		opnum = 1;
	    } else if (hash == -3983282398100929200L) {
		opnum = 2;
	    } else {
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}
	
	// Throws ClassCastException if the target is not a BasicMultiQueryAgent.
	BasicMultiQueryAgent server = (BasicMultiQueryAgent) obj;
	switch (opnum) {
	case 0:
	    // execute takes no arguments, so the input stream is released at once. The result stream
	    // is then opened with nothing written, which signals a void return.
	    call.releaseInputStream();
	    server.execute();
	    try {
		call.getResultStream(true);
	    }
	    catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	    
	case 1:
	    {
		com.tallalin.vbr.client.Query query;
		com.tallalin.vbr.client.QueryResults results;
		try {
		    ObjectInput in = call.getInputStream();
		    // Reads query first and then results, matching the stub's write order.
		    query = (com.tallalin.vbr.client.Query) in.readObject();
		    results = (com.tallalin.vbr.client.QueryResults) in.readObject();
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		}
		finally {
		    call.releaseInputStream();
		}
		// Any exception from postProcessResults leaves dispatch without a result being written.
		com.tallalin.vbr.client.QueryResults result = server.postProcessResults(query, results);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 2:
	    {
		com.tallalin.vbr.client.Query query;
		try {
		    ObjectInput in = call.getInputStream();
		    query = (com.tallalin.vbr.client.Query) in.readObject();
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		}
		finally {
		    call.releaseInputStream();
		}
		com.tallalin.vbr.client.Query result = server.preProcessQuery(query);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    // The possibly transformed query returned by the server is sent back as the result.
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
	// Returns a copy so the shared table cannot be modified.
	return (Operation[]) operations.clone();
    }
    
}
