package com.tallalin.vbr.ldap;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.log4j.Logger;

/**
 * <p>
 * This class provides an interface to some of the operations that can be performed by LDAP.
 * <p>
 * 
 */
public final class LdapEntryImpl implements ILdapEntry {

    /**
     * Entry backed by the DirContext of an LdapUser, which must be logged in before any method
     * that talks to LDAP is called.
     */
    protected static final Logger _log = Logger.getLogger(LdapEntryImpl.class);

    protected final LdapUser _user;

    protected final String _entryDn;

    protected final String _relativeDn;

    protected final String _parentDn;

    /**
     * Local attribute set. setAttribute and the search-result constructor fill it, and add() sends
     * it. updateAttribute, addAttribute and removeAttribute write to LDAP directly and leave it
     * unchanged, so getAttribute can return values that are out of date.
     */
    protected Attributes _attributes = new BasicAttributes();

    /**
     * <p>
     * Create a new LdapEntry object for the specified LDAP object at the specified distinguished name.
     * 
     * @param user
     *            The LdapUser object is a wrapper around the underlying context for communication with the LDAP server. The LdapUser object is required
     *            for any LDAP call performed.
     * @param entryDn
     *            The LDAP-formatted distinguished name of the LDAP entry that this class will represent.
     */
    protected LdapEntryImpl(LdapUser user, String entryDn) {

        _log.debug("LdapEntryImpl(user, entryDn) - init");

        _user = user;
        _entryDn = entryDn;
        // The DN is split at its first comma, so "cn=a,ou=b,o=c" gives relative "cn=a" and parent
        // "ou=b,o=c". entryDn must contain a comma: with none, indexOf returns -1 and substring
        // throws StringIndexOutOfBoundsException.
        _relativeDn = _entryDn.substring(0, _entryDn.indexOf(","));
        _parentDn = _entryDn.substring(_entryDn.indexOf(",") + 1, _entryDn.length());
    }

    /**
     * <p>
     * Create a new LdapEntry object for the specified LDAP object at the specified distinguished name.
     * 
     * @param user
     *            The LdapUser object is a wrapper around the underlying context for communication with the LDAP server. The LdapUser object is required
     *            for any LDAP call performed.
     * @param entryDn
     *            The LDAP-formatted distinguished name of the LDAP entry that this class will represent.
     */
    protected LdapEntryImpl(LdapUser user, String entryDn, SearchResult searchResult) throws LdapException {

        this(user, entryDn);

        _log.debug("LdapEntryImpl(user, entryDn, result) - init");

        try {

            // Copies every attribute from the result with all its values kept. put replaces any
            // earlier attribute with the same ID.
            NamingEnumeration neAttr = searchResult.getAttributes().getAll();
            while (neAttr.hasMore()) {
                Attribute attribute = (Attribute) neAttr.next();
                _log.debug("LdapEntryImpl(user, entryDn, result) - attribute: " + attribute);
                _attributes.put(attribute);
            }

        } catch (NamingException ne) {

            String exceptionMessage = "Unable to create entry from LDAP search result.  Exception: " + ne;
            _log.error(exceptionMessage);
            throw new LdapException(exceptionMessage, ne);
        }
    }

    public void add() throws LdapException {

        try {

            /* Add entry to LDAP with the attributes set on this entry */
            DirContext ctx = _user.getDirContext();
            // JNDI reports an existing entry or a schema violation as a NamingException, which is
            // rethrown as LdapException.
            ctx.createSubcontext(_entryDn, _attributes);

            _log.debug("add - added LDAP entry " + _entryDn);

        } catch (NamingException ne) {

            String exception = "Unable to add entry to LDAP.  Exception: " + ne;
            _log.error(exception);
            throw new LdapException(exception, ne);
        }
    }

    public void remove() throws LdapException {

        try {

            DirContext ctx = _user.getDirContext();
            ctx.destroySubcontext(_entryDn);

            _log.debug("remove - removed LDAP entry " + _entryDn);

        } catch (NamingException ne) {

            String exception = "Unable to remove entry from LDAP.  Exception: " + ne;
            _log.error(exception);
            throw new LdapException(exception, ne);
        }
    }

    public void updateAttribute(String attributeDn, Object attributeValue) throws LdapException {

        try {

            // Changes LDAP only. _attributes is not updated.
            updateAttribute(attributeDn, attributeValue, DirContext.REPLACE_ATTRIBUTE);
            _log.debug("updateAttribute - updated attribute for LDAP entry " + _entryDn);

        } catch (NamingException ne) {

            String exception = "Unable to update attribute in LDAP entry.  Exception: " + ne;
            _log.error(exception);
            throw new LdapException(exception, ne);
        }
    }

    public void addAttribute(String attributeDn, Object attributeValue) throws LdapException {

        try {
            updateAttribute(attributeDn, attributeValue, DirContext.ADD_ATTRIBUTE);
            _log.debug("addAttribute - added attribute for LDAP entry " + _entryDn);

        } catch (NamingException ne) {

            String exception = "Unable to add attribute to LDAP entry.  Exception: " + ne;
            _log.error(exception);
            throw new LdapException(exception, ne);
        }
    }

    public void removeAttribute(String attributeDn) throws LdapException {

        try {

            // Removes the attribute in LDAP only. Any local copy in _attributes stays.
            updateAttribute(attributeDn, null, DirContext.REMOVE_ATTRIBUTE);
            _log.debug("removeAttribute - removed attribute for LDAP entry " + _entryDn);

        } catch (NamingException ne) {

            String exception = "Unable to remove attribute from LDAP entry.  Exception: " + ne;
            _log.error(exception);
            throw new LdapException(exception, ne);
        }
    }

    public boolean exists() throws LdapException {

        try {

            SearchControls sc = new SearchControls();
            sc.setSearchScope(SearchControls.ONELEVEL_SCOPE);

            // use relative distinguished name as search filter
            String filter = "(&(" + _relativeDn + "))";

            DirContext ctx = _user.getDirContext();
            NamingEnumeration ne = ctx.search(_parentDn, filter, sc);

            // One match is enough, and the result itself is not read.
            if (ne.hasMore()) {
                return true;

            } else {
                _log.info("exists - no results matching distinguished name '" + _entryDn + "'");
                return false;
            }

        } catch (NamingException ne) {

            String exception = "Unable to check if this entry exists in LDAP.  Exception: " + ne;
            _log.error(exception);
            throw new LdapException(exception, ne);
        }
    }

    public String getDistinguishedName() {
        return _entryDn;
    }

    public String getRelativeDistinguishedName() {
        return _relativeDn;
    }

    public String getParentDistinguishedName() {
        return _parentDn;
    }

    public void setAttribute(String key, Object value) {

        // put not only replaces the pre-existing value (if any), but forces the attribute value to be a single-
        // valued, as opposed to an array of values
        _attributes.put(new BasicAttribute(key, value));
    }

    public Object getAttribute(String key) {

        Object attributeValue = null;

        try {
            Attribute attribute = _attributes.get(key);

            if (attribute != null) {
                // For a multi-valued attribute only the first value is returned. A NamingException
                // is logged and gives null, the same as an absent attribute.
                attributeValue = attribute.get();
            }

        } catch (NamingException ne) {
            String exception = "Unable to retrieve value for attribute '" + key + "'.  Exception: " + ne;
            _log.warn(exception);
        }

        return attributeValue;
    }

    protected void updateAttribute(String key, Object value, int operation) throws NamingException {

        // Sends one modification per call. The public update methods wrap the NamingException in
        // an LdapException.
        ModificationItem modificationItem = new ModificationItem(operation, new BasicAttribute(key, value));
        DirContext ctx = _user.getDirContext();
        ctx.modifyAttributes(_entryDn, new ModificationItem[] { modificationItem });
    }

}
