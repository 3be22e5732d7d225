// Stand-in for javax.jcr.Value (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr;

public interface Value {
}
