// Stand-in for javax.jcr.Repository (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr;

/**
 * A content repository; login gives a ticket.
 */
public interface Repository {
    Ticket login(Credentials credentials) throws LoginException;
}
