/*
 * An editor panel with a PSColorCombo in the centre and a trigger button on the east side.
 * Pressing the button reaches triggered, which finds the enclosing Frame, opens a PSColorDlg
 * seeded with the current color and writes the result back into the combo.
 */
package com.tallalin.vbr.tools.propsheet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class PSColorEditor extends PSPropEditor implements PSTriggerListener
{
	private PSColorCombo _combo;
	private JButton _trigger;

	public PSColorEditor(  Color value )
	{
		setLayout( new BorderLayout() );
		add( _combo = new PSColorCombo(), "Center" );
		_combo.setSelColor( value );
		_combo.setBorder( null );
		add( _trigger = new _PSTriggerButton( this ), "East" );
		_trigger.addActionListener( new _PSTriggerDispatcher( this ) );
	}

   public Object getValue()
   {
      return( _combo.getSelColor() );
   }

	/**
	 * Values that are not a Color are ignored, leaving the selection unchanged.
	 */
	public void setValue( Object v )
	{
		if( v instanceof Color )
			_combo.setSelColor( (Color)v );
	}

	public void triggered()
	{
		Frame frame = null;

		try
		{
			frame = (Frame)SwingUtilities.getAncestorOfClass( Class.forName( "java.awt.Frame" ), this );

		}
		catch( Exception e )
		{
			// If the lookup throws, no dialog opens and the value stays as it was.
			PSDebug.println( "PSColorEditor: unable to find frame" );
			return;
		}

		final Color aColor = (new PSColorDlg( frame, (Color)getValue() )).getColor();
		setValue( aColor );
	}
}
