/*
 * Holds one object as a Serializable. The constructor casts its argument, so a non-Serializable
 * argument throws ClassCastException, and get returns the held object typed as Object.
 */
package com.tallalin.vbr.soap.encoding;

import java.io.Serializable;

public class Wrapper implements Serializable
{
	static final long serialVersionUID = -775285035055128312L;
	private Serializable _obj = null ;

	public Wrapper( Object obj )
	{
		_obj = (Serializable)obj ;
	}
	
	public Object get()
	{
		return( _obj ) ;
	}
}
