// Stand-in for javax.jcr.nodetype.NodeTypeManager (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr.nodetype;

/**
 * Looks up node types by name.
 */
public interface NodeTypeManager {
    NodeType getNodeType(String nodeTypeName) throws NoSuchNodeTypeException;
}
