package com.tallalin.vbr.ejb.bridge.ondemand;

import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKDate;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKFieldDefOD;
import com.ibm.mm.sdk.common.DKFolderOD;
import com.ibm.mm.sdk.common.DKPidXDOOD;
import com.ibm.mm.sdk.common.DKTimestamp;
import com.ibm.mm.sdk.common.DKUsageError;
import com.ibm.mm.sdk.common.dkCollection;
import com.ibm.mm.sdk.common.dkDataObjectBase;
import com.ibm.mm.sdk.common.dkIterator;
import com.ibm.mm.sdk.common.dkXDO;
import com.ibm.mm.sdk.internal.PFieldStructOD;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryExpression;
import com.tallalin.vbr.client.QueryExpressionElement;
import com.tallalin.vbr.client.QueryExpressionException;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 *  This class acts as an intermediary between the ejb session bean and IBM OnDemand. It translates
 * native OnDemand function calls to
 *  Venice Bridge classes.
 */
public class OnDemandBridge
        extends BaseBridge
        implements Serializable {

    /**
     * Maps each entity name to a Hashtable of field name to DKFieldDefOD. It is filled by
     * getFieldDefinitions.
     */
    protected Hashtable _fieldDefinitions = null;    // field definitions cached per entity name

    /**
     * Returns the default format of the first field whose name matches, or "" when there is no
     * match, no field info, or any error. A null fieldName also ends in "", through the catch.
     */
    protected String getFieldFormat(DKFolderOD folder, String fieldName) {
        DKFieldDefOD fieldDef = null;

        try {
            PFieldStructOD[] fieldObjs = folder.getFieldInfo();

            for (int i = 0; fieldObjs != null && i < fieldObjs.length; i++) {
                if (fieldName.equals(fieldObjs[i].szName)) {
                    return fieldObjs[i].defaultFormat;
                }
            }
        } catch (Exception e) {
            logWarning(e.getMessage());
        }

        return "";
    }

    /**
     * Several OnDemand codes share one Venice Bridge code. Unknown codes map to 0.
     */
    protected int getVbrDataType(short odDataType, boolean isListAttribute) {
        int vbrDataType = 0;

        logTrace("Begin getVbrDataType().  Type is: " + odDataType);

        switch (odDataType) {
            // switch on the OnDemand data type code, assign the matching Venice Bridge data type
            // code to variable.
            case 1:

                logTrace("getVbrDataType() - Type is String.");

                vbrDataType = 7;

                break;

            case 2:
            case 15:
            case 18:
            case 19:
            case 1024:

                vbrDataType = 7;

                break;

            case 3:
            case 13:

                vbrDataType = 2;

                break;

            case 4:
            case 12:

                vbrDataType = 3;

                break;

            case 5:
            case 6:
            case 10:

                vbrDataType = 4;

                break;

            case 7:

                logTrace("getVbrDataType() - Type is Date.");

                vbrDataType = 6;

                break;

            case 8:

                vbrDataType = 19;

                break;

            case 9:

                vbrDataType = 18;

                break;

            case 11:

                vbrDataType = 9;

                break;

            default:

                vbrDataType = 0;
        }

        return vbrDataType;
    }

    /**
     * Unknown codes fall to editor type 1.
     */
    protected int getVbrEditorType(short odDataType) {
        int vbrEditorType = 0;

        switch (odDataType) {
            // switch on the appropriate venice bridge editor type.
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 10:

                vbrEditorType = 2;

                break;

            case 7:
            case 8:
            case 9:

                vbrEditorType = 6;

                break;

            case 19:
            case 25:

                vbrEditorType = 3;

                break;

            default:

                vbrEditorType = 1;
        }

        return vbrEditorType;
    }

    protected String getSegmentFile(DKDDO ddo) throws ItemNotFoundException {

        logTrace("Begin - getSegmentFile()");

        try {
            Object o = ddo.getDataByName("DKParts");

            if (o instanceof dkCollection) {
                // If the attribute value is a collection, it will contain all of the data
                // parts and pieces of the
                // document being retrieved from OnDemand.

                logTrace("       Attribute Value is collection");

                dkCollection coll = (dkCollection) o;
                int idx = 0;

                dkIterator iter = coll.createIterator();

                while (iter.more()) {
                    ++idx;

                    dkDataObjectBase element = (dkDataObjectBase) iter.next();

                    // Only protocol 12 elements are treated as content objects. retrieve() must
                    // run before getContent() so that the content has been fetched.
                    if (element.protocol() == 12) {
                        dkXDO xdo = (dkXDO) element;

                        xdo.getPidObject();
                        xdo.retrieve();

                        String mime = xdo.getMimeType();
                        byte[] content = xdo.getContent();
                        long partNum = (long) ((DKPidXDOOD) xdo.getPidObject()).getPartId();

                        // Only the part of type 1 is written out.
                        if (((DKPidXDOOD) xdo.getPidObject()).getType() == 1) {
                            return writeContentFile(content, mime, partNum);
                        }
                    }
                }
            }
        } catch (DKUsageError e) {
            String msg = "Exception occurred getting segment file for AFP content.  Nested exception is: " + e.toString();

            logException(msg);
            throw new ItemNotFoundException(msg);
        } catch (DKException e) {
            String msg = "Exception occurred getting segment file for AFP content.  Nested exception is: " + e.toString();

            logException(msg);
            throw new ItemNotFoundException(msg);
        } catch (Exception e) {
            String msg = "Exception occurred getting segment file for AFP content.  Nested exception is: " + e.toString();

            logException(msg);
            throw new ItemNotFoundException(msg);
        }

        throw new ItemNotFoundException("Could not get document data from OnDemand.");
    }

    protected String writeContentFile(byte[] content, String mime, long partNum)
            throws VeniceBridgeException {

        logTrace("Begin - writeContentFile().  mimeType - " + mime + " partNum - " + partNum);

        // Stream content into a file.
        try {
            String extension = getFileExtension(mime);
            // Every call in a session writes to the same "Document.<extension>" path. Parts must
            // arrive in order, starting with part 0, for the file to hold one whole document.
            String contentFile = getTempSessionDir() + File.separator + "Document" + new String(".") + extension;

            logTrace("Document file fileName is: " + contentFile);

            // Part 0 starts a new document, so a leftover file of the same name is removed. Later
            // parts are appended to it in order.
            if (partNum == 0) {    // new document

                File f = new File(contentFile);

                if (f.exists()) {
                    f.delete();
                }
            }

            // A negative part number writes nothing and falls through to the "Could not write
            // content file" exception.
            if (partNum >= 0) {
                FileOutputStream docStream = new FileOutputStream(contentFile, true);

                logTrace("Writing to data file: " + contentFile);
                docStream.write(content);
                docStream.close();

                return contentFile;
            }
        } catch (FileNotFoundException e) {
            String msg = "Exception occurred writing content file.  Nested exception is: " + e.toString();

            logException(msg);
            throw new ItemNotFoundException(msg, e);
        } catch (IOException e) {
            String msg = "Exception occurred writing content file.  Nested exception is: " + e.toString();

            logException(msg);
            throw new ItemNotFoundException(msg, e);
        }

        throw new ItemNotFoundException("Could not write content file.");

    }

    /**
     *  Decodes the venice bridge query object passed in, returns the resulting OD query.
     */
    protected ODQuery decodeQuery(Query query)
            throws VeniceBridgeException {

        logTrace("Begin - decodeQuery()");

        logTrace("Query to string at beginning of decodeQuery - " + query.toString());

        ODQuery odQuery = new ODQuery();

        String[] selectionProps = query.getSelectionProperties();
        QueryExpression queryExpression = query.getQueryExpression();

        String entityName = query.getSearchItemClass();

        logTrace("Entity name is: " + entityName);

        if (entityName == null || entityName.trim().equals("")) {
            // Property names are encoded with their app group. The entity name is taken from the
            // first selected property, or else from the last property element in the expression,
            // since the loop does not stop at the first match.
            logWarning("Getting app group from property name, since none was specified in query.");
            if (selectionProps != null && selectionProps.length > 0) {
                entityName = getAppGroupFromEncodedPropName(selectionProps[0]);
                logTrace("Entity name is: " + entityName);
            } else if (queryExpression != null) {
                int cnt = queryExpression.getExpressionElementCount();

                for (int i = 0; i < cnt; i++) {
                    QueryExpressionElement element = queryExpression.getExpressionElement(i);

                    if (element.getType() == 0) {
                        entityName = getAppGroupFromEncodedPropName(element.getPropertyName());
                    }
                }

            }
        }

        // Only null is rejected here. A name found above, or one set on the query, is passed on as
        // it is.
        if (entityName == null) {
            String msgTxt = "Could not execute query:  " + query.toString()
                    + " because the item class name could not be determined.  Item Class should"
                    + " either be set on the query, or at least one property should be included in "
                    + " the select list or in the selection criteria";

            logException(msgTxt);
            throw new com.tallalin.vbr.client.InvalidQueryException(msgTxt);
        }

        logTrace("decodeQuery() - Setting entity name on OD query to: " + entityName);
        odQuery.setEntityName(entityName);

        if (selectionProps != null) {
            if (selectionProps.length > 0) {
                // strip the app group from each encoded property name
                String[] propNames = new String[selectionProps.length];

                for (int i = 0; i < selectionProps.length; i++) {
                    propNames[i] = getPropFromEncodedPropName(selectionProps[i]);
                }

                odQuery.setSelectionProps(propNames);
            } else {
                logTrace("There are no selection properties for this query.");
            }
        }

        // Get the query expressions from the venece bridge query and add them to the od
        // query.
        if (queryExpression != null) {

            Vector queryExprElements = new Vector();

            // In folder mode the elements come from OptimizeBetween. Otherwise they are copied one
            // by one into a new list.
            if (isFolderMode()) {
                OptimizeBetween optimizer = new OptimizeBetween();
                queryExprElements = optimizer.optimizeForBetweens(query);
            } else {
                // Outside folder mode the expression elements are taken over as they are.
                QueryExpression expr = query.getQueryExpression();

                for (int i = 0; i < expr.getExpressionElementCount(); i++) {
                    QueryExpressionElement exprElement = expr.getExpressionElement(i);

                    queryExprElements.add(exprElement);
                }
            }

            for (Iterator iterator = queryExprElements.iterator(); iterator.hasNext();) {
                QueryExpressionElement exprElement = (QueryExpressionElement) iterator.next();

                // Only property elements (type 0) carry an encoded name. Operator and value
                // elements are added unchanged, and their order is kept.
                if (exprElement.getType() == 0) {
                    exprElement.setPropertyName(getPropFromEncodedPropName(exprElement
                            .getPropertyName()));
                }

                odQuery.addExpressionElem(exprElement);
            }
        }

        if (query.getOrderBy() != null) {
            odQuery.setOrderBy(getPropFromEncodedPropName(query.getOrderBy()));
        }

        odQuery.printODQuery();

        logTrace("End - decodeQuery() - Returning OnDemand Query now...");

        return odQuery;
    }

    /**
     *  Maps a Venice Bridge operator to the OnDemand operator code.
     */
    protected short getODOperator(String vbrOp)
            throws InvalidQueryException {

        logTrace("Begin - getODOperator() - Param op = " + vbrOp);

        // Matching ignores case, so "like" and "Like" both map to 5. A null operator raises
        // NullPointerException before any match.
        if (vbrOp.equalsIgnoreCase("=")) {
            return 1;
        } else if (vbrOp.equalsIgnoreCase(">")) {
            return 3;
        } else if (vbrOp.equalsIgnoreCase("<")) {
            return 4;
        } else if (vbrOp.equalsIgnoreCase(">=")) {
            return 13;
        } else if (vbrOp.equalsIgnoreCase("<=")) {
            return 14;
        } else if (vbrOp.equalsIgnoreCase("<>")) {
            return 2;
        } else if (vbrOp.equalsIgnoreCase("LIKE")) {
            return 5;
        } else if (vbrOp.equalsIgnoreCase("AND")) {
            return 6;
        } else if (vbrOp.equalsIgnoreCase("OR")) {
            return 7;
        } else if (vbrOp.equalsIgnoreCase("BETWEEN")) {
            return 10;
        } else if (vbrOp.equalsIgnoreCase("IsNotNull")) {
            String msg = "IS NOT NULL is not supported by OnDemand in Folder Mode.";

            throw new com.tallalin.vbr.client.InvalidQueryException(msg);
        } else if (vbrOp.equalsIgnoreCase("IsNull")) {
            String msg = "IS NULL is not supported by OnDemand in Folder Mode.";

            throw new com.tallalin.vbr.client.InvalidQueryException(msg);
        } else if (vbrOp.equalsIgnoreCase("AND NOT")) {
            String msg = "AND NOT is not supported by OnDemand.";

            throw new com.tallalin.vbr.client.InvalidQueryException(msg);
        } else if (vbrOp.equalsIgnoreCase("OR NOT")) {
            String msg = "OR NOT is not supported by OnDemand.";

            throw new com.tallalin.vbr.client.InvalidQueryException(msg);
        }

        logWarning("Operator not recognized.");
        throw new com.tallalin.vbr.client.InvalidQueryException(
                "Operator in query expression not recognized: " + vbrOp);
    }

    /**
     * Only the codes returned by getODOperator have names here. Code 2 ("<>") and any other value
     * yield "Unknown".
     */
    private String getODOperatorAsString(short op) {

        if (op == 1) {
            return "EQ";
        } else if (op == 3) {
            return "GT";
        } else if (op == 4) {
            return "LT";
        } else if (op == 13) {
            return "GEQ";
        } else if (op == 14) {
            return "LEQ";
        } else if (op == 5) {
            return "LIKE";
        } else if (op == 6) {
            return "AND";
        } else if (op == 7) {
            return "OR";
        } else if (op == 10) {
            return "BETWEEN";
        }

        return "Unknown";
    }

    /**
     *  Get the fields for the entity name passed in.
     */
    protected Hashtable getFieldDefinitions(String entityName)
            throws ItemNotFoundException {

        try {

            DKFieldDefOD fieldDef;

            // Reduces number of calls to OD server by checking for existing fields.
            if (_fieldDefinitions == null) {
                _fieldDefinitions = new Hashtable();
            }

            // A null entity name makes Hashtable throw NullPointerException. The Exception handler
            // below turns that into ItemNotFoundException.
            if (_fieldDefinitions.containsKey(entityName)) {
                return (Hashtable) _fieldDefinitions.get(entityName);
            } else {
                Hashtable fieldList = new Hashtable();
                // get the app group (entity) attributes from OnDemand
                dkCollection coll = getDatastore().listEntityAttrs(entityName);

                dkIterator collIter = coll.createIterator();

                while (collIter.more()) {
                    fieldDef = (DKFieldDefOD) collIter.next();
                    // Keyed by field name, so a repeated name keeps only the last definition.
                    fieldList.put(fieldDef.getName(), fieldDef);
                }

                //  Add the hash table of fields to the hash table of entities.
                _fieldDefinitions.put(entityName, fieldList);

                return fieldList;
            }

        } catch (DKException e) {
            String msgTxt = "Could not get field definitions for entity name: " + entityName;

            logException(msgTxt);
            throw new ItemNotFoundException(msgTxt);
        } catch (RemoteException e) {
            String msgTxt = "Could not get field definitions for entity name: " + entityName;

            logException(msgTxt);
            throw new ItemNotFoundException(msgTxt);
        } catch (Exception e) {
            String msgTxt = "Could not get field definitions for entity name: " + entityName;

            logException(msgTxt);
            throw new ItemNotFoundException(msgTxt);
        }

    }

    /**
     * True only for OnDemand type codes 3, 4, 6, 13 and 14.
     */
    protected boolean isNumeric(DKFieldDefOD fieldDef) {
        if (fieldDef.getType() == 4 || fieldDef
                .getType() == 4 || fieldDef
                .getType() == 3 || fieldDef
                        .getType() == 14 || fieldDef
                                .getType() == 13 || fieldDef
                                        .getType() == 6) {
            return true;
        }

        return false;
    }

    /**
     *  Get a string representation of the date passed in in the accepted OD format.
     */
    protected String getODSqlDate(String propValue)
            throws QueryExpressionException {

        logTrace("Begin - getODSqlDate() - PropValue is: " + propValue);

        // A null or empty value gives "". Any other value must be a millisecond count, possibly
        // quoted, or Long.parseLong throws NumberFormatException.
        if (propValue != null && !propValue.equals("")) {
            String value = unwrapQuotes(propValue);
            Date dte = new Date(Long.parseLong(value));

            String odFormattedStr = "";
            // The calendar uses the default time zone, so the day reported depends on the server's
            // zone.
            Calendar cal = Calendar.getInstance();    // get calendar instance

            int day = 0;

            cal.setTime(dte);    // set calendar to date of VBR date passed in

            int year = cal.get(Calendar.YEAR);    // get year from cal
            // Calendar.MONTH is zero-based, and ODConvertDate expects 1 to 12.
            int month = cal.get(Calendar.MONTH) + 1;    // get month from cal
            day = cal.get(Calendar.DAY_OF_MONTH);    // get day from cal

            odFormattedStr = ODConvertDate(month, day, year);    // convert date to OD

            logTrace("getODSqlDate() - OnDemand formatted date is: " + odFormattedStr);

            return odFormattedStr;
        }

        return "";

    }

    protected String getDateStringForFolderQueryInput(String dateInLong) {

        logTrace("Unformatted date string: " + dateInLong);

        String unquoted = QueryExpression.unquote(dateInLong);
        // Expects a quoted or bare millisecond count. Non-numeric input throws
        // NumberFormatException.
        String outDate = new DKTimestamp(Long.parseLong(unquoted)).toString();

        logTrace("getDateStringForFolderQueryInput(" + dateInLong + ") returned " + outDate);
        return outDate;
    }

    protected String getDateString(String dateInLong) {
        // Same input rule as above, but the result keeps only the date.
        String outDate = new DKDate(Long.parseLong(QueryExpression.unquote(dateInLong))).toString();

        logTrace("getDateString(" + dateInLong + ") returned " + outDate);
        return outDate;
    }

    protected String getDateLong(String i4yDate)
            throws InvalidQueryException {
        try {
            Date returnDate = null;

            // Parses the LONG date style of the default locale, so the accepted text depends on
            // the server's locale.
            returnDate = DateFormat.getDateInstance(DateFormat.LONG).parse(i4yDate);

            return "" + returnDate.getTime();
        } catch (java.text.ParseException e) {
            String msg = "Exception occurred trying to parse date: " + i4yDate;

            logException(msg);
            throw new com.tallalin.vbr.client.InvalidQueryException(msg);
        }
    }

    protected long getDateTimeLong(Object value)
            throws PermissionDeniedException {

        // Relies on getDateTimeValue returning a decimal millisecond string.
        return new Long(getDateTimeValue(value)).longValue();
    }

    /**
     *  Tries the supported date patterns in turn and returns the date as milliseconds.
     */
    protected String getDateTimeValue(Object object)
            throws PermissionDeniedException {

        try {
            // The order matters. SimpleDateFormat.parse ignores trailing text, so trying
            // "MM/dd/yy" first would accept a date-time string and silently drop its time.
            return getDateTime(object, "MM/dd/yy kk:mm:ss");
        } catch (ParseException pe) {
            try {
                return getDateTime(object, "yyyy-MM-dd");
            } catch (ParseException pe2) {
                try {
                    return getDateTime(object, "MM/dd/yy");
                } catch (ParseException pe3) {
                    String msg = "Could not convert date: " + object + " to long." + "  Unexpected date format.";

                    logException(msg);
                    throw new PermissionDeniedException(msg);
                }

            }
        }
    }

    protected String getDateTime(Object object, String sFormatPattern)
            throws ParseException {
        logTrace("Formatting date value: " + object);

        SimpleDateFormat formatter = new SimpleDateFormat();

        formatter.applyPattern(sFormatPattern);

        // Only a leading match is required. Text after the pattern is ignored.
        Date date = formatter.parse((String) object);

        return Long.toString(date.getTime());
    }

    protected String getTimeStampValue(Object object)
            throws PermissionDeniedException {

        logTrace("Begin - OnDemandBridge::getTimeStampValue()");

        try {
            // A Timestamp gives its own milliseconds. Anything else, including a failed cast,
            // falls through to parsing as "yyyy-MM-dd".
            Timestamp oTimeStamp = (Timestamp) object;
            return String.valueOf("" + oTimeStamp.getTime());
        } catch (Exception e) {
            try {
                logTrace("Cannot parse this value as a timestamp.  Value: " + object);

                SimpleDateFormat formatter = new SimpleDateFormat();

                formatter.applyPattern("yyyy-MM-dd");

                // Only the date part is read, so any time in the string is dropped. A non-String
                // object fails the cast and ends in PermissionDeniedException.
                Date date = formatter.parse((String) object);

                return Long.toString(date.getTime());
            } catch (Exception _e) {
                String sError = "Could not convert date to an appropriate date object in VeniceBridge.."
                        + "  Nested exception is: " + _e.toString();

                logException(sError);
                throw new PermissionDeniedException(sError);
            }
        }
    }

    protected boolean isDate(DKFieldDefOD fieldDef) {

        logTrace("Begin - isDate()");

        try {
            // Only type 7 counts as a date. Types 8 and 9 are handled by isDateTime.
            if (fieldDef.getType() == 7) {
                logTrace("isDate(): " + fieldDef.getName() + " is a date.");

                return true;
            } else {
                logTrace("isDate(): " + fieldDef.getName() + " is not a date.");

                return false;
            }
        } catch (Exception e) {
            // Errors are logged and reported as "not a date" rather than thrown.
            logException("isDate() - Exception occurred: " + e.toString());

            return false;
        }
    }

    protected boolean isDateTime(DKFieldDefOD fieldDef) {

        try {
            if (fieldDef.getType() == 8
                    || fieldDef.getType() == 9)
            {
                logTrace("isDateTime() - " + fieldDef.getName() + " is a date time.");

                return true;
            } else {

                return false;
            }
        } catch (Exception e) {
            // As in isDate, errors are logged and the field is treated as not a date time.
            logException("isDateTime() - Exception occurred: " + e.toString());

            return false;
        }
    }

    /**
     *  Converts a date to the number of days since 1970, as a string.
     */
    public String ODConvertDate(int iMonth, int iDay, int iYear) {

        logTrace("Begin - ODConvertDate()");

        int TIME_BASE_YEAR = 1970;
        int tempYear;
        int iDays = 0;
        // Counts the day of the month as given, so 01/01/1970 yields "1". For 03/01/2000: 30 * 365
        // = 10950, plus 7 leap days (1972 to 1996) = 10957, plus 59 for January and February =
        // 11016, plus the day = 11017, plus the leap day of 2000 = 11018.
        int dayMonth[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
        Integer iJulianDate = new Integer("0");
        String strJulianDate = "";

        int iLeapDay = 0;

        // Set full year.
        if (iYear < 100) {
            if (iYear < 70) {
                iYear += 2000;
            } else {
                iYear += 1900;
            }
        }

        tempYear = TIME_BASE_YEAR;

        // add 365 days for each year (not including leap years)
        iDays = (iYear - TIME_BASE_YEAR) * 365;

        // add in any days that are to be added by a 366 day year (leap year)
        while (tempYear < iYear) {
            if (((tempYear % 4) == 0) && (((tempYear % 100) != 0) || ((tempYear % 400) == 0))) {
                ++tempYear;
                ++iDays;
            } else {
                ++tempYear;
            }
        }

        // add the amount of days in the year for the month - 1
        for (int i = 0; i < iMonth - 1; i++) {
            iDays += dayMonth[i];
        }
        iDays += iDay;

        // check for leap year and add leap day if needd
        if (((iYear % 4) == 0) && (((iYear % 100) != 0) || ((iYear % 400) == 0))) {

            if (iMonth > 2) {

                iDays++;
            }
        }

        iJulianDate = new Integer(iDays);
        strJulianDate = iJulianDate.toString();

        logTrace("End - ODConvertDate() - String version of converted date is: " + strJulianDate);

        return strJulianDate;
    }

    public String ODConvertDateTime(long lEpochTimeInMs) {

        logTrace("Start - ODConvertDateTime() - timestamp: " + lEpochTimeInMs);

        Date oDate = new Date(lEpochTimeInMs);

        // Must divide by 1000 before adding empty string to get the time in seconds.
        return "" + (oDate.getTime() / 1000);
    }

    private void printHandleInfo(RepoItemHandle oHandle) {
        logTrace("Handle ID is: " + oHandle.getItemID());
        logTrace("Handle type (int) is: " + oHandle.getItemType());
        logTrace("Handle Item Type (string) is: " + oHandle.getItemTypeString());
        logTrace("Handle URN is: " + oHandle.getURN());
        logTrace("Handle Repo ID is: " + oHandle.getRepositoryID());
        logTrace("Handle Version ID is: " + oHandle.getVersionID());
        logTrace("Handle item id is: " + oHandle.getItemID());
    }

}
