/*
 * Analyzes one Java class for export to COM and writes its IDL declarations and Java glue source.
 * The constructor reflects over the class's public methods and fields and filters them through
 * name overrides and skipped types. It sorts static final integral and string fields into constant
 * lists and appends every referenced type to Main.classesToAnalyze, so the driver can analyze
 * those types in turn. The write methods then emit IDL text: forward declarations, constants,
 * interfaces, event interfaces, coclass and library. generateWrapper writes the Java wrapper file
 * and, for event-sink interfaces, a sink file. Dispids come from static counters and a cache
 * shared by every instance, so writeInterface and generateWrapper must reset interfaceIdCounter
 * and walk the methods in the same order to get matching numbers.
 */
package com.lantelio.java2com;

import com.lantelio.jintegra.Uuid;
import com.lantelio.jintegra.Version;

import java.awt.TextField;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Wrapper generator.
 * Analyzes a Java class and writes the IDL declarations and the Java wrapper
 * source that expose its methods and fields to COM.
 */
class AnalyzedClass {
    // Base values of the dispids given to methods, interface methods and properties.
    static final int METHOD_ID_BASE = 0x60030000;
    /**
     * Despite its name, methodDispId adds this base to interfaceIdCounter for methods declared by
     * an interface, so such ids restart from base plus one whenever the counter is reset.
     */
    static final int FIELD_ID_BASE =  0x50030000;
    /**
     * Added to a 1-based field number: writeField receives 1, 2, 3… from writeInterface, and the
     * dispatch table in generateWrapper computes the same number as indexOf plus one.
     */
    static final int PROPERTY_ID_BASE = 0x40030000;
    /**
     * When set, the constructor, registerMethod, registerField and queueTypeForAnalysis print what
     * they are processing to standard output.
     */
    static boolean debug = false;
    // When set, wrappers dispatch through a generated table instead of inline stubs.
    static boolean useDispatchTable = true;
    /**
     * Static and shared: the constructor sets it once any analyzed interface has a method that
     * could not be registered and is not in reservedMethodNames; nothing shown here resets it.
     */
    static boolean wrappersNotCompilable = false;
    // The GUIDs for the outer class, interface, event interface, and enclosing library.
    private Uuid clsid = new Uuid(), iid = new Uuid(), eventIid = new Uuid(), libid = new Uuid();
    /**
     * Class name with dots removed and each segment capitalized; computeIdlNames fills it, and it
     * serves as the default IDL name when no override exists.
     */
    private String simpleName;
    /**
     * Built by computeIdlNames from the class name wrapped in fixed text; it is written as the
     * description of the interface, event interface and coclass.
     */
    private String qualifiedName;
    /**
     * True for interfaces, abstract classes and classes without a public no-argument constructor;
     * such classes get no coclass and no IDL class name.
     */
    private boolean isInterfaceLike;        // Is it really an interface, or a concrete class?
    /**
     * Recreated by writeInterface before the fields are written, so duplicate-name suffixes
     * restart for each class.
     */
    private Hashtable fieldNameCounts = new Hashtable();            // Name-mangling hashtable
    /**
     * Recreated and seeded with two reserved entries at count 1 before each method list in
     * writeInterface, so a method with one of those names is written with the suffix 2.
     */
    private Hashtable methodNameCounts;         // Name-mangling hashtable
    /**
     * Only methods accepted by registerMethod, in reflection order; both writeInterface and
     * generateWrapper depend on this order when they number dispids.
     */
    private Vector methods = new Vector();                    // The Java methods
    /**
     * Public fields kept as properties; static final integral constants within int range are
     * absent, while string constants appear both here and in stringConstants.
     */
    private Vector fields = new Vector();                    // The Java fields
    /**
     * Static final Integer, Long, Short or Byte fields whose values fit in an int; they are
     * written only as IDL constants.
     */
    private Vector intConstants = new Vector();                // The integer constant fields
    /**
     * Static final String fields, written as constants by writeStringConstants and kept as
     * properties in fields as well.
     */
    private Vector stringConstants = new Vector();            // The string constant fields
    /**
     * idlClassName stays null for interface-like classes; idlTypeName and the event-source listing
     * fall back to idlInterfaceName in that case.
     */
    private String idlClassName, idlInterfaceName;        // The names of the wrapper type and interfaces in IDL.
    /**
     * Set only for interfaces that are assignable to eventListenerType; it adds an event interface
     * to the IDL and a sink source file to the wrapper output.
     */
    private boolean hasEventSink;        
    /**
     * Stored by the constructor; generateWrapper takes its directory as an argument instead.
     */
    private String outputDirectory;
    /**
     * Must be set through setNameOverrides before any instance is constructed, since memberName,
     * computeIdlNames and isSkippedType look it up without a null check. An empty string value
     * excludes the member or type.
     */
    private static Hashtable nameOverrides;
    /**
     * Maps a class name to three UUID strings (clsid, iid, event iid) so that repeated runs that
     * restore the same table give the class stable GUIDs.
     */
    private static Hashtable uuidCache = new Hashtable();
    /**
     * Read from a system property in the static initializer; when it is not the empty literal,
     * generated files start with a line carrying it, and the dispatch table qualifies the wrapper
     * name with it.
     */
    static String headerPrefix;
    boolean analyzed = false;
    /**
     * Parameter types of the event registration methods that registerMethod finds on concrete
     * classes; each is added at index 0, so the list is in reverse order of discovery.
     */
    private Vector eventClasses = new Vector();

    // Names of methods left out of the generated event sink.
    private static Vector eventMethodNames;
    /**
     * Types that queueTypeForAnalysis never adds to the work list, because the tables below
     * already map them directly.
     */
    private static Vector skipTypes;
    /**
     * Java type to IDL type name, used by idlTypeName before it falls back to array handling or to
     * another analyzed class.
     */
    private static Hashtable idlTypeNames;
    /**
     * Java type to a numeric code held as text. The event sink parses it with Integer.parseInt,
     * writeCoclassFiles compares it, and typeDeclaration embeds it, so every value reached through
     * parseInt must be a valid integer.
     */
    private static Hashtable typeCodes;
    /**
     * Loaded once by loadEventListenerClass and null if that load fails; computeIdlNames calls
     * isAssignableFrom on it for every interface it names.
     */
    private static final Class eventListenerType;
    /**
     * Per return type, the text generated stubs return when the call fails; defaultValue falls
     * back to a fixed text for types not listed.
     */
    private static Hashtable defaultValues;
    /**
     * Direct parameter declarations used by parameterDeclaration for primitives and the four
     * special classes.
     */
    private static Hashtable parameterDecls;
    /**
     * By-reference declarations used by byRefParameterDeclaration for the same primitive and
     * special types.
     */
    private static Hashtable byRefDecls;
    /**
     * Keyed by primitive type only; writeInvokeStub and pointerTypeName use it to name the wrapper
     * form of a primitive, and a reference type finds no entry.
     */
    private static Hashtable primitiveNames;
    private static Vector reservedMethodNames;

    /**
     * The class being analyzed; set once by the constructor and read by every writer.
     */
    Class wrappedClass;

    /**
     * Shared by all instances so every class-declared method in the run gets a distinct dispid; it
     * starts at 1 and is never reset.
     */
    static int methodIdCounter;
    /**
     * Reset to 1 before each pass that numbers methods; because methodDispId increments it for
     * every interface-declared method, passes stay consistent only if they visit methods in the
     * same order.
     */
    static int interfaceIdCounter;
    /**
     * Cache from a Method, resolved to its topmost superclass declaration, to its dispid, so
     * overriding methods in different classes share one number.
     */
    static Hashtable methodIds;

    /**
     * Each of these class fields is filled lazily by the repeated "field == null ? (field =
     * classForName(...)) : field" pattern, so the first use loads the class and later uses reuse
     * it.
     */
    static Class stringClass;         
    static Class extraClass;         
    static Class currencyClass;         
    static Class baseClassMarker;
    static Class eventObjectClass;
    static Class objectClass;         

    static {
        // Set to the empty literal first, so a missing property or a SecurityException from
        // getProperty leaves a defined value.
        headerPrefix = "";
        try {
            // A null result means the property is unset, and the empty default stays.
            String s =  System.getProperty(decryptString(""));
            if (s!=null)
                headerPrefix = s;
        } catch (Exception ee) {
        }
        // The tables must be created before the puts below; being static, they are filled once per
        // class loader and shared by every instance.
        eventMethodNames = new Vector();
        skipTypes = new Vector();
        idlTypeNames = new Hashtable();
        typeCodes = new Hashtable();
        // Runs inside the initializer; a failure yields null rather than stopping the class from
        // loading.
        eventListenerType = loadEventListenerClass();
        defaultValues = new Hashtable();
        parameterDecls = new Hashtable();
        byRefDecls = new Hashtable();
        primitiveNames = new Hashtable();

        // Method names that the constructor does not treat as a compile problem when
        // registerMethod rejects them on an interface.
        reservedMethodNames = new Vector();
        reservedMethodNames.addElement( decryptString("") );
        reservedMethodNames.addElement( decryptString("") );
        reservedMethodNames.addElement( decryptString("") );
        reservedMethodNames.addElement( decryptString("") );
        reservedMethodNames.addElement( decryptString("") );
        reservedMethodNames.addElement( decryptString("") );
        reservedMethodNames.addElement( decryptString("") );

        // These four classes make up the whole skip list; classForName throws NoClassDefFoundError
        // if one cannot be loaded, and that error makes the class initialization fail.
        skipTypes.addElement( stringClass == null ? (stringClass=classForName(decryptString(""))) : stringClass );
        skipTypes.addElement( extraClass == null ? (extraClass=classForName(decryptString(""))) : extraClass );
        skipTypes.addElement( objectClass == null ? (objectClass=classForName(decryptString(""))) : objectClass );
        skipTypes.addElement(currencyClass == null ? (currencyClass=classForName(decryptString(""))) : currencyClass);

        // Every primitive type plus the four special classes gets an IDL name; any other non-array
        // type must have been analyzed, or idlTypeName throws.
        idlTypeNames.put(Boolean.TYPE, decryptString(""));
        idlTypeNames.put(Byte.TYPE, decryptString(""));
        idlTypeNames.put(Short.TYPE, decryptString(""));
        idlTypeNames.put(Character.TYPE, decryptString(""));
        idlTypeNames.put(Integer.TYPE, decryptString(""));
        idlTypeNames.put(Long.TYPE, decryptString(""));
        idlTypeNames.put(Float.TYPE, decryptString(""));
        idlTypeNames.put(Double.TYPE, decryptString(""));
        idlTypeNames.put(stringClass == null ? (stringClass=classForName(decryptString(""))) : stringClass, decryptString(""));
        idlTypeNames.put(objectClass == null ? (objectClass=classForName(decryptString(""))) : objectClass, decryptString(""));
        idlTypeNames.put(extraClass == null ? (extraClass=classForName(decryptString(""))) : extraClass, decryptString(""));
        idlTypeNames.put(currencyClass == null ? (currencyClass=classForName(decryptString(""))) : currencyClass, decryptString(""));

        // Same key set as idlTypeNames, so parameterDeclaration handles each of these types by
        // table lookup alone.
        parameterDecls.put(Boolean.TYPE, decryptString(""));
        parameterDecls.put(Byte.TYPE, decryptString(""));
        parameterDecls.put(Short.TYPE, decryptString(""));
        parameterDecls.put(Character.TYPE, decryptString(""));
        parameterDecls.put(Integer.TYPE, decryptString(""));
        parameterDecls.put(Long.TYPE, decryptString(""));
        parameterDecls.put(Float.TYPE, decryptString(""));
        parameterDecls.put(Double.TYPE, decryptString(""));
        parameterDecls.put(stringClass == null ? (stringClass=classForName(decryptString(""))) : stringClass, decryptString(""));
        parameterDecls.put(objectClass == null ? (objectClass=classForName(decryptString(""))) : objectClass, decryptString(""));
        parameterDecls.put(extraClass == null ? (extraClass=classForName(decryptString(""))) : extraClass, decryptString(""));
        parameterDecls.put(currencyClass == null ? (currencyClass=classForName(decryptString(""))) : currencyClass, decryptString(""));

        // Void.TYPE is keyed only in this table and defaultValues; the event sink looks up element
        // types here and uses 9 for any type that is missing.
        typeCodes.put(Void.TYPE, decryptString(""));
        typeCodes.put(Boolean.TYPE, decryptString(""));
        typeCodes.put(Byte.TYPE, decryptString(""));
        typeCodes.put(Short.TYPE, "");
        typeCodes.put(Character.TYPE, "");
        typeCodes.put(Integer.TYPE, "");
        typeCodes.put(Long.TYPE, "");
        typeCodes.put(Float.TYPE, "");
        typeCodes.put(Double.TYPE, "");
        typeCodes.put(stringClass == null ? (stringClass=classForName(decryptString(""))) : stringClass, "");
        typeCodes.put(objectClass == null ? (objectClass=classForName(decryptString(""))) : objectClass, decryptString(""));
        typeCodes.put(extraClass == null ? (extraClass=classForName(decryptString(""))) : extraClass, "");
        typeCodes.put(currencyClass == null ? (currencyClass=classForName(decryptString(""))) : currencyClass, decryptString(""));

        // Only primitives are listed; pointerTypeName and writeInvokeStub rely on this to handle
        // primitives separately from objects.
        primitiveNames.put(Boolean.TYPE, decryptString(""));
        primitiveNames.put(Byte.TYPE, decryptString(""));
        primitiveNames.put(Short.TYPE, decryptString(""));
        primitiveNames.put(Character.TYPE, decryptString(""));
        primitiveNames.put(Integer.TYPE, decryptString(""));
        primitiveNames.put(Long.TYPE, decryptString(""));
        primitiveNames.put(Float.TYPE, decryptString(""));
        primitiveNames.put(Double.TYPE, decryptString(""));

        // Same key set as parameterDecls, with the by-reference form of each declaration.
        byRefDecls.put(Boolean.TYPE, decryptString(""));
        byRefDecls.put(Byte.TYPE, decryptString(""));
        byRefDecls.put(Short.TYPE, decryptString(""));
        byRefDecls.put(Character.TYPE, decryptString(""));
        byRefDecls.put(Integer.TYPE, decryptString(""));
        byRefDecls.put(Long.TYPE, decryptString(""));
        byRefDecls.put(Float.TYPE, decryptString(""));
        byRefDecls.put(Double.TYPE, decryptString(""));
        byRefDecls.put(stringClass == null ? (stringClass=classForName(decryptString(""))) : stringClass, decryptString(""));
        byRefDecls.put(objectClass == null ? (objectClass=classForName(decryptString(""))) : objectClass, decryptString(""));
        byRefDecls.put(extraClass == null ? (extraClass=classForName(decryptString(""))) : extraClass, decryptString(""));
        byRefDecls.put(currencyClass == null ? (currencyClass=classForName(decryptString(""))) : currencyClass, decryptString(""));

        // Void.TYPE is included so defaultValue finds an entry for void methods too; reference
        // types fall back to the shared default.
        defaultValues.put(Boolean.TYPE, decryptString(""));  
        defaultValues.put(Byte.TYPE, ""); 
        defaultValues.put(Short.TYPE, ""); 
        defaultValues.put(Character.TYPE, ""); 
        defaultValues.put(Integer.TYPE, ""); 
        defaultValues.put(Long.TYPE, ""); 
        defaultValues.put(Float.TYPE, decryptString("")); 
        defaultValues.put(Double.TYPE, decryptString("")); 
        defaultValues.put(Void.TYPE, "");  

        // Both counters start at 1, so the first class-declared method gets METHOD_ID_BASE + 1 and
        // the first interface-declared one gets FIELD_ID_BASE + 1.
        methodIdCounter = 1;
        interfaceIdCounter = 1;
        methodIds = new Hashtable();
    }

    //
    // Set of name overrides
    // Key: member or class string, or simple name; Value: String
    //
    static void setNameOverrides( Hashtable h ) {
        // Replaces the whole static table; it affects every instance created afterwards as well as
        // later write calls on existing ones.
        nameOverrides = h;
    }

    static void setUuidCache( Hashtable h ) {
        // Installing a table loaded from an earlier run before any constructor runs lets classes
        // reuse their recorded GUIDs.
        uuidCache = h;
    }

    static Hashtable getUuidCache(  ) {
        // Returns the live table, including entries added by constructors, so the caller can save
        // it for the next run.
        return uuidCache;
    }

    public boolean isInterface() {
        return isInterfaceLike;
    }

    public Uuid getIid() {
        return iid;
    }

    /**
    * @return The IDL name of the coclass, or null if only an interface is exposed.
    */

    public String getIdlClassName() {
        return idlClassName;
    }

    /**
    * Use this method to obtain the short name of the interface exposed by a coclass.
    * @return The short name of the interface
    */

    public String getIdlInterfaceName() {
        return idlInterfaceName;
    }

    /**
    * Use this method to obtain the Java Method objects for all the methods that are to be exposed 
    * or wrapped for this interface or coclass. Fields (properties) are returned separately.
    */

    public Vector getMethods() {
        return methods;
    }

    /**
    * Use this method to obtain the Java Field objects for all the fields (properties) that are to be exposed 
    * or wrapped for this interface or coclass.
    */

    public Vector getFields() {
        return fields;
    }

    /**
    * Writes the forward declarations of this class.
    * @param headerStream The place to write the IDL code.
    */

    void writeHeader( PrintStream headerStream ) {
        // One line per declared name, written before any full definitions so that definitions can
        // refer to types declared later in the file.
        headerStream.println( decryptString("") + idlInterfaceName + "" );
        // The event interface reuses idlInterfaceName with different surrounding text.
        if (hasEventSink){
            headerStream.println(decryptString("") + idlInterfaceName + "" );
        }
        // Interface-like classes have no coclass, so they get no coclass forward declaration.
        if (idlClassName != null) {
            headerStream.println( decryptString("")  +  idlClassName + "" );
        }
    }

    /**
    * Returns the IDL name of a member, honouring name overrides.
    * An empty override excludes the member, and null is returned.
    */
    static String memberName( Member member ) {
        // The key is Member.toString(), which includes modifiers, return type, declaring class and
        // parameters, so it singles out one overload. This lookup wins over the simple-name lookup
        // that follows.
        String fullNameOverride = (String)nameOverrides.get( member + "" );
        if (fullNameOverride != null)
            return (fullNameOverride.length() == 0 ? null : fullNameOverride.replace('$','_'));
        else {
            // Falls back to the simple name, which covers every overload and every field with that
            // name.
            fullNameOverride = (String)nameOverrides.get( member.getName() );
            if (fullNameOverride != null)
                return (fullNameOverride.length() == 0 ? null : fullNameOverride.replace('$','_'));
            else
                return member.getName().replace('$','_'); // IDL symbols cannot include $.
        }
    }

    /**
    * Writes the constant definitions of this class.
    * @param headerStream The place to write the IDL code.
    */

    void writeDefinitions( PrintStream headerStream ) {
        // Integer constants are written before string constants; either group writes nothing at
        // all when it is empty.
        writeIntConstants( headerStream );
        writeStringConstants( headerStream );
    }

    /**
    * Writes the integer constants of this class.
    * @param headerStream The place to write the IDL code.
    */

    void writeIntConstants( PrintStream headerStream ) {
        // Returning early skips the enclosing declaration too, so a class without constants writes
        // no empty block.
        if (intConstants.size() == 0) {
            return;
        }
        headerStream.println(decryptString("") + idlInterfaceName + decryptString("") );
        // Holds filtered names already written: when two fields share a name, such as a field and
        // the one it hides, only the first one in reflection order is written.
        Vector alreadySeen = new Vector();
        for (Enumeration e = intConstants.elements(); e.hasMoreElements();) {
            Field f = (Field)e.nextElement();
            try {
                String filteredName = memberName( f );
                if (filteredName == null) {
                    // A null name means an empty override excluded the field.
                    continue;
                }
                if (alreadySeen.indexOf(filteredName) != -1)
                    continue;
                // Passing null works because registerField adds only static fields here; longValue
                // then widens every accepted type alike, for example a Byte 7 prints as 7.
                Number n = (Number)f.get( null );
                headerStream.println( decryptString("") + idlInterfaceName + "" + filteredName + decryptString("") + n.longValue() + "" );
                alreadySeen.addElement( filteredName );
            } catch (Exception ex) {
                // Errors are reported per field and the loop goes on, so one failing field does
                // not stop the rest of the block.
                System.out.println(Messages.translate(Messages.UNEXPECTED_EXCEPTION,ex));
            }
            
        }
            
        // The closing text is written even if every field was skipped, so the block stays
        // balanced.
        headerStream.println( decryptString("") + idlInterfaceName + decryptString("") );
        headerStream.println("");
    }

    /**
    * Writes the string constants of this class.
    * @param headerStream The place to write the IDL code.
    */

    void writeStringConstants( PrintStream headerStream ) {
        if (stringConstants.size() == 0) {
            return;
        }
        // Same shape as the integer block: dedupe by filtered name, skip excluded fields, close
        // the block even when nothing was written.
        headerStream.println(decryptString("") + idlInterfaceName + decryptString("") );
        Vector alreadySeen = new Vector();
        for (Enumeration e = stringConstants.elements(); e.hasMoreElements();) {
            Field f = (Field)e.nextElement();
            try {
                String filteredName = memberName( f );
                if (filteredName == null) {
                    continue;
                }
                if (alreadySeen.indexOf(filteredName) != -1)
                    continue;
                // A null value would make toCharArray throw; the catch below reports it and moves
                // on to the next field.
                String s = (String)f.get( null );

                // Encode the value of the string, escaping control characters, backslashes and double quotes.
                String encodedString = "";
                char[] characters = s.toCharArray();
                for (int i=0; i<characters.length; i++) {
                    switch (characters[i]) {
                        case '\t':
                            encodedString = encodedString + decryptString("");
                            break;
                        case '\n':
                            encodedString = encodedString + decryptString("");
                            break;
                        case '\f':
                            encodedString = encodedString + decryptString("");
                            break;
                        case '\r':
                            encodedString = encodedString + decryptString("");
                            break;
                        case '\\':
                            encodedString = encodedString + decryptString("");
                            break;
                        case '"':
                            encodedString = encodedString + "\\\"";
                            break;
                        default:
                            // Any other character, including non-ASCII ones, is copied as it is.
                            encodedString = encodedString + characters[i];
                            
                    }
                }

                headerStream.println( decryptString("") + filteredName + decryptString("") + encodedString + decryptString("") );
                // The name is recorded only after a successful write, so a field whose value
                // failed can be followed by a later field of the same name.
                alreadySeen.addElement( filteredName );
            } catch (Exception ex) {
                System.out.println(Messages.translate(Messages.UNEXPECTED_EXCEPTION,ex));
            }
            
        }
            
        headerStream.println( decryptString("") );
        headerStream.println("");
    }

    /**
    * Writes the library and coclass declarations of this class.
    * @param headerStream The place to write the IDL code.
    * @param impl The place to write the implementation code.
    * @param timestamp The generation time written into the output.
    */

    void writeCoclassFiles( PrintStream headerStream, PrintStream impl, String timestamp ) {
        // The library block carries libid, which the constructor does not restore from uuidCache,
        // and the timestamp passed in by the caller.
        headerStream.println(decryptString(""));
        headerStream.println( decryptString("") + libid + decryptString("") );
        headerStream.println( decryptString("") + timestamp + decryptString("") );
        headerStream.println(decryptString(""));
        headerStream.println(decryptString(""));
        headerStream.println( decryptString("") + wrappedClass.getName() + decryptString("") );
        headerStream.println(decryptString(""));
        
        // The impl stream gets a matching section of its own, keyed by the same libid.
        impl.println(decryptString(""));
        impl.println("");
        impl.println( decryptString("") + libid + "" );
        impl.println("");
        impl.println(decryptString(""));
        impl.println("");
        
        // Created here but not read by the loop below.
        Hashtable alreadySeen = new Hashtable();

        for (Enumeration e=fields.elements(); e.hasMoreElements();) {
            Field f = (Field)e.nextElement();
            // Only fields whose exact type has a code in typeCodes are listed; arrays and analyzed
            // class types are left out.
            String wrapperName = (String)typeCodes.get( f.getType() );
            boolean arrayTest = f.getType().isArray();
            if (!arrayTest && wrapperName != null) {
                // Fields whose code equals one particular value are excluded from both streams.
                if (!wrapperName.equals(decryptString("")) ){
                    String fieldName = memberName( f );
                    // The impl line uses the override-aware name, while the header line below uses
                    // the raw Java field name.
                    impl.println( decryptString("") + idlTypeName( f.getType() ) + " " + fieldName + "" );
                    String implTypeNm = wrapperName;
                    if (wrapperName == null)
                        implTypeNm = "";
                    headerStream.println( decryptString("") + f.getName() + decryptString("") + implTypeNm  + decryptString("") );
                }
            }
        }
            
        headerStream.println(decryptString(""));
        // Closes the impl section with the coclass name; for interface-like classes idlClassName
        // is null and is printed as such.
        impl.println(decryptString("") + idlClassName + decryptString(""));
    }

    /**
    * Writes the interface declarations of this class.
    * @param headerStream The place to write the IDL code.
    */

    void writeInterface( PrintStream headerStream ) {
        headerStream.println("");
        headerStream.println(decryptString(""));
        // The interface GUID comes from the constructor, either newly made or restored from
        // uuidCache.
        headerStream.println( decryptString("") + iid + decryptString("") );
        headerStream.println( decryptString("") + qualifiedName + decryptString("") );
        headerStream.println(decryptString(""));
        headerStream.println(decryptString(""));
        headerStream.println("");

        headerStream.println(decryptString("") + idlInterfaceName + decryptString("") );

        // A fresh table per call keeps method-name suffixes from carrying over from an earlier
        // class or from an earlier pass over this one.
        methodNameCounts = new Hashtable();
        methodNameCounts.put( decryptString(""), new Integer(1) );
        methodNameCounts.put( decryptString(""), new Integer(1) );
                
        int i = 1;      // Property dispid offset
                
        // The reset must happen before the loop so that interface-declared methods are numbered
        // FIELD_ID_BASE + 1, + 2… in vector order, the same numbers generateWrapper reproduces for
        // its dispatch table.
        interfaceIdCounter = 1;
        Hashtable eventStubsByDispId = new Hashtable();
        // Class-declared methods get their ids from the static methodIds cache, so a second call
        // for the same method returns the same number.
        for (Enumeration e=methods.elements(); e.hasMoreElements();) {
            Method m = (Method)e.nextElement();        
            writeMethod( headerStream, m, methodDispId(m) );
        }
        // Field names are mangled independently of method names, so a field and a method may share
        // a name.
        fieldNameCounts = new Hashtable();
        for (Enumeration e = fields.elements(); e.hasMoreElements();) {
             // Field number i starts at 1 and goes up by one per field, giving PROPERTY_ID_BASE +
             // 1, + 2…
             writeField( headerStream, (Field)e.nextElement(), i++ );
        }

        headerStream.println( decryptString("") );
        // The event interface repeats every method with the same dispids; the name table and
        // counter are reset so that suffixes and interface ids match the first pass.
        if (hasEventSink) {
            headerStream.println("");
            headerStream.println( decryptString("") + eventIid + decryptString("") );
            headerStream.println( decryptString("") + qualifiedName  + decryptString("") );
            headerStream.println("");

            headerStream.println(decryptString("") + idlInterfaceName + decryptString(""));
    
            headerStream.println(decryptString("") );
            headerStream.println(decryptString(""));
    
            methodNameCounts = new Hashtable();
            methodNameCounts.put( decryptString(""), new Integer(1) );
            methodNameCounts.put( decryptString(""), new Integer(1) );

            i = 1;
            interfaceIdCounter = 1;
            for (Enumeration e=methods.elements(); e.hasMoreElements();) {
                Method m = (Method)e.nextElement();
                writeMethod( headerStream, m, methodDispId(m) );
            }

            headerStream.println( decryptString("") );
        }

        // Interface-like classes end here with no coclass.
        if (isInterfaceLike) {
            headerStream.println("");
            return;
        }

        headerStream.println("");
        headerStream.println( decryptString("") + clsid + decryptString("") );
        headerStream.println( decryptString("") + qualifiedName + decryptString("") );
        headerStream.println("");
        headerStream.println( decryptString("") + idlClassName + decryptString("") );
        headerStream.println( decryptString("") + idlInterfaceName + "" );
        // Every recorded event class must already have been analyzed; otherwise an unchecked
        // exception stops writing partway through the stream.
        for (Enumeration e = eventClasses.elements(); e.hasMoreElements();) {
            Class eventClass = (Class)e.nextElement();
            AnalyzedClass eventSource = (AnalyzedClass)Main.classesAnalyzed.get( eventClass );
            if (eventSource == null) {
                throw new RuntimeException(Messages.translate(Messages.CANNOT_FIND_WRAPPER_FOR_SOURCE_INTERFACE, eventClass));
            }
            headerStream.println( decryptString("") + eventSource.idlInterfaceName + "" );
        }
        headerStream.println( decryptString("") );
        headerStream.println("");
    }

    /**
    * Writes the property accessors for a field.
    * @param headerStream The place to write the IDL code.
    */

    void writeField( PrintStream headerStream, Field field, int i ) {
        // Do the get property
        String fieldString = field.toString();
        // Member strings longer than 200 characters are cut to 200 and a fixed marker is appended,
        // which keeps the comment text short.
        if (fieldString.length() > 200)
            fieldString = fieldString.substring(0,200) + decryptString("");
            
        String fieldName = memberName( field );
        // The first field with a name keeps it, and later ones get a numeric suffix: fields x, x,
        // x are written as x, x2, x3.
        Integer fieldNameCount = (Integer)fieldNameCounts.get( fieldName );
        if (fieldNameCount == null) {
            fieldNameCounts.put( fieldName, new Integer( 1 ) );
        } else {
            fieldNameCount = new Integer( fieldNameCount.intValue()+1 );
            fieldNameCounts.remove( fieldName );
            fieldNameCounts.put( fieldName, fieldNameCount );
            fieldName += fieldNameCount;
        }

        // The get accessor is written for every field; with i = 1 its id is 0x40030001, printed as
        // 40030001.
        headerStream.println(decryptString("") + Integer.toHexString(PROPERTY_ID_BASE+i) + decryptString("") + fieldString + decryptString("") );
        headerStream.println( decryptString("") + fieldName +  decryptString("") + idlTypeName(field.getType()) + decryptString("") );
        headerStream.println("");

        // Do the set property

        if (!Modifier.isFinal(field.getModifiers())) {
            headerStream.println( decryptString("") + Integer.toHexString(PROPERTY_ID_BASE+i) + decryptString("") + fieldString + decryptString("") );
            headerStream.println(decryptString("") + fieldName + decryptString("") + idlTypeName(field.getType()) + decryptString("") );
            headerStream.println("");

            // Object types the tables do not cover (not primitive, not array, not one of the three
            // special classes) get a third accessor, still under the same dispid.
            if (isComplexType( field.getType() )) {
                headerStream.println( decryptString("") + Integer.toHexString(PROPERTY_ID_BASE+i) + decryptString("") + fieldString + decryptString("")  );
                headerStream.println(decryptString("") + fieldName  + decryptString("") + idlTypeName(field.getType()) + decryptString("") );
                headerStream.println("");
            }
        }
    }

    /**
    * Writes the declaration of a method.
    * @param headerStream The place to write the IDL code.
    */

    void writeMethod( PrintStream headerStream, Method m, int id ) {
        String methodString = m.toString();
        // The 200-character cut works as in writeField.
        if (methodString.length() > 200)
            methodString = methodString.substring(0,200) + decryptString("");

        headerStream.println(decryptString("") + Integer.toHexString(id) + decryptString("") + methodString + decryptString("") );
        String methodName = memberName( m );
        // Mangling uses methodNameCounts, which writeInterface must have created first; overloads
        // share a Java name, so the second run(…) becomes run2 and the third run3.
        Integer methodNameCount = (Integer)methodNameCounts.get( methodName );
        if (methodNameCount == null) {
            methodNameCounts.put( methodName, new Integer( 1 ) );
        } else {
            methodNameCount = new Integer( methodNameCount.intValue()+1 );
            methodNameCounts.remove( methodName );
            methodNameCounts.put( methodName, methodNameCount );
            methodName += methodNameCount;
        }

        String functionPrefix = decryptString("") + methodName + "";
        headerStream.print( functionPrefix );
        String returnSpaces = "";
        // Continuation lines are indented by as many spaces as the prefix has characters, so
        // parameters line up under the first one.
        for (int i=0; i<functionPrefix.length(); i++) {
            returnSpaces += " ";                // Indents continuation lines to the width of the prefix.
        }
        Class[] parameters = m.getParameterTypes();
        for (int i=0; i<parameters.length; i++) {
            if (i != 0) {
                headerStream.println("");
                headerStream.print(returnSpaces);
            }
            // IDL parameters are numbered from 1, so the first Java parameter is written with
            // suffix 1.
            headerStream.print( decryptString("") + idlTypeName(parameters[i]) + decryptString("") + (i+1) );
        }
        Class retType = m.getReturnType();
        // A non-void return is written as one extra parameter after the real ones, on its own line
        // when any parameter came before it.
        if (retType != Void.TYPE) {
            if (parameters.length != 0) {
                headerStream.println("");
                headerStream.print(returnSpaces);
            }
            headerStream.print( decryptString("") + idlTypeName(retType) + decryptString("") );
        }
        headerStream.println(decryptString(""));
        headerStream.println("");
    }

    /**
     * True only for object types that the tables cannot map directly: primitives, arrays, and the
     * stringClass, extraClass and currencyClass types return false. objectClass is not among the
     * excluded types.
     */
    private boolean isComplexType( Class type ) {
        if (type.isPrimitive() || type.isArray())
            return false;
        if (type == (stringClass == null ? (stringClass=classForName(decryptString(""))) : stringClass) ||
                type == (extraClass == null ? (extraClass=classForName(decryptString(""))) : extraClass) ||
                type == (currencyClass == null ? (currencyClass=classForName(decryptString(""))) : currencyClass)) {
            return false;
        }
                    
        return true;
    }

    // The IDL type name of a Java type.
    private String idlTypeName( Class type ) {
        // Table types return at once; every array of any rank maps to the same fixed name, and its
        // element type is not examined.
        String name = (String)idlTypeNames.get( type );
        if (name != null)
            return name;
        if (type.isArray())
            return decryptString("");
        // Other types must already be in Main.classesAnalyzed, so analysis of referenced types has
        // to finish before any IDL is written.
        AnalyzedClass ac = (AnalyzedClass)Main.classesAnalyzed.get( type );
        if (ac == null) {
            throw new RuntimeException(Messages.translate(Messages.CANNOT_FIND_WRAPPER_FOR, type));
        }
        // An interface-like class has a null idlClassName, so the interface name is used instead.
        return (ac.idlClassName != null ? ac.idlClassName : ac.idlInterfaceName) + "";
    }

    // The UUID in a form usable as part of an identifier.
    static String formatUuid( Uuid uuid ) {
        // The four positions below are counted from the start of the prefixed string, so they
        // depend on the prefix's length and on the text layout of Uuid.toString(); changing either
        // means moving the positions.
        StringBuffer buffer = new StringBuffer( decryptString("") + uuid );
        buffer.setCharAt(11, '_');
        buffer.setCharAt(16, '_');
        buffer.setCharAt(21, '_');
        buffer.setCharAt(26, '_');
        return buffer.toString();
    }

    /**
     * The id argument is not used by this method; parameter names run from 0, unlike the 1-based
     * names in the IDL.
     */
    void writeParameterDeclarations( Method m, int id, PrintStream stream ) {
        stream.println(decryptString(""));
        Class[] parameters = m.getParameterTypes();
        for (int i=0; i<parameters.length; i++) {
            stream.print(decryptString(""));
            // Parameters are declared with includeBrackets false, while the return value below
            // passes true; typeDeclaration picks its numeric flag from that choice.
            stream.print(typeDeclaration( parameters[i], decryptString("") + i, false ));
            stream.println(decryptString(""));
        }
        stream.print(decryptString(""));
        stream.print(typeDeclaration( m.getReturnType(), decryptString(""), true ));
        stream.println("");
        stream.println(decryptString(""));
    }

    void writeInvokeStub( Method m, int id, PrintStream stream ) {
        Class retType = m.getReturnType();
        // Non-void stubs start with a result variable set to the type's default, so a failed call
        // still returns a defined value.
        if (retType != Void.TYPE) {
            stream.println( decryptString("") + typeName(retType) + decryptString("") + defaultValue(retType) + decryptString("") );
        } else {
            stream.println(decryptString(""));
        }
        Class[] parameters = m.getParameterTypes();
        stream.print(decryptString(""));
        for (int i=0; i<parameters.length; i++) {
            // Primitive arguments are wrapped through primitiveNames before they go into the
            // argument list; reference arguments are passed as they are.
            if (parameters[i].isPrimitive()) {
                stream.print( decryptString("") + primitiveNames.get(parameters[i]) + decryptString("") + i + decryptString("") );
            } else {
                stream.print( "" + i + decryptString("") );
            }
        }
        stream.println(decryptString(""));
        stream.println(decryptString(""));
        // The call carries both the Java method name and the numeric id, which ties the stub to
        // its dispatch slot.
        stream.println( decryptString("") + m.getName() + decryptString("") + id + decryptString("") );
        stream.println(decryptString(""));
        stream.println( decryptString("") + Messages.UNEXPECTED_EXCEPTION_TEXT + decryptString("") );
        stream.println(decryptString(""));
        if (retType != Void.TYPE) {
            stream.println( decryptString("") + typeName(retType) + decryptString("") );
        }
    }
    
    /**
     * A true result means the class is left alone: generateWrapper returns without writing and
     * isSkippedType treats the type as skipped. The three substring checks only print diagnostics.
     */
    static boolean isWrappableClass( Class wrapThisClass ) {
        if (wrapThisClass.toString().indexOf(decryptString("")) != -1 ) {
                System.out.println(Messages.translate(Messages.WAS_GENERATED_BY_COM2JAVA,wrapThisClass));
        }

        // An interface counts as such only if it has a public field of one particular name whose
        // type is stringClass; getField throws when the field is missing, which lands in the catch
        // and gives false.
        if (wrapThisClass.isInterface()) {
            try {
                if (wrapThisClass.toString().indexOf(decryptString("")) != -1 ) {
                        System.out.println("" + (wrapThisClass.getField(decryptString("")).getType() == (stringClass == null ? (stringClass=classForName(decryptString(""))) : stringClass)));
                }
                return wrapThisClass.getField( decryptString("") ).getType() == (stringClass == null ? (stringClass=classForName(decryptString(""))) : stringClass);
            } catch (Throwable e) {
                return false;
            }
        }

        // A class whose direct superclass is baseClassMarker qualifies; subclasses further down do
        // not.
        if (wrapThisClass.getSuperclass() == (baseClassMarker == null ? (baseClassMarker=classForName(decryptString(""))) : baseClassMarker)) {
            return true;
        }

        // Any class assignable to eventObjectClass, including subclasses at any depth, also
        // qualifies.
        if ((eventObjectClass == null ? (eventObjectClass=classForName(decryptString(""))) : eventObjectClass ).isAssignableFrom(wrapThisClass)) {
            if (wrapThisClass.toString().indexOf(decryptString("")) != -1 ) {
                    System.out.println(Messages.YES);
            }
            return true;
        }
        return false;
    }

    /**
    * Writes the Java wrapper source (and, for event interfaces, the event sink source)
    * into the given directory.
    */
    void generateWrapper( TextField statusField, String directory ) throws IOException {
        // Classes that isWrappableClass accepts produce no file at all.
        if (isWrappableClass( wrappedClass ))
            return;
        // A GUI caller passes a TextField for progress, and a null field sends the same message to
        // standard output.
        if (statusField != null) {
            statusField.setText(Messages.translate(Messages.CREATING_WRAPPER_FOR, wrappedClass));
        } else {
            System.out.println(Messages.translate(Messages.CREATING_WRAPPER_FOR, wrappedClass));
        }
        boolean wrappedIsInterface = wrappedClass.isInterface();
        // The file name comes from the interface GUID, so wrappers of different classes cannot
        // collide and a class restored from uuidCache keeps its file name between runs.
        String wrapperClassName = formatUuid( iid ) + decryptString("");
        String fileName = wrapperClassName + decryptString("");
        File file = new File( directory, fileName );
        PrintStream stream = new PrintStream( new FileOutputStream( file ) );
        if (headerPrefix != "") {
            stream.println( decryptString("") + headerPrefix + "" );
        }
        stream.println(decryptString(""));
        stream.print( decryptString("") + wrapperClassName + decryptString("") );
        // Only interfaces are implemented by the wrapper class; concrete classes get stubs and a
        // dispatch table but no method bodies.
        if (wrappedIsInterface) {
            stream.print( decryptString("") + wrappedClass.getName() );
        }
        stream.println(decryptString(""));
        stream.println( decryptString("") + wrappedClass.getName() + decryptString("") );
        stream.println("");
        stream.println( decryptString("") + Version.getVersion() + decryptString("") );
        stream.println("");
        if (wrappedIsInterface) {
            stream.println( decryptString("") + wrapperClassName + decryptString("") );
            stream.println( decryptString("") + iid + decryptString("") );
            stream.println(decryptString(""));
            stream.println("");
        }

        // Signatures already written; methods redeclared with other exceptions are skipped.
        Vector seenSignatures = new Vector();
        // Each stub's slot number is i + 7, so the first method uses 7 and the third uses 9;
        // fields continue the same count after the methods.
        int i = 0;
        for (Enumeration e = methods.elements(); e.hasMoreElements();) {
            Method method = (Method)e.nextElement();
            Class[] parameters = method.getParameterTypes();
            Class returnType = method.getReturnType();
            // Inline stubs are only written when the dispatch table is off.
            if (!useDispatchTable) {
                stream.print( decryptString("") + (i + 7) + decryptString("") );
                stream.println( decryptString("") + wrappedClass.getName() + decryptString("") );
                for (int j=0; j<parameters.length; j++) {
                    stream.print( decryptString("") + typeName(parameters[j]) + decryptString("") + j + decryptString("") );
                    stream.println( parameterDeclaration( parameters[j], "" + j ) + "" );
                }
                stream.println(decryptString(""));
                if (returnType != Void.TYPE) {
                    stream.println( decryptString("") + typeName(returnType) + decryptString("") + defaultValue(returnType) + "" );
                }
                stream.println(decryptString(""));
                if (returnType != Void.TYPE) {
                    stream.print(decryptString(""));
                } else {
                    stream.print(decryptString(""));
                }
                stream.print( decryptString("") + method.getName() + "" );
                for (int j=0; j<parameters.length; j++) {
                    if (j != 0) {
                        stream.print(decryptString(""));
                    }
                    stream.print( "" + j );
                }
                stream.println(decryptString(""));
                stream.println(decryptString(""));
                if (returnType != Void.TYPE) {
                    stream.println( decryptString("") + byRefParameterDeclaration( returnType, decryptString("") ) + "" );
                }
                stream.println(decryptString(""));
                stream.println(decryptString(""));
            }
            // Concrete classes still advance i, so slot numbers stay aligned with the method
            // positions.
            if (!wrappedIsInterface) {
                i++;
                continue;
            }
            String methodString = method.toString();
            // Cuts Method.toString() from the first occurrence of the method name, then up to the
            // first ')': "public abstract void p.Q.run(int) throws E" yields "run(int)".
            String fromName = methodString.substring( methodString.indexOf( method.getName() ) );
            String signature = fromName.substring( 0, fromName.indexOf(')') + 1 );
            if (seenSignatures.contains( signature )) {
                i++;
                continue;
            }
            seenSignatures.addElement( signature );
            // The tail keeps the ')' and any throws clause, for example ") throws E", so the
            // generated method declares the same exceptions.
            String signatureTail = methodString.substring( methodString.indexOf(')') );
            stream.print( decryptString("") + typeName(returnType) + " " + method.getName() + "" );
            for (int j=0; j<parameters.length; j++) {
                if (j != 0) {
                    stream.print(decryptString(""));
                }
                stream.print( typeName(parameters[j]) + decryptString("") + j );
            }
            stream.println( signatureTail + decryptString("") );
            if (useDispatchTable) {
                // With the dispatch table on, the body is a call through writeInvokeStub that uses
                // the same slot number.
                writeInvokeStub( method, i + 7, stream );
            } else {
                stream.println(decryptString(""));
                stream.println( decryptString("") + method.getName() + decryptString("") );
                for (int j=0; j<parameters.length; j++) {
                    stream.println( decryptString("") + byRefParameterDeclaration( parameters[j], "" + j ) + "" );
                }
                stream.println( decryptString("") + method.getName() + decryptString("") + (i + 7) + decryptString("") );
                if (returnType != Void.TYPE) {
                    stream.print( decryptString("") + typeName(returnType) + decryptString("") );
                    stream.println( parameterDeclaration( returnType, decryptString("") ) + "" );
                }
                stream.println(decryptString(""));
                if (returnType != Void.TYPE) {
                    stream.println(decryptString(""));
                }
                stream.println(decryptString(""));
                stream.println(decryptString(""));
                stream.println(decryptString(""));
            }
            stream.println(decryptString(""));
            i++;
        }

        // These field stubs are only needed without the dispatch table; each accessor written
        // advances i so that the counts line up.
        for (Enumeration e = fields.elements(); e.hasMoreElements();) {
            Field field = (Field)e.nextElement();
            if (useDispatchTable)
                continue;
            stream.print( decryptString("") + (i + 7) + decryptString("") );
            stream.println( decryptString("") + wrappedClass.getName() + decryptString("") );
            stream.println( decryptString("") + byRefParameterDeclaration( field.getType(), decryptString("") + field.getName() ) + "" );
            stream.println(decryptString(""));
            stream.println(decryptString(""));
            i++;
            // A final field stops after its getter, so it uses one slot; a non-final one uses two,
            // or three when its type is complex.
            if (Modifier.isFinal( field.getModifiers() ))
                continue;
            stream.print( decryptString("") + (i + 7) + decryptString("") );
            stream.println( decryptString("") + wrappedClass.getName() + decryptString("") );
            stream.println( decryptString("") + field.getName() + decryptString("") + parameterDeclaration( field.getType(), field.getName() ) + "" );
            stream.println(decryptString(""));
            stream.println(decryptString(""));
            i++;
            if (isComplexType( field.getType() )) {
                stream.print( decryptString("") + (i + 7) + decryptString("") );
                stream.println( decryptString("") + wrappedClass.getName() + decryptString("") );
                stream.println( decryptString("") + field.getName() + decryptString("") + parameterDeclaration( field.getType(), field.getName() ) + "" );
                stream.println(decryptString(""));
                stream.println(decryptString(""));
                i++;
            }
        }

        // Dispatch-table entries take their ids from methodDispId, so the counter is reset below
        // to repeat the numbers writeInterface wrote.
        if (useDispatchTable) {
            stream.println(decryptString(""));
            String prefix = headerPrefix == "" ? "" : headerPrefix + "";
            stream.println( decryptString("") + iid + decryptString("") + prefix + wrapperClassName + decryptString("") );
            int index = 0;
            interfaceIdCounter = 1;
            // Must walk the same methods vector in the same order as writeInterface; any other
            // order shifts the interface-declared ids.
            for (Enumeration e = methods.elements(); e.hasMoreElements();) {
                Method method = (Method)e.nextElement();
                stream.println( decryptString("") + method.getName() + decryptString("") );
                stream.println( decryptString("") + Integer.toHexString( methodDispId(method) ) + "" );
                stream.print(decryptString(""));
                Class[] parameters = method.getParameterTypes();
                for (int j=0; j<parameters.length; j++) {
                    stream.print( pointerTypeName( parameters[j] ) + decryptString("") );
                }
                stream.println(decryptString(""));
                // The slot passed here is index + 7, matching the i + 7 used for the method bodies
                // above.
                writeParameterDeclarations( method, index + 7, stream );
                index++;
            }
            for (Enumeration e = fields.elements(); e.hasMoreElements();) {
                Field field = (Field)e.nextElement();
                // the IDL gives a field's accessors one dispid, property base plus field number
                String dispId = Integer.toHexString(PROPERTY_ID_BASE + fields.indexOf(field) + 1);
                stream.println( decryptString("") + field.getName() + decryptString("") );
                stream.println( decryptString("") + dispId + "" );
                stream.println(decryptString(""));
                stream.println(decryptString(""));
                stream.print(decryptString(""));
                stream.print(typeDeclaration( field.getType(), decryptString(""), true ));
                stream.println(decryptString(""));
                // Final fields end after the getter entry, matching the IDL, which has no setter
                // for them.
                if (Modifier.isFinal( field.getModifiers() ))
                    continue;
                stream.println( decryptString("") + field.getName() + decryptString("") );
                stream.println( decryptString("") + dispId + "" );
                stream.println( decryptString("") + pointerTypeName( field.getType() ) + decryptString("") );
                stream.println(decryptString(""));
                stream.print(decryptString(""));
                stream.print(typeDeclaration( field.getType(), decryptString(""), false ));
                stream.println(decryptString(""));
                stream.print(decryptString(""));
                stream.print(typeDeclaration( Void.TYPE, decryptString(""), true ));
                stream.println(decryptString(""));
                // Complex types get a third entry with the same id, matching the third accessor
                // that writeField wrote.
                if (isComplexType( field.getType() )) {
                    stream.println( decryptString("") + field.getName() + decryptString("") );
                    stream.println( decryptString("") + dispId + "" );
                    stream.println( decryptString("") + pointerTypeName( field.getType() ) + decryptString("") );
                    stream.println(decryptString(""));
                    stream.print(decryptString(""));
                    stream.print(typeDeclaration( field.getType(), decryptString(""), false ));
                    stream.println(decryptString(""));
                    stream.println(decryptString(""));
                    stream.print(typeDeclaration( Void.TYPE, decryptString(""), true ));
                    stream.println(decryptString(""));
                }
            }
            stream.println(decryptString(""));
            stream.println(decryptString(""));
        }
        stream.println("");

        // The sink goes into a separate file named after the event GUID, so it cannot collide with
        // the wrapper file named after the interface GUID.
        if (hasEventSink) {
            String sinkClassName = formatUuid( eventIid ) + decryptString("");
            String sinkFileName = sinkClassName + decryptString("");
            File sinkFile = new File( directory, sinkFileName );
            PrintStream sinkStream = new PrintStream( new FileOutputStream( sinkFile ) );
            if (headerPrefix != "") {
                sinkStream.println( decryptString("") + headerPrefix + "" );
            }
            sinkStream.println(decryptString(""));
            sinkStream.println( decryptString("") + sinkClassName + decryptString("") + wrappedClass.getName() + decryptString("") );
            sinkStream.println( decryptString("") + wrappedClass.getName() + decryptString("") );
            sinkStream.println("");
            sinkStream.println("");
            sinkStream.println( decryptString("") + Version.getVersion() + decryptString("") );
            sinkStream.println("");
            sinkStream.println( decryptString("") + sinkClassName + decryptString("") );
            sinkStream.println( decryptString("") + eventIid + decryptString("") );
            sinkStream.println(decryptString(""));
            sinkStream.println("");
            // Walks every public method of the class, including ones registerMethod rejected,
            // rather than the filtered methods vector.
            Method[] allMethods = wrappedClass.getMethods();
            // Reset here so the sink's interface-declared ids start again from FIELD_ID_BASE + 1,
            // in the order getMethods returns.
            interfaceIdCounter = 1;
            for (int m=0; m<allMethods.length; m++) {
                String name = allMethods[m].getName();
                if (eventMethodNames.contains( name ))
                    continue;
                String methodString = allMethods[m].toString();
                String signatureTail = methodString.substring( methodString.indexOf(')') );
                Class[] parameters = allMethods[m].getParameterTypes();
                // A method with a non-void return gets a warning and a placeholder body carrying
                // the message, and no event firing code.
                if (allMethods[m].getReturnType() != Void.TYPE) {
                    System.err.println(Messages.translate(Messages.METHOD_DECL_NOT_CONFIRMED_TO_EVENT_STANDARD, methodString));
                    sinkStream.print( decryptString("") + typeName( allMethods[m].getReturnType() ) + " " + allMethods[m].getName() + "" );
                    for (int j=0; j<parameters.length; j++) {
                        if (j != 0) {
                            sinkStream.print(decryptString(""));
                        }
                        sinkStream.print( typeName( parameters[j] ) + decryptString("") + j );
                    }
                    sinkStream.println( signatureTail + decryptString("") );
                    sinkStream.println( decryptString("") + Messages.METHOD_NOT_CONFORMED_TO_STANDARD_EVENT_SPEC + decryptString("") );
                    sinkStream.println(decryptString(""));
                    continue;
                }
                sinkStream.print( decryptString("") + name + "" );
                for (int j=0; j<parameters.length; j++) {
                    // Sink parameters are named from 1 to match the IDL parameter numbering.
                    sinkStream.print( declaredTypeName( parameters[j] ) + decryptString("") + (j + 1) );
                    if (j != parameters.length - 1) {
                        sinkStream.print("");
                    }
                }
                sinkStream.println( signatureTail + decryptString("") );
                sinkStream.println(decryptString(""));
                sinkStream.print(decryptString(""));
                for (int j=0; j<parameters.length; j++) {
                    // For arrays the code comes from the element type, so int[] and int look up
                    // the same entry.
                    Class elementType = parameters[j].isArray() ? parameters[j].getComponentType() : parameters[j];
                    String typeCode = (String)typeCodes.get( elementType );
                    // Types missing from typeCodes use 9; an array adds 8192 to that, so an array
                    // of an unlisted class gets 8201.
                    int variantType = typeCode == null ? 9 : Integer.parseInt( typeCode );
                    if (parameters[j].isArray()) {
                        variantType += 8192;    // VT_ARRAY
                        sinkStream.print( decryptString("") + (j + 1) + decryptString("") + variantType + decryptString("") + declaredTypeName( parameters[j] ) + decryptString("") + (j + 1) + decryptString("") );
                    } else {
                        sinkStream.print( decryptString("") + (j + 1) + decryptString("") + variantType + decryptString("") + (j + 1) + decryptString("") );
                    }
                }
                sinkStream.println(decryptString(""));
                // The event is fired with the dispid methodDispId gives for this method.
                sinkStream.println( decryptString("") + name + decryptString("") + methodDispId( allMethods[m] ) + decryptString("") );
                sinkStream.println(decryptString(""));
                sinkStream.println(decryptString(""));
                sinkStream.println(decryptString(""));
                sinkStream.println(decryptString(""));
                sinkStream.println("");
            }
            sinkStream.println("");
            return;
        }
    }

    // The Java name of a type; for arrays, the element name with a suffix.
    String declaredTypeName( Class type ) {
        // Non-arrays return Class.getName(); arrays drop only one level, so int[][] gives the name
        // of int[], which is "[I", followed by the suffix.
        if (!type.isArray())
            return type.getName();
        return type.getComponentType().getName() + decryptString("");
    }
        
    /**
     * A missing class or a SecurityException yields null instead of an exception while the static
     * fields are being set up.
     */
    private static Class loadEventListenerClass() {
        try {
            return Class.forName(decryptString(""));
        } catch ( Exception ex ) {
            return null;
        }
    }

    // 
    // This method returns the holder type name of a particular
    // java class or primitive type.
    //
    static String pointerTypeName( Class paramType ) {
        // Reference types go through typeName, so arrays get the simplified element name;
        // primitives use their entry in primitiveNames.
        if (!paramType.isPrimitive()) {
            return typeName( paramType ) + decryptString("");
        }

        return primitiveNames.get( paramType ) + decryptString("");
    }

    //
    // This method returns the declaration of a particular
    // java class or primitive type.
    //
    static String typeDeclaration( Class paramType, String paramName, boolean includeBrackets ) {
        // The flag is 8 for a void value, 20 for any other return value, and 2 for a parameter;
        // includeBrackets chooses between the return and parameter cases.
        int safearray;
        if (includeBrackets) {
            if (paramType.equals(Void.TYPE)) {
                safearray = 8;
            } else {
                safearray = 20;
            }
        } else {
            safearray = 2;
        }

        // Arrays of any rank are declared as objectClass, so only the typeCodes entry for
        // objectClass applies to them.
        if (paramType.isArray()) {
            paramType = objectClass == null ? (objectClass=classForName(decryptString(""))) : objectClass;
        }

        String declaration = (String)typeCodes.get( paramType );
        if (declaration != null) {
            return "" + paramName + decryptString("") + declaration + decryptString("") + safearray + decryptString("");
        }
        
        // Types neither in the table nor analyzed get a generic declaration; analyzed types also
        // carry their iid and its identifier-safe form from formatUuid.
        AnalyzedClass ac = (AnalyzedClass)Main.classesAnalyzed.get( paramType );
        if (ac == null) {
            return "" + paramName + decryptString("") + safearray + decryptString("");
        } else {
            return "" + paramName + decryptString("") + safearray + decryptString("") + ac.iid + decryptString("") + formatUuid(ac.iid) + decryptString("") + decryptString("");
        }
    }

    /**
     * Checks the table first, then non-array classes (analyzed or not), then arrays by component
     * type.
     */
    static String parameterDeclaration( Class paramType, String paramName ) {
        String s = (String)parameterDecls.get( paramType );
        if (s != null)
            return s + "" + paramName + decryptString("");
        
        if (!paramType.isArray()) {
            AnalyzedClass ac = (AnalyzedClass)Main.classesAnalyzed.get( paramType );
            if (ac == null) {
                return "" + paramType.getName() + decryptString("") + paramName + decryptString("");
            } else {
                return "" + paramType.getName() + decryptString("") + paramName + decryptString("") + formatUuid(ac.iid) + decryptString("") + decryptString("");
            }
        }

        Class component = paramType.getComponentType();
        
        // Object arrays whose component is not a special class are declared as arrays of that
        // component; for two-dimensional arrays the inner element name is used instead.
        if (!component.isPrimitive() &&
                component != (stringClass == null ? (stringClass=classForName(decryptString(""))) : stringClass) &&
                component != (extraClass == null ? (extraClass=classForName(decryptString(""))) : extraClass) &&
                component != (currencyClass == null ? (currencyClass=classForName(decryptString(""))) : currencyClass)) {
            if (component.isArray()) {
                Class componentComponent = component.getComponentType();
                return "" + componentComponent.getName() + decryptString("") + paramName + decryptString("");
            }
            return "" + component.getName() + decryptString("") + decryptString("") + paramName + decryptString("") + component.getName() + decryptString("");
        }

        // Arrays of primitives or of the special classes share one declaration form built on the
        // component name.
        return "" + component.getName() + decryptString("") + paramName + decryptString("");
    }

    /**
     * Same lookup order as parameterDeclaration, but every array shares one by-reference form
     * regardless of its component type.
     */
    static String byRefParameterDeclaration( Class paramType, String paramName ) {
        String s = (String)byRefDecls.get( paramType );
        if (s != null) {
            return s + paramName + decryptString("") + paramName + decryptString("");
        }

        if (!paramType.isArray()) {
            AnalyzedClass ac = (AnalyzedClass)Main.classesAnalyzed.get( paramType );
            if (ac == null) {
                return decryptString("") + paramName + decryptString("") + paramName + decryptString("");
            } else {
                return decryptString("") + paramName + decryptString("") + paramName + decryptString("") + ac.iid + decryptString("");
            }
        } else {
            return decryptString("") + paramName + decryptString("") + paramName + decryptString("");
        }
    }

    //
    // The default return expression for a return type.
    //
    static String defaultValue( Class retType ) {
        // Types missing from defaultValues, which covers all reference types, share one fallback
        // expression.
        String returnCast = (String)defaultValues.get( retType );
        if (returnCast == null)
            returnCast = decryptString("");
        return returnCast;
    }

    /**
     * Interface-declared methods take the next interface id and are not cached, so the same method
     * gets a new number on each call until interfaceIdCounter is reset.
     */
    static int methodDispId( Method m ) {
        Method baseMethod = m;
        String methodName = m.getName();
        Class[] parameters = m.getParameterTypes();
        Class declaringClass = m.getDeclaringClass();
        if (declaringClass.isInterface()) {
            return FIELD_ID_BASE + interfaceIdCounter++;
        }
        // Use the topmost superclass declaration, so overriding methods share a dispid.
        try {
            Class superClass = declaringClass.getSuperclass();
            // Each superclass below objectClass replaces baseMethod with its public method of the
            // same signature; the first superclass without one throws NoSuchMethodException and
            // stops the walk, keeping the last match.
            while (superClass != null &&
                    superClass != (objectClass == null ? (objectClass=classForName(decryptString(""))) : objectClass)) {
                baseMethod = superClass.getMethod( methodName, parameters );
                superClass = superClass.getSuperclass();
            }
        } catch (NoSuchMethodException ex) {
        }
        // Method.equals compares declaring class, name, parameters and return type, so two lookups
        // resolving to the same topmost declaration share one entry. Example: if B extends A and
        // both declare public void run(), then A.run and B.run both map to A.run and get the same
        // id, METHOD_ID_BASE + 1 if the counter stood at 1.
        Integer methodDispId = (Integer)methodIds.get( baseMethod );
        if (methodDispId == null) {
            // New ids come from the shared static counter, so no two distinct base methods in one
            // run share an id.
            methodDispId = new Integer( METHOD_ID_BASE + methodIdCounter++ );
            methodIds.put( baseMethod, methodDispId );

        }
        return methodDispId.intValue();
    }
                
    AnalyzedClass( Class wrappedClass, String outputDirectory ) {
        if (debug) 
            System.out.println(wrappedClass);
        this.wrappedClass = wrappedClass;
        this.outputDirectory = outputDirectory;

        // Keyed by the fully qualified class name; on a miss the field initializers' freshly built
        // Uuids are saved as strings, and on a hit they are replaced by the stored ones in clsid,
        // iid, eventIid order.
        String[] uuids = (String[])uuidCache.get( wrappedClass.getName() );
        if (uuids == null) {
            uuids = new String[] {
                clsid + "",
                iid + "",
                eventIid + ""
            };
            uuidCache.put( wrappedClass.getName() + "",
                           uuids );
        } else {
            clsid = new Uuid( uuids[0] );
            iid = new Uuid( uuids[1] );
            eventIid = new Uuid( uuids[2] );
        }

        // This must be settled before computeIdlNames runs, because that method branches on it to
        // decide whether a coclass name exists.
        isInterfaceLike = wrappedClass.isInterface();
        if (!isInterfaceLike)
            isInterfaceLike = ((wrappedClass.getModifiers() & (Modifier.ABSTRACT)) != 0 );
        if (!isInterfaceLike) {
            try {
                // getConstructor with no arguments finds only a public no-argument constructor;
                // without one the class cannot be created from outside, so it is treated like an
                // interface.
                wrappedClass.getConstructor();
            } catch (NoSuchMethodException ex) {
                isInterfaceLike = true;
            }
        }
        
        // Compute the IDL names of the class.
        computeIdlNames();

        // First we analyze the methods that are declared.
        boolean errorGiven = false;
        // Methods come from getMethods, so inherited public methods are included and each is
        // checked by registerMethod.
        Method[] methods = wrappedClass.getMethods();
        for (int i=0; i<methods.length; i++) {
            boolean registered = registerMethod( methods[i] );
            // Reported at most once per class and only for interfaces, whose wrapper must
            // implement every method; the static flag records it for the whole run.
            if (!errorGiven && wrappedClass.isInterface() && !registered && !reservedMethodNames.contains(methods[i].getName())) {
                System.err.println(Messages.translate(Messages.GENERATED_WRAPPERS_WILL_NOT_COMPILE,methods[i]));
                errorGiven = true;
                wrappersNotCompilable = true;
            }
        }

        // Next we analyze the public fields.
        Field[] fields = wrappedClass.getFields();
        // getFields returns only public fields, inherited ones included.
        for (int i=0; i<fields.length; i++) {
            registerField( fields[i] );
        }
    }

    private void computeIdlNames() {
        // The simple name is the class name without dots, each part capitalized.
        simpleName = wrappedClass.getName();
        // Each pass removes the first dot and capitalizes what follows: "com.acme.fooBar" becomes
        // "comAcme.fooBar", then "comAcmeFooBar"; after the loop the first letter is raised as
        // well, giving "ComAcmeFooBar".
        for (int nextDot = simpleName.indexOf('.');
                 nextDot != -1; 
                        nextDot = simpleName.indexOf('.') ) {
            String prefix = simpleName.substring(0,nextDot);
            String theRest = simpleName.substring(nextDot+1);
            theRest = theRest.substring(0,1).toUpperCase() + theRest.substring(1);
            simpleName = prefix + theRest;
        }

        simpleName = simpleName.substring(0,1).toUpperCase() + simpleName.substring(1);
        qualifiedName = decryptString("") + wrappedClass.getName() + decryptString("");

        // Only an interface can be an event sink; for concrete classes the flag is forced to false
        // again below.
        this.hasEventSink = (wrappedClass.isInterface() && 
                                eventListenerType.isAssignableFrom( wrappedClass ));

        // The key is Class.toString(), which starts with "class " or "interface ", so an override
        // must be stored under that form and not under the bare name.
        String idlNameOverride = (String)nameOverrides.get( wrappedClass + "" );
        if (idlNameOverride == null) 
            idlNameOverride = simpleName;


        if (isInterfaceLike) {
            // only an interface.
            this.idlInterfaceName = idlNameOverride;
            // IDL symbols cannot contain '$', so a nested class such as a.B$C becomes AB_C.
            this.idlInterfaceName = this.idlInterfaceName.replace('$','_');
            this.idlClassName = null;
        } else {
            this.idlInterfaceName = "" + idlNameOverride;
            this.idlInterfaceName = this.idlInterfaceName.replace('$','_');
            this.idlClassName = idlNameOverride;
            this.idlClassName = this.idlClassName.replace('$','_');
            // A concrete class gets a coclass and never gets an event sink of its own.
            this.hasEventSink = false;
        }
    }
        
    // Registers a method to be exposed by this class and queues the types it uses.
    // Returns false if the method cannot be exposed.
    private boolean registerMethod( Method m ) {
        if (debug) System.out.println(decryptString("") + m);

        // An empty override rejects the method before any other check.
        String methodName = memberName( m );
        if (methodName == null)
            return false;
        
        Class returnType = m.getReturnType();
        Class[] parameters = m.getParameterTypes();            
                
        // Methods whose names match this prefix and suffix pair are dropped from concrete classes
        // but kept on interfaces.
        if (m.getName().startsWith(decryptString("")) &&
            m.getName().endsWith(decryptString("")) &&
            !wrappedClass.isInterface()) {
            return false;
        }

        // A one-parameter method matching this second pattern marks its parameter type as an event
        // interface; the type is queued on every class, but only concrete classes record it and
        // drop the method.
        if (m.getName().startsWith(decryptString("")) &&
            m.getName().endsWith(decryptString("")) &&
            parameters.length == 1) {
            queueTypeForAnalysis( parameters[0] );
            if (!wrappedClass.isInterface()) {
                eventClasses.insertElementAt( parameters[0], 0 );
                return false;
            }
        }

        // A single skipped type in the return or in any parameter rejects the whole method.
        if (isSkippedType( returnType ))
            return false;
            
        for (int j=0; j<parameters.length; j++) {
            if (isSkippedType( parameters[j] ))
                return false;
        }
                
        // The method is added before its types are queued, so methods keeps reflection order no
        // matter how the queue grows.
        methods.addElement( m );
                
        // Void returns are primitive types, so queueTypeForAnalysis ignores them.
        queueTypeForAnalysis( returnType );
        for (int j=0; j<parameters.length; j++) {
            queueTypeForAnalysis( parameters[j] );
        }

        return true;
    }

    // Registers a field as a constant or property and queues its type for analysis.
    private void registerField( Field f ) {
        if (debug) System.out.println(decryptString("") + f);

        // An empty override drops the field, and a skipped type does too.
        String fieldName = memberName( f );
        if (fieldName == null)
            return;

        Class fieldType = f.getType();
        if (isSkippedType( fieldType ))
            return;

        // Static final integer and string fields can be converted to IDL constants.
        if (Modifier.isFinal( f.getModifiers() ) &&
                Modifier.isStatic( f.getModifiers() )) {
            try {
                // Calling get(null) is valid here only because the field was just checked to be
                // static.
                Object constant = f.get( null );        // Have to explicitly check all of the common const types
                // Character, Float, Double and Boolean constants fail these checks and become
                // regular properties.
                if (constant instanceof Integer ||
                     constant instanceof Long || 
                     constant instanceof Short || 
                     constant instanceof Byte) {
                    long cLong = ((Number)constant).longValue();
                    // Example: a Long constant of 5000000000 exceeds 2147483647, so it falls
                    // through and is kept as a regular field.
                    if (cLong < Integer.MIN_VALUE || cLong > Integer.MAX_VALUE) {
                            // Out of int range: exposed as a regular field.
                    } else {
                        intConstants.addElement( f );

                        queueTypeForAnalysis( f.getType() );
                        // Returning skips the fields vector, so in-range integral constants appear
                        // only as IDL constants.
                        return;
                    }
                } else if (constant instanceof String) {
                    stringConstants.addElement( f );
                        // String constants are also exposed as regular fields.
                }
            } catch (Exception ex) {
                // A failure to read the value is reported, and the field is still added as a
                // property below.
                System.err.println(Messages.translate(Messages.UNEXPECTED_EXCEPTION,ex));
            }
        }   

        fields.addElement( f );

        queueTypeForAnalysis( f.getType() );
    }
    
    // If it's an array of X or an array of arrays of X, we simplify the name of the type.
    static String typeName( Class paramType ) {
        // Arrays are named by element type plus a suffix; for three or more dimensions the base
        // name is itself an array descriptor, so int[][][] gives "[I" followed by the suffix.
        if (paramType.isArray()) {
            Class baseClass = paramType.getComponentType();
            
            if (baseClass.isArray()) {
                Class baseBaseClass = baseClass.getComponentType();
                return baseBaseClass.getName() + decryptString(""); 
            }

            return baseClass.getName() + decryptString("");
        }
        return paramType.getName();
    }


    //
    // These classes are the ones for which no methods, regardless of
    // their parameters, may be generated.
    //
    static boolean isSkippedType( Class type ) {
        // Types that isWrappableClass accepts are skipped before any other check, and arrays of
        // them are not unwrapped first.
        if (isWrappableClass( type ))
            return true;
        // Override checks look at the element type, so an exclusion of X also excludes X[] and
        // X[][].
        while (type.isArray())
            type = type.getComponentType();

        // Only an empty override means exclusion; a non-empty one just renames the type and leaves
        // it usable.
        String prohibitedReason = (String)nameOverrides.get( type + "" );
        return (prohibitedReason != null && prohibitedReason.length() == 0);
    }

    static void queueTypeForAnalysis( Class fieldType ) {
        // Arrays are never queued themselves, only their element types, through recursion for each
        // dimension.
        if (fieldType.isArray()) {
            queueTypeForAnalysis( fieldType.getComponentType() );
            return;
        }
        if (isSkippedType( fieldType ))
            return;
        
        // Primitives, types already waiting or done, and the fixed skip types are left out, so
        // each class enters the work list at most once.
        if (fieldType.isPrimitive() ||
                Main.classesToAnalyze.contains( fieldType ) || 
                Main.classesAnalyzed.containsKey( fieldType ) ||
                skipTypes.contains( fieldType ))
            return;
                
        if (debug) {
            System.out.println(decryptString("") + Messages.translate(Messages.ADDING_TYPE,fieldType));
        }

        // Appends to the driver's shared work list; the driver picks the type up and builds an
        // AnalyzedClass for it later.
        Main.classesToAnalyze.addElement( fieldType );
    }

    static Class classForName( String s ) {
        // Turns the checked exception into an error so that the static initializer and the lazy
        // field expressions can call this without try blocks.
        try { return Class.forName(s); } catch (ClassNotFoundException className) { throw new NoClassDefFoundError(className.getMessage()); }
    }

    // Decodes an XOR-encoded string literal.
    private static String decryptString( String text ) {
        // Works on a copy of the characters, so the argument string is left unchanged.
        char[] textc = text.toCharArray();

        final int tl = textc.length;

        // Each character is XORed with one of five fixed values chosen by its position modulo 5;
        // since XOR undoes itself, applying the method twice gives back the input.
        for (int i=0; i<tl; i++) {
            int subtractor;
            switch (i % 5) {
                case 0:   subtractor = 81;    break;
                case 1:   subtractor = 53;    break;
                case 2:   subtractor = 14;    break;
                case 3:   subtractor = 118;    break;
                default:  subtractor = 84;     break;
            }
            textc[i] = (char) (textc[i]^subtractor);
        }
            
        return new String( textc );
    }

}
