// Stand-in for com.ibm.icm.jcr.Node (the Portal Document Manager JCR implementation); own code written from its callers in this project.
package com.ibm.icm.jcr;

import javax.jcr.RepositoryException;
import javax.jcr.version.Version;

/**
 * A node of this repository, with its version history.
 */
public interface Node extends javax.jcr.Node {
    boolean isVersioned() throws RepositoryException;
    Version getRootVersion() throws RepositoryException;
    Version getBaseVersion() throws RepositoryException;
    javax.jcr.Node getVersion(Version version) throws RepositoryException;
    javax.jcr.Node getVersionByLabel(String label) throws RepositoryException;
}
