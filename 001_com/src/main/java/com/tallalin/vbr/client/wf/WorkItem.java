/*
 * Represents a workflow work item on the client as a RepoItem with a queue handle, a start date,
 * originator, participant and lock-holder names, lock and suspend flags, and a set of flags saying
 * which actions are allowed. Both constructors clear every field, retype the inherited handle to
 * item type 4 and disable security changes. Each server operation looks up the access services for
 * this item's logon ID through SessionManager, synchronizes on that object and calls the matching
 * remote method with the logon ID plus either the handle or the whole item. The plain fields have
 * no locking of their own.
 */
package com.tallalin.vbr.client.wf;

import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemCreationException;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.SessionManager;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.XMLOutputException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Date;

import org.w3c.dom.Document;

public class WorkItem extends RepoItem implements Serializable {

    static final long serialVersionUID = -9066559141738438428L;

  // queue data
  protected RepoItemHandle _queueHandle = null;

  // work item data
  protected Date      _startDate ;
  protected String    _originatorName;
  protected String    _participantName;
  protected String    _lockedUserName;
  /**
   * _isLocked and _lockedUserName are set independently; changing one leaves the other as it was.
   */
  protected boolean   _isLocked;
  protected boolean   _isSuspended;

  // Rules
  protected boolean  _canComplete;
  /**
   * These flags hold only what callers set through the setters. The server operations below send
   * their requests without consulting them.
   */
  protected boolean  _canLock;
  protected boolean  _canUnlock;
  protected boolean  _canSuspend;
  protected boolean  _canResume;
  protected boolean  _canReassign;
  protected boolean  _canAdhocRoute;

  /**
   * Starts with no names or date, unlocked, unsuspended and with every action flag false.
   */
  public WorkItem() {
      super();
    _startDate = null ;
    _originatorName = null;
    _participantName = null;
    _lockedUserName = null;
    _isLocked = false;
    _isSuspended = false;
    _canComplete =false;
    _canLock = false;
    _canUnlock = false;
    _canSuspend = false;
    _canResume = false;
    _canReassign = false;
    _canAdhocRoute = false;
    // The inherited handle is replaced by a copy whose item type is 4, the same type the other
    // constructor uses.
    setHandle(getHandle().getCopyWithNewItemType(4));
    // Security changes are disabled as the last step, after the handle retype.
    setCanChangeSecurity(false);
  }

  public WorkItem(ItemClass itemClass) {
      super();
    _startDate = null ;
    _originatorName = null;
    _participantName = null;
    _lockedUserName = null;
    _isLocked = false;
    _isSuspended = false;
    _canComplete =false;
    _canLock = false;
    _canUnlock = false;
    _canSuspend = false;
    _canResume = false;
    _canReassign = false;
    _canAdhocRoute = false;
    setHandle(getHandle().getCopyWithNewItemType(4));
    // initializeFromClass runs after the handle has been retyped, and the security flag is cleared
    // after it.
    initializeFromClass(itemClass);
    setCanChangeSecurity(false);
  }

  public RepoItemHandle   getQueueHandle() { return (_queueHandle); }
  public void             setQueueHandle(RepoItemHandle handle) { _queueHandle = handle; }

  public Date   getStartDate() { return (_startDate); }
  public void   setStartDate(Date startDate) { _startDate = startDate; }

  public String   getOriginatorName() { return (_originatorName); }
  public void     setOriginatorName(String originatorName) { _originatorName = originatorName; }

  public String   getParticipantName() { return (_participantName); }
  public void     setParticipantName(String participantName) { _participantName = participantName; }

  public String   getLockedUserName() { return (_lockedUserName); }
  public void     setLockedUserName(String lockedUserName) { _lockedUserName = lockedUserName; }

  public boolean  getIsLocked() { return (_isLocked); }
  public void     setIsLocked(boolean isLocked) { _isLocked = isLocked; }

  public boolean  getIsSuspended() { return (_isSuspended); }
  public void     setIsSuspended(boolean isSuspended) { _isSuspended = isSuspended; }

  public  boolean   getCanComplete() { return (_canComplete); }
  public  void      setCanComplete(boolean canComplete) { _canComplete = canComplete; }

  public  boolean   getCanLock() { return (_canLock); }
  public  void      setCanLock(boolean canLock) { _canLock = canLock; }

  public  boolean   getCanUnlock() { return (_canUnlock); }
  public  void      setCanUnlock(boolean canUnlock) { _canUnlock = canUnlock; }

  public  boolean   getCanSuspend() { return (_canSuspend); }
  public  void      setCanSuspend(boolean canSuspend) { _canSuspend = canSuspend; }

  public  boolean   getCanResume() { return (_canResume); }
  public  void      setCanResume(boolean canResume) { _canResume = canResume; }

  public  boolean   getCanReassign() { return (_canReassign); }
  public  void      setCanReassign(boolean canReassign) { _canReassign = canReassign; }

  public  boolean   getCanAdhocRoute() { return (_canAdhocRoute); }
  public  void      setCanAdhocRoute(boolean canAdhocRoute) { _canAdhocRoute = canAdhocRoute; }

    /**
     * Same as getCanUpdate.
     */
    public boolean getCanSave() {
        return getCanUpdate();
    }

    /**
     * Same as setCanUpdate.
     */
    public void setCanSave(boolean canSave) {
        setCanUpdate(canSave);
    }

  /////////////////////////////////////////////////////////////////////////
  // Server access requires exception handling.
  /////////////////////////////////////////////////////////////////////////

  public String[] getHistory() throws RemoteException, VeniceBridgeException, ItemNotFoundException {
      String h[];
      // Locking the access services object serializes this call with every other call that locks
      // the same object, such as other work items and queues with this logon ID. The lookup is
      // made once for the lock and again for the call.
      synchronized (SessionManager.getInstance().getAccessServices(getLogonID())) {
          h = SessionManager.getInstance().getAccessServices(getLogonID()).getWorkItemHistory(getLogonID(), getHandle());
      }
      return h;
  }

  /**
   * Only the handle is sent, so unsaved local changes play no part in the delete.
   */
  public void delete() throws RemoteException, VeniceBridgeException, ItemNotFoundException {
      synchronized (SessionManager.getInstance().getAccessServices(getLogonID())) {
          SessionManager.getInstance().getAccessServices(getLogonID()).deleteWorkItem(getLogonID(), getHandle());
      }
  }

  /**
   * The whole item is passed rather than just its handle, so its current field values go with the
   * completion request; save does the same.
   */
  public void complete() throws RemoteException, VeniceBridgeException, ItemNotFoundException
  {
      synchronized (SessionManager.getInstance().getAccessServices(getLogonID())) {
          SessionManager.getInstance().getAccessServices(getLogonID()).completeWorkItem(getLogonID(), this);
      }
  }

  /**
   * lock, unlock, suspend and resume all follow one pattern: lock the access services and send the
   * logon ID and this item's handle.
   */
  public void lock () throws RemoteException, VeniceBridgeException, ItemNotFoundException
  {
      synchronized (SessionManager.getInstance().getAccessServices(getLogonID())) {
          SessionManager.getInstance().getAccessServices(getLogonID()).lockWorkItem(getLogonID(), getHandle());
      }
  }

  public void unlock () throws RemoteException, VeniceBridgeException, ItemNotFoundException
  {
      synchronized (SessionManager.getInstance().getAccessServices(getLogonID())) {
          SessionManager.getInstance().getAccessServices(getLogonID()).unlockWorkItem(getLogonID(), getHandle());
      }
  }

  public void suspend () throws RemoteException, VeniceBridgeException, ItemNotFoundException
  {
      synchronized (SessionManager.getInstance().getAccessServices(getLogonID())) {
          SessionManager.getInstance().getAccessServices(getLogonID()).suspendWorkItem(getLogonID(), getHandle());
      }
  }

  public void resume () throws RemoteException, VeniceBridgeException, ItemNotFoundException
  {
      synchronized (SessionManager.getInstance().getAccessServices(getLogonID())) {
          SessionManager.getInstance().getAccessServices(getLogonID()).resumeWorkItem(getLogonID(), getHandle());
      }
  }

  /**
   * The target user name is passed through unchanged to the server.
   */
  public void reassign (String toUserName) throws RemoteException, VeniceBridgeException, ItemNotFoundException
  {
      synchronized (SessionManager.getInstance().getAccessServices(getLogonID())) {
          SessionManager.getInstance().getAccessServices(getLogonID()).reassignWorkItem(getLogonID(), getHandle(), toUserName);
      }
  }

  /**
   * newQueue must be non-null because its handle is read; its handle and the milestone travel with
   * this item's handle.
   */
  public void adhocRoute (WorkQueue newQueue, String milestone) throws RemoteException, VeniceBridgeException, ItemNotFoundException
  {
      synchronized (SessionManager.getInstance().getAccessServices(getLogonID())) {
          SessionManager.getInstance().getAccessServices(getLogonID()).adhocRouteWorkItem(getLogonID(), getHandle(), newQueue.getHandle(), milestone);
      }
  }

  public void save () throws RemoteException, VeniceBridgeException, ItemNotFoundException
  {
      synchronized (SessionManager.getInstance().getAccessServices(getLogonID())) {
          SessionManager.getInstance().getAccessServices(getLogonID()).updateWorkItem(getLogonID(), this);
      }
  }

  /**
   * The server returns the handles; the first one becomes this item's handle, so later calls
   * address the created item. A null or empty result leaves the handle unchanged and is still
   * returned.
   */
  public RepoItemHandle[] saveNew() throws RemoteException, VeniceBridgeException, ItemCreationException
  {
    RepoItemHandle handles[];
    synchronized (SessionManager.getInstance().getAccessServices(getLogonID())) {
        handles = SessionManager.getInstance().getAccessServices(getLogonID()).createWorkItem(getLogonID(), this);
        if ((handles != null) && (handles.length > 0))
          setHandle(handles[0]);
    }
    return handles;
  }

  /**
   * Returns the superclass's document as it is; no work-item fields are added to it.
   */
  public Document toDOM() throws XMLOutputException {
    Document document = null;

    document = super.toDOM();
    document.getDocumentElement();

    return document;
  }

  /**
   * Appends the work-item fields, comma-separated and ending in a newline, after the superclass's
   * text.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer(super.toString());
    buf.append("startDate=" + getStartDate() + ", ");
    buf.append("originatorName=" + getOriginatorName() + ", ");
    buf.append("participantName=" + getParticipantName() + ", ");
    buf.append("lockedUserName=" + getLockedUserName() + ", ");
    buf.append("isLocked=" + getIsLocked() + ", ");
    buf.append("isSuspended=" + getIsSuspended() + ", ");
    buf.append("canComplete=" + getCanComplete() + ", ");
    buf.append("canLock=" + getCanLock() + ", ");
    buf.append("canUnlock=" + getCanUnlock() + ", ");
    buf.append("canSuspend=" + getCanSuspend() + ", ");
    buf.append("canResume=" + getCanResume() + ", ");
    buf.append("canReassign=" + getCanReassign() + ", ");
    buf.append("canAdhocRoute=" + getCanAdhocRoute() + "\n");
    return buf.toString();
  }
}
