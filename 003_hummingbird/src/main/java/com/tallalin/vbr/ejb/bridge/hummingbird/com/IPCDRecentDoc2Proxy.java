/*
 * Lets Java code call a remote search interface, registered under GUID
 * 16a1ce00-9e77-11d1-b41f-440eea000000, through the IPCDRecentDoc2 methods. The static block loads
 * the Class objects it needs and registers one MemberDesc per method, in the same order as the
 * slot numbers 9 through 41 that the typed methods pass to vtblInvoke. Each typed method builds an
 * argument array whose last element is a one-element holder array, and methods with a result read
 * that holder back at index 0 after the call. Connection state and the inherited vtblInvoke,
 * invoke and getDispatchIdOfName come from IPCDErrorProxy's hierarchy. The name-based methods
 * offer a second, late-bound route that looks members up by name instead of by slot.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

/**
 * Implements IPCDRecentDoc2 so callers can hold the interface type, and is Serializable. All of
 * its static fields are filled once by the static initializer below.
 */
public class IPCDRecentDoc2Proxy extends IPCDErrorProxy implements IPCDRecentDoc2, java.io.Serializable {

    /**
     * Class object for the IPCDRecentDoc2 interface, assigned exactly once during class
     * initialization; being final, it cannot be reassigned afterwards.
     */
    public static final java.lang.Class targetClass;
    static final int xxDummy = 0;
    /**
     * Cache for the IPCDRecentDoc2 Class object; the conditional in the static block fills it and
     * then copies it into targetClass.
     */
    static java.lang.Class recentDoc2Class;
    /**
     * Cache for this proxy's own Class object, loaded by name so it can be handed to the interface
     * registration.
     */
    static java.lang.Class recentDoc2ProxyClass;
    /**
     * Loaded on first use and then reused by every String parameter in the descriptor list; for
     * example, addSearchCriteria's two String parameters both read the cached value instead of
     * loading the class twice.
     */
    static java.lang.Class stringClass;
    /**
     * Shared Class object for the Object-typed inputs of setSearchCriteria, setReturnProperties,
     * setSavedSearchProperty and setSavedSearchProperties.
     */
    static java.lang.Class objectClass;
    /**
     * Class object attached to the three property-list outputs (getSearchCriteria,
     * getReturnProperties, getSavedSearchProperties), loaded the first time one of those
     * descriptors is built.
     */
    static java.lang.Class propertyListProxyClass;

    static {
        // Runs first in class initialization, before any descriptor is built or registered; as
        // part of a static initializer it runs once per loading of this class.
        JIntegraInit.init();
        // All static fields are still null when initialization starts, so this first conditional
        // always takes the loadClass branch here; a failed lookup surfaces as NoClassDefFoundError
        // from loadClass and aborts initialization of the whole class.
        targetClass = recentDoc2Class == null ? (recentDoc2Class = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDRecentDoc2")) : recentDoc2Class;
        // Registers this proxy class under the interface GUID, together with a second GUID, the
        // starting slot 9 and 33 member descriptors. Each MemberDesc lists the Java parameter
        // types and a longer Param list that also holds output entries and a trailing unnamed
        // entry; getPropertyValue, for example, has one Java type but two Params. The descriptor
        // at position k pairs with vtblInvoke slot 9 + k, so columnCount at position 32 uses slot
        // 41. Adding or reordering a member means shifting both lists consistently.
        com.lantelio.jintegra.InterfaceDesc.add("16a1ce00-9e77-11d1-b41f-440eea000000", recentDoc2ProxyClass == null ? (recentDoc2ProxyClass = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDRecentDoc2Proxy")) : recentDoc2ProxyClass, "44b83570-e0ee-11d0-b340-0020af305489", 9, new com.lantelio.jintegra.MemberDesc[] {
            new com.lantelio.jintegra.MemberDesc("addOrderByProperty", new java.lang.Class[] {
                (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass), Integer.TYPE
            }, new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("zPropName", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("bAscending", 3, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("addReturnProperty", new java.lang.Class[] {
                (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)
            }, new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("zPropName", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("addSearchCriteria", new java.lang.Class[] {
                (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)
            }, new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("zPropName", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("zCriteria", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("addSearchLib", new java.lang.Class[] {
                (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)
            }, new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("zLibName", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("execute", new java.lang.Class[0], new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("getPropertyValue", new java.lang.Class[] {
                (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)
            }, new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("zPropName", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("pvPropVal", 12, 20, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("getRowsFound", new java.lang.Class[0], new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("plRowsFound", 3, 20, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("nextRow", new java.lang.Class[0], new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("pbSuccess", 3, 20, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("setChunkFactor", new java.lang.Class[] {
                Integer.TYPE
            }, new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("ulChunkSize", 3, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("setDST", new java.lang.Class[] {
                (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)
            }, new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("zDST", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("setRow", new java.lang.Class[] {
                Integer.TYPE
            }, new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("ulRowNbr", 3, 2, 8, null, null), new com.lantelio.jintegra.Param("pbSuccess", 3, 20, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("setSearchObject", new java.lang.Class[] {
                (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)
            }, new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("zObjName", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("fetchSavedSearch", new java.lang.Class[] {
                Integer.TYPE
            }, new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("ulSearchId", 19, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("saveSearch", new java.lang.Class[0], new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("setSearchCriteria", new java.lang.Class[] {
                (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass)
            }, new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("pPropList", 13, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("getSearchCriteria", new java.lang.Class[0], new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("pPropList", 29, 20, 4, "c5b7be23-d139-11d0-8384-00a0c92018f4", propertyListProxyClass == null ? (propertyListProxyClass = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy")) : propertyListProxyClass)
            }), new com.lantelio.jintegra.MemberDesc("setReturnProperties", new java.lang.Class[] {
                (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass)
            }, new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("pPropList", 13, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("getReturnProperties", new java.lang.Class[0], new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("pPropList", 29, 20, 4, "c5b7be23-d139-11d0-8384-00a0c92018f4", propertyListProxyClass == null ? (propertyListProxyClass = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy")) : propertyListProxyClass)
            }), new com.lantelio.jintegra.MemberDesc("setSavedSearchProperty", new java.lang.Class[] {
                (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass), (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass)
            }, new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("zPropName", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("vVal", 12, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("getSavedSearchProperty", new java.lang.Class[] {
                (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)
            }, new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("zPropName", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("pvVal", 12, 20, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("setSavedSearchProperties", new java.lang.Class[] {
                (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass)
            }, new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("pPropList", 13, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("getSavedSearchProperties", new java.lang.Class[0], new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("pPropList", 29, 20, 4, "c5b7be23-d139-11d0-8384-00a0c92018f4", propertyListProxyClass == null ? (propertyListProxyClass = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy")) : propertyListProxyClass)
            }), new com.lantelio.jintegra.MemberDesc("releaseResults", new java.lang.Class[0], new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("setMaxRows", new java.lang.Class[] {
                Integer.TYPE
            }, new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("lMaxRows", 3, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("beginGetBlock", new java.lang.Class[0], new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("endGetBlock", new java.lang.Class[0], new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("addReturnMetaProperty", new java.lang.Class[] {
                (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)
            }, new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("zCriteria", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("getMetaPropertyValue", new java.lang.Class[] {
                (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)
            }, new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("zPropName", 8, 2, 8, null, null), new com.lantelio.jintegra.Param("pvPropVal", 12, 20, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("getMetaRowsFound", new java.lang.Class[0], new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("plRowsFound", 3, 20, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("nextMetaRow", new java.lang.Class[0], new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("pbSuccess", 3, 20, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("setMetaRow", new java.lang.Class[] {
                Integer.TYPE
            }, new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("ulRowNbr", 3, 2, 8, null, null), new com.lantelio.jintegra.Param("", 24, 0, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("getPropertyValueByIndex", new java.lang.Class[] {
                Integer.TYPE
            }, new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("lPropNdx", 3, 2, 8, null, null), new com.lantelio.jintegra.Param("pvPropVal", 12, 20, 8, null, null)
            }), new com.lantelio.jintegra.MemberDesc("columnCount", new java.lang.Class[0], new com.lantelio.jintegra.Param[] {
                new com.lantelio.jintegra.Param("plColumnCount", 3, 20, 8, null, null)
            })
        });
    }

    /**
     * Overrides the superclass hook with a fixed string; the result does not depend on the server
     * or on the object being wrapped.
     */
    protected java.lang.String getJintegraVersion() {
        return "1.5.5";
    }

    /**
     * Connects by server name and machine with the given AuthInfo, always using this interface's
     * GUID, so callers cannot bind the proxy to another interface through this constructor.
     */
    public IPCDRecentDoc2Proxy(java.lang.String zServer, java.lang.String zMachine, com.lantelio.jintegra.AuthInfo zPWin) throws java.net.UnknownHostException, java.io.IOException {
        super(zServer, "16a1ce00-9e77-11d1-b41f-440eea000000", zMachine, zPWin);
    }

    /**
     * Builds a proxy with no server or wrapped object; only the superclass's no-argument
     * constructor runs, and no connection is made here.
     */
    public IPCDRecentDoc2Proxy() {}

    /**
     * Wraps an already obtained object and tags it with this interface's GUID; the superclass
     * decides whether the object can serve that interface.
     */
    public IPCDRecentDoc2Proxy(Object zJIntegraObject) throws java.io.IOException {
        super(zJIntegraObject, "16a1ce00-9e77-11d1-b41f-440eea000000");
    }

    /**
     * Protected form that accepts any GUID, so a subclass proxy for a derived interface can reuse
     * this class while identifying itself differently.
     */
    protected IPCDRecentDoc2Proxy(Object zJIntegraObject, java.lang.String zGUID) throws java.io.IOException {
        super(zJIntegraObject, zGUID);
    }

    /**
     * Connects like the AuthInfo constructor but passes null as the AuthInfo argument to the
     * superclass.
     */
    public IPCDRecentDoc2Proxy(java.lang.String zServerName, java.lang.String zMachineName, boolean forceLocal) throws java.net.UnknownHostException, java.io.IOException {
        super(zServerName, "16a1ce00-9e77-11d1-b41f-440eea000000", zMachineName, null);
    }

    /**
     * Protected full form in which the caller supplies every value the superclass needs, including
     * the GUID.
     */
    protected IPCDRecentDoc2Proxy(java.lang.String zServerName, java.lang.String zGUID, java.lang.String zMachineName, com.lantelio.jintegra.AuthInfo zPWin) throws java.io.IOException {
        super(zServerName, zGUID, zMachineName, zPWin);
    }

    /**
     * Passes the event name, sink and listener straight to the superclass without checking them.
     */
    public void addListener(java.lang.String zEventName, Object sink, Object listener) throws java.io.IOException {
        super.addListener(zEventName, sink, listener);
    }

    /**
     * Removes a sink registration through the superclass, with the same event name that was used
     * in addListener.
     */
    public void removeListener(java.lang.String zEventName, Object sink) throws java.io.IOException {
        super.removeListener(zEventName, sink);
    }

    /**
     * Reads a property late-bound: the name is resolved to a dispatch id on every call, with no
     * caching, and invoked with no arguments. A NoSuchFieldException from the lookup passes
     * through unchanged, unlike invokeMethodByName, which converts it.
     */
    public Object getPropertyByName(java.lang.String memberName) throws java.lang.NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException {
        int lDispId = super.getDispatchIdOfName(memberName);
        com.lantelio.jintegra.Variant[] args = new com.lantelio.jintegra.Variant[0];
        // Both getPropertyByName overloads use flag 2L, while invokeMethodByName uses 1L; the
        // returned Variant is unwrapped with getVARIANT before it reaches the caller.
        com.lantelio.jintegra.Variant ret = super.invoke(memberName, lDispId, 2L, args);
        return ret.getVARIANT();
    }

    /**
     * Same late-bound property read, but with a single argument named "rhs".
     */
    public Object getPropertyByName(java.lang.String memberName, Object file0) throws java.lang.NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException {
        int lDispId = super.getDispatchIdOfName(memberName);
        // A null argument is never sent as a bare null: it becomes a Variant built from type 10
        // and a fixed constant, while any other value is wrapped as type 12 around the object
        // itself.
        com.lantelio.jintegra.Variant[] args = new com.lantelio.jintegra.Variant[] {
            file0 == null ? new com.lantelio.jintegra.Variant("rhs", 10, 2147614724L) : new com.lantelio.jintegra.Variant("rhs", 12, file0)
        };
        com.lantelio.jintegra.Variant ret = super.invoke(memberName, lDispId, 2L, args);
        return ret.getVARIANT();
    }

    /**
     * Calls any member by name with positional arguments and returns its unwrapped result; an
     * unknown name is reported as NoSuchMethodException rather than NoSuchFieldException.
     */
    public Object invokeMethodByName(java.lang.String memberName, Object[] pArray) throws java.lang.NoSuchMethodException, java.io.IOException, com.lantelio.jintegra.AutomationException {
        int lDispId = 0;
        com.lantelio.jintegra.Variant ret;
        // One Variant is made per element, so an empty array yields a call with no arguments,
        // while a null pArray throws NullPointerException here before any remote work.
        com.lantelio.jintegra.Variant[] args = new com.lantelio.jintegra.Variant[pArray.length];
        for (int i = 0; i < pArray.length; i = i + 1) {
            // Arguments are named p0, p1 and so on by position; for {"a", null}, p0 is a type 12
            // Variant holding "a" and p1 is the type 10 Variant with the fixed constant, the same
            // substitution the "rhs" overload makes.
            args[i] = pArray[i] == null ? new com.lantelio.jintegra.Variant("p" + i, 10, 2147614724L) : new com.lantelio.jintegra.Variant("p" + i, 12, pArray[i]);
        }
        try {
            // The name lookup sits inside the try block so that a failure to resolve the name can
            // be converted below; exceptions from invoke itself pass through unchanged.
            lDispId = super.getDispatchIdOfName(memberName);
            ret = super.invoke(memberName, lDispId, 1L, args);
        } catch (java.lang.NoSuchFieldException ex) {
            // The new exception keeps the member name in its message but does not carry the
            // original exception as its cause.
            throw new java.lang.NoSuchMethodException("There is no method called " + memberName);
        }
        // Only reached after a successful invoke, because the catch block always throws; the
        // Variant is unwrapped to a plain Java object.
        return ret.getVARIANT();
    }

    /**
     * Vtable Name    : addOrderByProperty
     * Signature      : public void   addOrderByProperty([]String,int)
     * Arguments      : 
     *     index = 2            name = zPropName         type = java.lang.String
     *     index = 2            name = bAscending        type = int
     *     index = 0            name =                   type = void
     */
    public void addOrderByProperty(java.lang.String zPropName, int bAscending) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // Holder for the trailing unnamed Param entry, so the argument count matches the three
        // descriptors; void methods never read it after the call.
        Object[] _args = new Object[] {
            null
        };
        // Slot 9 is the first registered member. bAscending is boxed to Integer because the array
        // is Object[], and the element order zPropName, bAscending, holder must follow the
        // descriptor's Param order.
        vtblInvoke("addOrderByProperty", 9, new Object[] {
            zPropName,
            new Integer(bAscending),
            _args
        });
    }

    /**
     * Vtable Name    : addReturnProperty
     * Signature      : public void   addReturnProperty([]String)
     * Arguments      : 
     *     index = 2            name = zPropName         type = java.lang.String
     *     index = 0            name =                   type = void
     */
    public void addReturnProperty(java.lang.String zPropName) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // Same holder pattern as addOrderByProperty: one null slot standing for the trailing
        // unnamed Param.
        Object[] _args = new Object[] {
            null
        };
        // Slot 10, the second descriptor; the arguments are the property name and then the holder.
        vtblInvoke("addReturnProperty", 10, new Object[] {
            zPropName,
            _args
        });
    }

    /**
     * Vtable Name    : addSearchCriteria
     * Signature      : public void   addSearchCriteria([]String, []String)
     * Arguments      : 
     *     index = 2            name = zPropName         type = java.lang.String
     *     index = 2            name = zCriteria         type = java.lang.String
     *     index = 0            name =                   type = void
     */
    public void addSearchCriteria(java.lang.String zPropName, java.lang.String zCriteria) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // Holder for the third, unnamed Param of addSearchCriteria.
        Object[] _args = new Object[] {
            null
        };
        // Slot 11. The two strings are positional, zPropName before zCriteria, so swapping them
        // would hand each value to the other parameter.
        vtblInvoke("addSearchCriteria", 11, new Object[] {
            zPropName,
            zCriteria,
            _args
        });
    }

    /**
     * Vtable Name    : addSearchLib
     * Signature      : public void   addSearchLib([]String)
     * Arguments      : 
     *     index = 2            name = zLibName          type = java.lang.String
     *     index = 0            name =                   type = void
     */
    public void addSearchLib(java.lang.String zLibName) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // Holder for the trailing unnamed Param.
        Object[] _args = new Object[] {
            null
        };
        // Slot 12, with the library name followed by the holder.
        vtblInvoke("addSearchLib", 12, new Object[] {
            zLibName,
            _args
        });
    }

    /**
     * Vtable Name    : execute
     * Signature      : public void   execute()
     * Arguments      : 
     *     index = 0            name =                   type = void
     */
    public void execute() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // execute takes no inputs, so the holder is the only element in the argument array.
        Object[] _args = new Object[] {
            null
        };
        // Slot 13; its descriptor has just the single unnamed entry.
        vtblInvoke("execute", 13, new Object[] {
            _args
        });
    }

    /**
     * Vtable Name    : getPropertyValue
     * Signature      : public Object getPropertyValue([]String)
     * Arguments      : 
     *     index = 2            name = zPropName         type = java.lang.String
     *     index = 20           name = pvPropVal         type = java.lang.Object
     */
    public Object getPropertyValue(java.lang.String zPropName) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // The holder is Object[] because this result is returned to the caller as an untyped
        // Object.
        Object[] _args = new Object[] {
            null
        };
        // Slot 14. The holder sits in the position of the pvPropVal descriptor, the output entry.
        vtblInvoke("getPropertyValue", 14, new Object[] {
            zPropName,
            _args
        });
        // Returns whatever the call left in index 0, which stays null if nothing was written
        // there.
        return _args[0];
    }

    /**
     * Vtable Name    : getRowsFound
     * Signature      : public int    getRowsFound()
     * Arguments      : 
     *     index = 20           name = plRowsFound       type = int
     */
    public int getRowsFound() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // An int[] holder is used because the result is a primitive; it starts at 0.
        int[] _args = new int[] {
            0
        };
        // Slot 15; the holder is the only argument, matching the lone plRowsFound descriptor.
        vtblInvoke("getRowsFound", 15, new Object[] {
            _args
        });
        // Returns 0 if the call leaves the holder untouched.
        return _args[0];
    }

    /**
     * Vtable Name    : nextRow
     * Signature      : public int    nextRow()
     * Arguments      : 
     *     index = 20           name = pbSuccess         type = int
     */
    public int nextRow() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // The int holder for pbSuccess starts at 0.
        int[] _args = new int[] {
            0
        };
        // Slot 16, with no input arguments.
        vtblInvoke("nextRow", 16, new Object[] {
            _args
        });
        // Returns the raw int that was written; callers must interpret the value themselves, since
        // it is not converted to a boolean here.
        return _args[0];
    }

    /**
     * Vtable Name    : setChunkFactor
     * Signature      : public void   setChunkFactor(int)
     * Arguments      : 
     *     index = 2            name = ulChunkSize       type = int
     *     index = 0            name =                   type = void
     */
    public void setChunkFactor(int ulChunkSize) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // Holder for the trailing unnamed Param.
        Object[] _args = new Object[] {
            null
        };
        // Slot 17; the chunk size is boxed as Integer before it is placed in the Object array.
        vtblInvoke("setChunkFactor", 17, new Object[] {
            new Integer(ulChunkSize),
            _args
        });
    }

    /**
     * Vtable Name    : setDST
     * Signature      : public void   setDST([]String)
     * Arguments      : 
     *     index = 2            name = zDST              type = java.lang.String
     *     index = 0            name =                   type = void
     */
    public void setDST(java.lang.String zDST) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // Holder for the trailing unnamed Param.
        Object[] _args = new Object[] {
            null
        };
        // Slot 18, with zDST followed by the holder.
        vtblInvoke("setDST", 18, new Object[] {
            zDST,
            _args
        });
    }

    /**
     * Vtable Name    : setRow
     * Signature      : public int    setRow(int)
     * Arguments      : 
     *     index = 2            name = ulRowNbr          type = int
     *     index = 20           name = pbSuccess         type = int
     */
    public int setRow(int ulRowNbr) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // setRow is one of the few members that both takes an input and returns a value, so its
        // holder is int[] rather than Object[].
        int[] _args = new int[] {
            0
        };
        // Slot 19, with the boxed row number first and then the output holder, matching the
        // ulRowNbr and pbSuccess descriptors.
        vtblInvoke("setRow", 19, new Object[] {
            new Integer(ulRowNbr),
            _args
        });
        // Returns the value of pbSuccess, or 0 if it was not written.
        return _args[0];
    }

    /**
     * Vtable Name    : setSearchObject
     * Signature      : public void   setSearchObject([]String)
     * Arguments      : 
     *     index = 2            name = zObjName          type = java.lang.String
     *     index = 0            name =                   type = void
     */
    public void setSearchObject(java.lang.String zObjName) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // Holder for the trailing unnamed Param.
        Object[] _args = new Object[] {
            null
        };
        // Slot 20, with the object name followed by the holder.
        vtblInvoke("setSearchObject", 20, new Object[] {
            zObjName,
            _args
        });
    }

    /**
     * Vtable Name    : fetchSavedSearch
     * Signature      : public void   fetchSavedSearch(int)
     * Arguments      : 
     *     index = 2            name = ulSearchId        type = int
     *     index = 0            name =                   type = void
     */
    public void fetchSavedSearch(int ulSearchId) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // Holder for the trailing unnamed Param.
        Object[] _args = new Object[] {
            null
        };
        // Slot 21. Its descriptor gives ulSearchId type code 19 instead of the 3 used by the other
        // int inputs, but the Java side still boxes a plain int the same way.
        vtblInvoke("fetchSavedSearch", 21, new Object[] {
            new Integer(ulSearchId),
            _args
        });
    }

    /**
     * Vtable Name    : saveSearch
     * Signature      : public void   saveSearch()
     * Arguments      : 
     *     index = 0            name =                   type = void
     */
    public void saveSearch() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // saveSearch has no inputs, so only the holder is passed.
        Object[] _args = new Object[] {
            null
        };
        // Slot 22.
        vtblInvoke("saveSearch", 22, new Object[] {
            _args
        });
    }

    /**
     * Vtable Name    : setSearchCriteria
     * Signature      : public void   setSearchCriteria(Object)
     * Arguments      : 
     *     index = 2            name = pPropList         type = java.lang.Object
     *     index = 0            name =                   type = void
     */
    public void setSearchCriteria(Object pPropList) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // Holder for the trailing unnamed Param.
        Object[] _args = new Object[] {
            null
        };
        // Slot 23. pPropList is forwarded exactly as given; its declared type is Object, so
        // nothing here checks what kind of list it is.
        vtblInvoke("setSearchCriteria", 23, new Object[] {
            pPropList,
            _args
        });
    }

    /**
     * Vtable Name    : getSearchCriteria
     * Signature      : public IPCDPropertyList getSearchCriteria()
     * Arguments      : 
     *     index = 20           name = pPropList         type = IPCDPropertyList
     */
    public IPCDPropertyList getSearchCriteria() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // The holder is typed IPCDPropertyList[] so that the value read back already has the
        // interface type.
        IPCDPropertyList[] _args = new IPCDPropertyList[] {
            null
        };
        // Slot 24. Unlike the Object outputs, this output's descriptor carries an interface GUID
        // and IPCDPropertyListProxy as its class.
        vtblInvoke("getSearchCriteria", 24, new Object[] {
            _args
        });
        // Returns null if the call leaves the holder empty.
        return _args[0];
    }

    /**
     * Vtable Name    : setReturnProperties
     * Signature      : public void   setReturnProperties(Object)
     * Arguments      : 
     *     index = 2            name = pPropList         type = java.lang.Object
     *     index = 0            name =                   type = void
     */
    public void setReturnProperties(Object pPropList) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // Holder for the trailing unnamed Param.
        Object[] _args = new Object[] {
            null
        };
        // Slot 25, the input counterpart of getReturnProperties at slot 26.
        vtblInvoke("setReturnProperties", 25, new Object[] {
            pPropList,
            _args
        });
    }

    /**
     * Vtable Name    : getReturnProperties
     * Signature      : public IPCDPropertyList getReturnProperties()
     * Arguments      : 
     *     index = 20           name = pPropList         type = IPCDPropertyList
     */
    public IPCDPropertyList getReturnProperties() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // Typed holder for the property-list output.
        IPCDPropertyList[] _args = new IPCDPropertyList[] {
            null
        };
        // Slot 26; its descriptor is paired with IPCDPropertyListProxy in the same way as
        // getSearchCriteria's.
        vtblInvoke("getReturnProperties", 26, new Object[] {
            _args
        });
        // Returns the list from index 0, or null if none was written.
        return _args[0];
    }

    /**
     * Vtable Name    : setSavedSearchProperty
     * Signature      : public void   setSavedSearchProperty([]String,Object)
     * Arguments      : 
     *     index = 2            name = zPropName         type = java.lang.String
     *     index = 2            name = vVal              type = java.lang.Object
     *     index = 0            name =                   type = void
     */
    public void setSavedSearchProperty(java.lang.String zPropName, Object vVal) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // Holder for the trailing unnamed Param.
        Object[] _args = new Object[] {
            null
        };
        // Slot 27. The name comes before the value, in the order of the zPropName and vVal
        // descriptors, and vVal is passed without any conversion.
        vtblInvoke("setSavedSearchProperty", 27, new Object[] {
            zPropName,
            vVal,
            _args
        });
    }

    /**
     * Vtable Name    : getSavedSearchProperty
     * Signature      : public Object getSavedSearchProperty([]String)
     * Arguments      : 
     *     index = 2            name = zPropName         type = java.lang.String
     *     index = 20           name = pvVal             type = java.lang.Object
     */
    public Object getSavedSearchProperty(java.lang.String zPropName) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // Object holder for the pvVal output.
        Object[] _args = new Object[] {
            null
        };
        // Slot 28, with the name first and the output holder second.
        vtblInvoke("getSavedSearchProperty", 28, new Object[] {
            zPropName,
            _args
        });
        // Returns whatever was written, or null if nothing was.
        return _args[0];
    }

    /**
     * Vtable Name    : setSavedSearchProperties
     * Signature      : public void   setSavedSearchProperties(Object)
     * Arguments      : 
     *     index = 2            name = pPropList         type = java.lang.Object
     *     index = 0            name =                   type = void
     */
    public void setSavedSearchProperties(Object pPropList) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // Holder for the trailing unnamed Param.
        Object[] _args = new Object[] {
            null
        };
        // Slot 29; the list is forwarded unchanged as an Object.
        vtblInvoke("setSavedSearchProperties", 29, new Object[] {
            pPropList,
            _args
        });
    }

    /**
     * Vtable Name    : getSavedSearchProperties
     * Signature      : public IPCDPropertyList getSavedSearchProperties()
     * Arguments      : 
     *     index = 20           name = pPropList         type = IPCDPropertyList
     */
    public IPCDPropertyList getSavedSearchProperties() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // Typed holder for the property-list output.
        IPCDPropertyList[] _args = new IPCDPropertyList[] {
            null
        };
        // Slot 30, the third and last member whose output descriptor names IPCDPropertyListProxy.
        vtblInvoke("getSavedSearchProperties", 30, new Object[] {
            _args
        });
        // Returns the list from index 0, or null if none was written.
        return _args[0];
    }

    /**
     * Vtable Name    : releaseResults
     * Signature      : public void   releaseResults()
     * Arguments      : 
     *     index = 0            name =                   type = void
     */
    public void releaseResults() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // Holder for the trailing unnamed Param.
        Object[] _args = new Object[] {
            null
        };
        // Slot 31, with no inputs.
        vtblInvoke("releaseResults", 31, new Object[] {
            _args
        });
    }

    /**
     * Vtable Name    : setMaxRows
     * Signature      : public void   setMaxRows(int)
     * Arguments      : 
     *     index = 2            name = lMaxRows          type = int
     *     index = 0            name =                   type = void
     */
    public void setMaxRows(int lMaxRows) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // Holder for the trailing unnamed Param.
        Object[] _args = new Object[] {
            null
        };
        // Slot 32; lMaxRows is boxed as Integer with no range check on the Java side, so negative
        // or zero values are sent as they are.
        vtblInvoke("setMaxRows", 32, new Object[] {
            new Integer(lMaxRows),
            _args
        });
    }

    /**
     * Vtable Name    : beginGetBlock
     * Signature      : public void   beginGetBlock()
     * Arguments      : 
     *     index = 0            name =                   type = void
     */
    public void beginGetBlock() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // Holder for the trailing unnamed Param.
        Object[] _args = new Object[] {
            null
        };
        // Slot 33. Nothing in this class ties this call to a later endGetBlock; any pairing is up
        // to the caller.
        vtblInvoke("beginGetBlock", 33, new Object[] {
            _args
        });
    }

    /**
     * Vtable Name    : endGetBlock
     * Signature      : public void   endGetBlock()
     * Arguments      : 
     *     index = 0            name =                   type = void
     */
    public void endGetBlock() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // Holder for the trailing unnamed Param.
        Object[] _args = new Object[] {
            null
        };
        // Slot 34, directly after beginGetBlock.
        vtblInvoke("endGetBlock", 34, new Object[] {
            _args
        });
    }

    /**
     * Vtable Name    : addReturnMetaProperty
     * Signature      : public void   addReturnMetaProperty([]String)
     * Arguments      : 
     *     index = 2            name = zCriteria         type = java.lang.String
     *     index = 0            name =                   type = void
     */
    public void addReturnMetaProperty(java.lang.String zCriteria) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // Holder for the trailing unnamed Param.
        Object[] _args = new Object[] {
            null
        };
        // Slot 35; the single string is sent in the position of the zCriteria descriptor.
        vtblInvoke("addReturnMetaProperty", 35, new Object[] {
            zCriteria,
            _args
        });
    }

    /**
     * Vtable Name    : getMetaPropertyValue
     * Signature      : public Object getMetaPropertyValue([]String)
     * Arguments      : 
     *     index = 2            name = zPropName         type = java.lang.String
     *     index = 20           name = pvPropVal         type = java.lang.Object
     */
    public Object getMetaPropertyValue(java.lang.String zPropName) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // Object holder for the pvPropVal output.
        Object[] _args = new Object[] {
            null
        };
        // Slot 36, laid out like getPropertyValue at slot 14: the name, then the holder.
        vtblInvoke("getMetaPropertyValue", 36, new Object[] {
            zPropName,
            _args
        });
        // Returns whatever was written, or null if nothing was.
        return _args[0];
    }

    /**
     * Vtable Name    : getMetaRowsFound
     * Signature      : public int    getMetaRowsFound()
     * Arguments      : 
     *     index = 20           name = plRowsFound       type = int
     */
    public int getMetaRowsFound() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // int holder starting at 0.
        int[] _args = new int[] {
            0
        };
        // Slot 37, with no inputs.
        vtblInvoke("getMetaRowsFound", 37, new Object[] {
            _args
        });
        // Returns 0 if the holder was not written.
        return _args[0];
    }

    /**
     * Vtable Name    : nextMetaRow
     * Signature      : public int    nextMetaRow()
     * Arguments      : 
     *     index = 20           name = pbSuccess         type = int
     */
    public int nextMetaRow() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // int holder for pbSuccess, starting at 0.
        int[] _args = new int[] {
            0
        };
        // Slot 38, the counterpart of nextRow at slot 16.
        vtblInvoke("nextMetaRow", 38, new Object[] {
            _args
        });
        // Returns the raw int without converting it to a boolean.
        return _args[0];
    }

    /**
     * Vtable Name    : setMetaRow
     * Signature      : public void   setMetaRow(int)
     * Arguments      : 
     *     index = 2            name = ulRowNbr          type = int
     *     index = 0            name =                   type = void
     */
    public void setMetaRow(int ulRowNbr) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // Holder for the trailing unnamed Param; unlike setRow, this member has no output, so
        // nothing is read back.
        Object[] _args = new Object[] {
            null
        };
        // Slot 39, with the boxed row number followed by the holder.
        vtblInvoke("setMetaRow", 39, new Object[] {
            new Integer(ulRowNbr),
            _args
        });
    }

    /**
     * Vtable Name    : getPropertyValueByIndex
     * Signature      : public Object getPropertyValueByIndex(int)
     * Arguments      : 
     *     index = 2            name = lPropNdx          type = int
     *     index = 20           name = pvPropVal         type = java.lang.Object
     */
    public Object getPropertyValueByIndex(int lPropNdx) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // Object holder for the pvPropVal output.
        Object[] _args = new Object[] {
            null
        };
        // Slot 40. The index is boxed and sent with no bounds check here, so values outside the
        // column range reach the remote side unchanged.
        vtblInvoke("getPropertyValueByIndex", 40, new Object[] {
            new Integer(lPropNdx),
            _args
        });
        // Returns whatever was written, or null if nothing was.
        return _args[0];
    }

    /**
     * Vtable Name    : columnCount
     * Signature      : public int    columnCount()
     * Arguments      : 
     *     index = 20           name = plColumnCount     type = int
     */
    public int columnCount() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        // int holder starting at 0.
        int[] _args = new int[] {
            0
        };
        // Slot 41, the last one and the counterpart of the final descriptor in the static block.
        vtblInvoke("columnCount", 41, new Object[] {
            _args
        });
        // Returns 0 if the holder was not written.
        return _args[0];
    }

    /**
     * Resolves a class by name for the static initializer's caches, turning a missing class into
     * an Error.
     */
    static java.lang.Class loadClass(java.lang.String zClassName) {
        try {
            // Class.forName uses the class loader that defined this proxy class, and it
            // initializes the named class.
            return java.lang.Class.forName(zClassName);
        } catch (java.lang.ClassNotFoundException ex) {
            // Because this Error is thrown inside the static initializer, initialization of this
            // class fails, and later attempts to use the class also end in NoClassDefFoundError.
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
}
