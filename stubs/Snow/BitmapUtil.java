// Stand-in for the imaging SDK's BitmapUtil (Snow package): bitmap row arithmetic.
package Snow;

public class BitmapUtil
{
    /** Bytes in one bitmap row of the given width and bit depth, padded to 4 bytes. */
    public static int alignedStride(int width, int bitsPerPixel)
    {
        return ((width * bitsPerPixel + 31) / 32) * 4;
    }
}
