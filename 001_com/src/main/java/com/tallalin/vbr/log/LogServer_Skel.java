/*
 * Server-side RMI skeleton for LogServer: dispatch reads a call's arguments from the RMI stream in
 * the order the client writes them, calls the matching log method on the LogServer, and opens an
 * empty result. The two operations are numbered 0 and 1 in the order of the operations table. A
 * call names its method either by that number, which requires the interface hash to match, or by a
 * per-method hash that is mapped onto the same numbers.
 */
package com.tallalin.vbr.log;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class LogServer_Skel
    implements Skeleton
{

    public void dispatch(Remote remote, RemoteCall call, int op, long hash)
        throws Exception
    {
        // a negative operation number means the method is identified by its hash
        if(op < 0)
        {
            // A hash matching neither constant is rejected before any argument is read.
            if(hash == 574394883989391843L)
                op = 0;
            else
            if(hash == 74126283204670053L)
                op = 1;
            else
                throw new UnmarshalException("invalid method hash");
        } else
        if(hash != 2387199956563486281L)
            throw new SkeletonMismatchException("interface hash mismatch");
        // The remote object is cast to the concrete LogServer, so this skeleton serves only that
        // class.
        LogServer server = (LogServer)remote;
        switch(op)
        {
        case 0:
            long from;
            int type;
            String className;
            String msg;
            try
            {
                ObjectInput in = call.getInputStream();
                // Arguments come in declaration order, the long and int as primitives and then the
                // two strings as objects; the caller must write them in exactly this order.
                from = in.readLong();
                type = in.readInt();
                className = (String)in.readObject();
                msg = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                // Released in finally so the input stream is freed whether reading succeeded or
                // threw.
                call.releaseInputStream();
            }
            // A RemoteException from log leaves dispatch before any result stream is opened.
            server.log(from, type, className, msg);
            try
            {
                // true marks a normal return, and since log is void nothing more is written.
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 1:
            LogMessage message;
            try
            {
                ObjectInput in = call.getInputStream();
                // The whole LogMessage arrives as one serialized object, so a receiver without the
                // LogMessage class gets ClassNotFoundException, reported as UnmarshalException.
                message = (LogMessage)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            server.log(message);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        default:
            throw new UnmarshalException("invalid method number");
        }
    }

    public Operation[] getOperations()
    {
        // Cloned so callers cannot change the shared static table.
        return (Operation[])operations.clone();
    }

    public LogServer_Skel()
    {
    }

    private static final Operation operations[] = {
        new Operation("void log(long, int, java.lang.String, java.lang.String)"), new Operation("void log(com.tallalin.vbr.log.LogMessage)")
    };
    private static final long interfaceHash = 2387199956563486281L;

}
