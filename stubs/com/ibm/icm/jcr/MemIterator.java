// Stand-in for com.ibm.icm.jcr.MemIterator (the Portal Document Manager JCR implementation); own code written from its callers in this project.
package com.ibm.icm.jcr;

import java.util.List;
import java.util.NoSuchElementException;
import javax.jcr.Node;
import javax.jcr.NodeIterator;
import javax.jcr.Property;
import javax.jcr.PropertyIterator;
import javax.jcr.query.QueryResult;
import javax.jcr.query.QueryResultIterator;

/**
 * Iterates a list of nodes, properties or query results.
 */
public class MemIterator implements NodeIterator, PropertyIterator, QueryResultIterator {
    private final List<?> _items;
    private int _pos = 0;

    public MemIterator(List<?> items) { _items = items; }

    public boolean hasNext() { return _pos < _items.size(); }

    public Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        return _items.get(_pos++);
    }

    public Node nextNode() { return (Node) next(); }
    public Property nextProperty() { return (Property) next(); }
    public QueryResult nextQueryResult() { return (QueryResult) next(); }
    public long getSize() { return _items.size(); }
    public void remove() { throw new UnsupportedOperationException(); }
}
