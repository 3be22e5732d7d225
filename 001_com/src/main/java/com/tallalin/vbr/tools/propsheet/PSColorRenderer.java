/*
 * A lightweight AWT component that paints a color swatch followed by a name. setColor maps the
 * thirteen standard java.awt colors to names and any other color to "Custom". Color.equals
 * compares the color values, so new Color(255,255,255) is also named White.
 */
package com.tallalin.vbr.tools.propsheet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

public class PSColorRenderer extends Component
{
	private Color _color;
	private String _str;

	public PSColorRenderer( Color color )
	{
		setColor( color );
	}

	public Color getColor()
	{
		return _color;
	}

	public void setColor( Color c )
	{
		// c must not be null, because equals is called on it.
		if( c.equals( Color.white ) )
			_str = "White";
		else if( c.equals( Color.red ) )
			_str = "Red";
		else if( c.equals( Color.magenta ) )
			_str = "Magenta";
		else if( c.equals( Color.pink ) )
			_str = "Pink";
		else if( c.equals( Color.orange ) )
			_str = "Orange";
		else if( c.equals( Color.yellow ) )
			_str = "Yellow";
		else if( c.equals( Color.green ) )
			_str = "Green";
		else if( c.equals( Color.cyan ) )
			_str = "Cyan";
		else if( c.equals( Color.blue ) )
			_str = "Blue";
		else if( c.equals( Color.lightGray ) )
			_str = "Light Gray";
		else if( c.equals( Color.gray ) )
			_str = "Gray";
		else if( c.equals( Color.darkGray ) )
			_str = "Dark Gray";
		else if( c.equals( Color.black ) )
			_str = "Black";
		else
			_str = "Custom";
		_color = c;
	}

	public void paint( Graphics g )
	{
		g.setColor( Color.white );
		g.fillRect( 0, 0, getSize().width, getSize().height );
		g.setColor( _color );
		// The swatch is a square sized from the height, so at the 50 by 20 preferred size it
		// covers 16 by 16 pixels from 1, 1.
		g.fillRect( 1, 1, getSize().height - 4, getSize().height - 4 );

		g.setColor( Color.gray );
		g.drawRect( 1, 1, getSize().height - 4, getSize().height - 4 );
		g.setColor( Color.black );
		// The name starts just right of the swatch, for example at x 24 and baseline 18 for a
		// height of 20.
		g.drawString( _str, getSize().height + 4, getSize().height - 2 );
	}

	public Dimension getMinimumSize()
	{
		return new Dimension( 50, 20 );
	}

	public Dimension getPreferredSize()
	{
		return getMinimumSize();
	}
}
