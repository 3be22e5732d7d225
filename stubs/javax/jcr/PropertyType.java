// Stand-in for javax.jcr.PropertyType (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr;

/**
 * Property type codes.
 */
public final class PropertyType {
    public static final int STRING = 1;
    public static final int BINARY = 2;
    public static final int LONG = 3;
    public static final int DOUBLE = 4;
    public static final int DATE = 5;
    public static final int BOOLEAN = 6;
    public static final int SOFTLINK = 7;
    public static final int REFERENCE = 8;

    private PropertyType() {}
}
