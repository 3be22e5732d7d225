package com.tallalin.vbr.ejb.bridge.jcr;

import com.tallalin.vbr.client.LogonException;
import com.tallalin.vbr.client.Permissions;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.auth.AuthBundle;

import javax.jcr.Credentials;
import javax.jcr.Node;
import javax.jcr.Repository;
import javax.jcr.Ticket;

/**
 *  Get features related to security that can be used to help customize
 *  a JCR repository.
 */
public interface IJcrRepositorySecurity 
{
  /**
   *  Return credentials that were required as part of logging on to a 
   *  repository.
   */
  public Credentials getCredentials(AuthBundle authBundle) throws LogonException; 
  
  /**
   *  Return a repository object for use by subsequent calls to the JCR.
   */
  public Repository getRepository() throws LogonException;

  /**
   *  Return the read access tokens of the given user.
   */
  public String[] getReadAccessTokensForUser(String userName) throws VeniceBridgeException;

  /**
   *  Return the list of users.
   */
  public String[] getUserList() throws VeniceBridgeException;

  /**
   *  Return the list of groups.
   */
  public String[] getGroupList() throws VeniceBridgeException;

  /**
   *  Returns list of permissions present for current node against current
   *  ticket.
   */
  public Permissions[] getPermissionsArray(Node n, Ticket t);
  
  /**
   * Returns list of users/groups that do have permission to read the
   * current node against the current ticket.
   */
  public String[] getReadAccessTokens(Node n, Ticket t);
  
  /**
   *  Returns whether the security of the passed node can be changed.
   */
  public boolean getCanChangeSecurity(Node n);
  
  /**
   *  Returns whether the checkout of the passed node can be cancelled
   *  by the ticket user.
   */
  public boolean getCanCancelCheckout(Ticket ticket, Node currentNode);
  
  /**
   *  Returns whether the passed node can be checked out by the ticket user.
   */
  public boolean getCanCheckout(Ticket ticket, Node currentNode);
  
  /**
   *  Returns the name of the user who has the passed node checked out.
   */
  public String getCheckoutUser(Ticket ticket, Node currentNode);
}
