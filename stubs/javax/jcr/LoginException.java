// Stand-in for javax.jcr.LoginException (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr;

/**
 * Credentials were refused.
 */
public class LoginException extends RepositoryException {
    public LoginException(String message) { super(message); }
}
