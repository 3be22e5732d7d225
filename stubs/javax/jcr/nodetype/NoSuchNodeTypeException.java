// Stand-in for javax.jcr.nodetype.NoSuchNodeTypeException (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr.nodetype;

import javax.jcr.RepositoryException;

/**
 * No node type of the given name.
 */
public class NoSuchNodeTypeException extends RepositoryException {
    public NoSuchNodeTypeException(String message) { super(message); }
}
