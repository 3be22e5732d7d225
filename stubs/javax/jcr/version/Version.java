// Stand-in for javax.jcr.version.Version (the early-draft Java Content Repository API); own code written from its callers in this project.
package javax.jcr.version;

public interface Version {
}
