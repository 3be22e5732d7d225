// Stand-in for javax.jcr.Ticket (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr;

/**
 * A logged-in session: the user's view of the repository's workspaces.
 */
public interface Ticket {
    Workspace getWorkspace(String workspaceName) throws RepositoryException;
    Credentials getCredentials();
    void logout() throws RepositoryException;
}
