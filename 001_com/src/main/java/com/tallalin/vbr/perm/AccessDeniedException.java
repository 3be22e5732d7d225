package com.tallalin.vbr.perm;

/**
 * The over used security exception signals that a Permission
 * is denied to a subject.  It provides the Permission which
 * was actually denied for more detailed descriptions by concrete
 * implementations of an Exception for this class.
 */
public class AccessDeniedException extends AccessControlException
{
  protected Permission _perm = null;

  public AccessDeniedException(Permission p) {
    // The message is built before super() runs, so a null Permission is written as "null" instead
    // of throwing.
    super("Permission for verb " + (p == null ? "null" : p.getVerbName()) +
        " denied for Subject " + (p == null ? "null" : p.getPrincipalName()));
    _perm = p;
  }

  public AccessDeniedException(Permission p, Throwable cause) {
    super("Permission for verb " + (p == null ? "null" : p.getVerbName()) +
        " denied for Subject " + (p == null ? "null" : p.getPrincipalName()), cause);
    _perm = p;
  }

  /**
   * The standard exception text comes first, then the full Permission, or "Null Permission", on
   * its own line.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append(super.toString() + "\n");
    out.append(_perm == null ? "Null Permission" : _perm.toString());
    return out.toString();
  }

}
