/*
 * Collects stateless static helpers that share no fields: Swing window placement and layout
 * constraints, look-and-feel switching, conversion between OLE-order and AWT colors, copying of
 * objects and files, and text wrapping. Object persistence comes in two forms: Java serialization
 * through in-memory byte arrays, and XML through the java.beans encoder and decoder. The XML
 * encoder and decoder report errors to a VBrExceptionListener, which is checked only after the
 * stream is closed. The methods can be called in any order. The Swing helpers act on the
 * components passed in and read the screen size from the default Toolkit.
 */
package com.tallalin.vbr.tools.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.BreakIterator;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** 
 * The Utilities class contains general convenience functions
 */

public class Utilities {
  static final long serialVersionUID = -775285035055128312L;
  
  /** Creates a new instance of Utilities */
  public Utilities() {
  }

  /** Positions a window in the center of the screen, or of its parent if requested and present. */
  public static void centerWindow(Window win, boolean centerOnParent) {
    Dimension parentSize;
    // loc stays at (0,0) unless a parent supplies an offset, so centering on the screen adds
    // nothing to the position. Example: an 800x600 window on a 1920x1080 screen lands at
    // (560,240).
    Point loc = new Point();

    if (centerOnParent) {
      if (win.getParent() != null ) {
        parentSize = win.getParent().getSize();
        // The parent's location is added below to the centered offset; e.g. a parent at (100,50)
        // sized 1000x800 with a 400x300 window gives (400,300).
        loc = win.getParent().getLocation();
      } else {
        parentSize = Toolkit.getDefaultToolkit().getScreenSize();
      }
    } else {
      parentSize = Toolkit.getDefaultToolkit().getScreenSize();
    }
    
    // No clamping is done here, so a window larger than its reference area gets a negative
    // coordinate.
    win.setLocation(parentSize.width/2 - win.getSize().width/2 + loc.x, 
                    parentSize.height/2 - win.getSize().height/2 + loc.y);    
  }
  
  /** Centers a component on another component */
  public static void centerComponent(Component OnTop, Component compToCenter) {
    // Uses the preferred size rather than the current size, so the component can be placed before
    // it has been laid out.
    Dimension size = compToCenter.getPreferredSize();
    int x,y;
    
    if (OnTop == null) {
      x = (Toolkit.getDefaultToolkit().getScreenSize().width  - size.width)/2;
      y = (Toolkit.getDefaultToolkit().getScreenSize().height - size.height)/2;
    } else {
      Point p = new Point(0,0);
      // Converts OnTop's origin to screen coordinates so that x and y are absolute screen
      // positions.
      SwingUtilities.convertPointToScreen  (p, OnTop);
      x = p.x + (OnTop.getSize().width  - size.width)/2;
      y = p.y + (OnTop.getSize().height - size.height)/2;
    }
    
    // Pulls the component back onto the screen if centering pushed it past the left or top edge.
    if (x < 0) { x = 0; }
    if (y < 0) { y = 0; }
    
    // The right and bottom clamps run after the left and top ones, so a component larger than the
    // screen ends up aligned to the far edge with a negative coordinate.
    if (x + size.width  > Toolkit.getDefaultToolkit().getScreenSize().width ) { x = Toolkit.getDefaultToolkit().getScreenSize().width  - size.width; }
    if (y + size.height > Toolkit.getDefaultToolkit().getScreenSize().height) { y = Toolkit.getDefaultToolkit().getScreenSize().height - size.height; }
    
    compToCenter.setLocation(x, y);
  }
  
  /** Sets the L&F. */
  public static void setLookAndFeel(String newLook) {
    try {
      // Unrecognised names match no branch and leave the look and feel untouched; a null name
      // makes equals throw, and the catch below logs it.
      if (newLook.equals("system")) {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } else if (newLook.equals("default")) {
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
      } else if (newLook.equals("mac")) {
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.mac.MacLookAndFeel");
      } else if (newLook.equals("metal")) {
        UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
      } else if (newLook.equals("motif")) {
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
      } else if (newLook.equals("windows")) {
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
      }
    } catch (Exception e) {
      // Any failure, such as a look-and-feel class that cannot be loaded, is only logged and never
      // reaches the caller.
      DebugMsg.println("Error loading L&F: " + e);
    }
  }
  
  /** OLE colors are in Blue, Green, Red format while AWT colors are in Red, Green, Blue format  */
  public static Color OLEColorToAWTColor(long c) {
    // Example: OLE value 0x0080FF gives Color(255,128,0); red comes from the low byte and blue
    // from the third byte, and bits above 24 are ignored.
    return (new Color((int)(c & 0xFF), (int)((c & 0xFF00) >> 8 ), (int)((c & 0xFF0000) >> 16)));
  }

  /** OLE colors are in Blue, Green, Red format while AWT colors are in Red, Green, Blue format  */
  public static long AWTColorToOLEColor(Color c) {
    // Alpha is dropped; Color(255,128,0) yields 0x0080FF, the inverse of OLEColorToAWTColor.
    return ((c.getBlue() << 16) | (c.getGreen() << 8) | (c.getRed()));
  }

  /** Walk up the container tree until we find the Frame that owns these components */
  public static Frame getFrame(Container c) {
    // Recursion ends at the first Frame on the getParent chain, or at null when there is none, so
    // callers must handle a null result.
    if ( (c instanceof Frame) || (c == null) )  {
      return (Frame)c;
    }
    return ( getFrame(c.getParent()) );
  }
  
  /** Creates a GridBagConstraints object given the parameters */
  public static GridBagConstraints createConstraints(
          int gridx, int gridy, int gridwidth, int gridheight, 
          double weightx, double weighty, int anchor, int fill,
          Insets insets, int ipadx, int ipady) {
    
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx       = gridx;
    gc.gridy       = gridy;
    gc.gridwidth   = gridwidth;
    gc.gridheight  = gridheight;
    gc.weightx     = weightx;
    gc.weighty     = weighty;
    gc.anchor      = anchor;
    gc.fill        = fill;
    gc.insets      = insets;
    gc.ipadx       = ipadx;
    gc.ipady       = ipady;
    
    return(gc);
  }
  
    /** Creates a GridBagConstraints object given the parameters */
  public static GridBagConstraints createConstraints(int r, int c) {
    
    GridBagConstraints gc = new GridBagConstraints();
    // Despite the parameter names, r sets the column (gridx) and c sets the row (gridy).
    gc.gridx      = r;   // Default column
    gc.gridy      = c;   // Default row
    gc.gridwidth  = 1;
    gc.gridheight = 1;
    gc.weighty    = 0.0;
    gc.anchor     = GridBagConstraints.WEST;
    
    // Only column 1 gets horizontal weight and fill, so it stretches to take the spare width while
    // every other column keeps its preferred width; insets and padding are the same in both
    // branches.
    if (r == 1) {
      gc.weightx    = 0.7;
      gc.fill       = GridBagConstraints.HORIZONTAL;
      gc.insets     = new Insets(5, 10, 0, 0);
      gc.ipadx      = 0;
    } else {
      gc.weightx    = 0.0;
      gc.fill       = GridBagConstraints.NONE;
      gc.insets     = new Insets(5, 10, 0, 0);
      gc.ipadx      = 0;      
    }
    gc.ipady      = 0;
    
    return(gc);
  }
  
  /** Adds a button to a toolbar */
  public static JButton addToolbarButton(JToolBar toolbar, Action action) {
    JButton b = null;
    // JToolBar.add(Action) creates a button bound to the action; clearing its text leaves only the
    // icon, and the action's short description becomes the tooltip.
    b = (JButton)toolbar.add(action);
    b.setText("");
    // Mouse clicks on the button do not take keyboard focus from the current focus owner.
    b.setRequestFocusEnabled(false);
    b.setToolTipText((String)action.getValue(Action.SHORT_DESCRIPTION));
    return(b);
  }  
  
  /** Displays a Not Implemented Msg Box */
  public static void notImplementedMsg() {
    JOptionPane.showMessageDialog(null, "This feature is currently not implemented.", "Not Implemented", JOptionPane.INFORMATION_MESSAGE);
  }
  
  /** Given a serializable object, returns a copy of it. */
  public static Serializable deepCopy(Serializable objectToSave) {
    ByteArrayOutputStream bo = null;
    ObjectOutputStream oos = null;
    ObjectInputStream ios;
    Serializable copy = null;
    
    try {
      bo  = new ByteArrayOutputStream();
      // The object is written to memory and read straight back, so the copy shares no references
      // with the original; every object reachable from it must be serializable.
      oos = new ObjectOutputStream(bo);
      
      oos.writeObject(objectToSave); // Serialize the object into the buffer
      oos.flush();
      oos.close();
      
      ios = new ObjectInputStream(new ByteArrayInputStream(bo.toByteArray()));
      copy = (Serializable)ios.readObject();
      ios.close();
      
    } catch(Exception e) {
      // Any failure is printed and null is returned, so a caller cannot tell a failure from
      // copying null.
      e.printStackTrace();
    }
    
    return(copy);
  }
  
  /** Given a serializable object, saves it to the given path */
  public static void serializeAsXML(Serializable objectToSave, String absolutePath) throws Exception {
    XMLEncoder e = null;
    VBrExceptionListener exceptionListener = new VBrExceptionListener();

    try {
        // The file is created or truncated before encoding starts, so it exists even if encoding
        // later fails.
        e = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(absolutePath)));
        // XMLEncoder reports problems to this listener instead of throwing them; the listener
        // keeps only the latest exception.
        e.setExceptionListener(exceptionListener);
        e.writeObject(objectToSave);
        e.flush();
    } finally {
        if (e != null) {
          // Closing releases the file before any captured exception is rethrown below.
          e.close();
        }
    }
    
    if (exceptionListener.getException() != null) {
      throw exceptionListener.getException();
    }    
  }

  /** Deserializes an object from the given path */
  public static Serializable deserializeFromXML(String path) throws Exception {
    Object o = null;
    XMLDecoder d = null;
    VBrExceptionListener exceptionListener = new VBrExceptionListener();
    
    try {
      d = new XMLDecoder(new BufferedInputStream(new FileInputStream(path)));
      d.setExceptionListener(exceptionListener);
      o = d.readObject();
    } catch (Exception e) {
      // Exceptions thrown directly while opening or reading are wrapped in an IOException naming
      // the path. Errors the decoder only passes to the listener are thrown after the decoder is
      // closed.
      throw new IOException("Unable to deserialize the object from the file: " + path + ". Exception: " + e);
    } finally {
      if (d != null) {
        d.close();
      }
    }
    
    if (exceptionListener.getException() != null) {
      throw exceptionListener.getException();
    }    
    
    // Throws ClassCastException if the decoded object is not Serializable.
    return ((Serializable)o);
  }
  
  /** Wraps the given string and wraps it across multiple lines. 
   *  Wraps the string properly on the margin. */
  public static String wrapString(String rawString){
    // Uses a default width of 100 characters per line.
    return(wrapString(rawString, 100));
  }
  
  /** Wraps the given string and wraps it across multiple lines. 
   *  Wraps the string properly on the margin. */  
  public static String wrapString(String rawString, int displayWidth){
    int iMaxWidth = displayWidth;  //max line width of TextArea
    String strWrappedString = "";
    // A null rawString throws NullPointerException here, before the try block.
    int iTotalLength = rawString.length();
    int iPrintedLength = 0;
    int iCuttingAt = 0;
    BreakIterator boundary;
    
    if (iTotalLength <= iMaxWidth) {  
      return rawString;  // No wrapping
    }
 
    // OK, wrapping is needed, take it easy...
    try {
      boundary = BreakIterator.getLineInstance();

      while ((iCuttingAt != BreakIterator.DONE) && ((iMaxWidth + iPrintedLength) <= iTotalLength) ) {
        // Looks for the first line-break opportunity after the width mark, so every line except
        // the last is at least iMaxWidth long and ends just after a word and its trailing spaces.
        // Example: with width 100 and 250 characters, if breaks fall 6 and then 4 characters past
        // the marks, the lines are 0-106, 106-210 and 210-250.
        boundary.setText(rawString.substring(iPrintedLength + iMaxWidth, iTotalLength ) );
        iCuttingAt = boundary.next();
        // DONE is returned only when the remaining text is empty, which also ends the loop;
        // whatever is left is then added as the last line.
        if (iCuttingAt != BreakIterator.DONE) {
          strWrappedString += rawString.substring(iPrintedLength, iPrintedLength + iMaxWidth + iCuttingAt) + "\n";                
          iPrintedLength += (iMaxWidth + iCuttingAt);
        }
      }
      
      // Add the last line, its length cannot exceed iMaxWidth now
      strWrappedString += rawString.substring(iPrintedLength, iTotalLength);               
      
    } catch(Exception e) { // In case of problems return the input string
      return(rawString);
    }
            
    return(strWrappedString);
  }
  
  /** Copies a file through buffered streams */
  public static void copyFile(File sourceFile, File destFile) throws IOException {
    // Copy source file to destination file
    // Open a stream on the source
    BufferedInputStream inChannel  = null;
    long length;
    
    try {
      inChannel = new BufferedInputStream(new FileInputStream(sourceFile));
    } catch(IOException e) {
      throw new IOException("Error opening input stream '" + sourceFile.getPath() + "', " + e.getMessage());
    }
    
    // Open a stream on the destination
    BufferedOutputStream outChannel = null;
    try {
      outChannel = new BufferedOutputStream(new FileOutputStream(destFile));
    } catch(Exception e) {
      try {
        inChannel.close();
      } catch(IOException e2) {
      }
      
      throw new IOException("Error opening output stream '" + destFile.getPath() + "', " + e.getMessage());
    }
    
    // Copy file contents from source to destination
    byte[] arrToCopy = new byte[8192];
    int numBytes;
    // The length is read once up front, so at most that many bytes are copied. Example: 20000
    // bytes are read in chunks of 8192, 8192 and 3616, or in more steps when read returns fewer
    // bytes.
    length = sourceFile.length();

    while (length > 0) {
      int CopyBytes = (int)((length > 8192) ? 8192 : length);

      try {
        numBytes = inChannel.read(arrToCopy, 0, CopyBytes);
      } catch (IOException e) {
        try {
          // Both streams are closed before the read error is rethrown; errors while closing are
          // ignored so that the original message is reported.
          inChannel.close();
          outChannel.close();
        } catch(IOException e2) {
        }
        
        throw new IOException("Error reading input stream, " + e.getMessage());
      }
      
      
      // read returns -1 at end of file, which ends the copy early if the source is shorter than
      // its recorded length.
      if (numBytes < 0) {
          break;
      }
      
      // Subtracts the bytes actually read, because read may return fewer bytes than requested.
      length -= numBytes;
      
      try {
        outChannel.write(arrToCopy, 0, numBytes);
      } catch (IOException e) {
        try {
          inChannel.close();
          outChannel.close();
        } catch(IOException e2) {
        }
        
        throw new IOException("Error writing output stream, " + e.getMessage());
      }
    }
    
    try {
      inChannel.close();
      // Closing the output flushes its buffer, so a failed final write surfaces here as an
      // IOException.
      outChannel.close();
    } catch (IOException e) {
      throw new IOException("FileUtilities.copyFile: closing file streams, " + e.getMessage());
    }
  }
  
  /** Serializes an object into a byte array */
  public static byte[] storeToBytes(Object obj) throws IOException {
    // null maps to null in both directions, so a round trip through restoreFromBytes keeps it
    // null; unlike deepCopy, failures are passed on to the caller.
    if (obj == null) return null;
    
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    ObjectOutputStream oos     = new ObjectOutputStream(baos);
    oos.writeObject(obj);
    oos.close();
    
    return(baos.toByteArray());
  }
  
  /** Reads an object back from a byte array */
  public static Object restoreFromBytes(byte[] arr) throws IOException, ClassNotFoundException {
    // The classes of the stored objects must be loadable here, or readObject throws
    // ClassNotFoundException.
    if (arr == null) return null;
    
    ByteArrayInputStream bais = new ByteArrayInputStream(arr);
    ObjectInputStream ois     = new ObjectInputStream(bais);
    
    Object obj = ois.readObject();
    ois.close();
    
    return(obj);
  }

}
