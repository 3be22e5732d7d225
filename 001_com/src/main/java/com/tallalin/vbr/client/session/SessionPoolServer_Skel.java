/*
 * Receives incoming remote calls for a session pool server under the older skeleton protocol and
 * turns them into direct calls on the target object. dispatch first works out which of the seven
 * operations was requested. It uses the position in the operations table, or, when that position
 * is negative, matches a per-method hash instead. It then reads that operation's arguments in the
 * exact order the stub wrote them, releases the input stream, invokes the server, and writes any
 * return value to the result stream. Each branch releases input before opening the result stream,
 * because the call's streams are used in that order.
 */
package com.tallalin.vbr.client.session;

import com.tallalin.vbr.log.AuditInfo;
import com.tallalin.vbr.sso.RepositoryLoginCredential;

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

public final class SessionPoolServer_Skel implements Skeleton {
    /**
     * Operation descriptors in a fixed order. The index of each entry is the operation number used
     * by dispatch and by the stub's newCall, so reordering or inserting entries breaks both sides
     * at once.
     */
    private static final Operation[] operations = {new Operation("com.tallalin.vbr.client.session.UserPoolStatus getStatus()"),
            new Operation("boolean isShutdown()"),
            new Operation("com.tallalin.vbr.client.session.UserReference obtainUser(com.tallalin.vbr.sso.RepositoryLoginCredential[], int, long)"),
            new Operation("com.tallalin.vbr.client.session.UserReference obtainUser(com.tallalin.vbr.sso.RepositoryLoginCredential[], int, long, com.tallalin.vbr.log.AuditInfo)"),
            new Operation("void releaseUser(com.tallalin.vbr.client.session.UserReference, boolean)"), new Operation("void requestConfigUpdate()"),
            new Operation("void shutdown(boolean)")};


    /**
     * Hash identifying the whole interface. dispatch compares an incoming value against an
     * identical literal when a non-negative operation number arrives, and the stub sends this
     * value with each index-based call.
     */
    private static final long interfaceHash = -1763126979121060834L;

    /**
     * Serves one call. operationNumber is an index into operations, or negative to signal that
     * type carries a per-method hash rather than the interface hash. Argument and result stream
     * failures are wrapped in UnmarshalException or MarshalException, while anything thrown by the
     * server method itself propagates unchanged.
     */
    public void dispatch(Remote remote, RemoteCall remoteCall, int operationNumber, long type) throws Exception {

        // A negative number means the caller identified the method by hash. Each hash is mapped
        // back to its index, so the value the stub's getStatus passes becomes 0, and the switch
        // below handles both addressing styles alike.
        if (operationNumber < 0) {
            if (type == -9058256830444547406L) {
                operationNumber = 0;
            } else if (type == 6424449119484905518L) {
                operationNumber = 1;
            } else if (type == 1104379560874927648L) {
                operationNumber = 2;
            } else if (type == 7456743475339628195L) {
                operationNumber = 3;
            } else if (type == 333798107987040466L) {
                operationNumber = 4;
            } else if (type == 7625079204361575082L) {
                operationNumber = 5;
            } else if (type == -7158426071079062438L) {
                operationNumber = 6;
            } else {
                // An unknown hash cannot be served, so the call fails before any argument is read.
                throw new UnmarshalException("invalid method hash");
            }
        } else if (type != -1763126979121060834L) {
            throw new SkeletonMismatchException("interface hash mismatch");
        }

        // The cast throws ClassCastException if this skeleton is paired with an object of another
        // type.
        SessionPoolServer server = ((SessionPoolServer) remote);

        switch (operationNumber) {
            case 0: {
                UserPoolStatus status;

                // No arguments follow, but the input stream is still released before the server
                // runs, so the call can move on to writing the result.
                remoteCall.releaseInputStream();

                status = server.getStatus();
                try {
                    // Passing true marks the reply as a normal return rather than an exception.
                    ObjectOutput outStream = remoteCall.getResultStream(true);
                    outStream.writeObject(status);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 1: {
                boolean shutdown;

                remoteCall.releaseInputStream();

                shutdown = server.isShutdown();
                try {
                    ObjectOutput outStream = remoteCall.getResultStream(true);
                    outStream.writeBoolean(shutdown);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 2: {
                // The locals start with defaults only so they are definitely assigned after the
                // try block. Any read failure throws before they are used.
                RepositoryLoginCredential credentials[] = null;
                int intValue = 0;
                long longValue = 0L;
                UserReference reference = null;

                try {
                    ObjectInput inStream = remoteCall.getInputStream();
                    // Reads must follow the writing order: credential array, then int, then long.
                    // A mismatch misaligns every later value.
                    credentials = (RepositoryLoginCredential[]) inStream.readObject();
                    intValue = inStream.readInt();
                    longValue = inStream.readLong();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    // The finally block releases input even when unmarshalling fails, so a bad
                    // request does not keep the stream held.
                    remoteCall.releaseInputStream();
                }

                reference = server.obtainUser(credentials, intValue, longValue);
                try {
                    ObjectOutput outStream = remoteCall.getResultStream(true);
                    outStream.writeObject(reference);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 3: {
                RepositoryLoginCredential credentials[] = null;
                int intValue = 0;
                long longValue = 0L;
                AuditInfo auditInfo = null;
                UserReference reference = null;

                try {
                    ObjectInput inStream = remoteCall.getInputStream();
                    credentials = (RepositoryLoginCredential[]) inStream.readObject();
                    intValue = inStream.readInt();
                    longValue = inStream.readLong();
                    // The audit object is read last, matching its position after the long in the
                    // four-argument obtainUser.
                    auditInfo = (AuditInfo) inStream.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    remoteCall.releaseInputStream();
                }

                reference = server.obtainUser(credentials, intValue, longValue, auditInfo);
                try {
                    ObjectOutput outStream = remoteCall.getResultStream(true);
                    outStream.writeObject(reference);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 4: {
                UserReference reference = null;
                boolean flag = false;

                try {
                    ObjectInput inStream = remoteCall.getInputStream();
                    reference = (UserReference) inStream.readObject();
                    flag = inStream.readBoolean();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    remoteCall.releaseInputStream();
                }

                server.releaseUser(reference, flag);
                try {
                    // releaseUser returns nothing, but the result stream is still requested so the
                    // caller receives a normal-return reply.
                    ObjectOutput outStream = remoteCall.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 5: {

                remoteCall.releaseInputStream();

                server.requestConfigUpdate();
                try {
                    ObjectOutput outStream = remoteCall.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 6: {
                boolean flag = false;

                try {
                    ObjectInput inStream = remoteCall.getInputStream();
                    // readBoolean cannot raise ClassNotFoundException, which is why only
                    // IOException is caught here.
                    flag = inStream.readBoolean();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    remoteCall.releaseInputStream();
                }

                server.shutdown(flag);
                try {
                    ObjectOutput outStream = remoteCall.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            // Reached when a non-negative index falls outside the seven operations.
            default:
                throw new UnmarshalException("invalid method number");
        }
    }

    /**
     * Returns a copy, so callers that overwrite slots of the returned array leave the shared
     * static table unchanged.
     */
    public Operation[] getOperations() {
        try {
            return (Operation[]) operations.clone();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Throws any Throwable without declaring it, by casting to an inferred type parameter. The
     * RuntimeException return type only lets callers write throw rethrow(t); no value is ever
     * returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        //noinspection unchecked
        throw (T) x;
    }
}
