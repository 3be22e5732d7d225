// Stand-in for com.ibm.icm.jcr.MemProperty (the Portal Document Manager JCR implementation); own code written from its callers in this project.
package com.ibm.icm.jcr;

import java.io.InputStream;
import java.util.Calendar;
import javax.jcr.Item;
import javax.jcr.Node;
import javax.jcr.Property;
import javax.jcr.RepositoryException;
import javax.jcr.Value;
import javax.jcr.ValueFormatException;
import javax.jcr.Workspace;
import javax.jcr.nodetype.PropertyDef;

/**
 * A stored property as seen through its node.
 */
public class MemProperty implements Property {
    private final MemRepository.PropData _data;
    private final MemNode _node;

    MemProperty(MemRepository.PropData data, MemNode node) {
        _data = data;
        _node = node;
    }

    public String getName() { return _data.name; }
    public String getPath() { return _node.getPath() + "/@" + _data.name; }
    public Node getParent() { return _node; }
    public int getDepth() { return _node.getDepth() + 1; }
    public Item getAncestor(int depth) throws RepositoryException { return depth == getDepth() ? this : _node.getAncestor(depth); }
    public Workspace getWorkspace() { return _node.getWorkspace(); }
    public boolean isNode() { return false; }
    public boolean isGranted(long permissions) { return _node.isGranted(permissions); }
    public int getType() { return _data.type; }
    public boolean hasValue() { return !_data.values.isEmpty(); }

    public Value getValue() throws RepositoryException {
        if (_data.multiple)
            throw new ValueFormatException(getName() + " is multi-valued");
        if (_data.values.isEmpty())
            throw new RepositoryException(getName() + " has no value");
        return _data.values.get(0);
    }

    public Value[] getValues() throws RepositoryException {
        if (!_data.multiple)
            throw new ValueFormatException(getName() + " is single-valued");
        return _data.values.toArray(new Value[0]);
    }

    public PropertyDef getDefinition() {
        PropertyDef d = _node.data.type.getPropertyDef(_data.name);
        if (d != null) return d;
        final MemRepository.PropData p = _data;
        return new PropertyDef() {
            public String getName() { return p.name; }
            public int getRequiredType() { return p.type; }
            public boolean isMandatory() { return false; }
            public boolean isMultiple() { return p.multiple; }
            public boolean isReadOnly() { return false; }
        };
    }

    public String getString() throws RepositoryException { return getValue().getString(); }
    public long getLong() throws RepositoryException { return getValue().getLong(); }
    public double getDouble() throws RepositoryException { return getValue().getDouble(); }
    public boolean getBoolean() throws RepositoryException { return getValue().getBoolean(); }
    public Calendar getDate() throws RepositoryException { return getValue().getDate(); }
    public InputStream getStream() throws RepositoryException { return getValue().getStream(); }
}
