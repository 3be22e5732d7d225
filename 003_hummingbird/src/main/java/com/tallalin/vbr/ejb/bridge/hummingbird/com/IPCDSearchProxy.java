/*
 * Exposes a COM search object to Java by sending each IPCDSearch method through a fixed vtable
 * slot, and also offers late-bound calls that look a member up by name. The static initializer
 * registers the interface's member descriptors under its IID. The constructors then bind an
 * instance either to an object created from a CLSID on a host or to an existing object. Each typed
 * method passes its arguments plus a one-element out array to vtblInvoke and returns whatever the
 * call left in that array. The by-name methods instead resolve a dispatch id at run time and go
 * through invoke.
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

public class IPCDSearchProxy extends com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDErrorProxy implements com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDSearch, java.io.Serializable {
    static final int xxDummy = 0;
    /**
     * The IPCDSearch interface class, resolved once during class initialization through the same
     * cached lookup as the fields below.
     */
    public static final Class targetClass;
    /**
     * Cached Class objects, each filled on first use by the `x == null ? x = loadClass(...) : x`
     * expressions so a repeated type in the descriptors is looked up only once.
     */
    static Class classIPCDSearch;
    static Class classIPCDSearchProxy;
    static Class classString;
    static Class classObject;
    static Class classIPCDPropertyListProxy;

    // Registers the COM interface layout of IPCDSearch with J-Integra.
    static {
        // Runs before any descriptor below is registered.
        JIntegraInit.init();
        targetClass = classIPCDSearch == null ? classIPCDSearch = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDSearch") : classIPCDSearch;

        // The 26 MemberDesc entries appear in the same order as the slot numbers the typed methods
        // pass to vtblInvoke. The 9 given here equals addOrderByProperty's slot, and each later
        // entry is one higher, so endGetBlock, the 26th, is 9 + 25 = 34. The three getters that
        // return a property list name IPCDPropertyListProxy, so their out value arrives as that
        // proxy type.
        InterfaceDesc.add("2f422f61-d11b-11d0-8384-00a0c92018f4", classIPCDSearchProxy == null ? classIPCDSearchProxy = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDSearchProxy") : classIPCDSearchProxy, "44b83570-e0ee-11d0-b340-0020af305489", 9, new MemberDesc[] {
                new MemberDesc("addOrderByProperty", new Class[] {classString == null ? classString = loadClass("java.lang.String") : classString, Integer.TYPE }, new Param[] {new Param("zPropName", 8, 2, 8, null, null), new Param("bAscending", 3, 2, 8, null, null), new Param("", 24, 0, 8, null, null)}),
                new MemberDesc("addReturnProperty", new Class[] {classString == null ? classString = loadClass("java.lang.String") : classString }, new Param[] {new Param("zPropName", 8, 2, 8, null, null), new Param("", 24, 0, 8, null, null)}),
                new MemberDesc("addSearchCriteria", new Class[] {classString == null ? classString = loadClass("java.lang.String") : classString, classString == null ? classString = loadClass("java.lang.String") : classString }, new Param[] {new Param("zPropName", 8, 2, 8, null, null), new Param("zCriteria", 8, 2, 8, null, null), new Param("", 24, 0, 8, null, null)}),
                new MemberDesc("addSearchLib", new Class[] {classString == null ? classString = loadClass("java.lang.String") : classString }, new Param[] {new Param("zLibName", 8, 2, 8, null, null), new Param("", 24, 0, 8, null, null)}),
                new MemberDesc("execute", new Class[] {}, new Param[] {new Param("", 24, 0, 8, null, null)}),
                new MemberDesc("getPropertyValue", new Class[] {classString == null ? classString = loadClass("java.lang.String") : classString }, new Param[] {new Param("zPropName", 8, 2, 8, null, null), new Param("pvPropVal", 12, 20, 8, null, null)}),
                new MemberDesc("getRowsFound", new Class[] {}, new Param[] {new Param("plRowsFound", 3, 20, 8, null, null)}),
                new MemberDesc("nextRow", new Class[] {}, new Param[] {new Param("pbSuccess", 3, 20, 8, null, null)}),
                new MemberDesc("setChunkFactor", new Class[] {Integer.TYPE }, new Param[] {new Param("ulChunkSize", 3, 2, 8, null, null), new Param("", 24, 0, 8, null, null)}),
                new MemberDesc("setDST", new Class[] {classString == null ? classString = loadClass("java.lang.String") : classString }, new Param[] {new Param("zDST", 8, 2, 8, null, null), new Param("", 24, 0, 8, null, null)}),
                new MemberDesc("setRow", new Class[] {Integer.TYPE }, new Param[] {new Param("ulRowNbr", 3, 2, 8, null, null), new Param("pbSuccess", 3, 20, 8, null, null)}),
                new MemberDesc("setSearchObject", new Class[] {classString == null ? classString = loadClass("java.lang.String") : classString }, new Param[] {new Param("zObjName", 8, 2, 8, null, null), new Param("", 24, 0, 8, null, null)}),
                new MemberDesc("fetchSavedSearch", new Class[] {Integer.TYPE }, new Param[] {new Param("ulSearchId", 19, 2, 8, null, null), new Param("", 24, 0, 8, null, null)}),
                new MemberDesc("saveSearch", new Class[] {}, new Param[] {new Param("", 24, 0, 8, null, null)}),
                new MemberDesc("setSearchCriteria", new Class[] {classObject == null ? classObject = loadClass("java.lang.Object") : classObject }, new Param[] {new Param("pUnk", 13, 2, 8, null, null), new Param("", 24, 0, 8, null, null)}),
                new MemberDesc("getSearchCriteria", new Class[] {}, new Param[] {new Param("pPropList", 29, 20, 4, "c5b7be23-d139-11d0-8384-00a0c92018f4", classIPCDPropertyListProxy == null ? classIPCDPropertyListProxy = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy") : classIPCDPropertyListProxy)}),
                new MemberDesc("setReturnProperties", new Class[] {classObject == null ? classObject = loadClass("java.lang.Object") : classObject }, new Param[] {new Param("pPropList", 13, 2, 8, null, null), new Param("", 24, 0, 8, null, null)}),
                new MemberDesc("getReturnProperties", new Class[] {}, new Param[] {new Param("pPropList", 29, 20, 4, "c5b7be23-d139-11d0-8384-00a0c92018f4", classIPCDPropertyListProxy == null ? classIPCDPropertyListProxy = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy") : classIPCDPropertyListProxy)}),
                new MemberDesc("setSavedSearchProperty", new Class[] {classString == null ? classString = loadClass("java.lang.String") : classString, classObject == null ? classObject = loadClass("java.lang.Object") : classObject }, new Param[] {new Param("zPropName", 8, 2, 8, null, null), new Param("vVal", 12, 2, 8, null, null), new Param("", 24, 0, 8, null, null)}),
                new MemberDesc("getSavedSearchProperty", new Class[] {classString == null ? classString = loadClass("java.lang.String") : classString }, new Param[] {new Param("zPropName", 8, 2, 8, null, null), new Param("pvVal", 12, 20, 8, null, null)}),
                new MemberDesc("setSavedSearchProperties", new Class[] {classObject == null ? classObject = loadClass("java.lang.Object") : classObject }, new Param[] {new Param("pPropList", 13, 2, 8, null, null), new Param("", 24, 0, 8, null, null)}),
                new MemberDesc("getSavedSearchProperties", new Class[] {}, new Param[] {new Param("pPropList", 29, 20, 4, "c5b7be23-d139-11d0-8384-00a0c92018f4", classIPCDPropertyListProxy == null ? classIPCDPropertyListProxy = loadClass("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy") : classIPCDPropertyListProxy)}),
                new MemberDesc("releaseResults", new Class[] {}, new Param[] {new Param("", 24, 0, 8, null, null)}),
                new MemberDesc("setMaxRows", new Class[] {Integer.TYPE }, new Param[] {new Param("lMaxRows", 3, 2, 8, null, null), new Param("", 24, 0, 8, null, null)}),
                new MemberDesc("beginGetBlock", new Class[] {}, new Param[] {new Param("", 24, 0, 8, null, null)}),
                new MemberDesc("endGetBlock", new Class[] {}, new Param[] {new Param("", 24, 0, 8, null, null)})});
    }

    protected String getJintegraVersion() {
        return "1.5.5";
    }

    /**
     * Creates or connects to the object identified by clsid on host, always asking for the
     * IPCDSearch IID.
     */
    public IPCDSearchProxy(String clsid, String host, AuthInfo authInfo) throws UnknownHostException, IOException {
        super(clsid, "2f422f61-d11b-11d0-8384-00a0c92018f4", host, authInfo);
    }

    /**
     * Leaves the instance unbound; only the implicit superclass constructor runs.
     */
    public IPCDSearchProxy() {
    }

    /**
     * Wraps an already obtained object and asks it for the IPCDSearch IID.
     */
    public IPCDSearchProxy(Object obj) throws IOException {
        super(obj, "2f422f61-d11b-11d0-8384-00a0c92018f4");
    }

    /**
     * Lets a subclass wrap an object under a different interface id.
     */
    protected IPCDSearchProxy(Object obj, String iid) throws IOException {
        super(obj, iid);
    }

    /**
     * The boolean is ignored; this behaves like the AuthInfo constructor called with null.
     */
    public IPCDSearchProxy(String clsid, String host, boolean noAuthInfo) throws UnknownHostException, IOException {
        super(clsid, "2f422f61-d11b-11d0-8384-00a0c92018f4", host, null);
    }

    /**
     * Lets a subclass connect by CLSID while requesting its own interface id.
     */
    protected IPCDSearchProxy(String clsid, String iid, String host, AuthInfo authInfo) throws IOException {
        super(clsid, iid, host, authInfo);
    }

    /**
     * Forwards unchanged to the superclass; nothing is recorded here.
     */
    public void addListener(String iid, Object listener, Object source) throws IOException {
        super.addListener(iid, listener, source);
    }

    public void removeListener(String iid, Object listener) throws IOException {
        super.removeListener(iid, listener);
    }

    /**
     * Late-bound read: the dispatch id is resolved from the name on every call, with no arguments,
     * and the reply is unwrapped from its Variant.
     */
    public Object getPropertyByName(String name) throws NoSuchFieldException, IOException, AutomationException {
        Variant[] args = new Variant[0];
        Variant result = super.invoke(name, super.getDispatchIdOfName(name), 2L, args);
        return result.getVARIANT();
    }

    /**
     * Sends rhs as the single argument under the same invoke flag as the zero-argument read.
     */
    public Object getPropertyByName(String name, Object rhs) throws NoSuchFieldException, IOException, AutomationException {
        Variant variant;
        // A null rhs becomes a fixed placeholder Variant instead of a wrapped null, so the remote
        // side receives a value it can recognise.
        if (rhs == null) {
            variant = new Variant("rhs", 10, 2147614724L);
        } else {
            variant = new Variant("rhs", 12, rhs);
        }

        Variant[] args = new Variant[] {variant};
        variant = super.invoke(name, super.getDispatchIdOfName(name), 2L, args);
        return variant.getVARIANT();
    }

    /**
     * A null parameters array fails at parameters.length, but null elements are allowed.
     */
    public Object invokeMethodByName(String name, Object[] parameters) throws NoSuchMethodException, IOException, AutomationException {
        Variant[] args = new Variant[parameters.length];

        for (int i = 0; i < parameters.length; ++i) {
            Variant arg;
            // Arguments are named p0, p1 and so on; for {"a", null}, p0 wraps "a" and p1 becomes
            // the same placeholder used for a null rhs above.
            if (parameters[i] == null) {
                arg = new Variant("p" + i, 10, 2147614724L);
            } else {
                arg = new Variant("p" + i, 12, parameters[i]);
            }

            args[i] = arg;
        }

        try
        {
            // Uses a different invoke flag from the property reads above.
            Variant result = super.invoke(name, super.getDispatchIdOfName(name), 1L, args);
            return result.getVARIANT();
        }
        catch (NoSuchFieldException e)
        {
            // A NoSuchFieldException from the lookup or the call is reported as
            // NoSuchMethodException, which keeps this method's declared exceptions
            // method-oriented; the original exception is not chained.
            throw new NoSuchMethodException("There is no method called " + name);
        }
    }

    public void addOrderByProperty(String propName, int ascending) throws IOException, AutomationException {
        // The one-element array fills the trailing unnamed Param slot of this member's descriptor;
        // its content is discarded.
        Object[] retVal = {null};
        // The int is boxed because the argument list is Object[].
        this.vtblInvoke("addOrderByProperty", 9, new Object[] { propName, new Integer(ascending), retVal});
    }

    public void addReturnProperty(String propName) throws IOException, AutomationException {
        Object[] retVal = {null};
        this.vtblInvoke("addReturnProperty", 10, new Object[] { propName, retVal});
    }

    public void addSearchCriteria(String propName, String criteria) throws IOException, AutomationException {
        Object[] retVal = {null};
        this.vtblInvoke("addSearchCriteria", 11, new Object[] { propName, criteria, retVal});
    }

    public void addSearchLib(String libName) throws IOException, AutomationException {
        Object[] retVal = {null};
        this.vtblInvoke("addSearchLib", 12, new Object[] { libName, retVal});
    }

    public void execute() throws IOException, AutomationException {
        Object[] retVal = {null};
        this.vtblInvoke("execute", 13, new Object[] { retVal});
    }

    /**
     * propVal starts as null, so null is returned if the call writes nothing into it.
     */
    public Object getPropertyValue(String propName) throws IOException, AutomationException {
        Object[] propVal = {null};
        this.vtblInvoke("getPropertyValue", 14, new Object[] { propName, propVal});
        return propVal[0];
    }

    public int getRowsFound() throws IOException, AutomationException {
        // Primitive out values use an int[] instead of Object[], and the result is 0 if the call
        // leaves it untouched.
        int[] rowsFound = {0};
        this.vtblInvoke("getRowsFound", 15, new Object[] { rowsFound});
        return rowsFound[0];
    }

    /**
     * The returned int is the raw pbSuccess value, not converted to boolean; callers compare it
     * themselves.
     */
    public int nextRow() throws IOException, AutomationException {
        int[] success = {0};
        this.vtblInvoke("nextRow", 16, new Object[] { success});
        return success[0];
    }

    public void setChunkFactor(int chunkSize) throws IOException, AutomationException {
        Object[] retVal = {null};
        this.vtblInvoke("setChunkFactor", 17, new Object[] { new Integer(chunkSize), retVal});
    }

    public void setDST(String dst) throws IOException, AutomationException {
        Object[] retVal = {null};
        this.vtblInvoke("setDST", 18, new Object[] { dst, retVal});
    }

    /**
     * Like nextRow, this returns the raw success flag for moving to rowNumber.
     */
    public int setRow(int rowNumber) throws IOException, AutomationException {
        int[] success = {0};
        this.vtblInvoke("setRow", 19, new Object[] { new Integer(rowNumber), success});
        return success[0];
    }

    public void setSearchObject(String objName) throws IOException, AutomationException {
        Object[] retVal = {null};
        this.vtblInvoke("setSearchObject", 20, new Object[] { objName, retVal});
    }

    public void fetchSavedSearch(int searchId) throws IOException, AutomationException {
        Object[] retVal = {null};
        this.vtblInvoke("fetchSavedSearch", 21, new Object[] { new Integer(searchId), retVal});
    }

    public void saveSearch() throws IOException, AutomationException {
        Object[] retVal = {null};
        this.vtblInvoke("saveSearch", 22, new Object[] { retVal});
    }

    /**
     * criteria is passed through as-is; the descriptor types it as Object.
     */
    public void setSearchCriteria(Object criteria) throws IOException, AutomationException {
        Object[] retVal = {null};
        this.vtblInvoke("setSearchCriteria", 23, new Object[] { criteria, retVal});
    }

    /**
     * The out array is typed IPCDPropertyList[] so the proxy produced for pPropList can be stored
     * and returned without a cast.
     */
    public IPCDPropertyList getSearchCriteria() throws IOException, AutomationException {
        IPCDPropertyList[] propList = {null};
        this.vtblInvoke("getSearchCriteria", 24, new Object[] { propList});
        return propList[0];
    }

    public void setReturnProperties(Object propList) throws IOException, AutomationException {
        Object[] retVal = {null};
        this.vtblInvoke("setReturnProperties", 25, new Object[] { propList, retVal});
    }

    public IPCDPropertyList getReturnProperties() throws IOException, AutomationException {
        IPCDPropertyList[] propList = {null};
        this.vtblInvoke("getReturnProperties", 26, new Object[] { propList});
        return propList[0];
    }

    public void setSavedSearchProperty(String propName, Object value) throws IOException, AutomationException {
        Object[] retVal = {null};
        this.vtblInvoke("setSavedSearchProperty", 27, new Object[] { propName, value, retVal});
    }

    /**
     * Returns null if the call stores nothing in value.
     */
    public Object getSavedSearchProperty(String propName) throws IOException, AutomationException {
        Object[] value = {null};
        this.vtblInvoke("getSavedSearchProperty", 28, new Object[] { propName, value});
        return value[0];
    }

    public void setSavedSearchProperties(Object propList) throws IOException, AutomationException {
        Object[] retVal = {null};
        this.vtblInvoke("setSavedSearchProperties", 29, new Object[] { propList, retVal});
    }

    public IPCDPropertyList getSavedSearchProperties() throws IOException, AutomationException {
        IPCDPropertyList[] propList = {null};
        this.vtblInvoke("getSavedSearchProperties", 30, new Object[] { propList});
        return propList[0];
    }

    /**
     * Sends no arguments beyond the discarded trailing slot.
     */
    public void releaseResults() throws IOException, AutomationException {
        Object[] retVal = {null};
        this.vtblInvoke("releaseResults", 31, new Object[] { retVal});
    }

    public void setMaxRows(int maxRows) throws IOException, AutomationException {
        Object[] retVal = {null};
        this.vtblInvoke("setMaxRows", 32, new Object[] { new Integer(maxRows), retVal});
    }

    public void beginGetBlock() throws IOException, AutomationException {
        Object[] retVal = {null};
        this.vtblInvoke("beginGetBlock", 33, new Object[] { retVal});
    }

    public void endGetBlock() throws IOException, AutomationException {
        Object[] retVal = {null};
        this.vtblInvoke("endGetBlock", 34, new Object[] { retVal});
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so the static initializer and field
     * expressions can call it without try blocks; a missing class then fails class initialization
     * with only the message kept.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
