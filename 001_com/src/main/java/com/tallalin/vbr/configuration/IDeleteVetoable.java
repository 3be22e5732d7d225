/*
 * Lets an object refuse its own deletion; the check itself may fail with VeniceBridgeException.
 */
package com.tallalin.vbr.configuration;

import com.tallalin.vbr.client.VeniceBridgeException;

public interface IDeleteVetoable {
    public boolean canPerformDelete() throws VeniceBridgeException;
}
