// Stand-in for javax.jcr.query.QueryManager (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr.query;

/**
 * Creates queries over a workspace.
 */
public interface QueryManager {
    Query createQuery(String statement, int language) throws InvalidQueryException, UnsupportedQueryLanguageException;
}
