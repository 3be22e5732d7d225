// Stand-in for the imaging SDK's BitmapGraphics (Snow package): gives a Graphics drawing into a
// Snowbnd's page bitmap.
package Snow;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class BitmapGraphics
{
    private Graphics graphics;

    /** Makes a new 1-bit page of width x height in rd (a scratch page when rd is null) and
     *  returns a Graphics on it. */
    public Graphics create(Snowbnd rd, int width, int height)
    {
        BufferedImage page = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY);
        if (rd != null)
            rd.setBitmap(page, 1);
        graphics = page.createGraphics();
        return graphics;
    }

    /** Ends the drawing on rd's page. */
    public void release(Snowbnd rd)
    {
        if (graphics != null)
            graphics.dispose();
        graphics = null;
    }
}
