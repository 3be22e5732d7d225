// Stand-in for javax.jcr.query.InvalidQueryException (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr.query;

public class InvalidQueryException extends Exception {
}
