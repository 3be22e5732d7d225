package com.tallalin.vbr.ejb.access;

import javax.ejb.EJBObject;

/**
 * AccessServices EJB Remote Business Methods Interface.
 */
public interface AccessServices extends EJBObject, IAccessServices {
}
