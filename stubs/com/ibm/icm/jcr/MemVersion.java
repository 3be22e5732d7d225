// Stand-in for com.ibm.icm.jcr.MemVersion (the Portal Document Manager JCR implementation); own code written from its callers in this project.
package com.ibm.icm.jcr;

import java.util.Calendar;

/**
 * A version: a node frozen at check-in, with its labels. It answers its node's version history.
 */
public class MemVersion extends MemNode implements com.ibm.icm.jcr.version.Version {
    final MemRepository.NodeData owner;
    private final MemRepository.VersionData _version;

    MemVersion(MemRepository.NodeData owner, MemRepository.VersionData version, MemRepository.MemWorkspace workspace) {
        super(version.frozen, workspace);
        this.owner = owner;
        _version = version;
    }

    /** A version keeps the identifier of its node (the library server item it is a version of). */
    public String getUUID() { return owner.uuid; }

    /** The node state this version holds is that version. */
    public javax.jcr.version.Version getBaseVersion() { return this; }

    public boolean isVersioned() { return true; }
    public javax.jcr.version.Version getRootVersion() throws javax.jcr.RepositoryException { return new MemNode(owner, workspace).getRootVersion(); }
    public javax.jcr.Node getVersion(javax.jcr.version.Version version) throws javax.jcr.RepositoryException { return new MemNode(owner, workspace).getVersion(version); }
    public javax.jcr.Node getVersionByLabel(String label) throws javax.jcr.RepositoryException { return new MemNode(owner, workspace).getVersionByLabel(label); }

    public String[] getVersionLabels() { return _version.labels.clone(); }
    public Calendar getCreated() { return _version.created; }

    public javax.jcr.version.Version[] getAllVersions() {
        javax.jcr.version.Version[] all = new javax.jcr.version.Version[owner.versions.size()];
        for (int i = 0; i < all.length; i++) all[i] = new MemVersion(owner, owner.versions.get(i), workspace);
        return all;
    }
}
