package com.tallalin.vbr.client.session;

import com.tallalin.vbr.client.VeniceBridgeRuntimeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Abstract base class for object pools that contain objects of a given type.
 *
 * <p ><b> Usage pattern overview: </b> <ol>
 * <li>Developer writes a method or object that uses the pooled objects. This
 * code must get an object from the pool and return in within a
 * <code> finally </code> block of a <code> try/finally </code> statement.
 * <li> Implement a class that extends the abstract class <code> ObjectPool </code>
 * and specifies the operations to perform on the objects (i.e. <code> create() </code>,
 * <code> validate() </code>, and <code> expire() </code>).
 * <li>Declare an object pool somewhere. The pool is typically declared as
 * a static field at class level (or higher), making the referenced object
 * global and singular as well as increasing the chances of keeping the
 * objects pooled throughout execution (i.e., ensure the objects stay alive
 * and in the pool).
 * <li>During setup or initialization, instantiate the pool via the
 * constructor of the <code> ObjectPool </code> subclass, choosing a
 * desired <code> min </code>, <code> max </code>, <code> keepAlive </code>,
 * and expiration time for the pool.
 * <li>Wherever objects are created by the developer and they previously
 * would have done something like the following:<br>
 *
 * <pre>   Object myObject = new Object();
 * try {
 *   // use the object
 * } finally {
 * }</pre>
 *
 * <br>
 * The developer should code the following instead:<br>
 *
 * <pre>
 *   ObjectPool myObjectPool = new ObjectPoolClass(5, 7, 10, 30000);
 *   Object myObject = myObjectPool.checkOut();
 *   try {
 *     // use the object
 *   } catch (Exception e) {
 *     myObjectPool.checkInBroken(myObject);
 *     myObject = null;
 *   } finally {
 *     if (myObject != null) myObjectPool.checkIn(myObject);
 *   }</pre>
 *
 * <br>
 * Those more familiar with the JDBC connection pool pattern will note that
 * this code pattern is similar to JDBC connections.
 *
 * </ol>
 */
public abstract class ObjectPool {
  /**
   * Logger for this class.
   */
  protected static final Logger _log = Logger.getLogger(ObjectPool.class);

  /**
   * Maximum resource count to send to one of the pool limit setters.
   */
  public static final int NO_LIMIT = Integer.MAX_VALUE;

  /**
   * Collection of expired resources waiting to be cleaned up.
   */
  protected final List _toBeExpired;

  /**
   * Map of locked, checked-out resources in the pool, with a value that
   * is the checkout time in millis.
   */
  protected final Map _locked;

  /**
   * Map of checked-in, available resources in the pool, with a value that
   * is the time in millis the resource became free (used to determine if
   * it has expired or not).
   */
  protected final Map _unlocked;

  /**
   * Total number of resources currently held by the pool (checked-out
   * ones and free ones).
   */
  protected volatile int _resourceTotal;

  /**
   * Maximum # of resources allowed in the pool.
   * Must be >= 1 and >= min.
   */
  protected volatile int _maximum;

  /**
   * Maximum # of resources the pool may hold when an item is checked in
   * and kept free instead of being released.
   * Must be min <= keepAlive <= max (unless keepAlive is NO_LIMIT).
   */
  protected volatile int _keepAlive;

  /**
   * Target minimum # of resources to keep in the pool.
   * Must be 0 <= min <= keepAlive <= max
   */
  protected volatile int _minimum;

  /**
   * Whether or not the maintenance thread will attempt to maintain the
   * minimum in the background.
   */
  protected volatile boolean _maintainMinimum;

  /**
   * Number of milliseconds it takes for unused checked-in resources
   * in the pool to become expired (and possibly eligible for cleanup).
   * Note that this only applies to free items, not locked (checked out)
   * ones.
   */
  protected volatile long _expirationTime;

  /**
   * Name for the maintenance thread, also used to recognize it.
   */
  protected static final String CT_NAME = "ObjectPool.CleanupThread";

  /**
   * Indicator on if the maintenance thread has been started.
   */
  protected boolean _maintenanceThreadStarted = false;

  /**
   * Exception thrown by the maintenance thread while creating resources.
   */
  protected Exception _offlineCreateException;

  /**
   * Collection of exceptions thrown during expiration operations.
   */
  protected final List _expirationExceptions = new ArrayList();

  /**
   * Map of flushed, checked-out resources in the pool. Only used if
   * there has been a call to flush().
   */
  protected Map _flushed;

  /**
   * Creates a new ObjectPool object with default limits.
   */
  protected ObjectPool() {
    // Defaults are min 0, keepAlive 10, max 10, a 30000 ms expiration, and the minimum maintained
    // in the background.
    this(0, 10, 10, 30000, true);
  }

  /**
   * Creates and initializes a new ObjectPool object, with the given
   * min, max, and keepAlive values set.
   *
   * @param min minimum number of resources to keep in the pool as a
   * general target.
   * @param keepAlive maximum number of resources for which checked-in items
   * are kept in the pool.
   * @param max hard limit for # of resources allowed in the pool.
   * @param expirationTime number of milliseconds before a checked-in pool
   * resource is considered expired.
   */
  protected ObjectPool(int min, int keepAlive, int max, long expirationTime) {
    this(min, keepAlive, max, expirationTime, true);
  }

  /**
   * Creates and initializes a new ObjectPool object, with the given
   * min, max, and keepAlive values set, as well as whether or not
   * the maintenance thread maintains the minimum.
   *
   * @param min minimum number of resources to keep in the pool as a
   * general target.
   * @param keepAlive maximum number of resources for which checked-in items
   * are kept in the pool.
   * @param max hard limit for # of resources allowed in the pool.
   * @param expirationTime number of milliseconds before a checked-in pool
   * resource is considered expired.
   * @param maintainMinimum whether or not the maintenance thread ensures
   * the minimum pool size.
   */
  public ObjectPool(int min, int keepAlive, int max, long expirationTime,
      boolean maintainMinimum) {
    // The limits are checked before any field is set, so invalid limits leave no pool created.
    validateParameters(min, keepAlive, max);
    _minimum = min;
    _keepAlive = keepAlive;
    _maximum = max;
    _resourceTotal = 0;
    _expirationTime = expirationTime;
    _maintainMinimum = maintainMinimum;
    _toBeExpired = new ArrayList();
    // These are only initial capacities, and both maps grow as needed.
    _unlocked = new HashMap(keepAlive);
    _locked = new HashMap(max);
  }

  /**
   * Returns the set of all current locked, checked-out resources
   * in the pool. These objects should not be relied on for persistence or
   * correctness of data, for example, because they can be expired
   * asynchronously by the maintenance thread.
   *
   * @return Collection of all locked, checked-out items.
   */
  protected synchronized Collection getLocked() {
    // The result is a live view of the map, so reading it after this method returns is outside the
    // pool lock.
    return _locked.keySet();
  }

  /**
   * Returns the set of all current free, checked-in resources
   * in the pool. These objects should not be relied on for persistence or
   * correctness of data, for example, because they can be expired
   * asynchronously by the maintenance thread.
   *
   * @return Collection of all free, checked-in items.
   */
  protected synchronized Collection getFree() {
    // The result is a live view of the map, so reading it after this method returns is outside the
    // pool lock.
    return _unlocked.keySet();
  }

  /**
   * Returns whether or not the maintenance thread will attempt to maintain
   * the minimum in the background.
   *
   * @return whether or not the pool will try to maintain its minimum
   * resources in the background (using the maintenance thread).
   */
  public synchronized boolean getMaintainMinimum() {
    return _maintainMinimum;
  }

  /**
   * Updates whether or not the maintenance thread will attempt to maintain
   * the minimum in the background.
   *
   * @param maintainMinimum whether or not the pool will try to maintain its
   * minimum resources in the background (using the maintenance thread).
   */
  public synchronized void setMaintainMinimum(boolean maintainMinimum) {
    _maintainMinimum = maintainMinimum;
  }

  /**
   * Returns the number of milliseconds before it is time to expire a
   * checked-in free object in the pool. This time is set during
   * construction or via an explicit setter method.
   *
   * @return the number of milliseconds before it is time to expire a
   * checked-in free object in the pool.
   */
  public synchronized long getExpirationTime() {
    return _expirationTime;
  }

  /**
   * Changes the number of milliseconds before it is time to expire a
   * checked-in free object in the pool. Checked-out objects are not
   * affected.
   *
   * @param expirationTime the number of milliseconds before it is time to
   * expire a checked-in free object in the pool.
   */
  public synchronized void setExpirationTime(long expirationTime) {
    _expirationTime = expirationTime;
  }

  /**
   * Returns the minimum pool size.
   *
   * @return the minimum pool size.
   */
  public synchronized int getMinimum() {
    return _minimum;
  }

  /**
   * Sets the minimum pool size. This method also validates the
   * new value against the other limits.
   *
   * @param min the minimum new size for the pool.
   */
  public synchronized void setMinimum(int min) {
    // The check runs before the assignment, so a rejected value leaves the old limits in place.
    validateParameters(min, _keepAlive, _maximum);
    _minimum = min;
  }

  /**
   * Sets all of the pool range limiters atomically. Useful to use
   * if setting one at a time would cause the pool to throw a validation
   * exception in between. This method also validates the new values.
   *
   * @param min the minimum new size for the pool.
   * @param keepAlive the keep-alive limit for the pool.
   * @param max the maximum pool size.
   */
  public synchronized void setLimits(int min, int keepAlive, int max) {
    // All three values are checked together and then set together under the lock, so no other
    // synchronized method sees a mix of old and new limits.
    validateParameters(min, keepAlive, max);
    _minimum = min;
    _keepAlive = keepAlive;
    _maximum = max;
  }

  /**
   * Returns the keep-alive limit: checked-in items are kept in the pool only
   * while the pool holds no more than this many resources.
   *
   * @return the keep-alive limit.
   */
  public synchronized int getKeepAlive() {
    return _keepAlive;
  }

  /**
   * Sets the keep-alive limit. This method also validates the
   * new value against the other limits.
   *
   * @param keepAlive the keep-alive limit.
   */
  public synchronized void setKeepAlive(int keepAlive) {
    // The check runs before the assignment, so a rejected value leaves the old limits in place.
    validateParameters(_minimum, keepAlive, _maximum);
    _keepAlive = keepAlive;
  }

  /**
   * Returns the maximum size for the pool. At this number, the pool will no
   * longer grow, and additional checkout requests will block until an
   * object is available.
   *
   * @return the maximum size for the pool.
   */
  public synchronized int getMaximum() {
    return _maximum;
  }

  /**
   * Sets the maximum size for the pool. This method also validates the
   * new value against the other limits.
   *
   * @param max the maximum pool size.
   */
  public synchronized void setMaximum(int max) {
    // The check runs before the assignment, so a rejected value leaves the old limits in place.
    validateParameters(_minimum, _keepAlive, max);
    _maximum = max;
  }

  /**
   * Returns whether or not there an object is available in the pool,
   * either because it has not reached the maximum pool size yet or
   * because there is at least one currently free valid object in the pool.
   *
   * @return whether or not there an object is available in the pool.
   */
  public boolean canCheckOut() {
    synchronized (this) {
      // Room to grow is enough. Otherwise one valid free item will do. The answer can change
      // before a later checkOut() is called.
      if (_resourceTotal < _maximum) {
        return true;
      }

      for (Iterator it = _unlocked.keySet().iterator(); it.hasNext(); ) {
        // Unlike checkOut(), items that fail validation here stay in the free map.
        if (validate(it.next())) {
          return true;
        }
      }

      return false;
    }
  }

  /**
   * Returns an object that is available in the pool, creating a new one if the
   * pool can still grow (i.e., its hard maximum limit has not been hit).
   * The developer should manipulate the returned instance, which must be passed
   * back in via a checkIn() call when finished (preferably in a try/finally
   * block).<br>
   *
   * If the pool maximum has been reached, this method blocks using the pool
   * <code>wait()</code> call until an object is available (which
   * will not occur until some other thread calls checkIn() to release its
   * objects back to the pool).
   *
   * <p>Note: After this call, the maintenance performed by the pool
   * may include creating more objects to ensure the minimum is kept.
   *
   * @return an object of the given type that is available in the pool.
   */
  public Object checkOut() {
    Object rv = null;

    // Locate or make a resource item to return. Do this in a loop
    // because we may need to wait a few times in case the pool is busy.
    // Check resources for validity and expire them, locate the next one.
    while (rv == null) {
      synchronized (this) {
        // A creation failure stored by the maintenance thread is rethrown once by the next
        // checkOut(), which clears it.
        if (_offlineCreateException != null) {
          Exception offline = _offlineCreateException;
          _offlineCreateException = null;
          throw new VeniceBridgeRuntimeException(
              "Exception occurred creating pool resource: " +
                  offline, offline);
        }

        if (_unlocked.size() > 0) {
          // See if we can use any of the existing items
          for (Iterator it = _unlocked.keySet().iterator(); it.hasNext(); ) {
            Object item = it.next();
            if (validate(item)) {
              rv = item;
              // Removing through the map while iterating is only fine because the loop breaks
              // right after. Going on to the next element would throw
              // ConcurrentModificationException.
              _unlocked.remove(rv);
              // The value stored for a locked item is its checkout time.
              _locked.put(rv, new Long(System.currentTimeMillis()));
              break;
            }

            // Remove it
            it.remove();
            _resourceTotal--;
            // An item that failed validate() is queued as broken.
            _toBeExpired.add(new Expired(item, true));
          }
        }
      }

      if (rv == null) {
        // No items left...see if we can return a new one
        // or if we need to wait
        boolean reserved = false;
        synchronized (this) {
          if (_resourceTotal < _maximum) {
            _resourceTotal++;
            reserved = true;
          }
        }
        if (reserved) {
          Object item;
          try {
            item = create();
          } catch (RuntimeException e) {
            synchronized (this) {
              _resourceTotal--;
              notifyAll();
            }
            throw e;
          }
          synchronized (this) {
            _locked.put(item, new Long(System.currentTimeMillis()));
            rv = item;
          }
        }
        else {
          try {
            synchronized (this) {
              // A waiting thread is woken by notifyAll() in checkIn() or checkInBroken(). The
              // outer loop then looks again, because another woken thread may already have taken
              // the freed slot or item.
              if (_unlocked.isEmpty() && _resourceTotal >= _maximum) {
                wait();
              }
            }
          } catch (InterruptedException e) {
          } // interruptions are ignored and we try again
        }
      }
    }

    // Clean up expired items. If the maintenance thread has been started,
    // it looks for expired items itself, so only the queued ones are
    // expired here.
    if (!_maintenanceThreadStarted) {
      findAndCleanupExpired();
    }
    else {
      cleanupExpired();
    }
    // Handle cleanup issues
    try {
      ensureMinimum();
    } catch (RuntimeException e) {
      _log.warn("Exception ensuring pool minimum: " + e);
      _log.debug("Exception details:", e);
    }

    // Return the pool resource
    return rv;
  }

  /**
   * Returns the checked-out item to the pool so that other threads may
   * reuse it. It is the developer's responsibility to ensure the
   * item is in a clean state before it is checked in, so that it can be
   * reused by another thread.<br>
   *
   * If the pool holds more resources than the "keepAlive" value, the
   * checked-in item is released and expired instead of being kept.
   * Items checked out before a call to <code>flush()</code> are always
   * expired.
   *
   * <p><b>IMPORTANT:</b> This method should be called every time an
   * item is taken via a <code> checkOut() </code> call, <i>even if there was
   * an exception performing the internal update logic on it.</i>
   *
   * @param item the checked-out element to return to the pool.
   * @exception IllegalArgumentException if the item is not one of the
   * items checked-out of the pool.
   */
  public void checkIn(Object item) {
    // Check it in
    synchronized (this) {
      // Stored values are always non-null Longs, so a null from remove() means the item was not in
      // the locked map.
      if (_locked.remove(item) == null) {
        // Try flushed
        if (_flushed == null || _flushed.remove(item) == null) {
          throw new IllegalArgumentException("Checked-in item \"" + item +
              "\" was never checked out!");
        }
        else {
          // It was flushed, so mark it to be expired. We don't
          // trust any object that is flushed
          _resourceTotal--;
          // The item was still counted in the total while flushed, so it is taken off now and
          // always expired as broken.
          _toBeExpired.add(new Expired(item, true));
        }
      }
      else {
        // The returned item is still counted in _resourceTotal here. For example, with keepAlive
        // 10 and a total of 11, the item is released and the total drops to 10. With a total of
        // 10, it is kept free. A keepAlive of NO_LIMIT keeps every item.
        if (_resourceTotal > _keepAlive) {
          // Above the keep-alive limit, so release this item
          _resourceTotal--;
          // An item released above keepAlive is healthy, so it is expired as not broken.
          _toBeExpired.add(new Expired(item, false));
        }
        else {
          _unlocked.put(item, new Long(System.currentTimeMillis()));
        }
      }
      // Waiters are woken even when the item was released rather than kept. The lower total may
      // let a waiting checkOut() create a new item.
      notifyAll();
    }

    // Trigger cleanup
    if (!_maintenanceThreadStarted) {
      findAndCleanupExpired();
    }
    else {
      cleanupExpired();
    }

    // Handle cleanup issues
    ensureMinimum();
  }

  /**
   * Returns the checked-out item to the pool, but ensures it will no longer
   * be used. Call this instead of <code>checkIn()</code> when you determine
   * that the object is broken; <code>expire()</code> is run on it with the
   * broken flag set.
   *
   * <p><b>WARNING:</b> Do NOT call this method with every
   * exception thrown with an object! It is still typically best to use
   * <code>checkIn()</code> and only call this method when there is
   * a catastrophic problem with the element.
   *
   * @param item the checked-out element to return to the pool and expire.
   * @exception IllegalArgumentException if the item is not one of the
   * items checked-out of the pool.
   */
  public void checkInBroken(Object item) {
    // Check it in
    synchronized (this) {
      if (_locked.remove(item) == null) {
        // Check flushed
        if (_flushed == null || _flushed.remove(item) == null) {
          throw new IllegalArgumentException("Checked-in item \"" + item +
              "\" was never checked out!");
        }
      }
      // Both locked and flushed items were counted in the total, so the count drops either way.
      _resourceTotal--;
      // Queue the broken item for expiration
      _toBeExpired.add(new Expired(item, true));
      notifyAll();
    }

    // Trigger cleanup
    if (!_maintenanceThreadStarted) {
      findAndCleanupExpired();
    }
    else {
      cleanupExpired();
    }

    // Handle cleanup issues
    ensureMinimum();
  }

  /**
   * Ensures that the minimum resource target for the pool is met by creating
   * and putting new resource items in the pool, if necessary. This is
   * done after checkOut(), checkIn() and checkInBroken(), or by the
   * maintenance thread. This method can be forced by
   * external code, but will potentially block for a long time (the creation
   * of several expensive objects before returning).
   */
  public void ensureMinimum() {
    long rightNow = System.currentTimeMillis();
    // Every item made by one call shares the timestamp taken before the first create(). They
    // therefore become eligible for expiry at the same time.
    while (_resourceTotal < _minimum) {
      Object newPoolRecord = create();
      synchronized (this) {
        // New items go straight into the free map, not the locked one.
        _unlocked.put(newPoolRecord, new Long(rightNow));
        _resourceTotal++;
      }
    }
  }

  /**
   * Starts a maintenance thread to keep the pool healthy and trigger cleanup
   * tasks such as cleaning up expired data. A thread does not even have to be
   * running to use an object pool. The thread repeatedly performs maintenance
   * and then sleeps for a tenth of the expiration time, until
   * <code>stopMaintenanceThread()</code> is called.
   */
  public void startMaintenanceThread() {
    if (!_maintenanceThreadStarted) {
      // The flag is set before the thread starts so that its loop condition holds on the first
      // pass.
      _maintenanceThreadStarted = true;
      // The thread name is how findAndCleanupExpired() recognizes the maintenance thread.
      new Thread(CT_NAME) {
        public void run() {
          // The flag is read once per cycle, so stopMaintenanceThread() takes effect only after
          // the current maintenance and sleep finish.
          while (_maintenanceThreadStarted) {
            performMaintenance();
            try {
              // For example, an expiration time of 30000 ms gives a 3000 ms pause between
              // maintenance runs.
              sleep(getExpirationTime() / 10);
            } catch (InterruptedException ignored) {
              // Interruptions are ignored; the loop goes on
            }
          }
        }
      }.start();
    }
  }

  /**
   * Tells the maintenance thread to stop; it ends after its current
   * sleep interval.
   */
  public void stopMaintenanceThread() {
    _maintenanceThreadStarted = false;
  }

  /**
   * Performs pool maintenance tasks, such as cleaning up expired items and
   * ensuring the minimum if <code>_maintainMinimum</code> is set. This is
   * called repeatedly by the maintenance thread. An exception while creating
   * resources is stored and thrown by the next checkOut().
   */
  public void performMaintenance() {
    findAndCleanupExpired();
    if (_maintainMinimum) {
      try {
        ensureMinimum();
      }
      catch (Exception e) {
        // Creation failures are stored, not thrown, so the maintenance loop keeps running. The
        // next checkOut() throws the stored exception.
        _offlineCreateException = e;
      }
    }
  }

  /**
   * Flushes the pool: all free items are expired as broken, and checked-out
   * items are marked so that they are expired as broken when they are
   * checked in (i.e., released as opposed to returned to the pool).
   * This method may be useful, for example, if it is detected that connections
   * to an underlying datasource have gone bad. The checked-out items are kept
   * in a separate map until checkIn() or checkInBroken() is called on them.
   */
  public void flush() {
    synchronized (this) {
      if (_flushed == null) {
        _flushed = new Hashtable(_locked.size());
      }

      for (Iterator it = _unlocked.keySet().iterator(); it.hasNext(); ) {
        _toBeExpired.add(new Expired(it.next(), true));
      }
      // The free items are subtracted before the map is cleared. Checked-out items stay counted
      // until they are checked in.
      _resourceTotal -= _unlocked.size();
      _unlocked.clear();

      // Save locked items
      _flushed.putAll(_locked);
      _locked.clear();

      // Cleanup the expired data
      cleanupExpired();
    }
  }

  /**
   * Shuts down the pool by flushing it.
   *
   * @exception IllegalStateException if resources are still checked out.
   */
  public void shutdown() {
    synchronized (this) {
      flush(); // kill the unlocked
      // After flush() only flushed, still checked-out items remain in the total, so any non-zero
      // count means resources are still out.
      int numLeftOut = getResourceTotal();
      if (numLeftOut > 0) {
        throw new IllegalStateException("Attempted to shutdown pool with " +
            numLeftOut + " checked-out resources.");
      }
    }
  }

  /**
   * Gets all exceptions that were thrown while performing an expiration
   * method.
   *
   * @return an iterator over all exceptions encountered
   */
  public Iterator getExpirationExceptions() {
    // Exceptions pile up here and nothing in this class removes them.
    return _expirationExceptions.iterator();
  }

  /**
   * Returns the total number of objects in the pool at this time, checked-out
   * ones and free ones. The number of objects in the pool can change at
   * any time.
   *
   * @return the total number of objects in the pool at this time, checked-out
   * ones and free ones.
   */
  public int getResourceTotal() {
    // This read takes no lock, so the value may already be stale when it is used.
    return _resourceTotal;
  }

  /**
   * Creates a new pool element. This method is called internally to allow
   * the pool to grow to its configured minimum (or to keep to it) or to
   * grow on demand to meet its throughput needs.
   *
   * @return the newly created pool object.
   */
  protected abstract Object create();

  /**
   * Validates a pool element to ensure that it is still usable to clients.
   * For example, this method may send a "nop" call to a resource such as
   * a socket connection, or it may try to query an object database. If this
   * method determines that the resource is no longer valid, it should return
   * false. Otherwise, it should return true.
   *
   * @param item the object instance in the pool to validate.
   * @return whether or not the item is still valid and can be used.
   */
  protected abstract boolean validate(Object item);

  /**
   * Expires a pool item for cleanup. When this method
   * is finished, the object should be released such that it can be garbage
   * collected. For example, this method may close streams or network
   * connections, dispose of sockets, or release its database resources
   * depending on the object type.
   *
   * @param item the object instance in the pool to expire.
   * @param broken whether or not the resource is considered broken.
   */
  protected abstract void expire(Object item, boolean broken);

  /**
   * Performs expired cleanup on the pool by going through the unlocked items
   * and moving any items that have been inactive for longer than the
   * expiration time to the expiration list. It then triggers
   * <code> cleanupExpired() </code> if the maintenance thread is not running
   * or this is the maintenance thread.
   */
  protected void findAndCleanupExpired() {
    synchronized (this) {
      // Cleanup entries that are old
      long expTime = getExpirationTime();
      if (expTime <= 0) {
        return;
      } // zero or negative expiration times disable expiration

      // Mark for expiration while in synch; the actual expiration is
      // done by cleanupExpired().
      long now = System.currentTimeMillis();
      for (Iterator it = _unlocked.entrySet().iterator(); it.hasNext(); ) {
        Map.Entry entry = (Map.Entry) it.next();
        long entryTime = ((Long) entry.getValue()).longValue();
        // For example, with expTime 30000 and an item freed at t=1000, the item is expired on the
        // first pass where now exceeds 31000.
        if (now - entryTime > expTime) {
          it.remove();
          // Items that simply aged out are expired as not broken.
          _toBeExpired.add(new Expired(entry.getKey(), false));
          _resourceTotal--;
        }
      }
    }

    // Only do cleanup if the maintenance thread is not running or this is it
    if (_toBeExpired.size() > 0 &&
        (!_maintenanceThreadStarted ||
            CT_NAME.equals(Thread.currentThread().getName()))) {
      // The check goes by thread name, so any thread named CT_NAME counts as the maintenance
      // thread.
      cleanupExpired();
    }
  }

  /**
   * Executes the expiration tasks that have been put aside to
   * expire.
   */
  protected void cleanupExpired() {
    synchronized (this) {
      for (Iterator it = _toBeExpired.iterator(); it.hasNext(); ) {
        Expired exp = (Expired) it.next();
        // The entry is removed before expire() runs, so an expire() that throws is not tried again
        // on the next cleanup.
        it.remove();
        try {
          // expire() runs while the pool lock is held, so a slow expire() holds up every
          // checkOut() and checkIn() until it returns.
          expire(exp.resource, exp.broken);
        } catch (Exception e) {
          // Log and keep the exception; the pool itself is still OK
          _log.warn("Exception expiring object: " + e);
          _log.debug("Exception details:", e);
          _expirationExceptions.add(e);
        }
      }
    }
  }

  /**
   * Validates minimum, keep-alive, and maximum pool sizes. Throws exceptions
   * if the sizes are out of range or are logically invalid. A minimum size
   * of zero is allowed.
   *
   * @param min minimum size for the pool.
   * @param keepAlive the keep-alive limit.
   * @param max the maximum size for the pool.
   *
   * @exception IllegalArgumentException if the limits are invalid.
   */
  protected void validateParameters(int min, int keepAlive, int max) {
    // Check argument errors
    if (min < 0) {
      // The checks run in order and only the first failure is reported.
      throw new IllegalArgumentException("Bad parameter values. " +
          "Must have min >= 0. Actual value: " + min);
    }
    else if (max < min || max < 1) {
      // A max of 0 is rejected even when min is 0, so the pool can always hold at least one item.
      throw new IllegalArgumentException("Bad parameter values. " +
          "Must have min <= max and max >= 1. Actual values: " + min +
          " <= " + max);
    }
    else if (keepAlive < min) {
      throw new IllegalArgumentException("Bad parameter values. " +
          "Must have min <= keepAlive. Actual values: " + min + " <= " +
          keepAlive);
    }
    else if (max < keepAlive && keepAlive != NO_LIMIT) {
      // NO_LIMIT is the only keepAlive allowed above max. For example, min 0, keepAlive NO_LIMIT,
      // max 5 passes.
      throw new IllegalArgumentException("Bad parameter values. " +
          "Must have keepAlive <= max. Actual values: " + keepAlive + " <= " +
          max);
    }
  }

  /**
   * Structure to manage objects for expiration. Each item is associated with
   * a boolean to mark if the object should be expired as broken or not.
   */
  protected static class Expired {
    /**
     * broken is passed unchanged to expire() for this resource.
     */
    public final Object resource;
    public final boolean broken;

    public Expired(Object resource, boolean broken) {
      this.resource = resource;
      this.broken = broken;
    }
  }
}
