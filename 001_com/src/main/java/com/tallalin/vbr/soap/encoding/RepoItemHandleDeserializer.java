/*
 * Rebuilds a RepoItemHandle from an element whose children are repositoryID, itemID, versionID and
 * itemType. The value starts as an empty handle. For each child, onStartChild returns a string
 * deserializer, and that deserializer's result is passed by reflection to the matching setter.
 * Each setter replaces value with a copy of the handle that differs in one field. Children may
 * arrive in any order, and a repeated child calls its setter again.
 */
package com.tallalin.vbr.soap.encoding;

import com.tallalin.vbr.client.IItemType;
import com.tallalin.vbr.client.RepoItemHandle;

import java.lang.reflect.Method;

import javax.xml.namespace.QName;

import org.apache.axis.Constants;
import org.apache.axis.components.logger.LogFactory;
import org.apache.axis.encoding.DeserializationContext;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.DeserializerImpl;
import org.apache.axis.encoding.MethodTarget;
import org.apache.axis.message.SOAPHandler;
import org.apache.commons.logging.Log;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RepoItemHandleDeserializer extends DeserializerImpl
{
	protected static Log log = LogFactory.getLog( RepoItemHandleDeserializer.class.getName() );

	/**
	  * Constructor - starts with an empty RepoItemHandle
	  * that the child elements fill in.
	  */

	public RepoItemHandleDeserializer() 
	{
		 value = new RepoItemHandle( ) ;
	}		
	
	public void setRepositoryID( String repoID ) 
	{
		 // The handle is replaced rather than changed, and each setter casts value, so value must
		 // always hold a RepoItemHandle, as the constructor ensures.
		 value = ((RepoItemHandle)value).getCopyWithNewRepositoryID( repoID ); 
	}

	public void setItemID( String itemID ) 
	{
		 value = ((RepoItemHandle)value).getCopyWithNewItemID( itemID ); 
	}

	public void setVersionID( String versionID ) 
	{
		 value = ((RepoItemHandle)value).getCopyWithNewVersionID( versionID ); 
	}

	public void setItemType( String itemType ) 
	{
		int iItemType = IItemType.Util.fromString( itemType ) ;
		if( iItemType == -1 )
		{
			// unknown item type strings fall back to type 0
			iItemType = 0 ;
		}
		
		 value = ((RepoItemHandle)value).getCopyWithNewItemType( iItemType ); 
	}

	// picks the setter that receives the value of each child element
	public SOAPHandler onStartChild( String namespace, 
									String localName, 
									String prefix, 
									Attributes attributes, 
									DeserializationContext context) throws SAXException 
	{
		QName qn;
		String methodName;
		Class[] parmTypes = null;
		 
		// The four accepted names match the element names RepoItemHandleSerializer writes. Any
		// other child name aborts parsing with a SAXException.
		if (localName.equals( "repositoryID" )) 
		{
			qn = Constants.XSD_STRING;
			methodName = "setRepositoryID";
			parmTypes = new Class[] { String.class };
		} 
		else if (localName.equals( "itemID" )) 
		{
			qn = Constants.XSD_STRING;
			methodName = "setItemID";
			parmTypes = new Class[] { String.class };
		} 
		else if (localName.equals( "versionID" )) 
		{
			qn = Constants.XSD_STRING;
			methodName = "setVersionID";
			parmTypes = new Class[] { String.class };
		} 
		else if (localName.equals( "itemType" )) 
		{
			qn = Constants.XSD_STRING;
			methodName = "setItemType";
			parmTypes = new Class[] { String.class };
		}
		else 
		{
			throw new SAXException( "Invalid element - " + localName );
		}
		 
		Deserializer dser = context.getDeserializerForType( qn );
		try 
		{
			// getMethod finds only public methods, so the setters must stay public. Renaming a
			// setter without changing its string here gives a NoSuchMethodException, which is
			// wrapped in a SAXException.
			Method setMethod = this.getClass().getMethod( methodName, parmTypes );
			dser.registerValueTarget( new MethodTarget( this, setMethod ));
		} 
		catch (NoSuchMethodException e) 
		{
			throw new SAXException( e );
		}

		if (dser == null) throw new SAXException( "No deserializer for a " + qn + "???" );
		// The returned handler parses the child element, and when it finishes, its value is
		// delivered to the setter registered above.
		return (SOAPHandler) dser;
	}

}
