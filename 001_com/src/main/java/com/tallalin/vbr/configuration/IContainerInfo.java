/*
 * Per-container policy: which object factories may create items in a container, adding or removing
 * such factories, and whether importing is allowed.
 */
package com.tallalin.vbr.configuration;

public interface IContainerInfo {
    public ObjectFactory[] getObjectFactories(IContainer container);
    public void addObjectFactory(IContainer container,
        ObjectFactory factory);
    public void removeObjectFactory(IContainer container,
        ObjectFactory factory);
    public boolean canImport(IContainer container);
}
