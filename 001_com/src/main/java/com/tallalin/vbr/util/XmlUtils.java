/*
 * Parses XML from a stream or a string into a DOM Document, builds empty documents with one root
 * element, writes documents back out as indented text, and walks an element's children. Every
 * parse and every new document goes through one shared, lazily created DocumentBuilderFactory that
 * has external entity features turned off where the parser accepts them; each parse gets its own
 * DocumentBuilder. The static getDocument methods build a short-lived instance whose constructor
 * does the parsing, then return that instance's Document.
 */
package com.tallalin.vbr.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlUtils {

	protected final static Logger _logger = Logger.getLogger(XmlUtils.class);
	/**
	 * Shared by all callers and created on first use inside the synchronized
	 * getXMLFactoryInstance, which is the only place that assigns it.
	 */
	protected static DocumentBuilderFactory xmlFactory = null;
	protected DocumentBuilder _builder = null;
	protected Document _document = null;
	
	protected XmlUtils (InputStream stream) 
		throws IllegalArgumentException, ParserConfigurationException, IOException, SAXException{
		
		if ( stream == null ){
			String _msg = "InputStream is invalid";
			throw new IllegalArgumentException(_msg);
		}
		
		init(stream);
		
	}
	
	protected XmlUtils (String doc) 
		throws IllegalArgumentException, ParserConfigurationException, IOException, SAXException{
		
		if ( doc == null ){
			String _msg = "XML is invalid";
			throw new IllegalArgumentException(_msg);
		}
		
		// The parser reads the characters themselves, so no byte encoding, declared or default,
		// comes into play.
		_builder = getXMLFactoryInstance().newDocumentBuilder();
		_document = _builder.parse( new InputSource(new StringReader(doc)) );
		
	}
	
	/**
	 * The stream is closed in the finally block even when parsing throws, so callers hand the
	 * stream over and must not read from it afterwards.
	 */
	protected void init(InputStream stream) 
		throws ParserConfigurationException, IOException, SAXException{
		
		try {
			
			InputSource _is = new InputSource(stream);
		    _builder = getXMLFactoryInstance().newDocumentBuilder();

		   _document = _builder.parse(_is);
		    
		} finally {
			stream.close();
		}
		
	}
	
	protected Document getDocument (){
		
		return( _document );
		
	}
	
	/**
	 * Synchronized so two threads cannot both see null and each build a factory. If the parser
	 * rejects either setFeature call, a warning is logged and the factory is still kept and
	 * returned.
	 */
	protected static synchronized DocumentBuilderFactory getXMLFactoryInstance (){
		
		if ( xmlFactory == null ){
			_logger.info("created new instance of DocumentBuilderFactory");
			xmlFactory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			try {
				xmlFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException _e) {
				_logger.warn("could not disable external entities", _e);
			}
		}
		
		return( xmlFactory );
	}
	
	/**
	 * A bad rootName makes createElement throw a DOMException, and the document is not returned.
	 */
	public static Document createDocument (String rootName) throws ParserConfigurationException {
				
		_logger.info("createStateDoc(" + rootName +") - begin");
		
		DocumentBuilderFactory _xmlFactory = getXMLFactoryInstance();
	    DocumentBuilder _dBuilder = _xmlFactory.newDocumentBuilder();

	    Document _document = _dBuilder.newDocument();

	    // create the root element
	    Element _ruid = _document.createElement(rootName);
	    _document.appendChild(_ruid);
		
		_logger.info("createStateDoc(" + rootName +") - end");
		
		return( _document );

	}
	
	public static Document getDocument (InputStream stream) 
		throws ParserConfigurationException, IOException, SAXException{
		
		XmlUtils util = new XmlUtils(stream);
		
		return( util.getDocument() );
		
	}
	
	public static Document getDocument (String doc) 
		throws ParserConfigurationException, IOException, SAXException{
		
		XmlUtils util = new XmlUtils(doc);
		
		return( util.getDocument() );
		
	}
	
    public static String toString(Document _doc)  {
    	return( toString(_doc, true, null));
    }
    
    /**
     * When escaping is false, elements named in dontEscape are written without character escaping;
     * when it is true, dontEscape is ignored. Any exception thrown while serializing leaves _ret
     * null, so the caller gets null rather than an exception.
     */
    public static String toString(Document _doc, boolean escaping, String [] dontEscape)  {
    	
        StringWriter fw = null;
        String _ret = null;
        
        try {
            fw = new StringWriter();

            OutputFormat _format = new OutputFormat(_doc,"UTF-8", true);  // indented output
            if ( !escaping ) _format.setNonEscapingElements( dontEscape );
            XMLSerializer _serial = new XMLSerializer(fw, _format);
            _serial.serialize(_doc);
            
            _ret = (fw != null) ? fw.toString() : null;
        }
        
        catch (Exception ex) {
        }
        finally {
            try {
                if( fw != null )
                    fw.close();
            }
            catch (IOException ioex) {
            }            
        }
        
        return ( _ret );
        
    }
    
	/**
	 * getChildNodes yields every direct child node, including text and comment nodes, not only
	 * elements; the iterator returns them as Node objects.
	 */
	public final static Iterator getChildIterator (Element _parent) {
		
		NodeListIterator _iter = new NodeListIterator(_parent.getChildNodes());
		
		return(_iter);
		
	}
	
/**
 * Read-only iterator over the nodes of a NodeList.
 *
 */
	
static protected class NodeListIterator implements Iterator {
	
		final protected NodeList _list;
		protected int _index = 0;
		
		public NodeListIterator(NodeList list){
			_list = list;
		}
	
		/**
		 * The length is read on each call because a DOM child list is live: nodes added to or
		 * removed from the parent during iteration change what comes next.
		 */
		public boolean hasNext() {
			return( _index < _list.getLength() );
		}
	
		public Object next() {
			
			if ( _index >= _list.getLength() ){
				throw new IndexOutOfBoundsException("Already at end of iterator");
			}
			// For a list of three nodes, _index goes 0, 1, 2; after the third node it is 3,
			// hasNext is false, and another call to next throws.
			Node node = _list.item(_index);
			_index++;
			
			return( node );
		}
	
		public void remove() {
			String _msg = "Iterator is read-only";
			throw new UnsupportedOperationException(_msg);
		}
		
	}

}
