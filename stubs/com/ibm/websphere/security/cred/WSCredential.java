// Stand-in for com.ibm.websphere.security.cred.WSCredential (WebSphere Application Server security API); own code written from its callers in this project.
package com.ibm.websphere.security.cred;

public class WSCredential {
}
