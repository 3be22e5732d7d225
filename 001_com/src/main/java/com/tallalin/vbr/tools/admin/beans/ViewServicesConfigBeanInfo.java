/*
 * Describes view services configuration beans to the admin tool: it adds three property
 * descriptors to the inherited ones, publishes testConnection as a method descriptor found by
 * reflection, and serves as container info holding a list of object factories filled in the
 * constructor. createDesigner opens an editor frame on the configuration. Class objects are looked
 * up by name on first use and cached in static fields, and a failed lookup surfaces as
 * NoClassDefFoundError.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.client.User;
import com.tallalin.vbr.client.UserNotInitializedException;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.ContentConverterFactory;
import com.tallalin.vbr.configuration.IConfigManager;
import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.configuration.IContainer;
import com.tallalin.vbr.configuration.IContainerInfo;
import com.tallalin.vbr.configuration.ImageProcessorFactory;
import com.tallalin.vbr.configuration.ObjectFactory;
import com.tallalin.vbr.configuration.ViewServicesConfig;
import com.tallalin.vbr.tools.admin.IDesignable;
import com.tallalin.vbr.tools.admin.IDesigner;
import com.tallalin.vbr.tools.admin.designers.ViewServicesEditorFrame;

import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ViewServicesConfigBeanInfo
    extends EJBComponentConfigBeanInfo
    implements IDesignable, IContainerInfo {

  /**
   * The class is resolved once, at class initialization; the cache field declared below has no
   * initializer, so the value stored into it here is not reset when initialization reaches that
   * declaration.
   */
  private static final Class _beanClass = (ViewServicesConfigBeanInfo.viewServicesConfigClass == null)
      ? (ViewServicesConfigBeanInfo.viewServicesConfigClass = loadClass("com.tallalin.vbr.configuration.ViewServicesConfig"))
      : ViewServicesConfigBeanInfo.viewServicesConfigClass;

  /**
   * Shared by the factory methods below, which ignore their parent argument, so one list serves
   * every parent; duplicates are kept, and removeElement drops only the first equal entry.
   */
  protected Vector _factories = new Vector();

  public ViewServicesConfigBeanInfo() {
    // add factories that can create factory content objects for each type of content.
    addObjectFactory( null, new ImageProcessorFactory() );
    // getObjectFactories returns factories in insertion order, so the image processor factory
    // comes before the content converter factory.
    addObjectFactory( null, new ContentConverterFactory() );
  }

  //---------------------------------------------------------------------
  /**
   * @see java.beans.BeanInfo#getPropertyDescriptors()
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // If this call or any descriptor constructor below throws IntrospectionException, the catch
      // returns only the inherited descriptors.
      PropertyDescriptor[] defaultResult = super.getPropertyDescriptors();
      Vector descriptors = new Vector();

      // need to change property editor for defaultContentConverter and defaultImageProcessor
      int index = 10;
      // Pre-increment passes 11, 12 and 13 to the three descriptors in turn.
      PropertyDescriptor dftConverter = new ExtendedPropertyDescriptor(
          "defaultContentConverter", _beanClass, ++index);
      PropertyDescriptor dftImgProcessor = new ExtendedPropertyDescriptor(
          "defaultImageProcessor", _beanClass, ++index);
      PropertyDescriptor tempDir = new ExtendedPropertyDescriptor(
          "tempDir", _beanClass, ++index);

      // set extended properties for the defaultContentConverter descriptor
      dftConverter.setPropertyEditorClass(
          (contentConverterEditorClass == null)
          ? (contentConverterEditorClass = loadClass("com.tallalin.vbr.tools.admin.beans.ContentConverterEditor"))
          : contentConverterEditorClass
      );

      // set extended properties for the defaultImageProcessor descriptor
      dftImgProcessor.setPropertyEditorClass(
          (imageProcessorEditorClass == null)
          ? (imageProcessorEditorClass = loadClass("com.tallalin.vbr.tools.admin.beans.ImageProcessorEditor"))
          : imageProcessorEditorClass
      );

      // copy the inherited descriptors, then append the extended ones
      for (int i = 0; i < defaultResult.length; i++) {
        descriptors.addElement(defaultResult[i]);
      }

      // Names are not checked against the inherited list, so on success the result holds the
      // inherited count plus three entries.
      descriptors.addElement(dftConverter);
      descriptors.addElement(dftImgProcessor);
      descriptors.addElement(tempDir);

      PropertyDescriptor[] result = new PropertyDescriptor[descriptors.size()];
      descriptors.copyInto(result);
      return result;
    }
    catch (IntrospectionException ex) {
      ex.printStackTrace();
      return super.getPropertyDescriptors();
    }
  }

  /**
   * @see com.tallalin.vbr.tools.admin.IDesignable#createDesigner(ConfigurationTree, IContainable)
   */
  //---------------------------------------------------------------------
  public IDesigner createDesigner(ConfigurationTree tree, IContainable container) {
    // The container must be a ViewServicesConfig; any other type throws ClassCastException.
    return new ViewServicesEditorFrame((ViewServicesConfig) container, tree);
  }

  /**
   * @see com.tallalin.vbr.configuration.IContainerInfo#getObjectFactories(IContainer)
   */
  //---------------------------------------------------------------------
  public ObjectFactory[] getObjectFactories(IContainer parent) {
    // A new array is built on each call; with no factories, the size check skips copyInto and a
    // zero-length array is returned.
    ObjectFactory[] result = new ObjectFactory[_factories.size()];
    if (_factories.size() > 0) {
      _factories.copyInto(result);
    }
    return result;
  }

  /**
   * @see com.tallalin.vbr.configuration.IContainerInfo#addObjectFactory(IContainer, ObjectFactory)
   */
  //---------------------------------------------------------------------
  public void addObjectFactory(IContainer parent, ObjectFactory factory) {
    _factories.addElement(factory);
  }

  /**
   * @see com.tallalin.vbr.configuration.IContainerInfo#removeObjectFactory(IContainer, ObjectFactory)
   */
  //---------------------------------------------------------------------
  public void removeObjectFactory(IContainer parent, ObjectFactory factory) {
    _factories.removeElement(factory);
  }

  /**
   * @see com.tallalin.vbr.configuration.IContainerInfo#canDelete(IContainable)
   */
  //---------------------------------------------------------------------
  public boolean canDelete(IContainable child) {
    // This answer and the two below ignore their argument: children can never be deleted, are
    // always singletons, and import is always allowed.
    return false;
  }

  /**
   * @see com.tallalin.vbr.configuration.IContainerInfo#isSingleton(IContainable)
   */
  //---------------------------------------------------------------------
  public boolean isSingleton(IContainable child) {
    return true;
  }

  /**
   * @see com.tallalin.vbr.configuration.IContainerInfo#canImport(IContainer)
   */
  //---------------------------------------------------------------------
  public boolean canImport(IContainer parent) {
    return true;
  }

  /**
   * @see java.beans.BeanInfo#getMethodDescriptors()
   */
  public MethodDescriptor[] getMethodDescriptors() {
    MethodDescriptor[] result;
    try {
      result = new MethodDescriptor[1];

      // test connection descriptor
      Class[] parms = new Class[2];
      int index = 0;
      parms[index++] = (containableClass == null) ? (containableClass = loadClass("com.tallalin.vbr.configuration.IContainable")) : containableClass;
      // The parameter types must match the testConnection signature in order, or getMethod throws
      // NoSuchMethodException, which is caught and leads to the inherited descriptors.
      parms[index] = (configManagerClass == null) ? (configManagerClass = loadClass("com.tallalin.vbr.configuration.IConfigManager")) : configManagerClass;

      index = 0;
      result[index++] = new MethodDescriptor(this.getClass().getMethod("testConnection", parms));
      result[index - 1].setDisplayName("Test Connection");

      return result;
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    // Reached only when building the descriptor threw an exception.
    return super.getMethodDescriptors();
  }

  /**
   * This method is looked up by reflection in getMethodDescriptors().
   */
  //---------------------------------------------------------------------
  public void testConnection(IContainable container, IConfigManager configManager) {
    try {
      // Builds a separate User initialized from the config tree being edited, so the test uses the
      // edited settings; any exception, including the missing access services case, is reported
      // through the config manager.
      ConfigurationTree configTree = configManager.getConfigTree();
      User user = new User();

      user.testInitialize(configTree); // initialize user class with alternate configTree
      if (user.getAccessServices() == null) {
        throw new UserNotInitializedException();
      }

      // The probe's return value is discarded; success depends only on the call completing without
      // throwing.
      synchronized (user.getAccessServices()) {
        // probe call against view services
        user.getAccessServices().getCanProcessContent("dummy.txt", "text/plain");
      }

      JOptionPane.showMessageDialog(configManager.getFrameWindow(), "Connection to View Services succeeded.");
      user.freeInstance();
    }
    catch (Exception ex) {
      configManager.showErrorMessage("Error", "Connection to View Services failed.", ex);
    }
  }

  static Class viewServicesConfigClass;
  static Class contentConverterEditorClass;
  static Class imageProcessorEditorClass;
  static Class containableClass;
  static Class configManagerClass;

  /**
   * ClassNotFoundException becomes NoClassDefFoundError, an Error, so it passes through the
   * IntrospectionException and Exception catches in this class.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
