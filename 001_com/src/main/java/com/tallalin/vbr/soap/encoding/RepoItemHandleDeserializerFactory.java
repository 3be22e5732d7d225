/*
 * Supplies RepoItemHandleDeserializer instances to Axis and reports the Axis SAX mechanism as the
 * only one supported.
 */
package com.tallalin.vbr.soap.encoding;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.rpc.encoding.Deserializer;

import org.apache.axis.Constants;
import org.apache.axis.encoding.DeserializerFactory;

public class RepoItemHandleDeserializerFactory implements DeserializerFactory
{
	 private Vector mechanisms ;
	 
	public RepoItemHandleDeserializerFactory()
	{
	}
	
	/*
	'Function getDeserializerAs( ByVal sMechanismType As String ) As Deserializer 
	'INPUT: String sMechanismType - the mechanism to create.  We only support one
	'POSTCONDITIONS: return an RepoItemHandleDeserializer that can do the deserializing
	*/
	public Deserializer getDeserializerAs( String sMechanismType ) 
	{
		// The mechanism argument is not checked, and every call returns a new deserializer.
		return new RepoItemHandleDeserializer();
	}

	/*
	'Function getSupportedMechanismTypes() As Iterator
	'INPUT: none
	'POSTCONDITIONS: return an iterator with the Axis SAX mechanism in it.
	*/

	public Iterator getSupportedMechanismTypes()
	{
		// The list is built on the first call and reused afterwards. It holds only
		// Constants.AXIS_SAX.
		if( mechanisms == null )
		{
			mechanisms = new Vector();
			mechanisms.add( Constants.AXIS_SAX ) ;
		}
		return( mechanisms.iterator() ) ;
	}

}
