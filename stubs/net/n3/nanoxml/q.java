// Stand-in for NanoXML's parser factory (net.n3.nanoxml, under the short names the licence parser
// calls).
package net.n3.nanoxml;

public class q
{
    /** A new parser. */
    public static g a()
    {
        return new g();
    }
}
