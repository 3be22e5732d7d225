/*
 * Builds an XML document in memory and writes it to a stream. createDocument must be called first;
 * the create methods make nodes owned by _doc, appendXMLChild links them, addAttribute sets
 * attributes on elements, and output serializes the tree. Every other method reads _doc, so
 * without createDocument they fail or report a null document. getXMLDocumentElement returns the
 * document node, the parent for the single top element. _writerName holds the factory class name,
 * used only to enrich error messages.
 */
package com.tallalin.vbr.client.jaxp.dom;

import com.tallalin.vbr.client.XMLOutputException;
import com.tallalin.vbr.ejb.spi.IXMLWriter;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p>Implementation of the <code>IXMLWriter</code> interface that uses JAXP DOM to generate XML. </p>
 */
public class JAXPDOMXMLWriter implements IXMLWriter
{
	/** The JAXP <code>DocumentBuilderFactory</code> system property */
	private static final String JAXP_PARSER_PROPERTY = "javax.xml.parsers.DocumentBuilderFactory";
	
	/** The Xerces DOM JAXP DOM implementation */
	private static final String XERCES_DOM = "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl";
	
	/**
	 * Character encoding the transformer uses for the bytes output writes.
	 */
	private static final String ENCODING = "UTF-8";

	/** The XML document */
	private Document _doc = null;
	
	/** Store this for exception purposes */
	private String _writerName;

	/**
	 * Constructs a <code>JAXPDOMXMLWriter</code>
	 */
	public JAXPDOMXMLWriter()
	{
	}
	
	/**
	 * @see IXMLWriter#createDocument
	 */
	public void createDocument() throws XMLOutputException
	{
		// check to see if the system property is set, if not, set it to Xerces DOM
		_writerName = System.getProperty(JAXP_PARSER_PROPERTY);
		// When the property is already set, _writerName keeps the configured class; otherwise
		// Xerces is set JVM-wide and recorded.
		if (_writerName == null || _writerName.trim().equals(""))
		{
			System.getProperties().put(JAXP_PARSER_PROPERTY, XERCES_DOM);
			_writerName = XERCES_DOM;
		}

		try
		{
			// newInstance reads the property just settled above, so this order matters.
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// A new empty document replaces any earlier one; under DOM, nodes made for the old
			// document cannot be appended into this one.
			_doc = builder.newDocument();
		}
		catch (Exception e)
		{
			throw new XMLOutputException("The following error occurred creating XML output with the JAXP DOM implementation "
											+ _writerName + " in JAXPDOMXMLWriter().createRootElement() " + e.getClass().getName() + " " +
											e.getMessage(), e);
		}
	}
	
	/**
	 * @see IXMLWriter#createXMLElement
	 */
	public Object createXMLElement(String tagName) throws XMLOutputException
	{
		Object obj;
		try
		{
			// The element belongs to _doc but stays detached, and so absent from output, until
			// passed to appendXMLChild.
			obj =  _doc.createElement(tagName);
		} 
		catch (Exception e)
		{
			throw new XMLOutputException("The following error occurred creating XML output with the JAXP DOM implementation "
											+ _writerName + " in JAXPDOMXMLWriter().createXMLElement() " + e.getClass().getName() + " " +
											e.getMessage(), e);
		}
		return obj;
	}
	
	/**
	 * @see IXMLWriter#appendXMLChild
	 */
	public void appendXMLChild(Object parent, Object child) throws XMLOutputException
	{
		// Under DOM, appending a node from another document, or a second element under the
		// document node, raises a DOMException that is wrapped here.
		try
		{
			((Node)parent).appendChild((Node)child);
		} 
		catch (Exception e)
		{
			throw new XMLOutputException("The following error occurred creating XML output with the JAXP DOM implementation "
											+ _writerName + " in JAXPDOMXMLWriter().appendXMLChild() " + e.getClass().getName() + " " +
											e.getMessage(), e);
		}
	}
	
	/**
	 * @see IXMLWriter#addAttribute
	 */
	public void addAttribute(Object element, String name, String value) throws XMLOutputException
	{
		// setAttribute overwrites any existing attribute of the same name.
		try
		{
			((Element)element).setAttribute(name, value);
		} 
		catch (Exception e)
		{
			throw new XMLOutputException("The following error occurred adding the attribute " + name + " with a value of " 
											+ value + " with the JAXP DOM implementation " + _writerName + " in XercesXMLWriter.addAttribute() " + 
											e.getClass().getName() + " " + e.getMessage(), e);
		}
	}
	
	/**
	 * @see IXMLWriter#getXMLDocumentElement
	 */
	public Object getXMLDocumentElement() throws XMLOutputException
	{
		// The Document itself is returned, not its root element, so callers append their top
		// element to it.
		if (_doc != null)
		{
			return _doc;
		}
		else
		{
			throw new XMLOutputException("The top level document element was null while creating XML output with the JAXP DOM implementation "
											+ _writerName + " in JAXPDOMXMLWriter().getXMLDocumentElement()");
		}
	}
	
	/**
	 * @see IXMLWriter#createXMLTextNode
	 */
	public Object createXMLTextNode(String text) throws XMLOutputException
	{
		Object obj;
		try
		{
			// Markup characters in the text are escaped when serialized, unlike a CDATA section.
			obj = _doc.createTextNode(text);
		} 
		catch (Exception e)
		{
			throw new XMLOutputException("The following error occurred creating the XML text node \"" + text 
											+ "\" with the JAXP DOM implementation " + _writerName + " in JAXPDOMXMLWriter().createXMLTextNode() "
											+ e.getClass().getName() + " " + e.getMessage(), e);
		}
		return obj;
	}
	
	/**
	 * @see IXMLWriter#createXMLCDATASection
	 */
	public Object createXMLCDATASection(String contents) throws XMLOutputException
	{
		Object obj;
		try
		{
			// CDATA contents are written literally rather than escaped.
			obj = _doc.createCDATASection(contents);
		} 
		catch (Exception e)
		{
			throw new XMLOutputException("The following error occurred creating a CDATA section with the JAXP DOM implementation "
											+ _writerName + " in JAXPDOMXMLWriter().createXMLCDATASection() " + e.getClass().getName() + " " +
											e.getMessage(), e);
		}
		return obj;
	}
	
	/**
	 * @see IXMLWriter#output
	 */
	public void output(OutputStream out) throws IOException, XMLOutputException
	{
		try
		{
			// A transformer with no stylesheet copies the DOM to the stream unchanged apart from
			// the output properties set below.
			final Transformer trans = TransformerFactory.newInstance().newTransformer();
			trans.setOutputProperty(OutputKeys.ENCODING, ENCODING);
			// No XML declaration is written, so output begins at the root element.
			trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			// Indenting lets the transformer insert whitespace between elements.
			trans.setOutputProperty(OutputKeys.INDENT, "yes");
			trans.transform(new DOMSource(_doc), new StreamResult(out));
		}
		catch (Exception e)
		{
			throw new XMLOutputException("The following error occurred creating XML output with the JAXP DOM implementation "
											+ _writerName + " in XercesXMLWriter.output() " + e.getClass().getName() + " " +
											e.getMessage(), e);
		}
	}
}
