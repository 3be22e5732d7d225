// Stand-in for com.ibm.portal.puma.Principal (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.portal.puma;

import com.ibm.portal.ObjectID;

/**
 * A user or group known to the portal.
 */
public interface Principal {
    ObjectID getObjectID();
}
