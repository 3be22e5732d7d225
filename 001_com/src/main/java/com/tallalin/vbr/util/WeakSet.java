package com.tallalin.vbr.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;

/**
 * A reference-sensitive set. Its elements are references that get garbage-collected
 * and removed automagically. When the set size method is used for example, GC'd
 * elements are first removed.
 */
public class WeakSet implements Set {
    protected static Category _cat = Category.getInstance(WeakSet.class);
    protected Set _set;
    protected Object MUTEX = new Object();


    /**
     * Default constructor.
     */
    public WeakSet () {
	_set = new HashSet();
	_cat.debug("WeakSet<init>");
    }

    
    /**
     * Initialize with the entries in the collection.
     */
    public WeakSet (Collection _o) {
	_set = new HashSet();
	_cat.debug("WeakSet<init>(Collection)");
	addAll(_o);
    }

    
    /**
     * To clean-up the set by removing garbage-collected entries.
     */
    public void clean () {
	Iterator _it = iterator();
	// walking the iterator drops the GC'd references
	while (_it.hasNext())
	    _it.next();
    }

    
    /**
     * Implements Set interface. Wraps the specified object inside a weak reference
     * before adding it. Adds only if it does not already contain an object equal
     * to 'this' object.
     */
    public boolean add (Object _e) {
	if (!contains(_e)) {
	    // WeakReference compares by identity, so the HashSet cannot spot equal elements itself;
	    // the contains check is what keeps elements unique.
	    _set.add(new WeakReference(_e));
	    return( true);
	}
	return( false);
    }

    
    /**
     * Implements Set interface. Returns true if it has changed.
     */
    public boolean addAll (Collection _c) {
	boolean _changed = false;
	Iterator _it;
	// Purges collected references before adding, so the contains checks in add scan fewer entries.
	clean();
	_it = _c.iterator();
	while (_it.hasNext()) {
	    if (add(_it.next()))
		_changed = true;
	}
	return( _changed);
    }

    
    /**
     * Implements Set interface.
     */
    public void clear () {
	_set.clear();
    }

    
    /**
     * Implements Set interface.
     */
    public boolean contains (Object _o) {
	boolean _r = false;
	Iterator _it = iterator();
	while (_it.hasNext()) {
	    // Walks the whole set without stopping at a match, so every collected reference is purged
	    // on each lookup.
	    if ((_it.next()).equals(_o))
		_r = true;
	}
	return( _r);
    }

    
    /**
     * Implements Set interface.
     */
    public boolean containsAll (Collection _c) {
	Iterator _it = _c.iterator();
	while (_it.hasNext()) {
	    if (!contains(_it.next()))
		return( false);
	}
	return( true);
    }

    
    /**
     * Implements Set interface.
     */
    public boolean equals (Object _o) {
	if (!(_o instanceof Set))
	    return( false);
	Set _c = (Set)_o;
	clean();
	// Both sides count only live elements, but a collection between size and containsAll can still
	// change the result.
	return( (_c.size() == size()) && containsAll(_c));
    }

    
    /**
     * Implements Set interface.
     * Recall that a Set hashCode is the sum contained object hashCodes.
     */
    public int hashCode () {
	int _h = 0;
	Iterator _it = iterator();
	while (_it.hasNext()) 
	    _h += (_it.next()).hashCode();
	return( _h);
    }

    
    /**
     * Implements Set interface.
     */
    public boolean isEmpty () {
	return( size() == 0);
    }

    
    /**
     * Implements Set interface.
     */
    public boolean remove (Object _o) {
	Iterator _it = iterator();
	Object _cand;
	while (_it.hasNext()) {
	    _cand = _it.next();
	    if (_cand.equals(_o)) {
		_it.remove();
		return( true);
	    }
	}
	return( false);
    }

    
    /**
     * Implements Set interface.
     */
    public boolean removeAll (Collection _c) {
	boolean _r = false;
	Iterator _it = _c.iterator();
	while (_it.hasNext()) {
	    if (remove(_it.next()))
		_r = true;
	}
	return( _r);
    }

    
    /**
     * See description for Set interface.
     */
    public boolean retainAll (Collection _c) {
	boolean _r = false;
	Iterator _it;
	_it = iterator();
	while (_it.hasNext()) {
	    // Only live elements are offered to _c, since the iterator skips collected ones.
	    if (!_c.contains(_it.next())) {
		_it.remove();
		_r = true;
	    }
	}
	return( _r);
    }

    
    /**
     * Number of non-garbage-collected objects in set.
     */
    public int size () {
	clean();
	// Cleaned first so the count excludes collected elements; a later collection can still shrink
	// it.
	return( _set.size());
    }

    
    /**
     * Implements Set interface.
     */
    public Object[] toArray () {
	clean();
	// Copying into a HashSet holds strong references to the elements while the array is built.
	Set _array = new HashSet(this);
	return( _array.toArray());
    }

    
    /**
     * See description for Set interface.
     */
    public Object[] toArray (Object[] _a) {
	HashSet _array = new HashSet(this);
	return( _array.toArray(_a));
    }

    
    /**
     * Implements Set interface.
     */
    public String toString () {
	StringBuffer _buf = new StringBuffer("[");
	Iterator _it = iterator();
	while (_it.hasNext()) {
	    Object _e = _it.next();
	    _buf.append(_e).append(", ");
	}
	int _len = _buf.length();
	// One element "x" gives "[x, " (4 chars), trimmed to "[x" then "[x]". An empty set stays "["
	// and becomes "[]".
	if (_len > 1)
	    _buf.setLength(_len - 2);
	_buf.append(']');
	return( _buf.toString());
    }

    
    /**
     * Implements Set interface. The returned iterator skips and removes
     * garbage-collected elements.
     */
    public Iterator iterator () {
	return( new WeakReferenceIterator(_set.iterator()));
    }

    
    /**
     * This is a main method of testing.
     */
    public static void main (String[] _args) throws IOException {
	BasicConfigurator.configure();
	HashSet _stored = new HashSet();
	WeakSet _cache = new WeakSet();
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
		    _stored.add(new Storeable(_value));
		else if (_command.charAt(0) == 'd')
		    _stored.remove(new Storeable(_value));
		else if (_command.charAt(0) == 'a') {
		    Iterator _it = _stored.iterator();
		    while (_it.hasNext()) {
			Storeable _s = (Storeable)_it.next();
			if (_s.value().equals(_value)) {
			    // Caches the instance held by _stored, so it survives only until 'd' removes it
			    // from there.
			    _cache.add(_s);
			    break;
			}
		    }
		}
		else if (_command.charAt(0) == 'r') {
		    Iterator _it = _stored.iterator();
		    while (_it.hasNext()) {
			Storeable _s = (Storeable)_it.next();
			if (_s.value().equals(_value)) {
			    _cache.remove(_s);
			    break;
			}
		    }
		}
		else if (_command.charAt(0) == 'l') {
		    // Matching works with a new instance because Storeable equality compares the string,
		    // not identity.
		    if (_cache.contains(new Storeable(_value)))
			System.out.println("Cache contains " + _value);
		    else
			System.out.println("Cache does not contain " + _value);
		}
	    }
	    System.gc();
	    _cache.clean();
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

	public String value () {
	    return( _s);
	}

	public void finalize () {
	    _cat.debug("Finalizing" + this);
	}

	public String toString () {
	    return( "Storeable(" + value() + ")");
	}

	public int hashCode () {
	    return( value().hashCode());
	}

	public boolean equals (Object _that) {
	    if (!(_that instanceof Storeable))
		return( false);
	    Storeable _s2 = (Storeable)_that;
	    if (value() == null)
		return( _s2.value() == null);
	    return( value().equals(_s2.value()));
	}
    }

    
    /**
     * This is a WeakReference Iterator implementation for the WeakSet class, which returns the object encapsulated within
     * a WeakReference, taking care of GC'd objects during i.hasNext() execution.
     */
    static protected class WeakReferenceIterator implements Iterator {
	protected Iterator _it;
	protected Object   _next;

	public WeakReferenceIterator (Iterator _i) {
	    _it   = _i;
	    _next = null;
	}

	public boolean hasNext () {
	    findNext();
	    return( _next != null);
	}

	public Object next () {
	    findNext();
	    if (_next == null)
		throw new NoSuchElementException("No more elements");
	    Object _e = _next;
	    _next = null;
	    return( _e);
	}

	protected void findNext () {
	    // next and hasNext never yield null, so contains(null) is always false, and a null passed
	    // to add is stored as a reference that the next walk removes.
	    while (_it.hasNext() && (_next == null)) {
		// A null referent means the element was collected, so its reference is dropped from the
		// backing set while walking. Holding _next strongly keeps it alive between hasNext and
		// next.
		_next = ((WeakReference)_it.next()).get();
		if (_next == null) {
		    _cat.info("Removed GC'd element");
		    _it.remove();
		}
	    }
	}

	public void remove () {
	    _it.remove();
	}
    }
	
	
}
