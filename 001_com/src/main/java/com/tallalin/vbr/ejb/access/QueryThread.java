/*
 * Runs one query against one repository as a Runnable, merging its rows, column types and
 * per-query exceptions into a ServerResultSet. With a multi-query agent, the agent rewrites the
 * query first and filters the results afterwards. Failures never escape run; they are kept and
 * read back through getException once the thread has finished.
 */
package com.tallalin.vbr.ejb.access;

import com.tallalin.vbr.client.MultiQueryException;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.ejb.access.mqa.IMultiQueryAgent;

/**
 * Runs a query against a single repository, optionally through a multi-query
 * agent, and copies the results into a shared server result set.
 */
public class QueryThread implements Runnable {
	Query _query = null;
	ServerResultSet _rs = null;
	RepositoryProxy _repo = null;
	VeniceBridgeException _e = null;
	
	IMultiQueryAgent _multiQueryAgent = null;

	public QueryThread(RepositoryProxy repo, Query query,
			ServerResultSet rs, IMultiQueryAgent multiQueryAgent) {
		_query = query;
		_rs = rs;
		_repo = repo;
		_multiQueryAgent = multiQueryAgent;
	}

	/**
	 * A null result set or null results is a no-op; exceptions in the results are carried over one
	 * by one.
	 */
	protected void copyResults(ServerResultSet rs, QueryResults results)
			throws Exception {
		if (results == null)
			return;
		if (rs == null)
			return;
			
		rs.addResults(results.getResults());
		rs.setColumnDataTypes(results.getColumnDataTypes());
		// transcribe the exceptions
		Exception[] ex = results.getExceptions();
		if (ex != null) {
			for (int i = 0; i < ex.length; i++) {
				rs.addQueryException(ex[i]);
			}
		}
	}

	public void run() {
		
		QueryResults results = null;
		Query query = null;
		QueryResults newResults = null;
		
		try {
			if (_multiQueryAgent != null) { 
				query = _multiQueryAgent.preProcessQuery(_query);
				// A null preprocessed query skips the repository call, but postProcessResults is
				// still called with null query and null results.
				if (query != null) {
					results = _repo.executeQuery(query);
				}
	            newResults = _multiQueryAgent.postProcessResults(query, results);
	            if (newResults != null) {
	            	copyResults(_rs, newResults);
	            }
			} else {
				results = _repo.executeQuery(_query);
				
	            if (results != null) {
	            	copyResults(_rs, results);
	            }
			}
		} catch (Exception e) {
			// Any exception, including one from copyResults, is wrapped with the repository's
			// system ID.
			_e = new MultiQueryException("Query Thread for repository "+_repo.getSystemID()+" threw exception "+e.getClass().getName()+" "+e.getMessage(), e);
		}
	}
	
	/**
	 * Returns null if run succeeded or has not run yet.
	 */
	public VeniceBridgeException getException() { return _e; };
}
