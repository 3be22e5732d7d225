/*
 * Transforms federated queries and their results: MultiQuery and Query objects pass through
 * preProcess methods that return the query to use, while results pass through postProcessResults,
 * which returns replacement QueryResults, or postProcessResultSet, which returns nothing; every
 * step can throw QueryTransformationException.
 */
package com.tallalin.vbr.ejb.spi;

import com.tallalin.vbr.client.MultiQuery;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.QueryTransformationException;
import com.tallalin.vbr.ejb.access.ServerResultSet;

public interface IFederatedQueryTransformer
{
    public MultiQuery preProcessMultiQuery( MultiQuery multiquery )
      throws QueryTransformationException;
    public Query preProcessQuery( Query query )
      throws QueryTransformationException;
    public QueryResults postProcessResults( Query query, QueryResults results )
      throws QueryTransformationException;
    public void postProcessResultSet( ServerResultSet result )
      throws QueryTransformationException;
    public void destroy();
}
