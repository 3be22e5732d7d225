package com.tallalin.vbr.ldap;

/**
 * <p>
 * Thrown to indicate that a login to the LDAP server failed.
 * 
 */
public class LdapLoginException extends LdapException {

    /**
     * <p>
     * Create a new LdapLoginException with no details associated.
     */
    public LdapLoginException() {
    }

    /**
     * <p>
     * Create a new LdapLoginException with the specified details message.
     * 
     * @param message
     *            The details message for the LdapLoginException.
     */
    public LdapLoginException(String message) {
        // Callers can catch this subtype to tell bad credentials or names apart from other LDAP
        // failures, which arrive as a plain LdapException.
        super(message);
    }

    /**
     * <p>
     * Create a new LdapLoginException with the specified details message and root-cause throwable.
     * 
     * @param message
     *            The details message for the LdapLoginException.
     * @param cause
     *            The details for the root-cause exception.
     */
    public LdapLoginException(String message, Throwable cause) {
        super(message, cause);
    }

}
