// Stand-in for com.ibm.mm.sdk.server.DKDatastoreICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.server;

import com.ibm.mm.sdk.common.*;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Connection to a library server. This stand-in keeps the library server in memory
 * (DKLibraryServerICM, one per server name): connect checks the user and password registered there,
 * DDOs are stored as copies, and queries take the library server's XPath-like form (evaluated by
 * DKQueryICM).
 */
public class DKDatastoreICM implements dkDatastore, DKConnectedUser, Serializable {
    private String _configuration;
    private String _serverName;
    private String _userId;
    private boolean _connected = false;

    public DKDatastoreICM() {}

    public DKDatastoreICM(String configuration) { _configuration = configuration; }

    public void connect(String serverName, String userId, String password, String connectString) throws DKException {
        DKLibraryServerICM server = DKLibraryServerICM.get(serverName);
        DKUserDefICM user = server.user(userId);
        if (user == null || !user.checkPassword(password))
            throw new DKException("logon to " + serverName + " failed for user " + userId, "DGL0394A");
        _serverName = serverName;
        _userId = user.getName();
        _connected = true;
    }

    /**
     * disconnect and destroy only clear the connected flag, since this datastore holds no session
     * or resources; in the real connector destroy also frees what the datastore object holds.
     */
    public void disconnect() throws DKException, Exception { _connected = false; }
    public void destroy() throws DKException, Exception { _connected = false; }
    public boolean isConnected() { return _connected; }
    public String connectedUserId() { return _userId; }
    public String userName() { return _userId; }
    public String datastoreName() { return _serverName == null ? "" : _serverName.toUpperCase(); }
    public String datastoreType() { return "ICM"; }
    public String getConfiguration() { return _configuration; }

    protected DKLibraryServerICM server() throws DKException {
        if (!_connected)
            throw new DKUsageError("datastore is not connected");
        return DKLibraryServerICM.get(_serverName);
    }

    public DKDatastoreDefICM datastoreDef() throws DKException {
        server();
        return new DKDatastoreDefICM(this);
    }

    public String[] listEntityNames() throws DKException { return datastoreDef().listEntityNames(-1); }

    /**
     * Returns just one server definition, for the server this object connected to, or one with an
     * empty name before connect; the real datastore lists every library server configured for the
     * client.
     */
    public dkCollection listDataSources() {
        DKSequentialCollection c = new DKSequentialCollection();
        c.addElement(new DKServerDefICM(datastoreName()));
        return c;
    }

    public Object getExtension(String name) throws DKException {
        if ("DATASTORE_EXTENSION".equals(name)) return new DKDatastoreExtICM(this);
        throw new DKUsageError("no extension " + name);
    }

    public void checkOut(DKDDO ddo) throws DKException { new DKDatastoreExtICM(this).checkOut(ddo); }

    public void checkIn(DKDDO ddo) throws DKException { new DKDatastoreExtICM(this).checkIn(ddo); }

    // ---- creating DDOs

    /** A new, not yet stored object of an item type; semantic type 2 makes a folder. */
    public DKDDO createDDO(String itemType, int semanticType) throws DKException {
        DKComponentTypeDefICM def = (DKComponentTypeDefICM) datastoreDef().retrieveEntity(itemType);
        if (def == null)
            throw new DKUsageError("no item type " + itemType);
        DKPidICM pid = new DKPidICM();
        pid.setDatastoreName(datastoreName());
        pid.setObjectType(itemType);
        DKDDO ddo = newDDO(def, itemType, pid);
        ddo.addProperty("item-type", Short.valueOf((short) semanticType));
        addAttributes(ddo, def);
        short classification = def instanceof DKItemTypeDefICM ? ((DKItemTypeDefICM) def).getClassification() : 0;
        if (classification == 2) ddo.setData(ddo.addData("ATTR", "DKParts"), new DKParts());
        if (semanticType == 2) ddo.setData(ddo.addData("ATTR", "DKFolder"), new DKFolder());
        ddo.addProperty("item-type", Short.valueOf((short) semanticType));
        for (Object o : ((DKSequentialCollection) def.listSubEntities()).toList())
            ddo.setData(ddo.addData("CHILD", ((DKComponentTypeDefICM) o).getName()), new DKChildCollection());
        return ddo;
    }

    /** An object standing for a stored item; retrieve() loads its data. */
    public DKDDO createDDO(String pidString) throws DKException {
        DKPidICM pid = new DKPidICM(pidString);
        if (pid.getDatastoreName().length() == 0) pid.setDatastoreName(datastoreName());
        DKComponentTypeDefICM def = (DKComponentTypeDefICM) datastoreDef().retrieveComponentTypeView(pid.getObjectType());
        return newDDO(def, pid.getObjectType(), pid);
    }

    public DKDDO createChildDDO(String itemType, String childType) throws DKException {
        DKComponentTypeDefICM root = (DKComponentTypeDefICM) datastoreDef().retrieveEntity(itemType);
        if (root == null)
            throw new DKUsageError("no item type " + itemType);
        DKComponentTypeDefICM def = root.retrieveSubEntity(childType);
        DKPidICM pid = new DKPidICM();
        pid.setDatastoreName(datastoreName());
        pid.setObjectType(childType);
        DKDDO ddo = new DKDDO(this, pid);
        addAttributes(ddo, def);
        return ddo;
    }

    private DKDDO newDDO(DKComponentTypeDefICM def, String type, DKPidICM pid) throws DKUsageError {
        short classification = def instanceof DKItemTypeDefICM ? ((DKItemTypeDefICM) def).getClassification()
                : def instanceof DKItemTypeViewDefICM ? ((DKItemTypeViewDefICM) def).getClassification() : 0;
        if (classification == 1 || classification == 3) {
            if (type.indexOf("TEXT") >= 0) return new DKTextICM(this, pid);
            if (type.indexOf("VIDEO") >= 0) return new DKVideoStreamICM(this, pid);
            if (type.indexOf("STREAM") >= 0) return new DKStreamICM(this, pid);
            if (type.indexOf("IMAGE") >= 0) return new DKImageICM(this, pid);
            return new DKLobICM(this, pid);
        }
        return new DKDDO(this, pid);
    }

    private static void addAttributes(DKDDO ddo, DKComponentTypeDefICM def) throws DKUsageError {
        for (Object o : ((DKSequentialCollection) def.listAllAttributes()).toList()) {
            DKAttrDefICM a = (DKAttrDefICM) o;
            short id = ddo.addData("ATTR", a.getQualifiedName());
            ddo.addDataProperty(id, "type", Short.valueOf(a.getType()));
            ddo.addDataProperty(id, "nullable", Boolean.valueOf(a.isNullable()));
        }
    }

    // ---- storing DDOs

    private static String key(String itemId, String version) { return itemId + "/" + version; }

    public void addObject(DKDDO ddo) throws DKException {
        DKLibraryServerICM s = server();
        DKPidICM pid = (DKPidICM) ddo.getPidObject();
        synchronized (s) {
            if (pid.getItemId().length() == 0) {
                pid.setItemId(s.newId());
                pid.setPrimaryId(pid.getItemId());
                pid.setComponentId(s.newId());
                // The component type id is made up from the hash of the item type name. The real
                // library server assigns these ids to the item type when it is defined.
                pid.setComponentTypeId(String.valueOf(Math.abs(pid.getObjectType().hashCode()) % 10000));
                pid.setVersionNumber("1");
            }
            if (s.items.containsKey(key(pid.getItemId(), pid.getVersionNumber())))
                throw new DKException("item " + pid.getItemId() + " already exists");
            Timestamp now = new Timestamp(System.currentTimeMillis());
            ddo.addProperty("SYSROOTATTRS.CREATETS", now);
            ddo.addProperty("SYSROOTATTRS.CREATEUSERID", _userId);
            ddo.addProperty("SYSROOTATTRS.LASTCHANGEDTS", now);
            ddo.addProperty("SYSROOTATTRS.LASTCHANGEDUSERID", _userId);
            DKComponentTypeDefICM def = s.entities.get(pid.getObjectType());
            ddo.addProperty("SYSROOTATTRS.ACLCODE", def instanceof DKItemTypeDefICM ? ((DKItemTypeDefICM) def).getACLName() : "PublicReadACL");
            store(s, ddo);
        }
    }

    public void updateObject(DKDDO ddo, int options) throws DKException {
        DKLibraryServerICM s = server();
        DKPidICM pid = (DKPidICM) ddo.getPidObject();
        synchronized (s) {
            if (!s.items.containsKey(key(pid.getItemId(), pid.getVersionNumber())))
                throw new DKException("item " + pid.getItemId() + " version " + pid.getVersionNumber() + " not found");
            String holder = s.checkouts.get(pid.getItemId());
            if (holder != null && !holder.equalsIgnoreCase(_userId))
                throw new DKException("item " + pid.getItemId() + " is checked out by " + holder);
            ddo.addProperty("SYSROOTATTRS.LASTCHANGEDTS", new Timestamp(System.currentTimeMillis()));
            ddo.addProperty("SYSROOTATTRS.LASTCHANGEDUSERID", _userId);
            store(s, ddo);
            // option 8192: check the item in with the update
            if ((options & 8192) != 0) {
                s.checkouts.remove(pid.getItemId());
                s.checkoutTimes.remove(pid.getItemId());
            }
            // option 8192: check the item in with the update
            if ((options & 8192) != 0) {
                s.checkouts.remove(pid.getItemId());
                s.checkoutTimes.remove(pid.getItemId());
            }
        }
    }

    /** Stores a copy, and first stores any part not yet stored. */
    private void store(DKLibraryServerICM s, DKDDO ddo) throws DKException {
        short parts = ddo.dataId("DKParts");
        if (parts > 0 && ddo.getData(parts) instanceof DKParts)
            for (Object o : ((DKParts) ddo.getData(parts)).toList())
                if (o instanceof DKDDO && ((DKPidICM) ((DKDDO) o).getPidObject()).getItemId().length() == 0) addObject((DKDDO) o);
        DKDDO copy = ddo instanceof DKLobICM ? new DKLobICM(this, ddo.getPidObject()) : new DKDDO(this, ddo.getPidObject());
        copy.copyFrom(ddo);
        DKPidICM pid = (DKPidICM) ddo.getPidObject();
        s.items.put(key(pid.getItemId(), pid.getVersionNumber()), copy);
    }

    /**
     * options is never read here: the whole stored copy, with attributes, parts and children, is
     * always loaded. The real datastore uses the retrieve options to choose what it loads.
     */
    public void retrieveObject(DKDDO ddo, int options) throws DKException {
        DKDDO stored = find((DKPidICM) ddo.getPidObject());
        DKPid keep = ddo.getPidObject();
        ddo.copyFrom(stored);
        ddo.setPidObject(keep == null ? stored.getPidObject() : stored.getPidObject());
        ddo.setDatastore(this);
        String holder = server().checkouts.get(((DKPidICM) stored.getPidObject()).getItemId());
        if (holder != null) {
            ddo.addProperty("Checked_Out_UserID", holder);
            ddo.addProperty("Checked_Out_TS", server().checkoutTimes.get(((DKPidICM) stored.getPidObject()).getItemId()));
        }
        // the parts and children are reached through this connection too
        for (short i = 1; i <= ddo.dataCount(); i++)
            if (ddo.getData(i) instanceof DKSequentialCollection)
                for (Object o : ((DKSequentialCollection) ddo.getData(i)).toList())
                    if (o instanceof DKDDO) ((DKDDO) o).setDatastore(this);
    }

    /** The stored copy for a pid; an empty version means the latest. */
    protected DKDDO find(DKPidICM pid) throws DKException {
        DKLibraryServerICM s = server();
        synchronized (s) {
            DKDDO d = s.items.get(key(pid.getItemId(), pid.getVersionNumber()));
            if (d == null && (pid.getVersionNumber() == null || pid.getVersionNumber().length() == 0)) {
                for (DKDDO c : s.items.values())
                    if (((DKPidICM) c.getPidObject()).getItemId().equals(pid.getItemId())) d = c;
            }
            if (d == null)
                throw new DKException("item " + pid.getItemId() + " version " + pid.getVersionNumber() + " not found", "DGL5050A");
            return d;
        }
    }

    /**
     * options is never read here.
     */
    public void deleteObject(DKDDO ddo, int options) throws DKException {
        DKLibraryServerICM s = server();
        String itemId = ((DKPidICM) ddo.getPidObject()).getItemId();
        synchronized (s) {
            boolean found = false;
            for (java.util.Iterator<Map.Entry<String, DKDDO>> it = s.items.entrySet().iterator(); it.hasNext();) {
                if (it.next().getKey().startsWith(itemId + "/")) {
                    it.remove();
                    found = true;
                }
            }
            if (!found)
                throw new DKException("item " + itemId + " not found", "DGL5050A");
            s.checkouts.remove(itemId);
            // a deleted item leaves the folders that held it
            for (DKDDO f : s.items.values()) {
                short fid = f.dataId("DKFolder");
                if (fid == 0 || !(f.getData(fid) instanceof DKFolder)) continue;
                DKFolder folder = (DKFolder) f.getData(fid);
                for (dkIterator it = folder.createIterator(); it.more();) {
                    Object o = it.next();
                    if (o instanceof DKDDO && ((DKPidICM) ((DKDDO) o).getPidObject()).getItemId().equals(itemId))
                        folder.removeElementAt(it);
                }
            }
        }
    }

    // ---- queries

    /** Runs a query (DKQueryICM) over the library server's items; the MAX_RESULTS option limits the rows. */
    public dkResultSetCursor execute(String query, short queryType, DKNVPair[] options) throws DKException {
        // queryType is never read, and of the options only MAX_RESULTS is; every row is a full
        // copy of the stored item. The real datastore uses the query type to pick the query
        // language and uses the retrieve options to choose what each result loads.
        DKLibraryServerICM s = server();
        Object max = DKNVPair.valueOf(options, "MAX_RESULTS");
        int limit = max == null ? 0 : Integer.parseInt(max.toString().trim());
        List<DKDDO> rows = new ArrayList<DKDDO>();
        synchronized (s) {
            for (DKDDO d : new DKQueryICM(s, query).run()) {
                DKDDO copy = d instanceof DKLobICM ? new DKLobICM(this, d.getPidObject()) : new DKDDO(this, d.getPidObject());
                copy.copyFrom(d);
                rows.add(copy);
                if (limit > 0 && rows.size() >= limit) break;
            }
        }
        return new DKResultSetCursor(rows);
    }
}
