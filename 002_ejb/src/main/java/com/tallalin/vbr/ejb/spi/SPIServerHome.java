/*
 * EJB home that creates SPIServer beans from a username, a password and a BridgeConfig.
 */
package com.tallalin.vbr.ejb.spi;

import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.client.ConfigurationException;
import com.tallalin.vbr.client.FactoryClassNotFactoryException;
import com.tallalin.vbr.client.FactoryClassNotFoundException;
import com.tallalin.vbr.configuration.BridgeConfig;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface SPIServerHome extends EJBHome
{
    /**
     * Besides RemoteException and CreateException, creation can also fail with the factory-class,
     * configuration and bridge-creation exceptions declared here.
     */
    public SPIServer create( String username, String password, BridgeConfig config )
        throws RemoteException, CreateException, FactoryClassNotFoundException, ConfigurationException, FactoryClassNotFactoryException, BridgeCreationException;
}
