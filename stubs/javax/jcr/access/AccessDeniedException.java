// Stand-in for javax.jcr.access.AccessDeniedException (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr.access;

public class AccessDeniedException extends Exception {
}
