/*
 * Remote EJB view of ISPIBridge that combines EJBObject with all of the bridge operations.
 */
package com.tallalin.vbr.ejb.spi;

import javax.ejb.EJBObject;

public interface SPIServer extends EJBObject, ISPIBridge
{
    public static final long serialVersionUID = -775285035055128312L;
    
}
