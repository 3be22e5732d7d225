package com.tallalin.vbr.soap.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;

import javax.activation.DataHandler;

import org.apache.axis.Message;
import org.apache.axis.attachments.AttachmentPart;

/**
 * A set of utility methods for transmitting and extracting attachments
 * for VeniceBridge SOAP messages.
 */
public class AttachmentUtils {

  static final long serialVersionUID = -775285035055128312L;

  public final static String JNDI_CONTENT_ID					= "VBR JNDI PROPS";
  public final static String EJB_CREATE_PARAM_PREFIX_CONTENT_ID			= "VBR CREATE PARAM";
  
  public final static String VBR_TYPE_CONTENT_ID					= "VBR TYPE";
  
  /**
   * The classes an attachment may hold: the VeniceBridge objects and the JDK values,
   * exceptions and collections they carry, and the EJB references (container proxies)
   * of a result set. Any other class is refused.
   */
  static final ObjectInputFilter CLASS_FILTER = ObjectInputFilter.Config.createFilter(
    "com.tallalin.vbr.**;java.lang.*;java.lang.reflect.Proxy;java.util.**;java.io.*;java.net.*;java.math.*;java.sql.*;"
    + "java.rmi.**;java.awt.*;javax.ejb.*;org.apache.openejb.**;jdk.proxy*;com.sun.proxy.*;!*");
  
  
  /**
   * Utility method to create an attachment including the given object
   * as serialized data.  The contentId is set as passed.
   * @param obj - the object to transmit
   * @param contentId - the message part content id
   */
  public static AttachmentPart createAttachment(Serializable obj, String contentId)
      throws Exception {
    ByteArrayOutputStream baos=new ByteArrayOutputStream();
    ObjectOutputStream oos=new ObjectOutputStream(baos);
    oos.writeObject(obj);
    oos.close();
    byte[] data = baos.toByteArray();
    baos=null;
    oos=null;
    AttachmentPart attachment = new AttachmentPart(new DataHandler(new MemoryOnlyDataSource(data, "application/x-java-serialized-object; class=\"" + obj.getClass().getName() + "\"")));
  
    attachment.setContentId(contentId);
    return attachment;
  }
  
  /**
   * Method to create a serializable object from an attachment.
   * Classes that CLASS_FILTER refuses throw an InvalidClassException.
   * @param attachment - describes the attachment
   * @return java.io.Serializable - the serializable object
   */
  public static Serializable getObjectFromAttachmentPart(AttachmentPart attachment) throws Exception {
    InputStream is=(InputStream)attachment.getDataHandler().getContent();
    ObjectInputStream ois=new ObjectInputStream(is);
    ois.setObjectInputFilter(CLASS_FILTER);
    Serializable obj=(Serializable)ois.readObject();
    ois.close();
    ois=null;
    is.close();
    is=null;
    return obj;
  }
  
  /**
   * Method to extract an object from a SOAP message.
   * @param msg - the SOAP message to scan for attachments
   * @param contentId - the content identifier and therefore which attachment is returned
   * @return the serialized object
   */
  public static Serializable getObjectByIDFromMessage(Message msg, String contentId) throws Exception {
    // look for the attachment with the matching content id
    for (Iterator it=msg.getAttachments(); it.hasNext(); ) {
      AttachmentPart attachment = (AttachmentPart)it.next();
      if (contentId.equals(attachment.getContentId())) {
        return getObjectFromAttachmentPart(attachment);
      }
    }
    return null;
  }
}
