package com.tallalin.vbr.ejb.bridge.contentmgr;

import com.ibm.mm.sdk.common.DKAttrDefICM;
import com.ibm.mm.sdk.common.DKChildCollection;
import com.ibm.mm.sdk.common.DKComponentTypeDefICM;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKDatastoreDefICM;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKItemTypeDefICM;
import com.ibm.mm.sdk.common.DKItemTypeViewDefICM;
import com.ibm.mm.sdk.common.DKPidICM;
import com.ibm.mm.sdk.common.DKWorkPackageICM;
import com.tallalin.vbr.client.DataMap;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.ItemFinder;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryExpression;
import com.tallalin.vbr.client.QueryExpressionElement;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.ResultRow;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import com.tallalin.vbr.util.StringUtils;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Vector;

/**
 * Bridge to an IBM Content Manager datastore.
 */
public class ContentMgrBridge extends BaseBridge
    implements Serializable {

  //----------------
  // Member Variables
  //----------------
  protected String _systemId;
  protected String _queryStringAllItemTypes = null;
  protected int _numOfUserItemTypes = 0;

  /**
   * Names of the system attributes whose values are looked up through
   * returnSystemAttributeValue.
   */
  protected static Map _systemAttributesCM = new HashMap();


  //---------------------
  // Retrieval Methods
  //---------------------
  /**
   * Returns a ResultRow for the given DKDDO.
   */
  protected ResultRow getResultRow(DKDDO ddo,
                                   ItemFinder itemFinder,
                                   String vrlProtocol)
    throws ItemNotFoundException, PermissionDeniedException, DKException,
           Exception {

    ResultRow row = null;
    RepoItemHandle itemHandle = null;

    // Get the number of selection criteria for this itemFinder.
    int colCnt = itemFinder.getSelectionPropertyCount();

    // Retrieve the properties for the DKDDO.
    try {
      getDatastore().retrieveObject(ddo, 2);
    } catch (DKException ex) {
      PermissionDeniedException pde = new PermissionDeniedException(ConnectorResources.COEN_MSG_CANT_GET_ITEM,
          new Object[]{ddo.getPidObject().pidString()}, ex);
      logError(pde);
      throw pde;
    }

    String[] columnValues = null;

    try {
      columnValues = new String[colCnt];

      // Loop over the selection criteria. For each criterion, get the value
      // and populate the columnValues array.
      for (int i=0; i < colCnt; i++) {

        // Get the value for this property name (Selection Criteria).
        Object[] valReturned = getPropertyValue(ddo, itemFinder.getSelectionProperty(i));
        columnValues[i] = convertAttrValueToString(valReturned[0], ((Short)valReturned[1]).intValue());

        // If there was no value, populate it with an empty string.
        if (columnValues[i] == null) columnValues[i] = "";
      }

      // Create the result row. Set the ItemHandle and column values.
      row = new ResultRow();

      String vbrId = getVbrIdFromPid((DKPidICM)ddo.getPidObject());

      int itemType = 0;
      int dataType = 0;


      // First handle Worklist retrievals.
      if (vbrId.startsWith("WORKLIST")) {
        itemType = 8;

        // If the item names are being included, add them.
        if (itemFinder.getIncludeItemNames()) {
          Object[] propVal = getPropertyValue(ddo, "WORKLISTNAME");
          String nameToUse = convertAttrValueToString(propVal[0], ((Short)propVal[1]).intValue());
          if (nameToUse == null) nameToUse = "";
          row.setItemName(nameToUse);
        }

        itemHandle = new RepoItemHandle(getSystemId(),
                                        vbrId,
                                        null,
                                        itemType);
      }

      // Next check for a Work Package.
      else if (vbrId.startsWith("WORKPACKAGE")) {
        itemType = 4;

        if (itemFinder.getIncludeItemNames()) {
          DKWorkPackageICM workPackage = (DKWorkPackageICM)getDocRoutingService().retrieveWorkPackage(ddo.getPidObject().pidString(), false);
          DKPidICM workItemPid = new DKPidICM(workPackage.getItemPidString());
          DKDDO workItemDDO = (DKDDO)getDatastore().createDDO(workItemPid.pidString());
          workItemDDO.retrieve();
          row.setItemName(getWorkItemNameFromAttachedDDO(workItemDDO));
        }

        itemHandle = new RepoItemHandle(getSystemId(),
                                        vbrId,
                                        null,
                                        itemType);
      }

      // Next check for an Document item type.
      else if (isDocumentType(ddo)) {

        itemType = 1;

        DKPidICM pid1 = (DKPidICM)ddo.getPidObject();

        boolean mimeHasBeenRetrieved = false;

        if (itemFinder.getIncludeMimeTypes()) {
          ddo.retrieve(544);
          mimeHasBeenRetrieved = true;
          row.setMimeType(getMimeTypeFromDDO(ddo));
        }

        if (itemFinder.getIncludeItemNames()) {

          // Retrieve the ddo unless it was already retrieved for the mime type.
          if (!mimeHasBeenRetrieved) {
            ddo.retrieve(544);
          }

          String nameToUse = getContentNameFromDDO(ddo);
          row.setItemName(nameToUse);
        }

        itemHandle = new RepoItemHandle(getSystemId(),
                                        vbrId,
                                        vrlProtocol,
                                        itemType);
      }

      // Next check for an Folder item type.
      else if (isFolderType(ddo)) {

        itemType = 2;

        if (itemFinder.getIncludeItemNames()) {
          String nameToUse = getFolderNameFromDDO(ddo);
          row.setItemName(nameToUse);
        }

        itemHandle = new RepoItemHandle(getSystemId(),
                                        vbrId,
                                        null,
                                        itemType);
      }

      // Finally, throw an error, stating that the item is not a document item type.
      else {
        ItemNotFoundException pnfe = new ItemNotFoundException(ContentMgrConnectorResources.COEN_MSG_NOT_DOC_TYPE,
                              new Object[]{getVbrIdFromPid((DKPidICM)ddo.getPidObject())});
        logError(pnfe);
        throw pnfe;
      }

      row.setItemHandle(itemHandle);

      // Set the column values;
      row.setColumnValues(columnValues);
    } catch (DKException ex) {
      ItemNotFoundException pnfe = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_GET_ITEM,
                            new Object[]{ddo.getPidObject().pidString()}, ex);
      logError(pnfe);
      throw pnfe;
    }

    return row;
  }

  /**
   * Returns the value of an attribute of the given DKDDO together with its
   * data type. A property of the form "child/attribute" is read from the first
   * element of the named child collection. System attributes are looked up
   * with returnSystemAttributeValue.
   */
  protected Object[] getPropertyValue(DKDDO ddo, String property)
      throws Exception {

    // The object returned. If the property is found, then the first element
    // in the object array will be the value of the attribute. The second
    // element will be the data type value.
    Object[] objReturned = new Object[2];
    objReturned[0] = null;
    objReturned[1] = new Short((short)0);

    try {

      // Check for a slash.
      // We search for a slash because it means that the property is a sub-property
      // of a child attribute.
      // If found, then we lookup the data id of the child attribute. When we have
      // that data id, we will get the child collection and retrieve the property from
      // the first element in the collection.
      // If there is no slash, then this path is not taken.
      int index = property.indexOf("/");
      if (index == -1) {    // No slash was found.

        short dataId;

        dataId = ddo.dataId("ATTR", property);

        // If dataId = 0, then property was not found.
        if (dataId != 0) {
          objReturned[1] = (Short)ddo.getDataPropertyByName(dataId, "type");
          objReturned[0] = ddo.getData(dataId);
        } else {
          // An attribute is not found, but maybe it's a systems attribute. Check this.
          if (_systemAttributesCM.containsKey(property)) { 
            Object[] returnValue = returnSystemAttributeValue(ddo, property);
            objReturned[0] = returnValue[0];
            objReturned[1] = (Short)returnValue[1];
          }
        }
      }
      else if (index > 0 && index < property.length() - 1) {
        String collectionName = property.substring(0, index);
        String subProperty = property.substring(index+1);

        short subCollId = ddo.dataId("CHILD", collectionName);
        if (subCollId == 0) {
          logDebug(new ItemNotFoundException(ContentMgrConnectorResources.COEN_MSG_CANT_FIND_SUB_COMPONENT,
                                             new Object[]{collectionName}));
        } else {
          DKChildCollection childComp = (DKChildCollection)ddo.getData(subCollId);

          // Since we can only populate a single string value in the column,
          // we'll only get the value from the first child in the collection.
          if (childComp.cardinality() > 0) {
            return getPropertyValue((DKDDO)childComp.createIterator().next(), subProperty);
          }
        }
      }
    } catch (Exception ex) {
      logWarning(ConnectorResources.COEN_MSG_CANT_GET_PROP_VALUE);
      logDebug(ex);
      throw ex;
    }

    return objReturned;
  }

  /**
   * This method fills a Server query result set with data from the given vector of DKDDOs.
   */
  protected QueryResults fillServerResultSet(Query query, Vector ddos, boolean returnClassId)
    throws InvalidQueryException, DKException, Exception {

    QueryResults results = new QueryResults();
    ResultRow[] rows = null;
    Object[] valReturned = null;
    String itemAccessId = null;

    Vector vec = new Vector();
    int colCnt = query.getSelectionPropertyCount();
    int[] dataTypes = null;
    String[] selCriteria = null;
    String[] valueArray = null;

    // Fill the dataTypes array and set it in the QueryResults object.
    // Also fill the selCriteria, so we do not have to keep getting the
    // this query info during the each ddo loop.
    // For correctness, check to see if we have a property name match.
    if (colCnt > 0) {
      dataTypes = new int[colCnt];
      selCriteria = new String[colCnt];
      for (int i=0; i < colCnt; i++) {
        selCriteria[i] = query.getSelectionProperty(i);
        DKAttrDefICM attributeDef = getAttributeDefICM(selCriteria[i]);

        if (attributeDef == null) {
          InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_CANT_FIND_PROP_IN_SELECTION_CRITERIA,
                                                 new Object[]{selCriteria[i]});
          logError(iqe);
          throw iqe;
        }

        dataTypes[i] = convertToVbrType(attributeDef.getType());
      }
      results.setColumnDataTypes(dataTypes);
    }

    // Loop over the documents. The documents are in DDO retrieval order.
    int numDdos = -1;
    numDdos = ddos.size();
    logDebug("There are " + numDdos + " query results.");
    if (numDdos < 1) return null; // return a null result if no documents are found.

    for (int i=0; i < numDdos; i++) {
      DKDDO ddo = (DKDDO)ddos.get(i);

      DKPidICM pid = (DKPidICM)ddo.getPidObject();

      // Resultset.  Add the ResultColumns to the ResultRow, and add this ResultRow to the vector.
      valueArray = new String[colCnt];

      for (int j=0;j<colCnt;j++) {
        // A column whose value cannot be read is recorded in the results
        // and left empty.
        try {
          valReturned = getPropertyValue(ddo, selCriteria[j]);
          valueArray[j] = convertAttrValueToString(valReturned[0], ((Short)valReturned[1]).intValue());
        } catch (Exception ex) {
          results.addException(ex);
        }

        if (valueArray[j] == null) valueArray[j] = "";

      }

      int itemType = 0;

      itemAccessId = getVbrIdFromPid((DKPidICM)ddo.getPidObject());

      if (itemAccessId.startsWith("WORKLIST")) {
        itemType = 8;
      } else if (itemAccessId.startsWith("WORKPACKAGE")) {
        itemType = 4;
      } else if (isDocumentType(ddo) || getContentType(ddo) == 4) {
        itemType = 1;
      }
      else if (isFolderType(ddo)) {
        itemType = 2;
      }

      String versionId = "";

      if (itemType == 1) {
        versionId = pid.getVersionNumber();
      }

      RepoItemHandle repoItemHandle =
        new RepoItemHandle(_systemId, getVbrIdFromPid((DKPidICM)ddo.getPidObject()),
                           versionId, itemType);

      logDebug("ResultRow[" + i + "] URN:" + repoItemHandle.getURN());

      ResultRow row = new ResultRow(repoItemHandle, valueArray);

      // Include non-standard properties if they were requested (and if this is
      // a document, since we could be in a workflow search with mixed content types)
      if (query.getIncludeMimeTypes() &&
          isDocumentType(ddo)) {
        ddo.retrieve(800);
        row.setMimeType(getMimeTypeFromDDO(ddo));
      }

      // If the item names have been requested, then add them.
      if (query.getIncludeItemNames()) {
        if (itemType == 1) {
          row.setItemName(getContentNameFromDDO(ddo));
        } else if (itemType == 2) {
          String nameToUse = getFolderNameFromDDO(ddo);
          row.setItemName(nameToUse);
        } else if (itemType == 4) {
          DKWorkPackageICM workPackage = (DKWorkPackageICM)getDocRoutingService().retrieveWorkPackage(ddo.getPidObject().pidString(), false);
          DKPidICM workItemPid = new DKPidICM(workPackage.getItemPidString());
          DKDDO workItemDDO = (DKDDO)getDatastore().createDDO(workItemPid.pidString());
          workItemDDO.retrieve();
          row.setItemName(getWorkItemNameFromAttachedDDO(workItemDDO));
        }
      }

      // Add this row to the vector.
      vec.addElement(row);
    }
    // Copy the rows in the vector to an array.
    rows = new ResultRow[vec.size()];
    vec.copyInto(rows);

    results.addResults(rows, returnClassId);

    // Return the value.
    return results;
  }

  /**
   * This method removes a conjunction at the start or the end of an expression string.
   *
   */
  private StringBuffer removeLastConjuction(StringBuffer sb) {
    logDebug("removeLastConjuction(): Begin. Remove last conjuction from expression string " + sb);
    String[] tokens = sb.toString().trim().split(" ");
    StringBuffer sbNew = new StringBuffer();
    for (int i=0; i<tokens.length; i++) {
      String cur = tokens[i];
      if (!(i==0 || i==tokens.length-1)
         || !(cur.equals("AND") || cur.equals("OR"))) {
        sbNew.append(" " + cur);
      }
    }
    sbNew.append(" ");
    logDebug("removeLastConjuction(): End");
    return sbNew;
  }

  /**
   * Builds a Content Manager query string from the passed in Query object.
   */
  protected String buildQueryString(Query query)
    throws InvalidQueryException {
    String queryString = null;

    DataMap map = query.getDataMapInUse();
    boolean isEntryTemplateSearch = (query.getQueryType() == 1);
    String searchContainerId = query.getSearchContainer() == null ? null : query.getSearchContainer().getItemID();
    String attachmentItemTypeFilter = null;

    try {

      QueryExpression expression = query.getQueryExpression();
      QueryExpression ftExpression = query.getFullTextQueryExpression();

      String itemClass = query.getSearchItemClass();

      if (isEntryTemplateSearch &&
          !StringUtils.emptyWithTrim(itemClass)) {
        Object workflowDef = getDocRoutingService().getDocRoutingServiceMgmt().retrieveProcess(itemClass);

        if (workflowDef == null) {
          InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_CANT_FIND_WRKFLW,
                                                 new Object[]{itemClass});
          logError(iqe);
          throw iqe;
        }
      }

      StringBuffer expressionStringBuf = new StringBuffer();
      StringBuffer expressionString4Workflow = new StringBuffer();
      boolean lastElementIsAttachmentPart = false;

      if (expression != null) {

        int elementCnt = expression.getExpressionElementCount();

        for (int i = 0; i < elementCnt; i++) {

          // Conjunctions and parentheses follow the workflow buffer when the last property went there.
          StringBuffer expStringBufToUse = (isEntryTemplateSearch && lastElementIsAttachmentPart)
              ? expressionString4Workflow : expressionStringBuf;
          QueryExpressionElement element = expression.getExpressionElement(i);
          int type = element.getType();

          if (type == 0) {
            String property = getMappedDataItem(map, element.getPropertyName());

            String operator = element.getOperator();
            String propertyValue = element.getValue();

            if (operator.equals("<>")) operator = "!=";

            if (isEntryTemplateSearch) {
              if ("PRIORITY,PROCESSITEMID,PROCESSLASTCHG,LASTACCUSERID,LASTACCTIME,NOTIFYFLAG,NOTIFYTIME,SUSPENDFLAG,RESUMETIME,ASSIGNEDUSERID,ICMORIGCOMPID,ICMCLONEFROMCOMPID,ICMPRVERSIONID,ICMPRNOTIFYTIME,ATTACHMENT_ITEMTYPE".indexOf(property) != -1 ||
                  _systemAttributesCM.containsKey(property)) {
                if (property.equals("ATTACHMENT_ITEMTYPE")) {
                  attachmentItemTypeFilter = upwrapQuotes(propertyValue);
                }
                else {
                  expressionString4Workflow.append(getExpressionString(property, operator, propertyValue));
                  lastElementIsAttachmentPart = true;
                }
              }
              else {
                expressionStringBuf.append(getExpressionString(property, operator, propertyValue));
                lastElementIsAttachmentPart = false;
              }
            }
            else {
              expressionStringBuf.append(getExpressionString(property, operator, propertyValue));
            }
          }
          else if (type == 3 ||
                   type == 4) {
            expStringBufToUse.append(" " + element.toString() + " ");
          }
          else if (type == 1 ||
                   type == 2) {
            expStringBufToUse.append(element.toString());
          }
          else if (type == 5 ||
                   type == 6) {
            InvalidQueryException iqe = new InvalidQueryException(ContentMgrConnectorResources.COEN_MSG_QURY_EXP_NOT_SUPP);
            logError(iqe);
            throw iqe;
          }
        }
      }

      expressionStringBuf = removeLastConjuction(expressionStringBuf);

      if (isEntryTemplateSearch) 
        expressionString4Workflow = removeLastConjuction(expressionString4Workflow);

      String itemClassAttachmentPart = null;
      if (ftExpression != null) {

        if (isEntryTemplateSearch && !(StringUtils.empty(attachmentItemTypeFilter))) {
          itemClassAttachmentPart = new String (attachmentItemTypeFilter);
        }
        if (!isEntryTemplateSearch && !(StringUtils.empty(itemClass))) {
          itemClassAttachmentPart = new String (itemClass);
        }

        if (StringUtils.empty(itemClassAttachmentPart)) {
          // Handle the case when no item type is given for the full text search.
          InvalidQueryException iqe = new InvalidQueryException(ContentMgrConnectorResources.COEN_MSG_ERR_NOT_SUPP_FT_SEARCH);
          logError(iqe);
          throw iqe;
        }

        String andStr = "";
        if (!StringUtils.empty(expressionStringBuf.toString().trim())) {
          andStr += " AND ";
        }

        DKComponentTypeDefICM ctd = (DKComponentTypeDefICM)getDatastore().datastoreDef().retrieveEntity(itemClassAttachmentPart);

        // Validate.
        if (ctd == null) {
          InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_ITEM_CLASS_NOT_FOUND,
                                                 new Object[]{itemClassAttachmentPart});
          logError(iqe);
          throw iqe;
        }

        short itemType;
        if (ctd.isView()) {
          DKItemTypeViewDefICM itemTypeView = (DKItemTypeViewDefICM)ctd;
          itemType = itemTypeView.getClassification();
        } else {
          DKItemTypeDefICM itemTypeDef = (DKItemTypeDefICM)ctd;
          itemType = itemTypeDef.getClassification();
        }

        if (!ctd.isTextSearchable()) {
          InvalidQueryException iqe = new InvalidQueryException(
              ContentMgrConnectorResources.COEN_MSG_ERR_ITEM_NOT_ENABLE_FOR_FT_SEARCH,
              new Object[]{itemClassAttachmentPart});
          logError(iqe);
          throw iqe;
        }

        // Set up the where clause conditions for the full text query.
        // Classification 2 searches the text of the item's parts.
        String conditionPart = null;
        switch (itemType) {
          case 2:
            conditionPart = andStr + "contains-text(.//ICMPARTS/@TIEREF, \"";
            break;

          default:
            conditionPart = andStr + "contains-text(@TIEREF, \"";
            break;

        }


        // Now loop over all the conditions in the ftExpression and append them
        // to the expressionStringBuf buffer.
        int elementCnt = ftExpression.getExpressionElementCount();
        for (int i = 0; i < elementCnt; i++) {
          QueryExpressionElement element = ftExpression.getExpressionElement(i);
          int type = element.getType();

          if (type == 0) {
            String value = getFullTextExpressionString(element.getValue());
            conditionPart += value;
          } else if (type == 3) {
            conditionPart += " & ";
          } else if (type == 4) {
            conditionPart += " | ";
          }

        }
        conditionPart += "\")=1";
        logDebug("buildQueryString() - After adding full text, expression is: " + expressionStringBuf);
        expressionStringBuf.append(conditionPart);

      }

      // Now concat all the strings up!!!
      StringBuffer docQueryString = new StringBuffer();

      if (isEntryTemplateSearch) {
        final String REFERENCER_MATCH = "/REFERENCEDBY/@REFERENCER => ";
        final String PROCESS_MATCH = " @PROCESSITEMID = /ROUTINGPROCESS[@PROCESSNAME =\"replaceME\"]/@ITEMID ";
        final String NODE_MATCH = " ../@WORKNODENAME =  \"replaceME\" ";
        String conditionPart = "";
        if (attachmentItemTypeFilter == null) {
          docQueryString.append("//WORKPACKAGE");
        }
        else {
          docQueryString.append("/" + attachmentItemTypeFilter);
          
          if (!StringUtils.empty(expressionStringBuf.toString().trim())) {
            docQueryString.append("[ " + expressionStringBuf + " ]");
          }

          docQueryString.append(REFERENCER_MATCH + "WORKPACKAGE");
        }
        if (!StringUtils.empty(itemClass)) {
          docQueryString.append("[" + PROCESS_MATCH.replaceFirst("replaceME", itemClass));
          if (!StringUtils.empty(searchContainerId)) {
            conditionPart = NODE_MATCH.replaceFirst("replaceME", searchContainerId);
            docQueryString.append(" AND " + conditionPart);
          }
          if (!StringUtils.empty(expressionString4Workflow.toString().trim())) {
            docQueryString.append(" AND " + expressionString4Workflow);
          }
          docQueryString.append("]");
        } else {
          if (!StringUtils.empty(searchContainerId))
            docQueryString.append("[" + NODE_MATCH.replaceFirst("replaceME", searchContainerId));
          if (!StringUtils.empty(expressionString4Workflow.toString().trim())) {
             if (!StringUtils.empty(searchContainerId))
                docQueryString.append(" AND " + expressionString4Workflow);
             else
                docQueryString.append("[" + expressionString4Workflow);
          }
          if (!StringUtils.empty(searchContainerId) || !StringUtils.empty(expressionString4Workflow.toString().trim())) {
              docQueryString.append("]");
          }
        }
      } else {
        if (!StringUtils.empty(itemClass)) {
           docQueryString.append("/" + itemClass);
        }
        else {
          docQueryString.append(getQueryStringAllItemTypes());
        }
         if (!StringUtils.empty(expressionStringBuf.toString().trim())) {
            docQueryString.append("[ " + expressionStringBuf + " ]");
         }
      }

      // If an order by element was specified, then add it.
      if (query.getOrderBy() != null) {
        docQueryString.append(" SORTBY (@" + query.getOrderBy() + ")");
      }

      queryString = docQueryString.toString();
    } catch (InvalidQueryException iqe) {
      logDebug(iqe);
      throw iqe;
    } catch (Exception ex) {
      InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_ERR_BLDG_QRY, ex);
      logError(iqe);
      throw iqe;
    }

    return queryString;
  }

  /**
   * This method returns the adorned string of all user-defined item types.
   * For performance, the adorned string is stored as a member variable and only
   * regenerated when the number of item types in the Content Manager datastore
   * has changed.
   */
  protected String getQueryStringAllItemTypes() throws DKException, Exception {
    StringBuffer queryStringBuf = new StringBuffer();
    DKDatastoreDefICM dataStoreDef = (DKDatastoreDefICM)getDatastore().datastoreDef();
    String[] itemTypes = dataStoreDef.listEntityNames(1);
    if(_queryStringAllItemTypes == null || _numOfUserItemTypes != itemTypes.length) {
      _numOfUserItemTypes = itemTypes.length;

      HashSet items = new HashSet();
      for (int i=0; i<itemTypes.length; i++) {
        items.add(itemTypes[i]);
      }
      itemTypes = dataStoreDef.listEntityNames(4);
      HashSet processes = new HashSet();
      for (int i=0; i<itemTypes.length; i++) {
        processes.add(itemTypes[i]);
      }
      items.removeAll(processes);
      String[] userItems = (String[])items.toArray(new String[0]);
      queryStringBuf = new StringBuffer();
      if (userItems.length > 0) {
        queryStringBuf.append("(");
        for(int i=0; i<userItems.length; i++) {
          queryStringBuf.append("/" + userItems[i] + " | ");
        }
        queryStringBuf.delete(queryStringBuf.length()-2, queryStringBuf.length());
        queryStringBuf.append(")");
      }
      if (!StringUtils.emptyWithTrim(queryStringBuf.toString()))
        _queryStringAllItemTypes = queryStringBuf.toString();
      else
        _queryStringAllItemTypes = "/*";
    }
    return _queryStringAllItemTypes;
  }


}
