package com.tallalin.vbr.client.auth;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * A placeholder for authentication information passed to
 * or received from Venice Server. Encryption of the
 * authentication information is provided through
 * an optional ISealer/IUnsealer pair.
 *
 * <p>An AuthBundle may contain an arbitrary number of authentication
 * <u>tokens</u> that convey identity and/or credentials
 * for a given context. Tokens may be any String value without
 * embedded tabs; the "username", "password", "optional" and
 * "password update" fields are stored under reserved keys.</p>
 *
 * <p>The AuthBundle can also be "sealed", meaning that its
 * tokens are encrypted into a byte array. The sealer stores the
 * class name of the matching unsealer in the 'unsealerName'
 * property.</p>
 */
public class AuthBundle implements Serializable, Cloneable
{
    static final long serialVersionUID = -9036650200587909937L;

    /* After sealing, will hold class name of IUnsealer impl needed
     * to unseal the authentication information. */
    protected String _unsealerName = null;

    /* Tracks whether this bundle is currently sealed */
    protected boolean _sealState = false;

    /* When isSealed()==false, holds decrypted authentication
     * information  */
    protected Hashtable _tokens = null;

    /* Marks this auth bundle as containing an SSO credential */
    protected boolean _ssoCredential = false;

    public AuthBundle() {
        _tokens = new Hashtable();
    }

    public AuthBundle(String username, String password) {
        this(username, password, false);
    }

    public AuthBundle(String username, String password, boolean isSsoCredential) {
        _tokens = new Hashtable();
        setUsername(username);
        setPassword(password);
        setSsoCredential(isSsoCredential);
    }

    public AuthBundle(String username, String password, String optional) {
        this(username, password, optional, false);
    }

    /**
     * A null optional is not stored; the username and password setters skip null the same way.
     */
    public AuthBundle(String username, String password, String optional, boolean isSsoCredential) {
        _tokens = new Hashtable();
        setUsername(username);
        setPassword(password);
        if (optional != null) { setOptional(optional); }
        setSsoCredential(isSsoCredential);
    }

    public void setUnsealerName(String value) {
        _unsealerName = value;
    }

    public String getUnsealerName() {
        return _unsealerName;
    }

    public void setSealed(boolean value) {
        _sealState = value;
    }

    public boolean isSealed() {
        return _sealState;
    }

    public void setUsername(String username) {
        // Null is ignored rather than clearing an earlier value. Other values must be tab-free
        // because the token byte format is tab-delimited.
        if (username != null) {
            validateToken(username);
            _tokens.put("com.tallalin.vbr.username", username);
        }
    }

    public String getUsername() {
        String value = (String) _tokens.get("com.tallalin.vbr.username");
        // A missing username reads as an empty string, never null; the password and optional
        // getters behave the same.
        return (value == null) ? new String("") : value;
    }

    public void setPassword(String password) {
        if (password != null) {
            validateToken(password);
            _tokens.put("com.tallalin.vbr.password", password);
        }
    }

    public String getPassword() {
        String value = (String) _tokens.get("com.tallalin.vbr.password");
        return (value == null) ? new String("") : value;
    }

    public void setOptional(String optional) {
        if (optional != null) {
            validateToken(optional);
            _tokens.put("com.tallalin.vbr.optional", optional);
        }
    }

    public String getOptional() {
        String value = (String) _tokens.get("com.tallalin.vbr.optional");
        return (value == null) ? new String("") : value;
    }

    public void setSsoCredential(boolean value) {
        _ssoCredential = value;
    }

    /**
     * @return isSsoCredential
     */
    public boolean isSsoCredential() {
        return _ssoCredential;
    }

    public void setPasswordUpdate(String password) {
        if (password != null) {
            validateToken(password);
            _tokens.put("com.tallalin.vbr.password.update", password);
        }
    }

    /**
     * @return PasswordUpdate
     */
    public String getPasswordUpdate() {
        // Unlike the other field getters, this returns null when no update has been set.
        return (String) _tokens.get("com.tallalin.vbr.password.update");
    }

    public void addToken(String key, String token) {
        validateToken(key);
        validateToken(token);
        // Keys are validated as well, since a key with a tab would split wrongly in setTokenBytes.
        // Using a reserved key name overwrites that field.
        _tokens.put(key, token);
    }

    public String getToken(String key) {
        return (String) _tokens.get(key);
    }

    public Enumeration getKeys() {
        return _tokens.keys();
    }

    /**
     * Method which gets the bytes of all the tokens in the bundle and removes them
     * from the auth bundle. This routine exists for the purposes of sealing AuthBundle
     * contents with a special-purpose encrypter.
     */
    public byte[] extractTokenBytes() {
        StringBuffer sbuf = new StringBuffer();
        Enumeration keys = _tokens.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            // Removing while enumerating is allowed here because Hashtable.keys() is not
            // fail-fast.
            String token = (String) _tokens.remove(key);
            if (token != null && token.length() > 0) {
                // Each entry is written as key, tab, value, tab, in Hashtable enumeration order.
                // Empty values are skipped and are not restored after unsealing.
                sbuf.append(key).append('\t'); // Delimiter
                sbuf.append(token).append('\t'); // Delimiter
            }
        }
        // Leaves the table empty so the bundle holds no plain tokens after extraction.
        _tokens.clear();
        // Uses the platform default charset; setTokenBytes decodes with the default charset too,
        // so both sides must agree on it.
        return sbuf.toString().getBytes();
    }

    /**
     * Method which sets the tokens from tab-delimited key/value bytes. This routine
     * should be used ONLY when this AuthBundle has been unsealed.
     */
    public void setTokenBytes(byte[] bytes) {
        _tokens.clear();
        // StringTokenizer skips empty fields, so keys and values pair up only when no field is
        // empty; extractTokenBytes never writes empty values.
        StringTokenizer toker = new StringTokenizer(new String(bytes), "\t");
        while (toker.hasMoreTokens()) {
            String key = (String) toker.nextToken();
            String token = (String) toker.nextToken();
            _tokens.put(key, token);
        }
    }

    /**
     * Method which sets the auth bundle encrypted token bytes, if a byte array is passed
     * in. This routine exists so that classes implementing the ISealer interface can
     * set the bytes directly, encrypting them within the implementation.
     */
    public void setEncryptedBytes(byte[] bytes) {
        if (bytes != null) {
            // The table can be null here, as clone() sets it to null just before calling this.
            if (_tokens == null) { _tokens = new Hashtable(); }
            // The cipher text shares the token table under "BYTES"; when sealing,
            // extractTokenBytes has already emptied the table.
            _tokens.put("BYTES", bytes);
        }
    }

    /**
     * Returns the byte array holding the encrypted tokens.
     * This will be null until setEncryptedBytes(bytes) is called with non-null bytes.
     */
    public byte[] getEncryptedBytes() {
        if (_tokens != null) {
            return (byte[]) _tokens.get("BYTES");
        }
        return null;
    }

    /**
     * Method to set the _tokens hashtable to another value.
     */
    public void setTokens(Hashtable tokens) {
        // Stores the reference without copying; null is accepted and handled by the
        // encrypted-bytes accessors.
        _tokens = tokens;
    }

    /**
     * Standard object hashCode() implementation.
     */
    public int hashCode() {
        // Unsealed: combines the same three fields that equals() compares.
        if (isSealed() == false) {
            String username = getUsername();
            String password = getPassword();
            String optional = getOptional();
            int result = 17;
            result = 37 * result + ((username != null) ? username.hashCode() : 19);
            result = 37 * result + ((password != null) ? password.hashCode() : 19);
            result = 37 * result + ((optional != null) ? optional.hashCode() : 19);
            return result;
        }
        else {
            byte[] bytes = getEncryptedBytes();
            int result = 17;
            // Samples only the bytes at indexes 1, 2, 4, 8 and so on. A 10-byte array hashes bytes
            // 1, 2, 4 and 8, so equal arrays still hash alike.
            for (int i = 1; i < bytes.length; i *= 2) {
                result = (37 * result) + bytes[i];
            }
            return result;
        }
    }

    /**
     * Standard object equals() implementation; evaluates equality by checking
     * bytearrays of tokens if isSealed() == true.
     */
    public boolean equals(Object object) {
        if (!(object instanceof AuthBundle)) { return false; }
        AuthBundle other = (AuthBundle) object;
        if (this == other) { return true; }
        // A sealed and an unsealed bundle are never equal, even for the same tokens. The unsealer
        // name and SSO flag are not compared.
        if (isSealed() != other.isSealed()) { return false; }
        if ((isSealed() == true)) {
            byte[] myBytes = getEncryptedBytes();
            byte[] otherBytes = other.getEncryptedBytes();
            if (Arrays.equals(myBytes, otherBytes) == false) { return false; }
        }
        else {
            if (getUsername().equals(other.getUsername()) == false) { return false; }
            if (getPassword().equals(other.getPassword()) == false) { return false; }
            if (getOptional().equals(other.getOptional()) == false) { return false; }
        }
        return true;
    }

    /**
     * Clone method that copies the encrypted bytes when sealed, or a copy of
     * the tokens table otherwise.
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone() copies field references, so the table is replaced below to keep the two
        // bundles from sharing it.
        AuthBundle newBundle = (AuthBundle) super.clone();
        newBundle._sealState = _sealState;
        if (isSealed() == true) {
            newBundle.setUnsealerName((String) _unsealerName.toString());
            // Drops the shared table first so setEncryptedBytes creates a new one that holds only
            // a copy of the bytes.
            newBundle.setTokens(null);
            newBundle.setEncryptedBytes((byte[]) getEncryptedBytes().clone());
        }
        else {
            if (_tokens != null) {
                // Shallow copy: the clone gets a new table, but the key and value Strings are
                // shared.
                newBundle.setTokens((Hashtable) _tokens.clone());
            }
        }
        return newBundle;
    }

    private void validateToken(String token) {
        if (token == null) {
            throw new IllegalArgumentException("null token supplied." + "AuthBundle tokens may not be null.");
        }
        // Tabs are the field delimiter in the token byte format.
        if (token.indexOf("\t") != -1) {
            throw new IllegalArgumentException("Given token contains embedded tab characters. " +
                                               "AuthBundle tokens may not contain embedded tabs.");
        }
    }
}
