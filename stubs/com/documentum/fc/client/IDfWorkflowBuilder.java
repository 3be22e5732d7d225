// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public interface IDfWorkflowBuilder {
    IDfWorkflow getWorkflow() throws DfException;
    IDfList getStartActivityIds() throws DfException;
    IDfId initWorkflow() throws DfException;
    IDfId addPackage(String startActivityName, String inputPortName, String packageName, String packageType,
        String noteText, boolean notePersistent, IDfList componentIds) throws DfException;
    boolean isRunnable() throws DfException;
    IDfId runWorkflow() throws DfException;
}
