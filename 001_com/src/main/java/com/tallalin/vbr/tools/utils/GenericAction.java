package com.tallalin.vbr.tools.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
* This class is a generic action for menus and buttons.
 * Use ActionFactory to create action objects
*/
public class GenericAction extends AbstractAction
{
    ActionListener _listener;
    //------------------------------------------------------------------------------------
    /**
     * Creates a generic action components and registers the "listener" for it.
     * If the description is null, the name is used as description.
     */
    public GenericAction(ActionListener listener, String name, String desc, Icon img)
    {
        // AbstractAction stores the name and icon as NAME and SMALL_ICON.
        super(name, img);

        // A null description falls back to the name. For example, ("Save", null) gives the tooltip
        // "Save".
        if(desc == null) { desc = name;}
        putValue(SHORT_DESCRIPTION, desc);
        _listener = listener;
    }
    //------------------------------------------------------------------------------------
    /**
     * Can be used to override the name of the action.
     * 
     */
    public void setName (String name)
    {
        // Only NAME changes. A tooltip that was copied from the old name keeps the old name.
        putValue(NAME, name);
    }
    //------------------------------------------------------------------------------------
    /**
     * Activates the users action
     * This implementation is part of the Action interface implementation.
     */
    public void actionPerformed(ActionEvent e)
    {
        // Every event is forwarded to the listener given at construction.
        _listener.actionPerformed(e);
    }
    //------------------------------------------------------------------------------------
}
