package com.tallalin.vbr.ejb.spi;

import com.tallalin.vbr.client.Annotation;
import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.client.CancelCheckoutException;
import com.tallalin.vbr.client.CheckinException;
import com.tallalin.vbr.client.CheckoutException;
import com.tallalin.vbr.client.ConfigurationException;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ContentZip;
import com.tallalin.vbr.client.FactoryClassNotFactoryException;
import com.tallalin.vbr.client.FactoryClassNotFoundException;
import com.tallalin.vbr.client.FileItemException;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.InvalidFinderException;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemCreationException;
import com.tallalin.vbr.client.ItemDeletionException;
import com.tallalin.vbr.client.ItemFinder;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.ItemUpdateException;
import com.tallalin.vbr.client.LogonException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.Rendition;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.RepositoryProfile;
import com.tallalin.vbr.client.SecurityUpdateException;
import com.tallalin.vbr.client.UnfileItemException;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.UpdatePasswordException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.client.wf.WorkItem;
import com.tallalin.vbr.client.wf.WorkQueue;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.LoggingInfo;
import com.tallalin.vbr.ejb.BaseSessionBean;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.tools.utils.Utilities;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

/**
 * Session bean that fronts one IBridge built by a named BridgeFactory. Each business method logs
 * its begin and end, checks its arguments where noted, and delegates to the bridge.
 * VeniceBridgeExceptions pass through unchanged. Any other Throwable is wrapped as a
 * VeniceBridgeException whose text is "Unexpected error: " followed by the cause's description.
 */
public class SPIServerBean extends BaseSessionBean
{
	static final long serialVersionUID = -775285035055128312L;
	
	/**
	 * The bridge every call is delegated to. It is null before ejbCreate and after logoff. It is
	 * also null after a passivation that logged off, that is, one for a web services proxy or with
	 * logoff-on-passivate set.
	 */
	protected IBridge					_bridge = null;
	protected BridgeFactory				_factory = null;
	/**
	 * _systemID and _config are set together, and only when ejbCreate succeeds. ejbActivate reuses
	 * them with _factory to rebuild the bridge.
	 */
	protected String					_systemID = null;
	protected BridgeConfig				_config = null;
	/**
	 * Holds a deep copy of _config from the first updateLoggingInfo until resetLoggingInfo
	 * restores it. It is null at all other times.
	 */
	protected BridgeConfig				_backupConfig = null;
	/**
	 * The last bundle the bridge accepted through logon or updatePassword. logoff clears it and
	 * ejbActivate replays it.
	 */
	protected AuthBundle				_cachedAuthBundle = null;

	/**
	 * Builds the bridge this bean fronts. systemId and config must be non-null, and
	 * factoryClassName must name a BridgeFactory. On success _factory, _bridge, _systemID and
	 * _config are all set. On any failure _bridge stays null and a creation exception is thrown.
	 */
	public void ejbCreate( String factoryClassName, String systemId, BridgeConfig config) throws FactoryClassNotFoundException, ConfigurationException, FactoryClassNotFactoryException, BridgeCreationException
	{
		super.baseEjbCreate();				
		LoggingInfo lInfo = config.getLoggingInfo();
		// Logging is initialized before anything else, so the argument checks and the creation
		// failures below can already write to this instance's debug log.
		DebugLog.initialize(this.getInstanceID(), lInfo);			
		log( 0, "ejbCreate - begin" );

		String sErr;
		
		if (systemId == null)
		{
			sErr = "The system ID passed to the Bridge Factory was null.";
			DebugLog.log(this.getInstanceID(), this.getClass(), 1, "SPIServerBean.createBridge - " + sErr);
			throw new BridgeCreationException(sErr);
		} 
		if (config == null)
		{
			sErr = "The bridge configuration object passed to the Bridge Factory was null.";
			DebugLog.log(this.getInstanceID(), this.getClass(), 1, "SPIServerBean.createBridge - " + sErr);
			throw new BridgeCreationException(sErr);
		}

		// now create an instance of the bridge factory described by the factoryClassName
		try
		{
			// The factory is loaded by name and built with its no-argument constructor, so the
			// class needs an accessible one. An IllegalAccessException has no handler of its own
			// and ends up in the generic handler below as a BridgeCreationException.
			Class	c = Class.forName(factoryClassName);
			_factory = (BridgeFactory) c.newInstance();
			_bridge = _factory.createBridge( this.getInstanceID(), systemId, config);
			// _systemID and _config are stored only after createBridge returns, because
			// ejbActivate rebuilds the bridge from exactly these fields.
			_systemID = systemId;
			_config = config;
		}
		catch (java.lang.ClassCastException e)
		{
			// A class that loads but is not a BridgeFactory fails the cast above. It is reported
			// as FactoryClassNotFactoryException, not as a creation failure.
			sErr = "VeniceBridge Bridge SPI: the provided bridge factory class " + factoryClassName + " does not " +
									 "inherit from com.tallalin.vbr.ejb.bridge.spi.BridgeFactory";
			log( 1, "ejbCreate - " + sErr);					
			throw new FactoryClassNotFactoryException(sErr);
		}					
		catch (java.lang.InstantiationException e)
		{
			sErr = "The following exception occurred creating an instance of the bridge factory " + 
										factoryClassName + ": " + 
										e.getClass().getName() + " " + e.getMessage();
			log( 1, "ejbCreate - " + sErr);					
			throw new BridgeCreationException(sErr);
		}
		catch (java.lang.ClassNotFoundException e)
		{
			sErr = "VeniceBridge Bridge SPI: cannot instantiate bridge factory instance for class " + 
				 factoryClassName + " " + e.getClass().getName() + " " + e.getMessage();
			log( 1, "ejbCreate - " + sErr);				 
			throw new FactoryClassNotFoundException(sErr);
		}
		catch (BridgeCreationException e)
		{
			log( 1, "ejbCreate - " + "The following exception occurred creating an instance of the bridge: " + 
				 e.getClass().getName() + " " + e.getMessage());
			// for this exception we know both the message and exception type return it directly			 
			throw e;
		}
		catch (java.lang.Exception e)
		{
			// Any other exception from loading the factory or building the bridge ends here. It is
			// reported as a BridgeCreationException that carries only the class name and message
			// of the cause.
			sErr = "The following unhandled exception occurred creating an instance of the bridge: " + 
									 e.getClass().getName() + " " + e.getMessage(); 
			log( 1, "ejbCreate - " + sErr);					
			throw new BridgeCreationException(sErr);
		}
		log( 0, "ejbCreate - end" );
	}
	
	/**
	 * If a bridge is still held, logoff both logs off and frees it. If logoff fails for any
	 * reason, freeResources is still tried so the bridge's resources are released. The instance's
	 * debug log is closed last so the messages above are still written.
	 */
	public void ejbRemove()
	{
		super.ejbRemove();
		if( _bridge != null )
		{
			try
			{
				log( 0, "ejbRemove - logging off if needed" );
				logoff();
			}
			catch( Throwable t )
			{
				log( 0, "ejbRemove - Error Logging Bridge off" );
				try						
				{
					// logoff clears _bridge only after both its logoff and its freeResources
					// succeed, so after a failure the bridge is normally still here to be freed.
					if( _bridge != null )
						_bridge.freeResources();
				}
				catch( Throwable tt )
				{
					log( 0, "ejbRemove - Error Calling freeResource" );
				}
			}
		}
		else
		{
			log( 0, "ejbRemove - logoff not needed." );
		}
		DebugLog.cleanup(this.getInstanceID());
	}
	
	/**
	 * The bridge is dropped when the bean fronts a web services bridge or the configuration asks
	 * for logoff on passivate. ejbActivate tests the same two conditions to rebuild it. Any
	 * failure is only logged, so the superclass passivation always runs.
	 */
	public void ejbPassivate()
	{
		log(0, "passivate:begin");
		try
		{
			/************************************************************
			 * Passivation Handling
			 ************************************************************/
			if( isWebServicesProxy() )
			{
				log( 0, "isWebServicesProxy()=true, logging off and destroying bridge instance" );
				// _bridge stays null until ejbActivate rebuilds it. If _bridge is already null,
				// for example after an explicit logoff, the NullPointerException is caught below
				// and only logged.
				_bridge.logoff();
				_bridge.freeResources();
				_bridge = null;
			}
			else if (_config.getLogoffOnPassivate() == true)
			{
				log( 0, "logoffOnPassivate=true, logging off and destroying bridge instance" );
				_bridge.logoff();
				_bridge.freeResources();
				_bridge = null;
			}

		}
		catch (Throwable e)
		{
			log( 1, "ejbPassivation=" + e.toString());
		}
		log(0, "passivate:end");
		super.ejbPassivate();
	}	
	
	/**
	 * Rebuilds the bridge under the same two conditions ejbPassivate used to drop it. It then logs
	 * on again with the last bundle accepted by logon or updatePassword. Failures are only logged,
	 * so the bean may come back with no bridge, or with a bridge that is not logged on.
	 */
	public void ejbActivate()
	{
		super.ejbActivate();
		log(0, "activate:begin");
		try
		{
			if( isWebServicesProxy() )
			{
				log( 0, "isWebServicesProxy()=true, recreate bridge and logon" );
				_bridge = _factory.createBridge( this.getInstanceID(), _systemID, _config); 
				_bridge.logon( _cachedAuthBundle );
			}
			else if (_config.getLogoffOnPassivate() == true)
			{
				log( 0, "logoffOnPassivate=true, recreate bridge and logon" );
				_bridge = _factory.createBridge( this.getInstanceID(), _systemID, _config); 
				_bridge.logon( _cachedAuthBundle );
			}
		}
		catch (Throwable e)
		{
			log( 1, "ejbActivate()-" + e.toString());
		}
		log(0, "activate:end");		
	}
	
	/**
	 * gets the configuration of the bridge instance
	 *
	 * @return BridgeConfig the configuration of the bridge instance
	 */
	public BridgeConfig getConfig() throws VeniceBridgeException 
	{
		// Returns what the bridge reports, not this bean's _config. Unlike the other methods,
		// every failure here is rewrapped as a plain VeniceBridgeException holding only the
		// cause's class name and message, and that includes VeniceBridgeException subclasses.
		log( 0, "getConfig: begin" );
		BridgeConfig config = null;
		try
		{
			config = _bridge.getConfig();
		}
		catch( Exception e )
		{
			log( 1, "getConfig - the following exception occurred " +						 
					e.getClass().getName() + " " + e.getMessage());					
			throw new VeniceBridgeException("the following exception occurred calling getConfig " +						 
					e.getClass().getName() + " " + e.getMessage());					
		}
		log( 0, "getConfig: end" );
		return config;
	}
	
	/**
	 * establish a connection for the specified user
	 *
	 * @param authBundle the authentication bundle containing authentication information for the user
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception LogonException the user could not be logged on
	 */		
	public void logon( AuthBundle authBundle) throws VeniceBridgeException, LogonException
	{
		try
		{
			log( 0, "logon: begin" );										
			try
			{
				_bridge.logon( authBundle );	
				// The bundle is cached only after the bridge accepts it, so ejbActivate never
				// replays credentials the bridge has rejected.
				_cachedAuthBundle = authBundle;
			}					
			catch (Exception e)
			{
				log( 1, "logon - the following exception occurred logging on " +						 
						e.getClass().getName() + " " + e.getMessage());					
				// Every failure other than LogonException is reported as a LogonException with the
				// cause attached, and that includes other VeniceBridgeExceptions.
				if( e instanceof LogonException )
					throw (LogonException) e;
				else
					throw new LogonException("the following exception occurred logging on: " +						 
													e.getClass().getName() + " " + e.getMessage(), e);
			}
			log( 0, "logon: end" );
		}
		//The following catches are to allow for a graceful rethrow and are otherwise irrelevant
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}	

	/**
	 * returns true if a connection is established to the repository
	 *
	 * @exception VeniceBridgeException a serious error has occurred
	 */		
	public boolean isLoggedOn()	throws VeniceBridgeException
	{
		try
		{
			log( 0, "isLoggedOn: begin" );										
			boolean loggedOn = false;
			loggedOn = _bridge.isLoggedOn();
			log( 0, "isLoggedOn: end" );
			return loggedOn;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
  
	/**
	 * logoff the connection to the repository
	 *
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user does not have a log on to the repository
	 */		
	public void logoff() throws VeniceBridgeException, NotLoggedOnException
	{
		try
		{		
			log( 0, "logoff: begin" );										
			_bridge.logoff();
			_bridge.freeResources();
			_cachedAuthBundle = null;
			_bridge = null;
			log( 0, "logoff: end" );
		}
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
	
	/**
	 * Frees the bridge's resources without logging off. It is refused while the bridge reports a
	 * live logon, so logoff must come first. After logoff the bridge is already released and this
	 * method only logs. Exceptions here are not wrapped.
	 */
	public void freeResources() 
		throws VeniceBridgeException, RemoteException
	{
		log( 0, "freeResources: begin" );
		if( _bridge != null )
		{
			if( _bridge.isLoggedOn() == true )
				throw new VeniceBridgeException("Unable to freeResources while logged on.");
			_bridge.freeResources();
		}
		else
		{
			log( 0, "freeResources: unable to free resources - bridge has been released." );
		}
		log( 0, "freeResources: end" );
	}
	
	/**
	 * update the password being used to connect to the repository
	 *
	 * @param authBundle the authentication bundle describing the new parameters of the repository connection.
	 * @return boolean indication of operation success
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user does not have a log on to the repository
	 * @exception PermissionDeniedException the user does not have authority to update his or her password
	 * @exception UnsupportedActionException updating passwords is not supported
	 * @exception UpdatePasswordException an error occured while trying to update the password
	 */		
	public boolean updatePassword( AuthBundle authBundle)
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 UnsupportedActionException,
					 UpdatePasswordException

	{
		try
		{
			log( 0, "updatePassword: begin" );									
			// A null bundle is rejected before the bridge is called, so the cached bundle is never
			// replaced with null here.
			if (authBundle == null)
			{
				String sErr = "the AuthBundle was null";
				log(1, "updatePassword - " + sErr);
				throw new UpdatePasswordException(sErr);
			} 
			
			boolean	status = false;
			try
			{
				status = _bridge.updatePassword( authBundle );
				// As in logon, the new bundle replaces the cached one only when the bridge accepts
				// it, so a later reactivation logs on with the current password.
				_cachedAuthBundle = authBundle;
			}
			catch (Exception e)
			{
				String sErr = new String("the following error occurred attempting to update the user password " +
										 e.getClass().getName() + " " + e.getMessage());
				log( 1, "updatePassword - " + sErr);	
				
				// rethrow any exceptions that match the interface, otherwise
				// wrap them up as an UpdatePasswordException
				if( e instanceof NotLoggedOnException ) 
					throw (NotLoggedOnException) e;
				else if( e instanceof PermissionDeniedException)
					throw (PermissionDeniedException) e;
				else if( e instanceof UnsupportedActionException )	
					throw (UnsupportedActionException) e;
				else if( e instanceof UpdatePasswordException )
					throw (UpdatePasswordException) e;
				else
					throw new UpdatePasswordException(sErr, e);	
			}

			log( 0, "updatePassword: " + status);									
			log( 0, "updatePassword: end" );									
			return status;
		}
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
  
	/**
	 * get profile of the connected repository
	 *
	 * @return RepositoryProfile profile of the connected repository
	 * @exception VeniceBridgeException a serious error has occurred
	 */		
	public RepositoryProfile getRepositoryProfile() 
		throws VeniceBridgeException
	{
		try
		{
			RepositoryProfile profile = null;
			log( 0, "getRepositoryProfile: begin" );										

			// A web services proxy reports the profile itself through ISPIBridge. A local bridge's
			// profile comes from its factory, so a missing factory is an error only on the local
			// path.
			if( isWebServicesProxy() )
			{
				profile = ((ISPIBridge) _bridge).getRepositoryProfile();
			}
			else
			{
				//This is a local instance
				//the repository profile is taken from the factory
				if( _factory == null )
				{
					String sErr = "getRepositoryProfile: unable to construct a repository profile, the repository factory instace was null";
					log(1, sErr);
					throw new VeniceBridgeException(sErr);
				}
				else
					profile = _factory.getRepositoryProfile();
			}

			log( 0, "getRepositoryProfile: end" );							
			return profile;
		}
		//The following catches are to allow for a graceful rethrow and are otherwise irrelevant
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
	 
	/**
	 * get a list of the user names of all users of the repository that can be seen by the user represented
	 * by the connection.
	 *
	 * @return String[] a list of all the users in the repository
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to get the user list
	 * @exception UnsupportedActionException the getUserList method is not supported
	 */												 
	public String[] getUserList() 
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 UnsupportedActionException

	{
		try
		{			
			log( 0, "getUserList: begin" );										
			String[] users = null;
				users = _bridge.getUserList();
				// A null list from the bridge becomes an empty array, so callers of getUserList
				// never receive null.
				if( users == null )
				{
					log( 1, "getUserList: the user list returned from bridge was null" );
					users = new String[0];
				}
				else
				{
					log( 0, "getUserList: returning " + users.length + " users" );																	
				}
			log( 0, "getUserList: end" );							
			return users;
		}
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
	
	/**
	 * get a list of the group names of all groups of the repository that can be seen by the user represented
	 * by the connection.
	 *
	 * @return String[] a list of all the groups in the repository
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to get the group list
	 * @exception UnsupportedActionException the getGroupList method is not supported
	 */																				
	public String[] getGroupList() 
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 UnsupportedActionException

	{
		try
		{			
			log( 0, "getGroupList: begin" );										
			String[] groups = null;
				groups = _bridge.getGroupList();
				// A null list from the bridge becomes an empty array, so callers never receive
				// null.
				if( groups == null )
				{
					log( 1, "getGroupList: the group list returned from bridge was null" );
					groups = new String[0];
				}
				else
				{
					log( 0, "getGroupList: returning " + groups.length + " groups" );																	
				}
			log( 0, "getGroupList: end" );							
			return groups;
		}
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}

	/**
	 * get a list of the names of the item classes (meta data classes) of the repository that can be seen by 
	 * the user represented by the connection.
	 *
	 * @param objType a constant indicating the type of item classes to return
	 * @return String[] a list of the item classes in the repository
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to get the content class list
	 * @exception UnsupportedActionException the getItemClassList method is not supported
	 */															

	public String[] getItemClassList( int objType) 
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 UnsupportedActionException

	{
		try
		{			
			log( 0, "getItemClassList: begin" );										
			String[] contentClasses = null;
				contentClasses = _bridge.getItemClassList( objType);
				// objType goes to the bridge unchecked. A null result becomes an empty array.
				if( contentClasses == null )
				{
					log( 1, "getItemClassList: the content class list returned from bridge was null" );
					contentClasses = new String[0];
				}
				else
				{
					log( 0, "getItemClassList: returning " + contentClasses.length + " content classes" );																	
				}
			log( 0, "getItemClassList: end" );							
			return contentClasses;
		}
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
	
	/**
	 * gets a content class object describing the properties associated with the named content class.
	 *
	 * @param className the class name of the content class to retrieve
	 * @return ItemClass the content class information for the specified class
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to get the item class
	 * @exception UnsupportedActionException the getItemClass method is not supported
	 * @exception ItemNotFoundException the specified class name was not found
	 */
	public ItemClass getItemClass( String className) 
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 UnsupportedActionException,
					 ItemNotFoundException
	{
		try
		{			
			log( 0,  "getItemClass: begin" );
			// parameter check
			if ((className == null) || (className.trim().equals("")))
			{
				String sErr = "the item class was null or empty";
				log(1, "getItemClass - " + sErr);
				throw new ItemNotFoundException(sErr);
			}
							
				log( 0,  "getItemClass: retrieving item class named " + className );			
				ItemClass itemClass = null;
				itemClass = _bridge.getItemClass(className);
			log( 0, "getItemClass: end" );			
			return itemClass;
		}
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}

	/**
	 * gets the global item class which represents globaly applicable properties
	 * of the items in the repository.
	 * @param classType the classType of the global item class to return
	 * @return ItemClass the content class information for the specified class
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to get the item class
	 * @exception UnsupportedActionException the getGlobalItemClass method is not supported
	 */

	public ItemClass getGlobalItemClass(int classType)
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 UnsupportedActionException,
					 ItemNotFoundException
	{
		try
		{			
			log( 0,  "getGlobalItemClass: begin" );
							
				log( 0,  "getGlobalItemClass: retrieving global item class." );			
				ItemClass itemClass = null;
				// classType goes to the bridge unchecked, and a null result is returned as is.
				itemClass = _bridge.getGlobalItemClass(classType);
			log( 0, "getGlobalItemClass: end" );			
			return itemClass;
		}
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}

	}

	/**
	 * returns the repository's representation of the item requested by the item handle.
	 *
	 * @param handle a VBR handle to the desired repository item
	 * @return RepoItem the item represented by the handle
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to get the item
	 * @exception ItemNotFoundException the specified item was not found
	 * @exception VersionNotFoundException the specified version could not be found
	 */
	public RepoItem getRepoItem(RepoItemHandle handle) 
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 ItemNotFoundException,
					 VersionNotFoundException

	{
		try
		{			
			// The handle must be non-null. A null handle fails on getURN and reaches the caller as
			// a VeniceBridgeException.
			log( 0,  "getRepoItem: begin for item " + handle.getURN() );															
				RepoItem item = null;
				// item ID "-1" with item type 2 denotes the root folder, with item type 8 the root work queue
				if(	handle.getItemType() == 2 &&
						handle.getItemID().equals("-1"))
				{
					log( 0,  "getRepoItem: retrieving root folder" );										
					item = _bridge.getRootFolder();
				}
				else if ( handle.getItemType() == 8 &&
									handle.getItemID().equals("-1"))
				{
					item = _bridge.getRootWorkQueue();
				}
				else
				{

				// Every other handle goes to the bridge, including item ID "-1" with any item type
				// other than 2 or 8.
				item =_bridge.getRepoItem(handle);
				}
				log( 0,  "getRepoItem: Retrieved item  with URN of " + handle.getURN() + "." );															
			return item;
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}

	}
			
	/**
	 * gets the native content of a version of a Content instance.  
	 *  
	 * @param contentID the repository assigned content ID of the requested Content
	 * @param version the requested version of the content; null is passed on as an empty string
	 * @param page a page number, 0 if the native content is not paged
	 * @return byte[] the native content
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to get the content
	 * @exception ItemNotFoundException the specified content was not found
	 * @exception VersionNotFoundException the specified version could not be found
	 */
	public byte[] getNativeContent( String contentID, String version, int page) 
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 ItemNotFoundException,
					 VersionNotFoundException
	{
		try
		{
			log( 0,  "getNativeContent: begin for content ID " + contentID );															
			String logMessage = "getNativeContent: retrieving native content ";
			// The log text is assembled here only. For page 3 and version "2" the later entry
			// reads "retrieving native content page 3, version 2 for content ID ...". Page 0 is
			// left out of the text.
			if( page != 0 )
				logMessage = logMessage + "page " + page + ", ";
				
			// A null or whitespace-only version is sent to the bridge as "", so the bridge never
			// sees null. A non-blank version such as " 2 " is passed on untrimmed.
			if( version != null && !version.trim().equals(""))
				logMessage = logMessage + "version " + version + " ";
			else
				version = new String("");
			// parameter check
			if ((contentID == null) || (contentID.trim().equals("")))
			{
				String sErr = "the content ID of the content to be retrieved is null or empty";
				log(1, "getNativeContent - " + sErr);	
				throw new ItemNotFoundException(sErr);
			}
				
			log( 0,  logMessage + "for content ID " + contentID );															
				
				byte[] nativeContent = null;
				nativeContent = _bridge.getNativeContent(contentID, version, page);
			log( 0,  "getNativeContent: end for content ID " + contentID );
			return nativeContent;
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}

	/**
	 * gets a URL from which the native content may be read.
	 * 
	 * @param handle RepoItemHandle object to a containing the URN
	 * @param page a page number, 0 if the native content is not paged
	 * @param fileName optional fileName to use for the url
	 * @param mimeType optional mimeType
	 * @return String the native content URL
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to get the content
	 * @exception ItemNotFoundException the specified item was not found
	 * @exception VersionNotFoundException the specified version could not be found
	 */
	public String getNativeContentURL( RepoItemHandle handle, 
									   int page,
									   String fileName, 
									   String mimeType) 
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 ItemNotFoundException,
					 VersionNotFoundException
	{
		try
		{
			log( 0,  "getNativeContentURL: begin" );															
			String logMessage = 
										"getNativeContentURL: retrieving native content url " +
										"handle '" + handle.toString() + "'";
			// A null handle fails in the log text above and reaches the caller as a
			// VeniceBridgeException. fileName and mimeType are optional and go to the bridge as
			// given, null included.
			if( page != 0 )
				logMessage = logMessage + "page " + page + ", ";
			logMessage = logMessage + "fileName " + fileName + ", ";
			logMessage = logMessage + "mimeType " + mimeType + ", ";

			// handle validation
			String itemID = handle.getItemID();
			// This check does not trim, unlike the content ID checks elsewhere, so an item ID of "
			// " reaches the bridge.
			if( itemID == null || itemID.equals("") ) 
			{
				String sErr = "the item ID of the item to be retrieved is null or empty";
				log(1, "getNativeContentURL - " + sErr);	
				throw new ItemNotFoundException(sErr);
			}
				
			log( 0,  logMessage);
				
				String url;
				url = _bridge.getNativeContentURL(handle, page, fileName, mimeType);
			log( 0,  "getNativeContentURL: end" );
			return url;
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}

	/**
	 * Gets the native multiPartContent of a content instance and formats it for transport
	 * as a ContentZip instance.
	 *  
	 * @param contentID the repository assigned content ID of the requested ContentZip
	 * @param version the requested version of the ContentZip; null is passed on as an empty string
	 * @return ContentZip the native content parts
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to get the content
	 * @exception ItemNotFoundException the specified content was not found
	 * @exception UnsupportedActionException the getMultiPartNativeContent method is not supported
	 * @exception VersionNotFoundException the specified version could not be found
	 */
	public ContentZip getMultiPartNativeContent( String contentID, String version) 
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 ItemNotFoundException,
					 UnsupportedActionException,
					 VersionNotFoundException
	{
		try
		{
			log( 0,  "getMultiPartNativeContent: begin for content ID " + contentID );															
			String logMessage = "getMultiPartNativeContent: retrieving native content for multipart content ";
				
			// Same version rule as getNativeContent: null or blank becomes "", and anything else
			// is passed untrimmed.
			if( version != null && !version.trim().equals(""))
				logMessage = logMessage + "version " + version + " ";
			else
				version = new String("");
				
			// parameter check
			if ((contentID == null) || (contentID.trim().equals("")))
			{
				String sErr = "the content ID of the content to be retrieved is null or empty";
				log(1, "getNativeContent - " + sErr);	
				throw new ItemNotFoundException(sErr);
			}
				
			log( 0,  logMessage + "for content ID " + contentID );															
				
				ContentZip nativeContent = null;
				nativeContent = _bridge.getMultiPartNativeContent(contentID, version);
			log( 0,  "getMultiPartNativeContent: end for content ID " + contentID );
			return nativeContent;
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}

	/**
	 * executes a query to the repository and returns the results
	 *  
	 * @param query the query to execute.
	 * @return QueryResults the results
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to execute the query
	 * @exception InvalidQueryException the query was invalid for some reason.
	 */
	public QueryResults executeQuery( Query query) 
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 UnsupportedActionException, 
					 InvalidQueryException
	{
		try
		{
			QueryResults results = null;
			log( 0, "executeQuery: begin");
			// A null query is rejected as InvalidQueryException before it reaches the bridge.
			if (query == null)
			{
				String sErr = "the query to be executed is null";
				log(1, "executeQuery - " + sErr);	
				throw new InvalidQueryException(sErr);
			} 									
				
				results = _bridge.executeQuery(query);
			
			// The count is used only for the log. Null results, or a null result array, count as
			// 0, and the results are returned exactly as the bridge gave them, null included.
			int count = 0;
			if (results != null && results.getResults() != null)
			{
				count = results.getResults().length;
			}
			
			log( 0, "executeQuery: result count = " + count + ".");
			log( 0, "executeQuery: end");
			return results;
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
	
	/**
	 * executes an ItemFinder to the repository and returns the results.
	 *  
	 * @param finder the ItemFinder to execute
	 * @return QueryResults the results
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to execute the finder
	 * @exception InvalidFinderException the finder was invalid for some reason.
	 */
	public QueryResults executeFinder( ItemFinder finder) 
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 InvalidFinderException
	{
		try
		{
			QueryResults results = null;
			log( 0,  "executeFinder:begin");
			if (finder == null)
			{
				String sErr = "the finder to be executed is null";
				log(1, "executeFinder - " + sErr);
				// This IllegalArgumentException is caught by the Throwable handler below. A null
				// finder therefore reaches the caller as a VeniceBridgeException, not as
				// InvalidFinderException.
				throw new IllegalArgumentException(sErr);
			}
				results = _bridge.executeFinder(finder);
			log( 0,  "executeFinder: end");
			return results;
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
	
	/**
	 * gets the root folder of the repository
	 *  
	 * @return Folder the root folder of the repository
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to get the root folder
	 * @exception UnsupportedActionException the getRootFolder method is not supported
	 */												
	public Folder getRootFolder()
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 UnsupportedActionException, 
					 ItemNotFoundException
	{
		try
		{
			Folder rootFolder = null;
			log( 0, "getRootFolder: begin" );										
				
				rootFolder = _bridge.getRootFolder();
			log( 0, "getRootFolder: end" );
			return rootFolder;			
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}

	/**
	 * gets the items filed in the specified folder
	 *  
	 * @param folderID the content ID of the folder to get the contents of
	 * @param onlyContents whether only the folder contents are retrieved
	 * @return IContent[] an array of IContent objects
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to get the folder contents
	 * @exception UnsupportedActionException the operation is not supported
	 * @exception ItemNotFoundException the folder item specified was not found
	 */												
	public IContent[] getFolderContents( String folderID, boolean onlyContents) 
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 UnsupportedActionException,
					 ItemNotFoundException
	{
		try
		{
			IContent[] contents = null;
			log( 0, "getFolderContents: begin" );										
			// parameter check
			if ((folderID == null) || (folderID.trim().equals("")))
			{
				 String sErr = " the folder ID is null or empty";
				log(1, "getFolderContents - " + sErr);	
				throw new ItemNotFoundException(sErr);
			}
			if( onlyContents )
			    log( 0, "getFolderContents: retrieving only the folder contents of folder " + folderID );
            else
			    log( 0, "getFolderContents: retrieving the contents of folder " + folderID );
							
				contents = _bridge.getFolderContents(folderID, onlyContents);
				// A null list from the bridge becomes an empty array, so callers never receive
				// null.
				if( contents == null )
				{
					log( 1, "getFolderContents: the content list returned from bridge was null" );
					contents = new IContent[0];
				}
				else
				{
					log( 0, "getFolderContents: returning " + contents.length + 
															 " pieces of content from folder " + folderID );
				}
			log( 0, "getFolderContents: end" );
			return contents;			
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}

	/**
	 * creates a new item in the repository filed into the specified folder
	 *  
	 * @param newContent the new item to create
	 * @param folderID the content ID of the folder to file the new item in
	 * @return String the content ID of the new item
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to create the item
	 * @exception UnsupportedActionException the operation is not supported
	 * @exception ItemCreationException an error has occurred creating the item
	 */												

	public String createItem( IContent newContent, String folderID) 
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 UnsupportedActionException,
					 ItemCreationException
	{
		try
		{
			String newContentID = null;
			log( 0, "createItem: begin" );										
			
			if (newContent == null)
			{
				String sErr = " the new content is null or empty";
				log(1, "createItem - " + sErr);	
				throw new ItemCreationException(sErr);
			}
				
			// A null or blank folder ID is passed to the bridge as an empty string and logged as a
			// creation without a folder. The two branches differ only in what they log.
			if ((folderID != null) && (!folderID.trim().equals("")))
			{
				// Any IContent that is not a Content is logged as a folder.
				if( newContent instanceof Content )
					log( 0, "createItem: creating new content in folder " + folderID +
														 " in content class " + newContent.getItemClassName() );			
				else
				{
					if( newContent.getItemClassName() != null )
					    log( 0, "createItem: creating new folder in folder " + folderID +
														 " in content class " + newContent.getItemClassName() );			
					else
					    log( 0, "createItem: creating new folder in folder " + folderID );
				}
			}
			else
			{
				folderID = new String("");			
				if( newContent instanceof Content )
					log( 0, "createItem: creating new content in content class " + newContent.getItemClassName() );			
				else
				{
					if( newContent.getItemClassName() != null )
					    log( 0, "createItem: creating new folder in content class " + newContent.getItemClassName() );			
					else
					    log( 0, "createItem: creating new folder" );
				}
			}
						
			if( newContent instanceof Content )
			{
				// The upload buffer is read only to log its size. A null buffer is logged as an
				// item with no native content.
				byte[] nativeContentUploadBuffer = ((Content ) newContent).getNativeContentUploadBuffer();
				if( nativeContentUploadBuffer == null )
					log( 0, "createItem: item has no native content" );
				else
					log( 0, "createItem: the size of the content to create is " + 
															 nativeContentUploadBuffer.length + " bytes" );
			}
			
				newContentID = _bridge.createItem(newContent, folderID);
				// A null content ID from the bridge is logged and returned as is. It is not
				// treated as an error here.
				if( newContentID != null )
				{
					log( 0, "createItem: created new item with the content ID of " + newContentID );
				}
				else
					log( 1, "createItem: create new returned null for the new content ID" );					
			log( 0, "createItem: end" );
			return newContentID;			
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}

	/**
	 * gets a URL to upload a new piece of content.  This URL can be used in a
	 * subsequent createItemFromURLS call.
	 *  
	 * @param defaultFileName the default filename for the new content
	 * @param option the upload option passed on to the bridge
	 * @param mimeType string representation of the mimeType for the content.
	 * @return String the bridged URL to do an upload to
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to upload content
	 * @exception UnsupportedActionException the operation is not supported
	 * @exception ItemCreationException an error has occurred creating the item
	 */												

	public String getURLForUpload( String defaultFileName, int option, String mimeType) 
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 UnsupportedActionException,
					 ItemCreationException
	{
		try
		{
			String newURL = null;
			log( 0, "getURLForUpload: begin" );										
			
			// Only a null name is rejected. An empty file name is passed through to the bridge.
			if (defaultFileName == null)
			{
				String sErr = " the defaultFileName is null or empty";
				log(1, "getURLForUpload- " + sErr);	
				throw new ItemCreationException(sErr);
			}
				
			log( 0, "getURLForUpload: getting URL for defaultFileName " + defaultFileName);			
				
		    if(_bridge == null)
		    {
				log( 0, "getURLForUpload: Major error bridge handle is null");							    	
		    }
				newURL = _bridge.getURLForUpload(defaultFileName, option, mimeType);
				if( newURL != null )
				{
					log( 0, "getURLForUpload: created URL for upload " + newURL );
				}
				else
					log( 1, "getURLForUpload: created Null URL" );					
			log( 0, "getURLForUpload: end" );
			return newURL;			
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}


	/**
	 * creates a new piece of content in the repository filed into the specified folder
	 *  
	 * @param newContent the new content to create, must be a Content object
	 * @param newContentUploadURLs the array of upload URLs holding the data for the new content
	 * @param folderID the content ID of the folder to file the new content in
	 * @return String the content ID of the new piece of content
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to create the item
	 * @exception UnsupportedActionException the operation is not supported
	 * @exception ItemCreationException an error has occurred creating the item
	 */												

	public String createItemFromURLS( IContent newContent, String[] newContentUploadURLs, String folderID) 
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 UnsupportedActionException,
					 ItemCreationException
	{
		try
		{
			String newContentID = null;
			log( 0, "createItemFromURLS: begin" );										
			
			if (newContent == null)
			{
				String sErr = " the new content is null or empty";
				log(1, "createItemFromURLS - " + sErr);	
				throw new ItemCreationException(sErr);
			}
			
			// Only Content items can be created from upload URLs. Folders and other IContent types
			// are turned away before the bridge is called.
			if ((newContent instanceof Content) == false)
			{
			    throw new UnsupportedActionException("Attempt to use createItemFromURLS with non Content.");
			}
				
			if ((folderID != null) && (!folderID.trim().equals("")))
			{
				log( 0, "createItemFromURLS: creating new content in folder " + folderID +
														 " in content class " + newContent.getItemClassName() );			
			}
			else
			{
				folderID = new String("");			
				log( 0, "createItemFromURLS: creating new content in content class " + newContent.getItemClassName() );			
			}
						
				// The URL array is passed on unchecked, so a null or empty array is left to the
				// bridge.
				newContentID = _bridge.createItemFromURLS(newContent, newContentUploadURLs, folderID);
				if ( newContentID != null )
				{
					log( 0, "createItemFromURLS: created new item with the content ID of " + newContentID );
				}
				else
					log( 1, "createItemFromURLS: create new returned null for the new content ID" );					
			log( 0, "createItemFromURLS: end" );
			return newContentID;			
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}

	/**
	 * deletes the specified repository item
	 *  
	 * @param item the item to delete
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to delete the item
	 * @exception UnsupportedActionException the operation is not supported
	 * @exception ItemNotFoundException the item to delete was not found
   * @exception ItemDeletionException an error occurred deleting the item
	 */												
	public void deleteItem( IContent item) 
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 UnsupportedActionException,
					 ItemNotFoundException,
					 ItemDeletionException
	{
		try
		{
			log( 0, "deleteItem: begin" );										
			
			// A null item is reported as not found, not as a deletion error.
			if (item == null)
			{
				String sErr = "the item to be deleted is null";
				log(1, "deleteItem - " + sErr);
				throw new ItemNotFoundException(sErr);
			}
				
			log( 0, "deleteItem: deleting item with the content ID of " + item.getContentID() );			
				
				_bridge.deleteItem(item);
			log( 0, "deleteItem: end" );
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}	
	
	/**
	 * files the specified piece content into the folder identified by the specified content ID
	 *  
	 * @param folderID the content ID of the folder to file the item in
	 * @param item the item to file
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to file the item
	 * @exception UnsupportedActionException the operation is not supported
	 * @exception ItemNotFoundException the item or the folder was not found
   * @exception FileItemException an error occurred filing the item
	 */												

	public void fileItem( String folderID, IContent item) 
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 UnsupportedActionException,
					 ItemNotFoundException,
					 FileItemException
	{
		try
		{
			log( 0, "fileItem: begin" );										
			
			if (item == null)
			{
				String sErr = "the item to be filed is null";
				log(1, "fileItem - " + sErr);
				throw new ItemNotFoundException(sErr);
			}

			// A folder is required here, unlike createItem, where a blank folder becomes "".
			if ((folderID == null) || (folderID.trim().equals("")))
			{
				String sErr = "the folder to file the item in is null or empty";
				log(1, "fileItem - " + sErr);
				throw new ItemNotFoundException(sErr);
			}
			
			log( 0, "fileItem: filing item with the content ID of " + item.getContentID() +
													 " into folder with the content ID of " + folderID );			
				
				_bridge.fileItem(folderID, item);
			log( 0, "fileItem: end" );
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}	

	/**
	 * unfiles the specified piece content from the folder identified by the specified content ID
	 *  
	 * @param folderID the content ID of the folder to unfile the item from
	 * @param item the item to unfile
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to unfile the item
	 * @exception UnsupportedActionException the operation is not supported
	 * @exception ItemNotFoundException the item or the folder was not found
   * @exception UnfileItemException an error occurred unfiling the item
	 */												

	public void unfileItem( String folderID, IContent item) 
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 UnsupportedActionException,
					 ItemNotFoundException,
					 UnfileItemException
	{
		try
		{
			log( 0, "unfileItem: begin" );										
			if (item == null)
			{
				String sErr = "the item to be unfiled is null";
				log(1, "unfileItem - " + sErr);
				throw new ItemNotFoundException(sErr);
			}
			// As in fileItem, both the item and a non-blank folder ID are required before the
			// bridge is called.
			if ((folderID == null) || (folderID.trim().equals("")))
			{
				String sErr = "the folder to unfile the item from is null or empty";
				log(1, "unfileItem - " + sErr);
				throw new ItemNotFoundException(sErr);
			}			
			log( 0, "unfileItem: unfiling item with the content ID of " + item.getContentID() +
													 " from folder with the content ID of " + folderID );			
				
				_bridge.unfileItem(folderID, item);
			log( 0, "unfileItem: end" );
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}	

	/**
	 * gets the folders that the specified item is filed in directly
	 *  
	 * @param item the item to get the folders for
	 * @return String[] the content IDs of the folders the item is filed in
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to get the folders
	 * @exception UnsupportedActionException the operation is not supported
	 * @exception ItemNotFoundException the item was not found
	 */												

	public String[] getFoldersFiledIn( IContent item) 
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 UnsupportedActionException,
					 ItemNotFoundException
	{
		try
		{
			String [] folders = null;
			log( 0, "getFoldersFiledIn: begin" );										
			if (item == null)
			{
				String sErr = "the item to get the folders for is null";
				log(1, "getFolderFiledIn - " + sErr);
				throw new ItemNotFoundException(sErr);
			}
			log( 0, "getFoldersFiledIn: getting the folders the item with the content ID of " +
														item.getContentID() + " is filed in");			
				
				folders = _bridge.getFoldersFiledIn(item);
				// A null list from the bridge becomes an empty array, so callers never receive
				// null.
				if( folders != null )
				{
					log( 0, "getFoldersFiledIn: the item with the content ID of " + 
							item.getContentID() + " is filed in " + folders.length + " folders" );
				}
				else
				{
					log( 1, "getFoldersFiledIn: the returned folder list was null" );
					folders = new String[0];
				}
			log( 0, "getFoldersFiledIn: end" );
			return folders;
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}

	/**
	 * updates the security of the specified IContent 
	 *  
	 * @param item the item to update the security of
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to update the security
	 * @exception UnsupportedActionException the operation is not supported
	 * @exception ItemNotFoundException the item was not found
   * @exception SecurityUpdateException an error occurred updated the security of the item
	 */												

	public void updateSecurity( IContent item) 
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 UnsupportedActionException,
					 ItemNotFoundException,
					 SecurityUpdateException
	{
		try
		{
			log( 0, "updateSecurity: begin" );										
			if (item == null)
			{
				String sErr = "the item to update the security of is null";
				log(1, "updateSecurity - " + sErr);
				throw new ItemNotFoundException(sErr);
			}
			log( 0, "updateSecurity: updating the security of the item with the content ID of " +
														item.getContentID());			
				
				_bridge.updateSecurity(item);
			log( 0, "updateSecurity: end" );
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}

	/**
	 * updates the specified content item with new properties or new native content.
	 * 
	 * @param incoming the item to update
	 * @return String the contentID of the item in a new state
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to update the item
	 * @exception UnsupportedActionException the operation is not supported
	 * @exception ItemNotFoundException the item was not found
	 * @exception ItemUpdateException an error occurred updating the item
	 */  
	public String update(IContent incoming)
			throws  VeniceBridgeException, NotLoggedOnException, 
					PermissionDeniedException, UnsupportedActionException,
					ItemNotFoundException, ItemUpdateException
	{
		try
		{
			log( 0, "update: begin" );										
			// A null item is reported as not found. The bridge's content ID is returned directly,
			// so no end entry is logged.
			if (incoming == null)
			{
				String sErr = "the item to update is null";
				log(1, "update - " + sErr);
				throw new ItemNotFoundException(sErr);
			}
			log( 0, "update: updating the item with the content ID of " +
														incoming.getContentID());			
				
                return _bridge.update(incoming);    
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}


	
	/**
	 * updates the specified content item, taking the new native content from the
	 * targets of the given URLs.
	 *  
	 * @param incoming the item to update
	 * @param contentURLs the set of URLs to take the native content from
	 * @return String the contentID of the item in a new state
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to update the item
	 * @exception UnsupportedActionException the operation is not supported
	 * @exception ItemNotFoundException the item was not found
	 * @exception ItemUpdateException an error occurred updating the item
	 */  
	public String updateFromURLS(IContent incoming, String[] contentURLs)
			throws  VeniceBridgeException, NotLoggedOnException, 
					PermissionDeniedException, UnsupportedActionException,
					ItemNotFoundException, ItemUpdateException
	{
		try
		{
			log( 0, "updateFromURLS: begin" );										
			if (incoming == null)
			{
				String sErr = "the item to update is null";
				log(1, "update - " + sErr);
				throw new ItemNotFoundException(sErr);
			}
			log( 0, "updateFromURLS: updating the item with the content ID of " +
														incoming.getContentID());			
				
                // contentURLs goes to the bridge unchecked, null included.
                return _bridge.updateFromURLS(incoming, contentURLs);    
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}

	/**
	 * checks the specified content back into the repository.
	 * 
	 * 
	 * @param incoming the item to checkin
	 * @return String the contentID of the item in a new state
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to check the item in
	 * @exception UnsupportedActionException the operation is not supported
	 * @exception ItemNotFoundException the item was not found
	 * @exception CheckinException an error occurred checking the item in 
	 */  
	public String checkin(Content incoming)
			throws  VeniceBridgeException, NotLoggedOnException, 
					PermissionDeniedException, UnsupportedActionException,
					ItemNotFoundException, CheckinException
	{
		try
		{
			log( 0, "checkin: begin" );										
			if (incoming == null)
			{
				String sErr = "the item to checkin is null";
				log(1, "checkin - " + sErr);
				throw new ItemNotFoundException(sErr);
			}
			
			// any checkin type other than 0 needs advanced checkin support
			if( incoming.getCheckinType() != 0 )
			{
				// When _factory is null the advanced-checkin check is skipped, and the bridge
				// alone decides whether the checkin type is accepted. After a successful
				// ejbCreate, _factory is always set.
				if( _factory != null && _factory.getSupportsAdvancedCheckinTypes() == false )
				{
					String sErr = "Invalid checkin type specified. Repository does not support advanced checkin types.";
					log( 1, "checkin - " + sErr );
					throw new CheckinException( sErr );
				}
			}
				
			log( 0, "checkin: checking in the item with the content ID of " +
														incoming.getContentID());			
				
                return _bridge.checkin(incoming);    
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}


	
	
	/**
	 * Identical to checkin except that the input native content for the item is taken 
	 * from the given urls.
	 * 
	 * 
	 * @param incoming the item to checkin
	 * @param contentURLs the set of URLs to take the native content from
	 * @return String the contentID of the item in a new state
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to check the item in
	 * @exception UnsupportedActionException the operation is not supported
	 * @exception ItemNotFoundException the item was not found
	 * @exception CheckinException an error occurred checking the item in 
	 */  
	public String checkinFromURLS(Content incoming, String[] contentURLs)
			throws  VeniceBridgeException, NotLoggedOnException, 
					PermissionDeniedException, UnsupportedActionException,
					ItemNotFoundException, CheckinException
	{
		try
		{
			log( 0, "checkinFromURLS: begin" );										
			if (incoming == null)
			{
				String sErr = "the item to checkin is null";
				log(1, "checkinFromURLS - " + sErr);
				throw new ItemNotFoundException(sErr);
			}
			
			// any checkin type other than 0 needs advanced checkin support
			if( incoming.getCheckinType() != 0 )
			{
				// Same rule as checkin: a non-zero checkin type is refused only when a factory is
				// present and reports no advanced checkin support.
				if( _factory != null && _factory.getSupportsAdvancedCheckinTypes() == false )
				{
					String sErr = "Invalid checkin type specified. Repository does not support advanced checkin types.";
					log( 1, "checkinFromURLS - " + sErr );
					throw new CheckinException( sErr );
				}
			}
				
			log( 0, "checkinFromURLS: checking in the item with the content ID of " +
														incoming.getContentID());			
				
                return _bridge.checkinFromURLS(incoming, contentURLs);    
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}

	/**
	 * checks out the specified item from the repository
	 * as specified by the incoming item ID
	 * 
	 * @param itemID the content ID of the item to check out
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to check the item out
	 * @exception UnsupportedActionException the operation is not supported
	 * @exception ItemNotFoundException the item was not found
	 * @exception CheckoutException an error occurred checking the item out
	 */  
	public void checkout(String itemID)
			throws  VeniceBridgeException, NotLoggedOnException, 
					PermissionDeniedException, UnsupportedActionException,
					ItemNotFoundException, CheckoutException
	{
		try
		{
			log( 0, "checkout: begin" );										
			// checkout rejects both null and blank IDs. cancelCheckout rejects only null.
			if (itemID == null || itemID.trim().equals(""))
			{
				String sErr = "the item to checkout is null";
				log(1, "checkout - " + sErr);
				throw new ItemNotFoundException(sErr);
			}
			log( 0, "checkout: checking out the item with the content ID of " +
										itemID);			
                _bridge.checkout(itemID);    
			log( 0, "checkout: end" );
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
		
	}

	
	/**
	 * cancels the checkout of the specified item
	 * as specified by the incoming item ID
	 * 
	 * @param itemID the content ID of the item
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to cancel the checkout
	 * @exception UnsupportedActionException the operation is not supported
	 * @exception ItemNotFoundException the item was not found
	 * @exception CancelCheckoutException an error occurred canceling the checkout
	 */  
	public void cancelCheckout(String itemID)
			throws  VeniceBridgeException, NotLoggedOnException, 
					PermissionDeniedException, UnsupportedActionException,
					ItemNotFoundException, CancelCheckoutException
	{
		try
		{
			log( 0, "cancelCheckout: begin" );										
			// Only null is rejected here, so an empty or blank item ID is passed on to the bridge.
			if (itemID == null)
			{
				String sErr = "the item to cancel checkout on is null";
				log(1, "cancelCheckout - " + sErr);
				throw new ItemNotFoundException(sErr);
			}
			log( 0, "cancleCheckout: canceling the checkout of the item with the content ID of " +
														itemID);			
			
                       _bridge.cancelCheckout(itemID);    
			log( 0, "cancelCheckout: end" );
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}	
	
	
	
	/**   
	 * get the descriptions of the individual properties on an item.
	 * 
	 * @param contentID the repository assigned content id of the item to get the property descriptions for
	 * @param version the requested version of the item to get the property descriptions for
	 * @param page specifies which page's properties should be described
	 * @return PropertyDescription[] the describing attributes of each property of the item
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to get the descriptions
	 * @exception ItemNotFoundException the item was not found
	 * @exception VersionNotFoundException the specified version could not be found
	 */  
	public PropertyDescription[] getPropertyDescriptions(String contentID, 
													                           String version, 
													                           int page) 
		throws VeniceBridgeException, 
			   NotLoggedOnException, 
			   PermissionDeniedException, 
			   ItemNotFoundException, 
			   VersionNotFoundException
	{
		try
		{			
			log( 0, "getPropertyDescriptions: begin for content ID " + contentID );
			// parameter check
			if ((contentID == null) || (contentID.trim().equals("")))
			{
				String sErr = " the content ID of the content to be retrieved is null or empty";
				log(1, "getPropertyDescriptions - " + sErr);	
				throw new ItemNotFoundException(sErr);
			}
			
			String logMessage = "getPropertyDescriptions: retrieving descriptions ";
			if( version != null && !version.trim().equals(""))
				logMessage = logMessage + "version " + version + " ";
			else
				version = new String("");

			log( 0, logMessage + "for content ID " + contentID );															
						
			PropertyDescription[] descriptions = null;
			
				descriptions = _bridge.getPropertyDescriptions(contentID, version, page);
			log( 0, "getPropertyDescriptions: end for content ID " + contentID );
			return descriptions;
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}	
	
	/**
	 * get the array of annotations for the specified item. This will be the
	 * set of annotation objects attached to the item
	 * 
	 * @param contentID the repository assigned content id of the item to get the annotations for
	 * @param version the version of the item to get the annotations for
	 * @returns Annotation[] an array of annotation objects
	 * @throws VeniceBridgeException fatal VBR error in the Bridge implementation
	 * @throws NotLoggedOnException credentials are missing or not valid
	 * @throws PermissionDeniedException the user does not have the
	 * authority to perform the requested operation.
	 * @throws ItemNotFoundException the item cannot be retrieved
	 * @throws VersionNotFoundException the specified version cannot be retrieved
	 * @throws UnsupportedActionException the operation is not supported
	 */
	
	public Annotation[] getAnnotations(String contentID, String version) 
		throws VeniceBridgeException, 
			   NotLoggedOnException, 
			   PermissionDeniedException, 
			   ItemNotFoundException, 
			   UnsupportedActionException, 
			   VersionNotFoundException
	{
		try
		{
			log( 0, "getAnnotations: begin for content ID " + contentID);
			// parameter check
			if ((contentID == null) || (contentID.trim().equals("")))
			{
				String sErr = " the content ID of the content to be retrieved is null or empty";
				log(1, "getAnnotations - " + sErr);	
				throw new ItemNotFoundException(sErr);
			}
			
			String logMessage = "getAnnotations: retrieving descriptions ";
			if ((version != null) && (!version.trim().equals(""))) 
				logMessage = logMessage + "version " + version + " ";
			else
				version = new String("");

			log( 0, logMessage + "for content ID " + contentID );															
			
			Annotation[] annotations = null;
				annotations = _bridge.getAnnotations(contentID, version);
			log( 0, "getAnnotations: end for content ID " + contentID );
			return annotations;
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
	
	/**
	 * called to invoke a custom (or non-standard) action on the bridge
	 * 
	 * @param input The data to be used
	 * @return Serializable custom return data
	 * @exception VeniceBridgeException fatal VBR error in the Bridge implementation
	 */
	public Serializable customAction(Serializable input) 
		throws VeniceBridgeException
	{
		try
		{
			log( 0, "customAction: begin" );
			// A web services proxy is first asked directly through the ISPIBridge interface.
			if (isWebServicesProxy() == true)
			{
			    log( 0, "customAction: thru SOAPBridge" );
				try
				{
					//In the SOAPBridge proxy, the customAction method is defined in the ISPIBridge interface.
					Serializable retData = ((ISPIBridge)_bridge).customAction(input);
					log( 0, "customAction: end" );
					return retData;
				}
				catch (Exception e)
				{
					//If the proxy call fails, fall through and look up the method by reflection
				}
			}
			
			//Look up customAction(Serializable) on the bridge instance
			Method m = null;
			// Reached for a local bridge, or for a proxy whose direct call threw. In the second
			// case the first exception is discarded and the action is looked up and tried again,
			// by reflection, on the same object.
			try
			{
				Class[] params = new Class[1];
				params[0] = Serializable.class;
				// getMethod finds only a public method whose single parameter type is exactly
				// Serializable. A customAction(Object), or a non-public one, is not found, and the
				// call is reported as UnsupportedActionException.
				m = _bridge.getClass().getMethod("customAction", params);
			}
			catch (Exception e)
			{
				throw new UnsupportedActionException("Unable to locate the method Serializable customAction(Serializable) on the bridge instance", e);
			}

			//call m
			Serializable retData = null;
			try
			{
				Object[] args = new Object[1];
				args[0] = input;
				// A return value that is not Serializable fails this cast. The resulting
				// ClassCastException reaches the caller as a VeniceBridgeException.
				retData = (Serializable)m.invoke(_bridge, args);
			}
			catch (IllegalAccessException iae)
			{
				throw new UnsupportedActionException("An error occurred running method Serializable customAction(Serializable) on the bridge instance", iae);
			}
			catch (IllegalArgumentException iae)
			{
				throw new UnsupportedActionException("An error occurred running method Serializable customAction(Serializable) on the bridge instance", iae);
			}
			catch (InvocationTargetException ite)
			{
				// Exceptions thrown by the bridge's own customAction are unwrapped first. A
				// VeniceBridgeException, or a subclass of it, passes through unchanged. Anything
				// else is reported as UnsupportedActionException with the original exception as
				// the cause.
				if (ite.getTargetException() instanceof VeniceBridgeException)
					throw (VeniceBridgeException)ite.getTargetException();
				else
					throw new UnsupportedActionException("An error occurred running method Serializable customAction(Serializable) on the bridge instance", ite.getTargetException());
			}

			log( 0, "customAction: end" );
			return retData;
		}
		catch( VeniceBridgeException vbe ) { throw vbe; }
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}



	
	/**
	 * gets the array of rendition types supported by the current bridge instance.
	 * 
	 * @return String[] an array of the rendition types
	 * @throws VeniceBridgeException fatal VBR error in the Bridge implementation
	 * @throws NotLoggedOnException credentials are missing or not valid
	 * @throws PermissionDeniedException the user does not have the
	 * authority to perform the requested operation.
	 * @throws UnsupportedActionException the operation is not supported
	 */
	
	public String[] getRenditionTypes() 
		throws NotLoggedOnException, 
			   PermissionDeniedException, 
			   UnsupportedActionException, 
			   VeniceBridgeException
	{
		try
		{
			log( 0, "getRenditionTypes: begin" );										
			String[] renditionTypes = null;
				renditionTypes = _bridge.getRenditionTypes();
				// A null list from the bridge becomes an empty array, so callers never receive
				// null.
				if( renditionTypes == null )
				{
					log( 1, "getRenditionTypes: the rendition types list returned from bridge was null" );
					renditionTypes = new String[0];
				}
				else
				{
					log( 0, "getRenditionTypes: returning " + renditionTypes.length + " rendition types" );																	
				}
			log( 0, "getRenditionTypes: end" );							
			return renditionTypes;
		}
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}

	}

	/**
	 * creates a rendition request
	 * 
	 * @param contentID the contentID of the Item in the repository
	 * @param version specific version of the item to initiate a renditon request for
	 * @param renditionType the type of rendition that should be run on the source item 
	 * @throws VeniceBridgeException fatal VBR error in the Bridge implementation
	 * @throws NotLoggedOnException credentials are missing or not valid
	 * @throws PermissionDeniedException the user does not have the
	 * authority to perform the requested operation.
	 * @throws UnsupportedActionException the operation is not supported
	 */
	
	public void createRenditionRequest(String contentID, String version, String renditionType) 
		throws NotLoggedOnException, 
			   PermissionDeniedException, 
			   UnsupportedActionException, 
			   VeniceBridgeException
	{
		try
		{
			log( 0, "createRenditionRequest: begin" );										
				// All three arguments go to the bridge unchecked, null included.
				_bridge.createRenditionRequest(contentID, version, renditionType);
			log( 0, "createRenditionRequest: end" );							
		}
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}

	}

	
	/**
	 * gets the array of renditions objects describing renditions attached to the
	 * source item.
	 *
	 * @param contentID the contentID of the Item in the repository
	 * @param version specific version of the item to retrieve
	 * @return Rendition[] an array of Rendition objects that exist in the repository
	 * @throws VeniceBridgeException fatal VBR error in the Bridge implementation
	 * @throws NotLoggedOnException credentials are missing or not valid
	 * @throws PermissionDeniedException the user does not have the
	 * authority to perform the requested operation.
	 * @throws UnsupportedActionException the operation is not supported
	 */
	
	public Rendition[] getRenditions(String contentID, String version) 
		throws NotLoggedOnException, 
			   PermissionDeniedException, 
			   UnsupportedActionException, 
			   ItemNotFoundException,
			   VersionNotFoundException,
			   VeniceBridgeException
	{
		try
		{
			log( 0, "getRenditions: begin" );										
			Rendition[] renditions = null;
				// contentID and version go to the bridge unchecked. A null list becomes an empty
				// array.
				renditions = _bridge.getRenditions(contentID, version);
				if( renditions == null )
				{
					log( 1, "getRenditions: the renditions list returned from bridge was null" );
					renditions = new Rendition[0];
				}
				else
				{
					log( 0, "getRenditions: returning " + renditions.length + " renditions" );																	
				}
			log( 0, "getRenditions: end" );							
			return renditions;
		}
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}

	
	/**
	 * Gets the native content of a rendition of a source item.  
	 *  
	 * @param contentID the repository assigned content ID of the requested Content
	 * @param version the requested version of the content; null is passed on as an empty string
	 * @param renditionType the type of of the requested rendition
	 * @param page a page number, 0 if the native content is not paged
	 * @return byte[] the native content
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to get the content
	 * @exception ItemNotFoundException the specified content was not found
	 * @exception VersionNotFoundException the specified version could not be found
	 */
	
	public byte[] getRenditionNativeContent( String contentID, 
											 String version, 
											 String renditionType, 
											 int page) 
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 UnsupportedActionException,
					 ItemNotFoundException,
					 VersionNotFoundException
	{
		try
		{
			log( 0,  "getRenditionNativeContent: begin for content ID " + contentID );															
			String logMessage = "getRenditionNativeContent: retrieving native content ";
			if( page != 0 )
				logMessage = logMessage + "page " + page + ", ";
				
			// Same rules as getNativeContent: a null or blank version becomes "" and a blank
			// content ID is not found. renditionType goes to the bridge unchecked.
			if( version != null && !version.trim().equals(""))
				logMessage = logMessage + "version " + version + " ";
			else
				version = new String("");
			// parameter check
			if ((contentID == null) || (contentID.trim().equals("")))
			{
				String sErr = "the content ID of the content to be retrieved is null or empty";
				log(1, "getRenditionNativeContent - " + sErr);	
				throw new ItemNotFoundException(sErr);
			}
				
			log( 0,  logMessage + "for content ID " + contentID );															
				
				byte[] nativeContent = null;
				nativeContent = _bridge.getRenditionNativeContent(contentID, version, renditionType, page);
			log( 0,  "getRenditionNativeContent: end for content ID " + contentID );
			return nativeContent;
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
	
	
	/**
	 * Gets a String URL that can be used to retrieve native content of source item's rendition.
	 *  
	 * @param contentID the repository assigned content ID of the requested Content
	 * @param version the requested version of the content; null is passed on as an empty string
	 * @param renditionType the type of of the requested rendition
	 * @param page a page number, 0 if the native content is not paged
	 * @return String url to retrieve native content.
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to get the content
	 * @exception ItemNotFoundException the specified content was not found
	 * @exception VersionNotFoundException the specified version could not be found
	 * @exception RemoteException java.rmi.RemoteException
	 */
	
	public String getRenditionNativeContentURL( String contentID, 
											   String version, 
											   String renditionType, 
											   int page) 
		throws VeniceBridgeException,
					 NotLoggedOnException,
					 PermissionDeniedException,
					 UnsupportedActionException,
					 ItemNotFoundException,
					 VersionNotFoundException,
					 RemoteException
	{
		try
		{
			log( 0,  "getRenditionNativeContentURL: begin for content ID " + contentID );															
			String logMessage = "getRenditionNativeContentURL: retrieving native content ";
			if( page != 0 )
				logMessage = logMessage + "page " + page + ", ";
				
			// Same rules as getRenditionNativeContent. The returned URL is written to the log,
			// null included.
			if( version != null && !version.trim().equals(""))
				logMessage = logMessage + "version " + version + " ";
			else
				version = new String("");
			// parameter check
			if ((contentID == null) || (contentID.trim().equals("")))
			{
				String sErr = "the content ID of the content to be retrieved is null or empty";
				log(1, "getRenditionNativeContentURL - " + sErr);	
				throw new ItemNotFoundException(sErr);
			}
				
			log( 0,  logMessage + "for content ID " + contentID );															
				
				String contentURL = _bridge.getRenditionNativeContentURL(contentID, version, renditionType, page);
			log( 0,  "getRenditionNativeContentURL: end - url=" + contentURL );
			return contentURL;
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
	
	
	/**
	 * Deletes a rendition from the named source item. 
	 *  
	 * @param contentID the contentID of the Item in the repository
	 * @param version specific version of the item
	 * @param renditionType the type of the rendition to delete
	 * @exception VeniceBridgeException a serious error has occurred
	 * @exception NotLoggedOnException the user is not logged onto the repository
	 * @exception PermissionDeniedException the user does not have permission to delete the rendition
	 * @exception ItemNotFoundException the specified item was not found
	 * @exception VersionNotFoundException the specified version could not be found
	 * @exception ItemDeletionException Unable to delete the item from the repository
	 */

	public void deleteRendition(String contentID, String version, String renditionType) 
		throws NotLoggedOnException, 
			   PermissionDeniedException, 
			   UnsupportedActionException, 
			   ItemNotFoundException,
			   VersionNotFoundException,
			   ItemDeletionException,
			   VeniceBridgeException
	{
		try
		{
			log( 0, "deleteRendition: begin" );										
				// All three arguments go to the bridge unchecked, null included.
				_bridge.deleteRendition(contentID, version, renditionType);
			log( 0, "deleteRendition: end" );							
		}
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}


	
	
 
	public WorkQueue getRootWorkQueue()
			throws ItemNotFoundException, VeniceBridgeException, 
						 NotLoggedOnException, PermissionDeniedException, 
						 UnsupportedActionException, ItemNotFoundException
	{
		try
		{
			log( 0, "getRootWorkQueue: begin" );										
				
			WorkQueue rootWorkQueue = null;
			
				// The same root work queue that getRepoItem returns for a handle with item type 8
				// and item ID "-1".
				rootWorkQueue = _bridge.getRootWorkQueue();
			log( 0, "getRootWorkQueue: end" );
			return rootWorkQueue;			
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			throw vbe;
		}
		catch( Throwable t )
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
	
	/**
	 * The workflow methods from here on pass their arguments to the bridge unchecked. Unlike the
	 * methods above, they log every failure through logException before rethrowing it. Their array
	 * results are returned as the bridge gave them, null included.
	 */
	public String[] getQueueGroupList(RepoItemHandle handle)
			throws NotLoggedOnException, PermissionDeniedException, 
						 UnsupportedActionException, ItemNotFoundException, 
						 VeniceBridgeException				
	{
		try
		{
			log( 0, "getQueueGroupList: begin" );										
			String [] groups = null;
				
				groups = _bridge.getQueueGroupList(handle);
			log( 0, "getQueueGroupList: end" );
			return groups;			
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			logException("getQueueGroupList", vbe);
			throw vbe;	
		}
		catch( Throwable t )
		{
			logException("getQueueGroupList", t);
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
		
	public String[] getQueueUserList(RepoItemHandle handle)
			throws NotLoggedOnException, PermissionDeniedException, 
						 UnsupportedActionException, ItemNotFoundException, 
						 VeniceBridgeException				
	{
		try
		{
			log( 0, "getQueueUserList: begin" );										
			String [] users = null;
				
				users = _bridge.getQueueUserList(handle);
			log( 0, "getQueueUserList: end" );
			return users;			
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			logException("getQueueUserList", vbe);
			throw vbe;
		}
		catch( Throwable t )
		{
			logException("getQueueUserList", t);
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}

	public String[] getWorkItemHistory(RepoItemHandle handle) 
			throws NotLoggedOnException, PermissionDeniedException,
						 UnsupportedActionException, ItemNotFoundException, 
						 VeniceBridgeException
	{
		try
		{
			log( 0, "getWorkItemHistory: begin" );										
			String [] history = null;
				
				history = _bridge.getWorkItemHistory(handle);
			log( 0, "getWorkItemHistory: end" );
			return history;			
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			logException("getWorkItemHistory", vbe);
			throw vbe;
		}
		catch( Throwable t )
		{
			logException("getWorkItemHistory", t);
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}

	public RepoItem[] getQueueContents(RepoItemHandle handle, boolean onlySubQueues)
			throws NotLoggedOnException, PermissionDeniedException, 
						 UnsupportedActionException, ItemNotFoundException, 
						 VeniceBridgeException
	{
		try
		{
			log( 0, "getQueueContents for " + 
								  ( onlySubQueues ? "only sub queues" : "sub queues and work items" ) + ": begin" );										
			RepoItem[] contents = null;
				
				contents = _bridge.getQueueContents(handle, onlySubQueues);
			log( 0, "getQueueContents: end" );
			return contents;			
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			logException("getQueueContents", vbe);
			throw vbe;
		}
		catch( Throwable t )
		{
			logException("getQueueContents", t);
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
	
	public void deleteWorkItem(RepoItemHandle handle)
			throws NotLoggedOnException, PermissionDeniedException, 
						 UnsupportedActionException, ItemNotFoundException,
						 VeniceBridgeException
	{
		try
		{
			log( 0, "deleteWorkItem: begin" );										
				
				_bridge.deleteWorkItem(handle);
			log( 0, "deleteWorkItem: end" );
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			logException("deleteWorkItem", vbe);
			throw vbe;
		}
		catch( Throwable t )
		{
			logException("deleteWorkItem", t);
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
	
	public void completeWorkItem(WorkItem item)
			throws NotLoggedOnException, PermissionDeniedException, 
						 UnsupportedActionException, ItemNotFoundException,
						 VeniceBridgeException
	{
		try
		{
			log( 0, "completeWorkItem: begin" );										
				
				_bridge.completeWorkItem(item);
			log( 0, "completeWorkItem: end" );
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			logException("completeWorkItem", vbe);
			throw vbe;
		}
		catch( Throwable t )
		{
			logException("completeWorkItem", t);
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
	
	public void lockWorkItem(RepoItemHandle handle)
			throws NotLoggedOnException, PermissionDeniedException,
						 UnsupportedActionException, ItemNotFoundException,
						 VeniceBridgeException
	{
		try
		{
			log( 0, "lockWorkItem: begin" );										
				
				_bridge.lockWorkItem(handle);
			log( 0, "lockWorkItem: end" );
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			logException("lockWorkItem", vbe);
			throw vbe;
		}
		catch( Throwable t )
		{
			logException("lockWorkItem", t);
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
	public void unlockWorkItem(RepoItemHandle handle)
			throws NotLoggedOnException, PermissionDeniedException,
						 UnsupportedActionException, ItemNotFoundException,
						 VeniceBridgeException
	{
		try
		{
			log( 0, "unlockWorkItem: begin" );										
				
				_bridge.unlockWorkItem(handle);
			log( 0, "unlockWorkItem: end" );
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			logException("unlockWorkItem", vbe);
			throw vbe;
		}
		catch( Throwable t )
		{
			logException("unlockWorkItem", t);
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
	public void suspendWorkItem(RepoItemHandle handle)
			throws NotLoggedOnException, PermissionDeniedException,
						 UnsupportedActionException, ItemNotFoundException,
						 VeniceBridgeException
	{
		try
		{
			log( 0, "suspendWorkItem: begin" );										
				
				_bridge.suspendWorkItem(handle);
			log( 0, "suspendWorkItem: end" );
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			logException("suspendWorkItem", vbe);
			throw vbe;
		}
		catch( Throwable t )
		{
			logException("suspendWorkItem", t);
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
	public void resumeWorkItem(RepoItemHandle handle)
			throws NotLoggedOnException, PermissionDeniedException,
						 UnsupportedActionException, ItemNotFoundException,
						 VeniceBridgeException
	{
		try
		{
			log( 0, "resumeWorkItem: begin" );										
				
				_bridge.resumeWorkItem(handle);
			log( 0, "resumeWorkItem: end" );
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			logException("resumeWorkItem", vbe);
			throw vbe;
		}
		catch( Throwable t )
		{
			logException("resumeWorkItem", t);
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
	public void reassignWorkItem(RepoItemHandle handle, String newOwner)
			throws NotLoggedOnException, PermissionDeniedException, 
						 UnsupportedActionException, ItemNotFoundException,
						 VeniceBridgeException
	{
		try
		{
			log( 0, "reassignWorkItem: begin" );										
				
				_bridge.reassignWorkItem(handle, newOwner);
			log( 0, "reassignWorkItem: end" );
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			logException("reassignWorkItem", vbe);
			throw vbe;
		}
		catch( Throwable t )
		{
			logException("reassignWorkItem", t);
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
	
	public void adhocRouteWorkItem(RepoItemHandle itemHandle, RepoItemHandle queueHandle, String reason)
			throws NotLoggedOnException, PermissionDeniedException, 
						 UnsupportedActionException, ItemNotFoundException,
						 VeniceBridgeException
	{
		try
		{
			log( 0, "adhocRouteWorkItem: begin" );										
				
				_bridge.adhocRouteWorkItem(itemHandle, queueHandle, reason);
			log( 0, "adhocRouteWorkItem: end" );
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			logException("adhocRouteWorkItem", vbe);
			throw vbe;
		}
		catch( Throwable t )
		{
			logException("adhocRouteWorkItem", t);
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
	
	public void updateWorkItem(WorkItem item)
			throws NotLoggedOnException, PermissionDeniedException, 
						 UnsupportedActionException, ItemNotFoundException,
						 VeniceBridgeException
	{
		try
		{
			log( 0, "updateWorkItem: begin" );										
				
				_bridge.updateWorkItem(item);
			log( 0, "updateWorkItem: end" );
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			logException("updateWorkItem", vbe);
			throw vbe;
		}
		catch( Throwable t )
		{
			logException("updateWorkItem", t);
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
	
	public RepoItemHandle[] createWorkItem(WorkItem item)
			throws NotLoggedOnException, PermissionDeniedException, 
						 UnsupportedActionException, ItemCreationException,
						 VeniceBridgeException
	{
		try
		{
			log( 0, "createWorkItem: begin" );										
			RepoItemHandle[] handles = null;					
				// The handles are returned as the bridge gave them, null included. A null item is
				// left to the bridge.
				handles = _bridge.createWorkItem(item);
			log( 0, "createWorkItem: end" );
			return handles;
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			logException("createWorkItem", vbe);
			throw vbe;
		}
		catch( Throwable t )
		{
			logException("createWorkItem", t);
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
	
	/**
	 * Replaces the logging information of this bean and of the bridge.
	 * The original bridge configuration is backed up so that resetLoggingInfo can restore it.
	 *
	 * @param info an object containing the information to change the logging levels
	 * @exception UnsupportedActionException Directed logging is not supported by this bridge or implementation level
	 * @exception VeniceBridgeException Failure to use directed logging for some reason
	 * @exception RemoteException a remote error occurred
	 */
	public void updateLoggingInfo(LoggingInfo info)
	throws UnsupportedActionException, VeniceBridgeException, RemoteException
	{
		try
		{
			log( 0, "updateLoggingInfo: begin" );
			
			//Do the local part
			if (_backupConfig == null)
				_backupConfig = (BridgeConfig)Utilities.deepCopy(_config);
			// The backup is taken only on the first call, so after several updates
			// resetLoggingInfo still restores the configuration from before the first one. It is a
			// deep copy, so setting the logging info on _config here does not alter it.
			_config.setLoggingInfo(info);
			// The instance log is closed before it is reopened, so every later entry from this
			// bean uses the new settings.
			DebugLog.cleanup(getInstanceID());
			DebugLog.initialize(getInstanceID(), info);
			log( 0, "updateLoggingInfo: Initialized with custom LoggingInfo.");
				// The bean's own logging is switched before the bridge's. If the bridge call
				// fails, the bean keeps the new settings and the backup stays in place for
				// resetLoggingInfo.
				_bridge.updateLoggingInfo(info);
			log( 0, "updateLoggingInfo: end" );
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			logException("updateLoggingInfo", vbe);
			throw vbe;
		}
		catch( Throwable t )
		{
			logException("updateLoggingInfo", t);
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
	
	/*
	 * Resets to the original logging information.
	 * Use this to undo the logging info set with updateLoggingInfo(LoggingInfo)
	 */
	public void resetLoggingInfo()
	throws UnsupportedActionException, VeniceBridgeException, RemoteException
	{
		try
		{
			log( 0, "resetLoggingInfo: begin" );
			
			//Do the local part
			if (_backupConfig != null)
			{
				log( 0, "resetLoggingInfo: restoring backed up bridge config.");
				// The whole backed-up configuration replaces _config, so any other change made to
				// _config since the first updateLoggingInfo is discarded too. Clearing the backup
				// lets a later update take a fresh one. With no backup, the current
				// configuration's logging info is simply applied again.
				_config = _backupConfig;
				_backupConfig = null;
			}
			DebugLog.cleanup(getInstanceID());
			DebugLog.initialize(getInstanceID(), _config.getLoggingInfo());
				_bridge.resetLoggingInfo();
			log( 0, "resetLoggingInfo: end" );
		}
		//This is really just to allow the grace rethrow of errors.
		catch( VeniceBridgeException vbe )
		{
			logException("resetLoggingInfo", vbe);
			throw vbe;
		}
		catch( Throwable t )
		{
			logException("resetLoggingInfo", t);
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);
		}
	}
	
	/**
	 * return whether this is a proxy for a web services bridge or not
	 */
	protected boolean isWebServicesProxy()
	{
		boolean isWSB = false;
		// With no configuration the bean counts as a local bridge. ejbPassivate and ejbActivate
		// call this before touching _config, so this test never fails on a null _config.
		if (_config != null && _config.getUseWSB() == true)
			isWSB = true;
		return isWSB;
	}
}
