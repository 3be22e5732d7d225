// Stand-in for javax.jcr.nodetype.NodeTypeManager (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr.nodetype;

public interface NodeTypeManager {
}
