// Stand-in for the imaging SDK's RectNode (Snow package): one box in a linked chain of text boxes.
package Snow;

public class RectNode
{
    public int x;
    public int y;
    public int width;
    public int height;
    public RectNode next;
}
