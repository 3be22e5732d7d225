/*
 * Connects to a single server through an RMI Naming lookup, choosing from a comma-separated list
 * of URLs, and forwards AuthBundle credential lookups to that server. connect tries the URLs in
 * round-robin order, starting from the index that last succeeded, and stops at the first one that
 * answers. The constructor parses the list and connects at once, so it either ends with a server
 * reference or throws ConfigurationException. disconnect only drops the reference, which lets
 * connect run again from the same URL first.
 */
package com.tallalin.vbr.client.sso;

import com.tallalin.vbr.client.ConfigurationException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.sso.FailedLoginException;
import com.tallalin.vbr.sso.ISSOSubject;
import com.tallalin.vbr.sso.server.ISSOServer;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class SSOService {

    protected static final Logger _log = Logger.getLogger(SSOService.class);

    /**
     * URLs are held in input order; _serverUrlPtr is -1 until the first connect and afterwards
     * holds the index of the last successful URL.
     */
    protected final List _serverUrls = new ArrayList();
    protected int _serverUrlPtr = -1;

    protected ISSOServer _server;

    public SSOService(String serverUrlString)
        throws ConfigurationException
    {
        if (serverUrlString == null || serverUrlString.trim().equals("")){
            throw new IllegalArgumentException("You must specify at least one SSO Server URL");
        }

        _serverUrls.clear();
        // Tokens are not trimmed, so spaces around commas stay part of the URLs; StringTokenizer
        // skips empty tokens, so "a,,b" yields two URLs.
        StringTokenizer st = new StringTokenizer(serverUrlString, ",");
        while (st.hasMoreTokens()){
            _serverUrls.add ( st.nextToken() );
        }

        connect();
    }

    public List getServerUrls(){
        // assumes that no one is changing the content between threads
        return Collections.unmodifiableList(_serverUrls);
    }

    public String getConnectedServerUrl(){
        // Meaningful once connect has succeeded, when the pointer names the URL in use.
        return (String) _serverUrls.get(_serverUrlPtr);
    }

    public boolean isConnected(){
        synchronized(this){
            return (_server != null);
        }
    }

    /**
     * The URL index is kept, so the next connect starts with the server that last worked.
     */
    public void disconnect(){
        _server = null;
    }

    public void connect()
        throws ConfigurationException
    {
        synchronized(this){
            // A second connect while connected is rejected; call disconnect first.
            if (isConnected()){
                throw new IllegalStateException("SSO Service is already connected to " + getConnectedServerUrl());
            }

            Exception firstException = null;

            boolean firstTime = true;
            if (_serverUrlPtr == -1){
                _serverUrlPtr = 0;
            }
            // With three URLs and a start index of 1, the attempts run 1, 2, 0 and the loop stops
            // on returning to 1. firstTime stops the loop from ending before its first attempt.
            int startUrlPtr = _serverUrlPtr;
            int i = startUrlPtr;
            while (true)
            {
                //
                // Reset back to zero if we are at the end of the list
                //
                if (i >= _serverUrls.size()){
                    i = 0;
                }

                //
                // If back to the leader then we have executed a full circle
                //
                if (i == startUrlPtr && !firstTime){
                    break;
                }
                firstTime = false;

                String serverUrlString = (String) _serverUrls.get(i);

                _log.info("Attempting a connection to the SSO Server " + serverUrlString);
                try {
                    _server = (ISSOServer)Naming.lookup(serverUrlString);

                    //
                    // override the new starting location since we connected
                    //
                    _serverUrlPtr = i;
                    // The winning index becomes the start point for any later reconnect.
                    break;
                } catch (Exception ex){
                    // Only the first failure becomes the cause of the final exception; later
                    // failures are just logged.
                    if (firstException == null){
                        firstException = ex;
                    }

                    _log.warn("Exception connecting to SSO Server URL " + serverUrlString + ": " + ex);
                    _log.debug(ex);

                    i++;
                    continue;
                }
            }

            // Reached only when every URL in the circle failed its lookup.
            if (_server == null){
                throw new ConfigurationException("Unable to connect to a SSO Server: " + firstException, firstException);
            }
        }
    }

    /**
     * Requires a prior successful connect; errors from the remote call propagate to the caller
     * unchanged.
     */
    public ISSOSubject retrieveCredentials(AuthBundle bundle)
        throws ConfigurationException, FailedLoginException, RemoteException
    {
        if (bundle == null){
            throw new IllegalArgumentException("You must specify an AuthBundle to connect");
        }

        if (_server == null) {
            throw new IllegalStateException("Connect first before attempting to retrieve credentials");
        }

        return _server.retrieveCredentials(bundle);
    }

    /**
     * Command-line check: the first argument, if present, is the URL list, and otherwise a local
     * default is used. It then fetches credentials for a fixed bundle and prints the subject's
     * username.
     */
    public static void main(String args[]) throws Exception {
        // [<SSO server RMI URL(s)>]
        SSOService sso = new SSOService (args.length > 0 ? args[0] : "rmi://localhost:1250/SSOServer");
        ISSOSubject subject = sso.retrieveCredentials(new AuthBundle("uid=JSample,dc=example,dc=com", "PASSWORD_PLACEHOLDER"));
        System.out.println(subject.getUsername());
    }
}
