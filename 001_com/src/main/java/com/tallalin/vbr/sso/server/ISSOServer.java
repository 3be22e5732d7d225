package com.tallalin.vbr.sso.server;

import com.tallalin.vbr.client.ConfigurationException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.sso.FailedLoginException;
import com.tallalin.vbr.sso.ISSOSubject;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Represents an RMI interface for a Single Sign-On server.
 */
public interface ISSOServer extends Remote {

    /**
     * Use the specified credentials to log into the SSO system and return the
     * external system credentials (remapped from the internal SSO system IDs to
     * the names in the VBR configuration).
     * 
     * @param authBundle an object containing the credentials supplied by the
     *                   user
     *                   
     * @return an SSOSubject containing the external system credentials
     * 
     * @throws ConfigurationException
     * @throws FailedLoginException
     * @throws IllegalArgumentException
     * @throws RemoteException
     */
    ISSOSubject retrieveCredentials(AuthBundle authBundle)
    throws ConfigurationException, FailedLoginException, IllegalArgumentException, RemoteException;
}
