// Stand-in for com.ibm.icm.jcr.WPSCredentialsImpl (the Portal Document Manager JCR implementation); own code written from its callers in this project.
package com.ibm.icm.jcr;

import com.ibm.wps.puma.User;
import javax.jcr.Credentials;

/**
 * Credentials of a portal user the portal has already authenticated.
 */
public class WPSCredentialsImpl implements Credentials {
    private final User _user;

    public WPSCredentialsImpl(User user) { _user = user; }

    public String getUserId() { return _user.getId(); }
    public User getUser() { return _user; }
}
