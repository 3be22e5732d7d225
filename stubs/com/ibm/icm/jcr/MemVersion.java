// Stand-in for com.ibm.icm.jcr.MemVersion (the Portal Document Manager JCR implementation); own code written from its callers in this project.
package com.ibm.icm.jcr;

import java.util.Calendar;

/**
 * A version: a node frozen at check-in, with its labels.
 */
public class MemVersion extends MemNode implements com.ibm.icm.jcr.version.Version {
    final MemRepository.NodeData owner;
    private final MemRepository.VersionData _version;

    MemVersion(MemRepository.NodeData owner, MemRepository.VersionData version, MemRepository.MemWorkspace workspace) {
        super(version.frozen, workspace);
        this.owner = owner;
        _version = version;
    }

    public String[] getVersionLabels() { return _version.labels.clone(); }
    public Calendar getCreated() { return _version.created; }

    public javax.jcr.version.Version[] getAllVersions() {
        javax.jcr.version.Version[] all = new javax.jcr.version.Version[owner.versions.size()];
        for (int i = 0; i < all.length; i++) all[i] = new MemVersion(owner, owner.versions.get(i), workspace);
        return all;
    }
}
