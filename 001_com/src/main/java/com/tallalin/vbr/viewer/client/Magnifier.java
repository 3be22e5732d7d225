/*
 * A non-modal dialog that wraps a MagPanel and passes image, crop area and zoom calls straight
 * through to it. After each display-area change the dialog re-packs so its size follows the panel.
 * The marker annotation for the magnified area is built lazily from the crop rectangle current at
 * the first call to getViewerAnno.
 */
package com.tallalin.vbr.viewer.client;

import Snow.Snowbnd;

import com.tallalin.vbr.client.AnnoPair;
import com.tallalin.vbr.client.Annotation;

import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The magnifier.
 * <P>
 * A non-modal dialog that shows a zoomed view of a particular area of the base image.
 */
public class Magnifier extends Dialog {
    private MagPanel _clientArea=null;
    private ImagePanel _imagePanel;
    private ViewerAnno _viewerAnno=null;

    public Magnifier(final ImagePanel imagePanel, final Snowbnd image)  {
        super(Viewer.getFrame(imagePanel), "Magnifier", false);
        this._imagePanel = imagePanel;
        this._clientArea = new MagPanel(image);
        add(_clientArea);
        addWindowListener(new WindowAdapter()  {
            @Override
            public void windowClosing(final WindowEvent e)  {
                // Closing the window disposes the dialog.
                dispose();
            }
        });
        pack();
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////
    protected void     setImage(final Snowbnd image)  {
        this._clientArea.setImage(image);
    }

    protected Snowbnd getImage()  {
        return _clientArea.getImage();
    }


    protected void setDisplayArea(final int x, final int y, final int width, final int height)  {
        // The zoom factor is always 4 here. Pack runs afterwards because MagPanel resizes only
        // when the magnifier size changes by more than one pixel.
        _clientArea.setDisplayArea(x, y, width, height, 4);
        pack();

    }

    protected Rectangle getDisplayArea()  {
        return this._clientArea.getDisplayArea();
    }


    ////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////

    /** Lazily creates the ViewerAnno rectangle that marks the magnified area. */
    protected ViewerAnno getViewerAnno() {
        if (this._viewerAnno == null)  {
            // The annotation is sized from the area at the first call, so later setDisplayArea
            // calls do not change it here.
            final Rectangle rect = getDisplayArea();
            // The second pair holds width and height, not a far corner.
            final Annotation anno = new com.tallalin.vbr.client.anno.Rectangle(new AnnoPair(rect.x, rect.y), new AnnoPair(rect.width, rect.height));
            anno.setPageNumber(0);
            anno.setCanDelete(false);
            anno.setCanModify(true);
            this._viewerAnno = new MagAnno(this, this._imagePanel, anno);
        }
        return this._viewerAnno;
    }

}
