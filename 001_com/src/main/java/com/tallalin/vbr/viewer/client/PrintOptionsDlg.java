/*
 * Modal print dialog that asks for a page range through a RangeSelectionPanel. The constructor
 * shows the dialog, and for a modal AWT dialog that call blocks until it is disposed, so callers
 * read getResult and getSelectedRange after construction returns.
 */
package com.tallalin.vbr.viewer.client;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class PrintOptionsDlg extends Dialog implements ActionListener {
  Label      label;

  /**
   * Becomes true only when OK gives a valid range; closing the window leaves it false.
   */
  boolean    _result           = false;
  Button     _okBtn            = new Button( "OK" );
  Button     _cancelBtn = new Button( "Cancel" );
  RangeSelectionPanel _rangePanel;
  /**
   * Stays (0, 0) unless OK succeeds.
   */
  Point      _selectedRange = new Point();

  public PrintOptionsDlg( Frame parent, String title, int currentPage, int fromPage, int toPage )
  {
    super( parent, title, true );

    Container bottomPanel = new Panel( new FlowLayout() );
    bottomPanel.add( _okBtn );
    bottomPanel.add( _cancelBtn );

    _rangePanel = new RangeSelectionPanel( currentPage, fromPage, toPage );
    add( bottomPanel, BorderLayout.SOUTH );
    add( _rangePanel, BorderLayout.CENTER );

    _okBtn.addActionListener( this );
    _cancelBtn.addActionListener( this );

    addWindowListener( new WindowAdapter() {
      public void windowClosing( WindowEvent e )
      {
        dispose();
      }
    } );

    pack();
    Viewer.centerWindow( this, true );
    show();
  }

  public void actionPerformed( ActionEvent ae )
  {
    if( ae.getSource() == _okBtn )
    {
      try
      {
        _selectedRange = _rangePanel.getSelectedRange();
      }
      catch( Exception e )
      {
        // An invalid range beeps and keeps the dialog open; the panel has already moved focus to
        // the bad field.
        Toolkit.getDefaultToolkit().beep();
        return;
      }
      _result = true;
      dispose();
    }
    else if( ae.getSource() == _cancelBtn )
    {
      _result = false;
      dispose();
    }
  }

  public boolean getResult()
  {
    return _result;
  }

  public Point getSelectedRange()
  {
    return _selectedRange;
  }
}
