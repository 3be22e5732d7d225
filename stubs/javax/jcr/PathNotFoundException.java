// Stand-in for javax.jcr.PathNotFoundException (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr;

/**
 * No item at the given path, or no property of the given name.
 */
public class PathNotFoundException extends RepositoryException {
    public PathNotFoundException(String message) { super(message); }
}
