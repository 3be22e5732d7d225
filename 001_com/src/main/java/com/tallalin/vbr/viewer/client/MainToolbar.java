package com.tallalin.vbr.viewer.client;

import java.awt.Choice;
import java.io.IOException;

import javax.swing.JButton;

public class MainToolbar extends ToolbarPanel {
	
	// private attributes
	private JButton zoomOut               = null;
	private JButton zoomIn                = null;
	private JButton prevPage              = null;
	private JButton nextPage              = null;
	private JButton rotateClockwise       = null;
	private JButton rotateCounterClockwise= null;
	private JButton fitToWidth            = null;
	private JButton fitToHeight           = null;
	private JButton save                  = null;
	private JButton lighten               = null;
	private JButton darken                = null;
	private JButton enhance               = null;
	private JButton magnification         = null;
	private JButton print                 = null;
	private JButton open                 = null;
	private JButton _zoomRect		  = null;
	/**
	 * This is an AWT Choice, unlike the Swing buttons above.
	 */
	private Choice _zoomPercent			  = null;
	
	/** protected constructor */
	protected MainToolbar() {
		// Every button below is created on first request and then reused.
		super();
	}

	/**
	 * Get the zoom out button in the main toolbar
	 * 
	 * @throws IOException
	 */
	protected JButton getZoomOutButton() throws IOException {
	    // If getImageButton throws, the field stays null and the next call tries again. The same
	    // holds for every button getter.
	    if (null == zoomOut) {
	        zoomOut = getImageButton("images/zoomOut16.gif","zoomOut");
	    }
	    return zoomOut;
	}
	
    /**
     * Get the zoom in button in the main toolbar
     * 
     * @throws IOException
     */
    protected JButton getZoomInButton() throws IOException {
        if (null == zoomIn) {
            zoomIn = getImageButton("images/zoomIn16.gif","zoomIn");
        }
        return zoomIn;
    }
	
    /**
     * Get the "previous page" button in the main toolbar
     * 
     * @throws IOException
     */
    protected JButton getPreviousPageButton() throws IOException {
        if (null == prevPage) {
            prevPage = getImageButton("images/previousPage16.gif","prevPage");
        }
        return prevPage;
    }  
        
    /**
     * Get the "next page" button in the main toolbar
     * 
     * @throws IOException
     */
    protected JButton getNextPageButton() throws IOException {
        if (null == nextPage) {
            nextPage = getImageButton("images/nextPage16.gif","nextPage");
        }
        return nextPage;
    }  
    
    /**
     * Get the "rotate clockwise" button in the main toolbar
     * 
     * @throws IOException
     */
    protected JButton getRotateClockwiseButton() throws IOException {
        if (null == rotateClockwise) {
            // The name passed here is "rotateRight", not the field name. The counter-clockwise
            // button uses "rotateLeft".
            rotateClockwise = getImageButton("images/clockwise16.gif","rotateRight");
        }
        return rotateClockwise;
    }      
    
    /**
     * Get the "rotate counter clockwise" button in the main toolbar
     * 
     * @throws IOException
     */
    protected JButton getRotateCounterClockwiseButton() throws IOException {
        if (null == rotateCounterClockwise) {
            rotateCounterClockwise = getImageButton("images/counterClockwise16.gif","rotateLeft");
        }
        return rotateCounterClockwise;
    }              
    
    /**
     * Get the "fit to width" button in the main toolbar
     * 
     * @throws IOException
     */
    protected JButton getFitToWidthButton() throws IOException {
        if (null == fitToWidth) {
            fitToWidth = getImageButton("images/fitToWidth16.gif","fitToWidth");
        }
        return fitToWidth;
    }      
    
    /**
     * Get the "fit to height" button in the main toolbar
     * 
     * @throws IOException
     */
    protected JButton getFitToHeightButton() throws IOException {
        if (null == fitToHeight) {
            fitToHeight = getImageButton("images/fitToHeight16.gif","fitToHeight");
        }
        return fitToHeight;
    }          
   
    /**
     * Get the "save" button in the main toolbar
     * 
     * @throws IOException
     */
    protected JButton getSaveButton() throws IOException {
        if (null == save) {
            // The name passed is "saveAnnos". Lighten, darken, enhance, magnification, print and
            // open also use names that differ from their fields.
            save = getImageButton("images/save16.gif","saveAnnos");
        }
        return save;
    }      
    
    /**
     * Get the "lighten" button in the main toolbar
     * 
     * @throws IOException
     */
    protected JButton getLightenButton() throws IOException {
        if (null == lighten) {
            lighten = getImageButton("images/lighten16.gif","imageLighten");
        }
        return lighten;
    }      
    
    /**
     * Get the "darken" button in the main toolbar
     * 
     * @throws IOException
     */
    protected JButton getDarkenButton() throws IOException {
        if (null == darken) {
            darken = getImageButton("images/darken16.gif","imageDarken");
        }
        return darken;
    }  
    
    /**
     * Get the "enhance" button in the main toolbar
     * 
     * @throws IOException
     */
    protected JButton getEnhanceButton() throws IOException {
        if (null == enhance) {
            enhance = getImageButton("images/enhance16.gif","imageEnhance");
        }
        return enhance;
    }      
    
    /**
     * Get the "magnification" button in the main toolbar
     * 
     * @throws IOException
     */
    protected JButton getMagnificationButton() throws IOException {
        if (null == magnification) {
            magnification = getImageButton("images/magnification16.gif","magnifyWindow");
        }
        return magnification;
    }          
    
    /**
     * Get the "print" button in the main toolbar
     * 
     * @throws IOException
     */
    protected JButton getPrintButton() throws IOException {
        if (null == print) {
            print = getImageButton("images/print16.gif","imagePrint");
        }
        return print;
    } 
    
    /**
     * Get the "open" button in the main toolbar (to load a new file)
     * 
     * @throws IOException
     */
    protected JButton getOpenButton() throws IOException {
        if (null == open) {
            open = getImageButton("images/open16.gif","fileOpen");
        }
        return open;
    } 
     
    /**
     * Get the "zoom rectangle" button in the main toolbar
     * 
     * @throws IOException
     */
    protected JButton getZoomRectButton() throws IOException {
        if (null == _zoomRect) {
            _zoomRect = getImageButton("images/zoomRect16.gif","zoomRect");
        }
        return _zoomRect;
    } 
    
    /**
     * Get the zoom "%" combo box in the main toolbar
     */
    protected Choice getZoomPercentCombo() {
        // The items are added only once, so repeated calls return the same list without
        // duplicates.
        if (null == _zoomPercent) {
        	_zoomPercent= new Choice();
        	// The blank first entry is selected when the Choice is created, so no zoom percentage
        	// shows at first. The percentages follow at indexes 1 ("25%") to 6 ("200%").
        	_zoomPercent.add("");
        	_zoomPercent.add("25%");
        	_zoomPercent.add("50%");
        	_zoomPercent.add("75%");
        	_zoomPercent.add("100%");
        	_zoomPercent.add("150%");
        	_zoomPercent.add("200%");
        }
        return _zoomPercent;
    } 

}
