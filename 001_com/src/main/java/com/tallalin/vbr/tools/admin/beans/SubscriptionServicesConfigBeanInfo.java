/*
 * Describes SubscriptionServicesConfig to the bean-based admin tool: it supplies the ordered
 * property descriptors, three context-menu actions and fixed answers to the container and
 * containable capability queries. Three of the properties get custom editor classes, each loaded
 * by name once and cached in a static field shared by all instances. The menu actions are public
 * methods of this class, found by reflection with the signature (IContainable, IConfigManager);
 * each one casts its container to SubscriptionServicesConfig and calls the same-named method on
 * it. Object factories live in a per-instance Vector that callers add to and remove from.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.configuration.IConfigManager;
import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.configuration.IContainableInfo;
import com.tallalin.vbr.configuration.IContainer;
import com.tallalin.vbr.configuration.IContainerInfo;
import com.tallalin.vbr.configuration.ObjectFactory;
import com.tallalin.vbr.configuration.SubscriptionServicesConfig;

import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Vector;

/**
 * The BeanInfo for subscription service configs.
 */

public class SubscriptionServicesConfigBeanInfo extends SimpleBeanInfo 
        implements IContainerInfo, IContainableInfo{
    /**
     * Holds the factories registered through addObjectFactory; the owner argument is ignored by
     * all three factory methods, so every owner sees the same list for a given BeanInfo instance.
     */
    protected Vector _factories = new Vector();
    private static final Class _beanClass = 
        com.tallalin.vbr.configuration.SubscriptionServicesConfig.class;

    /**
     * These answers never depend on the argument: the config can be deleted but not copied,
     * pasted, exported or imported, and it is reported as a singleton.
     */
    public boolean canCopy(IContainable container) { return false;}
    public boolean canPaste(IContainable container) { return false;}
    public boolean canDelete(IContainable container) { return true;}
    public boolean canExport(IContainable container) { return false;}
    public boolean isSingleton(IContainable container) { return true;}
    public boolean canImport(IContainer owner) { return false;}

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            Vector list = new Vector();
            
			// Pre-incremented once per descriptor, so the indexes run 1 to 10 in construction
			// order: name 1, data store class 2, data store URL 3, timer interval 4, JMX class 5,
			// JNDI info 6, and so on.
			int index = 0;
            // override Subscription name
			PropertyDescriptor nameProperty = new ExtendedPropertyDescriptor(
				"name",
				_beanClass,
				"getName",
				null, // no setter
				++index);
                
			PropertyDescriptor dataStoreClassName = new ExtendedPropertyDescriptor(
				"Data Store Class Name",
				_beanClass,
				"getDataStoreClassName",
				"setDataStoreClassName",
				++index);
                
			PropertyDescriptor dataStoreURL = new ExtendedPropertyDescriptor(
				"Data Store URL",
				_beanClass,
				"getDataStoreURL",
				"setDataStoreURL",
				++index);
                
			PropertyDescriptor timerInterval = new ExtendedPropertyDescriptor(
				"Timer Factory Interval",
				_beanClass,
				"getTimerFactoryInterval",
				"setTimerFactoryInterval",
				++index);
                
			PropertyDescriptor jmxClassName = new ExtendedPropertyDescriptor(
				"JMX Factory Class Name",
				_beanClass,
				"getJmxFactoryClassName",
				"setJmxFactoryClassName",
				++index);
                
			PropertyDescriptor jmxJNDIInfo = new ExtendedPropertyDescriptor(
				"JMX JNDI Info (WebLogic only)",
				_beanClass,
				"getJmxJNDIInfo",
				"setJmxJNDIInfo",
				++index);
            // On first use the conditional stores the loaded class in the static cache, and later
            // calls reuse it; loadClass reports a missing class as NoClassDefFoundError, an Error
            // that the IntrospectionException handler below does not catch.
            jmxJNDIInfo.setPropertyEditorClass(
                    jndiInfoEditorClass == null ?
                    (jndiInfoEditorClass = 
                    		loadClass("com.tallalin.vbr.tools.admin.beans.JNDIInfoEditor")) : jndiInfoEditorClass);
                
			PropertyDescriptor useSessionPool = new ExtendedPropertyDescriptor(
				"Use Session Pool",
				_beanClass,
				"getUseSessionPool",
				"setUseSessionPool",
				++index);
                
			PropertyDescriptor sessionPoolUrls = new ExtendedPropertyDescriptor(
				"Session Pool URLs",
				_beanClass,
				"getSessionPoolUrls",
				"setSessionPoolUrls",
				++index);
            // The comma-separated session pool URL string is edited through SessionPoolEditor,
            // loaded and cached the same way.
            sessionPoolUrls.setPropertyEditorClass(
                    sessionPoolEditorClass == null ?
                    (sessionPoolEditorClass = 
                    		loadClass("com.tallalin.vbr.tools.admin.beans.SessionPoolEditor")) : sessionPoolEditorClass);

			PropertyDescriptor useSso = new ExtendedPropertyDescriptor(
				"Use Single Sign-on",
				_beanClass,
				"getUseSso",
				"setUseSso",
				++index);
                
			PropertyDescriptor ssoConfigProperties = new ExtendedPropertyDescriptor(
				"Single Sign-on Configuration Properties",
				_beanClass,
				"getSsoConfigProperties",
				"setSsoConfigProperties",
				++index);
            // Single sign-on settings are edited through PropertiesEditor, loaded and cached the
            // same way.
            ssoConfigProperties.setPropertyEditorClass(
                    propertiesEditorClass == null ?
                    (propertiesEditorClass = 
                    		loadClass("com.tallalin.vbr.tools.admin.beans.PropertiesEditor")) : propertiesEditorClass);
            
            // add the property to the list
            list.addElement(nameProperty);
            // The order of these additions sets the order of the returned array, which differs
            // from the index order: timer interval, built fourth with index 4, is added sixth,
            // after the two JMX entries (indexes 5 and 6).
            list.addElement(dataStoreClassName);
            list.addElement(dataStoreURL);
            list.addElement(jmxClassName);
            list.addElement(jmxJNDIInfo);
            list.addElement(timerInterval);
            list.addElement(useSessionPool);
            list.addElement(sessionPoolUrls);
            list.addElement(useSso);
            list.addElement(ssoConfigProperties);
            
            // convert the list to an array
            PropertyDescriptor result[] = new PropertyDescriptor[list.size()];
            // The array is sized from the list, so it always holds exactly the ten descriptors
            // added above.
            list.copyInto(result);

            return result;
        } catch (IntrospectionException excpt) {
            excpt.printStackTrace();
        }
        
        // Reached only after an IntrospectionException, for example when one of the named
        // accessors does not exist on the bean class; SimpleBeanInfo returns null here, which
        // tells the introspector to fall back to its default analysis.
        return super.getPropertyDescriptors();
    }
    
    /**
     * Returns a new array on every call, with length zero when nothing is registered; the size
     * check only skips the copy in that case.
     */
    public ObjectFactory[] getObjectFactories(IContainer owner) {
        ObjectFactory[] ret = new ObjectFactory[_factories.size()];
        if (_factories.size() > 0) {
            _factories.copyInto(ret);
        }
        return ret;
    }

    /**
     * Duplicates are kept; removeObjectFactory removes only the first element that equals the
     * given factory.
     */
    public void addObjectFactory(IContainer owner, ObjectFactory factory) {
         _factories.addElement(factory);
    }

    public void removeObjectFactory(IContainer owner, ObjectFactory factory) {
        _factories.removeElement(factory);
    }
    
    /**
     * Return the MethodDescriptors, so we can add custom methods to
     * the context sensitive popup menu.
     */
    public MethodDescriptor[] getMethodDescriptors() {
        
        // create the MethodDescriptors which represent the custom
        // data store connection methods
        try {            
            // create the response MethodDescriptor, and set the necessary data into it
			int index = 0;
            // Both parameter types come from the same lazily filled static cache; they must
            // exactly match the parameters of testConnection, connect and disconnect, or getMethod
            // throws NoSuchMethodException.
            Class[] parameterTypes = new Class[] {
                    iContainableClass == null ?
                    (iContainableClass = 
                    		loadClass("com.tallalin.vbr.configuration.IContainable")) : iContainableClass,
                    iConfigManagerClass == null ?
                    (iConfigManagerClass = 
                   		loadClass("com.tallalin.vbr.configuration.IConfigManager")) : iConfigManagerClass
            };
            // getClass() resolves against the runtime class, so getMethod also finds these public
            // methods when they are inherited by a subclass.
            MethodDescriptor testConnectionMethodDescriptor = new MethodDescriptor(
                getClass().getMethod("testConnection", parameterTypes));
			testConnectionMethodDescriptor.setDisplayName("Test Data Store Connection");
            MethodDescriptor connectMethodDescriptor = new MethodDescriptor(
                getClass().getMethod("connect", parameterTypes));
			connectMethodDescriptor.setDisplayName("Connect to the Data Store");
            MethodDescriptor disconnectMethodDescriptor = new MethodDescriptor(
                getClass().getMethod("disconnect", parameterTypes));
			disconnectMethodDescriptor.setDisplayName("Disconnect from the Data Store");
            
            // collect the descriptors in an array
            MethodDescriptor[] result = new MethodDescriptor[] {
                testConnectionMethodDescriptor,
                connectMethodDescriptor,
                disconnectMethodDescriptor,
            };
            
            return result;
        } catch(Exception e) {
            // Catches NoSuchMethodException and SecurityException from the lookups, but not a
            // NoClassDefFoundError from loadClass; after a caught failure the SimpleBeanInfo
            // default of null is returned.
            e.printStackTrace();
        }
        
        return super.getMethodDescriptors();
    }
        
    /**
     * Test the data store connection of the specified subscription services config.
     * @param container the container bean
     * @param manager the config manager
     */
    public void testConnection(IContainable container, IConfigManager manager) {
        // The passed object must be a SubscriptionServicesConfig, or a ClassCastException is
        // thrown; it is handed back to its own method together with the manager.
        SubscriptionServicesConfig proxyConfig = (SubscriptionServicesConfig)container;
        proxyConfig.testConnection(container, manager);
    }
        
    /**
     * Connect the specified subscription services config to its data store.
     * @param container the container bean
     * @param manager the config manager
     */
    public void connect(IContainable container, IConfigManager manager) {
        SubscriptionServicesConfig proxyConfig = (SubscriptionServicesConfig)container;
        proxyConfig.connect(container, manager);
    }
        
    /**
     * Disconnect the specified subscription services config from its data store.
     * @param container the container bean
     * @param manager the config manager
     */
    public void disconnect(IContainable container, IConfigManager manager) {
        SubscriptionServicesConfig proxyConfig = (SubscriptionServicesConfig)container;
        proxyConfig.disconnect(container, manager);
    }

    /** private helper to load classes */
	static Class loadClass(String className) {
        // Turns the checked ClassNotFoundException into an unchecked Error, so the lookup can be
        // used inline in the conditional expressions above without a try block of its own.
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
	}

	// cached class references, loaded on first use
	static Class jndiInfoEditorClass = null;
	static Class sessionPoolEditorClass = null;
	static Class propertiesEditorClass = null;
    static Class iContainableClass = null;
    static Class iConfigManagerClass = null;
}
