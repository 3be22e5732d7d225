// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public interface IDfActivity extends IDfSysObject {
    int getPackageCount() throws DfException;
    String getPackageName(int index) throws DfException;
    String getPackageType(int index) throws DfException;
    String getPackageOperation(int index) throws DfException;
    String getPortName(int index) throws DfException;
    String getPortType(int index) throws DfException;
    boolean getSignoffRequired() throws DfException;
    int getExecType() throws DfException;
    int getPerformerFlag() throws DfException;
    int getPerformerType() throws DfException;
}
