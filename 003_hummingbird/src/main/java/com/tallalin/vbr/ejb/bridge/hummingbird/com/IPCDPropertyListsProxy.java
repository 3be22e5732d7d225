/*
 * Gives Java code a typed handle on a remote COM object that holds property lists. Each typed
 * method packs its arguments, calls a fixed vtable slot through vtblInvoke (inherited from
 * IPCDErrorProxy) and reads any result back out of a one-element array. getPropertyByName and
 * invokeMethodByName instead resolve a member by name at call time and dispatch through invoke.
 * The static block runs before any instance is used: it initializes JIntegra, records the
 * implemented interface in targetClass, and registers sixteen member descriptors whose order
 * matches slots 9 to 24 used by the methods.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.InterfaceDesc;
import com.lantelio.jintegra.MemberDesc;
import com.lantelio.jintegra.Param;
import com.lantelio.jintegra.Variant;

import java.io.IOException;
import java.net.UnknownHostException;

public class IPCDPropertyListsProxy extends IPCDErrorProxy
        implements IPCDPropertyLists, java.io.Serializable {
    /**
     * Holds the IPCDPropertyLists interface class; it is assigned once, in the static block.
     */
    public static final Class targetClass;

    /**
     * This field and the other class$ fields start null and are filled through class$ the first
     * time the static block's ternaries need them, so each class is looked up by name at most
     * once.
     */
    static Class class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyLists;

    static Class class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyListsProxy;

    static Class class$java$lang$String;

    static Class class$java$lang$Object;

    static Class class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyListProxy;

    static Class class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDEnumPropertyListsProxy;

    protected String getJintegraVersion() {
        return "1.5.5";
    }

    /**
     * The interface identifier passed to the base class is the same string registered in the
     * static block; the two must stay identical.
     */
    public IPCDPropertyListsProxy(String serverName, String
            machineName, AuthInfo authInfo) throws UnknownHostException,
            IOException {
        super(serverName, "30b7a330-014a-11d2-9e6e-00a0c9204feb", machineName, authInfo);
    }

    public IPCDPropertyListsProxy() {
    }

    public IPCDPropertyListsProxy(Object obj) throws IOException {
        super(obj, "30b7a330-014a-11d2-9e6e-00a0c9204feb");
    }

    /**
     * Lets a subclass supply its own interface identifier in place of the fixed one.
     */
    protected IPCDPropertyListsProxy(Object obj, String iid) throws IOException {
        super(obj, iid);
    }

    /**
     * The noAuth flag only selects this overload; its value is never read, and authInfo is always
     * passed as null.
     */
    public IPCDPropertyListsProxy(String serverName, String
            machineName, boolean noAuth) throws UnknownHostException,
            IOException {
        super(serverName, "30b7a330-014a-11d2-9e6e-00a0c9204feb", machineName, null);
    }

    protected IPCDPropertyListsProxy(String serverName, String iid, String
            machineName, AuthInfo authInfo) throws IOException {
        super(serverName, iid, machineName, authInfo);

    }

    public void addListener(String eventName, Object handler, Object closure) throws java.io.IOException {
        super.addListener(eventName, handler, closure);
    }

    public void removeListener(String eventName, Object handler) throws java.io.IOException {
        super.removeListener(eventName, handler);
    }

    /**
     * Late-bound property read: the name is resolved to a dispatch id on every call, so an unknown
     * name surfaces as NoSuchFieldException from getDispatchIdOfName. No arguments are sent.
     */
    public Object getPropertyByName(String name)
            throws NoSuchFieldException, java.io.IOException, AutomationException {
        Variant[] args = new Variant[0];
        int dispid = super.getDispatchIdOfName(name);
        // 2 = DISPATCH_PROPERTYGET
        Variant varRet = super.invoke(name, dispid, 2L, args);
        return varRet.getVARIANT();
    }

    /**
     * Parameterized read with a single argument named rhs. A null rhs is sent as the
     * missing-argument marker rather than as a null value.
     */
    public Object getPropertyByName(String name, Object rhs)
            throws NoSuchFieldException, java.io.IOException, AutomationException {
        Variant[] args = new Variant[1];
        if (rhs == null) {
            // VT_ERROR carrying DISP_E_PARAMNOTFOUND marks a missing argument
            args[0] = new Variant("rhs", 10, 2147614724L);
        } else {
            // Non-null values are wrapped with the same type code that invokeMethodByName uses for
            // every non-null argument.
            args[0] = new Variant("rhs", 12, rhs);
        }
        int dispid = super.getDispatchIdOfName(name);
        Variant varRet = super.invoke(name, dispid, 2L, args);
        return varRet.getVARIANT();
    }

    /**
     * Builds one Variant per argument, named p0, p1 and so on, then invokes with DISPATCH_METHOD.
     * A null args array throws NullPointerException at args.length, and an empty array makes a
     * zero-argument call. Example: {"x", null} becomes p0 holding "x" and p1 carrying the
     * missing-argument marker.
     */
    public Object invokeMethodByName(String name, Object args[])
            throws NoSuchMethodException, java.io.IOException, AutomationException {
        Variant[] vargs = new Variant[args.length];
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                vargs[i] = new Variant("p" + i, 10, 2147614724L);
            } else {
                vargs[i] = new Variant("p" + i, 12, args[i]);
            }
        }
        try {
            int dispid = super.getDispatchIdOfName(name);
            // 1 = DISPATCH_METHOD
            Variant varRet = super.invoke(name, dispid, 1L, vargs);
            return varRet.getVARIANT();
        } catch (NoSuchFieldException nsfe) {
            throw new NoSuchMethodException(
                    "There is no method called " + name);
        }
    }

    /**
     * Setter pattern: the value goes first, and a one-element array fills the position of the
     * unnamed trailing Param in this member's descriptor; the array is not read afterwards. Slot 9
     * belongs to the first entry in the static block's member list, and each later method takes
     * the next slot.
     */
    public void setChunkFactor(int newVal)
            throws java.io.IOException, AutomationException {
        Object[] pvarRetArray = new Object[1];
        vtblInvoke("setChunkFactor", 9, new Object[]{new Integer(newVal), pvarRetArray});
    }

    public void setOptions(int newVal)
            throws java.io.IOException, AutomationException {
        Object[] pvarRetArray = new Object[1];
        vtblInvoke("setOptions", 10, new Object[]{new Integer(newVal), pvarRetArray});
    }

    public void setDST(String zDST)
            throws java.io.IOException, AutomationException {
        Object[] pvarRetArray = new Object[1];
        vtblInvoke("setDST", 11, new Object[]{zDST, pvarRetArray});
    }

    public void setObjectType(String zObjType)
            throws java.io.IOException, AutomationException {
        Object[] pvarRetArray = new Object[1];
        vtblInvoke("setObjectType", 12, new Object[]{zObjType, pvarRetArray});
    }

    /**
     * Both arguments are placed in the argument array as given, so vVal can be any Java object,
     * including null.
     */
    public void setProperty(String zPropName, Object vVal)
            throws java.io.IOException, AutomationException {
        Object[] pvarRetArray = new Object[1];
        vtblInvoke("setProperty", 13, new Object[]{zPropName, vVal, pvarRetArray});
    }

    /**
     * Getter pattern: vtblInvoke writes the result into element 0, which is returned. If nothing
     * is written, the result is null, because a new array starts with null elements.
     */
    public Object getProperty(String zPropName)
            throws java.io.IOException, AutomationException {
        Object pvarRet = null;
        Object[] pvarRetArray = new Object[1];
        vtblInvoke("getProperty", 14, new Object[]{zPropName, pvarRetArray});
        pvarRet = pvarRetArray[0];
        return pvarRet;
    }

    public void setProperties(Object bstrPropList)
            throws java.io.IOException, AutomationException {
        Object[] pvarRetArray = new Object[1];
        vtblInvoke("setProperties", 15, new Object[]{bstrPropList, pvarRetArray});
    }

    /**
     * The descriptor for this slot ties the out parameter to IPCDPropertyListProxy. The element
     * read back is typed as IPCDPropertyList, and it stays null if it is left unwritten.
     */
    public IPCDPropertyList getProperties()
            throws java.io.IOException, AutomationException {
        IPCDPropertyList pPropList = null;
        IPCDPropertyList[] pPropListArray = new IPCDPropertyList[1];
        vtblInvoke("getProperties", 16, new Object[]{pPropListArray});
        pPropList = pPropListArray[0];
        return pPropList;
    }

    /**
     * Same out-parameter scheme as getProperties; here the descriptor names
     * IPCDEnumPropertyListsProxy.
     */
    public IPCDEnumPropertyLists newEnum()
            throws java.io.IOException, AutomationException {
        IPCDEnumPropertyLists ppEnum = null;
        IPCDEnumPropertyLists[] ppEnumArray = new IPCDEnumPropertyLists[1];
        vtblInvoke("newEnum", 17, new Object[]{ppEnumArray});
        ppEnum = ppEnumArray[0];
        return ppEnum;
    }

    public void execute()
            throws java.io.IOException, AutomationException {
        Object[] pvarRetArray = new Object[1];
        vtblInvoke("execute", 18, new Object[]{pvarRetArray});
    }

    /**
     * Returns the raw int written into the array, with no conversion; the descriptor lists it as
     * the only Param, named pbSuccess. An unwritten slot yields 0, the default of a new int array.
     */
    public int nextRow()
            throws java.io.IOException, AutomationException {
        int[] pbSuccessArray = new int[1];
        vtblInvoke("nextRow", 19, new Object[]{pbSuccessArray});
        return pbSuccessArray[0];
    }

    public Object getPropertyValue(String zPropName)
            throws java.io.IOException, AutomationException {
        Object pvPropVal = null;
        Object[] pvPropValArray = new Object[1];
        vtblInvoke("getPropertyValue", 20, new Object[]{zPropName, pvPropValArray});
        pvPropVal = pvPropValArray[0];
        return pvPropVal;
    }

    /**
     * This class keeps no fields for an iteration position. beginIter, nextProperty and the two
     * getCurrent methods each just invoke their own slot.
     */
    public void beginIter()
            throws java.io.IOException, AutomationException {
        Object[] pvarRetArray = new Object[1];
        vtblInvoke("beginIter", 21, new Object[]{pvarRetArray});
    }

    public void nextProperty()
            throws java.io.IOException, AutomationException {
        Object[] pvarRetArray = new Object[1];
        vtblInvoke("nextProperty", 22, new Object[]{pvarRetArray});
    }

    public String getCurrentPropertyName()
            throws java.io.IOException, AutomationException {
        String pzPropName = null;
        String[] pzPropNameArray = new String[1];
        vtblInvoke("getCurrentPropertyName", 23, new Object[]{pzPropNameArray});
        pzPropName = pzPropNameArray[0];
        return pzPropName;
    }

    public Object getCurrentPropertyValue()
            throws java.io.IOException, AutomationException {
        Object pvPropVal = null;
        Object[] pvPropValArray = new Object[1];
        vtblInvoke("getCurrentPropertyValue", 24, new Object[]{pvPropValArray});
        pvPropVal = pvPropValArray[0];
        return pvPropVal;
    }

    static final int xxDummy = 0;

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, because the static initializer that
     * calls this may not throw checked exceptions.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // Runs before targetClass is set and before the interface is registered.
        JIntegraInit.init();
        targetClass = (class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyLists == null ? (class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyLists = class$("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyLists")) : class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyLists);
        // Registers the interface identifier against this proxy class, with base slot 9 and one
        // MemberDesc per typed method in slot order, from setChunkFactor to
        // getCurrentPropertyValue. Each entry gives the method name, its Java parameter types and
        // its Param list; for getters, the last Param is the value handed back through the array.
        // Adding or reordering a method means changing both this list and the slot numbers in
        // sync.
        InterfaceDesc.add("30b7a330-014a-11d2-9e6e-00a0c9204feb", class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyListsProxy == null ? (class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyListsProxy = class$("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListsProxy")) : class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyListsProxy, "44b83570-e0ee-11d0-b340-0020af305489", 9, new MemberDesc[]{new MemberDesc("setChunkFactor", new Class[]{Integer.TYPE}, new Param[]{new Param("newVal", 3, 2, 8, null, null), new Param("", 24, 0, 8, null, null)}), new MemberDesc("setOptions", new Class[]{Integer.TYPE}, new Param[]{new Param("newVal", 3, 2, 8, null, null), new Param("", 24, 0, 8, null, null)}), new MemberDesc("setDST", new Class[]{class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String}, new Param[]{new Param("zDST", 8, 2, 8, null, null), new Param("", 24, 0, 8, null, null)}), new MemberDesc("setObjectType", new Class[]{class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String}, new Param[]{new Param("zObjType", 8, 2, 8, null, null), new Param("", 24, 0, 8, null, null)}), new MemberDesc("setProperty", new Class[]{class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$Object == null ? (class$java$lang$Object = class$("java.lang.Object")) : class$java$lang$Object}, new Param[]{new Param("zPropName", 8, 2, 8, null, null), new Param("vVal", 12, 2, 8, null, null), new Param("", 24, 0, 8, null, null)}), new MemberDesc("getProperty", new Class[]{class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String}, new Param[]{new Param("zPropName", 8, 2, 8, null, null), new Param("pvVal", 12, 20, 8, null, null)}), new MemberDesc("setProperties", new Class[]{class$java$lang$Object == null ? (class$java$lang$Object = class$("java.lang.Object")) : class$java$lang$Object}, new Param[]{new Param("pPropList", 13, 2, 8, null, null), new Param("", 24, 0, 8, null, null)}), new MemberDesc("getProperties", new Class[0], new Param[]{new Param("pPropList", 29, 20, 4, "c5b7be23-d139-11d0-8384-00a0c92018f4", class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyListProxy == null ? (class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyListProxy = class$("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy")) : class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDPropertyListProxy)}), new MemberDesc("newEnum", new Class[0], new Param[]{new Param("ppEnum", 29, 20, 4, "3ad0e904-c81a-11d1-b940-00a0c9204feb", class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDEnumPropertyListsProxy == null ? (class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDEnumPropertyListsProxy = class$("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDEnumPropertyListsProxy")) : class$com$tallalin$vbr$ejb$bridge$hummingbird$com$IPCDEnumPropertyListsProxy)}), new MemberDesc("execute", new Class[0], new Param[]{new Param("", 24, 0, 8, null, null)}), new MemberDesc("nextRow", new Class[0], new Param[]{new Param("pbSuccess", 3, 20, 8, null, null)}), new MemberDesc("getPropertyValue", new Class[]{class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String}, new Param[]{new Param("zPropName", 8, 2, 8, null, null), new Param("pvPropVal", 12, 20, 8, null, null)}), new MemberDesc("beginIter", new Class[0], new Param[]{new Param("", 24, 0, 8, null, null)}), new MemberDesc("nextProperty", new Class[0], new Param[]{new Param("", 24, 0, 8, null, null)}), new MemberDesc("getCurrentPropertyName", new Class[0], new Param[]{new Param("pzPropName", 8, 20, 8, null, null)}), new MemberDesc("getCurrentPropertyValue", new Class[0], new Param[]{new Param("pvPropVal", 12, 20, 8, null, null)})});
    }
}
