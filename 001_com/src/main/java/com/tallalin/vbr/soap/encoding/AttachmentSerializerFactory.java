/*
 * Lets Axis create AttachmentSerializer instances through the base factory, which is given only
 * the serializer class.
 */
package com.tallalin.vbr.soap.encoding;

import org.apache.axis.encoding.ser.BaseSerializerFactory;

/**
 * Factory for AttachmentSerializer instances.
 *
 */

public class AttachmentSerializerFactory extends BaseSerializerFactory 
{
	/**
	 * ctor
	 */

	public AttachmentSerializerFactory( )
	{
		super( AttachmentSerializer.class ) ;
	}	
}
