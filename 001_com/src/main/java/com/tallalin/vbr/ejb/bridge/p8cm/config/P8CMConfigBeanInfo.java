/*
 * Describes the connector's configuration properties for bean introspection. It takes the
 * descriptors the parent bean info supplies and appends seven connector-specific ones, each bound
 * to BridgeConfig and given a display name from the connector resources. The search version option
 * descriptor also gets a custom editor class, which is loaded by name once and then cached in a
 * static field. If building the descriptors fails, the error is logged and only the parent's
 * descriptors are returned.
 */
package com.tallalin.vbr.ejb.bridge.p8cm.config;

import com.tallalin.vbr.ejb.bridge.p8cm.P8CMConnectorResources;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.tools.admin.AdminToolResources;
import com.tallalin.vbr.tools.admin.beans.BridgeConfigBeanInfo;
import com.tallalin.vbr.tools.admin.beans.HashedPropertyDescriptor;
import com.tallalin.vbr.util.ResourceLoader;
import com.tallalin.vbr.util.StringUtils;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Vector;

public class P8CMConfigBeanInfo extends BridgeConfigBeanInfo {
  /**
   * The new descriptors name BridgeConfig as their bean class, not this bean info class.
   */
  private static final Class _beanClass = com.tallalin.vbr.configuration.BridgeConfig.class;

  @Override
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      PropertyDescriptor[] pds = super.getPropertyDescriptors();
      Vector pdVector = new Vector();
      
      // The index is pre-incremented before each use, so the seven descriptors get indexes 6
      // through 12 in creation order: objectStoreName gets 6 and searchVersionOption gets 12. The
      // order in which they are appended below differs from this.
      int propPos = 5;
      PropertyDescriptor objectStoreNamePD = new HashedPropertyDescriptor("objectStoreName", _beanClass, ++propPos);
      objectStoreNamePD.setDisplayName(ResourceLoader.getResource(P8CMConnectorResources.COEN_UI_OBJECT_STORE_NAME));

      PropertyDescriptor fileNetLoggingPD = new HashedPropertyDescriptor("fileNETLogging", _beanClass, ++propPos, boolean.class);
      fileNetLoggingPD.setDisplayName(ResourceLoader.getResource(P8CMConnectorResources.COEN_UI_FILENET_LOGGING));
      PropertyDescriptor includeSystemPropsPD = new HashedPropertyDescriptor("includeSystemProperties", _beanClass, ++propPos, boolean.class);
      includeSystemPropsPD.setDisplayName(ResourceLoader.getResource(P8CMConnectorResources.COEN_UI_INCLUDE_SYSTEM_PROP));
      
      PropertyDescriptor remoteServerUrlPD = new HashedPropertyDescriptor("remoteServerUrl", _beanClass, ++propPos);
      remoteServerUrlPD.setDisplayName(
          ResourceLoader.getResource(P8CMConnectorResources.COEN_UI_REMOTE_SERVER_URL));

      PropertyDescriptor remoteServerUploadUrlPD =
          new HashedPropertyDescriptor("remoteServerUploadUrl", _beanClass, ++propPos);
      remoteServerUploadUrlPD.setDisplayName(
          ResourceLoader.getResource(P8CMConnectorResources.COEN_UI_REMOTE_SERVER_UPLOAD_URL));

      PropertyDescriptor remoteServerDownloadUrlPD =
          new HashedPropertyDescriptor("remoteServerDownloadUrl", _beanClass, ++propPos);
      remoteServerDownloadUrlPD.setDisplayName(
          ResourceLoader.getResource(P8CMConnectorResources.COEN_UI_REMOTE_SERVER_DOWNLOAD_URL));

      HashedPropertyDescriptor searchVersionOptionPD =
          new HashedPropertyDescriptor("searchVersionOption", _beanClass, ++propPos);
      searchVersionOptionPD.setDisplayName(
          ResourceLoader.getResource(P8CMConnectorResources.COEN_UI_SEARCH_VERSION_OPTION));
      // The editor class is resolved by name on the first call and reused from the static field
      // afterwards. A missing class surfaces as NoClassDefFoundError, not as
      // IntrospectionException.
      searchVersionOptionPD.setPropertyEditorClass(searchVersionOptionEditorClass ==null?
                                                    searchVersionOptionEditorClass = classForName("com.tallalin.vbr.ejb.bridge.p8cm.config.SearchVersionOptionEditor"):
                                                    searchVersionOptionEditorClass);                                         
                    
      // The parent descriptors go first, followed by the connector ones in the order added below.
      for (int pdx=0; pdx < pds.length; pdx++)
        pdVector.addElement(pds[pdx]);
        
      pdVector.addElement(remoteServerUrlPD);
      pdVector.addElement(remoteServerUploadUrlPD);
      pdVector.addElement(remoteServerDownloadUrlPD);
      pdVector.addElement(objectStoreNamePD);
      pdVector.addElement(includeSystemPropsPD);
      pdVector.addElement(fileNetLoggingPD);
      pdVector.addElement(searchVersionOptionPD);
            
      PropertyDescriptor[] result = new PropertyDescriptor[pdVector.size()];
      pdVector.copyInto(result);
      
      return result;
    } catch (IntrospectionException e) {
      // On failure none of the new descriptors is returned. A localized error naming this class is
      // logged, then the stack trace, and the parent's list is used as it is.
      DebugLog.log(0L,
                   this.getClass(),
                   1,
                   AdminToolResources.COEA_MSG_ERR_USING_BEAN_CONFIG,
                   new Object[] { this.getClass()});
      DebugLog.log(0L, this.getClass(), 0, "Exception Details : "+StringUtils.getStackTrace(e));
      return super.getPropertyDescriptors();
    }
  }
  
 
  static Class searchVersionOptionEditorClass;
  /**
   * Wraps a ClassNotFoundException in NoClassDefFoundError, so callers need not handle a checked
   * exception.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
