/*
 * Parses XML from a URI string or an input stream into a DOM document kept in _doc, then hands out
 * its nodes as plain Objects, which callers pass back into the getters for names, text values,
 * attributes and children. parse must run before any getter, since each getter reads _doc or the
 * nodes taken from it, and every parse replaces the earlier document. Before parsing, if the JAXP
 * factory system property is unset or blank, it is set for the whole JVM to the Xerces class.
 * Every failure is wrapped in InvalidXMLException or XMLInputException, carrying the cause's class
 * name and message.
 */
package com.tallalin.vbr.client.jaxp.dom;

import com.tallalin.vbr.client.InvalidXMLException;
import com.tallalin.vbr.client.XMLInputException;
import com.tallalin.vbr.ejb.spi.IXMLReader;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>Implementation of the {@link IXMLReader} interface that uses JAXP DOM to read XML. </p>
 */
public class JAXPDOMXMLReader implements IXMLReader
{
	/** The JAXP <code>DocumentBuilderFactory</code> system property */
	private static final String JAXP_PARSER_PROPERTY = "javax.xml.parsers.DocumentBuilderFactory";
	
	/** The Xerces JAXP DOM implementation */
	private static final String XERCES_DOM = "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl";

	/** The parsed DOM */
	private Document _doc = null;

	/**
	 * Reference ctor.
	 */
	public JAXPDOMXMLReader()
	{
	}

	/**
	 * Creates the document builder factory used for parsing, with external entity resolution disabled.
	 */
	private static DocumentBuilderFactory createFactory() throws ParserConfigurationException
	{
		// newInstance consults the JAXP system property, so parse sets that property before
		// calling this method.
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(false);
		factory.setNamespaceAware(true);
		// These features turn off external general and parameter entities and external DTD
		// loading; if the factory does not support one, setFeature throws
		// ParserConfigurationException, which parse wraps as InvalidXMLException.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		return factory;
	}

	/**
	 * @see IXMLReader#parse
	 */
	public void parse(String urlString) throws InvalidXMLException
	{
		// check to see if the system property is set, if not, set it to Xerces DOM
		final String parser = System.getProperty(JAXP_PARSER_PROPERTY);
		// trim makes a property holding only spaces count as unset; the put then changes the
		// factory choice for all later JAXP users in the JVM.
		if (parser == null || parser.trim().equals(""))
		{	
			System.getProperties().put(JAXP_PARSER_PROPERTY, XERCES_DOM);
		}

		try
		{
			final DocumentBuilderFactory factory = createFactory();
			 final DocumentBuilder builder = factory.newDocumentBuilder();
			// The string is resolved as a URI to fetch, not parsed as XML text.
			_doc = builder.parse(urlString);
		}
		catch (Exception e)
		{
			throw new InvalidXMLException("The following error occurred parsing the XML data " + e.getClass().getName() + " " +
											e.getMessage(), e);
		}
	}
	
	/**
	 * @see IXMLReader#parse
	 */
	public void parse(InputStream is) throws InvalidXMLException
	{
		// check to see if the system property is set, if not, set it to Xerces DOM
		final String parser = System.getProperty(JAXP_PARSER_PROPERTY);
		if (parser == null || parser.trim().equals(""))
		{	
			System.getProperties().put(JAXP_PARSER_PROPERTY, XERCES_DOM);
		}

		try
		{
			final DocumentBuilderFactory factory = createFactory();
			 final DocumentBuilder builder = factory.newDocumentBuilder();
			_doc = builder.parse(is);
		}
		catch (Exception e)
		{
			throw new InvalidXMLException("The following error occurred parsing the XML data " + e.getClass().getName() + " " +
											e.getMessage(), e);
		}
	}
	
	/**
	 * @see IXMLReader#getElements
	 */
	public Object[] getElements(String tagName) throws XMLInputException
	{
		Object[] elements = null;
		try
		{
			// Before parse, _doc is null, and the NullPointerException is wrapped below; matching
			// is by tag name in document order.
			final NodeList nl = _doc.getElementsByTagName(tagName);
			final int nodes = nl.getLength();
			if (nodes == 0)
			{
				// No match gives null, not an empty array, so callers must check for null.
				return null;
			}
			elements = new Object[nodes];
			for (int i = 0; i < nodes; i++)
			{
				elements[i] = nl.item(i);
			}
		}
		catch (Exception e)
		{
			throw new XMLInputException("The following exception occurred getting elements with tag name " + tagName + ": " + 
											e.getClass().getName() + " " + e.getMessage(), e);
		}
		return elements;
	}

	/**
	 * @see IXMLReader#getElementValue
	 */
	public String getElementValue(Object data) throws XMLInputException
	{
		String value;
		try
		{
			// Only the first child's value is read: for <a>x<b/>y</a> the result is "x", and if
			// the first child is an element its node value is null.
			if (!((Node)data).hasChildNodes())
			{
				value = null;
			}
			else
			{
				value = ((Node)data).getFirstChild().getNodeValue();
			}
		}
		catch (Exception e)
		{
			throw new XMLInputException("The following exception getting the value of an element: " + e.getClass().getName() + " " +
											e.getMessage(), e);
		}
		return value;
	}

	/**
	 * @see IXMLReader#getElementAttributeValue
	 */
	public String getElementAttributeValue(Object data, String attributeName) throws XMLInputException
	{
		String value;
		try
		{
			// A non-Element argument, such as a text node from getElementChildren, fails the cast
			// and is wrapped; under DOM a missing attribute yields an empty string, not null.
			value = ((Element)data).getAttribute(attributeName);
		}
		catch (Exception e)
		{
			throw new XMLInputException("The following exception getting the value of an element's attribute: " + 
											e.getClass().getName() + " " + e.getMessage(), e);
		}
		return value;
	}
	
	/**
	 * @see IXMLReader#getElementName
	 */
	public String getElementName(Object data) throws XMLInputException
	{
		String name = null;
		try
		{
			// Under DOM this gives the tag name for elements and "#text" for text nodes.
			name = ((Node)data).getNodeName();
		}
		catch (Exception e)
		{
			throw new XMLInputException("The following exception getting the name of an element: " + e.getClass().getName() + " " +
											e.getMessage(), e);
		}
		return name;
	}

	/**
	 * @see IXMLReader#getElementChildren
	 */
	public Object[] getElementChildren(Object data) throws XMLInputException
	{
		Object[] children = null;
		try
		{
			final Node node = (Node)data;
			if (!node.hasChildNodes())
			{
				// As in getElements, no children gives null rather than an empty array.
				return null;
			}
			final NodeList nl = node.getChildNodes();
			final int nChildren = nl.getLength();
			children = new Object[nChildren];
			for (int i = 0; i < nChildren; i++)
			{
				// Children include text (often whitespace) and comment nodes, not only elements.
				children[i] = nl.item(i);
			}
		}
		catch (Exception e)
		{
			throw new XMLInputException("The following exception getting the children of an element: " + e.getClass().getName() + " " +
											e.getMessage(), e);
		}
		return children;
	}
}
