// Stand-in for the imaging SDK's RecordReader (Snow package): reads the bytes of a decoded document.
package Snow;

public class RecordReader
{
    public int dataLength;
    public int readStatus;
    private final byte[] data;
    private int pos;

    public RecordReader(byte[] data)
    {
        this.data = data;
        this.dataLength = data.length;
    }

    public int size()
    {
        return data.length;
    }

    /** Moves to offset (from the start when whence is 0, else from the current position); a
     *  page selector (high bit set) goes to the start of the data. */
    public void seek(int offset, int whence)
    {
        if (offset < 0)
            pos = 0;
        else
            pos = whence == 0 ? offset : pos + offset;
        readStatus = pos > data.length ? -1 : 0;
    }

    public int read(byte[] buf, int off, int len)
    {
        if (pos > data.length || len < 0) {
            readStatus = -1;
            return -1;
        }
        int n = Math.min(len, Math.min(data.length - pos, buf.length - off));
        System.arraycopy(data, pos, buf, off, n);
        pos += n;
        readStatus = n;
        return n;
    }
}
