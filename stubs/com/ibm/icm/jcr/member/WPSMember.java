// Stand-in for com.ibm.icm.jcr.member.WPSMember (the Portal Document Manager JCR implementation); own code written from its callers in this project.
package com.ibm.icm.jcr.member;

import com.ibm.portal.puma.Principal;

/**
 * The portal member a ticket was issued to.
 */
public class WPSMember {
    private final Principal _principal;

    public WPSMember(Principal principal) { _principal = principal; }

    public Principal getPumaPrincipal() { return _principal; }
}
