// Stand-in for javax.jcr.PathNotFoundException (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr;

public class PathNotFoundException extends Exception {
}
