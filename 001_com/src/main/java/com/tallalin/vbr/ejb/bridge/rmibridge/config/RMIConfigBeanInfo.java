/*
 * Supplies the bean property descriptors for an RMI bridge configuration. It takes the descriptors
 * inherited from the superclass and appends three more: startregistry, registryport and rmiurl.
 * Each of the three is bound to the BridgeConfig class, which is loaded by name during static
 * initialization and kept in a static field. If building a descriptor fails, only the inherited
 * descriptors are returned.
 */
package com.tallalin.vbr.ejb.bridge.rmibridge.config;

import com.tallalin.vbr.tools.admin.beans.BridgeConfigBeanInfo;
import com.tallalin.vbr.tools.admin.beans.HashedPropertyDescriptor;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Vector;

public class RMIConfigBeanInfo extends BridgeConfigBeanInfo {

    // the BridgeConfig class is resolved by name once and cached
    private static final Class _beanClass = (RMIConfigBeanInfo.bridgeConfigClass == null) ? (RMIConfigBeanInfo.bridgeConfigClass = loadClass("com.tallalin.vbr.configuration.BridgeConfig")) : RMIConfigBeanInfo.bridgeConfigClass;
    static Class bridgeConfigClass;

    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor properties[] = null;
        try {
            // inherit the properties from the super class
            properties = super.getPropertyDescriptors();
            // the HashedPropertyDescriptor stuff adds order information to the
            // property descriptor
            Vector tmp = new Vector();
            // Each index is incremented before it is used, so startregistry gets 6, registryport
            // gets 7 and rmiurl gets 8.
            int index = 5;
            HashedPropertyDescriptor startReg = new HashedPropertyDescriptor("startregistry", _beanClass, ++index);
            HashedPropertyDescriptor regport = new HashedPropertyDescriptor("registryport", _beanClass, ++index);
            HashedPropertyDescriptor rmiurl = new HashedPropertyDescriptor("rmiurl", _beanClass, ++index);
            index += 10;

            // The inherited descriptors are copied first, so the three RMI descriptors come after
            // them in the returned array.
            for (int i = 0; i < properties.length; i++)
                tmp.addElement(properties[i]);
            tmp.addElement(startReg);
            tmp.addElement(regport);
            tmp.addElement(rmiurl);

            properties = new PropertyDescriptor[tmp.size()];
            tmp.copyInto(properties);
        } catch (IntrospectionException ie) {
            ie.printStackTrace();
            // On failure the stack trace is printed and the superclass descriptors are fetched
            // again, so none of the RMI properties appear.
            properties = super.getPropertyDescriptors();
        }
        return properties;
    }

    /**
     * A ClassNotFoundException is rethrown as NoClassDefFoundError, an Error, so a missing class
     * makes static initialization of this bean info fail.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
