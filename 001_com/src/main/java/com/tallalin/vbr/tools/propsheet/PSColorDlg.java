/*
 * A modal AWT dialog wrapping a JColorChooser. The constructor builds it, centres it and shows it,
 * and does not return until OK or Cancel disposes it. getColor then gives the chosen color after
 * OK, or the color passed in after Cancel.
 */
package com.tallalin.vbr.tools.propsheet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

class PSColorDlg extends Dialog
{
	private JColorChooser _chooser;
	private Color _color;

	public PSColorDlg( Frame f, Color color )
	{
		super( f, "Color Chooser" );

		_color = color;
		setModal( true );

		setLayout( new BorderLayout() );
		add( _chooser = new JColorChooser( _color ), "Center" );
		Container p = new JPanel();
		AbstractButton button;
		p.add( button = new JButton( "OK" ) );
		AbstractButton cancel;
		p.add( cancel = new JButton( "Cancel" ) );
		add( p, "South" );

		button.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				// Only OK copies the chooser's color; Cancel leaves the original value.
				_color = _chooser.getColor();
				dispose();
			}
		} );
		cancel.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				dispose();
			}
		} );

		pack();

		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();
		// Centring, for example, a 400 by 300 dialog on a 1280 by 1024 screen puts its corner at
		// 440, 362.
		setLocation( screenSize.width/2 - getSize().width/2, screenSize.height/2 - getSize().height/2 );

		// This must come last: for a modal dialog it blocks until dispose.
		setVisible( true );
	}

	public Color getColor()
	{
		return _color;
	}
}
