// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public class DfFormat extends DfPersistentObject implements IDfFormat {
    DfFormat(DfSession session) { super(session); }

    public String getName() throws DfException { return getString("name"); }
    public String getMIMEType() throws DfException { return getString("mime_type"); }
    public String getDOSExtension() throws DfException { return getString("dos_extension"); }
}
