// Stand-in for javax.jcr.nodetype.NodeDef (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr.nodetype;

/**
 * Which child nodes a node type allows.
 */
public interface NodeDef {
    String getName();
    NodeType[] getRequiredNodeTypes();
}
