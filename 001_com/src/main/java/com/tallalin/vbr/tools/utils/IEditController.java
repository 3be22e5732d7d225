/*
 * Contract for handling delete, copy and paste edit commands from action events.
 */
package com.tallalin.vbr.tools.utils;

import java.awt.event.ActionEvent;

public interface IEditController {
    public void  deleteCommand (ActionEvent e, boolean silent);
    public void  copyCommand   (ActionEvent e);
    public void  pasteCommand  (ActionEvent e);

}
