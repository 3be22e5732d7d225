/*
 * Implements IPCDError over an automation object held by the Dispatch base class, with the same
 * constructors and by-name access as IPCDEnumPropertyListsProxy. Class loading runs
 * JIntegraInit.init() and then registers a descriptor under the IPCDError IID. That descriptor
 * marks getErrDescription and getErrNumber as properties, each with a single pVal entry. Each
 * getter passes a one-element holder array to vtblInvoke at its fixed slot and returns whatever
 * the call left in element 0.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.InterfaceDesc;
import com.lantelio.jintegra.MemberDesc;
import com.lantelio.jintegra.Param;
import com.lantelio.jintegra.Variant;

/**
     * dispatch proxy for interface IPCDError
     */
public class IPCDErrorProxy extends com.lantelio.jintegra.Dispatch implements IPCDError, java.io.Serializable
{

        //-------------------------------------------------------------------------
        static
        {
                // Runs before the descriptor registration below, because static initializers
                // execute in source order.
                JIntegraInit.init();
        }


        protected String getJintegraVersion()
        {
                return "1.5.5";
        }
        
        public static final Class targetClass = com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDError.class;
        static final int xxDummy = 0;

        //-------------------------------------------------------------------------
        public IPCDErrorProxy()
        {
        }

        //-------------------------------------------------------------------------
        /**
             * constructor wrapping an existing pointer to the default interface
             */
        public IPCDErrorProxy(Object oPointer)
        throws java.io.IOException
        {
                // Wraps an existing pointer under the same string as IPCDError.IID.
                super(oPointer, "44b83570-e0ee-11d0-b340-0020af305489");
        }

        /**
         * Lets code in this package or a subclass wrap a pointer under a different interface id.
         */
        protected IPCDErrorProxy(Object oPointer, String iid)
        throws java.io.IOException
        {
                super(oPointer, iid);
        }

        //-------------------------------------------------------------------------
        /**
             * constructor for use when creating from a host/name style pointer
             */
        public IPCDErrorProxy(String host, String instanceName, AuthInfo authInfo)
        throws java.net.UnknownHostException, java.io.IOException
        {
                super(host, "44b83570-e0ee-11d0-b340-0020af305489", instanceName, authInfo);
        }


        //-------------------------------------------------------------------------
        /**
             * constructor for use when creating from a host and class name
             */
        public IPCDErrorProxy(String host, String className, boolean coClass)
        throws java.net.UnknownHostException, java.io.IOException
        {
                // The boolean is not read; it only separates this overload from the instance-name
                // one by signature. Authentication info is passed as null.
                super(host, "44b83570-e0ee-11d0-b340-0020af305489", className, null);
        }

        protected IPCDErrorProxy(String host, String IIDorProgID, String instanceName, AuthInfo authInfo)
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
                Variant[] args = {};
                // Property read by name: the dispatch id is looked up on each call, flag 2L is
                // used, there are no arguments, and the result is unwrapped by getVARIANT.
                return super.invoke( functionName
                                     ,super.getDispatchIdOfName(functionName)
                                     ,2L
                                     ,args).getVARIANT();
        }

        //-------------------------------------------------------------------------
        public Object getPropertyByName(String functionName, Object param1)
        throws NoSuchFieldException, java.io.IOException, AutomationException
        {
                // A null value becomes a marker Variant built from type code 10 and a fixed
                // constant; other values are wrapped under type code 12.
                Variant[] args = {
                        (param1 == null)?new Variant("rhs", 10, 2147614724L):new Variant("rhs", 12, param1)
                };
                return super.invoke( functionName
                                     ,super.getDispatchIdOfName(functionName)
                                     ,2L
                                     ,args).getVARIANT();
        }

        //-------------------------------------------------------------------------
        public Object invokeMethodByName( String functionName, Object[] param)
        throws NoSuchMethodException, java.io.IOException, AutomationException
        {
                Variant[] args = new Variant[param.length];
                for ( int i = 0; i < param.length; i++ )
                {
                        // Positional names p0, p1 and so on. For example, a two-element array
                        // whose second entry is null yields p0 holding the value and p1 the null
                        // marker. A null array throws NullPointerException at param.length.
                        args[i] = (param[i] == null)
                                        ?new Variant("p" + i , 10, 2147614724L)
                                        :new Variant("p" + i, 12, param[i]);
                }
                try
                {
                        // Flag 1L here, versus 2L for the property reads.
                        return super.invoke( functionName
                                             ,super.getDispatchIdOfName(functionName)
                                             ,1L
                                             ,args).getVARIANT();
                }
                catch ( NoSuchFieldException noSuchField )
                {
                        // A lookup or call failure signalled by NoSuchFieldException becomes
                        // NoSuchMethodException, and the original exception is dropped.
                        throw new NoSuchMethodException("There is no method called " + functionName);
                }
        }

        /**
         * Null until the registration block below fills it through classForName.
         */
        static Class errorProxyClass;

        //-------------------------------------------------------------------------
        static
        {
                // Registers the descriptor with 7 as its starting number, the value
                // getErrDescription passes to vtblInvoke, with getErrNumber following at 8 in the
                // same order as the MemberDesc entries. Neither member has Java parameters, so the
                // only Param is the pVal slot. The two entries differ only in its type code, 8
                // versus 3.
                InterfaceDesc.add(
                        "44b83570-e0ee-11d0-b340-0020af305489"
                        ,errorProxyClass == null
                        ?(errorProxyClass = classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDErrorProxy"))
                                : errorProxyClass, null
                                ,7
                                ,new MemberDesc[] {
                                        new MemberDesc(
                                                "getErrDescription"
                                                ,new Class[] {
                                                }
                                                /*PROPERTY*/,new Param[] {
                                                        new Param("pVal", 8, 20, 8, null, null)
                                                }),
                                        new MemberDesc(
                                                "getErrNumber"
                                                ,new Class[] {
                                                }
                                                /*PROPERTY*/,new Param[] {
                                                        new Param("pVal", 3, 20, 8, null, null)
                                                })
                                });
        }

        //-------------------------------------------------------------------------
        /**
             * method getErrDescription
             */
        public String getErrDescription()
        throws java.io.IOException, AutomationException
        {
                // The String holder stays null if the call stores nothing, in which case the
                // method returns null.
                final String[] result = {null};
                final Object[] params = {
                        result};
                vtblInvoke("getErrDescription", 7, params);
                return result[0];
        }

        //-------------------------------------------------------------------------
        /**
             * method getErrNumber
             */
        public int getErrNumber()
        throws java.io.IOException, AutomationException
        {
                // Starts at 0, so 0 is returned when the call leaves the holder unchanged.
                final int[] result = {0};
                final Object[] params = {
                        result
                };
                vtblInvoke("getErrNumber", 8, params);
                return result[0];
        }

        //=========================================================================
        static Class classForName( String className)
        {
                // Same conversion as in IPCDEnumPropertyListsProxy: ClassNotFoundException becomes
                // NoClassDefFoundError, an unchecked error usable from the static initializer,
                // keeping only the message.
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
