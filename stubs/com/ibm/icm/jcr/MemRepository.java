// Stand-in for com.ibm.icm.jcr.MemRepository (the Portal Document Manager JCR implementation); own code written from its callers in this project.
package com.ibm.icm.jcr;

import com.ibm.icm.jcr.member.WPSMember;
import com.ibm.wps.puma.Group;
import com.ibm.wps.puma.User;
import com.ibm.wps.services.ServiceManager;
import com.ibm.wps.services.puma.PumaService;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.jcr.Credentials;
import javax.jcr.LoginException;
import javax.jcr.Repository;
import javax.jcr.RepositoryException;
import javax.jcr.SimpleCredentials;
import javax.jcr.Workspace;
import javax.jcr.nodetype.NodeType;
import javax.jcr.nodetype.NodeTypeManager;
import javax.jcr.nodetype.NoSuchNodeTypeException;
import javax.jcr.query.QueryManager;

/**
 * The repository kept in memory: node types (those Portal Document Manager installs, and any
 * defined later), and one node tree per workspace name. A new node has every property its type
 * defines, without a value until one is set, and its created and modified dates; it is a portal
 * resource below its parent's (it inherits the parent's propagating roles). Users log in
 * with a user id and password checked against the portal user registry (PumaService), or with
 * portal credentials already authenticated. A node with no grants is open to every user; otherwise
 * a user needs a grant to itself, one of its groups or "all_authenticated_portal_users".
 */
public class MemRepository implements Repository {
    private static final MemRepository INSTANCE = new MemRepository();

    final Map<String, MemNodeType> nodeTypes = new LinkedHashMap<String, MemNodeType>();
    private final Map<String, NodeData> roots = new HashMap<String, NodeData>();
    final Map<String, NodeData> byUuid = new HashMap<String, NodeData>();

    public static MemRepository getInstance() { return INSTANCE; }

    /**
     * A repository with the node types Portal Document Manager installs: content libraries holding
     * folders and content items, and each item's file resource child holding its MIME type and data;
     * the libraries are the children of /contentLibraries in workspace "default".
     */
    private MemRepository() {
        MemNodeType base = defineNodeType(new MemNodeType("nt:base"));
        MemNodeType hierarchy = defineNodeType(new MemNodeType("ibmcmnt:hierarchyNode", base)
                .property("jcr:created", javax.jcr.PropertyType.DATE, true, false, true)
                .property("jcr:lastModified", javax.jcr.PropertyType.DATE, true, false, true)
                .property("ibmcm:description", javax.jcr.PropertyType.STRING, false, false, false));
        MemNodeType resource = defineNodeType(new MemNodeType("ibmcmnt:fileResource", base)
                .property("ibmcm:mimeType", javax.jcr.PropertyType.STRING, true, false, true)
                .property("ibmcm:data", javax.jcr.PropertyType.BINARY, true, false, false)
                .property("ibmcm:size", javax.jcr.PropertyType.LONG, false, false, true));
        MemNodeType item = defineNodeType(new MemNodeType("ibmcmnt:contentItem", hierarchy)
                .property("ibmcm:title", javax.jcr.PropertyType.STRING, true, false, false)
                .property("ibmcm:keywords", javax.jcr.PropertyType.STRING, false, true, false)
                .property("ibmcm:lastModifier", javax.jcr.PropertyType.STRING, true, false, true)
                .property("icm:searchable", javax.jcr.PropertyType.BOOLEAN, true, false, false)
                .child("*", resource));
        MemNodeType folder = defineNodeType(new MemNodeType("ibmcmnt:contentFolder", hierarchy)
                .property("ibmcm:lastModifier", javax.jcr.PropertyType.STRING, true, false, true)
                .property("ibmcm:hidden", javax.jcr.PropertyType.BOOLEAN, false, false, false));
        folder.child("*", item).child("*", folder);
        defineNodeType(new MemNodeType("ibmcmnt:contentLibrary", hierarchy)
                .property("ibmcm:capability", javax.jcr.PropertyType.STRING, false, true, true)
                .child("*", item).child("*", folder));
        try {
            addNode(root("default"), "contentLibraries", "nt:base");
        } catch (NoSuchNodeTypeException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stored state of one node. */
    public static class NodeData {
        public final String uuid = UUID.randomUUID().toString();
        public String name;
        public NodeData parent;
        public MemNodeType type;
        public final List<NodeData> children = new ArrayList<NodeData>();
        public final Map<String, PropData> properties = new LinkedHashMap<String, PropData>();
        /** principal id -> Item permission bits */
        public final Map<String, Long> grants = new HashMap<String, Long>();
        public final List<VersionData> versions = new ArrayList<VersionData>();
        public VersionData baseVersion;
        public int score = 100;

        public String path() {
            if (parent == null) return "/";
            String p = parent.path();
            return (p.equals("/") ? "" : p) + "/" + name;
        }

        public int depth() { return parent == null ? 0 : parent.depth() + 1; }
    }

    /** Stored state of one property. */
    public static class PropData {
        public String name;
        public int type;
        public boolean multiple;
        public final List<MemValue> values = new ArrayList<MemValue>();
    }

    /** A frozen copy of a node, with its labels. */
    public static class VersionData {
        public final NodeData frozen;
        public final String[] labels;
        public final Calendar created = Calendar.getInstance();

        VersionData(NodeData frozen, String[] labels) {
            this.frozen = frozen;
            this.labels = labels;
        }
    }

    // ---- building content

    public synchronized MemNodeType defineNodeType(MemNodeType type) {
        nodeTypes.put(type.getName(), type);
        return type;
    }

    public synchronized NodeData root(String workspaceName) {
        NodeData r = roots.get(workspaceName);
        if (r == null) {
            r = new NodeData();
            r.name = "";
            MemNodeType base = nodeTypes.get("nt:base");
            r.type = base != null ? base : defineNodeType(new MemNodeType("nt:base"));
            roots.put(workspaceName, r);
            byUuid.put(r.uuid, r);
        }
        return r;
    }

    /** The node at an absolute path of the workspace, or null. */
    public synchronized NodeData getNode(String workspaceName, String absPath) {
        NodeData d = root(workspaceName);
        for (String part : absPath.split("/")) {
            if (part.length() == 0) continue;
            NodeData next = null;
            for (NodeData c : d.children) if (c.name.equals(part)) { next = c; break; }
            if (next == null) return null;
            d = next;
        }
        return d;
    }

    public synchronized NodeData addNode(NodeData parent, String name, String typeName) throws NoSuchNodeTypeException {
        MemNodeType t = nodeTypes.get(typeName);
        if (t == null)
            throw new NoSuchNodeTypeException(typeName);
        NodeData n = new NodeData();
        n.name = name;
        n.parent = parent;
        n.type = t;
        parent.children.add(n);
        byUuid.put(n.uuid, n);
        // the node is a portal resource below its parent's
        com.ibm.wps.ac.ACManager.getAccessControl().setParent(new com.ibm.portal.ObjectID(n.uuid, com.ibm.portal.ResourceType.CONTENT_NODE),
                new com.ibm.portal.ObjectID(parent.uuid, com.ibm.portal.ResourceType.CONTENT_NODE));
        // every property the type defines is there, without a value until one is set
        for (javax.jcr.nodetype.PropertyDef d : t.getPropertyDefs()) {
            PropData p = new PropData();
            p.name = d.getName();
            p.type = d.getRequiredType();
            p.multiple = d.isMultiple();
            n.properties.put(p.name, p);
        }
        Calendar now = Calendar.getInstance();
        setProperty(n, "jcr:created", now);
        setProperty(n, "jcr:lastModified", now);
        return n;
    }

    /** Sets a property: one value, or several when given an array. */
    public synchronized void setProperty(NodeData node, String name, Object value) {
        PropData p = new PropData();
        p.name = name;
        if (value instanceof Object[]) {
            p.multiple = true;
            for (Object v : (Object[]) value) p.values.add(MemValue.of(v));
        } else {
            p.values.add(MemValue.of(value));
        }
        javax.jcr.nodetype.PropertyDef d = node.type.getPropertyDef(name);
        p.type = d != null ? d.getRequiredType() : p.values.isEmpty() ? javax.jcr.PropertyType.STRING : p.values.get(0).getType();
        node.properties.put(name, p);
    }

    public synchronized void grant(NodeData node, String principalId, long permissions) { node.grants.put(principalId, permissions); }

    /**
     * Records the node's current state as a new version carrying the labels; it becomes the base
     * version. The node's children (a content item's file resources) are checked in with it.
     */
    public synchronized void checkin(NodeData node, String... labels) {
        for (NodeData c : node.children) checkin(c, labels);
        NodeData frozen = new NodeData();
        frozen.name = node.name;
        frozen.parent = node.parent;
        frozen.type = node.type;
        frozen.properties.putAll(node.properties);
        frozen.children.addAll(node.children);
        frozen.grants.putAll(node.grants);
        VersionData v = new VersionData(frozen, labels);
        node.versions.add(v);
        node.baseVersion = v;
        byUuid.put(frozen.uuid, frozen);
        // the version is a portal resource below its node
        com.ibm.wps.ac.ACManager.getAccessControl().setParent(new com.ibm.portal.ObjectID(frozen.uuid, com.ibm.portal.ResourceType.CONTENT_NODE),
                new com.ibm.portal.ObjectID(node.uuid, com.ibm.portal.ResourceType.CONTENT_NODE));
    }

    // ---- Repository

    public Ticket login(Credentials credentials) throws LoginException {
        PumaService puma = (PumaService) ServiceManager.getService(PumaService.class, false);
        User user;
        if (credentials instanceof WPSCredentialsImpl) {
            user = ((WPSCredentialsImpl) credentials).getUser();
        } else if (credentials instanceof SimpleCredentials) {
            SimpleCredentials sc = (SimpleCredentials) credentials;
            try {
                user = puma.findUserById(sc.getUserId());
                if (!puma.verifyPassword(user, sc.getPassword()))
                    throw new LoginException("wrong password for " + sc.getUserId());
            } catch (LoginException e) {
                throw e;
            } catch (Exception e) {
                throw new LoginException("unknown user " + sc.getUserId());
            }
        } else {
            throw new LoginException("unsupported credentials");
        }
        List<String> principals = new ArrayList<String>();
        principals.add(user.getId());
        principals.add(com.ibm.wps.services.ac.AccessControl.ALL_AUTHENTICATED);
        principals.add(com.ibm.wps.services.ac.AccessControl.ALL_USERS);
        try {
            for (Object g : puma.findNestedGroupByUser(user)) principals.add(((Group) g).getId());
        } catch (Exception e) {
            // a user without groups keeps its own and the virtual principals
        }
        return new MemTicket(this, credentials, user, principals);
    }

    /** A ticket: the user, the principals it acts as, and its view of the workspaces. */
    static class MemTicket implements Ticket {
        final MemRepository repository;
        final Credentials credentials;
        final User user;
        final List<String> principals;
        boolean live = true;

        MemTicket(MemRepository repository, Credentials credentials, User user, List<String> principals) {
            this.repository = repository;
            this.credentials = credentials;
            this.user = user;
            this.principals = principals;
        }

        public Workspace getWorkspace(String workspaceName) throws RepositoryException {
            if (!live)
                throw new RepositoryException("ticket is logged out");
            return new MemWorkspace(this, workspaceName == null ? "default" : workspaceName);
        }

        public Credentials getCredentials() { return credentials; }
        public void logout() { live = false; }
        public Object getUser() { return new WPSMember(user); }

        boolean isGranted(NodeData n, long permissions) {
            if (n.grants.isEmpty()) return true;
            long held = 0;
            for (String p : principals) {
                Long g = n.grants.get(p);
                if (g != null) held |= g.longValue();
            }
            return (held & permissions) == permissions;
        }
    }

    /** One workspace as a ticket sees it. */
    static class MemWorkspace implements Workspace {
        final MemTicket ticket;
        final String name;

        MemWorkspace(MemTicket ticket, String name) {
            this.ticket = ticket;
            this.name = name;
        }

        public String getName() { return name; }
        public Ticket getTicket() { return ticket; }

        MemNode view(NodeData d) throws RepositoryException {
            if (!ticket.isGranted(d, javax.jcr.Item.READ))
                throw new javax.jcr.access.AccessDeniedException("no read access to " + d.path());
            return new MemNode(d, this);
        }

        public javax.jcr.Node getNodeByUuid(String uuid) throws RepositoryException {
            NodeData d = ticket.repository.byUuid.get(uuid);
            if (d == null)
                throw new javax.jcr.ItemNotFoundException("no node " + uuid);
            return view(d);
        }

        public javax.jcr.Node getNodeByAbsPath(String absPath) throws RepositoryException {
            NodeData d = ticket.repository.root(name);
            for (String part : absPath.split("/")) {
                if (part.length() == 0) continue;
                NodeData next = null;
                for (NodeData c : d.children) if (c.name.equals(part)) { next = c; break; }
                if (next == null)
                    throw new javax.jcr.PathNotFoundException(absPath);
                d = next;
            }
            return view(d);
        }

        public NodeTypeManager getNodeTypeManager() {
            return new NodeTypeManager() {
                public NodeType getNodeType(String typeName) throws NoSuchNodeTypeException {
                    NodeType t = ticket.repository.nodeTypes.get(typeName);
                    if (t == null)
                        throw new NoSuchNodeTypeException(typeName);
                    return t;
                }
            };
        }

        public QueryManager getQueryManager() { return new MemQueryManager(this); }
    }
}
