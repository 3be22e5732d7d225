package com.tallalin.vbr.sso.ldap;

import com.tallalin.vbr.ldap.ILdapEntry;
import com.tallalin.vbr.ldap.LdapUser;

/**
 * An entry representing the top repository information directory entry.
 */

public class LdapTallalinEntry extends LdapBaseEntry
{
    /** The object class name for this entry */
    public static final String LDAP_OBJECT_CLASS_NAME = "vbrTallalin";

    /** The identifying attribute */
    public static final String LDAP_IDENTIFYING_ATTRIBUTE = "cn";

    /** The relative DN for the this entry */
    public static final String LDAP_RELATIVE_DN = LDAP_IDENTIFYING_ATTRIBUTE
            + "=Tallalin";

    /**
     * Instantiate a LDAP entry for handling the top repository information
     * directory entry.
     * 
     * @param ldapUser
     * @param dn
     */
    public LdapTallalinEntry(LdapUser ldapUser, String dn)
    {
        super(ldapUser, dn);
        // The cn value must match LDAP_RELATIVE_DN "cn=Tallalin". LdapSubject builds the DNs for
        // the salt entry and every repository credential under this container.
        setAttribute(LDAP_IDENTIFYING_ATTRIBUTE, "Tallalin");
    }

    public LdapTallalinEntry(ILdapEntry ldapEntry)
    {
        super(ldapEntry);
    }

    /**
     * Get the object class for this LDAP entry.
     * 
     * @return The object class for this LDAP entry.
     */
    public String getObjectClass()
    {
        // Object class of the container entry that holds a user's salt and credential entries.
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
