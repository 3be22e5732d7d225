// Stand-in for com.ibm.mm.viewer.annotation.CMBAnnotationSet (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.viewer.annotation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The annotations of a document. Each annotation gets a creation index when first added, which
 * stays with it; the current index is its position in the set.
 */
public class CMBAnnotationSet implements Serializable {
    private final List<CMBPageAnnotation> _annotations = new ArrayList<CMBPageAnnotation>();
    private int _nextCreationIndex = 0;
    int _partIndex = -1;
    final List<CMBPageAnnotation> _removed = new ArrayList<CMBPageAnnotation>();

    public int getAnnotationCount() { return _annotations.size(); }

    public CMBPageAnnotation getAnnotationAt(int index) { return _annotations.get(index); }

    public void addAnnotation(CMBPageAnnotation a) {
        if (a._creationIndex < 0) a._creationIndex = _nextCreationIndex++;
        else _nextCreationIndex = Math.max(_nextCreationIndex, a._creationIndex + 1);
        _annotations.add(a);
        renumber();
    }

    public void updateAnnotation(CMBPageAnnotation a, int index) {
        a._currentIndex = index;
        _annotations.set(index, a);
    }

    public void removeAnnotation(CMBPageAnnotation a) {
        if (_annotations.remove(a)) _removed.add(a);
        renumber();
    }

    private void renumber() {
        for (int i = 0; i < _annotations.size(); i++) _annotations.get(i)._currentIndex = i;
    }

    List<CMBPageAnnotation> list() { return _annotations; }
}
