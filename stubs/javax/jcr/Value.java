// Stand-in for javax.jcr.Value (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr;

/**
 * A typed value (see PropertyType).
 */
public interface Value {
    int getType();
    String getString() throws ValueFormatException, IllegalStateException, RepositoryException;
    long getLong() throws ValueFormatException, IllegalStateException, RepositoryException;
    double getDouble() throws ValueFormatException, IllegalStateException, RepositoryException;
    boolean getBoolean() throws ValueFormatException, IllegalStateException, RepositoryException;
    java.util.Calendar getDate() throws ValueFormatException, IllegalStateException, RepositoryException;
    java.io.InputStream getStream() throws ValueFormatException, IllegalStateException, RepositoryException;
}
