/*
 * A compact "..." button with small margins that does not take focus when clicked.
 */
package com.tallalin.vbr.tools.admin.designers;

import java.awt.Insets;

import javax.swing.JButton;

class TriggerButton extends JButton
{
  TriggerButton ()
  {
    super ("...");
    setRequestFocusEnabled (false);
    setMargin (new Insets (1, 2, 1, 2));
    setOpaque (true);
  }
}
