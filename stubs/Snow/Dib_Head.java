// Stand-in for the imaging SDK's Dib_Head (Snow package): a BITMAPINFOHEADER as plain fields.
package Snow;

public class Dib_Head
{
    public int biSize;
    public int biWidth;
    public int biHeight;
    public int biPlanes;
    public int biBitCount;
    public int biCompression;
    public int biSizeImage;
    public int biXPelsPerMeter;
    public int biYPelsPerMeter;
    public int biClrUsed;
    public int biClrImportant;
}
