// Stand-in for the FileNet P8 Content Engine Java API (3.x) type of this name: only the members the
// P8 bridge calls, kept by the in-memory object stores of this stand-in (P8Server).
package com.filenet.wcm.api;

public interface ObjectStore extends BaseObject {
    Folder getRootFolder();
    /** The object of the type (BaseObject.TYPE_*) with the id, or with the path for folders. */
    BaseObject getObject(int objectType, String id);
    BaseObject createObject(String classId, Properties properties, Permissions permissions);
    ClassDescriptions getClassDescriptions(int[] objectTypes);
    PropertyDescriptions getPropertyDescriptions(int[] objectTypes);
}
