package com.tallalin.vbr.ejb.bridge.contentmgr;
import com.ibm.mm.sdk.common.DKAttrDefICM;
import com.ibm.mm.sdk.common.DKComponentTypeDefICM;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKLobICM;
import com.ibm.mm.sdk.common.DKNVPair;
import com.ibm.mm.sdk.common.DKPidICM;
import com.ibm.mm.sdk.common.dkIterator;
import com.ibm.mm.sdk.common.dkResource;
import com.ibm.mm.sdk.common.dkResultSetCursor;
import com.ibm.mm.viewer.annotation.CMBAnnotationServices;
import com.ibm.mm.viewer.annotation.CMBAnnotationSet;
import com.ibm.mm.viewer.annotation.CMBArrowAnnotation;
import com.ibm.mm.viewer.annotation.CMBCircleAnnotation;
import com.ibm.mm.viewer.annotation.CMBHighlightAnnotation;
import com.ibm.mm.viewer.annotation.CMBLineAnnotation;
import com.ibm.mm.viewer.annotation.CMBNoteAnnotation;
import com.ibm.mm.viewer.annotation.CMBPageAnnotation;
import com.ibm.mm.viewer.annotation.CMBPenAnnotation;
import com.ibm.mm.viewer.annotation.CMBPenStroke;
import com.ibm.mm.viewer.annotation.CMBRectAnnotation;
import com.ibm.mm.viewer.annotation.CMBStampAnnotation;
import com.ibm.mm.viewer.annotation.CMBTextAnnotation;
import com.tallalin.vbr.client.AnnoPair;
import com.tallalin.vbr.client.Annotation;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.ItemUpdateException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.client.anno.Arrow;
import com.tallalin.vbr.client.anno.Ellipse;
import com.tallalin.vbr.client.anno.Freehand;
import com.tallalin.vbr.client.anno.Highlight;
import com.tallalin.vbr.client.anno.Line;
import com.tallalin.vbr.client.anno.Note;
import com.tallalin.vbr.client.anno.Text;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import com.tallalin.vbr.util.StringUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Bridge for working with the Content Manager interface
 */

public class ContentMgrBridge
        extends BaseBridge
        implements Serializable {

    /**
     * Maps component type name to its representative attribute name, or to "" when the type has
     * none. It is created on first use.
     */
    protected Hashtable _representsItemTable = null;

    /**
     * Shared by all instances. Keys are system attribute names, added to every item class after
     * the type's own attributes.
     */
    protected static Map _systemAttributesCM = new HashMap();


    protected void saveCMAnnotations(DKDDO ddo, Content c)
            throws ItemUpdateException, UnsupportedActionException {
        try {
            Annotation[] annTable = c.getAnnotationList();

            if (annTable == null)
                return;

            int totalAnnotations = annTable.length;

            logDebug("Adding " + totalAnnotations + " new annotations to the document.");

            CMBAnnotationServices svcAnnotations = new CMBAnnotationServices(new AnnotationServicesCallbacks(this, ddo));

            //Load existing ones from the image
            CMBAnnotationSet annSet = svcAnnotations.loadAnnotationSet(getAnnotationByteStreamFromDDO(ddo), "application/vnd.ibm.modcap", getAnnotatoinPosition(ddo),
                    1, 0);

            int numExisting = annSet.getAnnotationCount();
            HashMap existingAnnotations = null;

            logDebug("The document currently has " + numExisting + " annotations.");

            if (numExisting > 0) {
                existingAnnotations = new HashMap();
                for (int index = 0; index < numExisting; index++) {
                    // Keys are the creation index as a decimal string, because incoming
                    // annotations carry that string as their ID. An ID that matches no stored
                    // annotation falls through and is added as new.
                    existingAnnotations.put(annSet.getAnnotationAt(index).getCreationIndex() + "",
                            annSet.getAnnotationAt(index));
                }
            }


            for (int currentAnnotation = 0; currentAnnotation < totalAnnotations; currentAnnotation++) {
                Annotation ann = annTable[currentAnnotation];
                String id = ann.getID();
                CMBPageAnnotation existingAnn = null;

                if (numExisting > 0 && id != null)
                    existingAnn = (CMBPageAnnotation) existingAnnotations.get(id);

                if (existingAnn == null) {
                    CMBPageAnnotation newAnn = getCMAnnotationFromAnnotation(ann, existingAnn);
                    annSet.addAnnotation(newAnn);

                } else {
                    // Unmodified matches are only dropped from the map, so the stored annotation
                    // stays as it is. Every match must leave the map, or the pass below would
                    // delete it.
                    if (!ann.getIsModified())
                        existingAnnotations.remove(id);
                    else {
                        CMBPageAnnotation newAnn = getCMAnnotationFromAnnotation(ann, existingAnn);
                        annSet.updateAnnotation(newAnn, newAnn.getCurrentIndex());
                        existingAnnotations.remove(id);
                    }
                }

            }

            // Existing annotations that were not passed in are removed
            if (existingAnnotations != null) {
                Iterator annotationsIt = existingAnnotations.values().iterator();

                while (annotationsIt.hasNext())
                    annSet.removeAnnotation((CMBPageAnnotation) annotationsIt.next());
            }

            svcAnnotations.saveAnnotationSet(annSet);


        } catch (Exception e) {
            ItemUpdateException newEx = new ItemUpdateException(ConnectorResources.COEN_MSG_ERR_UPDATING_ANNOTATIONS, e);
            logError(newEx);
            throw newEx;
        }
    }

    protected Rectangle getCMAnnotationRectangle(Annotation ann) {
        Rectangle r = new Rectangle();
        AnnoPair pt = ann.getPosition();
        // The int casts truncate toward zero: 10.9 becomes 10 and -0.5 becomes 0.
        r.x = (int) pt.getX();
        r.y = (int) pt.getY();

        AnnoPair ptSize = ann.getSize();
        r.width = (int) ptSize.getX();
        r.height = (int) ptSize.getY();

        return r;
    }

    protected Point getCMAnnotationPoint(AnnoPair pair) {
        Point p = new Point();
        p.x = (int) pair.getX();
        p.y = (int) pair.getY();

        return p;
    }

    protected CMBPageAnnotation getCMAnnotationFromAnnotation(Annotation ann, CMBPageAnnotation existingAnn)
            throws ItemUpdateException, UnsupportedActionException {

        CMBPageAnnotation newAnn = existingAnn;

        // The name must match the stored annotation. This is the only check before the casts in
        // the switch, which assume the stored object is the class the type code selects; a
        // mismatch there throws ClassCastException.
        if (newAnn != null) {
            if (!newAnn.getName().equals(ann.getName())) {
                ItemUpdateException newEx = new ItemUpdateException(ConnectorResources.COEN_MSG_ERR_PROCESSING_ANNOTATION);
                logError(newEx);
                throw newEx;
            }
        }

        Rectangle r = getCMAnnotationRectangle(ann);

        // Move and resize an existing annotation to the new bounds
        if (newAnn != null) {
            int x = r.x;
            int y = r.y;
            int w = r.width;
            int h = r.height;
            int x1 = newAnn.getDrawRect().x;
            int y1 = newAnn.getDrawRect().y;
            int w1 = newAnn.getDrawRect().width;
            int h1 = newAnn.getDrawRect().height;

            // Both rectangles are applied as deltas: a stored draw rect at (10, 20) and new bounds
            // at (15, 18) give translateBy(5, -2).
            newAnn.translateBy(x - x1, y - y1);
            // Notes are moved but keep their stored size.
            if (!(newAnn instanceof CMBNoteAnnotation))
                newAnn.growBy(w - w1, h - h1);
        }

        switch (ann.getType()) {
            case 1:
                Arrow cmARROW = (Arrow) ann;
                AnnoPair startAnnoPair = cmARROW.getBeginPoint();
                AnnoPair endAnnoPair = cmARROW.getEndPoint();
                Point westPoint = getCMAnnotationPoint(startAnnoPair);
                Point eastPoint = getCMAnnotationPoint(endAnnoPair);

                logDebug("Adding/updating arrow annotation to the document.");

                if (newAnn == null)
                    newAnn = new CMBArrowAnnotation(r);

                ((CMBArrowAnnotation) newAnn).setBeginPoint(westPoint);
                ((CMBArrowAnnotation) newAnn).setEndPoint(eastPoint);
                // Inversion is set when the end point lies left of or above the begin point.
                if (eastPoint.x < westPoint.x)
                    ((CMBArrowAnnotation) newAnn).setInvertHorizontal(true);
                if (eastPoint.y < westPoint.y)
                    ((CMBArrowAnnotation) newAnn).setInvertVertical(true);

                ((CMBArrowAnnotation) newAnn).setBorderWidth(cmARROW.getLineWidth());
                ((CMBArrowAnnotation) newAnn).setBorderColor(cmARROW.getColor());
                break;

            case 2:

                Ellipse cmELLIPSE = (Ellipse) ann;

                logDebug("Adding/updating ellipse annotation to the document.");

                // The white fill is set only on creation, so an update keeps whatever fill is
                // stored.
                if (newAnn == null) {
                    newAnn = new CMBCircleAnnotation(r);
                    ((CMBCircleAnnotation) newAnn).setFillColor(Color.WHITE);
                }

                ((CMBCircleAnnotation) newAnn).setBorderWidth(cmELLIPSE.getLineWidth());
                ((CMBCircleAnnotation) newAnn).setBorderColor(cmELLIPSE.getColor());

                break;

            case 3:

                com.tallalin.vbr.client.anno.Rectangle cmRECTANGLE = (com.tallalin.vbr.client.anno.Rectangle) ann;

                logDebug("Adding/updating rectangle annotation to the document.");

                if (newAnn == null) {
                    newAnn = new CMBRectAnnotation(r);
                    ((CMBRectAnnotation) newAnn).setFillColor(Color.WHITE);
                }

                ((CMBRectAnnotation) newAnn).setBorderWidth(cmRECTANGLE.getLineWidth());
                ((CMBRectAnnotation) newAnn).setBorderColor(cmRECTANGLE.getColor());

                break;

            case 4:
                Highlight cmHIGHLIGHT = (Highlight) ann;

                logDebug("Adding/updating highlight annotation to the document.");

                if (newAnn == null) {
                    newAnn = new CMBHighlightAnnotation(r);
                    ((CMBHighlightAnnotation) newAnn).setFillColor(Color.YELLOW);
                }

                ((CMBHighlightAnnotation) newAnn).setBorderWidth(cmHIGHLIGHT.getLineWidth());
                ((CMBHighlightAnnotation) newAnn).setBorderColor(cmHIGHLIGHT.getColor());

                break;

            case 5:
                Line cmLine = (Line) ann;
                startAnnoPair = cmLine.getBeginPoint();
                endAnnoPair = cmLine.getEndPoint();
                westPoint = getCMAnnotationPoint(startAnnoPair);
                eastPoint = getCMAnnotationPoint(endAnnoPair);

                logDebug("Adding/updating line annotation to the document.");

                if (newAnn == null)
                    newAnn = new CMBLineAnnotation(r);


                ((CMBLineAnnotation) newAnn).setBeginPoint(westPoint);
                ((CMBLineAnnotation) newAnn).setEndPoint(eastPoint);
                if (eastPoint.x < westPoint.x)
                    ((CMBLineAnnotation) newAnn).setInvertHorizontal(true);
                if (eastPoint.y < westPoint.y)
                    ((CMBLineAnnotation) newAnn).setInvertVertical(true);

                ((CMBLineAnnotation) newAnn).setBorderWidth(cmLine.getLineWidth());
                ((CMBLineAnnotation) newAnn).setBorderColor(cmLine.getColor());

                break;

            case 6:
                Freehand cmPEN = (Freehand) ann;
                AnnoPair aeroStroke[] = cmPEN.getPoints();
                Vector cmStrokes = new Vector();
                // Consecutive point pairs form the strokes
                for (int i = 0; i < aeroStroke.length / 2; i++) {
                    Point p1 = new Point((int) aeroStroke[i * 2].getX(), (int) aeroStroke[i * 2].getY());
                    Point p2 = new Point((int) aeroStroke[i * 2 + 1].getX(), (int) aeroStroke[i * 2 + 1].getY());
                    CMBPenStroke newStroke = new CMBPenStroke(p1, p2);
                    cmStrokes.add(newStroke);
                }

                logDebug("Adding/updating Freehand annotation to the document.");

                if (newAnn == null)
                    newAnn = new CMBPenAnnotation(cmStrokes, cmPEN.getPageNumber());

                ((CMBPenAnnotation) newAnn).setBorderWidth(cmPEN.getLineWidth());
                ((CMBPenAnnotation) newAnn).setBorderColor(cmPEN.getColor());
                break;

            case 7:

                Text textAnn = (Text) ann;


                Font font = new Font(textAnn.getFontName(), textAnn.getFontStyle(), textAnn.getFontSize());
                String text = textAnn.getText();

                // Only a name exactly equal to "Stamp", case-sensitive, makes a stamp. Blank and
                // all other names produce a text annotation.
                if (StringUtils.emptyWithTrim(ann.getName()) || !ann.getName().equals("Stamp")) {
                    logDebug("Adding/updating text annotation to the document.");

                    if (newAnn == null)
                        newAnn = new CMBTextAnnotation(r, text);

                    ((CMBTextAnnotation) newAnn).setTextLine(text);

                } else {
                    logDebug("Adding/updating Stamp/Image Overlay annotation to the document.");

                    if (newAnn == null)
                        newAnn = new CMBStampAnnotation(r);

                    ((CMBStampAnnotation) newAnn).setStampText(text);

                }

                newAnn.setFont(font);
                newAnn.setBorderColor(textAnn.getColor());

                break;

            case 8:

                Note noteAnn = (Note) ann;
                text = noteAnn.getText();
                font = new Font(noteAnn.getFontName(), noteAnn.getFontStyle(), noteAnn.getFontSize());

                logDebug("Adding/updating Note annotation to the document.");

                if (newAnn == null) {
                    newAnn = new CMBNoteAnnotation(r, text);
                } else {
                    ((CMBNoteAnnotation) newAnn).setText(text);
                }

                newAnn.setFont(font);
                newAnn.setBorderColor(noteAnn.getColor());

                break;

            // An unknown type code throws before the page number is applied, so no partial
            // annotation is returned.
            default:
                UnsupportedActionException unsupportedAction = new UnsupportedActionException(ConnectorResources.COEN_MSG_ACTION_NOT_SUPP);
                logError(unsupportedAction);
                throw unsupportedAction;
        }

        // This runs for both new and updated annotations, so an update can move an annotation to
        // another page.
        newAnn.setPageNumber(ann.getPageNumber());

        return newAnn;
    }

    protected ItemClass getItemClass(DKComponentTypeDefICM ct) throws DKException, Exception {
        dkIterator types = ct.listAllAttributes().createIterator();

        boolean needsRepresents = true;
        ItemClass ic = new ItemClass(ct.getName());

        while (types.more()) {
            DKAttrDefICM attr = (DKAttrDefICM) types.next();
            PropertyDescription pd = getVbrPropertyDescription(attr, false);
            pd.setAllowsMultipleValues(false);
            if (attr.isRepresentative()) {
                if (_representsItemTable == null)
                    _representsItemTable = new Hashtable();

                // The first representative attribute seen for a class name wins; later ones do not
                // replace it.
                if (!_representsItemTable.containsKey(ic.getName()))
                    _representsItemTable.put(ic.getName(), attr.getName());

                needsRepresents = false;
            }
            ic.addPropertyDescription(pd);
        }

        if (needsRepresents) {
            if (_representsItemTable == null)
                _representsItemTable = new Hashtable();
            // Unlike the representative case, this overwrites any earlier entry for the same name.
            _representsItemTable.put(ct.getName(), "");
        }

        // Handle system attributes
        Iterator sattIter = _systemAttributesCM.keySet().iterator();
        // The iterator is advanced once per entry, so the map must not change while this loop
        // runs.
        for (int i = 0; i < _systemAttributesCM.size(); i++) {
            String sa_name = (String) sattIter.next();
            DKAttrDefICM sa = getAttributeDefICM(sa_name);
            PropertyDescription pd = getVbrPropertyDescription(sa, true);
            pd.setAllowsMultipleValues(false);
            ic.addPropertyDescription(pd);
        }

        // now handle sub-entities if they exist
        if (ct.hasSubEntities() && "ROUTINGPROCESSWORKLIST".indexOf(ct.getName()) == -1)
            loadSubEntityAttrs(ic, ct);

        if (ct.getName().equals("WORKLIST")) {
            ic.setSupportedItemTypes(8);
        } else if (ct.getName().equals("ROUTINGPROCESS")) {
            ic.setSupportedItemTypes(4);
        } else {
            ic.setSupportedItemTypes(3);
        }

        return ic;
    }

    /**
     * Produces objectType.itemId.componentId.componentTypeId, the format getPidFromVbrId parses. A
     * part containing a dot would break that parsing.
     */
    protected String getVbrIdFromPid(DKPidICM pid) {
        String objectType = "";
        String itemId = "";
        String componentId = "";
        String componentTypeId = "";


        itemId = pid.getItemId();
        componentId = pid.getComponentId();
        componentTypeId = pid.getComponentTypeId();

        return pid.getObjectType() + "." + itemId + "." + componentId + "." + componentTypeId;
    }

    public ItemClass getGlobalItemClass()
            throws NotLoggedOnException, PermissionDeniedException,
            UnsupportedActionException, ItemNotFoundException {
        // Logon is checked even though the class returned is fixed.
        verifyLogon();
        return new ItemClass("Global");
    }


    public String getNativeContentURL(RepoItemHandle ih, int pageNum, String format, String extInfo)
            throws NotLoggedOnException, PermissionDeniedException,
            ItemNotFoundException, VersionNotFoundException, VeniceBridgeException {
        verifyLogon();

        String itemId = ih.getItemID();
        String versionId = ih.getVersionID();

        try {
            logDebug("Returning content URL for content ID: " + itemId + " page: " + pageNum);
            DKPidICM pid = getPidFromVbrId(itemId, versionId);

            // get ddo
            int rc = 0;

            // A blank version and an explicit one retrieve with different options. Only the
            // explicit case sets the version on the pid again.
            if (versionId == null || versionId.trim().equals("")) {
                rc = 768;
            } else {
                pid.setVersionNumber(versionId);
                rc = 512;
            }

            DKDDO ddo = getDatastore().createDDO(pid.pidString());
            ddo.retrieve(rc);

            DKLobICM componentToRetrieve = null;

            // The item itself may be the resource; otherwise the resource for the requested page
            // is looked up.
            if (((Object) ddo) instanceof dkResource)  // the item itself is a resource
                componentToRetrieve = (DKLobICM) (Object) ddo;
            else
                componentToRetrieve = getResourceForPage(ddo, pageNum);

            if (componentToRetrieve == null) {
                ItemNotFoundException itemNotFound = new ItemNotFoundException(ConnectorResources.COEN_MSG_NO_NATIVE_CONTENT,
                        new Object[]{itemId});
                logError(itemNotFound);
                logWarning(ConnectorResources.COEN_MSG_NO_NATIVE_CONTENT,
                        new Object[]{itemId});
                // This is thrown inside the try and caught by the generic handler below, so the
                // caller sees it rewrapped as the content-URL error.
                throw itemNotFound;
            }

            // Only the first URL returned is used.
            String contentURL = componentToRetrieve.getContentURLs(1, 256, -1, -1, 1)[0];

            return contentURL;

        } catch (DKException de) {
            ItemNotFoundException newe = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_URL,
                    new Object[]{itemId},
                    de);
            logError(newe);
            throw newe;
        } catch (RuntimeException re) {
            ItemNotFoundException newe = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_URL,
                    new Object[]{itemId},
                    re);
            logError(newe);
            throw newe;
        } catch (Exception e) {
            ItemNotFoundException newe = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_URL,
                    new Object[]{itemId},
                    e);
            logError(newe);
            throw newe;
        }
    }

    protected DKPidICM getPidFromVbrId(String vbrId, String versionId)
            throws ItemNotFoundException, Exception {
        String contentType = null;
        String itemId = null;
        String componentId = null;
        String componentTypeId = null;

        // The id has the form objectType.itemId.componentId.componentTypeId
        StringTokenizer tokens = new StringTokenizer(vbrId, ".");

        if (tokens.hasMoreTokens())
            contentType = tokens.nextToken();
        else {
            ItemNotFoundException newe = new ItemNotFoundException(ContentMgrConnectorResources.COEN_MSG_ERR_MISSING_COMPONENT_TYPE,
                    new Object[]{vbrId});
            logError(newe);
            throw newe;
        }

        if (tokens.hasMoreTokens())
            itemId = tokens.nextToken();
        else {
            ItemNotFoundException iNerror = new ItemNotFoundException(ContentMgrConnectorResources.COEN_MSG_ERR_MISSING_ITEM_ID,
                    new Object[]{vbrId});
            logError(iNerror);
            throw iNerror;
        }

        if (tokens.hasMoreTokens())
            componentId = tokens.nextToken();
        else {
            ItemNotFoundException iNerror = new ItemNotFoundException(ContentMgrConnectorResources.COEN_MSG_ERR_MISSING_COMPONENT_ID,
                    new Object[]{vbrId});
            logError(iNerror);
            throw iNerror;
        }

        if (tokens.hasMoreTokens())
            componentTypeId = tokens.nextToken();
        else {
            ItemNotFoundException iNerror = new ItemNotFoundException(ContentMgrConnectorResources.COEN_MSG_ERR_MISSING_COMPONENT_TYPE_ID,
                    new Object[]{vbrId});
            logError(iNerror);
            throw iNerror;
        }

        DKPidICM pid = new DKPidICM();
        pid.setItemId(itemId);
        // The primary id is set to the item id.
        pid.setPrimaryId(itemId);
        pid.setObjectType(contentType);
        pid.setComponentId(componentId);
        pid.setComponentTypeId(componentTypeId);

        // A non-empty version must parse as an int or NumberFormatException is thrown. Zero,
        // negative or empty versions fall back to "1".
        if (!StringUtils.empty(versionId) && Integer.parseInt(versionId) > 0) {
            pid.setVersionNumber(versionId);
        } else {
            pid.setVersionNumber("1");
        }

        pid.setDatastoreName(getDatastore().datastoreName());

        return pid;
    }

    protected String[] getVersions(String itemId)
            throws DKException, PermissionDeniedException, Exception {
        dkResultSetCursor docsCursor = null;
        Vector versions = new Vector();

        // The item id is placed inside a double-quoted literal, so its quotes must be doubled
        // first.
        String searchStmt = "(/*[@ITEMID=\"" + quoteQueryLiteral(itemId) + "\"])";

        DKNVPair optionsdocs[] = new DKNVPair[3];
        optionsdocs[0] = new DKNVPair("MAX_RESULTS", "0");
        optionsdocs[1] = new DKNVPair("RETRIEVE_OPTION", new Integer(4));
        optionsdocs[2] = new DKNVPair("End", null);

        DKDDO ddo = null;

        docsCursor = getDatastore().execute(searchStmt, (short) 7,
                optionsdocs);

        // An invalid cursor is neither read nor destroyed, and yields an empty array.
        if (docsCursor.isValid()) {
            try {
                while ((ddo = docsCursor.fetchNext()) != null) {
                    DKPidICM pid = (DKPidICM) (Object) (ddo.getPidObject());
                    // Versions are returned as strings in the order the cursor delivers them.
                    versions.add(pid.getVersionNumber() + "");
                }
            } catch (Exception e) {
                // Any failure while fetching is reported as a permission error, and the cursor is
                // still destroyed.
                PermissionDeniedException pde = new PermissionDeniedException(ContentMgrConnectorResources.COEN_MSG_ERR_GETTING_VERSION, e);
                logError(pde);
                throw pde;
            } finally {
                if (docsCursor != null)
                    docsCursor.destroy();
            }
        }

        String[] verArray = new String[versions.size()];
        versions.copyInto(verArray);

        return verArray;
    }

    /**
     * Doubles double quotes so the value can be placed inside a
     * double-quoted string literal of a Content Manager query.
     */
    private static String quoteQueryLiteral(String value) {
        // Null is returned unchanged.
        if (value == null)
            return value;
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            // Each quote is written twice, so a"b becomes a""b.
            if (ch == '"')
                sb.append('"');
            sb.append(ch);
        }
        return sb.toString();
    }
}
