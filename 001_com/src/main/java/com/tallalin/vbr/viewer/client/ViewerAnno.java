/*
 * Wraps a client library annotation for one image panel and converts between the image coordinates
 * held in the annotation's position, size and point pairs and window pixels, using the panel's
 * conversion methods. getBounds derives the window rectangle that draw, hitTest, move and the
 * selection outline all work from. move and resizeToText go the other way: they write new image
 * coordinates into the position and size pairs, so later bounds follow them. draw picks a
 * rendering by annotation type, turns thick strokes into filled polygons through drawLine,
 * drawPolyline and figureLinePolygon, and adds an XOR selection frame whose grip squares sit where
 * hitTest looks for them. Two scratch points are shared by nearly every method, so a value left in
 * one holds only until the next coordinate conversion.
 */
package com.tallalin.vbr.viewer.client;

import com.tallalin.vbr.client.AnnoPair;
import com.tallalin.vbr.client.Annotation;
import com.tallalin.vbr.client.anno.Arrow;
import com.tallalin.vbr.client.anno.Freehand;
import com.tallalin.vbr.client.anno.ImageOverlay;
import com.tallalin.vbr.client.anno.Line;
import com.tallalin.vbr.client.anno.Note;
import com.tallalin.vbr.client.anno.Text;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.InputStream;
import java.util.StringTokenizer;

/** Models a viewer annotation, which consists of a client library
    annotation and methods for drawing and hit testing that annotation on the
	hosting image panel.
*/
class ViewerAnno
{
	/**
	 * Panel that owns the image-to-window conversions; the constructor also stores it as
	 * _container, which is used for repaints and as the image observer.
	 */
	ImagePanel _imagePanel;
	/**
	 * Note icon loaded on first use by getNoteImage and shared by every instance.
	 */
	static Image _noteImage = null;
	Annotation _anno;
	boolean _selected = false;
	/**
	 * False for notes and image overlays; getBounds then returns a fixed 24 by 24 box and
	 * drawSelectionRect draws no grips.
	 */
	boolean _resizable = true;
	/**
	 * hitTest treats an invisible annotation as a miss; image overlays start out invisible.
	 */
	boolean _visible = true;
	Container _container;
	/**
	 * Image-space top-left and extent read from the annotation at construction; the extent may be
	 * negative, since getBounds normalizes it with min and abs.
	 */
	AnnoPair _pos;
	AnnoPair _size;
	/**
	 * Scratch points overwritten by getBounds, convertWidth, convertHeight, move and draw, so
	 * their contents never outlive the next such call.
	 */
	Point _tempPt = new Point();
	Point _tempPt2 = new Point();
	/**
	 * Cache of the last font built for text; it is rebuilt only when the font name, style or
	 * scaled size changes, which avoids creating a Font on every paint.
	 */
	Font _font = null;
	String _fontName = "";
	int _scaledFontSize = 0;
	int _fontStyle = 0;
	
	// grip codes returned by the hit test method
	public static final int NO_GRIP = 1;
	public static final int NORTH_GRIP = 2;
	public static final int SOUTH_GRIP = 3;
	public static final int EAST_GRIP = 4;
	public static final int WEST_GRIP = 5;
	public static final int NE_GRIP = 6;
	public static final int SE_GRIP = 7;
	public static final int SW_GRIP = 8;
	public static final int NW_GRIP = 9;

	/**
	 * Edge length of a grip square in window pixels, used by both drawSelectionRect and hitTest so
	 * the drawn grips match the hit zones.
	 */
	protected int _gripSize = 8;

	public ViewerAnno(ImagePanel container, Annotation anno)
	{
		_imagePanel = container;
		_anno = anno;
		_container = container;
		_pos = _anno.getPosition();
		_size = _anno.getSize();
		if (_anno instanceof Note)
			_resizable = false;
		else if (_anno instanceof ImageOverlay)
		{
			_resizable = false;
			_visible = false;
		}
	}

	public int getPageNumber()
	{
		return _anno.getPageNumber();
	}

	public boolean getCanDelete()
	{
		return _anno.getCanDelete();
	}

	public boolean getCanModify()
	{
		return _anno.getCanModify();
	}

	public void setSelected(boolean sel)
	{
		// The repaint area is one pixel wider and taller because outlines drawn at width and
		// height reach one pixel past the rectangle's extent.
		_selected = sel;
		Rectangle r = this.getBounds();
		_container.repaint(r.x,r.y,r.width+1,r.height+1);
	}

	public boolean isSelected()
	{
		return(_selected);
	}

	public boolean isVisible()
	{
		return(_visible);
	}

	public void setVisible(boolean visible)
	{
		_visible = visible;
	}
		
	public Annotation getAnnotation()
	{
		return(_anno);
	}

	/**
	 * Moves only the edges the grip touches by the drag delta, or translates the whole rectangle
	 * for NO_GRIP; any other code changes nothing before the normalization.
	 */
	public static void resizeRect(Rectangle r, int deltaX, int deltaY, int gripCode)
	{
		switch (gripCode)
		{
			case NW_GRIP :
				r.y += deltaY;
				r.height -= deltaY;
				r.x += deltaX;
				r.width -= deltaX;
				break;
			case NORTH_GRIP :
				r.y += deltaY;
				r.height -= deltaY;
				break;
			case NE_GRIP :
				r.y += deltaY;
				r.height -= deltaY;
				r.width += deltaX;
				break;
			case EAST_GRIP :
				r.width += deltaX;
				break;
			case SE_GRIP :
				r.height += deltaY;
				r.width += deltaX;
				break;
			case SOUTH_GRIP :
				r.height += deltaY;
				break;
			case SW_GRIP :
				r.x += deltaX;
				r.width -= deltaX;
				r.height += deltaY;
				break;
			case WEST_GRIP :
				r.x += deltaX;
				r.width -= deltaX;
				break;
			case NO_GRIP :
				r.translate(deltaX,deltaY);
				break;
		}

		// A drag past the opposite edge flips the rectangle instead of leaving it negative:
		// EAST_GRIP on x=10, width=20 with deltaX=-30 gives width -10, which becomes width 10 at
		// x=0.
		if (r.width < 0)
		{
			r.width *= -1;
			r.x -= r.width;
		}

		if (r.height < 0)
		{
			r.height *= -1;
			r.y -= r.height;
		}
	}

	public void resizeToText(Graphics g)
	{
		// Only text annotations are fitted; each newline-separated line is measured with the same
		// scaled font that draw uses, so the bounds match what gets painted.
		if (_anno.getType() == Annotation.TEXT)
		{
			Text text = (Text)_anno;
			String fontName = text.getFontName();
			text.getFontSize();
			int fontStyle = text.getFontStyle();
			// The font size goes through convertWidth and is then multiplied by 2.5; for example,
			// size 4 at a 1:1 view gives a 10-point font.
			int scaledSize = (int)(convertWidth(text.getFontSize())*2.5);	// 2.5 is scale factor
			if (_scaledFontSize != scaledSize || _fontStyle != fontStyle ||
				!_fontName.equals(fontName))
			{
				_font = new Font(fontName, fontStyle, scaledSize);
				_fontName = fontName;
				_scaledFontSize = scaledSize;
				_fontStyle = fontStyle;
			}
			g.setFont(_font);
			FontMetrics fm = g.getFontMetrics();
			StringTokenizer tokens = new StringTokenizer(text.getText(),"\n");
			int maxWidth = 0, maxHeight = 0, lines = 0;
			// Width is the widest line and height is the line height times the line count; text
			// with no tokens leaves both at zero.
			while (tokens.hasMoreTokens())
			{
				int width = fm.stringWidth((String)tokens.nextElement());
				if (width > maxWidth)
					maxWidth = width;
				maxHeight += fm.getHeight();
				lines++;
			}
			
			_anno.getPoints();

			// fit the bounds to the measured text
			_tempPt.x = maxWidth;
			_tempPt.y = maxHeight;
			// The current top-left in window space is kept and only the size is replaced; both
			// corners are converted back to image space and the size is their difference.
			Rectangle r = this.getBounds();
			r.setSize(maxWidth, maxHeight);
			_tempPt.x = r.x;
			_tempPt.y = r.y;
			_imagePanel.convertWindowToImagePoint(_tempPt);
			_pos.setX(_tempPt.x);
			_pos.setY(_tempPt.y);

			_tempPt.x = r.x + r.width;
			_tempPt.y = r.y + r.height;
			_imagePanel.convertWindowToImagePoint(_tempPt);
			_size.setX(_tempPt.x - _pos.getX());
			_size.setY(_tempPt.y - _pos.getY());

		}
	}

    public void move(int deltaX, int deltaY, int gripCode)
	{
		// for undrawing
		Rectangle r = this.getBounds();
		_container.repaint(r.x,r.y,r.width+1,r.height+1);

		// remember current bounds (window coords), then compute new bounds
		int oldWidth = r.width, oldHeight = r.height, oldLeft = r.x, oldTop = r.y;
		resizeRect(r, deltaX, deltaY, gripCode);
		int newWidth = r.width, newHeight = r.height;

		// update the underlying annotation
		_tempPt.x = r.x;
		_tempPt.y = r.y;
		_imagePanel.convertWindowToImagePoint(_tempPt);
		_pos.setX(_tempPt.x);
		_pos.setY(_tempPt.y);

		_tempPt.x = r.x + r.width;
		_tempPt.y = r.y + r.height;
		_imagePanel.convertWindowToImagePoint(_tempPt);
		_size.setX(_tempPt.x - _pos.getX());
		_size.setY(_tempPt.y - _pos.getY());

		// adjust points that make up shape of underlying anno
		AnnoPair[] points = _anno.getPoints();
		if (points != null)
		{
			for (int i = 0; i < points.length; i++)
			{
				// get window point from annotation
				_tempPt.x = (int)points[i].getX();
				_tempPt.y = (int)points[i].getY();
				_imagePanel.convertImageToWindowPoint(_tempPt);
				// The proportional mapping works as follows: with old left 100 and width 50, a
				// point at x=125 lies halfway, so a new rectangle at x=200 with width 100 puts it
				// at 250. A zero old extent gives no ratio, so the point is simply shifted by the
				// delta.
				if (oldWidth != 0)
					_tempPt.x = (int)(r.x + r.width * ((double)(_tempPt.x - oldLeft)/oldWidth));
				else
					_tempPt.x += deltaX;

				if (oldHeight != 0)
					_tempPt.y = (int)(r.y + r.height * ((double)(_tempPt.y - oldTop)/oldHeight));
				else
					_tempPt.y += deltaY;

				_imagePanel.convertWindowToImagePoint(_tempPt);
				points[i].setX(_tempPt.x);
				points[i].setY(_tempPt.y);
			}
		}

		// for drawing
		_container.repaint(r.x,r.y,r.width+1,r.height+1);
    }

	public Rectangle getBounds()
	{
		// Both image corners are converted separately and then normalized, so the window rectangle
		// is valid even when the stored size is negative or the panel flips an axis.
		_tempPt.x = (int)_pos.getX();
		_tempPt.y = (int)_pos.getY();
		_tempPt2.x = (int)(_pos.getX() + _size.getX());
		_tempPt2.y = (int)(_pos.getY() + _size.getY());

		_imagePanel.convertImageToWindowPoint(_tempPt);
		_imagePanel.convertImageToWindowPoint(_tempPt2);

		// Non-resizable annotations ignore their stored size and get a fixed 24 by 24 window box
		// anchored at the converted position, whatever the zoom.
		if (!_resizable)
			return new Rectangle(_tempPt.x, _tempPt.y, 24, 24);
		else
			return new Rectangle(Math.min(_tempPt.x, _tempPt2.x), Math.min(_tempPt.y, _tempPt2.y),
								 Math.abs(_tempPt.x-_tempPt2.x), Math.abs(_tempPt.y-_tempPt2.y));
	}

    public void draw(Graphics g, Rectangle boundingRect)
	{
		// get device-specific bounds
		Rectangle r = this.getBounds();

		// skip this anno if its bounds aren't in the updated rect
		if (boundingRect != null)
		{
			// The rectangle is grown by one pixel, matching the repaint area, so edges on the
			// update boundary are still redrawn.
			if (!boundingRect.intersects(new Rectangle(r.x, r.y, r.width+1, r.height+1)))
			return;
		}

		// The color is set once for every shape; highlights change only the paint mode.
		g.setColor(_anno.getColor());
		switch (_anno.getType())
		{
			case Annotation.ARROW :
				{
					Arrow arrow = (Arrow)_anno;
					_tempPt.x = (int)arrow.getBeginPoint().getX();
					_tempPt.y = (int)arrow.getBeginPoint().getY();
					_tempPt2.x = (int)arrow.getEndPoint().getX();
					_tempPt2.y = (int)arrow.getEndPoint().getY();

					_imagePanel.convertImageToWindowPoint(_tempPt);
					_imagePanel.convertImageToWindowPoint(_tempPt2);

					drawLine(g, _tempPt.x, _tempPt.y, _tempPt2.x, _tempPt2.y, arrow.getLineWidth(), true, false);
				}
			break;

			case Annotation.LINE : 
				{
					Line line = (Line)_anno;
					_tempPt.x = (int)line.getBeginPoint().getX();
					_tempPt.y = (int)line.getBeginPoint().getY();
					_tempPt2.x = (int)line.getEndPoint().getX();
					_tempPt2.y = (int)line.getEndPoint().getY();

					_imagePanel.convertImageToWindowPoint(_tempPt);
					_imagePanel.convertImageToWindowPoint(_tempPt2);

					drawLine(g, _tempPt.x, _tempPt.y, _tempPt2.x, _tempPt2.y, line.getLineWidth(), false, false);
				}
			break;

			case Annotation.FREEHAND : 
				{
					Freehand freehand = (Freehand)_anno;
					// Freehand points are converted one by one into new window arrays so the
					// annotation's own points are not changed.
					AnnoPair[] points = freehand.getPoints();
					Point pt = new Point();
					int[] tempPointsX = new int[points.length];
					int[] tempPointsY = new int[points.length];
					for (int i = 0; i < points.length; i++)
					{
						pt.x = (int)points[i].getX();
						pt.y = (int)points[i].getY();
						_imagePanel.convertImageToWindowPoint(pt);
						tempPointsX[i] = pt.x;
						tempPointsY[i] = pt.y;
					}
					this.drawPolyline(g, tempPointsX, tempPointsY, points.length, freehand.getLineWidth());
				}
			break;

			case Annotation.ELLIPSE : 
				{	
					g.drawOval(r.x, r.y, r.width, r.height);	
				}
			break;

			case Annotation.HIGHLIGHT : 
				// XOR with white inverts the pixels under the rectangle, leaving the image visible
				// through the highlight; paint mode is restored right after so later drawing is
				// normal.
				g.setXORMode(Color.white); 
				g.fillRect(r.x, r.y, r.width, r.height);
				g.setPaintMode();
			break;

			case Annotation.NOTE : 
				{	
					Point topLeft = new Point((int)_pos.getX(), (int)_pos.getY());
					_imagePanel.convertImageToWindowPoint(topLeft);

					g.drawImage(getNoteImage(), topLeft.x, topLeft.y, _container);
				}
			break;

			case Annotation.RECTANGLE : 
				{
					g.drawRect(r.x, r.y, r.width, r.height); 
				}
			break;

			case Annotation.TEXT : 
				{
					Text text = (Text)_anno;
					String fontName = text.getFontName();
					text.getFontSize();
					int fontStyle = text.getFontStyle();
					// The font is derived exactly as in resizeToText, so the painted text fills
					// the measured bounds.
					int scaledSize = (int)(convertWidth(text.getFontSize())*2.5);	// 2.5 is scale factor
					if (_scaledFontSize != scaledSize || _fontStyle != fontStyle ||
						!_fontName.equals(fontName))
					{
						_font = new Font(fontName, fontStyle, scaledSize);
						_fontName = fontName;
						_scaledFontSize = scaledSize;
						_fontStyle = fontStyle;
					}
					g.setFont(_font);
					FontMetrics fm = g.getFontMetrics();
					StringTokenizer tokens = new StringTokenizer(text.getText(),"\n");
					int lineNo = 0;
					while (tokens.hasMoreTokens())
					{
						String token = (String)tokens.nextElement();
						// Each line's baseline sits one ascent below the top, and each later line
						// is one font height lower.
						g.drawString(token, r.x, r.y + fm.getAscent() + lineNo*fm.getHeight());
						lineNo++;
					}
				}
			break;

			default : 	
			break;					
		}

		// draw selection rect
		if (_selected)
			drawSelectionRect(g, r);
    }

	/** Returns a code indicating the grip hit, or -1 if not hit.
	*/
	public int hitTest(int x, int y)
	{
		Rectangle r;

		// Hidden annotations never report a hit.
		if (_visible == false)
			return -1;

		r = this.getBounds();
		if (!r.contains(x,y))
		{
			// thin lines and flat shapes count as hit within 5 pixels of the rect
			if (_anno instanceof Line && r.width < 5 || r.height < 5)
			{
				Rectangle grownRect = new Rectangle(r);
				grownRect.grow(5,5);
				if (!grownRect.contains(x,y))
				{
					return -1;
				}
			}
			else
			{
				return -1;
			}
		}
		
		// The grip columns are the left band, a centered band of grip width and the right band;
		// inside each column, specific y bands select the grip. For r=(0,0,40,40), centerX is 16,
		// so x=18, y=3 gives NORTH_GRIP; a point inside the bounds that falls in no grip zone
		// returns NO_GRIP.
		int centerX = (r.x + r.width/2 - _gripSize/2);
		int centerY = (r.y + r.height/2 - _gripSize/2);
		
		if (x < (r.x + _gripSize))
		{
			if (y < (r.y + _gripSize))
				return NW_GRIP;
			else if (y > centerY && y < (centerY+_gripSize))
				return WEST_GRIP;
			else if (y > (r.y + r.height - _gripSize))
				return SW_GRIP;
		}
		else if (x > centerX && x < (centerX + _gripSize))
		{
			if (y < (r.y + _gripSize))
				return NORTH_GRIP;
			else if (y > (r.y + r.height - _gripSize))
				return SOUTH_GRIP;
		}
		else if (x > (r.x + r.width - _gripSize))
		{
			if (y < (r.y + _gripSize))
				return NE_GRIP;
			else if (y > centerY && y < (centerY+_gripSize))
				return EAST_GRIP;
			else if (y > (r.y + r.height - _gripSize))
				return SE_GRIP;
		}

		// no grip, but the point hit the item somewhere
		return(NO_GRIP);
    }

	/** Returns the distance (sum of horizontal and vertical offsets) from a point
		to the center of this annotation's bounds.
	*/
	public int getDistanceFromCenter(int x, int y)
	{
		// The distance is a Manhattan distance, which is cheaper than a Euclidean one and enough
		// to rank nearby annotations.
		Rectangle r = this.getBounds();
		return(Math.abs(r.x + r.width/2 - x) + Math.abs(r.y + r.height/2 - y));
    }

	public void drawSelectionRect(Graphics g, Rectangle r)
	{
		int[] pointsX = new int[5];
		int[] pointsY = new int[5];

		// XOR mode means that drawing the frame a second time at the same place erases it.
		g.setXORMode(Color.white);
		g.setColor(Color.black);

		// draw outline of selection rect
		pointsX[0] = r.x;
		pointsX[1] = r.x + r.width;
		pointsX[2] = r.x + r.width;
		pointsX[3] = r.x;
		pointsX[4] = r.x;

		pointsY[0] = r.y;
		pointsY[1] = r.y;
		pointsY[2] = r.y + r.height;
		pointsY[3] = r.y + r.height;
		pointsY[4] = r.y;

		// The outline is a closed five-point polyline whose width of 3 is in image units, so its
		// thickness scales with the zoom through convertWidth.
		drawPolyline(g, pointsX, pointsY, pointsX.length, 3);

		// draw grips
		if (_resizable)
		{
			// The eight grips sit at the corners and edge midpoints, using the same center offsets
			// as hitTest.
			int centerX = (r.x + r.width/2 - _gripSize/2);
			int centerY = (r.y + r.height/2 - _gripSize/2);
			
			// top row
			pointsX[0] = r.x;
			pointsY[0] = r.y;
			g.fillRect(pointsX[0], pointsY[0], _gripSize, _gripSize);
			pointsX[0] = centerX;
			g.fillRect(pointsX[0], pointsY[0], _gripSize, _gripSize);
			pointsX[0] = r.x + r.width - _gripSize;
			g.fillRect(pointsX[0], pointsY[0], _gripSize, _gripSize);

			// middle row
			pointsX[0] = r.x;
			pointsY[0] = centerY;
			g.fillRect(pointsX[0], pointsY[0], _gripSize, _gripSize);
			pointsX[0] = r.x + r.width - _gripSize;
			g.fillRect(pointsX[0], pointsY[0], _gripSize, _gripSize);		
		
			// bottom row
			pointsX[0] = r.x;
			pointsY[0] = r.y + r.height - _gripSize;
			g.fillRect(pointsX[0], pointsY[0], _gripSize, _gripSize);
			pointsX[0] = centerX;
			g.fillRect(pointsX[0], pointsY[0], _gripSize, _gripSize);
			pointsX[0] = r.x + r.width - _gripSize;
			g.fillRect(pointsX[0], pointsY[0], _gripSize, _gripSize);
		}
		g.setPaintMode();
	}

	public void setTempSize(Rectangle r)
	{
	}

	public void drawLine(Graphics g, int x0, int y0, int x1, int y1, 
							int lineWidth, boolean withArrowHead, boolean backArrowHead)
	{
		// Widths of 2 or more device pixels are drawn as filled quadrilaterals and thinner ones
		// with drawLine. The arrow head is 4 times the width long and 8 times the width across;
		// for example, width 2 gives a length of 8 and a width of 16.
		int lineWidthDevice = convertWidth(lineWidth);
		int arrowHeadLength = lineWidthDevice*4;
		int arrowHeadWidth = lineWidthDevice*8;

		double angle = 0;
		double angle90 = 0;
		if (withArrowHead || backArrowHead || lineWidth > 1)
		{
			// A vertical line is special-cased to avoid dividing by zero. atan loses the direction
			// of travel, so the code below recovers the direction by comparing coordinates.
			angle = (x0 == x1) ? Math.PI / 2 : Math.atan( (double)(y1-y0) / (double)(x1-x0) );
			angle90 = Math.PI / 2 + angle;
		}

		if ( (double)lineWidthDevice > 1.5 )
		{
			// shorten the line so it ends under the arrow heads
			int xOffset = (int) Math.abs( Math.cos( angle ) * arrowHeadLength );
			int yOffset = (int) Math.abs( Math.sin( angle ) * arrowHeadLength );

			int newX0 = x0;
			int newY0 = y0;
			int newX1 = x1;
			int newY1 = y1;
			
			if ( backArrowHead )
			{
				if ( newX0 < newX1 )
					newX0 += xOffset;
				else
					newX0 -= xOffset;
				if ( newY0 < newY1 )
					newY0 += yOffset;
				else
					newY0 -= yOffset;	
			}
			
			if ( withArrowHead )
			{
				if ( newX1 < newX0 )
					newX1 += xOffset;
				else
					newX1 -= xOffset;
				if ( newY1 < newY0 )
					newY1 += yOffset;
				else
					newY1 -= yOffset;	
			}

			Polygon p = figureLinePolygon(newX0, newY0, newX1, newY1, lineWidthDevice, angle90, angle);
			g.fillPolygon(p);
		} else
		{
			g.drawLine(x0, y0, x1, y1);
		}

		// Heads are drawn at the original endpoints, not the shortened ones, so each tip lands
		// exactly on the line's end.
		if ( withArrowHead )
			drawArrowHead( g, x0, y0, x1, y1, angle90, angle, arrowHeadLength, arrowHeadWidth );

		if ( backArrowHead )
			drawArrowHead( g, x1, y1, x0, y0, angle90, angle, arrowHeadLength, arrowHeadWidth );
	}

	// draw arrow head on line
	public void drawArrowHead( Graphics g, int x0, int y0, int x1, int y1, double angle90, double angle,
							   int arrowHeadLength, int arrowHeadWidth)
	{
		int sx = 0;
		int sy = 0;
		int ex = 0;
		int ey = 0;

		// The angle is recomputed from this method's own endpoints, so a back head drawn with the
		// endpoints swapped points the other way.
		double midAngle = (x0 == x1) ? Math.PI / 2 : Math.atan( (double)(y1-y0) / (double)(x1-x0) );
		double midAngle90 = midAngle + Math.PI / 2;

		// The base of the triangle sits arrowHeadWidth back along the line, and its corners spread
		// arrowHeadLength to each side. For a rightward horizontal line with width 16 and length
		// 8, the second branch gives the corners (x1-16, y1+8) and (x1-16, y1-8).
		int arrowWidthX = Math.abs((int)(Math.cos( midAngle ) * arrowHeadWidth));
		int arrowWidthY = Math.abs((int)(Math.sin( midAngle ) * arrowHeadWidth));
		int arrowLengthX = Math.abs((int)(Math.cos( midAngle90 ) * arrowHeadLength));
		int arrowLengthY = Math.abs((int)(Math.sin( midAngle90 ) * arrowHeadLength));

		// Each quadrant branch picks signs so that the base is placed back toward (x0,y0), away
		// from the tip.
		if ( x1 <= x0 && y1 <= y0 )
		{
			sx = x1 + arrowWidthX + arrowLengthX;
			sy = y1 + arrowWidthY - arrowLengthY;
			ex = x1 + arrowWidthX - arrowLengthX;
			ey = y1 + arrowWidthY + arrowLengthY;
		} 
		else if ( x1 >= x0 && y1 <= y0 )
		{
			sx = x1 - arrowWidthX + arrowLengthX;
			sy = y1 + arrowWidthY + arrowLengthY;
			ex = x1 - arrowWidthX - arrowLengthX;
			ey = y1 + arrowWidthY - arrowLengthY;
		} 
		else if ( x1 >= x0 && y1 >= y0 )
		{
			sx = x1 - arrowWidthX - arrowLengthX;
			sy = y1 - arrowWidthY + arrowLengthY;
			ex = x1 - arrowWidthX + arrowLengthX;
			ey = y1 - arrowWidthY - arrowLengthY;
		} 
		else if ( x1 <= x0 && y1 >= y0 )
		{
			sx = x1 + arrowWidthX - arrowLengthX;
			sy = y1 - arrowWidthY - arrowLengthY;
			ex = x1 + arrowWidthX + arrowLengthX;
			ey = y1 - arrowWidthY + arrowLengthY;
		} 

		Polygon p = new Polygon();
		p.addPoint(x1,y1);
		p.addPoint(sx,sy);
		p.addPoint(ex,ey);

		g.fillPolygon(p);
	}

	private Polygon figureLinePolygon(int x0, int y0, int x1, int y1, int lineWidth, double angle90, double angle)
	{
		int pt0x = 0;
		int pt0y = 0;
		int pt1x = 0;
		int pt1y = 0;
		int pt2x = 0;
		int pt2y = 0;
		int pt3x = 0;
		int pt3y = 0;

		// half-width offsets perpendicular to the line, at least one pixel
		int dx = (int)(Math.abs( Math.cos( angle90 ) * (lineWidth / 2) )+0.5);
		int dy = (int)(Math.abs( Math.sin( angle90 ) * (lineWidth / 2) )+0.5);
		dx = (int) ((dx < 1 ? 1 : dx) );
		dy = (int) ((dy < 1 ? 1 : dy) );

		// Vertices are ordered with pt0 and pt1 on one side and pt2 and pt3 on the other, so pt3
		// to pt0 is the start edge and pt1 to pt2 is the end edge; drawPolyline relies on this
		// order for its joints.
		if ( x0 == x1 )
		{
			pt0x = x0 + dx;
			pt0y = y0;
			pt1x = x1 + dx;
			pt1y = y1;

			pt2x = x1 - dx;
			pt2y = y1;
			pt3x = x0 - dx;
			pt3y = y0;
		}
		else if ( y0 == y1 )
		{
			pt0x = x0;
			pt0y = y0 + dy;
			pt1x = x1;
			pt1y = y1 + dy;

			pt2x = x1;
			pt2y = y1 - dy;
			pt3x = x0;
			pt3y = y0 - dy;
		}
		else if ( x0 < x1 && y0 > y1 || 
				  x0 > x1 && y0 < y1 )
		{
			pt0x = x0 - dx;
			pt0y = y0 - dy;
			pt1x = x1 - dx;
			pt1y = y1 - dy;

			pt2x = x1 + dx;
			pt2y = y1 + dy;
			pt3x = x0 + dx;
			pt3y = y0 + dy;
		}
		else if ( x0 < x1 && y0 < y1 || 
				  x0 > x1 && y0 > y1)
		{
			pt0x = x0 + dx;
			pt0y = y0 - dy;
			pt1x = x1 + dx;
			pt1y = y1 - dy;

			pt2x = x1 - dx;
			pt2y = y1 + dy;
			pt3x = x0 - dx;
			pt3y = y0 + dy;
		}

		Polygon p = new Polygon();
		p.addPoint(pt0x,pt0y);
		p.addPoint(pt1x,pt1y);
		p.addPoint(pt2x,pt2y);
		p.addPoint(pt3x,pt3y);

		return( p );
	}

	// converts an image-space length to window pixels; positive lengths yield at least 1
	public int convertWidth(int w)
	{
		int dev;
		// The device length is the x distance between the converted (0,0) and (w,w), and any
		// positive length gives at least 1. The method overwrites both scratch points.
		_tempPt.x = 0;
		_tempPt.y = 0;
		_tempPt2.x = w;
		_tempPt2.y = w;

		_imagePanel.convertImageToWindowPoint(_tempPt);
		_imagePanel.convertImageToWindowPoint(_tempPt2);

		dev = Math.abs(_tempPt2.x - _tempPt.x);
		if (w > 0 && dev == 0)
			dev = 1;

		return(dev);
	}

	public int convertHeight(int h)
	{
		int dev;
		// The same measurement is taken along the y axis, which matters when the panel scales the
		// two axes differently.
		_tempPt.x = 0;
		_tempPt.y = 0;
		_tempPt2.x = h;
		_tempPt2.y = h;

		_imagePanel.convertImageToWindowPoint(_tempPt);
		_imagePanel.convertImageToWindowPoint(_tempPt2);

		dev = Math.abs(_tempPt2.y - _tempPt.y);
		if (h > 0 && dev == 0)
			dev = 1;

		return(dev);
	}

	public void drawPolyline(Graphics g, int[] pointsX, int[] pointsY, int npoints, int lineWidth)
	{
		// One width conversion serves every segment, and a point count below 2 draws nothing.
		int lineWidthDevice = convertWidth(lineWidth);

		int x0,y0,x1,y1;
		double angle,angle90;

		int[] capPointsX = new int[4];
		int[] capPointsY = new int[4];

		for (int i=0; i<npoints-1; i++)
		{
			x0 = pointsX[i];
			y0 = pointsY[i];
			x1 = pointsX[i+1];
			y1 = pointsY[i+1];
			angle = (x0 == x1) ? Math.PI / 2 : Math.atan( (double)(y1-y0) / (double)(x1-x0) );
			angle90 = Math.PI / 2 + angle;

			if ((double)lineWidthDevice > 1.5)
			{
				Polygon p = figureLinePolygon(x0, y0, x1, y1, lineWidthDevice, angle90, angle);
				g.fillPolygon(p);

				// fill the joint between this segment and the previous one
				if (i > 0)
				{
					// capPoints 0 and 1 hold the end edge of the previous segment, so the
					// quadrilaterals built from it and this segment's start edge fill the wedge at
					// the bend. The two fills use opposite vertex orders, so whichever ordering
					// self-intersects, one of them still covers the gap.
					capPointsX[2] = p.xpoints[3];
					capPointsY[2] = p.ypoints[3];
					capPointsX[3] = p.xpoints[0];
					capPointsY[3] = p.ypoints[0];
					g.fillPolygon(capPointsX, capPointsY, 4);
					capPointsX[2] = p.xpoints[0];
					capPointsY[2] = p.ypoints[0];
					capPointsX[3] = p.xpoints[3];
					capPointsY[3] = p.ypoints[3];
					g.fillPolygon(capPointsX, capPointsY, 4);

					capPointsX[0] = p.xpoints[1];
					capPointsY[0] = p.ypoints[1];
					capPointsX[1] = p.xpoints[2];
					capPointsY[1] = p.ypoints[2];
				} else
				{
					capPointsX[0] = p.xpoints[1];
					capPointsY[0] = p.ypoints[1];
					capPointsX[1] = p.xpoints[2];
					capPointsY[1] = p.ypoints[2];
				}
			} else
			{
				// Thin segments are drawn with drawLine and leave the saved cap edge unchanged.
				g.drawLine(x0, y0, x1, y1);
			}
		}
	}

	Image getNoteImage()
	{
		// The image is loaded lazily from a resource next to Utilities. Any exception is swallowed
		// and leaves the field null, so a later call tries to load it again.
		if (_noteImage != null)
			return(_noteImage);

		try
		{
			InputStream str;
			str = Utilities.class.getResourceAsStream("images/noteAnno16.gif");
			_noteImage = Utilities.getImage(str);
			str.close();
		} catch(Exception e) {}

		return(_noteImage);
	}
}
