// Stand-in for javax.jcr.Workspace (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr;

import javax.jcr.nodetype.NodeTypeManager;
import javax.jcr.query.QueryManager;

/**
 * A tree of nodes, seen through one ticket.
 */
public interface Workspace {
    String getName();
    Ticket getTicket();
    Node getNodeByUuid(String uuid) throws RepositoryException;
    Node getNodeByAbsPath(String absPath) throws RepositoryException;
    NodeTypeManager getNodeTypeManager();
    QueryManager getQueryManager();
}
