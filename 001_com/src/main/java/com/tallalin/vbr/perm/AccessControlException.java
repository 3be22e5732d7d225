/*
 * Checked exception for failed access-control operations; its constructors only pass an optional
 * message and cause to VeniceBridgeException.
 */
package com.tallalin.vbr.perm;

import com.tallalin.vbr.client.VeniceBridgeException;

public class AccessControlException  extends VeniceBridgeException {
    public AccessControlException() {
    }

    public AccessControlException(String arg0) {
        super(arg0);
    }

    public AccessControlException(String arg0, Throwable arg1) {
        super(arg0, arg1);
    }

}
