package com.tallalin.vbr.client;

import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.EJBComponentConfig;
import com.tallalin.vbr.configuration.LoggingInfo;
import com.tallalin.vbr.ejb.access.IAccessServices;
import com.tallalin.vbr.log.AuditInfo;
import com.tallalin.vbr.log.LogConfiguration;
import com.tallalin.vbr.util.Mutex;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.naming.NamingException;

/**
 * Client-side handle to the Access Services and the repositories reached through them. On
 * serialization the remote reference is not written itself; it travels as an EJB handle and is
 * rebuilt when read.
 */
public class User implements Serializable
{                                                                    
   /**
    * Fixed so serialized User objects stay readable after compatible changes to the class.
    */
   final static long serialVersionUID = 8624796699604998477L;
      
      
   private static final String      AS_CLASSNAME_PROPERTY   = "vbr.as.classname";           
   
   //Used with system properties to specify logging settings.  
   //(e.g., "-Dvbr.logging.type=TRACE,ERROR -Dvbr.logging.output=Stderr,stdout")
   private final static String      VBR_LOGGING_TYPE       = "vbr.logging.type";   
   private final static String      VBR_LOGGING_OUTPUT       = "vbr.logging.output";                 
      
   /**
    * Transient, so it is null after default deserialization; readObject rebuilds it from
    * _asHandle.
    */
   private transient IAccessServices _accessServices=null;  //The process's active access services
   /**
    * Filled only by writeObject, and only when the access services object is an EJBObject.
    */
   private Handle _asHandle = null;                                   //Used to store/rebuild _accessServices

   private RepositorySet     _repoSet = null;                 //Set of all repositories

   private ASLocator _locator;                                                  
   
   private static final String DEFAULT_COMPONENT_ID = "com.tallalin.vbr.client.User";                                                                                                  
   
   /**
    * These mutexes serve only as monitors. Where both are held, the repository mutex is taken
    * first and the access-services mutex inside it; keep that order to avoid deadlock.
    */
   private Mutex                     _ACCESS_SERVICES_MUTEX = new Mutex(); //used for synchronizing use of _accessServices             
   private Mutex                     _REPOSITORY_SET_MUTEX = new Mutex(); //used for synchronizing use of _repoSet             
   private Properties                _jndiProperties = new Properties();  //jndi properties to be added when creating EJB initial context
   
   
   
 /**
   * Adds the specified name and value to the Java system properties.
   * Nothing is done if either the name or the value is null.
   */ 
   public void setJavaSystemProperty(String name, String value)
   {
      if (name != null && value != null) {
         
         // The value lands in the process-wide system property table, so handleSystemProperties
         // sees it on the next initialize.
         System.getProperties().put(name, value);
      }
               
           
   } //End setJavaSystemProperty
   
 /**
   * Retrieves the value of the named java system property, or an empty string if it is not set
   */ 
   public String getJavaSystemProperty(String name)
   {
   
      Object retVal = null;
    
      // A null name throws NullPointerException, since Properties is a Hashtable. Values that are
      // not strings are returned through toString().
      retVal = System.getProperties().get(name);
   
      if (retVal == null) {
    
         retVal = new String("");
      }
   
      return retVal.toString();
   
   } //End getJavaSystemProperty
   
 /**
   * Adds the specified name and value to the jndi properties list -- these are added to the
   * properties used when the Access Services are located
   */
   public void setJNDIProperty(String name, String value) 
   {
      // Properties is a Hashtable and rejects null keys and values; checking here gives a message
      // naming the bad argument.
      if (name == null) {
      
         throw new NullPointerException("Name may not be null");
      }
      
      if (value == null) {
      
         throw new NullPointerException("Value may not be null");
      }
      
      synchronized (_jndiProperties) {
      
         _jndiProperties.put(name, value);
      }
         
   } //End setJNDIProperty
   
 /**
   * Retrieves the value stored under the specified name in the jndi properties list
   */
   public String getJNDIProperty(String name) 
   {
   
      String retVal = null;
      
      if (name == null) {
      
         throw new NullPointerException("Name may not be null");
      }
      
      synchronized (_jndiProperties) {
      
         // Returns null when the name is not present.
         retVal = (String)_jndiProperties.get(name);
      }
   
      return retVal;
         
   } //End getJNDIProperty
   
 /**
   * make the jndi property cache empty
   */
   public void clearJNDIProperties() 
   {
      synchronized (_jndiProperties) {
      
         _jndiProperties = new Properties();
      }
         
   } //End clearJNDIProperties
           
 /**
   * This method MUST be called before anything else can be done with the VeniceBridge.  It locates
   * the Access Services, applies the logging system properties and configures the local log.
   */                         
   public synchronized void initialize() throws 
                                                ConfigurationException,
                                                NamingException,
                                                CreateException,
                                                RemoteException {
                                                       
      // Creation is skipped if access services exist, so calling initialize again only reapplies
      // the logging settings.
      synchronized (_ACCESS_SERVICES_MUTEX) {
       
         //If access services have previously been created, no reason to create them again
         if (getAccessServices() == null) {
   
            setAccessServices(createAccessServices(null ,false));
         }
      } 
       
      //Handle the javaSystemProperties for logging 
      handleSystemProperties(); 
                                                   
      //Configure the log for this process                                                                                                            
      configureLogging();  
            
   } //end initialize(No Auditing)
   
   
 /**
   * Same as initialize(), but also passes the given audit information to the Access Services.
   */                         
   public synchronized void initialize(AuditInfo auditInfo) throws 
                                                ConfigurationException,
                                                NamingException,
                                                CreateException,
                                                RemoteException {
        
      // Same as initialize(); the audit info is set only after access services exist, since
      // setAuditInfo does nothing without them.
      synchronized (_ACCESS_SERVICES_MUTEX) {
       
         //If access services have previously been created, no reason to create them again
         if (getAccessServices() == null) {
                        
            setAccessServices(createAccessServices(null,false));            
         }
      } 
      
      //Assign the audit information to AccessServices
      setAuditInfo(auditInfo);
            
      //Handle the javaSystemProperties for logging 
      handleSystemProperties(); 
                                                   
      //Configure the log for this process                                                                                                                                               
      configureLogging();        
             
   } //end initialize(auditInfo)
   
 /**
   * Sets the auditInfo in the Access Services connected to this user.
   */                         
   public void setAuditInfo(AuditInfo info)
   throws
      RemoteException
   {
      // Without access services the audit info is dropped silently, with no exception.
      if (_accessServices != null) {
      
         _accessServices.setAuditInfo(info);
      }

   } //End setAuditInfo
     
 /**
   * Calls initialize(); the passed configuration is ignored
   */                         
   public synchronized void namedInitialize(byte[] namedConfig) throws 
                                                ConfigurationException,
                                                NamingException,
                                                CreateException,
                                                RemoteException {
      
      this.initialize();                                          
      
            
   } //end initialize(namedConfig)
   
   
 /**
   * Creates the AccessServices from a ConfigurationTree that is passed in.
   * The second parameter requires the server to respond when the AccessServices
   * are created (Useful for unit testing where you want to verify the server
   * and/or LAS are installed properly).
   */
	public synchronized void testInitialize(ConfigurationTree configTree, boolean checkServer) throws
	   ConfigurationException,
	   NamingException,
	   CreateException,
	   RemoteException {

	   // Unlike initialize(), this always builds new access services, replacing any existing ones.
	   synchronized (_ACCESS_SERVICES_MUTEX) {

		   setAccessServices(createAccessServices(configTree,checkServer));
	   } //end synchronized

	} //end testInitialize(ConfigTree)

  /*Returns true if the UserObject is already been initialized*/
  public synchronized boolean isInitialized()
  {
     synchronized (_ACCESS_SERVICES_MUTEX)
     {
        if(getAccessServices()==null)return false;
      }
      return true;
      
  }
   
 /**
   * Same as testInitialize(ConfigurationTree, boolean) except that the server
   * does not have to respond when the AccessServices are created
   */
   public synchronized void testInitialize(ConfigurationTree configTree) throws
      ConfigurationException,
      NamingException,
      CreateException,
      RemoteException {

      testInitialize(configTree,false);

   } //end testInitialize(ConfigTree,false)
   
 /**                         
   * This method frees the reference to the Access Services EJB and drops the cached repositories.
   * From this point forward, this user object must be reinitialized before it can be used again.
   */
   public synchronized void freeInstance() throws
                                                 EJBException,
                                                 RemoteException {
                                               
      
      // The locator is removed before the reference is cleared. A failure while removing is only
      // printed, and the user is still left uninitialized.
      if (_locator != null) {
      
         try {
         
            _locator.remove();
         }
         catch (Exception e) {
         
            System.err.println("Warning: " + e);
         }                                                        
         
         _locator = null;
      }
      
      // After this, isInitialized() returns false and the accessors throw
      // UserNotInitializedException.
      setAccessServices(null);
      
      
      // Dropping the cached set makes the next getRepositorySet() rebuild it from whatever access
      // services are set then.
      synchronized (_REPOSITORY_SET_MUTEX) {
      
         _repoSet = null;
      }
      
   } //end freeinstance()
   
  /**                         
   * This method returns the RepositorySet, building it from the Access Services on first use.
   * User Object must be initialized first.
   */
   public RepositorySet getRepositorySet() throws UserNotInitializedException,
                                                RemoteException {
                                                
      //If the _repoSet has already been set, no reason to retrieve it again
      synchronized (_REPOSITORY_SET_MUTEX) {
      
         // Fast path: a set already built is returned without checking initialization.
         if (_repoSet != null) {
         
            return _repoSet;
         }
      }
      
      //make sure we've been initialized
      synchronized (_ACCESS_SERVICES_MUTEX) {
      
         if (getAccessServices() == null) {
         
            throw new UserNotInitializedException("Initialize the user before calling getRepositorySet()");
         }
      }
      
      // The repository mutex is held through the whole build, so other callers of the repository
      // methods wait for it.
      synchronized (_REPOSITORY_SET_MUTEX) {
       
         String[] repos = null;
            
         try {
         
            // Server-side failures come back unchecked as VeniceBridgeRuntimeException, not as a
            // declared exception.
            repos = getAccessServices().getRepositoryList();
         }
         catch (VeniceBridgeException vbe) {
         
            throw new VeniceBridgeRuntimeException("Unexpected error",vbe);
         }     
               
         //In this case, the repository objects need to be set up
         _repoSet = new RepositorySet(); //Each user has its own repoSet
               
         for (int i=0; i < repos.length; ++i) {
                
            // One Repository per system ID, in the order the server lists them; each keeps a
            // reference to this user.
            Repository r = new Repository(this);
               
            r.setSystemID(repos[i]);
            
            try {
            
               r.setPersistentID(getAccessServices().getPersistentRepositoryID(repos[i]));
            }
            catch (VeniceBridgeException vbe) {
            
               throw new VeniceBridgeRuntimeException("Unexpected error",vbe);
            }
            
            _repoSet.addRepository(r);
         } 
         
         return _repoSet;
         
      } //end synchronized
    
   } //end getRepositorySet()
   
 /**                         
   * This method returns the number of repositories managed by this user object
   * User Object must be initialized first.
   */
   public int getRepositoryCount() throws UserNotInitializedException,
                                                RemoteException {
                                                
      //First, make sure we've been initialized fully 
      synchronized (_ACCESS_SERVICES_MUTEX) {
      
         if (getAccessServices() == null) {
         
            throw new UserNotInitializedException("Initialize the user before calling getRepositoryCount()");
         }
      }
      
      // Nested locking: getRepositorySet() takes the access-services mutex while this holds the
      // repository mutex.
      synchronized (_REPOSITORY_SET_MUTEX) {
      
         return getRepositorySet().getRepositoryCount();
      }
      
   } //end getRepositoryCount()
   
  /**                         
   * This method gives access to the ith Repository in the list
   * User Object must be initialized first.
   */
   public Repository getRepository(int i) throws UserNotInitializedException,
                                                RemoteException {
                                                                                                
      // getRepositoryCount() already throws if uninitialized, so that exception comes before any
      // index check. Valid indexes run from 0 to count-1; with a count of 0 every index is
      // rejected.
      if (i < 0 || i > (getRepositoryCount() - 1) ) {
      
         throw new IndexOutOfBoundsException(new Integer(i).toString());
      }
      
      //First, make sure we've been initialized fully 
      synchronized (_ACCESS_SERVICES_MUTEX) {
      
         if (getAccessServices() == null) {
         
            throw new UserNotInitializedException("Initialize the user before calling getRepository()");
         }
      }
      
      synchronized (_REPOSITORY_SET_MUTEX) {
         
         return getRepositorySet().getRepository(i);
      }

   } //end getRepository
   
 /**                         
   * This method retrieves a repository by systemID  
   * User Object must be initialized first.
   */
   public Repository getRepositoryByID(String systemID) throws InvalidRepositoryException,
                                                UserNotInitializedException,
                                                RemoteException {
        
      //First, make sure we've been initialized fully 
      synchronized (_ACCESS_SERVICES_MUTEX) {
      
         if (getAccessServices() == null) {
         
            throw new UserNotInitializedException("Initialize the user before calling getRepositoryCount()");
         }
      }
      
      
      synchronized (_REPOSITORY_SET_MUTEX) {
         
         return getRepositorySet().getRepositoryByID(systemID);
      }
   
   } //end getRepositoryByID
      
  /**                         
   * This method returns a MultiQuery
   * User Object must be initialized first.
   */
   public MultiQuery getMultiQueryInstance() throws UserNotInitializedException                                    
   {                                                                                                        
                                                
      //First, make sure we've been initialized fully 
      synchronized (_ACCESS_SERVICES_MUTEX) {
      
         if (getAccessServices() == null) {
         
            throw new UserNotInitializedException("Initialize the user before calling getMultiQueryInstance()");
         }
      }

      return new MultiQuery(this);
                        
   } //end getMultiQueryInstance()
   
 /**                         
   * Remotely updates the session specific LoggingInfo and sends the new info to client side log
   */
   public void updateLoggingInfo(LoggingInfo loggingInfo) throws UnsupportedActionException,
                                     UserNotInitializedException,
                                     VeniceBridgeException,
                                     RemoteException {
                                     
      //First, make sure we've been initialized fully 
      synchronized (_ACCESS_SERVICES_MUTEX) {
      
         if (getAccessServices() == null) {
         
            throw new UserNotInitializedException("Initialize the user before calling updateLoggingInfo");
         }
         
         // The server is updated first; configureLogging then reads the config tree back, so the
         // local log follows the server's resulting settings.
         getAccessServices().updateLoggingInfo(loggingInfo);
         //Set the local log configuration
         configureLogging();    
         
      }                     
                                                                    
   } //end updateLoggingInfo

 /**                         
   * Remotely resets the session specific LoggingInfo to the default behavior and changes the local log
   */
   public void resetLoggingInfo() throws UnsupportedActionException,
                         UserNotInitializedException,
                         VeniceBridgeException,
                         RemoteException {
                                     
      //First, make sure we've been initialized fully 
      synchronized (_ACCESS_SERVICES_MUTEX) {
      
         if (getAccessServices() == null) {
         
            throw new UserNotInitializedException("Initialize the user before calling resetLoggingInfo");
         }
         
         // Same order as updateLoggingInfo: reset on the server, then reload the local log from
         // the server's config tree.
         getAccessServices().resetLoggingInfo();
        
         //Set the local log configuration
         configureLogging();    
         
      }
                                                                              
   } //end resetLoggingInfo      
   
                   
   //Validates the javaSystemProperties and passes them to the server side ConfigTree
   protected void handleSystemProperties() throws ConfigurationException
   {
    
   
      // Nothing happens unless at least one of the two logging properties is set.
      Properties sysProps = System.getProperties();
      //If neither of the logging related system properties were set, nothing to do
      if ( (sysProps.getProperty(VBR_LOGGING_TYPE) != null) || 
            (sysProps.getProperty(VBR_LOGGING_OUTPUT) != null) ) {
      
         String logType = sysProps.getProperty(VBR_LOGGING_TYPE);                              
         String logOut = sysProps.getProperty(VBR_LOGGING_OUTPUT);                     
                           
         //create loggingInfo instance
         LoggingInfo lInfo = new LoggingInfo();
         
         //Make sure we always have the IP recorded for server side entity logging
         lInfo.setIncludeIP(true);
         
         // The three levels are cleared only when a type list is given, so the list names exactly
         // the enabled levels: "TRACE,ERROR" enables trace and error and leaves warning off.
         if (logType != null) {
         
            //Set default logging type settings
            //We set these to false by default to allow the user to control 
            //logging levels by only using the javaSystemProperty
            lInfo.setIsTraceLoggingEnabled(false);
            lInfo.setIsWarningLoggingEnabled(false);
            lInfo.setIsErrorLoggingEnabled(false);   
            
            // Tokens are matched case-insensitively but not trimmed, so "trace, error" fails on "
            // error". Empty tokens, as in "trace,,error", are skipped by StringTokenizer. Any
            // unknown token throws before the server is contacted.
            StringTokenizer st = new StringTokenizer(logType,",");
            
            while (st.hasMoreTokens()) {
                 
               String token = st.nextToken();                          
                                              
               if (token.equalsIgnoreCase("trace")) {     
               
                  lInfo.setIsTraceLoggingEnabled(true);
               }
               else if (token.equalsIgnoreCase("warning")) {
               
                  lInfo.setIsWarningLoggingEnabled(true);
               }
               else if (token.equalsIgnoreCase("error")) {
               
                  lInfo.setIsErrorLoggingEnabled(true);
               }
               else {
                                    
                  throw new ConfigurationException("Invalid " + VBR_LOGGING_TYPE + " value '" + token + "'.");
               }
                        
            } //End while tokenizer
         } //End if logType != null
                                 
         if (logOut != null) {
         
            // Output targets are only switched on, never off. A token starting with RMI, in any
            // case, enables server logging and is kept whole as its URL.
            StringTokenizer st = new StringTokenizer(logOut,",");
      
            while (st.hasMoreTokens()) {
                 
               String token = st.nextToken();  
               
               if (token.equalsIgnoreCase("stderr")) {
                  
                  lInfo.setStderrLogging(true);
               }
               else if (token.equalsIgnoreCase("stdout")) {
               
                  lInfo.setStdoutLogging(true);
               }
               else if (token.toUpperCase().startsWith("RMI")) {
               
                  lInfo.setServerLogging(true);
                  
                  lInfo.setServerLoggingURL(token);
               }
               else {
            
                  throw new ConfigurationException("Invalid " + VBR_LOGGING_OUTPUT + " value '" + token + "'.");               
               }
                                    
            } //end while tokenizer
         } //End if logOut != null
                                                           
         // Requires initialized access services, so this must run after they are created, as in
         // initialize().
         synchronized (this._ACCESS_SERVICES_MUTEX) { 
         	
         	if (getAccessServices() == null) {
         		
         		throw new ConfigurationException("User must be initialized.");
         	} 
         
            // Any failure, including RemoteException and runtime errors, is reported as
            // ConfigurationException with the original as the nested cause.
            try {
            
                  this.getAccessServices().updateLoggingInfo(lInfo);
                  
                  //Set the local log configuration
                  this.configureLogging();   
               
            }
            catch (Throwable e) {
                              
               throw new ConfigurationException("Unable to configure custom logging settings.",e);
            }							
         } //end synchronized(this)
      } //End if javaSystem properties were set                                             
                                                                                                                                                                                               
   } //end handleSystemProperties()                      


   
   //Log on to the repository through the AccessServices and register the logon with the SessionManager
   protected String logon(String repositoryID, AuthBundle authBundle) throws LogonException {                               
                                              
      String logonID;
                
      try {
      
         logonID = null;
                  
         // This LogonException is caught below and gets the repository ID attached before it is
         // rethrown.
         if (this.getAccessServices() == null) {
         
            throw new LogonException("The User object was not properly initialized");
         }   
         
                                                                        
         // Locks on the access services object itself, so logons through this user run one at a
         // time.
         synchronized (this.getAccessServices()) {
         	
         	logonID = getAccessServices().logon(repositoryID, authBundle);
         } //end synchronized(AccessServices)                                                   
         	
         // A null ID is treated as a failure so SessionManager never registers one.
         if (logonID == null) {
         		
            throw new LogonException("The VeniceBridge server returned a null logon ID and no exception");
         }
         	
         // The logon is registered only after the server returned an ID.
         SessionManager.getInstance().addLogon(logonID,this);
         	
         return logonID;                          
      }                                                                  
      catch (BridgeCreationException bce) {
      	
      	// A BridgeCreationException is reported as BridgeUnavailableException rather than as a
      	// plain logon failure.
      	throw new BridgeUnavailableException(repositoryID,bce.getClass().getName() + " " + bce.getMessage(),bce);
      }                                                                       
      catch (LogonException le) {
      	
      	le.setRepositoryID(repositoryID);
      	
      	throw le;
      }                                                                           
      catch (Exception e) {
                     
         // Any other failure is wrapped in LogonException carrying the class name and message of
         // the cause.
         throw new LogonException(repositoryID,e.getClass().getName() + " " + e.getMessage(),e);                                                  
      }
      
   } //end logon()                             
                                          
   //An accessor to get to the AccessServices 
   public IAccessServices getAccessServices()
   {
      synchronized (_ACCESS_SERVICES_MUTEX) { 
      
         return _accessServices;
      }                           
   
   } //end getAccessServices()
   
 /**                         
   * This method gets the ConfigurationTree from the AccessServices.
   * User Object must be initialized first.
   */
   public ConfigurationTree getConfigTree() throws UserNotInitializedException,
                                                RemoteException {
                                                
      synchronized (_ACCESS_SERVICES_MUTEX) {
      
         if (getAccessServices() == null) {
         
            throw new UserNotInitializedException("Initialize the user before calling getConfigTree()");
         }
         
         return getAccessServices().getConfigTree();
      }
      
   } //end getConfigTree
   
   /**                         
   	* This method gets the logging properties from the AccessServices' ConfigurationTree.
   	* User Object must be initialized first.
   	*/
   	public Properties getLoggingProperties() throws UserNotInitializedException,
   	RemoteException {
   
   		synchronized (_ACCESS_SERVICES_MUTEX) {
   
   			if (getAccessServices() == null) {
   
   				throw new UserNotInitializedException("Initialize the user before calling getConfigTree()");
   			}
   
   			return getAccessServices().getConfigTree().getLoggingProperties();
   		}
   
   	} //end getLoggingProperties
   
 /**                         
   * This method sets the AccessServices used by this user,
   * synchronized internally on the access services mutex
   */
   public void setAccessServices(IAccessServices accessServices) {
   
      synchronized (_ACCESS_SERVICES_MUTEX) {
      
         _accessServices = accessServices;
      }
                                          
   } //end setAccessServices
                                                      
 /**                         
   * Find or create AccessServices.  If testTree is not null, its JNDI settings
   * are used in addition to the system properties.  If testServerResultSet is true
   * server is expected to respond when a ResultSet is created.
   */                         
   protected IAccessServices createAccessServices(ConfigurationTree testTree,
         boolean testServerResultSet) throws NamingException,
                                                      ConfigurationException,
                                                      RemoteException,
                                                      CreateException 
   {
                  
      IAccessServices retVal;
      
      // Properties start from the system properties. Test-tree JNDI settings are added next and
      // _jndiProperties last, so on a key clash the user's JNDI properties win.
      Properties props = (Properties)System.getProperties().clone();
      
      if (testTree != null) {
         
         EJBComponentConfig ec = testTree.getAccessServicesConfig();
            
         if (ec.getJNDIInfo().getJNDIProperties() != null) {
            
            props.putAll(ec.getJNDIInfo().getJNDIProperties());
         }
            
         props.put("jndi.name",ec.getJNDIInfo().getJNDIName());
         props.put(ASLocator.AS_JNDI_PROPERTY,ec.getJNDIInfo().getJNDIName());
      }
      
      //copy the JNDI properties from the user object
      //into the list we pass to the ASLocator
      props.putAll(_jndiProperties);
      
      // Replaces the locator that freeInstance later removes.
      _locator = new ASLocator(props,testTree);
        
      retVal = _locator.getAccessServices();
      
      // A failure of the server check escapes as unchecked VeniceBridgeRuntimeException, outside
      // the declared exceptions.
      if (testServerResultSet == true) {
      
         try {
         
            retVal.testServerResultSet();
         }
         catch (Throwable e) {
         
            throw new VeniceBridgeRuntimeException("Unexpected error: " + e,e);
         }
      } //end if
      
      return retVal;
      
   } //End createAccessServices()                   
                                          
                                                   
 /**                         
   * Setup the configuration settings            
   */
   protected void configureLogging() throws RemoteException {
   
      // Throws NullPointerException if called before access services exist.
      LogConfiguration.configure(this.getAccessServices().getConfigTree());   
   
   } //end configureLogging()

   /**
    * The EJB reference is not serialized itself; its Handle is stored so the reference can be
    * rebuilt when read. If the access services are not an EJBObject, _asHandle keeps its previous
    * value.
    */
   private void writeObject(ObjectOutputStream out) throws IOException
   {
      //If we have an EJBObject for AccessServices, extract its handle
      if (_accessServices instanceof EJBObject) {
      
         _asHandle = ((EJBObject)_accessServices).getHandle();
      }
      
      out.defaultWriteObject();
      
   } //end writeObject 
   
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {
      in.defaultReadObject();
      
      // _accessServices is always null here because it is transient. A failure of getEJBObject is
      // a RemoteException, which is an IOException, so it fails the deserialization.
      if (_accessServices == null && _asHandle != null) {
      
         //Copy in the access services contained by the handle
         _accessServices = (IAccessServices)_asHandle.getEJBObject();
      }
   
   }  //end readObject 

} //end class User
