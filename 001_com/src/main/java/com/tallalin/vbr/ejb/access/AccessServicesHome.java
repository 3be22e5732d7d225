/*
 * Remote EJB home that creates AccessServices beans, either with the server's default setup or
 * with a caller-supplied ConfigurationTree.
 */
package com.tallalin.vbr.ejb.access;

import com.tallalin.vbr.client.ConfigurationException;
import com.tallalin.vbr.configuration.ConfigurationTree;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * AccessServices EJB Home Factory Remote Interface
 */
public interface AccessServicesHome extends EJBHome {
    public AccessServices create() 
        throws RemoteException, CreateException, ConfigurationException;
    
    /**
     * ConfigurationException lets creation fail when the supplied tree cannot be used.
     */
    public AccessServices create(ConfigurationTree configTree) 
        throws RemoteException, CreateException, ConfigurationException;
}
