package com.tallalin.vbr.client;

import com.tallalin.vbr.util.DebugUtils;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * This class is used to store one row of results from an execution
 * of a search: a handle to the matched item together with its
 * column values, MIME type, relevancy score and name.
 */
public class ResultRow implements Serializable {
    static final long serialVersionUID = -1710304515989741372L;
	/**
	 * Starts as an empty handle so the handle-based getters work before any setter runs.
	 */
	private RepoItemHandle _itemHandle = new RepoItemHandle();
    private String _mimeType;
    private String _relevancyScore;
    private String _itemName;
    /**
     * Contains the values contained in the result.
     */
    private String[] _values;

    /**
     * Constructor.
     */
    public ResultRow() {
        // no-op
    }
    
    public ResultRow(String repositoryID, String itemID, int numColumns) {
        // null can only match the String[] constructor, since it cannot be an int. That
        // constructor leaves an empty array, which is replaced here. Each column starts as ""
        // rather than null. A negative numColumns throws NegativeArraySizeException.
        this(repositoryID, itemID, null);
        _values = new String[numColumns];
        for (int i = 0; i < numColumns; i++) {
            _values[i] = new String();
        }
    }
    
    /**
     * Constructor.
     *
     * @param repositoryID The repository system ID that this result is in.
     * @param contentID The ID of the content matched by the search.
     * @param values The column values for the match result.
     */
    public ResultRow(String repositoryID, String contentID, String[] values) {
        // item type 1 is a content item
        setItemHandle(new RepoItemHandle(repositoryID, contentID, null,
                           1));
        // The given array is kept, not copied, so the caller's later changes show through; null
        // becomes an empty row. The handle's version is "" because its constructor maps null to
        // that.
        _values = (values == null ? new String[0] : values);
        _mimeType = null;
        _relevancyScore = "";
        _itemName = null;
    }
    
    public ResultRow(RepoItemHandle itemHandle, String[] values) { 
    	// Stored as given. A null handle makes getID, toString and the other handle-based methods
    	// throw NullPointerException.
    	_itemHandle = itemHandle; 
    	_values = (values == null ? new String[0] : values);
        _mimeType = null;
        _relevancyScore = "";
        _itemName = null;
	}

	/**
     * Returns the number of columns contained in the result.
     */
    public int getColumnCount() {
        return _values.length;
    }
    
    /**
     * Returns the value in the column at a desired index, where
     * the first column has a 0-indexed location.
     *
     * @param idx The index of the column to be returned.
     *
     * @return The value in the column at a desired index.
     * @throws IndexOutOfBoundsException if an invalid index is entered.
     */
    public String getColumnValue(int idx) 
            throws IndexOutOfBoundsException {
        if (idx < 0 || idx > getColumnCount() - 1) {
            throw new IndexOutOfBoundsException(new Integer(idx).toString());
        }
        return _values[idx];
    }
    
    /**
     * Sets a column value at an index within the ResultRow.
     * @param idx index to write at
     * @param newValue the new value
     */
    public void setColumnValue(int idx, String newValue)
            throws IndexOutOfBoundsException {
        if (idx < 0 || idx > getColumnCount() - 1) {
            throw new IndexOutOfBoundsException(new Integer(idx).toString());
        }
        _values[idx] = newValue;
    }
    
    /**
     * Returns all columns.
     *
     * @return All columns.
     */
    public String[] getColumnValues() {
        // Returns the live array, so writes through it change this row.
        return _values;
    }
    
    /**
     * Sets all columns.
     *
     * @param newColumns All columns.
     */
    public void setColumnValues(String[] newColumns) {
        _values = new String[newColumns.length];
        // The row keeps the caller's array itself. A null argument throws NullPointerException
        // when its length is read.
        _values = newColumns;
    }
    
    /**
     * Returns the content type of the object (one of the
     * com.tallalin.vbr.client.IItemType types).
     */
    public int getContentType() {
        return getItemHandle().getItemType();
    }
    
    /**
     * Sets the content type of the object (one of the
     * com.tallalin.vbr.client.IItemType types).
     */
    public void setContentType(int contentType) {
        // RepoItemHandle is immutable, so each handle setter swaps in a new copy. The copy's
        // persistent flag is false.
        setItemHandle(getItemHandle().getCopyWithNewItemType(contentType));
    }

    /**
     * Fetches the IContent instance that this ResultRow represents.
     * @param user The user to logon to the repository in which the IContent
     *             instance resides.
     */
    public IContent getIContent(User user)
            throws RemoteException, ItemNotFoundException, VeniceBridgeException {

        // validate the repository exists in the supplied user
        Repository result = user.getRepositoryByID(
            this.getRepositorySystemID());
        if (result != null) {
            String logonID = result.getLogonID();
            int type = getItemHandle().getItemType();
            String contentID = getItemHandle().getItemID();
            RepoItem ri = null;
            // The lock is taken on the access-services object for this logon ID, and the lookup is
            // repeated inside it. This serializes callers only if getAccessServices returns the
            // same object for the same ID.
            synchronized(SessionManager.getInstance().getAccessServices(logonID)) {
                ri = SessionManager.getInstance().getAccessServices(logonID).getRepoItem(logonID, this.getItemHandle());
            }
            if (ri != null) {
                // Only IContent items are returned; any other kind of RepoItem is reported as not
                // found.
                if (ri instanceof IContent) {
                    ri.setRepository(result);
                    return ((IContent)ri);
                } else {
                    throw new ItemNotFoundException("Item "
                                    + getItemHandle()
                                    + " is not a valid piece of"
                                    + " content or folder.");
                }
            } else {
                // A null item with no exception is reported as an unchecked internal error rather
                // than as ItemNotFoundException.
                throw new VeniceBridgeRuntimeException(   "A "
                                                        + "null repository "
                                                        + "item was returned "
                                                        + "without an exception "
                                                        + "being thrown");
            }
        } else {
            throw new ItemNotFoundException("Repository "
                            + this.getRepositorySystemID()
                            + " was not found in the supplied user.");
        }
    }
    
    /**
     * Returns the contentID of the IContent instance this row represents.
     * Note that the constructors don't demand a non-null contentID.
     */
    public String getID() {
        return getItemHandle().getItemID();
    }
    
    /**
     * Sets the contentID of the IContent instance this row represents.
     */
    public void setID(String contentID) {
        setItemHandle(getItemHandle().getCopyWithNewItemID(contentID));
    }
    
    /**
     * MIME type of the file represented by the hit.
     */
    public String getMimeType() {
        return _mimeType;
    }
    
    /**
     * Sets MIME type of the file represented by the hit.
     */
    public void setMimeType(String mimeType) {
        _mimeType = mimeType;
    }

    /**
     *  Returns the relevancy score of this result.
     */
    public String getRelevancyScore() {
        return _relevancyScore;
    }
    
    public void setRelevancyScore(String newScore) {
        _relevancyScore = newScore;
    }
    
    public void setRelevancyScore(int newScore) {
        // Stored as its decimal string, so 87 becomes "87", the same form the String setter takes.
        _relevancyScore = new Integer(newScore).toString();
    }

    /**
     * Returns the name of instance of IContent this row represents.
     *
     * @return The item name of this result.
     */
    public String getContentName() {
        return _itemName;
    }
    
    /**
     * Sets the content name of the IContent instance this row represents.
     */
    public void setContentName(String newName) {
        _itemName = newName;
    }
    
    

    /**
     * Returns the system ID of the repository this result is in.
     */
    public String getRepositorySystemID() {
        return getItemHandle().getRepositoryID();
    }
    
    /**
     * Sets the system ID of the repository this result is in.
     */
    public void setRepositorySystemID(String newID) {
        setItemHandle(getItemHandle().getCopyWithNewRepositoryID(newID));
    }

    public RepoItemHandle getItemHandle() {
        return _itemHandle;
    }
    
    public void setItemHandle(RepoItemHandle handle) {
        _itemHandle = handle;
    }

    public String getItemName() {
        return _itemName;
    }
    
    public void setItemName(String itemName) {
        _itemName = itemName;
    }

    public String toString() {
        final int TOTAL_WIDTH = 100;
        int uriWidth = 40;
        int mimeWidth = 10;
        int relWidth = 3;
        int itemNameWidth = 10;
        String itemURI = getItemHandle().getURN();
        String myMimeType = (_mimeType == null ? "null" : _mimeType);
        String myRelevancyScore = (_relevancyScore == null ? "null" : _relevancyScore);
        String myItemName = getItemName() == null ? "null" : getItemName();
        StringBuffer result = new StringBuffer();
        result.append(DebugUtils.fitToWidth(itemURI, uriWidth)).append('|');
        result.append(DebugUtils.fitToWidth(myMimeType, mimeWidth)).append('|');
        result.append(DebugUtils.fitToWidth(myRelevancyScore, relWidth)).append('|');
        result.append(DebugUtils.fitToWidth(myItemName, itemNameWidth)).append('|');
        if (_values.length > 0) {
            // Splits what is left of the 100 characters evenly, keeping one character per column
            // for its '|'. If the prefix is 67 characters and there are 3 values, each gets (100 -
            // 67 - 3) / 3 = 10.
            int colWidth = (TOTAL_WIDTH - result.length() - _values.length) /
                            _values.length;
            // When the prefix leaves no room, the values are left out entirely rather than written
            // at zero width.
            if (colWidth >= 1) {
                for (int i = 0; i < _values.length; i++) {
                    result.append(DebugUtils.fitToWidth(_values[i], colWidth))
                        .append('|');
                }
            }
        }
        return result.toString();
    }
}
