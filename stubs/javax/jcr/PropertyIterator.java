// Stand-in for javax.jcr.PropertyIterator (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr;

public interface PropertyIterator {
}
