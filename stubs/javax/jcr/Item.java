// Stand-in for javax.jcr.Item (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr;

/**
 * A node or a property.
 */
public interface Item {
    /** Permission bits for isGranted. */
    long READ = 1L;
    long ADD_NODE = 2L;
    long SET_PROPERTY = 4L;
    long READ_CONTENT = 8L;
    long REMOVE = 16L;
    long CHANGE_PERMISSIONS = 32L;

    String getName();
    String getPath();
    Node getParent() throws RepositoryException;
    int getDepth();
    Item getAncestor(int depth) throws RepositoryException;
    Workspace getWorkspace();
    boolean isNode();
    boolean isGranted(long permissions);
}
