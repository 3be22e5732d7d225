// Stand-in for the imaging SDK's Dib (Snow package): a device independent bitmap's header and palette.
package Snow;

public class Dib
{
    public Dib_Head header;
    public Rgbquad[] pRgb;
}
