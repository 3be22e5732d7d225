/*
 * Authenticates users by binding to an LDAP server through JNDI with the submitted username as the
 * principal and the password as the credentials. A successful bind marks an LdapSubject as logged
 * in and stores it as the current thread's active subject. Over the same connection, the subject
 * then creates its LDAP entries, salt and cipher and loads its saved repository credentials. init
 * must run first: it merges the configuration into _properties, checks the required keys and
 * builds the shared digest and the RelateUser that getSubjects queries. Every bind merges its JNDI
 * environment back into _properties, and that map is handed to each subject that logs in.
 */
package com.tallalin.vbr.sso.ldap;

import com.tallalin.vbr.crypto.CipherFactory;
import com.tallalin.vbr.crypto.CryptoException;
import com.tallalin.vbr.crypto.EncryptionException;
import com.tallalin.vbr.crypto.IDigest;
import com.tallalin.vbr.ldap.LdapException;
import com.tallalin.vbr.ldap.LdapLoginException;
import com.tallalin.vbr.ldap.LdapUser;
import com.tallalin.vbr.log.AuditLevel;
import com.tallalin.vbr.relate.core.Node;
import com.tallalin.vbr.relate.core.RelateUser;
import com.tallalin.vbr.relate.datastore.DataStoreException;
import com.tallalin.vbr.sso.AuthenticationException;
import com.tallalin.vbr.sso.FailedLoginException;
import com.tallalin.vbr.sso.IAuthenticatorListener;
import com.tallalin.vbr.sso.IAuthenticatorManager;
import com.tallalin.vbr.sso.ILoginModule;
import com.tallalin.vbr.sso.ISSOSubject;
import com.tallalin.vbr.sso.NotLoggedInException;
import com.tallalin.vbr.sso.RepositoryLoginCredential;
import com.tallalin.vbr.sso.SSOUtils;
import com.tallalin.vbr.sso.UserExistsException;
import com.tallalin.vbr.sso.UserNotFoundException;
import com.tallalin.vbr.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.apache.log4j.Logger;

/**
 * The LdapAuthenticator is an implementation of the IAuthenticatorManager that delegates user
 * authentication to an LDAP Server.  This implementation will maps each unique user to a
 * LdapSubject object which maintains the state for each user.  This state is maintained in an LDAP
 * Server in order to afford multiple Repositories connected to the same LDAP Server to work with
 * the same user identities, passwords, and delegated User/Login Credentials.  See the design of the
 * LdapSubject for more details on file locations and design of each subject and its LoginCredentials.
 * 
 * In order to function properly, this LdapAuthenticator expects the following parameters to be set
 * on the initialization Map (The names should be self-explanatory).
 * <table cellpadding="10" cellspacing="5">
 *   <tr>
 *     <td>Name</td>
 *     <td>Description</td>
 *     <td>Example</td>
 *   </tr>
 *   <tr>
 *     <td>vbr.sso.ldap.context.factory</td>
 *     <td>The initial context factory class for the LDAP server.  This is currently ignored;
 *         com.sun.jndi.ldap.LdapCtxFactory is always used</td>
 *     <td>com.sun.jndi.ldap.LdapCtxFactory</td>
 *   </tr>
 *   <tr>
 *     <td>vbr.sso.ldap.provider.url</td>
 *     <td>The LDAP Server URL</td>
 *     <td>ldap://ldap.example:389</td>
 *   </tr>
 *   <tr>
 *     <td>vbr.sso.ldap.authentication.type</td>
 *     <td>The authentication type.  This is optional as the default is 'simple'.</td>
 *     <td>simple</td>
 *   </tr>
 *   <tr>
 *     <td>vbr.crypto.digest.class</td>
 *     <td>The Digest class to use with this LdapAuthenticator</td>
 *     <td>com.tallalin.vbr.crypto.digest.Sha512Digest</td>
 *   </tr>
 *   <tr>
 *     <td>vbr.crypto.cipher.class</td>
 *     <td>The Cipher class to use with this LdapAuthenticator</td>
 *     <td>com.tallalin.vbr.crypto.cipher.AESCipher</td>
 *   </tr>
 * </table>
 */
public class LdapAuthenticator implements IAuthenticatorManager {

protected static final Logger _log = Logger.getLogger(LdapAuthenticator.class);

public static final String LDAP_CONTEXT_FACTORY  = "vbr.sso.ldap.context.factory";
public static final String LDAP_PROVIDER_URL     = "vbr.sso.ldap.provider.url";
public static final String LDAP_AUTHENTICATION_TYPE      = "vbr.sso.ldap.authentication.type";
/**
 * Optional key. Only the value "ssl" (any case) changes behaviour: login(String, String) then also
 * forces simple authentication.
 */
public static final String LDAP_SECURITY_PROTOCOL = "vbr.sso.ldap.security.protocol";
public static final String LDAP_DIGEST_CLASS     = "vbr.crypto.digest.class";
public static final String LDAP_CIPHER_CLASS     = "vbr.crypto.cipher.class";

public static final String LDAP_AUTHENTICATION_TYPE_SIMPLE = "simple";
public static final String LDAP_SYSTEM_ID        = "LDAP Single Sign-on";

protected static final String LDAP_AUTHENTICATION_TYPE_NONE       = "none";
protected static final String LDAP_AUTHENTICATION_TYPE_SASL       = "sasl";
protected static final String LDAP_SECURITY_PROTOCOL_SSL          = "ssl";
protected static final String LDAP_REPO_LOGIN_MODULE_CLASS        = "com.tallalin.vbr.sso.ldap.LdapRepoLoginModule";
protected static final String LDAP_CONTEXT_FACTORY_CLASS          = "com.sun.jndi.ldap.LdapCtxFactory";
/**
 * Shared empty result that getSubjects returns when the store holds no subject nodes. It is
 * unmodifiable so no caller can alter the shared instance.
 */
protected static final List   EMPTY_LIST = Collections.unmodifiableList(new ArrayList());

/**
 * Starts as a copy of the init configuration. It later gains the default authentication type and
 * the JNDI environment of each bind, including the last bound principal and credentials.
 */
protected Map          _properties   = new HashMap();
/**
 * Holds one active subject per thread. login sets it and logout clears it, and
 * getLoginCredential(String) and augmentCredentials read it, so they only see a subject that
 * logged in on the calling thread.
 */
protected ThreadLocal  _activeSubject = new ThreadLocal();
/**
 * Built once in init and null before it. The same instance is given to every LdapSubject made by
 * getSubject and getSubjects.
 */
protected IDigest      _digest;
/**
 * Configured from the same map as init. It is used here only by getSubjects to enumerate stored
 * subject nodes.
 */
protected RelateUser   _user;
protected List         _listeners = new ArrayList();

public void addAuthenticatorListener(IAuthenticatorListener listener) { 
  throw new UnsupportedOperationException
    ("This LDAP SSO Implementation does not support addAuthenticatorListener"); }

public void removeAuthenticationListener(IAuthenticatorListener listener) { 
  throw new UnsupportedOperationException
    ("This LDAP SSO Implementation does not support removeAuthenticationListener"); }

/**
 * The steps run in a fixed order. First the default login module is filled in. Then the
 * configuration is copied and validated before any digest is built, so a missing provider URL,
 * digest class or cipher class fails fast with an unchecked IllegalArgumentException rather than
 * an AuthenticationException.
 */
public synchronized void init(Map config) throws AuthenticationException { 
  _log.debug("begin init");
  // When no repository login module is configured, the LDAP one is written into the caller's map
  // itself. Both _properties and the RelateUser, which receives that same map, therefore see it.
  if( StringUtils.empty( 
   (String) config.get("vbr.sso.repo.login.module")) ) { 
    config.put("vbr.sso.repo.login.module", LDAP_REPO_LOGIN_MODULE_CLASS); }

  _properties.putAll(config);
  validateProperties();
  _log.debug("init - config properties: " + _properties);
  try { _digest = CipherFactory.createDigest(_properties); }
  catch(CryptoException ce) { 
    throw new AuthenticationException
     ("Unable to create digest " + getDigestClass() + "." + "  Exception: " + ce); }
  // The RelateUser receives the caller's map, not _properties, so later changes to _properties
  // never reach it.
  _user = new RelateUser();
  _user.setConfigProperties(config);
  try { _user.initialize(); }
  catch(Exception e) { 
    throw new AuthenticationException
     ("Exception initializing Relate User: " + e, e); }
  _log.debug("end init"); }

/**
 * Makes a new LdapSubject that is not logged in; nothing is looked up or checked against the
 * server here. The caller then passes it to login.
 */
public ISSOSubject getSubject(String subjectName) throws AuthenticationException {
  return new LdapSubject(subjectName, _digest); }

/**
 * Preconditions are checked in this order: a null subject raises NullPointerException, a subject
 * of another type raises IllegalArgumentException, and one already logged in raises
 * IllegalStateException. All three are unchecked and thrown before the handler is called.
 */
public void login(ISSOSubject subject, CallbackHandler callbacks) 
 throws AuthenticationException { 
  _log.debug("begin login");
  if(subject == null) { 
    throw new NullPointerException("Unable to authenticate a null subject"); }
  else if( !(subject instanceof LdapSubject) ) { 
    throw new IllegalArgumentException("Subject must be an instance of LDAPSubject"); }
  else if(subject.isLoggedIn()) { 
    throw new IllegalStateException("Subject is already authenticated"); }

  Callback[] cbs   = new Callback[] { new NameCallback("username: "),
                                      new PasswordCallback("password: ", false) };
  String     name  = null;
  String     pass  = null;

  try { 
    callbacks.handle(cbs);
    name = new String(((NameCallback)cbs[0]).getName());
    pass = new String(((PasswordCallback)cbs[1]).getPassword());

    // An empty name and an empty password give the same message, so the caller cannot tell which
    // field was wrong.
    if(name == null || name.length() == 0) { 
      throw new FailedLoginException("The username or password you have entered is invalid"); }

    if(pass == null || pass.length() == 0) { 
      throw new FailedLoginException("The username or password you have entered is invalid"); }

    login( (LdapSubject)subject, name, pass ); }
  catch(IOException ioe) { 
    String msg = "Unable to authenticate user: " + subject.getUsername();
    _log.error(msg);
    throw new AuthenticationException(msg, ioe); }
  catch(UnsupportedCallbackException uce) { 
    String msg = uce.getCallback().toString() +
                 " not available to " +
                 "garner authentication information from the user";
    _log.error(msg);
    throw new AuthenticationException(msg, uce); }
  _log.debug("end login"); }

/**
 * Does nothing when this thread has no active subject or that subject is not logged in. The cast
 * holds because setActiveSubject only ever stores LdapSubject instances.
 */
public void logout() throws AuthenticationException { 
  _log.debug("begin logout");
  LdapSubject ds = (LdapSubject)getActiveSubject();

  if(ds == null) { return; }
  if( !ds.isLoggedIn() ) { return; }
  ds.logout();
  setActiveSubject(null);
  _log.debug("end logout"); }

public ISSOSubject getActiveSubject() { 
  return (ISSOSubject) _activeSubject.get(); }

/**
 * Passing null clears this thread's slot. Otherwise the subject must be an LdapSubject that is
 * already logged in, which is why login sets the logged-in flag before calling this.
 */
public void setActiveSubject(ISSOSubject subject)
 throws NotLoggedInException, AuthenticationException { 
  if(subject == null) { _activeSubject.set(null); }
  else if( !(subject instanceof LdapSubject) ) { 
    throw new IllegalArgumentException("Subject must be an instance of LDAPSubject"); }
  else if( !subject.isLoggedIn() ) { 
    throw new NotLoggedInException("Subject must already be authenticated"); }
  else { _activeSubject.set(subject); } }

public RepositoryLoginCredential getLoginCredential(String repoId) 
 throws NotLoggedInException, AuthenticationException { 
  return getActiveSubject().getRepositoryLoginCredential(repoId); }

/**
 * Needs an active subject on this thread. It creates the configured repository login module
 * through its no-argument constructor, wraps any Throwable from that step, runs the module through
 * SSOUtils and then records the module on the subject.
 */
public void augmentCredentials(CallbackHandler callbacks, Map sharedState, 
 Map moduleOptions) throws AuthenticationException { 
  ISSOSubject subject = getActiveSubject();
  ILoginModule module = null;
  String moduleClass;
  if(subject == null) 
    throw new AuthenticationException("No active subject");
  moduleClass = getRepoLoginModuleClass();
  Class moduleClazz = SSOUtils.findClass(moduleClass);
  try { 
    module = (ILoginModule) moduleClazz.newInstance(); }
  catch(Throwable t) { 
    throw new AuthenticationException
     ("Exception instantiating login module " + moduleClass + ": " + t, t); }

  SSOUtils.executeLoginModule(this, module, subject, callbacks, moduleOptions);
  ((LdapSubject)subject).addRepositoryLoginModule(module); }

public synchronized void destroy() { }

public ISSOSubject createSubject(String subjectName, String subjectSalt) 
 throws UserExistsException, AuthenticationException { 
  throw new UnsupportedOperationException
  ("createSubject is not supported by this LDAP Single Sign-On implementation"); }

/**
 * ldapSubject rejects a subject of any other type with IllegalArgumentException, and the
 * credential change is then carried out by the subject itself.
 */
public void addLoginCredential(ISSOSubject subject, RepositoryLoginCredential credential) 
 throws AuthenticationException { 
  isLoggedIn(subject);
  ldapSubject(subject).addRepositoryLoginCredential(credential); }

public void removeLoginCredential(ISSOSubject subject, String repoId) 
 throws AuthenticationException { 
  isLoggedIn(subject);
  ldapSubject(subject).removeRepositoryLoginCredential(repoId); }

public List getLoginCredentials(ISSOSubject subject) 
 throws AuthenticationException { 
  isLoggedIn(subject);
  return ldapSubject(subject).getRepositoryLoginCredentials(); }

public RepositoryLoginCredential getLoginCredential(ISSOSubject subject, String repoId) 
 throws AuthenticationException { 
  isLoggedIn(subject);
  return ldapSubject(subject).getRepositoryLoginCredential(repoId); }

/**
 * The change is carried out by the subject even though canUpdatePassword reports false to callers
 * that ask first.
 */
public void updatePassword(ISSOSubject subject, String password) 
 throws AuthenticationException, UserNotFoundException { 
  isLoggedIn(subject);
  ldapSubject(subject).updatePassword(password); }

public void deleteSubject(ISSOSubject subject) 
 throws AuthenticationException, UserNotFoundException {
  throw new UnsupportedOperationException
  ("deleteSubject is not supported by this LDAP Single Sign-On implementation"); }

/**
 * An empty password is rejected before contacting the server, because LDAP servers may accept a
 * simple bind with an empty password as an unauthenticated bind. A successful bind also merges
 * these bind parameters into _properties.
 */
public void checkPassword(String username, String password) 
 throws AuthenticationException { 
  if(password == null || password.length() == 0) { 
    throw new AuthenticationException("Unable to login to LDAP server with distinguished name: " + username); }
  try { 
    LdapUser ldapUser = login(username, password);
    // only the bind matters here, so release the connection right away
    ldapUser.logout(); }
  catch(LdapException le) { 
    String msg = "Unable to login to LDAP server with distinguished name: " + username;
    _log.error(msg);
    throw new AuthenticationException(msg, le); } }

/**
 * Lists every subject node of the LdapSubject node type stored through the RelateUser. Each one is
 * rebuilt as a new LdapSubject with the shared digest. The subjects returned are not logged in.
 * The sort relies on LdapSubject's natural ordering.
 */
public List getSubjects() throws AuthenticationException {
  Node subjectNode = null;
  Iterator subjects = null;
  try { 
    subjects = _user.getNodesByType( _user.getNodeType(LdapSubject.class) ); }
  catch(DataStoreException e) { 
    throw new AuthenticationException("Exception retrieving subjects: " + e, e); }
  if( !subjects.hasNext() ) { return EMPTY_LIST; }
  List subjectList = new ArrayList();
  while( subjects.hasNext() ) { 
    subjectNode = (Node) subjects.next();
    subjectList.add(
      new LdapSubject(subjectNode.getName(), _digest) ); }
    // we get from the Relate backed and then place inside the list
    // the correct instantiation of the subject. 
  Collections.sort(subjectList);
  return Collections.unmodifiableList(subjectList); }

/**
 * Callers are told that passwords cannot be changed but repository login credentials can.
 */
public boolean canUpdatePassword() { return false; }

public boolean canUpdateLoginCredentials() throws AuthenticationException { 
  return true; }

/**
 * The getters are called only for their checks. Only the provider URL, digest class and cipher
 * class getters can throw; the others return without checking anything.
 */
protected void validateProperties() { 
  getLdapInitialContextFactory();
  getLdapProviderUrl();
  getDigestClass();
  getCipherClass();
  getRepoLoginModuleClass(); }

/**
 * Both null and "" are rejected with IllegalArgumentException, naming the key; a value made only
 * of spaces passes.
 */
protected String getRequiredProperty(String name)  { 
  String value = getProperty(name); 
  if(value == null || value.length() == 0) { 
    throw new IllegalArgumentException("Property '" + name + "' is required"); }
  return value; }

protected String getProperty(String name) { 
  return (String) _properties.get(name); }

protected String getLdapInitialContextFactory() { 
  return LdapAuthenticator.LDAP_CONTEXT_FACTORY_CLASS; }

protected String getLdapProviderUrl() { 
  return getRequiredProperty(LDAP_PROVIDER_URL); }

/**
 * A missing value defaults to "simple" and is written back, so later reads and the subjects given
 * _properties see the same type.
 */
protected String getLdapAuthenticationType() { 
  String value = getProperty(LDAP_AUTHENTICATION_TYPE); 
  if(value == null || value.length() == 0) { 
    value = LDAP_AUTHENTICATION_TYPE_SIMPLE;
    _properties.put(LDAP_AUTHENTICATION_TYPE, LDAP_AUTHENTICATION_TYPE_SIMPLE); }
  return value; }

protected String getLdapSecurityProtocol() { 
  return getProperty(LDAP_SECURITY_PROTOCOL); }

protected String getDigestClass() { 
  return getRequiredProperty(LDAP_DIGEST_CLASS); }

protected String getCipherClass() { 
  return getRequiredProperty(LDAP_CIPHER_CLASS); }

protected String getRepoLoginModuleClass() { 
  return getProperty("vbr.sso.repo.login.module"); }

/**
 * The bind comes first. A rejected login becomes FailedLoginException and any other LDAP failure
 * becomes AuthenticationException. The finally block audits the attempt either way, passing the
 * failure, or null on success, as le.
 */
protected synchronized void login(LdapSubject subject, String ldapUsername, String ldapPassword) 
 throws AuthenticationException { 
  LdapUser ldapUser = null;
  try { 
    _log.debug("login - attempting to authenticate to LDAP server with dn: " + ldapUsername);
    LdapException le = null;
    try { 
      ldapUser = login(ldapUsername, ldapPassword); }

    catch(LdapLoginException lle) { 
      String errMsg = "The username or password you have entered is invalid";
      _log.error(errMsg);
      le = lle;
      throw new FailedLoginException(errMsg, lle); }

    catch(LdapException e) { 
      String errMsg = "Unable to login to LDAP server with distinguished name: " + 
        ldapUsername;
      _log.error(errMsg);
      le = e;
      throw new AuthenticationException(errMsg, e); }

    finally { 
      logAuditRead("Login", "LDAP Username: " + ldapUsername, le); } 
    _log.info("successfully logged in to LDAP user: " + ldapUsername);

    // The subject's state is set before setActiveSubject, which refuses subjects that are not
    // logged in.
    subject.setPassword(ldapPassword);
    subject.setLoggedIn(true);
    subject.setUserDn(ldapUsername); 
    subject.setProperties(_properties); 
      // make sure the subject has config parameters for Cipher and 
      // Digest classes.
    setActiveSubject(subject);
      // do this here as we will be updating the subject, so it must be 
      // logged in and set as active. 

    try { subject.createTallalinEntry(ldapUser); }
    catch(LdapException le2) { 
      // When this or any later setup step throws, the subject has already been marked logged in
      // and made active on this thread, and nothing resets that before the exception propagates.
      String msg = "Unable to create tallalin entry in LDAP.  Exception: " + le2;
      _log.error(msg);
      throw new AuthenticationException(msg, le2); }

    try { subject.createUserSaltEntry(ldapUser); }
    catch(EncryptionException ee) { 
      String msg = "Unable to create user salt digest.  Exception: " + ee;
      _log.error(msg);
      throw new AuthenticationException(msg, ee); }
    catch(LdapException le2) { 
      String msg = "Unable to create user salt entry in LDAP.  Exception: " + le2;
      _log.error(msg);
      throw new AuthenticationException(msg, le2); }

    try { subject.createCipher(ldapUser); }
    catch(Exception e) { 
      String msg = "Unable to create user cipher.  Exception: " + e;
      _log.error(msg);
      throw new AuthenticationException(msg, e); }

    try { subject.loadExistingRepositoryLoginCredentials(ldapUser); }
    catch(Exception e2) { 
      // A failure to load saved credentials is only logged as a warning, so the login still
      // completes with no credentials loaded.
      String msg = "Unable to load existing repository credentials.  Exception: " + e2;
      _log.warn(msg); } }

  finally { 
    // Each setup step above uses this single bound connection, which is closed here and audited as
    // a logout whether or not a step failed. ldapUser is still null only when the bind itself
    // failed, so there is then nothing to close.
    if(ldapUser != null) { 
      // disconnect from LDAP
      ldapUser.logout(); 
      logAuditRead("Logout", "LDAP Username: " + ldapUsername, null); } } }

/**
 * The given map is used as the JNDI environment, and login() on the new user performs the bind.
 */
protected static LdapUser createLdapUser(Map properties) throws LdapException { 
  LdapUser user = new LdapUser();
  user.setProperties(properties);
  user.login(); 
  return user; }

/**
 * Builds the JNDI environment for one bind. Example: security protocol "SSL" adds
 * Context.SECURITY_PROTOCOL "ssl" and forces "simple", even if "none" is configured. Otherwise the
 * configured type is used: "simple" adds the principal and credentials, while "sasl" and "none"
 * throw the unchecked UnsupportedOperationException. Any other value passes through with no
 * principal.
 */
protected synchronized LdapUser login(String username, String password) throws LdapException {
  Map name = new HashMap();
  name.put(Context.INITIAL_CONTEXT_FACTORY, getLdapInitialContextFactory());
  _log.debug("authenticate - initial context: " + getLdapInitialContextFactory());
  name.put(Context.PROVIDER_URL, getLdapProviderUrl());
  _log.debug("authenticate - provider url: " + getLdapProviderUrl());

  String secProto = getLdapSecurityProtocol();
  _log.debug("authenticate - protocol: " + secProto);
  String authType = null;
  if(secProto != null && LDAP_SECURITY_PROTOCOL_SSL.equalsIgnoreCase(secProto)) { 
    name.put(Context.SECURITY_PROTOCOL, LDAP_SECURITY_PROTOCOL_SSL); 
    // communication will always use the simple security Map exchange including user 
    // and password information. 
    authType = LDAP_AUTHENTICATION_TYPE_SIMPLE; }
  else { 
    authType = getLdapAuthenticationType(); }
  _log.debug("authenticate - authentication type: " + authType);

  if( LDAP_AUTHENTICATION_TYPE_SIMPLE.equalsIgnoreCase(authType) ) { 
    name.put(Context.SECURITY_PRINCIPAL, username);
    _log.debug("authenticate - username: " + username);
    name.put(Context.SECURITY_CREDENTIALS, password); }
  else if( LDAP_AUTHENTICATION_TYPE_SASL.equalsIgnoreCase(authType) ) { 
    throw new UnsupportedOperationException
    ("SASL authentication is not supported by this LDAP SSO implementation"); }
  else if( LDAP_AUTHENTICATION_TYPE_NONE.equalsIgnoreCase(authType) ) { 
    throw new UnsupportedOperationException
     ("Anonymous authentication is not supported by this LDAP SSO implementation"); }
  // The chosen type is stored under Context.SECURITY_AUTHENTICATION for every branch that reaches
  // this point.
  name.put(Context.SECURITY_AUTHENTICATION, authType);

  // load the connection parameters into _properties so that they are available
  // for later access to LDAP.
  _properties.putAll(name);

  return createLdapUser(name); }

/**
 * Returns false for null. A non-null subject of another type makes ldapSubject throw rather than
 * return false.
 */
protected boolean isLoggedIn(ISSOSubject subject) { 
  if(subject == null) { return false; }
  return ldapSubject(subject).isLoggedIn(); }

/**
 * A null subject fails instanceof as well, so it raises IllegalArgumentException with the message
 * "Subject null did not originate with this Authenticator".
 */
protected LdapSubject ldapSubject(ISSOSubject subject) { 
  if( !(subject instanceof LdapSubject) ) {
    throw new IllegalArgumentException("Subject " + subject + " did not originate " +
      "with this Authenticator"); }
  return (LdapSubject)subject; }

/**
 * Writes the audit entry through this class's logger.
 */
protected void logAuditRead
  (String activity, String details, Throwable t) { 
  logAuditRead(_log, activity, details, t); }

/**
 * Returns early when the class logger's effective level is above AUDIT_READ. Otherwise it writes
 * one line, with the details after a space and any failure appended. Example: activity "Login",
 * details "LDAP Username: uid=x" and no failure give "ClientPurposeID: LDAP Single Sign-on;
 * AuditUser: ANONYMOUS; Activity: Login LDAP Username: uid=x."
 */
protected static void logAuditRead
  (Logger log, String activity, String details, Throwable t) { 
  if( _log.getEffectiveLevel().toInt() > AuditLevel.AUDIT_READ.toInt() ) { return; }
  if(t != null) { 
    if(details != null) { 
      log.log(AuditLevel.AUDIT_READ, "ClientPurposeID: LDAP Single Sign-on; " + 
        "AuditUser: ANONYMOUS; Activity: " + activity + " " + details + 
        ": Activity Failure Exception: " + t); }
    else { 
      log.log(AuditLevel.AUDIT_READ, "ClientPurposeID: LDAP Single Sign-on; " + 
        "AuditUser: ANONYMOUS; Activity: " + activity + "" + 
        ": Activity Failure Exception: " + t); } }
  else { 
    if(details != null) { 
      log.log(AuditLevel.AUDIT_READ, "ClientPurposeID: LDAP Single Sign-on; " + 
        "AuditUser: ANONYMOUS; Activity: " + activity + " " + details + "."); }
    else { 
      log.log(AuditLevel.AUDIT_READ, "ClientPurposeID: LDAP Single Sign-on; " + 
        "AuditUser: ANONYMOUS; Activity: " + activity + ".");  } } }

}
