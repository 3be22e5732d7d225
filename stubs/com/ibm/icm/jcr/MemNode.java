// Stand-in for com.ibm.icm.jcr.MemNode (the Portal Document Manager JCR implementation); own code written from its callers in this project.
package com.ibm.icm.jcr;

import java.util.ArrayList;
import java.util.List;
import javax.jcr.Item;
import javax.jcr.NodeIterator;
import javax.jcr.PathNotFoundException;
import javax.jcr.PropertyIterator;
import javax.jcr.RepositoryException;
import javax.jcr.Workspace;
import javax.jcr.nodetype.NodeType;
import javax.jcr.version.Version;

/**
 * A stored node as one ticket's workspace sees it. Child nodes the ticket may not read are left out.
 */
public class MemNode implements Node {
    final MemRepository.NodeData data;
    final MemRepository.MemWorkspace workspace;

    MemNode(MemRepository.NodeData data, MemRepository.MemWorkspace workspace) {
        this.data = data;
        this.workspace = workspace;
    }

    public String getUUID() { return data.uuid; }
    public String getName() { return data.name; }
    public String getPath() { return data.path(); }
    public int getDepth() { return data.depth(); }
    public Workspace getWorkspace() { return workspace; }
    public boolean isNode() { return true; }
    public boolean isGranted(long permissions) { return workspace.ticket.isGranted(data, permissions); }

    public javax.jcr.Node getParent() throws RepositoryException {
        if (data.parent == null)
            throw new javax.jcr.ItemNotFoundException("the root node has no parent");
        return workspace.view(data.parent);
    }

    public Item getAncestor(int depth) throws RepositoryException {
        if (depth < 0 || depth > data.depth())
            throw new javax.jcr.ItemNotFoundException("no ancestor at depth " + depth);
        MemRepository.NodeData d = data;
        while (d.depth() > depth) d = d.parent;
        return workspace.view(d);
    }

    public NodeType getNodeType() { return data.type; }
    public boolean isNodeType(String name) { return data.type.isNodeType(name); }

    public NodeIterator getNodes() {
        List<MemNode> l = new ArrayList<MemNode>();
        for (MemRepository.NodeData c : data.children)
            if (workspace.ticket.isGranted(c, READ)) l.add(new MemNode(c, workspace));
        return new MemIterator(l);
    }

    public javax.jcr.Node getNode(String relPath) throws RepositoryException {
        return workspace.getNodeByAbsPath(getPath() + (getPath().endsWith("/") ? "" : "/") + relPath);
    }

    public boolean hasNode(String relPath) throws RepositoryException {
        try {
            getNode(relPath);
            return true;
        } catch (PathNotFoundException e) {
            return false;
        }
    }

    public PropertyIterator getProperties() {
        List<MemProperty> l = new ArrayList<MemProperty>();
        for (MemRepository.PropData p : data.properties.values()) l.add(new MemProperty(p, this));
        return new MemIterator(l);
    }

    public javax.jcr.Property getProperty(String name) throws RepositoryException {
        MemRepository.PropData p = data.properties.get(name);
        if (p == null)
            throw new PathNotFoundException("no property " + name + " on " + getPath());
        return new MemProperty(p, this);
    }

    public boolean hasProperty(String name) { return data.properties.containsKey(name); }

    // ---- versions

    public boolean isVersioned() { return !data.versions.isEmpty(); }

    public Version getRootVersion() throws RepositoryException {
        if (data.versions.isEmpty())
            throw new RepositoryException(getPath() + " is not versioned");
        return new MemVersion(data, data.versions.get(0), workspace);
    }

    public Version getBaseVersion() {
        return data.baseVersion == null ? null : new MemVersion(data, data.baseVersion, workspace);
    }

    public javax.jcr.Node getVersion(Version version) throws RepositoryException {
        if (!(version instanceof MemVersion) || ((MemVersion) version).owner != data)
            throw new RepositoryException("not a version of " + getPath());
        return version;
    }

    public javax.jcr.Node getVersionByLabel(String label) throws RepositoryException {
        for (MemRepository.VersionData v : data.versions)
            for (String l : v.labels)
                if (l.equals(label)) return new MemVersion(data, v, workspace);
        throw new RepositoryException("no version labelled " + label + " of " + getPath());
    }

    public boolean equals(Object o) { return o instanceof MemNode && ((MemNode) o).data == data; }
    public int hashCode() { return data.uuid.hashCode(); }
    public String toString() { return getPath(); }
}
