package com.tallalin.vbr.client;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 *	This class represents a Query on a specific repository.
 *	It holds selection criteria and can be further refined
 *	using a full-text expression.
 */
@SuppressWarnings({"rawtypes", "serial", "unchecked"})
public class Query implements IQuery, Serializable
{
	// Changing this value makes previously serialized Query instances fail to deserialize.
	static final long serialVersionUID = 6282895336790690562L;

	private String _fullTextCriteria = null; // text criteria
	private String _logonID = null;
	private String _orderBy = null; // Property to be used for ordering, can be null
	private RepoItemHandle _searchContainer = null;
	private String _searchItemClass = null; // this is Content Class, Work Class, ...
	private String _selectionCriteria = null; // a string representation of the selection criteria
	private QueryExpression _queryExpression = null; // the search string expression
	private QueryExpression _fullTextQueryExpression = null; // the search string expression
	private int _maxResults = 0; // this represents the maximum number of results to return
	private boolean _includeMimeTypes = false; // When true, the MIME types of the fetched items are returned in the ResultSet.
	private boolean _includeRelevancyScores = false; // When true, the relevancy scores of the fetched items are returned in the ResultSet
	private boolean _includeItemNames = false; // When true, the content names are returned in the ResultSet.
	// This list and _originalPropertyList run in parallel. Index i in each refers to the same
	// requested property, one mapped and one as written.
	private Vector _propertyList = new Vector();	// the selection property names, mapped through the data map in use
	// The unmapped names are kept so the selections can be mapped again from scratch whenever the
	// data map changes.
	private Vector _originalPropertyList = new Vector(); // the selection property names as they were specified
	private DataMap _dataMap = null;
	private String _dataMapName = null;

	// Not serialized. After deserialization it stays null until refresh or setRepository runs.
	// _repositoryName and _dataMapName survive so it can be restored.
	private transient Repository _repository = null; // the Repository this Query is against
	private String _repositoryName = null;
	// -1 until executeItemQuery records the type it ran with.
	private int _queryType = -1;


	public static final char[] RESERVED_CHARS = { '\\', '*', '?', '\'' };
	// Built once at class load and used by escape and escapeChars.
	private static final String RESERVED_CHARS_STRING = String.valueOf( RESERVED_CHARS );

	/**
	 *	Construct a Query.
	 */
	public Query()
	{
	}

	/**
	 *	Construct the Query, associating it to the Repository passed in.
	 *
	 *	@param	repository The Repository the Query is against.
	 */
	Query( Repository repository )
	{
		_repository = repository;

		// A Query built through this constructor always has a repository, a repository name and a
		// logon ID.
		if( repository == null )
			throw new VeniceBridgeRuntimeException( "Attempt to create a Query with a " +
												    "null Repository" );

		_repositoryName = repository.getSystemID();
		_logonID = _repository.getLogonID();
	}

	/**
	 *	Adds a property to the list of those to be retrieved on the Items that
	 *	satisfy the restrictions of this Query.
	 *
	 *	@param property The property name to retrieve for each of the result Items.
	 */
	public void addSelectionProperty( String property )
	{
		// Null and all-whitespace names are rejected. Accepted names are stored without trimming.
		if( property == null || property.trim().length() == 0 )
		{
			throw new IllegalArgumentException( "Invalid property name specified: " + property );
		}

		// Both lists grow together on every add, which keeps their indexes aligned.
		_originalPropertyList.addElement( property );

		// Add the mapped version - however, if no data map is in use, it simply returns the unmapped name
		_propertyList.addElement( getMappedName( property ) );
	}

	/**
	 *	Adds a property to the list of those to be retrieved on the Items that
	 *	satisfy the restrictions of this Query.
	 *
	 *	@param properties The property name(s) to retrieve for each of the result Items.  Can be comma-delimited
	 */
	public void addSelectionProperties( String properties )
	{
		if( properties != null )
		{
			// Tokens are trimmed and empty ones are skipped, so "a, ,b" adds a and b.
			StringTokenizer st = new StringTokenizer( properties, "," );

			while( st.hasMoreTokens() )
			{
				String prop = st.nextToken().trim();
				if( prop.length() > 0 )
				{
					addSelectionProperty( prop );
				}
			}
		}
	}

	/**
	 *	Returns the list of Strings containing the property names that will
	 *	be retrieved for each of the Items satisfying the restrictions set for
	 *	this Query.  Returns null if no selection properties are set.
	 *
	 *	@return The String array of property names.
	 */
	public String[] getSelectionProperties()
	{
		// Returns null rather than an empty array when nothing is selected.
		if( _propertyList.size() > 0 )
		{
			String[] sArray = new String[ _propertyList.size() ];

			_propertyList.copyInto( sArray );

			return sArray;
		}

		return null;
	}

	/**
	 *	Sets the list of property names that will
	 *	be retrieved for each of the Items satisfying the restrictions set for
	 *	this Query.
	 *
	 * 	@param properties The String array of selection property names.
	 */
	public void setSelectionProperties( String[] properties )
	{
		// Both lists start over, and null leaves no selections. An invalid element throws after
		// the earlier elements have already been added.
		_propertyList = new Vector();
		_originalPropertyList = new Vector();

		if( properties != null )
		{
			for( int i=0; i < properties.length; ++i )
			{
				addSelectionProperty( properties[ i ] );
			}
		}
	}

	/**
	 *	Clears the list of selection properties.
	 */
	public void clearSelectionProperties()
	{
		_propertyList = new Vector();
		_originalPropertyList = new Vector();
	}

	/**
	 *	This method executes the current query as a content query - this performs the search and
	 *	returns the resulting Items.
	 *
	 *	@return 	The ResultSet of Items that satisfy the Query.
	 *	@exception 	InvalidQueryException If an invalid query is attempted.
	 *
	 */
	public ResultSet execute() throws RemoteException, InvalidQueryException, VeniceBridgeException
	{
        return executeContentQuery();
	}

    public ResultSet executeContentQuery() throws RemoteException, InvalidQueryException, VeniceBridgeException
    {
        // Query type 0 is recorded for content queries.
        return executeItemQuery( 0 );
    }

    public ResultSet executeWorkQuery() throws RemoteException, InvalidQueryException, VeniceBridgeException
    {
        // Query type 1 is recorded for work queries.
        return executeItemQuery( 1 );
    }

    // The order-by check comes before setQueryType, so a rejected query keeps its previous type.
    // Execution synchronizes on the access services for this logon, so concurrent queries on one
    // logon run one at a time.
    public ResultSet executeItemQuery( int queryType ) throws RemoteException, InvalidQueryException, VeniceBridgeException
    {
        // in the case that an order by is specified, verify that it is selected
		if( _orderBy != null && getOrderByColumn() == -1 )
		{
			throw new InvalidQueryException( "The specified order-by property, " + _orderBy +
											 " is not one of the query selection properties." );
		}

        setQueryType( queryType );

		synchronized( SessionManager.getInstance().getAccessServices( getLogonID() ) )
		{
			return SessionManager.getInstance().getAccessServices( getLogonID() ).executeQuery( this );
		}
	}

	/**
	 *	Gets the DataMap for this Query, if one is in use.  If no DataMap
	 *	has been set on this Query, the repository's DataMap is used.
	 *	If the Repository also has a null DataMap, then this method returns null.
	 *
	 *	@return The DataMap for this Query, or null if none is in use,
	 *		and none used by the Repository.
	 */
	public DataMap getDataMapInUse()
	{
		// A map set on this Query takes precedence over the repository's map.
		if( _dataMap != null )
		{
			return _dataMap;
		}
		else
		{
			if( _repository != null )
			{
				return _repository.getDataMapInUse();
			}
		}
		return null;
	}

	/**
	 *	Sets the DataMap to be used if not using the current Repository map.
	 *
	 *	@param dataMap The DataMap to use.
	 */
	public void setDataMapInUse( DataMap dataMap )
			throws InvalidDataMapException
	{
		if( dataMap == null )
		{
			_dataMap = null; // nullify the reference if set to null
			_dataMapName = null;
			return;
		}
		else
		{
			// verify that the data map IDs are the same
			if( _repository != null )
			{
				// The repository system IDs are compared after trimming. On a mismatch this throws
				// before anything is assigned, so the previous map stays in effect.
				if( !dataMap.getSystemID().trim().equals( _repository.getSystemID().trim() ) )
				{
					throw new InvalidDataMapException( "The data map " +
													   dataMap.getName().trim() + " was retrieved from repository " +
													   dataMap.getSystemID().trim() + " and attempted to be used with " +
													   "a query of repository " + _repository.getSystemID().trim() );
				}

				_dataMap = dataMap;
				_dataMapName = dataMap.getName();
			}
			else
			{
				// no Repository to verify against - set it.

				_dataMap = dataMap;
				_dataMapName = dataMap.getName();
			}

			// re-map all properties that are defined so that they won't be different if duplicates
			// are encountered
			int orderByColumn = getOrderByColumn();
			if( _originalPropertyList.size() > 0 )
			{
				// wipe out the old _propertyList values and re-map
				_propertyList = new Vector();

				// Maps from the original names, not the already-mapped ones, so switching maps
				// never maps a name twice.
				for( int i=0; i < _originalPropertyList.size(); ++i )
				{
					String propname = (String)(_originalPropertyList.elementAt( i ));

					_propertyList.addElement( getMappedName( propname ) );
				}

			}

			// orderBy
			if( orderByColumn != -1 )
			{
				_orderBy = (String)_propertyList.elementAt( orderByColumn );
			}
			else if( _orderBy != null )
			{
				_orderBy = getMappedName( _orderBy );
			}

			// Add any Query Criteria mappings
			if( _selectionCriteria != null )
			{
				try
				{
					// Reparsing runs the expression through the new map. The map is already
					// assigned at this point, so a failure here still leaves it set.
					setSelectionCriteria( _selectionCriteria );
				}
				catch( Exception ex )
				{
					throw new InvalidDataMapException( "Error translating SelectionCriteria", ex );
				}
			}
		}
	}

	/**
	 *	Sets the full text criteria for this query.  A non-null criteria is
	 *	parsed into a QueryExpression.
	 *
	 *	@param criteria The full text criteria to set in this query.
	 *	@throws QueryExpressionException If the criteria is not a valid expression.
	 *  @see #getFullTextCriteria
	 */
	public void setFullTextCriteria( String criteria ) throws QueryExpressionException
	{
		if( criteria != null )
		{
			// An invalid expression throws before anything is stored, so the previous full-text
			// criteria remain.
			QueryExpression qe = new QueryExpression( criteria );

			if( qe.isValidExpression() )
			{
				_fullTextQueryExpression = qe;
			}
			else
			{
				throw new QueryExpressionException( qe.getErrorMsg() );
			}
		}
		else
		{
			_fullTextQueryExpression = null;
		}

		_fullTextCriteria = criteria;
	}

	/**
	 *	Clears the full-text criteria.
	 */
	public void clearFullTextCriteria()
	{
		_fullTextCriteria = null;
		_fullTextQueryExpression = null;
	}

	/**
	 *	Returns the full text criteria set, or null if it is not set.
	 *
	 *	@return The full-text string set, null if not set.
	 *  @see #setFullTextCriteria
	 */
	public String getFullTextCriteria()
	{
		return _fullTextCriteria;
	}

	public QueryExpression getFullTextQueryExpression()
	{
		return _fullTextQueryExpression;
	}

	public void setFullTextQueryExpression( QueryExpression qe )
	{
		_fullTextQueryExpression = qe;
	}

	/**
	 *	Gets the LogonID to be used for making the query.
	 *
	 *	@return The LogonID to use for the query - a unique id that points to a user + a system.
	 */
	public String getLogonID()
	{
		return _logonID;
	}

	/**
	 *	Sets the LogonID to be used for making the query.
	 *
	 *	@param logonID The LogonID to use for the query.
	 */
	public void setLogonID( String logonID )
	{
		_logonID = logonID;
	}

	/**
	 *	Maps a property name through the data map in use, if any.
	 *
	 *	@param name The property name to map.
	 */
	private String getMappedName( String name )
	{
		DataMap dataMap = getDataMapInUse();

		if( dataMap == null )
		{
			return name;
		}

		// Names with no element in the map pass through unchanged.
		DataMapElement dme = dataMap.getDataMapElementByName( name );

		return dme != null
			   ? dme.getMappedName()
			   : name; // leave it unchanged
	}

	/**
	 *	Returns the maximum number of results that this Query may return.
	 *
	 *	@return The maximum number of results that this query may return.
	 *  @see #setMaxResults
	 */
	public int getMaxResults()
	{
		return _maxResults;
	}

	/**
	 *	Sets the maximum number of results that the Query can return.
	 *
	 *	@param max - the maximum number of results to return.
	 *	@exception IllegalArgumentException will be thrown if the maxResults parameter is set to a negative value
	 */
	public void setMaxResults( int max )
	{
		// Zero is accepted; only negative values are rejected.
		if( max >= 0 )
		{
			_maxResults = max;
		}
		else
		{
			throw new IllegalArgumentException( "MaxResults cannot be set to a negative value." );
		}
	}

	/**
	 *	Sets the name of the property that should be used to determine the order in
	 *	which the results are returned.
	 *
	 *	@param orderBy the property/column to sort the results on.
	 *  @see #getOrderBy
	 */
	public void setOrderBy( String orderBy )
	{
		if( orderBy == null )
		{
			_orderBy = null;
		}

		// need to look at whether the item is a standard, or is in some data map
		_orderBy = getMappedName( orderBy );
	}

	/**
	 *	Returns the property name that is being used for ordering, or null if none is used.
	 *
	 *	@return The property being used to sort the results.
	 *  @see #setOrderBy
	 */
	public String getOrderBy()
	{
		return getOrderByProperty();
	}

	public String getOrderByProperty()
	{
		return _orderBy;
	}

	/**
	 *	Returns the column number that is used to order the results, with the first
	 *	column being 0; of if no ordering is to take place, the method returns -1.
	 *
	 *	@return The column number being used to sort the results.
	 */
	public int getOrderByColumn()
	{
		// Compares against the mapped selection names, and the first match wins. For selections
		// [a, b] with order-by b, the result is 1.
		if( _orderBy == null )
			return -1;

		// check the requested columns to see if one matches
		int numColumns = getSelectionPropertyCount();

		for( int i=0; i < numColumns; ++i )
		{
			if( getSelectionProperty( i ).equals( _orderBy ) == true )
				return i;
		}

		return -1; // no matching by column found
	}

	/**
	 *	Gets the QueryExpression that is in use for this Query, if one
	 *	is set.
	 *
	 *	@return The QueryExpression being used for this Query.
	 *  @see #setQueryExpression
	 */
	public QueryExpression getQueryExpression()
	{
		return _queryExpression;
	}

	/**
	 *	Sets the QueryExpression to use for this Query.
	 *
	 *	@param queryExpression The QueryExpression to use for this Query.
	 */
	public void setQueryExpression( QueryExpression queryExpression )
	{
		_queryExpression = queryExpression;
		// Translation renames the elements of the given expression in place, so the caller's
		// object is changed too.
		translateQueryExpression( _queryExpression );
	}

	/**
	 *	Returns the Repository that will be used to execute this Query.
	 *
	 *	@return The Repository used by this Query.
	 */
	public Repository getRepository()
	{
		return _repository;
	}

	public String getRepositoryID()
	{
		return _repositoryName;
	}

	/**
	 *	Method used the set the Repository to be used for the Query.
	 *
	 *  @param repository The repository to use on the Query.
	 */
	public void setRepository( Repository repository )
	{
		// Also replaces the repository name and the logon ID with the new repository's values.
		_repository = repository;
		_repositoryName = _repository.getSystemID();
		_logonID = _repository.getLogonID();
	}

	/**
	 *	Method used the set the RepositoryID to be used for the Query.
	 *
	 *  @param repositoryID The repository id to use on the Query.
	 */
	public void setRepositoryID( String repositoryID )
	{
		// Only the ID changes. The Repository object and the logon ID stay as they were.
		_repositoryName = repositoryID;
	}

	/**
	 *	Returns the class name of the Item's to search for.  For example, a typical
	 *	name for a Content object is "Content".
	 *
	 *	@return The class of the Item name to search for.
	 *  @see #setSearchContentClass
	 */
	public String getSearchContentClass()
	{
		// Shares its field with getSearchItemClass, so either setter overwrites the other.
		return _searchItemClass;
	}

	/**
	 *	Sets the class of the Item to search for.  For example, a typical name for a
	 *	Content object is "Content".
	 *
	 *	@param contentClass the Class of the Item type to search for.
	 */
	public void setSearchContentClass( String contentClass )
	{
		_searchItemClass = contentClass;
	}

	/**
	 *	Returns the container ID of the container to be searched.
	 *
	 *	@return The container ID to be searched, or null if it is not set.
	 *  @see #setSearchFolderID
	 */
	public String getSearchFolderID()
	{
		// Null when no search container has been set.
		return _searchContainer == null ? null : _searchContainer.getItemID();
	}

	/**
	 *	Sets the container ID of the container to be searched for items that satisfy
	 *	the query.
	 *
	 *	@param containerID The ID of the Container to be used as the container to be
	 *		searched.
	 */
	public void setSearchFolderID( String containerID )
	{
		// handle type 2 marks the container as a folder
		_searchContainer = new RepoItemHandle( _repositoryName, containerID,
											   2 );
	}

	/**
	 *	This method returns the selection criteria for the query, expressed as a
	 *	String.
	 *
	 *	@return The selection criteria string.
	 *  @see #setSelectionCriteria
	 */
	public String getSelectionCriteria()
	{
		return _selectionCriteria;
	}

	/**
	 *	This method sets the criteria to use in querying the repository.  A non-null
	 *	criteria is parsed into a QueryExpression.
	 *
	 *	@param criteria The selection criteria to use in the query.
	 *	@throws QueryExpressionException If the criteria is not a valid expression.
	 *  @see #getSelectionCriteria
	 */
	public void setSelectionCriteria( String criteria ) throws QueryExpressionException
	{
		if( criteria != null )
		{
			QueryExpression qe = new QueryExpression( criteria );

			if( qe.isValidExpression() )
			{
				// The expression is mapped through the data map in use before the criteria string
				// is stored. An invalid expression throws and leaves the previous criteria
				// untouched.
				setQueryExpression( qe );
			}
			else
			{
				throw new QueryExpressionException( qe.getErrorMsg() );
			}
		}
		else
		{
			_queryExpression = null;
		}

		// The stored string stays unmapped, which lets setDataMapInUse reparse it against a
		// different map.
		_selectionCriteria = criteria;
	}

	/**
	 *	Clears the selection criteria.
	 */
	public void clearSelectionCriteria()
	{
		_selectionCriteria = null;
		_queryExpression = null;
	}

	/**
	 *	Returns the property names that are the same size and in the same order
	 *	as the search result columns.
	 *
	 *	@return String[] of the column names.
	 */
	public String[] getResultColumnNames()
	{
		// Returns the names as the caller wrote them, not the mapped ones.
		String[] array = new String[ _originalPropertyList.size() ];
		_originalPropertyList.copyInto( array );

		return array;
	}

	public int getSelectionPropertyCount()
	{
		return _propertyList.size();
	}

	/**
	 *	Returns the selection property at the index specified.  The index is
	 *	zero-based.
	 *
	 *	@param index The index of the selection property.
	 *	@return String The name of the selection property.
	 */
	public String getSelectionProperty( int index )
			throws IndexOutOfBoundsException
	{
		// Valid indexes are 0 to count - 1. The message holds the rejected index.
		if( index < 0 || index > getSelectionPropertyCount() - 1 )
			throw new IndexOutOfBoundsException( new Integer( index ).toString() );

		return (String)_propertyList.elementAt( index );
	}

	/**
	 *	Returns the Repository Item class name that is being searched - for instance,
	 *	the class name for a typical Content Item might be "Content".
	 *
	 *	@return The Repository Item class name that is being searched, null if not set.
	 *  @see #setSearchItemClass
	 */
	public String getSearchItemClass()
	{
		return _searchItemClass;
	}

	/**
	 *	Sets the Repository Item class name that is being searched.  For instance,
	 *	a typical search class name for a Content repository is "Content".  The class is
	 *	dependent on the Repository Item class names for a repository.
	 *
	 *	@param itemClass The Repository Item class name to search.
	 */
	public void setSearchItemClass( String itemClass )
	{
		_searchItemClass = itemClass;
	}

	/**
	 *	Returns the RepoItemHandle of the container that is being searched - note
	 *	that this means that all Items that are in this container are being searched
	 *	for the selection and full-text criteria.  If this is not set, then all items
	 *	are searched, no matter where they are in the repository.
	 *
	 *	@return The RepoItemHandle of the container being searched, or null if no container is being searched.
	 *  @see #setSearchContainer
	 */
	public RepoItemHandle getSearchContainer()
	{
		return _searchContainer;
	}

	/**
	 *	Sets the RepoItemHandle for the Container that is to be searched for items
	 *	that satisfy this query.  If not set, then all items are searched for the selection
	 *	criteria and full-text criteria.
	 *
	 *	@param handle The RepoItemHandle to set as the container to search.
	 */
	public void setSearchContainer( RepoItemHandle handle )
	{
		_searchContainer = handle;
	}

	/**
	 *	Returns true if the content names of the result RepoItemHandles are to
	 *	be included in the results, false if they are not to be included.
	 *	Note that this requires more bandwidth/marshalling.
	 *
	 *	@return boolean indicating whether the content names are fetched or not.
	 */
	public boolean getIncludeItemNames()
	{
		return _includeItemNames;
	}

	/**
	 *	Sets whether the Item names are to be fetched for the RepoItemHandles for this
	 *	query's result set.  If set to false, the getItemName method on the ResultSet's
	 *	RepoItemHandles will return null.  If true, the names will be available in the
	 *	result set. Note that this requires more bandwidth/marshalling.
	 *
	 *	@param include boolean indicating whether the Item names should be included.
	 *  @see #getIncludeItemNames
	 */
	public void setIncludeItemNames( boolean include )
	{
		_includeItemNames = include;
	}

	public String toString()
	{
		return "selectionCriteria=" + _selectionCriteria + ", fullTextCriteria=" + _fullTextCriteria +
			   ", propertyList=" + _propertyList + "\n";
	}

	/**
	 *	Maps the property names of the expression's elements through the data map in use.
	 *
	 *	@param qe The expression to translate.
	 */
	private void translateQueryExpression( QueryExpression qe )
	{
		// check to see that there are query expressions
		if( getDataMapInUse() != null )
		{
			// Runs only when a data map is in use; otherwise names stay as written.
			int size = qe.getExpressionElementCount();

			for( int i=0; i < size; ++i )
			{
				QueryExpressionElement elm = qe.getExpressionElement( i );

				elm.setPropertyName( getMappedName( elm.getPropertyName() ) );
			}
		}
	}

	/**
	 *	Returns whether the query is for includeMimeTypes or not.
	 *
	 *	@return	True of includeMimeTypes is set, false if it is not.
	 *  @see #setIncludeMimeTypes
	 */
	public boolean getIncludeMimeTypes()
	{
		return _includeMimeTypes;
	}

	/**
	 *	Sets whether the query should be for includeMimeTypes or not.
	 *
	 *	@param include	True if mime types should be included, false if not.
	 */
	public void setIncludeMimeTypes( boolean include )
	{
		_includeMimeTypes = include;
	}

	/**
	 *	Returns whether the query is for includeRelevancyScores or not.
	 *
	 *	@return	True if includeRelevancyScores is set, false if it is not.
	 *  @see #setIncludeRelevancyScores
	 */
	public boolean getIncludeRelevancyScores()
	{
		return _includeRelevancyScores;
	}

	/**
	 *	Sets whether the query should be for includeRelevancyScores or not.
	 *
	 *	@param include	True if relevancy scores should be included, false if not.
	 */
	public void setIncludeRelevancyScores( boolean include )
	{
		_includeRelevancyScores = include;
	}

	/**
	 *	Returns whether the query is to fetch content names or not.
	 *
	 *	@return	True if fetch content names is set, false if it is not.
	 *  @see #setIncludeContentNames
	 */
	public boolean getIncludeContentNames()
	{
		return _includeItemNames;
	}

	/**
	 *	Sets whether the query should be to fetch content names or not.
	 *
	 *	@param include	True if fetch content names should be done, false if not.
	 */
	public void setIncludeContentNames( boolean include )
	{
		// Content names and item names share a single flag.
		_includeItemNames = include;
	}

	public void refresh( User user, Vector repositories )
			throws InvalidRepositoryException, InvalidDataMapException,
			RemoteException
	{
		// Only the first repository is used. An empty Vector throws
		// ArrayIndexOutOfBoundsException.
		_repository = (Repository)repositories.get( 0 );

		// Get an associated LogonID
		_logonID = _repository.getLogonID();

		if( _dataMapName != null )
		{
			// The map is fetched again by its stored name from the newly bound repository.
			_dataMap = _repository.getDataMapByName( _dataMapName );
		}
	}

	public int getQueryType()
	{
		return _queryType;
	}

	public void setQueryType( int type )
	{
		_queryType = type;
	}

	public Document toDOM()
			throws XMLOutputException
	{
		return new QuerySerializer( this ).toDOM();
	}

	public Node toDOM( Node parent )
			throws XMLOutputException
	{
		return new QuerySerializer( this ).toDOM( parent );
	}

	public String toXML()
			throws XMLOutputException
	{
		return new QuerySerializer( this ).toXML();
	}

	public String getDataMapInUseName()
	{
		DataMap dataMap = getDataMapInUse();

		return( dataMap != null
				? dataMap.getName()
				: null );
	}

	/**
	 * Replaces special characters in one String with special character in another.
	 * @param originalString - the original string that is to have its characters changed.
	 * @param originalChars - the reference set that indicates the possible original character set
	 * <br><br>
	 * @param mappedSpecialChars - what the original characters will be mapped to - the number of characters should be
	 * the same as the number in originalChars.  These will be added in order to the output string.
	 * <br><br>
	 * @param declaredSpecialChar - this is the escape character the software requires for the escape character.
	 * i.e. must terminate a special character like "\" when not followed by another special character that is to be
	 * output.
	 * <br><br>
	 * @param acceptDoubleForString - if this is "true", then when an escape character is encountered, the escape
	 * character will be passed through to the mappedString.
	 * @throws VeniceBridgeException - when the final character is an unterminated escape character.
	 * @see Query#escape(String)
	 */
	public static String replaceSpecialChars( String originalString, String originalChars, String mappedSpecialChars,
			char declaredSpecialChar, boolean acceptDoubleForString ) throws VeniceBridgeException
	{
		StringBuffer out = new StringBuffer();

		// Characters in originalChars map by position into mappedSpecialChars, which must be at
		// least as long. With originalChars "*", mapped "%", escape '\\' and no doubling: "a*b"
		// gives "a%b", "a%b" gives "a\%b", and "\*" gives a literal "*".
		for( int i=0; i < originalString.length(); ++i )
		{
			if( originalString.charAt( i ) == declaredSpecialChar )
			{
				// move on to the escaped character
				++i;

				if( acceptDoubleForString == true )
				{
					out.append( declaredSpecialChar );
				}

				// An escape character at the very end has nothing to escape and throws. Any
				// partial output is discarded.
				if( i < originalString.length() )
				{
					// A doubled escape stays doubled, so "\\\\" comes out as "\\\\".
					if( originalString.charAt( i ) == declaredSpecialChar
							&& acceptDoubleForString == false )
					{
						out.append( declaredSpecialChar );
						out.append( declaredSpecialChar );
					}
					else
					{
						out.append( originalString.charAt( i ) );
					}
				}
				else
				{
					throw new VeniceBridgeException( "Final character in originalString was " +
													 "an unterminated escape character." );
				}
			}
			else
			{
				int spIndex = originalChars.indexOf( originalString.charAt( i ) );
				int escapeIndex = mappedSpecialChars.indexOf( originalString.charAt( i ) );

				// originalChars is checked first. A character found in both sets is mapped, not
				// escaped.
				if( spIndex != -1 )
				{
					// append the special character
					out.append( mappedSpecialChars.charAt( spIndex ) );
				}
				else if( escapeIndex != -1 )
				{
					// See if it is a character that would be special in the output string - if so,
					// we should prepend the escape character
					out.append( declaredSpecialChar );
					out.append( mappedSpecialChars.charAt( escapeIndex ) );
				}
				else
				{
					// append whatever character it is.
					out.append( originalString.charAt( i ) );
				}
			}
		}

		return out.toString();
	}

	/**
	 *	This escapes a raw literal by putting an escape character ("\") in front of any of
	 *	the reserved characters.
	 *
	 *	@param rawLiteral the string to escape.
	 *	@return The escaped string.
	 */
	public static String escape( String rawLiteral )
	{
		// Prefixes each reserved character with a backslash: "it's" becomes "it\'s", and "a*b"
		// becomes "a\*b".
		return encodeLiteral( rawLiteral, RESERVED_CHARS_STRING, '\\' );
	}

	public static String encodeLiteral( String rawLiteral, String specialChars, char escChar )
	{
		String retStr = escapeChars( rawLiteral, specialChars, escChar );

		return retStr;
	}

	/**
	 *	This method takes String unEscapedString and escapes it using the escChar
	 *	passed in; any character that matches any character in specialChars has
	 *	escChar inserted prior to it.  If escChar is in specialChars, it too has
	 *	the escChar character prepended to it.
	 *
	 *	@param unEscapedString the String to perform the escaping on.
	 *	@param specialChars a String of the special characters that will be processed
	 *	@param escChar the character to use as the escaping character - prepended to
	 *		each of the specialChars characters.
	 *	@return the String unEscapedString with needed escape characters prepended.
	 */
	public static String escapeChars( String unEscapedString, String specialChars, char escChar )
	{
		// A null set falls back to the reserved characters.
		if( specialChars == null )
		{
			specialChars = RESERVED_CHARS_STRING;
		}

		StringBuffer retStr = new StringBuffer();

		for( int i=0; i < unEscapedString.length(); ++i )
		{
			// escChar itself is escaped only if it appears in specialChars. The reserved set
			// includes the backslash.
			if( specialChars.indexOf( unEscapedString.charAt( i ) ) != -1 )
			{
				retStr.append( escChar );
				retStr.append( unEscapedString.charAt( i ) );
			}
			else
			{
				retStr.append( unEscapedString.charAt( i ) );
			}
		}

		return retStr.toString();
	}

	/**
	 *	Unescapes the String; only escape characters are removed, otherwise all characters
	 *	are left as is.
	 *
	 *	@param escapedString the String to remove the escape characters from.
	 *	@param specialChars a String of the special characters that will be processed
	 *	@param escChar the character to use as the escaping character - prepended to
	 *		each of the specialChars characters.
	 *	@return the String escapedString with escaping characters removed.
	 */
	public static String unescapeChars( String escapedString, String specialChars, char escChar )
	{
		// With the reserved set and '\\': "\*" gives "*", "\\\\" gives "\", and "\x" stays "\x"
		// because x is not special.
		StringBuffer retStr = new StringBuffer();

		for( int i=0; i < escapedString.length(); ++i )
		{
			char nextChar;

			if( escapedString.charAt( i ) == escChar )
			{
				// peek at the next character to see if it is an escape character - if so, skip it
				nextChar = escapedString.charAt( i + 1 );

				if( nextChar == escChar ) // an escaped escape character?
				{
					// append an escape character
					if( specialChars.indexOf( escChar ) != -1 )
					{
						retStr.append( escChar );
						i = i + 1;
					}
				}

				// otherwise skip that character
				// insure it is sanctioned escape
				if( specialChars.indexOf( nextChar ) == -1 )
				{
					// non-escaped escape character in the String
					retStr.append( escChar );
				}
			}
			else
			{
				retStr.append( escapedString.charAt( i ) );
			}
		}

		return retStr.toString();
	}
} // End of class Query
