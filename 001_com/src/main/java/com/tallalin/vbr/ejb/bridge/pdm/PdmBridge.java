package com.tallalin.vbr.ejb.bridge.pdm;

import com.ibm.websphere.security.auth.WSSubject;
import com.ibm.wps.odc.convert.ConvertorException;
import com.ibm.wps.odc.convert.DocumentConvertorImpl;
import com.ibm.wps.puma.User;
import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.LogonException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.Rendition;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.ResultRow;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import com.tallalin.vbr.ejb.bridge.jcr.IJcrContentMetaData;
import com.tallalin.vbr.ejb.bridge.jcr.IJcrRepositorySecurity;
import com.tallalin.vbr.ejb.bridge.jcr.JcrBridge;
import com.tallalin.vbr.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.jcr.Credentials;
import javax.jcr.LoginException;
import javax.jcr.Node;
import javax.jcr.RepositoryException;
import javax.security.auth.Subject;

/**
 * JCR bridge that offers renditions by MIME type. Conversions come from the "convert.mimetypes"
 * custom property, and rendition ids come from "MimeType-" properties. When ConvertPDMDocs is set,
 * content, search rows and native content are reported in their converted form.
 */
public class PdmBridge extends JcrBridge
{
  // PUBLIC VARIABLES
  public static final String SSO_TOKEN = "SSO_TOKEN";

  // PRIVATE CONSTANTS
  private static final String MIMETYPE_PROPERTY = "MimeType-";
  /**
   * The value holds comma-separated "from:to" MIME type pairs, for example "a/x:b/y,c/z:b/y". An
   * entry without a colon throws NoSuchElementException, which aborts bridge creation.
   */
  private static final String CONVERT_MIMETYPES = "convert.mimetypes";

  // PRIVATE VARIABLES
  private PdmContentMetaData _PdmContentMetaData = null;
  private PdmRepositorySecurity _PdmRepositorySecurity = null;

  private Map _conversions = null;
  /**
   * Maps a conversion target back to its source; used to list and fetch renditions.
   */
  private Map _reverseConversions = null;

  /**
   * Filled from "MimeType-<id>=<type>" properties. If two ids give the same type, the one kept
   * depends on the Properties enumeration order.
   */
  private Map _mimeTypeToRenditionId = null;
  private Map _renditionIdToMimeType = null;

  /**
   * Controls whether getContent, buildResults, getNativeContent and getNativeContentStream
   * substitute the converted type and bytes.
   */
  private boolean _autoConvertPdmDocs;

  /**
   * Initialize the bridge for usage.
   *
   * @param bridgeId
   * @param bridgeName
   * @param config
   * @throws BridgeCreationException
   */
  public PdmBridge(long bridgeId, String bridgeName, BridgeConfig config) throws BridgeCreationException
  {
    super(bridgeId, bridgeName, config);

    _PdmContentMetaData = new PdmContentMetaData(config, bridgeId);
    _PdmRepositorySecurity = new PdmRepositorySecurity(bridgeId);

    _autoConvertPdmDocs = config.getPropertyBoolean("ConvertPDMDocs");

    _conversions = new HashMap();
    _reverseConversions = new HashMap();

    Properties props = config.getCustomProperties();
    try
    {
      // entries of the form "from:to", separated by commas
      String mimeTypesConvert = props.getProperty(CONVERT_MIMETYPES);
      if (mimeTypesConvert != null)
      {
        StringTokenizer mimeTypesTokenizer = new StringTokenizer(mimeTypesConvert, ",");
        while (mimeTypesTokenizer.hasMoreTokens())
        {
          // Empty entries between commas are skipped by StringTokenizer. Tokens after the second
          // are ignored, so "a:b:c" maps a to b.
          StringTokenizer mimeTypes = new StringTokenizer(mimeTypesTokenizer.nextToken(), ":");
          String from = mimeTypes.nextToken();
          String to = mimeTypes.nextToken();
          // For a repeated "from", the later entry wins. When several sources share one target,
          // _reverseConversions keeps only the last source.
          _conversions.put(from, to);
          _reverseConversions.put(to, from);
        }
      }
    }
    catch (NoSuchElementException e)
    {
      BridgeCreationException ex = new BridgeCreationException(ConnectorResources.COEN_MSG_CONFIG_PROP_NOT_SET,
          new Object[]{CONVERT_MIMETYPES}, e);
      logError(ex);
      throw ex;
    }

    _mimeTypeToRenditionId = new HashMap();
    _renditionIdToMimeType = new HashMap();

    Enumeration keys = props.keys();
    while (keys.hasMoreElements())
    {
      String key = (String) keys.nextElement();

      if (key.startsWith(MIMETYPE_PROPERTY))
      {
        // For example, key "MimeType-pdf" with value "application/pdf" gives rendition id "pdf".
        String renditionId = key.substring(MIMETYPE_PROPERTY.length());
        String mimeType = props.getProperty(key);

        _mimeTypeToRenditionId.put(mimeType, renditionId);
        _renditionIdToMimeType.put(renditionId, mimeType);
      }
    }
  }

  /**
   * Logon to the repository contained in the bridge.  Note, this must be
   * called before any other action allowed in this bridge.
   *
   * @param authBundle
   * @throws LogonException
   * @throws VeniceBridgeException
   */
  public void logon(AuthBundle authBundle) throws LogonException, VeniceBridgeException
  {
    _cachedAuthBundle = authBundle;
    unsealAuthBundle(authBundle);

    // Initialize internal objects for this logon.
    logonInitialization();

    //
    // Direct login to the repository.
    //
    try
    {
      // check for the presence of SSO token
      boolean isSsoLogin;
      String token = authBundle.getToken(SSO_TOKEN);
      // A non-empty SSO token selects single sign-on for this logon.
      if (!StringUtils.empty(token))
      {
        isSsoLogin = true;
      }
      else
      {
        isSsoLogin = false;
      }

      if (_PdmRepositorySecurity.isSecurityEnabled())
      {
        logDebug("logon - security is enabled");

        // we need to use the Subject that represents the JAAS
        // authentication information
        Subject subject = _PdmRepositorySecurity.getSubject(authBundle, isSsoLogin);

        User pdmUser = _PdmRepositorySecurity.getUserSecurityOn(authBundle.getUsername(), subject);
        final Credentials creds = _PdmRepositorySecurity.getCredentials(pdmUser);

        // the repository login runs as the authenticated Subject
        final PdmBridge finalThis = this;
        // The repository login runs as the JAAS Subject. Login failures inside the action are only
        // logged and leave _ticket unassigned by this call, so the null check below is what turns
        // them into a LogonException.
        WSSubject.doAs(subject, new PrivilegedAction() {
          public Object run() {
            try {
              // _ticket is set through finalThis because the code runs inside the anonymous
              // PrivilegedAction.
              finalThis._ticket = finalThis._PdmRepositorySecurity.getRepository().login(creds);
            }
            catch (LoginException e) {
              finalThis.logDebug("Secure JCR login failed" + e.getMessage());
            }
            catch (LogonException logonExc) {
              finalThis.logDebug("Secure JCR login failed" + logonExc.getMessage());
            }

            return null;
          }
        });
      }
      else
      {
        logDebug("logon - security is disabled");

        if (isSsoLogin)
        {
          // Single sign-on requires WebSphere security, so it is refused when security is off.
          throw new LogonException("Invalid logon request.  A single sign-on token is invalid when WebSphere security is turned off.");
        }
        else
        {
          // WebSphere Portal security is off so manually construct the user
          User pdmUser = _PdmRepositorySecurity.getUserSecurityOff(authBundle);
          Credentials cred = _PdmRepositorySecurity.getCredentials(pdmUser);
          _ticket = _PdmRepositorySecurity.getRepository().login(cred);
        }
      }

      // This check covers both branches and is the only failure signal from the secured path.
      if (_ticket == null)
      {
        logDebug("logon - _ticket is null");
        LogonException e = new LogonException(ConnectorResources.COEN_MSG_LOGON_ERR);
        logError(e);
        throw e;
      }

      // Do any post logon tasks
      postLoginInitialization();

    }
    catch (LoginException e)
    {
      LogonException ex = new LogonException(ConnectorResources.COEN_MSG_LOGON_ERR, e);
      logError(ex);
      throw ex;
    }
    catch (javax.security.auth.login.LoginException e)
    {
      LogonException ex = new LogonException(ConnectorResources.COEN_MSG_LOGON_ERR, e);
      logError(ex);
      throw ex;
    }
  }

  /**
   * Creates a rendition
   *
   * @param itemId
   * @param version
   * @param renditionType
   * @throws UnsupportedActionException
   */
  public void createRenditionRequest(String itemId, String version, String renditionType) throws UnsupportedActionException
  {
    // Renditions cannot be created through this bridge; this always throws.
    UnsupportedActionException e = new UnsupportedActionException(ConnectorResources.COEN_MSG_ACTION_NOT_SUPP);
    logError(e);
    throw e;
  }

  /**
   * Deletes a rendition
   *
   * @param itemId
   * @param version
   * @param renditionId
   * @throws UnsupportedActionException
   */
  public void deleteRendition(String itemId, String version, String renditionId) throws UnsupportedActionException
  {
    // Renditions cannot be deleted through this bridge; this always throws.
    UnsupportedActionException e = new UnsupportedActionException(ConnectorResources.COEN_MSG_ACTION_NOT_SUPP);
    logError(e);
    throw e;
  }

  /**
   * Return the native content for the version of the content with the specified
   * id, for the rendition type specified.
   *
   * @param itemId
   * @param version
   * @param renditionId
   * @return a byte array containing the rendition's native content
   * @throws NotLoggedOnException
   * @throws PermissionDeniedException
   * @throws UnsupportedActionException
   * @throws ItemNotFoundException
   * @throws VersionNotFoundException
   * @throws VeniceBridgeException
   * @throws RemoteException
   */
  public byte[] getRenditionNativeContent(String itemId, String version, String renditionId, int page) 
      throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, 
      VersionNotFoundException, VeniceBridgeException, RemoteException
  {
    verifyLoggedOn();

    // a page of -1 is read as page 0
    if (page == -1)
      page = 0;

    try
    {
      Node node = getNodeFromIDAndVersion(itemId, version);
      if (!isContentNode(node))
      {
        ItemNotFoundException e = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_CONTENT1, new Object[]{itemId});
        logError(e);
        throw e;
      }

      // getOriginalMimeType reads through super.getContent, so this is the stored type. The
      // override of getContent in this class would report the converted type and make the checks
      // below compare the wrong values.
      String originalMimeType = getOriginalMimeType(itemId, version);
      // Only ids declared as "MimeType-<id>" properties resolve here. An id that getRenditionId
      // fell back to (a bare MIME type) is rejected as unsupported.
      String mimeType = (String) _renditionIdToMimeType.get(renditionId);

      if (mimeType == null)
      {
        UnsupportedActionException e = new UnsupportedActionException(ConnectorResources.COEN_MSG_REND_TYP_NOT_SUPP, new Object[]{renditionId});
        logError(e);
        throw e;
      }
      else if (mimeType.equals((String) _conversions.get(originalMimeType))
               || mimeType.equals((String) _reverseConversions.get(originalMimeType)))
      {
        // Reads through super so the raw bytes are converted exactly once. The override of
        // getNativeContentStream would already convert them when ConvertPDMDocs is set.
        InputStream in = super.getNativeContentStream(version, page, node);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        convertStream(originalMimeType, mimeType, in, out);
        return out.toByteArray();
      }
      else if (originalMimeType.equals(mimeType))
      {
        return readAndClose(super.getNativeContentStream(version, page, node));
      }
      else
      {
        UnsupportedActionException e = new UnsupportedActionException(ConnectorResources.COEN_MSG_REND_TYP_NOT_SUPP, new Object[]{renditionId});
        logError(e);
        throw e;
      }
    }
    catch (RepositoryException e)
    {
      VeniceBridgeException ex = new VeniceBridgeException(
          ConnectorResources.COEN_MSG_ERR_GETTING_REND_NATIVE_CONTENT, e);
      logError(ex);
      throw ex;
    }
    catch (ConvertorException e)
    {
      VeniceBridgeException ex = new VeniceBridgeException(
          PdmConnectorResources.COEN_MSG_CNT_CNVT_NTV_CNT, new Object[]{itemId}, e);
      logError(ex);
      throw ex;
    }
    catch (IOException e)
    {
      VeniceBridgeException ex = new VeniceBridgeException(
          ConnectorResources.COEN_MSG_ERR_GETTING_REND_NATIVE_CONTENT, e);
      logError(ex);
      throw ex;
    }

  }

  /**
   * Return a URL to access the native content for the version of the content
   * with the specified id, for the rendition type specified.
   *
   * @param itemId
   * @param version
   * @param renditionId
   * @return the URL for access to the content's native content
   * @throws NotLoggedOnException
   * @throws PermissionDeniedException
   * @throws UnsupportedActionException
   * @throws ItemNotFoundException
   * @throws VersionNotFoundException
   * @throws VeniceBridgeException
   * @throws RemoteException
   */
  public String getRenditionNativeContentURL(String itemId, String version, String renditionId, int page)
      throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, 
      VersionNotFoundException, VeniceBridgeException, RemoteException
  {
     // check if logged on
    verifyLoggedOn();

    // Page -1 is normalised to page 0 here too before delegating.
    if (page == -1)
      page = 0;

    return super.getRenditionNativeContentURL(itemId, version, renditionId, page);
  }

  /**
   * Retrieve all renditions for the version of the document with the given
   * itemId.
   *
   * @param itemId
   * @param version
   * @return array of renditions for the given item id and version
   * @throws NotLoggedOnException
   * @throws PermissionDeniedException
   * @throws UnsupportedActionException
   * @throws ItemNotFoundException
   * @throws VersionNotFoundException
   * @throws VeniceBridgeException
   * @throws RemoteException
   */
  public Rendition[] getRenditions(String itemId, String version) 
      throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, 
      VersionNotFoundException, VeniceBridgeException, RemoteException
  {
    verifyLoggedOn();
    try
    {
      Node node = getNodeFromIDAndVersion(itemId, version == null ? "" : version);
      if (!isContentNode(node))
      {
        ItemNotFoundException e = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_CONTENT1, new Object[]{itemId});
        logError(e);
        throw e;
      }

      // super.getContent keeps the stored MIME type, which the conversion lookups below need.
      Content content = super.getContent(new RepoItemHandle(null, itemId, version, 1), node);

      String mimeType = content.getMimeType();

      // Renditions are offered only for types on either side of a configured conversion; anything
      // else gets an empty array. The TreeSet sorts the ids and removes duplicates. For example,
      // with "a:b", content of type a yields the ids for a and b.
      if (_conversions.containsKey(mimeType) || _reverseConversions.containsKey(mimeType))
      {
        Set renditionIds = new TreeSet();
        String renditionId = getRenditionId(mimeType);
        renditionIds.add(renditionId);

        // The looked-up value is a MIME type and is turned into a rendition id before it is added.
        String renditionId2 = (String) _conversions.get(mimeType);
        if (renditionId2 != null)
          renditionIds.add(getRenditionId(renditionId2));

        renditionId2 = (String) _reverseConversions.get(mimeType);
        if (renditionId2 != null)
          renditionIds.add(getRenditionId(renditionId2));

        return buildRenditions(content, (String[]) renditionIds.toArray(new String[renditionIds.size()]));
      }
      else
        return new Rendition[0];

    }
    catch (RepositoryException e)
    {
      VeniceBridgeException ex = new VeniceBridgeException(ConnectorResources.COEN_MSG_ERR_GETTING_REND1,
          new Object[]{itemId, version}, e);
      logError(ex);
      throw ex;
    }
  }

  /**
   * Get the rendition id for a given mime type
   *
   * @param mimeType
   * @return the rendition id
   */
  protected String getRenditionId(String mimeType)
  {

    String renditionId = (String) _mimeTypeToRenditionId.get(mimeType);
    // An unmapped MIME type serves as its own rendition id.
    if (renditionId == null)
    {
      renditionId = mimeType;
    }
    return renditionId;
  }

  /**
   * Get the original mime type of the content
   *
   * @param itemId
   * @param version
   * @return original mime type of the content
   * @throws RepositoryException
   * @throws VeniceBridgeException
   */
  protected String getOriginalMimeType(String itemId, String version) throws RepositoryException, VeniceBridgeException
  {
    Node node = getNodeFromIDAndVersion(itemId, version);
    if (!isContentNode(node))
    {
      ItemNotFoundException e = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_CONTENT1, new Object[]{itemId});
      logError(e);
      throw e;
    }

    // Uses super so the result is never the auto-converted type.
    return super.getContent(new RepoItemHandle(null, itemId, version, 1), node).getMimeType();
  }

  /**
   * Build a Rendition for each of the renditionIds
   *
   * @param content
   * @param renditionIds
   * @return the built rendition
   */
  protected Rendition[] buildRenditions(Content content, String[] renditionIds)
  {
    // Every rendition shares the content's id, version, dates, name and page count. Renditions are
    // never deletable, and the file name gets the rendition id as its extension.
    List renditionList = new LinkedList();
    int i = 0;
    for (int max = renditionIds.length; i < max; i++)
    {
      Rendition renditionObj = new Rendition(content.getContentID(), content.getVersionID(), renditionIds[i]);
      renditionObj.setCanDelete(false);
      renditionObj.setCreationDate(content.getCreationDate());
      String fileName = content.getDefaultFileName();
      renditionObj.setDefaultFileName(convertFilename(renditionIds[i], fileName));
      String mimeType = (String) _renditionIdToMimeType.get(renditionIds[i]);
      // This mirrors the getRenditionId fallback, so an id that is itself a MIME type maps back to
      // that type.
      if (mimeType == null)
        mimeType = renditionIds[i];
      renditionObj.setMimeType(mimeType);
      renditionObj.setName(content.getName());
      renditionObj.setPageCount(content.getPageCount());
      renditionList.add(renditionObj);
    }

    return (Rendition[]) renditionList.toArray(new Rendition[renditionList.size()]);
  }

  /**
   * Convert the filename
   *
   * @param renditionId
   * @param fileName
   * @return the converted filename
   */
  protected String convertFilename(String renditionId, String fileName)
  {
    // fileName must not be null. For example, "report" with id "pdf" becomes "report.pdf", while
    // "report.pdf" is left as is.
    if (!fileName.endsWith('.' + renditionId))
      fileName += '.' + renditionId;
    return fileName;
  }

  /**
   * get the rendition ids supported
   *
   * @return the rendition ids supported as array of Strings
   */
  public String[] getRenditionTypes() throws NotLoggedOnException
  {
    verifyLoggedOn();
    // The result is sorted and unique, built from both sides of every conversion pair.
    Set types = new TreeSet();

    Iterator it = _conversions.keySet().iterator();
    while (it.hasNext())
    {
      String key = null;
      Object key2 = null;

      String value = null;

      key = (String) it.next();
      if (key != null)
        value = (String) _conversions.get(key);

      if (key != null)
        types.add(getRenditionId(key));
      if (value != null)
        types.add(getRenditionId(value));
    }

    return (String[]) types.toArray(new String[types.size()]);
  }

  /**
   * Retrieve the Content object for a version of a document with the given id.
   *
   * @param ih
   * @param node
   * @return Content for the specified id/version combination
   * @throws VeniceBridgeException
   */
  protected Content getContent(RepoItemHandle ih, Node node) throws VeniceBridgeException
  {
    Content content = super.getContent(ih, node);

    // Only the reported metadata changes: the type becomes the conversion target and the file name
    // gets that target's rendition id as its extension. The bytes are converted separately by the
    // native content methods.
    if (_autoConvertPdmDocs)
    {
      String fromMimeType = content.getMimeType();
      String toMimeType = (String) _conversions.get(fromMimeType);
      if (toMimeType != null)
      {
        String renditionId = getRenditionId(toMimeType);

        content.setMimeType(toMimeType);

        String defaultFileName = content.getDefaultFileName();
        defaultFileName = convertFilename(renditionId, defaultFileName);
        content.setDefaultFileName(defaultFileName);
      }
    }

    return content;
  }

  protected QueryResults buildResults(List partialQueries, List selectList, int cacheSize, String[] returnProperties,
                                      int startIndex, boolean returnContentInfo, boolean useVersionedObject, boolean returnDescendants,
                                      List sortConditions, boolean searchVersions, boolean getHits)
      throws RepositoryException, VeniceBridgeException, ItemNotFoundException
  {

    QueryResults results = super.buildResults(partialQueries, selectList, cacheSize, returnProperties, startIndex, returnContentInfo, useVersionedObject,
                                              returnDescendants, sortConditions, searchVersions, getHits);

    // Rows get the converted MIME type so search results agree with getContent. Row file names are
    // not changed.
    if (_autoConvertPdmDocs)
    {
      ResultRow[] rows = results.getResults();
      if (rows != null)
      {
        for (ResultRow row : rows)
        {
          String fromMimeType = row.getMimeType();
          String toMimeType = (String) _conversions.get(fromMimeType);
          if (toMimeType != null)
            row.setMimeType(toMimeType);
        }
      }
    }

    return results;
  }

  /**
   * Return the native content for the version of the content with the specified
   * id (as a copy of the bytes)
   *
   * @param itemId
   * @param version
   * @return a byte array containing the Content's native content
   * @throws NotLoggedOnException
   * @throws PermissionDeniedException
   * @throws ItemNotFoundException
   * @throws VersionNotFoundException
   * @throws VeniceBridgeException
   */
  public byte[] getNativeContent(String itemId, String version, int page) 
      throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, 
      VeniceBridgeException
  {
    verifyLoggedOn();
    
    if (page == -1)
      page = 0;

    // With ConvertPDMDocs off, native content comes unchanged from JcrBridge.
    if (_autoConvertPdmDocs)
    {

      try
      {
        Node node = getNodeFromIDAndVersion(itemId, version);
        if (!isContentNode(node))
        {
          ItemNotFoundException e = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_CONTENT1, new Object[]{itemId});
          logError(e);
          throw e;
        }

        String fromMimeType = getOriginalMimeType(itemId, version);
        String toMimeType = (String) _conversions.get(fromMimeType);

        if (toMimeType != null)
        {
          logDebug("getNativeContent - attempting to convert NC for content " + itemId + ", version " + version + ", page " + page);
          try
          {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Raw stream from super, so the conversion in this class's getNativeContentStream is
            // not applied on top.
            convertStream(fromMimeType, toMimeType, super.getNativeContentStream(version, page, node), out);
            return out.toByteArray();
          }
          catch (Exception e)
          {
            VeniceBridgeException ex = new VeniceBridgeException(ConnectorResources.COEN_MSG_ERR_GETTING_NATIVE_CONTENT,
                new Object[]{itemId}, e);
            logError(ex);
            throw ex;
          }
          finally
          {
            logDebug("getNativeContent - Done converting NC.");
          }
        }

        // The type has no configured conversion, so the stored bytes are returned.
        return readAndClose(super.getNativeContentStream(version, page, node));
      }
      catch (RepositoryException e)
      {
        // Repository and I/O errors on this path are reported as ItemNotFoundException.
        ItemNotFoundException ex = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_NATIVE_CONTENT,
            new Object[]{itemId}, e);
        logError(ex);
        throw ex;
      }
      catch (IOException e)
      {
        ItemNotFoundException ex = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_NATIVE_CONTENT,
            new Object[]{itemId}, e);
        logError(ex);
        throw ex;
      }
    }

    return super.getNativeContent(itemId, version, page);
  }

  /**
   * Return the native content for the version of the content with the specified
   * id as a stream
   *
   * @param version
   * @param node
   * @return an InputStream containing the specified Content's native content
   * @throws RepositoryException
   * @throws VeniceBridgeException
   */
  protected InputStream getNativeContentStream(String version, int page, Node node) throws RepositoryException, 
      VeniceBridgeException
  {

    // Every caller through this override gets converted bytes when ConvertPDMDocs is set. Code
    // that needs the stored bytes must call super directly.
    InputStream in = super.getNativeContentStream(version, page, node);
    if (_autoConvertPdmDocs)
    {
      // The node UUID serves as the item id for looking up the stored MIME type, which fetches the
      // node again by id and version.
      String itemId = node.getUUID();
      String fromMimeType = getOriginalMimeType(itemId, version);
      String toMimeType = (String) _conversions.get(fromMimeType);
      if (toMimeType != null)
      {
        logDebug("getNativeContentStream - attempting to convert NC for content " + itemId + ", version " + version + ", page " + page);
        try
        {
          // The whole converted document is buffered in memory before it is handed back as a
          // stream.
          ByteArrayOutputStream out = new ByteArrayOutputStream();
          convertStream(fromMimeType, toMimeType, in, out);
          return new ByteArrayInputStream(out.toByteArray());
        }
        catch (Exception e)
        {
          VeniceBridgeException ex = new VeniceBridgeException(ConnectorResources.COEN_MSG_ERR_GETTING_NATIVE_CONTENT,
              new Object[]{itemId}, e);
          logError(ex);
          throw ex;
        }
        finally
        {
          logDebug("getNativeContentStream - Done converting NC.");
        }
      }
    }

    return in;
  }

  /**
   * Convert the in stream from one mime type to another
   *
   * @param fromMimeType
   * @param toMimeType
   * @param in
   * @param out
   * @throws ConvertorException
   */
  protected void convertStream(String fromMimeType, String toMimeType, InputStream in, OutputStream out) throws 
      ConvertorException
  {

    // A new convertor is built and initialised on every call, so no converter state is shared
    // between requests.
    DocumentConvertorImpl convertor = new DocumentConvertorImpl();
    convertor.init(null);

    convertor.getConvertor(fromMimeType, toMimeType).doConversion(in, out);
  }

  /**
   * Retrieve the IJcrContentMetaData for this bridge specialization.
   * 
   * @return PdmContentMetaData
   */
  protected IJcrContentMetaData getJcrContentMetaData()
  {
    return _PdmContentMetaData;
  }
  
  /**
   * Retrieve the IJcrRepositorySecurity for this bridge specialization.
   * 
   * @return PdmRepositorySecurity
   */
  protected IJcrRepositorySecurity getJcrRepositorySecurity()
  {
    return _PdmRepositorySecurity;
  }
  
}
