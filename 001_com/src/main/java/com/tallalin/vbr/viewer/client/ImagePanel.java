/*
 * Decodes a document page from a byte array, or from the bytes read from a URL, into a Snowbnd
 * image and draws it in an AWT panel. The panel applies zoom, rotation, fit, brightness and
 * anti-alias settings and draws the viewer's annotations on top. displayImage loads a new document
 * and rebuilds the annotation list. displayImagePage swaps pages of the same data and reapplies
 * the kept rotation and fit settings; nextPage, previousPage and setPage reach it through the
 * stored _imageData. Window and image coordinates are converted both ways, so mouse gestures can
 * create, select, move and delete annotations and drive rectangle zoom and the magnifier. Zoom,
 * rotate, brightness, fit and annotation creation dereference _image without a null check, so a
 * displayImage call must succeed before any of them.
 */
package com.tallalin.vbr.viewer.client;

import Snow.Snowbnd;

import com.tallalin.vbr.client.AnnoPair;
import com.tallalin.vbr.client.Annotation;
import com.tallalin.vbr.client.anno.Arrow;
import com.tallalin.vbr.client.anno.Ellipse;
import com.tallalin.vbr.client.anno.Freehand;
import com.tallalin.vbr.client.anno.Highlight;
import com.tallalin.vbr.client.anno.ImageOverlay;
import com.tallalin.vbr.client.anno.Line;
import com.tallalin.vbr.client.anno.Note;
import com.tallalin.vbr.client.anno.Text;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

public class ImagePanel extends Panel
{
   /**
    * File-type code that getImageType is compared with in isImageText to treat the decoded
    * document as text.
    */
   private static final int ASCII = 37;

   private Snowbnd _image=null;
   /**
    * True only while printImagePage draws to a PrintJob. During that time
    * convertImageToWindowPoint measures against _printWidth and _printHeight instead of the panel
    * size, and scales by 72/300.
    */
   private boolean _printing=false;
   private int     _printWidth=0;
   private int     _printHeight=0;
   /**
    * The fit flags are kept so displayImagePage can reapply fit_to_width or fit_to_height on a new
    * page. resetZoom clears both.
    */
   private boolean _fitToWidth=false;
   private boolean _fitToHeight=false;
   private boolean _displayAnnotations=true;
   /**
    * When set, printImagePage hands printing to IMG_print_applet_pages instead of drawing into the
    * PrintJob graphics.
    */
   private boolean _useAppletPrinting=false;

   /**
    * Zoom passed to IMG_display_bitmap_aspect while _zoomPercent is 0. A value of 0 is the default
    * view, and zoomOut treats it as the floor.
    */
   private int     _zoom=0;
   /**
    * Page number that annotations are matched against. It moves with _page on next and previous,
    * but setPage sets it to page+1, so it is one-based there.
    */
   private int     _contentPage=0;
   private int     _page=0;            // zero based
   /**
    * -1 means the page count has not been read yet. getPageCount fills it lazily, and displayImage
    * sets it back to -1 for each new document.
    */
   private int     _pageCount=-1;  
   /**
    * Only _rotation%4 is used, so the counter may grow past 3 when rotating clockwise.
    */
   private int     _rotation=0;        // image rotation (0-3) * 90 degrees

   /**
    * Changed in steps of 20 and kept between -120 and 120 by lightenImage and darkenImage.
    */
   private int _brightness=0;

   private byte[] _imageData=null; // kept so other pages of the same file can be decoded

   private URL    _imageURL=null;
   private int    _imageType=0;

   private boolean _antiAliasOn=true;

   /**
    * The single magnifier window, if any. Its close listener sets this back to null and drops its
    * annotation from _viewerAnnos.
    */
   Magnifier _mag=null;
   /**
    * ViewerAnno wrappers for every annotation of the loaded document. createViewerAnnotations
    * replaces the whole Vector.
    */
   Vector _viewerAnnos=new Vector(); 

   // directory holding the overlay images
   private File  _overlayDir=null;

   private int _zoomPercent=0;
   /**
    * Screen resolution divided by the image's x dpi, computed in setZoomPercent. resetZoom sets it
    * back to 0 so it is recomputed each time.
    */
   private double _zoomFactor=0;
   /**
    * Point size used for text rendering in createImage. The same size sets the character cell that
    * applyImageOverlays scales overlays to.
    */
   private static int DEFAULT_PT_SIZE=29;
   /**
    * Scratch size and insets, rewritten on each paint.
    */
   private Dimension _d=null;
   private Insets _in=null;

   /**
    * Gray background, with a BorderLayout so scrollbars can be added as components.
    */
   protected ImagePanel()
   {
      super();
      this.setBackground(Color.gray);
      this.setLayout(new BorderLayout(0,0));
   }

   /**
    * When false, paint draws no annotations except the magnifier's, and only the magnifier's
    * annotation can be selected.
    */
   public void enableAnnotations(boolean flag)
   {
     _displayAnnotations=flag;
     doRepaint(true);
   }

   public void enableEnhancedAppletPrinting(boolean flag)
   {
     _useAppletPrinting = flag;
   }

   /**
    * Converts a panel point to image pixel coordinates in place. It undoes the display rotation,
    * removes any blank margins left by aspect fitting, scales from the drawing area to the crop
    * rectangle, and adds the crop origin.
    */
   public void convertWindowToImagePoint(Point p)
   {
	   Graphics g = this.getGraphics();
           Dimension d = getSize();
           Insets ii = insets();
           int i;
           g.translate(ii.left, ii.top);
           int temp_dx = d.width - ii.right - ii.left;
           int temp_dy = d.height- ii.top  - ii.bottom;

		   int total    = countComponents();
		   int dx = d.width;
		   int dy = d.height;

           for (i=0; i < total; i++) 
                {
                Component o=getComponent(i);
                if (o instanceof Scrollbar) 
                   {
		   Scrollbar c = (Scrollbar)o;
			   if (c.getOrientation() == Scrollbar.VERTICAL)
                          dx -= 20;
                      else
                          dy -= 20;
                      }
                }

           p.y -= ii.top;

            int x, y;
            int blanky=0;
            int blankx=0;
         // Rotation is undone first, on the panel-relative point. Example: with temp_dx 500 at 90
         // degrees, p.x 100 and p.y 40 become y 399 and x 40.
         if (_image.dis_rotate == 180) 
	        {
			x = temp_dx - p.x - 1;
			y = temp_dy - p.y - 1;
	        }
	    else if (_image.dis_rotate == 90) 
		{
		y = temp_dx - p.x - 1;
		x = p.y;
		}
	    else if (_image.dis_rotate == 270) 
		{
		y = p.x;
		x = temp_dy - p.y - 1;
		}
      else 
         {
			x = p.x;
			y = p.y;
         }

		int factor;
		// if the image isn't being displayed at 100 percent, we could
		// have blank areas on the top and bottom or right and left sides.
		// We need to calculate how much in both the x and y directions the
		// image is being stretched (the scaling).
	if (_image.dis_width == _image.dis_crop_xe
		&& _image.dis_height == _image.dis_crop_ye)
	      {
		// Aspect fitting is worked out only when the crop covers the whole image. The shorter
		// fitted side leaves equal blank bands. Example: area 800x600 and image 1000x500 give
		// calc_dy 400, which is at most 600, so the fitted height is 400. blanky becomes
		// (600-400)/2 = 100, but only when dis_xs or dis_ys is nonzero.
		int imgDx, imgDy;
		if (_image.dis_rotate == 90 || _image.dis_rotate == 270) 
			{
			imgDx = _image.dis_height;
			imgDy = _image.dis_width;
			}
		 else 
			{
			imgDx = _image.dis_width;
			imgDy = _image.dis_height;
			}
		int calc_dy=(temp_dx*imgDy) / imgDx;
		if (calc_dy <= temp_dy) 
			{
			factor = temp_dx * imgDy / imgDx;
			if (_image.dis_ys != 0 || _image.dis_xs != 0)
				blanky = (temp_dy-factor)/2;
			temp_dy = factor;
			}
		else 
			{
			factor = temp_dy * imgDx / imgDy;
			if (_image.dis_ys != 0 || _image.dis_xs != 0)
				blankx = (temp_dx-factor)/2;
			temp_dx = factor;
			}
		}

	// Scales from the fitted area to the crop size, then adds the crop origin. For 90 and 270 the
	// axes are swapped, so x pairs with blanky and temp_dy. Example without rotation: x 400,
	// blankx 0, temp_dx 800 and crop_xe 1000 give 500, plus crop_xs.
	if (_image.dis_rotate == 90 || _image.dis_rotate == 270) 
	{
		int tempp;

		tempp = (x-blanky) * _image.dis_crop_xe / temp_dy;
		y =  ((y-blankx) * _image.dis_crop_ye / temp_dx);
		x = tempp;

		x += _image.dis_crop_xs;
		y += _image.dis_crop_ys;
	}
	 else  
	 {
		x = (x-blankx) * _image.dis_crop_xe / temp_dx;
		y =  ((y-blanky) * _image.dis_crop_ye / temp_dy);

		x += _image.dis_crop_xs;
		y += _image.dis_crop_ys;
	}
         
         p.x = x;
         p.y = y;

   }
   /**
    * Inverse of convertWindowToImagePoint: maps an image pixel to a panel point in place. While
    * printing, it measures against the stored print size instead of the panel minus scrollbars.
    */
   public void convertImageToWindowPoint(Point p)
   {
      Dimension d = size();
      Insets ii = insets();
      
      int dx,dy;

      if (_printing) 
	  {
	    dx = _printWidth;
	    dy = _printHeight;
   	  }
  else {
        // FIND SIZE OF DISPLAY AREA
        d = size();
        ii = insets();
        int total    = countComponents();

         dx = d.width;
         dy = d.height;

               // Each scrollbar takes 20 pixels from the usable width or height, depending on its
               // orientation.
               for (int i=0; i < total; i++) 
               {
               Component o=getComponent(i);
               if (o instanceof Scrollbar) 
                  {
                     Scrollbar c = (Scrollbar)o;
                     if (c.getOrientation() == Scrollbar.VERTICAL)
                     {
                        dx -= 20;
                     }
                     else
                     {
                        dy -= 20;
                     }
                  }
               }
  }
     
      int temp_dx  = dx - ii.right - ii.left;
      int temp_dy  = dy - ii.top   - ii.bottom;

      int absx = p.x - _image.dis_crop_xs;
      int absy = p.y - _image.dis_crop_ys;

	   // Usable area after insets. The fitting code below may shrink one of its sides.
	   int dx2 = dx - ii.right - ii.left;
	   int dy2 = dy - ii.top   - ii.bottom;
	   p.x -= ii.left;
	   p.y -= ii.top;

      int x = p.x - _image.dis_crop_xs;
      int y = p.y - _image.dis_crop_ys;

	int blanky=0;
	int blankx=0;

	int factor;
	// if the image isn't being displayed at 100 percent, we could
	// have blank areas on the top and bottom or right and left sides.
	// We need to calculate how much in both the x and y directions the
	// image is being stretched (the scaling).
	if (_image.dis_width == _image.dis_crop_xe
			&& _image.dis_height == _image.dis_crop_ye) 
	{
		// Same aspect fit as the forward conversion, except that the blank margins are always
		// applied here.
		int imgDx, imgDy;
		if (_image.dis_rotate == 90 || _image.dis_rotate == 270) {
			imgDx = _image.dis_height;
			imgDy = _image.dis_width;
		} else {
			imgDx = _image.dis_width;
			imgDy = _image.dis_height;
		}
		int calc_dy=((dx2 * imgDy) / imgDx);
		if (calc_dy <= dy2) {
			factor = dx2 * imgDy / imgDx;
			blanky = (dy2-factor)/2;
			dy2 = factor;
		} else {
			factor = dy2 * imgDx / imgDy;
			blankx = (dx2-factor)/2;
			dx2 = factor;
		}
	}

	// Scales crop-relative image coordinates to display pixels. For 90 and 270 the two axes swap
	// before scaling.
	if (_image.dis_rotate == 90 || _image.dis_rotate == 270) 
	{
		int tempp;

		tempp = x * dy2 / _image.dis_crop_xe;
		x =  (y * dx2 / _image.dis_crop_ye);
		y = tempp;
	}
	 else {

			x = x * dx2 / _image.dis_crop_xe;
			y =  (y * dy2 / _image.dis_crop_ye);
	}

         int newy=y;
         int newx=x;

			// Reapplies the rotation by mirroring within the fitted area, then shifts by the blank
			// margins. Example at 180 degrees: dx2 800, blankx 0 and newx 100 give 699.
			if (_image.dis_rotate == 180) 	
			{
				newx = (dx2 - newx + blankx - 1);
				newy = (dy2 - newy + blanky - 1);
			}
	   else if (_image.dis_rotate == 90) 
			{
				newx = (dx2 - newx + blankx - 1);
				newy = (newy + blanky);
			}
	   else if (_image.dis_rotate == 270) 
			{
				newx = (newx + blankx);
				newy = (dy2 - newy + blanky - 1);
			}
			else
                        {
                  newx = (newx + blankx);
                  newy = (newy + blanky);
			}


 		p.x = newx;
		p.y = newy;

       // Example: a rendered x of 600 becomes 600*72/300 = 144 print points.
       if (_printing)
       { // printing assumes 72 points is a full size page ie inches
         // image renderer assumes 300
         p.x = ( p.x * 72/  300);
         p.y = ( p.y * 72/  300);
       }


   }


  protected int getContentPageNumber()
  {
    return _contentPage;
  }

  protected int getPageNumber()
  { return _page;
  }

  /**
   * Decodes the page count from _imageData once with a separate Snowbnd and caches it. It needs
   * _imageData to be set, so a document must have been loaded first.
   */
  protected int getPageCount() throws java.io.IOException
  {
    if (_pageCount < 0) 
      {
      DataInputStream in= new DataInputStream(new ByteArrayInputStream(_imageData));
      _pageCount = new Snowbnd().IMGLOW_get_pages(in);
      in.close();
      }
    return _pageCount;
  }
  protected int getImageSize()
  {
    // 0 when no document has been loaded.
    if (_imageData != null)
        return _imageData.length;
    else return 0;
  }

  protected int getImageType()
  {
     return _imageType; 
  }

  protected boolean isImageText()
  {
     return _imageType == ASCII;
  }

  protected ViewerAnno[] getViewerAnnotations()
  { ViewerAnno[] a = new ViewerAnno[_viewerAnnos.size()];
    _viewerAnnos.copyInto(a);
    return a;
  }

  /**
   * Unwraps each ViewerAnno, in list order, to its Annotation.
   */
  protected Annotation[] getAnnotations()
  { 
    Annotation[] a = new Annotation[_viewerAnnos.size()];
    for (int i=0; i < _viewerAnnos.size(); i++) 
      {
      ViewerAnno vw = (ViewerAnno)_viewerAnnos.elementAt(i);
      a[i] = vw.getAnnotation();
      }
    return a;
  }
        /**
         * Builds a Snowbnd set up to render text documents, with a Monospaced font and fixed page
         * and margin settings. cols comes from getMaxTextWidth. Above 100 columns a wider page and
         * a 34 point font are used, so long lines fit. Example: 132 columns gives page 14875x11500
         * and point size 34.
         */
        protected Snowbnd createImage(int cols) {
                Snowbnd img = new Snowbnd();

                // Set the output size of image to be rendered
                int width, height, page_width, page_height;
                int margin_top, margin_t, margin_l, margin_r;
                int pt_size = DEFAULT_PT_SIZE;

                width = height = 200;
                margin_top = margin_t = margin_l = margin_r = 0;

                int cpi = 8;


                width = 200;
                height = 200;
                margin_top = margin_t = margin_l = margin_r = 0;

                cpi = 8;

                page_width = 8500;
                page_height = 11000;
                pt_size = DEFAULT_PT_SIZE;

                if (cols > 100) {
                        page_width = 14875;
                        page_height = 11500;
                        pt_size = 34;
                }

                int maxlines, maxchar;
                boolean suppress_cr, vm_cr;
                String fontname;
                int lang;
                double dpi;
                maxlines = maxchar = -1;
                suppress_cr = true;
                vm_cr = false;
                fontname = "Monospaced";
                lang = 0;
                dpi = 0;
                img.IMGLOW_set_ascii_attributes(width, height, margin_t,
                                margin_l, margin_r, margin_top, cpi, page_width,
                                page_height, pt_size, maxlines, maxchar,
                                suppress_cr, vm_cr, fontname, lang, dpi);

                // Gives the renderer the panel's frame. Any overlay directory is also passed on,
                // so overlay lookups resolve there.
                img.setFrame(Viewer.getFrame(this));

                if (_overlayDir != null)
                   img.IMGLOW_set_overlay_path(_overlayDir.getAbsolutePath());

                return img;

        }


  /**
   * Returns the longest CR- or LF-terminated line length, in bytes, within the first 5000 bytes.
   * Scanning stops at the first byte whose char cast is not a defined Unicode character, keeping
   * the longest line found before it. A final line without a terminator is not counted. Example:
   * "abc\nde\n" gives 3, and for CRLF endings the LF finds the count already reset.
   */
  protected int getMaxTextWidth(byte[] b)
  { int textWidth=0;
    int assumedTextWidth=0;
    int testSize=5000;      // number of chars to test for being text
    for (int i=0; i < b.length && i < testSize; i++) 
      {
      if ( !Character.isDefined((char)b[i]))
        {
        assumedTextWidth=0;
        break;
        }
      else if ((char)b[i] != '\r' && (char)b[i] != '\n')
          assumedTextWidth++;
      else 
        {
        if ( assumedTextWidth > textWidth)
           textWidth=assumedTextWidth++;
        // take assumed text width and reset assumed
        assumedTextWidth=0;   
        }
      }
    return textWidth;
  }

  /**
   * Loads a new document. URL bytes replace imageData when a URL is given. Decoding goes into a
   * fresh Snowbnd, and panel state changes only if the status is non-negative. On success it frees
   * the old image, resets zoom, rotation and page count, stores the data, rebuilds annotations,
   * merges overlays and rebinds the magnifier. On failure it returns false and keeps the previous
   * image.
   */
  protected boolean displayImage(
                                 byte[] imageData, 
								 URL imageURL, 
								 int page, 
								 int contentPage,
								 Annotation[] annotations) throws IOException
  { int status;

    if (imageURL != null)
        imageData = getImageBytesFromURL(imageURL);

    Snowbnd image = createImage(getMaxTextWidth(imageData));
    // Carries the current anti-alias setting to the new image, so an enhanceImage toggle survives
    // a document change.
    transferEnhancements(image);

    DataInputStream in = new DataInputStream(new ByteArrayInputStream(imageData));

    status = image.IMG_decompress_bitmap (in, page);

    // IMAGES WITH UNEQUAL X and Y res need to be made square.
    // Make them the larger res but they could also be made the
    // lesser res, too.

    if ( image.getXdpi() != image.getYdpi() &&
       image.getYdpi() != 0 && image.getXdpi() != 0 )
    {
      // Stretches the shorter-resolution axis so pixels come out square. Example: xdpi 200 and
      // ydpi 100 give ratio 2, so the height doubles and ydpi becomes 200.
      if ( image.getXdpi() > image.getYdpi() )
      {
           double ratio =  (double)image.getXdpi() / (double)image.getYdpi();
           image.IMG_resize_bitmap(
               image.getWidth(),
               (int) (image.getHeight()  * ratio));
           image.setYdpi(image.getXdpi());
      }
      else
      {
        // assume Ydpi > Xdpi
        double ratio =  (double)image.getYdpi() / (double)image.getXdpi();
           image.IMG_resize_bitmap(
             (int) (image.getWidth() * ratio),
             image.getHeight());
           image.setXdpi(image.getYdpi());
      }
    }


    // Recorded for getImageType and isImageText.
    _imageType = image.IMGLOW_get_filetype(in); 
    in.close();
    if (status >= 0) 
      {
      if (_image != null)
          _image.finalize();
      resetZoom(false);

      _rotation=0;  // reset
      _pageCount=-1; // for page count
      _page = page;
      _contentPage = contentPage;

      _imageURL = imageURL;
      _imageData = imageData;
      _image = image;

      // Must come after _image is set, because the pixel conversion reads that image's dpi.
      createViewerAnnotations(annotations);

		// Overlays are taken from the annotation list just built, so this follows
		// createViewerAnnotations.
		applyImageOverlays(contentPage);

      if (_mag != null) // reset magnifier
          _mag.setImage(_image);

      doRepaint(true);
      return true;
      }


    return false;
  }

  /**
   * Reads the whole stream into memory in 4 KB chunks. The stream is closed in the finally block
   * even when a read throws.
   */
  protected byte[] getImageBytesFromURL(URL url) throws IOException
  {  
     
     FilterInputStream in= new BufferedInputStream(url.openStream());
     try {
     ByteArrayOutputStream out = new ByteArrayOutputStream();
     byte[] b = new byte[1024*4];
     int bytesRead=0;
     while((bytesRead = in.read(b)) != -1)
       out.write(b,0,bytesRead);
     return out.toByteArray();
     } finally {
       in.close();
     }
  }

  /**
   * Shows another page of a document. Unlike displayImage it keeps the annotation list, zoom
   * values and cached page count, and reapplies the stored rotation and fit flags to the new
   * image.
   */
  protected boolean displayImagePage(
                                     byte[] imageData, 
                                     URL imageURL, 
                                     int page, 
                                     int contentPage) throws IOException
  { int status;

    if (imageURL != null)
      imageData = getImageBytesFromURL(imageURL);


       Snowbnd image = createImage(getMaxTextWidth(imageData));
    transferEnhancements(image);

    DataInputStream in = new DataInputStream(
      new ByteArrayInputStream(imageData));

    status = image.IMG_decompress_bitmap (in, page);
    if (status >= 0) 
      {
      // On this path the resolution squaring runs only after a successful decode.
      if (_image != null)
          _image.finalize();

      _page = page;
      _contentPage = contentPage;

   

    // IMAGES WITH UNEQUAL X and Y res need to be made square.
    // Make them the larger res but they could also be made the
    // lesser res, too.

    if ( image.getXdpi() != image.getYdpi() &&
       image.getYdpi() != 0 && image.getXdpi() != 0 )
    {
      if ( image.getXdpi() > image.getYdpi() )
      {
           double ratio =  (double)image.getXdpi() / (double)image.getYdpi();
           image.IMG_resize_bitmap(
               image.getWidth(),
               (int) (image.getHeight()  * ratio));
           image.setYdpi(image.getXdpi());
      }
      else
      {
        // assume Ydpi > Xdpi
        double ratio =  (double)image.getYdpi() / (double)image.getXdpi();
           image.IMG_resize_bitmap(
             (int) (image.getWidth() * ratio),
             image.getHeight());
           image.setXdpi(image.getYdpi());
      }
    }


      _imageURL = imageURL;
      _imageData = imageData;
      _image = image;

      // A new Snowbnd starts unrotated, so the kept rotation must be applied again.
      if (_rotation != 0) 
          _image.display_angle((_rotation%4) * 90);

      if (_fitToWidth) 
        _image.fit_to_width(1);
      if (_fitToHeight)
        _image.fit_to_height(1);

      // Merges overlays onto the new page image, using the _contentPage just set.
      applyImageOverlays(contentPage);

      if (_mag != null) // reset magnifier
        _mag.setImage(_image);

      in.close();
      doRepaint(true);
      return true;
      }

    in.close();
    return false;
  }

// we need to transfer some of the properties of the image
// to the new image (such as anti-aliasing)

private void transferEnhancements(Snowbnd src)
{
   // Does nothing before the first image is loaded. Only the alias setting is carried over.
   if (src == null || _image == null) return;
   src.alias = _image.alias;
}


/**
 * Merges image-overlay annotations on the current page into _image. Each overlay is decoded and
 * scaled from the character cell stored in the annotation to this panel's Monospaced bold
 * DEFAULT_PT_SIZE cell. Matching uses _contentPage, not the parameter. Overlays without image
 * bytes are skipped.
 */
protected  void applyImageOverlays(int contentPage)
{

	// The panel's character cell is the width of 'X' and the font ascent minus one.
	FontMetrics fm = getFontMetrics(new Font("Monospaced", Font.BOLD, DEFAULT_PT_SIZE));
	int fmHeight = 0;
	int fmWidth = fm.charWidth('X') + 0;
	fmHeight = fm.getAscent() -1;


	 for (int i=0; i < _viewerAnnos.size(); i++) 
      {
      ViewerAnno vw = (ViewerAnno)_viewerAnnos.elementAt(i);
      if ((vw.getAnnotation().getType() == Annotation.IMAGE_OVERLAY) &&
			 isAnnoOnPage(vw, _contentPage)) 
		   {
         int height = fmHeight;
         int width = fmWidth;

			ImageOverlay a = (ImageOverlay)vw.getAnnotation();
			if (a.getImageBytes() == null) continue;
			Snowbnd img = createImage(0);
    			int status = img.IMG_decompress_bitmap (
          			new DataInputStream(new ByteArrayInputStream(a.getImageBytes())), 0);
			if (status >= 0) 
			{
				// Scales only when the annotation has a cell size. Example: panel width 18 and
				// annotation width 9 give xModifier 2, so a 100 pixel wide overlay becomes 200.
				// The resize adds 10 pixels to the new height.
				if (a.getCharHeight() > 0 && a.getCharWidth() > 0)
				   {
				   double xModifier = (double)width/a.getCharWidth();
				   height += 0;
				   double yModifier = (double)height/a.getCharHeight();
					int newWidth = (int)Math.rint((double)img.getWidth()*xModifier);
					int newHeight = (int)Math.rint((double)img.getHeight()*yModifier);
					if (newWidth != img.getWidth() || newHeight  != img.getHeight())
					{
	    				img.IMG_resize_bitmap(newWidth, newHeight+10);
					}
				}

				try
				{
				   // Merge settings: a colour-detection entry per channel, a size equal to the
				   // overlay, a position at the origin and the REMOVE merge method. run receives
				   // the page image and the overlay.
				   OverlayUtils overlay = new OverlayUtils();
				   overlay.opcolor[overlay.DETECTGREEN] = -1;
				   overlay.opcolor[overlay.DETECTRED] = 0;
				   overlay.opcolor[overlay.DETECTBLUE] = -1;
				   overlay.size[overlay.SIZEX] = img.getWidth();
				   overlay.size[overlay.SIZEY]= img.getHeight();
				   overlay.pos[overlay.POSX]= 0;
				   overlay.pos[overlay.POSY]= 0;
				   overlay.mergemethod = overlay.MERGEMETHODREMOVE;
				   // Any error is swallowed, so one bad overlay does not stop the others or the
				   // page load.
				   overlay.run(_image, img);
				}
				catch (Throwable t)
				{
				}
			}

		   }
		}
}               
  
/**
 * The list is always replaced first, so null or empty input leaves no annotations. Each
 * annotation's units are converted in place to pixels at the image dpi, using 100 when a dpi reads
 * 0. An exception stops the loop and keeps the annotations converted so far.
 */
public void createViewerAnnotations(Annotation[] annos)
{
	_viewerAnnos = new Vector();
	if (_image == null || annos == null || annos.length == 0)
	{
		// image not loaded or no anno info
		return;
	}
	int xres = _image.getXdpi();
	int yres = _image.getYdpi();
	if (xres == 0) xres = 100;
	if (yres == 0) yres= 100;

	try
	{
	for (int i=0; i < annos.length; i++) 
		{
		annos[i].convertUnitsToPixels(xres, yres);
		ViewerAnno nextAnno = new ViewerAnno(this, annos[i]);
		_viewerAnnos.addElement(nextAnno);
		}
	}
 	catch (Exception e)
	{ e.printStackTrace(); }
}

/**
 * Moves only selected, modifiable annotations on the current page, or on every page when their
 * page is 0.
 */
public void moveSelection(int dx,int dy,int scope) {
    for (int i=0; i < _viewerAnnos.size(); i++) {
      ViewerAnno vw = (ViewerAnno)_viewerAnnos.elementAt(i);
       if ( !isAnnoOnPage(vw,_contentPage)   
 || !vw.isSelected() || ! vw.getCanModify())
        continue;
       vw.move(dx,dy,scope);
    }
}
public void deleteSelection() {
    // Iterates backwards so removing an element does not skip the next one. It beeps for each
    // selected annotation that cannot be deleted.
    for (int i=_viewerAnnos.size()-1; i >= 0; i--) {
      ViewerAnno vw = (ViewerAnno)_viewerAnnos.elementAt(i);
       if ( !isAnnoOnPage(vw,_contentPage)
 || !vw.isSelected())
        continue;
      
       if (vw.getCanDelete())
          {
          _viewerAnnos.removeElement(vw);
          doRepaint(true);
          }
       else
      getToolkit().  beep();
    }
}

public Annotation[] getSelectedAnnotations() {
    Vector a = new Vector();
    for (int i=0; i < _viewerAnnos.size(); i++) {
      ViewerAnno vw = (ViewerAnno)_viewerAnnos.elementAt(i);
      if ( !isAnnoOnPage(vw,_contentPage)
           || !vw.isSelected())
        continue;
      a.addElement(vw.getAnnotation());
    }
    Annotation[] anno = new Annotation[a.size()];
    a.copyInto(anno);
	return anno;
}


/**
 * Selects one annotation under p and returns its hit code, or -1 if nothing is hit. A hit above 1
 * wins outright, and a later one of those replaces it. Plain hits (1) pick the smallest bounding
 * area: of 5000 and 400 square pixels, the 400 one wins. The magnifier's annotation is eligible
 * even when annotations are hidden.
 */
public int  selectAnnotation(Point p)
{
	 Dimension d = getSize();
	 int i;
    int hitCode=1;
    ViewerAnno vw = null;

	int size=999999;
	ViewerAnno magVw=null;
   

	 // make the magnifier the top level annotation
	if (_mag != null)
	{
		magVw = _mag.getViewerAnno();
	}

    for (i=0; i < _viewerAnnos.size(); i++) {
      ViewerAnno v = (ViewerAnno)_viewerAnnos.elementAt(i);

		   if ( !(_displayAnnotations || magVw == v) )
				continue;
      if ( !isAnnoOnPage(v,_contentPage)
		)
			continue;
 
		int hit = v.hitTest(p.x,p.y);
		if (hit > 0) 
			{
			if (hit > 1) 
					{
					size=0;
					vw=v;
               hitCode = hit;
					}
			else {
				Rectangle bounds = v.getBounds();
				int s = bounds.width * bounds.height;
				if (vw == null || s < size) 
					{
						size=s;
						vw=v;
                  hitCode = hit;
					}
				}
			}
	// Clears the selection on every visible candidate, so after the loop only the winner is
	// selected among them.
	if (v.isSelected())
	    v.setSelected(false);
    }
    if (vw != null) {
    vw.setSelected(true);
      return hitCode;
    }
    else
      return -1;
  }        
  /**
   * Draws outline feedback for a drag on each selected, modifiable annotation on the page, using
   * resizeRect with anID and the offset x,y. When isNE is set, a second outline for dx,dy is drawn
   * and stored as the annotation's temporary size.
   */
  public void drawMoveSelection(Graphics g,int x,int y,int dx,int dy,boolean isNE,int anID)
    {
    for (int i=0; i < _viewerAnnos.size(); i++) {
      ViewerAnno vw = (ViewerAnno)_viewerAnnos.elementAt(i);
       if ( !isAnnoOnPage(vw,_contentPage)   
 || !vw.isSelected()
 || ! vw.getCanModify())
        continue;
       Rectangle newRect1 = vw.getBounds(); // fill in both rectangle
       Rectangle newRect2 = vw.getBounds();
       ViewerAnno.resizeRect(newRect1,x,y,anID);
       vw.drawSelectionRect(g,newRect1); 
       if (isNE)
          {
          ViewerAnno.resizeRect(newRect2,dx,dy,anID);
          vw.drawSelectionRect(g,newRect2); 
          vw.setTempSize(newRect2);
          }
    }
    }
/**
 * Converts the window points in p to image coordinates in place, so the caller's array is changed.
 * Arrow, ellipse, rectangle, highlight and line need two points, text and note one, and freehand
 * any number. An unknown type creates nothing. New annotations get the image dpi as pixels per
 * unit (100 when 0) and the current content page.
 */
public void createAnnotation(int anType, Point[] p) throws Exception {
    Annotation an=null;
    for (int i=0; i < p.length; i++) {
      _image.map_wnd_to_image(this,p[i]);
    }
    switch (anType) {
    case Annotation.ARROW:
      an = new Arrow(new AnnoPair(p[0].x,p[0].y),
        new AnnoPair(p[1].x,p[1].y));
      break;
    case Annotation.ELLIPSE:
      // The second pair is the drag extent and can be negative when dragged up or left.
      an = new Ellipse(new AnnoPair(p[0].x,p[0].y),
        new AnnoPair(p[1].x-p[0].x,p[1].y-p[0].y));
      break;
    case Annotation.RECTANGLE:
      an = new com.tallalin.vbr.client.anno.Rectangle(new AnnoPair(p[0].x,p[0].y),
        new AnnoPair(p[1].x-p[0].x,p[1].y-p[0].y));
      break;
    case Annotation.HIGHLIGHT: {
			// Highlight normalizes the corners. Example: (50,80) and (10,20) give origin (10,20)
			// and size (40,60).
			int px = (p[0].x > p[1].x) ? p[1].x : p[0].x ;
			int py = (p[0].y > p[1].y) ? p[1].y : p[0].y ;
			int x = (p[0].x > p[1].x) ? p[0].x-p[1].x : p[1].x-p[0].x;
			int y = (p[0].y > p[1].y) ? p[0].y-p[1].y : p[1].y-p[0].y;
      an = new Highlight(new AnnoPair(px,py), new AnnoPair(x,y));
			break;
			}
    case Annotation.LINE:
      an = new Line(new AnnoPair(p[0].x,p[0].y),
        new AnnoPair(p[1].x,p[1].y));
			break;
    case Annotation.FREEHAND: {
			// Bounding box of the stroke, starting from 99999 for the minimum and 0 for the
			// maximum. Example: points (5,9) and (30,2) give origin (5,2) and size (25,7).
			int mx=99999, my=99999, tx=0,ty=0;
			AnnoPair[] annoPts = new AnnoPair[p.length];
			for (int i=0; i < p.length; i++) {
	 			mx = Math.min(p[i].x,mx);
	 			my = Math.min(p[i].y,my);
	 			tx = Math.max(p[i].x,tx);
	 			ty = Math.max(p[i].y,ty);
				annoPts[i]=new AnnoPair(p[i].x,p[i].y);
			}
			an = new Freehand(new AnnoPair(mx,my),
        		   new AnnoPair(tx-mx,ty-my),
							   annoPts);
			break;
			}
    case Annotation.TEXT:
      an = new Text(new AnnoPair(p[0].x,p[0].y),
         new AnnoPair(0L , 0L));
      Frame f = Viewer.getFrame(this);
      AnnoPropertiesDlg rdlg = new AnnoPropertiesDlg(f,an);

      // Cancelling the properties dialog leaves an null, so nothing is added.
      boolean ok = rdlg.getResult();
			if (!ok)
				an = null;
      break;
    case Annotation.NOTE:
      an = new Note(new AnnoPair(p[0].x,p[0].y));
      f = Viewer.getFrame(this);
      rdlg = new AnnoPropertiesDlg(f,an);

      ok = rdlg.getResult();
			if (!ok)
				an = null;
      break;
    }

    if (an != null) 
      {
		 int xres= _image.getXdpi();
		 int yres= _image.getYdpi();
		 if (xres == 0)
			xres = 100;
		 if (yres == 0)
			yres = 100;
         an.setPPU(new AnnoPair(xres,yres));
       an.setPageNumber(_contentPage);
       ViewerAnno va = new ViewerAnno(this,an);
       _viewerAnnos.addElement(va);
       doRepaint(true);
      }
   }
protected boolean nextPage() throws IOException
{ int pageCount = this.getPageCount();
  if (_page < (pageCount-1))
    return displayImagePage(_imageData, _imageURL, _page+1, _contentPage+1);   
  return false;
}
protected  boolean previousPage() throws IOException
{ if (_page > 0) 
    return displayImagePage(_imageData, _imageURL, _page - 1, _contentPage-1);
 return false;
}
/**
 * page is zero-based, and _contentPage becomes page+1.
 */
protected  boolean setPage(int page) throws IOException
{ if (page < this.getPageCount())
    return displayImagePage(_imageData, _imageURL, page, page+1);      // goto page
 return false;
}
/**
 * From the default view (0), the first zoom-in jumps to the initial zoom for the panel size; later
 * calls add 20. Example with an initial zoom of 80: 0 gives 80, then 100, then 120. Fit and
 * percent modes are cleared first.
 */
protected boolean zoomIn() {
   int oldZoom = _zoom;
   resetZoom(false);
  int scroll=20;
  int max=0;
  max = _image.getInitialZoom(getSize().width, getSize().height);
   if (oldZoom == 0)
      _zoom = max;
   else
      _zoom = oldZoom + scroll;

  doRepaint(true);
  return true;
}
/**
 * Steps down by 20 while above the initial zoom plus 20, otherwise drops to 0. It returns false
 * only when already at 0. Example with an initial zoom of 80: 120 gives 100, and 100 gives 0.
 */
protected  boolean zoomOut() {
   int oldZoom = _zoom;
   resetZoom(false);
   int scroll=20;
   int max=0;
   max = _image.getInitialZoom(getSize().width, getSize().height);

   if (oldZoom > max + scroll)
      _zoom = oldZoom - scroll;
   // if we're at zero, we can't zoom out any further.
   else if (oldZoom > 0) 
        _zoom = 0;
    else
        return false;
   doRepaint(true);
  return true;
}
protected boolean zoomToRect(Rectangle r
)
{ Point p = r.getLocation();
  Point pt = new Point(r.x+r.width,r.y+r.height);
  resetZoom(false);
  if (p.x > pt.x) {
    int temp = p.x;
    p.x = pt.x;
    pt.x = temp;
  }
  if (p.y > pt.y) {
    int temp = p.y;
    p.y = pt.y;
    pt.y = temp;
  }
  convertWindowToImagePoint(p);
  convertWindowToImagePoint(pt);
   _zoom = _image.set_croprect_scroll(this, p.x, p.y, pt.x-p.x, pt.y-p.y, 1);
  doRepaint(true);
	if (_zoom < 0) _zoom=0;
  return true;
}
protected   int  getZoomValue()
{
  return _zoom;
}
protected   void setZoomValue(int val) {
   resetZoom(false);
  _zoom = val;
  doRepaint(true);
}
protected   int  getZoomPercent()
{
  return _zoomPercent;
}

protected   boolean getIsFitToWidth()
{
  return _fitToWidth;
}
protected   boolean getIsFitToHeight()
{
  return _fitToHeight;
}

/**
 * Stores the percent and recomputes _zoomFactor as screen dpi over image xdpi (100 when 0); paint
 * then draws at _zoomPercent*_zoomFactor. Example: 100% at 96 screen dpi and 200 xdpi gives 48.
 * Cropping to the whole image yields zoomFull, and the crop is then reset to the panel size. _zoom
 * falls back to 0 when zoomFull is negative or the percent is below the initial zoom.
 */
protected   boolean  setZoomPercent(int val) {
   int oldZoom = _zoom;
   resetZoom(false);
  _zoomPercent = val;
	if (_image != null) {
		int max = _image.getInitialZoom(getSize().width, getSize().height);

                int xres = _image.getXdpi();
                if (xres == 0) xres = 100;
				if (_zoomFactor == 0)
                		_zoomFactor=((double)getToolkit().getScreenResolution()/(double)xres);

                int zoomFull = _image.set_croprect_scroll(this, 0, 0, 
                               _image.getWidth(), _image.getHeight(), 1);
                _image.set_croprect_scroll(this, 0, 0, getSize().width, getSize().height, 1);
						if ( zoomFull < 0 || _zoomPercent < max)

                   _zoom = 0;
                else
						_zoom = zoomFull;
			}

  doRepaint(true);
  return true;
}
 /**
  * Clears every zoom mode: both fit modes on the image and flags, _zoom, _zoomPercent and
  * _zoomFactor. It repaints only when asked.
  */
 protected  void resetZoom(boolean redraw)
 {
	if (_image != null) {
	 	// Reset both fit to width and height so screen gets reset correctly.
   	 	_image.fit_to_width(0);
   	 	_image.fit_to_height(0);
	}
   _fitToWidth=false;
   _fitToHeight=false;

   _zoom = 0;
   _zoomPercent=0;
   _zoomFactor=0;
   if (redraw)
   doRepaint(true);
  }


  /**
   * Example: _rotation 5 gives (5%4)*90 = 90 degrees.
   */
  protected  void rotateImageClockwise() {
    _rotation++;
    _image.display_angle((_rotation%4) * 90);
    doRepaint(true);
  }
  protected  void rotateImageCounterClockwise() {
    // Wraps 0 to 4 before decrementing, so the counter stays non-negative. Example: 0 becomes 3,
    // giving 270 degrees.
    if (_rotation==0)
        _rotation=4;
    _rotation--;
    _image.display_angle((_rotation%4) * 90);
    doRepaint(true);
  }
  protected  void lightenImage() {
    // Example: 100 becomes 120, after which further calls change nothing.
    if (_brightness < 120) {
      _brightness+=20;
       _image.IMGLOW_set_brightness(_brightness);
      doRepaint(true);
    }
  }

// invert color
protected void invertImage()
{
 // Does nothing when no image is loaded.
 if (_image != null) {
		_image.IMG_invert_bitmap();
     	doRepaint(true);
    }
}
  protected  void darkenImage() {
    if (_brightness > -120) {
      _brightness-=20;
       _image.IMGLOW_set_brightness(_brightness);
      doRepaint(true);
    }
  }
  protected  void fitToWidth() {
   // The flags are recorded so displayImagePage can apply the same fit to later pages.
   resetZoom(false);
    _image.fit_to_width(1);
    _fitToWidth=true;
    _fitToHeight=false;
    doRepaint(true);
  }
  protected  void fitToHeight() {
   resetZoom(false);
    _image.fit_to_height(1);
      _fitToWidth=false;
    _fitToHeight=true;
    doRepaint(true);
  }
  // SWITCH BETWEEN FULL AND MINIMUM AA SETTINGS
  protected  void enhanceImage() {
    // Toggles between alias level 0 and level 2. transferEnhancements carries the level to later
    // pages and documents.
    if (_antiAliasOn) {
      _antiAliasOn=false;
      _image.alias = 0;
    }
    else {
      _antiAliasOn=true;
      _image.alias = 2;
    }

    doRepaint(true);
  }
  protected boolean isAnnoOnPage(ViewerAnno anno, int pageNumber)
  {
    // An annotation with page 0 counts as being on every page.
    if (anno.getPageNumber() == pageNumber || anno.getPageNumber() == 0)
      return true;
    else
      return false;
  }

/**
 * Shows the window rectangle x,y,width,height in the magnifier, converted to an image rectangle
 * with ordered corners. The first call creates the window at the panel's top-right on screen;
 * later calls move its display area. Its annotation is added to the list once and selected. With
 * no image, the current _mag, possibly null, is returned.
 */
protected Magnifier createMagnifier(int x, int y, int width, int height, int shape)
{
	if (_image == null) 
		return _mag;

	// convert the magnifier rect coords into image coords
	Point tl = new Point(x,y);
	Point br = new Point(x+width, y+height);

	convertWindowToImagePoint(tl);
	convertWindowToImagePoint(br);

	Rectangle displayArea= new Rectangle(Math.min(tl.x,br.x),Math.min(tl.y,br.y),Math.abs(tl.x-br.x),
				Math.abs(tl.y-br.y));

	if (_mag == null) {
		_mag = new Magnifier(this,_image);

		 // Closing the window removes its annotation and clears _mag, so the next call creates a
		 // new magnifier.
		 _mag.addWindowListener(new WindowAdapter() {
		 	public void windowClosing(WindowEvent e) {
				_viewerAnnos.removeElement(_mag.getViewerAnno());
			    _mag =null;
          }
      });

		_mag.setDisplayArea(displayArea.x, displayArea.y, displayArea.width, 
							displayArea.height);

		// position a new magnifier in the top right corner
		Point pp = getLocationOnScreen();
		Rectangle r = getBounds();
		Rectangle mr = _mag.getBounds();
		_mag.setLocation(pp.x + r.width - mr.width, pp.y);
    	_mag.show();
	}
	else {
		_mag.setDisplayArea(displayArea.x, displayArea.y, 
							displayArea.width, displayArea.height);
	}
	
	ViewerAnno va = _mag.getViewerAnno();
	if (!_viewerAnnos.contains(va))
		_viewerAnnos.addElement(va);
	va.setSelected(true);
	doRepaint(true);
	return _mag;
}

/**
 * Resets zoom, then prints the current page. With applet printing, everything goes to
 * IMG_print_applet_pages, and fakePrint passes no component. Otherwise the image is scaled to the
 * page width at the job resolution (72 is treated as 300), shrunk to fit the height if needed, and
 * centred along the other axis.
 */
protected  void printImagePage(boolean drawAnnotations, PrintJob job, boolean fakePrint)
{
	resetZoom(false);
	if (_useAppletPrinting) 
	{
		try 
		{
  			// with fakePrint no component is handed to the printing call
  			if ( fakePrint ) 
  				_image.IMG_print_applet_pages(null, 300);
  			else	
	  			_image.IMG_print_applet_pages(this, 300);
		}
		catch (Throwable e) 
		{
			System.err.println("Unable to print with enhanced applet printing. Exception: " + e);
		}
	} 
	else if (_image != null) 
	{
		Graphics g = job.getGraphics();
		if (g != null) {
			int oldAA = _image.alias;
			Dimension size = job.getPageDimension();
			Rectangle clipBounds = null;
			int resolution = job.getPageResolution();
			if (resolution == 72)
				resolution = 300;
			int width;
			int height;

			if ((_image.dis_rotate == 90) || (_image.dis_rotate == 270)) {
				width = _image.getHeight();
				height = _image.getWidth();
			} else {
				width = _image.getWidth();
				height = _image.getHeight();;
			}

			// Integer division drops the fraction. Example: a 612x792 point page gives 8*300 =
			// 2400 by 11*300 = 3300. A 2550x3300 image then scales to height 3105, centred with
			// yOffset 97.
			int sizeX = (size.width / 72) * resolution;

			int scaledWidth = sizeX;
            int scaledHeight = (height * scaledWidth) / width;
			int startX = (size.width / 72) * resolution;
			int startY = (size.height / 72) * resolution;

           
			int xOffset = 0;
			int yOffset = 0;
			
			// if the scaled height is greater than
			// the printable area then scale it to fit vertically
			if (scaledHeight > startY) {
				// scale the width so that the aspect ratio won't change
				scaledHeight = startY;
				scaledWidth = (width * scaledHeight) / height;
				xOffset = (startX - scaledWidth)/2;
				yOffset = 0;
			}
			else {
			// center the image vertically
				xOffset = 0;
				yOffset = (startY - scaledHeight)/2;
			}

			// Stores the print area, so convertImageToWindowPoint measures against it while
			// annotations are drawn.
			_printing=true;
			_printWidth=startX;
			_printHeight=startY;

			if (_useAppletPrinting)
				_image.IMG_print_applet(this, 300);
			else
                		_image.IMG_print_bitmap(g, xOffset, yOffset, scaledWidth, scaledHeight, resolution);
		

			if (drawAnnotations) {
				for (int i=0; i < _viewerAnnos.size(); i++) {
					ViewerAnno vw = (ViewerAnno)_viewerAnnos.elementAt(i);
					// Matched exactly against _contentPage, so page-0 annotations that paint shows
					// on every page are not printed.
					if (vw.getPageNumber() == _contentPage)
						vw.draw(g, clipBounds);
				}
			}
			// Restores the alias level and clears _printing, so screen drawing goes back to panel
			// coordinates.
			g.dispose();
			_image.alias = oldAA;
			_printing = false;
		}
  }
}

  /**
   * Draws inside the insets: the image at the percent-based zoom when one is set, otherwise at
   * _zoom. On-page annotations are drawn on top, or only the magnifier's when annotations are
   * hidden. A text annotation with zero width is sized to its text first.
   */
  public void paint(Graphics g)
  {
	 _d= getSize();

	Rectangle clip = g.getClipBounds();
	if (_image != null)
	  { 
		_in = getInsets();
		g.translate(_in.left, _in.top);
		_d.width -= _in.right + _in.left;	
		_d.height -= _in.top + _in.bottom;

		int max = _image.getInitialZoom(getSize().width, getSize().height);
		if (_zoomPercent > 0)
			_image.IMG_display_bitmap_aspect(g, this, 0, 0, _d.width, _d.height, (int)(_zoomPercent*_zoomFactor));
		else
			_image.IMG_display_bitmap_aspect(g, this, 0, 0, _d.width, _d.height, _zoom);

	 if (_displayAnnotations)
		 {
		 if (_viewerAnnos != null)
			 {
			// display all annotations
			 for (int i=0; i < _viewerAnnos.size(); i++) 
			   {
			   ViewerAnno vw = (ViewerAnno)_viewerAnnos.elementAt(i);
			   if ( isAnnoOnPage(vw,_contentPage)) 
			 	  {
				  if (vw.getAnnotation().getType() == Annotation.TEXT)
				 	 {
				 	
					 if ( vw.getAnnotation().getSize().getX() == 0)
					 	{
					 	// sometimes a text annotation doesn't get resized
					 	// properly - check for it here
				  	 	vw.resizeToText(g);
					 	}
				 	}
				  vw.draw(g, clip);
				  }
			   }
		  }
		}
	  else
			  {
			 if (_mag != null)
				 {
				_mag.getViewerAnno().draw(g,clip);
				}
		  }

	  }
  }
  /**
   * Skips AWT's default clear-then-paint. Clearing is done explicitly through doRepaint(true).
   */
  public void update(Graphics g)
    {
	 _d= getSize();
	paint(g);
    }

 /**
  * With erase, fills the panel with the background colour immediately, when a Graphics is
  * available, before scheduling a repaint. Scrolling passes false to avoid a visible clear.
  */
 protected void doRepaint(boolean erase)
  { 
    if (erase) {
	    
	    Graphics g = getGraphics();
	    if (g != null) 
		    {
            Dimension d= getSize();
            g.setColor(getBackground());
            g.fillRect(0,0,d.width,d.height);
            g.setColor(getForeground());
            g.dispose();
            }
    }
    repaint();
 }

 public void setOverlayDirectory(File dir)
 { 
	 _overlayDir = dir;
 }

 /**
  * The argument is ignored; the stored directory is returned.
  */
 public File getOverlayDirectory(File dir)
 { 
	 return _overlayDir;
 }

/**
 * Scroll events go to Snowbnd, which scrolls the image for this panel, followed by a repaint
 * without erase. All other events get default handling.
 */
public boolean handleEvent(Event e) {
    switch (e.id) {
    case Event.MOUSE_MOVE:
       return super.handleEvent(e);
    case Event.MOUSE_DOWN:
    case Event.MOUSE_DRAG:
      return super.handleEvent(e);

    case Event.SCROLL_LINE_UP:
    case Event.SCROLL_LINE_DOWN:
    case Event.SCROLL_PAGE_DOWN:
    case Event.SCROLL_PAGE_UP:
    case Event.SCROLL_ABSOLUTE:
       _image.IMG_scroll_bitmap(this, e);
			 doRepaint(false);
       return true;
    default:
       return super.handleEvent(e);
    }
 }
  /**
   * Returns null with no image loaded. The page count reads 0 if counting fails.
   */
  public ImageInfo getImageInfo() {
    if (_image == null)
      return null;
    int pageCount=0;
    try {
      pageCount = getPageCount();
    }
    catch (IOException e) {
      // do nothing
    }

    return new ImageInfo(_image.getWidth(), _image.getHeight(), _image.getXdpi(),
           _image.getYdpi(), _image.getBitsPerPixel(), pageCount);
  }

} //EOF ImagePanel.java
