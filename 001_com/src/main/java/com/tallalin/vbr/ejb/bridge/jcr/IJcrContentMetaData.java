package com.tallalin.vbr.ejb.bridge.jcr;

import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.VeniceBridgeException;

import java.util.Collection;
import java.util.Date;

import javax.jcr.Node;
import javax.jcr.RepositoryException;
import javax.jcr.Workspace;
import javax.jcr.nodetype.NodeType;
import javax.jcr.nodetype.PropertyDef;

/**
 *  Get content-related and folder-related information that can be used to help
 *  customize a JCR repository.
 */
public interface IJcrContentMetaData 
{
  /**
   *  Get the node creation date in JCR terms.
   */
  public Date getCreationDate(Node node) throws VeniceBridgeException;

  /**
   *  Get the node last modified date in JCR terms.
   */
  public Date getRevisionDate(Node node) throws VeniceBridgeException;
  
  /**
   *  Get the node last modified user in JCR terms.
   */
  public String getRevisionUser(Node node) throws VeniceBridgeException;
  
  /**
   *  Get the default file name for the native content of a node at
   *  the given index.
   */
  public String getNativeContentDefaultFileName(Node node, int i);
  
  /**
   *  Get the mime type for the native content of a node at the
   *  given index.
   */
  public String getNativeContentMimeType(Node node, int i) throws RepositoryException, ItemNotFoundException;
  
  /**
   *  Take a node and determine if it is to be full-text searched.
   */
  public boolean isFulltextSearchable(Node node) throws RepositoryException;
  
  /**
   *  Return a list of all folder nodeTypes supported by your repository.
   */
  public String[] getFolderNodeTypes();
  
  /**
   *  Return a list of all content nodeTypes supported by your repository.
   */
  public String[] getContentNodeTypes();
  
  /**
   *  Return the list of root nodes configured for this repository. 
   */
  public String[] getConfiguredRootNodes();
  
  /**
   *  Return the list of root nodes that actually exist for the given workspace. 
   */
  public Collection getExistingRootNodes(Workspace workspace);
  
  /**
   *  Return the base path that node paths are appended to.
   */
  public String getBasePath();
  
  /**
   *  Return the workspaceName as appropriate.
   */
  public String getWorkspaceName();
  
/**
 * Fetches "extended" type of the passed property def.
 */
public int getExtendedDataType(PropertyDef pDef, NodeType nodeType);

/**
 * Inquire whether the passed property def is a system property or not.
 */
public boolean isSystemProperty(PropertyDef pDef, NodeType nodeType);

/**
 * Checks whether the passed node is versioned or not.
 */
public boolean isVersioned(Node n) throws RepositoryException;

/**
 * Returns set of all versions existing for the passed node.
 */
public String[] getAllVersions(Node n) throws RepositoryException;

/**
 * Returns the version of the passed node matching the passed version name.
 */
public Node getNodeVersion(Node n, String v) throws RepositoryException;

/**
 * Returns whether the passed node is intended to be considered hidden or not.
 */
public boolean isHidden(Node n) throws RepositoryException;

/**
 * Returns the version of the passed node.
 */
public String getNodesVersion(Node n) throws RepositoryException;

}
