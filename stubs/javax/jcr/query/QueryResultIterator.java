// Stand-in for javax.jcr.query.QueryResultIterator (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr.query;

/**
 * Iterates the results of a query.
 */
public interface QueryResultIterator extends java.util.Iterator {
    QueryResult nextQueryResult();
    long getSize();
}
