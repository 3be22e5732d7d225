/*
 * Describes the ContentMgr bridge configuration to bean introspection: it takes the parent's
 * property descriptors and appends six more, each bound to BridgeConfig. The described class is
 * resolved once, when this class initializes, and if it cannot be found, initialization fails with
 * NoClassDefFoundError.
 */
package com.tallalin.vbr.ejb.bridge.contentmgr.config;

import com.tallalin.vbr.tools.admin.beans.BridgeConfigBeanInfo;
import com.tallalin.vbr.tools.admin.beans.HashedPropertyDescriptor;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Vector;

/**
 * The BeanInfo for the ContentMgr bridge configuration component.
 */
public class ContentMgrConfigBeanInfo extends BridgeConfigBeanInfo {

  private final static Class _beanClass = loadClass( "com.tallalin.vbr.configuration.BridgeConfig" );

  public PropertyDescriptor[] getPropertyDescriptors() {
    try
    {
      PropertyDescriptor[] parentProp = super.getPropertyDescriptors();
      Vector allProp = new Vector();

      // Create all the additional descriptors
      int index = 6;
      // Pre-increment gives these six descriptors the indexes 7 through 12, in the order they are
      // created.
      HashedPropertyDescriptor repName = new HashedPropertyDescriptor( "DatastoreName", _beanClass, ++index );
      HashedPropertyDescriptor schemaName = new HashedPropertyDescriptor( "DatabaseSchema", _beanClass, ++index );
      HashedPropertyDescriptor serverFileName = new HashedPropertyDescriptor( "ICMServersFile", _beanClass, ++index );
      HashedPropertyDescriptor serverURLName = new HashedPropertyDescriptor( "ICMServersURL", _beanClass, ++index );
      HashedPropertyDescriptor ICMEnvFileName = new HashedPropertyDescriptor( "ICMEnvFile", _beanClass, ++index );
      HashedPropertyDescriptor ICMEnvURLName = new HashedPropertyDescriptor( "ICMEnvURL", _beanClass, ++index );

      // The parent descriptors are copied first, so the six new ones always come after them in the
      // returned array.
      for( int idx = 0; idx < parentProp.length; idx++ )
      {
        allProp.addElement( parentProp[idx] );
      }

      allProp.addElement( repName );
      allProp.addElement( schemaName );
      allProp.addElement( serverFileName );
      allProp.addElement( serverURLName );
      allProp.addElement( ICMEnvFileName );
      allProp.addElement( ICMEnvURLName );

      PropertyDescriptor[] retVal = new PropertyDescriptor[allProp.size()];
      allProp.copyInto( retVal );
      return retVal;
    }
    catch ( IntrospectionException e )
    {
      // If any of the new descriptors cannot be built, the caller gets only the parent's
      // descriptors.
      e.printStackTrace();
      return super.getPropertyDescriptors();
    }
  }

  /**
   * Load the class of the object being described by this BeanInfo.
   * 
   * @param strClassName Name of class to load..
   * 
   * @return Class found with specified name, else an exception is thrown.
   */
  static Class loadClass( String strClassName )
  {
    try{
      return Class.forName( strClassName );
    }
    catch( ClassNotFoundException e ){
      // The checked exception is rethrown as an Error so that loadClass can be called from a
      // static field initializer.
      throw new NoClassDefFoundError( e.getMessage() );
    }
  }
} // class
