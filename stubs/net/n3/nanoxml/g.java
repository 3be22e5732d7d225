// Stand-in for NanoXML's parser (net.n3.nanoxml, under the short names the licence parser calls):
// hands the document to the JDK's XML parser and gives its root element.
package net.n3.nanoxml;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class g
{
    private m reader;

    /** Sets the reader to parse from. */
    public void a(m reader)
    {
        this.reader = reader;
    }

    /** Parses the document and returns its root element. */
    public Object e() throws Exception
    {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setExpandEntityReferences(false);
        // A DOCTYPE makes this stub throw; NanoXML itself reads document type declarations.
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document doc = f.newDocumentBuilder().parse(reader.stream, reader.systemId);
        return new e(doc.getDocumentElement());
    }
}
