/*
 * Named, iconed container holding an ordered list of IContainable items; it is itself containable,
 * so containers nest into a tree. Items keep insertion order in a Vector, and
 * getCompleteContainedItemsList walks nested containers depth-first to flatten the whole subtree.
 */
package com.tallalin.vbr.configuration;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Generic container class that can be a member of a container
 */
public class GenericContainer implements Serializable,
        IContainer, IContainable {
    static final long serialVersionUID = 8953603167029850701L;
    
    /**
     * Protected members
     */
    // Name for this container
    protected String _name = new String();

    // Container icon name
    protected String _iconName = new String();
    
    // List of containable items
    protected Vector _containableItems = new Vector();

    // List of contained items
    protected Vector _containedItems = new Vector();
    
    public GenericContainer() {
        ;
    }

    public GenericContainer(String name, String iconName) {
        _name = name;
        _iconName = iconName;
    }

    public Enumeration getContainedItems() {
        return _containedItems.elements();
    }
    
    /**
     * Returns the live Vector, so changes made through it alter this container directly.
     */
    public Vector getContainedItemsList() {
        return _containedItems;
    }

    public void setContainedItemsList(Vector containedItems) {
        _containedItems = containedItems;
    }
    
    public Vector getCompleteContainedItemsList() {
        Vector v = new Vector();
        addContainedItems(v, this);
        
        return v;
    }
    
    /**
     * Pre-order depth-first walk: each item is added before the contents of any container it
     * holds. For example, a container holding A and a sub-container B that holds C yields [A, B,
     * C].
     */
    private void addContainedItems(Vector v, IContainer container) {
        int count = container.getContainedItemCount();
        
        for (int i = 0; i < count; i++) {
            IContainable item = container.getContainedItemAt(i);
            v.addElement(item);
            if (item instanceof IContainer) {
                addContainedItems(v, (IContainer)item);
            }
        }
    }

    public IContainable getContainedItemAt(int index) {
        return (IContainable)_containedItems.elementAt(index);
    }

    public void setContainedItemAt(IContainable object, int index) {
        _containedItems.setElementAt(object, index);
    }

    public int getContainedItemCount() {
        return _containedItems.size();
    }
    
    public void addContainedItem(IContainable item) {
        _containedItems.addElement(item);
    }

    /**
     * Vector.removeElement removes only the first element equal to item, so a duplicate entry
     * stays.
     */
    public void removeContainedItem(IContainable item) {
        _containedItems.removeElement(item);
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getIconName() {
        return _iconName;
    }

    public void setIconName(String iconName) {
        _iconName = iconName;
    }

    public String getBeanInfoName() {
        return null;  /* no custom property sheet */
    }
    
    /**
     * Linear scan returning the first item whose name equals the argument, or null if none match.
     * Each scanned item needs a non-null name, because equals is called on it.
     */
    public IContainable getContainedItemByName(String name) {
        for (Enumeration e = getContainedItems(); e.hasMoreElements(); ) {
            IContainable ev = (IContainable)e.nextElement();
            if (ev.getName().equals(name)) {
                return ev;
            }
        }
        return null;
    }
    
    public String toString() {
	    return "Container: " + _name;
	  }
}
