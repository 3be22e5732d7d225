/*
 * Containable item that saves itself when handed the configuration manager.
 */
package com.tallalin.vbr.configuration;

public interface IExternallyStored extends IContainable {
    public void save(IConfigManager configMgr);
}
