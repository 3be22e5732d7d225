/*
 * Client-side proxy for a remote session pool server: each interface method sends its arguments
 * over the held remote reference and returns the decoded result. One of two call paths is chosen
 * once, at class load. If RemoteRef offers the reflective invoke(Remote, Method, Object[], long),
 * methods pass the resolved Method, boxed arguments and a per-method hash. Otherwise they open a
 * call by operation index and interface hash, write arguments by hand, invoke, read the result and
 * then call done. The index-based path must mirror the skeleton's indexes and read order exactly.
 */
package com.tallalin.vbr.client.session;

import com.tallalin.vbr.log.AuditInfo;
import com.tallalin.vbr.sso.RepositoryLoginCredential;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class SessionPoolServer_Stub extends RemoteStub implements ISessionPoolServer, Remote {


    /**
     * Must match the skeleton's table entry for entry, since the index-based path sends only a
     * position in it.
     */
    private static final Operation[] operations = {new Operation("com.tallalin.vbr.client.session.UserPoolStatus getStatus()"),
            new Operation("boolean isShutdown()"),
            new Operation("com.tallalin.vbr.client.session.UserReference obtainUser(com.tallalin.vbr.sso.RepositoryLoginCredential[], int, long)"),
            new Operation("com.tallalin.vbr.client.session.UserReference obtainUser(com.tallalin.vbr.sso.RepositoryLoginCredential[], int, long, com.tallalin.vbr.log.AuditInfo)"),
            new Operation("void releaseUser(com.tallalin.vbr.client.session.UserReference, boolean)"), new Operation("void requestConfigUpdate()"),
            new Operation("void shutdown(boolean)")};


    /**
     * Sent with every index-based call; the receiving side rejects the call if its own interface
     * hash differs.
     */
    private static final long interfaceHash = -1763126979121060834L;


    /**
     * Fixed value used by Java serialization to check that a stub written on one side can be read
     * on the other.
     */
    private static final long serialVersionUID = 2;


    /**
     * Set once in the static initializer. It ends up true only if every lookup below succeeds,
     * because it is set to true before the interface lookups and a missing method resets it to
     * false.
     */
    private static boolean useNewInvoke;
    /**
     * Resolved Method objects for the reflective path. They are read only when useNewInvoke is
     * true.
     */
    private static Method $method_getStatus_0;
    private static Method $method_isShutdown_1;
    private static Method $method_obtainUser_2;
    private static Method $method_obtainUser_3;
    private static Method $method_releaseUser_4;
    private static Method $method_requestConfigUpdate_5;
    private static Method $method_shutdown_6;

    static {
        try {
            // This probe for the four-argument invoke decides which path every method takes. Its
            // result is discarded; only whether the method exists matters.
            java.rmi.server.RemoteRef.class.
                    getMethod("invoke",
                            new Class[]{
                                    java.rmi.Remote.class,
                                    java.lang.reflect.Method.class,
                                    Object[].class,
                                    long.class
                            });
            useNewInvoke = true;
            $method_getStatus_0 = ISessionPoolServer.class.
                    getMethod("getStatus", new Class[]{
                    });
            $method_isShutdown_1 = ISessionPoolServer.class.
                    getMethod("isShutdown", new Class[]{
                    });
            $method_obtainUser_2 = ISessionPoolServer.class.
                    getMethod("obtainUser", new Class[]{
                            RepositoryLoginCredential[].class,
                            int.class,
                            long.class
                    });
            $method_obtainUser_3 = ISessionPoolServer.class.
                    getMethod("obtainUser", new Class[]{
                            RepositoryLoginCredential[].class,
                            int.class,
                            long.class,
                            AuditInfo.class
                    });
            $method_releaseUser_4 = ISessionPoolServer.class.
                    getMethod("releaseUser", new Class[]{
                            UserReference.class,
                            boolean.class
                    });
            $method_requestConfigUpdate_5 = ISessionPoolServer.class.
                    getMethod("requestConfigUpdate", new Class[]{
                    });
            $method_shutdown_6 = ISessionPoolServer.class.
                    getMethod("shutdown", new Class[]{
                            boolean.class
                    });
        } catch (java.lang.NoSuchMethodException e) {
            // A missing method, whether on RemoteRef or on the interface, sends all calls down the
            // index-based path.
            useNewInvoke = false;
        }
    }


    /**
     * Supplies no remote reference, although every method below calls through ref.
     */
    public SessionPoolServer_Stub() {

    }


    /**
     * All calls made through this stub are routed through the given reference.
     */
    public SessionPoolServer_Stub(RemoteRef ref) {
        super(ref);
    }


    /**
     * Either path yields the status object. The index-based path reads it with readObject and
     * casts it, so a reply of another type surfaces as ClassCastException, which passes through
     * the runtime-exception catch unchanged.
     */
    public UserPoolStatus getStatus()
            throws java.rmi.RemoteException {
        // The surrounding try lets RuntimeException and RemoteException escape unchanged and wraps
        // any other checked exception in UnexpectedException; this pattern repeats in every
        // method.
        try {
            if (useNewInvoke) {
                // The argument array is null because the method takes no parameters. The long is
                // the same hash the skeleton maps to operation 0.
                Object $result = ref.invoke(this, $method_getStatus_0, null, -9058256830444547406L);
                return ((UserPoolStatus) $result);
            } else {
                RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((UserPoolStatus) $result);
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    // done runs in finally, so the call is finished even when decoding the result
                    // fails.
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }


    public boolean isShutdown()
            throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_isShutdown_1, null, 6424449119484905518L);
                // The reflective path returns the primitive boxed, so it is unwrapped here.
                return ((Boolean) $result).booleanValue();
            } else {
                RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    boolean $result;
                    // The index-based path reads a raw boolean, matching the skeleton's
                    // writeBoolean.
                    $result = in.readBoolean();
                    return $result;
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }


    public UserReference obtainUser(RepositoryLoginCredential[] credentials, int intValue, long longValue)
            throws com.tallalin.vbr.client.VeniceBridgeException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // Primitives are boxed for the reflective call, and the array order must match the
                // parameter order of the resolved Method.
                Object $result = ref.invoke(this, $method_obtainUser_2, new Object[]{
                        credentials,
                        new Integer(intValue),
                        new Long(longValue)
                }, 1104379560874927648L);
                return ((UserReference) $result);
            } else {
                RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
                try {
                    // Arguments are written as credentials, int, long, the sequence in which the
                    // skeleton reads them back.
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(credentials);
                    out.writeInt(intValue);
                    out.writeLong(longValue);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }
                // invoke is reached only after all arguments are written; a marshalling failure
                // throws before the call is sent.
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((UserReference) $result);
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.tallalin.vbr.client.VeniceBridgeException e) {
            // The declared application exception is passed through as it is rather than wrapped.
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }


    public UserReference obtainUser(RepositoryLoginCredential[] credentials, int intValue, long longValue, AuditInfo auditInfo)
            throws com.tallalin.vbr.client.VeniceBridgeException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_obtainUser_3, new Object[]{
                        credentials,
                        new Integer(intValue),
                        new Long(longValue),
                        auditInfo
                }, 7456743475339628195L);
                return ((UserReference) $result);
            } else {
                RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(credentials);
                    out.writeInt(intValue);
                    out.writeLong(longValue);
                    // The audit object goes last, after the long, matching the four-argument read
                    // order on the receiving side.
                    out.writeObject(auditInfo);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((UserReference) $result);
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.tallalin.vbr.client.VeniceBridgeException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }


    public void releaseUser(UserReference reference, boolean flag)
            throws com.tallalin.vbr.client.VeniceBridgeException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The result is ignored because releaseUser returns nothing; the call is made for
                // its effect and for any exception it raises.
                Object $result = ref.invoke(this, $method_releaseUser_4, new Object[]{
                        reference,
                        new Boolean(flag)
                }, 333798107987040466L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(reference);
                    out.writeBoolean(flag);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }
                // For a void method invoke alone completes the exchange, so done follows directly
                // with no result to read.
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.tallalin.vbr.client.VeniceBridgeException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }


    public void requestConfigUpdate()
            throws com.tallalin.vbr.client.ConfigurationException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments and no result; only the hash identifies the operation.
                Object $result = ref.invoke(this, $method_requestConfigUpdate_5, null, 7625079204361575082L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.tallalin.vbr.client.ConfigurationException e) {
            // This method lets ConfigurationException through unwrapped, matching its own throws
            // clause, where the others pass VeniceBridgeException.
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }


    public void shutdown(boolean flag)
            throws com.tallalin.vbr.client.VeniceBridgeException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The single boolean is boxed for the reflective path, while the index-based path
                // writes it raw with writeBoolean.
                Object $result = ref.invoke(this, $method_shutdown_6, new Object[]{
                        new Boolean(flag)
                }, -7158426071079062438L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeBoolean(flag);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.tallalin.vbr.client.VeniceBridgeException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
}
