// Stand-in for com.ibm.websphere.security.cred.WSCredential (the WebSphere Application Server security API); own code written from its callers in this project.
package com.ibm.websphere.security.cred;

import com.ibm.websphere.security.WSSecurityException;
import javax.security.auth.login.CredentialExpiredException;

/**
 * The application server's credential of an authenticated subject.
 */
public interface WSCredential {
    /**
     * Only this method is declared here, while WebSphere's WSCredential also declares
     * getSecurityName, getRealmName, getAccessId and getGroupIds.
     */
    String getUniqueSecurityName() throws WSSecurityException, CredentialExpiredException;
}
