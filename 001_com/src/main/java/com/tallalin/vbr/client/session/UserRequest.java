/*
 * Carries a request for a User, made from login credentials, a priority and a timeout, and lets
 * another thread hand back the result. complete stores either a User or an Exception and wakes one
 * thread waiting on this request's monitor; isCompleted turns true once either is set. Requests
 * order by higher priority first, then by earlier request time. The nested Queue keeps requests
 * sorted in that order by inserting each one at its binary-search position.
 */
package com.tallalin.vbr.client.session;

import com.tallalin.vbr.client.User;
import com.tallalin.vbr.log.AuditInfo;
import com.tallalin.vbr.sso.RepositoryLoginCredential;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

public class UserRequest implements Comparable {

    protected final RepositoryLoginCredential[] _creds;
    protected final int                         _priority;
    protected final long                        _timeout;
    protected final long                        _requestTime;

    /**
     * Never null once construction finishes, because the constructor substitutes a new AuditInfo
     * for null and setAuditInfo ignores null.
     */
    protected AuditInfo _auditInfo = null;

    protected User _user;
    protected Exception _ex;

    public UserRequest (RepositoryLoginCredential[] creds, int priority, long timeout){
        this(creds, priority, timeout, new AuditInfo());
    } // end of constructor

    public UserRequest (RepositoryLoginCredential[] creds, int priority, long timeout, AuditInfo auditInfo){
        if (auditInfo == null) {
            auditInfo = new AuditInfo();
        }
        _auditInfo = auditInfo;
        _creds     = creds;
        _priority  = priority;
        _timeout   = timeout;

        // Captured once, this is the tie-breaker in compareTo and the start of the timeToLive
        // countdown.
        _requestTime = System.currentTimeMillis();
    } // end of constructor

    public int compareTo(Object o){
        UserRequest rhs = (UserRequest)o;

        // Subtracting this priority from the other's puts higher priorities first: this at 5 and
        // rhs at 2 gives -3, so this sorts earlier.
        int cmp = (rhs.getPriority() - getPriority());
        if (cmp != 0){
            return cmp;
        }

        // On equal priority the smaller timestamp, the older request, sorts first.
        return (int)(requestTime() - rhs.requestTime());
    } // end of compareTo

    public long timeout(){
        return _timeout;
    } // end of timeout

    public long requestTime(){
        return _requestTime;
    } // end of requestTime

    /**
     * A timeout of zero or less means no limit. Otherwise the remaining milliseconds are returned:
     * a timeout of 5000 with 1200 ms elapsed gives 3800, and the value turns negative after
     * expiry.
     */
    public long timeToLive(){
        long timeout = timeout();
        if (timeout <= 0){
            return Long.MAX_VALUE;
        }

        return timeout - (System.currentTimeMillis() - requestTime());
    } // end of timeToLive

    public int getPriority (){
        return _priority;
    } // end of getPriority

    public RepositoryLoginCredential[] getCredentials(){
        return _creds;
    } // end of getCredentials

    /**
     * notify needs this monitor, hence synchronized; the stored value is visible to the woken
     * thread once it reacquires the lock.
     */
    public synchronized void complete (User user){
        _user = user;
        notify();
    } // end of complete

    public synchronized void complete(Exception ex){
        _ex = ex;
        notify();
    }

    /**
     * True once either complete overload has run with a non-null argument.
     */
    public synchronized boolean isCompleted() {
        return (getUser() != null || getException() != null);
    }

    public synchronized Exception getException(){
        return _ex;
    }

    public synchronized User getUser (){
        return _user;
    } // end of getUser

    /**
     * Audit info attached to this request
     */
    public synchronized AuditInfo getAuditInfo() {
        return _auditInfo;
    }

    public synchronized void setAuditInfo(AuditInfo auditInfo){
        if (auditInfo != null) {
            _auditInfo = auditInfo;
        }
    }

    public static Queue createQueue(){
        return new Queue();
    }

    /**
     * Keeps requests in a LinkedList sorted by UserRequest.compareTo, so index 0 is the
     * highest-priority, oldest request.
     */
    public static class Queue {

        protected final LinkedList _list = new LinkedList();

        protected Queue(){
        }

        public synchronized void add(UserRequest request){
            if (_list.isEmpty()){
                _list.add(request);
                return;
            }

            // binarySearch returns -(insertionPoint) - 1 on a miss, so -3 becomes index 2; on a
            // hit the new request goes in at the matching element's index, ahead of it.
            int index = Collections.binarySearch(_list, request);
            if (index < 0){
                index = -(index + 1);
            }

            _list.add(index, request);
        } // end of add

        /**
         * Walks the underlying list directly, in sorted order.
         */
        public Iterator iterator(){
            return _list.iterator();
        } // end of iterator

        /**
         * UserRequest does not override equals, so this removes only the same instance.
         */
        public synchronized boolean remove(UserRequest request){
            return _list.remove(request);
        } // end of remove

        public synchronized UserRequest remove(int index){
            return (UserRequest)_list.remove(index);
        }

        public synchronized boolean isEmpty(){
            return _list.isEmpty();
        } // end of isEmpty

        public int size() {
            return _list.size();
        }

    } // end of Queue


}// end of UserRequest
