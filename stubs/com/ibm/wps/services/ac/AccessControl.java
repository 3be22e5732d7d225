// Stand-in for com.ibm.wps.services.ac.AccessControl (WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.services.ac;

public class AccessControl {
}
