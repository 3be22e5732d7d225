/*
 * Keeps a Hashtable that maps generated string keys to CacheEntry objects, each wrapping a remote
 * AccessServices EJB reference. createNewEntry looks up the home interface through JNDI, creates a
 * bean, stores it under a fresh ID and returns that ID as the client's state key.
 * getAccessServices and freeAccessServices find the bean by that key later. Every public entry
 * point first calls handleCleanup, which starts a background sweep at most once per _cleanupDelay;
 * the sweep drops entries whose bean no longer answers. Changes to the table lock on this, and
 * calls on one bean lock on that bean.
 */
package com.tallalin.vbr.soap.server;

import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.ejb.access.AccessServices;
import com.tallalin.vbr.ejb.access.AccessServicesHome;
import com.tallalin.vbr.ejb.access.IAccessServices;
import com.tallalin.vbr.ejb.util.BeanCasterFactory;
import com.tallalin.vbr.log.AuditInfo;
import com.tallalin.vbr.util.IDGenerator;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.ejb.EJBObject;
import javax.naming.InitialContext;

import org.apache.log4j.Logger;

/**
 * Cache for storing EJB references.
 */
class SessionCache {

  /**
   * This is the lookup name unless the system property named by AS_JNDI_PROPERTY is set.
   */
  public final static String DEFAULT_JNDI_NAME					= "VeniceBridgeAccessServices";
  
  /**
   * When these wsapi-prefixed system properties are present, their values are copied onto the
   * standard JNDI keys in a private copy of the properties. The web service can then use its own
   * naming server without changing JVM-wide settings.
   */
  public final static String WSAPI_NAMING_PROVIDER_URL		= "wsapi.naming.provider.url";
  public final static String WSAPI_NAMING_FACTORY_INITIAL	= "wsapi.naming.factory.initial";
  
  public final static String JAVA_NAMING_PROVIDER_URL		= "java.naming.provider.url";
  public final static String JAVA_NAMING_FACTORY_INITIAL	= "java.naming.factory.initial";
  public final static String AS_JNDI_PROPERTY = "vbr.as.jndi.name";

  private final static String LICENSE_COMPONENT_ID		= "com.tallalin.vbr.client.User";

  /**
   * This value is in milliseconds; zero or a negative value turns the periodic sweep off entirely.
   */
  private long _cleanupDelay							= CLEANUP_DELAY_DEFAULT;
  /**
   * A value of -1 means no sweep has run yet, so the first call to handleCleanup always starts one
   * when cleanup is enabled.
   */
  private long _lastCleanup							= -1;
  /**
   * Each Hashtable call is synchronized on its own; check-then-act steps also lock on this so they
   * happen as one unit.
   */
  private Hashtable _cache								= null;

  /**
   * The Class object is resolved once through classForName and kept in sessionCacheClass.
   */
  protected static Logger _logger						= Logger.getLogger(SessionCache.sessionCacheClass == null ? (SessionCache.sessionCacheClass = classForName("com.tallalin.vbr.soap.server.SessionCache")) : SessionCache.sessionCacheClass);

  private static final long CLEANUP_DELAY_DEFAULT				= 600000; // # of milli seconds (10 minutes)

  public SessionCache() {
    super();
    _cache=new Hashtable();
  }
  
  public long getCleanupDelay() {
    return _cleanupDelay;
  }
  
  public void setCleanupDelay(long cleanupDelay) {
    _cleanupDelay=cleanupDelay;
  }
  
  public boolean isEmpty() {
    return _cache.isEmpty();
  }
  
  public int size() {
    return _cache.size();
  }
  
  /**
   * Decides whether a sweep is due. For example, with the 600000 ms delay and a last sweep at
   * t=1000000, a call at 1500000 does nothing because 500000 is not greater than 600000. A call at
   * 1700000 starts one. The caller never waits for the remote probes.
   */
  private void handleCleanup() {
    _logger.debug("handleCleanup begin");
    // if we have a delay of 0 - then no cleanup needs to be done
    long now = currentTime();
    if (_cleanupDelay > 0) {
      // is the cleanup delay exceeded?
      if (_lastCleanup == -1 || now - _lastCleanup > _cleanupDelay) {
        _logger.debug("handleCleanup Cleanup needed");
        // cleanup delay exceeded - so we do the cleanup on a different thread
        _lastCleanup = now;
        (new Thread(new Runnable() {
                      public void run() {
                        cleanup();
                      }})).start();
      }
    }
    _logger.debug("handleCleanup end");
  }
  
  /**
   * Probes every cached bean and drops the entries whose probe throws. A dropped bean is only
   * unreferenced here, not removed on the server.
   */
  private void cleanup() {
    _logger.debug("cleanup begin - Cache Size = " + _cache.size());
    Enumeration enx = _cache.keys();
    while (enx.hasMoreElements()) {
      String key = (String)enx.nextElement();
      CacheEntry ce = (CacheEntry)_cache.get(key);
      IAccessServices as = (IAccessServices)ce.getAccessServices();
      // Locking the bean keeps this probe from overlapping freeAccessServices or other callers
      // that synchronize on the same bean.
      synchronized(as) {
        try {
          // call the getRepositoryList just to see if the EJB is still bound
          as.getRepositoryList();
          _logger.debug("cleanup AS is still valid");
        } catch (Exception ex) {
          // need to release it
          synchronized(this) {
            _logger.debug("cleanup removing invalid entry");
            _cache.remove(key);
          }
        }
      }
    }
  _logger.debug("cleanup end - Cache Size = " + _cache.size());
  }
  
  /**
   * Method for creating a new entry into the cache.
   * @return java.lang.String - cache key
   */
  public String createNewEntry() throws Exception, VeniceBridgeException {
    _logger.debug("createNewEntry begin");
    // handle cleanup of the cache
    handleCleanup();
    
    // get the access services instance
    AccessServices as = createAccessServices();
    
    // create the cache entry
    CacheEntry ce = new CacheEntry();
    ce.setAccessServices(as);
    
    // put the cache entry into the cache
    String cacheKey = null;
    synchronized(this) {
      cacheKey = IDGenerator.generateID();
      if (_cache.containsKey(cacheKey)) {
        // generated a duplicate key - error!
        Exception ex = new Exception("Duplicate Cache Key Generated!");
        _logger.error("Error generating cacheKey", ex);
        throw ex;
      }
      
      // okay - add it to the cache
      _cache.put(cacheKey, ce);
      _logger.debug("New Cache size = " + _cache.size());
    }
  
    _logger.debug("createNewEntry end - cacheKey ='" + cacheKey + "'");
    return cacheKey;
  }

  /**
   * Works like the no-argument version, but the created bean also receives the caller's audit
   * information before it is cached.
   */
  public String createNewEntry(AuditInfo auditInfo) throws Exception, VeniceBridgeException {
    _logger.debug("createNewEntry begin");
    // handle cleanup of the cache
    handleCleanup();
    
    // get the access services instance
    AccessServices as = createAccessServices(auditInfo);
    
    // create the cache entry
    CacheEntry ce = new CacheEntry();
    ce.setAccessServices(as);
    
    // put the cache entry into the cache
    String cacheKey = null;
    synchronized(this) {
      cacheKey = IDGenerator.generateID();
      if (_cache.containsKey(cacheKey)) {
        // generated a duplicate key - error!
        Exception ex = new Exception("Duplicate Cache Key Generated!");
        _logger.error("Error generating cacheKey", ex);
        throw ex;
      }
      
      // okay - add it to the cache
      _cache.put(cacheKey, ce);
      _logger.debug("New Cache size = " + _cache.size());
    }
  
    _logger.debug("createNewEntry end - cacheKey ='" + cacheKey + "'");
    return cacheKey;
  }

  /**
   * Method to extract the AccessServices instance associated with the given stateKey.
   * @param stateKey - the cache key
   * @return the AccessServices instance, or null for an unknown stateKey
   */
  public AccessServices getAccessServices(String stateKey) {
    _logger.debug("getAccessServices begin - stateKey = '" + stateKey + "'");
    // handle cleanup
    handleCleanup();
    
    // revive the access services instance
    if (_cache.containsKey(stateKey)) {
      CacheEntry ce = (CacheEntry)_cache.get(stateKey);
      _logger.debug("getAccessServices end");
      return ce.getAccessServices();
    }
    
    _logger.debug("getAccessServices end - not a valid stateKey");
    return null;
  }
  
  /**
   * Removes the EJB on the server first and then drops the cache entry. If as.remove() throws, the
   * exception propagates and the entry stays cached. An unknown key throws an Exception instead of
   * failing quietly.
   */
  public void freeAccessServices(String stateKey) throws Exception {
    _logger.debug("freeAccessServices begin - stateKey = '" + stateKey + "'");
    // handle cleanup
    handleCleanup();
    
    if (_cache.containsKey(stateKey)) {
      EJBObject as = ((CacheEntry)_cache.get(stateKey)).getAccessServices();
      
      // free the EJB and remove it from the cache
      synchronized(as) {
        if (as != null) {
          as.remove();
          as=null;
        }
      }
      
      synchronized(this) {
        _cache.remove(stateKey);
        _logger.debug("Removed entry - new cache size = " + _cache.size());
      }
      _logger.debug("freeAccessServices end");
      return;
    }
    
    // if we got here - then there was an invalid stateKey
    _logger.error("Invalid stateKey");
    throw new Exception("Unknown state key");
  }

  /**
   * Method to look up and create an AccessServices EJB reference.
   * @throws VeniceBridgeException
   */
  private AccessServices createAccessServices() throws VeniceBridgeException {
    // get the AccessServices reference
    _logger.debug("createAccessServices begin");
    
    // Cloning matters here: the JNDI remapping below changes only this copy, never the JVM's
    // system properties.
    Properties initEnv = (Properties)System.getProperties().clone();
    
    String jndiName = DEFAULT_JNDI_NAME;
    if (initEnv.containsKey(AS_JNDI_PROPERTY)) {
      jndiName = initEnv.getProperty(AS_JNDI_PROPERTY);
    }    
    
    // if the jndi properties have been set explicitly - lets remap them
    if(initEnv.containsKey(WSAPI_NAMING_FACTORY_INITIAL)){
    	initEnv.setProperty(JAVA_NAMING_FACTORY_INITIAL, initEnv.getProperty(WSAPI_NAMING_FACTORY_INITIAL));
    }
    if(initEnv.containsKey(WSAPI_NAMING_PROVIDER_URL)){
    	initEnv.setProperty(JAVA_NAMING_PROVIDER_URL, initEnv.getProperty(WSAPI_NAMING_PROVIDER_URL));
    }
		
    InitialContext ic;        
    try {
      ic=new InitialContext(initEnv);
      // The lookup result goes through BeanCasterFactory to become an AccessServicesHome, and
      // create() then yields a new bean. Any failure in the lookup, the cast or create is wrapped
      // in a VeniceBridgeException.
      AccessServices as=((AccessServicesHome)BeanCasterFactory.getInstance().castHomeInterface(ic.lookup(jndiName), (accessServicesHomeClass == null ? (accessServicesHomeClass = classForName("com.tallalin.vbr.ejb.access.AccessServicesHome")) : accessServicesHomeClass))).create();
      _logger.debug("createAccessServices end");
      return as;
    } catch (Exception ex) {
      String msg="Unable to retrieve an EJB reference to AccessServices.";
      _logger.error(msg, ex);
      throw new VeniceBridgeException(msg,ex);
    }
  }
  
  /**
   * Method to look up and create an AccessServices EJB reference
   * carrying the given audit information.
   * @throws VeniceBridgeException
   */
  private AccessServices createAccessServices(AuditInfo auditInfo) throws VeniceBridgeException {
    // get the AccessServices reference
    _logger.debug("createAccessServices begin");
    
    
    Properties initEnv = (Properties)System.getProperties().clone();
    
    String jndiName = DEFAULT_JNDI_NAME;
    if(initEnv.containsKey(AS_JNDI_PROPERTY)){
    	jndiName = initEnv.getProperty(AS_JNDI_PROPERTY);
    }
    
    // if the jndi properties have been set explicitly - lets remap them
    if(initEnv.containsKey(WSAPI_NAMING_FACTORY_INITIAL)){
    	initEnv.setProperty(JAVA_NAMING_FACTORY_INITIAL, initEnv.getProperty(WSAPI_NAMING_FACTORY_INITIAL));
    }
    if(initEnv.containsKey(WSAPI_NAMING_PROVIDER_URL)){
    	initEnv.setProperty(JAVA_NAMING_PROVIDER_URL, initEnv.getProperty(WSAPI_NAMING_PROVIDER_URL));
    }
		
    InitialContext ic;        
    try {
      ic=new InitialContext(initEnv);
      AccessServices as=((AccessServicesHome)BeanCasterFactory.getInstance().castHomeInterface(ic.lookup(jndiName), (accessServicesHomeClass == null ? (accessServicesHomeClass = classForName("com.tallalin.vbr.ejb.access.AccessServicesHome")) : accessServicesHomeClass))).create();
      if (as != null) {
        ((IAccessServices)as).setAuditInfo(auditInfo);
      }
      _logger.debug("createAccessServices end");
      return as;
    } catch (Exception ex) {
      String msg="Unable to retrieve an EJB reference to AccessServices.";
      _logger.error(msg, ex);
      throw new VeniceBridgeException(msg,ex);
    }
  }
    
  private long currentTime() {
    // Returns milliseconds since the epoch, the same scale as _lastCleanup and _cleanupDelay.
    return Calendar.getInstance().getTime().getTime();
  }
  /**
   * These are filled lazily on first use by the ternary expressions that call classForName.
   */
  static Class sessionCacheClass;
  static Class accessServicesHomeClass;
  
 /** Loads a class by name, reporting a missing class as NoClassDefFoundError. */
  static Class classForName(String className) {
     try {
          return Class.forName(className);
     } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
     }
 }
}
