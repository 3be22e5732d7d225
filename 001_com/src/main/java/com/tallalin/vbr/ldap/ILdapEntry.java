package com.tallalin.vbr.ldap;

/**
 * <p>
 * This class provides an interface to some of the operations that can be performed by LDAP.
 * 
 */
public interface ILdapEntry {

    /**
     * Attribute name under which an entry's object classes are stored.
     */
    public static final String LDAP_OBJECT_CLASS_ATTRIBUTE = "objectclass";

    /**
     * Create this entry in LDAP at its distinguished name, with the attributes set locally so far
     * through setAttribute or copied from a search result. Fails with an LdapException if the
     * directory rejects the entry, for example when it already exists.
     */
    public abstract void add() throws LdapException;

    /**
     * <p>
     * Remove the entry from LDAP based on its distinguished name.
     * 
     * @throws LdapException
     *             if there is an LDAP error.
     */
    public abstract void remove() throws LdapException;

    /**
     * <p>
     * Update the the specified attribute in LDAP for this entry.
     * 
     * @param attributeDn
     *            The LDAP-formatted name of the attribute that needs to be updated.
     * @param attributeValue
     *            The new value to replace the current value of the specified attribute.
     * @throws LdapException
     *             if there is an LDAP error.
     */
    public abstract void updateAttribute(String attributeDn, Object attributeValue) throws LdapException;

    /**
     * <p>
     * Add an attribute for this entry in LDAP. The attribute with the specified distinguished name will be added with the specified value. If one or
     * more values are already associated with this attribute in LDAP, then the specified value is added to them.
     * 
     * @param attributeDn
     *            The LDAP-formatted name of the attribute to add.
     * @param attributeValue
     *            The value to set for the newly added attribute.
     * @throws LdapException
     *             if there is an LDAP error.
     */
    public abstract void addAttribute(String attributeDn, Object attributeValue) throws LdapException;

    /**
     * <p>
     * Remove the attribute with the specified distinguished name from this entry in LDAP.
     * 
     * @param attributeDn
     *            The LDAP-formatted name of the attribute to remove.
     * @throws LdapException
     *             if there is an LDAP error.
     */
    public abstract void removeAttribute(String attributeDn) throws LdapException;

    /**
     * <p>
     * Returns true if this LdapEntry exists in LDAP based on the entry's distinguished name. Returns false otherwise.
     * 
     * @return Returns true if the entry exists in LDAP, and false, if the entry does not exist in LDAP.
     * @throws LdapException
     *             if there is an LDAP error.
     */
    public abstract boolean exists() throws LdapException;

    /**
     * <p>
     * Set the value of the specified attribute. If an attribute of type <code>attributeDn</code> already exists for this LdapEntry, then it will be
     * replaced.
     * 
     * @param attributeDn
     *            The name of the attirbute to set.
     * @param value
     *            The value to assign to the attribute.
     */
    public abstract void setAttribute(String attributeDn, Object value);

    /**
     * <p>
     * Retrieve the value associated with the specified attribute. This method can be used to get the value of attributes that have been retrieved
     * from LDAP via {@link LdapUser#findEntry(String)} and {@link LdapUser#search(String, int, String)}, or it can be used to get the value of
     * attributes that have been set after creation via the {@link #setAttribute(String, Object)} method.
     * 
     * @param attributeDn
     *            The name of the attribute for which a value should be retrieved.
     * @return If this entry contains a non-null value of type <code>attributeDn</code>, then that value will be returned. Otherwise
     *         <code>null</code> will be returned.
     */
    public abstract Object getAttribute(String attributeDn);

    /**
     * <p>
     * Retrieve the distinguished name of this LDAP entry. An absolute distinguished name is the fully-qualified name within the LDAP database tree
     * hierarchy.
     * <p>
     * 
     * @return Distinguished name of this LDAP entry.
     */
    public abstract String getDistinguishedName();

    /**
     * <p>
     * Retrieve the relative distinguished name of this LDAP entry. A relative distinguished name is the name of the entry relative to its parent
     * entry. The relative distinguished name is akin to a filename in a file system. It is only unique amongst other names with the same parent
     * entry.
     * <p>
     * 
     * @return Relative distinguished name of this LDAP entry.
     */
    public abstract String getRelativeDistinguishedName();

    /**
     * <p>
     * Retrieve the distinguished name of the parent of this LDAP entry.
     * <p>
     * 
     * @return Distinguished name of parent of this LDAP entry.
     */
    public abstract String getParentDistinguishedName();

}
