/*
 * Unchecked form of the access-control exception, so failures can propagate without throws
 * clauses; constructors only pass message and cause upward.
 */
package com.tallalin.vbr.perm;

import com.tallalin.vbr.client.VeniceBridgeRuntimeException;

public class AccessControlRuntimeException  extends VeniceBridgeRuntimeException {
    public AccessControlRuntimeException() {
    }

    public AccessControlRuntimeException(String arg0) {
        super(arg0);
    }

    public AccessControlRuntimeException(String arg0, Throwable arg1) {
        super(arg0, arg1);
    }

}
