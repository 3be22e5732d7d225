package com.tallalin.vbr.ejb.access;

import com.tallalin.vbr.configuration.ServerResultSetConfig;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Session server result set home class for interface to holding results of
 * queries for bridge.
 * 
 * @see ServerResultSet
 * @see ServerResultSetBean
 */
public interface ServerResultSetHome extends EJBHome
{

    /**
     * Create method, takes no arguments.
     * 
     * @return interface for the new bean.
     */
    public com.tallalin.vbr.ejb.access.ServerResultSet create()
        throws CreateException, RemoteException;

    /**
     * Create method, accepts a configuration for the new server result set.
     * 
     * @param config configuration for the new server result set.
     * @return interface for the new bean.
     */
    public com.tallalin.vbr.ejb.access.ServerResultSet create(ServerResultSetConfig config)
        throws CreateException, RemoteException;
}
