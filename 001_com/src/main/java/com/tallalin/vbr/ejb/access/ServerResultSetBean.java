package com.tallalin.vbr.ejb.access;

import com.tallalin.vbr.client.BucketBoundsException;
import com.tallalin.vbr.client.MultiQueryException;
import com.tallalin.vbr.client.ResultRow;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.configuration.LoggingInfo;
import com.tallalin.vbr.configuration.ServerResultSetConfig;
import com.tallalin.vbr.ejb.BaseSessionBean;
import com.tallalin.vbr.ejb.util.DebugLog;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.ejb.CreateException;

/**
 * Bean class that implements the ServerResultSet interface.
 * 
 * @see ServerResultSet
 * @see ServerResultSetHome
 * @see java.io.Serializable
 */
public class ServerResultSetBean extends BaseSessionBean {

    /**
     * Stays -1 until sort(int, Serializable) records a column. It is only read once _comparator is
     * non-null.
     */
    private int _sortColumn = -1;
    private Comparator _comparator = null;
    /**
     * True only while _results is known to be in order under _sortColumn and _comparator. The sort
     * paths set it, and addResults clears it when a new row breaks the order.
     */
    private boolean _isSorted = false;
    /**
     * Kept across addResults calls, so the first row of a new batch is checked against the last
     * row of the previous one.
     */
    private ResultRow _prevRow = null;

    /**
     * Every addResults call overwrites this, so the last batch decides. While it is true, both
     * sort methods do nothing and addResults skips order tracking.
     */
    private boolean _useNativeSort = false;

    private Vector _results; // ResultRow's
    private Vector _exceptions; // query exceptions

    /**
     * Null until the first setColumnDataTypes call. That call's array is held, and later calls
     * merge into it in place.
     */
    private int[] _dataTypes;

    private ServerResultSetConfig _config = null;
    
    static final long serialVersionUID = 7382760034619567545L;
    /**
     * Create method, takes no arguments.
     * 
     * @see ServerResultSetHome
     */
    public void ejbCreate()
    {
        try
        {
            super.baseEjbCreate();
            ejbCreateImpl();
        } catch (VeniceBridgeException vbe) { }
    }

    /**
     * Create method, accepts a configuration for the new server result set.
     * 
     * @param config configuration for new server result set
     * @throws javax.ejb.CreateException 
     * @see ServerResultSetHome
     * @see ServerResultSetConfig
     */
    public void ejbCreate(ServerResultSetConfig config) throws CreateException
    {
        try
        {
            super.baseEjbCreate();
            // Must be set before ejbCreateImpl, which reads it to pick the logging configuration.
            _config = config;
            ejbCreateImpl();
        } catch (VeniceBridgeException vbe) { }
    }

    /**
     * Private method called by all of the ejbCreate methods to perform all
     * construction and initialization.
     */
    private void ejbCreateImpl() throws VeniceBridgeException
    {
        try
        {
            // Without a config, logging starts from a default LoggingInfo.
            if(_config != null)
                DebugLog.initialize(getInstanceID(), _config.getLoggingInfo());
            else
                DebugLog.initialize(getInstanceID(), new LoggingInfo());

            log(0, "ejbCreate - begin");

            // Start with no sort column, no comparator and empty row and exception lists,
            // whichever create method was used.
            _sortColumn = -1;
            _comparator = null;
            _isSorted = false;
            _prevRow = null;

            _results = new Vector();
            _exceptions = new Vector();

            _dataTypes = null;

            _config = null;

            log(0, "ejbCreate - end");
        } catch (Throwable t) {
            throw new VeniceBridgeException(
                "Unexpected error: " + t.toString(), t);
        }
    }

    /**
     * Sets the logging information for this result set.
     *
     * @param loggingInfo new configuration for logging.
     */
    public void setLoggingInfo(LoggingInfo loggingInfo) throws VeniceBridgeException
    {
        try
        {
            DebugLog.initialize(getInstanceID(), loggingInfo);
        } catch (Throwable t) {
            throw new VeniceBridgeException(
                "Unexpected error: " + t.toString(), t);
        }
    }

    /**
     * Gets any query exceptions that may have occurred. Since a query can
     * do many things, including running multiple queries, this method can
     * return a <code>List</code> of zero or more individual exeptions.
     *
     * @return List - the list of exceptions
     */
    public List getQueryExceptions() {
        // Same list that getMultiQueryExceptions returns. Both addQueryException and
        // addMultiQueryException append to it.
        return _exceptions;
    }

    /**
     * Add a query exception to the result container. This is intended to be
     * called to add an exception while running multiple queries.
     *
     * @param t the exception to be added
     */
    public void addQueryException(Exception t) {
        _exceptions.add(t);
    }

    /**
     * Gets the number of query result rows contained in this result set.
     *
     * @return int - the number of results
     */
    public int getResultCount() throws VeniceBridgeException
    {
        try
        {
            log(0, "getResultCount - begin");

            log(0, "getResultCount - result count is " + _results.size());
            log(0, "getResultCount - end");

            return _results.size();
        } catch (Throwable t) {
            throw new VeniceBridgeException(
                "Unexpected error: " + t.toString(), t);
        }
    }

    /**
     * Add query results to the result set.
     *
     * @param results -- an array which contains ResultRow objects, one
     *                   for each row in the result.
     */
    public void addResults(ResultRow[] results) throws VeniceBridgeException
    {
        try
        {
            // Passing false also resets _useNativeSort, so sort() works again after a batch that
            // asked for native sort.
            addResults(results, false);
        } catch (Throwable t) {
            throw new VeniceBridgeException(
                "Unexpected error: " + t.toString(), t);
        }
    }

    /**
     * Add query results to the result set.
     *
     * @param results -- an array which contains ResultRow objects, one
     *                   for each row in the result.
     * @param nativeSort -- a flag indicating if the native sort should be used
     */
    public void addResults(ResultRow[] results, boolean nativeSort) throws VeniceBridgeException
    {
        try
        {
            log(0, "addResults - begin");
            // A null array fails here and reaches the caller wrapped in VeniceBridgeException.
            log(0, "addResults - adding " + results.length + " rows");

            _useNativeSort = nativeSort;

            for (int i = 0; i < results.length; i++) 
            {
                ResultRow row = results[i];

                // Compare against the row currently last in _results, which a sort may have changed.
                _prevRow = _results.isEmpty() ? null : (ResultRow)_results.lastElement();

                // Rows are appended in the order given, and duplicates are kept.
                _results.addElement(row);

                // lazily update the "is sorted" flag: if the current row
                // compares less than the previously processed row, the
                // results are no longer sorted.

                if(!_useNativeSort 
                    && _isSorted 
                    && ( _prevRow != null
                        && _comparator.compare(
                            row.getColumnValue(_sortColumn),
                            _prevRow.getColumnValue(_sortColumn)) < 0 ) )
                {
                    // Only reachable after a sort has stored _comparator, since _isSorted is never
                    // true before then. The set is re-sorted on the next getBucket.
                    _isSorted = false;
                }

                _prevRow = row;
            }

            log(0, "addResults - end");
        } catch (Throwable t) {
            throw new VeniceBridgeException(
                "Unexpected error: " + t.toString(), t);
        }
    }

    /**
     * Set the column data types for query results. If data types were already
     * set, the types of columns that differ are merged.
     * 
     * @throws VeniceBridgeException 
     * @param dataTypes A list of data types
     */
    public void setColumnDataTypes(int[] dataTypes) throws VeniceBridgeException
    {
        try
        {
            log(0, "setColumnDataTypes - begin");

            // A null array is rejected, and the existing types stay unchanged.
            if(dataTypes == null)
            {
                String msg = "setColumnDataTypes - " +
                        "Attempted to set column data types with null array";
                log(1, msg);
                throw new NullPointerException(msg);
            }

            if (_dataTypes == null)
            {
                _dataTypes = dataTypes;
            }
            else
            {
                // make sure the lengths of the type arrays are the same
                if (dataTypes.length != _dataTypes.length)
                {
                    // Arrays of a different length are rejected before any column is touched.
                    String msg = "setColumnDataTypes - " +
                            "Column data types set with arrays of different " +
                            "lengths: (Existing)_dataTypes.length=" +
                            _dataTypes.length +
                            " (Bridge) dataTypes.length=" + dataTypes.length;

                    log(1, msg);
                    throw new IllegalArgumentException(msg);
                }

                // Example: existing {6, 3, 18} merged with {18, 3, 4} gives {18, 3, 0}. Once a
                // column is 0, it stays 0 unless a later array also has 0 there.
                log(0, "setColumnDataTypes - setting data for " + 
                        dataTypes.length + " columns");

                // process each column
                for (int i = 0; i < dataTypes.length; i++)
                {
                    // if this column's type doesn't match the original, change it
                    if (dataTypes[i] != _dataTypes[i])
                    {
                        // types 6 and 18 are compatible and merge to 18;
                        // any other mismatch loses the column's type.
                        if ((_dataTypes[i] == 6
                        || _dataTypes[i] == 18) &&
                        (dataTypes[i] == 6
                        || dataTypes[i] == 18))
                        {
                            _dataTypes[i] = 18;
                        }
                        else
                        {
                            // lose the ability to track the data type of this column
                            _dataTypes[i] = 0;
                        }
                    }
                }
            }

            log(0, "setColumnDataTypes - end");
        } catch (Throwable t) {
            throw new VeniceBridgeException(
                "Unexpected error: " + t.toString(), t);
        }
    }


    /**
     * Gets the data types for the columns in this result set
     *
     * @return int[] - the array of data types
     */
    public int[] getColumnDataTypes() 
    {
        return _dataTypes;
    }


    /**
     * Gets a logical set of data from the result set. All row and column
     * numbers are zero-relative.
     *
     * @param firstRow the first row to return.
     * @param lastRow  the last row to return, or <code>-1</code> to indicate
     *                 that all rows from <code>firstRow</code> on should be
     *                 returned.
     * @return the ResultRow objects for the requested portion of the result
     *         set.
     * @throws BucketBoundsException if the bucket bounds asked for are not
     *                               within the range of row numbers for the
     *                               results set.
     * @see ResultRow
     * @see VeniceBridgeException
     */
    public Vector getBucket(int firstRow, int lastRow)
        throws VeniceBridgeException, BucketBoundsException
    {
        try
        {
            // Rows are zero-based and both bounds are inclusive.
            log(0, "getBucket - begin");

            // use the last value as a flag to indicate we'll take 'em all
            if (lastRow == -1)
                lastRow = _results.size() - 1;

            // check to see if there are any results to process
            if (_results.size() == 0)
            {
                log(0,
                   "getBucket - there are no results, returning an empty bucket");
                return _results;
            }

            // if either boundary is out of whack then we die.
            validateRowNumbers(firstRow, lastRow);

            // do the sort if it hasn't been done already
            if (_comparator != null && !_isSorted)
            {
                // Deferred sort. After addResults breaks the order, the whole set is re-sorted
                // here using the column and comparator from the last sort call.
                Collections.sort(_results, new ColumnComparator(_sortColumn, _comparator));
                _isSorted = true;
            }

            // gather the bucket
            log(0,
                "getBucket - returning rows " + firstRow + " through " + lastRow);

            // Inclusive range: firstRow 10 and lastRow 19 give a new Vector of 10 rows.
            Vector bucket = new Vector();
            for (int i = firstRow; i <= lastRow; i++)
                bucket.addElement(_results.elementAt(i));

            log(0, "getBucket - end");

            return bucket;

        } catch (VeniceBridgeException vbe) {
            throw vbe;
        } catch (Throwable t) {
            throw new VeniceBridgeException(
                "Unexpected error: " + t.toString(), t);
        }
    }

    /**
     * Adds a MultiQueryException to the ServerResultSet's vector of MultiQueryExceptions. 
     *
     * @param queryException the exception to be added
     * @throws VeniceBridgeException 
     */
    public void addMultiQueryException(MultiQueryException queryException) throws VeniceBridgeException
    {
        try
        {
            _exceptions.addElement(queryException);
        } catch (Throwable t) {
            throw new VeniceBridgeException(
                "Unexpected error: " + t.toString(), t);
        }
    }
    
    /**
     * Gets the multi query exceptions added to the ServerResultSet.
     * 
     * @return vector of the exceptions
     */
    public Vector getMultiQueryExceptions()
    {
        return _exceptions;
    }
    
    /**
     * Sort the results using the column indicated by <code>column</code> and
     * the lexical compare method.
     *
     * @param column the numeric id of the column to sort by. Zero-relative.
     * @throws VeniceBridgeException
     */
    public void sort(int column)
        throws VeniceBridgeException
    {
        // When the last addResults asked for native sort, this call is a no-op.
        if(!_useNativeSort)
        {
            try
            {
                // Values are compared as strings, so 10 sorts before 9.
                sort(column, LexicalComparator.getInstance());
            } catch (VeniceBridgeException vbe) {
                throw vbe;
            } catch (Throwable t) {
                throw new VeniceBridgeException(
                    "Unexpected error: " + t.toString(), t);
            }
        }
    }

    /**
     * Sort the results using a comparator defined by the client.
     *
     * @param column     the numeric id of the column to sort by. Zero-relative
     * @param comparator the serialized client comparator used to process the
     *                   column
     * @throws VeniceBridgeException
     */
    public void sort(int column, Serializable comparator)
        throws VeniceBridgeException
    {
        if(!_useNativeSort)
        {
            try
            {
                // A null comparator also fails this test, because instanceof is false for null.
                if(!(comparator instanceof java.util.Comparator))
                    throw new IllegalArgumentException("The second argument to sort(int, Serializable) must implement java.util.Comparator");
                Comparator c = (Comparator)comparator;

                if (comparator == null)
                {
                    String msg = "Attempted to sort result set with NULL comparator!";

                    log(1, "sort - " + msg);

                    throw new IllegalArgumentException(msg);
                }

                // An empty set counts as sorted. Rows added later are then checked against this
                // column and comparator.
                if(_results.size() == 0)
                    _isSorted = true;
                else if (column != _sortColumn
                    || !c.equals(_comparator)
                    || !_isSorted)
                {
                    // Sorting only happens when the column changes, the comparator is not equal,
                    // or the order was broken. Repeating the same sort does nothing.
                    // Collections.sort is stable, so rows with equal keys keep their relative
                    // order.
                    Collections.sort(_results, new ColumnComparator(column, c));
                    _isSorted = true;
                }

                // keep local copies
                _sortColumn = column;
                // Stored even when no sort ran, because addResults and getBucket rely on them. The
                // lexical comparator is one shared instance, so repeated sort(column) calls
                // compare equal above.
                _comparator = c;

            } catch (Throwable t) {
                // The IllegalArgumentException from a bad comparator is also wrapped here.
                throw new VeniceBridgeException(
                    "Unexpected error: " + t.toString(), t);
            }
        }
    }

    /**
     * Validate a range in use for bucketing.
     *
     * @param firstRow the first row of the range
     * @param lastRow  the last row of the range.
     * @throws BucketBoundsException if the bucket bounds asked for are not
     *                               within the range of row numbers for the
     *                               results set.
     */
    private void validateRowNumbers(int firstRow, int lastRow)
        throws BucketBoundsException
    {
        // if either number is out of whack then we die.
        int hi = _results.size() - 1;
        // Example: with 5 rows hi is 4, so (0, 4) passes and (3, 2) and (0, 5) fail. An empty set
        // gives hi = -1, so every range would fail; getBucket answers it with an empty bucket first.
        int lo = 0;

        if (lo <= firstRow && firstRow <= lastRow && lastRow <= hi)
            return;

        String msg = "Bad bucket parameters. Must have " +
                     lo + " <= startingRow <= endingRow <= max. " +
                     "Actual values:  " + lo + " <= " + firstRow + " <= " +
                     lastRow + " <= " + hi;

        log(1, "validateRowNumbers - " + msg);

        throw new BucketBoundsException(msg);
    }

    /**
     * Class that implements comparison functionality for result caching.
     */
    private static class ColumnComparator implements java.util.Comparator
    {
        /**
         * Applies a value comparator to rows by comparing the same column of each row.
         */
        final int _columnNum;
        final Comparator _comparator;

        public ColumnComparator(int column, Comparator comparator)
        {
            _columnNum = column;
            _comparator = comparator;
        }

        public int compare(Object o1, Object o2)
        {
            return _comparator.compare(
                ((ResultRow)o1).getColumnValue(_columnNum),
                ((ResultRow)o2).getColumnValue(_columnNum));
        }
    }

    /**
     * Singleton lexical comparator
     */
    private static class LexicalComparator implements java.util.Comparator, Serializable
    {
        /**
         * One shared instance serves every lexical sort.
         */
        private static LexicalComparator _instance;

        private LexicalComparator()
        {
        }

        public static LexicalComparator getInstance()
        {
            if(_instance==null)
                _instance = new LexicalComparator();
            return _instance;
        }

        public int compare(Object o1, Object o2)
        {
            // Null is treated as the empty string, so nulls sort together with empty values, ahead
            // of any non-empty text.
            String s1 = o1==null ? "" : o1.toString();
            String s2 = o2==null ? "" : o2.toString();
            return s1.compareTo(s2);
        }
    }
}
