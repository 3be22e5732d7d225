package com.tallalin.vbr.prefs;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Create a default Preferences wrapper that can change the underlying
 * prefs.
 */
public class PreferencesFactory {
    /**
     * The Venice Preferences logging category.
     */
    protected static final Logger _log =
        Logger.getLogger(PreferencesFactory.class);

    /**
     *  The property naming the IRootCategory class this factory will instantiate
     */
    public static final String VBR_PREFERENCES_CLASS =
        "vbr.prefs.root.category.class";

    /**
     * Create an IRootCategory from the supplied properties. The
     * IRootCategory will be instantiated from the specified class.
     *
     * @return IRootCategory
     * @throws PreferencesException on error
     */
    public static IRootCategory createRoot(Map p) throws PreferencesException {
        // The map must be non-null and name the class under VBR_PREFERENCES_CLASS; the same map is
        // then passed to init.
        IRootCategory m = create((String) p.get(VBR_PREFERENCES_CLASS));
        // init runs after construction, so a PreferencesException from it reaches the caller and
        // the new instance is not returned.
        m.init(p);

        return m;
    }

    /**
     * Builds a new instance on every call; nothing is cached between calls.
     */
    private static IRootCategory create(String className) throws PreferencesException {
        if (className == null) {
            throw new PreferencesException("No property " + VBR_PREFERENCES_CLASS + " defined");
        }
        // Load instanceClass reflectively every time here so that it is not
        // necessary to pre-load the IRootCategory classes.
        //
        Class instanceClass = null;
        try {
            // The thread's context class loader is tried first, so classes visible to the calling
            // thread can be found.
            ClassLoader theLoader = Thread.currentThread().getContextClassLoader();
            if (theLoader == null) {
                // Fall back to the loader of this class
                theLoader = PreferencesFactory.class.getClassLoader();
            }
            instanceClass = theLoader.loadClass(className);
        } catch (Throwable t) {
            String message = "Unable to load class " + className +
                    ". Nested exception: " + t;
            _log.error(message, t);
            throw new PreferencesException(message, t);
        }

        _log.info("Creating Preferences using the type " + className);
        IRootCategory m = null;
        try {
            // The class needs a public no-argument constructor. A class that is not an
            // IRootCategory fails the cast, and that failure is wrapped like any other.
            m = (IRootCategory) instanceClass.newInstance();
        } catch (Throwable t) {
            // Catch Throwable so linkage errors are wrapped as well
            //
            String message = "Error initializing class " + className +
                    ". Nested exception: " + t;
            _log.error(message, t);
            throw new PreferencesException(message, t);
        }

        return m;
    } // end create

}
