/*
 * Connects Java callers to a five-member remote COM interface. The static initializer registers
 * the interface id, a start value of 9 and a member table, then each typed method calls vtblInvoke
 * with its slot index and arguments. Results come back through one-element arrays that the callee
 * fills and the method reads at index 0. The superclass supplies vtblInvoke, invoke and
 * dispatch-id lookup. The by-name helpers let callers reach members by string, wrapping each
 * argument as a Variant.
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

public class IPCDGetFormProxy extends IPCDErrorProxy implements IPCDGetForm, Serializable
{
    /**
     * Set once in the static block to the IPCDGetForm interface Class.
     */
    public static final Class targetClass;
    static Class ipcdGetFormClass;
    static Class ipcdGetFormProxyClass;
    /**
     * Loaded by the first String-typed MemberDesc and reused by the other three.
     */
    static Class stringClass;
    static final int xxDummy = 0;
    
    static
    {
        JIntegraInit.init();
        targetClass = (ipcdGetFormClass == null
            ? (ipcdGetFormClass = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDGetForm")) : ipcdGetFormClass);
        // Member order here must match the vtblInvoke indexes below: execute is first and uses 9,
        // the start value passed here, and getPropertyValue is fifth and uses 13.
        InterfaceDesc.add(IPCDGetForm.IID,
                    (ipcdGetFormProxyClass == null
                        ? (ipcdGetFormProxyClass = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDGetFormProxy")) : ipcdGetFormProxyClass),
                    "44b83570-e0ee-11d0-b340-0020af305489", 9,
                    new MemberDesc[] {
                        new MemberDesc("execute",
                            new Class[] {
                      		},
                               new Param[] {
                                   new Param("", 24, 0, 8, null, null)
                                           }
                        ),
                        new MemberDesc("setDST",
                            new Class[] {(stringClass == null
                                ? (stringClass = loadClass("java.lang.String")) : stringClass)},
                               new Param[] {
                                   new Param("zDST", 8, 2, 8, null, null),
                                   new Param("", 24, 0, 8, null, null)
                                           }
                        ),
                        new MemberDesc("setObjectType",
                            new Class[] {(stringClass == null
                                ? (stringClass = loadClass("java.lang.String")) : stringClass)},
                               new Param[] {
                                   new Param("zObjType", 8, 2, 8, null, null),
                                   new Param("", 24, 0, 8, null, null)
                                           }
                        ),
                        new MemberDesc("addSearchLib",
                            new Class[] {(stringClass == null
                                ? (stringClass = loadClass("java.lang.String")) : stringClass)},
                               new Param[] {
                                   new Param("zLibName", 8, 2, 8, null, null),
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
                        )
                    });
    }
    
    protected String getJintegraVersion()
    {
        return "1.5.5";
    }
    
    /**
     * Opens the remote object on the given host under IPCDGetForm.IID, passing the credentials to
     * the superclass.
     */
    public IPCDGetFormProxy(String host, String username, AuthInfo authInfo)
               throws UnknownHostException, IOException
    {
        super(host, IPCDGetForm.IID, username, authInfo);
    }
    
    public IPCDGetFormProxy()
    {
    }
    
    public IPCDGetFormProxy(Object target) throws IOException
    {
        // Wraps an existing object under this interface's fixed id.
        super(target, IPCDGetForm.IID);
    }
    
    protected IPCDGetFormProxy(Object delegate, String delegateIID) throws IOException
    {
        super(delegate, delegateIID);
    }
    
    // This constructor supports instantiating a DCOM object without specifying any authority info.
    public IPCDGetFormProxy(String host, String username, boolean dummyArg) // the third arg is unused
               throws UnknownHostException, IOException
    {
        // Passes null in place of AuthInfo.
        super(host, IPCDGetForm.IID, username, null);
    }
    
    protected IPCDGetFormProxy(String host, String delegateIID, String username, AuthInfo authInfo) throws IOException
    {
        super(host, delegateIID, username, authInfo);
    }
    
    public void addListener(String schnEventsIIDName, Object src, Object dest) throws IOException
    {
        // Forwards to the superclass unchanged.
        super.addListener(schnEventsIIDName, src, dest);
    }
    
    public void removeListener(String schnEventsIIDName, Object src) throws IOException
    {
        super.removeListener(schnEventsIIDName, src);
    }

    /**
     *  A Dispatch Interface property get.
     */
    public Object getPropertyByName(String propertyName) throws NoSuchFieldException, IOException, AutomationException
    {
        Variant[] params = new Variant[0]; // No params
        // Looks up the dispatch id on each call; an unknown name throws NoSuchFieldException.
        int dispid = super.getDispatchIdOfName(propertyName);
        return super.invoke(propertyName, dispid, 2L, params).getVARIANT();
    }
    
    /**
     *  A Dispatch Interface property put.
     */
    public Object getPropertyByName(String propertyName, Object setValue) throws NoSuchFieldException, IOException, AutomationException
    {
        Variant p0 = null;
        // A null value becomes a fixed Variant of type 10 rather than a type-12 wrapper.
        if (setValue == null) p0 = new Variant("rhs", 10, 2147614724L);
        else p0 = new Variant("rhs", 12, setValue);
        Variant[] params = new Variant[] {p0};
        int dispid = super.getDispatchIdOfName(propertyName);
        return super.invoke(propertyName, dispid, 2L, params).getVARIANT();
    }
    
    public Object invokeMethodByName(String methodName, Object[] methodParams) throws NoSuchMethodException, IOException, AutomationException
    {
        Variant[] params = new Variant[methodParams.length];
        // Names arguments p0, p1 and so on by position, sending nulls as the same fixed
        // placeholder.
        for (int i = 0 ; i < methodParams.length ; i++)
            if (methodParams[i] == null)
                params[i] = new Variant("p" + i, 10, 2147614724L);
            else
                params[i] = new Variant("p" + i, 12, methodParams[i]);
        try
        {
            int dispid = super.getDispatchIdOfName(methodName);
            return super.invoke(methodName, dispid, 1L, params).getVARIANT();
        }
        catch(NoSuchFieldException nsfe)
        {
            // Turns the lookup's NoSuchFieldException into NoSuchMethodException to fit this
            // signature.
            throw new NoSuchMethodException("There is no method called " + methodName);
        }
    }

    public void execute()
                throws IOException, AutomationException
    {
        Object[] retVal = {null};
        // Slot 9 with only the result array and no inputs.
        this.vtblInvoke("execute", 9, new Object[] {retVal});
    }



    public void setDST(java.lang.String zDST)
                throws IOException, AutomationException
    {
        Object[] retVal = {null};
        this.vtblInvoke("setDST", 10, new Object[] {zDST, retVal});
    }



    public void setObjectType(java.lang.String zObjType)
                throws IOException, AutomationException
    {
        Object[] retVal = {null};
        // The input goes first and retVal trails it, as in every void member here.
        this.vtblInvoke("setObjectType", 11, new Object[] {zObjType, retVal});
    }



    public void addSearchLib(java.lang.String zLibName)
                throws IOException, AutomationException
    {
        Object[] retVal = {null};
        this.vtblInvoke("addSearchLib", 12, new Object[] {zLibName, retVal});
    }



    public java.lang.Object getPropertyValue(java.lang.String zPropName)
                throws IOException, AutomationException
    {
        Object[] pvPropVal = {null};
        // getPropertyValue's table entry has no trailing result Param; pvPropVal is the last
        // element and its slot 0 is returned, which is null if unwritten.
        this.vtblInvoke("getPropertyValue", 13, new Object[] {zPropName, pvPropVal});
        return pvPropVal[0];
    }


    static Class loadClass(String name)
    {
        try
        {
            // Checked failures surface as NoClassDefFoundError so the static initializer can call
            // this.
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
