// Stand-in for com.ibm.websphere.security.auth.WSSubject (WebSphere Application Server security API); own code written from its callers in this project.
package com.ibm.websphere.security.auth;

public class WSSubject {
}
