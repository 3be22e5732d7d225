// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public interface IDfWorkitem extends IDfPersistentObject {
    IDfActivity getActivity() throws DfException;
    IDfId getWorkflowId() throws DfException;
    IDfTime getCreationDate() throws DfException;
    String getPerformerName() throws DfException;
    int getRuntimeState() throws DfException;
    IDfId getActDefId() throws DfException;
    int getActSeqno() throws DfException;
    IDfId getAutoMethodId() throws DfException;
    IDfTime getDueDate() throws DfException;
    String getExecOsError() throws DfException;
    IDfId getExecResultId() throws DfException;
    int getPriority() throws DfException;
    IDfId getQueueItemId() throws DfException;
    int getReturnValue() throws DfException;
    boolean isDelegatable() throws DfException;
    boolean isExecLaunch() throws DfException;
    boolean isExecTimeOut() throws DfException;
    boolean isManualTransition() throws DfException;
    boolean isRepeatable() throws DfException;
    boolean isSignOffRequired() throws DfException;
    int getExtendedPerformerCount() throws DfException;
    String getExtendedPerformer(int index) throws DfException;
    IDfList getForwardActivities() throws DfException;
    IDfList getRejectActivities() throws DfException;
    IDfList getNextActivityNames() throws DfException;
    IDfList getPreviousActivityNames() throws DfException;
    int getOutputPortCount() throws DfException;
    String getOutputPort(int index) throws DfException;
    IDfCollection getMissingOutputPackages() throws DfException;
    IDfCollection getPackages(String attrNames) throws DfException;
    IDfPackage getPackage(IDfId packageId) throws DfException;
    void addPackage(String packageName, String packageType, IDfList componentIds) throws DfException;
    void removePackage(String packageName) throws DfException;
    void setPerformers(String activityName, IDfList userNames) throws DfException;
    void setOutputByActivities(IDfList activities) throws DfException;
    void acquire() throws DfException;
    void complete() throws DfException;
    void pause() throws DfException;
    void resume() throws DfException;
}
