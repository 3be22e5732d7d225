/*
 * Exposes a session-bean front end to the repositories listed in a ConfigurationTree: a client
 * logs on to a named repository, gets a logon ID, and passes that ID to later calls. logon builds
 * a RepositoryProxy through createRepositorySession and stores it in _logons; almost every other
 * method maps the ID back to its proxy with getRepositorySession, delegates to it, wraps
 * unexpected failures in VeniceBridgeException and writes an audit line in a finally block.
 * Queries fill a ServerResultSet bean and conversions go through a ViewServices bean, both found
 * by JNDI. updateLoggingInfo and resetLoggingInfo swap logging settings for the bean and its open
 * proxies.
 */
package com.tallalin.vbr.ejb.access;

import com.tallalin.vbr.client.Annotation;
import com.tallalin.vbr.client.CancelCheckoutException;
import com.tallalin.vbr.client.CheckinException;
import com.tallalin.vbr.client.CheckoutException;
import com.tallalin.vbr.client.ConfigurationException;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ContentZip;
import com.tallalin.vbr.client.ConversionException;
import com.tallalin.vbr.client.DataMap;
import com.tallalin.vbr.client.FactoryClassNotFactoryException;
import com.tallalin.vbr.client.FactoryClassNotFoundException;
import com.tallalin.vbr.client.FileItemException;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.IItemType;
import com.tallalin.vbr.client.InvalidDataMapException;
import com.tallalin.vbr.client.InvalidFinderException;
import com.tallalin.vbr.client.InvalidLogonIDException;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.InvalidRepositoryException;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemCreationException;
import com.tallalin.vbr.client.ItemDeletionException;
import com.tallalin.vbr.client.ItemFinder;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.ItemUpdateException;
import com.tallalin.vbr.client.LogonException;
import com.tallalin.vbr.client.MultiQuery;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.ProcessImageException;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.Rendition;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.RepositoryProfile;
import com.tallalin.vbr.client.ResultSet;
import com.tallalin.vbr.client.SecurityUpdateException;
import com.tallalin.vbr.client.SimpleResultSet;
import com.tallalin.vbr.client.UnfileItemException;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.UpdatePasswordException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.client.ViewServicesCreationException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.client.wf.WorkItem;
import com.tallalin.vbr.client.wf.WorkQueue;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.DataMapConfig;
import com.tallalin.vbr.configuration.DataMapDictionary;
import com.tallalin.vbr.configuration.DataMapElement;
import com.tallalin.vbr.configuration.LoggingInfo;
import com.tallalin.vbr.configuration.ServerResultSetConfig;
import com.tallalin.vbr.configuration.server.IConfigurationServer;
import com.tallalin.vbr.ejb.BaseSessionBean;
import com.tallalin.vbr.ejb.access.mqa.BasicMultiQueryAgent;
import com.tallalin.vbr.ejb.access.mqa.IMultiQueryAgent;
import com.tallalin.vbr.ejb.access.mqa.IMultiQueryAgentFactory;
import com.tallalin.vbr.ejb.spi.IBeanCaster;
import com.tallalin.vbr.ejb.util.BeanCasterFactory;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.ejb.view.ViewServices;
import com.tallalin.vbr.ejb.view.ViewServicesHome;
import com.tallalin.vbr.log.AuditInfo;
import com.tallalin.vbr.log.AuditLevel;
import com.tallalin.vbr.tools.utils.Utilities;
import com.tallalin.vbr.util.StringUtils;

import java.io.Serializable;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.RemoveException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Each instance keeps its own configuration, logon table and profile cache; only the logger and
 * constants are static. getRepositorySession looks only in this instance's _logons, so a logon ID
 * is usable only on the bean instance that issued it.
 */
public class AccessServicesBean extends BaseSessionBean {

	//***************************************************************************************************//
	// Class data
	//***************************************************************************************************//

	static final long serialVersionUID = -775285035055128312L;

	//***************************************************************************************************//
	// Fields
	//***************************************************************************************************//
	/**
	 * Copy of the original configuration tree, kept while custom logging
	 * information set through updateLoggingInfo is in effect.
	 */
	protected ConfigurationTree _backupConfigTree = null;

	/**
	 * Configuration read by every lookup. It is set during ejbCreate, has its access-services
	 * logging info overwritten in place by updateLoggingInfo, and is swapped back to the backup by
	 * resetLoggingInfo.
	 */
	protected    ConfigurationTree  _configTree;
	/**
	 * Maps each logon ID returned by logon to its RepositoryProxy. Entries are added only after a
	 * successful logon and profile fetch, and removed only by logoff. getRepositorySession reads
	 * it, the logging methods walk its keys, and ejbRemove terminates every proxy still in it.
	 */
	protected    Hashtable          _logons = new Hashtable();
	/**
	 * Cache of RepositoryProfile objects keyed by the exact repository string the caller passed.
	 * It is filled by logon and getRepositoryProfile and emptied only by initMemberData, so a
	 * bridge name and its persistent ID can end up as two separate keys for the same repository.
	 */
	protected    Hashtable          _profiles = new Hashtable();
	/**
	 * Messages gathered by initializeConfigSettings before DebugLog is set up. ejbCreateImpl
	 * replays them at level 1 once logging works, and when no configuration server answers they
	 * are joined into the ConfigurationException text instead.
	 */
	protected    Vector             _preLogErrors = new Vector();
	/**
	 * Context whose toString starts every audit line written by logAuditRead and logAuditWrite.
	 */
	protected    AuditInfo          _auditInfo = new AuditInfo();
	/**
	 * Built in ejbCreateImpl from the vbr.ejb.caster environment entry. It narrows the home
	 * objects found by JNDI for ServerResultSet and ViewServices, and it is handed to every new
	 * RepositoryProxy. It must be set before any logon or bean lookup.
	 */
	protected    IBeanCaster        _caster;

	/**
	 * Prefix of the environment entries that hold configuration server URLs.
	 * initializeConfigSettings appends the numbers 1 to 20, giving names such as
	 * url/ConfigurationServer1.
	 */
	private static final String     CONFIGURATION_ENV_NAME = "url/ConfigurationServer";    

	/**
	 * The effective level of this logger decides whether logAuditRead and logAuditWrite write
	 * anything at all.
	 */
	private static Logger _log =
		Logger.getLogger(AccessServicesBean.class);    

	//***************************************************************************************************//
	// Public methods and setters/getters
	//***************************************************************************************************//
	public void ejbCreate() throws ConfigurationException {
		// Base setup runs first, then the state is reset before the configuration is fetched.
		// initMemberData empties _preLogErrors, so calling it after initializeConfigSettings would
		// throw away the connection errors that ejbCreateImpl is meant to replay.
		super.baseEjbCreate();

		initMemberData();
		_configTree = initializeConfigSettings();
		ejbCreateImpl();
	}

	/**
	 * Skips the configuration servers and uses the given tree directly. The tree must not be null,
	 * because ejbCreateImpl reads its logging info straight away.
	 */
	public void ejbCreate(ConfigurationTree tree) throws ConfigurationException {
		super.baseEjbCreate();

		initMemberData();
		_configTree = tree;
		ejbCreateImpl();
	}

	/**
	 * Resets the logon table, profile cache, buffered errors, caster and tree so a pooled instance
	 * starts empty. _backupConfigTree and _auditInfo are left as they are.
	 */
	private void initMemberData(){
		_configTree = null;
		_logons = new Hashtable();
		_profiles = new Hashtable();
		_preLogErrors = new Vector();
		_caster = null;
	}

	/**
	 * Finishes creation once _configTree is set. DebugLog is initialized before anything is
	 * logged, then the buffered messages are written, the caster is built and the bridge count is
	 * logged. For example, one failing server followed by a working one leaves one buffered
	 * message, which is logged here at level 1.
	 */
	private void ejbCreateImpl() throws ConfigurationException{
		LoggingInfo loggingInfo = _configTree.getAccessServicesConfig().getLoggingInfo();
		DebugLog.initialize(getInstanceID(), loggingInfo);

		Enumeration enumeration = _preLogErrors.elements();
		while (enumeration.hasMoreElements()){
			String message = (String)enumeration.nextElement();
			log(1, "ejbCreate - " + message);
		}

		// The caster has to exist before createRepositorySession, getServerResultSetInstance or
		// createViewerInstance runs, since all three pass their lookups or proxies through it.
		_caster = BeanCasterFactory.getInstance(getEnvironmentString("vbr.ejb.caster"));
		int numBridges = 0;
		numBridges = _configTree.getBridges().getContainedItemCount();
		log(0, "ejbCreate - created access services bean for access to " + numBridges + " repositories");
		log(0, "ejbCreate - end");
	}

	/**
	 * Supplies the context for every later audit line. The field is replaced only while its
	 * current value is non-null.
	 */
	public void setAuditInfo(AuditInfo auditInfo) {
		if (_auditInfo != null) { 
			_auditInfo = auditInfo;
		}
	}    

	/**
	 * Terminates every proxy still registered in _logons without calling logoff on it, and leaves
	 * the entries in place. DebugLog is cleaned up last so the begin and end messages can still be
	 * written.
	 */
	public void ejbRemove(){
		super.ejbRemove();
		log(0, "ejbRemove - begin");

		if (_logons != null && _logons.size() > 0 ){
			Enumeration enumeration = _logons.elements();
			while (enumeration.hasMoreElements()){
				RepositoryProxy proxy = (RepositoryProxy)enumeration.nextElement();
				log(0, "ejbRemove - terminating SPI for " + proxy.getSystemID() + " with logon ID " + proxy.getLogonID());
				proxy.terminate();
			}
		}
		log(0, "ejbRemove - end");

		DebugLog.cleanup(getInstanceID());         
	}

	/**
	 * Always returns null.
	 */
	protected List getLicenseSystemUrls(){
		return null; 
	}          

	/**
	 * Always returns true; no state or configuration is checked.
	 */
	public boolean getIsEnabled()
	throws VeniceBridgeException {
		return true;
	}    

	/**
	 * Always returns null, whatever client name is given.
	 */
	public byte[] createSession(String clientName)
	throws VeniceBridgeException {    	

		return null;
	}

	/**
	 * Always returns null; none of the arguments are read.
	 */
	public byte[] acquireRTU(String sessionID, String clientName, int numUsers)
	throws VeniceBridgeException {  
		return null;
	}

	/**
	 * Does nothing with the given session ID.
	 */
	public void release(String sessionID)
	throws VeniceBridgeException {    	
	}

	/**
	 * Creates a proxy for the named repository, logs the user on, caches the repository profile,
	 * and only then registers the returned logon ID. If either the logon or the profile fetch
	 * fails, the proxy is logged off and nothing is registered, so a failed attempt leaves no
	 * entry behind. The finally block audits the attempt with the repository name and records the
	 * exception when there was one.
	 */
	public String logon(String repositoryName, AuthBundle userInfo)
	throws VeniceBridgeException, InvalidRepositoryException, LogonException{
		String logonID = null;    	
		// The catch blocks set th so the finally audit can tell success from failure. Every
		// audited method below follows the same pattern.
		Throwable th = null;

		try{    	
			log(0, "logon: begin" );

			// create the repository session
			RepositoryProxy repository = createRepositorySession(repositoryName);

			if (userInfo != null){
				log(0, "logon: attempting to logon user to repository " + repositoryName);
			}

			// The inner try lets the proxy be closed after any failure between the logon and the
			// profile fetch, before the error is passed on.
			try {
				// attempt the logon			
				logonID = repository.logon(userInfo);

				// get the repository profile				
				_profiles.put(repositoryName, repository.getRepositoryProfile());    				

			} catch (Exception ex) {
				// close the repository connection
				try {
					// Any error while closing is ignored, so the caller sees the original logon
					// failure and not the cleanup one.
					repository.logoff();
				} catch (Exception subEx) {}

				// reformat the exception
				if (ex instanceof VeniceBridgeException){
					// Bridge exceptions keep their own type. Anything else, such as a
					// RemoteException, is wrapped with the original kept as the cause.
					throw (VeniceBridgeException)ex;                      
				} else {
					throw new VeniceBridgeException("Remote exception: " + ex, ex);
				}
			}

			// if we got this far, logon was successful, 
			// map the logon ID to the repository
			_logons.put(logonID, repository);    	

			// The ID is now in _logons. Hashtable rejects a null key with NullPointerException,
			// which the Throwable handler wraps, and an ID already in the table replaces the proxy
			// stored under it.
			log(0, "logon: logged to repository " + repositoryName + " with logon ID " + logonID);
			log(0, "logon: end" );    		    		    			

		}catch(VeniceBridgeException ve){
			logException("logon", ve);
			th = ve;
			throw ve;

		}catch(Throwable ex){
			logException("logon", ex);
			th = ex;
			// Any other failure, including runtime errors, reaches the caller as a
			// VeniceBridgeException that keeps the original as its cause, so callers handle only
			// one exception family.
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);	    		    
		}finally{

			String params = "SystemID: " + repositoryName;

			// Logon is recorded at read level, so nothing is written when the logger's effective
			// level is above AUDIT_READ.
			logAuditRead(_auditInfo, "Logon", params, th);	    		
		}     	

		return logonID;
	}    

	/**
	 * A null or unknown logon ID gives false rather than an exception, because the
	 * InvalidLogonIDException from getRepositorySession is swallowed. Only a registered ID reaches
	 * the proxy's own isLoggedOn.
	 */
	public boolean isLoggedOn(String logonID)
	throws VeniceBridgeException{
		Throwable th = null;
		try{
			boolean result = false;
			try{
				RepositoryProxy repository = getRepositorySession(logonID);
				result = repository.isLoggedOn();
			}catch (InvalidLogonIDException ile){
			}

			return result;
		}catch(VeniceBridgeException ve){
			logException("isLoggedOn", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("isLoggedOn", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			logAuditRead(_auditInfo, "Is Logged On", null, th);
		}
	}

	/**
	 * The proxy is looked up first, so an unknown ID fails with InvalidLogonIDException before
	 * anything changes. Once it is found, the inner finally removes the ID even if the proxy's
	 * logoff throws, so a failed logoff still ends the session in this bean.
	 */
	public void logoff(String logonID)
	throws VeniceBridgeException, InvalidLogonIDException, NotLoggedOnException{

		Throwable th = null;

		try{
			log(0, "logoff: begin" );                                    	

			//get the repository session, so we can figure out which repository we're unlogging from
			RepositoryProxy repository = getRepositorySession(logonID);

			log(0, "logoff: attempting to logoff from repository" + repository.getSystemID() + " with logon ID " + logonID );

			try{
				repository.logoff();
			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex, ex);
			} finally {
				//remove the logon ID
				_logons.remove(logonID);                          

				// This line is in the finally block, so it is also written when the proxy's logoff
				// failed.
				log(0, "logoff: logged off with logon ID " + logonID + " from repository " +  repository.getSystemID() );
				log(0, "logoff: end" );    
			}    		    		    			

		}catch(VeniceBridgeException ve){
			logException("logoff", ve);
			th=ve;
			throw ve;

		}catch(Throwable ex){
			logException("logoff", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			logAuditRead(_auditInfo, "Logoff", null, th);
		}
	}    

	/**
	 * Delegates to the session's proxy. A false result is logged and returned, not thrown, so
	 * callers have to check the boolean. Unlike the read methods, the outcome is audited at write
	 * level.
	 */
	public boolean updatePassword(String                      logonID, 
		AuthBundle passwords) 
	throws VeniceBridgeException,
	InvalidLogonIDException,
	NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	UpdatePasswordException{

		Throwable th = null;

		try{
			log(0, "updatePassword: begin" );                                    	

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);

			log(0, "updatePassword: updating the password for logon ID" + logonID );    		

			boolean success = false;

			try {         	        	 
				 success = repository.updatePassword(passwords);
			} catch (RemoteException ex) {
				// Only the RemoteException's text goes into the new exception. The same is true in
				// the other delegating methods that build "Remote exception" messages without a
				// cause.
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			if (success) {    		
				log(0, "updatePassword: updated password for logon ID " + logonID );   
			}
			else {
				log(0, "updatePassword: failed to update password for logon ID " + logonID );
			}    		

			log(0, "updatePassword: end" );         		        		    		    			    		    		    			

			return success;

		}catch(VeniceBridgeException ve){
			logException("updatePassword", ve);
			th=ve;
			throw ve;

		}catch(Throwable ex){
			logException("updatePassword", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			logAuditWrite(_auditInfo, "Update Password", null, th);
		}
	}

	/**
	 * Reads only the configuration: it opens no session and writes no audit line. Bridges marked
	 * disabled are skipped, so three bridges with one disabled give two names, in the order the
	 * configuration lists them. If none is enabled, the array is empty.
	 */
	public String[] getRepositoryList()
	throws VeniceBridgeException{

		try{
			log(0, "getRepositoryList: begin" );                                    	

			List repositories = new ArrayList();
			String name = null;
			BridgeConfig bridgeDef = null;

			//get the list of repositories from the configuration
			Enumeration enumeration = getConfigTree().getBridges().getContainedItems();
			while (enumeration.hasMoreElements()){
				bridgeDef = (BridgeConfig)enumeration.nextElement();
				name = bridgeDef.getName();

				// only return the repository, if it's not disabled.
				if(bridgeDef.getDisabled() == false){
					log(0, "getRepositoryList: adding repository " + name + " to the repository list.");
					repositories.add(name);
				}else{
					log(0, "getRepositoryList: repository " + name + " was disabled in the Administrator Tool.");    				
				}

			}

			log(0, "getRepositoryList: end" );                                    	

			return (String[]) repositories.toArray(new String[repositories.size()]);
		}catch(Throwable ex){
			logException("getRepositoryList", ex);
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}
	}    

	/**
	 * Accepts either a bridge name or a persistent ID, compares both after trimming, and returns
	 * the persistent ID of the first bridge that matches. For example, " Main " matches a bridge
	 * named "Main". Unlike getRepositoryList, disabled bridges are matched too.
	 */
	public String getPersistentRepositoryID(String repositoryName)
	throws VeniceBridgeException,
	InvalidRepositoryException{

		try{
			log(0, "getPersistentRepositoryID: begin" );                                    	

			String name = null;
			String id = null;
			BridgeConfig bridgeDef = null;
			boolean found = false;


			//get the list of repositories from the configuration
			Enumeration enumeration = getConfigTree().getBridges().getContainedItems();
			while (enumeration.hasMoreElements()){
				bridgeDef = (BridgeConfig)enumeration.nextElement();
				name = bridgeDef.getName();

				// A null repositoryName fails here with NullPointerException, which the Throwable
				// handler wraps.
				if (name.trim().equals(repositoryName.trim()) || bridgeDef.getPersistentID().trim().equals(repositoryName.trim())){
					id = bridgeDef.getPersistentID();
					found = true;
					break;
				}    			
			}

			// The not-found exception is thrown inside the try, and the only handler is the
			// Throwable one. The caller therefore gets a VeniceBridgeException that wraps the
			// InvalidRepositoryException.
			if (!found){ 
				throw new InvalidRepositoryException("A repository named " + repositoryName + " was not configured.");
			}
			log(0, "getPersistentRepositoryID: end" );                                    	

			return id;
		}catch(Throwable ex){
			logException("getPersistentRepositoryID", ex);
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}
	}    

	/**
	 * Serves the profile from _profiles when it is there. Otherwise it opens a temporary proxy
	 * without logging on, fetches the profile, caches it under the given string and terminates the
	 * proxy. A later call with the same string makes no contact with the repository.
	 */
	public RepositoryProfile getRepositoryProfile(String repositoryName)
	throws VeniceBridgeException, InvalidRepositoryException{

		Throwable th = null;

		try{
			log(0, "getRepositoryProfile: begin" );                                    	

			RepositoryProfile profile;    		

			// see if we've already retrieved this profile
			profile = (RepositoryProfile)_profiles.get(repositoryName);

			// A cached profile is returned even when no logon to that repository exists in this
			// bean.
			if (profile == null){    			

				// create the repository session
				RepositoryProxy repository = createRepositorySession(repositoryName);

				// get the repository profile				
				try{
					profile = repository.getRepositoryProfile();
				}catch (RemoteException ex){
					throw new VeniceBridgeException("Remote exception: " + ex);
				}
				// The profile is cached before terminate is called, so a failure while terminating
				// still leaves it cached.
				_profiles.put(repositoryName, profile); 

				//now logoff
				repository.terminate();   		    		    			
			}

			log(0, "getRepositoryProfile: end" );

			return profile;
		}catch(VeniceBridgeException ve){
			logException("getRepositoryProfile", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getRepositoryProfile", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "SystemID: " + repositoryName;

			logAuditRead(_auditInfo, "Read Repository Profile Definition", params, th);	    		
		}
	}



	/**
	 * Returns the proxy's array unchanged, null included; the count is logged only for a non-null
	 * array. RemoteException is reduced to a VeniceBridgeException with its text.
	 */
	public String[] getUserList(String logonID)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,
	UnsupportedActionException{
		Throwable th = null;

		try{
			log(0, "getUserList: begin" );          	    		

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			String[] users = null;

			try {	
				users = repository.getUserList();
			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			if (users != null){
				log(0, "getUserList: returning " + users.length + " users" );
			}

			log(0, "getUserList: end" );

			return users;
		}catch(VeniceBridgeException ve){
			logException("getUserList", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getUserList", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			logAuditRead(_auditInfo, "Read User List", null, th);
		}    	    	
	}

	/**
	 * Same flow as getUserList, but asks the proxy for group names.
	 */
	public String[] getGroupList(String logonID)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,
	UnsupportedActionException{

		Throwable th = null;

		try{
			log(0, "getGroupList: begin" );          	    		

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			String[] groups = null;

			try{
				groups = repository.getGroupList();
			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			if (groups != null){

				log(0, "getGroupList: returning " + groups.length + " groups" );
			}

			log(0, "getGroupList: end" );

			return groups;

		}catch(VeniceBridgeException ve){
			logException("getGroupList", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getGroupList", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			logAuditRead(_auditInfo, "Read Group List", null, th);
		}
	}    

	/**
	 * contentTypes goes to the proxy unchanged. IItemType.Util.toString only turns it into
	 * readable text for the debug log, while the audit line records the raw number.
	 */
	public String[] getItemClassList(String logonID, int contentTypes)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,
	UnsupportedActionException{

		Throwable th = null;

		try{   		    		
			log(0, "getItemClassList " + "types=" + IItemType.Util.toString(contentTypes) + ": begin" );          	    		

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			String[] contentClasses = null; 

			try{
				contentClasses = repository.getItemClassList(contentTypes);
			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			if (contentClasses != null){
				log(0, "getItemClassList: returning " + contentClasses.length + " content classes" );
			}

			log(0, "getItemClassList: end" );

			return contentClasses;
		}catch(VeniceBridgeException ve){
			logException("getItemClassList", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getItemClassList", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params="ItemTypes: " + contentTypes;

			logAuditRead(_auditInfo, "Read Item Class List", params, th);      		
		}
	}    

	/**
	 * Delegates by class name and stamps the returned class with the logon ID, so the client-side
	 * object carries the session it was read through.
	 */
	public ItemClass getItemClass(String logonID, String contentClassName)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,
	UnsupportedActionException,		        		
	ItemNotFoundException{

		Throwable th = null;

		try{
			log(0, "getItemClass: begin" );          	    		

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			ItemClass result = null;

			// A null class name skips only this log line; the proxy still receives it.
			if (contentClassName != null){    	
				log(0, "getItemClass: retrieving item class " + contentClassName + " from " + repository.getSystemID());
			}

			try{
				result = repository.getItemClass(contentClassName);
			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			// mark the item class object with which logon it came from
			result.setLogonID(logonID);

			log(0, "getItemClass: end" );

			return result;
		}catch(VeniceBridgeException ve){
			logException("getItemClass", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getItemClass", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "ItemClass: " + contentClassName;

			logAuditRead(_auditInfo, "Read Item Class Definition", params, th);          		
		}    	    	    	
	}

	/**
	 * Unlike getItemClass, a missing class is not an error here. ItemNotFoundException from the
	 * proxy becomes a null return, and only a non-null result is stamped with the logon ID.
	 */
	public ItemClass getGlobalItemClass(String logonID, int contentType)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,
	UnsupportedActionException,		        		
	ItemNotFoundException{

		Throwable th = null;

		try{
			log(0, "getGlobalItemClass type=" + IItemType.Util.toString(contentType) + ": begin" );          	    		

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			ItemClass result = null;

			try{
				result = repository.getGlobalItemClass(contentType);    			
			}catch (ItemNotFoundException ex) {
				result = null;
			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			if (result != null){
				// mark the item class object with which logon it came from
				result.setLogonID(logonID);    			
			}

			log(0, "getGlobalItemClass: end" );

			return result;
		}catch(VeniceBridgeException ve){
			logException("getGlobalItemClass", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getGlobalItemClass", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "ItemType: " + contentType;

			logAuditRead(_auditInfo, "Read Global Item Class Definition", params, th);          		
		}    	    	    	
	}    

	/**
	 * Fetches an item through a copy of the handle that carries this session's system ID, so a
	 * handle that names another repository is pointed at the one behind the logon. The two root
	 * cases are tested on the caller's handle and never use the copy.
	 */
	public RepoItem getRepoItem(String        logonID, 
		RepoItemHandle handle)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,
	UnsupportedActionException,		        		
	ItemNotFoundException,
	VersionNotFoundException{

		Throwable th = null;

		try{

			// handle must not be null: its URN is read before the session lookup, and a
			// NullPointerException here is wrapped as an unexpected error.
			log(0, "getRepoItem: begin for item " + handle.getURN());

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			RepoItem item = null;

			// make a copy of the handle.
			RepoItemHandle repositoryHandle = handle.getCopyWithNewRepositoryID(repository.getSystemID());    		

			log(0, "getRepoItem: attempting to retrieve item of type " + repositoryHandle.getItemTypeString() + " with URN of " + repositoryHandle.getURN() + ".");

			try{

				// item type 2 with ID "-1" is the root folder, item type 8 with ID "-1" the root work queue
				if (handle.getItemType() == 2 && handle.getItemID().equals("-1")){
					log(0, "getRepoItem: retrieving root folder");
					item = repository.getRootFolder();
				}  	
				else if(handle.getItemType() == 8 && handle.getItemID().equals("-1")){
					log(0, "getRepoItem: retrieving root work queue");
					item = repository.getRootWorkQueue();
				}
				else{
					// Every other handle goes to the proxy as the re-addressed copy, including
					// type 2 or 8 with any ID other than "-1".
					item = repository.getRepoItem(repositoryHandle);
				}

			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);		        		    			
			}

			log(0, "getRepoItem: " + "Retrieved item " + " with URN of " + repositoryHandle.getURN() + ".");

			// The returned item is stamped with the logon ID, as in getItemClass.
			item.setLogonID(logonID);

			log(0, "getRepoItem: end for item " + repositoryHandle.getURN());

			return item;
		}catch(VeniceBridgeException ve){
			logException("getRepoItem", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getRepoItem", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			// The audit line records the caller's handle, not the copy.
			String params = "RepoItemHandle: " + handle;

			logAuditRead(_auditInfo, "Read Repository Item", params, th);          		
		}    	    	    	    	
	}    

	/**
	 * Fetches one page of a content's native bytes. If the content ID is non-blank but the version
	 * ID is null or blank, the version becomes an empty string, so "abc" with null reaches the
	 * proxy as ("abc", ""). With a blank content ID, both values pass through untouched.
	 */
	public byte[] getNativeContent(String logonID, String contentID, String versionID, int pageNum)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,
	UnsupportedActionException,		        		
	ItemNotFoundException,
	VersionNotFoundException{

		Throwable th = null;

		try{

			log(0, "getNativeContent: begin for content ID " + contentID );

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			byte[] content = null;

			if (contentID != null && (!contentID.trim().equals("")) && versionID != null && (!versionID.trim().equals(""))){    	
				log(0, "getNativeContent: attempting to retrieve native content for page " + pageNum + " of version " + versionID + " of content " + contentID + " from " + repository.getSystemID() + " with logon ID " + logonID);
			}
			else if (contentID != null && (!contentID.trim().equals(""))){
				// The path contained an empty version ID, make it empty
				versionID = new String("");

				log(0, "getNativeContent: attempting to retrieve native content for page " + pageNum + " of content " + contentID + " from " + repository.getSystemID() + " with logon ID " + logonID);    	    		
			}

			// The proxy gets a page number one lower than pageNum, so page 1 is sent as 0 and page
			// 3 as 2.
			try{

				content = repository.getNativeContent(contentID, versionID, pageNum - 1);

			}catch (RemoteException ex){
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			// The wording is chosen from the adjusted versionID, so an empty version is logged as
			// an unversioned read.
			if (versionID != null && (!versionID.trim().equals(""))){

				log(0, "getNativeContent: retrieved native content for page " + pageNum + " of version " + versionID + " of content " + contentID  + " from repository" +  repository.getSystemID() + " with logon ID " + logonID );

			}else{
				log(0, "getNativeContent: retrieved native content for page " + pageNum + " of content " + contentID  + " from repository" +  repository.getSystemID() + " with logon ID " + logonID );
			}

			log(0, "getNativeContent: end for content ID " + contentID);

			return content;
		}catch(VeniceBridgeException ve){
			logException("getNativeContent", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getNativeContent", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			// The audit uses the adjusted versionID, so a missing version shows as an empty value.
			String params = "ContentID: " +
			contentID +
			" " +
			"VersionID: " +
			versionID +
			" " +
			"PageNum: " +
			pageNum;

			logAuditRead(_auditInfo, "Read Native Content", params, th);          		
		}
	}


	/**
	 * Asks the proxy for a URL to one page instead of its bytes. The caller's handle goes to the
	 * proxy unchanged, unlike getRepoItem which re-addresses a copy. pageNum is again lowered by
	 * one, so page 1 becomes 0.
	 */
	public String getNativeContentURL(String logonID, RepoItemHandle handle, int pageNum,String fileExtension,String mimeType)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,
	UnsupportedActionException,		        		
	ItemNotFoundException,
	VersionNotFoundException{

		Throwable th = null;

		try{

			log(0, "getNativeContentURL: begin for handle " + handle.toString()  );

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			String myStr = null;

			String handleURN = handle.toString();

			log(0, "getNativeContentURL: attempting to retrieve native content URL for page " + pageNum + " of item " + handleURN + " from " + repository.getSystemID() + " with logon ID " + logonID+" with fileName "+fileExtension+" with mimeType "+mimeType);

			try{

				myStr = repository.getNativeContentURL(handle, pageNum - 1,fileExtension,mimeType);

			}catch (RemoteException ex){
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			log(0, "getNativeContentURL: URL = '" + myStr + "'");   		


			log(0, "getNativeContentURL: end for item" + handleURN);

			return myStr;
		}catch(VeniceBridgeException ve){
			logException("getNativeContentURL", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getNativeContentURL", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "RepoItemHandle: " +
			handle +
			" " +
			"PageNum: " +
			pageNum+
			" " +
			"FileName: " +
			fileExtension+
			" " +
			"MimeType: " +
			mimeType;
			logAuditRead(_auditInfo, "Read Native Content URL", params, th);
		}
	}    


	/**
	 * Returns all parts of a content as one ContentZip, so it takes no page number. The version ID
	 * is adjusted as in getNativeContent, and the log lines reuse the getNativeContent wording.
	 */
	public ContentZip getMultiPartNativeContent(String logonID, String contentID, String versionID)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,
	UnsupportedActionException,		        		
	ItemNotFoundException,
	VersionNotFoundException{

		Throwable th = null;

		try{

			log(0, "getMultiPartNativeContent: begin for content ID " + contentID );

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			ContentZip content = null;

			if (contentID != null && (!contentID.trim().equals("")) && versionID != null && (!versionID.trim().equals(""))){    	
				log(0, "getNativeContent: attempting to retrieve native content of version " + versionID + " of content " + contentID + " from " + repository.getSystemID() + " with logon ID " + logonID);
			}
			else if (contentID != null && (!contentID.trim().equals(""))){
				versionID = new String("");
				log(0, "getNativeContent: attempting to retrieve native content " + contentID + " from " + repository.getSystemID() + " with logon ID " + logonID);    	    		
			}

			try{

				content = repository.getMultiPartNativeContent(contentID, versionID);

			}catch (RemoteException ex){
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			if (versionID != null && (!versionID.trim().equals("")) ){

				log(0, "getNativeContent: retrieved native content for version " + versionID + " of content " + contentID  + " from repository" +  repository.getSystemID() + " with logon ID " + logonID );

			}else{
				log(0, "getNativeContent: retrieved native content for " + contentID  + " from repository" +  repository.getSystemID() + " with logon ID " + logonID );
			}

			log(0, "getMultiPartNativeContent: end for content ID " + contentID);

			return content;
		}catch(VeniceBridgeException ve){
			logException("getMultiPartNativeContent", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getMultiPartNativeContent", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "ContentID: " +
			contentID +
			" " +
			"VersionID: " +
			versionID;

			logAuditRead(_auditInfo, "Read Multi-part Native Content", params, th);          		
		}
	}

	/**
	 * Runs a query against one repository. It resolves the session from the query's own logon ID,
	 * creates a new ServerResultSet bean, fills it from the proxy's QueryResults, and returns a
	 * client ResultSet built from that bean and the query's column names.
	 */
	public ResultSet executeQuery(Query query)
	throws VeniceBridgeException,
	InvalidLogonIDException,
	NotLoggedOnException,        	
	PermissionDeniedException,
	ConfigurationException,
	UnsupportedActionException,
	InvalidQueryException {

		Throwable th = null;

		try{
			log(0, "executeQuery: begin" );          	    				        		

			// The null check has to come first because the logon ID is read from the query itself.
			if (query == null){
				String msg = "the query object was null";
				log(1, "executeQuery - " + msg);				
				throw new InvalidQueryException(msg);				
			}	        		

			// The session is chosen by the logon ID stored in the query, not by a separate
			// argument.
			String logonID = query.getLogonID();

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					    			    		    			    		    	

			log(0, "executeQuery: creating a result set for logon ID " + logonID + " for the query against" + " repository " + repository.getSystemID());

			// Each call creates its own ServerResultSet through JNDI. A configuration or lookup
			// failure here stops the query before the repository is touched.
			ServerResultSet serverResultSet = (ServerResultSet)getServerResultSetInstance();

			// set the logging info
			serverResultSet.setLoggingInfo(_configTree.getAccessServicesConfig().getLoggingInfo());

			// A negative order-by column means no sort. The column is given to the result set
			// before addResults runs, whereas executeMultiQuery sorts only after its agent has
			// filled the set.
			int orderByColumn = query.getOrderByColumn();
			if (orderByColumn >= 0) {
				try {
					serverResultSet.sort(orderByColumn);
				} catch (RemoteException ex) {
					throw new VeniceBridgeException("Remote exception: " + ex);
				}
			}

			log(0, "executeQuery: executing the query for logon ID " + logonID + " against" + " repository " + repository.getSystemID());

			try {	        		
				QueryResults queryResults = repository.executeQuery(query);

				// A null QueryResults leaves the set empty, and the client still gets a ResultSet
				// with zero rows. Exceptions reported per repository are copied into the set one
				// by one instead of being thrown, so a partly failed query can still return rows.
				if (queryResults != null) {

					serverResultSet.addResults(queryResults.getResults(), queryResults.getUseNativeSort());
					serverResultSet.setColumnDataTypes(queryResults.getColumnDataTypes());

					Exception[] queryExceptions = queryResults.getExceptions();
					for (int i = 0; i < queryExceptions.length; i++) {
						serverResultSet.addQueryException(queryExceptions[i]);
					}
				}

				log(0, "executeQuery: returned " + serverResultSet.getResultCount() + " results");

			} catch (RemoteException ex) {
				// The RemoteException's class and message are logged at level 1 before it is
				// rethrown as a VeniceBridgeException.
				log(1, "executeQuery - the following error occurred executing the query: " + ex.getClass().getName() + " " + ex.getMessage());

				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			log(0, "executeQuery: returning a reference to the result set for the query against repository " + repository.getSystemID() + " for logon ID " + logonID);


			ResultSet resultSet = null;        	        	

			try {

				// Column names come from the query, not from the returned results.
				resultSet = new ResultSet(query.getResultColumnNames(), serverResultSet);

			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);		        	        	    		
			}


			log(0, "executeQuery: end");

			return resultSet;
		}catch(VeniceBridgeException ve){
			logException("executeQuery", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("executeQuery", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "Query: " + query;

			logAuditRead(_auditInfo, "Execute Query", params, th);          		
		}
	}    


	/**
	 * Runs one query across several logons. Every sub-query's logon ID is resolved first, so a
	 * single unknown ID stops the call before any result set exists. Then one ServerResultSet is
	 * created, an agent (remote through RMI naming, or local) runs over the proxies, the combined
	 * set is sorted if a hint exists, and a client ResultSet is returned.
	 */
	public ResultSet executeMultiQuery(MultiQuery multiQuery)
	throws VeniceBridgeException,
	InvalidLogonIDException,
	NotLoggedOnException,        	
	InvalidQueryException, 
	ConfigurationException{

		Throwable th = null;

		try {
			ResultSet resultSet = null;
			log(0, "executeMultiQuery - begin" );          	    				        		

			if (multiQuery == null){
				String msg = "the query object was null";
				log(1, "executeMultiQuery - " + msg);				
				throw new InvalidQueryException(msg);				
			}

			// the number queries 
			int sz = multiQuery.getQueryCount();

			// array to hold the RepositoryProxy objects where the multiQuery will be executed against.
			RepositoryProxy repos[] = new RepositoryProxy[sz];

			String logonID = null;
			Query query = null;

			// there has to be at least one repository
			if (sz <= 0){
				// An empty multi-query is rejected before any session lookup or bean creation.
				String msg = "the multi-query object did not contain any repositories";
				log(1, "executeMultiQuery - " + msg);				
				throw new InvalidQueryException(msg);				
			}

			log(0, "executeMultiQuery - performing a multi-repository  query against " + sz + " repositories");

			// The last sub-query with a non-negative order-by column sets the hint. Columns 2, -1
			// and 3 across three queries give 3; if all are negative the hint stays -1 and nothing
			// is sorted.
			int sortColHint = -1;

			//get the repository session objects for each of the repositories in the query
			for (int i=0; i < sz; i++){

				query = multiQuery.getQuery(i);

				// See if there are any sort column hints.
				if (query.getOrderByColumn() >= 0) {
					sortColHint = query.getOrderByColumn();
				}

				logonID = query.getLogonID();

				//get the repository session
				repos[i] = getRepositorySession(logonID);  

				// repos is filled in query order, with index i holding the session for query i.
				log(0, "executeMultiQuery - using logonID " + logonID + " to query repository" + repos[i].getName() + " in the multi-query");		    		    					

			}

			log(0, "executeMultiQuery - creating a result set for for the query");

			// A single ServerResultSet collects the rows from all repositories.
			ServerResultSet serverResultSet = (ServerResultSet)getServerResultSetInstance();

			// set the logging info
			serverResultSet.setLoggingInfo(_configTree.getAccessServicesConfig().getLoggingInfo());

			// Get the class name from config
			String transformerClassName = _configTree.getAccessServicesConfig().getFederatedQueryTransformerClassName();

			// A non-blank transformer name is trimmed and passed to whichever agent is built
			// below; a blank one is passed as it is. Only when a transformer is configured is the
			// untransformed query audited here, and that line always reads as a success because th
			// is still null at this point.
			if (!StringUtils.empty(transformerClassName)){

				transformerClassName = transformerClassName.trim();

				// Log entry for using external transformer
				log(0, "executeMultiQuery - Using Federated Query Transformer: " + transformerClassName );

				// Audit entry for the preTransformedMultiQuery
				String params = "preTransformed MultiQuery: " + multiQuery;                 

				logAuditRead(_auditInfo, "Execute Multi Query", params, th);
			}
			else{
				log(0, "executeMultiQuery - Federated Query Transformer not used");
			}

			// Now create the muitlquery agent
			IMultiQueryAgent agent = null;
			// Chooses between an agent found through RMI naming at configured URLs and a
			// BasicMultiQueryAgent in this process.
			boolean useExternalMultiQueryAgent = _configTree.getAccessServicesConfig().getUseExternalMultiQueryAgent();

			// now create the agent to actually execute the query
			if (useExternalMultiQueryAgent) {

				log(0, "executeMultiQuery - Using External Multi-query Agent");

				String serviceURLs = _configTree.getAccessServicesConfig().getExternalMultiQueryAgentURLs();
				// A missing or blank URL list is a configuration error, raised before any lookup
				// is tried.
				if( serviceURLs == null || serviceURLs.trim().equals("") )
					throw new ConfigurationException("No URL was specified for the MultiQueryAgent Server");

				/*
				 Each configured URL is tried in turn and the first factory that answers is used.
				 If none answers, an InvalidQueryException is thrown.
				 */
				StringTokenizer tokenizer = new StringTokenizer(serviceURLs, ",");
				IMultiQueryAgentFactory factory = null;
				String serviceURL;
				// The list is split on commas without trimming. "A,B" gives lookups for A and then
				// B, but a space after a comma becomes part of the next URL.
				while (tokenizer.hasMoreTokens()){
					serviceURL = tokenizer.nextToken();
					log(0, "executeMultiQuery - locating the external multiquery agent at " + serviceURL);

					try{               		    				
						log(0, "executeMultiQuery- performing JNDI lookup for external factory");

						factory = (IMultiQueryAgentFactory)Naming.lookup(serviceURL);

						log(0, "executeMultiQuery- creating External Multiquery agent: " + "query=" + multiQuery + ", " + "repos=" + repos + ", " + "serverResultSetHandle=" + serverResultSet.getHandle() + ", " + "loggingInfo = " + _configTree.getAccessServicesConfig().getLoggingInfo());

						// The remote agent gets the result set's handle rather than the bean
						// itself, plus the same logging info and transformer name the local agent
						// gets.
						agent = factory.createMultiQueryAgent(multiQuery, repos, serverResultSet.getHandle(), _configTree.getAccessServicesConfig().getLoggingInfo(), transformerClassName);

						//If we got here, then we got a valid factory and therefore a valid agent, 
						// so break the while loop to continue execution
						break;

					}catch (Exception ex){
						// A lookup or creation failure is logged and the next URL is tried. agent
						// stays null only when every URL has failed.
						log(1, "executeMultiQuery - exception communicating with the external multi-query agent at " + serviceURL + ": " + ex.getClass().getName() + " " + ex.getMessage() );
						continue;
					}
				}

				// With no reachable agent server, the caller gets an InvalidQueryException rather
				// than a configuration error.
				if (agent == null) {
					String msg = "Unable to contact a valid MultiQueryAgent Server";
					throw new InvalidQueryException(msg);	
				}

			} else {
				try {
					log(0, "executeMultiQuery - instantiating local multi-query agent");
					// The local agent takes the ServerResultSet object directly. Any failure while
					// building it becomes an InvalidQueryException that keeps the cause.
					agent = new BasicMultiQueryAgent(multiQuery, repos, serverResultSet, _configTree.getAccessServicesConfig().getLoggingInfo(), transformerClassName);
				} catch (Exception ex) {
					String msg = "executeMultiQuery - exception instantiating internal multi-query agent: " + ex ;		        		
					log(1, msg);
					throw new InvalidQueryException(msg, ex);		                								
				}
			}           	        		

			// Now execute the agent
			try{
				log(0, "executeMultiQuery - multi-query agent executing");	    			            			            	
				// Any exception from execute is logged and reported as an InvalidQueryException
				// with the cause kept.
				agent.execute();
			}catch(Exception ex) {
				String msg = "executeMultiQuery - exception during multi-query agent execution: " + ex;
				log(1, msg);
				throw new InvalidQueryException(msg, ex);                
			}

			// apply the sort column hint, if any, to the combined results
			if (sortColHint >= 0){
				// Sorting runs on the combined rows, after every repository's results are in.
				try {
					serverResultSet.sort(sortColHint);
				} catch (RemoteException ex) {
					throw new VeniceBridgeException("Remote exception: " + ex);
				}
			}                

			try {

				log(0, "executeMultiQuery - creating client ResultSet");	    			            	

				// Column names come from the multi-query as a whole.
				resultSet = new ResultSet(multiQuery.getResultColumnNames(), serverResultSet);

				log(0, "executeMultiQuery - server resultset has " + serverResultSet.getResultCount() + " rows.");	    			            			    			
			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);		        	        	    		
			}	    		    		

			log(0, "executeMultiQuery - end");	    			            	

			return resultSet;
		}catch(VeniceBridgeException ve){
			logException("executeMultiQuery", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("executeMultiQuery", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "MultiQuery: " + multiQuery;

			// This final audit line records the whole multi-query and whether it failed.
			logAuditRead(_auditInfo, "Execute Multi Query", params, th);          		
		}
	}


	/**
	 * A null folder from the proxy is logged at level 1 and returned as null, not raised. Only a
	 * non-null folder is stamped with the logon ID.
	 */
	public Folder getRootFolder(String logonID)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,
	UnsupportedActionException,		        		
	ItemNotFoundException{

		Throwable th = null;

		try{
			log(0, "getRootFolder: begin" );          	    		

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			Folder folder = null;

			log(0, "getRootFolder: retrieving the root folder from repository " + repository.getSystemID() + " with logon ID " + logonID);    	    		

			try{

				folder = repository.getRootFolder();

			}catch (RemoteException ex){
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			if (folder == null){
				log(1, "getRootFolder: the root folder returned from repository " + repository.getSystemID() + " with logon ID " + logonID + " was null");
			}else{
				folder.setLogonID(logonID);
			}

			log(0, "getRootFolder: end" );

			return folder;
		}catch(VeniceBridgeException ve){

			logException("getRootFolder", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getRootFolder", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			logAuditRead(_auditInfo, "Read Root Folder", null, th);          		
		}    	    	    	        	    	        	    

	}

	/**
	 * Handles the root work queue the same way: null is logged and returned, and a non-null queue
	 * is stamped.
	 */
	public WorkQueue getRootWorkQueue(String logonID)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,
	UnsupportedActionException,		        		
	ItemNotFoundException{

		Throwable th = null;

		try{
			log(0, "getRootWorkQueue: begin" );          	    		

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			WorkQueue workQueue = null;

			log(0, "getRootWorkQueue: retrieving the root work queue from repository " + repository.getSystemID() + " with logon ID " + logonID);    	    		

			try{

				workQueue = repository.getRootWorkQueue();

			}catch (RemoteException ex){
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			if (workQueue == null){
				log(1, "getRootWorkQueue: the root work queue returned from repository " + repository.getSystemID() + " with logon ID " + logonID + " was null");
			}else{
				workQueue.setLogonID(logonID);
			}

			log(0, "getRootWorkQueue: end" );

			return workQueue;
		}catch(VeniceBridgeException ve){
			logException("getRootWorkQueue", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getRootWorkQueue", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			logAuditRead(_auditInfo, "Read Root Work Queue", null, th);          		
		}    	    	    	        	    	        	    
	}

	/**
	 * Lists a folder's items, or only its sub-folders when onlyFolders is true. The logon ID is
	 * stamped on each non-null entry only when folderID is non-blank; with a null or blank
	 * folderID the result is returned unstamped and unlogged. Null entries are logged at level 1
	 * but kept, so the array length is whatever the proxy returned.
	 */
	public IContent[] getFolderContents(String        logonID, 
		String        folderID, 
		boolean onlyFolders)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,			        		
	UnsupportedActionException,			        		
	ItemNotFoundException{

		Throwable th = null;

		try{
			log(0, "getFolderContents: begin" );          	    		

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			IContent[] result = null;

			if (folderID != null && (!folderID.trim().equals(""))){    	

				if (onlyFolders){
					log(0, "getFolderContents: retrieving only the folder contents of folder " + folderID + " from repository " + repository.getSystemID() + " with logon ID " + logonID);
				}
				else{
					log(0, "getFolderContents: retrieving the contents of folder " + folderID + " from " + repository.getSystemID() + " with logon ID " + logonID);    	    		

				}
			}

			try{

				result = repository.getFolderContents(folderID, onlyFolders);

			}catch (RemoteException ex){
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			if (result != null && folderID != null && (!folderID.trim().equals(""))){

				log(0, "getFolderContents: returning " + result.length + " pieces of content from folder " + folderID + " of repository " + repository.getSystemID()  );

				// mark each item with the logon it came from
				for (int i = 0; i < result.length; i++){
					IContent currentContent = result[i];

					if (currentContent != null){
						currentContent.setLogonID(logonID);              			
					}
					else{
						log(1, "getFolderContents: result " + i + " was null");
					}
				}
			}
			else if (result == null && folderID != null && (!folderID.trim().equals(""))){

				log(1, "getFolderContents: returned null contents  from folder " + folderID + " of repository " + repository.getSystemID());
			}

			log(0, "getFolderContents: end" );

			return result;
		}catch(VeniceBridgeException ve){
			logException("getFolderContents", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getFolderContents", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "FolderID: " +
			folderID +
			" " +
			"OnlyFolders: " +
			onlyFolders;

			logAuditRead(_auditInfo, "Read Folder Contents", params, th);          		
		}    	    	    	        	    			
	}    

	/**
	 * Runs an ItemFinder and, unlike executeQuery, builds the result in memory as a
	 * SimpleResultSet instead of creating a ServerResultSet bean. A null finder raises
	 * IllegalArgumentException, which the Throwable handler turns into a VeniceBridgeException.
	 */
	public SimpleResultSet executeFinder(ItemFinder finder)
	throws VeniceBridgeException,
	InvalidLogonIDException,
	NotLoggedOnException,        	
	PermissionDeniedException,
	ConfigurationException,
	InvalidFinderException {

		Throwable th = null;

		try{
			log(0, "executeFinder: begin" );          	    				        		

			if (finder == null){
				String msg = "the finder object was null";
				log(1, "executeFinder - " + msg);				
				throw new IllegalArgumentException(msg);				
			}

			// As in executeQuery, the session comes from the logon ID the finder carries.
			String logonID = finder.getLogonID();

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);

			log(0, "executeFinder: executing the finder for logon ID " + logonID + " against" + " repository " + repository.getSystemID());

			QueryResults results = null;
			try {
				results = repository.executeFinder(finder);
				if (results == null) {
					log(0, "executeFinder: returned null results");
				} else {
					log(0, "executeFinder: returned " + results.getResults().length + " results");
				}

			} catch (RemoteException ex) {
				log(1, "executeFinder - the following error occurred executing the finder: " + ex.getClass().getName() + " " + ex.getMessage());

				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			log(0, "executeFinder: returning a reference to the result set for the finder against repository " + repository.getSystemID() + " for logon ID " + logonID);


			SimpleResultSet resultSet = null;                	        	
			resultSet = new SimpleResultSet();

			// With null results the set stays empty, but it still gets the finder's column names
			// below.
			if (results != null) {
				resultSet.addRows(results.getResults());
				resultSet.setColumnDataTypes(results.getColumnDataTypes());
				resultSet.setExceptions(results.getExceptions());        		        		
			}

			resultSet.setColumnNames(finder.getResultColumnNames());    		

			log(0, "executeFinder: end");

			return resultSet;
		}catch(VeniceBridgeException ve){
			logException("executeFinder", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("executeFinder", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "Finder: " + finder;

			logAuditRead(_auditInfo, "Execute Repository Item Finder", params, th);          		
		}
	}    

	/**
	 * Creates an item and returns the content ID from the proxy. A null or blank folder ID becomes
	 * an empty string, so the proxy never sees null there. A null or blank returned ID is logged
	 * at level 1 and returned anyway.
	 */
	public String createItem(String logonID, IContent newItem, String containingFolderID)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,
	UnsupportedActionException,		        		
	ItemCreationException{

		Throwable th = null;

		try{
			log(0, "createItem: begin" );          	    		

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			String contentID = null;

			if (containingFolderID != null && (!containingFolderID.trim().equals(""))){    	
				log(0, "createItem: creating new item of content class " + newItem.getItemClassName() + " in folder " + containingFolderID + " in repository " + repository.getSystemID());     
			}
			else{
				// The folderID was null or empty, atke it empty
				containingFolderID = new String("");
				log(0, "createItem: creating new item of content class " + newItem.getItemClassName() + " in " + repository.getSystemID());      			
			}

			try{

				contentID = repository.createItem(newItem, containingFolderID);

			}catch (RemoteException ex){
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			if (contentID == null || contentID.trim().equals("")){
				log(1, "createItem: the content ID returned from creating a new item in " + repository.getSystemID() + " was null or empty");
			}else{
				log(0, "createItem: created new item with the content ID of " + contentID + " in " + repository.getSystemID());
			}

			log(0, "createItem: end" );

			return contentID;
		}catch(VeniceBridgeException ve){
			logException("createItem", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("createItem", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			// The audit uses the folder ID after the change, so a missing folder shows as empty.
			String params = "NewItem: " + newItem +
			" " +
			"ContainingFolderID: " +
			containingFolderID;

			logAuditWrite(_auditInfo, "Create Repository Item", params, th);          		
		}    	    	    	        	    			
	}    

	/**
	 * Asks the proxy for an upload URL for one page. pageNum is passed unchanged here, unlike the
	 * page reads, which lower it by one. Although it prepares a write, it is audited at read
	 * level.
	 */
	public String getURLForUpload(String logonID, String defaultFileName, int pageNum, String mimeType)
	throws VeniceBridgeException,
	InvalidLogonIDException,
	NotLoggedOnException,
	RemoteException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemCreationException{
		Throwable th = null;

		try{
			log(0, "getURLForUpload: begin" );

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			String theURL = null;

			log(0, "getURLForUpload: getting URL for upload with defaultFileName " + defaultFileName);

			try{
				theURL = repository.getURLForUpload( defaultFileName, pageNum , mimeType);                 		
			}catch (RemoteException ex){
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			// A null or blank URL is logged at level 1 but still returned.
			if (theURL == null || theURL.trim().equals("")){
				log(1, "getURLForUpload: the returned URL was null or empty");
			}else{
				log(0, "getURLForUpload: URL returned " + theURL);
			}

			log(0, "getURLForUpload: end" );

			return theURL;
		}catch(VeniceBridgeException ve){
			logException("getURLForUpload", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getURLForUpload", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "DefaultFileName: " + defaultFileName + " " + "PageNum: " + pageNum + " " + "MimeType: " + mimeType;

			logAuditRead(_auditInfo, "Create URL For Content Upload", params, th);          		
		}    	    	    	        	    			

	}

	/**
	 * Works like createItem, but the content comes from the given URLs, and the same folder-ID
	 * change applies.
	 */
	public String createItemFromURLS(String logonID, IContent newItem, String urls[], String containingFolderID)
	throws VeniceBridgeException,
	InvalidLogonIDException,
	NotLoggedOnException,
	RemoteException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemCreationException{
		Throwable th = null;

		try{
			log(0, "createItemiFromURLS: begin" );          	    		

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			String contentID = null;

			if (containingFolderID != null && (!containingFolderID.trim().equals(""))){    	
				log(0, "createItemiFromURLS: creating new item of content class " + newItem.getItemClassName() + " in folder " + containingFolderID + " in repository " + repository.getSystemID());     
			}
			else{
				// The folderID was null or empty, atke it empty
				containingFolderID = new String("");
				log(0, "createItemFromURLS: creating new item of content class " + newItem.getItemClassName() + " in " + repository.getSystemID());      			
			}

			try{

				contentID = repository.createItemFromURLS(newItem, urls, containingFolderID);

			}catch (RemoteException ex){
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			if (contentID == null || contentID.trim().equals("")){
				log(1, "createItemFromURLS: the content ID returned from creating a new item in " + repository.getSystemID() + " was null or empty");
			}else{
				log(0, "createItemFromURLS: created new item with the content ID of " + contentID + " in " + repository.getSystemID());
			}

			log(0, "createItemFromURLS: end" );

			return contentID;
		}catch(VeniceBridgeException ve){
			logException("createItemFromURLS", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("createItemFromURLS", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			// String concatenation of the urls array prints the array reference rather than its
			// elements. The same holds in updateFromURLS and checkinFromURLS.
			String params = "NewItem: " + newItem +
			" " +
			"URLs: " +
			urls +
			" " +
			"ContainingFolderID: " +
			containingFolderID;
			logAuditWrite(_auditInfo, "Create Repository Item using URL", params, th);          		
		}           		
	}

	/**
	 * A null item is still passed to the proxy; only the log line is skipped.
	 */
	public void deleteItem(String logonID, IContent item)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,			        		
	UnsupportedActionException,			        		
	ItemNotFoundException,
	ItemDeletionException{

		Throwable th = null;

		try{
			log(0, "deleteItem: begin" );          	    		

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					

			if (item != null){    	
				log(0, "deleteItem: deleting item " + item.getContentID() + " from " + repository.getSystemID() + " with logon ID " + logonID);
			}

			try {            			            			

				repository.deleteItem(item);

			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			log(0, "deleteItem: end" );
		}catch(VeniceBridgeException ve){
			logException("deleteItem", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("deleteItem", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "Item: " + item;

			logAuditWrite(_auditInfo, "Delete Repository Item", params, th);          		
		}    	    	    	        	    			
	}

	/**
	 * Passes the folder ID and item to the proxy as given. The log line is written only when the
	 * item is present and the folder ID is non-blank.
	 */
	public void fileItem(String logonID, String folderID, IContent itemToFile)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,			        		
	UnsupportedActionException,			        		
	ItemNotFoundException,
	FileItemException{

		Throwable th = null;

		try{
			log(0, "fileItem: begin" );          	    		

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					

			if (itemToFile != null && folderID != null && (!folderID.trim().equals(""))){    	

				log(0, "fileItem: filing item " + itemToFile.getContentID() + " in folder " + folderID + " in repository " + repository.getSystemID() + " with logon ID " + logonID);
			}

			try {
				repository.fileItem(folderID, itemToFile);
			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			log(0, "fileItem: end" );
		}catch(VeniceBridgeException ve){
			logException("fileItem", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("fileItem", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "ContainingFolderID: " +
			folderID +
			" " +
			"Item: " +
			itemToFile;

			logAuditWrite(_auditInfo, "File Repository Item in Folder", params, th);          	
		}    	    	    	        	    			    		    			
	}

	/**
	 * Reverse of fileItem, with the same condition for writing the log line.
	 */
	public void unfileItem(String logonID, String folderID, IContent itemToUnfile)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,			        		
	UnsupportedActionException,			        		
	ItemNotFoundException,
	UnfileItemException{

		Throwable th = null;

		try{
			log(0, "unfileItem: begin" );          	    		

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					

			if (itemToUnfile != null && folderID != null && (!folderID.trim().equals(""))){    	

				log(0, "unfileItem: unfiling item " + itemToUnfile.getContentID() + " from folder " + folderID + " in repository " + repository.getSystemID() + " with logon ID " + logonID);    	    		
			}

			try {
				repository.unfileItem(folderID, itemToUnfile);
			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			log(0, "unfileItem: end" );
		}catch(VeniceBridgeException ve){
			logException("unfileItem", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("unfileItem", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "ContainingFolderID: " +
			folderID +
			" " +
			"Item: " +
			itemToUnfile;

			logAuditWrite(_auditInfo, "Unfile Repository Item from Folder", params, th);          	
		}    	    	    	        	    			    		    				
	}

	/**
	 * Returns the IDs of the folders that hold the item. When the item is known, a null array is
	 * logged at level 1 and returned as null.
	 */
	public String[] getFoldersFiledIn(String logonID, IContent item)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,			        		
	UnsupportedActionException,			        		
	ItemNotFoundException{

		Throwable th = null;

		try{
			log(0, "getFoldersFiledIn: begin" );          	    		

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			String[] autoRepositoryIDs = null;

			if (item != null){    	
				log(0, "getFoldersFiledIn: getting the folders in which item " + item.getContentID() + " is filed, in repository " + repository.getSystemID() + " with logon ID " + logonID);
			}

			try{
				autoRepositoryIDs = repository.getFoldersFiledIn(item);
			} catch (RemoteException ex){
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			if (autoRepositoryIDs != null){
				log(0, "getFoldersFiledIn: item " + item.getContentID() + " is filed in " + autoRepositoryIDs.length + " folders");

			}else if(item != null){
				log(1, "getFoldersFiledIn: returned null getting folder IDs for " + item.getContentID() + " from repository " + repository.getSystemID());
			}

			log(0, "getFoldersFiledIn: end" );

			return autoRepositoryIDs;
		}catch(VeniceBridgeException ve){
			logException("getFoldersFiledIn", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getFoldersFiledIn", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "Item: " + item;

			logAuditRead(_auditInfo, "Read Folders Filed In", params, th);          		
		}    	    	    	        	    				
	}

	/**
	 * Delegates to the proxy and audits at write level. Failures are rethrown or wrapped as
	 * elsewhere, but this method writes no logException entry, so only the audit line records
	 * them.
	 */
	public void updateSecurity(String logonID, IContent content)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,			        		
	UnsupportedActionException,			        		
	ItemNotFoundException,
	SecurityUpdateException{

		Throwable th = null;

		try{
			log(0, "updateSecurity: begin" );          	    		

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					

			if (content != null){    	
				log(0, "updateSecurity: updating the security on item " + content.getContentID() + " in repository " + repository.getSystemID() + " with logon ID " + logonID);
			}

			try {
				repository.updateSecurity(content);
			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			log(0, "updateSecurity: end" );
		}catch(VeniceBridgeException ve){
			th=ve;
			throw ve;
		}catch(Throwable ex){
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "Item: " + content;

			logAuditWrite(_auditInfo, "Update Repository Item Security", params, th);          		
		}    	    	    	        	    			    		    				        	
	}    

	/**
	 * Returns the proxy's result directly. A RemoteException from the proxy is not caught here, so
	 * it reaches the Throwable handler and comes back as "Unexpected error", not "Remote
	 * exception". The finally audit still runs after the return value is computed.
	 */
	public String update(String logonID, IContent content)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,			        		
	UnsupportedActionException,			        		
	ItemNotFoundException,
	ItemUpdateException{

		Throwable th = null;

		try{
			log(0, "update: begin" );          	    		

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					

			if (content != null){    	
				log(0, "update: updating the item " + content.getContentID() + " in repository " + repository.getSystemID() + " with logon ID " + logonID);
			}

			// No end message is logged, because the value goes straight back to the caller.
			return repository.update(content);
		}catch(VeniceBridgeException ve){
			logException("update", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("update", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "Item: " + content;

			logAuditWrite(_auditInfo, "Update Repository Item", params, th);          		
		}    	    	    	        	    			    		    				        	    	
	}

	/**
	 * Same shape as update, with the new content taken from the URLs.
	 */
	public String updateFromURLS(String logonID, IContent item, String [] urls)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	RemoteException,
	NotLoggedOnException,        	
	PermissionDeniedException,			        		
	UnsupportedActionException,			        		
	ItemNotFoundException,
	ItemUpdateException{

		Throwable th = null;

		try{
			log(0, "updateFromURLS: begin" );          	    		

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					

			if (item != null){    	
				log(0, "updateFromURLS: updating the item " + item.getContentID() + " in repository " + repository.getSystemID() + " with logon ID " + logonID);
			}

			return repository.updateFromURLS(item,urls);
		}catch(VeniceBridgeException ve){
			logException("updateFromURLS", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("updateFromURLS", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "Item: " +
			item +
			" " +
			"URLs: " +
			urls;

			logAuditWrite(_auditInfo, "Update Repository Item using URL", params, th);          		
		}    	    	    	        	    			    		    				        		    	
	}


	/**
	 * Returns the proxy's check-in result directly, in the same way as update, including how a
	 * RemoteException is handled.
	 */
	public String checkin(String logonID, Content reservation)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,			        		
	UnsupportedActionException,			        		
	ItemNotFoundException,
	CheckinException{

		Throwable th = null;

		try{
			log(0, "checkin: begin" );          	    		

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			if (reservation != null){    	
				log(0, "checkin: checking in the item " + reservation.getContentID() + " to repository " + repository.getSystemID() + " with logon ID " + logonID);
			}

			return repository.checkin(reservation);
		}catch(VeniceBridgeException ve){
			logException("checkin", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("checkin", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "Content: " + reservation;

			logAuditWrite(_auditInfo, "Check-in Repository Item", params, th);          		
		}    	    	    	        	    			    		    				        		    		    				        		    		    			    						        
	}        

	/**
	 * Check-in variant that reads the content from URLs, audited as a write.
	 */
	public String checkinFromURLS(String logonID, Content reservation, String [] urls)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,			        		
	UnsupportedActionException,		
	ItemNotFoundException,
	CheckinException{

		Throwable th = null;

		try{
			log(0, "checkinFromURLS: begin" );          	    		

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			if (reservation != null){    	
				log(0, "checkinFromURLS: checking in the item " + reservation.getContentID() + " to repository " + repository.getSystemID() + " with logon ID " + logonID);
			}

			return repository.checkinFromURLS(reservation, urls);
		}catch(VeniceBridgeException ve){
			logException("checkinFromURLS", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("checkinFromURLS", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "Content: " +
			reservation +
			" " +
			"URLs: " +
			urls;

			logAuditWrite(_auditInfo, "Check-in Repository Item using URL", params, th);          		
		}    	    	    	        	    			    		    				        		    		    				        		    		    			    						        
	}

	/**
	 * Returns nothing; success means no exception was thrown. A blank content ID is still passed
	 * to the proxy, and only the log line is skipped.
	 */
	public void checkout(String logonID, String contentID)
	throws VeniceBridgeException,
	InvalidLogonIDException,
	NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	CheckoutException{

		Throwable th = null;

		try{
			log(0, "checkout: begin" );          	    		

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			if (contentID != null && (!contentID.trim().equals(""))){    	
				log(0, "checkout: checking out the item " + contentID + " from repository " + repository.getSystemID() + " with logon ID " + logonID);
			}

			repository.checkout(contentID);    

			log(0, "checkout: end" );          	    					    	    		    	    	    		    	    	    	
		}catch(VeniceBridgeException ve){
			logException("checkout", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("checkout", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "ContentID: " + contentID;

			logAuditWrite(_auditInfo, "Check-out Repository Item", params, th);          		
		}    	    	    	        	    			    		    				    		    	    	    	    	    	

	}        

	/**
	 * Undoes a checkout through the proxy, with the same logging condition as checkout and the
	 * same end message text.
	 */
	public void cancelCheckout(String logonID, String contentID)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,			        		
	UnsupportedActionException,			        		
	ItemNotFoundException,
	CancelCheckoutException{

		Throwable th = null;

		try{
			log(0, "cancelCheckout: begin" );          	    		

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			if (contentID != null && (!contentID.trim().equals(""))){    	
				log(0, "cancelCheckout: canceling the checkout of the item " + contentID + " from repository " + repository.getSystemID() + " with logon ID " + logonID);
			}

			repository.cancelCheckout(contentID);    

			log(0, "checkout: end" );          	    					    	    		    	    	    		    	    	    	
		}catch(VeniceBridgeException ve){
			logException("cancelCheckout", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("cancelCheckout", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "ContentID: " + contentID;

			logAuditWrite(_auditInfo, "Cancel Checkout", params, th);          		
		}    	    	    	        	    			    		    				    		    	    	    	    	    	        	
	}            	    

	/**
	 * Reads the native bytes through getNativeContent, so the lookup, page shift, version change
	 * and audit all happen there. It then creates a ViewServices bean, converts with the
	 * view-services configuration and the server's default locale, and removes the bean. The
	 * conversion itself writes no audit line.
	 */
	public ContentZip convertContent(String logonID, String contentID, String versionID, int pageNum, String fileName, String mimeType, boolean zipped)
	throws VeniceBridgeException, 
	NotLoggedOnException,
	FactoryClassNotFoundException, 
	FactoryClassNotFactoryException, 
	ViewServicesCreationException, 
	InvalidLogonIDException, 
	PermissionDeniedException, 
	ItemNotFoundException, 
	VersionNotFoundException, 
	UnsupportedActionException, 
	ConversionException {

		try{
			log(0, "convertContent: begin" );          	    

			ViewServices viewerBean = null;
			ContentZip result = null;
			byte[] nativeContent = null;

			log(0, "convertContent: getting the native content" );          	    				

			// pageNum is passed on unchanged; getNativeContent applies the minus-one shift.
			nativeContent = getNativeContent(logonID, contentID, versionID, pageNum);

			log(0, "convertContent: creating the viewer bean" );          	    				

			//create and call the viewer  

			viewerBean = createViewerInstance();

			log(0, "convertContent: converting the content" );          	    				

			// The viewer takes the MIME type first and the file name second, the reverse
			// of this method's parameter order.
			result = viewerBean.convertContent(mimeType, fileName, contentID, nativeContent, getConfigTree().getViewServicesConfig(), zipped, Locale.getDefault());

			// Errors while removing the viewer bean are ignored, so a successful conversion is
			// still returned.
			try{
				log(0, "convertContent: cleaning up the viewer bean" );          	    				

				viewerBean.remove(); 
			}catch (RemoveException ex){
			}catch(RemoteException ex){
			}

			log(0, "convertContent: end" );          	    				
			return result;
		}catch(VeniceBridgeException ve){
			logException("convertContent", ve);
			throw ve;
		}catch(Throwable ex){
			logException("convertContent", ex);
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}
	}


	/**
	 * Works like convertContent. The viewer also receives the scale, the rotation and the
	 * brightness filter.
	 */
	public ContentZip processContent(String logonID, String contentID, String versionID, int pageNum, String fileName, String mimeType, float scale, int rotation, int filter, boolean zipped)
	throws VeniceBridgeException, 
	NotLoggedOnException,

	FactoryClassNotFoundException, 
	FactoryClassNotFactoryException, 
	ViewServicesCreationException, 
	InvalidLogonIDException, 
	PermissionDeniedException, 
	ItemNotFoundException, 
	VersionNotFoundException, 
	UnsupportedActionException, 
	ProcessImageException{
		try{
			log(0, "processContent: begin" );          	    

			ViewServices viewerBean = null;
			ContentZip result = null;
			byte[] nativeContent = null;

			log(0, "processContent: getting the native content" );          	    				

			// The bytes come from getNativeContent just as in convertContent, so scale, rotation
			// and filter affect only the viewer call.
			nativeContent = getNativeContent(logonID, contentID, versionID, pageNum);

			log(0, "processContent: creating the viewer bean" );          	    				

			//create and call the viewer  

			viewerBean = createViewerInstance();

			log(0, "processContent: converting the content" );          	    				

			// As in convertContent, the MIME type comes before the file name in the
			// viewer call.
			result = viewerBean.processContent(mimeType, fileName, contentID, scale, rotation, filter, nativeContent, getConfigTree().getViewServicesConfig(), zipped, Locale.getDefault() );

			try{
				log(0, "processContent: cleaning up the viewer bean" );          	    				

				viewerBean.remove(); 
			}catch (RemoveException ex){
			}catch(RemoteException ex){
			}

			log(0, "processContent: end" );          	    				
			return result;
		}catch(VeniceBridgeException ve){
			logException("processContent", ve);
			throw ve;
		}catch(Throwable ex){
			logException("processContent", ex);
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}
	}

	/**
	 * Creates a viewer bean and removes it again, only to ask whether the source MIME type can be
	 * processed. No repository session is looked up.
	 */
	public boolean getCanProcessContent(String fileName, String mimeType)
	throws VeniceBridgeException,
	ViewServicesCreationException {

		try{
			log(0, "getCanProcessContent: begin" );          	    

			ViewServices viewerBean = null;	   

			log(0, "getCanProcessContent: creating the viewer bean" );

			viewerBean = createViewerInstance();

			log(0, "getCanProcessContent: checking with the viewer" );

			// The answer depends only on the MIME type, file name and view-services configuration;
			// no content is read.
			boolean result = viewerBean.getCanProcessContent(mimeType, fileName, getConfigTree().getViewServicesConfig(), Locale.getDefault() );

			try{
				log(0, "getCanProcessContent: cleaning up the viewer bean" );

				viewerBean.remove(); 

			}catch (RemoveException ex){
			}catch(RemoteException ex){
			}
			log(0, "getCanProcessContent: end" );          

			return result;
		}catch(VeniceBridgeException ve){
			logException("getCanProcessContent", ve);
			throw ve;
		}catch(Throwable ex){
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}    	    	
	}
	/**
	 * Changes versionID as getNativeContent does, then asks the proxy for descriptions of the
	 * given content type. RemoteException has no separate handler here, so it is wrapped as an
	 * unexpected error. A null array is logged at level 1 and returned.
	 */
	public PropertyDescription[] getPropertyDescriptions(String logonID, String contentID, String versionID, int contentType)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,
	UnsupportedActionException,		        		
	ItemNotFoundException,
	VersionNotFoundException {

		Throwable th = null;

		try{

			log(0, "getPropertyDescriptions: begin");

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			PropertyDescription [] descs = null;

			if (contentID != null && (!contentID.trim().equals("")) && versionID != null && (!versionID.trim().equals(""))){    	
				log(0, "getPropertyDescriptions: attempting to retrieve property descriptions for version " + versionID + " of content " + contentID + " from " + repository.getSystemID() + " with logon ID " + logonID);
			}
			else if (contentID != null && (!contentID.trim().equals(""))){
				// The path contained an empty version ID, make it empty
				versionID = new String("");

				log(0, "getPropertyDescriptions: attempting to retrieve  property descriptions for " + contentID + " from " + repository.getSystemID() + " with logon ID " + logonID);    	    		
			}

			descs = repository.getPropertyDescriptions(contentID, versionID,contentType);           	

			if (descs != null){    	
				log(0, "getPropertyDescriptions: item " + contentID + " returned " + descs.length + " property descriptions");
			}else{
				log(1, "getPropertyDescriptions: returned null getting property descriptions  for " + contentID + " from repository " + repository.getSystemID());
			}

			log(0, "getPropertyDescriptions: end");
			return descs;

		}catch(VeniceBridgeException ve){
			logException("getPropertyDescriptions", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getPropertyDescriptions", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "ContentID: " +
			contentID +
			" " +
			"VersionID: " +
			versionID +
			" " +
			"ContentType: " +
			contentType;

			logAuditRead(_auditInfo, "Read Repository Item Property Descriptions", params, th);          		
		}    	    	    	        	    			
	}

	/**
	 * Same version change, exception handling and null handling as getPropertyDescriptions, but
	 * for annotations.
	 */
	public Annotation[] getAnnotations(String logonID, String contentID, String versionID)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,
	UnsupportedActionException,		        		
	ItemNotFoundException,
	VersionNotFoundException {

		Throwable th = null;

		try{

			log(0, "getAnnotations: begin");

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			Annotation [] descs = null;

			if (contentID != null && (!contentID.trim().equals("")) && versionID != null && (!versionID.trim().equals(""))){    	
				log(0, "getAnnotations: attempting to retrieve annotations for version " + versionID + " of content " + contentID + " from " + repository.getSystemID() + " with logon ID " + logonID);
			}
			else if (contentID != null && (!contentID.trim().equals(""))){
				// The path contained an empty version ID, make it empty
				versionID = new String("");

				log(0, "getAnnotations: attempting to retrieve  annotations for " + contentID + " from " + repository.getSystemID() + " with logon ID " + logonID);    	    		
			}

			descs = repository.getAnnotations(contentID, versionID);		        	  

			if (descs != null){    	
				log(0, "getAnnotations: item " + contentID + " returned " + descs.length + " annotations.");    			
			}else{
				log(1, "getAnnotations: returned null getting annotations  for " + contentID + " from repository " + repository.getSystemID());
			}

			log(0, "getAnnotations: end");
			return descs;

		}catch(VeniceBridgeException ve){
			logException("getAnnotations", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getAnnotations", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "ContentID: " +
			contentID +
			" " +
			"VersionID: " +
			versionID;

			logAuditRead(_auditInfo, "Read Annotations", params, th);          		
		}    	    	    	        	    			
	}    

	/**
	 * Works from the configuration alone. A data map is listed when it has a dictionary for
	 * repositoryName, so with map A (dictionaries R1, R2) and map B (R2 only), a call for R1
	 * returns just A. It opens no session and writes no audit line.
	 */
	public String[] getDataMapList(String repositoryName)
	throws VeniceBridgeException {

		try{
			log(0, "getDataMapList: begin" );          	    				        		

			log(0, "getDataMapList: retrieving the data maps for repository " + repositoryName);          	    				        		

			DataMapConfig dataMapDef = null;    	        	

			// This logs the total number of configured maps, before filtering.
			log(0, "getDataMapList: " + getConfigTree().getDataMaps().getContainedItemCount() + " are configured in the system");
			Enumeration enumeration = getConfigTree().getDataMaps().getContainedItems();	    	

			Vector dataMapList = new Vector();

			while (enumeration.hasMoreElements()){

				dataMapDef = (DataMapConfig)enumeration.nextElement();

				// add the data map to the list, if it contains the repository
				if (dataMapDef.getDictionaryByName(repositoryName) != null){
					log(0, "getDataMapList: adding map " + dataMapDef.getName() + " to the list");
					dataMapList.addElement(dataMapDef.getName());
				}
			}

			log(0, "getDataMapList: returning a list of " + dataMapList.size() + " maps");    	        	    	    	
			log(0, "getDataMapList: end" );          	    				        

			// copyInto fills the array in the Vector's order, which follows the configuration's
			// enumeration.
			String[] dataMapNames = new String[dataMapList.size()];
			dataMapList.copyInto(dataMapNames);

			return dataMapNames;   
		}catch(Throwable ex){
			logException("getDataMapList", ex);
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}
	}    

	/**
	 * Finds the data map whose trimmed name equals the trimmed request, checks that it has a
	 * dictionary for the repository, and builds a client DataMap from it. A missing map, or a map
	 * without that repository, gives InvalidDataMapException.
	 */
	public DataMap getDataMap(String dataMapName, String repositoryName)
	throws VeniceBridgeException, InvalidDataMapException {

		try{
			log(0, "getDataMap: begin" );          	    				        		
			log(0, "getDataMapList: retrieving the data map " + dataMapName + " for the repository " + repositoryName);

			DataMapConfig dataMapDef = null;    	        	    	    	

			//retrieve the data map from configuration information
			Enumeration enumeration = getConfigTree().getDataMaps().getContainedItems();	    	

			while (enumeration.hasMoreElements()){

				DataMapConfig currentDataMapDef = (DataMapConfig)enumeration.nextElement();

				// The first match ends the search, so of two maps with the same trimmed name only
				// the earlier one can be returned.
				if (dataMapName.trim().equals(currentDataMapDef.getName().trim())){
					dataMapDef = currentDataMapDef;
					log(0, "getDataMapList: found the data map configuration for data map " + dataMapName);
					break;
				}
			}

			if (dataMapDef == null){
				String msg = "No data map named " + dataMapName + " was found";
				log(1, "getDataMap: " + msg);
				throw new InvalidDataMapException(msg);	    		
			}

			log(0, "getDataMapList: checking the configuration of the data map " + dataMapName);    	        	    	    	


			// see if the repository is used in the data map
			if (dataMapDef.getDictionaryByName(repositoryName) == null){
				// A map that exists but has no dictionary for the repository is rejected in the
				// same way as a missing map.
				String msg = "The repository " + repositoryName + " is not used in the data map named " + dataMapName;
				log(1, "getDataMapList: " + msg);
				throw new InvalidDataMapException(msg);	    		
			}


			log(0, "getDataMapList: building the data map " + dataMapName);    	        	    	    	                       	    					        	        	    	    	                       	    					
			// buildDataMap depends on the dictionary checked just above being non-null.
			DataMap dataMap = buildDataMap(dataMapDef, repositoryName);

			log(0, "getDataMap: end" );          	    				        

			return dataMap;
		}catch(VeniceBridgeException ve){
			logException("getDataMap", ve);
			throw ve;
		}catch(Throwable ex){
			logException("getDataMap", ex);
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}
	}

	/**
	 * Succeeds when a ServerResultSet bean can be created from the configuration. The instance is
	 * thrown away, so this only checks the JNDI and configuration setup.
	 */
	public void testServerResultSet()
	throws ConfigurationException,
	VeniceBridgeException {

		try{
			log(0, "testServerResultSet: begin" );                      

			log(0, "testServerResultSet: creating an instance of the ServerResultSet EJB" );                              	    	    	    			    		    			

			getServerResultSetInstance();


			log(0, "testServerResultSet: successfully created an instance of the ServerResultSet EJB" );                                  	    	    	    	    			    		    			


			log(0, "testServerResultSet: end" );    
		}catch(VeniceBridgeException ve){
			logException("testServerResultSet", ve);
			throw ve;
		}catch(Throwable ex){
			logException("testServerResultSet", ex);
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}
	}    

	/**
	 * Passes any serializable object to the proxy and returns its reply unchanged. The call is
	 * audited at write level using the input's toString.
	 */
	public Serializable customAction(String          logonID,
		Serializable    inputObject)
	throws VeniceBridgeException {
		Throwable th = null;

		try{
			log(0, "customAction: begin" );                          	    	    	
			RepositoryProxy repository = getRepositorySession(logonID);          

			Serializable out = repository.customAction(inputObject);

			log(0, "customAction: end" );    

			return out;
		}catch(VeniceBridgeException ve){
			logException("customAction", ve);        	
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("customAction", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);        		
		}finally{
			String params = "Object: " + inputObject;

			logAuditWrite(_auditInfo, "Execute Custom Action Method", params, th);          		
		}    	    	    		    			    		    			
	}       

	/**
	 * Lists the rendition types of the session's repository. A RemoteException from the proxy is
	 * wrapped as an unexpected error.
	 */
	public String[] getRenditionTypes(String          logonID)
	throws VeniceBridgeException, 
	InvalidLogonIDException, 
	NotLoggedOnException,        	
	PermissionDeniedException,
	UnsupportedActionException {
		Throwable th = null;

		try{
			log(0, "getRenditionTypes: begin" );          	    		

			RepositoryProxy repository = getRepositorySession(logonID);     


			String[] types = null;
			types = repository.getRenditionTypes();


			if (types != null){
				log(0, "getRenditionTypes: returning " + types.length + " typess" );
			}

			log(0, "getRenditionTypes: end" );          	    				        		    		

			return types;
		}catch(VeniceBridgeException ve){
			logException("getRenditionTypes", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getRenditionTypes", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			logAuditRead(_auditInfo, "Read Rendition Types", null, th);          		
		}
	}    

	/**
	 * Asks the proxy to produce a rendition. Nothing is returned, and the request is audited as a
	 * write.
	 */
	public void createRenditionRequest( String          logonID, 
		String          contentID, 
		String          versionID, 
		String          renditionType)
	throws NotLoggedOnException,        	
	PermissionDeniedException,
	UnsupportedActionException,
	VeniceBridgeException {
		Throwable th = null;

		try{
			log(0, "createRenditionRequest: begin" );          	    		

			RepositoryProxy repository = getRepositorySession(logonID);     

			repository.createRenditionRequest(contentID, versionID, renditionType );
			log(0, "createRenditionRequest: end" );  
		}catch(VeniceBridgeException ve){
			logException("createRenditionRequest", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("createRenditionRequest", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "ContentID: " +
			contentID +
			" " +
			"VersionID: " +
			versionID +
			" " +
			"RenditionType: " +
			renditionType;
			logAuditWrite(_auditInfo, "Request Create Rendition", params, th);          		
		}    	    	    	        	    			
	}    

	/**
	 * Stamps each rendition with the logon ID before returning. A null array is returned without
	 * stamping.
	 */
	public Rendition[] getRenditions( String          logonID, 
		String          contentID, 
		String          versionID) 
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	VersionNotFoundException,
	VeniceBridgeException {

		Throwable th = null;

		try{
			log(0, "getRenditions: begin" );    

			RepositoryProxy repository = getRepositorySession(logonID);     

			Rendition[] renditions = null;
			renditions = repository.getRenditions(contentID, versionID);

			// Mark each rendition with the logon ID
			if (renditions != null){
				for (int i = 0; i < renditions.length; i++){
					renditions[i].setLogonID(logonID);
				}


				log(0, "getRenditions: returning " + renditions.length + " renditions" );
			}

			log(0, "getRenditions: end" );

			return renditions;

		}catch(VeniceBridgeException ve){
			logException("getRenditions", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getRenditions", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "ContentID: " +
			contentID +
			" " +
			"VersionID: " +
			versionID;

			logAuditRead(_auditInfo, "Read Rendition List", params, th);          		
		}    	    	    	        	    			    	
	}    

	/**
	 * Reads one page of a rendition's bytes with the same version change and minus-one page shift
	 * as getNativeContent, so page 2 reaches the proxy as 1.
	 */
	public byte[] getRenditionNativeContent(String          logonID, 
		String          contentID, 
		String          versionID, 
		String          renditionID, 
		int                     pageNum) 
	throws NotLoggedOnException, 
	PermissionDeniedException, 
	UnsupportedActionException,
	ItemNotFoundException,
	VersionNotFoundException,
	VeniceBridgeException {

		Throwable th = null;

		try{

			log(0, "getRenditionNativeContent: begin for content ID " + contentID + " rendition ID " + renditionID );

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			byte[] content = null;

			if (contentID != null && (!contentID.trim().equals("")) && versionID != null && (!versionID.trim().equals(""))){    	
				log(0, "getRenditionNativeContent: attempting to retrieve native content for rendition " + renditionID + " page " + pageNum + " of version " + versionID + " of content " + contentID + " from " + repository.getSystemID() + " with logon ID " + logonID);
			}
			else if (contentID != null && (!contentID.trim().equals(""))){
				// The path contained an empty version ID, make it empty
				versionID = new String("");

				log(0, "getRenditionNativeContent: attempting to retrieve native content for rendition " + renditionID + " page " + pageNum + " of content " + contentID + " from " + repository.getSystemID() + " with logon ID " + logonID);    	    		
			}

			try{

				content = repository.getRenditionNativeContent(contentID, versionID, renditionID, pageNum - 1);

			}catch (RemoteException ex){
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			if (versionID != null && (!versionID.trim().equals(""))){
				log(0, "getRenditionNativeContent: retrieved native content for page " + pageNum + " of version " + versionID + " of content " + contentID  + " from repository" +  repository.getSystemID() + " with logon ID " + logonID );
			}else{
				log(0, "getRenditionNativeContent: retrieved native content for page " + pageNum + " of content " + contentID  + " from repository" +  repository.getSystemID() + " with logon ID " + logonID );
			}

			log(0, "getRenditionNativeContent: end for content ID " + contentID);

			return content;
		}catch(VeniceBridgeException ve){
			logException("getRenditionNativeContent", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getRenditionNativeContent", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "ContentID: " +
			contentID +
			" " +
			"VersionID: " +
			versionID +
			" " +
			"RenditionID: " +
			renditionID +
			" " +
			"PageNum: " +
			pageNum;

			logAuditRead(_auditInfo, "Read Rendition Content", params, th);          		
		}    	    	    	        	    			    	
	}        

	/**
	 * URL form of getRenditionNativeContent, with the same version change and page shift.
	 */
	public String getRenditionNativeContentURL( String          logonID, 
		String          contentID, 
		String          versionID, 
		String          renditionID, 
		int                     pageNum) 
	throws NotLoggedOnException, 
	PermissionDeniedException, 
	UnsupportedActionException,
	ItemNotFoundException,
	VersionNotFoundException,
	VeniceBridgeException, 
	RemoteException{

		Throwable th = null;

		try{

			log(0, "getRenditionNativeContentURL: begin for content ID " + contentID + " rendition ID " + renditionID );

			//get the repository session
			RepositoryProxy repository = getRepositorySession(logonID);    		    		    					
			String url = null;

			if (contentID != null && (!contentID.trim().equals("")) && versionID != null && (!versionID.trim().equals(""))){    	
				log(0, "getRenditionNativeContentURL: attempting to retrieve native URL content for rendition " + renditionID + " page " + pageNum + " of version " + versionID + " of content " + contentID + " from " + repository.getSystemID() + " with logon ID " + logonID);
			}
			else if (contentID != null && (!contentID.trim().equals(""))){
				// The path contained an empty version ID, make it empty
				versionID = new String("");

				log(0, "getRenditionNativeContentURL: attempting to retrieve native URL content for rendition " + renditionID + " page " + pageNum + " of content " + contentID + " from " + repository.getSystemID() + " with logon ID " + logonID);    	    		
			}

			try{

				url = repository.getRenditionNativeContentURL(contentID, versionID, renditionID, pageNum - 1);

			}catch (RemoteException ex){
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			if (versionID != null && (!versionID.trim().equals(""))){
				log(0, "getRenditionNativeContentURL: retrieved native content URL for page " + pageNum + " of version " + versionID + " of content " + contentID  + " from repository" +  repository.getSystemID() + " with logon ID " + logonID );
			}else{
				log(0, "getRenditionNativeContentURL: retrieved native content URL for page " + pageNum + " of content " + contentID  + " from repository" +  repository.getSystemID() + " with logon ID " + logonID );
			}

			log(0, "getRenditionNativeContentURL: end URL=" + url);

			return url;
		}catch(VeniceBridgeException ve){
			logException("getRenditionNativeContentURL", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getRenditionNativeContentURL", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "ContentID: " +
			contentID +
			" " +
			"VersionID: " +
			versionID +
			" " +
			"RenditionID: " +
			renditionID +
			" " +
			"PageNum: " +
			pageNum;

			logAuditRead(_auditInfo, "Read Rendition Content using URL", params, th);          		
		}    	    	    	        	    			
	}

	/**
	 * Deletes one rendition. versionID is passed as given, without the empty-string change used by
	 * the rendition reads.
	 */
	public void deleteRendition( String          logonID, 
		String          contentID, 
		String          versionID, 
		String          renditionID) 
	throws NotLoggedOnException, 
	PermissionDeniedException, 
	UnsupportedActionException,
	ItemNotFoundException,
	VersionNotFoundException,
	ItemDeletionException,
	VeniceBridgeException {

		Throwable th = null;

		try{
			log(0, "deleteRendition: begin" );  

			RepositoryProxy repository = getRepositorySession(logonID);     

			log(0, "deleteRendition: deleting rendition of contentID: " + contentID + " and renditionID: " + renditionID + " from " + repository.getSystemID() + " with logon ID " + logonID);

			try {            			            			

				repository.deleteRendition( contentID,  versionID,  renditionID);

			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			log(0, "deleteRendition: end" );                        	    				        		    		
		}catch(VeniceBridgeException ve){
			logException("deleteRendition", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("deleteRendition", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "ContentID: " +
			contentID +
			" " +
			"VersionID: " +
			versionID +
			" " +
			"RenditionID: " +
			renditionID;

			logAuditWrite(_auditInfo, "Delete Rendition Content", params, th);          		
		}    	    	    	        	    			    	    	
	}    



	/**
	 * Returns the group names the proxy reports for a work queue, audited at read level.
	 */
	public String[] getQueueGroupList(String          logonID, 
		RepoItemHandle  queueHandle) 
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	VeniceBridgeException,
	RemoteException{

		Throwable th = null;

		try{
			log(0, "getQueueGroupList: begin" );  

			String [] groupNames = null;
			RepositoryProxy repository = getRepositorySession(logonID);     

			try{
				groupNames = repository.getQueueGroupList(queueHandle);
			}catch (RemoteException ex){
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			log(0, "getQueueGroupList: end" );  

			return groupNames;
		}catch(VeniceBridgeException ve){
			logException("getQueueGroupList", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getQueueGroupList", ex);      	
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "QueueHandle: " +
			queueHandle;

			logAuditRead(_auditInfo, "Read Work Queue Group List", params, th);          		
		}    	    	    		        	        
	}

	/**
	 * Same as getQueueGroupList, but returns user names.
	 */
	public String[] getQueueUserList(String          logonID, 
		RepoItemHandle  queueHandle) 
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	VeniceBridgeException,
	RemoteException{

		Throwable th = null;

		try{
			log(0, "getQueueUserList: begin" );  

			String [] userNames = null;
			RepositoryProxy repository = getRepositorySession(logonID);     

			try{
				userNames = repository.getQueueUserList(queueHandle);
			}catch (RemoteException ex){
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			log(0, "getQueueUserList: end" );  

			return userNames;

		}catch(VeniceBridgeException ve){
			logException("getQueueUserList", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getQueueUserList", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "QueueHandle: " +
			queueHandle;

			logAuditRead(_auditInfo, "Read Work Queue User List", params, th);          		
		}    	    	    		        	        
	}    

	/**
	 * Returns the work item's history as the strings the proxy produces.
	 */
	public String[] getWorkItemHistory(String          logonID, 
		RepoItemHandle  itemHandle) 
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	VeniceBridgeException,
	RemoteException{

		Throwable th = null;

		try{
			log(0, "getWorkItemHistory: begin" );  

			String [] historyItems = null;
			RepositoryProxy repository = getRepositorySession(logonID);     

			try{
				historyItems = repository.getWorkItemHistory(itemHandle);
			}catch (RemoteException ex){
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			log(0, "getWorkItemHistory: end" );          	    				        

			return historyItems;
		}catch(VeniceBridgeException ve){
			logException("getWorkItemHistory", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getWorkItemHistory", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "RepoItemHandle: " +
			itemHandle;

			logAuditRead(_auditInfo, "Read Work Item History", params, th);          		
		}    	    	    	        	    			
	}    

	/**
	 * Lists the items in a queue, or only its sub-queues when onlyQueues is true. Unlike
	 * getFolderContents, the returned items are not stamped with the logon ID.
	 */
	public RepoItem[] getQueueContents(String          logonID, 
		RepoItemHandle  queueHandle,
		boolean         onlyQueues) 
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	VeniceBridgeException,
	RemoteException{

		Throwable th = null;

		try{
			log(0, "getQueueContents: begin" );  

			RepoItem[] queueContents = null;
			RepositoryProxy repository = getRepositorySession(logonID);     

			if (onlyQueues){
				log(0, "getQueueContents: retrieving only the sub queue contents of queue " + queueHandle);
			}
			else{
				log(0, "getQueueContents: retrieving the contents of queue " + queueHandle);    	    		

			}

			try{
				queueContents = repository.getQueueContents(queueHandle, onlyQueues);
			}catch (RemoteException ex){
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			log(0, "getQueueContents: end" );  

			return queueContents;
		}catch(VeniceBridgeException ve){
			logException("getQueueContents", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("getQueueContents", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "QueueHandle: " +
			queueHandle +
			" " +
			"OnlyQueues: " +
			" " +
			onlyQueues;

			logAuditRead(_auditInfo, "Read Work Queue Contents", params, th);          		
		}    	    	    		        	        
	}    

	/**
	 * The work-item operations from here down share one shape: resolve the session, delegate with
	 * the handle or item, reduce a RemoteException to a VeniceBridgeException, and audit as a
	 * write.
	 */
	public void deleteWorkItem(String          logonID, 
		RepoItemHandle  workItemHandle)
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	VeniceBridgeException,
	RemoteException{

		Throwable th = null;

		try{
			log(0, "deleteWorkItem: begin" );          	    				        		

			RepositoryProxy repository = getRepositorySession(logonID);     

			try{
				repository.deleteWorkItem(workItemHandle);            			            			
			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			log(0, "deleteWorkItem: end" );          	    				                        		
		}catch(VeniceBridgeException ve){
			logException("deleteWorkItem", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("deleteWorkItem", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "WorkItemHandle: " +
			workItemHandle;

			logAuditWrite(_auditInfo, "Delete Work Item", params, th);          		
		}    	    	    			
	}    

	/**
	 * Takes the whole WorkItem object rather than a handle, so any changes the caller made to it
	 * go to the proxy with the completion.
	 */
	public void completeWorkItem(String          logonID, 
		WorkItem        workItem)
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	VeniceBridgeException,
	RemoteException{

		Throwable th = null;

		try{
			log(0, "completeWorkItem: begin" );          	    				        		

			RepositoryProxy repository = getRepositorySession(logonID);     

			try{            			            			

				repository.completeWorkItem(workItem);            			

			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			log(0, "completeWorkItem: end" );      
		}catch(VeniceBridgeException ve){
			logException("completeWorkItem", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("completeWorkItem", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "WorkItem: " +
			workItem;

			logAuditWrite(_auditInfo, "Complete Work Item", params, th);          		
		}    	    	    	        	                    			    	        	        

	}    

	/**
	 * Locks the work item through the proxy; unlockWorkItem reverses it.
	 */
	public void lockWorkItem(String          logonID, 
		RepoItemHandle  workItemHandle)
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	VeniceBridgeException,
	RemoteException{

		Throwable th = null;

		try{
			log(0, "lockWorkItem: begin" );          	    				        		

			RepositoryProxy repository = getRepositorySession(logonID);     

			try{            			            			

				repository.lockWorkItem(workItemHandle);            			

			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			log(0, "lockWorkItem: end" );      		    		
		}catch(VeniceBridgeException ve){
			logException("lockWorkItem", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("lockWorkItem", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "WorkItemHandle: " +
			workItemHandle;

			logAuditWrite(_auditInfo, "Lock Work Item", params, th);          		
		}    	    	    	        	                    			    		    	    	    		
	}    

	/**
	 * Releases a lock through the proxy. The bean keeps no record of locks, so it does not check
	 * whether this session holds one.
	 */
	public void unlockWorkItem(String          logonID, 
		RepoItemHandle  workItemHandle)
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	VeniceBridgeException,
	RemoteException{

		Throwable th = null;

		try{
			log(0, "unlockWorkItem: begin" );          	    				        		

			RepositoryProxy repository = getRepositorySession(logonID);     

			try{            			            			

				repository.unlockWorkItem(workItemHandle);            			

			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			log(0, "unlockWorkItem: end" );      
		}catch(VeniceBridgeException ve){
			logException("unlockWorkItem", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("unlockWorkItem", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "WorkItemHandle: " +
			workItemHandle;

			logAuditWrite(_auditInfo, "Unlock Work Item", params, th);          		
		}    	    	    	        	                    			    	        	        

	}        

	/**
	 * Suspends the work item through the proxy; resumeWorkItem reverses it.
	 */
	public void suspendWorkItem(String          logonID, 
		RepoItemHandle  workItemHandle)
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	VeniceBridgeException,
	RemoteException{

		Throwable th = null;

		try{
			log(0, "suspendWorkItem: begin" );          	    				        		

			RepositoryProxy repository = getRepositorySession(logonID);     

			try{            			            			

				repository.suspendWorkItem(workItemHandle);            			

			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			log(0, "suspendWorkItem: end" );          
		}catch(VeniceBridgeException ve){
			logException("suspendWorkItem", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("suspendWorkItem", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "WorkItemHandle: " +
			workItemHandle;

			logAuditWrite(_auditInfo, "Suspend Work Item", params, th);          		
		}    	    	    	        	                    			    	                                                

	}    

	/**
	 * Resumes a suspended work item through the proxy.
	 */
	public void resumeWorkItem(String          logonID, 
		RepoItemHandle  workItemHandle)
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	VeniceBridgeException,
	RemoteException{

		Throwable th = null;

		try{
			log(0, "resumeWorkItem: begin" );          	    				        		

			RepositoryProxy repository = getRepositorySession(logonID);     

			try{            			            			

				repository.resumeWorkItem(workItemHandle);            			

			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			log(0, "resumeWorkItem: end" );          	    	    		
		}catch(VeniceBridgeException ve){
			logException("resumeWorkItem", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("resumeWorkItem", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "WorkItemHandle: " +
			workItemHandle;

			logAuditWrite(_auditInfo, "Resume Work Item", params, th);          		
		}    	    	    	        	                    			    	                                                	    	

	}    

	/**
	 * Passes the new user name to the proxy as given, without checking it against
	 * getQueueUserList.
	 */
	public void reassignWorkItem(String          logonID, 
		RepoItemHandle  workItemHandle,
		String          userName)
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	VeniceBridgeException,
	RemoteException{

		Throwable th = null;

		try{
			log(0, "reassignWorkItem: begin" );          	    				        		

			RepositoryProxy repository = getRepositorySession(logonID);     

			try{            			            			

				repository.reassignWorkItem(workItemHandle, userName);            			

			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			log(0, "reassignWorkItem: end" );      
		}catch(VeniceBridgeException ve){
			logException("reassignWorkItem", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("reassignWorkItem", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "WorkItemHandle: " +
			workItemHandle +
			" " +
			"UserName: " +
			userName;

			logAuditWrite(_auditInfo, "Reassign Work Item", params, th);          		
		}    	    	    	        	                    			    	                                                	    	
	}    

	/**
	 * Moves the item to another queue and user through the proxy. The audit label for this is
	 * "Reroute Work Item".
	 */
	public void adhocRouteWorkItem(String          logonID, 
		RepoItemHandle  workItemHandle,
		RepoItemHandle  queueHandle,
		String          userName)
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	VeniceBridgeException,
	RemoteException{

		Throwable th = null;

		try{
			log(0, "adhocRouteWorkItem: begin" );          	    				        		

			RepositoryProxy repository = getRepositorySession(logonID);     

			try{            			            			

				repository.adhocRouteWorkItem(workItemHandle, queueHandle, userName);            			

			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			log(0, "adhocRouteWorkItem: end" );      
		}catch(VeniceBridgeException ve){
			logException("adhocRouteWorkItem", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("adhocRouteWorkItem", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "WorkItemHandle: " +
			workItemHandle +
			" " +
			"QueueHandle: " +
			queueHandle +
			" " +
			"UserName: " +
			userName;

			logAuditWrite(_auditInfo, "Reroute Work Item", params, th);          		
		}    	    	    	        	                    			    	                                                	    	    		

	}    

	/**
	 * Sends the changed WorkItem properties to the proxy.
	 */
	public void updateWorkItem(String          logonID, 
		WorkItem        workItem)
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemNotFoundException,
	VeniceBridgeException,
	RemoteException{

		Throwable th = null;

		try{
			log(0, "updateWorkItem: begin" );          	    				        		

			RepositoryProxy repository = getRepositorySession(logonID);     

			try{            			            			

				repository.updateWorkItem(workItem);            			

			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			log(0, "updateWorkItem: end" );      
		}catch(VeniceBridgeException ve){
			logException("updateWorkItem", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("updateWorkItem", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "WorkItem: " +
			workItem;

			logAuditWrite(_auditInfo, "Update Work Item Properties", params, th);          		
		}    	    	    	        	                    			    	                                                	    	    		

	}    
	/**
	 * Returns the array of handles from the proxy unchanged.
	 */
	public RepoItemHandle[] createWorkItem(String          logonID, 
		WorkItem        workItem)
	throws NotLoggedOnException,
	PermissionDeniedException,
	UnsupportedActionException,
	ItemCreationException,
	VeniceBridgeException,
	RemoteException{

		Throwable th = null;

		try{
			log(0, "createWorkItem: begin" );          	    				        	

			RepositoryProxy repository = getRepositorySession(logonID);     

			RepoItemHandle [] workItemHandles = null;

			try{            			            			

				workItemHandles = repository.createWorkItem(workItem);            			

			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			log(0, "createWorkItem: end" );      

			return workItemHandles;

		}catch(VeniceBridgeException ve){
			logException("createWorkItem", ve);
			th=ve;
			throw ve;
		}catch(Throwable ex){
			logException("createWorkItem", ex);
			th=ex;
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}finally{
			String params = "WorkItem: " +
			workItem;

			logAuditWrite(_auditInfo, "Create Work Item", params, th);          		
		}    	    	    	        	                    			    	                                                	    	    		        
	}        

	// ********  Private/protected methods ****************
	protected ConfigurationTree initializeConfigSettings() throws ConfigurationException{
		// Tries url/ConfigurationServer1 to url/ConfigurationServer20 in order and returns the
		// configuration from the first server that answers. A failed contact is buffered in
		// _preLogErrors and the next number is tried; the first number with no entry ends the
		// search.
		int i = 1;
		String lookup = "";                        	
		String url = null;

		//retry to connect to the configuration server
		for(i = 1; i <= 20; i++){     	        	    		
			lookup = CONFIGURATION_ENV_NAME + i;
			url = getEnvironmentString(lookup);    		

			//if we have a URL to the configuration server
			if (url != null && (!url.trim().equals(""))){    	        		

				// get the configuration from the Configuration Server        	
				try{       		                    	
					// The configuration server is reached through RMI naming, not the JNDI context
					// used for the beans.
					IConfigurationServer configServer = (IConfigurationServer)Naming.lookup(url);
					return configServer.getConfiguration();         	
				}catch (Exception ex){
					_preLogErrors.addElement("An error occurred contacting the Configuration Server at " + url + " " + ex.getClass().getName() + " " + ex.getMessage());
					continue;
				}

			}else{
				String msg = null;

				// i == 1 means no server entry exists at all. A higher i means the numbered
				// entries ran out after only failures, for example 1 failing and 2 missing, so the
				// buffered errors are listed.
				if (i == 1){
					msg = "Unable to obtain the VeniceBridge configuration information, the EJB environment variable " + CONFIGURATION_ENV_NAME + "1 was not configured on the AccessServices EJB";
				}
				else{                         
					msg = "AccessServices - Unable to obtain the VeniceBridge configuration information from the specified servers, the following errors occurred:";

					Enumeration enumeration = _preLogErrors.elements();
					while(enumeration.hasMoreElements()){
						msg = msg + "   " + enumeration.nextElement(); 
					}

				}

				throw new ConfigurationException(msg);

			}//end else for no URL
		}//end for

		// Reached only when all 20 entries exist and every contact failed; the errors are joined
		// with carriage returns.
		String msg = "Unable to obtain the VeniceBridge configuration information from the specified servers, the following errors occurred:";

		Enumeration enumeration = _preLogErrors.elements();
		while(enumeration.hasMoreElements()){
			msg = msg + "\r" + enumeration.nextElement(); 
		}
		throw new ConfigurationException(msg);

	}//end method


	/**
	 * Builds a new proxy that is not yet logged on, for the bridge whose trimmed name or
	 * persistent ID matches, the same rule as getPersistentRepositoryID. Disabled bridges are
	 * still found here.
	 */
	protected RepositoryProxy createRepositorySession(String repositoryName)
	throws InvalidRepositoryException{

		String name = null;
		BridgeConfig bridgeDef = null;

		//get the list of repositories from the configuration
		Enumeration enumeration = getConfigTree().getBridges().getContainedItems();
		while (enumeration.hasMoreElements()){
			bridgeDef = (BridgeConfig)enumeration.nextElement();
			name = bridgeDef.getName();

			if (name.trim().equals(repositoryName.trim()) || bridgeDef.getPersistentID().trim().equals(repositoryName.trim())){

				// The licence check comes only after a name matches; an unlicensed bridge is
				// refused with InvalidRepositoryException.
				if (!bridgeDef.getIsLicensed()){
					throw new InvalidRepositoryException( repositoryName + " is not validly licensed. Please " + " contact Example Corp support or your Example Corp " + "sales representative for licensing information" );		        	    		

				}

				// While custom logging is in effect, the bridge configuration gets the current
				// logging info before the proxy is built. Sessions opened after updateLoggingInfo
				// therefore log with the new settings too.
				if (_backupConfigTree != null){
					//Set logging information to the temporal LoggingInfo
					bridgeDef.setLoggingInfo(_configTree.getAccessServicesConfig().getLoggingInfo());           
				}

				return new RepositoryProxy(getInstanceID(), bridgeDef, _caster);
			}    			
		}

		//if we didn't find the specifed repository, throw an exception
		throw new InvalidRepositoryException("A repository named " + repositoryName + " was not configured.");

	}
	/**
	 * Creates a ServerResultSet bean: it builds an InitialContext from the configured JNDI
	 * properties, looks up the home, narrows it with _caster, and calls create with the
	 * configuration section.
	 */
	protected ServerResultSet getServerResultSetInstance()
	throws VeniceBridgeException, ConfigurationException{

		try {    			

			ServerResultSetConfig serverResultSetDef = getConfigTree().getServerResultSetConfig();

			// The null check throws inside the try, and the Exception handler below passes
			// ConfigurationException on unchanged.
			if (serverResultSetDef == null) {
				throw new ConfigurationException("ServerResultSet information was not found in the configuration");
			}

			//convert the ServerResultSetConfig to JNDI lookup info
			InitialContext context = new InitialContext(serverResultSetDef.getJNDIInfo().getJNDIProperties());

			ServerResultSetHome home = (ServerResultSetHome)_caster.castHomeInterface(
				context.lookup(serverResultSetDef.getJNDIInfo().getJNDIName()), ServerResultSetHome.class);

			// A null home after narrowing is reported as a remote failure that names the JNDI
			// name.
			if (home == null) {
				String msg = "JNDI name lookup for the ServerResultSet EJB reference " + serverResultSetDef.getJNDIInfo().getJNDIName() + " failed";
				log(1, "getServerResultSetInstance - " + msg);
				throw new VeniceBridgeException("Remote exception: " + msg);
			}

			// finally create and return an instance of the ServerResultSet EJB	    	        	    
			return (ServerResultSet)home.create(serverResultSetDef);	        	

		} catch(Exception ex) {
			String msg = "The following error occurred creating the ServerResultSet EJB: " + ex.getClass().getName() + " " + ex.getMessage();
			log(1, "getServerResultSetInstance - " + msg);		
			// Any other Exception becomes a new VeniceBridgeException that carries this message
			// but not the original as its cause.
			if (ex instanceof ConfigurationException){
				throw (ConfigurationException)ex;		            		    
			}
			else{
				throw new VeniceBridgeException(msg);
			}	        		
		}
		catch(Throwable ex){		
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);	    		    
		}  	    	 

	}

	/**
	 * Looks up the ViewServices home in the same way and creates a bean. Naming, creation and
	 * configuration failures become ViewServicesCreationException with only the class and message.
	 * The callers shown remove the bean after use.
	 */
	protected ViewServices createViewerInstance() throws ViewServicesCreationException, VeniceBridgeException{

		try{		    		    		
			// the viewer is looked up through JNDI
			InitialContext context = new InitialContext(getConfigTree().getViewServicesConfig().getJNDIInfo().getJNDIProperties());

			// get a reference to the viewers home
			ViewServicesHome viewServicesHome = (ViewServicesHome)_caster.castHomeInterface(
				context.lookup(getConfigTree().getViewServicesConfig().getJNDIInfo().getJNDIName()), ViewServicesHome.class);

			// create an instance of the viewer bean
			ViewServices viewerBean = viewServicesHome.create();   

			return viewerBean;

		} catch (NamingException ex) {

			throw new ViewServicesCreationException(ex.getClass().getName() + " " + ex.getMessage());						

		} catch (CreateException ex) {

			throw new ViewServicesCreationException(ex.getClass().getName() + " " + ex.getMessage());            

		} catch(ConfigurationException ex) {

			throw new ViewServicesCreationException(ex.getClass().getName() + " " + ex.getMessage());            
		}
		catch(VeniceBridgeException ex){		
			throw ex;
		}
		catch(Throwable ex){		
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);	    		    
		}    	    	    	    		    	    
	}        

	/**
	 * Maps a logon ID to its proxy. Null and unknown IDs both raise InvalidLogonIDException after
	 * a level-1 log line. The proxy is returned as stored, with no check that it is still logged
	 * on.
	 */
	protected RepositoryProxy getRepositorySession(String logonID)
	throws InvalidLogonIDException{

		if (logonID == null){
			String msg = "the logonID was null";
			log(1, msg);
			throw new InvalidLogonIDException(msg);
		}	

		// look up the session for this logon ID
		RepositoryProxy repository = (RepositoryProxy)_logons.get(logonID);

		//if we didn't find the specifed logon, throw an exception
		if (repository == null){
			String msg = "A logon with the logon ID of " + logonID + " does not exist.";
			log(1, msg);
			throw new InvalidLogonIDException(msg);
		}    		

		return repository;
	}    

	/**
	 * Returns the live tree, not a copy, so a caller that changes it changes this bean's
	 * configuration.
	 */
	public ConfigurationTree getConfigTree(){
		return _configTree;
	}

	/**
	 * Switches to custom logging. The first call deep-copies the whole tree into _backupConfigTree
	 * and later calls keep that copy, so resetLoggingInfo always returns to the settings in force
	 * before any update. The new info is then set on the live tree, DebugLog is re-initialized,
	 * and every logged-on proxy receives it.
	 */
	public void updateLoggingInfo(LoggingInfo config) 
	throws UnsupportedActionException, VeniceBridgeException {

		try {


			log(0, "updateLoggingInfo: begin" );



			//Check the backup ConfigurationTree
			if(_backupConfigTree == null){            
				//Initialize the backup ConfigurationTree if this is the first time.
				_backupConfigTree = (ConfigurationTree) Utilities.deepCopy(_configTree);                
			}          



			//Register new LoggingInfo on the configuration tree
			_configTree.getAccessServicesConfig().setLoggingInfo(config);    			            

			//Register new LoggingInfo on DebugLog
			DebugLog.cleanup(getInstanceID());    
			DebugLog.initialize(getInstanceID(), config);

			log(0, "updateLoggingInfo: Initialized with custom LoggingInfo." );



			// Iterate over each repositiry handle and update with new config.
			try{
				// Only sessions already in _logons are updated here; proxies created later get the
				// info through createRepositorySession.
				Enumeration enumeration = _logons.keys();
				while(enumeration.hasMoreElements()) {
					getRepositorySession((String)enumeration.nextElement()).updateLoggingInfo(config);  
				}
			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);
			}

			log(0, "updateLoggingInfo: end" );

		}
		catch(VeniceBridgeException ve){
			logException("updateLoggingInfo", ve);
			throw ve;
		}catch(Throwable ex){
			logException("updateLoggingInfo", ex);
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}        

	} //end updateLoggingInfo
	/**
	 * Restores the backed-up tree if there is one and clears the backup. It then re-initializes
	 * DebugLog from the tree's logging info and asks every logged-on proxy to reset. Without a
	 * backup, it still re-initializes from the current tree.
	 */
	public void resetLoggingInfo() 
	throws UnsupportedActionException, VeniceBridgeException {

		try {

			log(0, "resetLoggingInfo: begin" );


			//Check the backup ConfigurationTree
			if(_backupConfigTree != null){      
				log(0, "resetLoggingInfo: restoring backed up config tree." );

				//Restore config        
				_configTree = _backupConfigTree;       
				// Clearing the backup is what stops createRepositorySession from copying logging
				// info into new sessions.
				_backupConfigTree = null;
			}          


			//Get the LoggingInfo from the configuration tree
			LoggingInfo loggingInfo = _configTree.getAccessServicesConfig().getLoggingInfo();

			//Register the LoggingInfo on DebugLog
			DebugLog.cleanup(getInstanceID());    
			DebugLog.initialize(getInstanceID(), loggingInfo);



			// Iterate over each repositiry handle and reset its config.
			try{
				Enumeration enumeration = _logons.keys();
				while(enumeration.hasMoreElements()) {
					getRepositorySession((String)enumeration.nextElement()).resetLoggingInfo();      
				}
			} catch (RemoteException ex) {
				throw new VeniceBridgeException("Remote exception: " + ex);
			}


			log(0, "resetLoggingInfo: end" );

		}
		catch(VeniceBridgeException ve){
			logException("resetLoggingInfo", ve);
			throw ve;
		}catch(Throwable ex){
			logException("resetLoggingInfo", ex);
			throw new VeniceBridgeException("Unexpected error: " + ex.toString(), ex);
		}        

	}//end resetLoggingInfo
	/**
	 * Builds a client DataMap for one repository, including a map element only when the
	 * repository's dictionary maps its name. An element "Title" mapped to "DocTitle" becomes a
	 * client element pairing "Title" with "DocTitle" and the element's property description;
	 * unmapped elements are left out.
	 */
	protected DataMap buildDataMap(DataMapConfig dataMapDef, String repositoryName) throws VeniceBridgeException{

		log(0, "buildDataMap: begin" );    	                	

		//get the data dictionary for the specified repository
		DataMapDictionary dictionary = dataMapDef.getDictionaryByName(repositoryName);

		//create the DataMap
		log(0, "buildDataMap: create new DataMap()" );    	                	
		// The persistent ID is taken from the configuration by name, so a data map for a
		// repository that is not configured fails here.
		DataMap dataMap = new DataMap(dataMapDef.getName(), dataMapDef.getDescription(), repositoryName, getPersistentRepositoryID(repositoryName));

		//now add all of the elements that exist in the specified data dictionary 
		log(0, "buildDataMap: creating elements" );    	                	

		int size = dataMapDef.getElementCount();
		// Elements keep the map definition's order, indexes 0 to size-1.
		for (int i = 0; i < size; i++){

			DataMapElement currentElementDef = dataMapDef.getElementAt(i);

			//get the mapping for the property from the dictionary
			if (dictionary.getDataMapping(currentElementDef.getName()) != null){
				com.tallalin.vbr.client.DataMapElement element = new com.tallalin.vbr.client.DataMapElement(	                		
					currentElementDef.getName(),
					dictionary.getDataMapping(currentElementDef.getName()).getName(),
					currentElementDef.getPropertyDescription());

				dataMap.addDataMapElement(element);	                	
			}
		}            	

		log(0, "buildDataMap: end" );    	                	

		return dataMap;	
	}
	/**
	 * Writes one AUDIT_READ line made of the audit info, the task and the optional params, ending
	 * with either the failure text or a period. For example, task "Logoff" with no params and no
	 * error gives "<info>; Activity: Logoff.".
	 */
	private void logAuditRead(AuditInfo inAuditInfo, String taskPerformed, String params, Throwable t) {

		// log4j levels compare by integer. A logger whose effective level is above AUDIT_READ
		// skips the entry before any string is built.
		if (_log.getEffectiveLevel().toInt() > AuditLevel.AUDIT_READ.toInt()) {
			return;
		}	

		// On failure, the exception's toString follows the params after "Activity Failure
		// Exception:".
		if (t != null) {
			if (params != null) {
				_log.log(AuditLevel.AUDIT_READ, inAuditInfo.toString() + "; " + "Activity: " + taskPerformed + " " + params + ": Activity Failure Exception: " + t);
			}
			else {
				_log.log(AuditLevel.AUDIT_READ, inAuditInfo.toString() + "; " + "Activity: " + taskPerformed + ": Activity Failure Exception: " + t);
			}
		}
		else {
			if (params != null) {
				_log.log(AuditLevel.AUDIT_READ, inAuditInfo.toString() + "; " + "Activity: " + taskPerformed + " " + params + ".");
			}
			else {
				_log.log(AuditLevel.AUDIT_READ, inAuditInfo.toString() + "; " + "Activity: " + taskPerformed + ".");
			}		
		}
	}           	

	/**
	 * Same format at AUDIT_WRITE. Its own level check lets read and write auditing be turned on
	 * separately.
	 */
	private void logAuditWrite(AuditInfo inAuditInfo, String taskPerformed, String params, Throwable t) {

		if (_log.getEffectiveLevel().toInt() > AuditLevel.AUDIT_WRITE.toInt()) {
			return;
		}	

		if (t != null) {
			if (params != null) {
				_log.log(AuditLevel.AUDIT_WRITE, inAuditInfo.toString() + "; " + "Activity: " + taskPerformed + " " + params + ": Activity Failure Exception: " + t);
			}
			else {
				_log.log(AuditLevel.AUDIT_WRITE, inAuditInfo.toString() + "; " + "Activity: " + taskPerformed + ": Activity Failure Exception: " + t);
			}
		}
		else {
			if (params != null) {
				_log.log(AuditLevel.AUDIT_WRITE, inAuditInfo.toString() + "; " + "Activity: " + taskPerformed + " " + params + ".");
			}
			else {
				_log.log(AuditLevel.AUDIT_WRITE, inAuditInfo.toString() + "; " + "Activity: " + taskPerformed + ".");
			}		
		}
	}    
}
