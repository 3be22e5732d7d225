package com.tallalin.vbr.perm;

import org.apache.log4j.Category;

/**
 *  A Permission object allows principals to operate on targets. 
 */
public class Permission 
{
  protected static Category _cat = 
    Category.getInstance(Permission.class);
    
  protected final String _principalName;
  protected final String _verbName;
  protected final Object _target;
  protected final Object _scope;



  /**
   * Construct a Permission from the string values of principal name, verb name
   * and target. The scope will be the same as the target.
   * 
   * @param principalName the unique name of some Principal.
   * @param verbName the name of the verb this Permission allows.
   * @param target the target.
   */
  public Permission(String principalName, String verbName, Object target) {
    // The scope is the target itself, so a Permission made this way never has a null scope.
    this(principalName, verbName, target, target);
  }

  /**
   * Construct a Permisiion from the string values of principal name, verb name,
   * target and scope.
   *
   * @param principalName the unique name of some Principal.
   * @param verbName the name of the verb this Permission allows.
   * @param target the object upon which principal name is authorized to
   *   perform the verb action.
   * @param scope object that the permission applies in the scope of.
   */
  public Permission(String principalName, String verbName, Object target, Object scope) {
    // Principal, verb and target are required because equals and hashCode call methods on them
    // without null checks.
    if (principalName == null) {
      throw new IllegalArgumentException("Null principal name");
    }
    if (verbName == null) {
      throw new IllegalArgumentException("Null verb name");
    }
    if (target == null) {
      throw new IllegalArgumentException("Null target");
    }
    this._principalName = principalName;
    this._verbName = verbName;
    this._target = target;
    // Scope is the only field that may be null, and only through this four-argument constructor.
    this._scope = scope;
  }

  /**
   * Gets the target of this permission.
   *
   * @return the target object for this permission.
   */
  public Object getTarget() {
    return this._target;
  }

  /**
   * Return the unique name of the principal holding this permission.
   *
   * @return the name of the Principal holding this permission.
   */
  public String getPrincipalName() {
    return this._principalName;
  }

  /**
   * Returns the name of the permission verb.
   *
   * @return the verb for this permission.
   *
   */
  public String getVerbName() {
    return this._verbName;
  }

  /**
   * Returns the scope of this Permission. The scope defines
   * the entity using some measure of authority. For example, a User may
   * have a Role in some Project which gives the user special permission
   * to access documents or workflow data associated with that Project.
   *
   * @return the scope object of this permission, possibly null.
   */
  public Object getScope() {
    return this._scope;
  }

  public String toString() {
    return "Permission(allow '" + getPrincipalName() + "' to '" + getVerbName() +
      "' target '" + getTarget() + "' in scope '" + getScope() + "')";
  }

  /**
   * For two Permissions to be equal they must have the same principalName,
   * verb name, target and scope.
   * @return true if other is equal to this by contract of the equals method.
   **/
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof Permission)) {
      return false;
    }

    Permission p = (Permission) other;
    
    Object scope = this.getScope();
    Object otherScope = p.getScope();

    boolean sameScope = false;
    // Two null scopes match each other; a null scope never matches a non-null one.
    if ((scope == otherScope) || (scope != null && scope.equals(otherScope))) {
      sameScope = true;
    }

    // Principal, target and verb are compared with equals, so principal and verb names must match
    // exactly, including case.
    return (this.getPrincipalName().equals(p.getPrincipalName()) &&
            sameScope &&  (this.getTarget()).equals(p.getTarget()) &&
            (this.getVerbName()).equals(p.getVerbName()));
  }

  /**
   * Return the hashcode of this Permission, combined from the principal name,
   * scope (when not null), target and verb name with the factor 37.
   * @return int the hashcode.
   */
  public int hashCode() {
    // Uses 17/37 mixing. For example, principal "a" (hash 97) gives 37*17+97 = 726 before the
    // scope, target and verb steps.
    int result = 17;
    result = 37 * result + this.getPrincipalName().hashCode();
    // A null scope is skipped, not hashed. This agrees with equals, where a null scope matches
    // only another null scope.
    if (this.getScope() != null) {
      result = 37 * result + this.getScope().hashCode();
    }
    result = 37 * result + this.getTarget().hashCode();
    result = 37 * result + this.getVerbName().hashCode();
    return result;
  }
}
