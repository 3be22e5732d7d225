package com.tallalin.vbr.client;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * The SimpleResultSet client class encapsulates a result set from Venice Bridge
 * Unlike ResultSet, this class is not a merely a façade for a server-side
 * counterpart but rather, was desigend to be a standalone class that can exist on
 * the client without having to communicate with the server.
 *
 */
public class SimpleResultSet extends AbstractResultSet
{
  private static final long serialVersionUID = -6911443855557132481L;
  /**
   * Protected so subclasses can reach the rows. getResultRows returns null only if one of them
   * sets this to null.
   */
  protected Vector _rows = new Vector();
  /**
   * Starts empty, so getExceptions returns an empty array rather than null when none were set.
   */
  private Vector _exceptions = new Vector();
  /*
  ** Creates a new instance of SimpleResultSet
  */
  public SimpleResultSet() {
  }

  /**
   * Creates a result set with the given column data types and rows.
   * @param columnDataTypes
   * @param rows
   */
  public SimpleResultSet(int[] columnDataTypes, ResultRow[] rows)
  {
    super(columnDataTypes);
    // Rows are copied into the internal vector; a null array gives an empty set.
    this.addRows(rows);
  }

  /*
  ** Returns the total number of rows in the result set.
  */
  public int getRowCount()
  {
      return(_rows.size());
  }

  /*
  ** Adds an array of rows to this result set.
  */
  public void addRows(ResultRow[] pRows)
  {
      // A null array is ignored. Null elements inside it are still added, whereas addRow skips a
      // null row.
      if (pRows != null)
      {
          for(int i = 0; i < pRows.length; i++)
          {
              _rows.addElement(pRows[i]);
          }
      }
  }

  /*
  ** Adds a single row to this result set.
  */
  public void addRow(ResultRow row) {
      if(row != null)
      {
          _rows.addElement(row);
      }
  }

  /*
  ** Returns a result row for a specific row index (row 0 is first row.)
  */
  public ResultRow getRow(int pRowIndex)
         throws IndexOutOfBoundsException
  {
      // Sanity check
      if (pRowIndex < 0 || pRowIndex > getRowCount() - 1)
        throw new IndexOutOfBoundsException(new Integer(pRowIndex).toString());

      return((ResultRow)_rows.elementAt(pRowIndex));
  }

  /*
  ** Returns all result rows in an array.
  */
  public ResultRow[] getResultRows()
  {
      // If we have a rows vector, return that as an array
      if (_rows != null)
      {
          ResultRow[] resultRows = new ResultRow[_rows.size()];
          _rows.copyInto(resultRows);
          return(resultRows);
      }

      return (null);
  }

  /*
  ** Replaces the rows of this result set.
  */
  public void setResultRows(ResultRow[] pRows)
  {
      // A null array keeps the current rows.
      if (pRows != null)
      {
          // Create or reset the vector containing the rows
          _rows = new Vector();

          // For each row in the array of rows, add it to the rows vector
          for(int i = 0; i < pRows.length; i++)
          {
              _rows.addElement(pRows[i]);
          }
      }
  }

  /*
  ** sort is used to sort the entire result set using the supplied
  ** comparator.
  ** <p>Note that this sort method modifies the rows of this
  ** SimpleResultSet in place.
  ** <p><strong>It is important to note that this sort is performed locally 
  ** and NOT on the server.</strong>
  ** 
  ** @param pComparator the user-supplied Comparator used for sorting.
  */
  public void sort(Comparator pComparator)
  {
    // Sorts in place. A null comparator uses the rows' natural ordering, so the rows must then be
    // Comparable.
    Collections.sort(_rows, pComparator);
  }

  /*
  ** Sets the exceptions that occurred during execution of the query.
  ** 
  ** @param exceptions the list of exceptions that occurred during execution 
  ** of the query.
  */
  public void setExceptions(Exception[] exceptions) {
      // Create or reset the vector containing the exceptions
      _exceptions = new Vector();

      // For each exception in the array, add it to the exceptions vector
      for(int i = 0; i < exceptions.length; i++) {
          // A null array throws NullPointerException here, after the old exceptions have already
          // been cleared.
          _exceptions.addElement(exceptions[i]);
      }
  }

  /*
  ** Returns and array of Exceptions associated with this SimpleResultSet.
  ** If empty, no actual exceptions occurred during execution of the query/search.
  ** 
  ** @return array of Venice Bridge exceptions (<em>Exception[]</em>) that occurred during
  ** during execution of the query.  
  */
  public Exception[] getExceptions() {
      // Returns a copy, so callers cannot change the stored list.
      Exception[] exceptions = new Exception[_exceptions.size()];
      _exceptions.copyInto(exceptions);

      return (exceptions);
  }

  /**
   * Rebuilds exceptions from messages alone. Each becomes a plain Exception, so the original type
   * and stack trace are not kept. A null array leaves the current exceptions.
   */
  public void setExceptionMessages(String[] exceptionMsgs) {
      // If the list of exception message is not null
      if (exceptionMsgs != null)
      {
          // Create or reset the vector containing the exceptions
          _exceptions = new Vector();

          // Since only the messages are available, construct
          // "dummy" exceptions using the message of each exception
          for(int i = 0; i < exceptionMsgs.length; i++)
          {
              // Build a dummy exception using the message available
              Exception e = new Exception(exceptionMsgs[i]);

              // Add the exception to the exceptions Vector
              _exceptions.addElement(e);
          }
      }
  }
  
  public String[] getExceptionMessages() {
      // Create the list of string messages to return
      String[] exceptionMsgs = new String[_exceptions.size()];

      // Tranfer the messages from the exceptions
      for (int i = 0; i < _exceptions.size(); i++)
      {
          // An exception without a message yields a null entry.
          exceptionMsgs[i] =
              ((Exception)_exceptions.elementAt(i)).getMessage();
      }
      return(exceptionMsgs);
  }
}
