package com.tallalin.vbr.viewer.client;

import Snow.Snowbnd;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Canvas that draws a cropped area of an image inside a black border.
 */
class MagPanel extends java.awt.Canvas {
    private Snowbnd _image = null;             // the graphic to finally display
    private int _croprectX =0;                   // the crop rect within the total image
    private int _croprectY =0;
    private int _croprectWidth =0;
    private int _croprectHeight =0;
    private int _magWidth=0;                // the size of the magnifier area (crop rect, swapped when rotated)
    private int _magHeight=0;
    private int _prevMagX=0;
    private int _prevMagY=0;
    private int _zoomFactor=4;

    // last size read in paint
    private Dimension _dimension=null;

    // saved crop state of the image while paint temporarily changes it
    private int xpos;
    private int ypos;
    private int width;
    private int height;

    public MagPanel(final Snowbnd image)  {
        super();
        setBackground(Color.white);             // white background
        this._image = image;
    }

////////////////////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////

    protected void     setImage(final Snowbnd image)  {
        this._image = image;
        repaint();
    }

    protected Snowbnd getImage()  {
        return _image;
    }


    protected void setDisplayArea(final int _croprectX, final int _croprectY, final int _croprectWidth, final int _croprectHeight) {
        setDisplayArea(_croprectX, _croprectY, _croprectWidth, _croprectHeight, _zoomFactor);
    }
    protected void setDisplayArea(final int _croprectX, final int _croprectY, final int _croprectWidth, final int _croprectHeight, final int _zoomFactor)  {
        // A zoom factor below 1 is ignored and the previous value (initially 4) is kept.
        if (_zoomFactor >= 1) {
            this._zoomFactor = _zoomFactor;
        }
        this._croprectX      = _croprectX;
        this._croprectY      = _croprectY;
        this._croprectWidth  = _croprectWidth;
        this._croprectHeight = _croprectHeight;
        int prevMagWidth  = this._magWidth;
        int prevMagHeight = this._magHeight;
        // The image must not be null here. At 90 or 270 degrees the magnifier area is the crop
        // rect turned sideways: a 100x40 crop gives a 40x100 area.
        if (this._image.dis_rotate==90 || this._image.dis_rotate==270)  {
            this._magWidth  = _croprectHeight;
            this._magHeight = _croprectWidth;
        } else  {
            this._magWidth  = _croprectWidth;
            this._magHeight = _croprectHeight;
        }
        // The canvas is only resized when either side changes by more than one pixel, so 100 to
        // 101 keeps the old size.
        if (Math.abs(_magWidth -prevMagWidth )>1 || Math.abs(_magHeight -prevMagHeight )>1)
            setSize(_magWidth, _magHeight);
        repaint();
    }

    protected Rectangle getDisplayArea()  {
        return new Rectangle(this._croprectX, this._croprectY, this._croprectWidth, this._croprectHeight);
    }

///////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void paint(final Graphics g) {
        // The size is read fresh on every paint because setDisplayArea may have resized the canvas
        // since the last one.
        this._dimension = getSize();
        g.setColor(Color.black);
        // drawRect covers width+1 by height+1 pixels, so the -1 keeps the border inside the
        // canvas.
        g.drawRect(0, 0, this._dimension.width -1, this._dimension.height -1);

        if (this._image != null) {
            // remember the display state so we can temp change the crop rectangle
            xpos   = this._image.dis_crop_xs;
            ypos   = this._image.dis_crop_ys;
            width  = this._image.dis_crop_xe;
            height = this._image.dis_crop_ye;
            // With an empty or negative crop rect only the border is drawn.
            if (this._croprectHeight > 0 && this._croprectWidth > 0) {
                this._image.set_croprect(this._croprectX, this._croprectY, this._croprectWidth, this._croprectHeight);
                // The image is drawn inset by one pixel on each side so it does not cover the
                // border: a 100x40 canvas gets a 98x38 image area.
                this._image.IMG_display_bitmap(g, 1, 1, this._dimension.width -2, this._dimension.height -2);
            }

            // set it back
            this._image.dis_crop_xs = xpos;
            this._image.dis_crop_ys = ypos;
            this._image.dis_crop_xe = width;
            this._image.dis_crop_ye = height;
        }
    }

    // This stops the canvas from doing an update by erasing the area before painting.
    @Override
    public void update(final Graphics g)  {
        paint(g);
    }



}
