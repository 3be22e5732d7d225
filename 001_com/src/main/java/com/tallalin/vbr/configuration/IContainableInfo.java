/*
 * Per-object capability checks: whether a given item may be copied, pasted, deleted or exported,
 * and whether it is a singleton.
 */
package com.tallalin.vbr.configuration;

public interface IContainableInfo {
    public boolean canCopy(IContainable object);
    public boolean canPaste(IContainable object);
    public boolean canDelete(IContainable object);
    public boolean canExport(IContainable object);
    public boolean isSingleton(IContainable object);
}
