package com.lantelio.jintegra;

import java.awt.Canvas;

import sun.awt.DrawingSurface;
import sun.awt.DrawingSurfaceInfo;
import sun.awt.Win32DrawingSurface;

/**
 * Gets the HWND for AWT canvases.
 */
class CanvasHandle implements WindowsHandleGettable
{
  private long handle;

  public long getHandleForCanvas(Canvas anAWTCanvas)
  {
    DrawingSurface ds = (DrawingSurface)anAWTCanvas.getPeer() ;
    DrawingSurfaceInfo dsi = ds.getDrawingSurfaceInfo();
    if (dsi == null)
    {
      // no drawing surface info available
      throw new RuntimeException(ErrorMessages.FAILED_TO_GET_DRAWING_SURFACE_INFO);
    }
    if(Dispatch.isEnabled(true))
    {
      try
      {
        // get the platform specific stuff
        dsi.lock();
        Win32DrawingSurface wds =
          (Win32DrawingSurface) dsi.getSurface();
        handle = wds.getHWnd();
      }
      finally
      {
        // free up resources
        dsi.unlock();
      }
    }
    return handle;
  }
}
