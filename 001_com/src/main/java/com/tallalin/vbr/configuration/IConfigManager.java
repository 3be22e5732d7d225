/*
 * Callbacks through which configuration objects reach the hosting application: the current tree, a
 * refresh, the parent frame for dialogs, two forms of error reporting and a logon dialog that
 * returns a boolean.
 */
package com.tallalin.vbr.configuration;

import com.tallalin.vbr.client.Repository;

import java.awt.Frame;

public interface IConfigManager {
    public ConfigurationTree getConfigTree();
    public void refreshConfigTree();
    public Frame getFrameWindow();
    public void showErrorMessage(String summary, String additionalMsg, 
        String logonName);
    public void showErrorMessage(String summary, String additionalMsg, 
        Throwable throwable);
    public boolean showLogonDialog(String title, 
        Repository repos, String logonName);
}
