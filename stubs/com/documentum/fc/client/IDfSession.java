// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public interface IDfSession {
    String getSessionId() throws DfException;
    String getServerVersion() throws DfException;
    IDfLoginInfo getLoginInfo() throws DfException;
    String getLoginUserName() throws DfException;
    boolean isConnected();
    void disconnect() throws DfException;
    String apiGet(String command, String args) throws DfException;
    boolean apiExec(String command, String args) throws DfException;
    boolean isACLDocbase() throws DfException;
    IDfTypedObject getDocbaseConfig() throws DfException;
    IDfPersistentObject getObject(IDfId id) throws DfException;
    IDfPersistentObject newObject(String typeName) throws DfException;
    IDfType getType(String typeName) throws DfException;
    IDfUser getUser(String userName) throws DfException;
    IDfGroup getGroup(String groupName) throws DfException;
    IDfCollection getTasks(String userName, int filter, String additionalAttributes, String orderBy) throws DfException;
    IDfWorkflowBuilder newWorkflowBuilder(IDfId processId) throws DfException;
}
