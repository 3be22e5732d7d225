/*
 * Receives remote calls on the server side and dispatches them to an SSOServer. It checks the
 * call's hash, reads the single AuthBundle argument, calls retrieveCredentials and writes the
 * resulting subject back. Two addressing modes are accepted: a negative operation number with a
 * method hash, or an operation index with the interface hash.
 */
package com.tallalin.vbr.sso.server;

import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.sso.ISSOSubject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class SSOServer_Skel implements Skeleton
{
    /**
     * Index 0 in this table matches case 0 in dispatch and index 0 in the stub's table.
     */
    private static final Operation[] operations =
    {
            new Operation("com.tallalin.vbr.sso.ISSOSubject retrieveCredentials(com.tallalin.vbr.client.auth.AuthBundle)")
    };

    private static final long interfaceHash = -3620127692794950895L;

    public void dispatch(Remote remote, RemoteCall remoteCall, int opNumber, long hashNum) throws Exception
    {
        // A negative operation number means the caller named the method by its method hash instead
        // of an index. The only hash accepted is the one the stub sends for retrieveCredentials,
        // and it selects case 0.
        if (opNumber < 0)
        {
            if (hashNum != -6204744755708548650L)
            {
                throw new UnmarshalException("invalid method hash");
            }
            opNumber = 0;
        }
        else if (hashNum != interfaceHash)
        {
            // Index-based calls must carry the interface hash that the stub also uses.
            throw new SkeletonMismatchException("interface hash mismatch");
        }

        // Throws ClassCastException if the dispatched object is not an SSOServer.
        SSOServer server = (SSOServer) remote;

        switch (opNumber)
        {
        case 0:
             {
                 AuthBundle arg1;
                 try
                 {
                     ObjectInput in = remoteCall.getInputStream();
                     arg1 = (AuthBundle) in.readObject();
                 }
                 catch (IOException iOException)
                 {
                     throw new UnmarshalException("error unmarshalling arguments", iOException);
                 }
                 catch (ClassNotFoundException classNotFoundException)
                 {
                     throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
                 }
                 finally
                 {
                     // The input stream is released whether or not reading succeeded, before the
                     // server method runs.
                     remoteCall.releaseInputStream();
                 }

                 // Exceptions thrown by retrieveCredentials leave dispatch directly. The result
                 // stream is opened only after a normal return, with true marking it as one.
                 ISSOSubject subject = server.retrieveCredentials(arg1);
                 try
                 {
                     ObjectOutput objectOutput = remoteCall.getResultStream(true);
                     objectOutput.writeObject(subject);
                 }
                 catch (IOException iOException)
                 {
                     throw new MarshalException("error marshalling return", iOException);
                 }
                 break;
             }

        default:
            throw new UnmarshalException("invalid method number");
        }
    }

    public Operation[] getOperations()
    {
        // A clone is returned so callers cannot replace entries in the shared static array.
        return (Operation[]) operations.clone();
    }
}
