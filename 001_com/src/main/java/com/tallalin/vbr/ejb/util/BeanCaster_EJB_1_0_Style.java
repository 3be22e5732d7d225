package com.tallalin.vbr.ejb.util;

import com.tallalin.vbr.ejb.spi.IBeanCaster;

/**
 * Caster for containers whose JNDI lookup already yields the home interface type.
 */
public class BeanCaster_EJB_1_0_Style implements IBeanCaster
{
  static final long serialVersionUID = (long) 559903938090263507L;

  @Override
  public Object castHomeInterface(Object ejbhome_from_jndi, Class home_interface)
  {
    // just return it. What we got from jndi should just get returned (home interface is already properly typed).
    return ejbhome_from_jndi;
  }
}
