/*
 * Parses XML from a string or a stream and exposes it through untyped Object element handles.
 * getElements and getElementChildren return these handles, and the name, value and attribute
 * getters take them back as input.
 */
package com.tallalin.vbr.ejb.spi;

import com.tallalin.vbr.client.InvalidXMLException;
import com.tallalin.vbr.client.XMLInputException;

import java.io.InputStream;

public interface IXMLReader
{
  public void parse( String xml ) throws InvalidXMLException;
  public void parse( InputStream is ) throws InvalidXMLException; 
  public Object [] getElements( String elementName ) throws XMLInputException;
  public String getElementValue( Object element ) throws XMLInputException;
  public String getElementAttributeValue( Object element, String attribName ) throws XMLInputException;
  public String getElementName( Object element ) throws XMLInputException;
  public Object [] getElementChildren( Object element ) throws XMLInputException;
}
