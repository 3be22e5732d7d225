// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.common;

public class DfLoginInfo implements IDfLoginInfo, java.io.Serializable {
    private String _user;
    private String _password;
    private String _domain;

    public String getUser() { return _user; }
    public String getPassword() { return _password; }
    public String getDomain() { return _domain; }
    public void setUser(String user) { _user = user; }
    public void setPassword(String password) { _password = password; }
    public void setDomain(String domain) { _domain = domain; }
}
