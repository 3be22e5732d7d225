// Stand-in for com.ibm.mm.viewer.annotation.CMBAnnotationServicesCallbacks (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.viewer.annotation;

import java.io.InputStream;

/**
 * What the annotation engine asks of the repository: the annotation part's bytes, and adding,
 * updating and removing it.
 */
public abstract class CMBAnnotationServicesCallbacks {
    public abstract InputStream getAnnotationPart(CMBAnnotationSet annotationSet, int index) throws CMBAnnotationEngineException;
    public abstract boolean getPrivilege(CMBAnnotationSet annotationSet, int index) throws CMBAnnotationEngineException;
    public abstract int addAnnotationPart(CMBAnnotationSet annotationSet, byte[] content) throws CMBAnnotationEngineException;
    public abstract void updateAnnotationPart(CMBAnnotationSet annotationSet, byte[] content, int index) throws CMBAnnotationEngineException;
    public abstract void removeAnnotationPart(CMBAnnotationSet annotationSet, int index) throws CMBAnnotationEngineException;
    public boolean traceEnabled() { return false; }
    public void trace(String message) {}
}
