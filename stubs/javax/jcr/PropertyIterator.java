// Stand-in for javax.jcr.PropertyIterator (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr;

/**
 * Iterates the properties of a node.
 */
public interface PropertyIterator extends java.util.Iterator {
    Property nextProperty();
    long getSize();
}
