package com.tallalin.vbr.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Builds appName.ear from the direct children of one or more directories. EJB JARs and WARs go at
 * the archive root, library JARs go under lib/, and a generated META-INF/application.xml lists the
 * EJB JARs and WARs.
 */
public class EarPackager
{
    // Options
    protected static final String OP_APP_NAME = "-appName";
    protected static final String OP_APP_DIRS = "-appDirs";
    protected static final String OP_DEST_DIR = "-destDir";
    protected static final String OP_LIB_JARS = "-libraryJars";
    protected static final String OP_INCLUDE_ONLY = "-includeOnly";
    protected static final String OP_UPDATE_MANIFESTS = "-updateEJBManifests";
    protected static final String OP_EXCLUDE = "-exclude";
    
    protected String _appName;
    protected File _dir;
    
    protected List _warFiles = new ArrayList();
    protected List _ejbJarFiles = new ArrayList();
    protected List _libraryJarFiles = new ArrayList();
    
    protected boolean _updateEJBManifests = false;

    /**
     * Holds the filenames of the jar/war files to be included in the App/EAR file. If empty, no filter applies.
     */
    protected final Collection _includes;
    /**
     * Holds the filenames of the jar/war files to be excluded from the App/EAR file.
     */
    protected final Collection _excludes;
    

    /**
     * Constructor for use when generating an application from the command line
     * @param appName The App name - i.e., resulting file will be appName.ear
     * @param dirPath The root directory for the App - NOTE: Archives in this directory will also be included
     */
    public EarPackager(String appName, String dirPath) throws IOException, ZipException
    {
      this(appName, dirPath, Collections.EMPTY_SET, Collections.EMPTY_SET);
    }
    
    /**
     * Constructor for use when generating an application from the command line
     * @param appName The App name - i.e., resulting file will be appName.ear
     * @param dirPath The root directory for the App - NOTE: Archives in this directory will also be included
     * @param includes Filenames to include, or an empty Collection (for all).
     * @param excludes Filenames to exclude, or an empty Collection (for none).
     */
    public EarPackager(String appName, String dirPath, Collection includes, Collection excludes)
        throws IOException, ZipException
    {
        _appName = appName;
        _dir = new File(dirPath);
        // Copied so later changes to the caller's collections do not alter filtering.
        this._includes = new HashSet(includes);
        this._excludes = new HashSet(excludes);
        if(!_dir.exists() || !_dir.isDirectory())
        {
            throw new IllegalArgumentException(dirPath + " is not a valid directory.");
        }

        // Scanning happens here, so the at-least-one-archive rule below applies only to this first
        // directory.
        addArchivesFromDir(_dir);

        // There must be at least one war or ejb jar file or this is not an application.
        if(_warFiles.size() == 0 && _ejbJarFiles.size() == 0)
        {
            throw new IllegalArgumentException(dirPath + " contained no JAR or WAR files.");
        }
    }

    protected boolean includeFile(final String fileName) {
      // An exclude always wins. For example, includes {a.jar} with excludes {a.jar} rejects a.jar.
      // Empty includes admit every name.
      return (this._includes.isEmpty() || this._includes.contains(fileName)) && !this._excludes.contains(fileName);
    }
    
    public static void printUsage()
    {
        PrintStream out = System.out;
        out.println("");
        out.println("J2EE EAR File Generator");
        out.println("");
        out.println("Usage: ");
        out.println("\tjava " 
        + EarPackager.class.getName() 
        + " [" + OP_LIB_JARS + " jar1,jar2] "
        + " [" + OP_DEST_DIR + " dir] "
        + OP_APP_DIRS + " dir1[,dir2] ["
        + OP_UPDATE_MANIFESTS + "updateEJBManifests] "
        + OP_APP_NAME + " name"
        );
    }

    public static void main(String[] args) throws IOException, ZipException
    {
        Options options = new Options(args, 
            OP_LIB_JARS + " s, "
            + OP_DEST_DIR + " s, "
            + OP_INCLUDE_ONLY + " s, "
            + OP_EXCLUDE + " s, "
            + OP_UPDATE_MANIFESTS + ", "
            + OP_APP_DIRS + " s, "
            + OP_APP_NAME + " s"
        );
        
        // Any leftover argument stops the run before anything is built.
        String[] parms = options.getResidualArgs();
        if(parms.length > 0)
        {
            StringBuffer sb = new StringBuffer();
            for(int i=0; i<parms.length; i++)
            {
                sb.append(' ').append(parms[i]);
            }
            System.err.println("Unrecognized option(s):" + sb);
            EarPackager.printUsage();
            return;
        }
        
        if(!options.isPresent(OP_APP_NAME) || !options.isPresent(OP_APP_DIRS))
        {
            EarPackager.printUsage();
            return;
        }
        
        String appName = options.getString(OP_APP_NAME);
        Vector dirs = new Vector();
        String dirArg = options.getString(OP_APP_DIRS);
        // StringTokenizer drops empty tokens, so "a,,b" gives two directories and "," gives none.
        StringTokenizer st = new StringTokenizer(dirArg, ",");
        while(st.hasMoreTokens())
        {
            dirs.add(st.nextToken());
        }

        if(dirs.size() == 0)
        {
            EarPackager.printUsage();
            return;
        }
        
        final Set includes = new HashSet();
        // If -includeOnly is not passed, include any/all 
        if (options.isPresent(OP_INCLUDE_ONLY)) {
          final String includeArg = options.getString(OP_INCLUDE_ONLY);
          st = new StringTokenizer(includeArg, ",");
          while(st.hasMoreTokens())
          {
              includes.add(st.nextToken());
          }
        }

        final Set excludes = new HashSet();
        // If -exclude is not passed, exclude none 
        if (options.isPresent(OP_EXCLUDE)) {
          final String excludeArg = options.getString(OP_EXCLUDE);
          st = new StringTokenizer(excludeArg, ",");
          while(st.hasMoreTokens())
          {
              excludes.add(st.nextToken());
          }
        }

        // Later directories are filtered by the same includes and excludes, and they may
        // contribute nothing.
        EarPackager ear = new EarPackager(appName, (String)dirs.elementAt(0), includes, excludes);
        for(int i=1; i<dirs.size(); i++)
        {
            String dir = (String)dirs.elementAt(i);
            ear.addArchivesFromDir(new File(dir));
        }

        if(options.isPresent(OP_UPDATE_MANIFESTS))
        {
            ear.setUpdateEJBManifests(true);
        }
        
        if(options.isPresent(OP_LIB_JARS))
        {
            String jars = options.getString(OP_LIB_JARS);
            StringTokenizer jarTokenizer = new StringTokenizer(jars, ",");
            while(jarTokenizer.hasMoreTokens())
            {
                // The first invalid path throws, ending the run before any file is written.
                ear.addLibraryJar(jarTokenizer.nextToken());
            }
        }

        if(options.isPresent(OP_DEST_DIR))
        {
            ear.generate(options.getString(OP_DEST_DIR));
        } else {
            ear.generate();
        }
    }
 
    /**
     * Method to add a library JAR file
     * @param jarPath The path to the library JAR file
     */
    public void addLibraryJar(String jarPath)
    {
        File f = new File(jarPath);
        // Only the name suffix (ignoring case) and existence are checked. The contents are not
        // opened.
        if(!f.exists() || f.isDirectory() || !f.getName().toLowerCase().endsWith(".jar"))
        {
            throw new IllegalArgumentException(jarPath + " is not a valid JAR file.");
        }
        
        _libraryJarFiles.add(f);
    }

    /**
     * Method to indicate if library JAR files should be included on the classpath of any contained
     * EJB jar files
     */
    public void setUpdateEJBManifests(boolean updateEJBManifests)
    {
        _updateEJBManifests = updateEJBManifests;
    }

    /**
     * Method to query whether or not EJB jar files will have their classpath updated to include
     * the library jar files.
     */
    public boolean getUpdateEJBManifests()
    {
        return _updateEJBManifests;
    }

    /**
     * Generates the EAR file in the current working directory
     */
    public void generate() throws IOException, ZipException
    {
        generate(null);
    }
    
    public void generate(String destDir) throws IOException, ZipException
    {
        // With destDir null the EAR lands in the working directory. For example, appName "shop"
        // with destDir "out" gives "out/shop.ear" on a '/' platform.
        String earName = _appName + ".ear";
        if(destDir != null)
        {
            earName = destDir + File.separator + earName;
        }
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(earName));

        EarApplicationXmlGenerator appGen = new EarApplicationXmlGenerator();
        appGen.setAppName(_appName);
        
        File[] jarArray = new File[_ejbJarFiles.size()];
        _ejbJarFiles.toArray(jarArray);
        appGen.addArchives(jarArray);

        File[] warArray = new File[_warFiles.size()];
        _warFiles.toArray(warArray);
        appGen.addArchives(warArray);
        
        // application.xml is built in memory so its byte length is known for the entry size.
        ByteArrayOutputStream appBuf = new ByteArrayOutputStream();
        appGen.generate(appBuf);
        
        addZipEntry(zos, "META-INF/application.xml", appBuf.toByteArray());
        // The EAR manifest holds nothing but a single newline.
        addZipEntry(zos, "META-INF/MANIFEST.MF", "\n".getBytes());
        
        // Entries are named by file name only. Two archives with the same name, even from
        // different directories, produce a duplicate entry, which ZipOutputStream rejects with a
        // ZipException.
        String[] libDirJars = new String[_libraryJarFiles.size()];
        
        if(libDirJars.length > 0)
        {
            int idx = 0;
            Iterator libJarIt = _libraryJarFiles.iterator();
            while(libJarIt.hasNext())
            {
                File libJar = (File)libJarIt.next();
                String libName = libJar.getName();

                libDirJars[idx++] = libName;
                addZipEntry(zos, 
                    "lib/" + libName,
                    libJar);
            }
        }

        // Manifests are rewritten only when the flag is set and at least one library JAR exists.
        // Otherwise EJB JARs are copied unchanged.
        if(_updateEJBManifests)
        {
            Iterator ejbJarIt = _ejbJarFiles.iterator();
            while(ejbJarIt.hasNext())
            {
                File ejbJar = (File)ejbJarIt.next();

                // Should we update the manifest to include the library jar files?
                if(libDirJars.length > 0)
                {
                   // The entry takes the original JAR's name, not the temp file's name.
                   File manifest = setManifestClasspath(ejbJar, "lib", libDirJars);
                   addZipEntry(zos, ejbJar.getName(), manifest);
                   manifest.delete();
                } else {
                    addZipEntry(zos, 
                        ejbJar.getName(),
                        ejbJar);
                }
            }
        } else {
            Iterator ejbJarIt = _ejbJarFiles.iterator();
            while(ejbJarIt.hasNext())
            {
                File ejbJar = (File)ejbJarIt.next();
                addZipEntry(zos, 
                    ejbJar.getName(),
                    ejbJar);
            }
        }
        
        
        Iterator warIt = _warFiles.iterator();
        while(warIt.hasNext())
        {
            File ejbJar = (File)warIt.next();
            addZipEntry(zos, 
                ejbJar.getName(),
                ejbJar);
        }
        
        
        // Closing writes the zip central directory. Until then the .ear file is not a readable
        // archive.
        zos.close();
        
        System.out.println("Created EAR " + earName);
    }

    /**
     * The size is taken from file.length() before copying. If the file changes while being read,
     * the deflated entry's byte count no longer matches and closeEntry throws a ZipException.
     */
    protected void addZipEntry(ZipOutputStream zos, String path, File file) throws IOException, ZipException
    {
        System.out.println("Adding ZIP entry " + path);
        byte[] buffer = new byte[512];
        int read;
        
        ZipEntry ze = new ZipEntry(path);
        ze.setSize(file.length());
        zos.putNextEntry(ze);

        InputStream is = new FileInputStream(file);
        while((read = is.read(buffer)) >= 0)
        {
            zos.write(buffer, 0, read);
        }
        
        is.close();
        zos.closeEntry();
    }

    protected void addZipEntry(ZipOutputStream zos, String path, byte[] data) throws IOException, ZipException
    {
        System.out.println("Adding ZIP entry " + path);
        
        ZipEntry ze = new ZipEntry(path);
        ze.setSize(data.length);
        zos.putNextEntry(ze);
        zos.write(data);
        zos.closeEntry();
    }

    /**
     * Scans only direct children, with no recursion. If folder is not a directory, listFiles
     * returns null and the loop throws a NullPointerException. Only the constructor's directory is
     * checked beforehand.
     */
    public void addArchivesFromDir(File folder) throws IOException, ZipException
    {
        File[] files = folder.listFiles();
        for(int i=0; i<files.length; i++)
        {
            String file = files[i].getName();
            
            // The extension test ignores case, but the include and exclude filters compare the
            // exact file name.
            if(file.toLowerCase().endsWith(".jar") && includeFile(file))
            {
                ZipFile zip;
                try
                {
                    // Opened only to look up the descriptor. The lookup name is case-sensitive.
                    zip = new ZipFile(files[i]);
                } catch(Exception e)
                {
                   throw new IOException("Error opening archive file: " + files[i] + ". Exception: " + e);
                }

                // The jar should have an EJB deployment descriptor
                ZipEntry entry = zip.getEntry("META-INF/ejb-jar.xml");
                // A JAR without the descriptor is left out entirely. It is not treated as a
                // library JAR.
                if(entry != null)
                {
                   System.out.println("Adding EJB JAR " + file);
                   _ejbJarFiles.add(files[i]);
                } else {
                  System.out.println("Skipping invalid EJB JAR " + file + " no META-INF/ejb-jar.xml found");
                }                
            }
            else if(file.toLowerCase().endsWith(".war") && includeFile(file))
            {
                System.out.println("Adding WAR " + file);
                _warFiles.add(files[i]);
            }
        }
        
    }

    /**
     * Copies the specified JAR file to a temporary file, replacing its manifest with one whose
     * "Class-Path:" entry lists the given library JAR files.
     * @param jarFile The file to copy
     * @param libDir The directory portion of the lib files when appended to the classpath in the manifest
     * @param libArray A list of the names of the library JAR files to add to the classpath.
     * @return the temporary JAR file
     */
    public File setManifestClasspath(File jarFile, String libDir, String[] libArray) throws IOException, ZipException
    {
      ByteArrayOutputStream bos =  new ByteArrayOutputStream();
      byte[] buf = new byte[512];
      int c = 0;
      
      ZipInputStream zis = new ZipInputStream(new FileInputStream(jarFile));
      
      // Created in the default temp directory. The caller owns it and must delete it, as generate
      // does once the entry is written.
      File tmpFile = File.createTempFile("temp", ".jar");
      ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(tmpFile));
      ZipEntry ze;      

      while((ze = zis.getNextEntry()) != null)
      {
          // Check to see if this is the manifest entry
          if(ze.getName().toLowerCase().equals("meta-inf/manifest.mf"))
          {
              ze = new ZipEntry("META-INF/MANIFEST.MF");
              
              StringBuffer newManifest = new StringBuffer();
              newManifest.append("Manifest-Version: 1.0\n");
              StringBuffer classPath = new StringBuffer("Class-Path:");
              
              for(int i=0; i<libArray.length; i++)
              {
                  // For example, libDir "lib" with {"a.jar","b.jar"} gives "Class-Path: lib/a.jar
                  // lib/b.jar". These entries are resolved relative to the EJB JAR's location,
                  // which is the EAR root.
                  classPath.append(' ').append(libDir).append('/').append(libArray[i]);
              }
              appendManifestLine(newManifest, classPath.toString());
              newManifest.append("\n");
              
              // Encoded with the platform default charset.
              byte[] bytes = newManifest.toString().getBytes();
              ze.setSize(bytes.length);
              zos.putNextEntry(ze);
              zos.write(bytes);
              zos.closeEntry();
          } else {
              bos.reset();
          
              // Each entry is buffered whole in memory so its exact size is known before
              // putNextEntry. read returns -1 at the end of the current entry, not at the end of
              // the file.
              while((c = zis.read(buf)) >= 0)
              {
                  bos.write(buf, 0, c);
              }
              zis.closeEntry();
              
              // A fresh entry keeps only the name. Reusing ze would carry over the source's
              // compressed size and method, which would not match what this stream writes.
              ZipEntry newEntry = new ZipEntry(ze.getName());
              newEntry.setSize(bos.size());
              zos.putNextEntry(newEntry);
              zos.write(bos.toByteArray());
              zos.closeEntry();
          }
      }
      bos.close();
      zos.close();

      return tmpFile;
    }

    /**
     * Appends one manifest header, continuing it on lines that start with a space so that no line
     * exceeds 72 characters.
     */
    private static void appendManifestLine(StringBuffer out, String line)
    {
        int start = 0;
        int limit = 72;
        while(line.length() - start > limit)
        {
            out.append(line.substring(start, start + limit)).append("\n ");
            start += limit;
            limit = 71;
        }
        out.append(line.substring(start)).append('\n');
    }
    


}
