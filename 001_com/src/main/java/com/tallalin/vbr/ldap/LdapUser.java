package com.tallalin.vbr.ldap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.log4j.Logger;

/**
 * <p>
 * Encapsulation of an LDAP session. An LdapUser object has an associated JNDI DirContext object that it uses to communicate with an LDAP server.
 * An object of this type is used as part of any LDAP call.
 * 
 */
public final class LdapUser {

    protected static final Logger _log = Logger.getLogger(LdapUser.class);

    /** The search depth argument used for sub-tree searching in LDAP. */
    public static final int SUB_TREE_SEARCH_DEPTH = SearchControls.SUBTREE_SCOPE;

    /** The search depth argument used for one-level searching in LDAP. */
    public static final int ONE_LEVEL_SEARCH_DEPTH = SearchControls.ONELEVEL_SCOPE;

    /** The search depth argument used for object-level searching in LDAP. */
    public static final int OBJECT_LEVEL_SEARCH_DEPTH = SearchControls.OBJECT_SCOPE;

    /**
     * Stays null until login succeeds. findEntry, search and every LdapEntryImpl operation go
     * through it, so login must come first.
     */
    protected DirContext _ctx = null;

    /**
     * Copied into a Hashtable at login, so changes made afterwards take effect only at the next
     * login.
     */
    protected Map _properties = new HashMap();

    /**
     * Set only once the context has been created. logout clears it even if closing fails.
     */
    protected boolean _initialized;

    /**
     * <p>
     * Login to an LDAP server using the connection properties set via the {@link #setProperty} method.
     * <p>
     * The user will be logged in under the name and password that was set via the {@link #setProperty} method calls. If the name or password is
     * invalid, an <code>LdapLoginException</code> error will be thrown.
     * 
     * @throws LdapLoginException
     *             if authentication failed or a name was invalid.
     * @throws LdapException
     *             if there was some LDAP error that caused the login to fail. The root cause of the <code>LdapException</code> exception can be
     *             determined by calling the {@link LdapException#getCause()} method.
     * @see #setProperty(String, String)
     */

    public void login() throws LdapLoginException, LdapException {

        // The AuthenticationException and InvalidNameException catches map to LdapLoginException.
        // They must come before the NamingException catch, which turns every other failure into a
        // plain LdapException. A null property value makes the Hashtable copy throw
        // NullPointerException, which none of these catches handle.
        try {
            // create connection to ldap
            _ctx = new InitialDirContext(new Hashtable(_properties));
            _initialized = true;

        } catch (javax.naming.AuthenticationException ae) {

            String exceptionMessage = "Unable to login to LDAP server.  Exception: " + ae;
            _log.error(exceptionMessage);
            throw new LdapLoginException(exceptionMessage, ae);

        } catch (javax.naming.InvalidNameException ine) {

            String exceptionMessage = "Unable to login to LDAP server.  Exception: " + ine;
            _log.error(exceptionMessage);
            throw new LdapLoginException(exceptionMessage, ine);

        } catch (javax.naming.NamingException ne) {

            String exceptionMessage = "Unable to login to LDAP server.  Exception: " + ne;
            _log.error(exceptionMessage);
            throw new LdapException(exceptionMessage, ne);
        }
    }

    public boolean isLoggedIn() {

        return _initialized;
    }

    /**
     * <p>
     * Logout of the current LDAP connection. No operations may be performed after this method is called because the underlying
     * <code>DirContext</code> to the LDAP server is closed at this point. If you wish to use the <code>LdapUser</code> object again, you must
     * call the {@link #login} method again.
     */
    public void logout() {

        try {

            // close connection to ldap
            if (_ctx != null) {
                // After logout _ctx still refers to the closed context, so later calls fail rather
                // than reconnecting.
                _ctx.close();
            }

            _log.debug("logout - closed directory context");

        } catch (NamingException ne) {

            String exception = "Unable to close directory context.  Exception: " + ne;
            _log.warn(exception);

        } finally {
            _initialized = false;
        }
    }

    /**
     * <p>
     * Set a property value for the connection that will be used by this object if {@link #login} is called.
     * 
     * @param name
     *            The name of the property to set.
     * @param value
     *            The value to set for the property.
     * @see #getProperties()
     */
    public void setProperty(String name, String value) {
        _properties.put(name, value);
    }

    /**
     * <p>
     * Set the name-value properties for the connection that will be used by this object if {@link #login} is called.
     * 
     * @param values
     *            The property values to be used for the underlying <code>DirContext</code>.
     * @see #getProperties()
     * @see #setProperty(String, String)
     */
    public void setProperties(Map values) {
        // Merges into the existing properties. Keys already present are overwritten and the others
        // are kept.
        _properties.putAll(values);
    }

    /**
     * <p>
     * Retrieve the connection properties for the underlying <code>DirContext</code> that will be connection to the LDAP server when
     * {@link #login} is called.
     * <p>
     * 
     * @return Name-value property pairs to use when connecting to LDAP.
     */
    public Map getProperties() {
        // Read-only view over the live map, so later setProperty calls show through it.
        Map returnValue = Collections.unmodifiableMap(_properties);
        return returnValue;
    }

    /**
     * <p>
     * Create a new LdapEntry for the specified LDAP object at the specified distinguished name.
     * 
     * @param entryDn
     *            The distinguished name of the LDAP entry that this class will represent.
     * @return New LdapEntry object representing the entry at distinguished name <code>entryDn</code>.
     * @see #findEntry
     */
    public ILdapEntry createEntry(String entryDn) {
        // No LDAP call is made here. The entry exists only locally until add() is called.
        return new LdapEntryImpl(this, entryDn);
    }

    protected ILdapEntry createEntry(String entryDn, SearchResult searchResult) throws LdapException {
        return new LdapEntryImpl(this, entryDn, searchResult);
    }

    /**
     * Looks up one entry with a one-level search under its parent, using its relative name as the
     * filter. Returns null when nothing matches, and uses only the first match.
     */
    public ILdapEntry findEntry(String entryDn) throws LdapException {

        ILdapEntry returnValue = new LdapEntryImpl(this, entryDn);

        try {

            SearchControls sc = new SearchControls();
            sc.setSearchScope(ONE_LEVEL_SEARCH_DEPTH);

            // use relative distinguished name as search filter
            String filter = "(&(" + returnValue.getRelativeDistinguishedName() + "))";
            _log.debug("findEntry - filter: " + filter);

            // perform search
            NamingEnumeration ne = _ctx.search(returnValue.getParentDistinguishedName(), filter, sc);

            // process the results
            if (ne.hasMore()) {

                // if we have found the correct LDAP entry, then return the filtered elements
                SearchResult result = (SearchResult) ne.next();

                // get attributes for search result
                NamingEnumeration neAttr = result.getAttributes().getAll();
                while (neAttr.hasMore()) {

                    Attribute attribute = (Attribute) neAttr.next();
                    String attrName = attribute.getID();
                    // setAttribute stores a single value, so a multi-valued attribute keeps only
                    // its first value here. search keeps all values.
                    Object attrValue = attribute.get();
                    returnValue.setAttribute(attrName, attrValue);
                }

            } else {

                // set to null if no matching element is found
                returnValue = null;

                _log.info("findEntry - no results matching distinguished name '" + entryDn + "'");
            }

        } catch (NamingException ne) {

            String exceptionMessage = "Unable to lookup entry in LDAP.  Exception: " + ne;
            _log.error(exceptionMessage);
            throw new LdapException(exceptionMessage, ne);
        }

        return returnValue;
    }

    public List search(String baseEntryDn, int depth, String filterExpression) throws LdapException {

        List returnValue = new ArrayList();

        try {

            SearchControls sc = new SearchControls();
            // depth should be one of the SUB_TREE, ONE_LEVEL or OBJECT_LEVEL constants.
            sc.setSearchScope(depth);

            _log.debug("search - filter: " + filterExpression);

            NamingEnumeration namingEnum = _ctx.search(baseEntryDn, filterExpression, sc);

            // process the results
            while (namingEnum.hasMore()) {

                SearchResult result = (SearchResult) namingEnum.next();

                String name = result.getName();
                _log.debug("search - name: " + name);

                // The result name is relative to the base, so "cn=a" with base "o=c" gives
                // "cn=a,o=c". An object-level search returns an empty name, so the base itself
                // is used.
                ILdapEntry newEntry = createEntry(name.length() == 0 ? baseEntryDn : name + "," + baseEntryDn, result);
                returnValue.add(newEntry);
            }

        } catch (NamingException ne) {

            String exceptionMessage = "Unable to lookup entry in LDAP.  Exception: " + ne;
            _log.error(exceptionMessage);
            throw new LdapException(exceptionMessage, ne);
        }

        return returnValue;
    }

    /**
     * Used by LdapEntryImpl for its LDAP calls. Returns null before login.
     */
    protected DirContext getDirContext() {

        return _ctx;
    }

}
