// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public interface IDfType extends IDfPersistentObject {
    String getName() throws DfException;
    IDfType getSuperType() throws DfException;
    boolean isSubTypeOf(String typeName) throws DfException;
    int getTypeAttrCount() throws DfException;
    String getTypeAttrNameAt(int index) throws DfException;
    int getTypeAttrDataTypeAt(int index) throws DfException;
    boolean isTypeAttrRepeatingAt(int index) throws DfException;
    int getTypeAttrLengthAt(int index) throws DfException;
    IDfValueAssistance getTypeAttrAssistanceWithValues(String attrName, IDfList depAttrNames, IDfList depAttrValues, String policyId, String policyState) throws DfException;
    String getTypeWidgetType(int environment, String attrName, String policyId, String policyState) throws DfException;
}
