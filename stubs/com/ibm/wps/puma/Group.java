// Stand-in for com.ibm.wps.puma.Group (WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.puma;

public class Group {
}
