// Stand-in for the FileNet P8 Content Engine Java API (3.x) type of this name: only the members the
// P8 bridge calls, kept by the in-memory object stores of this stand-in (P8Server).
package com.filenet.wcm.api;

public interface Document extends WriteableMetadataObject, WriteableSecurityObject {
    VersionSeries getVersionSeries();
    Folders getContainers();
    void file(Folder folder, boolean autoUniqueName);
    void delete();
    void refresh();
    /** Reserves the document and returns the reservation, the version that a checkin makes current. */
    Document checkout();
    /** Deletes the reservation (called on it) and releases the series. */
    void cancelCheckout();
    void checkin(boolean autoClassify);
    void checkin(boolean autoClassify, boolean majorVersion);
    /** The kind of each content element (page): ELEMENT_TRANSFER or ELEMENT_REFERENCE. */
    int ELEMENT_REFERENCE = 1035;
    int ELEMENT_TRANSFER = 1038;

    int[] getContentElementObjectTypes();
    TransportInputStream getContentElement(int elementNumber);
    String getContentReferenceLocation();
    void setContent(TransportInputStream content, boolean checkin, boolean autoClassify);
    void setContentReference(String location, String mimeType, int elementNumber);
}
