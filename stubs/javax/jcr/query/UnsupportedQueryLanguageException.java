// Stand-in for javax.jcr.query.UnsupportedQueryLanguageException (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr.query;

public class UnsupportedQueryLanguageException extends Exception {
}
