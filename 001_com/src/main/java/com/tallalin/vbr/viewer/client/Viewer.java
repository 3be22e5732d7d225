/*
 * Builds an AWT panel that fetches document images from a set of servlets or reads them from local
 * files, shows them in an image panel, and lets the user page, zoom, rotate, adjust, print and
 * draw annotations. Every network call goes through createServletConnection, which adds user data
 * and the session cookie, and then getServletResponse, which deserializes a class-filtered
 * ViewerMessage. Logon must succeed, or setServletURL must be called, before images can be fetched
 * or annotations saved. Fetched or loaded images pass through displayViewerImage, which sets the
 * part state, local mode and annotation buttons, then refreshes the status bar. The Viewer itself
 * listens to all buttons, menu items, mouse and keys, and the mouse handlers share the current
 * tool and drag points.
 */
package com.tallalin.vbr.viewer.client;

import com.tallalin.vbr.client.Annotation;
import com.tallalin.vbr.viewer.ViewerImage;
import com.tallalin.vbr.viewer.ViewerMessage;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.InvalidClassException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JButton;

/**
 * Viewer panel
 * 
 */
public class Viewer extends Panel implements ActionListener,
        MouseListener, MouseMotionListener, KeyListener {

    /** Viewer image panel */
    ImagePanel _imagePanel = null;

    /** The main toolbar panel */
    private MainToolbar _toolbar = null;

    /** The annotations panel */
    private AnnotationPanel _annotationPanel = null;
    
    /** The spinner and status label panel. */
    private StatusPanel _statusPanel = null;
    
    /** Applet mode flag */
    private boolean _isApplet = true;

    /** Running in local mode flag */
    private boolean _localMode = false;

    /** Logged on flag */
    private boolean _isLoggedOn = false;

    /** Display annotations flag */
    private boolean _displayAnnotations = true;

    /** Use enhanced applet printing */
    private boolean _useAppletPrinting = false;

    /** Enable tool tips */
    private boolean _useTooltips = true;

    /** Use URLs to image files (instead of server-based caching) */
    private boolean _useImageURLs = false;

    /** Allow annotations */
    private boolean _allowAnnotations = true;

	/** debug output flag */
	private boolean _debug = false;
	
    /** Servlet URL */
    private String _servletURL = null;
    
    /** Repository ID */
    private String _repositoryID = null;
    
    /** Session cookie for maintaining server-based state */
    private String _sessionCookie = null;

    /** Current content ID */
    private String _contentID = null;

    /** Current part returned */
    private int _part = 0;
    
    /** Image Part Count */
    private int _partCount = 0;

    /** Starting mouse loc */
    private Point _startMousePt = new Point();

    /** Ending mouse loc */
    private Point _lastMousePt = new Point();

    /** Mouse button captured flag */
    private boolean _captured = false;

    /** Selected Draw type */
    private int _drawTool = SELECT_TOOL;

    /** Selected annotation type */
    private int _annoType = -1;

    /** Supported annotation types */
    private int[] _annoTypes = null;

    /** Resize grip */
    private int _resizeGrip = 1;

    /** Show popup menu item */
    private MenuItem _miShowProperties = new MenuItem("Annotation Properties...");

    /** Delete selected popup menu item */
    private MenuItem _miDelete = new MenuItem("Delete");

    /** Invert image popup menu item */
    private MenuItem _miInvertImage = new MenuItem("Invert Image");

    /** Display annotations popup menu item */
    private CheckboxMenuItem _miShowAnnos = new CheckboxMenuItem("Show annotations", true);

    /** Image properties menu item */
    private MenuItem _miImageProperties = new MenuItem("Image Properties");
    
    /** Freehand points */
    private Vector _freePts = new Vector();

    /** Selected annotation */
    private Annotation _selection = null;

    /** Default magnifier size */
    private Dimension _magSize = new Dimension(200, 200);

    /** Image Cache */
    private ImageCache _imageCache = null;

    /** Additional user data to send to the servlet. */
    private String _userData = null;
    
    /** Magnifier object */
    Magnifier _mag = null;
    
    /**
     * Only displayCachedContentImage sets this, and nothing here clears it. Once it is true,
     * displayImage builds the request without repository or content ID, so the servlet's cached
     * content is fetched even when a content ID is passed.
     */
    private boolean _cachedContent = false;
    
    /**
     * The last servlet response, or the message built for a local file. It is kept only so the
     * image properties dialog can show it together with _retrievalTime and _imageInfo.
     */
    private ViewerMessage _savedMsg = null;
    /**
     * Milliseconds spent on the last servlet request or local file read, taken as the difference
     * between two Calendar time stamps.
     */
    private long _retrievalTime = 0;
    /**
     * Snapshot taken from the image panel after each display and passed to the image properties
     * dialog.
     */
    private ImageInfo _imageInfo = null;
    
    /////////////////////////////////////////
    // Constants
    /////////////////////////////////////////
    final static int ARROW_TOOL          = 1;
    final static int TEXT_TOOL           = 2;
    final static int ELLIPSE_TOOL        = 3;
    final static int FILLED_ELLIPSE_TOOL = 4;
    final static int FILLED_RECT_TOOL    = 5;
    final static int FREEHAND_TOOL       = 6;
    final static int HIGHLIGHT_TOOL      = 7;
    final static int LINE_TOOL           = 8;
    final static int NOTE_TOOL           = 9;
    final static int RECTANGLE_TOOL      = 10;
    /**
     * RECT_ZOOM_TOOL and MAGNIFIER_TOOL drive rubber-band drags that zoom or open a magnifier
     * instead of creating an annotation. setDrawingTool has no case for them, so _annoType keeps
     * its previous value.
     */
    final static int RECT_ZOOM_TOOL      = 11;
    final static int MAGNIFIER_TOOL      = 12;
    /**
     * This is the default tool. mouseReleased switches back to it after every captured press and
     * release, so each drawing, zoom or magnifier tool applies to a single drag only.
     */
    final static int SELECT_TOOL         = 15;
    /**
     * mousePressed chooses this when the select tool grabs an annotation with grip 1. The drag and
     * release handlers treat it, and RESIZE_TOOL, as a move or resize of the selection.
     */
    final static int MOVE_TOOL           = 16;
    final static int RESIZE_TOOL         = 16;

    /**
     * Viewer default constructor, which uses application (non-applet) mode.
     */
    public Viewer() {
    	// Delegates with false, so a viewer built this way starts in application mode.
    	this(false);
    }

    /**
     * Viewer constructor, which takes applet or application mode.
     * 
     * @param isApplet true if this is an applet
     */
    public Viewer(boolean isApplet) {
        try {
            // Any exception while building the layout or wiring listeners ends construction at
            // that point and is reported through displayError, so later components may be missing.
            _isApplet = isApplet;
            
            // Set the layout
            setLayout(new BorderLayout());

            // Add the toolbar panel
            _toolbar = new MainToolbar();
            add(_toolbar, BorderLayout.NORTH);

            // Add the annotations panel
            _annotationPanel = new AnnotationPanel();
            // Annotation buttons are added, with this viewer as their action listener, before the
            // panel is placed. enableAnnotationButtons later hides the ones a loaded image does
            // not support.
            addAnnotationButtons();
            add(_annotationPanel, BorderLayout.WEST);

            // Add the image panel
            _imagePanel = new ImagePanel();
            // The image panel is wrapped in a BorderPanel and placed in the centre, so it takes
            // all space left by the toolbar, annotation panel and status bar.
            BorderPanel centerPanel = new BorderPanel();
            centerPanel.add(_imagePanel, BorderLayout.CENTER);
            add(centerPanel, BorderLayout.CENTER);
            
            // Add the status panel and its components
            _statusPanel = new StatusPanel();
            // One GridBagConstraints object is changed between components, and fields that are not
            // reset carry over. For example, weightx stays 1.0 for the navigation panel and the
            // size label once the status label sets it.
            GridBagLayout gridbag = new GridBagLayout();
            _statusPanel.setLayout(gridbag);            
            GridBagConstraints c = new GridBagConstraints();
            
            // Add the spinner
            c.fill = GridBagConstraints.NONE;
            // The spinner keeps its preferred size with zero weight, so extra width never goes to
            // it.
            c.anchor = GridBagConstraints.WEST;
            c.weightx = 0.0;
            gridbag.setConstraints(_statusPanel.getSpinner(), c);
            _statusPanel.add(_statusPanel.getSpinner());
 
            // Add the status label
            c.fill = GridBagConstraints.HORIZONTAL;
            c.anchor = GridBagConstraints.WEST;
            // Weight 1.0 with horizontal fill makes the status label absorb the spare width of the
            // bar.
            c.weightx = 1.0;
            gridbag.setConstraints(_statusPanel.getStatusLabel(), c);
            _statusPanel.add(_statusPanel.getStatusLabel());
            
            // Add the page navigation panel
            Panel panel = _statusPanel.getPageNavigationPanel(this);
            // Listening on the page text field lets keyTyped react to Enter by jumping to the
            // typed page number.
            _statusPanel.getPageTextField().addKeyListener(this);
            c.fill = GridBagConstraints.NONE;
            // RELATIVE makes the navigation panel the next-to-last cell in the row, leaving the
            // last cell for the size label added with REMAINDER.
            c.gridwidth = GridBagConstraints.RELATIVE;
            c.anchor = GridBagConstraints.CENTER;
            gridbag.setConstraints(panel, c);
            _statusPanel.add(panel);
 
            // Add the size info label
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.anchor = GridBagConstraints.EAST;
            gridbag.setConstraints(_statusPanel.getSizeInfoLabel(), c);
            _statusPanel.add(_statusPanel.getSizeInfoLabel());
            
            // Add the status panel
            add(_statusPanel, BorderLayout.SOUTH);

            // Add the page navigation button listeners
            _statusPanel.getFirstPageButton().addActionListener(this);
            _statusPanel.getPreviousPageButton().addActionListener(this);
            _statusPanel.getNextPageButton().addActionListener(this);
            _statusPanel.getLastPageButton().addActionListener(this);
            
            // Add the mouse listeners
            _imagePanel.addMouseListener(this);
            // The Viewer handles all mouse input on the image panel. The press, drag and release
            // handlers share _captured, the start point and the last point.
            _imagePanel.addMouseMotionListener(this);

            // Add the key listeners
            _imagePanel.addKeyListener(this);
            // Key events from the image panel, the toolbar and the viewer itself all reach
            // keyPressed and keyTyped, so Delete, scrolling keys and Enter work whichever of them
            // has focus.
            _toolbar.addKeyListener(this);
            this.addKeyListener(this);
            
            // Add the mouse wheel scroller by reflection, only if
            // MouseWheelListener is available
            try {
                // Class.forName throws rather than returning null for an absent class. On a
                // runtime without MouseWheelListener the exception is swallowed below, and the
                // viewer simply has no wheel scrolling.
                if (Class
                        .forName("java.awt.event.MouseWheelListener") != null) {
                    Class cls = Class
                            .forName("com.tallalin.vbr.viewer.client.MouseWheelScroller");
                    if (cls != null) {
                        Object obj = cls.newInstance();
                        // initScroller is looked up with a single Viewer parameter, using
                        // viewerClass, which loadClass fills once. It is then invoked with this
                        // viewer.
                        Method method = cls
                                .getMethod(
                                        "initScroller",
                                        
                                        viewerClass == null ? (viewerClass = loadClass("com.tallalin.vbr.viewer.client.Viewer"))
                                                : viewerClass);
                        if (method != null) {
                            method.invoke(obj, new Object[] { this });
                        }
                    }
                }
            } catch (Throwable t) {
            } // do nothing
            
            // Register the popup menu
            _miShowProperties.addActionListener(this);
            _miInvertImage.addActionListener(this);
            _miDelete.addActionListener(this);           
            // Toggling the Show annotations checkbox item calls enableAnnotations, which shows or
            // hides the annotation panel and the annotations together.
            _miShowAnnos.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent ie) {
                    enableAnnotations(_miShowAnnos.getState());
                }
            });        
            _miImageProperties.addActionListener(this);
            
            // Set default focus
            _imagePanel.requestFocus();
                        
        } // end try
        catch (Exception ex) {
            // During construction the viewer has not been added to any container, so getFrame
            // finds no frame. displayError then reports through the status label and a stack
            // trace.
            displayError("Unable to initialize viewer component", ex);
        }
    }

    /**
     * Runs the viewer in a frame of its own, logged on through the viewer servlets:
     * Viewer servletURL repositoryID username password [contentID]
     * (servletURL: the base URL of the servlets, e.g. http://127.0.0.1:9081/vbr_viewer/).
     */
    public static void main(String[] args) {
        // Four arguments are required: servlet URL, repository ID, user name and password. An
        // optional fifth argument is a content ID to display after a successful logon.
        if (args.length < 4) {
            System.out.println("usage: Viewer servletURL repositoryID username password [contentID]");
            return;
        }
        final Frame frame = new Frame("Viewer");
        final Viewer viewer = new Viewer(false);
        // Adds the full toolbar set. The constructor itself adds only the annotation buttons,
        // image panel and status bar.
        viewer.addAllButtons();
        frame.add(viewer);
        frame.setSize(800, 600);
        // Closing the window logs off first when a session is active, then disposes the frame.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (viewer.getIsLoggedOn())
                    viewer.logoff();
                frame.dispose();
            }
        });
        frame.setVisible(true);
        // The viewer is already inside the frame, so errors from logon appear in a modal dialog
        // rather than only on the status bar.
        viewer.logon(args[0], args[1], args[2], args[3]);
        // The content ID is displayed only when logon set _isLoggedOn. Otherwise displayImage
        // would raise a second error for the same failure.
        if (args.length > 4 && viewer.getIsLoggedOn())
            viewer.displayImage(args[4]);
    }

    /**
     * Get the frame. We search upwards for a container that is a Frame. If we are an
     * applet, then we are done. However, if we are a panel that has been added as a
     * component to another panel, then we must search further up to find the parent
     * frame.
     * @return Frame a frame or null if a parent frame cannot be found
     */
    private Frame _frame = null;
    /**
     * Caches the first frame found. A null result is not cached, so the lookup is retried on each
     * call until the viewer has been added to a frame.
     */
    private Frame getFrame() { 
    	if(_frame == null)
    		_frame = Viewer.getFrame(this); 
    	return _frame;
    }
    
    /**
     * Get a frame for a component.
     * @param c a component to search for a parent frame.
     * @return Frame the parent frame, or null if not found
     */
    public static Frame getFrame(Component c) {
        // Walks parent links upward starting from the component itself and returns the first
        // Frame. That may be the component, when it is a Frame.
        while (c != null) {
            if (c instanceof Frame)
                return (Frame) c;
            c = c.getParent();
        }
        return null;
    }

    /**
     * Log onto the application repository
     * @param serverURL the base servlet URL, e.g. http://webapp.example/servlet/
     * @param repositoryID the Repository ID recognized by the Servlet
     * @param username the user name
     * @param password the password
     */
    public void logon(String serverURL, String repositoryID, String username, String password) {
        // The base URL is made to end with / because every request appends a servlet name
        // directly, e.g. base + Logon or base + GetNativeContent.
        try {
            _servletURL = serverURL;
            _repositoryID = repositoryID;
            if(!_servletURL.endsWith("/"))
                _servletURL += "/";

            // Use the status to show that we are performing logon
            _statusPanel.addTask("Performing logon...");
            
            // Open up a servlet connection
            URLConnection con = createServletConnection(_servletURL + "Logon?repository=" + URLEncoder.encode(repositoryID, "UTF-8") +
                    "&username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"), false);
            // Connecting here makes the Set-Cookie header readable before getServletResponse reads
            // the body. Calling connect again on an already open connection is ignored.
            con.connect();

            // Save the session ID
            _sessionCookie = con.getHeaderField("Set-Cookie");            
            // Only the name=value part of the cookie is kept; attributes after the first semicolon
            // are dropped. For example, SID=x1; Path=/ becomes SID=x1. A cookie that begins with a
            // semicolon (index 0) is kept whole.
            if (_sessionCookie != null && _sessionCookie.indexOf(";") > 0) {
                _sessionCookie = _sessionCookie.substring(0, _sessionCookie.indexOf(";"));
            }
            
            // Get the servlet response
            ViewerMessage response = getServletResponse(con);
            // The flag is set only after getServletResponse returns, so a failed or unsuccessful
            // response leaves the viewer logged off.
            _statusPanel.removeTask("Performing logon...");
            _isLoggedOn = true;
            Serializable obj = response.getMessage();
            
            // If the message was a string display it on the status bar
            if (obj instanceof String)
                setStatus((String) obj);
        } catch (Exception ex) {
            // The task string matches the one added above, so the logon task is also removed from
            // the status panel on failure.
            _statusPanel.removeTask("Performing logon...");
            displayError("Unable to logon to repository", ex);            
        }
    }

    /**
     * Set the servlet URL to use (if cached content is used and logon is not performed)
     * @param servletURL the base servlet URL, e.g. http://webapp.example/servlet/
     */
    public void setServletURL(String servletURL) {
        // Marks the viewer as logged on without contacting the server, so displayImage and
        // saveAnnotations pass their logon check when cached content is used. No session cookie is
        // captured on this path.
        _servletURL = servletURL;
        if(!_servletURL.endsWith("/"))
            _servletURL += "/";
        _isLoggedOn = true;
    }
    
    /**
     * Display an image retrieved from the servlet (by a previous upload)
     * @param page the starting content page number
     * @param part the content part number
     */
    public void displayCachedContentImage(int page, int part) {
    	// Sets the cached-content flag for all later requests and passes a null content ID. The
    	// request then carries only the part number and the useImageURLs flag.
    	_cachedContent = true;
    	displayImage(null, page, part, true);
    }        

    /**
     * Display an image from the server
     * @param contentID the content identifier
     */
    public void displayImage(String contentID) {
        // Starts at page 0 and part 1, and displays the result as a whole new image.
        displayImage(contentID, 0, 1, true);
    }
    
    /**
     * Display an image from the server
     * @param contentID the content identifier
     * @param page the content page number
     * @param part the content part number
     * @param wholeImage true to display a whole new image, false to display a single part
     */
    public void displayImage(String contentID, int page, int part, boolean wholeImage) {
        // Throwing inside the try sends a missing logon through the same error dialog as network
        // failures.
        try {
            if (!_isLoggedOn)
                throw new Exception("Not logged on.");
            
            // Use the status to show that we are retrieving an image
            _statusPanel.addTask("Retrieving image...");

            // Construct the URL
            String url;
            // The servlet's page parameter carries the part argument. The page argument is used
            // only locally, when displayViewerImage shows the image.
            if (contentID != null && !_cachedContent) {
                url = _servletURL + "GetNativeContent?&repositoryID=" + URLEncoder.encode(_repositoryID, "UTF-8") + "&contentID=" + URLEncoder.encode(contentID, "UTF-8") + 
                                    "&page=" + part + "&useImageURLs=" + _useImageURLs;                   
            } else {
                // Get currently cache content
                url = _servletURL + "GetNativeContent?&page=" + part + "&useImageURLs=" + _useImageURLs;
            }

            // Open up the servlet connection and retrieve the content
            URLConnection con = createServletConnection(url, false);
            
            // Get the servlet response
            long time = Calendar.getInstance().getTime().getTime();
            // The timing covers both connect and reading the response, because getServletResponse
            // performs the connect.
            ViewerMessage response = getServletResponse(con); 
            _retrievalTime = Calendar.getInstance().getTime().getTime()-time;
            // The whole response is kept for the image properties dialog, even when its payload
            // turns out not to be a ViewerImage.
            _savedMsg = response;
            Serializable obj = response.getMessage();
            // A payload of any other type is ignored without an error; only the status task is
            // removed.
            if (obj instanceof ViewerImage) {
                // Display the image
                displayViewerImage((ViewerImage) obj, page, part, wholeImage);
            }

            // Remove the status task
            _statusPanel.removeTask("Retrieving image...");
        } catch (Exception ex) {
            _statusPanel.removeTask("Retrieving image...");
            // A null content ID means the cached-content request path, which gets its own error
            // text.
            if (contentID == null)
                displayError("Error displaying image for cached content. Exception: ", ex);
            else
                displayError("Error displaying image for content ID=" + contentID, ex);
        }
    }
	
    /**
     * Display a viewer image object
     * @param viewerImage the viewer image object
     */
    private void displayViewerImage(ViewerImage viewerImage, int page, int part, boolean wholeImage) {
        // A missing content ID, as for local files, or no logon puts the viewer into local mode.
        // In that mode save shows a file dialog instead of posting annotations to the server.
        try {
            // Get the content ID
            _contentID = viewerImage.getContentID();
            
            // See if we are in local mode
            if(_contentID == null || !_isLoggedOn)
                _localMode = true;
            else
                _localMode = false;

            // Decompress the image data if it is compressed, otherwise just get the data
            byte[] imgData;
            // Compressed data is unpacked through the image cache. Creating the cache the first
            // time also points the image panel's overlay directory at the cache directory.
            if (viewerImage.getIsCompressed())
                imgData = getImageCache().extractImageArchive(viewerImage.getImageData(), viewerImage.getPrimaryFileName());
            else
                imgData = viewerImage.getImageData();

            // Check if the image URL is set
            URL imageURL = viewerImage.getImageURL();

            // load the image part info
            _part = viewerImage.getPartNumber();
            // _part and _partCount are taken from the response. This overwrites any value the
            // paging methods set before sending the request.
            _partCount = viewerImage.getPartCount();

            // Display the image - if a new part or a whole new image
            if(wholeImage) {
                // A whole new image always starts the panel at part 1 and loads the annotations
                // carried by the ViewerImage.
                _imagePanel.displayImage(imgData, imageURL, page, 1, viewerImage.getAnnotations());
                            
                // If annotations are enabled then enable/disbale annotation
                // buttons as appropriate
                if(_allowAnnotations) {
	                // Enable annotation buttons
	                _annoTypes = viewerImage.getSupportedAnnotationTypes();
	                // Annotation buttons follow the supported-types list. Annotations stay enabled
	                // only if that list is non-empty and is not just the single value NOTE_TOOL:
	                // {9} disables them, while {9, 3} keeps them.
	                enableAnnotationButtons(_annoTypes);
	                       
	                // Enable/disable annotations
	                enableAnnotations((_annoTypes != null) && (_annoTypes.length != 0) && !((_annoTypes.length == 1) && (_annoTypes[0] == NOTE_TOOL)));
				}
            }
            else {
                // The part index given to the panel is derived. With more than one part the part
                // number is used, otherwise page+1. For example, page 0, part 3 gives 3 when there
                // are 5 parts, and 1 when there is only 1 part.
                _imagePanel.displayImagePage(imgData, imageURL, page, (_partCount > 1) ? part : page+1);
            }

            // Save the image info
            _imageInfo = _imagePanel.getImageInfo();
             
            // Update the status and size info panels
            updatePageInfo();
            // The status fields are refreshed after the image is in place, because both read their
            // values from the image panel.
            updateSizeInfo();
          

        } // end try
        catch (Exception ex) {
            displayError("Error displaying image", ex);
        }            	
    }

    /**
     * Get the image cache
     * @return ImageCache handler to image cache
     * @throws Exception if cache unavailable
     */
    protected ImageCache getImageCache() throws Exception {
        // The cache is created lazily on first need. The overlay directory is set only at
        // creation, so a local non-archive file loaded later keeps the directory it set itself.
        if (_imageCache == null) {
            // Set the image cache
            _imageCache = new ImageCache();
            _imagePanel.setOverlayDirectory(_imageCache.getCacheDirectory());
        }
        
        return _imageCache;
    }

    /**
     * Display an image from a file.
     * @param file the file that contains the image data.
     * @param page the starting content page number
     */
    public void displayImage(File file, int page) {
        // Archives, recognised only by a .jar or .zip name, are flagged as compressed and get
        // their overlay directory from the image cache. Other files use their own directory, or ./
        // when the path has no parent.
        try {            
            // Use the status to show that we are loading an image
            _statusPanel.addTask("Loading image...");
            
            // See if the file is an archive
            boolean isCompressed = false;
            
            // Read the file
            long time = Calendar.getInstance().getTime().getTime();
            if (file.getName().endsWith(".jar") || file.getName().endsWith(".zip")) {
                isCompressed = true;
            } else {
                // Set the annotation image path to the local directory
                if ((file.getParent() != null))
                    _imagePanel.setOverlayDirectory(new File(file.getParent()));
                else
                	_imagePanel.setOverlayDirectory(new File("./"));
            }

            // Read the file into memory
            FileInputStream is = new FileInputStream(file);
            // Reads the whole file into memory in 1000-byte chunks. read returns -1 at end of
            // file, which ends the loop, and reads of zero bytes write nothing.
            ByteArrayOutputStream s = new ByteArrayOutputStream();
            int bytesRead = 0;
            byte bytes[] = new byte[1000];
            while (bytesRead >= 0) {
                bytesRead = is.read(bytes);
                if (bytesRead > 0)
                    s.write(bytes, 0, bytesRead);
            }
            byte imgData[] = s.toByteArray();
            is.close();
            s.close();
            
            // Create a viewer image object
            ViewerImage viewerImage = new ViewerImage();
            // The ViewerImage built here has no content ID, so displayViewerImage always puts the
            // viewer in local mode for files.
            viewerImage.setIsCompressed(isCompressed);
            viewerImage.setImageData(imgData);
            viewerImage.setPrimaryFileName(file.getName());
            _retrievalTime = Calendar.getInstance().getTime().getTime()-time;
            // A successful message is built locally so the image properties dialog works the same
            // way for local files as for servlet images.
            _savedMsg = new ViewerMessage(viewerImage,true); 
            
            // Display the viewer image as packaged
            displayViewerImage(viewerImage, page, 1, true);
            
            // Remove the loading task from the status
            _statusPanel.removeTask("Loading image...");
        } catch (Exception ex) {
            _statusPanel.removeTask("Loading image...");
            displayError("Error displaying image for file=" + file.getPath(), ex);
        }
    }

    /**
     * Save all annotations associated with the current image
     */
    public void saveAnnotations() {
        // The request body is a serialized ViewerImage that holds only the current content ID and
        // the annotations currently on the panel.
        try {
            if (!_isLoggedOn)
                throw new Exception("Not logged on.");
            
            // Use the status to show that we are saving annotations
            _statusPanel.addTask("Saving annotations...");
            
            // Get the annotations to post back to the server
            Annotation[] annoData = _imagePanel.getAnnotations();

            // Open up the servlet connection and post the annotations
            URLConnection con = createServletConnection(_servletURL + "SaveAnnotations", true);
            // The content type and length must be set before getOutputStream, because request
            // properties cannot be changed once the connection is open.
            con.setRequestProperty("Content-Type", "application/octet-stream");
            // Serializing into memory first gives the exact byte count needed for the
            // Content-Length header.
            ByteArrayOutputStream memOut = new ByteArrayOutputStream(512);
            ObjectOutputStream oout = new ObjectOutputStream(memOut);

            // Write out the viewer image
            ViewerImage viewerImage = new ViewerImage();
            viewerImage.setContentID(_contentID);
            viewerImage.setAnnotations(annoData);
            oout.writeObject(viewerImage);
            oout.flush();
            con.setRequestProperty("Content-Length", String.valueOf(memOut.size()));
            memOut.writeTo(con.getOutputStream());            
            memOut.close();
            
            // Get the servlet response
            ViewerMessage response = getServletResponse(con); 
            // A String reply is shown on the status bar. An Annotation[] reply is handed to the
            // image panel as the saved annotations, the panel is repainted, and success is
            // reported.
            Serializable obj = response.getMessage();
            _statusPanel.removeTask("Saving annotations...");
            if (obj instanceof String) {
                setStatus((String) obj);
                debugMsg(obj.toString());
            }

            // Get created annotations
            if (obj instanceof Annotation[]) {
                _imagePanel.createViewerAnnotations((Annotation[]) obj);
                _imagePanel.repaint();
                setStatus("Save Successful");
            }
        } catch (Exception ex) {
            _statusPanel.removeTask("Saving annotations...");
            displayError("Error saving annotations", ex);
        }
    }

    /**
     * Logoff from the application repository
     */
    public void logoff() {
        // Throwing when not logged on sends this case through displayError like any other failure.
        try {
            if (!_isLoggedOn)
                throw new Exception("Not logged on.");
            
            // Use the status to show that we are performing logoff
            _statusPanel.addTask("Performing logoff...");

            // Open up the servlet connection and logoff
            URLConnection con = createServletConnection(_servletURL + "Logoff?repositoryID=" + URLEncoder.encode(_repositoryID, "UTF-8"), false);

            // Get the servlet response
            ViewerMessage response = getServletResponse(con);
            // The flag is cleared only after a successful servlet response; if the request fails,
            // the viewer stays logged on.
            _isLoggedOn = false;
            
            // Display message
            Serializable obj = response.getMessage();
            _statusPanel.removeTask("Performing logoff...");
            if (obj instanceof String) {
                setStatus((String) obj);
                debugMsg(obj.toString());
            }
        } catch (Exception ex) {
            _statusPanel.removeTask("Performing logoff...");
            displayError("Error logging off repository", ex);
        }
    }

    /**
     * Get a response from the servlet
     * @param con an open URL connection
     * @return ViewerMessage a viewer message object
     * @throws Exception if an error occurs
     */
    private ViewerMessage getServletResponse(URLConnection con) throws Exception {
        // Only an exact application/octet-stream content type is deserialized. Any other type is
        // printed to standard output and rejected with an exception.
        con.connect();
        InputStream inStream = con.getInputStream();
        String contentType = con.getContentType();
        if (contentType.equals("application/octet-stream")) {
            // resolveClass is overridden so every class named in the stream is checked by
            // isAllowedResponseClass before it is loaded. A refused name aborts reading with
            // InvalidClassException.
            ObjectInputStream in = new ObjectInputStream(inStream) {
                protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!isAllowedResponseClass(desc.getName()))
                        throw new InvalidClassException(desc.getName(), "Class not allowed in servlet response");
                    return super.resolveClass(desc);
                }
            };
            Object obj = in.readObject();
            in.close();
            inStream.close();
            // A ViewerMessage whose success flag is false becomes an exception carrying the
            // servlet's error text, so callers only ever receive successful messages.
            if (obj instanceof ViewerMessage) {
                ViewerMessage response = (ViewerMessage) obj;
                if(!response.getSuccess()) {
                  	throw new Exception("Error in servlet: "+response.getErrorMessage());
                }
                else
                	return response;
            }
            else
            	throw new Exception("Response not a ViewerMessage.");
        } else {
        	System.out.println("Response content type is: " + contentType);
        	inStream.close();
        	throw new Exception("Invalid servlet response.");
        }
    }

    /**
     * Check whether a class may be read from a servlet response
     * @param name the class name from the stream
     * @return boolean true if the class is permitted
     */
    private static boolean isAllowedResponseClass(String name) {
        int i = 0;
        while (i < name.length() && name.charAt(i) == '[')
            i++;
        if (i > 0) {
            if (i >= name.length() || name.charAt(i) != 'L')
                return true; // array of primitives
            name = name.substring(i + 1, name.length() - 1);
        }
        // Names are accepted only by package prefix. Any name outside these prefixes, including
        // classes in the default package, is refused.
        String[] allowed = { "com.tallalin.vbr.", "java.lang.", "java.util.", "java.net.",
                "java.awt.", "java.io.", "java.math.", "java.text." };
        for (int j = 0; j < allowed.length; j++) {
            if (name.startsWith(allowed[j]))
                return true;
        }
        return false;
    }

    /**
     * Get the logged on state of the viewer
     * 
     * @return boolean true if logged on, false otherwise
     */
    public boolean getIsLoggedOn() {
        return _isLoggedOn;
    }
    
    /**
     * Enable annotations
     * @param enable true to enable, false to disable
     */
    public void enableAnnotations(boolean enable) {
        // Enable annotations
        _displayAnnotations = enable;
        // Hiding the annotation panel, switching the image panel and toggling the save button
        // happen together. A missing save button, or an exception from the toolbar, is ignored.
        _annotationPanel.setVisible(_displayAnnotations);
        _imagePanel.enableAnnotations(enable);       
        try {
            JButton saveButton = _toolbar.getSaveButton();
            if (saveButton != null) {
                saveButton.setEnabled(enable);
            }
        } catch (Exception ex) {
        }

        // Validate image panel
        validate();
    }

    /**
     * Enable enhanced applet printing
     * @param enable true to enable, false to disable
     */
    public void enableEnhancedAppletPrinting(boolean enable) {
        // Enable applet printing
        _useAppletPrinting = enable;
        _imagePanel.enableEnhancedAppletPrinting(_useAppletPrinting);
    }

    /**
     * Enable tool tips
     * @param enable true to enable, false to disable
     */
    public void enableTooltips(boolean enable) {
        // Enable tool tips
        _useTooltips = enable;
        _toolbar.enableTooltips(_useTooltips);
        _annotationPanel.enableTooltips(_useTooltips);
    }

    /**
     * Change whether URLs are used to render images or server-based caching is used instead
     * @param useImageURLs use image URLs to render images instead of server-based caching
     */
    public void useImageURLs(boolean useImageURLs) {
        // Affects only later displayImage requests, where the flag is sent as the useImageURLs
        // parameter.
        _useImageURLs = useImageURLs;
    }
    
    /**
     * Add all buttons
     */
    public void addAllButtons() {
        // Add all toolbar buttons
        addOpenButton();
        // Each call appends to the toolbar, so this order is the button order.
        // setAnnotationsSupported puts the save button back at index 1, which matches its place
        // right after the open button here.
        addSaveButton();
        addPrintButton();
        addPreviousPageButton();
        addNextPageButton();
        addZoomPercentCombo();
        addZoomOutButton();
        addZoomInButton();
        addRotateCounterClockwiseButton();
        addRotateClockwiseButton();
        addFitToWidthButton();
        addFitToHeightButton();
        addLightenButton();
        addDarkenButton();
        addEnhanceButton();
        addMagnifierButton();
        addZoomRectButton();
    }
    
    /**
     * Add a zoom percent Choice
     */
    public void addZoomPercentCombo() {
        try {
            // Add the toolbar button
            _toolbar.add(_toolbar.getZoomPercentCombo());
            _toolbar.getZoomPercentCombo().addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // The selected item text is read as a percentage: 150% becomes 150. Any entry
                    // not ending in % maps to 0, which setZoomPercent treats as no fixed percent
                    // and answers by resetting the combo.
                    String newZoom = e.getItem().toString();
                    if (newZoom.endsWith("%"))
                        newZoom = newZoom.substring(0, newZoom.length() - 1);
                    else
                        newZoom = "0";

                    // Set the zoom factor
                    setZoomPercent(new Integer(newZoom));
                        
                    // Give the image panel the focus
                    _imagePanel.requestFocus();
                }
            });

        } catch (Exception ex) {
            displayError("Unable to add Zoom Percent combobox", ex);
        }
    }

    /**
     * Add a zoom out button
     */
    public void addZoomOutButton() {
        try {
            addToolbarButton(_toolbar.getZoomOutButton());
        } catch (Exception ex) {
            displayError("Unable to add Zoom Out button", ex);
        }
    }

    /**
     * Zoom out on all images
     */
    public void zoomOut() {
        // Reset zoom percent combo
        resetZoomPercent();
        // The combo is reset first because a relative zoom step no longer matches any fixed
        // percentage entry.
        _imagePanel.zoomOut();
    }
    
    /**
     * Add a zoom in button
     */
    public void addZoomInButton() {
        try {
            addToolbarButton(_toolbar.getZoomInButton());
        } catch (Exception ex) {
            displayError("Unable to add Zoom In button", ex);
        }
    }

    /**
     * Zoom in on all images
     */
    public void zoomIn() {
        // Reset zoom percent combo
        resetZoomPercent();
        _imagePanel.zoomIn();
    }
    
    /**
     * Add a zoom to rect button
     */
    public void addZoomRectButton() {
        try {
            addToolbarButton(_toolbar.getZoomRectButton());
        } catch (Exception ex) {
            displayError("Unable to add Zoom Rectangle button", ex);
        }
    }

    /**
     * Zoom to a selected rectangle on the canvas
     * 
     * @param rect rectangular region to zoom to
     */
    public void zoomToRect(Rectangle rect) {
        // Reset zoom percent combo
        resetZoomPercent();
        _imagePanel.zoomToRect(rect);
    }
    
    /**
     * Set the zoom percent
     * @param newZoom new zoom setting
     */
    public void setZoomPercent(int newZoom) {
        // Nothing happens when the value equals the current percent. Otherwise the value is
        // applied and the combo is synced: a positive value selects its text, e.g. 200 selects
        // 200%, and zero or less resets to index 0.
        if(newZoom != _imagePanel.getZoomPercent()) {
            _imagePanel.setZoomPercent(newZoom);
            if(newZoom > 0)
                _toolbar.getZoomPercentCombo().select(newZoom+"%");
            else
                resetZoomPercent();
        }
    }
    
    /**
     * Get the zoom percent 
     * @return int zoom percent associated with current image size
     * - returns 0 if the percent is not defined with a well-defined value (i.e. not a % zoom)
     */
    public int getZoomPercent() {
        return _imagePanel.getZoomPercent();
    }
    
    /**
     * Get the zoom value 
     * @return int zoom value associated with current image size
     */
    protected int getZoomValue() {
        return _imagePanel.getZoomValue();
    }
    
    /**
     * Set the zoom value 
     * @param zoomValue zoom value associated with current image size
     */
    protected void setZoomValue(int zoomValue) {
        // Reset zoom percent combo
        resetZoomPercent();
        _imagePanel.setZoomValue(zoomValue);
    }
    
    /**
     * Get the fit-to-width flag 
     * @return boolean true if the image is set fit-to-width
     */
    public boolean getIsFitToWidth() {
        return _imagePanel.getIsFitToWidth();         
    }
    
    /**
     * Get the fit-to-height flag 
     * @return boolean true if the image is set fit-to-height
     */
    public boolean getIsFitToHeight() {
        return _imagePanel.getIsFitToHeight();         
    }
    
    /**
     * Enabled / disable saving of annotations
     * @param enable set to true to enable, false to disable
     */
    public void setAnnotationsSupported(boolean enable) {
		// Set the annotations flag
		_allowAnnotations = enable;

		// Only display the save button if annotations are enabled
		try {
			// Re-add the save button at position 1 on the toolbar
			JButton saveButton = _toolbar.getSaveButton();
			// The save button is always removed and is put back at toolbar index 1 only when
			// annotations are allowed. Toolbar exceptions are ignored, so the flag and
			// enableAnnotations still apply.
			if (saveButton != null) {
				_toolbar.remove(saveButton);
				if (_allowAnnotations) {
					_toolbar.add(saveButton,1);
				}
			}
		} catch (Exception ex) { }

		// Enable annotations
		enableAnnotations(_allowAnnotations);
    }
    
    /**
     * Get the annotations supported flag
     * @return boolean true if annotations are supported
     */
    public boolean getAnnotationsSupported() {
        return _allowAnnotations;         
    }
    
    /**
     * Reset the zoom percent combo
     */
    protected void resetZoomPercent() {
    	// Reset the zoom percent combo
    	_toolbar.getZoomPercentCombo().select(0);
    }
    
    /**
     * Remove a toolbar button.
     * @param index the index of the button to remove.
     */
    public void removeToolbarButton(int index) {
        // Removes by position, so indexes depend on the order in which buttons were added.
        // doLayout repositions the remaining buttons immediately.
        _toolbar.remove(index);
        _toolbar.doLayout();
    }

    /**
     * Add a previous page button
     */
    public void addPreviousPageButton() {
        try {
            addToolbarButton(_toolbar.getPreviousPageButton());
        } catch (Exception ex) {
            displayError("Unable to add Previous Page button", ex);
        }
    }

    /**
     * Go to the previous page
     */
    public void previousPage() {
        try {
            // Server paging applies only when there is an earlier part, a content ID and a logon.
            // The part is decremented before the request, and displayViewerImage then overwrites
            // it with the part the response reports. Otherwise paging stays within the image
            // panel's own pages.
            if (_part > 1 && _contentID != null && _isLoggedOn) {
                // Display the previous part
                displayImage(_contentID, 0, --_part, false);
            } else {
                _imagePanel.previousPage();
            }
            
            // Update the page info
            updatePageInfo();
        } catch (Exception ex) {
            displayError("Unable to go to previous page", ex);
        }
    }

    /**
     * Add a next page button
     */
    public void addNextPageButton() {
        try {
            addToolbarButton(_toolbar.getNextPageButton());
        } catch (Exception ex) {
            displayError("Unable to add Next Page button", ex);
        }
    }

    /**
     * Go to the next page
     */
    public void nextPage() {
        try {
            // Mirrors previousPage. While parts remain on the server the next part is fetched;
            // otherwise the image panel moves to its own next page.
            if (_partCount > _part && _contentID != null && _isLoggedOn) {
                // Display the next part
                displayImage(_contentID, 0, ++_part, false);
            } else {
                _imagePanel.nextPage();
            }
            
            // Update page info
            updatePageInfo();
        } catch (Exception ex) {
            displayError("Unable to go to next page", ex);
        }
    }

    /**
     * Display a specific page.
     * @param page the content page number.
     */
    public void displayPage(int page) {
        try {
            // Page numbers here are 1-based. A number within 1.._partCount fetches a server part;
            // any other positive number goes to the panel as a 0-based index, so 3 becomes
            // setPage(2). Zero or negative numbers change nothing but still refresh the page
            // fields.
            if (page > 0 && page <= _partCount && _contentID != null && _isLoggedOn) {
                // Display the requested part
                displayImage(_contentID, 0, page, false);
            } else if(page > 0)
                _imagePanel.setPage(page-1);
                
            // Update page info
            updatePageInfo();
        } catch (Exception ex) {
            displayError("Unable to display page: " + page, ex);
        }
    }

    /**
     * First page
     */
    public void firstPage() {
        try {
            // Part 1 is fetched only when several parts exist and the current one is not already
            // the first. In panel mode the 0-based index is reset only when it is not already 0.
            if (_partCount > 1 && _part > 1 && _contentID != null && _isLoggedOn) {
                // Display the first part
                displayImage(_contentID, 0, 1, false);
            } else {
                if (_imagePanel.getPageNumber() > 0)
                    _imagePanel.setPage(0);
            }
            
            // Update page info
            updatePageInfo();
        } catch (Exception ex) {
            displayError("Unable to go to first page", ex);
        }
    }

    /**
     * Last page
     */
    public void lastPage() {
        try {
            if (_part < _partCount && _partCount > 1 && _contentID != null && _isLoggedOn) {
                // Display the last part
                displayImage(_contentID, 0, _partCount, false);
            } else {
                // In panel mode the last 0-based index is pageCount-1, so 4 pages give setPage(3).
                if (_imagePanel.getPageNumber() < _imagePanel.getPageCount())
                    _imagePanel.setPage(_imagePanel.getPageCount() - 1);
            }
            
            // Update page info
            updatePageInfo();
        } catch (Exception ex) {
            displayError("Unable to go to last page", ex);
        }
    }

    /**
     * Add a rotate clockwise button
     */
    public void addRotateClockwiseButton() {
        try {
            addToolbarButton(_toolbar.getRotateClockwiseButton());
        } catch (Exception ex) {
            displayError("Unable to add rotate clockwise button", ex);
        }
    }

    /**
     * Rotate the current image clockwise.
     */
    public void rotateClockwise() {
        _imagePanel.rotateImageClockwise();
    }

    /**
     * Add a rotate counter-clockwise button
     */
    public void addRotateCounterClockwiseButton() {
        try {
            addToolbarButton(_toolbar.getRotateCounterClockwiseButton());
        } catch (Exception ex) {
            displayError("Unable to add rotate counter-clockwise button", ex);
        }
    }

    /**
     * Rotate the current image counter-clockwise.
     */
    public void rotateCounterClockwise() {
        _imagePanel.rotateImageCounterClockwise();
    }

    /**
     * Add a fit-to-width button.
     */
    public void addFitToWidthButton() {
        try {
            addToolbarButton(_toolbar.getFitToWidthButton());
        } catch (Exception ex) {
            displayError("Unable to add fit-to-width button", ex);
        }
    }

    /**
     * Fit-to-width
     */
    public void fitToWidth() {
        try {
        	// indicate invalid zoom percent
            resetZoomPercent();
            // The zoom combo is reset first because fit-to-width leaves no fixed percentage
            // selected.
            _imagePanel.fitToWidth();
        } catch (Exception ex) {
            displayError("Exception in fit-to-width operation", ex);
        }
    }

    /**
     * Add a fit-to-height button.
     */
    public void addFitToHeightButton() {
        try {
            addToolbarButton(_toolbar.getFitToHeightButton());
        } catch (Exception ex) {
            displayError("Unable to add fit-to-height button", ex);
        }
    }

    /**
     * Fit-to-height
     */
    public void fitToHeight() {
        try {
        	// indicate invalid zoom percent
            resetZoomPercent();
            // The zoom combo is reset first, as for fit-to-width, since fit-to-height also has no
            // fixed percentage.
            _imagePanel.fitToHeight();
        } catch (Exception ex) {
            displayError("Exception in fit-to-height operation", ex);
        }
    }

    /**
     * Add a save button.
     */
    public void addSaveButton() {
        try {
            addToolbarButton(_toolbar.getSaveButton());
        } catch (Exception ex) {
            displayError("Unable to add save annotations button", ex);
        }
    }

    /**
     * Save the current image and annotations
     */
    public void save() {
        // In local mode a modal save dialog is opened on the frame cached by getFrame. Annotations
        // are posted to the server only outside local mode and only with a known content ID.
        if (_localMode) {
            // Check the local conditions
            if (getFrame() == null)
                return;

            // Open the save file dialog
            FileDialog dlg = new FileDialog(_frame, "Save Image File", FileDialog.SAVE);
            // show blocks until the user closes the modal dialog, and getFile returns null on
            // cancel.
            dlg.show();

            // Check the selection
            File file = null;
            if (dlg.getFile() != null)
                file = new File(dlg.getDirectory(), dlg.getFile());
        }

        // Save the annotations back to the server
        if (!_localMode && _contentID != null)
            saveAnnotations();
    }

    /**
     * Add a Darken button
     */
    public void addDarkenButton() {
        try {
            addToolbarButton(_toolbar.getDarkenButton());
        } catch (Exception ex) {
            displayError("Unable to add darken button", ex);
        }
    }

    /**
     * invert the colors on the image
     */
    public void invert() {
        _imagePanel.invertImage();
    }

    /** 
     * Darken the colors on the image
     */
    public void darken() {
        _imagePanel.darkenImage();
    }

    /**
     * Add a Lighten button
     */
    public void addLightenButton() {
        try {
            addToolbarButton(_toolbar.getLightenButton());
        } catch (Exception ex) {
            displayError("Unable to add lighten button", ex);
        }
    }

    /** 
     * Lighten the colors on the image
     */
    public void lighten() {
        _imagePanel.lightenImage();
    }

    /**
     * Add an Enhance button
     */
    public void addEnhanceButton() {
        try {
            addToolbarButton(_toolbar.getEnhanceButton());
        } catch (Exception ex) {
            displayError("Unable to add enhance button", ex);
        }
    }

    /**
     * Enhance the colors on the image
     */
    public void enhance() {
        _imagePanel.enhanceImage();
    }

    /**
     * Add magnifier button
     */
    public void addMagnifierButton() {
        try {
            addToolbarButton(_toolbar.getMagnificationButton());
        } catch (Exception ex) {
            displayError("Unable to add magnifier button", ex);
        }
    }

    /**
     * Create a magnifier popup.
     * @param x the top-left x location
     * @param y the top-left y location
     * @param width the zoom width in pixels
     * @param height the zoom height in pixels
     * @param zoomFactor the zoom factor
     */
    public void createMagnifier(int x, int y, int width, int height, int zoomFactor) {
    	// Create Magnifier
    	_mag = _imagePanel.createMagnifier(x, y, width, height, zoomFactor);
    	
    	// Check for success
    	if(_mag != null) {
    		// Add a windows adapter
			_mag.addWindowListener(new WindowAdapter() {
				// Closing the magnifier window clears the reference, which lets the magnifier
				// button choose MAGNIFIER_TOOL again, and the image panel is repainted.
				public void windowClosing(WindowEvent e) { 
					_mag = null; 
					_imagePanel.repaint();
				}
			});
    	}
    }
    
    /**
     * Add a print button.
     */
    public void addPrintButton() {
        try {
            addToolbarButton(_toolbar.getPrintButton());
        } catch (Exception ex) {
            displayError("Unable to add print button", ex);
        }
    }

    /**
     * Print the page.
     */
    public void print() {
        // Save the current page
        int currentPage = getContentPageNumber();
        // The range defaults to the current page alone. The options dialog is offered only for
        // multi-page content with a parent frame, and cancelling it returns before anything is
        // printed.
        int pageCount = getContentPageCount();
        Point pageRange = new Point(currentPage, currentPage);
        // getFrame may return null. In that case the options dialog is skipped and the print
        // dialog is requested without an owner frame.
        Frame frm = getFrame();
        if (frm != null && pageCount > 1) {
            // Get the print options
            PrintOptionsDlg pgSetupDlg = new PrintOptionsDlg(frm, "Print Image Options", currentPage, 1, pageCount);
            if (!pgSetupDlg.getResult()) {
                // The cancel button was pressed
                return;
            } else {
                // Get the print options
                pageRange = pgSetupDlg.getSelectedRange();
            }
        }

        try {
            // Get the canvas as a print graphics object
            PrintJob pj = null;
            // With enhanced applet printing no PrintJob is requested, so pj stays null in the
            // loop. The image panel then prints the current page once more afterwards with the
            // applet flag set.
            if (!_useAppletPrinting) {
                // Open the print dialog only if using non-applet printing
                pj = getToolkit().getPrintJob(frm, "VeniceBridge Viewer", null);
                if (pj == null) {
                    // The user cancelled the print
                    System.err.println("Unable to create a print job.");
                    return;
                }
            }
            // Use the status to show that we are performing printing
            _statusPanel.addTask("Printing...");

            // Print the range
            int startPage = pageRange.x;
            int endPage = pageRange.y;
            // Each page goes through displayPage, which may fetch a server part, before
            // printImagePage is called for it. For example, range 2..4 displays and prints pages
            // 2, 3 and 4 in order.
            for (int page = startPage; page <= endPage; page++) {
                // Display the page for printing
                displayPage(page);

                // Print the page
                _imagePanel.printImagePage(_displayAnnotations, pj, false);
            }

            // Check for printing
            if (_useAppletPrinting) {
                // Print the current page
                _imagePanel.printImagePage(_displayAnnotations, null, true);
            }

            // Close the print job
            if (pj != null) {
                // end finishes the job; after that, the current page is redisplayed if the range
                // ended on another page.
                pj.end();
            }

            // Reset the page
            if(pageRange.y != currentPage)
                displayPage(currentPage);
        } finally {
            // The finally block removes the printing task however the try ends, including the
            // early return when no print job is created.
            _statusPanel.removeTask("Printing...");
        }
    }

    /**
     * Add an open button.
     */
    public void addOpenButton() {
        try {
            addToolbarButton(_toolbar.getOpenButton());
        } catch (Exception ex) {
            displayError("Unable to add open button", ex);
        }
    }
    
    /**
     * Open a file dialog
     */
    public void openFileDialog() {
    	// Get the owner frame
        if(getFrame() == null)
        	return;
        
        // Open the load file dialog
        FileDialog dlg = new FileDialog(getFrame(), "Load Image File", FileDialog.LOAD);
        // Blocks until the modal dialog closes. getFile is null when the user cancels, and the
        // current image is then left untouched.
        dlg.show();

        // Check the selection
        if(dlg.getFile() != null) {
            File file = new File(dlg.getDirectory(), dlg.getFile());

            // Display the image
            // Indicate invalid zoom percent
            resetZoomPercent();
            // Local files always open at page 0, with the zoom combo reset just before loading.
            displayImage(file, 0);
        }
    }

    /**
     * Set the size of the magnifier
     * @param width the magnifier width
     * @param height the magnifier height
     */
    public void setDefaultMaginifierSize(int width, int height) {
        // Only stores the size in _magSize. A magnifier created by a drag uses the dragged
        // rectangle instead.
        _magSize.width = width;
        _magSize.height = height;
    }

    /**
     * Set the status of the application.
     * @param status the status message to display in the window
     */
    public void setStatus(String status) {
        _statusPanel.getStatusLabel().setText(status);
    }

    /**
     * Add a button to the toolbar.
     * @param button a toolbar button
     */
    private void addToolbarButton(JButton button) {
        // Registering this viewer as listener ties each toolbar button to its branch in
        // actionPerformed, which matches buttons by identity.
        button.addActionListener(this);
        _toolbar.add(button);
    }

    /**
     * Add a button to the annotations panel.
     * @param button a button to be added to the annotations menu
     */
    private void addAnnotationButton(JButton button) {
        // Same wiring as addToolbarButton, for the annotation panel; the annotation buttons then
        // select drawing tools in actionPerformed.
        button.addActionListener(this);
        _annotationPanel.add(button);
    }

    /**
     * Add the annotation edit panel buttons
     */
    private void addAnnotationButtons() {
        try {
            // Add the toolbar buttons
            addAnnotationButton(_annotationPanel.getArrowButton());
            addAnnotationButton(_annotationPanel.getEllipseButton());
            addAnnotationButton(_annotationPanel.getFreehandButton());
            addAnnotationButton(_annotationPanel.getHighlightButton());
            addAnnotationButton(_annotationPanel.getLineButton());
            addAnnotationButton(_annotationPanel.getNoteButton());
            addAnnotationButton(_annotationPanel.getRectangleButton());
            addAnnotationButton(_annotationPanel.getTextButton());
        } catch (Exception ex) {
            displayError("Exception adding annotation buttons", ex);
        }
    }

    /**
     * Set the supported annotation buttons
     * @param annoTypes an array of annotation types to enable
     */
    private void enableAnnotationButtons(int[] annoTypes) {
        // All eight buttons are hidden first, then those named in the list are shown. A null list
        // leaves every button hidden and skips the relayout, and values with no matching case are
        // ignored.
        try {
            // Make all buttons invisible
            _annotationPanel.getArrowButton().setVisible(false);
            _annotationPanel.getEllipseButton().setVisible(false);
            _annotationPanel.getFreehandButton().setVisible(false);
            _annotationPanel.getHighlightButton().setVisible(false);
            _annotationPanel.getLineButton().setVisible(false);
            _annotationPanel.getNoteButton().setVisible(false);
            _annotationPanel.getRectangleButton().setVisible(false);
            _annotationPanel.getTextButton().setVisible(false);

            // Make the selected annotations enabled
            if (annoTypes == null)
                return;

            int count = annoTypes.length;
            for (int i = 0; i < count; i++) {
                switch (annoTypes[i]) {
                    case Annotation.ARROW:
                        _annotationPanel.getArrowButton().setVisible(true);
                        break;
                        
                    case Annotation.ELLIPSE:
                        _annotationPanel.getEllipseButton().setVisible(true);
                        break;
                        
                    case Annotation.RECTANGLE:
                        _annotationPanel.getRectangleButton().setVisible(true);
                        break;
                        
                    case Annotation.HIGHLIGHT:
                        _annotationPanel.getHighlightButton().setVisible(true);
                        break;
                        
                    case Annotation.LINE:
                        _annotationPanel.getLineButton().setVisible(true);
                        break;
                        
                    case Annotation.FREEHAND:
                        _annotationPanel.getFreehandButton().setVisible(true);
                        break;
                        
                    case Annotation.TEXT:
                        _annotationPanel.getTextButton().setVisible(true);
                        break;
                        
                    case Annotation.NOTE:
                        _annotationPanel.getNoteButton().setVisible(true);
                        break;
                }
            }

            // Re-layout the panel
            _annotationPanel.doLayout();
        } catch (Exception ex) {
            displayError("Exception enabling annotation buttons", ex);
        }
    }

    /**
     * Get the starting content page number
     * @return int the starting content page number
     */
    public int getContentPageNumber() {
        return _imagePanel.getContentPageNumber();
    }

    /**
     * Get the content page count
     * @return int the number of content pages
     */
    public int getContentPageCount() {
        // Server parts count as pages when there is more than one part, a content ID and a logon;
        // otherwise the panel's count is used. 0 is returned after an IOException has been
        // reported.
        try {
            if ((_partCount > 1) && (_contentID != null) && _isLoggedOn)
                return _partCount;
            else
                return _imagePanel.getPageCount();
        } catch (IOException ex) {
            displayError("Unable to retrieve page count", ex);
        }

        // Error
        return 0;
    }
    
    /**
     * Update the status bar with the current page, number of pages
     */
    private void updatePageInfo() {
        try {
            int _page = 0;
            int pageCount = 0;
            // Uses the same mode test as getContentPageCount. It shows either the 1-based server
            // part or the panel's 0-based page plus 1; for example, panel page 0 of 3 shows 1 and
            // 3.
            if ((_partCount > 1) && (_contentID != null) && _isLoggedOn) {
                // Get the current page and page count
                _page = _part;
                pageCount = _partCount;
            } else {
                // Get the current page and page count
                _page = _imagePanel.getPageNumber() + 1;
                pageCount = _imagePanel.getPageCount();
            }
            _statusPanel.getPageTextField().setText(Integer.toString(_page));
            _statusPanel.getPageCountTextField().setText(Integer.toString(pageCount));
        } catch (Exception ex) {
            displayError("Unable to update page info", ex);
        }
    }

    /** 
     * Update the status bar with the file size info for the page
     */
    private void updateSizeInfo() {
        try {
            Label sizeInfoLabel = _statusPanel.getSizeInfoLabel();
            // Shows the byte count reported by the image panel, e.g. 48213 bytes.
            sizeInfoLabel.setText(_imagePanel.getImageSize() + " bytes");
            sizeInfoLabel.repaint();
        } catch (Exception ex) {
            displayError("Unable to update size info", ex);
        }
    }

    /**
     * Delete the selected annotation
     */
    public void deleteSelection() {
        _imagePanel.deleteSelection();
    }

    /**
     * Show the popup menu
     * @param pt the mouse location
     */
    protected void showPopup(Point pt) {
        // Set the state of the menu
        Annotation[] annos = _imagePanel.getSelectedAnnotations();
        // Properties and Delete are enabled only while annotations are shown and at least one
        // annotation is selected. The checkbox mirrors the current display state.
        _miShowProperties.setEnabled(_displayAnnotations && annos.length > 0);
        _miDelete.setEnabled(_displayAnnotations && annos.length > 0);
        _miShowAnnos.setState(_displayAnnotations);

        // Create the popup menu
        PopupMenu popup = new PopupMenu();
        // The annotation items appear only when annotations are allowed and the loaded image
        // supports at least one type. Otherwise only Invert Image and Image Properties are
        // offered.
        if(_allowAnnotations && (_annoTypes != null) && (_annoTypes.length>0)) {
            popup.add(_miShowProperties);
            popup.add(_miDelete);
            popup.addSeparator();
            popup.add(_miInvertImage);
            popup.add(_miShowAnnos);
        }
        else {
            popup.add(_miInvertImage);        	
        }
        popup.addSeparator();
        popup.add(_miImageProperties);
        
        // Add the popup to the viewer and show it over the image panel
        add(popup);
        // The popup is added to the viewer before show, because AWT requires the origin, here the
        // image panel, to lie inside the popup's parent hierarchy. The menu is rebuilt on every
        // call.
        popup.show(_imagePanel, pt.x, pt.y);
    }

    /**
     * Mouse click event
     */
    public void mouseClicked(MouseEvent me) {
        // Create an annotation dialog
        if (me.getClickCount() == 2) {
            // A double click opens the properties of the first selected annotation, if any; a
            // single click does nothing here.
            showProperties();
        }
    }

    /**
     * Mouse entered event
     */
    public void mouseEntered(MouseEvent me) {
    }

    /**
     * Mouse exited event
     */
    public void mouseExited(MouseEvent me) {
    }

    /**
     * Mouse pressed event
     */
    public void mousePressed(MouseEvent mouseEvent) {
        // Set focus
        _imagePanel.requestFocus();

        // Check for popup
        if(mouseEvent.isPopupTrigger()) {
            // Show the popup
            showPopup(mouseEvent.getPoint());        
            // A popup trigger ends handling here, so that press does not start a drag.
            return;        
        }
            
        // Save the location and mouse captured state
        _captured = true;
        // Start and last points both begin at the press location. A click without movement leaves
        // them equal, and mouseReleased then skips drawing for most tools.
        _startMousePt.x = _lastMousePt.x = mouseEvent.getX();
        _startMousePt.y = _lastMousePt.y = mouseEvent.getY();

        // Check for freehand mode
        if (_drawTool == FREEHAND_TOOL) {
            // Freehand starts a fresh point list with the press location, and each drag event
            // appends to it.
            _freePts = new Vector();
            _freePts.addElement(new Point(_startMousePt.x, _startMousePt.y));
        } else if (_drawTool == SELECT_TOOL) {
            // Make an annotation selection in move mode
            // Get resize grip
            _resizeGrip = _imagePanel.selectAnnotation(new Point(mouseEvent.getX(), mouseEvent.getY()));
            // selectAnnotation returns a grip code. A value of 0 or less leaves the select tool in
            // place, 1 starts a move, and any other value starts a resize with that grip kept in
            // _resizeGrip.
            if (_resizeGrip > 0) {
                // Check if it is a resize or move operation
                if (_resizeGrip == 1) {
                    // Set the draw tool to move
                    setDrawingTool(MOVE_TOOL);
                }
                else {
                    // Set the draw tool to resize
                    setDrawingTool(RESIZE_TOOL);
                }
            }
        }
    }

    /**
     * Mouse moved event
     */
    public void mouseMoved(MouseEvent me) {
    }
    
    /**
     * Mouse dragged event
     */
    public void mouseDragged(MouseEvent mouseEvent) {
        // Drags matter only after a non-popup press has set _captured. Each event works from the
        // previous event's point stored in _lastMousePt.
        if (_captured) {
            // Drawing goes straight onto the image panel's graphics as rubber-band feedback,
            // outside the normal paint cycle. The outline to the last point is drawn again in XOR
            // to erase it, then the outline to the current point is drawn; freehand adds only the
            // newest segment, so earlier segments stay visible.
            Graphics g = _imagePanel.getGraphics();

            // Check if the selected item is being moved or resized
            if ((_drawTool == MOVE_TOOL) || (_drawTool == RESIZE_TOOL)) {
                // If using the select tool, draw the move selection
                _imagePanel.drawMoveSelection(g, (_lastMousePt.x - _startMousePt.x), _lastMousePt.y - _startMousePt.y, (mouseEvent.getX() - _startMousePt.x), mouseEvent.getY()
                        - _startMousePt.y, true, _resizeGrip);
            } else {
                // If we have moved then remove the last drawing
                if (!_startMousePt.equals(_lastMousePt) && _drawTool != FREEHAND_TOOL)
                    drawSelectedTool(g, _startMousePt, _lastMousePt, true);

                // Check if this is free-hand mode
                if (_drawTool == FREEHAND_TOOL) {
                    // Add the point to the list
                    _freePts.addElement(new Point(mouseEvent.getX(), mouseEvent.getY()));
                }

                // Draw the selected tool
                drawSelectedTool(g, _startMousePt, mouseEvent.getPoint(), false);
                // Normal painting is restored after drawSelectedTool may have switched the context
                // to XOR.
                g.setPaintMode();
            }

            // Update the last point
            _lastMousePt.x = mouseEvent.getX();
            // _lastMousePt is updated after drawing, so the next drag can erase this outline. Move
            // offsets are both measured from the press point: press (10,10), last (15,12) and now
            // (20,14) give old offset (5,2) and new offset (10,4).
            _lastMousePt.y = mouseEvent.getY();
        } // end captured
    }

    /**
     * Mouse released event
     */
    public void mouseReleased(MouseEvent mouseEvent) {
        // Check for popup
        if(mouseEvent.isPopupTrigger()) {
            // Show the popup
            showPopup(mouseEvent.getPoint());        
            // The popup trigger is tested on release as well as on press, because platforms raise
            // it on different events.
            return;        
        }
            
        // Check the captured state
        if (_captured) {
            // If both points are the same then skip drawing
            if (_startMousePt.x != _lastMousePt.x || _startMousePt.y != _lastMousePt.y || _drawTool == TEXT_TOOL || _drawTool == NOTE_TOOL) {
                // Skipped when the pointer did not move, except for the text and note tools, which
                // create an annotation from a click alone.
                Graphics g = getGraphics();

                // Check if we are zooming to a selected rectangle
                if (_drawTool == RECT_ZOOM_TOOL) {
                    // Zoom to the selection bounding rectangle
                    Rectangle boundingRect = new Rectangle(_startMousePt.x, _startMousePt.y, _lastMousePt.x - _startMousePt.x, _lastMousePt.y - _startMousePt.y);
                    // The rectangle runs from the press point to the last drag point: (10,20) to
                    // (110,70) gives x 10, y 20, width 100, height 50.
                    zoomToRect(boundingRect);
                } else if(_drawTool == MAGNIFIER_TOOL) {
                    // Display a magnifier
                    int width = _lastMousePt.x - _startMousePt.x;
                    int height = _lastMousePt.y - _startMousePt.y;
                    // A magnifier with a fixed zoom factor of 4 is opened over the dragged
                    // rectangle.
                    createMagnifier(_startMousePt.x, _startMousePt.y, width, height, 4);
                }
                else if ((_drawTool != MOVE_TOOL) && (_drawTool != SELECT_TOOL)) {
                    // Only draw if this is an annotation tool
                    if (_drawTool != FREEHAND_TOOL)
                        drawSelectedTool(g, _startMousePt, _lastMousePt, true);

                    // Get the annotation points
                    Point[] pts = null;
                    // Freehand sends every collected point plus the release point. Other tools
                    // send only the press and release points; a rectangle dragged from (10,20) to
                    // (60,80) sends those two points.
                    if (_drawTool == FREEHAND_TOOL) {
                        // Complete the list of points
                        _freePts.addElement(new Point(mouseEvent.getX(), mouseEvent.getY()));

                        // Get the points
                        pts = new Point[_freePts.size()];
                        _freePts.copyInto(pts);
                    } else {
                        // Only two points are needed
                        pts = new Point[] { new Point(_startMousePt.x, _startMousePt.y), new Point(mouseEvent.getX(), mouseEvent.getY()) };
                    }

                    // Create the annotation
                    try {
                        // Failures while creating the annotation are only printed, so the release
                        // still resets the tool and drag state below.
                        _imagePanel.createAnnotation(_annoType, pts);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                else {
                    // Draw the move selection without a selection rectangle hilight
                    _imagePanel.drawMoveSelection(g, (_lastMousePt.x - _startMousePt.x), (_lastMousePt.y - _startMousePt.y), 0, 0, false, _resizeGrip);
                    
                    // Move or resize the selection
                    _imagePanel.moveSelection((mouseEvent.getX() - _startMousePt.x), (mouseEvent.getY() - _startMousePt.y), _resizeGrip);
                }
            }

            // Reset the mouse coordinates
            _startMousePt.x = _lastMousePt.x = 0;
            // All drag state is reset so the next press starts clean: points go back to 0, the
            // grip back to 1 (the move grip), and the tool back to select.
            _startMousePt.y = _lastMousePt.y = 0;
            _captured = false;
            _resizeGrip = 1;
            
            // Switch back to select mode after each mouse operation
            setDrawingTool(SELECT_TOOL);
        }
    }
    
    /**
     * Show the annotation properties dialog
     */
    protected void showProperties() {
        // Only the first selected annotation is passed to the dialog. The panel is repainted once
        // the dialog has been created, so edits show up.
        Annotation[] annos = _imagePanel.getSelectedAnnotations();
        if (_displayAnnotations && annos.length > 0) {
            // Show annotation dialog
            new AnnoPropertiesDlg(getFrame(), annos[0]);
            _imagePanel.repaint();
        }
    }

    /**
     * Show the image properties dialog
     */
    protected void imageProperties() {
        new ImagePropertiesDlg(getFrame(),_savedMsg,_retrievalTime,_imageInfo);
        _imagePanel.repaint();
    }

    /**
     * Draw the selected tool.
     * @param g the graphic context
     * @param startPt the starting pt
     * @param lastPt the last pt
     * @param emptyBounds true to draw in XOR mode, erasing a previous drawing
     */
    protected void drawSelectedTool(Graphics g, Point startPt, Point lastPt, boolean emptyBounds) {
        // With emptyBounds true the outline is drawn in XOR mode against white, so drawing the
        // same outline twice restores the pixels underneath.
        if (emptyBounds)
            g.setXORMode(Color.white);

        // Set the color
        if (_drawTool == RECT_ZOOM_TOOL)
            g.setColor(Color.black);
        else
            g.setColor(Color.red);

        // Draw the selected tool
        switch (_drawTool) {
            case RECT_ZOOM_TOOL:
            case MAGNIFIER_TOOL:
            case FILLED_RECT_TOOL:
            case RECTANGLE_TOOL:
            case TEXT_TOOL:
            case NOTE_TOOL:
            case HIGHLIGHT_TOOL:
                // Rectangle-shaped tools normalise the corners so dragging up or left still draws
                // correctly. For example, start (60,80) and last (10,20) draw x 10, y 20, width
                // 50, height 60.
                g.drawRect(Math.min(startPt.x, lastPt.x), Math.min(startPt.y, lastPt.y), Math.abs(lastPt.x - startPt.x), Math.abs(lastPt.y - startPt.y));
                break;

            case FILLED_ELLIPSE_TOOL:
            case ELLIPSE_TOOL:
                g.drawOval(Math.min(startPt.x, lastPt.x), Math.min(startPt.y, lastPt.y), Math.abs(lastPt.x - startPt.x), Math.abs(lastPt.y - startPt.y));
                break;

            case LINE_TOOL:
            case ARROW_TOOL:
                g.drawLine(startPt.x, startPt.y, lastPt.x, lastPt.y);
                break;

            case FREEHAND_TOOL:
                // Draw the last line
                int size = _freePts.size();
                // Freehand draws only the newest segment, between the last two collected points.
                // With fewer than two points nothing is drawn.
                if (size >= 2) {
                    Point pt1 = (Point) _freePts.elementAt(size - 2);
                    Point pt2 = (Point) _freePts.elementAt(size - 1);
                    g.drawLine(pt1.x, pt1.y, pt2.x, pt2.y);
                }
                break;
        }
    }

    /**
     * Action performed event
     */
    public void actionPerformed(ActionEvent ae) {
        try {
            // Sources are matched by identity against the menu items and buttons this viewer
            // registered. Paging buttons from the status bar and the toolbar share branches, and
            // an unmatched source is only printed.
            Object src = ae.getSource();
            if (src == _miDelete) {
                // Delete selected annotations
                deleteSelection();
            } else if(src == _miShowProperties) {
                // Show annotation properties
                showProperties();
            } else if (src == _miInvertImage) {
                // Invert the image
                invert();
            } else if (src == _miImageProperties) {
                // Show image information
                imageProperties();
            } else if (src == _toolbar.getZoomOutButton()) {
                // Zoom out
                zoomOut();
            } else if (src == _toolbar.getZoomInButton()) {
                // Zoom in
                zoomIn();
            } else if(src == _toolbar.getZoomRectButton()) {
                // Let the user select a zoom rect
                setDrawingTool(RECT_ZOOM_TOOL);
            } else if (src == _toolbar.getPreviousPageButton() || src == _statusPanel.getPreviousPageButton()) {
                // Previous page
                previousPage();
            } else if (src == _toolbar.getNextPageButton() || src == _statusPanel.getNextPageButton()) {
                // Next page
                nextPage();
            } else if (src == _statusPanel.getFirstPageButton()) {
                // First page
                firstPage();
            } else if (src == _statusPanel.getLastPageButton()) {
                // Last page
                lastPage();
            } else if (src == _toolbar.getRotateClockwiseButton()) {
                // Rotate clockwise
                rotateClockwise();
            } else if (src == _toolbar.getRotateCounterClockwiseButton()) {
                // Rotate counter clockwise
                rotateCounterClockwise();
            } else if (src == _toolbar.getFitToWidthButton()) {
                // Fit to width
                fitToWidth();
            } else if (src == _toolbar.getFitToHeightButton()) {
                // Fit to height
                fitToHeight();
            } else if (src == _toolbar.getSaveButton()) {
                // Save
                save();
            } else if (src == _toolbar.getLightenButton()) {
                // Lighten
                lighten();
            } else if (src == _toolbar.getDarkenButton()) {
                // Darken
                darken();
            } else if (src == _toolbar.getEnhanceButton()) {
                // Enhance
                enhance();
            } else if (src == _toolbar.getMagnificationButton()) {
                // Display magnifier
                if(_mag==null)
                    setDrawingTool(MAGNIFIER_TOOL);
            } else if (src == _toolbar.getPrintButton()) {
                // Print the page
                print();                
            } else if (src == _toolbar.getOpenButton()) {
                // Open a file
                openFileDialog();
            } else if (src == _annotationPanel.getArrowButton()) {
                // Annotation buttons only choose the tool; the annotation itself is created on the
                // next mouse release.
                setDrawingTool(ARROW_TOOL);
            } else if (src == _annotationPanel.getEllipseButton()) {
                setDrawingTool(ELLIPSE_TOOL);
            } else if (src == _annotationPanel.getFreehandButton()) {
                setDrawingTool(FREEHAND_TOOL);
            } else if (src == _annotationPanel.getHighlightButton()) {
                setDrawingTool(HIGHLIGHT_TOOL);
            } else if (src == _annotationPanel.getLineButton()) {
                setDrawingTool(LINE_TOOL);
            } else if (src == _annotationPanel.getNoteButton()) {
                setDrawingTool(NOTE_TOOL);
            } else if (src == _annotationPanel.getRectangleButton()) {
                setDrawingTool(RECTANGLE_TOOL);
            } else if (src == _annotationPanel.getTextButton()) {
                setDrawingTool(TEXT_TOOL);
            } else {
            	System.out.println("Action " + ae.toString() + " unknown.");
            }
        } catch (Exception ex) {
            // An exception from any action is shown in one dialog. Focus then returns to the image
            // panel, so keys keep reaching keyPressed.
            displayError("Exception handling actions", ex);
        }

        // Reset the focus
        _imagePanel.requestFocus();
    }

    /**
     * Set the drawing tool.
     * @param drawTool the draw tool to select
     */
    protected void setDrawingTool(int drawTool) {
        // Stores the tool and sets _annoType for annotation tools. Tools without a case, such as
        // RECT_ZOOM_TOOL, MAGNIFIER_TOOL and MOVE_TOOL, keep the previous _annoType.
        _drawTool = drawTool;

        // Set the annotation type
        switch (_drawTool) {
            case ARROW_TOOL:
                _annoType = 1; // arrow
                break;
                
            case ELLIPSE_TOOL:
            case FILLED_ELLIPSE_TOOL:
                _annoType = 2; // ellipse
                break;
                
            case FILLED_RECT_TOOL:
            case RECTANGLE_TOOL:
                _annoType = 3; // rectangle
                break;
                
            case FREEHAND_TOOL:
                _annoType = 6; // freehand
                break;
                
            case HIGHLIGHT_TOOL:
                _annoType = 4; // highlight
                break;
                
            case LINE_TOOL:
                _annoType = 5; // line
                break;
                
            case NOTE_TOOL:
                _annoType = 8; // note
                break;
                
            // The select tool sets the annotation type to -1, matching the field's initial value.
            case SELECT_TOOL:
                _annoType = -1;
                break;
                
            case TEXT_TOOL:
                _annoType = 7; // text
                break;
        }
    }

    /**
     * Key pressed event
     */
    public void keyPressed(KeyEvent ke) {
        // Check for deleting annotations
        if (ke.getSource() == _imagePanel && ke.getKeyCode() == KeyEvent.VK_DELETE)
            deleteSelection();
        
        // Route scroll bar events
        if(ke.getKeyCode() == KeyEvent.VK_PAGE_DOWN || ke.getKeyCode() == KeyEvent.VK_PAGE_UP ||
           ke.getKeyCode() == KeyEvent.VK_UP || ke.getKeyCode() == KeyEvent.VK_DOWN ||
           ke.getKeyCode() == KeyEvent.VK_HOME || ke.getKeyCode() == KeyEvent.VK_END ||
           ke.getKeyCode() == KeyEvent.VK_LEFT || ke.getKeyCode() == KeyEvent.VK_RIGHT) {
            // Left and right arrows go to the horizontal scroll bar; Page Up, Page Down, Up, Down,
            // Home and End go to the vertical one.
            Scrollbar sb = getScrollbar(ke.getKeyCode() == KeyEvent.VK_LEFT || ke.getKeyCode() == KeyEvent.VK_RIGHT ? Scrollbar.HORIZONTAL : Scrollbar.VERTICAL);
            routeScrollbarKeys(sb, ke);
        }
    }
    
    /**
     * Centralized method for sending scroll bar key events
     * @param sb scroll bar to receive the key event
     * @param ke key event object 
     */
    void routeScrollbarKeys(final Scrollbar sb, final KeyEvent ke) {
        // Post the event to the scroll bar
        if(sb != null) {
            // Set the focus on the scroll bar just in case
            sb.requestFocus();
            
            // Look up EventQueue.invokeLater by reflection
            try {
                // If the lookup or the invocation fails, the error is swallowed and the key simply
                // has no effect.
                Class evtQueueClass = Class.forName("java.awt.EventQueue");
                if(evtQueueClass != null) {
                    Method postMethod = evtQueueClass.getMethod("invokeLater", new Class[] { runnableClass == null ? (runnableClass = loadClass("java.lang.Runnable")) : runnableClass });
            		// The event is dispatched later, on the event thread, to the scroll bar that
            		// was given focus above. Focus then returns to the image panel so further keys
            		// keep arriving here.
            		postMethod.invoke(null, new Object[] { new Runnable() { 
            		    public void run() { 
                            sb.dispatchEvent(ke);
            		        
                            // Always reset the focus
            		        _imagePanel.requestFocus();
            		    }
            		}});
                }
            } catch(Throwable t) {
                // Do nothing
            }
        }
    }
    
    /**
     * Find a scroll bar by orientation
     * @return Scrollbar a scroll bar with the specified orientation, or null
     */
    Scrollbar getScrollbar(int orientation) {
        // Walk the list looking for a scroll bar with the specified orientation
        if(_imagePanel != null) {
            // Only direct children of the image panel are searched, and the first scroll bar with
            // the requested orientation wins. A null result makes routeScrollbarKeys do nothing.
            int count= _imagePanel.countComponents();
            for(int i=0; i<count; i++) {
                Component c = _imagePanel.getComponent(i);
                if(c instanceof Scrollbar && ((Scrollbar)c).getOrientation() == orientation)
                    return (Scrollbar)c;
            }
        }
            
        // None found
        return null;
    }
    
    /**
     * Key released event
     */
    public void keyReleased(KeyEvent ke) {
    }

    /**
     * Key typed event
     */
    public void keyTyped(KeyEvent ke) {
        // Enter from any component this viewer listens to reads the page text field. Non-numeric
        // text throws; the error is shown, and updatePageInfo puts the real page number back into
        // the field.
        if (ke.getKeyChar() == '\n') {
            // Goto the page number in the text field
            try {
                String _page = _statusPanel.getPageTextField().getText();
                // The text is parsed as a decimal integer, so 7 leads to displayPage(7); blank or
                // non-numeric text throws NumberFormatException.
                displayPage(new Integer(_page).intValue());
            } catch (Exception ex) {
                displayError("Unable to go to page", ex);
                updatePageInfo(); // Update the page info to correct mistake!
            }
        }
    }

    /**
     * Perform object clean up
     */
    public void finalize() {
        // Runs when the garbage collector finalizes the viewer. The cache reference is cleared
        // whether or not deletion succeeds, so a later call does not try again.
        if (_imageCache != null) {
            try {
                // Delete the cache
                _imageCache.delete();
                _imageCache = null;
            } catch (Exception ex) {
                // Remove the cache in case it has been partially deleted
                _imageCache = null;

                // Print this out
                System.err.println("Unable to remove image cache. Exception :" + ex);
            }
        }
    }    
    

    /**
     * Return whether the viewer has an image cache
     */
     public boolean hasImageCache() {
        return _imageCache != null;        
     }

	/**
	 * Enable/disable debug outout
	 * @param enable true to enable debug output
	 */
	public void enableDebug(boolean enable) {
		// Set the debug property
		_debug = enable;
		
		// The message prints only when enabling, because debugMsg checks the flag that was just
		// set.
		debugMsg((enable ? "Enabling" : "Disabling") + " Viewer debug output.");
	}	
	
	/**
	 * Print a debug message to 'System.out'
	 * @param msg a debug message to display
	 */
	public void debugMsg(String msg) {
	    if(_debug)
	        System.out.println(msg);
	}
    
	/**
	 * Set the viewer user data, e.g. session ID in pre-authenticated servlet
	 * scenario
	 * @param userData user related data to provide servlet with additional context
	 */
    public void setUserData(String userData) {
        // Sent with every later servlet request, because createServletConnection appends it as the
        // userData parameter.
        _userData = userData;
    }

    /**
     * Adds the userData parameter to every request: base/Logoff?repositoryID=r becomes
     * base/Logoff?repositoryID=r&userData=, and a URL without ? gets ?&userData=. Output
     * connections disable caching and enable writing. Once logon has captured a session cookie, it
     * is sent with each request.
     */
    protected URLConnection createServletConnection(String servletURL, boolean output) throws Exception {
        // Append the user data if set
        servletURL += (servletURL.indexOf("?") == -1 ? "?" : "") + "&userData=" + (_userData != null ? _userData : "");
        // Do not log the password value
        debugMsg("Servlet connection: "+servletURL.replaceAll("password=[^&]*", "password=***"));
        // The logged copy replaces the password value with *** up to the next &. The connection
        // itself is opened with the unmodified URL.
        URLConnection con = new URL(servletURL).openConnection();
        if(output) {
        	con.setUseCaches(false);
        	con.setDoOutput(true);
        }
        if(_sessionCookie != null)
            con.setRequestProperty("Cookie", _sessionCookie);
        return con;
    }
    

	/**
	 * Display an error message in a AWT Alert window.
	 * @param err the error message that will be shown on the alert 
	 * @param t an exception
	 */
    public void displayError(String err, Exception t) {
        // Without a parent frame the error goes to the status label and standard error. Otherwise
        // a modal dialog shows the message followed by the exception text.
        Frame frame = getFrame();

        // Print the error message
        debugMsg(err + " " + t);

        // In debug mode the stack trace is printed here as well, so it appears twice when there is
        // no frame.
        if (_debug)
            t.printStackTrace();
      
        if(frame == null) {
            // Print the error message to the status bar 
            setStatus(err);

            // Throw out a stack trace
            t.printStackTrace();
            return;
        } 
        
        // Otherwise, show the error message dialog
        String msg = err + "\n\n" + t;
        // A modal dialog: show below blocks until OK or the window close box disposes it.
        final Dialog dlg = new Dialog(frame, "Error", true);
                
        // Create the layout
        dlg.setLayout(new BorderLayout());
        dlg.addWindowListener(new WindowAdapter() {
        	public void windowClosing(WindowEvent ev) { dlg.dispose(); }
        });

        // Add the message text
        TextComponent txtComp = new TextArea(msg,8,60,TextArea.SCROLLBARS_NONE);
        // The text area is read-only, 8 rows by 60 columns, without scroll bars.
        txtComp.setEditable(false);
        dlg.add(txtComp,BorderLayout.CENTER);
        
        // Add the OK button panel
        Container cp = new Panel();
        Button btnOK = new Button("OK");
        cp.add(btnOK);
        dlg.add(cp,BorderLayout.SOUTH);
        btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
            	dlg.dispose();
            }
        });
        
        // Show the dialog
        dlg.pack();
        // The dialog is packed first so centerWindow uses its real size.
        centerWindow(dlg,true);
        dlg.show(); 
    }

    /**
    * Center a window
    * @param win the Window component to center
    * @param centerOnOwner true to center relative to the owner window (if any), false to center onscreen
    */
   public static void centerWindow(Window win, boolean centerOnOwner) {
       // With an owner the window is centred on the owner's bounds, otherwise on the screen. For
       // example, an owner at (100,50) sized 800x600 and a 300x200 dialog give location (350,250).
       Dimension screenSize;
       Point point = new Point();
       if (centerOnOwner && win.getParent() != null) {
           screenSize = win.getParent().getSize();
           point = win.getParent().getLocation();
       } else {
           Toolkit toolkit = Toolkit.getDefaultToolkit();
           screenSize = toolkit.getScreenSize();
       }
       win.setLocation(screenSize.width / 2 - (win.getSize().width / 2) + point.x, screenSize.height / 2 - (win.getSize().height / 2) + point.y);
   }
        
   // Cache class objects
   static Class viewerClass   = null;
   /**
    * Class objects filled lazily through loadClass by the ternaries in the constructor and in
    * routeScrollbarKeys.
    */
   static Class runnableClass = null;
	   
   /**
    * Load a class by name
    * @param className full class name
    * @return Class loaded class
    */
   static Class loadClass(String className) { 
      try {
         // A missing class is rethrown as NoClassDefFoundError. That is an Error, which the
         // Throwable catches around the reflective calls absorb.
         return Class.forName(className); 
      } catch(ClassNotFoundException e) {  
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
