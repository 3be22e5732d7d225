package com.tallalin.vbr.configuration;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the entire list of mime types.
 */
public class MimeTypeDictionary implements Serializable {

    static final long serialVersionUID = -2090332567554872688L;

    // The vector is the master list, the hashtable is used just for speed in finding
    // items in the vector by mime type name.
    protected Vector _mimeList = new Vector();
    /**
     * Only the vector is serialized. This map is rebuilt from it by getMimeType when it is null,
     * so the vector stays the single source of truth.
     */
    protected transient Hashtable _mimeMap = null;

    /**
     * Returns a new array, so changing the array does not alter the dictionary.
     */
    public MimeType[] getMimeTypes() {
        return (MimeType[]) _mimeList.toArray(new MimeType[0]);
    }

    public void setMimeTypes(MimeType[] mim) {
        // Replaces the list with a fresh Vector. A null array leaves the dictionary empty.
        _mimeList = new Vector();
        if (mim != null) for (int i = 0; i < mim.length; i++) _mimeList.add(mim[i]);
        if (mim != null) _mimeList.copyInto(mim);

        // The map is rebuilt immediately so that lookups match the new list.
        createMimeMap();
    }

    /**
     * Returns the factory class name of the Image Processor to be used for
     * the mime type specifies.
     *
     * @param mimeTypeStr The mime type being queried.
     */
    public String getImageProcessor(String mimeTypeStr) {
        MimeType mime = getMimeType(mimeTypeStr);
        return (mime == null) ? null : mime.getImageProcessor();
    }

    /**
     * Returns the factory class name of the Content Converter to be used for
     * the mime type specifies.
     *
     * @param mimeTypeStr The mime type being queried.
     */
    public String getContentConverter(String mimeTypeStr) {
        MimeType mime = getMimeType(mimeTypeStr);
        return (mime == null) ? null : mime.getContentConverter();
    }

    /**
     * Adds a new mime type to the end of the list.
     *
     * @param mime The new mime type to add.
     */
    public void addMimeType(MimeType mime) {
        _mimeList.addElement(mime);
        // The map is updated only if it already exists; otherwise it is built from the list on the
        // first lookup. With duplicate names, the list keeps both entries and the map keeps the
        // last one.
        if (_mimeMap != null) _mimeMap.put(mime.getName(), mime);
    }

    /**
     * Inserts a Mime Type into the list.
     *
     * @param mimeType The type to add.
     * @param index    The location position to add.
     */
    public void insertMimeTypeAt(MimeType mimeType, int index) {
        _mimeList.insertElementAt(mimeType, index);
        if (_mimeMap != null) _mimeMap.put(mimeType.getName(), mimeType);
    }

    /**
     * Removes a Mime Type from the list.
     *
     * @param index The location position to remove.
     */
    public void removeMimeTypeAt(int index) {
        // An index outside 0..count-1 makes elementAt throw ArrayIndexOutOfBoundsException.
        MimeType mime = (MimeType) _mimeList.elementAt(index);
        if (mime != null) {
            _mimeList.removeElementAt(index);
            if (_mimeMap != null) _mimeMap.remove(mime.getName());
        }
    }

    /**
     * Returns the number of mime types in the dictionary.
     */
    public int getMimeTypeCount() {
        return _mimeList.size();
    }

    /**
     * Returns the mime type at a given position. Positions are 0-based
     *
     * @param pos Position (0-based) to fetch.
     */
    public MimeType getMimeTypeAt(int pos) {
        return (MimeType) _mimeList.elementAt(pos);
    }

    /**
     * Returns the mime type for a given name.
     *
     * @param mimeTypeStr Mime Type name to look up.
     */
    public MimeType getMimeType(String mimeTypeStr) {
        if (_mimeMap == null) createMimeMap();
        // Lookup is an exact, case-sensitive match on the name. An unknown name returns null.
        return (MimeType) _mimeMap.get(mimeTypeStr);
    }

    //-------------------------------------------------------------------------------------
    // Support routines
    //-------------------------------------------------------------------------------------

    protected void createMimeMap() {
        // When names repeat, later entries overwrite earlier ones, so lookups find the last. A
        // MimeType with a null name makes Hashtable.put throw NullPointerException.
        _mimeMap = new Hashtable();

        for (Enumeration e = _mimeList.elements(); e.hasMoreElements();) {
            MimeType mime = (MimeType) e.nextElement();
            _mimeMap.put(mime.getName(), mime);
        }
    }

    /**
     * Appends the built-in entries after any existing ones, so calling this twice duplicates every
     * name. The content converter value used here is the StandardImageConverter display name,
     * "Standard Image Converter", not its factory class name.
     */
    public void addDefaultMimeTypes() {
        StandardImageConverter stdConverter = new StandardImageConverter();
        String defImgCnvFactory = stdConverter.getName();

        // JPEG, GIF and PNG get the default image processor and skip content conversion.
        addMimeType(new MimeType("image/jpeg", MimeType.DEFAULT, MimeType.SKIP));
        addMimeType(new MimeType("image/x-jpeg", MimeType.DEFAULT, MimeType.SKIP));
        addMimeType(new MimeType("image/pjpeg", MimeType.DEFAULT, MimeType.SKIP));
        addMimeType(new MimeType("image/gif", MimeType.DEFAULT, MimeType.SKIP));
        addMimeType(new MimeType("image/x-gif", MimeType.DEFAULT, MimeType.SKIP));
        addMimeType(new MimeType("image/png", MimeType.DEFAULT, MimeType.SKIP));
        addMimeType(new MimeType("image/x-png", MimeType.DEFAULT, MimeType.SKIP));
        // These image formats and AFP get the default image processor and also go through the
        // standard image converter.
        addMimeType(new MimeType("image/tif", MimeType.DEFAULT, defImgCnvFactory));
        addMimeType(new MimeType("image/tiff", MimeType.DEFAULT, defImgCnvFactory));
        addMimeType(new MimeType("image/x-tiff", MimeType.DEFAULT, defImgCnvFactory));
        addMimeType(new MimeType("image/bmp", MimeType.DEFAULT, defImgCnvFactory));
        addMimeType(new MimeType("image/x-bmp", MimeType.DEFAULT, defImgCnvFactory));
        addMimeType(new MimeType("image/modca", MimeType.DEFAULT, defImgCnvFactory));
        addMimeType(new MimeType("image/x-modca", MimeType.DEFAULT, defImgCnvFactory));
        addMimeType(new MimeType("image/cals", MimeType.DEFAULT, defImgCnvFactory));
        addMimeType(new MimeType("image/x-cals", MimeType.DEFAULT, defImgCnvFactory));
        addMimeType(new MimeType("image/dicom", MimeType.DEFAULT, defImgCnvFactory));
        addMimeType(new MimeType("image/x-dicom", MimeType.DEFAULT, defImgCnvFactory));
        addMimeType(new MimeType("image/eps", MimeType.DEFAULT, defImgCnvFactory));
        addMimeType(new MimeType("image/x-eps", MimeType.DEFAULT, defImgCnvFactory));
        addMimeType(new MimeType("image/ioca", MimeType.DEFAULT, defImgCnvFactory));
        addMimeType(new MimeType("image/x-ioca", MimeType.DEFAULT, defImgCnvFactory));
        addMimeType(new MimeType("image/jedmics", MimeType.DEFAULT, defImgCnvFactory));
        addMimeType(new MimeType("image/x-jedmics", MimeType.DEFAULT, defImgCnvFactory));
        addMimeType(new MimeType("application/afp", MimeType.DEFAULT, defImgCnvFactory));

        // Reports get the default image processor and no content conversion.
        addMimeType(new MimeType("application/x-vbr-report", MimeType.DEFAULT, MimeType.SKIP));

        // Text, PDF and video bypass both the image processor and the content converter.
        addMimeType(new MimeType("text/plain", MimeType.SKIP, MimeType.SKIP));
        addMimeType(new MimeType("text/html", MimeType.SKIP, MimeType.SKIP));
        addMimeType(new MimeType("text/xml", MimeType.SKIP, MimeType.SKIP));
        addMimeType(new MimeType("text/enriched", MimeType.SKIP, MimeType.SKIP));
        addMimeType(new MimeType("text/tab-separated-values", MimeType.SKIP, MimeType.SKIP));
        addMimeType(new MimeType("application/pdf", MimeType.SKIP, MimeType.SKIP));
        addMimeType(new MimeType("video/avi", MimeType.SKIP, MimeType.SKIP));
        addMimeType(new MimeType("video/mpeg", MimeType.SKIP, MimeType.SKIP));
    }

}
