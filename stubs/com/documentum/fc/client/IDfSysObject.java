// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public interface IDfSysObject extends IDfPersistentObject {
    String getObjectName() throws DfException;
    void setObjectName(String name) throws DfException;
    String getTypeName() throws DfException;
    String getOwnerName() throws DfException;
    IDfTime getCreationDate() throws DfException;
    String getModifier() throws DfException;
    IDfTime getModifyDate() throws DfException;
    String getImplicitVersionLabel() throws DfException;
    int getVersionLabelCount() throws DfException;
    String getVersionLabel(int index) throws DfException;
    boolean getLatestFlag() throws DfException;
    boolean isCheckedOut() throws DfException;
    String getLockOwner() throws DfException;
    IDfTime getLockDate() throws DfException;
    int getPermit() throws DfException;
    int getXPermit(String accessorName) throws DfException;
    boolean hasPermission(String permitName, String accessorName) throws DfException;
    int getAccessorCount() throws DfException;
    String getAccessorName(int index) throws DfException;
    String getAccessorPermit(int index) throws DfException;
    int getAccessorXPermit(int index) throws DfException;
    void grant(String accessorName, int permit, String extendedPermission) throws DfException;
    void revoke(String accessorName, String extendedPermission) throws DfException;
    int getFolderIdCount() throws DfException;
    IDfId getFolderId(int index) throws DfException;
    void link(String folderSpec) throws DfException;
    void unlink(String folderSpec) throws DfException;
    int getPageCount() throws DfException;
    IDfFormat getFormat() throws DfException;
    String getContentType() throws DfException;
    /** Size of the first content page; DFC versions differ in its return type, so callers use reflection. */
    int getContentSize() throws DfException;
    java.io.ByteArrayInputStream getContent() throws DfException;
    java.io.ByteArrayInputStream getContentEx(String format, int pageNumber) throws DfException;
    void removeRenditionEx(String format, int pageNumber, boolean atomic) throws DfException;
    boolean setContentEx(java.io.ByteArrayOutputStream content, String format, int pageNumber) throws DfException;
    IDfCollection getVersions(String attrNames) throws DfException;
    IDfCollection getRenditions(String attrNames) throws DfException;
    void checkout() throws DfException;
    void cancelCheckout() throws DfException;
    IDfId checkin(boolean keepLock, String versionLabels) throws DfException;
    void destroyAllVersions() throws DfException;
    boolean isVirtualDocument() throws DfException;
    void setIsVirtualDocument(boolean virtual) throws DfException;
    IDfVirtualDocument asVirtualDocument(String versionLabel, boolean followRootAssembly) throws DfException;
    IDfId appendPart(IDfId componentId, String versionLabel, boolean useNodeVerLabel, boolean followAssembly, int copyChild) throws DfException;
    void removePart(IDfId relationshipId, double orderNo, boolean orderNoFlag) throws DfException;
    String getWidgetType(int environment, String attrName) throws DfException;
    IDfList getAttrAssistance(String attrName) throws DfException;
}
