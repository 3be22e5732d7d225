// Stand-in for javax.jcr.access.AccessDeniedException (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr.access;

import javax.jcr.RepositoryException;

/**
 * The ticket's user may not read or change the item.
 */
public class AccessDeniedException extends RepositoryException {
    public AccessDeniedException(String message) { super(message); }
}
