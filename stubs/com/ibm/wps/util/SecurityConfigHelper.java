// Stand-in for com.ibm.wps.util.SecurityConfigHelper (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.util;

/**
 * Whether application-server security is on for this VM (system property "was.security.enabled").
 */
public final class SecurityConfigHelper {
    public static boolean isWASSecEnabled = Boolean.getBoolean("was.security.enabled");

    private SecurityConfigHelper() {}
}
