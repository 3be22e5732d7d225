/*
 * Declares one serializable operation that converts an object to a requested home interface.
 */
package com.tallalin.vbr.ejb.spi;

import java.io.Serializable;

public interface IBeanCaster extends Serializable
{
	static final long serialVersionUID = -5112206069394293351L;
	
	public Object castHomeInterface(Object obj, Class targetHomeInterfaceClass);
}
