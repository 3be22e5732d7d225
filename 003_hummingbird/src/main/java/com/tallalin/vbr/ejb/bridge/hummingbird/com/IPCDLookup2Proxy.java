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

/**
 * Proxy that forwards each IPCDLookup2 method to the COM object through vtblInvoke with a fixed
 * slot number. It also offers by-name property and method access that goes through dispatch ids.
 */
public class IPCDLookup2Proxy extends IPCDErrorProxy implements IPCDLookup2, Serializable {
    /**
     * Class handles are cached on first use by the ternaries in the static block, so each class
     * name is resolved through loadClass only once.
     */
    static Class ipcdLookup2ProxyClass;
    static Class stringClass;
    static Class objectClass;
    static Class ipcdPropertyListProxyClass;	
    static Class ipcdLookup2Class;	
    public static final Class targetClass;
    static final int xxDummy = 0;
    static {
        // Runs before the descriptor below is registered, so that registration happens only after
        // this call returns.
        JIntegraInit.init();
        targetClass = ipcdLookup2Class != null ? ipcdLookup2Class : (ipcdLookup2Class = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDLookup2"));
        // Registers the member descriptors under this interface's IID. The 9 is the vtable slot of
        // the first member listed, and each later member takes the next slot, up to
        // getPropertyValueByIndex at 33. That matches the slot numbers the methods below pass to
        // vtblInvoke, so a reordered array or a reordered method would call the wrong member.
        // Every Param list ends with one extra entry for the result. For void members this entry
        // is the empty-named one, and for value-returning members it is named (for example
        // plRowsFound). getSearchCriteria's result entry also carries IPCDPropertyListProxy as the
        // class for the returned object.
        InterfaceDesc.add("490a38f2-b21e-11d1-b442-62d3b7000000", ipcdLookup2ProxyClass != null ? ipcdLookup2ProxyClass : (ipcdLookup2ProxyClass = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDLookup2Proxy")), "44b83570-e0ee-11d0-b340-0020af305489", 9, new MemberDesc[] { new MemberDesc("addSearchCriteria", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) }, new Param[] { new Param("zPropName", 8, 2, 8, null, null), new Param("zCriteria", 8, 2, 8, null, null), new Param("", 24, 0, 8, null, null) }), new MemberDesc("addSearchLib", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) }, new Param[] { new Param("zLibName", 8, 2, 8, null, null), new Param("", 24, 0, 8, null, null) }), new MemberDesc("execute", new Class[0], new Param[] { new Param("", 24, 0, 8, null, null) }), new MemberDesc("getMetaPropertyValue", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) }, new Param[] { new Param("zPropName", 8, 2, 8, null, null), new Param("pvPropVal", 12, 20, 8, null, null) }), new MemberDesc("getRowsFound", new Class[0], new Param[] { new Param("plRowsFound", 3, 20, 8, null, null) }), new MemberDesc("getMetaRowsFound", new Class[0], new Param[] { new Param("plRowsFound", 3, 20, 8, null, null) }), new MemberDesc("nextRow", new Class[0], new Param[] { new Param("pbSuccess", 3, 20, 8, null, null) }), new MemberDesc("nextMetaRow", new Class[0], new Param[] { new Param("pbSuccess", 3, 20, 8, null, null) }), new MemberDesc("setChunkFactor", new Class[] { Integer.TYPE }, new Param[] { new Param("ulChunkSize", 3, 2, 8, null, null), new Param("", 24, 0, 8, null, null) }), new MemberDesc("setDST", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) }, new Param[] { new Param("zDST", 8, 2, 8, null, null), new Param("", 24, 0, 8, null, null) }), new MemberDesc("setRow", new Class[] { Integer.TYPE }, new Param[] { new Param("ulRowNbr", 3, 2, 8, null, null), new Param("", 24, 0, 8, null, null) }), new MemberDesc("setMetaRow", new Class[] { Integer.TYPE }, new Param[] { new Param("ulRowNbr", 3, 2, 8, null, null), new Param("", 24, 0, 8, null, null) }), new MemberDesc("setSearchObject", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) }, new Param[] { new Param("zObjName", 8, 2, 8, null, null), new Param("", 24, 0, 8, null, null) }), new MemberDesc("setLookupId", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) }, new Param[] { new Param("zLookupId", 8, 2, 8, null, null), new Param("", 24, 0, 8, null, null) }), new MemberDesc("setSearchCriteria", new Class[] { objectClass != null ? objectClass : (objectClass = loadClass("java.lang.Object")) }, new Param[] { new Param("pPropList", 13, 2, 8, null, null), new Param("", 24, 0, 8, null, null) }), new MemberDesc("getSearchCriteria", new Class[0], new Param[] { new Param("pPropList", 29, 20, 4, "c5b7be23-d139-11d0-8384-00a0c92018f4", ipcdPropertyListProxyClass != null ? ipcdPropertyListProxyClass : (ipcdPropertyListProxyClass = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy"))) }), new MemberDesc("setTargetProperty", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) }, new Param[] { new Param("zTargetProp", 8, 2, 8, null, null), new Param("", 24, 0, 8, null, null) }), new MemberDesc("releaseResults", new Class[0], new Param[] { new Param("", 24, 0, 8, null, null) }), new MemberDesc("setMaxRows", new Class[] { Integer.TYPE }, new Param[] { new Param("lMaxRows", 3, 2, 8, null, null), new Param("", 24, 0, 8, null, null) }), new MemberDesc("addUserFilterCriteria", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) }, new Param[] { new Param("zPropName", 8, 2, 8, null, null), new Param("zCriteria", 8, 2, 8, null, null), new Param("", 24, 0, 8, null, null) }), new MemberDesc("addOrderByProperty", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), Integer.TYPE }, new Param[] { new Param("zPropName", 8, 2, 8, null, null), new Param("bAscending", 3, 2, 8, null, null), new Param("", 24, 0, 8, null, null) }), new MemberDesc("clearOrderByProperties", new Class[0], new Param[] { new Param("", 24, 0, 8, null, null) }), new MemberDesc("clearUserFilterCriteria", new Class[0], new Param[] { new Param("", 24, 0, 8, null, null) }), new MemberDesc("columnCount", new Class[0], new Param[] { new Param("plColumnCount", 3, 20, 8, null, null) }),  new MemberDesc("getPropertyValueByIndex", new Class[] { Integer.TYPE }, new Param[] { new Param("lPropNdx", 3, 2, 8, null, null), new Param("pvPropVal", 12, 20, 8, null, null) }) });
    }
    
    protected String getJintegraVersion() {
        return "1.5.5";
    }
    
    /**
     * Creates the object on zHost using this interface's IID, with iidToReturn as the interface
     * handed back.
     */
    public IPCDLookup2Proxy(String zHost, String iidToReturn, AuthInfo authInfo) throws UnknownHostException, IOException {
        super(zHost, "490a38f2-b21e-11d1-b442-62d3b7000000", iidToReturn, authInfo);
    }
    
    public IPCDLookup2Proxy() {
    }
    
    /**
     * Wraps an existing object and asks for this interface's IID on it.
     */
    public IPCDLookup2Proxy(Object iidToCoerce) throws IOException {
        super(iidToCoerce, "490a38f2-b21e-11d1-b442-62d3b7000000");
    }
    
    protected IPCDLookup2Proxy(Object iidToCoerce, String iidToReturn) throws IOException {
        super(iidToCoerce, iidToReturn);
    }
    
    public IPCDLookup2Proxy(String zHost, String iidToReturn, boolean local) throws UnknownHostException, IOException {
        super(zHost, "490a38f2-b21e-11d1-b442-62d3b7000000", iidToReturn, null);
    }
    
    protected IPCDLookup2Proxy(String zHost, String iidToInstantiate, String iidToReturn, AuthInfo authInfo) throws IOException {
        super(zHost, iidToInstantiate, iidToReturn, authInfo);
    }
    
    /**
     * adds a listener
     * @param eventName
     * @param listener
     * @param eventClass
     * @throws IOException
     */
    public void addListener(String eventName, Object listener, Object eventClass) throws IOException {
        super.addListener(eventName, listener, eventClass);
    }
    
    /**
     * removes a listener
     * @param eventName
     * @param listener
     * @throws IOException
     */
    public void removeListener(String eventName, Object listener) throws IOException {
        super.removeListener(eventName, listener);
    }
    
    /**
     * return property identified by the given name
     * @param name of property
     * @return value
     * @throws NoSuchFieldException
     * @throws IOException
     * @throws AutomationException
     */
    public Object getPropertyByName(String name) throws NoSuchFieldException, IOException, AutomationException {
        // An empty argument array reads the property with no arguments. The dispatch id is looked
        // up from the name on every call.
        Variant[] args = new Variant[0];
        Variant result = super.invoke(name, super.getDispatchIdOfName(name), 2L, args);
        return result.getVARIANT();
    }
    
    /**
     * return property identified by name, passing rhs as argument
     * @param name of property
     * @param rhs argument value
     * @return value
     * @throws NoSuchFieldException
     * @throws IOException
     * @throws AutomationException
     */
    public Object getPropertyByName(String name, Object rhs) throws NoSuchFieldException, IOException, AutomationException{
        Variant[] args;
        // A null rhs is never wrapped as a value. A fixed marker Variant of type 10 is sent in its
        // place, the same convention invokeMethodByName uses for null arguments.
        if (rhs == null) {
            args = new Variant[] { new Variant("rhs", 10, 2147614724L) };
        } else {
            args = new Variant[] { new Variant("rhs", 12, rhs) };
        }
        Variant result = super.invoke(name, super.getDispatchIdOfName(name), 2L, args);
        return result.getVARIANT();
    }
    
    /**
     * executes method identified by name
     * @param name of the method to execute
     * @return object returned by method
     * @param args arguments
     * @throws NoSuchMethodException
     * @throws IOException
     * @throws AutomationException
     */
    public Object invokeMethodByName(String name, Object[] args) throws NoSuchMethodException, IOException, AutomationException{
        // args must not be null. An empty array invokes the method with no arguments. Arguments
        // are named p0, p1, … by position.
        Variant[] arg = new Variant[args.length];
        for(int i = 0; i < args.length; i++) {
            if(args[i] == null)   {
                arg[i] = new Variant("p"+i, 10, 2147614724L);
            }
            else {
                arg[i] = new Variant("p"+i, 12, args[i]);
            }
        }
        try {
            Variant result = super.invoke(name, super.getDispatchIdOfName(name), 1L, arg);
            return result.getVARIANT();
        }
        catch(NoSuchFieldException noSuchFieldEx) {
            throw new NoSuchMethodException("There is no method called "+name);
        }
    }

    /**
     * calls addSearchCriteria through vtable slot 9
     * @param zPropName
     * @param zCriteria
     * @throws IOException
     * @throws AutomationException
     */    
    public void addSearchCriteria(String zPropName, String zCriteria) throws IOException, AutomationException {
        // The trailing one-element array is the slot for the call's result. Void methods still
        // pass it so the argument count matches the trailing result Param in the descriptor.
        Object[] retVal = new Object[] { null };
        Object[] args = new Object[] { zPropName, zCriteria, retVal };
        // Slot 9 is the first member of this interface in the registered descriptor.
        super.vtblInvoke("addSearchCriteria", 9, args);
    }
    
    /**
     * calls addSearchLib through vtable slot 10
     * @param zLibName
     * @throws IOException
     * @throws AutomationException
     */    
    public void addSearchLib(String zLibName) throws IOException, AutomationException{
        Object[] retVal = new Object[] { null };
        Object[] args = new Object[] { zLibName, retVal };
        super.vtblInvoke("addSearchLib", 10, args);
    }
    
    /**
     * calls execute through vtable slot 11
     * @throws IOException
     * @throws AutomationException
     */    
    public void execute() throws IOException, AutomationException {
        Object[] retVal = new Object[] { null };
        Object[] args = new Object[] { retVal };
        super.vtblInvoke("execute", 11, args);
    }
    
    /**
     * calls getMetaPropertyValue through vtable slot 12
     * @param zPropName
     * @return Object with value of pvPropVal
     * @throws IOException
     * @throws AutomationException
     */    
    public Object getMetaPropertyValue(String zPropName) throws IOException, AutomationException {
        // getMetaPropertyValue reads its value from retVal[0] after the call. The value is null if
        // the call leaves that element unset.
        Object[] retVal = new Object[] { null };
        Object[] args = new Object[] { zPropName, retVal };
        super.vtblInvoke("getMetaPropertyValue", 12, args);
        return retVal[0];
    }
    
    /**
     * calls getRowsFound through vtable slot 13
     * @return int represents value of plRowsFound
     * @throws IOException
     * @throws AutomationException
     */    
    public int getRowsFound() throws IOException, AutomationException{
        // An int[] is used so the callee can write the int result back. The initial 0 is what is
        // returned if the call leaves it unchanged.
        int[] retVal = new int[] { 0 };
        Object[] args = new Object[] { retVal };
        super.vtblInvoke("getRowsFound", 13, args);
        return retVal[0];
    }
    
    /**
     * calls getMetaRowsFound through vtable slot 14
     * @return int represents value of plRowsFound
     * @throws IOException
     * @throws AutomationException
     */    
    public int getMetaRowsFound() throws IOException, AutomationException {
        int[] retVal = new int[] { 0 };
        Object[] args = new Object[] { retVal };
        super.vtblInvoke("getMetaRowsFound", 14, args);
        return retVal[0];
    }
    
    /**
     * calls nextRow through vtable slot 15
     * @return int representing value of pbSuccess
     * @throws IOException
     * @throws AutomationException
     */    
    public int nextRow() throws IOException, AutomationException {
        // The success flag comes back as an int in retVal[0] and is returned unchanged.
        int[] retVal = new int[] { 0 };
        Object[] args = new Object[] { retVal };
        super.vtblInvoke("nextRow", 15, args);
        return retVal[0];
    }
    
    /**
     * calls nextMetaRow through vtable slot 16
     * @return int represents value of pbSuccess
     * @throws IOException
     * @throws AutomationException
     */     
    public int nextMetaRow() throws IOException, AutomationException {
        int[] retVal = new int[] { 0 };
        Object[] args = new Object[] { retVal };
        super.vtblInvoke("nextMetaRow", 16, args);
        return retVal[0];
    }
    
    /**
     * calls setChunkFactor through vtable slot 17
     * @param ulChunkSize
     * @throws IOException
     * @throws AutomationException
     */    
    public void setChunkFactor(int ulChunkSize) throws IOException, AutomationException {
        Object[] retVal = new Object[] { null };
        // The int is boxed because args is an Object[]. The same applies to setRow, setMetaRow,
        // setMaxRows, addOrderByProperty and getPropertyValueByIndex.
        Object[] args = new Object[] { new Integer(ulChunkSize), retVal };
        super.vtblInvoke("setChunkFactor", 17, args);
    }
    
    /**
     * calls setDST through vtable slot 18
     * @param zDST
     * @throws IOException
     * @throws AutomationException
     */    
    public void setDST(String zDST) throws IOException, AutomationException {
        Object[] retVal = new Object[] { null };
        Object[] args = new Object[] { zDST, retVal };
        super.vtblInvoke("setDST", 18, args);
    }
    
    /**
     * calls setRow through vtable slot 19
     * @param ulRowNbr
     * @throws IOException
     * @throws AutomationException
     */    
    public void setRow(int ulRowNbr) throws IOException, AutomationException {
        Object[] retVal = new Object[] { null };
        Object[] args = new Object[] { new Integer(ulRowNbr), retVal };
        super.vtblInvoke("setRow", 19, args);
    }
    
    /**
     * calls setMetaRow through vtable slot 20
     * @param ulRowNbr
     * @throws IOException
     * @throws AutomationException
     */    
    public void setMetaRow(int ulRowNbr) throws IOException, AutomationException {
        Object[] retVal = new Object[] { null };
        Object[] args = new Object[] { new Integer(ulRowNbr), retVal };
        super.vtblInvoke("setMetaRow", 20, args);
    }
    
    /**
     * calls setSearchObject through vtable slot 21
     * @param zObjName
     * @throws IOException
     * @throws AutomationException
     */    
    public void setSearchObject(String zObjName) throws IOException, AutomationException {
        Object[] retVal = new Object[] { null };
        Object[] args = new Object[] { zObjName, retVal };
        super.vtblInvoke("setSearchObject", 21, args);
    }
    
    /**
     * calls setLookupId through vtable slot 22
     * @param zLookupId
     * @throws IOException
     * @throws AutomationException
     */    
    public void setLookupId(String zLookupId) throws IOException, AutomationException {
        Object[] retVal = new Object[] { null };
        Object[] args = new Object[] { zLookupId, retVal };
        super.vtblInvoke("setLookupId", 22, args);
    }
    
    /**
     * calls setSearchCriteria through vtable slot 23
     * @param pPropList 
     * @throws IOException
     * @throws AutomationException
     */    
    public void setSearchCriteria(Object pPropList) throws IOException, AutomationException {
        Object[] retVal = new Object[] { null };
        Object[] args = new Object[] { pPropList, retVal };
        super.vtblInvoke("setSearchCriteria", 23, args);
    }
    
    /**
     * calls getSearchCriteria through vtable slot 24
     * @return IPCDPropertyList represents value of pPropList
     * @throws IOException
     * @throws AutomationException
     */    
    public IPCDPropertyList getSearchCriteria() throws IOException, AutomationException {
        // The result array is typed IPCDPropertyList[], so retVal[0] can be returned without a
        // cast. It stays null if the call does not fill it.
        IPCDPropertyList[] retVal = new IPCDPropertyList[] { null };
        Object[] args = new Object[] { retVal };
        super.vtblInvoke("getSearchCriteria", 24, args);
        return retVal[0];
    }
    
    /**
     * calls setTargetProperty through vtable slot 25
     * @param zTargetProp
     * @throws IOException
     * @throws AutomationException
     */    
    public void setTargetProperty(String zTargetProp) throws IOException, AutomationException {
        Object[] retVal = new Object[] { null };
        Object[] args = new Object[] { zTargetProp, retVal };
        super.vtblInvoke("setTargetProperty", 25, args);
    }
    
    /**
     * calls releaseResults through vtable slot 26
     * @throws IOException
     * @throws AutomationException
     */    
    public void releaseResults() throws IOException, AutomationException {
        Object[] retVal = new Object[] { null };
        Object[] args = new Object[] { retVal };
        super.vtblInvoke("releaseResults", 26, args);
    }
    
    /**
     * calls setMaxRows through vtable slot 27
     * @param lMaxRows
     * @throws IOException
     * @throws AutomationException
     */    
    public void setMaxRows(int lMaxRows) throws IOException, AutomationException {
        Object[] retVal = new Object[] { null };
        Object[] args = new Object[] { new Integer(lMaxRows), retVal };
        super.vtblInvoke("setMaxRows", 27, args);
    }
    
    /**
     * calls addUserFilterCriteria through vtable slot 28
     * @param zPropName
     * @param zCriteria
     * @throws IOException
     * @throws AutomationException
     */    
    public void addUserFilterCriteria(String zPropName, String zCriteria) throws IOException, AutomationException {
        Object[] retVal = new Object[] { null };
        Object[] args = new Object[] { zPropName, zCriteria, retVal };
        super.vtblInvoke("addUserFilterCriteria", 28, args);
    }
    
    /**
     * calls addOrderByProperty through vtable slot 29
     * @param zPropName
     * @param bAscending
     * @throws IOException
     * @throws AutomationException
     */    
    public void addOrderByProperty(String zPropName, int bAscending) throws IOException, AutomationException {
        Object[] retVal = new Object[] { null };
        // bAscending is passed as a boxed int between zPropName and the result slot, in the same
        // order as the descriptor's Params.
        Object[] args = new Object[] { zPropName, new Integer(bAscending), retVal };
        super.vtblInvoke("addOrderByProperty", 29, args);
    }
    
    /**
     * calls clearOrderByProperties through vtable slot 30
     * @throws IOException
     * @throws AutomationException
     */    
    public void clearOrderByProperties() throws IOException, AutomationException {
        Object[] retVal = new Object[] { null };
        Object[] args = new Object[] { retVal };
        super.vtblInvoke("clearOrderByProperties", 30, args);
    }
    
    /**
     * calls clearUserFilterCriteria through vtable slot 31
     * @throws IOException
     * @throws AutomationException
     */    
    public void clearUserFilterCriteria() throws IOException, AutomationException {
        Object[] retVal = new Object[] { null };
        Object[] args = new Object[] { retVal };
        super.vtblInvoke("clearUserFilterCriteria", 31, args);
    }
    
    /**
     * calls columnCount through vtable slot 32
     * @return int represents the value of plColumnCount
     * @throws IOException
     * @throws AutomationException
     */    
    public int columnCount() throws IOException, AutomationException {
        int[] retVal = new int[] { 0 };
        Object[] args = new Object[] { retVal };
        super.vtblInvoke("columnCount", 32, args);
        return retVal[0];
    }
    
    /**
     * calls getPropertyValueByIndex through vtable slot 33
     * @param lPropNdx
     * @return Object representing value of pvPropVal
     * @throws IOException
     * @throws AutomationException
     */    
    public Object getPropertyValueByIndex(int lPropNdx) throws IOException, AutomationException {
        Object[] retVal = new Object[] { null };
        Object[] args = new Object[] { new Integer(lPropNdx), retVal };
        // The index goes in first and the value comes back in retVal[0], mirroring the
        // descriptor's lPropNdx and pvPropVal entries.
        super.vtblInvoke("getPropertyValueByIndex", 33, args);
        return retVal[0];
    }
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so the method can be used
     * inside static initializer expressions. Because that is an Error, it leaves the static block
     * unwrapped, and the class then fails to initialize.
     */
    static Class loadClass(String classname) {
        try {
            return Class.forName(classname);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
