/*
 * Holds the AccessServices reference that SessionCache stores under one generated key; the cache
 * sets it after construction and reads it back on lookup.
 */
package com.tallalin.vbr.soap.server;

import com.tallalin.vbr.ejb.access.AccessServices;

/**
 * Supports storage in a hash table.
 */
class CacheEntry {

  private AccessServices _as						= null;
  private long _lastAccessed							= -1;

  public CacheEntry() {
  }
    
  public AccessServices getAccessServices() {
    return _as;
  }
  
  public void setAccessServices(AccessServices as) {
    _as = as;
  }
  
  public long getLastAccessed() {
    return _lastAccessed;
  }
  
}
