// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public class DfSession implements IDfSession {
    final DfDocbase _docbase;
    private final String _sessionId;
    private final IDfLoginInfo _loginInfo;
    private boolean _connected = true;

    DfSession(DfDocbase docbase, String sessionId, IDfLoginInfo loginInfo) {
        _docbase = docbase; _sessionId = sessionId; _loginInfo = loginInfo;
    }

    private void check() throws DfException { if (!_connected) throw new DfException("Session " + _sessionId + " is disconnected"); }

    public String getSessionId() throws DfException { return _sessionId; }
    public String getServerVersion() throws DfException { check(); return String.valueOf(_docbase.find("dm_docbase_config", "object_name", _docbase._name, this).first("r_server_version")); }
    public IDfLoginInfo getLoginInfo() throws DfException { return _loginInfo; }
    public String getLoginUserName() throws DfException { return _loginInfo.getUser(); }
    public boolean isConnected() { return _connected; }
    public void disconnect() throws DfException { check(); _connected = false; DfClient.LOCAL.remove(this); }

    /** Server API commands; the stand-in knows "flush" (of its caches, which it has none of). */
    public boolean apiExec(String command, String args) throws DfException {
        check();
        if ("flush".equalsIgnoreCase(command)) return true;
        throw new DfException("API command not supported: " + command);
    }

    /**
     * Server API get commands; the stand-in knows "queue" with the arguments
     * "object id,user,event,priority,sign-off flag,due date,message": it puts a queue item for the
     * object in the user's inbox and returns the queue item's id. The rendition server serves the
     * requests queued to it (DfRenderService) at once.
     */
    public String apiGet(String command, String args) throws DfException {
        check();
        // Only queue is accepted in this stub, whereas DFC passes any get command on to the
        // server.
        if (!"queue".equalsIgnoreCase(command)) throw new DfException("API command not supported: " + command);
        String[] a = (args + ",,,,,,").split(",", -1);
        IDfPersistentObject item = getObject(new DfId(a[0].trim()));
        DfPersistentObject q = _docbase.create("dmi_queue_item", this);
        q.put("name", a[1].trim());
        q.put("item_id", item.getObjectId());
        q.put("item_name", item.getString("object_name"));
        q.put("event", a[2].trim());
        q.put("message", a[6].trim());
        q.put("task_state", "dormant");
        q.put("delete_flag", Boolean.FALSE);
        q.save();
        if (DfRenderService.QUEUE.equals(a[1].trim())) DfRenderService.serve(this, q);
        return q.getObjectId().getId();
    }

    /**
     * Always true in this stub, whereas DFC asks the docbase whether it enforces ACLs.
     */
    public boolean isACLDocbase() throws DfException { return true; }

    public IDfTypedObject getDocbaseConfig() throws DfException { check(); return _docbase.find("dm_docbase_config", "object_name", _docbase._name, this); }

    public IDfPersistentObject getObject(IDfId id) throws DfException {
        check();
        DfPersistentObject o = _docbase.fetch(id.getId(), this);
        if (o == null) throw new DfException("Object not found: " + id.getId());
        return o;
    }

    public IDfPersistentObject newObject(String typeName) throws DfException {
        check();
        DfPersistentObject o = _docbase.create(typeName, this);
        if (o == null) throw new DfException("Type does not exist: " + typeName);
        return o;
    }

    public IDfType getType(String typeName) throws DfException {
        check();
        DfType t = _docbase.type(typeName);
        return t == null ? null : (IDfType) t.copy(this);
    }

    /** The dm_user of userName; null or "" names the session's own user. */
    public IDfUser getUser(String userName) throws DfException {
        check();
        if (userName == null || userName.length() == 0) userName = getLoginUserName();
        return (IDfUser) _docbase.find("dm_user", "user_name", userName, this);
    }
    public IDfGroup getGroup(String groupName) throws DfException { check(); return (IDfGroup) _docbase.find("dm_group", "group_name", groupName, this); }

    /** The inbox of userName: its queue items that are not deleted. */
    public IDfCollection getTasks(String userName, int filter, String additionalAttributes, String orderBy) throws DfException {
        check();
        java.util.List l = new java.util.ArrayList();
        for (java.util.Iterator it = _docbase.all("dmi_queue_item", this).iterator(); it.hasNext();) {
            DfPersistentObject q = (DfPersistentObject) it.next();
            if (userName.equals(q.getString("name")) && !q.getBoolean("delete_flag")) l.add(q);
        }
        return new DfCollection(this, l, "*");
    }

    public IDfWorkflowBuilder newWorkflowBuilder(IDfId processId) throws DfException {
        IDfPersistentObject p = getObject(processId);
        if (!(p instanceof IDfProcess)) throw new DfException("Not a process: " + processId.getId());
        return new DfWorkflowBuilder(this, (IDfProcess) p);
    }

    /** Throws unless user is a dm_user of this docbase with this password. */
    void checkPassword(String user, String password) throws DfException {
        DfPersistentObject u = _docbase.find("dm_user", "user_name", user, this);
        if (u == null || !String.valueOf(password).equals(u.getString("user_password")))
            throw new DfException("Authentication failed for user " + user);
    }
}
