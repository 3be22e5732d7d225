/*
 * Java proxy for the IPCDSQL automation interface, forwarding each call to a wrapped or remotely
 * created object through the imported jintegra runtime. The static initializer registers a
 * descriptor listing the interface's members and their parameters. Each typed method then calls
 * vtblInvoke with a slot number and an argument array, where a one-element array acts as an out
 * slot that the method reads back after the call. Name-based access resolves a dispatch id from a
 * name and calls invoke with Variant arguments. The only shared state is the set of static Class
 * caches, filled during class loading.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.InterfaceDesc;
import com.lantelio.jintegra.MemberDesc;
import com.lantelio.jintegra.Param;
import com.lantelio.jintegra.Variant;

/**
 * Connection setup, listener handling and the vtblInvoke and invoke calls all come from
 * IPCDErrorProxy; this class adds the IPCDSQL member table and one wrapper per member.
 */
public class IPCDSQLProxy extends IPCDErrorProxy implements IPCDSQL, java.io.Serializable {
    public static final Class targetClass;

    static final int xxDummy = 0;

    /**
     * These caches start null, so each conditional in the static block looks its class up on first
     * use and reuses it afterward. stringClass, for example, is resolved for execute and then
     * reused for setDST, setLibrary and getNextKey.
     */
    static Class ipcdSqlClass;

    static Class ipcdSqlProxyClass;

    static Class stringClass;

    static {
       JIntegraInit.init();
       // classForName turns a missing class into NoClassDefFoundError, so if IPCDSQL cannot be
       // found, loading this proxy fails here rather than at a later call.
       targetClass = ipcdSqlClass != null ? ipcdSqlClass : (ipcdSqlClass = classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDSQL"));
       // The first argument is the same interface id that the public constructors pass to the
       // superclass. The MemberDesc entries follow the slot numbers the wrappers below pass to
       // vtblInvoke, from 9 for execute to 22 for nextRow; 9 is also the number given here, so
       // keep both in step when adding members. Each Class array holds only the Java argument
       // types, while the Param array also lists out slots and unnamed trailing entries. For
       // example, getRowCount has no Java argument but one Param, plRowCount, which its wrapper
       // fills through a one-element int array.
       InterfaceDesc.add(
         "283ffd48-dfa4-44b6-962b-d88e06d87750",
         ipcdSqlProxyClass != null ? ipcdSqlProxyClass : (ipcdSqlProxyClass = classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDSQLProxy")),
         "44b83570-e0ee-11d0-b340-0020af305489",
         9,
         new MemberDesc[] {
              new MemberDesc(
                   "execute",
                   new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))},
                   new Param[] {
                     new Param("sql", 8, 2, 8, null, null),
                     new Param("", 24, 0, 8, null, null)}),
              new MemberDesc(
                   "setDST",
                   new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))},
                   new Param[] {
                     new Param("zDST", 8, 2, 8, null, null),
                     new Param("", 24, 0, 8, null, null)}),
              new MemberDesc(
                   "getRowsAffected",
                   new Class[] {},
                   new Param[] {
                     new Param("plRowsAffected", 3, 20, 8, null, null)}),
              new MemberDesc(
                   "setLibrary",
                   new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))},
                   new Param[] {
                     new Param("zLibrary", 8, 2, 8, null, null),
                     new Param("", 24, 0, 8, null, null)}),
              new MemberDesc(
                   "getDBVendor",
                   new Class[] {},
                   new Param[] {
                     new Param("piVendor", 22, 20, 8, null, null)}),
              new MemberDesc(
                   "getNextKey",
                   new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))},
                   new Param[] {
                     new Param("zSequenceName", 8, 2, 8, null, null),
                     new Param("plNextKeyValue", 3, 20, 8, null, null)}),
              new MemberDesc(
                   "getSQLErrorCode",
                   new Class[] {},
                   new Param[] {
                     new Param("plSQLErrorCode", 3, 20, 8, null, null)}),
              new MemberDesc(
                   "getColumnCount",
                   new Class[] {},
                   new Param[] {
                     new Param("plColumnCount", 3, 20, 8, null, null)}),
              new MemberDesc(
                   "getRowCount",
                   new Class[] {},
                   new Param[] {
                     new Param("plRowCount", 3, 20, 8, null, null)}),
              new MemberDesc(
                   "releaseResults",
                   new Class[] {},
                   new Param[] {
                     new Param("", 24, 0, 8, null, null)}),
              new MemberDesc(
                   "getColumnName",
                   new Class[] { int.class},
                   new Param[] {
                     new Param("lColNdx", 3, 2, 8, null, null),
                     new Param("pvColName", 12, 20, 8, null, null)}),
              new MemberDesc(
                   "getColumnValue",
                   new Class[] { int.class},
                   new Param[] {
                     new Param("lColNdx", 3, 2, 8, null, null),
                     new Param("pvColValue", 12, 20, 8, null, null)}),
              new MemberDesc(
                   "setRow",
                   new Class[] { int.class},
                   new Param[] {
                     new Param("ulRowNbr", 3, 2, 8, null, null),
                     new Param("pbSuccess", 3, 20, 8, null, null)}),
              new MemberDesc(
                   "nextRow",
                   new Class[] {},
                   new Param[] {
                     new Param("pbSuccess", 3, 20, 8, null, null)})});

       }

    protected String getJintegraVersion() {
        return "1.5.5";
    }

    /**
     * Creates a proxy with no wrapped object, host or interface id; nothing in this class attaches
     * one later.
     */
    public IPCDSQLProxy() {
    }



    public IPCDSQLProxy(Object obj) throws java.io.IOException {
        super(obj, "283ffd48-dfa4-44b6-962b-d88e06d87750");
    }

    /**
     * Lets a subclass wrap an object under an interface id other than IPCDSQL's.
     */
    protected IPCDSQLProxy(Object obj, String iid) throws java.io.IOException {
        super(obj, iid);
    }

    /**
     * The boolean is never read; it only gives this overload its own signature, and the call
     * proceeds with a null AuthInfo.
     */
    public IPCDSQLProxy(String progID0, String hostname2, boolean unused) throws java.net.UnknownHostException, java.io.IOException {
        super(progID0, "283ffd48-dfa4-44b6-962b-d88e06d87750", hostname2, (AuthInfo)null);
    }

    public IPCDSQLProxy(String progID0, String hostname2, AuthInfo authInfo3) throws java.net.UnknownHostException, java.io.IOException {
        super(progID0, "283ffd48-dfa4-44b6-962b-d88e06d87750", hostname2, authInfo3);
    }

    protected IPCDSQLProxy(String progID0, String interfaceID1, String hostname2, AuthInfo authInfo3) throws java.io.IOException {
        super(progID0, interfaceID1, hostname2, authInfo3);
    }

    public void addListener(String name, Object listener, Object userData) throws java.io.IOException {
        super.addListener(name, listener, userData);
    }

    public void removeListener(String name, Object listener) throws java.io.IOException {
        super.removeListener(name, listener);
    }

    /**
     * Resolves the dispatch id for the name, then calls invoke with flag 2 and no arguments,
     * whereas invokeMethodByName uses flag 1. A NoSuchFieldException propagates unchanged here,
     * and the Variant's content is returned as a plain Object.
     */
    public Object getPropertyByName(String var) throws java.lang.NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException {
       Variant[] args = new Variant[0];
       com.lantelio.jintegra.Variant var_result = super.invoke(var, super.getDispatchIdOfName(var), 2L, args);
      return var_result.getVARIANT();
    }

    public Object getPropertyByName(String var, Object rhs) throws java.lang.NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException {
       Variant var_result = null;
        Variant[] args = new Variant[1];
      if (rhs == null) {
         // VT_ERROR with DISP_E_PARAMNOTFOUND marks a missing argument
         args[0] = new Variant("rhs", 10, 2147614724L);
      } else {
         args[0] = new Variant("rhs", 12, rhs);
      }
       var_result = super.invoke(var, super.getDispatchIdOfName(var), 2L, args);
      return var_result.getVARIANT();
    }

    /**
     * Builds one Variant per element of params, named p0, p1 and so on. For params {"abc", null},
     * p0 wraps "abc" and p1 gets the missing-argument marker, so a null element means an omitted
     * argument, not a null value. A null params array fails with NullPointerException at
     * params.length before any call is made.
     */
    public Object invokeMethodByName(String var, Object[] params) throws java.lang.NoSuchMethodException, java.io.IOException, com.lantelio.jintegra.AutomationException {
        Variant[] args = new Variant[params.length];
        for (int i = 0; i < params.length; i++) {
            if (params[i] == null) {
                // VT_ERROR with DISP_E_PARAMNOTFOUND marks a missing argument
                args[i] = new Variant("p" + i, 10, 2147614724L);
            } else {
                args[i] = new Variant("p" + i, 12, params[i]);
            }
        }
        com.lantelio.jintegra.Variant var_result;
        try {
            var_result = super.invoke(var, super.getDispatchIdOfName(var), 1L, args);
        } catch (NoSuchFieldException e) {
            // The rethrown exception names the method but does not carry the original exception as
            // its cause.
            throw new NoSuchMethodException("There is no method called " + var);
        }
        return var_result.getVARIANT();
    }

    /**
     * The second element is a holder for the unnamed trailing Param in the descriptor. Its content
     * is never read, so the outcome reaches the caller only through exceptions; setDST and
     * setLibrary follow the same pattern.
     */
    public void execute(String sql1) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        Object[] args = new Object[2];
        args[0] = sql1;
        args[1] = new Object[] {null};
        this.vtblInvoke("execute", 9, args);
    }

    public void setDST(String zDST1) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        Object[] args = new Object[2];
        args[0] = zDST1;
        args[1] = new Object[] {null};
        this.vtblInvoke("setDST", 10, args);
    }

    /**
     * The method returns whatever the call wrote into the int slot, or 0 if it wrote nothing. The
     * other argument-free int getters work the same way with their own slot numbers.
     */
    public int getRowsAffected() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        int[] result = new int[1];
        result[0] = 0;
        this.vtblInvoke("getRowsAffected", 11, new Object[] {result});
        return result[0];
    }

    public void setLibrary(String zLibrary1) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        Object[] args = new Object[2];
        args[0] = zLibrary1;
        args[1] = new Object[] {null};
        this.vtblInvoke("setLibrary", 12, args);
    }

    public int getDBVendor() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        int[] result = new int[1];
        result[0] = 0;
        this.vtblInvoke("getDBVendor", 13, new Object[] {result});
        return result[0];
    }

    /**
     * The sequence name and the out slot go in one array, in the same order as the two Params
     * registered for getNextKey.
     */
    public int getNextKey(String zSequenceName1) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        int[] result = new int[1];
        Object[] args = new Object[2];
        args[0] = zSequenceName1;
        args[1] = result;
        result[0] = 0;
        this.vtblInvoke("getNextKey", 14, args);
        return result[0];
    }

    public int  getSQLErrorCode() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        int[] result = new int[1];
        result[0] = 0;
        this.vtblInvoke("getSQLErrorCode", 15, new Object[] {result});
        return result[0];
    }

    public int getColumnCount() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        int[] result = new int[1];
        result[0] = 0;
        this.vtblInvoke("getColumnCount", 16, new Object[] {result});
        return result[0];
    }

    public int getRowCount() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        int[] result = new int[1];
        result[0] = 0;
        this.vtblInvoke("getRowCount", 17, new Object[] {result});
        return result[0];
    }

    /**
     * Only the unnamed holder is passed, because releaseResults registers no other Param.
     */
    public void releaseResults() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        Object[] args = new Object[1];
        args[0] = new Object[] {null};
        this.vtblInvoke("releaseResults", 18, args);
    }

    /**
     * The index is boxed as an Integer, and the Object slot starts null, so null comes back if the
     * call writes nothing. getColumnValue works the same way.
     */
    public Object getColumnName(int lColNdx1) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        Object[] result = new Object[1];
        Object[] args = new Object[2];
        args[0] = new Integer(lColNdx1);
        args[1] = result;
        this.vtblInvoke("getColumnName", 19, args);
        return result[0];
    }

    public Object getColumnValue(int lColNdx1) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        Object[] result = new Object[1];
        Object[] args = new Object[2];
        args[0] = new Integer(lColNdx1);
        args[1] = result;
        this.vtblInvoke("getColumnValue", 20, args);
        return result[0];
    }

    /**
     * Returns the int written to the slot registered as pbSuccess, not a row number, or 0 if
     * nothing was written; nextRow does likewise without an argument.
     */
    public int setRow(int ulRowNbr1) throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        int[] result = new int[1];
        Object[] args = new Object[2];
        args[0] = new Integer(ulRowNbr1);
        args[1] = result;
        result[0] = 0;
        this.vtblInvoke("setRow", 21, args);
        return result[0];
    }

    public int nextRow() throws java.io.IOException, com.lantelio.jintegra.AutomationException {
        int[] result = new int[1];
        result[0] = 0;
        this.vtblInvoke("nextRow", 22, new Object[] {result});
        return result[0];
    }
    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError, an Error. This lets the
     * lookup run inside the static block, which cannot throw checked exceptions.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
