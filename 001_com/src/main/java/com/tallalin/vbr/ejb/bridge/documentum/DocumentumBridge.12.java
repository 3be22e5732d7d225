package com.tallalin.vbr.ejb.bridge.documentum;
import com.documentum.fc.client.DfQuery;
import com.documentum.fc.client.IDfCollection;
import com.documentum.fc.client.IDfSysObject;
import com.documentum.fc.client.IDfType;
import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfTime;
import com.documentum.fc.common.DfValue;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.ItemUpdateException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.Property;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryExpression;
import com.tallalin.vbr.client.QueryExpressionElement;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Documentum repository bridge: builds DQL query strings, maps query expressions
 * to Documentum syntax, formats dates, and writes content and property values
 * onto Documentum system objects.
 */
public class DocumentumBridge extends BaseBridge implements Serializable
{
	/*
		Builds a DQL query string given a Query object.
	*/
	protected String buildQueryString(Query q) throws
		InvalidQueryException, DfException, NotLoggedOnException {

		try {
			// query type 1 is a workflow query
			if(q.getQueryType()==1)
				return buildWorkflowQueryString(q);

			int numSelProps = q.getSelectionPropertyCount();
			String selectionQualifier = null;

			//should only be one qualifier for the entire query, so check select properties
			Hashtable qualifiers = new Hashtable();
			for(int i=0;i<numSelProps;i++) {
  				selectionQualifier = getDocumentumTypeName(q.getSelectionProperty(i));
				if(selectionQualifier != null && selectionQualifier.length()>0) {
  					logDebug("select qualifier=" + selectionQualifier);
  					qualifiers.put(selectionQualifier, selectionQualifier);
				}
			}

			//should only be one qualifier for the entire query, so check expression elements
			QueryExpression qe = q.getQueryExpression();

				if(qe != null && qe.getExpressionElementCount() > 0) 
				{
  					for(int i=0;i < qe.getExpressionElementCount(); i++) 
  					{
    					QueryExpressionElement qee = qe.getExpressionElement(i);
    					selectionQualifier = getDocumentumTypeName(qee.getPropertyName());
    					if(selectionQualifier != null && selectionQualifier.length()>0) 
    					{
					      logDebug("predicate qualifier=" + selectionQualifier);
					      qualifiers.put(selectionQualifier, selectionQualifier);
				    	}
  					}
			}

			if(qualifiers.size()>1) {
  				InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_INVLD_QRY1);
  				logError(iqe);
  				throw iqe;
			}

			//set content class name to something specific. if not set, default to
			//qualifier of select properties or of expression elements
			String contentClass = q.getSearchItemClass();
			if(contentClass == null || contentClass.trim().length()==0) 
			{
				if(qualifiers.size()==1) {
    				Iterator it = qualifiers.values().iterator();
    				contentClass = (String)it.next();
  				} 
  				else if(getContentObjectTypes()!=null && getContentObjectTypes().length==1) {
      				contentClass = (getContentObjectTypes())[0];
  				} 
  				else {
    				InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_INVLD_QRY2);
    				logError(iqe);
    				throw iqe;
  				}

  				q.setSearchContentClass(contentClass);
			}

			logDebug("query using contentclass=" + contentClass);

			//properties to return
			String selectProps = "r_object_id, r_object_type, r_version_label";
			if(q.getIncludeItemNames()) 
			{
				selectProps += ", object_name";
			}

			ItemClass itemClass = getItemClass(contentClass);
			String propertyName = null;
			for(int i=0;i<numSelProps;i++) 
			{
				//make sure this is in the contentClass...
				propertyName = q.getSelectionProperty(i);
				
				if(itemClass.getPropertyDescriptionByName(propertyName) == null &&
  				itemClass.getPropertyDescriptionByName(contentClass + "." + propertyName) == null) {
    				InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_PROP_NOT_IN_ITEM_CLASS,new Object[]{propertyName});
    				logError(iqe);
    				throw iqe;
  				}

  				selectProps += ", " + q.getSelectionProperty(i);
			}

			QueryExpression fe = q.getFullTextQueryExpression();
			String fullTextReference = new String();
			if(fe != null) 
			{
				if(!fe.isValidExpression()) 
  				{
    				InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_INVLD_QRY_EXPR);
    				logError(iqe);
    				throw iqe;
  				}

				String filter = getMappedQueryExpression(fe, contentClass, (RepoItemHandle)null, true);
				if (filter !=null && ((filter.indexOf(' ') > 0 || filter.indexOf('\t') > 0 ))) 
  				{
    				//query on a topic
			    	fullTextReference += " SEARCH TOPIC " + filter;
				} 
				else if (filter != null && filter.trim().length() > 0) 
				{
				    //individual words
			    	fullTextReference += " SEARCH DOCUMENT CONTAINS " + filter;
				}
			}

			qe = q.getQueryExpression();

			if(qe != null && !qe.isValidExpression()) 
			{
				InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_INVLD_QRY_EXPR);
				logError(iqe);
				throw iqe;
			}

			String filter = new String();
			String whereClause = getMappedQueryExpression(qe, contentClass, q.getSearchContainer(), false);
			if(whereClause != null && whereClause.trim().length()>0)
			{
				filter += " WHERE " + whereClause;
			}

			String stmtText=null;
			if(fe!=null && q.getIncludeRelevancyScores())
			{
				stmtText = "SELECT SCORE, " + selectProps + " FROM " + contentClass + fullTextReference + filter;
				logDebug("including relevancy scores in query");
			}
			else
			{
				stmtText = "SELECT " + selectProps + " FROM " + contentClass + fullTextReference + filter;
			}

			if(q.getOrderBy()!=null)
			{
				//add in an order by
				stmtText += (" ORDER BY " + q.getOrderBy());
			}

			logDebug("Documentum query: " + stmtText);
			return stmtText;
		}
		catch(Exception e) 
		{
			InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_ERR_BLDG_QRY,e);
			logError(iqe);
			throw iqe;
		}
	}
	/**
	*  Builds a Documentum filter string given a query expression
	**/
	protected String getMappedQueryExpression(QueryExpression qe, String itemClass, RepoItemHandle containerHandle, boolean getOnlyFullTextPieces) throws DfException, NotLoggedOnException, VeniceBridgeException, RemoteException
	{
		StringBuffer filterBuf = new StringBuffer();
		int numQEE = (qe==null ? 0 : qe.getExpressionElementCount());
		ItemClass ic = getItemClass(itemClass);

		for(int j=0;j<numQEE;j++)  
		{
			QueryExpressionElement qee = qe.getExpressionElement(j);
			// element type 0 is a predicate
			if(qee.getType() == 0)
			{
				PropertyDescription pd = null;
				String propertyName = qee.getPropertyName();
				String operator = qee.getOperator().toUpperCase();
				String value = qee.getValue();

				if(operator.equals("ISNULL"))
				{
					InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_OP_NOT_SUPP, new Object[]{"ISNULL"});
					logError(iqe);
					throw iqe;
				}
				else if(operator.equals("ISNOTNULL"))
				{
					InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_OP_NOT_SUPP, new Object[]{"ISNOTNULL"});
					logError(iqe);
					throw iqe;
				}

				String stringValue = QueryExpression.unquote(value);

				if(operator.equals("LIKE")) 
				{
				 	stringValue = Query.replaceSpecialChars(stringValue, "*?", "%_", '\\', false);
				}
				else {
					if(getOnlyFullTextPieces) 
					{
					  //escape * and ? in the value
					  if(!getUsesFastSearch())
					    stringValue = Query.escapeChars(stringValue, "*?", '\\');
					}
					else {
					  stringValue = Query.replaceSpecialChars(stringValue, "", "", '\\', false);
					}

					if(!getOnlyFullTextPieces)
				  		stringValue = Query.unescapeChars(stringValue, "\\", '\\');
				}

				//double single quotes inside the literal
				stringValue=Query.escapeChars(stringValue, "'", '\'');
				value = "'" + stringValue + "'";

				if(value.indexOf('\\')!=-1 && operator.equals("LIKE"))//add a ESCAPE predicate because there is an escape character
					value += (" ESCAPE '\\'");

				if(getOnlyFullTextPieces) 
				{
					filterBuf.append(value);
				}
				else 
				{
				  	pd = ic.getPropertyDescriptionByName(propertyName);
				  	if(pd==null && propertyName.indexOf('.')<0) 
				  	{
				    	//try the name qualified with the item class
				    	pd = ic.getPropertyDescriptionByName(itemClass + "." + propertyName);
				  	}

				  	if(pd==null) 
				  	{
				    	InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_PROP_DESC_NOT_FOUND_FOR_PROP, new Object[]{propertyName});
				    	logError(iqe);
				    	throw iqe;
				  	}

				  	// build filter
				  	if(pd.getAllowsMultipleValues()) {
				  		filterBuf.append("ANY ");
				  	}

				  	filterBuf.append(propertyName + " " + operator + " ");
				  	int type = pd.getDataType();
				  	if(operator.equals("IS") || operator.equals("IS NOT"))  {
				        // nulls should have no quotes and null is a Documentum keyword not a string
				    	filterBuf.append("NULL");
				  	}
				  	else {
						switch(type) 
						{
				      		case 18:
				      		{
						        //date value given as milliseconds
		        				filterBuf.append(getDateString(value));
						        break;
					        }
					        case 8:
					        {
						        //boolean value is still quoted here
						        if(value.equalsIgnoreCase("'true'"))
						          filterBuf.append("1");
						        else
						          filterBuf.append("0");
						        break;
					        }
					        case 2:
					        case 3:
					        case 4:
      					    case 24:
      					    {
				      			filterBuf.append(QueryExpression.unquote(value));//strip off the quotes
				      			break;
      						}
	        				default:
	        				{
					        	filterBuf.append(value);
					    	}
		      			}
				  	}
				}
			} 
			else
			{
				filterBuf.append(qee.toString());
			}
		}

		//if we had the container, add that into the filter (item type 2 is a folder)
		if(!getOnlyFullTextPieces && containerHandle!=null && containerHandle.getItemType() == 2) 
		{
	 		if(!containerHandle.getItemID().equals("-1")) 
	 		{
	  			if(numQEE>0)
	    			filterBuf.append(" AND ");

	  			filterBuf.append("FOLDER (ID('" + containerHandle.getItemID() + "'))");
			}
		}

		return(filterBuf.toString());
	}

	protected String getDateString(String dateValue)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(Long.parseLong(QueryExpression.unquote(dateValue))));//strip off #'s and 's
		String month = Integer.toString(cal.get(Calendar.MONTH)+1);
		String day = Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
		String year = Integer.toString(cal.get(Calendar.YEAR));
		String hours = Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
		String minutes = Integer.toString(cal.get(Calendar.MINUTE));
		String seconds = Integer.toString(cal.get(Calendar.SECOND));
		if(month.length()<2)
		  month = ("0" + month);

		if(day.length()<2)
		  day = ("0" + day);

		if(hours.length()<2)
		  hours = ("0" + hours);

		if(minutes.length()<2)
		  minutes= ("0" + minutes);

		if(seconds.length()<2)
		  seconds = ("0" + seconds);

		dateValue = month + "-" + day + "-" + year + " " + hours + "." + minutes + "." + seconds;
		dateValue = "DATE('" + dateValue + "','mm/dd/yyyy hh:mi:ss')";

		return dateValue;
	}

	protected void updateProperties(IContent content, IDfSysObject object) throws DfException, ItemUpdateException {
		// Set the mime type and content type for Content
		if (content instanceof Content) {
			Content contentObj = (Content)content;
			try {

				contentObj.getMimeType();
				// look up the content type from the file name only
				String contentType = getContentType(getSession(), null, contentObj.getDefaultFileName(), contentObj);

				if (contentType == null || contentType.length() < 1 || contentType.equals("unknown")) {
					contentObj.setMimeType("application/octet-stream");
				}

				contentType = getContentType(getSession(), contentObj.getMimeType(), contentObj.getDefaultFileName(), contentObj);// will reset contentype
				logDebug("createItem - returned contentType: " + contentType);
		
				setContentType(contentObj,contentType);
			} catch (ItemNotFoundException e) {
				ItemUpdateException iue = new ItemUpdateException(ConnectorResources.COEN_MSG_LOGON_ERR, e);
				logError(iue);
				throw iue;
			} catch (NotLoggedOnException e) {
				ItemUpdateException iue = new ItemUpdateException(ConnectorResources.COEN_MSG_LOGON_ERR, e);
				logError(iue);
				throw iue;
			}
		}

		// If new content class name is set in parameter, update the content class
		if (content.getContentClassName() != null && !content.getContentClassName().equals(object.getType().getName())) {
			IDfType origSupertype = object.getType();
			IDfType type = null;
			try {
				type = getSession().getType(content.getContentClassName());
			} 
			catch (NotLoggedOnException e) {
				ItemUpdateException iue = new ItemUpdateException(ConnectorResources.COEN_MSG_USR_NOT_LOGGED_ON, e);
				logError(iue);
				throw iue;
			}

			// find the nearest supertype that the new type derives from
			if (!type.isSubTypeOf(origSupertype.getName())) {
				while (!type.isSubTypeOf(origSupertype.getName())) {
					origSupertype = origSupertype.getSuperType();
				}
			}

			// Now change the type

			DfQuery query = new DfQuery();
			query.setDQL("CHANGE " + object.getType().getName() + " OBJECTS" + " TO " + type.getName()
					+ " WHERE r_object_id = '" + quoteLiteral(content.getContentID()) + "'");

			IDfCollection result = null;
			try {
				try {
					// query type 1
					result = query.execute(getSession(), 1);
				} catch (NotLoggedOnException e) {
					ItemUpdateException iue = new ItemUpdateException(ConnectorResources.COEN_MSG_ERR_UPDATING_ITEM_CLASS,e);
					logError(iue);
					throw iue;
				}

				// The change must return a result row.
				if (result.next()) {
				} else {
					ItemUpdateException iue = new ItemUpdateException(ConnectorResources.COEN_MSG_ERR_UPDATING_ITEM_CLASS);
					logError(iue);
					throw iue;
				}
			} finally {
				if (result != null) {
					result.close();
				}
			}
		}

		// set the properties
		int cnt = content.getPropertyCount();
		for(int i = 0; i < cnt; i++) {
			Property prop = content.getProperty(i);

			// only set values that have been changed...
			if (prop.getIsValueChanged()) {
				String propertyName = prop.getName();

				String adjustedPropertyName = getDocumentumAttributeName(propertyName);

				logDebug("setting property " + adjustedPropertyName);

				if(object.hasAttr(adjustedPropertyName) == false) {
					logWarning(ConnectorResources.COEN_MSG_PROP_NOT_EXIST, new Object[]{ propertyName });
					continue;
				} 

				if(isReadOnlyProperty(propertyName)) {
					logWarning(ConnectorResources.COEN_MSG_PROP_READ_ONLY, new Object[]{propertyName});
      				continue;
    		    } 

				String[] values = prop.getValues();

				if(values==null) { // must be nulling out the value
					logDebug("setting property " + adjustedPropertyName + " to null");
					object.setValue(adjustedPropertyName, null);
				} 
				else {
					int j;

					int type = prop.getType();
					if(object.isAttrRepeating(adjustedPropertyName) == true) {
						for(j = 0; j < values.length; j++) {
							if(values[j] == null) { // nulls
								logDebug("setting repeating property " + adjustedPropertyName + "[" + j + "] to null");
								object.setRepeatingValue(adjustedPropertyName , j, new DfValue((String) null));
								continue;
							}

							int currValueIdx = object.getValueCount(adjustedPropertyName);
							boolean exists = currValueIdx > j;

							int iVal = 0;
							double dVal = .0;
							boolean bVal = false;
							long lVal = 0;
							DfTime dVal2 = null;

							switch(type) {
							case 8:								
								try {
						  			Boolean boolVal = new Boolean(values[j]);
						  			bVal = boolVal.booleanValue();
								}
								catch(RuntimeException rt) {
						  			continue;//skip it
								}
						
								if(exists)
									object.setRepeatingBoolean(adjustedPropertyName, j, bVal);
								else
	                                                  object.insertBoolean(adjustedPropertyName, j, bVal);
								break;

      							case 18:
						
								try {
							  		lVal = new Long(values[j]).longValue();
							  		dVal2 = new DfTime(new Date(lVal));
								}
								catch(Exception dt) {
							  	//ignore exceptions and just pass in null date
							  		dVal2 = DfTime.DF_NULLDATE;
								}

								if(exists)
				    				object.setRepeatingTime(adjustedPropertyName, j, dVal2);
								else
									object.insertTime(adjustedPropertyName, j, dVal2);
								break;

							case 4:

					 			try {
						    		Double doubleVal = new Double(values[j]);
						    		dVal = doubleVal.doubleValue();
								}
								catch(RuntimeException rt) {
						  			dVal = 0.0;
								}
								if(exists)
									object.setRepeatingDouble(adjustedPropertyName, j, dVal);
								else
	                                                  object.insertDouble(adjustedPropertyName, j, dVal);
				      			break;

							case 3:

					  			try {
						    		Integer intVal = new Integer(values[j]);
						    		iVal = intVal.intValue();
								}
								catch(RuntimeException rt) {
						  			iVal=0;
								}
								if(exists)
								  	object.setRepeatingInt(adjustedPropertyName, j, iVal);
								else
	                                                  object.insertInt(adjustedPropertyName, j, iVal);
					 	    	break;

      						case 7:
					
								if(exists)
									object.setRepeatingString(adjustedPropertyName, j, values[j]);
								else
	                                                  object.insertString(adjustedPropertyName, j, values[j]);
								break;
					 
							case 0:
					    	{
								DfValue dfVal;
								try {
									dfVal = new DfValue(values[j]);
								}
								catch(RuntimeException rt)
								{
						  			dfVal = null;
								}

								if(exists)
								  	object.setRepeatingValue(adjustedPropertyName, j, dfVal);
								else
	                                                  object.insertValue(adjustedPropertyName, j, dfVal);
					    		break;
							}

	      					default: {
								break;
							}
						}
					}
				} 
				else { // non-repeating property
					if (values.length > 0) {
						int iVal = 0;
						double dVal = .0;
						boolean bVal = false;
						long lVal = 0;
						DfTime dVal2 = null;

						switch(type) {
							case 8:

								try {
						  			Boolean boolVal = new Boolean(values[0]);
						  			bVal = boolVal.booleanValue();
								}
								catch(RuntimeException rt) {
						  			continue;//skip it
								}

								object.setBoolean(adjustedPropertyName, bVal);
								break;

      						case 18:
					
								try {
							  		lVal = new Long(values[0]).longValue();
							  		dVal2 = new DfTime(new Date(lVal));
								} catch(Exception dt) {
							  		//ignore exceptions and just pass in null date
							  		dVal2 = DfTime.DF_NULLDATE;
								}

								object.setTime(adjustedPropertyName, dVal2);
								break;

							case 4:

								try {
							  		Double doubleVal = new Double(values[0]);
							  		dVal = doubleVal.doubleValue();
								}
								catch(RuntimeException rt) {
						  			dVal = 0.0;
								}

								object.setDouble(adjustedPropertyName, dVal);
								break;

							case 3:

				  				try {
						    		Integer intVal = new Integer(values[0]);
						    		iVal = intVal.intValue();
								}
								catch(RuntimeException rt) {
						  			iVal=0;
								}
								object.setInt(adjustedPropertyName, iVal);
	    						break;

      						case 7:
								object.setString(adjustedPropertyName, values[0]);
								break;
					 
							case 0:
							{
								DfValue dfVal;
								try {
									dfVal = new DfValue(values[0]);
								}
								catch(RuntimeException rt) {
						  			continue;//skip it
								}
								object.setValue(adjustedPropertyName, dfVal);

							break;
							}

	      					default: {
								break;
							}
						}	
					}
    			}
				}
			}
		}
	}

	// doubles single quotes so the value can sit inside a quoted DQL literal
	private static String quoteLiteral(String value)
	{
		if (value == null)
			return null;
		StringBuffer buf = new StringBuffer(value.length());
		for (int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
			if (c == '\'')
				buf.append('\'');
			buf.append(c);
		}
		return buf.toString();
	}

	private void setContentType(Content contentObject, String contentType) throws ItemNotFoundException
	{
		Property prop = contentObject.getPropertyByName(contentObject.getItemClassName() + "." + "a_content_type");
		if (prop != null)
		{
			prop.setValue(contentType);
		}
		else
			{
				throw new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_PROP_DESC_FOR_CONTENT);
			}
	}

	// Uploads the native content pages
	protected void updateNativeContent(Content content, IDfSysObject sysObject) throws DfException, IOException {
			content.getDefaultFileName();
			// every page uses the content type already set on the object
	    	String contentTypeForPage = sysObject.getContentType();

			int numPages = content.getPageCount();
			for(int i = 0; i < numPages; i++) {
				byte[] nativeBytes = content.getNativeContentUploadBufferOfPage(i + 1);

				if(nativeBytes != null && nativeBytes.length > 0){

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					baos.write(nativeBytes);

					logDebug("Updating page " + i + " with " + baos.size() + " bytes and type " + contentTypeForPage);

					// Set the content of this page
					sysObject.setContentEx(baos, contentTypeForPage, i);
				}
			}
	}

	
}
