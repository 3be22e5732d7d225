package com.tallalin.vbr.client;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The MultiQuery object is used to perform a search that is directed at one or
 * more repositories. The MultiQuery search is similar to a Query search in
 * that a single selection criteria expression, one or more property names
 * (representing DataMap properties), and the name of a DataMap can be
 * specified. When the search is executed, one Query is created per repository
 * using these settings and the whole set is executed through the user's access
 * services. The property names that are specified should be property names
 * that are common to all of the repositories involved in the MultiQuery
 * search.
 */
public class MultiQuery implements IQuery, Serializable
{
    /**
     * Fixed so that serialized MultiQuery instances stay readable by this class; changing it makes
     * previously serialized objects fail to deserialize.
     */
    static final long serialVersionUID = 4147822191528428579L;

    // Contains the extended search expression(s).
    private String          _selectionCriteria  = null;
    private String          _fullTextCriteria   = null;

    /**
     * Optional "order by" clause to apply to this query.
     */
    private String            _orderBy            = null;

    private QueryExpression _queryExpression = null;
    private QueryExpression _fullTextQueryExpression = null;

    /**
     * The maximum number of results to return. A value of 0 means no maximum (all results should be returned).
     */
    private int _maxResults = 0;

    // Contains an ordered list of name Strings (corresponding to DataMap properties).
    private Vector _propertyList = new Vector();
    private Vector _queryList = new Vector();

    /**
     * Boolean flag indicating whether MIME types should be included in the
     * results. See {@link #setIncludeMimeTypes(boolean)}.
     */
    private boolean _includeMimeTypes = false;

    /**
     * Boolean flag indicating whether relevancy scores should be included in
     * the results. See {@link #setIncludeRelevancyScores(boolean)}.
     */
    private boolean _includeRelevancyScores = false;

    /**
     * Boolean flag indicating whether the Query should return the name(s) of
     * matching items. See {@link #setIncludeItemNames(boolean)}.
     */
    private boolean         _includeItemNames   = false;

    /**
     * A Hashtable containing the names of the <i>search classes</i> specified
     * for use in any search that is to execute. The key to the Hashtable is
     * the system ID of a repository. Entries are only made in this Hashtable
     * if a non-null search class name is specified using the
     * {@link #setSearchItemClass(Repository,String)} method.
     */
    private Hashtable       _searchClasses      = null;

    // Search containers, keyed by the repository ID of their handles.
    private Hashtable       _searchContainers   = null;

    /**
     * Transient fields are lost on serialization; after deserialization _user and _repoList are
     * null until refresh(User, Vector) restores them.
     */
    private transient Vector          _commonDataMapNames = null;
    private transient User            _user               = null;

    private transient Vector          _repoList           = new Vector();
    /**
     * Not transient, so the repository IDs survive serialization even though the Repository
     * instances in _repoList do not.
     */
    private Vector          _repoNames          = new Vector();

    private String          _dataMapName        = null;

    private transient String[]        _commonPropertyNames = null;

    /**
     * -1 until an execute method sets it; 0 selects contents and 1 selects work items.
     */
    private int             _queryType = -1;

    /**
     * The ResultSet produced by the most recent query execution.
     */
    private transient ResultSet _resultSet = null;

    /**
     * Creates a MultiQuery that is not associated with a user.
     */
    public MultiQuery()
    {
    }

    /**
     * Constructs a MultiQuery object with a User instance.
     * 
     * @param user A User instance with which to associate this object. The
     *            user's access services are used to execute the query.
     */
    protected MultiQuery(User user)
    {
        // executeItemQuery locks on and calls this user's access services, so a MultiQuery built
        // with the no-argument constructor needs refresh before it can execute.
        _user = user;
    }

    /**
     * Call this method to add a repository to the MultiQuery. The DataMap in
     * use is cleared.
     * 
     * @param repository The repository to add to the MultiQuery.
     * @throws RemoteException A remote exception thrown if the repository is
     *             remote.
     * @throws VeniceBridgeException A Venice-specific exception.
     */
    public void addRepository(Repository repository) throws java.rmi.RemoteException,
            VeniceBridgeException
    {
        // _repoList is null after deserialization until refresh; the system ID is still recorded
        // in _repoNames below.
        if (_repoList != null)
        {
            _repoList.add(repository);
        }

        // There is no duplicate check, so adding the same repository twice gives it two entries in
        // both lists and two child queries.
        _repoNames.add(repository.getSystemID());

        // The DataMap in use may not exist in the new repository, so it is dropped along with the
        // cached common names that depend on the repository set.
        _dataMapName = null;
        _commonPropertyNames = null;
        _commonDataMapNames = null;
    }

    /**
     * Call this method to remove a repository from the MultiQuery.
     * 
     * @param repositoryID The system ID of the repository that is to be removed.
     */
    public void removeRepositoryID(String repositoryID)
    {
        if (repositoryID == null)
        {
            throw new IllegalArgumentException("null repo ID");
        }

        if (_repoList != null)
        {
            for (Iterator iter = _repoList.iterator(); iter.hasNext();)
            {
                Repository repo = (Repository)iter.next();

                // Only the first repository with this system ID is removed.
                if (repo.getSystemID().equals(repositoryID))
                {
                    iter.remove();
                    break;
                }
            }
        }

        // Vector.remove(Object) removes only the first matching ID, in step with the single
        // removal above.
        _repoNames.remove(repositoryID);
        
        // Both caches depend on the repository set, so they are recomputed on next use.
        _commonPropertyNames = null;
        _commonDataMapNames = null;
    }

    /**
     * Call this method to remove a repository from the MultiQuery.
     * 
     * @param repository The repository that is to be removed.
     */
    public void removeRepository(Repository repository)
    {
        if (repository == null)
        {
            throw new IllegalArgumentException("null repository");
        }

        if (_repoList != null)
        {
            _repoList.remove(repository);
        }

        _repoNames.remove(repository.getSystemID());

        _commonPropertyNames = null;
        _commonDataMapNames = null;
    }

    /**
     * Clears the list of repositories associated with this MultiQuery.
     */
    public void clearRepositories()
    {
        if (_repoList != null)
        {
            _repoList.clear();
        }
        
        if (_repoNames != null)
        {
            _repoNames.clear();
        }

        _commonPropertyNames = null;
        _commonDataMapNames = null;
    }

    /**
     * Synonym for {@link #setSearchItemClass(Repository, String)}.
     * 
     * @param repository A Repository instance.
     * @param className The name of the search item class that should be
     *            searched. Specify "null" to clear.
     * @see #clearSearchItemClasses()
     * @see #setSearchContainer(RepoItemHandle)
     */
    public void setSearchContentClass(Repository repository, String className)
    {
        setSearchItemClass(repository, className);
    }

    /**
     * This method allows you to indicate that only objects of the specified
     * search class should be searched in the given repository. To clear the
     * search item class specified, use this method again but specify the
     * "className" parameter as null.
     * 
     * @param repository A Repository instance.
     * @param className The name of the search item class that should be
     *            searched. Specify "null" to clear.
     */
    public void setSearchItemClass(Repository repository, String className)
    {
        // Read outside the lock; a null repository throws NullPointerException before any change
        // is made.
        String systemId = repository.getSystemID();

        // The table is created lazily and cleared to null under this object's lock, the same lock
        // that clearSearchItemClasses and the search container methods use.
        synchronized (this)
        {
            if (className == null)
            {
                if (_searchClasses != null)
                {
                    _searchClasses.remove(systemId);
                }
            }
            else
            {
                if (_searchClasses == null)
                {
                    _searchClasses = new Hashtable();
                }

                _searchClasses.put(systemId, className);
            }
        }
    }

    /**
     * Retrieves the name of the search item class specified by the caller for
     * the specified repository.
     * 
     * @param repositoryID The system ID of the repository for which the name of
     *            the search item class set by the caller is to be retrieved.
     * @return The name of the search item class specified for the repository
     *         whose system ID is given. Null is returned if no search item
     *         class name is specified for the repository whose ID is given.
     * @see #setSearchItemClass(Repository, String)
     */
    public String getSearchItemClassName(String repositoryID)
    {
        if (_searchClasses == null)
        {
            return null;
        }

        return (String)_searchClasses.get(repositoryID);
    }

    /**
     * Clears any search item classes that have been set for use for any search
     * performed by this query object.
     * 
     * @see #setSearchItemClass(Repository, String)
     */
    public void clearSearchItemClasses()
    {
        synchronized (this)
        {
            _searchClasses = null;
        }
    }

    /**
     * Retrieves the names of DataMaps common to the repositories associated
     * with this MultiQuery.
     * 
     * @return A Vector of DataMap names. If no repositories are set to
     *         participate in this query, this method returns an empty Vector.
     * @throws RemoteException If the repositories involved are on different
     *             servers a RemoteException may be thrown.
     * @throws NotLoggedOnException Only connected users of the Repositories
     *             involved can call this method against those Repositories.
     */
    public Vector getCommonDataMapNamesVector() throws java.rmi.RemoteException,
            NotLoggedOnException
    {
        // The result is cached until a repository is added, removed or cleared.
        if (_commonDataMapNames == null)
        {
            if (_repoList == null || _repoList.size() == 0)
            {
                // The empty Vector is not cached, so each call with no repositories returns a new
                // instance.
                return new Vector();
            }
            else
            {
                for (Iterator iter = _repoList.iterator(); iter.hasNext();)
                {
                    Repository repo = (Repository)iter.next();
                    Vector dataMaps = repo.getDataMapList();

                    // The first repository seeds the list and each later one intersects it. For
                    // example, maps {A,B,C}, {B,C,D} and {C} leave {C}. The order follows the
                    // first repository's list.
                    if (_commonDataMapNames == null)
                    {
                        _commonDataMapNames = new Vector();
                        _commonDataMapNames.addAll(dataMaps);
                    }
                    else
                    {
                        _commonDataMapNames.retainAll(dataMaps);
                        if (_commonDataMapNames.size() == 0)
                        {
                            // Once the intersection is empty, no further repositories are queried.
                            break; // No more to retain, won't change below.
                        }
                    }
                }
            }
        }

        // This is the cached Vector itself, not a copy; changing it changes what later calls
        // return.
        return _commonDataMapNames;
    }

    /**
     * Retrieves the names of DataMaps common to the repositories associated
     * with this MultiQuery.
     * 
     * @return A String array of DataMap names. If no repositories are set to
     *         participate in this query, this method returns a zero length
     *         array.
     * @throws RemoteException If the repositories involved are on different
     *             servers a RemoteException may be thrown.
     * @throws NotLoggedOnException Only connected users of the Repositories
     *             involved can call this method against those Repositories.
     */
    public String[] getCommonDataMapNames() throws java.rmi.RemoteException,
            NotLoggedOnException
    {
        Vector coll = getCommonDataMapNamesVector();
        String[] names = new String[coll.size()];
        // The array is a copy, so callers may modify it without touching the cache.
        coll.copyInto(names);
        return names;
    }

    /**
     * Specifies the name of the DataMap that is to be used by the queries
     * created for each repository. If a null value is passed in, then no
     * DataMap is in use by this query. If repositories are already set, the
     * DataMap must be common to all of them.
     * 
     * @param dataMapName The name of the DataMap that contains the property
     *            names that are specified.
     * @throws InvalidDataMapException If the indicated DataMap is not common to
     *             all of the repositories participating in the query.
     * @throws NotLoggedOnException Only connected users of the Repositories
     *             involved can call this method against those Repositories.
     * @see #getCommonPropertyNames()
     * @see #getCommonPropertyNames(String, Repository[])
     * @see #getCommonDataMapNames()
     */
    public void setDataMapInUseName(String dataMapName) throws InvalidDataMapException,
            RemoteException, NotLoggedOnException
    {
        if (dataMapName == null)
        {
            // Null always succeeds and means no DataMap is in use.
            _dataMapName = null;
        }
        else if (_repoList != null && _repoList.size() > 0)
        {
            // The name is validated only against repositories already present.
            if (!getCommonDataMapNamesVector().contains(dataMapName))
            {
                throw new InvalidDataMapException("A DataMap named " + dataMapName
                        + " is not common to the repositories participating in this MultiQuery");
            }
            _dataMapName = dataMapName;
        }
        else // Repositories set later, but assume common.
        {
            _dataMapName = dataMapName;
        }
        // Common property names derive from the DataMap in use, so the cache is dropped whenever
        // the name changes.
        _commonPropertyNames = null;
    }

    public String getDataMapInUseName()
    {
        return _dataMapName;
    }

    /**
     * Retrieves the names of the properties of the DataMap in use that are
     * present in all the repositories involved in the current MultiQuery.
     * 
     * @return A String array containing the common property names, or a zero
     *         length array if no DataMap is in use or no repositories are set.
     * @throws RemoteException If the repositories involved are on different
     *             servers a RemoteException may be thrown.
     * @throws NotLoggedOnException Only connected users of the Repositories
     *             involved can call this method against those Repositories.
     * @see #getCommonPropertyNames(String, Repository[])
     */
    public String[] getCommonPropertyNames() throws RemoteException, NotLoggedOnException
    {
        // The zero-length array is returned without caching, so it is a new instance each time.
        if (_dataMapName == null || _repoList == null || _repoList.size() == 0)
        {
            return new String[0];
        }

        // Cleared by setDataMapInUseName and by every change to the repository set.
        if (_commonPropertyNames == null)
        {
            Repository[] repos = new Repository[_repoList.size()];
            _repoList.copyInto(repos);

            _commonPropertyNames = getCommonPropertyNames(_dataMapName, repos);
        }

        // The cached array itself is returned; modifying it changes what later calls return.
        return _commonPropertyNames;
    }

    /**
     * Retrieves the names of the properties of the named DataMap that are
     * present in all of the given repositories.
     * <p>
     * A RuntimeException is thrown if the specified DataMap name is
     * unrecognized by one of the repositories.
     * 
     * @param dataMapName Name of a DataMap that is represented on the given
     *            repositories.
     * @param repositories The repositories to examine.
     * @return A String array containing the common property names, or a zero
     *         length array if the name is null or no repositories are given.
     * @throws RemoteException If the repositories involved are on different
     *             servers a RemoteException may be thrown.
     * @throws NotLoggedOnException Only connected users of the Repositories
     *             involved can call this method against those Repositories.
     */
    public static String[] getCommonPropertyNames(String dataMapName, Repository[] repositories)
            throws RemoteException, NotLoggedOnException
    {
        if (dataMapName == null || repositories == null || repositories.length == 0)
        {
            return new String[0];
        }

        // It is always non-null after the loop, because the length check above guarantees that the
        // first iteration either assigns it or throws.
        ArrayList commonList = null;
        try
        {
            for (int i = 0; i < repositories.length; i++)
            {
                Repository repo = repositories[i];

                DataMap dataMap = repo.getDataMapByName(dataMapName);

                ArrayList list = new ArrayList();
                int count = dataMap.getDataMapElementCount();
                for (int j = 0; j < count; j++)
                {
                    // Names are collected in element order, so the result keeps the order of the
                    // first repository's DataMap.
                    list.add(dataMap.getDataMapElement(j).getName());
                }

                if (commonList == null)
                {
                    commonList = list; // Start it.
                }
                else
                {
                    // retainAll keeps the first list's duplicates. For example, [a,b,a]
                    // intersected with [a] gives [a,a].
                    commonList.retainAll(list);

                    // Can't add any more, all are gone now.
                    if (commonList.size() == 0)
                    {
                        break;
                    }
                }
            }
        }
        catch (InvalidDataMapException idme)
        {
            // The signature does not declare InvalidDataMapException, so a repository lacking the
            // DataMap surfaces as an unchecked exception.
            throw new VeniceBridgeRuntimeException(
                    "Internal error in MultiQuery.getCommonPropertyNames(): " + idme, idme);
        }

        String[] array = new String[commonList.size()];
        commonList.toArray(array);
        return array;
    }

    /**
     * Add the name of a property that should be returned for each matching
     * document that is returned.
     * 
     * @param propertyName New property name to add to the query. Must not be
     *            null or blank.
     */
    public void addSelectionProperty(String propertyName)
    {
        // Blank names are rejected, but accepted names are stored untrimmed. Duplicates are
        // allowed and are passed to every child query.
        if (propertyName == null || propertyName.trim().length() == 0)
        {
            throw new IllegalArgumentException("Invalid property name specified: " + propertyName);
        }

        _propertyList.addElement(propertyName);
    }

    /**
     * Method to add multiple selection properties separated by spaces or commas
     * in a single string. Example: "property1 property2".
     * 
     * @param list The String list of properties according to the format stated
     *            in the description.
     */
    public void addSelectionProperties(String list)
    {
        if (list != null)
        {
            // Spaces and commas are both delimiters. Runs of them yield no empty tokens, so "a,
            // b,,c" gives a, b and c.
            StringTokenizer tokens = new StringTokenizer(list, " ,");
            while (tokens.hasMoreTokens())
            {
                String token = tokens.nextToken();
                // Other whitespace, such as tabs, is not a delimiter; trimming removes it, and a
                // token of only such characters is skipped.
                token = token.trim();

                if (token.length() > 0)
                {
                    addSelectionProperty(token);
                }
            }
        }
    }

    /**
     * Generates a String array of the current selection properties for the
     * query. Note that this is not necessarily the same as those properties
     * that are returned in the result set after the query is executed.
     * 
     * @return A String array with the names of each selection property
     *         currently set for the query, or null if none are set.
     * @see #getResultColumnNames()
     */
    public String[] getSelectionProperties()
    {
        // Returns null, not an empty array, when no properties are set; getResultColumnNames
        // returns an empty array in that case.
        if (_propertyList.size() == 0)
        {
            return null;
        }

        return getResultColumnNames();
    }

    /**
     * Replaces the current selection properties for the query with the names
     * given.
     * 
     * @param properties String array containing the names of properties that
     *            are to be set for this query. Ignored if null.
     * @see #getResultColumnNames()
     */
    public void setSelectionProperties(String[] properties)
    {
        if (properties != null)
        {
            // The list is replaced before the entries are validated, so an invalid entry throws
            // with only the names before it kept.
            _propertyList = new Vector();

            for (int i = 0; i < properties.length; i++)
            {
                addSelectionProperty(properties[i]);
            }
        }
    }

    /**
     * Returns an array of the selection property names in the order in which
     * they were added.
     * 
     * @return String array of selection property names.
     * @see #setSelectionProperties(String[])
     */
    public String[] getResultColumnNames()
    {
        String[] result = new String[_propertyList.size()];
        // A copy in insertion order; changing the array does not affect the query.
        _propertyList.copyInto(result);
        return result;
    }

    /**
     * Clears the list of selection properties from the query.
     */
    public void clearSelectionProperties()
    {
        _propertyList = new Vector();
    }

    /**
     * Adds the common property names of the DataMap in use as selection
     * properties.
     * 
     * @throws RemoteException If the repositories involved are on different
     *             servers a RemoteException may be thrown.
     * @throws NotLoggedOnException Only connected users of the Repositories
     *             involved can call this method against those Repositories.
     * @see #getCommonPropertyNames()
     * @see #getCommonPropertyNames(String, Repository[])
     */
    public void addDefaultSelectionProperties() throws RemoteException, NotLoggedOnException
    {
        String[] names = getCommonPropertyNames();
        // Names already present are added again; nothing removes duplicates.
        if (names != null)
        {
            for (int i = 0; i < names.length; i++)
            {
                addSelectionProperty(names[i]);
            }
        }
    }

    /**
     * Allows you to specify the selection criteria that is to be used to search
     * document properties. The expression is validated before it is stored.
     * 
     * @param searchExpr A string containing the specific of what you are
     *            looking for.
     * @throws QueryExpressionException If the expression is invalid. The
     *             exception carries the error message from
     *             {@link QueryExpression#getErrorMsg()}.
     */
    public void setSelectionCriteria(String searchExpr) throws QueryExpressionException
    {
        QueryExpression expr;

        if (searchExpr != null)
        {
            // The expression is parsed and checked before anything is stored, so an invalid
            // expression throws and leaves the previous criteria in place.
            expr = new QueryExpression(searchExpr);

            if (!expr.isValidExpression())
            {
                throw new QueryExpressionException(expr.getErrorMsg());
            }
            else
            {
                _queryExpression = expr;
            }
        }
        else
        {
            _queryExpression = null;
        }

        _selectionCriteria = searchExpr;
    }

    /**
     * Method to clear any selection criteria currently in effect for the query.
     */
    public void clearSelectionCriteria()
    {
        _selectionCriteria = null;
        _queryExpression = null;
    }

    /**
     * Allows you to specify a full text search criteria. The expression is
     * validated before it is stored.
     * <p>
     * By default, no full-text criteria is used.
     * 
     * @param searchExpr A string containing the specific of what you are
     *            looking for.
     * @throws QueryExpressionException If the expression is invalid. The
     *             exception carries the error message from
     *             {@link QueryExpression#getErrorMsg()}.
     */
    public void setFullTextCriteria(String searchExpr) throws QueryExpressionException
    {
        QueryExpression expr;

        if (searchExpr != null)
        {
            // Same validation as the selection criteria; an invalid expression throws before any
            // field changes.
            expr = new QueryExpression(searchExpr);

            if (!expr.isValidExpression())
            {
                throw new QueryExpressionException(expr.getErrorMsg());
            }
            else
            {
                _fullTextQueryExpression = expr;
            }
        }
        else
        {
            _fullTextQueryExpression = null;
        }

        _fullTextCriteria = searchExpr;
    }

    /**
     * Method to clear any full-text criteria currently in effect for the query.
     */
    public void clearFullTextCriteria()
    {
        _fullTextCriteria = null;
        _fullTextQueryExpression = null;
    }

    /**
     * Allows you to specify the maximum number of results to return. Default
     * is 0 (get all results that are found).
     * 
     * @param maxResults The maximum number of records that can be returned.
     *            Must not be negative.
     */
    public void setMaxResults(int maxResults)
    {
        // 0 is allowed and means no limit; only negative values are rejected.
        if (maxResults < 0)
        {
            throw new IllegalArgumentException(
                    "MaxResults cannot be set to a negative value.");
        }

        _maxResults = maxResults;
    }

    /**
     * Sets an "order by" clause that will be passed on to each repository's
     * query. For example, an orderBy clause could be
     * "Name desc, Type asc, Acquired desc".
     * 
     * @param orderBy The "order by" clause to apply to this query. Use a null
     *            value to clear an existing orderBy clause.
     */
    public void setOrderBy(String orderBy)
    {
        _orderBy = orderBy;
    }

    /** Returns the "order by" clause used by this query, if any. */
    public String getOrderBy()
    {
        return _orderBy;
    }

    /**
     * Returns the number of properties specified.
     * 
     * @return Number of properties specified for this query.
     */
    public int getSelectionPropertyCount()
    {
        return _propertyList.size();
    }

    /**
     * Retrieves a specific selection property that has been added to the query.
     * 
     * @param n Number of the property in the internal list. This value must be
     *            from 0 to getSelectionPropertyCount()-1.
     * @return Property name requested.
     * @throws IndexOutOfBoundsException If the value of n is invalid.
     */
    public String getSelectionProperty(int n) throws IndexOutOfBoundsException
    {
        // Valid indexes run from 0 to size - 1. An empty list rejects every index.
        if (n < 0 || n > getSelectionPropertyCount() - 1)
        {
            throw new IndexOutOfBoundsException(new Integer(n).toString());
        }

        return (String)_propertyList.elementAt(n);
    }

    /**
     * Returns the currently in-place selection criteria.
     * 
     * @return Null if no selection criteria is in place, otherwise the
     *         criteria String.
     * @see #setSelectionCriteria(String)
     */
    public String getSelectionCriteria()
    {
        return _selectionCriteria;
    }

    /**
     * Returns the current full text search criteria.
     * 
     * @return The query's full text search criteria, or null if none is set.
     * @see #setFullTextCriteria(String)
     */
    public String getFullTextCriteria()
    {
        return _fullTextCriteria;
    }

    public QueryExpression getQueryExpression()
    {
        return _queryExpression;
    }

    public void setFullTextQueryExpression(QueryExpression expr)
    {
        _fullTextQueryExpression = expr;
    }

    public QueryExpression getFullTextQueryExpression()
    {
        return _fullTextQueryExpression;
    }

    /** Returns the maximum number of results to return for this query. */
    public int getMaxResults()
    {
        return _maxResults;
    }

    /**
     * Returns the number of queries currently contained within this MultiQuery
     * object. The queries are created, one per repository, when the MultiQuery
     * is executed.
     * 
     * @return The number of child queries.
     * @see #getQuery(int)
     */
    public int getQueryCount()
    {
        return _queryList.size();
    }

    /**
     * Returns an indicated child Query object (one per repository set to
     * participate in this MultiQuery).
     * 
     * @param n A 0-based index to the n-th Query object for this MultiQuery.
     * @throws IndexOutOfBoundsException If the indicated Query object is not
     *             valid.
     * @see #getQueryCount()
     */
    public Query getQuery(int n) throws IndexOutOfBoundsException
    {
        if (n < 0 || n > getQueryCount() - 1)
        {
            throw new IndexOutOfBoundsException(new Integer(n).toString());
        }

        return (Query)_queryList.elementAt(n);
    }

    /**
     * Returns an array of the child Query objects, one per repository set to
     * participate in this MultiQuery.
     * 
     * @return A new array containing references to all of the Query objects for
     *         this MultiQuery. The array itself is new but the Query objects are
     *         pre-existing instances.
     */
    public Query[] getQueryList()
    {
        if (_queryList != null)
        {
            Query[] list = new Query[_queryList.size()];
            _queryList.copyInto(list);
            return list;
        }

        return null;
    }

    /**
     * Replaces the internal list of child Query objects within this
     * MultiQuery.
     * 
     * @param queries An array of Query objects. Ignored if null.
     * @see #getQueryList()
     */
    public void setQueryList(Query[] queries)
    {
        if (queries != null)
        {
            _queryList = new Vector();

            for (int i = 0; i < queries.length; i++)
            {
                _queryList.addElement(queries[i]);
            }
        }
    }

    /**
     * Returns the number of exceptions encountered while obtaining the search
     * results, or 0 if no result set is present.
     */
    public int getExceptionCount() throws java.rmi.RemoteException
    {
        // The count comes from the most recent execution; 0 before any execution or after a new
        // execution has started.
        return _resultSet == null ? 0 : _resultSet.getExceptions().length;
    }

    /**
     * If an exception count is non-zero, returns a particular exception.
     * 
     * @param n The number of the exception. Valid values are 0 to
     *            getExceptionCount() -1.
     * @throws IndexOutOfBoundsException If the value of "n" is invalid or no
     *             result set is present.
     */
    public MultiQueryException getException(int n) throws java.rmi.RemoteException,
            IndexOutOfBoundsException
    {
        if (_resultSet == null)
        {
            throw new IndexOutOfBoundsException("No result set");
        }

        // An out-of-range n throws ArrayIndexOutOfBoundsException, which is an
        // IndexOutOfBoundsException.
        return (MultiQueryException)_resultSet.getExceptions()[n];
    }

    /**
     * Performs a content query.
     * 
     * @return The resulting ResultSet associated with this query.
     * @throws RemoteException If the repositories involved are on different
     *             servers a RemoteException may be thrown.
     * @throws VeniceBridgeException A Venice-specific exception.
     * @see #executeContentQuery()
     */
    public ResultSet execute() throws java.rmi.RemoteException, InvalidQueryException,
            VeniceBridgeException
    {
        return executeContentQuery();
    }

    /**
     * Executes the query against content (query type 0).
     * 
     * @return The resulting ResultSet associated with this query.
     * @throws RemoteException If the repositories involved are on different
     *             servers a RemoteException may be thrown.
     * @throws VeniceBridgeException A Venice-specific exception.
     */
    public ResultSet executeContentQuery() throws java.rmi.RemoteException,
            InvalidQueryException, VeniceBridgeException
    {
        return executeItemQuery(0);
    }

    /**
     * Executes the query against work items (query type 1).
     * 
     * @return The resulting ResultSet associated with this query.
     * @throws RemoteException If the repositories involved are on different
     *             servers a RemoteException may be thrown.
     * @throws VeniceBridgeException A Venice-specific exception.
     */
    public ResultSet executeWorkQuery() throws java.rmi.RemoteException, InvalidQueryException,
            VeniceBridgeException
    {
        return executeItemQuery(1);
    }

    public ResultSet executeItemQuery(int queryType) throws java.rmi.RemoteException,
            InvalidQueryException, VeniceBridgeException
    {
        // Earlier results and child queries are discarded first, so if building the queries
        // throws, no stale result set or queries remain.
        _resultSet = null;
        _queryList.removeAllElements();
        setQueryType(queryType);
        
        // Requires _repoList, so a deserialized instance must be refreshed first. Child queries
        // are built in _repoList order, one per entry.
        for (Enumeration e = _repoList.elements(); e.hasMoreElements();)
        {
            Repository repo = (Repository)e.nextElement();

            Query query = repo.createQuery();
            query.setQueryType(queryType);

            if (_dataMapName != null)
            {
                // The DataMap is looked up by name separately in each repository.
                query.setDataMapInUse(query.getRepository().getDataMapByName(_dataMapName));
            }
            query.setMaxResults(_maxResults);
            query.setSelectionCriteria(_selectionCriteria);
            query.setFullTextCriteria(_fullTextCriteria);
            query.setIncludeMimeTypes(_includeMimeTypes);
            query.setIncludeRelevancyScores(_includeRelevancyScores);
            query.setIncludeItemNames(_includeItemNames);
            // Left at the child query's default when no clause is set.
            if (_orderBy != null)
            {
                query.setOrderBy(_orderBy);
            }

            // Add selection properties.
            for (Enumeration en = _propertyList.elements(); en.hasMoreElements();)
            {
                query.addSelectionProperty((String)en.nextElement());
            }

            if (_searchClasses != null)
            {
                // Search classes are keyed by repository system ID, as set through
                // setSearchItemClass.
                String className = (String)_searchClasses.get(repo.getSystemID());

                if (className != null)
                {
                    query.setSearchItemClass(className);
                }
            }

            if (_searchContainers != null)
            {
                // Containers are stored under the handle's repository ID but looked up here by
                // system ID, so a container applies only where the two match.
                RepoItemHandle handle = (RepoItemHandle)_searchContainers.get(repo.getSystemID());

                if (handle != null)
                {
                    query.setSearchContainer(handle);
                }
            }

            // Register each per-repository query into the MultiQuery object.
            _queryList.addElement(query);
        }

        // Executions that share one access services instance run one at a time; _user must be set,
        // or this throws NullPointerException.
        synchronized (_user.getAccessServices())
        {
            // The result set is kept so that getExceptionCount and getException can report on this
            // execution.
            _resultSet = _user.getAccessServices().executeMultiQuery(this);
        }

        return _resultSet;
    }

    public boolean getIncludeMimeTypes()
    {
        return _includeMimeTypes;
    }

    /**
     * Sets whether the query should include the MIME types of content in the
     * result set. By default MIME types are not included.
     */
    public void setIncludeMimeTypes(boolean include)
    {
        _includeMimeTypes = include;
    }

    /** Returns whether relevancy scores should be included with results. */
    public boolean getIncludeRelevancyScores()
    {
        return _includeRelevancyScores;
    }

    /**
     * Sets whether the query should include relevancy scores in the result set.
     * Relevancy scores are numeric values that indicate how relevant each
     * result is to the search criteria.
     * 
     * @param include Whether to include relevancy scores.
     */
    public void setIncludeRelevancyScores(boolean include)
    {
        _includeRelevancyScores = include;
    }

    /** Gets whether the names of matching items should be returned. */
    public boolean getIncludeItemNames()
    {
        return _includeItemNames;
    }

    /**
     * Sets whether the query should include the names of matching items in the
     * result set.
     */
    public void setIncludeItemNames(boolean include)
    {
        _includeItemNames = include;
    }

    /** Synonym for {@link #getIncludeItemNames()}. */
    public boolean getIncludeContentNames()
    {
        return _includeItemNames;
    }

    /** Synonym for {@link #setIncludeItemNames(boolean)}. */
    public void setIncludeContentNames(boolean include)
    {
        _includeItemNames = include;
    }

    /**
     * Restores the transient user and repository list of this query object.
     */
    public void refresh(User user, Vector repoList)
    {
        // Restores the transient fields after deserialization. _repoNames is left unchanged:
        // index-based ID lookups use it, while execution and the lookups by ID use the given list.
        _user = user;
        _repoList = repoList;
    }

    /**
     * Returns the system ID of a repository participating in this MultiQuery.
     * 
     * @param n A 0-based index into the repositories engaged by this MultiQuery.
     * @return The system ID of the repository.
     * @throws IndexOutOfBoundsException If n is an invalid index.
     * @see Repository#getSystemID()
     * @see Repository#getPersistentID()
     */
    public String getRepositoryID(int n) throws IndexOutOfBoundsException
    {
        // Reads _repoNames, so it works on a deserialized instance before refresh.
        if (n < 0 || n >= _repoNames.size())
        {
            throw new IndexOutOfBoundsException();
        }

        return (String)_repoNames.get(n);
    }

    /**
     * Obtain the number of repositories that will be searched during the
     * processing of this MultiQuery.
     * 
     * @return The number of repositories to search.
     */
    public int getRepositoryIDCount()
    {
        return _repoNames.size();
    }

    /**
     * Provides access to a Repository instance set to participate in the
     * query. To obtain a repository by specifying its system ID, use
     * {@link #getRepositoryBySystemID(String)}.
     * 
     * @param persistentID The persistent ID of the repository that is to be
     *            obtained.
     * @return null if no repository matching the ID is set to participate.
     * @see #getRepositoryBySystemID(String)
     */
    public Repository getRepositoryByPersistentID(String persistentID)
    {
        if (persistentID == null || persistentID.length() == 0)
        {
            throw new IllegalArgumentException("Invalid repository ID");
        }

        // Walks _repoList, which is null on a deserialized instance until refresh is called.
        for (int i = 0; i < _repoList.size(); i++)
        {
            Repository intRepo = (Repository)_repoList.get(i);
            // Returns the first repository with a matching persistent ID.
            if (intRepo.getPersistentID().equals(persistentID))
            {
                return intRepo;
            }
        }

        return null;
    }

    /**
     * Obtain a Repository instance representing a repository among those to be
     * included in this query. This method returns only Repository instances that
     * are currently set to participate in the query.
     * <p>
     * The search complexity associated with this method is O(N) where "N" is
     * the number of repositories.
     * 
     * @param systemID The system ID of the repository that is to be obtained
     *            (use {@link Repository#getSystemID()} to get the systemID of a
     *            Repository instance).
     * @return null if no repository matching the ID is set to participate.
     */
    public Repository getRepositoryBySystemID(String systemID)
    {
        if (systemID == null || systemID.length() == 0)
        {
            throw new IllegalArgumentException("Invalid repository ID");
        }

        for (int i = 0; i < _repoList.size(); i++)
        {
            Repository intRepo = (Repository)_repoList.get(i);
            if (intRepo.getSystemID().equals(systemID))
            {
                return intRepo;
            }
        }

        return null;
    }

    /**
     * Obtains the current query type value for this query.
     * 
     * @return Query type as described by
     *         {@link Query#setQueryType(int)}.
     * @see Query#setQueryType(int)
     */
    public int getQueryType()
    {
        return _queryType;
    }

    /**
     * Sets the query type value for this query. The query type indicates the
     * type of objects being searched: 0 is used for contents, 1 is used for
     * work items.
     * 
     * @see Query#setQueryType(int)
     */
    public void setQueryType(int queryType)
    {
        // Not validated; the same value is passed to every child query on execution.
        _queryType = queryType;
    }

    /** Creates a textual description of the current MultiQuery object. */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("MultiQuery").append('(');
        sb.append("repositories: ");
        // Uses the IDs from _repoNames, so this works even when _repoList is null.
        int numRepos = getRepositoryIDCount();
        for (int i = 0; i < numRepos; i++)
        {
            if (i > 0) sb.append(',');
            sb.append(getRepositoryID(i));
        }
        sb.append(" selection criteria: '").append(_selectionCriteria);
        sb.append("' full-text criteria: '").append(_fullTextCriteria);
        sb.append("' selection properties: ");
        if (_propertyList != null)
        {
            int len = _propertyList.size();
            for (int i = 0; i < len; i++)
            {
                if (i > 0) sb.append(',');
                sb.append(_propertyList.elementAt(i));
            }
        }
        sb.append(')');
        return sb.toString();
    }

    /**
     * This method sets the search container that contains the items that are to
     * be searched. The container is registered under the repository ID of the
     * given handle, replacing any container previously set for that repository.
     * 
     * @param container A handle corresponding to the container to be searched.
     * @see #setSearchItemClass(Repository, String)
     * @see #clearSearchContainers()
     */
    public void setSearchContainer(RepoItemHandle container)
    {
        synchronized (this)
        {
            if (_searchContainers == null)
            {
                _searchContainers = new Hashtable();
            }

            // One container per repository ID; a later call for the same repository replaces the
            // earlier one. A null container throws NullPointerException.
            _searchContainers.put(container.getRepositoryID(), container);
        }
    }
    
    /**
     * Clears the set of search containers currently in effect.
     * 
     * @see #setSearchContainer(RepoItemHandle)
     */
    public void clearSearchContainers()
    {
        synchronized (this)
        {
            _searchContainers = null;
        }
    }
    
    /**
     * Retrieves a handle identifying a container to be searched. The container
     * identified corresponds to the repository whose system ID is given via the
     * "repositoryID" parameter.
     * 
     * @param repositoryID The system ID of the repository.
     * @return Null if no search container is specified for the indicated repository.
     * @see #setSearchContainer(RepoItemHandle)
     */
    public RepoItemHandle getSearchContainer(String repositoryID)
    {
        if (_searchContainers == null) return null;
        
        return (RepoItemHandle)_searchContainers.get(repositoryID);
    }

    /**
     * This method serializes the MultiQuery object (using a QuerySerializer
     * instance) as a Document object instance.
     * 
     * @return A Document object instance.
     * @see #toXML()
     */
    public Document toDOM() throws XMLOutputException
    {
        // Each call builds a new serializer over this object's current state.
        return (new QuerySerializer(this)).toDOM();
    }

    /**
     * This method serializes the MultiQuery object (using a QuerySerializer
     * instance) under the given parent node.
     * 
     * @param optionalParent An optional parent node to which the returned
     *            Node object is to be attached.
     * @return The resulting Node.
     * @see #toXML()
     */
    public Node toDOM(Node optionalParent) throws XMLOutputException
    {
        QuerySerializer qs = new QuerySerializer(this);
        return qs.toDOM(optionalParent);
    }

    /**
     * This method serializes the MultiQuery object as an XML-formatted String
     * instance.
     * 
     * @return An XML String instance representing this object.
     * @see #toDOM(Node)
     */
    public String toXML() throws XMLOutputException
    {
        return (new QuerySerializer(this)).toXML();
    }
}
