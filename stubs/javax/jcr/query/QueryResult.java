// Stand-in for javax.jcr.query.QueryResult (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr.query;

public interface QueryResult {
}
