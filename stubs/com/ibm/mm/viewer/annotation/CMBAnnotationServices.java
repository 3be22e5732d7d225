// Stand-in for com.ibm.mm.viewer.annotation.CMBAnnotationServices (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.viewer.annotation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes annotation sets. The set is kept as one annotation part (the serialized list
 * of annotations), written back through the callbacks.
 */
public class CMBAnnotationServices {
    private final CMBAnnotationServicesCallbacks _callbacks;

    public CMBAnnotationServices(CMBAnnotationServicesCallbacks callbacks) { _callbacks = callbacks; }

    /**
     * Loads the set from the stream (null or empty: an empty set). position is the resolution the
     * coordinates are given in; page and options select nothing further here.
     */
    @SuppressWarnings("unchecked")
    public CMBAnnotationSet loadAnnotationSet(InputStream in, String mimeType, int position, int page, int options)
            throws CMBAnnotationEngineException {
        CMBAnnotationSet set = new CMBAnnotationSet();
        try {
            byte[] bytes = in == null ? new byte[0] : in.readAllBytes();
            if (bytes.length > 0) {
                try (ObjectInputStream ois = new ObjectInputStream(new java.io.ByteArrayInputStream(bytes))) {
                    for (CMBPageAnnotation a : (List<CMBPageAnnotation>) ois.readObject()) set.addAnnotation(a);
                }
                set._partIndex = 0;
            }
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            throw new CMBAnnotationEngineException("annotation data of type " + mimeType + " cannot be read", e);
        }
        if (_callbacks.traceEnabled()) _callbacks.trace("loaded " + set.getAnnotationCount() + " annotations");
        return set;
    }

    /** Writes the set back as its annotation part: added, updated, or removed when the set is empty. */
    public void saveAnnotationSet(CMBAnnotationSet set) throws CMBAnnotationEngineException {
        if (set.getAnnotationCount() == 0) {
            if (set._partIndex >= 0) _callbacks.removeAnnotationPart(set, set._partIndex);
            set._partIndex = -1;
            return;
        }
        byte[] bytes;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ObjectOutputStream oos = new ObjectOutputStream(out)) {
                oos.writeObject(new ArrayList<CMBPageAnnotation>(set.list()));
            }
            bytes = out.toByteArray();
        } catch (IOException e) {
            throw new CMBAnnotationEngineException("annotations cannot be written", e);
        }
        if (set._partIndex >= 0) _callbacks.updateAnnotationPart(set, bytes, set._partIndex);
        else set._partIndex = _callbacks.addAnnotationPart(set, bytes);
        set._removed.clear();
    }
}
