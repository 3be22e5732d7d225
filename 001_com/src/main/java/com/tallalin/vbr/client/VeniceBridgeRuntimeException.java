package com.tallalin.vbr.client;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import com.tallalin.vbr.util.ResourceEntry;
import com.tallalin.vbr.util.ResourceLoader;

/**
 * Base class for all Venice Bridge Runtime Exceptions
 * @see VeniceBridgeException
 */
 public class VeniceBridgeRuntimeException extends RuntimeException
 {
    /**
     * Fixed so serialized exceptions stay readable after compatible changes to the class.
     */
    final static long serialVersionUID = -6207793567637860235L;

   /**
    * String representation of actual exception
    */
   private final String _nestedToString;

   /**
    * save original stack trace in string form so it can be passed back
    */
   private final String _nestedStackTrace;

	 /**
	  * Constructs a VeniceBridgeRuntimeException
	  */
	 public VeniceBridgeRuntimeException()
	 {
		// Both nested fields are final, so every constructor must assign them, null when there is
		// no cause.
		_nestedToString = null;
		_nestedStackTrace = null;
	 } //end constructor


  /**
   * Constructs a VeniceBridgeRuntimeException
   * @param message contains an error message
   */
	 public VeniceBridgeRuntimeException(String message)
	 {
		super(message);

		_nestedToString = null;
		_nestedStackTrace = null;

	 } //end constructor

  /**
	  * Constructs a VeniceBridgeRuntimeException
	  * @param message contains an error message
	  * @param cause the nested exception
	  */
	 public VeniceBridgeRuntimeException(String message, Throwable cause)
	 {
		// The cause is not passed to the superclass, so getCause() returns null unless initCause
		// is called. Being unchecked, this carries failures out of User methods that do not
		// declare them.
		super(message);

		if (cause != null) {
			_nestedToString = cause.toString();
			StringWriter sw = new StringWriter();
			cause.printStackTrace(new PrintWriter(sw));
			_nestedStackTrace = sw.toString();
		}
		else {
			_nestedStackTrace = null;
			_nestedToString = null;
		}
	 } //end constructor

   /**
    * Message text with its key, for the logs; set by the message-key constructors
    */
   private String _loggingString;

   public VeniceBridgeRuntimeException(ResourceEntry entry)
   {
      this(entry, null, null);
   }

   public VeniceBridgeRuntimeException(ResourceEntry entry, Throwable cause)
   {
      this(entry, null, cause);
   }

   public VeniceBridgeRuntimeException(ResourceEntry entry, Object[] params)
   {
      this(entry, params, null);
   }

   public VeniceBridgeRuntimeException(ResourceEntry entry, Object[] params, Throwable cause)
   {
      this(ResourceLoader.getResource(entry, params), cause);
      _loggingString = ResourceLoader.getLoggingResource(entry, params);
   }

   /**
    * @return the message with its key, as written to the logs
    */
   public String toLoggingString()
   {
      return (_loggingString != null) ? _loggingString : toString();
   }

   /**
    * @return the stack trace of the nested exception as a string
    */
   public String getNestedStackTrace() {

      return _nestedStackTrace;
   }

   /**
    * @return the toString() from the original exception
    */
   public String getNestedToString()
   {
      return _nestedToString;
   }


   public void printStackTrace() {
      super.printStackTrace();
      if (_nestedStackTrace != null) {
         System.err.println("Caused by:");
         System.err.println(_nestedStackTrace);
      }
   }

   public void printStackTrace(PrintStream s) {
      super.printStackTrace(s);
      // The nested trace is printed after this exception's own trace, under a "Caused by:" line.
      if (_nestedStackTrace != null) {
         s.println("Caused by:");
         s.println(_nestedStackTrace);
      }
   }

   /**
    * Same as printStackTrace(PrintStream), under a distinct name.
    */
   public void printStackTraceToStream(PrintStream s) {
      printStackTrace(s);
   }

   public void printStackTrace(PrintWriter s) {
      super.printStackTrace(s);
      if (_nestedStackTrace != null) {
         s.println("Caused by:");
         s.println(_nestedStackTrace);
      }
   }


   public void printStackTraceToWriter(PrintWriter s) {
      printStackTrace(s);
   }

 } //end Class
