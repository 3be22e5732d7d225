// Stand-in for javax.jcr.Credentials (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr;

/**
 * What a user presents to log in.
 */
public interface Credentials {
    String getUserId();
}
