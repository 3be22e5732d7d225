package com.tallalin.vbr.client;

import com.tallalin.vbr.ejb.access.ServerResultSet;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBObject;

/**
 * The ResultSet client class encapsulates the results of a query/search
 * from Venice Bridge.  This class delegates most of its functionality to an
 * internal server-side result set object.  The advantage of
 * this set up is that data can be fetched lazily, in buckets, and the
 * client can get at the data using either bucketed or array (i.e., vector)
 * syntax.
 *
 */
public class ResultSet extends AbstractResultSet
{
  private static final long serialVersionUID = 5283797922223436334L;
  private ServerResultSet _serverResultSet;
  private int _rowCount;
  /**
   * -1 means no bucket is loaded yet. getRow's range check then covers only negative indices, so
   * the first real access always fetches from the server.
   */
  private int _currentBucket = -1;
  /**
   * This is the number of rows fetched per server call. getRow divides by it, so it must be
   * positive whenever a row is read.
   */
  private int _bucketSize = 25;
  private Vector _bucket = new Vector();
  private Exception[] _exceptions;

  /*
  ** Creates a new instance of ResultSet
  */
  public ResultSet() {
      _rowCount = 0;
  }

  /**
   * Binds to a server-side result set. The row count is read once here, and column data types are
   * fetched only when there is at least one row. Any failure, remote ones included, surfaces as
   * VeniceBridgeRuntimeException.
   */
  public ResultSet(String[] columnNames, ServerResultSet serverRS)
                   throws RemoteException {
      if (columnNames == null) {
          throw new VeniceBridgeRuntimeException("Result set instantiated " +
                                                 "with null column names.");
      }

      if (serverRS == null) {
          throw new VeniceBridgeRuntimeException("Result set instantiated " +
                                                 "with null server result set.");
      }

      try {
          // Attach the server result set and fetch its row count
          synchronized (serverRS) {
              _serverResultSet = serverRS;
              _rowCount = serverRS.getResultCount();
          }

          setColumnNames(columnNames);

          // If there are any results
          if (_rowCount > 0) {
              // Retrieve and set the column data types
              synchronized (_serverResultSet) {
                  setColumnDataTypes(serverRS.getColumnDataTypes());
              }
          }
      }
      catch (Exception e) {
          // Unexpected exception indicates a programming error
          throw new VeniceBridgeRuntimeException("Unexpected error: " + e,
                                                 e);
      }
  }

  /**
   * Builds a result set whose rows are all held locally. It uses one bucket as large as the row
   * array and marks it current, so getRow never reaches the server. A null rows array fails at
   * rows.length.
   */
  public ResultSet(String[] columnNames,
                   int[] columnDataTypes,
                   ResultRow[] rows) throws RemoteException {
      super(columnDataTypes);
      this.setColumnNames(columnNames);
      this.setResultRows(rows);
      // Store the row count
      this.setRowCount(rows.length);
      // Set the bucket size to the full result set
      this.setBucketSize(rows.length);
      this.setCurrentBucket(0);
      _serverResultSet = null;
  }

  /**
   * Removes the server-side EJB and swallows any error. The reference is cleared only if remove()
   * succeeds. Once it is cleared, sort and sortUsingComparator do nothing.
   */
  public synchronized void freeInstance() {
      // Remove any server result set
      try {
          if (_serverResultSet != null) {
              synchronized(_serverResultSet) {
                  ((EJBObject)_serverResultSet).remove();
                  _serverResultSet = null;
              }
          }
      }
      catch (Exception ignore) {;}
  }

  /*
  ** Returns the index of the bucket that contains the row that was
  ** previously referenced via the getRow() method.
  */
  public int getCurrentBucket() {
    return(_currentBucket);
  }

  /*
  ** Set the current bucket index.
  */
  public void setCurrentBucket(int pCurrentBucket) {
    _currentBucket = pCurrentBucket;
  }

  /*
  ** Returns the total number of rows in the result set.
  */
  public int getRowCount() {
      return(_rowCount);
  }

  /*
  ** Set the master result set row count.
  */
  public void setRowCount(int pRowCount) {
    _rowCount = pRowCount;
  }

  /*
  ** Returns a result row for a specific row index (row 0 is first row).
  ** Uses lazy instantiation so rows may only be created only when
  ** accessed.
  */
  public ResultRow getRow(int pRowIndex)
         throws IndexOutOfBoundsException, RemoteException {
    // Sanity check
    if (pRowIndex < 0 || pRowIndex > getRowCount() - 1)
      throw new IndexOutOfBoundsException(new Integer(pRowIndex).toString());

    // See if the row exists in the currently loaded bucket by moving from
    // the current bucket's first row boundary to the last boundary as
    // specified by the row index
    int i = _currentBucket * _bucketSize;
    // Example with bucket size 25 and bucket 2 loaded: rows 50 to 74 are served from _bucket, and
    // row 60 is element 10.
    if (pRowIndex >= i && pRowIndex < i + _bucketSize) {
      return((ResultRow)_bucket.elementAt(pRowIndex - i));
    }
    else {
      // If you get here, the row must exist in another bucket so calculate
      // which bucket holds the pRowIndex-th record
      _currentBucket = pRowIndex / _bucketSize;

      // Now determine the boundaries of the current bucket
      int firstRowIndex = _currentBucket * _bucketSize;
      // Example: row 60 with bucket size 25 gives bucket 2, starting at row 50. The end index sent
      // to the server is capped at _rowCount - 1.
      int lastRowIndex = firstRowIndex + _bucketSize;

      // Now retrieve the fresh bucket from the serverResultSet object
      try {
          // Bucket fetches, sorts and removal all lock the same server result set, so they do not
          // interleave through this object.
          synchronized(_serverResultSet) {
              _bucket = _serverResultSet.getBucket(
                            firstRowIndex,
                            (lastRowIndex < (_rowCount - 1) ?
                             lastRowIndex : (_rowCount - 1)));
          }
      }
      catch (Exception e) {
          // Remote failures are rethrown unchecked, with the cause attached.
          throw new VeniceBridgeRuntimeException(
                        "Internal error in ResultSet.getRow(): " + e, e);
      }

      // Return the row of interest
      return((ResultRow)_bucket.elementAt(pRowIndex - firstRowIndex));
    }
  }

  /*
  ** Returns the rows of the currently loaded bucket in an array.
  ** Returns null if there is no bucket information.
  */
  public ResultRow[] getResultRows() {
      // If we have an openBucket vector, return that as an array
      if (_bucket != null) {
          // Only the currently loaded bucket is copied, not the whole result set. getAllRows gives
          // every row.
          ResultRow[] resultRows = new ResultRow[_bucket.size()];
          _bucket.copyInto(resultRows);
          return(resultRows);
      }

      // If there is no bucket
      return(null);
  }

  /*
  ** Set the result rows.
  */
  public void setResultRows(ResultRow[] pRows) {
      // A null array leaves the current rows untouched.
      if (pRows != null) {
          // Create or reset the vector containing the rows
          _bucket = new Vector();

          // For each row in the array of rows, add it to the rows vector
          for (int i = 0; i < pRows.length; i++) {
              _bucket.addElement(pRows[i]);
          }
      }
  }

  /*
  ** Returns the server result set (used by client search methods to get
  ** access to the server side result that returned this... )
  */
  /* package */ ServerResultSet getServerResultSet() {
      return(this._serverResultSet);
  }

  /*
  ** Set the bucket size, i.e., the number of rows to retrieve with each
  ** call to getBucket();
  */
  public void setBucketSize(int pBucketSize) {
    _bucketSize = pBucketSize;
  }

  /*
  ** Returns the bucket size.  Rows are retrieved from the server in chunks
  ** (buckets) to minimize the number of network round-trips.
  */
  public int getBucketSize() {
    return(_bucketSize);
  }

  /*
  ** sort is used to sort the entire result set based on a specific column
  ** value and that column's value comparator, i.e., string, integer, double,
  ** date, etc.
  ** Uses the server-side ResultSet object's sort
  ** method so uses the sort method of the servet-side ResultSet class.  This
  ** can be prohibitive if the query that returned this ResultSet was no very
  ** restrictive and/or the returned result set is not reasonable sized.
  */
  public void sort(int columnNum) throws RemoteException {
      // If the server result set has not been cleared
      if (_serverResultSet != null) {
          synchronized (_serverResultSet) {
              try {
                  _serverResultSet.sort(columnNum);
                  _currentBucket = -1;
              }
              catch (Exception e) {
                  throw new VeniceBridgeRuntimeException(
                                              "Unexpected error: " + e, e);
              }
          }
      }
  }

  /*
  ** sortUsingComparator is used to sort the entire result set based on 
  ** a specified column and an externally supplied comparator.  Uses the 
  ** server-side ResultSet object's sort method so uses the sort method of 
  ** the server-side ResultSet class.  This can be prohibitive if the query
  ** that created this result set was not very restrictive and/or the returned
  ** result set is huge.
  */
  public void sortUsingComparator(int columnNum, Comparator comparator)
  throws RemoteException {
      // If the server result set has not been cleared
      if (_serverResultSet != null) {
          synchronized (_serverResultSet) {
              try {
                  // A comparator that is not Serializable fails this cast and is reported as
                  // VeniceBridgeRuntimeException.
                  _serverResultSet.sort(columnNum, (Serializable)comparator);
                  _currentBucket = -1;
              }
              catch (Exception e) {
                  throw new VeniceBridgeRuntimeException(
                                              "Unexpected error: " + e, e);
              }
          }
      }
  }

  /**
   * Sorts the ResultSet locally using a comparator since this is not done on the server.
   * @throws RemoteException
   */
  public void localSort(Comparator comp) throws RemoteException {
       try {
          // Loads all rows first so the sort covers the whole set. Only the client-side copy is
          // reordered; a later bucket fetch replaces it.
          prefetchAllRows();
          Collections.sort(_bucket, comp);
       }
       catch (IndexOutOfBoundsException ioobe) {
           throw new VeniceBridgeRuntimeException("Unable to retrieve ResultRow. " +
                                   "Exception: " + ioobe);
       }
   }

   /**
    * Retrieves all rows from the server-side result set by setting the
    * bucket size to the size of the result set and fetching the last row.
    * @throws RemoteException
    */
  public void prefetchAllRows() throws RemoteException {
      // An empty set fetches nothing. With the bucket size equal to the row count, the last row
      // lies in bucket 0, which spans every row.
      if (_rowCount > 0) {
          if (_bucketSize != _rowCount) {
              this.setBucketSize(_rowCount);
              _currentBucket = -1;
          }
          getRow(_rowCount - 1); 
      }
  }
  
  /*
  ** getAllRows is the same as prefetchAllRows() but returns the
  ** all rows as a SimpleResultSet.  Making this call has the advantage of 
  ** implicitly calling prefetchAllRows() so there is no need for the
  ** caller to invoke that method before this one.
  */
  public SimpleResultSet getAllRows() throws RemoteException {
      // Uses the same monitor as freeInstance and getExceptions, so neither can run while the rows
      // are copied.
      synchronized(this) {
          this.prefetchAllRows();
          // Create a temporary array so we can use the constructor to build
          // a SimpleResultSet
          ResultRow[] tempArray = new ResultRow[_bucket.size()];
          // The SimpleResultSet holds its own copy of the rows and needs no server connection.
          _bucket.copyInto(tempArray);
  
          // Create the SimpleResultSet
          SimpleResultSet simpleResultSet =
              new SimpleResultSet(this.getColumnDataTypes(),
                                  tempArray);
          simpleResultSet.setColumnNames(this.getColumnNames());
          simpleResultSet.setExceptions(this.getExceptions());
          return simpleResultSet;
      }
  }
  
  /**
   * The server is asked for exceptions only while none are cached. Each caller gets a copy of the
   * cached array.
   */
  public Exception[] getExceptions() {
      synchronized(this) {
          // If we have not already fetched and stored the exceptions
          if (_exceptions == null) {
              try {
                  /* Obtain the Server or Simple ResultSet exceptions */
                  List queryExceptions = (_serverResultSet != null) ?
                      _serverResultSet.getQueryExceptions() : null;
      
                  // If there were any exceptions
                  if (queryExceptions != null) {
                      Iterator i = queryExceptions.iterator();
                      Exception nextException = null;
      
                      int exceptionIndex = 0;
                      // Sized from the list, so an empty list yields an empty array.
                      _exceptions = new Exception[queryExceptions.size()];
      
                      while (i.hasNext()) {
                          nextException = (Exception)i.next();
                          _exceptions[exceptionIndex] = nextException;
                          exceptionIndex++;
                      }
                  }
                  else {
                      _exceptions = new Exception[0];
                  }
              }
              catch (RemoteException e) {
                  throw new VeniceBridgeRuntimeException(
                                "RuntimeException retrieving result set " +
                                "exceptions: " + e, e);
              }
          }
          // Always clone so the caller can't modify the underlying exceptions
          return ((Exception[])(_exceptions.clone()));
      }
  }
}
