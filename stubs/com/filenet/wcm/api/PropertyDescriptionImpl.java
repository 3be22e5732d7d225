// Stand-in for the FileNet P8 Content Engine Java API (3.x): implementation of the interfaces of
// this package used by the P8 bridge, kept by the in-memory object stores of P8Server.
package com.filenet.wcm.api;

import java.util.*;

class PropertyDescriptionImpl extends MetadataObjectImpl implements PropertyDescription {
    PropertyDescriptionImpl(SessionImpl session, P8Server.Store store, P8Server.Data data) { super(session, store, data); }
}
