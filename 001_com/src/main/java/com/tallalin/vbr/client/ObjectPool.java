package com.tallalin.vbr.client;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p/>
 * This class manages a pool of resources. It maintains <code>minimum</code>
 * resources for spiking, <code>keepAlive</code> resources for normal operation,
 * and a maximum of <code>maximum</code> resources. Resources will be
 * dynamically created as needed, and will expire and be destroyed when not used
 * within the specified expiration time limit.
 * </p>
 */

public abstract class ObjectPool {

    /** minimum number of resources to be available */
    private int _minimum;

    /** number of resources to keep alive normal operation */
    private int _keepAlive;

    /** maximum number of resources to create */
    private int _maximum;

    /** limit for resource expiration */
    private long _expirationTime;

    /** determines if this pool is allowed to create threads */
    private boolean _allowsThreads;

    /** stores the resources checked out of the pool */
    private Hashtable _locked;

    /** stores the resources currently sitting in the pre-checked-out pool */
    private Hashtable _unlocked;

    /** stores the resources that were checked out when the pool was flushed */
    private Hashtable _flushed;

    /** Store resources that will need to be expired. */
    private Vector _toBeExpired = new Vector();

    /** total number of active resources created by this pool */
    private int _resourceTotal = 0;

    /**
     * flag that determines if this pool's expiration thread has been started
     */
    boolean _cleanupThreadStarted = false;

    /** name of the expiration thread */
    private static final String CT_NAME = "ObjectPool.CleanupThread";

    /**
     * any create exceptions encountered by the cleanup thread (they can't be
     * thrown synchronously)
     */
    VeniceBridgeException _offlineCreateException;

    /**
     * stores exceptions that occur during resource cleanup.
     */
    private Vector _expirationExceptions = new Vector();

    /**
     * Create a new object pool with the default minimum (0), keepAlive (10),
     * maximum (10) and expiration time (30 seconds)
     */
    protected ObjectPool() {
        // Defaults are minimum 0, keepAlive 10, maximum 10, a 30000 ms expiration and threads
        // allowed. They satisfy 0 <= 10 <= 10, so validation passes.
        this(0, 10, 10, 30000, true);
    }


    /**
     * Create a new object pool with the given # of minimum, keepAlive, maximum
     * and expiration time. Enables the creation of new threads.
     */
    protected ObjectPool(int min, int keepAlive, int max,
                         long expirationTime) {

        this(min, keepAlive, max, expirationTime, true);
    }


    /**
     * Create a new object pool with the given # of minimum, keepAlive, maximum
     * and expiration time.
     */
    public ObjectPool(int min, int keepAlive, int max,
                      long expirationTime,
                      boolean allowsThreads) {

        // Validation runs before any field is stored, so a bad combination throws
        // IllegalArgumentException and leaves no half-configured pool.
        validateParameters(min, keepAlive, max);

        // Store the parameters/
        _minimum = min;
        _keepAlive = keepAlive;
        _maximum = max;
        _expirationTime = expirationTime;
        _allowsThreads = allowsThreads;

        // Create new Hashtables.
        _unlocked = new Hashtable(keepAlive);
        // The capacities are only starting sizes. Each Hashtable grows if more entries arrive.
        _locked = new Hashtable(max);
    }


    /**
     * <p>
     * Retrieve the amount of time (in ms) that the object pool will conisder a
     * resource expired after not being used. Once a resource has expired, it
     * will be destroyed (& is no longer usable). This is somewhat equivalent
     * to the idea of a socket timing out.
     * </p>
     *
     * @return the resource exiperation limit.
     */
    public long getExpirationTime() {
        return _expirationTime;
    }


    /**
     * Adjust the amount of time (in ms) that the object pool will conisder a
     * resource expired after not being used.
     *
     * @param time the resource exiperation limit.
     */
    public void setExpirationTime(long time) {
        _expirationTime = time;
    }


    /**
     * Return the specified minimum number of resources this pool will maintain.
     *
     * @return the minimum number of resources to be maintained.
     */
    public int getMinimum() {
        return _minimum;
    }


    /**
     * Adjust the minimum number of resources this pool will maintain.
     *
     * @param min the minimum number of resources to be maintained.
     */
    public void setMinimum(int min) {

        // Each setter checks the new value against the other two current values. Raising all three
        // from (0, 10, 10) to (5, 20, 20) therefore has to go maximum first, then keepAlive, then
        // minimum; setMinimum(5) first would pass, but setKeepAlive(20) before setMaximum(20)
        // fails because 20 > 10.
        validateParameters(min, _keepAlive, _maximum);

        _minimum = min;
    }


    /**
     * Return the number of active resources this pool will maintain.
     *
     * @return the number of active resources to be maintained.
     */
    public int getKeepAlive() {
        return _keepAlive;
    }


    /**
     * Adjust the number of active resources this pool will maintain.
     *
     * @param max the number of active resources to be maintained.
     */
    public void setKeepAlive(int max) {

        // The rule is min <= keepAlive <= max. A new keepAlive below the current minimum, or above
        // the current maximum, throws.
        validateParameters(_minimum, max, _maximum);

        _keepAlive = max;
    }


    /**
     * Return the maximum number of resources this pool will allocate.
     *
     * @return the max number of resources to be maintained.
     */
    public int getMaximum() {
        return _maximum;
    }


    /**
     * Adjust the maximum number of resources this pool will allocate.
     *
     * @param max the maximum number of resources to be maintained.
     */
    public void setMaximum(int max) {

        // Lowering the maximum below the current keepAlive throws. Shrink keepAlive and minimum
        // first.
        validateParameters(_minimum, _keepAlive, max);

        _maximum = max;
    }


    /**
     * <p>
     * Get an object from the available list in this pool if one exists. If it
     * does not exist, create one if we can create more. Else wait until one
     * becomes free. If there are resources to expire or fewer resources than
     * the minimum, the cleanup work is started afterwards.
     * </p>
     *
     * @return an initialized resource.
     */
    public Object checkOut() throws VeniceBridgeException {

        // Initialization.
        Object resource = null;
        // Each pass of the loop first rethrows any stored background failure, then tries an idle
        // resource, then a new one, and otherwise waits.
        boolean found = false;

        while (!found) {

            // Check for errors.
            if (_offlineCreateException != null) {
                // Background threads cannot throw to a caller, so their create failure is rethrown
                // here, wrapped. The field is cleared as it is rethrown, so one failure reaches
                // one caller.
                VeniceBridgeException offline = _offlineCreateException;
                _offlineCreateException = null;
                throw new ObjectPoolException("Exception occurred creating "
                        + "pool resource: " + offline,
                        offline);
            }

            // Store the current time, since it will be used by any additions
            // to both pools.
            long now = System.currentTimeMillis();

            // If there are currently resources available in the unlocked
            // pool, get one of them.
            if (_unlocked.size() > 0) {

                // Together with the next branch, this skips the sweep only when threads are
                // allowed and the long-running cleanup thread is started, because that thread
                // sweeps on its own timer.
                if ((_allowsThreads) && (!_cleanupThreadStarted)) {
                    cleanupExpired();
                } else if (!_allowsThreads) {
                    cleanupExpired();
                }

                // Synch before working with the pool.
                synchronized (this) {

                    // Iterate through the resouces to see if there is one
                    // available.
                    Enumeration enumeration = _unlocked.keys();
                    while (enumeration.hasMoreElements()) {

                        // See if the current resource is valid.
                        resource = enumeration.nextElement();
                        // A resource that fails validate() never returns to the pool. It is
                        // dropped from the count and queued for expire().
                        if (validate(resource)) {

                            // Move the resource into the locked (checked-out)
                            // pool.
                            _unlocked.remove(resource);
                            // The stored Long is the checkout time, taken once before this pass.
                            _locked.put(resource, new Long(now));

                            // Signal that we found a resouce and break out
                            // of the loop.
                            found = true;
                            // Stop at the first valid resource so only one is moved to the locked
                            // pool.
                            break;

                            // Back up to the unlocked pool as an expired
                            // resource. Have it expire after processing.
                        } else {
                            _unlocked.remove(resource);
                            // Dropping an invalid resource frees a slot, so the create branch
                            // below can still run with a full maximum.
                            _resourceTotal--;
                            addExpired(resource);
                        }
                    }
                }
            }

            // One was not found in the unlocked pool.
            if (!found) {

                // If we can still create resources, then create one.
                boolean canCreate;
                synchronized (this) {
                    canCreate = _resourceTotal < _maximum;
                    if (canCreate) {
                        _resourceTotal++;
                    }
                }
                if (canCreate) {

                    // Create a new resource, storing its creation time,
                    // and put it directly into the locked (checked-out) pool.
                    resource = createCounted();
                    // A newly created resource skips the unlocked pool and is counted in the total
                    // before it is created.
                    _locked.put(resource, new Long(now));
                    found = true;

                    // Otherwise, wait for a resource to become available and
                    // try again.
                } else {

                    try {
                        synchronized (this) {
                            // checkIn and checkInBroken call notify under this lock. An interrupt
                            // is swallowed and the loop tries again.
                            if ((_unlocked.size() == 0) && (_resourceTotal >= _maximum)) {
                                this.wait();
                            }
                        }
                    } catch (InterruptedException e) {
                    }
                }
            }
        }

        // If there are any expiration objects or the need to create
        // resources to maintain minimum availability, then do the
        // cleanup work.
        if ((_toBeExpired.size() > 0) || (_resourceTotal < _minimum)) {
            // A one-off thread does the cleanup only while no long-running cleanup thread exists.
            // A started cleanup thread does this work itself.
            if ((_allowsThreads) && (!_cleanupThreadStarted)) {

                // Create a new thread to do this work and start it.
                new Thread() {
                    public void run() {

                        cleanupExpired();
                        try {
                            ensureMinimum();
                        } catch (VeniceBridgeException e) {
                            // A create failure here surfaces on a later checkOut through the check
                            // at the top of its loop.
                            _offlineCreateException = e;
                        }
                    }
                }.start();

            } else if (!_allowsThreads) {

                // go ahead and do this stuff temporally.
                cleanupExpired();
                // Without threads the work runs in the caller, so a create failure propagates out
                // of this checkOut.
                ensureMinimum();
            }
        }

        // Return the resource that was found.
        return resource;
    }


    /**
     * Return the specified resource from the checked-out pool.
     *
     * @param resource the resource to be returned to the pool.
     */
    public void checkIn(Object resource) {

        // Ensure that we remove the item from the locked pool
        // before we add it to the unloacked pool--otherwise,
        // some other thread might search the unlocked pool, find
        // our item (since it's in there--but wasn't removed from
        // the locked pool yet), and try to use it...that's NOT
        // what we want (since it's still locked) :)
        boolean expired = false;

        // The decision and the count change happen under the pool lock. notify then wakes one
        // thread waiting in checkOut.
        synchronized (this) {

            // remove returns null when the resource is not in the checked-out pool.
            if (_locked.remove(resource) == null) {

                // Check for a presence in the flushed list. We
                // need a special case to handle this.
                if ((_flushed != null) && (_flushed.remove(resource) != null)) {

                    // Flushed resources were still counted in the total, so they leave the count
                    // here and get expired instead of pooled.
                    _resourceTotal--;
                    expired = true;
                } else {
                    // This is reached for a resource never checked out, or one checked in twice.
                    throw new IllegalArgumentException(
                            "Checked-in item \"" + resource
                                    + "\" was never checked out!");
                }

                // Handle the case wherre the resource was found in the
                // locked pool.
            } else {

                // If the resouce puts us over keep alive, expire it.
                if (_resourceTotal > _keepAlive) {
                    // With keepAlive 10 and a total of 12, the returned resource is expired and
                    // the total drops to 11.
                    _resourceTotal--;
                    expired = true;

                    // Otherwise, stick it in the unlocked pool.
                } else {
                    // The Long here is the check-in time. cleanupExpired measures idle time from
                    // it.
                    _unlocked.put(resource, new Long(System.currentTimeMillis()));
                }
            }

            // Notify anyone else that there's a free resource.
            this.notify();
        }

        // Actually expire the resource if necessary.
        // Note: we do this outside of the sync block.
        if (expired) {
            // Only the _toBeExpired monitor is held while expire() runs, so a slow expire() does
            // not block pool callers.
            addExpired(resource);
            // This expires everything queued, not just this resource.
            doExpires();
        }
    }


    /**
     * Return the specified resouce to the pool which is broken and needs
     * to be expired. Normally, checkIn() will be called to simply return
     * the resource to the pool. Use this method when you need to mark the
     * resource as invalid so that it does not show up in the pool.
     */
    public void checkInBroken(Object resource) {

        // Synchronize before using the pool.
        synchronized (this) {

            // The flushed pool is consulted only when the resource is not in the locked pool.
            if ((_locked.remove(resource) == null)
                    && ((_flushed == null)
                    || (_flushed.remove(resource) == null))) {

                // A broken resource must have been checked out, either before or after a flush.
                throw new IllegalArgumentException(
                        "Checked-in item \"" + resource
                                + "\" was never checked out!");
            }

            // Since we're dumping this one in, ensure that we adjust the count.
            _resourceTotal--;

            // Notify anyone else that we adjusted the resource pool.
            this.notify();
        }

        // Add the resouce to the expiration list.
        addExpired(resource);

        // The expiration runs in the calling thread.
        doExpires();
    }


    /**
     * <p>
     * Ensure that the minimum number of objects has been created.
     * </p>
     *
     * @throws VeniceBridgeException if a resource cannot be created.
     */
    public void ensureMinimum() throws VeniceBridgeException {

        // Store the current time and holder for the rsource.
        long now = System.currentTimeMillis();

        // Add the minimum numbe of resources.
        while (_resourceTotal < _minimum) {

            synchronized (this) {
                if (_resourceTotal >= _minimum) {
                    break;
                }
                _resourceTotal++;
            }

            // Create a new resource and put it in the pool.
            Object resource = createCounted();

            // Snch before touching the unlocked pool.
            synchronized (this) {
                // Every resource made in one call shares the same timestamp `now`, so they all
                // reach the expiration limit together. With a minimum of 0 the loop never runs.
                _unlocked.put(resource, new Long(now));
                this.notify();
            }
        }
    }


    /**
     * <p>
     * Start the cleanup thread for this object pool. The thread will
     * ensure that the specified minimum number of resources are formulated
     * and there are no expired resources.
     * </p>
     *
     * @throws ObjectPoolException if the pool is not allowed to create new threads.
     */
    public void startCleanupThread()
            throws ObjectPoolException {

        // See if we can create a new thread.
        if ((_allowsThreads) && (!_cleanupThreadStarted)) {

            // Set the flag to indicate that the thread is running.
            _cleanupThreadStarted = true;

            // Create the new thread and start it.
            new Thread(CT_NAME) {

                // The flag is rechecked once per round, so stopping takes effect only after the
                // current sleep, up to one expiration time.
                public void run() {

                    // Keep looping and performing maintenance until we're
                    // orderd to stop.
                    while (_cleanupThreadStarted) {
                        // This thread is named CT_NAME, so cleanupExpired runs doExpires inline
                        // here instead of starting another thread.
                        cleanupExpired();

                        try {
                            ensureMinimum();
                            // Sweeping once per expiration time keeps an idle resource up to about
                            // twice that limit. With 30000 ms, a resource checked in just after a
                            // sweep is idle slightly under 30000 ms at the next sweep, so it is
                            // only expired at the sweep after that, near 60000 ms.
                            Thread.sleep(getExpirationTime());
                        } catch (InterruptedException e) {
                        } catch (VeniceBridgeException e) {
                            _offlineCreateException = e;
                        }
                    }
                }
            }.start();

            // Thread creation not allowed.
        } else if (!_allowsThreads) {
            // This is reached only when threads are disallowed. A repeat call on a pool whose
            // thread already runs matches neither branch and returns quietly.
            throw new ObjectPoolException("This object "
                    + "pool instance is not allowed to create new threads.");
        }
    }


    /**
     * <p>
     * Stop the cleanup thread for this object pool.
     * </p>
     */
    public void stopCleanupThread() {

        // Setting this to false will bring the thread down.
        _cleanupThreadStarted = false;
    }


    /**
     * <p>
     * Empty the object pool. This will close all of the reources that are
     * currently in the pool. Once the flush operation occurs, checked-in
     * resources will be removed from the flush pool. Once this pool has
     * finally emptied, the resources in the pool will be considered closed.
     * </p>
     */
    public void flush() {

        // If the flushed pool hasn't been created, create it.
        if (_flushed == null) {
            // The flushed table is created once and reused by later flushes.
            _flushed = new Hashtable(_maximum);
        }

        // Sync, since we're messing with the pools and resouce count.
        synchronized (this) {

            // Move the unlocked (inactive) resources to the expiration pool.
            Enumeration enumeration = _unlocked.keys();
            while (enumeration.hasMoreElements()) {

                Object resource = enumeration.nextElement();
                _unlocked.remove(resource);
                addExpired(resource);
                // Idle resources leave the total now, so after a flush the total counts only
                // resources still checked out.
                _resourceTotal--;
            }

            // Now, take the locked resources (checked out) and move them
            // to the flushed pool.
            enumeration = _locked.keys();
            while (enumeration.hasMoreElements()) {

                Object resource = enumeration.nextElement();
                Object ptr = _locked.remove(resource);
                // Checked-out resources keep their checkout time and stay counted. checkIn or
                // checkInBroken later removes them from here and expires them.
                _flushed.put(resource, ptr);
            }
        }

        // Look through the expiration pool and expire those resources.
        doExpires();
    }


    /**
     * <p>
     * Shutdown this object pool. When this is called, the pool is flushed and
     * then checked for resources that are still checked out. If there are any,
     * an exception is thrown to let the application know that it didn't
     * return all its resources to the pool.
     * </p>
     */
    public void shutdown() throws ObjectPoolException {

        // Synchronize before working with the pools and resource count.
        synchronized (this) {

            // If there are any resouces left in the pool that were never
            // checked-in, throw an exception to tell the user.
            flush();
            // flush runs first and re-enters this same monitor. Any remaining total is therefore
            // resources still checked out, and the idle ones are already expired even when this
            // throws.
            int total = getResourceTotal();
            if (total > 0) {
                throw new ObjectPoolException("Attempted to shutdown session "
                        + "pool with " + total + " checked-out resources.");
            }
        }
    }


    /**
     * <p>
     * Returning an expiration exception enumeration for errors that occurred
     * during the expiration stage. An enumeration of exceptions is returned
     * in the ordered in which they occured. If no exceptions occured, the
     * enumeration will have no elements,
     * </p>
     *
     * @return an enumeration of exceptions that occurred during expiration.
     */
    public Enumeration getExpirationExceptions() {
        // Exceptions accumulate for the life of the pool. Nothing in this class removes them.
        return _expirationExceptions.elements();
    }


    /**
     * <p>
     * Returning the number of resources currently in the pool.
     * </p>
     *
     * @return the number of resources in the pool.
     */
    public int getResourceTotal() {
        // The total counts idle resources, checked-out resources and flushed resources not yet
        // checked in.
        return _resourceTotal;
    }


    /**
     * Return a newly constructed (but not initialized) variation of the object
     * supported by this pool. The <code>expire()</code> method will be called
     * to destroy this resource.
     */
    protected abstract Object create() throws VeniceBridgeException;


    /**
     * Calls create() for a resource already counted in the total. When creation fails, the count
     * is taken back and a waiting checkOut is woken.
     */
    private Object createCounted() throws VeniceBridgeException {
        boolean created = false;
        try {
            Object resource = create();
            created = true;
            return resource;
        } finally {
            if (!created) {
                synchronized (this) {
                    _resourceTotal--;
                    this.notify();
                }
            }
        }
    }


    /**
     * Validates the given object. The pool will use the results of this method
     * to determine whether or not this resource is still valid. Once the
     * validate() method has returned false, the same resource will not be
     * used again. This is similar to the idea of determining if a socket is
     * still alive.
     */
    protected abstract boolean validate(Object resource);


    /**
     * <p>
     * Any time this resource is to be get destroyed, it is sent here. Implement
     * clean up in this method as though you are destroying the resource.
     * </p>
     * <p/>
     * <p>
     * If an exeception is thrown during resource expiration, the thrown
     * exeception is saved in the list returned by
     * <code>getExpirationExceptions()</code>.
     * </p>
     */
    protected abstract void expire(Object obj) throws Exception;


    /**
     * <p>
     * The cleanup method actually expires any resources that have been above
     * the expiration limit.
     * </p>
     */
    final void cleanupExpired() {

        // Initialization.
        long now = System.currentTimeMillis();

        // Get a lock on the pools before doing any work.
        synchronized (this) {

            // Iterate through the checked-in (inactive) resources.
            Enumeration enumeration = _unlocked.keys();
            while (enumeration.hasMoreElements()) {

                // Store a pointer to the resource and check if it has expired.
                Object resource = enumeration.nextElement();
                // Idle time counts from the check-in or creation timestamp, and only a strictly
                // larger value expires. With a limit of 30000 and a timestamp of 1000, the
                // resource is kept at 31000 and expired at 31001.
                long time = now - ((Long) _unlocked.get(resource)).longValue();
                if (time > _expirationTime) {

                    // Set the resource to be expired.
                    _unlocked.remove(resource);
                    _resourceTotal--;
                    addExpired(resource);
                }
            }
        }

        // If there is something to expire, do so.
        if (_toBeExpired.size() > 0) {

            // If we're allowed to create threads, do so here.
            if (_allowsThreads) {

                // Note: the reason we check for the cleanup thread
                // name pattern here is to ensure that we actually
                // expire the resource in this thread when called from
                // the cleanup thread.

                // Otherwise, go a head and call doExpires() to do the work.
                if (Thread.currentThread().getName().equals(CT_NAME)) {
                    doExpires();

                    // If we're the user thread, just trigger the expiration
                    // stage thread.
                } else {

                    // We can create a thread to do out dirty work.
                    new Thread() {
                        public void run() {
                            // A user thread hands expire() calls to a one-off thread, so checkOut
                            // does not wait on them.
                            doExpires();
                        }
                    }.start();
                }
            } else {

                // If we're not allowed to create threads, do the work
                // temporally.
                doExpires();
            }
        }
    }


    /**
     * <p>
     * This method simply adds a resource that should be expired to the toBe
     * expiration Vector.
     * </p>
     *
     * @param resource the resource that should be expired.
     */
    private void addExpired(Object resource) {

        // Synchronize w/ the expiration Vector and add the expiring
        // resource.
        synchronized (_toBeExpired) {
            // This uses a separate monitor from the pool lock, so queueing can happen inside or
            // outside a synchronized(this) block.
            _toBeExpired.addElement(resource);
        }
    }


    /**
     * <p>
     * This method will immediately expire all resoruces that are supposed
     * to be expired.
     * </p>
     */
    final void doExpires() {

        // Synchronize w/ the expiration Vector before expiring any
        // expired resources.
        synchronized (_toBeExpired) {

            // Loop over thw resources.
            for (int i = _toBeExpired.size() - 1; i >= 0; i--) {

                // Expire the resource, recording any failure.
                try {
                    // Walking from the end lets remove(i) take each element without shifting
                    // indexes not yet visited. remove returns the element passed to expire().
                    expire(_toBeExpired.remove(i));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failing expire() is recorded and the loop moves on, so one bad resource
                    // does not block the rest.
                    _expirationExceptions.add(e);
                }
            }
        }
    }


    /**
     * <p>
     * This method ensures that the parameters being used in constructing this
     * <code>ObjectPool</code> instance are valid.
     * </p>
     *
     * @param minimum   number of pooled resources.
     * @param keepAlive number of resources to keep in queue.
     * @param maximum   maximum number of resource to support.
     */
    private void validateParameters(int minimum,
                                    int keepAlive, int maximum) {

        // Check the paramters for validity.
        if (minimum < 0) {
            // Zero is allowed for the minimum, and then ensureMinimum creates nothing.
            throw new IllegalArgumentException("Bad parameter values. "
                    + "Must have min >= 0. Actual value: " + minimum);
        }
        // (0, 10, 10) passes, while (0, 12, 10) and (5, 3, 10) fail. The expiration time is not
        // checked here.
        if (maximum < keepAlive || keepAlive < minimum) {
            throw new IllegalArgumentException("Bad parameter values. "
                    + "Must have min <= keepAlive <= max. Actual values: "
                    + minimum + " <= " + keepAlive + " <= " + maximum);
        }
    }
}
