// Stand-in for javax.jcr.query.Query (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr.query;

/**
 * A query statement in one of the supported languages, ready to run.
 */
public interface Query {
    int XPATH_DOCUMENT_VIEW = 1;

    String getStatement();
    int getLanguage();
    QueryResultIterator execute() throws InvalidQueryException;
}
