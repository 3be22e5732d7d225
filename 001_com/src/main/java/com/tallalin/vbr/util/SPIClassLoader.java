/*
 * Loads classes from plug-in folders under the directory named by the vbr.home system property, on
 * top of a parent loader that defaults to a process-wide override or else the thread's context
 * loader. Construction computes the classes and lib folder paths and registers their contents as
 * URLs once. When a class cannot be found, loadClass asks refreshUrls to rescan any folder whose
 * timestamp is newer than the one last recorded, and retries only if new URLs were added. The two
 * timestamp fields are the state that refreshUrls keeps between calls.
 */
package com.tallalin.vbr.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import org.apache.log4j.Logger;

/**
 * The SPIClassLoader is a dynamic class loader that picks up JAR files and
 *  class folders placed below the installation directory.
 *
 * <ul>
 * <li> jars are taken from <code>[vbr.home]/spi/lib</code></li>
 * <li> classes are taken from <code>[vbr.home]/spi/classes</code></li>
 * <li> both folders are re-read when they have been modified and a class
 *      cannot be found.</li>
 * <li> <code>[vbr.home]</code> is taken from the system property vbr.home</li>
 * </ul>
 */
public class SPIClassLoader extends URLClassLoader {

    protected static Logger _logger = Logger.getLogger( SPIClassLoader.class );
    /**
     * Static, so a value set here applies to every loader built afterwards with the no-argument
     * constructor; while it is null the thread's context loader is used.
     */
    protected static ClassLoader _defaultClassLoader = null;

    protected String _vbrHome = System.getProperty( "vbr.home" );
    protected static final String SPI_FOLDER = "/spi";
    protected static final String SPI_CLASSES_FOLDER = SPI_FOLDER + "/classes";
    protected static final String SPI_LIB_FOLDER = SPI_FOLDER + "/lib";
    /**
     * -1 marks a folder that has never been scanned, so the first refreshUrls scans it whatever
     * its timestamp.
     */
    protected long _classesDirLastModified = -1;
    protected long _jarDirLastModified = -1;
    protected final String _classesDir;
    protected final String _jarDir;

    public SPIClassLoader( ClassLoader loader ) {
        super( new URL[0], loader );
        // Paths are fixed at construction; for example vbr.home "/opt/vbr" gives
        // "/opt/vbr/spi/classes" and "/opt/vbr/spi/lib".
        _classesDir =
                new StringBuffer().append( _vbrHome ).append( SPI_CLASSES_FOLDER ).toString();
        _jarDir =
                new StringBuffer().append( _vbrHome ).append( SPI_LIB_FOLDER ).toString();
            _logger.debug("SPIClassLoader - Class Loader: "+getDefaultClassLoader().getClass().getName());
            refreshUrls(); //initial attempt
    }

    /**
     *  Constructor:<br>
     *  Uses the default class loader as the parent class loader.
     */
    public SPIClassLoader() {
        this(getDefaultClassLoader());
    }

    /**
     *  Creates a new dynamic class loader.
     *  <br>
     *  <br>
     *  The dynamic class loader.
     */
    public static SPIClassLoader newInstance() {
        return new SPIClassLoader();
    }

    public static ClassLoader getDefaultClassLoader() {
        return _defaultClassLoader != null ? _defaultClassLoader :
            Thread.currentThread().getContextClassLoader();
    }

    public static void setDefaultClassLoader( ClassLoader cl ) {
        _defaultClassLoader = cl;
    }
    
    /**
     * Returns true only when at least one folder exists as a directory and its timestamp is unseen
     * or newer; a missing folder keeps its timestamp at -1, so it is checked again on the next
     * failed lookup.
     */
    protected boolean refreshUrls(){
        boolean reloaded = false;
        
        try
        {
            File classes = new File( _classesDir );
            File jars = new File( _jarDir );

            if ( classes.isDirectory() &&
                 ( _classesDirLastModified < 0 || _classesDirLastModified < classes.lastModified() ) )
            {
                // The timestamp is stored before adding, so if adding throws, this folder is not
                // rescanned until its timestamp changes again.
                _classesDirLastModified = classes.lastModified();
                // The classes folder is added first, so its URLs come before the jar folder's in
                // the search order.
                addDirectory( classes ); //throws exception

                reloaded = true;
            }

            if ( jars.isDirectory() &&
                 (_jarDirLastModified < 0 || _jarDirLastModified < jars.lastModified() ) )
            {
                _jarDirLastModified = jars.lastModified();
                addDirectory( jars );

                reloaded = true;
            }
        }
        catch ( MalformedURLException e )
        {
            _logger.warn("The following exception occurred adding directory as URL: "+e.getClass().getName()+" - "+e.getMessage());
        }
        
        return reloaded;
    }

    public Class loadClass(
        String name
    ) throws ClassNotFoundException {
        try {
            // Uses the standard parent-first lookup, so the SPI folders are consulted only for
            // classes the parent cannot supply.
            return super.loadClass( name );
        }
        catch ( ClassNotFoundException e )
        {
            String error = "Unable to load class: " + name +
              ".  Please place a JAR file containing this class into the " +
                    SPI_LIB_FOLDER + ", or in an appropriately packaged subfolder of " +
                    SPI_CLASSES_FOLDER + " located in your VeniceBridge installation directory.";
            // Unless the refresh added URLs, a retry would fail the same way, so it is skipped.
            if( refreshUrls() ) // check for new jars/classes
            {
                try
                {
                    return super.loadClass( name );
                }
                catch ( ClassNotFoundException e2 )
                {
                    // Both failure paths give the first lookup's exception as the cause, not the
                    // retry's.
                    throw new ClassNotFoundException( error, e );
                }
            }
            
            throw new ClassNotFoundException( error, e );
            
        }
    }

    public void addDirectory(
        String dir
    ) throws MalformedURLException {
        if ( dir == null ) {
            throw new IllegalArgumentException(
                "dir argument may not be null."
            );
        }

        addDirectory( new File( dir ) );
    }

    public void addDirectory(
        File dir
    ) throws MalformedURLException {
        // Sanity checks
        if ( dir == null ) {
            throw new IllegalArgumentException(
                "dir argument may not be null."
            );
        }

        if ( !dir.isDirectory() ) {
            throw new IllegalArgumentException(
                "dir argument must be a valid directory."
            );
        }

        // Process top level folder
        File[] innerFiles = dir.listFiles();

        // Only top-level entries are added, each as its own URL; for a lib folder holding a.jar,
        // a.jar is added and then the folder itself, through whose URL packaged subfolders of
        // loose classes are found.
        for ( int i = 0; i < innerFiles.length; i++ ) {
            URL url = innerFiles[i].toURL();

            _logger.debug("URL - Item "+i+": "+url.toString());
            super.addURL( url );
        }

        super.addURL( dir.toURL() );
    }
}
