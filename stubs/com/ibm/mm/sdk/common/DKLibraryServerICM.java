// Stand-in for com.ibm.mm.sdk.common.DKLibraryServerICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory library server this stand-in keeps, one per server name in the VM: item type
 * definitions, stored items (latest copy per item id and version), users, groups, privilege sets,
 * ACLs, MIME types, check-outs and the document-routing objects.
 */
public class DKLibraryServerICM implements Serializable {
    private static final Map<String, DKLibraryServerICM> SERVERS = new HashMap<String, DKLibraryServerICM>();

    public final String name;
    public final Map<String, DKComponentTypeDefICM> entities = new LinkedHashMap<String, DKComponentTypeDefICM>();
    /** key: itemId + "/" + version */
    public final Map<String, DKDDO> items = new LinkedHashMap<String, DKDDO>();
    public final Map<String, DKUserDefICM> users = new LinkedHashMap<String, DKUserDefICM>();
    /** group name -> member user ids */
    public final Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();
    public final Map<String, DKPrivilegeSetICM> privilegeSets = new LinkedHashMap<String, DKPrivilegeSetICM>();
    public final Map<String, DKAccessControlListICM> acls = new LinkedHashMap<String, DKAccessControlListICM>();
    public final List<DKMimeTypeDefICM> mimeTypes = new ArrayList<DKMimeTypeDefICM>();
    /** itemId -> user holding the check-out */
    public final Map<String, String> checkouts = new HashMap<String, String>();
    /** itemId -> when it was checked out */
    public final Map<String, java.sql.Timestamp> checkoutTimes = new HashMap<String, java.sql.Timestamp>();
    public final Map<String, DKProcessICM> processes = new LinkedHashMap<String, DKProcessICM>();
    public final Map<String, DKWorkNodeICM> workNodes = new LinkedHashMap<String, DKWorkNodeICM>();
    public final Map<String, DKWorkListICM> workLists = new LinkedHashMap<String, DKWorkListICM>();
    public final Map<String, DKWorkPackageICM> workPackages = new LinkedHashMap<String, DKWorkPackageICM>();
    /** Attributes every item has, kept by the server (values are read from the item's pid or properties). */
    public final Map<String, DKAttrDefICM> systemAttributes = new LinkedHashMap<String, DKAttrDefICM>();
    public final DKLSCfgDefICM configuration;
    private long _nextId = 1;

    private DKLibraryServerICM(String name) {
        this.name = name;
        configuration = new DKLSCfgDefICM(name);
        // The administrative sets keep fixed codes: 1 every privilege, 3 system administration,
        // 4 item administration.
        privilegeSets.put("AllPrivs", new DKPrivilegeSetICM(1, "AllPrivs"));
        privilegeSets.put("SystemAdminPrivs", new DKPrivilegeSetICM(3, "SystemAdminPrivs"));
        privilegeSets.put("ItemAdminPrivs", new DKPrivilegeSetICM(4, "ItemAdminPrivs"));
        systemAttribute("CREATEUSERID", 2, 32);
        systemAttribute("CREATETS", 9, 26);
        systemAttribute("LASTCHANGEDUSERID", 2, 32);
        systemAttribute("LASTCHANGEDTS", 9, 26);
        systemAttribute("ACLCODE", 2, 32);
        systemAttribute("COMPONENTID", 2, 18);
        systemAttribute("ITEMID", 2, 26);
        systemAttribute("VERSIONID", 3, 5);
    }

    private void systemAttribute(String name, int type, int size) {
        DKAttrDefICM a = new DKAttrDefICM(name, (short) type, size);
        a.setEntityName("SYSROOTATTRS");
        a.setUpdatable(false);
        a.setNullable(false);
        systemAttributes.put(name, a);
    }

    public static synchronized DKLibraryServerICM get(String serverName) {
        String key = serverName == null ? "" : serverName.toUpperCase();
        DKLibraryServerICM s = SERVERS.get(key);
        if (s == null) {
            s = new DKLibraryServerICM(key);
            SERVERS.put(key, s);
        }
        return s;
    }

    public static DKLibraryServerICM of(dkDatastore datastore) { return get(datastore.datastoreName()); }

    public synchronized String newId() {
        return String.format("A%025d", _nextId++);
    }

    /** A pid for a new item of an item type: new item and component ids, version 1. */
    public synchronized DKPidICM newPid(String itemType) {
        DKPidICM pid = new DKPidICM();
        pid.setDatastoreName(name);
        pid.setObjectType(itemType);
        pid.setItemId(newId());
        pid.setPrimaryId(pid.getItemId());
        pid.setComponentId(newId());
        pid.setComponentTypeId(String.valueOf(Math.abs(itemType.hashCode()) % 10000));
        pid.setVersionNumber("1");
        return pid;
    }

    /**
     * The system item types of document routing (processes, work packages, work lists), defined
     * once routing is set up.
     */
    synchronized void defineRoutingItemTypes() {
        if (entities.containsKey("WORKPACKAGE")) return;
        DKItemTypeDefICM process = new DKItemTypeDefICM("ROUTINGPROCESS", (short) 0);
        process.addAttr(new DKAttrDefICM("PROCESSNAME", (short) 2, 32));
        entities.put(process.getName(), process);
        DKItemTypeDefICM workPackage = new DKItemTypeDefICM("WORKPACKAGE", (short) 0);
        workPackage.addAttr(new DKAttrDefICM("PRIORITY", (short) 4, 4));
        workPackage.addAttr(new DKAttrDefICM("PROCESSITEMID", (short) 2, 26));
        workPackage.addAttr(new DKAttrDefICM("ASSIGNEDUSERID", (short) 2, 32));
        workPackage.addAttr(new DKAttrDefICM("SUSPENDFLAG", (short) 4, 4));
        entities.put(workPackage.getName(), workPackage);
        DKItemTypeDefICM workList = new DKItemTypeDefICM("WORKLIST", (short) 0);
        workList.addAttr(new DKAttrDefICM("WORKLISTNAME", (short) 2, 32));
        entities.put(workList.getName(), workList);
    }

    /** Stores a routing item: an item of a routing item type with one string attribute. */
    synchronized DKDDO storeRoutingItem(String itemType, String attr, String value) throws DKUsageError {
        DKPidICM pid = newPid(itemType);
        DKDDO ddo = new DKDDO(pid);
        short id = ddo.addData("ATTR", attr);
        ddo.addDataProperty(id, "type", Short.valueOf((short) 2));
        ddo.setData(id, value);
        java.sql.Timestamp now = new java.sql.Timestamp(System.currentTimeMillis());
        ddo.addProperty("SYSROOTATTRS.CREATETS", now);
        ddo.addProperty("SYSROOTATTRS.LASTCHANGEDTS", now);
        ddo.addProperty("item-type", Short.valueOf((short) 0));
        items.put(pid.getItemId() + "/" + pid.getVersionNumber(), ddo);
        return ddo;
    }

    /** Adds a user with a password and a privilege set (created empty when unknown). */
    public synchronized DKUserDefICM addUser(String userId, String password, String privSetName) {
        DKPrivilegeSetICM set = privilegeSets.get(privSetName);
        if (set == null) {
            set = new DKPrivilegeSetICM(privilegeSets.size() + 100, privSetName);
            privilegeSets.put(privSetName, set);
        }
        DKUserDefICM u = new DKUserDefICM(userId.toUpperCase(), password, set);
        users.put(u.getName(), u);
        return u;
    }

    public synchronized void addUserToGroup(String group, String userId) {
        List<String> m = groups.get(group);
        if (m == null) {
            m = new ArrayList<String>();
            groups.put(group, m);
        }
        if (!m.contains(userId.toUpperCase())) m.add(userId.toUpperCase());
    }

    public DKUserDefICM user(String userId) { return userId == null ? null : users.get(userId.toUpperCase()); }
}
