package com.tallalin.vbr.ejb.bridge.documentum;

import com.documentum.fc.client.IDfActivity;
import com.documentum.fc.client.IDfGroup;
import com.documentum.fc.client.IDfProcess;
import com.documentum.fc.client.IDfSession;
import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfId;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.RepoItemHandleException;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.wf.WorkQueue;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Session-backed bridge; work queue kinds are told apart by the WFQueueId parsed from each handle.
 */
public class DocumentumBridge extends BaseBridge implements Serializable
{

    private WorkQueue getWorkQueue(RepoItemHandle handle)  
        throws NotLoggedOnException, ItemNotFoundException, RepoItemHandleException 
    {
        try
        {                                  
            String handleStr = handle.getItemID();
            WorkQueue wq = new WorkQueue();
            DocumentumBridge.WFQueueId queueId = new DocumentumBridge.WFQueueId(handle);            
            // An unrecognised type still yields a queue with the fixed fields below, no name, and
            // a count taken from its contents.
            switch (queueId.getType())
            {
            case 1: // root
                wq.setName("Root");
                break;
            
            case 2: // inbox
                wq.setName("Inbox");
                wq.setContainablePropertyDescriptions(getGlobalWorkItemClass().getPropertyDescriptions());              
                break;

            case 3: // activity of a process
                IDfSession session = getSession();                
        
                IDfProcess wflw = (IDfProcess) session.getObject(queueId.getProcessId());
                IDfActivity activity = (IDfActivity) session.getObject(queueId.getActivityId());
                   
                // Only activities with exec type 1 get queue type 1; others keep the WorkQueue
                // default.
                if (activity.getExecType() == 1)
                {                                                   
                    wq.setQueueType(1);
                }
                
                wq.setName(activity.getObjectName());
                wq.setContainablePropertyDescriptions(getActivityPropertyDescriptions(activity));    
                break;
                
            case 4: // process
                session = getSession();
                // Unlike the activity case, the whole item ID is used as the repository object ID
                // here.
                DfId docId = new DfId(handleStr);
                IDfProcess process = (IDfProcess) session.getObject(docId);
                wq.setName(process.getObjectName());
                break;

            default:
                break;         
            }

            wq.setItemClassName("wq::WORK_QUEUE");
            wq.setHandle(handle);
            wq.setCanDelete(false);
            wq.setCanRead(true);
            wq.setCanUpdate(false);     
            
            // root and process queues hold no work items themselves
            switch (queueId.getType())
            {            
            case 1:
            case 4:
                wq.setWorkItemCount(0);            
                break;
                
            // Inbox, activity and unknown types load the full contents list just to count it, and
            // a failure there surfaces as ItemNotFoundException.
            default:        
                wq.setWorkItemCount(
                getQueueContentsAsHandles(handle, false).length);
            }
            return wq;
        }   
        catch (DfException e)
        {
            ItemNotFoundException nfe = new ItemNotFoundException(
            ConnectorResources.COEN_MSG_ERR_GETTING_WRK_QUEUE, 
            new Object [] {handle.toString()}, e);
            logError(nfe);
            throw nfe;            
        }
        catch (Throwable t)
        {
            ItemNotFoundException nfe = new ItemNotFoundException(
            ConnectorResources.COEN_MSG_ERR_GETTING_WRK_QUEUE, 
            new Object [] {handle.toString()}, t);
            logError(nfe);
            throw nfe;            
        }
    }

    public String[] getQueueGroupList(RepoItemHandle handle)
    throws NotLoggedOnException, PermissionDeniedException,
    UnsupportedActionException, VeniceBridgeException, RemoteException
    {
        return getQueueTokenList(handle, (short) 1);
    }

    public String[] getQueueUserList(RepoItemHandle handle)
    throws NotLoggedOnException, PermissionDeniedException,
    UnsupportedActionException, VeniceBridgeException, RemoteException
    {
        return getQueueTokenList(handle, (short) 0);
    }
    
    /**
     * Type 1 selects group tokens and 0 user tokens. Returns null for an unrecognised queue type.
     */
    protected String[] getQueueTokenList(RepoItemHandle handle, short type)
    throws NotLoggedOnException, PermissionDeniedException,
    UnsupportedActionException, VeniceBridgeException, RemoteException
    {
        String [] tokenList = null;
                
        DocumentumBridge.WFQueueId queueId = 
        new DocumentumBridge.WFQueueId(handle);           
        String handleStr = handle.getItemID();
        switch (queueId.getType())
        {
        case 1: // root
        case 2: // inbox
            // Root and inbox return the full group list whatever the type argument, so user
            // lookups get groups too.
            tokenList = getGroupList();
            break;
        
        case 3: // activity of a process
            try
            {                
                IDfSession session = getSession();     
                IDfActivity activity = 
                (IDfActivity) session.getObject(queueId.getActivityId());
                DocumentumItemSecurityInformation secInfo =
                getSecurityInformation(activity);
                tokenList = secInfo.getTokens().getTokensByType(type);
            }
            catch (DfException e)
            {
                ItemNotFoundException nfe = new ItemNotFoundException(
                ConnectorResources.COEN_MSG_CANT_FIND_WRKFLW, 
                new Object [] {handleStr}, e);
                logError(nfe);
                throw nfe;
            }            
            
            break;
                        
        case 4: // process
            // The session is fetched outside the try, so a NotLoggedOnException is not wrapped.
            IDfSession session = getSession();
            DfId docId = new DfId(handleStr);
            try
            {
                IDfProcess process = (IDfProcess) session.getObject(docId);                
                DocumentumItemSecurityInformation secInfo =
                getSecurityInformation(process);
                tokenList = secInfo.getTokens().getTokensByType(type);                
            }
            catch (DfException e)
            {
                ItemNotFoundException nfe = new ItemNotFoundException(
                ConnectorResources.COEN_MSG_CANT_FIND_WRKFLW, 
                new Object [] {handleStr}, e);
                logError(nfe);
                throw nfe;
            }
            break;
        }
            
        return tokenList;
    }

    /**
     * Returns false on a null argument, an unknown group, or any repository error. Errors are
     * logged only at debug level, so a failed lookup reads as "not a member".
     */
    protected boolean isGroupMember(String userName, String groupName) 
    throws NotLoggedOnException
    {
        boolean bIsMember = false;
        if ((userName != null) && (groupName != null))
        {
            try
            {
                IDfSession session = getSession();
                
                IDfGroup group = session.getGroup(groupName);
                if (group != null)
                {
                    bIsMember = false;
                    int count = group.getAllUsersNamesCount();
                    // Stops at the first match. Names are compared exactly, so case must agree.
                    for(int i = 0; !bIsMember && i < count; i++)
                    {
                        String groupMemberName = group.getAllUsersNames(i);
                        if (groupMemberName.equals(userName))
                        {
                            bIsMember = true;
                        }
                    }
                }               
            }
            catch (DfException e)
            {
                logDebug(e);
            }    
        }                 
        return bIsMember;
    }
    
}
