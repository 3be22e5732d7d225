// Stand-in for javax.jcr.version.Version (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr.version;

import javax.jcr.Node;

/**
 * A frozen state of a versioned node, with its labels.
 */
public interface Version extends Node {
    String[] getVersionLabels();
    java.util.Calendar getCreated();
}
