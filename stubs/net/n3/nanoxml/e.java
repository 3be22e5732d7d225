// Stand-in for NanoXML's XML element (net.n3.nanoxml, under the short names the licence parser
// calls), over a DOM element of the JDK's parser.
package net.n3.nanoxml;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class e
{
    private final Element element;

    e(Element element)
    {
        this.element = element;
    }

    /** The child elements, in document order. */
    public Enumeration e()
    {
        Vector children = new Vector();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
                children.addElement(new e((Element) nodes.item(i)));
        return children.elements();
    }

    /** The element's name. */
    public String c()
    {
        return element.getTagName();
    }

    /** The text content of the element, or null when it has none. */
    public String o()
    {
        String text = element.getTextContent();
        return text == null || text.length() == 0 ? null : text;
    }

    /** The value of attribute name, or defaultValue when the element has none. */
    public String e(String name, String defaultValue)
    {
        return element.hasAttribute(name) ? element.getAttribute(name) : defaultValue;
    }
}
