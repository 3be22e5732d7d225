/*
 * Builds the GenericAction instances behind the application's edit, file, folder, document, query,
 * session and help commands, so each caller only supplies the ActionListener that runs when the
 * command fires. Each factory method fixes the label, tooltip and icon and hands them to the
 * GenericAction constructor, which uses the label as the tooltip whenever the tooltip argument is
 * null. Icons come from IconManager getters, and commands without a getter are created with a null
 * icon. Every call returns a new action, so separate callers never share action state.
 */
package com.tallalin.vbr.tools.utils;

import com.tallalin.vbr.tools.images.IconManager;

import java.awt.event.ActionListener;

import javax.swing.Icon;

/**
 * Creates the actions (menu and toolbar commands) used by the application.
 */
public class ActionFactory
{
    //--------------------------------------------------------
    public static GenericAction  createGenericAction (String title, Icon icon, ActionListener listener)
    {
        // Title serves as both label and tooltip, and the icon may be null.
        return new GenericAction(listener, title, title, icon);
    }
    //--------------------------------------------------------
    /** edit cut command */
    public static GenericAction  createCutAction (ActionListener listener)
    {
        // Passing the same string as label and tooltip gives the same result as passing null for
        // the tooltip, since GenericAction falls back to the name.
        return new GenericAction(listener, "Cut", "Cut", IconManager.getEditCutIcon());
    }

    //--------------------------------------------------------
    /** edit copy command */
    public static GenericAction  createCopyAction (ActionListener listener)
    {
        return new GenericAction(listener, "Copy", "Copy", IconManager.getEditCopyIcon());
    }
    //--------------------------------------------------------
    /** edit paste command */
    public static GenericAction  createPasteAction(ActionListener listener)
    {
        return new GenericAction(listener, "Paste", "Paste", IconManager.getEditPasteIcon());
    }
    //--------------------------------------------------------
    /** edit delete command */
    public static GenericAction  createDeleteAction(ActionListener listener)
    {
        // Null tooltip means the tooltip shows "Delete", the same text as the label.
        return new GenericAction(listener, "Delete", null, IconManager.getEditDeleteIcon());
    }
    //--------------------------------------------------------
    public static GenericAction  createDeleteItemAction(ActionListener listener)
    {
        // Same "Delete" label as createDeleteAction, but with the longer "Delete Item" tooltip and
        // no icon, so the two can be told apart by hovering.
        return new GenericAction(listener, "Delete", "Delete Item", null);
    }
    //--------------------------------------------------------
    public static GenericAction  createOptionsAction(ActionListener listener)
    {
        // The trailing dots in the label follow the same style as "Open...", "Save as..." and
        // "About...", for commands that open a further window.
        return new GenericAction(listener, "Options...", null, IconManager.getEditOptionsIcon());
    }
    //--------------------------------------------------------
    /** Folders */
    public static GenericAction  createRenameFolderAction(ActionListener listener)
    {
        // Null tooltip and null icon: only the "Rename" text is shown, both as label and tooltip.
        return new GenericAction(listener, "Rename", null, null);
    }
    //--------------------------------------------------------
    /** Folders */
    public static GenericAction  createExploreAction(ActionListener listener)
    {
        return new GenericAction(listener, "Explore", null, null);
    }
    //--------------------------------------------------------
    /** file new command */
    public static GenericAction  createFileNewAction(ActionListener listener)
    {
        // Labelled "New" like createNewAction, but this one carries the file-new icon from
        // IconManager.
        return new GenericAction(listener, "New", null, IconManager.getFileNewIcon());
    }
    //--------------------------------------------------------
    public static GenericAction  createFileOpenAction(ActionListener listener)
    {
        return new GenericAction(listener, "Open...", null, IconManager.getFileOpenIcon());
    }
    //--------------------------------------------------------
    public static GenericAction  createFileSaveAction(ActionListener listener)
    {
        return new GenericAction(listener, "Save", null, IconManager.getFileSaveIcon());
    }
    //--------------------------------------------------------
    public static GenericAction  createSaveAsAction(ActionListener listener)
    {
        // No icon, unlike the plain Save action that carries the file-save icon.
        return new GenericAction(listener, "Save as...", null, null);
    }
    //--------------------------------------------------------
    public static GenericAction  createFileExitAction(ActionListener listener)
    {
        return new GenericAction(listener, "Exit", null, null);
    }
    //--------------------------------------------------------
    /** Documents */
    public static GenericAction  createViewDocAction(ActionListener listener)
    {
        // Like the other document actions below, only a label is set, so the menu item or button
        // shows just "View".
        return new GenericAction(listener, "View", null, null);
    }
    //--------------------------------------------------------
    /** Documents */
    public static GenericAction  createViewDocInBrowserAction(ActionListener listener)
    {
        return new GenericAction(listener, "View in Browser", null, null);
    }
    //--------------------------------------------------------
    /** Documents */
    public static GenericAction  createOpenDocAction(ActionListener listener)
    {
        return new GenericAction(listener, "Open", null, null);
    }
    //--------------------------------------------------------
    /** properties */
    public static GenericAction  createPropertiesAction(ActionListener listener)
    {
        return new GenericAction(listener, "Properties...", null, null);
    }
    //--------------------------------------------------------
    /** edit */
    public static GenericAction  createEditAction(ActionListener listener)
    {
        return new GenericAction(listener, "Edit", null, null);
    }
    //--------------------------------------------------------
    /** query - save for all users */
    public static GenericAction  createSaveAsGlobalQueryAction(ActionListener listener)
    {
        // The "(All Users)" suffix keeps this label distinct from the "Save as..." label of
        // createSaveAsAction.
        return new GenericAction(listener, "Save as... (All Users)", null, null);
    }
    //--------------------------------------------------------

    /** logoff */
    public static GenericAction  createLogoffAction(ActionListener listener)
    {
        return new GenericAction(listener, "Logoff", null, null);
    }

    /** new command */
    public static GenericAction createNewAction (ActionListener listener)
    {
        // Same "New" label as createFileNewAction but without an icon.
        return new GenericAction (listener, "New", null, null);
    }
    //--------------------------------------------------------
    /** help - contents */
    public static GenericAction  createHelpIndexAction(ActionListener listener)
    {
        // Short "Contents" label for the menu, fuller "Help Contents" tooltip.
        return new GenericAction(listener, "Contents", "Help Contents", IconManager.getHelpIndexIcon());
    }
    //--------------------------------------------------------
    /** help - about */
    public static GenericAction  createHelpAboutAction(ActionListener listener)
    {
        // Tooltip falls back to "About..." because the tooltip argument is null.
        return new GenericAction(listener, "About...", null, IconManager.getAboutIcon());
    }

    //--------------------------------------------------------
}
