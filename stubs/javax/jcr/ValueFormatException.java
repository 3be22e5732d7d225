// Stand-in for javax.jcr.ValueFormatException (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr;

public class ValueFormatException extends Exception {
}
