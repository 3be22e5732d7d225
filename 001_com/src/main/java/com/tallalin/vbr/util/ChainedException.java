package com.tallalin.vbr.util;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The nested exception's text and stack trace are captured as strings when this exception is
 * built. When the nested one is itself a ChainedException, its own nested strings are appended, so
 * they cover the whole chain.
 */
public abstract class ChainedException extends Exception 
{
	private Throwable _nested;
	private String    _nestedToString = "";
	private String    _nestedStackTrace = "";

	public ChainedException() 
	{
		super();
	}

	public ChainedException(String message) 
	{
		super(message);
	}

	public ChainedException(String message, Throwable ex) 
	{
		super(message);
    // With a null ex, _nested stays null and both strings stay empty.
    if (ex != null)
    {
      _nested = ex;
      StringWriter wr = new StringWriter();
      ex.printStackTrace(new PrintWriter(wr));
      _nestedStackTrace = ex.toString() + wr.toString() + "\n";
      _nestedToString = ex.toString();
    
      if (ex instanceof ChainedException)
      {
        ChainedException parent = (ChainedException) ex;
        _nestedStackTrace += parent.getNestedStackTrace();
        _nestedToString += parent.getNestedToString();
      }
    }
	}
  
  /**
   * Return the entire stack trace of the original exception (the exception
   * that was chained to this one) and all of its chains as well, in a
   * nicely formatted String.
   */
  String getNestedStackTrace()
    { return _nestedStackTrace; }
  
  /**
   * Return the toString of the original exception and all chained exceptions,
   * as a single string.
   */
  public String getNestedToString()
    { return _nestedToString; }
  
  /**
   * Only the no-argument printStackTrace adds the nested trace. The inherited
   * printStackTrace(PrintStream) and printStackTrace(PrintWriter) omit it, and the ToStream and
   * ToWriter methods add it.
   */
  public void printStackTrace()
  {
    super.printStackTrace();
    System.err.println(_nestedStackTrace);
  }
  
  public void printStackTraceToStream(PrintStream ps)
  {
    super.printStackTrace(ps);
    if (_nestedStackTrace != null)
      ps.println (_nestedStackTrace);
    
  }
  
  public void printStackTraceToWriter(PrintWriter pw)
  {
    super.printStackTrace(pw);
    if (_nestedStackTrace != null)
      pw.println (_nestedStackTrace);
    
  }
  
	public Throwable getNested() 
	{
		return _nested;
	}
}
