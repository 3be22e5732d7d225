/*
 * Declares the three remote operations an agent exposes; every method can fail with
 * RemoteException as well as its own checked exception.
 */
package com.tallalin.vbr.ejb.access.mqa;

import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.QueryTransformationException;
import com.tallalin.vbr.client.VeniceBridgeException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A remote agent which executes a multi-query. Implementors transform
 * queries before they are run and query results after they are returned.
 * 
 */
public interface IMultiQueryAgent extends Remote {

	/**
	 * Can fail with VeniceBridgeException; takes no arguments and returns nothing.
	 */
	public void execute() throws VeniceBridgeException, RemoteException;

	/**
	 * Returns the query to use in place of the one passed in.
	 */
	public Query preProcessQuery(Query avQuery) throws QueryTransformationException,
			RemoteException;

	/**
	 * Receives the query and its results, and returns the results to use.
	 */
	public QueryResults postProcessResults(Query query, QueryResults qr)
			throws QueryTransformationException, RemoteException;

}
