package com.tallalin.vbr.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.WeakHashMap;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;

/**
 * A reference-sensitive cache. Filters out entries from the cache 
 * when their values are garbage-collected.
 */
public class WeakCache implements Map {
    protected static Category _cat = Category.getInstance(WeakCache.class);
    protected WeakHashMap          _map   = new WeakHashMap();
    protected WeakHashMap          _keys  = new WeakHashMap();
    protected ReferenceQueue       _queue = new ReferenceQueue();
    protected Object               MUTEX  = new Object();

    
    /**
     * To add a new (key, value) association to the cache.  If there was already
     * a mapping with the specified key, its value is returned (otherwise, null).
     *
     * @param _k
     * @param _v
     * @return Object
     */
    public Object put (Object _k, Object _v) {
	_cat.debug("Adding " + _k + "=" + _v + " to cache");
	Object _ret;
	// MUTEX is reentrant, so removeImpl and its processQueue call can lock it again inside this
	// block.
	synchronized (MUTEX) {
	    // Dropping the old mapping first also drops its reference from _keys, so when the old
	    // value is collected later, processQueue finds no key for it and leaves the new mapping
	    // alone.
	    _ret = removeImpl(_k);
	    WeakReference _ref = new WeakReference(_v, _queue);
	    _map.put( _k, _ref );
	    // The reverse map lets processQueue get from a cleared reference back to its key, since
	    // the reference no longer yields the value.
	    _keys.put( _ref, _k );
	}
	processQueue();
	_cat.info("Added "+_k+"="+_v+" to cache");
	return _ret;
    }

    
    /**
     * To remove a cache entry with the specified key.
     *
     * @param _k
     * @return Object
     */
    public Object remove (Object _k) {
	_cat.debug("Removing " + _k + " from cache");
	Object _ret = removeImpl(_k);
	_cat.info("Removed " + _k + "=" + _ret);
	return( _ret);
    }

    
    /**
     * Implements a removal for the specified key.
     *
     * @param _k
     * @return Object
     */
    protected Object removeImpl(Object _k) {
	Object _ret = null;
	WeakReference _ref = null;
	synchronized (MUTEX) {
	    if ((_ref = (WeakReference)_map.remove(_k)) != null) {
		_keys.remove(_ref);
		_ret = _ref.get();
	    }
	} 
	processQueue();
	return( _ret);
    }

    
    /**
     * To place all of the entries from the specified map into the cache.
     * See put.
     *
     * @param _t
     */
    public void putAll (Map _t) {
	Iterator _i = _t.entrySet().iterator();
	while (_i.hasNext()) {
	    Map.Entry _e = (Map.Entry)_i.next();
	    put(_e.getKey(), _e.getValue());
	}
    }

    
    /**
     * Gathers the entries from the cache right now, and returns
     * them as a Set.
     *
     * @return Set
     */
    public Set entrySet () {
	Set _ret = new HashSet();
	Set _entries;
	synchronized (MUTEX) {
	    // Snapshot under the lock, then values are dereferenced outside it; collected values are
	    // skipped, and the returned set is detached from the cache.
	    _entries = new HashSet(_map.entrySet());
	}
	Iterator _i = _entries.iterator();
	while (_i.hasNext()) {
	    Map.Entry _e = (Map.Entry)_i.next();
	    Object _value = ((WeakReference)_e.getValue()).get();
	    if (_value != null)
		_ret.add(new CacheEntry(_e.getKey(), _value));
	}
	return( _ret);
    }

    
    /**
     * Returns the values in the cache at this time.
     *
     * @return Collection
     */
    public Collection values () {
	// A HashSet keeps one copy of equal values, e.g. keys a and b both mapping to "x" give one
	// element.
	Set _ret = new HashSet();
	Object _v = null;
	HashSet _values = null;
	synchronized (MUTEX) {
	    _values = new HashSet(_map.values());
	}
	Iterator _i = _values.iterator();
	while (_i.hasNext()) {
	    if ((_v = ((WeakReference)_i.next()).get()) != null)
		_ret.add(_v);
	}
	return( _ret);
    }

    
    /**
     * Implements a Map method.
     *
     * @param _t
     * @return boolean
     */
    public boolean containsKey (Object _t) {
	// Reads _map without purging, so this is true for a key whose value was collected but not yet
	// polled, and for a key stored with a null value, while get returns null for both.
	synchronized (MUTEX) {
	    return( _map.containsKey(_t));
	}
    }

    
    /**
     * Implements Map interface.
     *
     * @return Set
     */
    public Set keySet () {
	// Snapshot of the keys of _map, taken under MUTEX; it can include keys whose values are already
	// collected.
	synchronized (MUTEX) {
	    return( new HashSet(_map.keySet()));
	}
    }

    
    /**
     * Implements Map interface.
     *
     * @param _t
     * @return boolean
     */
    public boolean containsValue (Object _t) {
	// Builds a full snapshot of values on every call.
	return( values().contains(_t));
    }

    
    /**
     * Implements Map interface. Clears the cache.
     */
    public void clear () {
	_cat.debug("Clearing cache");
	synchronized (MUTEX) {
	    _map.clear();
	    _keys.clear();
	}
	processQueue();
	_cat.info("Cache cleared");
    }

    
    /**
     * Retrieves a cache entry with the specified key.
     *
     * @param _o
     * @return Object
     */
    public Object get (Object _o) {
	_cat.debug("Retrieving " + _o + " from cache");
	Object _ret = null;
	WeakReference _ref = null;
	synchronized (MUTEX) {
	    _ref = (WeakReference)_map.get(_o);
	}
	// Dereferenced outside the lock; a value collected before processQueue runs still gives null
	// here, the same as a missing key.
	_ret = (_ref == null) ? null : _ref.get();
	processQueue();
	_cat.info("Retrieved " + _o + "=" + _ret);
	return( _ret);
    }

    
    /**
     * Implements Map interface. Returns the number of entries in the cache.
     *
     * @return int
     */
    public int size () {
	int _ret = 0;
	synchronized (MUTEX) {
	    // Counts entries still in _map, including collected values not yet polled from _queue.
	    _ret = _map.size();
	}
	return( _ret);
    }

    
    /**
     * Implements Map interface.
     *
     * @return boolean
     */
    public boolean isEmpty () {
	boolean _ret = false;
	synchronized (MUTEX) {
	    _ret = _map.isEmpty();
	}
	return( _ret);
    }

    
    /**
     * This method checks for expired entries in the cache which have been
     * garbage-collected by the system. 
     */
    public void processQueue () {
	int _count = 0;
	synchronized (MUTEX) {
	    Reference _r = null;
	    // A polled reference whose _keys entry is gone belongs to a mapping that was already
	    // removed, replaced or cleared, so _key is null and nothing is purged; this keeps a stale
	    // reference from deleting a newer value under the same key.
	    while ((_r = _queue.poll()) != null) {
		_count++;
		Object _key = _keys.remove(_r);
		if (_key != null) {
		    _cat.info("GC'd key " + _key + " from cache");
		    _map.remove(_key);
		}
	    }
	}
	if (_count > 0)
	    _cat.info("GC'd " + _count + " item(s) from cache");
    }

    
    /**
     * Returns the current cache entries as a string.
     *
     * @return String
     */
    public String toString () {
	StringBuffer _sb = new StringBuffer("{");
	Iterator _i = new HashSet(entrySet()).iterator();
	while (_i.hasNext()) {
	    Map.Entry _e = (Map.Entry)_i.next();
	    _sb.append((_e.getKey())).append('=').append(_e.getValue()).append(", ");
	}
	// One entry "a=1" gives "{a=1, " (6 chars); trimming to 5 and setting index 4 yields "{a=1}".
	// An empty cache leaves "{" and gets "{}".
	int _len = _sb.length();
	if (_len > 1) {
	    _sb.setLength(_len - 1);
	    _sb.setCharAt(_len - 2, '}');
	}
	else
	    _sb.append('}');
	return( _sb.toString());
    }

    
    /**
     * This is a main method of testing.
     *
     * @param _args[]
     */
    public static void main(String _args[])  throws java.io.IOException {
	BasicConfigurator.configure();
	HashMap _stored = new HashMap();
	WeakCache _cache = new WeakCache();
	BufferedReader _in = new BufferedReader(new InputStreamReader(System.in));
	while (true) {
	    System.out.print(">");
	    String _l = _in.readLine();
	    if ((_l == null) || "quit".equals(_l) || "q".equals(_l) || "exit".equals(_l))
		break;
	    StringTokenizer _st = new StringTokenizer(_l);
	    if (_st.countTokens() != 2) {
		if (_cache.isEmpty())
		    System.out.println("Usage: [(c)reate|(d)elete|(a)dd|(r)emove|(l)ookup] string");
	    }
	    else {
		String _command = _st.nextToken();
		String _value = _st.nextToken();
		if (_command.charAt(0) == 'c')
		    _stored.put(_value, new Storeable(_value));
		else if (_command.charAt(0) == 'd')
		    _stored.remove(_value);
		else if (_command.charAt(0) == 'a')
		    _cache.put(_value, _stored.get(_value));
		else if (_command.charAt(0) == 'r')
		    _cache.remove(_value);
		else if (_command.charAt(0) == 'l') {
		    if (_cache.get(_value) != null)
			System.out.println("Cache contains " + _value);
		    else
			System.out.println("Cache does not contain " + _value);
		}
	    }
	    // Asks for a collection so values dropped from _stored by 'd' can be purged before
	    // printing.
	    System.gc();
	    _cache.processQueue();
	    System.out.println("Stored contents: " + _stored);
	    System.out.println("Cache contents: " + _cache);
	}
     }

    
    /**
     * Test object used by main.
     */
    static protected class Storeable {
	protected final String _s;

	public Storeable (String _s_) {
	    _s = _s_;
	}

	public void finalize () {
	    _cat.debug("Finalizing" + this);
	}

	public String toString () {
	    return( "Storeable(" + _s + ")");
	}

	public int hashCode () {
	    return( _s.hashCode());
	}

	public boolean equals (Object _that) {
	    if (!(_that instanceof Storeable))
		return( false);
	    Storeable _s2 = (Storeable)_that;
	    if (_s == null)
		return( _s2._s == null);
	    return( _s.equals(_s2._s));
	}
    }

    
    /**
     * This is utility class implements Map.Entry for cache entries.
     */
    static protected class CacheEntry implements Map.Entry {
	protected final Object _key;
	protected final Object _value;

	public CacheEntry (Object _k, Object _v) {
	    _key = _k;
	    _value = _v;
	}

	public boolean equals (Object _e) {
	    if (!(_e instanceof Map.Entry))
		return( false);
	    Map.Entry _other = (Map.Entry)_e;
	    if (_key == null) {
		if (_other.getKey() != null)
		    return( false);
	    }
	    else if (!_key.equals(_other.getKey()))
		return( false);
	    if (_value == null) {
		if (_other.getValue() != null)
		    return( false);
	    }
	    else if (!_value.equals(_other.getValue()))
		return( false);
	    return( true);
	}

	public Object getKey () {
	    return( _key);
	}

	public Object getValue () {
	    return( _value);
	}

	
	/**
	 * Implementation of the required hashCode property for Map.Entry.
	 */
	public int hashCode () {
	    // Key hash XOR value hash, as Map.Entry requires; e.g. 6 ^ 3 = 5.
	    return( (_key == null ? 0 : _key.hashCode()) ^ (_value == null ? 0 : _value.hashCode()));
	}

	public Object setValue (Object _value) {
	    throw new UnsupportedOperationException("Not supported"); 
	}
    }
	
	
}
