package com.tallalin.vbr.ejb.access.mqa;

import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.MultiQuery;
import com.tallalin.vbr.client.MultiQueryException;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.QueryTransformationException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.configuration.LoggingInfo;
import com.tallalin.vbr.ejb.access.QueryThread;
import com.tallalin.vbr.ejb.access.RepositoryProxy;
import com.tallalin.vbr.ejb.access.ServerResultSet;
import com.tallalin.vbr.ejb.spi.IFederatedQueryTransformer;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.util.BaseRemoteObject;
import com.tallalin.vbr.util.SPIClassLoader;
import com.tallalin.vbr.util.StringUtils;

import java.rmi.RemoteException;

/**
 * Runs one sub-query per repository on its own thread. Each repository's failure is recorded in
 * the result set as a MultiQueryException instead of being thrown. Optionally, a federated query
 * transformer wraps the whole run.
 */
public class BasicMultiQueryAgent
    extends BaseRemoteObject
    implements IMultiQueryAgent
{

    private MultiQuery _query;
    private RepositoryProxy[] _repos;
    private ServerResultSet _resultSet;
    private long _instanceID;
    private String _federatedQueryTransformerClassName = null;
    /**
     * Loaded in execute(), not here. It stays null unless a class name was given.
     */
    private IFederatedQueryTransformer _federatedQueryTransformer = null;

    public BasicMultiQueryAgent(MultiQuery query, RepositoryProxy[] repos, 
        ServerResultSet resultSet, LoggingInfo loggingInfo, 
        String federatedQueryTransformerClass) 
        throws VeniceBridgeException, RemoteException
    {
        // ensure that all passed in objects are not null
        if(
            query == null 
            || repos == null 
            || resultSet == null)
        {
            // Only loggingInfo and the transformer class name may be left out.
            throw new InvalidQueryException("Null arguments passed to BasicMultiQueryAgent<init>");
        }

        _query = query;
        _repos = repos;
        _resultSet = resultSet;

        // A new instance id keeps this agent's log output apart from other instances.
        _instanceID = DebugLog.getNewInstanceID();
        DebugLog.initialize(_instanceID, loggingInfo);

        // Set the federated query transformer class name, if provided
        if (!StringUtils.empty(federatedQueryTransformerClass))
        {
            _federatedQueryTransformerClassName = federatedQueryTransformerClass;
            log(0, "BasicMultiQueryAgent() - Federated Query Transformer Class Name: " + _federatedQueryTransformerClassName);
        }
        else
        {
            log(0, "BasicMultiQueryAgent() - Federated Query Transformer not used");
        }
    }

    public void execute() throws VeniceBridgeException, RemoteException
    {
        log(0, "execute: executing basic multi query agent");
        QueryThread[] queryThreads;
        Thread[] threads;
        int numRepos;
        int i;

        // if a query transformation class has been provided, then load the class and create instance
        if (_federatedQueryTransformerClassName != null)
        {
            // Loaded again on each execute() call. A load failure throws
            // QueryTransformationException before any thread starts.
            _federatedQueryTransformer = loadFederatedQueryTransformerClass(_federatedQueryTransformerClassName);

            if (_federatedQueryTransformer != null)
            {
                // pre-process the MultiQuery object
                log(0, "execute(): pre preProcessMultiQuery() MultiQuery: " + _query);
                // The transformer may replace the MultiQuery, or return null to skip all
                // repository queries. Post-processing still runs in that case.
                _query = _federatedQueryTransformer.preProcessMultiQuery(_query);
                log(0, "execute(): post preProcessMultiQuery() MultiQuery: " + _query);
            }
        }

        // if the MultiQuery is still not null, then process the query against
        // repositories, otherwise skip processing
        if (_query != null)
        {
            // create threads and query threads for each repos to be queried
            numRepos = _repos.length;
            // Sub-query i goes to repository i, so the MultiQuery must hold a query for each index
            // below repos.length.
            threads = new Thread[numRepos];
            queryThreads = new QueryThread[numRepos];
    
    
            for (i = 0; i < numRepos; i++) 
            {
                if(_federatedQueryTransformer != null)
                {
                    // Passing this agent lets the query thread call preProcessQuery and
                    // postProcessResults. Both throw when no transformer is loaded, so null is
                    // passed in that case.
                    queryThreads[i] = new QueryThread(_repos[i], _query.getQuery(i), _resultSet, this);
                }
                else
                {
                    queryThreads[i] = new QueryThread(_repos[i], _query.getQuery(i), _resultSet, null);
                }
                threads[i] = new Thread(queryThreads[i]);
    
                // If this fails, it is only logged and the thread still starts.
                try {
                    // give the query thread the current thread's context class loader
                    threads[i].setContextClassLoader(Thread.currentThread().getContextClassLoader());
                } catch (Exception e) {
                    log(0, "Unable to set class loader for query thread. You may need to use an external MultiQuery agent. " + e);
                }
                log(0, "execute: starting a thread to execute the query on " +
                                    _repos[i].getName());
                // All threads start before any join, so the repositories are queried at the same
                // time.
                threads[i].start();
            }
    
            // join each of the created threads. If there are any exceptions,
            // then add them to the result set
            for (i = 0; i < numRepos; i++) 
            {
                final RepositoryProxy repo = _repos[i];
                final Thread queryThread = threads[i];
                final QueryThread qThread = queryThreads[i];
                final String repoName = repo.getName();
    
                try
                {
                    log(0,
                        "execute: blocking on the thread executing the query on " +
                        repoName);
    
                    // Waiting in array order is fine because every thread is already running. The
                    // total wait is that of the slowest repository.
                    queryThread.join();
    
                    log(0,
                        "execute: released from the thread executing the query on " +
                        repoName);
    
                    // if there is an exception, then add it to the list
                    if (qThread.getException() != null) 
                    {
                        final Throwable queryException = qThread.getException();

                        // We need to log the error
                        log(1,
                            "execute: the query on " +
                             repoName + " returned a " +
                             queryException.getClass().getName() + " " +
                             queryException.getMessage() + " exception.");

                        // The repository name is put in front, as in "[name] java.io.IOException
                        // msg", so callers can tell which repository failed.
                        Exception e = new MultiQueryException(
                            "[" + repoName + "] " + queryException.getClass().getName() + " " +
                         queryException.getMessage(), queryException);

                        // Now we add the exception to the result set.
                        _resultSet.addQueryException(e);
                    }
                } catch (Exception e) {
                    // need to log and handle the exception
                    final String queryException = "the query on " +
                                    repoName + " returned a " +
                                    e.getClass().getName() + " " +
                                    e.getMessage() + " exception.";

                    log(1, "execute: " + queryException);

                    // Covers an interrupted join or a failure while reporting to the result set.
                    // It is recorded like a query failure, without the bracketed prefix.
                    _resultSet.addQueryException(new MultiQueryException(queryException, e));
                }
            }
        }
        else
        {
            log(0, "execute(): MultiQuery instance has been transformed to null.");
        }

        // Runs whenever a transformer was loaded, even when the query was transformed to null.
        // destroy() follows post-processing.
        if (_federatedQueryTransformer != null)
        {
            // post-process the ServerResultSet
            log(0, "execute(): pre postProcessResultSet() ServerResultSet.count: " + _resultSet.getResultCount());
            _federatedQueryTransformer.postProcessResultSet(_resultSet);
            log(0, "execute(): post postProcessResultSet() ServerResultSet.count: " + _resultSet.getResultCount());
            _federatedQueryTransformer.destroy();
        }
        log(0, "execute: basic multi query agent finished executing");
    }

    /**
     * Loads the class that implements a Federated Query Transformation. The SPIClassLoader
     * is used to load the class.
     * 
     * @param queryTransformerClassName -- the class name of the transformation class
     * @return IFederatedQueryTransformer -- instance of the loaded class
     * @throws QueryTransformationException
     */
    private IFederatedQueryTransformer loadFederatedQueryTransformerClass(
        final String queryTransformerClassName) throws QueryTransformationException
    {
        Class queryTransformerClass = null;
        IFederatedQueryTransformer queryTransformer = null;
        
        if (!StringUtils.empty(queryTransformerClassName))
        {
            log(0, "loadFederatedQueryTransformerClass() - class name to load: " + queryTransformerClassName);
            
            try
            {
                // Each call uses a new SPIClassLoader instance.
                queryTransformerClass = SPIClassLoader.newInstance().loadClass(queryTransformerClassName);
                log(0, "loadFederatedQueryTransformerClass() - Federated Query Transformer Class loaded successfully");
                
            } catch(Throwable t)
            {
                String msg = "The following error occurred loading the Federated QueryTransformation Class: " +
                    queryTransformerClassName + ": " + t.getMessage();

                log(1, msg);

                throw new QueryTransformationException(msg, t);
            }
            
            // create an instance of the QueryTransformer class
            try
            {
                // Needs an accessible no-argument constructor. A class that does not implement
                // IFederatedQueryTransformer fails the cast below.
                queryTransformer = (IFederatedQueryTransformer)queryTransformerClass.newInstance();

                if (queryTransformer == null)
                {
                    final String msg = "Unable to create an instance of Federated Query Transformer class: " +
                        queryTransformerClassName + ".";
                    
                    log(1, msg);
                    
                    throw new QueryTransformationException(msg);
                }
                
                log(0, "loadFederatedQueryTransformerClass() - created Federated Query Transformer Class instance successfully");
            }
            catch (ClassCastException tcce)
            {
                final String msg = "Class: " + queryTransformerClassName + " is not a valid implementation " +
                    "of the Federated Query Transformation SPI.";

                log(1, msg);

                throw new QueryTransformationException(msg, tcce);

            } catch (IllegalAccessException iae)
            {
                final String msg = "An IllegalAccessException occurred creating an instance of Federated Query Transformer class: " +
                    queryTransformerClassName + ".";

                log(1, msg);

                throw new QueryTransformationException(msg, iae);

            } catch(InstantiationException ie)
            {
                final String msg = "An InstantiationException occurred creating an instance of Federated Query Transformer class: " +
                    queryTransformerClassName + ".";

                log(1, msg);

                throw new QueryTransformationException(msg, ie);
            }
        }

        // Null only when the class name is empty.
        return queryTransformer;
    }

    /**
     * This method is used to call the pre-process method on the federated query instance that is loaded
     * through the multi query agent.
     *
     * @param query -- the query to pre-process
     * @return Query -- a (possibly transformed) query instance. Null can also be returned to indicate
     * that the method has intercepted the query.
     * @throws QueryTransformationException
     */
    public Query preProcessQuery(Query query) throws QueryTransformationException
    {
        Query transformedQuery = null;

        // Only valid once execute() has loaded a transformer. Otherwise the call throws.
        if (_federatedQueryTransformer != null)
        {
            log(0, "preProcessQuery() - pre Query: " + query);
            transformedQuery =  _federatedQueryTransformer.preProcessQuery(query);
            if (transformedQuery != null)
                log(0, "preProcessQuery() - post Query: " + transformedQuery);
            else
                log(0, "preProcessQuery() - post Query: Query is null");
        }
        else // something's wrong....log an error
        {
            final String msg = "Federated Query Transformer class: " + _federatedQueryTransformerClassName +
                "instance is null";
            log(1, msg);
            throw new QueryTransformationException(msg);
        }

        return transformedQuery;
    }

    /**
     * This method is used to call the post-process method on the federated query instance that is loaded
     * through the multi query agent.
     *
     * @param query -- the original transformed query
     * @param results -- the results
     * @return -- a (possibly transformed) instance of QueryResults
     * @throws QueryTransformationException
     */
    public QueryResults postProcessResults(Query query, QueryResults results) throws QueryTransformationException
    {
        QueryResults transformedResults = null;

        if (_federatedQueryTransformer != null)
        {
            // Results may be null, so the count is logged only when they exist.
            if (results != null)
                log(0, "postProcessResults() - pre QueryResults.count: " + results.getResults().length);
            else
                log(0, "postProcessResults() - pre QueryResults.count: QueryResults is null");
            
            transformedResults = _federatedQueryTransformer.postProcessResults(query, results);

            if (transformedResults != null)
                log(0, "postProcessResults() - post QueryResults.count: " + transformedResults.getResults().length);
            else
                log(0, "postProcessResults() - post QueryResults.count: QueryResults is null");
        }
        else // something's wrong....log an error
        {
            final String msg = "Federated Query Transformer class: " + _federatedQueryTransformerClassName +
                "instance is null";
            log(1, msg);
            throw new QueryTransformationException(msg);
        }

        return transformedResults;
    }

    protected void log(int level, String msg)
    {
        DebugLog.log(_instanceID, getClass(), level, msg);
    }
}
