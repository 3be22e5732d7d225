package com.tallalin.vbr.ejb.bridge.documentum;

import com.documentum.fc.client.IDfSession;
import com.documentum.fc.client.IDfSysObject;
import com.documentum.fc.client.IDfTypedObject;
import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfId;
import com.documentum.fc.common.DfList;
import com.documentum.fc.common.IDfAttr;
import com.documentum.fc.common.IDfId;
import com.documentum.fc.common.IDfList;
import com.documentum.fc.common.IDfTime;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.Property;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.RepoItemHandleException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DocumentumBridge extends BaseBridge implements Serializable
{
	protected transient Hashtable _attrAssist = null;
	protected boolean _bridgeCache = true;

	// operators supported by Documentum
	private static final String[] _supportedBooleanDataTypeOperators = { "=" };
	/**
	 * "Like" is offered only for strings. Booleans allow only equality.
	 */
	private static final String[] _supportedStringDataTypeOperators = { "=", "Like", "<>", ">", ">=", "<", "<=" };
	private static final String[] _supportedLongDataTypeOperators = { "=", "<>", ">", ">=", "<", "<=" };
	private static final String[] _supportedDoubleDataTypeOperators = { "=", "<>", ">", ">=", "<", "<=" };
	private static final String[] _supportedDateTimeDataTypeOperators = { "=", "<>", ">", ">=", "<", "<=" };
	/**
	 * The empty list means no operators are offered.
	 */
	private static final String[] _supportedUnknownDataTypeOperators = {};
	
	
	/** set the type specific properties on the IContent object 
	 */
	protected void setContentProperties( IContent content, IDfSysObject doc ) throws DfException, ItemNotFoundException, NotLoggedOnException
	{
		String docname = doc.getTypeName();
		Enumeration attrs = doc.enumAttrs();

		IDfSession session = getSession();
		
		String contentClassName = doc.getType().getName(); ;
		ItemClass ic = null;
		try
		{
			ic = getContentClassHelper( contentClassName );
		}
		catch( Exception e )
		{
			logDebug( new VeniceBridgeException( ConnectorResources.COEN_MSG_ERR_POPULATING_PROP, e ) );
			logWarning( ConnectorResources.COEN_MSG_ERR_POPULATING_PROP );
		}

		// loop through each property in the content object
		while( attrs.hasMoreElements() )
		{
			IDfAttr attr = (IDfAttr)attrs.nextElement();
			String propertyName = attr.getName();
			String fullPropertyName = docname + "." + propertyName;
			
			int dataType = attr.getDataType();	
			int veniceType = documentumToVeniceBridgeDataType( dataType, attr.isRepeating() );
  	
			int editorType = 2; // default editor type (edit box)
			
			int valueCount = doc.getValueCount( propertyName );
			String[] values = new String[valueCount];
			// One string per stored value. A data type with no case below leaves its slot null.
			for( int count=0; count < valueCount; count++ )
			{
				switch( dataType )
				{
				case IDfAttr.DM_BOOLEAN:
					boolean boolValue = doc.getRepeatingBoolean( propertyName, count );
					values[count] = (new Boolean( boolValue ) ).toString();
					break;
				case IDfAttr.DM_INTEGER:
					int intValue = doc.getRepeatingInt( propertyName, count );
					values[count] = (new Integer( intValue ) ).toString();
					break;
				case IDfAttr.DM_STRING:
					values[count] = doc.getRepeatingString( propertyName, count );
					break;
				case IDfAttr.DM_ID:
					values[count] = doc.getRepeatingId( propertyName, count ).getId();
					break;
				case IDfAttr.DM_TIME:
					values[count] = getVbrDateTimeValue( doc.getRepeatingTime( propertyName, count ) );
					break;
				case IDfAttr.DM_DOUBLE:
					double doubleValue = doc.getRepeatingDouble( propertyName, count );
					values[count] = (new Double( doubleValue ) ).toString();
					break;
				case IDfAttr.DM_UNDEFINED:
					values[count] = doc.getRepeatingValue( propertyName, count ).asString();
					break;
				}
			}				

			// create the Venice propertyDescription and set values
			PropertyDescription propDesc = new PropertyDescription( fullPropertyName, veniceType, editorType );
			Property prop = null;
			propDesc.setAllowsMultipleValues( attr.isRepeating() );

			// get the extended data type for this property
			int extendedDataType = 0;
			// If the class lookup failed above, the extended data type stays 0. The failure is
			// only logged, so the properties are still built.
			if( ic != null )
				extendedDataType = ic.getPropertyDescriptionByName( propDesc.getName() ).getExtendedDataType();
			propDesc.setExtendedDataType( extendedDataType );
			
			propDesc.setIsSystemProperty( isSystemProperty( propertyName ) );
			propDesc.setIsReadOnly( isReadOnlyProperty( propertyName ) );
			propDesc.setLabel( docname + " " + propertyName );
			propDesc.setIsQueryable( true );
			setSupportedOperators( propDesc );
			if( dataType == IDfAttr.DM_STRING )
				propDesc.setSize( attr.getLength() );

			
			// Read-only properties skip the widget and assistance lookups. They keep editor type 2
			// and get no available values.
			if( !propDesc.getIsReadOnly() )
			{
				// get the widget type for this property
				Object[] arguments = null;
				String widgetName = null;
				
				if( _bridgeCache )
					widgetName = getCachedWidgetType( session, docname, propertyName );
				else
					widgetName = doc.getWidgetType( 0, propertyName );
				
			
				
				// Only the first matching widget name counts, so the order of these tests decides
				// the editor type. A name matching none of them keeps the default of 2.
				if( widgetName.indexOf( "DfwTextField" ) >= 0 )
					editorType = 2;
				else if( widgetName.indexOf( "DfwRepeating" ) >= 0 )
					editorType = 3;
				else if( widgetName.indexOf( "DfwDateTime" ) >= 0 )
					editorType = 6;
				else if( widgetName.indexOf( "DfwCheckBox" ) >= 0 )
					editorType = 7;
						
				propDesc.setDefaultEditorType( editorType );
	
				// get the available values for this property
				IDfList assist;
				if( _bridgeCache )
					assist = getCachedAttrAssistance( docname, propertyName, doc );
				else
					assist = doc.getAttrAssistance( propertyName );

				setAvailableValues( propDesc, assist );
			}

			
			// set values on property and propertyDesc and add to content item
			prop = new Property( propDesc );
			prop.setValues( values );
			// Values just read from the server are marked unchanged, so only later edits count as
			// changes.
			prop.setIsValueChanged( false );
			content.addProperty( prop );
			
		} // END end property loop
		
	}

	/**
	 * Returns the time in milliseconds since the epoch as a decimal string, e.g. one second after
	 * the epoch gives "1000". Null or invalid dates give "".
	 */
	protected String getVbrDateTimeValue( IDfTime dft )
	{
		// returns an empty string if the date is null or invalid,
		// otherwise the date in milliseconds
		if( !dft.isNullDate() & dft.isValid() )
		{
			java.util.Date date = dft.getDate();
			long time  = date.getTime();
			Long longt = new Long( time );
			return longt.toString();
		}
		return ""; // no date
	}

	/* get a list of the property descriptions for the 
	 * given content
	 */
	protected Vector getContentPropertyDescriptions( IDfSysObject doc ) throws DfException, ItemNotFoundException, NotLoggedOnException
	{
		String docname = doc.getTypeName();
		Vector v = new Vector();
		Enumeration attrs = doc.enumAttrs();
		
		IDfSession session = getSession();

		String contentClassName = doc.getType().getName(); ;
		ItemClass ic = null;
		try
		{
			ic = getContentClassHelper( contentClassName );
		}
		catch( Exception e )
		{
			logDebug( new VeniceBridgeException( ConnectorResources.COEN_MSG_ERR_POPULATING_PROP, e ) );
			logWarning( ConnectorResources.COEN_MSG_ERR_POPULATING_PROP );
		}		
		
		// loop through each property in the content object
		while( attrs.hasMoreElements() )
		{
			IDfAttr attr = (IDfAttr)attrs.nextElement();
			String propertyName = attr.getName();
			String fullPropertyName = docname + "." + propertyName;
			
			int dataType = attr.getDataType();	
			int veniceType = documentumToVeniceBridgeDataType( dataType, attr.isRepeating() );
  	
			int editorType = 2; // default editor type (edit box)
			
			String[] values = new String[doc.getValueCount( propertyName )];
			
			// create the Venice propertyDescription and set values
			PropertyDescription propDesc = new PropertyDescription( fullPropertyName, veniceType, editorType );
			propDesc.setAllowsMultipleValues( attr.isRepeating() );

			// get the extended data type for this property
			int extendedDataType = 0;
			if( ic != null )
				extendedDataType = ic.getPropertyDescriptionByName( propDesc.getName() ).getExtendedDataType();
			propDesc.setExtendedDataType( extendedDataType );
			
			propDesc.setIsSystemProperty( isSystemProperty( propertyName ) );
			propDesc.setIsReadOnly( isReadOnlyProperty( propertyName ) );
			propDesc.setLabel( docname + " " + propertyName );
			propDesc.setIsQueryable( true );
			if( dataType == IDfAttr.DM_STRING )
				propDesc.setSize( attr.getLength() );

			if( !propDesc.getIsReadOnly() )
			{
				// get the widget type for this property
				Object[] arguments = null;
				String widgetName = null;
				
				if( _bridgeCache )
					widgetName = getCachedWidgetType( session, docname, propertyName );
				else
					widgetName = doc.getWidgetType( 0, propertyName );
				
			
				
				if( widgetName.indexOf( "DfwTextField" ) >= 0 )
					editorType = 2;
				else if( widgetName.indexOf( "DfwRepeating" ) >= 0 )
					editorType = 3;
				else if( widgetName.indexOf( "DfwDateTime" ) >= 0 )
					editorType = 6;
				else if( widgetName.indexOf( "DfwCheckBox" ) >= 0 )
					editorType = 7;
						
				propDesc.setDefaultEditorType( editorType );
	
				// get the available values for this property
				IDfList assist;
				if( _bridgeCache )
					assist = getCachedAttrAssistance( docname, propertyName, doc );
				else
					assist = doc.getAttrAssistance( propertyName );

				setAvailableValues( propDesc, assist );
			}

			v.addElement( propDesc );
		}
		
		
		return v;
	}
	
	/**
	 * Picks the operator list from the description's data type code. Codes with no case here get
	 * the empty list, the same as code 0.
	 */
	protected void setSupportedOperators( PropertyDescription propDesc )
	{
		switch( propDesc.getDataType() )
		{
		case 0:
			propDesc.setSupportedOperators( _supportedUnknownDataTypeOperators );
			break;
		case 2:
		case 3:
			propDesc.setSupportedOperators( _supportedLongDataTypeOperators );
			break;
		case 4:
			propDesc.setSupportedOperators( _supportedDoubleDataTypeOperators );
			break;
		case 6:
		case 18:
			propDesc.setSupportedOperators( _supportedDateTimeDataTypeOperators );
			break;
		case 7:
		case 9:
			propDesc.setSupportedOperators( _supportedStringDataTypeOperators );
			break;
		case 8:
			propDesc.setSupportedOperators( _supportedBooleanDataTypeOperators );
			break;
		default:
			propDesc.setSupportedOperators( _supportedUnknownDataTypeOperators );
			break;
		}		
	}
	
	/* Get the possible values 
	 * we hash the assistance values and cache them
	 */
	protected IDfList getCachedAttrAssistance( String docType, String attrName, IDfSysObject doc ) throws DfException
	{
		IDfList assist;
		
		// initialize the hash if needed
		if( _attrAssist == null )
		{
			_attrAssist = new Hashtable();
		}
		
		// get assistance values from hash
		assist = (IDfList) _attrAssist.get( docType + attrName );
		if( assist == null ) // not found
		{
			// get the values from the server and add them to the cache
			assist = doc.getAttrAssistance( attrName );
			_attrAssist.put( docType + attrName, assist );
		}
			
		return assist;
	}
	
	/**
	 * Converts each assistance element to a string and adds it as an available value. Element
	 * types with no case here, including DM_UNDEFINED, are left out.
	 */
	protected void setAvailableValues( PropertyDescription propDesc, IDfList assist ) throws DfException
	{
		int itemCount = assist.getCount();
		
		for( int assistCount=0; assistCount<itemCount; assistCount++ )
		{
			int dataType = assist.getElementTypeAt( assistCount );
			String value ="";
			switch( dataType )
			{
			case IDfAttr.DM_BOOLEAN:
				boolean boolValue = assist.getBoolean( assistCount );
				value = (new Boolean( boolValue ) ).toString();
				propDesc.addAvailableValue( value );
				break;
				
			case IDfAttr.DM_INTEGER:
				int intValue = assist.getInt( assistCount );
				value = (new Integer( intValue ) ).toString();
				propDesc.addAvailableValue( value );
				break;
				
			case IDfAttr.DM_STRING:
				value = assist.getString( assistCount );
				propDesc.addAvailableValue( value );
				break;
				
			case IDfAttr.DM_ID:
				value = assist.getId( assistCount ).getId();
				propDesc.addAvailableValue( value );
				break;
				
			// Null dates are skipped rather than added as empty strings, so there can be fewer
			// available values than list elements.
			case IDfAttr.DM_TIME:
				IDfTime dft = assist.getTime( assistCount );
				if( !dft.isNullDate() ) // there is a date
				{
					java.util.Date date = dft.getDate();	
					long time = date.getTime(); 
					Long longt = new Long( time );
					propDesc.addAvailableValue( longt.toString() );
				}
				break;
				
			case IDfAttr.DM_DOUBLE:
				double doubleValue = assist.getDouble( assistCount );
				value = (new Double( doubleValue ) ).toString();
				propDesc.addAvailableValue( value );
				break;
			}
		}
	}
	

	/**
	 * Returns the user object for the account this session is logged in as.
	 */
	private IDfTypedObject getIDfTypedObject() throws DfException, NotLoggedOnException
	{
		IDfSession session = getSession();
		return session.getUser( session.getLoginUserName() );
	}
	
	/**
	 * Defaults are type "dm_document", an empty (not null) note, a non-persistent note and an
	 * empty attachment list.
	 */
	private class PackageInfo
	{
		private IDfList _attachmentList = null;
		private String _packageType = null;
		private String _packageName = null;
		private String _packageNote = "";
		private boolean _packageNotePersistent = false;
		
		public PackageInfo()
		{
			_attachmentList = new DfList();
			_packageType = "dm_document";
		}
		
		// type
		public String getType()
		{
			return _packageType;
		}
		
		public void setType( String type )
		{
			_packageType = type;
		}
				
		// name
		public void setName( String name )
		{
			_packageName = name;
		}
		
		public String getName()
		{
			return _packageName;
		}
		
		// note
		public String getNote()
		{
			return _packageNote;
		}
		
		public void setNote( String note )
		{
			_packageNote = note;
		}
		
		// note persistence
		public boolean getNotePersistent()
		{
			return _packageNotePersistent;
		}
		
		public void setNotePersistent( boolean pers )
		{
			_packageNotePersistent = pers;
		}
		
		// attachment
		public void addAttachment( IDfId attachment ) throws DfException
		{
			_attachmentList.appendId( attachment );
		}
		public IDfList getAttachments()
		{
			return _attachmentList;
		}
		
		/**
		 * Produces e.g. "PackageName=x PackageType=dm_document PackageNote= Attachments
		 * (id1,id2)". A DfException on one attachment is written in place of that id, so this
		 * method never throws it.
		 */
		public String toString()
		{
			StringBuffer sb = new StringBuffer();
			sb.append( "PackageName=" );
			sb.append( _packageName );
			sb.append( " PackageType=" );
			sb.append( _packageType );
			sb.append( " PackageNote=" );
			sb.append( _packageNote == null ? "null" : _packageNote );
			sb.append( " Attachments (" );
			
			for( int i = 0; i < _attachmentList.getCount(); i++ )
			{		
				if( i != 0 )
					sb.append( ',' );
				try
				{
					sb.append( _attachmentList.getId( i ).toString() );
				}
				catch( DfException dfe )
				{
					sb.append( dfe.toString() );
				}
			}
			sb.append( ')' );
			
			return sb.toString();
		}
	}

	// helper class to validate a workflow queue id.
	private class WFQueueId
	{
		// fields 	
		private String _idAsString;
		private int _idType;
		private IDfId _processId;
		private IDfId _activityId;
		
		// valid id types
		public static final int WQID_ROOT_QUEUE = 1;
		public static final int WQID_INBOX = 2;
		public static final int WQID_WORKFLOW_ACTIVITY = 3;
		public static final int WQID_WORKFLOW = 4;
		
		private static final String INBOX_ID = "Inbox";
		public static final String ID_SEPERATOR = ".";
		
		/**
		 * Accepts only handles of item type 8. "-1" is the root queue and "Inbox" the inbox. An id
		 * containing "." is split at the first dot into process and activity ids, so "p.a.b" gives
		 * process "p" and activity "a.b". Any other id is a single workflow process id.
		 */
		public WFQueueId( RepoItemHandle handle ) throws RepoItemHandleException
		{
			// item type 8 is a workflow queue
			if( handle.getItemType() != 8 )
			{
				throw RepoItemHandleException.createRepoItemHandleException( handle, 8 ); 
			}
			
			String idString = handle.getItemID();
			
			if( idString.equals( "-1" ) )
			{
				_idType = WQID_ROOT_QUEUE;
				_idAsString = "-1";
			}
			else if( idString.equals( INBOX_ID ) )
			{
				_idType = WQID_INBOX;
				_idAsString = INBOX_ID;
			}
			else if( idString.indexOf( ID_SEPERATOR ) != -1 )
			{
				// Only the root and inbox forms set _idAsString. Only this branch sets
				// _activityId, so it stays null for the other types.
				_idType = WQID_WORKFLOW_ACTIVITY;
				int loc = idString.indexOf( ID_SEPERATOR );
				String processIdString = idString.substring( 0, loc );
				String activityIdString = idString.substring( loc+1 );
				_processId = new DfId( processIdString );
				_activityId = new DfId( activityIdString );
			}
			else
			{
				_idType = WQID_WORKFLOW;
				_processId = new DfId( idString );
			}
		}

		// getters
		public int getType()
		{
			return _idType;
		}
		
		public IDfId getProcessId()
		{
			return _processId;
		}
		
		public IDfId getActivityId()
		{
			return _activityId;
		}
	}

}
