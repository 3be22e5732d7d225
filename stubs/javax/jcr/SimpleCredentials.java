// Stand-in for javax.jcr.SimpleCredentials (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr;

/**
 * A user id and password.
 */
public class SimpleCredentials implements Credentials {
    private final String _userId;
    private final char[] _password;

    public SimpleCredentials(String userId, char[] password) {
        _userId = userId;
        _password = password == null ? new char[0] : password.clone();
    }

    public String getUserId() { return _userId; }
    public char[] getPassword() { return _password.clone(); }
}
