// Stand-in for NanoXML's XML reader (net.n3.nanoxml, under the short names the licence parser
// calls): the document to parse, with its system id.
package net.n3.nanoxml;

import java.io.InputStream;

public class m
{
    final String systemId;
    final InputStream stream;

    private m(String systemId, InputStream stream)
    {
        this.systemId = systemId;
        this.stream = stream;
    }

    /** A reader of stream, whose system id is systemId. */
    public static m a(String systemId, InputStream stream)
    {
        return new m(systemId, stream);
    }
}
