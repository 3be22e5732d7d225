/*
 * Writes a RepoItemHandle as an element with four string children in fixed order, each in no
 * namespace: repositoryID, itemID, versionID and itemType. These names are the ones
 * RepoItemHandleDeserializer accepts, so the two classes must change together.
 */
package com.tallalin.vbr.soap.encoding;

import com.tallalin.vbr.client.RepoItemHandle;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.apache.axis.Constants;
import org.apache.axis.components.logger.LogFactory;
import org.apache.axis.encoding.SerializationContext;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.wsdl.fromJava.Types;
import org.apache.commons.logging.Log;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

public class RepoItemHandleSerializer implements Serializer
{
	protected static final String REPO_ID_PROP = "repositoryID" ;
	protected static final String ITEM_ID_PROP = "itemID" ;
	protected static final String VERSION_ID_PROP = "versionID" ;
	protected static final String ITEM_TYPE_PROP = "itemType" ;
	protected static Log log = LogFactory.getLog( RepoItemHandleSerializer.class.getName() );
	public static final String ERROR_VALUE = "ERROR" ;

	public RepoItemHandleSerializer( ) 
	{
	}

	/*
	'* Serialize an element named with the specified qName
	'   * and value.  See AttributeSerializer for serialize method that 
	'   * adds an attribute.
	'   * @param xmlType is the element's qName
	'   * @param attributes are the attributes (may be null) for this element.
	'   * @param value is the value to serialize
	'   * @param context is the SerializationContext used to control the 
	'   *    serialization.
	'PRECONDIDTIONS: none
   'POSTCONDITIONS: Writes it all to the SerializationContext
  */

	public void serialize( QName xmlType, Attributes attributes, Object value, SerializationContext context ) throws IOException 
	{

		// Any value that is not a RepoItemHandle is refused with an IOException that names its
		// class.
		if( !(value instanceof RepoItemHandle ) ) 
		{
			throw new IOException( "Can't serialize a " + value.getClass().getName() + " with a RepoItemHandleSerializer." );
		}
				
		RepoItemHandle repoItemHandle = (RepoItemHandle)value ;
		context.startElement( xmlType, attributes );
	  
		// Each child value goes through context.serialize, so Axis chooses its serializer from the
		// value's runtime type. Passing null attributes gives the child no attributes.
		context.serialize( new QName( "", REPO_ID_PROP ), null, 
		repoItemHandle.getRepositoryID() );
		
		context.serialize( new QName( "", ITEM_ID_PROP ), null, 
		repoItemHandle.getItemID() );

		// version id may be null; write it as an empty string then
		String strVersionID = repoItemHandle.getVersionID() ;
		if( strVersionID == null )
		{
			context.serialize( new QName( "", VERSION_ID_PROP ), null, "" ) ; 
		}
		else
		{
			context.serialize( new QName( "", VERSION_ID_PROP ), null, 
				repoItemHandle.getVersionID() ) ; 
		}

	  
		// The item type is written as a string, which RepoItemHandleDeserializer turns back into a
		// number through IItemType.Util.fromString.
		context.serialize( new QName( "", ITEM_TYPE_PROP ), null, 
		repoItemHandle.getItemTypeString() );
		
		context.endElement(  );		
		
	}// end serialize
	 
	/**
	  * Returns the Axis SAX Mechanism.
	  */
   
	public String getMechanismType() 
	{
		// Matches the single mechanism that RepoItemHandleSerializerFactory lists as supported.
		return Constants.AXIS_SAX;
	}

	public Element writeSchema(Class javaType, Types types)
		 throws Exception 
	{
		// No schema element is built for this type.
		return null;
	}

}
