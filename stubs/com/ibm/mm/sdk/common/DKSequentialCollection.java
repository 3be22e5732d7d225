// Stand-in for com.ibm.mm.sdk.common.DKSequentialCollection (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A collection kept in insertion order. Its iterators remember their position, so an element can be
 * inserted or removed at the iterator.
 */
public class DKSequentialCollection implements dkCollection, Serializable {
    protected final List<Object> _elements = new ArrayList<Object>();

    public DKSequentialCollection() {}

    public int cardinality() { return _elements.size(); }

    public dkIterator createIterator() { return new Iterator(); }

    public void addElement(Object element) { _elements.add(element); }

    public Object retrieveElementAt(dkIterator where) {
        return _elements.get(((Iterator) where)._pos - 1);
    }

    /** Inserts before the element the iterator last returned (or at the end for a fresh iterator past the end). */
    public void insertElementAt(Object element, dkIterator where) {
        Iterator it = (Iterator) where;
        int at = Math.max(0, it._pos - 1);
        _elements.add(Math.min(at, _elements.size()), element);
        it._pos++;
    }

    /** Removes the element the iterator last returned; the iterator then stands before the next one. */
    public void removeElementAt(dkIterator where) {
        Iterator it = (Iterator) where;
        if (it._pos < 1 || it._pos > _elements.size())
            throw new IllegalStateException("iterator is not on an element");
        _elements.remove(it._pos - 1);
        it._pos--;
    }

    public void removeAllElements() { _elements.clear(); }

    public List<Object> toList() { return new ArrayList<Object>(_elements); }

    private class Iterator implements dkIterator, Serializable {
        int _pos = 0;

        public boolean more() { return _pos < _elements.size(); }

        public Object next() throws DKUsageError {
            if (!more())
                throw new DKUsageError("no more elements");
            return _elements.get(_pos++);
        }

        public void reset() { _pos = 0; }
    }
}
