// Stand-in for com.ibm.icm.jcr.MemNodeType (the Portal Document Manager JCR implementation); own code written from its callers in this project.
package com.ibm.icm.jcr;

import java.util.ArrayList;
import java.util.List;
import javax.jcr.nodetype.NodeDef;
import javax.jcr.nodetype.NodeType;
import javax.jcr.nodetype.PropertyDef;

/**
 * A node type held in memory, with its property and child node definitions.
 */
public class MemNodeType implements NodeType, java.io.Serializable {
    private final String _name;
    private final List<MemNodeType> _supertypes = new ArrayList<MemNodeType>();
    private final List<PropertyDef> _propertyDefs = new ArrayList<PropertyDef>();
    private final List<NodeDef> _childNodeDefs = new ArrayList<NodeDef>();

    public MemNodeType(String name, MemNodeType... supertypes) {
        _name = name;
        for (MemNodeType t : supertypes) _supertypes.add(t);
    }

    /** Adds a property definition; returns this type. */
    public MemNodeType property(final String name, final int type, final boolean mandatory, final boolean multiple, final boolean readOnly) {
        _propertyDefs.add(new PropertyDef() {
            public String getName() { return name; }
            public int getRequiredType() { return type; }
            public boolean isMandatory() { return mandatory; }
            public boolean isMultiple() { return multiple; }
            public boolean isReadOnly() { return readOnly; }
        });
        return this;
    }

    /** Adds a child node definition requiring the given types; returns this type. */
    public MemNodeType child(final String name, final NodeType... required) {
        _childNodeDefs.add(new NodeDef() {
            public String getName() { return name; }
            public NodeType[] getRequiredNodeTypes() { return required.clone(); }
        });
        return this;
    }

    public String getName() { return _name; }
    public NodeType[] getDeclaredSupertypes() { return _supertypes.toArray(new NodeType[0]); }

    public NodeType[] getSupertypes() {
        List<NodeType> all = new ArrayList<NodeType>();
        for (MemNodeType t : _supertypes) {
            if (!all.contains(t)) all.add(t);
            for (NodeType s : t.getSupertypes()) if (!all.contains(s)) all.add(s);
        }
        return all.toArray(new NodeType[0]);
    }

    /** Own and inherited property definitions. */
    public PropertyDef[] getPropertyDefs() {
        List<PropertyDef> all = new ArrayList<PropertyDef>(_propertyDefs);
        for (NodeType s : getSupertypes())
            for (PropertyDef d : ((MemNodeType) s)._propertyDefs) all.add(d);
        return all.toArray(new PropertyDef[0]);
    }

    public PropertyDef getPropertyDef(String name) {
        for (PropertyDef d : getPropertyDefs())
            if (d.getName().equals(name)) return d;
        return null;
    }

    /**
     * This stub returns only the child node definitions declared on this type, not those of its
     * supertypes, unlike the JCR NodeType contract, under which the child node definitions include
     * the inherited ones (getPropertyDefs here does add the supertypes' definitions).
     */
    public NodeDef[] getChildNodeDefs() { return _childNodeDefs.toArray(new NodeDef[0]); }

    public boolean isNodeType(String name) {
        if (_name.equals(name)) return true;
        for (NodeType s : getSupertypes()) if (s.getName().equals(name)) return true;
        return false;
    }
}
