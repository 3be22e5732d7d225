package com.tallalin.vbr.tools.admin;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * Draws the StatusMeter with a slightly different UI - implemented as a Pac Man Clone.
 */
class StatusMeterUI
    extends BasicProgressBarUI
{
  /**
   * Replaces bar drawing with two triangles whose position follows the percent complete.
   */
  public static ComponentUI createUI( JComponent c )
  {
    return new StatusMeterUI();
  }

  /**
   * StatusMeter.run sets this around its animation, so a stopped meter paints nothing.
   */
  boolean _active = false;

  public void setActive( boolean val )
  {
    _active = val;
  }

  public void paint( Graphics g, JComponent c )
  {
    if( !_active )
    {
      return;
    }

    BoundedRangeModel model = progressBar.getModel();
    int barRectX = 0;
    int barRectY = 0;
    int barRectWidth = progressBar.getWidth();
    int barRectHeight = progressBar.getHeight();
    int amountFull;

    // Only horizontal progress bars are painted.

    Insets b = progressBar.getInsets(); // area for border
    barRectX += b.left;
    barRectY += b.top;
    // The left inset is in barRectX, so both insets are removed. Width 100 with insets of 2 gives
    // 96.
    barRectWidth -= ( b.right + barRectX );
    barRectHeight -= ( b.bottom + barRectY );

    // amount of progress to draw
    amountFull = ( Math.round( (float) progressBar.getPercentComplete() *
        ( barRectWidth - ( barRectHeight * 2 + 1 ) ) ) );

    // draw the shapes
    g.setColor( progressBar.getForeground() );

    if( progressBar.getOrientation() == progressBar.HORIZONTAL )
    {
      // paint a pacman
      g.fillPolygon( new int[]
          {
          0 + amountFull, barRectHeight + amountFull,
          barRectHeight + amountFull
      },
          new int[]
          {
          barRectHeight / 2, 0, barRectHeight + 1
      }, 3 );

      // Paint a second triangle beside it
      g.fillPolygon( new int[]
          {
          0 + amountFull + barRectHeight + 2,
          0 + amountFull + barRectHeight + 2,
          barRectHeight + amountFull + barRectHeight + 2
      },
          new int[]
          {
          0, barRectHeight + 1, barRectHeight / 2
      }, 3 );
    }
  }
}
