// Stand-in for com.ibm.portal.ResourceType (WebSphere Portal API); own code written from its callers in this project.
package com.ibm.portal;

public class ResourceType {
}
