package com.tallalin.vbr.client;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * This is a handle to a Venice Bridge Content or Folder. The handle only
 * identifies an item in a repository (in a way it is like a pointer into
 * the repository), so the item itself has to be read from the repository
 * each time it is needed. Note that the object implements hashCode
 * directly, so it can be used to hash into collections, maps, etc.
 */
public class RepoItemHandle implements Serializable {
    /**
     * Changing this value makes previously serialized handles fail to deserialize.
     */
    static final long serialVersionUID = -5745026899405752046L;
    /**
     * The repository ID.
     */
    protected final String _repoID;
    /**
     * The ID of the item in the repository.
     */
    protected final String _itemID;
    /**
     * The version ID. It is an empty string for unversioned items.
     */
    protected final String _versionID;

    /**
     * The item type (see IItemType). It may be zero for handles that don't
     * point to a repository object.
     */
    final protected int _itemType;
    /**
     * Boolean indicating whether we have resolved the persistent repository
     * ID.
     */
    protected boolean _hasPersistentRepoId = false;

    /**
     * The parser and both URN writers rely on this single-character separator. IDs are URL-encoded
     * on write, so a '/' inside an ID becomes %2F and is never mistaken for a separator.
     */
    protected static final String DELIMITER = "/";
    /**
     * Used by URLEncoder and URLDecoder. Every JVM supports UTF-8, so the
     * UnsupportedEncodingException branches are not expected to run.
     */
    protected static final String ENCODING = "UTF-8";

    /**
     * The _urn field is used to cache the serialized string version of this
     * handle and is lazily initialized by getURN().
     */
    protected String _urn;

    /**
     * Creates an empty handle with no repository ID, no item ID and an
     * item type of zero.
     */
    public RepoItemHandle() {
        // The repository and item IDs stay null here. getURN writes a null ID as the literal
        // "null", and the URN constructor maps that back to null.
        this(null, null, "", 0);
    }

    /**
     * Constructor for items that are unversioned, versionID will be an empty
     * string.
     */
    public RepoItemHandle(String repositoryID,
                          String itemID,
                          int itemType) {
        this(repositoryID, itemID, "", itemType);
    }

    /**
     * Constructor.
     *
     * @param repositoryID The repository ID for this object.
     * @param itemID The item ID for this object.
     * @param versionID The version ID for this object.
     * @param itemType The item type (see IItemType).
     */
    public RepoItemHandle(String repositoryID,
                          String itemID,
                          String versionID,
                          int itemType) {
        // A version of "null" in any letter case is treated as unversioned. A literal "null"
        // repository or item ID is rejected below because the URN form writes a null ID that way,
        // and the handle would not read back the same. A real null ID is allowed.
        if (versionID == null || versionID.equalsIgnoreCase("null")) {
            versionID = "";
        }
        if ("null".equals(repositoryID)) {
            throw new IllegalArgumentException("Can't use string 'null' for repository ID");
        }
        if ("null".equals(itemID)) {
            throw new IllegalArgumentException("Can't use string 'null' for item ID");
        }
        _repoID = repositoryID;
        _itemID = itemID;
        _versionID = versionID;
        _itemType = itemType;
    }

    /**
     * Constructs a RepoItemHandle from a Serialized representation.
     */
    public RepoItemHandle(String urn) {
        if (urn == null) {
            throw new IllegalArgumentException("RepoItemHandle constructor "
                                               +"passed null urn");
        }

        // Implementation uses a StringTokenizer so we don't have
        // to realize the substrings.
        if (urn.indexOf("vbr:/") != 0) {
            // The prefix must sit at position 0. Only what follows its five characters is
            // tokenized.
            throw new IllegalArgumentException("Invalid protocol: " + urn);
        }

        // Delimiters come back as tokens because StringTokenizer never yields empty tokens. For
        // "vbr:/r/i//CONTENT" the tokens are "r", "/", "i", "/", "/", "CONTENT". A second slash in
        // a row is how an empty version is detected.
        StringTokenizer st =
            new StringTokenizer(urn.substring(5), DELIMITER, true);

        try {
            String token;

            // Repository ID:
            token = URLDecoder.decode(st.nextToken(), ENCODING);
            // The literal "null" maps back to a null ID, mirroring getURN.
            _repoID = (token.equals("null")
                       ? null
                       : token);

            if (!DELIMITER.equals(st.nextToken())) {
                throw new IllegalArgumentException("Invalid identifier format: "
                                                   +urn);
            }

            // Item ID:
            token = URLDecoder.decode(st.nextToken(), ENCODING);
            _itemID = (token.equals("null")
                       ? null
                       : token);

            if (!DELIMITER.equals(st.nextToken())) {
                throw new IllegalArgumentException("Invalid identifier format: "
                                                   +urn);
            }

            // Version ID:
            token = st.nextToken();
            // A delimiter straight after the item-ID slash means the version part is empty. getURN
            // writes it that way for unversioned items, and getLatestURN always does.
            if (DELIMITER.equals(token)) {
                _versionID = "";
            } else {
                token = URLDecoder.decode(token, ENCODING);
                // Unlike the IDs, a "null" version becomes the empty string, so _versionID is
                // never null.
                _versionID = (token.equals("null")
                              ? ""
                              : token);

                token = st.nextToken();
                if (!DELIMITER.equals(token)) {
                    throw new IllegalArgumentException("Invalid identifier format: "+urn + " (found token " + token + ", expected " + DELIMITER + ")");
                }
            }

            // Item Type:
            token = st.nextToken();
            // getURN writes the type name when IItemType.Util knows one and the number otherwise;
            // a leading digit tells the two apart. A malformed number throws
            // NumberFormatException, which is itself an IllegalArgumentException.
            if (Character.isDigit(token.charAt(0))) {
                // A numeric item type was passed:
                _itemType = Integer.parseInt(token);
            } else {
                // The name of the item type was passed:
                _itemType = IItemType.Util.fromString(token);
            }

            // Anything after the type, even a trailing slash, makes the URN invalid.
            if (st.hasMoreTokens()) {
                throw new IllegalArgumentException("Invalid identifier format: "+urn);
            }
        } catch (NoSuchElementException ex) {
            // Running out of tokens at any step means a required part was missing.
            throw new IllegalArgumentException("Invalid identifier format: "+urn);
        } catch (UnsupportedEncodingException ex) {
            throw new VeniceBridgeRuntimeException("Encoding exception creating "
                               +"RepoItemHandle from URN: "+ex, ex);
        }

        // The input string itself is cached, so toString returns it unchanged even where it
        // differs from what getURN would build, such as a numeric type that has a name. equals
        // compares fields, not this string.
        _urn = urn;
    }

    /**
     * Returns the item ID.
     */
    public String getItemID() {
        return _itemID;
    }

    /**
     * Returns the repository ID.
     */
    public String getRepositoryID() {
        return _repoID;
    }

    /**
     * Returns the version ID.
     */
    public String getVersionID() {
        return _versionID;
    }

    /**
     * Indicates whether or not this handle has the persistent repository
     * ID.
     */
    public boolean hasPersistentRepoId() {
        return _hasPersistentRepoId;
    }

    /**
     * Returns the item type of this handle (See
     * {@link com.tallalin.vbr.client.IItemType IItemType}).
     */
    public int getItemType() {
        return _itemType;
    }

    /**
     * Returns the name of the itemType of this handle.  (For instance, if this
     * handle has a content type, then it'll return "CONTENT").
     */
    public String getItemTypeString() {
        return IItemType.Util.toString(getItemType());
    }

    /**
     * Returns a new instance of RepoItemHandle with the same info as the
     * current RepoItemHandle, but which uses the specified repository ID
     * as the new repository ID.
     *
     * @param newRepositoryID The new repository ID.
     *
     * @return A new instance of RepoItemHandle with the same info as the
     *         current RepoItemHandle, but which uses the specified repository
     *         ID.
     */
    public RepoItemHandle getCopyWithNewRepositoryID(
        String newRepositoryID) {
        return new RepoItemHandle(newRepositoryID,
                                  _itemID,
                                  _versionID,
                                  _itemType);
    }

    /**
     * Returns a new instance of RepoItemHandle with the same info as the
     * current RepoItemHandle, but which uses the specified item ID as the
     * new item ID.
     *
     * @param newItemID The new item ID.
     *
     * @return A new instance of RepoItemHandle with the same info as the
     *         current RepoItemHandle, but which uses the specified item ID.
     */
    public RepoItemHandle getCopyWithNewItemID(String newItemID) {
        return new RepoItemHandle(_repoID,
                                  newItemID,
                                  _versionID,
                                  _itemType);
    }

    /**
     * Returns a new instance of RepoItemHandle with the same info as the
     * current RepoItemHandle, but which uses the specified version ID as the
     * new version ID.
     *
     * @param newVersionID The new version ID.
     *
     * @return A new instance of RepoItemHandle with the same info as the
     *         current RepoItemHandle, but which uses the specified version ID.
     */
    public RepoItemHandle getCopyWithNewVersionID(String newVersionID) {
        return new RepoItemHandle(_repoID,
                                  _itemID,
                                  newVersionID,
                                  _itemType);
    }

    /**
     * Returns a new instance of RepoItemHandle with the same info as the
     * current RepoItemHandle, but which uses the specified item type as the
     * new item type.
     *
     * @param newItemType The new item type.  (See {@link
     *                    com.tallalin.vbr.client.IItemType IItemType}).
     *
     * @return A new instance of RepoItemHandle with the same info as the
     *         current RepoItemHandle, but which uses the specified item type.
     */
    public RepoItemHandle getCopyWithNewItemType(int newItemType) {
        return new RepoItemHandle(_repoID,
                                  _itemID,
                                  _versionID,
                                  newItemType);
    }

    /**
     * This method takes a repository handle which may not contain
     * a persistent repository ID and returns a handle with the
     * persistent repository ID.
     * If this handle already has such an ID, you'll get the same handle back.
     *
     * @exception RepoItemHandleException If the repository could not be
     * resolved through the user.
     */
    public RepoItemHandle getAsPersistentHandle(User user)
                              throws RepoItemHandleException {
        // If this repo ID is already persistent, then return immediately:
        if (_hasPersistentRepoId) {
            // The flag is left out of equals, hashCode and the URN, so a resolved handle and an
            // unresolved one with the same fields compare equal.
            return this;
        }

        // use user info to fill in persistent repo id
        try {
            // Any failure ends in the catch below and is rethrown as RepoItemHandleException. This
            // includes a null user, an unknown ID or a null persistent ID.
            Repository repo = user.getRepositoryByID(_repoID);
            String repoID = repo.getPersistentID();
            if (repoID.equals(this.getRepositoryID())) {
                // If the ID is already the persistent one, this handle itself is marked rather
                // than copied, so later calls return at once.
                _hasPersistentRepoId = true;
                return this;
            }
            RepoItemHandle tempRIH =
                this.getCopyWithNewRepositoryID(repoID);
            // Copies always start with the flag false, so it has to be set on the new handle here.
            tempRIH._hasPersistentRepoId = true;
            return tempRIH;
        } catch (Exception e) {
            throw new RepoItemHandleException(   "Unable to create "
                                               + "persistent handle using "
                                               + "repository ID "
                                               + _repoID + ". " + e, e);
        }
    }

    /**
     * This method takes a repository handle which may contain a persistent
     * repository ID and returns a new handle with the system repository
     * ID.
     *
     * @exception RepoItemHandleException If the repository could not be
     * resolved through the user.
     */
    public RepoItemHandle getAsNonPersistentHandle(User user)
                              throws RepoItemHandleException {
        try {
            // use user info to fill in non-persistent repo id
            Repository repo = user.getRepositoryByID(_repoID);
            // The copy starts with the persistent flag cleared, even when the system ID equals the
            // current ID.
            return (getCopyWithNewRepositoryID(repo.getSystemID()));
        } catch (Exception e) {
            throw new RepoItemHandleException(   "Unable to create "
                                               + "non-persistent handle using "
                                               + "repository ID "
                                               + _repoID + ". " + e, e);
        }
    }

    public String toString() {
        return getURN();
    }

    /**
     * Returns a Serialized representation of this RepoItemHandle.
     */
    public String getURN() {
        // The lock keeps two threads from building the cache at once. The fields it reads are
        // final, so the cached string never goes stale.
        synchronized (this) {
            if (_urn == null) {
                StringBuffer urnBuf = new StringBuffer("vbr:/");
                try {
                    urnBuf.append(_repoID == null
                                  ? "null"
                                  : URLEncoder.encode(_repoID, ENCODING));
                    urnBuf.append('/');

                    urnBuf.append(_itemID == null
                                  ? "null"
                                  : URLEncoder.encode(_itemID, ENCODING));
                    urnBuf.append('/');

                    // _versionID is never null after construction, so an unversioned item gets an
                    // empty part, as in "vbr:/r/i//CONTENT".
                    urnBuf.append(_versionID == null
                                  ? "null"
                                  : URLEncoder.encode(_versionID, ENCODING));
                    urnBuf.append('/');
                } catch (UnsupportedEncodingException ex) {
                    throw new VeniceBridgeRuntimeException("Encoding exception creating "
                                       +"URN: "+ex, ex);
                }

                // Falls back to the number when no name is known; the URN constructor accepts that
                // through its leading-digit check.
                String itemTypeString = getItemTypeString();
                if (itemTypeString != null) {
                    urnBuf.append(itemTypeString);
                } else {
                    urnBuf.append(_itemType);
                }

                _urn = urnBuf.toString();
            }
            return _urn;
        }
    }

    /**
     * Returns a Serialized representation of this RepoItemHandle, but no
     * version is specified, so the version part of the string is empty.
     */
    public String getLatestURN() {
        // Not cached, because the result differs from getURN whenever a version is set.
        synchronized (this) {
            StringBuffer urnBuf = new StringBuffer("vbr:/");
            try {
                urnBuf.append(_repoID == null
                              ? "null"
                              : URLEncoder.encode(_repoID, ENCODING));
                urnBuf.append('/');

                urnBuf.append(_itemID == null
                              ? "null"
                              : URLEncoder.encode(_itemID, ENCODING));
                urnBuf.append('/');
            } catch (UnsupportedEncodingException ex) {
                throw new VeniceBridgeRuntimeException("Encoding exception "
                                   +"creating URN: "+ex, ex);
            }

            // Leaves the version part empty, so parsing gives version "". For repository r, item i
            // and type CONTENT this yields "vbr:/r/i//CONTENT".
            urnBuf.append("/");
            String itemTypeString = getItemTypeString();
            if (itemTypeString != null) {
                urnBuf.append(itemTypeString);
            } else {
                urnBuf.append(_itemType);
            }

            return urnBuf.toString();
        }
    }

    /**
     * Returns true if the passed object is equal to this RepoItemHandle.
     */
    public boolean equals(Object obj) {
        // A subclass instance compares equal to a plain handle with the same four fields.
        if (obj == null || !(obj instanceof RepoItemHandle)) {
            return false;
        }

        RepoItemHandle other = (RepoItemHandle)obj;

        // The persistent flag and cached URN are ignored, so a handle parsed from a URN equals one
        // built from the same values.
        return    (   equals(this.getRepositoryID(), other.getRepositoryID())
                   && equals(this.getItemID(), other.getItemID())
                   && equals(this.getVersionID(), other.getVersionID())
                   && this.getItemType() == other.getItemType());
    }

    /**
     * Utility method for test equality of String objects that could be null.
     */
    protected boolean equals(String s1, String s2) {
        if (s1 == null) {
            return s2 == null;
        }

        return s1.equals(s2);
    }

    /**
     * Returns a hashcode for this RepoItemHandle.
     */
    public int hashCode() {
        int hash = 17;
        // A null ID hashes as 19, matching equals, which treats two nulls as equal. Any field
        // added to equals must be added here too.
        hash = 37 * hash + ((_repoID != null) ?_repoID.hashCode() : 19);
        hash = 37 * hash + ((_itemID != null) ? _itemID.hashCode() : 19);
        hash = 37 * hash + ((_versionID != null)
                            ? _versionID.hashCode()
                            : 19);
        return 37 * hash + _itemType;
    }
}
