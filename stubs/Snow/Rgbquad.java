// Stand-in for the imaging SDK's Rgbquad (Snow package): one palette entry.
package Snow;

public class Rgbquad
{
    public byte rgbBlue;
    public byte rgbGreen;
    public byte rgbRed;
    public byte rgbReserved;
}
