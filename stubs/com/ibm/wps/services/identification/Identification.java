// Stand-in for com.ibm.wps.services.identification.Identification (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.services.identification;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;

/**
 * Turns serialized identifiers back into object ids.
 */
public class Identification {
    /** The string is a content node's UUID (the form argument selects nothing further here). */
    public ObjectID deserialize(String serialized, int form) { return new ObjectID(serialized, ResourceType.CONTENT_NODE); }
}
