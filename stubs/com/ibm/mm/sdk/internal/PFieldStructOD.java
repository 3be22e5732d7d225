// Stand-in for com.ibm.mm.sdk.internal.PFieldStructOD (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.internal;

import java.io.Serializable;

/**
 * How a folder field maps onto the fields of the application groups behind the folder: _agFields[j]
 * is the field of the folder's j-th application group (null where that group has none), and
 * defaultFormat the format its dates are shown and searched in.
 */
public class PFieldStructOD implements Serializable {
    public String szName;
    public String defaultFormat;
    public int _numAGs;
    public String[] _agFields;

    public PFieldStructOD(String name, String defaultFormat, String[] appGroupFields) {
        szName = name;
        this.defaultFormat = defaultFormat;
        _agFields = appGroupFields;
        _numAGs = appGroupFields.length;
    }
}
