// Stand-in for javax.jcr.ItemNotFoundException (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr;

/**
 * No item with the given identifier.
 */
public class ItemNotFoundException extends RepositoryException {
    public ItemNotFoundException(String message) { super(message); }
}
