package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.Cleaner;
import com.lantelio.jintegra.Dispatch;
import com.lantelio.jintegra.RemoteObjRef;

/**
 * Wraps one automation object through a single proxy. Each named method forwards one call and
 * rethrows AutomationException with its stack trace reset to that method.
 */
public class PCDPutStream implements RemoteObjRef,IPCDPutStream {

    /**
     * Only getActiveObject and the host constructor use CLSID. The Object-pointer constructor
     * wraps an existing reference and never reads it.
     */
    private static final String CLSID = "0e17b942-ef1b-11d0-83ac-00a0c92018f4";
    private IPCDPutStreamProxy d_IPCDPutStreamProxy=null;

    protected String getJintegraVersion() { return "1.5.5"; }

    public IPCDPutStream getAsIPCDPutStream() { return d_IPCDPutStreamProxy; }

    /**
    * equals - returns true if the two java proxy objects are
    * both proxies for the same automation object
    */
    public boolean equals(Object obj)
    {
        // With no proxy this is never equal to anything, itself included. Otherwise the proxy's
        // own equals decides, given the argument as passed.
        return getJintegraDispatch()==null ? false : getJintegraDispatch().equals(obj);
    }

    /**
    * hashCode - override of root-class method to be consistent with equals
    */
    public int hashCode()
    {
        // Returns 0 without a proxy and the proxy's hash otherwise, so it stays in step with
        // equals.
        return getJintegraDispatch()==null ? 0 : getJintegraDispatch().hashCode();
    }

    /**
    * getActiveObject - get a reference to a running object by automation id
    */
    public static PCDPutStream getActiveObject() throws AutomationException,java.io.IOException
    {
        Dispatch disp = Dispatch.getActiveObject(CLSID);
        return new PCDPutStream(disp);
    }

    /**
    * bindUsingMoniker - get a reference to a running object by file moniker
    */
    public static PCDPutStream bindUsingMoniker(String monikerName) throws AutomationException,java.io.IOException
    {
        Dispatch disp = Dispatch.bindUsingMoniker(monikerName);
        return new PCDPutStream(disp);
    }

    /**
    * getJintegraDispatch - implements method of RemoteObjRef interface
    */
    public Dispatch getJintegraDispatch() { return d_IPCDPutStreamProxy; }

    public PCDPutStream() throws java.io.IOException,java.net.UnknownHostException
    {
        this("localhost",null);
    }

    public PCDPutStream(String host) throws java.io.IOException,java.net.UnknownHostException
    {
        this(host,null);
    }

    public PCDPutStream(AuthInfo authInfo) throws java.io.IOException,java.net.UnknownHostException
    {
        this("localhost",authInfo);
    }

    public PCDPutStream(String host,AuthInfo authInfo) throws java.io.IOException,java.net.UnknownHostException
    {
        // All constructors except the pointer one end here. host defaults to "localhost" and
        // authInfo to null.
        d_IPCDPutStreamProxy = new IPCDPutStreamProxy(host, CLSID,authInfo);
    }

    public PCDPutStream(Object ptr) throws java.io.IOException
    {
        d_IPCDPutStreamProxy = new IPCDPutStreamProxy(ptr);
    }

    /**
     * The field keeps its value after release, so getJintegraDispatch, equals and hashCode still
     * see the same proxy.
     */
    public void release() { Cleaner.release(d_IPCDPutStreamProxy); }

    public Object getPropertyByName(String name) throws java.lang.NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDPutStreamProxy.getPropertyByName(name);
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
            return d_IPCDPutStreamProxy.getPropertyByName(name,propId);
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
        return d_IPCDPutStreamProxy.invokeMethodByName(name, params);
    }

    public int getBytesWritten() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDPutStreamProxy.getBytesWritten();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public Object getPropertyValue(String propName) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDPutStreamProxy.getPropertyValue(propName);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    /**
     * byteCount is passed as an array, so any element the proxy stores in it is visible to the
     * caller afterwards.
     */
    public void write(Object data,int offset,int [] byteCount) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDPutStreamProxy.write(data,offset,byteCount);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public void setComplete() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDPutStreamProxy.setComplete();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public String getErrDescription() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDPutStreamProxy.getErrDescription();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public int getErrNumber() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDPutStreamProxy.getErrNumber();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

}
