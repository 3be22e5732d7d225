/*
 * Holds one item's security data, a token set and a permissions array, stored and returned by
 * reference through plain getters and setters with no validation.
 */
package com.tallalin.vbr.ejb.bridge.documentum;

import com.tallalin.vbr.client.Permissions;
import com.tallalin.vbr.util.SecurityTokenSet;

public class DocumentumItemSecurityInformation
{
  /**
   * Starts as a new set, so getTokens returns non-null unless setTokens is given null.
   */
  private SecurityTokenSet _tokens = new SecurityTokenSet();
  /**
   * Stays null until setPermissions is called.
   */
  private Permissions[] _perms;

  public DocumentumItemSecurityInformation()
  {
  }

  public void setTokens(SecurityTokenSet tokens)
  {
    _tokens = tokens;
  }

  public SecurityTokenSet getTokens()
  {
    return _tokens;
  }

  public void setPermissions(Permissions[] perms)
  {
    _perms = perms;
  }

  public Permissions[] getPermissions()
  {
    return _perms;
  }

}
