/*
 * Reads a Java source file and uses an ORO Perl5 regex to pull out public method names and their
 * parameter names. All scanning happens in the constructor, so the getters only read what scan
 * stored. Results are keyed by method name, so the parameters of overloaded methods collect in one
 * list. main prints the findings for a file given on the command line.
 */
package com.tallalin.vbr.soap.util;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * Utility class for extracting the method signature from the Java class.
 */
public class SimpleClassScanner {
  
  private static final boolean DEBUG=false;
  /**
   * Matches "public", then the shortest run of characters other than ; { } =, a space, the name in
   * group 1, and the parameter list in group 2. For "public static void foo(int a, String b)",
   * group 1 is foo and group 2 is "int a, String b". A field such as "public int x = f(y)" is not
   * matched, because of the '='.
   */
  private static final String METHOD_PATTERN			= "public[^;{}=]+? (\\w+?)\\((.*?)\\)";
  
  //
  // Member data
  //
  private String _filename			= null;
  /**
   * Maps each method name to a Vector of parameter names. It stays null until the first method or
   * parameter is added.
   */
  private Hashtable _methods			= null;
  
  /**
   * Constructor
   */
  public SimpleClassScanner(String filename) {
    _filename=filename;
    scan();
  }
  
  /**
   * Returns the names in Hashtable order, which is not source order. Returns null, not an empty
   * array, when nothing was found.
   */
  public String[] getMethodNames() {
    if (_methods == null) {
      return null;
    }
    // scan the keys
    Vector v=new Vector();
    for (Enumeration enx=_methods.keys(); enx.hasMoreElements(); ) {
      v.addElement((String)enx.nextElement());
    }
    if (v.size() > 0) {
      String[] savedParams=new String[v.size()];
      v.copyInto(savedParams);
      return savedParams;
    }
    else {
      return null;
    }
  }
  
  /**
   * An existing name keeps its list, so a second overload adds to the same parameter Vector.
   */
  public void addMethod(String methodName) {
    if (_methods==null) {
      _methods=new Hashtable();
    }
    
    if (!_methods.containsKey(methodName)) {
      _methods.put(methodName, new Vector());
    }
  }
  
  public boolean hasMethod(String methodName) {
    if (_methods==null) {
      return false;
    }
    
    return _methods.containsKey(methodName);
  }
  
  /**
   * Creates the method's list if needed, so this works even before addMethod.
   */
  public void addMethodParam(String methodName, String param) {
    if (_methods==null) {
      _methods=new Hashtable();
    }
    
    Vector v=null;
    if (_methods.containsKey(methodName)) {
      v=(Vector)_methods.get(methodName);
    }
    else {
      v=new Vector();
    }
    
    v.addElement(param);
    _methods.put(methodName, v);
  }
  
  /**
   * Returns null for an unknown method. For a known method with no parameters, it returns an empty
   * array.
   */
  public String[] getMethodParams(String methodName) {
    if (_methods==null) {
      return null;
    }
    
    if (!_methods.containsKey(methodName)) {
      return null;
    }
    
    Vector v=(Vector)_methods.get(methodName);
    if (v == null) {
      return null;
    }
    
    String params[]=new String[v.size()];
    v.copyInto(params);
    return params;
  }
  
  /**
   * Method that does the actual work of reading through
   * the file and extracting the information.
   */
  private void scan() {
    // attempt to load the file
    String content="";
    // An IOException while reading is printed and ends the scan early, leaving _methods null.
    File file=new File(_filename);

		try {
      InputStreamReader r=new FileReader(file);
      char[] buffer = new char[1024];
      int numCharsRead = 0;
      StringBuffer sb=new StringBuffer();
      do {
        // read returns -1 at end of file, which ends the loop. A zero return would also stop it.
        numCharsRead = r.read(buffer, 0, buffer.length);
        if (numCharsRead > 0)
          sb.append(buffer, 0, numCharsRead);
      } while (numCharsRead > 0);
      content=sb.toString();
      // close the reader - b/c we don't need it
      r.close();
    } catch (IOException ioex) {
      ioex.printStackTrace();
      return;
    }
    
    // remove all the CR and LF
    content=content.replace('\n',' ');
    content=content.replace('\r',' ');
    
    // get the pattern
    Pattern pattern = null;
    debugPrint("Compiling the pattern...");
    try {
      Perl5Compiler compiler = new Perl5Compiler();
      pattern = compiler.compile(METHOD_PATTERN);
    } catch(MalformedPatternException e) {
      System.out.println("\nMalformed Regular Expression:\n" + e.getMessage());
      return;
    }
    
    // perform the matches
    debugPrint("Checking for matches...");
    PatternMatcherInput input = new PatternMatcherInput(content);
    Perl5Matcher matcher = new Perl5Matcher();
    int matchNum = 0;
    // Each successful contains call moves the input past the current match, so the loop visits
    // every match once.
    while(matcher.contains(input, pattern)) {
      MatchResult result = matcher.getMatch();
      matchNum++;
      debugPrint("");
      debugPrint("Match " + matchNum + ": " + result.group(0) + "\n");
      
      // now extract the goodies
      result.groups();
      String strMethodName=null;
      if (result.group(1) != null && result.group(2) != null) {
        debugPrint("\tMethod Name = '" + result.group(1) + "'");
        strMethodName=result.group(1);
        addMethod(strMethodName);
        debugPrint("\tMethod Params = '" + result.group(2) + "'");
        
        // next we have to break up the group into individual variables
        StringTokenizer st=new StringTokenizer(result.group(2),",");
        while (st.hasMoreElements()) {
          String s=(String)st.nextElement();
          // remove leading spaces
          while (s.startsWith(" ")) {
            s=s.substring(1);
          }
          // remove trailing spaces
          while (s.endsWith(" ")) {
            s=s.substring(0, s.length()-1);
          }
          // okay - s contains a TYPE + PARAMNAME
          int pos=s.indexOf(" ");
          // A token with no space is skipped, and no parameter is recorded for it.
          if (pos >= 0) {
            String strParamType=s.substring(0, pos);
            String strParamName=s.substring(pos+1);
            while (strParamName.startsWith(" ")) {
              strParamName=strParamName.substring(1);
            }
            addMethodParam(strMethodName, strParamName);
            debugPrint("\t\tParamType = '" + strParamType + "'");
            debugPrint("\t\tParamName = '" + strParamName + "'");
          }
        }
      }
      else {
        debugPrint("Possible improper match!!!");
      }
    }
    debugPrint("\nThe input contained " + matchNum + " matches.");
  }
    
  
  /**
   * Prints the public methods and their parameter names found
   * in the given Java source file.
   *
   * @param argv
   *      the Java file name
   */
  static public void main(String argv[]) {
    if (argv.length != 1) {
      System.out.println("Usage: SimpleClassScanner <Java File Name>");
      return;
    }
    
    String fileName=argv[0];
    SimpleClassScanner scanner=new SimpleClassScanner(fileName);
    String methodNames[]=scanner.getMethodNames();
    if (methodNames == null) {
      System.out.println("No Methods Found!");
      return;
    }
    System.out.println(methodNames.length + " Methods found:");
    
    for (int i=0; i < methodNames.length; i++) {
      System.out.println("\n\tMethod Name = '" + methodNames[i] + "'");
      String params[]=scanner.getMethodParams(methodNames[i]);
      if (params == null || params.length == 0) {
        System.out.println("\t\tNo Parameters");
      }
      else {
        for (int j=0; j < params.length; j++) {
          System.out.println("\t\t'" + params[j] + "'");
        }
      }
    }
  }
  
  /**
   * DEBUG is a compile-time false constant, so these messages are never printed unless it is
   * changed in the source.
   */
  private void debugPrint(String msg) {
    if (DEBUG) {
      System.out.println(msg);
    }
  }
}
