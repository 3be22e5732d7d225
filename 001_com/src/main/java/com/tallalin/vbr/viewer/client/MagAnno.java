/*
 * Annotation whose rectangle drives a Magnifier: each temporary resize is converted from window
 * coordinates to image coordinates and passed on as the magnifier's display area. It remembers the
 * last image rotation it saw and recomputes that area when drawing finds that the rotation has
 * changed.
 */
package com.tallalin.vbr.viewer.client;

import com.tallalin.vbr.client.Annotation;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

class MagAnno extends ViewerAnno
{
	Magnifier _mag;
	int _imageRotation;

    public MagAnno(Magnifier mag, ImagePanel disp, Annotation anno)
    {
        super(disp, anno);

		_mag = mag;
		_imageRotation = _mag.getImage().dis_rotate;
    }

	public void setTempSize(Rectangle r)
	{
		super.setTempSize(r);

		Point pt1 = new Point(r.x, r.y);
		_imagePanel.convertWindowToImagePoint(pt1);

		Point pt2 = new Point(r.x + r.width, r.y + r.height);
		_imagePanel.convertWindowToImagePoint(pt2);

		// Taking the minimum and the absolute difference normalizes the corners. For example, a
		// drag up and to the left, giving image points (50,40) and (10,20), yields an area with x
		// 10, y 20, width 40 and height 20.
		_mag.setDisplayArea(Math.min(pt1.x, pt2.x), Math.min(pt1.y, pt2.y),
			Math.abs(pt1.x - pt2.x), Math.abs(pt1.y - pt2.y));
	}


	public void drawSelectionRect(Graphics g, Rectangle r)
	{
		super.drawSelectionRect(g, r);

		int rotation = _mag.getImage().dis_rotate;
		if (rotation != _imageRotation)
		{
			_imageRotation = rotation;
			setTempSize(getBounds());	// Recompute the magnified area for the new rotation.
		}
	}

}
