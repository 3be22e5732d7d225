// Stand-in for javax.jcr.query.UnsupportedQueryLanguageException (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr.query;

import javax.jcr.RepositoryException;

/**
 * The query language is not supported.
 */
public class UnsupportedQueryLanguageException extends RepositoryException {
    public UnsupportedQueryLanguageException(String message) { super(message); }
}
