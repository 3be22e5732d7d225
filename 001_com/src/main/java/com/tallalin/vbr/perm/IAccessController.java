package com.tallalin.vbr.perm;

import java.util.Map;

/**
 *  This is the primary access security interface. It is the control point
 *  for all security checks.
 *  
 */
public interface IAccessController 
{
  /**
   * Verbs are plain strings; Permission compares them with equals and accepts names outside this
   * set as well.
   */
  public static final String VERB_CHANGE_SECURITY = "CHANGE_SECURITY";
  public static final String VERB_CHECKOUT = "CHECKOUT";
  public static final String VERB_CREATE = "CREATE";
  public static final String VERB_DELETE = "DELETE";
  public static final String VERB_LIST = "LIST";
  public static final String VERB_READ = "READ";
  public static final String VERB_REMOVE = "REMOVE";
  public static final String VERB_UPDATE = "UPDATE";
  public static final String VERB_VIEW_CONTENT = "VIEW_CONTENT";
  public static final String VERB_VIEW_PROPERTIES = "VIEW_PROPERTIES";
  public static final String VERB_DELETE_RENDITIONS = "DELETE_RENDITIONS";
  public static final String VERB_CREATE_RENDITIONS = "CREATE_RENDITIONS";
  public static final String VERB_VIEW_RENDITIONS = "VIEW_RENDITIONS";
  /**
   * Holds each of the thirteen verb constants above, in declaration order; a new verb constant
   * appears here only if it is added to this list.
   */
  public static final String [] DEFAULT_VERBS = {
    VERB_CHANGE_SECURITY, VERB_CHECKOUT, VERB_CREATE, VERB_DELETE,
    VERB_LIST, VERB_READ, VERB_REMOVE, VERB_UPDATE, VERB_VIEW_CONTENT,
    VERB_VIEW_PROPERTIES, VERB_DELETE_RENDITIONS, VERB_CREATE_RENDITIONS,
    VERB_VIEW_RENDITIONS
  };
  
  /**
   *  Initialize this security controller. */
  public void init(Map p) throws AccessControlException;
  
  /**
   *  Return true if the permisions are granted, false otherwise. Implementors
   *  are encouraged to throw AccessControlExceptions when more detailed
   *  information can be provided on failure.
   */  
  public boolean verifyPermission(Permission p) throws AccessControlException;
  
  /**
   *  Throws an AccessDeniedException if the supplied permision is not held. Other
   *  Security exceptions may be thrown
   */
  public void checkPermission(Permission p) 
    throws AccessDeniedException, AccessControlException;
  
  /**
   *  Cleanup any resources held by this controller
   */
  public void destroy();
}
