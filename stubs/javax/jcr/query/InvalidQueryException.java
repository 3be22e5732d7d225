// Stand-in for javax.jcr.query.InvalidQueryException (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr.query;

import javax.jcr.RepositoryException;

/**
 * The query statement cannot be parsed.
 */
public class InvalidQueryException extends RepositoryException {
    public InvalidQueryException(String message) { super(message); }
}
