package com.tallalin.vbr.client.jaxp.dom;

import com.tallalin.vbr.client.XMLReaderCreationException;
import com.tallalin.vbr.client.XMLWriterCreationException;
import com.tallalin.vbr.ejb.spi.IXMLParserFactory;
import com.tallalin.vbr.ejb.spi.IXMLReader;
import com.tallalin.vbr.ejb.spi.IXMLWriter;

/**
 * <p>Implementation of the <code>IXMLParserFactory</code> interface that uses the JAXP DOM implementation. </p>
 */
public class JAXPDOMXMLParserFactory implements IXMLParserFactory
{
	/**
	 * Creates an {@link JAXPDOMXMLWriter} instance.
	 *
	 * @return a JAXP DOM-based <code>IXMLWriter</code>.
	 */
	public IXMLWriter createXMLWriter() throws XMLWriterCreationException
	{
		// Each call returns a new writer, so each caller builds its own document.
		return new JAXPDOMXMLWriter();
	}
	
	/**
	 * Creates an {@link JAXPDOMXMLReader} instance.
	 * 
	 * @return a JAXP DOM-based <code>IXMLReader</code>
	 */
	public IXMLReader createXMLReader() throws XMLReaderCreationException
	{
		// Each call returns a new reader that holds its own parsed document.
		return new JAXPDOMXMLReader();
	}
}
