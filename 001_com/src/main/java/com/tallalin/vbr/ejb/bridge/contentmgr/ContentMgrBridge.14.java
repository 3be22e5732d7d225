package com.tallalin.vbr.ejb.bridge.contentmgr;

import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKLobICM;
import com.ibm.mm.sdk.common.DKParts;
import com.ibm.mm.sdk.common.dkIterator;
import com.ibm.mm.viewer.annotation.CMBAnnotationEngineException;
import com.ibm.mm.viewer.annotation.CMBAnnotationServicesCallbacks;
import com.ibm.mm.viewer.annotation.CMBAnnotationSet;
import com.tallalin.vbr.client.ItemCreationException;
import com.tallalin.vbr.client.ItemUpdateException;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

public class ContentMgrBridge extends BaseBridge implements Serializable {

	/*
	 * Internal class to implement the CMB Annotation Callback object so annotation
     * data can be added/retrieved through this connector.  Annotations are
     * stored in the parts for an item.
	 */ 
	private static class AnnotationServicesCallbacks extends CMBAnnotationServicesCallbacks implements Serializable {
		private DKDDO _ddo = null;
		private final ContentMgrBridge bridge;

		AnnotationServicesCallbacks( ContentMgrBridge aBridge, DKDDO aDDO ) {
			bridge = aBridge;
			_ddo = aDDO;
		}
	
		AnnotationServicesCallbacks( ContentMgrBridge aBridge ) {
			bridge = aBridge;
		}

		// returns the content of the first annotation part, or null if there is none
		public InputStream getAnnotationPart( CMBAnnotationSet annotationSet, int index ) throws CMBAnnotationEngineException {
			ByteArrayInputStream aRetVal = null;
			try {
	        	_ddo.retrieve( 544 );
				
	        	//determine if current object supports DKParts
	        	short partsId = _ddo.dataId( "DKParts" );
	        	if ( partsId == 0 ) {
	    		    //we were not able to get the datapart type based on the name
	    		    ItemCreationException e = new ItemCreationException( ContentMgrConnectorResources.COEN_MSG_ERR_NOT_CONTAIN_DKPARTS );
	    		    bridge.logError( e );
	    		    throw e;
	    		}
				DKParts aParts = (DKParts) _ddo.getData( partsId );
	        	dkIterator aIter = aParts.createIterator();
	        	DKDDO aCurrentDDO = null;
	        	DKLobICM avContent;
	        	while ( aIter.more() ){
	        		aCurrentDDO = (DKDDO)aIter.next();

	        		//use the first annotation part found
	        		if ( aCurrentDDO.getPidObject().getObjectType().equals( "ICMANNOTATION" ) ) {
	        		    avContent = (DKLobICM) aCurrentDDO;
	        		    aRetVal = new ByteArrayInputStream( avContent.getContent() );
	        		    break;
	        		}
	        	}
	        }
	        catch ( Exception e ) {
	        	ItemUpdateException ie = new ItemUpdateException( ConnectorResources.COEN_MSG_ERR_GETTING_ANNOTATION, e );
	        	bridge.logError( ie );
	        }
	        return aRetVal;
		}
	
		//stubbed out - make no reference to permissions
		public boolean getPrivilege( CMBAnnotationSet annotationSet, int index ) throws CMBAnnotationEngineException {
			return true;
		}
	
		public int addAnnotationPart( CMBAnnotationSet annotationSet, byte[] content ) throws CMBAnnotationEngineException {
			try {
	        	_ddo.retrieve( 544 );
				
	        	//determine if current object supports DKParts
	        	short partsId = _ddo.dataId( "DKParts" );
	        	if ( partsId == 0 ) {
	    		    //we were not able to get the datapart type based on the name
	    		    ItemCreationException e = new ItemCreationException( ContentMgrConnectorResources.COEN_MSG_ERR_NOT_CONTAIN_DKPARTS );
	    		    bridge.logError( e );
	    		    throw e;
	    		}
				DKParts aParts = (DKParts) _ddo.getData( partsId );
				DKDDO aCurrentDDO = bridge.getDatastore().createDDO( "ICMANNOTATION", 8 );
				DKLobICM avLob = (DKLobICM) aCurrentDDO;
				
				avLob.setContent( content );
				avLob.setMimeType( "application/vnd.ibm.modcap" );
				aParts.addElement( avLob );
			}
	        catch ( Exception e ) {
	        	ItemUpdateException ie = new ItemUpdateException( ConnectorResources.COEN_MSG_ERR_ADDING_ANNOTATION, e );
	        	bridge.logError( ie );
				return -1;
	        }
			return 0;
		}
	
		public void updateAnnotationPart( CMBAnnotationSet annotationSet, byte[] content, int index ) throws CMBAnnotationEngineException {
			try {
	        	_ddo.retrieve( 544 );
				
	        	//determine if current object supports DKParts
	        	short partsId = _ddo.dataId( "DKParts" );
	        	if ( partsId == 0 ) {
	    		    //we were not able to get the datapart type based on the name
	    		    ItemCreationException e = new ItemCreationException( ContentMgrConnectorResources.COEN_MSG_ERR_NOT_CONTAIN_DKPARTS );
	    		    bridge.logError( e );
	    		    throw e;
	    		}
				DKParts aParts = (DKParts) _ddo.getData( partsId );
	        	dkIterator aIter = aParts.createIterator();
	        	DKDDO aCurrentDDO = null;
	        	DKLobICM avContent;
	        	while ( aIter.more() ){
	        		aCurrentDDO = (DKDDO)aIter.next();

	        		//update the first annotation part found
	        		if ( aCurrentDDO.getPidObject().getObjectType().equals( "ICMANNOTATION" ) ) {
	        			aCurrentDDO.retrieve( 640 );
	        			avContent = (DKLobICM)aCurrentDDO;
	        			avContent.setContent( content );
	        		    break;
	        		}
	        	}
	        }
	        catch ( Exception e ) {
	        	ItemUpdateException ie = new ItemUpdateException( ConnectorResources.COEN_MSG_ERR_UPDATING_ANNOTATIONS, e );
	        	bridge.logError( ie );
	        }
		}
	
		public void removeAnnotationPart( CMBAnnotationSet annotationSet, int index ) throws CMBAnnotationEngineException {
			try {
	        	_ddo.retrieve( 544 );
				
	        	//determine if current object supports DKParts
	        	short partsId = _ddo.dataId( "DKParts" );
	        	if ( partsId == 0 ) {
	    		    //we were not able to get the datapart type based on the name
	    		    ItemCreationException e = new ItemCreationException( ContentMgrConnectorResources.COEN_MSG_ERR_NOT_CONTAIN_DKPARTS );
	    		    bridge.logError( e );
	    		    throw e;
	    		}
				DKParts aParts = (DKParts) _ddo.getData( partsId );
				
	        	DKDDO aCurrentDDO = null;
	        	dkIterator aIter = aParts.createIterator();
	        	while ( aIter.more() ){
	        		aCurrentDDO = (DKDDO)aIter.next();

	        		//remove the first annotation part found
	        		if ( aCurrentDDO.getPidObject().getObjectType().equals( "ICMANNOTATION" ) ) {
	        		    aParts.removeElementAt( aIter );
	        		    break;
	        		}
	        	}
	        }
	        catch ( Exception e ) {
	        	ItemUpdateException ie = new ItemUpdateException( ConnectorResources.COEN_MSG_ERR_REMOVING_ANNOTATION, e );
	        	bridge.logError( ie );
	        }
		}
	
		/*
		 * This determines if trace should be printed.
		 */
        public boolean traceEnabled() {
            return true;
        }
		
        /*
         * This is the actual printing of the trace.
         * @param message the value to log
         */
		public void trace(String message) 
		{
			bridge.logDebug( new StringBuffer( "CM_AnnotationServices: " ).append( message ).toString() );
		}	
	}    
}
