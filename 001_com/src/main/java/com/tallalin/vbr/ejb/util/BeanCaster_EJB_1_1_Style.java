package com.tallalin.vbr.ejb.util;

import com.tallalin.vbr.ejb.spi.IBeanCaster;

import javax.rmi.PortableRemoteObject;

/**
 * Caster that narrows JNDI results through RMI-IIOP, so it works where a plain Java cast would
 * fail.
 */
public class BeanCaster_EJB_1_1_Style implements IBeanCaster
{
  static final long serialVersionUID = (long) -6458628920985702842L;

  @Override
  public Object castHomeInterface(Object ejbhome_from_jndi, Class home_interface)
  {
    // use portable remote object to narrow what came out as jndi result to the correct home interface
    return PortableRemoteObject.narrow(ejbhome_from_jndi, home_interface);
  }
}
