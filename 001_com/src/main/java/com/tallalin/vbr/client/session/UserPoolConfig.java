package com.tallalin.vbr.client.session;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  <P>
 *  UserPoolConfig contains the properties needed to configure a single UserPool.
 *  <P>
 *  The user pool config consists of a collection of LoginPoolConfiguration objects.
 *  It also contains the properties needed to obtain JNDI references, as well as
 *  the maximum number of users allowed in the user pool.
 *  <P>
 *
 *@see LoginPoolConfig
 */

public class UserPoolConfig implements Serializable {
    // A fixed serial version uid keeps serialized instances compatible.
    static final long serialVersionUID = 504;

   /** The maximum number of users allowed. */
   protected int _maxUsers;

   /** The maximum allowable time (in milliseconds) of user checkout before it is considered overdue */
   protected long _maxCheckoutTimeMs = 1800000L;

   /** Cost relative to other user pools to create a single user. */
   protected int _createUserCost = 1;

   /**
    *  The properties to use during JNDI initialization.
    */
   protected Map _props;
   protected final List _configs;
   
   /**
    *  Create an empty configuration for the UserPool. The default is no
    *  user limit.
    */
   public UserPoolConfig() {
      _configs = new ArrayList();
      // -1 means no limit; UserPool treats any value of 0 or less as unlimited.
      _maxUsers = -1;

      _props = new HashMap();
   }

   /**
    * The maximum number of users this user pool can hold.  This number is
    * taken without regard to the underlying login pools.
    */
   public int getMaxUsers() {
      return _maxUsers;
   }

   /**
    *  Set the maximum number of users this user pool can hold.
    *
    *@param  maxUsers           Must be greater than 0 or -1 (indicating no
    *      limit)
    */
   public void setMaxUsers( int maxUsers ) {
      // Only -1 or a positive value is accepted; 0 is rejected.
      if ( maxUsers <= 0 && maxUsers != -1 ) {
         throw new IllegalArgumentException("Value must be greater than zero, or -1 to indicate no limit");
      }

      _maxUsers = maxUsers;
   }

   /**
    * Returns the LoginPoolConfig list, which is empty if there is none.
    */
   public List getLoginPoolConfigs() {
      // The backing list itself is returned, so changes through it alter this configuration.
      return _configs;
   }

   //
   //  Convenience method for looking up one of the LoginPoolConfig's in the list
   //
   public LoginPoolConfig getLoginPoolConfig(String repositoryID) {
   	Iterator itConfig = _configs.iterator();
   	while (itConfig.hasNext()) {
   		LoginPoolConfig lpConfig = (LoginPoolConfig) itConfig.next();
   		// When several entries share a repository ID, the first one in the list wins.
   		if (lpConfig.getRepositoryID().equals(repositoryID)) {
   			return lpConfig;
   		}
   	}
   	return null;
   }
   
   public void setLoginPoolConfigs(List configs) {
      // Copied into the existing list, so references obtained earlier from getLoginPoolConfigs see
      // the new entries.
      _configs.clear();
      _configs.addAll(configs);
   }

   /**
    *  Get the properties that this UserPool will use for JNDI initialization.
    */
   public Map getProperties() {
      return _props;
   }

   /**
    *  Set the properties that this UserPool will use for JNDI initialization.
    */
   public void setProperties(Map props) {
      // Stored by reference, so later changes to the caller's map show up here.
      _props = props;
   }

   /**
    *  Return the currently set maximum allowable checkout time in milliseconds.
    */
   public long getMaxCheckoutTimeMs() {
      return _maxCheckoutTimeMs;
   }

   /**
    *  Set the maximum allowable checkout time in milliseconds. Set to 0 to specify
    *  no maximum.
    */
   public void setMaxCheckoutTimeMs(long maxCheckoutTimeMs) {
      // UserPool checks for overdue users only when this is greater than 0.
      _maxCheckoutTimeMs = maxCheckoutTimeMs;
   }

   /**
    * Returns the value that is considered the cost to create a new user
    * from this pool expressed as a relative cost value.
    * This is meant to make it possible to balance cost between pools.
    */
   public int getRelativeCreateUserCost() {
      return _createUserCost;
   }

   /**
    * Sets the value that is considered the cost to create a new user
    * from this pool expressed as a relative cost value.
    * This is meant to make it possible to balance cost between pools.<P>
    * All values must be greater than zero.
    */
   public void setRelativeCreateUserCost(int createUserCost) {
      // Zero and negative values are rejected, so the cost is at least 1.
      if (createUserCost <= 0) {
         throw new IllegalArgumentException(
           "The cost to create a user value must be greater than or equal to zero");
      }
      _createUserCost = createUserCost;
   }
   
   private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException {
      is.defaultReadObject();
      // A stream that lacks this field leaves it at 0 rather than the initializer's 1, so it is
      // reset to 1 here.
      if (_createUserCost <= 0) {
         _createUserCost = 1;
      }
   }


}
