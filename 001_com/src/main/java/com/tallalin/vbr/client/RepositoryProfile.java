package com.tallalin.vbr.client;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * The RepositoryProfile class holds a set of settings defining a
 * repository's capabilities. It can return information on what
 * capabilities the repository supports. It can also provide information
 * on how the repository implements certain operations, such as the lists
 * of invalid literals.
 *
 * Capabilities	are only allowed to be <code>true</code>
 *	    		if and only if they are fully supported by an implementation.
 * String lists, such as the invalid literal lists, may be <code>null</code>
 *          if the information does not apply, but should otherwise be filled
 *          in with the correct information. An empty (as opposed to
 *          <code>null</code>) list indicates the repository has no
 *          invalid literals. Other values represent the actual literals
 *          the repository regards as invalid.
 */

public class RepositoryProfile implements Serializable {

    /**
     * Java serialization checks this value when reading. Changing it makes streams written with
     * the old value fail to deserialize. While it stays fixed, fields added later read back from
     * older streams as false, 0 or null.
     */
    static final long serialVersionUID = 4118136896945140934L;

    private String _systemID;
    /**
     * This is the record limit itself and stays 0 until setQueryMaxRecords is called. Whether a
     * limit is supported at all is the separate boolean _queryMaxRecords.
     */
    private int _maxQueryRecords = 0;
    private String _description;
    private String _repoType;

    private boolean _query;
    private boolean _queryProperties;
    private boolean _queryFullText;
    private boolean _queryPropertiesAndFullText;
    // compound query booleans
    private boolean _queryPropertiesAnd;
    private boolean _queryPropertiesOr;
    private boolean _queryPropertiesLike;
    private boolean _queryPropertiesNot;
    private boolean _queryPropertiesGrouping;
    private boolean _queryPropertiesNestedGrouping;
    // fulltext query booleans
    private boolean _queryFullTextWord;
    private boolean _queryFullTextPhrase;
    private boolean _queryFullTextAnd;
    private boolean _queryFullTextOr;
    private boolean _queryFullTextNot;
    private boolean _queryFullTextGrouping;
    private boolean _queryFullTextNestedGrouping;
    // other
    private boolean _queryMaxRecords;
    private boolean _queryContentClass;
    private boolean _queryContainingFolder;
    // wildcards
    private boolean _queryFullTextSingleWildcard;
    private boolean _queryFullTextMultiWildcard;
    private boolean _queryPropertiesSingleWildcard;
    private boolean _queryPropertiesMultiWildcard;

    /**
     * For these three lists, null means the list does not apply and an empty array means there are
     * no invalid literals. The two states must stay distinct.
     */
    private String[] _propValueInvalidLiterals;
    private String[] _queryPropsInvalidLiterals;
    private String[] _queryFullTextInvalidLiterals;

    private boolean _updatePassword;
    private boolean _userList;
    private boolean _groupList;
    private boolean _allowsNullContentClass;
    private boolean _contentClass;
    private boolean _contentClassList;
    private boolean _folders;
    private boolean _folderProperties;
    private boolean _folderContentClass;
    private boolean _contentOnlyInFolder;
    private boolean _subFolder;

    private boolean _multiFileContentCreation;
    private boolean _multiFileContent;
    private boolean _multiFileFolders;
    private boolean _usesMimeTypes;
    private boolean _usesRelevancyScores;
    private boolean _canUpdateName;
    private boolean _versions;
    private boolean _contentPages;
    private boolean _contentCreation;
    private boolean _contentUpdate;
    private boolean _contentUpdateNativeContent;
    private boolean _contentDeletion;
    private boolean _contentFile;
    private boolean _contentUnfile;
    private boolean _folderCreation;
    private boolean _folderUpdate;
    private boolean _folderDeletion;
    private boolean _folderFile;
    private boolean _folderUnfile;

    private boolean _foldersFiledInForContent;
    private boolean _foldersFiledInForFolders;
    private boolean _folderRequiredToCreateContent;
    private boolean _pathsForFolders;

    // security
    private boolean  _contentSecurity;
    private boolean  _contentSecurityUpdate;
    private boolean  _contentAdvancedSecurity;
    private boolean  _contentSimpleSecurity;
    private boolean  _folderSecurity;
    private boolean  _folderSecurityUpdate;
    private boolean  _folderAdvancedSecurity;
    private boolean  _folderSimpleSecurity;

    // versioning
    private boolean  _checkin;
    private boolean  _checkinRequiredToUpdate;
    private boolean  _checkinRequiredToUpdateNativeContent;
    private boolean  _cancelCheckout;

    private boolean  _multipartContent;
    private boolean  _multipartStateChange;
    private boolean  _multipartContentAddLink;
    private boolean  _multipartContentRemoveLink;

    // annotations
    private boolean _annotations;
    /**
     * A null array here, like an empty one, makes getIsAnnotationTypeSupported return false for
     * every type.
     */
    private int[]   _annotationTypes;

    private boolean _canOnlyDeleteEmptyFolders;
    private boolean _canModifyContentClassOnContent;
    private boolean _doesContentQueryRequireItemClass;
    private boolean _doesContentQueryRequireFolder;
    private boolean _renditions;
    private boolean _renditionRequests;
    private boolean _advancedCheckinTypes;

    private boolean _supportsWorkflow;
    private boolean _canListWorkQueueUsers;
    private boolean _canListWorkQueueGroups;
    private boolean _canIdentifyQueueFromWorkItem;
    private boolean _supportsWorkQueueContainablePropertyDescriptions;
    private boolean _canQueryUsingWorkItemClass;
    private boolean _canQueryUsingContainingWorkQueue;
    private boolean _doesWorkQueryRequireQueue;
    private boolean _doesWorkQueryRequireItemClass;
    private boolean _usesWorkItemClasses;
    private boolean _canListWorkItemClasses;
    private boolean _usesWorkQueueProperties;
    private boolean _supportsSubQueues;
    private boolean _canCreateWorkItems;
    private boolean _canUpdateWorkItems;
    private boolean _canCompleteWorkItems;
    private boolean _lockRequiredForWorkItemUpdates;
    private boolean _canUnlockWorkItems;
    private boolean _supportsCustomWorkItemProperties;
    private boolean _createsNewWorkItemOnCompletion;
    private boolean _canDetermineNewWorkItemsOnCreate;
    private boolean _canUpdateWorkItemName;

    /**
     * All capability flags start false, the strings and arrays null, and the record limit 0.
     */
    public RepositoryProfile() {}

    public RepositoryProfile(String systemID) {
        // Throws NullPointerException when systemID is null. To leave the ID unset, use the
        // no-argument constructor instead.
        this._systemID = systemID.toString();
    }

    /**
     * Gets the system ID associated with this repository.
     *
     * @return
     *       The system ID.
     */
    public String getSystemID() {
        return _systemID;
    }

    /**
     * Sets the system ID associated with this repository. This
     * value will not normally be set by the application as it
     * is used by the server.
     *
     * param systemID
     *        - the systemID to associate
     */
    public void setSystemID( String systemID ) {
        // Unlike the one-argument constructor, this accepts null.
        this._systemID = systemID;
    }

    /**
     * Gets the repository type.
     *
     * @return
     *       The repository type.
     */
    public String getRepositoryType() {
        return _repoType;
    }

    /**
     * Sets the repository type. This value normally only is used by the server
     * and is not changed by the client.
     *
     * param repoType
     *        - the repository type
     */
    public void setRepositoryType( String repoType ) {
        this._repoType = repoType;
    }

    /**
     * Gets the description associated with this repository.
     *
     * @return
     *       The description.
     */
    public String getRepositoryDescription() {
        return _description;
    }

    /**
     * Sets the description associated with the repository. This
     * value will not normally be set by the application as it
     * is used by the server.
     *
     * param desc
     *        - the description to associate
     */
    public void setRepositoryDescription( String desc ) {
        this._description = desc;
    }

    /**
     * Gets a value indicating whether the repository supports queries.
     */
    public boolean getCanQuery() {
        return this._query;
    }

    /**
     * Sets a value indicating whether the repository supports queries.
     */
    public void setCanQuery( boolean val ) {
        this._query = val;
    }

    /**
     * Gets a value indicating whether the repository supports a properties-only query.
     */
    public boolean getCanQueryProperties() {
        return this._queryProperties;
    }

    /**
     * Sets a value indicating whether the repository supports a properties-only query.
     */
    public void setCanQueryProperties( boolean val ) {
        this._queryProperties = val;
    }

    /**
     * Gets a value indicating whether the repository supports a full-text only query.
     */
    public boolean getCanQueryFullText() {
        return this._queryFullText;
    }

    /**
     * Sets a value indicating whether the repository supports a full-text only query.
     */
    public void setCanQueryFullText( boolean val ) {
        this._queryFullText = val;
    }

    /**
     * Gets a value indicating whether the repository supports a combination full-text and
     * properties query.
     */
    public boolean getCanQueryPropertiesAndFullText() {
        return this._queryPropertiesAndFullText;
    }

    /**
     * Sets a value indicating whether the repository supports a combination full-text and
     * properties query.
     */
    public void setCanQueryPropertiesAndFullText( boolean val ) {
        this._queryPropertiesAndFullText = val;
    }

    public boolean getCanQueryPropertiesAnd() {
        return this._queryPropertiesAnd;
    }

    public void setCanQueryPropertiesAnd(boolean val) {
        this._queryPropertiesAnd = val;
    }

    public boolean getCanQueryPropertiesOr() {
        return this._queryPropertiesOr;
    }

    public void setCanQueryPropertiesOr(boolean val) {
        this._queryPropertiesOr = val;
    }

    public boolean getCanQueryPropertiesLike() {
        return this._queryPropertiesLike;
    }

    public void setCanQueryPropertiesLike(boolean val) {
        this._queryPropertiesLike = val;
    }

    public boolean getCanQueryPropertiesNot() {
        return this._queryPropertiesNot;
    }

    public void setCanQueryPropertiesNot(boolean val) {
        this._queryPropertiesNot = val;
    }

    public boolean getCanQueryPropertiesGrouping() {
        return this._queryPropertiesGrouping;
    }

    public void setCanQueryPropertiesGrouping(boolean val) {
        this._queryPropertiesGrouping = val;
    }

    public boolean getCanQueryPropertiesNestedGrouping() {
        return this._queryPropertiesNestedGrouping;
    }

    public void setCanQueryPropertiesNestedGrouping(boolean val) {
        this._queryPropertiesNestedGrouping = val;
    }

    public boolean getCanQueryFullTextWord() {
        return this._queryFullTextWord;
    }

    public void setCanQueryFullTextWord(boolean val) {
        this._queryFullTextWord = val;
    }

    public boolean getCanQueryFullTextPhrase() {
        return this._queryFullTextPhrase;
    }

    public void setCanQueryFullTextPhrase(boolean val) {
        this._queryFullTextPhrase = val;
    }

    public boolean getCanQueryFullTextAnd() {
        return this._queryFullTextAnd;
    }

    public void setCanQueryFullTextAnd(boolean val) {
        this._queryFullTextAnd = val;
    }

    public boolean getCanQueryFullTextOr() {
        return this._queryFullTextOr;
    }

    public void setCanQueryFullTextOr(boolean val) {
        this._queryFullTextOr = val;
    }

    public boolean getCanQueryFullTextNot() {
        return this._queryFullTextNot;
    }

    public void setCanQueryFullTextNot(boolean val) {
        this._queryFullTextNot = val;
    }

    public boolean getCanQueryFullTextGrouping() {
        return this._queryFullTextGrouping;
    }

    public void setCanQueryFullTextGrouping(boolean val) {
        this._queryFullTextGrouping = val;
    }

    public boolean getCanQueryFullTextNestedGrouping() {
        return this._queryFullTextNestedGrouping;
    }

    public void setCanQueryFullTextNestedGrouping(boolean val) {
        this._queryFullTextNestedGrouping = val;
    }

    /**
     * Gets a value indicating whether queries can result in the
     * definition and returning of content class.
     *
     * @seealso ContentHeader.getContentClass
     */
    public boolean getCanQueryContentClass() {
        return this._queryContentClass;
    }

    /**
     * Sets a value indicating whether queries can result in the
     * definition and returning of content class.
     *
     * @seealso ContentHeader.getContentClass
     */
    public void setCanQueryContentClass( boolean val ) {
        this._queryContentClass = val;
    }

    /**
     * Gets a value indicating whether queries can result in the
     * definition and returning of folder containment information.
     *
     * @seealso ContentHeader.getFolder
     */
    public boolean getCanQueryContainingFolder() {
        return this._queryContainingFolder;
    }

    /**
     * Sets a value indicating whether queries can result in the
     * definition and returning of folder containment information.
     *
     * @seealso ContentHeader.getFolder
     */
    public void setCanQueryContainingFolder( boolean val ) {
        this._queryContainingFolder = val;
    }

    /**
     * Gets a value indicating whether queries can return a set
     * maximum number of records.
     */
    public boolean getCanQueryMaxRecords() {
        return this._queryMaxRecords;
    }

    /**
     * Sets a value indicating whether queries can return a set
     * maximum number of records.
     */
    public void setCanQueryMaxRecords( boolean val ) {
        this._queryMaxRecords = val;
    }

    /**
     * Gets the set of invalid literals in property values (except for those
     * that are marked as invalid property values by
     * Property#getInvalidPropertyValueLiterals .
     *
     * @see Property#getInvalidPropertyValueLiterals
     * @return
     *         The set of invalid literals.
     */
    public String[] getPropertyValueInvalidLiterals() {
        // Returns the stored array itself, so changing its elements changes this profile.
        return this._propValueInvalidLiterals;
    }

    /**
     * Sets the set of invalid literals in property values (except for those
     * that are marked as invalid property values by
     * Property#getInvalidPropertyValueLiterals . This
     * parameter can be NULL if it does not apply, but otherwise should be
     * non-NULL. This value should not normally be set by the application
     * as it is returned by the server.
     *
     * @see Property#getInvalidPropertyValueLiterals
     */
    public void setPropertyValueInvalidLiterals( String[] literals ) {
        // Stored as passed, not copied. Null and empty stay distinct and print as "null" and
        // "none" in toString.
        this._propValueInvalidLiterals = literals;
    }

    /**
     * Gets the set of invalid literals in queries when querying on property values.
     *
     * @return
     *         The set of invalid literals.
     */
    public String[] getQueryPropertiesInvalidLiterals() {
        return this._queryPropsInvalidLiterals;
    }

    /**
     * Sets the set of invalid literals in queries when querying on property values.
     * This parameter can be NULL if it does not apply, but otherwise should be
     * non-NULL. This value should not normally be set by the application
     * as it is returned by the server.
     */
    public void setQueryPropertiesInvalidLiterals( String[] literals ) {
        this._queryPropsInvalidLiterals = literals;
    }

    /**
     * Gets the set of invalid literals in queries when querying full-text.
     *
     * @return
     *         The set of invalid literals.
     */
    public String[] getQueryFullTextInvalidLiterals() {
        return this._queryFullTextInvalidLiterals;
    }

    /**
     * Sets the set of invalid literals in queries when querying full-text.
     * This parameter can be NULL if it does not apply, but otherwise should be
     * non-NULL. This value should not normally be set by the application
     * as it is returned by the server.
     */
    public void setQueryFullTextInvalidLiterals( String[] literals ) {
        this._queryFullTextInvalidLiterals = literals;
    }

    /**
     * Gets a value indicating whether passwords can be updated.
     */
    public boolean getCanUpdatePasswords() {
        return this._updatePassword;
    }

    /**
     * Sets a value indicating whether passwords can be updated.
     */
    public void setCanUpdatePasswords( boolean val ) {
        this._updatePassword = val;
    }

    /**
     * Gets a value indicating whether the BlueRibbon API supports listing users.
     */
    public boolean getCanListUsers() {
        return this._userList;
    }

    /**
     * Sets a value indicating whether the BlueRibbon API supports listing users.
     */
    public void setCanListUsers( boolean val ) {
        this._userList = val;
    }

    /**
     * Gets a value indicating whether groups can be listed.
     */
    public boolean getCanListGroups() {
        return this._groupList;
    }

    /**
     * Sets a value indicating whether groups can be listed.
     */
    public void setCanListGroups( boolean val ) {
        this._groupList = val;
    }

    /**
     * Gets a value indicating whether the server allows NULL to be set for the content class
     * in <code>ContentHeader</code> or <code>Folder</code>.
     */
    public boolean getAllowsNullContentClass() {
        return this._allowsNullContentClass;
    }

    /**
     * Sets a value indicating whether the server allows NULL to be set for the content class
     * in <code>ContentHeader</code> or <code>Folder</code>.
     */
    public void setAllowsNullContentClass( boolean val ) {
        this._allowsNullContentClass = val;
    }

    /**
     * Gets a value indicating whether content classes are supported.
     */
    public boolean getUsesContentClasses() {
        return this._contentClass;
    }

    /**
     * Sets a value indicating whether content classes are supported.
     */
    public void setUsesContentClasses( boolean val ) {
        this._contentClass = val;
    }

    /**
     * Gets a value indicating whether listing the existing content classes
     * is supported.
     */
    public boolean getCanListContentClasses() {
        return this._contentClassList;
    }

    /**
     * Sets a value indicating whether listing the existing content classes
     * is supported.
     */
    public void setCanListContentClasses( boolean val ) {
        this._contentClassList = val;
    }

    /**
     * Gets a value indicating whether the repository implements folders.
     */
    public boolean getUsesFolders() {
        return this._folders;
    }

    /**
     * Sets a value indicating whether the repository implements folders.
     */
    public void setUsesFolders( boolean val ) {
        this._folders = val;
    }

    /**
     * Gets a value indicating whether folder properties are supported.
     */
    public boolean getUsesFolderProperties() {
        return this._folderProperties;
    }

    /**
     * Sets a value indicating whether folder properties are supported.
     */
    public void setUsesFolderProperties( boolean val ) {
        this._folderProperties = val;
    }

    /**
     * Gets a value indicating whether folders use content classes.
     */
    public boolean getFoldersUseContentClasses() {
        return this._folderContentClass;
    }

    /**
     * Sets a value indicating whether folders use content classes.
     */
    public void setFoldersUseContentClasses( boolean val ) {
        this._folderContentClass = val;
    }

    /**
     * Gets a value indicating whether content can only exist in folders.
     */
    public boolean getContentOnlyInFolder() {
        return this._contentOnlyInFolder;
    }

    /**
     * Sets a value indicating whether content can only exist in folders.
     */
    public void setContentOnlyInFolder( boolean val ) {
        this._contentOnlyInFolder = val;
    }

    /**
     * Gets a value indicating whether sub-folders are supported.
     */
    public boolean getSupportsSubFolders() {
        return this._subFolder;
    }

    /**
     * Sets a value indicating whether sub-folders are supported.
     */
    public void setSupportsSubFolders( boolean val ) {
        this._subFolder = val;
    }

    /**
     * Gets a value indicating whether content can be multi-filed.
     */
    public boolean getCanMultiFileContent() {
        return this._multiFileContent;
    }

    /**
     * Sets a value indicating whether content can be multi-filed.
     */
    public void setCanMultiFileContent( boolean val ) {
        this._multiFileContent = val;
    }

    /**
     * Gets a value indicating whether folders can be multi-filed.
     */
    public boolean getCanMultiFileFolders() {
        return this._multiFileFolders;
    }

    /**
     * Sets a value indicating whether folders can be multi-filed.
     */
    public void setCanMultiFileFolders( boolean val ) {
        this._multiFileFolders = val;
    }

    /**
     * Gets a value indicating whether the repository implements versions or not.
     * If <code>UsesVersions</code> is <code>false</code>, then
     * <code>getCanCheckinAndCheckout</code> and <code>getCanCancelCheckout</code>
     * should also be <code>false</code>.
     */
    public boolean getUsesVersions() {
        return this._versions;
    }

    /**
     * Sets a value indicating whether the repository implements versions or not.
     * If <code>UsesVersions</code> is <code>false</code>, then
     * <code>getCanCheckinAndCheckout</code> and <code>getCanCancelCheckout</code>
     * should also be <code>false</code>.
     */
    public void setUsesVersions( boolean val ) {
        // Only this flag changes. The checkin and cancel-checkout flags keep their values, so
        // turning versions off has to be paired with clearing them to keep the rule above.
        this._versions = val;
    }

    /**
     * Gets a value indicating whether the repository implements pages under
     * pageable content or not. If <code>false</code>, then any object returned
     * can only have a single page.
     */
    public boolean getUsesPages() {
        return this._contentPages;
    }

    /**
     * Sets a value indicating whether the repository implements pages under
     * pageable content or not. If <code>false</code>, then any object returned
     * can only have a single page.
     */
    public void setUsesPages( boolean val ) {
        this._contentPages = val;
    }

    /**
     * Gets a value indicating whether the client can create content.
     */
    public boolean getCanCreateContent() {
        return this._contentCreation;
    }

    /**
     * Sets a value indicating whether the client can create content.
     */
    public void setCanCreateContent( boolean val ) {
        this._contentCreation = val;
    }

    /**
     * Gets a value indicating whether multi-filed content can be created.
     */
    public boolean getCanCreateMultiFileContent() {
        return this._multiFileContentCreation;
    }

    /**
     * Sets a value indicating whether multi-filed content can be created.
     */
    public void setCanCreateMultiFileContent( boolean val ) {
        this._multiFileContentCreation = val;
    }


    /**
     * Gets a value indicating whether folders are required when creating
     * content.
     */
    public boolean getFolderRequiredToCreateContent() {
        return this._folderRequiredToCreateContent;
    }

    /**
     * Sets a value indicating whether folders are required when creating
     * content.
     */
    public void setFolderRequiredToCreateContent( boolean val ) {
        this._folderRequiredToCreateContent = val;
    }

    /**
     * Gets a value indicating whether the content name is updatable.
     */
    public boolean getCanUpdateName() {
        return this._canUpdateName;
    }

    /**
     * Sets a value indicating whether the content name can be updated.
     */
    public void setCanUpdateName( boolean val ) {
        this._canUpdateName = val;
    }

    /**
     * Gets a value indicating whether the content properties can be updated.
     */
    public boolean getCanUpdateContent() {
        return this._contentUpdate;
    }

    /**
     * Sets a value indicating whether the content properties can be updated.
     */
    public void setCanUpdateContent( boolean val ) {
        this._contentUpdate = val;
    }

    /**
     * Gets a value indicating whether the bytes of the native virtual file can be updated.
     */
    public boolean getCanUpdateNativeContent() {
        return this._contentUpdateNativeContent;
    }

    /**
     * Sets a value indicating whether the bytes of the native virtual file can be updated.
     */
    public void setCanUpdateNativeContent( boolean val ) {
        this._contentUpdateNativeContent = val;
    }

    /**
     * Gets a value indicating whether content can be deleted.
     */
    public boolean getCanDeleteContent() {
        return this._contentDeletion;
    }

    /**
     * Sets a value indicating whether content can be deleted.
     */
    public void setCanDeleteContent( boolean val ) {
        this._contentDeletion = val;
    }

    /**
     * Gets a value indicating whether content can be filed.
     */
    public boolean getCanFileContent() {
        return this._contentFile;
    }

    /**
     * Sets a value indicating whether content can be filed.
     */
    public void setCanFileContent( boolean val ) {
        this._contentFile = val;
    }

    /**
     * Gets a value indicating whether content can be unfiled.
     */
    public boolean getCanUnfileContent() {
        return this._contentUnfile;
    }

    /**
     * Sets a value indicating whether content can be unfiled.
     */
    public void setCanUnfileContent( boolean val ) {
        this._contentUnfile = val;
    }

    /**
     * Gets a value indicating whether folders can be created.
     */
    public boolean getCanCreateFolders() {
        return this._folderCreation;
    }

    /**
     * Sets a value indicating whether folders can be created.
     */
    public void setCanCreateFolders( boolean val ) {
        this._folderCreation = val;
    }

    /**
     * Gets a value indicating whether folders can have their properties
     * changed.
     */
    public boolean getCanUpdateFolders() {
        return this._folderUpdate;
    }

    /**
     * Sets a value indicating whether folders can have their properties
     * changed.
     */
    public void setCanUpdateFolders( boolean val ) {
        this._folderUpdate = val;
    }

    /**
     * Gets a value indicating whether folders can be deleted.
     */
    public boolean getCanDeleteFolders() {
        return this._folderDeletion;
    }

    /**
     * Sets a value indicating whether folders can be deleted.
     */
    public void setCanDeleteFolders( boolean val ) {
        this._folderDeletion = val;
    }

    /**
     * Gets a value indicating whether folders can be filed inside of other
     * folder(s).
     */
    public boolean getCanFileFolders() {
        return this._folderFile;
    }

    /**
     * Sets a value indicating whether folders can be filed inside of other
     * folder(s).
     */
    public void setCanFileFolders( boolean val ) {
        this._folderFile = val;
    }

    /**
     * Gets a value indicating whether folders can be unfiled from other
     * folders.
     */
    public boolean getCanUnfileFolders() {
        return this._folderUnfile;
    }

    /**
     * Sets a value indicating whether folders can be unfiled from other
     * folders.
     */
    public void setCanUnfileFolders( boolean val ) {
        this._folderUnfile = val;
    }

    /**
     * Gets a value indicating whether a list of all folders where a content
     * object is filed can be obtained.
     */
    public boolean getCanListFoldersFiledInForContent() {
        return this._foldersFiledInForContent;
    }

    /**
     * Sets a value indicating whether a list of all folders where a content
     * object is filed can be obtained.
     */
    public void setCanListFoldersFiledInForContent( boolean val ) {
        this._foldersFiledInForContent = val;
    }

    /**
     * Gets a value indicating whether a list of all folders that the target
     * is filed in can be obtained.
     */
    public boolean getCanListFoldersFiledInForFolders() {
        return this._foldersFiledInForFolders;
    }

    /**
     * Sets a value indicating whether a list of all folders that the target
     * is filed in can be obtained.
     */
    public void setCanListFoldersFiledInForFolders( boolean val ) {
        this._foldersFiledInForFolders = val;
    }

    /**
     * Gets a value indicating whether the path of a folder can be obtained.
     */
    public boolean getCanListPathsForFolders() {
        return this._pathsForFolders;
    }

    /**
     * Sets a value indicating whether the path of a folder can be obtained.
     */
    public void setCanListPathsForFolders( boolean val ) {
        this._pathsForFolders = val;
    }

    /**
     * Gets a value indicating whether content can have its security
     * status read.
     * If <code>UsesSecurityForContent</code> is <code>false</code>,
     * then no security is defined, and all the security values
     * <code>UsesAdvancedSecurityForContent</code>,
     * <code>UsesSimpleSecurityForContent</code> and
     * <code>CanUpdateContentSecurity</code> should be false.
     */
    public boolean getUsesSecurityForContent() {
        return this._contentSecurity;
    }

    /**
     * Only this flag changes. When it is false, the update, advanced and simple content-security
     * flags are not cleared, so the caller has to keep them consistent.
     */
    public void setUsesSecurityForContent( boolean val ) {
        this._contentSecurity = val;
    }

    /**
     * Gets a value indicating whether content security can be changed.
     */
    public boolean getCanUpdateContentSecurity() {
        return this._contentSecurityUpdate;
    }

    public void setCanUpdateContentSecurity( boolean val ) {
        this._contentSecurityUpdate = val;
    }

    /**
     * Gets a value indicating whether the repository supports advanced
     * content security.
     * <i>Advanced content security</i> implementations may or may not support
     * simple content security.
     *
     * @see #setUsesAdvancedSecurityForContent
     * @see #setUsesSecurityForContent
     */
    public boolean getUsesAdvancedSecurityForContent() {
        return this._contentAdvancedSecurity;
    }

    /*
     * Sets a value indicating whether the repository supports advanced
     * content security.
     * Advanced content security implementations may or may not support
     * simple content security.
     * System implementations may override this, if they wish.
     *
     * @param value
     * 			- advanced content security
     */
    public void setUsesAdvancedSecurityForContent( boolean value ) {
        this._contentAdvancedSecurity = value;
    }


    /**
     * Gets a value indicating whether the repository supports simple
     * content security.
     *
     * @see #setUsesSimpleSecurityForContent
     * @see #setUsesAdvancedSecurityForContent
     */
    public boolean getUsesSimpleSecurityForContent() {
        return this._contentSimpleSecurity;
    }

    /**
     * Sets a value indicating whether the repository supports simple
     * content security.
     * System implementations may override this, if they wish.
     *
     * @param value
     * 			- simple content security
     */
    public void setUsesSimpleSecurityForContent( boolean value ) {
        this._contentSimpleSecurity = value;
    }

    /**
     * Gets a value indicating whether the folders have their security
     * status read.
     */
    public boolean getUsesSecurityForFolders() {
        return this._folderSecurity;
    }

    /**
     * Sets a value indicating whether the folders have their security
     * status read.
     * System implementations may override this, if they wish.
     *
     * @param value
     * 			- folder security
     */
    public void setUsesSecurityForFolders( boolean value ) {
        this._folderSecurity = value;
    }

    /**
     * Gets a value indicating whether folder security can be changed.
     */
    public boolean getCanUpdateFolderSecurity() {
        return this._folderSecurityUpdate;
    }

    /**
     * Sets a value indicating whether folder security can be changed.
     */
    public void setCanUpdateFolderSecurity( boolean val ) {
        this._folderSecurityUpdate = val;
    }

    /**
     * Gets a value indicating whether the repository supports advanced
     * folder security.
     * <i>Advanced folder security</i> implementations may or may not support
     * simple folder security.
     *
     * @see #setUsesAdvancedSecurityForFolders
     * @see #setUsesSecurityForFolders
     */
    public boolean getUsesAdvancedSecurityForFolders() {
        return this._folderAdvancedSecurity;
    }

    /*
     * Sets a value indicating whether the repository supports advanced
     * folder security.
     * Advanced folder security implementations may or may not support
     * simple folder security.
     * System implementations may override this, if they wish.
     *
     * @param value
     * 			- advanced folder security
     */
    public void setUsesAdvancedSecurityForFolders( boolean value ) {
        this._folderAdvancedSecurity = value;
    }

    /**
     * Gets a value indicating whether the repository supports simple
     * folder security.
     *
     * @see #setUsesSimpleSecurityForFolders
     * @see #setUsesAdvancedSecurityForFolders
     */
    public boolean getUsesSimpleSecurityForFolders() {
        return this._folderSimpleSecurity;
    }

    /**
     * Sets a value indicating whether the repository supports simple
     * folder security.
     * System implementations may override this, if they wish.
     *
     * @param value
     * 			- simple folder security
     */
    public void setUsesSimpleSecurityForFolders( boolean value ) {
        this._folderSimpleSecurity = value;
    }

    /**
     * Gets a value indicating whether the content can be checked in and
     * checked out, and establish new versions based on that content.
     */
    public boolean getCanCheckinAndCheckout() {
        return this._checkin;
    }

    /**
     * Sets a value indicating whether the content can be checked in and
     * checked out, and establish new versions based on that content.
     */
    public void setCanCheckinAndCheckout( boolean val ) {
        this._checkin = val;
    }

    /**
     * Gets a value indicating whether content needs to be checked in
     * before it can be updated.
     */
    public boolean getCheckinRequiredToUpdate() {
        return this._checkinRequiredToUpdate;
    }

    /**
     * Sets a value indicating whether content needs to be checked in
     * before it can be updated.
     */
    public void setCheckinRequiredToUpdate( boolean val ) {
        this._checkinRequiredToUpdate = val;
    }

    /**
     * Gets a value indicating whether content needs to be checked in
     * before it can be updated via the bytes of the native virtual file
     * that makes up the content.
     */
    public boolean getCheckinRequiredToUpdateNativeContent() {
        return this._checkinRequiredToUpdateNativeContent;
    }

    /**
     * Sets a value indicating whether content needs to be checked in
     * before it can be updated via the bytes of the native virtual file
     * that makes up the content.
     */
    public void setCheckinRequiredToUpdateNativeContent( boolean val ) {
        this._checkinRequiredToUpdateNativeContent = val;
    }

    /**
     * Gets a value indicating whether a checkout can be cancelled.
     */
    public boolean getCanCancelCheckout() {
        return this._cancelCheckout;
    }

    /**
     * Sets a value indicating whether a checkout can be cancelled.
     */
    public void setCanCancelCheckout( boolean val ) {
        this._cancelCheckout = val;
    }

    /**
     * Gets a value indicating whether multi-part content is supported.
     * If <code>false</code>, none of the getCanXXX methods defined in
     * the multi-part section should return <code>true</code>.
     */
    public boolean getUsesMultipartContent() {
        return this._multipartContent;
    }

    /**
     * Sets a value indicating whether multi-part content is supported.
     * If <code>false</code>, none of the getCanXXX methods defined in
     * the multi-part section should return <code>true</code>.
     */
    public void setUsesMultipartContent( boolean val ) {
        // Only this flag changes. The set, add and remove multi-part flags keep their values when
        // it is false.
        this._multipartContent = val;
    }

    /**
     * Gets a value indicating whether multipart content can have the
     * multi-part state set.
     */
    public boolean getCanSetMultiPart() {
        return this._multipartStateChange;
    }

    /**
     * Sets a value indicating whether multipart content can have the
     * multi-part state set.
     */
    public void setCanSetMultiPart( boolean val ) {
        this._multipartStateChange = val;
    }

    /**
     * Gets a value indicating whether multipart content can have new links
     * added to it.
     */
    public boolean getCanAddMultiPart() {
        return this._multipartContentAddLink;
    }

    /**
     * Sets a value indicating whether multipart content can have new links
     * added to it.
     */
    public void setCanAddMultiPart( boolean val ) {
        this._multipartContentAddLink = val;
    }

    /**
     * Gets a value indicating whether multipart content can have links removed
     * from it.
     */
    public boolean getCanRemoveMultiPart() {
        return this._multipartContentRemoveLink;
    }

    /**
     * Sets a value indicating whether multipart content can have links removed
     * from it.
     */
    public void setCanRemoveMultiPart( boolean val ) {
        this._multipartContentRemoveLink = val;
    }

    /**
     * Gets a value indicating whether annotations on content are supported.
     */
    public boolean getSupportsAnnotations() {
        return this._annotations;
    }

    /**
     * Sets a value indicating whether annotations on content are supported.
     */
    public void setSupportsAnnotations( boolean val ) {
        this._annotations = val;
    }

    /**
     * Gets a value indicating whether annotations are supported of the
     * passed-in type.
     */
    public boolean getIsAnnotationTypeSupported( int annotationType ) {
        int k;
        // With no list set, no type is supported.
        if (_annotationTypes == null)
            return false;
        // Linear scan. A type repeated in the array is harmless, and an empty array returns false.
        for (k = 0; k < _annotationTypes.length; k++)
            if (_annotationTypes[k] == annotationType)
                return true;
        return false;
    }

    /**
     * Sets the type of supported annotations on a piece of content.
     */
    public void setSupportedAnnotationTypes( int[] annotationTypes ) {
        // The array is kept as passed, not copied, so later changes the caller makes to it change
        // what this profile reports.
        this._annotationTypes = annotationTypes;
    }

    /**
     * Gets the type of supported annotations on a piece of content.
     */
    public int[] getSupportedAnnotationTypes() {
        // Returns the stored array itself, so changing its elements changes this profile.
        return this._annotationTypes;
    }

    /**
     * Gets the maximum number of records that a query can return.
     */
    public int getQueryMaxRecords() {
        return this._maxQueryRecords;
    }

    /**
     * Sets the maximum number of records that a query can return.
     */
    public void setQueryMaxRecords( int maxRecords ) {
        // No range check: any int, including 0 or a negative value, is stored as given.
        this._maxQueryRecords = maxRecords;
    }

    /**
     * Gets a value indicating whether MIME types are supported.
     */
    public boolean getUsesMimeTypes() {
        return this._usesMimeTypes;
    }

    /**
     * Sets a value indicating whether MIME types are supported.
     */
    public void setUsesMimeTypes( boolean val ) {
        this._usesMimeTypes = val;
    }

    /**
     * Gets a value indicating whether relevancy scores are supported.
     */
    public boolean getUsesRelevancyScores() {
        return this._usesRelevancyScores;
    }

    /**
     * Sets a value indicating whether relevancy scores are supported.
     */
    public void setUsesRelevancyScores( boolean val ) {
        this._usesRelevancyScores = val;
    }

    /**
     * Gets a value indicating whether folders can only be deleted when
     * empty of any content or sub-folders.
     */
    public boolean getCanDeleteOnlyEmptyFolders() {
        return this._canOnlyDeleteEmptyFolders;
    }

    /**
     * Sets a value indicating whether repository only allows deletion of
     * empty folders.
     */
    public void setCanDeleteOnlyEmptyFolders( boolean val ) {
        this._canOnlyDeleteEmptyFolders = val;
    }

    /**
     *
     * Gets a value indicating whether content class may be modified on
     * a piece of content on the server.
     */
    public boolean getCanModifyContentClassOnContent() {
        return this._canModifyContentClassOnContent;
    }

    /**
     * Sets a value indicating whether content class may be modified on
     * a piece of content on the server.
     */
    public void setCanModifyContentClassOnContent( boolean val ) {
        this._canModifyContentClassOnContent = val;
    }

    /**
     * Gets a value indicating whether renditions are supported.
     */
    public boolean getSupportsRenditions() {
        return this._renditions;
    }

    /**
     * Sets a value indicating whether renditions are supported.
     */
    public void setSupportsRenditions( boolean val ) {
        this._renditions = val;
    }

    /**
     * Gets a value indicating whether additional rendition creation
     * requests can be posted.
     * getSupportsRenditions must return <code>true</code>
     * if getCanCreateRenditionRequests returns <code>true</code>.
     */
    public boolean getCanCreateRenditionRequests() {
        return this._renditionRequests;
    }

    /**
     * Sets a value indicating whether additional rendition creation
     * requests can be posted.
     * getSupportsRenditions must return <code>true</code>
     * if getCanCreateRenditionRequests returns <code>true</code>.
     */
    public void setCanCreateRenditionRequests( boolean val ) {
        // Nothing here checks that renditions are supported. Setting this to true needs
        // setSupportsRenditions(true) as well.
        this._renditionRequests = val;
    }

    /**
     * Gets a value indicating whether advanced checkin types are
     * supported.
     */
    public boolean getSupportsAdvancedCheckinTypes() {
        return this._advancedCheckinTypes;
    }

    /**
     * Sets a value indicating whether advanced checkin types are
     * supported.
     */
    public void setSupportsAdvancedCheckinTypes( boolean val ) {
        this._advancedCheckinTypes = val;
    }

    /**
     * Gets a value indicating whether work flow is supported in
     * the BlueRibbon API.
     */
    public boolean getSupportsWorkflow() {
        return this._supportsWorkflow;
    }

    /**
     * Sets a value indicating whether work flow is supported in
     * the BlueRibbon API.
     */
    public void setSupportsWorkflow( boolean val ) {
        this._supportsWorkflow = val;
    }

    /**
     * Gets a value indicating whether work queue users can be listed.
     */
    public boolean getCanListWorkQueueUsers() {
        return this._canListWorkQueueUsers;
    }

    public void setCanListWorkQueueUsers( boolean val ) {
        this._canListWorkQueueUsers = val;
    }

    /**
     * Gets a value indicating whether user groups with work queue privileges
     * can be enumerated.
     */
    public boolean getCanListWorkQueueGroups() {
        return this._canListWorkQueueGroups;
    }

    public void setCanListWorkQueueGroups( boolean val ) {
        this._canListWorkQueueGroups = val;
    }

    /**
     * Gets a value indicating whether work items point back to the containing work queue.
     */
    public boolean getCanIdentifyQueueFromWorkItem() {
        return this._canIdentifyQueueFromWorkItem;
    }

    public void setCanIdentifyQueueFromWorkItem( boolean val ) {
        this._canIdentifyQueueFromWorkItem = val;
    }

    /**
     * Gets a value indicating whether attached property descriptions are available
     * for listing.
     */
    public boolean getSupportsWorkQueueContainablePropertyDescriptions() {
        return this._supportsWorkQueueContainablePropertyDescriptions;
    }

    /**
     * Sets a value indicating whether attached property descriptions are available
     * for listing.
     */
    public void setSupportsWorkQueueContainablePropertyDescriptions( boolean val ) {
        this._supportsWorkQueueContainablePropertyDescriptions = val;
    }

    /**
     * Gets a value indicating whether work items are searchable based on their specific work item
     * class.
     */
    public boolean getCanQueryUsingWorkItemClass() {
        return this._canQueryUsingWorkItemClass;
    }

    public void setCanQueryUsingWorkItemClass( boolean val ) {
        this._canQueryUsingWorkItemClass = val;
    }

    /**
     * Gets a value indicating whether work items are searchable based on their
     * containing work queue.
     */
    public boolean getCanQueryUsingContainingWorkQueue() {
        return this._canQueryUsingContainingWorkQueue;
    }

    public void setCanQueryUsingContainingWorkQueue( boolean val ) {
        this._canQueryUsingContainingWorkQueue = val;
    }

    /**
     * Gets a value indicating whether searching the work store requires a work queue be
     * specified.
     */
    public boolean getDoesWorkQueryRequireQueue() {
        return this._doesWorkQueryRequireQueue;
    }

    public void setDoesWorkQueryRequireQueue( boolean val ) {
        this._doesWorkQueryRequireQueue = val;
    }

    /**
     * Gets a value indicating whether searching the content store requires a folder be
     * specified.
     */
    public boolean getDoesContentQueryRequireFolder() {
        return this._doesContentQueryRequireFolder;
    }

    public void setDoesContentQueryRequireFolder( boolean val ) {
        this._doesContentQueryRequireFolder = val;
    }

    /**
     * Gets a value indicating whether searching the work store requires a work item class be
     * specified.
     */
    public boolean getDoesWorkQueryRequireItemClass() {
        return this._doesWorkQueryRequireItemClass;
    }

    public void setDoesWorkQueryRequireItemClass( boolean val ) {
        this._doesWorkQueryRequireItemClass = val;
    }

    /**
     * Gets a value indicating whether searching the content store requires a content class be
     * specified.
     */
    public boolean getDoesContentQueryRequireItemClass() {
        return this._doesContentQueryRequireItemClass;
    }

    public void setDoesContentQueryRequireItemClass( boolean val ) {
        this._doesContentQueryRequireItemClass = val;
    }

    /**
     * Gets a value indicating whether work item classes are supported.
     */
    public boolean getUsesWorkItemClasses() {
        return this._usesWorkItemClasses;
    }

    public void setUsesWorkItemClasses( boolean val ) {
        this._usesWorkItemClasses = val;
    }

    /**
     * Gets a value indicating whether work item classes can be examined.
     * this can only be <code>true</code> when UsesWorkItemClasses is
     * <code>true</code>.
     */
    public boolean getCanListWorkItemClasses() {
        return this._canListWorkItemClasses;
    }

    public void setCanListWorkItemClasses( boolean val ) {
        // Per the getter's rule, set this to true only together with setUsesWorkItemClasses(true).
        // Nothing here checks that.
        this._canListWorkItemClasses = val;
    }

    /**
     * Gets a value indicating whether work queue properties are supported
     */
    public boolean getUsesWorkQueueProperties() {
        return this._usesWorkQueueProperties;
    }

    public void setUsesWorkQueueProperties( boolean val ) {
        this._usesWorkQueueProperties = val;
    }

    /**
     * Gets a value indicating whether sub-queues are supported.
     */
    public boolean getSupportsSubQueues() {
        return this._supportsSubQueues;
    }

    public void setSupportsSubQueues( boolean val ) {
        this._supportsSubQueues = val;
    }

    /**
     * Gets a value indicating whether work items can be created.
     */
    public boolean getCanCreateWorkItems() {
        return this._canCreateWorkItems;
    }

    public void setCanCreateWorkItems( boolean val ) {
        this._canCreateWorkItems = val;
    }

    /**
     * Gets a value indicating whether work items can be updated.
     */
    public boolean getCanUpdateWorkItems() {
        return this._canUpdateWorkItems;
    }

    public void setCanUpdateWorkItems( boolean val ) {
        this._canUpdateWorkItems = val;
    }

    /**
     * Gets a value indicating whether work items can be completed.
     */
    public boolean getCanCompleteWorkItems() {
        return this._canCompleteWorkItems;
    }

    public void setCanCompleteWorkItems( boolean val ) {
        this._canCompleteWorkItems = val;
    }

    /**
     * Gets a value indicating whether work must be locked before attempting
     * any work item updates.
     */
    public boolean getLockRequiredForWorkItemUpdates() {
        return this._lockRequiredForWorkItemUpdates;
    }

    public void setLockRequiredForWorkItemUpdates( boolean val ) {
        this._lockRequiredForWorkItemUpdates = val;
    }

    /**
     * Gets a value indicating if work items can be unlocked without being completed.
     */
    public boolean getCanUnlockWorkItems() {
        return this._canUnlockWorkItems;
    }

    public void setCanUnlockWorkItems( boolean val ) {
        this._canUnlockWorkItems = val;
    }

    /**
     * Gets a value indicating whether work items can be augmented with properties.
     */
    public boolean getSupportsCustomWorkItemProperties() {
        return this._supportsCustomWorkItemProperties;
    }

    public void setSupportsCustomWorkItemProperties( boolean val ) {
        this._supportsCustomWorkItemProperties = val;
    }

    /**
     * Gets a value indicating whether completing a work item creates a new work item
     * automatically.
     */
    public boolean getCreatesNewWorkItemOnCompletion() {
        return this._createsNewWorkItemOnCompletion;
    }

    public void setCreatesNewWorkItemOnCompletion( boolean val ) {
        this._createsNewWorkItemOnCompletion = val;
    }

    /**
     * Gets a value indicating whether new work items can be determined on creation.
     */
    public boolean getCanDetermineNewWorkItemsOnCreate() {
        return this._canDetermineNewWorkItemsOnCreate;
    }

    public void setCanDetermineNewWorkItemsOnCreate( boolean val ) {
        this._canDetermineNewWorkItemsOnCreate = val;
    }

    /**
     * Gets a value indicating whether work items can update their name.
     */
    public boolean getCanUpdateWorkItemName() {
        return this._canUpdateWorkItemName;
    }

    public void setCanUpdateWorkItemName( boolean val ) {
        this._canUpdateWorkItemName = val;
    }

    /**
     * Gets a value indicating whether a single-character wildcard is supported in
     * full-text queries.
     */
    public boolean getCanQueryFullTextSingleWildcard() {
        return this._queryFullTextSingleWildcard;
    }

    public void setCanQueryFullTextSingleWildcard( boolean val ) {
        this._queryFullTextSingleWildcard = val;
    }

    /**
     * Gets a value indicating whether multiple or zero-length wildcards
     * are supported in full-text queries.
     */
    public boolean getCanQueryFullTextMultiWildcard() {
        return this._queryFullTextMultiWildcard;
    }

    public void setCanQueryFullTextMultiWildcard( boolean val ) {
        this._queryFullTextMultiWildcard = val;
    }

    /**
     * Gets a value indicating whether a single-character wildcard is supported in
     * property queries.
     */
    public boolean getCanQueryPropertiesSingleWildcard() {
        return this._queryPropertiesSingleWildcard;
    }

    public void setCanQueryPropertiesSingleWildcard( boolean val ) {
        this._queryPropertiesSingleWildcard = val;
    }

    /**
     * Gets a value indicating whether multiple or zero-length wildcards
     * are supported in property queries.
     */
    public boolean getCanQueryPropertiesMultiWildcard() {
        return this._queryPropertiesMultiWildcard;
    }

    public void setCanQueryPropertiesMultiWildcard( boolean val ) {
        this._queryPropertiesMultiWildcard = val;
    }


    /**
     * Creates a display of the capabilities in the profile.
     * <B>Features</B>
     * This is just a convenience function
     * <B>Description</B>
     * Prints the list of capabilities in an easy to read format. Useful
     * while debugging.
     */
    public String toString() {
        StringBuffer desc = new StringBuffer("Repository Profile for ");
        // A profile built with the no-argument constructor and never given a system ID prints
        // "null" here.
        desc.append(this._systemID).append(":\n");

        try {
            // The class literal is used rather than getClass(), so getters added only in a
            // subclass are not listed. Overriding ones still run through invoke.
            Class c = RepositoryProfile.class;
            StringBuffer name = new StringBuffer();
            // One empty argument list, shared by every call to a zero-argument getter.
            Object[] noParams = new Object[0];
            Object retObj;
            // Only methods declared in this class are returned, so inherited getters such as
            // getClass are left out. The array comes back in no set order, so the output lines are
            // not sorted and may differ between runs or JVMs.
            Method[] methods = c.getDeclaredMethods();
            // Every declared method whose name starts with "get" and takes no arguments is listed.
            // A new getter therefore shows up here with no further change, and renaming one
            // changes its label. getIsAnnotationTypeSupported takes an argument and is skipped;
            // getSupportedAnnotationTypes covers annotation types instead.
            for (int j = 0; j < methods.length; j++)
                if (methods[j].getName().indexOf("get") == 0 &&
                        methods[j].getParameterTypes().length == 0) {
                    // The buffer is reused across methods, so it is emptied before each name.
                    name.delete(0, name.length());
                    // Drops the three-letter "get" prefix, so "getUsesFolders" becomes
                    // "UsesFolders".
                    name.append(methods[j].getName().substring(3));
                    // Starts at 1 so the first letter gets no space before it. Every upper-case
                    // letter after that gets one, so "CanQueryFullText" becomes "Can Query Full
                    // Text" and "SystemID" becomes "System I D".
                    for (int i = 1; i < name.length(); i++)
                        if (Character.isUpperCase(name.charAt(i))) {
                            name.insert(i, ' ');
                            // After the insert, the upper-case letter sits at i + 1. This step and
                            // the loop's own increment move past it, so the same letter is not
                            // found again and spaced without end.
                            i++;
                        }
                    // Boolean and int results come back boxed and print as "true", "false" or the
                    // number.
                    retObj = methods[j].invoke(this, noParams);
                    // A null String[] fails this test and prints as "null", while an empty one
                    // prints "none". The null-versus-empty distinction from the class comment
                    // stays visible.
                    if (retObj instanceof String[]) {
                        String[] retStr = (String[])retObj;
                        if (retStr.length == 0)
                            retObj = "none";
                        else {
                            StringBuffer retBuf = new StringBuffer();
                            for (int i = 0; i < retStr.length; i++) {
                                retBuf.append(retStr[i]);
                                // The separator goes only between items: {"a", "b"} gives "a, b".
                                if (i != retStr.length - 1)
                                    retBuf.append(", ");
                            }
                            retObj = retBuf.toString();
                        }
                    }
                    else if (retObj instanceof int[]) {
                        // Unlike the String[] branch there is no "none" case. An empty int[]
                        // prints as an empty value, and a null one fails the test above and prints
                        // "null".
                        StringBuffer retBuf = new StringBuffer();
                        int[] retInt = (int[])retObj;
                        for (int i = 0; i < retInt.length; i++) {
                            retBuf.append(Integer.valueOf(retInt[i]).toString());
                            if (i != retInt.length - 1)
                                retBuf.append(", ");
                        }
                        retObj = retBuf.toString();
                    }
                    // Each entry reads "Label - value", for example "Uses Folders - false".
                    desc.append(name.toString()).append(" - ").append(retObj).append('\n');
                }
        }
        catch (Exception e) {
            // Any failure during lookup or invocation ends the listing. The lines already added
            // are kept, and the exception text follows with no closing newline.
            desc.append("Exception creating string representation: ").append(e);
        }

        return desc.toString();
    }

    public static void main(String args[]) {
        // Prints a profile whose capabilities are all false, lists all null and record limit 0.
        RepositoryProfile test = new RepositoryProfile("Dummy System");
        System.out.println(test.toString());
    }

}
