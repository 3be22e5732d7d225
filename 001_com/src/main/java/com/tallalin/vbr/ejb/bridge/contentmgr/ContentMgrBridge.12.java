package com.tallalin.vbr.ejb.bridge.contentmgr;

import com.ibm.mm.sdk.common.DKAccessControlListICM;
import com.ibm.mm.sdk.common.DKAttrDefICM;
import com.ibm.mm.sdk.common.DKComponentTypeDefICM;
import com.ibm.mm.sdk.common.DKConfigurationMgmtICM;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKItemTypeDefICM;
import com.ibm.mm.sdk.common.DKItemTypeViewDefICM;
import com.ibm.mm.sdk.common.DKLSCfgDefICM;
import com.ibm.mm.sdk.common.DKPrivilegeICM;
import com.ibm.mm.sdk.common.DKPrivilegeSetICM;
import com.ibm.mm.sdk.common.DKServerDefICM;
import com.ibm.mm.sdk.common.DKUserDefICM;
import com.ibm.mm.sdk.common.dkAdminDomainDef;
import com.ibm.mm.sdk.common.dkCollection;
import com.ibm.mm.sdk.common.dkIterator;
import com.ibm.mm.sdk.common.dkServerDef;
import com.tallalin.vbr.client.DataMap;
import com.tallalin.vbr.client.DataMapElement;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryExpression;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import com.tallalin.vbr.util.ResourceLoader;
import com.tallalin.vbr.util.StringUtils;
import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Bridge that accesses IBM Content Manager through the Venice Bridge API.
 */
public class ContentMgrBridge
	extends BaseBridge
	implements Serializable {
		
	//member variables 
	protected String[] _userPrivileges		= null;
	protected boolean _hasAllPriv			= false; //"system privileges"
	protected boolean _hasSysAdminPriv		= false; //top-level admin privileges
	protected boolean _hasItemAdminPriv		= false; //admin privileges for item types: e.g. create, delete, update

	protected String getExpressionString( String propertyName, String operator, String value ) 
		throws DKException, Exception { 
		String attrName = parseAttributeNameWithGroup(propertyName);
		String componentPath = parseComponentPath(propertyName);
		DKAttrDefICM adIcm = (DKAttrDefICM)getAttributeDefICM(attrName);
		logDebug("getExpressionString - propName: " + propertyName + " op: " + operator +" value: " + value);
		if (adIcm == null) { //throw exception if matching property can not be located
			// An attribute that cannot be found is logged and then rejected before any value
			// conversion.
			InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_CANT_FIND_PROP_IN_SELECTION_CRITERIA, new Object[] {propertyName});
			logError(iqe);
			throw iqe;
		}
		int type = convertToVbrType(adIcm.getType());
		// The value is still appended after IS NULL and IS NOT NULL, so it is normally empty, e.g.
		// "@TITLE IS NULL ".
		if ( operator.equalsIgnoreCase("IsNotNull") ) {
			operator = "IS NOT NULL";
		} else if ( operator.equalsIgnoreCase("IsNull") ) {
			operator = "IS NULL";
		} else {

			// Codes 4, 24 and 2 come from convertToVbrType. Their values go in with one
			// surrounding quote stripped at each end and nothing else changed.
			if ( type == 4 || type == 24 || type == 2 ) {
				// these types take the value without quotes
				value = upwrapQuotes(value);
				} else if ( this.isDateType(type) ) { 
				value = wrapDoubleQuotes( getDateString(QueryExpression.unquote(value)) );  					
				} else if ( this.isDateTimeType(type) ) { 
				value = wrapDoubleQuotes( getDateTimeString( QueryExpression.unquote(value) ) );
				} else if ( this.isTimeType(type) ) { 
				value = wrapDoubleQuotes( getTimeString( QueryExpression.unquote(value) ) );
				} else { //e.g. varchar
					// Double quotes are escaped before the value is wrapped in double quotes
					// below, so an embedded quote cannot end the literal.
					value = Query.escapeChars(value, "\"", '"');
					value = Query.unescapeChars(value, "'", '\\');

					if ( operator.equalsIgnoreCase( "Like" ) ) {
						// translate the wildcards * and ? to % and _
						value = Query.replaceSpecialChars( value, "*?", "%_", '\\', false );
						value = QueryExpression.unquote( value );
						
						value = "\"" + value + "\"";
						// A backslash left at this point escapes a literal % or _, so the ESCAPE
						// clause names it as the escape character.
						if (value.indexOf('\\') != -1){
							//if string contains back slash character, then we add escape
							//command to query string for safety
							value = value + " ESCAPE \"" + "\\" + "\"";
						}
					} else {
						//default
						value = wrapDoubleQuotes(Query.unescapeChars(value, "\\", '\\'));
					}
				}
		}
		
		// Without this, string concatenation would put the text "null" into the expression.
		if (value == null) {
			value = "";
		}
		
		//if the attribute belongs to a component, the query expression must be prefixed with .//  e.g. .//CMBCHILDC/@CMBDOCNAME like "%F.xml%"
		if (!StringUtils.empty(componentPath)) {
			// For "CMBCHILDC/CMBDOCNAME" the path is "CMBCHILDC" and the attribute "CMBDOCNAME". A
			// nested "A/B/ATTR" keeps "A/B" as the path.
			return        ".//" + componentPath + "/@" +  attrName + " " + operator +" " + value; //"Accommodate components"
		} 
		
		return 		   "@" + attrName + " " + operator +" " + value;
	}
	
	/**
	 * Creates a quoted query expression string for full text searches.
	 * @param value String
	 * @throws VeniceBridgeException
	 * @return String
	 */
	protected String getFullTextExpressionString(String value) throws VeniceBridgeException {
		// Wildcards are translated while their backslash escapes are still present, and only then
		// are the remaining escapes removed.
		value = Query.replaceSpecialChars(value, "*?", "%_", '\\', false );
		value = QueryExpression.unquote(value);
		value = Query.unescapeChars(value, "\\'?*", '\\');
		//escape double quotes and single quotes
		value = Query.escapeChars(value, "\"", '"');
		// Single quotes are escaped too because this expression is wrapped in single quotes,
		// unlike getExpressionString.
		value = Query.escapeChars(value, "'", '\'');
		value = "'" + value + "'";
		//add an escape clause when escaped wildcards are present
		if (value.indexOf("\\%") != -1 || value.indexOf("\\_") != -1) {
			value = value + " ESCAPE '\\'";
		}
		return value;
	}

	protected String getDateTimeString(String time) {
		logDebug("getDateTimeString - value: " + time);
		Date dateval;
		dateval = new Date(Long.parseLong(QueryExpression.unquote(time)));
		SimpleDateFormat df = new SimpleDateFormat();
		df.applyPattern("yyyy-MM-dd-HH.mm.ss.SSS");
		return df.format(dateval);
	}
		   
	protected String getTimeString(String time) {
		logDebug("getTimeString() - value:  " + time);
		try{			
			Calendar calendar = Calendar.getInstance();			
			java.util.Date timeval = new java.util.Date();
			timeval.setTime(new Long(time).longValue());
			calendar.setTime(timeval);
			//shift the value by the time zone offset (in milliseconds)
			int x = calendar.get(Calendar.ZONE_OFFSET);
			timeval.setTime(new Long(time).longValue() - x);
			calendar.setTime(timeval);
			int hours = calendar.get(Calendar.HOUR_OF_DAY);
			String hoursStr = (new Integer(hours)).toString();
			// Each field is padded to two digits, so 7 prints as "07".
			if(hours < 10){
				hoursStr = "0" + hoursStr;
			}
			
			int minutes = calendar.get(Calendar.MINUTE);
			String minutesStr = (new Integer(minutes)).toString();
			if(minutes < 10){
				minutesStr = "0" + minutesStr;
			}
					   
			int seconds = calendar.get(Calendar.SECOND);
			String secondsStr = (new Integer(seconds)).toString();
			if(seconds < 10){
				secondsStr = "0" + secondsStr;
			}
					   
			return hoursStr + "." + minutesStr + "." + secondsStr;				   
		}catch (Exception e) {
			//NumberFormatException if not correct format
			logError(ResourceLoader.getLoggingResource(ContentMgrConnectorResources.COEN_MSG_ERR_CONVERTING_DATATYPE));
			
			logDebug(e);			
		}		
		// On a parse failure the input comes back unchanged and the caller still wraps it in
		// double quotes.
		return time;
	}
		   
	protected String getDateString(String date) {
		logDebug("getDateString - value: " + date);
		Date datenew;
		//format date in mm/dd/yyyy format, shifted by the time zone offset (in milliseconds)
		
		int x = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
		datenew = new Date(Long.parseLong(QueryExpression.unquote(date)) - x);  
		SimpleDateFormat df = new SimpleDateFormat();
		df.applyPattern("MM/dd/yyyy");
		return df.format(datenew);
	}
	
	protected boolean isDateTimeType(int type) {
		switch (type) {
		   case 18:
			   return true;
			default:
			   return false;
		}
	}
	   
	protected boolean isDateType(int type) {
		switch(type){
			case 6:
			   return true;
			default:
			   return false;
		}		   
	}
	   
	protected boolean isTimeType(int type) {
		if(type == 19) {
			return true;
		}
		return false;
	}
	
	protected String parseAttributeName(String propName) {
		int index, index1, index2;
		index1 = propName.lastIndexOf(".");
		index2 = propName.lastIndexOf("/");

		// The later of '.' or '/' wins: "COMP/GROUP.ATTR" gives "ATTR". A separator at position 0
		// leaves the name whole.
		index = (index1 >= index2) ? index1 : index2;
		if (index > 0) {
			return propName.substring(index+1);
		} 
		return propName;
	}
	
	/**
	 * Only '/' splits here, so a group prefix stays: "COMP/GROUP.ATTR" gives "GROUP.ATTR".
	 */
	protected String parseAttributeNameWithGroup(String propName) {
		int index, index2;
		index2 = propName.lastIndexOf("/");

		index = index2;
		if (index > 0) {
			return propName.substring(index+1);
		}
		return propName;
	}
	
	/**
	 * Returns null when there is no '/' after position 0. "A/B/ATTR" gives "A/B".
	 */
	protected String parseComponentPath(String propName) {
		int index2;
		String componentName = null;
		index2 = propName.lastIndexOf("/");

		if (index2 > 0) {
			componentName = propName.substring(0, index2);
			
		}
		return componentName;
	}

	/**
	 * "COMP/GROUP.ATTR" gives "GROUP". Returns null when there is no '.' after position 0.
	 */
	protected String parseAttrGroupName(String propName) {
		int index1, index2;
		index1 = propName.lastIndexOf(".");
		index2 = propName.lastIndexOf("/");
		String groupName = null;
		if (index1 > 0) {
			groupName = propName.substring(index2 + 1, index1);
		} 
		return groupName;
	}

	/**
	 * value must not be null. Blank, '' or "" all become "". Otherwise one single quote is dropped
	 * from each end and double quotes are added where missing: 'abc' becomes "abc".
	 */
	protected String wrapDoubleQuotes(String value){
		if (value.trim().equals("") || value.trim().equals("''") || value.trim().equals("\"\"")) {
			 value = "\"\"";
		} else {
			if (value.startsWith("'")) {
				 value = value.substring(1, value.length());
			}
	         
			if (value.endsWith("'")) {
				 value = value.substring(0, value.length()-1);
			}
	         
			if (!value.startsWith("\"")) {
				 value = "\"" + value;
			}
	         
			if (!value.endsWith("\"")) {
				 value = value + "\"";
			}
	      }
	      
	      return value;
	}

   /**
    * At most one quote of either kind is removed from each end, and the two need not match: '5"
    * becomes 5. value must not be null.
    */
   protected String upwrapQuotes(String value) {
		  if (value.startsWith("'") || value.startsWith("\"")) {
			  value = value.substring(1, value.length());
		  }

		  if (value.endsWith("'") || value.endsWith("\"")) {
			  value = value.substring(0, value.length() - 1);
		  }

		  return value;
   }
   
   /**
    * Falls back to the given name when the map is null or has no element of that name.
    */
   protected String getMappedDataItem(DataMap dm, String dataItemName) {
		DataMapElement dme = null;
		if (dm != null) {
			dme = dm.getDataMapElementByName(dataItemName);
		}

		if (dme != null) {
			return dme.getMappedName();
		}
		//Use the given name if a mapping does not exist.
		return dataItemName;
   }
	
	protected void printItemProperties(DKDDO ddo) {
		short i = 0;
		short propCnt = 0;
		try {
			propCnt = ddo.propertyCount();
		}catch(Exception e) {
			logError("Unable to get Propoerty Count");
		}
		// Property indices here run from 1 to propCnt inclusive. If the count cannot be read,
		// propCnt stays 0 and nothing is logged.
		for(i=1; i<=propCnt; i++) {			
			try {
				String propName = ddo.getPropertyName(i);
				logDebug("Adding Property: " + propName);
				Object propObj = ddo.getPropertyByName(propName);
				logDebug("propName:" + propObj);
			}catch(Exception e) {
				logDebug("Exception on " + i + "th Element");
				//skip properties that cannot be read
				}
			}//end for
	}
	
	/**
	 * Sets up the privilege flags and privilege names of the user
	 * @throws com.ibm.mm.sdk.common.DKException
	 * @throws Exception
	 */
	protected void initUserPrivileges() throws DKException, Exception {
		logDebug("Initializing user privileges for " + getUsername());
		
		DKPrivilegeSetICM p = (DKPrivilegeSetICM)getAuthorizationMgmtICM().retrieveUserPrivilegeSet(getUsername());
		long privSet = p.getID();
		// Only ID 1 returns before _userPrivileges is filled, so userHasPrivilege is false for
		// every name for such a user and the flags must be checked first. IDs 3 and 4 set fewer
		// flags and still load the names. Flags are only ever set true, so a second call never
		// clears them.
		if (privSet == 1L) {
			_hasAllPriv = true;
			_hasSysAdminPriv = true;
			_hasItemAdminPriv = true;
			return;
		} else if (privSet == 3L) {
			_hasSysAdminPriv = true;
			_hasItemAdminPriv = true;
		} else if (privSet == 4L) {
			_hasItemAdminPriv = true;
		}
		
		logDebug(getUsername() + "'s privilege set code: " + privSet + " name: " + p.getName() );
		
		_userPrivileges = p.listPrivilegeNames();
		
		logDebug("User privileges initialized successfully.");
		
	}
	
	/**
	 * @param priv String
	 * @return boolean True, if the user has <code>priv</code>; otherwise, false. 
	 */
	private boolean userHasPrivilege(String priv) {
		return containsPrivilege(priv, _userPrivileges);
	}
	
	/**
	 * @param priv privilege name to look for, ignoring case
	 * @param privileges privilege names, may be null
	 * @return true if <code>privileges</code> contains <code>priv</code>
	 */
	private boolean containsPrivilege(String priv, String[] privileges) {
		// Null before initUserPrivileges has run, or for privilege set 1, so the answer is false
		// then.
		if (privileges == null) {
			return false;
		}
		
		for (int i = 0; i < privileges.length; i++) {
			// Names are compared ignoring case. Every entry must be non-null.
			if (privileges[i].equalsIgnoreCase(priv)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Gets the access control list named by the ACL code of the DDO.
	 * @param ddo DKDDO
	 */
	protected DKAccessControlListICM getACLListFromDDO(DKDDO ddo) throws DKException, Exception {
		// The ACL code is read from the SYSROOTATTRS.ACLCODE property and must be a String.
		String aclCode = (String)ddo.getPropertyByName("SYSROOTATTRS.ACLCODE");
		return (DKAccessControlListICM)getAuthorizationMgmtICM().retrieveAccessControlList( aclCode );
	}
	
	protected DKAccessControlListICM getACLListFromItemType(String itemType) throws DKException, Exception {
		DKComponentTypeDefICM ds = (DKComponentTypeDefICM)getDatastore().datastoreDef().retrieveEntity( itemType );
		return getACLListFromItemType(ds);
		
	}

	protected DKAccessControlListICM getACLListFromItemType(DKComponentTypeDefICM ds) throws DKException, Exception {
		//Get the ACL NAME
		String aclCode = "";
		// Views and item types keep the ACL name under different getters. Any other definition
		// class fails the cast.
		if (ds.isView()) {
			aclCode = ((DKItemTypeViewDefICM)ds).getAclName();
		} else {
			aclCode = ((DKItemTypeDefICM)ds).getItemTypeACLName();
		}
		//Look up the ACL by name
		DKAccessControlListICM ac = (DKAccessControlListICM)getAuthorizationMgmtICM().retrieveAccessControlList( aclCode );
		return ac;
	}

	private void printAuthorizationInfo() throws DKException, Exception {
			
		DKPrivilegeSetICM p = (DKPrivilegeSetICM)getAuthorizationMgmtICM().retrieveUserPrivilegeSet(getUsername());
		logDebug("User's Priv Set Code: " + p.getID() + " name: " + p.getName());
						
		StringBuffer listPriv = new StringBuffer("");
		dkCollection dkc = p.listPrivileges();
		dkIterator it = null;
		it = dkc.createIterator();
		DKPrivilegeICM result = null;
		while (it.more()) {
			result = (DKPrivilegeICM) it.next();
			String fullname = " ID: " + result.getID();
			listPriv.append("\n" + result.getName());
			fullname += " NAME: " + result.getName();
			fullname += " Description: " + result.getDescription();
			System.out.println(fullname);
		}

		System.out.println(listPriv.toString());
	}
	
	private void printUserInfo() throws DKException, Exception {
		
			
			// The user definition is looked up by the upper-cased user name.
			DKUserDefICM u = (DKUserDefICM)getUserManagerICM().retrieveUserDef(getUsername().toUpperCase());
			logDebug("User info for : " + getUsername());
			logDebug("User's Administrative Domain:" + u.getDomainName());
			logDebug("Grant Priv Set Code: " + u.getGrantPrivSetCode() + " Name:" + u.getGrantPrivSetName());
			logDebug("User Priv Set Code:  " + u.getPrivSetCode() + " Name: " + u.getPrivSetName());
	}

	private void printServerInfo() throws DKException, Exception {		
		
		dkCollection dkcoll = getDatastore().listDataSources() ;
		dkIterator iter = null;
		iter = dkcoll.createIterator();
		for( ;  iter.more(); ) {
			dkServerDef svr = (dkServerDef )iter.next();
			System.out.println("Server Name: " + svr.getName());
			System.out.println("datastore Type:" + svr.datastoreType());
			// Host, port and schema details exist only on ICM server definitions.
			if (svr instanceof DKServerDefICM){
				DKServerDefICM icm = (DKServerDefICM)svr;
				System.out.println("Name" + icm.getName());
				System.out.println("Host Name:" + icm.getHostName());
				System.out.println("Node Name:" + icm.getNodeName());
				System.out.println("Remote Database:" + icm.getRemoteDatabase());
				System.out.println("Port Number:" + icm.getPortNumber());
				System.out.println("Schema name:" + icm.getSchemaName());
			}
		}
	}
	
	private void printConfigInfo() throws DKException, Exception {		
		
		DKLSCfgDefICM lsCfgDef = ((DKConfigurationMgmtICM)getDatastoreAdminICM().configurationManagement()).lsConfigurationMgmt().retrieveConfigParameters();
		logDebug("datastoreType:" + lsCfgDef.datastoreType());
		logDebug("ACL Binding Level:" + lsCfgDef.getACLBindingLevel());
		logDebug("Current USers:" + lsCfgDef.getCurrentUsers());
		logDebug("DB Name:" + lsCfgDef.getDatabaseName());
		logDebug("DB SCHEMA NAme:" + lsCfgDef.getDatabaseSchemaName());
		logDebug("DB TYPE:" + lsCfgDef.getDatabaseType());
		logDebug("LIBRARY SERVERID:" + lsCfgDef.getLibraryServerID());
		logDebug("LIBRARY SERVERNAME:" + lsCfgDef.getLibraryServerName());
		logDebug("PLATFORM:" + lsCfgDef.getPlatform());
		logDebug("TRACELEVEL:" + lsCfgDef.getSystemTraceLevel());
		logDebug("TRACEFILE:" + lsCfgDef.getTraceFileName());
		logDebug("TRUSTED LOGON:" + lsCfgDef.getTrustedLogon());
	}
 
	
	/**
	 * Prints the admin domain definition to standard output.
	 * @param dkAdDomDef
	 */
	private void printAdminDomainDef(dkAdminDomainDef dkAdDomDef) throws DKException, Exception {
	 	System.out.println("---------------------------------------------------");
		System.out.println("              Admin Domain Information"             );
		System.out.println("---------------------------------------------------");	

		// A null domain prints a placeholder line instead of the detail lists.
		if (dkAdDomDef==null) {
			System.out.println("               Info:  None Specified");
		}
		else {
			System.out.println("               Name:  " + dkAdDomDef.getName());
			System.out.println("        Description:  " + dkAdDomDef.getDescription());
			System.out.println("                 ID:  " + dkAdDomDef.getID());
			System.out.println("       NLS Language:  " + dkAdDomDef.getNLSLanguage());

			String[] strArray;
			strArray = dkAdDomDef.getResourceMgrNames();
			if (strArray==null)
				System.out.println("           RM Names:  null");
			else {
				System.out.println("           RM Names:  -");
				for (int i=0; i<strArray.length; i++) {
					System.out.println("                      " + strArray[i]);
				}
			}

			strArray = dkAdDomDef.getSMSCollectionNames();
			if (strArray==null)
				System.out.println("    SMS Coll. Names:  null");
			else {
				System.out.println("    SMS Coll. Names:  -");
				for (int i=0; i<strArray.length; i++) {
					System.out.println("                      " + strArray[i]);
				}
			}

			strArray = dkAdDomDef.getACLNames();
			if (strArray==null)
				System.out.println("          ACL Names:  null");
			else {
				System.out.println("          ACL Names:  -");
				for (int i=0; i<strArray.length; i++) {
					System.out.println("                      " + strArray[i]);
				}
			}

			strArray = dkAdDomDef.getUserNames();
			if (strArray==null)
				System.out.println("         User Names:  null");
			else {
				System.out.println("         User Names:  -");
				for (int i=0; i<strArray.length; i++) {
					System.out.println("                      " + strArray[i]);
				}
			}
	

			strArray = dkAdDomDef.getUserGroupNames();
			if (strArray==null)
				System.out.println("   User Group Names:  null");
			else {
				System.out.println("   User Group Names:  -");
				for (int i=0; i<strArray.length; i++) {
					System.out.println("                      " + strArray[i]);
				}
			}

			strArray = dkAdDomDef.getPrivSetNames();
			if (strArray==null)
				System.out.println("    Priv. Set Names:  null");
			else {
				System.out.println("    Priv. Set Names:  -");
				for (int i=0; i<strArray.length; i++) {
					System.out.println("                      " + strArray[i]);
				}
			}
		}
	}



}
