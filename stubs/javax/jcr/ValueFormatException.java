// Stand-in for javax.jcr.ValueFormatException (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr;

/**
 * A value cannot be converted to the type asked for.
 */
public class ValueFormatException extends RepositoryException {
    public ValueFormatException(String message) { super(message); }
}
