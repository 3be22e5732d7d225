package com.tallalin.vbr.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 *  Synchronized cache.  Changes to the cache will expire entries over time.
 */
public class TimeCache {

    /**
     *  Simple struct to hold time entries
     */
    public static class TimeEntry implements Comparable {
	final public Object value;
	final public long time;

	public TimeEntry( Object value, long time ){
	    this.value = value;
	    this.time = time;
	}

	public TimeEntry( Object value ){
	    this.value = value;
	    time = System.currentTimeMillis();
	}

	public int compareTo( Object o ){
	 // note that comparison is based on the timestamp, not value (!)
	    return (int)( time - ((TimeEntry)o).time );
	}

	public boolean equals( Object o ){
	    if ( !(o instanceof TimeEntry ) )
		return false;

	    TimeEntry other = (TimeEntry) o;

	    return ( time == other.time && value.equals(other.value) );
	}

	public int hashCode(){
	    int hc = 17;
 	    hc = hc * 37 + (int)(time ^ (time >>> 32));
	    hc = hc * 37 + value.hashCode();

	    return (int)hc;
	}
      /**
       * @return the current age of this time entry, in mSec of course.
       */
        public long age() {
            return System.currentTimeMillis() - time;
        }
    }

    // Our logging device...

    protected static Category _cat =
	Category.getInstance(TimeCache.class);


    // Number of milliseconds after which the entry expires
    protected long _expireTime;

    // Map, which contains the actual data
    protected Map _map = new HashMap();

    // Vector containing insertion order.  Note that this order depends
    //  on entries entering the cache in the sequence in which they
    //  expire
    protected Vector _keyEntries = new Vector();

    // Whether we've got a temporary lock to disable periodic clearExpired()
    //   calls
    protected boolean _locked = false;


    /**
     * expireTime is in milliseconds. With 0, every entry is removed at the next sweep.
     */
    public TimeCache( long expireTime ) {
	_expireTime = expireTime;
    }

    /**
     *  put based on the current time.
     */
    public synchronized Object put( Object k, Object v ) {
        if( _cat.isDebugEnabled() )
	    _cat.debug("Adding " + k + "-->" + v + " to cache");

	// The sweep runs before the insert, so the new entry is never swept by this call.
	if ( !isLocked() )
	    clearExpired();

	TimeEntry prev = (TimeEntry)_map.put(k,new TimeEntry(v));
	// Expiry is driven by the key entry's own timestamp, taken separately from the value entry's.
	_keyEntries.add(new TimeEntry(k));

	if (prev == null)
	    return null;

	return prev.value;
    }

    /**
     * While locked, put, get and remove do not sweep, so expired entries stay readable.
     */
    public void lock(){
	synchronized(this) {
	    _locked = true;
	}
    }

    public void unlock(){

	synchronized(this) {
	    _locked = false;
	}

	// Unlocking sweeps at once to drop whatever expired while locked.
	clearExpired();
    }


    public boolean isLocked(){
       synchronized(this) {
            return _locked;
        }
    }

    public void setExpireTime(long expireTime) {
	_expireTime = expireTime;

	if (!isLocked())
	    clearExpired();
    }



    public synchronized Object remove(Object k) {
	if (!isLocked())
	    clearExpired();

	TimeEntry te = (TimeEntry)_map.remove(k);
	Object ret = (te == null)?null:te.value;

        if( _cat.isDebugEnabled() )
            _cat.debug( "Removing " + k + "-->" + ret +
                        " from cache");

	return ret;
    }


    public synchronized Object get(Object k) {
	if (!isLocked())
	    clearExpired();

	TimeEntry te = (TimeEntry)_map.get(k);
	Object ret = ((te == null)?null:te.value);

        if( _cat.isDebugEnabled() )
            _cat.debug( "Retrieving " + k + "-->" + ret +
                        " from cache");

	return ret;
    }


    public synchronized int size() {
	return _map.size();
    }

    public synchronized boolean isEmpty() {
	return _map.isEmpty();
    }

    /**
     * Relies on _keyEntries being in nondecreasing time order, which holds because put appends
     * entries stamped with the current time. The loop stops at the first entry that has not
     * expired, so its cost is proportional to the number of expired entries.
     */
    public synchronized void clearExpired() {
	int origSize = size();

	// Note that we're looking up stuff in _map using entries from
	//  _keyEntries.  Thus, we need to iterate through _keyEntries, find
	//  entries whose mappings have expired, and remove the results
	//  from both.  Entries are in time order, so once we encounter
	//  a single non-expired entry, we can stop.

	Iterator it = _keyEntries.iterator();

	while(it.hasNext()) {
	    TimeEntry te = (TimeEntry)it.next();

	    // An age exactly equal to the expiry time counts as expired.
	    if (te.age() >= _expireTime) {
		// Removing a key already removed through remove() changes nothing in the map.
		// A key that was put again keeps its newer value until that value expires.
		TimeEntry mapped = (TimeEntry)_map.get(te.value);
		if (mapped != null && mapped.age() >= _expireTime)
		    _map.remove(te.value);
		it.remove();
	    } else {
		break;
	    }
	}

	// Counts only keys that were still in the map, not every key entry discarded.
	int removed = origSize - size();

	if (removed > 0) {
          if( _cat.isDebugEnabled() )
	    _cat.debug("Removed " + removed + " item(s) from cache");
	}
    }
    
}
