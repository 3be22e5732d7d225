/*
 * Rebuilds an object that was sent as a message attachment. onStartElement keeps the element's
 * attributes and the deserialization context. When the superclass later asks for the value,
 * makeValue reads the element's ContentID attribute and looks up the matching attachment in the
 * current message. The element's text is ignored. onStartElement must run before makeValue,
 * because makeValue reads the fields that onStartElement sets.
 */
package com.tallalin.vbr.soap.encoding;

import com.tallalin.vbr.soap.util.AttachmentUtils;

import javax.xml.namespace.QName;

import org.apache.axis.components.logger.LogFactory;
import org.apache.axis.encoding.DeserializationContext;
import org.apache.axis.encoding.ser.SimpleDeserializer;
import org.apache.commons.logging.Log;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AttachmentDeserializer extends SimpleDeserializer
{
	protected static Log log = LogFactory.getLog( AttachmentDeserializer.class.getName() );

	private Attributes _attributes = null ;
	private DeserializationContext _context = null ;
	
	/**
	 * CTOR
	 */
	
	public AttachmentDeserializer( Class javaType, QName xmlType ) 
	{
		super( javaType, xmlType );
	}
	
	/**
	 * makeValue()
	 * 
	 * Get ContentID from Attributes object.  Use the ContentID to get
	 * the Serializable object from the Attachment.
	 */

	public Object makeValue( String s )  
	{
		Object retObj = null ;
		
		// The ContentID attribute is looked up with no namespace, the same QName under which
		// AttachmentSerializer writes it.
		String contentID = _attributes.getValue( "", "ContentID" ) ;
		
		// Now retrieve the Object that was encoded with that attachment
		try
		{
			retObj = AttachmentUtils.getObjectByIDFromMessage( _context.getMessageContext().getCurrentMessage(), 
															  contentID ) ;
		}
		catch( Exception ex )
		{
			// makeValue declares no checked exceptions, so any lookup failure is rethrown
			// unchecked. The cause's message is appended with no separator.
			throw new RuntimeException( "Unable to get object from attachment" + ex.getMessage() ) ;
		}
				
		return( retObj ) ;
	}
	

	public void onStartElement( String namespace, 
							 	String localName, 
							 	String prefix, 
							 	Attributes attributes, 
							 	DeserializationContext context) throws SAXException 
	{
		// save the attributes for later access
		_attributes = attributes ;
		_context = context ;
		
		// now call the superclass method
		super.onStartElement( namespace, localName, prefix, attributes, context ) ;
	}
}
