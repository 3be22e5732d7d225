package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AutomationException;

import java.io.IOException;
import java.io.Serializable;

/**
This Interface is the public definition of the Hummingbird COM component
and defines all of the properties and methods exposed for scripting use.
*/
public interface IPCDGetStream
extends IPCDError, Serializable {

  /**
   * for internal use only
   */
  public static final int IID72cd8b4c_ed9a_11d0_83a5_00a0c92018f4 = 1;

  /**
   * for internal use only
   */
  public static final int xxDummy = 0;

  /**
   * for internal use only
   */
  public static final String IID = "72cd8b4c-ed9a-11d0-83a5-00a0c92018f4";

  /**
   * for internal use only
   */
  public static final String DISPID_1_NAME = "getPropertyValue";

  /**
   * for internal use only
   */
  public static final String DISPID_2_NAME = "read";

  /**
   * for internal use only
   */
  public static final String DISPID_3_NAME = "seek";

  /**
   * for internal use only
   */
  public static final String DISPID_4_GET_NAME = "getBytesRead";

  /**
   * for internal use only
   */
  public static final String DISPID_5_NAME = "setComplete";


// -- methods

  /**
   <br><strong>Method Signature</strong>
   <br>object getPropertyValue(String zPropertyName)
   <br>
   <br><strong>Description</strong>
   <br>The getPropertyValue method returns the current value of the specified property.<p>
   @param zPropertyName String indicating which property need to be
   retrieved.
   @return a Object associated Data value.
   */
  public Object getPropertyValue(String zPropertyName)
  throws IOException, AutomationException;


  /**
   <br><strong>Method Signature</strong>
   <br>object read(Integer lBytes, Integer plBytesRead)
   <br>
   <br><strong>Description</strong>
   <br>The read method reads from the current stream.<p>
   @param lBytes Integer indicating how many bytes to read.
   @param plBytesRead Integer that gets populated with the number of
   bytes read.
   @return Object containing the data read from the stream.
   */
  public Object read(int lBytes, int[] plBytesRead)
  throws IOException, AutomationException;


  /**
   <br><strong>Method Signature</strong>
   <br>void seek(Integer lSeekOffset)
   <br>
   <br><strong>Description</strong>
   <br>The seek method seeks to the indicated offset in the current stream. <p>
   @param lSeekOffset Integer representing offset in Stream to seek
   */
  public void seek(int lSeekOffset)
  throws IOException, AutomationException;


  /**
   <br><strong>Method Signature</strong>
   <br>Integer getBytesRead()
   <br>
   <br><strong>Description</strong>
   <br>The getBytesRead property returns how many bytes were read from the
   current stream.<p>
   @return an integer indicating how many bytes were read
   from the current stream.
   */
  public int getBytesRead()
  throws IOException, AutomationException;

  /**
   <br><strong>Method Signature</strong>
   <br>void setComplete()
   <br>
   <br><strong>Description</strong>
   <br>The setComplete method marks the stream operation as complete.<p>
   */
  public void setComplete()
  throws IOException, AutomationException;
}
