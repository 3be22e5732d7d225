// Stand-in for com.ibm.wps.ac.RoleMap (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.ac;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The principals mapped to a set of roles.
 */
public final class RoleMap {
    private final List<ACPrincipal> _principals = new ArrayList<ACPrincipal>();

    public void add(ACPrincipal p) { if (!_principals.contains(p)) _principals.add(p); }
    public Collection getAllMappedPrincipals() { return new ArrayList<ACPrincipal>(_principals); }
}
