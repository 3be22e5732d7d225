package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.Cleaner;
import com.lantelio.jintegra.Dispatch;
import com.lantelio.jintegra.RemoteObjRef;

/**
 * Wraps one automation object through a single proxy. Each named method forwards one call and
 * rethrows AutomationException with its trace reset to that method.
 */
public class PCDSQL implements RemoteObjRef,IPCDSQL {

    /**
     * Only getActiveObject and the host constructor use CLSID. The Object-pointer constructor
     * wraps the given reference without it.
     */
    private static final String CLSID = "69f83c29-7da5-4f66-b94a-f752bb07e763";
    private IPCDSQLProxy d_IPCDSQLProxy=null;

    protected String getJintegraVersion() { return "1.5.5"; }

    public IPCDSQL getAsIPCDSQL() { return d_IPCDSQLProxy; }

    /**
    * equals - returns true if the two java proxy objects are
    * both proxies for the same automation object
    */
    public boolean equals(Object obj)
    {
        // With no proxy this is never equal to anything, itself included. Otherwise the proxy's
        // equals decides, given the argument as passed.
        return getJintegraDispatch()==null ? false : getJintegraDispatch().equals(obj);
    }

    /**
    * hashCode - override of root-class method to be consistent with equals
    */
    public int hashCode()
    {
        // Returns 0 without a proxy and the proxy's hash otherwise, matching equals.
        return getJintegraDispatch()==null ? 0 : getJintegraDispatch().hashCode();
    }

    /**
    * getActiveObject - get a reference to a running object by automation id
    */
    public static PCDSQL getActiveObject() throws AutomationException,java.io.IOException
    {
        // Looks up a running instance by CLSID and wraps the Dispatch through the pointer
        // constructor.
        Dispatch disp = Dispatch.getActiveObject(CLSID);
        return new PCDSQL(disp);
    }

    /**
    * bindUsingMoniker - get a reference to a running object by file moniker
    */
    public static PCDSQL bindUsingMoniker(String monikerName) throws AutomationException,java.io.IOException
    {
        Dispatch disp = Dispatch.bindUsingMoniker(monikerName);
        return new PCDSQL(disp);
    }

    /**
    * getJintegraDispatch - implements method of RemoteObjRef interface
    */
    public Dispatch getJintegraDispatch() { return d_IPCDSQLProxy; }

    public PCDSQL() throws java.io.IOException,java.net.UnknownHostException
    {
        this("localhost",null);
    }

    public PCDSQL(String host) throws java.io.IOException,java.net.UnknownHostException
    {
        this(host,null);
    }

    public PCDSQL(AuthInfo authInfo) throws java.io.IOException,java.net.UnknownHostException
    {
        this("localhost",authInfo);
    }

    public PCDSQL(String host,AuthInfo authInfo) throws java.io.IOException,java.net.UnknownHostException
    {
        // All constructors except the pointer one end here. host defaults to "localhost" and
        // authInfo to null.
        d_IPCDSQLProxy = new IPCDSQLProxy(host, CLSID,authInfo);
    }

    public PCDSQL(Object ptr) throws java.io.IOException
    {
        d_IPCDSQLProxy = new IPCDSQLProxy(ptr);
    }

    /**
     * The field keeps its value after release, so getJintegraDispatch, equals and hashCode still
     * see the same proxy.
     */
    public void release() { Cleaner.release(d_IPCDSQLProxy); }

    public Object getPropertyByName(String name) throws java.lang.NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDSQLProxy.getPropertyByName(name);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            // fillInStackTrace resets the trace to this wrapper before rethrowing, so it starts
            // here rather than inside the proxy. Every wrapper below repeats this.
            ae.fillInStackTrace();
            throw ae;
        } catch (java.lang.NoSuchFieldException nsfe) {
            nsfe.fillInStackTrace();
            throw nsfe;
        }
    }

    public Object getPropertyByName(String name,java.lang.Object propId) throws java.lang.NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDSQLProxy.getPropertyByName(name,propId);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        } catch (java.lang.NoSuchFieldException nsfe) {
            nsfe.fillInStackTrace();
            throw nsfe;
        }
    }

    public Object invokeMethodByName(String name, Object [] params) throws java.lang.NoSuchMethodException, java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        // No catch here, so exceptions keep whatever trace the proxy gave them.
        return d_IPCDSQLProxy.invokeMethodByName(name, params);
    }

    /**
     * sqlCommand is forwarded exactly as given. Nothing here checks, escapes or alters it.
     */
    public void execute(String sqlCommand) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDSQLProxy.execute(sqlCommand);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public void setDST(String serviceName) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDSQLProxy.setDST(serviceName);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public int getRowsAffected() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDSQLProxy.getRowsAffected();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public void setLibrary(String library) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDSQLProxy.setLibrary(library);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public int getDBVendor() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDSQLProxy.getDBVendor();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public int getNextKey(String seqName) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDSQLProxy.getNextKey(seqName);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public int getSQLErrorCode() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDSQLProxy.getSQLErrorCode();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public int getColumnCount() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDSQLProxy.getColumnCount();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public int getRowCount() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDSQLProxy.getRowCount();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public void releaseResults() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDSQLProxy.releaseResults();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public Object getColumnName(int columnNum) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDSQLProxy.getColumnName(columnNum);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    /**
     * The value arrives as an untyped Object, so the caller has to check or cast it.
     */
    public Object getColumnValue(int columnNum) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDSQLProxy.getColumnValue(columnNum);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public int setRow(int rowID) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDSQLProxy.setRow(rowID);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public int nextRow() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDSQLProxy.nextRow();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public String getErrDescription() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDSQLProxy.getErrDescription();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public int getErrNumber() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDSQLProxy.getErrNumber();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

}
