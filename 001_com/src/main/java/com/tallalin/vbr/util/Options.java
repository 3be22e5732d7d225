package com.tallalin.vbr.util;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;
import org.apache.log4j.Priority;

/**
 *  Utility for parsing command-line arguments
 */

public class Options {

    // Our logging device...

    protected static Category _cat = Category.getInstance("tools.Options");

    static {
        _cat.setPriority(Priority.WARN);
    }

    // The map that tells us what our params are:

    private final Hashtable _optionDefs = new Hashtable();

    // The map that contains our parsed values:

    private final Hashtable _optionVals = new Hashtable();

    // The list of 'residual args', which are the args that don't match an
    //  option definition:

    private final String[] _residualArgs;

    /**
     *  Parse out arguments according to the given definition.  The
     *  definition format is a comma-delimited list of options.  Each
     *  option starts with the option flag.  If the option takes any
     *  arguments, they are listed after the space. args include:
     *  <ul>
     *    <li>i -- integer</li>
     *    <li>l -- long integer</li>
     *    <li>s -- string</li>
     *  </ul>
     *
     *  Example: "-v,-headless,-useport i,-objectdb s,-password s"
     */
    public Options(String[] originalArgs, String optionsDefinition) {
        _cat.debug("Parsing " + originalArgs.length + " args with format '" +
                   optionsDefinition + "'");

        // Parse out the option definitions, and save into _optionDefs
        //   as a name->argTypeCharArray mapping

        StringTokenizer st = new StringTokenizer(optionsDefinition, ",");

        // Each comma-separated definition is split on whitespace: the first token is the flag, and
        // every later token adds only its first character as a type, so "-useport int" is stored
        // the same as "-useport i". A flag defined twice keeps its last definition.
        while (st.hasMoreTokens()) {
            String curOptionDef = st.nextToken();

            StringTokenizer st2 = new StringTokenizer(curOptionDef);

            // A definition holding only whitespace has no token here, so nextToken() throws
            // NoSuchElementException.
            String optionName = st2.nextToken();

            char[] argTypes = new char[st2.countTokens()];

            for (int i=0;i<argTypes.length;i++) {
                String curArgDef = st2.nextToken();

                argTypes[i] = curArgDef.charAt(0);
            }

            if (_cat.isDebugEnabled()) {
                StringBuffer debugBuff = new StringBuffer();

                debugBuff.append("Option def: ");
                debugBuff.append(optionName).append(", args:");

                for (int i=0;i<argTypes.length;i++)
                    debugBuff.append(" ").append(argTypes[i]);

                _cat.debug(debugBuff.toString());
            }

            _optionDefs.put(optionName, argTypes);
        }

        // Now parse the values themselves

        Vector residualArgs = new Vector();

        // Flags are matched exactly and case-sensitively against the whole argument. Arguments
        // taken as option values advance i, so they are never checked as flags themselves.
        for (int i=0;i<originalArgs.length;i++) {
            String curArg = originalArgs[i];

            // Determine whether this is an option flag, or a
            //  residual arg

            char[] argTypes = (char[])_optionDefs.get(curArg);

            if (argTypes == null){
                _cat.debug("Found residual arg: " + curArg);

                // Residual arg...

                residualArgs.add(curArg);
            } else {
                _cat.debug("Found option: " + curArg);

                Object[] values = new Object[argTypes.length];

                // Takes the next argTypes.length arguments. With "-useport i" and args "-useport
                // 8080 x", this stores [8080] and leaves "x" residual.
                for (int j=0;j<argTypes.length;j++) {
                    // Parse the next argument

                    i++;

                    // The message reports how many values were read before the arguments ran out.
                    if (i == originalArgs.length) {
                        // Ran out of recognized options...

                        throw new java.lang.IllegalArgumentException(
                                "Insufficient arguments for option " + curArg +
                                " (expected " + argTypes.length + 
                                ", received " + j + ")");
                    }

                    // A type letter other than i, s or l still takes an argument but leaves its
                    // slot null.
                    switch(argTypes[j]) {
                    case 'i':
                        // Text that is not a number throws NumberFormatException out of the
                        // constructor.
                        values[j] = new Integer(originalArgs[i]);
                        break;

                    case 's':
                        values[j] = originalArgs[i];
                        break;

                    case 'l':
                        values[j] = new Long(originalArgs[i]);
                        break;
                    }
                }

                if (_cat.isDebugEnabled()) {
                    StringBuffer debugBuff = new StringBuffer();

                    debugBuff.append("Option val: ");
                    debugBuff.append(curArg).append(", args:");

                    for (int a=0;a<values.length;a++)
                        debugBuff.append(" ").append(values[a]);

                    _cat.debug(debugBuff.toString());
                }

                // A flag given twice on the command line keeps only its last values.
                _optionVals.put(curArg, values);
            }
        }

        // Residual args keep their original relative order.
        _residualArgs = new String[residualArgs.size()];
        residualArgs.copyInto(_residualArgs);
    }

    /**
     *  Check whether an option is present in our args set
     */
    public boolean isPresent(String optionName) {
        return (get(optionName) != null);
    }

    /**
     *  Get the entire options array for this option name, or null
     *  if the option is not present
     */
    public Object[] get(String optionName) {
        return (Object[])_optionVals.get(optionName);
    }

    /**
     *  Return the first argument for this option as a string, or
     *  null if the option is not present
     */
    public String getString(String optionName) {
        Object[] optionVals = (Object[])_optionVals.get(optionName);

	// A flag defined with no types has an empty array, so it is present but has no string value.
	if ( optionVals == null || optionVals.length == 0)
	    return null;

        return optionVals[0].toString();
    }

    /**
     *  Return the first argument for this option as a long
     */
    public long getLong(String optionName) {
        // Throws NullPointerException when the option is absent, and
        // ArrayIndexOutOfBoundsException when it has no values. The value is parsed from
        // toString(), so an 's' value holding digits also works.
        return Long.parseLong(((Object[])_optionVals.get(optionName))[0].toString());
    }

    /**
     *  Return the first argument for this option as an integer
     */
    public int getInt(String optionName) {
        return Integer.parseInt(((Object[])_optionVals.get(optionName))[0].toString());
    }

    /**
     *  Get the array of args that didn't match an option definition.
     *  This may be empty
     */
    public String[] getResidualArgs() {
        // This returns the internal array, so changes made by the caller are seen by later calls.
        return _residualArgs;
    }

    public Set allOptions(){
	// A live view of the parsed options, not a copy.
	return _optionVals.keySet();
    }

    /**
     *  Test 'main'
     */
    public static void main(String[] args) {
        BasicConfigurator.configure();

        _cat.setPriority(Priority.DEBUG);

        // Re-parse for test purposes -- command-line format should
        //   be 'format originalArgs'

        String[] originalArgs = new String[args.length-1];
        // args[0] is the definition string, so this needs at least one argument.
        System.arraycopy(args, 1, originalArgs, 0, args.length-1);

        Options opt = new Options(originalArgs, args[0]);

        System.out.println("Parsed options: ");

	Iterator optionNames = opt.allOptions().iterator();

	while ( optionNames.hasNext() )
	{
	    String option = (String) optionNames.next();

            Object[] values = opt.get( option );

            System.out.print("\t" + option + ": ");

            for ( int i = 0; i < values.length; i++ ){
                System.out.print( values[i] );
                System.out.print( " " );
            }

            System.out.println("");
        }
    }
}
