// Stand-in for com.ibm.websphere.security.auth.callback.WSCallbackHandlerImpl (the WebSphere Application Server security API); own code written from its callers in this project.
package com.ibm.websphere.security.auth.callback;

import java.io.IOException;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Answers a login module's callbacks with a user name and password, or with a single sign-on
 * token (given to a password callback).
 */
public class WSCallbackHandlerImpl implements CallbackHandler {
    private final String _user;
    private final char[] _password;
    private final byte[] _token;

    public WSCallbackHandlerImpl(String user, String password) {
        _user = user;
        _password = password == null ? new char[0] : password.toCharArray();
        _token = null;
    }

    /**
     * Unlike WebSphere's handler, which passes a token through its credential-token callback, this
     * stub gives the token to a password callback as ISO-8859-1 characters.
     */
    public WSCallbackHandlerImpl(byte[] token) {
        _user = null;
        _password = null;
        _token = token;
    }

    public byte[] getToken() { return _token; }

    public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
        for (Callback c : callbacks) {
            if (c instanceof NameCallback) ((NameCallback) c).setName(_user);
            else if (c instanceof PasswordCallback) ((PasswordCallback) c).setPassword(_password != null ? _password : new String(_token, "ISO-8859-1").toCharArray());
            else throw new UnsupportedCallbackException(c);
        }
    }
}
