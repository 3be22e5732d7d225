/*
 * Builds multi-query agents: it turns the caller's result-set handle into a ServerResultSet
 * through the EJB handle, then hands it, with the query, repository proxies, logging settings and
 * optional transformer class name, to a new BasicMultiQueryAgent.
 */
package com.tallalin.vbr.ejb.access.mqa;

import com.tallalin.vbr.client.MultiQuery;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.configuration.LoggingInfo;
import com.tallalin.vbr.ejb.access.RepositoryProxy;
import com.tallalin.vbr.ejb.access.ServerResultSet;
import com.tallalin.vbr.util.BaseRemoteObject;

import java.rmi.RemoteException;

import javax.ejb.Handle;

public class BasicMultiQueryAgentFactory
    extends BaseRemoteObject
    implements IMultiQueryAgentFactory
{
    public BasicMultiQueryAgentFactory() throws RemoteException
    {
    }

    public IMultiQueryAgent createMultiQueryAgent(
        MultiQuery query, RepositoryProxy[] repos, Handle resultSetHandle,
        LoggingInfo loggingInfo, String federatedQueryTransformerClass) throws VeniceBridgeException, RemoteException
    {
        // Only the handle is checked here; the agent constructor rejects a null query, repository
        // array or result set with InvalidQueryException.
        if( resultSetHandle == null )
        {
            throw new IllegalArgumentException("Null server result set handle passed to createMultiQueryAgent()");
        }

        // turn resultSetHandle into a ServerResultSet instance
        ServerResultSet resultSet = (ServerResultSet)resultSetHandle.getEJBObject();
        
        // The agent keeps the resolved result set, so query exceptions it records go to the bean
        // behind the handle.
        return new BasicMultiQueryAgent(
            query, repos, resultSet, loggingInfo, federatedQueryTransformerClass);
    }
}
