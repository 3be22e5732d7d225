/*
 * Unchecked exception for a denied Permission: it builds its message from the permission's verb
 * and principal and keeps the permission for toString.
 */
package com.tallalin.vbr.perm;

public class AccessDeniedRuntimeException extends AccessControlRuntimeException {

    protected Permission _perm = null;

    public AccessDeniedRuntimeException(Permission p) {
      // A null permission is accepted; both names then print as "null" instead of failing.
      super("Permission for verb " + (p == null ? "null" : p.getVerbName()) +
          " denied for Subject " + (p == null ? "null" : p.getPrincipalName()));
      _perm = p;
    }

    public AccessDeniedRuntimeException(Permission p, Throwable cause) {
      super("Permission for verb " + (p == null ? "null" : p.getVerbName()) +
          " denied for Subject " + (p == null ? "null" : p.getPrincipalName()), cause);
      _perm = p;
    }

    public String toString() {
      StringBuffer out = new StringBuffer();
      // The result is the superclass text, a newline, then the permission's own text or "Null
      // Permission".
      out.append(super.toString() + "\n");
      out.append(_perm == null ? "Null Permission" : _perm.toString());
      return out.toString();
    }

}
