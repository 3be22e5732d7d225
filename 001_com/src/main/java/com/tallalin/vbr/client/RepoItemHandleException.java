package com.tallalin.vbr.client;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * A RepoItemHandleException is thrown when a RepoItemHandle is malformed,
 * of an unexpected item type, or cannot be resolved.
 */

public class RepoItemHandleException extends VeniceBridgeException {
    static final long serialVersionUID = 8785143778015439711L;
    
	public RepoItemHandleException() {
	}

	/**
	 * @param message the detailed message string
	 */
	public RepoItemHandleException(String message) {
		super(message);
	}
	
	/**
	 * @param message the detailed message string
	 * @param cause the underlying exception that caused this exception
	 */
	
	public RepoItemHandleException(String message, Throwable cause) {
		super(message, cause);
	}
    
	/**
	 * Builds an exception with useful error information for a handle whose
	 * item type is not one of the expected types, or which is otherwise
	 * malformed.
	 * @param handle The bad handle.
	 * @param typeSet Set of item type flags wrapped in an int
	 * @return a handle exception that should be thrown to the application
	 */
	public static RepoItemHandleException
	        createRepoItemHandleException(
	           RepoItemHandle handle
	         , int            typeSet) {
		StringBuffer message = new StringBuffer();
		// A zero result means the handle's type sets none of the accepted bits. For example, type
		// 2 checked against typeSet 5 (1|4) lists CONTENT and WORK_ITEM. A type of 0 always lands
		// here, and so does a typeSet of 0, which lists no names.
		if ( (handle.getItemType() & typeSet) == 0) {
			message.append("Bad Repository Handle passed: ");
			message.append(handle.toString());
			message.append("Expected Type was one of:");
			if ( (1 & typeSet) > 0) {
				message.append(" ").append("CONTENT");
			}
			if ( (2 & typeSet) > 0) {
				message.append(" ").append("FOLDER");
			}
			if ( (4 & typeSet) > 0) {
				message.append(" ").append("WORK_ITEM");
			}
			if ( (8 & typeSet) > 0) {
				message.append(" ").append("WORK_QUEUE");
			}
		} else { // the type matches, so the handle itself is malformed
			message.append("Malformed handle: ");
			message.append(handle.toString());
		}
		return new RepoItemHandleException(message.toString());
	}

	public RepoItemHandleException(ResourceEntry entry)
	{
		super(entry);
	}

	public RepoItemHandleException(ResourceEntry entry, Throwable cause)
	{
		super(entry, cause);
	}

	public RepoItemHandleException(ResourceEntry entry, Object[] params)
	{
		super(entry, params);
	}

	public RepoItemHandleException(ResourceEntry entry, Object[] params, Throwable cause)
	{
		super(entry, params, cause);
	}
}
