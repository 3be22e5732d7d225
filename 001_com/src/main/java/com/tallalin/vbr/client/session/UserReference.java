/*
 * Wraps a User together with an identifier that is generated once at construction. Equality and
 * hashing depend only on that identifier, never on the wrapped user.
 */
package com.tallalin.vbr.client.session;

import com.tallalin.vbr.client.User;
import com.tallalin.vbr.util.IDGenerator;

import java.io.Serializable;

public class UserReference implements Serializable {

    static final long serialVersionUID = 5142960523520833884L;

    protected final User _user;
    protected final String _id;

    public UserReference(User repo){
        _user = repo;
        // The ID is fixed here and is the sole basis of hashCode and equals, so two wrappers of
        // the same User are equal only if their IDs match.
        _id   = IDGenerator.generateID();
    }

    public User getUser(){
        return _user;
    }

    public String getID(){
        return _id;
    }

    public String toString(){
        return "UserReference(id: " + _id + ", repo: " + _user + ")";
    }


    public int hashCode(){
        return _id.hashCode();
    }

    /**
     * Null and non-UserReference values fail the instanceof test and compare unequal.
     */
    public boolean equals(Object value){
        return (value instanceof UserReference
               && ((UserReference)value).getID().equals(getID()));
    }

} // end of UserReference
