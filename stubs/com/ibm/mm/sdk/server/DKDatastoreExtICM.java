// Stand-in for com.ibm.mm.sdk.server.DKDatastoreExtICM (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.server;

import com.ibm.mm.sdk.common.*;

/**
 * Check-in/check-out, folder lookup and password change on a connected library server.
 */
public class DKDatastoreExtICM {
    private final DKDatastoreICM _datastore;

    public DKDatastoreExtICM(DKDatastoreICM datastore) { _datastore = datastore; }

    private DKLibraryServerICM server() { return DKLibraryServerICM.of(_datastore); }

    private static String itemId(DKDDO ddo) { return ((DKPidICM) ddo.getPidObject()).getItemId(); }

    public boolean isCheckedOut(DKDDO ddo) { return server().checkouts.containsKey(itemId(ddo)); }

    public String checkedOutUserid(DKDDO ddo) {
        String u = server().checkouts.get(itemId(ddo));
        return u == null ? "" : u;
    }

    public void checkOut(DKDDO ddo) throws DKException {
        DKLibraryServerICM s = server();
        synchronized (s) {
            String holder = s.checkouts.get(itemId(ddo));
            if (holder != null)
                throw new DKException("item " + itemId(ddo) + " is already checked out by " + holder);
            s.checkouts.put(itemId(ddo), _datastore.connectedUserId());
            s.checkoutTimes.put(itemId(ddo), new java.sql.Timestamp(System.currentTimeMillis()));
        }
    }

    public void checkIn(DKDDO ddo) throws DKException {
        DKLibraryServerICM s = server();
        synchronized (s) {
            String holder = s.checkouts.get(itemId(ddo));
            if (holder == null)
                throw new DKException("item " + itemId(ddo) + " is not checked out");
            s.checkouts.remove(itemId(ddo));
            s.checkoutTimes.remove(itemId(ddo));
        }
    }

    /** The folders (DDOs with a DKFolder attribute) that hold the item. */
    public DKSequentialCollection getFoldersContainingDDO(DKDDO ddo) throws DKException {
        DKSequentialCollection result = new DKSequentialCollection();
        String id = itemId(ddo);
        DKLibraryServerICM s = server();
        synchronized (s) {
            for (DKDDO f : s.items.values()) {
                short fid = f.dataId("DKFolder");
                if (fid == 0 || !(f.getData(fid) instanceof DKFolder)) continue;
                for (Object o : ((DKFolder) f.getData(fid)).toList())
                    if (o instanceof DKDDO && itemId((DKDDO) o).equals(id)) {
                        DKDDO copy = new DKDDO(_datastore, f.getPidObject());
                        copy.copyFrom(f);
                        result.addElement(copy);
                        break;
                    }
            }
        }
        return result;
    }

    public void changePassword(String userId, String oldPassword, String newPassword) throws DKException {
        DKUserDefICM u = server().user(userId);
        if (u == null || !u.checkPassword(oldPassword))
            throw new DKException("password change refused for " + userId);
        u.setPassword(newPassword);
    }
}
