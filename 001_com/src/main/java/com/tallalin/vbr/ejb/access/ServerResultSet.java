package com.tallalin.vbr.ejb.access;

import com.tallalin.vbr.client.BucketBoundsException;
import com.tallalin.vbr.client.MultiQueryException;
import com.tallalin.vbr.client.ResultRow;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.configuration.LoggingInfo;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBObject;

/**
 * Remote EJB interface for a result set kept on the server, so each call is a remote round trip.
 */
public interface ServerResultSet	extends EJBObject
{
	static final long serialVersionUID = -775285035055128312L;

	/**
	 *	Sets the logging information on this result set.
	 * @param  li  LoggingInfo object
	 */
	public void setLoggingInfo(LoggingInfo li)
	    throws VeniceBridgeException, RemoteException;

	/**
	 * Returns the number of results.
	 * @return Int containing the number of results.
	 */
	public int getResultCount()
		throws VeniceBridgeException, RemoteException;

	/**
	 * Method for setting the result data onto the remote object
	 * @throws RemoteException
	 */
	public void addResults(ResultRow[] aResults)
	    throws VeniceBridgeException, RemoteException;

        /**
         * Method for setting the result data onto the remote object
         * @param aAppend Flag, if true, add to end of current list
         * @throws RemoteException
         */
        public void addResults(ResultRow[] aResults, boolean aAppend)
            throws VeniceBridgeException, RemoteException;

	/**
	 * Returns the rows in the given index range. A range the result set rejects raises
	 * BucketBoundsException.
	 */
	public Vector getBucket(int aStartIndex, int aEndIndex) 
		throws VeniceBridgeException, RemoteException, BucketBoundsException;
	
	/**
	 *	Sets the data types in the columns in this result set.
	 * @param  types  Array of column data types.
	 */
	public void setColumnDataTypes(int[] types)
	    throws VeniceBridgeException, RemoteException;

	/**
	 * Declares only RemoteException, so it raises no VeniceBridgeException.
	 */
	public int[] getColumnDataTypes()
		throws RemoteException;
	
	public void addMultiQueryException(MultiQueryException exception)
		throws VeniceBridgeException, RemoteException;
	
	/**
	 * Plain exceptions are kept apart from MultiQueryExceptions. They are read back through
	 * getQueryExceptions, not getMultiQueryExceptions.
	 */
	public void addQueryException(Exception exception)
		throws RemoteException;
	
	public Vector getMultiQueryExceptions()
		throws RemoteException;
	
	public List getQueryExceptions()
		throws RemoteException;

	public void sort(int colnum)
		throws VeniceBridgeException, RemoteException;
    
	/**
	 * The sort type crosses the remote call, so it must be Serializable.
	 */
	public void sort(int colnum, Serializable stype)
		throws VeniceBridgeException, RemoteException;
}
