/*
 * Exposes a remote COM interface to Java by sending each typed call through vtblInvoke, which
 * comes from the superclass IPCDErrorProxy along with invoke and getDispatchIdOfName. The static
 * initializer runs once when the class loads. It registers a member table whose order matches the
 * slot number each typed method passes, and it fills shared static Class caches. Typed methods
 * pass their inputs followed by one-element arrays that the callee fills, then read slot 0 back.
 * The by-name helpers instead look up a dispatch id at call time and wrap their arguments as
 * Variants, so callers can name a member as a string.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.InterfaceDesc;
import com.lantelio.jintegra.MemberDesc;
import com.lantelio.jintegra.Param;
import com.lantelio.jintegra.Variant;

import java.io.IOException;
import java.io.Serializable;
import java.net.UnknownHostException;

public class IPCDGetDocProxy extends IPCDErrorProxy implements IPCDGetDoc, Serializable
{
    /**
     * Assigned exactly once, in the static block, to the IPCDGetDoc interface Class, using the
     * same lazy cache pattern as the fields below.
     */
    public static final Class targetClass;
    /**
     * These static caches start null, and each ternary in the static block loads its class only
     * the first time. For example, stringClass is loaded while building setDST's entry and then
     * reused by addSearchCriteria, getPropertyValue and the later String members.
     */
    static Class ipcdGetDocClass;
    static Class ipcdGetDocProxyClass;
    static Class stringClass;
    static Class objectClass;
    static Class ipcdPropertyListProxyClass;
    static Class objectArrayClass;
    static final int xxDummy = 0;
    
    static
    {
        // Called before the InterfaceDesc.add registration below; keep this order when editing the
        // block.
        JIntegraInit.init();
        targetClass = (ipcdGetDocClass == null
            ? (ipcdGetDocClass = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDGetDoc")) : ipcdGetDocClass);
        // The 9 passed here equals the index that setDST, the first MemberDesc, passes to
        // vtblInvoke, and each later member's index rises by one in list order. execute is third
        // and uses 11, and getSavedSearchProperties is seventeenth and uses 25. Reordering or
        // inserting entries therefore has to be matched in the typed methods below.
        InterfaceDesc.add("b1e33641-ec1b-11d0-83a3-00a0c92018f4",
                    (ipcdGetDocProxyClass == null
                        ? (ipcdGetDocProxyClass = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDGetDocProxy")) : ipcdGetDocProxyClass),
                    "44b83570-e0ee-11d0-b340-0020af305489", 9,
                    new MemberDesc[] {
                        new MemberDesc("setDST",
                            new Class[] {(stringClass == null
                                ? (stringClass = loadClass("java.lang.String")) : stringClass)},
                               new Param[] {
                                   new Param("zDST", 8, 2, 8, null, null),
                                   new Param("", 24, 0, 8, null, null)
                                           }
                        ),
                        new MemberDesc("addSearchCriteria",
                            new Class[] {(stringClass == null
                                ? (stringClass = loadClass("java.lang.String")) : stringClass),
                              (objectClass == null
                                ? (objectClass = loadClass("java.lang.Object")) : objectClass)},
                               new Param[] {
                                   new Param("zPropName", 8, 2, 8, null, null),
                                   new Param("vCriteria", 12, 2, 8, null, null),
                                   new Param("", 24, 0, 8, null, null)
                                           }
                        ),
                        new MemberDesc("execute",
                            new Class[] {
                      		},
                               new Param[] {
                                   new Param("", 24, 0, 8, null, null)
                                           }
                        ),
                        new MemberDesc("getPropertyValue",
                            new Class[] {(stringClass == null
                                ? (stringClass = loadClass("java.lang.String")) : stringClass)},
                               new Param[] {
                                   new Param("zPropName", 8, 2, 8, null, null),
                                   new Param("pvPropVal", 12, 20, 8, null, null)
                                           }
                        ),
                        new MemberDesc("getRowsFound",
                            new Class[] {
                      		},
                               new Param[] {
                                   new Param("plRowsFound", 3, 20, 8, null, null)
                                           }
                        ),
                        new MemberDesc("nextRow",
                            new Class[] {
                      		},
                               new Param[] {
                                   new Param("pbSuccess", 3, 20, 8, null, null)
                                           }
                        ),
                        new MemberDesc("setRow",
                            new Class[] {int.class},
                               new Param[] {
                                   new Param("ulRowNbr", 3, 2, 8, null, null),
                                   new Param("", 24, 0, 8, null, null)
                                           }
                        ),
                        new MemberDesc("setSearchObject",
                            new Class[] {(stringClass == null
                                ? (stringClass = loadClass("java.lang.String")) : stringClass)},
                               new Param[] {
                                   new Param("zObjName", 8, 2, 8, null, null),
                                   new Param("", 24, 0, 8, null, null)
                                           }
                        ),
                        new MemberDesc("fetchSavedSearch",
                            new Class[] {(stringClass == null
                                ? (stringClass = loadClass("java.lang.String")) : stringClass)},
                               new Param[] {
                                   new Param("zSearchId", 8, 2, 8, null, null),
                                   new Param("", 24, 0, 8, null, null)
                                           }
                        ),
                        new MemberDesc("saveSearch",
                            new Class[] {
                      		},
                               new Param[] {
                                   new Param("", 24, 0, 8, null, null)
                                           }
                        ),
                        new MemberDesc("setSearchCriteria",
                            new Class[] {(objectClass == null
                                ? (objectClass = loadClass("java.lang.Object")) : objectClass)},
                               new Param[] {
                                   new Param("pPropList", 13, 2, 8, null, null),
                                   new Param("", 24, 0, 8, null, null)
                                           }
                        ),
                        new MemberDesc("getSearchCriteria",
                            new Class[] {
                      		},
                               new Param[] {
                                   new Param("pPropList", 29, 20, 4, "c5b7be23-d139-11d0-8384-00a0c92018f4",
                                    (ipcdPropertyListProxyClass == null
                                        ? (ipcdPropertyListProxyClass = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy")) : ipcdPropertyListProxyClass)
)
                                           }
                        ),
                        new MemberDesc("getReturnProperties",
                            new Class[] {
                      		},
                               new Param[] {
                                   new Param("pPropList", 29, 20, 4, "c5b7be23-d139-11d0-8384-00a0c92018f4",
                                    (ipcdPropertyListProxyClass == null
                                        ? (ipcdPropertyListProxyClass = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy")) : ipcdPropertyListProxyClass)
)
                                           }
                        ),
                        new MemberDesc("setSavedSearchProperty",
                            new Class[] {(stringClass == null
                                ? (stringClass = loadClass("java.lang.String")) : stringClass),
                              (objectClass == null
                                ? (objectClass = loadClass("java.lang.Object")) : objectClass)},
                               new Param[] {
                                   new Param("zPropName", 8, 2, 8, null, null),
                                   new Param("vVal", 12, 2, 8, null, null),
                                   new Param("", 24, 0, 8, null, null)
                                           }
                        ),
                        new MemberDesc("getSavedSearchProperty",
                            new Class[] {(stringClass == null
                                ? (stringClass = loadClass("java.lang.String")) : stringClass),
                              (objectArrayClass == null
                                ? (objectArrayClass = loadClass("[Ljava.lang.Object;")) : objectArrayClass)},
                               new Param[] {
                                   new Param("zPropName", 8, 2, 8, null, null),
                                   new Param("pvVal", 16396, 4, 8, null, null),
                                   new Param("", 24, 0, 8, null, null)
                                           }
                        ),
                        new MemberDesc("setSavedSearchProperties",
                            new Class[] {(objectClass == null
                                ? (objectClass = loadClass("java.lang.Object")) : objectClass)},
                               new Param[] {
                                   new Param("pPropList", 13, 2, 8, null, null),
                                   new Param("", 24, 0, 8, null, null)
                                           }
                        ),
                        new MemberDesc("getSavedSearchProperties",
                            new Class[] {
                      		},
                               new Param[] {
                                   new Param("pPropList", 29, 20, 4, "c5b7be23-d139-11d0-8384-00a0c92018f4",
                                    (ipcdPropertyListProxyClass == null
                                        ? (ipcdPropertyListProxyClass = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy")) : ipcdPropertyListProxyClass)
)
                                           }
                        )
                    });
    }
    
    protected String getJintegraVersion()
    {
        return "1.5.5";
    }
    
    /**
     * Connects to the object on the named host under this interface's id and hands username and
     * authInfo to the superclass. UnknownHostException is declared for a host name that cannot be
     * resolved.
     */
    public IPCDGetDocProxy(String host, String username, AuthInfo authInfo)
               throws UnknownHostException, IOException
    {
        super(host, "b1e33641-ec1b-11d0-83a3-00a0c92018f4", username, authInfo);
    }
    
    /**
     * Runs only the superclass no-arg constructor; unlike the other constructors, no interface id
     * is passed.
     */
    public IPCDGetDocProxy()
    {
    }
    
    /**
     * Wraps an existing object as this interface by giving it to the superclass together with this
     * class's fixed interface id.
     */
    public IPCDGetDocProxy(Object target) throws IOException
    {
        super(target, "b1e33641-ec1b-11d0-83a3-00a0c92018f4");
    }
    
    /**
     * Unlike the public wrapper, the caller chooses the interface id instead of receiving this
     * class's fixed one.
     */
    protected IPCDGetDocProxy(Object delegate, String delegateIID) throws IOException
    {
        super(delegate, delegateIID);
    }
    
    // This constructor supports instantiating a DCOM object without specifying any authority info.
    public IPCDGetDocProxy(String host, String username, boolean dummyArg) // the third arg is unused
               throws UnknownHostException, IOException
    {
        super(host, "b1e33641-ec1b-11d0-83a3-00a0c92018f4", username, null);
    }
    
    /**
     * Host-based counterpart of the protected delegate constructor, with the interface id chosen
     * by the caller.
     */
    protected IPCDGetDocProxy(String host, String delegateIID, String username, AuthInfo authInfo) throws IOException
    {
        super(host, delegateIID, username, authInfo);
    }
    
    public void addListener(String schnEventsIIDName, Object src, Object dest) throws IOException
    {
        // Forwards the arguments to the superclass unchanged.
        super.addListener(schnEventsIIDName, src, dest);
    }
    
    public void removeListener(String schnEventsIIDName, Object src) throws IOException
    {
        // Forwards the arguments to the superclass unchanged.
        super.removeListener(schnEventsIIDName, src);
    }

    /**
     *  A Dispatch Interface property get.
     */
    public Object getPropertyByName(String propertyName) throws NoSuchFieldException, IOException, AutomationException
    {
        Variant[] params = new Variant[0]; // No params
        // The name is resolved to a dispatch id on every call, with no caching here. An unknown
        // name surfaces as the NoSuchFieldException this method declares.
        int dispid = super.getDispatchIdOfName(propertyName);
        // Sends no arguments with flag 2 and unwraps the returned Variant into a plain Java object
        // with getVARIANT.
        return super.invoke(propertyName, dispid, 2L, params).getVARIANT();
    }
    
    /**
     *  A Dispatch Interface property put.
     */
    public Object getPropertyByName(String propertyName, Object setValue) throws NoSuchFieldException, IOException, AutomationException
    {
        Variant p0 = null;
        // A null setValue is not wrapped as an object (type 12). It becomes a fixed Variant with
        // type 10, so null travels in a different form from any real value.
        if (setValue == null) p0 = new Variant("rhs", 10, 2147614724L);
        else p0 = new Variant("rhs", 12, setValue);
        Variant[] params = new Variant[] {p0};
        int dispid = super.getDispatchIdOfName(propertyName);
        // Same lookup and flag as the one-argument getter, but with the single "rhs" Variant as
        // the only argument.
        return super.invoke(propertyName, dispid, 2L, params).getVARIANT();
    }
    
    public Object invokeMethodByName(String methodName, Object[] methodParams) throws NoSuchMethodException, IOException, AutomationException
    {
        // Each argument becomes a Variant named by position: p0, p1 and so on. A null gets the
        // same fixed placeholder the property helper uses. For example, {null, "x"} yields p0 as
        // the placeholder and p1 wrapping "x". A null methodParams array throws
        // NullPointerException at length.
        Variant[] params = new Variant[methodParams.length];
        for (int i = 0 ; i < methodParams.length ; i++)
            if (methodParams[i] == null)
                params[i] = new Variant("p" + i, 10, 2147614724L);
            else
                params[i] = new Variant("p" + i, 12, methodParams[i]);
        try
        {
            int dispid = super.getDispatchIdOfName(methodName);
            // Uses flag 1, where the property helpers use 2; the result is unwrapped the same way.
            return super.invoke(methodName, dispid, 1L, params).getVARIANT();
        }
        catch(NoSuchFieldException nsfe)
        {
            // The name lookup reports a miss as NoSuchFieldException; it is rethrown as
            // NoSuchMethodException to fit this method's signature, carrying only a message.
            throw new NoSuchMethodException("There is no method called " + methodName);
        }
    }

    public void setDST(java.lang.String zDST)
                throws IOException, AutomationException
    {
        Object[] retVal = {null};
        // retVal goes last, after the inputs, to receive the member's result; setDST reads nothing
        // back from it.
        this.vtblInvoke("setDST", 9, new Object[] {zDST, retVal});
    }



    public void addSearchCriteria(java.lang.String zPropName, java.lang.Object vCriteria)
                throws IOException, AutomationException
    {
        Object[] retVal = {null};
        // Both inputs go in declared order ahead of retVal. vCriteria is passed as a plain Object
        // with no Variant wrapping, unlike in the by-name helpers.
        this.vtblInvoke("addSearchCriteria", 10, new Object[] {zPropName, vCriteria, retVal});
    }



    public void execute()
                throws IOException, AutomationException
    {
        Object[] retVal = {null};
        // With no inputs, the array holds only the result slot.
        this.vtblInvoke("execute", 11, new Object[] {retVal});
    }



    public java.lang.Object getPropertyValue(java.lang.String zPropName)
                throws IOException, AutomationException
    {
        Object[] pvPropVal = {null};
        // getPropertyValue's table entry has no trailing result Param, so pvPropVal is the last
        // element and carries the value back.
        this.vtblInvoke("getPropertyValue", 12, new Object[] {zPropName, pvPropVal});
        // Returns null if the callee leaves slot 0 unwritten.
        return pvPropVal[0];
    }



    public int getRowsFound()
                throws IOException, AutomationException
    {
        int[] plRowsFound = {0};
        // The slot starts at 0, so a call that writes nothing reports 0 rows.
        this.vtblInvoke("getRowsFound", 13, new Object[] {plRowsFound});
        return plRowsFound[0];
    }



    public int nextRow()
                throws IOException, AutomationException
    {
        int[] pbSuccess = {0};
        this.vtblInvoke("nextRow", 14, new Object[] {pbSuccess});
        // Returns the int as written into pbSuccess, without converting it to a boolean.
        return pbSuccess[0];
    }



    public void setRow(int ulRowNbr)
                throws IOException, AutomationException
    {
        Object[] retVal = {null};
        // The int is boxed because the argument array holds Objects; new Integer allocates a fresh
        // box on each call.
        this.vtblInvoke("setRow", 15, new Object[] {new Integer(ulRowNbr), retVal});
    }



    public void setSearchObject(java.lang.String zObjectType)
                throws IOException, AutomationException
    {
        Object[] retVal = {null};
        this.vtblInvoke("setSearchObject", 16, new Object[] {zObjectType, retVal});
    }



    public void fetchSavedSearch(java.lang.String zSearchID)
                throws IOException, AutomationException
    {
        Object[] retVal = {null};
        // Slot 17, the ninth entry in the member table.
        this.vtblInvoke("fetchSavedSearch", 17, new Object[] {zSearchID, retVal});
    }



    public void saveSearch()
                throws IOException, AutomationException
    {
        Object[] retVal = {null};
        // Slot 18, with only the result slot and no inputs.
        this.vtblInvoke("saveSearch", 18, new Object[] {retVal});
    }



    public void setSearchCriteria(java.lang.Object pPropList)
                throws IOException, AutomationException
    {
        Object[] retVal = {null};
        // Any Object is accepted for the list, and nothing here checks its type before it is sent.
        this.vtblInvoke("setSearchCriteria", 19, new Object[] {pPropList, retVal});
    }



    public IPCDPropertyList getSearchCriteria()
                throws IOException, AutomationException
    {
        IPCDPropertyList[] pPropList = {null};
        // The array is typed IPCDPropertyList so the callee can place an object of that type in
        // slot 0. The member table pairs this result with IPCDPropertyListProxy and the
        // property-list interface id.
        this.vtblInvoke("getSearchCriteria", 20, new Object[] {pPropList});
        return pPropList[0];
    }



    public IPCDPropertyList getReturnProperties()
                throws IOException, AutomationException
    {
        IPCDPropertyList[] pPropList = {null};
        // Same pattern as getSearchCriteria, with slot 21 instead of 20.
        this.vtblInvoke("getReturnProperties", 21, new Object[] {pPropList});
        return pPropList[0];
    }



    public void setSavedSearchProperty(java.lang.String zPropName, java.lang.Object vVal)
                throws IOException, AutomationException
    {
        Object[] retVal = {null};
        this.vtblInvoke("setSavedSearchProperty", 22, new Object[] {zPropName, vVal, retVal});
    }



    public void getSavedSearchProperty(java.lang.String zPropName, java.lang.Object[] pvVal)
                throws IOException, AutomationException
    {
        Object[] retVal = {null};
        // Unlike getPropertyValue, the value comes back through the caller's own pvVal array
        // rather than a return value, and retVal still trails it. The caller supplies pvVal and
        // reads it after the call.
        this.vtblInvoke("getSavedSearchProperty", 23, new Object[] {zPropName, pvVal, retVal});
    }



    public void setSavedSearchProperties(java.lang.Object pPropList)
                throws IOException, AutomationException
    {
        Object[] retVal = {null};
        // Mirrors setSearchCriteria with slot 24; the Object is sent as given.
        this.vtblInvoke("setSavedSearchProperties", 24, new Object[] {pPropList, retVal});
    }



    public IPCDPropertyList getSavedSearchProperties()
                throws IOException, AutomationException
    {
        IPCDPropertyList[] pPropList = {null};
        // Slot 25 is the last entry in the member table, 9 plus its position 16.
        this.vtblInvoke("getSavedSearchProperties", 25, new Object[] {pPropList});
        return pPropList[0];
    }


    static Class loadClass(String name)
    {
        try
        {
            // Static initializers cannot throw checked exceptions, so ClassNotFoundException is
            // turned into NoClassDefFoundError, carrying only its message. A missing class then
            // fails initialization of this proxy class.
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
