// Stand-in for javax.jcr.Node (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr;

import javax.jcr.nodetype.NodeType;

/**
 * A node: a primary node type, child nodes and properties.
 */
public interface Node extends Item {
    String getUUID();
    NodeType getNodeType();
    boolean isNodeType(String nodeTypeName) throws RepositoryException;
    NodeIterator getNodes() throws RepositoryException;
    Node getNode(String relPath) throws RepositoryException;
    boolean hasNode(String relPath) throws RepositoryException;
    PropertyIterator getProperties() throws RepositoryException;
    Property getProperty(String name) throws RepositoryException;
    boolean hasProperty(String name) throws RepositoryException;
}
