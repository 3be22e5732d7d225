// Stand-in for the FileNet P8 Content Engine Java API (3.x): implementation of the interfaces of
// this package used by the P8 bridge, kept by the in-memory object stores of P8Server.
package com.filenet.wcm.api;

import java.util.*;

class SessionImpl implements Session {
    final String _appId;
    final String _user;
    private final String _password;
    String _url;
    boolean _verified;

    SessionImpl(String appId, String user, String password) { _appId = appId; _user = user; _password = password; }

    public void setRemoteServerUrl(String url) { _url = url; }
    /**
     * This stub ignores both the upload and download URLs, while the P8 API transfers content
     * through them.
     */
    public void setRemoteServerUploadUrl(String url) { }
    public void setRemoteServerDownloadUrl(String url) { }

    public User verify() {
        P8Server.authenticate(_user, _password);
        _verified = true;
        return new UserImpl(_user);
    }

    void check() { if (!_verified) verify(); }
}
