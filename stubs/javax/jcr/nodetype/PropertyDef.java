// Stand-in for javax.jcr.nodetype.PropertyDef (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr.nodetype;

/**
 * Definition of a property of a node type.
 */
public interface PropertyDef {
    String getName();
    int getRequiredType();
    boolean isMandatory();
    boolean isMultiple();
    boolean isReadOnly();
}
