package com.tallalin.vbr.viewer.client;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Lets the user choose All, Current or a typed page range; the from/to fields are enabled only
 * while Pages is selected. getSelectedRange returns the choice as a Point, with x the first page
 * and y the last.
 */
class RangeSelectionPanel extends Panel implements ItemListener {
  CheckboxGroup _radioGroup = new CheckboxGroup();
  Checkbox _allCheckbox;
  Checkbox _currentCheckbox;
  Checkbox _pagesCheckbox;

  TextField _fromPageText;
  TextField _toPageText;

  int       _currentPage;
  int       _fromPage;
  /**
   * Range used for All, and the upper limit checked for typed ranges.
   */
  int       _toPage;

  public RangeSelectionPanel( int currentPage, int fromPage, int toPage )
  {
    super( new GridBagLayout() );

    _currentPage = currentPage;
    _fromPage = fromPage;
    _toPage = toPage;

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    add( _allCheckbox = new Checkbox( "All", _radioGroup, false ), gbc );
    gbc.gridy = 1;
    add( _currentCheckbox = new Checkbox( "Current", _radioGroup, true ), gbc );
    // The From/To labels and fields that follow use the default relative column, so they sit on
    // this same row after the Pages option.
    ++gbc.gridy;
    add( _pagesCheckbox = new Checkbox( "Pages", _radioGroup, false ), gbc );

    _allCheckbox.addItemListener( this );
    _currentCheckbox.addItemListener( this );
    _pagesCheckbox.addItemListener( this );

    gbc.anchor = GridBagConstraints.CENTER;
    add( new Label( "From:" ), gbc );
    add( _fromPageText = new TextField( ( new Integer( fromPage ) ).toString() ), gbc );
    add( new Label( "  To:" ), gbc );
    add( _toPageText = new TextField( ( new Integer( toPage ) ).toString() ), gbc );

    _fromPageText.setEnabled( false );
    _toPageText.setEnabled( false );
  }

  public void itemStateChanged( ItemEvent ie )
  {
    // Runs on any option change, keeping the fields editable only while Pages is selected.
    _fromPageText.setEnabled( _pagesCheckbox.getState() );
    _toPageText.setEnabled( _pagesCheckbox.getState() );
  }

  public Insets getInsets()
  {
    return new Insets( 10, 20, 10, 10 );
  }

  /**
   * Current returns (currentPage, currentPage) and All returns (fromPage, toPage). Example for
   * Pages: "3" and "7" with _toPage 10 give (3, 7), while "0" or "12" throws. Text that is not a
   * number throws from the Integer constructor after focus moves to that field.
   */
  public Point getSelectedRange() throws Exception
  {
    int fromPage = _currentPage;
    int toPage = _currentPage;

    if( _radioGroup.getSelectedCheckbox() == _allCheckbox )
    {
      fromPage = _fromPage;
      toPage = _toPage;
    }
    else if( _radioGroup.getSelectedCheckbox() == _pagesCheckbox )
    {
      try
      {
        fromPage = ( new Integer( _fromPageText.getText() ) ).intValue();
      }
      catch( Exception e )
      {
        _fromPageText.requestFocus();
        throw e;
      }

      try
      {
        toPage = ( new Integer( _toPageText.getText() ) ).intValue();
      }
      catch( Exception e )
      {
        _toPageText.requestFocus();
        throw e;
      }

      // The lower limit checked is 1, not _fromPage.
      if( fromPage < 1 || fromPage > toPage )
      {
        _fromPageText.requestFocus();
        throw new Exception( "Invalid range specified." );
      }

      if( toPage > _toPage )
      {
        _toPageText.requestFocus();
        throw new Exception( "Invalid range specified." );
      }
    }

    return new Point( fromPage, toPage );
  }
}
