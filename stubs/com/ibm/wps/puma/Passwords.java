// Stand-in for com.ibm.wps.puma.Passwords (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.puma;

/**
 * Lets the user registry check a password without exposing it.
 */
public final class Passwords {
    private Passwords() {}

    public static boolean matches(User user, char[] password) { return user.checkPassword(password); }
}
