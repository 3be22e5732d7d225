// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public interface IDfWorkflow extends IDfPersistentObject {
    String getObjectName() throws DfException;
    void setObjectName(String name) throws DfException;
    IDfId getProcessId() throws DfException;
    String getCreatorName() throws DfException;
    String getSupervisorName() throws DfException;
    int getInstructionsCount() throws DfException;
    String getInstructions(int index) throws DfException;
    void setInstructions(int index, String text) throws DfException;
    IDfId getAliasSetId() throws DfException;
    void abort() throws DfException;
}
