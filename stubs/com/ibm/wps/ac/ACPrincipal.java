// Stand-in for com.ibm.wps.ac.ACPrincipal (WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.ac;

public class ACPrincipal {
}
