// Stand-in for the imaging SDK's Snowbnd (Snow package): one decoded page bitmap with the load,
// page count, scale, rotate, crop, brightness, merge, raster, display, print and save calls the
// viewer, the view service and Snow.TextLayout make. Pixel work is done by javax.imageio and java.awt;
// plain text documents are laid out into pages by Snow.TextLayout.
package Snow;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Scrollbar;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

public class Snowbnd
{
    /** File type codes as returned by IMGLOW_get_filetype and taken by IMG_save_bitmap. */
    public static final int JPEG = 13;
    public static final int ASCII = 37;
    public static final int PNG = 43;
    public static final int TIFF = 2;
    public static final int GIF = 6;
    public static final int BMP = 0;

    /** Error codes (negative, as the callers expect). */
    public static final int FORMAT_NOT_FOUND = -2;
    public static final int PAGE_NOT_FOUND = -3;
    public static final int READ_ERROR = -4;
    public static final int WRITE_ERROR = -5;
    public static final int NO_BITMAP = -6;
    public static final int BAD_PARAMETER = -7;

    // display state, read by the viewer
    public int dis_rotate;
    public int dis_width;
    public int dis_height;
    public int dis_crop_xs;
    public int dis_crop_ys;
    public int dis_crop_xe;
    public int dis_crop_ye;
    /** where the page starts in the display area: the blank space left of and above a fitted page */
    public int dis_xs;
    public int dis_ys;
    /** anti-alias level: 0 off, higher smoother */
    public int alias;

    private BufferedImage bitmap;
    private int bitsPerPixel;
    private int xdpi;
    private int ydpi;
    private int brightness;
    private boolean fitWidth;
    private boolean fitHeight;
    private String overlayPath;
    /** Pages collected by IMG_print_applet_pages for the next print job. */
    private static final java.util.Vector pendingPages = new java.util.Vector();
    private Frame frame;
    private int[] asciiAttributes;
    private String asciiFontName;

    // last display mapping, used by map_wnd_to_image
    private double lastScale = 1.0;
    private int lastX;
    private int lastY;
    private int scrollX;
    private int scrollY;

    // ---------------------------------------------------------------- loading

    public int IMGLOW_get_pages(String path)
    {
        try {
            return getPages(readAll(new FileInputStream(path)));
        } catch (IOException e) {
            return READ_ERROR;
        }
    }

    public int IMGLOW_get_pages(DataInputStream in)
    {
        try {
            return getPages(readAll(in));
        } catch (IOException e) {
            return READ_ERROR;
        }
    }

    public int IMG_decompress_bitmap(String path, int page)
    {
        try {
            return decompress(readAll(new FileInputStream(path)), page);
        } catch (IOException e) {
            return READ_ERROR;
        }
    }

    /** Decodes one page of the stream; the stream is kept (marked) so that the caller may ask its
     *  file type afterwards. */
    public int IMG_decompress_bitmap(DataInputStream in, int page)
    {
        try {
            return decompress(readAll(in), page);
        } catch (IOException e) {
            return READ_ERROR;
        }
    }

    /** The type of the document in the stream, read from its start. */
    public int IMGLOW_get_filetype(DataInputStream in)
    {
        try {
            if (in.markSupported())
                in.reset();
            byte[] data = readAll(in);
            String format = formatOf(data);
            if (format == null)
                return data.length > 0 ? ASCII : FORMAT_NOT_FOUND;
            format = format.toLowerCase();
            if (format.startsWith("jp"))
                return JPEG;
            if (format.equals("png"))
                return PNG;
            if (format.startsWith("tif"))
                return TIFF;
            if (format.equals("gif"))
                return GIF;
            return BMP;
        } catch (IOException e) {
            return READ_ERROR;
        }
    }

    public void IMGLOW_set_overlay_path(String path)
    {
        overlayPath = path;
    }

    /** Layout for plain text documents: resolution, margins (thousandths of an inch), characters
     *  per inch, page size, point size, line and character limits (-1: default), font. */
    public void IMGLOW_set_ascii_attributes(int xdpi, int ydpi, int marginTop, int marginLeft,
        int marginRight, int marginBottom, int cpi, int pageWidth, int pageHeight, int pointSize,
        int maxLines, int maxChars, boolean suppressCr, boolean vmCr, String fontName, int lang,
        double dpi)
    {
        asciiAttributes = new int[] { xdpi, ydpi, marginTop, marginLeft, marginRight, marginBottom,
            cpi, pageWidth, pageHeight, pointSize, maxLines < 0 ? 60 : maxLines, maxChars < 0 ? 80 : maxChars };
        asciiFontName = fontName;
    }

    public void setFrame(Frame frame)
    {
        this.frame = frame;
    }

    // ---------------------------------------------------------------- attributes

    public int getWidth()
    {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight()
    {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public int getBitsPerPixel()
    {
        return bitsPerPixel;
    }

    public int getXdpi()
    {
        return xdpi;
    }

    public int getYdpi()
    {
        return ydpi;
    }

    public void setXdpi(int xdpi)
    {
        this.xdpi = xdpi;
    }

    public void setYdpi(int ydpi)
    {
        this.ydpi = ydpi;
    }

    // ---------------------------------------------------------------- pixel operations

    public int IMG_resize_bitmap(int width, int height)
    {
        if (bitmap == null)
            return NO_BITMAP;
        if (width <= 0 || height <= 0)
            return BAD_PARAMETER;
        BufferedImage out = new BufferedImage(width, height, bitmap.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_RGB : bitmap.getType());
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(bitmap, 0, 0, width, height, null);
        g.dispose();
        setBitmap(out, bitsPerPixel);
        return 0;
    }

    /** Scales a 1-bit page to 8-bit gray, averaging the pixels each output pixel covers. */
    public int IMG_resize_to_gray(int width, int height)
    {
        if (bitmap == null)
            return NO_BITMAP;
        if (width <= 0 || height <= 0)
            return BAD_PARAMETER;
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = out.createGraphics();
        g.drawImage(bitmap.getScaledInstance(width, height, java.awt.Image.SCALE_AREA_AVERAGING), 0, 0, null);
        g.dispose();
        setBitmap(out, 8);
        return 0;
    }

    /** Rotates the page clockwise by angle hundredths of a degree. */
    public int IMG_rotate_bitmap(int angle)
    {
        if (bitmap == null)
            return NO_BITMAP;
        double radians = Math.toRadians(angle / 100.0);
        double sin = Math.abs(Math.sin(radians)), cos = Math.abs(Math.cos(radians));
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int nw = (int) Math.round(w * cos + h * sin), nh = (int) Math.round(w * sin + h * cos);
        AffineTransform at = new AffineTransform();
        at.translate(nw / 2.0, nh / 2.0);
        at.rotate(radians);
        at.translate(-w / 2.0, -h / 2.0);
        BufferedImage out = new BufferedImage(nw, nh, bitsPerPixel == 1 ? BufferedImage.TYPE_BYTE_BINARY
            : bitsPerPixel == 8 ? BufferedImage.TYPE_BYTE_GRAY : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setColor(java.awt.Color.white);
        g.fillRect(0, 0, nw, nh);
        g.drawImage(bitmap, new AffineTransformOp(at, AffineTransformOp.TYPE_NEAREST_NEIGHBOR), 0, 0);
        g.dispose();
        int dx = xdpi;
        if (angle % 18000 != 0) {
            xdpi = ydpi;
            ydpi = dx;
        }
        setBitmap(out, bitsPerPixel);
        return 0;
    }

    /** Sets the brightness (-255 darkest .. 255 brightest, 0 unchanged) applied on display and save. */
    public int IMGLOW_set_brightness(int brightness)
    {
        if (brightness < -255 || brightness > 255)
            return BAD_PARAMETER;
        this.brightness = brightness;
        return 0;
    }

    public int IMG_invert_bitmap()
    {
        if (bitmap == null)
            return NO_BITMAP;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                bitmap.setRGB(x, y, bitmap.getRGB(x, y) ^ 0x00FFFFFF);
        return 0;
    }

    /** Converts the page to 24 bits per pixel. */
    public int IMG_promote_24()
    {
        if (bitmap == null)
            return NO_BITMAP;
        BufferedImage out = new BufferedImage(bitmap.getWidth(), bitmap.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D g = out.createGraphics();
        g.drawImage(bitmap, 0, 0, null);
        g.dispose();
        setBitmap(out, 24);
        return 0;
    }

    /** Draws src onto this page at (x, y): mode 0 copies the whole block, otherwise only the
     *  non-white pixels of src are laid on. */
    public int IMG_merge_block(Snowbnd src, int x, int y, int mode)
    {
        if (bitmap == null || src == null || src.bitmap == null)
            return NO_BITMAP;
        BufferedImage b = src.bitmap;
        for (int j = 0; j < b.getHeight() && y + j < bitmap.getHeight(); j++)
            for (int i = 0; i < b.getWidth() && x + i < bitmap.getWidth(); i++) {
                if (x + i < 0 || y + j < 0)
                    continue;
                int rgb = b.getRGB(i, j);
                if (mode == 0 || (rgb & 0x00FFFFFF) != 0x00FFFFFF)
                    bitmap.setRGB(x + i, y + j, rgb);
            }
        return 0;
    }

    /** Copies row y into buf: packed bits for 1-bit pages (1 = white), gray bytes for 8-bit, blue,
     *  green, red bytes otherwise. Returns the row length in bytes. */
    public int IMGLOW_get_raster(int y, byte[] buf)
    {
        if (bitmap == null)
            return NO_BITMAP;
        if (y < 0 || y >= bitmap.getHeight())
            return BAD_PARAMETER;
        int w = bitmap.getWidth();
        int len = rowLength();
        if (buf.length < len)
            return BAD_PARAMETER;
        for (int x = 0; x < w; x++) {
            int rgb = bitmap.getRGB(x, y);
            if (bitsPerPixel == 1) {
                if ((rgb & 0xFF) >= 128)
                    buf[x >> 3] |= (byte) (0x80 >> (x & 7));
                else
                    buf[x >> 3] &= (byte) ~(0x80 >> (x & 7));
            } else if (bitsPerPixel == 8) {
                buf[x] = (byte) rgb;
            } else {
                buf[x * 3] = (byte) rgb;
                buf[x * 3 + 1] = (byte) (rgb >> 8);
                buf[x * 3 + 2] = (byte) (rgb >> 16);
            }
        }
        return len;
    }

    /** Writes row y back from buf, in the layout IMGLOW_get_raster gives. */
    public int IMGLOW_put_raster(int y, byte[] buf)
    {
        if (bitmap == null)
            return NO_BITMAP;
        if (y < 0 || y >= bitmap.getHeight() || buf.length < rowLength())
            return BAD_PARAMETER;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            int rgb;
            if (bitsPerPixel == 1)
                rgb = (buf[x >> 3] & (0x80 >> (x & 7))) != 0 ? 0xFFFFFF : 0;
            else if (bitsPerPixel == 8)
                rgb = (buf[x] & 0xFF) * 0x010101;
            else
                rgb = (buf[x * 3] & 0xFF) | (buf[x * 3 + 1] & 0xFF) << 8 | (buf[x * 3 + 2] & 0xFF) << 16;
            bitmap.setRGB(x, y, rgb);
        }
        return rowLength();
    }

    public int IMG_save_bitmap(String path, int fileType)
    {
        if (bitmap == null)
            return NO_BITMAP;
        String format = fileType == JPEG ? "jpeg" : fileType == PNG ? "png" : fileType == BMP ? "bmp"
            : fileType == GIF ? "gif" : fileType == TIFF ? "tiff" : null;
        if (format == null)
            return FORMAT_NOT_FOUND;
        BufferedImage out = adjusted();
        if (fileType == JPEG && out.getType() == BufferedImage.TYPE_BYTE_BINARY)
            out = copy(out, BufferedImage.TYPE_BYTE_GRAY);
        try {
            return ImageIO.write(out, format, new File(path)) ? 0 : FORMAT_NOT_FOUND;
        } catch (IOException e) {
            return WRITE_ERROR;
        }
    }

    // ---------------------------------------------------------------- display

    public void display_angle(int angle)
    {
        dis_rotate = ((angle % 360) + 360) % 360;
    }

    public void fit_to_width(int on)
    {
        fitWidth = on != 0;
        if (fitWidth)
            fitHeight = false;
    }

    public void fit_to_height(int on)
    {
        fitHeight = on != 0;
        if (fitHeight)
            fitWidth = false;
    }

    public void set_croprect(int x, int y, int width, int height)
    {
        dis_crop_xs = x;
        dis_crop_ys = y;
        dis_crop_xe = width;
        dis_crop_ye = height;
    }

    /** Crops the display to the given image rectangle and returns the zoom (percent) at which it
     *  fills the component. */
    public int set_croprect_scroll(Component c, int x, int y, int width, int height, int flag)
    {
        if (bitmap == null || width <= 0 || height <= 0)
            return -1;
        set_croprect(x, y, width, height);
        Dimension d = c.getSize();
        return zoomToFit(d.width, d.height, width, height);
    }

    /** Zoom (percent) at which the whole page fits in width x height. */
    public int getInitialZoom(int width, int height)
    {
        return zoomToFit(width, height, dis_crop_xe, dis_crop_ye);
    }

    public void IMG_display_bitmap(Graphics g, int x, int y, int width, int height)
    {
        draw(g, x, y, width, height, 0);
    }

    /** Draws the cropped, rotated page into the rectangle keeping its aspect; zoom 0 fits it (or its
     *  width or height when asked), otherwise zoom is a percentage. */
    public void IMG_display_bitmap_aspect(Graphics g, Component c, int x, int y, int width, int height, int zoom)
    {
        draw(g, x, y, width, height, zoom <= 0 ? -1 : zoom);
        dis_xs = lastX - x;
        dis_ys = lastY - y;
    }

    /** Moves the visible part of the page to the value of the scrollbar that sent e. */
    public void IMG_scroll_bitmap(Component c, Event e)
    {
        if (!(e.target instanceof Scrollbar))
            return;
        Scrollbar s = (Scrollbar) e.target;
        if (s.getOrientation() == Scrollbar.HORIZONTAL)
            scrollX = s.getValue();
        else
            scrollY = s.getValue();
    }

    /** Converts a point of the component to page coordinates, in place. */
    public void map_wnd_to_image(Component c, Point p)
    {
        p.x = (int) ((p.x - lastX) / lastScale) + dis_crop_xs;
        p.y = (int) ((p.y - lastY) / lastScale) + dis_crop_ys;
    }

    public void IMG_print_bitmap(Graphics g, int x, int y, int width, int height, int resolution)
    {
        g.drawImage(adjusted(), x, y, width, height, null);
    }

    /** Prints the page at once (after the print dialog). */
    public int IMG_print_applet(Component c, int resolution)
    {
        if (bitmap == null)
            return NO_BITMAP;
        java.util.Vector one = new java.util.Vector();
        one.addElement(this);
        return print(one);
    }

    /** Collects the page for a print job; called with no component, prints the pages collected
     *  so far as one job (after the print dialog) and starts a new collection. */
    public int IMG_print_applet_pages(Component c, int resolution)
    {
        synchronized (pendingPages) {
            if (c != null) {
                if (bitmap == null)
                    return NO_BITMAP;
                Snowbnd page = new Snowbnd();
                page.setBitmap(adjusted(), bitsPerPixel);
                page.dis_rotate = dis_rotate;
                pendingPages.addElement(page);
                return 0;
            }
            java.util.Vector pages = (java.util.Vector) pendingPages.clone();
            pendingPages.removeAllElements();
            return pages.isEmpty() ? 0 : print(pages);
        }
    }

    /** Drops the page bitmap. */
    public void finalize()
    {
        bitmap = null;
    }

    // ---------------------------------------------------------------- used by Snow.TextLayout

    BufferedImage getBitmap()
    {
        return bitmap;
    }

    void setBitmap(BufferedImage image, int bits)
    {
        bitmap = image;
        bitsPerPixel = bits;
        dis_width = image.getWidth();
        dis_height = image.getHeight();
        dis_xs = dis_ys = scrollX = scrollY = 0;
        set_croprect(0, 0, dis_width, dis_height);
    }

    /** Takes over the header of a page TextLayout laid out. */
    public void release(Dib dib)
    {
        if (dib.header != null) {
            xdpi = dib.header.biXPelsPerMeter;
            ydpi = dib.header.biYPelsPerMeter;
            bitsPerPixel = dib.header.biBitCount;
        }
    }

    // ---------------------------------------------------------------- helpers

    private int rowLength()
    {
        int w = bitmap.getWidth();
        return bitsPerPixel == 1 ? (w + 7) / 8 : bitsPerPixel == 8 ? w : w * 3;
    }

    private int getPages(byte[] data) throws IOException
    {
        ImageReader reader = readerFor(data);
        if (reader == null)
            return data.length == 0 ? FORMAT_NOT_FOUND : TextLayout.countLines(new RecordReader(data), textPage()) + 1;
        try {
            return reader.getNumImages(true);
        } finally {
            reader.dispose();
        }
    }

    private int decompress(byte[] data, int page) throws IOException
    {
        ImageReader reader = readerFor(data);
        if (reader == null) {
            if (data.length == 0)
                return FORMAT_NOT_FOUND;
            setTextAttributes();
            return TextLayout.readPage(0x80000000 | (page & 0xFFFF), this, new RecordReader(data));
        }
        try {
            if (page < 0 || page >= reader.getNumImages(true))
                return PAGE_NOT_FOUND;
            BufferedImage image = reader.read(page);
            int bits = image.getColorModel().getPixelSize();
            if (bits > 1 && bits <= 8 && image.getType() != BufferedImage.TYPE_BYTE_GRAY)
                image = copy(image, BufferedImage.TYPE_INT_RGB);
            else if (bits > 8 && image.getType() != BufferedImage.TYPE_INT_RGB)
                image = copy(image, BufferedImage.TYPE_INT_RGB);
            setBitmap(image, bits == 1 ? 1 : image.getType() == BufferedImage.TYPE_BYTE_GRAY ? 8 : 24);
            readDpi(reader.getImageMetadata(page));
            return 0;
        } finally {
            reader.dispose();
        }
    }

    private Snowbnd textPage()
    {
        setTextAttributes();
        return this;
    }

    private void setTextAttributes()
    {
        TextLayout.resetDefaults();
        if (asciiAttributes == null)
            return;
        int[] a = asciiAttributes;
        TextLayout.setParams(a[0], a[1], a[3], a[4], a[2], a[5], a[6], a[7], a[8], a[9], a[11], a[10],
            false, false, asciiFontName, 0, 0.0);
    }

    private void readDpi(IIOMetadata meta)
    {
        xdpi = ydpi = 0;
        if (meta == null || !meta.isStandardMetadataFormatSupported())
            return;
        IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree("javax_imageio_1.0");
        xdpi = dpiOf(root, "HorizontalPixelSize");
        ydpi = dpiOf(root, "VerticalPixelSize");
    }

    private static int dpiOf(IIOMetadataNode root, String name)
    {
        org.w3c.dom.NodeList l = root.getElementsByTagName(name);
        if (l.getLength() == 0)
            return 0;
        try {
            float mmPerPixel = Float.parseFloat(((IIOMetadataNode) l.item(0)).getAttribute("value"));
            return mmPerPixel > 0 ? Math.round(25.4f / mmPerPixel) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static ImageReader readerFor(byte[] data) throws IOException
    {
        ImageInputStream iis = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
        Iterator it = ImageIO.getImageReaders(iis);
        if (!it.hasNext())
            return null;
        ImageReader reader = (ImageReader) it.next();
        reader.setInput(iis);
        return reader;
    }

    private static String formatOf(byte[] data) throws IOException
    {
        ImageReader reader = readerFor(data);
        if (reader == null)
            return null;
        try {
            return reader.getFormatName();
        } finally {
            reader.dispose();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        if (in.markSupported())
            in.mark(Integer.MAX_VALUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        if (in.markSupported())
            in.reset();
        else
            in.close();
        return out.toByteArray();
    }

    private static BufferedImage copy(BufferedImage image, int type)
    {
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), type);
        Graphics2D g = out.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return out;
    }

    /** The page with the brightness applied. */
    private BufferedImage adjusted()
    {
        if (brightness == 0 || bitsPerPixel == 1)
            return bitmap;
        BufferedImage rgb = copy(bitmap, bitsPerPixel == 8 ? BufferedImage.TYPE_BYTE_GRAY : BufferedImage.TYPE_INT_RGB);
        return new RescaleOp(1.0f, brightness, null).filter(rgb, null);
    }

    private static int zoomToFit(int width, int height, int imageWidth, int imageHeight)
    {
        if (imageWidth <= 0 || imageHeight <= 0)
            return 0;
        return Math.max(1, Math.min(width * 100 / imageWidth, height * 100 / imageHeight));
    }

    private void draw(Graphics g, int x, int y, int width, int height, int zoom)
    {
        if (bitmap == null || dis_crop_xe <= 0 || dis_crop_ye <= 0)
            return;
        boolean turned = dis_rotate == 90 || dis_rotate == 270;
        int cw = turned ? dis_crop_ye : dis_crop_xe, ch = turned ? dis_crop_xe : dis_crop_ye;
        double scale;
        if (zoom > 0)
            scale = zoom / 100.0;
        else if (fitWidth)
            scale = (double) width / cw;
        else if (fitHeight)
            scale = (double) height / ch;
        else
            scale = Math.min((double) width / cw, (double) height / ch);
        lastScale = scale;
        // a page smaller than the area is centred in it
        lastX = x + Math.max(0, (width - (int) (cw * scale)) / 2) - (int) (scrollX * scale);
        lastY = y + Math.max(0, (height - (int) (ch * scale)) / 2) - (int) (scrollY * scale);
        Graphics2D g2 = (Graphics2D) g.create(x, y, width, height);
        if (alias > 0)
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g2.translate(lastX - x, lastY - y);
        g2.scale(scale, scale);
        g2.translate(cw / 2.0, ch / 2.0);
        g2.rotate(Math.toRadians(dis_rotate));
        g2.translate(-dis_crop_xe / 2.0, -dis_crop_ye / 2.0);
        g2.setComposite(AlphaComposite.SrcOver);
        BufferedImage img = adjusted();
        g2.drawImage(img, 0, 0, dis_crop_xe, dis_crop_ye, dis_crop_xs, dis_crop_ys,
            dis_crop_xs + dis_crop_xe, dis_crop_ys + dis_crop_ye, null);
        g2.dispose();
    }

    private static int print(final java.util.Vector pages)
    {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(new Printable() {
            public int print(Graphics g, PageFormat pf, int index)
            {
                if (index >= pages.size())
                    return NO_SUCH_PAGE;
                ((Snowbnd) pages.elementAt(index)).draw(g, (int) pf.getImageableX(), (int) pf.getImageableY(),
                    (int) pf.getImageableWidth(), (int) pf.getImageableHeight(), -1);
                return PAGE_EXISTS;
            }
        });
        try {
            if (!job.printDialog())
                return 0;
            job.print();
            return 0;
        } catch (PrinterException e) {
            return WRITE_ERROR;
        }
    }
}
