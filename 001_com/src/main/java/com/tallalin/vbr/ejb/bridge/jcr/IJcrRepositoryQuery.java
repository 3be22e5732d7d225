package com.tallalin.vbr.ejb.bridge.jcr;

import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.Query;

import javax.jcr.nodetype.NodeType;
import javax.jcr.nodetype.PropertyDef;

/**
 *  Get features related to querying that can be used to help customize
 *  a JCR repository.
 */
public interface IJcrRepositoryQuery 
{
  /**
   *  Return the backend query language we wish to use.
   */
  public int getQueryLanguage(Query q) throws InvalidQueryException;

  /**
   *  Return the backend query string that is a result of what
   *  the user provided in the query.
   */
  public String getQueryString(Query q) throws InvalidQueryException; 
  
  /**
   *  Return the list of the supported relational query operators for the
   *  given property definition.
   */
  public String[] getSupportedOperators(PropertyDef propertyDef, NodeType nodeType);

  /**
   * Sets options on the JCR query from the passed query.
   */
  public void setQueryOptions(Query q, javax.jcr.query.Query jcrQ);

  /**
   * Use it to decide if we can rely on native sort or not.
   */
  public boolean getPerformsNativeSort(Query q);
}
