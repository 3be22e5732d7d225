package com.tallalin.vbr.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.log4j.Level;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.oro.text.regex.StringSubstitution;
import org.apache.oro.text.regex.Util;

/**
 * Takes a source html file and creates an output file that includes the contents of a directory.
 * Specifically, it creates simple links to the entries of a target directory.
 *
 * The file is scanned for lines containing <!-- VBR_SUB_LIST ... --> and each matching line will have a subject list
 * inserted after it.  Lines up to the next <!-- END_VBR_SUB_LIST --> are dropped.  The start line must be in the format:
 *   <!-- VBR_SUB_LIST PATTERN='aPattern' SCANDIR='$VBR_HOME/aDir' MODE='DIR'|'FILE' -->
 * PATTERN is a string format of the list output: $NAME gets replaced by the name, $FULL_PATH gets replaced by the full path,
 * and $VBR_HOME gets replaced by the value for the vbrHome argument.
 * SCANDIR is the directory to scan; $VBR_HOME in it is replaced by the vbrHome argument.
 * MODE defines if the list only lists DIR's or FILE's under the SCANDIR.
 */
public class HTMLUtil
{
    protected static Category _log =
        Category.getInstance(HTMLUtil.class.getName());

    /**
     * The start expression requires this name right after '<!--' and optional spaces. An
     * END_VBR_SUB_LIST line therefore never counts as a start, even though it contains this name.
     */
    private static final String SUBSTITUTE_LIST_BEGIN = "VBR_SUB_LIST";
    private static final String SUBSTITUTE_LIST_END = "END_VBR_SUB_LIST";

    // Attribute names
    private static final String PATTERN_ATTRIB = "PATTERN";
    private static final String SCANDIR_ATTRIB = "SCANDIR";
    private static final String MODE_ATTRIB = "MODE";

    // Allowed mode attributes
    private static final String MODE_VALUE_DIR = "DIR";
    private static final String MODE_VALUE_FILE = "FILE";

    // Valid patterns regular expressions
    private static final String START_PATTERN = "<!--\\s*" + SUBSTITUTE_LIST_BEGIN + "(.+?)\\s*-->";
    private static final String END_PATTERN = "<!--\\s*" + SUBSTITUTE_LIST_END + "\\s*-->";
    /**
     * Values are single-quoted and matched non-greedily, so a value ends at its first single quote
     * and cannot contain one. Attribute names are matched case-sensitively.
     */
    private static final String PATTERN_PATTERN = PATTERN_ATTRIB + "\\s*=\\s*'(.+?)'";
    private static final String SCANDIR_PATTERN = SCANDIR_ATTRIB + "\\s*=\\s*'(.+?)'";
    private static final String MODE_PATTERN = MODE_ATTRIB + "\\s*=\\s*'(.+?)'";
    private static final String VBR_HOME_PATTERN = "\\$VBR_HOME";
    private static final String FULL_PATH_PATTERN = "\\$FULL_PATH";
    private static final String NAME_PATTERN = "\\$NAME";

    /**
     * Scans the pathname and returns the set of pathnames that exist based upon the defined directory mode.
     *
     * @param dirName The path to search.
     * @param mode The mode of the search: DIR|FILE.
     * @return An array of File objects.  This array will always be allocated; but, it may have zero elements.
     * @throws IOException If any of the underlying file operations fail.
     */
    private static File[] scanDir(String dirName, String mode) throws IOException
    {
        _log.debug("scanDir begin: dirName='" + dirName + "', mode='" + mode + "'");
        File dir = new File(dirName);
        Vector v = new Vector();
        // listFiles gives null when dirName is not a readable directory, which yields an empty
        // list rather than an error. Entry order is whatever the file system returns.
        File[] files = dir.listFiles();

        if (null != files)
        {
            for (int i = 0; i < files.length; i++)
            {
                File file = files[i];

                // Mode is compared ignoring case. Any value other than DIR or FILE matches
                // nothing, and entries that are neither a directory nor a file are skipped.
                if ((file.isDirectory() && mode.equalsIgnoreCase(MODE_VALUE_DIR)) ||
                    (file.isFile() && mode.equalsIgnoreCase(MODE_VALUE_FILE)))
                {
                    v.addElement(file);
                }
            }
        }

        File[] result = new File[v.size()];
        v.copyInto(result);
        _log.debug("scanDir end - found=" + result.length);
        return result;
    }


    /**
     * Takes an html file and creates a result file that contains substituted output for subject lists.
     *
     * @param htmlFilename The filename of the original html doc.
     * @param vbrHome The path identified as $VBR_HOME.  This directory is substitued before any scanDir attribute.
     * @param outputFilename The filename whose content is written using the results of substitutions and those lines that didn't need substitution.
     * @throws IOException If any of the underlying operations fail.
     */
    public static void substituteList(String htmlFilename, String vbrHome, String outputFilename) throws IOException
    {
        _log.debug("substituteList: begin htmlFilename='" + htmlFilename +
            "', outputFilename='" + outputFilename + "', vbrHome='" + vbrHome + "'");

        try
        {
            _log.debug("Compiling patterns...");
            Perl5Compiler compiler = new Perl5Compiler();
            Perl5Matcher matcher = new Perl5Matcher();

            Pattern startPattern = compiler.compile(START_PATTERN);
            Pattern endPattern = compiler.compile(END_PATTERN);
            Pattern patternPattern = compiler.compile(PATTERN_PATTERN);
            Pattern scanDirPattern = compiler.compile(SCANDIR_PATTERN);
            Pattern modePattern = compiler.compile(MODE_PATTERN);
            Pattern vbrHomePattern = compiler.compile(VBR_HOME_PATTERN);
            Pattern fullPathPattern = compiler.compile(FULL_PATH_PATTERN);
            Pattern namePattern = compiler.compile(NAME_PATTERN);

            StringSubstitution vbrHomeSubst = new StringSubstitution(vbrHome);

            _log.debug("Reading file...");

            // All output is buffered and the reader is closed before the writer opens, so
            // outputFilename may name the same file as htmlFilename. Lines are rejoined with '\n'
            // whatever their original endings.
            StringBuffer modifiedHTML = new StringBuffer();
            BufferedReader reader = new BufferedReader(new FileReader(htmlFilename));
            String line;
            boolean skipping = false;
            int lineNumber = 0;

            while ((line = reader.readLine()) != null)
            {
                // This is a 1-based count, used only in error messages.
                lineNumber += 1;

                // Inside a list, lines are dropped until the end marker, which is kept. Without an
                // end marker, everything after the start line is dropped.
                if (skipping)
                {
                    if (matcher.contains(line, endPattern))
                    {
                        _log.debug("End Found - '" + line + "'");
                        skipping = false;
                        modifiedHTML.append(line + "\n");
                    }
                }
                else
                {
                    // The start line itself is kept, and the generated list follows it.
                    modifiedHTML.append(line + "\n");
                    
                    if (matcher.contains(line, startPattern))
                    {
                        _log.debug("Start Found - '" + line + "'");
                        skipping = true;

                        // Read the group now, because the next contains call on the shared matcher
                        // replaces this match. Group 1 is the attribute text after VBR_SUB_LIST,
                        // without trailing spaces.
                        String lineAttribs = matcher.getMatch().group(1);
                        StringSubstitution fullPathSubst = null;
                        String pattern = null;
                        String scanDir = null;
                        String mode = null;

                        // Find pattern attrib
                        if (matcher.contains(lineAttribs, patternPattern))
                        {
                            pattern = matcher.getMatch().group(1);
                            _log.debug("pattern value = '" + pattern + "'");
                        }
                        else
                        {
                            String str = "Missing pattern attribute in " + htmlFilename + " at " + lineNumber;
                            _log.error(str);
                            // Returning here skips the write, so no output file is produced and
                            // the caller gets no exception. The same holds for a missing SCANDIR
                            // or MODE.
                            return;
                        }

                        // Find scanDir attrib
                        if (matcher.contains(lineAttribs, scanDirPattern))
                        {
                            scanDir = matcher.getMatch().group(1);
                            // $VBR_HOME is expanded before scanning, e.g. '$VBR_HOME/docs' with
                            // vbrHome '/opt/vbr' becomes '/opt/vbr/docs'.
                            scanDir = Util.substitute(matcher, vbrHomePattern, vbrHomeSubst, scanDir, Util.SUBSTITUTE_ALL);
                            _log.debug("scanDir value = '" + scanDir + "'");
                        }
                        else
                        {
                            String str = "Missing scanDir attribute in " + htmlFilename + " at " + lineNumber;
                            _log.error(str);
                            return;
                        }

                        // Find mode attrib
                        if (matcher.contains(lineAttribs, modePattern))
                        {
                            mode = matcher.getMatch().group(1);
                            _log.debug("mode value = '" + mode + "'");
                        }
                        else
                        {
                            String str = "Missing mode attribute in " + htmlFilename + " at " + lineNumber;
                            _log.error(str);
                            return;
                        }

                        File[] paths = scanDir(scanDir, mode);

                        for (int i = 0; i < paths.length; i++)
                        {
                            File path = paths[i];
                            fullPathSubst = new StringSubstitution(path.getAbsolutePath());
                            StringSubstitution nameSubst = new StringSubstitution(path.getName());

                            // Each entry starts from a fresh copy of the pattern. Order matters:
                            // text inserted by an earlier substitution is searched by the later
                            // ones. Example: '<a href="$FULL_PATH">$NAME</a>' for /opt/vbr/docs/a
                            // gives '<a href="/opt/vbr/docs/a">a</a>'.
                            String outputLine = pattern;
                            outputLine = Util.substitute(matcher, vbrHomePattern, vbrHomeSubst, outputLine, Util.SUBSTITUTE_ALL);
                            outputLine = Util.substitute(matcher, fullPathPattern, fullPathSubst, outputLine, Util.SUBSTITUTE_ALL);
                            outputLine = Util.substitute(matcher, namePattern, nameSubst, outputLine, Util.SUBSTITUTE_ALL);

                            modifiedHTML.append(outputLine + "\n");
                            _log.debug("test '" + outputLine + "'");
                        }
                    }
                }
            }

            reader.close();

            BufferedWriter writer = new BufferedWriter(new FileWriter(outputFilename));
            writer.write(modifiedHTML.toString());
            writer.close();
        }
        catch (MalformedPatternException mpe)
        {
            // Pattern errors and unexpected exceptions are only logged. IOException is the only
            // failure the caller sees.
            _log.error("Error with patterns - ", mpe);
        }
        catch(IOException ioe)
        {
            _log.error("IOException - " + ioe.getMessage());
            throw ioe;
        }
        catch (Exception e)
        {
            _log.error("An unexpected exception occurred - ", e);
        }
        finally
        {
            _log.debug("substituteList: end");
        }
    }


    /**
     * For testing.
     * @param args The commandline args.
     */
    public static void main(String[] args)
    {
        if (args.length != 3)
        {
            System.out.println("USAGE: HTMLUtil originalFilename outputFilename vbrHomeValue");
            return;
        }
        String originalFilename = args[0];
        String outputFilename = args[1];
        String vbrHomeValue = args[2];
        
        // Really turn up logging...
        _log.setLevel(Level.DEBUG);

        try
        {
            // Command-line order is original, output, vbrHome, while this call takes vbrHome
            // second.
            substituteList(originalFilename, vbrHomeValue, outputFilename);
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
    }
}
