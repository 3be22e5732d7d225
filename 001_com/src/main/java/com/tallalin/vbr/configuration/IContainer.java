package com.tallalin.vbr.configuration;

import java.util.Enumeration;

/**
 * IContainer implementer class can contain other objects. It has a name and
 * an icon file name so that it can be displayed along with its contained 
 * objects. 
 */

public interface IContainer {
    /** Name of this container */
    public String getName();
    
    /** Name of icon that represents this container */
    public String getIconName();

    /** java.util.Enumeration containing containable objects */
    public Enumeration getContainedItems();

    /** Number of contained objects */
    public int getContainedItemCount();

    /** Contained object at the given index */
    public IContainable getContainedItemAt(int index);

    /** Sets object at a particular index. */
    public void setContainedItemAt(IContainable object, int index);

    /**
     * Adds an object to this container
     */
    public void addContainedItem(IContainable item);

    /**
     * Removes an object from this container
     */
    public void removeContainedItem(IContainable item);
    
}
