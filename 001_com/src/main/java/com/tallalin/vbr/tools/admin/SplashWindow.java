package com.tallalin.vbr.tools.admin;

import com.tallalin.vbr.tools.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

class SplashWindow
    extends JWindow
{
  Icon _backImg = null;
  JLabel _contentPane = new JLabel();
  JPanel _southPanel = new JPanel();
  JProgressBar _pbar = new JProgressBar();
  String _version = null;
  String _copyright = null;
  /**
   * The 'master' constructor, takes the owner frame, an image,
   * the version and copyright strings, and a time to live in milliseconds.
   * The window is centered on screen.
   *
   * @param parent The owner frame of this window.
   * @param version Not used.
   * @param img The image to display in the panel
   * @param version2 A string to display for the product version
   * @param copyright A string to display for the copyright
   * @param timeToLive The amount of time in milliseconds to display the window normally.
   */
  public SplashWindow( Frame parent, String version,
      Icon img, String version2,
      String copyright, int timeToLive )
  {
    // Call our parent - JWindow
    super( parent );

    // Save our version & copyright
    _version = version2;
    _copyright = copyright;

    // Save our image.
    _backImg = img;

    // Create and setup our content container.
    if( _backImg != null )
    {
      _contentPane.setIcon( _backImg );
    }

    // Create the version/copyright panel
    JPanel borderPanel = new JPanel( new BorderLayout() );
    borderPanel.add( _contentPane, BorderLayout.CENTER );
    if( _version != null && _copyright != null )
    {
      JPanel vcContainer = new JPanel( new GridLayout( 2, 1 ) );
      vcContainer.setBorder( new EtchedBorder() );
      JLabel ver = new JLabel( _version );
      JLabel cop = new JLabel( _copyright );
      ver.setHorizontalAlignment( SwingConstants.CENTER );
      cop.setHorizontalAlignment( SwingConstants.CENTER );
      vcContainer.add( ver );
      vcContainer.add( cop );
      borderPanel.add( vcContainer, BorderLayout.SOUTH );
    }
    _southPanel.add( _pbar );

    getContentPane().add( borderPanel );
    getContentPane().add( _southPanel, BorderLayout.SOUTH );
    // The window is packed before centring so its size is known.
    pack();
    Utilities.centerWindow( this, false );

    // Setup a handler for mouse clicks that will cause this
    // window to be closed immediately on a click.

    addMouseListener( new MouseAdapter()
    {
      // A click and the timer both close the window, so whichever comes second repeats
      // setVisible(false) and dispose().
      public void mousePressed( MouseEvent evt )
      {
        SplashWindow.this.setVisible( false );
        SplashWindow.this.dispose();
      }
    } );

    // Create the timer that will be responsible for closing this window
    int pause = timeToLive;
    final Runnable closerRunner = new Runnable()
    {
      public void run()
      {
        SplashWindow.this.setVisible( false );
        SplashWindow.this.dispose();
      }
    };
    Runnable waitRunner = new Runnable()
    {
      public void run()
      {
        try
        {
          // The sleep runs on its own thread so the constructor returns at once. Closing is handed
          // to the event thread. An interrupt is printed and skips the timed close.
          Thread.sleep( pause );
          SwingUtilities.invokeAndWait( closerRunner );
        }
        catch( Exception e )
        {
          e.printStackTrace();
        }
      }
    };

    // Show the window and start the closing timer.
    setVisible( true );
    Thread splashThread = new Thread( waitRunner, "SplashThread" );
    // The constructor shows the window itself, so timeToLive counts from display.
    splashThread.start();
  }

  public void setPercentComplete( int val )
  {
    // The bar keeps its default 0–100 range and the model clamps values, so adding 20 at 90 gives
    // 100.
    _pbar.setValue( val );
  }

  public void addPercentComplete( int plus )
  {
    setPercentComplete( _pbar.getValue() + plus );
  }

  public int getPercentComplete()
  {
    return _pbar.getValue();
  }
}
