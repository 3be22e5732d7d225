package com.tallalin.vbr.sso.ldap;

import com.tallalin.vbr.ldap.ILdapEntry;
import com.tallalin.vbr.ldap.LdapException;
import com.tallalin.vbr.ldap.LdapUser;

import org.apache.log4j.Logger;

/**
 * The LdapBaseEntry represents a simple abstraction layer for an LDAP attribute set.  It provides
 * the convenience of being able to modify an attribute set and then check to see if the internal
 * Tallalin representation of that attribute set is in synch with the actual data in the LDAP Server. 
 * 
 * The base class provides methods to access the attributes in the entry.
 */
public abstract class LdapBaseEntry {

protected static final Logger _log = Logger.getLogger(LdapBaseEntry.class);

/**
 * Fixed at construction; every operation delegates to this entry.
 */
protected final ILdapEntry _entry;

/**
 * Creates an entry for dn and sets its object class. getObjectClass runs before the subclass
 * constructor body, so it must not read subclass fields.
 */
public LdapBaseEntry(LdapUser ldapUser, String dn) { 
  _entry = ldapUser.createEntry(dn); 
  setAttribute("objectclass", getObjectClass() );
  _log.debug("LdapBaseEntry(user, entryDn) - entryDn: " + dn); }

/**
 * Wraps an existing entry as it is; the object class is not set.
 */
public LdapBaseEntry(ILdapEntry entry) { 
  _entry = entry; }

public abstract String getObjectClass();
public abstract String getIdentifyingAttribute();

public void add() throws LdapException { _entry.add(); }

public void remove() throws LdapException { _entry.remove(); }

public void updateAttribute(String attributeId, Object value) throws LdapException { 
  _entry.updateAttribute(attributeId, value); }

public void addAttribute(String attributeId, Object value) throws LdapException { 
  _entry.addAttribute(attributeId, value); }

public void removeAttribute(String attributeId) throws LdapException { 
  _entry.removeAttribute(attributeId); }

public boolean exists() throws LdapException {
  return _entry.exists(); }

public void setAttribute(String name, Object value) { 
  _entry.setAttribute(name, value); }

public Object getAttribute(String name) { 
  return _entry.getAttribute(name); }

public String getDistinguishedName() { 
  return _entry.getDistinguishedName(); }

public String getRelativeDistinguishedName() { 
  return _entry.getRelativeDistinguishedName(); }

public String getParentDistinguishedName() {
  return _entry.getParentDistinguishedName(); }

}
