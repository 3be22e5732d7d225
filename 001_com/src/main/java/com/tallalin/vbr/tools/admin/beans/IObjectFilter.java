package com.tallalin.vbr.tools.admin.beans;

/**
 * IObjectFilter is a callback that decides whether an object is accepted.
 */
public interface IObjectFilter
{
  /**
  	* Returns true if the given object is accepted by this filter.
  	*/
  public boolean accept(Object target);
}
