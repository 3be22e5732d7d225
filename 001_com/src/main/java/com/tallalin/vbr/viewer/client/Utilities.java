/*
 * Static helpers with no shared state: getImage turns a stream into an AWT image or fails with
 * IOException, and centerWindow places a window in the middle of its owner's bounds or of the
 * screen.
 */
package com.tallalin.vbr.viewer.client;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Small helpers shared by the viewer's dialogs and annotations. Resources such as the toolbar
 * images are found relative to this class, in the images/ folder beside it.
 */
public class Utilities
{
	/**
	 * Reads an image (GIF, PNG, JPEG, BMP) from the stream. The caller closes the stream.
	 */
	public static Image getImage(InputStream in) throws IOException
	{
		if (in == null)
			throw new IOException("No image stream");
		// ImageIO.read returns null instead of throwing when no registered reader accepts the
		// data, so the check below turns that case into an IOException.
		Image image = ImageIO.read(in);
		if (image == null)
			throw new IOException("Unreadable image data");
		return image;
	}

	/**
	 * Centers the window on its owner (if centerOnOwner and it has one) or on the screen.
	 */
	public static void centerWindow(Window win, boolean centerOnOwner)
	{
		Rectangle area;
		// The screen is used when owner centring is not asked for or when the window has no owner.
		if (centerOnOwner && win.getOwner() != null)
			area = win.getOwner().getBounds();
		else
			area = new Rectangle(new Point(0, 0), Toolkit.getDefaultToolkit().getScreenSize());
		Dimension size = win.getSize();
		// Example: a 200x100 window on a 1000x800 screen goes to (400, 350); a window larger than
		// the area gets a negative offset and overhangs on both sides.
		win.setLocation(area.x + (area.width - size.width) / 2, area.y + (area.height - size.height) / 2);
	}
}
