// Stand-in for javax.jcr.query.QueryResult (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr.query;

import javax.jcr.Node;
import javax.jcr.RepositoryException;

/**
 * One hit of a query: the node and its score.
 */
public interface QueryResult {
    String getUUID();
    Node getNode() throws RepositoryException;
    int getScore();
}
