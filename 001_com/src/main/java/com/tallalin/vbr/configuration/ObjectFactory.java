package com.tallalin.vbr.configuration;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * Abstract base class for factories specific to certain types of objects.
 */
public abstract class ObjectFactory implements Serializable {

    static final long serialVersionUID = 3871974903309940765L;

    protected String _objectName = null;

    public abstract IContainer getDefaultContainer(ConfigurationTree tree);

    public abstract IContainable createObject(IContainer parentCont, ConfigurationTree tree);

    /**
     * By default the extra parameter is ignored and creation falls through to the two-argument
     * form.
     */
    public IContainable createObject(IContainer parentCont, ConfigurationTree tree, String parm) {
        return createObject(parentCont, tree);
    }

    /**
     * Returns the name of the Object the factory can create. May be overridden
     * to allow a single factory to create multiple objects.
     *
     * @return String containing the name of the object to be created.
     */
    public String getObjectName() {
        return _objectName;
    }

    /**
     * Returns the names of the objects the factory may create. Most ObjectFactories
     * will only return a single name but some may create more than one type of object.
     *
     * @return String[] containing a list of the names of the objects to be created.
     */
    public String[] getObjectNames() {
        // Always a one-element array, holding null if _objectName was never set.
        String[] nameArr = {_objectName};
        return nameArr;
    }

    /**
     * Returns true if the object type specified is valid for the factory.
     *
     * @param parentCont Tree node that is the intended parent of the object to create.
     * @param child      Object to be created.
     */
    public boolean isValidObject(IContainer parentCont, Object child) {
        // The default rejects every object; subclasses accept their own config type.
        return false;
    }

    /**
     * Builds a name that differs from existing ones by appending one more than the highest numeric
     * suffix found. For example, "Image Processor" and "Image Processor3" give "Image Processor4".
     * The prefix match ignores case, and an empty enumeration returns baseName unchanged.
     */
    public static String getUniqueObjName(Enumeration en, String baseName) {
        int lastObjNum = -1; // index of the highest object with the name
        int namelen = baseName.length();

        while (en.hasMoreElements()) {
            // Every element must be an IContainable with a non-null name, or this throws.
            IContainable contObj = (IContainable) en.nextElement();
            String curName = contObj.getName();

            if (curName.length() >= namelen && curName.substring(0, namelen).equalsIgnoreCase(baseName)) {
                String numPart = curName.substring(namelen);
                int curNum = 0;
                try {
                    // A name equal to the base, or one with a non-numeric suffix, counts as 0. So
                    // if only "Image Processor" exists, the result is "Image Processor1".
                    curNum = Integer.parseInt(numPart);
                }
                catch (Exception e) {
                }

                if (curNum > lastObjNum) {
                    lastObjNum = curNum;
                }
            }
        }

        String newObjectName = baseName; // this is the name that is used if nothing else exists

        if (lastObjNum >= 0) {
            // there is an existing object with the name, so append a number one more
            // than the highest currently in use
            newObjectName = baseName + (lastObjNum + 1);
        }

        return newObjectName;
    }
}
