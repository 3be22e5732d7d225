package com.tallalin.vbr.client;

import java.rmi.RemoteException;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Contains property and relational operator constants that can apply to a query
 */
public interface IQuery {

	/* ***********************************************************************************************************

		Static Properties

	 * ***********************************************************************************************************
	*/

	  /**
	   * equal operator
	   */
	  public final static String EQUAL_TO_OPERATOR = "=";
	  /**
	   * greater than operator
	   */
	  public final static String GREATER_THAN_OPERATOR = ">";
	  /**
	   * greater than or equal operator
	   */
	  public final static String GREATER_THAN_OR_EQUAL_TO_OPERATOR = ">=";
	  /**
	   * less than operator
	   */
	  public final static String LESS_THAN_OPERATOR = "<";
	  /**
	   * less than or equal to operator
	   */
	  public final static String LESS_THAN_OR_EQUAL_TO_OPERATOR = "<=";
	  /**
	   * not equal to operator
	   */
	  public final static String NOT_EQUAL_TO_OPERATOR = "<>";
	  /**
	   * like operator
	   */
	  public final static String LIKE_OPERATOR = "Like";
	  /**
	   * is null operator
	   */
	  public final static String IS_NULL_OPERATOR = "IsNull";
	  /**
	   * is not null operator
	   */
	  public final static String IS_NOT_NULL_OPERATOR = "IsNotNull";

	  /**
	   * supported operators
	   */
	  public final static String[] SUPPORTED_OPERATORS = new String[]{
	    EQUAL_TO_OPERATOR,
			GREATER_THAN_OPERATOR,
			GREATER_THAN_OR_EQUAL_TO_OPERATOR,
	    LESS_THAN_OPERATOR,
			LESS_THAN_OR_EQUAL_TO_OPERATOR,
	    NOT_EQUAL_TO_OPERATOR,
	    LIKE_OPERATOR,
	    IS_NULL_OPERATOR,
	    IS_NOT_NULL_OPERATOR
	    };

	  /**
	   * and conjunction
	   */
	  public final static String AND_CONJUNCTION ="And";
	  /**
	   * and not conjunction
	   */
	  public final static String AND_NOT_CONJUNCTION ="And Not";
	  /**
	   * or conjunction
	   */
	  public final static String OR_CONJUNCTION = "Or";
	  /**
	   * or not conjunction
	   */
	  public final static String OR_NOT_CONJUNCTION = "Or Not";

	  /**
	   * supported conjunctions
	   */
	  public final static String[] SUPPORTED_CONJUNCTIONS = new String[]{
	    AND_CONJUNCTION,
	    AND_NOT_CONJUNCTION,
	    OR_CONJUNCTION,
	    OR_NOT_CONJUNCTION
	    };

	  /**
	   * multiWildcard is '*'
	   */
	  public final static char MULTI_WILDCARD = '*';
	  /**
	   * singleWildcard is '?'
	   */
	  public final static char SINGLE_WILDCARD = '?';
	  /**
	   * escape character is '\\'
	   */
	  public final static char ESCAPE_CHAR = '\\';
	  /**
	   * single quote character is '
	   */
	  public final static char SINGLE_QUOTE = '\'';

	  /**
	   * query type ALL_QUERY
	   */
	  public final static int ALL_QUERY = -1;
	  /**
	   * query type CONTENT_QUERY
	   */
	  public final static int CONTENT_QUERY = 0;
	  /**
	   * query type WORKITEM_QUERY
	   */
	  public final static int WORKITEM_QUERY = 1;

	  /* ***********************************************************************************************************

		Methods


	 * ***********************************************************************************************************
	*/

	/**
	* Specifies a selection criteria property for the query.
	* @param propName The property to retrieve.
	*/
	public void addSelectionProperty(String propName);

	/**
	 * Specifies a series of selection criteria properties for the query.
	 * @param xmlString the properties string
	 */
	public void addSelectionProperties(String xmlString);


	/**
	* Removes all selection properties from this query.
	*/
	public void clearSelectionProperties();

	/**
	 * Executes this query and returns the ResultSet.
	 * @return ResultSet the resultset containing the result of the query
	 * @exception InvalidQueryException the query is invalid
	 * @exception RemoteException an RPC error occured
	 * @exception VeniceBridgeException another error occured
	 */
	public ResultSet execute()
				throws RemoteException,
							 InvalidQueryException,
							 VeniceBridgeException;


	/**
	 * Executes this query as a content query and returns the ResultSet.
	 * @return ResultSet, the resultset containing the result of the query
	 * @exception InvalidQueryException the query is invalid
	 * @exception RemoteException an RPC error occured
	 * @exception VeniceBridgeException another error occured
	 */
	public ResultSet executeContentQuery()
				throws RemoteException,
							 InvalidQueryException,
							 VeniceBridgeException;


	/**
	 * Executes this query as a work query and returns the ResultSet.
	 * @return ResultSet, the resultset containing the result of the query
	 * @exception InvalidQueryException the query is invalid
	 * @exception RemoteException an RPC error occured
	 * @exception VeniceBridgeException another error occured
	 */
	public ResultSet executeWorkQuery()
				throws RemoteException,
							 InvalidQueryException,
							 VeniceBridgeException;


	/**
	 * Returns the full text criteria for this query, if any.
	 *
	 * @return	The full text criteria for this query.
	 * @see #setFullTextCriteria(java.lang.String)
	 */
	public String getFullTextCriteria();


	/**
	 *  Sets the full text criteria for this query.
	 *
	 *@param  criteria                     The full text criteria to set for this
	 *      query.
	 *@exception  QueryExpressionException  thrown when a valid
	 *      expression cannot be constructed from the criteria specified.
	 *@see										   #getFullTextCriteria()
	 */
	public void setFullTextCriteria(String criteria)
			throws QueryExpressionException;

	/**
	 * Removes all currently set full text criteria for this query.
	 */
	public void clearFullTextCriteria();

	/**
	 * Gets the maximum number of results which this query will be
	 * allowed to return.
	 * @return int the maximum number of results
	 */
	public int getMaxResults();

	/**
	 * Sets the maximum number of results which this query will be
	 * allowed to return.
	 * @param maxResults the new max results to return.
	 */
	public void setMaxResults(int maxResults);


	/**
	 *  Sets the order by clause of this query.
	 * @param  orderBy  the order by clause of this query.
	 */
	public void setOrderBy(String orderBy);


	/**
	 * Returns the selection criteria for this query, if any.
	 * @return	The selection criteria for this query.
	 * @see #setSelectionCriteria(java.lang.String)
	 */
	public String getSelectionCriteria();

	/**
	 * Sets the selection criteria for this query.
	 * @param criteria The selection criteria to set for this query.
	 * @exception QueryExpressionException thrown when a valid expression
	 * cannot be constructed from the criteria.
	 * @see #getSelectionCriteria
	 */
	public void setSelectionCriteria(String criteria)
			throws QueryExpressionException;


	/**
	 * Removes any selection criteria for this query.
	 */
	public void clearSelectionCriteria();

	/**
	* Gets the number of properties that are part of this selection criteria for this query.
	* @see #getSelectionProperty
	*/
	public int getSelectionPropertyCount();

	/**
	* Gets the value of the property at the index.
	*@exception IndexOutOfBoundsException the index was out of range
	*@return the value of this property.
	*@see #getSelectionPropertyCount
	*/
	public String getSelectionProperty(int index)
							throws IndexOutOfBoundsException;

	/**
	 * Returns a String representation of this query.
	 * @return String a string representing this query
	 */
	public String toString();



	/**
	 * Returns whether mime types are included in the query
	 * @return Returns true if we are to include the mime type
	 * @see	#setIncludeMimeTypes
	 */
	public boolean getIncludeMimeTypes();


	/**
	 * Sets whether mime types are included in the query
	 * @param	status  If set to true will include the mime type
	 * @see	#getIncludeMimeTypes
	 */
	public void setIncludeMimeTypes(boolean status);

	/**
	 * Sets whether item names are included in the query
	 *@param  status  if true will include the item name in the result set
	 */
	public void setIncludeItemNames(boolean status);


	/**
	 * Returns whether item names are included in the query
	 * @return Returns true if we are to include the item names
	 */
	public boolean getIncludeItemNames();

	/**
	 * Returns true if we want to retrieve the relevancy scores
	 *@return    The includeRelevancyScores value
	 */
	public boolean getIncludeRelevancyScores();

	/**
	 *@param  status  The new includeRelevancyScores value
	 */
	public void setIncludeRelevancyScores(boolean status);
	/**
	 * Return the value of the queryType attribute
	 * @return int value of the queryType attribute
	 */
	public int getQueryType();


	/**
	 * Set the queryType attribute to one of following:
	 * IQuery.ALL_QUERY, IQuery.CONTENT_QUERY, IQuery.WORKITEM_QUERY
	 * @param queryType new value of the queryType attribute
	 */
	public void setQueryType(int queryType);

	/**
	 * Refreshes this query with a new user and list of repositories.
	 * @param  newUser User the new user context
	 * @param  newRepositories Vector the new list of repositories to search
	 * @exception InvalidRepositoryException the list of repositories is not valid
	 * @exception InvalidDataMapException the data map is not valid
	 * @exception RemoteException there was some RPC error
	 */
	public void refresh(
						User newUser,
						Vector newRepositories
							)
		throws InvalidRepositoryException,
			InvalidDataMapException,
			RemoteException;
			
	/**
	 * Converts this IQuery object into an equivalent XML document object model representation.
	 * @return Document the XML document
	 * @exception XMLOutputException unable to convert the IQuery object to a DOM
	 */
	public Document
	toDOM() throws XMLOutputException;

	/**
	 * Converts this IQuery object into an equivalent XML document object model representation.
	 * @param document the node to append to
	 * @return Node the node that has been appended
	 * @exception XMLOutputException unable to convert the IQuery object to a DOM
	 */
	public Node
	toDOM(Node document)
	throws XMLOutputException;

	/**
	 * Converts this IQuery object into an equivalent XML document.
	 * @return String the XML string
	 * @exception XMLOutputException unable to convert the IQuery object to XML
	 */
	public String
	toXML() throws XMLOutputException;


	/**
	 * Returns the name of the data map that this query will use.
	 * @return String The data map in use by this query.
	 */
	public String getDataMapInUseName();
	
	/**
	 * Returns the order by clause of this query, the counterpart of setOrderBy.
	 */
	public String getOrderBy();
}
