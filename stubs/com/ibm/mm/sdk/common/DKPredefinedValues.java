// Stand-in for com.ibm.mm.sdk.common.DKPredefinedValues (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;
import java.util.Vector;

/**
 * The fixed choices of a search criterion, as name/value pairs.
 */
public class DKPredefinedValues implements Serializable {
    private final Vector _pairs = new Vector();

    public void add(String name, String value) { _pairs.add(new DKNVPair(name, value)); }
    public Vector getValuePairsI() { return _pairs; }
}
