// Stand-in for javax.jcr.NodeIterator (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr;

/**
 * Iterates child nodes or query results.
 */
public interface NodeIterator extends java.util.Iterator {
    Node nextNode();
    long getSize();
}
