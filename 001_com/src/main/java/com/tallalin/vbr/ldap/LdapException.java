package com.tallalin.vbr.ldap;

import com.tallalin.vbr.client.VeniceBridgeException;

/**
 * <p>
 * Thrown to indicate an error in performing an LDAP operation.
 * 
 */
public class LdapException extends VeniceBridgeException {

    /**
     * Kept fixed so that serialized instances stay readable for as long as the value is unchanged.
     */
    static final long serialVersionUID = 505;

    /**
     * <p>
     * Create a new LdapException with no details associated.
     */
    public LdapException() {
    }

    /**
     * <p>
     * Create a new LdapException with the specified details message.
     * 
     * @param message
     *            The details message for the LdapException.
     */
    public LdapException(String message) {
        super(message);
    }

    /**
     * <p>
     * Create a new LdapException with the specified details message and root-cause throwable.
     * 
     * @param message
     *            The details message for the LdapException.
     * @param cause
     *            The details for the root-cause exception.
     */
    public LdapException(String message, Throwable cause) {
        super(message, cause);
    }

}
