// Stand-in for javax.jcr.Property (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr;

import javax.jcr.nodetype.PropertyDef;

/**
 * A property: one value, or several for a multi-valued property.
 */
public interface Property extends Item {
    int getType() throws RepositoryException;
    boolean hasValue() throws RepositoryException;
    Value getValue() throws RepositoryException;
    Value[] getValues() throws RepositoryException;
    PropertyDef getDefinition() throws RepositoryException;
    String getString() throws RepositoryException;
    long getLong() throws RepositoryException;
    double getDouble() throws RepositoryException;
    boolean getBoolean() throws RepositoryException;
    java.util.Calendar getDate() throws RepositoryException;
    java.io.InputStream getStream() throws RepositoryException;
}
