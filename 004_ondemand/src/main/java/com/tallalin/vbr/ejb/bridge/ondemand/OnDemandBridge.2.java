package com.tallalin.vbr.ejb.bridge.ondemand;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKFieldDefOD;
import com.ibm.mm.sdk.common.DKFolderOD;
import com.ibm.mm.sdk.common.DKNVPair;
import com.ibm.mm.sdk.common.DKPredefinedValues;
import com.ibm.mm.sdk.common.DKSearchCriteria;
import com.ibm.mm.sdk.common.dkIterator;
import com.ibm.mm.sdk.common.dkResultSetCursor;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.DataMap;
import com.tallalin.vbr.client.DataMapElement;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryExpression;
import com.tallalin.vbr.client.QueryExpressionElement;
import com.tallalin.vbr.client.QueryExpressionException;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class OnDemandBridge extends BaseBridge implements Serializable {

    /**
     * Sets the criteria for the query.
     */
    protected void setCriteriaValue(DKFolderOD folderOD,
                                    QueryExpressionElement expressionElement,
                                    String entityName) throws
                                                          DKException,
                                                          VeniceBridgeException {
        String[] theValues;
        DKSearchCriteria dksc = null;

        logTrace("setCriteriaValue() - Getting query criteria for prop: " +
                 expressionElement.getPropertyName());
        dksc = new DKSearchCriteria();
        dksc = folderOD.getCriteria(expressionElement.getPropertyName());

        if (dksc == null) {
            String msg = "Could not get the query criteria for " +
                         expressionElement.getPropertyName() +
                         ".  Be sure that this property " +
                         "exists for folder: " + folderOD.getName();
            logError(msg);
            throw new InvalidQueryException(msg);
        }

        //Get the field definition info so we can find the data type.
        Hashtable fieldDefinitions = getFieldDefinitions(entityName);
        DKFieldDefOD dkFieldDefOD = (DKFieldDefOD) fieldDefinitions.get(
                expressionElement.getPropertyName());

        if (dkFieldDefOD == null) {
            String msg = "Could not get information for property: " +
                         expressionElement.getPropertyName() +
                         " in the selection criteria.  Cannot execute query.";
            logError(msg);
            throw new QueryExpressionException(msg);
        }

        short theDataType = dksc.getDataType();
        String defValues[] = dksc.getDefaultValues();

        logTrace("criteria Datatype=" + getODTypeString(theDataType));

        if ((defValues != null) && (defValues.length > 0)) {
            logTrace("default value1 = " + defValues[0]);
        }

        theValues = splitValues(expressionElement.getValue());

        short operator = getODOperator(expressionElement.getOperator());

        logTrace("getQueryCriteria() - Checking to see if field is a " +
                 "date for field: " +
                 dkFieldDefOD.getName());

        if (isDate(dkFieldDefOD)) {
            String format = getFieldFormat(folderOD,
                                           expressionElement.getPropertyName());
            ODDateFormatter dateFormatter = new ODDateFormatter();
            logTrace("using date format [" + format + "]");

            theValues[0] = dateFormatter.apply(QueryExpression.unquote(
                    theValues[0]),
                                               format);
            //Get the second value; a range uses the between operator
            if (theValues.length == 2) {
                theValues[1] = dateFormatter.apply(QueryExpression.unquote(
                        theValues[1]),
                                                   format);
                operator = 10;
            }
        } else if (isDateTime(dkFieldDefOD)) {
            theValues[0] = getDateStringForFolderQueryInput(theValues[0]);
            if (theValues.length == 2) {
                theValues[1] = getDateStringForFolderQueryInput(theValues[1]);
                operator = 10;
            }
        } else {
            theValues[0] = getFormattedExpressionString(expressionElement);
        }

        logTrace("Using DK_OPCODE = " + getODOperatorAsString(operator));

        dksc.setOperator(operator);

        //Make sure to set for between statements.
        if (operator == 10) {
            logTrace("setting values array");
            dksc.setValues(theValues);
        } else {
            logTrace("value=" + theValues[0]);
            dksc.setValue(theValues[0]);
        }

        // Finally, tell the folder to use this new set of criteria
        folderOD.addCriteria(dksc);
    }

    /**
     * Splits a range value of the form "low:high" into its two parts.
     */
    String[] splitValues(String query) {
        String[] values;
        String value1 = null;
        String value2 = null;

        int splitIndex = query.indexOf(':');

        if (splitIndex >= 0) {
            value1 = query.substring(0, splitIndex).trim();
            value2 = query.substring(splitIndex + 1).trim();
            values = new String[] {value1, value2};
        } else {
            value1 = query;
            values = new String[] {value1};
        }

        return values;
    }

    /**
     *    Builds the value string for a criteria expression, converting Like
     *    wildcards and adding an ESCAPE clause when escaped wildcards remain.
     */
    protected String getFormattedExpressionString(
            QueryExpressionElement expressionElement) throws
            VeniceBridgeException {
        String unquotedVal = QueryExpression.unquote(expressionElement.
                getValue());
        // Like expressions use "*" and "?" as wildcards; convert them to the
        // SQL "%" and "_" wildcards.
        if (expressionElement.getOperator().equalsIgnoreCase("Like")) {
            unquotedVal = Query.replaceSpecialChars(unquotedVal,
                    "*?", "%_",
                    (char) '\\', false);
        }

        unquotedVal = Query.unescapeChars(unquotedVal,
                                          "'\\",
                                          '\\');

        if (unquotedVal.indexOf("\\*") != -1
            || unquotedVal.indexOf("\\?") != -1) {
            unquotedVal = unquotedVal + " ESCAPE '\\'";
        }

        return unquotedVal;
    }

    /**
     *    Logs the predefined values of the criteria and sets each of them
     *    as the criteria value.
     */
    protected void getAvailableValues(DKSearchCriteria dksc) {
        try {
            dkIterator it = dksc.getPredefinedValues().createIterator();

            while (it.more()) {
                Object pdValues = it.next();
                logTrace("Object class name: " +
                         pdValues.getClass().getName());
                logTrace("Object to string: " +
                         pdValues.toString());

                Vector valuePairs = ((DKPredefinedValues) pdValues).
                                    getValuePairsI();

                for (int i = 0; i < valuePairs.size(); i++) {
                    Object vp = valuePairs.get(i);
                    logTrace("Values pairs: " + vp);
                    logTrace("Values pairs class name: " + vp.toString());
                    logTrace("Pair name: " + ((DKNVPair) vp).getName());
                    logTrace("Pair value: " + ((DKNVPair) vp).getValue());
                    dksc.setValue(((DKNVPair) vp).getValue().toString());
                }
            }
        } catch (DKException dke) {
            logException(
                    "Exception occurred getting predefined values: " + dke.
                    toString());
        } catch (Exception e) {
            logException(
                    "Exception occurred getting predefined values: " + e.
                    toString());
        }

        return;
    }

    /**
     * This method will validate that a folder query can be executed.  In
     * OnDemand, mixing different operators and logical append separators
     * such as AND and OR is illegal and the query will throw an exception
     * Here is the list of validations that this method will perform:
     * <p><li>Validate that all logical append separators are the same.
     * <p><li>Validate that all field names are valid in the folder.
     * <li>Validate that all operators used in the query are valid with the fields
     * used in the query.
     */
    protected void validateFolderQueryCriteria(ODQuery onDemandQuery)
            throws
            InvalidQueryException, ItemNotFoundException {
        DKFolderOD folder = null;

        logTrace("Begin - validateFolderQueryCriteria()");

        try {
            folder = getODFolder(onDemandQuery.getEntityName());

            if (folder == null) {
                throw new InvalidQueryException("Cannot retrieve folder: " +
                                                onDemandQuery.getEntityName() +
                                                ", therefore query cannot be executed.");
            }

            Vector theExpressionElems = onDemandQuery.getExpressionElems();

            if (theExpressionElems != null) {
                QueryExpressionElement nextExp;
                Enumeration expressionElems = theExpressionElems.elements();

                int appendSeparatorOp = 0;

                while (expressionElems.hasMoreElements()) {
                    nextExp = (QueryExpressionElement) expressionElems.
                              nextElement();
                    logTrace("validateFolderQueryCriteria() - QueryExpressionElement: " +
                             nextExp.toString());

                    // 3 and 4 are the AND and OR separators
                    if ((nextExp.getType() == 3)
                        || (nextExp.getType() == 4)) {
                        logTrace("validateFolderQueryCriteria() - This is an AND or OR.");

                        if (appendSeparatorOp == 0) {
                            logTrace(
                                    "validateFolderQueryCriteria() - Saving " +
                                    "operator: " + nextExp.getType());
                            appendSeparatorOp = nextExp.getType();
                        } else if (nextExp.getType() != appendSeparatorOp) {
                            throw new InvalidQueryException("AND and OR " +
                                    "cannot be mixed in a folder mode query." +
                                    "  Either all expressions are separated by AND, or all are " +
                                    "separated by OR, cannot be both.");
                        }
                    }
                }

                logTrace(
                        "validateFolderQueryCriteria() - All ANDs and ORs match since execution has " +
                        "gotten to this point.");

                //Validate that there is a correct criteria used with the field's operator as well
                int isValidDateOp = 0;

                expressionElems = theExpressionElems.elements();

                while (expressionElems.hasMoreElements()) {
                    nextExp = (QueryExpressionElement) expressionElems.
                              nextElement();

                    if (nextExp.getType() == 0) {
                        logTrace(
                                "validateFolderQueryCriteria() - Validating that the correct " +
                                "operator is used in the expression...");

                        isValidDateOp = 0;

                        DKSearchCriteria dksc = folder.getCriteria(
                                nextExp.getPropertyName());

                        if (dksc == null) {
                            String msg =
                                    "Could not retrieve criteria from folder: " +
                                    folder.getName() +
                                    " for property name: " +
                                    nextExp.getPropertyName();
                            logException(msg);
                            throw new InvalidQueryException(msg);
                        }

                        short[] theValidOperators = dksc.getValidOperators();

                        short operator = getODOperator(nextExp.getOperator());

                        for (int i = 0; i < theValidOperators.length; i++) {
                            if (operator == theValidOperators[i]) {
                                isValidDateOp = 1;

                                break;
                            }
                        }

                        if (isValidDateOp == 0) {
                            throw new InvalidQueryException(
                                    "Cannot execute folder mode query.  The operator: " +
                                    nextExp.getOperator() +
                                    " is not supported for the property: " +
                                    nextExp.getPropertyName() +
                                    ".  Check configuration in OnDemand to get a list of " +
                                    "supported operators for this property.");
                        }
                    }
                }
            }
        } catch (DKException dke) {
            String errorMsg = "Exception occurred trying to validate folder " +
                    "query.  Possible cause: Could not get query criteria " +
                    "from folder for a property.  Check to see that " +
                    "the property is valid.";
            logException(errorMsg);
            throw new InvalidQueryException(errorMsg);
        }

        logTrace("End - validateFolderQueryCriteria()");
    }

    /**
     *    Build the query string.  Put in the "search where" into the query string
     *    later.
     */
    protected String buildQueryString(ODQuery onDemandQuery,
                                      Query requestQuery) throws
            InvalidQueryException, QueryExpressionException,
            VeniceBridgeException {
        logTrace("Begin - buildQueryString()");

        StringBuffer sb = new StringBuffer();
        String query = getMappedQueryExpression(onDemandQuery, requestQuery);

        // Append orderby to the query string if it exists
        if (onDemandQuery.getOrderBy() != null) {
            query += (" SORTBY " + onDemandQuery.getOrderBy());
        }

        logTrace("buildQueryString() - After getting mapped query expression: " +
                 query);

        if ((query != null) && (query.length() > 0)) {
            sb.append(query);
        }

        logTrace("End - buildQueryString(), returning: " + sb.toString());

        return sb.toString();
    }

    protected String getMappedQueryExpression(ODQuery onDemandQuery,
                                              Query requestQuery) throws
            VeniceBridgeException {
        String theQueryString = null;

        try {
            logTrace("Begin - getMappedQueryExpression()");

            DataMap theDataMap = null;
            String dataMapInUseName = requestQuery.getDataMapInUseName();

            if (dataMapInUseName != null) {
                logTrace("Data map in use: " + dataMapInUseName);
            }

            theDataMap = requestQuery.getDataMapInUse();

            theQueryString = "";

            QueryExpressionElement queryElem = null;
            Enumeration queryElems = onDemandQuery.getExpressionElems().
                                     elements();

            // Get the field definitions so we can find the datatype of each field.
            Hashtable fieldDefinitions = getFieldDefinitions(onDemandQuery.
                    getEntityName());

            while (queryElems.hasMoreElements()) {
                queryElem = (QueryExpressionElement) queryElems.nextElement();
                logTrace("getMappedQueryExpression() - QueryExpression is: " +
                         queryElem.toString());

                // Type 0 is an expression; other elements (AND, OR,
                // parentheses) are appended as they are.
                if (queryElem.getType() == 0) {
                    String mappedExpressionName = getMappedDataItem(
                            theDataMap,
                            queryElem.
                            getPropertyName());
                    String operator = queryElem.getOperator();
                    String fieldValue = null;

                    operator = operator.toUpperCase();

                    DKFieldDefOD dkFieldDefOD = (DKFieldDefOD) fieldDefinitions.
                                                get(
                            queryElem.getPropertyName());

                    if (dkFieldDefOD == null) {
                        String msg = "Could not get information for property: " +
                                     queryElem.getPropertyName() +
                                     " in the selection criteria.  Cannot execute query.";
                        logError(msg);
                        throw new QueryExpressionException(msg);
                    }

                    fieldValue = queryElem.getValue();

                    // Dates and date-times are converted to OnDemand's format;
                    // other values are unquoted, string values are re-quoted
                    // with embedded quotes escaped, then unescaped.
                    if (isDate(dkFieldDefOD)) {
                        logTrace(
                                "This property is a date - " + queryElem.
                                getPropertyName());

                        try {
                            fieldValue = this.getODSqlDate(fieldValue);
                        } catch (Exception exp) {
                            // If we fail to conver to date simply use the date as-is
                        }
                    } else if (isDateTime(dkFieldDefOD)) {
                        String datetimeStr = this.unwrapQuotes(fieldValue);
                        fieldValue = this.ODConvertDateTime(Long.
                                parseLong(datetimeStr));
                    } else if (fieldValue != null) {
                        fieldValue = QueryExpression.unquote(queryElem.
                                getValue());

                        if (fieldValue != null) {
                            if (!this.isNumeric(dkFieldDefOD)
                                && !this.isDate(dkFieldDefOD)
                                && !this.isDateTime(dkFieldDefOD)) {
                                fieldValue = "'" + Query.
                                             escapeChars(fieldValue,
                                                         "'",
                                                         (char) '\'') +
                                             "'";
                            }
                        }

                        fieldValue = Query.unescapeChars(fieldValue,
                                                         "\\'",
                                                         (char) '\\');
                    }

                    if (operator.equalsIgnoreCase("LIKE")) {
                        fieldValue = Query.replaceSpecialChars(fieldValue,
                                "*?", "%_",
                                (char) '\\', false);

                        if (fieldValue.indexOf('\\') != -1) {
                            fieldValue = fieldValue + " ESCAPE '\\'";
                        }
                    }

                    if (operator.equalsIgnoreCase("IsNull")) {
                        operator = " IS NULL ";
                    } else if (operator.equalsIgnoreCase("IsNotNull")) {
                        operator = " IS NOT NULL ";
                    }

                    // If the operator is NULL, then don't append this value to the query
                    if (operator.equalsIgnoreCase(" IS NULL ")
                        || operator.equalsIgnoreCase(" IS NOT NULL ")) {
                        theQueryString = theQueryString + " " +
                                         mappedExpressionName + " " + operator;
                    } else {
                        theQueryString = theQueryString + " " +
                                         mappedExpressionName + " " +
                                         operator + " " + fieldValue;
                    }
                } else {
                    theQueryString = theQueryString + queryElem.toString();
                }
            }

            logTrace("End - getMappedQueryExpression().  Return value = " +
                     theQueryString);
        } catch (RuntimeException rte) {
            String msg = "Runtime exception occurred while mapping query." +
                         "  Nested exception:" + rte;
            logException(msg);
            throw new QueryExpressionException(msg, rte);
        } catch (ItemNotFoundException infe) {
            String msg = "Exception occurred while mapping query. Nested exception:" +
                         infe;
            logException(msg);
            throw new QueryExpressionException(msg, infe);
        }

        return theQueryString;
    }

    /**
     * Returns the mapped name for the given property, or the property name
     * itself when no mapping exists.
     */
    protected String getMappedDataItem(DataMap theDataMap,
                                       String fieldName) {
        logTrace("Begin - getMappedDataItem().  Property is: " + fieldName);

        DataMapElement mappedDataElement = null;

        if (theDataMap != null) {
            mappedDataElement = theDataMap.getDataMapElementByName(fieldName);

            if (mappedDataElement != null) {
                logTrace("getMappedDataItem() - Mapped item is: " +
                         mappedDataElement.getName());
            } else {
                logTrace("getMappedDataItem() - no mapped Element for " +
                         fieldName);
            }
        } else {
            logTrace("getMappedDataItem() - Data map is null.");
        }

        String mappedValue = null;

        if (mappedDataElement != null) {
            mappedValue = mappedDataElement.getMappedName();
        } else {
            mappedValue = fieldName;
        }

        return mappedValue;
    }

    /**
     * This method does NOT support foldering.
     */
    public IContent[] getFolderContents(String folderItemID,
                                        boolean contentOnly) throws
            NotLoggedOnException, PermissionDeniedException,
            UnsupportedActionException, ItemNotFoundException,
            VeniceBridgeException, RemoteException {
        throw new UnsupportedActionException(
                "OnDemand does not support foldering.");
    }

    /**
     * Returns a Global item class.
     */
    public ItemClass getGlobalItemClass(int actionType) throws
            NotLoggedOnException,
            PermissionDeniedException,
            UnsupportedActionException,
            ItemNotFoundException,
            VeniceBridgeException, RemoteException {
        return new ItemClass("Global");
    }

    /**
     * Executes an application group query.
     * <p>
     * An InvalidQueryException is thrown when executing the OnDemand query
     * fails or no result set is returned.
     */
    protected QueryResults executeAppGroupQuery(Query requestQuery) throws
            NotLoggedOnException,
            PermissionDeniedException, UnsupportedActionException,
            InvalidQueryException, VeniceBridgeException, RemoteException {
        dkResultSetCursor dkRSC = null;

        // Instance of the query class to interact with OnDemand
        ODQuery onDemandQuery = null;

        logTrace("Begin - executeAppGroupQuery()");

        // Will hold all the DKDDOs that are generated from this query
        Vector ddoVec = new Vector();

        try {
            onDemandQuery = decodeQuery(requestQuery);

            if (onDemandQuery == null) {
                logError("onDemandQuery is null");
            }

            String appGroupName = onDemandQuery.getEntityName();

            String theQueryStatement = null;

            // Get the query element and build a query string from it
            if (requestQuery.getQueryExpression() != null) {
                theQueryStatement = "WHERE " + buildQueryString(onDemandQuery,
                        requestQuery);
            } else {
                //No query criteria was supplied.  Get all results from OnDemand
                theQueryStatement = "";
            }

            logTrace("executeAppGroupQuery() - Build SQL string: " +
                     theQueryStatement);

            // Set up application group query
            DKNVPair Options[] = new DKNVPair[3];

            logTrace("executeAppGroupQuery() - Using app group - " +
                     appGroupName);
            Options[0] = new DKNVPair("APPL_GROUP", appGroupName);

            // Set max results on OnDemand's side
            int maxResults = requestQuery.getMaxResults();
            logTrace("Max results: " + maxResults);

            // If the max results is not set, use the default.
            if (maxResults == 0) {
                logTrace("executeFolderQuery() - Max query results not " +
                         "specified, using default: " + this.getMaxQueryResults());
                maxResults = this.getMaxQueryResults();
            }

            logTrace("Setting max results to: " + maxResults);

            Options[1] = new DKNVPair("MAX_RESULTS",
                                      new String(new Integer(
                    maxResults).toString()));

            Options[2] = new DKNVPair("CONTENT", "YES");

            // Execute AppGroupQuery
            logTrace("Executing query - " + theQueryStatement + "...");
            dkRSC = this.getDatastore().execute(theQueryStatement,
                                                (short) 4,
                                                Options);

            if (dkRSC == null) {
                String msg =
                        "Internal error occurred executing query, result set " +
                        "object was not returned.";
                logException(msg);
                throw new InvalidQueryException(msg);
            }

            if (dkRSC.isValid()) {
                try {
                    DKDDO d;

                    while ((d = dkRSC.fetchNext()) != null) {
                        ddoVec.add(d);
                    }
                } catch (Exception e) {
                    String msg = "Exception occurred while fetching query " +
                                 "results: " + e;
                    logError(msg, e);
                    throw new PermissionDeniedException(msg);
                } finally {
                    if (dkRSC != null) {
                        dkRSC.close();
                    }

                    dkRSC.destroy();
                }
            }

            logTrace("End - executeAppGroupQuery().");

            return fillServerResultSet(onDemandQuery,
                                       requestQuery,
                                       ddoVec,
                                       null);
        } catch (DKException de) {
            String msg =
                    "Exception occurred executing application group query.  " +
                    "Nested DKException is: " + de.toString();
            logException(msg);
            throw new InvalidQueryException(msg, de);
        } catch (Exception e) {
            String msg =
                    "Exception occurred executing application group query." +
                    "  Nested Exception is: " + e.toString();
            logException(msg);
            throw new InvalidQueryException(msg, e);
        }
    }

    /**
     * Gets the OnDemand item for the item ID of the handle.
     */
    public RepoItem getRepoItem(RepoItemHandle handle) throws
            NotLoggedOnException, PermissionDeniedException,
            ItemNotFoundException, VersionNotFoundException,
            VeniceBridgeException, RemoteException {
        logTrace("Begin - getRepoItem()");

        Content repoItem = null;

        try {
            if (handle == null) {
                String msg =
                        "RepoItemHandle is null, cannot get repository item " +
                        "without an identifier.";
                logError(msg);
                throw new ItemNotFoundException(msg);
            }

            String onDemandItemId = this.getOnDemandId(handle.getItemID());

            logTrace("getRepoItem() - OnDemand ID: " + onDemandItemId);

            // Get the ddo
            DKDDO ddo = this.getDDO(onDemandItemId);

            if (ddo == null) {
                throw new ItemNotFoundException(
                        "Could not get OnDemand content for content ID: " +
                        handle.getItemID());
            }

            repoItem = getContentFromDDO(ddo);

            logTrace("End - getRepoItem()");
        } catch (DKException dke) {
            final String msg = "DKException occurred in getRepoItem() - " +
                               dke.toString();
            logException(msg);
            throw new ItemNotFoundException(msg);
        } catch (Exception e) {
            final String msg = "Exception occurred in getRepoItem() - " +
                               e.toString();
            logException(msg);
            throw new ItemNotFoundException(msg);
        }

        return repoItem;
    }

    protected String getMimeType(DKDDO doc) {
        try {
            String mimetype = null;
            mimetype = (String) doc.getPropertyByName("document mimetype");

            if (mimetype.equalsIgnoreCase("application/ondemand line")
                || mimetype.equalsIgnoreCase("application/lin")) {
                mimetype = "text/plain";
            }

            return mimetype;
        } catch (DKException e) { // If mime type isn't present, assume no type.
            logWarning("Unable to get mimetype");
            return "";
        }
    }
}
