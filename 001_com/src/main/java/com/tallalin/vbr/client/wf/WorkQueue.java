/*
 * Represents a workflow queue on the client as a RepoItem whose handle is retyped to item type 8,
 * carrying an item count, a queue type and descriptions of the properties its items can hold.
 * getUserNames, getGroupNames, getContents and getSubQueues each lock the access services object
 * for this queue's logon ID and send the logon ID with the queue's handle. Items returned from the
 * server get this queue's repository and logon ID copied onto them, so their own server calls run
 * under the same logon ID. The queue ID is not stored separately but read from the handle.
 */
package com.tallalin.vbr.client.wf;

import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.SessionManager;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VeniceBridgeRuntimeException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Vector;

public class WorkQueue extends RepoItem implements Serializable {

    static final long serialVersionUID = -321246168383174602L;

    /**
     * These values index _queueTypeStrings, so 0, 1 and 2 map to "USER", "PROCESS" and "SYSTEM".
     */
    public static final int QUEUE_TYPE_USER     = 0;
    public static final int QUEUE_TYPE_PROCESS  = 1;
    public static final int QUEUE_TYPE_SYSTEM   = 2;

    public static final String ROOT_QUEUE_ID = "-1";

    // Type strings
    protected static String _queueTypeStrings[] = {
                            "USER",
                            "PROCESS",
                            "SYSTEM" };

    // queue data
    protected  int                      _itemCount;
    /**
     * The constructor and setQueueType only ever assign 0 to 2, which getQueueTypeAsString relies
     * on to index the string array.
     */
    protected int                       _queueType;
    protected PropertyDescription[]     _itemDescriptions;


    public WorkQueue() {
        super();
        _itemCount = 0;
        _queueType = QUEUE_TYPE_USER;
        _itemDescriptions = null;
        // The inherited handle is replaced by a copy with item type 8, and security changes are
        // then turned off.
        setHandle(getHandle().getCopyWithNewItemType(8));
        setCanChangeSecurity(false);
    }

    /**
     * Derived from the handle on every call, so retyping or replacing the handle changes the ID
     * returned.
     */
    public String getQueueID() { return getHandle().getItemID(); }

    public String [] getUserNames() throws RemoteException, VeniceBridgeException, ItemNotFoundException
    {
        String userNames[];
        synchronized (SessionManager.getInstance().getAccessServices(getLogonID())) {
            userNames = SessionManager.getInstance().getAccessServices(getLogonID()).getQueueUserList(getLogonID(), getHandle());
        }
        return userNames;
    }

    public String [] getGroupNames() throws RemoteException, VeniceBridgeException, ItemNotFoundException
    {
        String [] groupNames;
        synchronized (SessionManager.getInstance().getAccessServices(getLogonID())) {
            groupNames = SessionManager.getInstance().getAccessServices(getLogonID()).getQueueGroupList(getLogonID(), getHandle());
        }
        return groupNames;
    }

    public int getWorkItemCount() { return _itemCount; }
    public void setWorkItemCount(int itemCount) { _itemCount = itemCount; }
    public int getQueueType() { return _queueType; }
    public String getQueueTypeAsString () { return _queueTypeStrings[_queueType]; }
    public void setQueueType(int queueType) {
	    // Anything outside 0 to the array length minus one throws and leaves the type unchanged:
	    // setQueueType(3) throws, while setQueueType(1) makes the type string "PROCESS".
	    if ((queueType >= 0) && (queueType < _queueTypeStrings.length)) _queueType = queueType;
	    else throw new VeniceBridgeRuntimeException("Invalid queue type specified: " + queueType);
    }

    public RepoItem[] getContents() throws RemoteException, VeniceBridgeException, ItemNotFoundException
    {
        RepoItem contents[];
        synchronized (SessionManager.getInstance().getAccessServices(getLogonID())) {
            // The last argument is false here and true in getSubQueues; that flag is the only
            // difference in the two server calls.
            contents = SessionManager.getInstance().getAccessServices(getLogonID()).getQueueContents(getLogonID(), getHandle(), false);
            for (int i = 0; i < contents.length; i++)
            {
                // Each item inherits this queue's repository and logon ID before it is returned,
                // so its own server methods can find the access services.
                contents[i].setRepository(getRepository());
                contents[i].setLogonID(getLogonID());
            }
        }
        return contents;
    }

    public WorkQueue[] getSubQueues() throws RemoteException, VeniceBridgeException, ItemNotFoundException
    {
        RepoItem contents[];
        WorkQueue subQueues[];
        synchronized (SessionManager.getInstance().getAccessServices(getLogonID())) {
            // The returned array is sized to match, and every element is cast to WorkQueue; an
            // element of another type would throw ClassCastException.
            contents = SessionManager.getInstance().getAccessServices(getLogonID()).getQueueContents(getLogonID(), getHandle(), true);
            subQueues = new WorkQueue[contents.length];

            for (int i = 0; i < subQueues.length; i++)
            {
                subQueues[i] =  (WorkQueue)contents[i];
                subQueues[i].setRepository(getRepository());
                subQueues[i].setLogonID(getLogonID());
            }
        }
        return subQueues;
    }

    /**
     * Returns the stored array reference, which is null until a setter supplies one.
     */
    public PropertyDescription[] getContainablePropertyDescriptions() {
        return _itemDescriptions;
    }

    public void setContainablePropertyDescriptions(PropertyDescription[] itemDescriptions) {
       _itemDescriptions = itemDescriptions;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer(super.toString());
        buf.append("itemContent=" + getWorkItemCount() + ", queueType=" + getQueueTypeAsString() + "\n");
        Vector containable = new Vector();
        // The null test sits in the loop condition, so null descriptions print as an empty Vector,
        // "[]".
        for (int i = 0; (_itemDescriptions != null) && (i < _itemDescriptions.length); i++) containable.add(_itemDescriptions[i]);
        buf.append("containablePropDescs=" + containable + "\n");
        return buf.toString();
    }

}
