/*
 * Builds an XML document through untyped Object node handles. createXMLElement, createXMLTextNode
 * and createXMLCDATASection make the nodes, appendXMLChild links them and addAttribute adds
 * attributes, and output writes the finished document to a stream.
 */
package com.tallalin.vbr.ejb.spi;

import com.tallalin.vbr.client.XMLOutputException;

import java.io.IOException;
import java.io.OutputStream;

public interface IXMLWriter
{
  public void createDocument() throws XMLOutputException;
  public Object createXMLElement( String name ) throws XMLOutputException;
  public void appendXMLChild( Object parent, Object child ) throws XMLOutputException;
  public void addAttribute( Object node, String name, String value ) throws XMLOutputException;
  public Object getXMLDocumentElement() throws XMLOutputException;
  public Object createXMLTextNode( String value ) throws XMLOutputException;
  public Object createXMLCDATASection( String value ) throws XMLOutputException;
  public void output( OutputStream output ) throws IOException, XMLOutputException;
}
