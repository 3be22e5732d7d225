package com.tallalin.vbr.ejb.bridge.contentmgr;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKLobICM;
import com.ibm.mm.sdk.common.DKParts;
import com.ibm.mm.sdk.common.DKPidICM;
import com.ibm.mm.sdk.common.dkIterator;
import com.ibm.mm.sdk.server.DKDatastoreExtICM;
import com.ibm.mm.viewer.CMBStreamingDocServices;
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
import com.tallalin.vbr.client.CancelCheckoutException;
import com.tallalin.vbr.client.CheckoutException;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.PropertyDescription;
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
import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.Vector;

public class ContentMgrBridge extends BaseBridge implements Serializable {


    /**
     * These flags start false. Any one of them set to true skips the per-user privilege lookups in
     * checkout and getAnnotations.
     */
    protected boolean _hasAllPriv = false;
    protected boolean _hasSysAdminPriv = false;
    protected boolean _hasItemAdminPriv = false;


    public void checkout( String id ) throws NotLoggedOnException,
            PermissionDeniedException,
            UnsupportedActionException,
            ItemNotFoundException,
            CheckoutException {
        verifyLogon();

        // Check for the "Checkout Items" privilege.
        if ( !_hasAllPriv && !_hasItemAdminPriv && !_hasSysAdminPriv && !userHasPrivilege( "ItemCheckInOut" ) ) {
            PermissionDeniedException exp = new PermissionDeniedException( ConnectorResources.COEN_MSG_USR_NO_PERMISSION_FOR_CHECK_OUT, new Object[] { id } );
            this.logError( exp );
            throw exp;
        }
        try {
            logDebug( "checkout(): Begin for content ID: " + id );

            // The blank version ID selects the item as it stands, with no particular version.
            DKPidICM pid = getPidFromVbrId( id, "" );
            // Create the ddo for the retrieval

            DKDDO doc = (DKDDO) getDatastore().createDDO( pid.pidString() );

            DKDatastoreExtICM ds = getDatastoreExtICM();

            // An item that is already checked out is refused instead of being checked out again.
            if ( ds.isCheckedOut( doc ) ) {
                CheckoutException cex = new CheckoutException( ConnectorResources.COEN_MSG_CANT_CHECKOUT_ALREADY_CHECKED_OUT );
                this.logError( cex );
                throw cex;
            }
            ds.checkOut( doc );

            // Checking out is confirmed by reading the state back. If the item still is not
            // checked out, this counts as a failure even though checkOut returned normally.
            if ( !ds.isCheckedOut( doc ) ) {
                CheckoutException cex = new CheckoutException( ConnectorResources.COEN_MSG_ERR_CHECKING_OUT );
                this.logError( cex );
                throw cex;
            }

            logDebug( "Checkout Operation successfull for content:" + id );

        } catch ( DKException sdke ) {
            CheckoutException cex = new CheckoutException( ConnectorResources.COEN_MSG_ERR_CHECKING_OUT, sdke );
            this.logError( cex );
            throw cex;

        } catch ( Exception ex ) {
            CheckoutException cex = new CheckoutException( ConnectorResources.COEN_MSG_ERR_CHECKING_OUT, ex );
            this.logError( cex );
            throw cex;
        }

    }

    /**
     * This always throws and does not check logon first.
     */
    public void cancelCheckout( String id ) throws NotLoggedOnException,
            PermissionDeniedException,
            UnsupportedActionException,
            ItemNotFoundException,
            CancelCheckoutException {
        UnsupportedActionException ex = new UnsupportedActionException( ConnectorResources.COEN_MSG_ACTION_NOT_SUPP );
        this.logError( ex );
        throw ex;
    }

    public PropertyDescription[] getPropertyDescriptions( String id,
            String versionId,
            int type ) throws NotLoggedOnException,
            PermissionDeniedException,
            ItemNotFoundException,
            VersionNotFoundException {
        verifyLogon();
        try {
            logDebug( "getPropertyDescriptions(): " + "getting property descriptions for the item ID: " + id );

            // An ID of "-1" returns an empty array without touching the datastore. A null id fails
            // at trim and ends up as ItemNotFoundException from the catch below.
            if ( "-1".equals( id.trim() ) ) {
                return new PropertyDescription[ 0 ];
            }

            DKPidICM dkpid = getPidFromVbrId( id, versionId );

            // Create the ddo for the retrieval
            DKDDO doc = (DKDDO) getDatastore().createDDO( dkpid.pidString() );

            try {
                // A null or blank version uses a different retrieve option than an explicit
                // version.
                if ( versionId == null || versionId.trim().equals( "" ) ) {
                    doc.retrieve( 256 );
                } else {
                    doc.retrieve();
                }
            } catch ( Exception ex ) {
                ItemNotFoundException iex = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_OR_FLDR1, new Object[] { id, versionId }, ex );
                this.logError( iex );
                throw iex;
            }

            ItemClass ic = null;

            String objectType = dkpid.getObjectType();

            // Type 4 builds its item class from the retrieved document itself and adds work-item
            // descriptions. All other types look the class up by object type alone.
            if ( type == 4 ) {
                ic = getWorkPackageItemClass( doc );
                populateWorkItemSpecificPropertyDescriptions( ic, doc );
            } else {
                ic = getItemClass( objectType );
            }

            PropertyDescription[] pdArray = ic.getPropertyDescriptions();
            // Only type 1 gets the ContentURL property; every other type gets the item class
            // descriptions unchanged.
            if ( type != 1 ) {
                return pdArray;
            }
            // Documents get an extra read-only property holding the content URLs
            PropertyDescription pd = new PropertyDescription( "ContentURL", 7 );
            pd.setIsReadOnly( true );
            pd.setIsQueryable( false );
            pd.setIsSelectable( false );
            pd.setLabel( "Content URL" );

            pd.setAllowsMultipleValues( true );
            // Document descriptions get one extra slot for ContentURL at the end, so 5
            // descriptions become 6, with ContentURL at index 5.
            PropertyDescription[] pdropertyDescriptions = new PropertyDescription[ pdArray.length + 1 ];

            System.arraycopy( pdArray, 0, pdropertyDescriptions, 0, pdArray.length );
            pdropertyDescriptions[ pdropertyDescriptions.length - 1 ] = pd;

            return pdropertyDescriptions;
        } catch ( DKException ex ) {
            ItemNotFoundException vex = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_GETTING_PROP_DESC_FOR_CONTENT, new Object[] { id }, ex );
            this.logError( vex );
            throw vex;
        } catch ( Exception ex ) {
            ItemNotFoundException vex = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_GETTING_PROP_DESC_FOR_CONTENT, new Object[] { id }, ex );
            this.logError( vex );
            throw vex;
        }
    }

    public Annotation[] getAnnotations( String id, String versionID ) throws NotLoggedOnException,
            PermissionDeniedException,
            UnsupportedActionException,
            ItemNotFoundException,
            VersionNotFoundException {
        verifyLogon();

        // The admin flags are checked first, so the per-user privilege lookups run only when none
        // of them is set. Either of the two named privileges is enough.
        if ( _hasAllPriv || _hasItemAdminPriv || _hasSysAdminPriv || userHasPrivilege( "ItemSuperAccess" ) || userHasPrivilege( "ClientReadAnnotation" ) ) {
            try {
                logDebug( "Retrieving content with ID " + id );

                DKPidICM pid = getPidFromVbrId( id, versionID );

                int retrieveVal = 800;

                // An explicit version is written into the pid before the DDO is built, and it
                // switches to a different retrieve option.
                if ( versionID != null && !versionID.trim().equals( "" ) ) {
                    pid.setVersionNumber( versionID );
                    retrieveVal = 544;
                }

                // Create the ddo for the content retrieval.
                DKDDO doc = (DKDDO) getDatastore().createDDO( pid.pidString() );

                // The content of Annotations resides in a Part !!!
                doc.retrieve( retrieveVal );

                // Only items that isDocumentType accepts can carry annotations here; anything else
                // is reported as not found.
                if ( !isDocumentType( doc ) ) {
                    ItemNotFoundException vex = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_GETTING_ANNOTATION, new Object[] { id, versionID } );
                    this.logError( vex );
                    throw vex;
                }

                ByteArrayInputStream bais = getAnnotationByteStreamFromDDO( doc );
                int position = getAnnotatoinPosition( doc );
                return getAnnotations( bais, position );

            } catch ( DKException dkex ) {
                ItemNotFoundException vex = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_GETTING_ANNOTATION, new Object[] { id, versionID }, dkex );
                this.logError( vex );
                throw vex;
            } catch ( Exception ex ) {
                ItemNotFoundException vex = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_GETTING_ANNOTATION, new Object[] { id, versionID }, ex );
                this.logError( vex );
                throw vex;
            }
        } else {
            PermissionDeniedException exp = new PermissionDeniedException( ConnectorResources.COEN_MSG_NO_PERMISSION_TO_GET_CONTENT, new Object[] { getUsername() } );
            this.logError( exp );
            throw exp;
        }
    }

    /**
     * Returns true as soon as one part has object type ICMANNOTATION. It also returns false when
     * there is no DKParts attribute. Only DKException is converted into VeniceBridgeException.
     */
    protected boolean hasAnnotations( DKDDO doc ) throws VeniceBridgeException {
        boolean hasAnnotations = false;
        try {
            short sdata = -1;
            sdata = doc.dataId( "ATTR", "DKParts" );
            // A positive dataId means the DKParts attribute is present.
            if ( sdata > 0 ) {
                DKParts parts = (DKParts) doc.getData( sdata );
                dkIterator iter = parts.createIterator();
                while ( iter.more() ) {
                    DKDDO ddo = (DKDDO) iter.next();
                    String strObjType = ddo.getPidObject().getObjectType();
                    if ( strObjType.equals( "ICMANNOTATION" ) ) {
                        hasAnnotations = true;
                        break;
                    }
                }

            }
        } catch ( DKException dkex ) {
            VeniceBridgeException vex = new VeniceBridgeException( ConnectorResources.COEN_MSG_ERR_RETRIEVING_ANNOTATION, dkex );
            this.logError( vex );
            throw vex;
        }
        return hasAnnotations;
    }

    protected ByteArrayInputStream getAnnotationByteStreamFromDDO( DKDDO doc ) throws NotLoggedOnException,
            PermissionDeniedException,
            UnsupportedActionException,
            ItemNotFoundException,
            VersionNotFoundException {
        ByteArrayInputStream bais = null;
        try {
            short sdata = -1;
            DKParts parts = null;
            sdata = doc.dataId( "ATTR", "DKParts" );
            // A dataId of 0 means the item has no DKParts attribute. The caller then gets null
            // instead of a stream.
            if ( sdata == 0 ) {
                return bais;
            }

            parts = (DKParts) doc.getData( sdata );

            int cardinality = parts.cardinality();

            dkIterator iter = parts.createIterator();
            // Only the first ICMANNOTATION part is read. If no part has that type, bais stays null
            // and null is returned.
            while ( iter.more() ) {
                DKDDO ddo = (DKDDO) iter.next();
                String strObjType = ddo.getPidObject().getObjectType();
                if ( strObjType.equals( "ICMANNOTATION" ) ) {
                    // The part is retrieved again with this option before its content is read.
                    ddo.retrieve( 640 );
                    DKLobICM dkLob = (DKLobICM) ddo;
                    bais = new ByteArrayInputStream( dkLob.getContent() );
                    break;
                }
            }

        } catch ( Exception ex ) {
            ItemNotFoundException vex = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_RETRIEVING_ANNOTATION, ex );
            this.logError( vex );
            throw vex;
        }
        return bais;
    }

    /**
     * Converts every annotation in the stream into a client Annotation, keeping the order of the
     * set. The result is never null: an empty set gives an empty array.
     */
    protected Annotation[] getAnnotations( ByteArrayInputStream bais, int position ) throws NotLoggedOnException,
            PermissionDeniedException,
            UnsupportedActionException,
            ItemNotFoundException,
            VersionNotFoundException {
        Annotation[] annos = null;
        Annotation anno = null;
        try {
            CMBAnnotationServices savss = new CMBAnnotationServices( new AnnotationServicesCallbacks( this ) );

            CMBAnnotationSet set = savss.loadAnnotationSet( bais, "application/vnd.ibm.modcap", position, 1, 0 );

            int noAnnos = set.getAnnotationCount();

            CMBPageAnnotation cmbAnno = null;

            if ( noAnnos > 0 ) {
                annos = new Annotation[ noAnnos ];
                for ( int i = 0; i < noAnnos; i++ ) {
                    cmbAnno = set.getAnnotationAt( i );
                    anno = null;

                    switch ( cmbAnno.getType() ) {
                    case 1: { // arrow
                        CMBArrowAnnotation arrow = (CMBArrowAnnotation) cmbAnno;
                        Rectangle r = arrow.getDrawRect();
                        Point start = null;
                        Point end = null;

                        boolean invertH = arrow.getInvertHorizontal();
                        boolean invertV = arrow.getInvertVertical();
                        // The invert flags choose which corners of the draw rectangle are the
                        // start and the end. For r = (10, 20, 30, 40): with no flags the arrow
                        // runs (10,20) to (40,60); with only the horizontal flag it runs (40,20)
                        // to (10,60); with only the vertical flag it runs (10,60) to (40,20); with
                        // both it runs (40,60) to (10,20).
                        if ( !invertH && !invertV ) {
                            start = new Point( r.x, r.y );
                            end = new Point( r.x + r.width, r.y + r.height );
                        } else if ( invertH && !invertV ) {
                            start = new Point( r.x + r.width, r.y );
                            end = new Point( r.x, r.y + r.height );
                        } else if ( !invertH && invertV ) {
                            start = new Point( r.x, r.y + r.height );
                            end = new Point( r.x + r.width, r.y );
                        } else if ( invertH && invertV ) {
                            start = new Point( r.x + r.width, r.y + r.height );
                            end = new Point( r.x, r.y );
                        }
                        anno = new Arrow( new AnnoPair( (int) start.x, (int) start.y ), new AnnoPair( (int) end.x, (int) end.y ) );
                        ((Arrow) anno).setLineWidth( arrow.getBorderWidth() );
                        ((Arrow) anno).setColor( arrow.getBorderColor() );
                        break;
                    }
                    case 2: { // circle
                        CMBCircleAnnotation circle = (CMBCircleAnnotation) cmbAnno;
                        Rectangle r = circle.getDrawRect();
                        // Ellipse and rectangle annotations carry the origin and the size of the
                        // draw rectangle, not two corners.
                        anno = new Ellipse( new AnnoPair( r.x, r.y ), new AnnoPair( r.width, r.height ) );
                        ((Ellipse) anno).setLineWidth( circle.getBorderWidth() );
                        ((Ellipse) anno).setColor( circle.getBorderColor() );
                        break;
                    }
                    case 3: { // highlight
                        CMBHighlightAnnotation highlight = (CMBHighlightAnnotation) cmbAnno;

                        Rectangle r = highlight.getDrawRect();
                        Rectangle r2 = highlight.getAnnoDrawRect();
                        // A highlight keeps origin and size, and takes the fill colour instead of
                        // the border colour.
                        anno = new Highlight( new AnnoPair( r.x, r.y ), new AnnoPair( r.width, r.height ) );
                        ((Highlight) anno).setColor( highlight.getFillColor() );
                        break;
                    }
                    case 4: { // line
                        CMBLineAnnotation line = (CMBLineAnnotation) cmbAnno;
                        Rectangle r = line.getDrawRect();

                        Point start = null;
                        Point end = null;

                        boolean invertH = line.getInvertHorizontal();
                        boolean invertV = line.getInvertVertical();
                        // Same corner mapping as the arrow case: the invert flags pick the start
                        // and end corners of the draw rectangle.
                        if ( !invertH && !invertV ) {
                            start = new Point( r.x, r.y );
                            end = new Point( r.x + r.width, r.y + r.height );
                        } else if ( invertH && !invertV ) {
                            start = new Point( r.x + r.width, r.y );
                            end = new Point( r.x, r.y + r.height );
                        } else if ( !invertH && invertV ) {
                            start = new Point( r.x, r.y + r.height );
                            end = new Point( r.x + r.width, r.y );
                        } else if ( invertH && invertV ) {
                            start = new Point( r.x + r.width, r.y + r.height );
                            end = new Point( r.x, r.y );
                        }

                        anno = new Line( new AnnoPair( (int) start.x, (int) start.y ), new AnnoPair( (int) end.x, (int) end.y ) );
                        ((Line) anno).setLineWidth( line.getBorderWidth() );
                        ((Line) anno).setColor( line.getBorderColor() );
                        break;
                    }
                    case 5: { // note
                        CMBNoteAnnotation note = (CMBNoteAnnotation) cmbAnno;
                        // A note is placed by the corner of its annotation draw rectangle and
                        // carries no size.
                        Rectangle r = note.getAnnoDrawRect();
                        anno = new Note( new AnnoPair( r.x, r.y ) );

                        ((Note) anno).setFont( note.getFont() );
                        ((Note) anno).setText( note.getText() );
                        anno.setColor( note.getBorderColor() );

                        break;
                    }
                    case 6: { // pen
                        CMBPenAnnotation pen = (CMBPenAnnotation) cmbAnno;
                        Rectangle r = pen.getDrawRect();

                        Vector penVec = pen.getPenStrokes();
                        CMBPenStroke cur;
                        // Each pen stroke adds two points, its from point then its to point.
                        // Stroke j lands at 2j and 2j+1, so 3 strokes give an array of 6 points.
                        AnnoPair[] pts = new AnnoPair[ penVec.size() * 2 ];
                        for ( int j = 0; j < penVec.size(); j++ ) {
                            cur = (CMBPenStroke) penVec.elementAt( j );
                            pts[ j * 2 ] = new AnnoPair( (int) cur.from.x, (int) cur.from.y );
                            pts[ j * 2 + 1 ] = new AnnoPair( (int) cur.to.x, (int) cur.to.y );

                        }

                        anno = new Freehand( new AnnoPair( r.x, r.y ), new AnnoPair( r.width, r.height ), pts );
                        ((Freehand) anno).setLineWidth( pen.getBorderWidth() );
                        ((Freehand) anno).setColor( pen.getBorderColor() );
                        break;
                    }
                    case 7: { // rectangle
                        CMBRectAnnotation rect = (CMBRectAnnotation) cmbAnno;
                        Rectangle r = rect.getDrawRect();
                        anno = new com.tallalin.vbr.client.anno.Rectangle( new AnnoPair( r.x, r.y ), new AnnoPair( r.width, r.height ) );
                        ((com.tallalin.vbr.client.anno.Rectangle) anno).setLineWidth( rect.getBorderWidth() );
                        ((com.tallalin.vbr.client.anno.Rectangle) anno).setColor( rect.getBorderColor() );
                        break;
                    }
                    case 8: { // stamp
                        CMBStampAnnotation txt = (CMBStampAnnotation) cmbAnno;
                        Rectangle r = txt.getDrawRect();
                        // Stamps and text both map to Text. A stamp supplies its stamp text; a
                        // text annotation supplies its text line.
                        anno = new Text( new AnnoPair( r.x, r.y ), new AnnoPair( r.width, r.height ) );

                        ((Text) anno).setFont( txt.getFont() );
                        ((Text) anno).setText( txt.getStampText() );
                        anno.setColor( txt.getBorderColor() );

                        break;
                    }
                    case 9: { // text
                        CMBTextAnnotation txt = (CMBTextAnnotation) cmbAnno;
                        Rectangle r = txt.getDrawRect();
                        anno = new Text( new AnnoPair( r.x, r.y ), new AnnoPair( r.width, r.height ) );

                        ((Text) anno).setFont( txt.getFont() );
                        ((Text) anno).setText( txt.getTextLine() );
                        anno.setColor( txt.getBorderColor() );

                        break;
                    }
                    }

                    // Types outside 1 to 9 leave anno null, so these calls throw and the whole
                    // call ends in ItemNotFoundException.
                    anno.setCanModify( cmbAnno.canUpdate() );
                    anno.setCanDelete( cmbAnno.canDelete() );
                    anno.setName( cmbAnno.getName() );
                    anno.setPageNumber( cmbAnno.getPageNumber() );

                    // must set id
                    String id = cmbAnno.getCreationIndex() + "";
                    anno.setID( id );

                    annos[ i ] = anno;
                }
            }

        } catch ( Exception ex ) {
            ItemNotFoundException vex = new ItemNotFoundException( ConnectorResources.COEN_MSG_ERR_RETRIEVING_ANNOTATION, ex );
            this.logError( vex );

            throw vex;
        }
        return annos != null ? annos : new Annotation[ 0 ];
    }

    /**
     * Scans the set in order and stops at the first annotation whose creation index, as a string,
     * equals id.
     */
    protected CMBPageAnnotation getCMAnnotationFromSet( CMBAnnotationSet set, String id ) {
        CMBPageAnnotation anno = null;
        int noAnnos = set.getAnnotationCount();
        for ( int i = 0; i < noAnnos; i++ ) {
            anno = set.getAnnotationAt( i );
            if ( anno != null && id.equals( anno.getCreationIndex() + "" ) ) {
                break;
            }
        }
        return anno;
    }

    /**
     * Falls back to 72 when the item has no parts, when every part is an annotation, or when
     * loading fails.
     */
    protected int getAnnotatoinPosition( DKDDO doc ) {
        // default to 72;
        int annotationPosition = 72;
        try {
            short sdata = -1;
            DKParts parts = null;
            sdata = doc.dataId( "ATTR", "DKParts" );
            if ( sdata != 0 ) {
                parts = (DKParts) doc.getData( sdata );

                int cardinality = parts.cardinality();

                dkIterator iter = parts.createIterator();
                while ( iter.more() ) {
                    // Every part is cast to DKLobICM. A part of any other kind throws here, and
                    // the catch below then keeps the default of 72.
                    DKLobICM dkLob = (DKLobICM) iter.next();
                    String strObjType = dkLob.getPidObject().getObjectType();
                    // The first non-annotation part is the document content
                    if ( !strObjType.equals( "ICMANNOTATION" ) ) {
                        if ( dkLob != null ) {
                            String mimeType = dkLob.getMimeType();
                            CMBStreamingDocServices dss = new CMBStreamingDocServices( new StreamingDocServicesCallbacks( this ), null );

                            // The annotation position comes from the first non-annotation part.
                            // The count passed in is the total number of parts, annotation parts
                            // included.
                            annotationPosition = dss.loadDocument( new ByteArrayInputStream( dkLob.getContent() ), cardinality, mimeType, mimeType, null, null ).getAnnotationPosition();
                        }
                        break;
                    }

                }

            }
        } catch ( Exception ex ) {
            logDebug( "An error occured while retrieving AnnotationPosition. Defaulting to 72" );
            logDebug( "Exception thrown: " + ex );
            // annotationPosition will have default value (72).
        }
        return annotationPosition;
    }

}
