// Stand-in for com.ibm.wps.services.puma.PumaService (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.services.puma;

import com.ibm.portal.ObjectID;
import com.ibm.portal.WpsException;
import com.ibm.portal.puma.Principal;
import com.ibm.portal.puma.PumaException;
import com.ibm.wps.puma.Group;
import com.ibm.wps.puma.Passwords;
import com.ibm.wps.puma.User;
import com.ibm.wps.util.DataBackendException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The portal user registry, kept in memory: users, groups and group membership.
 */
public class PumaService {
    /**
     * Users and groups live only in these static maps, filled by addUser and addGroup, so every
     * instance shares them and they last only while the VM runs; the real service reads them from
     * the portal's user registry.
     */
    private static final Map<String, User> USERS = new LinkedHashMap<String, User>();
    private static final Map<String, Group> GROUPS = new LinkedHashMap<String, Group>();

    public static synchronized User addUser(String id, char[] password) {
        User u = new User(id, password);
        USERS.put(id, u);
        return u;
    }

    public static synchronized Group addGroup(String id) {
        Group g = GROUPS.get(id);
        if (g == null) {
            g = new Group(id);
            GROUPS.put(id, g);
        }
        return g;
    }

    public synchronized User findUserById(String id) throws PumaException {
        User u = USERS.get(id);
        if (u == null)
            throw new PumaException("no user " + id);
        return u;
    }

    public User findUserById(ObjectID id) throws PumaException { return findUserById(id.getId()); }

    /** Users whose id matches, ignoring case (the short name). */
    public synchronized List findUserByAttribute(String shortName) throws WpsException {
        List<User> out = new ArrayList<User>();
        for (User u : USERS.values())
            if (u.getId().equalsIgnoreCase(shortName)) out.add(u);
        return out;
    }

    public synchronized List findUserAll() throws PumaException, DataBackendException { return new ArrayList<User>(USERS.values()); }
    public synchronized List findGroupAll() throws PumaException, DataBackendException { return new ArrayList<Group>(GROUPS.values()); }

    public synchronized Group findGroupById(ObjectID id) throws PumaException {
        Group g = GROUPS.get(id.getId());
        if (g == null)
            throw new PumaException("no group " + id.getId());
        return g;
    }

    /** Groups holding the principal directly or through other groups. */
    public synchronized List findNestedGroupByUser(User user) throws PumaException, DataBackendException {
        List<Group> out = new ArrayList<Group>();
        collect(user, out);
        return out;
    }

    private void collect(Principal p, List<Group> out) {
        for (Group g : GROUPS.values())
            if (g.getMembers().contains(p) && !out.contains(g)) {
                out.add(g);
                collect(g, out);
            }
    }

    public boolean verifyPassword(User user, char[] password) throws WpsException { return Passwords.matches(user, password); }
}
