// Stand-in for com.ibm.portal.ResourceType (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.portal;

/**
 * The kind of resource an object id names.
 */
public final class ResourceType {
    public static final ResourceType USER = new ResourceType("USER");
    public static final ResourceType USER_GROUP = new ResourceType("USER_GROUP");
    public static final ResourceType CONTENT_NODE = new ResourceType("CONTENT_NODE");

    private final String _name;

    private ResourceType(String name) { _name = name; }

    public String toString() { return _name; }
}
