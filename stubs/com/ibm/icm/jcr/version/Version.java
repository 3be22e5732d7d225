// Stand-in for com.ibm.icm.jcr.version.Version (the Portal Document Manager JCR implementation); own code written from its callers in this project.
package com.ibm.icm.jcr.version;

/**
 * A version of this repository, which can list every version of its node.
 */
public interface Version extends javax.jcr.version.Version, com.ibm.icm.jcr.Node {
    javax.jcr.version.Version[] getAllVersions();
}
