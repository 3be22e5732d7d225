/*
 * Lets Axis create AttachmentDeserializer instances for a given Java class and XML type, passing
 * the deserializer class and both types to the base factory.
 */
package com.tallalin.vbr.soap.encoding;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.BaseDeserializerFactory;

public class AttachmentDeserializerFactory extends BaseDeserializerFactory
{
	/*
	'public AttachmentDeserializerFactory( Class javaType, QName xmlType )
   'INPUT: Class javaType - java class this represents
   '       QName xmlType - the xml type this represents.
   */
	public AttachmentDeserializerFactory( Class javaType, QName xmlType ) 
	{
		// The base constructor takes the XML type before the Java type, which is the reverse of
		// this constructor's order.
		super( AttachmentDeserializer.class, xmlType, javaType ) ;
	}
	
	public AttachmentDeserializerFactory()
	{
		super( AttachmentDeserializer.class ) ;
	}
}
