/*
 * Sends a Serializable value as a message attachment instead of inline XML. serialize makes an ID
 * and puts it on the element as a ContentID attribute. It then adds an attachment holding the
 * value under that same ID to the current message, and writes the element with empty content.
 * AttachmentDeserializer reads the same attribute to find the attachment again.
 */
package com.tallalin.vbr.soap.encoding;

import com.tallalin.vbr.soap.util.AttachmentUtils;
import com.tallalin.vbr.util.IDGenerator;

import java.io.IOException;
import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.axis.Constants;
import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.components.logger.LogFactory;
import org.apache.axis.encoding.SerializationContext;
import org.apache.axis.encoding.SimpleValueSerializer;
import org.apache.axis.wsdl.fromJava.Types;
import org.apache.commons.logging.Log;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class AttachmentSerializer implements SimpleValueSerializer 
{
	static final long serialVersionUID = -775285035055128312L;

	protected static Log log = LogFactory.getLog( AttachmentSerializer.class.getName() );

	public AttachmentSerializer( ) 
	{
	}

	/**
	* Returns a string representing the value.  This value can be used as an
	* attribute to an element.  If the value cannot be represented by a
	* string use another serialize method.
	* @param value normally a java primitive but the Axis SimpleValueSerializer
	*    implementations will accept any object
	* @param context
	* @return String representation of the value inserted into the xml document
	*/
	public String getValueAsString( Object value, SerializationContext context ) 
	{
		String retStr = "" ;
		log.debug( "getValueAsString called." ) ;

		return( retStr );
	}
	
	/**
	* Serialize an element named with the specified qName
	* and value.  See AttributeSerializer for serialize method that adds 
	* an attribute.
	* @param xmlType is the element's qName
	* @param attributes are the attributes (may be null) for this element.
	* @param value object (normally a bean) to serialize
	* @param context is the SerializationContext used to control the serialization.
	*/

	public void serialize( QName xmlType, 
						Attributes attributes, 
						Object value,
						SerializationContext context ) throws IOException
	{
		String serialID = "" ;
		
		// IDGenerator is called under this instance's lock, so concurrent calls on one serializer
		// take turns. The prefixed result is used both as the attribute value and as the
		// attachment's ID, so the two always match.
		synchronized( this )
		{
			serialID = "VBR TYPE" + IDGenerator.generateID( this ) ;
		}

		// When the caller's attributes are already an AttributesImpl, the ContentID attribute is
		// added to that same object rather than to a copy.
		AttributesImpl ai = getAttributes( attributes, context ) ;	
		
		try
		{
			setAttributeProperty( serialID, new QName( "", "ContentID" ), ai, context ) ;
		}
		catch( Exception ex )
		{
			throw new IOException( "Unable to create ContentID attribute. " + ex.getMessage() ) ;
		}

		// add attachment to current message context
		try
		{
			// The cast throws ClassCastException for a value that is not Serializable. That
			// exception is caught below and turned into an IOException.
			AttachmentPart attachmentPart = AttachmentUtils.createAttachment( (Serializable)value, serialID ) ;
			context.getCurrentMessage().addAttachmentPart( attachmentPart ) ;
		}
		catch( Exception ex )
		{
			throw new IOException( "Unable to create Attachment. " + ex.getMessage() ) ;
		}
		
		context.startElement( xmlType, ai ) ;
		// The element body is written empty, so the value travels only in the attachment.
		context.writeString( "" ) ;
		context.endElement() ;
	}
	
	public String getMechanismType()
	{
		return( Constants.AXIS_SAX ) ;
	}
	
	public Element writeSchema( Class javaType, Types types )
		throws Exception 
	{
		return( null ) ;
	}
	
	/**
	 * Returns a mutable attribute list: a new empty one for null, the same object if it is already
	 * an AttributesImpl, and otherwise a copy.
	 */
	protected AttributesImpl getAttributes( Attributes attributes, SerializationContext context )
	{
		 AttributesImpl ai = null;
		 if (attributes == null) 
		 {
			 ai = new AttributesImpl();
		 } 
		 else if (attributes instanceof AttributesImpl) 
		 {
			 ai = (AttributesImpl) attributes;
		 } 
		 else 
		 {
			 ai = new AttributesImpl( attributes ) ;
		 }
		 return ai;		
	}
	
	private void setAttributeProperty( String propertyValue, 
									   QName propName, 
									   AttributesImpl ai, 
									   SerializationContext context ) throws Exception
	{
			// Adds the attribute under the qualified name that the context renders for propName,
			// typed CDATA.
			ai.addAttribute(
				propName.getNamespaceURI(),
				propName.getLocalPart(),
				context.attributeQName2String( propName ),
				"CDATA",
				propertyValue );		
	}
}
