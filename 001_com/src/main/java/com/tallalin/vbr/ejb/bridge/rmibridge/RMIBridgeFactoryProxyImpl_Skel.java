/*
 * RMI skeleton that receives calls for RMIBridgeFactoryProxyImpl, works out which of its two
 * operations is meant, reads that operation's arguments from the call stream, invokes the server
 * object and writes the return value back. The position of each entry in operations matches the
 * case number in dispatch, so the two must change together.
 */
package com.tallalin.vbr.ejb.bridge.rmibridge;

import com.tallalin.vbr.configuration.BridgeConfig;

public final class RMIBridgeFactoryProxyImpl_Skel implements java.rmi.server.Skeleton {
    private static final java.rmi.server.Operation[] operations = { 
	new java.rmi.server.Operation("com.tallalin.vbr.ejb.bridge.rmibridge.IRMIBridgeProxy createBridgeProxy(long, java.lang.String, com.tallalin.vbr.configuration.BridgeConfig)"),
	new java.rmi.server.Operation("com.tallalin.vbr.client.RepositoryProfile getRepositoryProfile()")
    };
    
    private static final long interfaceHash = -6932540815185560194L;
    
    public java.rmi.server.Operation[] getOperations() {
	// Returns a copy so callers cannot alter the shared static array.
	return (java.rmi.server.Operation[]) operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
		// A negative opnum means the caller named the method by its own hash, which is mapped to
		// an index here; a non-negative opnum is accepted only with the matching interface hash.
		if (opnum < 0) {
		    if (hash == 6511627700818711766L) {
		    	opnum = 0;
		    } else if (hash == 3949713754016457180L) {
			opnum = 1;
		    } else {
			throw new java.rmi.UnmarshalException("invalid method hash");
		    }
		} else {
		    if (hash != interfaceHash)
			throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
		}
	
		RMIBridgeFactoryProxyImpl server = (RMIBridgeFactoryProxyImpl) obj;
	
		switch (opnum) {
	    case 0: // createBridgeProxy()
	    {
		long $param_long_1;
		java.lang.String $param_String_2;
		BridgeConfig $param_BridgeConfig_3;

		
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // Arguments must be read in the same order and types the caller wrote them: long, then
		    // String, then BridgeConfig.
		    $param_long_1 = in.readLong();
		    $param_String_2 = (java.lang.String) in.readObject();
		    $param_BridgeConfig_3 = (BridgeConfig) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    // The input stream is released before the server method runs, whether or not reading
		    // succeeded.
		    call.releaseInputStream();
		}
		// Exceptions from createBridgeProxy are not caught here and leave dispatch as they are.
		com.tallalin.vbr.ejb.bridge.rmibridge.IRMIBridgeProxy $result = server.createBridgeProxy($param_long_1, $param_String_2, $param_BridgeConfig_3);
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }


	    case 1: // getRepositoryProfile()
	    {
		call.releaseInputStream();
		com.tallalin.vbr.client.RepositoryProfile $result = server.getRepositoryProfile();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }

		default:
		    throw new java.rmi.UnmarshalException("invalid method number");
		}

    }

}
