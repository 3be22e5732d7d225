// Stand-in for javax.jcr.nodetype.NodeType (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr.nodetype;

/**
 * A node type: its supertypes, property definitions and child node definitions.
 */
public interface NodeType {
    String getName();
    NodeType[] getSupertypes();
    NodeType[] getDeclaredSupertypes();
    PropertyDef[] getPropertyDefs();
    NodeDef[] getChildNodeDefs();
    boolean isNodeType(String nodeTypeName);
}
