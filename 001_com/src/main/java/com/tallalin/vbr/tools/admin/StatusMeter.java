/*
 * Shows a label and an animated progress bar while named work items are registered. Registering
 * the first item starts a background thread running run(), which sweeps the bar from 0 up to the
 * maximum and back down, showing the next item's name in the label at the midpoint of each sweep.
 * Removing the last item, or reset, sets the stop flag and joins the thread, which then turns off
 * the painting and zeroes the bar.
 */
package com.tallalin.vbr.tools.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

/**
 * This class implements a StatusMeter type of display.
 */
public class StatusMeter
    extends javax.swing.JPanel
    implements Runnable
{
  private JLabel _label;
  private JProgressBar _spinner;
  private Vector _workers;
  /**
   * Position of the next item name to show; wrapped back to 0 once it runs past the end of the
   * list.
   */
  private int _workerIndex =0;
  /**
   * True while no animation thread runs; start and stop set it, and run checks it at every step.
   */
  private boolean _stopped = true;
  private Thread _thread = null;
  StatusMeterUI _statusMeterUI = new StatusMeterUI();
  /**
   * Upper bound of the bar and also the step count of each sweep; at 5 ms per step a sweep takes
   * at least half a second.
   */
  int _spinnerMax = 100;

  public static final int EAST_SPINNER = 0;
  public static final int WEST_SPINNER = 1;
  /**
   * Constructor.
   */
  public StatusMeter()
  {
    this( EAST_SPINNER );
  }

  /**
   * Full constructor.
   */
  public StatusMeter(int spinnerPosition)
  {
    _label = new JLabel();
    _label.setPreferredSize( new Dimension(150, _label.getPreferredSize().height) );
    _workers = new Vector();
    _spinner = new JProgressBar();
    _spinner.setUI( _statusMeterUI );
    _spinner.setMinimum( 0 );
    _spinner.setMaximum( _spinnerMax );
    _spinner.setPreferredSize( new Dimension(_spinner.getPreferredSize().width/3, _spinner.getPreferredSize().height) );

    setLayout( new BorderLayout() );
    _label.setBorder( new EmptyBorder(0,5,0,0) );
    if( spinnerPosition == StatusMeter.EAST_SPINNER )
    {
      add( _label, BorderLayout.CENTER );
      add( _spinner, BorderLayout.EAST );
    }
    else
    {
      add( _spinner, BorderLayout.WEST );
      add( _label, BorderLayout.CENTER );
    }
  }

  public int getWorkerCount()
  {
    return _workers.size();
  }

  /**
   * Accessor for spinner object.
   */
  public JProgressBar getSpinner()
  {
    return _spinner;
  }

  /**
   * The registerWorker method, is called when a client submits a work
   * item to be processed.
   */
  public synchronized void registerWorker( String id )
  {
    _workers.addElement( id );
    // Only a stopped meter starts a thread, so items added while it runs simply join the name
    // rotation.
    if( _workers.size() > 0 && _stopped == true )
    {
      start();
    }
  }

  public synchronized void unregisterWorker( String id )
  {
    _workers.removeElement( id );
    if( _workers.size() == 0 )
    {
      // stop waits for the animation thread to end, so the label is cleared after its last update.
      stop();
      _label.setText( "" );
    }
  }

  /**
   * Resets the controller.
   */
  public void reset()
  {
    _workers.removeAllElements();
    if( _stopped == false )
    {
      stop();
    }
    _label.setText( "" );
  }

  /**
   * Animates the spinner back and forth and cycles the label through the
   * registered work items until the meter is stopped.
   */
  public void run()
  {
    _statusMeterUI.setActive(true);
    do
    {
      // notification loop.
      for( int x = 0; x < _spinnerMax; x++ )
      {
        if( _stopped == true )
        {
          break;
        }
        try
        {
          _thread.sleep( 5 );
        }
        catch( Exception e )
        {}
        // The bar moves only every sixth step, e.g. 0, 6, 12 up to 96 on the way up.
        if( x % 6 == 0 )
        {
          _spinner.setValue( x );
        }
        // x equals 50 once per sweep, so the label changes twice per up-and-down cycle.
        if( x == 50 && _workers.size() > 0 )
        {
          // Time to change the user prompt...
          if( _workerIndex > _workers.size() - 1 )
          {
            // Catches items removed since the last change as well as the normal end of the list;
            // with 2 items, index 2 goes back to 0.
            _workerIndex = 0;
          }
          setText( (String) _workers.elementAt( _workerIndex++ ) );
        }
      }
      for( int x = _spinnerMax; x > 0; x-- )
      {
        if( _stopped == true )
        {
          break;
        }
        try
        {
          _thread.sleep( 5 );
        }
        catch( Exception e )
        {}
        if( x % 6 == 0 )
        {
          _spinner.setValue( x );
        }
        if( x == 50 && _workers.size() > 0 )
        {
          // Time to change the user prompt...
          if( _workerIndex > _workers.size() - 1 )
          {
            _workerIndex = 0;
          }
          setText( (String) _workers.elementAt( _workerIndex++ ) );
        }
      }
    }
    while( _stopped == false );
    // Reached only after the flag is set; painting stops and the bar resets for the next start.
    _statusMeterUI.setActive(false);
    _spinner.setValue( 0 );
  }

  private void stop()
  {
    _stopped = true;
    try
    {
      _thread.join();
    }
    catch( Exception e )
    {}
  }

  private void start()
  {
    if( _stopped == false )
    {
      return;
    }
    _thread = new Thread( this );
    _stopped = false;
    _thread.start();
  }

  public void setText( String txt )
  {
    _label.setText( txt );
  }
}
