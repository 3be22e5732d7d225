// Stand-in for com.ibm.wps.puma.User (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.puma;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.portal.puma.Principal;
import java.io.Serializable;

/**
 * A portal user: id (the login name) and password.
 */
public class User implements Principal, Serializable {
    private final String _id;
    private transient char[] _password;

    public User(String id, char[] password) {
        _id = id;
        _password = password == null ? null : password.clone();
    }

    public String getId() { return _id; }
    public ObjectID getObjectID() { return new ObjectID(_id, ResourceType.USER); }
    boolean checkPassword(char[] password) { return _password != null && java.util.Arrays.equals(_password, password); }
}
