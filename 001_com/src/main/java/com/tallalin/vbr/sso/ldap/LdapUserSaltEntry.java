package com.tallalin.vbr.sso.ldap;

import com.tallalin.vbr.ldap.ILdapEntry;
import com.tallalin.vbr.ldap.LdapUser;

/**
 * An entry containing the user-specific salt value.
 */

public class LdapUserSaltEntry extends LdapBaseEntry
{
    /** The object class name for this entry */
    public static final String LDAP_OBJECT_CLASS_NAME = "vbrUserSalt";

    /** The identifying attribute */
    public static final String LDAP_IDENTIFYING_ATTRIBUTE = "cn";

    /** The salt value attribute */
    public static final String LDAP_SALT_VALUE = "vbrSaltValue";

    /** The relative DN for the this entry */
    public static final String LDAP_RELATIVE_DN = LDAP_IDENTIFYING_ATTRIBUTE
            + "=User Salt";

    /**
     * Instantiate a user-salt entry with the given salt value.
     * 
     * @param ldapUser
     * @param dn
     * @param usersaltValue
     */
    public LdapUserSaltEntry(LdapUser ldapUser, String dn, byte[] usersaltValue)
    {
        super(ldapUser, dn);
        // The cn value must match LDAP_RELATIVE_DN, so the DN passed in should begin with "cn=User
        // Salt".
        setAttribute(LDAP_IDENTIFYING_ATTRIBUTE, "User Salt");
        setAttribute(LDAP_SALT_VALUE, usersaltValue);
    }

    public LdapUserSaltEntry(ILdapEntry ldapEntry)
    {
        super(ldapEntry);
    }

    /**
     * Gets the user salt value.
     * 
     * @return The bytes of the user salt value
     */
    public byte[] getUserSaltValue()
    {
        // The attribute must come back as a String, or the cast throws ClassCastException.
        // getBytes() uses the platform default charset, and these bytes feed the key derivation in
        // createCipher().
        return ((String) getAttribute(LDAP_SALT_VALUE)).getBytes();
    }

    /**
     * Get the object class for this LDAP entry.
     * 
     * @return The object class for this LDAP entry.
     */
    public String getObjectClass()
    {
        return LDAP_OBJECT_CLASS_NAME;
    }

    /**
     * Get the property name that uniquely identifies this entry.
     * 
     * @return The property name that uniquely identifies this entry.
     */
    public String getIdentifyingAttribute()
    {
        return LDAP_IDENTIFYING_ATTRIBUTE;
    }
}
