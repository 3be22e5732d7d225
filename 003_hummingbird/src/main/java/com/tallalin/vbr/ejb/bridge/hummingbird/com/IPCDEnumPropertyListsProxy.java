/*
 * Implements IPCDEnumPropertyLists by forwarding each call to an automation object held by the
 * Dispatch base class. Loading the class first runs JIntegraInit.init() and then registers a
 * descriptor under the interface's IID that lists next, skip, reset and zz_clone with their Java
 * parameter classes and Param entries. Each typed method packs its arguments plus a trailing
 * result holder into an Object array and calls vtblInvoke with the member name and a fixed slot
 * number. getPropertyByName and invokeMethodByName instead reach members by name through a
 * dispatch id lookup. Static Class fields cache the classes the descriptor needs.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.InterfaceDesc;
import com.lantelio.jintegra.MemberDesc;
import com.lantelio.jintegra.Param;
import com.lantelio.jintegra.Variant;

/**
     * dispatch proxy for interface IPCDEnumPropertyLists
     */
public class IPCDEnumPropertyListsProxy extends com.lantelio.jintegra.Dispatch implements IPCDEnumPropertyLists, java.io.Serializable
{

        //-------------------------------------------------------------------------
        static
        {
                // Class variable initializers and static blocks run in source order, so this call
                // completes before the InterfaceDesc registration block further down executes.
                JIntegraInit.init();
        }


        protected String getJintegraVersion()
        {
                return "1.5.5";
        }
        
        public static final Class targetClass = com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDEnumPropertyLists.class;
        static final int xxDummy = 0;

        /**
         * These start null and are filled by the registration block through classForName. Every
         * use assigns the field when it is still null, so each class is loaded at most once.
         */
        static Class propertyListArrayClass;
        static Class intArrayClass;
        static Class propertyListProxyClass;
        static Class enumPropertyListsArrayClass;
        //-------------------------------------------------------------------------
        public IPCDEnumPropertyListsProxy()
        {
        }

        //-------------------------------------------------------------------------
        /**
             * constructor wrapping an existing pointer to the default interface
             */
        public IPCDEnumPropertyListsProxy(Object oPointer)
        throws java.io.IOException
        {
                // Wraps an existing pointer under the IID of IPCDEnumPropertyLists, the same
                // string as the interface's IID constant.
                super(oPointer, "3ad0e904-c81a-11d1-b940-00a0c9204feb");
        }

        /**
         * Lets code in this package or a subclass supply its own interface id instead of the fixed
         * one.
         */
        protected IPCDEnumPropertyListsProxy(Object oPointer, String iid)
        throws java.io.IOException
        {
                super(oPointer, iid);
        }

        //-------------------------------------------------------------------------
        /**
             * constructor for use when creating from a host/name style pointer
             */
        public IPCDEnumPropertyListsProxy(String host, String instanceName, AuthInfo authInfo)
        throws java.net.UnknownHostException, java.io.IOException
        {
                // Reaches a named instance on the given host using the supplied authentication
                // info.
                super(host, "3ad0e904-c81a-11d1-b940-00a0c9204feb", instanceName, authInfo);
        }


        //-------------------------------------------------------------------------
        /**
             * constructor for use when creating from a host and class name
             */
        public IPCDEnumPropertyListsProxy(String host, String className, boolean coClass)
        throws java.net.UnknownHostException, java.io.IOException
        {
                // The boolean is not read; it only gives this overload a signature distinct from
                // the instance-name one. className goes where instanceName goes there, and
                // authentication info is null.
                super(host, "3ad0e904-c81a-11d1-b940-00a0c9204feb", className, null);
        }

        protected IPCDEnumPropertyListsProxy(String host, String IIDorProgID, String instanceName, AuthInfo authInfo)
        throws java.io.IOException
        {
                super(host, IIDorProgID, instanceName, authInfo);
        }

        //-------------------------------------------------------------------------
        public void addListener( String methodName
                                 ,Object obj
                                 ,Object optionalParameter)
        throws java.io.IOException
        {
                super.addListener(methodName, obj, optionalParameter);
        }

        //-------------------------------------------------------------------------
        public void removeListener(String methodName, Object obj)
        throws java.io.IOException
        {
                super.removeListener(methodName, obj);
        }

        //-------------------------------------------------------------------------
        public Object getPropertyByName(String functionName)
        throws NoSuchFieldException, java.io.IOException, AutomationException
        {
                // Reads a member by name with no arguments. The dispatch id is looked up on every
                // call, the invoke flag is 2L (invokeMethodByName uses 1L), and the returned
                // Variant is unwrapped with getVARIANT.
                Variant[] args = {};
                return super.invoke( functionName
                                     ,super.getDispatchIdOfName(functionName)
                                     ,2L
                                     ,args).getVARIANT();
        }

        //-------------------------------------------------------------------------
        public Object getPropertyByName(String functionName, Object param1)
        throws NoSuchFieldException, java.io.IOException, AutomationException
        {
                // A null param1 is not wrapped as a value: it becomes a marker Variant built from
                // type code 10 and a fixed constant. Any other object is wrapped under type code
                // 12, and invokeMethodByName applies the same rule.
                Variant[] args = {
                        (param1 == null)?new Variant("rhs", 10, 2147614724L):new Variant("rhs", 12, param1)
                };
                // Same 2L flag as the no-argument overload, now with the single argument named
                // rhs.
                return super.invoke( functionName
                                     ,super.getDispatchIdOfName(functionName)
                                     ,2L
                                     ,args).getVARIANT();
        }

        //-------------------------------------------------------------------------
        public Object invokeMethodByName( String functionName, Object[] param)
        throws NoSuchMethodException, java.io.IOException, AutomationException
        {
                // Builds one Variant per element, named p0, p1 and so on by position. For example
                // {"x", null} gives p0 wrapping "x" and p1 as the null marker. A null param array
                // throws NullPointerException at param.length before any call, and an empty one
                // makes a call with no arguments.
                Variant[] args = new Variant[param.length];
                for ( int i = 0; i < param.length; i++ )
                {
                        args[i] = (param[i] == null)
                                        ?new Variant("p" + i , 10, 2147614724L)
                                        :new Variant("p" + i, 12, param[i]);
                }
                try
                {
                        // Uses flag 1L here, where the property readers pass 2L.
                        return super.invoke( functionName
                                             ,super.getDispatchIdOfName(functionName)
                                             ,1L
                                             ,args).getVARIANT();
                }
                catch ( NoSuchFieldException noSuchField )
                {
                        // A NoSuchFieldException from the lookup or the call is reported as
                        // NoSuchMethodException naming the function. The original exception is not
                        // attached as the cause.
                        throw new NoSuchMethodException("There is no method called " + functionName);
                }
        }

        /**
         * Cached Class of this proxy. It is used twice in the descriptor below, so the second use
         * finds it already set.
         */
        static Class enumPropertyListsProxyClass;

        //-------------------------------------------------------------------------
        static
        {
                // Registers, once per class initialization, the IID, this proxy class, the number
                // 7 (the same value next passes to vtblInvoke) and one MemberDesc per method in
                // the same order as slots 7 to 10. Each MemberDesc pairs the Java parameter
                // classes with Param entries that end in an unnamed entry absent from the Java
                // signature; the methods below fill that position with a result holder. Changing a
                // method's signature or order means updating both its entry here and its call
                // below.
                InterfaceDesc.add(
                        "3ad0e904-c81a-11d1-b940-00a0c9204feb"
                        ,enumPropertyListsProxyClass == null
                        ?(enumPropertyListsProxyClass = classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDEnumPropertyListsProxy"))
                                : enumPropertyListsProxyClass, null
                                ,7
                                ,new MemberDesc[] {
                                        new MemberDesc(
                                                "next"
                                                ,new Class[] {
                                                        Integer.TYPE
                                                        ,propertyListArrayClass == null
                                                        ?(propertyListArrayClass = classForName("[Lcom.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyList;"))
                                                                        : propertyListArrayClass
                                                        ,intArrayClass == null
                                                        ?(intArrayClass = classForName("[I"))
                                                                        : intArrayClass
                                                }
                                                ,new Param[] {
                                                        new Param("celt", 19, 2, 8, null, null),
                                                        new Param("pPL", 16413, 4, 4, "c5b7be23-d139-11d0-8384-00a0c92018f4", propertyListProxyClass == null
                                                                  ?(propertyListProxyClass = classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy"))
                                                                          : propertyListProxyClass),
                                                        new Param("pceltFetched", 16403, 4, 8, null, null),
                                                        new Param("", 24, 0, 8, null, null)
                                                }),
                                        new MemberDesc(
                                                "skip"
                                                ,new Class[] {
                                                        Integer.TYPE
                                                }
                                                ,new Param[] {
                                                        new Param("celt", 19, 2, 8, null, null),
                                                        new Param("", 24, 0, 8, null, null)
                                                }),
                                        new MemberDesc(
                                                "reset"
                                                ,new Class[] {
                                                }
                                                ,new Param[] {
                                                        new Param("", 24, 0, 8, null, null)
                                                }),
                                        new MemberDesc(
                                                "zz_clone"
                                                ,new Class[] {
                                                        enumPropertyListsArrayClass == null
                                                        ?(enumPropertyListsArrayClass = classForName("[Lcom.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDEnumPropertyLists;"))
                                                                        : enumPropertyListsArrayClass
                                                }
                                                ,new Param[] {
                                                        new Param("ppEPL", 16413, 4, 4, "3ad0e904-c81a-11d1-b940-00a0c9204feb", enumPropertyListsProxyClass == null
                                                                  ?(enumPropertyListsProxyClass = classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDEnumPropertyListsProxy"))
                                                                          : enumPropertyListsProxyClass),
                                                        new Param("", 24, 0, 8, null, null)
                                                })
                                });
        }

        //-------------------------------------------------------------------------
        /**
             * method next
             */
        public void next(int celt, IPCDPropertyList[] pPL, int[] pceltFetched)
        throws java.io.IOException, AutomationException
        {
                // holder for the return value
                final Object[] result = {null};
                // Follows the Param order registered for next: celt boxed, then the caller's pPL
                // and pceltFetched arrays themselves, then the result holder. The arrays are not
                // copied, so anything the call stores in them is visible to the caller.
                final Object[] params = {
                        new Integer(celt)
                        ,pPL
                        ,pceltFetched
                        ,result
                };
                // The result holder is never read afterwards, since next is void.
                vtblInvoke("next", 7, params);
        }

        //-------------------------------------------------------------------------
        /**
             * method skip
             */
        public void skip(int celt)
        throws java.io.IOException, AutomationException
        {
                // Same packing as next: the boxed count, then a slot for the trailing unnamed
                // Param, at slot 8 below.
                final Object[] result = {null};
                final Object[] params = {
                        new Integer(celt)
                        ,result
                };
                vtblInvoke("skip", 8, params);
        }

        //-------------------------------------------------------------------------
        /**
             * method reset
             */
        public void reset()
        throws java.io.IOException, AutomationException
        {
                // With no arguments the array holds only the result slot, matching the single
                // unnamed Param registered for reset.
                final Object[] result = {null};
                final Object[] params = {
                        result};
                vtblInvoke("reset", 9, params);
        }

        //-------------------------------------------------------------------------
        /**
             * method zz_clone
             */
        public void zz_clone(IPCDEnumPropertyLists[] ppEPL)
        throws java.io.IOException, AutomationException
        {
                final Object[] result = {null};
                // ppEPL is passed as the caller's own array, so a value the call stores in it
                // reaches the caller. Its registered Param names the IID and proxy class of this
                // same interface.
                final Object[] params = {
                        ppEPL
                        ,result
                };
                vtblInvoke("zz_clone", 10, params);
        }

        //=========================================================================
        static Class classForName( String className)
        {
                // Turns the checked ClassNotFoundException into NoClassDefFoundError so this can
                // be called from the static initializer, which cannot throw checked exceptions. A
                // missing class there makes loading this proxy fail, keeping only the message.
                try
                {
                        return Class.forName(className);
                }
                catch (java.lang.ClassNotFoundException error)
                {
                        throw new NoClassDefFoundError(error.getMessage());
                }
        }

        //=========================================================================
}
