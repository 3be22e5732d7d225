// Stand-in for com.ibm.wps.util.SecurityConfigHelper (WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.util;

public class SecurityConfigHelper {
}
