/*
 * Holds a mutable, serializable pair of long x and y coordinates for an annotation: the
 * constructor sets both, the getters read them back, and the setters overwrite each one separately
 * with no range check.
 */
package com.tallalin.vbr.client;

import java.io.Serializable;

//*********************************************************************
/**
 * Represents an annotation coordinate in a twodimensional coordinate space.
 * 
 */
public class AnnoPair implements Serializable
//*********************************************************************
{
//---------------------------------------------------------------------
//	Constant(s)
//---------------------------------------------------------------------

	static final long serialVersionUID = -1141317669606745006L;
	
//---------------------------------------------------------------------
//	Attribute(s)
//---------------------------------------------------------------------

	protected long _x;
	/**
	 * Both coordinates are protected, so subclasses and classes in the same package can change
	 * them directly without going through the setters.
	 */
	protected long _y;

//---------------------------------------------------------------------
//	Construction
//---------------------------------------------------------------------
	
	/**
	 * Constructor 
	 */
	public AnnoPair(long x, long y)
	//-----------------------------------------------------------------
	{
		super();
		// Values are stored exactly as given, so zero and negative coordinates are kept unchanged.
		_x = x;
		_y = y;
	}

//---------------------------------------------------------------------
//	Operation(s)
//---------------------------------------------------------------------
	
	/**
	 * Get the x position.
	 */
	public long getX()
	//-----------------------------------------------------------------
	{
		return _x;
	}

	/**
	 * Get the y position.
	 */	
	public long getY()
	//-----------------------------------------------------------------
	{
		return _y;
	}

	/**
	 * Changes only x and leaves y as it was; any long value is accepted.
	 */
	public void setX(long x)
	//-----------------------------------------------------------------
	{
		_x = x;
	}
	
	/**
	 * Counterpart of setX for the y coordinate; because each setter touches one field, the two can
	 * be called in either order.
	 */
	public void setY(long y)
	//-----------------------------------------------------------------
	{
		_y = y;
	}
}
