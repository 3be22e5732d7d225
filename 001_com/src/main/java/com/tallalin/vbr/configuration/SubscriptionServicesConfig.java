/*
 * Holds the settings for connecting the configuration tool to the Subscription Event Services data
 * store and, once connected, the live containers of monitors, filters, handlers, groups and JMS
 * queues. connect builds a SubscriptionUser from JNDI properties plus a data store class and URL,
 * creates the containers, then refreshes the tree. disconnectFromDataStore frees the user and
 * clears every container. The containers show up as this node's children only while connected.
 * save gathers their changes into one update container and runs it through a data store action
 * found by reflection. The connection state is transient, so a serialized and restored
 * configuration starts disconnected.
 */
package com.tallalin.vbr.configuration;

import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.relate.datastore.DataStoreFactory;
import com.tallalin.vbr.subscription.SubscriptionUser;
import com.tallalin.vbr.subscription.config.ContainableMonitorContainer;
import com.tallalin.vbr.subscription.config.FilterContainer;
import com.tallalin.vbr.subscription.config.HandlerContainer;
import com.tallalin.vbr.subscription.config.JMSQueueContainer;
import com.tallalin.vbr.subscription.config.MonitorContainer;
import com.tallalin.vbr.subscription.config.PluginContainer;
import com.tallalin.vbr.subscription.config.SSConfigUpdateContainer;
import com.tallalin.vbr.subscription.config.SubscriptionGroupContainer;
import com.tallalin.vbr.tools.admin.Administrator;
import com.tallalin.vbr.tools.admin.beans.BeanInfoManager;
import com.tallalin.vbr.util.SPIClassLoader;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Wraps the Subscription Services configuration.
 */
public class SubscriptionServicesConfig
    implements IContainable, IContainer, ISingleton, IExternallyStored, IDeleteVetoable, Serializable
{

  static final long   serialVersionUID     = 8129716842868103575L;
  public static final String DISPLAY_NAME = "Subscription Event Services";
  static final String DEFAULT_ICON = "SubServices16.gif";

  // Instance members
    protected String _name = DISPLAY_NAME;
    protected String _iconName = DEFAULT_ICON;
    /**
     * Default data store implementation and location. connect copies each into the connection
     * properties only when it is non-null.
     */
    protected String _dataStoreClassName = "com.tallalin.vbr.relate.datastore.poet.POETDataStoreJDO";
    protected String _dataStoreURL = "FastObjects://localhost/relate_store2";
    protected String _jmxFactoryClass = "com.tallalin.vbr.subscription.jmx.DefaultMBeanServerFactory";
    /**
     * The constructor sets the JNDI name and app server type on this instance, so replacing it
     * through setJmxJNDIInfo drops those values.
     */
    protected JNDIInfo _jmxJNDIInfo = new JNDIInfo();
    protected long _timerFactoryInterval = 5L;
    protected boolean _useSessionPool = false;
    protected String _sessionPoolUrls = "";
    protected boolean _useSso = false;
    /**
     * Stays null until first read; getSsoConfigProperties fills in defaults whenever it is null or
     * empty.
     */
    protected Properties _ssoConfigProps = null;

    private boolean _licensed = true;

  /**
   * Connection state: these are all null until connect succeeds, and disconnectFromDataStore
   * resets them together.
   */
  protected transient IContainer _monitors = null;
  protected transient IContainer _containableMonitors = null;
  protected transient IContainer _filters = null;
  protected transient IContainer _handlers = null;
  protected transient IContainer _groups = null;
  protected transient IContainer _jmsQueues = null;
  /**
   * The open SubscriptionUser, typed as Object. A non-null value means connected, and the connect,
   * disconnect and test paths check it first.
   */
  protected transient Object _user = null;

  public SubscriptionServicesConfig()
  {
    // WebLogic JNDI name
    getJmxJNDIInfo().setJNDIName("weblogic.management.adminhome");
    getJmxJNDIInfo().setAppServerType("<default>");
  }

  public String getName()
  {
    return _name;
  }

  public String getIconName()
  {
    return _iconName;
  }

  public void setName(String name)
  {
    _name = name;
  }

  public void setIconName(String iconName)
  {
    _iconName = iconName;
  }
  
  public final boolean getIsLicensed()
  {
      return _licensed;
  }
  
  public final void setIsLicensed(boolean licensed)
  {
      _licensed = licensed;
  }

  // IShareable
    public String getComponentID()
    {
        return "com.tallalin.vbr.subscription.SubscriptionServices";
    }

  // IUserInterface
    public String getBeanInfoName()
    {
        return null;
    }

  // IContainer
    public Enumeration getContainedItems()
    {
        return getContainedItemsVector().elements();
    }

    /**
     * Builds a new list on every call from the non-null containers, in the order monitors,
     * filters, handlers, groups, JMS queues. While disconnected the count is 0, and
     * _containableMonitors is never listed. Indexes refer to positions in this filtered list: with
     * only filters and groups set, index 1 is groups.
     */
    protected Vector getContainedItemsVector()
    {
        Vector v = new Vector();
        if (_monitors != null)
            v.add(_monitors);
        if (_filters != null)
            v.add(_filters);
        if (_handlers != null)
            v.add(_handlers);
        if (_groups != null)
            v.add(_groups);
        if (_jmsQueues != null)
          v.add(_jmsQueues);
        return v;
    }

    /**
     * An index at or past the count throws ArrayIndexOutOfBoundsException from Vector.elementAt.
     */
    public IContainable getContainedItemAt(int index)
    {
        return (IContainable)getContainedItemsVector().elementAt(index);
    }

    /**
     * The child list comes from the connection state, so setting, adding and removing children
     * have no effect here.
     */
    public void setContainedItemAt(IContainable item, int index)
    {
    }

    public int getContainedItemCount()
    {
        return getContainedItemsVector().size();
    }

    public void addContainedItem(IContainable item)
    {
    }

    public void removeContainedItem(IContainable item)
    {
    }

  // IExternallyStored
    public String getDataStoreClassName()
    {
        return _dataStoreClassName;
    }

    public void setDataStoreClassName(String className)
    {
        _dataStoreClassName = className;
    }

    public String getDataStoreURL()
    {
        return _dataStoreURL;
    }

    public void setDataStoreURL(String dataStoreURL)
    {
        _dataStoreURL = dataStoreURL;
    }

    public JNDIInfo getJmxJNDIInfo()
    {
        return _jmxJNDIInfo;
    }

    public void setJmxJNDIInfo(JNDIInfo jmxJNDIInfo)
    {
        _jmxJNDIInfo = jmxJNDIInfo;
    }

    public String getJmxFactoryClassName()
    {
        return _jmxFactoryClass;
    }

    public void setJmxFactoryClassName(String jmxFactoryClassName)
    {
        _jmxFactoryClass = jmxFactoryClassName;
    }

  public long getTimerFactoryInterval()
  {
    return _timerFactoryInterval;
  }

  public void setTimerFactoryInterval(long seconds)
  {
    _timerFactoryInterval = seconds;
  }

  public boolean getUseSessionPool()
  {
    return _useSessionPool;
  }

  public void setUseSessionPool(boolean enabled)
  {
    _useSessionPool = enabled;
  }

  public String getSessionPoolUrls()
  {
    return _sessionPoolUrls;
  }

  public void setSessionPoolUrls(String poolUrls)
  {
    _sessionPoolUrls = poolUrls;
  }

  public boolean getUseSso()
  {
    return _useSso;
  }

  public void setUseSso(boolean enabled)
  {
    _useSso = enabled;
  }

  /**
   * When nothing is set or the set is empty, a default Properties object is stored and returned.
   * Later calls return that same instance, so edits made to it persist.
   */
  public Properties getSsoConfigProperties()
  {
    if (_ssoConfigProps == null || _ssoConfigProps.size() == 0)
    {
      _ssoConfigProps = new Properties();
      _ssoConfigProps.put("vbr.sso.authenticator", "com.tallalin.vbr.relate.refsso.ReferenceAuthenticator");
      _ssoConfigProps.put("vbr.crypto.digest.class", "com.tallalin.vbr.crypto.MD5Digest");
      _ssoConfigProps.put("vbr.relate.datastore.class", "com.tallalin.vbr.relate.datastore.poet.POETDataStoreJDO");
      _ssoConfigProps.put("vbr.relate.datastore.url", "FastObjects://localhost/relate_store");
      _ssoConfigProps.put("java.naming.factory.initial", "com.ibm.websphere.naming.WsnInitialContextFactory");
      _ssoConfigProps.put("java.naming.provider.url", "iiop://localhost:2810");
    }
    return _ssoConfigProps;
  }

  /**
   * Null or empty input is ignored, so this setter can never clear the stored set.
   */
  public void setSsoConfigProperties(Properties props)
  {
    if (props != null && props.size() > 0)
      _ssoConfigProps = props;
  }

  // IExternallyStored
    public void testConnection(IContainable obj, IConfigManager manager)
    {
        // Without this check, connect would return early with the existing user still set, and the
        // disconnect below would close the live connection.
        if (_user != null)
        {
            JOptionPane.showMessageDialog(manager.getFrameWindow(),
                "You are already connected to the Subscription Services data store.");
            return;
        }

        boolean success = false;
        try
        {
            connect(obj, manager);
            if (_user != null)
            {
                success = true;
                disconnectFromDataStore();
            }
        }
        finally
        {
            if (success)
                JOptionPane.showMessageDialog(manager.getFrameWindow(),
                      "Connection to Subscription Services data store succeeded.");
        }
    }

    /**
     * obj must be a SubscriptionServicesConfig, or the cast throws ClassCastException. The data
     * store class and URL are read from obj, while the connection state is stored on this object.
     */
    public void connect(IContainable obj, IConfigManager manager)
    {
        if (obj == null)
            throw new IllegalArgumentException("config is null");
        SubscriptionServicesConfig subConfig = (SubscriptionServicesConfig)obj;

        if (manager == null)
            throw new IllegalArgumentException("manager is null");
        if (_user != null)
        {
            JOptionPane.showMessageDialog(manager.getFrameWindow(),
                "You are already connected to the Subscription Event Services data store.");
            return;
        }

        try
        {
            SPIClassLoader.setDefaultClassLoader(BeanInfoManager.getClassLoader());

            // Initialize SubscriptionUser
            _user = new SubscriptionUser();

            Hashtable jndiProps = manager.getConfigTree().getAccessServicesConfig().getJNDIInfo().getJNDIProperties();
            Hashtable props = null;
            // When the access services configuration has no JNDI properties, the properties of the
            // default app server in the administrator preferences are used. Otherwise the table is
            // cloned, so the data store keys added below leave the shared table unchanged. The
            // else branch needs that table to be a Properties instance, or the cast fails and the
            // catch below reports the error.
            if (jndiProps == null)
            {
              props = new Properties();
              props.putAll(Administrator.getInstance().getPreferences().getDefaultAppServer().getProperties());
            }
            else
              props = (Properties)jndiProps.clone();

            // A null value is skipped, so any value already under that key stays in effect.
            String dataStoreURL = subConfig.getDataStoreURL();
            if (dataStoreURL != null)
              props.put(DataStoreFactory.DATA_STORE_URL, dataStoreURL);
            String dataStoreClassName = subConfig.getDataStoreClassName();
            if (dataStoreClassName != null)
              props.put(DataStoreFactory.DATA_STORE_CLASS, dataStoreClassName);

            ((SubscriptionUser)_user).setConfigProperties(props);
            ((SubscriptionUser)_user).namedInitialize(null);

            // Create the containers, then ask the configuration manager to refresh the tree
            _monitors = new MonitorContainer((SubscriptionUser)_user);
            _containableMonitors = new ContainableMonitorContainer((SubscriptionUser)_user);
            _filters = new FilterContainer((SubscriptionUser)_user);
            _handlers = new HandlerContainer((SubscriptionUser)_user);
            _groups = new SubscriptionGroupContainer((SubscriptionUser)_user);
            _jmsQueues = new JMSQueueContainer((SubscriptionUser)_user);
            // The tree is refreshed only after all six containers are assigned. If an earlier step
            // throws, control goes to the catch and no refresh happens.
            manager.refreshConfigTree();
        }
        catch (Exception ex)
        {
            // Any failure, including one while building a container, is shown to the user.
            // disconnectFromDataStore then frees the user and clears the containers already
            // created, leaving the object disconnected.
            manager.showErrorMessage("Error", "Connection to Subscription Services data store failed.", ex);
            disconnectFromDataStore();
        }
    }

    public void disconnect(IContainable obj, IConfigManager manager)
    {
        if (_user == null)
        {
            JOptionPane.showMessageDialog(manager.getFrameWindow(),
                "You are not connected to the Subscription Services data store.");
            return;
        }

        disconnectFromDataStore();
    }

    /**
     * Frees the user if there is one, then always nulls it and all six containers, so a repeated
     * call only clears values that are already null.
     */
    protected void disconnectFromDataStore()
    {
        if (_user != null)
            ((SubscriptionUser)_user).freeInstance();
        _user = null;
        _monitors = null;
        _containableMonitors = null;
        _filters = null;
        _handlers = null;
        _groups = null;
        _jmsQueues = null;
    }

    public IContainer getSubscriptionGroups()
    {
      return _groups;
    }

    public IContainer getContentMonitors()
    {
      return _monitors;
    }

    public IContainer getContainableContentMonitors()
    {
      return _containableMonitors;
    }

    public IContainer getEventFilters()
    {
      return _filters;
    }

    public IContainer getEventHandlers()
    {
      return _handlers;
    }

    public Object getSubscriptionUser()
    {
      return _user;
    }

  public IContainer getJMSQueues()
  {
    return _jmsQueues;
  }

  /**
   * Deleting this node first closes any open connection; the delete is never vetoed.
   */
  public boolean canPerformDelete() throws VeniceBridgeException
    {
        if (_user != null)
            disconnectFromDataStore();
        return true;
    }

    /**
     * Does nothing while disconnected. Each non-null container except the containable monitors
     * writes its changes into one SSConfigUpdateContainer. A data store action then executes that
     * container against the connected user's data store.
     */
    public void save(IConfigManager manager)
    {
        if (_user == null)
            return;

        try
        {
            SSConfigUpdateContainer updContainer = new SSConfigUpdateContainer();
            // These casts need the monitor, filter and handler containers to be PluginContainer
            // instances; otherwise the ClassCastException is reported by the catch below.
            if (_monitors != null)
                ((PluginContainer)_monitors).save(updContainer);
            if (_filters != null)
                ((PluginContainer)_filters).save(updContainer);
            if (_handlers != null)
                ((PluginContainer)_handlers).save(updContainer);
            if (_groups != null)
                ((SubscriptionGroupContainer)_groups).save(updContainer);
            if (_jmsQueues != null)
              ((JMSQueueContainer)_jmsQueues).save(updContainer);

            // Execute the update through the data store action, resolved by reflection
            Class actionClass = Class.forName("com.tallalin.vbr.subscription.datastore.SSDataStoreAction");
            // Looks up the action constructor by its single Object parameter. The Class objects
            // for parameter types are loaded on first use and cached in the static fields below.
            Constructor actionConstructor = actionClass.getConstructor(new Class[] {
              objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass
            });
            Object action = actionConstructor.newInstance(new Object[] {
              updContainer
            });
            // A null parameter array means no arguments: getRelateUser() and then getDataStore()
            // on its result, both looked up on the runtime classes.
            Method method = _user.getClass().getMethod("getRelateUser", null);
            Object relateUser = method.invoke(_user, null);
            method = relateUser.getClass().getMethod("getDataStore", null);
            Object dataStore = method.invoke(relateUser, null);
            method = action.getClass().getMethod("execute", new Class[] {
              dataStoreInterfaceClass == null ? (dataStoreInterfaceClass = loadClass("com.tallalin.vbr.relate.datastore.IDataStore")) : dataStoreInterfaceClass, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass
            });
            method.invoke(action, new Object[] {
              dataStore, "SubscriptionServicesConfig - Save"
            });
        }
        catch (Exception ex)
        {
            // Reflection wraps an error thrown inside an invoked method in
            // InvocationTargetException, so in that case the class name shown is the wrapper's.
            manager.showErrorMessage("Subscription Services Save Error",
                "The following error occurred attempting to save the Subscription Services configuration to the data store "
                + ex.getClass().getName()+ " - " + ex.getMessage(), ex);
        }
    }
            static Class objectClass;
            static Class dataStoreInterfaceClass;
            static Class stringClass;

            /**
             * Turns a missing class into NoClassDefFoundError, an Error that the catch of
             * Exception in save does not handle.
             */
            static Class loadClass(String s)
            {
              try
              {
                return Class.forName(s);
              }
              catch(ClassNotFoundException classnotfoundexception)
              {
                throw new NoClassDefFoundError(classnotfoundexception.getMessage());
              }
            }
}
