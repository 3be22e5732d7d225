package com.tallalin.vbr.ejb.bridge.ondemand;
import com.ibm.mm.sdk.common.DKAppGrpDefOD;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKFieldDefOD;
import com.ibm.mm.sdk.common.DKFolderOD;
import com.ibm.mm.sdk.common.DKSearchCriteria;
import com.ibm.mm.sdk.common.DKSequentialCollection;
import com.ibm.mm.sdk.common.dkAttrDef;
import com.ibm.mm.sdk.common.dkCollection;
import com.ibm.mm.sdk.common.dkIterator;
import com.ibm.mm.sdk.internal.PFieldStructOD;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryExpression;
import com.tallalin.vbr.client.QueryExpressionElement;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.tools.utils.Utilities;
import java.io.File;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

// VeniceBridge implementation for OnDemand repositories.
public class OnDemandBridge extends BaseBridge implements Serializable
{

	/**
	 * This method logs an error with the given message.  It also prints the stack trace of the given Exception.
	 *
	 * @param message The message to be printed.
	 * @param e The Exception to be printed.
	 */
	private void logError( String message, Throwable e )
	{
		// Append the stack trace to the message.
		try
		{
			// The stack trace is captured as text so it can go into the single logError(String)
			// call below.
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter( writer );
			e.printStackTrace( printWriter );

			// A null message logs only the stack trace.
			message = ( message == null ) ? writer.toString() : message + "\nStack trace:\n" + writer.toString();

			printWriter.close();
			writer.close();

		}
		catch( Exception exc )
		{
			// If formatting the trace fails, the message is still logged below without it.
			logWarning( "Exception printing stack trace: " + exc.toString() );
		}

		logError( message );
	}


	/**
	 * This is a basic command line test for the repository.
	 * It is called with the following format:
	 * <br>java OnDemandBridge <b>userName</b> <b>password</b> <b>repository</b>
	 * <p>
	 * <b>userName</b> The user logging on.
	 * <b>password</b> The password for logging into this repository.
	 * <b>repository</b> The name of the bridge configuration to use.
	 * @param args The specific parameters listed above.
	 */
	public static void main( String[] args )
	{
		OnDemandBridge bridge = null;
		ConfigurationTree configTree = null;
		BridgeConfig config = null;
		try
		{
			// Make sure we have a correct number of arguments.
			if( args == null || args.length < 3 )
			{
				System.out.println( "Usage : OnDemandBridge User, Password, Repository" );
				// System.exit ends the JVM here, so the finally block does not run on this path.
				System.exit( 0 );
			}

			// List the environment for debugging purposes.
			Enumeration enum2 = System.getProperties().elements();
			while( enum2.hasMoreElements() )
			{
				System.out.println( enum2.nextElement() );
			}

			// First, we load up the XML configuration and then we walk down the tree until we find
			// the configuration we need.
			String configFileName = "C:\\p4src\\vbr\\java\\config.xml";
			if( ( new File( configFileName ) ).exists() == false )
			{
				System.out.println( "Can't find the file!" );
			}

			configTree = (ConfigurationTree)Utilities.deserializeFromXML( configFileName );
			Enumeration enumBridges = configTree.getBridges().getContainedItems();

			while( enumBridges.hasMoreElements() )
			{
				BridgeConfig bridgeConfig = (BridgeConfig)enumBridges.nextElement();
				System.out.println( "Bridge config element name is: " + bridgeConfig.getName() );
				// The configuration name is trimmed before it is compared with the third argument,
				// which must match exactly.
				if( bridgeConfig.getName().trim().equals( args[2] ) )
				{
					config = bridgeConfig;
					break;
				}
			}

			if( config == null )
			{
				System.out.println( "Could not locate configuration info for repository " + args[2] );
				System.exit( -1 );
			}

			config.getCustomProperties();
			Enumeration enum3 = config.getPropertyKeys();
			while( enum3.hasMoreElements() )
			{
				String bridgeConfigElement = (String)enum3.nextElement();
				System.out.println( "Element is: " + bridgeConfigElement );
			}

			System.out.println( "Creating the bridge..." );
			System.out.println( "args[2] is: " + args[2] );
			// The server name must be set before logon, which reads it.
			bridge = new OnDemandBridge( args[2], 1, config, null );

			System.out.println( "Setting server name to: " + config.getPropertyString( "ODServer" ) );
			bridge.setServerName( config.getPropertyString( "ODServer" ) );

			// Logon to the repository.
			AuthBundle authBundle = new AuthBundle();
			authBundle.setUsername( args[0] );
			authBundle.setPassword( args[1] );
			bridge.logon( authBundle );
			System.out.println( "Logged In" );

			// Sample document id.
			String id = "145 2 OD12 od-host.example Tiff Folder108 104 5058-5059-5060-UAA1-9FAAA-0-16466-0-16466-85-78-0-1-0-^?Pat Sample?Why I left Engineering?Examplecorp?2745";

			// Test query stuff
			Query query = new Query();
			// The property name uses the encoded "ItemClass_property" form that
			// getAppGroupFromEncodedPropName and getPropFromEncodedPropName split apart.
			query.setSelectionCriteria( "Insurance+Policies_cust_name LIKE '%'" );
			query.setSearchItemClass( "Insurance+Policies" );
			bridge.executeQuery( query );

			bridge.logoff();
			System.out.println( "Logged Out" );
		}
		catch( Exception e )
		{
			System.out.println( "Exception occurred in main() - " + e );
			e.printStackTrace();
		}
		finally
		{
			// In the end, we hope we log off from the repository.
			try
			{
				bridge.logoff();
			}
			catch( Exception e )
			{ // DO NOTHING
			}
		}
	} // End main method

	// Strips one leading and one trailing quote character (single or double) from the value.
	protected String unwrapQuotes( String value )
	{

		// A null value throws here. A lone quote such as "'" is stripped by the first check and
		// returns an empty string, because the second check then sees no trailing quote.
		if( value.startsWith( "'" ) || value.startsWith( "\"" ) )
		{
			value = value.substring( 1, value.length() );
		}

		if( value.endsWith( "'" ) || value.endsWith( "\"" ) )
		{
			value = value.substring( 0, value.length() - 1 );
		}

		return value;
	}


	/**
	 * Maps a search criterion name to the folder field it belongs to. A direct match on szName
	 * wins first; otherwise a match in a field's _agFields (only the first _numAGs entries are
	 * read) returns that field's szName. The first match in array order wins. With no match, or an
	 * empty array, the criterion name comes back unchanged.
	 */
	protected static String getAttrNameForCriteria( String criteriaName, PFieldStructOD[] fields )
	{
		for( int i = 0; i < fields.length; i++ )
		{
			PFieldStructOD field = fields[i];

			if( criteriaName.equals( field.szName ) )
			{
				return criteriaName;
			}

			for( int j = 0; j < field._numAGs; j++ )
			{
				if( criteriaName.equals( field._agFields[j] ) )
				{
					return field.szName;
				}
			}
		}

		return criteriaName;
	}


	protected PropertyDescription[] getFolderModeProps( String itemClassName ) throws ItemNotFoundException
	{
		Vector theProps = new Vector();
		PropertyDescription[] pds = null;

		try
		{

			com.ibm.mm.sdk.common.DKFolderOD folder = getODFolder( itemClassName );

			PFieldStructOD[] fields = folder.getFieldInfo();

			dkCollection crits = folder.listCriteria();

			dkIterator itor = crits.createIterator();
			while( itor.more() )
			{
				DKSearchCriteria crit = (DKSearchCriteria)itor.next();
				logTrace( "criteria.name=" + crit.getName() );

				String attrName = getAttrNameForCriteria( crit.getName(), fields );
				logTrace( "attrName=" + attrName );

				dkAttrDef a = null;
				try
				{
					// A missing attribute leaves a null here, and the type then falls back to the
					// criterion's own data type.
					a = folder.getAttr( attrName );
				}
				catch( Exception e )
				{
					// folder.getAttr throws an exception if the attribute is not found
				}

				if( a == null )
				{
					logWarning( "mapped attribute is null" );
				}

				PropertyDescription pd = new PropertyDescription();
				// The label keeps the raw text, while the name is URL encoded. For example, class
				// "Insurance Policies" and criterion "cust_name" give the label "Insurance
				// Policies_cust_name" and the name "Insurance+Policies_cust_name".
				String nameAndLabel = itemClassName + "_" + crit.getName();
				pd.setName( URLEncoder.encode( nameAndLabel ) ); // URL encode property names in case they contain spaces.
				pd.setLabel( nameAndLabel );
				pd.setDescription( crit.getDisplayName() );
				short type = ( a != null ) ? a.getType() : crit.getDataType();
				int vbrType = getVbrDataType( type, false );
				pd.setAllowsMultipleValues( false ); // TODO: Find out if this is true!
				pd.setDataType( vbrType );
				pd.setIsInputRequired( false ); // TODO: Validate this!
				pd.setIsQueryable( crit.isQueryable() );
				pd.setIsReadOnly( true );
				pd.setIsSelectable( crit.isDisplayable() );
				pd.setIsSystemProperty( false );
				pd.setDefaultEditorType( getVbrEditorType( type ) );
				pd.setSupportedOperators( getSupportedOperators( itemClassName, pd ) ); // Set the supported VB operators.
				theProps.add( pd );
			}

		}
		catch( Exception ex )
		{
			// Any failure discards the properties gathered so far and is reported as the item
			// class not being found.
			logError( ex.getMessage() );
			throw new ItemNotFoundException( itemClassName );
		}

		pds = new PropertyDescription[theProps.size()];
		theProps.copyInto( pds );

		return pds;
	}


	// This is the mode used for interoperability for application groups.
	// Returns the VBR property descriptions.
	protected PropertyDescription[] getVBRPropertyDescriptions( String appGroupName ) throws ItemNotFoundException
	{
		try
		{
			logTrace( "Begin - getVBRPropertyDescriptions.  App group = " + appGroupName );

			PropertyDescription pd = null;
			Vector theProps = new Vector();
			dkCollection fields = getDatastore().listEntityAttrs( appGroupName );

			String label;
			String name;
			String description;
			dkIterator fieldsInterator = fields.createIterator();
			DKFieldDefOD field = null;

			logTrace( "getVBRPropertyDescriptions() - Number of attributes for entity: " + appGroupName + " is: " + fields.cardinality() );
			while( fieldsInterator.more() )
			{
				field = (DKFieldDefOD)fieldsInterator.next();

				name = field.getName();
				label = appGroupName + new String( "_" ) + name;
				description = URLEncoder.encode( appGroupName + new String( "_" ) + name );
				if( field.getName() != appGroupName )
				{
					pd = new PropertyDescription();

					pd.setName( description );
					pd.setLabel( label );
					int type = getVbrDataType( field.getType(), false );

					pd.setAllowsMultipleValues( false );
					pd.setDataType( type );
					pd.setIsInputRequired( field.isNullable() );
					pd.setIsQueryable( field.isQueryable() );
					pd.setIsReadOnly( true );
					pd.setIsSelectable( field.isQueryable() );
					pd.setIsSystemProperty( false );
					pd.setSize( field.getSize() );
					pd.setDefaultEditorType( getVbrEditorType( field.getType() ) );
					pd.setSupportedOperators( getSupportedOperators( appGroupName, pd ) ); // Set the supported VB operators.
					theProps.add( pd );
				}

			}

			// Now add the custom Notes property descriptions
			// Only the Notes property is implemented.
			pd = new PropertyDescription();

			// Notes has no app group prefix, unlike the other names. getPropFromEncodedPropName
			// finds no underscore and returns "Notes" whole, which is what validateQuery matches
			// against.
			name = "Notes";
			label = name;

			pd.setName( name );
			pd.setLabel( label );
			int type = 7;

			pd.setAllowsMultipleValues( true ); // We want to support multiple note fields per item.
			pd.setDataType( type );
			pd.setIsInputRequired( false );
			pd.setIsQueryable( false ); // Not supported
			pd.setIsReadOnly( false );
			pd.setIsSelectable( false ); // Not supported
			pd.setIsSystemProperty( false );
			pd.setDefaultEditorType( 3 );
			// Supported operators is not set.  It doesn't apply to notes.
			theProps.add( pd );
			// Done adding notes

			PropertyDescription[] pds = new PropertyDescription[theProps.size()];
			theProps.copyInto( pds );

			logTrace( "End - getVBRPropertDescriptions()" );

			return pds;

		}
		catch( DKException ex )
		{
			// Only this branch keeps the DKException as the cause; the general branch below passes
			// only the message.
			String exceptionMessage = "Exception occurred getting VBRPropertyDescriptions.  Nested exception is: " + ex;
			logException( exceptionMessage );
			throw new ItemNotFoundException( exceptionMessage, ex );
		}
		catch( Exception e )
		{
			String exceptionMessage = "Exception occurred getting VBRPropertyDescriptions.  Nested exception is: " + e;
			logException( exceptionMessage );
			throw new ItemNotFoundException( exceptionMessage );
		}

	}


	// appGroupName can either be the name of an OD application group or of an OD folder.
	protected String[] getSupportedOperators( String appGroupName, PropertyDescription pdInput )
	{
		String[] supportedOps = null;

		// The same property description is answered from the static app group rules or from the
		// folder's live criteria, depending on the mode.
		if( !isFolderMode() )
		{
			supportedOps = getSupportedOperatorsAppGrpMode( appGroupName, pdInput );
		}
		else
		{
			supportedOps = getSupportedOperatorsFolderMode( appGroupName, pdInput );
		}

		return supportedOps;
	}


	// This is used when the bridge is set up for the application group interoperability mode.
	protected String[] getSupportedOperatorsAppGrpMode( String appGroupName, PropertyDescription pdInput )
	{
		// "IsNull" and "IsNotNull" are always present. Type 7 adds "Like", and every type except
		// 19 adds the six comparisons. So type 7 yields nine operators and type 19 only two.
		Vector supportedOps = new Vector();

		// The following operators are supported for all property data types.
		supportedOps.add( "IsNull" );
		supportedOps.add( "IsNotNull" );

		// The LIKE operator is only supported for data type 7.
		if( pdInput.getDataType() == 7 )
		{
			supportedOps.add( "Like" );
		}

		if( pdInput.getDataType() != 19 )
		{
			// Properties of data type 19 do not support the following operators.
			supportedOps.add( ">" );
			supportedOps.add( ">=" );
			supportedOps.add( "<" );
			supportedOps.add( "<=" );
			supportedOps.add( "<>" );
			supportedOps.add( "=" );
		}

		// Now we want to convert the supported operators from a vector to a String[].
		String[] finalSupportedOps = new String[supportedOps.size()];
		supportedOps.copyInto( finalSupportedOps );

		return finalSupportedOps;
	}


	// This method takes a propertyDescription and returns the supported VB operators for a VeniceBridge class.
	// The folder is looked up by the given name and the criteria by the property name.
	protected String[] getSupportedOperatorsFolderMode( String appGroupName, PropertyDescription pdInput )
	{

		String[] supportedOps = null;
		try
		{

			DKFolderOD odFolder = null;
			try
			{
				// A folder that cannot be found gives an empty array, which callers read as no
				// supported operators, rather than an exception.
				odFolder = getODFolder( appGroupName );
			}
			catch( ItemNotFoundException ex )
			{
				logWarning( "Could not get supported operators for property: " + pdInput.getName() + " since folder: " + appGroupName + " could not be retrieved." );
				return new String[0];
			}

			// Several OnDemand codes convert to the same operator, for example 2 and 8 both give
			// "<>". Keying the map by the converted operator keeps each one only once. The result
			// follows HashMap order, not the order OnDemand returned.
			HashMap operatorsMap = new HashMap();

			// Only the text after the first underscore is used as the criterion name.
			String propName = getPropFromEncodedPropName( pdInput.getName() ); // Get rid of the item class... just leave the property name.

			short[] operators = odFolder.getCriteria( propName ).getValidOperators();
			logTrace( "Supported Operators for " + pdInput.getName() );
			for( int i = 0; i < operators.length; i++ )
			{
				String vbrOperator = getVbrOperator( operators[i] ); // Need to convert operator.
				operatorsMap.put( vbrOperator, vbrOperator );
				logTrace( "OD Operator [" + getODOperatorAsString( operators[i] ) + "] VBR Op [" + vbrOperator + "]" );
			}

			// Now convert the map to a String[] representing the supported operators set.

			Object[] finalOperators = operatorsMap.values().toArray();

			supportedOps = new String[finalOperators.length];
			for( int i = 0; i < finalOperators.length; i++ )
			{
				supportedOps[i] = (String)finalOperators[i];
			}

		}
		catch( DKException ex )
		{
			// A lookup failure also leaves the property with no supported operators instead of
			// failing the whole description.
			logWarning( "Exception occurred trying to set supported operators for property: " + pdInput.getName() );
			supportedOps = new String[0]; // Return an empty array... this will mean nothing is supported.
		}

		return supportedOps;
	}


	// Returns the OD operator converted to a VeniceBridge operator.
	public String getVbrOperator( int operator )
	{
		// Codes with no VeniceBridge equivalent, and unknown codes, only log a warning and return
		// this default.
		String vbrOp = "="; // Default to equals.

		switch( operator )
		{
			case 0:
			case 1:
				break;

			case 2:
				vbrOp = "<>";
				break;

			case 3:
				vbrOp = ">";
				break;

			case 4:
				vbrOp = "<";
				break;

			case 5:
				vbrOp = "Like";
				break;

			case 6:
				vbrOp = "And";
				break;

			case 7:
				vbrOp = "Or";
				break;

			case 8:
				vbrOp = "<>";
				break;

			case 9:
				logWarning( "The NOT LIKE operator is not a supported VeniceBridge operator." );
				break;

			case 10:
				logWarning( "The BETWEEN operator is not a supported VeniceBridge operator." );
				break;

			case 11:
				logWarning( "The IN operator is not a supported VeniceBridge operator." );
				break;

			case 12:
				logWarning( "The NOT IN operator is not a supported VeniceBridge operator." );
				break;

			case 13:
				vbrOp = ">=";
				break;

			case 14:
				vbrOp = "<=";
				break;

			case 15:
				logWarning( "The NOT BETWEEN operator is not a supported VeniceBridge operator." );
				break;

			case 16:
				logWarning( "The CONTAINS TEXT operator is not a supported VeniceBridge operator." );
				break;

			case 17:
				logWarning( "The CONTAINS TEXT IN CONTENT operator is not a supported VeniceBridge operator." );
				break;

			default:
				logWarning( "The OnDemand operator could not be determined." );
		}

		return vbrOp;
	}

	// Returns the app group name from an encoded property name
	// This would be AG12 for the following property description name:
	// AG12_someProp
	protected String getAppGroupFromEncodedPropName( String propName )
	{
		logTrace( "Begin - getAppGroupFromEncodedPropName().  Parameter encodedPropName = " + propName );
		// The name is decoded before splitting, so an encoded space in the app group survives. For
		// example, "Insurance+Policies_cust_name" gives "Insurance Policies".
		String decodedPropName = URLDecoder.decode( propName ); // Need to decode it first... decoding is basically the reverse of encoding (to handle spaces).
		// StringTokenizer skips empty tokens, so a leading underscore is ignored. A name that is
		// empty or made only of underscores makes nextToken throw NoSuchElementException.
		StringTokenizer st = new StringTokenizer( decodedPropName, "_" );
		String appGroupName = st.nextToken();

		logTrace( "getAppGroupFromEncodedPropName(), appGroupName is: " + appGroupName );
		return appGroupName;
	}


	// Returns the property name without the app group prepended from the encoded property name.
	protected String getPropFromEncodedPropName( String propName )
	{
		logTrace( "Begin - getPropFromEncodedPropName().  Parameter encodedPropName = " + propName );
		String decodedPropName = URLDecoder.decode( propName ); // Need to decode it first... decoding is basically the reverse of encoding (to handle spaces).
		// Splits at the first underscore only, so "Insurance+Policies_cust_name" gives
		// "cust_name". A name with no underscore is returned whole, because indexOf gives -1 and
		// substring starts at 0.
		String actualPropName = decodedPropName.substring( decodedPropName.indexOf( '_' ) + 1 );

		logTrace( "Prop name is: " + actualPropName );
		return actualPropName;
	}


	// Translates an OnDemand id into a VeniceBridge id by URL encoding it.
	private String getVBrId( String onDemandId ) throws NotLoggedOnException
	{
		// getOnDemandId reverses this with the matching one-argument URLDecoder.decode. Both sides
		// must use the same form so that ids round-trip unchanged.
		String vbrId = URLEncoder.encode( onDemandId );
		return vbrId;
	}


	// Translates from the VBR unique id for the item back to an actual OnDemand id.
	protected String getOnDemandId( String vbrId ) throws NotLoggedOnException
	{
		logTrace( "Getting OnDemand Id for VeniceBridge ID: " + vbrId );

		String onDemandId = URLDecoder.decode( vbrId );

		logTrace( "OnDemand ID is: " + onDemandId );
		return onDemandId;
	}


	// Used for debugging/testing.
	protected void printPropDescriptionsVector( Vector vec )
	{
		logTrace( "Begin - printPropDescriptionsVector()" );

		Enumeration enum2 = vec.elements();
		while( enum2.hasMoreElements() )
		{
			PropertyDescription pd = (PropertyDescription)enum2.nextElement();
			logTrace( "Property Description : " + pd.toString() );
		}

		logTrace( "End - printPropDescriptionsVector()" );
	}


	// Logs the attributes of every application group.
	protected void displayApplicationGroupProps() throws PermissionDeniedException
	{
		logTrace( "Begin - getApplicationGroupProps()" );

		try
		{
			dkCollection appGroups = getDatastore().listEntities();
			// The listing is cast to DKSequentialCollection to iterate it. A ClassCastException
			// here is caught below like any other failure.
			dkIterator iterator = ( (DKSequentialCollection)appGroups ).createIterator();
			DKAppGrpDefOD currentAppGroup = null;
			String appGroupName = null;

			int appGroupCount = 0;
			while( iterator.more() )
			{
				appGroupCount++;
				currentAppGroup = (DKAppGrpDefOD)iterator.next();
				appGroupName = currentAppGroup.getName();

				logTrace( "Application group name is: " + appGroupName );

				String[] attrNames = currentAppGroup.listAttrNames();

				for( int i = 0; i < attrNames.length; i++ )
				{
					logTrace( "Attribute " + i + " is: " + attrNames[i] );
					DKFieldDefOD fieldDefOD = (DKFieldDefOD)currentAppGroup.getAttr( attrNames[i] );
					short type = fieldDefOD.getType();
					logTrace( "Attribute type (short) is: " + type );
					int size = fieldDefOD.getSize();
					logTrace( "Attribute size: " + size );
				}

			}

		}
		catch( DKException ex )
		{
			String message = "Could not display application group properties.  Nested DKException is: " + ex.toString();
			logException( message );
			// Every failure here, whatever its cause, is reported as PermissionDeniedException.
			throw new PermissionDeniedException( message, ex );
		}
		catch( Exception e )
		{
			String message = "Could not display application group properties.  Nested Exception is: " + e.toString();
			logException( message );
			throw new PermissionDeniedException( message, e );
		}
	}


	// Throws an exception that contains a message detailing why the given query is invalid.
	protected void validateQuery( Query query ) throws InvalidQueryException
	{
		logTrace( "Begin - validateQuery()" );

		// Query type 1 is rejected before anything else is checked.
		if( query.getQueryType() == 1 )
		{
			throw new InvalidQueryException( "Unsupported query type. This connector only supports Content queries." );
		}

		String[] selectionProperties = query.getSelectionProperties();

		// Ensure that all of the selection properties are from the same itemclass.

		// TODO: What to do if we have no selection properties?  Is that an error?

		// Handle the case of a query that has more than one selection property.
		if( selectionProperties != null && selectionProperties.length > 1 )
		{
			// App group names are compared ignoring case, matching the case-insensitive folder
			// lookup in getODFolder.
			String firstAppGroup = getAppGroupFromEncodedPropName( selectionProperties[0] );
			String currentAppGroup;

			for( int i = 1; i < selectionProperties.length; i++ )
			{
				currentAppGroup = getAppGroupFromEncodedPropName( selectionProperties[i] );
				if( !currentAppGroup.equalsIgnoreCase( firstAppGroup ) )
				{
					throw new InvalidQueryException( "Query is not valid - All selection properties are not from the same item class - " + currentAppGroup + " is not the same as " + firstAppGroup );
				}
			}
		}

		// Handle a single selection property or no selection properties case.

		// Ensure that the selection properties are all valid.  For now, this only means Notes is not selected.
		if( selectionProperties != null )
		{
			for( int i = 0; i < selectionProperties.length; i++ )
			{
				// The check ignores case on the part after the first underscore, so both "Notes"
				// and "AG12_notes" are refused.
				String selectionPropertyDecoded = getPropFromEncodedPropName( selectionProperties[i] );

				if( selectionPropertyDecoded.equalsIgnoreCase( "Notes" ) )
				{
					String strMessage = "Notes is not a selectable property.";
					logException( strMessage );
					throw new InvalidQueryException( strMessage );
				}
			}
		}

		// Now, validate the query expression.
		QueryExpression queryExpression = query.getQueryExpression();
		if( queryExpression != null )
		{
			for( int i = 0; i < queryExpression.getExpressionElementCount(); i++ )
			{
				QueryExpressionElement expressionElement = queryExpression.getExpressionElement( i );

				// We need to check the query operands to verify that everything is valid.
				// For right now, the only thing we are checking is that we aren't trying to query notes.
				if( expressionElement.getType() == 0 ) // Only looks at column type operands.
				{
					String strPropName = getPropFromEncodedPropName( expressionElement.getPropertyName() );

					if( strPropName.equalsIgnoreCase( "Notes" ) )
					{
						String strMessage = "Notes is not a queryable property.";
						logException( strMessage );
						throw new InvalidQueryException( strMessage );
					}
				}
			}
		}

		logTrace( "validateQuery() - Query is valid since execution has gotten to this point." );
	}


	// Return the Folder given the folder name.
	protected DKFolderOD getODFolder( String folderName ) throws ItemNotFoundException
	{
		logTrace( "Begin - getODFolder(), Folder name is: " + folderName );

		try
		{
			// Returns the first searchable entity whose name matches ignoring case. Every entity
			// in the listing is cast to DKFolderOD.
			dkIterator itor = getDatastore().listSearchableEntities().createIterator();

			DKFolderOD folder = null;

			while( itor.more() )
			{
				folder = (DKFolderOD)itor.next();

				if( folder.getName().equalsIgnoreCase( folderName ) )
				{
					logTrace( "End - getFolder() - Found folder: " + folderName );
					return folder; // Found it
				}
			}

		}
		catch( DKException ex )
		{
			String message = "getFolder() - Could not find folder: " + folderName;
			logError( message );
			throw new ItemNotFoundException( message, ex );
		}
		catch( Exception e )
		{
			String message = "getFolder() - Could not find folder: " + folderName;
			logError( message );
			throw new ItemNotFoundException( message, e );
		}

		// This throw sits outside the try, so a folder that is simply absent is not wrapped a
		// second time by the catch blocks.
		throw new ItemNotFoundException( "getFolder() - Could not find folder: " + folderName );
	}

}
