package com.tallalin.vbr.configuration;

/**
 * Basic methods for any objects that can be contained in a container
 */

public interface IContainable {
    public String getName();
    public void setName(String name);
    public String getIconName();
    public void setIconName(String iconName);
    /**
     * GenericContainer, DataMapConfig and EJBComponentConfig all return null here.
     */
    public String getBeanInfoName();
}
