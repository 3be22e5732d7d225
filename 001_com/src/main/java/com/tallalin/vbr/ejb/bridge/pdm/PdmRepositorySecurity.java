/*
 * Connects a JCR content repository to WebSphere Portal's user directory and access control: it
 * packages credentials, logs users in with or without WAS security, lists user and group ids, and
 * turns the role mappings on a repository node into Permissions records or read-access token
 * strings. The node methods convert the node UUID into a portal ObjectID and the ticket's user
 * into an access-control principal, then run portal query commands. Each mapped principal goes to
 * addTokenForPrincipal or addPermissionsForPrincipal, which resolve it to a user id (kind 0) or a
 * group id (kind 1). Directory work goes through the PumaService, whose class object is cached in
 * a static field after its first lookup. Failures while reading node permissions or tokens are
 * only logged, while directory and logon failures are thrown, mostly as LogonException or
 * VeniceBridgeException. All logging goes through DebugLog, tagged with the bridge instance id.
 */
package com.tallalin.vbr.ejb.bridge.pdm;

import com.ibm.icm.jcr.RepositoryFactory;
import com.ibm.icm.jcr.RepositoryNotFoundException;
import com.ibm.icm.jcr.WPSCredentialsImpl;
import com.ibm.icm.jcr.member.WPSMember;
import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.portal.WpsException;
import com.ibm.portal.puma.Principal;
import com.ibm.portal.puma.PumaException;
import com.ibm.websphere.security.WSSecurityException;
import com.ibm.websphere.security.auth.callback.WSCallbackHandlerImpl;
import com.ibm.websphere.security.cred.WSCredential;
import com.ibm.wps.ac.ACManager;
import com.ibm.wps.ac.ACPrincipal;
import com.ibm.wps.ac.Action;
import com.ibm.wps.ac.ActionSet;
import com.ibm.wps.ac.Permission;
import com.ibm.wps.ac.RoleData;
import com.ibm.wps.command.ac.QueryInheritedRoleMappingsCommand;
import com.ibm.wps.command.ac.QueryProtectedResourceCommand;
import com.ibm.wps.command.ac.QueryRolesCommand;
import com.ibm.wps.puma.Group;
import com.ibm.wps.puma.User;
import com.ibm.wps.services.ServiceManager;
import com.ibm.wps.services.ac.AccessControl;
import com.ibm.wps.services.identification.Identification;
import com.ibm.wps.services.identification.IdentificationMgr;
import com.ibm.wps.services.puma.PumaService;
import com.ibm.wps.util.DataBackendException;
import com.ibm.wps.util.SecurityConfigHelper;
import com.ibm.ws.security.util.Base64Coder;
import com.tallalin.vbr.client.LogonException;
import com.tallalin.vbr.client.Permissions;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import com.tallalin.vbr.ejb.bridge.jcr.IJcrRepositorySecurity;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.sso.UserNotFoundException;
import com.tallalin.vbr.util.SecurityTokenSet;
import com.tallalin.vbr.util.StringUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.jcr.Credentials;
import javax.jcr.Node;
import javax.jcr.Repository;
import javax.jcr.SimpleCredentials;
import javax.jcr.Ticket;
import javax.security.auth.Subject;
import javax.security.auth.login.CredentialExpiredException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

//_____________________________________________________________________________
/**
 * Provide security functionality for the PDM bridge
 */
public class PdmRepositorySecurity implements IJcrRepositorySecurity
{
	//_________________________________________________________________________
	/**
	 * Creates the security object for the given bridge instance.
	 */
	public PdmRepositorySecurity( long bridgeInstanceID )
	{
		// Kept for the life of the object and passed with every DebugLog call, so each message
		// from this instance is tagged with its bridge.
		_bridgeInstanceID = bridgeInstanceID;
	}

	
	//_________________________________________________________________________
	/**
	 * Get credentials.
	 * Note:  The credentials are NOT checked to verify that they are valid.
	 * 
	 * @param authBundle - encapsulation of the information required to verify authentication
	 * @return the credentials object.
	 * @exception LogonException.
	 */
	public Credentials getCredentials( AuthBundle authBundle ) throws LogonException
	{
	    String bId = authBundle.getUsername();
	    // No lookup or password check happens here; the pair is only packaged. A null password in
	    // the bundle makes toCharArray throw NullPointerException before any credentials are
	    // built.
	    char[] bPassword = authBundle.getPassword().toCharArray();
	
	    return( new javax.jcr.SimpleCredentials( bId, bPassword ) );	    
	}	
	
	//_________________________________________________________________________
	/**
	 * Create credentials for user
	 * 
	 * @param pdmUser - user
	 */
	public Credentials getCredentials( User pdmUser )
	{
		// Takes a portal User that has already been resolved, for example by getUserSecurityOff or
		// getUserSecurityOn, so no password is involved.
		Credentials credentials = new WPSCredentialsImpl( pdmUser );
		
		return( credentials );
	}
	
	
	//_________________________________________________________________________
	/**
	 * Get the JCR repository
	 * @return Repository
	 * @throws LogonException
	 */
	public Repository getRepository() throws LogonException
    {
        Repository repository = null;
        
        try{
            // A missing repository never comes back as null: it is logged as an error and rethrown
            // as a LogonException, so callers get either a repository or an exception.
            repository = RepositoryFactory.getRepository();
        }catch( RepositoryNotFoundException rne ){
			LogonException le = new LogonException( ConnectorResources.COEN_MSG_LOGON_ERR,
													rne );
			logError( le );
			throw( le );
        }
           
        return( repository );
    }

	
	//_________________________________________________________________________
	/*
	 * Returns an array of String containing the access tokens.
	 * The tokens consist of the user id (User.getId), the ids of its nested
	 * groups (Group.getId) and the names of the special all-users groups.
	 * @see com.tallalin.vbr.ejb.bridge.jcr.IJcrRepositorySecurity#getReadAccessTokensForUser(java.lang.String)
	 */
	public String[] getReadAccessTokensForUser( String userId ) throws VeniceBridgeException
	{
		PumaService pumaService;
		AccessControl accessService;
		User pumaUser;        
		List pumaGrps;
		SecurityTokenSet	tokens; 

        // The PumaService class object is looked up once through loadClass and cached in the
        // static pumaServiceClass, and later calls reuse it. Every getService call in this class
        // passes false as the second argument.
        pumaService  = (PumaService)ServiceManager.getService( pumaServiceClass == null ? (pumaServiceClass=loadClass("com.ibm.wps.services.puma.PumaService")) : pumaServiceClass, false );

		accessService = ACManager.getAccessControl();
		
        try{
            pumaUser = null;
            
    		try {
    	        // The lookup by id comes first. Any exception is logged and treated as no match,
    	        // so the attribute lookup below still runs.
    	        pumaUser = pumaService.findUserById( userId );
    		}catch(Exception ex) {
    		    logDebug("getReadAccessTokensForUser - Unable to findUserById");
                logDebug(ex);
                pumaUser = null;
    		}
            if (pumaUser == null) {
                try {
                    // Fallback search by attribute value. Exactly one hit is accepted. Zero or
                    // several hits leave pumaUser null, so an ambiguous short name is reported as
                    // not found rather than one match being picked.
                    List pumaUserList = pumaService.findUserByAttribute(userId);
                    logDebug("getReadAccessTokensForUser - Number of users with shortname = "+pumaUserList.size());                    
                    Iterator it = pumaUserList.iterator();
                    if (it.hasNext()) {
                        pumaUser = (User)it.next();
                        // If there is more than one user with this shortname, pretend there is none.
                        if(it.hasNext()) {
                            pumaUser = null;
                            logDebug("getReadAccessTokensForUser - more than 1 user with the same shortname");
                        }
                    }
                    else {
                        pumaUser = null;
                        logDebug("getReadAccessTokensForUser - no user in the user list");
                    }
                } catch (Exception ex) {
                    logDebug("getReadAccessTokensForUser - Unable to findUserByAttribute");
                    logDebug(ex);
                    pumaUser = null;
                }
            }
            
            // Reached only when both lookups failed; the error is logged and thrown with the
            // requested id as its message argument.
            if (pumaUser == null) {
    			UserNotFoundException une = new UserNotFoundException( ConnectorResources.COEN_MSG_USR_NOT_FOUND, new Object[] { userId } );
    			logError( une );
    			throw( une );
            }
	        pumaGrps = (List)pumaService.findNestedGroupByUser( pumaUser );

			// Kind 0 marks the user's own id and kind 1 marks group ids, the same split
			// addTokenForPrincipal uses. Example: a user in two nested groups causes five adds:
			// the user id, two group ids and the names of the two special groups below.
			tokens = new SecurityTokenSet();
			tokens.add( pumaUser.getId(), (short)0 );
			for( Iterator itr = pumaGrps.iterator(); itr.hasNext(); )
			{
			    Group group = (Group)itr.next();
				tokens.add( group.getId(), (short)1 );
			}
		    
			// Add the special all-authenticated-users and all-users groups
			com.ibm.wps.puma.Group allUserGrp = accessService.getAllAuthenticatedUserGroup();
			// These special groups are added by getName, while the directory groups above use
			// getId, so their token strings come from a different attribute.
			tokens.add( allUserGrp.getName(), (short)1 );		    
	        
			allUserGrp = accessService.getAllUserGroups();
			tokens.add( allUserGrp.getName(), (short)1 );		    

		}catch( PumaException pe){
			VeniceBridgeException ve = new VeniceBridgeException( ConnectorResources.COEN_MSG_ERR_GETTING_GRP_LST, pe );
			logError( ve );		
			throw( ve );
		}
		catch( DataBackendException dbe )
		{
			VeniceBridgeException ve = new VeniceBridgeException( ConnectorResources.COEN_MSG_ERR_GETTING_GRP_LST, dbe );
			logError( ve );		
			throw( ve );
		}
	
		// The set is converted only after every add succeeded. Any PUMA or back-end failure above
		// leaves through a catch instead.
		return( tokens.toStringArray() );
	}
	
	//_________________________________________________________________________
	/*
	 * Returns an array of all of the user ids
	 * @see com.tallalin.vbr.ejb.bridge.jcr.IJcrRepositorySecurity#getUserList()
	 */
	public String[] getUserList() throws VeniceBridgeException
	{
		PumaService pumaService;
		User pumaUser;       
		int i; 
		List pumaUserList;
		String[] userList = null;

        pumaService  = (PumaService)ServiceManager.getService( pumaServiceClass == null ? (pumaServiceClass=loadClass("com.ibm.wps.services.puma.PumaService")) : pumaServiceClass, false );

        try{
        	// The array length is fixed from the list size and filled in iteration order. An empty
        	// directory gives an empty array, never null, because a failure rethrows before the
        	// return.
        	pumaUserList = (List)pumaService.findUserAll();
        	userList = new String[pumaUserList.size()];

        	i = 0;
			for( Iterator itr = pumaUserList.iterator(); itr.hasNext(); i++ )
			{
				pumaUser = (User)itr.next();
				userList[i] = pumaUser.getId();
			}			
		}
        catch( PumaException pe){
			VeniceBridgeException ve = new VeniceBridgeException( ConnectorResources.COEN_MSG_ERR_GETTING_USR_LST, pe );
			logError( ve );		
			throw( ve );
		}
        catch( DataBackendException dbe ){
			VeniceBridgeException ve = new VeniceBridgeException( ConnectorResources.COEN_MSG_ERR_GETTING_USR_LST, dbe );
			logError( ve );		
			throw( ve );
		}
	
		return( userList );
	}

	//_________________________________________________________________________
	/*
	 * Returns an array of all of the group ids
	 * @see com.tallalin.vbr.ejb.bridge.jcr.IJcrRepositorySecurity#getGroupList()
	 */
	public String[] getGroupList() throws VeniceBridgeException
	{
		PumaService pumaService;
		Group pumaGroup;        
		String[] groupList = null;
		List pumaGroupList;
		int i;
		
        pumaService  = (PumaService)ServiceManager.getService( pumaServiceClass == null ? (pumaServiceClass=loadClass("com.ibm.wps.services.puma.PumaService")) : pumaServiceClass, false );

        try {
        	// Same pattern as getUserList: the array is sized to the group count and filled with
        	// Group.getId in iteration order. Failures are logged and wrapped, never returned as
        	// null.
        	pumaGroupList = (List)pumaService.findGroupAll();
        	groupList = new String[pumaGroupList.size()];

        	i = 0;        	
			for( Iterator itr = pumaGroupList.iterator(); itr.hasNext(); i++ )
			{
				pumaGroup = (Group)itr.next();
				groupList[i] = pumaGroup.getId();
			}			
		}
        catch( PumaException pe){
			VeniceBridgeException ve = new VeniceBridgeException( ConnectorResources.COEN_MSG_ERR_GETTING_GRP_LST, pe );
			logError( ve );		
			throw( ve );
		}
        catch( DataBackendException dbe )
		{
			VeniceBridgeException ve = new VeniceBridgeException( ConnectorResources.COEN_MSG_ERR_GETTING_GRP_LST, dbe );
			logError( ve );		
			throw( ve );
		}
	
		return( groupList );
	}


	//_________________________________________________________________________
	/*
	 * @see com.tallalin.vbr.ejb.bridge.jcr.IJcrRepositorySecurity#getPermissionsArray(javax.jcr.Node, javax.jcr.Ticket)
	 */
	public Permissions[] getPermissionsArray( Node node, Ticket ticket )
	{
		logDebug("getPermissionsArray - enter method.");
		// A TreeSet needs Permissions to be Comparable. Entries that compare equal are kept once,
		// and the final array comes out in sort order.
		Set testTokens = new TreeSet();
		com.ibm.icm.jcr.Ticket icmTicket;
		Collection roleList;
		RoleData roleData;
		ACPrincipal principal;
		PumaService pumaService;

		pumaService  = (PumaService)ServiceManager.getService( pumaServiceClass == null ? (pumaServiceClass=loadClass("com.ibm.wps.services.puma.PumaService")) : pumaServiceClass, false );

		try{
			// The node UUID is turned into a portal ObjectID so the access-control query can
			// address the node as a protected resource.
			Identification ident = IdentificationMgr.getIdentification();
			ObjectID resourceID = ident.deserialize( node.getUUID(), 0 );
			
			// The ticket must be the IBM JCR ticket whose user is a WPSMember. Any other type
			// throws ClassCastException, which the outer catch turns into an empty result.
			icmTicket = (com.ibm.icm.jcr.Ticket) ticket;				
			WPSMember wpsMember = (WPSMember) icmTicket.getUser();
			Principal pumaUser = wpsMember.getPumaPrincipal();
			AccessControl accessControl = ACManager.getAccessControl();
			ACPrincipal ACpuser = accessControl.createPrincipal( pumaUser );		
			
			QueryRolesCommand queryRolesCommand = new QueryRolesCommand();
			queryRolesCommand.setUser( ACpuser );			
			queryRolesCommand.setResource( resourceID );
			queryRolesCommand.execute();	
			roleList = queryRolesCommand.getRoles();
			logDebug("getPermissionsArray - Got "+roleList.size()+" roles.");
			
			Iterator itr = roleList.iterator();
    		for( ; itr.hasNext(); ){
	    		roleData = (RoleData)itr.next();	    		
	    		
	    		ActionSet actionSet = roleData.getActionSet();
	    		// The four flags are computed once per role and copied into a Permissions record
	    		// for every principal mapped to that role.
	    		boolean canView = actionSet.implies( Action.VIEW );
	    		boolean canEdit = actionSet.implies( Action.EDIT );
	    		boolean canDelete = actionSet.implies( Action.DELETE );
	    		boolean canGrantAccess = actionSet.implies( Action.GRANT_ACCESS );
	    		// If no permissions, skip	    		
	    		if( !(canView || canEdit || canDelete || canGrantAccess) ){
	    			continue;
	    		}
	    		
	    		// For every principal mapped to roledata set permissions
	    		Collection principalList = queryRolesCommand.getMappedPrincipals( roleData );
				Iterator principalIter = principalList.iterator();
				for( ; principalIter.hasNext(); ){
					principal = (ACPrincipal)principalIter.next();	
					// A principal mapped to two roles gets one record per role. Example: a
					// view-only role and a view-and-edit role give two records for the same user
					// id unless they compare equal.
					addPermissionsForPrincipal( testTokens, principal, pumaService, canView, canEdit, canDelete, canGrantAccess );
				}
			}
			// Runs only when every earlier step succeeded; an exception skips it.
			queryRolesCommand.reset();
	    	
		}catch( Exception ex ){
			// Every failure in the lookup chain is logged at debug level only. The method then
			// returns the records gathered so far, possibly none, instead of throwing.
			logDebug("getPermissionsArray - Unable to successfully get PermissionsArray.");
			logDebug(ex);
		}
	    
	    int size = testTokens.size();
		logDebug("getPermissionsArray - exit method. Number of permissions: "+size);
	    
	  	// toArray fills and returns the array passed in when it is large enough, and size matches
	  	// the set here.
	  	return (Permissions[])(testTokens.toArray(new Permissions[size]));
	}
	
    /**
     *  @see com.tallalin.vbr.ejb.bridge.jcr.IJcrRepositorySecurity#getReadAccessTokens(javax.jcr.Node, javax.jcr.Ticket)
     */
	public String[] getReadAccessTokens( Node node, Ticket ticket )
	{
		logDebug("getReadAccessTokens - enter method.");
		// Tokens are gathered from three sources on the node: its role mappings, its owner, and
		// inherited role mappings for VIEW action sets. Each principal must also hold VIEW on the
		// ancestor node before its token is added.
		SecurityTokenSet tokens = new SecurityTokenSet();
		com.ibm.icm.jcr.Ticket icmTicket;
		Collection roleList;
		RoleData roleData;
		ACPrincipal principal;
		PumaService pumaService;

        pumaService  = (PumaService)ServiceManager.getService( pumaServiceClass == null ? (pumaServiceClass=loadClass("com.ibm.wps.services.puma.PumaService")) : pumaServiceClass, false );

        String parentUUID;
        Node parent;
        Identification ident;
        ObjectID parentResourceID;
        Permission perm;
        ACPrincipal principalOwner;
        AccessControl accessControl = ACManager.getAccessControl();
		try{            
			// The ancestor at depth 2 supplies the second check: perm below is VIEW on that
			// ancestor, not on the node itself.
			parent = (Node)node.getAncestor(2);
			parentUUID =  parent.getUUID();
			ident = IdentificationMgr.getIdentification();
			parentResourceID = ident.deserialize( parentUUID, 0 );
            //valid action types:  VIEW, EDIT, DELETE, GRANT_ACCESS 
            perm = accessControl.createPermission( Action.VIEW, parentResourceID );

            // The node's own resource id drives all three queries, while perm, built on the
            // ancestor, filters every principal they return.
            ObjectID resourceID = ident.deserialize( node.getUUID(), 0 );
			

			// As in getPermissionsArray, a ticket of another type ends in the outer catch and
			// yields an empty token list.
			icmTicket = (com.ibm.icm.jcr.Ticket) ticket;				
			WPSMember wpsMember = (WPSMember) icmTicket.getUser();
			Principal pumaUser = wpsMember.getPumaPrincipal();
			ACPrincipal ACpuser = accessControl.createPrincipal( pumaUser );		

 		   	// Search the Role Mappings for this resource and all principals included in it.
			QueryRolesCommand queryRolesCommand = new QueryRolesCommand();
			queryRolesCommand.setUser( ACpuser );			
			queryRolesCommand.setResource( resourceID );
			queryRolesCommand.execute();	
			roleList = queryRolesCommand.getRoles();
			logDebug("getReadAccessTokens - Got "+roleList.size()+" roles.");
			
			Iterator itr = roleList.iterator();
    		for( ; itr.hasNext(); ){
	    		roleData = (RoleData)itr.next();	    		
	    		// getActionSet returns all ActionType(s) of a Role
	    		if( roleData.getActionSet().implies(Action.VIEW)){
		    		// For every principal mapped to roledata set permissions
					Collection principalList = queryRolesCommand.getMappedPrincipals( roleData );
					Iterator principalIter = principalList.iterator();
					for( ; principalIter.hasNext(); ){
						// A principal that has VIEW through a role on the node is still dropped
						// when it lacks VIEW on the ancestor.
						principal = (ACPrincipal)principalIter.next();
						// Principal also needs VIEW permission on the parent
						if(accessControl.hasPermission(principal, perm)){
							addTokenForPrincipal( tokens, principal, pumaService );
						}
					}
				}
			}
    		// Reset happens before the protected-resource query. Like the other resets, it is
    		// skipped when an exception leaves the try.
    		queryRolesCommand.reset();
    	
    		//Search the Protected Resource (ACL) data for the resource object
	    	QueryProtectedResourceCommand queryProtectedResourceCommand = new QueryProtectedResourceCommand();
	    	// The ACL query supplies the inheriting, propagating and non-propagating action sets
	    	// plus the owner id, and all of them are read before its reset below.
	    	queryProtectedResourceCommand.setUser( ACpuser );
	    	queryProtectedResourceCommand.setResource( resourceID );
	    	queryProtectedResourceCommand.execute();		

    		//Collect the action sets that imply VIEW.
	    	Set allActionSets = new HashSet();
	    	// Only sets implying VIEW are kept. The HashSet drops sets that are equal across the
	    	// three lists, so each one is queried once below.
	    	addViewActionSets(allActionSets, queryProtectedResourceCommand.getInheritingActionSets());            
	    	addViewActionSets(allActionSets, queryProtectedResourceCommand.getPropagatingActionSets());            
	    	addViewActionSets(allActionSets, queryProtectedResourceCommand.getNonPropagatingActionSets());            
	    	
	    	//Check owner access.
	    	principalOwner = ACManager.getAccessControl().createPrincipal( queryProtectedResourceCommand.getOwnerID() );
            // The owner gets a token only when it also passes the ancestor VIEW check, the same
            // rule used for mapped principals.
            if(accessControl.hasPermission(principalOwner, perm)){
				addTokenForPrincipal( tokens, principalOwner, pumaService );
			}
		    queryProtectedResourceCommand.reset();
			
		    // Add principals from the inherited role mappings of each VIEW action set
		    if( allActionSets.size() > 0 ){
		    	Iterator iter;
		    	ActionSet actionSet;
		    	// One command object serves every action set. Each pass sets user, resource and
		    	// action set again after the previous pass's reset.
		    	QueryInheritedRoleMappingsCommand queryInheritedMappingsCmd = new QueryInheritedRoleMappingsCommand();
	    		
	    		iter = allActionSets.iterator();
	    		for( ; iter.hasNext(); ){
			    	actionSet = (ActionSet)iter.next();

			    	queryInheritedMappingsCmd.setUser( ACpuser );
			    	queryInheritedMappingsCmd.setResource( resourceID );
			    	queryInheritedMappingsCmd.setActionSet( actionSet );			    	
			    	queryInheritedMappingsCmd.execute();			    	

	    			// Action sets with no inherited mapping are skipped without error.
	    			if( queryInheritedMappingsCmd.exists() ){
				    	Collection principalCol = queryInheritedMappingsCmd.getRoleMap().getAllMappedPrincipals();
						Iterator principalIter = principalCol.iterator();
						for( ; principalIter.hasNext(); ){
							principal = (ACPrincipal)principalIter.next();
							if(accessControl.hasPermission(principal, perm)){
								addTokenForPrincipal( tokens, principal, pumaService );
							}							
						}
	    			}   
	    			queryInheritedMappingsCmd.reset();
			    }
	    	}
		}catch( Exception ex ){
			// Any failure is logged at debug level, and the tokens collected before it are still
			// returned, so the list may be partial.
			logDebug("getReadAccessTokens - Unable to successfully get ReadAccessTokens.");
			logDebug(ex);
		}
        	  
    	logDebug("getReadAccessTokens - exit method. Number of tokens: "+tokens.size());		
  		return tokens.toStringArray();
	}

	/**
	 * Turns one access-control principal into a token. Virtual principals use their own name;
	 * others are looked up in PUMA by object id and use getId. Users get kind 0, groups kind 1,
	 * and other resource types add nothing. A failed lookup is logged and skipped, so the caller's
	 * loop goes on with the next principal.
	 */
	private void addTokenForPrincipal( SecurityTokenSet tokens, ACPrincipal principal, PumaService pumaService ) {
		User pumaUser;
		Group pumaGroup;
		String userId;
		AccessControl accessControl = ACManager.getAccessControl();
		ObjectID objectID = principal.getObjectID();
		ResourceType resourceType = objectID.getResourceType();
		try{
			if( ResourceType.USER.equals(resourceType) ){
				if(accessControl.isVirtualPrincipal(principal)) {
					userId = principal.getName();
				}
				else {
					pumaUser = pumaService.findUserById( objectID );
					userId = pumaUser.getId();
				}
				tokens.add( userId, (short)0 );
			}else if( ResourceType.USER_GROUP.equals(resourceType) ){
				if(accessControl.isVirtualPrincipal(principal)) {
					userId = principal.getName();
				}
				else {
					pumaGroup = pumaService.findGroupById( objectID );
					userId = pumaGroup.getId();
				}
				tokens.add( userId, (short)1 );
			}else{
				logDebug("addTokenForPrincipal - principal is not User or Group");
			}	
		}catch(Exception ex){
			logDebug("addTokenForPrincipal - principal is not User or Group");
			logDebug(ex);
		}
	}
	
	/**
	 * Resolves the principal the same way as addTokenForPrincipal, but adds a Permissions record
	 * holding the id, the kind (0 user, 1 group) and the four flags of the role it came from.
	 * Principals of other types, and those whose lookup throws, are logged and left out.
	 */
	private void addPermissionsForPrincipal( Set testTokens, ACPrincipal principal, PumaService pumaService, 
			boolean canView, boolean canEdit, boolean canDelete, boolean canGrantAccess)
	{
		User pumaUser;
		Group pumaGroup;
		String userId;
		AccessControl accessControl = ACManager.getAccessControl();
		ObjectID objectID = principal.getObjectID();
		ResourceType resourceType = objectID.getResourceType();
		try {
			if(ResourceType.USER.equals(resourceType)){
				if(accessControl.isVirtualPrincipal(principal)) {
					userId = principal.getName();
				}
				else {
					pumaUser = pumaService.findUserById( objectID );
					userId = pumaUser.getId();
				}
			    testTokens.add( new Permissions( userId, 0, canView, canEdit, canDelete, canGrantAccess ) );
			}else if(ResourceType.USER_GROUP.equals(resourceType)){
				if(accessControl.isVirtualPrincipal(principal)) {
					userId = principal.getName();
				}
				else {
					pumaGroup = pumaService.findGroupById( objectID );
					userId = pumaGroup.getId();
				}
				testTokens.add( new Permissions( userId, 1, canView, canEdit, canDelete, canGrantAccess) );
			}else{
				logDebug("addPermissionsForPrincipal - principal is not User or Group");
			}	
		}catch(Exception ex){
			logDebug("addPermissionsForPrincipal - principal is not User or Group");
			logDebug(ex);
		}
	}
	
	/**
	 * A null array is accepted and adds nothing. Example: if only two of five sets imply VIEW,
	 * only those two are added.
	 */
	private void addViewActionSets( Set allActionSets, ActionSet[] actionSets ) {
		if( actionSets!=null ){
	       	for( int i=0; i<actionSets.length; i++ ){
	       		if(actionSets[i].implies(Action.VIEW)){
	       			allActionSets.add( actionSets[i] );
	       		}
	       	}
		}
	}
        
	//_________________________________________________________________________
	/**
     * @see com.tallalin.vbr.ejb.bridge.jcr.IJcrRepositorySecurity#getCanChangeSecurity(javax.jcr.Node)
     */
	public boolean getCanChangeSecurity( Node node )
	{
		// Asks the node itself with the given mask. No portal role query is made here, unlike in
		// the two node methods above.
		return(node.isGranted( 32L ) );
	}	

	//_________________________________________________________________________
	/**
	 * @param jcrTicket - the JCR ticket
	 * @param node - the node
     * @return String - always null; checkout is not supported
	 */
	public String getCheckoutUser( Ticket jcrTicket, Node node )
	{
		return( null );
	}

	//_________________________________________________________________________
	/**
	 * @see com.tallalin.vbr.ejb.bridge.jcr.IJcrRepositorySecurity#getCanCheckout(javax.jcr.Ticket, javax.jcr.Node)
	 * 
	 * For now, we don't support image server concept of checking in / out.  This function
	 * will always return false.
	 */
	public boolean getCanCheckout( Ticket jcrTicket, Node jcrNode )
	{
		return( false );
	}

	//_________________________________________________________________________
	/**
	 * @see com.tallalin.vbr.ejb.bridge.jcr.IJcrRepositorySecurity#getCanCancelCheckout(javax.jcr.Ticket, javax.jcr.Node)
	 * 
	 * For now, we don't support image server concept of checking in / out.  This function
	 * will always return false.
	 */
	public boolean getCanCancelCheckout( Ticket jcrTicket, Node jcrNode )
	{
		return( false );
	}	
	
	//_________________________________________________________________________
	/**
	 * @see com.tallalin.vbr.ejb.bridge.jcr.IJcrRepositorySecurity#getUserSecurityOff(com.tallalin.vbr.client.auth.AuthBundle)
     * 
     * @return User
	 */
	public User getUserSecurityOff( AuthBundle authBundle ) throws LogonException
	{
		com.ibm.wps.puma.User pdmUser;

		// The user name is looked up by attribute, and the password is checked through PUMA. Every
		// failure, whether no match, several matches or a wrong password, raises the same
		// invalid-user-or-password message, so a caller cannot tell which check failed.
		String bId = authBundle.getUsername();
	    char[] bPassword = authBundle.getPassword().toCharArray();
		    		
 		boolean verified;
 		PumaService pumaService;
 		
		pdmUser = null;
		
        try{
    		// Only the lookup by attribute is tried; unlike getReadAccessTokensForUser, there is
    		// no lookup by id first.
    		pumaService  = (PumaService)ServiceManager.getService( pumaServiceClass == null ? (pumaServiceClass=loadClass("com.ibm.wps.services.puma.PumaService")) : pumaServiceClass, false );

    		List pumaUserList = pumaService.findUserByAttribute( bId );                    
    		logDebug("getUserSecurityOff - Number of users with shortname = "+pumaUserList.size());                    
                   
    		Iterator it = pumaUserList.iterator();
            if (!it.hasNext()) {
            	logDebug("getUserSecurityOff - no user in the user list");
            	throw( new LogonException( ConnectorResources.COEN_MSG_INVLD_USERNAME_OR_PWD ) );
            }
            pdmUser = (User)it.next();
            // Two or more users with this name are rejected rather than one being guessed.
            if(it.hasNext()) {
            	logDebug("getUserSecurityOff - more than 1 user with the same shortname");
            	throw( new LogonException( ConnectorResources.COEN_MSG_INVLD_USERNAME_OR_PWD ) );
            }

    		if( pdmUser == null ) {
    			logDebug("getUserSecurityOff - user is null");
    			throw( new LogonException( ConnectorResources.COEN_MSG_INVLD_USERNAME_OR_PWD ) );
    		}

    		// The password is checked only after exactly one non-null user was found.
    		verified = pumaService.verifyPassword( pdmUser, bPassword );
    		
    		if( !verified ) {
    			logDebug("getUserSecurityOff - password was not verified");
    			throw( new LogonException( ConnectorResources.COEN_MSG_INVLD_USERNAME_OR_PWD ) );
    		}		    
		        
		}catch( WpsException wpe ){
        	// Portal exceptions from the lookup or the verification are wrapped with the same
        	// message as a bad password.
        	logDebug("getUserSecurityOff - Exception: "+wpe.getMessage());          
			throw new LogonException( ConnectorResources.COEN_MSG_INVLD_USERNAME_OR_PWD, wpe );
		}

		return pdmUser;
	}

	//_________________________________________________________________________
	/**
	 * Returns a User if lookup is successful, throws LogonException
	 * if failed.	 
	 */
	public User getUserSecurityOn( String userId, Subject subject ) throws LogonException
	{
		PumaService pumaService;
		User pdmUser;	
		String userName;

		try{
			// The unique security name from the subject's WSCredential replaces the given id when
			// one is present; otherwise the given id is used as is.
			userName = normalizeUserName( userId, subject );
			logDebug("getUserSecurityOn - normalized UserName= "+userName);    		
			
    		pumaService  = (PumaService)ServiceManager.getService( pumaServiceClass == null ? (pumaServiceClass=loadClass("com.ibm.wps.services.puma.PumaService")) : pumaServiceClass, false );
			pdmUser = pumaService.findUserById( userName );             		
		}
		catch( SecurityException se ){
			// Both catches wrap the cause in the same LogonException. A NoClassDefFoundError from
			// loadClass is an Error, not an Exception, so it passes through uncaught.
			throw new LogonException( ConnectorResources.COEN_MSG_INVLD_USERNAME_OR_PWD, se );		
		}		
	    catch( Exception e ){	             
             throw new LogonException( ConnectorResources.COEN_MSG_INVLD_USERNAME_OR_PWD, e );        
	    }
 		
		return pdmUser;	
	}

	//_________________________________________________________________________
	/**
	 * Helper method get a WebSphere subject.  Used when security is on.	
	 * @throws LoginException
	 */
	protected Subject getSubject( AuthBundle authBundle, boolean ssoTokenAuth ) throws LoginException
	{
		WSCallbackHandlerImpl callbackHandler;
		
		// With an SSO token, the bundle's SSO_TOKEN value is Base64-decoded to bytes for the
		// callback handler; otherwise the plain user name and password are passed.
		if ( ssoTokenAuth ) {
			callbackHandler = new WSCallbackHandlerImpl( Base64Coder.base64Decode( authBundle.getToken( "SSO_TOKEN" ).getBytes() ) );			 
		}
		else {
			callbackHandler = new WSCallbackHandlerImpl( authBundle.getUsername(),
						 								authBundle.getPassword() );
		}
		

    	// WSLogin names the JAAS login configuration. login must succeed before the subject is
    	// read, and a failed login throws LoginException to the caller.
    	LoginContext loginContext = new LoginContext( "WSLogin", callbackHandler );
    	loginContext.login();
    	
    	return ( loginContext.getSubject() );	
	}

	//_________________________________________________________________________
	/**
	 * Returns the unique security name from the subject's WSCredential, or the
	 * given name if the subject is null or has no such credential.
	 * @param userName - the name that the user entered
	 * @param subject - the WebSphere subject, may be null
	 * @return String userName.
	 */	
	protected String normalizeUserName( String userName, Subject subject )
	{
    	WSCredential wsCredential;  
    	String returnName;
    	
    	// The default is the given name, so a null subject, a subject without a WSCredential, or a
    	// credential error all fall back to it. Example: a null subject with userName user1
    	// returns user1.
    	returnName = userName;
    	
    	try {
	    	Iterator it;

			if ( subject != null ) {
	    	    // Only the first WSCredential among the public credentials is read; any others are
	    	    // ignored.
	    	    it = subject.getPublicCredentials( wsCredentialClass == null ? (wsCredentialClass=loadClass("com.ibm.websphere.security.cred.WSCredential")) : wsCredentialClass ).iterator();
	
	    	    if ( it.hasNext() ) {
	    	        wsCredential = ( WSCredential )it.next();
	    	        returnName   = wsCredential.getUniqueSecurityName();
	    	    }
			}	    	    
    	}
        catch( WSSecurityException e ){
        	logDebug(e);
        }
        catch( CredentialExpiredException e ){
        	logDebug(e);
        }
    	
        logDebug("normalizeUserName - returned name= "+returnName); 			
        		
	    return( returnName );
	}

	//_________________________________________________________________________
	/**
	 * Determine if WAS security is on.
	 */
	public boolean isSecurityEnabled(){
		// Reads the WAS flag on each call; nothing is cached here.
		return( SecurityConfigHelper.isWASSecEnabled );
	}	

	private void logError( VeniceBridgeException ve ){
		// The exception's logging string goes out at level 1, and its nested stack trace, when
		// present, at level 0.
		logError( ve.toLoggingString() );	
		String stackTrace = ve.getNestedStackTrace();
		if( stackTrace!=null ){
			logDebug( "Exception Details : " + stackTrace );
		}
	}	
	
	private void logDebug( String message ){
		// Debug messages use level 0 and errors use level 1, and all of them carry this instance's
		// bridge id.
		DebugLog.log(_bridgeInstanceID, getClass(), 0, message );
	}	
	
	private void logDebug(Throwable t){
		String message = "Exception Details : " + StringUtils.getStackTrace( t );
		DebugLog.log(_bridgeInstanceID, getClass(), 0, message );
	}
	
	private void logError(String message){
		DebugLog.log(_bridgeInstanceID, getClass(), 1, message );
	}

	/**
	 * Local instance of bridge id
	 */
	protected long _bridgeInstanceID;		
	
	/*
	 * Cached Class lookups
	 */
	static Class pumaServiceClass;
	/**
	 * Both class fields start null and are filled on first use by the conditional expressions at
	 * the lookup sites.
	 */
	static Class wsCredentialClass;
	
  
	/**
	 * Turns a missing class into NoClassDefFoundError, which is an Error, so the catch (Exception)
	 * blocks in this class do not intercept it.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


}
