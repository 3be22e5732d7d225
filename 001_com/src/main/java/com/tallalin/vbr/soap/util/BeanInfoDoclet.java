/*
 * Javadoc doclet that builds bean property descriptions from the documented classes and can then
 * write a WSDL file and a bean info XML file. Javadoc calls start, which builds an instance; the
 * constructor copies the command-line options into _options and sets the two on/off flags. process
 * then scans each class's methods tagged with the @group beaninfo tag and builds one BeanInfo per
 * class in a BeanInfoCollection. When WSDL generation is on, createWSDL reflects on the server
 * class and assembles the schema types, messages, portType, binding and service.
 * createBeanInfoXMLFile then merges base classes and exports the collection. processType maps Java
 * type names to WSDL names and records complex array element types in _wsdlSpecialTypes, which
 * createWSDL reads only after every type and message has been rendered.
 */
package com.tallalin.vbr.soap.util;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.ParamTag;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.Tag;
import com.tallalin.vbr.client.XMLOutputException;
import com.tallalin.vbr.soap.wsapi.BeanInfo;
import com.tallalin.vbr.soap.wsapi.BeanInfoCollection;
import com.tallalin.vbr.soap.wsapi.BeanProperty;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Each javadoc run gets its own instance from start, so the option map, flags and the special
 * array type set live for exactly one run.
 */
public class BeanInfoDoclet 
{

  // --------------------------------------------------------------------------------------[static]

  private static final String       BEAN_INFO_PACKAGE_OPTION = "-bfpackage";        // <k,v>
  /**
   * A value of 'true' or 'on', in any case, turns on progress output to standard out; any other
   * value leaves it off.
   */
  private static final String       VERBOSE_OPTION           = "-bfverbose";        // <k,v>
  private static final String       DESTINATION_DIR_OPTION   = "-bfdestdir";        // <k,v>
  private static final String       BEAN_INFO_XML_FILE_NAME  = "-bfxmlfilename";    // <k,v>

  /**
   * Uses the same true/on rule as the verbose option; only when it is set does process write any
   * file, the bean info XML included.
   */
  private static final String       WSDL_GEN_FLAG            = "-bfwsdlgen";        // <k,v>
  /**
   * This option and the next five are each required when WSDL generation is on; process checks
   * them in this order and returns false at the first one missing.
   */
  private static final String       WSDL_NAME                = "-bfwsdlname";       // <k,v>
  /**
   * A fully qualified name: it is loaded with Class.forName for its public declared methods,
   * looked up with classNamed for its docs, and compared by suffix to skip the class itself while
   * beans are collected.
   */
  private static final String       WSDL_SERVER_CLASS        = "-bfwsdlserverclass"; // <k,v>
  /**
   * Path of the server's source file, handed to SimpleClassScanner so that message parts can carry
   * real parameter names.
   */
  private static final String       WSDL_SERVER_SOURCE       = "-bfwsdlserversource"; // <k,v>
  private static final String       WSDL_FILE_NAME           = "-bfwsdlfilename";   // <k,v>
  private static final String       WSDL_NAMESPACE           = "-bfwsdlnamespace";  // <k,v>
  private static final String       WSDL_URN                 = "-bfwsdlurn";        // <k,v>

  private static final String       SPI_TAG                  = "spi";
  private static final String       INTERNAL_TAG             = "internal";
  private static final String       BEAN_INFO_TAG            = "beaninfo";


  protected static final Category _cat = Category.getInstance(BeanInfoDoclet.class);


  /**
  * Start the javadoc process
  *
  * @param root   Root document.
  */
  public static boolean start(RootDoc root)
  {
    // Javadoc treats the returned boolean as the doclet's success, so any false from process
    // reports the run as failed.
    return(new BeanInfoDoclet(root)).process();
  }

  // ---------------------------------------------------------------------------------[private data]

  private RootDoc   _root = null;
  /**
   * Option values keyed by lowercased option name; every lookup uses the constants above, which
   * are already lowercase, so an option typed in any case is still found.
   */
  private Properties _options = null;
  private boolean   _verboseFlag = false;

  private boolean   _wsdlGenFlag = false;

  /**
   * Element type names of arrays of complex types seen by processType; createWSDL emits one
   * ArrayOf definition per entry, and being a set, repeated uses of one type give one definition.
   */
  private HashSet   _wsdlSpecialTypes = new HashSet();   // <String>


  /**
   * Reads everything it needs from root.options() once; later methods consult only _options and
   * the flags.
   */
  public BeanInfoDoclet(RootDoc root)
  {
    this._root = root;

    this._options = new Properties();
    String[][] opt = this._root.options();

    for (int i = 0; i < opt.length; i++)
    {
      String[] options = opt[i];

      // Each -bf option is a key/value pair, matching the length of 2 that optionLength
      // reports for it; javadoc's own one-token flags, listed here too, get an empty value.
      String key = options[0];
      String value = (options.length > 1) ? options[1] : "";

      // --- we'll lowercase the options just to be consistent...
      this._options.put(key.toLowerCase(), value);

      if (key.equalsIgnoreCase(VERBOSE_OPTION))
      {
        if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("on"))
          this._verboseFlag = true;
      }


      if (key.equalsIgnoreCase(WSDL_GEN_FLAG))
      {
        if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("on"))
          this._wsdlGenFlag = true;
      }

    }
  }


  /**
   * Returns the number of tokens matched (key and value)
   */
  public static int optionLength(String option)
  {
    // Javadoc asks this for each option it does not know itself: 2 means the option name plus one
    // value token, and 0 marks it as not a doclet option.
    int length = 0;

    // Matching ignores case, as the constructor does. Every option listed takes exactly one value,
    // the two on/off flags too, e.g. '-bfverbose on'.
    if (option.equalsIgnoreCase(BEAN_INFO_PACKAGE_OPTION))
    {
      return(2);
    }

    if (option.equalsIgnoreCase(BEAN_INFO_XML_FILE_NAME))
    {
      return(2);
    }

    if (option.equalsIgnoreCase(VERBOSE_OPTION))
    {
      return(2);
    }

    if (option.equalsIgnoreCase(DESTINATION_DIR_OPTION))
    {
      return(2);
    }


    if (option.equalsIgnoreCase(WSDL_GEN_FLAG))
    {
      return(2);
    }


    if (option.equalsIgnoreCase(WSDL_NAME))
    {
      return(2);
    }

    if (option.equalsIgnoreCase(WSDL_SERVER_CLASS))
    {
      return(2);
    }

    if (option.equalsIgnoreCase(WSDL_SERVER_SOURCE))
    {
      return(2);
    }

    
    if (option.equalsIgnoreCase(WSDL_FILE_NAME))
    {
      return(2);
    }


    if (option.equalsIgnoreCase(WSDL_NAMESPACE))
    {
      return(2);
    }

    if (option.equalsIgnoreCase(WSDL_URN))
    {
      return(2);
    }
    

    // Any other string, a misspelled -bf option included, falls through to 0.
    return(length);
  }

 
  /**
  * Collects bean properties from the methods tagged with the 'beaninfo'
  * group and, if requested, generates the WSDL and bean info XML files.
  */
  @SuppressWarnings("unchecked")
public boolean process()
  {
    // Ends up holding one BeanInfo for each class that yields at least one property, plus
    // RepoItemHandle, which is always added.
    BeanInfoCollection allBeanInfo = new BeanInfoCollection();

    ClassDoc[] classes = this._root.classes();

    for (int i = 0; i < classes.length; i++)
    {
      // --- skip the server class itself
      String serverClassName = (String)this._options.get(WSDL_SERVER_CLASS);
      // The server class option is tested for ending with the simple class name, e.g. an option of
      // 'com.x.WsServer' skips the class WsServer.
      if (serverClassName != null && serverClassName.endsWith(classes[i].name()))
      {
        continue;
      }

      if (this._verboseFlag)
      {
        System.out.println("Processing Class '" + classes[i].name() + "'");
      }

      // Each BeanInfo is created from the simple class name and its package name.
      BeanInfo beanInfo = new BeanInfo(classes[i].name(), classes[i].containingPackage().name());
      
      // With -bfpackage set, every BeanInfo receives the same alternate package.
      if (this._options.containsKey(BEAN_INFO_PACKAGE_OPTION))
        beanInfo.setAltPackage((String)this._options.get(BEAN_INFO_PACKAGE_OPTION));
      
      // An interface has no superclass, so it gets "Object" and no base class is merged for it.
      beanInfo.setBaseClassName((classes[i].superclass() != null) ? classes[i].superclass().name() : "Object");

      // RepoItemHandle is not read from its methods: it gets four fixed String properties, is
      // added without the empty check below, and skips the tagged-method scan.
      if (classes[i].name().equals("RepoItemHandle"))
      {
        BeanProperty repo = new BeanProperty();
        repo.setName("repositoryID");
        repo.setGetterName("getRepositoryID");
        repo.setSetterName("setRepositoryID");
        repo.setType(String.class.getName());
        
        beanInfo.addBeanProperty(repo);
        
        BeanProperty item = new BeanProperty();
        item.setName("itemID");
        item.setGetterName("getItemID");
        item.setSetterName("setItemID");
        item.setType(String.class.getName());
        
        beanInfo.addBeanProperty(item);
        
        BeanProperty version = new BeanProperty();
        version.setName("versionID");
        version.setGetterName("getVersionID");
        version.setSetterName("setVersionID");
        version.setType(String.class.getName());
        
        beanInfo.addBeanProperty(version);
        
        BeanProperty itemType = new BeanProperty();
        itemType.setName("itemType");
        itemType.setGetterName("getItemType");
        itemType.setSetterName("setItemType");
        itemType.setType(String.class.getName());
        
        beanInfo.addBeanProperty(itemType);

        // A failure while adding is printed and does not stop the run.
        try {
          allBeanInfo.addBeanInfo(beanInfo);
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }

        continue;
      }
      
      // Only the methods javadoc lists for this class are scanned here; inherited accessors are
      // not looked at in this loop.
      MethodDoc[] methods = classes[i].methods();

      for (int m = 0; m < methods.length; m++)
      {
        boolean internalTag = false;
        boolean spiTag = false;
        boolean beanInfoTag = false;

        // A method may carry several @group tags; each one is checked, and all three flags start
        // false again for every method.
        Tag[] tags = methods[m].tags("group");

        for (int t = 0; t < tags.length; t++)
        {
          if (tags[t].text().equals(INTERNAL_TAG))
          {
            internalTag = true;
          }
          else if (tags[t].text().equals(SPI_TAG))
          {
            // --- are we using 'internal' or spi for the javadoc tag?
            spiTag = true;
          }
          else if (tags[t].text().equals(BEAN_INFO_TAG))
          {
            beanInfoTag = true;
          }

        }

        // Methods without a beaninfo group are ignored, whatever their name.
        if (beanInfoTag)
        {
          // ---- FOUND A PROPERTY !
          String methName = methods[m].name();
          // --- look at the name and see how it follows the beaninfo model
          // --- get/set,  boolean is, other get..?
          String returnType = methods[m].returnType().toString();

          // The prefix decides the role: set gives the setter name, while get and is give the
          // getter name and the type. A getter and a setter with the same derived name share one
          // BeanProperty in either order.
          if (methName.startsWith("set"))
          {
            // --- NOTE ! We base the property name on the setter method, this will
            // --- keep the name in sync with how the docs and getting/setting happen..
            String firstSubstr = methName.substring(3, 4);
            // The name is what follows 'set' with its first letter lowercased: setItemName gives
            // itemName, and setURL gives uRL.
            String propName = firstSubstr.toLowerCase() + methName.substring(4);

            BeanProperty beanProp = null;

            // Reusing an existing entry keeps a getter found earlier; a setter never sets the
            // type, so a property with only a tagged setter has no type set here.
            if (!beanInfo.hasBeanProperty(propName))
            {
              beanProp = new BeanProperty();
              beanProp.setName(propName);
            }
            else
            {
              beanProp = beanInfo.getBeanProperty(propName);
            }

            beanProp.setSetterName(methName);

            beanInfo.addBeanProperty(beanProp);
          }
          else if (methName.startsWith("get"))
          {
            String firstSubstr = methName.substring(3, 4);
            String propName = firstSubstr.toLowerCase() + methName.substring(4);

            BeanProperty beanProp = null;

            if (!beanInfo.hasBeanProperty(propName))
            {
              beanProp = new BeanProperty();
              beanProp.setName(propName);
            }
            else
            {
              beanProp = beanInfo.getBeanProperty(propName);
            }

            beanProp.setGetterName(methName);
            // The getter's return type is written over any type an earlier accessor of the same
            // name set.
            beanProp.setType(returnType);

            beanInfo.addBeanProperty(beanProp);
          }
          else if (methName.startsWith("is"))
          {
            // 'is' is two letters long, so the name starts at index 2: isActive gives active.
            String firstSubstr = methName.substring(2, 3);
            String propName = firstSubstr.toLowerCase() + methName.substring(3);

            BeanProperty beanProp = null;

            if (!beanInfo.hasBeanProperty(propName))
            {
              beanProp = new BeanProperty();
              beanProp.setName(propName);
            }
            else
            {
              beanProp = beanInfo.getBeanProperty(propName);
            }

            beanProp.setGetterName(methName);
            beanProp.setType(returnType);

            beanInfo.addBeanProperty(beanProp);
          }
        } //--- if beanInfoTag
      } //--- for methods

      if (this._verboseFlag)
        System.out.println(beanInfo.toString());

      // A class without tagged accessors is reported and left out, so it gets no complexType in
      // the WSDL.
      if (beanInfo.getBeanPropertyCount() > 0)
      {
        try {
          allBeanInfo.addBeanInfo(beanInfo);
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }

      }
      else
      {
        System.out.println("No Properties Detected For '" + beanInfo.getClassName() + "'");
      }

      
    }

    // Beans are collected in every run, but files are written only under the WSDL flag.
    if (this._wsdlGenFlag)
    {
      if (!this._options.containsKey(WSDL_NAME))
      {
        System.out.println("The WSDL Name Must Be Specified!");
        return(false);
      }
      
      if (!this._options.containsKey(WSDL_SERVER_CLASS))
      {
        System.out.println("The WSDL Server Class Must Be Specified!");
        return(false);
      }
      
      if (!this._options.containsKey(WSDL_SERVER_SOURCE))
      {
        System.out.println("The WSDL Server Source Must Be Specified!");
        return(false);
      }
      
      if (!this._options.containsKey(WSDL_FILE_NAME))
      {
        System.out.println("The WSDL File Name Must Be Specified!");
        return(false);
      }
      
      if (!this._options.containsKey(WSDL_NAMESPACE))
      {
        System.out.println("The WSDL Namespace Must Be Specified!");
        return(false);
      }

      if (!this._options.containsKey(WSDL_URN))
      {
        System.out.println("The WSDL Service URN Must Be Specified!");
        return(false); 
      }
      
      
      if (this._verboseFlag)
      {
        System.out.println("Generating WSDL File:");
        System.out.println("   Name         = '" + this._options.get(WSDL_NAME) + "'");
        System.out.println("   Server Class = '" + this._options.get(WSDL_SERVER_CLASS) + "'");
        System.out.println("   Server Source = '" + this._options.get(WSDL_SERVER_SOURCE) + "'");
        System.out.println("   File Name    = '" + this._options.get(WSDL_FILE_NAME) + "'");
        System.out.println("   Namespace    = '" + this._options.get(WSDL_NAMESPACE) + "'");
        System.out.println("   Service URN  = '" + this._options.get(WSDL_URN) + "'");
      }
      
      try {
        // createWSDL runs first, and its processType calls fill _wsdlSpecialTypes. Any exception
        // from either step, such as a server class that cannot be loaded, becomes a false return.
        createWSDL(allBeanInfo);
        createBeanInfoXMLFile(allBeanInfo);
      }
      catch(Exception e)
      {
        System.err.println("Error Generating WSDL File!");
        e.printStackTrace();
        return(false);
      }
      
    }

    return(true);
  }

 

  /**
   * Escapes only the angle brackets so comment text can sit inside documentation elements; '&' and
   * quotes pass through unchanged, e.g. 'a<b>' becomes 'a&lt;b&gt;'.
   */
  private String cleanseComment(String c)
  {
    StringBuffer buffer = new StringBuffer();

    for (int i = 0; i < c.length(); i++)
    {
      if (c.charAt(i) == '<')
        buffer.append("&lt;");
      else if (c.charAt(i) == '>')
        buffer.append("&gt;");
      else
        buffer.append(c.charAt(i));
    }

    return(buffer.toString());
  }

  /**
   * Merges in each bean's base class entry, where a base class name of Object means there is none,
   * then writes the whole collection to the file named by -bfxmlfilename.
   */
  private void createBeanInfoXMLFile(BeanInfoCollection beans) 
    throws XMLOutputException, IOException, ClassNotFoundException
  {
    for (int i = 0; i < beans.size(); i++)
    {
      BeanInfo bean = (BeanInfo)beans.getBeanInfo(i);

      if (!bean.getBaseClassName().equals("Object"))
      {
        bean.mergeBaseClass(beans);  
      }
    }

    beans.exportAsXML(this._options.getProperty(BEAN_INFO_XML_FILE_NAME));
  }

 
  /**
   * Builds the WSDL text in separate buffers and joins them in document order: schema types,
   * messages, portType, binding, service. The array type buffer is filled last so it holds every
   * array element type that processType recorded while the bean types and messages were built.
   */
  private void createWSDL(BeanInfoCollection beans)
    throws IOException, ClassNotFoundException
  {
    // ---- generate wsdl file!
    final String S1 = "   ";
    final String S2 = S1 + S1;
    final String S3 = S2 + S1;
    final String S4 = S3 + S1;
    final String S5 = S4 + S1;

    // ---- step 1. merge in base classes ------
    //      add 'useful' bean info classes in.
    Hashtable xBeans = new Hashtable();
    Vector baseClasses = new Vector();
    
    // Step 1 merges base class properties into each bean and keeps one entry per class name in
    // xBeans; a class named Annotation gets no complexType.
    for (int i = 0; i < beans.size(); i++)
    {
      BeanInfo bean = (BeanInfo)beans.getBeanInfo(i);

      if (!bean.getBaseClassName().equals("Object"))
      {
        bean.mergeBaseClass(beans);
        baseClasses.addElement(bean.getBaseClassName());

      }


      if (!bean.getClassName().equals("Annotation"))
      {
        // --- each class represents one type..
        xBeans.put(bean.getClassName(), bean);
      }


    }

    // ---- step 2. generate type info for each class ------

    // ----- TODO:  Strip out WSDL unfriendly types (RunAs on boolean for run! methods for instance)
    //                no support for 'optional' -- need to make sure we support the stuff we have and no more.
    StringBuffer typeBuffer = new StringBuffer();

    // Hashtable enumeration order is not defined, so the complexType definitions come out in no
    // fixed order.
    for (Enumeration enm = xBeans.elements(); enm.hasMoreElements(); )
    {
      BeanInfo bean = (BeanInfo)enm.nextElement();
      
      typeBuffer.append(genWSDLTypeInfo(bean, S2, S1) + "\n");
    }

    StringBuffer messageBuffer = new StringBuffer();

    // ---- step 3. automatically create the service "Messages" ------
    Object serverClass = null;

    // --- 1st just get all the public methods available
    Vector methods = new Vector();

    // The server class must be loadable by the doclet; getDeclaredMethods leaves out inherited
    // methods, and the order it returns them in is not guaranteed.
    Method[] meths = Class.forName((String)this._options.get(WSDL_SERVER_CLASS)).getDeclaredMethods();
    
    for (int m = 0; m < meths.length; m++)
    {
      Method method = meths[m];
      
      if (Modifier.isPublic(method.getModifiers()))
        methods.addElement(method);
    }
    
    // --- next get the method parameter names from the server source
    SimpleClassScanner classInfo = new SimpleClassScanner((String)this._options.get(WSDL_SERVER_SOURCE));
    
    // Each public method yields a Request and a Response message named after the method, and the
    // portType and binding loops below walk the same list in the same order.
    for (int m = 0; m < methods.size(); m++)
    {
      Method method = (Method)methods.elementAt(m);
      
      String name = method.getName();
      
      Class[] mParams = method.getParameterTypes();
      Class returns = method.getReturnType();
      
      if (mParams != null)
      {
        messageBuffer.append("<message name='" + name + "Request'>" + "\n");
        
        // FIXME: Doesn't provide comments yet...probably don't need them here!
        String[] parmNames = classInfo.getMethodParams(name);
        
        // Source names are used only when their count equals the reflected parameter count;
        // otherwise parts are numbered, e.g. a method taking two Strings gets param1 and param2,
        // both typed xsd:string.
        if (parmNames != null && parmNames.length == mParams.length)
        {
          for (int p = 0; p < mParams.length; p++)
          {
            messageBuffer.append(S1 + "<part name='" + parmNames[p] + "' type='" + processType(mParams[p].getName()) + "' />" + "\n");
            // ---- Currently we don't have param comments...
          }
        }
        else
        {
          // --- no matching names in the source, number the params instead
          for (int p = 0; p < mParams.length; p++)
          {
            messageBuffer.append(S1 + "<part name='param" + (p + 1) + "' type='" + processType(mParams[p].getName()) + "' />" + "\n");
            // ---- Currently we don't have param comments...
          }
        }
        
        messageBuffer.append("</message>" + "\n\n");
      }
      else
      {
        messageBuffer.append("<message name='" + name + "Request' />" + "\n\n");
      }
      
      // A void method gets an empty Response message; any other gets a single part named 'return'.
      if (returns != java.lang.Void.TYPE)
      {
        messageBuffer.append("<message name='" + name + "Response'>" + "\n");
        // For arrays Class.getName gives the descriptor form, e.g. '[Ljava.lang.String;', which
        // processType turns into typens:ArrayOfstring.
        messageBuffer.append(S1 + "<part name='return'" + " type='" + processType(returns.getName()) + "' />" + "\n");
        messageBuffer.append("</message>" + "\n\n");
      }
      else
      {
        //---- Currently we don't have return comments...
        messageBuffer.append("<message name='" + name + "Response' />" + "\n\n");
      }
      
    }


    StringBuffer simpleArrayTypeBuffer = new StringBuffer();
    //--- generate ArrayOf's for the java simple types...
    String[] typeArray = {"string", "int", "float", "boolean", "double", "long", "short"};
    for (int i = 0; i < typeArray.length; i++)
    {
      String type = typeArray[i];
      
      simpleArrayTypeBuffer.append(S2 + "<complexType name='ArrayOf" + type + "'>" + "\n");
      simpleArrayTypeBuffer.append(S3 + "<complexContent>" + "\n");
      simpleArrayTypeBuffer.append(S4 + "<restriction base='SOAP-ENC:Array'>" + "\n");
      simpleArrayTypeBuffer.append(S5 + "<attribute ref='SOAP-ENC:arrayType'" + "\n");
      simpleArrayTypeBuffer.append(S5 + "wsdl:arrayType='xsd:" + type + "[]' />" + "\n");
      simpleArrayTypeBuffer.append(S4 + "</restriction>" + "\n");
      simpleArrayTypeBuffer.append(S3 + "</complexContent>" + "\n");
      simpleArrayTypeBuffer.append(S2 + "</complexType>" + "\n\n"); 
    }
    
    // --- listed the special types...
    Iterator iter = this._wsdlSpecialTypes.iterator();
    while (iter.hasNext())
    {
      String name = (String)iter.next();
      
      simpleArrayTypeBuffer.append(S2 + "<complexType name='ArrayOf" + name + "'>" + "\n");
      simpleArrayTypeBuffer.append(S3 + "<complexContent>" + "\n");
      simpleArrayTypeBuffer.append(S4 + "<restriction base='SOAP-ENC:Array'>" + "\n");
      simpleArrayTypeBuffer.append(S5 + "<attribute ref='SOAP-ENC:arrayType'" + "\n");
      simpleArrayTypeBuffer.append(S5 + "wsdl:arrayType='typens:" + name + "[]' />" + "\n");
      simpleArrayTypeBuffer.append(S4 + "</restriction>" + "\n");
      simpleArrayTypeBuffer.append(S3 + "</complexContent>" + "\n");
      simpleArrayTypeBuffer.append(S2 + "</complexType>" + "\n\n"); 
    }
    
    

    // --- finally just generate the root definitions section of the XML
    StringBuffer finalBuffer = new StringBuffer();
    
    // The WSDL name and namespace options fill the definitions attributes; wsdlns and typens are
    // both bound to the target namespace, so the typens references resolve to the schema written
    // below.
    finalBuffer.append("<?xml version='1.0' encoding='UTF-8' ?>" + "\n");
    finalBuffer.append("<definitions"  + "\n");
    finalBuffer.append(S1 + "name ='" + this._options.get(WSDL_NAME) + "'" + "\n");
    finalBuffer.append(S1 + "targetNamespace = '" + this._options.get(WSDL_NAMESPACE) + "'" + "\n");
    
    finalBuffer.append(S1 + "xmlns:wsdlns='" + this._options.get(WSDL_NAMESPACE) + "'" + "\n");
    finalBuffer.append(S1 + "xmlns:typens='" + this._options.get(WSDL_NAMESPACE) + "'" + "\n");
    finalBuffer.append(S1 + "xmlns:SOAP-ENC='http://schemas.xmlsoap.org/soap/encoding/'" + "\n");
    finalBuffer.append(S1 + "xmlns:soap=" + "'http://schemas.xmlsoap.org/wsdl/soap/'" + "\n");
    finalBuffer.append(S1 + "xmlns:xsd=" + "'http://www.w3.org/2001/XMLSchema'"+ "\n");
    
    finalBuffer.append(S1 + "xmlns='http://schemas.xmlsoap.org/wsdl/'>" + "\n\n");
    
    finalBuffer.append("<types>" + "\n");
    finalBuffer.append(S1 + "<schema" + "\n");
    finalBuffer.append(S2 + "targetNamespace='" + this._options.get(WSDL_NAMESPACE) + "'" + "\n");
    finalBuffer.append(S2 + "xmlns='http://www.w3.org/2001/XMLSchema'" + "\n");
    finalBuffer.append(S2 + "xmlns:wsdl='http://schemas.xmlsoap.org/wsdl/'>" + "\n\n");

    // Array types come before the bean types inside one schema element.
    finalBuffer.append(simpleArrayTypeBuffer.toString());
    finalBuffer.append(typeBuffer.toString());

    finalBuffer.append(S1 + "</schema>" + "\n");

    finalBuffer.append("</types>" + "\n\n");

    finalBuffer.append(messageBuffer.toString());

    
    // -------- PORT TYPE INFO ----------


    finalBuffer.append("<portType name='" + this._options.get(WSDL_NAME) + "PortType'>" + "\n\n");

    // NOTE ..NOT THE RIGHT WAY TO GET METHOD JAVADOC !!

    System.out.println((String)this._options.get(WSDL_SERVER_CLASS));

    // Docs are matched to reflected methods by name only, so overloads all take the first
    // MethodDoc with that name.
    MethodDoc[] methodDocs = this._root.classNamed((String)this._options.get(WSDL_SERVER_CLASS)).methods();

    for (int m = 0; m < methods.size(); m++)
    {
      Method method = (Method)methods.elementAt(m);
      String methodName = method.getName();
      String methodDescription = "";
      MethodDoc mDocs = null;

      for (int i = 0; i < methodDocs.length; i++)
      {
        if (methodDocs[i].name().equals(method.getName()))
        {
          mDocs = methodDocs[i];
          break;
        }
      }
      
      finalBuffer.append(S1 + "<operation name='" + methodName + "'>" + "\n"); 
      // A method without matching docs gets an operation with no documentation elements.
      if (mDocs != null)
      {
        finalBuffer.append(S2 + "<documentation>" + "\n");
        // -- method comment text
        // --- cleansed for &gt; and &lt
        String text = cleanseComment(mDocs.commentText());

        finalBuffer.append(S2 + text +"\n");
        // -- deprecation info...
        Tag[] deprecated = mDocs.tags("deprecated");

        for (int t = 0; t < deprecated.length; t++)
        {
          text = cleanseComment(deprecated[t].text());

          finalBuffer.append(S2 + "DEPRECATED: " + text + "\n");
        }

        finalBuffer.append(S2 + "</documentation>" + "\n");


      }
      // The input and output point at the messages built above through the same Request and
      // Response suffixes.
      finalBuffer.append(S2 + "<input  name='" + methodName + "Request'" + "\n" + 
                         S2 + "        message='wsdlns:" + methodName + "Request'>" + "\n");

      if (mDocs != null)
      {
        // --- get the @param info from the docs if it exists...
        ParamTag[] paramTags = mDocs.paramTags();
        // Each @param tag becomes one 'name: comment' line with its comment escaped.
        if (paramTags != null && paramTags.length > 0)
        {
          finalBuffer.append(S2 + S1 + "<documentation>" + "\n");
          for (int t = 0; t < paramTags.length; t++)
          {
            finalBuffer.append(S2 + S1 + paramTags[t].parameterName() + ": " + cleanseComment(paramTags[t].parameterComment()) + "\n");
          }
          finalBuffer.append(S2 + S1 + "</documentation>" + "\n");
        }
      }


      finalBuffer.append(S2 + "</input>" + "\n");
      finalBuffer.append(S2 + "<output name='" + methodName + "Response'" + "\n" + 
                         S2 + "        message='wsdlns:" + methodName + "Response'>" + "\n");

      if (mDocs != null)
      {
        // --- get the @return info from the docs, if it exists...
        Tag[] tags = mDocs.tags();
        // Scans all tags and uses only the first one named '@return'.
        if (tags != null && tags.length > 0)
        {
          for (int t = 0; t < tags.length; t++)
          {
            if (tags[t].name().equals("@return"))
            {
              finalBuffer.append(S2 + S1 + "<documentation>" + "\n");
              finalBuffer.append(S2 + S1 + cleanseComment(tags[t].text()) + "\n");
              finalBuffer.append(S2 + S1 + "</documentation>" + "\n");
              break;
            }
          }
        }
      }


      finalBuffer.append(S2 + "</output>" + "\n");
      finalBuffer.append(S1 + "</operation>" + "\n\n");
    }

    finalBuffer.append("</portType>" + "\n\n");

    // TODO.. use 'temp' SOAP URL -- we could in the bind_wsdl attempt to get this to work as well...

    finalBuffer.append("<binding name='" + this._options.get(WSDL_NAME) + "Binding' " +
                       "type='wsdlns:" + this._options.get(WSDL_NAME) + "PortType'>" + "\n");
    // Every operation is bound the same way: RPC style with SOAP encoding over HTTP.
    finalBuffer.append(S1 + "<soap:binding style='rpc' transport='http://schemas.xmlsoap.org/soap/http'/>" + "\n\n");

    for (int m= 0; m < methods.size(); m++)
    {
      Method method = (Method)methods.elementAt(m);

      String methodName = method.getName();

      finalBuffer.append(S1 + "<operation name='" + methodName + "'>" + "\n");
      finalBuffer.append(S2 + "<soap:operation soapAction='vbr_wsapi' style='rpc' />" +"\n");
      finalBuffer.append(S2 + "<input>" + "\n");
      finalBuffer.append(S3 + "<soap:body" + "\n");
      finalBuffer.append(S4 + "encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'" + "\n");
      finalBuffer.append(S4 + "namespace='vbr_wsapi' use='encoded' />" + "\n");
      finalBuffer.append(S2 + "</input>" + "\n");
      finalBuffer.append(S2 + "<output>" + "\n");
      finalBuffer.append(S3 + "<soap:body" + "\n");
      finalBuffer.append(S4 + "encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'" + "\n");
      finalBuffer.append(S4 + "namespace='vbr_wsapi' use='encoded' />" + "\n");
      finalBuffer.append(S2 + "</output>" + "\n");
      finalBuffer.append(S1 + "</operation>" + "\n\n");
    }

    finalBuffer.append("</binding>" + "\n\n");
    
    // The port refers to the binding through the WSDL name option; the address is fixed in the
    // code and not taken from any option.
    finalBuffer.append("<service name='" + this._options.get(WSDL_NAME) + "Service'>" + "\n");
    finalBuffer.append(S1 + "<documentation>Lagoonway Web Services API</documentation>" + "\n");

    finalBuffer.append(S1 + "<port binding='wsdlns:" + this._options.get(WSDL_NAME) + "Binding'" +
                       " name='" + this._options.get(WSDL_NAME) + "Port'>" + "\n");
    finalBuffer.append(S2 + "<soap:address location='http://localhost:8080/vbr_axis/services/VBR_WSAPI'/>"+ "\n");
    finalBuffer.append(S1 + "</port>" + "\n");
    finalBuffer.append("</service>" + "\n\n");


    
    finalBuffer.append("\n</definitions>");
    
    // An existing file at this path is overwritten.
    File f = new File((String)this._options.get(WSDL_FILE_NAME)) ;
    FileWriter writer = new FileWriter(f);
    writer.write(finalBuffer.toString());
    
    writer.flush();
    writer.close();
  }

  /**
   * Renders one bean as a complexType with an all group holding one element per property; spaces
   * is the base indent and cat adds one more level, as in the call that passes S2 and S1. Property
   * types go through processType, so array-typed properties also add to _wsdlSpecialTypes.
   */
  public String genWSDLTypeInfo(BeanInfo beanInfo, String spaces, String cat)
  {
    StringBuffer wsdl = new StringBuffer();

    wsdl.append(spaces + "<complexType name='" + beanInfo.getClassName() + "'>" + "\n");

    wsdl.append(spaces + cat + "<all>" + "\n");

    // may want to just do an iterator of the XMLBase property map...
    for (Iterator iterator = beanInfo.PropertyIterator(); iterator.hasNext(); )
    {
      BeanProperty prop = (BeanProperty)iterator.next();

      wsdl.append(spaces + cat + cat + 
                  "<element name='" + prop.getName() +
                  "' type='" + processType(prop.getType()) + "' />" + "\n");

    }

    wsdl.append(spaces + cat + "</all>" + "\n");

    wsdl.append(spaces + "</complexType>" + "\n");

    return(wsdl.toString());
  }

  // --- this could actually be contained in BeanProperty...if it had a 'hidden' WSDL data member
  public String processType(String type)
  {
    // need to look at this closer..may want to create
    // sub package names for internal types so we can 
    // use a more specific prefix..
    String returnString = null;

    if (type != null)
    {
      String parsedType = type;
      int lastDot = parsedType.lastIndexOf(".");
      if (lastDot >= 0)
        parsedType = parsedType.substring(lastDot + 1);

      // The comparisons ignore case, so 'Int' also gives xsd:int.
      if (parsedType.equalsIgnoreCase("int"))
        returnString = "xsd:int";
      else if (parsedType.equalsIgnoreCase("float"))
        returnString = "xsd:float";
      else if (parsedType.equalsIgnoreCase("String"))
        returnString = "xsd:string";
      else if (parsedType.equalsIgnoreCase("long"))
        returnString = "xsd:long";
      else if (parsedType.equalsIgnoreCase("double"))
        returnString = "xsd:double";
      else if (parsedType.equalsIgnoreCase("byte"))
        returnString = "xsd:byte";
      else if (parsedType.equalsIgnoreCase("boolean"))
        returnString = "xsd:boolean";
      else if (parsedType.equalsIgnoreCase("short"))
        returnString = "xsd:short";
      else if (parsedType.equalsIgnoreCase("date"))
        returnString = "xsd:dateTime";
      else if (parsedType.equalsIgnoreCase("[B"))
        returnString = "SOAP-ENC:base64";
      else 
      {
        // --- we are dealing with an ArrayOf or Map or class fullyResolved...

        String arrayDelim = "[]";
        // A reflection name like "[Ljava.lang.String;" becomes "String;" after the last dot. The
        // ";" then marks the end of the element type "String", which gives typens:ArrayOfstring.
        // A primitive one like "[I" has no dot or ";", so it is first read as "int[]".
        int primitive = parsedType.startsWith("[") ? "ZBCSIJFD".indexOf(parsedType.charAt(parsedType.length() - 1)) : -1;
        if (primitive >= 0)
          parsedType = new String[] {"boolean", "byte", "char", "short", "int", "long", "float", "double"}[primitive] + arrayDelim;
        // The '[]' marker covers names such as 'String[]', and the ';' fallback covers reflected
        // object arrays.
        int arrayStart = parsedType.indexOf(arrayDelim);

        if (arrayStart < 0)
          arrayStart = parsedType.indexOf(";");

        // The subtype is everything before the marker, so both 'String[]' and 'String;' give
        // 'String'.
        if (arrayStart >= 0)
        {
          // --- we have either an array type...which we can't express in WSDL or
          // --- a pre-defined ArrayOf<TYPE>
          String subType = parsedType.substring(0, arrayStart);
          // ---- special mapping of basic java types in the array where
          //      we can predefine ArrayOf<type> tags...
          if (subType.equalsIgnoreCase("int"))
            returnString = "typens:ArrayOfint";
          else if (subType.equalsIgnoreCase("float"))
            returnString = "typens:ArrayOffloat";
          else if (subType.equalsIgnoreCase("String"))
            returnString = "typens:ArrayOfstring";
          else if (subType.equalsIgnoreCase("long"))
            returnString = "typens:ArrayOflong";
          else if (subType.equalsIgnoreCase("double"))
            returnString = "typens:ArrayOfdouble";
          else if (subType.equalsIgnoreCase("byte"))
            returnString = "SOAP-ENC:base64";
          else if (subType.equalsIgnoreCase("boolean"))
            returnString = "typens:ArrayOfboolean";
          else if (subType.equalsIgnoreCase("short"))
            returnString = "typens:ArrayOfshort";
          else
          {
            // --- else we are an array of complex types;
            //     remember it so an ArrayOf<type> definition gets generated
            this._wsdlSpecialTypes.add(subType);

            returnString = "typens:ArrayOf" + subType;  
          }
        }
        else
        {
          // --- we have to assume the type is generated as a type!
          returnString = "typens:" + parsedType;
        }
      }
    }

    return(returnString);
  }



  /**
   * Builds a 12-hour clock time with zero-padded minutes, seconds and three-digit milliseconds,
   * then AM or PM and the default-locale short date, e.g. '9:05:07:042 PM' followed by the date.
   */
  public static String now() 
  {
    Date date = new Date();
    Calendar gc = new GregorianCalendar();
    gc.setTime(date);
    StringBuffer d = new StringBuffer();

    // HOUR runs from 0 to 11, so noon and midnight read 0 and are shown as 12; the hour itself is
    // not padded.
    String hour = new Integer(gc.get(Calendar.HOUR)).toString().trim();
    if (hour.equals("0"))
      hour = "12"; 
    d.append(hour);

    //minutes
    String minutes = new Integer(gc.get(Calendar.MINUTE)).toString().trim();
    if (minutes.length() == 1)
      minutes = "0"+minutes;
    d.append(":"+minutes);

    //seconds
    String sec = new Integer(gc.get(Calendar.SECOND)).toString().trim();
    if (sec.length() == 1)
      sec = "0"+sec;
    d.append(":"+sec);

    //milliseconds
    String milli = new Integer(gc.get(Calendar.MILLISECOND)).toString().trim();
    // Milliseconds are padded to three digits: 5 becomes 005 and 42 becomes 042.
    if (milli.length() == 1)
      milli = "00"+milli;
    if (milli.length() == 2)
      milli = "0"+milli;
    d.append(":"+milli);

    //AM or PM
    if (gc.get(Calendar.AM_PM) == Calendar.PM)
      d.append(" PM");
    else
      d.append(" AM");

    //date
    DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
    d.append(" "+df.format(date));

    return(d.toString());
  }
  
}
