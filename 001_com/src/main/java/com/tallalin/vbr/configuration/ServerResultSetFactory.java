package com.tallalin.vbr.configuration;

import javax.swing.JOptionPane;

/**
 * ServerResultSetFactory handles management of ServerResultSets. At this time only
 * one instance is allowed. Trying to create one when one already exists will
 * result in a confirmation box and an option to replace the current run time.
 */
public class ServerResultSetFactory extends ObjectFactory {

    static final long serialVersionUID = -6228743324096514432L;

    public ServerResultSetFactory() {
        _objectName = ServerResultSetConfig.DISPLAY_NAME;
    }

    public boolean isValidObject(IContainer parentCont, Object child) {
        if (child instanceof ServerResultSetConfig) return true;
        return false;
    }

    public IContainer getDefaultContainer(ConfigurationTree tree) {
        // Server result sets are placed directly under the tree root.
        return tree;
    }

    /**
     * Allows at most one per container. OK replaces the first existing one at its position. Cancel
     * or closing the dialog returns null and leaves the container unchanged.
     */
    public IContainable createObject(IContainer parentCont, ConfigurationTree tree) {
        // Right now we only allow one ServerResultSet object and if one already exists
        // then confirm that we replace it. This code will loop and see if it exists
        // and replace if confirmed.
        ServerResultSetConfig newResultSet = new ServerResultSetConfig();
        newResultSet.setName(ServerResultSetConfig.DISPLAY_NAME);

        for (int pos = 0, cnt = parentCont.getContainedItemCount(); pos < cnt; pos++) {
            Object cont = parentCont.getContainedItemAt(pos);
            if (cont instanceof ServerResultSetConfig) {
                // A null parent centres the dialog on the screen. It blocks until the user answers
                // and needs a display, so a headless environment throws HeadlessException.
                int ans = JOptionPane.showConfirmDialog(null, "Only one Server Result Set object is allowed. Replace the current version?",
                        "Replace "+ServerResultSetConfig.DISPLAY_NAME, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (ans == JOptionPane.OK_OPTION) {
                    parentCont.setContainedItemAt(newResultSet, pos);
                    return newResultSet;
                }
                return null;
            }
        }

        parentCont.addContainedItem(newResultSet);
        return newResultSet;
    }

}
