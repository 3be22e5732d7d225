package com.tallalin.vbr.tools.utils;

import com.tallalin.vbr.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

/**
 * Static helpers that merge JARs, build a JAR from a directory and extract entries. Each method
 * that opens files closes them itself before it returns normally, except getFileFromJar: its
 * stream reads from a JarFile that it leaves open.
 */
public class JarUtils {
    
    /**
     * JarUtils Constructor.
     * 
     */
    public JarUtils ()
    {
        // This is a utility class with only static methods.
        //  Nothing to do in the constructor.
    } // End Constructor.
    
    
    /**
     * main
     *
     * Main method for this class.
     * Allow command line access.  Takes either one argument or three
     *      or more arguments.
     * 
     * @param String args[]
     *      If one argument is given, that argument is interpreted as the
     *      path and name of a jar file.  The given jar file is examined
     *      for the file paths and names given in the Manifest's Class-Path
     *      entry, and any JARs listed there are added to this jar file.
     *      Otherwise all arguments but the last are input JARs whose
     *      contents are merged into the output JAR named by the last
     *      argument.  An existing output JAR is deleted first.
     */
    public static void main ( String args[] )
            throws IOException
    {
        // First see if we are supposed to add referenced jars from a JAR
        // manifest class path.
        if ((args.length == 1))
        {
            // A single argument always means "merge this JAR's Class-Path JARs into it". It never
            // reaches the usage check below.
            JarUtils.addReferencedJars(args[0]);
            return;
        }
        
        // If the args list is not the right size, print usage information.
        if (args.length < 3)
        {
            // Zero or two arguments end here. For example, "a.jar out.jar" prints usage, because a
            // merge needs at least two inputs plus the output.
            System.err.println( "Usage: " + JarUtils.class.getName() +
                    " input1.jar input2.jar ... output.jar" );
            return;
        }
        
        // Given three or more args, we should add all of the input
        // JARs (all but the last argument) to the output JAR (the last
        // argument).
        if (args.length >= 3)
        {
            // The output JAR name is the last argument.
            // The input jar names are all the arguments except the last.
            String jars[] = new String[args.length-1];
            // Copies every argument except the last. For {a.jar, b.jar, out.jar} the inputs are
            // {a.jar, b.jar} and the output is out.jar.
            System.arraycopy(args, 0, jars, 0, jars.length);
            String jarToMergeTo = args[args.length-1];

            // Check to see if we already have a jar at that location and
            // delete it if we do.
            File fout = new File(jarToMergeTo);
            // Deleting first makes addToJar start from an empty output, so no entries from an
            // earlier run of the output JAR are kept.
            if (fout.exists())
            {
                fout.delete();
            }
            JarUtils.addToJar(jarToMergeTo, jars);
        }
    } // end main.
    
    
    /**
     * addReferencedJars
     * 
     * Given a valid path and name of a JAR file, open the JAR and grab the
     *      referenced JARs listed in its manifest file.
     * 
     * @param   jarPath
     *      Valid path and name of the JAR file in which we are interested.
     * @throws  IOException
     *      If there is a problem opening the manifest file for the given JAR.
     */
    public static void addReferencedJars  (String jarPath)
            throws IOException
    {
        // Open the JAR file so that we can read the manifest.
        File jf = new File(jarPath);
        JarFile jin = new JarFile(jarPath);
        
        // Get the manifest file and its main attributes.  There need
        // to be manifest attributes as well.
        Manifest manifest = jin.getManifest();
        // A JAR without a manifest is reported, and nothing is merged or written.
        if (manifest == null)
        {
            // This JAR has no manifest.
            System.out.println(jarPath + " contains no manifest file.");
            return;
        }
        Attributes attribs = manifest.getMainAttributes();
        // The handle is closed before addToJar runs, because addToJar deletes and replaces this
        // same file. An open handle can block that delete on some platforms.
        jin.close();
        if (attribs == null) return;
        
        // Get the Class-Path entry and parse it for the JAR names.
        // When parsed, the JAR file names will be relative to the directory
        // in which jarPath lives.
        String name = attribs.getValue("Class-Path");
        // With no Class-Path attribute there is nothing to merge, and the JAR is left unchanged.
        if (name == null)
        {
            // No Class-Path entry in the manifest file.
            System.out.println(jarPath + " contains no referenced JARs in " +
                    "its manifest file.");
            return;
        }
        System.out.println("Manifest classpath: " + name);
        
        // The referenced JARs are relative to the same directory as this
        // jar file, so build that path also (including the other path
        // separator if necessary.)
        String jarDir = jf.getParent();
        if (jarDir == null ) jarDir = "";
        else jarDir = jarDir + File.separator;  // Append the separator.
        
        // Parse the class path on white space to get the jar file names.
        StringTokenizer st = new StringTokenizer(name);
        
        // Add each jar name to the string array so we can then
        // iterate through it and merge each JAR into jarPath.
        String jars[] = new String[st.countTokens()];
        // StringTokenizer splits on its default whitespace set (space, tab, newline, carriage
        // return, form feed). "lib/a.jar lib/b.jar" gives two names, which are merged in that
        // order.
        for (int i=0; i<jars.length; i++)
        {
            String jar = st.nextToken();
            System.out.println("Adding jar " + jar);
            jars[i] = jarDir + jar;
        }
        
        // Merge the referenced jars into jarPath.
        JarUtils.addToJar(jarPath, jars);
        
    } // End addReferencedJars.
    
    
    /**
     * addToJar
     * 
     * A convenience method that will merge the given mergeJar JAR into
     *      the given jar that is referenced by jarPath. Just calls the
     *      overloaded method that takes in an array of jars to merge.
     * 
     * @param   jarPath
     *      The path and name of the jar file we are adding to.
     * @param   jarName
     *      The path and name of the jar file we are adding.
     * 
     * @throws  IOException
     *      If there is a problem adding the given JAR file.
     */
    public static void addToJar (
            String      jarPath,
            String      jarName )
            throws IOException
    {
        // Just turn the one JAR into an array and then call the
        // overloaded version of this method.
        JarUtils.addToJar(jarPath, new String[]{jarName});
    } // End addToJar.
    
    
    /**
     * addToJar
     * 
     * This method adds the contents of mergeJar to the contents of jar.
     * It does this by creating a temporary Jar file, adding
     * the contents of jar file to the temporary jar file, and adding the
     * contents of each mergeJar to the temporary jar file, then moving
     * the temp file to the jar file's location.
     * 
     * @param   jarPath
     *      The path and name of the jar file to which we are adding JARs.
     * @param   jarNames
     *      The String array holding the names of the JARs to be merged into jar.
     *
     * @throws  IOException
     *      If there is a problem adding the given JARs.
     */
    public static void addToJar (
            String      jarPath,
            String      jarNames[] )
            throws IOException
    {
        // Create a temp file to read the original jar contents into.
        File tempFile = File.createTempFile("temp", "jar");
        // Only the unique temp name is kept here. The file itself is recreated when the output
        // stream below opens it.
        if (tempFile.exists()) tempFile.delete();
        
        // Copy the original jar file (jarPath) to a temp file.
        File jarFile = new File(jarPath);
        if (jarFile.exists()) JarUtils.copy(jarFile, tempFile);
        
        // Opening the FileOutputStream creates or truncates tempFile. The original JAR's entries
        // are re-added from jarFile itself in the next step.
        JarOutputStream jarWriter =
                new JarOutputStream(new FileOutputStream(tempFile));
        
        // Write the original jar's contents first so they are kept.
        if (jarFile.exists() && jarFile.length() > 0)
        {
            // The length test above skips a zero-length file, because JarFile cannot open an empty
            // file as a ZIP.
            JarFile originalJar = new JarFile(jarFile);
            // The original entries are written first, then each merge JAR in array order.
            // outputJar skips a name that was already written, so the first copy of any entry
            // wins.
            JarUtils.outputJar(jarWriter, originalJar);
            originalJar.close();
        }
        
        // Loop through all of the jars to be merged and merge each
        // one into jarPath.
        for ( int i=0; i < jarNames.length; i++ )
        {
            // See if the jar exists.
            File f = new File(jarNames[i]);
            // An input that is missing stops the whole merge. The temp file is never renamed, so
            // the target JAR keeps its old contents, and inputs merged so far are not saved.
            if (!f.exists())
            {
                // If a file is not found, just print the error and stop.
                System.out.println(jarNames[i] + " does not exist.");
                return;
            }
            else
            {
                // The jar exists, so do the addition.
                System.out.println("Adding contents of " + jarNames[i]);
            }
            
            // Open the zip file.
            JarFile jarToAdd = new JarFile(jarNames[i]);
            
            // Loop through the contents of the jar to add.
            JarUtils.outputJar(jarWriter, jarToAdd);
            
            // Close the Jar to Add.
            jarToAdd.close();
        }
        
        // Close the zip file.
        jarWriter.close();
        
        // Now move the temp file onto the jar file unless the original
        //  jar file couldn't be deleted.
        boolean deleted = true;
        // renameTo generally cannot replace an existing file, so the old JAR has to be removed
        // before the temp file is moved onto its name.
        if (jarFile.exists())
        {
            deleted = jarFile.delete();
        }
        // If the delete fails, the target stays as it was. The merged result remains at the temp
        // path printed below.
        if (!deleted)
        {
            // The original jar file could not be deleted.  Cannot
            // do the file move.  Just leave the temp file where it is.
            System.out.println(
                    "Unable to delete existing JAR file " +
                            jarFile.getPath() );
            System.out.println(
                    "Contents saved in " + tempFile.getPath() );
        }
        else
        {
            // Move the temp file to the given original JAR file.
            System.out.println("Saving changes to " + jarFile);
            if (!tempFile.renameTo(jarFile))
            {
                // The rename can fail when the temp directory is on another
                // file system, so copy the contents instead.
                FileUtil.copyFile(tempFile, jarFile);
                tempFile.delete();
            }
        }
    } // End addToJar.
    
    
    /**
     * copy
     *
     * Copies the contents of the given source File to the given destination
     *      file.
     * 
     * @param   source
     *      Reference to the source File.
     * @param   dest
     *      Reference to the destination File.
     * 
     * @throws  IOException
     *      If there is a problem reading the source or writing to the
     *      destination.
     */
    public static void copy(
            File        source,
            File        dest )
            throws IOException
    {
        FileInputStream reader = new FileInputStream(source);
        // dest is created or truncated when this stream opens.
        FileOutputStream writer = new FileOutputStream(dest);
        
        byte line[] = new byte[1000];
        while (reader.available() > 0)
        {
            writer.write(line, 0, reader.read(line));
        }
        
        // Clean up.
        reader.close();
        writer.close();
        
    } // End copy.
    
    
    /**
     * outputJar
     * 
     * This method sends the contents of a JAR file (inputJar) to a JAR file
     *      represented by outputJar.
     * 
     * @param   outputJar
     *      The output JAR to receive the contents of the inputJar.
     * @param   inputJar
     *      The input jar whose contents are sent to outputJar.
     * 
     * @throws  IOException
     *      If there is a problem sending information to the output JAR.
     */
    private static void outputJar(
            JarOutputStream outputJar,
            JarFile         inputJar )
            throws IOException
    {
        ZipEntry entry; // Used to hold a zip file entry.
        
        byte line[] = new byte[1000];
        ByteArrayOutputStream buffer= new ByteArrayOutputStream();
        
        // Loop through each entry in a jar file being added.
        for ( Enumeration it=inputJar.entries(); it.hasMoreElements(); )
        {
            // Each entry is read fully into memory before it is written. An entry therefore costs
            // its uncompressed size in heap.
            entry = (JarEntry)it.nextElement();
            try
            {
                long size = 0;
                // The buffer is shared across entries. reset drops the previous entry's bytes but
                // keeps the capacity it has grown to.
                buffer.reset();
                InputStream fileReader = inputJar.getInputStream(entry);
                
                // Read the entry's bytes into the buffer.
                if (fileReader != null)
                {
                    // Get the size of the file to write.
                    int r;
                    // size counts the bytes actually read. A 2,500-byte entry arrives as reads of
                    // 1000, 1000 and 500, which gives 2500.
                    while ((r=fileReader.read(line)) != -1)
                    {
                        buffer.write(line, 0, r);
                        size = size + r;
                    }
                }
                
                // Set the uncompressed size of the input stream.
                entry.setSize(size);
                // Set the compressed size of the input stream to unknown.
                entry.setCompressedSize(-1);
                // The source entry object is reused, so its compressed size was cleared to -1
                // above. The output compresses the data anew, and a compressed size left over from
                // the source would not match what is written, making the output stream throw.
                outputJar.putNextEntry(entry);
                outputJar.write(buffer.toByteArray());
                outputJar.closeEntry();
            }
            catch (ZipException ze)
            {
                // Zip Exceptions will generate when duplicate entries occur.
                // If they are duplicate entries, then ignore, otherwise
                // rethrow the exception.
                if (ze.getMessage().indexOf("duplicate") == 0)
                {
                    // ZipOutputStream rejects a repeated name with a ZipException whose message
                    // starts with "duplicate entry". Such entries are skipped, so the copy written
                    // first is kept.
                    System.out.println("Skipping " + ze.getMessage());
                    continue;
                }
                // Any other ZipException is reported and rethrown, which ends the merge for all
                // remaining entries and JARs.
                System.out.println("Exception adding " + entry.getName() +
                        ": " + ze );
                throw ze;
            }
        }
    } // End outputJar.
    
    
    /**
     * createJarFromDir
     * 
     * This method creates a JAR file from the directory contents of the given
     *      input directory.
     * 
     * @param   jarFile
     *      The path and name of the JAR file that will be created.
     * @param   dir
     *      The name of the directory whose contents will be added to the JAR
     *      file. Does not include the directory name, just the contents. That
     *      is, the contents are written relative to this dir.
     * 
     * @throws  IOException
     *      If there is an issue creating the JAR file or adding the
     *      dir contents to it.
     */
    public static void createJarFromDir (
                                    String jarFile,
                                    String dir )
                        throws IOException
    {
        // Get the list of files in dir.
        Vector fileList = getAllDirContents(new File(dir));
        
        // Create an output file stream for jarFile and a JAR
        // output stream on top of that.
        JarOutputStream jarOut =
                new JarOutputStream (new FileOutputStream(jarFile));
        
        // Add each file to the JAR file.
        ZipEntry ze = null;
        
        // Loop through each file in the list and add each entry to the list.
        for (int i=0; i<fileList.size(); i++)
        {
            // getAllDirContents lists each directory before its contents, so directory entries
            // precede the files inside them in the JAR.
            File f = (File)fileList.elementAt(i);
            // Paths from listFiles begin with dir exactly as it was passed in, which is what lets
            // the prefix strip below work.
            String fname = f.getPath();
            
            // Strip off the beginning part of the path so that we
            // only write relative paths to the JAR file.
            if (fname.startsWith(dir)) fname = fname.substring(dir.length());
            
            // Convert the name into a valid filename.
            fname = fname.replace('\\', '/');
            // Example: dir "build/classes" and file "build/classes/a/B.class" become "/a/B.class"
            // and then "a/B.class". On Windows the backslashes are turned into '/' first.
            if (fname.startsWith("/")) fname = fname.substring(1);
            
            // Add the '/' on the end of a directory name if it is not there.
            if (f.isDirectory() && !fname.endsWith("/")) fname = fname + "/";
            
            // Create the new entry.
            ze = new JarEntry(fname);
            
            // Directories are written as empty STORED entries; files get
            // their size and CRC precomputed before being written.
            if (f.isDirectory())
            {
                // A STORED entry must have its size and CRC set before putNextEntry, or
                // ZipOutputStream throws. The CRC of zero bytes is 0.
                ze.setSize(0);
                ze.setMethod(ZipEntry.STORED);
                ze.setCrc(new CRC32().getValue());
                
                // Write the empty directory entry to the JAR file.
                jarOut.putNextEntry(ze);
                jarOut.closeEntry();
            }
            else
            {
                // File count file size and compute CRC on pass one; dump
                // to file on pass two.
                long size = 0;
                // File entries use the default compressed method. The size and CRC set in advance
                // are checked against the bytes written in pass two, so a file that changes
                // between the passes makes closeEntry throw a ZipException.
                CRC32 crc = new CRC32();
                InputStream fin = new FileInputStream(f);

                // Pass one: discover size and CRC.
                byte[] buf1 = new byte[8192];
                int count = 0;
                // count starts at 0, so the first iteration adds nothing to size or the CRC. The
                // final -1 is never added, because the loop test ends the loop first.
                do
                {
                    // Add the size of the number of bytes read to the size.
                    size += count;
                    // Update the CRC with the new count bytes.
                    crc.update(buf1, 0, count);
                    // Read again.
                    count = fin.read(buf1, 0, buf1.length);
                }
                while (count != -1);
                fin.close();

                // Update the entry with the size and CRC information.
                ze.setSize(size);
                ze.setCrc(crc.getValue());
                jarOut.putNextEntry(ze);

                // Pass two: read the file again and write everything out
                // to the JAR file,
                InputStream fin2 = new FileInputStream(f);
                byte[] buf = new byte[8192];
                count = 0;
                do
                {
                    // The first iteration has nothing to write yet, since count is still 0.
                    if (count != 0)
                    {
                        jarOut.write(buf, 0, count);
                    }
                    // Read the next block.
                    count = fin2.read(buf, 0, buf.length);
                    // Loop if number of characters read was not -1.
                }
                while (count != -1);
                jarOut.closeEntry();
                
                // Clean up.
                fin2.close();
            }
        }
        // Closing writes the ZIP central directory. Without it the JAR cannot be opened. A
        // manifest exists only if dir itself contains META-INF/MANIFEST.MF.
        jarOut.close();
    } // end createJarFromDir.
    
    
    /**
     * getAllDirContents
     *
     * This method will recursively traverse the given dir directory and add all
     *      of the files and directories in this directory into a vector that
     *      is returned to the caller.  The input File must be a directory.
     * 
     * @param   dir
     *      Directory whose contents are to be added to the returned vector.
     * 
     * @return  The vector that holds all the elements of the File list created
     * from traversing dir.
     * 
     * @throws  IOException
     *      If the file list cannot be retrieved or some other IO problem
     *      occurs.
     */
    private static Vector getAllDirContents (File dir)
            throws IOException
    {
        // Create the array we are going to return.
        Vector v = new Vector();
        
        // Recursively traverse each element of the file array and add
        // files and subdirectories to the arry.
        File f[] = dir.listFiles();
        // dir must be a readable directory. Otherwise listFiles returns null and f.length throws a
        // NullPointerException.
        for (int i=0; i<f.length; i++)
        {
            // A parent is added before its children. The order among siblings follows listFiles,
            // which does not sort.
            v.addElement(f[i]); // Add the file or dir.
            
            // If this is a directory, recursively add all of its contents.
            if (f[i].isDirectory())
            {
                v.addAll(getAllDirContents(f[i]));
            }
        }
        
        return (v);
        
    } // End getAllDirContents.
    
    
    /**
     * unJar
     *
     * Unjars the contents of the given JAR and places the jarred files
     *      into the given destDir directory.
     * 
     * @param   jarPath
     *      Path and name of the JAR file that is being extracted.
     * @param   destDir
     *      The directory to which JAR contents are written.  If it
     *      does not exist, it is created.
     * 
     * @throws  IOException
     *      If there is an issue accessing the JAR file or writing the
     *      contents out to the file system.
     */
    public static void unJar ( String jarPath,
                               String destDir )
            throws IOException
    {
        // Defaults: nothing is excluded and existing files are overwritten.
        JarUtils.unJar(jarPath, destDir, null);
    } // End unJar.
    
    
    /**
     * unJar
     *
     * Unjars the contents of the given JAR and places the jarred files
     *      into the given destDir directory.
     * 
     * @param   jarPath
     *      Path and name of the JAR file that is being extracted.
     * @param   destDir
     *      The directory to which JAR contents are written.  If it
     *      does not exist, it is created.
     * @param   filesToExcludeList
     *      Optional list of strings. String array indicating the
     *      exact entry names of files in a JAR that should NOT be written
     *      to the file system.  Can be null if there is no list (e.g.,
     *      everything in the JAR is written).  If any entry in the list
     *      ends in a '/', that entry is viewed as a directory whose
     *      contents are excluded from the extraction process.
     * 
     * @throws  IOException
     *      If there is an issue accessing the JAR file or writing the
     *      contents out to the file system.
     */
    public static void unJar ( String   jarPath,
                               String   destDir,
                               String   filesToExcludeList[] )
            throws IOException
    {
        // Existing files are overwritten by default.
        JarUtils.unJar(jarPath, destDir, filesToExcludeList, true);
    } // End unJar.
    
    
    /**
     * 
     * unJar
     *
     * Unjars the contents of the given JAR and places the jarred files
     *      into the given destDir directory.
     * 
     * @param   jarPath
     *      Path and name of the JAR file that is being extracted.
     * @param   destDir
     *      The directory to which JAR contents are written.  If it
     *      does not exist, it is created.
     * @param   filesToExcludeList
     *      Optional list of strings. String array indicating the
     *      exact path names of files in a JAR that should NOT be written
     *      to the file system.  Can be null if there is no list (e.g.,
     *      everything in the JAR is written).  If any entry in the list
     *      ends in a '/', that entry is viewed as a directory whose
     *      contents are excluded from the extraction process.
     * @param   overwrite
     *      Will control whether JAR contents should be written
     *      when the file already exists.  If false, then existing files
     *      will be kept rather than replaced.
     * 
     * @throws  IOException
     *      If there is an issue accessing the JAR file or writing the
     *      contents out to the file system.
     */
    public static void unJar ( String   jarPath,
                               String   destDir,
                               String   filesToExcludeList[],
                               boolean  overwrite )
            throws IOException
    {
        // Set up our exclusion list as a Hashtable for fast lookups.
        Hashtable exclusionList = new Hashtable();
        if (filesToExcludeList != null && filesToExcludeList.length > 0)
        {
            // Loop through the exclude list array and add each entry to
            // the hashtable.
            for (int i=0; i<filesToExcludeList.length; i++)
            {
                // The Hashtable is used as a set, and only its keys are read. An element of the
                // list that is null makes put throw a NullPointerException.
                exclusionList.put(filesToExcludeList[i], "");
            }
        }

        // Get the JAR file that we are extracting and loop through its entries.
        //  Create any directory entries as well as file entries.
        File f = new File(destDir);
        if (!f.exists())
        {
            // mkdirs also creates any missing parents of destDir.
            f.mkdirs();
        }
        JarFile  j = new JarFile(jarPath);
        for (Enumeration entries = j.entries(); entries.hasMoreElements();)
        {
            // Get the i'th entry in the list.
            JarEntry m = (JarEntry) entries.nextElement();
            
            // If this file is in the exclude list, then don't extract
            // it to the file system.  However, if we were given directories,
            // then we must exclude the contents of those directories.  Set
            // a flag if we have found the name in the path.
            if (exclusionList.containsKey(m.getName()))
            {
                // This is an exact match on the entry name, so "docs/" also removes the directory
                // entry "docs/" itself.
                continue;
            }
            String name = m.getName();
            Enumeration e = exclusionList.keys();
            boolean found = false;
            while (e.hasMoreElements() && !found)
            {
                String exName = (String)e.nextElement();
                // Only keys that end in '/' act as prefixes. "docs/" excludes "docs/a.txt" and
                // "docs/sub/b.txt", while "docs" excludes only an entry named exactly "docs".
                if (exName.endsWith("/"))
                {
                    if (name.startsWith(exName))
                    {
                        found = true;
                    }
                }
            }
            if (found) continue;

            // The entry must resolve to a location inside destDir.
            if (!isInsideDir(f, new File(f, name)))
            {
                // A name such as "../x.txt" resolves above destDir. The JAR is closed and the
                // whole extraction stops, and entries already written stay on disk.
                j.close();
                throw (new IOException ("Entry '" + name +
                        "' would be written outside of " + f.getPath()));
            }

            // If overwrite is false and the file already exists, then
            // skip this entry.
            if (!overwrite && new File(f, m.getName()).exists())
            {
                // With overwrite false, an existing file or directory at this path is left alone.
                continue;
            }
            
            // If this entry is a directory, then add its path to
            // the filesystem and continue.          
            if (m.isDirectory())
            {
                // mkdir creates only the last level. File entries further down create their own
                // missing parents with mkdirs.
                new File (f, m.getName()).mkdir();
                continue;
            }
            else
            {
                // Build the name of the entry file to be written in the
                // file system relative to destDir.
                String newFile = f.getPath() + File.separator + m.getName();

                // Open the file to be extracted.
                File curDestFile = new File(newFile);
                if (newFile.endsWith ( "/" ))  // case of dir -- add
                {
                    curDestFile.mkdirs();
                    continue;
                }

                // Create the directory structure for the parent file.
                String  fileName = curDestFile.getName();
                // Example: for newFile "out/a/b/C.class" and fileName "C.class", the parent is
                // "out/a/b/".
                String  newFileDir = newFile.substring (
                        0, newFile.length () - fileName.length ());
                new File (newFileDir).mkdirs ();

                // Create an output stream to write the contents of the
                // jarred entry to the file system.
                OutputStream out = new FileOutputStream(curDestFile);

                // Read the bytes of the JAR entry and write it to the file
                // an 8K block at a time.
                InputStream fin = j.getInputStream(m);
                byte[] outBytes = new byte[8192];
                int count = 0;
                // read with a nonzero length returns at least one byte, or -1 at the end, so "> 0"
                // ends the loop only at end of entry.
                while ((count = fin.read ( outBytes, 0, 8192 )) > 0)
                {
                    // Write the read count to the buffer.
                    out.write(outBytes, 0, count);
                }
                
                // Close the output file and the input JAR entry.
                out.close();
                fin.close();
            }
        }
        
        // Close the jar.
        j.close();
        
    } // End unJar.
    
    
    /**
     * Returns true if target resolves to dir itself or a location below it.
     */
    private static boolean isInsideDir (File dir, File target)
            throws IOException
    {
        // Canonical paths resolve "..", "." and symbolic links, so the comparison is made on the
        // real locations.
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        // The separator is appended so that base "/out" does not accept "/outside/x", which shares
        // its text prefix but lies outside the directory.
        String prefix = base.endsWith(File.separator) ?
                base : base + File.separator;
        return (path.equals(base) || path.startsWith(prefix));
    }
    
    
    /**
     * unJarFile
     *
     * Extracts a single file from a JAR file passed.  Writes this file to
     *      the given destDir destination.
     * 
     * @param   sourceJar
     *      Full path and name of the .jar file containing the file.
     * @param   destDir
     *      Name of the destination directory in which the extracted file
     *         is placed.
     * @param   fileToCopy
     *      Name of the file (relative to sourceJar root) to be extracted.
     *
     * @return  true if the file was successfully extracted, false otherwise.
     * 
     * @throws  IOException
     *      If there is an issue accessing the jar or writing extracted files.
     */
    public static boolean unJarFile (String sourceJar,
                                     String destDir,
                                     String fileToCopy)
            throws IOException
    {
        // Existing files are overwritten by default.
        return(unJarFile(sourceJar, destDir, fileToCopy, true));
    }
    
    
    /**
     * unJarFile
     *
     * Extracts a single file from a JAR file passed.  Writes this file to
     *      the given destDir destination.
     * 
     * @param   sourceJar
     *      Full path and name of the .jar file containing the file.
     * @param   destDir
     *      Name of the destination directory in which the extracted file
     *         is placed.
     * @param   fileToCopy
     *      Name of the file (relative to sourceJar root) to be extracted.
     * @param   overwrite
     *      Boolean to control whether we will overwrite any file just
     *      extracted to the filesystem.
     *
     * @return  true if the file was successfully extracted, false otherwise.
     * 
     * @throws  IOException
     *      If there is an issue accessing the jar or writing extracted files.
     */
    public static boolean unJarFile (String  sourceJar,
                                     String  destDir,
                                     String  fileToCopy,
                                     boolean overwrite)
            throws IOException
    {
        // Verify the destDir exists.
        File f = new File (destDir);
        if (!f.exists ())
        {
            // Only the last level is created here. unJarFileToDest creates the file's full parent
            // path with mkdirs.
            f.mkdir ();
        }
        
        // Concatenate the destination directory and the name of the
        // file in the jar and pass this to unJarFileToDest.
        String fileName = destDir + File.separator + fileToCopy;
        // Example: destDir "out" and fileToCopy "vbr/file.txt" give "out/vbr/file.txt", so path
        // parts inside the JAR become subdirectories.
        return (JarUtils.unJarFileToDest (
                sourceJar, fileToCopy, fileName, overwrite));
        
    } // End unJarFile.
    
    
    /**
     * getFileFromJar
     *
     * Extracts a single file from a JAR file passed.  Returns an
     *      InputStream from which we can read the extracted file contents.
     * 
     * @param   sourceJar
     *      Full path and name of the .jar file containing the file of interest.
     * @param   fileToCopy
     *      Name of the file (relative to sourceJar root) to be extracted.
     *
     * @return  InputStream from which can read jarred file, null if the
     * file cannot be retrieved.
     * 
     * @throws  IOException
     *      If there is an issue accessing the jar.
     */
    public static InputStream getFileFromJar ( String sourceJar,
                                               String fileToCopy )
                        throws IOException
    {
        // Open the source jar for reading.
        JarFile jfin = new JarFile ( sourceJar );
        
        // Grab the file to be extracted.  If not found, return null.
        ZipEntry je = jfin.getEntry(fileToCopy);
        // A missing entry gives null rather than an exception.
        if (je == null) return (null);
        
        // Open the input stream from which the file's bytes are read.
        BufferedInputStream fin = new BufferedInputStream (
                jfin.getInputStream(je));
        // jfin is not closed here, because closing a JarFile also closes the streams opened from
        // it, including the one returned.
        return (fin);
        
    } // End getFileFromJar.
    
    
    /**
     * unJarFileToDest
     * 
     * Extracts a single file from a JAR file passed.  Writes this file to
     *      the given destFileSpecifier destination.
     *
     * @param   sourceJar
     *      Full path and name of the .jar file containing the file.
     * @param   fileToCopy
     *      Name of the file (relative to sourceJar root) to be extracted.
     * @param   destFileSpecifier
     *      Full path and name of the destination to which the jarred
     *      file will be written.
     * @param   overwrite
     *      Boolean flag to control whether we will overwrite any file just
     *      extracted to the filesystem.
     * 
     * @return  true if the file was successfully extracted, false otherwise.
     * 
     * @throws  IOException
     *      If there is an issue accessing the jar or writing extracted files.
     */
    public static boolean unJarFileToDest (String  sourceJar,
                                           String  fileToCopy,
                                           String  destFileSpecifier,
                                           boolean overwrite)
                        throws IOException
    {
        // Open the source jar for reading.
        JarFile jfin = new JarFile (sourceJar);
        
        // Grab the file to be extracted.  If not found, return false.
        ZipEntry je = jfin.getEntry(fileToCopy);
        // A missing entry returns false, and nothing is written.
        if (je == null) return (false);
        
        // If overwrite is false and the destination file is already there,
        // then just return false.
        if (!overwrite)
        {
            // With overwrite false, an existing destination returns false, the same result as a
            // missing entry.
            if (new File(destFileSpecifier).exists())
            {
                return (false);
            }
        }
        
        // Write file to the file system.
        File destFile = new File(destFileSpecifier);
        String destPath = destFile.getName();
        // Example: "out/vbr/file.txt" minus "file.txt" gives "out/vbr/", which is then created
        // with all its parents.
        String destDestFile = destFileSpecifier.substring(0,
                destFileSpecifier.length()-destPath.length());
        File tmp = new File(destDestFile);
        tmp.mkdirs();
        
        // This creates or truncates the destination file.
        OutputStream out = new FileOutputStream(destFileSpecifier);
        
        // Open the input stream from which we read the file's bytes.
        InputStream fin = jfin.getInputStream(je);
        
        // Loop through entry and write out to OutputStream.
        byte[] outBytes = new byte[1024];
        int count = 0;
        while ((count = fin.read(outBytes, 0, 1024)) > 0)
        {
            out.write(outBytes, 0, count);
        }
        
        // Close the streams.
        out.close();
        fin.close();
        jfin.close();
        return (true);
        
    } // End unJarFileToDest.
    
    
    /**
     * unJarFiles
     *
     * Extracts a list of files from a JAR.
     * 
     * @param   sourceJar
     *      Full path and name of the .jar file containing the files.
     * @param   destDir
     *      Name of the destination directory in which the extracted files
     *         are placed.  Note that any relative path information in
     *         fileToCopy is placed below this directory.  For example,
     *         if destDir is "C:\mydir" and fileToCopy is "vbr/file.txt",
     *         the resulting file will be in C:\mydir\vbr\file.txt.
     * @param   filesToExtractList
     *      List of filenames (relative to sourceJar root) to be extracted.
     * 
     * @return  true if all the files named in the filesToExtractList
     * array were extracted and written to destDir.
     * 
     * @throws  IOException
     *      If there is an issue reading the JAR or writing to the
     *      destination dir.
     */
    public static boolean unJarFiles (String   sourceJar,
                                      String   destDir,
                                      String   filesToExtractList[])
            throws IOException
    {
        return(JarUtils.unJarFiles (sourceJar, destDir, filesToExtractList, 
                true ));
    } // End unJarFiles.
    
    
    /**
     * unJarFiles
     *
     * Extracts a list of files from a JAR.
     * 
     * @param   sourceJar
     *      Full path and name of the .jar file containing the files.
     * @param   destDir
     *      Name of the destination directory in which the extracted files
     *         are placed.  Note that any relative path information in
     *         fileToCopy is placed below this directory.  For example,
     *         if destDir is "C:\mydir" and fileToCopy is "vbr/file.txt",
     *         the resulting file will be in C:\mydir\vbr\file.txt.
     * @param   filesToExtractList
     *      List of filenames (relative to sourceJar root) to be extracted.
     * @param   overwrite
     *      Boolean to control whether we will overwrite any file just
     *      extracted to the filesystem.
     * 
     * @return  true if all the files named in the filesToExtractList
     * array were extracted and written to destDir.
     * 
     * @throws  IOException
     *      If there is an issue reading the JAR or writing to the
     *      destination dir.
     */
    public static boolean unJarFiles (
                                String   sourceJar,
                                String   destDir,
                                String   filesToExtractList[],
                                boolean  overwrite)
                        throws IOException
    {
        // Extract each file in turn, stopping at the first failure.
        for (int i=0; i<filesToExtractList.length; i++)
        {
            // Files are extracted in list order.
            boolean success = unJarFile( sourceJar,
                                            destDir,
                                            filesToExtractList[i],
                                            overwrite );
            // This stops at the first failure, and files extracted before it stay on disk. A file
            // skipped because it exists while overwrite is false counts as a failure.
            if (!success) return(false);
        }
        return(true);
    }
    
    
    /**
     * addFileToJar
     * 
     * This method adds the contents of passed file to the given jar file.
     *
     * @param   fileAbsPath
     *      Full path and name of the file to be added.
     * @param   jarPath
     *      The path and name of the jar file to which we are adding JARs.
     * @param   fileToAddPathRelToJar
     *      The path and name relative to the JAR's root where the file
     *        will be placed. For example, to add a file named "C:\myfile.gif"
     *        to stuff.jar so that it resides in subdir/myfile.gif, then:
     *          fileAbsPath               = "C:\myfile.gif" and
     *          fileToAddPathRelToJar     = "subdir/myfile.gif" and
     *          jarPath                   = full path to the jar file.
     * 
     * @throws  IOException
     *      If there is a problem adding the given JAR file.
     */
    public static void addFileToJar(String fileAbsPath,
                                    String jarPath,
                                    String fileToAddPathRelToJar)
                        throws IOException
    {
        // Get the file to be added.
        File fToAdd = new File(fileAbsPath);
        // Both argument checks run before any temp file or output stream is created.
        if (!fToAdd.exists())
        {
            throw (new IOException ("File named '" + 
                    fileAbsPath + "' does not exist."));
        }
        
        // Complain if the name was not valid.
        if (fileToAddPathRelToJar == null || fileToAddPathRelToJar.equals(""))
        {
            throw (new IOException ("entryName can not be null or blank."));
        }
        
        // Create a temp file to read the original jar contents into.
        File tempFile = File.createTempFile("temp", "jar");
        // Only the unique temp name is kept here. The JarOutputStream below recreates the file.
        if (tempFile.exists()) tempFile.delete();
        
        JarOutputStream jarWriter =
                new JarOutputStream(new FileOutputStream(tempFile));
        
        // The jar file name.
        File jarFile = new File(jarPath);
        if (jarFile.exists()) // Open up the current JAR.
        {
            JarFile jar = new JarFile(jarFile); // Open the jar.
            JarEntry e; // Used to hold a jar file entry.
            
            byte line[] = new byte[8192];
            
            // Loop through the entries held by jar and add
            // them to the temp zip file.
            for ( Enumeration it=jar.entries(); it.hasMoreElements(); )
            {
                e = (JarEntry)it.nextElement();

                // Check to see if the currently enumerated jar file entry
                // has the same nane as the file to add.
                if (e.getName().equals(fileToAddPathRelToJar))
                {
                    // Skip the one already in the jar.
                    continue;
                }

                // If we get here, then the enumerated JarEntry, e, is not
                // the same as the file we are trying to add, so just
                // add it back into the JAR file.
                InputStream fileReader = jar.getInputStream(e);
            
                // Get the size of the file to write.
                int r;
                // Pass one only counts bytes, so that the size can be set before putNextEntry.
                int size = 0;
                while ((r=fileReader.read(line)) != -1)
                {
                    size = size + r;
                }
                fileReader.close();
                fileReader = null;

                // Set the uncompressed size of the input stream.
                e.setSize(size);
                // Set the compressed size of the input stream to unknown.
                e.setCompressedSize(-1);
                // The compressed size is cleared as in outputJar, because the entry is compressed
                // again on output.
                jarWriter.putNextEntry(e);

                // Reopen the stream, since the first pass consumed and
                // closed it.
                if (size != 0)
                {
                    // A zero-length entry is not read a second time. Its entry is closed with no
                    // data.
                    fileReader = jar.getInputStream(e);
                    size = 0;
                    while ((r=fileReader.read(line)) != -1)
                    {
                        jarWriter.write(line, 0, r);
                        size = size + r;
                    }
                    fileReader.close();
                }
                // For a compressed entry with a preset size, the stream checks that size against
                // the bytes written here.
                jarWriter.closeEntry();
            }
            
            // Close the JAR file.
            jar.close();
            
            // Write the current file to be added.
            JarEntry e2 = new JarEntry(fileToAddPathRelToJar);
            try
            {
                // Open the file to be added.
                FileInputStream fileReader = new FileInputStream(fToAdd);

                // Get the size of the file to write.
                int r;
                int size = 0;
                while ((r=fileReader.read(line)) != -1)
                {
                    size = size + r;
                }
                fileReader.close();
                fileReader = null;

                // Set the uncompressed size of the input stream.
                e2.setSize(size);
                // Set the compressed size of the input stream to unknown.
                e2.setCompressedSize(-1);
                jarWriter.putNextEntry(e2);

                // Reopen the stream, since the first pass consumed and
                // closed it.
                if (size != 0)
                {
                    fileReader = new FileInputStream(fToAdd);
                    size = 0;
                    while ((r=fileReader.read(line)) != -1)
                    {
                        jarWriter.write(line, 0, r);
                        size = size + r;
                    }
                    fileReader.close();
                }
                jarWriter.closeEntry();
            }
            catch (ZipException ze)
            {
                // Pass Zip Exceptions on to the caller.
                throw ze;
            }
    
            // Close the output JAR.
            jarWriter.close();
            
            // Delete the original jar file and rename the temp file onto it.
            // If the rename does not work, copy the contents of the temp
            // file to the original file instead.
            if (jarFile.exists() && jarFile.delete() && !tempFile.renameTo(jarFile))
            {
                // This is reached only when the old JAR was deleted but the rename failed, for
                // example when the temp directory is on another file system. The contents are
                // copied instead. If the delete fails, neither step runs and the JAR keeps its old
                // contents.
                FileUtil.copyFile(tempFile, jarFile);
                tempFile.delete();
            }
        }
        else
        {
            throw (new IOException ("File named '" +
                    jarPath + "' does not exist."));
        }

    } // End addFileToJar.
    
} // End class JarUtils.
