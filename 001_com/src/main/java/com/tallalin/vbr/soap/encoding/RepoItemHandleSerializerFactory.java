/*
 * Supplies RepoItemHandleSerializer instances to Axis and lists Axis SAX as the only supported
 * mechanism.
 */
package com.tallalin.vbr.soap.encoding;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.rpc.encoding.Serializer;

import org.apache.axis.Constants;
import org.apache.axis.encoding.SerializerFactory;

public class RepoItemHandleSerializerFactory implements SerializerFactory
{
	 private Vector mechanisms;
	 
	 /**
	 * ctor
	 */
	 
	 public RepoItemHandleSerializerFactory()
	 {
	 }
	 
	 public Serializer getSerializerAs( String sMechanismType ) 
	 {
		 // The mechanism string is not checked, and every call returns a new serializer.
		 return new RepoItemHandleSerializer();
	 }

	 public Iterator getSupportedMechanismTypes() 
	 {
		  // The list is built on the first call and reused for later calls.
		  if (mechanisms == null) 
		  {
			   mechanisms = new Vector();
			   mechanisms.add(Constants.AXIS_SAX);
		  }
		return mechanisms.iterator();
	 }
}
