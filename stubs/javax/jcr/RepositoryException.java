// Stand-in for javax.jcr.RepositoryException (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr;

/**
 * Base of the repository's checked exceptions.
 */
public class RepositoryException extends Exception {
    public RepositoryException() { super(); }
    public RepositoryException(String message) { super(message); }
    public RepositoryException(String message, Throwable cause) { super(message, cause); }
}
