package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.Cleaner;
import com.lantelio.jintegra.Dispatch;
import com.lantelio.jintegra.RemoteObjRef;

/**
 * One automation object behind two interface proxies. Every call below goes through the
 * IPCDRecentDoc2 proxy. The IPCDRecentDoc proxy is only handed out by getAsIPCDRecentDoc and
 * passed to release.
 */
public class PCDRecentDoc implements RemoteObjRef,IPCDRecentDoc2,IPCDRecentDoc {

    /**
     * Only getActiveObject and the host constructor use CLSID. The Object-pointer constructor
     * wraps the given reference without it.
     */
    private static final String CLSID = "eb67a252-ef2e-11d0-83ac-00a0c92018f4";
    private IPCDRecentDoc2Proxy d_IPCDRecentDoc2Proxy=null;
    private IPCDRecentDocProxy d_IPCDRecentDocProxy=null;

    protected String getJintegraVersion() { return "1.5.5"; }

    public IPCDRecentDoc2 getAsIPCDRecentDoc2() { return d_IPCDRecentDoc2Proxy; }
    public IPCDRecentDoc getAsIPCDRecentDoc() { return d_IPCDRecentDocProxy; }

    /**
    * equals - returns true if the two java proxy objects are
    * both proxies for the same automation object
    */
    public boolean equals(Object obj)
    {
        // With no IPCDRecentDoc2 proxy this is never equal to anything, itself included. Otherwise
        // that proxy's equals decides, given the argument as passed.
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
    public static PCDRecentDoc getActiveObject() throws AutomationException,java.io.IOException
    {
        Dispatch disp = Dispatch.getActiveObject(CLSID);
        // Looks up a running instance by CLSID and wraps the Dispatch through the pointer
        // constructor, so both proxies share it.
        return new PCDRecentDoc(disp);
    }

    /**
    * bindUsingMoniker - get a reference to a running object by file moniker
    */
    public static PCDRecentDoc bindUsingMoniker(String monikerName) throws AutomationException,java.io.IOException
    {
        Dispatch disp = Dispatch.bindUsingMoniker(monikerName);
        return new PCDRecentDoc(disp);
    }

    /**
    * getJintegraDispatch - implements method of RemoteObjRef interface
    */
    public Dispatch getJintegraDispatch() { return d_IPCDRecentDoc2Proxy; }

    public PCDRecentDoc() throws java.io.IOException,java.net.UnknownHostException
    {
        // All constructors except the pointer one end in the host constructor. host defaults to
        // "localhost" and authInfo to null.
        this("localhost",null);
    }

    public PCDRecentDoc(String host) throws java.io.IOException,java.net.UnknownHostException
    {
        this(host,null);
    }

    public PCDRecentDoc(AuthInfo authInfo) throws java.io.IOException,java.net.UnknownHostException
    {
        this("localhost",authInfo);
    }

    public PCDRecentDoc(String host,AuthInfo authInfo) throws java.io.IOException,java.net.UnknownHostException
    {
        // Order matters: the IPCDRecentDoc proxy is built from the IPCDRecentDoc2 proxy, so that
        // one must exist first.
        d_IPCDRecentDoc2Proxy = new IPCDRecentDoc2Proxy(host, CLSID,authInfo);
        d_IPCDRecentDocProxy = new IPCDRecentDocProxy(d_IPCDRecentDoc2Proxy);
    }

    public PCDRecentDoc(Object ptr) throws java.io.IOException
    {
        // Here both proxies wrap the same pointer directly, instead of one being built from the
        // other.
        d_IPCDRecentDoc2Proxy = new IPCDRecentDoc2Proxy(ptr);
        d_IPCDRecentDocProxy = new IPCDRecentDocProxy(ptr);
    }

    /**
     * Both proxies go to Cleaner, IPCDRecentDoc2 first. The fields keep their values, so
     * getJintegraDispatch, equals and hashCode still see the same proxy afterwards.
     */
    public void release() { Cleaner.release(d_IPCDRecentDoc2Proxy); Cleaner.release(d_IPCDRecentDocProxy); }

    public Object getPropertyByName(String name) throws java.lang.NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDRecentDoc2Proxy.getPropertyByName(name);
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
            return d_IPCDRecentDoc2Proxy.getPropertyByName(name,propId);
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
        return d_IPCDRecentDoc2Proxy.invokeMethodByName(name, params);
    }

    public void addOrderByProperty(String property,int order) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDRecentDoc2Proxy.addOrderByProperty(property,order);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public void addReturnProperty(String property) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDRecentDoc2Proxy.addReturnProperty(property);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public void addSearchCriteria(String property,String value) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDRecentDoc2Proxy.addSearchCriteria(property,value);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public void addSearchLib(String document) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDRecentDoc2Proxy.addSearchLib(document);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public void execute() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDRecentDoc2Proxy.execute();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public Object getPropertyValue(String propName) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDRecentDoc2Proxy.getPropertyValue(propName);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public int getRowsFound() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDRecentDoc2Proxy.getRowsFound();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public int nextRow() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDRecentDoc2Proxy.nextRow();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public void setChunkFactor(int chunked) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDRecentDoc2Proxy.setChunkFactor(chunked);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public void setDST(String lib) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDRecentDoc2Proxy.setDST(lib);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    /**
     * Returns the proxy's int result, whereas setMetaRow returns nothing.
     */
    public int setRow(int rowID) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDRecentDoc2Proxy.setRow(rowID);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public void setSearchObject(String objectName) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDRecentDoc2Proxy.setSearchObject(objectName);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public void fetchSavedSearch(int savedSearchID) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDRecentDoc2Proxy.fetchSavedSearch(savedSearchID);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public void saveSearch() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDRecentDoc2Proxy.saveSearch();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    /**
     * Accepts any Object. The wrapper does no type check, while getSearchCriteria hands back an
     * IPCDPropertyList.
     */
    public void setSearchCriteria(Object searchObject) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDRecentDoc2Proxy.setSearchCriteria(searchObject);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public IPCDPropertyList getSearchCriteria() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDRecentDoc2Proxy.getSearchCriteria();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    /**
     * Accepts any Object and forwards it unchecked, while getReturnProperties returns an
     * IPCDPropertyList.
     */
    public void setReturnProperties(Object returnProperties) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDRecentDoc2Proxy.setReturnProperties(returnProperties);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public IPCDPropertyList getReturnProperties() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDRecentDoc2Proxy.getReturnProperties();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public void setSavedSearchProperty(String searchProperty,Object searchObject) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDRecentDoc2Proxy.setSavedSearchProperty(searchProperty,searchObject);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public Object getSavedSearchProperty(String savedSearchProperty) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDRecentDoc2Proxy.getSavedSearchProperty(savedSearchProperty);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    /**
     * Accepts any Object and forwards it unchecked, while getSavedSearchProperties returns an
     * IPCDPropertyList.
     */
    public void setSavedSearchProperties(Object propertyList) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDRecentDoc2Proxy.setSavedSearchProperties(propertyList);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public IPCDPropertyList getSavedSearchProperties() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDRecentDoc2Proxy.getSavedSearchProperties();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public void releaseResults() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDRecentDoc2Proxy.releaseResults();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public void setMaxRows(int maxRows) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDRecentDoc2Proxy.setMaxRows(maxRows);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    /**
     * This wrapper keeps no state between calls, so pairing this with endGetBlock is up to the
     * caller.
     */
    public void beginGetBlock() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDRecentDoc2Proxy.beginGetBlock();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public void endGetBlock() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDRecentDoc2Proxy.endGetBlock();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public void addReturnMetaProperty(java.lang.String property) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDRecentDoc2Proxy.addReturnMetaProperty(property);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public Object getMetaPropertyValue(java.lang.String propName) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDRecentDoc2Proxy.getMetaPropertyValue(propName);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public int getMetaRowsFound() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDRecentDoc2Proxy.getMetaRowsFound();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public int nextMetaRow() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDRecentDoc2Proxy.nextMetaRow();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public void setMetaRow(int rowID) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            d_IPCDRecentDoc2Proxy.setMetaRow(rowID);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public Object getPropertyValueByIndex(int index) throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDRecentDoc2Proxy.getPropertyValueByIndex(index);
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public int columnCount() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDRecentDoc2Proxy.columnCount();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public String getErrDescription() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDRecentDoc2Proxy.getErrDescription();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

    public int getErrNumber() throws java.io.IOException, com.lantelio.jintegra.AutomationException
    {
        try {
            return d_IPCDRecentDoc2Proxy.getErrNumber();
        } catch (com.lantelio.jintegra.AutomationException ae) {
            ae.fillInStackTrace();
            throw ae;
        }
    }

}
