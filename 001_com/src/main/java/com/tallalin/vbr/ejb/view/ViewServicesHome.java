/*
 * Remote home through which clients obtain a ViewServices bean; creation can also fail with a
 * configuration error.
 */
package com.tallalin.vbr.ejb.view;

import com.tallalin.vbr.client.ConfigurationException;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the view services bean.
 */
public interface ViewServicesHome extends EJBHome
{

    ViewServices create()
        throws RemoteException, 
            CreateException, ConfigurationException;
}
