// Stand-in for javax.jcr.query.QueryManager (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr.query;

public interface QueryManager {
}
