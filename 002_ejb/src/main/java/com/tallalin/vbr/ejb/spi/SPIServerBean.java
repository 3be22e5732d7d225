package com.tallalin.vbr.ejb.spi;

import com.tallalin.vbr.client.Annotation;
import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.client.CancelCheckoutException;
import com.tallalin.vbr.client.CheckinException;
import com.tallalin.vbr.client.CheckoutException;
import com.tallalin.vbr.client.ConfigurationException;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ContentBase;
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
import com.tallalin.vbr.configuration.EJBComponentConfig;
import com.tallalin.vbr.configuration.LoggingInfo;
import com.tallalin.vbr.ejb.BaseSessionBean;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.tools.utils.Utilities;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

/** 
 * This class is the base EJB implementation of the Software Provider API. This
 * class implements the client interface for Bridge Instantiation and loading bridge factory
 * implementations. This class also implements the client interface for the base VeniceBridge 
 * Software Provider API interface and the repository specific additions.
 */
public class SPIServerBean extends BaseSessionBean
{
	/**
	 * Every public SPI method below follows one pattern: a VeniceBridgeException passes through
	 * unchanged, and any other Throwable, Errors included, becomes a new VeniceBridgeException
	 * reading "Unexpected error: " plus the original's toString(), with the original as cause.
	 * _bridge is null before ejbCreate succeeds, after logoff(), and after ejbPassivate drops it.
	 * In those states a delegating method fails with a NullPointerException, which reaches the
	 * caller as that wrapped VeniceBridgeException. The serial version identifier is fixed, so
	 * edits to the class body do not change it by themselves. Changing this value makes previously
	 * serialized instances unreadable.
	 */
	static final long serialVersionUID = -775285035055128312L;
 
	/**
	 * This property contains the bridge instance that is managed by this EJB.
	 */
	protected IBridge _bridge = null;	
	
    /**
     * This property contains a Factory specific to the specific repository. It gets instatiated
     * from the class name provided.
     */
    protected BridgeFactory _factory = null;
    
    /**
     * This contains the system ID passed into this EJB.
     */
    protected String _systemID = null;
    
    /**
     * This provides the bridge config object passed into this EJB.
     */
    protected BridgeConfig _config = null;
    
    /**
     * This caches a temporary copy of the configuration for testing logging configurations.
     */
    protected BridgeConfig _backupConfig = null;
	
	/**
	 * This field contains a cached authorization bundle for use in automatic logon.
	 */
	protected AuthBundle _cachedAuthBundle = null;


    /**
     * This is called by the EJB container to create an SPIServerBean. This method should not 
     * be called in customer code.
     *@param bridgeFactoryClass the class name of the factory implementation for this server. 
     *@param systemID a unique system identifier that can be used to identify the Bridge implementation.
     *@param config a bridge configuration implementation containing the information needed to configure this Bridge instance.
     *@throws FactoryClassNotFoundException if the factory implementation specified could not be located (probably an invalid class name or classpath).
     *@throws FactoryClassNotFactoryException if the class name provided does not inherit from the BridgeFactory class.
     *@throws ConfigurationException if there is a configuration error.
     *@throws BridgeCreationException if the system ID or configuration is null, or if the factory is unable to create the bridge instance.
     */
    public void ejbCreate(String bridgeFactoryClass, String systemID,  BridgeConfig config) throws FactoryClassNotFoundException,
                                                                                   ConfigurationException,
                                                                                   FactoryClassNotFactoryException,
                                                                                   BridgeCreationException
    {        

        //Setup basic session bean.
        super.baseEjbCreate();
        
        
        //Initialize logging.
        LoggingInfo info = ((EJBComponentConfig) config).getLoggingInfo();
        // Runs after baseEjbCreate and before the parameter checks, so those checks and the
        // factory failures below are logged. The LoggingInfo is read through EJBComponentConfig,
        // so config must be of that type.
        com.tallalin.vbr.ejb.util.DebugLog.initialize(getInstanceID(), info);
        
        log(0, "ejbCreate - begin");
        
        
        //Verify parameters.
        if (systemID == null)
        {
            String msg = "The system ID passed to the Bridge Factory was null.";
            // Both checks fail with BridgeCreationException before any factory class is loaded.
            com.tallalin.vbr.ejb.util.DebugLog.log(getInstanceID(), getClass(), 1, "SPIServerBean.createBridge - " + msg);
            throw new BridgeCreationException(msg);
        }
        
        if (config == null)
        {
            String msg = "The bridge configuration object passed to the Bridge Factory was null.";
            com.tallalin.vbr.ejb.util.DebugLog.log(getInstanceID(), getClass(), 1, "SPIServerBean.createBridge - " + msg);
            throw new BridgeCreationException(msg);
        }
        
        
        // On any failure in this block, _factory may already hold the new factory, while _bridge,
        // _systemID and _config keep their previous null values.
        try
        {
        	//First we need to create the implementation of the BridgeFactory class.
            _factory = (BridgeFactory) Class.forName(bridgeFactoryClass).newInstance();
            
            //Now we need to have the factory create the bridge.
            _bridge = _factory.createBridge(getInstanceID(), systemID, config);
            // Stored only after createBridge returns, because ejbActivate passes _systemID and
            // _config back to the factory to rebuild the bridge.
            _systemID = systemID;
            _config = config;
        } 
        catch (ClassCastException cex)
        {
            //The implementation class specified does not extend the BridgeFactory class.
            String msg = "VeniceBridge Bridge SPI: the provided bridge factory class " + bridgeFactoryClass + " does not " +
                         "inherit from com.tallalin.vbr.ejb.bridge.spi.BridgeFactory";
            
            // A ClassCastException from the factory cast, or one raised inside createBridge, is
            // reported here. This clause must stay ahead of the Exception clause, which would
            // otherwise report it as a plain BridgeCreationException.
            log(1, "ejbCreate - "+ msg);
            throw new FactoryClassNotFactoryException(msg);
        }
        
        catch (InstantiationException iex)
        {
            String msg = "The following exception occurred creating an instance of the bridge factory "+ bridgeFactoryClass + ": " +
                          iex.getClass().getName()+ " " + iex.getMessage();   
                            
            log(1, "ejbCreate - " + msg);            
            // Class.newInstance throws InstantiationException for an abstract class, an interface,
            // or a class without a no-argument constructor.
            throw new BridgeCreationException(msg);
        }
        catch (ClassNotFoundException cnf)
        {
            String msg = "VeniceBridge Bridge SPI: cannot instantiate bridge factory instance for class " + bridgeFactoryClass + " " + 
                         cnf.getClass().getName() + " " + cnf.getMessage();
            
            log(1, "ejbCreate - " + msg);            
            // Class.forName throws ClassNotFoundException when no class of that name is on the
            // classpath.
            throw new FactoryClassNotFoundException(msg);
        }
        catch (BridgeCreationException bc)
        {
            log(1, "ejbCreate - The following exception occurred creating an instance of the bridge: " + 
                                     bc.getClass().getName() + " " + bc.getMessage());            
            
        	// Rethrown unchanged so the factory's own message reaches the caller. Without this
        	// clause, the Exception clause below would rewrap it with a generic prefix.
        	throw bc;
        }
        catch(Exception e)
        {
        	String msg = "The following unhandled exception occurred creating an instance of the bridge: " + 
            e.getClass().getName() + " " + e.getMessage();

        	log(1, "ejbCreate - " + msg);            
        	// Covers the remaining cases and reports them as BridgeCreationException. These
        	// include IllegalAccessException from a non-public constructor, and the
        	// NullPointerException Class.forName throws for a null class name.
        	throw new BridgeCreationException(msg);        	
        }

        // Reached only on success; every failure path above logs and then throws.
        log(0, "ejbCreate - end");
       
    }

    /**
     * Logs the bridge off and releases its resources before the bean is removed.
     *
     */
    public void ejbRemove()
    {
		//Cleanup basic session bean
		super.ejbRemove();
		

        //Destroy bridge instance.
        if (_bridge != null)
        {
            // On success, logoff() logs the bridge off, frees its resources and clears both
            // _bridge and _cachedAuthBundle, so nothing more is needed here.
            try
            {
                //Attempt to log bridge off prior to removal.
                log(0, "ejbRemove - logging off if needed");                    
                logoff();		
            }
            catch (Throwable t)
            {
                // Any failure falls back to freeing resources directly. Throwable is caught so
                // removal always reaches the log cleanup at the end of this method.
                log(0, "ejbRemove - Error Logging Bridge off");    
                
                try
                {
                    //Free bridge instance resources.
                    if (_bridge != null) 
                    {	
                        // logoff() clears _bridge only after its own freeResources call returns,
                        // so _bridge is usually still set here. The check covers a failure after
                        // it was cleared.
                        _bridge.freeResources();
                    }
                }
                catch (Throwable at)
                {
                    // Only logged; removal continues to the log cleanup.
                    log(0, "ejbRemove - Error Calling freeResource");                           	
                }
            }            
			
        }
        else
        {
            // _bridge is null after an earlier logoff() or after passivation dropped it.
            log(0, "ejbRemove - logoff not needed.");                            
        }
        
        //Cleanup logging.
        com.tallalin.vbr.ejb.util.DebugLog.cleanup(getInstanceID());
    }

    /**
     * Logs off and destroys the bridge instance when proxied through Web Services or when
     * the configuration requests a logoff on passivation.
     *
     */
    public void ejbPassivate()
    {
    		// Passivation and ejbActivate must test the same two conditions: Web Services
    		// proxying, or getLogoffOnPassivate on the config. Whenever the bridge is dropped
    		// here, activation rebuilds it from _factory, _systemID and _config. It then logs on
    		// with _cachedAuthBundle. Changing one side without the other leaves the bean either
    		// holding a released bridge or silently replacing a live one.
    		log(0, "passivate:begin");  

    		try
    		{
    			// In Web Services mode the bridge is always dropped, whatever getLogoffOnPassivate
    			// returns.
    			if (isWebServicesProxy())
    			{
    				log(0, "isWebServicesProxy()=true, logging off and destroying bridge instance");  
    				// The bridge's own logoff and freeResources are called here, not this bean's
    				// logoff(). That keeps _cachedAuthBundle set, and ejbActivate needs it to log
    				// the new bridge on again. Calling logoff() instead would clear the bundle and
    				// break the re-logon.
    				_bridge.logoff();		
    				_bridge.freeResources();    	
    				// Cleared so the bean no longer refers to the released bridge; ejbActivate
    				// puts a new one in its place.
    				_bridge=null;    					
    			}
    			else
    			{
    				if (_config.getLogoffOnPassivate())
    				{
    					log(0, "logoffOnPassivate=true, logging off and destroying bridge instance");  
    					_bridge.logoff();		
    					_bridge.freeResources();    	
    					_bridge=null;    					
    				}   
    			}
    		}
    		catch(Throwable t)
    		{
    			// Any failure here is logged and passivation still completes. That includes the
    			// NullPointerException thrown when _bridge is already null after logoff(). If
    			// logoff succeeds and freeResources throws, _bridge keeps pointing at the
    			// logged-off bridge.
    			log(1, "ejbPassivation=" + t.toString());  
    		}
    		
    		log(0, "passivate:end");  
    		
    		//Cleanup basic session bean
		super.ejbPassivate();
    }

    /**
     * Recreates the bridge instance and logs on again with the cached authorization bundle
     * when it was destroyed on passivation.
     *
     */
    public void ejbActivate()
    {
        //Re-initialize basic session bean.
        super.ejbActivate();
			

        log(0, "activate:begin");  		
        
        try
        {
        		// Same conditions as ejbPassivate. In every other case the bridge was never
        		// dropped and is kept as is.
        		if (isWebServicesProxy())
        		{
        			log(0, "isWebServicesProxy()=true, recreate bridge and logon");  
    				// A fresh bridge is built from the values stored by ejbCreate. It then logs on
    				// with the bundle cached by the last successful logon or updatePassword. After
    				// logoff() that field is null, and the null is passed to the bridge unchanged.
    				_bridge = _factory.createBridge(getInstanceID(), _systemID, _config);
    				_bridge.logon(_cachedAuthBundle);
        		}
        		else
        		{
        			if (_config.getLogoffOnPassivate())
        			{
        				log(0, "logoffOnPassivate=true, recreate bridge and logon");  
        				_bridge = _factory.createBridge(getInstanceID(), _systemID, _config);
        				_bridge.logon(_cachedAuthBundle);
        			}	
        		}
        }
        catch (Throwable t)
        {
            // Failures are only logged, and activation still completes. If createBridge failed,
            // _bridge stays null. If only the logon failed, _bridge is a new instance that is not
            // logged on.
            log(1, "ejbActivate()-" + t.toString());              		
        }
       
        log(0, "activate:end");  	
	}


    /**
     * This method retrieves the BridgeConfig object that was used to create and configure the bridge.
     *@return the BridgeConfig object that was used to configure this Bridge instance.
     */
    public BridgeConfig getConfig() throws VeniceBridgeException
	{       
        log(0, "getConfig: begin");    

	    BridgeConfig status = null;
        
        // Any Exception is rewrapped as VeniceBridgeException carrying only the class name and
        // message, without the cause. That includes the NullPointerException on a released bridge.
        // Errors are not caught and propagate as they are.
        try
        {          
            status = _bridge.getConfig(); 
        }
        catch (Exception e)
        {
            log(1, "getConfig - the following exception occurred " + e.getClass().getName() + " " + e.getMessage());
            throw new VeniceBridgeException( "the following exception occurred calling getConfig " + e.getClass().getName() + " " + e.getMessage());
        }
  		
			
        log(0, "getConfig: end");  		    
		
		return status;
	}	


    /**
     * This method runs a logon on the bridge.
     *@param loginHandle a valid implementation of the AuthBundle object which contains any values such as user and password.
     *@throws LogonException if the logon fails.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public void logon(AuthBundle loginHandle) throws VeniceBridgeException,
                                                     LogonException
    {
        try
        {
            log(0, "logon: begin");   
            
            try
            {
                // The bundle is cached only after the bridge accepts it. A failed logon therefore
                // keeps the bundle from the previous successful one for use by ejbActivate.
                _bridge.logon(loginHandle);
                
            	//Cache the authbundle if needed for passivation.
        		_cachedAuthBundle=loginHandle;
            }
            catch (Exception e)
            {
                log(1, "logon - the following exception occurred logging on " + e.getClass().getName() + " " + e.getMessage());
                
                // A LogonException leaves the inner handler unchanged. Any other Exception becomes
                // LogonException with the original as cause. Errors bypass this handler and are
                // wrapped by the outer Throwable clause.
                if (e instanceof LogonException)
                {
                    throw (LogonException)e;
                }
                else
                {
                    throw new LogonException("the following exception occurred logging on: " + 
                                             e.getClass().getName() + " " + e.getMessage(), e);
                }
            }
            
            log(0, "logon: end");    
        }
        catch (VeniceBridgeException v)
        {
            // This clause must stay ahead of the Throwable clause. Java rejects a catch for a
            // subtype placed after a catch for its supertype.
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }

    
    /**
     * This method queries the bridge to determine if the bridge is logged on or not.
     *@return true if the Bridge is currently logged on to a repository session, false otherwise.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public boolean isLoggedOn() throws VeniceBridgeException
    {
        try
        {
            log(0, "isLoggedOn: begin");    
            
            
            boolean status = false;
            
            // This method has no pass-through clause. Every failure, including a
            // VeniceBridgeException from the bridge and the NullPointerException on a released
            // bridge, arrives wrapped in a new VeniceBridgeException; it never comes back as
            // false.
            status = _bridge.isLoggedOn();
            

			log(0, "isLoggedOn: end");  
			
		    return status;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }

    /**
     * This method logs the bridge off of a repository session and frees the bridge instance.
     *@throws NotLoggedOnException when the Bridge is not currently logged on to a repository session.
     */
    public void logoff() throws VeniceBridgeException,
                                NotLoggedOnException
    {
        try
        {
			// A second call after a successful one finds _bridge null. The resulting
			// NullPointerException reaches the caller as VeniceBridgeException, not
			// NotLoggedOnException.
			log(0, "logoff: begin");    
			
		
			// The repository session ends first and the bridge frees its resources second. If
			// logoff throws, nothing below runs, and both _bridge and _cachedAuthBundle keep their
			// values.
			_bridge.logoff();
			
			//Since the bridge is going to log off, it needs to free resources.
			_bridge.freeResources();

			//Clear logon related values.
			_cachedAuthBundle=null;
			// From here on, every delegating method fails with the wrapped "Unexpected error"
			// VeniceBridgeException until a new bridge is created.
			_bridge=null;
			
			log(0, "logoff: end");    
        }

        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }


    /**
     * This method frees any resources that are being held by this object. This method will
     * only work if the bridge is not currently logged onto the underlying repository.
     * This method will return with out doing anything if the bridge is already
     * in a freed state.
     *@throws VeniceBridgeException if the bridge is currently logged on to the underlying repository.
     *@throws RemoteException if a remote error occurs.
     */
    public void freeResources() throws VeniceBridgeException,
                                       RemoteException
    {
        log(0, "freeResources: begin");    
        
        // A released bridge is a quiet no-op, not an error. This method has no catch clauses, so
        // exceptions from the bridge reach the caller unwrapped.
        if(_bridge != null)
        {         
            // Refuses while logged on. logoff() is the way out of that state, and it frees
            // resources and releases the bridge itself.
            if(_bridge.isLoggedOn() == true)
            {   
                throw new VeniceBridgeException("Unable to freeResources while logged on.");
            }
            else
            {
                // _bridge stays set after this call; only logoff() clears it.
                _bridge.freeResources();
            }
        }
        else
        {
            log(0, "freeResources: unable to free resources - bridge has been released.");            
        }
        
        log(0, "freeResources: end");    
    }

     /**
     * This method changes the password for the user specified in the Autherization bundle. This method requires that 
     * the Bridge be logged in.
     *@param authBundle the authentication information for the user.
     *@return true if the password was sucessfully updated for the user, false otherwise.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the current underlying repository does not support the changing passwords.
     *@throws UpdatePasswordException if the AuthBundle is null or there is an error updating the password.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */   
  
    public boolean updatePassword(AuthBundle authBundle) throws VeniceBridgeException, 
                                                                NotLoggedOnException,
                                                                PermissionDeniedException,
                                                                UnsupportedActionException,
                                                                UpdatePasswordException          
    {	
        try
        {
            log(0, "updatePassword: begin");   
            
            
            //Verify data.
            if (authBundle == null)
            {
                // Checked before _bridge is used, so a null bundle fails with
                // UpdatePasswordException even when no bridge exists.
                String errMsg = "the AuthBundle was null";                         
                         
                log(1, "updatePassword - " + errMsg);    
                
                throw new UpdatePasswordException(errMsg);            
            }
            
            boolean status = false;
            
            try
            {
                // Cached whenever the call returns normally, even if it returns false. ejbActivate
                // then logs on with this bundle rather than the one given to logon.
                status = _bridge.updatePassword(authBundle);
                
                
            	//Cache the authbundle if needed for passivation.
        		_cachedAuthBundle=authBundle;		
            }
            catch (Exception e)
            {
                String errMsg = new String("the following error occurred attempting to update the user password " + 
                                           e.getClass().getName() + " " + e.getMessage());                           
            
                    
                log(1, "updatePassword - " + errMsg);    
                
                // The four declared types leave the inner handler unchanged, tested in this order.
                // Any other Exception becomes UpdatePasswordException with the original as cause.
                if (e instanceof NotLoggedOnException)
                {
                    throw (NotLoggedOnException)e;                
                }
                else if (e instanceof PermissionDeniedException)
                {
                    throw (PermissionDeniedException)e;                
                }
                else if (e instanceof UnsupportedActionException)
                {
                    throw (UnsupportedActionException)e;                
                }
                else if (e instanceof UpdatePasswordException)
                {
                    throw (UpdatePasswordException)e;                
                }
                else
                {                    
                    throw new UpdatePasswordException(errMsg, e);                
                }
            }
            
            log(0, "updatePassword: " +  status);   

            log(0, "updatePassword: end");   
		
			return status;
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
	}


    /**
     * This method obtains the RepositoryProfile for the current user of the DataSource.
     * Please see the RepositoryProfile class for more information
     *@return a RepositoryProfile structure containing information on the current repository
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     *@see com.tallalin.vbr.client.RepositoryProfile
     */    
    public RepositoryProfile getRepositoryProfile() throws VeniceBridgeException
    {			
        try
        {
            log(0, "getRepositoryProfile: begin");   
            
            RepositoryProfile status = null;
            

            //Web Services proxies ask the bridge, otherwise the factory provides the profile.
        	if(isWebServicesProxy())
            {
                // Requires _bridge to implement ISPIBridge. Otherwise the ClassCastException
                // reaches the caller as the wrapped VeniceBridgeException.
                status = ((ISPIBridge)_bridge).getRepositoryProfile();                                
                
				log(0, "getRepositoryProfile: end");   
				
				return status;
            }
            else if (_factory == null)              
            {
                String msg = "getRepositoryProfile: unable to construct a repository profile, the repository factory instace was null";
                log(1, msg);
                // Reached only when no factory was stored, for example when the factory class
                // could not be loaded in ejbCreate.
                throw new VeniceBridgeException(msg);
            }
			else
			{				
            	// Outside Web Services mode the profile comes from the factory, not the bridge, so
            	// this path still works after logoff() has released _bridge.
            	status = _factory.getRepositoryProfile();            
			}
            
            log(0, "getRepositoryProfile: end");    
			
			return status;
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
	}

      
    /**
     * This method obtains a list of all the users register in the repository.
     * The user ids of all the users obtained are returned.
     *@returns an array of user identifiers containing all the users configured in the underlying repository. If there are no users returned, an empty array is returned.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the current underlying repository does not support a directory service providing users.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public String[] getUserList() throws VeniceBridgeException, NotLoggedOnException, 
                                         PermissionDeniedException, 
                                         UnsupportedActionException
    {
        try
        {
            log(0, "getUserList: begin");   
            
            
            String[] status = null;
            
            status = _bridge.getUserList();         
            
            
            // A null list from the bridge is turned into an empty array, so callers never receive
            // null. For example, 3 users returned logs "getUserList: returning 3 users".
            if (status == null)
            {
                log(1, "getUserList: the user list returned from bridge was null");                       
                status = new String[0];
            }
            else
            {
                log(0, "getUserList: returning " + status.length + " users");                                                         
            }            
         
            
            log(0, "getUserList: end");   
            
			return status;
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }
    
    
    /**
     * This method obtains a list of all the groups register in the repository.
     * The group IDs of all the groups obtained are returned.
     *@return an array of group identifiers containing all the groups configured in the underlying repository. If there are no groups returned, an empty array is returned.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the current underlying repository does not support a directory service providing groups.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public String[] getGroupList() throws VeniceBridgeException, NotLoggedOnException, 
                                          PermissionDeniedException, 
                                          UnsupportedActionException
    {
        try
        {
            log(0, "getGroupList: begin");   
            
            
            String[] status = null;

            status = _bridge.getGroupList();         
            
            
            // Same rule as getUserList: null becomes an empty array and is logged at the error
            // level.
            if (status == null)
            {
                log(1, "getGroupList: the group list returned from bridge was null");                       
                status = new String[0];
            }
            else
            {
                log(0, "getGroupList: returning " + status.length + " groups");                                                         
            }
            
            log(0, "getGroupList: end");   
			
            return status;        
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }

    /**
     * This method obtains a list of all the Item Classes registered in the repository. The item class names obtained
     * are returned in the array of strings.
     *@param itemClassType the type of item class to return.
     *@returns an array of item class names of all the item classes specified by the itemClassType parameter. If there are no  item classes returned, an empty array is returned.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the current underlying repository does not support this method.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public String[] getItemClassList(int itemClassType) throws VeniceBridgeException,        NotLoggedOnException, 
                                                          PermissionDeniedException, 
                                                          UnsupportedActionException   
    {
        try
        {
            log(0, "getItemClassList: begin");   
            
            
            String[] status = null;
            
            status = _bridge.getItemClassList(itemClassType);                       
           
            // Same rule: null becomes an empty array. itemClassType is passed to the bridge
            // unchecked.
            if (status == null)
            {
                log(1, "getItemClassList: the content class list returned from bridge was null");                       
                status = new String[0];
            }
            else
            {
                log(0, "getItemClassList: returning " + status.length + " content classes");                                                         
            }
            
            log(0, "getItemClassList: end");   
			
            return status;
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }

    /**
     * This method obtains a definition of an ItemClass.
     *@param itemClassName the name of the item class whose definition is to be returned.
     *@return an object of type ItemClass containing all of attributes, roles, and description of a content class type specified.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the current underlying repository does not support this method.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     *@throws ItemNotFoundException if the item class name is null or empty or the item class was not found.    
	 */
    public ItemClass getItemClass(String itemClassName) throws VeniceBridgeException,      
                                                                 NotLoggedOnException, 
                                                                 PermissionDeniedException, 
                                                                 UnsupportedActionException,
                                                                 ItemNotFoundException 
    {
        try
        {
            log(0, "getItemClass: begin");   
            ItemClass status = null;
    
    
            //Verify parameters.
			if (itemClassName == null || itemClassName.trim().equals(""))
			{				
				// Whitespace-only names are rejected too. A valid name is passed to the bridge
				// untrimmed.
				String errMsg = "the item class was null or empty";
			
				
				log(1, "getItemClass - " + errMsg);                
			
				throw new ItemNotFoundException(errMsg);
			}

            log(0, "getItemClass: retrieving item class named " + itemClassName);
            
            
			
            status = _bridge.getItemClass(itemClassName);		
           
			log(0, "getItemClass: end");   
			
			return status;
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }  
                                                        
    /**
     * This method obtains the global item class as defined in the repository.
     *@param classType the type of global attributes for which to return the item class.
     *@return the global item class as defined in the repository. 
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the current underlying repository does not support this method.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     *@throws ItemNotFoundException if the global item class was not found. 
	 */

    public ItemClass getGlobalItemClass(int classType)   throws VeniceBridgeException,        
                                                              NotLoggedOnException, 
                                                              PermissionDeniedException, 
                                                              UnsupportedActionException,
                                                              ItemNotFoundException
    {
        try
        {
            log(0, "getGlobalItemClass: begin");   
            ItemClass status = null;
    
    
                log(0, "getGlobalItemClass: retrieving global item class.");
                
                
                
                // classType is passed to the bridge unchecked, and the result is returned as is,
                // null included.
                status = _bridge.getGlobalItemClass(classType);         
           
            log(0, "getGlobalItemClass: end");   
			
            return status;
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }  
    
    /**
     * This method obtains a RepoItem structure for an item in the repository.
     *@param handle a repository item handle of type RepoItemHandle to obtain information about.
     *@return the RepoItem for the item specified by the handle provided.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws ItemNotFoundException a valid item was not found for the handle provided. 
     *@throws VersionNotFoundException a valid content version Id was not provided along with the content Id
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public RepoItem getRepoItem(RepoItemHandle handle)    throws VeniceBridgeException,        
                                                               NotLoggedOnException, 
                                                               PermissionDeniedException, 
                                                               ItemNotFoundException, 
                                                               VersionNotFoundException
    {
        try
        {
            // getURN() is read before anything else. A null handle therefore fails with
            // NullPointerException and reaches the caller as VeniceBridgeException, not
            // ItemNotFoundException.
            log(0, "getRepoItem: begin for item " + handle.getURN());   
            RepoItem status = null;
    
            // Item ID "-1" with item type 2 is answered by getRootFolder, and with item type 8 by
            // getRootWorkQueue. Any other ID, or "-1" with another type, goes to the bridge's
            // getRepoItem. The type is tested first, so getItemID() is read only when the type
            // matches.
            if ((handle.getItemType() == 2) && (handle.getItemID().equals("-1")))
            {
                //Support for the root folder.
                log(0, "getRepoItem: retrieving root folder");
                status = _bridge.getRootFolder();
            }
            else if ((handle.getItemType() == 8) && (handle.getItemID().equals("-1")))
            {
                //Support for the root workqueue.
                status = _bridge.getRootWorkQueue();
            }
            else
            {
                //Just get the item.
                status = _bridge.getRepoItem(handle);
            }
              
            // The URN is read again from the handle, not from the returned item.
            log(0, "getRepoItem: Retrieved item  with URN of " + handle.getURN() + ".");                               
			
            return status; 
          }
          catch (VeniceBridgeException v)
          {
              throw v;
          }
          catch (Throwable t)
          {
              throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
          }
    }

    /**
     * This method obtains the native content of an existing content item in an array of bytes.
     *@param contentID the repository specific identifier for the content to retrieve.
     *@param version the version to repository specific identifier for the version of content to retrieve.
     *@param page the index of the page of the content to retrieve in a paged library.
     *@return the native content of the an existing content item.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws ItemNotFoundException a valid Content object was not found for the id provided. 
     *@throws VersionNotFoundException a valid content version Id was not provided along with the content Id     
     *@throws VeniceBridgeException  if an unexpected error occurs on the bridge.
     */
    public byte[] getNativeContent(String contentID, String version, int page)    throws VeniceBridgeException,       
                                                                                       NotLoggedOnException, 
                                                                                       PermissionDeniedException, 
                                                                                       ItemNotFoundException, 
                                                                                       VersionNotFoundException
    {
        try
        {
            log(0, "getNativeContent: begin for content ID " + contentID);   
            byte status[] = null;
        
            //Just using a generic log message now.
            String logMsg = "getNativeContent: retrieving native content ";
            
            // Page 0 is left out of the log text. For example, page 3, version "2" and content ID
            // "A1" log "getNativeContent: retrieving native content page 3, version 2 for content
            // ID A1".
            if (page != 0)
            {
                logMsg = logMsg + "page " + page + ", ";
            }
            
            //Turn null versions into empty strings.
            if (version == null || version.trim().equals(""))
            {
                // A null, empty or whitespace-only version reaches the bridge as "". Any other
                // version is passed untrimmed.
                version = new String("");
            }
            else
            {
                logMsg = logMsg + "version " + version + " ";                
            }
            
            //Verify the content ID passed.
            if (contentID == null || contentID.trim().equals(""))                 
            {
                // Whitespace-only IDs are rejected as well. Other IDs are passed to the bridge
                // untrimmed, together with the page unchanged.
                String errMsg = "the content ID of the content to be retrieved is null or empty";
                
                log(1, "getNativeContent - " + errMsg);                               
                         
                throw new ItemNotFoundException(errMsg);
            }
            else
            {
                log(0, logMsg + "for content ID " + contentID);                               
            }
            
            //Call the specific bridge to obtain the files.
            status = _bridge.getNativeContent(contentID, version, page);
                                                               
            log(0, "getNativeContent: end for content ID " + contentID);
            
            return status;
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }  
    
    
       /**
     * This method obtains the URL containing the native content of an existing content item.
     *@param handle a repository item handle of type RepoItemHandle for the item to obtain information about.
     *@param page the index of the page of the content to retrieve in a paged library.
     *@param fileName the specified file name to use with the URL. If blank/null the default is used.
     *@param mimeType the mime type (document type) to use with the URL. If blank/null the default is used.
     *@return the URL of the native content of the an existing content item.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws ItemNotFoundException a valid ContentBase object was not found for the item ID provided. 
     *@throws VersionNotFoundException a valid content version Id was not provided along with the content Id     
     *@throws VeniceBridgeException  if an unexpected error occurs on the bridge.
     */
    public String getNativeContentURL(RepoItemHandle handle, int page, String fileName, String mimeType)    throws VeniceBridgeException,       
                                                                                       NotLoggedOnException, 
                                                                                       PermissionDeniedException, 
                                                                                       ItemNotFoundException, 
                                                                                       VersionNotFoundException
    {
        try
        {
            log(0, "getNativeContentURL: begin");   
            
            // handle.toString() below runs before any check, so a null handle reaches the caller
            // as VeniceBridgeException, not ItemNotFoundException.
            String status;           
    
        
            //Just using a generic log message now.
            String logMsg = "getNativeContentURL: retrieving native content url handle '" + handle.toString() + "'";
            
            if (page != 0)
            {
                logMsg = logMsg + "page " + page + ", ";
            }
            
            // fileName and mimeType are logged and passed on unchanged, and a null shows as
            // "null". There is no separator after the quoted handle. For example, handle h, page
            // 2, fileName "a.pdf" and no mimeType log "getNativeContentURL: retrieving native
            // content url handle 'h'page 2, fileName a.pdf, mimeType null, ".
            logMsg = logMsg + "fileName " + fileName + ", ";
            logMsg = logMsg + "mimeType " + mimeType + ", ";
    
            //Verify the item ID passed.
            String itemID = handle.getItemID();
            // Only a null or exactly empty item ID is rejected here. A whitespace-only item ID is
            // passed to the bridge.
            if (itemID == null || itemID.equals(""))                 
            {
                String errMsg = "the item ID of the item to be retrieved is null or empty";
                
                log(1, "getNativeContentURL - " + errMsg);                               
                         
                throw new ItemNotFoundException(errMsg);
            }
            else
            {
                log(0, logMsg);                               
            }
            
            //Call the specific bridge to obtain the URL.
            status = _bridge.getNativeContentURL(handle, page, fileName, mimeType);
                                                               
            log(0, "getNativeContentURL: end");
            
            return status;
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }  
 
	    /**
     * This method obtains the contents of a zip file containg the native content items .
     *@param contentID the repository specific identifier for the content to retrieve.
     *@param version the version to repository specific identifier for the version of content to retrieve.
     *@return the zip file content the an existing content item.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws ItemNotFoundException a valid Content object was not found for the id provided. 
     *@throws VersionNotFoundException a valid content version Id was not provided along with the content Id     
     *@throws VeniceBridgeException  if an unexpected error occurs on the bridge.
     */
    public ContentZip getMultiPartNativeContent(String contentID, String version)   
                                                               throws VeniceBridgeException,       
                                                                      NotLoggedOnException, 
                                                                      PermissionDeniedException, 
                                                                      ItemNotFoundException,
                                                                      UnsupportedActionException, 
                                                                      VersionNotFoundException
    {
        try
        {
            log(0, "getMultiPartNativeContent: begin for content ID " + contentID);   
            ContentZip status = null;
        
            //Just using a generic log message now.
            String logMsg = "getMultiPartNativeContent: retrieving native content for multipart content ";
            
            //Turn null versions into empty strings.
            if (version == null || version.trim().equals(""))
            {
                // Same rule as getNativeContent: a null, empty or whitespace-only version becomes
                // "", and anything else is passed untrimmed.
                version = new String("");
            }
            else
            {
                logMsg = logMsg + "version " + version + " ";                
            }
            
            //Verify the content ID passed.
            if (contentID == null || contentID.trim().equals(""))                 
            {
                // Whitespace-only content IDs are rejected; other IDs are passed untrimmed.
                String errMsg = "the content ID of the content to be retrieved is null or empty";
                
                log(1, "getNativeContent - " + errMsg);                               
                         
                throw new ItemNotFoundException(errMsg);
            }
            else
            {
                log(0, logMsg + "for content ID " + contentID);                               
            }
            
            //Call the specific bridge to obtain the files.
            status = _bridge.getMultiPartNativeContent(contentID, version);
                                                               
            log(0, "getMultiPartNativeContent: end for content ID " + contentID);
            
            return status;
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }  
     
    /**
     * This method executes a query against the underlying repository and returns the results.
     *@param query the query to execute on the repository, along with the properties to include.
     *@returns a QueryResults structure containing the result of the query.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws InvalidQueryException if the query is null or invalid.
     *@throws VeniceBridgeException  if an unexpected error occurs on the bridge.
     *@see com.tallalin.vbr.client.QueryResults
     */   
    public QueryResults executeQuery(Query query)    throws VeniceBridgeException,       
                                                            NotLoggedOnException, 
                                                            PermissionDeniedException, 
                                                            UnsupportedActionException, 
                                                            InvalidQueryException
    {
        try
        {
            QueryResults status = null;
            int resultCount = 0;

			log(0, "executeQuery: begin");   
    
            //Verify the query passed.
            if (query == null)                 
            {
                String errMsg = "the query to be executed is null";
                
                log(1, "executeQuery - " + errMsg);                               
                         
                // Only null is rejected here; any non-null query goes to the bridge.
                throw new InvalidQueryException(errMsg);
            }
            
            
            status = _bridge.executeQuery(query);
            
            // A null QueryResults and a null results array both count as zero. For example, 5
            // results log "executeQuery: result count = 5.". The QueryResults is returned as is,
            // null included.
            if (status != null && status.getResults() != null)
            {
                resultCount = status.getResults().length;
            }

            log(0, "executeQuery: result count = " + resultCount + ".");                               
                                                               
			log(0, "executeQuery: end");   
			
			return status;
        } 
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }

    /**
     * This method executes a finder against the underlying repository and returns the results.
     *@param finder the ItemFinder to use to execute the search against. 
     *@returns a QueryResults structure containing the result of the search.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws InvalidFinderException if an invalid finder has been provided.
     *@throws VeniceBridgeException  if an unexpected error occurs on the bridge, including a null finder.
     *@see com.tallalin.vbr.client.QueryResults
     */        
    public QueryResults executeFinder(ItemFinder finder)    throws VeniceBridgeException,       
                                                                    NotLoggedOnException, 
                                                                    PermissionDeniedException,                                                                  
                                                                    InvalidFinderException
    {
        try
        {
            QueryResults status = null;

			log(0, "executeFinder:begin");   
    
            //Verify the finder passed.
            if (finder == null)                 
            {
                String errMsg = "the finder to be executed is null";
                
                log(1, "executeFinder - " + errMsg);                               
                         
                // IllegalArgumentException is not a VeniceBridgeException. The Throwable clause
                // therefore reports a null finder as an "Unexpected error" VeniceBridgeException,
                // not InvalidFinderException.
                throw new IllegalArgumentException(errMsg);
            }
			
            status = _bridge.executeFinder(finder);

			log(0, "executeFinder: end");   
			
			return status;
        } 
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }
    
    
    /**
     * This method obtains the top level root folder.
     *@return the root folder of the repository
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException the method you tried to call is not supported in the specific implementation.
     *@throws ItemNotFoundException the folder was could not be found
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public Folder getRootFolder() throws VeniceBridgeException, 
                                         NotLoggedOnException,
                                         PermissionDeniedException, 
                                         UnsupportedActionException,
                                         ItemNotFoundException
	{
        try
        {
            Folder status = null;

			log(0, "getRootFolder: begin");   
   
            // Always asks the bridge. getRepoItem reaches the same call for item type 2 with ID
            // "-1".
            status = _bridge.getRootFolder();

			log(0, "getRootFolder: end");   
			
			return status;
        } 
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
	}

    /**
     * This method obtains the contents of a folder. Multiple ways of obtaining content may be 
     * supported by the specific bridge implementation.
     *@param folderID the ID of the folder whose contents are to be returned.
     *@param contentsOnly reads only the contents of the folder if true, returns the folder and all of its contents otherwise.
     *@return an array of IContent descendents either Content or Folder objects (depending on what is in the specified folder).
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException the method you tried to call is not supported in the specific implementation.
     *@throws ItemNotFoundException the specified folder ID was not found or is invalid.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public IContent[] getFolderContents(String folderID, boolean contentsOnly) throws VeniceBridgeException, 
                                                                                      NotLoggedOnException,
                                                                                      PermissionDeniedException, 
                                                                                      UnsupportedActionException,
                                                                                      ItemNotFoundException
	{
        try
        {
            IContent[] status = null;
        
            log(0, "getFolderContents: begin");   
    
            //Verify the folder ID passed.
            if (folderID == null || folderID.trim().equals(""))                 
            {
                // Whitespace-only folder IDs are rejected too. A valid ID is passed untrimmed
                // together with contentsOnly.
                String errMsg = " the folder ID is null or empty";
                
                log(1, "getFolderContents - " + errMsg);                                               
                
                throw new ItemNotFoundException(errMsg);
            }
            else
            {
                if (contentsOnly == true)
                {   
                    log(0, "getFolderContents: retrieving only the folder contents of folder " + folderID);                
                }
                else
                {
                    log(0, "getFolderContents: retrieving the contents of folder " + folderID);                
                }
            }
            

            status = _bridge.getFolderContents(folderID, contentsOnly);
            
            if (status == null)
            {
                log(1, "getFolderContents: the content list returned from bridge was null");                       
                // A null list becomes an empty array. For example, 4 items from folder "F" log
                // "getFolderContents: returning 4 pieces of content from folder F".
                status = new IContent[0];
            }
            else
            {
                log(0, "getFolderContents: returning " + status.length +  " pieces of content from folder " + folderID);                
            }

			log(0, "getFolderContents: end");   
			
			return status;
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }    

    /**
     * This method adds new content to the repository. If the itemClassName is specified in 
     * the content then the content is created in the content class, and if the folderId
     * is set, then the item is filed in that folder.
	 *@param item an IContent object or descendent (Content or folder) representing the content to add to the repository.
     *@param folderId the folder in which to place the item.
     *@return the ID of the newly created content item.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws ItemCreationException if the item is null or the bridge is unable to create the item specified.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public String createItem(IContent item, String folderId) throws VeniceBridgeException, 
                                                                    NotLoggedOnException,
                                                                    PermissionDeniedException,
            		                                                UnsupportedActionException,
                                                                    ItemCreationException

	{
        try
        {
            String status = null;

            log(0, "createItem: begin");
    
            
            //Verify content exists.
            if (item == null)
            {                
                String errMsg = " the new content is null or empty";
           
                log(1, "createItem - " + errMsg);                                                                                   

                // Only a null item is rejected here; an item with no class name still reaches the
                // bridge.
                throw new ItemCreationException(errMsg);
            }          
            
            //Verify the folder passed.
            if (folderId == null || folderId.trim().equals(""))                 
            {                                
                // A null or whitespace-only folderId reaches the bridge as "", so the bridge never
                // receives null for the folder.
                folderId = new String("");
                
                // These branches only choose the log text; the same item and folder ID go to the
                // bridge in every case.
                if (item instanceof Content)
                { 
                 	log(0, "createItem: creating new content in content class " + item.getItemClassName());                                                               
                }
                else
                {
                    if (item.getItemClassName() != null)
                    {
                        log(0, "createItem: creating new folder in content class " + item.getItemClassName());                                                
                    }
                    else
                    {
                        log(0, "createItem: creating new folder");  
                    }
                }
            }
            else
            {
				if (item instanceof Content)
				{ 
					log(0, "createItem: creating new content in folder " + folderId + " in content class " + item.getItemClassName());                                                           
				}
				else
				{
					if (item.getItemClassName() != null)
					{
						log(0, "createItem: creating new folder in folder " + folderId + " in content class " + item.getItemClassName());                                          
					}
					else
					{
						log(0, "createItem: creating new folder in folder " + folderId);  
					}
				}
            }
            
            //Log the size of the native content to upload, if any.
            if (item instanceof Content)
            {
                // Only Content carries an upload buffer; other IContent types skip the size entry.
                // A null buffer is allowed and is logged as no native content. For example, a
                // 2048-byte buffer logs "2048 bytes".
                byte[] nativeFile = ((Content)item).getNativeContentUploadBuffer();

                if(nativeFile != null)
                {                               
                    log(0, "createItem: the size of the content to create is " + nativeFile.length + " bytes");                                               
                }
                else
                {
                    log(0, "createItem: item has no native content");                                               
                }
            }
                       
            status = _bridge.createItem(item, folderId);
            
            // A null ID from the bridge is logged at the error level but returned as is, not
            // treated as a failure.
            if (status != null)
            {
                log(0, "createItem: created new item with the content ID of " + status);                                    
            }
            else
            {
                log(1, "createItem: create new returned null for the new content ID");
            }
            
            log(0, "createItem: end");
            
			return status;
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }

    /**
     * This method retrieves a URL for ExternalStore usage.
     *@param docname Name of document to use for naming URL.
	 *@param mode  Defines the mode of the operation.
     *@param MimeType the mimeType that the object will be associated with
     *@return the URL to PUT the file to.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws ItemCreationException if the document name is null.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public String getURLForUpload(String docname, int mode, String MimeType) throws VeniceBridgeException, 
                                                                    NotLoggedOnException,
                                                                    PermissionDeniedException,
                                                                    UnsupportedActionException,
                                                                    ItemCreationException
	{
        
        try
        {
            String status = null;
    
            log(0, "getURLForUpload: begin");
    
                    
                    //Verify docname exists.
            if (docname == null)
            {                
                // Only null is rejected. An empty docname is passed on, and mode and MimeType are
                // not checked.
                String errMsg = " the defaultFileName is null or empty";
               
                log(1, "getURLForUpload- " + errMsg);                                                                                   
                       
                throw new ItemCreationException(errMsg);
            }  
            
            log(0, "getURLForUpload: getting URL for defaultFileName " + docname);                                 	    
            // Logging only: execution continues. The call below then fails with
            // NullPointerException, which the Throwable clause reports as VeniceBridgeException.
            if(_bridge == null)
            {
            	log(0, "getURLForUpload: Major error bridge handle is null");                                 	    
            }
                    
            status = _bridge.getURLForUpload(docname, mode, MimeType);
            
            if (status != null)
            {
                log(0, "getURLForUpload: created URL for upload " + status);                                    
            }
            else
            {
                // A null URL is logged at the error level and returned to the caller as is.
                log(1, "getURLForUpload: created Null URL");
            }
            
            log(0, "getURLForUpload: end");
            
             return status;
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }


    
    /**
     * This method adds new content to the repository, attaching the content found at the given URLs.
     * If the folderId is set, then the item is filed in that folder.
	 *@param item a Content object representing the content to add to the repository.
	 *@param urls containing the URL locations of the input streams whose content will be attached to the content. This should be in the order desired in the finished object.
     *@param folderId the folder in which to place the item.
     *@return the ID of the newly created content item.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the item is not a Content object.
     *@throws ItemCreationException if the item is null or the bridge is unable to create the item specified.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public String createItemFromURLS(IContent item, String[] urls, String folderId) throws VeniceBridgeException, 
                                                                    NotLoggedOnException,
                                                                    PermissionDeniedException,
            		                                                UnsupportedActionException,
                                                                    ItemCreationException

	{
        try
        {
            String status = null;

            log(0, "createItemFromURLS: begin");
    
            
            //Verify content exists.
            if (item == null)
            {                
                String errMsg = " the new content is null or empty";
           
                log(1, "createItemFromURLS - " + errMsg);                                                                                   

                throw new ItemCreationException(errMsg);
            }          
            
            // Checked after the null check and before the folder ID is normalised. A non-Content
            // item is refused with UnsupportedActionException without reaching the bridge.
            if (!(item instanceof Content))
            {
            	throw new UnsupportedActionException("Attempt to use createItemFromURLS with non Content.");
            }

            //Verify the folder passed.
            if (folderId == null || folderId.trim().equals(""))                 
            {                                
                // Same folder rule as createItem: null or whitespace-only becomes "". urls is not
                // checked and is passed on as given, null included.
                folderId = new String("");

             	log(0, "createItemFromURLS: creating new content in content class " + item.getItemClassName());  
            }
            else
            {
				log(0, "createItemFromURLS: creating new content in folder " + folderId + " in content class " + item.getItemClassName());                                                           
            }
            
                       
            status = _bridge.createItemFromURLS(item, urls, folderId);
            
            if (status != null)
            {
                log(0, "createItemFromURLS: created new item with the content ID of " + status);                                    
            }
            else
            {
                // A null ID is logged and returned as is.
                log(1, "createItemFromURLS: create new returned null for the new content ID");
            }
            
            log(0, "createItemFromURLS: end");
            
			return status;            
            
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }

    
    /**
     * This method deletes the selected IContent item from the repository.
     *@param item an IContent descendent (Content or folder) indicating which item to delete.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws ItemNotFoundException if the item is null or not found in the repository.
     *@throws ItemDeletionException if the bridge is unable to delete the item specified.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public void deleteItem(IContent item) throws VeniceBridgeException, 
                                                        NotLoggedOnException,
                                                        PermissionDeniedException,
                    		                            UnsupportedActionException,
                                                        ItemNotFoundException,
                                                        ItemDeletionException

	{
        try
        {
            log(0, "deleteItem: begin");
    
            
            //Verify item.
            if (item == null)
            {                
                String errMsg = "the item to be deleted is null";
                
                
                log(1, "deleteItem - " + errMsg);                                               
                
                // The whole item goes to the bridge; getContentID() is read only for the log text.
                throw new ItemNotFoundException(errMsg);
            }
            else
            {
                log(0, "deleteItem: deleting item with the content ID of " + item.getContentID());                                                               
            }
            

            
            _bridge.deleteItem(item);
                 
            
            log(0, "deleteItem: end");


        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }


    /**
     * This method files the IContent item into the selected folder
     *@param folderId the ID of the folder to file the item into.
     *@param item of type IContent to file in the specified folder.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws ItemNotFoundException if the folder ID or the item is missing or does not exist.
     *@throws FileItemException if the bridge is unable to file the item specified.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public void fileItem(String folderId, IContent item) throws VeniceBridgeException, 
                                                                        NotLoggedOnException,
                                                                        PermissionDeniedException,
                    	                                                UnsupportedActionException,
                                                                        ItemNotFoundException,
                                                                        FileItemException
    {
        try
        {
            log(0, "fileItem: begin");
    
            
            //Verify item.
            if (item == null)
            {                
                // The item is checked before the folder, so when both are missing the message
                // names the item.
                String errMsg = "the item to be filed is null";
                
                log(1, "fileItem - " + errMsg);                                               
                
                throw new ItemNotFoundException(errMsg);
            }
            
            
            //Verify folder.
            if ((folderId == null) || (folderId.trim().equals("")))
            {
                // Whitespace-only folder IDs are rejected; a valid one is passed untrimmed.
                String errMsg = "the folder to file the item in is null or empty";

                log(1, "fileItem - " + errMsg);                                               

                throw new ItemNotFoundException(errMsg);
            }
            
            
            log(0, "fileItem: filing item with the content ID of " + item.getContentID() + " into folder with the content ID of " + folderId);                                                               
           
            // Arguments reach the bridge in folder-first order, matching this method's signature.
            _bridge.fileItem(folderId, item);
                 
            
            log(0, "fileItem: end");


        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }

     /**
     * This method unfiles the IContent item from the specified folder.
     *@param folderId the ID of the folder to unfile the item from.
     *@param importFolder of type IContent consisting of the item to unfile from the specified folder.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the current repository does not support this operation.
     *@throws ItemNotFoundException if the item or folder is missing or was not found.
     *@throws UnfileItemException if there is an error unfiling the item specified.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public void unfileItem(String folderId, IContent importFolder) throws VeniceBridgeException, 
                                                                    NotLoggedOnException,
                                                                    PermissionDeniedException,
                    		                                        UnsupportedActionException,
                                                                    ItemNotFoundException,
                                                                    UnfileItemException
    {
        try
        {
            log(0, "unfileItem: begin");
    
            
            //Verify item.
            if (importFolder == null)
            {                
                // The item is checked before the folder, as in fileItem.
                String errMsg = "the item to be unfiled is null";
                
                log(1, "unfileItem - " + errMsg);                                               
                
                throw new ItemNotFoundException(errMsg);
            }
            
            
            //Verify folder.
            if ((folderId == null) || (folderId.trim().equals("")))
            {
                // Whitespace-only folder IDs are rejected; a valid one is passed untrimmed.
                String errMsg = "the folder to unfile the item from is null or empty";

                log(1, "unfileItem - " + errMsg);                                               

                throw new ItemNotFoundException(errMsg);
            }
            
            
            log(0, "unfileItem: unfiling item with the content ID of " + importFolder.getContentID() + " from folder with the content ID of " + folderId);                                                               

            _bridge.unfileItem(folderId, importFolder);

            
            log(0, "unfileItem: end");


        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }


     /**
     * This method gets the folders that the IContent item is filed in.
     *@param importFolder of type IContent consisting of the item whose folders are to be returned.
     *@return an array containing all of the folder IDs of the folders that the content is filed in.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the current repository does not support this operation.
     *@throws ItemNotFoundException if the item is null or the specified content was not found. 
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public String[] getFoldersFiledIn(IContent importFolder) throws VeniceBridgeException, 
                                                                    NotLoggedOnException,
                                                                    PermissionDeniedException,
                    		                                        UnsupportedActionException,
                                                                    ItemNotFoundException
    {
        try
        {
            String[] status = null;
        
            log(0, "getFoldersFiledIn: begin");
    
            
            //Verify item.
            if (importFolder == null)
            {                
                String errMsg = "the item to get the folders for is null";
                
                log(1, "getFolderFiledIn - " + errMsg);                                               
                
                // Only a null item is rejected; the item's content ID is not checked before the
                // bridge call.
                throw new ItemNotFoundException(errMsg);
            }
     
            
            log(0, "getFoldersFiledIn: getting the folders the item with the content ID of " + importFolder.getContentID() + " is filed in");                                                               
            
            status = _bridge.getFoldersFiledIn(importFolder);
 
            if (status != null)
            {
                log(0, "getFoldersFiledIn: the item with the content ID of " + importFolder.getContentID() + " is filed in " + status.length + " folders");                                                               
            }
            else
            {
                log(1, "getFoldersFiledIn: the returned folder list was null");
                // A null folder list becomes an empty array. For example, an item filed in 2
                // folders logs "... is filed in 2 folders".
                status = new String[0];
            }
            
            
            log(0, "getFoldersFiledIn: end");


			return status;
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }

     /**
     * This method updates only the security in the repository for an existing item.
     *@param importFolder of type IContent consisting of the item whose security is to be updated.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the current repository does not support this operation.
     *@throws ItemNotFoundException if the item is null or was not found.
     *@throws SecurityUpdateException if there was an error updating the security.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public void updateSecurity(IContent importFolder) throws VeniceBridgeException, 
                                                                    NotLoggedOnException,
                                                                    PermissionDeniedException,
                    		                                        UnsupportedActionException,
                                                                    ItemNotFoundException,
                                                                    SecurityUpdateException
                                                                    
    {
        try
        {
            log(0, "updateSecurity: begin");
    
            
            //Verify item.
            if (importFolder == null)
            {                
                String errMsg = "the item to update the security of is null";
                
                log(1, "updateSecurity - " + errMsg);                                               
                
                // Only a null item is rejected; the bridge decides what a security update covers.
                throw new ItemNotFoundException(errMsg);
            }
                        
            
            log(0, "updateSecurity: updating the security of the item with the content ID of " + importFolder.getContentID());                                                               

            _bridge.updateSecurity(importFolder);

            
            log(0, "updateSecurity: end");


        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }

     /**
     * This method updates only the contents metadata to the repository for an existing IContent item.
     *@param importFolder of type IContent consisting of the item to update.
     *@return the updated ID of the Document.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the current repository does not support this operation.
     *@throws ItemNotFoundException if the item is null or was not found.
     *@throws ItemUpdateException if there was an error updating the item.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public String update(IContent importFolder) throws VeniceBridgeException, 
                                                                    NotLoggedOnException,
                                                                    PermissionDeniedException,
                    		                                        UnsupportedActionException,
                                                                    ItemNotFoundException,
                                                                    ItemUpdateException
                                                                    
    {
        try
        {
            log(0, "update: begin");
    
            
            //Verify item.
            if (importFolder == null)
            {                
                String errMsg = "the item to update is null";
                
                log(1, "update - " + errMsg);                                               
                
                throw new ItemNotFoundException(errMsg);
            }
            
            
            
            log(0, "update: updating the item with the content ID of " + importFolder.getContentID());                                                               

			// Returns straight from the bridge, so no end entry is logged for this method, and a
			// null ID is returned as is.
			return _bridge.update(importFolder);
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }




     /**
     * This method updates an existing IContent item, attaching the content found at the given URLs.
     *@param importFolder of type IContent consisting of the item to update.
	 *@param urls containing the URL locations of the input streams whose content will be attached to the content. This should be in the order desired in the finished object.
     *@return the updated ID of the Document.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the current repository does not support this operation.
     *@throws ItemNotFoundException if the item is null or was not found.
     *@throws ItemUpdateException if there was an error updating the item.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public String updateFromURLS(IContent importFolder, String[] urls) throws VeniceBridgeException, 
                                                                    NotLoggedOnException,
                                                                    PermissionDeniedException,
                    		                                        UnsupportedActionException,
                                                                    ItemNotFoundException,
                                                                    ItemUpdateException
                                                                    
    {
        try
        {
            log(0, "updateFromURLS: begin");
    
            
            //Verify item.
            if (importFolder == null)
            {                
                String errMsg = "the item to update is null";
                
                log(1, "update - " + errMsg);                                               
                
                throw new ItemNotFoundException(errMsg);
            }
            
            
            
            log(0, "updateFromURLS: updating the item with the content ID of " + importFolder.getContentID());                                                               

			// urls is passed to the bridge unchecked. As in update, no end entry is logged.
			return _bridge.updateFromURLS(importFolder, urls);
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }


    
     /**
     * This method checks in a Content item to the repository, creating a new version of
     * an existing item and updating the metadata.
     *@param importFolder of type Content consisting of the item to check in.
     *@return the newly created version of this Content.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the current repository does not support this operation.
     *@throws ItemNotFoundException if the item is null or was not found.
     *@throws CheckinException if there was an error in the checkin data. This includes setting the Checkin Type on items that do not support this flag.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public String checkin(Content importFolder) throws VeniceBridgeException, 
                                                                    NotLoggedOnException,
                                                                    PermissionDeniedException,
                    		                                        UnsupportedActionException,
                                                                    ItemNotFoundException,
                                                                    CheckinException
                                                                    
    {
        try
        {
            log(0, "checkin: begin");
    
            
            //Verify item.
            if (importFolder == null)
            {                
                String errMsg = "the item to checkin is null";
                
                log(1, "checkin - " + errMsg);                                               
                
                throw new ItemNotFoundException(errMsg);
            }
            
            
            //Verify that the bridge supports the checkin type.
            if (importFolder.getCheckinType() != 0 && _factory != null)
            {
                // Checkin type 0 is always allowed. Any other value needs a factory that reports
                // support for advanced checkin types. When no factory is stored, this check is
                // skipped and the bridge alone decides.
                if (_factory.getSupportsAdvancedCheckinTypes() == false)
                {
                    String errMsg = "Invalid checkin type specified. Repository does not support advanced checkin types.";
                    
                    log(1, "checkin - " + errMsg);
                    
                    throw new CheckinException(errMsg);                    
                }            
            }
            
            
            // The cast to ContentBase serves only to read the content ID for this log entry.
            log(0, "checkin: checking in the item with the content ID of " + ((ContentBase) importFolder).getContentID());                                                               

			return _bridge.checkin(importFolder);
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }    
    
    

     /**
     * This method checks in a Content item to the repository, creating a new version of
     * an existing item and attaching the content found at the given URLs.
     *@param importFolder of type Content consisting of the item to check in.
	 *@param urls containing the URL locations of the input streams whose content will be attached to the content. This should be in the order desired in the finished object.
     *@return the newly created version of this Content.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the current repository does not support this operation.
     *@throws ItemNotFoundException if the item is null or was not found.
     *@throws CheckinException if there was an error in the checkin data. This includes setting the Checkin Type on items that do not support this flag.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public String checkinFromURLS(Content importFolder, String [] urls) throws VeniceBridgeException, 
                                                                    NotLoggedOnException,
                                                                    PermissionDeniedException,
                    		                                        UnsupportedActionException,
                                                                    ItemNotFoundException,
                                                                    CheckinException
                                                                    
    {
        try
        {
            log(0, "checkinFromURLS: begin");
    
            
            //Verify item.
            if (importFolder == null)
            {                
                String errMsg = "the item to checkin is null";
                
                log(1, "checkinFromURLS - " + errMsg);                                               
                
                throw new ItemNotFoundException(errMsg);
            }
            
            
            //Verify that the bridge supports the checkin type.
            if (importFolder.getCheckinType() != 0 && _factory != null)
            {
                // Same checkin type rule as checkin: non-zero types need factory support, and the
                // check is skipped without a factory.
                if (_factory.getSupportsAdvancedCheckinTypes() == false)
                {
                    String errMsg = "Invalid checkin type specified. Repository does not support advanced checkin types.";
                    
                    log(1, "checkinFromURLS - " + errMsg);
                    
                    throw new CheckinException(errMsg);                    
                }            
            }
            
            
            log(0, "checkinFromURLS: checking in the item with the content ID of " + ((ContentBase) importFolder).getContentID());                                                               

			// urls is passed to the bridge unchecked.
			return _bridge.checkinFromURLS(importFolder, urls);
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }

  
	/**
	 * This method checks out the content item with the given ID.
	 * @param contentID is the ID of the content to check out.
	 * @throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
	 * @throws PermissionDeniedException if the current user does not have rights to execute this method.
	 * @throws UnsupportedActionException if the current repository does not support this operation. 
	 * @throws ItemNotFoundException if the specified ID is missing or not found.
	 * @throws CheckoutException if there was an error while trying to check out the specified content item.
	 * @throws VeniceBridgeException if an unexpected error occurs on the bridge.
	 */   
    public void checkout(String contentID) throws VeniceBridgeException, 
                                                                    NotLoggedOnException,
                                                                    PermissionDeniedException,
                    		                                        UnsupportedActionException,
                                                                    ItemNotFoundException,
                                                                    CheckoutException
                                                                    
    {
        try
        {
            log(0, "checkout: begin");
    
            
            //Verify item.
            if (contentID == null || contentID.trim().equals(""))
            {                
                // Whitespace-only IDs are rejected too; a valid ID is passed untrimmed.
                String errMsg = "the item to checkout is null";
                
                log(1, "checkout - " + errMsg);                                               
                
                throw new ItemNotFoundException(errMsg);
            }
            
            
            
            log(0, "checkout: checking out the item with the content ID of " + contentID);                                                               

            _bridge.checkout(contentID);
            
            log(0, "checkout: end");
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }


    /**
     * This method undoes a checkout for a specified content item.
	 * @param contentID is the ID of the content whose checkout is to be canceled.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the current repository does not support this operation.
     *@throws ItemNotFoundException if the content ID is null or the content was not found.
     *@throws CancelCheckoutException if there was an error canceling the checkout.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public void cancelCheckout(String contentID) throws VeniceBridgeException, 
                                                                    NotLoggedOnException,
                                                                    PermissionDeniedException,
                    		                                        UnsupportedActionException,
                                                                    ItemNotFoundException,
                                                                    CancelCheckoutException
                                                                    
    {
        try
        {
            log(0, "cancelCheckout: begin");
    
            //Verify item.
            if (contentID == null)
            {                
                // Only null is rejected. Unlike checkout, an empty or whitespace-only ID reaches
                // the bridge.
                String errMsg = "the item to cancel checkout on is null";
                
                log(1, "cancelCheckout - " + errMsg);                                               
                
                throw new ItemNotFoundException(errMsg);
            }
            
            
            log(0, "cancleCheckout: canceling the checkout of the item with the content ID of " + contentID);                                                               

            _bridge.cancelCheckout(contentID);


            log(0, "cancelCheckout: end");
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }

    
    /**
     * This method gets the actual Property Descriptions for the specific content.
     *@param contentID the content ID of the content to retrieve property descriptions for.
     *@param version the version to repository specific identifier for the version of the content.
     *@param contentType the type of content whose descriptions are to be returned.
     *@return The Property Descriptions for the specified content. 
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws ItemNotFoundException if the content ID is missing or indicates an non-existant content item.
     *@throws VersionNotFoundException if the number specified indicates an non-existant content item version.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public PropertyDescription[] getPropertyDescriptions(String contentID, String version, int contentType) 
                                                                    throws VeniceBridgeException, 
                                                                    NotLoggedOnException,
                                                                    PermissionDeniedException,
                                                                    ItemNotFoundException,
                                                                    VersionNotFoundException
                                                                    
    {	
        try
        {
            log(0, "getPropertyDescriptions: begin for content ID " + contentID);   
            
            //Check to make sure the contentID is set.
			if (contentID == null || contentID.trim().equals(""))
			{
				// The content ID is checked before the version is normalised here; neither step
				// depends on the other. contentType is passed unchecked.
				String errMsg = " the content ID of the content to be retrieved is null or empty";
			
				log(1, "getPropertyDescriptions - " + errMsg);                                               
			
				throw new ItemNotFoundException(errMsg);
			}
			
			//Just using a generic log message now.
			String logMsg = "getPropertyDescriptions: retrieving descriptions ";
			
			//Turn null versions into empty strings.
			if (version == null || version.trim().equals(""))
			{
				// A null, empty or whitespace-only version reaches the bridge as "".
				version = new String("");
			}
			else
			{
				logMsg = logMsg + "version " + version + " ";                
			}
           
             
            log(0, logMsg + "for content ID " + contentID);          
            
            PropertyDescription[] status = null;
            

            // The bridge's result is returned as is, null included; no empty-array substitution is
            // made.
            status = _bridge.getPropertyDescriptions(contentID, version, contentType);        
            
            log(0, "getPropertyDescriptions: end for content ID " + contentID);    

			return status;
        }
		catch (VeniceBridgeException v)
		{
			throw v;
		}
		catch (Throwable t)
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
		}    
    }
     
 	/**
	 * This methods retrieves a list of all of the annotations associated with a specific piece of content.
	 * 
	 * @return An ordered list of the annotations
	 * 
	 * @param contentID is the identifier of the content whose annotations are to be fetched.
	 * @param version is the content version whose annotations are to be fetched
	 * @throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
	 * @throws PermissionDeniedException if the current user does not have rights to execute this method.
	 * @throws ItemNotFoundException if the content ID is missing or does not identify an existing content item.
	 * @throws UnsupportedActionException if the current repository does not support annotations.
	 * @throws VersionNotFoundException if the specified version can not be retrieved.
	 * @throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
	public Annotation[] getAnnotations(String contentID, String version) 
	    throws VeniceBridgeException, NotLoggedOnException, PermissionDeniedException,
			ItemNotFoundException, UnsupportedActionException,
			VersionNotFoundException{ 
        try
        {
            log(0, "getAnnotations: begin for content ID " + contentID);   
            
            //Check to make sure the contentID is set.
			if (contentID == null || contentID.trim().equals(""))
			{
				String errMsg = " the content ID of the content to be retrieved is null or empty";
			
				log(1, "getAnnotations - " + errMsg);                                               
			
				// Whitespace-only content IDs are rejected; a valid ID is passed untrimmed.
				throw new ItemNotFoundException(errMsg);
			}
			
			//Just using a generic log message now.
			String logMsg = "getAnnotations: retrieving descriptions ";
			
			//Turn null versions into empty strings.
			if (version == null || version.trim().equals(""))
			{
				// A null, empty or whitespace-only version reaches the bridge as "".
				version = new String("");
			}
			else
			{
				logMsg = logMsg + "version " + version + " ";                
			}
            
            log(0, logMsg + "for content ID " + contentID);          
            
            Annotation[] status = null;
            
            // Returned as is, null included; no empty-array substitution is made.
            status = _bridge.getAnnotations(contentID, version);        
            
            log(0, "getAnnotations: end for content ID " + contentID);    

			return status;
        }
		catch (VeniceBridgeException v)
		{
			throw v;
		}
		catch (Throwable t)
		{
			throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
		}    
    }
    
    
    /**
     * This method allows Bridge objects to provide custom actions beyond what is in the API. This is
     * generally used to provide repository specific functionality. This is an optional method which
     * is only implemented by some bridge implementations.
     *@param input an object used as input for the custom action. Can be null.
     *@return a Serializable object containing the result of this action. Can be null.
     *@throws VeniceBridgeException if this method is not supported by this bridge, or an unexpected error occurs.
     */
    public Serializable customAction(Serializable input) throws VeniceBridgeException
    {
        try
        {
            log(0, "customAction: begin");    

            if(isWebServicesProxy() == true)
            {
            		log(0, "customAction: thru SOAPBridge");
            		
    			// Any Exception from the Web Services call is dropped without logging, and the
    			// reflective call below runs instead. Errors are not caught here and go straight
    			// to the outer Throwable clause.
    			try
    			{
    				// This cast requires _bridge to implement ISPIBridge. A ClassCastException
    				// here is swallowed by the catch below, like any other Exception.
    				Serializable status = ((ISPIBridge)_bridge).customAction(input);
    				
    				log(0, "customAction: end");    
    								
    		        return status;
    			}
    			catch (Exception e)
    			{
    				//Nothing to do here. Just drop through.
    			}	
            }
            
            //Use reflection to call customAction on the bridge instance.
            Method method = null;
            
            try
            {
                Class[] paramSpec = new Class[1];
                
                paramSpec[0] = Serializable.class; 

                // getMethod finds only public methods, inherited ones included, whose single
                // parameter is declared exactly as Serializable. A customAction taking Object or a
                // narrower type is not found and ends in UnsupportedActionException.
                method = _bridge.getClass().getMethod("customAction", paramSpec);
            }
            catch (Exception e)
            {
                throw new UnsupportedActionException("Unable to locate the method Serializable customAction(Serializable) on the bridge instance", e);
            }
            
            Serializable status;
            
            try
            {
                Object[] arg = new Object[1];
                
                arg[0] = input;
                
                // invoke passes a null input through as the single argument. A return value that
                // is not Serializable fails the cast with ClassCastException, which the outer
                // Throwable clause wraps as VeniceBridgeException.
                status = (Serializable)method.invoke(_bridge, arg);
            }
            catch (IllegalAccessException iae)
            {
                // Raised when the located method cannot be accessed reflectively.
                throw new UnsupportedActionException("An error occurred running method Serializable customAction(Serializable) on the bridge instance", iae);           
            }
            catch (IllegalArgumentException iarge)
            {
                // Raised when invoke rejects the argument array for the located method.
                throw new UnsupportedActionException("An error occurred running method Serializable customAction(Serializable) on the bridge instance", iarge);           
            }
            catch (InvocationTargetException ite)
            {
                //If the target exception is a VeniceBridgeException, re-throw it. Otherwise
                //pack it with the UnsupportedAction exception.
                if (ite.getTargetException() instanceof VeniceBridgeException)
                {
                    // invoke wraps whatever the bridge method throws, Errors included, in
                    // InvocationTargetException. A VeniceBridgeException is unwrapped here, so
                    // callers see the bridge's own subtype and message.
                    throw (VeniceBridgeException)ite.getTargetException();                
                }
                else
                {
                    // Any other failure inside the bridge method becomes
                    // UnsupportedActionException, keeping the original as cause.
                    throw new UnsupportedActionException("An error occurred running method Serializable customAction(Serializable) on the bridge instance", ite.getTargetException());           
                }
            }
            
    		log(0, "customAction: end");    
    		
            return status;        
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }
    
    //Renditions.
    
    /**
     * This method retrieves a list of the renditions types supported by the bridge.
     *@return an array of strings containing the rendition types supported by this bridge.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the current underlying repository does not support renditions.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public String[] getRenditionTypes() throws NotLoggedOnException,
                                               PermissionDeniedException,
                                               UnsupportedActionException,
                                               VeniceBridgeException
    {
        try
        {
            log(0, "getRenditionTypes: begin");   
            
            String[] status = null;
            
            status = _bridge.getRenditionTypes();                       
           
            // A null list becomes an empty array, so callers never receive null.
            if (status == null)
            {
                log(1, "getRenditionTypes: the rendition types list returned from bridge was null");                       
                status = new String[0];
            }
            else
            {
                log(0, "getRenditionTypes: returning " + status.length + " rendition types");                                                         
            }
            
            log(0, "getRenditionTypes: end");    
            
            
			return status;
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }
    
  	/**
	 * This method creates a request for a specific rendition.
	 * 
	 * @param contentID the content ID of the content whose rendition is requested.
	 * @param version the version of the content whose rendition is requested.
	 * @param rendition the name of the requested rendition.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the current underlying repository does not support renditions.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
	 */
	public void createRenditionRequest(String contentID, String version, String rendition)
	                                     throws NotLoggedOnException,
                                                PermissionDeniedException,
                                                UnsupportedActionException,
                                                VeniceBridgeException
	{
        try
        {
            log(0, "createRenditionRequest: begin");   
            
            // No argument checks here; null IDs, versions and rendition names all reach the
            // bridge.
            _bridge.createRenditionRequest(contentID, version, rendition);            
           
            log(0, "createRenditionRequest: end");    
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
	}
	
	/**
	 * This method returns the renditions for the specified content.
	 * 
	 * @param contentID the content ID of the content whose renditions are requested.
	 * @param version the version of the content whose renditions are requested.
     *@return an array of the renditions of the content. If there are none, an empty array is returned.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the current underlying repository does not support renditions.
     *@throws ItemNotFoundException if the specified content ID does not identify an existing content item.
     *@throws VersionNotFoundException if the specified version can not be retrieved.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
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
            log(0, "getRenditions: begin");   
            
            Rendition[] status = null;
            
            
            // No argument checks here, and the version is not normalised. A null result becomes an
            // empty array.
            status = _bridge.getRenditions(contentID, version);         
            
            
            if (status == null)
            {
                log(1, "getRenditions: the renditions list returned from bridge was null");                       
                status = new Rendition[0];
            }
            else
            {
                log(0, "getRenditions: returning " + status.length + " renditions");                                                         
            }
            
            log(0, "getRenditions: end");    
			
			return status;
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
	}
	
	
    /**
     * This method obtains the native content of a rendition of an existing content item in an array of bytes.
     *@param contentID the repository specific identifier for the content to retrieve.
     *@param version the version to repository specific identifier for the version of content to retrieve.
     *@param rendition the name of the requested rendition.
     *@param page the index of the page of the content to retrieve in a paged library.
     *@return the native content of the rendition.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the Bridge does not support rendition requests.
     *@throws ItemNotFoundException a valid Content object was not found for the id provided. 
     *@throws VersionNotFoundException a valid content version Id was not provided along with the content Id     
     *@throws VeniceBridgeException  if an unexpected error occurs on the bridge.
     */
	 
    public byte[] getRenditionNativeContent(String contentID, String version, String rendition, int page) 
	                                        throws NotLoggedOnException,
    										   PermissionDeniedException,
											   UnsupportedActionException,
                                               ItemNotFoundException,
                                               VersionNotFoundException,
                                               VeniceBridgeException
    {        
        try
        {
            log(0, "getRenditionNativeContent: begin for content ID " + contentID);   
            byte status[] = null;
        
            //Just using a generic log message now.
            String logMsg = "getRenditionNativeContent: retrieving native content ";
            
            // Page 0 is left out of the log text. For example, page 1, version "3" and content ID
            // "C9" log "getRenditionNativeContent: retrieving native content page 1, version 3 for
            // content ID C9".
            if (page != 0)
            {
                logMsg = logMsg + "page " + page + ", ";
            }
            
            //Turn null versions into empty strings.
            if (version == null || version.trim().equals(""))
            {
                // A null, empty or whitespace-only version reaches the bridge as "". The rendition
                // name is passed unchecked.
                version = new String("");
            }
            else
            {
                logMsg = logMsg + "version " + version + " ";                
            }
            
            //Verify the content ID passed.
            if (contentID == null || contentID.trim().equals(""))                 
            {
                String errMsg = "the content ID of the content to be retrieved is null or empty";
                
                log(1, "getRenditionNativeContent - " + errMsg);                               
                         
                // Checked after the version is normalised; whitespace-only IDs are rejected.
                throw new ItemNotFoundException(errMsg);
            }
            else
            {
                log(0, logMsg + "for content ID " + contentID);                               
            }
            
            //Call the specific bridge to obtain the files.
            status = _bridge.getRenditionNativeContent(contentID, version, rendition, page);
                                                               
            log(0, "getRenditionNativeContent: end for content ID " + contentID);
            
            return status;
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }
            
    /**
     * This method obtains the URL of a rendition of an existing content item.
     *@param contentID the repository specific identifier for the content to retrieve.
     *@param version the version to repository specific identifier for the version of content to retrieve.
     *@param rendition the name of the requested rendition.
     *@param page the index of the page of the content to retrieve in a paged library.
     *@return the URL of the rendition content.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the Bridge does not support rendition requests.
     *@throws ItemNotFoundException a valid Content object was not found for the id provided. 
     *@throws VersionNotFoundException a valid content version Id was not provided along with the content Id     
     *@throws VeniceBridgeException  if an unexpected error occurs on the bridge.
     */
	 
    public String getRenditionNativeContentURL(String contentID, String version, String rendition, int page) 
	                                        throws NotLoggedOnException,
    										   PermissionDeniedException,
											   UnsupportedActionException,
                                               ItemNotFoundException,
                                               VersionNotFoundException,
                                               VeniceBridgeException,
											   RemoteException
    {        
        try
        {
            log(0, "getRenditionNativeContentURL: begin for content ID " + contentID);   
            String status = null;
        
            //Just using a generic log message now.
            String logMsg = "getRenditionNativeContentURL: retrieving native content ";
            
            if (page != 0)
            {
                logMsg = logMsg + "page " + page + ", ";
            }
            
            //Turn null versions into empty strings.
            if (version == null || version.trim().equals(""))
            {
                // A null, empty or whitespace-only version reaches the bridge as "". The rendition
                // name is passed unchecked.
                version = new String("");
            }
            else
            {
                logMsg = logMsg + "version " + version + " ";                
            }
            
            //Verify the content ID passed.
            if (contentID == null || contentID.trim().equals(""))                 
            {
                String errMsg = "the content ID of the content to be retrieved is null or empty";
                
                log(1, "getRenditionNativeContentURL - " + errMsg);                               
                         
                throw new ItemNotFoundException(errMsg);
            }
            else
            {
                log(0, logMsg + "for content ID " + contentID);                               
            }
            
            //Call the specific bridge to obtain the URL.
            status = _bridge.getRenditionNativeContentURL(contentID, version, rendition, page);
                                                               
            // The returned URL itself is written to the log, null included.
            log(0, "getRenditionNativeContentURL: end - url=" + status);
            
            return status;
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }
                
	/**
	 * This method deletes a rendition.
	 * 
	 * @param contentID the content ID of the content whose rendition to be deleted
	 * @param version the version of the content whose rendition is to be deleted.
	 * @param rendition the rendition to be deleted.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the current underlying repository does not support renditions.
     *@throws ItemNotFoundException if the specified content ID does not identify an existing content item.
     *@throws VersionNotFoundException if the specified version can not be retrieved.
     *@throws ItemDeletionException if the rendition could not be deleted.	 
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
	 */
	public void deleteRendition(String contentID, String version, String rendition)  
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
            log(0, "deleteRendition: begin");   
            
            // No argument checks; the version is passed without normalisation.
            _bridge.deleteRendition(contentID, version, rendition);            
           
            log(0, "deleteRendition: end");    
        }
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
	}    

	
    /**
     * This method provides a way of retreiving the root work queue from the
     * repository.
     *@return the root WorkQueue for the repository.
     *@throws ItemNotFoundException if the root queue could not be found.
     *@throws NotLoggedOnException    if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the current underlying repository does not support this feature.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public WorkQueue getRootWorkQueue() throws ItemNotFoundException,
                                               VeniceBridgeException, 
                                               NotLoggedOnException, 
                                               PermissionDeniedException, 
                                               UnsupportedActionException, 
                                               ItemNotFoundException
    {
        try
        {
            log(0, "getRootWorkQueue: begin");   
            WorkQueue status = null;
           
            // Returned as is, null included. getRepoItem reaches the same call for item type 8
            // with ID "-1".
            status = _bridge.getRootWorkQueue();        
            
            log(0, "getRootWorkQueue: end");    
            
            return status;
        } 
        catch (VeniceBridgeException v)
        {
            throw v;
        }
        catch (Throwable t)
        {
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }

    /**
     * This method retrieves an array of strings containing the names of those groups that have access to the queue.
     * @param queue the Queue whose group list is to be retrieved.
     * @return an array of strings containing the group names with access to the queue whose handle is provided.
     *@throws NotLoggedOnException  if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the current underlying repository does not support the workflow model.
     *@throws ItemNotFoundException if the queue specified could not be located in the repository.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public String[] getQueueGroupList(RepoItemHandle queue) throws NotLoggedOnException,
                                                                   PermissionDeniedException,
                                                                   UnsupportedActionException,
                                                                   ItemNotFoundException,
                                                                   VeniceBridgeException
    {
        try
        {
            log(0, "getQueueGroupList: begin");   
            String status[] = null;
           
            // Unlike getGroupList, a null list from the bridge is returned as is.
            status = _bridge.getQueueGroupList(queue);        
            
            log(0, "getQueueGroupList: end");    
            
            return status;
        } 
        catch (VeniceBridgeException v)
        {
            // From here on the workflow methods log each failure with logException before it
            // leaves. A VeniceBridgeException keeps its own type; anything else is wrapped as
            // usual.
            logException("getQueueGroupList", v);
            throw v;
        }
        catch (Throwable t)
        {
            logException("getQueueGroupList", t);
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }    

    /**
     * This method retrieves an array of strings containing the names of those users that have access to the queue.
     * @param queue the Queue whose user list is to be retrieved.
     * @return an array of strings containing the user names with access to the queue whose handle is provided.
     *@throws NotLoggedOnException  if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the current underlying repository does not support the workflow model.
     *@throws ItemNotFoundException if the queue specified could not be located in the repository.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public String[] getQueueUserList(RepoItemHandle queue) throws NotLoggedOnException,
                                                                  PermissionDeniedException,
                                                                  UnsupportedActionException,
                                                                  ItemNotFoundException,
                                                                  VeniceBridgeException
    {
        try
        {
            log(0, "getQueueUserList: begin");   
            String status[] = null;
           
            status = _bridge.getQueueUserList(queue);        
            
            log(0, "getQueueUserList: end");    
            
            return status;
        } 
        catch (VeniceBridgeException v)
        {
            logException("getQueueUserList", v);
            throw v;
        }
        catch (Throwable t)
        {
            logException("getQueueUserList", t);
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }

    /**
     * This method retrieves the history of the work item.
     * @param workItem the handle of the work item to get the history from.
     * @return an array of strings containing the history of the work item.
     * @throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     * @throws PermissionDeniedException if the current user does not have rights to execute this method.
     * @throws UnsupportedActionException if the current underlying repository does not support the workflow model.
     * @throws ItemNotFoundException if the handle provided does not point to a Workitem in the repository.
     * @throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public String[] getWorkItemHistory(RepoItemHandle workItem) throws NotLoggedOnException, 
                                                                       PermissionDeniedException,
                                                                       UnsupportedActionException,
                                                                       ItemNotFoundException,
                                                                       VeniceBridgeException
    {
        try
        {
            log(0, "getWorkItemHistory: begin");   
            String status[] = null;
           
            status = _bridge.getWorkItemHistory(workItem);        
            
            log(0, "getWorkItemHistory: end");    
            
            return status;
        } 
        catch (VeniceBridgeException v)
        {
            logException("getWorkItemHistory", v);
            throw v;
        }
        catch (Throwable t)
        {
            logException("getWorkItemHistory", t);
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }
    
    /**
     * This method obtains the elements in the given queue.
     *@param queue a valid RepoItemHandle of a work queue.
     *@param onlySubQueues if false, then all elements in the Queue are listed, if
     * true, then only queues are returned.
     *@return An array of the items in the queue.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the current underlying repository does not support the workflow model.
     *@throws ItemNotFoundException if the queue specified could not be located in the repository.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public RepoItem[] getQueueContents(RepoItemHandle queue, boolean onlySubQueues) throws NotLoggedOnException,
                                                                                           PermissionDeniedException,
                                                                                           UnsupportedActionException,
                                                                                           ItemNotFoundException,
                                                                                           VeniceBridgeException
    {
        try
        {
            // The log text records which listing mode was requested.
            log(0, "getQueueContents for " + (onlySubQueues ? "only sub queues" : "sub queues and work items") + ": begin");   
            RepoItem status[] = null;
           
            // The queue handle is not checked, and a null result is returned as is.
            status = _bridge.getQueueContents(queue, onlySubQueues);        
            
            log(0, "getQueueContents: end");    
            
            return status;
        } 
        catch (VeniceBridgeException v)
        {
            logException("getQueueContents", v);
            throw v;
        }
        catch (Throwable t)
        {
            logException("getQueueContents", t);
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }
    
    /**
     * This method deletes the specified work item from the repository.
     *@param deleteItem the item to be deleted from the repository.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException if the current underlying repository does not support this feature.
     *@throws ItemNotFoundException if the work item cannot be found in the repository.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public void deleteWorkItem(RepoItemHandle deleteItem) throws NotLoggedOnException, 
                                                                 PermissionDeniedException, 
                                                                 UnsupportedActionException, 
                                                                 ItemNotFoundException,
                                                                 VeniceBridgeException
    {
        try
        {
            log(0, "deleteWorkItem: begin");
                
            // Workflow methods make no local argument checks; the bridge alone validates the
            // handle.
            _bridge.deleteWorkItem(deleteItem);

            
            log(0, "deleteWorkItem: end");    
        }
        catch (VeniceBridgeException v)
        {
            logException("deleteWorkItem", v);
            throw v;
        }
        catch (Throwable t)
        {
            logException("deleteWorkItem", t);
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }
    
    /**
     * This method completes the activity mapped to the given work item.
     * @param workItem the work item to complete.
	 *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
	 *@throws PermissionDeniedException if the current user does not have rights to execute this method.
	 *@throws UnsupportedActionException if the current underlying repository does not support the workflow model.
	 *@throws ItemNotFoundException if the work item specified could not be located in the repository.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public void completeWorkItem(WorkItem workItem) throws NotLoggedOnException,
                                                           PermissionDeniedException,
                                                           UnsupportedActionException,
                                                           ItemNotFoundException,
                                                           VeniceBridgeException
    {
        try
        {
            log(0, "completeWorkItem: begin");   
            
            _bridge.completeWorkItem(workItem);        
            
            log(0, "completeWorkItem: end");    
        } 
        catch (VeniceBridgeException v)
        {
            logException("completeWorkItem", v);
            throw v;
        }
        catch (Throwable t)
        {
            logException("completeWorkItem", t);
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }
    
    /**
     * This method provides a way to lock a repository work item for a specific bridge.
     * @param item a handle the work item to lock.
	 *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
	 *@throws PermissionDeniedException if the current user does not have rights to execute this method.
	 *@throws UnsupportedActionException if the current underlying repository does not support the workflow model.
	 *@throws ItemNotFoundException if the work item specified could not be located in the repository.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public void lockWorkItem(RepoItemHandle item)  throws NotLoggedOnException,
                                                           PermissionDeniedException,
                                                           UnsupportedActionException,
                                                           ItemNotFoundException,
                                                           VeniceBridgeException
    {
        try
        {
            log(0, "lockWorkItem: begin");   
            
            // The lock is requested through whichever bridge this bean holds, so it belongs to
            // that bridge's session.
            _bridge.lockWorkItem(item);        
            
            log(0, "lockWorkItem: end");    
        } 
        catch (VeniceBridgeException v)
        {
            logException("lockWorkItem", v);
            throw v;
        }
        catch (Throwable t)
        {
            logException("lockWorkItem", t);
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }
    
    /**
     * This method provides a way to unlock a repository work item for a specific bridge.
     * @param item a handle the work item to unlock.
	 *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
	 *@throws PermissionDeniedException if the current user does not have rights to execute this method.
	 *@throws UnsupportedActionException if the current underlying repository does not support the workflow model.
	 *@throws ItemNotFoundException if the work item specified could not be located in the repository.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public void unlockWorkItem(RepoItemHandle item)  throws NotLoggedOnException,
                                                            PermissionDeniedException,
                                                            UnsupportedActionException,
                                                            ItemNotFoundException,
                                                            VeniceBridgeException
    {
        try
        {
            log(0, "unlockWorkItem: begin");   
            
            _bridge.unlockWorkItem(item);        
            
            log(0, "unlockWorkItem: end");    
        } 
        catch (VeniceBridgeException v)
        {
            logException("unlockWorkItem", v);
            throw v;
        }
        catch (Throwable t)
        {
            logException("unlockWorkItem", t);
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }
    
    /**
     * This method provides a way to suspend a repository work item for a specific bridge.
     * @param item a handle the work item to suspend.
	 *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
	 *@throws PermissionDeniedException if the current user does not have rights to execute this method.
	 *@throws UnsupportedActionException if the current underlying repository does not support the workflow model.
	 *@throws ItemNotFoundException if the work item specified could not be located in the repository.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public void suspendWorkItem(RepoItemHandle item)  throws NotLoggedOnException,
                                                             PermissionDeniedException,
                                                             UnsupportedActionException,
                                                             ItemNotFoundException,
                                                             VeniceBridgeException
    {
        try
        {
            log(0, "suspendWorkItem: begin");   
            
            _bridge.suspendWorkItem(item);        
            
            log(0, "suspendWorkItem: end");    
        } 
        catch (VeniceBridgeException v)
        {
            logException("suspendWorkItem", v);
            throw v;
        }
        catch (Throwable t)
        {
            logException("suspendWorkItem", t);
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }
    
    /**
     * This method provides a way to resume a repository work item for a specific bridge.
     * @param item a handle the work item to resume.
	 *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
	 *@throws PermissionDeniedException if the current user does not have rights to execute this method.
	 *@throws UnsupportedActionException if the current underlying repository does not support the workflow model.
	 *@throws ItemNotFoundException if the work item specified could not be located in the repository.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public void resumeWorkItem(RepoItemHandle item)  throws NotLoggedOnException,
                                                            PermissionDeniedException,
                                                            UnsupportedActionException,
                                                            ItemNotFoundException,
                                                            VeniceBridgeException
    {
        try
        {
            log(0, "resumeWorkItem: begin");   
            
            _bridge.resumeWorkItem(item);        
            
            log(0, "resumeWorkItem: end");    
        } 
        catch (VeniceBridgeException v)
        {
            logException("resumeWorkItem", v);
            throw v;
        }
        catch (Throwable t)
        {
            logException("resumeWorkItem", t);
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }

    /**
     * This method provides a way to reassign a repository work item to a new owner.
     * @param item a handle the work item to reassign.
     * @param newOwner the new owner for this assignment.
	 *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
	 *@throws PermissionDeniedException if the current user does not have rights to execute this method.
	 *@throws UnsupportedActionException if the current underlying repository does not support the workflow model.
	 *@throws ItemNotFoundException if the work item specified could not be located in the repository.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public void reassignWorkItem(RepoItemHandle item, String newOwner)  throws NotLoggedOnException,
                                                                               PermissionDeniedException,
                                                                               UnsupportedActionException,
                                                                               ItemNotFoundException,
                                                                               VeniceBridgeException
    {
        try
        {
            log(0, "reassignWorkItem: begin");   
            
            // newOwner is passed to the bridge unchecked.
            _bridge.reassignWorkItem(item, newOwner);        
            
            log(0, "reassignWorkItem: end");    
        } 
        catch (VeniceBridgeException v)
        {
            logException("reassignWorkItem", v);
            throw v;
        }
        catch (Throwable t)
        {
            logException("reassignWorkItem", t);
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }

    /**
     * This method provides a way to route to a specific activity for a repository work item for a specific bridge.
     * @param item a handle the work item to route.
     * @param activity A RepoItemHandle to the activity to route to.
     * @param notes the notes to use in the routing.
	 *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
	 *@throws PermissionDeniedException if the current user does not have rights to execute this method.
	 *@throws UnsupportedActionException if the current underlying repository does not support the workflow model.
	 *@throws ItemNotFoundException if the work item specified could not be located in the repository.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public void adhocRouteWorkItem(RepoItemHandle item, RepoItemHandle activity, String notes) throws NotLoggedOnException,
                                                                                                       PermissionDeniedException,
                                                                                                       UnsupportedActionException,
                                                                                                       ItemNotFoundException,
                                                                                                       VeniceBridgeException
    {
        try
        {
            log(0, "adhocRouteWorkItem: begin");   
            
            // Both handles and the notes are passed to the bridge unchecked.
            _bridge.adhocRouteWorkItem(item, activity, notes);        
            
            log(0, "adhocRouteWorkItem: end");    
        } 
        catch (VeniceBridgeException v)
        {
            logException("adhocRouteWorkItem", v);
            throw v;
        }
        catch (Throwable t)
        {
            logException("adhocRouteWorkItem", t);
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }

    /**
     * This method provides a way to update a work item in the repository.
     * @param workItem is the work item to update.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException this implementation of the bridge does not support this method or the underlying repository does not support work item workflow.
	 *@throws ItemNotFoundException the work item no longer corresponds to an item in the repository.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public void updateWorkItem(WorkItem workItem) throws NotLoggedOnException,
                                                         PermissionDeniedException,
                                                         UnsupportedActionException,
                                                         ItemNotFoundException,
                                                         VeniceBridgeException
    {
        try
        {
            log(0, "updateWorkItem: begin");   
			_bridge.updateWorkItem(workItem);
            log(0, "updateWorkItem: end");    
        } 
        catch (VeniceBridgeException v)
        {
            logException("updateWorkItem", v);
            throw v;
        }
        catch (Throwable t)
        {
            logException("updateWorkItem", t);
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
    }
	
    /**
     * This method provides a way to create a work item in the repository.
     * @param workItem is the work item to create.
	 * @return the set of handles corresponding to the individual work items created.
     *@throws NotLoggedOnException if the IBridge is currently not logged on to the underlying repository. This method requires that the logon method has been called prior to calling this method.
     *@throws PermissionDeniedException if the current user does not have rights to execute this method.
     *@throws UnsupportedActionException this implementation of the bridge does not support this method or the underlying repository does not support work item workflow.
	 *@throws ItemCreationException if the work item could not be created.
     *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
     */
    public RepoItemHandle[] createWorkItem(WorkItem workItem) throws NotLoggedOnException,
                                                         PermissionDeniedException,
                                                         UnsupportedActionException,
                                                         ItemCreationException,
                                                         VeniceBridgeException
    {	
	    RepoItemHandle returnHandles[];
	
        try
        {
            log(0, "createWorkItem: begin");   
			// The handle array is returned unchanged, null included.
			returnHandles = _bridge.createWorkItem(workItem);
            log(0, "createWorkItem: end");    
        } 
        catch (VeniceBridgeException v)
        {
            logException("createWorkItem", v);
            throw v;
        }
        catch (Throwable t)
        {
            logException("createWorkItem", t);
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }

			// This return sits outside the try. Java accepts it only because both catch clauses
			// always throw, so returnHandles is definitely assigned here.
			return returnHandles;
    }
	
		/**
		 * This method provides a way to update the custom logging information for this Bridge. This is most useful
		 * when used as an Enterprise Java Bean to have custom logging info for individual clients.
		 *
		 *@param logInfo a LoggingInfo object containing the new settings for this Bridge.
		 *@throws UnsupportedActionException if the bridge does not support updating the logging information.
		 *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
		 *@throws RemoteException if a remote error occurs.
		 */
		public void updateLoggingInfo(LoggingInfo logInfo) throws VeniceBridgeException,
                                                                  UnsupportedActionException,
		                                                          RemoteException
	{
        try
        {
            log(0, "updateLoggingInfo: begin");    
            
            //We need to make a backup copy of the config so that we can reset the original
            //using the resetLoggingInfo() call.
            if (_backupConfig == null)
            {
            		//We use a deepcopy and not a clone because the config object is not guaranteed
            		//to implement the cloneable interface.
            		_backupConfig = (BridgeConfig)Utilities.deepCopy(_config);
            }
           
            //First update the config object so that it is correct for any later resets on it.
            ((EJBComponentConfig)_config).setLoggingInfo(logInfo);
            
            //Next, cleanup and recreate the debug log with the new options.
            DebugLog.cleanup(getInstanceID());
            // The bean's own log is rebuilt from logInfo before the bridge is told. If
            // _bridge.updateLoggingInfo then fails, this bean keeps logging with the new settings
            // and _config keeps them too. The backup is taken only on the first call, so after
            // several updates a reset still returns to the original config. logInfo is not checked
            // for null.
            DebugLog.initialize(getInstanceID(), logInfo);
            
            // This and later entries go to the log initialised just above.
            log(0, "updateLoggingInfo: Initialized with custom LoggingInfo.");    
            
            //Finally call the bridge method to update the bridge itself as needed.
            _bridge.updateLoggingInfo(logInfo);            
            
            
            log(0, "updateLoggingInfo: end");    
        } 
        catch (VeniceBridgeException v)
        {
            logException("updateLoggingInfo", v);
            throw v;
        }
        catch (Throwable t)
        {
            logException("updateLoggingInfo", t);
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
		}

		/**
		 * This method provides a way to reset the current logging information for this Bridge back to the original
		 * configuration information.
		 *
		 *@throws UnsupportedActionException if the bridge does not support resetting the logging information.
		 *@throws VeniceBridgeException if an unexpected error occurs on the bridge.
		 *@throws RemoteException if a remote error occurs.
		 */
		public void resetLoggingInfo() throws VeniceBridgeException,
                                              UnsupportedActionException,
		                                      RemoteException
	{
        try
        {
            log(0, "resetLoggingInfo: begin");    
           
            // Without a backup, meaning no updateLoggingInfo since creation or since the last
            // reset, the current config's logging is reinitialised unchanged.
            if (_backupConfig != null)    
            {
                log(0, "resetLoggingInfo: restoring backed up bridge config.");    

            	//First reset our configuration to the original values.
            	_config = _backupConfig;
            	// Cleared so the next updateLoggingInfo takes a fresh snapshot of the restored
            	// config.
            	_backupConfig=null;
            }
            	
            //Reset the logging from the current configuration.
            DebugLog.cleanup(getInstanceID());
            // Logging is rebuilt before the bridge is reset. If the bridge call fails, this bean
            // already logs with the restored settings.
            DebugLog.initialize(getInstanceID(), ((EJBComponentConfig)_config).getLoggingInfo());
            
            //Finally call the underlying bridge too.
			_bridge.resetLoggingInfo();
            
            log(0, "resetLoggingInfo: end");    
        } 
        catch (VeniceBridgeException v)
        {
            logException("resetLoggingInfo", v);
            throw v;
        }
        catch (Throwable t)
        {
            logException("resetLoggingInfo", t);
            throw new VeniceBridgeException("Unexpected error: " + t.toString(), t);           
        }
		}
         
    /**
     * Returns true if this bridge is being proxied thru Web Services Bridge.
     */
    protected boolean isWebServicesProxy()
    {
		// A null _config counts as not proxied, so this is safe to call before ejbCreate stores a
		// config or after it fails.
		if ((_config !=null) && (_config.getUseWSB()))
		{
		    return true;
		}
		else
		{		
		    return false;
		}    
    }
}
